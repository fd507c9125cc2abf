/*
 * Defines three output sizes for recording, each with width, height, a matching ActionCode and a
 * kbps bitrate range with a default. The choice is persisted as an int code under
 * recordOutResolution; load reads it and fromCode maps it back, falling back to degree1.
 */
package app.model3;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum ResolutionLevel {
    /**
     * Uses the same sizes as CameraResolution but higher bitrates, and has no 240 by 320 level.
     */
    degree0(0, 1080, 1920, ActionCode.resolution0, 2000, 10000, 4500),
    degree1(1, 720, 1280, ActionCode.resolution1, 1000, 6000, 2000),
    degree2(2, 480, 848, ActionCode.resolution2, 500, 2500, 1000),
    ;

    /**
     * Used both as the code written when nothing is saved and as the result for unknown codes.
     */
    private static final ResolutionLevel defaultLevel = ResolutionLevel.degree1;
    private int code;
    private int width;
    private int height;
    private ActionCode resolution;
    private int defaultBitrate;
    private int minBitrate;
    private int maxBitrate;

    /**
     * Arguments are min, max, default in kbps, stored by name; for example, degree0 gets min 2000,
     * max 10000 and default 4500.
     */
    ResolutionLevel(int code, int width, int height, ActionCode resolution, int minBitrateKbps, int maxBitrateKbps, int defaultBitrateKbps) {
        this.code = code;
        this.width = width;
        this.height = height;
        this.resolution = resolution;
        this.defaultBitrate = defaultBitrateKbps;
        this.minBitrate = minBitrateKbps;
        this.maxBitrate = maxBitrateKbps;
    }

    public static ResolutionLevel load() {
        int code = loadCode();
        return fromCode(code);
    }

    public static ResolutionLevel fromCode(int code) {
        for (ResolutionLevel w : values()) {
            if (w.getCode() == code) {
                return w;
            }
        }
        return defaultLevel;
    }

    public static int loadCode() {
        return PrefsStore.loadIntForDefault(PrefKey.recordOutResolution, defaultLevel.code);
    }

    /**
     * Writes the code without checking it; a value outside 0–2 loads back as degree1.
     */
    public static void saveCode(int code) {
        PrefsStore.saveIntFor(PrefKey.recordOutResolution, code);
    }

    /**
     * Gives the starting bitrate for the level in kbps, for example 2000 for degree1, which lies
     * within its 1000–6000 range.
     */
    public int getDefaultBitrate() {
        return defaultBitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getCode() {
        return code;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public ActionCode getResolution() {
        return resolution;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getHeight() {
        return height;
    }

}
