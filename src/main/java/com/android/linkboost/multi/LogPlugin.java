package com.android.linkboost.multi;

/** A plug-in the app hands to the SDK (AccPluginManager) to keep the SDK's log lines. */
public interface LogPlugin {
    void init(int regEnv);

    void writeLog(String tag, String msg);

    int getLogLevel();

    void checkConfig(long delayMillis);
}
