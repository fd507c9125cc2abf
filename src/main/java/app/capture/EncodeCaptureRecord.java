/*
 * Sends frames encoded by the main GL render thread to an AV session capture, stamping each with a
 * wall-clock timestamp. The constructor sizes the capture from the encoder config, sets H.264 or
 * HEVC, takes RenderManager's main GL renderer, sends extradata if ready and registers with
 * IndexRegistry. startCapture installs this object as the record listener, so onEncodedFrame
 * receives frames, rebases their monotonic pts onto System.currentTimeMillis and sends them with a
 * duration. A positive attach count holds off stopCapture and release, and release deletes the
 * capture, unregisters and restarts the fps timer.
 */
package app.capture;

import app.base.LiveManager;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.camera.CaptureBase;
import app.media.Logger2;
import app.mixer.StreamSession;
import app.render.GlRenderThread;
import app.render.RenderManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import android.content.Context;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.dispatch.IndexRegistry;
import app.dispatch.ListenerRegistry;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

public class EncodeCaptureRecord extends CaptureBase implements GlRenderThread.DataCallback {

    private static final String TAG = "sd.g";
    private int captureId = -1;
    private int attachCount = 0;
    private int frameRate = 25;

    private GlRenderThread renderThread = null;
    private RenderManager renderManager = null;

    private ByteBuffer frameBuffer = null;
    private boolean extradataSent = false;

    public EncodeCaptureRecord(Context context, SourceRecord deviceInfo, AVSession session, EncoderConfig config) {
        super(context, deviceInfo, session);

        this.config = config;
        frameRate = this.config.getFrameRateMin();

        // For two-pass configs wider than tall, the stored pair is swapped: a 1920 by 1080 config
        // stores 1080 through setRotation and 1920 through setAudioId, and these are the values
        // given to VideoCaptureSetCodec.
        if (this.config.isTwoPass() && this.config.getEncodeWidth() > this.config.getEncodeHeight()) {
            setRotation(this.config.getEncodeHeight());
            setAudioId(this.config.getEncodeWidth());
        } else {
            setRotation(this.config.getEncodeWidth());
            setAudioId(this.config.getEncodeHeight());
        }

        captureId = this.session.VideoCaptuerCreate("vi_gl_encode_capture_record", MEDIA_TYPE.MEDIA_ENCODED_VIDEO.swigValue());

        int codec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        if (this.config.getPreferredCodec() == EncoderConfig.CodecType.HEVC) {
            codec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }

        this.session.VideoCaptureSetCodec(captureId, codec, this.config.getFrameRateMin(),
                getRotation(), getAudioId(), VideoType.kNV12.swigValue());

        renderManager = RenderManager.getInstance(this.context, this.config);
        renderThread = renderManager.getMainGLRenderer();

        sendExtradata();
        // Paired with the IndexRegistry unregister in release, which runs only once no ports are
        // attached.
        IndexRegistry.getInstance().register(this);
    }

