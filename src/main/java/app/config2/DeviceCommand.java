package app.config2;

/**
 * State of a device's activity that SetActivityStateTask asks the server to set.
 */
public enum DeviceCommand {
    start,
    pause,
    stop,
    unBindDev,
    nonStart
}
