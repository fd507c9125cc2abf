/*
 * Holds traffic and quality figures for one network path: byte and packet counts, running totals,
 * peaks, loss, RTT, interface name and a type code. Instances can be filled from JSON via Gson and
 * passed between components as a Parcelable. The public fields can be set directly or through
 * setters. writeToParcel, readFromParcel and the Parcel constructor share a single field order
 * that must stay in step across all three.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathDetail implements Parcelable {

    /**
     * Each SerializedName repeats its field name, which pins the JSON key so a later Java rename
     * leaves the key unchanged.
     */
    @Expose
    @SerializedName("rxBytes")
    public long rxBytes;

    @Expose
    @SerializedName("txBytes")
    public long txBytes;

    @Expose
    @SerializedName("lost")
    public float lost;

    @Expose
    @SerializedName("RTT")
    public int RTT;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("ifName")
    public String ifName;

    @Expose
    @SerializedName("rxPackets")
    public long rxPackets;

    @Expose
    @SerializedName("txPackets")
    public long txPackets;

    @Expose
    @SerializedName("totalRxBytes")
    public long totalRxBytes;

    @Expose
    @SerializedName("totalTxBytes")
    public long totalTxBytes;

    @Expose
    @SerializedName("peakRxBytes")
    public long peakRxBytes;

    @Expose
    @SerializedName("peakTxBytes")
    public long peakTxBytes;

    @Override
    public int describeContents() {
        // Zero because the object writes no file descriptors.
        return 0;
    }

    public String getIfName() {
        return this.ifName;
    }

    public float getLost() {
        return this.lost;
    }

    public long getPeakRxBytes() {
        return this.peakRxBytes;
    }

    public long getPeakTxBytes() {
        return this.peakTxBytes;
    }

    public int getRTT() {
        return this.RTT;
    }

    public long getRxBytes() {
        return this.rxBytes;
    }

    public long getRxPackets() {
        return this.rxPackets;
    }

    public long getTotalRxBytes() {
        return this.totalRxBytes;
    }

    public long getTotalTxBytes() {
        return this.totalTxBytes;
    }

    public long getTxBytes() {
        return this.txBytes;
    }

    public long getTxPackets() {
        return this.txPackets;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Fills an existing instance in place in the same order as the Parcel constructor. The parcel
     * must be positioned at the start of this object's data, or every field picks up a neighbour's
     * value.
     */
    public void readFromParcel(Parcel parcel) {
        this.rxBytes = parcel.readLong();
        this.txBytes = parcel.readLong();
        this.lost = parcel.readFloat();
        this.RTT = parcel.readInt();
        this.type = parcel.readInt();
        this.ifName = parcel.readString();
        this.rxPackets = parcel.readLong();
        this.txPackets = parcel.readLong();
        this.totalRxBytes = parcel.readLong();
        this.totalTxBytes = parcel.readLong();
        this.peakRxBytes = parcel.readLong();
        this.peakTxBytes = parcel.readLong();
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public void setLost(float lost) {
        this.lost = lost;
    }

    public void setPeakRxBytes(long peakRxBytes) {
        this.peakRxBytes = peakRxBytes;
    }

    public void setPeakTxBytes(long peakTxBytes) {
        this.peakTxBytes = peakTxBytes;
    }

    public void setRTT(int rTT) {
        this.RTT = rTT;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxPackets(long rxPackets) {
        this.rxPackets = rxPackets;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }

    public void setTotalTxBytes(long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxPackets(long txPackets) {
        this.txPackets = txPackets;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists txPackets before rxPackets, which differs from the field and parcel order, so this
        // text should not be parsed positionally.
        return "PathDetail{rxBytes=" + this.rxBytes + ", txBytes=" + this.txBytes + ", lost=" + this.lost + ", RTT=" + this.RTT + ", type=" + this.type + ", ifName='" + this.ifName + '\'' + ", txPackets=" + this.txPackets + ", rxPackets=" + this.rxPackets + ", totalRxBytes=" + this.totalRxBytes + ", totalTxBytes=" + this.totalTxBytes + ", peakRxBytes=" + this.peakRxBytes + ", peakTxBytes=" + this.peakTxBytes + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Layout is two longs, a float, two ints, a string, then six longs; both readers consume
        // exactly this sequence.
        parcel.writeLong(this.rxBytes);
        parcel.writeLong(this.txBytes);
        parcel.writeFloat(this.lost);
        parcel.writeInt(this.RTT);
        parcel.writeInt(this.type);
        // A null ifName is written as a null string and reads back as null.
        parcel.writeString(this.ifName);
        parcel.writeLong(this.rxPackets);
        parcel.writeLong(this.txPackets);
        parcel.writeLong(this.totalRxBytes);
        parcel.writeLong(this.totalTxBytes);
        parcel.writeLong(this.peakRxBytes);
        parcel.writeLong(this.peakTxBytes);
    }

    /**
     * Leaves every number at zero and ifName null. Gson can use this constructor when building
     * instances from JSON.
     */
    public PathDetail() {
    }

    /**
     * Same read sequence as readFromParcel, so a change to the layout has to be made in both
     * places as well as in writeToParcel.
     */
    public PathDetail(Parcel parcel) {
        this.rxBytes = parcel.readLong();
        this.txBytes = parcel.readLong();
        this.lost = parcel.readFloat();
        this.RTT = parcel.readInt();
        this.type = parcel.readInt();
        this.ifName = parcel.readString();
        this.rxPackets = parcel.readLong();
        this.txPackets = parcel.readLong();
        this.totalRxBytes = parcel.readLong();
        this.totalTxBytes = parcel.readLong();
        this.peakRxBytes = parcel.readLong();
        this.peakTxBytes = parcel.readLong();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor
     * and newArray only allocates.
     */
    public static final Parcelable.Creator<PathDetail> CREATOR = new Parcelable.Creator<PathDetail>() {

        @Override
        public PathDetail createFromParcel(Parcel parcel) {
            return new PathDetail(parcel);
        }

        @Override
        public PathDetail[] newArray(int i) {
            return new PathDetail[i];
        }
    };
}
