/*
 * Drives a multipath acceleration VPN from the app side. startVpn checks the required networks,
 * then on a background executor fills an Intent with extras for MpAccVpnService, starts the
 * service and binds to it. When the binding connects, the inner connection registers a callback
 * stub so the service's core can report failures, status changes, success, per-link statistics,
 * log lines and events. Those callbacks update a shared summary record from SummaryInfoController,
 * the per-link path list and the node fields, and forward events to CallbackManager and the
 * optional AccStatusListener. stopVpn unbinds and stops the service, and the started flag ties the
 * two, so a connection that arrives after a stop shuts the service down again.
 */
package com.android.linkboost.multi;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.linkboost.multi.acc.service.MpAccVpnService;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lazily created process-wide singleton; all state below is shared by the public API and by binder
 * callbacks, and none of it is locked except the instance creation.
 */
public class AccVpnClient {
    private static final String TAG = "MpAccVpnClient";
    @SuppressLint("StaticFieldLeak")
    private static volatile AccVpnClient instance;
    private final Context context;
    private final Executor executor;
    /**
     * Holds the current MeasureResult summary that onAccStatus, setAccState and the path updates
     * modify and eventually report.
     */
    private final SummaryInfoController cacheStore;
    private final VpnServiceConnection serviceConnection = new VpnServiceConnection();
    private final VpnCallback callback = new VpnCallback();
    private AccConfig config = new AccConfig();
    private AccStatusListener listener;
    /**
     * Stamped when the core reports status 1 and used as the session start when status later drops
     * to 0.
     */
    private long connectedTime;
    private IVpnService vpnService;
    /**
     * Set by startVpn, cleared by stopVpn, and read-and-cleared by onServiceConnected to decide
     * whether the binding is still wanted.
     */
    private final AtomicBoolean started;
    /**
     * One entry per link type, at most 20, carrying running totals and peaks across path updates.
     */
    private final List<PathDetail> pathDetails = new ArrayList<>();
    /**
     * True only while a bindService call has succeeded and stopVpn has not run since; it guards
     * both the unbind and a second bind.
     */
    private boolean serviceBound = false;
    /**
     * Comma-joined node addresses sent to the service, later replaced by what onAccSuccess
     * reports; nodePort stays -1 until one of those sets it.
     */
    private String nodeIps = "";
    private int nodePort = -1;
    /**
     * Static so the static getVpnStatus can read it; it is written only in onAccStatus, after the
     * status has been processed.
     */
    private static int mVpnStatus = 0;
    private boolean mVpnKeepAlive = false;
    /**
     * UDP acceleration flag, 0 or 1; in keep-alive mode getAccStatus returns this instead of the
     * VPN status.
     */
    private int mUdpAccStatus = 0;
    private String probeAddrs;
    private ArrayList<String> whiteList;
    /**
     * Defaults to 3 until startVpn or setAccState overwrites it.
     */
    private int accLinks = 3;
    private boolean pluginsEnabled = false;

    /**
     * The context passed on first use is kept for the lifetime of the singleton; the cached pool
     * creates threads as tasks need them.
     */
    private AccVpnClient(Context mContext) {
        context = mContext;
        cacheStore = SummaryInfoController.initInstance(mContext);
        executor = Executors.newCachedThreadPool();
        started = new AtomicBoolean(false);
    }

