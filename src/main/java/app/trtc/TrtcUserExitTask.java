/*
 * Posts a form with the room id and the device key to the userExit endpoint, parses the JSON reply
 * and raises ApiException2 when its code field is not zero. run awaits the reply inside itself on
 * the calling thread, prints any failure, and reports completion to the task host in every case.
 */
package app.trtc;

import app.audio.type.SessionConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class TrtcUserExitTask extends BaseTask {
    private TaskManager taskHost;
    private String roomId = null;

    private static final String TAG = "m8.h";

    public TrtcUserExitTask(TaskManager taskHost, String roomId) {
        // The tag depends only on the class, so every exit task carries the same tag to the host.
        this.tag = AppUtils.sha1Key(TrtcUserExitTask.class);
        this.setCancelled(false);
        this.taskHost = taskHost;
        this.roomId = roomId;
    }

    private void checkResponse(JSONObject userObj) throws Exception {
        String code = userObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        String msg = userObj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        // A code that is not an integer after trimming throws NumberFormatException, which run
        // catches as a general failure; only a non-zero code raises ApiException2.
        int ret = Integer.valueOf(code);
        if (ret != 0) {
            throw new ApiException2(msg, ret);
        }

        String data = userObj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (null != data && data.trim().equalsIgnoreCase("null")) {
            return;
        }
        return;
    }

    private String requestUserExit() throws Exception {
        final String url = ApiEndpoints.resolveUrl("api/trtc/userExit");
        HttpClient httpClient = new HttpClient(taskHost.getService());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        params.put("user", SessionConfig.getDeviceKey());
        return httpClient.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:TRTCUserEnterTask.run");
        try {
            String jsonStr = requestUserExit();
            checkResponse(new JSONObject(jsonStr));
        } catch (ApiException2 ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after success, an API error or any other exception, so the host always learns
            // that the task ended.
            taskHost.onTaskFinished(tag);
        }
    }
}
