/*
 * Gson model of the SLA settings: two event switches plus a nested DynamicThresholdConfig of
 * packet-loss, RTT and timing thresholds. Gson fills the fields by reflection and the getters
 * expose them. MpAccSp.saveConfig copies every one of these values into preferences, where MpAccSp
 * reads several back with the same defaults.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlaConfig {

    /**
     * Stays null when the key is missing from the JSON. MpAccSp.saveConfig then throws
     * NullPointerException on its first threshold read.
     */
    @Expose
    @SerializedName("dynamic_threshold_config")
    private DynamicThresholdConfig dynamicThresholdConfig;

    /**
     * Gson still sets these private fields through reflection. Both switches are false when their
     * keys are absent.
     */
    @Expose
    @SerializedName("abnormal_event_report_enable")
    private boolean abnormalEventReportEnable;

    @Expose
    @SerializedName("abnormal_event_escape_enable")
    private boolean abnormalEventEscapeEnable;

    public DynamicThresholdConfig getDynamicThresholdConfig() {
        return dynamicThresholdConfig;
    }

    public boolean isAbnormalEventReportEnable() {
        return abnormalEventReportEnable;
    }

    public boolean isAbnormalEventEscapeEnable() {
        return abnormalEventEscapeEnable;
    }

    /**
     * Being static, this class can be created by Gson through its own no-arg constructor. Each
     * initialiser is the value kept when its JSON key is missing.
     */
    public static class DynamicThresholdConfig {

        /**
         * Each field's Java type must match the put and get calls MpAccSp uses for it: int with
         * putInt and getInt, long with putLong and getLong. Otherwise a later read of data stored
         * under the other type throws ClassCastException, and the getter falls back to its
         * default.
         */
        @Expose
        @SerializedName("packet_loss_count")
        public int packetLossCount = 4;

        @Expose
        @SerializedName("max_rtt_count")
        public int maxRttCount = 4;

        @Expose
        @SerializedName("max_rtt")
        public long maxRtt = 400;


        @Expose
        @SerializedName("escape_window_time")
        public long escapeWindowTime = 60000;


        @Expose
        @SerializedName("acc_benchmark_rtt")
        public int accBenchmarkRtt = 66;

        @Expose
        @SerializedName("acc_benchmark_rtt_diff")
        public int accBenchmarkRttDiff = 10;

        @Expose
        @SerializedName("stable_measure_time")
        public long stableMeasureTime = 5000;

        @Expose
        @SerializedName("acc_avg_rtt_exception")
        public long accAvgRttException = 130;

        /**
         * MpAccSp.saveConfig stores these five case baselines and sla2Rtt under the literal keys
         * b5 to b9 and c1.
         */
        @Expose
        @SerializedName("sla1_case1_rtt")
        public long sla1Case1Rtt = 40;

        @Expose
        @SerializedName("sla1_case2_rtt")
        public long sla1Case2Rtt = 45;

        @Expose
        @SerializedName("sla1_case3_rtt")
        public long sla1Case3Rtt = 55;

        @Expose
        @SerializedName("sla1_case4_rtt")
        public long sla1Case4Rtt = 95;

        @Expose
        @SerializedName("sla1_case5_rtt")
        public long sla1Case5Rtt = 150;

        @Expose
        @SerializedName("sla2_rtt")
        public long sla2Rtt = 50;

        public int getPacketLossCount() {
            return packetLossCount;
        }

        public int getMaxRttCount() {
            return maxRttCount;
        }

        public long getMaxRtt() {
            return maxRtt;
        }

        public int getAccBenchmarkRtt() {
            return accBenchmarkRtt;
        }

        public int getAccBenchmarkRttDiff() {
            return accBenchmarkRttDiff;
        }

        public long getEscapeWindowTime() {
            return escapeWindowTime;
        }

        public long getStableMeasureTime() {
            return stableMeasureTime;
        }

        public long getAccAvgRttException() {
            return accAvgRttException;
        }

        public long getSla1Case1Rtt() {
            return sla1Case1Rtt;
        }

        public long getSla1Case2Rtt() {
            return sla1Case2Rtt;
        }

        public long getSla1Case3Rtt() {
            return sla1Case3Rtt;
        }

        public long getSla1Case4Rtt() {
            return sla1Case4Rtt;
        }

        public long getSla1Case5Rtt() {
            return sla1Case5Rtt;
        }

        public long getSla2Rtt() {
            return sla2Rtt;
        }

    }
}
