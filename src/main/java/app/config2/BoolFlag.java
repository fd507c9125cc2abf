package app.config2;

/**
 * A yes/no flag as it travels in bundles and server answers: the texts "true" and "false".
 */
public enum BoolFlag {
    True("true"), False("false");

    private final String value;

    BoolFlag(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
