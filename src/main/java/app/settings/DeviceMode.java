/*
 * Names two device modes, Common and Virtually, with no data or behaviour attached.
 */
package app.settings;

public enum DeviceMode {
    Common,
    Virtually
}
