package com.hm.settings.service;

/**
 * A settings page that wants to know when the SettingsService it works with has changed (bound
 * again or replaced).
 */
public interface SettingsListener {
    void onSettingsChanged(SettingsService settings);
}
