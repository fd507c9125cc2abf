package app.dispatch;

/**
 * Receives ListenerRegistry.notifyFinish.
 */
public interface FinishListener {
    void onFinish();
}
