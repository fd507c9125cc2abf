package message;

/**
 * Level of a line the director screens add to their danmu list as a KeyValuePair. The value is the
 * text colour that DamakuAdapter hands to Color.parseColor.
 */
public enum MessageLevel {
    warn("#FFA500");

    private final String value;

    MessageLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
