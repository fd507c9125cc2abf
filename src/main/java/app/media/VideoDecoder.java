/*
 * Feeds H.264 data to a MediaCodec decoder and hands each decoded frame to a registered
 * FrameListener, and can also write it to a file. The constructor sets the frame sizes, chooses a
 * YUV 4:2:0 color format (semi-planar when ColorFormats.forMime lists it) and starts the codec, so
 * decode calls can follow at once. release stops the codec and must come last. Both decode
 * overloads lead into decodeFrame, which fills one input buffer and then drains output. The
 * listener runs on the calling thread before the output buffer goes back to the codec.
 */
package app.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import app.base.LiveManager;

/**
 * Wraps one H.264 ("video/avc") MediaCodec decoder. Each decodeFrame call queues at most one input
 * buffer and takes at most one output buffer (past any format or buffers change), so decoded
 * frames can arrive several calls after their input.
 */
public class VideoDecoder {
    private static final String TAG = "ae.e";

    public interface FrameListener {
        void onFrame(ByteBuffer buf, int length, long pts);
    }

    private FrameListener listener;

    private MediaCodec codec;
    /**
     * Planar stays in use when ColorFormats.forMime returns null or lists neither 4:2:0 format.
     */
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    private int width;
    private int height;
    /**
     * Frame counter for input timestamps. It is pre-incremented before each queue.
     */
    private int frameCount = 1;
    private int pendingIndex = -1;
    /**
     * Bytes in one YUV 4:2:0 frame, width × height × 3 / 2. It sizes the copy made when a frame is
     * saved to a file.
     */
    private int frameSize;

    int lumaSize = 0;
    int chromaSize = 0;

    @TargetApi(16)
    public VideoDecoder(int w, int h) throws IOException {
        setSize(w, h);
        // Throws IOException when no video/avc decoder can be created, so a constructed instance
        // always has a codec.
        codec = MediaCodec.createDecoderByType("video/avc"); // 创建解码器

        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", w, h);

        List<Integer> capabilities = com.sn.stream.codec.ColorFormats.forMime("video/avc");
        if (capabilities != null) {
            if (capabilities.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            } else if (capabilities.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
                colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
            }
        }
        Logger2.debug(TAG, "mColorFormat ====== " + colorFormat);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);

