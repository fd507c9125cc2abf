// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
// Its log helper, writing to the Android log.
package com.huawei.dmsdpsdk;

import android.util.Log;

public final class HwLog {
    private HwLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
