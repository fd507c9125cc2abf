package camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;

/**
 * Shows one phone camera (front or back) on a TextureView, as the floating camera of the screen
 * recording does: built with Builder, started with start() and closed with release().
 */
public class CameraHelper {
    private final int facing;
    private final TextureView previewView;
    private final Point previewSize;
    private final int rotation;
    private final CameraListener listener;
    private Camera camera;
    private int cameraId = -1;

    private CameraHelper(Builder builder) {
        this.facing = builder.facing;
        this.previewView = builder.previewView;
        this.previewSize = builder.previewSize;
        this.rotation = builder.rotation;
        this.listener = builder.listener;
    }

    /**
     * Opens the camera with the wanted facing (Camera.CameraInfo.CAMERA_FACING_*; the first camera
     * when none has it) and previews on the view, now or as soon as its surface exists.
     */
    public synchronized void start() {
        if (camera != null) {
            return;
        }
        try {
            cameraId = findCamera(facing);
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = chooseSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int orientation = displayOrientation(info);
            camera.setDisplayOrientation(orientation);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    if (listener != null) {
                        listener.onPreview(data, c);
                    }
                }
            });
            if (previewView.isAvailable()) {
                startPreview(previewView.getSurfaceTexture());
            } else {
                previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        startPreview(surface);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        release();
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });
            }
            if (listener != null) {
                listener.onCameraOpened(camera, cameraId, orientation,
                        info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onCameraError(e);
            }
        }
    }

    private synchronized void startPreview(SurfaceTexture surface) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            if (listener != null) {
                listener.onCameraError(e);
            }
        }
    }

    /** Stops the preview and frees the camera; onCameraClosed follows when one was open. */
    public synchronized void release() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (listener != null) {
            listener.onCameraClosed();
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /** The supported size whose area is closest to the wanted preview size. */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (previewSize == null) {
            return sizes.get(0);
        }
        long wanted = (long) previewSize.x * previewSize.y;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs((long) size.width * size.height - wanted) < Math.abs((long) best.width * best.height - wanted)) {
                best = size;
            }
        }
        return best;
    }

    /** The usual camera display orientation for the display rotation (Surface.ROTATION_*). */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static class Builder {
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private TextureView previewView;
        private Point previewSize;
        private int rotation;
        private CameraListener listener;

        public Builder facing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder previewOn(TextureView view) {
            this.previewView = view;
            return this;
        }

        public Builder previewSize(Point size) {
            this.previewSize = size;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder cameraListener(CameraListener listener) {
            this.listener = listener;
            return this;
        }

        public CameraHelper build() {
            if (previewView == null) {
                throw new IllegalStateException("previewOn(view) is required");
            }
            return new CameraHelper(this);
        }
    }
}
