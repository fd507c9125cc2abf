/*
 * Fetches notification messages with a GET request, turns each row of the response's data object
 * into a LabelValue, and passes the list to MessageHub. A non-zero response code becomes an
 * ApiException2 that is handed to the TaskManager, other failures are only printed, and the
 * finished signal is sent in every case.
 */
package adtask;

import account.LabelValue;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.MessageHub;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyMessageTask extends BaseTask {
	private static final String TAG = "e7.e";
	private TaskManager callback;
	public NotifyMessageTask(TaskManager callback) {
		tag = AppUtils.sha1Key(NotifyMessageTask.class);
		
		this.callback = callback;
	}
	
	/**
	 * Row fields map as follows: messageId to label, title to hint, content to value and link to
	 * extra. optString yields "" for absent keys, so a message is never dropped for missing
	 * fields.
	 */
	private ArrayList<LabelValue> parseMessages(JSONObject json)	throws Exception {
		ArrayList<LabelValue> adlist = new ArrayList<LabelValue>();
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		if (errcode == 0) {
			// If the data object is absent, jsObj is null and the next call throws. run's generic
			// catch handles that, so no messages are delivered.
			JSONObject jsObj = json.optJSONObject(ResponseKey.Data.getValue());
			JSONArray adarr = jsObj.optJSONArray("rows");
			if (adarr != null && adarr.length() > 0) {
				for (int i = 0; i < adarr.length(); i++) {
					JSONObject row = adarr.getJSONObject(i);
					LabelValue ad = new LabelValue();
					ad.setLabel(row.optString("messageId"));
					ad.setHint(row.optString("title"));
					ad.setValue(row.optString("content"));
					ad.setExtra(row.optString("link"));
					adlist.add(ad);
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}
		return adlist;	
	}

	private String requestMessages() throws Exception {
		String url = ApiEndpoints.resolveUrl("view/getNotifyMessage");
		HashMap<String, String> map = new HashMap<String, String>();
		return new HttpClient(callback.getService()).get(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetNotifyMessageTask.run");
		try {
			String httpResult = requestMessages();
			JSONObject response = new JSONObject(httpResult);
			ArrayList<LabelValue> messages = parseMessages(response);
			// This is also called with an empty list when the server sends no rows.
			MessageHub.getInstance().notifyMessages(messages);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			callback.getText(ex);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			callback.onTaskFinished(tag);
		}
	}
}
