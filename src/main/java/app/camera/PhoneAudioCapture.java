/*
 * Records PCM with android.media.AudioRecord on its own thread and pushes it to a raw-audio
 * capturer in the session, optionally held back by a configurable delay. The constructor creates
 * the capturer and fixes its AAC codec, and startCapture starts it together with RecordThread,
 * which reads 2048-byte blocks while started is set. setAudioDelay clamps the delay and turns it
 * into a count stored in delayFrames, which the record thread applies to pcmFifo on its next read.
 * stopCapture only clears started and stops the capturer, and the thread then releases the
 * AudioRecord itself.
 */
package app.camera;

import android.content.Context;
import android.media.AudioRecord;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.dispatch.ListenerRegistry;
import app.media.ByteQueue;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.stream.SourceRecord;
import app.stream.Version;
import app.stream2.StreamManager;

/**
 * 描述:获取手机录音的音频
 */
public class PhoneAudioCapture extends CaptureBase {
    private static final String LOG_TAG = "cd.r";

    private int captureId = -1;

    public PhoneAudioCapture(Context context, SourceRecord info, AVSession session) {
        super(context, info, session);
        captureId = session.AudioCapturerCreate("PhoneAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        // The codec is fixed at construction, with arguments in the order sample rate, encoding,
        // channels: 48000, 16 and 1.
        session.AudioCapturerSetCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 48000, 16, 1);
    }

    @Override
    public int getCameraId() {
        return captureId;
    }

    /**
     * This source takes no registry callbacks, so registering does nothing.
     */
    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }


    private Thread recordThread = null;
    private AudioRecord audioRecord;

    /**
     * Only one record thread runs at a time; a call while it is alive does nothing.
     */
    private void startRecordThread() {
        if (recordThread != null && recordThread.isAlive()) {
            return;
        }
        recordThread = new RecordThread();
        recordThread.setPriority(Thread.MAX_PRIORITY);
        recordThread.start();
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG, "startCapture");
        }
        if (started) {
            paused = false;
            return;
        }
        started = true;
        if (captureId != -1) {
            session.AudioCapturerStart(captureId);
        }
        startRecordThread();
        String  versionName = DeviceInfo2.getProductVersion();
        Version currentVersion = new Version(versionName);
        if (LiveManager.isN8()) {
            if (!currentVersion.isNewerThan("1.0.0.63")) {
                ListenerRegistry.getInstance().notifyPath(context.getString(StringResourceIds.update_n8_version));
            }
        }
    }

    @Override
    public int getCaptureHandle() {
        // No video handle exists for this audio-only source.
        return -1;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    public class RecordThread extends Thread {

        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOG_TAG, "RecordThread run");
            }

            // The AudioRecord buffer is twice the reported minimum size.
            int recBufSize = AudioRecord.getMinBufferSize(48000, 2, 2) * 2;
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOG_TAG, "RecordThread recBufSize : " + recBufSize);
            }
            try {
                audioRecord = new AudioRecord(8, 48000, 2, 2, recBufSize);
                audioRecord.startRecording();

                int bufSize = 2048;
                byte[] buffer = new byte[bufSize];
                // One probe read checks that recording works. The two error codes raise
                // IllegalStateException, and the catch below turns that into a
                // microphone-permission notice.
                int count = audioRecord.read(buffer, 0, bufSize);
                if (count == AudioRecord.ERROR_INVALID_OPERATION || count == -4) {
                    throw new IllegalStateException();
                }
                // The current audio level is loaded as the delay in ms before the loop, which also
                // sets delayPending for the first block.
                setAudioDelay(StreamManager.getInstance(context).getAudioLevel());
                while (started) {
                    // While ready or paused, queued PCM is dropped and the thread polls every 200
                    // ms instead of reading.
                    if (ready || paused) {
                        if (pcmFifo.size() > 0) {
                            pcmFifo.clear();
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    count = audioRecord.read(buffer, 0, buffer.length);
                    if (count > 0) {
                        if (delayMs > 0) {
                            pcmFifo.append(buffer, count);
                            if (delayPending) {
                                delayPending = false;
                                // After a delay change the queue is cut to delayFrames; for
                                // example, with delayFrames 4 and 9 queued, 5 are discarded.
                                if (pcmFifo.size() > (delayFrames + 1)) {
                                    pcmFifo.discard(pcmFifo.size() - delayFrames);
                                }
                            }
                            // Once more than delayFrames entries are queued, one entry is polled
                            // and sent per read, so output trails input by that many entries. With
                            // delayFrames 4, the first 4 reads send nothing.
                            if (pcmFifo.size() > delayFrames) {
                                buffer = pcmFifo.poll();
                                session.AudioCapturerSendRawAudio(captureId, buffer, buffer.length);
                            }
                        } else {
                            // With no delay, a pending change only empties the queue, and the
                            // block goes out directly.
                            if (delayPending) {
                                delayPending = false;
                                pcmFifo.clear();
                            }
                            session.AudioCapturerSendRawAudio(captureId, buffer, count);
                        }
                    }
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
                ListenerRegistry.getInstance().notifyPath("请为应用开启话筒录音权限");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The AudioRecord is stopped and released here on the record thread after the loop
            // ends, so stopCapture never touches it.
            try {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    audioRecord.release();
                    audioRecord = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOG_TAG, "RecordThread end");
            }
        }
    }


    private int delayMs = 0;
    private int delayFrames = 0;
    /**
     * Holds delayed PCM; its size is compared against delayFrames.
     */
    private ByteQueue pcmFifo = new ByteQueue();
    /**
     * Set by setAudioDelay and consumed once by the record thread on its next block.
     */
    private boolean delayPending = false;

    /**
     * The divisor works out to ceil(21.33) = 22, so 100 ms gives 4 frames and the 3000 ms cap
     * gives 136.
     */
    public void setAudioDelay(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        if (delay > 3000) {
            delay = 3000;
        }
        delayMs = delay;
        // one 1024-sample frame at 48 kHz lasts about 21.3 ms
        delayFrames = delay / (int) Math.ceil(1024 * 1000 / 48000f);
        this.delayPending = true;
    }

    @Override
    public void release() {
        super.release();
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG, "release");
        }
        // stopCapture ends the record loop before the capturer handle is deleted and reset to -1.
        stopCapture();
        if (captureId != -1) {
            session.AudioCapturerDelete(captureId);
            captureId = -1;
        }

    }


    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG, "stopCapture");
        }
        if (!started)
            return;
        // The record thread sees this flag, leaves its loop and releases the AudioRecord.
        started = false;

        if (captureId != -1) {
            session.AudioCapturerStop(captureId);
        }

    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }


}
