/*
 * Captures frames from a Camera2 device and hands them either to a GL texture renderer or, as NV21
 * bytes, to an AVSession raw-video capture object. startCapture picks a preview size and one
 * output surface: a SurfaceTexture from the render managers when LiveManager.isFlagF() is true,
 * otherwise an ImageReader. openCamera then closes any previous session, opens the device, and
 * createSession starts a repeating preview request on that surface. FrameListener converts each
 * YUV image and sends it through session, while on the texture path the startFrameTimer thread
 * pulls frames from the renderer. The nested Camera2Control changes the shared requestBuilder and
 * reissues it on captureSession for focus, exposure lock, flash and zoom, so those calls do
 * nothing until a session is configured; errors post message 2050, which handleMessage turns into
 * a reopen while started.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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

import java.nio.Buffer;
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

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.Logger2;
import app.media.MediaConfig;
import app.media.buffer.CaptureCallback;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import settings.CameraSettings;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.texture.TextureHelper;
import app.texture.TextureUtil;
import filter.FilterType;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import video.render.VideoSurface;

/**
 * Marked for API 21, the level that introduced the android.hardware.camera2 classes used
 * throughout.
 */
@TargetApi(21)
public class Camera2Capture extends CaptureBase implements CaptureCallback, CaptureListener {
    private static final String TAG;

    /**
     * Handle of the session's raw-video capture object; it stays -1 when LiveManager.isFlagF() is
     * true, and start, stop and delete calls on session are skipped while it is -1.
     */
    private int captureHandle;
    private CameraManager cameraManager;
    /**
     * Capture settings as this class reads them: getBFrames() is the default camera index,
     * isAudioEnabled() chooses continuous autofocus, isStereoAudio() feeds the auto-exposure lock,
     * getColorSpace() is the exposure compensation and getFrameRateMin() the target frame rate.
     */
    private EncoderConfig videoParams;
    private ImageReader imageReader;
    /**
     * Set in the session and device callbacks and cleared by closeSession; Camera2Control checks
     * captureSession and requestBuilder for null before it issues any request.
     */
    private CameraCaptureSession captureSession;
    /**
     * Shared preview request builder; each control method changes it and rebuilds, so flash mode,
     * crop region and AE lock carry over into later requests until a new session replaces the
     * builder.
     */
    private CaptureRequest.Builder requestBuilder;
    private CameraDevice cameraDevice;
    private Handler handler;
    /**
     * Id passed to the latest openCamera call; it is stored before the open completes, so after a
     * failed open it names the camera that failed.
     */
    private String cameraId;
    /**
     * Read from the camera characteristics when a session is configured; in this class it is only
     * logged.
     */
    private int sensorOrientation;
    /**
     * Reset to true on each session configuration; the first onCaptureStarted afterwards clears
     * the source's sub-angle texture coordinates and sets it back to false.
     */
    private boolean firstFrameFlag;
    /**
     * Texture the camera draws into on the isFlagF path; it stays null on the ImageReader path,
     * which is why startCapture redoes its setup on every start there.
     */
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    /**
     * Renderer whose requestFrame the startFrameTimer thread calls once per frame period.
     */
    private RecordRenderThread frameRenderer;
    private CameraCapturer2.CameraControl cameraControl;
    private RenderManager previewSession;
    private SurfaceManager previewRenderer;
    private VideoSurface encoderHolder;
    /**
     * Direct buffer holding one NV21 frame; allocated on the first converted image and reused for
     * every later one.
     */
    private ByteBuffer frameBuffer;
    private byte[] yuvBuffer;
    /**
     * Set only on the ImageReader path, from the size chosen in startCapture.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Derived by allocateBuffers from the preview size; frameBytes is also the length sent with
     * each raw frame.
     */
    private int frameSize;
    private int chromaSize;
    private int frameBytes;
    private FilterType flashState;
    /**
     * Last value accepted by setZoom, on the scale whose upper bound is getMaxZoom(); openCamera
     * resets it to 0.
     */
    private int zoomValue;
    /**
     * Copy of the compensation value applied in createSession.
     */
    private int exposureCompensation;

    /**
     * Implements the camera control interface on the outer capture's shared builder and session;
     * every request change replaces the repeating request, so the latest call wins, and
     * focusLocked keeps a second focus cycle from starting while one is running.
     */
    public class Camera2Control implements CameraCapturer2.CameraControl {
        /**
         * Set when AF START triggers are sent and cleared either by the AF result in
         * onCaptureCompleted or by a one-second timer.
         */
        boolean focusLocked = false;

