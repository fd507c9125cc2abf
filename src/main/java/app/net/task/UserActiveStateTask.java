/*
 * Asks the server whether a user, given by phone and/or openid, is active, and reports the outcome
 * through ListenerRegistry. run posts the request built by fetchActiveState, parses the reply with
 * parseUser, and compares the reply's ticket with the one LoginManager holds. host supplies the
 * context, the service and error text, and is told in finally that the task has ended.
 */
package app.net.task;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.StreamInfo;
import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class UserActiveStateTask extends BaseTask {
    private static final String TAG = "d7.i";

    private TaskManager host;
    private String phone;
    private String openid;

    /**
     * The tag is derived from the class, phone and openid, so two tasks for the same pair share
     * it; the same tag is passed to onTaskFinished when run ends.
     */
    public UserActiveStateTask(TaskManager provider, String phone, String openid) {
        tag = AppUtils.sha1Key(UserActiveStateTask.class, phone, openid);
        setCancelled(false);

        this.host = provider;
        this.phone = phone;
        this.openid = openid;
    }

    /**
     * Throws ApiException2 with the server message when the trimmed code is not 0, so " 0 " passes
     * and "3" throws; a non-numeric code fails with NumberFormatException. Returns null when data
     * reads null or has no element object.
     */
    private StreamInfo parseUser(JSONObject root) throws Exception {
        String code = root.getString(ResponseKey.Code.getValue());
        int errorCode = Integer.valueOf(code.trim());
        String msg = root.getString(ResponseKey.Message.getValue());
        if (errorCode != 0) {
            throw new ApiException2(msg, errorCode);
        }

        String data = root.optString(ResponseKey.Data.getValue(), null);
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return null;
        }

        JSONObject obj = new JSONObject(data);
        JSONObject object = obj.optJSONObject("element");
        if (object == null) {
            return null;
        }
        // StreamInfo slots hold this reply's fields: ticket goes to title, uid to cover, time to
        // startTime, device to url, curAgent to pullUrl and appType to pushUrl. Missing strings
        // become empty and a missing time becomes 0.
        StreamInfo info = new StreamInfo();
        info.setTitle(object.optString("ticket"));
        info.setCover(object.optString("uid"));
        info.setStartTime(object.optLong("time"));
        info.setUrl(object.optString("device"));
        info.setPullUrl(object.optString("curAgent"));
        info.setPushUrl(object.optString("appType"));
        return info;
    }

    private String fetchActiveState() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("view/isActiveUser");
        Map<String, String> params = new HashMap<String, String>();
        // phone and openid are each optional, and a null one is left out of the request.
        if (phone != null) {
            params.put("phone", phone);
        }

        if (openid != null) {
            params.put("openid", openid);
        }

        try {
            String device = Build.BRAND + "-" + DeviceInfo2.getDeviceProductName();
            device = URLEncoder.encode(device, "UTF-8");
            params.put("device", device);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // did is added only when the encrypted-id flag is on and queryEncryptedId returns
        // non-null; any failure here is printed and the request goes on without it.
        if (AppConfig.isEncryptedDeviceIdEnabled()) {
            try {
                String uuid = DeviceInfo2.queryEncryptedId(host.getContext());
                if (uuid != null) {
                    uuid = URLEncoder.encode(uuid, "UTF-8");
                    params.put("did", uuid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetUserActiveStateTask.run");
        try {
            // Get UserActiveState
            String response = fetchActiveState();
            HmLogger.logDebug(TAG, "response received");
            JSONObject responseObj = new JSONObject(response);
            StreamInfo info = parseUser(responseObj);
            // Example: a local ticket abc and a reply ticket abc report null. A reply ticket xyz,
            // a null parse result, or no local ticket all report info as parsed.
            if (info != null) {
                LoginManager loginManager = LoginManager.getInstance(host.getContext());
                String ticket = loginManager.getTicket();
                if (ticket != null) {
                    String tck = info.getTitle();
                    if (ticket.equals(tck)) {
                        ListenerRegistry.getInstance().notifyDetail(phone, openid, null);
                        return;
                    }
                }
            }
            ListenerRegistry.getInstance().notifyDetail(phone, openid, info);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = host.getText(e);
            ListenerRegistry.getInstance().notifyChange(phone, openid, message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyChange(phone, openid, message);
            return;
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
