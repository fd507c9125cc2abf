package app.trtc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.dispatch.EventDispatcher;

import app.listener.ConferenceListenerRegistry;

import account.ContentInfo;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Looks up one user's names at api/trtc/userInfo by user id. It copies username into the summary
 * and name into the author of a ContentInfo. On success, run sends the user id and info to
 * ConferenceListenerRegistry.notifyAudioData, and the author to EventDispatcher.notifyPeerLeft.
 * Every failure, including an empty data field, sends null to notifyAudioEvent and to
 * notifyPeerJoined for the same user id. The tag is reported in finally.
 */
public class GetTrtcUserInfoTask extends BaseTask {
    private static final String TAG = "m8.c";
    private TaskManager listener;
    private String userId = null;
    private String displayName = null;

    public GetTrtcUserInfoTask(TaskManager service, String userSession) {
        // The user id is part of the tag, so lookups for different users get different tags.
        this.tag = AppUtils.sha1Key(GetTrtcUserInfoTask.class, userSession);
        setCancelled(false);
        this.listener = service;
        this.userId = userSession;
    }

    private ContentInfo parseUserInfo(JSONObject jsonResult) throws Exception {
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        // A missing data key and a literal "null" both produce a null ContentInfo.
        String data = jsonResult.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            ContentInfo ui = new ContentInfo();
            ui.setSummary(dataJson.optString("username"));
            ui.setAuthor(dataJson.optString("name"));
            return ui;
        }
        return null;
    }

    private String requestUserInfo() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/userInfo");
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", userId);
        String response = apiClient.getWithTicket(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetTRTCUserInfoTask.run");
        try {
            String response = requestUserInfo();
            ContentInfo ui = parseUserInfo(new JSONObject(response));
            // Throwing here routes empty data to the same null notifications as a network or API
            // failure.
            if (ui == null) {
                throw new Exception("user info data is empty");
            }
            // The registry is told before the dispatcher, and the dispatcher gets only the author
            // string.
            ConferenceListenerRegistry.getInstance().notifyAudioData(userId, ui);
            EventDispatcher.getInstance().notifyPeerLeft(userId, ui.getAuthor());
        } catch (ApiException2 e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyAudioEvent(userId, null);
            EventDispatcher.getInstance().notifyPeerJoined(userId, null);
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyAudioEvent(userId, null);
            EventDispatcher.getInstance().notifyPeerJoined(userId, null);
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
