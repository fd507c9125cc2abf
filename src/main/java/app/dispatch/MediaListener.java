package app.dispatch;

/**
 * Receives EventDispatcher.notifyMediaStart and notifyMediaStop.
 */
public interface MediaListener {
    void onMediaStart(String context, String mime);

    void onMediaStop(String context);
}
