/*
 * Pairs each parameter constant with the fixed string key that getValue returns; for example, Zoom
 * gives "dzoom".
 */
package app.stream3;

public enum ParamKey {
    Zoom("dzoom"),
    Exposure("exposure"),
    Bitrate("stream_bitrate"),
    Filter("filter"),
    Led("led"),
    Resolution("stream_res"),
;

    final String value;

    ParamKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
