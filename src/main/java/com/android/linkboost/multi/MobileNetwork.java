/*
 * Tracks the cellular network as a ConnectivityManager network callback. onReleased files a
 * request for an internet-capable cellular network. The system's callbacks then fill in the
 * Network, IPv4 address and interface name, or clear them on loss, and tell the listener.
 * getSubNetwork waits on lock for up to five seconds for onLinkPropertiesChanged to wake it.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.ArrayList;

public class MobileNetwork extends BasicNetwork {

    public final Context context;

    public final Object lock;

    public MobileNetwork(Context context) {
        super(context);
        this.context = context;
        lock = new Object();
    }

    @Override
    public void updateLinkProperties(Network network, LinkProperties linkProperties) {
        String ip = IpAddressUtils.findIpv4FromLinks(linkProperties.getLinkAddresses());
        setNetwork(network);
        // When the link reports no IPv4 address, the address comes from
        // IpAddressUtils.findMobileIpv4 instead.
        if (TextUtils.isEmpty(ip)) {
            MpAccLog.w("MobileNetwork", "invalid ip");
            ip = IpAddressUtils.findMobileIpv4();
        }
        setIp(ip);
        setIfName(linkProperties.getInterfaceName());
    }

    private void notifyDown() {
        dispatchState(getNetworkType(), false, null);
    }

    @Override
    public void onReleased() {
        // The connected flag stops duplicate requests. It is set after the call even when the
        // request threw.
        if (isConnected()) return;
        MpAccLog.i("MobileNetwork", "requestNetwork");
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        try {
            connectivityManager.requestNetwork(builder.build(), this);
        } catch (RuntimeException e) {
            // Throwable.toString gives the bare class name only when the message is null, so this
            // matches only that exception without a message, and only when
            // SystemInfoUtils.isHarmonyOs() is true.
            if ("android.net.ConnectivityManager$TooManyRequestsException".equals(e.toString()) &&
                    SystemInfoUtils.isHarmonyOs()) {
                CallbackBroadcaster.notifyStringList(new ArrayList<>(),
                        MpAccErrorCode.HARMONY_TOO_MANY_REQUESTS_EXCEPTION.getValue(),
                        e.toString());
            }
        }
        setConnected(true);
    }

    @Override
    public Network getSubNetwork() {
        if (getNetwork() != null) return getNetwork();
        synchronized (lock) {
            // The request is sent while holding lock, so the notifyAll in onLinkPropertiesChanged
            // cannot run before the wait begins. A timeout returns whatever network is set,
            // possibly null, and an interrupt returns null.
            onReleased();
            try {
                lock.wait(5000);
                return getNetwork();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network,
                                        @NonNull LinkProperties linkProperties) {
        try {
            MpAccLog.i("MobileNetwork", "onLinkPropertiesChanged:" + network);
            // The old IP is read before updateLinkProperties overwrites it, so handleAvailable can
            // compare old and new.
            String oldAddr = getIp();
            updateLinkProperties(network, linkProperties);
            handleAvailable(oldAddr, getIp(), getNetworkType());
            if (listener != null) listener.notifyChanged(true, true);
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        try {
            // Whether mobile data is ready on the SIM is read before state is cleared, and the
            // listener gets it along with false.
            boolean sim = NetworkUtils.isMobileDataOnReadySim(context);
            MpAccLog.i("MobileNetwork", "onLost:" + getNetwork() + " mobileDataAvailable:" +
                    sim + " mNetworkStateChangeListener:" + listener);
            setNetwork(null);
            setIp("");
            executor.execute(this::notifyDown);
            if (listener != null) listener.notifyChanged(sim, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
