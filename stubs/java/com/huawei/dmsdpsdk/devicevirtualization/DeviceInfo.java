// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
// The description of this device that it advertises.
package com.huawei.dmsdpsdk.devicevirtualization;

public class DeviceInfo {
    private String deviceName;
    private int deviceType;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
