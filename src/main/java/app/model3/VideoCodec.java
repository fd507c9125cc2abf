/*
 * Selects H.264 or H.265 encoding, mapping each to an ActionCode and an EncoderConfig.CodecType,
 * persisted as an int code under H265Type. load, fromCode, fromCodec and fromMode all fall back to
 * H264. The H.264 label is not fixed: it is read from the saved H264Profile, so it shows "H.264"
 * for High and "H264" for Baseline.
 */
package app.model3;

import app.adapter.TextItem;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.util3.PrefsStore;

public enum VideoCodec implements TextItem {
    H264(0, ActionCode.h264, EncoderConfig.CodecType.H264) {
        @Override
        public String getText() {
            // Reads the H264Profile preference on every call, so the label follows the latest
            // profile save.
            return H264Profile.load().getText();
        }
    },
    H265(1, ActionCode.h265, EncoderConfig.CodecType.HEVC) {
        @Override
        public String getText() {
            return "H.265";
        }
    };
    int code;
    EncoderConfig.CodecType codec;
    ActionCode mode;

    public static VideoCodec load() {
        // Despite its name, the H265Type key stores 0 for H264 and 1 for H265.
        int code = PrefsStore.loadIntForDefault(PrefKey.H265Type, H264.code);
        return fromCode(code);
    }

    public static VideoCodec fromCode(int code) {
        for (VideoCodec v : values()) {
            if (v.code == code) {
                return v;
            }
        }
        return H264;
    }

    /**
     * Matches by reference on the codec type; an unmatched or null value yields H264.
     */
    public static VideoCodec fromCodec(EncoderConfig.CodecType codec) {
        for (VideoCodec v : values()) {
            if (v.codec == codec) {
                return v;
            }
        }
        return H264;
    }

    public static VideoCodec fromMode(ActionCode mode) {
        for (VideoCodec w : values()) {
            if (w.mode == mode) {
                return w;
            }
        }
        return H264;
    }

    public static void save(VideoCodec type) {
        PrefsStore.saveIntFor(PrefKey.H265Type, type.code);
    }

    public EncoderConfig.CodecType getCodec() {
        return codec;
    }

    public ActionCode getMode() {
        return mode;
    }

    /**
     * Gives the same result as getText for both constants; H265 returns at once without reading
     * preferences.
     */
    public String getDisplayName() {
        if (this == H265) {
            return "H.265";
        }
        return H264Profile.load().getText();
    }

    /**
     * The parameter order is mode then codec; the fields are assigned by name.
     */
    VideoCodec(int code, ActionCode mode, EncoderConfig.CodecType codec) {
        this.code = code;
        this.codec = codec;
        this.mode = mode;
    }

    /**
     * An alias for load, so every call reads preferences again.
     */
    public static VideoCodec getCurrent() {
        return load();
    }

    public static void setCurrent(VideoCodec type) {
        save(type);
    }

    /** The encoder codec type (the name the director screens use). */
    public EncoderConfig.CodecType getValue() {
        return getCodec();
    }

    /**
     * Returns the display label from getText, which differs from the enum's built-in name(); for
     * example, H264 with the Baseline profile gives "H264" here.
     */
    public String getName() {
        return getText();
    }
}
