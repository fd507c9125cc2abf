/*
 * A background task that posts a stream-restart command to a fixed HTTP endpoint and checks the
 * status in the JSON reply. It reports success, or a mapped error message, to ListenerHub and then
 * tells its TaskManager that it has finished.
 */
package gopro;

import org.json.JSONObject;

import app.listener.ListenerHub;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GoProRestartTask extends BaseTask {

    private static final String TAG = "p7.a";
    private TaskManager taskHost;

    public GoProRestartTask(TaskManager taskHost) {
        // The tag depends only on the class, so every instance has the same tag, which run passes
        // to onTaskFinished.
        this.tag = AppUtils.sha1Key(GoProRestartTask.class);
        setCancelled(false);
        this.taskHost = taskHost;
    }

    /**
     * Any status other than 0 fails, including a missing or non-integer status, which optInt turns
     * into -1. The exception has no message, so run takes its error text from NetworkErrorMapper
     * alone.
     */
    private void checkStatus(JSONObject json) throws Exception {
        if (json.optInt("status", -1) != 0) {
            throw new Exception();
        }
    }

    private String sendRestartCommand() throws ApiException2 {
        HttpClient httpClient = new HttpClient(this.taskHost.getService());
        String url = "http://10.5.5.9:8080/gp/gpControl/execute?p1=gpStream&c1=restart";
        // Posts with a null key-value map and returns the raw body for run to parse.
        return httpClient.postKeyValue(url, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:StartGoProStreamTask.run");

        try {
            String responseBody = sendRestartCommand();
            JSONObject json = new JSONObject(responseBody);
            checkStatus(json);
            ListenerHub.getInstance().onStreamRestarted();
        } catch (Exception e) {
            HmLogger.logWarning(TAG, "HTTPTask:StartGoProStreamTask Exception");
            String errorMessage = NetworkErrorMapper.getErrorMessage(this.taskHost.getContext(), e);
            ListenerHub.getInstance().onStreamRestartFailed(errorMessage);
        } finally {
            // Runs on every path, so the host hears of completion after either listener callback.
            this.taskHost.onTaskFinished(this.tag);
        }
    }
}
