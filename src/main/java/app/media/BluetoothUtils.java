/*
 * Reports whether the Bluetooth headset profile is connected right now, and returns false on
 * devices that have no Bluetooth adapter.
 */
package app.media;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

public class BluetoothUtils {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean isHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, so the null check must
        // come before the profile query.
        return adapter != null && adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                == BluetoothProfile.STATE_CONNECTED;
    }
}
