/*
 * A ConnectivityManager callback for one network type that keeps its latest Network, IPv4 address
 * and interface name, and turns link changes into connect and disconnect dispatches.
 * onLinkPropertiesChanged feeds handleAvailable, which queues either a plain up or a down-then-up
 * pair. onLost clears the address and queues a down. Each dispatch pushes the status to the native
 * layer while multipath acceleration is enabled, and in service mode 1 during a measurement it
 * restarts that type's tracker on connect.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.MpNetworkManager.NetworkListener;
import com.android.linkboost.multi.log.MpAccLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Tracks one network's handle, IPv4 address and interface. State dispatches run on a single
 * background thread, so they happen after the callback returns and run in the order submitted.
 */
public class BasicNetwork extends ConnectivityManager.NetworkCallback {
    public int networkType;
    public String ip;
    public Network network;
    public boolean connected;
    public String ifName;
    public NetworkListener listener;
    public ConnectivityManager connectivityManager;
    public final Executor executor = Executors.newSingleThreadExecutor();

    public BasicNetwork(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Network getNetwork() {
        return network;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing unless connected is true, and that flag changes only through setConnected. A
     * callback that was never marked connected is never unregistered here. reset clears the flag,
     * so a second call is a no-op.
     */
    public void release() {
        if (isConnected()) {
            MpAccLog.i("BasicNetwork", "releaseNetwork:" + getNetworkType());
            connectivityManager.unregisterNetworkCallback(this);
            reset();
        }
    }

    public void onReleased() {

    }

    public Network getSubNetwork() {
        return null;
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        MpAccLog.i("BasicNetwork", "onLinkPropertiesChanged type:" + getNetworkType() + " network:" + network);
        super.onLinkPropertiesChanged(network, linkProperties);
        // Reads the address before updateLinkProperties overwrites it, so handleAvailable receives
        // the previous address first and the current one second, despite the local name.
        String newIp = getIp();
        updateLinkProperties(network, linkProperties);
        handleAvailable(newIp, getIp(), getNetworkType());
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        try {
            MpAccLog.i("BasicNetwork", "onLost:" + getNetwork());
            // Only network and ip are cleared and connected stays set, so release still
            // unregisters the callback after a loss.
            setNetwork(null);
            setIp("");
            executor.execute(() -> notifyUnavailable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reset() {
        setConnected(false);
        setIp("");
        setNetwork(null);
    }


    public String getIfName() {
        return ifName;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Sends a down and then an up for the same type, so consumers see an address change as a
     * disconnect followed by a reconnect with the new IP.
     */
    private void renotifyAvailable(int type, String ip) {
        dispatchState(type, false, null);
        dispatchState(type, true, ip);
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    private void notifyAvailable(int type, String ip) {
        dispatchState(type, true, ip);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private void notifyUnavailable() {
        dispatchState(getNetworkType(), false, null);
    }


    /**
     * The native status is set only while multipath acceleration is enabled, and nothing after it
     * runs without a bound service. In mode 1, a connect during a running measurement stops and
     * then refreshes the type's tracker. Disconnects and other modes end here.
     */
    public void dispatchState(int type, boolean isConnect, String ip) {
        if (NetworkMonitor.getInstance().isMpAccEnabled()) {
            MultipathNativeInterface.setNetworkStatus(type, isConnect, ip, getIfName());
        }
        if (MpAccServiceClient.getInstance().getServiceBinder() == null) {
            return;
        }

        if (MpAccServiceClient.getInstance().getMode() == 1) {
            AccLifecycle probe = TrackerRegistry.getInstance().getTracker(type);
            if (probe == null) {
                return;
            }
            if (isConnect) {
                if (MeasureTracker.running) {
                    probe.stop(); // 若正在测量，先停止网络
                    probe.refresh();
                }
            }
        }

    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void updateLinkProperties(Network network, LinkProperties linkProperties) {
        // Only an IPv4 address is taken from the link addresses. The interface name read here is
        // what dispatchState passes to the native layer.
        String ip = IpAddressUtils.findIpv4FromLinks(linkProperties.getLinkAddresses());
        setNetwork(network);
        setIp(ip);
        setIfName(linkProperties.getInterfaceName());
    }

    public void setStateListener(NetworkListener listener) {
        MpAccLog.i("BasicNetwork", "setNetworkStateChangeListener type:" + getNetworkType() + " Listener:" + listener);
        this.listener = listener;
    }


    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public void handleAvailable(String oldIp, String newIp, int type) {

        if (TextUtils.isEmpty(newIp)) {
            MpAccLog.e("BasicNetwork", "Invalid ip address");
            return;
        }

        // True only when the previous address is non-empty and differs from the new one.
        if (!TextUtils.isEmpty(oldIp) && (TextUtils.isEmpty(oldIp) || !newIp.equals(oldIp))) {
            MpAccLog.i("BasicNetwork", "onAvailable type:" + type + " newIp:" + newIp + " lastIp:" + oldIp);
            executor.execute(() -> renotifyAvailable(type, newIp));
            return;
        }
        MpAccLog.i("BasicNetwork", "onAvailable type:" + type + " ip:" + newIp);
        executor.execute(() -> notifyAvailable(type, newIp));
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
