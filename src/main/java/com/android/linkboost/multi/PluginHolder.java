/*
 * Keeps one reference to each of four plugin kinds so other code can fetch them later. Every
 * setter only stores its argument, except the log plugin setter, which also starts that plugin's
 * init.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.register.MpAccRegister;

public class PluginHolder {

    public AccProxyPlugin accProxyPlugin;
    public LogPlugin logPlugin;
    public CrashReportPlugin crashReportPlugin;
    public DynamicSoPlugin dynamicSoPlugin;

    public PluginHolder() {
    }

    public AccProxyPlugin getAccProxyPlugin() {
        return this.accProxyPlugin;
    }

    public CrashReportPlugin getCrashReportPlugin() {
        return this.crashReportPlugin;
    }

    public DynamicSoPlugin getDynamicSoPlugin() {
        return this.dynamicSoPlugin;
    }

    public LogPlugin getLogPlugin() {
        return this.logPlugin;
    }

    public void setAccProxyPlugin(AccProxyPlugin plugin) {
        this.accProxyPlugin = plugin;
    }

    public void setLogPlugin(LogPlugin plugin) {
        this.logPlugin = plugin;
        // Each call starts a new thread, so init may still be running after the setter returns.
        // MpAccRegister.regEnv is read when the thread runs, not when the setter is called. A null
        // plugin makes that thread throw NullPointerException.
        new Thread(() -> {
            plugin.init(MpAccRegister.regEnv);
        }).start();
    }

    public void setCrashReportPlugin(CrashReportPlugin plugin) {
        this.crashReportPlugin = plugin;
    }

    public void setDynamicSoPlugin(DynamicSoPlugin plugin) {
        this.dynamicSoPlugin = plugin;
    }
}
