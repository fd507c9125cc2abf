// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
package com.huawei.dmsdp.devicevirtualization;

public interface IVirtualDeviceObserver {
    void onDeviceCapabilityStateChange(VirtualDevice device, Capability capability, int ret);

    void onDeviceStateChange(VirtualDevice device, int ret);

    void onDeviceOpened(VirtualDevice device, Capability capability);

    void onDeviceClosed(VirtualDevice device, Capability capability);

    void onDeviceError(VirtualDevice device, Capability capability, int errorCode);
}
