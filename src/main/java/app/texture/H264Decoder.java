package app.texture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.almenex.api.VIDEO_CODEC_TYPE;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware decoder for an H.264 (or HEVC) elementary stream in Annex B form that renders straight
 * to a surface (a source's render texture). Frames go in with decode/decodeFrame; a change of the
 * decoded size is reported to the format listener.
 */
public class H264Decoder {

    /** Told when the decoder reports a new picture size. */
    public interface FormatChangeListener {
        void onVideoFormatChange(int width, int height);
    }

    /** Told when the decoder reports a new picture size. */
    public interface FormatListener {
        void onFormatChange(int width, int height);
    }

    private static final long TIMEOUT_US = 10000;

    private final MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private final int fps;
    private long frameCount = 0;
    private FormatChangeListener formatChangeListener;
    private FormatListener formatListener;

    public H264Decoder(int codecType, int width, int height, byte[] extra, int extraSize, Surface surface, int fps)
            throws IOException {
        String mime = codecType == VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() ? "video/hevc" : "video/avc";
        this.fps = fps > 0 ? fps : 25;
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        if (extra != null && extraSize > 0) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(extra, 0, extraSize));
        }
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.fps);
        codec = MediaCodec.createDecoderByType(mime);
        codec.configure(format, surface, null, 0);
        codec.start();
    }

    public void setFormatChangeListener(FormatChangeListener listener) {
        this.formatChangeListener = listener;
    }

    public void setFormatListener(FormatListener listener) {
        this.formatListener = listener;
    }

    /** Queues one access unit; a negative timestamp is replaced by one counted from the frame rate. */
    public synchronized void decode(byte[] data, int offset, int length, long ptsUs) {
        if (ptsUs < 0) {
            ptsUs = frameCount * 1000000L / fps;
        }
        frameCount++;
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data, offset, length);
            codec.queueInputBuffer(index, 0, length, ptsUs, 0);
        }
        drain();
    }

    /** Queues one access unit, with the parameter sets in header put in front of it when given. */
    public void decode(byte[] header, byte[] data, int offset, int length, int fps) {
        if (header == null) {
            decode(data, offset, length, -1);
            return;
        }
        byte[] unit = new byte[header.length + length];
        System.arraycopy(header, 0, unit, 0, header.length);
        System.arraycopy(data, offset, unit, header.length, length);
        decode(unit, 0, unit.length, -1);
    }

    public void decodeFrame(byte[] header, byte[] data, int offset, int length, int fps) {
        decode(header, data, offset, length, fps);
    }

    private void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                int width = format.getInteger(MediaFormat.KEY_WIDTH);
                int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                if (formatChangeListener != null) {
                    formatChangeListener.onVideoFormatChange(width, height);
                }
                if (formatListener != null) {
                    formatListener.onFormatChange(width, height);
                }
            } else if (index >= 0) {
                codec.releaseOutputBuffer(index, true);
            } else if (index != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                return;
            }
        }
    }

    public synchronized void release() {
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            // Already stopped or never started.
        }
        codec.release();
    }
}
