/*
 * Keeps one AccLifecycle per network type in a concurrent map and serves it to the package through
 * TrackerRegistry. Type 0 gets a MobileMetric and any other type gets a PhyNetwork, each wrapped
 * in PhyListenerAdapter and created only when absent. enableTracker turns a bitmask of links into
 * created and enabled trackers. updatePhyState binds a tracker to the system network whose IPv4
 * address matches. The remove and clear methods stop trackers before dropping them, and
 * activeLinkType records the last type enabled.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MetricServiceImpl implements TrackerRegistry {

    public final ConcurrentHashMap<Integer, AccLifecycle> metrics = new ConcurrentHashMap<>();
    public static MetricServiceImpl instance;
    public int activeLinkType;

    /**
     * Lazy singleton. The synchronized getter keeps two threads from each creating an instance.
     */
    public static synchronized MetricServiceImpl getInstance() {
        if (instance == null) {
            instance = new MetricServiceImpl();
        }
        return instance;
    }

    @Override
    public String getTypeName(int network) {
        // The native summary bytes are decoded with the platform default charset.
        byte[] name = MetricNativeBridge.getMetricSummary(network);
        if (name != null) {
            return new String(name);
        }
        return null;
    }

    @Override
    public void removeTracker(int network) {
        MpAccLog.i("MetricService", "deleteExtraMetric:" + network);
        AccLifecycle accLifecycle = metrics.get(network);
        if (accLifecycle != null) {
            accLifecycle.stop();
        }
        metrics.remove(network);
    }

    @Override
    public AccLifecycle getTracker(int network) {
        return metrics.get(network);
    }

    @Override
    public void disableTracker(int network) {
        // Returns without change when a tracker already exists, so its paused and enabled flags
        // are kept.
        if (metrics.get(network) != null) {
            return;
        }
        AccLifecycle accLifecycle;
        if (network == 0) {
            accLifecycle = new PhyListenerAdapter(new MobileMetric(network));
        } else {
            accLifecycle = new PhyListenerAdapter(new PhyNetwork(network));
        }
        metrics.put(network, accLifecycle);
    }

    @Override
    public void resetTracker(int network) {
        activeLinkType = network;
        AccLifecycle accLifecycle = metrics.get(network);
        if (accLifecycle != null) {
            accLifecycle.setEnabled(true);
        }
    }

    public void removeMetric(int network) {
        AccLifecycle accLifecycle = metrics.get(network);
        if (accLifecycle == null) {
            return;
        }
        accLifecycle.stop();
        metrics.remove(network);
    }

    @Override
    public ConcurrentHashMap<Integer, AccLifecycle> getTrackers() {
        return metrics;
    }

    @Override
    public void startAll(Context context) {
        // Acts only on trackers that are not enabled. For a MobileMetric, detach requests its
        // network, and attach in initialize releases it.
        metrics.forEach((k, v) -> {
            if (!v.isEnabled()) {
                v.detach(context);
            }
        });
    }

    @Override
    public void initialize(Context context) {
        metrics.forEach((k, v) -> {
            if (!v.isEnabled()) {
                v.attach(context);
            }
        });
    }

    @Override
    public void clearTrackers() {
        MpAccLog.i("MetricService", "cleanMetric");
        // The key set of a ConcurrentHashMap tolerates the removals removeMetric makes during this
        // loop. The final clear drops any entry added meanwhile.
        Set<Integer> networks = metrics.keySet();
        for (Integer network : networks) {
            removeMetric(network);
        }
        metrics.clear();
    }

    @Override
    public void enableTracker(int metrics) {
        MpAccLog.i("MetricService", "setLinks:" + metrics);
        // bit 2 selects the wifi link (type 1), bit 1 the mobile link (type 0)
        if ((metrics & 2) == 2) {
            // Example: metrics 3 creates both trackers, enables wifi and leaves activeLinkType at
            // 1. Mobile is created in that case but enabled only when value 2 is absent, as with
            // metrics 1.
            disableTracker(1);
            resetTracker(1);
        }
        if ((metrics & 1) == 1) {
            disableTracker(0);
            if ((metrics & 2) != 2) {
                resetTracker(0);
            }
        }
    }

    @Override
    public void updatePhyState(Context context, int metric, String ip, boolean sub) {
        String errorMsg = null;
        // Works only while the measurement is running. Otherwise the error is logged and nothing
        // changes.
        if (MeasureTracker.running) {
            MpAccLog.i("MetricService", "addExtraMetric:" + metric);
            disableTracker(metric);
            AccLifecycle accLifecycle = metrics.get(metric);
            if (accLifecycle == null) return;
            // The tracker, new or existing, is paused, and it is enabled only when sub is true.
            accLifecycle.setPaused(true);
            accLifecycle.setEnabled(sub);
            NetworkMonitor.getInstance(context).requestNetwork(metric);
            BasicNetwork mobileNetwork =
                    NetworkMonitor.getInstance(context).getNetworkState(metric);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network requestNetwork = null;
            // Searches every system network for one whose IPv4 address equals ip, and the first
            // match wins. A null ip never matches.
            for (Network network : connectivityManager.getAllNetworks()) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                List<LinkAddress> linkAddresses =
                        linkProperties == null ? null : linkProperties.getLinkAddresses();
                String ipv4 = IpAddressUtils.findIpv4FromLinks(linkAddresses);
                if (!TextUtils.isEmpty(ipv4) && ipv4.equals(ip)) {
                    requestNetwork = network;
                    break;
                }
            }
            if (mobileNetwork != null && requestNetwork != null) {
                mobileNetwork.setNetwork(requestNetwork);
                accLifecycle.refresh();
            } else {
                errorMsg = "No corresponding network found";
            }
        } else {
            errorMsg = "The metric service is not started and events cannot be added.";
        }
        if (errorMsg != null) {
            MpAccLog.e("MetricService", errorMsg);
        }
    }
}
