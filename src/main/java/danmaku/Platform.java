package danmaku;

import com.hm.live.R;

/**
 * Live platform whose comments (danmaku) are crawled and logged; the id is what the live log and
 * the upload send, the text names it in the log's platform column.
 */
public enum Platform {
    unknown(0, "unknown", R.string.danmaku_platform_unknown),
    douyin(1, "douyin", R.string.danmaku_platform_douyin),
    douyu(2, "douyu", R.string.danmaku_platform_douyu),
    bilibili(3, "bilibili", R.string.danmaku_platform_bilibili);

    private final int id;
    private final String key;
    private final int text;

    Platform(int id, String key, int text) {
        this.id = id;
        this.key = key;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /** String resource with the platform's name. */
    public int getText() {
        return text;
    }

    /** The platform with that id; unknown for any other id. */
    public static Platform fromId(int id) {
        for (Platform platform : values()) {
            if (platform.id == id) {
                return platform;
            }
        }
        return unknown;
    }

    /** The platform with that key (any case); unknown for any other name. */
    public static Platform fromName(String name) {
        for (Platform platform : values()) {
            if (platform.key.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return unknown;
    }

    /**
     * Address of the platform's live rooms; the push screen's platform grid puts it in the room
     * address field, where the user completes it with the room number. Empty for unknown.
     */
    public String getUrl() {
        switch (this) {
            case douyin:
                return "https://live.douyin.com/";
            case douyu:
                return "https://www.douyu.com/";
            case bilibili:
                return "https://live.bilibili.com/";
            default:
                return "";
        }
    }

    /** The platforms a room address can be picked for (all but unknown). */
    public static Platform[] all() {
        return new Platform[]{douyin, douyu, bilibili};
    }
}
