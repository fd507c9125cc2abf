/*
 * Two callbacks: one receives a string, the other a list of Android ScanResult objects.
 */
package app.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {
    void onScanError(String str);

    void onScanResults(List<ScanResult> list);
}
