/*
 * Holds one box placed by four float fractions (defaults 0.65 left and top, 0.3 width and height),
 * plus a source index, a priority and a Gaussian-dim flag, and moves it through JSON and through
 * an Android Parcel. updateFromJson (reached directly or through parseJson) overwrites only the
 * fields whose keys are present. toJson writes every field back under the same keys, so a record
 * read from its own JSON comes back equal. writeToParcel and the Parcel constructor must visit the
 * eight fields in the same order, because a Parcel has no keys.
 */
package com.sn.stream.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBoxRecord implements Parcelable {

    public float getHeightPercent() {
        return heightPercent;
    }

    public int getPriority() {
        return priority;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public float getLeftPercent() {
        return leftPercent;
    }

    public static final Creator<CustomBoxRecord> CREATOR = new Creator<CustomBoxRecord>() {
        @Override
        public CustomBoxRecord createFromParcel(Parcel in) {
            return new CustomBoxRecord(in);
        }

        @Override
        public CustomBoxRecord[] newArray(int size) {
            return new CustomBoxRecord[size];
        }
    };

    public float getTopPercent() {
        return topPercent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public boolean isGaussianDim() {
        return gaussianDim;
    }

    /**
     * Builds a JSONObject from the text and hands it to updateFromJson; malformed text throws
     * JSONException before any field changes. Returns this, so a call can be chained onto the
     * constructor.
     */
    public CustomBoxRecord parseJson(String jsonStr) throws JSONException{
        JSONObject obj = new JSONObject(jsonStr);
        return updateFromJson(obj);
    }

    /**
     * Absent keys keep their current values, e.g. {"widthPer":0.5} changes only widthPercent to
     * 0.5f. If a present key holds a value the getter cannot convert, the method throws, but
     * fields assigned by earlier keys stay changed.
     */
    public CustomBoxRecord updateFromJson(JSONObject obj) throws JSONException {
        if(obj.has("boxId")){
            boxId = obj.getString("boxId");
        }
        if(obj.has("srcLeftPer")){
            leftPercent = (float) obj.getDouble("srcLeftPer");
        }
        if(obj.has("srcTopPer")){
            topPercent = (float) obj.getDouble("srcTopPer");
        }
        if(obj.has("widthPer")){
            widthPercent = (float) obj.getDouble("widthPer");
        }
        if(obj.has("heightPer")){
            heightPercent = (float) obj.getDouble("heightPer");
        }
        if(obj.has("sourceName")){
            // The key "sourceName" carries the integer sourceIndex, not a name; toJson writes it
            // back under the same key.
            sourceIndex = obj.getInt("sourceName");
        }
        // The key is spelled "prority" here and in toJson; both spellings must change together or
        // priority stops round-tripping.
        if(obj.has("prority")){
            priority = obj.getInt("prority");
        }
        if(obj.has("isGaussianDim")){
            // optBoolean returns false instead of throwing when the present value cannot be read
            // as a boolean.
            gaussianDim = obj.optBoolean("isGaussianDim", false);
        }
        return this;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public void setLeftPercent(float leftPercent) {
        this.leftPercent = leftPercent;
    }

    public void setTopPercent(float topPercent) {
        this.topPercent = topPercent;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    /**
     * The default id is the creation time in milliseconds as text, so two records built in the
     * same millisecond get the same id.
     */
    private String boxId = System.currentTimeMillis()+"";
    private float leftPercent = 0.65f;
    private float topPercent = 0.65f;
    private float widthPercent = 0.3f;
    private float heightPercent = 0.3f;
    /**
     * sourceIndex and priority stay at -1 until a setter, the JSON or a Parcel assigns them.
     */
    private int sourceIndex = -1;
    private int priority = -1;
    private boolean gaussianDim = false;

    /**
     * Floats are widened to double when stored, so 0.65f appears as about 0.6499999761581421 in
     * the text. The (float) cast in updateFromJson turns that back into 0.65f.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("boxId", boxId);
        obj.put("srcLeftPer", leftPercent);
        obj.put("srcTopPer", topPercent);
        obj.put("widthPer", widthPercent);
        obj.put("heightPer", heightPercent);
        obj.put("sourceName", sourceIndex);
        obj.put("prority", priority);
        obj.put("isGaussianDim", gaussianDim);

        return obj;
    }

    public String toJsonString() throws JSONException{
        return toJson().toString();
    }

    @Override
    public String toString() {
        return "CustomBoxRecord{" +
                "boxId='" + boxId + '\'' +
                ", srcLeftPer=" + leftPercent +
                ", srcTopPer=" + topPercent +
                ", widthPer=" + widthPercent +
                ", heightPer=" + heightPercent +
                ", sourceName=" + sourceIndex +
                ", prority=" + priority +
                ", isGaussianDim=" + gaussianDim +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them. The flag is written as
        // an int, 1 or 0.
        dest.writeString(this.boxId);
        dest.writeFloat(this.leftPercent);
        dest.writeFloat(this.topPercent);
        dest.writeFloat(this.widthPercent);
        dest.writeFloat(this.heightPercent);
        dest.writeInt(this.sourceIndex);
        dest.writeInt(this.priority);
        dest.writeInt(this.gaussianDim ? 1 : 0);
    }

    public CustomBoxRecord() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. gaussianDim becomes true only for the int 1.
     */
    protected CustomBoxRecord(Parcel in) {
        this.boxId = in.readString();
        this.leftPercent = in.readFloat();
        this.topPercent = in.readFloat();
        this.widthPercent = in.readFloat();
        this.heightPercent = in.readFloat();
        this.sourceIndex = in.readInt();
        this.priority = in.readInt();
        this.gaussianDim = in.readInt() == 1;
    }
}
