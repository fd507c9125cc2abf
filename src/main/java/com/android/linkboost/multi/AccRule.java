package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A speed-mode rule handed to the multipath core: the flows it matches (source/destination CIDR
 * and port range, protocol) and the mode and priority they get.
 */
public class AccRule implements Parcelable {
    private String srcIPCIDR;
    private String dstIPCIDR;
    private String srcPortRange;
    private String dstPortRange;
    private int proto;
    private int mode;
    private int priority;

    public AccRule() {
    }

    protected AccRule(Parcel in) {
        srcIPCIDR = in.readString();
        dstIPCIDR = in.readString();
        srcPortRange = in.readString();
        dstPortRange = in.readString();
        proto = in.readInt();
        mode = in.readInt();
        priority = in.readInt();
    }

    public static final Creator<AccRule> CREATOR = new Creator<AccRule>() {
        @Override
        public AccRule createFromParcel(Parcel in) {
            return new AccRule(in);
        }

        @Override
        public AccRule[] newArray(int size) {
            return new AccRule[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcIPCIDR);
        dest.writeString(dstIPCIDR);
        dest.writeString(srcPortRange);
        dest.writeString(dstPortRange);
        dest.writeInt(proto);
        dest.writeInt(mode);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSrcIPCIDR() {
        return srcIPCIDR;
    }

    public String getDstIPCIDR() {
        return dstIPCIDR;
    }

    public String getSrcPortRange() {
        return srcPortRange;
    }

    public String getDstPortRange() {
        return dstPortRange;
    }

    public int getProto() {
        return proto;
    }

    public int getMode() {
        return mode;
    }

    public int getPriority() {
        return priority;
    }
}
