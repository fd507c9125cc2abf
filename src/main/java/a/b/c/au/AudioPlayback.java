package a.b.c.au;

/**
 * The Java side of the USB audio driver (libusbaudio) that UsbAudio runs: the driver reports the
 * stream's format and hands every block of raw PCM it reads from the device to the callback set
 * here (one at a time, the UsbAudioCapture that is open).
 */
public class AudioPlayback {

    public interface UsbAudioCallback {
        void usbAudioParms(int samplingRate, int channels, int bitResolution);

        void usbAudioRawCallback(byte[] data, int len);
    }

    private static volatile UsbAudioCallback callback;

    /** Prepares the callback side; the libraries themselves are loaded by UsbAudio. */
    public static void setup() {
        callback = null;
    }

    public static void setUsbAudioCallback(UsbAudioCallback cb) {
        callback = cb;
    }

    /** Called by the driver when the device's format is known. */
    public static void onParams(int samplingRate, int channels, int bitResolution) {
        UsbAudioCallback cb = callback;
        if (cb != null) {
            cb.usbAudioParms(samplingRate, channels, bitResolution);
        }
    }

    /** Called by the driver with each block of PCM read from the device. */
    public static void onRawData(byte[] data, int len) {
        UsbAudioCallback cb = callback;
        if (cb != null) {
            cb.usbAudioRawCallback(data, len);
        }
    }
}
