/*
 * Callback contract with two methods: one takes two strings, the other a string and a
 * LiveSessionInfo.
 */
package app.listener;

import app.liveinfo.LiveSessionInfo;

public interface AccountListener2 {
    void onAccountChanged(String str, String str2);

    void onAccountUpdated(String str, LiveSessionInfo liveSessionInfo);
}
