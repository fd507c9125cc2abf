/*
 * Streams a 4K camera preview through Android's MediaRecorder, which encodes HEVC into an MPEG-2
 * transport stream written to a pipe; a reader thread forwards that stream in chunks to a native
 * video capturer on the AVSession. Phone audio enters a native audio mixer whose send port,
 * together with the capturer, feeds an RTMP or MLP publisher and a native file recorder that
 * splits output into size-limited MP4 volumes. startPreview must run first, since it opens the
 * camera and creates the capturer and mixer ids the later calls attach to. The running, publishing
 * and recordPending flags decide when the encoder starts and when background threads exit.
 */
package camera.publish;

import app.media.MediaConfig;
import app.media.Logger2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.PhoneAudioCapture2;

import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.renderer.MainAudioRenderer;

import app.audio.type.DeviceType;
import app.audio.type.StreamProtocol;

import app.base.LiveManager;
import app.base.StringResourceIds;

import app.media.DeviceInfo2;
import app.media.FileUtils2;

import app.stream2.StreamManager;

import app.render.RecordRenderThread;

import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.Version;

import app.stream2.CameraHelper;

import app.texture.TextureUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.dispatch.ListenerRegistry;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.AvCallback;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

public class CameraMediaRecorderPublish {

    final static String TAG = "CameraMediaRecorderPublish";

    /**
     * Long so that current.getPort() * MEGABYTE is computed in long; for example 4096 MB would
     * overflow an int.
     */
    final static private long MEGABYTE = 1024 * 1024L;

    /**
     * Only a preview of 3840 or 4096 wide by 2160 high is accepted for publishing or recording,
     * while the MediaRecorder and the capturer always encode 3840 x 2160.
     */
    private final int WIDTH_4K = 3840;
    private final int WIDTH_4K_DCI = 4096;
    private final int HEIGHT_4K = 2160;
    private Context context;
    private AVSession session;
    private EncoderConfig config;
    private StreamSettings audioConfig;

    private Camera camera;

    private MediaRecorder mediaRecorder;
    private SurfaceTexture previewTexture;
    private int fps;
    /**
     * Stays -1 until openCamera picks the widest supported preview size; every 4K check compares
     * against these two values.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;

    /**
     * Native capturer handle from initPipeline; -1 means none exists, and releasePipeline resets
     * it to -1.
     */
    private int videoCapturerId = -1;
    /**
     * Read by the frame-request loop and the pipe reader thread; stopPreview setting it false is
     * what ends both loops.
     */
    private boolean running = false;
    /**
     * publishing is set by start4KPublish and recordPending by startRecord when it had to ensure
     * the encoder; either one makes restartPreview restart the encoder, and start4KPublish skips
     * starting the encoder while recordPending is set.
     */
    private boolean publishing = false;
    private boolean recordPending = false;

    private RtmpPublisher rtmpSession = null;
    private StreamPublisher mlpSession = null;

    /**
     * Render thread owning the GL texture the camera previews into; openCamera creates a new one
     * whenever previewTexture is null.
     */
    RecordRenderThread subView;

    /**
     * audioMixerPortId is the mixer's send-only port; the native recorder and both publishers
     * attach to it.
     */
    private int audioMixerId = -1;
    private int audioMixerPortId = -1;
    private MainAudioRenderer audioRenderer;
    private PhoneAudioCapture2 audioCapture;

    /**
     * Direct buffer of 188 * 50 = 9400 bytes reused for every chunk sent to the capturer; chunks
     * are at most 4700 bytes.
     */
    private ByteBuffer frameBuffer = null;
    /**
     * pipe[0] is read by the reader thread and pipe[1] receives the MediaRecorder output; closing
     * pipe[1] in releaseMediaRecorder ends the reader with end of stream.
     */
    private ParcelFileDescriptor[] pipe;

    //录制的文件
    protected ConnectionOptions recorder;


