package app.dispatch;

/**
 * Receives ListenerRegistry.notifyPath.
 */
public interface StringListener {
    void onString(String alias);
}
