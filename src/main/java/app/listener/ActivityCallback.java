package app.listener;

/**
 * Receives ConnectionManager.notifyEventFired, which SnApplication sends on a configuration change
 * or when the system dialogs are closed.
 */
public interface ActivityCallback {
    void onEventFired();
}
