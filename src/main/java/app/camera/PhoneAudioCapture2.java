/*
 * Captures 16-bit PCM from an Android AudioRecord on its own thread and pushes each buffer into a
 * native capturer of the AVSession, and to a renderer callback when one is set. startCapture sets
 * the shared started flag and launches RecordThread; stopCapture clears it, which ends the
 * thread's loop. Buffers go out one of three ways: through a delay queue when a delay is set,
 * through pcmBuffer and a fixed-rate timer task on two model families, or straight out. On one
 * model, HDMI plug state decides whether capture runs, and the thread releases or rebuilds the
 * recorder to match.
 */
package app.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sn.stream.renderer.MainAudioRenderer;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.ByteQueue;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.media.SpectrumAnalyzer;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;

public class PhoneAudioCapture2 extends CaptureBase {
    private static final String TAG25 = "cd.t";
    private final String hdmiAction = "android.intent.action.HDMIIN_PLUGGED";
    /**
     * Used only in the timer period calculation in startTimerSend.
     */
    private final int bitDepth = 16;
    /**
     * Bytes read per AudioRecord call: 4096 for stereo and 2048 for mono. At 48 kHz with 16-bit
     * samples, each buffer holds 1024 frames, about 21.3 ms, in either layout.
     */
    private final int bufferSize;
    private ScheduledExecutorService executorService;
    /**
     * Queue of captured buffers that RecordThread fills and the timer task from startTimerSend
     * drains one per tick. It is used only on the two model families that send through the timer,
     * and release sets it to null.
     */
    private ByteQueue pcmBuffer;
    /**
     * Counts how often the timer task cleared a backlog; only the debug log in RecordThread reads
     * it.
     */
    private int clearTopCount;
    private HdmiPlugReceiver hdmiReceiver;
    /**
     * Plug state of HDMI input slots 0 and 1. registerHdmiReceiver seeds it from sysfs, then
     * HdmiPlugReceiver updates it.
     */
    private boolean hdmi1Plugged;
    private boolean hdmi2Plugged;
    /**
     * Handle of the native capturer; -1 means none exists. Start, stop and delete skip the native
     * call while it is -1.
     */
    private int nativeHandle = -1;
    private AudioRecord audioRecord;
    private int sampleRate = 48000;
    private int channelCount = 2;
    /**
     * Buffers per second: bytes per second divided by bufferSize. It turns elapsed time into an
     * expected buffer count.
     */
    private float framesPerSecond;
    /**
     * Together with needsLargeOffset, this only selects the constant that reportVolume adds to the
     * level.
     */
    private boolean hasLowLatencyFlag;
    private boolean muted;
    /**
     * False while the selected HDMI input is unplugged on the V20 model; RecordThread then holds
     * no recorder and sleeps.
     */
    private boolean canCaptureAudio;
    private Thread recordThread;
    /**
     * Set by restart and by failures. RecordThread consumes it by releasing the current recorder
     * and building a new one.
     */
    private boolean restartRequested;
    /**
     * Output delay in milliseconds (clamped to 0..3000) and the same delay as a count of buffers.
     * delayBuffer holds captured buffers until that many are queued, and delayReset tells
     * RecordThread to trim or clear that queue after a change.
     */
    private int delayMs;
    private int delaySamples;
    private ByteQueue delayBuffer;
    private boolean delayReset;
    private int pollIntervalMs;
    private boolean needsLargeOffset;
    /**
     * Call counter that lets reportVolume act on one call in four.
     */
    private int callCount;
    int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Input device to prefer when the recorder is rebuilt; -1 in either field means no preference.
     */
    private int preferredDeviceId;
    private int preferredDeviceType;
    private MainAudioRenderer.AudioDataCallback audioDataCallback;

