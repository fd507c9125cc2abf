/*
 * Captures frames from the legacy android.hardware.Camera and passes them to a native AVSession
 * capture channel, which the constructor creates and release deletes. startCapture chooses a
 * SurfaceTexture: a render-manager or surface-manager sub-renderer when isFlagF is set, or a
 * locally created texture otherwise. It then opens the camera through CameraHelper, derives
 * preview dimensions from the cached preview size and the configured rotation, and sets the codec,
 * mirror/rotate filter and plane buffers. onPreviewFrame either feeds raw bytes to the
 * sub-renderer, or rotates them, tracks frame timing and sends them to the session or through a
 * VideoSurface filter. Camera errors and HDMI events lead to restart through a work-handler
 * message and onDualFlags, and the inner CameraController works on whichever camera is currently
 * open.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hm.utils.LibYuvUtil;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.base.LiveManager;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.media.MediaConfig;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import video.render.VideoSurface;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.media.buffer.CaptureCallback;
import app.dispatch.CaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import yuv.Bootstrap;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import filter.FilterType;
import settings.CameraSettings;
import recorder.SurfaceRecorder;
import app.texture.TextureHelper;
import app.texture.TextureUtil;

/**
 * Serves as camera preview callback, texture frame listener and capture sink at once; register and
 * unregister add it to and remove it from ListenerRegistry and DeviceEventBus.
 */
public class CameraCapturer2 extends CaptureBase
		implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener, CaptureCallback, CaptureSink, CaptureListener
{

    /**
     * Log tag for every Logger2 call in this class and in its controller.
     */
    private static final String TAG17 = "cd.i";
    /**
     * Shared encoder settings that the class also writes: ref frames are cleared under isFlagF and
     * the input size is overwritten by applySizeOverride. getRefFrames is read as a rotation in
     * degrees (90, 180, 270), and getBFrames supplies the camera index in startCapture.
     */
    private EncoderConfig config;

