/*
 * Callbacks that pair a string with either a DeviceInfo2 object or another string.
 */
package app.listener;

import app.device.model.DeviceInfo2;

public interface PairListener3 {
    void onPairObject(String action, DeviceInfo2 data);

    void onPairText(String action, String senderId);


}
