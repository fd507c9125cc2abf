// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// creates the camera handler for a view.
package com.serenegiant.usb.common;

import android.app.Activity;

import com.serenegiant.usb.widget.CameraViewInterface;

public class UVCCameraHandler extends AbstractUVCCameraHandler {
    private final CameraViewInterface cameraView;
    private final int encoderType;

    private UVCCameraHandler(CameraViewInterface cameraView, int encoderType, int width, int height,
                             int format, float bandwidthFactor, IPlayListener listener) {
        super(width, height, format, bandwidthFactor, listener);
        this.cameraView = cameraView;
        this.encoderType = encoderType;
    }

    public static UVCCameraHandler createHandler(Activity parent, CameraViewInterface cameraView,
                                                 int encoderType, int width, int height, int format,
                                                 float bandwidthFactor, IPlayListener listener) {
        return new UVCCameraHandler(cameraView, encoderType, width, height, format, bandwidthFactor, listener);
    }
}
