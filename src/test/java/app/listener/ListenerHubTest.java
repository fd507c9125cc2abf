package app.listener;

import static org.junit.Assert.assertEquals;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerHubTest {

    @Test
    public void osmoAndWifiScanEventsReachOnlyTheirOwnSearchScreen() {
        List<String> seen = new ArrayList<>();
        WifiScanListener osmoScreen = new WifiScanListener() {
            @Override
            public void onScanError(String str) {
                seen.add("osmo error " + str);
            }

            @Override
            public void onScanResults(List<ScanResult> list) {
                seen.add("osmo results " + list.size());
            }
        };
        WifiScanListener2 encoderScreen = new WifiScanListener2() {
            @Override
            public void onWifiError(String msg) {
                seen.add("wifi error " + msg);
            }

            @Override
            public void onWifiResults(List<ScanResult> onLine) {
                seen.add("wifi results " + onLine.size());
            }
        };
        ListenerHub hub = ListenerHub.getInstance();
        hub.addListener(osmoScreen);
        hub.addListener(encoderScreen);
        hub.notifyOsmoScanFailed("off");
        hub.notifyWifiScanResult(new ArrayList<>());
        hub.removeListener(osmoScreen);
        hub.removeListener(encoderScreen);
        hub.notifyWifiScanFailed("gone");
        assertEquals(List.of("osmo error off", "wifi results 0"), seen);
    }
}
