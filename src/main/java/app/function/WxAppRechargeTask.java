/*
 * Creates a balance top-up order for an amount and turns the server's prepay block into a
 * WXRechargeInfo for an app payment. run posts the amount through requestBalanceOrder, passes the
 * JSON to parseRecharge and sends the result through notifyRechargeInfo; failures go to
 * notifyRechargeOrder with a message instead. The host's onTaskFinished is called from the finally
 * block whatever the outcome.
 */
package app.function;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;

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

public class WxAppRechargeTask extends BaseTask {
    private final static String TAG = "l8.j";
    private long money;
    private TaskManager host;

    public WxAppRechargeTask(TaskManager host, long _money) {
        // The tag is derived from the class and the amount as decimal text, so 600 contributes
        // "600".
        this.tag = AppUtils.sha1Key(WxAppRechargeTask.class, _money + "");
        this.setCancelled(true);
        this.money = _money;
        this.host = host;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WXAppRechargeTask.run");
        try {
            String text = this.requestBalanceOrder();
            WXRechargeInfo re = parseRecharge(new JSONObject(text));
            // re is null when the reply's data field is the text null, so listeners of
            // notifyRechargeInfo must accept a null info.
            FunctionEventDispatcher.getInstance().notifyRechargeInfo(this.money, re);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // Server-reported errors are turned into text by the host; any other exception uses
            // the unknown_error resource.
            String msg = this.host.getText(e);
            FunctionEventDispatcher.getInstance().notifyRechargeOrder(this.money, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FunctionEventDispatcher.getInstance().notifyRechargeOrder(this.money, this.host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

    private WXRechargeInfo parseRecharge(JSONObject json) throws Exception {
        // The trimmed code must parse to 0; any other value throws ApiException2 with the server
        // message, and non-numeric text throws a parse error that run reports as unknown_error.
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (dataStr == null || dataStr.trim().equalsIgnoreCase("null")) {
            return null;
        }
        JSONObject data = new JSONObject(dataStr);

        JSONObject sub = data.optJSONObject("prepay");

        WXRechargeInfo re = new WXRechargeInfo();
        // Each value is copied with opt getters, so absent keys give empty strings or 0;
        // payRecordId maps to orderId, title to extraData and money to price.
        re.setAppId(sub.optString("appId"));
        re.setPartnerId(sub.optString("partnerId"));
        re.setPrepayId(sub.optString("prepayId"));
        re.setPackageValue(sub.optString("packageValue"));
        re.setNonceStr(sub.optString("nonceStr"));
        re.setTimestamp(sub.optLong("timestamp"));
        re.setSign(sub.optString("sign"));
        re.setOrderId(sub.optString("payRecordId"));
        re.setExtraData(sub.optString("title"));
        re.setPrice(sub.optLong("money"));

        return re;
    }

    private String requestBalanceOrder() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/balanceIncomeOrderApp");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> params = new HashMap<>();
        // The amount is sent unchanged as a decimal string; no unit conversion happens here.
        params.put("money", this.money + "");

        return httpClient.postForm(url, params);
    }
}