        // No output surface is given, so decoded frames arrive in ByteBuffers, which the output
        // loop reads.
        codec.configure(format, null, null, 0);
        codec.start();
    }

    /**
     * Overwrites fileName with the first count bytes of buffer. Write errors are only logged.
     */
    private void saveToFile(byte[] buffer, int count, String fileName) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            outputStream.write(buffer, 0, count);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void setSize(int w, int h) {
        width = w;
        height = h;
        // For 640×480, lumaSize (the Y plane) is 307200, chromaSize is a quarter of that, 76800,
        // and frameSize is 460800.
        lumaSize = w * h;
        frameSize = (w * h * 3) / 2;
        chromaSize = lumaSize / 4;
    }

    @TargetApi(16)
    public void release() {
        // Exceptions from stop or release are logged and ignored. The codec reference is kept, so
        // decodeFrame must not be called after this.
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void decode(byte[] h264, int offset, int length) {
        // A pts of −1 only reaches the listener; queued input timestamps come from frameCount.
        decode(h264, offset, length, -1);
    }

    public void decode(byte[] h264, int offset, int length, long pts) {
        decodeFrame(h264, offset, length, pts, false, null);
    }

    /**
     * 1、创建解码器后，等待 MediaCodec.dequeueInputBuffer 返回（在 Buffer 的 CacheQueue 中），
     * 将数据填充后调用 MediaCodec.queueInputBuffer 将数据放回队尾等待 MediaCodec 解码
     * <p>
     * 2、获到 MediaCodec 解码的数据，通过 MediaCodec.dequeueOutputBuffer 从 Buffer 的 CacheQueue 中获取，
     * 解码完后，调用 MediaCodec.releaseOutputBuffer 将 index 放回队尾，等待填充数据
     */
    @TargetApi(16)
    public void decodeFrame(byte[] h264, int offset, int length, long pts, boolean isSave, String fileName) {
        if (codec == null) {
            return;
        }

        ByteBuffer[] inputBuffers = null;
        ByteBuffer[] outputBuffers = null;

        int inputIndex = -1;//解码器的输入索引
        // dequeueInputBuffer(−1) waits without limit for a free input buffer, so this call can
        // block.
        try {
            inputBuffers = codec.getInputBuffers();//获取解码器的输入缓存inputBuffer队列
            outputBuffers = codec.getOutputBuffers();//获取解码器的输出缓存outputBuffer队列
            //返回一个index，这个index可以从 inputBuffers 中获取有效的buffer 用于对其输入
            inputIndex = codec.dequeueInputBuffer(-1);
        } catch (IllegalStateException e) {
            // On this exception inputIndex stays −1 and no input is queued, but the method still
            // tries to drain output.
            e.printStackTrace();
        }

        // MediaCodec 填充 Input Buffer
        if (inputIndex >= 0 && inputBuffers != null) {
            ByteBuffer inputBuffer = inputBuffers[inputIndex];//填充这个 inputBuffer (硬件缓冲输入池中的)
            // clear resets position and limit, so put writes from index 0 and overwrites data left
            // from an earlier frame.
            inputBuffer.clear();
            inputBuffer.put(h264, offset, length);//将 H264 数据写入输入缓存
            // The queued timestamp ignores pts and counts frames at 25 per second. The first call
            // raises frameCount from 1 to 2, giving 2 × 1000000 / 25 = 80000 µs.
            codec.queueInputBuffer(inputIndex, 0, length, ++frameCount * 1000000L / 25, 0);//将数据重新放回队列
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = -1;
        // Waits at most 10000 µs (10 ms) for a decoded buffer, and again after a format or
        // buffers change, which comes before the output it announces.
        do {
        try {
            //获取 codec 解码后返回的一个index，这个index可以从 outputBuffers 中获取有效的buffer
            outputIndex = codec.dequeueOutputBuffer(info, 10000);
        } catch (IllegalStateException e) {
            // On the first pass an exception leaves outputIndex at −1, which the switch treats as
            // INFO_TRY_AGAIN_LATER, and the loop ends.
            e.printStackTrace();
        }

        /*
         * outputIndex 的值：
         * >=0：表示返回的是从 outputBuffres队列 中获取的 buffer index
         * MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED（值为-3）：outputBuffers 发生改变。需要重新通过 codec.getOutputBuffers() 获取 outputBuffers
         * MediaCodec.INFO_OUTPUT_FORMAT_CHANGED（值为-2）：表示输出数据格式改变
         * MediaCodec.INFO_TRY_AGAIN_LATER（值为-1）：表示超时，没有可用的 outputBuffer
         */
        switch (outputIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                }
                // The refreshed array is the one the next pass of the loop indexes into.
                outputBuffers = codec.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat format = codec.getOutputFormat();
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "INFO_OUTPUT_FORMAT_CHANGED format : " + codec.getOutputFormat());
                }
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "INFO_TRY_AGAIN_LATER");
                }
                break;
            default:
                if (outputIndex >= 0) {
                    try {
                        byte[] mFrameData = new byte[frameSize];
                        // This is the codec's own buffer, not a copy. It is valid only until
                        // releaseOutputBuffer runs in the finally block.
                        ByteBuffer data = outputBuffers[outputIndex];//输出的 buffer
                        if (isSave && fileName != null) {
                            byte[] array = new byte[frameSize];
                            // 写入文件
                            data.position(0);
                            // Copies frameSize bytes from position 0. If the buffer holds fewer,
                            // BufferUnderflowException is caught below and nothing is written.
                            data.get(array, 0, frameSize);
                            saveToFile(array, info.size, fileName);
                        }
                        if (listener != null) {
                            // The listener receives this call's pts, which can belong to a later
                            // input than the frame delivered. It must finish with buf before
                            // returning, because the buffer is released right afterwards.
                            listener.onFrame(data, info.size, pts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // 释放 outputIndex 对应的 buffer
                            codec.releaseOutputBuffer(outputIndex, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
        } while (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED);
    }

    /**
     * Replaces any earlier listener. With null, frames are still decoded and released but
     * delivered to no one.
     */
    public void setListener(FrameListener listener) {
        this.listener = listener;
    }
}
