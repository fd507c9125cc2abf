package app.dispatch;

/**
 * Receives ListenerRegistry.notifyPair.
 */
public interface FilterDialogHost {
    void onPair(String m, String mode);
}
