/*
 * Holds a conference id, a timestamp and a VideoQuality mode (default Fluent), so they can be
 * passed across processes as a Parcel. The mode travels as its code string and is rebuilt through
 * VideoQuality.fromCode. The nested Role enum gives the two roles a conference request can take.
 */
package com.sn.stream.model.conference;

import android.os.Parcel;
import android.os.Parcelable;

import app.audio.type.VideoQuality;

public class ConferenceInfo implements Parcelable {
    /**
     * Defaults to 0 until setTimestamp or a Parcel assigns it.
     */
    private long timestamp;
    private String conferenceId;
    private VideoQuality mode = VideoQuality.Fluent;

    public long getTimestamp() {
        return timestamp;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, mode code, timestamp, matching the Parcel constructor. mode must not be
        // null here, since getCode is called on it.
        dest.writeString(this.conferenceId);
        dest.writeString(this.mode.getCode());
        dest.writeLong(timestamp);
    }

    public ConferenceInfo() {
    }

    /**
     * Reads in the writeToParcel order; the mode comes back through fromCode on the stored code
     * string.
     */
    protected ConferenceInfo(Parcel in) {
        this.conferenceId = in.readString();
        this.mode = VideoQuality.fromCode(in.readString());
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<ConferenceInfo> CREATOR = new Parcelable.Creator<ConferenceInfo>() {
        @Override
        public ConferenceInfo createFromParcel(Parcel source) {
            return new ConferenceInfo(source);
        }

        @Override
        public ConferenceInfo[] newArray(int size) {
            return new ConferenceInfo[size];
        }
    };

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setMode(VideoQuality mode) {
        this.mode = mode;
    }

    /**
     * The role a conference request (StreamSession.requestConference) asks for: sender or receiver
     * of the conference control, as the remote-control packets name their clients.
     */
    public enum Role {send, receive}
}
