package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.log.MpAccLog;

/**
 * Ethernet link (link type 9). On loss it clears the network and ip and reports the link down, as WifiNetwork does.
 */
public class EthernetNetwork extends BasicNetwork {
    public EthernetNetwork(Context context) {
        super(context);
    }

    private void notifyDown() {
        dispatchState(getNetworkType(), false, null);
    }

    @Override
    public void onReleased() {
        if (isConnected()) return;
        MpAccLog.i("EthernetNetwork", "requestNetwork");
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        connectivityManager.requestNetwork(builder.build(), this);
        setConnected(true);
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network,
                                        @NonNull LinkProperties linkProperties) {
        MpAccLog.i("EthernetNetwork", "onLinkPropertiesChanged:" + network);
        super.onLinkPropertiesChanged(network, linkProperties);
        if (listener != null) {
            listener.notifyChanged();
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        MpAccLog.i("EthernetNetwork", "onLost:" + getNetwork());
        setNetwork(null);
        setIp("");
        executor.execute(this::notifyDown);
        if (listener != null) {
            listener.notifyChanged();
        }
    }
}
