// Stand-in for the Kwai open SDK (not served): its log helper, writing to the Android log.
package com.kwai.opensdk.sdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
