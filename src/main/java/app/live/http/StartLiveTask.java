package app.live.http;

import com.hm.live.R;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import flow.FlowItem;
import app.model.RequestParam;

/**
 * Task responsible for initiating a live streaming session by sending a start request
 * to the server. Once successful, the response is parsed into a FlowItem and dispatched
 * via EventDispatcher. Errors are reported with localized messages.
 */
public class StartLiveTask extends BaseTask {

    private static final String TAG = "y7.m";
    private TaskManager host;

    /**
     * Creates a new task instance with a unique identifier for tracking purposes.
     */
    public StartLiveTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(StartLiveTask.class);
        this.host = host;
    }

    /**
     * Parses the response returned from the backend when starting a live session.
     * It extracts room metadata including room ID, stream ID, and stream URLs (MLP and RTMP).
     *
     * @param jb The JSON root object returned by the server.
     * @return A FlowItem containing the room and stream details, or null if data is missing.
     * @throws Exception If the response contains an error code or malformed data.
     */
    private FlowItem doParseJson(JSONObject jb) throws Exception {
        // The code is trimmed and parsed from its text form, and the message must be present even
        // on success.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = jb.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        FlowItem item = null;
        if ((data != null) && !data.trim().equalsIgnoreCase("null")) {
            JSONObject jbItem = new JSONObject(data);

            String v = null;
            // A room id must be present and non-empty, otherwise null is returned and the
            // remaining fields are not read. A JSON null room id reads as the text "null" and
            // passes.
            if (jbItem.has(RequestParam.roomId.getKey()) && ((v = jbItem.getString(RequestParam.roomId.getKey())) != null) && !"".equals(v)) {
                item = new FlowItem();
                item.setRoomId(v);
            }

            if (item == null) {
                return null;
            }

            // The stream id and both addresses are optional. A missing key leaves its field unset.
            if (jbItem.has(RequestParam.streamId.getKey())) {
                item.setStreamId(jbItem.getString(RequestParam.streamId.getKey()));
            }

            if (jbItem.has(RequestParam.mlpAddr.getKey())) {
                item.setMlpAddr(jbItem.getString(RequestParam.mlpAddr.getKey()));
            }

            if (jbItem.has(RequestParam.rtmpAddr.getKey())) {
                item.setRtmpAddr(jbItem.getString(RequestParam.rtmpAddr.getKey()));
            }

            return item;

        }
        return null;
    }

    /**
     * Sends a request to start the live stream.
     * The request includes the current user's account identifier.
     *
     * @return Raw JSON response as string from the server.
     * @throws Exception If the request fails.
     */
    private String doBuildRequest() throws Exception {
        String url = ApiEndpoints.startLiveUrl;
        HttpClient hc = new HttpClient(host.getService());
        HashMap<String, String> p = new HashMap<String, String>();

        // Only the account is sent with the start request.
        p.put(RequestParam.account.getKey(), LoginManager.getInstance(host.getContext()).getUserId());

        return hc.postForm(url, p);
    }

    /**
     * The main method executed when the task runs.
     * It performs the following steps:
     * 1. Sends the start live request.
     * 2. Parses the JSON response into a FlowItem.
     * 3. Dispatches the parsed item via `notifyFrameEvent`.
     * On error, shows appropriate status text through `notifyStatusText`.
     * Notifies task completion in the `finally` block.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:StartLiveTask.run");
        try {
            String resp = doBuildRequest();
            JSONObject jb = new JSONObject(resp);
            FlowItem info = doParseJson(jb);
            // info is null when data or the room id was missing, and it is dispatched anyway.
            EventDispatcher3.getInstance().notifyFrameEvent(info);
        } catch (ApiException2 e) {
            e.printStackTrace();
            e.getCode();
            final String m = host.getText(e);
            // Both failure paths report through notifyStatusText. notifyFrameEvent is reached only
            // after a zero code.
            EventDispatcher3.getInstance().notifyStatusText(m);
        } catch (Exception e) {
            e.printStackTrace();
            final String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyStatusText(m);
        } finally {
            // This runs on every path, so the host always learns the task is done.
            this.host.onTaskFinished(tag);
        }
    }
}
