package callstate;

/** The state of a conference call (CallSession); a session starts IDLE. */
public enum CallState {
    IDLE
}
