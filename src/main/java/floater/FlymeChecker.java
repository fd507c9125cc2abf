/*
 * Detects a vendor build by looking for a fixed marker, ignoring case, in the ro.build.display.id
 * system property; a missing or empty property yields false.
 */
package floater;

import android.text.TextUtils;

public class FlymeChecker {
    private static String getSystemProperty(String key) {
        return SystemPropertyReader.getPropertyOrDefault(key, null);
    }

    public static boolean isFlyme() {
        String name = getSystemProperty("ro.build.display.id");
        if (!TextUtils.isEmpty(name) && name.toUpperCase().contains("FLYME")) {
            return true;
        }
        return false;
    }
}
