/*
 * Static checks of SIM readiness, mobile data and the active network, built on TelephonyManager
 * and ConnectivityManager.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtils {

    /**
     * Before API 26 this returns false for every slot, ready or not, because the slot-based
     * getSimState is only called from that level up.
     */
    public static boolean isSimReady(int slotId, Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && telephonyManager.getSimState(slotId) == TelephonyManager.SIM_STATE_READY;
    }


    /**
     * Scans slots from 0 and returns the data setting as soon as one SIM is ready, so later slots
     * are never checked. With no ready SIM, or zero slots, the result is false. For example, an
     * empty slot 0 and a ready slot 1 return isMobileDataEnabled.
     */
    public static boolean isMobileDataOnReadySim(Context context) {
        int subNums = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount();
        for (int subId = 0; subId < subNums; subId++) {
            if (isSimReady(subId, context)) {
                return isMobileDataEnabled(context);
            }
        }
        return false;
    }

    public static boolean isMobileNetworkActive(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the legacy NetworkInfo API. The result is true only when the default network's type
        // is TYPE_MOBILE, and false when there is no active network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                // Requires both available and connected. Any exception while querying is caught
                // and reported as false.
                return info.isAvailable() && info.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public static boolean isDefaultSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        // Looks only at the default SIM, and has no API-level guard, unlike isSimReady.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }


    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cazz = mgr.getClass();
            // getMobileDataEnabled is looked up by reflection and forced accessible. A missing
            // method, denied access or any other exception prints a stack trace and yields false.
            Method method = cazz.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(mgr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
