/*
 * Three-character string codes for virtual device types, where "000" means the type is unknown.
 */
package com.huawei.dmsdp.devicevirtualization;

public class DeviceType {
    public static final String DEVICE_TYPE_CAMERA = "008";
    public static final String DEVICE_TYPE_TV = "02E";
    public static final String DEVICE_TYPE_UNKNOWN = "000";
    public static final String DEVICE_TYPE_VOICEBOX = "00A";
}
