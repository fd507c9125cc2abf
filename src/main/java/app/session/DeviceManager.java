/*
 * Discovers nearby devices and local streams over UDP and keeps lists of them for the rest of the
 * app. The constructor takes a Wi-Fi multicast lock and starts receiver threads on the server and
 * broadcast channels, plus the eth0 and usb0 channels when those interfaces have addresses. Each
 * receiver parses packets, drops repeats through a shared cache, and passes the rest to
 * dispatchMessage, which updates devices, remoteDevices, hmDevices, streams or mixStates. A search
 * runs on the handler: it clears its list, sends a probe every second, and after a delay posts a
 * message that hands the gathered list to CallbackRegistry; each new entry pushes that delay back.
 * A failure on the server channel starts a ReconnectThread that retries with growing waits.
 */
package app.session;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import app.camera.model.StreamRecord;
import app.camera.model.StreamRecordSettings;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.BroadcastChannel;
import app.device.IdGenerator;
import app.device.Message2;
import app.device.MessageParser;
import app.device.MulticastChannel;
import app.device.ParseException2;
import app.device.ServerChannel;
import app.device.TimeStamp;
import app.device.UsbChannel;
import app.device.WifiChannel;
import app.device.model.DevRecord;
import app.http.HttpClient;
import app.listener.CallbackRegistry;
import app.listener.ConnectionManager;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.NetworkListener;
import app.listener.WifiListener;
import app.report.DiscoverMessage;
import app.report.NotifyMessage;
import app.report.PlayMixMessage;
import app.report.ProbeMessage;
import app.report.ReportMessage;
import app.report.ResponseMessage;
import app.report.StartReport;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.util2.DeviceInfo2;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dispatch.ClearListener;
import app.dispatch.HrspListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.ResetListener;

/**
 * Singleton obtained through getInstance. The constructor registers it with MessageRegistry,
 * ConnectionManager and ListenerRegistry, which call back into it with handler messages, Wi-Fi and
 * network changes, and stream and session events.
 */
public class DeviceManager implements MessageListener5, WifiListener, HrspListener, ResetListener, ClearListener, NetworkListener, ListChangeListener {
    private static final String TAG = "d6.m";
    private static DeviceManager instance;
    private Context context;

    /**
     * After a receiver gets a null packet on a disconnected channel, it waits 5000 ms. It reopens
     * the channel only if the channel is still down after that wait.
     */
    private static final int HBDP_INTERVAL_DELAY = 5 * 1000;

    /**
     * Static server channel. The nsdp receive thread reads from it, and ReconnectThread closes,
     * reopens and sometimes reassigns it.
     */
    private static ServerChannel nsdpManager;
    /**
     * Each start*Receive method starts a new thread only when its field is null or the thread is
     * dead, so repeated calls never run two readers on one channel. The nsdp, eth0, usb0 and
     * wifiAp threads set their own field back to null when they fail.
     */
    private Thread nsdpThread = null, eth0Thread = null, wifiApThread = null, usb0Thread = null;

    // Interval for clearing the nsdp packet cache (30 minutes).
    private static final int CLEAR_NSDP_CACHE_DELAY = 600 * 3 * 1000;

    /**
     * Peer addresses starting with 192.168.42, gathered by addHotspotHost from received discover
     * and notify packets and from ARP entries. The usb0 send paths copy it into a list before
     * iterating, so receiver threads can keep adding while a send runs.
     */
    private Set<String> hotspotHosts = Collections.synchronizedSet(new HashSet<String>());
    private Thread hbdpThread = null;

    /**
     * Delay in milliseconds between the end of one local-stream search and the next. A value of -1
     * or below turns periodic searching off. setSearchInterval sets it.
     */
    private long searchIntervalMs = -1;
    private SnService service = null;
    private Handler handler = null;

    /**
     * Handler message codes handled in onMessage. This one closes the device search window: it
     * stops the repeating remote probe and dispatches devices and remoteDevices.
     */
    private static final int SEARCH_NEARBY_DEVICES = 16385;
    /**
     * Runs sendSearchRequestAll, which posts this same code again one second later, so probes
     * repeat until SEARCH_NEARBY_DEVICES removes the pending one.
     */
    private static final int SEARCH_REMOTE_DEVICE = 16386;

    /**
     * Closes the local-stream search window. It stops the repeating discover and dispatches
     * streams.
     */
    private static final int SEARCH_LOCAL_STREAM = 16390;
    /**
     * Runs sendLocalSearch, which posts this code again every second while the stream window is
     * open.
     */
    private static final int SEARCH_ALL_DEVICE = 16391;
    /**
     * Runs sendSearchRequest, the HM probe, which posts itself again every second.
     */
    private static final int SEARCH_ALL_DEVICE_HM = 16393;
    /**
     * Starts a new non-instant local-stream search. It is scheduled searchIntervalMs after each
     * stream window closes.
     */
    private static final int PERIODIC_SEARCH_LOCAL_STREAM = 16392;
    /**
     * Clears nsdpCache and posts itself again, so the cache is cleared every
     * CLEAR_NSDP_CACHE_DELAY for as long as the handler runs.
     */
    private static final int CLEAR_NSDP_CACHE_TIME = 16388;

    /**
     * Closes the HM search window. It stops the repeating HM probe, sorts hmDevices and dispatches
     * them.
     */
    private static final int SEARCH_ALL_DEVICE_HM_DLY = 16394;

    /**
     * Devices from packets with no status type. A record matches only on both id and state, so one
     * id seen in two states gives two records. hmDevices and remoteDevices are also guarded by
     * this list's monitor.
     */
    private List<DevRecord> devices = new ArrayList<>();
    /**
     * Streams announced by other clients, guarded by their own monitor. A record matches on the
     * pair of userId and url.
     */
    private List<StreamRecord> streams = new ArrayList<>();
    /**
     * Devices reported with status r4_dev, matched by id alone.
     */
    private List<DevRecord> remoteDevices = new ArrayList<>();
    /**
     * Devices reported with status hm_dev, matched by id alone. It is changed only under the
     * devices monitor.
     */
    private List<DevRecord> hmDevices = new ArrayList<>();

    /**
     * Static map used by isDuplicate, from "target&type&deviceType" to the last deviceId seen for
     * that key. All receiver threads share it under its own monitor.
     */
    private static Map<String, String> nsdpCache = new HashMap<>();
    /**
     * Latest play-mix state per devId, guarded by its own monitor. copyMixStates hands out
     * snapshots of it.
     */
    private Map<String, StreamRecordSettings> mixStates = new HashMap<>();

    /**
     * Guards replacing and starting reconnectThread, so concurrent failures start at most one live
     * reconnect thread.
     */
    private Object lock = new Object();
    /**
     * Created here but not started. Because a thread that was never started is not alive, the
     * first startNsdpReconnect call replaces it with a fresh running one.
     */
    private ReconnectThread reconnectThread = new ReconnectThread();
    /**
     * Every receiver loop keeps running while this is false. The nsdp thread checks it before
     * asking for a reconnect.
     */
    private boolean stopped = false;

    /**
     * Construction order matters: the handler must be assigned before initNetwork and resetSearch,
     * because both post messages to it.
     */
    private DeviceManager(Context context) {

        this.context = context;
        // When built from the service itself, that instance is used; otherwise the service is
        // taken from the application. service supplies stream URLs, device names and URL
        // rewriting.
        if (context instanceof SnService) {
            this.service = (SnService) context;
        } else {
            this.service = SnApplication.getInstance().getSnService();
        }

        MessageRegistry.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);

