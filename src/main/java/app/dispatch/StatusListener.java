package app.dispatch;

/**
 * Both callbacks share ListenerRegistry's statusListeners, reached via notifyStart and
 * notifyStatus.
 */
public interface StatusListener {
    void onStart();
    void onStatus(boolean code, String message);
}
