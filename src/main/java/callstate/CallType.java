package callstate;

/** The kind of a conference call (CallSession); NONE until it is known. */
public enum CallType {
    NONE
}
