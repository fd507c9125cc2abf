/*
 * Tells the server that a third-party stream push has started or stopped. sendRequest chooses the
 * start or stop endpoint from the ControlState and copies its fields into form parameters. It adds
 * the optional device id and last account, plus the encoder bitrate and resolution when the
 * service exists, and posts them with postForm. checkResponse treats any non-zero code as failure.
 * run prints every error and always notifies the host at the end.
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

public class ReportThirdPushStreamTask extends BaseTask {

    /**
     * Two constants, start and stop, declared inside this task.
     */
    public enum ThirdPushStreamState {
        start, stop
    }

    private static final String TAG = "v7.e";

    private TaskManager host;

    private ControlState pushInfo;

    public ReportThirdPushStreamTask(TaskManager taskHost, ControlState pushInfo) {
        // The tag is built from the class, the device id and the state name, and it is the key
        // passed to host.onTaskFinished.
        this.tag = AppUtils.sha1Key(ReportThirdPushStreamTask.class, pushInfo.getDeviceId(), pushInfo.getState().name());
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
        // States other than start and stop are sent to the stop endpoint.
        switch (pushInfo.getState()) {
        case start:
            url = ApiEndpoints.resolveUrl("api/startThirdPushStream");
            break;
        case stop:
            url = ApiEndpoints.resolveUrl("api/stopThirdPushStream");
            break;
        default:
            url = ApiEndpoints.resolveUrl("api/stopThirdPushStream");
            break;
        }
        Map<String, String> params = new HashMap<>();
        // The ControlState fields map onto these request names: deviceId to streamId, roomId to
        // url, streamName to roomUrl and message to pid. A null field is simply left out, and the
        // room id goes in as-is.
        if (pushInfo.getDeviceId() != null) {
            params.put("streamId", pushInfo.getDeviceId());
        }
        if (pushInfo.getRoomId() != null) {
            params.put("url", pushInfo.getRoomId());
        }
        if (pushInfo.getStreamName() != null) {
            params.put("roomUrl", pushInfo.getStreamName());
        }
        if (pushInfo.getMessage() != null) {
            params.put("pid", pushInfo.getMessage());
        }
        // did is sent only when the app config allows reporting the device id.
        if (AppConfig.shouldReportDeviceId()) {
            String deviceId = DeviceInfo2.getDeviceId(host.getContext());
            params.put("did", deviceId);
        }
        // The account is URL-encoded as UTF-8, so "a b@x" becomes "a+b%40x"; any failure here only
        // leaves out the account.
        try {
            String account = PrefsStore.loadStringWithDefault("SP_LAST_ACCOUNT", null);
            if (account != null) {
                params.put("account", URLEncoder.encode(account, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SnService service = SnApplication.getInstance().getSnService();
        // Encoder settings are added only when the service exists; resolution is width*height, for
        // example "1280*720".
        if (service != null) {
            EncoderConfig config = service.getEncoderConfig();
            params.put("bitrate", config.getBitrateKb() + "");
            params.put("resolution", config.getEncodeWidth() + "*" + config.getEncodeHeight());

        }
        HttpClient client =new HttpClient(host.getService());
        // Sent with postForm, whereas the other report tasks use postKeyValue or request.
        return client.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportThiPushStreamLogTask.run");
        try {
            // A network error, a malformed reply and a non-zero code all end in the catch blocks,
            // and the finally block then releases the tag.
            String resp = sendRequest();
            checkResponse(resp);
        } catch (ApiException2 e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
