package util;

import android.content.SharedPreferences;

import app.settings.PrefKey;
import app.util3.PrefsStore;

/**
 * The settings pages' own preferences (the "sys_settings" file), keyed by app.settings.PrefKey.
 */
public class Prefs {
    private static SharedPreferences prefs() {
        return PrefsStore.getNamedPreferences("sys_settings");
    }

    public static String getString(PrefKey key) {
        return prefs().getString(key.getKey(), null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(PrefKey key, String value) {
        prefs().edit().putString(key.getKey(), value).commit();
    }

    public static void put(PrefKey key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(PrefKey key) {
        return prefs().getBoolean(key.getKey(), false);
    }

    public static void putBoolean(PrefKey key, boolean value) {
        prefs().edit().putBoolean(key.getKey(), value).commit();
    }
}
