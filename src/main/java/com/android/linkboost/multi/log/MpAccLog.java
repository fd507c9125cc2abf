/*
 * Writes log lines to Android's log and forwards each non-empty one to an optional log plugin and
 * one static callback. The four level methods log under "[MPACC]" plus the caller's tag only while
 * logEnable is true, but forward to plugin and callback regardless. initLogService hands the
 * native layer a sink that does the same for native messages under the "GoLog" tag. The native
 * layer receives logLevel when its init task runs, so setLogLevel must be called before
 * initLogService.
 */
package com.android.linkboost.multi.log;

import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.CrashReportPlugin;
import com.android.linkboost.multi.LogInfoCallback;
import com.android.linkboost.multi.LogPlugin;
import com.android.linkboost.multi.MultipathNativeInterface;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MpAccLog {
    private static final String TAG = "[MPACC]";
    private static final String GO_LOG = "GoLog";

    // 日志开关标志位
    public static boolean logEnable = true;

    /**
     * Native log level, default INFO (4), on the PANIC (0) to TRACE (6) scale below.
     */
    public static int logLevel = 4;

    /**
     * Single receiver for forwarded lines; setLogInfoCallback replaces any earlier one, and null
     * stops forwarding.
     */
    private static LogInfoCallback logInfoCallback;

    // log级别
    private static final int PANIC = 0;
    private static final int FATAL = 1;
    private static final int ERROR = 2;
    private static final int WARN = 3;
    private static final int INFO = 4;
    private static final int DEBUG = 5;
    private static final int TRACE = 6;
    private static final Executor executors = Executors.newCachedThreadPool();

    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.d(TAG + tag, msg);
        }
        onLogInfoUpdate(tag, msg);
    }

    /**
     * Unlike d, i and w, a null message returns here before touching Log or the forwarders.
     */
    public static void e(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logEnable) {
            Log.e(TAG + tag, msg);
        }
        onLogInfoUpdate(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnable) {
            Log.i(TAG + tag, msg);
        }
        onLogInfoUpdate(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logEnable) {
            Log.w(TAG + tag, msg);
        }
        onLogInfoUpdate(tag, msg);
    }

    public static void initCrashReport() {
        CrashReportPlugin crashReportPlugin = AccPluginManager.getInstance().getCrashReportPlugin();
        if (crashReportPlugin != null) {
            crashReportPlugin.initCrashReport(MpAccRegister.uuid, "2.7.0");
        }
    }

    /**
     * Each call submits one task to the cached pool, so the native init runs off the caller's
     * thread, and the lambda reads logLevel only when that task runs.
     */
    public static void initLogService() {
        executors.execute(() -> MultipathNativeInterface.initLogService((msg) -> {
            if (logEnable) {
                Log.i(TAG + GO_LOG, msg);
            }
            onLogInfoUpdate(GO_LOG, msg);
        }, logLevel));
    }

    public static void onLogInfoUpdate(String tag, String msg) {
        // Null or empty messages never reach the plugin or the callback.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The plugin is written before the callback is checked, so a plugin still receives lines
        // when no callback is set.
        LogPlugin logPlugin = AccPluginManager.getInstance().getLogPlugin();
        if (logPlugin != null) {
            logPlugin.writeLog(tag, msg);
        }
        if (logInfoCallback == null) {
            return;
        }
        logInfoCallback.onLogInfoUpdate(tag, msg);
    }

    public static void setLogEnable(boolean enable) {
        MpAccLog.logEnable = enable;
    }

    public static void setLogInfoCallback(LogInfoCallback logInfoCallback) {
        MpAccLog.logInfoCallback = logInfoCallback;
    }

    public static void setLogLevel(int level) {
        // Out-of-range values fall back to INFO, so setLogLevel(9) stores 4 and setLogLevel(-1)
        // stores 4.
        if (level < PANIC || level > TRACE) {
            level = INFO;
        }
        MpAccLog.logLevel = level;
    }
}
