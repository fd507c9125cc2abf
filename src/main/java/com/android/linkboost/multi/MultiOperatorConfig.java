/*
 * Gson model for the multi-operator configuration. It holds the multi-operator switch, expiry
 * time, SLA settings and MP acceleration switch, each read back through a plain getter.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultiOperatorConfig {

    @Expose
    @SerializedName("multi_operator_enable")
    public boolean multiOperatorEnable;

    @Expose
    @SerializedName("expire_time")
    public long expireTime;

    @Expose
    @SerializedName("sla_config")
    public SlaConfig slaConfig;

    /**
     * Gson builds this class through its no-arg constructor, so the initialiser survives when
     * mp_acc_enable is absent. A missing key therefore reads as true.
     */
    @Expose
    @SerializedName("mp_acc_enable")
    public boolean mpAccEnable = true;

    public boolean isMultiOperatorEnable() {
        return multiOperatorEnable;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public SlaConfig getSlaConfig() {
        return slaConfig;
    }

    public boolean isMpAccEnable() {
        return mpAccEnable;
    }
}
