/*
 * Fetches per-device function states from a fixed HTTPS endpoint, keyed by the device's encrypted
 * id, and broadcasts them through FunctionEventDispatcher. run calls fetchOpenStates for the raw
 * JSON, parseOpenStates converts it to a list of LiveState, and the list goes to
 * notifyFunctionMicsLoaded. A nonzero server code becomes ApiException2 and maps to a localized
 * message. Any other failure, including malformed JSON, reports the network-disabled message, and
 * onTaskFinished runs in every case.
 */
package app.function;

import com.hm.live.R;

import app.config2.LiveState;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.net.task.SourceType;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevFuncOpenStateTask extends BaseTask {
    private static final String TAG = "l8.a";

    private TaskManager context;

    public DevFuncOpenStateTask(TaskManager context) {
        this.tag = AppUtils.sha1Key(DevFuncOpenStateTask.class);
        this.setCancelled(false);
        this.context = context;
    }

    /**
     * Checks the envelope before reading data. The code field must parse as an integer after
     * trimming, or a NumberFormatException escapes to run's generic handler. The message is
     * optional here and may be null in the thrown exception.
     */
    private ArrayList<LiveState> parseOpenStates(JSONObject json) throws Exception {
        ArrayList<LiveState> deviceFunctionOpenStates = new ArrayList<>();
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String message = json.has(ApiEndpoints.ResponseKey.Message.getValue()) ? json.getString(ApiEndpoints.ResponseKey.Message.getValue()) : null;
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        // A data field holding the literal text null, in any case and with surrounding spaces,
        // yields an empty list rather than an error, and a missing rows array does the same.
        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return deviceFunctionOpenStates;
        }
        JSONObject data = new JSONObject(dataStr);
        JSONArray array = data.optJSONArray("rows");
        if (array == null) {
            return deviceFunctionOpenStates;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            LiveState stateParsed = new LiveState();
            stateParsed.setConnState(SourceType.fromCode(obj.optString("code")));
            // Missing fields fall back to defaults: state to code 0, expiredTime to 0 and mode to
            // 0, so only mode 1 marks the entry paused.
            stateParsed.setStatus(LiveState.StateCode.fromCode(obj.optString("state", "0")));
            stateParsed.setStartTime(obj.optLong("expiredTime", 0L));
            boolean paused = obj.optInt("mode", 0) == 1;
            stateParsed.setPaused(paused);
            deviceFunctionOpenStates.add(stateParsed);
        }
        return deviceFunctionOpenStates;
    }




    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String fetchOpenStates() throws Exception {
        StringBuilder uri = new StringBuilder();
        uri.append("https://service.example:9443/show/");
        uri.append("api/getDeviceFunction");
        String endpoint = uri.toString();
        String id = DeviceInfo2.queryEncryptedId(this.context.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("did", URLEncoder.encode(id, "UTF-8"));
        HttpClient mClient = new HttpClient(this.context.getContext());
        return mClient.get(endpoint, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetDevFuncOpenStateTask.run");
        try {
            String jsonStr = fetchOpenStates();
            JSONObject o = new JSONObject(jsonStr);
            ArrayList<LiveState> states = parseOpenStates(o);
            FunctionEventDispatcher.getInstance().notifyFunctionMicsLoaded(states);
        } catch (ApiException2 e) {
            String message;
            // Both listed codes share one dedicated string resource. Any other code shows the
            // unknown-error text with the code appended, e.g. code 5 gives that text followed by
            // (5).
            if ((e.getCode() == 20002) || (e.getCode() == 30700106)) {
                message = this.context.getContext().getString(R.string.error_code_30700106);
            } else {
                message = this.context.getContext().getString(R.string.unknown_error) + "(" + e.getCode() + ")";
            }
            FunctionEventDispatcher.getInstance().notifyFunctionMicChanged(message);
        } catch (Exception e1) {
            String message = this.context.getContext().getResources().getString(R.string.task_network_disabled);
            FunctionEventDispatcher.getInstance().notifyFunctionMicChanged(message);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
