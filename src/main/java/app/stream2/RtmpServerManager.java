/*
 * Runs a singleton RTMP server on an AVSession and keeps lists of the stream addresses it
 * publishes. start() enables the server and adds four channel URLs, ch01 to ch04.
 * attachCaptureOutput or attachMixerOutput then adds a "main" URL fed by a capture or by mixer
 * ports. SessionInfo objects hold one RTMP URL per local IP address; a network broadcast receiver
 * rebuilds them on the work handler when addresses change. onState turns a URL id into its 1-based
 * position in urlIds, marks the SessionInfo with that count as opened or closed, and notifies
 * listeners. stop() undoes start and attach in order.
 */
package app.stream2;

import app.media.IpAddressHelper;
import app.media.Logger2;
import app.base.LiveManager;
import app.audio.type.OpenState;
import app.stream.SessionInfo;
import app.capture.CameraCapture;
import app.capture.VideoCapture;
import app.dispatch.ListenerRegistry;
import com.sn.stream.media.AvCallbackForwarder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;
import org.almenex.api.AvCallback;
import org.almenex.api.MEDIA_TYPE;

public class RtmpServerManager extends AvCallback {
    private static final String LOG_TAG = "md.f";
    private Context context = null;
    SessionInfo mainStream;
    ArrayList<SessionInfo> channelStreams;
    /**
     * Keys are channel names such as "ch03", as built by getChannelStreamId2; values are the ids
     * that RTMPServerURLAdd returned in start, looked up by findChannelId.
     */
    private HashMap<String, Integer> channelUrlIds = new HashMap<>();  //频道的流URL编号
    /**
     * Every URL id in the order it was added: the four channels first, then main. onState relies
     * on this order, so position 1 to 4 is a channel and position 5 is main.
     */
    private ArrayList<Integer> urlIds = new ArrayList<>();
    private boolean started = false;
    /**
     * Id of the "main" URL, or -1 when no main URL exists; stop uses it to detach and delete that
     * URL.
     */
    private int playOutputUrlId = -1;
    private AvCallbackForwarder callback = null;
    private VideoCapture videoCapture = null;
    private CameraCapture audioCapture = null;
    private AVSession session;

    private static RtmpServerManager instance;

    private RtmpServerManager(Context context) {
        this.context = context;
    }

