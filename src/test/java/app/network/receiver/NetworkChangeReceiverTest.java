package app.network.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.listener.ConnectionManager;
import app.listener.NetworkListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Network changes, broadcast by the system to this receiver, reach the listeners of
 * ConnectionManager: connected with the active network, disconnected without one. (The app itself
 * registers no instance of it: the stream publisher registers its own inner receiver of the same name.)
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
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app);
        app.registerReceiver(receiver, new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(List.of("connected", "disconnected"), heard);
        } finally {
            app.unregisterReceiver(receiver);
            ConnectionManager.getInstance().unregister(listener);
        }
    }
}
