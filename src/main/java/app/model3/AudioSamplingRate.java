/*
 * Offers two sampling rates, 48000 and 44100 Hz, stored as codes 0 and 1 under
 * PrefKey.AudioSamplingRate. The fallback for an unsaved preference depends on AppConfig, while
 * fromCode always falls back to 48 kHz.
 */
package app.model3;

import com.hm.live.R;

import app.adapter.TextProvider;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum AudioSamplingRate implements TextProvider {
    hz_48k(0, 48000) {
        @Override
        public int getText() {
            return R.string.audio_sampling_rate_0;
        }
    },
    hz_44_1k(1, 44100) {
        @Override
        public int getText() {
            return R.string.audio_sampling_rate_1;
        }
    };

    final int rate;
    final int code;

    public static AudioSamplingRate getSelected() {
        int code = hz_48k.code;
        // This affects only the unsaved case: a saved code overrides it either way.
        if(AppConfig.isSampleRate44kDefault()) code = hz_44_1k.code;

        int value = PrefsStore.loadIntForDefault(PrefKey.AudioSamplingRate, code);

        return AudioSamplingRate.fromCode(value);
    }

    public static AudioSamplingRate fromCode(int code) {
        for(AudioSamplingRate type : AudioSamplingRate.values()) {
            if(type.code == code)
                return type;
        }
        // An unknown saved code, for example 5, gives hz_48k even when AppConfig makes 44.1 kHz
        // the unsaved default.
        return hz_48k;
    }

    public static void saveSelected(AudioSamplingRate type) {
        PrefsStore.saveIntFor(PrefKey.AudioSamplingRate, type.code);
    }

    public int getRate() {
        return rate;
    }

    AudioSamplingRate(int code, int rate) {
        this.rate = rate;
        this.code = code;
    }

    // The saved choice and its value under the names the director screens use.
    public static AudioSamplingRate getCurrent() {
        return getSelected();
    }

    public int getValue() {
        return getRate();
    }
}
