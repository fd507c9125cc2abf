/*
 * Enumerates device and stream source kinds, each keyed by a decimal string, and fromValue maps
 * such a string back to its constant.
 */
package app.audio.type;

public enum DeviceType {
    MobilePhone("1"),
    USB_Device("2"),
    File("3"),
    Rtp("4"),
    Rtmp("5"),
    Rtsp("6"),
    Http("7"),
    Bluetooth("8"),
    Background("9"),
    USB_Encoder("10"),
    Sip("11"),
    HDMI_IN("12"),
    AuidoIn("13"),
    SoundEffect("14"),
    MediaAudio("15"),
    UDT("16"),
    LocalRtmpService("17"),
    AirPlay("18"),
    LocalMix("19"),
    Conference("20"),
    SUB_HDMI("21"),
    ConferenceRemoteStream("22"),
    USBAudio("23"),
    SRTChannel("24"),
    DLNA("25"),
    RemoteSubmixAudio("26"),
    FileAudioOnce("27"),
    BaiduDH("28"),
    Null("0");

    final String value;

    DeviceType(String value) {
        this.value = value;
    }

    /**
     * Uses an exact, case-sensitive match on the code; null or an unknown code such as "29" gives
     * null, while "0" gives the Null constant, not a null reference.
     */
    public static DeviceType fromValue(String value) {
        if (value == null) return null;
        for (DeviceType codec : values()) {
            if (codec.getValue().equals(value)) return codec;
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
