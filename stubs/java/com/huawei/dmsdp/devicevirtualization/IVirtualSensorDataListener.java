// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
package com.huawei.dmsdp.devicevirtualization;

public interface IVirtualSensorDataListener {
    void onSensorChanged(VirtualSensor sensor, float[] values);
}
