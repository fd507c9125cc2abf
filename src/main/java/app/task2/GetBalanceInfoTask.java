/*
 * Loads the user's balance with a signed GET to api/loadBalanceInfo that carries no extra
 * parameters. The balance parsed from the reply goes to EventDispatcher.notifyRank, while any
 * failure is reported as a message through notifyTitle instead. The host is told the task finished
 * on every path.
 */
package app.task2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetBalanceInfoTask extends BaseTask {

    private static final String TAG = "k7.d";

    private TaskManager host;

    public GetBalanceInfoTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetBalanceInfoTask.class);
        this.setCancelled(false);

        this.host = host;
    }

    /**
     * Returns 0 when the data field is absent or null and also when data lacks a balance, so a
     * reply with no data cannot be told apart from a zero balance. A non-zero status throws
     * ApiException2.
     */
    private int parseBalance(JSONObject response) throws Exception {
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return 0;
        }

        JSONObject json = new JSONObject(dataText);
        // optInt also yields 0 when balance holds text that is not a number.
        return json.optInt("balance");
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/loadBalanceInfo");
        Map<String, String> params = new HashMap<>();
        String response;

        HttpClient client = new HttpClient(host.getContext());
        response = client.getSigned(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetBalanceInfoTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            int balance = parseBalance(response);

            EventDispatcher.getInstance().notifyRank(balance);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            // Failures go to a different listener method than success, so a listener has to handle
            // both notifyRank and notifyTitle.
            EventDispatcher.getInstance().notifyTitle(message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyTitle(message);
        } finally {
            // Runs after success and after either failure, so the host is always told the task is
            // done.
            host.onTaskFinished(tag);
        }
    }

}
