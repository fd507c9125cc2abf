package device;

import app.settings.NetworkInterface2;

/**
 * Registered with device.ErrorHandler: told the network interface the device now uses.
 */
public interface DeviceHelper {
    void onNetworkChanged(NetworkInterface2 networkInterface);
}
