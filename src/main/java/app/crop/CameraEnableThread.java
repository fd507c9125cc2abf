/*
 * Worker thread started when the user picks a virtual device that is not yet enabled. It first
 * disables the other enabled devices and then asks the service to enable the chosen one, keyed by
 * the item's key.
 */
package app.crop;

import com.hm.live.service.SnService;

import app.camera.list.CameraItem;
import app.util3.HmLogger;

class CameraEnableThread extends Thread {
    final CameraTypeClickListener listener;
    final CameraItem item;
    final SnService service;

    CameraEnableThread(CameraTypeClickListener listener, CameraItem item, SnService service) {
        super();
        this.listener = listener;
        this.item = item;
        this.service = service;
    }

    @Override
    public void run() {
        this.listener.dialog.disableOtherDevices(this.item.getKey());
        if (this.service != null) {
            HmLogger.logDebug(VideoSettingsDialog.TAG, "____dv___enableVirtualCameraDevice id=" + this.item.getKey());
            // Cleared before enabling because enableDevice skips an id equal to enabledDeviceId,
            // so the device is applied again even if it was the last one used.
            this.listener.dialog.enabledDeviceId = null;
            this.service.enableDevice(this.item.getKey());
        }
    }
}
