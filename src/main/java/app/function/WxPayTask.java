/*
 * Places an order for one product with a quantity of 1 and reports the returned identifiers. run
 * posts the order via requestWxPay, and parseOrder stores the code and orderCode from data into
 * fields. notifyStreamUpdated then passes them on with product, phone and vcode, while failures go
 * to notifyStreamEnded with a message.
 */
package app.function;

import com.hm.live.R;

import app.net.task.SourceType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WxPayTask extends BaseTask {
    private static final String TAG = "l8.f";

    private SourceType product;
    private String phone;
    private String vcode;
    private TaskManager context;
    /**
     * code and orderCode are filled only by parseOrder. They stay null when data is the text null,
     * and become empty strings when data lacks those keys.
     */
    private String code;
    private String orderCode;

    public WxPayTask(TaskManager context, SourceType product, String phone, String vcode) {
        // getCode is called on product while building the tag, so product must not be null.
        this.tag = AppUtils.sha1Key(WxPayTask.class, new String[]{product.getCode(), phone, vcode});
        this.setCancelled(true);
        this.product = product;
        this.phone = phone;
        this.vcode = vcode;
        this.context = context;
    }

    /**
     * Results go into fields rather than a return value, so parseOrder must run before
     * notifyStreamUpdated reads them.
     */
    private void parseOrder(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        // A missing message key throws JSONException before the code is checked, and that failure
        // lands in the unknown_error handler.
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return;
        }
        JSONObject data = new JSONObject(dataStr);
        this.code = data.optString("code");
        this.orderCode = data.optString("orderCode");
    }

    private String requestWxPay() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("view/wxOrderVPlay");
        Map<String, String> params = new HashMap<>();
        params.put("did", DeviceInfo2.getDeviceId(this.context.getContext()));
        params.put("prodCode", this.product.getCode());
        params.put("phone", this.phone);
        params.put("vcode", this.vcode);
        // The quantity is fixed at one per order.
        params.put("count", "1");
        HttpClient mClient = new HttpClient(this.context.getService());
        return mClient.postKeyValue(endpoint, params);
    }


    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetWXPayTask.run");
        try {
            String jsonStr = requestWxPay();
            JSONObject o = new JSONObject(jsonStr);
            parseOrder(o);
            FunctionEventDispatcher.getInstance().notifyStreamUpdated(this.product, this.phone, this.vcode, this.code, this.orderCode);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = this.context.getText(e);
            FunctionEventDispatcher.getInstance().notifyStreamEnded(this.product, this.phone, this.vcode, error);
        } catch (Exception e) {
            e.printStackTrace();
            String error = this.context.getService().getResources().getString(R.string.unknown_error);
            FunctionEventDispatcher.getInstance().notifyStreamEnded(this.product, this.phone, this.vcode, error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
