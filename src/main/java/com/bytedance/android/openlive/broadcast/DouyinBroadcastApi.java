/*
 * Static entry point for a host app to log a user in, set up the live SDK and start or end
 * broadcasts. init stores app data and starts AppLog, whose device id callbacks reach
 * onRegisterSuccess. It also fetches config material on a background thread; that callback stores
 * clientKey and webcastAppId, then starts the live plugin through initLiveSdk. Broadcast requests
 * go to the LiveRequestManager singleton, which onRegisterSuccess configures with the device id
 * and the stored values. Login goes through the auth manager and records its outcome through the
 * AppLog instance that init sets. All state is static; startBroadcastTask is touched only under
 * the class lock, so a start request made before configuration waits there until a device id
 * arrives.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.android.dy.saas.auth.AuthCallback;
import com.bytedance.android.dy.saas.auth.DouyinAuthManager;
import com.bytedance.android.dy.saas.auth.Token;
import com.bytedance.android.dy.saas.paramsfetcher.material.ConfigParams;
import com.bytedance.android.dy.saas.paramsfetcher.material.ILiveMaterialGet;
import com.bytedance.android.dy.saas.paramsfetcher.material.LiveInitMaterialManager;
import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;
import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.livehostapi.platform.IHostTokenInjectionAuth;
import com.bytedance.android.livehostapi.platform.TokenInfo;
import com.bytedance.android.livehostapi.platform.TokenRefreshCallback;
import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.util.AppLogImp;
import com.bytedance.android.openliveplugin.LivePluginHelper;

import applog.AppConfig;
import applog.AppLog;
import applog.Logger2;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 使用教程
 * <p>
 * 1、通过 DouyinBroadcastApi.login 登录
 * 2、通过 DouyinBroadcastApi.init 初始化
 * 3、通过 DouyinBroadcastApi.startBroadcast 开播
 * 4、通过 DouyinBroadcastApi.turnOffBroadcast 关播
 */
public class DouyinBroadcastApi {

    /**
     * Passed to requestAuth in login as the callback activity class name.
     */
    private static final String AUTH_CALLBACK_ACTIVITY = "com.bytedance.android.dy.saas.auth.handler.DefaultDouyinAuthorizeActivity";
    /**
     * Folder name resolved under the app's internal files directory; getConfig and
     * fetchInitMaterial create it when missing and pass its absolute path to the material fetch.
     */
    private static final String MSDATA_DOWNLOAD_DIR_PATH = ".msdata_lc/";

    /**
     * Set by init, then used as the origin_app_id header, the material fetch id and an initConfig
     * argument.
     */
    private static String appId = "";

    private static String licenseStr = "YOUR_LICENSE";
    private static String versionCode = "";
    private static String sdkID = "YOUR_SDK_ID";

    private static final String TAG = "DouyinLiveApi";

    /**
     * Set to true only in onLiveInitFinish inside initLiveSdk, and init returns early once it is
     * true.
     */
    static boolean isInited = false;

    /**
     * Holds at most one deferred start request. A newer pending call replaces an older one, so the
     * older callback is dropped and never runs.
     */
    private static Runnable startBroadcastTask;
    /**
     * clientKey and webcastAppId are filled by the material callback in getConfig, then read by
     * onRegisterSuccess and initLiveSdk.
     */
    static String clientKey = "";
    /**
     * Set by init and used by fetchInitMaterial and the auth manager init in getConfig.
     */
    static Application application;
    static String webcastAppId = "";

    /**
     * Creates the material folder and runs a material fetch on a new thread; its callback only
     * posts a debug log to the main thread and stores nothing from configParams.
     */
    private static void fetchInitMaterial() {
        new Thread(() -> {
            // 创建物料存放目录
            File msdata_dir = new File(application.getFilesDir(), MSDATA_DOWNLOAD_DIR_PATH);
            if (!msdata_dir.exists()) {
                msdata_dir.mkdirs();
            }
            LiveInitMaterialManager liveInitMaterialManager = new LiveInitMaterialManager();
            // 获取物料
            liveInitMaterialManager.run(String.valueOf(appId), application, msdata_dir.getAbsolutePath(), new ILiveMaterialGet() {
                @Override
                public void onMaterialGet(final ConfigParams configParams) {
                    new Handler(Looper.getMainLooper()).post(() -> Log.d(TAG, "run() called"));

                }
            });
        }).start();


    }


