/*
 * Data holder for one measurement session, turned into JSON by Gson: each field carries @Expose
 * and a @SerializedName that fixes its JSON key, so renaming a Java field does not change the
 * output. Code elsewhere fills it through the setters, while only the connect id, end reason,
 * start and end times and the maximum rx/tx values can be read back. EventInfo and DeviceInfo2 are
 * nested records that are serialised inside it as arrays and an object.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Measurement Results
 */
public class MeasureResult {
    @Expose
    @SerializedName(value = "deviceId")
    private String deviceId;

    @Expose
    @SerializedName(value = "sdkVersion")
    private String sdkVersion;

    @Expose
    @SerializedName(value = "connectId")
    private String connectId;

    /**
     * Peak receive value; set with setMaxRx and read back with getMaxRx.
     */
    @Expose
    @SerializedName(value = "maxRx")
    private long maxRx;

    @Expose
    @SerializedName(value = "maxTx")
    private long maxTx;

    @Expose
    @SerializedName(value = "startTime")
    private long startTime;

    @Expose
    @SerializedName(value = "connectTime")
    private long connectTime;

    @Expose
    @SerializedName(value = "endTime")
    private long endTime;

    @Expose
    @SerializedName(value = "occurrentTime")
    private long occurrentTime;

    /**
     * Neither events nor msgs has a setter in this class, so they are only filled through Gson
     * reflection.
     */
    @Expose
    @SerializedName(value = "events")
    private Integer[] events;

    @Expose
    @SerializedName(value = "msgs")
    private String[] msgs;

    @Expose
    @SerializedName(value = "pathDetails")
    private PathDetail[] pathDetails;

    /**
     * Defaults to Integer.MAX_VALUE rather than 0, so a result whose end reason was never set can
     * be told from a reason of 0.
     */
    @Expose
    @SerializedName(value = "endReason")
    private int endReason = Integer.MAX_VALUE;

    /**
     * The Java field keeps the "is" prefix and the JSON key matches it, while its setter is named
     * setAccSuccess.
     */
    @Expose
    @SerializedName(value = "isAccSuccess")
    private boolean isAccSuccess;

    @Expose
    @SerializedName(value = "accFailReason")
    private int accFailReason;

    @Expose
    @SerializedName(value = "accFailDetails")
    private String accFailDetails;

    // Whether user has enabled the mobile data switch
    @Expose
    @SerializedName(value = "userMobileDataEnable")
    private boolean userMobileDataEnable;

    /**
     * Text describing the detection IP, filled by setDetectIpInfo.
     */
    @Expose
    @SerializedName(value = "detectIpInfo")
    private String detectIpInfo;

    // Public egress IP address
    @Expose
    @SerializedName(value = "publicIp")
    private String publicIp;

    @Expose
    @SerializedName(value = "accLinks")
    private int accLinks;

    // Whether the pre-registered interface is successful or not
    @Expose
    @SerializedName(value = "isPreRegisterSuccess")
    private boolean isPreRegisterSuccess;

    /**
     * Serialised as a nested object whose keys come from DeviceInfo2.
     */
    @Expose
    @SerializedName(value = "deviceInfo")
    private DeviceInfo2 deviceInfo;

    @Expose
    @SerializedName(value = "accMode")
    private int accMode;

    /**
     * Its JSON key starts with a capital letter, unlike every other key in this class.
     */
    @Expose
    @SerializedName(value = "EventInfo")
    private EventInfo[] eventInfo;

    public String getConnectId() {
        return connectId;
    }

    /**
     * Returns Integer.MAX_VALUE when setEndReason has not been called.
     */
    public int getEndReason() {
        return endReason;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getMaxRx() {
        return maxRx;
    }

    public long getMaxTx() {
        return maxTx;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAccFailReason(int accFailReason) {
        this.accFailReason = accFailReason;
    }

    public void setAccLinks(int accLinks) {
        this.accLinks = accLinks;
    }

    public void setAccMode(int accMode) {
        this.accMode = accMode;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }

    public void setOccurrentTime(long occurrentTime) {
        this.occurrentTime = occurrentTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxRx(long maxRx) {
        this.maxRx = maxRx;
    }

    public void setMaxTx(long maxTx) {
        this.maxTx = maxTx;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceInfo(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public void setDetectIpInfo(String detectIpInfo) {
        this.detectIpInfo = detectIpInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAccFailDetails(String accFailDetails) {
        this.accFailDetails = accFailDetails;
    }

    /**
     * Unlike the field, the setter name has no "is" prefix; it writes isPreRegisterSuccess.
     */
    public void setPreRegisterSuccess(boolean preRegisterSuccess) {
        isPreRegisterSuccess = preRegisterSuccess;
    }

    public void setUserMobileDataEnable(boolean userMobileDataEnable) {
        this.userMobileDataEnable = userMobileDataEnable;
    }

    public void setAccSuccess(boolean accSuccess) {
        isAccSuccess = accSuccess;
    }

    public void setPathDetails(PathDetail[] pathDetails) {
        this.pathDetails = pathDetails;
    }

    public void setEventInfo(EventInfo[] eventInfo) {
        this.eventInfo = eventInfo;
    }

    /**
     * Single event entry for the eventInfo array; time is stamped in epoch milliseconds when the
     * object is constructed, not when the event is set.
     */
    public static class EventInfo {
        @Expose
        @SerializedName(value = "time")
        public long time = System.currentTimeMillis();

        @Expose
        @SerializedName(value = "msg")
        public String msg;

        @Expose
        @SerializedName(value = "event")
        public int event;

        public void setEvent(int event) {
            this.event = event;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Device description serialised with snake_case keys such as os_version and build_model, while
     * the Java names are camelCase.
     */
    public static class DeviceInfo2 {

        @Expose
        @SerializedName(value = "os_version")
        public String osVersion;

        @Expose
        @SerializedName(value = "platform")
        public String platform;

        @Expose
        @SerializedName(value = "build_model")
        public String buildModel;

        @Expose
        @SerializedName(value = "brand")
        public String brand;

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBuildModel(String buildModel) {
            this.buildModel = buildModel;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
