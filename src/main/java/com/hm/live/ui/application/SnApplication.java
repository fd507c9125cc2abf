/*
 * Sets up the whole process in onCreate: context holders, the crash handler, first-run work, the
 * image pipeline, notifications, broadcast receivers, and a background HandlerThread whose
 * messages go to MessageRegistry. SnService is started through ServiceLauncher in startServices
 * and bound when the start broadcast arrives. When it connects, the service is published to
 * ConnectionManager and message 0xfe on the UI handler runs the SDK setup that lazy-init mode
 * deferred. The static instance and worker handler are set in onCreate, so getInstance and
 * getWorkerHandler return null before it runs. exitApp unregisters receivers, shuts the service
 * down and marks the app as exiting.
 */
package com.hm.live.ui.application;

import app.projection.ServiceLauncher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.service.SnService;
import com.kwai.auth.KwaiAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.sn.stream.media.ContextHolder;

import app.util2.DeviceInfo2;
import app.session.HdmiCameraManager;
import app.base.LiveManager;
import app.network.receiver.NetworkChangeReceiver;
import app.stream.TypefaceCache;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.manager.ActivityStack;
import app.manager.NotificationHelper;
import app.manager.PrivilegeManager;
import app.util2.AppInitHelper;
import app.util2.ImagePipelineSetup;
import app.util2.CrashHandler;
import app.util3.HmLogger;
import app.util3.WifiHelper;
import app.util3.PrefsStore;
import app.util3.TbsLoader;
import app.listener.ConnectionManager;
import app.listener.MessageRegistry;
import app.wechat.PayHelper;
import notification.PlayNotificationManager;
import overlay.OverlayManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SnApplication extends Application {
    private static final String TAG = SnApplication.class.getName();
    private SnService snService;
    private static SnApplication instance;
    private BatteryReceiver batteryReceiver;

    /**
     * Last EXTRA_LEVEL value from the battery broadcast. It is 0 until the first broadcast
     * arrives, and also 0 when the extra is missing.
     */
    private int batteryLevel = 0;

    /**
     * A missing level (the -1 default) becomes 0, and so does a negative temperature. The
     * temperature is passed on as read, in tenths of a degree Celsius as BatteryManager reports
     * it.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                int tmpLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                if (tmpLevel >= 0)
                    batteryLevel = tmpLevel;
                else
                    batteryLevel = 0;
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                if (temp < 0) {
                    temp = 0;
                }
                ConnectionManager.getInstance().notifyProgress(batteryLevel, temp);
            }
        }
    }

    /**
     * True only when the virtual-mode setting matches the device: a virtual device with virtual
     * mode on, or a non-virtual device with it off.
     */
    private boolean isPlayModeValid() {
        if(DeviceInfo2.isVirtualDevice()) {
            return AppConfig.isVirtualMode();
        }
        return !AppConfig.isVirtualMode();
    }

    /**
     * Runs once. The first-run flag defaults to true and is cleared here, after the optional mute
     * and AppInitHelper.init.
     */
    private void initFirstRun() {

        if(AppConfig.isMuteOnFirstRun()) {
            muteVolume();
        }
        AppInitHelper.init(getApplicationContext());
        PrefsStore.saveBooleanFor(PrefKey.isFirsRun, false);
    }

    private boolean playEnabled = true;
    private boolean launching = false;

    private ServiceLauncher startupHelper;
    /**
     * Static so other components can post to the background thread through getWorkerHandler. It is
     * null until onCreate runs.
     */
    private static Handler workerHandler;

    private final Handler.Callback workerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MessageRegistry.getInstance().dispatchMessage(msg);
            // Returning false lets Handler.handleMessage run afterwards, which does nothing for a
            // plain Handler.
            return false;
        }
    };

    /**
     * Built with the no-argument constructor while the application object is created on the main
     * thread, so it runs on the main looper.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0xff:
                    AppInitHelper.init(getApplicationContext());
                    break;
                case 0xfe:
                    // Runs after every service connection. In lazy mode it does the payment, Wi-Fi
                    // and SDK setup that onCreate skipped. Otherwise onCreate already did that
                    // setup, and this branch calls initAuthSdk again when auth is on, or
                    // initTbsCore when auth is off and TBS is enabled.
                    if(AppConfig.isLazyInit()) {
                        PayHelper.init(getApplicationContext());
                        WifiHelper.getInstance(getApplicationContext());
                        if(AppConfig.authEnabled) {
                            initAuthSdk();
                        }
                        if(AppConfig.isKwaiEnabled()) {
                            KwaiAPIFactory.getInstance().init(getApplicationContext());
                        }

                    } else {
                        if(AppConfig.authEnabled) {
                            initAuthSdk();
                        } else {
                            if(shouldInitTbs()) {
                                initTbsCore();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static SnApplication getInstance() {
        return instance;
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public void showToast(int id) {
        showToast(getString(id));
    }

    public void showToast(final String str) {
        // Posting to uiHandler lets this be called from any thread.
        uiHandler.post(new Runnable() {
	        @Override
	        public void run() {
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	        }
        });
    }

    final Handler handler = new Handler();

    public void startServices() {
        // When the mode does not match the device, the app shuts itself down instead of starting
        // the service.
        if(!isPlayModeValid()) {
            HmLogger.logError(TAG, "play guide mode error return.");
            exitApp();
            ActivityStack.getInstance().finishAll();
            ActivityStack.getInstance().exitApp();
            return;
        }
        // The launcher is created only once. stopServices leaves startupHelper set, so a later
        // call here does nothing.
        if (startupHelper == null) {
            startupHelper = ServiceLauncher.getInstance(this);
            startupHelper.startSnService();
            HmLogger.logDebug(TAG, "startServices");
        }
    }

    public void stopServices() {
       // Does nothing unless startServices has created the launcher. An exception from stopSelf is
       // only printed.
       if (startupHelper != null) {
            startupHelper.stopSnService();
            try {
                if (snService != null) {
                    snService.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean ready = true;

    private boolean tbsLoaded = false;

    private void initTbsCore() {
        // Each call starts a new thread. The load step runs only while init_tbs_ok is false. The
        // preference is read again afterwards, so if loadTbs set it, the X5 environment is
        // initialised in the same pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!PrefsStore.loadBooleanForDefault(PrefKey.init_tbs_ok, false)) {
                    TbsLoader tbsLoader = new TbsLoader();
                    tbsLoader.loadTbs(getApplicationContext());

                }
                if(PrefsStore.loadBooleanForDefault(PrefKey.init_tbs_ok, false)) {
                    QbSdk.setDownloadWithoutWifi(true);
                    QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                            HmLogger.logDebug(TAG, "onCoreInitFinished");
                        }
                        @Override
                        public void onViewInitFinished(boolean isX5Core) {
                            HmLogger.logDebug(TAG, "onViewInitFinished : " + isX5Core);
                            // tbsLoaded and isTBSLoadOK become true only when the view init
                            // reports an X5 core.
                            if(isX5Core) {
                                PrefsStore.saveBooleanFor(PrefKey.isTBSLoadOK, true);
                                tbsLoaded = true;
                            }
                        }
                    });
                }

            }
        }).start();
    }

    private boolean shouldInitTbs() {
        return AppConfig.isTbsEnabled();
    }

    public void unregisterBatteryReceiver() {
        unregisterReceiver(batteryReceiver);
    }

    public void unregisterStartReceiver() {
        unregisterReceiver(startServiceReceiver);
    }

    /**
     * Binds SnService with BIND_AUTO_CREATE on the start action and unbinds on
     * ACTION_SN_SERVICE_DESTORY. Both strings must match the filter built in onCreate.
     */
    private BroadcastReceiver startServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.hm.live.ACTION_SN_SERVICE_START")) {
                HmLogger.logInfo(TAG, "vhome-app bind SnServer");
                Intent sintent = new Intent(SnApplication.this, SnService.class);
                bindService(sintent, serviceConnection, BIND_AUTO_CREATE);
            }
            if (intent.getAction().equals("com.hm.live.ACTION_SN_SERVICE_DESTORY")) {
                HmLogger.logInfo(TAG, "app unbind SnServer");
                unbindService(serviceConnection);
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            HmLogger.logInfo(TAG, "app onServiceDisconnected:" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is ignored. snService stays set after onServiceDisconnected.
            if (service instanceof SnService.LocalBinder) {
                snService = ((SnService.LocalBinder) service).getService();
                ConnectionManager.getInstance().notifyServiceChanged(snService);

                HmLogger.logInfo(TAG, "app onServiceConnected:" + name);

                uiHandler.sendEmptyMessage(0xfe);

            }
        }
    };

    public boolean isExiting() {
        return exitRequested;
    }

    /**
     * Set only by exitApp and never cleared.
     */
    private boolean exitRequested = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    public void disableHiddenApiWarning() {
        // On API level 28 and up, the first block only makes a hidden constructor accessible. The
        // second sets mHiddenApiWarningShown to true on the current ActivityThread. Failures in
        // either block are swallowed, in the second without any output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//隐藏api限制
            try {
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
            }
        }
    }

    public void exitApp() {

        HmLogger.logError(TAG, "app exitApp!!!!!!!!!!!!!!!!");
        // Set first so that isExiting reports true while the teardown is still running.
        exitRequested = true;
        NotificationHelper.cancelNotification();
        LiveManager.restartRtmpServer();
        TypefaceCache.getInstance().clear();
        // An exception from any step in this block is swallowed and skips the steps after it.
        // stopServices still runs afterwards.
        try {
            unregisterStartReceiver();
            if (configReceiver != null) {
                unregisterReceiver(configReceiver);
            }
            if (snService != null) {
                snService.shutdown();
            }

        } catch (Exception e) {
        }
        stopServices();

    }

    /**
     * Returns Current Battery Level
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance, ContextHolder and the PrefsStore context are set first, because the first-run
        // check just below reads PrefsStore.
        instance = this;
        ContextHolder.setContext(getApplicationContext());
        PrefsStore.setAppContext(getApplicationContext());

        // Fully qualified because the imported AppConfig is app.config2.AppConfig, a different
        // class.
        app.settings.AppConfig.enabled = true;
        app.settings.AppConfig.status = 0;
        app.settings.AppConfig.testMode = false;
        HmLogger.logInfo(TAG, "_______________Application onCreate_______________");

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        if(PrefsStore.loadBooleanForDefault(PrefKey.isFirsRun, true)) {

            initFirstRun();

        }

        NotificationHelper.setApplication(this);

        Fresco.initialize(this, ImagePipelineSetup.getImagePipelineConfig(this));

        PlayNotificationManager.getOrCreate(this);

        IntentFilter startIntentFilter = new IntentFilter();
        startIntentFilter.addAction("com.hm.live.ACTION_SN_SERVICE_START");
        startIntentFilter.addAction("com.hm.live.ACTION_SN_SERVICE_DESTORY");
        registerOwnReceiver(startServiceReceiver, startIntentFilter);

        // The worker thread is started before the handler is built on its looper.
        HandlerThread handlerThread = new HandlerThread("SnApplication HandlerThread");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper(), workerCallback);

        // With lazy init off, the payment, Wi-Fi and SDK setup happens here. With it on, the same
        // setup waits for message 0xfe after SnService connects.
        if(!AppConfig.isLazyInit()) {
            PayHelper.init(getApplicationContext());
            WifiHelper.getInstance(getApplicationContext());
            if(AppConfig.authEnabled) {
                initAuthSdk();
            }
            if(AppConfig.isKwaiEnabled()) {
                KwaiAPIFactory.getInstance().init(this);
            }
        }

        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right away.
        registerBatteryReceiver();
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The Wi-Fi hotspot state action is given as a raw string. The receiver object is not kept
        // in a field.
        networkFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        registerOwnReceiver(new NetworkChangeReceiver(this), networkFilter);
        HdmiCameraManager.getInstance(this);
        registerConfigReceiver();
        disableHiddenApiWarning();
        PrivilegeManager.getInstance().init(this);

    }

    @Override
    public void onTerminate() {

        HmLogger.logError(TAG, "app onTerminate!!!!!!!!!!!!!!!!");
        PrivilegeManager.getInstance().release();
        GreenDao.closeUserDB();
        unregisterBatteryReceiver();
        super.onTerminate();
    }

    public SnService getSnService() {
        return snService;
    }

    /**
     * The key is passed to the OverlayManager singleton on every call, but the empty callback is
     * installed only while the manager is not running.
     */
    public void initAuthSdk() {
        String secretKey = "YOUR_AUTH_SDK_KEY";
        OverlayManager manager = OverlayManager.getInstance(this);
        manager.update(secretKey);
        if(!manager.isRunning()) {
            manager.setListener(new OverlayManager.Callback() {
            });
        }
    }

    public boolean isTbsLoaded() {
        return tbsLoaded;
    }

    public void registerBatteryReceiver() {
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED
        );

        registerOwnReceiver(batteryReceiver, batteryLevelFilter);
    }

    /**
     * Reacts the same way to configuration changes and to ACTION_CLOSE_SYSTEM_DIALOGS, without
     * checking which action arrived.
     */
    private BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectionManager.getInstance().notifyEventFired();
        }
    };

    private void registerConfigReceiver() {
        IntentFilter configChanged = new IntentFilter();
        configChanged.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        configChanged.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerOwnReceiver(configReceiver, configChanged);

    }

    /**
     * Set by AppStartActivity while the first screen is up.
     */
    public void setLaunching(boolean launching) {
        this.launching = launching;
    }

    /**
     * From Android 14 on, a receiver registered at run time must say whether other apps may reach
     * it; these only hear the system and this app.
     */
    private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED is passed from API level 33 on. Below that, the two-argument
        // overload is used.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    private void muteVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            // Sets the music stream to volume 0 with no flags, so no volume UI is shown.
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    0, 0);
        }
    }
}
