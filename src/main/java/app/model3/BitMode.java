/*
 * Maps two rate-control choices, VBR as code 0 and CBR as code 1, to EncoderConfig.BitrateMode
 * values. The choice persists under PrefKey.bitmode.
 */
package app.model3;

import app.adapter.TextItem;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.util3.PrefsStore;

public enum BitMode implements TextItem {
    VBR(0, EncoderConfig.BitrateMode.VBR) {
        @Override
        public String getText() {
            return "VBR";
        }
    },
    CBR(1, EncoderConfig.BitrateMode.CBR) {
        @Override
        public String getText() {
            return "CBR";
        }
    };

    final int code;
    final EncoderConfig.BitrateMode mode;

    /**
     * This is the one place that picks the default; getSelected uses it for an unsaved preference
     * and fromCode uses it for an unmatched code.
     */
    private static BitMode defaultMode() {
        return VBR;
    }

    public static BitMode getSelected() {
        BitMode mode = defaultMode();

        int value = PrefsStore.loadIntForDefault(PrefKey.bitmode, mode.code);

        return BitMode.fromCode(value);
    }

    public static BitMode fromCode(int code) {
        for(BitMode type : BitMode.values()) {
            if(type.code == code)
                return type;
        }
        // For example a stored 2 matches neither code and becomes VBR.
        return defaultMode();
    }

    public static void saveSelected(BitMode type) {
        PrefsStore.saveIntFor(PrefKey.bitmode, type.code);
    }

    public EncoderConfig.BitrateMode getMode() {
        return mode;
    }

    BitMode(int code, EncoderConfig.BitrateMode mode) {
        this.code = code;
        this.mode = mode;
    }
}