    /**
     * 获取单例 AccVpnClient
     *
     * @param context 上下文
     * @return 多路径 VPN 实例
     */
    public static AccVpnClient getInstance(Context context) {

        // Unlocked first check keeps later calls cheap; once the instance exists, any context
        // passed afterwards is ignored.
        if (instance == null) {

            synchronized (AccVpnClient.class) {

                if (instance == null) {
                    instance = new AccVpnClient(context);
                }

            }
        }

        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static AccVpnClient getInstance() {
        return instance;
    }

    /**
     * Semicolon-separated entries whose part before the first colon becomes a route; read by
     * startVpnService and cleared by stopVpn.
     */
    public void setProbeAddrs(String mProbeAddrs) {
        MpAccLog.i(TAG, "setProbeAddrs:" + mProbeAddrs);
        this.probeAddrs = mProbeAddrs;
    }

    /**
     * Reuses the link count from the config last given to startVpn (or the default AccConfig), not
     * the accLinks field.
     */
    public void reapplyAccState(boolean networkAcc) {
        if (config != null) {
            setAccState(networkAcc, config.getAccLinks());
        }
    }

    /**
     * Callers in this class: onAccStart from startVpn after the network checks pass, onAccStop
     * from stopVpn only when a binding existed, onUdpStatusChanged from setAccState,
     * onAccStatusChanged from notifyAccStatus, onProbeAddrsSet from onServerAddrUpdate;
     * getStatusText is not called here.
     */
    public interface AccStatusListener {
        void onAccStart();  //开始加速

        void onAccStop();

        void onUdpStatusChanged(int newStatus);

        void onAccStatusChanged(int newStatus);

        void onProbeAddrsSet(String probeAddr);

        String getStatusText(int newStatus);
    }

    /**
     * 加速 VPN 服务连接
     */
    private class VpnServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored before the started check; getAndSet(false) both reads and clears
            // the start request, so a connection arriving after stopVpn, or any later
            // reconnection, finds false and reports ACC_HAS_CANCELLED and stops the service
            // instead of registering.
            vpnService = IVpnService.Stub.asInterface(service);
            //已连接vpn service
            MpAccLog.i(TAG, "onServiceConnected");
            //如果加速没开，则停掉vpn
            if (!started.getAndSet(false)) {
                MpAccLog.i(TAG, "Acceleration has been canceled");//加速已取消
                CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.ACC_HAS_CANCELLED.getValue(), "Acceleration has been canceled");
                stopVpn();
                return;
            }
            // asInterface yields null for a null binder, in which case no callback is registered.
            if (vpnService == null) {
                MpAccLog.e(TAG, "onServiceConnected: vpnServiceInterface is null point");
                return;
            }

