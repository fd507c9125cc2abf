package app.listener;

import app.model.LiveRoomInfo;

/**
 * Session changes report a LiveRoomInfo; errors report only a message string.
 */
public interface SessionListener {
    void onSessionChanged(LiveRoomInfo boxInfo);
    void onSessionError(String msg);
}
