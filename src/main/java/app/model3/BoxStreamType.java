/*
 * Offers two box stream transports, rtsp as code 0 and http as code 1, each with a string
 * resource. The choice persists under PrefKey.boxStreamType, and rtsp is the fallback for an
 * unsaved preference and for an unrecognized code.
 */
package app.model3;

import com.hm.live.R;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum BoxStreamType implements TextProvider {
    rtsp(0) {
        @Override
        public int getText() {
            return R.string.box_stream_rtsp;
        }
    },
    http(1) {
        @Override
        public int getText() {
            return R.string.box_stream_http;
        }
    };

    /**
     * The stored value is this code, not the ordinal, so reordering the constants leaves saved
     * choices meaning the same thing.
     */
    final int code;

    public static BoxStreamType getSelected() {
        int code = BoxStreamType.rtsp.code;

        int saved = PrefsStore.loadIntForDefault(PrefKey.boxStreamType, code);
        return fromCode(saved);
    }

    public static BoxStreamType fromCode(int code) {
        for(BoxStreamType type : BoxStreamType.values()) {
            if(type.code == code)
                return type;
        }
        return rtsp;
    }

    public static void saveSelected(BoxStreamType type) {
        PrefsStore.saveIntFor(PrefKey.boxStreamType, type.code);
    }

    BoxStreamType(int code) {
        this.code = code;
    }
}