    private Camera camera;
    /**
     * -1 means there is no native capture channel. It is set by VideoCaptuerCreate in the
     * constructor and reset in release, and the native calls and handleMessage check it.
     */
    private int captureId = -1;
    /**
     * Orientation-adjusted preview size: the cached preview dimensions, swapped when the rotation
     * is 90 or 270.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set only by setPreviewSize and passed to feedYuvBytes, so they stay valid whichever way the
     * size was given.
     */
    private int longSide;
    private int shortSide;
    private CameraControl controller;
    /**
     * Created once and reused across restarts; release frees it only when there is no
     * frameRenderer, because in that case startCapture created it here.
     */
    private SurfaceTexture surfaceTexture;
    private SurfaceManager altRenderer;
    private int ySize;
    private int uvSize;
    private RenderManager renderer;
    private RecordRenderThread frameRenderer;
    private VideoSurface frameFilter;
    /**
     * Set by the error callback and cleared after each successful open; on devices outside the
     * Grandv new and V88 families, onDualFlags restarts only while it is set.
     */
    private boolean cameraError = false;
    /**
     * Work handler from LiveManager; scheduleRestart posts message 2049 on it, and handleMessage
     * reacts to that same code.
     */
    private Handler handler = null;
    /**
     * When the camera reports an error, the capture is marked as failed and LiveManager restarts
     * its polling; pro models also get a delayed restart.
     */
    private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera)
        {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "onError error=" + error);
            }
            cameraError = true;
            resetError();
            LiveManager.getInstance(context).restartPollAlt();
            if (LiveManager.isProModel()) {
                scheduleRestart();
            }
        }

        public void resetError() {  }
    };

    private void clearPending() {
    }

    /**
     * Removes any pending message first, so a burst of errors leads to a single restart 2000 ms
     * after the last call.
     */
    private void scheduleRestart() {
        handler.removeMessages(2049);
        handler.sendEmptyMessageDelayed(2049, 2000L);
    }

    private ByteBuffer dataBuffer = null;

    /**
     * Copies a frame into a reusable direct buffer and hands it to the session with frameLength.
     * When the array is longer than the NV21 size from allocateBuffers, only frameBytes are
     * copied: at 1280x720, frameBytes is 1382400, so a longer array is cut to that many bytes.
     */
    private void pushFrame(byte[] frameData, int frameLength) {
        // Frames that arrive while paused are dropped; startCapture clears paused when capture is
        // already running.
        if (paused) {
            return;
        }
        // The direct buffer is sized from the first frame and reallocated when a larger frame
        // arrives. The V66 family gets at least 4147200 bytes.
        if (dataBuffer == null || dataBuffer.capacity() < frameData.length) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "onPreviewFrame mDataByteBuffer == null");
            }
            int newSize = frameData.length;
            if (LiveManager.isV66Family() && newSize < 4147200) {
                newSize = 4147200;
            }
            dataBuffer = ByteBuffer.allocateDirect(newSize);
        }
        // Rewinds the buffer so each frame overwrites the previous one from the start.
        dataBuffer.position(0);
        // frameBytes is 0 between an open and the next allocateBuffers, and in that window the
        // whole array is copied.
        if (frameData.length > frameBytes && frameBytes > 0) {
            dataBuffer.put(frameData, 0, frameBytes);
        } else {
            dataBuffer.put(frameData);
        }
        session.VideoCaptureSendRawVideo(captureId, dataBuffer, frameLength);
    }

    @Override
    public void handleMessage(Message msg) {
        // 2049 is the code scheduleRestart posts; the restart is skipped once release has set
        // captureId back to -1.
        if (msg.what == 2049) {
            if (captureId != -1) {
                restart();
            }
        }
    }

    @Override
    public void setVideoDelayMs(int delayMs) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG17, "setDelayTimeMs : " + delayMs);
        }
        // Keeps the delay within 0..1500 ms: 2000 becomes 1500 and -10 becomes 0.
        if (delayMs > 1500) {
            delayMs = 1500;
        }
        if (delayMs < 0) {
            delayMs = 0;
        }
        super.setVideoDelayMs(delayMs);
    }

    @Override
    public int getCameraId()
    {
        // Always -1 here; the active index is held by CameraHelper.getCameraIndex.
        return -1;
    }

    /**
     * Creates a raw-video native capture channel under a unique "Camera" name; no camera is opened
     * until startCapture.
     */
    public CameraCapturer2(Context context, SourceRecord sourceRecord, AVSession avSession, EncoderConfig config)
    {
        super(context, sourceRecord, avSession);
        this.config = config;
        // Under isFlagF the rotation is forced to 0, so the later 90, 180 and 270 branches are not
        // taken and the preview dimensions are not swapped.
        if (LiveManager.isFlagF()) {
            this.config.setRefFrames(0);
        }
        int mediaType = MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue();
        captureId = session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Camera"), mediaType);
        handler = LiveManager.getWorkHandler();
        // With debug off, the long and short sides and the convert buffer are preset from the
        // configured input size, and they are reset once the camera reports its real preview size.
        if (LiveManager.isDebugOff()) {
            this.setPreviewSize(config.getInputWidth(), config.getInputHeight());
        }
    }

    @Override
    public void register()
    {
        // unregister reverses these two steps and also detaches the frame listener from the
        // texture.
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().addListener(this);
    }

    @Override
    public void unregister()
    {
        DeviceEventBus.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
    }

    @Override
    public void restart()
    {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG17, "restart");
        }
        if (!started) {
            this.startCapture();
            ListenerRegistry.getInstance().notifyHdmiRestart(previewWidth, previewHeight);
        } else {
            clearPending();
            openCamera(CameraHelper.getCameraIndex());
            ListenerRegistry.getInstance().notifyHdmiRestart(previewWidth, previewHeight);
        }
    }

    /**
     * Set by applySizeOverride when an HDMI event carries a usable size, and overwritten by
     * onDualFlags.
     */
    private boolean restartPending = false;

    @Override
    public void onDualFlags(boolean is_front, boolean first_time)
    {
        if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
            if (is_front) {
                if (!restartPending) {
                    this.restart();
                }
            } else {
                CameraHelper.releaseCamera();
            }
            restartPending = is_front;
        } else if (cameraError && is_front) {
            this.restart();
        }
    }

    /**
     * Scratch output for Bootstrap.rotate; it is dropped and reallocated whenever the incoming
     * frame length changes.
     */
    private byte[] rotatedBuffer = null;
    /**
     * Single-element output arrays filled by Bootstrap.rotate.
     */
    private int[] rotateStrides = new int[1];
    private int[] rotateOffsets = new int[1];
    private int lastFrameLength = 0;

    /**
     * frameCount and lastFrameTime drive a frame-rate estimate every 50 frames; frameSleepTime is
     * the smoothed average in ms per frame, starting at 66.
     */
    private int frameCount = 0;
    private long lastFrameTime = 0;
    private int frameSleepTime = 66;
    /**
     * NONE sends frames straight to the session; any other mode splits them into planes for
     * frameFilter.
     */
    private FilterType captureMode = FilterType.NONE;
    /**
     * Plane and frame buffers sized by allocateBuffers from the current preview dimensions.
     */
    private byte[] yPlane = null;
    private byte[] uPlane = null;
    private byte[] vPlane = null;
    private byte[] nv12Buffer = null;
    private int frameArea = 0;
    private int chromaArea = 0;
    private int frameBytes = 0;
    ByteBuffer dumpBuffer = null;
    FileOutputStream dumpStream = null;
    private long startTime = 0;
    private ByteBuffer convertBuffer = null;

    /**
     * Sizes the 4:2:0 buffers from the preview dimensions, so it must run after those are set, as
     * in openCamera and startCapture. At 1280x720: frameArea 921600, chromaArea 230400, frameBytes
     * 1382400.
     */
    private void allocateBuffers() {
        frameArea = previewWidth * previewHeight;
        chromaArea = (previewWidth * previewHeight) / 4;
        frameBytes = (previewWidth * previewHeight * 3) / 2;
        yPlane = new byte[frameArea];
        uPlane = new byte[chromaArea];
        vPlane = new byte[chromaArea];
        nv12Buffer = new byte[(frameArea * 3) / 2];
    }

    public CameraControl getController()
    {
        if (controller == null) {
            controller = new CameraController();
            controller.setAutoFocus(config.isAudioEnabled());
        }
        return controller;
    }

    public String getDeviceName()
    {
        return sourceRecord.getTag();
    }

    @Override
    public void release()
    {
        super.release();
        this.stopCapture();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG17, "release");
        }
        CameraHelper.setListener(null);
        if (surfaceTexture != null && frameRenderer == null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frameFilter != null) {
            frameFilter.release();
            frameFilter = null;
        }
        if (captureId != -1) {
            session.VideoCaptuerDelete(captureId);
            captureId = -1;
        }
    }

    public FilterType getCaptureMode()
    {
        return captureMode;
    }

    @Override
    public void stopCapture()
    {
        if (!started) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG17, "stopCapture");
        }
        started = false;
        if (captureId != -1) {
            session.VideoCaptureStop(captureId);
        }
        CameraHelper.releaseCamera();
        camera = null;
    }

    @Override
    public SourceRecord getDeviceInfo()
    {
        return sourceRecord;
    }

    /**
     * Used by restart and switchCamera while capture is already running. It repeats startCapture's
     * open and configure steps but neither creates a texture nor calls VideoCaptureStart. Any
     * exception is printed and swallowed, leaving the previous state.
     */
    private void openCamera(int cameraId) {
        try
        {
            // On the Grandv new and V88 families, nothing is opened unless an HDMI event supplies
            // a size.
            if ((LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) && !applySizeOverride()) {
                return;
            }
            // Zeroed so pushFrame copies whole frames until allocateBuffers recomputes the size
            // for the new camera.
            frameBytes = 0;
            camera = CameraHelper.openCameraWithCallback(surfaceTexture, cameraId, this.config, errorCallback);
            if (camera == null) {
                // When the camera fails to open, pro models retry 2000 ms later through
                // scheduleRestart.
                if (LiveManager.isProModel()) {
                    scheduleRestart();
                }
                return;
            }
            cameraError = false;
            // The byte callback is registered unless isFlagF is set with debug on; in that
            // combination frames reach the renderer through the texture and startFrameTimer.
            if (!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
                if (null != camera)
                {
                    camera.setPreviewCallbackWithBuffer(this);
                }
            }
            if (LiveManager.isN8()) {
                VideoType.kNV12.swigValue();
            }
            // N8plus devices use NV12 for an interlaced source; every other case is NV21.
            int colorFormat = LiveManager.isN8plus()
                    ? (CameraHelper.isInterlaced() ? VideoType.kNV12.swigValue() : VideoType.kNV21.swigValue())
                    : VideoType.kNV21.swigValue();
            Point previewSize = CameraHelper.getCachedPreviewSize();
            // A 90 or 270 rotation swaps the sides: a 1920x1080 preview gives previewWidth 1080
            // and previewHeight 1920.
            if (this.config.getRefFrames() == 90 || this.config.getRefFrames() == 270) {
                previewWidth = previewSize.y;
                previewHeight = previewSize.x;
            } else {
                previewWidth = previewSize.x;
                previewHeight = previewSize.y;
            }
            if (LiveManager.isDebugOff()) {
                this.setPreviewSize(previewWidth, previewHeight);
            }
            session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper.getFps(), previewWidth, previewHeight, colorFormat);
            applyFilter(CameraHelper.getCameraIndex());
            allocateBuffers();
            ListenerRegistry.getInstance().notifyFlags(getController().isFlashlightSupported(), false);
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Front index 1 is always mirrored, with rotate180 added at rotation 180; index 0 gets only
     * rotate180 at 180. Any other case sends a null filter. Example: index 1 at 180 gives
     * "mirrorleftright,rotate180", index 0 at 90 gives null.
     */
    private void applyFilter(int cameraIndex) {
        String filterParam = null;
        if (cameraIndex == 1) {
            if (config.getRefFrames() == 180) {
                filterParam = "mirrorleftright,rotate180";
            } else {
                filterParam = "mirrorleftright";
            }
        } else if (cameraIndex == 0) {
            if (config.getRefFrames() == 180) {
                filterParam = "rotate180";
            }
        }
        session.VideoCaptureSetFilter(captureId, filterParam);
    }

    /**
     * Background thread that asks the renderer for a frame at the configured minimum frame rate
     * until started turns false. The rate must be positive, since the interval is 1000 divided by
     * it with integer division.
     */
    private void startFrameTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long interval = 1000 / config.getFrameRateMin();
                while (started) {
                    long frameStart = System.currentTimeMillis();
                    if (frameRenderer != null) {
                        frameRenderer.requestFrame();
                    }
                    // The time spent rendering is subtracted: at a 66 ms interval with 10 ms of
                    // work it sleeps 56 ms, and when the work took longer it loops at once.
                    long sleepTime = interval - (System.currentTimeMillis() - frameStart);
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

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG17, "startCapture");
        }
        // A second call on a running capture only unpauses it.
        if (started) {
            this.paused = false;
            return;
        }
        // Forwards open failures to listeners as item text, and preview size changes as a
        // stretching update for this source.
        CameraHelper.setListener(new CameraHelper.CameraListener() {
            @Override
            public void onStartFailed(String errorMessage) {
                ListenerRegistry.getInstance().notifyItemText(sourceRecord, errorMessage);
            }

            @Override
            public void onPreviewSizeChanged(int width, int height) {
                LiveManager.getInstance(LiveManager.getAppContext()).setStretching(getDeviceName(), sourceRecord.getAspectRatioType());
            }
        });
        // Under isFlagF, the main mix source renders through a RenderManager sub-renderer and
        // other sources through a SurfaceManager sub-surface; the texture is bound to that
        // renderer's texture id. Otherwise a local texture is created and this class latches its
        // frames.
        if (surfaceTexture == null) {
            if (LiveManager.isFlagF()) {
                if (sourceRecord.isMainMixSource()) {
                    renderer = RenderManager.getInstance(context, this.config);
                    // The source size is set from the config input size except on Grandv new
                    // family devices other than V88pro and V88proAbroad.
                    if (!LiveManager.isGrandvNewFamily() || LiveManager.isV88pro() || LiveManager.isV88proAbroad()) {
                        this.sourceRecord.setWidth(this.config.getInputWidth());
                        this.sourceRecord.setHeight(this.config.getInputHeight());
                    }
                    frameRenderer = renderer.createSubRenderer(getDeviceInfo());
                    surfaceTexture = TextureUtil.getOrCreateSurfaceTexture(frameRenderer.getTextureId());
                } else {
                    altRenderer = SurfaceManager.getInstance(context, this.config);
                    this.sourceRecord.setWidth(this.config.getInputWidth());
                    this.sourceRecord.setHeight(this.config.getInputHeight());
                    frameRenderer = altRenderer.getOrAddSubSurface(getDeviceInfo());
                    surfaceTexture = TextureHelper.getOrCreateSurfaceTexture(frameRenderer.getTextureId());
                }
            } else {
                final int textureId = TextureUtil.createTexture();
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
            }
        }
        frameBytes = 0;
        // The camera index comes from config.getBFrames, and pro models always use index 2.
        int cameraIndex = config.getBFrames();
        if (LiveManager.isProModel()) {
            cameraIndex = 2;
        }
        // On these families, without an HDMI size the call returns with started still false.
        if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
            if (!applySizeOverride()) {
                return;
            }
        }
        camera = CameraHelper.openCameraWithCallback(surfaceTexture, cameraIndex, this.config, errorCallback);
        // Only a successful open marks capture as started.
        if (camera != null) {
            started = true;
            cameraError = false;
            LiveManager.setFlagV(true);
        } else {
            // On failure, pro models retry through scheduleRestart, then handleMessage, restart
            // and startCapture again.
            if (LiveManager.isProModel()) {
                scheduleRestart();
            }
            return;
        }
        try
        {
            if (!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
                camera.setPreviewCallbackWithBuffer(this);
            }
            ListenerRegistry.getInstance().notifyFlags(this.getController().isFlashlightSupported(), false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // Native configuration and VideoCaptureStart happen only while a channel exists; this is
        // the only place capture is started on the session.
        if (captureId != -1) {
            Point previewSize = CameraHelper.getCachedPreviewSize();
            if (this.config.getRefFrames() == 90 || this.config.getRefFrames() == 270) {
                previewWidth = previewSize.y;
                previewHeight = previewSize.x;
            } else {
                previewWidth = previewSize.x;
                previewHeight = previewSize.y;
            }

            if (LiveManager.isDebugOff()) {
                this.setPreviewSize(previewWidth, previewHeight);
            }
            int inputCodec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
            int videoType = LiveManager.isN8plus()
                    ? (CameraHelper.isInterlaced() ? VideoType.kNV12.swigValue() : VideoType.kNV21.swigValue())
                    : VideoType.kNV21.swigValue();
            session.VideoCaptureSetCodec(captureId, inputCodec, CameraHelper.getFps(), previewWidth, previewHeight, videoType);
            applyFilter(cameraIndex);
            session.VideoCaptureStart(captureId);
            allocateBuffers();
        }
        // Under isFlagF with debug on, the timer thread drives rendering. V66 family devices
        // outside the Tysx Gj, Grandv new and V88 groups also get a default CameraSettings filter.
        if (LiveManager.isFlagF()) {
            if (!LiveManager.isDebugOff()) {
                startFrameTimer();
                if (LiveManager.isV66Family() && !LiveManager.isTysxGjModel() && !LiveManager.isGrandvNewFamily() && !LiveManager.isV88Family()) {
                    LiveManager.getInstance(context).setSourceFilter(sourceRecord.getTag(), new CameraSettings());
                }
            }
        }
    }

    @Override
    public int getCaptureHandle()
    {
        return captureId;
    }

    @Override
    public void onMessageHandled(Message message)
    {
    }

    @Override
    public InputType getDevice()
    {
        return sourceRecord.getVideoSource();
    }

    @Override
    public DeviceType getStreamInfo()
    {
        return null;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Logger2.debug(TAG17, "onPreviewFrame onFrameAvailable ");
        if (this.surfaceTexture != null) {
            try {
                this.surfaceTexture.updateTexImage();
            } catch (IllegalStateException e) {
            }
        }
    }

    private Object frameLock = new Object();

    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera) {
        if (frameData == null) {
            return;
        }
        // Under isFlagF, raw bytes go only to the renderer. The debug estimate rounds 50000
        // divided by elapsed ms: 50 frames in 2000 ms gives (250 + 5) / 10 = 25 fps.
        if (LiveManager.isFlagF()) {
            this.feedRenderer(frameData);
            if (LiveManager.isDebugEnabled()) {
                if (frameCount++ == 0) {
                    lastFrameTime = System.currentTimeMillis();
                }
                if (frameCount % 50 == 0) {
                    int estimatedFps = (int) (500000L / (System.currentTimeMillis() - lastFrameTime) + 5L) / 10;
                    Logger2.debug(TAG17, "mFps : " + estimatedFps);
                    lastFrameTime = System.currentTimeMillis();
                }
            }
            camera.addCallbackBuffer(frameData);
            return;
        }
        // Keeps the camera's own array, because frameData may be replaced by rotatedBuffer, and
        // only the original may be returned to the camera.
        byte[] previewBuffer = frameData;
        // N8 family frames are never rotated here.
        if (!LiveManager.isN8Family()) {
            // A new frame length, such as after a resolution change, drops the scratch buffer so
            // it is reallocated and the dimensions are read again.
            if (lastFrameLength != frameData.length) {
                rotatedBuffer = null;
                lastFrameLength = frameData.length;
            }
            switch (config.getRefFrames()) {
                case 90:
                case 270:
                    if (rotatedBuffer == null) {
                        rotatedBuffer = new byte[frameData.length];
                        Point previewSize = CameraHelper.getCachedPreviewSize();
                        previewWidth = previewSize.y;
                        previewHeight = previewSize.x;
                    }

                    // Index 1 is turned an extra 180 degrees: 90 becomes 270, and 270 becomes (270
                    // + 180) % 360 = 90. The source is passed as previewHeight by previewWidth,
                    // its unswapped size.
                    if (CameraHelper.getCameraIndex() == 1) {
                        Bootstrap.rotate((config.getRefFrames() + 180) % 360, frameData, previewHeight, previewWidth, rotatedBuffer, rotateStrides, rotateOffsets);
                    } else {
                        Bootstrap.rotate(config.getRefFrames(), frameData, previewHeight, previewWidth, rotatedBuffer, rotateStrides, rotateOffsets);
                    }
                    frameData = rotatedBuffer;
                    break;
                case 180:
                    if (rotatedBuffer == null) {
                        rotatedBuffer = new byte[frameData.length];
                        Point previewSize = CameraHelper.getCachedPreviewSize();
                        previewWidth = previewSize.x;
                        previewHeight = previewSize.y;
                    }
                    // A 180 turn keeps the dimensions, so the source is passed unswapped.
                    Bootstrap.rotate(180, frameData, previewWidth, previewHeight, rotatedBuffer, rotateStrides, rotateOffsets);
                    frameData = rotatedBuffer;
                    break;
            }
        }

        // Every 50 frames, the average ms per frame is blended with the previous value. For 50
        // frames in 2000 ms: average 40, (40 + 66) / 2 = 53, logged as 1000 / 53 + 1 = 19 fps.
        if (frameCount++ == 0) {
            lastFrameTime = System.currentTimeMillis();
        }
        if (frameCount % 50 == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long frameTimeDiff = currentTimeMillis - lastFrameTime;
            int averageFrameTime = (int) frameTimeDiff / 50;
            if (66 == lastFrameTime) {
                frameSleepTime = averageFrameTime;
            } else {
                frameSleepTime = (averageFrameTime + frameSleepTime) / 2;
            }
            if (LiveManager.isDebugEnabled()) {
                int estimatedFps = (1000 / frameSleepTime) + 1;
                Logger2.debug(TAG17, "mFps : " + estimatedFps + "  mFrameSleepTime : " + frameSleepTime);
            }
            lastFrameTime = System.currentTimeMillis();
        }

        // In filter mode, the first frameArea bytes are the Y plane, and NV21ToUV splits the
        // interleaved chroma into separate U and V planes for the preview size. Render errors are
        // printed and the frame is not pushed to the session.
        if (this.captureMode != FilterType.NONE) {
            System.arraycopy(frameData, 0, yPlane, 0, yPlane.length);
            LibYuvUtil.NV21ToUV(frameData, uPlane, vPlane, previewWidth, previewHeight);
            try {
                if (this.frameFilter != null) {
                    this.frameFilter.renderFrame(yPlane, uPlane, vPlane);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pushFrame(frameData, frameData.length);
        }
        // The camera's own array is returned here too, even when a rotated copy was sent.
        camera.addCallbackBuffer(previewBuffer);
    }

    /**
     * Works on the outer camera field, so actions follow whichever camera openCamera last opened.
     */
    public class CameraController implements CameraControl
    {
        /**
         * Set by focusAt and autoFocus and cleared 500 ms later on the main thread, whatever the
         * focus outcome; focus requests in that window return -1.
         */
        boolean focusBusy = false;
        private Handler mainHandler;

        private boolean autoFocusEnabled = true;

        public CameraController()
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void switchCamera()
        {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "requestChangeCamera");
            }
            // Re-read from CameraHelper so the null check uses the camera it currently holds.
            camera = CameraHelper.getCamera();
            if (camera == null) {
                return;
            }
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras == 0 || numberOfCameras == 1) {
                return;
            }
            // With exactly two cameras the index toggles between 0 and 1. With more, the first
            // camera whose facing differs from the current camera's facing is opened.
            if (numberOfCameras == 2) {
                // With two cameras and a current index other than 0 or 1, as on pro models using
                // index 2, nothing is switched.
                if (CameraHelper.getCameraIndex() == 0) {
                    openCamera(1);
                } else if (CameraHelper.getCameraIndex() == 1) {
                    openCamera(0);
                }
            } else {
                Camera.getCameraInfo(CameraHelper.getCameraIndex(), cameraInfo);
                int currentFacing = cameraInfo.facing;
                // Scans from index 0: with cameras facing back, front, back and current index 0,
                // index 1 is opened; from index 1, index 0 is opened.
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);

                    if (currentFacing != cameraInfo.facing) {
                        openCamera(i);
                        break;
                    }
                }
            }
        }

        @Override
        public boolean isSwitchSupported()
        {
            Logger2.debug(TAG17, "isSupportChangeCamera() ");
            // Depends only on the camera count, not on which camera is open.
            if (Camera.getNumberOfCameras() >= 2) {
                return  true;
            }
            return false;
        }

        @Override
        public boolean isFlashlightSupported()
        {
            // Answers without querying the camera: false on the V66 family and true everywhere
            // else.
            if (LiveManager.isV66Family()) {
                return false;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "isSupportFlashLight");
            }
            return true;
        }

        @Override
        public void setFlashlight(boolean enable)
        {
            if (camera == null) {
                return;
            }

            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return;
                }
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();

                if (supportedFlashModes == null || supportedFlashModes.size() == 0) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG17, " requestSetFlashlight : Supported list == null");
                    }
                    return;
                }
                Logger2.debug(TAG17, "IPC requestFlashlight :  " + Arrays.toString(supportedFlashModes.toArray()));

                if (enable) {
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG17, "requestSetFlashlight : true");
                        }
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                } else {
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG17, "requestSetFlashlight : false");
                        }
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
                camera.setParameters(parameters);
                ListenerRegistry.getInstance().notifyFlags(isFlashlightSupported(), enable);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG17, " Camera.setParameters Exception");
            }
        }

        @Override
        public void toggleFlashlight()
        {

            boolean flag = false;

            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if ((parameters == null)) {
                    return;
                }

                flag = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (flag) {
                setFlashlight(false);
                Logger2.debug(TAG17, "IPC requestFlashLightChange : false");
            } else {
                Logger2.debug(TAG17, "IPC requestFlashLightChange : true");
                setFlashlight(true);
            }
        }

        /**
         * Bounds an area's corner so it stays within -1000..1000: with size 100, 950 becomes 900
         * and -1200 becomes -1000.
         */
        private int clampFocus(int coord, int size) {
            if (coord < -1000) {
                coord = -1000;
            }
            return coord + size > 1000 ? 1000 - size : coord;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public int focusAt(float x, float y)
        {
            if (focusBusy || camera == null) {
                Logger2.warn(TAG17, "autoAreaFocus error... camera=" + camera + ";isInAutoFocus=" + focusBusy);
                return -1;
            }

            DisplayMetrics dm = DeviceInfo2.getDisplayMetrics(context);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // Map screen coordinates to the camera's -1000..1000 area space
            int posX = (int)(x / screenWidth * 2000f - 1000f);
            int posY = (int)(y / screenHeight * 2000f - 1000f);
            int areaHalf = 100;

            // Example: a tap at y 1900 on a 1920-pixel screen maps to 979, which is clamped to 900
            // so the 100-unit area ends at 1000.
            posX = clampFocus(posX, areaHalf);
            posY = clampFocus(posY, areaHalf);

            Logger2.debug(TAG17, "left=" + posX + "  top=" + posY + "  right=" + (posX + areaHalf) + "  bottom=" + (posY + areaHalf));

            List<Camera.Area> meteringAreas = new ArrayList<>();
            // The tapped point is the area's top-left corner, not its centre. The weight of 800
            // lies within the Camera.Area range of 1..1000.
            Rect area = new Rect(posX, posY, posX + areaHalf, posY + areaHalf);
            meteringAreas.add(new Camera.Area(area, 800));
            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                Logger2.warn(TAG17, "autoAreaFocus() camera.getParameters() failure.");
                e.printStackTrace();
                return -1;
            }

            if (params == null) {
                return -1;
            }

            // The busy flag is set before cancelling any running focus and is cleared by the
            // delayed runnable below, even when area focus is not supported.
            focusBusy = true;
            camera.cancelAutoFocus();

            List<String> supportedFocusModes = params.getSupportedFocusModes();

            if (params.getMaxNumMeteringAreas() > 0) {
                Logger2.debug(TAG17, "autoAreaFocus getMaxNumMeteringAreas : " + params.getMaxNumMeteringAreas() );
            }

            // Applies only when the camera accepts metering areas and supports AUTO focus; the
            // same rectangle is used for both focus and metering.
            if (params.getMaxNumMeteringAreas() > 0 && supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Logger2.debug(TAG17, "autoAreaFocus support");
                params.setFocusAreas(meteringAreas);
                params.setMeteringAreas(meteringAreas);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                try {
                    camera.setParameters(params);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera c) {
                            // Cancelling after the result releases the focus lock, so later frames
                            // are not held at this focus.
                            c.cancelAutoFocus();
                            Logger2.debug(TAG17, "onAutoFocus() : success=" + success);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(TAG17, "autoAreaFocus camera.setParameters(params) failure.");
                }
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusBusy = false;
                }
            }, 500);
            return 0;
        }

        @Override
        public int setAutoFocus(boolean enable)
        {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "requestAutoFocus : " + enable);
            }
            autoFocusEnabled = enable;

            Logger2.debug(TAG17, "requestAutoFocus()  enable : " + enable);

            if ((camera == null)) {
                Logger2.error(TAG17, "autoFocus error... camera=" + camera);
                return -1;
            }

            try {
                Camera.Parameters params = camera.getParameters();
                if (enable) {
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                } else {
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                camera.setParameters(params);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int autoFocus()
        {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG17, "requestAutoFocus");
            }
            if (focusBusy || camera == null) {
                Logger2.error(TAG17, "autoFocus error... camera=" + camera + ";isInAutoFocus=" + focusBusy);
                return -1;
            }
            focusBusy = true;
            camera.cancelAutoFocus();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusBusy = false;
                }
            }, 500);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    Logger2.debug(TAG17, "onAutoFocus() : success=" + success);
                    c.cancelAutoFocus();
                }
            });
            return 0;
        }

        @Override
        public void pauseFocus()
        {
        }

        @Override
        public void releaseFocus()
        {
        }

        @Override
        public void resetState()
        {
        }

        @Override
        public void onIdle()
        {

        }

        @Override
        public boolean isZoomSupported()
        {
            // Zoom is offered on camera index 0 only; the V66 family, or no open camera, reports false.
            if (LiveManager.isV66Family()) {
                return false;
            }
            if (camera == null) {
                return false;
            }
            return CameraHelper.getCameraIndex() == 0;
        }

        @Override
        public int getZoom()
        {
            // Returns -1 when no camera is open, parameters are unavailable, or reading fails.
            if (camera == null) {
                return -1;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return -1;
                }
                return parameters.getZoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int getMaxZoom2()
        {
            // Same -1 rules as getZoom, but returns the camera's maximum zoom index.
            if (camera == null) {
                return -1;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return -1;
                }
                return parameters.getMaxZoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int setZoom(int value)
        {
            if (camera == null) {
                return -1;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if ((parameters == null)) {
                    return -1;
                }

                int maxValue = parameters.getMaxZoom();
                int setValue = value;

                if (setValue > maxValue) {
                    setValue = maxValue;
                }
                if (setValue < 0) {
                    setValue = 0;
                }
                parameters.setZoom(setValue);
                Logger2.debug(TAG17, "requestZoom maxValue : " + maxValue + "   setValue : " + setValue);
                camera.setParameters(parameters);

                return setValue;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG17, " Camera.setParameters Exception. requestSetZoom");
            }
            return -1;
        }
    }

    /**
     * Control surface returned by getController; in CameraController, each int-returning method
     * uses -1 for failure.
     */
    public interface CameraControl
    {
        void onIdle();

        void releaseFocus();

        void pauseFocus();

        void switchCamera();

        boolean isSwitchSupported();

        boolean isFlashlightSupported();

        void setFlashlight(boolean enabled);

        boolean isZoomSupported();

        void toggleFlashlight();

        int setAutoFocus(boolean val);

        int autoFocus();

        int focusAt(float x, float y);

        int getZoom();

        int getMaxZoom2();

        int setZoom(int value);

        void resetState();
    }

    /**
     * Reads the first HDMI event string, expected as "1,<width>,<height>". It returns whether a
     * usable size was found. The result is also stored in restartPending, which
     * onDualFlags reads.
     */
    public boolean applySizeOverride()
    {
        // Event format: "1,<width>,<height>"
        String event = DeviceInfo2.getHdmiEvent(0);
        // Any other event, or null, stores false. Too few fields throw an index exception, which
        // is caught and also stores false.
        if (event != null && event.startsWith("1,")) {
            String[] rawItems = event.split(",");
            int width = 0;
            int height = 0;
            try {
                width = Integer.valueOf(rawItems[1]);
                height = Integer.valueOf(rawItems[2]);
                if (width > 0 && height > 0) {
                    // A landscape encode keeps the event's order, and a portrait encode swaps it:
                    // "1,1920,1080" with a 720x1280 encode sets input 1080x1920.
                    if (this.config.getEncodeWidth() > this.config.getEncodeHeight()) {
                        this.config.setInputWidth(width);
                        this.config.setInputHeight(height);
                    } else {
                        this.config.setInputWidth(height);
                        this.config.setInputHeight(width);
                    }
                    restartPending = true;
                } else {
                    restartPending = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                restartPending = false;
            }
        } else {
            restartPending = false;
        }

        return restartPending;
    }

    /**
     * Creates the VideoSurface once, at encode size, with the preview size current at that moment.
     * Under isFlagF, the mode goes to the renderer; otherwise NONE pauses the filter and other
     * modes start it. The stored mode is what onPreviewFrame checks on the non-isFlagF path.
     */
    public void setCaptureMode(FilterType type)
    {
        if (frameFilter == null)
        {
            frameFilter = new VideoSurface(context, sourceRecord, config.getEncodeWidth(), config.getEncodeHeight());
            frameFilter.setSize(previewWidth, previewHeight);
            frameFilter.setListener(this);
        }

        if (LiveManager.isFlagF()) {
            if (renderer != null) {
                renderer.setDisplayState(type);
            }
        } else {
            if (type == FilterType.NONE) {
                frameFilter.pause();
            } else {
                frameFilter.start();
                frameFilter.setScaleMode(type);
            }
        }
        this.captureMode = type;
    }

    public void feedRenderer(byte[] frameData) {
        // frameRenderer must be a SurfaceRecorder here, or the cast throws ClassCastException. The
        // sides come from setPreviewSize, so that must have run first.
        if (frameRenderer != null) {
            ((SurfaceRecorder) frameRenderer).feedYuvBytes(frameData, longSide, shortSide);
            frameRenderer.requestFrame();
        }
    }

    /**
     * Records sides regardless of orientation: 720x1280 gives longSide 1280 and shortSide 720. It
     * also computes the Y size and quarter-size chroma, and reallocates a direct buffer of 4 bytes
     * per pixel on each call (3686400 bytes at 1280x720).
     */
    public void setPreviewSize(int width, int height)
    {
        if (width > height) {
            longSide = width;
            shortSide = height;
        } else {
            longSide = height;
            shortSide = width;
        }
        ySize = width * height;
        uvSize = width * height / 4;
        convertBuffer = ByteBuffer.allocateDirect(ySize * 4);
    }
}
