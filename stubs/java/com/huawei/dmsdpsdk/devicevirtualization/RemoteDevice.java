// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
// A trusted remote device.
package com.huawei.dmsdpsdk.devicevirtualization;

public class RemoteDevice {
    private String deviceId;
    private String deviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
