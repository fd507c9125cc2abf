/*
 * Offers five GOP choices, each with a display string, persisted as an int code under the gop
 * preference. load reads the code and fromCode maps it back, falling back to Mode1. getGopValue
 * supplies the numeric GOP value for the selected mode.
 */
package app.model3;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;
import com.hm.live.R;

public enum GopMode implements TextProvider {
    /**
     * For every mode, code and gopValue are equal (1 to 5), so a saved code is also the GOP value
     * it stands for.
     */
    Mode1(1, 1) {
        @Override
        public int getText() {
            return R.string.show_live_item_gop_1;
        }
    },
    Mode2(2, 2) {
        @Override
        public int getText() {
            return R.string.show_live_item_gop_2;
        }
    },
    Mode3(3, 3) {
        @Override
        public int getText() {
            return R.string.show_live_item_gop_3;
        }
    },
    Mode4(4, 4) {
        @Override
        public int getText() {
            return R.string.show_live_item_gop_4;
        }
    },
    Mode5(5, 5) {
        @Override
        public int getText() {
            return R.string.show_live_item_gop_5;
        }
    };
    final int code;
    final int gopValue;

    /**
     * Shared by load when nothing is saved and by fromCode for unknown codes such as 0 or 6.
     */
    private static GopMode defaultMode() {
        return Mode1;
    }

    public static GopMode load() {
        int code = PrefsStore.loadIntForDefault(PrefKey.gop, defaultMode().code);
        return fromCode(code);
    }

    public static GopMode fromCode(int code) {
        for (GopMode w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return defaultMode();
    }

    /**
     * Stores the mode's code, so the next load returns this same mode.
     */
    public static void save(GopMode watermarkType) {
        PrefsStore.saveIntFor(PrefKey.gop, watermarkType.code);
    }

    public int getGopValue() {
        return gopValue;
    }

    GopMode(int code, int value) {
        this.code = code;
        this.gopValue = value;
    }
}
