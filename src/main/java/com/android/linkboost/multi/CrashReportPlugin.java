package com.android.linkboost.multi;

/** A plug-in the app hands to the SDK (AccPluginManager) to report crashes. */
public interface CrashReportPlugin {
    void initCrashReport(String uuid, String sdkVersion);
}
