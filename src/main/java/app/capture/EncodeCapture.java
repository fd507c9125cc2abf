/*
 * Feeds already-encoded H.264 or HEVC video from a render-side recorder into an AV session
 * capture. The constructor creates the session capture and sets its codec from the source record's
 * encode config. It then finds a recorder by the source tag, first in RenderManager and otherwise
 * in SurfaceManager, and pushes codec extradata once if the recorder has it. startCapture makes
 * this object the recorder's encode callback, so encoded frames arrive in onEncodedFrame, which
 * packs SPS, PPS and payload into one direct buffer for the session. A positive attach count
 * blocks stopCapture and release, and release deletes the capture and restarts the chosen
 * manager's fps timer.
 */
package app.capture;

import app.base.LiveManager;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.media.Logger2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.dispatch.IndexRegistry;
import app.dispatch.ListenerRegistry;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

public class EncodeCapture extends VideoCapture {

    private static final String TAG = "sd.h";
    private int captureId = -1;
    /**
     * Only a value above zero matters: it makes stopCapture and release return early, keeping the
     * capture alive for attached ports.
     */
    private int attachCount = 0;
    private int frameRate = 25;

    private RecordRenderThread recorder;
    private RenderManager encoder2 = null;
    private SurfaceManager fallbackEncoder = null;
    /**
     * Direct buffer reused for every frame and allocated lazily on the first frame; its position
     * is reset to zero before each fill and again before sending.
     */
    private ByteBuffer fb2 = null;
    /**
     * Set once extradata has been handed to the session; clearExtradataFlag resets it so the next
     * frame carrying SPS and PPS sends it again.
     */
    private boolean extradataSent2 = false;
    private EncoderConfig config3;

    public EncodeCapture(Context context, SourceRecord deviceInfo, AVSession session, EncoderConfig config) {
        super(context, deviceInfo, session, config);

        this.config3 = config;
        frameRate = config.getFrameRateMin();
        // The source's width and height are stored through setRotation and setAudioId, then read
        // back as the dimensions given to VideoCaptureSetCodec and as the frame buffer size
        // factors.
        setRotation(deviceInfo.getWidth());
        setAudioId(deviceInfo.getHeight());

        captureId = this.session.VideoCaptuerCreate("vi_gl_encode_capture", MEDIA_TYPE.MEDIA_ENCODED_VIDEO.swigValue());

        SourceRecord.EncodeConfig encodeConfig = deviceInfo.getEncodeConfig();
        // H.264 is the default; only an HEVC codec in the source's encode config switches it.
        int codec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        if (encodeConfig.getCodec() == EncoderConfig.CodecType.HEVC) {
            codec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }
        this.session.VideoCaptureSetCodec(captureId, codec, encodeConfig.getFrameRate(),
                getRotation(), getAudioId(), VideoType.kNV12.swigValue());

        encoder2 = RenderManager.getInstance(this.context, config3);
        recorder = encoder2.findSubRenderer(deviceInfo.getTag());
        // No matching GL sub renderer: use the surface manager instead
        if (recorder == null) {
            // Clearing encoder2 keeps release from restarting the RenderManager fps timer when the
            // SurfaceManager recorder is in use.
            encoder2 = null;
            fallbackEncoder = SurfaceManager.getInstance(this.context, config3);
            recorder = fallbackEncoder.getSubSurfaceBySource(deviceInfo.getTag());
        }
        // Sends extradata now if the recorder already holds it; otherwise it goes out later from
        // onEncodedFrame when a frame carries SPS and PPS.
        sendExtradata();
    }

