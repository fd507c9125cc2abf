/*
 * Constants for plugin loading, fetching and downloading: authority fragments, a size cap, the
 * JSON content type, intervals, directory names, the config query URL and a metadata key prefix.
 */
package com.volcengine.zeus;

public class ZeusConstants {
    public static final String PROVIDER_MANAGER_AUTHORITY = ".zeus.provider.proxy.";
    public static final String SERVER_MANAGER_AUTHORITY = ".zeus.servermanager.";
    /**
     * 32 * 1024 * 1024 = 33554432, i.e. 32 MiB.
     */
    public static final int MAX_SIZE = 32 * 1024 * 1024;
    public static final String CONTENT_TYPE ="application/json; charset=utf-8";
    public static final long REQUEST_HAS_NEW_PLUGIN_INTERVAL = 5000L;
    public static final long FETCH_PLUGIN_CONFIG_MIN_INTERVAL = 5 * 60 * 1000L;
    /**
     * Unlike its millisecond neighbours, this value is in seconds: 1800 s, half an hour.
     */
    public static final long AUTO_DOWNLOAD_INTERVAL = 30 * 60L; //s
    public static final long PRE_DOWNLOAD_PLUGIN_PAST_TIME = 24 * 60 * 60 * 1000L;
    public static final long DOWNLOAD_TEMP_FILE_PAST_TIME = 3 * 24 * 60 * 60 * 1000L;
    /**
     * These directory names lack final, so other code may reassign them at runtime.
     */
    public static String DOWNLOAD_DIR = "_d";
    public static String PLUGIN_DIR = "_p";
    public static String INTERNAL_PLUGIN_DIR = "_i";
    public static String INTERNAL_PLUGIN_ASSETS_PATH = "zeus_p";
    public static final String PLUGIN_CONFIG_SERVER_URL = "https://plugin-config.example/zeus/client/v2/query";
    public static final String TARGET_ACTIVITY = "targetPlugin";
    /**
     * Evaluates to "ZEUS_PLUGIN_".
     */
    public static final String METE_DATA_PREFIX = "zeus".toUpperCase() + "_PLUGIN_";
    public static final String sdkId = "YOUR_SDK_ID";
}
