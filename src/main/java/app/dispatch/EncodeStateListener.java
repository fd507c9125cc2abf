package app.dispatch;

import app.audio.type.VideoQuality;

/**
 * Receives EventDispatcher.notifyDataReceived.
 */
public interface EncodeStateListener {
    void onDataReceived(String secondary, VideoQuality data);
}
