/*
 * Fetches the paid privilege functions and flattens the response. The data array holds groups,
 * each group's item array holds functions, and each function becomes one PrivilegeFuncInfo tagged
 * with its group's plan. The flat list goes to VipEventDispatcher.notifyPrivilegeList, failures go
 * to notifyPrivilegeName, and the finished signal is always sent.
 */
package app.privilege;

import com.hm.live.R;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.VipEventDispatcher;
import app.live.model.PlanType;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivilegeFuncListTask extends BaseTask {
	private static final String TAG = "e8.d";
	private TaskManager callback;

	public PrivilegeFuncListTask(TaskManager callback) {
		tag = AppUtils.sha1Key(PrivilegeFuncListTask.class);
		
		setCancelled(true);
		this.callback = callback;
	}

	private ArrayList<PrivilegeFuncInfo> parsePrivilegeFuncs(JSONObject json) throws Exception {
		ArrayList<PrivilegeFuncInfo> adlist = new ArrayList<PrivilegeFuncInfo>();
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		if (errcode == 0) {
			String sarr = json.getString(ResponseKey.Data.getValue());
			if (sarr != null && !sarr.trim().equalsIgnoreCase("null")) {
				JSONArray adarr = new JSONArray(sarr);
				if (adarr.length() > 0) {
					for (int i = 0; i < adarr.length(); i++) {
						JSONObject jgroup = adarr.optJSONObject(i);

						JSONArray arr = jgroup.optJSONArray("item");
						if (arr != null) {
							// Items are appended in server order across groups. Group A with 2
							// items and group B with 3 give 5 entries, A's first. A group without
							// an item array adds nothing.
							for (int j = 0; j < arr.length(); j++) {
								JSONObject rooms = (JSONObject) arr.get(j);
								PrivilegeFuncInfo ad = new PrivilegeFuncInfo();
								ad.setFuncId(rooms.optString("id"));
								ad.setFuncName(rooms.optString("code"));
								// The item's name is stored as iconUrl, its groupName as url, its
								// price as count and allowSingle as free.
								ad.setIconUrl(rooms.optString("name"));
								ad.setDesc(rooms.optString("description"));
								ad.setLevel(rooms.optInt("level"));
								ad.setFree(rooms.optBoolean("allowSingle"));
								// The plan is read from the enclosing group, not the item, so
								// every function in a group gets the same PlanType.
								ad.setType(PlanType.fromValue(jgroup
										.optString("groupCode")));

								String roomurl = rooms.optString("groupName");
								ad.setUrl(roomurl);
								ad.setCount(rooms.optInt("price"));
								adlist.add(ad);
							}
						}
					}
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}

		return adlist;
	}

	private String requestPrivilegeFuncs() throws Exception {
		String url = ApiEndpoints.resolveUrl("view/privilege/getPayFunction");
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike the other privilege tasks, this request is sent with postKeyValue rather than
		// postForm.
		return new HttpClient(callback.getService()).postKeyValue(url, map);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetPrivilegeFuncListTask.run");
		try {
			String httpResult = requestPrivilegeFuncs();
			JSONObject response = new JSONObject(httpResult);
			ArrayList<PrivilegeFuncInfo> funclist = parsePrivilegeFuncs(response);
			VipEventDispatcher.getInstance().notifyPrivilegeList(funclist);

		} catch (ApiException2 ex) {
			ex.printStackTrace();
			String errmsg = callback.getText(ex);
			VipEventDispatcher.getInstance().notifyPrivilegeName(errmsg);
		} catch (Exception e) {
			e.printStackTrace();
			VipEventDispatcher.getInstance().notifyPrivilegeName(callback.getService().getResources().getString(R.string.unknown_error));
		} finally {
			callback.onTaskFinished(tag);
		}
	}
}
