package app.dispatch;

/**
 * Receives ListenerRegistry.notifyDualFlags.
 */
public interface CaptureSink {
    void onDualFlags(boolean on, boolean isSp);
}
