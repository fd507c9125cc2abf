/*
 * Opens one Android camera at a time, picks and applies a preview size, sets focus and frame rate
 * per device family, starts the preview and hands the camera reusable frame buffers. All state is
 * static and shared: the open camera, its id, the stored config, the chosen preview size and the
 * scan mode. A call to openCameraAndStartPreview replaces whatever was open before.
 * findBestPreviewSize and isHdmiSplitMode decide the size, and the listener is told when that size
 * differs from the request or when opening fails. releaseCamera tears everything down and resets
 * the mode.
 */
package app.stream2;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.stream.EncoderConfig;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraHelper2 {
    private static final String TAG = "md.b";
    private static Camera camera;
    private static CameraListener listener;
    private static EncoderConfig config;
    private static int cameraId;
    /**
     * Stay -1 until a camera has been opened and a preview size chosen, so getPreviewSize reports
     * (-1, -1) before that.
     */
    private static int previewWidth = -1;
    private static int previewHeight = -1;
    private static int frameRate = 25;
    /**
     * Scan mode is "P" by default. It becomes "I" when the 1920x540 split size is applied, and
     * releaseCamera puts it back to "P"; isInterlacedMode reads it.
     */
    private static String mode = "P";
    private static String cachedState = null;

    /**
     * Receives size-change and start-failure notices from openCameraAndStartPreview; only one
     * listener is held, replaced by each setListener call.
     */
    public interface CameraListener {
        void onCameraError(String message);
        void onPreviewSizeChanged(int w, int h);
    }

    /**
     * Returns false only when Build.MODEL exactly matches an entry of the set;
     * openCameraAndStartPreview then skips the recording hint.
     */
    public static boolean isDeviceAllowed() {
        Set<String> devices = new HashSet<>();
        devices.add("MX4 Pro");
        String model = Build.MODEL;
        return !devices.contains(model);
    }

    /**
     * Picks a supported preview size for a request of w by h, treating the larger side as the
     * width. With the list sorted widest first, an exact match wins. Otherwise it takes the first
     * size at or below w that follows a wider one, and reverse steps back to that wider neighbour.
     * Example: sizes 1920x1080, 1280x720, 640x480 and a request of 1000x600 put the boundary at
     * index 2, giving 640x480, or 1280x720 when reverse is true. With no supported list, the
     * swapped request is returned as is.
     */
    private static Point findBestPreviewSize(final Camera.Parameters parameters, int w, int h, boolean reverse) {
        Point p = new Point(w, h);
        // Portrait requests are swapped so w is always the longer side, matching the landscape
        // widths being compared below.
        if (w < h) {
            p.set(h, w);
            w = p.x;
            h = p.y;
        }

        List<Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.size() <= 0) {
            return p;
        }
        if (LiveManager.isDebugEnabled()) {
            for (Size size : sizes) {
                Logger2.info(TAG, "Size width : " + size.width + "  height : " + size.height);
            }
        }

        // largest width first; the sort is stable, so of equal widths the first listed stays first
        Collections.sort(sizes, new Comparator<Size>() {
            public int compare(Size s1, Size s2) {
                return s2.width - s1.width;
            }
        });

        // If the widest listed size already fits inside the request, it is used as is.
        Size bestSize = sizes.get(0);

        if (bestSize.width <= w && bestSize.height <= h) {
            p.x = bestSize.width;
            p.y = bestSize.height;
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "BestPreviewSize width : " + p.x + "  height : " + p.y);
            }
            return p;
        }

        // Index 0 is the widest size. If even that is narrower than w, it is used.
        int bestIndex = 0;
        if (bestSize.width < w) {
            p.x = bestSize.width;
            p.y = bestSize.height;
        } else {
            // i outlives the loop and ends below sizes.size() only when an exact match broke out
            // of it.
            int i;
            for (i=0; i<sizes.size(); i++) {
                Size s = sizes.get(i);
                if (s.width == w && s.height == h) {
                    break;
                }
                // The boundary is the index whose width is at most w while the previous one is
                // wider; since widths only fall, this happens at most once. A square size at the
                // boundary is skipped for the next size when a next one exists.
                if (i > 0 && s.width <= w && sizes.get(i-1).width > w) {
                    if (s.width == s.height && i < sizes.size() - 1) {
                        bestIndex = i + 1;
                    } else {
                        bestIndex = i;
                    }
                }

            }

            // Example: a request of 1280x720 against 1920x1080, 1280x720 breaks at i = 1, so the
            // request itself is used.
            if (i < sizes.size()) {
                p.x = w;
                p.y = h;
            } else if (bestIndex > 0) {
                if (reverse) {
                    int x = bestIndex - 1;
                    Size size = sizes.get(x);
                    p.x = size.width;
                    p.y = size.height;
                } else {
                    Size size = sizes.get(bestIndex);
                    p.x = size.width;
                    p.y = size.height;
                }
            } else {
                // bestIndex stays 0 when no width boundary is crossed after index 0. The widest
                // size is used when it equals w, otherwise the narrowest size.
                bestSize = sizes.get(0).width == w ? sizes.get(0) : sizes.get(sizes.size() - 1);
                p.x = bestSize.width;
                p.y = bestSize.height;
            }
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "BestPreviewSize width : " + p.x + "  height : " + p.y);
        }
        return p;
    }

    /**
     * Needs an exact width and height match; a missing or empty supported list counts as not
     * supported.
     */
    private static boolean hasPreviewSize(final Camera.Parameters parameters, int w, int h) {
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.size() <= 0) {
            return false;
        }
        for (Size size : sizes) {
            if (size.width == w && size.height == h) {
                Logger2.info(TAG, "findPreviewSize width : " + size.width + "  height : " + size.height);
                return true;
            }
        }
        return false;
    }

    public static Camera getCamera() {
        return camera;
    }

    /**
     * Returns null instead of throwing when Camera.open fails, logging the requested id next to
     * the camera count.
     */
    private static Camera openCameraById(int id) {
        Camera cam = null;
        try {
            cam = Camera.open(id);
        } catch (Exception e) {
            Logger2.info(TAG, "camera ID=" + id);
            Logger2.info(TAG, "cameras size=" + Camera.getNumberOfCameras());
            e.printStackTrace();
        }
        return cam;
    }

    public static int getCameraId() {
        return cameraId;
    }

    public static int getFrameRate() {
        return frameRate;
    }

    /**
     * Builds a new Point on each call, so callers cannot change the stored size through it.
     */
    public static Point getPreviewSize() {
        return new Point(previewWidth, previewHeight);
    }

    /**
     * Detects a 1920x540 HDMI input. Outside the two named families it reads a sysfs value through
     * a shell command and checks its suffix. Inside them it checks whether HDMI event 1 starts
     * with 1,1920,540. Either way the result is true only if the camera also lists 1920x540.
     */
    private static boolean isHdmiSplitMode(final Camera.Parameters parameters) {
        if (!LiveManager.isGrandvNewFamily() && !LiveManager.isV88Family()) {
            String val = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_1_6911");
            if (val != null && val.toLowerCase().trim().endsWith("0780021c")) {
                boolean hasSize = hasPreviewSize(parameters, 1920, 540);
                return hasSize;
            }

            return false;
        }

        String val = DeviceInfo2.getHdmiEvent(1);
        if (val != null && val.startsWith("1,1920,540")) {
            boolean hasSize = hasPreviewSize(parameters, 1920, 540);
            return hasSize;
        }
        return false;
    }

    public static boolean isInterlacedMode() {
        return "I".equalsIgnoreCase(mode);
    }
    /**
     * Same as openCameraAndStartPreview with previewOnly false, so findBestPreviewSize takes the
     * size at or below the request rather than its wider neighbour.
     */
    public static Camera openCamera(SurfaceTexture st, int cameraId, EncoderConfig config,
                              Camera.ErrorCallback callback) {
        return openCameraAndStartPreview(st, cameraId, config, false, callback);
    }

    /**
     * Opens camera cameraId, configures it and starts its preview onto st, returning the camera or
     * null. A failure to open or to configure is reported once through onCameraError and leaves
     * camera null.
     */
    public static Camera openCameraAndStartPreview(SurfaceTexture st, int cameraId,
                                                   EncoderConfig config, boolean previewOnly,
                                                   Camera.ErrorCallback callback) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "openCamera ");
        }

        // Without this the previously opened camera would stay open while its static reference is
        // overwritten.
        releaseCamera();

        CameraHelper2.config = config;

        try {
            camera = openCameraById(cameraId);
            // cameraId is recorded even when openCameraById returned null, because that method
            // does not throw.
            CameraHelper2.cameraId = cameraId;
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }



        if (camera != null) {
            try {
                camera.setDisplayOrientation(CameraHelper2.config.getRefFrames());
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewFormat(ImageFormat.NV21);
                int displayPreviewWidth = CameraHelper2.config.getDisplayWidth();
                int displayPreviewHeight = CameraHelper2.config.getDisplayHeight();
                // Outside that family, a request smaller than 1280x720 on both sides is raised to
                // 1280x720 before matching; 640x360 becomes 1280x720.
                if (!LiveManager.isGrandvNewFamily()) {
                    if (displayPreviewWidth < 1280 && displayPreviewHeight < 720) {
                        displayPreviewWidth = 1280;
                        displayPreviewHeight = 720;
                    }
                }

                Point previewSize = findBestPreviewSize(parameters, displayPreviewWidth, displayPreviewHeight, previewOnly);
                CameraHelper2.previewWidth = previewSize.x;
                CameraHelper2.previewHeight = previewSize.y;


                // On the V66 family with flag F, a detected split mode changes only the
                // parameters, while previewWidth and previewHeight keep the matched size. Without
                // flag F, the fields and mode switch to 1920x540 interlaced.
                if (LiveManager.isV66Family()) {
                    if (LiveManager.isFlagF()) {
                        if (CameraHelper2.isHdmiSplitMode(parameters)) {
                            parameters.setPreviewSize(1920, 540);
                        } else {
                            parameters.setPreviewSize(CameraHelper2.previewWidth, CameraHelper2.previewHeight);
                        }
                    } else {
                        if (CameraHelper2.isHdmiSplitMode(parameters)) {
                            CameraHelper2.previewWidth = 1920;
                            CameraHelper2.previewHeight = 540;
                            mode = "I";
                        }

                        parameters.setPreviewSize(CameraHelper2.previewWidth, CameraHelper2.previewHeight);
                    }
                } else {
                    parameters.setPreviewSize(CameraHelper2.previewWidth, CameraHelper2.previewHeight);
                }

                // Fires when either width or height differs from the requested display size.
                if (CameraHelper2.listener != null && (CameraHelper2.previewWidth != CameraHelper2.config.getDisplayWidth() || CameraHelper2.previewHeight != CameraHelper2.config.getDisplayHeight())) {
                    CameraHelper2.listener.onPreviewSizeChanged(CameraHelper2.previewWidth, CameraHelper2.previewHeight);
                }

                // Applies to every family but V66, and to V66 only for Mls. Continuous-picture
                // focus is used with audio enabled and auto focus otherwise, each only if the
                // camera lists it.
                if (!LiveManager.isV66Family() || LiveManager.isMlsFamily()) {
                    if (config.isAudioEnabled()) {
                        List<String> modes = parameters.getSupportedFocusModes();
                        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        }
                    } else {
                        List<String> modes = parameters.getSupportedFocusModes();
                        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                    }
                    if (CameraHelper2.isDeviceAllowed() && !LiveManager.isMlsFamily()) {
                        parameters.setRecordingHint(true);
                    }
                }


                // Mls devices get a fixed 30 fps range, expressed in the thousandths that
                // setPreviewFpsRange takes.
                if (LiveManager.isMlsFamily()) {
                    parameters.setPreviewFpsRange(30000, 30000);
                }

                // Parameters are applied before setPreviewTexture and startPreview, so the preview
                // starts at the chosen size and format.
                camera.setParameters(parameters);
                camera.setPreviewTexture(st);

                if (callback != null) {
                    camera.setErrorCallback(callback);
                } else {
                    // The default handler releases the camera on any error, after which getCamera
                    // returns null.
                    camera.setErrorCallback(new Camera.ErrorCallback() {
                        @Override
                        public void onError(int i, Camera camera) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.info(TAG, "onError error=" + i);
                            }
                            CameraHelper2.releaseCamera();
                        }
                    });
                }

                camera.startPreview();

                // Three buffers are queued for setPreviewCallbackWithBuffer use, only when flag F
                // is off or debug is off.
                if (!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
                    // NV21 frame buffers. The size comes from the preview size set on the
                    // parameters, so it matches what setPreviewSize received.
                    Size bufferSize = parameters.getPreviewSize();
                    for (int i = 0; i < 3; i++) {
                        // NV21 uses 12 bits per pixel, so each buffer is width*height*3/2 bytes;
                        // 1280x720 gives 1,382,400 bytes.
                        byte[] callbackBuffer = new byte[bufferSize.width * bufferSize.height * 3 / 2];
                        camera.addCallbackBuffer(callbackBuffer);
                    }
                }
            } catch (Exception e) {
                // A setup failure releases the camera and reports the start failure.
                e.printStackTrace();
                releaseCamera();
                if (CameraHelper2.listener != null) {
                    CameraHelper2.listener.onCameraError(LiveManager.getAppContext().getString(StringResourceIds.camera_start_fail));
                }
            }
        } else {

            if (CameraHelper2.listener != null) {
                CameraHelper2.listener.onCameraError(LiveManager.getAppContext().getString(StringResourceIds.camera_start_fail));
            }
        }
        // Null after any failure, since releaseCamera clears the field.
        return camera;
    }

    /**
     * Does nothing when no camera is open. Each teardown step has its own try, so a failing
     * stopPreview or release still reaches the final field reset.
     */
    public static synchronized void releaseCamera() {
        if (camera != null) {
            mode = "P";
            cachedState = null;
            try {
                CameraHelper2.camera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.info(TAG, "releaseCamera stopPreview");
                }
                CameraHelper2.camera.stopPreview();
                if (LiveManager.isDebugEnabled()) {
                    Logger2.info(TAG, "releaseCamera stopPreview ok");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {

                CameraHelper2.camera.release();
            } catch (Exception e) {

                e.printStackTrace();
            }
            camera = null;
        }
    }

    public static void setListener(CameraListener listener) {
        CameraHelper2.listener = listener;
    }
}
