/*
 * Redeems a barcode to open a function, optionally for a given function code, and reports the
 * resulting record. run posts the barcode through requestOpenFunction, and parseFunctionRecord
 * reads data.function into a FunctionRecord. On success, notifyFunctionRecordUpdated and
 * notifyFunctionSettingUpdated both receive the record keyed by the barcode. A response without a
 * record, an API error and any other failure all end in notifyFunctionSettingChanged with a
 * message.
 */
package app.function;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;

import app.net.task.LicenseKey;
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

public class OpenFuncWithBarcodeTask extends BaseTask {
    private static final String TAG = "l8.g";

    private TaskManager context;
    private String barcode;
    private String functionCode;

    public OpenFuncWithBarcodeTask(TaskManager context, String barcode, String functionCode) {
        // Only the barcode goes into the tag; functionCode does not.
        this.tag = AppUtils.sha1Key(OpenFuncWithBarcodeTask.class, new String[]{barcode});
        this.setCancelled(true);
        this.barcode = barcode;
        this.functionCode = functionCode;
        this.context = context;
    }

    /**
     * Returns null, not an error, when data is the text null or lacks a function object, and run
     * turns that null into the request_failure message.
     */
    private FunctionRecord parseFunctionRecord(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        // A missing message key throws JSONException before the code is checked, so that response
        // is reported as unknown_error.
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return null;
        }
        JSONObject data = new JSONObject(dataStr);
        if (!data.has("function")) {
            return null;
        }
        JSONObject obj = data.getJSONObject("function");
        // Only the five LicenseKey fields are read here. nameBase, price and the other fields that
        // FunctionsTask parses are left at the record's defaults.
        FunctionRecord functionRecord = new FunctionRecord();
        if (obj.has(LicenseKey.code.getValue())) {
            functionRecord.setCode(obj.getString(LicenseKey.code.getValue()));
        }
        if (obj.has(LicenseKey.name.getValue())) {
            functionRecord.setName(obj.getString(LicenseKey.name.getValue()));
        }
        if (obj.has(LicenseKey.description.getValue())) {
            functionRecord.setDesc(obj.getString(LicenseKey.description.getValue()));
        }
        if (obj.has(LicenseKey.state.getValue())) {
            functionRecord.setStateFromCode(obj.getString(LicenseKey.state.getValue()));
        }
        if (obj.has(LicenseKey.expiredTime.getValue())) {
            functionRecord.setExpireTime(obj.getString(LicenseKey.expiredTime.getValue()));
        }
        return functionRecord;
    }


    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String requestOpenFunction() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("api/openFunctionWithBarcode");
        Map<String, String> params = new HashMap<>();
        params.put("barcode", barcode);
        // functionCode is optional: when it is null, the key is left out of the form entirely
        // rather than sent empty.
        if (functionCode != null) {
            params.put("functionCode", functionCode);
        }
        HttpClient mClient = new HttpClient(this.context.getService());
        return mClient.postForm(endpoint, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:OpenFuncWithBarcodeTask.run");
        try {
            String jsonStr = requestOpenFunction();
            JSONObject o = new JSONObject(jsonStr);
            FunctionRecord functionRecord = parseFunctionRecord(o);
            if (functionRecord != null) {
                FunctionEventDispatcher.getInstance().notifyFunctionRecordUpdated(barcode, functionRecord);
                // Both listeners get the same record instance.
                FunctionEventDispatcher.getInstance().notifyFunctionSettingUpdated(barcode, functionRecord);
            } else {
                FunctionEventDispatcher.getInstance().notifyFunctionSettingChanged(barcode, this.context.getContext().getString(R.string.request_failure));
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = this.context.getText(e);
            FunctionEventDispatcher.getInstance().notifyFunctionSettingChanged(barcode, error);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback text comes from getService's resources, not getContext as in some of
            // the other tasks here.
            String error = this.context.getService().getResources().getString(R.string.unknown_error);
            FunctionEventDispatcher.getInstance().notifyFunctionSettingChanged(barcode, error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
