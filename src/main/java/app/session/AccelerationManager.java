/*
 * Wraps the multipath acceleration SDK client as a lazily created singleton and relays its traffic
 * reports to SetCallbackHub. The expected order is init (sets the data key and creates the
 * client), then start (registers accCallback, starts acceleration with a fixed config and
 * schedules message 0x0101 after 3000 ms), then stopAcceleration or release. Each SDK data update
 * dispatches cumulative and per-interval counters plus per-interface figures, and adds each
 * interface's mapped name to usedInterfaces. Each 0x0101 message that reaches onMessage hands a
 * snapshot of that set to SetCallbackHub, empties it and schedules the next one.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.linkboost.multi.AccCallback;
import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.LogInfoCallback;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.exception.MpAccSDKException;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.SetCallbackHub;
import app.stats.Bounds;
import app.stats.AccountInfo;
import app.util3.HmLogger;

public class AccelerationManager implements MessageListener5 {
    /**
     * Single shared instance, created on the first getInstance call with a non-null context and
     * never replaced afterwards.
     */
    private static AccelerationManager instance = null;
    /**
     * Static, so the context from the first construction is the one init later passes to
     * MpAccClient.getInstance.
     */
    private static Context appContext = null;
    /**
     * Shared worker handler, used only to schedule and cancel the 0x0101 polling message.
     */
    private Handler handler = null;
    
    /**
     * Null until init runs and again after release; while it is null, start and stopAcceleration
     * make no SDK calls.
     */
    private MpAccClient accClient;
    private final static String logTag = "d6.t";
    /**
     * Mapped interface names seen in data updates since the last 0x0101 message; filled by
     * onAccDataUpdate and drained by onMessage.
     */
    private Set<String> usedInterfaces = new HashSet<>();
    
    //聚合加速回调api
    private AccCallback accCallback = new AccCallback() {
        // Previous cumulative totals, used to turn each update into a per-interval difference;
        // both being zero means no earlier update has been seen.
        private long lastTotalRx = 0;
        private long lastTotalTx = 0;

        @Override
        public void onNetworkStateChanged(int netConnected, boolean active,
                                          String netName) {
            HmLogger.logDebug(logTag, "onNetworkStateChanged type=" + netConnected
                    + ", available=" + active + ", ip=" + netName);
        }
        
        @Override
        public void onAccSuccess(ArrayList<String> bindSuccesspathDetail, String ip,
                                 int port) {
            HmLogger.logDebug(logTag, "onAccSuccess packageNames=" + bindSuccesspathDetail.toString() + ", ip=" + ip + ", port=" + port);
        }
        
        @Override
        public void onAccFail(ArrayList<String> bindFailpathDetail, int errorCode) {
            HmLogger.logDebug(logTag, "onAccFail packageNames=" + bindFailpathDetail.toString() + ", errorCode=" + errorCode);
        }
        
        @Override
        public void onAccDataUpdate(long tRx, long tTx,
                ArrayList<PathDetail> pathDetailList) {
            HmLogger.logDebug(logTag, "onAccDataUpdate tRx=" + tRx + ", tTx=" + tTx);
            // bottom and right carry the cumulative receive and transmit totals divided by 8,
            // while top and left carry the change since the previous update, also divided by 8.
            // Example: a previous tRx of 8000 and a new tRx of 16000 give bottom 2000 and top
            // 1000.
            Bounds bounds = new Bounds();
            bounds.setBottom(tRx / 8L);
            bounds.setRight(tTx / 8L);
            // With no baseline yet (or while both stored totals are still zero), the differences
            // are reported as 0 instead of as the full totals.
            if (lastTotalRx == 0 && lastTotalTx == 0) {
                bounds.setTop(0);
                bounds.setLeft(0);
            } else {
                bounds.setTop((tRx - lastTotalRx) / 8L);
                bounds.setLeft((tTx - lastTotalTx) / 8L);
            }           
            // Stored only after the differences are computed, so the next update compares against
            // this one.
            lastTotalRx = tRx;
            lastTotalTx = tTx;         
            SetCallbackHub.getInstance().dispatchCode(bounds); 
            
            for (PathDetail pathDetail : pathDetailList) {
                HmLogger.logDebug(logTag, "onAccDataUpdate pathDetail=" + pathDetail.toString());
                
                // 跳过tun链路
                if (pathDetail.ifName.equals("tun")) continue; 
                // Set semantics mean several paths on one interface are recorded once, under the
                // mapped name, so eth1 is stored as usb1.
                usedInterfaces.add(mapInterfaceName(pathDetail.ifName));
                // Byte counts are multiplied by 8, divided by 1024 and cast to int; for example,
                // 2048 txBytes gives 16. RTT is passed unchanged and lost is cast to int.
                SetCallbackHub.getInstance().dispatchRegion(mapInterfaceName(pathDetail.ifName), 
                        (int)(pathDetail.txBytes * 8 / 1024),
                        (int)(pathDetail.rxBytes * 8 / 1024),
                        pathDetail.RTT,
                        (int)pathDetail.lost);
            }            
        }
        
        @Override
        public void onSummaryInfoUpdate(String summaryInfo) {
            HmLogger.logDebug(logTag, "onSummaryInfoUpdate summaryInfo=" + summaryInfo);
        }
    };
    
    /**
     * Registers with MessageRegistry, which is how onMessage gets called.
     */
    private AccelerationManager(Context context) {
        AccelerationManager.appContext = context;
        handler = SnApplication.getWorkerHandler();
        MessageRegistry.getInstance().register(this);
    } 
    
    /**
     * Returns null for a null context. Otherwise it returns the single instance, and the context
     * of any later call is ignored once that instance exists.
     */
    public static synchronized AccelerationManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        
        if (instance == null) {
            instance = new AccelerationManager(context);
        }
        
        return instance;
    }
    
    @Override
    public void onMessage(Message msg) {
        // Copying before clearing means later updates cannot change the dispatched set, and the
        // next interval starts empty.
        if (msg.what == 0x0101) {
            Set<String> tmp = new HashSet<>();
            tmp.addAll(usedInterfaces);
            usedInterfaces.clear();
            
            SetCallbackHub.getInstance().dispatchSet(tmp);
            // Reschedules itself every 3000 ms; only stopAcceleration removing the pending message
            // ends the loop.
            handler.sendEmptyMessageDelayed(0x0101, 3000);
        }
    }
    
    // 帮助创建VPN
    public Intent prepareVpn(Activity activity) {
        Intent intent = MpAccClient.prepare(activity);
        return intent;
    }
    
    /**
     * Translates interface names into the labels sent to the callback hub, e.g. wwan0 becomes
     * 5Gsim and wlan0 becomes wifi. Any other name, including null, is returned unchanged.
     */
    public String mapInterfaceName(String name) {
        if ("wwan0".equals(name)) {
            name = "5Gsim";
        } else if ("eth0".equals(name)) {
            name = "eth";
        } else if ("eth1".equals(name)) {
            name = "usb1";
        } else if ("eth2".equals(name)) {
            name = "usb2";
        } else if ("eth3".equals(name)) {
            name = "usb3";
        } else if ("wlan0".equals(name)) {
            name = "wifi";
        } 
        return name;
    }
    
    //加速初始化 
    public void init(AccountInfo keyInfo) {        
        //已经初始化过了
        if (null != accClient)
            return;
        
        // The data key and signature are set before the client instance is obtained below.
        MpAccClient.setDataKey(keyInfo.getDataKey(), keyInfo.getSignature());
        // SDK log lines are received and discarded.
        MpAccClient.setLogInfoCallback(new LogInfoCallback() {
            @Override
            public void onLogInfoUpdate(String level, String info) {
            }
        });
        // Once this is non-null, later init calls return early, so switching to a new key needs
        // release first.
        accClient = MpAccClient.getInstance(appContext);
    }
  
    public void release() {
        // Stops acceleration and the polling message before dropping the client, so init can then
        // create a new one.
        stopAcceleration();
        accClient = null;
    }
        
    //开始加速代码
    public void start() {
        HmLogger.logDebug(logTag, "start");
        
        // Without init, the call only logs and returns: no callback is registered and no polling
        // starts.
        if (null == accClient) {
            HmLogger.logDebug(logTag, "start mMpAccClient = null return.");
            
            return;
        }
        
        try {
            // A failure to register is printed and ignored, and start still goes on to startAcc.
            accClient.registerAccCallback(accCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 构造配置对象值
        AccConfig config = new AccConfig();
        config.setAccMode(5);
        config.setRoute("0.0.0.0", 0);
        config.setAccLinks(7);
        config.setWhiteList(new ArrayList<String>(), 0);

        try {
            accClient.startAcc(config);
            // Polling is scheduled only after startAcc returns without throwing.
            handler.sendEmptyMessageDelayed(0x0101, 3000);
        } catch (Exception e) {
            // SDK failures while starting are rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    public void stopAcceleration() {
        // Removed before the null check, so the polling loop stops even when no client exists.
        handler.removeMessages(0x0101);
        if (accClient != null) {
            try {
                // The callback is unregistered before acceleration stops; an MpAccSDKException
                // from either call is rethrown unchecked.
                accClient.unregisterAccCallback(accCallback);
                accClient.stopAcc();
            } catch (MpAccSDKException e) {
                throw new RuntimeException(e);
            }
        }
    }
    
}
