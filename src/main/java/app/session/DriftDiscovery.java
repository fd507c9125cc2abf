/*
 * Finds cameras on the local network over UDP. resetCams clears the known cameras and starts a
 * probe loop on the shared worker handler: MSG_NSDP sends "CAM" probes and reschedules itself
 * every second until MSG_PUB, 3 s later, cancels it and publishes. Two receiver threads, one on
 * UdpChannel and one on UdpListener, pass replies to handlePacket. handlePacket records each
 * camera by id with a timestamp in cams, which is guarded by synchronizing on itself. publishCams
 * drops entries older than 7 s, sorts the rest by id, hands them to CamInfoNotifier and repeats
 * every 7 s while any remain. When the UdpChannel receiver fails, ReconnectThread reopens the
 * channel with growing delays.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.hm.live.drift.CamInfo;
import com.hm.live.ui.application.SnApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import app.device.IdGenerator;
import app.listener.CamInfoNotifier;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.stream3.UdpChannel;
import app.stream3.UdpListener;
import app.util3.HmLogger;
import app.util3.WifiHelper;

public class DriftDiscovery implements MessageListener5 {

    private static final String TAG = "d6.i";

    private static DriftDiscovery instance;

    /**
     * Guards replacement of reconnectThread, so at most one reconnect thread is alive at a time.
     */
    private Object lock = new Object();

    private Context context;

    /**
     * The channel read by the hbdp receiver; ReconnectThread may close it, fetch it again and
     * reopen it.
     */
    private UdpChannel nsdpManager;

    private Handler handler;

    /**
     * Built but not started here. startReconnect replaces it, because a thread that was never
     * started is not alive.
     */
    private ReconnectThread reconnectThread = new ReconnectThread();

    public class ReconnectThread extends Thread {
        private int retryCount = 0;

        /**
         * Delay in seconds before the next attempt: counts 0 to 7 give 10, 8 to 13 give 60, 14 to
         * 20 give 300, and anything above 20 gives 600. The count starts at 0 for each new thread.
         */
        private int nextRetryDelay() {
            if (retryCount > 20) {
                return 600;
            }
            if (retryCount > 13) {
                return 300;
            }
            if (retryCount > 7) {
                return 60;
            }
            return 10;
        }

        /**
         * Each round waits the back-off delay, closes the channel, waits 5 s, reopens it, waits 2
         * s, and restarts the receiver once the channel is ready. An interrupt ends all attempts.
         */
        @Override
        public void run() {
            HmLogger.logDebug(TAG, "HbdpReconnectionThread running ....");
            try {
                /*** 先关闭 */
                if (nsdpManager != null) {
                    nsdpManager.close();
                }
                while (null == nsdpManager || !nsdpManager.isReady()) {
                    Thread.sleep(nextRetryDelay() * 1000);/* 启动间隔 */
                    retryCount++;
                    if (null == nsdpManager) {
                        HmLogger.logDebug(TAG, "HbdpReconnectionThread null == mNsdpManager");
                        nsdpManager = UdpChannel.getInstance();
                        Thread.sleep(2000);
                    }

                    if (!nsdpManager.isReady()) {
                        nsdpManager.close();
                        Thread.sleep(5000);
                        UdpChannel.open();
                        Thread.sleep(2000);
                        if (nsdpManager.isReady()) {
                            HmLogger.logDebug(TAG, "Nsdp Reconnection Seccuss.");
                            startHbdpThread();
                        }
                        continue;
                    }

                    // Reached when the channel was already ready; startHbdpThread returns at once
                    // if a receiver is still alive.
                    startHbdpThread();
                }/*** end while 重连接成功 */

                HmLogger.logDebug(TAG, "mDriftSocketManager.isConnected() : " + nsdpManager.isReady());
            } catch (InterruptedException e) {
                HmLogger.logDebug(TAG, "reconnect is interrupted ");
            }
        }
    }

    private Thread hbdpThread = null;
    private Thread allMessageThread = null;
    private boolean stopped = false;

    /**
     * Codes for messages on the shared worker handler. MSG_PUB ends a probe round and publishes,
     * MSG_NSDP sends one round of probes, and MSG_PUB2 is the repeating 7 s publish.
     */
    private static final int MSG_PUB    = 40961;
    private static final int MSG_NSDP   = 40962;
    private static final int MSG_PUB2   = 40963;
    public enum StreamProtocol {
        tcp,
        rtsp
    };

    /**
     * Keyed by camera id. ArrayMap is not thread-safe, so every access synchronizes on the map.
     */
    private ArrayMap<String, CamInfo> cams = new ArrayMap<>();

    /**
     * Prunes entries first. For example, at time 100000 ms the cutoff is 93000, so a camera last
     * heard at 92500 is removed while one heard at 95000 stays. Entries with a null id compare as
     * equal in the sort.
     */
    private ArrayList<CamInfo> collectCams() {
        ArrayList<CamInfo> list = new ArrayList<>();
        synchronized (cams) {
            if (cams == null || cams.size() <= 0)
                return list;

            // drop cameras not heard from in the last 7 seconds
            long cur = System.currentTimeMillis() - 7000;
            CamInfo i;
            for (Iterator<CamInfo> it = cams.values().iterator(); it.hasNext(); ) {
                i = it.next();
                if (i == null)
                    break;
                if (i.getUpdateTime() < cur)
                    it.remove();
            }
            if (cams.size() > 0)
                list.addAll(cams.values());

            Collections.sort(list, new Comparator<CamInfo>() {
                @Override
                public int compare(CamInfo o1, CamInfo o2) {
                    int r = 0;
                    if (o1.getId() != null && o2.getId() != null)
                        r = o1.getId().compareTo(o2.getId());
                    return r;
                }
            });
            return list;
        }
    }

    public static synchronized DriftDiscovery getInstance(Context context) {
        if (context == null)
            return null;
        if (instance == null)
            instance = new DriftDiscovery(context);
        return instance;
    }

    /**
     * Receivers start as soon as the singleton is built.
     */
    private DriftDiscovery(Context context) {
        this.context = context;
        handler = SnApplication.getWorkerHandler();

        MessageRegistry.getInstance().register(this);
        startReceivers();
    }

    private void startReceivers() {
        nsdpManager  = UdpChannel.getInstance();
        startHbdpThread();
        startAllMessageThread();
        UdpChannel.getInstance();
    }

    /**
     * While any camera is known, another publish is queued 7 s later; the hasMessages check keeps
     * more than one from piling up.
     */
    private void publishCams() {
        try {
            ArrayList<CamInfo> infos = collectCams();
            CamInfoNotifier.getInstance().notifyCamInfo(infos);

            synchronized (cams) {
                if (cams != null && cams.size() > 0) {
                    if (!handler.hasMessages(MSG_PUB2)) {
                        handler.sendEmptyMessageDelayed(MSG_PUB2, 7000);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handlePacket(DatagramPacket packet) {
        if (packet == null)
            return;

        try {
            // announcements are "|"-separated: code|id|name|...
            String string = new String(packet.getData(), 0, packet.getLength());
            if (string.contains("|")) {
                String[] messages = string.split("\\|");
                // Text before the first "|" that is not a number throws, and the packet is dropped
                // by the catch.
                int code = Integer.parseInt(messages[0]);
                if (messages.length == 5 && code == 5) {
                    String jid = messages[1];
                    String ip = packet.getAddress().toString().replace("/", "");
                    String name = messages[2];
                    String fname;
                    if (name.contains("_")) {
                        String[] tmp = messages[2].split("_");
                        fname = tmp[0];
                    } else {
                        fname = name;
                    }
                    // An id shorter than six characters throws StringIndexOutOfBoundsException,
                    // and the catch drops the packet.
                    fname = fname + "_" + messages[1].substring(jid.length() - 6);

                    synchronized (cams) {
                        if (cams.containsKey(jid)) {
                            CamInfo i = cams.get(jid);
                            i.setUpdateTime(System.currentTimeMillis());

                        } else {
                            CamInfo i = new CamInfo();
                            i.setName(fname);
                            i.setId(jid);
                            i.setIp(ip);
                            i.setUrl("rtsp://" + ip + "/live");
                            i.setUpdateTime(System.currentTimeMillis());
                            cams.put(jid, i);

                            // Called while holding the cams lock; this works because synchronized
                            // is reentrant and publishCams locks the same map.
                            publishCams();
                        }
                    }
                } else if (messages.length == 6) {
                    String jid = messages[1];
                    String ip = packet.getAddress().toString().replace("/", "");
                    String name = messages[2];
                    String fname;
                    if (name.contains("_")) {
                        String[] tmp = messages[2].split("_");
                        fname = tmp[0];
                    } else {
                        fname = name;
                    }
                    fname = fname + "_" + messages[1].substring(jid.length() - 6);
                    String extra1 = messages[3];
                    String extra2 = messages[4];

                    synchronized (cams) {
                        CamInfo i = new CamInfo();
                        i.setName(fname);
                        i.setId(jid);
                        i.setIp(ip);
                        i.setUrl("rtsp://" + ip + "/live");
                        i.setUpdateTime(System.currentTimeMillis());
                        cams.put(jid, i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Wi-Fi IP is used if there is one, otherwise the hotspot IP when the access point is on.
     * When the device is the hotspot, probes go to each ARP entry, or to ten fixed addresses when
     * the ARP table is empty. Otherwise one probe is sent if Wi-Fi is enabled.
     */
    private void refreshCams() {
        WifiHelper wifiHelper = WifiHelper.getInstance(context);
        String ip = wifiHelper.getWifiIp();
        String hotspotIp = wifiHelper.getHotspotIp();
        if (ip == null) {
            if (wifiHelper.isWifiApEnabled())
                ip = hotspotIp;
            else
                ip = null;
        }

        String tetherIp = WifiHelper.getUsbTetherIp();

        if (ip != null || tetherIp != null) {
            try {
                UdpChannel channel = UdpChannel.getInstance();
                if (hotspotIp.equals(ip)) {
                    ArrayList<String> list = wifiHelper.getArpEntries();
                    if (list == null || list.size() == 0) {
                        channel.send("CAM");
                        for (int i = 0; i < 10; i++)
                            channel.sendTo("CAM", "192.168.43.14" + i);
                    } else {
                        for (String it : list) {
                            channel.sendTo("CAM", it);
                        }
                    }
                    channel.send("CAM");
                } else if (wifiHelper.isWifiEnabled()) {
                    channel.send("CAM");
                }
            } catch (Exception ex) {
                HmLogger.logError(TAG, ex.getMessage());
                startReconnect();
            }
        }

        // Reschedules itself every second whatever happened above; only MSG_PUB removes the
        // pending tick.
        Message msg = handler.obtainMessage(MSG_NSDP);
        handler.sendMessageDelayed(msg, 1000);
    }

    private void startReconnect() {
        synchronized (lock) {
            if (reconnectThread == null || !reconnectThread.isAlive()) {
                HmLogger.logDebug(TAG, "startNsdpReconnectionThread()");

                reconnectThread = null;
                reconnectThread = new ReconnectThread();
                reconnectThread.setName("Nsdp Reconnection Thread");
                reconnectThread.start();
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_PUB:
                handler.removeMessages(MSG_NSDP);
                synchronized (cams) {

                }
                publishCams();
                break;
            case MSG_NSDP:
                refreshCams();
                break;
            case MSG_PUB2:
                synchronized (cams) {

                }
                publishCams();
                break;
        }
    }

    public String buildCommand(String userId, String ipAddr, StreamProtocol proto) {
        StringBuilder sb = new StringBuilder();
        sb.append("17").append("|").append(userId).append("|").append(ipAddr).append("|");
        if (proto == null)
            proto = StreamProtocol.rtsp;

        sb.append(proto.name());
        return sb.toString();
    }

    /**
     * A second receiver, on UdpListener. When no packet comes and the socket is not ready, it
     * waits 5 s and reopens. An exception drops only the packet being received.
     */
    public void startAllMessageThread() {
        if (allMessageThread != null && allMessageThread.isAlive()) {
            return;
        }

        allMessageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                UdpListener manager = UdpListener.getInstance();
                DatagramPacket packet;
                // Exceptions are caught inside the loop, so one bad packet does not end the
                // thread.
                while (!stopped) {
                    try {
                        packet = manager.receive();
                        if (null == packet) {
                            if (!manager.isReady()) {
                                HmLogger.logDebug(TAG, "recreate all Hbdp isConnected false");
                                Thread.sleep(5000);

                                if (!manager.isReady()) {
                                    UdpListener.open();
                                    HmLogger.logDebug(TAG, "recreate all Hbdp Socket");
                                }
                            }
                            continue;
                        }

                        handlePacket(packet);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "drift rec all Message Thread.");
        allMessageThread.start();
    }

    /**
     * Unlike the other receiver, the try wraps the whole loop: any exception ends this thread,
     * clears hbdpThread so it can be started again, and hands recovery to ReconnectThread.
     */
    public void startHbdpThread() {
        if (hbdpThread != null && hbdpThread.isAlive()) {
            return;
        }

        hbdpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatagramPacket packet;
                    while (!stopped) {
                        packet = nsdpManager.receive();
                        if (null == packet) {
                            if (!nsdpManager.isReady()) {
                                Thread.sleep(5000);

                                if (!nsdpManager.isReady()) {
                                    UdpChannel.open();
                                }
                            }
                            continue;
                        }

                        handlePacket(packet);
                    }
                } catch (IOException e) {
                    hbdpThread = null;
                    if (!stopped) {
                        startReconnect();
                    }

                    e.printStackTrace();
                } catch (Exception e) {
                    hbdpThread = null;
                    if (!stopped) {
                        startReconnect();
                    }

                    e.printStackTrace();
                }
            }
        }, "Hbdp Receive Message Thread.");
        hbdpThread.start();
    }

    /**
     * With immediate false, a call does nothing while a publish is still pending, so repeated
     * calls within 3 s do not restart the round. With immediate true, the pending publish is
     * cancelled and the round starts over: the map is cleared, probing starts at once, and the
     * results are published 3 s later.
     */
    public void resetCams(boolean immediate) {
        if (immediate) {
            handler.removeMessages(MSG_PUB);
        } else {
            if (handler.hasMessages(MSG_PUB))
                return;
        }

        synchronized (cams) {
            cams.clear();
        }
        Message msg = handler.obtainMessage(MSG_NSDP);
        msg.arg1 = IdGenerator.next();
        msg.sendToTarget();

        handler.sendEmptyMessageDelayed(MSG_PUB, 3000);
    }
}
