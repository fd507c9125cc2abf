package app.listener;

/**
 * Receives ListenerRegistry.notifyStart, notifyStop and notifyResume.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onResume();
}
