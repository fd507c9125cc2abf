package app.dispatch;

/**
 * Receives EventDispatcher.notifyDeviceState and notifyDeviceMessage.
 */
public interface DeviceMessageListener {
    void onDeviceState(String secondary, int state);

    void onDeviceMessage(String secondary, int what, String message);
}
