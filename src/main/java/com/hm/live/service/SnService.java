package com.hm.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.List;

import account.MediaResource;
import account.TimeRange;
import android.graphics.Bitmap;
import app.config2.PrefKey;
import app.device.model.AudioConfig;
import app.device.model.NetworkRecord;
import app.http.TaskManager;
import app.live.model.PlanType;
import app.manager.IntentHelper;
import app.net.task.VCodeTask;
import app.session.DataStore;
import app.session.LoginManager;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.BackupRecord;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.mode.ShareRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * The app's main service. SnApplication starts it through ServiceLauncher; on start it announces
 * itself with ACTION_SN_SERVICE_START, SnApplication binds it and hands the LocalBinder's service
 * to every screen (ConnectionManager.notifyServiceChanged). Screens reach the HTTP tasks, the
 * login state and the live session through it.
 */
public class SnService extends Service {
    private static final String TAG = "SnService";
    public static final String ACTION = "com.hm.live.service.SnService";

    /**
     * Set while no registered screen is in the foreground (BaseActivity), read by the screens that
     * only show some state while the service runs on its own.
     */
    private static boolean serviceRunning = false;

    private final IBinder binder = new LocalBinder();
    private TaskManager taskManager;

    public class LocalBinder extends Binder {
        public SnService getService() {
            return SnService.this;
        }
    }

    public static Intent createServiceIntent() {
        return new Intent(ACTION);
    }

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    public void setServiceRunning(boolean running) {
        serviceRunning = running;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskManager = TaskManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        HmLogger.logInfo(TAG, "onStartCommand");
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_SERVICE_START"));
        // The cached ads are shown at the next start; this refreshes the cache.
        getTaskManager().getAdInfo();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_SERVICE_DESTORY"));
        super.onDestroy();
    }

    /**
     * Stops the queued HTTP work; called by SnApplication.exitApp before the service is stopped.
     */
    public void shutdown() {
        HmLogger.logInfo(TAG, "shutdown");
    }

