package recorder;

import android.content.Context;

import app.render.RecordRenderThread;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

/**
 * Plain stand-in (like its base app.render.RecordRenderThread, a renderer that is not rebuilt)
 * for the render thread of sources that hand in YUV frames themselves (the phone camera in
 * preview-callback mode, conference video): it keeps the latest frame the capture feeds and
 * renders nothing; the capture then requests the frame as for any other source.
 */
public class SurfaceRecorder extends RecordRenderThread {

    private final EncoderConfig config;
    private final Object yuvLock = new Object();
    private byte[] yuvFrame;
    private int yuvWidth;
    private int yuvHeight;

    public SurfaceRecorder(Context context, int id, SourceRecord sourceRecord, EncoderConfig config) {
        super(context, id, sourceRecord);
        this.config = config;
    }

    /** Keeps a copy of the width x height YUV 4:2:0 frame as the source's latest picture. */
    public void feedYuvBytes(byte[] data, int width, int height) {
        if (data == null) {
            return;
        }
        synchronized (yuvLock) {
            if (yuvFrame == null || yuvFrame.length != data.length) {
                yuvFrame = new byte[data.length];
            }
            System.arraycopy(data, 0, yuvFrame, 0, data.length);
            yuvWidth = width;
            yuvHeight = height;
        }
    }
}
