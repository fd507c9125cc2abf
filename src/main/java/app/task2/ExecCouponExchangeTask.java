/*
 * Redeems an exchange code on the server. run posts the code to api/execExchange, adding the
 * device id when configuration allows, then checks the reply's status code. It reports success
 * through EventDispatcher with the code alone, or failure with the code and a readable message,
 * and tells the host the task finished on every path.
 */
package app.task2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.Device;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class ExecCouponExchangeTask extends BaseTask {

    private static final String TAG = "k7.a";

    private String code;
    private TaskManager host;

    public ExecCouponExchangeTask(TaskManager host, String code) {
        // The tag is computed from the class, not from the code being redeemed, and it is the key
        // handed back to host.onTaskFinished.
        this.tag = AppUtils.sha1Key(ExecCouponExchangeTask.class);
        this.setCancelled(false);

        this.host = host;
        this.code = code;
    }

    /**
     * Succeeds only when the trimmed status parses to 0. For example, " 0 " passes, while "1001"
     * throws ApiException2 carrying the server's message and 1001. A missing key or a non-numeric
     * status throws a JSON or number-format exception instead, and run reports that through its
     * generic handler.
     */
    private void checkResponse(JSONObject response) throws Exception {
        Device obj = new Device();
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // The literal text null, in any letter case, counts as no payload and ends the check
        // successfully.
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return;
        }

        // Only checks that the data is a JSON object.
        JSONObject json = new JSONObject(dataText);
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/execExchange");
        Map<String, String> params = new HashMap<>();
        String response;

        HttpClient client = new HttpClient(host.getContext());

        params.put("code", code);

        // If reading the device id fails, the error is printed and swallowed, so the redemption
        // still goes out without did; a null id is likewise left out.
        if (AppConfig.shouldSendDeviceId()) {
            try {
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        response = client.postForm(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ExecCouponExchangeTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            checkResponse(response);

            EventDispatcher.getInstance().notifyReport(code);
        } catch(ApiException2 e) {
            e.printStackTrace();

            // API errors become display text through the host; every other exception, including a
            // parse failure, goes through NetworkErrorMapper below.
            String message = host.getText(e);
            EventDispatcher.getInstance().notifyReportPair(code, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyReportPair(code, message);
        } finally {
            // Runs after success and after either failure, so the host can always release this
            // task by its tag.
            host.onTaskFinished(tag);
        }
    }

}
