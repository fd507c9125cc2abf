package com.hm.live.mode.mlc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels url, name, path and the server's id. The Parcel constructor must read them back in the
 * same order as writeToParcel writes them.
 */
public class RtmpRecord implements Parcelable
{
    public String getTitle() {
        return title;
    }

    private String title=null;

    public String getUrl() {
        return url;
    }

    private String url;

    public String getPath() {
        return path;
    }

    private String path;

    public String getName() {
        return name;
    }

    private String name;

    /** The server's id of a stored push address; null for one not stored yet. */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (url, name, path, id) must match RtmpRecord(Parcel); reordering either side swaps
        // the values on the receiving end.
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.id);
    }

    public RtmpRecord() {
    }

    protected RtmpRecord(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<RtmpRecord> CREATOR = new Parcelable.Creator<RtmpRecord>() {
        @Override
        public RtmpRecord createFromParcel(Parcel source) {
            return new RtmpRecord(source);
        }

        @Override
        public RtmpRecord[] newArray(int size) {
            return new RtmpRecord[size];
        }
    };
}
