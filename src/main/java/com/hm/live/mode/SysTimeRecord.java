/*
 * Renders the current wall-clock time as a text overlay and carries its colour, size and time
 * format through parcels and JSON. writeToParcel and the Parcel constructor must keep the same
 * field order: base state first, then colour, size and format code. createBitmapFromContext draws
 * the time centred at the item's position on a screen-sized bitmap. createBitmap draws it into a
 * bitmap sized to the measured text and also scales the font by the aspect ratio. Both paths call
 * getFormattedTime, so each bitmap shows the time at the moment it is built.
 */
package com.hm.live.mode;

import app.util3.HmLogger;
import app.media.TextMeasure;
import app.stream.OverlayItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SysTimeRecord extends OverlayItem implements Parcelable {

    private int textColor = Color.WHITE;
    /**
     * Default format, and also what TimeFormat.fromCode returns for an unknown code.
     */
    private TimeFormat timeFormat = TimeFormat.yyyy_MM_ddHHmm;
    /**
     * Base font size before zoom (and, in createBitmap, aspect ratio) is applied; it stays 0 until
     * a setter, copyFrom, JSON or a parcel supplies a value.
     */
    protected int textSize = 0;

    public SysTimeRecord() {
        super(LogoType.time);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the format comes back from its
     * integer code, not its ordinal.
     */
    protected SysTimeRecord(Parcel in) {
        super(in);
        textColor = in.readInt();
        textSize = in.readInt();

        int timeFormatCode = in.readInt();
        timeFormat = TimeFormat.fromCode(timeFormatCode);
    }

    @Override
    public void copyFrom(OverlayItem src) {
        // Base state is always copied; the colour, size and format are copied only when the source
        // is also a SysTimeRecord.
        super.copyFrom(src);
        if (src instanceof SysTimeRecord) {
            SysTimeRecord srcTime = (SysTimeRecord) src;

            textColor = srcTime.getTextColor();
            textSize = srcTime.getTextSize();

            timeFormat = srcTime.getTimeFormat();
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        fillJson(json);

        // The format is stored under "mode" as its integer code, which fromJson maps back through
        // TimeFormat.fromCode.
        json.put("mode", getTimeFormat().getCode());
        json.put("textColor", getTextColor());
        json.put("textSize", getTextSize());

        return json.toString();
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(textColor);
        parcel.writeInt(textSize);
        parcel.writeInt(timeFormat.getCode());
    }

    /**
     * Keys that are absent leave the current values untouched. Any parse or type error is logged
     * and swallowed, so setters that ran before the failing key keep their new values.
     */
    public void fromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);

            super.parseJson(json);


            if (json.has("mode")) {
                setTimeFormat(TimeFormat.fromCode(json.getInt("mode")));
            }
            if (json.has("textColor")) {
                setTextColor(json.getInt("textColor"));
            }
            if (json.has("textSize")) {
                setTextSize(json.getInt("textSize"));
            }

        } catch (Exception e) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e.printStackTrace();
        }
    }

    /**
     * A new formatter is built on each call with the default locale and the current instant, so
     * two calls can differ once the minute rolls over.
     */
    public String getFormattedTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat.getPattern());

        return dateFormat.format(new Date());
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        // This path uses the full screen as the canvas, so the overlay's position comes from
        // getCenterX/getCenterY rather than from the bitmap size.
        int w = getScreenWidth();
        int h = getScreenHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setTypeface(this.loadTypeface(context));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getTextColor());// 字体颜色
        paint.setAlpha(getAlpha());

        paint.setTextSize(this.getTextSize() * getZoom());

        Paint.FontMetrics fm = paint.getFontMetrics();

        // draws the current time in the selected format
        String time = getFormattedTime();
        float center = getCenterX();
        float centerY = getCenterY();

        // Shifts the baseline so the glyph box is centred on centerY: with ascent -30 and descent
        // 8, (ascent+descent)/2 is -11, so the baseline sits at centerY+11.
        float y = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(time, center, y, paint);
        return bitmap;
    }


    @Override
    public Bitmap createBitmap(Context context) {
        Paint paint    = new Paint();
        Typeface font = this.loadTypeface(context);
        paint.setTypeface(font);
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setColor(getTextColor());
        paint.setAlpha(getAlpha());
        paint.setTextAlign(Paint.Align.CENTER);

        float aspectRatio = getAspectRatio();
        // Unlike the screen-sized path, the font here is also multiplied by the aspect ratio; a
        // size of 20, zoom 1.5 and ratio 0.5 gives 15.
        paint.setTextSize(getTextSize() * getZoom() * aspectRatio);
        Paint.FontMetrics fm     = paint.getFontMetrics();

        // The string is formatted once and reused for measuring and drawing, so the bitmap always
        // fits the exact text rendered.
        String time = getFormattedTime();
        HmLogger.logDebug(TAG, "mode=" + getTimeFormat() + ",time=" + time);
        //合成后的宽度
        float choseWidth = TextMeasure.adjustWidth(false,
                TextMeasure.measureWidth(time, paint));
        // 合成后的高度
        float choseHeight = TextMeasure.adjustHeight(false, TextMeasure.measureHeight(time, paint));
        //创建图片
        Bitmap _bmp = Bitmap.createBitmap((int) choseWidth, (int) choseHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(_bmp);

        // With CENTER alignment, half the width puts the text's horizontal middle at the bitmap's
        // middle.
        float x = (choseWidth) / 2;
        float y = choseHeight / 2 - (fm.ascent + fm.descent) / 2;

        canvas.drawText(time, x, y, paint);
        return _bmp;
    }


    /**
     * Parcelable factory that rebuilds a record through the protected Parcel constructor.
     */
    public static final Creator<SysTimeRecord> CREATOR = new Creator<SysTimeRecord>() {
        @Override
        public SysTimeRecord createFromParcel(Parcel in) {
            return new SysTimeRecord(in);
        }

        @Override
        public SysTimeRecord[] newArray(int size) {
            return new SysTimeRecord[size];
        }
    };

    /**
     * Each constant pairs a persisted integer code with a SimpleDateFormat pattern; parcels and
     * JSON store the code, so codes must stay stable even if constants are reordered.
     */
    public enum TimeFormat implements Serializable {
        yyyy_MM_ddHHmm(0x0000, "yyyy-MM-dd HH:mm"),
        MM_ddHHmm(0x0001, "MM-dd HH:mm"),
        HHmm(0x0002, "HH:mm"),
        yyyyMMddHHmm(0x0003, "yyyy/MM/dd HH:mm"),
        MMddHHmm(0x0004, "MM/dd HH:mm"),
        yyyyMMddHHmmZh(0x0005, "yyyy年MM月dd日 HH:mm"),
        MMddHHmmZh(0x0006, "MM月dd日 HH:mm");

        private int code;
        private String pattern;

        TimeFormat(int code, String pattern) {
            this.pattern = pattern;
            this.code = code;
        }

        /**
         * Linear scan over the constants; an unmatched code such as 9 falls back to yyyy_MM_ddHHmm
         * instead of failing.
         */
        public static TimeFormat fromCode(int code) {
            TimeFormat[] modes = TimeFormat.values();
            for (TimeFormat mode : modes) {
                if (code == mode.code) {
                    return mode;
                }
            }
            return yyyy_MM_ddHHmm;
        }

        public int getCode() {
            return code;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
