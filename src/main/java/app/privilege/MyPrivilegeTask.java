/*
 * Fetches the user's current privileges, maps each row into a LiveAuthState, and makes sure the
 * list holds both an Svip and a Trtc entry by adding placeholders for any plan the server left
 * out. The list goes to VipEventDispatcher.notifyPromptList, and any failure goes to notifyPrompt
 * as one string. The finished signal is sent in every case.
 */
package app.privilege;

import com.hm.live.R;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.VipEventDispatcher;
import app.live.model.LiveAuthState;
import app.live.model.PlanType;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPrivilegeTask extends BaseTask {
	private static final String TAG = "e8.b";
	private TaskManager callback;

	public MyPrivilegeTask(TaskManager callback) {
		tag = AppUtils.sha1Key(MyPrivilegeTask.class);
		setCancelled(true);
		this.callback = callback;
	}

	private List<LiveAuthState> parseMyPrivileges(JSONObject json)	throws Exception {
		List<LiveAuthState> datalist = new ArrayList<LiveAuthState>();
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());

		if (errcode == 0) {
			String sdata = json.getString(ResponseKey.Data.getValue());
			// Placeholders are added only inside this branch, so a null data value yields an empty
			// list rather than two placeholders.
			if (sdata != null && !sdata.trim().equalsIgnoreCase("null")) {
				JSONObject joData = new JSONObject(sdata);
				JSONArray arr = joData.optJSONArray("rows");

				// These flags record whether the server returned each plan. Rows with other plans
				// set neither flag.
				boolean addChatPrivilege = false;
				boolean addPrivatePrivilege = false;
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsObj = arr.getJSONObject(i);
						LiveAuthState data = new LiveAuthState();
						// The row's userId is stored as the token, matching the placeholders,
						// which take the token from LoginManager's current user ID.
						data.setToken(jsObj.optString("userId"));
						data.setOpenState(LiveAuthState.OpenState.fromCode(jsObj.optInt("state")));
						data.setStatusCode(jsObj.optInt("level"));
						data.setExpireTime(jsObj.optLong("expireTime"));
						data.setPlan(PlanType.fromValue(jsObj.optString("groupCode")));

						datalist.add(data);
						// Example: rows holding only an Svip entry give that entry plus one Trtc
						// placeholder. No rows at all give two placeholders, Svip first, then
						// Trtc.
						if (data.getPlan() == PlanType.Svip) {
							addChatPrivilege = true;
						} else if (data.getPlan() == PlanType.Trtc) {
							addPrivatePrivilege = true;
						}
					}
				}

				// add placeholder entries for the groups the server did not return
				if (!addChatPrivilege) {
					// A placeholder has Unknow state, level 0 and expiry 0, and is appended after
					// all server rows.
					LiveAuthState data = new LiveAuthState();
					data.setToken(LoginManager.getInstance(callback.getContext()).getUserId());
					data.setOpenState(LiveAuthState.OpenState.Unknow);
					data.setStatusCode(0);
					data.setExpireTime(0L);
					data.setPlan(PlanType.Svip);
					datalist.add(data);
				}

				if (!addPrivatePrivilege) {
					LiveAuthState data = new LiveAuthState();
					data.setToken(LoginManager.getInstance(callback.getContext()).getUserId());
					data.setOpenState(LiveAuthState.OpenState.Unknow);
					data.setStatusCode(0);
					data.setExpireTime(0L);
					data.setPlan(PlanType.Trtc);
					datalist.add(data);
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}

		return datalist;
	}

	private String requestMyPrivileges() throws Exception {
		String url = ApiEndpoints.resolveUrl("api/privilege/getMyPrivilege");
		HashMap<String, String> map = new HashMap<String, String>();
		return new HttpClient(callback.getService()).postForm(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetMyPrivilegeTask.run");
		try {
			String httpResult = requestMyPrivileges();
			JSONObject response = new JSONObject(httpResult);
			List<LiveAuthState> serverList = parseMyPrivileges(response);
			VipEventDispatcher.getInstance().notifyPromptList(serverList);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			String errmsg = callback.getText(ex);
		    VipEventDispatcher.getInstance().notifyPrompt(errmsg);
		} catch (Exception e) {
			e.printStackTrace();
		    VipEventDispatcher.getInstance().notifyPrompt(callback.getService().getResources().getString(R.string.unknown_error));
		} finally {
			callback.onTaskFinished(tag);
		}
	}
}
