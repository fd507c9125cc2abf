package app.network.model;

import android.graphics.drawable.Drawable;

/**
 * Holds a key, a value and an icon; only the value is readable.
 */
public class AppInfo {
    /**
     * The app's version name in Base64, which HttpClient.resolveDeviceKey and UpgradeManager decode
     * first. None is built in, so decoding fails and both fall back to the package's version name.
     */
    public static String encodedVersion = null;

    private String key;
    private String value;
    private Drawable icon;
    private long startTime=-1;
    private long endTime=-1;

    public String getValue() {
        return value;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The action StartAppReceiver compares a broadcast with: its own class name. */
    public static final String receiverClass = "a.b.c.StartAppReceiver";
}
