/*
 * Keeps the access token, refresh token and open id from a third-party login, persisted as JSON in
 * PrefsStore. The constructor registers with ListenerHub and restores the saved values when their
 * stored expiry is still in the future; otherwise it clears them. onTransferSucceed replaces the
 * values and saves them with an expiry of half the given lifetime. clearLogin also ends the app's
 * saved login when that login used this type, and getErrorMessage calls clearLogin for token
 * errors.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import org.json.JSONObject;

import app.config2.LoginType;
import app.config2.PrefKey;
import app.presenter.ListenerHub;
import app.presenter.TransferListener;
import app.util3.PrefsStore;

public class KuaishouLoginManager implements TransferListener {
    private static KuaishouLoginManager instance = null;
    private Context context = null;
    private Handler handler = null;
    
    // 快手登陆结果
    private String accessToken = null;
    private String refreshToken = null;
    /**
     * Lifetime from the last successful transfer, read by saveLoginInfo as seconds; it is not
     * restored from preferences.
     */
    private long expiresIn;
    private String openId = null;
    
    private KuaishouLoginManager(Context context) {
        this.context = context;
        this.handler = SnApplication.getWorkerHandler();
        ListenerHub.getInstance().register(this);
        loadSavedLogin();
    }
    
    public static synchronized KuaishouLoginManager getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new KuaishouLoginManager(context);
        }
        return instance;
    }
    
    /**
     * Starts from the generic failure text with the code filled in, and replaces it for -1006 and
     * -1011; for example, ret -5 gives the generic text showing -5.
     */
    public static String getLoginErrorMessage(Context context, int ret) {
        String message = null;
        message = context.getString(R.string.third_kuaishou_login_fail, "" + ret);
        switch (ret) {
        case -1006:
            message = context.getString(R.string.third_kuaishou_error_app_unsupport);
            break;
        case -1011:
            message = context.getString(R.string.third_kuaishou_error_app_not_login);
            break;
        }
        
        return message;
    }
    
    private void loadSavedLogin() {
        String ss = PrefsStore.loadStringWithDefault(PrefKey.kuaishouLoginInfo.getKey(), null);
        if (ss == null) return;
        
        try {
            JSONObject jo = new JSONObject(ss);
            // A missing mExpiresTime reads as 0 and so counts as expired.
            long expiresTime = jo.optLong("mExpiresTime");
            if (expiresTime > System.currentTimeMillis()) {
                this.accessToken = jo.optString("mAccessToken");
                this.refreshToken = jo.optString("mRefreshToken");
                this.openId = jo.optString("mOpenId");
            } else {
                // Expired values are wiped from memory and preferences, which can also log out the
                // saved account (see clearLogin).
                this.clearLogin();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void saveLoginInfo() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mAccessToken", accessToken);
            jo.put("mRefreshToken", refreshToken);
            // 有效期为一半
            long expiresTime = expiresIn * 1000 / 2 + System.currentTimeMillis(); 
            // Example: expiresIn 7200 adds 3,600,000 ms, so the saved values are used for one hour
            // of the two.
            jo.put("mExpiresTime", expiresTime);
            jo.put("mOpenId", openId);
            
            PrefsStore.saveStringFor(PrefKey.kuaishouLoginInfo, jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        
    @Override
    public void onTransferSucceed(String result, String accessToken, String refreshToken,
                                  long expiresIn, String openId) {
        // The values are set in memory before saving, so if saving fails they still hold until the
        // instance is recreated.
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.openId = openId;
        saveLoginInfo();
    }
    
    @Override
    public void onTransferFailed(String result, String error) {
    }
    
    public void clearLogin() {
        SharedPreferences preferences = PrefsStore.getPreferences();
        // The stored user id, password and login flag are removed only when a login is active and
        // its recorded type is this one; other logins are left intact.
        if (preferences.getBoolean("SP_LOGIN_STATUS", false)) {
            int logintype = preferences.getInt(PrefKey.loginType.getKey(),
                    LoginType.Account.getId());
            if (LoginType.fromId(logintype) == LoginType.KuaiShou) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("SP_USERID");
                editor.remove("SP_PASSWD");
                editor.putBoolean("SP_LOGIN_STATUS", false);
                // commit writes synchronously, so the cleared flag is stored before this method
                // returns.
                editor.commit();
            }
        }
                
        this.accessToken = null;
        this.refreshToken = null;
        // Removing the JSON means the next restore finds nothing to load.
        PrefsStore.removeValue(PrefKey.kuaishouLoginInfo);
    }
    
    public String getAccessToken() {
        return accessToken;
    }
    
    public String getOpenId() {
        return openId;
    }
    
    /**
     * Changes only the in-memory token; nothing is saved.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    /**
     * Same pattern as getLoginErrorMessage: a generic text carrying the code, replaced for the
     * listed codes.
     */
    public String getErrorMessage(int code, String message) {
        String ss = null;
        ss = context.getString(R.string.dv_return_error_request_failure, "" + code);
        switch (code) {
        case 400002:
            ss = context.getString(R.string.third_kuaishou_error_400002);
            break;
        case 400006:
            ss = context.getString(R.string.third_kuaishou_error_400006);
            break;
        case 400008:
            ss = context.getString(R.string.third_kuaishou_error_400008);
            break;
        case 400014:
            ss = context.getString(R.string.third_kuaishou_error_400014);
            break;
        case 100200102:
        case 200102: 
            // These two codes also clear the saved login before the message is built.
            this.clearLogin();
            ss = context.getString(R.string.third_kuaishou_error_200102, "" + code);
            break;
        }
        
        return ss;
    }
}
