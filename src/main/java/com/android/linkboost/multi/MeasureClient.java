/*
 * Starts, binds and stops a separate measurement service, and relays events both ways between it
 * and the VPN session. startMeasure builds an intent from the config and from static registration
 * and log settings, then both starts and binds the service. The connection stores the returned
 * binder in remoteService, which the add/delete methods and the session listener use; each of
 * these does nothing while it is null. The callback stub turns calls from the service into
 * CallbackManager notifications and answers its queries from AccVpnClient. stopMeasure undoes
 * startMeasure by clearing MpAccRegister.hostMap, unbinding, stopping the service and detaching
 * the listener.
 */
package com.android.linkboost.multi;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.core.MeasureService;
import com.android.linkboost.multi.register.MpAccRegister;

/**
 * Client that starts, binds to and stops the measuring service.
 */
public class MeasureClient {
    /**
     * Lazily created singleton, volatile for the double-checked locking in getInstance; it keeps
     * the Context from the first call, which is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile MeasureClient instance;
    public final Context context;
    public final MeasureServiceConnection serviceConnection;
    public final AccVpnClient sessionManager;
    public final IMeasureCallback callbackStub;
    public final AccVpnClient.AccStatusListener sessionListener;
    /**
     * Binder proxy to the service; null until onServiceConnected, and reset by stopMeasure and by
     * an unexpected disconnect.
     */
    public IMetricService remoteService;
    /**
     * Created by startMeasure; stopMeasure treats a null value as never started and skips
     * unbinding and stopping.
     */
    public Intent serviceIntent;
    /**
     * Holds the result of bindService, so a failed bind can be retried on the next start and a
     * stop never unbinds twice.
     */
    public boolean serviceBound;
    /**
     * Read by onServiceDisconnected to tell a cancelled measurement from a lost service.
     */
    public boolean measuring = false;

    /**
     * Builds the connection, callback stub and listener once per client; the listener is only
     * attached to the session manager by startMeasure.
     */
    public MeasureClient(Context context) {
        this.context = context;
        serviceConnection = new MeasureServiceConnection();
        callbackStub = new MeasureCallbackStub();
        this.sessionManager = AccVpnClient.getInstance(context);
        sessionListener = new MeasureSessionListenerImpl();
    }

