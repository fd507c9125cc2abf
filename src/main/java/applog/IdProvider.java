/*
 * Declares one method that supplies a device id as a string.
 */
package applog;

public interface IdProvider {
    String getDeviceId();
}
