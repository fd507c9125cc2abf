package app.dispatch;

/**
 * Receives ListenerRegistry.notifyNotice.
 */
public interface NoticeListener {
    void onNotice(String text);
}
