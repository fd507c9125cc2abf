/*
 * Forwards network callback events to the MpNetworkManager singleton fetched once at construction.
 * Link property changes pass through with the caller's net id, and lost networks go to
 * onNetworkLost.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

public class MpNetworkPluginManager {

    private final MpNetworkManager mMpNetworkManger;

    public MpNetworkPluginManager(Context context) {
        mMpNetworkManger = MpNetworkManager.getInstance(context);
    }

    public void onLinkPropertiesChanged(int netId, Network network, LinkProperties prop) {
        mMpNetworkManger.updateLinkProperties(netId, network, prop);
    }

    public void onLost(Network network) {
        mMpNetworkManger.onNetworkLost(network);
    }
}
