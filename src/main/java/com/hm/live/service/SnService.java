package com.hm.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import account.ContentInfo;
import account.MediaResource;
import account.ReportRecord;
import account.TimeRange;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.config2.InputSource;
import app.config2.PrefKey;
import app.device.model.AudioConfig;
import app.device.model.EncoderConfig;
import app.device.model.Margins;
import app.device.model.NetworkRecord;
import app.device.model.OverlayConfig;
import app.device.model.StreamConfig;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.listener.FunctionCallback;
import app.listener.FunctionEventDispatcher;
import app.listener.ScoreListener;
import app.live.model.PlanType;
import app.manager.IntentHelper;
import app.mixer.StreamSession;
import app.model3.IntentKey;
import app.net.task.DeviceType;
import app.net.task.VCodeTask;
import app.session.DataStore;
import app.session.LoginManager;
import app.session.UpgradeManager;
import app.session.VirtualDeviceController;
import app.session.WifiConnectManager;
import app.stream.SourceRecord;
import app.util2.LiveUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.greendao.TextGroup;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.BackupRecord;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.mode.ShareRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.DialogConflict;
import com.hm.live.ui.activity.liveplayer.ScreenLiveManager;
import com.hm.live.ui.application.SnApplication;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

/**
 * The app's main service. SnApplication starts it through ServiceLauncher; on start it announces
 * itself with ACTION_SN_SERVICE_START, SnApplication binds it and hands the LocalBinder's service
 * to every screen (ConnectionManager.notifyServiceChanged). Screens reach the HTTP tasks, the
 * login state and the live session through it.
 */
public class SnService extends Service implements FunctionCallback, ScoreListener {
    private static final String TAG = "SnService";
    public static final String ACTION = "com.hm.live.service.SnService";

    /**
     * Set while no registered screen is in the foreground (BaseActivity), read by the screens that
     * only show some state while the service runs on its own.
     */
    private static boolean serviceRunning = false;

    private final IBinder binder = new LocalBinder();
    private TaskManager taskManager;
    /** The user's functions (device features and their state) as the server last listed them. */
    private final List<FunctionRecord> functions = new CopyOnWriteArrayList<>();
    /** The user's push addresses as the server last listed them (page 1 replaces, later pages add). */
    private final List<TimeRange> pushStreams = new CopyOnWriteArrayList<>();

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
        // The live engine starts with the service (nothing else calls initManager).
        LiveManager.getInstance(this).initManager();
        // and asks the app through its bridge (the foreground activity for document views, ...)
        LiveManager.getInstance(this).setVideoSourceInfo(app.session.LiveSessionBridge.getInstance(this));
        taskManager = TaskManager.getInstance(this);
        // the account manager: follows the log-ins and keeps the user's account
        UpgradeManager.getInstance(this);
        // the decoder model list: fetched after each log-in and handed to the live engine
        app.session.ModelCacheManager.getInstance(this);
        // the broker client: connects with the settings each log-in hands out, and hands on the
        // messages the server pushes or left while the user was offline to the store, which keeps
        // them for the message list
        app.messaging.MqttManager.getInstance(this);
        DataStore.getInstance(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        HmLogger.logInfo(TAG, "onStartCommand");
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_SERVICE_START").setPackage(getPackageName()));
        // The cached ads are shown at the next start; this refreshes the cache.
        getTaskManager().getAdInfo();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FunctionEventDispatcher.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(functionStateCache);
        app.listener.EventRegistry2.getInstance().unregister(dlnaStateListener);
        EventDispatcher2.getInstance().removeListener(this);
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_SERVICE_DESTORY").setPackage(getPackageName()));
        super.onDestroy();
    }

