package app.dispatch;

/**
 * Receives ListenerRegistry.notifyAction.
 */
public interface ActionListener {
    void onAction(String action);
}
