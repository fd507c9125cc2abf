/*
 * Captures video from a USB (UVC) camera through a UVCCameraHandler and feeds a native AV session
 * capture created in the constructor, with preview frames drawn into a renderer's SurfaceTexture.
 * startCapture creates the renderer, starts the session capture and opens the camera. Each frame
 * from frameCallback then requests a render, and the first frame after an open clears needRestart
 * and reapplies saved image parameters. needRestart is shared by startCapture, restart,
 * onUsbConnect and the RestartThread watchdog: if it is still set five seconds after an open, the
 * watchdog closes and reopens the camera once. USB attach and detach arrive through onUsbConnect
 * and set isEnable, which every reopen path checks before acting.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.view.Surface;

import com.serenegiant.usb.CameraFormatType;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.common.UVCCameraHandler;
import com.serenegiant.usb.encoder.IVideoEncoder;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.nio.ByteBuffer;
import java.util.List;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.Rotation;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

/**
 * Also acts as the handler's play listener, receiving the negotiated frame size in
 * onPlaySizeChange and the camera instance in onUVCCamera.
 */
public class UvcCameraCapture extends UvcCameraController implements AudioCaptureListener, AbstractUVCCameraHandler.IPlayListener {
    private static final String TAG19 = "cd.k0";

    /**
     * -1 means no native capture exists; release deletes the capture and resets this to -1, so a
     * second release skips the delete.
     */
    private int captureHandle = -1;
    /**
     * Set in startCapture once a control block is found and overwritten by onUsbConnect with the
     * attach state; both restart paths give up when it is false.
     */
    private boolean isEnable = false;
    private RecordRenderThread renderer = null;
    /**
     * Wraps the renderer's SurfaceTexture, is handed out by cameraView.getSurface and is released
     * in release.
     */
    private Surface mSurface = null;

    private EncoderConfig settings;
    /**
     * Read once at construction; decides whether onPlaySizeChange updates the source record's
     * size.
     */
    private final boolean FLAG_F = LiveManager.isFlagF();
    private LiveManager appSettings;

    /**
     * Defaults to 1, or 0.25 under feature D on common models; openCamera recomputes it before
     * every open.
     */
    private float mBandwidthFactor = 1f;
    private UVCCameraHandler cameraHandler;

    public UvcCameraCapture(Context ctx, SourceRecord stream, AVSession avSession, EncoderConfig videoSettings) {
        super(ctx, stream, avSession);
        settings = videoSettings;

        // The capture is created as raw video, then set to H.264 from NV12 at the output size;
        // onPlaySizeChange later resets it to the camera's real size.
        captureHandle = session.VideoCaptuerCreate("UsbDevVideoCapture", MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue());
        session.VideoCaptureSetCodec(captureHandle, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                settings.getKeyFrameInterval(), settings.getOutputWidth(), settings.getOutputHeight(),
                VideoType.kNV12.swigValue());

        appSettings = LiveManager.getInstance(ctx);

        // 使用户设定宽高可用
        previewWidth = videoSettings.getPreviewWidth();
        previewHeight = videoSettings.getPreviewHeight();

        // An encode of 1080 lines or more on its short side forces a 1920x1080 preview over the
        // user's values. For example, 1080x1920 takes the portrait branch, where width 1080 >=
        // 1080 gives 1920x1080, while 1280x720 keeps the user's preview size.
        if (videoSettings.getEncodeWidth() > videoSettings.getEncodeHeight()) {
            if (videoSettings.getEncodeHeight() >= 1080) {
                previewWidth = 1920;
                previewHeight = 1080;
            }
        } else {
            if (videoSettings.getEncodeWidth() >= 1080) {
                previewWidth = 1920;
                previewHeight = 1080;
            }
        }

        if (LiveManager.FeatureFlags.isFeatureD() && LiveManager.isCommonModel()) {
            mBandwidthFactor = 0.25f;
        }

        cameraHandler = UVCCameraHandler.createHandler(null, cameraView,
                2, previewWidth, previewHeight, formatType, mBandwidthFactor, this);

        cameraHandler.addCallback(cameraCallback);
        cameraHandler.setIFrameCallback(frameCallback);
    }

