/*
 * Carries a function code and name between Android components as a Parcelable. The code has a
 * setter but no getter, so it is carried only through the parcel.
 */
package com.hm.live.mode.privilege;

import android.os.Parcel;
import android.os.Parcelable;

public class FreePrivilegeFuncInfo implements Parcelable {
    private int code;
    private String name;


    public FreePrivilegeFuncInfo() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name then code. Because a parcel stores values by position, the Parcel constructor
     * must read them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.code);
    }

    protected FreePrivilegeFuncInfo(Parcel in) {
        this.name = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<FreePrivilegeFuncInfo> CREATOR = new Creator<FreePrivilegeFuncInfo>() {
        @Override
        public FreePrivilegeFuncInfo createFromParcel(Parcel source) {
            return new FreePrivilegeFuncInfo(source);
        }

        @Override
        public FreePrivilegeFuncInfo[] newArray(int size) {
            return new FreePrivilegeFuncInfo[size];
        }
    };
}
