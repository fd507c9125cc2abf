/*
 * Static helpers that read device and app information. Reflection-based lookups fall back to
 * false, an empty string or a given default whenever the call fails.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemInfoUtils {

    /**
     * Loads a vendor build class by reflection and compares its getOsBrand result with "harmony",
     * ignoring case. A missing class, a failed call or a null brand all return false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> BuildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = BuildExClass.getMethod("getOsBrand").invoke(BuildExClass);
            if (osBrand == null) {
                return false;
            }
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns an empty string without reading any property when isHarmonyOs is false.
     */
    public static String getHarmonyVersion() {
        if (!isHarmonyOs()) {
            return "";
        }
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * Resolves the app's label resource id and reads its string. A failed lookup, such as a zero
     * labelRes, is caught, and the method returns an empty string.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false when the system has no wifi NetworkInfo, and otherwise returns its connected
     * state.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * Calls the hidden static SystemProperties.get(String) through reflection. An empty result and
     * any Throwable both give defaultValue, so the result is null only when defaultValue is null.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(clazz, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            value = defaultValue;
        }
        return value;
    }
}
