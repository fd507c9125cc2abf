/*
 * Holds the app's colour theme and a style id in a lazily created singleton; the two selector
 * getters return the blue DrawableRes2 variants when the theme is blue and the default ones
 * otherwise.
 */
package app.settings;

import app.res.DrawableRes2;

public class ThemeManager {

    private static ThemeManager instance = null;

    ThemeColor theme = ThemeColor.green;

    public enum ThemeColor {
        green, blue
    }

    private ThemeManager() {}

    /**
     * Synchronized so that concurrent first calls create one instance, whose theme and styleId
     * every caller then shares.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public int getCheckboxSelector() {
        if (theme == ThemeColor.blue) {
            return DrawableRes2.sys_settings_checkbox_selector_blue;
        }
        return DrawableRes2.sys_settings_checkbox_selector;
    }

    public int getMiniCheckboxSelector() {
        if (theme == ThemeColor.blue) {
            return DrawableRes2.sys_settings_checkbox_mini_btn_selector_blue;
        }
        return DrawableRes2.sys_settings_checkbox_mini_btn_selector;
    }

    /**
     * Stored and returned as is; 0 until setStyleId is called.
     */
    int styleId = 0;

    public int getStyleId() {
        return styleId;
    }

    public void setTheme(ThemeColor theme) {
        this.theme = theme;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
