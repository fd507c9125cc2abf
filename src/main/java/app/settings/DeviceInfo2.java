package app.settings;

import util.Prefs;

/**
 * Which computer the box presents itself as to web pages it opens for the user (captive portals,
 * certification pages): the certificate type chosen on the certificate settings page, stored under
 * PrefKey.certificationType, and the browser user agent that goes with it.
 */
public enum DeviceInfo2 {
    PCWIN10("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"),
    LINUX("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");

    private final String userAgent;

    DeviceInfo2(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /** The saved type; PCWIN10 when none or an unknown one is saved. */
    public static DeviceInfo2 getSelected() {
        String saved = Prefs.getString(PrefKey.certificationType);
        return LINUX.name().equals(saved) ? LINUX : PCWIN10;
    }

    /** Saves the type; null saves PCWIN10. */
    public static void setSelected(DeviceInfo2 type) {
        Prefs.putString(PrefKey.certificationType, (type == null ? PCWIN10 : type).name());
    }

    /** The type in use now. */
    public static DeviceInfo2 getInstance() {
        return getSelected();
    }
}
