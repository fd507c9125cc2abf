/*
 * Connects the app to the MultipathMobileCore native library in both directions. As the library's
 * AndroidNetworkService, registered by startNetworkService, it binds sockets the core passes by
 * file descriptor either to the Android Network for a given type or to the active network. Its
 * static methods forward start, stop, config, events, probe addresses and summary requests to
 * MultipathMobileCore_2, adding logging, and for config, Gson serialization.
 */
package com.android.linkboost.multi;

import MultipathMobileCore.AccNotifyService;
import MultipathMobileCore.AndroidNetworkService;
import MultipathMobileCore.MetricAccEvent;
import MultipathMobileCore.MetricPhyEvent;
import MultipathMobileCore.MultipathMobileCore_2;

import android.net.Network;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;

public class MetricNativeBridge implements AndroidNetworkService {

    public void startNetworkService() {
        MultipathMobileCore_2.initNetworkService(this);
    }

    @Override
    public boolean protect(long fd) {
        // Always reports false, with no socket protection performed.
        return false;
    }

    @Override
    public boolean bindNetwork(long fd, long netId) {
        try {
            // netId carries a network type used for tracker and state lookups. -1 selects the
            // active network instead.
            int type = (int) netId;
            AccLifecycle metricTracker = TrackerRegistry.getInstance().getTracker(type);
            // In mode 0, a registered tracker that is not enabled makes the call succeed without
            // binding, so the socket keeps its default routing.
            if (MpAccServiceClient.getInstance().getMode() == 0 && !(metricTracker == null ||
                    metricTracker.isEnabled())) {
                return true;
            }
            MpAccLog.d("MetricNative", "bindNetwork type:" + netId + " fd:" + fd);
            Network network = null;
            if (netId != -1) {
                network = NetworkMonitor.getInstance().getNetworkState(type).getNetwork();
            } else {
                network = NetworkMonitor.getInstance().getActiveNetwork();
            }
            if (network == null) {
                MpAccLog.e("MetricNative", "bindNetwork: network is null");
                return false;
            }

            // fromFd duplicates the descriptor, so closing pfd here releases only the copy and the
            // core's socket stays open.
            try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd((int) fd)) {
                network.bindSocket(pfd.getFileDescriptor());
            }
            return true;
        } catch (Exception e) {
            MpAccLog.e("MetricNative", "bindNetwork: " + e);
            e.printStackTrace();
            return false;
        }
    }

    public static void sendMetricAccEvent(int mode, boolean status) {
        MetricAccEvent event = new MetricAccEvent();
        event.setStatus(status);
        event.setNetworkType(2);
        event.setMode(mode);
        MpAccServiceClient instance = MpAccServiceClient.getInstance();
        // The proxy fields are filled only while the service client is connected. The SOCKS server
        // is the loopback address with the client's port.
        if (instance.isConnected()) {
            event.setEnableSocksProxy(true);
            event.setSocksUser(instance.getProxyAddress());
            event.setSocksPass(instance.getSdkVersion());
            event.setSocksProxyServer("127.0.0.1:" + instance.getProxyPort());
        }
        MultipathMobileCore_2.sendMpMetricAccEvent(event);
    }

    public static void startMetricService(AccNotifyService multiPathBridge, long mode) {
        // Runs the core on a new thread so this call returns at once. The thread is neither kept
        // nor joined.
        Thread mpThread = new Thread(() -> {
            MultipathMobileCore_2.startMpMetricService(multiPathBridge, mode,
                    MpAccRegister.dataKey);
        });
        mpThread.start();
    }

    public static void stopMetricService() {
        MultipathMobileCore_2.stopMpMetricService();
    }

    public static void setMetricConfig(long metric, MetricConfig service, boolean enable) {
        try {
            MpAccLog.i("MetricNative", "setMetricConfig:" + service);
            Gson gson = new Gson();
            MultipathMobileCore_2.setMetricConfig(metric, gson.toJson(service), enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMetricPhyEvent(MetricPhyEvent event) {
        MpAccLog.i("MetricNative", "sendMpMetricPhyEvent:" + event);
        MultipathMobileCore_2.sendMpMetricPhyEvent(event);
    }

    public static void addProbeAddrs(String addrs) {
        MpAccLog.i("MetricNative", "addProbeAddrs:" + addrs);
        MultipathMobileCore_2.addProbeAddrs(addrs);
    }

    public static byte[] getMetricSummary(int metric) {
        try {
            return MultipathMobileCore_2.getMpMetricSummary(metric);
        } catch (Exception e) {
            MpAccLog.w("MetricNative", e.getMessage());
            // Returns null when the core throws, and MetricServiceImpl.getTypeName then returns
            // null too.
            return null;
        }
    }
}
