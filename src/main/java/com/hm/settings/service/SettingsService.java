/*
 * A long-running service that local clients bind to and reach through LocalBinder.getService. It
 * exposes settings, upgrade, reboot and device operations, and most of them delegate to singleton
 * managers. onCreate fetches those managers, installs the crash handler, registers a connectivity
 * receiver and may start background work. Most methods use configStore or settingsStore without a
 * null check, so they depend on onCreate having run first. On every network change the receiver
 * probes for a captive-portal redirect off the main thread, opens a page in NormalBrower when one
 * is found, and asks configStore to update the network type.
 */
package com.hm.settings.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import app.res.AppRuntime;
import app.res.SettingsStrings;

import app.device2.ClassNames;
import app.device2.DesCipher;
import app.device2.DeviceCapability;
import app.device2.DeviceInfo2;
import app.media.Logger2;
import shell.ShellUtils;
import app.util3.WifiHelper;

import app.zalrato.AppListManager;
import app.zalrato.DeviceSettingsManager;
import app.zalrato.LauncherMessenger;
import com.android.linkboost.multi.NetworkMonitor;
import app.zalrato.UpgradeManager;

import app.net3.TaskManager;

import app.network.model.IpConfig;
import app.network.model.NetworkPriorityItem;

import com.hm.live.ui.activity.vpn.VpnPopMenuView;
import com.hm.live.ui.application.SnApplication;

import app.settings.AppConfig;
import app.settings.AudioRate;
import app.settings.DeviceMode;
import app.settings.NetworkInterface2;
import app.settings.NetworkMode;

import config.profile.ProductVariants.ProductVariant;

import app.util2.CrashHandler;
import app.util3.Md5Hasher;

import com.hm.settings.activity.NormalBrower;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

import device.ErrorHandler;
import service.ServiceRegistry;

public class SettingsService extends Service {

    /**
     * Filled by initManagers in onCreate; the version, download and upgrade methods use it.
     */
    private UpgradeManager settingsStore;
    /**
     * Filled by initManagers; the state getters use it to queue fetch tasks and return the int
     * result.
     */
    private TaskManager prefs;
    public static final String TAG = SettingsService.class.getName();
    private Handler handler = null;

    /**
     * Returned from onBind, so a client in the same process gets the service instance itself and
     * calls its methods directly.
     */
    public class LocalBinder extends Binder {

