/*
 * Holds a JSON path report as Gson fills it in DataProcessor: session id, scheduler, total
 * received and sent bytes, and a map of per-path samples. Each sample carries counters, loss, RTT,
 * state, and source and destination addresses. JSON keys come from @SerializedName, and a key
 * absent from the JSON leaves the Java default of 0 or null. The getters feed DataProcessor, and
 * the toString methods print every field for logging.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 路径数据对象
 **/
public class DataSimple {

    @Expose
    @SerializedName("SessionId")
    public long sessionId;

    @Expose
    @SerializedName("Scheduler")
    public int scheduler;

    /**
     * Gson turns the JSON object's string keys into Integer. A key that is not an integer makes
     * fromJson throw, and DataProcessor then drops the whole report.
     */
    @Expose
    @SerializedName("PathSamples")
    public HashMap<Integer, PathSample> pathSamples;

    /**
     * Report-wide totals, passed to notifyPathDetails as they are, apart from the per-path totals
     * in PathSample.
     */
    @Expose
    @SerializedName("TotalRxBytes")
    public long totalRxBytes;

    @Expose
    @SerializedName("TotalTxBytes")
    public long totalTxBytes;

    public HashMap<Integer, PathSample> getPathSamples() {
        return pathSamples;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    @Override
    public String toString() {
        return "DataSimple{" +
                "SessionId=" + sessionId +
                ", Scheduler=" + scheduler +
                ", TotalRxBytes=" + totalRxBytes +
                ", TotalTxBytes=" + totalTxBytes +
                ", PathSamples=" + pathSamples +
                '}';
    }

    /**
     * One path's sample. DataProcessor skips it when pathId is 0 or state is -2.
     */
    public static class PathSample {
        @Expose
        @SerializedName("PathID")
        public short pathId;
        @Expose
        @SerializedName("RxPackets")
        public long rxPackets;
        @Expose
        @SerializedName("TxPackets")
        public long txPackets;
        @Expose
        @SerializedName("RxBytes")
        public long rxBytes;
        /**
         * Per-sample byte counts, which DataProcessor divides by its mode argument. The packet
         * counts are passed on undivided.
         */
        @Expose
        @SerializedName("TxBytes")
        public long txBytes;
        /**
         * Loss as received. DataProcessor rounds it and multiplies by 100 before reporting.
         */
        @Expose
        @SerializedName("Lost")
        public float lost;
        @Expose
        @SerializedName("RTT")
        public int rtt;
        @Expose
        @SerializedName("TotalRxBytes")
        public long totalRxBytes;
        @Expose
        @SerializedName("TotalTxBytes")
        public long totalTxBytes;
        @Expose
        @SerializedName("type")
        public String type;
        /**
         * DataProcessor maps src's IP to a network id. If Src is absent, the null src makes that
         * lookup throw and the report is dropped.
         */
        @Expose
        @SerializedName("Src")
        public Addr src;
        @Expose
        @SerializedName("Dst")
        public Addr dst;
        @Expose
        @SerializedName("State")
        public int state;

        public float getLost() {
            return lost;
        }

        public short getPathId() {
            return pathId;
        }

        public int getRtt() {
            return rtt;
        }

        public long getRxBytes() {
            return rxBytes;
        }

        public long getRxPackets() {
            return rxPackets;
        }

        public Addr getSrc() {
            return src;
        }

        public int getState() {
            return state;
        }

        /**
         * Returns this path's own total, distinct from the report-wide totals in DataSimple.
         */
        public long getTotalRxBytesOfPath() {
            return totalRxBytes;
        }

        public long getTotalTxBytesOfPath() {
            return totalTxBytes;
        }

        public long getTxBytes() {
            return txBytes;
        }

        public long getTxPackets() {
            return txPackets;
        }

        @Override
        public String toString() {
            return "PathSimple{" +
                    "PathID=" + pathId +
                    ", RxPackets=" + rxPackets +
                    ", TxPackets=" + txPackets +
                    ", RxBytes=" + rxBytes +
                    ", TxBytes=" + txBytes +
                    ", Lost=" + lost +
                    ", RTT=" + rtt +
                    ", TotalRxBytes=" + totalRxBytes +
                    ", TotalTxBytes=" + totalTxBytes +
                    ", type='" + type + '\'' +
                    ", Src=" + src +
                    ", Dst=" + dst +
                    ", State=" + state +
                    '}';
        }
    }

    /**
     * Endpoint address as sent in the report, stored without parsing or checks.
     */
    public static class Addr {
        @Expose
        @SerializedName("IP")
        public String ip;
        @Expose
        @SerializedName("Port")
        public int port;
        @Expose
        @SerializedName("Zone")
        public String zone;

        public String getIp() {
            return ip;
        }

        @Override
        public String toString() {
            return "Addr{" +
                    "IP='" + ip + '\'' +
                    ", Port=" + port +
                    ", Zone='" + zone + '\'' +
                    '}';
        }
    }

}
