/*
 * Reports a click on an ad link by POSTing the link as a form field, then checks only the response
 * code. Nothing comes back to the caller except API errors passed to the TaskManager and the
 * finished signal.
 */
package adtask;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class SetAdInfoClickTask extends BaseTask {
	private static final String TAG = "e7.f";
	private TaskManager callback;
	private String link;
	
	public SetAdInfoClickTask(TaskManager callback, String link) {
		// The tag includes the link, so clicks on different links get different tags, while
		// repeated clicks on the same link share one.
		tag = AppUtils.sha1Key(SetAdInfoClickTask.class, link);
		this.callback = callback;
		this.link = link;
	}
	
	private void checkResponse(JSONObject json)	throws Exception {
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		if (errcode != 0) {
			throw new ApiException2(errmsg, errcode);
		}
	}
	
	private String sendClick() throws ApiException2 {
		String url = ApiEndpoints.resolveUrl("api/setAdInfoClick");
		HttpClient client = new HttpClient(callback.getService());
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// The link is URL-encoded as UTF-8. If encoding throws, for example on a null link,
			// the map stays empty and the POST goes out without a link field.
			map.put("link", URLEncoder.encode(this.link, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client.postForm(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:SetAdInfoClickTask.run");
		try {
			String httpResult = sendClick();
			JSONObject response = new JSONObject(httpResult);
			checkResponse(response);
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
