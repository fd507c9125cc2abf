/*
 * Captures video from a Camera2 device and hands it either to a native capture handle as NV21
 * frames or, when LiveManager.isFlagF() holds, to a renderer's SurfaceTexture. startCapture picks
 * a camera id and preview size, prepares the output (an ImageReader or a SurfaceTexture), sets
 * started and calls openCamera; the device callback then runs createPreviewSession, which builds
 * requestBuilder and the repeating preview request. In the native path ImageFrameListener copies
 * each YUV_420_888 image into frameBuffer in NV21 order and sends it with the yuvSize set by
 * allocateBuffers. Camera2Controls edits the shared requestBuilder and captureSession for flash,
 * focus and zoom, reissuing the repeating request each time, so those controls do nothing until a
 * session is configured. The started and paused flags gate frame delivery, the refresh loop and
 * the delayed auto focus.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.Logger2;
import app.media.MediaConfig;
import app.media.buffer.CaptureCallback;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.Rotation;
import filter.FilterType;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.texture.TextureHelper;
import app.texture.TextureUtil;
import video.render.VideoSurface;
import settings.CameraSettings;

/**
 * Camera2 API based video capture that outputs NV21 (YUV) frames directly
 * via ImageReader and passes them to the native capture pipeline.
 */
@TargetApi(21)
public class Camera2Source extends CaptureBase implements CaptureCallback, CaptureListener {

    private static final String TAG18 = "cd.j";

    // Handle to native VideoCaptureDevice object
    private int nativeCaptureId = -1;

    /**
     * Obtained in the constructor and again after a failed session configuration; used to open
     * cameras and to read the characteristics of cameraId for sizes, zoom and frame rate ranges.
     */
    private CameraManager cameraManager = null;

    // Handler to run certain tasks in the future
    private Handler handler = null;

    /**
     * cameraDevice is set in onOpened and captureSession in onConfigured; closeCamera nulls both,
     * and every control method checks requestBuilder and captureSession before issuing a request.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Created per session in onConfigured and kept afterwards, so settings such as flash mode or
     * crop region stay in every rebuilt request until the next session replaces the builder.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Used only in the native path; startCapture creates it, and stopCapture or a failed
     * openCamera closes and nulls it.
     */
    private ImageReader imageReader;

    /**
     * isAudioEnabled decides continuous versus triggered focus, isStereoAudio whether autoFocus
     * clears the AE lock, getBFrames gives the default camera index and getFrameRateMin the target
     * frame rate.
     */
    private EncoderConfig videoParams;
    // id of the current open camera
    private String cameraId = "0";

    /**
     * Set only in the flag-F path: rendererFactory supplies frameRenderer for the main mix source,
     * frameProcessor (below) supplies it otherwise.
     */
    private RenderManager rendererFactory;
    private VideoSurface resourceHolder;
    private RecordRenderThread frameRenderer;

    /**
     * Assigned only in the flag-F path; once set, later startCapture calls skip size selection and
     * reuse it, and previewSurface wraps it once and is reused by every session.
     */
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    /**
     * Created lazily by getController, so the initial focus mode is applied on first use.
     */
    private CameraCapturer2.CameraControl cameraControl;

    /**
     * Set only in the native path; they size the native codec and, through allocateBuffers,
     * yuvSize.
     */
    private int previewWidth;
    private int previewHeight;

    private SurfaceManager frameProcessor;

    /**
     * Read per session in onConfigured; orientationPending makes only the first onCaptureStarted
     * of that session apply the rotation.
     */
    private int sensorOrientation = 0;
    private boolean orientationPending = true;

    /**
     * Camera controls that work on the owning source's requestBuilder and captureSession; each
     * change is written into the builder and a new repeating request replaces the current one.
     */
    public class Camera2Controls implements CameraCapturer2.CameraControl {

        /**
         * True while an autoFocus trigger is outstanding; cleared when focus locks or one second
         * after the trigger, whichever comes first.
         */
        boolean focusPending = false;

