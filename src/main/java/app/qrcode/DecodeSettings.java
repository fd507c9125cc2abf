/*
 * Process-wide scan settings, created eagerly as a single instance. The mode starts at 0 and
 * decoding starts enabled. Changes made through CaptureActivityBase are visible to every reader of
 * the instance.
 */
package app.qrcode;

public class DecodeSettings {
    private static DecodeSettings instance = new DecodeSettings();

    public static DecodeSettings getInstance() {
        return instance;
    }

    private DecodeSettings() {
    }

    private int mode = 0;
    private boolean enabled = true;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
