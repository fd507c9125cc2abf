/*
 * Sensor access for virtual devices, built on VirtualManager; its three methods, for subscribing a
 * listener, unsubscribing it and listing sensors by device id and type, each throw
 * NoExtAPIException with "method not supported."
 */
package com.huawei.dmsdp.devicevirtualization;

import com.huawei.android.util.NoExtAPIException;

import java.util.List;

public class SensorAgent extends VirtualManager {
    public int subscribeSensorDataListener(IVirtualSensorDataListener listener, VirtualSensor sensor) {
        throw new NoExtAPIException("method not supported.");
    }

    public void unSubscribeSensorDataListener(IVirtualSensorDataListener listener) {
        throw new NoExtAPIException("method not supported.");
    }

    public List<VirtualSensor> getSensorList(String deviceId, int type) {
        throw new NoExtAPIException("method not supported.");
    }
}