    /**
     * Free-space threshold in MB for the low-space alarm, compared with the free-space figure
     * divided by 1024.
     */
    private long mRecordAlarmCapacityMb = 500;
    /**
     * Cleared once the alarm fires and set back to true nowhere in this class, so the alarm fires
     * at most once per instance.
     */
    private boolean mRecordAlarmEnabled = true;
    /**
     * Recorded size in MB at which the next free-space check happens; it grows by 50 per check and
     * resets to 0 whenever a recording starts or restarts.
     */
    private int mLastRecordAlarmRealMb = 0;
    /**
     * Native recorder size reports drive three reactions: a one-time low-space alarm, a stop and
     * restart attempt when free space runs out, and a restart into a new volume once the file
     * passes the division size.
     */
    private AvCallback recordCallback = new AvCallback() {
        // 录像时报警频率（50M报警一次）
        final int RECORD_ALARM_FREQUENCY_MB = 50;
        final int FREE_SPACE_STOP_RECORD_MB = 300; // 录像停止剩余空间

        @Override
        public void onFileRecordSizeUpdate(int id, long bytes) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback bytes : " + bytes);
            }
            // Copied into a local because stopRecord can set the field to null while this callback
            // runs.
            final ConnectionOptions current = recorder;
            if (current == null) {
                return;
            }
            // Whole megabytes, rounded down; for example 52,428,800 bytes gives 50.
            int realMb = (int) (bytes / MEGABYTE);