    /**
     * Replaces any running watchdog: an interrupt during its sleeps throws InterruptedException,
     * which its catch absorbs, so the old thread ends without reopening.
     */
    private void restartWatchdog() {
        if (mRestartThread != null) {
            mRestartThread.interrupt();
            mRestartThread = null;
        }
        mRestartThread = new RestartThread();
        mRestartThread.start();
    }

    IFrameCallback frameCallback = new IFrameCallback() {
        private int frameCount = 0;
        private long startTimeMs = 0;

        // Only signals the renderer and tracks fps; the pixel data in buffer is not read here.
        @Override
        public void onFrame(ByteBuffer buffer) {
            if (buffer == null) {
                return;
            }

            // a one-byte buffer signals that the camera has to be reopened
            if (buffer.capacity() == 1) {
                restart();
                return;
            }

            // This is the first frame since the last open. Clearing the flag keeps the watchdog
            // from reopening, and saved image settings are reapplied on a separate thread so this
            // callback is not blocked.
            if (needRestart) {
                needRestart = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isEnable || cameraHandler == null || !cameraHandler.isOpened()) {
                            return;
                        }

                        updateConfig();
                    }
                }).start();
            }

            if (renderer != null && started) {
                renderer.requestFrame();
            }

            if (LiveManager.isDebugEnabled()) {
                // Logs fps over 500-frame windows, rounded: 500*10000/elapsedMs gives tenths of
                // fps, and +5 then /10 rounds. For example, 20000 ms gives 5000000/20000 = 250,
                // and (250+5)/10 = 25 fps.
                if ((frameCount++) == 0) {
                    startTimeMs = System.currentTimeMillis();
                }

                if ((frameCount % 500) == 0) {
                    int fps = (int) (((500L * 10000) / (System.currentTimeMillis() - startTimeMs)) + 5) / 10;
                    Logger2.debug(TAG19, "mFps : " + fps);
                    startTimeMs = System.currentTimeMillis();
                }
            }
        }
    };

    private void prepareCapture() {
    }

    // 用于在onFrame中更新
    private boolean needRestart = true;

    /**
     * Started after each open: after 5 s, if capture is started, the device is enabled, the camera
     * is open and no frame has arrived (needRestart still true), it closes the camera, waits 1 s
     * and reopens it with a fresh control block. It does not re-arm itself.
     */
    private class RestartThread extends Thread {
        long delayMs = 5000;

        public RestartThread() {
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delayMs);
                if (!started) {
                    return;
                }

                if (!isEnable || cameraHandler == null || !cameraHandler.isOpened() || !needRestart) {
                    return;
                }

                cameraHandler.close();
                Thread.sleep(1000);

                // Checked again after the pause, since stopCapture or a detach may run during it.
                if (!isEnable || cameraHandler == null) {
                    return;
                }

                USBMonitor.UsbControlBlock ctrlBlock = LiveManager.getInstance(context).getUsbControlBlock(sourceRecord.getVideoSource());
                if (ctrlBlock == null) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG19, "ctrlBlock == null ");
                    }
                    return;
                }

                openCamera(ctrlBlock);
                Logger2.debug(TAG19, "restart");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the first frame of each open; when parameter settings exist it reads them and
     * then reapplies the locally saved values through applySavedParams.
     */
    private void updateConfig() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG19, "updataConfigValue");
        }
        ParamSettings local_settings = this.getParamSettings();
        if (local_settings != null) {
            local_settings.getBrightness();
            local_settings.getContrast();
            local_settings.getSaturation();
            local_settings.getGamma();
            local_settings.getHue();
            local_settings.getWhiteBalance();

            // 恢复本地设置
            applySavedParams();
        }
    }

    /**
     * Requires renderer to exist, since the preview targets its SurfaceTexture. Under feature D on
     * common models, the factor is 1.0 when dispatchMixer accepts the stored device id and camera
     * index, and 0.25 otherwise; it is set on the handler before the open.
     */
    private void openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
        if (LiveManager.FeatureFlags.isFeatureD() && LiveManager.isCommonModel()) {
            if (appSettings.dispatchMixer(getDeviceId(), getCameraIndex())) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG19, "isUsbBandwidthDev=true, mBandwidthFactor=1.0");
                }
                mBandwidthFactor = 1f;
            } else {
                mBandwidthFactor = 0.25f;
            }
        }

        cameraHandler.setBandwidthFactor(mBandwidthFactor);

        cameraHandler.open(ctrlBlock);
        cameraHandler.startPreview(renderer.getSurfaceTexture(), previewWidth, previewHeight, formatType);
    }

    @Override
    public int getCameraId() {
        return -1;
    }

    private RestartThread mRestartThread = null;

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * The vendor id is stored as device id and the product id as camera index; openCamera passes
     * both to dispatchMixer.
     */
    public void setVendorAndProductId(int vendorId, int productId) {
        setDeviceId(vendorId);
        setCameraIndex(productId);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    /**
     * Reopens on a new thread so the frame callback that triggers it returns at once. Unlike the
     * watchdog, it sets needRestart again and re-arms the watchdog, so an open that yields no
     * frames gets one more reopen after 5 s.
     */
    @Override
    public void restart() {
        if (!started) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }

                if (!isEnable || cameraHandler == null || !cameraHandler.isOpened()) {
                    return;
                }

                cameraHandler.close();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Rechecked after the pause because stopCapture or a detach may have run
                // meanwhile.
                if (!started || !isEnable || cameraHandler == null) {
                    return;
                }

                USBMonitor.UsbControlBlock ctrlBlock = LiveManager.getInstance(context).getUsbControlBlock(sourceRecord.getVideoSource());
                if (ctrlBlock == null) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG19, "ctrlBlock == null ");
                    }
                    return;
                }

                needRestart = true;

                try {
                    openCamera(ctrlBlock);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                restartWatchdog();
                Logger2.debug(TAG19, "restart");
            }
        }).start();
    }

    /**
     * A second call only clears paused. started is set before the control block lookup, so with no
     * device present capture stays started with isEnable false, and a later onUsbConnect with
     * check true opens the camera.
     */
    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG19, "startCapture ");
        }

        if (started) {
            paused = false;
            return;
        }

        started = true;
        paused = false;

        // The renderer and surface are created once and kept across stop and start. The main mix
        // source gets a sub renderer from RenderManager; other sources get a sub surface from
        // SurfaceManager.
        if (renderer == null) {
            // 创建渲染对象
            if (sourceRecord.isMainMixSource()) {
                renderer = RenderManager.getInstance(context, LiveManager.getInstance(context).getVideoParams())
                        .createSubRenderer(sourceRecord);
            } else {
                renderer = SurfaceManager.getInstance(context,
                                LiveManager.getInstance(context).getVideoParams())
                        .getOrAddSubSurface(sourceRecord);
            }

            mSurface = new Surface(renderer.getSurfaceTexture());
        }

        if (captureHandle != -1) {
            session.VideoCaptureStart(captureHandle);
        }

        prepareCapture();

        USBMonitor.UsbControlBlock ctrlBlock = LiveManager.getInstance(context).getUsbControlBlock(sourceRecord.getVideoSource());
        if (ctrlBlock == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG19, "ctrlBlock == null ");
            }
            return;
        }

        setVendorAndProductId(ctrlBlock.getVenderId(), ctrlBlock.getProductId());

        isEnable = true;
        needRestart = true;

        // stopCapture closes the handler, so a start after a stop reopens here and arms the
        // watchdog.
        if (!cameraHandler.isOpened()) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG19, "Opened ");
            }

            openCamera(ctrlBlock);
            restartWatchdog();
        }
    }

    @Override
    public int getCaptureHandle() {
        return captureHandle;
    }

    @Override
    public void onMessageHandled(Message msg) {
    }

    @Override
    public InputType getDevice() {
        if (sourceRecord != null) {
            return sourceRecord.getVideoSource();
        }
        return null;
    }

    /**
     * Called with the negotiated frame size and format. The native capture is reset to this size,
     * and formatType is kept for later opens.
     */
    @Override
    public void onPlaySizeChange(int width, int height, int type) {
        if (!started) {
            return;
        }

        formatType = type;

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG19, " onPlaySizeChange width = " + width + ", height=" + height
                    + ", formatType=" + CameraFormatType.getByKey(type));

            List<CameraFormatType> cameraFormats = getParamSettings().getSupportedFormats();
            if (cameraFormats != null) {
                for (CameraFormatType formatType : cameraFormats) {
                    Logger2.debug(TAG19, " SupportFormatType type = " + formatType);
                }
            }
        }

        // 修改会话中的尺寸信息
        session.VideoCaptureSetCodec(captureHandle, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                settings.getKeyFrameInterval(), width, height, VideoType.kNV12.swigValue());

        // With FLAG_F set, the source record takes the displayed size, with width and height
        // swapped at 90 or 270 degrees: 1920x1080 becomes 1080x1920. Listeners then get the new
        // size, and stretching is recalculated.
        if (FLAG_F) {
            // 旋转角度为90, 270时应替换宽高
            if (sourceRecord.getRotationAngle() == Rotation.Rotation_90
                    || sourceRecord.getRotationAngle() == Rotation.Rotation_270) {
                sourceRecord.setWidth(height);
                sourceRecord.setHeight(width);
            } else {
                sourceRecord.setWidth(width);
                sourceRecord.setHeight(height);
            }

            ListenerRegistry.getInstance().notifyItemRange(sourceRecord,
                    sourceRecord.getWidth(), sourceRecord.getHeight());

            // 需要计算上下拉伸
            LiveManager.getInstance(LiveManager.getAppContext()).setStretching(
                    sourceRecord.getTag(), sourceRecord.getAspectRatioType());
        }
    }

    /**
     * The handler gets this object instead of an on-screen widget. It only exposes the renderer's
     * SurfaceTexture and mSurface, always reports a surface, and logs the other calls;
     * getSurfaceTexture needs renderer to be set.
     */
    private CameraViewInterface cameraView = new CameraViewInterface() {
        @Override
        public void setCallback(Callback callback) {
            Logger2.debug(TAG19, "setCallback");
        }

        @Override
        public void setAspectRatio(double ratio) {
            Logger2.debug(TAG19, "setAspectRatio");
        }

        @Override
        public void setAspectRatio(int width, int height) {
            Logger2.debug(TAG19, "setAspectRatio");
        }

        @Override
        public double getAspectRatio() {
            Logger2.debug(TAG19, "getAspectRatio");
            return 0.0d;
        }

        @Override
        public void setVideoEncoder(IVideoEncoder encoder) {
            Logger2.debug(TAG19, "setVideoEncoder");
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            Logger2.debug(TAG19, "getSurfaceTexture");
            return renderer.getSurfaceTexture();
        }

        @Override
        public Surface getSurface() {
            Logger2.debug(TAG19, "getSurface");
            return mSurface;
        }

        @Override
        public boolean hasSurface() {
            Logger2.debug(TAG19, "hasSurface");
            return true;
        }

        @Override
        public void onPause() {
            Logger2.debug(TAG19, "onPause");
        }

        @Override
        public void onResume() {
            Logger2.debug(TAG19, "onResume");
        }

        @Override
        public Bitmap captureStillImage(int width, int height) {
            Logger2.debug(TAG19, "captureStillImage width=" + width + ", height=" + height);
            return null;
        }
    };

    @Override
    public void onUVCCamera(UVCCamera camera) {
        setUvcCamera(camera);
    }

    IStatusCallback statusCallback = new IStatusCallback() {
        @Override
        public void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data) {
            Logger2.debug(TAG19, "onStatus statusClass=" + statusClass + ", "
                    + "event=" + event + ", "
                    + "selector=" + selector + ", "
                    + "statusAttribute=" + statusAttribute);
        }
    };

    /**
     * stopCapture runs first so the camera is closed and the native capture stopped before the
     * surface, handler and capture handle are freed.
     */
    @Override
    public void release() {
        super.release();
        stopCapture();

        renderer = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (cameraHandler != null) {
            cameraHandler.removeCallback(cameraCallback);
            cameraCallback = null;
            cameraHandler.release();
        }

        if (captureHandle != -1) {
            session.VideoCaptuerDelete(captureHandle);
            captureHandle = -1;
        }

        appSettings = null;
    }

    private AbstractUVCCameraHandler.CameraCallback cameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        @Override
        public void onOpen() {
            Logger2.debug(TAG19, "onOpen");
        }

        @Override
        public void onClose() {
            Logger2.debug(TAG19, "onClose");
        }

        @Override
        public void onStartPreview() {
            Logger2.debug(TAG19, "onStartPreview");
        }

        @Override
        public void onStopPreview() {
            Logger2.debug(TAG19, "onStopPreview");
        }

        @Override
        public void onStartRecording() {
            Logger2.debug(TAG19, "onStartRecording");
        }

        @Override
        public void onStopRecording() {
            Logger2.debug(TAG19, "onStopRecording");
        }

        // Every error is logged; type -1 also notifies listeners with the
        // usbcamera_pull_and_insert message.
        @Override
        public void onError(Exception e, int type) {
            Logger2.debug(TAG19, "onError errorCode=" + type);
            e.printStackTrace();

            if (type == -1) {
                ListenerRegistry.getInstance().notifyAction(
                        context.getString(StringResourceIds.usbcamera_pull_and_insert));
            }
        }
    };

    /**
     * Does nothing unless started. It closes the camera but keeps isEnable, the renderer and the
     * capture handle, so startCapture can reopen; pending watchdog or restart threads then see
     * started false and stop.
     */
    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG19, "stopCapture ");
        }

        if (!started) {
            return;
        }

        started = false;
        if (cameraHandler != null) {
            cameraHandler.close();
        }

        if (captureHandle != -1) {
            session.VideoCaptureStop(captureHandle);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord() != null) {
            return sourceRecord.getAudioSrcRecord().getType();
        }
        return null;
    }

    /**
     * Acts only for this source's input type while started and not paused. On attach it records
     * the ids and, if the camera is closed, opens it and arms the watchdog; on detach it closes
     * the camera. isEnable then follows check, which stops any pending reopen after a detach.
     */
    @Override
    public void onUsbConnect(int vendorid, int productid, boolean check, USBMonitor.UsbControlBlock ctrlBlock, InputType inputType) {
        if (cameraHandler != null && inputType == sourceRecord.getVideoSource() && !paused && started) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG19, "onUSBDevStateResult isEnable : " + check
                        + ", " + sourceRecord.getVideoSource().name()
                        + ", vid=" + vendorid
                        + ", pid=" + productid);
            }

            if (check) {
                setVendorAndProductId(ctrlBlock.getVenderId(), ctrlBlock.getProductId());

                if (!cameraHandler.isOpened()) {
                    needRestart = true;
                    openCamera(ctrlBlock);
                    restartWatchdog();
                }
            } else {
                cameraHandler.close();
                Logger2.debug(TAG19, "onUSBDevStateResult mHandler.close()");
            }

            isEnable = check;
        }
    }
}
