/*
 * Gson model of one network's state event: whether it is the master, its type, its IP and an up or
 * down status. Fields are public with no setters, and JSON fills them through capitalized keys
 * such as IsMaster and IP.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetricEvents {
    @SerializedName("IsMaster")
    @Expose
    public boolean isMaster;
    @SerializedName("NetworkType")
    @Expose
    public int networkType;
    @SerializedName("IP")
    @Expose
    public String ip;
    @SerializedName("Status")
    @Expose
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