    private void sendExtradata() {
        if (!extradataSent && renderThread != null && renderThread.getRawData() != null) {
            extradataSent = true;
            byte[] extradata = renderThread.getRawData();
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
        if (started) {
            // A repeat start asks the render thread for a record sync key and leaves pause; the
            // listener and session start are not repeated.
            if (renderThread != null) {
                renderThread.requestRecordSyncKey();
            }
            paused = false;
            return;
        }

        started = true;
        paused = false;
        renderThread.setRecordListener(this);

        if (captureId != -1) {
            session.VideoCaptureStart(captureId);
        }
        renderThread.startEncodedRecord();
    }

    public void incrementAttachPort() {
        attachCount++;
    }

    public void resetAttachPort() {
        attachCount = 0;
    }

    @Override
    public int getCaptureHandle() {
        return captureId;
    }

    public void decrementAttachPort() {
        attachCount--;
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

        IndexRegistry.getInstance().unregister(this);
        if (renderManager != null && config != null) {
            renderManager.startFps(config.getFrameRateMin());
            renderManager = null;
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

        started = false;
        if (captureId != -1) {
            session.VideoCaptureStop(captureId);
        }

        if (renderThread != null) {
            renderThread.setRecordListener(null);
            renderThread.stopRecord2();
        }
        // Resetting firstFrame lets the next start turn StreamSession debug back on and log its
        // first send, while the debug flag set by the first frame is switched off here.
        firstFrame = true;
        StreamSession.setDebugEnabled(false);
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

    boolean firstFrame = true;
    /**
     * Wall-clock milliseconds taken at the first frame and at each re-anchor.
     */
    private long initSystemTime = 0L;
    /**
     * elapsedRealtime milliseconds at the first frame; it is never moved by a re-anchor, so every
     * pts is measured from it.
     */
    private long baseRealTime = 0L;
    private long lastRealTime = 0L;
    /**
     * Milliseconds of elapsedRealtime between the first frame and the latest re-anchor; zero until
     * the first re-anchor.
     */
    private long diffTime = 0L;
    private EncoderConfig config;
    long lastFrameTime = 0L;

    @Override
    public void onEncodedFrame(byte[] frame, int len, byte[] sps, byte[] pps, long pts) {
        if (frame == null) {
            return;
        }
        if (paused || !started) {
            return;
        }

        // lastFrameTime is zero only before the first frame is sent, so that frame sets both clock
        // anchors.
        if (lastFrameTime == 0) {
            initSystemTime = System.currentTimeMillis();
            lastRealTime = baseRealTime = SystemClock.elapsedRealtime();
        } else {
            // Re-anchor the wall clock if it has jumped against the monotonic clock
            long diff = initSystemTime - lastRealTime;
            long nowDiffTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // The current wall-minus-monotonic offset is compared with the one at the last anchor;
            // e.g. offset 1000 at the anchor and 7500 now differ by 6500, which is over 5000 ms,
            // so the clocks are re-anchored.
            if (Math.abs(diff - nowDiffTime) > 5000) {
                initSystemTime = System.currentTimeMillis();
                lastRealTime = SystemClock.elapsedRealtime();
                diffTime = lastRealTime - baseRealTime;
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "======= diff time change mInitSystemTime=" + initSystemTime + ", diffTime=" + diff + ", nowDiffTime=" + nowDiffTime);
                }
            }
        }

        // pts is treated as elapsedRealtime in microseconds: subtracting the base gives time since
        // the first frame, and adding (initSystemTime - diffTime) in microseconds maps it to wall
        // time. E.g. base 10,000 ms, pts 10,040,000, initSystemTime 500,000 ms and diffTime 0 give
        // 500,040,000.
        long pts2 = pts - baseRealTime * 1000L;
        long pts3 = pts2 + (initSystemTime - diffTime) * 1000L;

        if (frameBuffer == null) {
            // Sized from the unswapped encode width and height; the product, and so the capacity,
            // is the same as for the stored pair, e.g. 1920 by 1080 gives 4,147,200 bytes.
            frameBuffer = ByteBuffer.allocateDirect(config.getEncodeWidth() * config.getEncodeHeight() * 2);
        }

        ((Buffer) frameBuffer).position(0);
        int frameSize = frame.length;
        // Parameter sets are prefixed only when both are present, and frameSize counts them so the
        // session reads SPS, PPS and frame as one block.
        if (sps != null && pps != null) {
            frameBuffer.put(sps);
            frameBuffer.put(pps);
            frameSize += (sps.length + pps.length);
            sendExtradata();
        }

        frameBuffer.put(frame);
        ((Buffer) frameBuffer).position(0);

        // The gap between wall-based timestamps in microseconds; the first frame uses 1,000,000 /
        // minimum frame rate, e.g. 40,000 at 25 fps, and this value is sent along with the frame.
        long duration =  pts3 - lastFrameTime;
        if (lastFrameTime == 0) {
            duration = (1000 * 1000 ) / config.getFrameRateMin();
        }
        // Only the first frame after each start turns on StreamSession debug and logs the send
        // time.
        if (firstFrame) {
            firstFrame = false;
            StreamSession.setDebugEnabled(true);
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "@@@@@@@@@@ AVCaptureSendEncodeFrame record apiTime=" + System.currentTimeMillis());
            }
        }
        session.AVCaptureSendEncodeFrame(captureId, frameBuffer, frameSize, pts3, duration);
        // Holds the rebased timestamp, so the next duration is measured on the same wall-clock
        // scale, and a non-zero value marks that the clock anchors are set.
        lastFrameTime = pts3;
    }
}
