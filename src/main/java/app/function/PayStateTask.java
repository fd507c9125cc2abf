/*
 * Polls the payment state of one order and reports it as a boolean. run posts the order code, and
 * parsePayState reads data.state. notifyFunctionHistoryChanged then gets the order code with that
 * flag, while API and other errors send a message to notifyFunctionHistoryAdded instead.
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

public class PayStateTask extends BaseTask {
    private static final String TAG = "l8.e";

    private TaskManager context;
    private String orderCode;

    public PayStateTask(TaskManager context, String orderCode) {
        // The order code is part of the tag and is also the key that every callback carries.
        this.tag = AppUtils.sha1Key(PayStateTask.class, new String[]{orderCode});
        this.setCancelled(true);
        this.orderCode = orderCode;
        this.context = context;
    }

    /**
     * A successful but incomplete response counts as unpaid: a data value of null, or a missing or
     * non-boolean state, gives false. optBoolean also accepts the strings true and false.
     */
    private boolean parsePayState(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        // A nonzero code throws before data is read, so a server error is never reported as false.
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return false;
        }
        JSONObject data = new JSONObject(dataStr);
        return data.optBoolean("state", false);
    }


    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String fetchPayState() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("view/wxFuncPayState");
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", this.orderCode);
        HttpClient mClient = new HttpClient(this.context.getService());
        return mClient.postKeyValue(endpoint, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetPayStateTask.run");
        try {
            String jsonStr = fetchPayState();
            JSONObject o = new JSONObject(jsonStr);
            boolean payState = parsePayState(o);
            FunctionEventDispatcher.getInstance().notifyFunctionHistoryChanged(this.orderCode, payState);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = this.context.getText(e);
            FunctionEventDispatcher.getInstance().notifyFunctionHistoryAdded(this.orderCode, error);
        } catch (Exception e) {
            e.printStackTrace();
            String error = this.context.getService().getResources().getString(R.string.unknown_error);
            FunctionEventDispatcher.getInstance().notifyFunctionHistoryAdded(this.orderCode, error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
