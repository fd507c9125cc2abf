/*
 * Holds the description of one backup archive: which of three content groups (logo, mode, source)
 * it includes and how many items of each, plus a format version, archive size, URL, name, local
 * path and timestamp. toJson and fromJson carry only the flags, counts, version, size and URL, so
 * name, path and time have to be set separately, for example through setPath and setTime. The
 * Parcelable methods carry every field. The JSON key strings must stay identical between writer
 * and reader, and the parcel write order must match the read order in the Parcel constructor.
 */
package com.hm.live.mode;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupRecord implements Parcelable {
    private String name;
    /**
     * Starts at 1 and keeps that value when fromJson reads JSON without a version key.
     */
    private int version = 1;
    private String path;
    private long time;
    /**
     * Package-visible flags, each paired with the count below it; in JSON they are stored under
     * the keys logoEnbled, modeEnbled and sourceEnbled.
     */
    boolean logoEnabled, modeEnabled, sourceEnabled;
    int logoCount, modeCount, sourceCount;
    private String url;
    private long zipSize;

    public BackupRecord() {
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    /**
     * Builds a JSON string of nine fields, leaving out name, path and time. A JSONException is
     * printed, and whatever was put so far is still returned, so the result is never null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logoEnbled", logoEnabled);
            jsonObject.put("modeEnbled", modeEnabled);
            jsonObject.put("sourceEnbled", sourceEnabled);
            jsonObject.put("logoCount", logoCount);
            jsonObject.put("modeCount", modeCount);
            jsonObject.put("sourceCount", sourceCount);
            jsonObject.put("version", version);
            jsonObject.put("zipSize", zipSize);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getLogoCount() {
        return logoCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getModeCount() {
        return modeCount;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public long getZipSize() {
        return zipSize;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public boolean isModeEnabled() {
        return modeEnabled;
    }

    public boolean isSourceEnabled() {
        return sourceEnabled;
    }

    /**
     * Reads each known key only when it is present, so absent keys leave the current values
     * (version stays 1 on a fresh record). Keys are read in a fixed order. A JSONException, such
     * as a logoCount that is not a number, stops the rest: fields read before it keep their new
     * values and later ones keep their old values. Malformed input is printed, not thrown.
     */
    public void fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("logoEnbled")) {
                setLogoEnabled(jsonObject.getBoolean("logoEnbled"));
            }
            if (jsonObject.has("logoCount")) {
                setLogoCount(jsonObject.getInt("logoCount"));
            }
            if (jsonObject.has("modeEnbled")) {
                setModeEnabled(jsonObject.getBoolean("modeEnbled"));
            }
            if (jsonObject.has("modeCount")) {
                setModeCount(jsonObject.getInt("modeCount"));
            }
            if (jsonObject.has("sourceEnbled")) {
                setSourceEnabled(jsonObject.getBoolean("sourceEnbled"));
            }
            if (jsonObject.has("sourceCount")) {
                setSourceCount(jsonObject.getInt("sourceCount"));
            }
            if (jsonObject.has("version")) {
                setVersion(jsonObject.getInt("version"));
            }
            if (jsonObject.has("zipSize")) {
                setZipSize(jsonObject.getLong("zipSize"));
            }
            if (jsonObject.has("url")) {
                setUrl(jsonObject.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoCount(int logoCount) {
        this.logoCount = logoCount;
    }

    public void setLogoEnabled(boolean logoEnabled) {
        this.logoEnabled = logoEnabled;
    }

    public void setModeCount(int modeCount) {
        this.modeCount = modeCount;
    }

    public void setModeEnabled(boolean modeEnabled) {
        this.modeEnabled = modeEnabled;
    }

    public void setSourceCount(int sourceCount) {
        this.sourceCount = sourceCount;
    }

    public void setSourceEnabled(boolean sourceEnabled) {
        this.sourceEnabled = sourceEnabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Booleans are written as single bytes, 1 or 0. The twelve writes must be mirrored exactly by
     * the Parcel constructor, or every later field reads the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.logoEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(logoCount);
        dest.writeByte(this.modeEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(modeCount);
        dest.writeByte(this.sourceEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(sourceCount);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeLong(time);
        dest.writeInt(version);
        dest.writeLong(zipSize);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipSize(long zipSize) {
        this.zipSize = zipSize;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any byte other than 0 is read as
     * true.
     */
    protected BackupRecord(Parcel in) {
        this.logoEnabled = in.readByte() != 0;
        this.logoCount = in.readInt();
        this.modeEnabled = in.readByte() != 0;
        this.modeCount = in.readInt();
        this.sourceEnabled = in.readByte() != 0;
        this.sourceCount = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.url = in.readString();
        this.time = in.readLong();
        this.version = in.readInt();
        this.zipSize = in.readLong();
    }

    /**
     * Lets Android rebuild records from a Parcel and allocate arrays of them.
     */
    public static final Parcelable.Creator<BackupRecord> CREATOR = new Parcelable.Creator<BackupRecord>() {
        @Override
        public BackupRecord createFromParcel(Parcel source) {
            return new BackupRecord(source);
        }

        @Override
        public BackupRecord[] newArray(int size) {
            return new BackupRecord[size];
        }
    };
}
