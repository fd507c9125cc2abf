/*
 * Asks the server which privilege functions can be tried for free, turns each element of the data
 * array into a FreePrivilegeFuncInfo, and broadcasts the list through VipEventDispatcher. Failures
 * go through the same dispatcher as a single string: the TaskManager's text for an API error, or
 * the unknown_error resource for anything else. The finished signal is sent in every case.
 */
package app.privilege;

import com.hm.live.R;
import com.hm.live.mode.privilege.FreePrivilegeFuncInfo;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.VipEventDispatcher;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreePrivilegeFuncTask extends BaseTask {
	private static final String TAG = "e8.a";
	private TaskManager callback;
	
	public FreePrivilegeFuncTask(TaskManager callback) {
		tag = AppUtils.sha1Key(FreePrivilegeFuncTask.class);

		setCancelled(true);
		this.callback = callback;
	}
	
	private ArrayList<FreePrivilegeFuncInfo> parseFreeFuncs(JSONObject json) throws Exception {
		ArrayList<FreePrivilegeFuncInfo> adlist = new ArrayList<FreePrivilegeFuncInfo>();
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		if (errcode == 0) {
			// getString throws if the data key is absent. A JSON null or a literal "null" string
			// produces an empty list instead of an error.
			String sarr = json.getString(ResponseKey.Data.getValue());
			if (sarr != null && !sarr.trim().equalsIgnoreCase("null")) {
				JSONArray adarr = new JSONArray(sarr);
				if (adarr.length() > 0) {
					for (int i = 0; i < adarr.length(); i++) {
						// optJSONObject returns null for an element that is not an object. The
						// next line would then throw, and run reports unknown_error instead of a
						// partial list.
						JSONObject jsObj = adarr.optJSONObject(i);
						FreePrivilegeFuncInfo ad = new FreePrivilegeFuncInfo();
						// The integer "free" field (default 0) is stored as the code, and the
						// string "code" field is stored as the name.
						ad.setCode(jsObj.optInt("free", 0));
						ad.setName(jsObj.optString("code"));
						adlist.add(ad);
					}
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}
		
		return adlist;	
	}

	private String requestFreeFuncs() throws Exception {
		String url = ApiEndpoints.resolveUrl("api/privilege/getTryPayFunction");
		HashMap<String, String> map = new HashMap<String, String>();
		return new HttpClient(callback.getService()).postForm(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetFreePrivilegeFuncListTask.run");
		try {
			String httpResult = requestFreeFuncs();
			JSONObject response = new JSONObject(httpResult);
			ArrayList<FreePrivilegeFuncInfo> funclist = parseFreeFuncs(response);
			
			VipEventDispatcher.getInstance().notifyFreePrivileges(funclist);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			String errmsg = callback.getText(ex);
			VipEventDispatcher.getInstance().notifyPrivilegeTag(errmsg);
		} catch (Exception e) {
			e.printStackTrace();
			VipEventDispatcher.getInstance().notifyPrivilegeTag(callback.getService().getResources().getString(R.string.unknown_error));
		} finally {
			callback.onTaskFinished(tag);
		}
	}
}
