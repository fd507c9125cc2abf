/*
 * Models one timed entry: a long time value, an optional mode id, a list of logo ids, and a flag
 * that marks it as a point rather than a period. Instances round-trip through JSON with toJson and
 * fromJson, and through Android parcels with writeToParcel and the Parcel constructor, and both
 * paths carry the same five fields. Because entries compare by time, lists of them can be put in
 * order with Collections.sort.
 */
package com.hm.live.mode.plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTime implements Comparable<DTime>, Parcelable {
    String modeId;
    long time;
    List<String> logoIds = new ArrayList<>();
    /**
     * The default id is the creation time in milliseconds, as text. fromJson, copyFrom or the
     * Parcel constructor replace it when they supply an id.
     */
    String id = "" + System.currentTimeMillis();
    boolean isPointTime;

    public DTime() {
    }

    public void addLogoId(String s) {
        logoIds.add(s);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders entries by ascending time only, so two entries with equal times compare as 0 even
     * when their other fields differ.
     */
    @Override
    public int compareTo(DTime dTime) {
        return Long.valueOf(time).compareTo(dTime.time);
    }

    /**
     * Overwrites every field with the values from o. The existing logo list object is kept and
     * refilled, so other holders of that list see the new ids. A null list on o leaves this list
     * empty.
     */
    public void copyFrom(DTime o) {
        isPointTime = o.isPointTime();
        time = o.getTime();
        modeId = o.getModeId();
        logoIds.clear();
        id = o.getId();
        if (o.getLogoIds() != null)
            logoIds.addAll(o.getLogoIds());


    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", time);
        jsonObject.put("id", id);
        jsonObject.put("isPointTime", isPointTime);
        JSONArray jsonArray = new JSONArray();
        // When logoIds is null the logoIds key is left out, and fromJson then gives an empty list.
        if (logoIds != null) {
            for (String lid : logoIds) {
                jsonArray.put(lid);
            }
            jsonObject.put("logoIds", jsonArray);
        }
        // A null modeId is omitted rather than written. A later fromJson into an existing entry
        // therefore keeps that entry's own mode id.
        if (modeId != null) {
            jsonObject.put("modeId", modeId);
        }

        return jsonObject;
    }

    public List<String> getLogoIds() {
        return logoIds;
    }

    public String getModeId() {
        return modeId;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public boolean isPointTime() {
        return isPointTime;
    }

    /**
     * Fills this instance in place and returns it, so new DTime().fromJson(obj) builds a fresh
     * entry. Absent keys keep the current values, except logoIds, which is always cleared first.
     * For example, {"time":5} gives time 5, no logos, and the default id.
     */
    public DTime fromJson(JSONObject dt) throws JSONException {
        if (dt.has("time"))
            setTime(dt.getLong("time"));
        if (dt.has("modeId"))
            setModeId(dt.getString("modeId"));
        if (dt.has("id"))
            setId(dt.getString("id"));
        if (dt.has("isPointTime"))
            setPointTime(dt.getBoolean("isPointTime"));
        logoIds.clear();
        if (dt.has("logoIds")) {
            JSONArray logos = dt.getJSONArray("logoIds");
            for (int i = 0; i < logos.length(); i++) {
                addLogoId(logos.getString(i));
            }
        }
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public void setPointTime(boolean pointTime) {
        isPointTime = pointTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DTime{" +
                "id=" + id +
                ", isPointTime=" + isPointTime +
                ", time=" + time +
                ", logoIds=" + logoIds +
                ", modeId='" + modeId + '\'' +
                '}';
    }

    /**
     * Parcels hold values by position, so the order here (flag byte, time, logo list, modeId, id)
     * must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isPointTime ? 1 : 0));
        dest.writeLong(this.time);
        dest.writeStringList(this.logoIds);
        dest.writeString(this.modeId);
        dest.writeString(this.id);
    }

    protected DTime(Parcel in) {
        this.isPointTime = in.readByte() != 0;
        this.time = in.readLong();
        this.logoIds = in.createStringArrayList();
        this.modeId = in.readString();
        this.id = in.readString();
    }

    public static final Creator<DTime> CREATOR = new Creator<DTime>() {
        @Override
        public DTime createFromParcel(Parcel source) {
            return new DTime(source);
        }

        @Override
        public DTime[] newArray(int size) {
            return new DTime[size];
        }
    };
}
