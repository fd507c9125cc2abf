package app.config2;

/**
 * Device-side constants shared by the projection, DLNA and stream-state code.
 */
public class DeviceInfo2 {

    /** A start or stop request for playing or publishing, as sent in the "action" parameter. */
    public enum ActionType {
        start, stop;

        /** The action with this name; null for any other text. */
        public static ActionType fromValue(String value) {
            for (ActionType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
