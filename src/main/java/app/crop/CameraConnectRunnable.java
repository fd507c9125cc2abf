/*
 * Runs on the discovery handler's thread after CameraConnectThread has disabled the other virtual
 * devices. If the chosen item's state is anything but -1, that state becomes the port applied to
 * the current source and the camera list closes if it is showing; otherwise a parameter-error
 * toast appears.
 */
package app.crop;

import com.hm.live.R;

import app.util2.DialogHelper;

class CameraConnectRunnable implements Runnable {

    final CameraConnectThread thread;

    CameraConnectRunnable(CameraConnectThread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        if (this.thread.item.getState() != -1) {
            // The state goes in as a port string, so state 2 becomes "2". enableDevice returns at
            // once if this key is already the enabled device.
            this.thread.listener.dialog.enableDevice(this.thread.item.getKey(), this.thread.item.getTitle(), ""+this.thread.item.getState());
            if (this.thread.listener.dialog.cameraListDialog.getDialog() != null) {
                if (this.thread.listener.dialog.cameraListDialog.getDialog().isShowing()) {
                    DialogHelper.dismissDialogSafely(this.thread.listener.dialog.cameraListDialog.getDialog());
                }
            }
        } else {
            this.thread.listener.dialog.showToast2(this.thread.listener.dialog.getContext().getString(R.string.param_error));
        }
    }
}
