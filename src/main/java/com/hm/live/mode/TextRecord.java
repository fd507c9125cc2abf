/*
 * Renders a user-supplied string as a styled overlay, either as one horizontal line or as one
 * character per row stacked vertically. The static drawRecord holds all drawing logic.
 * createBitmapFromContext calls it on a screen-sized canvas at the item's centre, and createBitmap
 * calls it on a bitmap sized to the measured text. Style, colour, size and orientation travel
 * through parcels and JSON. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.hm.live.mode;

import app.config2.AppConfig;
import app.util3.HmLogger;
import app.media.TextMeasure;
import app.stream.OverlayItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextRecord extends OverlayItem implements Parcelable {

    private int textColor = Color.WHITE;
    /**
     * Stays null unless a constructor, setter, copy, parcel or JSON sets it; both drawing paths
     * read its length before doing anything else.
     */
    private String text;
    private boolean vertical;

    boolean italic;
    boolean bold;
    boolean underline;
    protected int textSize = 0;

    /**
     * Configures the shared paint from the record and draws at (x, y), treating that point as the
     * centre of the text block. The caller owns the paint and canvas. A null record draws nothing.
     */
    public static void drawRecord(Context context, TextRecord record, Canvas canvas, Paint paint, float x, float y, boolean aspectRatio) {
        if (record == null) {
            return;
        }
        paint.setTypeface(record.loadTypeface(context));

        paint.setTextAlign(Paint.Align.CENTER);       //the xy point  is  centerx
        paint.setUnderlineText(record.isUnderline());
        paint.setFakeBoldText(record.isBold());     // 加粗
        paint.setTextSkewX(record.isItalic() ? -0.5f : 0);   //倾斜

        paint.setColor(record.getTextColor());           //设置字体颜色
        paint.setAlpha(record.getAlpha());                //设置字体透明度
        // Only createBitmap passes true, matching the size it already set on the paint before
        // measuring; the screen-sized path draws without the aspect ratio.
        if (aspectRatio) {
            paint.setTextSize(record.getTextSize() * record.getZoom()* record.getAspectRatio());      //字体大小
        }else {
            paint.setTextSize(record.getTextSize() * record.getZoom());      //字体大小
        }
        Paint.FontMetrics fm = paint.getFontMetrics();



        // Row pitch for vertical text: the height of one reference CJK glyph plus one pixel, so
        // every character gets the same row height whatever its own height.
        int letterSpin = TextMeasure.measureHeight("我", paint) + 1;
        int length = record.getText().length();
        // Parity selects the centring scheme below; an empty string is even and its loop draws
        // nothing.
        int dLength = record.getText().length() % 2;
        int middle = record.getText().length() / 2;

        if (!record.isVertical()) {
            // Horizontal text is drawn in one call, with the baseline shifted so the glyph box is
            // centred on y.
            canvas.drawText(record.getText(), x, y - (fm.ascent + fm.descent) / 2, paint);
        } else {
            if (dLength > 0) {
                // odd length: the middle character sits at y
                for (int i = 0; i < length; i++) {
                    // For "ABC" with letterSpin 20, middle is 1, so rows fall at y-20, y and y+20.
                    float ypos = i != middle ? y + (i - middle) * letterSpin : y;

                    canvas.drawText(String.valueOf(record.getText().charAt(i)), x, ypos - (fm.ascent + fm.descent) / 2, paint);
                }
            } else {
                // even length: the two middle characters straddle y
                for (int i = 0; i < length; i++) {
                    // For "ABCD" with letterSpin 20, middle is 2 and rows fall at y-30, y-10, y+10
                    // and y+30. letterSpin/2 is integer division, so an odd pitch of 21 shifts by
                    // 10.
                    float ypos = y + (i + 1 - middle) * letterSpin - (letterSpin / 2);


                    canvas.drawText(String.valueOf(record.getText().charAt(i)), x, ypos - (fm.ascent + fm.descent) / 2, paint);
                }
            }

        }
    }


    /**
     * When the config flag is set, the width is that of the text plus one extra reference glyph,
     * with no adjustWidth applied. Otherwise the raw width goes through adjustWidth with the
     * record's orientation.
     */
    public static float measureWidth(TextRecord record, Paint paint) {

        if(AppConfig.isTextWidthPadded()) {
            return  TextMeasure.measureWidth(record.getText() + "我", paint);
        }else {
            return TextMeasure.adjustWidth(record.isVertical(),
                    TextMeasure.measureWidth(record.getText(), paint));

        }
    }

    public TextRecord(String text) {
        super(LogoType.logotext);
        this.text = text;
    }

    public TextRecord() {
        super(LogoType.logotext);
    }

    /**
     * Mirrors writeToParcel: text, colour, size, then the four flags as bytes in the order
     * vertical, italic, bold, underline.
     */
    protected TextRecord(Parcel in) {
        super(in);
        text = in.readString();
        textColor = in.readInt();
        textSize = in.readInt();
        vertical = in.readByte() != 0;
        italic = in.readByte() != 0;
        bold = in.readByte() != 0;
        underline = in.readByte() != 0;
    }

    @Override
    public void copyFrom(OverlayItem src) {
        // Base state is always copied; text and style are copied only when the source is also a
        // TextRecord.
        super.copyFrom(src);
        if (src instanceof TextRecord) {
            TextRecord srcText = (TextRecord) src;
            text = srcText.getText();
            textColor = srcText.getTextColor();
            textSize = srcText.getTextSize();

            vertical = srcText.isVertical();
            bold = srcText.isBold();
            italic = srcText.isItalic();
            underline = srcText.isUnderline();
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        fillJson(json);

        // The JSON keys here must match those read back in fromJson: showText, textColor,
        // textSize, isVertical, isB, isI and isU.
        json.put("showText", getText());

        json.put("textColor", getTextColor());
        json.put("textSize", getTextSize());
        json.put("isVertical", isVertical());
        json.put("isB", isBold());
        json.put("isI", isItalic());

        json.put("isU", isUnderline());
        return json.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(text);
        parcel.writeInt(textColor);
        parcel.writeInt(textSize);

        // Booleans are written as single bytes (1 or 0), and the constructor reads them back in
        // this same order.
        parcel.writeByte((byte) (vertical ? 1 : 0));
        parcel.writeByte((byte) (italic ? 1 : 0));
        parcel.writeByte((byte) (bold ? 1 : 0));
        parcel.writeByte((byte) (underline ? 1 : 0));

    }

    /**
     * Absent keys keep current values. Any parse or type error is logged and swallowed after the
     * earlier setters have already applied.
     */
    public void fromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            super.parseJson(json);

            if (json.has("showText")) {
                setText(json.getString("showText"));
            }
            if (json.has("textColor")) {
                setTextColor(json.getInt("textColor"));
            }
            if (json.has("textSize")) {
                setTextSize(json.getInt("textSize"));
            }

            if (json.has("isVertical")) {
                setVertical(json.getBoolean("isVertical"));
            }
            if (json.has("isB")) {
                setBold(json.getBoolean("isB"));
            }
            if (json.has("isI")) {
                setItalic(json.getBoolean("isI"));
            }
            if (json.has("isU")) {
                setUnderline(json.getBoolean("isU"));
            }
        } catch (Exception e) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        int width = getScreenWidth();
        int height = getScreenHeight();
        // Returns null when the screen size is not yet known (zero or negative), so callers must
        // handle a missing bitmap.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            drawRecord(context, this, canvas, paint, getCenterX(), getCenterY(), false);
            return bitmap;
        } else {
            return null;
        }
    }


    @Override
    public Bitmap createBitmap(Context context) {
        //创建字
        int length = getText().length();
        // Empty text yields no bitmap rather than a zero-sized one.
        if (length == 0) {
            return null;
        }

        float aspectRatio = getAspectRatio();
        Paint paint    = new Paint();

        paint.setTypeface(this.loadTypeface(context));

        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setColor(getTextColor());
        paint.setAlpha(getAlpha());
        paint.setTextAlign(Paint.Align.CENTER);

        // Measurement below uses this size; drawRecord later sets the same value again because it
        // is called with aspectRatio true.
        paint.setTextSize(getTextSize() * getZoom() * aspectRatio);

        //合成后的宽度
        float choseWidth;
        // 合成后的高度
        float choseHeight;
        if (isVertical()) {
            // Vertical text is one reference glyph wide, and its height comes from
            // measureVerticalHeight over all the characters.
            choseWidth = TextMeasure.adjustWidth(isVertical(),
                    TextMeasure.measureWidth("我", paint));
            choseHeight = TextMeasure.adjustHeight(isVertical(), TextMeasure.measureVerticalHeight(text, paint));
        } else {

            // Horizontal width goes through measureWidth, so the padding flag applies here but not
            // to vertical text.
            choseWidth = measureWidth(this, paint);
            choseHeight = TextMeasure.adjustHeight(isVertical(), TextMeasure.measureHeight(text, paint));
        }


        // Any non-positive measured dimension yields null instead of a bitmap.
        if (choseWidth <= 0 || choseHeight <= 0) {
            return null;
        } else {
            //创建图片
            Bitmap _bmp    = Bitmap.createBitmap((int) (choseWidth) + 1, (int) (choseHeight) + 1,
                    Bitmap.Config.ARGB_8888);
            // Each dimension gets one extra pixel to cover the fraction lost by the int cast. The
            // text is centred at half the measured size, not half the bitmap size.
            drawRecord(context, this, new Canvas(_bmp), paint, choseWidth / 2, choseHeight / 2, true);
            return _bmp;
        }
    }

    /**
     * Parcelable factory that rebuilds a record through the protected Parcel constructor.
     */
    public static final Creator<TextRecord> CREATOR = new Creator<TextRecord>() {
        @Override
        public TextRecord createFromParcel(Parcel in) {
            return new TextRecord(in);
        }

        @Override
        public TextRecord[] newArray(int size) {
            return new TextRecord[size];
        }
    };
}
