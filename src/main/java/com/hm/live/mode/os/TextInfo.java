/*
 * Holds the look of one text line: its string, color, alpha, an optional typeface URL and name,
 * and a period value. It converts to and from a Parcel and a JSON string. TextGroupRecord both
 * embeds instances and copies them with copyFrom. getTypeface resolves the font through
 * TypefaceCache from the URL only. typefaceName is only stored and carried along.
 */
package com.hm.live.mode.os;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import app.stream.TypefaceCache;

import org.json.JSONException;
import org.json.JSONObject;

public class TextInfo implements Parcelable {
    public String getText() {
        return text;
    }

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns SANS_SERIF when no URL is set or when the cache returns null, so callers always get
     * a usable typeface.
     */
    public Typeface getTypeface(Context context) {

        if (this.typefaceUrl != null) {
            Typeface typeface = TypefaceCache.getInstance().loadTypeface(this.typefaceUrl, context);

            if (typeface != null) {
                return typeface;
            }
        }

        return Typeface.SANS_SERIF;
    }

    public String getTypefaceUrl() {
        return typefaceUrl;
    }

    public void setTypefaceUrl(String typefaceUrl) {
        this.typefaceUrl = typefaceUrl;
    }

    private String typefaceUrl;

    public String getTypefaceName() {
        return typefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    private String typefaceName;

    private int color = Color.WHITE;
    public void setColor(int color) {
        this.color = color;
    }
    public int getColor() {
        return color;
    }

    /**
     * 时间周期
     */
    private float period = 0.5F;

    public float getPeriod() {
        return period;
    }
    public void setPeriod(float period) {
        this.period = period;
    }

    /**
     * Full opacity by default. Values are applied through Paint.setAlpha after the color is set.
     */
    private int alpha = 255;

    /**
     * Must read fields in the order writeToParcel writes them: text, color, typefaceUrl,
     * typefaceName, period, alpha.
     */
    protected TextInfo(Parcel in) {
        text = in.readString();
        color = in.readInt();
        typefaceUrl = in.readString();
        typefaceName = in.readString();
        period = in.readFloat();
        alpha = in.readInt();
    }

    public TextInfo()
    {

    }

    /**
     * Returns this so a new instance can be filled and added in one expression.
     */
    public TextInfo copyFrom(TextInfo src)
    {
        this.text = src.text;
        this.color = src.color;
        this.typefaceUrl = src.typefaceUrl;
        this.typefaceName = src.typefaceName;
        this.period = src.period;
        this.alpha = src.alpha;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeString(typefaceUrl);
        dest.writeString(typefaceName);
        dest.writeFloat(period);
        dest.writeInt(alpha);
    }

    public static final Parcelable.Creator<TextInfo> CREATOR = new Parcelable.Creator<TextInfo>() {
        @Override
        public TextInfo createFromParcel(Parcel source) {
            return new TextInfo(source);
        }

        @Override
        public TextInfo[] newArray(int size) {
            return new TextInfo[size];
        }
    };

    public void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Null strings are left out. color, period and alpha are always written, because fromJson
     * requires them.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if(this.text != null) {
            jsonObject.put("text", this.text);
        }

        jsonObject.put("color", this.color);
        jsonObject.put("period", this.period);
        jsonObject.put("alpha", this.alpha);

        if(this.typefaceUrl != null) {
            jsonObject.put("typefaceUrl", this.typefaceUrl);
        }
        if(typefaceName != null) {
            jsonObject.put("typefaceName", this.typefaceName);
        }

        return jsonObject.toString();
    }

    /**
     * text, typefaceUrl and typefaceName are optional, and absent keys keep their current values.
     */
    public void fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        if(jsonObject.has("text")) {
            this.text = jsonObject.getString("text");
        }

        if(jsonObject.has("typefaceUrl")) {
            this.typefaceUrl = jsonObject.getString("typefaceUrl");
        }

        if(jsonObject.has("typefaceName")) {
            this.typefaceName = jsonObject.getString("typefaceName");
        }

        // These keys are required. If one is missing, a JSONException is thrown after the optional
        // fields have already been assigned, leaving the object partly updated.
        this.color = jsonObject.getInt("color");
        this.period = (float) jsonObject.getDouble("period");
        this.alpha = jsonObject.getInt("alpha");
    }
}
