package app.dispatch;

/**
 * Receives EventDispatcher.notifySnapshot.
 */
public interface SnapshotListener {
    void onSnapshot();
}
