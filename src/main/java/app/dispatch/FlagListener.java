package app.dispatch;

/**
 * Receives ListenerRegistry.notifyFlags.
 */
public interface FlagListener {
    void onFlags(boolean on, boolean isSp);
}
