// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
// The base of the kit services that DvKit.getKitService hands out.
package com.huawei.dmsdp.devicevirtualization;

public abstract class VirtualManager {
}
