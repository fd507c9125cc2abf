package app.camera2;

import app.config2.PtzAction;
import app.config2.PtzDirection;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient2;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

/**
 * UCamDirectionTask encapsulates the background request used to send a uCam PTZ direction command.
 */
public class UCamDirectionTask extends BaseTask {
    private static final String TAG = "n8.b";
    private String ip;
    private PtzDirection direction;
    private PtzAction ptzSpeed;
    private int speed = 25;
    private TaskManager host;

    /**
     * Creates a direction-control task for one uCam endpoint.
     *
     * @param host Host used to execute the background request.
     * @param ip Device IP address.
     * @param direction Requested PTZ direction.
     * @param speed Movement speed enum value.
     * @param speedValue Numeric speed value appended to the command.
     */
    public UCamDirectionTask(TaskManager host, String ip,PtzDirection direction, PtzAction speed, int speedValue) {
        String speedTag = null == speed ? "" : speed.name();
        String DirectionTag = null == direction ? "" : direction.name();
        tag = AppUtils.sha1Key(UCamDirectionTask.class, ip, DirectionTag, speedTag);
        setCancelled(true);

        this.ip = ip;
        this.direction = direction;
        this.ptzSpeed = speed;
        this.speed = speedValue;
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
     * Sends the direction command as an ajaxcom payload.
     *
     * @return Raw response text returned by the uCam device.
     * @throws Exception Raised when the request cannot be prepared or completed.
     */
    private String buildDirectionRequest() throws Exception {
        String url = "http://" + ip + "/ajaxcom";

        JSONStringer stringer = new JSONStringer();

        stringer.object().key("SysCtrl").object().key("PtzCtrl").object();
        stringer.key("nChanel").value(0);
        stringer.key("szPtzCmd").value(this.direction.getCommand(this.ptzSpeed));
        stringer.key("byValue").value(this.speed);
        stringer.endObject().endObject().endObject();

        String body = "szCmd=" + stringer.toString();

        HttpClient2 client = new HttpClient2(host.getService());
        return client.post(url, body);
    }

    /**
     * Executes the directional request; errors are only logged.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:UCamDirectionOptTask.run");

        try {
            String response = buildDirectionRequest();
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
