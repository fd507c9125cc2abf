/*
 * Streaming protocols numbered 1 to 4, with fromValue as the reverse lookup.
 */
package app.audio.type;

public enum StreamProtocol {
    Rtmp(1),
    Rtsp(2),
    Rtp(3),
    Mlp(4);


    final int value;

    StreamProtocol(int value) {
        this.value = value;
    }

    /**
     * An unknown number, including 0, falls back to Rtmp.
     */
    public static StreamProtocol fromValue(int value) {
        for (StreamProtocol streamProtocol : StreamProtocol.values()) {
            if (streamProtocol.getValue() == value) return streamProtocol;
        }

        return StreamProtocol.Rtmp;
    }

    public int getValue() {
        return value;
    }
}