    private void sendExtradata() {
        if (!extradataSent2 && recorder != null && recorder.getExtradata() != null) {
            extradataSent2 = true;
            byte[] extradata = recorder.getExtradata();
            session.VideoCaptureSetExtradata(captureId, extradata, extradata.length);
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "VideoCaptureSetExtradata extradata = " + extradata + ", size=" + extradata.length);
            }
        }
    }

    @Override
    public int getCameraId() {
        return -1;
    }

    @Override
    public void onIndexE(int size) {
    }

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void onData(byte[] extradata, int size) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "VideoCaptureSetExtradata11 extradata = " + extradata + ", size=" + size);
        }
        if (extradata == null) {
            return;
        }
        session.VideoCaptureSetExtradata(captureId, extradata, size);
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startCapture ");
        }
        // A repeat start only leaves pause; the callback and session start are not repeated.
        if (started) {
            paused = false;
            return;
        }

        // Without a recorder the capture never becomes started, so onEncodedFrame drops every
        // frame.
        if (recorder == null) {
            return;
        }

        started = true;
        paused = false;
        // The callback is installed before startRecord so frames produced right after the start
        // reach onEncodedFrame.
        recorder.setEncodeCallback(this);

        if (captureId != -1) {
            session.VideoCaptureStart(captureId);
        }
        recorder.startRecord();
    }

    @Override
    public void incrementAttachPort() {
        attachCount++;
    }

    @Override
    public void resetAttachPort() {
        attachCount = 0;
    }

    @Override
    public int getCaptureHandle() {
        return captureId;
    }

    @Override
    public void decrementAttachPort() {
        attachCount--;
    }

    @Override
    public void clearExtradataFlag() {
        extradataSent2 = false;
    }

    @Override
    public void onIndexL(int size) {
    }

    @Override
    public InputType getDevice() {
        if (sourceRecord != null) {
            return sourceRecord.getVideoSource();
        }
        return null;
    }

    @Override
    public void release() {
        // If ports are still attached, stopCapture returns early and so does the rest of release,
        // leaving the session capture and manager timers untouched.
        super.release();
        stopCapture();
        if (attachCount > 0) {
            Logger2.debug(TAG, "release = " + attachCount);
            return;
        }
        if (captureId != -1) {
            session.VideoCaptuerDelete(captureId);
            captureId = -1;
        }

        // Each manager reference is cleared after its fps timer restarts at the configured minimum
        // rate, so a second release skips this step.
        IndexRegistry.getInstance().unregister(this);
        if (encoder2 != null && config3 != null) {
            encoder2.startFps(config3.getFrameRateMin());
            encoder2 = null;
        }
        if (fallbackEncoder != null && config3 != null) {
            fallbackEncoder.restartFpsTimer(config3.getFrameRateMin());
            fallbackEncoder = null;
        }
    }

    @Override
    public void stopCapture() {
        if (attachCount > 0) {
            Logger2.debug(TAG, "mAttachPortCnt = " + attachCount);
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopCapture ");
        }

        if (!started) {
            return;
        }

        // started is cleared before the recorder stops, so frames arriving during the stop are
        // dropped by onEncodedFrame.
        started = false;
        if (captureId != -1) {
            session.VideoCaptureStop(captureId);
        }

        if (recorder != null) {
            recorder.setEncodeCallback(null);
            recorder.stopRecord();
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord() != null) {
            return sourceRecord.getAudioSrcRecord().getType();
        }
        return null;
    }

    /**
     * Zero means no frame has been sent since construction.
     */
    long lastFrameTime = 0L;

    @Override
    public void onEncodedFrame(byte[] frame, int len, byte[] sps, byte[] pps, long pts) {
        if (frame == null) {
            return;
        }
        if (paused || !started) {
            return;
        }

        if (fb2 == null) {
            // Capacity is twice the product of the two stored dimensions, e.g. 1280 by 720 gives
            // 1,843,200 bytes; a frame plus SPS and PPS larger than that makes put throw
            // BufferOverflowException.
            fb2 = ByteBuffer.allocateDirect(getRotation() * getAudioId() * 2);
        }

        ((Buffer) fb2).position(0);
        int frameSize = frame.length;
        // Parameter sets are prefixed only when both are present, and frameSize then counts them
        // so the session reads SPS, PPS and frame as one block.
        if (sps != null && pps != null) {
            fb2.put(sps);
            fb2.put(pps);
            frameSize += (sps.length + pps.length);
            sendExtradata();
        }

        fb2.put(frame);
        ((Buffer) fb2).position(0);

        // The gap between successive pts values; for the first frame it is one frame interval in
        // microseconds, e.g. 1,000,000 / 25 = 40,000.
        long duration = pts - lastFrameTime;
        if (lastFrameTime == 0) {
            duration = (1000 * 1000 ) / config3.getFrameRateMin();
        }
        session.VideoCaptureSendEncodedVideo(captureId, fb2, frameSize);
        // Stored so the next frame can compute its gap from this pts.
        lastFrameTime = pts;
    }
}
