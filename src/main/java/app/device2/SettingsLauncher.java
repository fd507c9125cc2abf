package app.device2;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.config2.AppConfig;

/**
 * Opens the system settings pages and, in the multi-app build, brings the app back through its
 * launcher entry instead of a class.
 */
public class SettingsLauncher {

    /** True in the multi-app build, where screens are reached through the launcher entry. */
    public static boolean shouldLaunch() {
        return AppConfig.multiAppMode;
    }

    public static boolean isMultiAppActive() {
        return AppConfig.multiAppMode;
    }

    /** Starts the package's launcher activity in a new task; false when it has none. */
    public static boolean launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static void open(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openVpnSettings(Context context) {
        open(context, Settings.ACTION_VPN_SETTINGS);
    }

    public static void openWapiSettings(Context context) {
        open(context, Settings.ACTION_WIRELESS_SETTINGS);
    }

    public static void openDataNetworkSettings(Context context) {
        open(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    /** The system's own settings, for what the settings pages here don't cover. */
    public static void openOtherSettings(Context context) {
        open(context, Settings.ACTION_SETTINGS);
    }

    /** The developer options, where USB debugging and the USB mode are set. */
    public static void openUsbSettings(Context context) {
        open(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }
}
