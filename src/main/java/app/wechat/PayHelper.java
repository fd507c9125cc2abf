package app.wechat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import app.config2.PrefKey;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * WeChat sign-in, pay and share for the app. The stored authorization and profile are real
 * (preferences); the WeChat SDK and the WeChat servers are a sign-in and payment service that this
 * build does not have: it is a plain stand-in. In-app WeChat pay is never available (the pay
 * screens fall back to the QR-code orders of the app's own server), log-in and pay requests are
 * refused, and the token calls answer the handler with a WeChat error (errcode != 0), so the
 * callers drop the stored authorization.
 */
public class PayHelper {
    private static final String TAG = "PayHelper";
    private static final String WX_PACKAGE = "com.tencent.mm";
    /** Handler codes of the token calls, as the callers read them. */
    public static final int MSG_LOGIN_RESULT = 1;
    public static final int MSG_TOKEN_CHECKED = 2;
    public static final int MSG_TOKEN_REFRESHED = 3;
    public static final int MSG_USER_INFO = 4;

    private static PayHelper instance;
    private final Context context;
    private TokenInfo tokenInfo;
    private UserInfo userInfo;

    private PayHelper(Context context) {
        this.context = context.getApplicationContext();
        JSONObject token = parse(PrefsStore.loadStringFor(PrefKey.WX_INFO));
        tokenInfo = token == null ? null : new TokenInfo(token);
        JSONObject user = parse(PrefsStore.loadStringFor(PrefKey.WX_USER_INFO));
        userInfo = user == null ? null : new UserInfo(user);
    }

    public static synchronized PayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PayHelper(context);
        }
        return instance;
    }

    /** Called by SnApplication at start: loads the stored authorization. */
    public static void init(Context context) {
        getInstance(context);
    }

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isWxInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWxInstalled() {
        return isWxInstalled(context);
    }

    /** Sharing to WeChat moments needs the WeChat SDK. */
    public boolean isFriendShareSupported() {
        return false;
    }

    /** In-app WeChat pay needs the WeChat SDK: the QR-code order is used instead. */
    public static boolean isAppPayAvailable(Context context) {
        return false;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(JSONObject json) {
        tokenInfo = new TokenInfo(json);
        PrefsStore.saveStringFor(PrefKey.WX_INFO, json.toString());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JSONObject json) {
        userInfo = new UserInfo(json);
        PrefsStore.saveStringFor(PrefKey.WX_USER_INFO, json.toString());
    }

    public void clearWxInfo() {
        tokenInfo = null;
        userInfo = null;
        PrefsStore.saveStringFor(PrefKey.WX_INFO, null);
        PrefsStore.saveStringFor(PrefKey.WX_USER_INFO, null);
    }

    /** Asks WeChat for an authorization; without the WeChat SDK nothing is sent. */
    public boolean requestWxLogin() {
        HmLogger.logInfo(TAG, "WeChat sign-in is not available");
        return false;
    }

    public static Bundle buildPayBundle(String partnerId, String prepayId, String packageValue,
                                        String nonceStr, String timestamp, String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timestamp);
        bundle.putString("sign", sign);
        return bundle;
    }

    /** Hands an order to WeChat pay; without the WeChat SDK the order stays unpaid. */
    public boolean sendPayRequest(Bundle order) {
        HmLogger.logInfo(TAG, "WeChat pay is not available, order " + order.getString("prepayId") + " stays unpaid");
        return false;
    }

    /** Trades the authorization code WeChat returned for a token. */
    public static void fetchLoginResult(Handler handler, String code) {
        answer(handler, MSG_LOGIN_RESULT);
    }

    public static void checkWxToken(Handler handler, String accessToken, String openId) {
        answer(handler, MSG_TOKEN_CHECKED);
    }

    public static void refreshAccessToken(Handler handler, String refreshToken) {
        answer(handler, MSG_TOKEN_REFRESHED);
    }

    public static void requestUserInfo(Handler handler, String accessToken, String openId) {
        answer(handler, MSG_USER_INFO);
    }

    /** The WeChat servers cannot be reached here: every call answers with a WeChat error. */
    private static void answer(Handler handler, int what) {
        JSONObject result = new JSONObject();
        try {
            result.put("errcode", -1);
            result.put("errmsg", "WeChat is not available");
        } catch (JSONException e) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("result", result.toString());
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * The WeChat SDK's hand-over of an intent that the WeChat app sent to WXEntryActivity or
     * WXPayEntryActivity (onReq/onResp on handler). WeChat is not part of this build (stand-in):
     * no such intent carries a WeChat request or answer, so nothing is dispatched; returns false.
     */
    public boolean handleIntent(android.content.Intent intent, com.tencent.mm.opensdk.openapi.IWXAPIEventHandler handler) {
        return false;
    }
}
