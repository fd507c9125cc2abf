package com.android.linkboost.multi;

/**
 * Config fetched from the server. Its JSON names come from the Exposed annotations.
 */
public class MultiOperatorConfig {

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("multi_operator_enable")
    public boolean multiOperatorEnable;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("expire_time")
    public long expireTime;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("sla_config")
    public SlaConfig slaConfig;

    @JsonAnnotations.SerializedName
    @JsonAnnotations.Exposed("mp_acc_enable")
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
