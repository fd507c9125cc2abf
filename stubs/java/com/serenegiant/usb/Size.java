// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// one frame size that a camera offers for a format.
package com.serenegiant.usb;

public class Size {
    public int type;
    public int frame_type;
    public int index;
    public int width;
    public int height;

    public Size(int type, int frameType, int index, int width, int height) {
        this.type = type;
        this.frame_type = frameType;
        this.index = index;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
