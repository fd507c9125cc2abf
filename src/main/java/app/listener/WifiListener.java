/*
 * ConnectionManager's notifyWifiState and notifyWifiInfo call these on every registered listener.
 */
package app.listener;

import android.net.wifi.WifiInfo;

public interface WifiListener {
    void onWifiStateChanged(int wifiEnabledState);
    void onWifiInfoChanged(int networkId, WifiInfo info);
}
