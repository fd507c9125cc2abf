/*
 * Captures raw audio handed over by a renderer callback, encodes it to AAC and pushes the encoded
 * frames into a native capturer created on the AV session. onAudioData appends raw chunks to
 * rawQueue and raises pendingFrames. EncodeAudioThread drains rawQueue through an AacEncoder whose
 * listener fills sendQueue2, and SendAudioThread paces those frames out to the session and lowers
 * pendingFrames. AudioCheckThread watches the raw backlog and replaces the encode thread when the
 * backlog grows. onAudioData drops everything until startCapture sets started, and the attach-port
 * counter keeps stopCapture and release from tearing down a capturer that ports still use.
 */
package app.capture;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.AacEncoder;
import app.media.ByteQueue;
import app.media.Logger2;
import app.stream.SourceRecord;
import app.stream.StreamSettings;

import android.content.Context;

import com.sn.stream.renderer.MainAudioRenderer;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

/**
 * 音频采集类
 */
public class AudioCapture extends CameraCapture {
    private static final String TAG = "sd.d";

    /**
     * Native capturer id from AudioCapturerCreate; release deletes it and sets it back to -1, and
     * start, stop and delete check for -1 before calling the session.
     */
    private int   captureHandle2    = -1;                // 采集器句柄
    /**
     * Number of ports using this capturer, raised by attachPort and lowered by detachPort; while
     * it is above zero, stopCapture and release return without doing anything.
     */
    private int   attachPortCount2   = 0;

    private MainAudioRenderer audioRenderer5    = null;
    /**
     * Audio format seeded from the settings and overwritten by onAudioParas; sampleRate2 and
     * channels2 are read each time a new AacEncoder is built.
     */
    private int bitsPerSample2 = -1;
    private int sampleRate2 = -1;
    private int channels2 = -1;
    /**
     * Raw chunks counted in by onAudioData minus frames taken by the sender; it is written only
     * under pendingLock and reset to zero whenever the encode thread is stopped.
     */
    volatile int pendingFrames = 0;
    private final Object pendingLock = new Object();
    long  lastTimestamp2 = 0;

    /**
     * Raw chunks from onAudioData waiting for the encoder; sendQueue2 below holds encoded frames
     * waiting to be sent.
     */
    private ByteQueue rawQueue = new ByteQueue();
    private ByteQueue sendQueue2 = new ByteQueue();
    EncodeAudioThread encodeThread2 = null;
    SendAudioThread sendThread2 = null;
    private AudioCheckThread checkThread = null;

    private StreamSettings config = null;

    public AudioCapture(Context context, SourceRecord record, AVSession session, StreamSettings configuration, MainAudioRenderer renderer) {
        super(context, record, session, configuration, renderer);
        config = configuration;
        audioRenderer5 = renderer;
        // The capturer is created for already-encoded audio, so the session receives AAC frames
        // from this class rather than raw samples.
        captureHandle2 = session.AudioCapturerCreate("au_gl_encode_capture", MEDIA_TYPE.MEDIA_ENCODED_AUDIO.swigValue());

        bitsPerSample2 = config.getBitsPerSample();
        sampleRate2 = config.getSampleRate();
        channels2 = config.getChannels();
    }

    /**
     * 停止音频检查线程
     */
    private void stopAudioCheckThread() {
        if (checkThread != null) {
            if (checkThread.isAlive()) {
                checkThread.interrupt();
            }
        }
        checkThread = null;
    }

    /**
     * 停止音频编码线程
     */
    private void stopEncodeThread() {
        if (encodeThread2 != null) {
            if (encodeThread2.isAlive()) {
                // running is cleared as well, because the encode loop only checks started and
                // running; an interrupt by itself would just cut a sleep short and the loop would
                // go on.
                encodeThread2.setRunning(false);
                encodeThread2.interrupt();
            }
        }
        encodeThread2 = null;
        // Dropping the queued chunks together with resetting the counter keeps pendingFrames
        // matched to an empty queue for the next encoder.
        rawQueue.clear();
        synchronized (pendingLock) {
            pendingFrames = 0;
        }
    }
    /**
     * 停止音频发送线程
     */
    private void stopSendThread() {
        if (sendThread2 != null) {
            if (sendThread2.isAlive()) {
                sendThread2.interrupt();
            }
        }
        sendThread2 = null;
        sendQueue2.clear();
    }

    /**
     * 启动音频检查线程
     */
    private void startAudioCheckThread() {
        checkThread = new AudioCheckThread();
        checkThread.setName("AudioCheckThread");
        checkThread.start();
    }

