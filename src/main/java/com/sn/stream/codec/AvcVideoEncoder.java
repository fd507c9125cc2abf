/*
 * Wraps an Android MediaCodec as a hardware H.264 or HEVC encoder behind the VideoExtEncoder
 * interface. Callers set size and rates, call InitEncoder to create and configure the codec, then
 * Start. Frames then go in by one of two paths. The copying EncodeFrame(ByteBuffer, ...) converts
 * the YUV layout, queues the frame and drains every ready packet into the caller's buffer. The
 * pair GetInBuffer/EncodeFrame(int, int) fills a codec input buffer directly, and
 * GetOutBuffer(int[]) hands out one codec output buffer per call. Both paths share the frame
 * counter behind presentation times and the cached codec buffer arrays; Stop halts the codec and
 * delete releases it.
 */
package com.sn.stream.codec;

import app.media.Logger2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import app.stream.EncoderConfig;

import app.stream2.StreamManager;

import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoExtEncoder;
import org.almenex.api.VideoType;

import app.dispatch.RateRegistry;

import yuv.Bootstrap;
import yuv.YuvFormat;

import app.base.LiveManager;

public class AvcVideoEncoder extends VideoExtEncoder {
    private static final String LOGTAG = AvcVideoEncoder.class.getName();
    /**
     * Must be set through SetFrameRate before encoding, because computePresentationTime divides by
     * it.
     */
    private int mFramerate;
    private int mBitrate;
    private int mIFrameInterval;
    /**
     * Width and height come from SetSize and must be set before InitEncoder, which sizes the
     * format and buffers from them.
     */
    private int mWidth;
    private int mHeight;
    private MediaCodec mMediaCodec;
    /**
     * Stays planar unless hwInitEncoder finds semi-planar support. It decides both the in-place
     * conversion in checkChangeDataFormat and the value GetEncodedYuvFormat reports.
     */
    private int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    private int framesize = 0;
    private int framesize_4 = 0;
    private byte[] yuvData = null;
    /**
     * Set by GetInBuffer and consumed by EncodeFrame(int, int), so the two must be called in that
     * order.
     */
    private int mInputBufferIndex = -1;
    /**
     * Holds the output buffer lent out by GetOutBuffer(int[]) until the next call to it releases
     * that buffer.
     */
    private int mOutputBufferIndex = -1;
    private ByteBuffer mOutputBuffer = null;
    /**
     * Fetched lazily from the codec on first use, so they are only read after configure.
     */
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private long pts = 0;
    /**
     * Counts queued frames on both input paths and feeds computePresentationTime.
     */
    private long generateIndex = 0;

    /**
     * Waits up to 12 ms for each dequeueOutputBuffer.
     */
    private static final int TIMEOUT_USEC = 12000;

    /**
     * Filled from codec-config packets in hwEncode and prepended to key frames. They stay null
     * until such a packet has been drained.
     */
    private byte[] sps = null;
    private byte[] pps = null;
    /**
     * Built from the output format's csd buffers in GetOutBuffer(int[]) and returned by
     * GetExtradata.
     */
    private ByteBuffer mExtradateByteBuf = null;