    /**
     * Pads one-digit numbers to two digits: 3 gives "ch03", 12 gives "ch12".
     */
    private String getChannelStreamId2(int i) {
        return "ch" + (i < 10 ? "0" + i : i);
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed in
     * later calls are ignored.
     */
    public static synchronized RtmpServerManager getInstance(Context context) {
        if (RtmpServerManager.instance == null)
            instance = new RtmpServerManager(context);
        return instance;
    }

    /**
     * Builds the host list in this order: Ethernet, then hotspot, then Wi-Fi. A stream gets one
     * URL per entry.
     */
    private List<String> getHostAddresses() {
        List<String> ips = new ArrayList<>();
        IpAddressHelper helper = IpAddressHelper.getInstance(context);
        // 以太网
        String eth = IpAddressHelper.getEthernetIp();
        if (eth != null)
            ips.add(eth);

        // 热点
        if (helper.isHotspotEnabled()) {
            String ip = null;
            // Only the V66 family reads the hotspot address from the wlan0 interface. A missing,
            // all-zero or loopback result falls back to the fixed default hotspot address.
            if (LiveManager.isV66Family()) {
                ip = IpAddressHelper.getIfconfigAddressMap().get("wlan0");
            }
            if (ip == null || ip.equals("0.0.0.0") || ip.equals("127.0.0.1")) {
                ip = "192.168.43.1";
            }
            ips.add(ip);
        }

        // WIFI
        if (helper.isWifiEnabled()) {
            String wifi = helper.getWifiIp();
            if (wifi != null && !wifi.equals("0.0.0.0")) {
                ips.add(wifi);
            }
        }

        // An empty list would leave every stream with no URL, so loopback is the last resort.
        if (ips.isEmpty()) {
            ips.add("127.0.0.1");
        }
        return ips;
    }


    private String buildRtmpUrl(String ip, String name) {
        return new StringBuffer().append("rtmp://")
                .append(ip).append("/live/").append(name).toString();
    }

    private SessionInfo createMainStream(List<String> ips) {
        //主码流
        SessionInfo mainStream = new SessionInfo();

        ArrayList<String> mainStreamUrls = new ArrayList<>();
        for (String ip : ips) {
            String rtmpUrl = buildRtmpUrl(ip, "main");
            mainStreamUrls.add(rtmpUrl);
        }
        mainStream.setNames(mainStreamUrls);
        // Count 5 is the 1-based position of the main URL in urlIds, because start adds the four
        // channel URLs first. onState depends on this match.
        mainStream.setCount(5);

        return mainStream;
    }

    private ArrayList<SessionInfo> createChannelStreams(List<String> ips) {
        ArrayList<SessionInfo> channelStreams = new ArrayList<>();

        //子码流，即频道
        for (int i = 1; i <= 4; i++) {
            SessionInfo channelStream = new SessionInfo();
            ArrayList<String> urls = new ArrayList<>();
            channelStream.setNames(urls);

            // The count is the channel number 1 to 4, which matches the channel URL's position in
            // urlIds.
            channelStream.setCount(i);
            for (String ip : ips) {
                String rtmpUrl = buildRtmpUrl(ip, getChannelStreamId2(i));
                urls.add(rtmpUrl);
            }
            channelStreams.add(channelStream);
        }
        return channelStreams;
    }

    /**
     * The first call builds new SessionInfo objects. Later calls only replace the URL lists on the
     * existing objects, so listeners that hold them see the new addresses. The else branch expects
     * channelStreams to hold exactly four entries.
     */
    private void refreshStreams() {
        List<String> ips = getHostAddresses();
        if (mainStream == null || channelStreams == null) {
            mainStream = createMainStream(ips);
            channelStreams = createChannelStreams(ips);
        } else {
            ArrayList<String> mainStreamUrls = new ArrayList<>();
            for (String ip : ips) {
                String rtmpUrl = buildRtmpUrl(ip, "main");
                mainStreamUrls.add(rtmpUrl);
            }
            mainStream.setNames(mainStreamUrls);

            for (int i = 1; i <= 4; i++) {
                SessionInfo channelStream = channelStreams.get(i - 1);
                ArrayList<String> urls = new ArrayList<>();
                for (String ip : ips) {
                    String rtmpUrl = buildRtmpUrl(ip, getChannelStreamId2(i));
                    urls.add(rtmpUrl);
                }
                channelStream.setNames(urls);
            }
        }
        // Listeners are told every time, even when the address list did not change.
        ListenerRegistry.getInstance().notifyList(channelStreams, mainStream);
    }

    private WifiStateReceiver wifiReceiver;

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Hotspot state changes come through this action string, because WifiManager has no public
        // constant for it.
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        wifiReceiver = new WifiStateReceiver();
        context.registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
    }

    public SessionInfo getMainStream() {
        // Returns null before start and after stop. getChannelStreams below has no such check.
        if (!started) {
            return null;
        }
        List<String> ips = getHostAddresses();
        if (mainStream == null) {
            mainStream = createMainStream(ips);
        } else {
            ArrayList<String> mainStreamUrls = new ArrayList<>();
            for (String ip : ips) {
                String rtmpUrl = buildRtmpUrl(ip, "main");
                mainStreamUrls.add(rtmpUrl);
            }
            mainStream.setNames(mainStreamUrls);
        }
        return mainStream;
    }

    public ArrayList<SessionInfo> getChannelStreams() {
        List<String> ips = getHostAddresses();
        if (channelStreams == null) {
            channelStreams = createChannelStreams(ips);
        } else {
            //子码流，即频道
            for (int i = 1; i <= 4; i++) {
                SessionInfo channelStream = channelStreams.get(i - 1);

                ArrayList<String> urls = new ArrayList<>();
                for (String ip : ips) {
                    String rtmpUrl = buildRtmpUrl(ip, getChannelStreamId2(i));
                    urls.add(rtmpUrl);
                }
                channelStream.setNames(urls);
            }
        }
        return channelStreams;
    }

    /**
     * Keeps only the text after the last '/', so a full URL ending in /live/ch03 and the bare name
     * "ch03" both find the id registered in start. With no '/', lastIndexOf gives -1 and the whole
     * string is used. Returns -1 for null, for unknown names, and after stop clears the map.
     */
    public int findChannelId(String id) {
        int channelId = -1;
        if (id == null) {
            return channelId;
        }
        int start = id.lastIndexOf("/");
        id = id.substring(start + 1, id.length());

        Integer channel = channelUrlIds.get(id);
        if (channel != null) {
            channelId = channel;
        }
        return channelId;
    }

