package app.dispatch;

/**
 * Receives EventDispatcher.notifyConferenceState and notifyConferenceEvent.
 */
public interface ConferenceEventListener {
    void onConferenceState(String secondary, String state);

    void onConferenceEvent(String secondary, String what, String msg);
}
