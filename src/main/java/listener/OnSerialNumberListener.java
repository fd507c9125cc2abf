package listener;

/**
 * Told the device's serial number after the server assigned a new one.
 */
public interface OnSerialNumberListener {
    void onSerialNumberChanged(String serial);
}
