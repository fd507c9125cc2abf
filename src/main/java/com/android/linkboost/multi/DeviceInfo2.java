/*
 * Write-only Gson model holding a "vendor" string and an "sn" string under those same JSON keys.
 * It has setters but no getters.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo2 {
    @Expose
    @SerializedName("vendor")
    private String vendor;

    @Expose
    @SerializedName("sn")
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
