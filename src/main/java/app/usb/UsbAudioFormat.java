package app.usb;

/**
 * One audio format that a USB audio device offers, read from its descriptors: the streaming
 * interface and alternate setting, the isochronous endpoint, and the sample rate, channel count
 * and bit resolution.
 */
public class UsbAudioFormat {
    public int vendorId;
    public int productId;
    public int interfaceNumber;
    public int altSetting;
    public int endpointAddress;
    public int maxPacketSize;
    public int samplingRate;
    public int channels;
    public int bitResolution;
}
