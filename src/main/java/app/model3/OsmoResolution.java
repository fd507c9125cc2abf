/*
 * Offers two Osmo resolutions: SD is 640x480 with code 5 and HD is 1280x720 with code 0, and each
 * is tied to an ActionCode. Lookups by code, by size or by ActionCode all fall back to OSMO_HD.
 * The code persists under PrefKey.osmoResolution, with HD's code 0 as the default.
 */
package app.model3;

import app.config2.PrefKey;
import app.util3.PrefsStore;

/**
 * Preset video resolution options
 */
public enum OsmoResolution {
    OSMO_SD(5, 640, 480, ActionCode.osmoSD),
    OSMO_HD(0, 1280, 720, ActionCode.osmoHD);

    private int code;
    private int width;
    private int height;
    private ActionCode osmoModel;

    OsmoResolution(int code, int width, int height, ActionCode osmoModel) {
        this.code = code;
        this.height = height;
        this.width = width;
        this.osmoModel = osmoModel;
    }

    public static OsmoResolution fromCode(int code) {
        for(OsmoResolution resolution : OsmoResolution.values()) {
            if(resolution.getCode() == code) return resolution;
        }
        return OSMO_HD;
    }

    /**
     * Width and height must match exactly: 1920x1080, or a swapped 480x640, both return OSMO_HD.
     */
    public static OsmoResolution fromSize(int width, int height) {
        for(OsmoResolution resolution : OsmoResolution.values()) {
            if(resolution.getWidth() == width && resolution.getHeight() == height) {
                return resolution;
            }
        }
        return OSMO_HD;
    }

    public static OsmoResolution fromOsmoModel(ActionCode osmoModel) {
        for(OsmoResolution resolution : OsmoResolution.values()) {
            if(resolution.getOsmoModel() == osmoModel) return resolution;
        }
        return OSMO_HD;
    }

    public static OsmoResolution[] all() {
        return values();
    }

    public static OsmoResolution getDefault() {
        int code = getSavedCode();
        OsmoResolution resolution = fromCode(code);

        return resolution;
    }

    /**
     * Returns the raw stored int, which may match no constant; getDefault maps it through
     * fromCode.
     */
    public static int getSavedCode() {
        return PrefsStore.loadIntForDefault(PrefKey.osmoResolution, OSMO_HD.code);
    }

    /**
     * Any int is stored as given; a value that matches no constant, such as 3, reads back through
     * getDefault as OSMO_HD.
     */
    public static void saveCode(int code) {
        PrefsStore.saveIntFor(PrefKey.osmoResolution, code);
    }

    public int getHeight() {
        return height;
    }

    public int getCode() {
        return code;
    }

    public ActionCode getOsmoModel() {
        return osmoModel;
    }

    public int getWidth() {
        return width;
    }
}
