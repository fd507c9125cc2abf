/*
 * Static helpers that query Android's ConnectivityManager, WifiManager and LocationManager. They
 * report the active network's kind and state, list nearby Wi-Fi networks other than the connected
 * one, and check whether location providers are on. Most of them look up the system service and
 * read the current state on every call, with no caching.
 */
package app.util2;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.settings.NetworkInterface2;
import app.config2.AppConfig;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

    /**
     * 获取当前网络类型
     *
     * @param ctx
     * @return NetworkInterface2
     */
    public static NetworkInterface2 getNetworkType(Context ctx) {

        // Returns Unknow when not connected, WLAN when the active network is Wi-Fi, and LTE for
        // any mobile type. A connected network of another type, such as Ethernet, stays Unknow.
        NetworkInterface2 networkType = NetworkInterface2.Unknow;

        if (isNetworkConnected(ctx)) {
            if (isWifiConnected(ctx)) {
                networkType = NetworkInterface2.WLAN;
            } else if (isMobileConnected(ctx)) {
                networkType = NetworkInterface2.LTE;
            }
        }
        return networkType;
    }

    /**
     * Returns networks with a non-blank SSID that differ from connectedWifiSsid and whose
     * capabilities contain WEP, PSK or EAP. For example, "[WPA2-PSK-CCMP][ESS]" is kept, while an
     * open "[ESS]" is dropped. The method returns null without a WifiManager and an empty list
     * when nothing matches.
     */
    public static List<ScanResult> getSecuredWifiList(Context mCtx, String connectedWifiSsid) {
    // First, we need to get a reference to the WifiManager class
    WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Next, we need to scan for available networks
            wifiManager.startScan();

            // Get a list of available networks
            List<ScanResult> availableNetworks = new ArrayList<>();
            // startScan does not wait, so these are the results of the last finished scan, not of
            // the scan just requested.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult network : scanResults) {
                    if (network != null && !AppUtils.isBlank(network.SSID)
                            && !AppUtils.equalsNullSafe(connectedWifiSsid, network.SSID) && network.capabilities != null && isSecured(network.capabilities)) {
                        availableNetworks.add(network);
                    }
                }
            }
            return availableNetworks;
        }
        return null;
    }

    /**
     * Same scan and filtering as getSecuredWifiList but without the security test, so open
     * networks are included. It likewise returns null when there is no WifiManager.
     */
    public static List<ScanResult> getWifiScanList(Context mCtx, String connectedWifiSsid) {
        // First, we need to get a reference to the WifiManager class
        WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Next, we need to scan for available networks
            wifiManager.startScan();

            // Get a list of available networks
            List<ScanResult> availableNetworks = new ArrayList<>();
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                // Keep every named network except the connected one
                for (ScanResult network : results) {
                    if (network != null && !AppUtils.isBlank(network.SSID)
                            && !AppUtils.equalsNullSafe(connectedWifiSsid, network.SSID)) {
                        availableNetworks.add(network);
                    }
                }
            }
            return availableNetworks;
        }
        return null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            return info;
        }
        return null;
    }

    private static boolean isSecured(String capabilities) {
        return capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP");
    }

    /**
     * An AppConfig switch turns the check into a constant true. Otherwise one enabled provider,
     * GPS or network, is enough.
     */
    public static final boolean isLocationEnabled(Context context) {
        if(AppConfig.isLocationCheckDisabled()){
            return true;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            return false;
        }
        return true;
    }

    /**
     * Tests only the type of the active network, not whether it is connected, so a mobile network
     * that is still connecting also counts.
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo net = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return net != null && net.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 判断是否有网络连接
     * 不能只判断wifi, 还有其它联网模式
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()
                    && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo net = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reports whether the Wi-Fi radio is on, not whether a network is joined.
     */
    public static boolean isWifiEnabled2(Context mCtx) {
        WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
