package app.dispatch;

/**
 * Receives ListenerRegistry.notifyReady.
 */
public interface ReadyListener {
    void onReady();
}
