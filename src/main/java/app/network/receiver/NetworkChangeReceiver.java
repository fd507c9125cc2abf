/*
 * Reacts to three broadcast actions: a connectivity change, a Wi-Fi network state change and a
 * hotspot state change. For connectivity it reads the active network, passes it to
 * ConnectionManager, and then, on an io-scheduler thread, restarts ListenerRegistry and records
 * the network type in PushReport. The two Wi-Fi actions forward their state straight to
 * ConnectionManager. System services come from the context given to the constructor, not the one
 * passed to onReceive.
 */
package app.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import account.PushReport;

import app.config2.AppConfig;
import app.util3.WifiHelper;
import app.listener.ConnectionManager;
import app.listener.ListenerRegistry;
import app.settings.NetworkInterface2;
import app.util2.NetworkUtils;
import app.util3.HmLogger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import device.ErrorHandler;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "z6.a";
    private Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            HmLogger.logDebug(TAG, "action: " + action);
            ConnectivityManager mConnectivityManager = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                final NetworkInfo networkInfo = mConnectivityManager
                        .getActiveNetworkInfo();
                // ConnectionManager is told even when there is no active network, in which case it
                // receives null.
                ConnectionManager.getInstance().notifyNetworkChanged(
                        networkInfo);
                // The background work runs only when an active network exists.
                if (networkInfo != null) {
                    // Emits the captured info once, then completes. subscribeOn(io) moves both
                    // emission and the consumer off the broadcast thread, and no error handler is
                    // supplied.
                    Observable.create(new ObservableOnSubscribe<NetworkInfo>() {

                        @Override
                        public void subscribe (ObservableEmitter < NetworkInfo > emitter) throws Throwable {
                            if (networkInfo != null) {
                                emitter.onNext(networkInfo);
                            }
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Consumer<NetworkInfo>() {

                        @Override
                        public void accept(NetworkInfo networkInfo) throws Throwable {
                            // Listeners are always stopped first and restarted only when the
                            // network reports connected, so a present but unconnected network
                            // leaves them stopped.
                            ListenerRegistry.getInstance().notifyStop();
                            if (networkInfo != null) {
                                HmLogger.logDebug(TAG, "Network Type  = " + networkInfo.getTypeName());
                                HmLogger.logDebug(TAG, "Network State = " + networkInfo.getState());
                                if (networkInfo.isConnected()) {
                                    HmLogger.logDebug(TAG, "Network connected");
                                    ListenerRegistry.getInstance().notifyStart();
                                }
                            } else {
                                HmLogger.logWarning(TAG, "Network unavailable");
                                ListenerRegistry.getInstance().notifyResume();
                            }
                            // In the new mode the previous type stored in PushReport is compared
                            // with the current one from WifiHelper. ErrorHandler hears only of
                            // real changes, and the new type is stored so the next broadcast
                            // compares against it. The old mode just stores the type.
                            if (AppConfig.isNewNetworkMode()) {
                                NetworkInterface2 oldNetType = PushReport.getNetworkType();
                                NetworkInterface2 newNetType = WifiHelper.getCurrentNetworkType();
                                PushReport.setNetworkType(newNetType);
                                if (oldNetType != newNetType) {
                                    ErrorHandler.getInstance().handleNetworkChange(newNetType);
                                }
                            } else {
                                PushReport.setNetworkType(NetworkUtils.getNetworkType(NetworkChangeReceiver.this.context));
                            }
                        }
                    });
                }
            }
        }
        // Each action is checked independently rather than with else-if.
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            ConnectionManager.getInstance().notifyWifiInfo(
                    wifiManager.getWifiState(), wifiManager.getConnectionInfo());
        }
        // The hotspot action is matched by its literal string, and the state defaults to 0 when
        // the "wifi_state" extra is absent.
        if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            int agState = intent.getIntExtra("wifi_state", 0);
            ConnectionManager.getInstance().notifyWifiState(agState);
        }
    }
}
