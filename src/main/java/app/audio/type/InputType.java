/*
 * Enumerates input kinds with decimal string codes, where 15 and 16 are not used, and fromValue
 * maps a code back to its constant.
 */
package app.audio.type;

public enum InputType {
    Camera("1"), //实时本机摄像头
    USB_Device("2"), //USB_Device
    File("3"),  //文件
    Rtp("4"),   //RTP媒体流源
    Rtmp("5"),
    Rtsp("6"),
    Http("7"),
    USB_Camera("8"), //USB摄像头
    USB_Encoder("9"), //USB编码设备
    Sip("10"),
    Screen("11"), //屏幕截屏
    UDT("12"),
    Word("13"),
    Image("14"),
    LocalRtmpService("17"),
    AirPlay("18"),
    LocalMix("19"),
    Conference("20"),
    SUB_HDMI("21"),
    DV_Camera("22"), //DV 摄像头
    USB_Camera2("23"),
    SRTChannel("24"),
    DLNA("25"),
    USB_Camera3("26"), //USB摄像头
    Word_HM("27"),
    BaiduDH("28"),
    USB_Camera4("29"),
    Null("0");

    final String value;

    InputType(String value) {
        this.value = value;
    }

    public static InputType fromValue(String value) {
        // Null, empty or all-blank input returns null before the loop; a padded value such as " 3"
        // is not trimmed for matching, so it also ends with null.
        if (value == null || "".equals(value.trim())) {
            return null;
        }

        for (InputType vSpt : values()) {
            if (vSpt.getValue().equals(value)) {
                return vSpt;
            }
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
