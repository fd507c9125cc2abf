package app.camera2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient2;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

/**
 * UCamLoginTask encapsulates the background request used to authenticate against a uCam device.
 */
public class UCamLoginTask extends BaseTask {
    private static final String TAG = "n8.c";
    private String ip;
    private TaskManager host;

    /**
     * Creates a uCam login task for one device endpoint.
     *
     * @param host Host used to execute the background request.
     * @param ip Device IP address.
     */
    public UCamLoginTask(TaskManager host, String ip) {
        tag = AppUtils.sha1Key(UCamLoginTask.class);
        setCancelled(true);

        this.ip = ip;
        this.host = host;
    }

    /**
     * Validates the response code and that the data field, when present, holds a JSON object.
     *
     * @param root Parsed JSON response.
     * @throws Exception Raised when the response indicates failure.
     */
    private void checkResponse(JSONObject root) throws Exception {
        String code = root.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int error = Integer.valueOf(code);
        String message = root.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (error != 0) {
            throw new ApiException2(message, error);
        }

        String res = root.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (res != null && !res.trim().equalsIgnoreCase("null")) {
            new JSONObject(res);
        }
    }

    /**
     * Sends the login request with the device's default credentials.
     *
     * @return Raw response text returned by the uCam device.
     * @throws Exception Raised when the request cannot be completed.
     */
    private String buildLoginRequest() throws Exception {
        String url = "http://" + ip + "/login/login";

        Map<String, String> pamas = new HashMap<>();
        pamas.put("username", "admin");
        pamas.put("password","admin");
        pamas.put("_", System.currentTimeMillis() + "");

        HttpClient2 client = new HttpClient2(host.getService());
        return client.get(url, pamas);
    }

    /**
     * Executes the login request; errors are only logged.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:UCamLoginTask.run");

        try {
            String response = buildLoginRequest();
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
