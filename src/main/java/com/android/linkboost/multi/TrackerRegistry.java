/*
 * Contract for the per-network-type tracker store that AbstractTracker and BasicNetwork consult.
 * It covers lifecycle hooks, per-type enable, disable, reset and removal, lookup, and physical
 * state updates.
 */
package com.android.linkboost.multi;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of AccLifecycle trackers keyed by network type. getInstance always delegates to
 * MetricServiceImpl.getInstance().
 */
public interface TrackerRegistry {

    static TrackerRegistry getInstance() {
        return MetricServiceImpl.getInstance();
    }

    void initialize(Context context);

    void startAll(Context context);

    void enableTracker(int netType);

    void disableTracker(int netType);

    void resetTracker(int netType);

    void removeTracker(int type);

    /**
     * BasicNetwork treats a null result as no tracker for the type and skips the restart.
     */
    AccLifecycle getTracker(int type);

    ConcurrentHashMap<Integer, AccLifecycle> getTrackers();

    String getTypeName(int type);

    void clearTrackers();

    void updatePhyState(Context context, int phyType, String iface, boolean status);
}
