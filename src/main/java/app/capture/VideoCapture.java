/*
 * Feeds frames from a GL render encoder into a native video capturer on the AV session. The
 * constructor creates the capturer, sets its codec from EncoderConfig, takes the encoder from the
 * RenderManager singleton and registers with IndexRegistry. startCapture makes this object the
 * encoder's listener and starts recording. Each onEncodedFrame call rebases the encoder timestamp
 * onto wall-clock time, puts SPS and PPS in front of the frame when present, and sends it on the
 * calling thread. onIndexE adjusts the encoder rate, and attach-port counting keeps stop and
 * release from tearing down a capturer that ports still use.
 */
package app.capture;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.dispatch.IndexListener;
import app.dispatch.IndexRegistry;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.media.PacketQueue;
import app.render.GlRenderThread;
import app.render.RenderManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.mixer.StreamSession;

import android.content.Context;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

/**
 * 视频采集
 */
public class VideoCapture extends CaptureBase implements GlRenderThread.DataCallback, IndexListener {

    private static final String  TAG = "sd.f";

    /**
     * Native capturer id from VideoCaptuerCreate; release deletes it and sets it back to -1.
     */
    private int   captureHandle = -1;            // 采集器句柄
    /**
     * Users of this capturer, counted by incrementAttachPort and decrementAttachPort; stopCapture
     * and release return early while the count is above zero.
     */
    private int   attachPortCount   = 0;

    private int   fps = 25;

    private GlRenderThread encoder = null;
    private RenderManager encoderTemp = null;

    /**
     * Direct buffer reused for every frame sent to the session; it is allocated on the first
     * frame.
     */
    private ByteBuffer frameBuffer = null;

    /**
     * Set by sendExtradata after its one send, and clearExtradataFlag allows one more. onData
     * forwards extradata without looking at this flag.
     */
    private boolean extradataSent = false;      // 标志通知推流SPS和PPS的状态（仅通知一次）

    /**
     * Time base in ms: initSystemTime and lastElapsedTime are wall-clock and elapsed-realtime
     * readings taken together at the latest anchoring, initElapsedTime is the elapsed reading of
     * the first anchoring, and timeDiff is the elapsed time between the two.
     */
    private long initSystemTime = 0;
    private long initElapsedTime = 0;
    private long lastElapsedTime = 0;
    private long timeDiff = 0;

    /**
     * stopCapture sets this back to true, so the next capture's first frame turns audio mixing on
     * again.
     */
    boolean firstFrame = true;

    /**
     * Rebased timestamp of the last frame sent; 0 means no frame has been sent yet, which triggers
     * the time-base setup and the default duration.
     */
    long lastTimestamp = 0;

    private PacketQueue sendQueue = new PacketQueue();

    private int frameInterval = 10;

    private EncoderConfig config = null;


    public VideoCapture(Context context, SourceRecord record, AVSession session, EncoderConfig configuration) {
        super(context, record, session);
        config = configuration;
        fps = config.getFrameRateMin();

        // twopass 模式下宽大于高时交换宽高
        if (config.isTwoPass() && config.getEncodeWidth() > config.getEncodeHeight()) {
            setRotation(config.getEncodeHeight());
            setAudioId(config.getEncodeWidth());
        } else {
            setRotation(config.getEncodeWidth());
            setAudioId(config.getEncodeHeight());
        }

        captureHandle = session.VideoCaptuerCreate("vi_gl_encode_capture", MEDIA_TYPE.MEDIA_ENCODED_VIDEO.swigValue());

        // H.264 is used unless the config asks for HEVC. The two stored encode dimensions are
        // passed back through getRotation and getAudioId as the codec size, with NV12 as the frame
        // type.
        int codecType = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        if (config.getCodec() == EncoderConfig.CodecType.HEVC) {
            codecType = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }
        session.VideoCaptureSetCodec(captureHandle, codecType, config.getFrameRateMin(),
                getRotation(), getAudioId(), VideoType.kNV12.swigValue());

        encoderTemp = RenderManager.getInstance(this.context, config);
        encoder = encoderTemp.getMainGLRenderer();

        // Sends extradata now if the encoder already has it; otherwise it goes out with the first
        // frame that carries SPS and PPS.
        sendExtradata();
        // Registration routes onIndexL and onIndexE calls to this object; release unregisters it.
        IndexRegistry.getInstance().register(this);
    }

