/*
 * Runs a second encoded-video path whose frames go to WebrtcObserver instead of the AV session's
 * send call. The constructor creates a second native capturer with the fallback codec and takes a
 * VideoRenderThread from the SurfaceManager singleton for the source record. Encoder callbacks
 * only enqueue packets into sendQueue. SendVideoThread, started by startCapture, dequeues them,
 * paces them to the configured minimum frame rate and hands data and codec config to the observer.
 * stopCapture ends the thread and detaches the listener, and a positive attach-port count blocks
 * both stop and release.
 */
package app.capture;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.dispatch.IndexRegistry;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.media.PacketQueue;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import android.content.Context;

import java.io.FileOutputStream;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;
import org.webrtc.obs.WebrtcObserver;

public class VideoCaptureSecondary extends CaptureBase implements VideoRenderThread.EncodeListener {

    private static final String  TAG = "sd.e";

    /**
     * Native capturer id; release deletes it and resets it to -1.
     */
    private int   captureHandle = -1;            // 采集器句柄
    /**
     * While above zero, stopCapture and release return early.
     */
    private int   attachPortCount   = 0;

    private int   fps = 25;

    private VideoRenderThread encoder = null;
    private SurfaceManager encoderTemp = null;

    /**
     * Makes sendExtradata forward extradata to the observer only once.
     */
    private boolean extradataSent = false;

    SendVideoThread sendThread = null;
    private PacketQueue sendQueue = new PacketQueue();

    private int frameInterval = 10;

    private EncoderConfig config = null;

    public VideoCaptureSecondary(Context context, SourceRecord record, AVSession session, EncoderConfig configuration) {
        super(context, record, session);
        config = configuration;
        fps = config.getFrameRateMin();

        setRotation(config.getEncodeWidth());
        setAudioId(config.getEncodeHeight());

        captureHandle = session.VideoCaptuerCreate("vi_gl_encode_capture2", MEDIA_TYPE.MEDIA_ENCODED_VIDEO.swigValue());

        int codecType = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        // Uses the fallback codec setting; H.264 unless that setting is HEVC.
        if (config.getFallbackCodec() == EncoderConfig.CodecType.HEVC) {
            codecType = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }
        session.VideoCaptureSetCodec(captureHandle, codecType, config.getFrameRateMin(),
                getRotation(), getAudioId(), VideoType.kNV12.swigValue());

        encoderTemp = SurfaceManager.getInstance(this.context, config);
        // The renderer is looked up for this source record.
        encoder = encoderTemp.getMainRenderer(record);
    }

    private void sendExtradata() {
        if (extradataSent) {
            return;
        }
        if (encoder != null && encoder.getEncodeExtradata()!=null) {
            extradataSent = true;
            byte[] extradata = encoder.getEncodeExtradata();
            // Extradata goes to the observer with null for both codec-config arguments.
            if(extradata != null)
                WebrtcObserver.getInstance().notifyVideoEncodeResult(extradata, extradata.length,null,null);
            if(LiveManager.isDebugEnabled()){
                Logger2.debug(TAG, "VideoCaptureSetExtradata extradata = " + extradata + ", size=" + extradata.length);
            }
        }
    }

    private void startSendThread() {
        // Pacing interval in ms is 1000 / frameRateMin: 40 at 25 fps, 33 at 30 fps.
        sendThread = new SendVideoThread(1000 / config.getFrameRateMin());
        sendThread.setPriority(Thread.MAX_PRIORITY);
        sendThread.setName("SendVideoThread");
        sendThread.start();
    }

