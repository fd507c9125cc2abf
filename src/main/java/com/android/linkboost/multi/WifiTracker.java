/*
 * Starts a test on tracker type 1 once: it creates, enables, unpauses and refreshes the tracker,
 * then calls pauseAll. Repeat calls return while running is set.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

public class WifiTracker extends AbstractTracker {

    @Override
    public void startTest(MeasureConfig config) {
        MpAccLog.i("WifiTracker", "startTest");
        if (running.getAndSet(true)) return;
        registry.disableTracker(1);
        registry.resetTracker(1);
        registry.getTracker(1).setPaused(false);
        registry.getTracker(1).refresh();
        pauseAll();
    }

}
