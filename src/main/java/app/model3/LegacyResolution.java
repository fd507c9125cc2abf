/*
 * Holds the same three sizes and bitrates as EncoderResolution, but reads them from the separate
 * preference PrefKey.usbResolution and offers no save or option lookup. fromCode returns degree1
 * for any code other than 0, 1 or 2. loadSavedCode defaults to degree1's code 1 when nothing is
 * stored.
 */
package app.model3;

import app.util2.SourceHelper;
import app.config2.PrefKey;
import app.util3.PrefsStore;

@Deprecated
public enum LegacyResolution {
    degree0(0, 1080, 1920, ActionCode.resolution0, 1000, SourceHelper.DEFAULT_BITRATE, 2500),
    degree1(1, 720, 1280, ActionCode.resolution1, 600, 5000, 1500),
    degree2(2, 480, 848,  ActionCode.resolution2, 400, 2500, 800);

    private int code;
    private ActionCode option;

    private int width;
    private int height;

    private int lowBitrate;
    private int highBitrate;
    private int midBitrate;

    /**
     * Takes the same argument order as EncoderResolution: width, height, option, then low, high
     * and mid bitrate, so degree2 has width 480 and height 848.
     */
    LegacyResolution(int _code, int _width, int _height, ActionCode _option, int _lowBitrate, int _highBitrate, int _midBitrate) {
        code = _code;

        width = _width;
        height = _height;

        option = _option;

        midBitrate = _midBitrate;
        lowBitrate = _lowBitrate;
        highBitrate = _highBitrate;
    }

    public static LegacyResolution fromCode(int code) {
        for (LegacyResolution level : values()) {
            if (level.getCode() == code) {
                return level;
            }
        }
        return defaultLevel;
    }

    private static final LegacyResolution defaultLevel = degree1;

    public static LegacyResolution loadSaved() {
        return fromCode(loadSavedCode());
    }

    public static int loadSavedCode() {
        return PrefsStore.loadIntForDefault(PrefKey.usbResolution, defaultLevel.code);
    }

    public int getCode() {
        return code;
    }

    public ActionCode getOption() {
        return option;
    }
}
