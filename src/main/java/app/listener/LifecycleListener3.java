package app.listener;

/**
 * Receives the conference results of ConferenceListenerRegistry (onStringChanged, onConfigured).
 */
public interface LifecycleListener3 {
    void onStringChanged(String resultCode);

    void onConfigured(String conferenceId, String joinTime, String resultCode);
}
