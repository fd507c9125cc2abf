/*
 * Keeps SDK settings on the device in two stores. A plain SharedPreferences file, opened by init,
 * holds the thresholds, switches, expiry, update time and acc mode. An EncryptedSharedPreferences
 * file keeps the data key, serial number and vendor. saveConfig writes one SlaConfig snapshot plus
 * the acc mode in a single batch, and the typed getters read it back with fixed defaults.
 * Everything is static, and the encrypted store is reopened on every access to it.
 */
package com.android.linkboost.multi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.android.linkboost.multi.log.MpAccLog;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class MpAccSp {
    // 配置项键
    private static final String SP_A1 = "a1"; // 动态配置
    private static final String SP_B1 = "b1"; // 逃生时间窗
    private static final String SP_A2 = "a2"; // 动态配置上次更新时间
    private static final String SP_A3 = "a3"; // 动态配置有效期
    private static final String SP_A4 = "a4"; // 异常事件逃生开关
    private static final String SP_A5 = "a5"; // 异常事件上报开关
    private static final String SP_A6 = "a6"; // 逃生判定：丢包个数
    private static final String SP_A7 = "a7"; // 逃生判定：RTT超限个数
    private static final String SP_A8 = "a8"; // 逃生判定：RTT超限最大值
    private static final String SP_A9 = "a9"; // 逃生判定：主网络RTT异常熔断
    private static final String SP_A10 = "a10"; // mp模式ACC服务开关
    private static final String SP_B2 = "b2"; // 网络质量评估基准RTT
    private static final String SP_B3 = "b3"; // 网络质量评估基准RTT差值
    private static final String SP_B4 = "b4"; // 稳定时间
    private static final String SP_DATAKEY = "datakey"; // 配置拉取凭证
    private static final String SERIAL_NUMBER = "sn"; // 序列号
    private static final String VENDOR = "vendor"; // 厂商
    private static final String ACC_MODE = "acc_mode"; // ACC_MODE

    /**
     * Holds the context passed to init. getEncryptedPreferences needs it each time it opens the
     * encrypted file.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static SharedPreferences prefs;

    /**
     * Must be called first because it sets prefs. Without it, the plain setters throw
     * NullPointerException, while the plain getters fall back to their defaults through their
     * catch blocks.
     */
    public static void init(Context context) {
        appContext = context;
        // The plain file is named with SP_A1, and that constant is not used as a key anywhere else
        // in this class.
        prefs = context.getSharedPreferences(SP_A1, Context.MODE_PRIVATE);
    }

    /**
     * slaConfig and its dynamic threshold config must both be non-null. Otherwise a
     * NullPointerException is thrown before apply runs, and nothing from this call is saved.
     */
    public static void saveConfig(SlaConfig slaConfig, int accMode, long expireTime, boolean isMpAccEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(SP_A3, expireTime); //有效期
        editor.putBoolean(SP_A4, slaConfig.isAbnormalEventEscapeEnable()); //异常事件逃生开关
        editor.putBoolean(SP_A5, slaConfig.isAbnormalEventReportEnable()); //异常事件上报开关
        editor.putBoolean(SP_A10, isMpAccEnable); //mp模式ACC服务开关

        // 动态阈值
        SlaConfig.DynamicThresholdConfig dynamicThresholdConfig = slaConfig.getDynamicThresholdConfig(); //动态阈值
        editor.putInt(SP_A6, dynamicThresholdConfig.getPacketLossCount()); //逃生判定：丢包个数
        editor.putInt(SP_A7, dynamicThresholdConfig.getMaxRttCount()); //逃生判定：RTT超限个数
        editor.putLong(SP_A8, dynamicThresholdConfig.getMaxRtt()); //逃生判定：RTT超限最大值
        editor.putLong(SP_B1, dynamicThresholdConfig.getEscapeWindowTime()); //逃生时间窗
        editor.putLong(SP_A9, dynamicThresholdConfig.getAccAvgRttException()); //逃生判定：主网络RTT异常熔断
        editor.putInt(SP_B2, dynamicThresholdConfig.getAccBenchmarkRtt()); //网络质量评估基准RTT
        editor.putInt(SP_B3, dynamicThresholdConfig.getAccBenchmarkRttDiff()); //网络质量评估基准RTT差值
        editor.putLong(SP_B4, dynamicThresholdConfig.getStableMeasureTime());// 稳定时间

        // These six per-case RTT baselines are stored under literal keys rather than named
        // constants.
        editor.putLong("b5", dynamicThresholdConfig.getSla1Case1Rtt());// 场景1用例1基准rtt
        editor.putLong("b6", dynamicThresholdConfig.getSla1Case2Rtt());// 场景1用例2基准rtt
        editor.putLong("b7", dynamicThresholdConfig.getSla1Case3Rtt());// 场景1用例3基准rtt
        editor.putLong("b8", dynamicThresholdConfig.getSla1Case4Rtt());// 场景1用例4基准rtt
        editor.putLong("b9", dynamicThresholdConfig.getSla1Case5Rtt());// 场景1用例5基准rtt
        editor.putLong("c1", dynamicThresholdConfig.getSla2Rtt());// 场景2基准rtt

        editor.putInt(ACC_MODE, accMode);
        // apply updates the in-memory preferences as one batch and writes to disk asynchronously,
        // so readers in this process see either none or all of these values.
        editor.apply();
    }

    public static void setDataKey(String datakey) {
        // A null store means EncryptedSharedPreferences could not be created. The value is then
        // dropped without any error being reported to the caller.
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = encryptedPreferences.edit();
        editor.putString(SP_DATAKEY, datakey);
        editor.apply();
    }

    public static void setSerialNumber(String serialNumber) {
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = encryptedPreferences.edit();
        editor.putString(SERIAL_NUMBER, serialNumber);
        editor.apply();
    }

    public static void setVendor(String vendor) {
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = encryptedPreferences.edit();
        editor.putString(VENDOR, vendor);
        editor.apply();
    }

    /**
     * This is written separately from saveConfig, so the update time and the config it stamps are
     * stored in separate batches.
     */
    public static void setLastUpdateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(SP_A2, time);
        editor.apply();
    }

    /**
     * The plain getters catch any Exception, for example a NullPointerException before init or a
     * ClassCastException if the key holds another type. They log it and return the same default
     * they pass to prefs, which is 4 here.
     */
    public static int getPacketLossCount() {
        try {
            return prefs.getInt(SP_A6, 4);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 4;
        }
    }

    public static int getMaxRttCount() {
        try {
            return prefs.getInt(SP_A7, 4);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 4;
        }
    }

    public static long getMaxRtt() {
        try {
            return prefs.getLong(SP_A8, 400);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 400;
        }
    }

    /**
     * The defaults 4, 4, 400, 60000, 130, 66 and 10 equal the field initialisers in
     * SlaConfig.DynamicThresholdConfig. So a missing key reads the same as a server config that
     * omitted that field.
     */
    public static long getEscapeWindowTime() {
        try {
            return prefs.getLong(SP_B1, 60000);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 60_000;
        }
    }

    /**
     * getLastUpdateTime and getExpireTime both return -1 until setLastUpdateTime or saveConfig has
     * stored a value.
     */
    public static long getLastUpdateTime() {
        try {
            return prefs.getLong(SP_A2, -1);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    public static long getExpireTime() {
        try {
            return prefs.getLong(SP_A3, -1);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns false until saveConfig has stored a value.
     */
    public static boolean isMpAccEnabled() {
        try {
            return prefs.getBoolean(SP_A10, false);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static long getAccAvgRttException() {
        try {
            return prefs.getLong(SP_A9, 130);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 130;
        }
    }

    public static int getAccBenchmarkRtt() {
        try {
            return prefs.getInt(SP_B2, 66);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 66;
        }
    }

    public static int getAccBenchmarkRttDiff() {
        try {
            return prefs.getInt(SP_B3, 10);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 10;
        }
    }

    public static long getStableMeasureTime() {
        try {
            return prefs.getLong(SP_B4, 300_000);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 300_000;
        }
    }

    /**
     * The secure getters return an empty string both when the key is absent and when the encrypted
     * store cannot be opened, so callers cannot tell the two cases apart.
     */
    public static String getDataKey() {
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return "";
        }
        return encryptedPreferences.getString(SP_DATAKEY, "");
    }

    public static String getSerialNumber() {
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return "";
        }
        return encryptedPreferences.getString(SERIAL_NUMBER, "");
    }

    public static String getVendor() {
        SharedPreferences encryptedPreferences = getEncryptedPreferences();
        if (encryptedPreferences == null) {
            return "";
        }
        return encryptedPreferences.getString(VENDOR, "");
    }

    /**
     * Builds a new EncryptedSharedPreferences on every call. The master key is fetched or created
     * in the Android Keystore from the AES256_GCM spec. Keys are encrypted with AES256_SIV and
     * values with AES256_GCM. On GeneralSecurityException or IOException it prints the trace and
     * returns null.
     */
    public static SharedPreferences getEncryptedPreferences() {
        KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = EncryptedSharedPreferences.create(
                    "activate_data_info",
                    MasterKeys.getOrCreate(spec),
                    appContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return sharedPreferences;
    }

    /**
     * Defaults to 1 and, unlike the other plain getters, does not log its failure.
     */
    public static int getAccMode() {
        try {
            return prefs.getInt(ACC_MODE, 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
