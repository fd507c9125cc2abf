// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
package com.huawei.dmsdp.devicevirtualization;

public enum Capability {
    CAMERA, MIC, SPEAKER, DISPLAY, SENSOR, VIBRATE, NOTIFICATION
}
