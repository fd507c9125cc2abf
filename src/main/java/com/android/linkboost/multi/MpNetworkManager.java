package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

import java.util.List;

/**
 * The Android networks (one BasicNetwork per interface type) that the multipath links run over.
 */
public interface MpNetworkManager {

    /** Told when a link changed, and when the user's mobile data setting or availability did. */
    interface NetworkListener {
        void notifyChanged();

        void notifyChanged(boolean userEnable, boolean isMobileDataAvailable);
    }

    static MpNetworkManager create(Context context) {
        return NetworkManagerImpl.getInstance(context);
    }

    static MpNetworkManager getInstance(Context context) {
        return NetworkManagerImpl.getInstance(context);
    }

    void clearAllNetworks();

    BasicNetwork getBasicNetwork(int ifType);

    void releaseNetwork(int ifType);

    Network getAndroidNetwork(int ifType);

    void requestNetwork(int ifType);

    List<BasicNetwork> getAllNetworks();

    void updateLinkProperties(int ifType, Network network, LinkProperties linkProperties);

    void updateNetworkTypes(int ifTypes);

    void onNetworkLost(Network network);

    void setCallback(NetworkListener listener);
}
