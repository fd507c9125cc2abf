package app.trtc;

import com.hm.live.R;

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
 * Leaves a conference room by POSTing the room id as a form to api/trtc/exitRoom. checkExit only
 * checks the reply's code. On success, run tells the service which room was exited and then calls
 * notifyMessageText with the room id. Any exception, including a non-zero API code, sends the
 * request_failure text to notifyMessageEvent, and the tag is reported in finally.
 */
public class DeleteConferenceTask extends BaseTask {
    private static final String TAG = "m8.f";
    private TaskManager listener;
    private String roomId = null;

    public DeleteConferenceTask(TaskManager service, String roomId) {
        this.tag = AppUtils.sha1Key(DeleteConferenceTask.class);
        setCancelled(false);
        this.listener = service;
        this.roomId = roomId;
    }

    /**
     * The data value is read but not used. Because it uses getString, a reply without a data key
     * still throws and counts as a failure.
     */
    private void checkExit(JSONObject jsonResult) throws Exception {
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String data = jsonResult.getString(ApiEndpoints.ResponseKey.Data.getValue());
    }

    private String requestExitRoom() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/exitRoom");
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        // This is a form POST, whereas the other room calls use getWithTicket.
        String response = apiClient.postForm(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:TRTCDeleteConferenceTask.run");
        try {
            String response = requestExitRoom();
            checkExit(new JSONObject(response));
            // The service is notified before the registry listeners, so by the time listeners hear
            // of the exit the service has already handled it.
            listener.getService().onRoomExited(roomId);
            ConferenceListenerRegistry.getInstance().notifyMessageText(roomId);
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyMessageEvent(roomId, listener.getService().getResources().getString(R.string.request_failure));
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
