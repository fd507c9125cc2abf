/*
 * Playback loop modes keyed by the strings "1" to "3".
 */
package app.audio.type;

public enum LoopMode {
    SingleLoop("1"),
    ListLoop("2"),
    Random("3");

    private String value;

    LoopMode(String value) {
        this.value = value;
    }

    /**
     * Compares ignoring case; null or unknown input, such as "4", yields SingleLoop.
     */
    public static LoopMode fromValue(String value) {
        for (LoopMode vSpt : values()) {
            if (vSpt.getValue().equalsIgnoreCase(value)) {
                return vSpt;
            }
        }

        return LoopMode.SingleLoop;
    }

    public String getValue() {
        return value;
    }
}