    /**
     * 启动音频编码线程
     */
    private void startEncodeThread() {
        encodeThread2 = new EncodeAudioThread();
        encodeThread2.setPriority(Thread.MAX_PRIORITY);
        encodeThread2.setName("EncodeAudioThread");
        encodeThread2.start();
    }
    /**
     * 启动发送线程
     */
    private void startSendThread() {
        sendThread2 = new SendAudioThread();
        sendThread2.setPriority(Thread.MAX_PRIORITY);
        sendThread2.setName("SendAudioThread");
        sendThread2.start();
    }

    @Override
    public int getCameraId() {
        return captureHandle2;
    }

    @Override
    public void register() {
    }

    @Override
    public void unregister() {
    }

    @Override
    public void startCapture() {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "startCapture ");
        }

        // A repeated start on a running capture only clears paused; the threads and the native
        // capturer are not started a second time.
        if (true == started) {
            paused = false;
            return;
        }
        started = true;
        paused = false;

        // Registering as the renderer's audio callback is what makes onAudioData begin to fire.
        if(audioRenderer5 != null)
            audioRenderer5.addAudioDataCallback(this);

        if (captureHandle2 != -1) {
            session.AudioCapturerStart(captureHandle2);
        }

        // All three workers loop while started is true, so started must be set above before they
        // are launched.
        startEncodeThread();
        startSendThread();
        startAudioCheckThread();
    }
    @Override
    public int getCaptureHandle() {
        return -1;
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

    /**
     * 音频数据填充到缓冲区
     */
    @Override
    public void onAudioData(byte[] audioData, int size) {
        // Chunks arriving before startCapture or after stopCapture are dropped and not counted.
        if(started == false)
            return;
        if (rawQueue != null) {
            synchronized (pendingLock) {
                pendingFrames++;
            }
            rawQueue.append(audioData, size);
        }
    }

    /**
     * @param bitsPerSample 采样精度
     * @param sampleRate 采样率
     * @param channels 声道数
     */
    @Override
    public void onAudioParas(int bitsPerSample, int sampleRate, int channels) {
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG , "onAudioParas bitsPerSample=" + bitsPerSample + ", sampleRate=" + sampleRate + ", channels= " + channels);
        }
        // If any field is -1 nothing changes. For example, 16, 44100 and 2 are stored and the
        // capturer is switched to AAC at 44100 Hz, 16 bits and 2 channels. A running AacEncoder
        // keeps its old settings; only the next encode thread reads the new ones.
        if (bitsPerSample != -1 && sampleRate != -1 && channels != -1) {
            bitsPerSample2 = bitsPerSample;
            sampleRate2    = sampleRate;
            channels2      = channels;

            session.AudioCapturerSetCodec(captureHandle2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    sampleRate, bitsPerSample, channels);
        }
    }

    @Override
    public void release() {
        super.release();
        // stopCapture runs first; while ports are still attached, both it and the delete below are
        // skipped, so the native capturer survives the release.
        stopCapture();
        if (attachPortCount2 > 0) {
            Logger2.debug(TAG, "release = " +attachPortCount2);
            return;
        }
        if (captureHandle2 != -1) {
            session.AudioCapturerDelete(captureHandle2);
            captureHandle2 = -1;
        }
    }

    @Override
    public void stopCapture() {
        // Other users still hold ports, so nothing is stopped; the count has to reach zero through
        // detachPort or resetAttachPortCount first.
        if (attachPortCount2 > 0) {
            Logger2.debug(TAG, "mAttachPortCnt = " +attachPortCount2);
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopCapture ");
        }
        if (false == started) {
            return;
        }

        // Clearing started first makes every worker loop leave on its next check of the flag.
        started = false;

        if(audioRenderer5 != null)
            audioRenderer5.removeAudioDataCallback(this);

        stopEncodeThread();
        stopSendThread();
        stopAudioCheckThread();

        if (captureHandle2 != -1) {
            session.AudioCapturerStop(captureHandle2);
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

    @Override
    public void attachPort() {
        this.attachPortCount2++;
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "attachPort mAttachPortCnt=" + attachPortCount2);
        }
    }

    @Override
    public void resetAttachPortCount() {
        this.attachPortCount2 = 0;
    }

    @Override
    public void detachPort() {
        // The count is not clamped at zero; stop and release only block while it is above zero.
        this.attachPortCount2--;
        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG, "attachPort mAttachPortCnt=" + attachPortCount2);
        }
    }
    /**
     * While started is true, checks the raw backlog every 200 ms. When rawQueue.size() exceeds 30,
     * it swaps in a fresh encode thread, and that also empties the backlog because
     * stopEncodeThread clears rawQueue.
     */
    public class AudioCheckThread extends Thread {
        public AudioCheckThread() {
        }

        @Override
        public void run() {
            super.run();
            while (started) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt from stopAudioCheckThread lands here and is only logged; the
                    // loop then ends because started is already false.
                    e.printStackTrace();
                }

                // 原始数据积压过多时重启编码线程
                if (rawQueue != null) {
                    if (rawQueue.size() > 30) {
                        // started is checked again after the sleep so that a capture stopped in
                        // the meantime is not given a new encoder.
                        if (started) {
                            EncodeAudioThread oldThread = encodeThread2;
                            stopEncodeThread();
                            if (oldThread != null) {
                                try {
                                    // Waiting for the old thread makes its exit-time
                                    // rawQueue.clear() and encoder.release() finish before the
                                    // replacement starts reading the queue; otherwise that clear
                                    // could wipe chunks meant for the new encoder.
                                    oldThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            startEncodeThread();
                        }
                    }
                }

            }
        }
    }
    // 音频编码线程
    public class EncodeAudioThread extends Thread {
        /**
         * The encoder lives for one run of the thread: it is built from sampleRate2, channels2 and
         * the configured bitrate when the run starts, and it is released and nulled when the loop
         * ends.
         */
        AacEncoder encoder = null;
        /**
         * Lets stopEncodeThread end this one thread while started stays true, which the check
         * thread relies on when it replaces a backed-up encoder.
         */
        private boolean running = true;

        public void setRunning(boolean running) {
            this.running = running;
        }
        public EncodeAudioThread() {
        }
        @Override
        public void run() {

            try {
                encoder = new AacEncoder(sampleRate2,
                        config.getBitrate(), channels2);
                encoder.setListener(new AacEncoder.DataListener() {
                    @Override
                    public void onData(byte[] data, int off, int len) {
                        // Each encoded frame becomes one entry in sendQueue2 for SendAudioThread
                        // to take.
                        sendQueue2.append(data, len);
                    }
                });

                while (started && running) {
                    if (rawQueue.size() > 0) {
                        byte[] item = rawQueue.poll();
                        int ret = encoder.encode(item, item.length);
                        // A -1 result means the chunk was not accepted; putting it back at the
                        // head keeps chunk order, and the next pass retries it at once without
                        // sleeping.
                        if(ret == -1){
                            // 编码失败，放回队列头部重试
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "offerEncoder result -1.");
                            }
                            rawQueue.prepend(item, item.length);
                        }
                    } else {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Leftover raw chunks are dropped when the loop ends, so a later encoder starts
                // from fresh audio.
                rawQueue.clear();
                encoder.release();
                encoder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SendAudioThread extends Thread {
        public SendAudioThread() {
        }

        @Override
        public void run() {
            long lastFrameTime = 0;
            int delay = 3;
            int preSendSize = 0;
            int frameTime = 0;

            // frameTime is the pacing gap in ms: 20 at 48000 Hz, otherwise 1024 * 1000 / 47000,
            // which integer division makes 21.
            if (config.getSampleRate() == 48000) {
                frameTime = 20;
            } else {
                frameTime = 1024 * 1000 / 47000;
            }

            // With preSendSize at 0, this wait passes at once unless pendingFrames is negative; a
            // larger preSendSize would hold sending until that many raw chunks have been counted.
            while (pendingFrames < preSendSize) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (started) {
                int size = sendQueue2.size();
                // pendingFrames drops once per item taken, which matches the one increment per
                // chunk in onAudioData.
                if (size > 0 && pendingFrames >= 0) {
                    synchronized (pendingLock) {
                        pendingFrames--;
                    }
                    byte[] data = sendQueue2.poll();
                    if (data != null && data.length != 0) {
                        // With fewer than 4 frames queued, sends are spaced at least frameTime
                        // apart. For example, with frameTime 20 and 8 ms since the last send, the
                        // thread sleeps 12 ms. With 4 or more frames queued, the backlog goes out
                        // without waiting.
                        if (size < 4) {
                            long delta = System.currentTimeMillis() - lastFrameTime;
                            if (delta < frameTime) {
                                try {
                                    Thread.sleep(frameTime - delta);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        session.AudioCapturerSendEncodedAudio(captureHandle2, data, data.length);
                        lastFrameTime = System.currentTimeMillis();
                    }
                }
            }
            // Encoded frames still queued when capture stops are discarded.
            sendQueue2.clear();
        }
    }
}
