package app.dispatch;

/**
 * Receives EventDispatcher.notifyShareState and notifyShareChanged.
 */
public interface ShareListener {
    void onShareState(String secondary, boolean state);

    void onShareChanged(String secondary, boolean state);
}
