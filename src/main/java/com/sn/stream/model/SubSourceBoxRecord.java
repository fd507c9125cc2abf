/*
 * Holds a box for a source named by sourceTag, with four float fractions, a checked flag, and a
 * dependent source tag and index. parseJson and toJsonString exchange only the tag, the four
 * fractions and the flag. sourceIndex and the two dependent fields travel only through the Parcel,
 * which carries all nine fields in a fixed order. The same order must hold in writeToParcel and
 * the Parcel constructor.
 */
package com.sn.stream.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSourceBoxRecord implements Parcelable {

    public float getHeightPercent() {
        return heightPercent;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getDependentSourceIndex() {
        return dependentSourceIndex;
    }

    public String getDependentSourceTag() {
        return dependentSourceTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubSourceBoxRecord> CREATOR = new Creator<SubSourceBoxRecord>() {
        @Override
        public SubSourceBoxRecord createFromParcel(Parcel in) {
            return new SubSourceBoxRecord(in);
        }

        @Override
        public SubSourceBoxRecord[] newArray(int size) {
            return new SubSourceBoxRecord[size];
        }
    };

    public float getTopPercent() {
        return topPercent;
    }

    public float getLeftPercent() {
        return leftPercent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only keys that are present overwrite fields; others keep their current values. A present
     * value of the wrong type throws JSONException after earlier keys have already been applied.
     * Returns this for chaining.
     */
    public SubSourceBoxRecord parseJson(String jsonStr) throws JSONException{
        JSONObject obj = new JSONObject(jsonStr);
        if(obj.has("sourceTag")){
            sourceTag = obj.getString("sourceTag");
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
        if(obj.has("isChecked")){
            // getBoolean accepts a boolean or the strings "true"/"false" and throws for anything
            // else.
            checked = obj.getBoolean("isChecked");
        }
        return this;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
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
     * The default tag is a fixed prefix followed by the creation time in milliseconds, so records
     * built in the same millisecond share a tag.
     */
    private String sourceTag = "SUB_HDMI_EXT_TAG_" + System.currentTimeMillis();
    private float leftPercent = 0.65f;
    private float topPercent = 0.65f;
    private float widthPercent = 0.3f;
    private float heightPercent = 0.3f;
    /**
     * sourceIndex travels through the Parcel and appears in toString, but no JSON key carries it.
     */
    private int sourceIndex = -1;
    /**
     * The dependent tag starts as null and the index as -1. Neither is written by toJsonString, so
     * a JSON round trip resets them to these defaults.
     */
    private String dependentSourceTag = null;
    private int dependentSourceIndex = -1;
    /**
     * The checked flag starts true, so a record parsed from JSON without "isChecked" counts as
     * checked.
     */
    private boolean checked = true;

    /**
     * Uses the same keys as parseJson, so these six fields round-trip. sourceIndex and the
     * dependent fields are left out.
     */
    public String toJsonString() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("sourceTag", sourceTag);
        obj.put("srcLeftPer", leftPercent);
        obj.put("srcTopPer", topPercent);
        obj.put("widthPer", widthPercent);
        obj.put("heightPer", heightPercent);
        obj.put("isChecked", checked);
        return obj.toString();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDependentSourceTag(String dependentSourceTag) {
        this.dependentSourceTag = dependentSourceTag;
    }

    public void setDependentSourceIndex(int dependentSourceIndex) {
        this.dependentSourceIndex = dependentSourceIndex;
    }

    @Override
    public String toString() {
        return "CustomBoxRecord{" +
                "sourceTag='" + sourceTag + '\'' +
                ", srcLeftPer=" + leftPercent +
                ", srcTopPer=" + topPercent +
                ", widthPer=" + widthPercent +
                ", heightPer=" + heightPercent +
                ", sourceName=" + sourceIndex +
                ", dependentSourceTag=" + dependentSourceTag +
                ", dependentSourceIndex=" + dependentSourceIndex +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all nine fields in the order the Parcel constructor reads them. A null
        // dependentSourceTag is allowed, because Parcel strings may be null. The flag is written
        // as a single byte, not an int as in the other records.
        dest.writeString(this.sourceTag);
        dest.writeFloat(this.leftPercent);
        dest.writeFloat(this.topPercent);
        dest.writeFloat(this.widthPercent);
        dest.writeFloat(this.heightPercent);
        dest.writeInt(this.sourceIndex);
        dest.writeString(this.dependentSourceTag);
        dest.writeInt(this.dependentSourceIndex);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    public SubSourceBoxRecord() {
    }

    /**
     * Reads in exactly the writeToParcel order; any nonzero byte makes checked true.
     */
    protected SubSourceBoxRecord(Parcel in) {
        this.sourceTag = in.readString();
        this.leftPercent = in.readFloat();
        this.topPercent = in.readFloat();
        this.widthPercent = in.readFloat();
        this.heightPercent = in.readFloat();
        this.sourceIndex = in.readInt();
        this.dependentSourceTag = in.readString();
        this.dependentSourceIndex = in.readInt();
        this.checked = in.readByte() != 0;
    }
}
