/*
 * Declares callbacks that take two strings, or a key with UserSettings.
 */
package app.listener;

import app.settings2.UserSettings;

public interface RecordListener2 {
    void onRecordSaved(String account, String data);
    void onRecordLoaded(String key, UserSettings settings);
}
