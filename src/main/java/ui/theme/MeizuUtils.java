/*
 * Reports whether the device manufacturer equals "meizu", ignoring letter case.
 */
package ui.theme;

import android.os.Build;

public class MeizuUtils {
    public static boolean isMeizu() {
        if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            return true;
        }
        return false;
    }
}
