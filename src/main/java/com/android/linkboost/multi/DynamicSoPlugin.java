package com.android.linkboost.multi;

/**
 * A plug-in that loads the multipath engine's native library from where the app keeps it; the
 * SDK's service processes create it by class name (PluginLoader, a public constructor taking a
 * Context).
 */
public interface DynamicSoPlugin {
    void loadLibrary();
}
