/*
 * Offers six audio bitrates, each with a stored code from 1 to 6, a bitrate equal to its kilo
 * figure times 1024 and a display string resource. The chosen code persists under
 * PrefKey.audioOut. getDefault reads it back and passes it through fromCode, and bit_128k is the
 * fallback both for an unsaved preference and for an unknown code.
 */
package app.model3;

import com.hm.live.R;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum AudioBitrate implements TextProvider {
    bit_64k(1, 64 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_64;
        }
    },
    bit_96k(2, 96 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_96;
        }
    },
    bit_128k(3, 128 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_128;
        }
    },
    bit_160k(4, 160 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_160;
        }
    },
    bit_192k(5, 192 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_192;
        }
    },
    bit_256k(6, 256 * 1024) {
        @Override
        public int getText() {
            return R.string.audio_rate_256;
        }
    };

    /**
     * For example bit_96k holds 96 * 1024 = 98304; getBitrate and getValue both return this.
     */
    final int bitrate;
    final int code;

    public static AudioBitrate getDefault() {
        int code = bit_128k.code;

        // With nothing saved this reads code 3, which fromCode turns into bit_128k.
        int saved = PrefsStore.loadIntForDefault(PrefKey.audioOut, code);
        return AudioBitrate.fromCode(saved);
    }

    public static AudioBitrate fromCode(int code) {
        for(AudioBitrate type : AudioBitrate.values()) {
            if(type.code == code)
                return type;
        }
        // A stale or unknown code, such as 0 or 7, yields bit_128k instead of null.
        return bit_128k;
    }

    public static void saveSelected(AudioBitrate type) {
        PrefsStore.saveIntFor(PrefKey.audioOut, type.code);
    }

    public int getBitrate() {
        return bitrate;
    }

    AudioBitrate(int code, int bitrate) {
        this.bitrate = bitrate;
        this.code = code;
    }

    // The saved choice and its value under the names the director screens use.
    public static AudioBitrate getCurrent() {
        return getDefault();
    }

    public int getValue() {
        return bitrate;
    }
}