    public TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = TaskManager.getInstance(this);
        }
        return taskManager;
    }

    /**
     * The splash ads cached by AdInfoTask (with the paths of their downloaded images).
     */
    public List<MediaResource> getAdList() {
        String json = PrefsStore.loadStringWithDefault(PrefKey.adInfo.getKey(), null);
        if (json == null) {
            return null;
        }
        return MediaResource.parseList(json);
    }

    public int reportAdClick(String link) {
        return getTaskManager().setAdInfoClick(link);
    }

    public int requestTicket() {
        return LoginManager.getInstance(this).reLogin();
    }

    /**
     * Keeps the log-in alive between requests (LoginManager schedules it): asks for the ticket
     * state again.
     */
    public void keepAlive() {
        LoginManager.getInstance(this).checkTicket();
    }

    /**
     * The ticket was refused: the stored log-in is dropped and the log-in page opens.
     */
    public void handleTicketMissing() {
        PrefsStore.saveBooleanFor(PrefKey.loginState, false);
        LoginManager.getInstance(this).setTicket(null);
    }

    public void gotoLogin() {
        handleTicketMissing();
        IntentHelper.openPage(this, IntentHelper.Destination.login);
    }

    // ---- account ----

    /**
     * The saved log-in is checked on the server first (UserActiveStateTask); its answer, the
     * last log-in notice, reaches AppStartActivity through ListenerRegistry.notifyDetail.
     */
    public int autoLogin(String account, String openId) {
        return getTaskManager().getUserActiveState(account, openId);
    }

    public int loginWithPassword(String account, String password) {
        return LoginManager.getInstance(this).loginByAccount(account, password);
    }

    public int loginWithSmsCode(String account, String code) {
        return getTaskManager().smsLogin(null, account, code);
    }

    public int loginWithWechat(String openId, String accessToken) {
        return getTaskManager().wxLogin(openId, accessToken);
    }

    public int loginWithToken(String openId, String accessToken) {
        return getTaskManager().kuaishouLogin(openId, accessToken);
    }

    public int loginWithKwaiCode(String code) {
        return getTaskManager().kuaishouAccessToken(code);
    }

    public int sendSmsCode(String account) {
        return getTaskManager().requestSmsCode(null, account);
    }

    public int sendVerifyCode(String account) {
        return getTaskManager().getVCode(account, VCodeTask.VCodeType.Login);
    }

    public int sendVerificationCode(String account) {
        return getTaskManager().getVCode(account, VCodeTask.VCodeType.other);
    }

    public int requestVerificationCode(String mobile) {
        return getTaskManager().getVCode(mobile, VCodeTask.VCodeType.other);
    }

    public int requestRegisterCode(String phone) {
        return getTaskManager().getVCode(phone, VCodeTask.VCodeType.Register);
    }

    public int requestResetCode(String phone) {
        return getTaskManager().getVCode(phone, VCodeTask.VCodeType.ForgetPassword);
    }

    public int register(String phone, String password, String code) {
        return getTaskManager().register(phone, password, code);
    }

    public int resetPassword(String phone, String password, String code) {
        return getTaskManager().changePassword(code, password, phone);
    }

    public int changePassword(String password) {
        return getTaskManager().changePassword(null, password, null);
    }

    public int registerAccount(String email, String password) {
        return getTaskManager().registerByEmail(email, password);
    }

    public int modifyPassword(String email, String password) {
        return getTaskManager().modPwdByEmail(email, password);
    }

    public int bindMobile(String mobile, String password, String code) {
        return getTaskManager().bindPhone(mobile, password, code);
    }

    public int bindPhone(String userId, String token, String account, String code) {
        return getTaskManager().kuaishouLoginBind(userId, token, account, code);
    }

    /**
     * A third-party log-in got its phone bound: the user's data is loaded again.
     */
    public void onPhoneBound() {
        requestUserInfo();
    }

    public int logout() {
        return getTaskManager().logout(LoginManager.getInstance(this).getTicket());
    }

    public int unregisterAccount(String code) {
        return getTaskManager().unregister(code);
    }

    public int requestUserInfo() {
        return getTaskManager().getUserInfo();
    }

    public int requestProfile() {
        return getTaskManager().getAccountInfo();
    }

    public int requestStats() {
        return getTaskManager().getMyMediaInfo();
    }

    public int queryPassword() {
        return getTaskManager().getAccountInfo();
    }

    public int updateName(String name) {
        return getTaskManager().updateName(name);
    }

    public int uploadAvatar(Bitmap bitmap) {
        return getTaskManager().uploadAvatar(bitmap);
    }

    public int submitFeedback(FeedbackInfo info) {
        return getTaskManager().addFeedback(info);
    }

    public int getFeedbackRequestType(int page, int size) {
        return getTaskManager().getFeedback(page, size);
    }

    public int submitShare(ShareRecord record) {
        return getTaskManager().createShare(record);
    }

    public int getShareRequestType() {
        return getTaskManager().getMyShareList();
    }

    public int deleteShare(String id) {
        return getTaskManager().delShare(id);
    }

    public int checkBackup(BackupRecord record) {
        return getTaskManager().backup(record);
    }

    public int recoverBackup(BackupRecord record) {
        return getTaskManager().getBackupInfo();
    }

    // ---- wallet, gifts, purchases (the answers come from the server through the listeners) ----

    public int queryBalance() {
        return getTaskManager().getBalanceInfo();
    }

    public int requestBalance() {
        return getTaskManager().getBalanceInfo();
    }

    public int refreshWallet() {
        return getTaskManager().getBalanceInfo();
    }

    public int queryFreeFlow() {
        return getTaskManager().getFreeFlow();
    }

    public int refreshVipInfo() {
        return getTaskManager().getMyPrivilege();
    }

    public int requestVipStates() {
        return getTaskManager().getMyPrivilege();
    }

    public int refreshFunctions() {
        return getTaskManager().getFunctions(false);
    }

    public int requestFunctionList() {
        return getTaskManager().getFunctions(true);
    }

    public int refreshGiftAssets() {
        return getTaskManager().getMyCoupon();
    }

    public int refreshCastScreen() {
        return getTaskManager().getDlnaCastScreenInfo();
    }

    public int requestGiftList() {
        return getTaskManager().getGiftList();
    }

    public int requestMyGiftList(int start, int num) {
        return getTaskManager().getMyGiftList(start, num);
    }

    public int receiveGift(String giftId) {
        return getTaskManager().gainGift(giftId);
    }

    public int redeemCode(String code, String functionCode) {
        return getTaskManager().execCouponExchange(code);
    }

    public int requestVipProducts() {
        return getTaskManager().getPackageInfo();
    }

    public int requestVipBanner() {
        return getTaskManager().getAdLayer();
    }

    public int requestUpgradeInfo(PlanType planType) {
        return getTaskManager().getPrivilegePriceDiff(planType);
    }

    public int requestAuthStates() {
        return getTaskManager().getDevFuncOpenState();
    }

    public int requestRoomGroups() {
        return getTaskManager().getLiveRoom();
    }

    private PlanType rechargePlan;

    public void setRechargePlan(PlanType planType) {
        this.rechargePlan = planType;
        getTaskManager().getPrivilegePriceDiff(planType);
    }

    public int checkOrder(String orderCode) {
        return getTaskManager().getPayState(orderCode);
    }

    /** In-app (WeChat app) orders. */
    public int requestRecharge(long count) {
        return getTaskManager().wxAppRecharge(count);
    }

    public int requestVip(String code) {
        return getTaskManager().wxOrderVipRecharge(code);
    }

    public int orderVip(String code) {
        return getTaskManager().wxOrderVipRecharge(code);
    }

    public int requestVipUpdate(PlanType planType) {
        return getTaskManager().wxAppVipDiffRecharge(planType);
    }

    public int orderUpgrade(PlanType planType) {
        return getTaskManager().wxAppVipDiffRecharge(planType);
    }

    public int requestFunctionRecharge(String code, int couponId) {
        return getTaskManager().wxOrderFuncRecharge(code, couponId);
    }

    public int createPurchaseRequest(String code, int couponId) {
        return getTaskManager().wxOrderFuncRecharge(code, couponId);
    }

    public int orderFuncRecharge(String code) {
        return getTaskManager().wxAppFuncOnceRecharge(code);
    }

    /** QR-code (native) orders, shown by PayActivity. */
    public int requestFunctionPay(String code, int couponId) {
        return getTaskManager().nativeOrderFuncRecharge(code, couponId);
    }

    public int requestVipPay(String code) {
        return getTaskManager().nativeVipRecharge(code);
    }

    public int requestVipUpdatePay(PlanType planType) {
        return getTaskManager().nativeVipDiffRecharge(planType);
    }

    public int requestSinglePay(String code) {
        return getTaskManager().nativeFuncOnceRecharge(code);
    }

    public int requestMoneyPay(long count) {
        return getTaskManager().wxNativeRecharge(count);
    }

    // ---- push addresses ----

    public int addPushStream(TimeRange range) {
        return getTaskManager().setPushStream(range);
    }

    public int addPushAddr(TimeRange range) {
        return getTaskManager().setPushStream(range);
    }

    public int queryPushStreams(int start, int num) {
        return getTaskManager().getPushStreamList(start, num);
    }

    public int requestPushStreamList(int start, int num) {
        return getTaskManager().getPushStreamList(start, num);
    }

    public int requestPushAddrList(int start, int num) {
        return getTaskManager().getPushStreamList(start, num);
    }

    public int deletePushStreams(List<String> ids) {
        return getTaskManager().deletePushStream(ids);
    }

    public int addRtmpRecord(RtmpRecord record) {
        return getTaskManager().setRtmpAddr2(record);
    }

    public int deleteRtmpRecord(String uuid) {
        return getTaskManager().delRtmpAddr(uuid);
    }

    public int loadRtmpRecords() {
        return getTaskManager().getRtmpList();
    }

    public int syncRtmpRecords() {
        return getTaskManager().getRtmpList();
    }

    // ---- Wi-Fi encoders (reached by their address on the local network) ----

    public int rebootDevice(String ip) {
        return getTaskManager().rebootDev(ip);
    }

    public int resetDevice(String ip) {
        return getTaskManager().resetDev(ip);
    }

    public int queryStatus(String ip) {
        return getTaskManager().getCodecStatus(ip);
    }

    public int requestNetworkInfo(String ip) {
        return getTaskManager().getNetInfo(ip);
    }

    public int setNetworkInfo(String ip, NetworkRecord record) {
        return getTaskManager().setNetInfo(ip, record);
    }

    public int requestStreamSettings(String ip) {
        return getTaskManager().getStreamInfo(ip);
    }

    public int requestAudioInfo(String ip) {
        return getTaskManager().getAudioInfo(ip);
    }

    public int reloadAudioSettings(String ip) {
        return getTaskManager().getAudioInfo(ip);
    }

    public int setAudioSettings(String ip, AudioConfig config) {
        return getTaskManager().setAudio(ip, config, true);
    }

    // ---- local data (DataStore) ----

    public void saveTextKey(TextKey textKey) {
        DataStore.getInstance(this).postSaveTextKey(textKey);
    }

    public void loadTextKeys(TextKey.Type type) {
        DataStore.getInstance(this).postLoadTextKeys(type);
    }

    public void requestTextKeys(TextKey.Type type) {
        DataStore.getInstance(this).postLoadTextKeys(type);
    }

    public boolean hasSource(String tag) {
        return DataStore.getInstance(this).hasSource(tag);
    }

    public void markMessageRead(String messageId) {
        DataStore.getInstance(this).markMessageRead(messageId);
    }

    public void queryMessages(long timestamp, int limit, MessageInfo.MsgType type) {
        DataStore.getInstance(this).loadMessages(timestamp, limit, type);
    }

    public void setDBCustomBox(CustomPlayModeRecord record) {
        DataStore.getInstance(this).saveCustomPlayMode(record);
    }

    public void refreshPlayMode() {
        DataStore.getInstance(this).loadCustomPlayModes();
    }

    // ---- recording folders (settings) ----

    public String getRecordPath() {
        return PrefsStore.loadStringWithDefault(PrefKey.recordPath.getKey(), null);
    }

    public void setRecordPath(String path) {
        PrefsStore.saveString(PrefKey.recordPath.getKey(), path);
    }

    public String getDotVideoPath() {
        return PrefsStore.loadStringWithDefault(PrefKey.dotVideoPath.getKey(), null);
    }

    public void setDotVideoPath(String path) {
        PrefsStore.saveString(PrefKey.dotVideoPath.getKey(), path);
    }

    private Thread downloadThread;

    /** DownloadService's running download, so that only one runs at a time. */
    public void setDownloadThread(Thread thread) {
        this.downloadThread = thread;
    }

    public Thread getDownloadThread() {
        return downloadThread;
    }
}
