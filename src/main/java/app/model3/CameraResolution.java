/*
 * Defines four video size levels, each with width, height, a matching ActionCode and a kbps
 * bitrate range. Three separate preference keys (camera2Resolution, resolution and
 * srceenCaptureResolution) each hold a level code, and all three loaders decode it through
 * fromCode, which falls back to degree1. getValues narrows the choice to the two largest levels
 * for high-resolution-only builds.
 */
package app.model3;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

public enum CameraResolution {
    /**
     * Width is the smaller side, so degree0 is 1080 wide by 1920 high; its maximum bitrate comes
     * from SourceHelper.DEFAULT_BITRATE.
     */
    degree0(0, 1080, 1920, ActionCode.resolution0, 1000, SourceHelper.DEFAULT_BITRATE, 2500),
    degree1(1, 720, 1280, ActionCode.resolution1, 600, 5000, 1500),
    degree2(2, 480, 848, ActionCode.resolution2, 400, 2500, 800),
    degree3(3, 240, 320, ActionCode.resolution3, 100, 800, 400),;

    private int code;
    private int width;
    private int height;
    private ActionCode resolution;
    private int defaultBitrate;
    private int minBitrate;
    private int maxBitrate;
    /**
     * Arguments arrive as min, max, default and are stored by name, so degree1 has min 600, max
     * 5000 and default 1500 kbps.
     */
    CameraResolution(int code, int width, int height, ActionCode resolution, int minBitrateKbps, int maxBitrateKbps, int defaultBitrateKbps) {
        this.code = code;
        this.width = width;
        this.height = height;
        this.resolution = resolution;
        this.defaultBitrate = defaultBitrateKbps;
        this.minBitrate = minBitrateKbps;
        this.maxBitrate = maxBitrateKbps;
    }

    public static CameraResolution load() {
        int code = loadCode();
        return fromCode(code);
    }

    /**
     * Camera selection; with nothing saved the default code 1 gives degree1, 720 by 1280.
     */
    public static int loadCode() {
        return PrefsStore.loadIntForDefault(PrefKey.camera2Resolution, degree1.code);
    }

    public static CameraResolution fromCode(int code) {
        for (CameraResolution w : values()) {
            if (w.getCode() == code) {
                return w;
            }
        }
        return degree1;
    }

    /**
     * Matches by reference on the ActionCode; a code no level uses, or null, gives degree1.
     */
    public static CameraResolution fromResolution(ActionCode resolution) {
        for (CameraResolution w : values()) {
            if (w.getResolution() == resolution) {
                return w;
            }
        }
        return degree1;
    }

    /**
     * High-resolution-only builds get a new two-element array of degree0 and degree1; otherwise
     * values(), which returns a fresh copy on each call.
     */
    public static CameraResolution[] getValues() {
        if (AppConfig.isHighResolutionOnly()) {
            return new CameraResolution[]{degree0,degree1};
        }
        return values();
    }


    public static CameraResolution loadResolution() {
        int code = loadResolutionCode();
        return fromCode(code);
    }

    /**
     * Reads the resolution key, separate from the camera key read by loadCode, so the two
     * selections can differ.
     */
    public static int loadResolutionCode() {
        return PrefsStore.loadIntForDefault(PrefKey.resolution, degree1.code);
    }

    public static CameraResolution loadCaptureResolution() {
        int code = PrefsStore.loadIntForDefault(PrefKey.srceenCaptureResolution, degree1.code);
        return fromCode(code);
    }

    /**
     * Writes the code as given without checking it; a code outside 0–3 is stored and later reads
     * back as degree1 through fromCode.
     */
    public static void saveCode(int code) {
        PrefsStore.saveIntFor(PrefKey.camera2Resolution, code);
    }

    public static void saveResolutionCode(int code) {
        PrefsStore.saveIntFor(PrefKey.resolution, code);
    }

    public static void saveCaptureResolutionCode(int code) {
        PrefsStore.saveIntFor(PrefKey.srceenCaptureResolution, code);
    }

    public int getWidth() {
        return width;
    }

    public int getCode() {
        return code;
    }

    public ActionCode getResolution() {
        return resolution;
    }

    public int getHeight() {
        return height;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

}
