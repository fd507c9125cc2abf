/*
 * Maps network modes to the string codes "0" to "2" and back through fromValue.
 */
package app.settings;

public enum NetworkMode {
    AUTO("0"),
    Data_4G("1"),
    Data_5G("2");

    private String value;

    NetworkMode(String value) {
        this.value = value;
    }

    public static NetworkMode fromValue(String value) {
        for (NetworkMode mode : values()) {
            if (mode.getValue().equals(value)) {
                return mode;
            }
        }
        // Any code outside "0" to "2", null included, falls back to AUTO.
        return AUTO;
    }

    public String getValue() {
        return value;
    }
}
