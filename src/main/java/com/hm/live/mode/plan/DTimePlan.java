/*
 * Holds a named schedule made of two DTime lists, points and periods, plus flags for circling each
 * list and for vertical layout. The plan converts to and from a JSON string in which the keys
 * point and period hold arrays of DTime JSON objects, and fromJson sorts both lists by time after
 * loading. It can also be written to an Android parcel, with each DTime rebuilt through
 * DTime.CREATOR. getKey and getText expose its id and name.
 */
package com.hm.live.mode.plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.KeyProvider;
import app.adapter.TextItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTimePlan implements Parcelable, TextItem, KeyProvider {
    /**
     * The default id is the creation time in milliseconds, as text. It is replaced when fromJson
     * finds an id key or when the plan is read from a parcel.
     */
    String id = "" + System.currentTimeMillis();
    List<DTime> points = new ArrayList<>();
    List<DTime> periods = new ArrayList<>();
    public DTimePlan() {

    }

    public void addPeriod(DTime dTime) {
        periods.add(dTime);
    }

    public void addPoint(DTime dTime) {
        points.add(dTime);
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the JSON as a string, which is the form fromJson accepts. Each DTime is serialized
     * by its own toJson, and the lists are written in their current order, which is sorted only if
     * sortAll or fromJson ran after the last change.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (points != null) {
            JSONArray ps = new JSONArray();
            for (DTime dt : points) {
                ps.put(dt.toJson());
            }
            jsonObject.put("point", ps);
        }
        if (periods != null) {
            JSONArray pars = new JSONArray();
            for (DTime dt : periods) {
                pars.put(dt.toJson());
            }
            jsonObject.put("period", pars);
        }
        jsonObject.put("isPeriodCircle", isPeriodCircle);
        jsonObject.put("isPointCircle", isPointCircle);
        jsonObject.put("id", id);
        // org.json treats a put with a null value as removing the key, so a plan with no name
        // writes no name key.
        jsonObject.put("name", name);
        jsonObject.put("isVertical", isVertical);
        return jsonObject.toString();
    }

    String name;
    boolean isPointCircle;
    boolean isPeriodCircle;
    boolean isVertical;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<DTime> getPeriods() {
        return periods;
    }

    public List<DTime> getPoints() {
        return points;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getText() {
        return name;
    }

    public boolean isPeriodCircle() {
        return isPeriodCircle;
    }

    public boolean isPointCircle() {
        return isPointCircle;
    }

    public boolean isVertical() {
        return isVertical;
    }

    /**
     * Replaces both lists with the parsed entries but keeps the existing flags, id and name when
     * their keys are missing. Because the lists are sorted at the end, point times stored as [30,
     * 10] load as [10, 30]. Malformed JSON or a wrongly typed value throws JSONException before
     * the lists are complete.
     */
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        points.clear();
        periods.clear();
        if (jsonObject.has("point")) {
            JSONArray ps = jsonObject.getJSONArray("point");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                DTime dt = new DTime().fromJson(p);
                addPoint(dt);
            }
        }
        if (jsonObject.has("period")) {
            JSONArray ps = jsonObject.getJSONArray("period");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                DTime dt = new DTime().fromJson(p);
                addPeriod(dt);
            }
        }
        if (jsonObject.has("isPointCircle"))
            setPointCircle(jsonObject.getBoolean("isPointCircle"));
        if (jsonObject.has("isPeriodCircle"))
            setPeriodCircle(jsonObject.getBoolean("isPeriodCircle"));
        if (jsonObject.has("id"))
            setId(jsonObject.getString("id"));
        if (jsonObject.has("name"))
            setName(jsonObject.getString("name"));
        if (jsonObject.has("isVertical"))
            setVertical(jsonObject.getBoolean("isVertical"));
        sortAll();
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodCircle(boolean periodCircle) {
        isPeriodCircle = periodCircle;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later sorting, or the clearing done
     * in fromJson, also changes the caller's list.
     */
    public void setPeriods(List<DTime> periods) {
        this.periods = periods;
    }

    public void setPointCircle(boolean pointCircle) {
        isPointCircle = pointCircle;
    }

    public void setPoints(List<DTime> points) {
        this.points = points;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Sorts both lists in place by DTime.compareTo, which means ascending time. Collections.sort
     * is stable, so entries with equal times keep their relative order.
     */
    public void sortAll() {
        sortPoints();
        sortPeriods();
    }

    public void sortPeriods() {
        Collections.sort(periods);
    }

    public void sortPoints() {
        Collections.sort(points);
    }

    /**
     * Write order fixes the parcel layout: vertical flag, id, points, periods, the two circle
     * flags, then name. The Parcel constructor must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isVertical ? 1 : 0));
        dest.writeString(this.id);
        dest.writeTypedList(this.points);
        dest.writeTypedList(this.periods);
        dest.writeByte((byte) (this.isPointCircle ? 1 : 0));
        dest.writeByte((byte) (this.isPeriodCircle ? 1 : 0));
        dest.writeString(this.name);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. createTypedArrayList rebuilds
     * each DTime through its CREATOR.
     */
    protected DTimePlan(Parcel in) {
        this.isVertical = in.readByte() != 0;
        this.id = in.readString();
        this.points = in.createTypedArrayList(DTime.CREATOR);
        this.periods = in.createTypedArrayList(DTime.CREATOR);
        this.isPointCircle = in.readByte() != 0;
        this.isPeriodCircle = in.readByte() != 0;
        this.name = in.readString();
    }

    public static final Creator<DTimePlan> CREATOR = new Creator<DTimePlan>() {
        @Override
        public DTimePlan createFromParcel(Parcel source) {
            return new DTimePlan(source);
        }

        @Override
        public DTimePlan[] newArray(int size) {
            return new DTimePlan[size];
        }
    };
}
