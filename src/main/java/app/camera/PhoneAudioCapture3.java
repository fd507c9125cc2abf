/*
 * Captures the phone's own audio playback through an Android MediaProjection, can hold it back by
 * an adjustable delay, and feeds the raw 16-bit PCM to a native AAC capturer in the AVSession
 * while reporting a volume level for the source. The constructor picks the sample rate, channel
 * count and chunk size and creates the capturer. startCapture starts the capturer and launches
 * RecordThread, which owns the AudioRecord and loops while started. Recording begins only once
 * setMediaProjection has supplied a projection on Android Q or later; until then the loop retries
 * about once a second. stopCapture clears started to end the loop, and release also deletes the
 * capturer.
 */
package app.camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.media.projection.MediaProjection;
import android.os.Build;

import java.io.FileOutputStream;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.ByteQueue;
import app.media.Logger2;
import app.media.SpectrumAnalyzer;
import app.stream.SourceRecord;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

public class PhoneAudioCapture3 extends CaptureBase {
    static final private String TAG27 = "cd.y";
    private int captureId = -1;
    private int sampleRate = 48000;
    private int channelCount = 2;
    final private int bitDepth = 16;
    final private int bufferSize;
    int audioSource = AudioSource.MIC; // 默认音频采集模块 麦克风
    private AudioRecord audioRecord;
    private MediaProjection mediaProjection = null;
    private Thread recordThread = null;

    /**
     * Set by restart() from another thread and by the loop after a failed read; the loop consumes
     * it at the top of its next pass by tearing down and reopening the AudioRecord.
     */
    private volatile boolean restartRequested = false;

    // 延时参数
    private int latencyMs = 0;

    /**
     * The size the delay queue must exceed before it releases data; setLatency derives it from
     * latencyMs.
     */
    private int bufferThreshold = 0;
    private ByteQueue audioBuffer = new ByteQueue();// 延时缓冲区
    /**
     * Set by setLatency so the loop trims or clears the delay queue once, on its next successful
     * read.
     */
    private boolean delayChanged = false;

    /**
     * Counts reportVolume calls so that only every fourth call computes a level.
     */
    private int frameCounter = 0;
    private int defaultLevel = 50;
    /**
     * These model flags are read once at construction; in reportVolume they pick a +2 offset,
     * compatMode picks +3, and all other models get +6.
     */
    private boolean lowLatencyDevice = LiveManager.isTysxFamily() || LiveManager.isV66yd() || LiveManager.isV68yd() || LiveManager.isV66Lt() ||
            LiveManager.isTysxHdModel() || LiveManager.isTysxGjModel()
            || LiveManager.isKuaishou()
            || LiveManager.isV68syedu()
            || LiveManager.isGrandvNewFamily();

    private boolean compatMode = LiveManager.isLungcare() || LiveManager.isConferenceModel();

