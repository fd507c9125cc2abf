// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
package com.huawei.dmsdp.devicevirtualization;

import com.huawei.android.util.NoExtAPIException;

import java.util.EnumSet;
import java.util.Map;

public class VirtualDeviceManager extends VirtualManager {
    public int subscribe(EnumSet<ObserverEventType> types, IVirtualDeviceObserver observer) {
        throw new NoExtAPIException("method not supported.");
    }

    public int unsubscribe(EnumSet<ObserverEventType> types, IVirtualDeviceObserver observer) {
        throw new NoExtAPIException("method not supported.");
    }

    public int startDiscovery(IDiscoveryCallback callback) {
        throw new NoExtAPIException("method not supported.");
    }

    public int cancelDiscovery(IDiscoveryCallback callback) {
        throw new NoExtAPIException("method not supported.");
    }

    public int enableVirtualDevice(String deviceId, EnumSet<Capability> capabilities, Map<String, Object> params) {
        throw new NoExtAPIException("method not supported.");
    }

    public int disableVirtualDevice(String deviceId, EnumSet<Capability> capabilities) {
        throw new NoExtAPIException("method not supported.");
    }
}
