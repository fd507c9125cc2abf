/*
 * Two callbacks: one receives a string with a ContentInfo, the other two strings.
 */
package app.listener;

import account.ContentInfo;

public interface SettingsListener {
    void onSettingChanged(String str, ContentInfo contentInfo);

    void onSettingNamed(String str, String str2);
}
