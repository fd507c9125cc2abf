package com.hm.live.manager;

import app.util3.PrefsStore;

/**
 * The logo text the live screens show, and whether it scrolls, kept in the app's preferences.
 */
public class LogoTextStore {

    private static final String KEY_TEXT = "sp_logoText";
    private static final String KEY_CHECKED = "sp_logoTextChecked";

    private static final LogoTextStore instance = new LogoTextStore();

    public static LogoTextStore getInstance() {
        return instance;
    }

    public String getLogoText() {
        return PrefsStore.loadStringWithDefault(KEY_TEXT, "");
    }

    public void setLogoText(String text) {
        PrefsStore.saveString(KEY_TEXT, text);
    }

    public boolean isLogoChecked() {
        return PrefsStore.loadBoolean(KEY_CHECKED, false);
    }

    public void setLogoChecked(boolean checked) {
        PrefsStore.saveBoolean(KEY_CHECKED, checked);
    }
}
