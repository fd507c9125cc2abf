/*
 * Represents the screen audio choice as an int code persisted under screenVolume. load reads the
 * code and fromCode maps it back, falling back to Mic. isInternalAudio groups the choices that
 * include internal sound.
 */
package app.model3;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;
import com.hm.live.R;

public enum AudioSource implements TextProvider {
    Mic(0, R.string.screen_volume_mic),
    Mic_Internal(1, R.string.screen_volume_mic_in),
    Internal(2, R.string.screen_volume_in),
    Close(3, R.string.screen_volume_close),;
    int code;
    int textRes;
    /**
     * Mic serves as the default both when no preference is stored and when the stored code is
     * unknown.
     */
    public static final AudioSource DEFAULT = Mic;

    AudioSource(int code, int textRes) {
        this.code = code;
        this.textRes = textRes;
    }

    public static AudioSource load() {
        int code = PrefsStore.loadIntForDefault(PrefKey.screenVolume, DEFAULT.code);
        return fromCode(code);
    }

    /**
     * Scans the four constants; a code outside 0–3, such as a stored 7, returns DEFAULT, so the
     * result is never null.
     */
    public static AudioSource fromCode(int code) {
        for (AudioSource w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return DEFAULT;
    }

    public static void save(AudioSource audio) {
        PrefsStore.saveIntFor(PrefKey.screenVolume, audio.getCode());
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getText() {
        return getTextRes();
    }

    public int getTextRes() {
        return textRes;
    }

    /**
     * True only for Internal and Mic_Internal; Mic and Close give false.
     */
    public boolean isInternalAudio() {
        return this == Internal || this == Mic_Internal;
    }
}