            // Registration is what routes the core's reports to VpnCallback; if it throws, the
            // error is only printed and no callbacks arrive.
            try {
                vpnService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mVpnStatus is not changed here; status 0 is broadcast only if the last known status
            // was 1, while the failure is always reported with the current whitelist.
            MpAccLog.i(TAG, "onServiceDisconnected");
            vpnService = null;
            CallbackManager.notifyAccFail(whiteList, MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue(), "");
            if (mVpnStatus == 1) {
                notifyAccStatus(0, MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue());
            }
        }
    }

    /**
     * CoreCallbackStub, 加速核的回调
     */
    class VpnCallback extends CoreCallback.VpnCallbackStub {
        /**
         * Allows one automatic restart per run of gateway-limit failures; any failure that gets
         * reported resets it to 0.
         */
        private int retryTimes = 0;

        @Override
        public void onAccFail(List<String> accRule, int code, String msgJson) throws RemoteException {
            MpAccLog.i(TAG, "onAccFail:" + code + " retryTimes:" + retryTimes);

            HashMap<String, Integer> accNodes = getConfig().getAccNodes();
            // Retries only with server mode 0, no fixed nodes and the gateway-limit code; e.g.
            // first such failure: retryTimes 0 to 1, restart, nothing reported; a second in a row
            // sees 1, falls through, resets to 0 and is reported.
            if (MpAccRegister.serverMode == 0 && (accNodes == null || accNodes.isEmpty()) && code == MpAccErrorCode.REACHED_MAXIMUM_NUMBER_GATEWAY_ACCESSES.getValue()) {
                MpAccRegister.reset();
                if (retryTimes < 1) {
                    retryTimes++;
                    MpAccLog.i(TAG, "Restart acceleration");
                    // A separate thread keeps the 500 ms sleep in restartVpn off the thread
                    // delivering this callback.
                    new Thread(this::restartVpn).start();
                    return;
                }
            }

            retryTimes = 0;

            CallbackManager.notifyAccFail((ArrayList<String>) accRule, code, msgJson);
            // Runs on the executor because handleAccError may call stopVpn, which unbinds the
            // service that is calling in.
            executor.execute(() -> handleAccError(code));

        }

        /**
         * stopVpn empties probeAddrs, so the value is saved first and restored before startVpn
         * hands it to startVpnService.
         */
        private void restartVpn() {
            String savedProbeAddrs = probeAddrs;
            stopVpn();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            probeAddrs = savedProbeAddrs;
            startVpn(getConfig());
        }

        @Override
        public void onLogInfoUpdate(String timestamp, String log) throws RemoteException {
            MpAccLog.onLogInfoUpdate(timestamp, log);
        }

        @Override
        public void onAccRecordUpdate(int eventId, String eventInfo) throws RemoteException {
            // Every core event is recorded as an entry in the summary store.
            MeasureResult.EventInfo eventInfoObj = new MeasureResult.EventInfo();
            eventInfoObj.setMsg(eventInfo);
            eventInfoObj.setEvent(eventId);
            cacheStore.addEntry(eventInfoObj);
        }

        @Override
        public void onServerAddrUpdate(String addr) throws RemoteException {
            // Only forwards the address to the listener; probeAddrs itself is not updated.
            if (getListener() != null) {
                getListener().onProbeAddrsSet(addr);
            }
        }

        /**
         * A drop to 0 from another status closes the session: connect time is measured from the
         * summary's start time, which is then replaced by connectedTime; e.g. status 1 at 1000 ms
         * and status 0 with code 1 at 6000 ms give connect time 5000, end time 6000. Status and
         * notification are applied even if the summary update throws.
         */
        @Override
        public void onAccStatus(int stat, int code, String msgJson) {
            try {
                MeasureResult measureResult = cacheStore.getSummaryInfo();
                // getVpnStatus still holds the previous status here because mVpnStatus is assigned
                // only after this block.
                if (stat == 0 && getVpnStatus() != stat) {
                    long endTime = System.currentTimeMillis();
                    long connectTime = endTime - measureResult.getStartTime();
                    measureResult.setStartTime(connectedTime);
                    measureResult.setEndTime(endTime);
                    measureResult.setConnectTime(connectTime);
                    measureResult.setOccurrentTime(endTime);
                    measureResult.setAccSuccess(true);
                    // Integer.MAX_VALUE marks an unset end reason, so only the first reason of a
                    // session is kept.
                    if (measureResult.getEndReason() == Integer.MAX_VALUE) {
                        measureResult.setEndReason(code);
                    }

                    if (code == 1) {
                        // Code 1 reports the summary unless keep-alive mode has UDP acceleration
                        // at 0, where setAccState does the reporting; any other code records the
                        // failure detail without reporting.
                        if (!isVpnKeepAlive() || getUdpAccStatus() == 1) {
                            cacheStore.reportSummaryInfo();
                        }
                    } else {
                        //vpn服务意外断开
                        measureResult.setAccFailDetails("vpn service disconnected abnormally：" + msgJson);
                    }
                }

                if (stat == 1) {
                    connectedTime = System.currentTimeMillis();
                    measureResult.setStartTime(connectedTime);
                }

            } catch (Exception e) {
                MpAccLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
            mVpnStatus = stat;
            notifyAccStatus(stat, code);
        }

        @Override
        public void onNetworkStateChanged(int network, boolean isConnected, String msgjson) throws RemoteException {
            CallbackManager.notifyNetworkStateChanged(network, isConnected, msgjson);
            // Besides notifying listeners, the change is stored as a coded event in the summary.
            cacheStore.addCodedEntry(EventCode.EVENT_NETWORK_CHANGED.getValue(), "[Network Changed]Type:" + network + " enable:" + isConnected);

        }


        @Override
        public void onAccSuccess(List<String> accRules, String groupInviteCode, String nodeSip, int nodePort) throws RemoteException {
            // The node address and port reported by the core overwrite those computed in
            // startVpnService, and the invite code becomes the summary's connect id.
            nodeIps = nodeSip;
            AccVpnClient.this.nodePort = nodePort;
            MpAccLog.i(TAG, "onAccSuccess");
            CallbackManager.notifyAccSuccess((ArrayList<String>) accRules, getNodeIps(), AccVpnClient.this.nodePort);
            MeasureResult measureResult = cacheStore.getSummaryInfo();
            measureResult.setConnectId(groupInviteCode);
        }

        /**
         * @param rxBytes   接收到的字节数
         * @param txBytes   发送的字节数
         * @param pathJsons 启用加速设备的概览信息
         * @throws RemoteException 异常
         */
        @Override
        public void onPathDetailsUpdate(long rxBytes, long txBytes, List<PathDetail> pathJsons) throws RemoteException {
            // A null list is ignored; otherwise a synthetic "tun" entry of type 2 summarising all
            // links is built and appended to the list that is forwarded.
            if (pathJsons == null) {
                return;
            }
            MeasureResult measureResult = cacheStore.getSummaryInfo();
            PathDetail vpnPathDetail = new PathDetail();
            vpnPathDetail.setLost(0);
            vpnPathDetail.setIfName("tun");
            vpnPathDetail.setType(2);

            long total_packets = 0;
            long total_rx = 0;
            long total_tx = 0;
            long total_rtt_x_packets = 0;
            // Each link adds to the byte and packet sums, and the tun RTT keeps the smallest link
            // RTT, with 0 treated as unset.
            for (PathDetail pathDetail : pathJsons) {

                total_rx += pathDetail.getRxBytes();
                total_tx += pathDetail.getTxBytes();
                total_packets += pathDetail.getTxPackets();
                // Feeds the packet-weighted mean used in acc mode 1; e.g. RTT 20 over 30 packets
                // and 50 over 10 give (600 + 500) / 40 = 27 after integer division.
                total_rtt_x_packets += pathDetail.getRTT() * pathDetail.getTxPackets();
                if (vpnPathDetail.getRTT() == 0 || vpnPathDetail.getRTT() > pathDetail.getRTT()) {
                    vpnPathDetail.setRTT(pathDetail.getRTT());
                }

                // Links are matched by type; the first report of a type stores the incoming object
                // itself and seeds its peaks with the current rates.
                PathDetail targetPathDetail = pathDetails.stream().filter(p -> p.getType() == pathDetail.getType()).findAny().orElse(null);
                if (targetPathDetail == null) {
                    MpAccLog.i(TAG, "Add new link information：" + pathDetail.getType());
                    // Beyond 20 tracked types, new types are not stored but are still forwarded in
                    // this update.
                    if (pathDetails.size() < 20)
                        pathDetails.add(pathDetail);
                    pathDetail.setPeakRxBytes(pathDetail.getRxBytes());
                    pathDetail.setPeakTxBytes(pathDetail.getTxBytes());
                } else {
                    // Totals treat each report's bytes as a rate over the configured interval;
                    // e.g. rxBytes 500 with interval 2 adds 1000 to the stored total.
                    targetPathDetail.setTotalTxBytes(targetPathDetail.getTotalTxBytes() + pathDetail.getTxBytes() * config.getInterval());
                    targetPathDetail.setTotalRxBytes(targetPathDetail.getTotalRxBytes() + pathDetail.getRxBytes() * config.getInterval());
                    targetPathDetail.setRTT(pathDetail.getRTT());

                    if (targetPathDetail.getPeakRxBytes() < pathDetail.getRxBytes()) {
                        targetPathDetail.setPeakRxBytes(pathDetail.getRxBytes());
                    }

                    if (targetPathDetail.getPeakTxBytes() < pathDetail.getTxBytes()) {
                        targetPathDetail.setPeakTxBytes(pathDetail.getTxBytes());
                    }
                    // Peaks and totals are copied onto the incoming object so listeners receive
                    // cumulative values, not just this report's rates.
                    pathDetail.setPeakRxBytes(targetPathDetail.getPeakRxBytes());
                    pathDetail.setPeakTxBytes(targetPathDetail.getPeakTxBytes());
                    pathDetail.setTotalTxBytes(targetPathDetail.getTotalTxBytes());
                    pathDetail.setTotalRxBytes(targetPathDetail.getTotalRxBytes());
                }
            }
            //按发包数加权的平均 RTT
            if (getConfig().getAccMode() == 1 && total_packets != 0)
                vpnPathDetail.setRTT((int) (total_rtt_x_packets / total_packets));

            // Keeps the highest summed rx and tx seen across updates in the summary.
            if (measureResult.getMaxRx() < total_rx) {
                measureResult.setMaxRx(total_rx);
            }
            if (measureResult.getMaxTx() < total_tx) {
                measureResult.setMaxTx(total_tx);
            }

            // Appended after the loop so the tun entry is not counted in its own sums; this
            // modifies the list received from the core.
            pathJsons.add(vpnPathDetail);
            CallbackManager.notifyAccDataUpdate(rxBytes, txBytes, (ArrayList<PathDetail>) pathJsons);
        }
    }

    /**
     * 停止加速
     */
    public boolean stopVpn() {
        // Clearing started makes an onServiceConnected still in flight cancel itself; UDP status
        // and probe addresses are reset even when nothing was bound.
        started.getAndSet(false);
        mUdpAccStatus = 0;
        probeAddrs = "";
        boolean res = false;
        try {
            MpAccLog.i(TAG, "stopVpn");
            // The flag is cleared before unbinding, so a repeat call never unbinds twice; without
            // a binding the result is false and onAccStop is not fired.
            if (serviceBound) {
                serviceBound = false;
                context.unbindService(serviceConnection);
                res = context.stopService(new Intent(context, MpAccVpnService.class));
                if (listener != null) {
                    listener.onAccStop();
                }
            }


            // The log plugin is asked to recheck its config on every stop, bound or not.
            if (AccPluginManager.getInstance().getLogPlugin() != null) {
                AccPluginManager.getInstance().getLogPlugin().checkConfig(1000L);
            }

        } catch (Exception e) {
            MpAccLog.e(TAG, "stopVpn: " + e);
            e.printStackTrace();
        }
        return res;
    }


    /**
     * The first group of codes deletes the cache file and resets registration; the second group
     * stops the VPN; other codes only reach CallbackManager via onAccFail.
     */
    private void handleAccError(int code) {
        if (code == MpAccErrorCode.MULTI_PATH_CORE_FAILED.getValue()
                || code == MpAccErrorCode.MULTI_PATH_CORE_ACC_AUTH_FAILED.getValue()
                || code == MpAccErrorCode.MULTI_PATH_CORE_ACC_HANDSHAKE_TIMEOUT.getValue()
                || code == MpAccErrorCode.REACHED_MAXIMUM_NUMBER_GATEWAY_ACCESSES.getValue()
                || code == MpAccErrorCode.MULTI_PATH_CORE_ACC_RECONNECT_TIMEOUT.getValue()) {
            //删除缓存文件
            FileUtil.deleteCacheFile(context, "MpAccFile.txt");
            MpAccRegister.reset();
        }
        if (code == MpAccErrorCode.MULTI_PATH_CORE_ACC_CONTROLLER_CLOSE.getValue() || code == MpAccErrorCode.MULTI_PATH_TUN_DEV_FAILED.getValue() || code == MpAccErrorCode.HARMONY_TOO_MANY_REQUESTS_EXCEPTION.getValue()) {
            MpAccLog.i(TAG, "onAccFail:" + code + "  stop vpn");
            stopVpn();
        }
    }

    /**
     * CallbackManager is always notified; the listener only if one is set.
     */
    private void notifyAccStatus(int stat, int code) {
        MpAccLog.i(TAG, "notifyAccStatusChange: " + stat + "  code:" + code);

        CallbackManager.notifyAccStateChanged(stat, code);
        if (listener != null) {
            listener.onAccStatusChanged(stat);
        }
    }

    public void setListener(AccStatusListener listener) {
        this.listener = listener;
    }

    /**
     * accLinks is stored even without a service; returns false when no service is connected or the
     * remote call throws. When the service accepts, networkAcc true maps to UDP status 0 and false
     * to 1.
     */
    public boolean setAccState(boolean networkAcc, int accLinks) {

        this.accLinks = accLinks;
        if (vpnService != null) {
            try {
                boolean status = vpnService.disableVpn(networkAcc, accLinks);
                if (status) {
                    MeasureResult measureResult = cacheStore.getSummaryInfo();
                    // In keep-alive mode, turning UDP acceleration on from 0 restarts the
                    // summary's session clock.
                    if (mVpnKeepAlive && !networkAcc) {
                        if (mUdpAccStatus == 0) {
                            measureResult.setStartTime(System.currentTimeMillis());
                        }
                    }
                    int udpState = networkAcc ? 0 : 1;
                    if (mUdpAccStatus != udpState) {
                        // Turning it back off in keep-alive mode closes and reports the session;
                        // e.g. status 1 started at 2000 ms and switched off at 9000 ms reports
                        // connect time 7000.
                        if (udpState == 0 && mVpnKeepAlive) {
                            measureResult.setEndTime(System.currentTimeMillis());
                            measureResult.setOccurrentTime(System.currentTimeMillis());
                            measureResult.setAccSuccess(true);
                            measureResult.setConnectTime(measureResult.getEndTime() - measureResult.getStartTime());
                            cacheStore.reportSummaryInfo();
                        }
                    }
                    mUdpAccStatus = udpState;
                    if (listener != null) {
                        listener.onUdpStatusChanged(mUdpAccStatus);
                    }
                }

                return status;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Requires a connected service: vpnService is null before onServiceConnected and after a
     * disconnect.
     */
    public boolean setServiceAccState(boolean mainPathKeepAlive, int accLinks) {
        try {
            boolean status = vpnService.enableVpn(mainPathKeepAlive, accLinks);
            return status;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public AccConfig getConfig() {
        return config;
    }

    /**
     * Keep-alive mode reports the UDP acceleration state; otherwise the VPN status from the core.
     */
    public int getAccStatus() {
        MpAccLog.i(TAG, " mVpnKeepAlive:" + mVpnKeepAlive + " mUdpAccStatus:" + mUdpAccStatus + " mVpnStatus:" + mVpnStatus);
        if (mVpnKeepAlive) {
            return mUdpAccStatus;
        }
        return mVpnStatus;
    }

    /**
     * A null config is rejected without changing state. networkConditions is a bit set checked in
     * order: 1 needs Wi-Fi, 2 a ready SIM, 4 mobile data on; e.g. 5 needs Wi-Fi and mobile data,
     * and the first unmet condition reports NOT_MEET_ACC_CONDITIONS and returns.
     */
    public void startVpn(AccConfig config) {

        MpAccLog.i(TAG, "startVpn sdk version:2.7.0");

        if (config == null) {
            CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.ACC_ILLEGAL_PARAMETER.getValue(), "Illegal acceleration parameter");
            return;
        }

        this.config = config;

        // Set before the asynchronous start so onServiceConnected sees the request.
        started.getAndSet(true);

        Intent vpnService = new Intent(context, MpAccVpnService.class);

        mVpnKeepAlive = this.config.getVpnKeepAlive();
        accLinks = config.getAccLinks();
        int networkConditions = config.getNetworkConditions();

        if ((networkConditions & 1) == 1) {
            if (!SystemInfoUtils.isWifiConnected(context)) {
                CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.NOT_MEET_ACC_CONDITIONS.getValue(), "wifi needs to be activated");
                return;
            }
        }

        if ((networkConditions & 2) == 2) {
            if (!NetworkUtils.isDefaultSimReady(context)) {
                CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.NOT_MEET_ACC_CONDITIONS.getValue(), "Need to insert sim card");
                return;
            }
        }

        if ((networkConditions & 4) == 4) {
            if (!NetworkUtils.isMobileDataEnabled(context)) {
                CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.NOT_MEET_ACC_CONDITIONS.getValue(), "Need to turn on the cellular switch");
                return;
            }
        }

        if (listener != null) {
            listener.onAccStart();
        }

        boolean useSocks = config.getSocksEnable();

        int port = config.getSocksPort();

        // Socks settings go into MpAccRegister statics that startVpnService reads back.
        MpAccRegister.useSdk = useSocks;
        MpAccRegister.socksPort = port;

        // UDP direct mode starts with UDP acceleration at 0, otherwise 1.
        mUdpAccStatus = config.getUDPDirect() ? 0 : 1;

        // Plugins only switch this flag on; nothing here switches it off.
        if (this.config.getPluginClassNameList() != null && !this.config.getPluginClassNameList().isEmpty()) {
            pluginsEnabled = true;
        }

        // Service start runs on the executor, so this returns at once and later errors arrive only
        // through CallbackManager.
        executor.execute(() -> startVpnService(config, vpnService, useSocks));
    }

    /**
     * Any exception in the build-up reports SET_UP_VPN_SERVICE_FAILED; a log level of -1 from the
     * plugin leaves the current level.
     */
    private void startVpnService(AccConfig config, Intent vpnService, boolean useSocks) {
        try {
            LogPlugin logPlugin = AccPluginManager.getInstance().getLogPlugin();
            if (logPlugin != null) {
                int level = logPlugin.getLogLevel();
                if (level != -1) {
                    MpAccLog.setLogLevel(level);
                }
            }

            HashMap<String, Integer> dstAddresses = config.getRouteIps();
            HashMap<String, Integer> acc_nodes = config.getAccNodes();
            nodeIps = "";
            // Without fixed nodes the registered public address and port are used; otherwise keys
            // are joined with commas and the port comes from the last key iterated, e.g. nodes a:1
            // and b:2 give "a,b" or "b,a" in HashMap order.
            if (acc_nodes == null || acc_nodes.size() <= 0) {
                nodeIps = MpAccRegister.publicIp;
                nodePort = MpAccRegister.publicPort;
            } else {
                Set<String> iterator = acc_nodes.keySet();
                for (String ip : iterator) {
                    if (!TextUtils.isEmpty(nodeIps)) {
                        nodeIps += ",";
                    }
                    nodeIps += ip;
                    nodePort = acc_nodes.get(ip);
                }
            }

            whiteList = config.getWhiteList();

            // Probe hosts are added to the route map with value 32 only in IP mode 1 or when
            // routes exist; e.g. "h1:x;h2" adds h1 and h2, and any split failure aborts the start.
            if (config.getIpMode() == 1 || !dstAddresses.isEmpty()) {
                if (!TextUtils.isEmpty(probeAddrs)) {
                    try {
                        String[] addrs = probeAddrs.split(";");
                        for (String addr : addrs) {
                            String[] dstAndPing = addr.split(":");
                            dstAddresses.put(dstAndPing[0], 32);
                        }
                    } catch (Exception e) {
                        MpAccLog.e(TAG, e.getMessage());
                        CallbackManager.notifyAccFail(config.getWhiteList(), MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue(), "Invalid speed test ip");
                        return;
                    }
                }
            }

            // Only the plugin's class name is passed, for the service to resolve.
            DynamicSoPlugin dynamicSoPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
            if (dynamicSoPlugin != null) {
                vpnService.putExtra("dynamic_so", dynamicSoPlugin.getClass().getName());
            }

            // Every setting the service needs travels as an Intent extra under these keys, with
            // the action the service is started for.
            vpnService
                    .putExtra("acc_node_ip", nodeIps)
                    .putExtra("acc_node_port", nodePort)
                    .putExtra("uuid", MpAccRegister.uuid)
                    .putExtra("data_key", MpAccRegister.dataKey)
                    .putExtra("acc_mode", config.getAccMode())
                    .putExtra("route_ip_list", dstAddresses)
                    .putExtra("log_level", MpAccLog.logLevel)
                    .putExtra("interval", config.getInterval())
                    .putExtra("ip_mode", config.getIpMode())
                    .putExtra("log_enable", MpAccLog.logEnable) //日志开关
                    .putExtra("tcp_direct", config.getTCPDirect()) //TCP直连模式
                    .putExtra("udp_direct", config.getUDPDirect()) //UDP直连模式
                    .putExtra("acc_links", config.getAccLinks())
                    .putExtra("Priority", config.getPriority())
                    .putExtra("SERVER_MODE", MpAccRegister.serverMode)
                    .putExtra("start_foreground", config.isStartForeground())
                    .putExtra("dns", config.getDns())
                    .putExtra("config_bundle", config.getConfigBundle())
                    .putExtra("reg_env", MpAccRegister.regEnv)
                    .putExtra("timeout", MpAccRegister.timeoutSeconds)
                    .putStringArrayListExtra("acc_white_list", config.getWhiteList())
                    .putStringArrayListExtra("acc_black_list", config.getBlackList())
                    .putStringArrayListExtra("plugin_Class_Name", config.getPluginClassNameList())
                    .putParcelableArrayListExtra("acc_rule", config.getAccRule())
                    .putExtra("congestion_type", config.getCongestionMode())
                    .putExtra("flowSecret_type", config.getEncryption())
                    .putExtra("allow_bypass", config.isAllowBypass())
                    .setAction("com.android.mpaccvpn");

            // Socks extras are added only when socks is enabled.
            if (useSocks) {
                vpnService
                        .putExtra("socks_port", MpAccRegister.socksPort)
                        .putExtra("socks_enable", true)
                        .putExtra("socks_username", config.getSocksUsername())
                        .putExtra("socks_password", config.getSocksPassword());
            }


            // A prior registration is signalled with is_pre_register, and the TOKEN extra carries
            // MpAccRegister.serverIp.
            if (MpAccRegister.isRegistered) {
                vpnService
                        .putExtra("is_pre_register", true)
                        .putExtra("TOKEN", MpAccRegister.serverIp);

            }

            MpAccLog.i(TAG, "startVpn: startService");
            // Started before binding; binding happens once while bound, and a failed bind leaves
            // serviceBound false so stopVpn will not unbind.
            context.startService(vpnService);
            if (!serviceBound) {
                serviceBound = context.bindService(vpnService, serviceConnection, Context.BIND_AUTO_CREATE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e(TAG, e.getMessage());
            CallbackManager.notifyAccFail(new ArrayList<>(), MpAccErrorCode.SET_UP_VPN_SERVICE_FAILED.getValue(), e.getMessage());
        }
    }

    public int getUdpAccStatus() {
        return mUdpAccStatus;
    }

    public boolean isPluginsEnabled() {
        return pluginsEnabled;
    }

    public AccStatusListener getListener() {
        return listener;
    }

    /**
     * Returns the live list that onPathDetailsUpdate keeps modifying.
     */
    public List<PathDetail> getPathDetails() {
        return pathDetails;
    }

    /**
     * After clearing, the next report of each type seeds fresh peaks.
     */
    public void clearPathDetails() {
        this.pathDetails.clear();
    }

    public String getNodeIps() {
        return nodeIps;
    }

    /**
     * Socks getters read the current config, not the MpAccRegister copies.
     */
    public int getSocksPort() {
        return config.getSocksPort();
    }

    public boolean getSocksEnable() {
        return config.getSocksEnable();
    }

    public String getSocksUsername() {
        return config.getSocksUsername();
    }

    public String getSocksPassword() {
        return config.getSocksPassword();
    }

    public boolean isVpnKeepAlive() {
        return mVpnKeepAlive;
    }

    /**
     * Same value as the static getVpnStatus.
     */
    public int getVpnStatus2() {
        return mVpnStatus;
    }

    public int getAccLinks() {
        return accLinks;
    }

    public static int getVpnStatus() {
        return mVpnStatus;
    }

}
