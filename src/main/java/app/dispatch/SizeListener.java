package app.dispatch;

/**
 * Receives ListenerRegistry.notifySize.
 */
public interface SizeListener {
    void onSize(int maxHeight, int videoHeight, String rtpUrl, boolean codec);
}
