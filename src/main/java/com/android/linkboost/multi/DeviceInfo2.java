package com.android.linkboost.multi;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Serialized under the keys vendor and sn. It has setters only, no getters.
 */
public class DeviceInfo2 {
    @Exposed
    @SerializedName("vendor")
    private String vendor;

    @Exposed
    @SerializedName("sn")
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
