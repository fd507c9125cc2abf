/*
 * Defines two push directions whose labels come from per-constant getText bodies that TextProvider
 * requires. saveDirection stores the code, 0 or 1, under PrefKey.rtmpPushLiveDir.
 */
package app.model3;

import com.hm.live.R;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum PushDirection implements TextProvider {
    horizontal(0) {
        public int getText() {
            return R.string.live_push_direction_horizontal;
        }
    },

    vertical(1) {
        public int getText() {
            return R.string.live_push_direction_vertical;
        }
    };

    /**
     * The persisted value, set explicitly rather than taken from ordinal().
     */
    final int code;

    public static PushDirection getDefault() {
        return horizontal;
    }

    public static void saveDirection(PushDirection direction) {
        PrefsStore.saveIntFor(PrefKey.rtmpPushLiveDir, direction.code);
    }

    PushDirection(int code) {
        this.code = code;
    }
}
