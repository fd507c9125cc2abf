/*
 * Declares two callbacks keyed by a device id string, one for a device found and one for a device
 * lost.
 */
package app.listener;

public interface DeviceListener {
    void onDeviceFound(String deviceId);
    void onDeviceLost(String deviceId);
}
