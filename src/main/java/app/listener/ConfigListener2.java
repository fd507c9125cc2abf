/*
 * Callback contract with two methods: one takes two strings, the other a string and a
 * UserSettings.
 */
package app.listener;

import app.settings2.UserSettings;

public interface ConfigListener2 {
    void onConfigChanged(String str, String str2);

    void onConfigLoaded(String str, UserSettings userSettings);
}
