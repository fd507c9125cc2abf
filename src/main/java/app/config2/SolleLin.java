package app.config2;

import com.hm.live.R;

/**
 * The state of an MLP (multi-link) connection as the device reports it by name.
 */
public enum SolleLin {
    Unknown(R.string.mlp_state_unknown),
    Active(R.string.mlp_state_active),
    Inactive(R.string.mlp_state_inactive),
    Disable(R.string.mlp_state_disable),
    Error(R.string.mlp_state_error);

    private final int labelRes;

    SolleLin(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /** The state with this name, ignoring case; Unknown for null or any other name. */
    public static SolleLin fromName(String name) {
        for (SolleLin s : values()) {
            if (s.name().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return Unknown;
    }
}
