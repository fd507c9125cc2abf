/*
 * Two media kinds named by lowercase text.
 */
package app.audio.type;

public enum MediaKind {
    Audio("audio"),
    Video("video");


    private String value;

    MediaKind(String value) {
        this.value = value;
    }

    /**
     * Accepts "VIDEO" and "video" alike; null or any other text falls back to Audio.
     */
    public static MediaKind fromValue(String value) {
        for (MediaKind vSpt : values()) {
            if (vSpt.getValue().equalsIgnoreCase(value)) {
                return vSpt;
            }
        }

        return MediaKind.Audio;
    }

    public String getValue() {
        return value;
    }
}
