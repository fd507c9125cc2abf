/*
 * ProfileListenerRegistry sends its mode events to implementers through these two callbacks.
 */
package app.listener;

import device.info.DeviceInfo2;

public interface ModeListener {
    void onModeChanged(DeviceInfo2 data);

    void onModeDetails(String key1, String version,String data);
}
