package app.dispatch;

import com.serenegiant.usb.USBMonitor;
import app.audio.type.InputType;

/**
 * Receives the USB device connection that ListenerRegistry.notifyUsbConnect hands on.
 */
public interface AudioCaptureListener {
    void onUsbConnect(int vid, int pid, boolean status, USBMonitor.UsbControlBlock ctrlBlock, InputType capType);
}
