package com.android.linkboost.multi;

/**
 * The VPN service's congestion control settings: the measuring interval (seconds) the session
 * was started with.
 */
public class PlayerActivities {
    private int interval = 1;

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
