/*
 * Declares callbacks that take a message string, or a LiveState value.
 */
package app.listener;

import app.config2.LiveState;

public interface UserSessionListener {
    void onTokenExpired(String message);
    void onUserLoaded(LiveState liveState);
}