    /**
     * Gets the single instance of the MeasureClient.
     *
     * @param context The context
     * @return MeasureClient
     */
    public static MeasureClient getInstance(Context context) {
        // Double-checked locking: only the first call's context is used, and later arguments are
        // ignored.
        if (instance == null) {
            synchronized (MeasureClient.class) {
                if (instance == null) {
                    instance = new MeasureClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Turn off the measurement
     */
    public void stopMeasure() {
        // Cleared first so that onServiceDisconnected, if it arrives after this point, takes the
        // cancellation branch instead of reporting an error.
        measuring = false;
        // Empty hostMap
        MpAccRegister.hostMap.clear();
        // Without a prior startMeasure there is no intent and nothing to unbind or stop, but the
        // map, listener and binder are still reset below.
        if (context != null && serviceIntent != null) {
            MpAccLog.i("MeasureClient", "stopMeasure");

            // Unbinding the Measuring Service
            if (serviceBound) {
                // Reset before unbinding so a second stopMeasure call cannot unbind the same
                // connection again.
                serviceBound = false;
                context.unbindService(serviceConnection);
            }

            // stop the service
            context.stopService(serviceIntent);
        }

        // Unset listener
        sessionManager.setListener(null);
        // Dropping the binder turns every later forwarding call into a no-op until the service
        // reconnects.
        remoteService = null;
    }

    /**
     * Deletes the extra metric of the given type
     */
    public void deleteExtraMetric(int type) {
        MpAccLog.i("MeasureClient", "deleteExtraMetric type:" + type);
        // Read into a local once, so the null check and the remote call use the same reference
        // even if another thread clears the field between them.
        IMetricService service = remoteService;
        if (service != null) {
            try {
                // Forwards the type to the service's requestNetwork; a RemoteException is only
                // printed and the caller is not told.
                service.requestNetwork(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add sub-link
     */
    public void addExtraMetric(int type, String ipAddr, boolean isMptcp) {
        MpAccLog.i("MeasureClient", "addExtraMetric type:" + type + " ip:" + ipAddr + " isMaster:" + isMptcp);
        IMetricService service = remoteService;
        if (service != null) {
            try {
                // Forwards type, address and flag as given; skipped silently while the service is
                // not connected.
                service.setNetworkName(type, ipAddr, isMptcp);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start Measurement
     */
    public void startMeasure(MeasureConfig config) {
        MpAccLog.i("MeasureClient", "startMeasure:" + config);
        // Set, together with the listener below, before the config is checked, so a null config
        // leaves both in place until stopMeasure.
        measuring = true;
        serviceIntent = new Intent(context, MeasureService.class);

        // Set Listener for Client
        sessionManager.setListener(sessionListener);
        try {
            // A null config is reported as ACC_ILLEGAL_PARAMETER through the no-policy callback,
            // and the service is never started.
            if (config == null) {
                CallbackManager.notifyNoPolicy(MpAccErrorCode.ACC_ILLEGAL_PARAMETER.getValue());
                return;
            }
            // Set the probe address directly
            if (!TextUtils.isEmpty(config.getAddr())) {
                // Only a non-empty address is pushed to the session manager; an empty or null one
                // keeps whatever was set before.
                sessionManager.setProbeAddrs(config.getAddr());
            }

            DynamicSoPlugin soPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
            if (soPlugin != null) {
                // Only the plugin's class name goes into the intent, not the plugin object itself.
                serviceIntent.putExtra("dynamic_so", soPlugin.getClass().getName());
            }

            // Start Measuring
            serviceIntent.putExtra("measureConfig", config)
                    .putExtra("uuid", MpAccRegister.uuid)
                    .putExtra("data_key", MpAccRegister.dataKey)
                    .putExtra("SERVER_MODE", MpAccRegister.serverMode)
                    .putExtra("log_enable", MpAccLog.logEnable)
                    .putExtra("timeout", MpAccRegister.timeoutSeconds)
                    .putExtra("reg_env", MpAccRegister.regEnv)
                    .putExtra("log_level", MpAccLog.logLevel)
                    .setAction("com.android.network.measure");

            if (MpAccRegister.isRegistered) {
                serviceIntent.putExtra("is_pre_register", true);
                // When registered, the config's address is replaced by MpAccRegister.detectAddr
                // and the service is told with the is_pre_register flag.
                config.setAddr(MpAccRegister.detectAddr);
            }

            // Starting as well as binding keeps the service alive after unbinding until
            // stopService runs in stopMeasure.
            context.startService(serviceIntent);
            if (!serviceBound) {
                // Bound at most once while serviceBound is true; a false result leaves the flag
                // clear so the next startMeasure tries again.
                serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            // Any failure while building the intent, starting or binding is logged and reported as
            // SET_UP_MEASURE_SERVIVE_FAILED.
            MpAccLog.e("MeasureClient", e.getMessage());
            CallbackManager.notifyNoPolicy(MpAccErrorCode.SET_UP_MEASURE_SERVIVE_FAILED.getValue());
        }
    }

    /**
     * Forwards AccVpnClient status changes to the measuring service.
     */
    public class MeasureSessionListenerImpl implements AccVpnClient.AccStatusListener {

        @Override
        public void onAccStatusChanged(int state) {
            // Each listener method passes its argument to one remote call and does nothing while
            // the service is not connected; RemoteExceptions are only printed.
            if (remoteService != null) {
                try {
                    remoteService.requestMpNetwork(state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUdpStatusChanged(int state) {
            if (remoteService != null) {
                try {
                    remoteService.releaseNetwork(state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getStatusText(int type) {
            if (remoteService != null) {
                try {
                    return remoteService.getNetworkName(type);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // An empty string is returned both when the service is not connected and when the
            // remote call fails.
            return "";
        }

        @Override
        public void onAccStart() {
            if (remoteService != null) {
                try {
                    remoteService.notifyStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAccStop() {
            if (remoteService != null) {
                try {
                    remoteService.notifyStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProbeAddrsSet(String ip) {
            if (remoteService != null) {
                try {
                    remoteService.removeNetwork(ip);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Connection to the measuring service
     */
    public class MeasureServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MpAccLog.i("MeasureClient", "onServiceConnected");
            // Wraps the raw binder in the IMetricService interface before any remote call is made.
            remoteService = IMetricService.Stub.asInterface(service);
            if (remoteService != null) {
                try {
                    // Passes this client's callback stub to the service's unregisterCallback right
                    // after connecting.
                    remoteService.unregisterCallback(callbackStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // A cleared measuring flag means stopMeasure has run or was requested, so the
                // disconnect is treated as a cancellation and the local state is reset again.
                if (!measuring) {
                    MpAccLog.i("MeasureClient", "Speed test has been cancelled");
                    // Stop Measuring
                    stopMeasure();
                } else {
                    MpAccLog.i("MeasureClient", "onServiceDisconnected");
                    if (remoteService != null) {
                        remoteService.registerCallback(callbackStub);
                    }
                    // On an unexpected loss the binder is dropped so forwarding stops, and the
                    // client is sent a no-policy notification with code 5.
                    remoteService = null;
                    // Report the lost service to the client
                    CallbackManager.notifyNoPolicy(5);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A callback stub implementation that communicates between the measurement service and the client.
     */
    public class MeasureCallbackStub extends IMeasureCallback.MeasureCallbackBase {
        @Override
        public void onStartMpAcc(int accFailReason) throws RemoteException {
            // Each notification method below forwards its arguments to the matching
            // CallbackManager call without changing them.
            CallbackManager.notifyStartMpAcc(accFailReason);
        }

        @Override
        public void onAccException(int errorCode, String errorMessage) throws RemoteException {
            // Notify AccException
            CallbackManager.notifyAccException(errorCode, errorMessage);

            // The no-argument getInstance result is checked for null; when it is present the VPN
            // is either reapplied (keep-alive) or stopped before measurement ends.
            AccVpnClient sessionManager = AccVpnClient.getInstance();
            if (sessionManager != null) {
                if (sessionManager.isVpnKeepAlive()) {
                    // reapply vpn
                    sessionManager.reapplyAccState(true);
                } else {
                    sessionManager.stopVpn();
                }
            }

            // Measurement is always stopped after an error, whether or not a session manager was
            // found.
            MeasureClient.getInstance(context).stopMeasure();
        }

        @Override
        public void onStartQos(int interval) throws RemoteException {
            CallbackManager.notifyStartQos(interval);
        }

        @Override
        public void onStopMpAcc(int type, String result) throws RemoteException {
            CallbackManager.notifyStopMpAcc(type, result);
        }

        @Override
        public void onNoPolicy(int type) throws RemoteException {
            CallbackManager.notifyNoPolicy(type);
        }

        @Override
        public void onRttChanged(int index, int rtt) throws RemoteException {
            CallbackManager.notifyRttChanged(index, rtt);
        }

        @Override
        public void onDetectServerUpdate(int index, String addr, int port) throws RemoteException {
            CallbackManager.notifyDetectServerUpdate(index, addr, port);
            // Stores the detection address by index; stopMeasure clears this map.
            MpAccRegister.hostMap.put(index, addr);
        }

        @Override
        public void onLogInfoUpdate(String tag, String msg) throws RemoteException {
            MpAccLog.onLogInfoUpdate(tag, msg);
        }

        @Override
        public int getUdpAccStatus() throws RemoteException {
            // These query methods answer the service from the outer client's sessionManager field,
            // not from the local variable in onAccException.
            return sessionManager.getUdpAccStatus();
        }

        @Override
        public boolean getSocksEnable() throws RemoteException {
            return sessionManager.getSocksEnable();
        }

        @Override
        public int getSocksPort() throws RemoteException {
            return sessionManager.getSocksPort();
        }

        @Override
        public String getSocksUsername() throws RemoteException {
            return sessionManager.getSocksUsername();
        }

        @Override
        public String getSocksPassword() throws RemoteException {
            return sessionManager.getSocksPassword();
        }

        @Override
        public int getAccStatus() throws RemoteException {
            return sessionManager.getAccStatus();
        }

        @Override
        public int getAccLinks() throws RemoteException {
            return sessionManager.getAccLinks();
        }

        @Override
        public int getVpnStatus2() throws RemoteException {
            return sessionManager.getVpnStatus2();
        }

        @Override
        public boolean isVpnKeepAlive() throws RemoteException {
            return sessionManager.isVpnKeepAlive();
        }

        @Override
        public boolean isPluginsEnabled() throws RemoteException {
            return sessionManager.isPluginsEnabled();
        }
    }
}
