/*
 * Source device kinds numbered 0 to 18 in declaration order, each paired with the string resource
 * id that labels it; fromValue turns a stored number back into a kind.
 */
package app.audio.type;

import app.base.StringResourceIds;

public enum SourceType {
    CodecBex(0, StringResourceIds.source_devtype_CodecBex),
    GoPro(1, StringResourceIds.source_devtype_GoPro),
    Rtmp(2, StringResourceIds.source_devtype_Rtmp),
    Mp4(3, StringResourceIds.source_devtype_Mp4),
    Camera(4, StringResourceIds.source_devtype_Camera),
    UsbDev(5, StringResourceIds.source_devtype_UsbDev),
    Wifi(6, StringResourceIds.source_devtype_Wifi),
    Null(7, StringResourceIds.source_devtype_Null),
    Record(8, StringResourceIds.source_devtype_record),
    UsbCamera(9, StringResourceIds.source_devtype_usb_camera),
    Screen(10, StringResourceIds.source_devtype_screen),
    OSMO(11, StringResourceIds.source_devtype_osmo),
    XiaoYi(12, StringResourceIds.source_devtype_xiaoyi),
    PPT(13, StringResourceIds.source_devtype_ppt),
    Image(14, StringResourceIds.source_devtype_image),
    AirPlay(15, StringResourceIds.source_devtype_airplay),
    Drift(16, StringResourceIds.source_devtype_drift),
    Zerotech(17, StringResourceIds.source_devtype_zerotech),
    DLNA(18, StringResourceIds.source_devtype_dlna);


    /**
     * Number matched by fromValue; as declared, it equals ordinal() for every constant.
     */
    private int value;

    private int devType;


    private SourceType(int value, int devType) {
        this.value = value;
        this.devType = devType;
    }

    /**
     * Scans values() for a matching number; anything outside 0 to 18, for example 19, returns
     * Null, the constant numbered 7, never a null reference.
     */
    public static SourceType fromValue(int value) {
        for (SourceType sptype : SourceType.values()) {
            if (sptype.getValue() == value) return sptype;
        }

        return SourceType.Null;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the string resource id passed as the second constructor argument.
     */
    public int getDevType() {
        return devType;
    }
}