    /**
     * Configures encoder
     */
    @TargetApi (16)
    private void hwInitEncoder(int type) {
        framesize = mWidth * mHeight;
        framesize_4 = framesize / 4;
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG,
                    "AvcEncoder width : " + mWidth + "   height " + mHeight);
        }

        // A 4:2:0 frame holds width*height luma bytes plus half that again for chroma; for
        // example, 640x480 needs 460800 bytes.
        yuvData = new byte[framesize * 3 / 2];
        String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        // Prefer semi-planar input when the encoder supports it, else planar.
        List<Integer> colorFormatList = ColorFormats.forMime(
                MediaFormat.MIMETYPE_VIDEO_AVC);
        // With no list, mColorFormat keeps its planar default.
        if (colorFormatList != null) {
            if (colorFormatList.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            } else if (colorFormatList.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
                mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
            }
        }

        if (VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() == type) {
            mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }

        MediaFormat format = MediaFormat.createVideoFormat(mimeType, mWidth,
                mHeight);

        // Set some properties. Failing to specify some of these can cause the
        // MediaCodec configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);

        // Profile and level are set only for H.264, and only when the stream config asks for High;
        // that case uses level 4.1.
        if (VIDEO_CODEC_TYPE.VIDEO_H264.swigValue() == type) {
            EncoderConfig config
                    = StreamManager.getInstance(LiveManager.getAppContext()).getEncodeConfig();
            if (config != null && config.getProfile() != null) {
                if (config.getProfile() == EncoderConfig.H264Profile.High) {
                    format.setInteger(MediaFormat.KEY_PROFILE,
                            MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                    format.setInteger(MediaFormat.KEY_LEVEL,
                            MediaCodecInfo.CodecProfileLevel.AVCLevel41);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.log(LOGTAG,
                                "AvcEncoder KEY_PROFILE = AVCProfileHigh");
                    }
                }
            }
        }
        try {
            // On IOException this assignment is skipped, so on a first init mMediaCodec stays null
            // and InitEncoder returns -1.
            mMediaCodec = MediaCodec.createEncoderByType(mimeType);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mMediaCodec.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * Keeps the last codec-config packet drained by hwEncode.
     */
    public byte[] configbyte;

    @TargetApi (16)
    private int hwEncode(ByteBuffer pbYuv420In, int cbYuvBuf,
                         ByteBuffer pbOut, int cbOutSize) {
        // Copies cbYuvBuf bytes out of the caller's buffer, advancing its position, so the layout
        // conversion runs on the copy.
        byte[] yuv420 = new byte[cbYuvBuf];
        pbYuv420In.get(yuv420);
        checkChangeDataFormat(yuv420);

        int cbWritten = 0;
        try {
            if (inputBuffers == null || outputBuffers == null) {
                inputBuffers = mMediaCodec.getInputBuffers();
                outputBuffers = mMediaCodec.getOutputBuffers();
            }
            // A timeout of -1 blocks until the codec frees an input buffer.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                pts = computePresentationTime(generateIndex);
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(yuv420);
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, cbYuvBuf, pts, 0);
                // The counter advances only when a frame was actually queued.
                generateIndex += 1;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,
                    TIMEOUT_USEC);

            // Drains every packet that is ready. Each one is appended to pbOut after the previous
            // one, and the total length is returned. If nothing is ready within TIMEOUT_USEC, 0 is
            // returned.
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                // Flags are compared with ==, so a packet carrying more than one flag falls
                // through to the later branches. Config packets are kept but not written to pbOut.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    configbyte = new byte[bufferInfo.size];
                    configbyte = outData;

                    // Split the codec config at the second start code into SPS and PPS.
                    for (int i = 4; i < configbyte.length - 4; i++) {
                        if (configbyte[i] == 0x00 && configbyte[i + 1] == 0x00
                                && configbyte[i + 2] == 0x00
                                && configbyte[i + 3] == 0x01) {
                            sps = new byte[i];
                            pps = new byte[configbyte.length - i];

                            System.arraycopy(configbyte, 0, sps, 0, i);
                            System.arraycopy(configbyte, i, pps, 0,
                                    configbyte.length - i);
                            break;
                        }
                    }
                } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                    pbOut.position(cbWritten);
                    pbOut.put(addSpsPpsOutData(outData));
                    cbWritten += outData.length + sps.length + pps.length;
                } else if (outData[4] == 0x65) {
                    pbOut.position(cbWritten);
                    pbOut.put(addSpsPpsOutData(outData));
                    cbWritten += outData.length + sps.length + pps.length;
                } else {
                    // Each packet is written at offset cbWritten, so packets from one drain sit
                    // back to back and the return value is their total length.
                    pbOut.position(cbWritten);
                    pbOut.put(outData);
                    cbWritten += outData.length;
                }
                // The codec buffer goes back only after its bytes were copied into outData.
                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,
                        TIMEOUT_USEC);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cbWritten;
    }

    /**
     * Gives presentation time in microseconds as 132 plus the frame's slot at the frame rate. For
     * example, at 30 fps frame 3 gets 132 + 3000000 / 30 = 100132.
     */
    private long computePresentationTime(long frameIndex) {
        return 132 + frameIndex * 1000000 / mFramerate;
    }

    /**
     * Lays out sps, pps, then the frame. For example, sps 14, pps 8 and a 1000-byte frame give
     * 1022 bytes, with the frame starting at offset 22.
     */
    private byte[] addSpsPpsOutData(byte[] pbOutData) {
        int size = pbOutData.length + sps.length + pps.length;
        byte frameUp[] = new byte[size];
        System.arraycopy(sps, 0, frameUp, 0, sps.length);
        System.arraycopy(pps, 0, frameUp, sps.length, pps.length);
        System.arraycopy(pbOutData, 0, frameUp, pps.length + sps.length,
                pbOutData.length);
        return frameUp;
    }

    /**
     * Converts in place, with no extra buffer, into the layout mColorFormat was configured for.
     * Each branch compares GetEncodedYuvFormat against the codec's color format, and an empty
     * branch leaves input that already matches untouched.
     */
    private void checkChangeDataFormat(byte[] pbInData) {
        if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            if (GetEncodedYuvFormat() == VideoType.kNV12.swigValue()) {
                Bootstrap.convert(YuvFormat.NV12, YuvFormat.I420, pbInData,
                        mWidth, mHeight);
            } else if (GetEncodedYuvFormat() == VideoType.kNV21.swigValue()) {
                Bootstrap.convert(YuvFormat.NV21, YuvFormat.I420, pbInData,
                        mWidth, mHeight);
            } else if (GetEncodedYuvFormat() == VideoType.kI420.swigValue()) {
            }
        } else if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            if (GetEncodedYuvFormat() == VideoType.kI420.swigValue()) {
                Bootstrap.convert(YuvFormat.I420, YuvFormat.NV12,
                        pbInData, mWidth, mHeight);
            } else if (GetEncodedYuvFormat() == VideoType.kNV21.swigValue()) {
                Bootstrap.convert(YuvFormat.NV21, YuvFormat.NV12, pbInData,
                        mWidth, mHeight);
            } else if (GetEncodedYuvFormat() == VideoType.kNV12.swigValue()) {
            }
        }
    }

    @Override
    public synchronized void delete() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "delete");
        }
        // Release also runs after Stop; nulling the field makes EncodeFrame and GetInBuffer return
        // early afterwards.
        try {
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
                System.gc();
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOGTAG, "AvcVideoEncoder release.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if releasing the codec threw, because that exception is caught above.
        RateRegistry.getInstance().notifyPairA(getTag());
    }

    @Override
    @TargetApi (16)
    public int Start() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "Start ");
        }
        if (mMediaCodec != null) {
            try {
                // If start throws, it is retried once after 500 ms. A second failure is only
                // printed, and super.Start is still returned.
                mMediaCodec.start();
            } catch (Exception e) {
                try {
                    Thread.sleep(500);
                    mMediaCodec.start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        return super.Start();
    }

    @Override
    public int Stop() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "Stop ");
        }
        try {
            if (mMediaCodec != null) {
                // Stops without releasing; the codec stays allocated for delete. The frame counter
                // and cached buffer arrays are not reset.
                mMediaCodec.stop();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.Stop();
    }

    @Override
    public int InitEncoder(int iCodectype) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "InitEncoder : " + iCodectype);
        }
        int result = -1;

        // Any other codec type returns -1 without creating a codec.
        if (VIDEO_CODEC_TYPE.VIDEO_H264.swigValue() == iCodectype
                || VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() == iCodectype) {
            hwInitEncoder(iCodectype);
            result = mMediaCodec != null ? 0 : -1;
        }
        return result;
    }

    @Override
    public boolean IsHWCodec() {
        return true;
    }

    @Override
    public int GetEncodedYuvFormat() {
        // Reports I420 for a planar codec and NV12 for a semi-planar one. NV12 is also the
        // fallback for any other color format.
        VideoType videoType = VideoType.kNV12;
        int videoFormat = videoType.swigValue();
        if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar == mColorFormat) {
            videoFormat = VideoType.kI420.swigValue();
        } else if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar == mColorFormat) {
            videoFormat = VideoType.kNV12.swigValue();
        }
        return videoFormat;
    }

    @Override
    public int SetSize(int iWidth, int iHeight) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "SetSize width : " + iWidth
                    + "  height : " + iHeight);
        }
        mWidth = iWidth;
        mHeight = iHeight;
        return 0;
    }

    @Override
    public int SetFrameRate(int iFameRate, int kbits, int iIFrameInterval) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "SetFrameRate fps : " + iFameRate + "  kbits : "
                    + kbits + "  intraPeriod : " + iIFrameInterval);
        }
        mFramerate = iFameRate;
        // Converts kilobits to bits per second using 1024; for example, 2000 gives 2048000. The
        // intra period goes to KEY_I_FRAME_INTERVAL, which MediaFormat reads as seconds.
        mBitrate = kbits * 1024;
        mIFrameInterval = iIFrameInterval;
        return 0;
    }

    @Override
    public int FastPictureUpdate() {
        return super.FastPictureUpdate();
    }

    @Override
    @TargetApi (16)
    public ByteBuffer GetInBuffer() {
        if (mMediaCodec == null) {
            return null;
        }
        // Caches the arrays here too, so a later hwEncode call finds them ready.
        if (inputBuffers == null || outputBuffers == null) {
            inputBuffers = mMediaCodec.getInputBuffers();
            outputBuffers = mMediaCodec.getOutputBuffers();
        }
        // Blocks until an input buffer is free. The index is kept for the EncodeFrame(int, int)
        // call that queues the filled buffer.
        mInputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
        if (mInputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(mInputBufferIndex);
            inputBuffer.clear();
            return inputBuffer;
        }
        return null;
    }

    @Override
    public ByteBuffer GetExtradata(int[] size) {
        // When no extradata exists yet, size[0] is left as the caller passed it and null is
        // returned.
        if (null != mExtradateByteBuf) {
            size[0] = mExtradateByteBuf.capacity();
            // Rewinds because building the buffer left its position at the end.
            mExtradateByteBuf.position(0);
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOGTAG, "GetExtradata size : " + size[0]);
        }
        return mExtradateByteBuf;
    }

    @Override
    public ByteBuffer GetOutBuffer() {
        // Returns the buffer from the last GetOutBuffer(int[]) call; hwEncode never sets it.
        return mOutputBuffer;
    }

    @Override
    @TargetApi (16)
    public int EncodeFrame(int iInSize, int iLinesize) {
        int result = 0;
        try {
            pts = computePresentationTime(generateIndex);
            // Queues the buffer handed out by the last GetInBuffer; the result is 0 whether or not
            // this succeeds.
            mMediaCodec.queueInputBuffer(mInputBufferIndex, 0, iInSize, pts, 0);
            generateIndex += 1;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    @Override
    public int EncodeFrame(ByteBuffer pbYuv420, int cbYuvBuf,
                           ByteBuffer pbOut, int cbOutSize) {
        // Empty or missing input writes nothing and returns 0 without touching the codec.
        if (pbYuv420 == null || cbYuvBuf <= 0) {
            return 0;
        }
        int cbWriteLen = 0;
        if (mMediaCodec == null) {
            return cbWriteLen;
        } else {
            return hwEncode(pbYuv420, cbYuvBuf, pbOut, cbOutSize);
        }
    }

    @Override
    @TargetApi (16)
    public ByteBuffer GetOutBuffer(int[] size) {
        // Releasing the previous buffer first means a buffer returned earlier is invalid once this
        // is called again.
        if (mOutputBufferIndex >= 0) {
            mMediaCodec.releaseOutputBuffer(mOutputBufferIndex, false);
        }
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            mOutputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (mOutputBufferIndex >= 0) {
                mOutputBuffer = mMediaCodec.getOutputBuffer(mOutputBufferIndex);
                size[0] = bufferInfo.size;
            } else if (mOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(LOGTAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                MediaFormat format = mMediaCodec.getOutputFormat(); // API >= 16
                ByteBuffer mByteBuf = format.getByteBuffer("csd-0");
                ByteBuffer csd1Buf = format.containsKey("csd-1") ? format.getByteBuffer("csd-1") : null;
                int capacity = mByteBuf.capacity();
                int csd1Size = csd1Buf != null ? csd1Buf.capacity() : 0;
                mByteBuf.position(0);
                byte[] csd0header = new byte[capacity];
                mByteBuf.get(csd0header);
                this.mExtradateByteBuf = ByteBuffer.allocateDirect(capacity + csd1Size);
                this.mExtradateByteBuf.put(csd0header);
                if (csd1Buf != null) {
                    csd1Buf.position(0);
                    byte[] csd1header = new byte[csd1Size];
                    csd1Buf.get(csd1header);
                    this.mExtradateByteBuf.put(csd1header);
                }
                Log.d(LOGTAG, "encoder output format changed: " + format + ",   mExtradateByteBuf=" + this.mExtradateByteBuf);
                mOutputBuffer = null;
                size[0] = 0;
            } else {
                mOutputBuffer = null;
                size[0] = 0;
            }
        } catch (Throwable t) {
            // On failure, size[0] may keep the caller's value, and the previous mOutputBuffer is
            // returned.
            t.printStackTrace();
        }
        return mOutputBuffer;
    }

    @Override
    public Object GetJniObject() {
        // Hands the native layer this same instance.
        return this;
    }

}
