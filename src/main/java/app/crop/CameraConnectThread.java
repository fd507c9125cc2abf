/*
 * Worker thread started when the user picks a virtual device the service already reports as
 * enabled. Off the UI thread it disables every other enabled device, then posts a
 * CameraConnectRunnable to the discovery callback's handler so the dialog is updated there.
 */
package app.crop;

import app.camera.list.CameraItem;

class CameraConnectThread extends Thread {

    final CameraTypeClickListener listener;
    final CameraItem item;

    CameraConnectThread(CameraTypeClickListener listener, CameraItem item) {
        super();
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        this.listener.dialog.disableOtherDevices(this.item.getKey());
        try {
            // With no callback or handler, nothing is posted and the device is not applied.
            if (this.listener.dialog.discoveryCallback != null && this.listener.dialog.discoveryCallback.getHandler() != null) {
                this.listener.dialog.discoveryCallback.getHandler().post(new CameraConnectRunnable(this));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
