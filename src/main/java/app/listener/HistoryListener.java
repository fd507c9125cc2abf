package app.listener;

/**
 * Receives FunctionEventDispatcher.notifyTicketCreated and notifyTicketChanged.
 */
public interface HistoryListener {
    void onHistoryCreated(long timestamp, String infoInto);

    void onHistoryChanged(long timestamp, String code, String infoInto);
}
