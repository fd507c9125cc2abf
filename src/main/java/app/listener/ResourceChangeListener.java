/*
 * Declares callbacks that take a LiveSessionInfo, or three separate strings of text.
 */
package app.listener;

import app.liveinfo.LiveSessionInfo;

public interface ResourceChangeListener {
    void onResourceChanged(LiveSessionInfo selectableOption);
    void onResourceMessage(String title, String status, String text);
}