    /**
     * 开播前需先调用 init
     */
    public static void init(BroadcastInitConfig config) {
        // A repeat call returns here only after plugin init has finished. Calls made before that
        // run the whole setup again.
        if (isInited) {
            return;
        }
        versionCode = String.valueOf(config.versionCode);
        // appId has to be set before initAppLog, which copies it into the origin_app_id header.
        appId = config.appId;
        application = config.application;
        initAppLog(config.application);
        AppLogImp appLogImp = new AppLogImp();
        // loginSuccessLog and loginFailLog read this instance back through getAppLog, so login
        // events go through it only after init.
        LiveRequestManager.getInstance().setAppLog(appLogImp);

        // Returns at once; the material fetch and plugin init continue on background threads and
        // report through config.initBroadcastListener.
        getConfig(config);

    }

    public static void showBroadcastView() {
        // These view calls delegate to the plugin's broadcast service and add no checks of their
        // own.
        LivePluginHelper.getLiveBroadcastService().showBroadcastView();
    }


    public static void exitBroadcastView() {
        LivePluginHelper.getLiveBroadcastService().exitView();
    }


    public static void showBroadcastViewBg(Boolean isShowBg) {
        LivePluginHelper.getLiveBroadcastService().showBroadcastViewBg(isShowBg);
    }

