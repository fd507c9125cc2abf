/*
 * Stand-in for a helper of the AppLog analytics SDK (core.AppLogUtils), which no package registry
 * serves: the three checks that applog.AppLog, AppConfig and AppLogFactory call.
 */
package core;

import android.text.TextUtils;
import android.util.Log;

public class AppLogUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The text with every character that can't stand in a file name replaced by '_'. */
    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Logs message as a warning when condition holds, and returns condition. */
    public static boolean warnIf(boolean condition, String message) {
        if (condition) {
            Log.w("AppLog", message);
        }
        return condition;
    }
}
