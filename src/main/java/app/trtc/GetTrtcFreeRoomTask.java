package app.trtc;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
 * Fetches the ids of free conference rooms from api/trtc/getFreeRoom, a request sent with no
 * parameters. parseFreeRooms reads the data field as a JSON array of strings, and run hands the
 * list to notifyTagList. A server error is turned into display text by the TaskManager and sent to
 * notifyTagEvent. Any other exception sends the request_failure string instead, and the tag is
 * reported in finally.
 */
public class GetTrtcFreeRoomTask extends BaseTask {
    private static final String TAG = "m8.a";
    private TaskManager listener;

    public GetTrtcFreeRoomTask(TaskManager service) {
        this.tag = AppUtils.sha1Key(GetTrtcFreeRoomTask.class);
        setCancelled(false);
        this.listener = service;
    }

    /**
     * The list is created before the code check, so a missing or "null" data field yields an empty
     * list rather than null. Listeners therefore always get a list on success.
     */
    private List<String> parseFreeRooms(JSONObject jsonResult) throws Exception {
        List<String> result = new ArrayList<String>();
        int code = Integer.valueOf(jsonResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String data = jsonResult.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            // Elements keep the server's order. For example, data ["r1","r2"] becomes the list r1,
            // r2.
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String one = array.getString(i);
                    result.add(one);
                }
            }
        }
        return result;
    }

    private String requestFreeRooms() throws Exception {
        String address = ApiEndpoints.resolveUrl("api/trtc/getFreeRoom");
        HttpClient apiClient = new HttpClient(listener.getService());
        Map<String, String> params = new HashMap<String, String>();
        String response = apiClient.getWithTicket(address, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetTRTCFreeRoomTask.run");
        try {
            String response = requestFreeRooms();
            List<String> result = parseFreeRooms(new JSONObject(response));
            ConferenceListenerRegistry.getInstance().notifyTagList(result);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // API errors get a message derived from the exception, while parse and network errors
            // get one fixed string.
            String msg = listener.getText(e);
            ConferenceListenerRegistry.getInstance().notifyTagEvent(msg);
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyTagEvent(listener.getContext().getString(R.string.request_failure));
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
