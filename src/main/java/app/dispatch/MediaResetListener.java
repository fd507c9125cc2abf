package app.dispatch;

/**
 * Receives EventDispatcher.notifyMediaReset.
 */
public interface MediaResetListener {
    void onMediaReset();
}
