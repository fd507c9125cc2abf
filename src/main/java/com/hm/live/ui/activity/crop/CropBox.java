/*
 * Holds a group of SubSourceBoxRecord entries under an id, together with a tagged flag, and can be
 * written to and rebuilt from a Parcel.
 */
package com.hm.live.ui.activity.crop;

import android.os.Parcel;
import android.os.Parcelable;

import com.sn.stream.model.SubSourceBoxRecord;

import java.util.ArrayList;
import java.util.List;

public class CropBox implements Parcelable{
    private String boxId;
    private List<SubSourceBoxRecord> records=new ArrayList<>();
    private boolean tagged;

    public CropBox(){
        // The default id is the creation time in milliseconds, so two boxes created within the
        // same millisecond get the same id.
        boxId=""+System.currentTimeMillis();
    }
    public String getBoxId() {
        return boxId;
    }

    public List<SubSourceBoxRecord> getRecords() {
        return records;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setRecords(List<SubSourceBoxRecord> records) {
        this.records = records;
    }


    public static final Creator<CropBox> CREATOR = new Creator<CropBox>() {
        public CropBox createFromParcel(Parcel source) {
            return new CropBox(source);
        }

        public CropBox[] newArray(int size) {
            return new CropBox[size];
        }
    };

    /**
     * Fields are written in the order id, tagged byte, then record list. The Parcel constructor
     * must read them back in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.boxId);
        dest.writeByte(this.tagged ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.records);
    }

    protected CropBox(Parcel in) {
        this.boxId = in.readString();
        this.tagged = in.readByte() != 0;
        this.records = in.createTypedArrayList(SubSourceBoxRecord.CREATOR);
    }
}
