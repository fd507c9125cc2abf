/*
 * A PhyNetwork whose attach releases its network type through NetworkMonitor and whose detach
 * requests it.
 */
package com.android.linkboost.multi;

import android.content.Context;

public class MobileMetric extends PhyNetwork {

    public MobileMetric(int network) {
        super(network);
        this.networkType = network;
    }

    @Override
    public void attach(Context context) {
        NetworkMonitor.getInstance(context).releaseNetwork(networkType);
    }

    @Override
    public void detach(Context context) {
        NetworkMonitor.getInstance(context).requestNetwork(networkType);
    }

}