    /**
     * Sets defaults, reads sample rate and channels from the stream settings, chooses the read
     * size and creates the native capturer. bufferSize is final, so each branch below must assign
     * it exactly once.
     */
    public PhoneAudioCapture2(Context context, SourceRecord deviceRecord, AVSession avSession) {
        super(context, deviceRecord, avSession);
        pcmBuffer = new ByteQueue();
        clearTopCount = 0;
        hdmi1Plugged = false;
        hdmi2Plugged = false;
        framesPerSecond = 0.0f;
        muted = false;
        recordThread = null;
        restartRequested = false;
        delayMs = 0;
        delaySamples = 0;
        delayBuffer = new ByteQueue();
        delayReset = false;
        callCount = 0;
        pollIntervalMs = 50;
        preferredDeviceId = -1;
        preferredDeviceType = -1;
        audioDataCallback = null;
        // These model checks only decide which offset reportVolume adds to the level.
        needsLargeOffset = LiveManager.isTysxFamily() || LiveManager.isV66yd() || LiveManager.isV68yd()
                || LiveManager.isV66Lt() || LiveManager.isTysxHdModel() || LiveManager.isTysxGjModel()
                || LiveManager.isKuaishou() || LiveManager.isV68syedu()
                || (LiveManager.isGrandvNewFamily() && !LiveManager.isV88pro())
                || LiveManager.isV88cbmt() || LiveManager.isV88vsbox() || LiveManager.isV88max8();
        hasLowLatencyFlag = LiveManager.isLungcare() || LiveManager.isConferenceModel();
        canCaptureAudio = true;
        executorService = null;

        // One model family takes the output rate and channel count from the settings; all others
        // use the input rate and start as stereo.
        StreamSettings audioParams = LiveManager.getInstance(this.context).getAudioParams();
        if (LiveManager.isTysxGjModel()) {
            sampleRate = audioParams.getOutputSampleRate();
            channelCount = audioParams.getOutputChannels();
        } else {
            sampleRate = audioParams.getSampleRate();
            channelCount = 2;
        }

        // The common model is forced to mono, and with flag F it also switches the source to voice
        // communication.
        if (LiveManager.isCommonModel()) {
            channelCount = 1;
            if (LiveManager.isFlagF()) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG25, "set AudioSource.VOICE_COMMUNICATION");
                }
                audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            }
        }

        if (channelCount == 2) {
            bufferSize = 4096;
        } else {
            bufferSize = 2048;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "PhoneAudioCapture mSamplingRate=" + sampleRate + ", mChannel=" + channelCount);
        }

        // The capturer is told the raw PCM format: 16-bit at the chosen rate and channel count,
        // with AAC as the codec.
        nativeHandle = session.AudioCapturerCreate("PhoneAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        session.AudioCapturerSetCodec(nativeHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, 16, channelCount);
        // Only the V20 model watches HDMI plugging; on other models canCaptureAudio stays true.
        if (LiveManager.isV20Model()) {
            registerHdmiReceiver();
            updateCanCapture();
        }
        // Example: 48000 Hz stereo gives 48000 * 2 * 2 / 4096 = 46.875 buffers per second; mono at
        // 2048 bytes gives the same value.
        framesPerSecond = ((sampleRate * channelCount * 2) * 1.0F) / bufferSize;
    }

    private void beforeRecording() {
    }

    /**
     * Turns one buffer into a 0 to 100 level and publishes it. It does the work only on every
     * fourth call, to limit the cost of the spectrum analysis.
     */
    private void reportVolume(byte[] bytes) {
        if (callCount++ % 4 != 0) {
            return;
        }
        int gain = sourceRecord.getAudioSrcRecord().getLevel();
        // A level setting of zero or below publishes 0 without analysing the buffer.
        if (gain <= 0) {
            ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
            return;
        }
        // Takes the largest of the first ten spectrum magnitudes as the peak.
        int[] computeMagnitudes = SpectrumAnalyzer.computeMagnitudes(bytes, 128);
        int maxVal = 0;
        for (int i = 0; i < 10; i++) {
            if (computeMagnitudes[i] > maxVal) {
                maxVal = computeMagnitudes[i];
            }
        }
        // The level setting scales the peak by 0.1 per step around 5: setting 3 gives 0.8, and
        // setting 8 gives 1.3.
        float f = 1.0f;
        if (gain < 5) {
            f = 1.0f - ((5 - gain) * 1.0f) / 10.0f;
        } else if (gain > 5) {
            f = 1.0f + ((gain - 5) * 1.0f) / 10.0f;
        }
        // Example: a peak of 20 at setting 3 gives 20 * 2 * 0.8 = 32, plus 6 on a model with
        // neither flag, so 38. Results over 100 are capped.
        int result = (int) ((maxVal * 2) * f);
        if (needsLargeOffset) {
            result += 2;
        } else if (hasLowLatencyFlag) {
            result += 3;
        } else {
            result += 6;
        }
        if (result > 100) {
            result = 100;
        }
        // The last argument passes the inverse of ready.
        ListenerRegistry.getInstance().notifyItemIndexFlag(sourceRecord, result, !ready);
    }

    /**
     * Registers the plug receiver once and seeds both plug flags from sysfs, so the state is known
     * before any broadcast arrives. A second call does nothing while the receiver is registered.
     */
    private void registerHdmiReceiver() {
        String execForOutput;
        String execForOutput2;
        boolean plugged1 = false;
        boolean plugged2 = false;

        if (hdmiReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(hdmiAction);
            hdmiReceiver = new HdmiPlugReceiver();
            context.registerReceiver(hdmiReceiver, intentFilter);
            execForOutput = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_0_6911");
            // A null result, or output that starts with neither prefix, leaves the slot marked
            // unplugged.
            if (execForOutput != null && (execForOutput.startsWith("5d") || execForOutput.startsWith("55"))) {
                plugged1 = true;
            }
            execForOutput2 = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_1_6911");
            if (execForOutput2 != null && (execForOutput2.startsWith("5d") || execForOutput2.startsWith("55"))) {
                plugged2 = true;
            }
            hdmi1Plugged = plugged1;
            hdmi2Plugged = plugged2;
        }
    }

    /**
     * Starts a new RecordThread only when none exists or the last one has finished, so repeated
     * calls do not start a second reader.
     */
    private void startRecordThread() {
        if (recordThread == null || !recordThread.isAlive()) {
            recordThread = new RecordThread();
            // 10 equals Thread.MAX_PRIORITY.
            recordThread.setPriority(10);
            recordThread.setName("audio record thread");
            recordThread.start();
        }
    }

    /**
     * Replaces any running timer with a new one. On models outside the two families it only stops
     * the old timer.
     */
    private void startTimerSend() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "startTimerSendData");
        }
        stopTimerSend();
        if (!LiveManager.isGrandvNewFamily() && !LiveManager.isV88Family()) {
            return;
        }
        if (executorService == null) {
            executorService = new ScheduledThreadPoolExecutor(3);
            // Integer math gives the tick period in microseconds. At 48000 Hz stereo: 192000 /
            // 4096 = 46 buffers, 1000 / 46 = 21, times 1000 = 21000 us.
            long fpsTime = 1000 / ((sampleRate * channelCount * bitDepth / 8) / bufferSize) * 1000;
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG25, "fpsTime =" + fpsTime + ", mFrameCnt=" + framesPerSecond);
            }
            // The first tick comes after 5000 us (5 ms), then every fpsTime microseconds, on a
            // pool of three threads.
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override public void run() {
                    // Waits for data with at most two 5 ms sleeps: retryCount goes 2, 1, 0, and
                    // the loop stops early once the queue is non-empty.
                    int retryCount = 2;
                    while (true) {
                        int i = retryCount - 1;
                        if (retryCount <= 0 || pcmBuffer.size() > 0) {
                            break;
                        }
                        if (pcmBuffer.size() <= 0) {
                            try {
                                Thread.sleep(5L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        retryCount = i;
                    }
                    // One buffer is sent per tick; a buffer polled while stopped is dropped.
                    if (pcmBuffer.size() > 0) {
                        byte[] poll = pcmBuffer.poll();
                        if (started) {
                            session.AudioCapturerSendRawAudio(nativeHandle, poll, poll.length);
                            if (audioDataCallback != null) {
                                audioDataCallback.onAudioData(poll, poll.length);
                            }
                        }
                        // More than two buffers left means the sender has fallen behind, so the
                        // whole backlog is dropped rather than sent late.
                        if (pcmBuffer.size() > 2) {
                            pcmBuffer.clear();
                            clearTopCount++;
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.info(TAG25, "mAudioDataBuf.removeTop");
                            }
                        }
                    }
                }
            }, 5000L, fpsTime, TimeUnit.MICROSECONDS);
        }
    }

    /**
     * shutdown lets a running tick finish but stops further ticks. Clearing the field lets
     * startTimerSend build a fresh executor.
     */
    private void stopTimerSend()    {
        try {
            if (executorService != null) {
                if(LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG25, "mExecutorService shutdown");
                }
                executorService.shutdown();
                executorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no receiver is registered. The null reset allows a later registration.
     */
    private void unregisterHdmiReceiver() {
        if (hdmiReceiver != null) {
            context.unregisterReceiver(hdmiReceiver);
            hdmiReceiver = null;
        }
    }

    /**
     * Recomputes canCaptureAudio from the selected input: HDMI1 and HDMI2 follow their plug flag,
     * and any other source allows capture. Other models return at once.
     */
    private void updateCanCapture() {
        boolean canCapture = true;
        if (!LiveManager.isV20Model()) {
            return;
        }

        StreamSettings streamSettings = LiveManager.getInstance(context).getAudioParams();
        if (streamSettings.getSource() == StreamSettings.InputSource.HDMI1) {
            if (hdmi1Plugged) {
                canCapture = true;
            } else {
                canCapture = false;
            }
            canCaptureAudio = canCapture;
        } else if (streamSettings.getSource() == StreamSettings.InputSource.HDMI2) {
            if (hdmi2Plugged) {
                canCapture = true;
            } else {
                canCapture = false;
            }
            canCaptureAudio = canCapture;
        } else {
            canCaptureAudio = true;
        }
        // On this model the level is reset to 0 after every recompute.
        ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "updateCanCaptureAudio isCanCaptureAudio=" + canCaptureAudio);
        }
    }

    /**
     * Returns the native capturer handle, or -1 once released.
     */
    @Override
    public int getCameraId() {
        return nativeHandle;
    }

    @Override
    public void register() {
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void unregister() {
    }

    /**
     * Clamps the delay to 0..3000 ms and converts it to buffers by dividing by the buffer
     * duration, rounded up to whole milliseconds.
     */
    public void setDelayMs(int delayMs) {
        if (delayMs < 0) {
            delayMs = 0;
        } else if (delayMs > 3000) {
            delayMs = 3000;
        }
        this.delayMs = delayMs;
        // Example: 48000 Hz stereo gives 1000 / 46.875 = 21.33, rounded up to 22 ms, so 500 ms
        // becomes 500 / 22 = 22 buffers. Delays under 22 ms become 0 buffers.
        this.delaySamples = this.delayMs / (int) Math.ceil(1000.0d / (sampleRate * 2 * channelCount * 1.0 / bufferSize));
        // RecordThread picks this up on its next read and trims or clears the queue.
        this.delayReset = true;
    }

    /**
     * Only flags the request; RecordThread rebuilds the recorder on its next loop pass.
     */
    @Override
    public void restart() {
        Logger2.debug(TAG25, "restart");
        this.restartRequested = true;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * A second call only clears paused. The first call sets started before starting the record
     * thread, because its loop runs only while started is true. In preview mode no thread is
     * launched.
     */
    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "startCapture");
        }
        if (started) {
            paused = false;
            return;
        }
        started = true;
        if (nativeHandle != -1) {
            session.AudioCapturerStart(nativeHandle);
        }
        if (!LiveManager.isPreviewFlag()) {
            startRecordThread();
        }
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    /**
     * Stops capture first so RecordThread leaves its loop, then deletes the native capturer and
     * drops the receiver. On the two timer families the timer is stopped before pcmBuffer is set
     * to null, and RecordThread checks pcmBuffer for null before appending.
     */
    @Override
    public void release() {
        super.release();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "release");
        }
        stopCapture();
        if (nativeHandle != -1) {
            session.AudioCapturerDelete(nativeHandle);
            nativeHandle = -1;
        }
        unregisterHdmiReceiver();
        if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
            stopTimerSend();
            pcmBuffer.clear();
            pcmBuffer = null;
        }
    }

    /**
     * Clearing started ends RecordThread's loop after its current pass and makes the timer task
     * drop what it polls.
     */
    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG25, "stopCapture");
        }
        if (!started) {
            return;
        }
        started = false;
        if (nativeHandle != -1) {
            session.AudioCapturerStop(nativeHandle);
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

    /**
     * Runs on the main thread by default and updates the plug flags from broadcasts. State 1 means
     * plugged, slots 0 and 1 map to the two flags, and other slots are ignored.
     */
    private class HdmiPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.HDMIIN_PLUGGED")) {
                int intExtra = intent.getIntExtra("state", 0);
                boolean isUpdate = false;
                int slot = intent.getIntExtra("slot", 0);
                if (LiveManager.isDebugEnabled()) {
                    String stringExtra = intent.getStringExtra("resolution");
                    Logger2.debug(TAG25, "HDMIINPlugBroadcastReceiver slot=" + slot + ", state=" + intExtra + ", resolutionStr=" + stringExtra);
                }
                if (slot == 0) {
                    boolean canCapture = intExtra == 1;

                    if (hdmi1Plugged != canCapture) {
                        isUpdate = true;
                    }
                    hdmi1Plugged = canCapture;
                } else if (slot == 1) {
                    boolean canCapture = intExtra == 1;
                    if (hdmi2Plugged != canCapture) {
                        isUpdate = true;
                    }
                    hdmi2Plugged = canCapture;
                }
                // canCaptureAudio is recomputed only when a flag actually changes, so repeated
                // broadcasts of the same state cause no reset.
                if (isUpdate) {
                    updateCanCapture();
                }
            }
        }
    }

    /**
     * Owns the recorder for one run: it opens the recorder, loops while started, and on exit
     * releases it and schedules a replacement if capture is still meant to run.
     */
    public class RecordThread extends Thread {
        /**
         * Baseline time and counters for the drift check: buffers read since the baseline, and
         * buffers dropped since then.
         */
        long lastTimeMs = 0;
        long captureCount = 0;
        long discardCount = 0;
        /**
         * Uses the legacy AudioFormat channel-configuration values: 3 for stereo and 2 for mono.
         */
        int channelConfig = 2;

        public RecordThread() {
            if (channelCount == 2) {
                channelConfig = 3;
            } else {
                channelConfig = 2;
            }
        }

        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG25, "RecordThread run");
            }
            // Twice the platform minimum is used as the recorder's internal buffer.
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * 2;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG25, "RecordThread recBufSize : " + minBufferSize);
            }
            try {
                int readSize = bufferSize;
                byte[] audioData = new byte[readSize];
                // The first recorder is opened only if capture is allowed. Otherwise audioRecord
                // stays null and the loop's restart path builds it later.
                if (canCaptureAudio) {
                    audioRecord = new AudioRecord(audioSource,
                            sampleRate, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    beforeRecording();
                    audioRecord.startRecording();
                    int read = audioRecord.read(audioData, 0, readSize);
                    // A first read that returns -3 or -4 throws, ending the thread through the
                    // IllegalStateException handler below, which posts a user message.
                    if (read == -3 || read == -4) {
                        throw new IllegalStateException();
                    }
                }
                // The delay is seeded from the stream manager's stored level, and the drift
                // baseline is set, before the loop starts.
                setDelayMs(StreamManager.getInstance(context).getAudioLevel());
                lastTimeMs = System.currentTimeMillis();
                if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
                    startTimerSend();
                }
                while (started) {
                    if (canCaptureAudio) {
                        // A missing recorder forces the restart path, which covers the case where
                        // the first recorder was never opened.
                        if (audioRecord == null) {
                            restartRequested = true;
                        }
                        if (restartRequested) {
                            restartRequested = false;
                            if (audioRecord != null) {
                                try {
                                    try {
                                        audioRecord.stop();
                                    } finally {
                                        // release is called even if stop throws, and the field is
                                        // cleared so no later pass uses the freed recorder.
                                        audioRecord.release();
                                        audioRecord = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
                            try {
                                // After the 50 ms pause, if capture is still not allowed the loop
                                // waits 200 ms and retries. audioRecord is null then, so the next
                                // pass re-enters this path.
                                Thread.sleep(50L);
                                updateCanCapture();
                                if (!canCaptureAudio) {
                                    ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
                                    Thread.sleep(200L);
                                    continue;
                                } else {
                                    audioRecord = new AudioRecord(audioSource,
                                            sampleRate, channelConfig,
                                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                                    beforeRecording();
                                    // A preferred input is applied only when both id and type are
                                    // set.
                                    if (preferredDeviceId != -1 && preferredDeviceType != -1) {
                                        AudioDeviceInfo[] devices = ((AudioManager) LiveManager.getAppContext()
                                                        .getSystemService(Context.AUDIO_SERVICE))
                                                .getDevices(AudioManager.GET_DEVICES_INPUTS);
                                        int length = devices.length;
                                        int index = 0;
                                        boolean deviceFound = false;
                                        // Searches the input devices for one that matches both id
                                        // and type.
                                        while (true) {
                                            if (index >= length) {
                                                break;
                                            }
                                            AudioDeviceInfo audioDeviceInfo = devices[index];
                                            if (preferredDeviceId == audioDeviceInfo.getId() && preferredDeviceType == audioDeviceInfo.getType()) {
                                                audioRecord.setPreferredDevice(audioDeviceInfo);
                                                deviceFound = true;
                                                if (LiveManager.isDebugEnabled()) {
                                                    Logger2.debug(TAG25, "set input" + " deviceId=" + audioDeviceInfo.getId() + ", type=" + audioDeviceInfo.getType());
                                                }
                                                break;
                                            } else {
                                                index++;
                                            }
                                        }
                                        // A preference that matches no device is cleared, so later
                                        // rebuilds skip the search.
                                        if (!deviceFound) {
                                            preferredDeviceId = -1;
                                            preferredDeviceType = -1;
                                        }
                                    }
                                    audioRecord.startRecording();
                                    if (audioDataCallback != null && audioDataCallback == null && sampleRate != -1 && channelCount != -1) {
                                        audioDataCallback.onAudioParas(16, sampleRate, channelCount);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in the rebuild requests another restart and retries
                                // on the next pass without reading.
                                e.printStackTrace();
                                restartRequested = true;
                                continue;
                            }
                        }
                        // While ready or paused, the else branch still reads to keep the recorder
                        // drained but sends nothing.
                        if (!ready && !paused) {
                            int bytesRead = audioRecord.read(audioData, 0, audioData.length);
                            // A zero-byte read leaves the loop, and the code after the loop then
                            // schedules a new thread if capture is still started. Negative reads
                            // send nothing.
                            if (bytesRead == 0) {
                                break;
                            } else if (bytesRead > 0) {
                                captureCount++;
                                if (delayMs > 0) {
                                    delayBuffer.append(audioData, bytesRead);
                                    if (delayReset) {
                                        delayReset = false;
                                        // After a delay change, older buffers beyond the delay
                                        // count are dropped at once. For example, 30 queued with a
                                        // delay of 22 is more than 23, so 30 - 22 = 8 are
                                        // discarded.
                                        if (delayBuffer.size() > delaySamples + 1) {
                                            delayBuffer.discard(delayBuffer.size() - delaySamples);
                                        }
                                    }
                                    // The oldest buffer is sent only once more than delaySamples
                                    // buffers are queued, so output lags capture by about
                                    // delaySamples buffers.
                                    if (delayBuffer.size() > delaySamples) {
                                        audioData = delayBuffer.poll();
                                        session.AudioCapturerSendRawAudio(nativeHandle, audioData, audioData.length);
                                        if (audioDataCallback != null) {
                                            audioDataCallback.onAudioData(audioData, bytesRead);
                                        }
                                    }
                                } else {
                                    // With the delay set to zero, a pending reset empties the
                                    // queue so stale audio is not sent later.
                                    if (delayReset) {
                                        delayReset = false;
                                        delayBuffer.clear();
                                    }
                                    if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {

                                        // The drift check runs only when captureCount is a
                                        // multiple of 500, so at most one buffer is dropped per
                                        // 500 reads. secondsFromStart holds the number of buffers
                                        // expected since the baseline, not seconds.
                                        if (captureCount % 500 == 0) {
                                            long secondsFromStart = (long) (((System.currentTimeMillis() - lastTimeMs) / 1000.0d) * framesPerSecond);
                                            if (LiveManager.isDebugEnabled()) {
                                                Logger2.debug(TAG25, "recBuf len : " + bytesRead + ", discardCnt=" + discardCount + ", realCnt=" + secondsFromStart + ", captureCnt=" + captureCount + ", bufSize=" + pcmBuffer.size() + ", clearTopBufCnt=" + clearTopCount);
                                            }
                                            // Drop this frame when capture runs ahead of the expected frame count
                                            if ((captureCount - secondsFromStart) - discardCount >= 2) {
                                                // Example: 10 s after the baseline at 46.875 buffers
                                                // per second, 468 are expected. With 500 read and
                                                // none dropped, 500 - 468 - 0 = 32 is at least 2, so
                                                // this buffer is dropped.
                                                discardCount++;
                                                continue;
                                            } else if (secondsFromStart > captureCount) {
                                                // If capture has fallen behind instead, the baseline
                                                // and both counters restart from now.
                                                lastTimeMs = System.currentTimeMillis();
                                                discardCount = 0L;
                                                captureCount = 0L;
                                            }
                                        }
                                        // pcmBuffer is null after release on these models.
                                        if (pcmBuffer != null) {
                                            pcmBuffer.append(audioData, bytesRead);
                                        }
                                    } else if (started) {
                                        // Other models send each buffer straight to the native
                                        // capturer and the callback, and only while started.
                                        session.AudioCapturerSendRawAudio(nativeHandle, audioData, bytesRead);
                                        if (audioDataCallback != null) {
                                            audioDataCallback.onAudioData(audioData, bytesRead);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Anything still delayed is discarded while output is held back, so it
                            // is not sent after resuming.
                            if (delayBuffer.size() > 0) {
                                delayBuffer.clear();
                            }
                            audioRecord.read(audioData, 0, audioData.length);
                        }
                        // This runs on every pass that reaches here, including drained reads. In
                        // the delay path audioData may be a queued buffer rather than the newest read.
                        reportVolume(audioData);
                    } else {
                        // Capture is disallowed: the recorder is released, the level is reset to
                        // 0, and the loop polls every 200 ms. When canCaptureAudio is true again,
                        // the restart path rebuilds the recorder.
                        if (audioRecord != null) {
                            try {
                                try {
                                    audioRecord.stop();
                                } finally {
                                    audioRecord.release();
                                    audioRecord = null;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
                        Thread.sleep(200L);
                    }
                }
            } catch (IllegalStateException e) {
                // startRecording throws IllegalStateException on a recorder that failed to
                // initialise, so that case also lands here with the same fixed message.
                e.printStackTrace();
                ListenerRegistry.getInstance().notifyMessage("\u8bf7\u4e3a\u5e94\u7528\u5f00\u542f\u8bdd\u7b52\u5f55\u97f3\u6743\u9650");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Final cleanup frees whichever recorder remains, however the loop ended.
            if (audioRecord != null) {
                try {
                    try {
                        audioRecord.stop();
                    } finally {
                        audioRecord.release();
                        audioRecord = null;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(PhoneAudioCapture2.TAG25, "RecordThread end");
            }
            // If the thread ended while capture is still on, the field is cleared so
            // startRecordThread creates a new thread. A retry is posted after 2 s and rechecks
            // started before starting it.
            if (started) {
                recordThread = null;
                LiveManager.getWorkHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            startRecordThread();
                        }
                    }
                }, 2000L);
            }
        }
    }

}
