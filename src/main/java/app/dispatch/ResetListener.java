package app.dispatch;

/**
 * Receives ListenerRegistry.notifyReset and notifyResetText.
 */
public interface ResetListener {
    void onReset();

    void onResetText(String text);
}
