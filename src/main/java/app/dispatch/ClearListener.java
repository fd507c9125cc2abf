package app.dispatch;

/**
 * Receives ListenerRegistry.notifyClear and notifyClearText.
 */
public interface ClearListener {
    void onClear();

    void onClearText(String text);
}
