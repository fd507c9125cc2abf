/*
 * Defines eight theme colours, each a stored integer code plus a colour resource. loadSavedTheme
 * reads the code saved under PrefKey.theme, defaulting to Default's 0, logs it and passes it to
 * fromCode. fromCode returns Theme1 for any input, so the stored choice never changes the result.
 */
package app.model3;

import android.content.SharedPreferences;

import com.hm.live.R;

import app.config2.PrefKey;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public enum ThemeColor {
    Default(0, R.color.theme0),
    Theme1(1, R.color.top_color),
    Theme2(2, R.color.theme2),
    Theme3(3, R.color.theme3),
    Theme4(4, R.color.theme4),
    Theme5(5, R.color.theme5),
    Theme6(6, R.color.theme6),
    Theme7(7, R.color.theme7);

    /**
     * Log tag, the class's canonical name.
     */
    private static final String tag = ThemeColor.class.getCanonicalName();

    private final int code;
    private final int colorRes;

    ThemeColor(int code, int colorRes) {
        this.code = code;
        this.colorRes = colorRes;
    }

    public int getCode() {
        return code;
    }

    public int getColorRes() {
        return colorRes;
    }

    public static ThemeColor fromCode(int code) {
        // The theme is fixed; the given code is ignored
        return Theme1;
    }

    public static ThemeColor loadSavedTheme() {
        SharedPreferences sp = PrefsStore.getPreferences();

        int code = sp.getInt(PrefKey.theme.getKey(), Default.getCode());



        HmLogger.logInfo(tag,"~~~~~~~~~get theme~~~~~~~" + code);

        return fromCode(code);
    }
}
