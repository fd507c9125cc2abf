/*
 * Request body for fetching configuration. Gson turns each exposed field into the snake_case key
 * named in its SerializedName. Each setter assigns exactly one of the public fields.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetConfigRequest {

    /**
     * Every field carries Expose, so all seven fields are still serialised when Gson is built to
     * skip fields that lack that annotation.
     */
    @Expose
    @SerializedName("data_key")
    public String dataKey;

    @Expose
    @SerializedName("mode")
    public int mode;

    @Expose
    @SerializedName("acc_type")
    public int accType;

    @Expose
    @SerializedName("sdk_version")
    public String sdkVersion;

    @Expose
    @SerializedName("device_brand")
    public String deviceBrand;

    @Expose
    @SerializedName("device_model")
    public String deviceModel;

    @Expose
    @SerializedName("rom_version")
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
        // Meant for logs. It prints mode, accType and the four version and device strings, and
        // leaves dataKey out. A null string appears as 'null' inside the quotes.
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
