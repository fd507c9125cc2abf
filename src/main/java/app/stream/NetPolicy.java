/*
 * Maps each transport policy to the integer swigValue of the native AV_NETPOLICY enum; Disable has
 * no native counterpart and uses -1.
 */
package app.stream;

import org.almenex.api.AV_NETPOLICY;

public enum NetPolicy {
    FixedProportion(AV_NETPOLICY.AV_NET_POLICY_FIXED.swigValue()),
    DynamicModel(AV_NETPOLICY.AV_NET_POLICY_DYNAMIC.swigValue()),
    BackupMode(AV_NETPOLICY.AV_NET_POLICY_BACKUP.swigValue()),
    Disable(-1);

    NetPolicy(int code) {
        this.code = code;
    }

    /**
     * Linear search in declaration order, so the first constant with an equal code wins; an
     * unmatched code yields DynamicModel, not Disable.
     */
    public static NetPolicy fromCode(int code){

        for (NetPolicy value : NetPolicy.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }

        return DynamicModel;
    }

    public int getCode() {
        return code;
    }

    final int code;
}
