package app.dispatch;

/**
 * Receives ListenerRegistry.notifyDeviceText and notifyDeviceAlt.
 */
public interface DeviceListener {
    void onDeviceText(String msg);

    void onDeviceAlt(String msg);
}