    public PhoneAudioCapture3(Context context, SourceRecord source, AVSession session) {
        super(context, source, session);

        // The shared audio parameters override the 48000 default; the same rate goes to both the
        // AudioRecord and the native codec, so the PCM matches what the encoder expects.
        sampleRate = LiveManager.getInstance(this.context).getAudioParams().getSampleRate();
        channelCount = 2;
        if (LiveManager.isCommonModel()) {	// 通用版只接受单声道输入
            channelCount = 1;
            if (LiveManager.isFlagF()) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG27, "set AudioSource.VOICE_COMMUNICATION");
                }
                audioSource = AudioSource.REMOTE_SUBMIX;
            }
        }

        // At 16-bit samples both sizes hold 1024 frames: 4096 / (2 bytes × 2 channels) = 2048 / (2
        // × 1) = 1024, about 21.3 ms at 48 kHz.
        if (channelCount == 2) {
            bufferSize = 4096;
        } else {
            bufferSize = 2048;
        }

        if(LiveManager.isDebugEnabled()){
            Logger2.debug(TAG27, "PhoneAudioCapture mSamplingRate=" + sampleRate + ", mChannel=" + channelCount);
        }
        // Every later AudioCapturer call uses this id; release resets it to -1, and the other
        // methods skip native calls when it is -1.
        captureId = this.session.AudioCapturerCreate("PhoneAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());

        // 对应的压缩格式：AAC
        // 采样位数 bitDepth: 16 bit
        this.session.AudioCapturerSetCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, bitDepth, channelCount);
    }

    /**
     * createPlaybackRecord reads the projection each time it builds a record, so a projection
     * supplied after capture has started is picked up on the loop's next retry.
     */
    public void setMediaProjection(MediaProjection mediaProjection, int resultCode) {
        this.mediaProjection = mediaProjection;
    }

    private void startRecordThread() {
        // A new thread is created only when none exists or the last one has finished, so a
        // repeated start or a delayed restart does not add a second read loop.
        if (recordThread == null || !recordThread.isAlive()) {
            recordThread = new RecordThread();
            recordThread.setPriority(Thread.MAX_PRIORITY);
            recordThread.setName("audio record thread");
            recordThread.start();
        }
    }

    /**
     * Each instance runs one read loop until started is cleared or a read returns zero bytes; it
     * then releases its AudioRecord and, if still started, schedules a replacement.
     */
    public class RecordThread extends Thread {
        int minBufferType = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        FileOutputStream dumpStream = null;

        public RecordThread() {
            // This channel constant only feeds getMinBufferSize in run.
            if (channelCount == 2) {
                minBufferType = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            } else {
                minBufferType = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            }
        }

        // 音频录制, 需要录制手机的音频，录制手机播放音 用 AudioPlaybackCapture 进行录制
        public AudioRecord createPlaybackRecord() {
            // Returns null below Android Q or with no projection; callers treat null as a failed
            // open and retry.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                return null;
            }
            if (mediaProjection == null) {
                return null;
            }
            // 创建配置对象
            // 来过滤输出应用权限中 允许音频采集的 App
            AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                    // 配置匹配“提供音频的可采集信息参数的使用类型(播放音频的属性)
                    // 可添加多个匹配规则
                    // 匹配媒体
                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                    // 匹配未知用途
                    .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                    // 匹配游戏
                    .addMatchingUsage(AudioAttributes.USAGE_GAME)
                    .build();
            // 创建音频格式
            AudioFormat audioFormat = new AudioFormat.Builder()
                    // 设置编码, 设置为 PCM 16
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    // 设置采样率
                    .setSampleRate(sampleRate)
                    // 设置声道
                    .setChannelMask(channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO)
                    .build();
            // 创建音频录制对象
            audioRecord = new AudioRecord.Builder()
                    // 设置音频格式 应用程序拥有的音频输出权限中允许录制并在给定 MediaProjection 的音频输出混合中混合的音频来录制。
                    .setAudioFormat(audioFormat)
                    // 设置音频过滤配置
                    .setAudioPlaybackCaptureConfig(configuration)
                    .build();

            return audioRecord;
        }


        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG27, "RecordThread run");
            }
            int recBufSize = AudioRecord.getMinBufferSize(sampleRate, minBufferType, AudioFormat.ENCODING_PCM_16BIT);
            recBufSize = recBufSize * 2;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG27, "RecordThread recBufSize : " + recBufSize);
            }
            try {
                // 获取录制音频对象
                audioRecord = createPlaybackRecord();

                byte[] buffer = new byte[bufferSize];
                int readSize = 0;
                if (audioRecord != null) {
                    // 开始录制
                    audioRecord.startRecording();
                    // 录制音频并存储到 buffer
                    // 返回值: 读取的字节数
                    readSize = audioRecord.read(buffer, 0, bufferSize);
                }
                // Either error code on the first read becomes an IllegalStateException. The catch
                // below turns that into a notice asking the user to grant microphone recording
                // permission, and the thread then ends.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == -4) {
                    throw new IllegalStateException();
                }

                // The delay starts from the stream manager's audio level, which setLatency clamps
                // and converts into bufferThreshold.
                setLatency(StreamManager.getInstance(context).getAudioLevel());
                while (started) {
                    if (audioRecord == null) {
                        restartRequested = true;
                    }
                    // Restart path: release the old record, report a level of 0 for the source,
                    // wait 50 ms and reopen. A null reopen waits another second and an exception
                    // retries on the next pass, so the reads below always have an opened record.
                    if (restartRequested) {
                        restartRequested = false;
                        try {
                            if (audioRecord != null) {
                                audioRecord.stop();
                                audioRecord.release();
                                audioRecord = null;
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
                        try {
                            Thread.sleep(50);
                            audioRecord = createPlaybackRecord();
                            if (audioRecord == null) {
                                // 休眠1秒，避免过于频繁
                                Thread.sleep(1000);
                                continue;
                            }
                            // 启动
                            audioRecord.startRecording();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            restartRequested = true;
                            continue;
                        }
                    }
                    // While ready or paused, data is still read to drain the recorder but is not
                    // sent, and queued delay data is dropped so output restarts without stale
                    // audio.
                    if (ready || paused) {
                        if (audioBuffer.size() > 0) {
                            audioBuffer.clear();
                        }
                        // 抛弃读取的数据
                        readSize = audioRecord.read(buffer, 0, buffer.length);
                    } else {
                        // 取得音频数据
                        readSize = audioRecord.read(buffer, 0, buffer.length);
                        // A zero-byte read ends the loop; the cleanup after it releases the record
                        // and, if still started, schedules a new thread after 2000 ms.
                        if (readSize == 0) {
                            break;
                        }
                        if (readSize > 0) {
                            // In delayed mode every read is queued. After a latency change,
                            // anything beyond the threshold is discarded once so the lag shrinks
                            // at once. Each read then sends at most one polled element, and buffer
                            // becomes that polled array, so later reads go into it.
                            if (latencyMs > 0) {
                                audioBuffer.append(buffer, readSize);
                                if (delayChanged) {
                                    delayChanged = false;
                                    if (audioBuffer.size() > bufferThreshold + 1) {
                                        audioBuffer.discard(audioBuffer.size() - bufferThreshold);
                                    }
                                }
                                if (audioBuffer.size() > bufferThreshold) {
                                    buffer = audioBuffer.poll();
                                    session.AudioCapturerSendRawAudio(captureId, buffer, buffer.length);
                                }
                            } else {
                                // With no delay, data is sent directly, and any queue left from an
                                // earlier delayed mode is cleared. started is checked again
                                // because stopCapture may have run during the blocking read.
                                if (delayChanged) {
                                    delayChanged = false;
                                    audioBuffer.clear();
                                }
                                if (started) {
                                    session.AudioCapturerSendRawAudio(captureId, buffer, readSize);
                                }
                            }
                        }
                    }
                    // A negative read means an error; the restart runs at the top of the next pass
                    // and the volume report is skipped.
                    if (readSize < 0) {
                        restartRequested = true;
                        continue;
                    }
                    // The level is computed even when the data was discarded in the ready or
                    // paused branch.
                    reportVolume(buffer);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ListenerRegistry.getInstance().notifyPath("请为应用开启话筒录音权限");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
            } catch (Exception emp) {
                emp.printStackTrace();
            }

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG27, "RecordThread end");
            }
            // If the loop ended while capture is still on, the field is cleared so
            // startRecordThread builds a new thread. The delayed task checks started again, so a
            // stop within the 2000 ms cancels it.
            boolean needRecreate = started;

            if (needRecreate) {
                recordThread = null;
                LiveManager.getWorkHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            startRecordThread();
                        }
                    }
                }, 2000);
            }
        } // run
    } // RecordThread

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void restart() {
        // Only raises the flag; a running record thread rebuilds its AudioRecord on its next pass,
        // and with no thread running nothing happens.
        Logger2.debug(TAG27, "restart");
        restartRequested = true;
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG27, "startCapture");
        }
        // A second start while already started only resumes from pause.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        if (captureId != -1) {
            session.AudioCapturerStart(captureId);
        }
        // In preview mode the native capturer is started but no record thread runs, so no audio is
        // sent.
        if (!LiveManager.isPreviewFlag()) {
            startRecordThread();
        }
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public void release() {
        super.release();

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG27, "release");
        }
        // Stopping first stops the native capturer before it is deleted.
        stopCapture();

        if (captureId != -1) {
            session.AudioCapturerDelete(captureId);
            captureId = -1;
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG27, "stopCapture");
        }

        if (!started) {
            return;
        }
        // Clearing the flag ends the record loop after its current read, and the thread then
        // releases the AudioRecord itself.
        started = false;
        if (captureId != -1) {
            session.AudioCapturerStop(captureId);
        }
    }

    @Override
    public int getCameraId() {
        return captureId;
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

    public void setLatency(int latencyMs) {
        // 0~3000
        if (latencyMs < 0) {
            latencyMs = 0;
        }
        if (latencyMs > 3000) {
            latencyMs = 3000;
        }
        // Milliseconds per chunk, rounded up. With 48000 Hz, 2 channels and 4096 bytes: 192000
        // bytes/s ÷ 4096 = 46.875 chunks/s, 1000 / 46.875 ≈ 21.3, so 22. A 1000 ms latency then
        // gives bufferThreshold = 1000 / 22 = 45.
        int sampleDuration = (int) Math.ceil(1000.0 / (sampleRate * 2 * channelCount * 1.0 / bufferSize));
        this.latencyMs = latencyMs;
        bufferThreshold = latencyMs / sampleDuration;

        delayChanged = true;
    }

    private void reportVolume(byte[] buffer) {

        // Counts 0, 4, 8 and so on pass; the other calls return at once.
        if (frameCounter++ % 4 != 0) {
            return;
        }

        // A source level of 0 or less reports silence instead of measuring.
        int baseLevel = sourceRecord.getAudioSrcRecord().getLevel();
        if (baseLevel <= 0) {
            ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
            return;
        }
        int maxValue = 0;

        // The loudest of the first 10 magnitudes from computeMagnitudes(buffer, 128) is taken as
        // the peak.
        int[] soundData = SpectrumAnalyzer.computeMagnitudes(buffer, 128);
        for (int i = 0; i < 10; i++) {
            if (soundData[i] > maxValue) {
                maxValue = soundData[i];
            }
        }
        float ratio = 1.0f;

        // The source level scales the peak around a neutral level of 5: level 3 gives 1 − 2/10 =
        // 0.8 and level 8 gives 1 + 3/10 = 1.3.
        if (baseLevel < 5) {
            ratio = 1 - (5 - baseLevel) * 1.0f / 10;
        } else if (baseLevel > 5) {
            ratio = 1 + (baseLevel - 5) * 1.0f / 10;
        }
        // Example: a peak of 20 at level 8 gives 20 × 2 × 1.3 = 52; on a model with neither flag,
        // +6 gives 58, and anything above 100 is capped.
        int value = (int) (maxValue * 2 * ratio);

        if (lowLatencyDevice) {
            value += 2;
        } else if (compatMode) {
            value += 3;
        } else {
            value += 6;
        }
        if (value > 100) {
            value = 100;
        }
        // The flag passed with the level is simply the inverse of ready.
        boolean stopping = !ready;
        ListenerRegistry.getInstance().notifyItemIndexFlag(sourceRecord, value, stopping);
    }
}
