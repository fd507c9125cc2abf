/*
 * Two-state open or closed flag with no stored values.
 */
package app.audio.type;

public enum OpenState {
    OPENED,
    CLOSED;
}
