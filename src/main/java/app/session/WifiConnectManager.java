/*
 * The phone connects to device Wi-Fi networks, scans for device access points and switches its
 * hotspot on or off, with results and failures reported through ListenerHub. onMessage handles
 * codes 20481 to 20484, which this class posts to the shared worker handler: connect timeout,
 * device scan, search restart and hotspot switch. connectDeviceWifi records a PendingConnect and
 * arms a 90-second timeout. onWifiInfoChanged completes or fails that attempt, and the timeout or
 * cancelPendingConnect returns the phone to the previous SSID. Device reboot and reset callbacks
 * make DeviceManager clear or restart its device search, and audio profile updates are sent on to
 * TaskManager.
 */
package app.session;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device.model.AudioConfig;
import app.listener.ConnectionManager;
import app.listener.ListenerHub;
import app.listener.MessageListener3;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.ProfileListener2;
import app.listener.StringPairCallback;
import app.listener.WifiListener;
import app.util3.HmLogger;
import app.util3.WifiHelper;

public class WifiConnectManager implements MessageListener5, WifiListener, StringPairCallback, MessageListener3, ProfileListener2 {
   private static final String TAG;
   private static WifiConnectManager instance;
   private Context context;
   private SnService service;
   private Handler handler;
   /**
    * Non-null only from a connectDeviceWifi call aimed at a different network until that attempt
    * succeeds, fails, times out or is cancelled.
    */
   private WifiConnectManager.PendingConnect pending;

   static {
      TAG = "d6.a";
   }

   /**
    * Like the other session singletons, the first context fixes the service; the constructor
    * registers with three listener sources and takes the worker handler.
    */
   private WifiConnectManager(Context context) {
      this.service = null;
      this.handler = null;
      this.pending = null;
      this.context = context;
      if (context instanceof SnService) {
         this.service = (SnService)context;
      } else {
         this.service = SnApplication.getInstance().getSnService();
      }

      MessageRegistry.getInstance().register(this);
      ConnectionManager.getInstance().register(this);
      ListenerHub.getInstance().addListener(this);
      this.handler = SnApplication.getWorkerHandler();
   }

   public static synchronized WifiConnectManager getInstance(Context context) {
      if (context == null) {
         return null;
      } else {
         if (instance == null) {
            instance = new WifiConnectManager(context);
         }

         return instance;
      }
   }

   /**
    * startScan only requests a scan, and getScanResults returns the most recently cached results,
    * so the list can be stale. A null list reports nothing. An empty list reports wifi-off or
    * not-authorized, depending on isWifiEnabled.
    */
   private void scanWifi() {
      WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
      boolean started = wifiManager.startScan();
      HmLogger.logDebug(TAG, " WifiManager.startScan() : " + started);
      List scanResults = wifiManager.getScanResults();
      ArrayList devices = new ArrayList();
      if (scanResults != null) {
         if (scanResults.isEmpty()) {
            if (!WifiHelper.getInstance(this.context).isWifiEnabled()) {
               ListenerHub.getInstance().notifyWifiScanFailed(this.context.getString(R.string.wifi_scan_not_open_wifi));
            } else {
               ListenerHub.getInstance().notifyWifiScanFailed(this.context.getString(R.string.wifi_scan_not_auth));
            }

         } else {
            Iterator iterator = scanResults.iterator();

            while(iterator.hasNext()) {
               ScanResult result = (ScanResult)iterator.next();
               HmLogger.logDebug(TAG, "WifiScan : " + result.SSID);
               // Keeps only SSIDs with this prefix and a total length of exactly 9, i.e. the
               // prefix plus six characters; the list is reported even when nothing matches.
               if (result.SSID.startsWith("hm_") && result.SSID.length() == 9) {
                  HmLogger.logDebug(TAG, "WifiScan add  hmdev : " + result.SSID);
                  devices.add(result);
               }
            }

            ListenerHub.getInstance().notifyWifiScanResult(devices);
         }
      }
   }

   /**
    * Same flow as scanWifi, but it matches the SSID prefix case-insensitively and reports through
    * the separate scan callbacks.
    */
   private void scanOsmoDevices() {
      WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
      boolean started = wifiManager.startScan();
      HmLogger.logDebug(TAG, " WifiManager.startScan() : " + started);
      List scanResults = wifiManager.getScanResults();
      ArrayList devices = new ArrayList();
      if (scanResults != null) {
         if (scanResults.isEmpty()) {
            if (!WifiHelper.getInstance(this.context).isWifiEnabled()) {
               ListenerHub.getInstance().notifyOsmoScanFailed(this.context.getString(R.string.wifi_scan_not_open_wifi));
            } else {
               ListenerHub.getInstance().notifyOsmoScanFailed(this.context.getString(R.string.wifi_scan_not_auth));
            }

         } else {
            Iterator iterator = scanResults.iterator();

            while(iterator.hasNext()) {
               ScanResult result = (ScanResult)iterator.next();
               HmLogger.logDebug(TAG, "WifiScan : " + result.SSID);
               if (result.SSID.toUpperCase().startsWith("OSMO")) {
                  HmLogger.logDebug(TAG, "WifiScan add OSMO dev : " + result.SSID);
                  devices.add(result);
               }
            }

            ListenerHub.getInstance().notifyOsmoScanResult(devices);
         }
      }
   }

