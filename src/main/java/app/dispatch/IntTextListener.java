package app.dispatch;

/**
 * Receives ListenerRegistry.notifyIntText.
 */
public interface IntTextListener {
    void onIntText(int value, String text);
}
