/*
 * Chooses between the High and Baseline H.264 encoder profiles, persisted as an int code under the
 * H264Profile preference. It also supplies the H.264 label that VideoCodec displays, which is read
 * from the saved profile.
 */
package app.model3;

import app.adapter.TextItem;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.util3.PrefsStore;

public enum H264Profile implements TextItem {
    HP(1, EncoderConfig.H264Profile.High) {
        @Override
        public String getText() {
            // The two labels differ only by the dot: HP shows "H.264" and BP shows "H264".
            return "H.264";
        }
    },
    BP(0, EncoderConfig.H264Profile.Baseline) {
        @Override
        public String getText() {
            return "H264";
        }
    };

    final int code;
    final EncoderConfig.H264Profile profile;


    /**
     * isHighSupported always returns true, so in practice the default is always HP.
     */
    public static H264Profile getDefault() {
        if (isHighSupported()) {
            return HP;
        }
        return BP;
    }

    public static H264Profile load() {
        int code = PrefsStore.loadIntForDefault(PrefKey.H264Profile, getDefault().code);
        return fromCode(code);
    }

    public static H264Profile fromCode(int code) {
        for (H264Profile w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return getDefault();
    }

    /**
     * Reads preferences on every call, so the result reflects the latest save.
     */
    public static boolean isBaseline() {
        return load() == BP;
    }

    public static boolean isHighSupported() {
        return true;
    }

    public static void save(H264Profile profile) {
        PrefsStore.saveIntFor(PrefKey.H264Profile, profile.code);
    }

    /**
     * Passing true stores code 0 (BP); passing false stores code 1 (HP).
     */
    public static void saveBaselineFlag(boolean baseline) {
        save(baseline ? BP : HP);
    }

    public EncoderConfig.H264Profile getProfile() {
        return profile;
    }

    H264Profile(int code, EncoderConfig.H264Profile profile) {
        this.code = code;
        this.profile = profile;
    }
}
