package app.dispatch;

/**
 * Receives EventDispatcher.notifyDataChannelOpen and notifyDataChannelClose.
 */
public interface DataChannelListener {
    void onDataChannelOpen(String secondary, String label);

    void onDataChannelClose(String secondary);
}
