package app.trtc;

import com.hm.live.R;
import com.sn.stream.model.conference.ConferenceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.audio.type.VideoQuality;

import app.config2.AppConfig;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.ConferenceListenerRegistry;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Asks the server to create a conference room at a given VideoQuality and announces the new room.
 * requestCreateRoom picks the createRoom or createRoomEx endpoint from an AppConfig flag and sends
 * the quality's label. parseCreatedRoom turns the reply into a ConferenceInfo. On success, run
 * first tells the service the new room id and then broadcasts the info through
 * ConferenceListenerRegistry. Server code 31000106 forwards the server message to
 * notifyMemberLeft. Other failures send the request_failure text to notifyMemberEvent, and the tag
 * is always reported in finally.
 */
public class CreateConferenceTask extends BaseTask {
    private static final String TAG = "m8.e";
    private TaskManager listener;
    private VideoQuality resolution = null;

    public CreateConferenceTask(TaskManager service, VideoQuality resolution1) {
        this.tag = AppUtils.sha1Key(CreateConferenceTask.class);
        setCancelled(false);
        this.listener = service;
        this.resolution = resolution1;
    }

    /**
     * Unlike the room lookup, data is read with getString, so a reply without a data key throws
     * JSONException and takes the generic failure path.
     */
    private ConferenceInfo parseCreatedRoom(JSONObject jsonResult) throws Exception {
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String data = jsonResult.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            JSONObject element = dataJson.getJSONObject("element");
            ConferenceInfo result = new ConferenceInfo();
            result.setConferenceId(element.optString("roomId"));
            // The mode is the quality that was requested, not anything read from the reply.
            result.setMode(resolution);
            // expiredTime is an offset added to the current clock. An expiredTime of 30000 gives
            // now plus 30000, and a missing value gives now.
            result.setTimestamp(System.currentTimeMillis() + element.optLong("expiredTime", 0));
            return result;
        }
        return null;
    }

    private String requestCreateRoom() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/createRoom");
        // When the flag is set, the Ex endpoint replaces the default one; only one request is ever
        // sent.
        if (AppConfig.isCreateRoomExEnabled()) {
            address = ApiEndpoints.resolveUrl("api/trtc/createRoomEx");
        }
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        // resolution must be non-null here; a null quality throws, and run reports it as a request
        // failure.
        params.put("resolution", resolution.getLabel());
        String response = apiClient.getWithTicket(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:TRTCCreateConferenceTask.run");
        try {
            String response = requestCreateRoom();
            ConferenceInfo result = parseCreatedRoom(new JSONObject(response));
            // When data was "null" the parsed result is null, so this dereference throws and the
            // generic catch reports request_failure instead of a room.
            listener.getService().onRoomCreated(result.getConferenceId());
            ConferenceListenerRegistry.getInstance().notifyConferenceInfo(result);
        } catch (ApiException2 e) {
            if (e.getCode() == 31000106) {
                ConferenceListenerRegistry.getInstance().notifyMemberLeft(e.getMessage());
            } else {
                ConferenceListenerRegistry.getInstance().notifyMemberEvent(listener.getService().getResources().getString(R.string.request_failure));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyMemberEvent(listener.getService().getResources().getString(R.string.request_failure));
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
