package com.android.linkboost.multi;

/**
 * A plug-in network (created by class name through PluginLoader) that the VPN service requests
 * while it accelerates and releases when it stops.
 */
public interface MpNetworkPlugin {
    void requestNetwork();

    void releaseNetwork();
}
