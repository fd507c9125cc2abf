/*
 * Feeds raw audio from the main renderer into a native encoded-audio capturer with a controlled
 * delay. onAudioData appends each raw buffer to rawQueue and raises queuedFrames. An encode thread
 * turns those buffers into AAC frames in sendQueue. A send thread waits for a backlog to build,
 * then sends frames to the session at a paced rate while keeping queuedFrames near that backlog. A
 * watchdog thread restarts the encoder when raw input piles up, and all three loops end when
 * stopCapture clears the started flag.
 */
package app.capture;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.media.AacEncoder;
import app.media.ByteQueue;
import app.media.Logger2;
import app.mixer.StreamSession;
import app.stream.SourceRecord;
import app.stream.StreamSettings;

import com.sn.stream.renderer.MainAudioRenderer;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

/**
 * 采集到原始数据后，直接编码推送。
 */
public class CameraCapture extends CaptureBase implements MainAudioRenderer.AudioDataCallback {

    private static final String TAG = "sd.b";

    private int bitsPerSample = -1;
    private int sampleRate = -1;
    private int channels = -1;
    private StreamSettings audioConfig;
    private int captureHandle = -1;
    private MainAudioRenderer audioRenderer3 = null;
    /**
     * Raw buffers appended minus encoded frames sent, changed under the object's lock; the send
     * thread uses it to measure delay, and stopEncodeThread resets it to 0.
     */
    int queuedFrames = 0;
    long lastTimestamp = 0;
    /**
     * Changed by attachPort and detachPort; while positive, stopCapture and release leave the
     * capturer running and its handle alive.
     */
    private int attachPortCount = 0;
    private ByteQueue rawQueue = new ByteQueue();
    private ByteQueue sendQueue = new ByteQueue();

    EncodeAudioThread encodeThread = null;
    SendAudioThread sendThread = null;

