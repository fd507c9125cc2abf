/*
 * DeviceRegistry fans capability events out to every registered implementer through these
 * callbacks. Each one receives the VirtualDevice and the Capability, and one also gets a string
 * value.
 */
package app.listener;

import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

public interface DeviceCapabilityListener {
    void onCapabilityAdded(VirtualDevice device, Capability capability);
    void onCapabilityValue(VirtualDevice device, Capability capability,String value);
    void onCapabilityRemoved(VirtualDevice device, Capability capability);
}
