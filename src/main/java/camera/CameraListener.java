package camera;

import android.hardware.Camera;

/**
 * Callbacks of CameraHelper: each preview frame, the camera opened (with the orientation the
 * preview was turned to and whether it is mirrored), an error while opening or previewing, and
 * the camera closed by release().
 */
public interface CameraListener {
    void onPreview(byte[] data, Camera camera);

    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean mirrored);

    void onCameraError(Exception e);

    void onCameraClosed();
}
