package app.dispatch;

/**
 * Receives ListenerRegistry.notifyTextOnly.
 */
public interface TextOnlyListener {
    void onTextOnly(String connectResult);
}
