/*
 * Holds three string values that Gson writes under the snake_case keys given in SerializedName.
 * The class has setters but no getters.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthParams {

    /**
     * Expose matters only when Gson is built to skip unannotated fields; all three fields carry
     * it.
     */
    @Expose
    @SerializedName("data_key")
    private String dataKey;

    @Expose
    @SerializedName("trtc_ip")
    private String trtcIp;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public AuthParams() {
    }

    public void setDataKey(String str) {
        this.dataKey = str;
    }

    public void setTrtcIp(String str) {
        this.trtcIp = str;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

}
