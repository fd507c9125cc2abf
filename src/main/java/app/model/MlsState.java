package app.model;

/**
 * Load of a relay server or zone as the server reports it ("state").
 */
public enum MlsState {
    idle("idle"),
    generally("generally"),
    busy("busy"),
    Unavailable("unavailable");

    private final String value;

    MlsState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The state with that value (any case); Unavailable for null or any other value. */
    public static MlsState fromValue(String value) {
        for (MlsState state : values()) {
            if (state.value.equalsIgnoreCase(value)) {
                return state;
            }
        }
        return Unavailable;
    }
}
