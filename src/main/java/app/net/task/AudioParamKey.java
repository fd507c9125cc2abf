/*
 * Names audio parameter keys, and every constant's string returned by getValue is spelled exactly
 * like the constant itself.
 */
package app.net.task;

public enum AudioParamKey {
    bitrate("bitrate"),
    enc_type("enc_type"),
    resample("resample"),
    audio_type("audio_type"),
    audio_gain("audio_gain"),
    onvif_type("onvif_type"),
    sample_check("sample_check");
    private String value;

    AudioParamKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
