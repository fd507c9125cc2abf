/*
 * Plain holder pairing a USB device id with a display name and the Android UsbDevice object. The
 * id is fixed by the int constructor and stays 0 with the no-argument one.
 */
package app.stream;

import android.hardware.usb.UsbDevice;

public class UsbRecord {
    private int deviceId;
    private String name;

    private UsbDevice device;

    public UsbRecord() {

    }

    public UsbDevice getDevice() {
        return device;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UsbRecord(int deviceId) {
        this.deviceId = deviceId;
    }


}
