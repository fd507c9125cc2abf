/*
 * Describes a custom play layout made of an id, a MosaicType play mode, an integer type, an
 * optional data string and a list of CustomBoxRecord boxes. In JSON the play mode is stored as its
 * numeric value and the boxes as a nested array under the key jsonArray, each box going through
 * its own JSON methods. As a Parcelable the play mode is stored as its string form and the boxes
 * as a typed list.
 */
package com.hm.live.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlayModeRecord implements Parcelable {
    /**
     * Defaults to the creation time in milliseconds as text, which getIdLong can read back as a
     * number.
     */
    private String id = System.currentTimeMillis() + "";
    private MosaicType playMode = MosaicType.mosaic1c1A;
    private ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
    /**
     * Is -1 until set. isTypeOne and isTypeTwo test for 1 and 2, so -1 or any other value matches
     * neither.
     */
    private int type = -1;
    private String data;

    public CustomPlayModeRecord() {
    }

    /**
     * Ignores null, and recreates the list if setBoxes or the Parcel constructor left it null.
     */
    public void addBox(CustomBoxRecord boxRecord) {
        if (boxRecord == null) return;
        if (boxes == null) {
            boxes = new ArrayList<CustomBoxRecord>();
        }
        boxes.add(boxRecord);
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public ArrayList<CustomBoxRecord> getBoxes() {
        return boxes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses the id as a long; a null id or one that is not a whole number, such as "abc", gives
     * -1.
     */
    public long getIdLong() {
        try {
            return Long.valueOf(id);
        } catch (Exception ignored) {
        }
        return -1;
    }

    public MosaicType getPlayMode() {
        return playMode;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    /**
     * Copies only the keys that are present, so missing ones keep their current values. Boxes are
     * appended to the existing list rather than replacing it, so parsing into a record that
     * already has boxes adds to them. Array entries that are not objects are skipped.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getString("id");
        }
        if (jsonObject.has("playMode")) {
            playMode = MosaicType.fromValue(jsonObject.getInt("playMode"));
        }
        if (jsonObject.has("type")) {
            type = jsonObject.getInt("type");
        }
        if (jsonObject.has("data")) {
            data = jsonObject.getString("data");
        }

        if (jsonObject.has("jsonArray")) {
            JSONArray jsonArray = jsonObject.getJSONArray("jsonArray");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    addBox(new CustomBoxRecord().parseJson(object.toString()));
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor. Parse errors are printed, and
     * fields set before the failure keep their new values.
     */
    public CustomPlayModeRecord fromJson(String jsonString) {
        try {
            parseJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBoxes(ArrayList<CustomBoxRecord> boxes) {
        this.boxes = boxes;
    }

    public void setPlayMode(MosaicType playMode) {
        this.playMode = playMode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * data is written only when it is not null, and jsonArray only when there is at least one box;
     * parseJson skips both keys when they are absent.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("playMode", playMode.getValue());
            jsonObject.put("type",type);
            if (data != null) jsonObject.put("data",data);
            if (boxes != null && !boxes.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (CustomBoxRecord box : boxes) {
                    JSONObject obj = new JSONObject(box.toJsonString());
                    jsonArray.put(obj);
                }
                jsonObject.put("jsonArray", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }

    /**
     * The play mode is written with toString and read back with MosaicType.valueOf, so both must
     * produce and accept the same text. The write order matches the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.playMode.toString());
        dest.writeInt(this.type);
        dest.writeString(this.data);
        dest.writeTypedList(this.boxes);
    }

    protected CustomPlayModeRecord(Parcel in) {
        this.id = in.readString();
        this.playMode = MosaicType.valueOf(in.readString());
        this.type = in.readInt();
        this.data = in.readString();
        this.boxes = in.createTypedArrayList(CustomBoxRecord.CREATOR);
    }

    public static final Parcelable.Creator<CustomPlayModeRecord> CREATOR = new Parcelable.Creator<CustomPlayModeRecord>() {
        @Override
        public CustomPlayModeRecord createFromParcel(Parcel source) {
            return new CustomPlayModeRecord(source);
        }

        @Override
        public CustomPlayModeRecord[] newArray(int size) {
            return new CustomPlayModeRecord[size];
        }
    };
}