    /**
     * Called by SnApplication.exitApp before the service is stopped: the live engine stops pushing
     * and previewing.
     */
    public void shutdown() {
        HmLogger.logInfo(TAG, "shutdown");
        LiveManager.getInstance(this).stopAllPublish();
        LiveManager.getInstance(this).stopPreview();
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
        // SmsLoginTask(host, phone, verifyCode, password): the phone and the SMS code
        return getTaskManager().smsLogin(account, code, null);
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
        // the log-in page waits for VCodeTask's answer (ReadyListener onReady / onMessage)
        return getTaskManager().getVCode(account, VCodeTask.VCodeType.Login);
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

    /** The signed-in account as the server last described it (UpgradeManager keeps it). */
    public ContentInfo getContentInfo() {
        return UpgradeManager.getInstance(this).getAccount();
    }

    public int requestProfile() {
        return getTaskManager().getAccountInfo();
    }

    public int requestStats() {
        return getTaskManager().getMyMediaInfo();
    }

    public int queryPassword() {
        return UpgradeManager.getInstance(this).syncUpgrade();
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

    /** Restores this backup (BackupRestorer's RevertTask; progress and the end reach ListenerHub2's BackupRecordListeners). */
    public int recoverBackup(BackupRecord record) {
        app.session.BackupRestorer.getInstance(this).revertBackup(record);
        return 0;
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

    @Override
    public void onFunctions(List<FunctionRecord> records) {
        functions.clear();
        if (records != null) {
            functions.addAll(records);
        }
    }

    @Override
    public void onFunction(String tag, FunctionRecord record) {
        if (record == null) {
            return;
        }
        for (FunctionRecord known : functions) {
            if (known.getCode() != null && known.getCode().equals(record.getCode())) {
                known.copyFrom(record);
                return;
            }
        }
        functions.add(record);
    }

    @Override
    public void onFunctionName(String error) {
        HmLogger.logDebug(TAG, "functions: " + error);
    }

    /** The user's function for a device type (its code is the type's value), null when not listed. */
    public FunctionRecord getFunctionRecord(DeviceType type) {
        for (FunctionRecord record : functions) {
            if (type.getValue().equals(record.getCode())) {
                return record;
            }
        }
        return null;
    }

    public int loadFunctions() {
        return refreshFunctions();
    }

    /** The user's live room (its id and flow), answered through SessionStateListener. */
    public int requestRoomInfo() {
        return getTaskManager().getLiveRoom();
    }

    /** The state of the MLS publishing service (MlsState), answered through its listener. */
    public int queryMlpStatus() {
        return getTaskManager().getMlsState();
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
        return getTaskManager().openFuncWithBarcode(code, functionCode);
    }

    public int requestVipProducts() {
        return getTaskManager().getPayPrivilegeList();
    }

    public int requestVipBanner() {
        return getTaskManager().getUserInfo();
    }

    public int requestUpgradeInfo(PlanType planType) {
        return getTaskManager().getPrivilegePriceDiff(planType);
    }

    public int requestAuthStates() {
        return getTaskManager().getMyPrivilege();
    }

    public int requestRoomGroups() {
        return getTaskManager().getPayPrivilegeList();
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

    @Override
    public void onTimeRangesLoaded(int page, int pageSize, List<TimeRange> streams) {
        if (page <= 1) {
            pushStreams.clear();
        }
        if (streams != null) {
            pushStreams.addAll(streams);
        }
    }

    @Override
    public void onScoreChanged(int page, int pageSize, String error) {
        HmLogger.logDebug(TAG, "push streams: " + error);
    }

    public List<TimeRange> getPushStreams() {
        return new ArrayList<>(pushStreams);
    }

    public List<TimeRange> getPushAddrList() {
        return getPushStreams();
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

    /**
     * Adds a publish address. The callers fill name with the address and path with its display
     * name; SetRtmpAddrTask2, whose answers (RtmpListener2) they wait for, reads url and name.
     */
    public int addRtmpRecord(RtmpRecord record) {
        RtmpRecord addr = new RtmpRecord();
        addr.setUrl(record.getName());
        addr.setName(record.getPath());
        return getTaskManager().setRtmpAddr2(addr);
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

    /** Stores a new input source (GoPro, OSMO, screen recording...) in the source table. */
    public void addSource(SourceRecord record) {
        DataStore.getInstance(this).postInsertSource(record);
    }

    /** Reloads the sources from the table, so the live screens get the change. */
    public void saveSources() {
        DataStore.getInstance(this).notifySourcesChanged();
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

    // ---- Wi-Fi encoder settings (by address) ----

    public int fetchStatus(String ip) {
        return getTaskManager().getStreamInfo(ip);
    }

    public int reboot(String ip) {
        return getTaskManager().rebootDev(ip);
    }

    public int queryAudioConfig(String ip) {
        return getTaskManager().getAudioInfo(ip);
    }

    public int setAudioConfig(String ip, AudioConfig config) {
        return getTaskManager().setAudio(ip, config, true);
    }

    public int requestNetConfig(String ip) {
        return getTaskManager().getNetInfo(ip);
    }

    public int setNetConfig(String ip, NetworkRecord record) {
        return getTaskManager().setNetInfo(ip, record);
    }

    public int applyStreamConfig(String ip, InputSource source, StreamConfig config) {
        return getTaskManager().setStreamAgreement(ip, source, config);
    }

    public int setStreamParams(String ip, InputSource source, StreamConfig config) {
        return getTaskManager().setStreamAgreement(ip, source, config);
    }

    public int setEncoderParams(String ip, InputSource source, EncoderConfig config) {
        return getTaskManager().setStreamCodec(ip, source, config);
    }

    public int setImageParams(String ip, InputSource source, Margins margins) {
        return getTaskManager().setImgInfo(ip, source, margins);
    }

    public int setEncoderOsd(String ip, InputSource source, OverlayConfig config) {
        return getTaskManager().setOsdInfo(ip, source, config);
    }

    public int uploadOsdBmp(String ip, InputSource source, int index, String path) {
        return getTaskManager().uploadOsdBmp(ip, source, index, path);
    }

    public int uploadEncoderUpgrade(String ip, String path) {
        return getTaskManager().upgradeUpload(ip, path);
    }

    /** Searches the encoders on the local network again (DeviceManager); the list reaches CallbackRegistry's ItemListCallbacks. */
    public int scanDevices() {
        app.session.DeviceManager.getInstance(this).resetSearchState(true);
        return 0;
    }

    public int refreshDevices() {
        return scanDevices();
    }

    public int refreshDeviceList() {
        return scanDevices();
    }

    /** The account's devices on the server (DeviceListTask; answered through EventDispatcher's RoomListeners). */
    public int requestAccountDevices() {
        return getTaskManager().getDeviceList();
    }

    public void renameDevice(String deviceId, String name) {
        DataStore.getInstance(this).setDeviceName(deviceId, name);
    }

    // ---- Wi-Fi devices (WifiConnectManager answers through ListenerHub) ----

    /** Joins a device's Wi-Fi, going back to the previous network if it fails. */
    public void connectWifi(String ssid, String password) {
        WifiConnectManager.getInstance(this).connectDeviceWifi(ssid, password);
    }

    public void connectToWifi(String ssid, String password) {
        connectWifi(ssid, password);
    }

    public void connectGoproWifi(String ssid, String password) {
        connectWifi(ssid, password);
    }

    public void connectXiaoYiWifi(String ssid, String password) {
        connectWifi(ssid, password);
    }

    /** Scans for the Wi-Fi encoders' networks. */
    public void startWifiScan() {
        WifiConnectManager.getInstance(this).scheduleScan();
    }

    /** Scans for the OSMO cameras' networks. */
    public void startWifiSearch() {
        WifiConnectManager.getInstance(this).scanOsmoAsync();
    }

    public void stopWifiSearch() {
        WifiConnectManager.getInstance(this).cancelPendingConnect();
    }

    /**
     * GoPro, XiaoYi and drift cameras are found like the OSMO ones: a Wi-Fi scan whose results reach
     * the screens through ListenerHub (WifiScanListener.onScanResults).
     */
    public void startGoproSearch() {
        WifiConnectManager.getInstance(this).scheduleScan();
    }

    public void stopGoproSearch() {
        WifiConnectManager.getInstance(this).cancelPendingConnect();
    }

    public void startXiaoYiSearch() {
        WifiConnectManager.getInstance(this).scheduleScan();
    }

    public void stopXiaoYiSearch() {
        WifiConnectManager.getInstance(this).cancelPendingConnect();
    }

    /** true starts a Wi-Fi scan, false drops a connect still pending (DriftWifiActivity). */
    public void setSearching(boolean searching) {
        if (searching) {
            WifiConnectManager.getInstance(this).scheduleScan();
        } else {
            WifiConnectManager.getInstance(this).cancelPendingConnect();
        }
    }

    // ---- HDMI audio sample rates (HDMIActivity); port 1 is the device's HDMI0, port 2 its HDMI1 ----

    /** The rates the two HDMI inputs carry now (read from the board's gpio files). */
    public app.settings.AudioRate[] getHdmiInputs() {
        return app.zalrato.DeviceSettingsManager.getHdmiInputAudioRates();
    }

    /** The rates chosen for the two HDMI inputs (system properties; Auto when unset). */
    public app.settings.AudioRate[] getHdmiSources() {
        return app.zalrato.DeviceSettingsManager.getHdmiSetAudioRates();
    }

    public void setHdmi1Source(app.settings.AudioRate rate) {
        app.zalrato.DeviceSettingsManager.setHdmi0AudioRate(this, rate);
    }

    public void setHdmi2Source(app.settings.AudioRate rate) {
        app.zalrato.DeviceSettingsManager.setHdmi1AudioRate(this, rate);
    }

    // ---- transport speed test (TransportSetActivity, ShowAddrActivity), run by SpeedTester ----

    /** Queues an iperf test of this transport; the results come through EventDispatcher3. */
    public void testSpeed(app.stream.TransportRecord record) {
        app.session.SpeedTester tester = app.session.SpeedTester.getInstance(this);
        if (tester != null) {
            tester.submitTest(record);
        }
    }

    /** The transports of the live stream (LiveManager's list; empty when it has none). */
    public List<app.stream.TransportRecord> getTransportRecords() {
        List<app.stream.TransportRecord> list = LiveManager.getInstance(this).getTransportList();
        return list != null ? list : new ArrayList<app.stream.TransportRecord>();
    }

    /** Hands the updated transports (speed results, shares) back to the live stream. */
    public void setTransportRecords(List<app.stream.TransportRecord> records) {
        LiveManager.getInstance(this).setTransportList(records);
    }

    /** The transports as edited on TransportSetActivity. */
    public void saveTransportRecords(List<app.stream.TransportRecord> records) {
        setTransportRecords(records);
    }

    /** Tests every transport again (SpeedTester calls it when a new test server is announced). */
    public void refreshSpeedTest() {
        for (app.stream.TransportRecord record : getTransportRecords()) {
            testSpeed(record);
        }
    }

    public boolean isSpeedTesting() {
        app.session.SpeedTester tester = app.session.SpeedTester.getInstance(this);
        return tester != null && tester.isTesting();
    }

    // ---- picture fit of a Wi-Fi encoder box, by its HBDP source tag (WifiEncoderSettingsActivity) ----

    /** The stored fit (Keep when none is stored). */
    public app.audio.type.AspectRatioMode getSourceConfig(String boxTag) {
        return DataStore.getInstance(this).getBoxStretching(boxTag);
    }

    /** Stores the box's fit and applies it to its source when that source is live. */
    public void setAspectType(String boxTag, app.audio.type.AspectRatioMode mode) {
        if (boxTag == null || mode == null) {
            return;
        }
        DataStore.getInstance(this).saveBoxStretching(boxTag, mode);
        LiveManager.getInstance(this).setStretching(boxTag, mode);
    }

    public void disconnect() {
        WifiConnectManager.getInstance(this).cancelPendingConnect();
    }

    /** Switches this phone's hotspot (on the worker thread; the answer comes through ListenerHub). */
    public void setHotspot(boolean enable, String ssid, String password) {
        Message msg = SnApplication.getWorkerHandler().obtainMessage(20484);
        Bundle data = new Bundle();
        data.putBoolean("enable", enable);
        data.putString("ssid", ssid);
        data.putString("pwd", password);
        msg.setData(data);
        msg.sendToTarget();
    }

    public void setPhoneHotspot(boolean enable, String ssid, String password) {
        setHotspot(enable, ssid, password);
    }

    // ---- cameras of nearby devices (DVListActivity; VirtualDeviceController) ----

    public void startDiscovery() {
        VirtualDeviceController.getInstance(this).startDiscovery();
    }

    public void stopDiscovery() {
        VirtualDeviceController.getInstance(this).stopDiscovery();
    }

    public List<VirtualDevice> getDeviceList() {
        return VirtualDeviceController.getInstance(this).getCameraDevices();
    }

    public Map<String, Boolean> getEnabledStates() {
        return VirtualDeviceController.getInstance(this).getCameraStates();
    }

    public void enableDevice(String deviceId) {
        VirtualDeviceController.getInstance(this).enableCamera(deviceId);
    }

    public void disableDevice(String deviceId) {
        VirtualDeviceController.getInstance(this).disableCamera(deviceId);
    }

    // ---- backup, account refreshes ----

    public int queryBackupRecord() {
        return getTaskManager().getBackupInfo();
    }

    /** Counts what a backup would hold here (BackupRestorer: logos, scenes, sources; answered through ListenerHub2's BackupListeners). */
    public int requestBackupInfo() {
        app.session.BackupRestorer.getInstance(this).reportCounts();
        return 0;
    }

    public int refreshUserInfo() {
        return getTaskManager().getUserInfo();
    }

    public int refreshVipState() {
        return getTaskManager().getMyPrivilege();
    }

    public int refreshCastState() {
        return getTaskManager().getDlnaCastScreenInfo();
    }

    // ---- text groups and keys ----

    public void saveTextGroup(TextGroup group) {
        DataStore.getInstance(this).saveTextGroup(group);
    }

    public void loadTextGroups() {
        DataStore.getInstance(this).loadTextGroups();
    }

    public void deleteTextGroup(String id) {
        DataStore.getInstance(this).deleteTextGroup(id);
    }

    public void deleteTextKey(TextKey.Type type, String key) {
        DataStore.getInstance(this).postDeleteTextKey(type, key);
    }

    // directors / screens-other: plans (play-cycle tasks) and scenes are text keys in DataStore

    public void saveTask(TextKey task) {
        DataStore.getInstance(this).postSaveTextKey(task);
    }

    public void deleteTask(TextKey.Type type, String id) {
        DataStore.getInstance(this).postDeleteTextKey(type, id);
    }

    /** Loads the tasks of the type again; the listeners get the list. */
    public void refreshTask(TextKey.Type type) {
        DataStore.getInstance(this).postLoadTextKeys(type);
    }

    public void saveScene(TextKey scene) {
        DataStore.getInstance(this).saveSceneMode(scene);
    }

    public void deleteScene(String key) {
        DataStore.getInstance(this).postDeleteTextKey(TextKey.Type.scene_mode, key);
    }

    public String getScreenRecordDir() {
        return PrefsStore.loadStringWithDefault(PrefKey.recordScreenPath.getKey(), null);
    }

    /**
     * The recordings: each is a folder (video_<date>_<time>) that the engine writes into one of the
     * folders recordings go to (live, cache and screen records).
     */
    public List<File> getRecordDirs() {
        List<File> dirs = new ArrayList<>();
        for (PrefKey key : new PrefKey[]{PrefKey.recordPath, PrefKey.dotVideoPath, PrefKey.recordScreenPath}) {
            String path = PrefsStore.loadStringFor(key);
            if (path != null && new File(path).isDirectory()) {
                for (File dir : app.util2.FileUtils2.listFilesSorted(new File(path))) {
                    if (dir.isDirectory()) {
                        dirs.add(dir);
                    }
                }
            }
        }
        return dirs;
    }

    public String getRecordDir() {
        return getRecordPath();
    }

    // ---- live state (DialogConflict, DialogDevIllegal: a log-in elsewhere or a refused device stops it) ----

    /** A screen recording or a screen live is running. */
    public boolean isPlaying() {
        return LiveUtils.isFloatingOrPlaying();
    }

    public boolean isStreaming() {
        return ScreenLiveManager.getInstance().isLiving();
    }

    /** Stops pushing to every address. */
    public void stopStreaming() {
        LiveManager.getInstance(this).stopAllPublish();
    }

    public void stopMedia() {
        LiveManager.getInstance(this).stopPreview();
    }

    public void resetState() {
        LiveManager.getInstance(this).resetRecordState();
    }

    /** The file the live engine is recording into now (null when not recording). */
    public String getCurrentFilePath() {
        return StreamSession.getInstance3(this).getRecordPath();
    }

    public String getRecordingFilePath() {
        return getCurrentFilePath();
    }

    /** The SIP service address (DialogRtspSCode shares it as a QR code). */
    public String getSipUrl() {
        return LiveManager.getInstance(this).getServerUrl();
    }

    /** The play address of the RTSP(S) publisher, null while it is not running. */
    public String getRtspsUrl() {
        return StreamSession.getInstance3(this).getRtspPlayUrl();
    }

    /** A USB audio device (e.g. a headset) is attached. */
    public boolean isUsbDeviceConnected() {
        return LiveManager.getInstance(this).hasUsbState(InputType.USB_Device);
    }

    /** The live engine's encoder settings (resolution, bitrate, frame rate, codec). */
    public app.stream.EncoderConfig getEncoderConfig() {
        return LiveManager.getInstance(this).getVideoParams();
    }

    // ---- same-named members of the live engine (LiveManager), the HTTP tasks (TaskManager) and the
    // local store (DataStore) ----

    public int checkFirmware(app.device.Message2.DeviceType a0, String a1, String a2) {
        return getTaskManager().checkFirmware(a0, a1, a2);
    }

    public int createConference(app.audio.type.VideoQuality a0) {
        return getTaskManager().createTrtcConference(a0);
    }

    public void deleteSoundEffect(String a0) {
        DataStore.getInstance(this).deleteSoundEffect(a0);
    }

    public int downloadFont(com.hm.live.greendao.FontInfo a0) {
        return getTaskManager().downloadFont(a0);
    }

    public int downloadPicLayer(com.hm.live.greendao.PicLayerInfo a0) {
        return getTaskManager().downloadPicLayer(a0);
    }

    public int downloadPngs(com.hm.live.greendao.PngsInfo a0) {
        return getTaskManager().downloadPngs(a0);
    }

    public int downloadSoundEffect(com.hm.live.greendao.SoundEffectInfo a0) {
        return getTaskManager().downloadSoundEffect(a0);
    }

    public app.camera.CameraCapturer2.CameraControl getCameraControl() {
        return LiveManager.getInstance(this).getCameraControl();
    }

    public String getDeviceName(app.device.Message2.DeviceType a0, String a1) {
        return DataStore.getInstance(this).getDeviceName(a0, a1);
    }

    public int getFileDuration(String a0) {
        return LiveManager.getInstance(this).getFileDuration(a0);
    }

    public String getLocControlledName() {
        return LiveManager.getInstance(this).getLocControlledName();
    }

    public int getLocalAudioDelay() {
        return LiveManager.getInstance(this).getLocalAudioDelay();
    }

    public java.util.ArrayList<app.stream.SessionInfo> getStatus() {
        return LiveManager.getInstance(this).getStatus();
    }

    public int getStreamInfo(String a0) {
        return getTaskManager().getStreamInfo(a0);
    }

    /** The signed-in account (as getContentInfo); requestUserInfo asks the server again. */
    public ContentInfo getUserInfo() {
        return getContentInfo();
    }

    public app.stream.VideoFilterRecord getVideoFilter(String a0) {
        return LiveManager.getInstance(this).getVideoFilter(a0);
    }

    public boolean hasUsbCamera() {
        return LiveManager.getInstance(this).hasUsbCamera();
    }

    public void joinConference(String a0) {
        LiveManager.getInstance(this).joinConference(a0);
    }

    public void joinConference(String a0, String a1, String a2) {
        LiveManager.getInstance(this).joinConference(a0, a1, a2);
    }

    public void removeCustomSubSourceBox(String a0) {
        LiveManager.getInstance(this).removeCustomSubSourceBox(a0);
    }

    public void removeLogo(String a0) {
        LiveManager.getInstance(this).removeLogo(a0);
    }

    public int reportAction(String a0, app.net.task.SourceType a1, app.report2.ReportActionTask.ActionState a2) {
        return getTaskManager().reportAction(a0, a1, a2);
    }

    public int reportPushStream(account.ControlState a0) {
        return getTaskManager().reportPushStream(a0);
    }

    public void resetRecordState() {
        LiveManager.getInstance(this).resetRecordState();
    }

    public void setAudioPaused(String a0, boolean a1) {
        LiveManager.getInstance(this).setAudioPaused(a0, a1);
    }

    public void setAudioVolume(String a0, int a1) {
        LiveManager.getInstance(this).setAudioVolume(a0, a1);
    }

    public void setBackgroundPath(String a0, boolean a1) {
        backgroundPath = a0;
        LiveManager.getInstance(this).setBackgroundPath(a0, a1);
    }

    public void setBlackScreen(boolean a0) {
        LiveManager.getInstance(this).setBlackScreen(a0);
    }

    public void setCustomSubSourceBox(com.sn.stream.model.SubSourceBoxRecord a0) {
        LiveManager.getInstance(this).setCustomSubSourceBox(a0);
    }

    public void setFilePlayMode(String a0, app.audio.type.LoopMode a1) {
        LiveManager.getInstance(this).setFilePlayMode(a0, a1);
    }

    public void setMediaProjection(android.media.projection.MediaProjection a0, int a1) {
        LiveManager.getInstance(this).setMediaProjection(a0, a1);
    }

    public void setPngsTransitionPath(String a0) {
        LiveManager.getInstance(this).setPngsTransitionPath(a0);
    }

    public void setSourceDelay(String a0, int a1, int a2) {
        LiveManager.getInstance(this).setSourceDelay(a0, a1, a2);
    }

    public void setVideoFilter(String a0, app.stream.VideoFilterRecord a1) {
        LiveManager.getInstance(this).setVideoFilter(a0, a1);
    }

    public void startCacheRecorder(String a0, int a1, boolean a2) {
        LiveManager.getInstance(this).startCacheRecorder(a0, a1, a2);
    }

    public int startLive() {
        return getTaskManager().startLive();
    }

    public void startPreview() {
        LiveManager.getInstance(this).startPreview();
    }

    public void startRtmpService() {
        LiveManager.getInstance(this).startRtmpService();
    }

    public void startSip() {
        hrspEnabled = true;
        LiveManager.getInstance(this).startSip();
    }

    public void stopCacheRecorder() {
        LiveManager.getInstance(this).stopCacheRecorder();
    }

    public int stopLive() {
        return getTaskManager().stopLive();
    }

    public void stopPreview() {
        LiveManager.getInstance(this).stopPreview();
    }

    public void stopRecordFile() {
        LiveManager.getInstance(this).stopRecordFile();
    }

    public void stopRtmp() {
        LiveManager.getInstance(this).stopRtmp();
    }

    public void stopRtsp() {
        LiveManager.getInstance(this).stopRtsp();
    }

    public void stopSip() {
        hrspEnabled = false;
        LiveManager.getInstance(this).stopSip();
    }

    public void stopVideoFilter(String a0) {
        LiveManager.getInstance(this).stopVideoFilter(a0);
    }

    public void takeScreenshot(String a0) {
        LiveManager.getInstance(this).takeScreenshot(a0);
    }

    public void updateAspectRatio(String a0, app.audio.type.AspectRatioMode a1) {
        DataStore.getInstance(this).updateAspectRatio(a0, a1);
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

    /**
     * Starts DownloadService on the update that DialogDownload shows: the bundle carries its
     * version, address and auto flag (IntentKey keys), notifyUi the progress notification.
     */
    public void startStreaming(Context context, Bundle extras, boolean notifyUi) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtras(extras);
        intent.putExtra(IntentKey.flag.getKey(), notifyUi);
        context.startService(intent);
    }

    /** Asks the server for the QR code of the stream address (DialogQRCode). */
    public int getState() {
        return getTaskManager().getStreamAddrQrcode();
    }

    private Thread downloadThread;

    /** DownloadService's running download, so that only one runs at a time. */
    public void setDownloadThread(Thread thread) {
        this.downloadThread = thread;
    }

    public Thread getDownloadThread() {
        return downloadThread;
    }

    // ---- core: privilege lists (PrivilegeManager), background notice (ActivityStack), push logs (PushManager) ----

    public void clearTextKeys(TextKey.Type type) {
        DataStore.getInstance(this).postClearTextKeys(type);
    }

    public int requestPrivilegeList() {
        return getTaskManager().getPrivilegeFuncList();
    }

    public int requestFreePrivilegeList() {
        return getTaskManager().getFreePrivilegeFunc();
    }

    public int requestMyPrivilegeList() {
        return getTaskManager().getMyPrivilege();
    }

    public boolean isActive() {
        return serviceRunning;
    }

    /** Shows the message as a toast from the service, so it appears while the app is in the background. */
    public void showNotice(String message) {
        android.widget.Toast.makeText(getApplicationContext(), message, android.widget.Toast.LENGTH_LONG).show();
    }

    // ---- directors / screens-other: circle, room, overlay, platform and channel screens (server calls through TaskManager) ----

    public int requestComments(int itemId, app.feed.model.ShareType type, int page, int num) {
        return getTaskManager().getCommentList(itemId, type, page, num);
    }

    public int requestAuthorComments(int itemId, app.feed.model.ShareType type, int page, int num) {
        return getTaskManager().getTradeCommentList(itemId, type, page, num);
    }

    public int requestThumbUp(int itemId, app.feed.model.ShareType type, app.feed.model.FavoriteAction action) {
        return getTaskManager().thumbsUpMedia(itemId, type, action);
    }

    public int requestAuthorThumbUp(int itemId, app.feed.model.ShareType type, app.feed.model.FavoriteAction action) {
        return getTaskManager().thumbsUpTrade(itemId, type, action);
    }

    public int requestDelete(int itemId) {
        return getTaskManager().delMedia(itemId);
    }

    public int requestAuthorDelete(int itemId) {
        return getTaskManager().delTradeInfo(itemId);
    }

    public int requestFavorite(int itemId, app.feed.model.FavoriteAction action) {
        return getTaskManager().setMyFavoriteMedia(itemId, action);
    }

    public int requestAuthorFavorite(int itemId, app.feed.model.FavoriteAction action) {
        return getTaskManager().setMyFavoriteTrade(itemId, action);
    }

    /** Comment on a post (ReplyActivity, public posts). */
    public int addComment(int itemId, app.feed.model.ShareType type, String content, String picPath) {
        return getTaskManager().addComment(itemId, type, content, picPath);
    }

    /** Comment on one of the user's own posts. */
    public int addTradeComment(int itemId, app.feed.model.ShareType type, String content, String picPath) {
        return getTaskManager().addTradeComment(itemId, type, content, picPath);
    }

    /** Reply to a comment (public posts). */
    public int addCommentReply(int itemId, app.feed.model.ShareType type, int commentId, int parentId, String content, String picPath) {
        return getTaskManager().addCommentReply(itemId, type, commentId, parentId, content, picPath);
    }

    /** Reply to a comment on one of the user's own posts. */
    public int addTradeCommentReply(int itemId, app.feed.model.ShareType type, int commentId, int parentId, String content, String picPath) {
        return getTaskManager().addTradeCommentReply(itemId, type, commentId, parentId, content, picPath);
    }

    public int requestFollowerList(int start, int num) {
        return getTaskManager().getMyFans(start, num);
    }

    public int requestFollowingList(int start, int num) {
        return getTaskManager().getMyFollow(start, num);
    }

    public int changeFollow(String userId, app.feed.model.FavoriteAction action) {
        return getTaskManager().setMyFollow(userId, action);
    }

    /** Follow or unfollow from a user page reached from one of the user's own posts (UserActivity). */
    public int changeTradeUserFollow(String userId, app.feed.model.FavoriteAction action) {
        return getTaskManager().setMyFollow(userId, action);
    }

    /** Follow or unfollow from a user page reached from a public post (UserActivity). */
    public int changeUserFollow(String userId, app.feed.model.FavoriteAction action) {
        return getTaskManager().setMyFollow(userId, action);
    }

    /** The user's post counts for the user page (GetUserMediaInfoTask). */
    public int requestUserMediaInfo(String userId) {
        return getTaskManager().getUserMediaInfo(userId);
    }

    public int requestBalanceRecords(int page, int size, app.model.Session.ChargeType type, long begin, long end) {
        return getTaskManager().getBalanceDetails(page, size, type, begin, end);
    }

    public int requestCostRecords(int page, int size, long begin, long end, app.model.Channel2.ChannelType type) {
        return getTaskManager().getSrtCostList(page, size, begin, end, type);
    }

    /** One page of the stream sessions with their flow (GetStreamSessionListTask). */
    public int queryFlow(int page, int size) {
        return getTaskManager().getStreamSessionList(page, size);
    }

    public int requestConsumeRecords(int page, int size) {
        return getTaskManager().getConsumeDetails(page, size);
    }

    /** Looks the exchange code up (the answer's Device carries the code in ip). */
    public int exchangeCostCode(String code) {
        return getTaskManager().getExchangeCodeInfo(code);
    }

    /** Redeems the exchange code looked up before. */
    public int applyCostCode(String code) {
        return getTaskManager().execCouponExchange(code);
    }

    public int requestPushAddrs(int start, int num) {
        return getTaskManager().getPushStreamList(start, num);
    }

    public int deletePublishAddr(String id) {
        return getTaskManager().delRtmpAddr(id);
    }

    public int requestFreeFlow() {
        return getTaskManager().getFreeFlow();
    }

    public int requestPackageInfo() {
        return getTaskManager().getPackageInfo();
    }

    public int requestRtmpList() {
        return getTaskManager().getRtmpList();
    }

    /** The publish (RTMP) addresses of the room; the answer comes through RtmpListener (GetRtmpListTask). */
    public int checkPublishAddrs() {
        return getTaskManager().getRtmpList();
    }

    public int requestDeleteRtmp(String uuid) {
        return getTaskManager().delRtmpAddr(uuid);
    }

    public int requestPngsList(int start, int num, app.net.task.SortKey sortKey, com.hm.live.greendao.PngsInfo.Type type) {
        return getTaskManager().getMyPngsList(start, num, sortKey, type);
    }

    public int deletePngs(String animationId) {
        return getTaskManager().delMyPngs(animationId);
    }

    public int deletePicLayer(String mediaId) {
        return getTaskManager().delMyPicLayer(mediaId);
    }

    /** Makes a picture layer public or private (EditPicLayerModeTask). */
    public int updateLayerMode(String id, com.hm.live.greendao.PicLayerInfo.Mode mode) {
        return getTaskManager().editPicLayerMode(id, mode);
    }

    /** Saves the name and mode of an animation (pngs) (EditPngsTask). */
    public int updatePngsInfo(com.hm.live.greendao.PngsInfo info) {
        return getTaskManager().editPngs(info);
    }

    public int submitPicLayer(com.hm.live.greendao.PicLayerInfo layerInfo) {
        return getTaskManager().supplyPicLayer(layerInfo);
    }

    public int createLive(app.liveinfo.PushStreamInfo info) {
        return getTaskManager().createWeiboLive(info);
    }

    public int shareToWeibo(String code, String name) {
        return getTaskManager().shareWeibo(code, name);
    }

    /** The Weibo (Yzb) account signed in, kept by LiveAccountManager. */
    public app.liveinfo.LiveSessionInfo getSessionInfo() {
        return app.session.LiveAccountManager.getInstance(this).getYzbUser();
    }

    /** The Weibo live created and not yet finished, kept by LiveAccountManager. */
    public app.liveinfo.PushStreamInfo getCurrentLive() {
        return app.session.LiveAccountManager.getInstance(this).getPendingUser();
    }

    public int addRtmpChannel(String channelId) {
        return getTaskManager().addChannel(channelId);
    }

    public int deleteRtmpChannel(String id) {
        return getTaskManager().delChannel(id);
    }

    public int requestRtmpAddrList(int page, int size) {
        return getTaskManager().getChannelList(page, size);
    }

    public int addSrtChannel(String name) {
        return getTaskManager().addSrtChannel(name);
    }

    public int deleteSrtChannel(String token) {
        return getTaskManager().delSrtChannel(token);
    }

    /** Deleting an entry of the SRT channel list (ChannelAddrActivity). */
    public int deleteSrtAddr(String token) {
        return getTaskManager().delSrtChannel(token);
    }

    /** Deleting an entry of the RTMP channel list (ChannelAddrActivity). */
    public int deleteRtmpAddr(String id) {
        return getTaskManager().delChannel(id);
    }

    public int requestSrtAddrList(int page, int size) {
        return getTaskManager().getSrtChannelList(page, size);
    }

    public int addSrtHandOutChannel(String name) {
        return getTaskManager().addSrtDistributeChannel(name);
    }

    public int requestHandOutAddrList(int page, int size) {
        return getTaskManager().getSrtDistributeChList(page, size);
    }

    public int requestHandOutRecords(String streamUid) {
        return getTaskManager().getSrtDistributeAddrList(streamUid);
    }

    public int deleteHandOutRecord(String token, String addr) {
        return getTaskManager().delSrtDistributeAddr(token, addr);
    }

    /** Adds a hand-out (SRT distribute) address; the answer comes through RtmpCallback (SetSrtDistributeAddrTask). */
    public int addPushAddr(com.hm.live.mode.mlc.RtmpRecord record) {
        return getTaskManager().setSrtDistributeAddr(record);
    }

    /** Starts the user's live room (StartLiveTask): its addresses come back through EventDispatcher3's CallbackDs. */
    public int requestCreate() {
        return getTaskManager().startLive();
    }

    /** Opens the live room (MSL): the room comes back through SessionListener (CreateLiveRoomTask). */
    public int openMsl() {
        return getTaskManager().createLiveRoom();
    }

    public int requestStop() {
        return getTaskManager().stopLive();
    }

    /** The remaining balance of the account (room screen). */
    public int requestRemain() {
        return getTaskManager().getBalanceInfo();
    }

    public int createKuaishouLive(device.config.StreamConfig config) {
        return getTaskManager().kuaishouCreateLive(config);
    }

    /** Exchanges the Kuaishou authorization code for its tokens (KuaishouAccessTokenTask). */
    public int loginKuaishou(String authCode) {
        return getTaskManager().kuaishouAccessToken(authCode);
    }

    // system camera (HDMI camera) image settings and mode, held by HdmiCameraManager

    public int getBrightness() {
        return app.session.HdmiCameraManager.getInstance(this).getBrightness();
    }

    public void setBrightness(int value) {
        app.session.HdmiCameraManager.getInstance(this).setBrightness(value);
    }

    public int getContrast() {
        return app.session.HdmiCameraManager.getInstance(this).getContrast();
    }

    public void setContrast(int value) {
        app.session.HdmiCameraManager.getInstance(this).setContrast(value);
    }

    public int getSaturation() {
        return app.session.HdmiCameraManager.getInstance(this).getSaturation();
    }

    public void setSaturation(int value) {
        app.session.HdmiCameraManager.getInstance(this).setSaturation(value);
    }

    public int getHue() {
        return app.session.HdmiCameraManager.getInstance(this).getHue();
    }

    public void setHue(int value) {
        app.session.HdmiCameraManager.getInstance(this).setHue(value);
    }

    public void resetImageSettings() {
        app.session.HdmiCameraManager.getInstance(this).resetDefaults();
    }

    public app.session.HdmiCameraManager.CameraMode getCameraMode() {
        return app.session.HdmiCameraManager.getInstance(this).getMode();
    }

    public void setCameraMode(app.session.HdmiCameraManager.CameraMode mode) {
        app.session.HdmiCameraManager.getInstance(this).setMode(mode);
    }

    /** The logo or text laid over the HDMI camera picture (null: none). */
    public app.stream.OverlayItem getOverlayRecord() {
        return app.session.HdmiCameraManager.getInstance(this).getLogo();
    }

    public void setOverlayRecord(app.stream.OverlayItem record) {
        app.session.HdmiCameraManager.getInstance(this).setLogo(record);
    }

    // ---- adapters-fragments: the material lists (sound effects, fonts, layers, PNGs) and messages of the
    // fragments; server pages through TaskManager, downloaded items from DataStore ----

    public void loadLocalSoundEffects() {
        DataStore.getInstance(this).loadSoundEffects();
    }

    public int requestSoundEffects(int start, int num, app.net.task.SortKey sortKey, String name) {
        return getTaskManager().getSoundEffectList(start, num, sortKey, name);
    }

    public int requestFontList(int page, int num, app.net.task.SortKey sortKey, String name) {
        return getTaskManager().getFontList(page, num, sortKey, name);
    }

    public void deleteFont(String fontId) {
        DataStore.getInstance(this).postDeleteFont(fontId);
    }

    /** Layer list pages: type 1 of LayerListFragment. */
    public int requestPicLayerList(int start, int num, String id, String name, app.net.task.SortKey sortKey, String keyword) {
        return getTaskManager().requestPicLayerList(start, num, id, name, sortKey, keyword);
    }

    /** Layer list pages by id and name only: type 2. */
    public int requestPicLayers(int start, int num, String id, String name) {
        return getTaskManager().getPicLayerList(start, num, id, name, null, null);
    }

    /** Layer list pages: the other types. */
    public int requestDetailList(int start, int num, String id, String name, app.net.task.SortKey sortKey, String keyword) {
        return getTaskManager().requestPicLayerList2(start, num, id, name, sortKey, keyword);
    }

    /** The downloaded layers of a type (and subtype) from the local store. */
    public void requestPicLayers(String type, String subtype) {
        DataStore.getInstance(this).postLoadPicLayers(type, subtype);
    }

    public void queryDownloadedLayers(String type, String subtype) {
        DataStore.getInstance(this).postLoadPicLayers(type, subtype);
    }

    /** The downloaded PNG sets of a type from the local store. */
    public void requestPngs(com.hm.live.greendao.PngsInfo.Type type) {
        DataStore.getInstance(this).loadPngs(type);
    }

    public void requestDownloadedPngs(com.hm.live.greendao.PngsInfo.Type type) {
        DataStore.getInstance(this).loadPngs(type);
    }

    /** PNG pages: type 1 of PngsListFragment (as with the layers, type 1 is the first list task). */
    public int requestSavedPngs(int start, int num, app.net.task.SortKey sortKey, com.hm.live.greendao.PngsInfo.Type type) {
        return getTaskManager().requestPngsList(start, num, sortKey, type);
    }

    /** PNG pages: type 2, the user's own. */
    public int requestMyPngs(int start, int num, app.net.task.SortKey sortKey, com.hm.live.greendao.PngsInfo.Type type) {
        return getTaskManager().getMyPngsList(start, num, sortKey, type);
    }

    /** PNG pages: the other types. */
    public int requestPngs(int start, int num, app.net.task.SortKey sortKey, com.hm.live.greendao.PngsInfo.Type type) {
        return getTaskManager().requestPngsList2(start, num, sortKey, type);
    }

    /** One page of the circle feed (not the check for new posts). */
    public int requestCircles(int page, int num, app.feed.model.MessageCategory category) {
        return getTaskManager().getMediaList(page, num, category, false);
    }

    /** One page of the trade list (not a refresh check). */
    public int requestInfo(int page, int num, app.feed.model.MessageCategory category, String keyword) {
        return getTaskManager().getTradeList(page, num, category, keyword, false);
    }

    /** One page of the recommended (fusion) feed. */
    public int requestRecommendList(int page, int num) {
        return getTaskManager().getFusionList(page, num);
    }

    public void requestMessages(long timestamp, int limit, com.hm.live.greendao.MessageInfo.MsgType type) {
        DataStore.getInstance(this).loadMessages(timestamp, limit, type);
    }

    // ---- network: called by the log-in tasks, the live-room tasks, MqttManager and PushMessageHandler ----

    /**
     * After a log-in by password: the user's data, privileges and the messages left while offline.
     */
    public void onUserLoggedIn() {
        getTaskManager().getUserInfo();
        getTaskManager().getMyPrivilege();
        getTaskManager().getOfflineMessage();
    }

    /** After a log-in by SMS code: the same as after one by password. */
    public void refreshService() {
        onUserLoggedIn();
    }

    /** After a WeChat log-in: the same as after one by password. */
    public void onUserChanged() {
        onUserLoggedIn();
    }

    /** The server says the log-in timed out (10014): log in again with the stored account. */
    public void handleLoginTimeout() {
        requestTicket();
    }

    /** The user has no live room yet: one is created. */
    public int refreshLiveRoom() {
        return getTaskManager().createLiveRoom();
    }

    /** The same account logged in elsewhere: the account-conflict notice (type 1) opens. */
    public void notifyConflict(ReportRecord record) {
        if (PrefsStore.getPreferences().getBoolean("SP_LOGIN_STATUS", false)) {
            Intent intent = new Intent(this, DialogConflict.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(IntentKey.data.getKey(), record);
            intent.putExtra(IntentKey.type.getKey(), 1);
            startActivity(intent);
        }
    }

    /** The server took this client offline: the log-in is dropped and the log-in page opens. */
    public void notifyOffline() {
        gotoLogin();
    }

    /** The broker refused the MQTT user name or password: a new log-in brings new ones. */
    public void onMqttAuthFailed() {
        requestTicket();
    }

    /** The broker refused the MQTT client id: a new log-in brings a new one. */
    public void onMqttClientIdRejected() {
        requestTicket();
    }

    /** MqttManager closed the broker connection on request; the next log-in opens it again. */
    public void onMqttDisconnected() {
        HmLogger.logDebug(TAG, "mqtt disconnected");
    }

    /** MqttManager reconnects only while the user is logged in. */
    public boolean canReconnectMqtt() {
        return LoginManager.getInstance(this).isLoggedIn();
    }

    /** Asks the server for a newer version of the app (the answer goes to CallbackDispatcher). */
    public int checkVersion() {
        return app.session.UpgradeManager.getInstance(this).login();
    }

    /** The audio input the device records from now (PushReport writes it into the push report). */
    public app.stream.StreamSettings.InputSource getAudioSource() {
        return app.util2.DeviceInfo2.getAudioInputType();
    }

    /** Stops the running update download (UpdateManager), if there is one. */
    public void stopDownload() {
        Thread thread = downloadThread;
        downloadThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    // ---- the same members of the live engine (LiveManager), the source table (DataStore) and the
    // HTTP tasks under the other names the screens call them by ----

    /** The phone camera's control (zoom, focus, flashlight, switch), as getCameraControl. */
    public app.camera.CameraCapturer2.CameraControl getCamera() {
        return getCameraControl();
    }

    public app.camera.CameraCapturer2.CameraControl getCameraController() {
        return getCameraControl();
    }

    /** The UVC camera's parameters (PTZ, exposure...) of the source with this tag. */
    public app.camera.UvcCameraController.ParamSettings getParamSettings(String tag) {
        return LiveManager.getInstance(this).getUsbCameraControl(tag);
    }

    public app.camera.UvcCameraController.ParamSettings getCameraParams(String tag) {
        return getParamSettings(tag);
    }

    public app.camera.UvcCameraController.ParamSettings getCameraController(String tag) {
        return getParamSettings(tag);
    }

    /** Replaces the stored source (same tag) in the source table. */
    public void updateSource(SourceRecord record) {
        DataStore.getInstance(this).postReplaceSource(record);
    }

    public void removeSource(String tag) {
        DataStore.getInstance(this).postDeleteSource(tag);
    }

    public void removeSource(SourceRecord record) {
        if (record != null) {
            removeSource(record.getTag());
        }
    }

    public void refreshSources() {
        saveSources();
    }

    /** Encoder settings of the live engine (as getEncoderConfig reads them). */
    public boolean setEncoderConfig(app.stream.EncoderConfig config) {
        return LiveManager.getInstance(this).setVideoParams(config);
    }

    public boolean applyEncoderConfig(app.stream.EncoderConfig config) {
        return setEncoderConfig(config);
    }

    /** Audio settings of the live engine (input, sample rate, channels, bitrate). */
    public app.stream.StreamSettings getStreamSettings() {
        return LiveManager.getInstance(this).getAudioParams();
    }

    public app.stream.StreamSettings getAudioSettings() {
        return getStreamSettings();
    }

    public void setStreamSettings(app.stream.StreamSettings settings) {
        LiveManager.getInstance(this).setAudioParams(settings);
    }

    public void applyStreamSettings(app.stream.StreamSettings settings) {
        setStreamSettings(settings);
    }

    public void saveStreamSettings(app.stream.StreamSettings settings) {
        setStreamSettings(settings);
    }

    public void applyAudioSettings(app.stream.StreamSettings settings) {
        setStreamSettings(settings);
    }

    public void applyInputSettings(app.stream.StreamSettings settings) {
        setStreamSettings(settings);
    }

    public app.stream.StreamSettings.InputSource getInputSource() {
        return getAudioSource();
    }

    // audio sources of the mix (phone mic, Bluetooth, background music, remote streams)

    public List<app.stream.StreamSession> getStreamSessions() {
        return LiveManager.getInstance(this).getAudioSourceList();
    }

    public List<app.stream.StreamSession> getSessions() {
        return getStreamSessions();
    }

    public List<app.stream.StreamSession> getStreams() {
        return getStreamSessions();
    }

    public List<app.stream.StreamSession> listSessions() {
        return getStreamSessions();
    }

    public List<app.stream.StreamSession> getAudioSources() {
        return getStreamSessions();
    }

    public void addAudioSource(app.stream.StreamSession session) {
        LiveManager.getInstance(this).addAudioSource(session);
    }

    public void addSession(app.stream.StreamSession session) {
        addAudioSource(session);
    }

    public void addStream(app.stream.StreamSession session) {
        addAudioSource(session);
    }

    public void addStreamSession(app.stream.StreamSession session) {
        addAudioSource(session);
    }

    public void addAudioSession(app.stream.StreamSession session) {
        addAudioSource(session);
    }

    public void removeAudioSource(String tag) {
        LiveManager.getInstance(this).removeAudioSourceByTag(tag);
    }

    public void removeSession(String tag) {
        removeAudioSource(tag);
    }

    public void removeStream(String tag) {
        removeAudioSource(tag);
    }

    public void removeStreamSession(String tag) {
        removeAudioSource(tag);
    }

    public void setSourceVolume(String tag, int volume) {
        setAudioVolume(tag, volume);
    }

    public void setStreamVolume(String tag, int volume) {
        setAudioVolume(tag, volume);
    }

    // overlays (logos, texts, time, pictures): the engine adds or updates one by its id

    public void addOverlay(app.stream.OverlayItem item) {
        LiveManager.getInstance(this).setLogo(item);
    }

    public void updateOverlay(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void showOverlay(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void addLogo(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void addRecord(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void sendRecord(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    /** Replaces all overlays of the output by this list. */
    public void setOverlays(List<app.stream.OverlayItem> items) {
        LiveManager.getInstance(this).setLogoList(items);
    }

    public void setOverlayItems(List<app.stream.OverlayItem> items) {
        setOverlays(items);
    }

    public void removeOverlay(String id) {
        removeLogo(id);
    }

    // recording, publishing, screen capture

    public void startRecord(String dir, int divisionSize) {
        LiveManager.getInstance(this).startRecordFile(dir, divisionSize);
    }

    public void stopRecord() {
        stopRecordFile();
    }

    public void stopRecording() {
        stopRecordFile();
    }

    public void startPush(List<app.stream.StreamTarget> targets) {
        LiveManager.getInstance(this).startPublish(targets);
    }

    public void stopPush() {
        stopStreaming();
    }

    public void startScreenCapture(android.media.projection.MediaProjection projection, int densityDpi) {
        setMediaProjection(projection, densityDpi);
    }

    public void setBackgroundImage(String path, boolean enable) {
        setBackgroundPath(path, enable);
    }

    /** Whether the file sources pause while they are not in the mix (PrefKey.filePauseCheck). */
    public void setFilePauseCheck(boolean enable) {
        LiveManager.getInstance(this).setFileSourceNotMixPause(enable);
    }

    public void setFilter(String tag, filter.FilterType type) {
        LiveManager.getInstance(this).setVideoMagicFilter(tag, type);
    }

    public app.camera.ImageSlidePlayer.ImageListController getImageListController(String tag) {
        return LiveManager.getInstance(this).getImagePlayControl(tag);
    }

    public app.camera.ImageSlidePlayer.ImageListController getImageController(String tag) {
        return getImageListController(tag);
    }

    // layouts (mosaic) of the mix

    public void setCustomBoxes(app.audio.type.MosaicType mode, ArrayList<com.sn.stream.model.CustomBoxRecord> boxes) {
        LiveManager.getInstance(this).setCustomBox(mode, boxes);
    }

    public void applyCustomBoxes(app.audio.type.MosaicType mode, ArrayList<com.sn.stream.model.CustomBoxRecord> boxes) {
        setCustomBoxes(mode, boxes);
    }

    public void applyPlayMode(app.audio.type.MosaicType mode, ArrayList<com.sn.stream.model.CustomBoxRecord> boxes) {
        setCustomBoxes(mode, boxes);
    }

    public void removeSource(int channelId, String tag) {
        LiveManager.getInstance(this).removeVideoSource(channelId, tag);
    }

    public void addSourceSlot(int channelId, SourceRecord record) {
        LiveManager.getInstance(this).addVideoSource(channelId, record);
    }

    // device state and reports

    public boolean isUsbCameraConnected() {
        return hasUsbCamera();
    }

    public boolean isInputConnected(InputType type) {
        return LiveManager.getInstance(this).hasUsbState(type);
    }

    public int sendControlState(account.ControlState state) {
        return reportPushStream(state);
    }

    public int reportPushState(account.ControlState state) {
        return reportPushStream(state);
    }

    public int requestFunctions() {
        return loadFunctions();
    }

    // (second pass)

    public app.camera.CameraCapturer2.CameraControl getZoomControl() {
        return getCameraControl();
    }

    public app.camera.CameraCapturer2.CameraControl getZoomInfo() {
        return getCameraControl();
    }

    public void setMagicFilter(String tag, filter.FilterType type) {
        setFilter(tag, type);
    }

    public void applyFilter(String tag, filter.FilterType type) {
        setFilter(tag, type);
    }

    public filter.FilterType getFilterType(String tag) {
        return LiveManager.getInstance(this).getVideoMagicFilterType(tag);
    }

    public app.stream.VideoFilterRecord getFilterRecord(String tag) {
        return getVideoFilter(tag);
    }

    /** Applies the stored video filter of the source (setVideoFilter) to its picture. */
    public void applyVideoFilter(String tag) {
        LiveManager.getInstance(this).setVideoFilterRemote(tag);
    }

    public void setBackground(String path, boolean enable) {
        setBackgroundPath(path, enable);
    }

    public void setAspectMode(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void updateAspectMode(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void applyAspectRatio(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void pushStreams(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    public void addOverlayItem(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void updateOverlayItem(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void pushOverlayItem(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void addOverlayRecord(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void addLogoOverlay(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    /** Takes the overlay off the output (the engine keeps no hidden overlays). */
    public void hideOverlay(String id) {
        removeLogo(id);
    }

    public void setSourceTag(int index, String tag) {
        LiveManager.getInstance(this).setSourceOrderTag(index, tag);
    }

    public void setSourceRecord(int channelId, SourceRecord record) {
        addSourceSlot(channelId, record);
    }

    public int sendControl(account.ControlState state) {
        return reportPushStream(state);
    }

    public int sendControlWithForm(account.ControlState state) {
        return reportPushStream(state);
    }

    public int reportPushStateWithForm(account.ControlState state) {
        return reportPushStream(state);
    }

    /** Mutes or unmutes an audio source and sets its volume. */
    public void setSessionMute(String tag, boolean mute, int volume) {
        LiveManager.getInstance(this).setAudioVolumeFull(tag, mute, volume);
    }

    public void setSourceMute(String tag, boolean mute, Integer volume) {
        setSessionMute(tag, mute, volume);
    }

    public boolean isUsbDeviceEnabled() {
        return isUsbDeviceConnected();
    }

    /** Shows or hides the director's own logo on the second output. */
    public void setNativeLogoEnabled(boolean enable) {
        LiveManager.getInstance(this).setUsedNativeLogo(enable);
    }

    /** Shows or hides the studio's own logo (the virtual studio's output). */
    public void setShowLogo(boolean enable) {
        LiveManager.getInstance(this).setUsedStudioNativeLogo(enable);
    }

    // (third pass)

    public app.camera.CameraCapturer2.CameraControl getCamState() {
        return getCameraControl();
    }

    public app.camera.CameraCapturer2.CameraControl getCamControl() {
        return getCameraControl();
    }

    public app.camera.UvcCameraController.ParamSettings getCameraParamSettings(String tag) {
        return getParamSettings(tag);
    }

    public app.stream.StreamSettings getInputSettings() {
        return getStreamSettings();
    }

    public Map<String, Boolean> getVirtualDeviceStates() {
        return getEnabledStates();
    }

    public List<VirtualDevice> getVirtualDevices() {
        return getDeviceList();
    }

    public void saveAspectRatio(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void setAspectRatio(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void setAspectRatioMode(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void rotateSource(String tag) {
        LiveManager.getInstance(this).rotateVideoSource(tag);
    }

    /** Starts the stored video filter of the source. */
    public void enableVideoFilter(String tag) {
        LiveManager.getInstance(this).startVideoFilter(tag);
    }

    public void startRecording(String dir, int divisionSize) {
        startRecord(dir, divisionSize);
    }

    public boolean isCameraConnected(InputType type) {
        return isInputConnected(type);
    }

    public boolean isUsbInputEnabled(InputType type) {
        return isInputConnected(type);
    }

    public boolean isUsbEnabled(InputType type) {
        return isInputConnected(type);
    }

    public boolean isInputEnabled(InputType type) {
        return isInputConnected(type);
    }

    public boolean isSourceReady(InputType type) {
        return isInputConnected(type);
    }

    public boolean isUsbCameraEnabled() {
        return isUsbCameraConnected();
    }

    public void startPushList(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    public void startPushStreams(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    /** Deletes the overlay from the overlay store (StreamCacheManager's database worker); the screens hide it themselves. */
    public void deleteOverlay(String id) {
        app.session.StreamCacheManager.getInstance(this).sendDeleteLogoInfo(id);
    }

    public void removeOverlayById(String id) {
        removeOverlay(id);
    }

    /** Adds overlays to the output (the engine creates one logo overlay per item). */
    public void addOverlayItems(List<app.stream.OverlayItem> items) {
        LiveManager.getInstance(this).addOverlayList(items);
    }

    public void setNativeLogo(boolean enable) {
        setNativeLogoEnabled(enable);
    }

    public app.camera.ImageSlidePlayer.ImageListController findImagePlayer(String tag) {
        return getImageListController(tag);
    }

    public void startScreenRecord(android.media.projection.MediaProjection projection, int densityDpi) {
        setMediaProjection(projection, densityDpi);
    }

    public int reportControl(account.ControlState state) {
        return reportPushStream(state);
    }

    public int reportControlState(account.ControlState state) {
        return reportPushStream(state);
    }

    public void unbindSource(int channelId, String tag) {
        removeSource(channelId, tag);
    }

    public void clearSourceAt(int channelId, String tag) {
        removeSource(channelId, tag);
    }

    public void startRtmpServer() {
        startRtmpService();
    }

    public void stopRtmpServer() {
        stopRtmp();
    }

    public void stopRtmpService() {
        stopRtmp();
    }

    public void startSipServer() {
        startSip();
    }

    public void stopRtspServer() {
        stopRtsp();
    }

    public String getRtspUrl() {
        return getRtspsUrl();
    }

    /** Delay (ms) of the phone's own audio against the picture. */
    public void setLocalDelay(int delayMs) {
        LiveManager.getInstance(this).setLocalAudioDelay(delayMs);
    }

    /** Switches the mix to a layout: video sources, audio sources, and whether the video layout restarts. */
    public void applyModeConfig(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        LiveManager.getInstance(this).setPlayMode(mode, videoSources, audioSources, resetVideo);
    }

    public void applySceneSources(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void switchScene(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void applyMode(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void applyModeWithSync(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void applyModeWithSelection(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    // (fourth pass)

    public int rebootDrift(String ip) {
        return getTaskManager().rebootDrift(ip);
    }

    public void bindSource(int channelId, SourceRecord record) {
        addSourceSlot(channelId, record);
    }

    public void setSource(int channelId, SourceRecord record) {
        addSourceSlot(channelId, record);
    }

    public void bindSourceTag(int index, String tag) {
        setSourceTag(index, tag);
    }

    public void addOverlays(List<app.stream.OverlayItem> items) {
        addOverlayItems(items);
    }

    public void removeOverlayItem(String id) {
        removeOverlay(id);
    }

    public app.camera.ImageSlidePlayer.ImageListController findImageController(String tag) {
        return getImageListController(tag);
    }

    public void startSipService() {
        startSip();
    }

    public void stopSipService() {
        stopSip();
    }

    public void stopSipServer() {
        stopSip();
    }

    public void stopRtspsService() {
        stopRtsp();
    }

    public String getRtspsAddress() {
        return getRtspsUrl();
    }

    public String getSipAddress() {
        return getSipUrl();
    }

    public void setScreenBlack(boolean black) {
        setBlackScreen(black);
    }

    public void setSourceAspect(String tag, app.audio.type.AspectRatioMode mode) {
        setAspectType(tag, mode);
    }

    public void startPushing(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    public void startDirectedPush(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    /** Publishes the screen share to these addresses. */
    public void startScreenSharePush(List<app.stream.StreamTarget> targets) {
        LiveManager.getInstance(this).startScreenPublish(targets);
    }

    public void stopPushStream() {
        stopPush();
    }

    public void setFaceRecognition(boolean enable) {
        LiveManager.getInstance(this).setVCameraFaceRecognition(enable);
    }

    /** Plays a sound effect file into the mix at this gain. */
    public void playAudio(app.audio.type.DeviceType type, String path, int gain) {
        LiveManager.getInstance(this).playSoundEffect(type, path, gain);
    }

    /** The audio delay (ms) of the source with this tag. */
    public int getAudioDelay(String tag) {
        return LiveManager.getInstance(this).getSourceDelayMsAudio(tag);
    }

    /** Whether something is plugged into HDMI input 1 / 2. */
    public boolean isHdmi1Enabled() {
        return LiveManager.getInstance(this).detectHdmi1();
    }

    public boolean isHdmi2Enabled() {
        return LiveManager.getInstance(this).detectHdmi2();
    }

    public int requestFunctionRecords() {
        return loadFunctions();
    }

    public int createRoom(app.audio.type.VideoQuality quality) {
        return createConference(quality);
    }

    public void startRoom(String conferenceId, String sourceTag, String name) {
        joinConference(conferenceId, sourceTag, name);
    }

    /** The DLNA renderers/devices found on the network. */
    public List<app.media.MediaItem> getDlnaDevices() {
        return app.session.DlnaManager.getInstance(this).getDeviceList();
    }

    // (fifth pass)

    public app.camera.UvcCameraController.ParamSettings getUvcParams(String tag) {
        return getParamSettings(tag);
    }

    public app.camera.UvcCameraController.ParamSettings getUvcSettings(String tag) {
        return getParamSettings(tag);
    }

    public List<app.stream.StreamSession> getAudioSessions() {
        return getStreamSessions();
    }

    public void removeInput(int channelId, String tag) {
        removeSource(channelId, tag);
    }

    public void removeSourceSlot(int channelId, String tag) {
        removeSource(channelId, tag);
    }

    public void setSourceSlot(int index, String tag) {
        setSourceTag(index, tag);
    }

    public void setSlotTag(int index, String tag) {
        setSourceTag(index, tag);
    }

    public void setChannelIndex(int index, String tag) {
        setSourceTag(index, tag);
    }

    public void setSourceAt(int index, String tag) {
        setSourceTag(index, tag);
    }

    /** Saves the overlay in the overlay store (StreamCacheManager's database worker), replacing the row of the same id. */
    public void saveOverlay(app.stream.OverlayItem item) {
        app.session.StreamCacheManager.getInstance(this).sendReplaceLogoInfo(item);
    }

    public void updateRecord(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void updateOverlayRecord(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void updateServiceOverlay(app.stream.OverlayItem item) {
        saveOverlay(item);
    }

    public void updateItem(app.stream.OverlayItem item) {
        addOverlay(item);
    }

    public void removeRecord(String id) {
        removeOverlay(id);
    }

    public void removeOverlayRecord(String id) {
        removeOverlay(id);
    }

    public void removeStreamOverlay(String id) {
        removeOverlay(id);
    }

    public void deleteOverlayFromService(String id) {
        deleteOverlay(id);
    }

    public void addRecords(List<app.stream.OverlayItem> items) {
        addOverlayItems(items);
    }

    public int reportStreamState(account.ControlState state) {
        return reportPushStream(state);
    }

    public int sendControlStateWithForm(account.ControlState state) {
        return reportPushStream(state);
    }

    public int reportState(account.ControlState state) {
        return reportPushStream(state);
    }

    public int reportStateWithForm(account.ControlState state) {
        return reportPushStream(state);
    }

    public void fillVideoFilter(String tag, app.stream.VideoFilterRecord record) {
        setVideoFilter(tag, record);
    }

    public filter.FilterType getMagicFilter(String tag) {
        return getFilterType(tag);
    }

    public void stopRtspsServer() {
        stopRtsp();
    }

    public boolean isUsbDeviceReady() {
        return isUsbDeviceConnected();
    }

    public boolean hasUsbDevice() {
        return isUsbDeviceConnected();
    }

    public boolean isUsbCameraReady() {
        return isUsbCameraConnected();
    }

    public void stopRtmpPush() {
        stopPush();
    }

    public void stopMultiPush() {
        stopPush();
    }

    public void setStreamMute(String tag, boolean mute, Integer volume) {
        setSessionMute(tag, mute, volume);
    }

    public void setMuteState(String tag, boolean mute, int volume) {
        setSessionMute(tag, mute, volume);
    }

    public boolean updateEncoderConfig(app.stream.EncoderConfig config) {
        return setEncoderConfig(config);
    }

    public void switchMode(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void startCustomPlay(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        applyModeConfig(mode, videoSources, audioSources, resetVideo);
    }

    public void startRecordingFile(String dir, int divisionSize) {
        startRecord(dir, divisionSize);
    }

    public void mirrorSource(String tag) {
        LiveManager.getInstance(this).mirrorVideoSource(tag);
    }

    public void setFileDelay(String tag, int videoDelayMs, int audioDelayMs) {
        setSourceDelay(tag, videoDelayMs, audioDelayMs);
    }

    public void setStreamDelay(String tag, int videoDelayMs, int audioDelayMs) {
        setSourceDelay(tag, videoDelayMs, audioDelayMs);
    }

    public int getLocalDelay() {
        return getLocalAudioDelay();
    }

    /** Camera picture settings (brightness, contrast...) of the source with this tag. */
    public void saveCameraSettings(String tag, settings.CameraSettings settings) {
        LiveManager.getInstance(this).setSourceFilter(tag, settings);
    }

    public settings.CameraSettings loadCameraSettings(String tag) {
        return LiveManager.getInstance(this).getSourceFilter(tag);
    }

    public void startPushSources(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    public void startLiveSources(List<app.stream.StreamTarget> targets) {
        startPush(targets);
    }

    // (sixth pass)

    /** The MLP (aggregate flow) state as MlpOpenStateTask last saved it; queryMlpStatus asks again. */
    public app.config2.LiveState getLiveState() {
        app.config2.LiveState state = new app.config2.LiveState();
        state.setStatus(app.config2.LiveState.StateCode.fromCode(PrefsStore.loadStringFor(PrefKey.mlpOpenState)));
        state.setStartTime(PrefsStore.loadLongFor(PrefKey.mlpOpenExpTime));
        return state;
    }

    /** The encoder devices found on the network (DeviceManager; the lists reach the screens through CallbackRegistry). */
    public List<app.device.model.DevRecord> getDevRecords() {
        return app.session.DeviceManager.getInstance(this).copyDevices();
    }

    // HDMI out: the program shown on the external display (ExternalDisplayManager)

    public boolean startHdmiOut(android.app.Activity activity) {
        return app.session.ExternalDisplayManager.getInstance(this).startPresentation(activity);
    }

    public boolean enableHdmiOut(android.app.Activity activity) {
        return startHdmiOut(activity);
    }

    public boolean registerHdmiOutput(android.app.Activity activity) {
        return startHdmiOut(activity);
    }

    public void stopHdmiOut() {
        app.session.ExternalDisplayManager.getInstance(this).stopPresentation();
    }

    public void disableHdmiOut() {
        stopHdmiOut();
    }

    public void unregisterHdmiOutput() {
        stopHdmiOut();
    }

    // video layout with these sources (the engine's updateVideoSources)

    public void setMosaic(app.audio.type.MosaicType mode, List<String> videoSources) {
        LiveManager.getInstance(this).setPrePlayMode(mode, videoSources == null ? null : new ArrayList<>(videoSources));
    }

    public void setMosaicSources(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void startMosaic(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void setMosaicLayout(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void setMosaicSingle(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void startMosaicSingle(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void applyMosaic(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void switchMosaic(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void publishMosaic(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    public void setSimpleLayout(app.audio.type.MosaicType mode, List<String> videoSources) {
        setMosaic(mode, videoSources);
    }

    /** Layout with video sources only (the audio mix stays), and whether the video layout restarts. */
    public void setMosaic(app.audio.type.MosaicType mode, ArrayList<String> videoSources, boolean resetVideo) {
        LiveManager.getInstance(this).setPlayModeNoAudio(mode, videoSources, resetVideo);
    }

    public void setMosaicLayout(app.audio.type.MosaicType mode, ArrayList<String> videoSources, boolean resetVideo) {
        setMosaic(mode, videoSources, resetVideo);
    }

    public void applyMode(app.audio.type.MosaicType mode, ArrayList<String> videoSources, boolean resetVideo) {
        setMosaic(mode, videoSources, resetVideo);
    }

    public void startPlay(app.audio.type.MosaicType mode, ArrayList<String> videoSources, boolean resetVideo) {
        setMosaic(mode, videoSources, resetVideo);
    }

    public void applyFilter(String tag) {
        applyVideoFilter(tag);
    }

    /** Sets one setting (resolution, zoom...) of the drift camera at this address. */
    public int setParam(String ip, app.stream3.ParamKey key, int value) {
        return getTaskManager().setDriftControl(ip, key, value);
    }

    /** Tells the server the state (start, pause, stop...) of the live activity with this id. */
    public int sendCommand(app.config2.DeviceCommand command, String id) {
        return getTaskManager().setActivityState(command, id);
    }

    public int sendDeviceCommand(app.config2.DeviceCommand command, String id) {
        return sendCommand(command, id);
    }

    public FunctionRecord getFunction(DeviceType type) {
        return getFunctionRecord(type);
    }

    public app.stream.VideoFilterRecord findVideoFilter(String tag) {
        return getVideoFilter(tag);
    }

    public boolean setStreamConfig(app.stream.EncoderConfig config) {
        return setEncoderConfig(config);
    }

    /** Saves the last seconds the cache recorder holds as a clip (the cache-record button). */
    public void toggleCacheRecorder() {
        LiveManager.getInstance(this).dotCacheRecorder();
    }

    // (seventh pass)

    public String getDefaultDeviceName(app.device.Message2.DeviceType type, String name) {
        return getDeviceName(type, name);
    }

    /** The publishing bitrate (bytes per second, SourceHelper.toByteRate). */
    public void setOutBitrate(int byteRate) {
        LiveManager.getInstance(this).setPublishBitrate(byteRate);
    }

    public void setByteRate(int byteRate) {
        setOutBitrate(byteRate);
    }

    /** Asks the server whether the conference with this code exists. */
    public int checkConference(String code) {
        return getTaskManager().checkConferenceExist(code);
    }

    public void exitConference(String id) {
        LiveManager.getInstance(this).quitConference(id);
    }

    public void kickRemoteStream(String streamId, boolean kick) {
        LiveManager.getInstance(this).removeConferenceStream(streamId, kick);
    }

    public void removeRemoteStream(String streamId, boolean kick) {
        kickRemoteStream(streamId, kick);
    }

    public void stopRemoteStream(String streamId) {
        LiveManager.getInstance(this).reqStopRemote(streamId);
    }

    /** Pauses or resumes the file/picture source with this tag. */
    public void setFilePaused(String tag, boolean paused) {
        LiveManager.getInstance(this).setVideoPaused(tag, paused);
    }

    public boolean isFilePaused(String tag) {
        return LiveManager.getInstance(this).isVideoPaused(tag);
    }

    public void loadCustomModes() {
        DataStore.getInstance(this).loadCustomPlayModes();
    }

    public void removeMode(boolean local, String key) {
        DataStore.getInstance(this).deleteConfMode(local, key);
    }

    public boolean isAudioMuted(String tag) {
        return LiveManager.getInstance(this).isAudioMuteById(tag);
    }

    /** Which audio input (analog, HDMI...) the remote stream uses. */
    public void setAudioSource(String streamId, app.stream.StreamSettings.InputSource source) {
        LiveManager.getInstance(this).reqRemoteAudioPathControl(streamId, source);
    }

    /** The USB audio device the mix takes sound from. */
    public void selectUsbDevice(int deviceId) {
        LiveManager.getInstance(this).setUsbAudioDevId(deviceId);
    }

    public void updateOverlayItems(List<app.stream.OverlayItem> items) {
        LiveManager.getInstance(this).updateOverlayList(items);
    }

    // (eighth pass)

    public void setDelayMs(int delayMs) {
        setLocalDelay(delayMs);
    }

    public void setAudioDelay(int delayMs) {
        setLocalDelay(delayMs);
    }

    public int getAudioDelay() {
        return getLocalDelay();
    }

    public void selectUsb(int deviceId) {
        selectUsbDevice(deviceId);
    }

    public void removeLogoOverlay(String id) {
        removeOverlay(id);
    }

    public void removeLogoRecord(String id) {
        removeOverlay(id);
    }

    public void stopFilterFor(String tag) {
        stopVideoFilter(tag);
    }

    /** Stores the source's extra configuration (JSON) under its tag. */
    public void updateSourceOption(String tag, String config) {
        DataStore.getInstance(this).updateSourceConfig(tag, config);
    }

    /** Name of the background music playing now. */
    public String getCurrentBgm() {
        return LiveManager.getInstance(this).getCurrentBackegAudio();
    }

    /** Audio sources of the main and of the second mix. */
    public List<app.stream.StreamSession> getMainSessions() {
        return getStreamSessions();
    }

    public List<app.stream.StreamSession> getSubSessions() {
        return LiveManager.getInstance(this).getAudioSourceList2();
    }

    public void startCustomPlayFlagged(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources, boolean resetVideo) {
        LiveManager.getInstance(this).setPlayModeAlt(mode, videoSources, audioSources, resetVideo);
    }

    public void startPlayFlagged(app.audio.type.MosaicType mode, ArrayList<String> videoSources, boolean resetVideo) {
        LiveManager.getInstance(this).setPlayModeAltNoAudio(mode, videoSources, resetVideo);
    }

    public void startVirtualDiscovery() {
        startDiscovery();
    }

    public void stopVirtualDiscovery() {
        stopDiscovery();
    }

    public void disableVirtualDevice(String deviceId) {
        disableDevice(deviceId);
    }

    public void setDivision1p2Info(com.sn.stream.model.Division1p2Info info) {
        LiveManager.getInstance(this).setCustomBoxDivision(info);
    }

    /** The device's own stream (addresses, state) as the live engine reports it. */
    public app.stream.SessionInfo getCurrentSession() {
        return LiveManager.getInstance(this).getStreamInfo();
    }

    public app.stream.SessionInfo getLocalSession() {
        return getCurrentSession();
    }

    public void requestSnapshot(String tag) {
        takeScreenshot(tag);
    }

    /** After a Kwai log-in: the same as after one by password. */
    public void onUserLogin() {
        onUserLoggedIn();
    }

    public void loadSources() {
        refreshSources();
    }

    /** Re-applies the stored video filter of the source (as applyVideoFilter). */
    public void refreshVideoFilter(String tag) {
        applyVideoFilter(tag);
    }

    public void refreshFilter(String tag) {
        applyVideoFilter(tag);
    }

    /** The streams found on the local network (DeviceManager). */
    public List<app.camera.model.StreamRecord> getStreamRecords() {
        return app.session.DeviceManager.getInstance(this).copyStreams();
    }

    /** The RTMP streams pushed into the device's own RTMP server. */
    public List<app.stream.SessionInfo> getRtmpSources() {
        return LiveManager.getInstance(this).getRtmpServiceAddrList();
    }

    /** The encoder devices with their rooms (DeviceRoomManager keeps them from DeviceManager's lists). */
    public ArrayList<app.device.model.DevRecord> getDevices() {
        return app.session.DeviceRoomManager.getInstance(this).getDevices();
    }

    // (ninth pass: screens, fragments and tasks outside the director screens)

    public void startProjection(android.media.projection.MediaProjection projection, int densityDpi) {
        setMediaProjection(projection, densityDpi);
    }

    public void startScreenProjection(android.media.projection.MediaProjection projection, int densityDpi) {
        setMediaProjection(projection, densityDpi);
    }

    public void closeVideoFilter(String tag) {
        stopVideoFilter(tag);
    }

    /** The screen recordings' folder (ScreenVideoFragment lists it). */
    public String getRecordSavePath() {
        return getScreenRecordDir();
    }

    /** The file being recorded now (left out of the recordings list). */
    public String getCurrentRecordPath() {
        return getRecordingFilePath();
    }

    public String resolveDeviceName(app.device.Message2.DeviceType type, String name) {
        return getDeviceName(type, name);
    }

    /** DLNA on/off (DlnaManager starts or stops UPnP). */
    public void startDlna() {
        app.session.DlnaManager.getInstance(this).enable();
    }

    public void stopDlna() {
        app.session.DlnaManager.getInstance(this).disable();
    }

    public void openDlnaService() {
        startDlna();
    }

    public void closeDlnaService() {
        stopDlna();
    }

    public int requestVipInfo() {
        return refreshVipInfo();
    }

    public int addPushAddress(TimeRange range) {
        return addPushStream(range);
    }

    public int loadPushStreamList(int start, int num) {
        return requestPushStreamList(start, num);
    }

    // (tenth pass: HTTP requests under other names)

    public int submitTradeRecord(app.feed.model.MediaRecord record) {
        return getTaskManager().addTradeInfo(record);
    }

    public int submitRecord(app.feed.model.MediaRecord record) {
        return getTaskManager().addMedia(record);
    }

    public int shareMedia(app.feed.model.MediaRecord record) {
        return submitRecord(record);
    }

    /** Ends the Kwai live with this stream name. */
    public int stopLiveStream(String streamName) {
        return getTaskManager().kuaishouStopLive(streamName);
    }

    public int startKuaishouLive(device.config.StreamConfig config) {
        return getTaskManager().kuaishouCreateLive(config);
    }

    public int submitPngs(com.hm.live.greendao.PngsInfo info) {
        return getTaskManager().addPngs(info);
    }

    public int queryMyCoupons() {
        return getTaskManager().getMyCoupon();
    }

    /** Restarts the GoPro connection once its Wi-Fi is joined. */
    public int refreshGoPro() {
        return getTaskManager().restartGoPro();
    }

    public int submitTask(app.feed.model.MediaRecord record) {
        return submitRecord(record);
    }

    public int share(app.feed.model.MediaRecord record) {
        return submitRecord(record);
    }

    /** Score board (WoaoScoreDialog): the matches of a league, and the leagues of an account. */
    public int requestMatchList(int league, int page, int num) {
        return getTaskManager().getMatchList(league, page, num);
    }

    public int requestLeagueList(String key, String name, int page, int limit) {
        return getTaskManager().getLeagueList(key, name, page, limit);
    }

    /** Trial and payment of a device function (V66 screens). */
    public int requestTrial(app.net.task.SourceType type, String phone, String sign) {
        return getTaskManager().openTryDeviceFunction(type, phone, sign);
    }

    public int requestPayment(app.net.task.SourceType type, String phone, String code) {
        return getTaskManager().wxPay(type, phone, code);
    }

    // Mudu live account (LiveAccountManager keeps its token; the task package's requests use it)

    public app.model2.CouponItem getMuduAccount() {
        return app.session.LiveAccountManager.getInstance(this).getMuduToken();
    }

    public void logoutMudu() {
        app.session.LiveAccountManager.getInstance(this).clearMuduToken();
    }

    public int loginMudu(String phone, String password) {
        return getTaskManager().liveLogin(phone, password);
    }

    public int createMuduAddr(String title, long startTime) {
        return getTaskManager().createLive(title, startTime);
    }

    public int deleteMuduAddr(int liveId) {
        return getTaskManager().deleteLive(liveId);
    }

    public int queryMuduAddrs(app.http.ApiUrls.LiveFlag type, int page) {
        return getTaskManager().getShowList(type, page);
    }

    // Yzb (xiaoka) and Sy live accounts, kept by LiveAccountManager; the xiaoka requests are app.live.task3

    public app.liveinfo.LiveSessionInfo getYzbSession() {
        return app.session.LiveAccountManager.getInstance(this).getYzbUser();
    }

    /** The content of the QR code the Yzb app scans to log in. */
    public String getQrLoginContent() {
        return app.session.LiveAccountManager.getInstance(this).buildQrCodeUrl();
    }

    public int checkQrLogin(String qrContent) {
        return getTaskManager().qrCodeLogin(qrContent);
    }

    /** Yzb log-in by SMS code (SendSmsCodeTask takes the phone only; LoginTask takes phone and code). */
    public int requestVerifyCode(String phone) {
        return getTaskManager().sendSmsCode(null, phone);
    }

    public int loginWithCode(String phone, String code) {
        return getTaskManager().checkSmsCode(phone, code);
    }

    public device.info.DeviceInfo2 getSyUserInfo() {
        return app.session.LiveAccountManager.getInstance(this).getLiveUser();
    }

    public device.info.DeviceInfo2 getSyAccount() {
        return getSyUserInfo();
    }

    public void logoutSy() {
        app.session.LiveAccountManager.getInstance(this).clearLiveUser();
    }

    /** Sy log-in: an SMS code for the account (vid) and phone, then the log-in with it (app.task). */
    public int sendSyVerifyCode(String vid, String phone) {
        return getTaskManager().requestSmsCode(vid, phone);
    }

    public int loginSy(String vid, String phone, String code) {
        return getTaskManager().phoneLogin(vid, phone, code);
    }

    /** YY live: an SMS code for the YY id, then the push address for id and code (stream.task). */
    public int sendYyVerifyCode(String yyId) {
        return getTaskManager().getSmsCode(yyId);
    }

    public int getYyPushAddr(String yyId, String smsCode) {
        return getTaskManager().getStreamUrl(yyId, smsCode);
    }

    /** Reports a push to a third-party platform. */
    public int reportThirdPush(account.ControlState state) {
        return getTaskManager().reportThirdPushStream(state);
    }

    public int reportThirdPushWithForm(account.ControlState state) {
        return reportThirdPush(state);
    }

    public void addSource(int channelId, SourceRecord record) {
        addSourceSlot(channelId, record);
    }

    public void addSource(int index, String tag) {
        setSourceTag(index, tag);
    }

    /** Plays the file at this position of the file source's list. */
    public void playFileAt(String tag, int index) {
        LiveManager.getInstance(this).setFilePlayIndex(tag, index);
    }

    /** Sends the code the remote participant must enter (the auth dialog's stream). */
    public void submitAuthCode(String streamId, String authCode) {
        LiveManager.getInstance(this).reqRemoteControlAuth(streamId, authCode);
    }

    public void updateMainSource(int channelId, SourceRecord record) {
        addSourceSlot(channelId, record);
    }

    /** Binds the package packId to the device serialId for this account (BindPackageTask). */
    public int bindPackage(String packId, String serialId) {
        return getTaskManager().bindPackage(packId, serialId);
    }

    /** Loads the saved third-party push addresses; they arrive through EventDispatcher2 (ThirdStreamListener). */
    public void loadThirdStreams() {
        app.session.StreamCacheManager.getInstance(this).requestPushUrls();
    }

    /** Saves a third-party push address (StreamCacheManager's database worker). */
    public void addThirdStream(String url) {
        app.session.StreamCacheManager.getInstance(this).sendSavePushUrl(url);
    }

    /** Deletes a saved third-party push address. */
    public void deleteThirdStream(String url) {
        app.session.StreamCacheManager.getInstance(this).sendDeletePushUrl(url);
    }

    // ---- conference remote control of a participant's stream (ConferenceVideoSettingsDialog) ----

    /** Asks the remote participant to change its volume (the dialog sends -1 up, -2 down). */
    public void adjustVolume(String streamId, int volume) {
        LiveManager.getInstance(this).reqRemoteAudioVolumeControl(streamId, volume);
    }

    /** Asks the remote participant for the video mode at this index of ListUtils.getModeList(). */
    public void setVideoMode(String streamId, int videoMode) {
        LiveManager.getInstance(this).reqRemoteVideoModeControl2(streamId, videoMode);
    }

    /** Asks the remote participant for the main video mode at this index of ListUtils.getMainList(). */
    public void setMainMode(String streamId, int videoMode) {
        LiveManager.getInstance(this).reqRemoteVideoModeControl(streamId, videoMode);
    }

    /** Asks the engine for the USB audio devices; the list comes back through CodeListener.onCodes. */
    public void refreshUsbDevices() {
        LiveManager.getInstance(this).reqGetUSBAudioDevList();
    }

    /** Loads the saved live-room addresses; they arrive through EventDispatcher2 (ThirdStreamListener.onThirdStreamsRemoved). */
    public void loadRoomUrls() {
        app.session.StreamCacheManager.getInstance(this).requestRoomUrls();
    }

    /** Saves a live-room address (StreamCacheManager's database worker). */
    public void addRoomUrl(String url) {
        app.session.StreamCacheManager.getInstance(this).sendSaveRoomUrl(url);
    }

    /** Deletes a saved live-room address. */
    public void deleteRoomUrl(String url) {
        app.session.StreamCacheManager.getInstance(this).sendDeleteRoomUrl(url);
    }

    /** The server zones to stream through (GetServerZoneListTask; answered through ListStringListener). */
    public int getServerZoneList() {
        return getTaskManager().getServerZoneList();
    }

    /** Deletes the stored custom play mode (scene layout) with this id. */
    public void deleteCustomMode(String key) {
        DataStore.getInstance(this).deleteCustomPlayMode(key);
    }

    /** Loads the scene mode configs, the local ones or the server's. */
    public void loadModeConfigs(boolean local) {
        DataStore.getInstance(this).loadConfModes(local);
    }

    // ---- one source's playback (daobo3: app.crop.VideoSettingsDialog; also VirtualStudio, SingleLive, UCam, GrandPop, conference) ----

    /** Restarts the source with this tag, so that it reconnects with its current settings. */
    public void refreshSource(String tag) {
        LiveManager.getInstance(this).restartVideoSource(tag);
    }

    /** Plays (true) or pauses (false) the file/picture source with this tag. */
    public void setFilePlaying(String tag, boolean playing) {
        setFilePaused(tag, !playing);
    }

    /** Moves the file source with this tag to the given position, in percent. */
    public void seekFile(String tag, int percent) {
        LiveManager.getInstance(this).setSeek(tag, percent);
    }

    /** The position of the file source with this tag, in percent. */
    public float getCurrentProcess(String tag) {
        return LiveManager.getInstance(this).getCurrentProcess(tag);
    }

    /** The playback speed of the file source with this tag (1.0 when it matches none of the steps). */
    public app.config2.PlaybackSpeed getPlaybackSpeed(String tag) {
        float times = LiveManager.getInstance(this).getSpeedTimes(tag);
        for (app.config2.PlaybackSpeed speed : app.config2.PlaybackSpeed.values()) {
            if (speed.getValue() == times) {
                return speed;
            }
        }
        return app.config2.PlaybackSpeed.Speed_1_0;
    }

    public void setPlaybackSpeed(String tag, app.config2.PlaybackSpeed speed) {
        LiveManager.getInstance(this).setSpeedTimes(tag, speed.getValue());
    }

    /** Stops and starts the preview again, so a changed source setting (aspect ratio) takes effect. */
    public void restartPreview() {
        stopPreview();
        startPreview();
    }

    /** Turns the PDF at path into pictures (PdfTransformTask); the pages arrive through its listener. */
    public int transformPdfFile(String path) {
        return getTaskManager().transformPdf(path);
    }

    /** Switches the picture-sequence (PNGs) transition on or off (its path: setPngsTransitionPath). */
    public void setPngsTransitionEnabled(boolean enabled) {
        LiveManager.getInstance(this).setPngsTransition(enabled);
    }

    /** Answers a video-connect request with the conference (room) id; "-1" tells the peer to stop. */
    public void sendConferenceId(String conferenceId) {
        app.session.VideoConnectManager.getInstance(this).sendConnectResponse(conferenceId);
    }

    /** Takes every video source out of the mix. */
    public void clearSources() {
        LiveManager.getInstance(this).removeAllVideoSource();
    }

    /** Adds these video sources to the mix. */
    public void setSourceRecords(List<SourceRecord> records) {
        LiveManager.getInstance(this).addVideoSourceList(records);
    }

    /** Starts recording the screen capture into this folder (the screen recording). */
    public void startVideoRecord(String dir) {
        LiveManager.getInstance(this).startVideoRecord(dir);
    }

    /**
     * What the other devices of the account pull, by device id (DeviceManager's copy): the
     * director screens check there whether their RTSP-S/SIP address is taken (daobo3: DirectedLiveActivity3/8).
     */
    public Map<String, app.camera.model.StreamRecordSettings> getRtspSources() {
        return app.session.DeviceManager.getInstance(this).copyMixStates();
    }

    // ---- interactive co-streaming (MeetingInteractPresenter, InteractRoomController) ----

    private boolean interactActive;

    /** Mutes or unmutes the remote conference stream with this tag (isAudioMuted reads it back). */
    public void setAudioMuted(String tag, boolean muted) {
        LiveManager.getInstance(this).setAudioMuteById(tag, muted);
    }

    /** Set while a director screen runs the co-streaming presenter (on when it starts, off in destroy). */
    public void setInteractActive(boolean active) {
        interactActive = active;
    }

    public boolean isInteractActive() {
        return interactActive;
    }

    /** Tells the server that this device joined the TRTC room (after a successful join). */
    public int startTalk(String roomId) {
        return getTaskManager().trtcUserEnter(roomId);
    }

    /** Tells the server that this device left the TRTC room. */
    public int stopTalk(String roomId) {
        return getTaskManager().trtcUserExit(roomId);
    }

    /** Closes the TRTC room this device created. */
    public int destroyConference(String roomId) {
        return getTaskManager().deleteTrtcConference(roomId);
    }

    /** The DLNA cast-screen state that the last GetDlnaCastScreenInfo answer handed out (EventRegistry2.notifyBlob); null before the first answer. */
    private app.media.MediaBlob dlnaState;

    private final app.listener.RequestListener dlnaStateListener = new app.listener.RequestListener() {
        @Override
        public void onRequestName(String msg) {
        }

        @Override
        public void onRequestBlob(app.media.MediaBlob msg) {
            dlnaState = msg;
        }
    };

    public app.media.MediaBlob getDlnaState() {
        return dlnaState;
    }

    /** Asks for the DLNA cast-screen state again; getDlnaState holds the answer. */
    public int refreshDlnaState() {
        app.listener.EventRegistry2.getInstance().register(dlnaStateListener);
        return getTaskManager().getDlnaCastScreenInfo();
    }

    /** The SRT channel price tips (GetSrtChargeInfoTask; answered through CallbackHub: TextEventListener). */
    public int requestSrtChargeInfo() {
        return getTaskManager().getSrtChargeInfo();
    }

    /** The basic (free) packages of this account (GetBasicPackageTask; answered through EventDispatcher: ListEventListener). */
    public int requestBasicPackages() {
        return getTaskManager().getBasicPackage();
    }

    /** Loads the downloaded fonts from the database (DataStore posts MSG__fonts_load: the list reaches FontListListener.onFontsLoaded). */
    public void loadLocalFonts() {
        DataStore.getInstance(this).postLoadFonts();
    }

    /**
     * The receiver name shown in the AirPlay prompt of the director screens: the name this device
     * advertises to senders (DlnaManager's "HM_xxxxxx (model)" renderer name).
     */
    public String getAirplayName() {
        return app.session.DlnaManager.getDeviceName(this);
    }

    /** Asks the server for the MLP stream server address of this mlp:// URL (answer: EventDispatcher3 notifyUserPair). */
    public int requestServerAddress(String url) {
        return getTaskManager().getMlpAddr(url);
    }

    /** Shows or updates an overlay on the preview output only (the director's next picture). */
    public void addPreOverlay(app.stream.OverlayItem item) {
        LiveManager.getInstance(this).setPreLogo(item);
    }

    /** Replaces the preview output's overlays with these. */
    public void applyPreOverlays(List<app.stream.OverlayItem> items) {
        LiveManager.getInstance(this).setPreLogoList(items);
    }

    /** Takes the overlay with this id off the preview output. */
    public void removePreOverlay(String id) {
        LiveManager.getInstance(this).removePreLogo(id);
    }

    /** The MQTT routing key of this device for keyType (the remote control's QR code carries it). */
    public String getMqKey(app.messaging.RoutingKey.KeyType keyType) {
        return app.messaging.MqttManager.getInstance(this).encodeKey(keyType);
    }

    /** Publishes a chat message through the MQTT connection (remote control commands). */
    public void sendMqMessage(app.messaging.ChatMessage message) {
        app.messaging.MqttManager.getInstance(this).sendMessage(message);
    }

    /** Restarts the DLNA renderer (DlnaManager), so that a newly opened cast-screen function takes effect. */
    public void restartDlnaCast() {
        stopDlna();
        startDlna();
    }


    /** Starts the RTSP(S) server that serves the program output; stopRtspsService stops it. */
    public void startRtspsService() {
        LiveManager.getInstance(this).startRtspService(null);
    }


    /**
     * The cache recorder as the director screens start it: segments of durationSeconds straight
     * into path (no dated subfolder).
     */
    public void startCacheRecorder(String path, int durationSeconds) {
        startCacheRecorder(path, durationSeconds, false);
    }

    /**
     * The "source border" switch of the director screens (PrefKey.setBoarderCheck): on draws a
     * border around each source of the mix, off none.
     */
    public void setBorderEnabled(boolean enabled) {
        LiveManager.getInstance(this).setBorderType(enabled ? app.audio.type.MosaicBoard.soucrs : app.audio.type.MosaicBoard.none);
    }

    /** Shows this drawable as the studio background (LiveManager.setBackgroundResId). */
    public void setBackgroundResId(int resId, boolean proportional) {
        LiveManager.getInstance(this).setBackgroundResId(resId, proportional);
    }

    /** The latest scoring action of a WOAO match after lastLiveRecordId (-1: from the start) (GetActionTask). */
    public int requestMatchAction(int lastLiveRecordId, int scheduleId) {
        return getTaskManager().getAction(lastLiveRecordId, scheduleId);
    }

    /** Saves a conference scene mode (local or main list) as a TextKey (ConferenceActivity's mode picker). */
    public void sendTextKey(boolean local, TextKey key) {
        DataStore.getInstance(this).saveConfMode(local, key);
    }

    /** Opens the USB-device function with the code scanned from the device (OpenFuncWithBarcodeTask; the record arrives through FunctionRecordListener). */
    public int openUsbFunction(String barcode) {
        return getTaskManager().openFuncWithBarcode(barcode, app.net.task.DeviceType.usbdevice.getValue());
    }

    /** The free space (MB) under which recording reports the capacity alarm (LiveManager.setRecordAlarm, "setRecordAlarmCap"). */
    public void setCapacityAlarm(int sizeMb) {
        LiveManager.getInstance(this).setRecordAlarm(sizeMb);
    }

    /** Downloads a video (the share circle's short videos): StreamCacheManager reports progress, path or failure through CircleEventBus. */
    public void startDownload(String url) {
        app.session.StreamCacheManager.getInstance(this).downloadShortVideo(url);
    }

    /** The prices of a device function (DevFuncPricesTask; answered through RoomMemberListener.onMembersChanged / onNoticeReceived). */
    public int requestFunctionPrices(app.net.task.SourceType type) {
        return getTaskManager().getDevFuncPrices(type);
    }

    /** The conference's local-mix video on or off (the meeting screen's video button on the LocalMix tile). */
    public void setLocalMixVideoEnabled(boolean enabled) {
        LiveManager.getInstance(this).setLocalVideoMute(!enabled);
    }

    /** The document (PPT/Word) source with this tag starts taking touch input (its settings dialog is up). */
    public void startWordTouch(String tag) {
        LiveManager.getInstance(this).startWordTouch(tag);
    }

    /** Ends startWordTouch: the document source is reloaded. */
    public void stopWordTouch(String tag) {
        LiveManager.getInstance(this).stopWordTouch(tag);
    }

    /** Whether the file source with this tag can be sought (the settings dialog then shows its seek bar). */
    public boolean isSourceSeekable(String tag) {
        return LiveManager.getInstance(this).isSourceSeekable(tag);
    }

    /** Plays a sound effect file into the mix (LiveManager.playSoundEffect). */
    public void playSound(app.audio.type.DeviceType type, String path, int volumeGain) {
        LiveManager.getInstance(this).playSoundEffect(type, path, volumeGain);
    }

    // ---- stream addresses for wired links (DeviceManager answers eth0 / USB-tether devices) ----

    /**
     * The url with its IPv4 host replaced by this box's eth0 address, so that a device on the
     * wired network can reach it. Null when the url has no IPv4 host or eth0 has no address
     * (DeviceManager then keeps the url as it is). Same replacement as DeviceManager's HRSP probe.
     */
    public String toEth0Url(String url) {
        return replaceUrlIp(url, app.util3.WifiHelper.getEth0Address());
    }

    /** As toEth0Url, for the USB-tether interface (rndis0 / usb0). */
    public String toUsb0Url(String url) {
        return replaceUrlIp(url, app.util3.WifiHelper.getUsbTetherIp());
    }

    private static String replaceUrlIp(String url, String ip) {
        if (url == null || ip == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))")
                .matcher(url);
        if (!m.find()) return null;
        String oldIp = m.group();
        return oldIp.equals(ip) ? url : url.replace(oldIp, ip);
    }

    /**
     * The same share address on another of the box's networks (DialogRtspSCode shows it as a
     * second QR code): the url's IPv4 host replaced by the first local address, in
     * IpAddressHelper.getLocalIpAddresses order (ethernet, hotspot, Wi-Fi), that differs from it.
     * Null when the url has no IPv4 host or the box has no other address. The RTMP server lists
     * one url per local address the same way (RtmpServerManager).
     */
    public String getSecondUrl(String url) {
        if (url == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))")
                .matcher(url);
        if (!m.find()) return null;
        String oldIp = m.group();
        app.media.IpAddressHelper.getInstance(this);
        for (String ip : app.media.IpAddressHelper.getLocalIpAddresses()) {
            if (ip != null && !ip.equals(oldIp) && !"127.0.0.1".equals(ip)) return url.replace(oldIp, ip);
        }
        return null;
    }

    /** The HRSP play address of this box (StreamSession.getServerUrl: "hrsp://" + CallManager's address). */
    public String getHrspUrl() {
        return LiveManager.getInstance(this).getServerUrl();
    }

    /** Turns on the microphone of a nearby virtual device (LiveAudioDialog's mic spinner). */
    public void enableVirtualMic(String deviceId) {
        VirtualDeviceController.getInstance(this).enableMic(deviceId);
    }

    /** Turns the virtual device's microphone off again. */
    public void disableVirtualMic(String deviceId) {
        VirtualDeviceController.getInstance(this).disableMic(deviceId);
    }

    /** Stops the screen-share push that startScreenSharePush started. */
    public void stopScreenSharePush() {
        LiveManager.getInstance(this).stopScreenPublish();
    }

    /** The co-streaming presenters' "change source": the local source sent into the running conference. */
    public void switchInteractSource(String sourceTag) {
        LiveManager.getInstance(this).switchConferenceSource(sourceTag);
    }

    /** Before the join dialog shows: asks for the free test rooms (GetTrtcFreeRoomTask; the list reaches StringListListener.onListUpdated). */
    public int prepareJoin() {
        return getTaskManager().getTrtcFreeRoom();
    }

    /** Set by the local-volume lock of the conference audio dialog; nothing reads it yet. */
    private boolean volumeLocked;

    public void setVolumeLocked(boolean locked) {
        volumeLocked = locked;
    }

    /** The conference this device created on the media server (CreateConferenceTask); null once deleted. */
    private String createdConferenceId;

    public void onConferenceCreated(String inviteCode) {
        createdConferenceId = inviteCode;
    }

    public void onConferenceDeleted(String inviteCode) {
        if (inviteCode != null && inviteCode.equals(createdConferenceId)) {
            createdConferenceId = null;
        }
    }

    /**
     * After the server reported an order paid (PayStateTask -> onFlagChanged(order, true)): asks
     * the server again for the user's info and the device functions' open states, so what the
     * purchase opened comes from the server's answer. Sets nothing itself.
     */
    public void markPaid() {
        getTaskManager().getUserInfo();
        getTaskManager().getDevFuncOpenState();
    }

    /**
     * The local volume lock of the audio dialogs: true keeps the local audio (phone / USB input)
     * in the mix (LiveManager.setLocalAudioEnable, the engine's audio-allowed switch), false takes
     * it out.
     */
    public void setLocalVolumeLock(boolean locked) {
        LiveManager.getInstance(this).setLocalAudioEnable(locked);
    }

    /** Whether the SIP/HRSP server was started (startSip) and not stopped since. */
    private boolean hrspEnabled;

    public boolean isHrspEnabled() {
        return hrspEnabled;
    }

    /**
     * The user pushes to a live platform's channel (ChannelAddActivity): reports the platform pid
     * and its web address (ReportThirdPlatformPvTask). The push address is not part of the report.
     */
    public int notifyChannelPush(String pid, String webUrl, String pushUrl) {
        return getTaskManager().reportThirdPlatformPv(pid, webUrl);
    }

    /**
     * A pushed notice that a third-party live platform changed (LiveAccountManager's ErrorListener2):
     * loads the live platform list again (GetLivePlatformListTask; answered to the MemberListListeners).
     */
    public int handleAccountError() {
        return getTaskManager().getLivePlatformList();
    }

    /**
     * Gives the live stream one transport per uplink of the box (Ethernet, Wi-Fi) when it has none
     * yet; the ones it has (with their speed results) are kept.
     */
    public void loadTransportRecords() {
        if (!getTransportRecords().isEmpty()) return;
        List<app.stream.TransportRecord> records = new ArrayList<>();
        String eth = app.media.IpAddressHelper.getEthernetIp();
        if (eth != null) records.add(newTransport("eth0", eth));
        app.media.IpAddressHelper helper = app.media.IpAddressHelper.getInstance(this);
        String wifi = helper.isWifiEnabled() ? helper.getWifiIp() : null;
        if (wifi != null) records.add(newTransport("wlan0", wifi));
        if (!records.isEmpty()) setTransportRecords(records);
    }

    private static app.stream.TransportRecord newTransport(String name, String ip) {
        app.stream.TransportRecord record = new app.stream.TransportRecord();
        record.setName(name);
        record.setIp(ip);
        return record;
    }

    /** Registers with the SIP server at host under this name and password (LiveManager.requestVsipRegistration). */
    public void connectServer(String host, String name, String password) {
        LiveManager.getInstance(this).requestVsipRegistration(host, name, password);
    }

    /** Whether the user's live room is known; nothing records it yet, so a log-in loads it (initRoom). */
    private boolean roomReady;

    public boolean isRoomReady() {
        return roomReady;
    }

    /** Loads the user's live room (GetLiveRoomTask; the room comes back through its listeners). roomId null = the user's own. */
    public int initRoom(String roomId) {
        return getTaskManager().getLiveRoom();
    }

    /** Local-stream scan of the DLNA/stream list: on = a search now, off = no periodic repeat. */
    public void setLocalStreamScan(boolean scanning) {
        app.session.DeviceManager manager = app.session.DeviceManager.getInstance(this);
        if (scanning) manager.requestLocalStreamSearch(true);
        else manager.setSearchInterval(0);
    }

    public void stopLocalStreamScan() {
        setLocalStreamScan(false);
    }

    /** Drift camera scan: on = a 3 s probe that publishes the cameras heard (DriftDiscovery); the probe ends by itself. */
    public void setCamScan(boolean scanning) {
        if (scanning) app.session.DriftDiscovery.getInstance(this).resetCams(true);
    }

    /** Starts the one-touch record of this RTMP record (SetRtmpAddrTask; answered through EventDispatcher3 notifyRecordText/notifyRecordPair). */
    public int startRtmpRecord(RtmpRecord record, String networkName) {
        return getTaskManager().setRtmpAddr(record, networkName);
    }

    /** The output switch of the stream settings (the transport button; the director screens set it on before a push and off when they stop). */
    public void setTransportEnabled(boolean enabled) {
        app.stream.StreamSettings settings = getStreamSettings();
        settings.setEnabled(enabled);
        setStreamSettings(settings);
    }

    // ---- screen projection to an HM box (ScreenLiveManager, SearchItem, PeriodicSender; app.projection.ProjectionTask) ----

    /** Asks the box for this phone's publish address; PeriodicSender then keeps the connection checked. */
    public int reqGetProjectionAddr(app.device.model.DevRecord device) {
        app.session.PeriodicSender.getInstance(this);
        return getTaskManager().getProjectionAddr(device);
    }

    /** Tells the box to start or stop playing this phone's stream (the address it gave). */
    public int reqSetProjectionAction(app.device.model.DevRecord device, app.config2.DeviceInfo2.ActionType action) {
        String url = com.hm.live.ui.activity.liveplayer.ScreenLiveManager.getInstance().getPushUrl();
        return getTaskManager().setProjectionAction(device, action, url);
    }

    public int projectDevice(app.device.model.DevRecord device, app.config2.DeviceInfo2.ActionType action) {
        return reqSetProjectionAction(device, action);
    }

    /** The connection check PeriodicSender repeats while projecting. */
    public int queryStreamStatus(app.device.model.DevRecord device) {
        return getTaskManager().checkProjection(device);
    }

    /** The box the screen is projected to, null when none. */
    public app.device.model.DevRecord getConnectedDevice() {
        return com.hm.live.ui.activity.liveplayer.ScreenLiveManager.getInstance().getProjection();
    }

    /** Searches the HM boxes on the network now (the list comes through CallbackRegistry.dispatchItems). */
    public void searchDevices() {
        app.session.DeviceManager.getInstance(this).resetHmSearchState(true);
    }

    /** The HM boxes found by the last search. */
    public List<app.device.model.DevRecord> getCachedDevices() {
        return new ArrayList<>(app.session.DeviceManager.getInstance(this).getHmDevices());
    }

    /** Screen-live mode (ScreenLiveManager sets it while it sets the engine up for the screen source). */
    private boolean liveMode;

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /** Replaces the engine's audio sessions by these (an empty list takes them all out). */
    public void setAudioList(List<app.stream.StreamSession> sessions) {
        List<app.stream.StreamSession> current = LiveManager.getInstance(this).getAudioSourceList();
        if (current != null) for (app.stream.StreamSession s : new ArrayList<>(current)) removeAudioSource(s.getId());
        for (app.stream.StreamSession s : sessions) addAudioSource(s);
    }

    /** Submits the real-name authentication (IdAuthTask; answered through CallbackDispatcher's StatusListeners). */
    public int submitIdAuth(account.ServerConfig info) {
        return getTaskManager().submitIdAuth(info);
    }

    /**
     * The directors call this after setMosaic/switchMosaic. LiveManager already hands each layout to
     * the session when it is set, so nothing is left pending here.
     */
    public void commitMosaic() {
    }

    /** Gives up the control that a remote participant holds over this device (the "controlled by" prompt's cancel). */
    public void restartConference() {
        LiveManager.getInstance(this).reqLocDisconnectControl();
    }

    /**
     * The screens projected to this device (the sessions of the projection HTTP server,
     * app.projection.ProjectionHandler). Nothing in the app starts that server, so the list is
     * empty; when one runs, its sessions also reach listeners through EventRegistry.notifyItemsLoaded.
     */
    public List<account.TimedText> getProjections() {
        return new java.util.ArrayList<>();
    }

    /** The multi-network (VPN) acceleration client of this app. */
    public app.session.AccelerationManager getAccelerationManager() {
        return app.session.AccelerationManager.getInstance(this);
    }

    /** Set by the director screens once their logo switches are applied (after setShowLogo/setNativeLogoEnabled); nothing reads it yet. */
    private boolean logoReady;

    public void setLogoReady(boolean ready) {
        logoReady = ready;
    }

    // ---- danmu of the live room (the directors' room address); app.danmu.DanmuController does the fetch ----

    /**
     * Starts fetching the danmu of the live room at url (DanmuController.loadUrl: DanmuCapture on a
     * worker thread, messages out through MessageHub). False only for an empty url; a failed fetch
     * is reported later by the controller. The WebView argument is not used (the callers pass null).
     */
    public boolean openDanmu(Context context, android.webkit.WebView webView, String url) {
        if (url == null || url.trim().isEmpty()) return false;
        app.danmu.DanmuController.getInstance().loadUrl(url);
        return true;
    }

    /**
     * openDanmu, and the received danmu are also logged (DanmuController's RoomRecorder writes them
     * under FileUtils2.getDlogDir, the directory the callers pass; its file name is its own time stamp).
     */
    public boolean openDanmuWithLog(Context context, android.webkit.WebView webView, String url, String logDir, String startTime) {
        if (!openDanmu(context, webView, url)) return false;
        app.danmu.DanmuController.getInstance().setRecordingEnabled(true);
        return true;
    }

    /** Ends openDanmu: the fetch is cancelled and any log is closed (DanmuController.reset). */
    public void closeDanmu(android.webkit.WebView webView, String url) {
        app.danmu.DanmuController.getInstance().reset();
    }

    /** The skin (beauty) filter on the output, as DirectedLiveActivity3's beauty button sets it (FilterType.BEAUTY, off = NONE). */
    public void setSkinEnabled(boolean enabled) {
        setFilter(null, enabled ? filter.FilterType.BEAUTY : filter.FilterType.NONE);
    }

    public boolean isSkinEnabled() {
        return getFilterType(null) == filter.FilterType.BEAUTY;
    }

    /** The TRTC room this device created (app.trtc.CreateConferenceTask), as onConferenceCreated. */
    public void onRoomCreated(String roomId) {
        onConferenceCreated(roomId);
    }

    /** The TRTC room was closed (app.trtc.DeleteConferenceTask), as onConferenceDeleted. */
    public void onRoomExited(String roomId) {
        onConferenceDeleted(roomId);
    }

    // ---- the device functions' open states (DevFuncOpenStateTask -> FunctionEventDispatcher.notifyFunctionMicsLoaded) ----

    /** The last reported open state of each device function (markPaid asks the server again). */
    private final Map<app.net.task.SourceType, app.config2.LiveState> functionStates = new java.util.HashMap<>();

    private final app.listener.LiveStateListener functionStateCache = new app.listener.LiveStateListener() {
        @Override
        public void onStateText(String error) {
        }

        @Override
        public void onStateChanged(ArrayList<app.config2.LiveState> states) {
            synchronized (functionStates) {
                functionStates.clear();
                if (states != null) {
                    for (app.config2.LiveState state : states) {
                        functionStates.put(state.getConnState(), state);
                    }
                }
            }
        }
    };

    {
        FunctionEventDispatcher.getInstance().addListener(functionStateCache);
    }

    /**
     * The open state of one device function (e.g. VirtualGuide) as the server last reported it, or
     * null before any report. The director screens test Opened / Unknow on it.
     */
    public app.config2.LiveState getFunctionState(app.net.task.SourceType type) {
        synchronized (functionStates) {
            return functionStates.get(type);
        }
    }

    /** The background picture last set with setBackgroundPath (null: none or cleared). */
    private String backgroundPath;

    /**
     * The studio background the service shows, as the item the background lists select by path (its
     * name); null when none is set. The screens re-select it when they bind to the service.
     */
    public app.stream.SelectableItem getBackground() {
        return backgroundPath == null ? null : new app.stream.SelectableItem(backgroundPath, true);
    }

    /**
     * Whether the local beauty-filter bundle is loaded (LiveManager.hasLocalBundle); the director
     * screens check it before a video filter is turned on and show
     * grand2_toast_filter_local_bundle_fail when it is not.
     */
    public boolean isFilterBundleLoaded() {
        return LiveManager.getInstance(this).hasLocalBundle();
    }

    /**
     * The ad layers the server gave (AdLayerTask), as
     * StreamCacheManager keeps them: pictures only once their file is local. The director screens
     * turn them into watermark overlays (SourceHelper.buildAdRecords).
     */
    public List<account.OverlayItem> getAdOverlays() {
        List<account.OverlayItem> ads = new ArrayList<>();
        for (Object item : app.session.StreamCacheManager.getInstance(this).getAvailableMediaItems()) {
            if (item instanceof account.OverlayItem) {
                ads.add((account.OverlayItem) item);
            }
        }
        return ads;
    }

    /**
     * A source's address changed (an SRT source that came back under a new url): the engine's
     * record with this tag takes the url and is stored again (updateSource).
     */
    public void setSourceUrl(String tag, String url) {
        SourceRecord record = LiveManager.getInstance(this).getSourceRecord(tag);
        if (record != null) {
            record.setUrl(url);
            updateSource(record);
        }
    }

    /**
     * The 1x1 mosaic with its audio sources as well (the directors' volume-locked path; DirectedLiveActivity3
     * publishMosaicWithList, DirectedLiveActivity8 applyMosaicWithAudio, V88V setMosaicSourcesWithSubs, V88V4L
     * startMosaicWithAudio): the layout and the audio mix are set together (LiveManager.setPlayMode), without
     * resetting the video layout. publishMosaic(mode, video) is the video-only form. commitMosaic follows.
     */
    public void publishMosaicWithList(app.audio.type.MosaicType mode, ArrayList<String> videoSources, ArrayList<String> audioSources) {
        LiveManager.getInstance(this).setPlayMode(mode, videoSources, audioSources, false);
    }


    /**
     * Stops the push to one address (the V88 screens' per-address stop in the push status list);
     * stopPush() stops them all.
     */
    public void stopPush(String url) {
        LiveManager.getInstance(this).stopPublish(url);
    }


    /**
     * Starts the push to one more address while live (the V88 screens' per-address start in the push
     * status list; LiveManager.startPublishSingle, the counterpart of stopPush(url)).
     */
    public void startPublishSingle(app.stream.StreamTarget target) {
        LiveManager.getInstance(this).startPublishSingle(target);
    }


    /**
     * Turns the box's USB port into a UVC camera + UAC2 sound card output (DirectorLayout.UVCOUT:
     * the programme goes out over USB instead of a push; LiveManager.enableUsbDiag).
     */
    public void enableUsbDiag() {
        LiveManager.getInstance(this).enableUsbDiag();
    }

    /**
     * Asks StreamCacheManager's worker for the stored logo overlays (app.stream.OverlayItem); they
     * reach the RecordsListener screens through EventDispatcher2.notifyTagsUpdated / onRecordsLoaded.
     */
    public void loadOverlays() {
        app.session.StreamCacheManager.getInstance(this).requestLogoInfos();
    }

    /**
     * Has the engine cache the background images of these scenes ahead of use: drawable ids and/or
     * image file paths (either list may be null), LiveManager.setSourceOrder -> cacheBackgroundImages.
     */
    public void setSceneIds(List<Integer> resIds, List<String> paths) {
        LiveManager.getInstance(this).setSourceOrder(resIds, paths);
    }

    /** HTTP addresses received for a channel stream id (VirtualStudioActivity.onStreamUrl), by stream id. */
    private final java.util.Map<String, String> streamUrls = new java.util.HashMap<>();

    public void setStreamUrl(String streamId, String url) {
        streamUrls.put(streamId, url);
    }

    /** Opens the capture device: starts the preview (DirectedLiveActivity3 calls it once its device is ready). */
    public void openDevice() {
        startPreview();
    }

    private boolean stompConnected;

    /** Whether any device-room STOMP client could take the last message (DeviceRoomManager sets it). */
    public void setStompConnected(boolean connected) {
        this.stompConnected = connected;
    }


    /** The app's own external files folder: the root that cached media (ShortVideo/) and session files go under. */
    public java.io.File getStorageDir() {
        java.io.File dir = getExternalFilesDir(null);
        return dir != null ? dir : getFilesDir();
    }

    /** Creates the local SRT input (DataStore.addSrtChannel); the answer comes through ListenerRegistry2 (StringCallback onResult/onMessage). */
    public void applyLocalSrt() {
        DataStore.getInstance(this).addSrtChannel();
    }

    /** Rescans the USB devices and requests their permission, which opens them (InfoDeviceActivity). */
    public void openUsbDevice() {
        LiveManager.getInstance(this).rescanUsbDevices();
    }

    /** Downloads an encoder's upgrade package (url, the encoder's hardware and new software version); progress and the local path come back through ListenerHub (ShareListener5). */
    public int downloadEncoderUpgrade(String url, app.device.Message2.DeviceType type, String hardVersion, String softVersion) {
        return getTaskManager().downloadFile(url, type, hardVersion, softVersion);
    }

    /** Reads the SRT address set in the C1 encoder at ip (SrtFetchTask; answered through ListenerHub: RecordListener2). */
    public int requestC1Srt(String ip) {
        return getTaskManager().srtFetch(ip);
    }

    /** Writes an SRT address into the C1 encoder at ip (BeldaDexTask; answered through ListenerHub: ConfigListener2). */
    public int setC1Srt(String ip, app.settings2.UserSettings settings) {
        return getTaskManager().beldaDex(ip, settings);
    }


    /** The main screen's banner ads, as TopAdInfoTask cached them (null when none are cached). */
    public List<account.AdMediaResource> getBannerAds() {
        String json = PrefsStore.loadStringWithDefault(PrefKey.appTopADInfo.getKey(), null);
        return json == null ? null : account.AdMediaResource.parseAdList(json);
    }

    /** Asks the server for the banner ads; the answer comes back through EventDispatcher2 (onItemsFetched). */
    public int fetchBannerAds() {
        return getTaskManager().getTopAdInfo();
    }

    /**
     * What the main screen loads once at its start: the sensitive-word list that the posts are
     * filtered with (KeywordTask keeps it as key.txt) and the notices it shows (onProducts).
     */
    public void loadAppConfig() {
        getTaskManager().getKeyword();
        getTaskManager().getNotifyMessage();
    }

    /** The gift list (ShareInfo items) the main screen offers a gift from (onListLoaded2). */
    public int loadShareInfo() {
        return getTaskManager().getGiftList();
    }

    // ---- video intercom list (VCListActivity; answers reach SecondaryRegistry through VideoConnectManager) ----

    /** Asks the other devices on the app channel to announce themselves (discover_response -> notifyText). */
    public void discoverVcDevices() {
        app.session.VideoConnectManager.getInstance(this).sendDiscover();
    }

    /** Asks the device with this name to open a room (connect_response -> notifyPair). */
    public void connectVcDevice(String deviceName) {
        app.session.VideoConnectManager.getInstance(this).sendConnect(deviceName);
    }

    /** Tells the connected device that the intercom ended (exit -> notifyFlush). */
    public void disconnectVcDevice() {
        app.session.VideoConnectManager.getInstance(this).sendExit();
    }

    /** After a log-out: drops what the service keeps for the signed-out user (the device functions' open states, the push addresses). */
    public void clearUserState() {
        synchronized (functionStates) {
            functionStates.clear();
        }
        pushStreams.clear();
    }

    /** Whether the virtual guide function was tried (or bought) already: the server reports an open or expired state for it (V66FunctionActivity). */
    public boolean isTrialActive() {
        app.config2.LiveState state = getFunctionState(app.net.task.SourceType.VirtualGuide);
        return state != null && state.getStatus() != app.config2.LiveState.StateCode.Unknow;
    }

    /**
     * The found page's notice (FoundFragment): loads the live platform tip (GetLivePlatformTipTask;
     * answered to the InfoListeners of EventDispatcher2).
     */
    public int requestFoundTips() {
        return getTaskManager().getLivePlatformTip();
    }

    // ---- this phone as a DV camera for other devices (DVListTrustActivity, DevDVInfoActivity, DevDVPinActivity; VirtualDeviceManager2) ----

    /** The devices trusted to connect to this phone's DV service. */
    public List<com.huawei.dmsdpsdk.devicevirtualization.RemoteDevice> getTrustedDevices() {
        return app.session.VirtualDeviceManager2.getInstance(this).getTrustDevices();
    }

    public void removeTrustedDevice(String deviceId) {
        app.session.VirtualDeviceManager2.getInstance(this).removeTrustDevice(deviceId);
    }

    public void enableDvService() {
        app.session.VirtualDeviceManager2.getInstance(this).startService();
    }

    public void disableDvService() {
        app.session.VirtualDeviceManager2.getInstance(this).stopService();
    }

    /** Answers a connection request: permanent true trusts the device, false allows this time only. */
    public int allowConnection(boolean permanent) {
        return app.session.VirtualDeviceManager2.getInstance(this).permitTemporaryConnection(permanent);
    }

    public int rejectConnection() {
        return app.session.VirtualDeviceManager2.getInstance(this).disconnect();
    }

    /**
     * Stores the background picture list in this order (DataStore.saveBackgroundPics; the grand
     * pop view's reordered list, LivePreviewController.updateBgPositions).
     */
    public void saveBackgroundPics(ArrayList<String> paths) {
        DataStore.getInstance(this).saveBackgroundPics(paths);
    }

    /** Uploads the cover picture of the Yzb live about to be created (UploadCoverTask). */
    public int uploadCover(String accessToken, String path) {
        return getTaskManager().uploadYzbCover(accessToken, path);
    }

    /** Ends the Yzb live video with this scid (FinishLiveTask); liveId only travels back to the listeners. */
    public int stopLive(String liveId, String scid) {
        return getTaskManager().finishLive(liveId, scid);
    }

    // ---- the UCam PTZ camera (UCamLiveActivity): HTTP commands to the camera (the app.camera2.UCam* tasks) ----

    /** The UCam camera's address: the UCamIp setting, else the camera's own fixed address. */
    public static String getUCamIp() {
        return PrefsStore.loadStringWithDefault(PrefKey.UCamIp.getKey(), "192.168.5.163");
    }

    /** Logs in to the camera's PTZ control. */
    public int connectPtz() {
        return getTaskManager().uCamLogin(getUCamIp());
    }

    /** Starts or stops a pan/tilt move (or the reset move) at the given speed. */
    public int controlPtz(app.config2.PtzDirection direction, app.config2.PtzAction action, int speed) {
        return getTaskManager().setUCamDirection(getUCamIp(), direction, action, speed);
    }

    /** As controlPtz, at the saved PTZ step (InputAddUCamActivity, 25 by default). */
    public int movePtz(app.config2.PtzDirection direction, app.config2.PtzAction action) {
        return controlPtz(direction, action, PrefsStore.loadIntForDefault(PrefKey.UCamPTZStep, 25));
    }

    /** Moves the camera to a saved preset position. */
    public int callPreset(int preset) {
        return getTaskManager().callUCamPreset(getUCamIp(), preset);
    }

    /** The camera's focus mode. */
    public int setFocusMode(app.config2.FocusMode mode) {
        return getTaskManager().setUCamAfMode(getUCamIp(), mode);
    }

    /** Director mode and record-only mode of the session (DlnaRecordActivity sets them with setLiveMode; stored like liveMode). */
    private boolean directorMode;
    private boolean recordOnlyMode;

    public void setDirectorMode(boolean directorMode) {
        this.directorMode = directorMode;
    }

    public void setRecordOnlyMode(boolean recordOnlyMode) {
        this.recordOnlyMode = recordOnlyMode;
    }

    /** One page of the exchange codes the user redeemed (GetMyExchangeTask; IndexedListener2 gets the list). */
    public int requestMyExchanges(int page, int size) {
        return getTaskManager().getMyExchange(page, size);
    }

    /** One page of the exchange codes redeemed on the user's devices (GetDeviceExchangeTask; IntListListener gets the list). */
    public int requestDeviceExchanges(int page, int size) {
        return getTaskManager().getDeviceExchange(page, size);
    }

    /** Asks the Sy server for this account's push address (SyAddrActivity; the answer reaches ProfileListenerRegistry). */
    public int requestSyPushAddr(String vid, String token) {
        return getTaskManager().getSyPushUrl(vid, token);
    }

    // One show (a live room of the live-room platform): read, update, its manager code

    public int loadShow(String showId) {
        return getTaskManager().getLive(showId);
    }

    public int saveShow(String showId, com.hm.live.model.ShowInfo show) {
        return getTaskManager().updateLive(showId, show);
    }

    public int requestManagerCode(String liveId) {
        return getTaskManager().getManagerCode(liveId);
    }

    /** Loads the saved scenes (scene_mode text keys): they come back through TextKeysListener.onTextKeysLoaded. */
    public void loadSceneModes() {
        DataStore.getInstance(this).loadSceneModes();
    }
}
