package app.live.http;

import com.hm.live.R;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.model.RequestParam;

/**
 * Task responsible for terminating an active live streaming session.
 * This class sends a stop request to the server, processes the response,
 * and dispatches a reset signal or an error message via EventDispatcher.
 */
public class StopLiveTask extends BaseTask {

    private static final String TAG = "y7.n";
    private TaskManager host;

    /**
     * Creates a task instance with a unique tag and a reference to the TaskManager.
     */
    public StopLiveTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(StopLiveTask.class);
        this.host = host;
    }

    /**
     * Parses the JSON response from the server to verify whether the stop operation was successful.
     *
     * @param jb The root JSON object from the server response.
     * @throws Exception If the server response indicates failure or a parsing problem occurs.
     */
    private void doParseJson(JSONObject jb) throws Exception {
        // The code is trimmed and parsed from its text form. A non-numeric code ends as the
        // unknown-error text.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        // The message is read before the code check, so a response without it fails even when the
        // code is 0.
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        // Success depends on a zero code alone, and any data in the response is ignored.
        return;
    }

    /**
     * Sends a request to stop the ongoing live streaming session.
     * The request includes the user's account ID.
     *
     * @return The raw JSON response from the server as a string.
     * @throws Exception If the request fails.
     */
    private String doBuildRequest() throws Exception {
        String url = ApiEndpoints.stopLiveUrl;
        HttpClient hc = new HttpClient(host.getService());
        HashMap<String, String> p = new HashMap<String, String>();

        p.put(RequestParam.account.getKey(), LoginManager.getInstance(host.getContext()).getUserId());

        return hc.postForm(url, p);
    }

    /**
     * Executes the workflow:
     * 1. Sends the stop live request.
     * 2. Parses the server's response.
     * 3. Dispatches a reset event via `notifyReset()` on success or a title message on failure using `notifyTitle()`.
     * 4. Notifies task completion in the `finally` block.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG,"HTTPTask:StopLiveTask.run");
        try {
            String resp = doBuildRequest();
            JSONObject jb = new JSONObject(resp);
            doParseJson(jb);
            // notifyReset is reached only after a zero code. Every failure sends notifyTitle
            // instead.
            EventDispatcher3.getInstance().notifyReset();
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String m = host.getText(e);
            EventDispatcher3.getInstance().notifyTitle(m);
        } catch (Exception e) {
            e.printStackTrace();
            final String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyTitle(m);
        } finally {
            // This runs on every path, so the host always learns the task is done.
            this.host.onTaskFinished(tag);
        }
    }
}
