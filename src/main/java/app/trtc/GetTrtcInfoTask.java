package app.trtc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.ConferenceListenerRegistry;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Fetches the real-time call credentials (SDK app id, user signature and user id) from
 * api/trtc/info. parseInfo stores them in fields, and run then passes the three to
 * notifyPicTriple, so parsing must come before the notify. Both API errors and other exceptions
 * send notifyPicEvent with null, and the tag is reported in finally.
 */
public class GetTrtcInfoTask extends BaseTask {
    private static final String TAG = "m8.b";
    private TaskManager listener;
    /**
     * These start null. When data is missing-as-"null", parseInfo leaves them untouched and run
     * notifies with nulls.
     */
    private String sdkAppId = null;
    private String userSig = null;
    private String userId = null;

    public GetTrtcInfoTask(TaskManager service) {
        this.tag = AppUtils.sha1Key(GetTrtcInfoTask.class);
        setCancelled(false);
        this.listener = service;
    }

    private void parseInfo(JSONObject jsonResult) throws Exception {
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        // getString here means a reply without a data key throws and is reported as a failure.
        String data = jsonResult.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            // optString gives an empty string, not null, for a key absent from data.
            sdkAppId = dataJson.optString("sdkAppID");
            userSig = dataJson.optString("userSig");
            userId = dataJson.optString("userID");
        }
    }

    private String requestInfo() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/info");
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        String response = apiClient.getWithTicket(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetTRTCInfoTask.run");
        try {
            String response = requestInfo();
            parseInfo(new JSONObject(response));
            // The argument order is app id, user id, signature, which differs from the order the
            // fields are parsed in.
            ConferenceListenerRegistry.getInstance().notifyPicTriple(sdkAppId, userId, userSig);
        } catch (ApiException2 e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyPicEvent(null);
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyPicEvent(null);
        } finally {
            listener.onTaskFinished(tag);
        }
    }

}
