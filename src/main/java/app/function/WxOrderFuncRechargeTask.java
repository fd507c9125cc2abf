/*
 * Orders a paid function for an app payment: posts funcCode and count, parses the reply, and
 * either reports a free grant or passes the prepay details on as WXRechargeInfo. parseRecharge
 * both returns the info and sets the free and cost fields, which run reads right after, so parsing
 * must finish before the branch. Errors go to notifyWxRechargeError with a message, and
 * onTaskFinished runs in the finally block.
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

public class WxOrderFuncRechargeTask extends BaseTask {
    private final static String TAG = "l8.i";
    private String funcCode;
    private int count;
    private TaskManager host;
    /**
     * Set only by parseRecharge; stays false, with cost 0, when the reply's data is the text null.
     */
    private boolean free;
    private long cost;

    public WxOrderFuncRechargeTask(TaskManager host, String _funcCode, int _count) {
        // The tag is derived from the class and funcCode only, not from the count.
        this.tag = AppUtils.sha1Key(WxOrderFuncRechargeTask.class, _funcCode);
        this.setCancelled(true);
        this.funcCode = _funcCode;
        this.count = _count;
        this.host = host;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WXOrderFuncRechargeTask.run");
        try {
            String text = this.requestFuncOrder();
            WXRechargeInfo re = parseRecharge(new JSONObject(text));
            // Free orders go to notifyWxRechargeFailed with the cost and no payment info; others
            // go to notifyWxRechargeDone with re.
            if (this.free) {
                FunctionEventDispatcher.getInstance().notifyWxRechargeFailed(this.funcCode, this.count, this.cost);
            } else {
                // re can be null here if data was the text null or the prepay object was absent.
                FunctionEventDispatcher.getInstance().notifyWxRechargeDone(this.funcCode, this.count, re);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            // Server-reported errors are turned into text by the host; all other exceptions fall
            // to unknown_error.
            String msg = this.host.getText(e);
            FunctionEventDispatcher.getInstance().notifyWxRechargeError(this.funcCode, this.count, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FunctionEventDispatcher.getInstance().notifyWxRechargeError(this.funcCode, this.count, this.host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

    private String requestFuncOrder() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/orderFuncApp");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> params = new HashMap<>();
        params.put("funcCode", this.funcCode);
        params.put("count", this.count + "");

        return httpClient.postForm(url, params);
    }

    private WXRechargeInfo parseRecharge(JSONObject json) throws Exception {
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
        // type defaults to -1 when missing, so only type 0 makes the order free; cost defaults to
        // 0.
        int type = data.optInt("type", -1);

        this.free = (type == 0);
        this.cost = data.optLong("cost");

        JSONObject sub = data.optJSONObject("prepay");
        // An order may carry no prepay block; returning null here still leaves free and cost set
        // for run.
        if (sub == null) {
            return null;
        }

        WXRechargeInfo re = new WXRechargeInfo();
        // Keys map as follows: payRecordId to orderId, title to extraData and money to price;
        // absent keys give empty strings or 0.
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
}
