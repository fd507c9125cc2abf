/*
 * Requests a trial of a device function for one product, identified by phone and vcode, and
 * reports success or failure through the recharge callbacks. run posts the request and
 * checkTryResponse validates only the envelope. A zero code alone leads to notifyRechargeDone,
 * while errors go to notifyRechargeStarted with a message.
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

public class OpenTryDeviceFunctionTask extends BaseTask {
    private static final String TAG = "l8.h";

    private SourceType product;
    private String phone;
    private String vcode;
    private TaskManager context;

    public OpenTryDeviceFunctionTask(TaskManager context, SourceType product, String phone, String vcode) {
        // product must be non-null, since getCode is called on it while building the tag.
        this.tag = AppUtils.sha1Key(OpenTryDeviceFunctionTask.class, new String[]{product.getCode(), phone, vcode});
        this.setCancelled(true);
        this.product = product;
        this.phone = phone;
        this.vcode = vcode;
        this.context = context;
    }

    /**
     * Reads only code, message and data, and ignores what data holds, so a zero code counts as
     * success whatever data contains. Missing keys throw JSONException, which run reports as
     * unknown_error.
     */
    private void checkTryResponse(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        if ((dataStr != null) && (!dataStr.trim().equalsIgnoreCase("null"))) return;
    }


    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String requestTryFunction() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("view/tryDeviceFunction");
        Map<String, String> params = new HashMap<>();
        // This request sends the plain id from getDeviceId, unlike the encrypted, URL-encoded id
        // of the GET tasks, and submits its parameters with postKeyValue.
        params.put("did", DeviceInfo2.getDeviceId(this.context.getContext()));
        params.put("code", this.product.getCode());
        params.put("phone", this.phone);
        params.put("vcode", this.vcode);
        HttpClient mClient = new HttpClient(this.context.getService());
        return mClient.postKeyValue(endpoint, params);
    }


    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:OpenTryDeviceFunctionTask.run");
        try {
            String jsonStr = requestTryFunction();
            JSONObject o = new JSONObject(jsonStr);
            checkTryResponse(o);
            // The success callback carries the same product, phone and vcode as the failure
            // callbacks.
            FunctionEventDispatcher.getInstance().notifyRechargeDone(this.product, this.phone, this.vcode);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = this.context.getText(e);
            FunctionEventDispatcher.getInstance().notifyRechargeStarted(this.product, this.phone, this.vcode, error);
        } catch (Exception e) {
            e.printStackTrace();
            String error = this.context.getService().getResources().getString(R.string.unknown_error);
            FunctionEventDispatcher.getInstance().notifyRechargeStarted(this.product, this.phone, this.vcode, error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
