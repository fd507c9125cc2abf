/*
 * Tags each device kind with a fixed numeric code string returned by getValue; unlike SourceType,
 * there is no lookup from a code back to a constant.
 */
package app.net.task;

public enum DeviceType {
    usbdevice("10001"),
    nativeLogo("20001"),
    pcLive("20002"),
    appLive("20003"),
    usbCameraLogo("20006"),
    usbCamera("20007"),
    vssLogo("20008"),
    hmMLPService("20009"),
    hmMLPRtmpSup3("20011"),
    confSup2("20013"),
    confSup3("20014"),
    dlnaCastScreen("20016"),
    moreUSBCamera("20017");

    private String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
