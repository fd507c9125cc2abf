package app.dispatch;

/**
 * Receives ListenerRegistry.notifyValue.
 */
public interface ValueListener {
    void onValue(String value);
}
