package app.dispatch;

/**
 * Receives EventDispatcher.notifyRecordStart and notifyTimeUpdate.
 */
public interface RecordListener {
    void onRecordStart();

    void onTimeUpdate(long time);
}
