package com.android.linkboost.multi;

/** The plug-ins the app handed to the SDK, one set per process. */
public class AccPluginManager extends PluginHolder {
    private static AccPluginManager instance;

    public static synchronized AccPluginManager getInstance() {
        if (instance == null) {
            instance = new AccPluginManager();
        }
        return instance;
    }
}