        /**
         * Writing into the shared builder keeps flash off in later requests too; the new repeating
         * request carries no callback, so it replaces any callback set by createPreviewSession or
         * autoFocus.
         */
        private void flashOff() {
            if (requestBuilder != null && captureSession != null) {

                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

                CaptureRequest request = requestBuilder.build();

                try {
                    captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Torch mode keeps the flash lit continuously rather than firing per capture; otherwise
         * the same steps as flashOff.
         */
        private void flashOn() {
            if (requestBuilder != null && captureSession != null) {

                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

                CaptureRequest request = requestBuilder.build();

                try {
                    captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The coordinates are only logged; when a session exists this runs the same trigger
         * sequence as autoFocus, and it always returns 0.
         */
        @Override
        public int focusAt(float x, float y) {

            Logger2.debug(TAG18, "requestAreaFocus x,=" + x + ", y=" + y);

            if (requestBuilder != null && captureSession != null) {
                autoFocus();
            }

            return 0;
        }

        /**
         * Opens camera "1" unless it is already the current id; failures from openCamera are only
         * printed.
         */
        @Override
        public void resetState() {
            try {

                if (!cameraId.equals("1")) {
                    openCamera("1");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens camera "0" unless it is already the current id; failures are only printed.
         */
        @Override
        public void onIdle() {
            try {

                if (!cameraId.equals("0")) {
                    openCamera("0");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void toggleFlashlight() {

            if (requestBuilder != null && captureSession != null) {

                Logger2.debug(TAG18, "requestFlashLightChange");

                // The current builder value decides the new state, so a torch set by setFlashlight
                // is turned off by the next toggle.
                int _flash_mode = requestBuilder.get(CaptureRequest.FLASH_MODE);

                if (_flash_mode == CaptureRequest.FLASH_MODE_TORCH) {
                    flashOff();
                } else {
                    flashOn();
                }

            }
        }

        /**
         * Stores the flag through setAudioEnabled, which createPreviewSession and the autoFocus
         * result callback later read through isAudioEnabled, so the choice outlives the current
         * session.
         */
        @Override
        public int setAutoFocus(boolean enable) {

            Logger2.debug(TAG18, "requestAutoFocus enable=" + enable);

            videoParams.setAudioEnabled(enable);

            if (requestBuilder != null && captureSession != null) {
                try {
                    // Enabled selects continuous focus with idle triggers; disabled selects AUTO
                    // mode and cancels any running trigger, leaving focus to autoFocus.
                    if (enable) {

                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                        requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

                    } else {

                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_AUTO);

                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

                    }

                    CaptureRequest request = requestBuilder.build();

                    captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();

                    Logger2.logException(TAG18, "Could not execute preview request.", e);
                }
            }
            return 0;
        }

        /**
         * Reopens the default camera index, or the port override when one is set, which also
         * rebuilds the session and resets zoom.
         */
        @Override
        public void pauseFocus() {
            try {

                int port = videoParams.getBFrames();

                // A port of -1 or 9000 counts as no override; any other port value is used as the
                // camera id string.
                if (sourceRecord.getPort() != -1 && sourceRecord.getPort() != 9000) {
                    port = sourceRecord.getPort();
                }

                Logger2.debug(TAG18,
                        "======== requsetResetSwitch id = " + port + ", getPort=" + sourceRecord.getPort()
                                + ", mVideoPars.getCameraIndex()=" + videoParams.getBFrames());

                openCamera("" + port);
            } catch (Exception e) {
                e.printStackTrace();
                ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.camera_start_fail));
            }
        }

        /**
         * Maps a zoom level on the 0..maxDigitalZoom*10 scale to a sensor crop rectangle centred
         * in the active array; returns null for levels it does not map.
         */
        private Rect computeCropRegion(float aD) {

            try {

                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                // Scaled by 10 so integer zoom levels give tenths, e.g. a maximum digital zoom of
                // 4.0 gives 40.
                float m_max_zoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) * 10;

                Rect m_active_sensor_size = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                // Level 0 gives the full active array, levels 1 and below (other than 0) or above
                // the maximum give null, so setZoom leaves the crop unchanged for them.
                if (aD > m_max_zoom || aD <= 1) {

                    if (0 == aD) {
                        return new Rect(0, 0, m_active_sensor_size.width(), m_active_sensor_size.height());
                    }

                    return null;
                }

                float level = (aD);

                // Total horizontal margin at full zoom, e.g. width 4000 with maximum 4.0 gives
                // 4000 - 1000 = 3000; originalY is 3000 - 750 = 2250 for height 3000.
                int originalX = m_active_sensor_size.width()
                        - (int) ((m_active_sensor_size.width() / (m_max_zoom / 10)));

                int originalY = m_active_sensor_size.height()
                        - (int) ((m_active_sensor_size.height() / (m_max_zoom / 10)));

                // Each level adds an equal share of half that margin on each side, with integer
                // division: 3000 / 80 = 37, so level 20 gives 740 and cY is 2250 / 80 * 20 = 28 *
                // 20 = 560.
                int cX = originalX / ((int) m_max_zoom * 2) * (int) ((level));
                int cY = originalY / ((int) m_max_zoom * 2) * (int) ((level));

                // Check X
                int f = cX & 3;
                // Clears the low two bits so each offset is a multiple of 4, e.g. 741 would become
                // 740.
                cX = cX - f;
                // Check Y
                f = cY & 3;
                cY = cY - f;

                // With the values above the result is Rect(740, 560, 3260, 2440); level 40 gives
                // Rect(1480, 1120, 2520, 1880), about 3.85 times zoom.
                return new Rect(cX, cY, m_active_sensor_size.width() - cX, m_active_sensor_size.height() - cY);

            } catch (Exception ed) {
                Logger2.debug(TAG18, "Error during camera init");
            }

            return null;
        }

        /**
         * Always returns 0; zoomValue changes only when a crop rectangle was computed and the
         * request was issued without throwing.
         */
        @Override
        public int setZoom(int zoomLevel) {

            if (requestBuilder != null && captureSession != null) {
                try {
                    Rect zoomRect = computeCropRegion(zoomLevel);

                    if (zoomRect != null) {
                        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
                        // Stored after the request so getZoom reports only levels that were
                        // applied; openCamera resets it to 0.
                        zoomValue = zoomLevel;
                    }

                } catch (Exception e) {
                    Logger2.logFailure(TAG18, "Error updating preview: ", e);
                }
            }
            return 0;
        }

        /**
         * From "1" it goes to the port override or "0", from "0" to "1", and from any other id (an
         * override) back to "0".
         */
        @Override
        public void switchCamera() {
            try {

                if (cameraId.equals("1")) {

                    if (sourceRecord.getPort() != -1 && sourceRecord.getPort() != 9000) {
                        openCamera("" + sourceRecord.getPort());
                    } else {
                        openCamera("0");
                    }

                } else if (cameraId.equals("0")) {
                    openCamera("1");
                } else {
                    openCamera("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // openCamera assigns cameraId before the system call can throw, so cameraId here
                // is the id that failed; a failing override is cleared and camera "0" is tried
                // once.
                if (sourceRecord.getPort() != -1 && sourceRecord.getPort() != 9000
                        && cameraId.equals(sourceRecord.getPort() + "")) {
                    sourceRecord.setPort(-1);
                    try {
                        openCamera("0");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.camera_start_fail));
                }
            }
        }

        /**
         * Any camera id counts, whatever its facing; a failure to list ids reports false.
         */
        @Override
        public boolean isSwitchSupported() {

            try {
                return cameraManager.getCameraIdList().length >= 2;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public boolean isFlashlightSupported() {
            Logger2.debug(TAG18, "isSupportFlashLight");
            return true;
        }

        /**
         * Same tenths scale as computeCropRegion, e.g. 4.0 becomes 40; returns -1 when the
         * characteristics cannot be read.
         */
        public float getMaxZoom() {

            float maxZoom = -1;

            try {

                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                maxZoom = maxZoom * 10;

            } catch (Exception ed) {
                Logger2.error(TAG18, "Error during camera init");
            }

            return maxZoom;
        }

        @Override
        public boolean isZoomSupported() {
            Logger2.debug(TAG18, "isSupportSetZoom getMaxZoom=" + getMaxZoom());
            // Returns false before capture starts, whenever the characteristics cannot be read,
            // since getMaxZoom then returns -1, and when the maximum digital zoom is 1 (10 here).
            return started && getMaxZoom() > 10;
        }

        /**
         * Reports 0 without a session, otherwise the last applied level.
         */
        @Override
        public int getZoom() {

            if (requestBuilder != null && captureSession != null) {

                Logger2.debug(TAG18, "requestCurrentZoom mZoomValue=" + zoomValue);

                return zoomValue;
            }

            return 0;
        }

        /**
         * E.g. a maximum of 40 gives 39; when characteristics cannot be read getMaxZoom is -1 and
         * this returns -2.
         */
        @Override
        public int getMaxZoom2() {

            Logger2.debug(TAG18, "requestMaxZoom getMaxZoom()=" + getMaxZoom());

            return (int) getMaxZoom() - 1;
        }

        /**
         * Closes the session and device but leaves started and the ImageReader as they are.
         */
        @Override
        public void releaseFocus() {
            closeCamera();
        }

        @Override
        public void setFlashlight(boolean on) {

            Logger2.debug(TAG18, "requestSetFlashlight enable=" + on);

            if (on) {
                flashOn();
            } else {
                flashOff();
            }

        }

        /**
         * Starts a one-shot AF and AE precapture trigger through a repeating request whose
         * callback restores the focus mode once AF reports a locked state; always returns 0.
         */
        @Override
        public int autoFocus() {

            Logger2.debug(TAG18, "requestAutoFocus");

            if (requestBuilder != null && captureSession != null) {

                // A call while a trigger is pending does nothing, so rapid taps do not restart the
                // sequence.
                if (!focusPending) {
                    try {

                        // The AE lock is cleared only when isStereoAudio is false; otherwise it
                        // stays as already set in the builder.
                        if (!videoParams.isStereoAudio()) {
                            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.valueOf(false));
                        }
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        // This is how to tell the camera to trigger
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                CaptureRequest.CONTROL_AF_TRIGGER_START);

                        requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

                        CaptureRequest request = requestBuilder.build();

                        // Set before the request goes out so the delayed reset below and the lock
                        // in onCaptureCompleted can both clear it.
                        focusPending = true;

                        // allow a new focus request after one second even without a locked result
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                focusPending = false;
                            }
                        }, 1000);

                        // This request replaces the preview callback from createPreviewSession, so
                        // the trigger is carried in each repeated frame until the reset request
                        // below replaces it.
                        captureSession.setRepeatingRequest(request, new CameraCaptureSession.CaptureCallback() {

                            @Override
                            public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request,
                                                            Surface target, long frameNumber) {
                                super.onCaptureBufferLost(session, request, target, frameNumber);
                                Logger2.debug(TAG18, "onCaptureBufferLost");
                            }

                            @Override
                            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                                           TotalCaptureResult result) {

                                Integer state = result.get(CaptureResult.CONTROL_AF_STATE);

                                Logger2.debug(TAG18, "onCaptureCompleted afState=" + state);

                                // Both locked states end the sequence, whether or not focus
                                // succeeded; other states keep the trigger request running.
                                if (CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == state
                                        || CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == state) {

                                    focusPending = false;

                                    // reset

                                    if (getOwner().videoParams.isAudioEnabled()) {
                                        // isAudioEnabled true returns to continuous focus with an
                                        // idle trigger; false cancels the trigger and stays in
                                        // AUTO, matching setAutoFocus.
                                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                                CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                                    } else {
                                        // Always reset mode to 'AUTO'.
                                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

                                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                CaptureRequest.CONTROL_AF_MODE_AUTO);
                                    }

                                    requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

                                    CaptureRequest resetRequest = requestBuilder.build();

                                    try {
                                        // The reset request has no callback, so this callback
                                        // stops receiving results after the first locked frame.
                                        captureSession.setRepeatingRequest(resetRequest, null, null);

                                        // Called only after the reset request was accepted, with
                                        // the current isStereoAudio value.
                                        onAeLockChanged(getOwner().videoParams.isStereoAudio());

                                    } catch (CameraAccessException e) {
                                        Logger2.error(TAG18,
                                                "setRepeatingRequest failed, errMsg: " + e.getMessage());
                                    }

                                    focusPending = false;
                                }
                            }

                            @Override
                            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                                                        CaptureFailure failure) {
                                super.onCaptureFailed(session, request, failure);
                                Logger2.debug(TAG18, "onCaptureFailed");
                            }

                            @Override
                            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                                            CaptureResult partialResult) {
                                super.onCaptureProgressed(session, request, partialResult);
                                Logger2.debug(TAG18, "onCaptureProgressed");

                            }

                            @Override
                            public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                                super.onCaptureSequenceAborted(session, sequenceId);
                                Logger2.debug(TAG18, "onCaptureSequenceAborted");

                            }

                            @Override
                            public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId,
                                                                   long frameNumber) {
                                super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                                Logger2.debug(TAG18, "onCaptureSequenceCompleted");

                            }

                            @Override
                            public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                                                         long timestamp, long frameNumber) {
                                super.onCaptureStarted(session, request, timestamp, frameNumber);
                                Logger2.debug(TAG18, "onCaptureStarted");

                            }

                        }, null);

                    } catch (Exception e) {
                        e.printStackTrace();

                        Logger2.logException(TAG18, "Could not execute preview request.", e);
                    }
                }
            }
            return 0;
        }

        /**
         * Does nothing here; it receives the isStereoAudio value after each focus reset.
         */
        public void onAeLockChanged(boolean enable_AEC) {
        }

        /**
         * Gives the anonymous callbacks access to the owning source's videoParams.
         */
        final Camera2Source getOwner() {
            return Camera2Source.this;
        }
    }

    /**
     * frameBuffer is allocated on the first accepted frame and reused; yuvBuffer is sized by
     * allocateBuffers.
     */
    private ByteBuffer frameBuffer = null;
    private byte[] yuvBuffer = null;

    /**
     * Set by allocateBuffers from the preview size; yuvSize is reset to 0 at each start and is the
     * byte count sent per frame.
     */
    private int frameSize = 0;
    private int chromaSize = 0;
    private int yuvSize = 0; // width * height * 3 / 2

    private FilterType currentMode = FilterType.NONE;

    /**
     * Last zoom level applied through setZoom, reset to 0 whenever a camera is opened.
     */
    private int zoomValue = 0;

    /**
     * In the flag-F path no native capture object is created and nativeCaptureId stays -1, so
     * later native calls are skipped; otherwise a raw video capture is registered under a unique
     * name.
     */
    public Camera2Source(Context context, SourceRecord info, AVSession session, EncoderConfig videoPars) {
        super(context, info, session);

        this.videoParams = videoPars;
        this.handler = LiveManager.getWorkHandler();

        if (LiveManager.isFlagF()) {
            this.videoParams.setRefFrames(0);
        } else {
            this.nativeCaptureId = session.VideoCaptuerCreate(
                    MediaConfig.makeUniqueName("Camera"),
                    MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue());
        }

        cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);

    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public DeviceType getStreamInfo() {
        return null;
    }

    /**
     * Always -1; the open camera is tracked as a string in cameraId instead.
     */
    @Override
    public int getCameraId() {
        return -1;
    }

    /**
     * Configures and starts the image capture pipeline.
     */

    @SuppressLint("MissingPermission")
    @Override
    public void startCapture() {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "startCapture");
        }

        // A second start only clears paused; the camera and session already running are kept.
        if (started) {
            paused = false;
            return;
        }

        // Sizes are read for, and the camera opened with, the port override when one is set.
        String cameraIndex = videoParams.getBFrames() + "";
        // The override from sourceRecord wins over getBFrames, and the same id is used for the
        // size query and for openCamera.
        int port = sourceRecord.getPort();
        if (port != -1 && port != 9000) {
            cameraIndex = port + "";
        }

        // In the native path surfaceTexture is never assigned, so this block runs on every start
        // and recreates the ImageReader that stopCapture closed.
        if (surfaceTexture == null) {

            int width = videoParams.getInputWidth();
            int height = videoParams.getInputHeight();

            try {

                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(
                        cameraIndex);

                StreamConfigurationMap _map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // Sizes supported for SurfaceTexture outputs are used for both paths, including
                // the ImageReader.
                Size[] previewSizes = _map.getOutputSizes(SurfaceTexture.class);

                // The fallback width and height above stay in effect if reading characteristics
                // throws.
                Point _size = choosePreviewSize(previewSizes, videoParams.getInputWidth(),
                        videoParams.getInputHeight(), false);

                // Stretching is set only when both dimensions differ from the requested input,
                // e.g. 1280x720 requested and 1280x960 chosen does not set it.
                if (_size.x != videoParams.getInputWidth() && _size.y != videoParams.getInputHeight()) {

                    LiveManager.getInstance(LiveManager.getAppContext()).setStretching(getCameraName(),
                            sourceRecord.getAspectRatioType());

                }

                width = _size.x;
                height = _size.y;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Flag-F mode renders the camera into a texture owned by a renderer instead of reading
            // images in Java.
            if (LiveManager.isFlagF()) {

                // Both branches record the requested input size on sourceRecord, not the chosen
                // camera size, and get a renderer keyed by this source.
                if (sourceRecord.isMainMixSource()) {

                    rendererFactory = RenderManager.getInstance(context, videoParams);

                    this.sourceRecord.setWidth(videoParams.getInputWidth());
                    this.sourceRecord.setHeight(videoParams.getInputHeight());

                    frameRenderer = rendererFactory.createSubRenderer(getDeviceInfo());

                    // When the device check holds, an existing texture is only looked up and a
                    // missing one aborts the start before started is set; otherwise one is created
                    // on demand.
                    if (TextureUtil.isHuaweiDevice()) {
                        surfaceTexture = TextureUtil.getSurfaceTexture(frameRenderer.getTextureId());
                        if (surfaceTexture == null) {
                            return;
                        }

                    } else {
                        surfaceTexture = TextureUtil.getOrCreateSurfaceTexture(frameRenderer.getTextureId());
                    }

                    // The camera writes frames at the chosen size into this texture through
                    // previewSurface.
                    surfaceTexture.setDefaultBufferSize(width, height);

                } else {

                    frameProcessor = SurfaceManager.getInstance(context, videoParams);

                    this.sourceRecord.setWidth(videoParams.getInputWidth());
                    this.sourceRecord.setHeight(videoParams.getInputHeight());

                    frameRenderer = frameProcessor.getOrAddSubSurface(getDeviceInfo());

                    if (TextureUtil.isHuaweiDevice()) {

                        surfaceTexture = TextureHelper.getSurfaceTexture(frameRenderer.getTextureId());

                        if (surfaceTexture == null) {
                            return;
                        }

                    } else {
                        surfaceTexture = TextureHelper.getOrCreateSurfaceTexture(frameRenderer.getTextureId());
                    }

                    surfaceTexture.setDefaultBufferSize(width, height);

                }

            } else {

                // These sizes drive both the native codec and allocateBuffers, so they must match
                // the ImageReader size created below.
                this.previewWidth = width;
                this.previewHeight = height;

                // The native side is told to expect NV21 frames at the chosen size and
                // CameraHelper's frame rate.
                session.VideoCaptureSetCodec(
                        nativeCaptureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                        CameraHelper.getFps(), previewWidth, previewHeight, VideoType.kNV21.swigValue());

                // Two buffered images at most, so every acquired image must be closed or delivery
                // stalls.
                imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);

                // A null handler delivers images on the looper of the thread calling startCapture,
                // which must have one.
                imageReader.setOnImageAvailableListener(new ImageFrameListener(), null);

            }
        }

        // Cleared so that no stale size is sent before allocateBuffers runs for this start.
        yuvSize = 0;

        started = true;
        try {
            // Opening is asynchronous: the session is built later in onOpened, and only exceptions
            // thrown synchronously reach the catch below.
            openCamera(cameraIndex);

        } catch (Exception e) {
            e.printStackTrace();
            // Cleared again so that a later startCapture retries the open.
            started = false;
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.camera_start_fail));
            return;
        }


        // Native start and buffer sizing happen only when a native handle exists, i.e. outside
        // flag-F mode.
        if (nativeCaptureId != -1) {
            session.VideoCaptureStart(nativeCaptureId);
            allocateBuffers();
        }

        // Flag-F mode drives rendering from its own thread, which runs while started stays true.
        if (LiveManager.isFlagF()) {
            startRefreshLoop();

            if (LiveManager.isV66Family()) {
                LiveManager.getInstance(context).setSourceFilter(sourceRecord.getTag(), new CameraSettings());
            }
        }
    }

    /**
     * Does nothing unless capture was started; a paused capture is stopped like a running one.
     */
    @Override
    public void stopCapture() {

        if (!started) {
            return;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "stopCapture");
        }

        // Cleared first so the image listener drops frames and the refresh loop ends while the
        // camera is being closed.
        started = false;

        if (nativeCaptureId != -1) {
            session.VideoCaptureStop(nativeCaptureId);
        }

        // The reader is closed after the camera so the session no longer targets its surface.
        closeCamera();
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * stopCapture runs after the base release, then the surfaces and the native handle are freed;
     * nativeCaptureId returns to -1 so a repeated release skips the delete.
     */
    @Override
    public void release() {
        super.release();

        stopCapture();

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "release");
        }

        if (resourceHolder != null) {
            resourceHolder.release();
            resourceHolder = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
        if (nativeCaptureId != -1) {
            session.VideoCaptuerDelete(nativeCaptureId);
            nativeCaptureId = -1;
        }
    }

    /**
     * Clamps to 0..1500 ms before passing on, e.g. 2000 becomes 1500 and -5 becomes 0.
     */
    @Override
    public void setVideoDelayMs(int aVideoDelayMs) {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "setDelayTimeMs : " + aVideoDelayMs);
        }

        if (aVideoDelayMs > 1500) {
            aVideoDelayMs = 1500;
        }

        if (aVideoDelayMs < 0) {
            aVideoDelayMs = 0;
        }

        super.setVideoDelayMs(aVideoDelayMs);
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    public String getCameraName() {
        return sourceRecord.getTag();
    }

    /**
     * Detaches any frame listener from the texture and removes this source from the device event
     * bus; register adds it back.
     */
    @Override
    public void unregister() {
        if (null != surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
        DeviceEventBus.getInstance().removeListener(this);
    }

    @Override
    public void register() {
        DeviceEventBus.getInstance().addListener(this);
    }

    /**
     * Messages other than 2051 are ignored.
     */
    @Override
    public void handleMessage(Message message) {
        // 2051: delayed auto focus request posted after the session is configured
        if (message.what == 2051) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG18, "onPreviewFrame requestAutoFocus isStartCapture=" + started);
            }
            // A message left over from a stopped capture does nothing; getController creates the
            // control object if needed.
            if (started) {
                getController().autoFocus();
            }
        }
    }

    @Override
    public void onMessageHandled(Message message) {

    }

    /**
     * Only logs; the camera and session are not touched.
     */
    @Override
    public void restart() {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "restart");
        }
    }

    /**
     * The first call applies setAutoFocus with the stored isAudioEnabled value, which also writes
     * that value back and, if a session exists, sets the focus mode.
     */
    public CameraCapturer2.CameraControl getController() {

        if (cameraControl == null) {
            cameraControl = new Camera2Controls();
            cameraControl.setAutoFocus(videoParams.isAudioEnabled());
        }

        return cameraControl;
    }

    /**
     * Open camera id.
     */
    @SuppressLint("MissingPermission")
    private void openCamera(String id) throws CameraAccessException {

        // Any previous session and device are closed first, so at most one camera is held by this
        // source.
        closeCamera();

        zoomValue = 0;

        // Assigned before the asynchronous open so onError and the control methods compare against
        // the requested id.
        cameraId = id;

        Logger2.debug(TAG18, "openCamera index=" + id);

        // A null handler runs these callbacks on the current thread's looper.
        cameraManager.openCamera(id, new CameraDevice.StateCallback() {

            @Override
            public void onOpened(CameraDevice cameraDevice) {
                Camera2Source.this.cameraDevice = cameraDevice;
                createPreviewSession(cameraDevice);
            }

            @Override
            public void onError(CameraDevice cameraDevice, int error) {

                // The failed device is closed and never stored in cameraDevice.
                cameraDevice.close();

                // A failing port override is cleared and the default index from getBFrames is
                // opened instead; any other failure is reported through ListenerRegistry.
                if (sourceRecord.getPort() != -1 && sourceRecord.getPort() != 9000
                        && cameraId.equals(sourceRecord.getPort() + "")) {

                    sourceRecord.setPort(-1);

                    try {
                        openCamera(videoParams.getBFrames() + "");
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                } else {
                    ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.camera_start_fail));
                }

            }

            // No action is taken on disconnect; cameraDevice keeps its reference until
            // closeCamera.
            @Override
            public void onDisconnected(CameraDevice cameraDevice) {

            }
        }, null);

    }

    /**
     * Closes the camera in use
     */
    private void closeCamera() {

        // The session is closed before the device that owns it; exceptions are only printed so
        // callers continue.
        try {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the narrowest frame rate range containing framerate, preferring the narrowest one
     * containing framerate - 1 when that is narrower and the first is not fixed; returns null for
     * null input.
     */
    private Range<Integer> chooseFpsRange(Range<Integer>[] ranges, int framerate) {
        if (ranges == null)
            return null;
        int bestRangeIdx = -1;
        int compareX = -1;
        for (int i = 0; i < ranges.length; i++) {
            // Ties keep the earlier range, since only a strictly narrower one replaces the current
            // best.
            boolean isContain = (ranges[i].getLower() <= framerate && ranges[i].getUpper() >= framerate);
            if (isContain) {
                if (bestRangeIdx == -1 ||
                        (ranges[i].getUpper() - ranges[i].getLower()) < (ranges[bestRangeIdx].getUpper() - ranges[bestRangeIdx].getLower())) {
                    bestRangeIdx = i;
                }
            }
            // E.g. framerate 25 with ranges [15,30], [24,24], [7,30]: [15,30] is best for 25 and
            // [24,24] for 24.
            isContain = (ranges[i].getLower() <= framerate - 1 && ranges[i].getUpper() >= framerate - 1);
            if (isContain) {
                if (compareX == -1 ||
                        (ranges[i].getUpper() - ranges[i].getLower()) < (ranges[compareX].getUpper() - ranges[compareX].getLower())) {
                    compareX = i;
                }
            }
        }

        // Continuing the example, [15,30] has width 15, not 0, and 15 > 0, so [24,24] is returned;
        // a fixed range such as [30,30] for 30 is kept as is.
        if (bestRangeIdx != -1) {
            // if the best range is not fixed, prefer the narrower range containing framerate - 1
            if ((ranges[bestRangeIdx].getUpper() - ranges[bestRangeIdx].getLower()) != 0 && compareX != -1) {
                if ((ranges[bestRangeIdx].getUpper() - ranges[bestRangeIdx].getLower()) > (ranges[compareX].getUpper() - ranges[compareX].getLower())) {
                    bestRangeIdx = compareX;
                }
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG18, "BestFpsRange = " + ranges[bestRangeIdx].toString());
            }
            return ranges[bestRangeIdx];
        } else {
            // No range contains framerate, so the last listed range is used.
            return ranges[ranges.length - 1];
        }
    }

    /**
     * Returns the requested size when it is listed, otherwise a nearby supported size; portrait
     * requests are turned to landscape first, so the result is in landscape order.
     */
    private static Point choosePreviewSize(Size[] sizes, int width, int height, boolean mCurrentSize) {

        Point bestFitSize = new Point(width, height);

        // E.g. 720x1280 is handled as 1280x720.
        if (width < height) {
            bestFitSize.set(height, width);
            width = bestFitSize.x;
            height = bestFitSize.y;
        }

        // The list is backed by the given array, so the sort below reorders the caller's array
        // too.
        List<Size> sizeList = Arrays.asList(sizes);
        if (null == sizeList || sizeList.size() <= 0)
            return bestFitSize;

        if (LiveManager.isDebugEnabled()) {

            for (Size currSize : sizeList) {
                Logger2.debug(TAG18, "Size width : " + currSize.getWidth() + "  height : " + currSize.getHeight());
            }
        }

        // If the first listed size fits within the request in both dimensions it is returned at
        // once, without sorting or searching.
        Size tmpBestSize = sizeList.get(0);
        if (tmpBestSize.getWidth() <= width && tmpBestSize.getHeight() <= height) {

            bestFitSize.x = tmpBestSize.getWidth();
            bestFitSize.y = tmpBestSize.getHeight();

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG18, "BestPreviewSize width : " + bestFitSize.x + "  height : " + bestFitSize.y);
            }

            return bestFitSize;
        }

        //sort by large to small;
        Collections.sort(sizeList, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return rhs.getWidth() - lhs.getWidth();
            }
        });

        // After sorting by width descending, a largest width below the request means no size is
        // wide enough, so the largest is taken.
        Size firstLargeSize = sizeList.get(0);
        //max value is smaller than setting size ; end now;
        if (firstLargeSize.getWidth() < width) {
            bestFitSize.x = firstLargeSize.getWidth();
            bestFitSize.y = firstLargeSize.getHeight();

        } else {

            // searchIndex reaching the end means no exact match; bestIndex remembers the last
            // point where widths drop from above the request to at most the request.
            int searchIndex = 0;
            int bestIndex = 0;

            for (; searchIndex < sizeList.size(); searchIndex++) {

                Size candidate = sizeList.get(searchIndex);

                // An exact match stops the loop early, which the check after the loop detects.
                if (candidate.getWidth() == width && candidate.getHeight() == height)
                    break;

                if (searchIndex > 0) {

                    // E.g. request 1280x720 with sizes 1920x1080, 1440x1080, 1280x960, 1024x768:
                    // 1280x960 follows 1440 > 1280, so bestIndex becomes 2.
                    if (candidate.getWidth() <= width && sizeList.get(searchIndex - 1).getWidth() > width) {

                        // A square size at the drop point is skipped in favour of the next smaller
                        // size when there is one.
                        if (candidate.getWidth() == candidate.getHeight()) {

                            if (searchIndex < (sizeList.size() - 1)) {
                                bestIndex = searchIndex + 1;
                            } else {
                                bestIndex = searchIndex;
                            }

                        } else {
                            bestIndex = searchIndex;
                        }
                    }
                }

            }//for;

            // Loop ended early on an exact match, so the requested size is returned.
            if (searchIndex < sizeList.size()) {
                bestFitSize.x = width;
                bestFitSize.y = height;
            } else {
                if (bestIndex > 0) {
                    // With mCurrentSize the next wider size, just above the drop point, is
                    // returned instead.
                    if (mCurrentSize) {
                        --bestIndex;
                        Size tmpSize = sizeList.get(bestIndex);
                        bestFitSize.x = tmpSize.getWidth();
                        bestFitSize.y = tmpSize.getHeight();
                    } else {
                        Size tmpSize = sizeList.get(bestIndex);
                        bestFitSize.x = tmpSize.getWidth();
                        bestFitSize.y = tmpSize.getHeight();
                    }
                } else {
                    // bestIndex 0 means no drop point was found after the first entry, so the
                    // smallest size is used.
                    Size firstSmallSize = sizeList.get(sizeList.size() - 1);
                    bestFitSize.x = firstSmallSize.getWidth();
                    bestFitSize.y = firstSmallSize.getHeight();
                }
            }

        }//else

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG18, "BestPreviewSize width : " + bestFitSize.x + "  height : " + bestFitSize.y);
        }

        return bestFitSize;
    }

    /**
     * Converts each YUV_420_888 image to NV21 in frameBuffer and sends it to the native capture;
     * all three planes are read from the same image.
     */
    private class ImageFrameListener implements ImageReader.OnImageAvailableListener {

        /**
         * Chroma scratch arrays sized once from the first image's U and V planes and reused for
         * every later frame.
         */
        private byte[] u;
        private byte[] v;

        /**
         * Guards u, v and frameBuffer while a frame is being copied.
         */
        private ReentrantLock bufferLock = new ReentrantLock();

        @Override
        public void onImageAvailable(ImageReader imageReader) {

            // The image is acquired before checking the flags so a dropped frame still frees its
            // buffer slot.
            Image image = imageReader.acquireNextImage();

            // Frames while paused or after stop are closed and discarded.
            if (paused || !started) {
                image.close();
                return;
            }

            if (image.getFormat() == ImageFormat.YUV_420_888) {

                Image.Plane[] planes = image.getPlanes();

                bufferLock.lock();

                if (u == null) {
                    u = new byte[planes[1].getBuffer().limit() - planes[1].getBuffer().position()];
                    v = new byte[planes[2].getBuffer().limit() - planes[2].getBuffer().position()];
                }

                // A frame whose U plane length differs from the first frame's is skipped, so u and
                // v are never overrun.
                if (image.getPlanes()[1].getBuffer().remaining() == u.length) {

                    // Sized from yuvSize on the first frame; when isV66Family() holds it is at
                    // least 1920*1080*2 bytes.
                    if (frameBuffer == null) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG18, "onPreviewFrame mDataByteBuffer == null");
                        }

                        int needSize = yuvSize;

                        if (LiveManager.isV66Family() && yuvSize < 1920 * 1080 * 2) {
                            needSize = 1920 * 1080 * 2;
                        }

                        frameBuffer = ByteBuffer.allocateDirect(needSize);
                    }

                    ByteBuffer yBuffer = planes[0].getBuffer();

                    yBuffer.limit();

                    yBuffer.position(0);
                    frameBuffer.position(0);

                    // The Y plane is copied row by row when its row stride exceeds the frame
                    // width, so padding is dropped and rows are contiguous in frameBuffer.
                    int width = image.getWidth();
                    int height = image.getHeight();
                    int yRowStride = planes[0].getRowStride();
                    // When rows carry no padding the whole plane is copied in one put.
                    if (yRowStride == width) {
                        frameBuffer.put(yBuffer);
                    } else {
                        byte[] row = new byte[width];
                        for (int r = 0; r < height; r++) {
                            yBuffer.position(r * yRowStride);
                            yBuffer.get(row, 0, width);
                            frameBuffer.put(row);
                        }
                    }

                    planes[1].getBuffer().get(u);
                    planes[2].getBuffer().get(v);

                    // U and V are assumed to share strides, so both arrays are indexed with the U
                    // plane's strides.
                    int cRowStride = planes[1].getRowStride();
                    int cPixelStride = planes[1].getPixelStride();

                    // interleave V and U samples into NV21 order
                    for (int r = 0; r < height / 2; r++) {
                        for (int c = 0; c < width / 2; c++) {
                            // Samples are read using the chroma row and pixel strides, so
                            // planar and semi-planar layouts both give NV21 (V then U).
                            int idx = r * cRowStride + c * cPixelStride;
                            frameBuffer.put(v[idx]);
                            frameBuffer.put(u[idx]);
                        }
                    }

                    // The buffer now holds 640*480 + 2*320*240 = 460800 bytes for a 640x480 frame,
                    // equal to yuvSize; position is rewound for the native reader.
                    frameBuffer.position(0);

                    // The byte count comes from yuvSize, not from the frame just copied, so it
                    // assumes frames match the preview size.
                    session.VideoCaptureSendRawVideo(nativeCaptureId, frameBuffer, yuvSize);
                }

                bufferLock.unlock();

            }

            image.close();
        }

    }

    @Override
    public int getCaptureHandle() {
        return nativeCaptureId;
    }

    /**
     * E.g. 1280x720 gives frameSize 921600, chromaSize 230400 and yuvSize 1382400 (12 bits per
     * pixel).
     */
    private void allocateBuffers() {

        frameSize = previewWidth * previewHeight;
        chromaSize = previewWidth * previewHeight / 4;
        yuvSize = previewWidth * previewHeight * 3 / 2;

        // NV21 frame: 12 bits per pixel
        yuvBuffer = new byte[frameSize * 3 / 2];
    }

    /**
     * Requests a renderer frame at the configured minimum frame rate until started is cleared;
     * each start launches a new thread.
     */
    private void startRefreshLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // E.g. a minimum of 30 fps gives 1000 / 30 = 33 ms per frame.
                long frameDelayMs = 1000 / videoParams.getFrameRateMin();

                while (started) {
                    long start = System.currentTimeMillis();
                    if (frameRenderer != null) {
                        // Request scene update.
                        frameRenderer.requestFrame();
                    }
                    long end = System.currentTimeMillis();
                    // Delay thread according to requested video FPS
                    long diff = frameDelayMs - (end - start);
                    // The sleep subtracts the time spent in requestFrame, e.g. 5 ms of work leaves
                    // 28 ms; an overrunning frame gets no sleep.
                    if (diff > 0) {
                        try {
                            Thread.sleep(diff);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Builds the capture session on the single output surface and starts the repeating preview
     * request; all failures are logged and leave the camera open without a session.
     */
    private void createPreviewSession(final CameraDevice aCameraDevice) {
        try {

            final List<Surface> outputs = new ArrayList<Surface>();

            Surface surface;
            // Flag-F mode targets the texture surface, created once and reused across sessions;
            // otherwise the ImageReader surface receives the frames.
            if (LiveManager.isFlagF()) {
                if (previewSurface == null) {
                    previewSurface = new Surface(surfaceTexture);
                }
                surface = previewSurface;
            } else {
                surface = imageReader.getSurface();
            }


            if (null != surface) {

                outputs.add(surface);
            }

            // A null handler runs these callbacks on the current thread's looper.
            aCameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(CameraCaptureSession aSession) {

                    captureSession = aSession;

                    try {
                        // A new builder per session, so settings from an earlier camera do not
                        // carry over except through videoParams.
                        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                        for (Surface surface : outputs) {

                            if (null != surface) {
                                requestBuilder.addTarget(surface);
                            }
                        }

                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                        Range[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

                        Logger2.debug(TAG18, "SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(ranges));

                        // The target frame rate range is left at the template default when
                        // chooseFpsRange returns null.
                        Range<Integer> bestRange = chooseFpsRange(ranges, videoParams.getFrameRateMin());

                        if (bestRange != null)
                            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestRange);

                        // Both branches use continuous focus, auto white balance and auto
                        // exposure; only the triggers differ, idle when isAudioEnabled is true and
                        // a one-time start otherwise.
                        if (videoParams.isAudioEnabled()) {

                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_AUTO);

                            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

                            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

                        } else {

                            // Auto focus should be continuous for camera preview.
                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_AUTO);

                            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

                            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                    CaptureRequest.CONTROL_AF_TRIGGER_START);

                            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

                        }

                        // Old pending messages are removed so only one delayed auto focus runs,
                        // two seconds after the latest configuration.
                        handler.removeMessages(2051);
                        handler.sendEmptyMessageDelayed(2051, 2000);

                        sensorOrientation = characteristics.get(
                                CameraCharacteristics.SENSOR_ORIENTATION);
                        // Set per session so the rotation is recomputed for the camera just
                        // opened.
                        orientationPending = true;

                        Logger2.debug(TAG18, "mSensorOrientation = " + sensorOrientation);

                        CaptureRequest request = requestBuilder.build();
                        if (request != null) {

                            // This callback stays active until a control method issues a new
                            // repeating request and replaces it.
                            captureSession.setRepeatingRequest(request, new CameraCaptureSession.CaptureCallback() {

                                private int mCount = 0;

                                private long mStartTime = 0;

                                @Override
                                public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request,
                                                                Surface target, long frameNumber) {
                                    super.onCaptureBufferLost(session, request, target, frameNumber);
                                    Logger2.debug(TAG18, "onCaptureBufferLost");
                                }

                                @Override
                                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                                               TotalCaptureResult result) {
                                    super.onCaptureCompleted(session, request, result);
                                }

                                @Override
                                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                                                            CaptureFailure failure) {
                                    super.onCaptureFailed(session, request, failure);
                                    Logger2.debug(TAG18, "onCaptureFailed");
                                }

                                @Override
                                public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                                                CaptureResult partialResult) {
                                    super.onCaptureProgressed(session, request, partialResult);
                                }

                                @Override
                                public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                                    super.onCaptureSequenceAborted(session, sequenceId);
                                    Logger2.debug(TAG18, "onCaptureSequenceAborted");
                                }

                                @Override
                                public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId,
                                                                       long frameNumber) {
                                    super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                                    Logger2.debug(TAG18, "onCaptureSequenceCompleted");
                                }

                                @Override
                                public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                                                             long timestamp, long frameNumber) {
                                    super.onCaptureStarted(session, request, timestamp, frameNumber);

                                    // Runs once per session on the first started frame.
                                    if (orientationPending) {
                                        orientationPending = false;
                                        // The rotation depends on the sensor orientation and
                                        // encode shape, e.g. sensor 90 with 1280x720 encoding
                                        // gives 270 and with 720x1280 gives 0; unlisted
                                        // orientations leave the rotation unchanged.
                                        switch (sensorOrientation) {
                                            case 0:
                                                if (videoParams.getEncodeWidth() <
                                                        videoParams.getEncodeHeight()) {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_90);
                                                } else {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_0);
                                                }
                                                break;
                                            case 90:
                                                if (videoParams.getEncodeWidth() >
                                                        videoParams.getEncodeHeight()) {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_270);
                                                } else {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_0);
                                                }
                                                break;
                                            case 180:
                                                if (videoParams.getEncodeWidth() <
                                                        videoParams.getEncodeHeight()) {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_180);
                                                } else {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_0);
                                                }
                                                break;
                                            case 270:
                                                if (videoParams.getEncodeWidth() >
                                                        videoParams.getEncodeHeight()) {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_270);
                                                } else {
                                                    sourceRecord.setRotationAngle(Rotation.Rotation_0);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        // Cleared after each rotation change for any orientation
                                        // value.
                                        sourceRecord.setSubAngleTextureCoords(null);
                                    }

                                    if (LiveManager.isDebugEnabled()) {

                                        // The first frame sets the window start; every 50th frame
                                        // logs the rate and starts a new window.
                                        if (mCount++ == 0) {
                                            mStartTime = System.currentTimeMillis();
                                        }

                                        if ((mCount % 50) == 0) {

                                            // Rounded to the nearest whole number: 50 frames in
                                            // 1666 ms gives (5 + 500000 / 1666) / 10 = (5 + 300) /
                                            // 10 = 30.
                                            int mFps = (int) (5 + (50 * 10000) / (System.currentTimeMillis() - mStartTime)) / 10;

                                            Logger2.debug(TAG18, "mFps : " + (mFps));
                                            mStartTime = System.currentTimeMillis();
                                        }
                                    }
                                }

                            }, null);

                            Logger2.debug(TAG18, "Camera configured");

                        } else {
                            Log.e(TAG18, "Error, captureRequest is null");
                        }
                    } catch (Exception e) {
                        Log.e(TAG18, "Error", e);
                    }
                }

                // The session is closed and the camera released; started stays true, so a later
                // startCapture only clears paused.
                @Override
                public void onConfigureFailed(CameraCaptureSession aSession) {
                    aSession.close();
                    Logger2.error(TAG18, "Configuration failed");
                    closeCamera();
                    // The manager is fetched again so later opens use a fresh service reference.
                    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                }

            }, null);
        } catch (Exception e) {
            Log.e(TAG18, "Error", e);

        }

    }

}