        @Override
        public void onIdle() {
            // Switches to camera "0"; when that is already the current id nothing is reopened, and
            // open failures are only printed.
            try {
                if (!Camera2Capture.this.cameraId.equals("0")) {
                    Camera2Capture.this.openCamera("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void resetState() {
            try {
                // Same as onIdle, but for camera "1".
                if (!Camera2Capture.this.cameraId.equals("1")) {
                    Camera2Capture.this.openCamera("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pauseFocus() {
            try {
                // Chooses the camera like startCapture does without the isMlsFamily override: the
                // configured index, unless the source record holds a port other than -1 and 9000,
                // which is then used as the camera id. On failure listeners receive the
                // camera_start_fail string.
                int i = Camera2Capture.this.videoParams.getBFrames();
                if (Camera2Capture.this.sourceRecord.getPort() != -1 && Camera2Capture.this.sourceRecord.getPort() != 9000) {
                    i = Camera2Capture.this.sourceRecord.getPort();
                }
                Logger2.d(Camera2Capture.TAG, "======== requsetResetSwitch id = " + i + ", getPort=" + Camera2Capture.this.sourceRecord.getPort() + ", mVideoPars.getCameraIndex()=" + Camera2Capture.this.videoParams.getBFrames());
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(i);
                Camera2Capture.this.openCamera(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                ListenerRegistry.getInstance().notifyAction(Camera2Capture.this.context.getString(StringResourceIds.camera_start_fail));
            }
        }

        @Override
        public boolean isSwitchSupported() {
            try {
                // Counts ids only; two or more reports support, and a failure reading the list
                // reports false.
                if (Camera2Capture.this.cameraManager.getCameraIdList().length >= 2) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean isFlashlightSupported() {
            Logger2.d(Camera2Capture.TAG, "isSupportFlashLight");
            // Reports support without reading the camera's flash characteristics.
            return true;
        }

        @Override
        public boolean isZoomSupported() {
            Logger2.d(Camera2Capture.TAG, "isSupportSetZoom getMaxZoom=" + getMaxZoom());
            // True only while started and when getMaxZoom() is above 10, that is a maximum digital
            // zoom above 1. A read failure (-1) gives false.
            return Camera2Capture.this.started && getMaxZoom() > 10.0f;
        }

        @Override
        public int focusAt(float x, float y) {
            // The tap coordinates are only logged; the call runs the same whole-frame cycle as
            // autoFocus and returns 0 either way.
            Logger2.d(Camera2Capture.TAG, "requestAreaFocus x,=" + x + ", y=" + y);
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null && !this.focusLocked) {
                autoFocus();
                return 0;
            }
            return 0;
        }

        @Override
        public void releaseFocus() {
            // Closes the session and the device, not only the focus state; preview returns only
            // after another openCamera, for example through restart.
            Camera2Capture.this.closeSession();
        }

        @Override
        public int autoFocus() {
            Logger2.d(Camera2Capture.TAG, "requestAutoFocus");
            // Does nothing while no session exists or while a previous focus cycle still holds
            // focusLocked.
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null && !this.focusLocked) {
                try {
                    // The AE lock is released for the focus cycle unless isStereoAudio() is set;
                    // setAutoExposure reapplies the lock once focus settles.
                    if (!Camera2Capture.this.videoParams.isStereoAudio()) {
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
                    }
                    // AF mode AUTO and AE on, with START triggers for AF and AE precapture; the
                    // triggers stay in the builder until onCaptureCompleted resets them.
                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1);
                    CaptureRequest request = Camera2Capture.this.requestBuilder.build();
                    // Set before sending so calls made while this cycle runs return at the guard
                    // above.
                    this.focusLocked = true;
                    // Release the focus lock after one second even if no focus result arrives
                    Camera2Capture.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Camera2Control.this.focusLocked = false;
                        }
                    }, 1000L);
                    // This repeating request carries the callback, so each frame's result is
                    // checked until the AF state settles and a request without a callback replaces
                    // it.
                    Camera2Capture.this.captureSession.setRepeatingRequest(request, new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request2, CaptureResult partialResult) {
                            super.onCaptureProgressed(session, request2, partialResult);
                            Logger2.d(Camera2Capture.TAG, "onCaptureProgressed");
                        }

                        @Override
                        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request2, long timestamp, long frameNumber) {
                            super.onCaptureStarted(session, request2, timestamp, frameNumber);
                            Logger2.d(Camera2Capture.TAG, "onCaptureStarted");
                        }

                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request2, TotalCaptureResult result) {
                            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            Logger2.d(Camera2Capture.TAG, "onCaptureCompleted afState=" + afState);
                            // 4/5: focused locked / not focused locked
                            if (afState != null && (4 == afState.intValue() || 5 == afState.intValue())) {
                                Camera2Control.this.focusLocked = false;
                                // Restores the mode chosen by the autofocus flag: continuous focus
                                // with an idle trigger, or AUTO focus with a CANCEL (2) trigger.
                                if (Camera2Capture.this.videoParams.isAudioEnabled()) {
                                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                                } else {
                                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
                                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                                }
                                Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
                                CaptureRequest nextRequest = Camera2Capture.this.requestBuilder.build();
                                try {
                                    // Replacing the repeating request with one that has no
                                    // callback stops this handler from running for the rest of the
                                    // cycle.
                                    Camera2Capture.this.captureSession.setRepeatingRequest(nextRequest, null, null);
                                    // Reapplies the AE lock for the current flag; with
                                    // isStereoAudio() false this sets CONTROL_AE_LOCK back to
                                    // true.
                                    Camera2Control.this.setAutoExposure(Camera2Capture.this.videoParams.isStereoAudio());
                                } catch (CameraAccessException e) {
                                    Logger2.e(Camera2Capture.TAG, "setRepeatingRequest failed, errMsg: " + e.getMessage());
                                }
                                Camera2Control.this.focusLocked = false;
                            }
                        }

                        @Override
                        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request2, CaptureFailure failure) {
                            super.onCaptureFailed(session, request2, failure);
                            Logger2.d(Camera2Capture.TAG, "onCaptureFailed");
                        }

                        @Override
                        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
                            super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                            Logger2.d(Camera2Capture.TAG, "onCaptureSequenceCompleted");
                        }

                        @Override
                        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                            super.onCaptureSequenceAborted(session, sequenceId);
                            Logger2.d(Camera2Capture.TAG, "onCaptureSequenceAborted");
                        }

                        @Override
                        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request2, Surface target, long frameNumber) {
                            super.onCaptureBufferLost(session, request2, target, frameNumber);
                            Logger2.d(Camera2Capture.TAG, "onCaptureBufferLost");
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.w(Camera2Capture.TAG, "Could not execute preview request.", e);
                    // A failed request leads to a delayed reopen; if setRepeatingRequest was the
                    // call that threw, focusLocked is cleared only by the one-second timer.
                    Camera2Capture.this.scheduleReopen();
                }
                return 0;
            }
            return 0;
        }

        /**
         * Stores the flag and applies CONTROL_AE_LOCK as its inverse, so true unlocks auto
         * exposure and false locks it; the flag is stored even without a session, so the next
         * autoFocus cycle uses it.
         */
        public void setAutoExposure(boolean lock) {
            Logger2.d(Camera2Capture.TAG, "requestAutoExposure enable=" + lock);
            Camera2Capture.this.videoParams.setStereoAudio(lock);
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                try {
                    Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.valueOf(!lock));
                    CaptureRequest request = Camera2Capture.this.requestBuilder.build();
                    Camera2Capture.this.captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.w(Camera2Capture.TAG, "Could not execute preview request.", e);
                }
            }
        }

        @Override
        public int setAutoFocus(boolean enable) {
            Logger2.d(Camera2Capture.TAG, "requestAutoFocus enable=" + enable);
            // The flag is stored first, so createSession and autoFocus choose the same focus mode
            // later even when no session exists yet.
            Camera2Capture.this.videoParams.setAudioEnabled(enable);
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                try {
                    // true gives continuous-picture focus with idle AF and precapture triggers;
                    // false gives AUTO focus with a CANCEL trigger.
                    if (enable) {
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
                    } else {
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
                    }
                    CaptureRequest request = Camera2Capture.this.requestBuilder.build();
                    Camera2Capture.this.captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.w(Camera2Capture.TAG, "Could not execute preview request.", e);
                }
                return 0;
            }
            return 0;
        }

        @Override
        public void setFlashlight(boolean enable) {
            Logger2.d(Camera2Capture.TAG, "requestSetFlashlight enable=" + enable);
            if (enable) {
                applyFlashTorch();
            } else {
                applyFlashOff();
            }
        }

        @Override
        public int setZoom(int zoom) {
            Logger2.d(Camera2Capture.TAG, "requestSetZoom value=" + zoom);
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                // A zoom of 0 resets the crop to the full sensor; 1, negative values and values
                // above the maximum get a null rect and leave both the request and zoomValue
                // unchanged. The return value is 0 in every case.
                float newZoom = zoom;
                try {
                    Rect zoomRect = computeZoomCrop(newZoom);
                    if (zoomRect != null) {
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                        Camera2Capture.this.captureSession.setRepeatingRequest(Camera2Capture.this.requestBuilder.build(), null, null);
                        Camera2Capture.this.zoomValue = zoom;
                    }
                } catch (Exception ex) {
                    Logger2.error(Camera2Capture.TAG, "Error updating preview: ", ex);
                }
            }
            return 0;
        }

        private Rect computeZoomCrop(float zoomValue) {
            float curZoom;
            try {
                CameraCharacteristics cameraCharacteristics = Camera2Capture.this.cameraManager.getCameraCharacteristics(Camera2Capture.this.cameraId);
                // Scaled by 10 so it matches getMaxZoom and the integer zoom steps callers pass.
                float zoomMax = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).floatValue() * 10.0f;
                Rect mCropRegion = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // Accepted range is above 1 up to zoomMax; 0 is the special full-frame case.
                if (zoomValue <= zoomMax && zoomValue > 1.0f) {
                    curZoom = zoomValue;
                } else if (zoomValue == 0.0f) {
                    return new Rect(0, 0, mCropRegion.width(), mCropRegion.height());
                } else {
                    return null;
                }
                // Example with a maximum digital zoom of 4.0 and a 4000x3000 active array: zoomMax
                // is 40, the smallest crop is 1000x750, so cropW=3000, cropH=2250 and Z=80. For
                // zoomValue 20, left=(3000/80)*20=740 and top=(2250/80)*20=560, giving
                // Rect(740,560,3260,2440); zoomValue 40 gives Rect(1480,1120,2520,1880).
                float minW = mCropRegion.width() / (zoomMax / 10.0f);
                float minH = mCropRegion.height() / (zoomMax / 10.0f);
                int cropW = mCropRegion.width() - ((int) minW);
                int cropH = mCropRegion.height() - ((int) minH);
                // Each step moves every edge inward by cropW/Z, so the full zoomMax steps remove
                // about cropW in total, half from each side, which keeps the crop centred.
                int Z = ((int) zoomMax) * 2;
                int left = (cropW / Z) * ((int) curZoom);
                int top = (cropH / Z) * ((int) curZoom);
                // Align crop offsets down to a multiple of 4
                int roundWidth = left - (left & 3);
                int roundHeight = top - (top & 3);
                return new Rect(roundWidth, roundHeight, mCropRegion.width() - roundWidth, mCropRegion.height() - roundHeight);
            } catch (Exception ex) {
                Logger2.d(Camera2Capture.TAG, "Error during camera init");
                return null;
            }
        }

        @Override
        public int getMaxZoom2() {
            Logger2.d(Camera2Capture.TAG, "requestMaxZoom getMaxZoom()=" + getMaxZoom());
            // One less than getMaxZoom, e.g. 39 for a maximum digital zoom of 4.0; a read failure
            // gives -2.
            return ((int) getMaxZoom()) - 1;
        }

        @Override
        public int getZoom() {
            // Returns 0 without a session, otherwise the last accepted zoom value.
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                Logger2.d(Camera2Capture.TAG, "requestCurrentZoom mZoomValue=" + Camera2Capture.this.zoomValue);
                return Camera2Capture.this.zoomValue;
            }
            return 0;
        }

        /**
         * Ten times SCALER_AVAILABLE_MAX_DIGITAL_ZOOM of the current camera, e.g. 40 for 4.0, or
         * -1 when the characteristics cannot be read.
         */
        public float getMaxZoom() {
            float zoomMax;
            try {
                CameraCharacteristics cameraCharacteristics = Camera2Capture.this.cameraManager.getCameraCharacteristics(Camera2Capture.this.cameraId);
                zoomMax = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).floatValue();
            } catch (Exception ex) {
                Logger2.e(Camera2Capture.TAG, "Error during camera init");
                return -1.0f;
            }
            return 10.0f * zoomMax;
        }

        @Override
        public void switchCamera() {
            try {
                // Cycles ids: from "1" to the port camera when the port is neither -1 nor 9000,
                // else to "0"; from "0" to "1"; from any other id back to "0".
                if (Camera2Capture.this.cameraId.equals("1")) {
                    if (Camera2Capture.this.sourceRecord.getPort() != -1 && Camera2Capture.this.sourceRecord.getPort() != 9000) {
                        Camera2Capture.this.openCamera("" + Camera2Capture.this.sourceRecord.getPort());
                    } else {
                        Camera2Capture.this.openCamera("0");
                    }
                } else if (Camera2Capture.this.cameraId.equals("0")) {
                    Camera2Capture.this.openCamera("1");
                } else {
                    Camera2Capture.this.openCamera("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // openCamera already stored the failed id in cameraId, so this matches when the
                // port camera failed; the port is then cleared to -1 so it is not chosen again and
                // "0" is tried once. Every other failure is reported with camera_start_fail.
                if (Camera2Capture.this.sourceRecord.getPort() != -1 && Camera2Capture.this.sourceRecord.getPort() != 9000 && Camera2Capture.this.cameraId.equals("" + Camera2Capture.this.sourceRecord.getPort())) {
                    Camera2Capture.this.sourceRecord.setPort(-1);
                    try {
                        Camera2Capture.this.openCamera("0");
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                ListenerRegistry.getInstance().notifyAction(Camera2Capture.this.context.getString(StringResourceIds.camera_start_fail));
            }
        }

        @Override
        public void toggleFlashlight() {
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                Logger2.d(Camera2Capture.TAG, "requestFlashLightChange");
                // Reads the mode last written into the builder; torch (2) switches off, any other
                // mode switches torch on.
                Integer FLASH_MODE = Camera2Capture.this.requestBuilder.get(CaptureRequest.FLASH_MODE);
                if (FLASH_MODE.intValue() == 2) {
                    applyFlashOff();
                } else {
                    applyFlashTorch();
                }
            }
        }

        private void applyFlashTorch() {
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                // Torch mode stays in the shared builder, so every later request built from it
                // keeps the torch on until applyFlashOff.
                Camera2Capture.this.requestBuilder.set(CaptureRequest.FLASH_MODE, 2);
                CaptureRequest request = Camera2Capture.this.requestBuilder.build();
                try {
                    Camera2Capture.this.captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void applyFlashOff() {
            if (Camera2Capture.this.requestBuilder != null && Camera2Capture.this.captureSession != null) {
                // Mode 0 turns the flash off for this and later requests built from the builder.
                Camera2Capture.this.requestBuilder.set(CaptureRequest.FLASH_MODE, 0);
                CaptureRequest request = Camera2Capture.this.requestBuilder.build();
                try {
                    Camera2Capture.this.captureSession.setRepeatingRequest(request, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Triggers a restart through handleMessage after two seconds
    private void scheduleReopen() {
        // Removing a pending 2050 first folds repeated errors into one reopen two seconds after
        // the last one.
        this.handler.removeMessages(2050);
        this.handler.sendEmptyMessageDelayed(2050, 2000L);
    }

    @Override
    public int getCaptureHandle() {
        return this.captureHandle;
    }

    static {
        TAG = "cd.h";
    }

    public Camera2Capture(Context context, SourceRecord record, AVSession avSession, EncoderConfig videoPars) {
        super(context, record, avSession);
        this.captureHandle = -1;
        this.cameraManager = null;
        this.handler = null;
        // Default id before any open; startCapture and the control methods replace it.
        this.cameraId = "0";
        this.sensorOrientation = 0;
        this.firstFrameFlag = true;
        this.frameBuffer = null;
        this.yuvBuffer = null;
        this.frameSize = 0;
        this.chromaSize = 0;
        this.frameBytes = 0;
        this.flashState = FilterType.NONE;
        this.zoomValue = 0;
        this.videoParams = videoPars;
        // Delayed work (reopen, autofocus after configuration, focus-lock timeout) all goes
        // through this shared work handler.
        this.handler = LiveManager.getWorkHandler();
        // With isFlagF() no raw capture object is created, so captureHandle stays -1, and
        // refFrames is set to 0; otherwise a uniquely named raw-video capture is created in the
        // session.
        if (LiveManager.isFlagF()) {
            this.videoParams.setRefFrames(0);
        } else {
            this.captureHandle = this.session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Camera"), MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue());
        }
        this.cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Picks the narrowest range containing fps and, separately, the narrowest containing fps-1;
     * the second wins when it is strictly narrower and the first is not a fixed range. With fps 30
     * and ranges [10,30],[25,29] the picks are [10,30] (width 20) and [25,29] (width 4), so
     * [25,29] is returned; with [15,30],[30,30] the fixed [30,30] wins. Ties keep the earlier
     * entry, no containing range returns the last listed one, and null returns null.
     */
    private Range<Integer> chooseFpsRange(Range<Integer>[] ranges, int fps) {
        if (ranges == null) {
            return null;
        }
        int bestMatch = -1;
        int bestAWBMatch = -1;
        for (int i = 0; i < ranges.length; i++) {
            if (ranges[i].getLower().intValue() <= fps && ranges[i].getUpper().intValue() >= fps && (bestMatch == -1 || ranges[i].getUpper().intValue() - ranges[i].getLower().intValue() < ranges[bestMatch].getUpper().intValue() - ranges[bestMatch].getLower().intValue())) {
                bestMatch = i;
            }
            if (ranges[i].getLower().intValue() <= fps - 1 && ranges[i].getUpper().intValue() >= fps - 1 && (bestAWBMatch == -1 || ranges[i].getUpper().intValue() - ranges[i].getLower().intValue() < ranges[bestAWBMatch].getUpper().intValue() - ranges[bestAWBMatch].getLower().intValue())) {
                bestAWBMatch = i;
            }
        }
        if (bestMatch != -1) {
            int num = ranges[bestMatch].getUpper().intValue() - ranges[bestMatch].getLower().intValue();
            if (num != 0 && bestAWBMatch != -1 && num > ranges[bestAWBMatch].getUpper().intValue() - ranges[bestAWBMatch].getLower().intValue()) {
                bestMatch = bestAWBMatch;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.d(TAG, "BestFpsRange = " + ranges[bestMatch].toString());
            }
            return ranges[bestMatch];
        }
        return ranges[ranges.length - 1];
    }

    /**
     * Matches the requested size against the camera's output sizes. If the first listed size
     * already fits within the request it is returned without sorting; otherwise the list is sorted
     * widest first (Arrays.asList writes through, so the caller's array is reordered too), and an
     * exact match returns the request itself.
     */
    private static Point chooseBestPreviewSize(Size[] outputSizes, int width, int height, boolean needSmaller) {
        Point resultSize = new Point(width, height);
        // Matching uses landscape order, so a 720x1280 request is matched as 1280x720.
        if (width < height) {
            resultSize.set(height, width);
            width = resultSize.x;
            height = resultSize.y;
        }
        List<Size> sizes = Arrays.asList(outputSizes);
        if (sizes != null && sizes.size() > 0) {
            int i = 0;
            int bestMatchIndex = 0;
            if (LiveManager.isDebugEnabled()) {
                for (Size size : sizes) {
                    Logger2.d(TAG, "Size width : " + size.getWidth() + "  height : " + size.getHeight());
                }
            }
            if (sizes.get(0).getWidth() <= width && sizes.get(0).getHeight() <= height) {
                resultSize.x = sizes.get(0).getWidth();
                resultSize.y = sizes.get(0).getHeight();
                if (LiveManager.isDebugEnabled()) {
                    Logger2.d(TAG, "BestPreviewSize width : " + resultSize.x + "  height : " + resultSize.y);
                }
                return resultSize;
            }
            // Sort by width, largest first
            Collections.sort(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return rhs.getWidth() - lhs.getWidth();
                }
            });
            // Example for 1280x720 with 1920x1080, 1440x1080, 1280x960 and 640x480: 1280x960 is
            // the first entry no wider than 1280 after a wider one, so bestMatchIndex is 2 and
            // 1280x960 is returned; needSmaller would pick the entry before it, 1440x1080.
            if (sizes.get(0).getWidth() >= width) {
                while (true) {
                    if (i >= sizes.size()) {
                        break;
                    } else if (sizes.get(i).getWidth() == width && sizes.get(i).getHeight() == height) {
                        break;
                    } else {
                        if (i > 0 && sizes.get(i).getWidth() <= width && sizes.get(i - 1).getWidth() > width) {
                            // A square size at the boundary is passed over for the next entry,
                            // when one exists.
                            bestMatchIndex = (sizes.get(i).getWidth() != sizes.get(i).getHeight() || i >= sizes.size() - 1) ? i : i + 1;
                        }
                        i++;
                    }
                }
                if (i < sizes.size()) {
                    resultSize.x = width;
                    resultSize.y = height;
                } else if (bestMatchIndex > 0) {
                    if (needSmaller) {
                        resultSize.x = sizes.get(bestMatchIndex - 1).getWidth();
                        resultSize.y = sizes.get(bestMatchIndex - 1).getHeight();
                    } else {
                        resultSize.x = sizes.get(bestMatchIndex).getWidth();
                        resultSize.y = sizes.get(bestMatchIndex).getHeight();
                    }
                } else {
                    // No boundary was found, so bestMatchIndex stayed 0 and the last, narrowest
                    // size is used.
                    resultSize.x = sizes.get(sizes.size() - 1).getWidth();
                    resultSize.y = sizes.get(sizes.size() - 1).getHeight();
                }
            } else {
                // Even the widest size is narrower than the request, so the widest is used.
                resultSize.x = sizes.get(0).getWidth();
                resultSize.y = sizes.get(0).getHeight();
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.d(TAG, "BestPreviewSize width : " + resultSize.x + "  height : " + resultSize.y);
            }
        }
        return resultSize;
    }

    /**
     * For 1280x720: frameSize is 921600 luma bytes, chromaSize 230400 per chroma plane, and
     * frameBytes 1382400 for the whole NV21 frame that FrameListener writes and sends.
     */
    private void allocateBuffers() {
        this.frameSize = this.previewWidth * this.previewHeight;
        this.chromaSize = (this.previewWidth * this.previewHeight) / 4;
        this.frameBytes = (this.previewWidth * this.previewHeight * 3) / 2;
        this.yuvBuffer = new byte[this.frameSize * 3 / 2];
    }

    @SuppressLint({"MissingPermission"})
    private void openCamera(String id) throws CameraAccessException {
        closeSession();
        this.zoomValue = 0;
        this.cameraId = id;
        Logger2.d(TAG, "openCamera index=" + id);
        this.cameraManager.openCamera(id, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                Camera2Capture.this.cameraDevice = camera;
                Camera2Capture.this.createSession(camera);
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                // Only logged; the device is not closed here.
                Logger2.d(Camera2Capture.TAG, "onDisconnected");
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                Logger2.d(Camera2Capture.TAG, "onError error=" + error);
                Camera2Capture.this.scheduleReopen();
            }
        }, null);
    }

    /**
     * Runs until started is cleared, asking frameRenderer for one frame per period. The period is
     * 1000 / getFrameRateMin() in whole milliseconds, e.g. 33 ms for 30 fps; time spent in
     * requestFrame is subtracted, and no sleep happens when it took a full period or more.
     */
    private void startFrameTimer() {
        // Each startCapture on the isFlagF path starts a new thread of this kind.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long fps = 1000 / Camera2Capture.this.videoParams.getFrameRateMin();
                while (Camera2Capture.this.started) {
                    long time = System.currentTimeMillis();
                    if (Camera2Capture.this.frameRenderer != null) {
                        Camera2Capture.this.frameRenderer.requestFrame();
                    }
                    long duration = fps - (System.currentTimeMillis() - time);
                    if (duration > 0) {
                        try {
                            Thread.sleep(duration);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Converts each YUV_420_888 image from the reader into NV21 in frameBuffer and sends it
     * through session with captureHandle. The chroma scratch arrays are sized from the first
     * frame, and a later frame whose U plane holds a different number of bytes is skipped, not
     * resized for.
     */
    private class FrameListener implements ImageReader.OnImageAvailableListener {
        private ReentrantLock bufferLock;
        private byte[] uPlaneBytes;
        private byte[] vPlaneBytes;

        private FrameListener() {
            this.bufferLock = new ReentrantLock();
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            // Images arriving after stopCapture are not acquired.
            if (Camera2Capture.this.started) {
                Image image = reader.acquireNextImage();
                try {
                    // Only YUV_420_888 (35) frames are converted; other formats, and frames that
                    // arrive while paused, are closed without being sent.
                    if (!Camera2Capture.this.paused && image.getFormat() == 35) {
                        Image.Plane[] planes = image.getPlanes();
                        // Guards the scratch arrays and frameBuffer against overlapping calls to
                        // this listener.
                        this.bufferLock.lock();
                        try {
                            if (this.uPlaneBytes == null) {
                                this.uPlaneBytes = new byte[planes[1].getBuffer().limit() - planes[1].getBuffer().position()];
                                this.vPlaneBytes = new byte[planes[2].getBuffer().limit() - planes[2].getBuffer().position()];
                            }
                            if (image.getPlanes()[1].getBuffer().remaining() == this.uPlaneBytes.length) {
                                if (Camera2Capture.this.frameBuffer == null) {
                                    if (LiveManager.isDebugEnabled()) {
                                        Logger2.d(Camera2Capture.TAG, "onPreviewFrame mDataByteBuffer == null");
                                    }
                                    // Capacity is frameBytes, 1.5 bytes per preview pixel, with
                                    // the isV66Family floor applied.
                                    int capacity = Camera2Capture.this.frameBytes;
                                    if (LiveManager.isV66Family() && capacity < 4147200) {
                                        capacity = 4147200;
                                    }
                                    Camera2Capture.this.frameBuffer = ByteBuffer.allocateDirect(capacity);
                                }
                                // The image's own size drives the copy; it matches previewWidth
                                // and previewHeight because the reader was created with that size.
                                int width = image.getWidth();
                                int height = image.getHeight();
                                ByteBuffer yBuffer = planes[0].getBuffer();
                                int yRowStride = planes[0].getRowStride();
                                ((Buffer) Camera2Capture.this.frameBuffer).position(0);
                                // Copy the Y plane row by row, skipping any padding after each row
                                for (int row = 0; row < height; row++) {
                                    ((Buffer) yBuffer).limit(row * yRowStride + width);
                                    ((Buffer) yBuffer).position(row * yRowStride);
                                    // The limit is raised before the position moves because, when
                                    // the stride is wider than the image, position(row *
                                    // yRowStride) would lie beyond the previous row's limit; put
                                    // then copies exactly width bytes per row.
                                    Camera2Capture.this.frameBuffer.put(yBuffer);
                                }
                                // Chroma samples are read using the plane's row and pixel strides.
                                planes[1].getBuffer().get(this.uPlaneBytes);
                                planes[2].getBuffer().get(this.vPlaneBytes);
                                // V is indexed with U's row and pixel strides. With a pixel stride
                                // of 2 and a row stride of 640, chroma row 3, column 5 reads index
                                // 3*640+5*2=1930 in both arrays.
                                int uvRowStride = planes[1].getRowStride();
                                int uvPixelStride = planes[1].getPixelStride();
                                // Interleave V and U samples after the Y plane (NV21 layout)
                                for (int row = 0; row < height / 2; row++) {
                                    // Each chroma position adds two bytes, so for even sizes the
                                    // loop writes width*height/2 bytes after the luma plane, e.g.
                                    // 153600 for 640x480, for 460800 in all, equal to frameBytes.
                                    for (int col = 0; col < width / 2; col++) {
                                        int index = row * uvRowStride + col * uvPixelStride;
                                        Camera2Capture.this.frameBuffer.put(this.vPlaneBytes[index]);
                                        Camera2Capture.this.frameBuffer.put(this.uPlaneBytes[index]);
                                    }
                                }
                                ((Buffer) Camera2Capture.this.frameBuffer).position(0);
                                // Position is rewound so the receiver reads from the start;
                                // frameBytes is passed as the frame length.
                                Camera2Capture.this.session.VideoCaptureSendRawVideo(Camera2Capture.this.captureHandle, Camera2Capture.this.frameBuffer, Camera2Capture.this.frameBytes);
                            }
                        } finally {
                            this.bufferLock.unlock();
                        }
                    }
                } finally {
                    // Closing in finally returns the image to the reader even when the frame is
                    // skipped or conversion throws; the reader allows only 2 acquired images, so
                    // unclosed ones would make acquireNextImage fail.
                    image.close();
                }
            }
        }
    }

    /**
     * Builds a session with a single output: a Surface wrapping surfaceTexture on the isFlagF
     * path, created once and kept until release, or else the ImageReader's surface. onConfigured
     * builds a preview-template request (createCaptureRequest(1)) aimed at it, applies FPS range,
     * focus, white balance, exposure and compensation, and starts it repeating.
     */
    private void createSession(CameraDevice session) {
        try {
            final List<Surface> list = new ArrayList<>();
            Surface surface;
            if (LiveManager.isFlagF()) {
                if (this.previewSurface == null) {
                    this.previewSurface = new Surface(this.surfaceTexture);
                }
                surface = this.previewSurface;
            } else {
                surface = this.imageReader.getSurface();
            }
            if (surface != null) {
                list.add(surface);
            }
            session.createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session2) {
                    Camera2Capture.this.captureSession = session2;
                    try {
                        // Each configuration starts from a new builder, so flash, zoom crop and AE
                        // lock from Camera2Control are not carried into a new session.
                        Camera2Capture.this.requestBuilder = Camera2Capture.this.cameraDevice.createCaptureRequest(1);
                        for (Surface surface2 : list) {
                            if (surface2 != null) {
                                Camera2Capture.this.requestBuilder.addTarget(surface2);
                            }
                        }
                        CameraCharacteristics cameraCharacteristics = Camera2Capture.this.cameraManager.getCameraCharacteristics(Camera2Capture.this.cameraId);
                        Range<Integer>[] rangeArr = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                        Logger2.d(Camera2Capture.TAG, "SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(rangeArr));
                        // The target rate is getFrameRateMin(); a null range leaves the
                        // framework's default FPS range in place.
                        Range<Integer> bestFps = Camera2Capture.this.chooseFpsRange(rangeArr, Camera2Capture.this.videoParams.getFrameRateMin());
                        if (bestFps != null) {
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestFps);
                        }
                        // The autofocus flag selects continuous-picture focus; otherwise AUTO focus
                        // is used and one AF and precapture START trigger is sent once.
                        if (Camera2Capture.this.videoParams.isAudioEnabled()) {
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
                        } else {
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                            Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
                        }
                        // On isMlsFamily a message 2052 is posted two seconds later, and
                        // handleMessage answers it with one autoFocus cycle while started.
                        if (LiveManager.isMlsFamily()) {
                            Camera2Capture.this.handler.removeMessages(2052);
                            Camera2Capture.this.handler.sendEmptyMessageDelayed(2052, 2000L);
                        }
                        // getColorSpace() supplies the exposure compensation index, kept in
                        // exposureCompensation as well.
                        Camera2Capture.this.exposureCompensation = Camera2Capture.this.videoParams.getColorSpace();
                        Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, Integer.valueOf(Camera2Capture.this.videoParams.getColorSpace()));
                        Camera2Capture.this.sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                        Camera2Capture.this.firstFrameFlag = true;
                        Logger2.d(Camera2Capture.TAG, "mSensorOrientation = " + Camera2Capture.this.sensorOrientation);
                        CaptureRequest captureRequest = Camera2Capture.this.requestBuilder.build();
                        if (captureRequest != null) {
                            Camera2Capture.this.captureSession.setRepeatingRequest(captureRequest, new CameraCaptureSession.CaptureCallback() {
                                private long lastTimeMs = 0;
                                private int frameCount = 0;

                                @Override
                                public void onCaptureStarted(CameraCaptureSession session3, CaptureRequest request, long timestamp, long frameNumber) {
                                    super.onCaptureStarted(session3, request, timestamp, frameNumber);
                                    if (Camera2Capture.this.firstFrameFlag) {
                                        Camera2Capture.this.firstFrameFlag = false;
                                        Camera2Capture.this.sourceRecord.setSubAngleTextureCoords(null);
                                    }
                                    if (LiveManager.isDebugEnabled()) {
                                        if (this.frameCount == 0) {
                                            this.lastTimeMs = System.currentTimeMillis();
                                        }
                                        this.frameCount++;
                                        // Log the measured frame rate every 50 frames
                                        if (this.frameCount % 50 == 0) {
                                            // Frames per elapsed millisecond scaled by 10 and
                                            // rounded: 50 frames in 2000 ms gives
                                            // 500000/2000+5=255, logged as 25.
                                            int mFps = (int) (500000 / (System.currentTimeMillis() - this.lastTimeMs) + 5);
                                            Logger2.d(Camera2Capture.TAG, "mFps : " + (mFps / 10));
                                            this.lastTimeMs = System.currentTimeMillis();
                                        }
                                    }
                                }

                                @Override
                                public void onCaptureProgressed(CameraCaptureSession session3, CaptureRequest request, CaptureResult partialResult) {
                                    super.onCaptureProgressed(session3, request, partialResult);
                                }

                                @Override
                                public void onCaptureCompleted(CameraCaptureSession session3, CaptureRequest request, TotalCaptureResult result) {
                                    super.onCaptureCompleted(session3, request, result);
                                }

                                @Override
                                public void onCaptureFailed(CameraCaptureSession session3, CaptureRequest request, CaptureFailure failure) {
                                    super.onCaptureFailed(session3, request, failure);
                                    Logger2.d(Camera2Capture.TAG, "onCaptureFailed");
                                }

                                @Override
                                public void onCaptureSequenceCompleted(CameraCaptureSession session3, int sequenceId, long frameNumber) {
                                    super.onCaptureSequenceCompleted(session3, sequenceId, frameNumber);
                                    Logger2.d(Camera2Capture.TAG, "onCaptureSequenceCompleted");
                                }

                                @Override
                                public void onCaptureSequenceAborted(CameraCaptureSession session3, int sequenceId) {
                                    super.onCaptureSequenceAborted(session3, sequenceId);
                                    Logger2.d(Camera2Capture.TAG, "onCaptureSequenceAborted");
                                }

                                @Override
                                public void onCaptureBufferLost(CameraCaptureSession session3, CaptureRequest request, Surface target, long frameNumber) {
                                    super.onCaptureBufferLost(session3, request, target, frameNumber);
                                    Logger2.d(Camera2Capture.TAG, "onCaptureBufferLost");
                                }
                            }, null);
                            // The triggers are set back to idle right after the single capture, so
                            // requests later rebuilt from this builder do not restart focus on
                            // every frame.
                            if (!Camera2Capture.this.videoParams.isAudioEnabled()) {
                                Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                                Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1);
                                Camera2Capture.this.captureSession.capture(Camera2Capture.this.requestBuilder.build(), null, null);
                                Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                                Camera2Capture.this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
                            }
                            Logger2.d(Camera2Capture.TAG, "Camera configured");
                            return;
                        }
                        Log.e(Camera2Capture.TAG, "Error, captureRequest is null");
                    } catch (Exception e) {
                        Log.e(Camera2Capture.TAG, "Error", e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session2) {
                    // Closes the failed session and the device and fetches cameraManager again; no
                    // reopen is scheduled, so preview stays off until a camera is opened again.
                    session2.close();
                    Logger2.e(Camera2Capture.TAG, "Configuration failed");
                    Camera2Capture.this.closeSession();
                    Camera2Capture.this.cameraManager = (CameraManager) Camera2Capture.this.context.getSystemService(Context.CAMERA_SERVICE);
                }
            }, null);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * The session is closed before the device, and both fields are nulled so the Camera2Control
     * guards treat the camera as gone; with both already null it does nothing. The ImageReader and
     * textures are left alone.
     */
    private void closeSession() {
        try {
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public InputType getDevice() {
        return this.sourceRecord.getVideoSource();
    }

    @Override
    public int getCameraId() {
        // Returns -1 regardless of the opened camera, whose id is kept as a string in cameraId.
        return -1;
    }

    @Override
    public void register() {
        DeviceEventBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        // Detaches the texture's frame listener before leaving the event bus.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
        }
        DeviceEventBus.getInstance().unregister(this);
    }

    @Override
    public void restart() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, "restart");
        }
        // When not started this is a full startCapture; when started only the device and session
        // are reopened for cameraId, keeping surfaces and the capture handle.
        if (!this.started) {
            startCapture();
        } else {
            try {
                openCamera(this.cameraId);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2050:
                // Reopen requests that arrive after stopCapture are dropped.
                if (this.started) {
                    restart();
                    return;
                }
                return;
            case 2052:
                if (LiveManager.isDebugEnabled()) {
                    Logger2.d(TAG, "onPreviewFrame requestAutoFocus isStartCapture=" + this.started);
                }
                if (this.started) {
                    getCameraControl().autoFocus();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onMessageHandled(Message msg) {
    }

    @Override
    public void setVideoDelayMs(int timeMs) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, "setDelayTimeMs : " + timeMs);
        }
        // Clamped to 0..1500 ms before passing on: 2000 becomes 1500 and -5 becomes 0.
        if (timeMs > 1500) {
            timeMs = 1500;
        }
        if (timeMs < 0) {
            timeMs = 0;
        }
        super.setVideoDelayMs(timeMs);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, "startCapture");
        }
        // A repeated call while started only clears paused, so FrameListener resumes sending.
        if (this.started) {
            this.paused = false;
            return;
        }
        // Preview setup runs only while surfaceTexture is null; on the isFlagF path it happens
        // once, while on the ImageReader path surfaceTexture stays null and size, codec and reader
        // are redone on every start.
        if (this.surfaceTexture == null) {
            int width = this.videoParams.getDisplayWidth();
            int height = this.videoParams.getDisplayHeight();
            try {
                // Sizes are read for the same camera index that is opened below.
                int sizeIndex = this.videoParams.getBFrames();
                if (this.sourceRecord.getPort() != -1 && this.sourceRecord.getPort() != 9000) {
                    sizeIndex = this.sourceRecord.getPort();
                }
                // isMlsFamily always uses camera 3, here for sizing and below for opening.
                if (LiveManager.isMlsFamily()) {
                    sizeIndex = 3;
                }
                CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics("" + sizeIndex);
                StreamConfigurationMap streamConfigs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = streamConfigs.getOutputSizes(SurfaceTexture.class);
                // The camera's SurfaceTexture output sizes are matched against the display size;
                // if reading them throws, width and height keep the display size.
                Point bestSize = chooseBestPreviewSize(sizes, this.videoParams.getDisplayWidth(), this.videoParams.getDisplayHeight(), false);
                // Stretching is requested only when neither side of the chosen size equals the
                // display size; matching one side is enough to skip it.
                if (!(bestSize.x == this.videoParams.getDisplayWidth() || bestSize.y == this.videoParams.getDisplayHeight())) {
                    LiveManager.getInstance(LiveManager.getAppContext()).setStretching(getOutputPath(), this.sourceRecord.getAspectRatioType());
                }
                width = bestSize.x;
                height = bestSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LiveManager.isFlagF()) {
                // Main mix sources render through the shared RenderManager, others get a
                // sub-surface from SurfaceManager; both size the texture buffers to the chosen
                // camera size while the source record gets the display size, on the first path
                // only under the family checks.
                if (this.sourceRecord.isMainMixSource()) {
                    this.previewSession = RenderManager.getInstance(this.context, this.videoParams);
                    if (!LiveManager.isGrandvNewFamily() || LiveManager.isV88pro() || LiveManager.isV88proAbroad()) {
                        this.sourceRecord.setWidth(this.videoParams.getDisplayWidth());
                        this.sourceRecord.setHeight(this.videoParams.getDisplayHeight());
                    }
                    this.frameRenderer = this.previewSession.createSubRenderer(getDeviceInfo());
                    if (TextureUtil.isHuaweiDevice()) {
                        this.surfaceTexture = TextureUtil.getSurfaceTexture(this.frameRenderer.getTextureId());
                        // A null texture from this lookup ends startCapture before started is set,
                        // so no camera is opened.
                        if (this.surfaceTexture == null) {
                            return;
                        }
                    } else {
                        this.surfaceTexture = TextureUtil.getOrCreateSurfaceTexture(this.frameRenderer.getTextureId());
                    }
                    this.surfaceTexture.setDefaultBufferSize(width, height);
                } else {
                    this.previewRenderer = SurfaceManager.getInstance(this.context, this.videoParams);
                    this.sourceRecord.setWidth(this.videoParams.getDisplayWidth());
                    this.sourceRecord.setHeight(this.videoParams.getDisplayHeight());
                    this.frameRenderer = this.previewRenderer.getOrAddSubSurface(getDeviceInfo());
                    if (TextureUtil.isHuaweiDevice()) {
                        this.surfaceTexture = TextureHelper.getSurfaceTexture(this.frameRenderer.getTextureId());
                        if (this.surfaceTexture == null) {
                            return;
                        }
                    } else {
                        this.surfaceTexture = TextureHelper.getOrCreateSurfaceTexture(this.frameRenderer.getTextureId());
                    }
                    this.surfaceTexture.setDefaultBufferSize(width, height);
                }
            } else {
                this.previewWidth = width;
                this.previewHeight = height;
                // The codec gets the chosen preview size and NV21 input, matching what
                // FrameListener produces; the reader holds at most 2 images in format 35.
                this.session.VideoCaptureSetCodec(this.captureHandle, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper.getFps(), this.previewWidth, this.previewHeight, VideoType.kNV21.swigValue());
                this.imageReader = ImageReader.newInstance(width, height, 35, 2);
                this.imageReader.setOnImageAvailableListener(new FrameListener(), null);
            }
        }
        // Zeroed so no stale size is used; allocateBuffers recomputes it after a successful open
        // when a capture handle exists.
        this.frameBytes = 0;
        // Set before the open; a failed open clears it again so a later startCapture retries.
        this.started = true;
        try {
            // Same camera choice as the sizing step above, so the opened camera matches the sizes
            // read there.
            int index = this.videoParams.getBFrames();
            if (this.sourceRecord.getPort() != -1 && this.sourceRecord.getPort() != 9000) {
                index = this.sourceRecord.getPort();
            }
            if (LiveManager.isMlsFamily()) {
                index = 3;
            }
            openCamera("" + index);
        } catch (Exception e2) {
            e2.printStackTrace();
            this.started = false;
            // The reader is closed so the next start creates a fresh one.
            if (this.imageReader != null) {
                this.imageReader.close();
                this.imageReader = null;
            }
            ListenerRegistry.getInstance().notifyAction(this.context.getString(StringResourceIds.camera_start_fail));
            return;
        }
        // openCamera returns once the open is requested; device and session arrive later through
        // callbacks.
        if (this.captureHandle != -1) {
            this.session.VideoCaptureStart(this.captureHandle);
            allocateBuffers();
        }
        // The texture path has no reader callback, so frames are pulled by the timer thread;
        // isV66Family also installs a default CameraSettings filter for this source tag.
        if (LiveManager.isFlagF()) {
            startFrameTimer();
            if (LiveManager.isV66Family()) {
                LiveManager.getInstance(this.context).setSourceFilter(this.sourceRecord.getTag(), new CameraSettings());
            }
        }
    }

    public String getOutputPath() {
        // The source tag is also the key passed when requesting stretching in startCapture.
        return this.sourceRecord.getTag();
    }

    @Override
    public void release() {
        // Stops capture, then frees the encoder surface and the preview Surface, and finally
        // deletes the capture object, leaving captureHandle at -1.
        super.release();
        stopCapture();
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, "release");
        }
        if (this.encoderHolder != null) {
            this.encoderHolder.release();
            this.encoderHolder = null;
        }
        if (this.previewSurface != null) {
            this.previewSurface.release();
            this.previewSurface = null;
        }
        if (this.captureHandle != -1) {
            this.session.VideoCaptuerDelete(this.captureHandle);
            this.captureHandle = -1;
        }
    }

    @Override
    public void stopCapture() {
        if (!this.started) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, "stopCapture");
        }
        // Clearing started first ends the frame timer loop and makes FrameListener ignore images
        // before the session and reader are closed.
        this.started = false;
        if (this.captureHandle != -1) {
            this.session.VideoCaptureStop(this.captureHandle);
        }
        // Unlike release, surfaceTexture and previewSurface are kept, so a later startCapture on
        // the isFlagF path reuses them.
        closeSession();
        if (this.imageReader != null) {
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return null;
    }

    public CameraCapturer2.CameraControl getCameraControl() {
        // Created once and cached, so focusLocked and its timer survive camera switches.
        if (this.cameraControl == null) {
            this.cameraControl = new Camera2Control();
        }
        return this.cameraControl;
    }
}