    /**
     * 判断 rtmp server 是否已经启动
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * started is checked both before posting and when the task runs, because stop may run in
     * between. Then refreshStreams does not rebuild stream lists that stop has just cleared.
     */
    public void refreshStreamsLater() {
        if (!started)
            return;
        LiveManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (started)
                    refreshStreams();
            }
        });
    }

    /**
     * attachPort is called at once on the given object. stop calls detachPort on it only when
     * LiveManager.isFlagF() is true.
     */
    public void setAudioCapture(CameraCapture audioCapture) {
        this.audioCapture = audioCapture;
        this.audioCapture.attachPort();
    }

    public void setVideoCapture(VideoCapture videoCapture) {
        this.videoCapture = videoCapture;
        this.videoCapture.incrementAttachPort();
    }

    /**
     * Does nothing until start has stored a session. It must follow start so that the main URL
     * lands at position 5 in urlIds.
     */
    public void attachCaptureOutput(int mainVideoSourceId, int mainAudioSourceId) {
        if (session == null) {
            return;
        }
        /*
         * 将MainCapture 输出至RTMPServer
         */
        playOutputUrlId = session.RTMPServerURLAdd("main");
        urlIds.add(playOutputUrlId);
        // The callback is set before the URL is attached to a source, so states raised by the
        // attach reach onState.
        session.RTMPServerURLSetCallback(playOutputUrlId, (Object) callback);
        Logger2.debug(LOG_TAG, "mPlayOutputUrlId=" + playOutputUrlId);
        session.RTMPServerURLAttachToVideoCapture(playOutputUrlId, mainVideoSourceId);
        session.RTMPServerURLAttachToAudioCapture(playOutputUrlId, mainAudioSourceId);

        // Rebuilds the published URLs now that a main stream exists.
        refreshStreams();
    }

    /**
     * Same steps as attachCaptureOutput, but the main URL takes video and audio from the given
     * mixer send ports instead of from captures.
     */
    public void attachMixerOutput(int mainVideoMixerId, int mainAudioMixerId, int mixVideoSendPort, int mixAudioSendPort) {
        if (session == null) {
            return;
        }
        /*
         * 将 拼接视频输出至RTMPServer
         */
        playOutputUrlId = session.RTMPServerURLAdd("main");
        urlIds.add(playOutputUrlId);
        session.RTMPServerURLSetCallback(playOutputUrlId, (Object) callback);
        Logger2.debug(LOG_TAG, "mainVideoMixerId=" + mainVideoMixerId + ", mixVideoSendPort=" + mixVideoSendPort);
        Logger2.debug(LOG_TAG, "mainAudioMixerId=" + mainAudioMixerId + ", mixAudioSendPort=" + mixAudioSendPort);
        session.RTMPServerURLAttachToVideoMixerPort(playOutputUrlId, mainVideoMixerId, mixVideoSendPort);
        session.RTMPServerURLAttachToAudioMixerPort(playOutputUrlId, mainAudioMixerId, mixAudioSendPort);

        refreshStreams();
    }

    /**
     * Does nothing when already started. Does not check session for null, so passing null fails at
     * RTMPServerEnable.
     */
    public void start(AVSession session) {
        if (started)
            return;
        started = true;

        // One AvCallbackForwarder is reused across restarts of the same run. stop() nulls it, so the next start
        // creates a fresh one.
        if (callback == null) {
            callback = new AvCallbackForwarder();
        }
        // The forwarder passes native callbacks on to this object's onState. stop clears this
        // link.
        callback.setCallback(this);
        this.session = session;

        registerWifiReceiver();

        // Port 1935 and application "live" must match the URLs that buildRtmpUrl produces.
        session.RTMPServerEnable(1935, "live");

        for (int i = 1; i <= 4; i++) {
            //添加 rtmp url
            int urlId = session.RTMPServerURLAdd(getChannelStreamId2(i));
            session.RTMPServerURLSetCallback(urlId, (Object) callback);

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(LOG_TAG, "=========== urlId=" + urlId + ", getChannelStreamId(i)=" + getChannelStreamId2(i));
            }
            // Each channel id goes into both containers: urlIds gives its position for onState,
            // and channelUrlIds gives name lookup for findChannelId.
            urlIds.add(urlId);
            channelUrlIds.put(getChannelStreamId2(i), urlId);
        }
    }


    public void stop() {
        if (!started)
            return;
        if (this.session == null) {
            return;
        }
        //删除添加的rtmp url
        if (callback != null) {
            // The callback is removed from every URL, main included, before the forwarder is cut
            // off, so the native side stops calling in before the URLs are deleted.
            for (Integer urlId : urlIds) {
                this.session.RTMPServerURLSetCallback(urlId.intValue(), (Object) null);
            }
            callback.setCallback(null);
            callback = null;
        }

        // Only channel URLs are deleted here; the main URL is handled below. Entries with a
        // negative id are skipped.
        for (Integer urlId : channelUrlIds.values()) {
            if (urlId != null && urlId >= 0)
                this.session.RTMPServerURLDel(urlId);
        }
        channelUrlIds.clear();
        urlIds.clear();

        // The main URL is detached from its video and audio sources before it is deleted.
        if (playOutputUrlId != -1) {
            this.session.RTMPServerURLDettach(playOutputUrlId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            this.session.RTMPServerURLDettach(playOutputUrlId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            this.session.RTMPServerURLDel(playOutputUrlId);
            playOutputUrlId = -1;
        }

        this.session.RTMPServerDisable();
        unregisterWifiReceiver();

        // Clearing the streams lets the next refreshStreams after a restart build new objects, not
        // reuse stale ones.
        if (channelStreams != null) {
            channelStreams.clear();
            channelStreams = null;
        }
        mainStream = null;
        started = false;

        // The captures are released only when this flag is set. Otherwise they stay attached and
        // keep running after the server stops.
        if (LiveManager.isFlagF()) {
            if (videoCapture != null) {
                videoCapture.decrementAttachPort();
                videoCapture.stopCapture();
            }
        }

        if (LiveManager.isFlagF()) {
            if (audioCapture != null) {
                audioCapture.detachPort();
                audioCapture.stopCapture();
            }
        }

        session = null;
        ListenerRegistry.getInstance().notifyRefresh();
    }


    /**
     * Worked case: urlIds is [a, b, c, d, m] and urlId equals c. The loop stops at index 2 and k
     * becomes 3, so the channel with count 3 is updated. An id not in the list returns early
     * without any change.
     */
    @Override
    public void onState(int urlId, int state, int reserve, int extra) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "onState id=" + urlId + "  state=" + state + "  reserve=" + reserve + "  result=" + extra + " "
                    + AV_ST.swigToEnum(state).toString());
        }
        int k = 0;
        for (k = 0; k < urlIds.size(); k++) {
            if (urlIds.get(k) == urlId) {
                break;
            }
        }
        if (k < urlIds.size()) {
            k++;
        } else {
            return;
        }

        // Only AV_ST_OPENED counts as open. Every other state, including errors and intermediate
        // states, is reported as closed.
        OpenState state2 = OpenState.CLOSED;
        if (state == AV_ST.AV_ST_OPENED.swigValue())
            state2 = OpenState.OPENED;
        if (channelStreams != null) {
            for (SessionInfo streamInfo : channelStreams) {
                if (streamInfo.getCount() == k) {
                    streamInfo.setState(state2);
                }
            }
        }
        if (mainStream != null && mainStream.getCount() == k)
            mainStream.setState(state2);
        // Position 5, the main stream, updates mainStream but raises no indexed notification.
        if (k <= 4)
            ListenerRegistry.getInstance().notifyIndexed(k, state2);
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String ipAddr = null;
            // The branch with Wi-Fi disabled still refreshes, so the Wi-Fi address drops out of
            // the stream URLs. refreshStreamsLater returns on its own when the server is not
            // started.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    refreshStreamsLater();
                } else {
                    try {
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        // The int holds the address with its lowest byte first. Bytes b0 (lowest)
                        // to b3 become the text "b0.b1.b2.b3".
                        ipAddr = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed read leaves ipAddr null, and an all-zero address means no lease
                    // yet. Both cases are logged, and the streams are not refreshed.
                    if ((ipAddr != null) && (!ipAddr.equals("0.0.0.0"))) {
                        refreshStreamsLater();
                    } else {
                        Logger2.debug(LOG_TAG, "Connect ipAddr Invalid");
                    }
                }
            }
            if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                // When the extra is missing the default 0 is read, so no refresh happens. States
                // for a hotspot being disabled are also ignored.
                int wifiApState = intent.getIntExtra("wifi_state", 0);
                // 13: hotspot enabled, 12: hotspot enabling
                if (wifiApState == 13 || wifiApState == 12) {
                    if (started)
                        refreshStreamsLater();
                }
            }
        }
    }
}
