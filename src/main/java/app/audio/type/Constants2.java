/*
 * Fixes device-dependent settings once, when the class first loads, from the product version and
 * LiveManager queries.
 */
package app.audio.type;

import app.base.LiveManager;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.stream.Version;

public class Constants2 {

    public static final boolean uvcCameraSupported;

    public static final int qualityLevel;

    public static final boolean commonVersion;

    static {
        Version ver = new Version(DeviceInfo2.getProductVersion());

        uvcCameraSupported = false;
        if (LiveManager.isDebugEnabled())
            Logger2.log("Constants", "isSupportUVCCamera : false dev version : " + ver);

        // Picks 15 when isGrandvNewFamily holds, else 10 for isV88Family, else 8; the first check
        // that holds wins.
        qualityLevel = LiveManager.isGrandvNewFamily() ? 15 : LiveManager.isV88Family() ? 10 : 8;

        commonVersion = LiveManager.getDeviceModel() == DeviceModel.common;
    }
}
