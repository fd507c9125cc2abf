package app.network.model;

import android.graphics.drawable.Drawable;

/**
 * Holds a key, a value and an icon; only the value is readable.
 */
public class AppInfo {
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
}
