/*
 * Deletes a server-side animation by id. run posts "aid" to api/animation/deleteAnimation,
 * validates the reply with checkResponse and reports the result through ListenerHub2. It calls
 * notifyScanError on success and notifyScanResult with an error text on failure, and signals the
 * TaskManager in finally on every path.
 */
package app.http.task;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class DelMyPngsTask extends BaseTask {

	private static final String TAG = "d8.d";
	private TaskManager context;
    private String animationId;

	public DelMyPngsTask(TaskManager context, String animationId) {
        tag = AppUtils.sha1Key(DelMyPngsTask.class);
        setCancelled(true);
		this.context = context;
        this.animationId = animationId;
	}

    /**
     * Raises ApiException2 with the server message when the trimmed code is not 0. The data field
     * is read after that with getString, so a reply lacking a data key throws JSONException even
     * with code 0, and run then reports it as a failure.
     */
    private void checkResponse(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String data = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (data != null) {
            data = data.trim();
            if (data.equalsIgnoreCase("null")) {
                data = null;
            }
        }
    }

    private String deleteAnimation() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/animation/deleteAnimation");
        HttpClient httpClient = new HttpClient(context.getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", animationId);
        return httpClient.postForm(url, params);
    }

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DelMyPngsTask.run");
		try {
            // An exception from the request, the JSON parse or checkResponse skips the success
            // notification and goes to one of the catches.
            String result = deleteAnimation();
            JSONObject json = new JSONObject(result);
            checkResponse(json);
            ListenerHub2.getInstance().notifyScanError(animationId);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // Server-side errors become text through context.getText; everything else goes through
            // NetworkErrorMapper.
            String s = context.getText(e);
            ListenerHub2.getInstance().notifyScanResult(animationId, s);
        } catch (Exception e) {
            e.printStackTrace();
            String s = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub2.getInstance().notifyScanResult(animationId, s);
		} finally {
            context.onTaskFinished(tag);
		}
	}
}
