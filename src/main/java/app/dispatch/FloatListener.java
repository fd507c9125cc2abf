package app.dispatch;

/**
 * Receives ListenerRegistry.broadcastFlag, notifyFloat and notifyPairText.
 */
public interface FloatListener {
    void onFlag(String code, boolean mode);

    void onFloat(String event, float time, int stats);

    void onPairText(String text, String show);
}
