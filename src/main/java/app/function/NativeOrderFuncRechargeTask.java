/*
 * Requests an order for a paid function with a given use count, parses the reply and reports the
 * outcome through the shared FunctionEventDispatcher. run drives the flow: requestNativeOrder
 * posts the form, parseNativeResponse fills the free, code, orderCode and cost fields, and run
 * then picks the event from those fields. Any failure becomes an error event that carries a
 * message, and the host is told this tag finished in every outcome.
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

public class NativeOrderFuncRechargeTask extends BaseTask {
    private final static String TAG = "l8.k";
    private String funcCode;
    private int count;
    private TaskManager host;
    /**
     * Filled by parseNativeResponse; free, code, orderCode and cost stay false, null, null and 0
     * when the reply's data is the text null, so such a reply is reported as a non-free order with
     * no codes and cost 0.
     */
    private boolean free;
    private long cost;
    private String code;
    private String orderCode;

    public NativeOrderFuncRechargeTask(TaskManager host, String _funcCode, int _count) {
        // The tag is derived from the class and funcCode only, not from the count.
        this.tag = AppUtils.sha1Key(NativeOrderFuncRechargeTask.class, _funcCode);
        this.setCancelled(true);
        this.funcCode = _funcCode;
        this.count = _count;
        this.host = host;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WXOrderFuncRechargeTask.run");
        try {
            String text = this.requestNativeOrder();
            parseNativeResponse(new JSONObject(text));
            // Free orders go out through notifyVideoEnded with the cost; all others through
            // notifyVideoUpdated, which also carries code and orderCode.
            if (this.free) {
                FunctionEventDispatcher.getInstance().notifyVideoEnded(this.funcCode, this.count, this.cost);
            } else {
                FunctionEventDispatcher.getInstance().notifyVideoUpdated(this.funcCode, this.count, this.code, this.orderCode, this.cost);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            // The host turns a server-reported error into text; other failures, such as a
            // non-numeric code field or malformed JSON, fall to the generic unknown_error message
            // below.
            String msg = this.host.getText(e);
            FunctionEventDispatcher.getInstance().notifyVideoStarted(this.funcCode, this.count, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FunctionEventDispatcher.getInstance().notifyVideoStarted(this.funcCode, this.count, this.host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

    private String requestNativeOrder() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/orderFuncNative");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> params = new HashMap<>();
        params.put("funcCode", this.funcCode);
        params.put("count", this.count + "");

        return httpClient.postForm(url, params);
    }

    private void parseNativeResponse(JSONObject json) throws Exception {
        // The code is read as a string and trimmed before parsing, so " 0" counts as success; any
        // non-zero value throws ApiException2 with the server message.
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
        // A missing type reads as -1, so only an explicit 0 marks the order free; for example,
        // type 1 or no type gives free = false.
        int type = data.optInt("type", -1);

        this.free = (type == 0);
        this.code = data.optString("code");
        this.orderCode = data.optString("orderCode");
        this.cost = data.optLong("cost");
    }
}
