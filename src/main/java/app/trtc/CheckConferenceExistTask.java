/*
 * Checks whether a conference room exists on the server and reports the result through
 * ConferenceListenerRegistry. run requests api/trtc/getRoom with the room id and parses the JSON
 * envelope into a ConferenceInfo. It then calls notifyStreamInfo with true and that result. Server
 * code 31000102 becomes a room-full text sent with notifyStreamEvent, and every other failure
 * sends notifyStreamInfo with false and null. The finally block reports the task's tag to the
 * TaskManager whatever the outcome.
 */
package app.trtc;

import com.hm.live.R;
import com.sn.stream.model.conference.ConferenceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.audio.type.VideoQuality;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.ConferenceListenerRegistry;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class CheckConferenceExistTask extends BaseTask {
    private static final String TAG = "m8.d";
    private TaskManager listener;
    private String roomId = null;

    public CheckConferenceExistTask(TaskManager service, String roomId) {
        // The tag is derived from the class alone, so it does not vary with the room id being
        // checked.
        this.tag = AppUtils.sha1Key(CheckConferenceExistTask.class);
        setCancelled(false);
        this.listener = service;
        this.roomId = roomId;
    }

    /**
     * The code field is trimmed and parsed as an int, so a non-numeric code throws
     * NumberFormatException, which run treats as a generic failure. A non-zero code raises
     * ApiException2 carrying the server message and code.
     */
    private ConferenceInfo parseConferenceInfo(JSONObject jsonResult) throws Exception {
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        // optString with a null default means a missing data key is treated like a literal "null".
        // Both end in a null result, which run still reports as success.
        String data = jsonResult.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            JSONObject element = dataJson.getJSONObject("element");
            ConferenceInfo result = new ConferenceInfo();
            result.setConferenceId(element.optString("roomId"));
            // When the room carries no resolution, "720p" is used as the code.
            VideoQuality vq = VideoQuality.fromCodeHighQuality(element.optString("resolution", "720p"));
            result.setMode(vq);
            // expiredTime is added to the local clock as an offset. For example, an expiredTime of
            // 60000 gives a timestamp of now plus 60000, and a missing value gives just now.
            result.setTimestamp(System.currentTimeMillis() + element.optLong("expiredTime", 0));
            return result;
        }
        return null;
    }

    private String requestRoomInfo() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/getRoom");
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        String response = apiClient.getWithTicket(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:TRTCCheckConferenceExistTask.run");
        try {
            String response = requestRoomInfo();
            ConferenceInfo result = parseConferenceInfo(new JSONObject(response));
            ConferenceListenerRegistry.getInstance().notifyStreamInfo(roomId, true, result);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // Only this code gets its own room-full message; any other API code reports the room
            // as not found.
            if (e.getCode() == 31000102) {
                ConferenceListenerRegistry.getInstance().notifyStreamEvent(roomId, listener.getContext().getString(R.string.http_error_room_full));
            } else {
                ConferenceListenerRegistry.getInstance().notifyStreamInfo(roomId, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyStreamInfo(roomId, false, null);
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