    private void setEncoderBitrate(int fps) {
        if (encoderTemp != null) {
            encoderTemp.startFps(fps);
        }
    }
    /**
     * 向推流发送extradata特殊信令
     */
    private void sendExtradata() {
        if (true == extradataSent) {
            return;
        }
        if (encoder != null && encoder.getFrameData()!=null) {
            extradataSent = true;
            byte[] extradata = encoder.getFrameData();
            session.VideoCaptureSetExtradata(captureHandle, extradata, extradata.length);
            if(LiveManager.isDebugEnabled()){
                Logger2.debug(TAG, "VideoCaptureSetExtradata extradata = " + extradata + ", size=" + extradata.length);
            }
        }
    }
    private void clearSendQueue() {
        sendQueue.clear();
    }

    @Override
    public void onIndexL(int indexMs) {
    }
    @Override
    public void onIndexE(int indexMs) {
        // The value is clamped to at least frameRateMin - 5; with frameRateMin 25, an index of 12
        // becomes 20. frameInterval is then 20 / 5 * 2 = 8, and an index of 25 gives 10.
        if (indexMs < config.getFrameRateMin() - 5) {
            indexMs = config.getFrameRateMin() - 5;
        }
        // Passed to RenderManager.startFps; it has no effect once release has cleared encoderTemp.
        setEncoderBitrate(indexMs);
        fps = indexMs;
        int beta = 5;
        frameInterval = indexMs / beta * 2;
    }

