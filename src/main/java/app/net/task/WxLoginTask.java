/*
 * Logs a user in with an openid and an optional access token, then switches the app to that user.
 * run posts the login request built by requestWxLogin, and parseLoginResult reads ids, the ticket
 * and messaging settings into fields. saveLoginState persists them to preferences and
 * LoginManager. run then closes the user database, tells the service the user changed, and
 * broadcasts the new settings through ListenerRegistry. Errors are reported with notifyPage, and
 * the host is told when the task ends.
 */
package app.net.task;

import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Build;

import com.hm.live.R;
import com.hm.live.greendao.dao.GreenDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import account.MediaInfo2;
import app.config2.AppConfig;
import app.config2.LoginType;
import app.config2.PrefKey;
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
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

public class WxLoginTask extends BaseTask {
    private static final String TAG = "d7.j0";
    private TaskManager host;
    private String openid;
    private String accessToken;
    private String unid;
    private String ticket;
    private String timeStamp;
    /**
     * These fields are written by parseLoginResult and read afterwards by saveLoginState and run,
     * so those steps must run in that order.
     */
    private String mqAddress = null;
    private String debugTopic = null;
    private String sip;
    private String sipAddress;
    private String mqQueue = null;
    private MediaInfo2 mqttInfo = null;

    public WxLoginTask(TaskManager c, String openid, String accessToken) {
        tag = AppUtils.sha1Key(WxLoginTask.class, openid, accessToken);
        setCancelled(false);

        this.host = c;
        this.openid = openid;
        this.accessToken = accessToken;
    }

    /**
     * openid is required, because URLEncoder throws on null and that fails the whole login, while
     * a null accessToken is simply left out.
     */
    private String requestWxLogin() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/wxLogin");
        Map<String, String> params = new HashMap<String, String>();
        String uuid = URLEncoder.encode(openid, "UTF-8");
        params.put("openid", uuid);

        if (accessToken != null) {
            uuid = URLEncoder.encode(accessToken, "UTF-8");
            params.put("access_token", uuid);
        }

        try {
            String device = Build.BRAND + "-" + DeviceInfo2.getDeviceProductName();
            device = URLEncoder.encode(device, "UTF-8");
            params.put("device", device);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // sign is a digest from Md5Hasher over the app's signature bytes, and it is omitted when
        // no signature is found.
        Signature sig = AppUtils.getAppSignature(host.getContext());
        if (sig != null) {
            String md5 = Md5Hasher.getInstance().digestBytes(sig.toByteArray());
            params.put("sign", md5);
        }

        // Each optional extra (did, appName, appVersion) sits in its own try, so a failure there
        // drops only that parameter.
        if (AppConfig.isEncryptedDeviceIdEnabled()) {
            try {
                String did = DeviceInfo2.queryEncryptedId(host.getContext());
                if (did != null) {
                    did = URLEncoder.encode(did, "UTF-8");
                    params.put("did", did);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String appName = host.getContext().getString(R.string.app_name);
            appName = URLEncoder.encode(appName, "UTF-8");
            params.put("appName", appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String version = HttpClient.resolveDeviceKey(host.getContext());
            version = URLEncoder.encode(version, "UTF-8");
            params.put("appVersion", version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    /**
     * Unlike the sibling tasks, missing or null data is an error here: getString throws when the
     * key is absent, and a data value reading null raises JSONException.
     */
    private void parseLoginResult(JSONObject json) throws Exception {
        String codeString = json.getString(ResponseKey.Code.getValue());
        int code = Integer.valueOf(codeString.trim());
        String msg = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = json.getString(ResponseKey.Data.getValue());
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            throw new JSONException("Login response has no data");
        }

        JSONObject object = new JSONObject(data);
        if (object.has("unid")) {
            unid = object.getString("unid");
        }
        if (object.has("ticket")) {
            ticket = object.getString("ticket");
        }
        if (object.has("timeStamp")) {
            timeStamp = object.getString("timeStamp");
        }

        // mqSSLAddress wins over mqAddress when both are present.
        if (object.has("mqSSLAddress")) {
            mqAddress = object.getString("mqSSLAddress");
        } else if (object.has("mqAddress")) {
            mqAddress = object.getString("mqAddress");
        }
        if (object.has("debugTopic")) {
            debugTopic = object.getString("debugTopic");
            // The topic is normalised to start with /topic/; for example, debug.x becomes
            // /topic/debug.x.
            if (debugTopic != null
                    && !debugTopic.startsWith("/topic/")) {
                debugTopic = "/topic/" + debugTopic;
            }
        }

        if (object.has("sip")) {
            sip = object.getString("sip");
        }
        if (object.has("sipAddress")) {
            sipAddress = object.getString("sipAddress");
        }
        if (object.has("mqQueue")) {
            mqQueue = object.getString("mqQueue");
        }

        mqttInfo = new MediaInfo2();
        mqttInfo.setName(object.optString("mqttSSLAddress"));
        // Tags always start with live/t/notify, followed by the queue and the debug topic with
        // dots turned into slashes. For example, queue a.b and debug topic /topic/debug.x add a/b
        // and debug/x.
        List<String> tagList = new ArrayList<String>();
        tagList.add("live/t/notify");
        if (mqQueue != null) {
            tagList.add(mqQueue.replace(".", "/"));
        }
        if (debugTopic != null) {
            tagList.add(debugTopic.replace("/topic/", "").replace(".", "/"));
        }
        String[] tags = tagList.toArray(new String[tagList.size()]);
        mqttInfo.setTags(tags);
        // The credentials default to app when the reply lacks them, and a missing mqttSSLAddress
        // gives an empty name.
        mqttInfo.setDescription(object.optString("mqttUserName", "app"));
        mqttInfo.setImageUrl(object.optString("mqttPassword", "app"));
    }

    /**
     * openid is stored as the SP_PASSWD value and the last-account entry is removed. commit writes
     * synchronously before LoginManager is updated.
     */
    private void saveLoginState() {
        SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
        editor.putString("SP_USERID", unid);
        editor.putString("SP_PASSWD", openid);
        editor.remove("SP_LAST_ACCOUNT");
        editor.putInt("SP_LOGIN_TYPE", LoginType.WX.getId());
        editor.putBoolean("SP_LOGIN_STATUS", true);
        editor.putLong(PrefKey.LastLoginTime.getKey(), System.currentTimeMillis());
        editor.commit();
        LoginManager loginAgent = LoginManager.getInstance(host.getService());
        loginAgent.setUserId(unid);
        loginAgent.setTicket(ticket);
        loginAgent.setTicketTime(timeStamp);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WXLoginTask.run");
        try {
            String response = requestWxLogin();
            JSONObject responseObj = new JSONObject(response);
            parseLoginResult(responseObj);
            saveLoginState();
            // Order matters here: preferences and LoginManager are updated before the user
            // database is closed and onUserChanged runs. The source url then reads LoginManager's
            // user id after saveLoginState has called setUserId(unid).
            GreenDao.closeUserDB();
            host.getService().onUserChanged();
            mqttInfo.setSourceUrl(LoginManager.getInstance(host.getContext()).getUserId());
            // Broadcasts go out in this order: the messaging settings, then the user id with the
            // sip details, then the queue, then the debug topic, which may be null.
            ListenerRegistry.getInstance().notifyObject(mqttInfo);
            ListenerRegistry.getInstance().notifyPageChange(unid, sip, sipAddress);
            ListenerRegistry.getInstance().notifyAlert(null, mqQueue);
            ListenerRegistry.getInstance().notifyText(debugTopic);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = host.getText(e);
            ListenerRegistry.getInstance().notifyPage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyPage(message);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
