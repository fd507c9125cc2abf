/*
 * String keys and values for virtual device options: identifiers for the back and front cameras,
 * an auto-orientation key with its enable and disable values, a camera id key, and a virtual
 * device event name.
 */
package com.huawei.dmsdp.devicevirtualization;

public class Constants {
    public static final String ANDROID_CAMERAID_BACK = "android.cameraid.back";
    public static final String ANDROID_CAMERAID_FRONT = "android.cameraid.front";
    public static final String AUTO_ORIENTATION = "autoOrientation";
    public static final String AUTO_ORIENTATION_DISABLE = "autoOrientationDisable";
    public static final String AUTO_ORIENTATION_ENABLE = "autoOrientationEnable";
    public static final String CAMERA_ID = "cameraId";
    public static final String OBSERVER_VIRTUALDEVICE_EVENT = "subscribe.virtualdevice.event";
}
