/*
 * Wraps the Douyin broadcast SDK behind one lazily created instance that also registers itself
 * with MessageRegistry as a message listener. initBroadcast builds the SDK config and starts
 * initialization, and only the success callback sets the initialized flag. Until then, the
 * preview, account, authorization, login, logout and probe methods return early with an empty
 * string, null, false or nothing. startLive is a probe: it opens a room and turns it off at once.
 * stopLive and showBroadcastBackground call the SDK without checking the flag.
 */
package app.live.broadcast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.ILiveViewCallback;
import com.bytedance.android.openlive.broadcast.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.model.BaseResponse;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.config2.AppConfig;

import app.listener.MessageListener5;
import app.listener.MessageRegistry;

import app.util3.HmLogger;

public class BroadcastManager implements MessageListener5 {
    private static final String logTag = "n5.a";

    private Context context;
    private Handler handler = null;

    /**
     * The app id depends on AppConfig.isAlternateApp(): 585438 for the alternate app and 554612
     * otherwise. It is passed to the init config as a decimal string.
     */
    private static final long appId = AppConfig.isAlternateApp() ? 585438 :554612L;

    /**
     * The version code and the version name are picked by the same flag, so they stay paired: 333
     * with "3.3.3", or 322 with "3.2.2".
     */
    private static final long sdkVersionCode =  AppConfig.isAlternateApp() ?333:322L;

    private static final String sdkVersion = AppConfig.isAlternateApp() ? "3.3.3": "3.2.2";

    /**
     * The negated condition makes this the opposite choice from appId: 554612 for the alternate
     * app, 585438 otherwise.
     */
    private static final long appIdAlt = !AppConfig.isAlternateApp() ?585438 : 554612L;

    private static final String appKey = AppConfig.isAlternateApp() ? "YOUR_CLIENT_KEY_ALT" :"YOUR_CLIENT_KEY";

    /**
     * stopLive(null) reads this value and clears it.
     */
    private String pendingRoomId;

    /**
     * The Context stored here comes from the first getInstance call. Every later call returns this
     * instance and ignores its own context.
     */
    private BroadcastManager(Context context) {
        this.context = context;
        MessageRegistry.getInstance().register(this);

        handler = SnApplication.getWorkerHandler();
    }

    private static BroadcastManager instance;
    /**
     * Returns null for a null context, even when an instance already exists. Being synchronized,
     * concurrent first calls still create only one instance.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if(context == null) {
            return null;
        }
        if(instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * Becomes true only in onInitializeSuccess and is never set back to false.
     */
    private boolean initialized = false;
    @Override
    public void onMessage(Message message) {
        int i = message.what;
    }

    /**
     * Return contract: "" before init, null when a room could be opened, the login_fail text for
     * status 4019002, "prompts(code)" for other failures, and the dysdk_startlive_error text when
     * the SDK returns nothing. For example, status 1001 with prompt "busy" gives "busy(1001)".
     */
    public String startLive() {
        if(!initialized) {
            HmLogger.logDebug(logTag, "checkLive not InitOk, return.");
            return "";
        }
        final StartLiveResp liveResp = DouyinBroadcastApi.startBroadcast(LiveAngle.STANDARD, CamType.APP);
        // Success is judged by a non-empty RTMP push URL, not by the status code.
        if(liveResp != null && !TextUtils.isEmpty(liveResp.getRtmpPushUrl())) {
            HmLogger.logDebug(logTag, "checkLive live getRtmpPushUrl=" + liveResp.getRtmpPushUrl() + ", roomId=" + liveResp.getOpenRoomId());

            // Only checks that a broadcast can be started; the room is closed again right away.
            stopLive(liveResp.getOpenRoomId());

            return null;
        } else {
            if(liveResp != null) {
                // The log names this status USER_UNAUTHORIZED. It gets a localized message instead
                // of the raw prompt.
                if(liveResp.getStatusCode() == 4019002) {
                    HmLogger.logDebug(logTag, "checkLive USER_UNAUTHORIZED, getPrompts=" + liveResp.getPrompts());
                    return context.getString(R.string.login_fail);
                }
                HmLogger.logDebug(logTag, "checkLive fail code=" + liveResp.getStatusCode() + ", getPrompts=" + liveResp.getPrompts());
                return liveResp.getPrompts() + "(" + liveResp.getStatusCode() + ")";
            } else {
                HmLogger.logDebug(logTag, "checkLive liveResp=null");
                return context.getString(R.string.dysdk_startlive_error);
            }
        }
    }

