/*
 * Adapts the running service, saved preferences and activity stack to the IStorageProvider and
 * SimpleActionListener callbacks, through one process-wide instance. The constructor takes the
 * service from the context when the context is the service, and otherwise from the application. It
 * also registers the instance with ListenerRegistry. Most provider methods read from that service
 * and return null, or a fallback, when there is none. getUserAgent builds an identifying string
 * from build and device details, and onActionOne schedules a delayed ticket request on the shared
 * worker handler.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;

import app.listener.ListenerRegistry;
import app.listener.SimpleActionListener;
import app.manager.ActivityStack;
import app.device.model.DevRecord;
import app.media.MediaConfig;
import app.http.HttpClient;
import app.config2.AppConfig;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;
import account.ContentInfo;
import app.dispatch.EventDispatcher;
import provider.IStorageProvider;

public class LiveSessionBridge implements IStorageProvider, SimpleActionListener {
    private static LiveSessionBridge instance;

    /**
     * Set only in the constructor and never refreshed, so it stays null if the application had no
     * service at that moment.
     */
    SnService service;

    private Context context;

    private LiveSessionBridge(Context context) {
        this.service = null;

        this.context = context;
        if (context instanceof SnService) {
            this.service = (SnService) context;
        } else {
            this.service = SnApplication.getInstance().getSnService();
        }
        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * The first non-null context decides which service is used, and later contexts are ignored. A
     * null context returns null and creates nothing.
     */
    public static synchronized LiveSessionBridge getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (LiveSessionBridge.instance == null) {
            LiveSessionBridge.instance = new LiveSessionBridge(context);
        }
        return LiveSessionBridge.instance;
    }

    @Override
    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopRegisteredActivity();
    }

    @Override
    public String getStoragePath() {
        return service!= null? service.getStorageDir().getPath() :null;
    }

    @Override
    public String getLastAccount() {
        return PrefsStore.getPreferences().getString("SP_LAST_ACCOUNT", null);
    }

    @Override
    public String notifyPeer(String peerId) {
        // Always returns null. With no service, a peer-joined event with null data is sent instead
        // of the lookup.
        if (service != null) {
            service.getTaskManager().getTrtcUserInfo(peerId);
        } else {
            EventDispatcher.getInstance().notifyPeerJoined(peerId, null);
        }
        return null;
    }

    @Override
    public String resolveHost(String domain) {
        // Only this one domain is handled. It returns the first device's display IP. If that IP is
        // null, it returns null when MediaConfig can resolve the host. Otherwise, and also with no
        // service or no devices, it returns the fixed fallback address.
        if ("media-host.example".equals(domain)) {
            if (service != null) {
                ArrayList<DevRecord> devices = service.getDevices();
                if (devices != null && !devices.isEmpty()) {
                    String ip = devices.get(0).getDisplayIp();
                    if (ip != null) {
                        return ip;
                    }
                    if (MediaConfig.canResolveHost(domain)) {
                        return null;
                    }
                }
            }
            return "192.168.24.1";
        }
        return null;
    }

    @Override
    public String getUid() {
        return PrefsStore.loadUserName();
    }

    @Override
    public String getName() {
        ContentInfo account = UpgradeManager.getInstance(context).getAccount();
        if (account != null) {
            return account.getAuthor();
        }
        return null;
    }

    @Override
    public String getUserAgent() {
        StringBuffer sb = new StringBuffer();
        // Client mode gives CastAppClient_key/BUILDTYPE_deviceId. Otherwise it gives
        // CastApp_key_Android_release_brand_product.
        if(AppConfig.isClientMode()){
            sb.append("CastAppClient").append("_").append(HttpClient.resolveDeviceKey(context)) .append("/").append(AppConfig.getBuildType().name()).append("_").append(DeviceInfo2.getDeviceId(context));
        }else {
            sb.append("CastApp").append("_").append(HttpClient.resolveDeviceKey(context)).append("_Android_").append(Build.VERSION.RELEASE).append("_").append(Build.BRAND).append("_").append(DeviceInfo2.getDeviceProductName());
        }
        return  sb.toString();
    }
    @Override
    public void onActionOne() {
        // The service is checked when the runnable fires, three seconds later, not when it is
        // posted.
        SnApplication.getWorkerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (service != null) {
                    service.requestTicket();
                }
            }
        }, 3000);
    }

    @Override
    public void onActionTwo() {

    }

    @Override
    public void onActionThree() {

    }
}
