/*
 * Maps Wi-Fi camera device kinds to a display string and the network name and password stored for
 * that kind.
 */
package app.model3;

import app.audio.type.SourceType;
import com.hm.live.R;

public enum InputType {
    Gopro(R.string.source_wifi_gopro, "", ""),
    Hemiao(R.string.source_wifi_hemiao, "Codec-ap", "12345678");
    private int textRes;
    private String ssid;
    private String password;

    InputType(int textRes, String ssid, String password) {
        this.textRes = textRes;
        this.ssid = ssid;
        this.password = password;
    }

    /**
     * Switches on the imported app.audio.type.SourceType, not this package's SourceType. Only
     * GoPro and CodecBex map to a value; any other type returns null, and a null argument throws
     * NullPointerException at the switch.
     */
    public static InputType fromDeviceType(SourceType type) {
        switch (type) {
            case GoPro:
                return Gopro;
            case CodecBex:
                return Hemiao;
            default:
                return null;
        }
    }

    public int getTextRes() {
        return textRes;
    }
}
