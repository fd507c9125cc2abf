/*
 * Runs a UPnP media renderer through the Cling Android service so the device can accept casts, and
 * collects the play URLs that senders push to it. enable starts the work by registering a
 * broadcast receiver and binding the UPnP service; once the service connects, registerDevice
 * builds the renderer and adds it to the registry as a local device. Losing the network clears the
 * registries but keeps the binding, and regaining it posts a delayed message to the worker handler
 * whose onMessage tears everything down and starts again. Renderer actions arrive as broadcasts on
 * DmrReceiver, which extracts a URL and appends each new one to the shared list returned by
 * getDeviceList, notifying listeners.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.Router;
import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.ConnectionManager;
import app.listener.EventRegistry2;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.NetworkListener;
import app.media.MediaItem;
import app.renderer.MediaRendererDevice;
import app.media.DeviceInfo2;
import app.media.PrefsStore;
import app.media.Logger2;
import app.config2.PrefKey;
import app.base.LiveManager;

/**
 * DLNA投屏
 *
 */
public class DlnaManager implements MessageListener5, NetworkListener {

    private static final String TAG = "d6.h";
    /**
     * Created by getInstance; the Context from the first call is kept for the life of the process.
     */
    private static DlnaManager instance;
    private Context context;
    private Handler handler;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null between
     * bindService and the connection callback.
     */
    private AndroidUpnpService upnpService;
    /**
     * Holds one item per distinct play URL received by DmrReceiver; emptied only by disable.
     */
    private ArrayList<MediaItem> devices = new ArrayList<MediaItem>();
    /**
     * Built by registerDevice and set to null by shutdownUpnp, so the next registerDevice creates
     * a fresh renderer.
     */
    private MediaRendererDevice renderer;
    /**
     * Also marks whether the receiver is registered and the service bind requested; startUpnp uses
     * it to choose between a first start and a re-registration.
     */
    private DmrReceiver receiver;
    /**
     * Gates the network callbacks and restart; changed only by enable and disable.
     */
    private boolean enabled = false;

    private DlnaManager(Context context) {
        this.context = context;
        // The worker handler carries the delayed restart message back to onMessage.
        this.handler = SnApplication.getWorkerHandler();
        MessageRegistry.getInstance().register(this);
        ConnectionManager.getInstance().register(this);

        // Bridge that forwards java.util.logging records to Logger2 under TAG, with the logger
        // name first and the message after it.
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override
            public void publish(LogRecord record) {
                Logger2.log(TAG, record.getLoggerName() + ", " + record.getMessage());
            }

            @Override
            public void flush() {

            }

            @Override
            public void close() throws SecurityException {

            }
        };
        // Raises the anonymous and global loggers to ALL so records are not filtered at those
        // levels.
        java.util.logging.Logger logger = Logger.getAnonymousLogger();
        logger.setLevel(Level.ALL);
        logger.getGlobal().setLevel(Level.ALL);

        //配置日志要使用的handler，handler设置一次即可

        java.util.logging.Logger mLogger = java.util.logging.Logger
                .getLogger(ProtocolFactory.class.getName());
        //设置级别，再把handler设置进去
        mLogger.setLevel(Level.ALL);
        // The handler is attached once, because the singleton runs this constructor only once;
        // adding it again would log each record twice.
        mLogger.addHandler(handler);

        mLogger = java.util.logging.Logger
                .getLogger(Router.class.getName());
        //设置级别，再把handler设置进去
        mLogger.setLevel(Level.ALL);
        // Same bridge for the Router logger, so transport messages also reach Logger2.
        mLogger.addHandler(handler);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context of later calls
     * is ignored.
     */
    public static synchronized DlnaManager getInstance(Context context) {
        if (instance == null) {
            instance = new DlnaManager(context);
        }
        return instance;
    }

    /**
     * Does a full teardown with kill=true, which sets receiver to null, so startUpnp then
     * re-registers the receiver and binds the service again.
     */
    private void restart() {
        if (enabled) {
            shutdownUpnp(true);
            startUpnp();
        }
    }

