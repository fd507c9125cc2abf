package com.galnoria.jar;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Reads the capture stream from the device's bulk IN endpoint while capture runs and appends it
 * to GALNORIA.frameBuffer, where ParseTsThread takes it in PACKET_BLOCK_SIZE chunks.
 */
final class ConnectionListener extends Thread {
    final GALNORIA lib;

    ConnectionListener(GALNORIA lib) {
        this.lib = lib;
    }

    @Override
    public void run() {
        UsbDeviceConnection connection = lib.usbConnection;
        UsbEndpoint endpoint = findBulkIn(connection);
        if (endpoint == null) {
            return;
        }
        byte[] block = new byte[GALNORIA.PACKET_BLOCK_SIZE];
        while (lib.captureRunning && !isInterrupted()) {
            int read = connection.bulkTransfer(endpoint, block, block.length, 100);
            if (read <= 0) {
                continue;
            }
            synchronized (GALNORIA.frameBufferLock) {
                byte[] frames = lib.frameBuffer;
                if (frames == null) {
                    break;
                }
                // On overflow the unread data is dropped rather than blocking the device.
                if (lib.captureCount + read > frames.length) {
                    lib.captureCount = 0;
                }
                System.arraycopy(block, 0, frames, lib.captureCount, read);
                lib.captureCount += read;
            }
        }
    }

    private UsbEndpoint findBulkIn(UsbDeviceConnection connection) {
        if (connection == null || lib.device == null) {
            return null;
        }
        for (int i = 0; i < lib.device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = lib.device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    connection.claimInterface(usbInterface, true);
                    return endpoint;
                }
            }
        }
        return null;
    }
}
