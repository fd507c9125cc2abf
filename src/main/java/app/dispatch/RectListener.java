package app.dispatch;

/**
 * Receives ListenerRegistry.notifyRect and notifyIndex.
 */
public interface RectListener {
    void onRect(String deviceName, int x, int y, int width, int height);

    void onRectIndex(int count);
}
