/*
 * Logs in with a username and password: run posts the URL-encoded credentials, checks the JSON
 * status and takes the token from the reply. saveLogin then stores the account in preferences,
 * LoginManager and SessionHolder, where later tasks read the token, before the user database is
 * closed and the username is announced. Any failure sends the username with an error text, and the
 * finally block tells the host the task finished.
 */
package app.task4;

import android.content.SharedPreferences;

import com.hm.live.greendao.dao.GreenDao;

import app.http.ApiException2;
import app.http.ApiUrls;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.session.LoginManager;
import app.session.SessionHolder;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import listeners.ListenerRegistry;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http - Login
 */
public class LoginTask extends BaseTask {
    private static final String TAG = "t7.b";

    private TaskManager host;
    private String username;
    private String password;
    private String token;

    public LoginTask(TaskManager host, String username, String password) {
        super();
        // The tag is built from the class and both credentials.
        this.tag = AppUtils.sha1Key(LoginTask.class, username, password);
        this.setCancelled(false);
        this.host = host;

        this.username = username;
        this.password = password;
    }

    private String requestLogin() throws Exception {
        String url = ApiUrls.toAbsoluteUrl("api/company/login");
        Map<String, String> params = new HashMap<>();
        // URLEncoder.encode throws on a null value; run catches that in its general handler.
        params.put("username", URLEncoder.encode(username, "UTF-8"));
        params.put("password", URLEncoder.encode(password, "UTF-8"));

        HttpClient httpClient = new HttpClient(host.getService());
        String result = httpClient.postKeyValue(url, params);
        return result;
    }

    private void checkResult(JSONObject json) throws Exception {
        int resultCode = Integer.valueOf(json.optString(ApiUrls.ResponseKey.status.getKey()).trim());
        String msg = json.optString(ApiUrls.ResponseKey.message.getKey());
        if (resultCode != 0) {
            throw new ApiException2(msg, resultCode);
        }


        // Read only after a zero status; a missing token field yields an empty string from
        // optString.
        this.token = json.optString("token");
    }

    private void saveLogin() {

        SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
        editor.putString("SP_USERID", username);
        editor.putString("SP_PASSWD", password);
        editor.putString("SP_LAST_ACCOUNT", username);
        editor.putBoolean("SP_LOGIN_STATUS", true);
        // commit writes synchronously, so preferences are saved before the session state is
        // updated.
        editor.commit();

        LoginManager loginManager = LoginManager.getInstance(host.getService());
        loginManager.setUserId(username);
        loginManager.setTicket(token);

        // Sets the token that GetOffiTelTask and SetActivityStateTask send with their requests.
        SessionHolder.setSession(token);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:" + "LeLoginTask.run");
        try {
            String result = requestLogin();
            JSONObject jsonObject = new JSONObject(result);
            checkResult(jsonObject);
            saveLogin();

            // Runs only after the login is saved; an exception thrown earlier skips it.
            GreenDao.closeUserDB();

            ListenerRegistry.getInstance().notifyText(username);

        } catch (ApiException2 e) {
            e.printStackTrace();

            String msg = host.getTextAlt(e);
            ListenerRegistry.getInstance().notifyTextPair(username, msg);
        } catch (Exception e) {
            e.printStackTrace();

            String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyTextPair(username, msg);
        } finally {
            this.host.onTaskFinished(tag);
        }
    }
}
