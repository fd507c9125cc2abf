/*
 * Reports one action start or stop to the server as a background task. The constructor fixes the
 * action id, its SourceType and an ActionState; run builds and posts a key-value request in
 * sendRequest, then checkResponse parses the reply and treats any non-zero code as failure.
 * Failures are only printed and not retried, and run ends every path by calling
 * host.onTaskFinished with the task's tag.
 */
package app.report2;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.net.task.SourceType;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportActionTask extends BaseTask {

    private static final String TAG = "v7.a";

    /**
     * Wire values for the state parameter: start is sent as "1", stop as "2".
     */
    public enum ActionState {
        start("1"), stop("2");

        private final String value;

        ActionState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    private TaskManager host;

    private String actionId;

    private SourceType action;

    private ActionState state;

    public ReportActionTask(TaskManager host, String actionId, SourceType action, ActionState state) {
        // The tag is built from the class, the action id, the action's name and the state value,
        // and it is the key handed back to host.onTaskFinished when run ends.
        this.tag = AppUtils.sha1Key(ReportActionTask.class, actionId, action.name(), state.getValue());
        this.host = host;
        this.actionId = actionId;
        this.action = action;
        this.state = state;
    }

    /**
     * Throws if the body is not JSON, if the code or message key is missing, or if the trimmed
     * code is not an integer; a code of 0 means success, and any other code becomes an
     * ApiException2 carrying the server message.
     */
    private void checkResponse(String responseBody) throws Exception {
        JSONObject body = new JSONObject(responseBody);
        int code = Integer.valueOf(body.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = body.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

    }

    private String sendRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/logAction");
        Map<String, String> params = new HashMap<>();
        // The device id is sent as did only when the app config allows it; otherwise the request
        // goes out without it.
        if (AppConfig.shouldReportDeviceId()) {
            String deviceId = DeviceInfo2.getDeviceId(host.getContext());
            params.put("did", deviceId);
        }
        params.put("actionId", actionId);
        params.put("actionType", action.getCode());
        params.put("state", state.getValue());
        // A failure here only drops the account parameter, and the request is still sent. The
        // account is URL-encoded as UTF-8, so "a b@x" is sent as "a+b%40x".
        try {
            String account = PrefsStore.loadStringWithDefault("SP_LAST_ACCOUNT", null);
            if (account != null) {
                params.put("account", URLEncoder.encode(account, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient client =new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportActionLogTask.run");
        try {
            String resp = sendRequest();
            checkResponse(resp);
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on a rejected code and on any exception, so the host is always told
            // the task is done.
            host.onTaskFinished(tag);
        }
    }
}
