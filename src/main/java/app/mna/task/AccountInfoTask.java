/*
 * Fetches account credentials (data key, device id, signature) with a signed GET and hands the
 * parsed AccountInfo, or an error text, to SetCallbackHub. run chains the request, the envelope
 * parse and the dispatch, and tells TaskManager the task is finished in every outcome.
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

import app.stats.AccountInfo;

import app.util2.DeviceInfo2;
import app.util3.HmLogger;

public class AccountInfoTask extends BaseTask {
    private static final String LOG_TAG = "a8.c";

    private TaskManager callback;

    public AccountInfoTask(TaskManager cb) {
        callback = cb;
    }

    /**
     * The code field is read as a trimmed integer, and any non-zero code throws ApiException2 with
     * the server's message. A missing data field or the literal text "null" yields a null
     * AccountInfo, which run dispatches as is.
     */
    private AccountInfo parseAccountInfo(JSONObject head) throws Exception {
        AccountInfo account = null;
        int code = Integer.valueOf(head.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = head.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        } else {
            String data = head.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
            if (data == null || data.trim().equalsIgnoreCase("null")) {
                return account;
            }
            JSONObject dataObject = new JSONObject(data);
            JSONObject mna = dataObject.optJSONObject("mna");
            account = new AccountInfo();
            // optString gives an empty string for any field missing from the mna object.
            account.setDataKey(mna.optString("dataKey"));
            account.setDeviceId(mna.optString("deviceId"));
            account.setSignature(mna.optString("signature"));
            return account;
        }
    }

    /**
     * The device id is sent only when AppConfig allows it; if it cannot be read, the request is
     * still sent without it.
     */
    private String requestAccountInfo() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/mna/getAppDataKey");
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
        HmLogger.logDebug(LOG_TAG, "HTTPTask:GetMpAccInfoTask.run");
        try {
            String response = requestAccountInfo();
            JSONObject head = new JSONObject(response);
            AccountInfo info = parseAccountInfo(head);
            SetCallbackHub.getInstance().dispatchInfo(info);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String msg = callback.getText(e);
            SetCallbackHub.getInstance().dispatchTextC(msg);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = callback.getService().getResources().getString(R.string.unknown_error);
            SetCallbackHub.getInstance().dispatchTextC(msg);
        } finally {
            // Runs on success and on both error paths, so TaskManager always learns the task
            // ended.
            callback.onTaskFinished(tag);
        }
    }
}
