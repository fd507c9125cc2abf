package danmaku;

/**
 * Kind of a crawled live comment; the key is the value of the "type" field of a comment, the
 * type name is what the live log's CSV writes, the code is what the upload sends.
 */
public enum DanmakuType {
    mix(0, "mix", "mix"),
    chat(1, "chat", "chat"),
    gift(2, "gift", "gift"),
    enter(3, "enter", "enter"),
    status(4, "status", "status");

    private final int code;
    private final String key;
    private final String typeName;

    DanmakuType(int code, String key, String typeName) {
        this.code = code;
        this.key = key;
        this.typeName = typeName;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return key;
    }

    public String getLabel() {
        return key;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The type with that code; mix for any other code. */
    public static DanmakuType fromId(int code) {
        for (DanmakuType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return mix;
    }

    /** The type with that key (any case); mix for any other name. */
    public static DanmakuType fromName(String name) {
        for (DanmakuType type : values()) {
            if (type.key.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return mix;
    }
}
