/*
 * Runs one network measurement session for a bound client. onStartCommand hands the intent to a
 * new thread that copies settings into MpAccRegister's static fields, loads the native library,
 * starts native logging and, in server mode 0, registers unless pre-registration was done. That
 * thread then waits up to 5 s for the client's callback to arrive through the binder before
 * posting message 1 to the main-thread handler, which creates or reuses a MeasureTracker. The
 * binder forwards network and status events to TrackerRegistry and the current tracker. Unbinding
 * stops the tracker and shuts down the native process.
 */
package com.android.linkboost.multi.metric.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.linkboost.multi.CallbackDispatcher;
import com.android.linkboost.multi.CallbackManager;
import com.android.linkboost.multi.DynamicSoLoader;
import com.android.linkboost.multi.ForegroundUtil;
import com.android.linkboost.multi.IMeasureCallback;
import com.android.linkboost.multi.IMetricService;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MeasureTracker;
import com.android.linkboost.multi.MetricNativeBridge;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MpAccServiceClient;
import com.android.linkboost.multi.MpAccSp;
import com.android.linkboost.multi.MultipathNativeInterface;
import com.android.linkboost.multi.TrackerRegistry;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

public class MeasureService extends Service {

    /**
     * Monitor shared by the handleIntent thread, which waits on it for the client callback, and
     * the binder method that stores that callback and calls notifyAll.
     */
    public Object lock;

    public MeasureBinder binder;

    /**
     * Created in onCreate with no Looper argument, so it is bound to the main thread and
     * startMeasure runs there.
     */
    public Handler handler;

    public MpAccServiceClient metricManager;

    public TrackerRegistry networkManager;

    public MeasureTracker measureTask;