    /**
     * On a first start only the bind is requested and the device is added later in
     * onServiceConnected; when the receiver still exists (after a soft stop), the service is still
     * bound and the renderer is registered right away.
     */
    private void startUpnp() {
        if (receiver == null) {
            receiver = new DmrReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hm.vdlna.action.dmr");
            // On Android 13 and later RECEIVER_NOT_EXPORTED keeps the receiver private to the app;
            // older versions protect it with a package-specific permission string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            Intent intent = new Intent(context, AndroidUpnpServiceImpl.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            registerDevice();
        }
        Logger2.log(TAG, "upnp started!");
    }

    /**
     * Soft stop: empties the registries and drops the renderer but keeps the receiver and the
     * binding, so a later startUpnp takes the re-registration path.
     */
    private void stopUpnp() {
        shutdownUpnp(false);
    }

    /**
     * kill=false only clears the registries; kill=true also shuts down the Cling instance,
     * unregisters the receiver and unbinds. Nothing but the log runs when receiver is null, i.e.
     * UPnP was never started.
     */
    private void shutdownUpnp(boolean kill) {
        if (receiver != null) {
            if (upnpService != null) {
                upnpService.getRegistry().removeAllLocalDevices();
                upnpService.getRegistry().removeAllRemoteDevices();
            }
            renderer = null;
            if (kill) {
                if (upnpService != null) {
                    upnpService.get().shutdown();
                }
                context.unregisterReceiver(receiver);
                // Clearing the receiver makes the next startUpnp register and bind from scratch.
                receiver = null;
                if (serviceConnection != null) {
                    context.unbindService(serviceConnection);
                }
            }
        }
        Logger2.log(TAG, "upnp stop!");
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;
            Logger2.log(TAG, "on service connnected!");

            // The first registration happens here because upnpService is null before this point.
            registerDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            upnpService = null;
            Logger2.log(TAG, "on service Disconnected!");
        }
    };

    /**
     * Builds a name of the form "HM_" + last six characters of an id + " (" + model + ")". The V66
     * family uses the device serial and product name; other devices use a random UUID kept in
     * preferences, so the name stays the same across launches. An id of six or fewer characters is
     * used whole. Example: a stored UUID ending in "a1b2c3" on model X gives "HM_A1B2C3 (X)".
     */
    public static String getDeviceName(Context context) {

        String deviceName = null;
        if (LiveManager.isV66Family()) {
            String deviceId = DeviceInfo2.getDeviceSn(context);
            if (deviceId != null && deviceId.length() > 6) {
                deviceId = deviceId.substring(deviceId.length() - 6);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("HM_").append(deviceId).append(" (").append(app.util2.DeviceInfo2.getDeviceProductName()).append(")");
            deviceName = sb.toString();
        } else {
            PrefKey key = PrefKey.randomSn;
            String uid = PrefsStore
                    .readStringForKey(key.getKey(), null);
            // Only the first call generates and stores a UUID; later calls read it back.
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                PrefsStore.writeStringForKey(key.getKey(), uid);
            }
            String deviceId = uid;
            if (deviceId != null && deviceId.length() > 6) {
                // Uppercasing happens only in this branch; the serial in the other branch keeps
                // its case.
                deviceId = deviceId.substring(deviceId.length() - 6).toUpperCase();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("HM_").append(deviceId).append(" (").append(Build.MODEL).append(")");
            deviceName = sb.toString();
        }
        return deviceName;
    }

    @Override
    public void onConnected(NetworkInfo info) {
        Logger2.log(TAG, "onNetAvailable");
        if (enabled) {
            handler.removeMessages(49153);
            handler.sendEmptyMessageDelayed(49153, 1000);
        }
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        Logger2.log(TAG, "onNetUnavailable");
        if (enabled) {
            stopUpnp();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 49153:
                restart();
                break;
            default:
                break;
        }
    }

    public List<MediaItem> getDeviceList() {
        // Returns the live list, not a copy, so URLs added later by DmrReceiver appear in it.
        return devices;
    }

    /**
     * Calling it again while enabled does nothing.
     */
    public void enable() {
        if (enabled) {
            return;
        }
        enabled = true;
        startUpnp();
    }

    /**
     * Clears the collected URLs before the soft stop; the receiver stays registered and the
     * service stays bound.
     */
    public void disable() {
        if (!enabled) {
            return;
        }
        enabled = false;
        devices.clear();
        stopUpnp();
    }

    /**
     * Precondition: upnpService must already be set, as it is when called from onServiceConnected
     * or from startUpnp's re-registration path. A ValidationException from the Cling device
     * metadata is rethrown as a RuntimeException.
     */
    public void registerDevice() {
        try {
            String deviceName = getDeviceName(context);
            if (renderer == null) {
                // Describes a DLNA 1.5 media renderer with upload capabilities for video, images
                // and audio, named by getDeviceName.
                DeviceDetails deviceDetails = new DeviceDetails(deviceName,
                        new ManufacturerDetails("Northwind"),
                        new ModelDetails("HM_DMR", "A dmr",
                                "1",
                                "http://northwind.example"), new DLNADoc[]{
                        new DLNADoc("DMR", DLNADoc.Version.V1_5),},
                        new DLNACaps(new String[]{"av-upload", "image-upload",
                                "audio-upload"}));
                renderer = new MediaRendererDevice(context, 10, deviceDetails);
            }
        } catch (ValidationException e) {
            throw new RuntimeException(e);
        }
        if (renderer != null) {
            renderer.setCallback(new MediaRendererDevice.Callback() {});
            // We have to add the local device to the registry manually
            // AndroidUpnpService must be started separately
            upnpService.getRegistry().addDevice(
                    renderer.getDevice());
            Logger2.log(TAG, "vmedia renderer service startup!");
        }
    }

    /**
     * Listens for the app-private renderer action; only DmrSetAVTransportURI triggers any work.
     */
    public class DmrReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.hm.vdlna.action.dmr")) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String id = bundle.getString("id");
                // The "" default keeps the comparisons below from failing when the extra is
                // missing.
                String operation = bundle.getString("action", "");
                Logger2.log(TAG, "recv dmr action:" + operation);
                if (operation.equals("DmrSetAVTransportURI")) {
                    // prm1 holds either a plain URL or a JSON description of several
                    // representations.
                    String url = bundle.getString("prm1");
                    Logger2.log(TAG, "recv url=" + url);
                    parseUrl(url);
                } else if (operation.equals("DmrPlay")) {

                } else if (operation.equals("DmrStop")) {

                } else if (operation.equals("DmrPause")) {

                }
            }
        }

        /**
         * Accepts a plain URL or JSON with adaptationSet.representation and picks hd, then sd,
         * then ld; otherwise the first entry's url; otherwise the raw input. Example: [ld u1, sd
         * u2] sets lowUrl=u1 and playUrl=u1, then midUrl=u2, so u2 wins. Input that fails to parse
         * as JSON is used as is.
         */
        public void parseUrl(String url) {
            if (url == null) {
                return;
            }
            String playUrl = null;
            try {
                JSONObject jObj = new JSONObject(url);
                JSONObject adaptationSet = jObj.getJSONObject("adaptationSet");
                JSONArray array = adaptationSet.getJSONArray("representation");
                String highUrl = null;
                String midUrl = null;
                String lowUrl = null;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String qualityType = obj.optString("qualityType", "");
                    if (qualityType.equals("hd")) {
                        highUrl = obj.optString("url", null);
                        // An hd entry ends the scan at once; later entries are not examined.
                        break;
                    } else if (qualityType.equals("sd")) {
                        midUrl = obj.optString("url", null);
                    } else if (qualityType.equals("ld")) {
                        lowUrl = obj.optString("url", null);
                    }
                    // Keeps the first entry's url as a fallback when no quality tag matches.
                    if (playUrl == null) {
                        playUrl = obj.optString("url", null);
                    }
                }
                if (highUrl != null) {
                    playUrl = highUrl;
                } else if (midUrl != null) {
                    playUrl = midUrl;
                } else if (lowUrl != null) {
                    playUrl = lowUrl;
                }
            } catch (Exception e) {
                // not a json string
                playUrl = url;
            }
            // Also covers JSON that parsed but carried no usable url.
            if (playUrl == null) {
                playUrl = url;
            }
            Logger2.log(TAG, "parse url=" + playUrl);
            // Adds the URL only if no item already holds it, then announces it through
            // EventRegistry2.
            boolean found = false;
            for (MediaItem device : devices) {
                if (playUrl.equals(device.getUrl())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.setUrl(playUrl);
                devices.add(mediaItem);
                EventRegistry2.getInstance().notifyItem(mediaItem);
            }
        }
    }
}
