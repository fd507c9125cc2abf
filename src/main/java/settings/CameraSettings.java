package settings;

/**
 * Picture settings of one video source (brightness, contrast, saturation and hue, as the video
 * settings dialog's seek bars give them), saved per source and handed to the renderer.
 */
public class CameraSettings {

    private int brightness;
    private int contrast;
    private int saturation;
    private int hue;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }
}
