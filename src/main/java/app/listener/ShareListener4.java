/*
 * Both callbacks lead with a Message2.DeviceType, followed by either id, name and ip strings or a
 * WifiItem.
 */
package app.listener;

import app.device.Message2;
import app.device.model.WifiItem;

public interface ShareListener4 {
    void onShareStarted(Message2.DeviceType deviceType, String deviceId, String deviceName, String ip);

    void onShareResult(Message2.DeviceType deviceType, WifiItem item);
}
