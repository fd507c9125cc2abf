package app.dispatch;

import app.audio.type.ConnectionState;

/**
 * Receives EventDispatcher.notifyQualityChanged.
 */
public interface QualityListener {
    void onQualityChanged(ConnectionState state, String secondary);
}
