package com.android.linkboost.multi;

import java.util.Arrays;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Response model. Each field maps to the JSON key named in its SerializedName annotation.
 */
public class AccessPointInfo {
    @Exposed
    @SerializedName("IsRegistered")
    public boolean registered;
    @Exposed
    @SerializedName("Token")
    public String token;

    @Exposed
    @SerializedName("IpLibrary")
    public String ipLibrary;
    @Exposed
    @SerializedName("IpLibraryExpireTime")
    public long ipLibraryExpireTime;

    //detect info
    @Exposed
    @SerializedName("DetectInfos")
    public DetectInfo[] detectInfos;

    //public net info
    //public ip and cluster info
    @Exposed
    @SerializedName("PublicInfos")
    public PublicInfo[] publicInfos;

    @Exposed
    @SerializedName("Code")
    public int code;


    public int getCode() {
        return code;
    }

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
     * Leaves out token and ipLibrary.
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
     * Same fields and keys as PublicInfo, but exposes only detectAddr through a getter.
     */
    public static class DetectInfo {
        @Exposed
        @SerializedName("region")
        public String region;
        @Exposed
        @SerializedName("az")
        public String az;
        @Exposed
        @SerializedName("public_addr")
        public String publicAddr;
        @Exposed
        @SerializedName("detect_addr")
        public String detectAddr;
        @Exposed
        @SerializedName("cluster_id")
        public String clusterId;
        @Exposed
        @SerializedName("weight")
        public int weight;
        /**
         * Starts at -1, so an absent vendor key can be told apart from 0 when the deserializer
         * keeps field initializers.
         */
        @Exposed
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
     * Same fields and keys as DetectInfo, but exposes publicAddr and weight.
     */
    public static class PublicInfo {
        @Exposed
        @SerializedName("region")
        public String region;
        @Exposed
        @SerializedName("az")
        public String az;
        @Exposed
        @SerializedName("public_addr")
        public String publicAddr;
        @Exposed
        @SerializedName("detect_addr")
        public String detectAddr;
        @Exposed
        @SerializedName("cluster_id")
        public String clusterId;
        @Exposed
        @SerializedName("weight")
        public int weight;
        @Exposed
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
