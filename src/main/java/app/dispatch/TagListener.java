package app.dispatch;

/**
 * Receives ListenerRegistry.notifyTag.
 */
public interface TagListener {
    void onTag(String tag);
}
