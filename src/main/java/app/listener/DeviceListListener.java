/*
 * DeviceRegistry.notifyDevicesChanged passes its device list to each implementer through this
 * callback.
 */
package app.listener;

import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import java.util.ArrayList;

public interface DeviceListListener {
    void onDevicesChanged(ArrayList<VirtualDevice> list);
}
