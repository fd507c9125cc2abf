/*
 * A Parcelable record describing one software version: its name, package, release note, publish
 * time, download address, checksum and a forced flag. Setters fill it. It is flattened into a
 * Parcel and rebuilt from one, so it can travel in Intents and Bundles.
 */
package com.hm.settings.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionRecord implements Parcelable {

    private String releaseNote;// 版本信息

    private String versionName;// 版本名称
    /**
     * This field has only a setter, but it still travels through the parcel.
     */
    private String packageName;
    /**
     * Carried through the parcel as a single byte.
     */
    private boolean forced;

    private long publishTime;// 发布时间
    private String downloadUrl;// 版本下载地址
    private String checksum;

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getChecksum() {
        return checksum;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setPackageName(String PackageName) {
        this.packageName = PackageName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The write order must match the order in which the Parcel constructor reads. A new field has
     * to be added at the same position in both methods, or every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.checksum);
        dest.writeString(this.releaseNote);
        dest.writeLong(this.publishTime);
        dest.writeString(this.packageName);
        // Written as 1 or 0 and read back as "not 0".
        dest.writeByte((byte) (this.forced ? 1 : 0));
    }

    /**
     * Used when a record is built up through the setters.
     */
    public VersionRecord() {
    }

    /**
     * Called only through CREATOR. It reads fields in the exact order writeToParcel wrote them.
     */
    protected VersionRecord(Parcel in) {
        this.versionName = in.readString();
        this.downloadUrl = in.readString();
        this.checksum = in.readString();
        this.releaseNote = in.readString();
        this.publishTime = in.readLong();
        this.packageName = in.readString();
        this.forced = in.readByte() != 0;
    }

    /**
     * The static CREATOR field that Parcel readers look up to rebuild a record or an array of
     * records.
     */
    public static final Parcelable.Creator<VersionRecord> CREATOR = new Parcelable.Creator<VersionRecord>() {
        @Override
        public VersionRecord createFromParcel(Parcel source) {
            return new VersionRecord(source);
        }

        @Override
        public VersionRecord[] newArray(int size) {
            return new VersionRecord[size];
        }
    };
}