    private AudioCheckThread auditThread = null;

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
                    e.printStackTrace();
                }
                // A backlog above 30 raw buffers, for example 31 after the encoder stalls,
                // replaces the encode thread; stopEncodeThread discards those 31 buffers, so their
                // audio is dropped rather than sent late.
                if (rawQueue != null && rawQueue.size() > 30 && started) {
                    stopEncodeThread();
                    startEncodeThread();
                }
            }
        }
    }

    public class EncodeAudioThread extends Thread {

        /**
         * Lets stopEncodeThread end this one thread while started stays true, which the watchdog
         * restart needs; without it the old loop would keep draining rawQueue beside the new one.
         */
        private boolean running = true;

        public EncodeAudioThread() {

        }

        AacEncoder encoder = null;
        @Override
        public void run() {
            try {
                encoder = new AacEncoder(sampleRate, audioConfig.getBitrate(), channels);

                encoder.setListener(new AacEncoder.DataListener() {
                    @Override
                    public void onData(final byte[] data, final int offset, final int count) {
                        sendQueue.append(data, count);
                    }
                });

                // Polls with a 2 ms sleep when idle; an interrupt only wakes the sleep, so the
                // loop exits only when started or running turns false.
                while (started && running) {
                    if (rawQueue.size() > 0) {
                        byte[] rawBuf = rawQueue.poll();
                        int result = encoder.encode(rawBuf, rawBuf.length);
                        if (result == -1) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "offerEncoder result -1.");
                            }
                            // On -1 the buffer is put back at the head and retried on the next
                            // pass, keeping order.
                            rawQueue.prepend(rawBuf, rawBuf.length);
                        }
                    } else {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // encodeThread is null only after a stop with no replacement; during a watchdog
                // restart it already points to the new thread, so this old thread must not clear
                // the new thread's input.
                if (encodeThread == null) {
                    rawQueue.clear();
                }

                encoder.release();
                encoder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setRunning(boolean value) {
            running = value;
        }
    }

    /**
     * Used by stopCapture and the watchdog; queuedFrames is reset under the same lock that
     * onAudioData and the send loop use, since the buffers it counts are discarded here.
     */
    private void stopEncodeThread() {
        if (encodeThread != null && encodeThread.isAlive()) {
            encodeThread.setRunning(false);
            encodeThread.interrupt();
        }
        encodeThread = null;
        rawQueue.clear();
        synchronized (this) {
            queuedFrames = 0;
        }
    }

    private void stopSendThread() {
        if (sendThread != null && sendThread.isAlive()) {
            sendThread.interrupt();
        }
        sendThread = null;
        sendQueue.clear();
    }

    private void stopAudioCheckThread() {
        if (auditThread != null && auditThread.isAlive()) {
            auditThread.interrupt();
        }
        auditThread = null;
    }

    public class SendAudioThread extends Thread {
 
        public SendAudioThread() {
        }

        @Override
        public void run() {
            // Minimum gap between paced sends: 20 ms at 48000 Hz, 21 ms at any other rate.
            final int BASE_WAIT_MS = audioConfig.getSampleRate() == 48000? 20: 21;
            final int STREAM_CHUNK_MS = BASE_WAIT_MS;

            // Before the first send, the loop below sleeps in 3 ms steps while queuedFrames is
            // negative, or, when no mix is running, while it is below 40; while
            // StreamSession.isMixing() is true, any count of zero or more lets sending begin at
            // once.
            long timestamp = 0;

            // 等待待送帧数达到门限值
            while (started && (queuedFrames < 0 || (!StreamSession.isMixing() && queuedFrames < 40))) {
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The backlog held from here on is one less than the count reached, so 40 gives 39 and
            // a count of 0 gives 0; a later watchdog restart zeroes queuedFrames, which holds
            // sending until the count climbs back to this value.
            final int waitSize = queuedFrames > 0 ? queuedFrames - 1 : 0;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "@@@@@@@@@@ AudioCapturerSendEncodedAudio  WAIT_SEND_BUF_SIZE=" + waitSize + ", isEncVideoOK()=" + StreamSession.isMixing());
            }
            // 发送
            while (started) {
                int encodeBufSize = sendQueue.size();
                if (encodeBufSize > 0) {

                    // A frame goes out only while raw arrivals keep the count at or above
                    // waitSize, and each send lowers it by one; with waitSize 39, roughly one
                    // frame leaves per new raw buffer and about 39 stay queued as delay.
                    if (queuedFrames < waitSize){
                        continue;
                    }
                    synchronized (CameraCapture.this) {
                        --queuedFrames;
                    }

                    byte[] encodedBuf = sendQueue.poll();
                    if (encodedBuf == null || encodedBuf.length == 0) {
                        continue;
                    }
                    // Pacing applies only when fewer than 4 frames were queued: the thread sleeps
                    // the rest of STREAM_CHUNK_MS since the last send, so it sleeps 20 - 6 = 14 ms
                    // when the last frame left 6 ms ago; with 4 or more queued it sends at once to
                    // catch up.
                    if (encodeBufSize < 4) {
                        long sleepTime = System.currentTimeMillis() - timestamp;
                        if (sleepTime < STREAM_CHUNK_MS && sleepTime > 0) {
                            try {
                                Thread.sleep(STREAM_CHUNK_MS - sleepTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    session.AudioCapturerSendEncodedAudio(captureHandle, encodedBuf, encodedBuf.length);
                    // Taken after the send call, so the pacing gap is measured from the end of the
                    // previous send.
                    timestamp = System.currentTimeMillis();
                }
            }

            sendQueue.clear();
        }


    }

    private void startAudioCheckThread() {
        auditThread = new AudioCheckThread();
        auditThread.setName("AudioCheckThread");
        auditThread.start();
    }

    private void startEncodeThread() {
        encodeThread = new EncodeAudioThread();
        encodeThread.setPriority(Thread.MAX_PRIORITY);
        encodeThread.setName("EncodeAudioThread");
        encodeThread.start();
    }

    private void startSendThread() {
        sendThread = new SendAudioThread();
        sendThread.setPriority(Thread.MAX_PRIORITY);
        sendThread.setName("SendAudioThread");
        sendThread.start();
    }

    public CameraCapture(Context context, SourceRecord record, AVSession session, StreamSettings audioConfig, MainAudioRenderer audioRenderer) {
        super(context, record, session);
        this.audioConfig = audioConfig;
        this.audioRenderer3 = audioRenderer;
        captureHandle = session.AudioCapturerCreate("au_gl_encode_capture", MEDIA_TYPE.MEDIA_ENCODED_AUDIO.swigValue());
        bitsPerSample = this.audioConfig.getBitsPerSample();
        sampleRate = this.audioConfig.getSampleRate();
        channels = this.audioConfig.getChannels();
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startCapture ");
        }
        if (started) {
            paused = false;
            return;
        }
        started = true;
        paused = false;

        if (audioRenderer3 != null) {
            audioRenderer3.addAudioDataCallback(this);
        }

        if (captureHandle != -1) {
            session.AudioCapturerStart(captureHandle);
        }

        startEncodeThread();
        startSendThread();
        // The watchdog starts after the encode thread it may replace.
        startAudioCheckThread();
    }

    @Override
    public int getCaptureHandle() {
        // Always -1; the live handle is returned by getCameraId.
        return -1;
    }

    /** The audio capturer's handle, which the recorder and mixer ports attach (as AudioCapture's). */
    @Override
    public int getCameraId() {
        return captureHandle;
    }

    @Override
    public InputType getDevice() {
        // Video source of the record, or null without one.
        return sourceRecord != null?sourceRecord.getVideoSource():null;
    }

    public void resetAttachPortCount() {
        this.attachPortCount = 0;
    }

    @Override
    public void onAudioData(byte[] audiobuf, int size) {
        if (!started) {
            return;
        }

        // queuedFrames is raised under the object's lock before the buffer is queued; only size
        // bytes of audiobuf are appended.
        if (rawQueue != null) {
            synchronized (this) {
                ++queuedFrames;
            }
            rawQueue.append(audiobuf, size);
        }
    }

    @Override
    public void onAudioParas(int bitsPerSample, int sampleRate, int channels) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "onAudioParas bitsPerSample="+ bitsPerSample+", sampleRate="+ sampleRate +", channels= "+channels);
        }
        // Any -1 is treated as unknown and ignored; every other report sets the AAC codec again,
        // even when unchanged, and updates the fields the next encode thread reads.
        if (bitsPerSample == -1 || sampleRate == -1 || channels == -1) {
            return;
        }
        session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, bitsPerSample, channels);
        this.bitsPerSample = bitsPerSample;
        this.sampleRate = sampleRate;
        this.channels = channels;

    }

    @Override
    public void release() {
        super.release();
        stopCapture();
        // stopCapture also returned early when ports are attached, so the handle is kept for them
        // and deleted only once the count is zero or less.
        if (attachPortCount > 0) {
            Logger2.debug(TAG, "release = " + attachPortCount);
            return;
        }

        if (captureHandle != -1) {
            session.AudioCapturerDelete(captureHandle);
            captureHandle = -1;
        }
    }

    @Override
    public void stopCapture() {
        if (attachPortCount > 0) {
            Logger2.debug(TAG, "mAttachPortCnt = " + attachPortCount);
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopCapture ");
        }
        if (!started) {
            return;
        }

        // Cleared before the threads are stopped, because every loop here exits on started, not on
        // interrupts.
        started = false;
        if (audioRenderer3 != null) {
            audioRenderer3.removeAudioDataCallback(this);
        }

        stopEncodeThread();
        stopSendThread();
        stopAudioCheckThread();

        // The capturer is only stopped here; deleting it is left to release.
        if (captureHandle != -1) {
            session.AudioCapturerStop(captureHandle);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        // Null when there is no record or it has no audio record.
        return sourceRecord != null && sourceRecord.getAudioSrcRecord() != null?sourceRecord.getAudioSrcRecord().getType():null;
    }

    public void attachPort() {
        // Must be paired with detachPort; the count has no floor, and stop and release go ahead
        // whenever it is zero or less.
        attachPortCount += 1;
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "attachPort mAttachPortCnt=" + attachPortCount);
        }
    }

    public void detachPort() {
        attachPortCount -= 1;
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "attachPort mAttachPortCnt=" + attachPortCount);
        }
    }
}
