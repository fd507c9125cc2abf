/*
 * Stores the full-screen aspect choice, Keep or Crop, as an int code in preferences under
 * fullScreenType. load reads that code and fromCode turns it back into a constant.
 */
package app.model3;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;
import com.hm.live.R;

public enum AspectRatioType implements TextProvider {
    Keep(0, R.string.aspect_ratio_type_keep),
    Crop(1, R.string.aspect_ratio_type_crop);

    int code;
    int textRes;
    /**
     * Crop is both the value used when nothing has been saved and the result for any code that
     * matches no constant.
     */
    private static final AspectRatioType defaultType = Crop;

    AspectRatioType(int code, int textRes) {
        this.code = code;
        this.textRes = textRes;
    }

    public static AspectRatioType load() {
        int code = PrefsStore.loadIntForDefault(PrefKey.fullScreenType, defaultType.code);
        return fromCode(code);
    }

    /**
     * Linear scan on code; for example, a stored 5 matches neither 0 nor 1 and yields Crop.
     */
    public static AspectRatioType fromCode(int code) {
        for (AspectRatioType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return defaultType;
    }

    public static void save(AspectRatioType type) {
        PrefsStore.saveIntFor(PrefKey.fullScreenType, type.code);
    }

    public int getTextRes() {
        return textRes;
    }

    @Override
    public int getText() {
        return getTextRes();
    }
}
