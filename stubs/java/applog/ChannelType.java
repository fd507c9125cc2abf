/*
 * Stand-in for the AppLog analytics SDK's channel type (applog.ChannelType), no registry serves it:
 * where the SDK reports to, chosen by AppConfig.setChannelType(int).
 */
package applog;

public enum ChannelType {
    CN(0),
    SG(1),
    VA(2);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The channel with that value; CN for any other value. */
    public static ChannelType fromValue(int value) {
        for (ChannelType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CN;
    }
}
