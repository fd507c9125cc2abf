/*
 * Base for the mode trackers. Subclasses supply startTest. The shared running flag and the
 * registry's per-type AccLifecycle map drive pausing and stopping. Null or disabled entries are
 * skipped.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractTracker {
    public AtomicBoolean running = new AtomicBoolean(false);
    public TrackerRegistry registry = TrackerRegistry.getInstance();

    /**
     * Calls refresh, not stop, on each enabled tracker, and leaves the running flag and the
     * enabled flags as they were.
     */
    public void pauseAll() {
        ConcurrentHashMap<Integer, AccLifecycle> trackers = registry.getTrackers();
        trackers.forEach((type, probe) -> {
            if (probe != null && probe.isEnabled()) {
                probe.refresh();
            }
        });
    }

    public abstract void startTest(MeasureConfig config);

    /**
     * Clears running first, then stops and disables each enabled tracker, so a second call finds
     * nothing left to stop.
     */
    public void stopTest() {
        MpAccLog.i("Tracker","stopTest");
        running.set(false);
        ConcurrentHashMap<Integer, AccLifecycle> trackers = registry.getTrackers();
        trackers.forEach((type, probe) -> {
            if (probe != null && probe.isEnabled()) {
                probe.stop();
                probe.setEnabled(false);
            }
        });
    }

    public boolean isRunning() {
        return running.get();
    }

}
