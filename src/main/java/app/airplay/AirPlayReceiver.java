package app.airplay;

import android.content.Context;
import android.os.Build;

/**
 * The AirPlay receiver the AirPlay source (app.camera.AirplaySession) listens to: starting it
 * starts the native media render (AirPlayNative) under the device's model name; the native
 * library delivers the mirrored stream through the static on* methods, which pass it to the one
 * callback set (the open source).
 */
public class AirPlayReceiver {

    public interface Callback {
        void onPause2();

        void onAudioInit(int bits, int channels, int samplerate, int isaudio);

        void onAudioData(byte[] data, double timestamp, int len);

        void onVideoOpen(byte[] spsData, double timestamp, int cid, int width, int height);

        void onVideoData(byte[] data, double timestamp, int cid);
    }

    private static AirPlayReceiver instance;
    private static volatile Callback callback;

    private final Context context;
    private boolean running;

    private AirPlayReceiver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AirPlayReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new AirPlayReceiver(context);
        }
        return instance;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    /** Starts the native receiver once; later calls while it runs do nothing. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = AirPlayNative.startMediaRender_Java(context, Build.MODEL) == 0;
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        AirPlayNative.stopMediaRender();
    }

    public static void onPause2() {
        Callback cb = callback;
        if (cb != null) {
            cb.onPause2();
        }
    }

    public static void onAudioInit(int bits, int channels, int samplerate, int isaudio) {
        Callback cb = callback;
        if (cb != null) {
            cb.onAudioInit(bits, channels, samplerate, isaudio);
        }
    }

    public static void onAudioData(byte[] data, double timestamp, int len) {
        Callback cb = callback;
        if (cb != null) {
            cb.onAudioData(data, timestamp, len);
        }
    }

    public static void onVideoOpen(byte[] spsData, double timestamp, int cid, int width, int height) {
        Callback cb = callback;
        if (cb != null) {
            cb.onVideoOpen(spsData, timestamp, cid, width, height);
        }
    }

    public static void onVideoData(byte[] data, double timestamp, int cid) {
        Callback cb = callback;
        if (cb != null) {
            cb.onVideoData(data, timestamp, cid);
        }
    }
}
