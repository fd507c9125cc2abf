package com.android.linkboost.multi;

/**
 * Request body for fetching dynamic config. The JSON names come from the Exposed annotations.
 */
public class GetConfigRequest {

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("data_key")
    public String dataKey;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("mode")
    public int mode;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("acc_type")
    public int accType;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("sdk_version")
    public String sdkVersion;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("device_brand")
    public String deviceBrand;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("device_model")
    public String deviceModel;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("rom_version")
    public String romVersion;

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "GetConfigRequest{" +
                "'mode=" + mode +
                ", accType=" + accType +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", romVersion='" + romVersion + '\'' +
                '}';
    }
}
