package app.model;

/**
 * Reads the "state" field of a server zone.
 */
public class ZoneStates {

    public static MlsState parseState(String state) {
        return MlsState.fromValue(state);
    }
}
