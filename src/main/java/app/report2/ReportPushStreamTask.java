/*
 * Reports the start or stop of a stream push to the server as a background task. sendRequest picks
 * the start or stop endpoint from the ControlState, fills key-value parameters from it, from the
 * optional device id and last account, and from the encoder settings when the service exists. It
 * then posts them; checkResponse rejects any non-zero code. Errors are only printed, and run
 * always ends by notifying the host.
 */
package app.report2;

import account.ControlState;
import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.stream.EncoderConfig;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportPushStreamTask extends BaseTask {

    private static final String TAG = "v7.d";

    private TaskManager host;

    private ControlState pushInfo;

    public ReportPushStreamTask(TaskManager taskHost, ControlState pushInfo) {
        // The tag is built from the class, the device id and the state name, and it is handed back
        // to host.onTaskFinished when run ends.
        this.tag = AppUtils.sha1Key(ReportPushStreamTask.class, pushInfo.getDeviceId(), pushInfo.getState().name());
        this.host = taskHost;
        this.pushInfo = pushInfo;
    }

    private void checkResponse(String responseStr) throws Exception {
        JSONObject body = new JSONObject(responseStr);
        int code = Integer.valueOf(body.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = body.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

    }

    private String sendRequest() throws Exception {
        String url;
        // Any state other than start or stop falls through to the stop endpoint.
        switch (pushInfo.getState()) {
        case start:
            url = ApiEndpoints.resolveUrl("api/reportPushStreamInfoStart");
            break;
        case stop:
            url = ApiEndpoints.resolveUrl("api/reportPushStreamInfoStop");
            break;
        default:
            url = ApiEndpoints.resolveUrl("api/reportPushStreamInfoStop");
            break;
        }
        Map<String, String> params = new HashMap<>();
        // The device id is sent as streamId and the URL-encoded room id as url; each is left out
        // when null.
        if (pushInfo.getDeviceId() != null) {
            params.put("streamId", pushInfo.getDeviceId());
        }
        if (pushInfo.getRoomId() != null) {
            params.put("url", URLEncoder.encode(pushInfo.getRoomId(), "UTF-8"));
        }
        if (AppConfig.shouldReportDeviceId()) {
            String deviceId = DeviceInfo2.getDeviceId(host.getContext());
            params.put("did", deviceId);
        }
        // A failure loading or encoding the account only drops that parameter; the report is still
        // posted.
        try {
            String account = PrefsStore.loadStringWithDefault("SP_LAST_ACCOUNT", null);
            if (account != null) {
                params.put("account", URLEncoder.encode(account, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SnService service = SnApplication.getInstance().getSnService();
        // Bitrate and resolution are added only while the service exists; without it the report
        // goes out without them.
        if (service != null) {
            EncoderConfig config = service.getEncoderConfig();
            params.put("bitrate", config.getBitrateKb() + "");
            // Resolution is width and height joined by an asterisk, so 1280 by 720 is sent as
            // "1280*720".
            params.put("resolution", config.getEncodeWidth() + "*" + config.getEncodeHeight());

        }
        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportPushStreamLogTask.run");
        try {
            // sendRequest and checkResponse share one try, so a network error and a rejected code
            // are both just printed.
            String resp = sendRequest();
            checkResponse(resp);
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
