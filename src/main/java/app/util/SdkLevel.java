/*
 * Helpers that compare Build.VERSION.SDK_INT with the fixed API levels 16, 17, 18, 21 and 23, each
 * true on that level or newer. isJellyBeanMr1OrLaterChecked makes the same level-17 test, and
 * isAlwaysSupported is true on every level.
 */
package app.util;

import android.os.Build;

public final class SdkLevel {
    private static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isJellyBeanOrLater() {
        return isSdkAtLeast(16);
    }

    public static boolean isJellyBeanMr1OrLater() {
        return isSdkAtLeast(17);
    }

    public static boolean isJellyBeanMr2OrLater() {
        return isSdkAtLeast(18);
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(21);
    }

    public static boolean isJellyBeanMr1OrLaterChecked() {
        return isSdkAtLeast(17);
    }

    public static boolean isAlwaysSupported() {
        return true;
    }

    public static boolean isMarshmallowOrLater() {
        return isSdkAtLeast(23);
    }
}
