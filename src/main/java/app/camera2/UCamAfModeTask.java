package app.camera2;

import java.net.URLEncoder;

import app.config2.FocusMode;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient2;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

/**
 * UCamAfModeTask encapsulates the background request used to update the autofocus mode of a uCam device.
 */
public class UCamAfModeTask extends BaseTask {
    private static final String TAG = "n8.a";
    private FocusMode afMode;
    private String ip;
    private TaskManager host;

    /**
     * Creates an autofocus-mode task for one uCam endpoint.
     *
     * @param host Host used to execute the background request.
     * @param ip Device IP address.
     * @param mode Target autofocus mode.
     */
    public UCamAfModeTask(TaskManager host, String ip, FocusMode mode) {
        String modeTag = null == mode ? "" : mode.name();
        tag = AppUtils.sha1Key(UCamAfModeTask.class, ip, modeTag);
        setCancelled(true);

        this.ip = ip;
        this.afMode = mode;
        this.host = host;
    }

    /**
     * Accepts the device response without checking its content.
     *
     * @param root Parsed JSON response.
     */
    private void checkResponse(JSONObject root) throws Exception {
    }

    /**
     * Sends the URL-encoded autofocus-mode command to the uCam device.
     *
     * @return Raw response text returned by the uCam device.
     * @throws Exception Raised when the request cannot be prepared or completed.
     */
    private String buildAfModeRequest() throws Exception {
        String url = "http://" + ip + "/ajaxcom";

        JSONStringer stringer = new JSONStringer();

        stringer.object().key("SetEnv").object().key("VideoParam").array().object().key("stAF").object();
        stringer.key("emAFMode").value(this.afMode.getValue());
        stringer.endObject().key("nChannel").value(0);
        stringer.endObject().endArray().endObject().endObject();

        String body = "szCmd=" + URLEncoder.encode(stringer.toString(), "UTF-8");

        HttpClient2 client = new HttpClient2(host.getService());
        return client.post(url, body);
    }

    /**
     * Executes the autofocus-mode request; errors are only logged.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:UCamAFModeOptTask.run");

        try {
            String response = buildAfModeRequest();
            JSONObject root = new JSONObject(response);
            checkResponse(root);
        } catch (ApiException2 e) {
            e.printStackTrace();
            host.getText(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
