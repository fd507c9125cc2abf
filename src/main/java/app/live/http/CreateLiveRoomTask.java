/*
 * Asks the server to create a live room for the logged-in account and delivers the resulting
 * LiveRoomInfo through EventDispatcher3. run posts the account id. parseRoom then checks the reply
 * code and reads roomId, plus optional tx and rx flow values, from the nested data object. A
 * successful reply passes the room, which may be null, to notifyData. Failures go to notifyCode as
 * a message, and API code 10014 also triggers the service's login-timeout handling. onTaskFinished
 * is called with the tag in finally.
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

public class CreateLiveRoomTask extends BaseTask {
    private final static String TAG = "y7.c";

    private TaskManager host = null;

    public CreateLiveRoomTask(TaskManager taskHost) {
        super();
        tag = AppUtils.sha1Key(CreateLiveRoomTask.class);
        host = taskHost;
    }

    /**
     * Returns null when data is the literal string null in any case, or when roomId is missing or
     * empty. Flow fields are read only after a room object exists.
     */
    private LiveRoomInfo parseRoom(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        LiveRoomInfo roomInfo = null;
        // Data is read as a string and parsed a second time because it holds a nested JSON object.
        // A missing data key makes getString throw, which run reports as an unknown error.
        String unknownError = json.getString(ResponseKey.Data.getValue());
        if (unknownError != null && !unknownError.trim()
                .equalsIgnoreCase("null")) {
            json = new JSONObject(unknownError);
            String label;
            // The assignment inside the condition keeps the roomId for use below. An empty string
            // is treated the same as a missing id.
            if (json.has(RequestParam.roomId.getValue()) && (label = json.getString(RequestParam.roomId.getValue())) != null && !"".equals(label)) {
                roomInfo = new LiveRoomInfo();
                roomInfo.setRoomId(label);
            }
            if (roomInfo == null) {
                return null;
            }

            // tx and rx flows are optional. getLong throws if a present value is not numeric,
            // which fails the whole task.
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
        String url = app.http.ApiEndpoints.createLiveRoomUrl;

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        map.put(RequestParam.account.getValue(), accountId);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:CreateLiveRoomTask.run");
        try {
            String mlp = sendRequest();
            JSONObject json = new JSONObject(mlp);
            LiveRoomInfo roomInfo = parseRoom(json);
            EventDispatcher3.getInstance().notifyData(roomInfo);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String unknownError;
            // Code 10014 is handled as an expired login: the service is told first, and listeners
            // get the login_outtime string instead of the server's text.
            if (10014 == e.getCode()) {
                host.getService().handleLoginTimeout();
                unknownError = host.getContext().getString(R.string.login_outtime);
            } else {
                unknownError = host.getText(e);
            }
            EventDispatcher3.getInstance().notifyCode(unknownError);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyCode(unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
