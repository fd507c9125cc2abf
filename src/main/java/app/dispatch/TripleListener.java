package app.dispatch;

/**
 * Receives ListenerRegistry.notifyTriple.
 */
public interface TripleListener {
    void onTriple(int clickCountZh, int clickCountEn, String destIp);
}
