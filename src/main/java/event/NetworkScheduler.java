package event;

/**
 * Registered with device.ErrorHandler: asked to check for a captive-portal sign-in page (and open
 * it) after the device's network changed.
 */
public interface NetworkScheduler {
    void scheduleBrowserOpen();
}
