/*
 * Begins a tracking run at most once: the atomic getAndSet on the running flag turns repeated
 * calls into no-ops; the first call then enables the registry with the current service state and
 * unpauses every tracker.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

public class MeasureStarter extends AbstractTracker {

    @Override
    public void startTest(MeasureConfig measureConfig) {
        MpAccLog.i("AccTracker", "startTest");
        if (running.getAndSet(true)) {
            return;
        }

        // Set State
        registry.enableTracker(MpAccServiceClient.getInstance().getState());
        // Start each probe
        registry.getTrackers().forEach((type, probe) -> probe.setPaused(false));
    }
}
