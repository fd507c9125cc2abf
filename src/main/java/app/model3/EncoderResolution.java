/*
 * Three encoder output sizes, each tied to the ActionCode option that selects it and to a
 * persisted integer code. fromCode and fromOption map a stored code or a chosen option back to a
 * level, and both fall back to degree1 instead of returning null. loadSaved reads the code stored
 * under PrefKey.usbEncoderResolution, and saveCode writes it.
 */
package app.model3;

import app.util2.SourceHelper;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum EncoderResolution {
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
     * Arguments come as width, height, option, then low, high and mid bitrate, so degree0 has
     * width 1080 and height 1920, which makes width the shorter side.
     */
    EncoderResolution(int _code, int _width, int _height, ActionCode _option, int _lowBitrate, int _highBitrate, int _midBitrate) {
        code = _code;

        width = _width;
        height = _height;

        option = _option;

        midBitrate = _midBitrate;
        lowBitrate = _lowBitrate;
        highBitrate = _highBitrate;
    }

    public static EncoderResolution fromCode(int code) {
        for (EncoderResolution level : values()) {
            if (level.getCode() == code) {
                return level;
            }
        }
        return defaultLevel;
    }

    /**
     * Compares options by identity; resolution3, or null, matches nothing and yields degree1.
     */
    public static EncoderResolution fromOption(ActionCode option) {
        for (EncoderResolution level : values()) {
            if (level.getOption() == option) {
                return level;
            }
        }
        return defaultLevel;
    }

    private static final EncoderResolution defaultLevel = degree1;

    public static EncoderResolution loadSaved() {
        return fromCode(loadSavedCode());
    }

    public static int loadSavedCode() {
        return PrefsStore.loadIntForDefault(PrefKey.usbEncoderResolution, defaultLevel.code);
    }

    /**
     * Stores the code unchecked; a code with no level reads back as degree1 through loadSaved.
     */
    public static void saveCode(int code) {
        PrefsStore.saveIntFor(PrefKey.usbEncoderResolution, code);
    }

    public int getCode() {
        return code;
    }

    public ActionCode getOption() {
        return option;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
