package app.rtmp;

/**
 * Field names of a push address in the server's answer to adding one.
 */
public enum RtmpKey {
    id("rtmpId"),
    rtmp("rtmpUrl");

    private final String value;

    RtmpKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
