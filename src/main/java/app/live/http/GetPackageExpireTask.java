/*
 * Asks the server for this device's package expiry and publishes a PackageInfoState. The request
 * sends only the device id, under the sn key, with no account id. parseExpire requires code 0.
 * When data is present it fills expireTime, sn and an integer state mapped through
 * PackageInfoState.State.fromInt. A parsed state goes to notifyDetail. Absent data, API errors and
 * other failures go to notifyTag, carrying request_failure, the host's error text or unknown_error
 * respectively.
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
import app.model.PackageInfoState;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetPackageExpireTask extends BaseTask {
    private final static String TAG = "y7.g";

    private TaskManager host = null;

    public GetPackageExpireTask(TaskManager taskHost) {
        super();
        tag = AppUtils.sha1Key(GetPackageExpireTask.class);
        host = taskHost;
    }

    private PackageInfoState parseExpire(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        // Stays null when data is the string null in any case, and run reports that null as a
        // request failure.
        PackageInfoState packageInfoState = null;
        String unknownError = json.getString(ResponseKey.Data.getValue());
        if (unknownError != null && !unknownError.trim()
                .equalsIgnoreCase("null")) {
            packageInfoState = new PackageInfoState();
            JSONObject obj = new JSONObject(unknownError);
            // optLong, optString and optInt fall back to 0, an empty string and 0 for missing
            // fields, so partial data still produces an object. For example, data holding only sn
            // gives expireTime 0 and the state that fromInt returns for 0.
            long expire = obj.optLong("expireTime");
            packageInfoState.setExpireTime(expire);
            String sn = obj.optString("sn");
            packageInfoState.setSn(sn);
            int state = obj.optInt("state");
            PackageInfoState.State extractedState = PackageInfoState.State.fromInt(state);
            packageInfoState.setState(extractedState);
        }
        return packageInfoState;
    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.resolveUrl("api/getPackageExpire");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String did = DeviceInfo2.getDeviceId(host.getContext());
        // The device id is sent as sn, with no account id, so the result follows the device and
        // not the user.
        map.put("sn", did);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetPackageInfoExpireTask.run");
        try {
            String s = sendRequest();
            JSONObject json = new JSONObject(s);
            PackageInfoState packageInfoState = parseExpire(json);
            // Null here means the reply had code 0 but no data, which is reported as a failure
            // rather than as success.
            if (packageInfoState != null) {
                EventDispatcher3.getInstance().notifyDetail(packageInfoState);
            } else {
                String rf = host.getService().getResources().getString(R.string.request_failure);
                EventDispatcher3.getInstance().notifyTag(rf);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String c = host.getText(e);
            EventDispatcher3.getInstance().notifyTag(c);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyTag(unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
