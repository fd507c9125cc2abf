package app.network.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.listener.ConnectionManager;
import app.listener.NetworkListener;
import app.listener.WifiListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Network changes, broadcast by the system to the receiver that the application registers, reach
 * the listeners of ConnectionManager: connected with the active network, disconnected without one.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectedAndDisconnectedReachTheListeners() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            @Override public void onConnected(NetworkInfo info) { heard.add("connected"); }
            @Override public void onDisconnected(NetworkInfo info) { heard.add("disconnected"); }
        };
        ConnectionManager.getInstance().register(listener);
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(List.of("connected", "disconnected"), heard);
        } finally {
            ConnectionManager.getInstance().unregister(listener);
        }
    }

    @Test
    public void wifiAndHotspotChangesReachTheListeners() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        WifiListener listener = new WifiListener() {
            @Override public void onWifiStateChanged(int state) { heard.add("hotspot " + state); }
            @Override public void onWifiInfoChanged(int networkId, WifiInfo info) { heard.add("wifi " + networkId); }
        };
        ConnectionManager.getInstance().register(listener);
        try {
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(List.of("wifi " + WifiManager.WIFI_STATE_ENABLED, "hotspot 13"), heard);
        } finally {
            ConnectionManager.getInstance().unregister(listener);
        }
    }
}
