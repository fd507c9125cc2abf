/*
 * Registers an encoded-audio capturer with the AV session. Once started, it listens to the main
 * audio renderer and passes each raw buffer it receives to the WebRTC observer. startCapture adds
 * the renderer callback, starts the native capturer and spawns an AAC encode thread and a
 * send-queue thread. Both loops end once stopCapture clears the shared started flag from the base
 * class. Format reports from the renderer set the capturer's AAC codec and are passed on to the
 * observer. A positive attach count blocks both stopping and deleting the capturer.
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
import app.stream.SourceRecord;
import app.stream.StreamSettings;

import com.sn.stream.renderer.MainAudioRenderer;

import java.io.FileOutputStream;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.webrtc.obs.WebrtcObserver;

public class AudioEncodeCapture extends CaptureBase implements MainAudioRenderer.AudioDataCallback {

    private static final String TAG = "sd.c";

    /**
     * Format fields start at -1 and are filled in the constructor from the stream settings;
     * onAudioParas later replaces them only with a complete report that differs.
     */
    private int bitsPerSample = -1;
    private int sampleRate = -1;
    private int channels = -1;
    private StreamSettings audioConfig;
    /**
     * Native capturer handle from AudioCapturerCreate; at -1, start, stop and delete are skipped,
     * and release sets it back to -1 after deleting.
     */
    private int captureHandle = -1;
    private MainAudioRenderer audioRenderer4 = null;
    /**
     * While positive, stopCapture and release return early and leave the capturer running;
     * resetAttachPortCount is the only member here that changes it.
     */
    private int attachPortCount = 0;
    FileOutputStream dumpStream = null;

    /**
     * Raw buffers waiting for the encoder; the encode loop drains it from the head and puts back
     * any buffer the encoder rejects.
     */
    private ByteQueue encodeInputQueue = new ByteQueue();
    /**
     * Encoded AAC frames from the encoder listener, kept short by the send loop.
     */
    private ByteQueue sendQueue = new ByteQueue();

    EncodeLoopThread encodeThread = null;
    SendLoopThread sendThread = null;

    public class EncodeLoopThread extends Thread {

        AacEncoder encoder = null;

        public EncodeLoopThread() {

        }

        @Override
        public void run() {
            try {
                // The encoder reads the format fields as they are when the thread starts, so a
                // later onAudioParas call changes the session codec but not this running encoder.
                encoder = new AacEncoder(sampleRate, audioConfig.getBitrate(), channels);

                encoder.setListener(new AacEncoder.DataListener() {
                    @Override
                    public void onData(byte[] data, int offset, int count) {
                        // The offset argument is not passed on; only the byte count reaches the
                        // queue.
                        sendQueue.append(data, count);
                    }
                });

                // The loop polls instead of blocking: with nothing queued it sleeps 2 ms, and an
                // interrupt only wakes that sleep, so the thread ends only once started turns
                // false.
                while (started) {
                    if (encodeInputQueue.size() > 0) {
                        byte[] rawBuf = encodeInputQueue.poll();
                        int result = encoder.encode(rawBuf, rawBuf.length);
                        // On -1 the same buffer goes back to the head of the queue, keeping its
                        // order, and is retried on the next pass.
                        if (result == -1) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "offerEncoder result -1.");
                            }
                            encodeInputQueue.prepend(rawBuf, rawBuf.length);
                        }
                    } else {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Leftover input is dropped and the encoder released as the thread ends; an
                // exception thrown inside the loop jumps past this release.
                encodeInputQueue.clear();

                encoder.release();
                encoder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startEncodeThread() {
        encodeThread = new EncodeLoopThread();
        encodeThread.setPriority(Thread.MAX_PRIORITY);
        encodeThread.setName("EncodeAudioThread");
        encodeThread.start();
    }

    private void startSendThread() {
        sendThread = new SendLoopThread();
        sendThread.setPriority(Thread.MAX_PRIORITY);
        sendThread.setName("SendAudioThread");
        sendThread.start();
    }

    /**
     * Only interrupts the thread, because the loop exits on the cleared started flag; stopCapture
     * therefore clears started before calling this.
     */
    private void stopEncodeThread() {
        if (encodeThread != null && encodeThread.isAlive()) {
            encodeThread.interrupt();
        }
        encodeThread = null;
        encodeInputQueue.clear();
    }

    private void stopSendThread() {
        if (sendThread != null && sendThread.isAlive()) {
            sendThread.interrupt();
        }
        sendThread = null;
        sendQueue.clear();
    }

    public class SendLoopThread extends Thread {

        @Override
        public void run() {
            while (started) {
                // Every 20 ms at most one frame is dropped from the head while more than 15 are
                // queued, so with no new frames arriving a backlog of 20 takes five passes, about
                // 100 ms, to fall to 15.
                if (sendQueue.size() > 15) {
                    sendQueue.poll();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            sendQueue.clear();
        }


    }

    public AudioEncodeCapture(Context context, SourceRecord record, AVSession session, StreamSettings audioConfig, MainAudioRenderer audioRenderer) {
        super(context, record, session);
        this.audioConfig = audioConfig;
        this.audioRenderer4 = audioRenderer;
        // The capturer carries encoded audio; its codec is set later by onAudioParas.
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
        // A second start on a running capture only clears paused; no extra threads or callbacks
        // are added.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        paused = false;

        if (audioRenderer4 != null) {
            audioRenderer4.addAudioDataCallback(this);
        }

        if (captureHandle != -1) {
            session.AudioCapturerStart(captureHandle);
        }

        startEncodeThread();
        startSendThread();
    }

    @Override
    public int getCaptureHandle() {
        // Always -1; the live handle is returned by getCameraId instead.
        return -1;
    }

    /** The audio capturer's handle, which recorders and mixer ports attach (as CameraCapture's). */
    @Override
    public int getCameraId() {
        return captureHandle;
    }

    @Override
    public InputType getDevice() {
        // Input device is the record's video source, or null without a record.
        return sourceRecord != null?sourceRecord.getVideoSource():null;
    }

    public void resetAttachPortCount() {
        this.attachPortCount = 0;
    }

    @Override
    public void onAudioData(byte[] audiobuf, int size) {
        // Buffers that arrive after stop are dropped; otherwise each is handed unchanged to the
        // observer singleton.
        if (!started) {
            return;
        }
        WebrtcObserver.getInstance().notifyAudioData(audiobuf, size);
    }

    @Override
    public void onAudioParas(int bitsPerSample, int sampleRate, int channels) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "onAudioParas bitsPerSample="+ bitsPerSample+", sampleRate="+ sampleRate +", channels= "+ channels);
        }
        // Any -1 marks an unknown format and the whole report is ignored; a report equal to the
        // stored one is also skipped, so 16 bits, 44100 Hz, 2 channels reported twice sets the
        // codec once.
        if (bitsPerSample == -1 || sampleRate == -1 || channels == -1) {
            return;
        }

        if (this.bitsPerSample == bitsPerSample && this.sampleRate == sampleRate && this.channels == channels) {
            return;
        }

        session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, bitsPerSample, channels);

        this.bitsPerSample = bitsPerSample;
        this.sampleRate = sampleRate;
        this.channels = channels;

        // The observer hears only formats that were actually applied to the session.
        WebrtcObserver.getInstance().notifyAudioParas(bitsPerSample, sampleRate, channels);
    }

    @Override
    public void release() {
        super.release();
        stopCapture();
        // With ports attached, stopCapture has already returned early, so the capturer keeps both
        // its running state and its handle.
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
        // Checked before anything else, so while ports are attached a running capture stays fully
        // running.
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

        // Cleared before the threads are stopped, because their loops exit on this flag and not on
        // the interrupt.
        started = false;
        if (audioRenderer4 != null) {
            audioRenderer4.removeAudioDataCallback(this);
        }

        stopEncodeThread();
        stopSendThread();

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
        return sourceRecord != null && sourceRecord.getAudioSrcRecord() != null?sourceRecord.getAudioSrcRecord().getType():null;
    }
}