    private void stopSendThread() {
        if (sendThread != null) {
            if (sendThread.isAlive()) {
                // The interrupt only cuts a sleep short; the thread ends because stopCapture
                // cleared started first.
                sendThread.interrupt();
            }
        }
        sendThread = null;
        // Packets not yet sent are dropped.
        sendQueue.clear();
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
    public void onExtradata(byte[] extradata, int size) {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "VideoCaptureSetExtradata11 extradata = " + extradata + ", size=" + size);
        }
    }

    @Override
    public void startCapture() {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "startCapture ");
        }
        if (true == started) {
            if (encoder != null) {
                encoder.requestSyncKey();
            }
            paused = false;
            return;
        }
        started = true;
        paused = false;

        // The listener is added and the send thread started before recording begins, so the first
        // encoded frames are queued and drained.
        encoder.addEncodeListener(this);

        if (captureHandle != -1) {
            session.VideoCaptureStart(captureHandle);
        }
        startSendThread();

        encoder.startRecord();
    }
    @Override
    public void onFrameEncoded(byte[] buffer, int index, byte[] sps, byte[] pps) {
        if(buffer == null)
            return;
        if(!paused && started) {
            if(null != sendQueue) {
                // The timestamp argument is 0; timing is set by the send thread's pacing.
                sendQueue.enqueue(buffer, index, sps, pps, 0);
            }
        }
    }

    @Override
    public int getCaptureHandle() {
        return captureHandle;
    }

    @Override
    public InputType getDevice(){
        if(sourceRecord != null)
        {
            return sourceRecord.getVideoSource();
        }else{
            return null;
        }
    }

    @Override
    public void release() {
        super.release();

        stopCapture();

        // With ports attached, the native capturer and encoderTemp are kept.
        if (attachPortCount > 0) {
            Logger2.debug(TAG, "release = " +attachPortCount);
            return;
        }

        if (captureHandle != -1) {
            session.VideoCaptuerDelete(captureHandle);
            captureHandle = -1;
        }

        IndexRegistry.getInstance().unregister(this);

        if (encoderTemp != null) {
            if (config != null) {
                // The timer goes back to the configured minimum rate before the manager reference
                // is dropped.
                encoderTemp.restartFpsTimer(config.getFrameRateMin());
                encoderTemp = null;
            }
        }
    }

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

        started = false;

        // started is already false here, so the send loop exits after its current pass.
        stopSendThread();

        if (captureHandle != -1) {
            session.VideoCaptureStop(captureHandle);
        }
        if(encoder!=null){
            encoder.removeEncodeListener(this);
            encoder.stopRecord();
        }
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

    private class SendVideoThread extends Thread {
        /**
         * Minimum gap in ms between two sends, set from the constructor argument.
         */
        private int minInterval = 40;
        private int maxInterval = 40;
        private long lastTime = 0;
        int frameCount = 0;
        int frameTimestamp = config.getFrameRateMin();
        int pending = 0;
        FileOutputStream outputStream = null;

        public SendVideoThread(int interval) {
            minInterval = interval;
            maxInterval = interval;
        }

        @Override
        public void run() {
            // The clock starts when the thread starts, so the first packet can wait up to one
            // interval.
            long lastFrameTime = System.currentTimeMillis();
            while (started) {
                PacketQueue.Packet packet = sendQueue.dequeue();
                // An empty queue returns null; the thread sleeps 2 ms and polls again.
                if(packet == null){
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e1) {
                    }
                    continue;
                }
                // A packet that carries both codec config and extra data triggers the one-time
                // sendExtradata before the frame itself is forwarded.
                if (packet.codecConfig != null && packet.extraData != null) {
                    int size = packet.codecConfig.length + packet.extraData.length;
                    sendExtradata();
                }

                // 按帧间隔控制发送节奏
                long delay = minInterval - (System.currentTimeMillis() - lastFrameTime) - 1;
                // delay = minInterval - elapsed - 1. With a 40 ms interval and 15 ms since the
                // last send, it sleeps 24 ms; at 39 ms or more it sends at once.
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e1) {
                    }
                }
                lastFrameTime = System.currentTimeMillis();
                // Each packet goes out with its own codec config and extra data, which are null on
                // ordinary frames.
                WebrtcObserver.getInstance().notifyVideoEncodeResult(packet.data, packet.size, packet.codecConfig, packet.extraData);
            }
        }
    }
}