        handler = SnApplication.getWorkerHandler();
        initNetwork();
        resetSearch();

    }

    /**
     * Acquires a reference-counted multicast lock so Wi-Fi delivers multicast and broadcast
     * packets. It then creates the channels and starts their receivers: server and broadcast
     * always, eth0 and usb0 only when those interfaces currently have addresses.
     */
    private void initNetwork() {
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("multicastLock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();

        nsdpManager = ServerChannel.getInstance();
        startNsdpReceive();

        // MulticastChannel.getInstance is called before startEth0Receive so the channel exists
        // when the thread asks for it; the same holds for the usb0 and broadcast channels below.
        if (WifiHelper.getEth0Address() != null) {
            MulticastChannel.getInstance();

            startEth0Receive();
        }


        if (WifiHelper.getUsbTetherIp() != null) {
            UsbChannel.getInstance();
            startUsb0Receive();
        }

        BroadcastChannel.getInstance();
        startHbdpReceive();

        // Schedules the first cache clear. The CLEAR_NSDP_CACHE_TIME handler posts the next one
        // each time it runs.
        this.handler.sendEmptyMessageDelayed(CLEAR_NSDP_CACHE_TIME, CLEAR_NSDP_CACHE_DELAY);
    }

    /**
     * Returns true only when the same key already maps to the same deviceId. A different deviceId
     * overwrites the entry and counts as new. Example: "cam1" with deviceId d1 is stored (false),
     * the same packet again returns true, then d2 overwrites (false), then d1 again returns false.
     * Repeats are therefore suppressed only while they alternate with nothing else, until the
     * cache is cleared. Messages with a null type are never treated as duplicates.
     */
    private boolean isDuplicate(Message2 text) {
        if (text == null || text.type == null)
            return false;

        synchronized (nsdpCache) {
            // Uses the name when present and falls back to userId, so stream packets, which carry
            // userId, still get a key.
            String target = text.name == null ? text.userId : text.name;

            String key = target + "&" + text.type.getValue() + "&" + text.deviceType.getValue();

            boolean duplicate = false;
            if (nsdpCache.containsKey(key) && text.deviceId.equals(nsdpCache.get(key))) {
                duplicate = true;
            } else {
                nsdpCache.put(key, text.deviceId);

            }

            return duplicate;
        }
    }


    /**
     * Adds or refreshes the hmDevices entry whose id equals text.name. A new device reported as
     * unknown type is not added, but a known one is refreshed even when unknown. lanIp, wifiIp,
     * ownerId and the other fields are copied from the matching packet fields. ownerId comes from
     * token, which the receiver threads overwrite with the sender's address.
     */
    private void updateHmDevice(Message2 text) {
        if (text == null)
            return;

        synchronized (devices) {
            DevRecord record = null;
            boolean alreadyExist = false;

            for (DevRecord dr : hmDevices) {

                if (dr.getDevId().equals(text.name)) {
                    record = dr;
                    alreadyExist = true;
                    break;
                }
            }

            if (record == null) {
                record = new DevRecord();
            }

            if (alreadyExist || text.deviceType != Message2.DeviceType.unknown) {
                record.setDevId(text.name);
                record.setLanIp(text.label);
                record.setWifiIp(text.deviceName);
                record.setOwnerId(text.token);
                record.setHardVersion(text.hostname);
                record.setSoftVersion(text.subject);
                record.setState(text.deviceType);
                record.setWorkMode(text.netType);
                record.setUrl(text.sessionKey);
                record.setDevName(service.getDefaultDeviceName(text.deviceType, text.name));

                // With an extra label and an id longer than six characters, the name becomes label
                // plus the last six characters of the id. Example: id "ABC1234567" with extra
                // "Cam" gives "Cam-234567".
                if (text.name != null && text.name.length() > 6 && text.extra != null) {
                    String simpleId = text.name.substring(text.name.length() - 6);
                    String devName = text.extra + "-" + simpleId;
                    record.setDevName(devName);
                }

                if (!alreadyExist) {
                    hmDevices.add(record);

                    // A new device moves a pending window end to 3 s from now. Example: a window
                    // posted at t=0 for t=10 s, then a new device at t=1 s, makes it fire at t=4
                    // s; another at t=3 s moves it to t=6 s. With no window pending nothing is
                    // scheduled.
                    if (handler.hasMessages(SEARCH_ALL_DEVICE_HM_DLY)) {
                        handler.removeMessages(SEARCH_ALL_DEVICE_HM_DLY);
                        handler.sendEmptyMessageDelayed(SEARCH_ALL_DEVICE_HM_DLY, 3000);
                    }

                }

            }

        }
    }


    /**
     * A notify with an empty or null user removes all streams of that userId; any other value adds
     * or updates an entry. The list goes to callbacks at once only when no stream window is open;
     * during a window, SEARCH_LOCAL_STREAM dispatches it when the window closes.
     */
    private void dispatchLocalStream(Message2 text) {
        if (text.user == null || "".equals(text.user)) {
            removeLocalStream(text);
        } else {
            updateStreamList(text);
        }

        if (!handler.hasMessages(SEARCH_LOCAL_STREAM)) {
            CallbackRegistry.getInstance().dispatchList(streams);
        }

    }

    /**
     * Same matching and copying as updateHmDevice, but for r4_dev devices, and a packet without
     * sessionKey is ignored because sessionKey becomes the record URL. A new device moves the
     * window end to 7 s from now.
     */
    private void updateRemoteDevice(Message2 text) {
        if (text == null || text.sessionKey == null)
            return;

        synchronized (devices) {
            DevRecord record = null;
            boolean alreadyExist = false;

            for (DevRecord dr : remoteDevices) {

                if (dr.getDevId().equals(text.name)) {
                    record = dr;
                    alreadyExist = true;
                    break;
                }
            }

            if (record == null) {
                record = new DevRecord();
            }

            if (alreadyExist || text.deviceType != Message2.DeviceType.unknown) {
                record.setDevId(text.name);
                record.setLanIp(text.label);
                record.setWifiIp(text.deviceName);
                record.setOwnerId(text.token);
                record.setHardVersion(text.hostname);
                record.setSoftVersion(text.subject);
                record.setState(text.deviceType);
                record.setWorkMode(text.netType);
                record.setUrl(text.sessionKey);
                record.setDevName(service.getDefaultDeviceName(text.deviceType, text.name));

                if (!alreadyExist) {
                    remoteDevices.add(record);

                    if (handler.hasMessages(SEARCH_NEARBY_DEVICES)) {
                        handler.removeMessages(SEARCH_NEARBY_DEVICES);
                        handler.sendEmptyMessageDelayed(SEARCH_NEARBY_DEVICES, 7000);
                    }

                }

            }

        }
    }

    /**
     * Entry point for every parsed, non-duplicate packet from all receiver threads, so it runs on
     * several threads at once. Discover and notify senders are recorded as hotspot hosts for the
     * usb0 send paths; responses are not.
     */
    private void dispatchMessage(Message2 text) {
        if (text == null || text.type == null || text.type == Message2.MessageType.unknown) {
            HmLogger.logWarning(TAG, "text == null || text.type == null || text.type == HbdpText.MessageType.unknown");
            return;
        }

        switch (text.type) {
            case discover:
                this.addHotspotHost(text.host);
                handleDiscover(text);
                break;

            case notify:
                this.addHotspotHost(text.host);
                handleNotify(text);
                break;
            case response:
                handleResponse(text);
                break;


            default:
                break;
        }


    }

    private void handleDiscover(Message2 text) {
        if (text == null) {
            return;
        }

        // A local_stream discover is answered once per available stream: RTSP when a URL exists,
        // HRSP when enabled and a URL exists, and RTMP from the first session name unless RTMP is
        // disabled.
        if (text.statusType == Message2.StatusType.local_stream) {

            String rtspAddress = service.getRtspUrl();

            if (rtspAddress != null) {
                this.sendStreamRequest(text, rtspAddress, NotifyMessage.StreamProtocol.rtsp);
            }

            if (service.isHrspEnabled()) {
                String hrspAddress = service.getHrspUrl();
                if (hrspAddress != null) {
                    this.sendStreamRequest(text, hrspAddress, NotifyMessage.StreamProtocol.hrsp);
                }
            }
            if (!AppConfig.isRtmpDisabled()) {
                SessionInfo session = service.getCurrentSession();
                String rtmpUrl = null;
                if (session != null && session.getNames() != null && !session.getNames().isEmpty()) {
                    rtmpUrl = session.getNames().get(0);
                }
                if (rtmpUrl != null) {
                    this.sendStreamRequest(text, rtmpUrl, NotifyMessage.StreamProtocol.rtmp);
                }
            }

        } else if (text.statusType == Message2.StatusType.hm_dev) {

            if (AppConfig.hmDevEnabled) {
                // A packet carrying this process's own TimeStamp marker is ignored, so probes this
                // app sent out never get a reply from it.
                if (text.marker != null && text.marker.equals(TimeStamp.timestamp)) {
                    return;
                }

                // Another HM device probed us: search the HM devices, so it shows in our list too.
                resetHmSearch();

                try {
                    // Replies with a StartReport sent on the channel whose subnet matches the
                    // sender.
                    this.sendToDevice(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * A packet with a status type is routed by that type. A packet without one is handled by
     * field: a name means an HBDP device, otherwise a userId means a local stream. Unlike
     * responses, notifies push the changed list to callbacks right away when no search window is
     * open.
     */
    private void handleNotify(Message2 text) {
        if (text == null) {
            return;
        }

        if (text.statusType != null) {
            switch (text.statusType) {
                case local_stream:
                    if (text.userId != null) {
                        dispatchLocalStream(text);
                    }
                    break;

                case r4_dev:
                    updateRemoteDevice(text);

                    if (!handler.hasMessages(SEARCH_NEARBY_DEVICES)) {
                        CallbackRegistry.getInstance().dispatchSorted(remoteDevices);
                    }
                    break;
                case play_mix_state:
                    // The mix-state map is dispatched on every play_mix_state notify, as a copy so
                    // callbacks never hold the live map.
                    updateMixState(text);
                    CallbackRegistry.getInstance().dispatchMap(copyMixStates());
                    break;
                default:
                    break;
            }

        } else {
            if (text.name != null) {

                updateHbdpDevice(text);

                if (!handler.hasMessages(SEARCH_NEARBY_DEVICES)) {
                    CallbackRegistry.getInstance().dispatchEnabled(devices);
                }
            } else if (text.userId != null) {

                dispatchLocalStream(text);
            }
        }
    }

    /**
     * Same routing as handleNotify, but only updates the lists. The data reaches callbacks when
     * the open search window closes in onMessage. An hm_dev response is the only way hmDevices
     * grows.
     */
    private void handleResponse(Message2 text) {
        if (text == null) {
            return;
        }

        if (text.statusType != null) {
            switch (text.statusType) {
                case hm_dev:

                    updateHmDevice(text);
                    break;
                case local_stream:
                    updateStreamList(text);
                    break;

                case r4_dev:
                    updateRemoteDevice(text);
                    break;

                default:
                    break;
            }

        } else {
            if (text.name != null) {

                updateHbdpDevice(text);

            } else if (text.userId != null) {

                updateStreamList(text);
            }
        }

    }

    /**
     * Skips packets from this device's own stream: a userId starting with the current account
     * whose model is missing or equals this device's model. It also skips packets with this
     * process's marker. Otherwise it removes every stream with that userId, whatever its URL.
     */
    private void removeLocalStream(Message2 text) {


        if (text == null || text.userId == null) {
            return;
        }

        String currentAccountId = PrefsStore.loadStringFor(PrefKey.lastAccount);
        if (text.userId.startsWith(currentAccountId)) {
            if (text.extra == null || text.extra.equals(DeviceInfo2.getDeviceModel())) {
                return;
            }
        }

        if (text.marker != null && text.marker.equals(TimeStamp.timestamp)) {
            return;
        }

        synchronized (streams) {
            Iterator<StreamRecord> iterator = streams.iterator();
            while (iterator.hasNext()) {
                StreamRecord record = iterator.next();
                if (record.getUserId().equals(text.userId)) {
                    iterator.remove();
                }
            }
        }
    }

    private void sendToDevice(final Message2 text) {
        String devInfo = WifiHelper.getEth0Address();
        String ethIp = null;
        if ((devInfo != null) && ((ethIp = devInfo) != null)) {
            int offset = devInfo.lastIndexOf(".");
            if (offset > 0 && text.host.startsWith(ethIp.substring(0, offset))) {
                MulticastChannel channel = MulticastChannel.getInstance();
                if (!channel.isConnected()) {
                    MulticastChannel.open();
                }
                StartReport start = new StartReport(this.context, ethIp, HttpClient.resolveDeviceKey(this.context), text, IdGenerator.next());
                try {
                    channel.sendTo(start.toString(), text.host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        devInfo = WifiHelper.getUsbTetherIp();
        if ((devInfo != null) && ((ethIp = devInfo) != null) && text.host.startsWith("192.168.42")) {
            UsbChannel channel = UsbChannel.getInstance();
            if (!channel.isConnected()) {
                UsbChannel.open();
            }
            StartReport start = new StartReport(this.context, ethIp, HttpClient.resolveDeviceKey(this.context), text, IdGenerator.next());
            try {
                channel.sendVia(start.toString(), text.host);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        if (wifiHelper.isWifiApEnabled()) {
            ethIp = wifiHelper.getHotspotIp();
            int offset = ethIp.lastIndexOf(".");
            if (offset > 0 && text.host.startsWith(ethIp.substring(0, offset))) {
                WifiChannel channel = WifiChannel.getInstance();
                if (!channel.isConnected()) {
                    WifiChannel.open();
                }
                StartReport start = new StartReport(this.context, ethIp, HttpClient.resolveDeviceKey(this.context), text, IdGenerator.next());
                try {
                    channel.sendTo(start.toString(), text.host);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // Fallback to the server channel. The local address is the Wi-Fi address, or the hotspot
        // address when Wi-Fi has none and the AP is on. It may still be null.
        String ip = null;
        ip = wifiHelper.getWifiIp();
        if (ip == null) {
            if (wifiHelper.isWifiApEnabled()) {
                ip = wifiHelper.getHotspotIp();
            }
        }

        StartReport start = new StartReport(this.context, ip, HttpClient.resolveDeviceKey(this.context), text, IdGenerator.next());
        try {
            ServerChannel channel = ServerChannel.getInstance();
            channel.sendTo(start.toString(), text.host);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends HM-device probes on every available interface, then posts SEARCH_ALL_DEVICE_HM again
     * after 1000 ms with the same requestId. Probes therefore repeat each second until
     * SEARCH_ALL_DEVICE_HM_DLY removes the pending message, about 10 s after resetHmSearchState.
     * The repeat is posted even when no address was found and nothing was sent.
     */
    private void sendSearchRequest(final int requestId) {
        String eth0Ip = null;
        String usb0Ip = null;
        String hotSpotIp = null;
        String wifiIp = null;

        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        wifiIp = wifiHelper.getWifiIp();
        hotSpotIp = wifiHelper.getHotspotIp();
        if (wifiIp == null) {
            if (wifiHelper.isWifiApEnabled()) {
                wifiIp = hotSpotIp;
            }
        }


        usb0Ip = WifiHelper.getUsbTetherIp();
        // The probe's sender address falls back from Wi-Fi to usb0 to eth0Ip. Only when all three
        // are null is no probe built.
        String clientIp = wifiIp;
        if (clientIp == null) {
            clientIp = usb0Ip;
        }

        eth0Ip = DeviceInfo2.getSerialNumber();
        if (clientIp == null) {
            clientIp = eth0Ip;
        }


        if (clientIp != null) {
            ProbeMessage probe = new ProbeMessage(clientIp, HttpClient.resolveDeviceKey(context), DeviceInfo2.getDeviceProductName(), requestId);
            try {
                ServerChannel channel = ServerChannel.getInstance();

                // True when the Wi-Fi address is the hotspot address, for example Wi-Fi down with
                // the AP on. Probes are then unicast to each ARP client, because the hotspot side
                // is reached host by host.
                if (hotSpotIp != null && hotSpotIp.equals(wifiIp)) {
                    probe.setClientName(wifiIp);
                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts == null || hosts.size() == 0) {
                        // No known clients: probe the usual hotspot client addresses.
                        channel.send(probe.toString());
                        for (int i = 0; i < 10; i++) {
                            String ip = "192.168.43.14" + i;
                            probe.setStreamType(Message2.StatusType.hm_dev);
                            channel.sendTo(probe.toString(), ip);
                        }
                    } else {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            String ip = iterator.next();
                            probe.setStreamType(Message2.StatusType.hm_dev);
                            channel.sendTo(probe.toString(), ip);
                        }
                    }
                } else if (wifiHelper.isWifiEnabled()) {
                    probe.setClientName(wifiIp);
                    probe.setStreamType(Message2.StatusType.hm_dev);
                    channel.send(probe.toString());
                }

                if (usb0Ip != null) {

                    probe.setClientName(usb0Ip);

                    UsbChannel usb0channel = UsbChannel.getInstance();
                    if (!usb0channel.isConnected()) {
                        UsbChannel.open();
                    }

                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts != null && hosts.size() > 0) {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            addHotspotHost(iterator.next());
                        }
                    }

                    Iterator<String> iterator = new ArrayList<String>(hotspotHosts).iterator();
                    while (iterator.hasNext()) {
                        String ip = iterator.next();
                        try {
                            probe.setStreamType(Message2.StatusType.hm_dev);
                            usb0channel.sendVia(probe.toString(), ip);
                        } catch (Exception ignored) {
                        }
                    }

                    if (!"192.168.42.129".equals(usb0Ip)) {
                        probe.setStreamType(Message2.StatusType.hm_dev);
                        usb0channel.sendVia(probe.toString(), "192.168.42.129");
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                HmLogger.logError(TAG, e.getMessage());
                startNsdpReconnect();
            }

            if (eth0Ip != null) {
                try {
                    probe.setClientName(eth0Ip);
                    MulticastChannel channel = MulticastChannel.getInstance();
                    if (!channel.isConnected()) {
                        MulticastChannel.open();
                    }

                    probe.setStreamType(Message2.StatusType.hm_dev);
                    channel.send(probe.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // When a hotspot address exists, the WifiAp receiver is started before the probe goes
            // out, so replies on that channel are read.
            if (hotSpotIp != null) {
                try {
                    WifiChannel.getInstance();
                    this.startWifiApReceive();

                    probe.setClientName(hotSpotIp);
                    WifiChannel channel = WifiChannel.getInstance();
                    if (!channel.isConnected()) {
                        WifiChannel.open();
                    }

                    probe.setStreamType(Message2.StatusType.hm_dev);
                    channel.send(probe.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        Message message = handler.obtainMessage(SEARCH_ALL_DEVICE_HM);
        message.arg1 = requestId;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Same interface fan-out as sendSearchRequest, but every target gets two probes, status all
     * and then r4_dev, and there is no separate hotspot-channel step. It reposts
     * SEARCH_REMOTE_DEVICE after 1000 ms with the same id until SEARCH_NEARBY_DEVICES cancels it.
     */
    private void sendSearchRequestAll(final int requestId) {
        String eth0Ip = null;
        String usb0Ip = null;
        String hotSpotIp = null;
        String wifiIp = null;

        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        wifiIp = wifiHelper.getWifiIp();
        hotSpotIp = wifiHelper.getHotspotIp();
        if (wifiIp == null) {
            if (wifiHelper.isWifiApEnabled()) {
                wifiIp = hotSpotIp;
            }
        }


        usb0Ip = WifiHelper.getUsbTetherIp();
        String clientIp = wifiIp;
        if (clientIp == null) {
            clientIp = usb0Ip;
        }

        eth0Ip = DeviceInfo2.getSerialNumber();
        if (clientIp == null) {
            clientIp = eth0Ip;
        }


        if (clientIp != null) {

            ProbeMessage probe = new ProbeMessage(clientIp, HttpClient.resolveDeviceKey(context), DeviceInfo2.getDeviceProductName(), requestId);
            try {
                ServerChannel channel = ServerChannel.getInstance();

                if (hotSpotIp != null && hotSpotIp.equals(wifiIp)) {
                    probe.setClientName(wifiIp);
                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts == null || hosts.size() == 0) {
                        // No known clients: probe the usual hotspot client addresses.
                        channel.send(probe.toString());
                        for (int i = 0; i < 10; i++) {
                            String ip = "192.168.43.14" + i;
                            probe.setStreamType(Message2.StatusType.all);
                            channel.sendTo(probe.toString(), ip);
                        }
                    } else {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            String ip = iterator.next();
                            probe.setStreamType(Message2.StatusType.all);
                            channel.sendTo(probe.toString(), ip);
                            probe.setStreamType(Message2.StatusType.r4_dev);
                            channel.sendTo(probe.toString(), ip);
                        }
                    }
                } else if (wifiHelper.isWifiEnabled()) {
                    probe.setClientName(wifiIp);
                    probe.setStreamType(Message2.StatusType.all);
                    channel.send(probe.toString());
                    probe.setStreamType(Message2.StatusType.r4_dev);
                    channel.send(probe.toString());

                }

                if (usb0Ip != null) {

                    probe.setClientName(usb0Ip);

                    UsbChannel usb0channel = UsbChannel.getInstance();
                    if (!usb0channel.isConnected()) {
                        UsbChannel.open();
                    }

                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts != null && hosts.size() > 0) {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            addHotspotHost(iterator.next());
                        }
                    }

                    Iterator<String> iterator = new ArrayList<String>(hotspotHosts).iterator();
                    while (iterator.hasNext()) {
                        String ip = iterator.next();
                        try {
                            probe.setStreamType(Message2.StatusType.all);
                            usb0channel.sendVia(probe.toString(), ip);
                            probe.setStreamType(Message2.StatusType.r4_dev);
                            usb0channel.sendVia(probe.toString(), ip);
                        } catch (Exception ignored) {
                        }
                    }

                    if (!"192.168.42.129".equals(usb0Ip)) {
                        probe.setStreamType(Message2.StatusType.all);
                        usb0channel.sendVia(probe.toString(), "192.168.42.129");
                        probe.setStreamType(Message2.StatusType.r4_dev);
                        usb0channel.sendVia(probe.toString(), "192.168.42.129");
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                HmLogger.logError(TAG, e.getMessage());
                startNsdpReconnect();
            }

            if (eth0Ip != null) {
                try {
                    probe.setClientName(eth0Ip);
                    MulticastChannel channel = MulticastChannel.getInstance();
                    if (!channel.isConnected()) {
                        MulticastChannel.open();
                    }

                    probe.setStreamType(Message2.StatusType.all);
                    channel.send(probe.toString());
                    probe.setStreamType(Message2.StatusType.r4_dev);
                    channel.send(probe.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        Message message = handler.obtainMessage(SEARCH_REMOTE_DEVICE);
        message.arg1 = requestId;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Broadcasts a discover through sendMessage and reposts SEARCH_ALL_DEVICE after 1000 ms. The
     * discover therefore repeats each second until the SEARCH_LOCAL_STREAM window end removes the
     * pending repeat.
     */
    private void sendLocalSearch(int requestId) {
        DiscoverMessage msg = new DiscoverMessage(null, HttpClient.resolveDeviceKey(context), DeviceInfo2.getDeviceProductName(), requestId);
        sendMessage(msg);

        Message message = handler.obtainMessage(SEARCH_ALL_DEVICE);
        message.arg1 = requestId;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Announces a stream URL, which may be null, to all interfaces through sendMessage.
     */
    private void sendUrlRequest(String url, int requestId, NotifyMessage.StreamProtocol protocol) {
        NotifyMessage msg = new NotifyMessage(null, HttpClient.resolveDeviceKey(context), url, requestId, protocol);
        sendMessage(msg);
    }

    /**
     * Answers a discover with one stream URL on the interface matching the requester, using the
     * same subnet choice as sendToDevice. For eth0 and usb0 the URL is rewritten by the service
     * for that interface; when the rewrite returns null, the original URL is kept.
     */
    private void sendStreamRequest(Message2 text, String url, NotifyMessage.StreamProtocol protocol) {
        String eth0Ip = null;
        String usb0Ip = null;
        String wifiIp = null;
        final String devInfo = WifiHelper.getEth0Address();
        if ((devInfo != null) && ((eth0Ip = devInfo) != null)) {
            int offset = devInfo.lastIndexOf(".");
            if (offset > 0 && text.host.startsWith(eth0Ip.substring(0, offset))) {
                String newUrl = service.toEth0Url(url);
                if (newUrl != null) {
                    url = newUrl;
                }
                MulticastChannel channel = MulticastChannel.getInstance();
                if (!channel.isConnected()) {
                    MulticastChannel.open();
                }
                ResponseMessage start = new ResponseMessage(eth0Ip, HttpClient.resolveDeviceKey(this.context), url, text, IdGenerator.next(), protocol);
                try {
                    channel.sendTo(start.toString(), text.host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        usb0Ip = WifiHelper.getUsbTetherIp();
        if (usb0Ip != null && text.host.startsWith("192.168.42")) {
            String newUrl = service.toUsb0Url(url);
            if (newUrl != null) {
                url = newUrl;
            }
            UsbChannel channel = UsbChannel.getInstance();
            if (!channel.isConnected()) {
                UsbChannel.open();
            }
            ResponseMessage start = new ResponseMessage(usb0Ip, HttpClient.resolveDeviceKey(this.context), url, text, IdGenerator.next(), protocol);
            try {
                channel.sendVia(start.toString(), text.host);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        wifiIp = wifiHelper.getWifiIp();

        if (wifiIp == null) {
            if (wifiHelper.isWifiApEnabled()) {
                wifiIp = wifiHelper.getHotspotIp();
            }
        }

        ResponseMessage start = new ResponseMessage(wifiIp, HttpClient.resolveDeviceKey(this.context), url, text, IdGenerator.next(), protocol);
        try {
            ServerChannel channel = ServerChannel.getInstance();
            channel.sendTo(start.toString(), text.host);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fans one message out to the server channel, usb0 and eth0. The message object is changed in
     * place as it goes: setClientName and, for a NotifyMessage, setUrl carry into every later
     * send. The usb0-rewritten URL is therefore what the eth0 rewrite receives.
     */
    private void sendMessage(ReportMessage message) {
        String eth0Ip = null;
        String usb0Ip = null;
        String hotspotIp = null;
        String wifiIp = null;

        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        hotspotIp = wifiHelper.getHotspotIp();
        wifiIp = wifiHelper.getWifiIp();
        if (wifiIp == null) {
            if (wifiHelper.isWifiApEnabled()) {
                wifiIp = hotspotIp;
            }
        }


        usb0Ip = WifiHelper.getUsbTetherIp();
        String clientName = wifiIp;
        if (wifiIp == null) {
            clientName = usb0Ip;
        }

        eth0Ip = DeviceInfo2.getSerialNumber();
        if (clientName == null) {
            clientName = eth0Ip;
        }


        if (clientName != null) {
            message.setClientName(clientName);
            try {
                ServerChannel channel = ServerChannel.getInstance();

                // Unicast mode applies when the chosen client address is the hotspot address,
                // which happens when Wi-Fi has no address and the AP is on. Unlike the probe
                // paths, there is no plain send before the ten fixed addresses.
                if (hotspotIp != null && hotspotIp.equals(clientName)) {
                    message.setClientName(wifiIp);

                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts == null || hosts.size() == 0) {
                        // No known clients: send to the usual hotspot client addresses.
                        for (int i = 0; i < 10; i++) {
                            String ip = "192.168.43.14" + i;
                            channel.sendTo(message.toString(), ip);
                        }
                    } else {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            String ip = iterator.next();
                            channel.sendTo(message.toString(), ip);
                        }
                    }
                } else if (wifiHelper.isWifiEnabled()) {
                    message.setClientName(wifiIp);
                    channel.send(message.toString());
                }


                if (usb0Ip != null) {
                    message.setClientName(usb0Ip);
                    if (message instanceof NotifyMessage) {
                        NotifyMessage notify = (NotifyMessage) message;
                        String newUrl = service.toUsb0Url(notify.getUrl());
                        if (newUrl != null) {
                            notify.setUrl(newUrl);
                        }
                    }

                    UsbChannel usb0 = UsbChannel.getInstance();
                    if (!usb0.isConnected()) {
                        UsbChannel.open();
                    }

                    ArrayList<String> hosts = wifiHelper.getArpEntries();
                    if (hosts != null && hosts.size() > 0) {
                        Iterator<String> iterator = hosts.iterator();
                        while (iterator.hasNext()) {
                            addHotspotHost(iterator.next());
                        }
                    }

                    // The copy makes iteration independent of receiver threads adding hosts. A
                    // failure on one host is ignored so the others still get the message.
                    Iterator<String> iterator = new ArrayList<String>(hotspotHosts).iterator();
                    while (iterator.hasNext()) {
                        String ip = iterator.next();
                        try {
                            usb0.sendVia(message.toString(), ip);
                        } catch (Exception e) {
                        }
                    }

                    if (!"192.168.42.129".equals(usb0Ip)) {
                        usb0.sendVia(message.toString(), "192.168.42.129");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HmLogger.logError(TAG, e.getMessage());
                startNsdpReconnect();
            }

            if (eth0Ip != null) {
                try {
                    MulticastChannel channel = MulticastChannel.getInstance();

                    message.setClientName(eth0Ip);
                    if (message instanceof NotifyMessage) {
                        NotifyMessage notify = (NotifyMessage) message;
                        String newUrl = service.toEth0Url(notify.getUrl());
                        if (newUrl != null) {
                            notify.setUrl(newUrl);
                        }
                    }
                    if (!channel.isConnected()) {
                        MulticastChannel.open();
                    }

                    channel.send(message.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * Publishes the local and remote source lists in a PlayMixMessage to all interfaces. onLists
     * repeats this several times.
     */
    private void sendStreamListRequest(List<SourceRecord> localList, List<SourceRecord> remoteList, int requestId) {
        PlayMixMessage message = new PlayMixMessage(
                null, HttpClient.resolveDeviceKey(context),
                localList,
                remoteList, requestId);
        sendMessage(message);
    }

    private void startRtmpProbe() {
        if (AppConfig.isRtmpDisabled()) {
            return;
        }
        Thread probe = new Thread(new Runnable() {

            @Override
            public void run() {
                String ip = null;
                String url = null;
                int requestId = IdGenerator.next();
                WifiHelper wifiHelper = WifiHelper.getInstance(context);
                ip = wifiHelper.getWifiIp();
                if ("0.0.0.0".equals(ip)) {
                    ip = null;
                }

                SessionInfo info = service.getCurrentSession();
                if (info != null && info.getNames() != null && !info.getNames().isEmpty()) {
                    url = info.getNames().get(0);
                }

                int counter = 0;
                int interval = 500;
                int repeat = 6;

                while (counter < repeat) {

                    // Replace the IPv4 address in the url with the current wifi address.
                    if (ip != null && url != null) {
                        String pattern = "(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))";
                        Pattern r = Pattern.compile(pattern);
                        // The matcher reads the session's first name, not url. After the first
                        // rewrite, url no longer contains oldIp, so later passes leave it
                        // unchanged.
                        Matcher m = r.matcher(info.getNames().get(0));

                        if (m.find()) {
                            String oldIp = m.group();
                            if (!oldIp.equals(ip)) {
                                url = url.replace(oldIp, ip);
                            }
                        }
                    }

                    sendUrlRequest(url, requestId, NotifyMessage.StreamProtocol.rtmp);

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter = counter + 1;
                }
            }
        });
        probe.start();
    }

    /**
     * Same 6 × 500 ms announcement for RTSP, but the URL is read from the service again on each
     * round, so a URL that changes during the roughly 3 s is picked up. The address rewrite works
     * as in startRtmpProbe.
     */
    private void startRtspProbe() {
        Thread probe = new Thread(new Runnable() {

            @Override
            public void run() {
                String ip = null;
                String url = null;
                int requestId = IdGenerator.next();
                WifiHelper wifiHelper = WifiHelper.getInstance(context);
                ip = wifiHelper.getWifiIp();
                if ("0.0.0.0".equals(ip)) {
                    ip = null;
                }

                int counter = 0;
                int interval = 500;
                int repeat = 6;

                while (counter < repeat) {
                    url = service.getRtspUrl();
                    if (ip != null && url != null) {
                        String pattern = "(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))";
                        Pattern r = Pattern.compile(pattern);
                        Matcher m = r.matcher(url);

                        if (m.find()) {
                            String oldIp = m.group();
                            if (!oldIp.equals(ip)) {
                                url = url.replace(oldIp, ip);
                            }
                        }
                    }

                    sendUrlRequest(url, requestId, NotifyMessage.StreamProtocol.rtsp);

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter = counter + 1;
                }
            }
        });
        probe.start();
    }

    /**
     * Announces the HRSP URL 6 times, 500 ms apart. On a round where HRSP is disabled, a notify
     * with a null URL is sent instead. Enablement is checked on every round.
     */
    private void startHrspProbe() {
        Thread probe = new Thread(new Runnable() {

            @Override
            public void run() {
                String ip = null;
                String url = null;
                int requestId = IdGenerator.next();
                WifiHelper wifiHelper = WifiHelper.getInstance(context);
                ip = wifiHelper.getWifiIp();
                if ("0.0.0.0".equals(ip)) {
                    ip = null;
                }

                int counter = 0;
                int interval = 500;
                int repeat = 6;

                while (counter < repeat) {
                    if (service.isHrspEnabled()) {
                        url = service.getHrspUrl();
                        if (ip != null && url != null) {
                            String pattern = "(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))";
                            Pattern r = Pattern.compile(pattern);
                            Matcher m = r.matcher(url);

                            if (m.find()) {
                                String oldIp = m.group();
                                if (!oldIp.equals(ip)) {
                                    url = url.replace(oldIp, ip);
                                }
                            }
                        }

                        sendUrlRequest(url, requestId, NotifyMessage.StreamProtocol.hrsp);
                    } else {
                        sendUrlRequest(null, requestId, NotifyMessage.StreamProtocol.hrsp);
                    }

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter = counter + 1;
                }
            }
        });
        probe.start();
    }

    /**
     * Under lock, starts a new reconnect thread only when none exists or the last one has
     * finished. Send failures and a failing nsdp receiver can call this at the same time without
     * starting two.
     */
    private void startNsdpReconnect() {
        synchronized (lock) {
            if (reconnectThread == null
                    || !reconnectThread.isAlive()) {
                HmLogger.logDebug(TAG, "startNsdpReconnectionThread()");
                reconnectThread = null;
                reconnectThread = new ReconnectThread();
                reconnectThread.setName("Nsdp Reconnection Thread");
                reconnectThread.start();
            }
        }
    }

    /**
     * Same self-filter as the stream methods, except that devId must equal the account exactly
     * rather than start with it. A packet with both modes null removes that devId's entry;
     * otherwise the entry is replaced by a fresh record.
     */
    private void updateMixState(Message2 text) {
        if (text == null) {
            return;
        }

        if (text.devId == null) {
            return;
        }

        String currentAccountId = PrefsStore.loadStringFor(PrefKey.lastAccount);
        if (text.devId.equals(currentAccountId)) {
            if (text.extra == null || text.extra.equals(DeviceInfo2.getDeviceModel())) {
                return;
            }
        }

        if (text.marker != null && text.marker.equals(TimeStamp.timestamp)) {
            return;
        }

        synchronized (mixStates) {
            if (text.videoMode == null && text.audioMode == null) {
                mixStates.remove(text.devId);
            } else {

                StreamRecordSettings record = new StreamRecordSettings();
                record.setModelMap(text.videoMode);
                record.setIpMap(text.audioMode);
                record.setUserId(text.devId);
                record.setModel(text.extra);
                mixStates.put(text.devId, record);
            }

        }
    }

    /**
     * Adds or refreshes an HBDP device matched on both id and state. A new unknown-type device is
     * skipped. The token is set from text.user, while ownerId holds the sender address the
     * receiver put in text.token. A new device moves a pending window end to 5 s from now.
     */
    private void updateHbdpDevice(Message2 text) {
        if (text == null || text.name == null)
            return;

        synchronized (devices) {
            DevRecord record = null;
            boolean alreadyExist = false;

            for (DevRecord dr : devices) {

                if (dr.getDevId().equals(text.name) && dr.getState() == text.deviceType) {
                    record = dr;
                    alreadyExist = true;
                    break;
                }
            }

            if (record == null) {
                record = new DevRecord();
            }

            if (alreadyExist || text.deviceType != Message2.DeviceType.unknown) {
                record.setDevId(text.name);
                record.setLanIp(text.label);
                record.setWifiIp(text.deviceName);
                record.setOwnerId(text.token);
                record.setHardVersion(text.hostname);
                record.setSoftVersion(text.subject);
                record.setState(text.deviceType);
                record.setWorkMode(text.netType);
                record.setDevName(service.getDefaultDeviceName(text.deviceType, text.name));
                record.setToken(text.user);

                if (!alreadyExist) {
                    devices.add(record);

                    if (handler.hasMessages(SEARCH_NEARBY_DEVICES)) {
                        handler.removeMessages(SEARCH_NEARBY_DEVICES);
                        handler.sendEmptyMessageDelayed(SEARCH_NEARBY_DEVICES, 5000);
                    }

                }

            }

        }
    }


    /**
     * Adds a stream unless the packet comes from this device's own account and model, or carries
     * this process's marker. An existing entry matches only when both userId and url are equal, so
     * the same user with a new URL gets a second entry. A match changes nothing else: model and ip
     * stay as first seen. A new entry moves a pending stream window end to 5 s from now.
     */
    private void updateStreamList(Message2 text) {
        if (text == null || text.user == null || text.userId == null) {
            return;
        }

        String currentAccountId = PrefsStore.loadStringFor(PrefKey.lastAccount);
        if (text.userId.startsWith(currentAccountId)) {
            if (text.extra == null || text.extra.equals(DeviceInfo2.getDeviceModel())) {
                return;
            }
        }

        if (text.marker != null && text.marker.equals(TimeStamp.timestamp)) {
            return;
        }

        synchronized (streams) {
            StreamRecord record = null;
            Iterator<StreamRecord> itr = streams.iterator();
            while (itr.hasNext()) {
                StreamRecord temp = itr.next();
                if (temp.getUserId().equals(text.userId) && text.user.equals(temp.getUrl())) {
                    record = temp;

                    record.setUrl(text.user);
                    break;
                }
            }

            if (record == null) {
                record = new StreamRecord();
                record.setUserId(text.userId);
                record.setUrl(text.user);
                record.setModel(text.extra);
                // token holds the packet's source address, set by the receiver thread, so ip
                // records where the announcement came from.
                record.setIp(text.token);
                streams.add(record);

                if (handler.hasMessages(SEARCH_LOCAL_STREAM)) {
                    handler.removeMessages(SEARCH_LOCAL_STREAM);
                    handler.sendEmptyMessageDelayed(SEARCH_LOCAL_STREAM, 5000);
                }

            }

        }
    }

    /**
     * Only 192.168.42 addresses are kept, because this set is used only by the usb0 send paths.
     */
    private void addHotspotHost(String host) {
        if (host != null && host.startsWith("192.168.42")) {
            this.hotspotHosts.add(host);
        }
    }

    /**
     * Lazily creates the single instance from the first non-null context. Later contexts are
     * ignored. A null context returns null even after the instance exists.
     */
    public static synchronized DeviceManager getInstance(Context context) {
        if (context == null)
            return null;

        if (instance == null) {
            instance = new DeviceManager(context);
        }
        return instance;
    }

    @Override
    public void onWifiStateChanged(int state) {
        HmLogger.logDebug(TAG, "Wifi AP state : " + state);
        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);

        switch (state) {
            case 10: // AP disabling
            case 11: // AP disabled
                // When the AP goes down, the device lists are cleared only if station Wi-Fi is not
                // enabled too, since station Wi-Fi may still reach the same devices.
                if (wifiHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                    clearDeviceList();
                }

                break;
            case 12: // AP enabling
                clearDeviceList();
                break;
            // Once the AP is up, a device search starts (skipped if a window is already open) and
            // the stream search restarts at once.
            case 13: // AP enabled
                resetSearch();
                requestLocalStreamSearch(true);
                break;
        }
    }

    /**
     * Reads the broadcast channel until stopped. A null packet on a disconnected channel waits 5 s
     * and reopens the channel if it is still down. A packet that fails to parse is skipped. The
     * sender address replaces text.token, repeats are dropped, and the rest go to dispatchMessage.
     * Errors are logged and the loop goes on, so this thread does not end on failure.
     */
    public void startHbdpReceive() {
        if (this.hbdpThread == null ||
                !this.hbdpThread.isAlive()) {

            this.hbdpThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    BroadcastChannel channel = BroadcastChannel.getInstance();
                    while (!stopped) {
                        try {
                            DatagramPacket datagramPacket = channel.receive();
                            if (datagramPacket == null) {
                                if (!channel.isConnected()) {
                                    HmLogger.logDebug(TAG, "recreate all Hbdp isConnected false");
                                    Thread.sleep(HBDP_INTERVAL_DELAY);
                                    if (!channel.isConnected()) {
                                        channel.open();
                                        HmLogger.logDebug(TAG, "recreate all Hbdp Socket");
                                    }
                                }
                                continue;
                            }

                            Message2 text = null;
                            try {
                                text = MessageParser.parse(datagramPacket);
                                if (datagramPacket.getAddress() != null) {
                                    text.token = datagramPacket.getAddress().getHostAddress();
                                }
                            } catch (ParseException2 e) {
                                e.printStackTrace();
                                continue;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                continue;
                            }

                            String receivedString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                            if (isDuplicate(text)) {
                                continue;
                            }
                            dispatchMessage(text);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "Hbdp Receive eth0 Message Thread.");
            this.hbdpThread.start();
        }
    }

    /**
     * Like the broadcast reader, but for the multicast channel. It ends when
     * DeviceInfo2.getSerialNumber() returns null, checked before each receive. Any exception also
     * ends the thread and clears eth0Thread, so the next resetSearchState call can start a new
     * one.
     */
    public void startEth0Receive() {

        if (this.eth0Thread == null ||
                !this.eth0Thread.isAlive()) {

            this.eth0Thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        MulticastChannel channel = MulticastChannel.getInstance();
                        while (!stopped) {

                            if (DeviceInfo2.getSerialNumber() == null) {
                                HmLogger.logDebug(TAG, "eth0 AppInfoUtils.getEth0Ip() == null");
                                return;
                            }

                            DatagramPacket datagramPacket = channel.receive();
                            if (datagramPacket == null) {
                                if (!channel.isConnected()) {
                                    HmLogger.logDebug(TAG, "recreate eth0 Hbdp isConnected false");
                                    Thread.sleep(HBDP_INTERVAL_DELAY);
                                    if (!channel.isConnected()) {
                                        channel.open();
                                        HmLogger.logDebug(TAG, "recreate eth0 Hbdp Socket");
                                    }
                                }
                                continue;
                            }

                            Message2 text = null;
                            try {
                                text = MessageParser.parse(datagramPacket);
                                if (datagramPacket.getAddress() != null) {
                                    text.token = datagramPacket.getAddress().getHostAddress();
                                }
                            } catch (ParseException2 e) {
                                e.printStackTrace();
                                continue;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                continue;
                            }

                            String receivedString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                            if (isDuplicate(text)) {
                                continue;
                            }
                            dispatchMessage(text);
                        }
                    } catch (IOException e) {
                        eth0Thread = null;
                        e.printStackTrace();
                    } catch (Exception e) {
                        eth0Thread = null;
                        e.printStackTrace();
                    }
                }
            }, "Hbdp Receive eth0 Message Thread.");
            this.eth0Thread.start();
        }
    }

    /**
     * Reads the server channel. On any exception it clears nsdpThread, asks for a reconnect unless
     * stopped, and exits. ReconnectThread calls this method again once the channel reopens.
     */
    public void startNsdpReceive() {

        if (this.nsdpThread == null ||
                !this.nsdpThread.isAlive()) {
            this.nsdpThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    DatagramPacket datagramPacket = null;
                    while (!stopped) {
                        try {
                            datagramPacket = nsdpManager.receive();
                            if (datagramPacket == null) {
                                if (!nsdpManager.isConnected()) {
                                    Thread.sleep(HBDP_INTERVAL_DELAY);
                                    if (!nsdpManager.isConnected()) {
                                        nsdpManager.open();
                                    }
                                }
                                continue;
                            }

                            Message2 text = null;
                            try {
                                text = MessageParser.parse(datagramPacket);
                                if (datagramPacket.getAddress() != null) {
                                    text.token = datagramPacket.getAddress().getHostAddress();
                                }
                            } catch (ParseException2 e) {
                                e.printStackTrace();
                                continue;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                continue;
                            }


                            String receivedString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                            if (isDuplicate(text)) {
                                continue;
                            }
                            dispatchMessage(text);
                        } catch (IOException e) {
                            nsdpThread = null;
                            if (!stopped) {
                                startNsdpReconnect();
                            }

                            e.printStackTrace();
                            break;
                        } catch (Exception e) {
                            nsdpThread = null;
                            if (!stopped) {
                                startNsdpReconnect();
                            }

                            e.printStackTrace();
                            break;
                        }
                    }

                }
            }, "Hbdp Receive Message Thread.");
            this.nsdpThread.start();
        }
    }

    /**
     * Like the eth0 reader, for usb0. It ends when the tether address disappears or an exception
     * occurs, clearing usb0Thread so a later search can restart it.
     */
    public void startUsb0Receive() {

        if (this.usb0Thread == null ||
                !this.usb0Thread.isAlive()) {

            this.usb0Thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        UsbChannel channel = UsbChannel.getInstance();
                        while (!stopped) {

                            if (WifiHelper.getUsbTetherIp() == null) {
                                HmLogger.logDebug(TAG, "usb0 getUsb0Ip() == null");
                                return;
                            }

                            DatagramPacket datagramPacket = channel.receive();
                            if (datagramPacket == null) {
                                if (!channel.isConnected()) {
                                    HmLogger.logDebug(TAG, "recreate usb0 Hbdp isConnected false");
                                    Thread.sleep(HBDP_INTERVAL_DELAY);
                                    if (!channel.isConnected()) {
                                        channel.open();
                                        HmLogger.logDebug(TAG, "recreate usb0 Hbdp Socket");
                                    }
                                }
                                continue;
                            }

                            Message2 text = null;
                            try {
                                text = MessageParser.parse(datagramPacket);
                                if (datagramPacket.getAddress() != null) {
                                    text.token = datagramPacket.getAddress().getHostAddress();
                                }
                            } catch (ParseException2 e) {
                                e.printStackTrace();
                                continue;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                continue;
                            }

                            String receivedString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                            if (isDuplicate(text)) {
                                continue;
                            }
                            dispatchMessage(text);
                        }
                    } catch (IOException e) {
                        usb0Thread = null;
                        e.printStackTrace();
                    } catch (Exception e) {
                        usb0Thread = null;
                        e.printStackTrace();
                    }
                }
            }, "Hbdp Receive usb0 Message Thread.");
            this.usb0Thread.start();
        }
    }

    /**
     * Reads the hotspot channel while the AP is enabled, checked before each receive.
     * sendSearchRequest starts it whenever a hotspot address exists. Any exception ends it and
     * clears wifiApThread.
     */
    public void startWifiApReceive() {

        if (this.wifiApThread == null ||
                !this.wifiApThread.isAlive()) {

            this.wifiApThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        WifiChannel channel = WifiChannel.getInstance();
                        WifiHelper wifiHelper = WifiHelper.getInstance(context);
                        while (!stopped) {

                            if (!wifiHelper.isWifiApEnabled()) {
                                HmLogger.logDebug(TAG, "WifiAp enable= false");
                                return;
                            }

                            DatagramPacket datagramPacket = channel.receive();
                            if (datagramPacket == null) {
                                if (!channel.isConnected()) {
                                    HmLogger.logDebug(TAG, "recreate WifiAp Hbdp isConnected false");
                                    Thread.sleep(HBDP_INTERVAL_DELAY);
                                    if (!channel.isConnected()) {
                                        channel.open();
                                        HmLogger.logDebug(TAG, "recreate WifiAp Hbdp Socket");
                                    }
                                }
                                continue;
                            }

                            Message2 text = null;
                            try {
                                text = MessageParser.parse(datagramPacket);
                                if (datagramPacket.getAddress() != null) {
                                    text.token = datagramPacket.getAddress().getHostAddress();
                                }
                            } catch (ParseException2 e) {
                                e.printStackTrace();
                                continue;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                continue;
                            }

                            String receivedString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                            if (isDuplicate(text)) {
                                continue;
                            }
                            dispatchMessage(text);
                        }
                    } catch (IOException e) {
                        wifiApThread = null;
                        e.printStackTrace();
                    } catch (Exception e) {
                        wifiApThread = null;
                        e.printStackTrace();
                    }
                }
            }, "Hbdp Receive eth0 Message Thread.");
            this.wifiApThread.start();
        }
    }


    /**
     * A reset event re-announces the RTSP URL through startRtspProbe.
     */
    @Override
    public void onReset() {
        startRtspProbe();
    }

    /**
     * Builds new StreamRecord objects filled by copyFrom under the streams monitor, so callers get
     * records apart from the ones receiver threads keep updating.
     */
    public List<StreamRecord> copyStreams() {
        List<StreamRecord> result = new ArrayList<>();
        synchronized (streams) {
            Iterator<StreamRecord> iterator = streams.iterator();
            while (iterator.hasNext()) {
                StreamRecord record = iterator.next();
                StreamRecord item = new StreamRecord();
                item.copyFrom(record);
                result.add(item);
            }

        }

        return result;
    }

    /**
     * The map is new, but the StreamRecordSettings values are the same objects. updateMixState
     * replaces values rather than changing them.
     */
    public Map<String, StreamRecordSettings> copyMixStates() {
        Map<String, StreamRecordSettings> result = new HashMap<>();
        synchronized (mixStates) {
            result.putAll(mixStates);
        }

        return result;
    }

    /**
     * A change in the session list re-announces the RTMP URL.
     */
    @Override
    public void onListChange(ArrayList<SessionInfo> list, SessionInfo info) {

        startRtmpProbe();
    }

    @Override
    public void onRefresh() {
        startRtmpProbe();
    }

    /**
     * A clear event re-announces HRSP, or sends a null URL when HRSP is disabled.
     */
    @Override
    public void onClear() {
        startHrspProbe();
    }

    public void resetSearch() {
        resetSearchState(false);
    }

    /**
     * A non-instant call does nothing while a device window is open, so repeated triggers don't
     * restart the search; an instant call cancels the window and starts over. It clears devices
     * and remoteDevices, makes sure the eth0 and usb0 channels are open with readers running, and
     * probes at once with a fresh id. Example: probes go out at t=0, 1, 2 s and so on, and at t=10
     * s SEARCH_NEARBY_DEVICES stops them and dispatches the lists.
     */
    public void resetSearchState(boolean instant) {
        if (instant) {
            handler.removeMessages(SEARCH_NEARBY_DEVICES);
        }else if(handler.hasMessages(SEARCH_NEARBY_DEVICES)) {
            return;
        }

        synchronized (devices) {
            devices.clear();
            remoteDevices.clear();
        }

        if (WifiHelper.getEth0Address() != null) {
            MulticastChannel channel = MulticastChannel.getInstance();
            if(!channel.isConnected()) {
                MulticastChannel.open();
            }
            startEth0Receive();
        }

        if (WifiHelper.getUsbTetherIp() != null) {
            UsbChannel channel = UsbChannel.getInstance();
            if(!channel.isConnected()) {
                UsbChannel.open();
            }
            startUsb0Receive();
        }

        Message message = handler.obtainMessage(SEARCH_REMOTE_DEVICE);
        message.arg1 = IdGenerator.next();
        message.sendToTarget();
        handler.sendEmptyMessageDelayed(SEARCH_NEARBY_DEVICES, 10000);
    }

    public void resetHmSearch() {
        resetHmSearchState(false);
    }

    @Override
    public void onConnected(NetworkInfo info) {

    }

    /**
     * Same pattern as resetSearchState for hmDevices: skipped while an HM window is open unless
     * instant. It clears the list, probes at once, and closes the window after 10 s.
     */
    public void resetHmSearchState(boolean instant) {
        if (instant) {
            handler.removeMessages(SEARCH_ALL_DEVICE_HM_DLY);

        }else if(handler.hasMessages(SEARCH_ALL_DEVICE_HM_DLY)) {
            return;
        }

        synchronized (devices) {
            hmDevices.clear();
        }

        if (WifiHelper.getEth0Address() != null) {
            MulticastChannel channel = MulticastChannel.getInstance();
            if(!channel.isConnected()) {
                MulticastChannel.open();
            }
            startEth0Receive();
        }

        if (WifiHelper.getUsbTetherIp() != null) {
            UsbChannel channel = UsbChannel.getInstance();
            if(!channel.isConnected()) {
                UsbChannel.open();
            }
            startUsb0Receive();
        }

        Message message = handler.obtainMessage(SEARCH_ALL_DEVICE_HM);
        message.arg1 = IdGenerator.next();
        message.sendToTarget();
        handler.sendEmptyMessageDelayed(SEARCH_ALL_DEVICE_HM_DLY, 10000);
    }

    /**
     * Clears streams and starts the discover loop, which repeats each second until
     * SEARCH_LOCAL_STREAM closes the window 10 s later. Non-instant calls are skipped while a
     * window is open.
     */
    public void requestLocalStreamSearch(boolean instant) {
        HmLogger.logDebug(TAG, "requestSearchLocalStream ");
        if (instant) {
            handler.removeMessages(SEARCH_LOCAL_STREAM);
        } else if(handler.hasMessages(SEARCH_LOCAL_STREAM)) {
            return;
        }

        synchronized (streams) {
            streams.clear();
        }

        Message message = handler.obtainMessage(SEARCH_ALL_DEVICE);
        message.arg1 = IdGenerator.next();
        message.sendToTarget();
        handler.sendEmptyMessageDelayed(SEARCH_LOCAL_STREAM, 10000);
    }

    /**
     * Runs on the handler's thread. It covers the repeating search sends, the end of each search
     * window, and the periodic cache clear.
     */
    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case SEARCH_NEARBY_DEVICES:
                handler.removeMessages(SEARCH_REMOTE_DEVICE);
                synchronized (devices) {
                    // Sorts devices by id; a null id compares equal to anything. remoteDevices is
                    // passed on in arrival order.
                    if (devices.size() > 1) {
                        Collections.sort(devices, new Comparator<DevRecord>() {
                            @Override
                            public int compare(DevRecord dev1, DevRecord dev2) {
                                int result = 0;
                                if (dev1.getDevId() == null || dev2.getDevId() == null) {
                                    return result;
                                }

                                result = dev1.getDevId().compareTo(dev2.getDevId());

                                return result;
                            }
                        });
                    }
                }

                CallbackRegistry.getInstance().dispatchEnabled(devices);
                CallbackRegistry.getInstance().dispatchSorted(remoteDevices);
                break;
            case SEARCH_REMOTE_DEVICE:

                int requestId = message.arg1;
                // A message with no id, where arg1 is 0, gets a fresh one, so every probe carries
                // a positive requestId.
                if (requestId <= 0) {
                    requestId = IdGenerator.next();
                }

                sendSearchRequestAll(requestId);
                break;

            case SEARCH_LOCAL_STREAM:
                handler.removeMessages(SEARCH_ALL_DEVICE);
                CallbackRegistry.getInstance().dispatchList(streams);
                if (handler.hasMessages(PERIODIC_SEARCH_LOCAL_STREAM)) {
                    handler.removeMessages(PERIODIC_SEARCH_LOCAL_STREAM);
                }

                // After each stream window, the next non-instant search is scheduled
                // searchIntervalMs later, which gives periodic searching when an interval is set.
                if (searchIntervalMs > 0) {
                    handler.sendEmptyMessageDelayed(PERIODIC_SEARCH_LOCAL_STREAM, searchIntervalMs);
                }

                break;

            case SEARCH_ALL_DEVICE:

                int requestId2 = message.arg1;
                if (requestId2 <= 0) {
                    requestId2 = IdGenerator.next();
                }

                sendLocalSearch(requestId2);
                break;

            case SEARCH_ALL_DEVICE_HM:

                int requestId3 = message.arg1;
                if (requestId3 <= 0) {
                    requestId3 = IdGenerator.next();
                }

                sendSearchRequest(requestId3);
                break;

            case SEARCH_ALL_DEVICE_HM_DLY:
                handler.removeMessages(SEARCH_ALL_DEVICE_HM);
                synchronized (devices) {
                    if (hmDevices.size() > 1) {
                        Collections.sort(hmDevices, new Comparator<DevRecord>() {
                            @Override
                            public int compare(DevRecord dev1, DevRecord dev2) {
                                int result = 0;
                                if (dev1.getDevId() == null || dev2.getDevId() == null) {
                                    return result;
                                }

                                result = dev1.getDevId().compareTo(dev2.getDevId());

                                return result;
                            }
                        });
                    }
                }

                CallbackRegistry.getInstance().dispatchItems(hmDevices);
                break;
            case PERIODIC_SEARCH_LOCAL_STREAM:
                requestLocalStreamSearch(false);
                break;
            // Dropping the cache lets a packet that was suppressed as a duplicate be processed
            // again.
            case CLEAR_NSDP_CACHE_TIME:
                synchronized (nsdpCache) {
                    nsdpCache.clear();
                }
                HmLogger.logDebug(TAG, "clear nsdp cache key.");
                handler.sendEmptyMessageDelayed(CLEAR_NSDP_CACHE_TIME, CLEAR_NSDP_CACHE_DELAY);
                break;
        }

    }

    /**
     * A background thread sends the source lists 6 times, 200 ms apart (about 1.2 s), all with one
     * requestId, so receivers can group the repeats.
     */
    @Override
    public void onLists(final List<SourceRecord> localList, final List<SourceRecord> remoteList) {


        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                int counter = 0;
                int interval = 200;
                int repeat = 6;
                int requestId = IdGenerator.next();
                while (counter < repeat) {
                    sendStreamListRequest(localList, remoteList, requestId);

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter = counter + 1;
                }
            }
        });

        request.start();


    }

    @Override
    public void onWifiInfoChanged(int state, WifiInfo info) {
        HmLogger.logDebug(TAG, "Wifi state : " + state);
        WifiHelper wifiHelper = WifiHelper.getInstance(this.context);
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                clearDeviceList();

                break;
            case WifiManager.WIFI_STATE_ENABLED:
                if (wifiHelper.isWifiEnabled() || wifiHelper.isWifiApEnabled()) {
                    String ipAddr = wifiHelper.getWifiIp();

                    if (ipAddr == null || ipAddr.equals("0.0.0.0")) {
                        clearDeviceList();

                        HmLogger.logDebug(TAG, "WifiConnect ipAddr Invalid");
                        break;
                    }

                    HmLogger.logDebug(TAG, "WifiConnect ipAddr : " + ipAddr);
                    resetSearch();

                    requestLocalStreamSearch(true);
                } else {
                    clearDeviceList();
                }
                break;
        }
    }


    /**
     * Takes seconds and stores milliseconds. Values from 1 to 4 are raised to 5. Examples: 3 gives
     * 5000 ms, 30 gives 30000 ms, and 0 or a negative value gives -1, which turns periodic search
     * off.
     */
    public void setSearchInterval(long interval) {
        if (interval > 0 && interval < 5) {
            interval = 5;
        }
        if (interval > 0l) {
            searchIntervalMs = interval * 1000l;
        } else {
            searchIntervalMs = -1;
        }
    }

    /**
     * Losing the network restarts both searches at once, dropping any open window instead of
     * waiting for it.
     */
    @Override
    public void onDisconnected(NetworkInfo info) {
        resetSearchState(true);
        requestLocalStreamSearch(true);
    }

    @Override
    public void onResetText(String url) {
        startRtspProbe();
    }

    @Override
    public void onClearText(String url) {
        startHrspProbe();
    }

    /**
     * Clears devices and remoteDevices and tells callbacks with empty lists. hmDevices and streams
     * are left unchanged.
     */
    public void clearDeviceList() {
        HmLogger.logDebug(TAG, "clearDeviceList");
        synchronized (devices) {
            devices.clear();
            remoteDevices.clear();
        }

        CallbackRegistry.getInstance().dispatchEnabled(new ArrayList<DevRecord>());
        CallbackRegistry.getInstance().dispatchSorted(new ArrayList<DevRecord>());
    }

    /**
     * Returns a new list, but the DevRecord objects in it are the live ones that the update
     * methods write to.
     */
    public List<DevRecord> copyDevices() {
        List<DevRecord> items = new ArrayList<>();
        synchronized (devices) {
            items.addAll(devices);
        }

        return items;
    }

    /**
     * Returns the internal list itself. Receiver threads change it under the devices monitor.
     */
    public List<DevRecord> getHmDevices() {
        return hmDevices;
    }

    /**
     * Reopens the server channel after failures, waiting longer as attempts fail. Only
     * startNsdpReconnect starts it. It stops once the channel reports connected or the thread is
     * interrupted.
     */
    public class ReconnectThread extends Thread {
        private int retryCount = 0;

        /**
         * Returns the wait in seconds and counts the attempt. Calls with retryCount 0 to 7 wait 10
         * s, 8 to 13 wait 60 s, 14 to 20 wait 300 s, and after that 600 s. Example: the first wait
         * is 10 s and the ninth is 60 s.
         */
        private int nextRetryDelay() {
            int time = 60;
            if (this.retryCount > 20) {
                time = 600;
            } else if (this.retryCount > 13) {
                time = 300;
            } else if (this.retryCount > 7) {
                time = 60;
            } else {
                time = 10;
            }

            this.retryCount++;
            return time;
        }

        @Override
        public void run() {
            HmLogger.logDebug(TAG, "HbdpReconnectionThread running ....");
            try {

                // The channel is closed first, so the loop below always reopens it rather than
                // trusting a socket that just failed.
                if (nsdpManager != null) {
                    nsdpManager.close();
                }

                // Each pass waits the back-off, creates the channel if it is missing, and then, if
                // it is still down, closes it, waits 5 s, opens it and waits 2 s. A pass therefore
                // takes the back-off plus about 7 s. Once the channel connects, the nsdp receiver
                // is restarted.
                while ((nsdpManager == null) || !nsdpManager.isConnected()) {
                    int seconds = nextRetryDelay();
                    Thread.sleep(seconds * 1000);

                    if (nsdpManager == null) {
                        HmLogger.logDebug(TAG, "HbdpReconnectionThread null == mNsdpManager");
                        nsdpManager = ServerChannel.getInstance();
                        Thread.sleep(2000);
                    }

                    if (!nsdpManager.isConnected()) {
                        nsdpManager.close();
                        Thread.sleep(5000);
                        nsdpManager.open();
                        Thread.sleep(2000);
                        if (nsdpManager.isConnected()) {
                            HmLogger.logDebug(TAG, "Nsdp Reconnection Seccuss.");
                            startNsdpReceive();
                        }
                    } else {
                        startNsdpReceive();
                    }
                }

                HmLogger.logDebug(TAG, "mHbdpSocketManager.isConnected() : " + nsdpManager.isConnected());
            } catch (InterruptedException e) {
                HmLogger.logDebug(TAG, "reconnect is interrupted ");
            }
        }
    }
}
