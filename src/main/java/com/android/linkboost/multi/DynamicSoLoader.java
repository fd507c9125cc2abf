/*
 * Loads a native library through a plugin built from the given path, and logs a warning instead
 * when no plugin can be created.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;

public class DynamicSoLoader {

    public static void loadDynamicSo(Context context, String soPath) {
        // TextUtils.isEmpty is true for null as well as "", so either skips loading with no log
        // line.
        if (!TextUtils.isEmpty(soPath)) {
            MpAccLog.i("LoadUtil", "reflectDynamicSoPlugin");

            DynamicSoPlugin dynamicSoPlugin = PluginLoader.createDynamicSoPlugin(context, soPath);
            if (dynamicSoPlugin != null) {
                dynamicSoPlugin.loadLibrary();
            } else {
                MpAccLog.w("LoadUtil", "Invalid dynamic so plugin");
            }
        }
    }
}
