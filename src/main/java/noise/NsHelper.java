package noise;

import java.nio.ByteBuffer;

/**
 * Where the noise suppressor (com.hm.ns.NsUtil, the native nsx library) hands its processed audio:
 * one callback at a time, set by the audio renderer that feeds it. The library delivers through
 * onData.
 */
public class NsHelper {

    public interface NsDataCallback {
        void onData(long handler, ByteBuffer data, int datalen);
    }

    private static volatile NsDataCallback callback;

    public static void setCallback(NsDataCallback cb) {
        callback = cb;
    }

    /** Called with each processed block of the suppressor instance handler. */
    public static void onData(long handler, ByteBuffer data, int datalen) {
        NsDataCallback cb = callback;
        if (cb != null) {
            cb.onData(handler, data, datalen);
        }
    }
}
