package app.listener;

/**
 * Receives ConnectionManager.notifyEventFired, which SnApplication sends on a configuration change
 * or when the system dialogs are closed.
 */
public interface ActivityCallback {
    /** Floating views that handle it as onConfigChanged get it there. */
    default void onEventFired() {
        onConfigChanged();
    }

    default void onConfigChanged() {
    }
}
