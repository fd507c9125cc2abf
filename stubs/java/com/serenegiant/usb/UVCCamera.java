// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served).
// No UVC driver runs here: open() keeps the control block, the camera reports no sizes and no
// formats and delivers no frames, and the picture settings are kept as plain values (0..100).
package com.serenegiant.usb;

import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;
    public static final int DEFAULT_PREVIEW_MODE = FRAME_FORMAT_YUYV;
    private static final int DEFAULT_VALUE = 50;

    private static volatile boolean usbEnabled = true;

    private USBMonitor.UsbControlBlock ctrlBlock;
    private IFrameCallback frameCallback;
    private int previewWidth;
    private int previewHeight;
    private int previewMode;
    private boolean previewing;
    private int brightness = DEFAULT_VALUE;
    private int contrast = DEFAULT_VALUE;
    private int saturation = DEFAULT_VALUE;
    private int gamma = DEFAULT_VALUE;
    private int hue = DEFAULT_VALUE;
    private int whiteBalance = DEFAULT_VALUE;
    private int gain = DEFAULT_VALUE;
    private int sharpness = DEFAULT_VALUE;
    private boolean autoWhiteBalance = true;
    private boolean autoFocus = true;

    public static void setUsbIsEnable(boolean enable) {
        usbEnabled = enable;
    }

    public static boolean isUsbEnable() {
        return usbEnabled;
    }

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    public synchronized void destroy() {
        stopPreview();
        frameCallback = null;
        ctrlBlock = null;
    }

    public String getSupportedSize() {
        return "{\"formats\":[]}";
    }

    public List<Size> getSupportedSizeList() {
        return new ArrayList<>();
    }

    public List<Size> getSupportedSizeList(int formatKey) {
        return new ArrayList<>();
    }

    public List<CameraFormatType> getSupportFormatType() {
        return new ArrayList<>();
    }

    public synchronized void setPreviewSize(int width, int height, int mode) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid preview size " + width + "x" + height);
        }
        previewWidth = width;
        previewHeight = height;
        previewMode = mode;
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
    }

    public synchronized void startPreview() {
        previewing = ctrlBlock != null;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public void updateCameraParams() {
    }

    public void setBrightness(int value) { brightness = value; }
    public int getBrightness() { return brightness; }
    public void resetBrightness() { brightness = DEFAULT_VALUE; }

    public void setContrast(int value) { contrast = value; }
    public int getContrast() { return contrast; }
    public void resetContrast() { contrast = DEFAULT_VALUE; }

    public void setSaturation(int value) { saturation = value; }
    public int getSaturation() { return saturation; }
    public void resetSaturation() { saturation = DEFAULT_VALUE; }

    public void setGamma(int value) { gamma = value; }
    public int getGamma() { return gamma; }
    public void resetGamma() { gamma = DEFAULT_VALUE; }

    public void setHue(int value) { hue = value; }
    public int getHue() { return hue; }

    public void setWhiteBlance(int value) { whiteBalance = value; }
    public int getWhiteBlance() { return whiteBalance; }
    public void resetWhiteBlance() { whiteBalance = DEFAULT_VALUE; }
    public void setAutoWhiteBlance(boolean auto) { autoWhiteBalance = auto; }
    public boolean getAutoWhiteBlance() { return autoWhiteBalance; }

    public void resetGain() { gain = DEFAULT_VALUE; }
    public void resetSharpness() { sharpness = DEFAULT_VALUE; }

    public void setAutoFocus(boolean auto) { autoFocus = auto; }
    public boolean getAutoFocus() { return autoFocus; }
}
