package a.b.c.au;

public class UsbAudio {

    public UsbAudio() {
    }

    public native boolean setup(final int samplerate, final int channels, final int bitdepth, final int serverport, final int controlport,
                                final String hostname, final int vendorId, final int productId, final int interfaceNumber);
    public native boolean stop();
    public native void loop();
    public native int measure();
    public native void close();

    static {
        // Both libraries load once, at class initialisation, in this order; a failure makes the
        // class unusable.
        System.loadLibrary("usb1.0");
        System.loadLibrary("usbaudio");
    }
}