        public SettingsService getService() {
            return SettingsService.this;
        }
    }
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.testMode) {
            Logger2.log(TAG, "onCreate");
        }

        // The main-thread handler is fetched before anything else that may need it.
        handler = AppRuntime.getMainHandler();
        // Must run before the public delegate methods are used, because they dereference the
        // manager fields.
        initManagers();
        // the crash-log collector; SnApplication installs it already when it runs in this process
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().init(getApplicationContext());
        }
        DeviceInfo2.init(getApplicationContext());

        registerConnectivityReceiver();
        if (AppConfig.testMode) {
            // The debug start runs on its own thread so that onCreate does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onDebugStart();

                }
            }).start();
        }

        hookWebViewProvider();

        // Both checks must pass. The capability is then applied on a background thread after a 5 s
        // pause, and an interrupted sleep is only logged before it goes ahead.
        if (DeviceCapability.isCapable()) {
            if (DeviceCapability.checkCapability(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        DeviceCapability.applyCapability(getApplicationContext());
                    }
                }).start();
            }

        }

    }

    /**
     * Uses reflection to fill android.webkit.WebViewFactory's static sProviderInstance with a
     * provider made by the provider class's static create(WebViewDelegate), using a
     * WebViewDelegate built through its non-public constructor. It leaves an existing provider in
     * place. Any exception is printed and swallowed.
     */
    public static void hookWebViewProvider() {
        if (webViewHooked) return;

        try {
            // 1. 获取 WebViewFactory 的 Class 对象
            Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");

            // 2. 获取 sProviderInstance 字段
            Field sProviderInstanceField = webViewFactoryClass.getDeclaredField("sProviderInstance");
            sProviderInstanceField.setAccessible(true);

            // 3. 检查当前实例（为 null 时才替换）
            Object currentSProviderInstance = sProviderInstanceField.get(null);
            // This return is inside the try, so it skips setting webViewHooked; later calls check
            // the field again.
            if (currentSProviderInstance != null) {
                Logger2.log(TAG, "sProviderInstance != null");
                //不替换
                return;
            }

            // 4. 获取 WebViewFactory 的 getProviderClass 方法
            Method getProviderClassMethod = webViewFactoryClass.getDeclaredMethod("getProviderClass");
            getProviderClassMethod.setAccessible(true);
            Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(webViewFactoryClass);

            // 5. 获取 Factory 类的 create 方法
            Method staticFactoryMethod;
            try {
                staticFactoryMethod = factoryProviderClass.getMethod("create", Class.forName("android.webkit.WebViewDelegate"));
            } catch (Exception e) {
                // When create is not found this stays null, and the invoke below then throws,
                // which the outer catch swallows.
                staticFactoryMethod = null;
                e.printStackTrace();

            }


            // 6. 构建 WebViewDelegate（参数）
            Class<?> webViewDelegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> webViewDelegateConstructor = webViewDelegateClass.getDeclaredConstructor();
            webViewDelegateConstructor.setAccessible(true);
            Object webViewDelegate = webViewDelegateConstructor.newInstance();

            // 7. 创建替换的 sProviderInstance
            Object factoryProvider = staticFactoryMethod.invoke(null, webViewDelegate);
            Logger2.log(TAG, "sProviderInstance:{}" + factoryProvider);

            // 8. 替换 sProviderInstance
            sProviderInstanceField.set("sProviderInstance", factoryProvider);
            Logger2.log(TAG, "Hook done!");

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached after success and after any caught failure, so the replacement is attempted only
        // until it has once been tried past the null check.
        webViewHooked = true;
    }

    private static boolean webViewHooked = false;

    /**
     * Each manager is a process-wide singleton fetched with this service as its context.
     */
    private void initManagers() {
        prefs = TaskManager.getInstance(this);
        networkMonitor = NetworkMonitor.getInstance(this);
        settingsStore = UpgradeManager.getInstance(this);
        configStore = DeviceSettingsManager.getInstance(this);
        sessionManager = AppListManager.getInstance(this);
        vpnManager = LauncherMessenger.getInstance(this);
    }

    private NetworkMonitor networkMonitor;
    private DeviceSettingsManager configStore;
    private AppListManager sessionManager;
    private LauncherMessenger vpnManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (AppConfig.testMode) {
            Logger2.log(TAG, "onStartCommand");
        }

        this.sendBroadcast(new Intent("com.hm.setting.ACTION_SN_SERVICE_START"));
        // START_STICKY asks the system to recreate the service after it is killed. The start
        // broadcast goes out on every start command, not only the first.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        if (AppConfig.testMode) {
            Logger2.log(TAG, "onDestroy");
        }

        // The connectivity receiver is unregistered before the destroy broadcast and before
        // super.onDestroy.
        unregisterConnectivityReceiver();
        this.sendBroadcast(new Intent("com.hm.setting.ACTION_SN_SERVICE_DESTORY"));
        super.onDestroy();
    }

    /**
     * Keeps the service as its context for system-service lookups. Its TAG shadows the service's
     * own TAG inside this class.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        private final String TAG = ConnectivityReceiver.class.getCanonicalName();
        private Context context;

        public ConnectivityReceiver(Context context) {
            this.context = context;
        }

        /**
         * Opens NormalBrower on the portal URL and does nothing for null. Both flags are needed
         * because the activity is started from a service rather than an activity; CLEAR_TOP reuses
         * an open instance.
         */
        private void openWebPage(Context act, final String url) {
            if (url == null) {
                return;
            }

            try {

                Intent intent = new Intent(act, NormalBrower.class);
                intent.putExtra("intent_path", url);
                intent.putExtra("intent_title", getString(SettingsStrings.sys_settings_wifi_verify_title));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceive(final Context act, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger2.log(TAG, "action: " + action);
                // The lookup uses the stored service context, not the receiver's context.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null)
                    return;
                NetworkInfo activeNetinfo = cm.getActiveNetworkInfo();
                if (activeNetinfo != null && activeNetinfo.isAvailable()) {
                    // onReceive runs on the main thread, so the portal probe and the 500 ms pause
                    // are moved to a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.log(TAG, "action onNetAvailable");
                            // The network info is queried again inside the thread, because it may
                            // have changed since the broadcast arrived.
                            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetinfo = cm.getActiveNetworkInfo();

                            ServiceRegistry.getInstance().setNetworkInfo(activeNetinfo);

                            final String url = WifiHelper.getPortalRedirectUrl();
                            // The portal URL is passed on even when it is null, which reports that
                            // no portal was found.
                            ErrorHandler.getInstance().notifyPortalUrl(url);
                            if (url != null) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                openWebPage(act, url);
                            }

                            // Only the cmccV68 variant also queues the secondary-state fetch.
                            if (SettingsService.this.getMode() == ProductVariant.cmccV68) {
                                SettingsService.this.getSecondaryState();
                            }
                            if (configStore != null) {
                                configStore.scheduleNetworkTypeUpdate();
                            }
                        }
                    }).start();
                } else {
                    // With no usable network the portal is reported as null; the network-type
                    // update is still scheduled, just as on the available path.
                    ErrorHandler.getInstance().notifyPortalUrl(null);
                    if (configStore != null) {
                        configStore.scheduleNetworkTypeUpdate();
                    }
                }
            }
        }
    }

    public ConnectivityReceiver connectivityReceiver = null;

    /**
     * Registered once from onCreate and tied to this service's lifetime.
     */
    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter f = new IntentFilter();
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, f);
    }

    private void unregisterConnectivityReceiver() {
        // The exception from unregistering a receiver that is not registered is caught and
        // printed.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a STOP_DEBUG broadcast by calling update on the stopVpn URI of a content provider
     * with empty values, then unregisters itself, so each registration handles one stop.
     */
    private class DebugStopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hm.vhub.debug.STOP_DEBUG")) {
                try {
                    Uri uri = Uri.parse("content://com.hm.tool.provider.contentprovider/stopVpn");
                    ContentValues values = new ContentValues();
                    SettingsService.this.getContentResolver().update(uri, values, null, null);
                    unregisterDebugReceiver();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void onDebugStart() {
    }

    /**
     * Repeated calls are ignored while a receiver is registered.
     */
    public void registerDebugReceiver() {
        if (debugStopReceiver != null) {
            return;
        }

        debugStopReceiver = new DebugStopReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hm.vhub.debug.STOP_DEBUG");
        registerReceiver(debugStopReceiver, filter);
    }

    public void unregisterDebugReceiver() {
        if (debugStopReceiver != null) {
            try {
                unregisterReceiver(debugStopReceiver);
                // Cleared only after unregisterReceiver succeeds, so a later registerDebugReceiver
                // can create a fresh receiver.
                debugStopReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private DebugStopReceiver debugStopReceiver = null;

    public NetworkInterface2 getConfig() {
        return configStore.getCurrentNetworkType();
    }

    public String getModuleVersion() {
        return this.settingsStore.readFiveGVersion();
    }

    /**
     * Returns the MD5 digest of the module version string, or null when no version is stored.
     */
    public String getUuidHash() {
        String version = settingsStore.readFiveGVersion();
        return version == null ? null : Md5Hasher.getInstance().digestString(version);
    }

    public void startTunnelIfNeeded() {
        // The v156_horizontal variant never shows the floating menu.
        if (ProductVariant.v156_horizontal == getMode()) {
            return;
        }

        // the tunnel's (VPN) floating menu
        VpnPopMenuView.getInstance(SnApplication.getInstance()).show();
    }

    public boolean isEnabled() {
        return configStore.isNsEnabled();
    }

    public boolean isTrafficEnabled() {
        return configStore.isHdmiAudioEnable();
    }

    public boolean isRunning() {
        return configStore.isAirplaneMode();
    }

    public boolean isConnected() {
        return configStore.isFanEnabled();
    }

    public boolean isSupported() {
        return configStore.isSimDataEnabled();
    }

    public boolean isLoggedIn() {
        return configStore.is5gSupport();
    }

    /**
     * Returns -1 on every call once AppRuntime is ready.
     */
    public int getSimStatus() {
        AppRuntime.ensureReady();
        return -1;
    }

    public int getLinkState() {
        return prefs.addFetchConfigTask();
    }

    /**
     * The local upgrade file. Not named getDeviceId: a Service inherits Context.getDeviceId() (int, API 34).
     */
    public String getLocalUpgradeFile() {
        return settingsStore.findDefaultLocalUpgradeFile();
    }

    public IpConfig getActiveRoute() {
        return configStore.getEthInfo();
    }

    public boolean saveNodeList(ArrayList<NetworkPriorityItem> netlist) {
        return configStore.applyNetworkScores(netlist);
    }

    public ArrayList<NetworkPriorityItem> getNodeList() {
        return configStore.getNetworkScores();
    }

    public NetworkMode getCurrentNode() {
        return configStore.getRatsMode();
    }

    public void setDebugMode(boolean enable) {
        configStore.setFanEnable(enable);
    }

    public void setProfile(NetworkMode netMode) {
        configStore.setRatsMode(netMode);
    }

    public void setRouteMode(IpConfig mode) {
        configStore.setEthInfo(mode);
    }

    public void setEthEnabled(boolean enable) {
        configStore.setEthEnable(enable);
    }

    public void setSoundEnabled(boolean enable) {
        configStore.setAirplaneMode(enable);
    }

    public void setVibrationEnabled(boolean enable) {
        configStore.setNsEnable(enable);
    }

    public void setServerConfig(DeviceMode mode) {
        configStore.setVirtualMode(mode);
    }

    public void setProxyEnabled(boolean enable) {
        configStore.setSimDataEnable(enable);
    }

    public void setVpnEnabled(boolean enable) {
        if (configStore != null) {
            configStore.setAdbEnable(enable);
        }
    }

    /**
     * The flag is written before the reboot is requested.
     */
    public void rebootAfter(boolean enable) {
        configStore.set5gSupport(enable);
        rebootDevice();
    }

    public void stopTunnel() {
        VpnPopMenuView.getInstance(SnApplication.getInstance()).removeWindowView();
    }

    public void setDeviceName(String deviceName) {
        // the box's system device name (Settings.Global.DEVICE_NAME; needs the system app's
        // WRITE_SECURE_SETTINGS, refused otherwise)
        try {
            android.provider.Settings.Global.putString(getContentResolver(),
                    android.provider.Settings.Global.DEVICE_NAME, deviceName);
        } catch (SecurityException e) {
            Logger2.warning(TAG, "setDeviceName refused: " + e.getMessage());
        }
    }

    public int getPrimaryState() {
        return prefs.addFetchVersionTask();
    }

    public int getSecondaryState() {
        return prefs.addFetchStatusTask();
    }

    public String getVersionName() {
        return DeviceInfo2.getBuildVersionId();
    }

    public void putConfigValue(String key, String value) {
        settingsStore.requestDownload(key, value);
    }

    public void putSecondaryValue(String key, String value) {
        settingsStore.requestSilentDownload(key, value);
    }

    public void clearCache() {
        settingsStore.requestNowUpgrade();
    }

    public void resetConfig() {
        settingsStore.requestNowUpgradeFiveG();
    }

    /** Downloads an upgrade package; savePath null keeps the upgrade manager's default place. */
    public void downloadVersion(String url, String savePath) {
        settingsStore.requestDownload(url, savePath);
    }

    /** Downloads a 5G module package the same way; upgradeFiveG installs it. */
    public void downloadFiveGVersion(String url, String savePath) {
        settingsStore.requestDownload(url, savePath);
    }

    /** Installs the downloaded upgrade now (the upgrade page's confirm). */
    public void upgrade() {
        settingsStore.requestNowUpgrade();
    }

    /** Installs the downloaded 5G module upgrade now. */
    public void upgradeFiveG() {
        settingsStore.requestNowUpgradeFiveG();
    }

    /** Installs an upgrade package from a local file. */
    public void upgradeFromFile(String path) {
        settingsStore.requestLocalUpgrade(path);
    }

    /**
     * PowerManager.reboot(null) performs a normal reboot and needs the REBOOT permission. If it
     * throws, for example with a SecurityException, the shell command "reboot" is tried instead.
     */
    public void rebootDevice() {
        try {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                pm.reboot(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShellUtils.runCommand(this, "reboot");
        }
    }

    public void restoreDefaults() {
        configStore.resetWlanNetwork();
    }

    /**
     * Builds a JSON object with short keys (s: the ro.product.version property, d: the build
     * version id, m: the device type, h: a fixed "1.0.0", enId: the encrypted id). It DES-encrypts
     * the object to Base64 with a fixed key string. Returns null if any step throws.
     */
    public String buildQrCode() {
        String qRCodeStr = null;
        try {
            String enId = DeviceInfo2.getEncId(getApplicationContext());
            String sn = DeviceInfo2.getSystemProperties().get("ro.product.version");
            String deviceId = DeviceInfo2.getBuildVersionId();
            String model = DeviceInfo2.getDeviceType();

            JSONObject obj = new JSONObject();
            obj.put("s", sn);
            obj.put("d", deviceId);
            obj.put("m", model);
            obj.put("h", "1.0.0");
            obj.put("enId", enId);

            qRCodeStr = DesCipher.encryptBase64(obj.toString(), "QRCODE_KEY_PLACEHOLDER");
            if (AppConfig.testMode) {
                Logger2.log(TAG, "qrcode : " + qRCodeStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return qRCodeStr;
    }

    public void addTrustedHost(AudioRate node) {
        DeviceSettingsManager.setHdmi0AudioRate(getApplicationContext(), node);
    }

    public void removeTrustedHost(AudioRate node) {
        DeviceSettingsManager.setHdmi1AudioRate(getApplicationContext(), node);
    }

    public AudioRate[] getNodes() {
        return DeviceSettingsManager.getHdmiInputAudioRates();
    }

    public AudioRate[] getNodesAlt() {
        return DeviceSettingsManager.getHdmiSetAudioRates();
    }

    public void setAutoUpdate(boolean enable) {
        configStore.setHdmiAudioEnable(enable);
    }

    public void refreshSettings() {
        configStore.clearMasterData();
    }

    /**
     * Runs the same portal probe as the connectivity receiver on a new thread, but only reports
     * the URL and opens no page.
     */
    public void startDebugTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = WifiHelper.getPortalRedirectUrl();
                ErrorHandler.getInstance().notifyPortalUrl(url);
            }
        }).start();
    }

    public void initServer() {
        AppRuntime.ensureReady();
    }

    public void stopServer() {
        AppRuntime.ensureReady();
    }

    public void checkPermission() {
        AppRuntime.ensureReady();
    }

    public void requestPermission(Activity activity, int requestCode) {
        AppRuntime.ensureReady();
    }

    /**
     * Returns null on every call, whatever the arguments.
     */
    public String getLocalizedText(int resId, String defaultText) {
        AppRuntime.ensureReady();
        return null;
    }

    public void restoreState(Bundle savedInstanceState) {
        AppRuntime.ensureReady();
    }

    public void onPermissionResult(int requestCode, String permission) {
        AppRuntime.ensureReady();
    }

    /**
     * Returns common on every call, so each variant check in this class compares against common.
     */
    public ProductVariant getMode() {
        AppRuntime.ensureReady();
        return ProductVariant.common;
    }

    // ---- the settings home page's links into the live app (SettingsActivity) ----

    /** Checks the live app's own version; the answer reaches the app's version listeners (ReportListener.onReport). */
    public void checkSoftwareVersion() {
        // Nothing happens when the live app's service is not running.
        com.hm.live.service.SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.checkVersion();
        }
    }

    /** Hands the live app's update (the bundle of a version check) to the download page, as HomePageActivity does. */
    public void installSoftwareUpdate(Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), com.hm.settings.activity.DialogDownload.class);
        // NEW_TASK is needed because the activity is started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(app.model3.IntentKey.bundle.getKey(), bundle);
        startActivity(intent);
    }

    /** Logs the live app's account out. */
    public void logout() {
        com.hm.live.service.SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.logout();
        }
    }

    public void openLiveSettings() {
        app.manager.IntentHelper.openPage(this, app.manager.IntentHelper.Destination.liveSettings);
    }

    /** The record settings: the record resolution and bitrate page. */
    public void openRecordSettings() {
        Intent intent = new Intent(this, com.hm.live.ui.activity.RecordModeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Opens the live app's log-in for a result (the caller reads intent_name back). */
    public void openLogin(Activity activity, int requestCode) {
        // The caller's activity starts the log-in, so onActivityResult with this requestCode is
        // delivered to that activity.
        activity.startActivityForResult(new Intent(activity, com.hm.live.ui.activity.LoginActivity.class), requestCode);
    }

    /**
     * Stand-in for the host launcher's pages (0: operator account, 1: help) and their settings
     * (name, info, next): the launcher that serves them is not part of this app, so no page is
     * configured and opening one does nothing.
     */
    public String getPageConfig(int page, String key) {
        return null;
    }

    public void openPage(int page, String arg) {
        // Only logs the request; no page is opened.
        Logger2.log(TAG, "openPage " + page + ": no host page");
    }
}
