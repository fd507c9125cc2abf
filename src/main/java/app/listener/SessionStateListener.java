package app.listener;

import app.model.LiveRoomInfo;

/**
 * Ready passes a LiveRoomInfo; closed passes only a message string.
 */
public interface SessionStateListener {
    void onSessionReady(LiveRoomInfo error);
    void onSessionClosed( String defaultMessage);
}
