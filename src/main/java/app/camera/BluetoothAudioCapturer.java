/*
 * Captures mono 16-bit 48 kHz microphone audio while a Bluetooth headset is connected and pushes
 * the raw PCM into an AVSession audio capturer configured for AAC. startCapture marks the capturer
 * started, requests SCO and starts the session capturer. Lifecycle callbacks from
 * LifecycleRegistry are turned into numbered messages on eventHandler. Its switch records
 * Bluetooth and SCO state and, while started, requests SCO again or launches AudioReadThread. The
 * read thread opens the AudioRecord and reads 2048-byte chunks, sending them directly or holding
 * them in delayBuffer to delay output by up to three seconds. stopCapture turns off SCO, releases
 * the recorder and stops the session capturer, and release also deletes it.
 */
package app.camera;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.BluetoothUtils;
import app.media.ByteQueue;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.SourceRecord;
import app.stream2.StreamManager;
import app.dispatch.LifecycleListener;
import app.dispatch.LifecycleRegistry;
import app.dispatch.ListenerRegistry;
import app.dispatch.StateListener;

public class BluetoothAudioCapturer extends CaptureBase implements LifecycleListener, StateListener {

    private final static String TAG5 = "cd.b";
    /**
     * Handle from AudioCapturerCreate; -1 means none or already deleted, and every session call
     * here checks it first.
     */
    private int captureId = -1;
    private AudioManager audioManager = null;
    private AudioReadThread audioReadThread;
    private AudioRecord audioRecord;
    /**
     * Cached result of AudioRecord.getMinBufferSize; zero means not yet computed, so initRecorder
     * queries it only once.
     */
    private int minRecordBufferSize;
    private int minTrackBufferSize;
    /**
     * Set after the first successful read and cleared when the recorder reports an invalid state.
     */
    private boolean recordStarted = false;
    /**
     * Stops AudioCapturerStart from running twice when both startCapture and the connected message
     * succeed; stopCapture resets it.
     */
    private boolean capturerStarted = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so these cases, including
     * startSco's one-second sleep, run on that thread.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG5, "handleMessage what=" + msg.what);
            }
            switch (msg.what) {
                case 4094: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "BT_STATE_CONNECTING");
                    }
                    btState = 4094;
                    break;
                }
                case 4095: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "BT_STATE_CONNECTED");
                    }
                    btState = 4095;
                    // On connect while started, request SCO and start the session capturer once;
                    // startSco returns false when no headset is connected.
                    if (started) {
                        if (startSco() && !capturerStarted && captureId != -1) {
                            session.AudioCapturerStart(captureId);
                            capturerStarted = true;
                        }
                    }
                    break;
                }
                case 4092: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "BT_STATE_DISCONNECTING");
                    }
                    btState = 4092;
                    break;
                }
                case 4093: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "BT_STATE_DISCONNECTED");
                    }
                    btState = 4093;
                    break;
                }
                case 254: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "SCO_STATE_CONNECTING");
                    }
                    scoState = 254;
                    break;
                }
                case 255: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "SCO_STATE_CONNECTED");
                    }
                    scoState = 255;
                    Logger2.info(TAG5, "ACTION_CONNECTION_STATE_CHANGED startThread isStartCapture :" + started);
                    // Starts or replaces the reader thread only after capture has been started.
                    if (started) {
                        Logger2.info(TAG5, "ACTION_CONNECTION_STATE_CHANGED startThread");
                        startAudioThread();
                    }
                    break;
                }
                case 253: {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG5, "SCO_STATE_DISCONNECTED");
                    }
                    scoState = 253;
                    if (started) {
                        Logger2.debug(TAG5, "SCO_STATE_DISCONNECTED startThread");
                        // Ends only the current read loop through its running flag, leaving
                        // started true so a later SCO-connected message can start a fresh reader.
                        if (audioReadThread != null) {
                            audioReadThread.setRunning(false);
                        }
                        startSco();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Delay requested through setDelay, clamped to 0..3000 ms; zero sends each chunk straight
     * through.
     */
    private int delayMs = 0;
    /**
     * Number of 2048-byte chunks held back in delayBuffer before any chunk is sent.
     */
    private int delayFrames = 0;
    private ByteQueue delayBuffer = new ByteQueue();
    /**
     * Set by setDelay so the reader trims delayBuffer to the new depth on its next chunk.
     */
    private boolean pendingFlush = false;

    /**
     * The codec is set to 48000 Hz, 16 bits, one channel, the same format initRecorder records in.
     */
    public BluetoothAudioCapturer(Context context, SourceRecord record,
                                  AVSession avSession) {
        super(context, record, avSession);
        audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        captureId = this.session.AudioCapturerCreate(MediaConfig.makeUniqueName("BTAudioCapture"),
                MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        this.session.AudioCapturerSetCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                48000, 16, 1);
    }

    /**
     * Clears started first so the read loop ends, then stops and releases the recorder. A failing
     * stop is caught so release still runs.
     */
    private void releaseAudio() {
        setCapturing(false);
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }
        LifecycleRegistry.getInstance().unregister(this);
    }

    private boolean isBluetoothReady() {
        return BluetoothUtils.isHeadsetConnected();
    }

    /**
     * Returns false with no headset or no AudioManager. Otherwise it sets speakerphone off only
     * when LiveManager.isV88Bsc() is true, turns SCO on, sleeps one second on the calling thread,
     * and returns true once startBluetoothSco is requested, without waiting for the link.
     */
    private boolean startSco() {
        if (!isBluetoothReady()) {
            return false;
        } else {
            Logger2.debug(TAG5, "isScoConnect");
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                if (LiveManager.isV88Bsc()) {
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    audioManager.setSpeakerphoneOn(true);
                }
                Logger2.info(TAG5, "ACTION_CONNECTION_STATE_CHANGED startSco111");
                audioManager.setBluetoothScoOn(true);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                audioManager.startBluetoothSco();
                return true;
            }
        }
        return false;
    }

    /**
     * Each lifecycle callback posts one fixed message. onAttach posts 4093, which the handler only
     * records as BT_STATE_DISCONNECTED.
     */
    @Override
    public void onAttach() {
        eventHandler.sendEmptyMessage(4093);
    }

    /**
     * Posts the SCO-connected case, which starts the reader thread if capture is started.
     */
    @Override
    public void onCreate() {
        eventHandler.sendEmptyMessage(255);
    }

    /**
     * Any old reader is stopped, interrupted and joined before the new one starts, so its loop has
     * ended first; failures while joining are ignored.
     */
    private void startAudioThread() {
        if (!started)
            return;
        if (audioReadThread != null) {
            try {
                audioReadThread.setRunning(false);
                audioReadThread.interrupt();
                audioReadThread.join();
            } catch (Exception e) {
            }
            audioReadThread = null;
        }

        if (audioReadThread == null) {
            audioReadThread = new AudioReadThread();
            audioReadThread.start();
        }
    }

    @Override
    public void onDetach() {
        eventHandler.sendEmptyMessage(4094);
    }

    @Override
    public void onHide() {
        eventHandler.sendEmptyMessage(254);
    }

    /**
     * Posts the connected case one second later; if started, it requests SCO and starts the
     * session capturer.
     */
    @Override
    public void onPause() {
        eventHandler.sendEmptyMessageDelayed(4095, 1000);
    }

    @Override
    public void onResume() {
        eventHandler.sendEmptyMessage(4092);
    }

    /**
     * Posts the SCO-disconnected case, which stops the current reader and requests SCO again while
     * started.
     */
    @Override
    public void onShow() {
        eventHandler.sendEmptyMessage(253);
    }

    /**
     * Turns SCO off, then releaseAudio, which also clears started.
     */
    private void stopSco() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        releaseAudio();
    }

    @Override
    public void register() {
        LifecycleRegistry.getInstance().register(this);
    }

    @Override
    public void unregister() {
        LifecycleRegistry.getInstance().unregister(this);
    }

    /**
     * The running flag lets the handler end this reader alone while started stays true.
     */
    class AudioReadThread extends Thread {
        private volatile boolean running = true;

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            try {
                // Reuses an existing audioRecord and creates one only when the field is null.
                initRecorder();
                Logger2.info(TAG5, "start bt audio.....");
                byte[] buffer = new byte[2048];
                int audioSize = 0;

                audioRecord.startRecording();
                // This first read checks that recording works. An invalid-operation or -4 result
                // is raised as IllegalStateException and handled below by clearing recordStarted
                // and notifying ListenerRegistry.
                audioSize = audioRecord.read(buffer, 0, 2048);
                if (audioSize == AudioRecord.ERROR_INVALID_OPERATION ||
                        audioSize == -4) {
                    throw new IllegalStateException();
                }

                if (!recordStarted) {
                    recordStarted = true;
                }

                // Applies the current audio level from StreamManager as the delay; this also sets
                // pendingFlush.
                setDelay(StreamManager.getInstance(context).getAudioLevel());

                while (started && isBluetoothReady() && running) {
                    // While ready or paused, buffered delayed audio is dropped and the loop polls
                    // every 200 ms without reading.
                    if (ready || paused) {
                        if (delayBuffer.size() > 0)
                            delayBuffer.clear();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    audioSize = audioRecord.read(buffer, 0, 2048);
                    if (audioSize <= 0)
                        continue;
                    // Each chunk is queued and one is sent only when more than delayFrames are
                    // held, so output lags by delayFrames reads. With delayMs 500, delayFrames is
                    // 22 and the 23rd chunk triggers the first send.
                    if (delayMs > 0) {
                        delayBuffer.append(buffer, audioSize);
                        if (pendingFlush) {
                            pendingFlush = false;
                            // After a delay change, extra held chunks are discarded down to
                            // delayFrames. Holding 40 with delayFrames 22 discards 18, and nothing
                            // is sent this round because 22 is not more than 22.
                            if (delayBuffer.size() > delayFrames + 1) {
                                delayBuffer.discard(delayBuffer.size() - delayFrames);
                            }
                        }
                        if (delayBuffer.size() > delayFrames) {
                            buffer = delayBuffer.poll();
                            // Sends the whole polled chunk, using its array length rather than
                            // audioSize.
                            session.AudioCapturerSendRawAudio(captureId, buffer, buffer.length);
                        }
                    } else {
                        // With the delay at zero, audio left over from an earlier delay is dropped
                        // once, and each read goes out as is.
                        if (pendingFlush) {
                            pendingFlush = false;
                            delayBuffer.clear();
                        }
                        session.AudioCapturerSendRawAudio(captureId, buffer, audioSize);
                    }
                }
                Logger2.info(TAG5, "stop audio.....");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recordStarted = false;
                ListenerRegistry.getInstance().notifyPath("\u8bf7\u4e3a\u5e94\u7528\u5f00\u542f\u8bdd\u7b52\u5f55\u97f3\u6743\u9650");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears the shared field only if it still points to this thread, so a replacement
            // reader started meanwhile is kept.
            if (audioReadThread == this) {
                audioReadThread = null;
            }
        }
    }

    /**
     * The recorder uses the MIC source at 48000 Hz mono 16-bit, with ten times the minimum buffer
     * size.
     */
    private void initRecorder() {
        if (minRecordBufferSize == 0) {
            minRecordBufferSize = AudioRecord.getMinBufferSize(48000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
        }
        if (minTrackBufferSize == 0) {
            minTrackBufferSize = AudioTrack.getMinBufferSize(48000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
        }

        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    48000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minRecordBufferSize * 10);
        }
    }

    /**
     * The chunk interval is ceil(2048 * 1000 / 96000) = 22 ms. For example, 3000 ms gives 136
     * frames, and a negative delay gives 0.
     */
    public void setDelay(int delay) {
        if (delay < 0) {
            delay = 0;
        } else if (delay > 3000) {
            delay = 3000;
        }
        delayMs = delay;
        // milliseconds of audio in one 2048-byte read (16-bit mono, 48 kHz)
        int interval = (int) Math.ceil(2048 * 1000.0 / (48000 * 2));
        delayFrames = delayMs / interval;
        pendingFlush = true;
    }

    /**
     * Returns the audio capture handle, while getCaptureHandle returns -1.
     */
    @Override
    public int getCameraId() {
        return captureId;
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

    @Override
    public void release() {
        super.release();
        stopCapture();
        if (captureId != -1) {
            session.AudioCapturerDelete(captureId);
            captureId = -1;
        }
    }

    /**
     * A repeat call while started only clears paused.
     */
    @Override
    public void startCapture() {
        if (started) {
            paused = false;
            return;
        }
        started = true;
        // started stays true even if SCO could not start. A later connected event (4095) then
        // retries SCO and starts the capturer.
        if (startSco()) {
            if (captureId != -1) {
                session.AudioCapturerStart(captureId);
                capturerStarted = true;
            }
        }
    }

    /**
     * Returns at once if capture was not started, so repeat calls do nothing.
     */
    @Override
    public void stopCapture() {
        if(!started) {
            return;
        }
        started = false;
        capturerStarted = false;
        stopSco();
        if (captureId != -1) {
            session.AudioCapturerStop(captureId);
        }
    }

    /**
     * Writes started directly without touching SCO or the session capturer.
     */
    public void setCapturing(boolean init) {
        started = init;
    }

    /**
     * Static, so every instance shares these states.
     */
    private static int scoState = -1;
    private static int btState = -1;
}
