// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// receives each preview frame.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
