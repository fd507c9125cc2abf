/*
 * Holds three floats for a split: an angle (default 15), a translation (default 0) and a thickness
 * (default 0.5). It also gives two derived values: the angle's complement to 90 and the negated
 * translation. The values round-trip through JSON by key and through a Parcel by position, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package com.sn.stream.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Division1p2Info implements Parcelable {
    private float angle = 15f;
    private float translation = 0f;
    private float thickness = 0.5f;

    public float getAngle() {
        return angle;
    }
    /**
     * Computed on each call and not clamped: the default 15 gives 75, and an angle of 100 gives
     * -10.
     */
    public float getComplementAngle(){
        return 90f - angle;
    }

    public JSONObject toJson() throws JSONException{
        JSONObject obj = new JSONObject();
        obj.put("angle", angle);
        obj.put("translation", translation);
        obj.put("thickness", thickness);

        return obj;
    }

    public float getThickness() {
        return thickness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getTranslation() {
        return translation;
    }

    public float getNegativeTranslation(){
        return -translation;
    }

    /**
     * Each optDouble falls back to the current value, so a missing key leaves the field unchanged.
     * A value that cannot be read as a number also leaves it unchanged, with no exception.
     */
    public void updateFromJson(JSONObject obj) throws JSONException {
        angle = (float) obj.optDouble("angle", angle);
        translation = (float) obj.optDouble("translation", translation);
        thickness = (float) obj.optDouble("thickness", thickness);

    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setTranslation(float translation) {
        this.translation = translation;
    }

    @Override
    public String toString() {
        return "Division1p2Info{" +
                "angle=" + angle +
                ", translation=" + translation +
                ", thickness=" + thickness +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is angle, translation, thickness, matching the Parcel constructor below.
        dest.writeFloat(this.angle);
        dest.writeFloat(this.translation);
        dest.writeFloat(this.thickness);
    }

    public Division1p2Info() {
    }

    protected Division1p2Info(Parcel in) {
        this.angle = in.readFloat();
        this.translation = in.readFloat();
        this.thickness = in.readFloat();
    }

    public static final Creator<Division1p2Info> CREATOR = new Creator<Division1p2Info>() {
        @Override
        public Division1p2Info createFromParcel(Parcel source) {
            return new Division1p2Info(source);
        }

        @Override
        public Division1p2Info[] newArray(int size) {
            return new Division1p2Info[size];
        }
    };
}
