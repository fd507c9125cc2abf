package app.device.model;

/**
 * The general config group of a device's settings. No caller reads a field of it yet; it is held
 * by reference in Settings2 beside the stream, encoder and overlay groups.
 */
public class GeneralConfig {
}
