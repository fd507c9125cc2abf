/*
 * Holds one conference's title, subject, room id, password, start, end and duration times, join
 * state and type, and carries them across Android Parcels. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, and that order differs from the declaration
 * order (roomId comes before subject).
 */
package com.hm.live.mode.conf;

import android.os.Parcel;
import android.os.Parcelable;

public class ConferenceRecord implements Parcelable {

    private String title;
    private String subject;
    private String roomId;
    private String password;
    private long startTime;
    private long endTime;
    private long duration;
    private boolean hasStarted = false;
    /**
     * -1 means not joined; setJoinTime marks the conference as started once a positive time is
     * set.
     */
    private long joinTime = -1;
    private ConferenceType type = ConferenceType.Num_2;

    public ConferenceRecord() {

    }

    protected ConferenceRecord(Parcel in) {
        title = in.readString();
        roomId = in.readString();
        subject = in.readString();
        password = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();
        hasStarted = in.readByte() != 0;
        joinTime = in.readLong();
        // The type travels as its enum name, and valueOf throws IllegalArgumentException if the
        // name matches no constant.
        type = ConferenceType.valueOf(in.readString());
    }

    public String getTitle() {
        return title;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPassword() {
        return password;
    }

    public ConferenceType getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getSubject() {
        return subject;
    }

    public boolean hasStarted() {
        return hasStarted;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(ConferenceType type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * Only a positive time sets hasStarted; zero or a negative time leaves it unchanged, and
     * nothing here sets it back to false, so setJoinTime(-1) after setJoinTime(5000) keeps
     * hasStarted true.
     */
    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
        if (joinTime > 0)
            this.hasStarted = true;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(roomId);
        dest.writeString(subject);
        dest.writeString(password);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (hasStarted ? 1 : 0));
        dest.writeLong(joinTime);
        dest.writeString(type.toString());
    }

    public static final Creator<ConferenceRecord> CREATOR = new Creator<ConferenceRecord>() {
        @Override
        public ConferenceRecord createFromParcel(Parcel in) {
            return new ConferenceRecord(in);
        }

        @Override
        public ConferenceRecord[] newArray(int size) {
            return new ConferenceRecord[size];
        }
    };

    /**
     * Each constant pairs with a fixed code string, and fromCode maps a code back to its constant.
     */
    public enum ConferenceType {
        Num_2("20013"),
        Num_3("20014");

        final String code;

        ConferenceType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Falls back to Num_2 for null or for any code no constant carries: "20014" gives Num_3
         * and an unknown code gives Num_2. Matching uses equals, so it is exact and
         * case-sensitive.
         */
        public static ConferenceType fromCode(String code) {
            if (code == null)
                return Num_2;

            ConferenceType conferenceType = Num_2;
            for (ConferenceType type : values()) {
                if (type.getCode().equals(code)) {
                    conferenceType = type;
                    break;
                }
            }
            return conferenceType;
        }
    }
}
