package app.dispatch;

/**
 * Both callbacks share ListenerRegistry's statusListeners, reached via notifyStart and
 * notifyStatus.
 */
public interface StatusListener {
    /** Recording stopped because the disk is nearly full (less than 280 MB left). */
    void onRecordCapacityLow();
    void onStatus(boolean code, String message);
}