    public MeasureConfig measureConfig;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MpAccSp.init(this);
        // Every MpAccLog line from this process is relayed to CallbackDispatcher from here on.
        MpAccLog.setLogInfoCallback(CallbackDispatcher::onLogInfoUpdate);
        this.lock = new Object();
        this.binder = new MeasureBinder();
        metricManager = MpAccServiceClient.getInstance();
        networkManager = TrackerRegistry.getInstance();
        handler = new MeasureHandler();
    }

    @Override
    public void onDestroy() {
        MpAccLog.i("MeasureService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MpAccLog.i("MeasureService", "onStartCommand: ");
        // handleIntent can block on registration and on the 5 s wait, so it runs on a fresh thread
        // rather than the main thread; each start command gets its own thread.
        new Thread(()-> handleIntent(intent)).start();
        // The system will not recreate the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MpAccLog.i("MeasureService", "onUnbind:" + intent.getAction());
        // Passing true removes the notification shown by startForegroundNotification.
        stopForeground(true);
        stopMeasure();
        MultipathNativeInterface.shutdownProcess();
        return super.onUnbind(intent);
    }

    /**
     * Safe to call repeatedly; clearing measureTask makes the next startMeasure build a new
     * tracker.
     */
    public final void stopMeasure() {
        MpAccLog.i("MeasureService", "stopMeasure");
        if (measureTask != null) {
            measureTask.stop();
        }
        measureTask = null;
    }

    private void handleIntent(Intent intent) {
        try {
            // A null intent or another action reports notifyNoPolicy(4); a null action throws
            // inside the try, and the catch reports the same code.
            if (intent == null || !intent.getAction().equals("com.android.network.measure")) {
                CallbackManager.notifyNoPolicy(4);
                return;
            }
            // Extras go into static MpAccRegister fields before register runs, because register
            // reads uuid, dataKey and timeoutSeconds from there; the timeout defaults to 10 s.
            String dynamicSo = intent.getStringExtra("dynamic_so");
            MpAccRegister.uuid = intent.getStringExtra("uuid");
            MpAccRegister.dataKey = intent.getStringExtra("data_key");
            MpAccRegister.serverMode = intent.getIntExtra("SERVER_MODE", 0);
            MpAccRegister.timeoutSeconds = intent.getLongExtra("timeout", 10);
            MpAccLog.setLogEnable(intent.getBooleanExtra("log_enable", true));
            MpAccRegister.regEnv = intent.getIntExtra("reg_env", 0);
            measureConfig = intent.getParcelableExtra("measureConfig");
            boolean isPreRegister = intent.getBooleanExtra("is_pre_register", false);
            // The library is loaded before setLogLevel, initLogService and register, so the native
            // calls that follow come after it.
            DynamicSoLoader.loadDynamicSo(this, dynamicSo);
            MpAccLog.setLogLevel(intent.getIntExtra("log_level", 4));
            MpAccLog.initLogService();
            // Only server mode 0 registers here; a pre-registered caller skips the call and keeps
            // the results already in MpAccRegister.
            if (MpAccRegister.serverMode == 0) {
                if (!isPreRegister) {
                    int result = MpAccRegister.register(this, measureConfig.getMode());
                    if (result != MpAccRegister.successCode) {
                        MpAccLog.e("MeasureService", "startMeasure: register fail");
                        CallbackDispatcher.notifyError(result);
                        return;
                    }
                } else {
                    MpAccLog.i("MeasureService", "Pre-registration is used and no more registration is required");
                }
            }
            if (measureConfig == null) {
                MpAccLog.e("MeasureService", "startMeasure: measureConfig is null point exception");
                CallbackDispatcher.notifyError(MpAccErrorCode.MEASURE_ILLEGAL_PARAMETER.getValue());
                return;
            }
            MpAccRegister.foreground = measureConfig.isStartForeground();
            // The binder check is repeated after the wait because lock.wait(5000) returns either
            // on notifyAll or on timeout. If the callback arrives after 2 s, the thread wakes,
            // finds the binder and posts message 1. If nothing arrives within 5 s, it reports
            // notifyError(4) and returns before the foreground notification.
            if (metricManager.getServiceBinder() == null) {
                // wait up to 5 s for the callback to be registered through the binder
                synchronized (lock) {
                    MpAccLog.i("MeasureService", "wait MetricServiceCallback");
                    lock.wait(5000);
                    if (metricManager.getServiceBinder() == null) {
                        CallbackDispatcher.notifyError(4);
                        return;
                    }
                    // Posting message 1 moves startMeasure onto the main thread through
                    // MeasureHandler.
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(1);
            }
            ForegroundUtil.startForegroundNotification(this, "com.tencent.measure", "metric");
        } catch (Exception e) {
            CallbackManager.notifyNoPolicy(4);
            MpAccLog.e("MeasureService", "onStartCommand: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing tracker, so a second start passes the new config to the same tracker.
     */
    public final void startMeasure(MeasureConfig config) {
        if (measureTask == null) {
            measureTask = new MeasureTracker(this);
        }
        measureTask.startMeasure(config);
    }

    public class MeasureHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1 is acted on; any other what value is ignored.
            if (msg.what == 1) {
                startMeasure(measureConfig);
            }
        }
    }

    /**
     * Binder methods run on binder threads, not on the handler's main thread.
     */
    public class MeasureBinder extends IMetricService.Stub {

        @Override
        public String getNetworkName(int networkType) throws RemoteException {
            return networkManager.getTypeName(networkType);
        }

        @Override
        public void requestNetwork(int networkType) throws RemoteException {
            // Removes the tracker registered for the given network type.
            networkManager.removeTracker(networkType);
        }

        @Override
        public void releaseNetwork(int udpStatus) throws RemoteException {
            MpAccLog.i("MeasureService", "udpStatusChanged status:" + udpStatus);
            // Status 1 enables trackers from the service client's state and starts them all; every
            // status, including 1, is then passed to the current tracker.
            if (udpStatus == 1) {
                TrackerRegistry.getInstance().enableTracker(metricManager.getState());
                TrackerRegistry.getInstance().startAll(MeasureService.this);
            }
            if (measureTask != null) {
                measureTask.onUdpStatusChanged(udpStatus);
            }
        }

        @Override
        public void requestMpNetwork(int status) throws RemoteException {
            MpAccLog.i("MeasureService", "vpnStatusChanged status:" + status);
            // Same handling as releaseNetwork, but the status goes to the tracker's VPN-status
            // hook.
            if (status == 1) {
                TrackerRegistry.getInstance().enableTracker(metricManager.getState());
                TrackerRegistry.getInstance().startAll(MeasureService.this);
            }
            if (measureTask != null) {
                measureTask.onVpnStatusChanged(status);
            }
        }

        @Override
        public void notifyStart() throws RemoteException {
            MpAccLog.i("MeasureService", "requestNetwork");
            TrackerRegistry.getInstance().enableTracker(metricManager.getState());
            TrackerRegistry.getInstance().startAll(MeasureService.this);
        }

        @Override
        public void notifyStop() throws RemoteException {
            // Re-initializes the registry with this service rather than stopping individual
            // trackers.
            TrackerRegistry.getInstance().initialize(MeasureService.this);
        }

        @Override
        public void setNetworkName(int networkType, String networkName,
                                   boolean canChanged) throws RemoteException {
            networkManager.updatePhyState(MeasureService.this, networkType, networkName, canChanged);
        }

        @Override
        public void unregisterCallback(IMeasureCallback callback) throws RemoteException {
            MpAccLog.i("MeasureService",  "registerCallback:" + callback);
            // The callback is stored with setService before notifyAll, so the woken handleIntent
            // thread's second check finds a non-null binder.
            CallbackDispatcher.addCallback(callback);
            metricManager.setService(callback);
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void registerCallback(IMeasureCallback callback) throws RemoteException {
            // Stops measurement before the callback is removed from the dispatcher.
            stopMeasure();
            CallbackDispatcher.removeCallback(callback);
        }

        @Override
        public void removeNetwork(String addr) throws RemoteException {
            MpAccLog.i("MeasureService", "setDetectIp:" + addr);
            // Passes the address string to the native bridge as a probe address.
            MetricNativeBridge.addProbeAddrs(addr);
        }
    }
}
