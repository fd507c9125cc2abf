package app.device.model;

/**
 * Holds the four config groups and the picture settings (brightness, contrast, hue, saturation as
 * a Margins) by reference, with nothing copied. Each getter returns null until the matching setter
 * has been called.
 */
public class Settings2 {

    private StreamConfig streamConfig;
    private EncoderConfig encoderConfig;
    private OverlayConfig overlayConfig;
    private GeneralConfig generalConfig;
    private Margins textOverlay;


    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public EncoderConfig getEncoderConfig() {
        return encoderConfig;
    }

    public OverlayConfig getOverlayConfig() {
        return overlayConfig;
    }

    public void setStreamConfig(StreamConfig streamConfig) {
        this.streamConfig = streamConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public void setEncoderConfig(EncoderConfig encoderConfig) {
        this.encoderConfig = encoderConfig;
    }

    public void setOverlayConfig(OverlayConfig overlayConfig) {
        this.overlayConfig = overlayConfig;
    }

    public Margins getTextOverlay() {
        return textOverlay;
    }

    public void setTextOverlay(Margins textOverlay) {
        this.textOverlay = textOverlay;
    }
}
