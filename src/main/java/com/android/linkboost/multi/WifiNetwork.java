/*
 * Tracks the Wi-Fi network as a ConnectivityManager callback. onReleased requests an
 * internet-capable Wi-Fi network once, and link changes go to the superclass. Loss clears the
 * network and IP and reports the link down on the executor. The listener is told after each
 * change.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.log.MpAccLog;

public class WifiNetwork extends BasicNetwork {

    private void notifyDown() {
        dispatchState(getNetworkType(), false, null);
    }

    public WifiNetwork(Context context) {
        super(context);
    }

    @Override
    public void onReleased() {
        // Unlike in MobileNetwork, a failed request is not caught here, so the exception reaches
        // the caller and the connected flag stays unset.
        if (isConnected()) return;
        MpAccLog.i("WifiNetwork", "requestNetwork");
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        connectivityManager.requestNetwork(builder.build(), this);
        setConnected(true);
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network,
                                        @NonNull LinkProperties linkProperties) {
        MpAccLog.i("WifiNetwork", "onLinkPropertiesChanged:" + network);
        super.onLinkPropertiesChanged(network, linkProperties);
        if (listener != null) {
            listener.notifyChanged();
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        try {
            MpAccLog.i("WifiNetwork", "onLost:" + getNetwork());
            setNetwork(null);
            setIp("");
            // The down notice runs on the executor, off the callback thread.
            executor.execute(this::notifyDown);
            if (listener != null) {
                listener.notifyChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
