/*
 * Stand-in for the Plus box's device service (package plus, the vendor library of the Plus
 * hardware build; a device-level library, not served). Only the member the screens call: stop(),
 * called when a director screen shuts down on a Plus build. No device runs here, so there is
 * nothing to stop.
 */
package plus;

public final class PlusService {

    private PlusService() {
    }

    public static void stop() {
    }
}
