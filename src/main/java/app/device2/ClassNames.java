package app.device2;

import java.io.File;

/**
 * Small text helpers of the settings pages: null-safe checks, Wi-Fi SSID forms and file names.
 */
public class ClassNames {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when both are null or both hold the same text. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The SSID without the double quotes Android puts around it. */
    public static String trimSsid(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Compares two SSIDs whether or not they carry the quotes. */
    public static boolean sameSsid(String a, String b) {
        return isEqual(trimSsid(a), trimSsid(b));
    }

    /** The last part of a path, e.g. "a.jpg" for "/sdcard/DCIM/a.jpg". */
    public static String getDisplayName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** A version text as it is shown and stored: without surrounding blanks (null stays null). */
    public static String formatVersion(String version) {
        return version == null ? null : version.trim();
    }
}
