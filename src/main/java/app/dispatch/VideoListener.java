package app.dispatch;

/**
 * Receives EventDispatcher.notifyVideoState and notifyVideoEvent.
 */
public interface VideoListener {
    void onVideoState(String secondary, int state);

    void onVideoEvent(String secondary, int what, String message);
}
