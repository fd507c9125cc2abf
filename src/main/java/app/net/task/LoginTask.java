/*
 * Background task that logs in with an account and password, then stores the session and hands
 * messaging and SIP details to the listener registry. requestLogin builds a key-value post.
 * parseLoginResponse fills the fields below from the reply's data object. run then saves the
 * login, closes the user database, tells the service a user logged in, and fires registry
 * notifications in a fixed order. A nonzero code or any other failure ends in notifyPage with a
 * message, and the host is told the task finished on every path.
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

public class LoginTask extends BaseTask {
    private final static String TAG = "d7.d0";
    /**
     * These reply fields are set only by parseLoginResponse; each stays null when its key is
     * missing.
     */
    private String mqttAddress = null;
    private String debugTopic = null;
    private String mqQueue = null;
    private String account;
    private String password;
    private TaskManager host;
    /**
     * Non-null only after a reply with non-null data; run treats null as a failed login.
     */
    private MediaInfo2 mqttConfig = null;
    private String timeStamp, userId, ticket, sip, sipAddress;

    public LoginTask(String account, String password, TaskManager host) {
        this.tag = AppUtils.sha1Key(LoginTask.class, account, password);
        this.setCancelled(false);
        this.host = host;
        this.account = account;
        this.password = password;
    }

    private String requestLogin() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/login");
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", this.account);
        // The password is posted as given; no digest is applied here.
        map.put("pwd", this.password);
        try {
            // Custom devices report a fixed mark, others the Build brand, joined to the product
            // name with a hyphen and URL-encoded.
            String mark = AppConfig.isCustomDevice() ? "HM" : Build.BRAND;
            map.put("device", URLEncoder.encode(mark
                    + "-" + DeviceInfo2.getDeviceProductName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Signature sig = AppUtils.getAppSignature(this.host.getContext());
        if (sig != null) {
            // MD5 digest of the app's signing certificate bytes; with no signature the key is left
            // out.
            String passwd = Md5Hasher.getInstance().digestBytes(sig.toByteArray());
            map.put("sign", passwd);
        }

        // The encrypted id is sent only on custom devices and only when available; any failure
        // drops the field without stopping the login.
        if (AppConfig.isCustomDevice()) {
            try {
                String did = DeviceInfo2.queryEncryptedId(this.host.getContext());
                if (did != null) {
                    map.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each optional field has its own try, so one failing encoding does not drop the others.
        try {
            map.put("appName", URLEncoder.encode(this.host.getContext().getString(R.string.app_name),
                    "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            map.put("appVersion", URLEncoder.encode(
                    HttpClient.resolveDeviceKey(this.host.getContext()),
                    "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient httpClient = new HttpClient(this.host.getService());
        return httpClient.postKeyValue(url, map);
    }

    private void parseLoginResponse(JSONObject object) throws Exception {
        int code = Integer.valueOf(object.getString(
                ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String strData = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (strData != null && !strData.trim().equalsIgnoreCase("null")) {
            JSONObject data = new JSONObject(strData);
            if (data.has("unid")) {
                userId = data.getString("unid");
            }

            if (data.has("ticket")) {
                ticket = data.getString("ticket");
            }
            if (data.has("timeStamp")) {
                timeStamp = data
                        .getString("timeStamp");
            }

            // The SSL address wins when both addresses are present.
            if (data.has("mqSSLAddress")) {
                mqttAddress = data
                        .getString("mqSSLAddress");
            } else if (data.has("mqAddress")) {
                mqttAddress = data.getString("mqAddress");
            }

            if (data.has("debugTopic")) {
                debugTopic = data.getString("debugTopic");
                // Normalised to start with /topic/, e.g. dev.log becomes /topic/dev.log, which run
                // passes to notifyText.
                if (debugTopic != null && !debugTopic.startsWith("/topic/")) {
                    debugTopic = "/topic/" + debugTopic;
                }
            }

            if (data.has("sip")) {
                sip = data.getString("sip");
            }

            if (data.has("sipAddress")) {
                sipAddress = data.getString("sipAddress");
            }

            if (data.has("mqQueue")) {
                mqQueue = data
                        .getString("mqQueue");
            }
            // Built for any reply with non-null data, even when none of the keys above exist. Its
            // name uses optString, so a missing mqttSSLAddress gives an empty string.
            mqttConfig = new MediaInfo2();
            mqttConfig.setName(data.optString("mqttSSLAddress"));
            List<String> alertTopics = new ArrayList<String>();
            // A fixed notify topic comes first, then the queue and debug topic with dots turned
            // into slashes. For example, queue a.b gives a/b and /topic/dev.log gives dev/log.
            alertTopics.add("live/t/notify");
            if (mqQueue != null) {
                alertTopics.add(mqQueue.replace(".", "/"));
            }

            if (debugTopic != null) {
                alertTopics.add(debugTopic.replace("/topic/", "").replace(".", "/"));
            }
            String[] tags = new String[alertTopics.size()];
            tags = alertTopics.toArray(tags);
            mqttConfig.setTags(tags);
            // Both credentials default to app when the reply omits them; description holds the
            // user name and imageUrl the password.
            mqttConfig.setDescription(data.optString("mqttUserName", "app"));
            mqttConfig.setImageUrl(data.optString("mqttPassword", "app"));
        }
    }

    /**
     * Writes the login to preferences with a blocking commit, marking the type as Account and
     * recording the current time. It then copies user id, ticket and ticket time into the
     * LoginManager singleton.
     */
    private void saveLoginState() {
        SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
        editor.putString("SP_USERID", userId);
        editor.putString("SP_PASSWD", password);
        editor.putString("SP_LAST_ACCOUNT", account);
        editor.putInt("SP_LOGIN_TYPE", LoginType.Account.getId());
        editor.putBoolean("SP_LOGIN_STATUS", true);
        editor.putLong(PrefKey.LastLoginTime.getKey(),
                System.currentTimeMillis());
        editor.commit();
        LoginManager manager = LoginManager.getInstance(this.host.getService());
        manager.setUserId(userId);
        manager.setTicket(ticket);
        manager.setTicketTime(timeStamp);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:LoginTask.run");
        String data;
        try {
            data = requestLogin();
            JSONObject jData = new JSONObject(data);
            this.parseLoginResponse(jData);
            // A reply whose data is the literal null leaves mqttConfig unset; throwing
            // JSONException routes it to the generic error branch.
            if (mqttConfig == null) {
                throw new JSONException("Missing login data");
            }
            this.saveLoginState();
            // getSessionInfo is read below, after saveLoginState has set the user id, ticket and
            // time on the same LoginManager.
            GreenDao.closeUserDB();
            this.host.getService().onUserLoggedIn();
            mqttConfig.setSourceUrl(LoginManager.getInstance(host.getContext()).getSessionInfo());
            ListenerRegistry.getInstance().notifyObject(mqttConfig);
            ListenerRegistry.getInstance().notifyPageChange(this.userId, this.sip, this.sipAddress);
            // The first argument is passed as null; only the queue name is forwarded.
            ListenerRegistry.getInstance().notifyAlert(null, mqQueue);
            ListenerRegistry.getInstance().notifyText(debugTopic);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = this.host.getText(e);
            ListenerRegistry.getInstance().notifyPage(message);
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(
                    this.host.getContext(), e);
            ListenerRegistry.getInstance().notifyPage(message);
        } finally {
            this.host.onTaskFinished(this.tag);
        }
    }
}