    /**
     * Builds the embeddable broadcast view through LiveViewManager, which reports to viewCallback.
     */
    public static ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle angle, CamType camType, ILiveViewCallback viewCallback) {
        return LiveViewManager.createBroadcastView(activity, angle, camType, viewCallback);
    }


    /**
     * Opens the full broadcast page through LiveRoomManager, which reports to roomCallback.
     */
    public static void startBroadcastPage(Activity activity, LiveAngle angle, CamType camType, ILiveRoomCallback roomCallback) {
        LiveRoomManager.startBroadcastPage(activity, angle, camType, roomCallback);
    }


    /**
     * 未初始化完成时，开播任务会在设备注册成功后执行
     */
    public static void startBroadcast(LiveAngle liveAngle, CamType camType, final OnBroadcastCallback callback) {
        // Once LiveRequestManager is configured, the request runs on the calling thread and the
        // callback fires before returning. Otherwise the request is deferred. onRegisterSuccess
        // runs it on whichever thread delivers the AppLog id, so the callback is invoked there too.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                StartLiveResp startLiveResp = LiveRequestManager.getInstance().startBroadcast(liveAngle, camType);
                if (callback != null) {
                    callback.onResult(startLiveResp);
                }
            }
        };
        // The check and the store share the lock that onRegisterSuccess holds while calling
        // initConfig and taking the pending task. A task is therefore either run here or picked up
        // there, never left behind.
        synchronized (DouyinBroadcastApi.class) {
            if (!LiveRequestManager.getInstance().isHasInit()) {
                startBroadcastTask = task;
                return;
            }
        }
        // Runs outside the lock, so a slow request does not hold up onRegisterSuccess or other
        // start calls.
        task.run();
    }

    /**
     * Synchronous form that passes null angle and camera type; unlike the callback form it never
     * defers and sends the request on the calling thread even before a device id is known.
     */
    public static StartLiveResp startBroadcast() {
        return LiveRequestManager.getInstance().startBroadcast(null, null);
    }

    public static StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
        return LiveRequestManager.getInstance().startBroadcast(liveAngle, camType);
    }

    /**
     * Runs on the calling thread and returns the manager's response for the given session id.
     */
    public static EndLiveResp turnOffBroadcast(String sessionId) {
        return LiveRequestManager.getInstance().turnOffBroadcast(sessionId);
    }

    /**
     * 获取登录用户信息
     */
    public static AccountInfoResp getAccountInfo() {
        return LiveRequestManager.getInstance().getAccountInfo();
    }

    /**
     * Returns whatever device id AppLog currently holds, independent of onRegisterSuccess.
     */
    public static String getDid() {
        return AppLog.getDid();
    }

    /**
     * Called by the AppLog listener with each loaded or remote device id. Configures
     * LiveRequestManager with that id plus the versionCode, webcastAppId, clientKey, appId and
     * sdkID stored at call time. Any pending start request then runs on the caller's thread.
     */
    static void onRegisterSuccess(String deviceId) {
        Runnable task;
        synchronized (DouyinBroadcastApi.class) {
            LiveRequestManager.getInstance().initConfig(deviceId, versionCode, webcastAppId, clientKey, appId, sdkID);
            task = startBroadcastTask;
            // Cleared before running, so a second id callback does not start a second broadcast.
            startBroadcastTask = null;
        }
        if (task != null) {
            task.run();
        }
    }

    /**
     * Configures and starts AppLog, then registers the listener that turns device id events into
     * onRegisterSuccess calls.
     */
    private static void initAppLog(Application application) {
        AppConfig appConfig = new AppConfig("YOUR_APPLOG_APP_ID", "tiny_broadcast");
        appConfig.setChannelType(0);
        appConfig.setProcessName("1.0.0.0");
        appConfig.setTryCount(1000);
        appConfig.setForceLog(false);
        appConfig.setEnabled(true);
        appConfig.setEnableSampling(true);
        appConfig.setEnableUpdate(false);
        appConfig.setEnableRemote(false);
        appConfig.setEnableDirect(false);
        appConfig.setEnableHeader(false);
        appConfig.setEnableDeviceInfo(false);
        appConfig.setEnableFastRetry(false);
        appConfig.setEnableNetwork(false);
        AppLog.init(application, appConfig);
        AppLog.setHeaderValue("origin_app_id", appId);

        AppLog.registerListener(new Logger2() {
            @Override
            public void onAbVidsChange(String s, String s1) {

            }

            // Both id callbacks forward the device id, so onRegisterSuccess can run more than once
            // and reconfigure LiveRequestManager with the later id.
            @Override
            public void onIdLoaded(String s, String did, String s2) {
                DouyinBroadcastApi.onRegisterSuccess(did);
            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String s1, String s2, String did, String s4, String s5) {
                DouyinBroadcastApi.onRegisterSuccess(did);
            }
        });
    }

    /**
     * 登录
     */
    public static void login(Activity activity, AccountAuthCallback callback) {
        // A null activity returns without calling either callback method.
        if (activity == null) {
            return;
        }
        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onAuth(Token token, String s) {
                if (callback != null) {
                    // The caller hears of success before the event is logged and before the openid
                    // header is set.
                    callback.onSuccess();
                }
                loginSuccessLog();
                // Reads the stored token again instead of using the callback's token; the openid
                // header is set only when that open id is non-empty.
                Token token2 = DouyinAuthManager.INSTANCE.fetchToken();
                String openId = token2.getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    AppLog.setHeaderValue("openid", openId);
                }
            }

            @Override
            public void onRefreshTokenExpired() {

            }

            @Override
            public void onCancel(String errorCode) {
                if (callback != null) {
                    // Cancellation is reported as failure code 1, with the auth manager's error
                    // code as the message.
                    callback.onFailed(1, errorCode);
                }
                loginFailLog(errorCode);
            }
        };
        // Both scopes are requested in one comma-separated string.
        DouyinAuthManager.INSTANCE.requestAuth(activity, authCallback, "user_info,webcast.lightweight.room", AUTH_CALLBACK_ACTIVITY);
    }

    /**
     * 登出
     */
    public static void quitLogin() {
        // Logs out by saving a null token in place of the stored one.
        DouyinAuthManager.INSTANCE.saveToken(null);
    }


    /**
     * True only when a token exists and both its access token and open id are non-empty;
     * TextUtils.isEmpty treats null and an empty string alike.
     */
    public static boolean isAuthorized() {
        boolean isAuth = false;
        Token token = DouyinAuthManager.INSTANCE.fetchToken();
        if (token != null && !TextUtils.isEmpty(token.getAccessToken()) && !TextUtils.isEmpty(token.getOpenId()))
            isAuth = true;
        return isAuth;
    }

    /**
     * Sends the authorization result event with interact_authorized_type 1; loginFailLog sends the
     * same event with 0 plus the error code.
     */
    static void loginSuccessLog() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "start_live");
        bundle.putString("interact_authorized_type", "1");
        bundle.putString("user_type", "anchor");
        LiveRequestManager.getInstance().getAppLog().onEventV3("tobsdk_livesdk_aweme_authorization_result", bundle);
    }

    static void loginFailLog(String errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("source", "start_live");
        bundle.putString("interact_authorized_type", "0");
        bundle.putString("aweme_authorization_error_code", errorCode);
        bundle.putString("user_type", "anchor");
        LiveRequestManager.getInstance().getAppLog().onEventV3("tobsdk_livesdk_aweme_authorization_result", bundle);
    }

    /**
     * Builds the host parameters from the init config and the stored clientKey, then initializes
     * the live plugin on a new thread. clientKey must already be set, which getConfig ensures by
     * storing it before calling here.
     */
    static void initLiveSdk(BroadcastInitConfig mBroadcastInitConfig) {
        try {
            ILiveHostContextParam.Builder builder =
                    new ILiveHostContextParam.Builder()
                            .setAppName(mBroadcastInitConfig.application.getPackageName())
                            .setChannel(mBroadcastInitConfig.channel)
                            .setECHostAppId("YOUR_EC_HOST_APP_ID")
                            .setPartner("YOUR_PARTNER_ID")
                            .setPartnerSecret("YOUR_PARTNER_SECRET") // sign key
                            .setECHostAppId("YOUR_EC_HOST_APP_ID")
                            .setVersion(mBroadcastInitConfig.versionName)// app 版本号
                            .setVersionCode((int) mBroadcastInitConfig.versionCode) // 版本号
                            .setClientKey(clientKey)
                            .setInjectionAuth(new IHostTokenInjectionAuth() {
                                @Override
                                public void onTokenInvalid(TokenInfo tokenInfo, TokenRefreshCallback tokenRefreshCallback, Activity activity, Map<String, String> map) {

                                }

                                @Override
                                public boolean isLogin() {
                                    // The plugin's login check uses the same token rule as
                                    // isAuthorized.
                                    return isAuthorized();
                                }

                                @Override
                                public TokenInfo getTokenInfo() {

                                    DouyinAuthManager douyinAuthManager = DouyinAuthManager.INSTANCE;
                                    // Returns null when no token is stored. All fields come
                                    // from one read of the token from the auth manager.
                                    Token token = douyinAuthManager.fetchToken();
                                    if (token == null) {
                                        return null;
                                    }
                                    String openId = token.getOpenId();
                                    String accessToken = token.getAccessToken();
                                    long emptyExpire = token.getExpireAt();
                                    return new TokenInfo(mBroadcastInitConfig.application.getPackageName(), openId, accessToken, emptyExpire);
                                }
                            })
                            .addHostInitExtra(mBroadcastInitConfig.initExtra);

            // Plugin init runs off the calling thread. On success the listener is notified before
            // isInited is set; on failure isInited stays false.
            new Thread(() -> LivePluginHelper.init(mBroadcastInitConfig.application, mBroadcastInitConfig.appId, builder, new ILiveInitCallback() {
                @Override
                public void onLiveInitFinish() {
                    if (mBroadcastInitConfig.initBroadcastListener != null) {
                        mBroadcastInitConfig.initBroadcastListener.onInitializeSuccess();
                    }
                    isInited = true;
                }

                @Override
                public void onLiveInitFailed(String message) {
                    if (mBroadcastInitConfig.initBroadcastListener != null) {
                        mBroadcastInitConfig.initBroadcastListener.onInitializeFail(message);
                    }
                }
            }, true, false)).start();
        } catch (Throwable e) {
            // Only exceptions thrown while building the parameters or starting the thread land
            // here; failures inside the new thread do not reach this catch.
            if (mBroadcastInitConfig.initBroadcastListener != null) {
                mBroadcastInitConfig.initBroadcastListener.onInitializeFail(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Runs the material fetch on a new thread for config.appId. Its callback is what moves init
     * forward into auth setup and initLiveSdk.
     */
    private static void getConfig(BroadcastInitConfig mBroadcastInitConfig) {

        new Thread(() -> {
            // 创建物料存放目录
            File msdata_dir = new File(mBroadcastInitConfig.application.getFilesDir(), MSDATA_DOWNLOAD_DIR_PATH);
            if (!msdata_dir.exists()) {
                msdata_dir.mkdirs();
            }
            LiveInitMaterialManager liveInitMaterialManager = new LiveInitMaterialManager();
            // 获取物料
            liveInitMaterialManager.run(mBroadcastInitConfig.appId, mBroadcastInitConfig.application, msdata_dir.getAbsolutePath(), new ILiveMaterialGet() {
                @Override
                public void onMaterialGet(final ConfigParams configParams) {
                    // Stored before initLiveSdk runs, because initLiveSdk reads clientKey for
                    // setClientKey and onRegisterSuccess reads both values.
                    clientKey = configParams.clientKey;
                    webcastAppId = String.valueOf(configParams.webcastAppID);
                    LiveRequestManager.getInstance().setWebcastAppId(String.valueOf(configParams.webcastAppID));
                    LiveRequestManager.getInstance().setClientKey(configParams.clientKey);
                    // The auth manager is initialized with the new clientKey only when no usable
                    // token is stored.
                    if (!isAuthorized()) {
                        DouyinAuthManager.INSTANCE.init(application, clientKey);
                    }
                    initLiveSdk(mBroadcastInitConfig);
                }
            });
        }).start();
    }

    /**
     * Reads the flag set in onLiveInitFinish; it is false while plugin init is running and after
     * it has failed.
     */
    public static boolean isInited() {
        return isInited;
    }
}
