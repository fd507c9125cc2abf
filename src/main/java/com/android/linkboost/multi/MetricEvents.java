package com.android.linkboost.multi;

/**
 * State record for one network. Only networkType and isMaster have getters. ip and status are read
 * as public fields, and a null ip prints as "null".
 */
public class MetricEvents {
    @c4.c_2("IsMaster")
    @c4.a_2
    public boolean isMaster;
    @c4.c_2("NetworkType")
    @c4.a_2
    public int networkType;
    @c4.c_2("IP")
    @c4.a_2
    public String ip;
    @c4.c_2("Status")
    @c4.a_2
    public boolean status;

    public int getNetworkType() {
        return networkType;
    }

    public boolean isMaster() {
        return isMaster;
    }


    @Override
    public String toString() {
        return "MetricEvents{" +
                "IsMaster=" + isMaster +
                ", NetworkType=" + networkType +
                ", IP='" + ip + '\'' +
                ", Status=" + status +
                '}';
    }
}