    /**
     * 注册监听器
     */
    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }
    /**
     * 注销监听器
     */
    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }
    @Override
    public int getCameraId() {
        return -1;
    }

    @Override
    public void onData(byte[] extra, int extraLen) {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "VideoCaptureSetExtradata11 extradata = " + extra + ", size=" + extraLen);
        }
        // Null extradata is ignored; anything else is forwarded to the capturer on every call.
        if (null == extra) {
            return;
        }
        session.VideoCaptureSetExtradata(captureHandle, extra, extraLen);
    }

    @Override
    public void startCapture() {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "startCapture ");
        }
        // A repeated start asks the encoder for a sync key and clears paused instead of starting
        // recording again.
        if (true == started) {
            if (encoder != null) {
                encoder.requestSyncKey();
            }
            paused = false;
            return;
        }
        started = true;
        paused = false;

        // The listener is set before startRecord, so frames encoded from the start reach
        // onEncodedFrame.
        encoder.setEncodeListener(this);
        if (captureHandle != -1) {
            session.VideoCaptureStart(captureHandle);
        }
        encoder.startRecord();
    }
    public void incrementAttachPort() {
        this.attachPortCount++;
    }
    public void resetAttachPort() {
        this.attachPortCount = 0;
    }
    @Override
    public int getCaptureHandle() {
        return captureHandle;
    }
    public void decrementAttachPort() {
        this.attachPortCount--;
    }
    public void clearExtradataFlag() {
        this.extradataSent = false;
    }
    @Override
    public InputType getDevice(){
        if(sourceRecord != null){
            return sourceRecord.getVideoSource();
        }else{
            return null;
        }
    }
    /**
     * 释放所有资源
     */
    @Override
    public void release() {
        super.release();

        stopCapture();

        // With ports attached, the native capturer, the IndexRegistry registration and encoderTemp
        // are all kept.
        if (attachPortCount > 0) {
            Logger2.debug(TAG, "release = " +attachPortCount);
            return;
        }

        if (captureHandle != -1) {
            session.VideoCaptuerDelete(captureHandle);
            captureHandle = -1;
        }

        IndexRegistry.getInstance().unregister(this);

        // The manager's rate is put back to the configured minimum before the reference is
        // dropped, which undoes any rate set through onIndexE.
        if (encoderTemp != null) {
            if(config!=null){
                encoderTemp.startFps(config.getFrameRateMin());
                encoderTemp = null;
            }
        }
    }
    /**
     * 停止采集数据
     */
    @Override
    public void stopCapture() {
        if (attachPortCount > 0) {
            Logger2.debug(TAG, "mAttachPortCnt = " +attachPortCount);
            return;
        }
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "stopCapture ");
        }
        if (false == started) {
            return;
        }

        // Clearing started first makes any frame that arrives during teardown be dropped by
        // onEncodedFrame.
        started = false;

        clearSendQueue();

        if (captureHandle != -1) {
            session.VideoCaptureStop(captureHandle);
        }
        if(encoder!=null){
            // The listener is removed before stopRecord so no more frames are delivered to this
            // object.
            encoder.setEncodeListener(null);
            encoder.stopRecord();
        }

        firstFrame = true;

        // Audio mixing stays off while no video is being sent; the next capture's first frame
        // turns it back on.
        StreamSession.setAudioMixing(false);
    }
    /**
     * The incoming timestamp is treated as microseconds on the elapsedRealtime clock, since
     * initElapsedTime * 1000 is subtracted from it. Frames are dropped while the capture is paused
     * or stopped.
     */
    @Override
    public void onEncodedFrame(byte[] buffer, int index, byte[] sps, byte[] pps, long timestamp) {

        if(buffer == null)
            return;
        if (true == paused) {
            return;
        }
        if (false == started) {
            return;
        }

        // 检测系统时间跳变，必要时重新校准时间基准
        if (lastTimestamp == 0) {
            // The first frame anchors both clocks together.
            initSystemTime = System.currentTimeMillis();
            initElapsedTime = SystemClock.elapsedRealtime();
            lastElapsedTime = initElapsedTime;
        } else {
            // Wall time minus elapsed time stays constant unless the wall clock is set. If the
            // clock is moved forward 10 s, nowDiffTime exceeds diffTime by 10000 and the base is
            // re-anchored; drift of 5000 ms or less is ignored.
            long diffTime = initSystemTime - lastElapsedTime;
            long nowDiffTime = (System.currentTimeMillis() - SystemClock.elapsedRealtime());
            if (Math.abs(diffTime - nowDiffTime) > 5000) {
                initSystemTime = System.currentTimeMillis();
                lastElapsedTime = SystemClock.elapsedRealtime();
                timeDiff = lastElapsedTime - initElapsedTime;
                if(LiveManager.isDebugEnabled()){
                    Logger2.warn(TAG, "======= diff time change mInitSystemTime=" + initSystemTime
                            + ", diffTime=" + diffTime + ", nowDiffTime=" + nowDiffTime);
                }
            }
        }
        // Together these two steps add (initSystemTime - lastElapsedTime) * 1000, because timeDiff
        // equals lastElapsedTime - initElapsedTime. With elapsed 5000 ms and wall 9000 ms at
        // anchoring, 5020000 becomes 9020000.
        timestamp -= (initElapsedTime * 1000);
        timestamp += (initSystemTime - timeDiff) * 1000;

        if (null == frameBuffer) {
            // Sized at width * height * 2 bytes; 1280x720 gives 1843200. It is allocated once and
            // reused.
            frameBuffer = ByteBuffer.allocateDirect(config.getEncodeWidth() * config.getEncodeHeight() * 2);
        }

        // Each frame is written from position 0 as SPS, PPS, then the payload, and encodelen
        // counts exactly those bytes. The position is reset to 0 again so the session reads from
        // the start.
        frameBuffer.position(0);
        int encodelen = buffer.length;
        if (null != sps && null != pps) {
            frameBuffer.put(sps);
            frameBuffer.put(pps);
            encodelen += sps.length + pps.length;
            // Frames that carry SPS and PPS also call sendExtradata, which acts only once.
            sendExtradata();
        }
        frameBuffer.put(buffer);
        frameBuffer.position(0);

        long duration = (timestamp - lastTimestamp);
        // The first frame has no predecessor, so it gets one nominal frame as its duration:
        // 1000000 / 25 = 40000 at 25 fps.
        if (lastTimestamp == 0) {
            duration = 1000000 / config.getFrameRateMin();
        }
        if (firstFrame) {
            firstFrame = false;
            // Audio mixing is turned on only when the first video frame of a capture goes out.
            StreamSession.setAudioMixing(true);
            if(LiveManager.isDebugEnabled()){
                Logger2.debug(TAG, "@@@@@@@@@@ AVCaptureSendEncodeFrame apiTime=" + System.currentTimeMillis());
            }
        }
        session.AVCaptureSendEncodeFrame(captureHandle, frameBuffer, encodelen, timestamp, duration);
        lastTimestamp = timestamp;
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }
    @Override
    public DeviceType getStreamInfo(){
        if(sourceRecord!=null && sourceRecord.getAudioSrcRecord()!=null){
            return sourceRecord.getAudioSrcRecord().getType();
        }else{
            return null;
        }
    }
}
