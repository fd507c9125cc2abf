package app.dispatch;

/**
 * Receives ListenerRegistry.notifyMessage.
 */
public interface MessageListener {
    void onMessage(String msg);
}
