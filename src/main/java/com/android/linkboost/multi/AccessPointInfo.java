/*
 * Gson data model for an access-point registration response. It carries the registration flag,
 * token, an IP library with its expiry, a status code, and two arrays of endpoint entries. The
 * fields are bound to their JSON keys through @SerializedName. DetectInfo and PublicInfo have the
 * same fields and differ only in which getters they offer. The getters return the parsed values as
 * stored, and an absent array stays null.
 */
package com.android.linkboost.multi;

import java.util.Arrays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessPointInfo {
    @Expose
    @SerializedName("IsRegistered")
    public boolean registered;
    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("IpLibrary")
    public String ipLibrary;
    /**
     * Kept as a raw long. Nothing here interprets the value or compares it with the current time.
     */
    @Expose
    @SerializedName("IpLibraryExpireTime")
    public long ipLibraryExpireTime;

    //detect info
    @Expose
    @SerializedName("DetectInfos")
    public DetectInfo[] detectInfos;

    //public net info
    //public ip and cluster info
    @Expose
    @SerializedName("PublicInfos")
    public PublicInfo[] publicInfos;

    /**
     * Status code of the response. Nothing in this class checks it.
     */
    @Expose
    @SerializedName("Code")
    public int code;


    public int getCode() {
        return code;
    }

    /**
     * Returns the array itself, which is null when the response had no "DetectInfos" key.
     */
    public DetectInfo[] getDetectInfos() {
        return detectInfos;
    }

    public long getIpLibraryExpireTime() {
        return ipLibraryExpireTime;
    }

    public PublicInfo[] getPublicInfos() {
        return publicInfos;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Leaves out token and ipLibrary, so logging this object does not print them.
     */
    @Override
    public String toString() {
        return "AccessPoint{" +
                "IsRegistered=" + registered +
                ", IpLibraryExpireTime=" + ipLibraryExpireTime +
                ", DetectInfos=" + Arrays.toString(detectInfos) +
                ", PublicInfos=" + Arrays.toString(publicInfos) +
                ", code=" + code +
                '}';
    }

    /**
     * Endpoint entry from "DetectInfos". Only its detect address has a getter.
     */
    public static class DetectInfo {
        @Expose
        @SerializedName("region")
        public String region;
        @Expose
        @SerializedName("az")
        public String az;
        @Expose
        @SerializedName("public_addr")
        public String publicAddr;
        @Expose
        @SerializedName("detect_addr")
        public String detectAddr;
        @Expose
        @SerializedName("cluster_id")
        public String clusterId;
        @Expose
        @SerializedName("weight")
        public int weight;
        /**
         * Starts at -1, so -1 remains when no vendor value is ever assigned.
         */
        @Expose
        @SerializedName("vendor")
        public int vendor = -1;


        public String getDetectAddr() {
            return detectAddr;
        }

        @Override
        public String toString() {
            return "DetectInfo{" +
                    "region='" + region + '\'' +
                    ", az='" + az + '\'' +
                    ", public_addr='" + publicAddr + '\'' +
                    ", detect_addr='" + detectAddr + '\'' +
                    ", cluster_id='" + clusterId + '\'' +
                    ", weight=" + weight +
                    ", vendor=" + vendor +
                    '}';
        }
    }


    /**
     * Endpoint entry from "PublicInfos", with the same keys as DetectInfo. It exposes getters for
     * the public address and the weight.
     */
    public static class PublicInfo {
        @Expose
        @SerializedName("region")
        public String region;
        @Expose
        @SerializedName("az")
        public String az;
        @Expose
        @SerializedName("public_addr")
        public String publicAddr;
        @Expose
        @SerializedName("detect_addr")
        public String detectAddr;
        @Expose
        @SerializedName("cluster_id")
        public String clusterId;
        @Expose
        @SerializedName("weight")
        public int weight;
        /**
         * Starts at -1, as in DetectInfo.
         */
        @Expose
        @SerializedName("vendor")
        public int vendor = -1;


        public String getPublicAddr() {
            return publicAddr;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            // The label reads "PublicInfos", plural, although it describes a single entry.
            return "PublicInfos{" +
                    "region='" + region + '\'' +
                    ", az='" + az + '\'' +
                    ", public_addr='" + publicAddr + '\'' +
                    ", detect_addr='" + detectAddr + '\'' +
                    ", cluster_id='" + clusterId + '\'' +
                    ", weight=" + weight +
                    ", vendor=" + vendor +
                    '}';
        }
    }
}
