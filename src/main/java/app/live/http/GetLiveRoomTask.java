/*
 * Fetches the current live room of the logged-in account and publishes it with notifyPayload.
 * Parsing follows the same steps as CreateLiveRoomTask: reply code 0 is required, data is parsed
 * as nested JSON, a room is built only from a non-empty roomId, and tx and rx flows are added when
 * present. When no room comes back, a background thread asks the service to refresh the live room,
 * and null is still published. API errors, including the 10014 login-timeout case, and other
 * failures reach notifyMessage as text, and finally reports the tag finished.
 */
package app.live.http;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.LiveRoomInfo;
import app.model.RequestParam;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetLiveRoomTask extends BaseTask {
    private final static String TAG = "y7.e";

    private TaskManager host = null;

    public GetLiveRoomTask(TaskManager taskHost) {
        super();
        tag = AppUtils.sha1Key(GetLiveRoomTask.class);
        host = taskHost;
    }

    /**
     * refreshLiveRoom runs on a new, unnamed thread so that run does not wait for it. The thread
     * is started and never joined.
     */
    private void scheduleRefresh() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                host.getService().refreshLiveRoom();
            }
        })
                .start();
    }

    /**
     * Yields null when data is the string null or when roomId is absent or empty. That null is
     * what triggers scheduleRefresh in run.
     */
    private LiveRoomInfo parseRoom(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        LiveRoomInfo roomInfo = null;
        // A missing data key throws here, which counts as an unknown error rather than a null
        // room.
        String unknownError = json.getString(ResponseKey.Data.getValue());
        if (unknownError != null && !unknownError.trim()
                .equalsIgnoreCase("null")) {
            json = new JSONObject(unknownError);
            String roomId;
            if (json.has(RequestParam.roomId.getValue()) && (roomId = json.getString(RequestParam.roomId.getValue())) != null && !"".equals(roomId)) {
                roomInfo = new LiveRoomInfo();
                roomInfo.setRoomId(roomId);
            }
            if (roomInfo == null) {
                return null;
            }

            if (json.has(RequestParam.txflow.getValue())) {
                long tx_flow = json.getLong(RequestParam.txflow.getValue());
                roomInfo.setTxFlow(tx_flow);
            }
            if (json.has(RequestParam.rxflow.getValue())) {
                long rx_flow = json.getLong(RequestParam.rxflow.getValue());
                roomInfo.setRxFlow(rx_flow);
            }
        }
        return roomInfo;
    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.liveRoomUrl;

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        map.put(RequestParam.account.getValue(), accountId);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetLiveRoomTask.run");
        try {
            String str = sendRequest();
            JSONObject json = new JSONObject(str);
            LiveRoomInfo roomInfo = parseRoom(json);
            // The refresh is started before listeners are notified, but it runs concurrently, so
            // its effects may land before or after notifyPayload.
            if (roomInfo == null) {
                scheduleRefresh();
            }
            EventDispatcher3.getInstance().notifyPayload(roomInfo);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String unknownError;
            // Code 10014 is treated as an expired login: the service handles the timeout and
            // listeners get the login_outtime text.
            if (10014 == e.getCode()) {
                host.getService().handleLoginTimeout();
                unknownError = host.getContext().getString(R.string.login_outtime);
            } else {
                unknownError = host.getText(e);
            }
            EventDispatcher3.getInstance().notifyMessage(unknownError);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyMessage(unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
