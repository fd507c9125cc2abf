/*
 * Requests flow information with a signed GET, parses the response envelope into a ByteCounter,
 * and dispatches the result or an error text through SetCallbackHub's result and text-B channels.
 * TaskManager is told the task has finished in every outcome.
 */
package app.mna.task;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;

import org.json.JSONObject;

import app.listener.SetCallbackHub;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.stats.ByteCounter;

import app.util2.DeviceInfo2;
import app.util3.HmLogger;

public class FlowInfoTask extends BaseTask {
    private static final String LOG_TAG = "a8.b";
    private TaskManager callback;

    public FlowInfoTask(TaskManager cb) {
        callback = cb;
    }

    /**
     * A non-zero code throws ApiException2. A missing data field or the literal text "null"
     * returns null, which run still dispatches as the result.
     */
    private ByteCounter parseFlowInfo(JSONObject head) throws Exception {
        ByteCounter info = null;
        int code = Integer.valueOf(head.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = head.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new app.http.ApiException2(message, code);
        } else {
            String data = head.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
            if (data != null && !data.trim().equalsIgnoreCase("null")) {
                JSONObject dataObject = new JSONObject(data);
                info = new ByteCounter();
                // optLong and optInt give 0 for missing keys, so a sparse data object still yields
                // a ByteCounter with zeros.
                info.setTotalBytes(dataObject.optLong("flow"));
                info.setFrameCount(dataObject.optInt("state"));
                return info;
            } else {
                return info;
            }
        }
    }

    /**
     * The device id is added only when AppConfig allows it; a failure to read it is logged and the
     * request goes ahead without it.
     */
    private String requestFlowInfo() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/mna/startAppJu");
        Map<String, String> params = new HashMap<>();
        if (AppConfig.shouldSendDeviceId()) {
            try {
                String deviceId = DeviceInfo2.getDeviceId(callback.getContext());
                if (deviceId != null) {
                    params.put("did", deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpClient httpClient = new HttpClient(callback.getService());
        return httpClient.getSigned(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(LOG_TAG, "HTTPTask:GetMpAccFlowInfoTask.run");
        String content;
        String text;
        try {
            String response = requestFlowInfo();
            JSONObject head = new JSONObject(response);
            ByteCounter info = parseFlowInfo(head);
            SetCallbackHub.getInstance().dispatchResult(info);
        } catch (ApiException2 e) {
            e.printStackTrace();
            content = callback.getText(e);
            SetCallbackHub.getInstance().dispatchTextB(content);
        } catch (Exception e) {
            e.printStackTrace();
            text = callback.getService().getResources().getString(R.string.unknown_error);
            SetCallbackHub.getInstance().dispatchTextB(text);
        } finally {
            // Always runs, so TaskManager hears about success and failure alike.
            callback.onTaskFinished(tag);
        }
    }
}
