/*
 * Creates a balance top-up order through the native-order endpoint and reports the returned code
 * and orderCode for an amount. run calls requestBalanceNativeOrder, lets parseNativeResponse store
 * code and orderCode in fields, then sends notifyTicketChanged; server errors and other failures
 * send notifyTicketCreated with a message. onTaskFinished runs in the finally block.
 */
package app.function;

import com.hm.live.R;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WxNativeRechargeTask extends BaseTask {
    private final static String TAG = "l8.l";
    private long money;
    private String code;
    private String orderCode;
    private TaskManager host;

    public WxNativeRechargeTask(TaskManager host, long _money) {
        this.tag = AppUtils.sha1Key(WxNativeRechargeTask.class, _money + "");
        this.setCancelled(true);
        this.money = _money;
        this.host = host;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WXRechargeTask.run");
        try {
            String text = this.requestBalanceNativeOrder();
            parseNativeResponse(new JSONObject(text));
            // code and orderCode stay null when the reply's data is the text null, and are
            // reported as null.
            FunctionEventDispatcher.getInstance().notifyTicketChanged(this.money, this.code, this.orderCode);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String msg = this.host.getText(e);
            // ApiException2 text comes from the host; other exceptions, for example malformed
            // JSON, use unknown_error.
            FunctionEventDispatcher.getInstance().notifyTicketCreated(this.money, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FunctionEventDispatcher.getInstance().notifyTicketCreated(this.money, this.host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

    private String requestBalanceNativeOrder() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/balanceIncomeOrderNative");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> params = new HashMap<>();
        params.put("money", this.money + "");

        return httpClient.postForm(url, params);
    }

    private void parseNativeResponse(JSONObject json) throws Exception {
        // After trimming, a non-zero code throws ApiException2 carrying the server message, which
        // run catches.
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (dataStr == null || dataStr.trim().equalsIgnoreCase("null")) {
            return;
        }
        JSONObject data = new JSONObject(dataStr);

        // optString yields an empty string for a missing key, which differs from the null left
        // when data is absent.
        this.code = data.optString("code");
        this.orderCode = data.optString("orderCode");
    }
}
