// Stand-in for the UVC camera library (com.serenegiant.usb, a USB device driver, not served):
// an encoder that a camera view can feed.
package com.serenegiant.usb.encoder;

public interface IVideoEncoder {
    boolean frameAvailableSoon();
}
