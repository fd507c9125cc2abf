package app.camera2;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient2;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

/**
 * UCamPresetCallTask encapsulates the background request used to call a uCam preset.
 */
public class UCamPresetCallTask extends BaseTask {
    private static final String TAG = "n8.d";
    private int preset = 1;
    private String ip;
    private TaskManager host;

    /**
     * Creates a preset-call task for one uCam endpoint.
     *
     * @param host Host used to execute the background request.
     * @param ip Device IP address.
     * @param presetId Preset identifier to invoke.
     */
    public UCamPresetCallTask(TaskManager host, String ip,int presetId){
        tag = AppUtils.sha1Key(UCamPresetCallTask.class, ip, presetId + "");
        setCancelled(true);

        this.ip = ip;
        this.preset = presetId;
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
     * Sends the preset-call payload to the uCam device.
     *
     * @return Raw response text returned by the uCam device.
     * @throws Exception Raised when the request cannot be prepared or completed.
     */
    private String buildPresetCallRequest() throws Exception {
        String url = "http://" + ip + "/ajaxcom";

        JSONStringer stringer = new JSONStringer();

        stringer.object().key("SysCtrl").object().key("PtzCtrl").object();
        stringer.key("nChanel").value(0);
        stringer.key("szPtzCmd").value("preset_call");
        stringer.key("byValue").value(preset);
        stringer.endObject().endObject().endObject();

        String body = "szCmd=" + stringer.toString();

        HttpClient2 client = new HttpClient2(host.getService());
        return client.post(url, body);
    }

    /**
     * Executes the preset-call request; errors are only logged.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:UCamPresetCallOptTask.run");

        try {
            String response = buildPresetCallRequest();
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
