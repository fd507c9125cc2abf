// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
package com.huawei.dmsdp.devicevirtualization;

public interface IDiscoveryCallback {
    void onFound(VirtualDevice device, int type);

    void onState(int state);
}
