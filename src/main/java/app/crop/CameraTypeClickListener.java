/*
 * Handles a tap in the camera-type list, acting on the item's type. Types 0 and 1 reset the camera
 * control or set it idle, clear the enabled virtual device and close the list. Type 2 is a virtual
 * device: if already enabled it is connected on a CameraConnectThread, otherwise a processing
 * notice is shown and it is enabled on a CameraEnableThread. Type 3 starts a discovery round.
 */
package app.crop;

import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.Map;

import app.adapter.OnItemActionListener;
import app.camera.list.CameraItem;
import app.util2.DialogHelper;

class CameraTypeClickListener implements OnItemActionListener {

    final VideoSettingsDialog dialog;

    CameraTypeClickListener(VideoSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        CameraItem item = (CameraItem) obj;
        if (item.getType() == 0) {
            dialog.enabledDeviceId = null;
            try {
                // A missing service or camera control throws here; the exception is only printed
                // and the list still closes.
                SnService service = SnApplication.getInstance().getSnService();
                service.getCameraControl().resetState();
            } catch(Exception e) {
                e.printStackTrace();
            }

            DialogHelper.dismissDialogSafely(dialog.cameraListDialog.getDialog());
            return;
        }
        if (item.getType() == 1) {
            dialog.enabledDeviceId = null;
            try {
                SnService service = SnApplication.getInstance().getSnService();
                service.getCameraControl().onIdle();
            } catch(Exception e) {
                e.printStackTrace();
            }

            DialogHelper.dismissDialogSafely(dialog.cameraListDialog.getDialog());
            return;
        }
        if (item.getType() == 2) {
            SnService service = SnApplication.getInstance().getSnService();
            // Without the service a virtual device can be neither checked nor enabled, so the tap
            // is dropped.
            if (service == null) {
                return;
            }
            Map<String,Boolean> stateMap = service.getVirtualDeviceStates();
            // A key missing from the state map counts as not enabled, and containsKey runs first
            // so a missing Boolean is never unboxed.
            if (stateMap.containsKey(item.getKey()) && stateMap.get(item.getKey())) {
                new CameraConnectThread(this, item).start();
            } else {
                if (dialog.callback != null) {
                    dialog.callback.onRefreshStarted(dialog.getContext().getString(R.string.processing));
                }
                new CameraEnableThread(this, item, service).start();
            }
        } else {
            if (item.getType() == 3) {
                dialog.startDiscovery();
            }
        }

    }
}
