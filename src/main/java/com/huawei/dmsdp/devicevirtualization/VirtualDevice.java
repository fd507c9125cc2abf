/*
 * Describes one virtual device by id, name, type and capability; every getter, and getData for a
 * given device id, throws NoExtAPIException with the message "method not supported."
 */
package com.huawei.dmsdp.devicevirtualization;

import com.huawei.android.util.NoExtAPIException;

import java.util.EnumSet;

public class VirtualDevice {
    /**
     * Held as an int, while getDeviceCapability declares an EnumSet of Capability as its return
     * type.
     */
    private int deviceCapability;
    private String deviceId;
    private String deviceName;
    private String deviceType;

    public String getDeviceId() {
        throw new NoExtAPIException("method not supported.");
    }

    public String getDeviceName() {
        throw new NoExtAPIException("method not supported.");
    }

    public String getDeviceType() {
        throw new NoExtAPIException("method not supported.");
    }

    public EnumSet<Capability> getDeviceCapability() {
        throw new NoExtAPIException("method not supported.");
    }

    public String getData(String deviceId) {
        throw new NoExtAPIException("method not supported.");
    }
}
