/*
 * Starts a test on tracker type 0 once: it creates, enables, unpauses and refreshes the tracker,
 * then calls pauseAll. Repeat calls return while running is set.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

public class MobileTracker extends AbstractTracker {

    @Override
    public void startTest(MeasureConfig config) {
        MpAccLog.i("MobileTracker", "startTest");
        if (running.getAndSet(true)) return;
        registry.disableTracker(0);
        registry.resetTracker(0);
        registry.getTracker(0).setPaused(false);
        registry.getTracker(0).refresh();
        pauseAll();
    }

}
