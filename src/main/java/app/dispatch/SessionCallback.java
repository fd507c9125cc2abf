package app.dispatch;

/**
 * Receives EventDispatcher.notifyPeerJoined and notifyPeerLeft.
 */
public interface SessionCallback {
    void onPeerJoined(String displayName, String secondary);

    void onPeerLeft(String displayName, String secondary);
}
