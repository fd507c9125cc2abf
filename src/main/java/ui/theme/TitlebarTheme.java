/*
 * Holds one lazily created, shared set of title-bar theme values: resource ids for the status-bar,
 * border-line and text colors, plus a darkIcons switch that defaults to true. Each icon getter
 * returns the drawable id with the _333 suffix when darkIcons is true and the plain one otherwise,
 * so changing that one field swaps every icon at once. The fields are package-private and not
 * final, so other code in ui.theme can change them on the shared instance.
 */
package ui.theme;

import app.res.ColorRes;
import app.res.DrawableRes2;

public class TitlebarTheme {
    /**
     * Defaults to false and is only read here, through isLightMode.
     */
    boolean lightMode;
    //状体栏颜色
    int statusBarColor = ColorRes.sys_settings_statusbar_color;
    //边框线颜色
    int titlebarLineColor = ColorRes.sys_settings_titlebarLineColor;
    //字体颜色
    int titlebarTextColor = ColorRes.sys_settings_titlebarTextcolor;
    //状态图标颜色：true（黑色），false（白色）
    boolean darkIcons = true;

    /**
     * Synchronized, so concurrent first calls still create a single instance; later calls return
     * the same object.
     */
    public static synchronized TitlebarTheme getInstance() {
        if (instance == null) instance = new TitlebarTheme();
        return instance;
    }

    static TitlebarTheme instance;

    public int getBackIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_back_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_back;
        }
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getConfigIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_cfg_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_cfg;
        }
    }

    public int getConfirmIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_confirm_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_confirm;
        }
    }

    public int getLeftIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_left_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_left;
        }
    }

    public int getNextIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_next_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_next;
        }

    }

    public int getRefreshIcon() {
        if (isDarkIcons()) {
            return DrawableRes2.sys_settings_titlebar_ic_refresh_333;
        } else {
            return DrawableRes2.sys_settings_titlebar_ic_refresh;
        }
    }

    public int getTitlebarLineColor() {
        return titlebarLineColor;
    }

    public int getTitlebarTextColor() {
        return titlebarTextColor;
    }

    public boolean isLightMode() {
        return lightMode;
    }

    public boolean isDarkIcons() {
        return darkIcons;
    }
}
