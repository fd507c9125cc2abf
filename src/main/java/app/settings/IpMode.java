/*
 * Maps IP address modes to the string codes "1" and "2" and back.
 */
package app.settings;

public enum IpMode {
    DHCP("1"),
    Static("2");
    private String value;


    IpMode(String value) {
        this.value = value;
    }

    public static IpMode fromValue(String value) {
        for (IpMode ipMode : IpMode.values()) {
            if (ipMode.getValue().equals(value)) {
                return ipMode;
            }
        }
        // Unmatched or null input, e.g. "3", yields DHCP.
        return DHCP;
    }

    public String getValue() {
        return value;
    }
}
