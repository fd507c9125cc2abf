/*
 * Single-method callback receiving a MessageType value together with a String.
 */
package app.listener;

import app.net.task.MessageType;

public interface DeviceListener2 {
    void onDeviceEvent(MessageType devId, String reason);
}
