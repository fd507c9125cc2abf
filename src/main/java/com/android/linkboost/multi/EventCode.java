/*
 * Six event types, each tied to a fixed negative code from -2000 to -2005 that getValue returns.
 */
package com.android.linkboost.multi;

public enum EventCode {
    EVENT_NETWORK_CHANGED(-2000),
    EVENT_REQUEST_NETWORK_EXCEPTION(-2001),
    EVENT_BIND_NETWORK_EXCEPTION(-2002),
    EVENT_GET_CACHE_FILE_EXCEPTION(-2003),
    EVENT_GET_SLA_CONFIG_EXCEPTION(-2004),
    EVENT_QUIC_GO_KEY_INFO(-2005);
    
    private int mValue;

    EventCode(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Builds a new array on each call, listing the six constants in declaration order.
     */
    public static EventCode[] getAllEvents() {
        return new EventCode[]{EVENT_NETWORK_CHANGED, EVENT_REQUEST_NETWORK_EXCEPTION, EVENT_BIND_NETWORK_EXCEPTION, EVENT_GET_CACHE_FILE_EXCEPTION, EVENT_GET_SLA_CONFIG_EXCEPTION, EVENT_QUIC_GO_KEY_INFO};
    }
}