   /**
    * With both ssid and pwd present, the hotspot is configured and started; without them it is
    * only toggled. Each path waits 2.5 s on the calling thread before reading the state back.
    */
   private void handleWifiSwitch(Bundle data) {
      if (data.containsKey("ssid") && data.containsKey("pwd")) {
         boolean enable = data.getBoolean("enable");
         String ssid = data.getString("ssid");
         String password = data.getString("pwd");
         WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
         wifiHelper.startHotspot(enable, ssid, password);

         try {
            Thread.sleep(2500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         WifiConfiguration configuration = wifiHelper.getWifiApConfiguration();
         // Success needs the stored configuration to match the requested SSID and key exactly and
         // the hotspot to be enabled; a missing or different configuration is reported as a config
         // failure.
         if (configuration != null && ssid.equals(configuration.SSID) && password.equals(configuration.preSharedKey)) {
            if (!wifiHelper.isWifiApEnabled()) {
               ListenerHub.getInstance().notifyHotspotEnableFailed(enable, ssid, password);
            } else {
               ListenerHub.getInstance().notifyHotspotSwitchSuccess(enable, ssid, password);
            }
         } else {
            ListenerHub.getInstance().notifyHotspotConfigFailed(enable, ssid, password);
         }
      } else {
         boolean enable = data.getBoolean("enable");
         WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
         wifiHelper.setWifiApEnabled(enable);

         try {
            Thread.sleep(2500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         WifiConfiguration configuration = wifiHelper.getWifiApConfiguration();
         // Outcomes: hotspot off after an enable request means enable failed; off after a disable
         // request means success; on after enable means success; on after disable means disable
         // failed. A missing configuration is a config failure with null credentials.
         if (configuration != null) {
            if (!wifiHelper.isWifiApEnabled()) {
               if (enable) {
                  ListenerHub.getInstance().notifyHotspotEnableFailed(enable, configuration.SSID, configuration.preSharedKey);
               } else {
                  ListenerHub.getInstance().notifyHotspotSwitchSuccess(enable, configuration.SSID, configuration.preSharedKey);
               }
            } else if (enable) {
               ListenerHub.getInstance().notifyHotspotSwitchSuccess(enable, configuration.SSID, configuration.preSharedKey);
            } else {
               ListenerHub.getInstance().notifyHotspotDisableFailed(enable, configuration.SSID, configuration.preSharedKey);
            }
         } else {
            ListenerHub.getInstance().notifyHotspotConfigFailed(enable, null, null);
         }
      }

   }

   /**
    * The device list is cleared now, and code 20483 restarts the search 3000 ms later.
    */
   @Override
   public void onStringB(String deviceId) {
      this.handler.sendEmptyMessageDelayed(20483, 3000L);
      if (this.service != null) {
         // the rebooting encoder drops off the network: its list is rebuilt by the search at 20483
         DeviceManager.getInstance(this.context).clearDeviceList();
      }

   }

   /**
    * Restarts the device search only when a service is available.
    */
   @Override
   public void onStringPair(String deviceId, String value) {
      if (this.service != null) {
         DeviceManager.getInstance(this.context).resetSearch();
      }

   }

   /**
    * Same search restart as onStringPair, for the single-id callback.
    */
   @Override
   public void onStringA(String deviceId) {
      if (this.service != null) {
         DeviceManager.getInstance(this.context).resetSearch();
      }

   }

   @Override
   public void onStringPairB(String first, String second) {
   }

   @Override
   public void onWifiStateChanged(int state) {
   }

   @Override
   public void onMessage(Message message) {
      switch(message.what) {
      // connecting to the device wifi timed out: return to the previous network
      case 20481:
         // pending is cleared before the reconnect so that later Wi-Fi events do not act on the
         // abandoned attempt; the previous network is joined with an empty password.
         if (this.pending != null) {
            String previousSsid = this.pending.previousSsid;
            String ssid = this.pending.ssid;
            String password = this.pending.password;
            this.pending = null;
            WifiHelper.getInstance(this.context).connectWifi(previousSsid, "");
            ListenerHub.getInstance().notifyConnectFailed(ssid, password, String.format(this.context.getString(R.string.connect_dev_wifi_fail), ssid));
         }
         break;
      case 20482:
         this.scanWifi();
         break;
      case 20483:
         // Restarts the device search with resetSearchState(true).
         if (this.service != null) {
            DeviceManager.getInstance(this.context).resetSearchState(true);
         }
         break;
      // hotspot switch requested through sendWifiSwitch
      case 20484:
         // sendWifiSwitch always attaches a bundle, so a message without data is ignored.
         Bundle data = message.getData();
         if (data == null) {
            return;
         }

         this.handleWifiSwitch(data);
      }

   }

   /**
    * Acts on state 3 with non-null info, or on state 1 while a connect is pending. A state 1 event
    * during an attempt fails it at once and cancels the timeout.
    */
   @Override
   public void onWifiInfoChanged(int state, WifiInfo info) {
      if (state == 3 && info != null || state == 1 && this.pending != null && this.pending.ssid != null) {
         WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
         if (this.pending != null && this.pending.ssid != null) {
            if (state == 1) {
               this.handler.removeMessages(20481);
               ListenerHub.getInstance().notifyConnectFailed(this.pending.ssid, this.pending.password, String.format(this.context.getString(R.string.connect_dev_wifi_fail), this.pending.ssid));
               this.pending = null;
               return;
            }

            if (this.pending.ssid.equals(wifiHelper.getSsid())) {
               String ipAddress = WifiHelper.getInstance(this.context).getWifiIp();
               if (ipAddress == null || ipAddress.equals("0.0.0.0")) {
                  HmLogger.logDebug(TAG, "WifiConnect ipAddr Invalid");
                  return;
               }

               HmLogger.logDebug(TAG, "WifiConnect dev wifi success : " + this.pending.ssid);
               String ssid = this.pending.ssid;
               String password = this.pending.password;
               this.pending = null;
               this.handler.removeMessages(20481);
               ListenerHub.getInstance().notifyConnectSuccess(ssid, password);
            } else {
               wifiHelper.connectWifi(this.pending.ssid, this.pending.password);
            }
         }

         // Every event that passes the outer check restarts the device search, except those that
         // return early above.
         if (this.service != null) {
            DeviceManager.getInstance(this.context).resetSearch();
         }
      }

   }

   @Override
   public void onMessageCount(String first, String second, int status) {
   }

   @Override
   public void onMessageRead(String first, String second) {
   }

   @Override
   public void onMessageReceived(String first, String second, String third) {
   }

   /**
    * Runs on the worker handler and only when a service is available; false is passed as
    * setAudio's third argument.
    */
   @Override
   public void onProfileUpdated(String deviceId, AudioConfig config) {
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            if (WifiConnectManager.this.service != null) {
               app.http.TaskManager.getInstance(WifiConnectManager.this.context).setAudio(deviceId, config, false);
            }

         }
      });
   }

   @Override
   public void onProfileChanged(String first, String second) {
   }

   /**
    * A null ssid is ignored, and Wi-Fi is switched on if it is off. If the phone is already on the
    * target, success is reported at once and no pending state is created. Example: from network A,
    * connecting to B stores {previous A, target B, password}; if B is not joined within 90000 ms,
    * 20481 reconnects to A and reports the failure.
    */
   public void connectDeviceWifi(String ssid, String password) {
      if (ssid == null) {
         return;
      }

      WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
      if (!wifiHelper.isWifiEnabled()) {
         wifiHelper.setWifiEnabled(true);
      }

      if (ssid.equals(wifiHelper.getSsid())) {
         ListenerHub.getInstance().notifyConnectSuccess(ssid, password);
      } else {
         this.handler.sendEmptyMessageDelayed(20481, 90000L);
         this.pending = new WifiConnectManager.PendingConnect();
         this.pending.previousSsid = wifiHelper.getSsid();
         this.pending.ssid = ssid;
         this.pending.password = password;
         wifiHelper.connectWifi(ssid, password);
      }

   }

   /**
    * The scan itself runs when onMessage receives 20482.
    */
   public void scheduleScan() {
      this.handler.sendEmptyMessage(20482);
   }

   public void scanOsmoAsync() {
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            WifiConnectManager.this.scanOsmoDevices();
         }
      });
   }

   /**
    * Always cancels the timeout, but returns to the previous SSID only when the phone is not
    * already on the target network.
    */
   public void cancelPendingConnect() {
      if (this.pending != null) {
         this.handler.removeMessages(20481);
         if (this.pending != null && this.pending.ssid != null && !this.pending.ssid.equals(WifiHelper.getInstance(this.context).getSsid())) {
            String previousSsid = this.pending.previousSsid;
            this.pending = null;
            WifiHelper.getInstance(this.context).connectWifi(previousSsid, "");
         }
      }

   }

   /**
    * ssid and pwd go into the bundle only when both are non-null, which selects the
    * configure-and-start path in handleWifiSwitch; otherwise the message only toggles the hotspot.
    */
   public void sendWifiSwitch(boolean enable, String ssid, String password) {
      Message message = this.handler.obtainMessage(20484);
      Bundle data = new Bundle();
      data.putBoolean("enable", enable);
      if (ssid != null && password != null) {
         data.putString("ssid", ssid);
         data.putString("pwd", password);
      }
      message.setData(data);
      message.sendToTarget();
   }

   /**
    * Holds the target credentials and the SSID to return to when the attempt is abandoned.
    */
   private class PendingConnect {
      public String previousSsid;
      public String ssid;
      public String password;
   }
}
