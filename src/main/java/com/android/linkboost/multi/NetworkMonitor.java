/*
 * Process-wide singleton that follows mobile data state and turns it into network-state callbacks
 * for registered listeners, while also fronting MpNetworkManager for looking up, requesting and
 * releasing networks by type. startNetworkListener wires up a telephony listener, a SIM-state
 * receiver, a screen-on receiver and an MpNetworkManager callback, and stopNetworkListener undoes
 * them. The SIM receiver, the user-data callback and the manager callback update
 * mobileDataActivated and call checkNetwork. checkNetwork combines that flag with whether a Wi-Fi
 * network is held and fires one listener callback, unless mpAccEnabled is set. The requestedLinks
 * mask stored by requestMpNetwork decides whether a cellular disconnect or a screen-on event
 * requests the cellular network again.
 */
package com.android.linkboost.multi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {

    private static final String TAG = "NetworkMonitor";

    /**
     * Holds the application context taken in getInstance, so the static reference does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile NetworkMonitor instance;
    /**
     * Combined mobile-data flag. It is written by the SIM receiver, the user-data callback and the
     * manager callback, cleared by stopNetworkListener, and read by checkNetwork.
     */
    private boolean mobileDataActivated = false;
    /**
     * Last known user mobile data toggle. It is seeded in startNetworkListener and copied into
     * mobileDataActivated when the SIM becomes ready.
     */
    private boolean userDataEnabled = false;
    /**
     * While true, checkNetwork returns at once and fires no listener callbacks.
     */
    private boolean mpAccEnabled;
    /**
     * Static, so listeners are shared across instances. The copy-on-write list lets the notify
     * loops iterate a snapshot while listeners are added or removed on another thread.
     */
    public static final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private final MpNetworkManager networkManager;
    private MobileDataListener mobileDataListener;
    /**
     * Replaced in the constructor by a manager bound to the default data subscription, so
     * phone-state callbacks follow that subscription.
     */
    private TelephonyManager telephonyManager;
    private final Context context;
    // 默认网络
    private final ConnectivityManager connectivityManager;

    /**
     * Guards against registering the SIM receiver twice, or unregistering it when it is not
     * registered, which Context.unregisterReceiver rejects with IllegalArgumentException.
     */
    private boolean simReceiverRegistered = false;
    private SimStateReceiver simStateReceiver;
    private DataConnectionListener dataConnectionListener;


    /**
     * Same guard for screenStateReceiver; it is set in startNetworkListener and cleared in
     * stopNetworkListener.
     */
    private boolean receiverRegistered;
    private ScreenStateReceiver screenStateReceiver;
    /**
     * Mask from the last requestMpNetwork call. It is 0 until that call, so no cellular re-request
     * happens before it.
     */
    private int requestedLinks;
    private final PowerManager powerManager;

    /**
     * Network status listener
     */
    public interface NetworkStateListener {
        void onNetworkLost();

        void onNetworkStateUpdated();

        void onNetworkAvailable();

        void onNetworkChanged();
    }

    /**
     * Receives the raw toggle and availability from the manager callback before they are combined
     * into mobileDataActivated.
     */
    public interface MobileDataListener {

        void onMobileDataAvailableChanged(boolean userDataEnabled, boolean mobileDataActivated);
    }

    public void setMobileDataListener(MobileDataListener mobileDataListener) {
        this.mobileDataListener = mobileDataListener;
    }

    /**
     * Add network status listener
     *
     * @param listener NetworkStateListener
     */
    public void addListener(NetworkStateListener listener) {
        // The contains check keeps a listener from being added twice, so each listener gets one
        // callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Idempotent in both directions: the receiver object is created once and reused, and the flag
     * stops double registration and double unregistration.
     */
    public void registerSimReceiver(boolean register) {
        if (register) {
            if (simStateReceiver == null) {
                simStateReceiver = new SimStateReceiver();
            }
            IntentFilter simStateIntentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
            if (!simReceiverRegistered) {
                simReceiverRegistered = true;
                context.registerReceiver(simStateReceiver, simStateIntentFilter);
            }
        } else {
            if (simStateReceiver != null && simReceiverRegistered) {
                simReceiverRegistered = false;
                context.unregisterReceiver(simStateReceiver);
            }
        }
    }

    /** @noinspection deprecation*/
    class SimStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                MpAccLog.i(TAG, "ACTION_SIM_STATE_CHANGED STATE:" + simState);
                // Only a ready SIM lets mobileDataActivated follow the user toggle; any other SIM
                // state forces it false before checkNetwork re-evaluates the listeners.
                switch (simState) {
                    case TelephonyManager.SIM_STATE_READY:
                        mobileDataActivated = userDataEnabled;
                        break;
                    default:
                        mobileDataActivated = false;
                        break;
                }
                checkNetwork();
            }
        }
    }

    class DataConnectionListener extends PhoneStateListener {
        /**
         * Counts disconnects that reached the retry branch; it is incremented inside the log call
         * and never reset.
         */
        int retryTimes = 0;

        @Override
        public void onDataConnectionStateChanged(int state) {
            MpAccLog.i(TAG, "onDataConnectionStateChanged state: " + state);
            super.onDataConnectionStateChanged(state);
            // bit 1 of requestedLinks: the mobile link is requested
            if ((state == TelephonyManager.DATA_DISCONNECTED)
                    && (requestedLinks & 1) == 1) {
                // On a disconnect while the mobile link is requested, the native side is updated
                // and the cellular request is released before any retry.
                MultipathNativeInterface.setNetworkStatus(0, false, null, null);
                networkManager.releaseNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);

                // retry the cellular network while the screen is on
                boolean screenOn = powerManager.isScreenOn();
                MpAccLog.i(TAG, "isScreenOn:" + screenOn + " retryTimes:" + retryTimes++);
                // With the screen off the link stays released, and ScreenStateReceiver requests it
                // again on the next screen-on while the same bit is still set.
                if (screenOn) {
                    networkManager.requestNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }
        }

        @Override
        public void onUserMobileDataStateChanged(boolean enabled) {
            // Availability is read before the new toggle is stored, and both must be true.
            // Example: the user turns data on while the SIM is not ready, so enabled is true,
            // availability is false, and mobileDataActivated becomes false.
            boolean mobileDataAvailable = NetworkUtils.isMobileDataOnReadySim(context);
            MpAccLog.i(TAG, "onUserMobileDataStateChanged: " + enabled + " isMobileDataAvailable:" + mobileDataAvailable);
            super.onUserMobileDataStateChanged(enabled);
            userDataEnabled = enabled;
            mobileDataActivated = userDataEnabled && mobileDataAvailable;
            checkNetwork();
        }
    }

    /**
     * The screen receiver is created here but registered only by startNetworkListener.
     */
    public NetworkMonitor(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkManager = MpNetworkManager.create(context);
        int cellularSub = SubscriptionManager.getDefaultDataSubscriptionId();
        // The default data subscription at construction time is the one used for all later
        // phone-state listening through this manager.
        this.telephonyManager = telephonyManager.createForSubscriptionId(cellularSub);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.screenStateReceiver = new ScreenStateReceiver();
    }

    /**
     * Get singleton instance
     *
     * @return Returns NetworkMonitor instance
     */
    public static NetworkMonitor getInstance(Context context) {
        // considering thread safety
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until the Context overload has created the instance.
     */
    public static NetworkMonitor getInstance() {
        return instance;
    }


    /**
     * Find network ID by address
     *
     * @param ipAddress address of the network
     * @return Returns network ID or -1 if not found
     */
    public int findNetworkIdByName(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return -1;
        }
        List<BasicNetwork> networkList = networkManager.getAllNetworks();
        for (BasicNetwork network : networkList) {
            if (network != null) {
                if (network.getIp() != null && network.getIp().equals(ipAddress)) {
                    return network.getNetworkType();
                }
            }
        }
        return -1;
    }

    /**
     * Get the network status based on the network ID, which is used to support multiple network interface cards.
     *
     * @param networkId Network ID. You can use the method {@link #findNetworkIdByName(String)} to find it.
     * @return Return BasicNetwork object
     */
    public BasicNetwork getNetworkState(int networkId) {
        return networkManager.getBasicNetwork(networkId);
    }

    // 获取当前多网络下，最适合的网络
    public Network getActiveNetwork() {
        BasicNetwork wifiBasicNetwork = networkManager.getBasicNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        BasicNetwork cellularBasicNetwork = networkManager.getBasicNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        BasicNetwork ethBasicNetwork = networkManager.getBasicNetwork(9);
        if (ethBasicNetwork != null
                && ethBasicNetwork.getNetwork() != null
                && isNetworkConnected(ethBasicNetwork.getNetwork())) {
            MpAccLog.i(TAG, "getActiveNetwork:eth");
            return ethBasicNetwork.getNetwork();
        } else if (wifiBasicNetwork != null
                && wifiBasicNetwork.getNetwork() != null
                && isNetworkConnected(wifiBasicNetwork.getNetwork())) {
            MpAccLog.i(TAG, "getActiveNetwork:Wifi");
            return wifiBasicNetwork.getNetwork();
        } else if (cellularBasicNetwork != null
                && cellularBasicNetwork.getNetwork() != null
                && isNetworkConnected(cellularBasicNetwork.getNetwork())) {
            MpAccLog.i(TAG, "getActiveNetwork:Mobile");
            return cellularBasicNetwork.getNetwork();
        } else if (isNetworkConnected(connectivityManager.getActiveNetwork())) {
            MpAccLog.i(TAG, "getActiveNetwork:Default");
            return connectivityManager.getActiveNetwork();
        }
        return null;
    }

    /**
     * Get the network name based on the network ID, which is used to support multiple network interface cards.
     *
     * @param networkId Network ID. You can use the method {@link #findNetworkIdByName(String)} to find it.
     * @return Return the network name, such as "eth0" or "wlan0".
     */
    public String getNetworkName(int networkId) {
        // An unknown id yields an empty string rather than null.
        BasicNetwork network = networkManager.getBasicNetwork(networkId);
        if (network != null) {
            return network.getIfName();
        }
        return "";
    }

    /**
     * Request network and get Network object synchronously
     *
     * @param type Network ID
     * @return Returns the Network object
     */

    public Network requestNetworkSync(int type) {
        MpAccLog.d(TAG, "syncRequestNetwork:" + type);
        return networkManager.getAndroidNetwork(type);
    }

    /**
     * Request network by type
     *
     * @param type Network ID
     */
    public void requestNetwork(int type) {
        MpAccLog.d(TAG, "requestNetwork:" + type);
        networkManager.requestNetwork(type);
    }

    /**
     * Release the Network of the ID type.
     *
     * @param type Network ID
     */
    public void releaseNetwork(int type) {
        // Any exception from the manager is logged and swallowed, so callers cannot tell whether
        // the release happened.
        try {
            MpAccLog.i(TAG, "releaseNetwork:" + type);
            this.networkManager.releaseNetwork(type);
        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Request multiple networks
     *
     * @param links bit mask of the networks to be used
     */
    public void requestMpNetwork(int links) {
        MpAccLog.i(TAG, "requestMpNetwork links:" + links);
        // Stored before the manager is updated, so the disconnect and screen-on handlers already
        // see the new mask.
        this.requestedLinks = links;
        networkManager.updateNetworkTypes(links);
    }

    /**
     * Each notify loop walks a snapshot of the static list on the calling thread.
     */
    public void notifyListenersLost() {
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkLost();
        }
    }

    public void notifyListenersAvailable() {
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkAvailable();
        }

    }

    public void notifyListenersChanged() {
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkChanged();
        }
    }

    /**
     * Calls onNetworkStateUpdated. checkNetwork uses it when mobile data is inactive and a Wi-Fi
     * network is held.
     */
    public void notifyListenersScreenOn() {
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateUpdated();
        }
    }

    /**
     * Stop the monitoring service
     *
     */
    public void stopNetworkListener() {
        // The steps run in order inside one try: stop phone-state callbacks, drop all networks,
        // clear the flag, then unregister both receivers. An exception in any step skips the
        // remaining steps and is only logged.
        try {
            if (dataConnectionListener != null) {
                telephonyManager.listen(dataConnectionListener, PhoneStateListener.LISTEN_NONE);
            }
            networkManager.clearAllNetworks();
            mobileDataActivated = false;
            registerSimReceiver(false);
            if (receiverRegistered) {
                context.unregisterReceiver(screenStateReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            MpAccLog.e(TAG,e.getMessage());
        }

    }

    /**
     * Can run more than once: an earlier phone-state listener is detached before a new one is
     * attached, and the receiver flags prevent double registration. The telephony listener is
     * registered only on Android P and later.
     */
    public void startNetworkListener(boolean isStartMpAcc) {
        this.mpAccEnabled = isStartMpAcc;
        userDataEnabled = NetworkUtils.isMobileDataEnabled(context);
        MpAccLog.i(TAG, "startNetworkListener " +
                "isStartMpAcc:" + isStartMpAcc + " " +
                "mUserDataEnable:" + this.userDataEnabled);
        if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dataConnectionListener != null) {
                telephonyManager.listen(dataConnectionListener, PhoneStateListener.LISTEN_NONE);
            }
            dataConnectionListener = new DataConnectionListener();
            // 0x80000: user mobile data state
            telephonyManager.listen(dataConnectionListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | 0x80000);
        }
        // Manager callbacks feed back into checkNetwork; the two-argument form also forwards the
        // raw values to mobileDataListener.
        networkManager.setCallback(new MpNetworkManager.NetworkListener() {
            @Override
            public void notifyChanged() {
                checkNetwork();
            }

            @Override
            public void notifyChanged(boolean userEnable, boolean isMobileDataAvailable) {
                MpAccLog.i(TAG, "onMobileDataAvailableChanged userEnable:" + userEnable + " activated:" + isMobileDataAvailable);
                if (mobileDataListener != null) {
                    mobileDataListener.onMobileDataAvailableChanged(userEnable, isMobileDataAvailable);
                }
                // mobileDataActivated needs both the user toggle and mobile data availability.
                mobileDataActivated = userEnable && isMobileDataAvailable;
                checkNetwork();
            }
        });

        registerSimReceiver(true);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);

        if (!receiverRegistered) {
            context.registerReceiver(screenStateReceiver, screenFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Screen state received broadcast
     */
    class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MpAccLog.i(TAG, "ScreenBroadcastReceiver:" + action);
            // Pairs with the retry in DataConnectionListener: a cellular link released while the
            // screen was off is requested again here.
            if (Intent.ACTION_SCREEN_ON.equals(action) && ((requestedLinks & 1) == 1)) {
                requestNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }
    }

    /**
     * Synchronized, so triggers from the receivers, the phone listener and the manager are
     * evaluated one at a time. The four conditions are mutually exclusive, so one callback fires:
     * data active with a Wi-Fi Network gives onNetworkChanged, active without one gives
     * onNetworkAvailable, inactive with one gives onNetworkStateUpdated, and inactive without one
     * gives onNetworkLost.
     */
    public synchronized void checkNetwork() {
        if (mpAccEnabled) {
            return;
        }
        MpAccLog.i(TAG, "checkNetwork");
        BasicNetwork basicNetwork = networkManager.getBasicNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        if (mobileDataActivated && basicNetwork != null && basicNetwork.getNetwork() != null) {
            notifyListenersChanged();
        }
        if (mobileDataActivated && (basicNetwork == null || basicNetwork.getNetwork() == null)) {
            notifyListenersAvailable();
        }
        if (!mobileDataActivated && basicNetwork != null && basicNetwork.getNetwork() != null) {
            notifyListenersScreenOn();
        }
        if (!mobileDataActivated && (basicNetwork == null || basicNetwork.getNetwork() == null)) {
            notifyListenersLost();
        }
    }

    public boolean isMpAccEnabled() {
        return mpAccEnabled;
    }

    /**
     * A VPN network never counts as connected, and any other network counts only in the CONNECTED
     * state. A null network, missing NetworkInfo or any exception returns false.
     */
    public final boolean isNetworkConnected(Network network) {
        if (network == null) {
            return false;
        }
        try {
            NetworkInfo ni = connectivityManager.getNetworkInfo(network);
            if (ni == null) {
                return false;
            }

            if (ni.getType() != ConnectivityManager.TYPE_VPN &&
                    NetworkInfo.State.CONNECTED.equals(ni.getState())) {
                return true;
            }
        } catch (Exception e) {
            MpAccLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
