/*
 * Callback pair: one method receives a String, the other a list of Android ScanResult objects.
 */
package app.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener2 {
    void onWifiError(String msg);

    void onWifiResults(List<ScanResult> onLine);
}
