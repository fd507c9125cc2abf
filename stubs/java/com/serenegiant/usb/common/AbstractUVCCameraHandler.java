// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// the camera handler that opens a UVCCamera from a control block and reports to its callbacks.
package com.serenegiant.usb.common;

import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractUVCCameraHandler {
    public interface CameraCallback {
        void onOpen();

        void onClose();

        void onStartPreview();

        void onStopPreview();

        void onStartRecording();

        void onStopRecording();

        void onError(Exception e, int type);
    }

    public interface IPlayListener {
        void onUVCCamera(UVCCamera camera);

        /** The size and format the preview runs at (app.camera.UvcCameraCapture reconfigures on it). */
        void onPlaySizeChange(int width, int height, int type);
    }

    private final List<CameraCallback> callbacks = new CopyOnWriteArrayList<>();
    private final IPlayListener playListener;
    protected int width;
    protected int height;
    protected int previewMode;
    protected float bandwidthFactor;
    private UVCCamera camera;
    private IFrameCallback frameCallback;
    private boolean released;

    protected AbstractUVCCameraHandler(int width, int height, int previewMode, float bandwidthFactor,
                                       IPlayListener playListener) {
        this.width = width;
        this.height = height;
        this.previewMode = previewMode;
        this.bandwidthFactor = bandwidthFactor;
        this.playListener = playListener;
    }

    public void addCallback(CameraCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(CameraCallback callback) {
        callbacks.remove(callback);
    }

    public void setIFrameCallback(IFrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setBandwidthFactor(float factor) {
        this.bandwidthFactor = factor;
    }

    public synchronized boolean isOpened() {
        return camera != null;
    }

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (released) {
            return;
        }
        close();
        try {
            camera = new UVCCamera();
            camera.open(ctrlBlock);
        } catch (Exception e) {
            camera = null;
            for (CameraCallback c : callbacks) {
                c.onError(e, 0);
            }
            return;
        }
        if (playListener != null) {
            playListener.onUVCCamera(camera);
        }
        for (CameraCallback c : callbacks) {
            c.onOpen();
        }
    }

    public synchronized void startPreview(Object surface, int width, int height, int previewMode) {
        if (camera == null) {
            return;
        }
        this.width = width;
        this.height = height;
        this.previewMode = previewMode;
        try {
            camera.setPreviewSize(width, height, previewMode);
        } catch (IllegalArgumentException e) {
            for (CameraCallback c : callbacks) {
                c.onError(e, 1);
            }
            return;
        }
        camera.setFrameCallback(frameCallback, 0);
        camera.startPreview();
        if (playListener != null) {
            playListener.onPlaySizeChange(width, height, previewMode);
        }
        for (CameraCallback c : callbacks) {
            c.onStartPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && camera.isPreviewing()) {
            camera.stopPreview();
            for (CameraCallback c : callbacks) {
                c.onStopPreview();
            }
        }
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.destroy();
            camera = null;
            for (CameraCallback c : callbacks) {
                c.onClose();
            }
        }
    }

    public synchronized void release() {
        close();
        callbacks.clear();
        released = true;
    }
}