    /**
     * Uses the same STANDARD angle and APP camera type as the startLive probe.
     */
    public ILiveOuterBroadcastView createPreviewView(Activity activity, ILiveViewCallback callback) {
        if(!initialized) {
            HmLogger.logDebug(logTag, "createLivePageView not InitOk, return.");
            return null;
        }
        return DouyinBroadcastApi.createBroadcastView(activity, LiveAngle.STANDARD, CamType.APP, callback);
    }
    /**
     * The SDK response is returned as is, whatever its status. Branches only pick the log line: 0
     * is success, 4019002 is unauthorized, and anything else or null is a failure. Callers must
     * check for null and for the status code themselves.
     */
    public AccountInfoResp getAccountInfo() {
        if(!initialized) {
            HmLogger.logDebug(logTag, "getAccountInfo not InitOk, return.");
            return null;
        }
        AccountInfoResp accountInfoResp = DouyinBroadcastApi.getAccountInfo();
        if (accountInfoResp != null && accountInfoResp.getStatusCode() == 0) {
            HmLogger.logDebug(logTag, "getAccountInfo nickName=" + accountInfoResp.getNickName() + ", AvatarThumb=" + accountInfoResp.getAvatarThumb());
        } else {
            if(accountInfoResp != null && accountInfoResp.getStatusCode() == 4019002) {
                HmLogger.logDebug(logTag, "getAccountInfo USER_UNAUTHORIZED");
            } else {
                HmLogger.logDebug(logTag, "getAccountInfo fail " + (accountInfoResp == null ? (" accountInfo=null") : (" status code=" + accountInfoResp.getStatusCode() + ", getPrompts=" + accountInfoResp.getPrompts())));
            }
        }
        return accountInfoResp;
    }
    /**
     * Initialization finishes asynchronously through the listener. A failure is only logged and
     * leaves the flag false, so calls stay blocked until this method is called again and succeeds.
     * The SDK gets the application instance, not the stored context.
     */
    public void initBroadcast() {
        HmLogger.logDebug(logTag, "init");
        BroadcastInitConfig.Builder builder = new BroadcastInitConfig.Builder(SnApplication.getInstance(),
                appId + "",
                "示例应用",
                sdkVersion,
                sdkVersionCode);
        builder.setInitBroadcastListener(new InitBroadcastListener() {
            @Override
            public void onInitializeFail(String s) {
                HmLogger.logDebug(logTag, "onInitializeFail code=" + s);
            }

            @Override
            public void onInitializeSuccess() {
                HmLogger.logDebug(logTag, "onInitializeSuccess");
                initialized = true;
            }
        });
        // The listener is set on the builder before build(), so the callback is part of the config
        // passed to init.
        DouyinBroadcastApi.init(builder.build());
    }

    public boolean isAuthorized() {
        if(!initialized) {
            HmLogger.logDebug(logTag, "isAuthorized not InitOk, return.");
            return false;
        }
        // The SDK is queried twice, once for the log and once for the return value.
        HmLogger.logDebug(logTag, "isAuthorized=" + DouyinBroadcastApi.isAuthorized());
        return DouyinBroadcastApi.isAuthorized();
    }

    public void login(Activity activity, AccountAuthCallback authCallback) {
        HmLogger.logDebug(logTag, "login");
        // Before init the method returns without calling authCallback at all, so the caller gets
        // no result.
        if(!initialized) {
            HmLogger.logDebug(logTag, "login not InitOk, return.");
            return;
        }

        try {
            // The wrapper logs each outcome and forwards it to authCallback when that is not null.
            DouyinBroadcastApi.login(activity, new AccountAuthCallback() {

                @Override
                public void onFailed(int errorCode, String s) {
                    HmLogger.logDebug(logTag, "login onFailed errorCode=" + errorCode + ", errorMsg=" + s);
                    if (authCallback != null) {
                        authCallback.onFailed(errorCode, s);
                    }
                }

                @Override
                public void onSuccess() {
                    HmLogger.logDebug(logTag, "login onSuccess");
                    if (authCallback != null) {
                        authCallback.onSuccess();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (authCallback != null) {
                authCallback.onFailed(-1, "登录操作授权失败");
            }
        }
    }

    public void logout() {
        if(!initialized) {
            HmLogger.logDebug(logTag, "logout not InitOk, return.");
            return;
        }
        DouyinBroadcastApi.quitLogin();
    }

    public void showBroadcastBackground(boolean show) {
        DouyinBroadcastApi.showBroadcastViewBg(show);
    }

    public void stopLive(String roomId) {
        // A null room id falls back to the pending one, which is consumed.
        if(roomId == null) {
            roomId = pendingRoomId;
            pendingRoomId = null;
        }

        if(roomId == null) {
            return;
        }
        // Any non-null response is logged as success, whatever it contains, and the result is not
        // returned to the caller. If both the argument and pendingRoomId are null, nothing is
        // sent.
        BaseResponse baseResponse = DouyinBroadcastApi.turnOffBroadcast(roomId);
        if(baseResponse != null) {
            HmLogger.logDebug(logTag, "stopLive success. " + baseResponse.getPrompts());
        } else {
            HmLogger.logDebug(logTag, "stopLive fail");
        }
    }
}
