/*
 * Video quality presets with a numeric string code and a resolution label; two lookups turn a code
 * back into a preset.
 */
package app.audio.type;

public enum VideoQuality {

    Default("0", "720p"),
    V_10800P("1", "1080p"),
    V_720P("2", "720p"),
    Fluent("5", "720p");

    final String code;

    final String label;

    VideoQuality(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Null or a code that no preset uses, such as "3", gives V_720P rather than Default.
     */
    public static VideoQuality fromCode(String code) {
        for (VideoQuality vSpt : values()) {
            if (vSpt.getCode().equals(code)) return vSpt;
        }

        return VideoQuality.V_720P;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Narrows to two outcomes: only code "1" gives V_10800P, and every other code, including "0",
     * "5" and null, gives V_720P.
     */
    public static VideoQuality fromCodeHighQuality(String code) {
        if (code != null && code.equals(V_10800P.getCode())) {
            return V_10800P;
        } else {
            return V_720P;
        }
    }
}
