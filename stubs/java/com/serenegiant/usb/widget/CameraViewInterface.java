// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// the view that shows a UVC camera's preview.
package com.serenegiant.usb.widget;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.serenegiant.usb.encoder.IVideoEncoder;

public interface CameraViewInterface {
    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }

    void setCallback(Callback callback);

    void setAspectRatio(double ratio);

    void setAspectRatio(int width, int height);

    double getAspectRatio();

    void setVideoEncoder(IVideoEncoder encoder);

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    boolean hasSurface();

    void onPause();

    void onResume();

    Bitmap captureStillImage(int width, int height);
}
