package com.android.linkboost.multi;

/**
 * A plug-in the app hands to the SDK (AccPluginManager) when its traffic goes through its own
 * SOCKS proxy: the proxy's server address and port, switched on while acceleration runs.
 */
public interface AccProxyPlugin {
    void enableProxy(boolean enable);

    String getServerIp();

    int getSocksPort();
}