            // 录像空间不足报警
            if (realMb > mLastRecordAlarmRealMb) {
                // The threshold advances by only 50 per callback, so from 0 a report of 120 MB
                // raises it to 50, the next reports raise it to 100 and then 150, and free space
                // is checked on each of those until the threshold passes the recorded size.
                mLastRecordAlarmRealMb += RECORD_ALARM_FREQUENCY_MB;
                long freeSpace = FileUtils2.getAvailableSizeKb(current.getToken());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "capacity freeSpace : " + freeSpace / 1024 + "M" + ", mRecordAlarmCapacityMb=" + mRecordAlarmCapacityMb);
                }
                // Example: capacity 500 and a free-space value of 409,600 gives 400 < 500, so
                // listeners receive 400 and the alarm is disabled.
                if (mRecordAlarmEnabled && mRecordAlarmCapacityMb > freeSpace / 1024) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "capacity alarm : " + freeSpace / 1024);
                    }
                    ListenerRegistry.getInstance().notifyTime(freeSpace / 1024);
                    mRecordAlarmEnabled = false;
                }
                // 剩余空间不足 280M 时停止录像
                long minSpace = 280 * 1024;
                // 280 * 1024 = 286,720, compared directly with the free-space value, i.e. 280 in
                // the MB scale used above. Below it the recording is stopped and startRecord is
                // called again, whose own check needs more than 302 * 1024, so it refuses to
                // restart if the space it reads is still this low.
                if (minSpace > freeSpace) {
                    stopRecordingAt(bytes);

                    ListenerRegistry.getInstance().notifyStart();
                }
            }

            // 超过分卷大小时重新开始录像
            if ((current.getPort() * MEGABYTE) < bytes) {
                // getPort holds the effective division size in MB chosen by startRecord, so with
                // 676 the split happens once bytes exceed 676 * 1,048,576; the next volume goes
                // into the same folder under a new timestamp name.
                stopRecordingAt(bytes);
                long freeSpace = FileUtils2.getAvailableSizeKb(current.getToken());
                long minSpace = 320;
                // After a split, listeners are notified when free space divided by 1024 is under
                // 320.
                if (minSpace > freeSpace / 1024) {
                    ListenerRegistry.getInstance().notifyStart();
                }
            }

        }

        // Posted to LiveManager's work handler: it stops the native recorder and clears the stored
        // path, so startRecord sees a different path and calls RecorderRecord again on the same
        // recorder handle instead of creating a new recorder. startRecord receives the original
        // base location and the originally requested division size.
        private void stopRecordingAt(final long bytes) {
            LiveManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    // stopRecord may have deleted the recorder between posting and running.
                    if (recorder == null) {
                        return;
                    }
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "RecordAvCallback RecorderStop bytes : " + bytes);
                    }
                    session.RecorderStop(recorder.getBufferSize());
                    recorder.setAddress(null);
                    mLastRecordAlarmRealMb = 0; // 停止录像也要重置记录的录像大小，用于重新计算新录像的录像空间不足报警时机
                    startRecord(recorder.getToken(), recorder.getInterval());
                }
            });
        }
    };
    /**
     * Wraps recordCallback for the native recorder; created in startRecord and dropped in
     * stopRecord.
     */
    private AvCallbackForwarder recorderCallback = null;

    /**
     * Only stores references; no camera or native objects exist until startPreview.
     */
    public CameraMediaRecorderPublish(Context context, AVSession session, EncoderConfig encoderConfig, StreamSettings audioConfig) {
        this.context = context;
        this.session = session;
        this.config = encoderConfig;
        this.audioConfig = audioConfig;
    }

    /**
     * Sets the free-space threshold in MB used by recordCallback's low-space alarm.
     */
    public void setRecordAlarmCapacity(long fileDivisionSize) {
        mRecordAlarmCapacityMb = fileDivisionSize;
    }

    public void start4KPublish(StreamTarget target) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "start4KPublish");
        }
        if (target == null || target.getUrl() == null) {
            return;
        }
        Version androidVersion = new Version(DeviceInfo2.getProductVersion());
        if (!androidVersion.isNewerThan("1.0.0.96")) {
            ListenerRegistry.getInstance().notifyTriple(previewWidth, previewHeight, context.getString(StringResourceIds.update_n8_version));
            return;
        }

        if ((previewWidth == WIDTH_4K || previewWidth == WIDTH_4K_DCI)
                && previewHeight == HEIGHT_4K) {
            publishing = true;
            if (!recordPending) {
                startMediaRecorder();
            }
            if (target.getProtocol() == StreamProtocol.Mlp) {
                startMlpPublish(target);
            } else {
                startRtmpPublish(target);
            }
        } else {
            ListenerRegistry.getInstance().notifyTriple(previewWidth, previewHeight,
                    context.getString(StringResourceIds.publish_4k_fail, previewWidth, previewHeight));
        }
    }

    /**
     * Records into fileLocation/subName/<timestamp>.mp4. If not publishing or no encoder exists, a
     * 4K preview is required and recordPending is set, with the encoder started here only when not
     * publishing. The first call creates the native recorder and attaches it to the capturer and
     * mixer send port; later calls, including volume splits from recordCallback, only point the
     * existing recorder at a new path.
     */
    public void startRecord(String fileLocation, int fileDivisionSize) {

        Version androidVersion = new Version(DeviceInfo2.getProductVersion());
        if (!androidVersion.isNewerThan("1.0.0.96")) {
            ListenerRegistry.getInstance().notifyTriple(previewWidth, previewHeight, context.getString(StringResourceIds.update_n8_version));
            return;
        }

        if (!publishing || mediaRecorder == null) {
            if ((previewWidth == WIDTH_4K || previewWidth == WIDTH_4K_DCI) && previewHeight == HEIGHT_4K) {
                recordPending = true;
                if (!publishing) {
                    startMediaRecorder();
                }
            } else {
                ListenerRegistry.getInstance().notifyTriple(previewWidth, previewHeight,
                        context.getString(StringResourceIds.publish_4k_fail, previewWidth, previewHeight));
                return;
            }
        }
        mLastRecordAlarmRealMb = 0;
        // A null location returns here after the encoder may already have been started and
        // recordPending set.
        if (fileLocation == null) {
            return;
        }
        File file;

        String subName;
        // Reusing the stored folder name keeps every volume of one recording in the same folder; a
        // new recording gets video_ plus a timestamp.
        if (recorder != null && recorder.getMessage() != null) {
            subName = recorder.getMessage();
        } else {
            subName = "video_" + formatTimestamp();
        }

        file = new File(fileLocation, subName);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
                return;
            }
        }

        // 分卷策略：剩余空间需比分卷大小多出 300M，否则按剩余空间缩小分卷
        int processDivisionSize;
        long freeSpace = FileUtils2.getAvailableSizeKb(file.getAbsolutePath());
        // Example: requesting 1024 MB with a free-space value of 1,000,000 gives (1024 + 300) *
        // 1024 = 1,355,776, which is not below it, and 1,000,000 > 302 * 1024 = 309,248, so the
        // volume becomes (1,000,000 - 307,200) / 1024 = 676 MB. At 309,248 or less recording is
        // refused.
        if ((fileDivisionSize + 300) * 1024 < freeSpace) {
            processDivisionSize = fileDivisionSize;
        } else if ((fileDivisionSize + 300) * 1024 >= freeSpace && freeSpace > 302 * 1024) {
            processDivisionSize = (int) (freeSpace - 300 * 1024) / 1024;
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "freeSpace=" + freeSpace / 1024 + "M, fileDivisionSize=" + fileDivisionSize + "M");
            }
            ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
            return;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace / 1024 + "M, fileDivisionSize=" + fileDivisionSize + "M, processDivisionSize=" + processDivisionSize + "M");
        }

        String fileName = formatTimestamp();

        file = new File(file, fileName + ".mp4");

        String filePath = file.getPath();

        if (recorder == null) {
            recorder = new ConnectionOptions();
            // Native recorder handle, kept in bufferSize; stopRecord treats -1 as no recorder.
            int mBufferRecorder = session.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
            //配置音频
            int channel;

            // Analog input is recorded as mono AAC, every other source as stereo.
            if (audioConfig.getSource() == StreamSettings.InputSource.Analog) {
                channel = 1;
            } else {
                channel = 2;
            }
            session.RecorderSetAudioCodec(mBufferRecorder,
                    AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    audioConfig.getSampleRate(),
                    audioConfig.getBitsPerSample(),
                    channel,
                    audioConfig.getBitrateKb());
            session.RecorderAttachToCapture(mBufferRecorder, videoCapturerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            session.RecorderAttachToAudioMixerPort(mBufferRecorder, audioMixerId, audioMixerPortId);

            // ConnectionOptions fields hold recording state: timeout the capturer id, delay the
            // mixer port id, bufferSize the native recorder handle, address the current file path,
            // token the base location, interval the requested division size, port the effective
            // division size in MB, message the folder name.
            recorder.setTimeout(videoCapturerId);
            recorder.setDelay(audioMixerPortId);
            recorder.setBufferSize(mBufferRecorder);
            recorder.setAddress(filePath);
            recorder.setToken(fileLocation);
            recorder.setInterval(fileDivisionSize);
            recorder.setPort(processDivisionSize);
            recorder.setMessage(subName);
            session.RecorderH265Enable(recorder.getBufferSize(), 1);   //设置H265编码
            session.RecorderRecord(recorder.getBufferSize(), filePath);

            if (recorderCallback == null) {
                recorderCallback = new AvCallbackForwarder();
            }
            // The callback is registered after recording starts and reads recorder and its port
            // value, both set above.
            recorderCallback.setCallback(recordCallback);
            session.RecorderSetCallback(recorder.getBufferSize(), (Object) recorderCallback);
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback filename : " + filePath + "  mRecorder.getFilename() : " + recorder.getAddress());
            }
            // RecorderRecord is issued again only for a new path; stopRecordingAt clears the
            // address, so a volume split always differs.
            if (!filePath.equals(recorder.getAddress())) {
                recorder.setAddress(filePath);
                session.RecorderRecord(recorder.getBufferSize(), filePath);
            }
        }
        ListenerRegistry.getInstance().notifyStatus(true, null);
        // Every started file, each split volume included, is appended to the folder's index.
        appendIndexFile(file.getParentFile(), new File(filePath).getName());
    }

    /**
     * Opens the camera, then builds the capturer and audio mixer, then starts the frame-request
     * loop. A non-4K preview is reported to listeners but keeps running; publish and record calls
     * will refuse it.
     */
    public void startPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startPreview");
        }

        if (openCamera() == null) {
            running = false;
            return;
        }
        running = true;
        initPipeline();
        startFpsLoop();

        if ((previewWidth != WIDTH_4K && previewWidth != WIDTH_4K_DCI) || previewHeight != HEIGHT_4K) {
            ListenerRegistry.getInstance().notifyTriple(previewWidth,
                    previewHeight,
                    context.getString(StringResourceIds.publish_4k_fail, previewWidth, previewHeight));
        }
    }

    /**
     * running is cleared first so the reader and frame loops exit; recording is stopped before
     * releasePipeline deletes what the recorder attaches to, and the encoder is released before
     * the camera it records from.
     */
    public void stopPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview start");
        }

        running = false;
        stopRecord();
        releaseMediaRecorder();
        releaseCamera();
        releaseSubView();
        stopMlpPublish();
        releasePipeline();
        stopRtmpPublish();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview end");
        }
    }

    /**
     * Tears down only the native file recorder; the encoder and any publisher keep running. Both
     * media types are detached and the callback cleared before RecorderDelete, then listeners get
     * a stopped status.
     */
    public void stopRecord() {
        recordPending = false;
        if (recorder == null) {
            return;
        }
        if (recorder.getBufferSize() != -1) {
            session.RecorderStop(recorder.getBufferSize());
            session.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            session.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            session.RecorderSetCallback(recorder.getBufferSize(), (Object) null);
            recorderCallback.setCallback(null);
            recorderCallback = null;
            session.RecorderDelete(recorder.getBufferSize());
            recorder = null;
            ListenerRegistry.getInstance().notifyStatus(false, null);
        }
    }

    /**
     * Stops both publishers and clears publishing; the encoder keeps feeding the capturer.
     */
    public void stopPublish() {

        publishing = false;
        stopRtmpPublish();
        stopMlpPublish();

    }

    /**
     * Restarts the phone audio capture when one exists.
     */
    public void updateAudioPath() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updataAudioPath");
        }
        if (audioCapture != null) {
            audioCapture.restart();
        }
    }

    /**
     * Rebuilds camera and encoder while keeping the native pipeline: releasing the encoder closes
     * the pipe so the old reader ends, openCamera reopens the camera and its render thread, and if
     * publishing or recording was active a new encoder, pipe and reader thread start. Failures
     * there are only printed.
     */
    public void restartPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "restartPreview");
        }
        releaseMediaRecorder();
        Camera camera = openCamera();
        if ((previewWidth != WIDTH_4K && previewWidth != WIDTH_4K_DCI) || previewHeight != HEIGHT_4K) {
            ListenerRegistry.getInstance().notifyTriple(previewWidth,
                    previewHeight,
                    context.getString(StringResourceIds.publish_4k_fail, previewWidth, previewHeight));
            return;
        }
        if (camera != null && (publishing || recordPending)) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "restartPreview 111");
            }
            if ((previewWidth != WIDTH_4K && previewWidth != WIDTH_4K_DCI) || previewHeight != HEIGHT_4K) {
                ListenerRegistry.getInstance().notifyTriple(previewWidth,
                        previewHeight,
                        context.getString(StringResourceIds.publish_4k_fail, previewWidth, previewHeight));
                return;
            }
            try {
                prepareMediaRecorder();
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "restartPreview 22222");
            }
        }
    }

    /**
     * Appends the name plus CRLF to .index.txt in the given folder, creating the file if needed;
     * I/O errors are only printed.
     */
    private void appendIndexFile(File parentFile, String videoFileName) {
        File indexFile = new File(parentFile, ".index.txt");
        String content = videoFileName;
        try {
            if (!indexFile.exists()) {
                indexFile.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile, true)));
            try {
                writer.write(content + "\r\n");
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the preview SurfaceView to the render thread: the first size change after each
     * surfaceCreated hands the surface and size to the thread and flags the source record for an
     * aspect-ratio change; later size changes only notify listeners with that record.
     */
    private class SubSurfaceCallback implements SurfaceHolder.Callback {
        private RecordRenderThread glView;
        private boolean firstCallback = true;

        public SubSurfaceCallback(RecordRenderThread glView) {
            this.glView = glView;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger2.debug(TAG, "SubSurfaceView surfaceCreated");
            firstCallback = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.debug(TAG, "SubSurfaceView surfaceChanged width=" + width + ", height=" + height);
            if (firstCallback) {
                firstCallback = false;
                glView.postSurfaceChange(holder.getSurface(), width, height);
                SourceRecord record = glView.getSourceRecord();
                record.setWidth(width);
                record.setHeight(height);
                record.setChangeAspectRatioType(true);
            } else {
                ListenerRegistry.getInstance().notifyItem(glView.getSourceRecord());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * Second-resolution timestamp for folder and file names, so two calls in the same second
     * produce the same name.
     */
    private String formatTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Releases any open camera and its render thread, opens camera 0, picks the frame rate and
     * widest preview size, builds the render thread and preview texture when none exists, and
     * starts preview. Returns null when no positive preview size is known.
     */
    private Camera openCamera() {
        if (camera != null) {
            releaseCamera();
            releaseSubView();
        }
        camera = Camera.open(0);
        if (camera == null) {
            Logger2.e(TAG, "Camera.open(0) Failure.");
            return null;
        }
        try {
            camera.setDisplayOrientation(0);
            Camera.Parameters parameters = camera.getParameters();
            // Takes the first range whose minimum is at least 20 fps, e.g. [25000, 30000] gives
            // 25; if none qualifies, fps keeps its previous value, which starts at 0.
            for (int[] fps : parameters.getSupportedPreviewFpsRange()) {
                if (fps[0] >= 20 * 1000) {
                    this.fps = fps[0] / 1000;
                    break;
                }
            }
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && sizes.size() > 0) {
                // 按宽度从大到小排序
                Collections.sort(sizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size o1, Camera.Size o2) {
                        return o2.width - o1.width;
                    }
                });
                if (LiveManager.isDebugEnabled()) {
                    for (Camera.Size size : sizes) {
                        Logger2.debug(TAG, "Size width : " + size.width + "  height : " + size.height);
                    }
                }

                // After the descending sort the first entry is the widest; heights are not
                // compared.
                Camera.Size bestSize = sizes.get(0);
                previewWidth = bestSize.width;
                previewHeight = bestSize.height;
            }
            // With no reported sizes the values stay as before, -1 on the first open, and the
            // camera is released.
            if (previewWidth <= 0 || previewHeight <= 0) {
                releaseCamera();
                return null;
            }
            // The render thread renders a 1280 x 720 source record, and the new SurfaceView is
            // handed to listeners with the camera preview size.
            if (previewTexture == null) {
                SourceRecord record = new SourceRecord();
                record.setWidth(1280);
                record.setHeight(720);
                subView = new RecordRenderThread(context, 1, record);
                subView.setTextureListener(new RecordRenderThread.TextureReadyListener() {
                    @Override
                    public void onTextureReady(int textureId) {

                    }
                });
                subView.start();
                SurfaceView surfaceView = new SurfaceView(context);
                surfaceView.getHolder().addCallback(new SubSurfaceCallback(subView));
                ListenerRegistry.getInstance().notifyPreviewSize(StreamManager.getInstance(context).getLayout(), surfaceView, previewWidth, previewHeight);
                previewTexture = TextureUtil.getOrCreateSurfaceTexture(subView.getTextureId());
            }

            camera.setPreviewTexture(previewTexture);
            // HDMI 1080 input gets a 1920 x 540 preview size while previewWidth and previewHeight
            // keep the widest listed size, which is what the 4K checks see.
            if (CameraHelper.isHdmi1080Input(parameters)) {
                parameters.setPreviewSize(1920, 540);
            } else {
                parameters.setPreviewSize(previewWidth, previewHeight);
            }
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlocking lets MediaRecorder.setCamera use this camera; it runs even when
        // setPreviewTexture threw.
        camera.unlock();
        return camera;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Nulling previewTexture makes the next openCamera build a new render thread and texture.
     */
    private void releaseSubView() {
        if (subView != null) {
            subView.requestStop();
            subView = null;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "mSubGLSurfaceView.stopRender end");
            }
        }
        previewTexture = null;
    }

    /**
     * Deletes in dependency order: the capturer, then the receive port fed by audio capture and
     * the send port, both before the mixer itself, then the renderer and the capture object. Ids
     * reset to -1 and references to null, so a repeated call does nothing.
     */
    private void releasePipeline() {
        if (videoCapturerId != -1) {
            session.VideoCaptureStop(videoCapturerId);
            session.VideoCaptuerDelete(videoCapturerId);
            videoCapturerId = -1;
        }
        if (audioCapture != null && audioCapture.getSourceId() != -1) {
            session.AudioMixerPortDettach(audioMixerId, audioCapture.getSourceId());
            session.AudioMixerPortDelete(audioMixerId, audioCapture.getSourceId());
            audioCapture.setSourceId(-1);
        }
        if (audioMixerId != -1) {
            if (audioMixerPortId != -1) {
                session.AudioMixerPortDettach(audioMixerId, audioMixerPortId);
                session.AudioMixerPortDelete(audioMixerId, audioMixerPortId);
                audioMixerPortId = -1;
            }
            session.AudioMixerDelete(audioMixerId);
            audioMixerId = -1;
        }
        if (audioRenderer != null) {
            audioRenderer.release();
            audioRenderer = null;
        }
        if (audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture.release();
            audioCapture = null;
        }
    }

    /**
     * Creates the native HEVC capturer the transport stream is sent to, an audio mixer with a
     * send-only AAC port used by the recorder and publishers, and a receive-only port fed by the
     * phone audio capture.
     */
    private void initPipeline() {
        videoCapturerId = session.VideoCaptuerCreate("4kVideoCapture", MEDIA_TYPE.MEDIA_TS_4K.swigValue());
        session.VideoCaptureSetCodec(videoCapturerId, VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue(), config.getFrameRateMin(), WIDTH_4K, HEIGHT_4K, VideoType.kNV12.swigValue());
        session.VideoCaptureStart(videoCapturerId);
        audioMixerId = session.AudioMixerCreate(MediaConfig.makeUniqueName("4k_audio_mixer"), audioConfig.getSampleRate());
        audioMixerPortId = session.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("4k_mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        session.AudioMixerPortSetCodec(this.audioMixerId, audioMixerPortId,
                AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                audioConfig.getBitsPerSample(), audioConfig.getChannels(),
                audioConfig.getSampleRate(), audioConfig.getBitrateKb());
        audioRenderer = new MainAudioRenderer();
        session.AudioMixerPortSetAudioRender(audioMixerId, audioMixerPortId, audioRenderer);
        if (audioCapture == null) {
            StreamSession streamSession = new StreamSession(DeviceType.MobilePhone);
            SourceRecord audioRecord = new SourceRecord();
            audioRecord.setAudioSrcRecord(streamSession);
            audioCapture = new PhoneAudioCapture2(context, audioRecord, session);
            audioCapture.setDelayMs(250);
        }
        int id = session.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("4k_audio_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
        session.AudioMixerPortSetCodec(this.audioMixerId, id,
                AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                audioConfig.getBitsPerSample(), audioConfig.getChannels(),
                audioConfig.getSampleRate(), audioConfig.getBitrateKb());
        session.AudioMixerPortAttachCapturer(audioMixerId, id, audioCapture.getCameraId());
        // The receive port id is kept on the capture object so releasePipeline can detach and
        // delete it.
        audioCapture.setSourceId(id);
        audioCapture.startCapture();
    }

    /**
     * Asks the render thread for a frame every 40 ms, about 25 per second; when a request takes 40
     * ms or more the sleep is skipped. subView is read into a local because releaseSubView can
     * null it from another thread.
     */
    private void startFpsLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "startFpsTimer");
                while (running) {
                    long startTime = System.currentTimeMillis();

                    try {
                        RecordRenderThread view = subView;
                        if (view != null) {
                            view.requestFrame();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long sleepTime = 40 - (System.currentTimeMillis() - startTime);
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Zero max duration and file size mean no limit, so the stream never stops on its own; the
     * size is always 3840 x 2160, even for a 4096-wide preview.
     */
    private void configureRecorder() {
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.HEVC);
        mediaRecorder.setMaxDuration(0);
        mediaRecorder.setMaxFileSize(0);
        mediaRecorder.setVideoFrameRate(fps);
        mediaRecorder.setVideoEncodingBitRate(config.getBitrate());
        mediaRecorder.setVideoSize(WIDTH_4K, HEIGHT_4K);
    }

    /**
     * Does nothing if an encoder exists; on any failure the half-built encoder and pipe are
     * released so a later call can try again.
     */
    private void startMediaRecorder() {
        if (mediaRecorder != null) {
            return;
        }
        try {
            prepareMediaRecorder();
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
        }
    }

    /**
     * The calls follow MediaRecorder's required order: camera and video source before the output
     * format, encoder settings after it, and the output file before prepare. The camera must
     * already be unlocked by openCamera.
     */
    private void prepareMediaRecorder() throws IOException {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOrientationHint(0);
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // An encoder error only resets it; nothing is restarted or reported.
                try {
                    if (mediaRecorder != null) {
                        mediaRecorder.reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        configureRecorder();
        mediaRecorder.setPreviewDisplay(new Surface(previewTexture));

        // 编码输出写入管道，由读线程转发给视频采集
        if (pipe == null) {
            // A pipe and its reader thread are created only when none exists; releaseMediaRecorder
            // clears pipe, so each new encoder gets a fresh pair.
            pipe = ParcelFileDescriptor.createPipe();
            final ParcelFileDescriptor readEnd = pipe[0];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileInputStream is = null;
                    try {
                        Logger2.debug(TAG, "read run................");
                        is = new ParcelFileDescriptor.AutoCloseInputStream(readEnd);
                        // 4700 bytes is 25 transport-stream packets of 188 bytes. The loop fills
                        // the whole buffer before forwarding, unless running turns false or the
                        // stream ends first.
                        byte[] srcData = new byte[4700];
                        // A chunk left partial because running turned false is dropped, since
                        // sendTsFrame also checks running; read < 0 means the write end was
                        // closed, which ends the thread and closes the read end in finally.
                        while (running) {
                            int len = 0;
                            do {
                                int read = is.read(srcData, len, srcData.length - len);
                                if (read < 0) {
                                    return;
                                }
                                len += read;
                            } while (len != srcData.length && running);
                            if (len > 0) {
                                sendTsFrame(srcData, len);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        Logger2.debug(TAG, "read end");
                    }

                }
            }).start();

        }
        // The encoder writes the transport stream straight into the pipe's write end.
        mediaRecorder.setOutputFile(pipe[1].getFileDescriptor());
    }

    /**
     * Only the write end is closed here; the reader thread then sees end of stream and closes the
     * read end itself.
     */
    private void releaseMediaRecorder() {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseMediaRecorder");
        }
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (pipe != null) {
            try {
                pipe[1].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pipe = null;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseMediaRecorder end");
        }
    }

    /**
     * Copies the chunk to the start of the direct buffer and rewinds it so the native call reads
     * len bytes from position 0, e.g. 4700 bytes of the 9400-byte buffer.
     */
    private void sendTsFrame(byte data[], int len) {
        if (frameBuffer == null) {
            frameBuffer = ByteBuffer.allocateDirect(188 * 50);
        }

        if (len > 0 && running) {
            ((Buffer) frameBuffer).position(0);
            frameBuffer.put(data, 0, len);
            ((Buffer) frameBuffer).position(0);

            session.VideoCaptureSendTSVideo(videoCapturerId, frameBuffer, len);
        }
    }

    /**
     * codeValue and flagValue record the attached capturer and mixer port ids; stopRtmpPublish
     * detaches a media type only while its value is not -1.
     */
    private void startRtmpPublish(StreamTarget target) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startRtmpPublish");
        }
        rtmpSession = new RtmpPublisher(context, session, config);
        rtmpSession.createSession(target);
        rtmpSession.setCodeValue(videoCapturerId);
        session.RtmpSessionAttachVideoCapturer(rtmpSession.getSessionId(), videoCapturerId);
        rtmpSession.setFlagValue(audioMixerPortId);
        session.RtmpSessionAttachAudioMixerPort(rtmpSession.getSessionId(), audioMixerId, audioMixerPortId);
        rtmpSession.startPublish(target.getUrl(), target.getUser(), target.getPassword());
    }

    private void stopRtmpPublish() {
        if (rtmpSession != null) {
            rtmpSession.stopPublish();
            if (rtmpSession.getCodeValue() != -1) {
                session.RtmpSessionDettach(rtmpSession.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                rtmpSession.setCodeValue(-1);
            }
            if (rtmpSession.getFlagValue() != -1) {
                session.RtmpSessionDettach(rtmpSession.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                rtmpSession.setFlagValue(-1);
            }
            rtmpSession.release();
            rtmpSession = null;
        }
    }

    /**
     * Needs parsed MLP parts from the target; without them listeners get the URL as an error and
     * nothing is created. Otherwise the endpoint is attached to the capturer and the send port and
     * publishes to the host URL.
     */
    private void startMlpPublish(StreamTarget target) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startMLPPublish");
        }
        if (target.getMlpParts() == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "startMLPPublish url error url=" + target.getUrl());
            }
            ListenerRegistry.getInstance().notifyError(target.getUrl());
            return;
        }
        mlpSession = new StreamPublisher(context, session, config, StreamManager.getStorageProvider());
        mlpSession.init(target);
        mlpSession.setCodeValue(videoCapturerId);
        session.MLPClientEndpointAttachToCapture(mlpSession.getEndpointId(), videoCapturerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
        mlpSession.setFlagValue(audioMixerPortId);
        session.MLPClientEndpointAttachToAudioMixerPort(mlpSession.getEndpointId(), audioMixerPortId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
        mlpSession.startPublish(target.getHostUrl(), target.getUser(), target.getPassword());
    }

    /**
     * Only an endpoint with a valid id is stopped, detached and released; the reference is cleared
     * either way.
     */
    private void stopMlpPublish() {
        if (mlpSession != null) {
            if (mlpSession.getEndpointId() != -1) {
                mlpSession.stopPublish();
                session.MLPClientEndpointDettach(mlpSession.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                session.MLPClientEndpointDettach(mlpSession.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                mlpSession.release();
            }
            mlpSession = null;
        }
    }
}
