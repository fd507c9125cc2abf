/*
 * Loads the account's function records with a form POST and sends them to listeners in one of two
 * modes chosen at construction. With onlyEnabled set, only records whose nameBase field is 1 are
 * delivered, via notifyFunctionDevicesLoaded. Otherwise the whole list goes to both
 * notifyFunctionRecordsLoaded and notifyFunctionSearchResults. Failures follow the same split, so
 * each mode's listeners hear of errors through their own callbacks.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionsTask extends BaseTask {
    private static final String TAG = "l8.c";

    private TaskManager context;
    // Whether only enabled functions are reported.
    private boolean onlyEnabled;

    public FunctionsTask(TaskManager context, boolean onlyEnabled) {
        // The flag is passed to sha1Key as the string true or false alongside the class.
        this.tag = AppUtils.sha1Key(FunctionsTask.class, new String[]{"" + onlyEnabled});
        this.setCancelled(true);
        this.context = context;
        this.onlyEnabled = onlyEnabled;
    }

    /**
     * Requires the code, message and data keys. A nonzero code throws ApiException2 carrying the
     * message, and a data value of the text null gives an empty list.
     */
    private List<FunctionRecord> parseFunctions(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return new ArrayList<FunctionRecord>();
        }
        JSONObject data = new JSONObject(dataStr);
        // A missing rows key throws JSONException, which is reported through the generic error
        // path.
        JSONArray array = data.getJSONArray("rows");
        List<FunctionRecord> functions = new ArrayList<FunctionRecord>();
        if (array == null) {
            return functions;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            FunctionRecord device_function = new FunctionRecord();
            // Each LicenseKey field is copied only when present, leaving the record's own default
            // otherwise.
            if (obj.has(LicenseKey.code.getValue())) {
                device_function.setCode(obj.getString(LicenseKey.code.getValue()));
            }
            if (obj.has(LicenseKey.name.getValue())) {
                device_function.setName(obj.getString(LicenseKey.name.getValue()));
            }
            if (obj.has(LicenseKey.description.getValue())) {
                device_function.setDesc(obj.getString(LicenseKey.description.getValue()));
            }
            if (obj.has(LicenseKey.state.getValue())) {
                device_function.setStateFromCode(obj.getString(LicenseKey.state.getValue()));
            }
            if (obj.has(LicenseKey.expiredTime.getValue())) {
                device_function.setExpireTime(obj.getString(LicenseKey.expiredTime.getValue()));
            }

            // A missing nameBase defaults to -1, so only an explicit 1 marks the record enabled; 0
            // or absent means disabled, which decides what the onlyEnabled filter in run keeps.
            int nameBase = obj.optInt("nameBase", -1);
            device_function.setEnabled(nameBase == 1);

            // These optional fields take the opt defaults when absent: 0 for the numeric ones and
            // an empty string for discount.
            device_function.setPriceType(FunctionRecord.PriceType.fromValue(obj.optInt("priceType")));
            device_function.setDuration(obj.optLong("price"));
            device_function.setPrice(obj.optLong("expire"));
            device_function.setExtra(obj.optString("discount"));


            functions.add(device_function);
        }
        return functions;
    }


    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String fetchFunctions() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("api/getMyFunctions");
        HttpClient mClient = new HttpClient(this.context.getService());
        // This task supplies no form parameters of its own.
        return mClient.postForm(endpoint, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetFunctionsTask.run");
        try {
            String jsonStr = fetchFunctions();
            JSONObject o = new JSONObject(jsonStr);
            List<FunctionRecord> functionList = parseFunctions(o);
            // Filtering happens here rather than in parseFunctions, so the parsed list keeps every
            // record and the enabled ones keep their original order.
            if (this.onlyEnabled) {
                List<FunctionRecord> enabledFunctionList = new ArrayList<>();
                for (FunctionRecord functionRecord : functionList) {
                    if (functionRecord.isEnabled()) {
                        enabledFunctionList.add(functionRecord);
                    }
                }
                FunctionEventDispatcher.getInstance().notifyFunctionDevicesLoaded(enabledFunctionList);
            } else {
                FunctionEventDispatcher.getInstance().notifyFunctionRecordsLoaded(functionList);
                FunctionEventDispatcher.getInstance().notifyFunctionSearchResults(functionList);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = this.context.getText(e);

            if (this.onlyEnabled) {
                FunctionEventDispatcher.getInstance().notifyFunctionDeviceChanged(error);
            } else {
                FunctionEventDispatcher.getInstance().notifyFunctionLoggedIn(error);
                FunctionEventDispatcher.getInstance().notifyFunctionSearched(error);
            }
        } catch (Exception e) {
            // Non-API failures, including network errors and malformed JSON, send the
            // unknown_error text down the same mode-specific channels.
            e.printStackTrace();
            if (this.onlyEnabled) {
                FunctionEventDispatcher.getInstance().notifyFunctionDeviceChanged(this.context.getContext().getResources().getString(R.string.unknown_error));
            } else {
                FunctionEventDispatcher.getInstance().notifyFunctionLoggedIn(this.context.getContext().getResources().getString(R.string.unknown_error));
                FunctionEventDispatcher.getInstance().notifyFunctionSearched(this.context.getContext().getResources().getString(R.string.unknown_error));
            }
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
