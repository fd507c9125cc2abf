/*
 * Asks the server to delete a picture layer template by id and reports the result. run posts
 * templateId to api/deletePicLayer, checks the reply code, and then notifies ListenerHub2. It
 * calls notifyNameChanged on success and notifyPairChanged with a message on failure, and signals
 * the TaskManager in finally on every path.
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

public class DelMyPicLayerTask extends BaseTask {

    private static final String TAG = "d8.c";
	private TaskManager context;
    private String templateId;

    public DelMyPicLayerTask(TaskManager context, String templateId) {
        tag = AppUtils.sha1Key(DelMyPicLayerTask.class);
        setCancelled(true);
		this.context = context;
        this.templateId = templateId;
	}

    /**
     * Returns the raw response body, using an HttpClient built from the TaskManager's Context.
     */
    private String deletePicLayer() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/deletePicLayer");
        HttpClient httpClient = new HttpClient(context.getContext());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("templateId", templateId);
        return httpClient.postForm(url, params);
    }

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DelMyPicLayerTask.run");
		try {
            // A non-zero code becomes ApiException2 with the server message; only code 0 is
            // reported as success through notifyNameChanged.
            JSONObject json = new JSONObject(deletePicLayer());
            int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
            if (code != 0) {
                throw new ApiException2(json.getString(ApiEndpoints.ResponseKey.Message.getValue()), code);
            }
            ListenerHub2.getInstance().notifyNameChanged(templateId);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // context.getText turns the server's ApiException2 into display text; other exceptions
            // are mapped by NetworkErrorMapper below.
            String s = context.getText(e);
            // The failure text goes out through notifyPairChanged.
            ListenerHub2.getInstance().notifyPairChanged(templateId, s);
        } catch (Exception e) {
            e.printStackTrace();
            String s = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub2.getInstance().notifyPairChanged(templateId, s);
		} finally {
            // Reached on success and on both failure paths, so the TaskManager always learns the
            // task ended.
            context.onTaskFinished(tag);
		}
	}
}
