package app.dispatch;

/**
 * Receives ListenerRegistry.notifyRemoved.
 */
public interface PathListener {
    void onPath(String items);
}
