package app.dispatch;

/**
 * Receives ListenerRegistry.notifyHdmiRestart.
 */
public interface HdmiListener {
    void onHdmiInSourceRestart(int rv, int statusCode);
}
