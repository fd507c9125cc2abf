/*
 * Ties each source kind to a numeric code string and looks up constants by that code.
 */
package app.net.task;

public enum SourceType {
    Unknow("-1"),
    MLP("1001"),
    Source6("1002"),
    VirtualGuide("1003");

    private final String value;

    SourceType(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }

    /**
     * Unknow covers both null and unmatched codes. For example, fromCode("1002") gives Source6,
     * while "42" gives Unknow.
     */
    public static SourceType fromCode(String value) {
        if (value == null) {
            return Unknow;
        }

        for (SourceType type : values()) {
            if (type.getCode().equals(value)) {
                return type;
            }
        }
        return Unknow;
    }
}
