/*
 * Captures legacy Android Camera preview frames and passes them either to a native AVSession
 * capture handle or, when LiveManager.isFlagF() is set, to a render processor whose texture backs
 * the camera's SurfaceTexture. startCapture builds or reuses the SurfaceTexture, opens the camera
 * through CameraHelper2, derives previewWidth and previewHeight (swapped for 90 and 270 degree
 * rotation), sets codec and filter on the handle, starts it and sizes the plane buffers.
 * onPreviewFrame rotates NV21 frames by config.getRefFrames() on most devices, keeps frame-timing
 * statistics, then either splits planes for frameSink or copies the frame into a direct ByteBuffer
 * for VideoCaptureSendRawVideo, and gives the buffer back to the camera. Camera errors, device
 * flags and messages 2050 and 2052 lead to delayed restarts and autofocus, while release tears
 * down camera, owned texture and handle. The inner CameraControl changes flash, zoom, focus and
 * camera choice on the currently open Camera.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hm.utils.LibYuvUtil;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.media.MediaConfig;
import app.media.buffer.CaptureCallback;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper2;
import app.texture.TextureHelper;
import app.texture.TextureUtil;
import filter.FilterType;
import app.dispatch.CaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import yuv.Bootstrap;
import settings.CameraSettings;
import video.render.VideoSurface;
import recorder.SurfaceRecorder;

public class CameraCapturer extends CaptureBase
        implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener, CaptureSink, CaptureCallback, CaptureListener {
    /**
     * Log tag shared by every Logger2 call in this class and in its inner CameraControl.
     */
    private static final String TAG14 = "cd.g";

    /**
     * Native capture handle from VideoCaptuerCreate; -1 means none, and release sets it back to -1
     * so later retries and codec setup are skipped.
     */
    private int captureHandle = -1;//视频采集器
    private SurfaceTexture surfaceTexture;
    /**
     * Set only when this class creates its own GL texture, so release deletes only that texture
     * and leaves textures owned by the render pipelines alone.
     */
    private int ownedTextureId = -1;
    private Camera camera;
    /**
     * Set by errorCallback and cleared after each successful open; onDualFlags restarts on it for
     * devices outside the Grandv and V88 families.
     */
    private boolean hasError = false;
    /**
     * Camera id given to CameraHelper2.openCamera by startCapture and to applyFilter; with 3 on
     * pro models, applyFilter matches neither CAMERA_FACING_FRONT (1) nor CAMERA_FACING_BACK (0)
     * and sets a null filter.
     */
    private int cameraType = LiveManager.isProModel() ? 3 : 1;
    /**
     * Dimensions after the rotation swap; they drive the codec setup, plane sizes and the
     * arguments to Bootstrap.rotate.
     */
    private int previewHeight;
    private int previewWidth;
    private CameraControl controls;
    private Handler handler = null;
    /**
     * On a camera error, marks hasError so a later interaction flag can restart, asks LiveManager
     * to restartPollAlt, and on pro models queues a retry 2 s later.
     */
    private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "onError error=" + error);
            }
            hasError = true;
            resetState();
            LiveManager.getInstance(context).restartPollAlt();
            if (LiveManager.isProModel()) {
                scheduleRetry();
            }
        }

        public void resetState() {
        }
    };
    /**
     * Sub-renderer taken from RenderManager or SurfaceManager in FlagF mode; its texture id backs
     * surfaceTexture, and both the frame timer and processFrame request frames from it.
     */
    private RecordRenderThread processor;
    /**
     * Receives separate Y, U and V planes when encodeMode is not NONE; release frees it and clears
     * the field.
     */
    private VideoSurface frameSink;
    private SurfaceManager secondaryPipeline;
    private RenderManager primaryPipeline;
    /**
     * Landscape-ordered size set by setPreviewSize, with the larger side as width; processFrame
     * passes these to the recorder.
     */
    private int frameWidth, frameHeight;
    private EncoderConfig config;

    /**
     * Creates the native capture handle under a unique name built from "Camera" with the raw video
     * media type, and takes the shared work handler; in debug-off mode the landscape size and
     * scratch buffer are first sized from the encoder input dimensions.
     */
    public CameraCapturer(Context context, SourceRecord sourceRecord, AVSession avSession, EncoderConfig info) {
        super(context, sourceRecord, avSession);
        this.config = info;
        captureHandle = session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Camera"), MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue());
        handler = LiveManager.getWorkHandler();
        if (LiveManager.isDebugOff()) {
            setPreviewSize(config.getInputWidth(), config.getInputHeight());
        }
    }

    private void prepareRestart() {
    }

    /**
     * Removing any pending 2050 first collapses repeated failures into a single retry 2000 ms
     * after the latest one; message 2050 is the one handleMessage turns into restart() while the
     * handle still exists.
     */
    private void scheduleRetry() {
        handler.removeMessages(2050);
        handler.sendEmptyMessageDelayed(2050, 2000);
    }

    @Override
    public int getCaptureHandle() {
        return captureHandle;
    }

    @Override
    public void onMessageHandled(Message msg) {
    }

    /**
     * Clamps the delay to 0..1500 ms before the base class stores it, so 2000 becomes 1500 and -20
     * becomes 0.
     */
    @Override
    public void setVideoDelayMs(int delayMS) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG14, "setDelayTimeMs : " + delayMS);
        }
        if (delayMS > 1500) {
            delayMS = 1500;
        }
        if (delayMS < 0) {
            delayMS = 0;
        }
        super.setVideoDelayMs(delayMS);
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public int getCameraId() {
        return -1;
    }

    /**
     * The listener is attached only on the own-texture path of startCapture; updateTexImage
     * latches the newest camera image into that texture, and an IllegalStateException from it is
     * swallowed so the callback returns normally.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture spv) {
        Logger2.debug(TAG14, "onPreviewFrame onFrameAvailable ");
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Reused output of Bootstrap.rotate; oldLength tracks the last input length so the buffer is
     * rebuilt whenever the camera's frame size changes.
     */
    private byte[] rotatedBuffer = null;
    private int[] scratchA = new int[1], scratchB = new int[1];
    private int oldLength = 0;

    /**
     * Frames arrive through setPreviewCallbackWithBuffer, so each array must be handed back with
     * addCallbackBuffer, or the camera runs out of buffers and stops delivering.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // FlagF path: the raw frame goes to the processor. The debug rate is frames per second
        // times ten, rounded: 50 frames in 2000 ms gives av = 500000 / 2000 = 250 and (250 + 5) /
        // 10 = 25 fps.
        if (LiveManager.isFlagF()) {
            processFrame(data);
            if (LiveManager.isDebugEnabled()) {
                if (frameCount++ == 0) {
                    lastFpsTime = System.currentTimeMillis();
                }
                if (frameCount % 50 == 0) {
                    long dif = System.currentTimeMillis() - lastFpsTime;
                    long av = 50 * 10000 / dif;
                    int mFps = (int) (av + 5) / 10;
                    Logger2.debug(TAG14, "mFps : " + mFps);
                    lastFpsTime = System.currentTimeMillis();
                }
            }
            // The buffer is returned right after processing, since this branch does no rotation
            // and owns no copy.
            camera.addCallbackBuffer(data);
            return;
        }

        // Keeps the camera's own array, because data may be replaced by rotatedBuffer below and
        // only the original must go back to the camera.
        byte[] cameraBuffer = data;
        // Rotation is skipped on the N8 family; elsewhere getRefFrames() is read as a rotation in
        // degrees, and values other than 90, 180 and 270 leave the frame as is.
        if (!LiveManager.isN8Family()) {
            // A length change drops rotatedBuffer, which also forces the preview size to be read
            // again from CameraHelper2 on the next rotated frame.
            if (oldLength != data.length) {
                rotatedBuffer = null;
                oldLength = data.length;
            }
            int type = config.getRefFrames();
            switch (type) {
                case 90:
                case 270: {
                    // For 90 and 270 the stored size is swapped, so (previewHeight, previewWidth)
                    // hands rotate the camera's unswapped p.x, p.y; a 1280x720 preview gives
                    // previewWidth 720 and previewHeight 1280, and rotate receives 1280, 720.
                    if (rotatedBuffer == null) {
                        rotatedBuffer = new byte[data.length];
                        Point p = CameraHelper2.getPreviewSize();
                        previewWidth = p.y;
                        previewHeight = p.x;
                    }
                    // The front camera adds 180 degrees: 90 becomes 270 and 270 becomes (270 +
                    // 180) % 360 = 90.
                    if (CameraHelper2.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        Bootstrap.rotate((config.getRefFrames() + 180) % 360, data, previewHeight, previewWidth, rotatedBuffer, scratchA, scratchB);
                    } else {
                        Bootstrap.rotate(config.getRefFrames(), data, previewHeight, previewWidth, rotatedBuffer, scratchA, scratchB);
                    }
                    data = rotatedBuffer;
                    break;
                }
                case 180: {
                    // A half turn keeps the size, so the preview size is stored unswapped.
                    if (rotatedBuffer == null) {
                        rotatedBuffer = new byte[data.length];
                        Point p = CameraHelper2.getPreviewSize();
                        previewWidth = p.x;
                        previewHeight = p.y;
                    }
                    Bootstrap.rotate(180, data, previewWidth, previewHeight, rotatedBuffer, scratchA, scratchB);
                    data = rotatedBuffer;
                    break;
                }
            }
        }
        // The first frame starts the timing window; frameCount counts frames on both paths.
        if (frameCount++ == 0) {
            lastFpsTime = System.currentTimeMillis();
        }
        // Every 50 frames dif2 is the mean milliseconds per frame; in the first branch
        // frameSleepTime moves halfway toward it, so 66 and a measured 40 give (66 + 40) / 2 = 53,
        // logged as 1000 / 53 + 1 = 19 fps.
        if (frameCount % 50 == 0) {
            long now = System.currentTimeMillis();
            long dif = (now - lastFpsTime);
            int dif2 = (int) dif / 50;
            if (66 != lastFpsTime) {
                frameSleepTime = (frameSleepTime + dif2) / 2;
            } else {
                frameSleepTime = dif2;
            }
            if (LiveManager.isDebugEnabled()) {
                int fps = 1000 / frameSleepTime + 1;
                Logger2.debug(TAG14, "mFps : " + fps + "  mFrameSleepTime : " + frameSleepTime);
            }
            lastFpsTime = System.currentTimeMillis();
        }
        // Filtered path: the first yBuffer.length bytes of NV21 are the Y plane, and LibYuvUtil
        // splits the interleaved chroma into uPlane and vPlane, so allocateBuffers must have sized
        // all three for the current preview first.
        if (encodeMode != FilterType.NONE) {
            System.arraycopy(data, 0, yBuffer, 0, yBuffer.length);
            LibYuvUtil.NV21ToUV(data, uPlane, vPlane, previewWidth, previewHeight);
            try {
                if (frameSink != null) {
                    frameSink.renderFrame(yBuffer, uPlane, vPlane);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            deliverRawFrame(data, data.length);
        }
        // Returns the original array, never rotatedBuffer, so the camera keeps its own set of
        // preview buffers.
        camera.addCallbackBuffer(cameraBuffer);
    }

    /**
     * Sizes one NV21 frame at 12 bits per pixel: 1280x720 gives a Y plane of 921600 bytes, two
     * chroma planes of 230400 each and a whole frame of 1382400.
     */
    private void allocateBuffers() {
        ySize = previewWidth * previewHeight;
        chromaPlaneSize = previewWidth * previewHeight / 4;
        frameByteSize = previewWidth * previewHeight * 3 / 2;
        yBuffer = new byte[ySize];
        uPlane = new byte[chromaPlaneSize];
        vPlane = new byte[chromaPlaneSize];
        frameBuffer = new byte[frameByteSize];
    }

    /**
     * Reopens the camera with the given id for restart while started and for switchCamera; it
     * repeats the open and codec steps of startCapture but neither calls VideoCaptureStart nor
     * changes started.
     */
    private void openCamera(int facing) {
        try {
            if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
                // On the Grandv and V88 families nothing opens unless parseResolution reports a
                // valid input size.
                if (!parseResolution()) {
                    return;
                }
            }
            // Zeroing frameByteSize turns off the length trim in deliverRawFrame until
            // allocateBuffers sets it again for the new preview size.
            frameByteSize = 0;
            camera = CameraHelper2.openCamera(surfaceTexture, facing, config, errorCallback);
            if (camera == null) {
                if (LiveManager.isProModel()) {
                    scheduleRetry();
                }
                return;
            }
            hasError = false;
            // Buffered preview callbacks are used unless FlagF is on with debug not off, in which
            // case frames reach the processor only through the SurfaceTexture.
            if (!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
                if (camera != null) {
                    camera.setPreviewCallbackWithBuffer(this);
                }
            }
            int format = VideoType.kNV21.swigValue();
            // For 90 and 270 the output is portrait, so a 1280x720 preview is registered as 720
            // wide and 1280 tall.
            Point previewSize = CameraHelper2.getPreviewSize();
            //rotate 90 270   height|width swap
            if (config.getRefFrames() == 90 || config.getRefFrames() == 270) {
                previewWidth = previewSize.y;
                previewHeight = previewSize.x;
            } else {
                previewWidth = previewSize.x;
                previewHeight = previewSize.y;
            }
            if (LiveManager.isDebugOff()) {
                setPreviewSize(previewWidth, previewHeight);
            }
            // The codec must see the new size before the filter and buffers follow; the frame rate
            // is whatever CameraHelper2 reports for the opened camera.
            session.VideoCaptureSetCodec(captureHandle, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper2.getFrameRate(), previewWidth, previewHeight, format);
            applyFilter(CameraHelper2.getCameraId());
            allocateBuffers();
            // Reports flash support to listeners with the torch marked off, since the camera was
            // just reopened.
            ListenerRegistry.getInstance().notifyFlags(getControl().isFlashlightSupported(), false);
            // Mls family: a pending autofocus request is replaced by one 2000 ms out, which
            // handleMessage runs only while started.
            if (LiveManager.isMlsFamily()) {
                handler.removeMessages(2052);
                handler.sendEmptyMessageDelayed(2052, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the native filter string: the front camera is mirrored, adding rotate180 for a
     * reference of 180; the back camera gets rotate180 only for 180; so front with 90 gives
     * "mirrorleftright", and any other id gives null.
     */
    private void applyFilter(int facing) {
        String filter = null;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (config.getRefFrames() == 180) {
                filter = "mirrorleftright,rotate180";
            } else {
                filter = "mirrorleftright";
            }
        } else if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (config.getRefFrames() == 180) {
                filter = "rotate180";
            } else {
                filter = null;
            }
        }
        session.VideoCaptureSetFilter(captureHandle, filter);
    }

    private Object lock = new Object();
    /**
     * On Grandv and V88 devices holds the last interaction flag from onDualFlags; parseResolution
     * also writes its result here.
     */
    private boolean needsRestart = false;
    /**
     * Starts as NONE, so onPreviewFrame takes the raw delivery branch unless this value changes.
     */
    private FilterType encodeMode = FilterType.NONE;

    /**
     * Subscribes to both ListenerRegistry and DeviceEventBus; unregister mirrors this and also
     * detaches the frame listener so no updateTexImage call follows.
     */
    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
        DeviceEventBus.getInstance().unregister(this);
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
    }

    /**
     * Background pacing loop: each pass requests one processor frame and sleeps for the rest of
     * 1000 / getFrameRateMin() ms, so a minimum of 25 gives 40 ms per pass; the loop ends once
     * started turns false.
     */
    private void startFrameTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long rateTime = 1000 / CameraCapturer.this.config.getFrameRateMin();
                while (started) {
                    long current = System.currentTimeMillis();
                    if (processor != null) {
                        processor.requestFrame();
                    }
                    long sleepTime = rateTime - (System.currentTimeMillis() - current);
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
     * When stopped, a full startCapture runs; when started, the camera is reopened with its
     * current id; either way listeners get the resulting preview size.
     */
    @Override
    public void restart() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG14, "restart");
        }
        if (!started) {
            startCapture();
            ListenerRegistry.getInstance().notifyHdmiRestart(previewWidth, previewHeight);
        } else {
            prepareRestart();
            openCamera(CameraHelper2.getCameraId());
            ListenerRegistry.getInstance().notifyHdmiRestart(previewWidth, previewHeight);
        }
    }

    /**
     * On Grandv and V88 devices a true interaction flag restarts only on a change from false, and
     * false releases the camera; the assignment after that overwrites whatever parseResolution
     * stored during restart. Other devices restart only when true arrives after a camera error.
     */
    @Override
    public void onDualFlags(boolean visible, boolean interaction) {
        if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
            if (interaction) {
                if (needsRestart == false) {
                    restart();
                }
            } else {
                CameraHelper2.releaseCamera();
            }
            needsRestart = interaction;
        } else {
            if (hasError && interaction) {
                restart();
            }
        }
    }

    /**
     * 2050 restarts only while the capture handle exists, so a retry queued before release does
     * nothing; 2052 focuses only while capture is running.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2050:
                if (captureHandle != -1) {
                    restart();
                }
                break;
            case 2052:
                if (started) {
                    getControl().autoFocus();
                }
                break;
        }
    }

    /**
     * Pixel and quarter-size chroma counts of the landscape frame, set by setPreviewSize.
     */
    private int frameSize;
    private int chromaSize;

    /**
     * Normalizes to landscape: 720x1280 becomes frameWidth 1280 and frameHeight 720, giving
     * frameSize 921600, chromaSize 230400 and a direct scratch buffer of 4 x 921600 = 3686400
     * bytes.
     */
    public void setPreviewSize(int width, int height) {
        if (width > height) {
            frameWidth = width;
            frameHeight = height;
        } else {
            frameWidth = height;
            frameHeight = width;
        }
        frameSize = frameWidth * frameHeight;
        chromaSize = frameSize / 4;
        scratchBuffer = ByteBuffer.allocateDirect(frameSize * 4);
    }

    /**
     * A second call while started only clears paused; the SurfaceTexture is built once and kept
     * across stops and restarts, and started turns true only after the camera opens.
     */
    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG14, "startCapture");
        }
        if (started) {
            paused = false;
            return;
        }
        CameraHelper2.setListener(new CameraHelper2.CameraListener() {
            @Override
            public void onCameraError(String message) {
                ListenerRegistry.getInstance().notifyItemText(sourceRecord, message);
            }

            @Override
            public void onPreviewSizeChanged(int pw, int ph) {
                LiveManager.getInstance(LiveManager.getAppContext()).setStretching(getDeviceName(), sourceRecord.getAspectRatioType());
            }
        });
        if (surfaceTexture == null) {
            // FlagF mode: the main mix source renders through the shared RenderManager, other
            // sources through SurfaceManager, and in both the camera writes straight into the
            // sub-renderer's texture.
            if (LiveManager.isFlagF()) {
                if (sourceRecord.isMainMixSource()) {
                    primaryPipeline = RenderManager.getInstance(context, config);
                    // The source takes the display size except on the Grandv new family, where
                    // only the V88pro variants still take it.
                    if (!LiveManager.isGrandvNewFamily() || LiveManager.isV88pro() ||
                            LiveManager.isV88proAbroad()) {
                        sourceRecord.setWidth(config.getDisplayWidth());
                        sourceRecord.setHeight(config.getDisplayHeight());
                    }
                    processor = primaryPipeline.createSubRenderer(getDeviceInfo());
                    surfaceTexture = TextureUtil.getOrCreateSurfaceTexture(processor.getTextureId());
                } else {
                    secondaryPipeline = SurfaceManager.getInstance(context, config);
                    sourceRecord.setWidth(config.getDisplayWidth());
                    sourceRecord.setHeight(config.getDisplayHeight());
                    processor = secondaryPipeline.getOrAddSubSurface(getDeviceInfo());
                    surfaceTexture = TextureHelper.getOrCreateSurfaceTexture(processor.getTextureId());
                }
            } else {
                // Without FlagF, the class creates and owns the texture; its id is kept so release
                // can delete it.
                int textureId = TextureUtil.createTexture();
                ownedTextureId = textureId;
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
            }
        }
        if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
            if (!parseResolution()) {
                return;
            }
        }
        frameByteSize = 0;
        // A failed open leaves started false, and pro models retry through message 2050 after 2 s.
        camera = CameraHelper2.openCamera(surfaceTexture, cameraType, config, errorCallback);
        if (camera == null) {
            if (LiveManager.isProModel()) {
                scheduleRetry();
            }
            return;
        } else {
            started = true;
            hasError = false;
            LiveManager.setFlagV(true);
        }
        // An exception here returns before the codec and native capture are set up, while started
        // already reads true.
        try {
            if (!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
                camera.setPreviewCallbackWithBuffer(this);
            }
            ListenerRegistry.getInstance().notifyFlags(getControl().isFlashlightSupported(), false);
            if (LiveManager.isMlsFamily()) {
                handler.removeMessages(2052);
                handler.sendEmptyMessageDelayed(2052, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The codec and filter are set before VideoCaptureStart, and buffers are sized for the
        // same preview afterwards.
        if (captureHandle != -1) {
            Point previewSize = CameraHelper2.getPreviewSize();
            int format = VideoType.kNV21.swigValue();
            //rotate 90 270   height|width swap
            if (config.getRefFrames() == 90 || config.getRefFrames() == 270) {
                previewWidth = previewSize.y;
                previewHeight = previewSize.x;
            } else {
                previewWidth = previewSize.x;
                previewHeight = previewSize.y;
            }
            if (LiveManager.isDebugOff()) {
                setPreviewSize(previewWidth, previewHeight);
            }
            session.VideoCaptureSetCodec(captureHandle, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper2.getFrameRate(), previewWidth, previewHeight, format);
            applyFilter(cameraType);
            session.VideoCaptureStart(captureHandle);
            allocateBuffers();
        }
        // FlagF with debug on uses the timer thread instead of preview callbacks; V66 devices
        // outside the Tysx, Grandv and V88 groups also get a CameraSettings filter bound to this
        // source's tag.
        if (LiveManager.isFlagF() && !LiveManager.isDebugOff()) {
            startFrameTimer();
            if (LiveManager.isV66Family() &&
                    !LiveManager.isTysxGjModel() && !LiveManager.isGrandvNewFamily() && !LiveManager.isV88Family()) {
                LiveManager.getInstance(context).setSourceFilter(sourceRecord.getTag(), new CameraSettings());
            }
        }
    }

    private long lastFpsTime = 0;
    private int frameCount = 0;
    /**
     * Initial estimate of 66 ms per frame, refined every 50 frames in onPreviewFrame.
     */
    private int frameSleepTime = 25 * 2 + 16;

    public String getDeviceName() {
        return sourceRecord.getTag();
    }

    /**
     * Stops capture first, then frees the sink, the texture only if this class created it, and
     * finally the native handle, marked -1 so pending retries are ignored.
     */
    @Override
    public void release() {
        super.release();
        stopCapture();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG14, "release");
        }
        CameraHelper2.setListener(null);
        if (frameSink != null) {
            frameSink.release();
            frameSink = null;
        }
        if (ownedTextureId != -1) {
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{ownedTextureId}, 0);
            surfaceTexture = null;
            ownedTextureId = -1;
        }
        if (captureHandle != -1) {
            session.VideoCaptuerDelete(captureHandle);
            captureHandle = -1;
        }
    }

    /**
     * Idempotent through started; native capture stops before the camera is released, and camera
     * is nulled so CameraControl calls return early.
     */
    @Override
    public void stopCapture() {
        if (!started) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG14, "stopCapture");
        }
        started = false;
        if (captureHandle != -1) {
            session.VideoCaptureStop(captureHandle);
        }
        CameraHelper2.releaseCamera();
        camera = null;
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    /**
     * Mls devices always report true. Otherwise the event text must look like "1,w,h":
     * "1,1920,1080" sets a 1920x1080 display for a landscape encoder and 1080x1920 for a portrait
     * one and returns true; zero or negative sizes, null or another prefix return false, while a
     * parse failure returns needsRestart unchanged.
     */
    public boolean parseResolution() {
        if (LiveManager.isMlsFamily()) {
            needsRestart = true;
            return true;
        }
        String value = DeviceInfo2.getHdmiEvent(1);
        if (value != null && value.startsWith("1,")) {
            String[] values = value.split(",");
            try {
                int w = Integer.valueOf(values[1]);
                int h = Integer.valueOf(values[2]);
                if (w <= 0 || h <= 0) {
                    needsRestart = false;
                } else {
                    if (config.getEncodeWidth() > config.getEncodeHeight()) {
                        config.setDisplayWidth(w);
                        config.setDisplayHeight(h);
                    } else {
                        config.setDisplayWidth(h);
                        config.setDisplayHeight(w);
                    }
                    needsRestart = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            needsRestart = false;
        }
        return needsRestart;
    }

    private byte yBuffer[];
    private byte uPlane[];
    private byte vPlane[];

    /**
     * Callbacks reach this only when registered with FlagF set, which needs isDebugOff(), the same
     * condition under which setPreviewSize fills frameWidth and frameHeight; the processor must be
     * a SurfaceRecorder for the cast to succeed.
     */
    public void processFrame(byte[] data) {
        if (processor != null) {
            ((SurfaceRecorder) processor).feedYuvBytes(data, frameWidth, frameHeight);
            processor.requestFrame();
        }
    }

    private int ySize = 0;
    private int chromaPlaneSize = 0;
    private int frameByteSize = 0;
    private byte frameBuffer[];
    /**
     * Direct buffer allocated by setPreviewSize at four bytes per landscape pixel.
     */
    private ByteBuffer scratchBuffer;

    @Override
    public DeviceType getStreamInfo() {
        return null;
    }

    ByteBuffer debugBuffer = null;
    FileOutputStream debugStream = null;

    private long mLastTimeStamp = 0;

    /**
     * Paused frames are dropped here, but the caller still returns the camera buffer. The direct
     * buffer only grows, and writing restarts at position 0 each frame.
     */
    private void deliverRawFrame(byte[] f, int length) {
        if (paused) {
            return;
        }
        if (dataBuffer == null || dataBuffer.capacity() < f.length) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "onPreviewFrame mDataByteBuffer == null");
            }
            int size = f.length;
            if (LiveManager.isV66Family()) {
                // On V66 devices the direct buffer is at least 4147200 bytes. It is allocated
                // again whenever a frame is larger than the current buffer.
                if (size < 4147200) {
                    size = 4147200;
                }
            }
            dataBuffer = ByteBuffer.allocateDirect(size);
        }
        ((Buffer) dataBuffer).position(0);
        // Once allocateBuffers has set frameByteSize, longer camera arrays are cut to one NV21
        // frame: a 1280x720 preview copies 1382400 bytes, while the length passed on stays the
        // caller's value.
        if (f.length > frameByteSize && frameByteSize > 0) {
            dataBuffer.put(f, 0, frameByteSize);
        } else {
            dataBuffer.put(f);
        }
        session.VideoCaptureSendRawVideo(captureHandle, dataBuffer, length);
    }

    /**
     * Direct buffer reused across frames for the native send; deliverRawFrame replaces it only
     * when a frame does not fit.
     */
    private ByteBuffer dataBuffer = null;

    /**
     * Created lazily on first use; its initial focus mode follows config.isAudioEnabled(), and
     * when no camera is open that call returns -1 but still records the flag.
     */
    public CameraControl getControl() {
        if (controls == null) {
            controls = new CameraControl();
            controls.setAutoFocus(config.isAudioEnabled());
        }
        return controls;
    }

    /**
     * Each method reads the outer camera field and returns early, -1 or false when it is null;
     * parameter changes go through getParameters and setParameters inside try blocks except in
     * autoFocus.
     */
    public class CameraControl implements CameraCapturer2.CameraControl {
        /**
         * Guards against overlapping focus requests; mainHandler clears it on the main looper 500
         * ms after a focus starts.
         */
        boolean focusing = false;
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        private boolean autoFocusEnabled = true;

        // Keeps a focus area of the given size inside the -1000..1000 camera coordinate range
        private int clampAreaStart(int start, int size) {
            // With size 100, a start of 950 becomes 900 so the area ends at 1000, and -1200
            // becomes -1000.
            if (start < -1000) {
                start = -1000;
            }
            return start + size > 1000 ? 1000 - size : start;
        }

        @Override
        public void onIdle() {
        }

        /**
         * Switches to torch or off only if that mode is listed, yet applies the parameters and
         * notifies listeners with the requested state either way.
         */
        @Override
        public void setFlashlight(boolean enable) {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters mParametere = camera.getParameters();
                if (mParametere == null) {
                    return;
                }
                List<String> supportedFlashModes = mParametere.getSupportedFlashModes();
                if (supportedFlashModes == null || supportedFlashModes.size() == 0) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG14, " requestSetFlashlight : Supported list == null");
                    }
                    return;
                }
                Logger2.debug(TAG14, "IPC requestFlashlight :  " + Arrays.toString(supportedFlashModes.toArray()));
                if (enable) {
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG14, "requestSetFlashlight : true");
                        }
                        mParametere.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                } else {
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG14, "requestSetFlashlight : false");
                        }
                        mParametere.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
                camera.setParameters(mParametere);
                ListenerRegistry.getInstance().notifyFlags(isFlashlightSupported(), enable);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG14, " Camera.setParameters Exception");
            }
        }

        /**
         * Clamps to 0..getMaxZoom(): with a maximum of 30, 45 sets 30 and -5 sets 0; returns the
         * applied value, or -1 when no camera or the parameter call fails.
         */
        @Override
        public int setZoom(int value) {
            if (camera == null) {
                return -1;
            }
            try {
                Camera.Parameters parameter = camera.getParameters();
                if (parameter == null) {
                    return -1;
                }
                int maxValue = parameter.getMaxZoom();
                int setValue = value;
                if (setValue > maxValue) {
                    setValue = maxValue;
                }
                if (setValue < 0) {
                    setValue = 0;
                }
                parameter.setZoom(setValue);
                Logger2.debug(TAG14, "requestZoom maxValue : " + maxValue + "   setValue : " + setValue);
                camera.setParameters(parameter);
                return setValue;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG14, " Camera.setParameters Exception. requestSetZoom");
            }
            return -1;
        }

        @Override
        public void releaseFocus() {
        }

        @Override
        public int getMaxZoom2() {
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
                return -1;
            }
        }

        /**
         * Takes the current camera from CameraHelper2 first. With two cameras ids 0 and 1 trade
         * places; with more, the first camera whose facing value differs from the current id is
         * opened using that facing value as the id.
         */
        @Override
        public void switchCamera() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "requestChangeCamera");
            }
            camera = CameraHelper2.getCamera();
            if (camera == null) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            if (count == 0 || count == 1) {
                return;
            } else if (count == 2) {
                int currentId = CameraHelper2.getCameraId();
                if (currentId == 0) {
                    openCamera(1);
                } else if (currentId == 1) {
                    openCamera(0);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    Camera.getCameraInfo(i, info);
                    int currentId = CameraHelper2.getCameraId();
                    if (currentId != info.facing) {
                        openCamera(info.facing);
                        break;
                    }
                }
            }
        }

        /**
         * V66 devices report no flash; all others report support without asking the camera,
         * leaving setFlashlight to check the supported modes.
         */
        @Override
        public boolean isFlashlightSupported() {
            if (LiveManager.isV66Family()) {
                return false;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "isSupportFlashLight");
            }
            return true;
        }

        /**
         * Torch turns off; any other mode, including a null one, turns the torch on.
         */
        @Override
        public void toggleFlashlight() {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (params == null) {
                return;
            }
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                setFlashlight(false);
                Logger2.debug(TAG14, "IPC requestFlashLightChange : false");
            } else {
                Logger2.debug(TAG14, "IPC requestFlashLightChange : true");
                setFlashlight(true);
            }
        }

        @Override
        public void pauseFocus() {
        }

        @Override
        public int getZoom() {
            if (camera == null) {
                return -1;
            }
            try {
                Camera.Parameters parameter = camera.getParameters();
                if (parameter == null) {
                    return -1;
                }
                return parameter.getZoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public void resetState() {
        }

        /**
         * The flag is recorded before the null check; enabling asks for continuous-picture focus
         * and disabling for auto focus, each only when supported, and 0 is returned even when
         * neither mode is available.
         */
        @Override
        public int setAutoFocus(boolean enabled) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "requestAutoFocus : " + enabled);
            }
            autoFocusEnabled = enabled;
            Logger2.debug(TAG14, "requestAutoFocus()  enable : " + enabled);
            if (camera == null) {
                Logger2.error(TAG14, "autoFocus error... camera=" + camera);
                return -1;
            }
            try {
                Camera.Parameters mParametere = camera.getParameters();
                if (enabled) {
                    if (mParametere.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        mParametere.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                } else {
                    if (mParametere.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        mParametere.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                camera.setParameters(mParametere);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Zoom is offered only for camera id 0 and never on V66 devices.
         */
        @Override
        public boolean isZoomSupported() {
            if (LiveManager.isV66Family()) {
                return false;
            }
            if (camera == null) {
                return false;
            }
            return CameraHelper2.getCameraId() == 0;
        }

        /**
         * Maps a screen point to the camera's -1000..1000 space: on a 1920x1080 display, (960,
         * 540) becomes (0, 0) and the area (0, 0, 100, 100) with weight 800. Focus and metering
         * areas are set only when metering areas and FOCUS_MODE_AUTO are supported; otherwise the
         * call just cancels autofocus, and either way focusing stays set for 500 ms.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public int focusAt(float posX, float posY) {
            if (focusing || camera == null) {
                Logger2.warn(TAG14, "autoAreaFocus error... camera=" + camera + ";isInAutoFocus=" + focusing);
                return -1;
            }
            DisplayMetrics dm = DeviceInfo2.getDisplayMetrics(context);
            Float xx = ((posX / dm.widthPixels) * 2000) - 1000;
            Float yy = ((posY / dm.heightPixels) * 2000) - 1000;
            int offset = 100;
            int left = clampAreaStart(xx.intValue(), offset), top = clampAreaStart(yy.intValue(), offset);
            Logger2.debug(TAG14, "left=" + left + "  top=" + top + "  right=" + (left + offset) +
                    "  bottom=" + (top + offset));
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            Rect focusArea = new Rect(left, top, left + offset, top + offset);
            focusAreas.add(new Camera.Area(focusArea, 800));
            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                Logger2.warn(TAG14, "autoAreaFocus() camera.getParameters() failure.");
                e.printStackTrace();
                return -1;
            }
            if (params == null) {
                return -1;
            }
            focusing = true;
            camera.cancelAutoFocus();
            List<String> focusModes = params.getSupportedFocusModes();
            if (params.getMaxNumMeteringAreas() > 0) {
                Logger2.debug(TAG14, "autoAreaFocus getMaxNumMeteringAreas : " + params.getMaxNumMeteringAreas());
            }
            if (params.getMaxNumMeteringAreas() > 0 && focusModes != null &&
                    focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Logger2.debug(TAG14, "autoAreaFocus support");
                params.setFocusAreas(focusAreas);
                params.setMeteringAreas(focusAreas);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                try {
                    camera.setParameters(params);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.cancelAutoFocus();
                            Logger2.debug(TAG14, "onAutoFocus() : success=" + success);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(TAG14, "autoAreaFocus camera.setParameters(params) failure.");
                }
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusing = false;
                }
            }, 500);
            return 0;
        }

        /**
         * Unlocks auto-exposure so it can follow the focus pass, starts autofocus, and 500 ms
         * later clears focusing and locks exposure again if a camera is still open.
         */
        @Override
        public int autoFocus() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG14, "requestAutoFocus");
            }
            if (focusing || camera == null) {
                Logger2.error(TAG14, "autoFocus error... camera=" + camera + ";isInAutoFocus=" + focusing);
                return -1;
            }
            focusing = true;
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            params.setAutoExposureLock(false);
            camera.setParameters(params);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusing = false;
                    try {
                        if (camera != null) {
                            Camera.Parameters params = camera.getParameters();
                            params.setAutoExposureLock(true);
                            camera.setParameters(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Logger2.debug(TAG14, "onAutoFocus() : success=" + success);
                    camera.cancelAutoFocus();
                }
            });
            return 0;
        }

        /**
         * Switching is offered when the device reports at least two cameras.
         */
        @Override
        public boolean isSwitchSupported() {
            Logger2.debug(TAG14, "isSupportChangeCamera() ");
            if (Camera.getNumberOfCameras() >= 2) {
                return true;
            } else {
                return false;
            }
        }
    }
}
