/*
 * Gson model of the measurement thresholds: probe timing, detection windows and noise filtering,
 * plus the limits for turning acceleration on and off. SerializedName fixes each JSON key, and the
 * keys are case-sensitive and mixed in style. The four sections have no initializer, so a missing
 * section leaves its field null. Fields inside ProbeCfg, CheckCfg and EnableAcc keep their initial
 * values when their key is absent, because these classes have a no-arg constructor that Gson uses.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetricConfig {

    /**
     * Null when the JSON has no probeCfg object. The same holds for the other three sections, so
     * readers must check before use.
     */
    @SerializedName("probeCfg")
    @Expose
    public ProbeCfg probeCfg;
    @SerializedName("checkCfg")
    @Expose
    public CheckCfg checkCfg;
    @SerializedName("enableAcc")
    @Expose
    public EnableAcc enableAcc;
    @SerializedName("disableAcc")
    @Expose
    public DisableAcc disableAcc;

    /**
     * Setters only assign, with no copy or check, so passing null clears a section.
     */
    public void setCheckCfg(CheckCfg checkCfg) {
        this.checkCfg = checkCfg;
    }

    @Override
    public String toString() {
        // Nested sections print through their own toString, or as null when absent.
        return "MetricConfig{" +
                "probeCfg=" + probeCfg +
                ", checkCfg=" + checkCfg +
                ", enableAcc=" + enableAcc +
                ", disableAcc=" + disableAcc +
                '}';
    }

    public void setDisableAcc(DisableAcc disableAcc) {
        this.disableAcc = disableAcc;
    }

    public void setEnableAcc(EnableAcc enableAcc) {
        this.enableAcc = enableAcc;
    }

    public void setProbeCfg(ProbeCfg probeCfg) {
        this.probeCfg = probeCfg;
    }

    /**
     * Keys here mix styles: FastProbeInterval and NormalProbeInterval are capitalized,
     * minTimeForSelectProbePoint is not, and Gson matches them exactly. With the defaults, the
     * fast interval is a fifth of the normal one, and 1500 spans 7.5 fast intervals or 1.5 normal
     * ones.
     */
    public static class ProbeCfg{
        //ping 正常模式的间隔
        @SerializedName("FastProbeInterval")
        @Expose
        public long fastProbeInterval = 200;

        //ping 较长间隔的间隔
        @SerializedName("NormalProbeInterval")
        @Expose
        public long normalProbeInterval = 1000;

        //开始选点的最小测量时间
        @SerializedName("minTimeForSelectProbePoint")
        @Expose
        public long minTimeForSelectProbePoint = 1500;

        public void setFastProbeInterval(long fastProbeInterval) {
            this.fastProbeInterval = fastProbeInterval;
        }

        public void setMinTimeForSelectProbePoint(long minTimeForSelectProbePoint) {
            this.minTimeForSelectProbePoint = minTimeForSelectProbePoint;
        }

        public void setNormalProbeInterval(long normalProbeInterval) {
            this.normalProbeInterval = normalProbeInterval;
        }

        @Override
        public String toString() {
            // The labels printed here are not the JSON keys, so match log output against these
            // strings rather than the keys.
            return "ProbeCfg{" +
                    "fastProbelongerval=" + fastProbeInterval +
                    ", normalProbelongerval=" + normalProbeInterval +
                    ", minTimeForSelectProbePoint=" + minTimeForSelectProbePoint +
                    '}';
        }
    }

    /**
     * The default windows grow in steps. quicDetectTime is 10000, primaryDetectTime is 60000 (six
     * times that) and secondaryDetectTime is 300000 (five times the primary). The maxDetectRTT
     * default of 400 is eight times EnableAcc's avgRTT default of 50. All keys here match the
     * field names.
     */
    public static class CheckCfg{
        //quic 测量时间
        @SerializedName("quicDetectTime")
        @Expose
        public long quicDetectTime = 10000;

        //初级探测的测量的时间
        @SerializedName("primaryDetectTime")
        @Expose
        public long primaryDetectTime = 60000;

        //次级探测的测量的时间
        @SerializedName("secondaryDetectTime")
        @Expose
        public long secondaryDetectTime = 300000;

        //去除噪声的比例
        @SerializedName("iQRAlpha")
        @Expose
        public float iQRAlpha = 0.75f;

        //最少探测的次数
        @SerializedName("minDetectCount")
        @Expose
        public long minDetectCount = 4;

        //最大探测的RTT
        @SerializedName("maxDetectRTT")
        @Expose
        public long maxDetectRTT = 400;

        //检测丢失的时间
        @SerializedName("detectTimeout")
        @Expose
        public long detectTimeout = 1000;

        public void setIQRAlpha(float IQRAlpha) {
            this.iQRAlpha = IQRAlpha;
        }

        public void setMaxDetectRTT(long maxDetectRTT) {
            this.maxDetectRTT = maxDetectRTT;
        }

        public void setMinDetectCount(long minDetectCount) {
            this.minDetectCount = minDetectCount;
        }

        public void setPrimaryDetectTime(long primaryDetectTime) {
            this.primaryDetectTime = primaryDetectTime;
        }

        public void setQuicDetectTime(long quicDetectTime) {
            this.quicDetectTime = quicDetectTime;
        }

        public void setSecondaryDetectTime(long secondaryDetectTime) {
            this.secondaryDetectTime = secondaryDetectTime;
        }

        @Override
        public String toString() {
            return "CheckCfg{" +
                    "quicDetectTime=" + quicDetectTime +
                    ", primaryDetectTime=" + primaryDetectTime +
                    ", secondaryDetectTime=" + secondaryDetectTime +
                    ", iQRAlpha=" + iQRAlpha +
                    ", minDetectCount=" + minDetectCount +
                    ", maxDetectRTT=" + maxDetectRTT +
                    ", detectTimeout=" + detectTimeout +
                    '}';
        }

        public void setDetectTimeout(long detectTimeout) {
            this.detectTimeout = detectTimeout;
        }
    }


    /**
     * No field has an initializer, so any key missing from the JSON leaves its field at 0, 0.0f or
     * false. As a result, every Enable switch is off unless the JSON sets it true. Keys follow the
     * field names exactly, including capitalized ones such as SecondaryToleranceRate.
     */
    public static class DisableAcc {
        //ping统计个数中丢包个数超过的阈值
        @SerializedName("lossCount")
        @Expose
        public long lossCount;

        //rtt超过maxRTT个数
        @SerializedName("maxRTTCount")
        @Expose
        public long maxRTTCount;
        //ping统计数中的平均耗时超过的阈值
        @SerializedName("avgRTT")
        @Expose
        public long avgRTT;
        //容忍度
        @SerializedName("toleranceRate")
        @Expose
        public float toleranceRate;

        @SerializedName("minAvgRTT")
        @Expose
        public long minAvgRTT;

        @SerializedName("SecondaryToleranceRate")
        @Expose
        public float SecondaryToleranceRate;

        /**
         * A float like the two tolerance rates, so fractional JSON values are kept as given.
         */
        @SerializedName("SecondaryJitterRate")
        @Expose
        public float SecondaryJitterRate;

        @SerializedName("EnableLossDetect")
        @Expose
        public boolean EnableLossDetect;

        @SerializedName("EnableMaxRTTDetect")
        @Expose
        public boolean EnableMaxRTTDetect;

        /**
         * Unlike the other Enable switches, this one has no setter here, so it is set only from
         * JSON or by direct field access.
         */
        @SerializedName("EnablePrimaryAvgRTTDetect")
        @Expose
        public boolean EnablePrimaryAvgRTTDetect;

        @SerializedName("EnablePrimaryDetect")
        @Expose
        public boolean EnablePrimaryDetect;

        @SerializedName("EnableSecondaryDetect")
        @Expose
        public boolean EnableSecondaryDetect;

        public void setSecondaryJitterRate(float secondaryJitterRate) {
            SecondaryJitterRate = secondaryJitterRate;
        }

        public void setSecondaryToleranceRate(float secondaryToleranceRate) {
            this.SecondaryToleranceRate = secondaryToleranceRate;
        }

        public void setToleranceRate(float toleranceRate) {
            this.toleranceRate = toleranceRate;
        }

        public void setMinAvgRTT(long minAvgRTT) {
            this.minAvgRTT = minAvgRTT;
        }

        @Override
        public String toString() {
            // Prints every field, so a log line shows which switches the loaded JSON left at
            // false.
            return "DisableAcc{" +
                    "lossCount=" + lossCount +
                    ", maxRTTCount=" + maxRTTCount +
                    ", avgRTT=" + avgRTT +
                    ", toleranceRate=" + toleranceRate +
                    ", minAvgRTT=" + minAvgRTT +
                    ", SecondaryToleranceRate=" + SecondaryToleranceRate +
                    ", SecondaryJitterRate=" + SecondaryJitterRate +
                    ", EnableLossDetect=" + EnableLossDetect +
                    ", EnableMaxRTTDetect=" + EnableMaxRTTDetect +
                    ", EnablePrimaryAvgRTTDetect=" + EnablePrimaryAvgRTTDetect +
                    ", EnablePrimaryDetect=" + EnablePrimaryDetect +
                    ", EnableSecondaryDetect=" + EnableSecondaryDetect +
                    '}';
        }

        public void setAvgRTT(long avgRTT) {
            this.avgRTT = avgRTT;
        }

        public void setLossCount(long lossCount) {
            this.lossCount = lossCount;
        }

        public void setMaxRTTCount(long maxRTTCount) {
            this.maxRTTCount = maxRTTCount;
        }

        public void setEnableSecondaryDetect(boolean enableSecondaryDetect) {
            EnableSecondaryDetect = enableSecondaryDetect;
        }

        public void setEnableLossDetect(boolean enableLossDetect) {
            EnableLossDetect = enableLossDetect;
        }

        public void setEnableMaxRTTDetect(boolean enableMaxRTTDetect) {
            EnableMaxRTTDetect = enableMaxRTTDetect;
        }

        public void setEnablePrimaryDetect(boolean enablePrimaryDetect) {
            EnablePrimaryDetect = enablePrimaryDetect;
        }
    }

    /**
     * Defaults apply whenever a key is absent: lossRate 5.0, avgRTT 50, jitterRTT 15, mdevRTT 20
     * and quicRTT 100. A fractional value such as 2.5 fits only lossRate; the RTT thresholds are
     * longs and need whole numbers.
     */
    public static class EnableAcc {
        //ping中丢包率超过这个阈值
        @SerializedName("lossRate")
        @Expose
        public float lossRate = 5.0f;
        //ping中的平均耗时超过这个阈值
        @SerializedName("avgRTT")
        @Expose
        public long avgRTT = 50;
        //ping中的抖动超过这个阈值
        @SerializedName("jitterRTT")
        @Expose
        public long jitterRTT = 15;
        //ping中的mdev超过这个阈值
        @SerializedName("mdevRTT")
        @Expose
        public long mdevRTT = 20;
        //quic中的耗时超过这个时间
        @SerializedName("quicRTT")
        @Expose
        public long quicRTT = 100;


        /**
         * The four Disable flags default to false, so each check stays on unless the JSON sets it
         * true. Their keys are capitalized but the fields are not; SerializedName bridges the two,
         * so the key spelling must match exactly.
         */
        @SerializedName("DisableQuicWndDetect")
        @Expose
        public boolean disableQuicWndDetect;


        @SerializedName("DisableAvgRTTDetect")
        @Expose
        public boolean disableAvgRTTDetect;


        @SerializedName("DisableJitterDetect")
        @Expose
        public boolean disableJitterDetect;


        @SerializedName("DisableLossDetect")
        @Expose
        public boolean disableLossDetect;

        public void setLossRate(float lossRate) {
            this.lossRate = lossRate;
        }

        public void setJitterRTT(long jitterRTT) {
            this.jitterRTT = jitterRTT;
        }

        public void setQuicRTT(long quicRTT) {
            this.quicRTT = quicRTT;
        }

        @Override
        public String toString() {
            return "EnableAcc{" +
                    "lossRate=" + lossRate +
                    ", avgRTT=" + avgRTT +
                    ", jitterRTT=" + jitterRTT +
                    ", mdevRTT=" + mdevRTT +
                    ", quicRTT=" + quicRTT +
                    ", DisableQuicWndDetect=" + disableQuicWndDetect +
                    ", DisableAvgRTTDetect=" + disableAvgRTTDetect +
                    ", DisableJitterDetect=" + disableJitterDetect +
                    ", DisableLossDetect=" + disableLossDetect +
                    '}';
        }

        public void setAvgRTT(long avgRTT) {
            this.avgRTT = avgRTT;
        }

        public void setDisableQuicWndDetect(boolean disableQuicWndDetect) {
            this.disableQuicWndDetect = disableQuicWndDetect;
        }
    }

}
