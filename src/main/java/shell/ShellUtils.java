package shell;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs shell commands and reads system properties for the box builds (setprop, settings, package
 * launch). On a device that refuses a command the call logs nothing and returns null / false.
 */
public class ShellUtils {

    /** The settings tables putSetting writes to. */
    public enum Table {
        System, Secure, Global
    }

    /** Runs the command line and returns its standard output, or null when it cannot run. */
    public static String exec(String[] command) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            StringBuilder out = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(reader);
            if (process != null) {
                closeQuietly(process.getErrorStream());
                closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** Runs one command through sh. */
    public static String exec(Context context, String command) {
        return exec(new String[]{"sh", "-c", command});
    }

    public static String runCommand(Context context, String command) {
        return exec(context, command);
    }

    /** A system property, or null when it cannot be read. */
    public static String getProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** A system property, or defValue when it is unset, empty or cannot be read. */
    public static String getProperty(String key, String defValue) {
        String value = getProperty(key);
        return value == null || value.isEmpty() ? defValue : value;
    }

    /** Sets the display density (dpi) of the device's screen. */
    public static void applyVariantValue(Context context, int density) {
        runCommand(context, "wm density " + density);
    }

    /**
     * Whether this device switches Ethernet through the System setting eth_enable ("true"/"false")
     * rather than the Global setting ethernet_on ("2"/"1"): true when the device holds eth_enable.
     */
    public static boolean usesEthEnableSetting(Context context) {
        return getSetting(context, Table.System, "eth_enable") != null;
    }

    /** A settings value, or null when it is not set or cannot be read. */
    public static String getSetting(Context context, Table table, String key) {
        try {
            switch (table) {
                case Global:
                    return Settings.Global.getString(context.getContentResolver(), key);
                case Secure:
                    return Settings.Secure.getString(context.getContentResolver(), key);
                default:
                    return Settings.System.getString(context.getContentResolver(), key);
            }
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Starts the package's launcher activity; false when it has none. */
    public static boolean launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Writes a settings value; false when the app may not write that table. */
    public static boolean putSetting(Context context, Table table, String key, String value) {
        try {
            switch (table) {
                case Global:
                    return Settings.Global.putString(context.getContentResolver(), key, value);
                case Secure:
                    return Settings.Secure.putString(context.getContentResolver(), key, value);
                default:
                    return Settings.System.putString(context.getContentResolver(), key, value);
            }
        } catch (SecurityException e) {
            return false;
        }
    }
}
