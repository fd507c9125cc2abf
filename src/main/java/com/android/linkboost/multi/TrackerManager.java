/*
 * Holds one tracker per mode, built eagerly, and forwards start and stop to whichever tracker was
 * selected last. Before any selection, both calls do nothing.
 */
package com.android.linkboost.multi;

public class TrackerManager {
    public AbstractTracker mode1Tracker;
    public AbstractTracker mode2Tracker;
    public AbstractTracker mode3Tracker;
    public AbstractTracker current;

    public TrackerManager() {
        mode1Tracker = new MobileTracker();
        mode2Tracker = new WifiTracker();
        mode3Tracker = new MeasureStarter();
    }

    public void selectMode(int mode) {
        switch (mode) {
            case 1:
                current = mode1Tracker;
                break;
            case 2:
                current = mode2Tracker;
                break;
            case 3:
                current = mode3Tracker;
                break;
            // Unknown modes leave the current tracker unchanged, so a bad value keeps the previous
            // selection instead of clearing it.
            default:
                break;
        }

    }

    public AbstractTracker getCurrentTracker() {
        return current;
    }

    public void startTest(MeasureConfig config) {
        if (current != null) {
            current.startTest(config);
        }
    }
    public void stopCurrent(){
        if (current != null) {
            current.stopTest();
        }
    }

}
