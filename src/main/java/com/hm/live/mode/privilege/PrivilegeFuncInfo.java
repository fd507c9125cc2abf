/*
 * Describes one privilege function (id, name, level, icon, description, free flag, url, count and
 * plan type) and passes it between Android components as a Parcelable. Values are filled one at a
 * time through setters. funcId and url can be set but are read back only through the parcel path.
 */
package com.hm.live.mode.privilege;

import android.os.Parcel;
import android.os.Parcelable;

import app.live.model.PlanType;

public class PrivilegeFuncInfo implements Parcelable {
    private String funcId;
    private String funcName;
    private int level;
    private String iconUrl;
    private String desc;
    private boolean free;
    private String url;
    /**
     * Defaults to PlanType.Unknow, so an instance whose type was never set still parcels with a
     * type value for getValue to write.
     */
    private PlanType type = PlanType.Unknow;
    private int count;

    public PrivilegeFuncInfo() {
    }


    public String getFuncName() {
        return funcName;
    }

    public String getDesc() {
        return desc;
    }

    public int getLevel() {
        return level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(PlanType type) {
        this.type = type;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The write order fixes the parcel layout. The Parcel constructor reads the same nine values
     * in the same order, and changing only one side would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.funcId);
        dest.writeString(this.funcName);
        dest.writeInt(this.level);
        dest.writeString(this.iconUrl);
        dest.writeString(this.desc);
        dest.writeByte((byte) (this.free ? 1 : 0));
        dest.writeString(this.url);
        dest.writeInt(this.count);
        // The enum crosses the parcel as its string value, and the constructor maps it back with
        // PlanType.fromValue. This keeps the type last in both orders.
        dest.writeString(type.getValue());
    }

    protected PrivilegeFuncInfo(Parcel in) {
        this.funcId = in.readString();
        this.funcName = in.readString();
        this.level = in.readInt();
        this.iconUrl = in.readString();
        this.desc = in.readString();
        this.free = in.readByte() != 0;
        this.url = in.readString();
        this.count = in.readInt();
        this.type=PlanType.fromValue(in.readString());
    }

    public static final Creator<PrivilegeFuncInfo> CREATOR = new Creator<PrivilegeFuncInfo>() {
        @Override
        public PrivilegeFuncInfo createFromParcel(Parcel source) {
            return new PrivilegeFuncInfo(source);
        }

        @Override
        public PrivilegeFuncInfo[] newArray(int size) {
            return new PrivilegeFuncInfo[size];
        }
    };
}
