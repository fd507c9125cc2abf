/*
 * Builds and sends up or down MetricPhyEvents for one network type through MetricNativeBridge,
 * tagging each with the master flag. attach and detach do nothing.
 */
package com.android.linkboost.multi;

import MultipathMobileCore.MetricPhyEvent;

import android.content.Context;

public class PhyNetwork {
    public int networkType;
    public boolean master;

    public void attach(Context context) {
    }

    public PhyNetwork(int networkType) {
        this.networkType = networkType;
    }

    public void reportUp() {
        MetricPhyEvent event = new MetricPhyEvent();
        event.setNetworkType(this.networkType);
        event.setStatus(true);
        // The IP comes from NetworkMonitor's record for this type. With no record, the event goes
        // out without an IP.
        BasicNetwork basicNetwork = NetworkMonitor.getInstance().getNetworkState(networkType);
        if(basicNetwork != null) {
            event.setIp(basicNetwork.getIp());
        }
        // The interface-name field carries the type number as text; for example, type 1 gives "1"
        // rather than the interface name that BasicNetwork tracks.
        event.setIfName(String.valueOf(networkType));
        event.setIsMaster(this.isMaster());
        MetricNativeBridge.sendMetricPhyEvent(event);
    }

    public void reportDown() {
        MetricPhyEvent event = new MetricPhyEvent();
        event.setNetworkType(this.networkType);
        event.setStatus(false);
        BasicNetwork basicNetwork = NetworkMonitor.getInstance().getNetworkState(networkType);
        if(basicNetwork != null) {
            event.setIp(basicNetwork.getIp());
        }
        event.setIfName(String.valueOf(networkType));
        event.setIsMaster(this.isMaster());
        MetricNativeBridge.sendMetricPhyEvent(event);
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void detach(Context context) {

    }

    public boolean isMaster() {
        return master;
    }
}
