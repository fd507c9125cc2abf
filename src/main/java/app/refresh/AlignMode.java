/*
 * Top, bottom or both mode with a numeric code; fromCode maps a code back and treats any unknown
 * code as BOTH.
 */
package app.refresh;

public enum AlignMode {
    /**
     * 只支持顶部
     */
    TOP(0),
    /**
     * 只支持底部
     */
    BOTTOM(1),
    /**
     * 顶部与底部都支持
     */
    BOTH(2);

    private int code;

    AlignMode(int code) {
        this.code = code;
    }

    public static AlignMode fromCode(int code) {
        for (AlignMode mode : values()) {
            if (mode.code == code) return mode;
        }
        return BOTH;
    }
}
