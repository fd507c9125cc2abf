/*
 * Holds one text label's layout: position, font size, a second size, color and alignment. It draws
 * a string onto a Canvas either as one line or stacked one character per row. The draw methods
 * scale position and size by a caller-supplied factor and offset them by a center point (cx, cy).
 * The same six values round-trip through a Parcel and through a JSONObject with keys x, y, size,
 * sizeY, color and align. sizeY is stored, copied, parceled and serialized, but neither draw
 * method reads it.
 */
package com.hm.live.mode.os;

import app.media.TextMeasure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppUtils;

public class FontInfo implements Parcelable
{
    public float positionX = 0;
    public float positionY = 0;
    public float size=0;
    public float sizeY=0;
    public int color = Color.WHITE;
    public TextAlign align= TextAlign.center;

    public FontInfo()
    {

    }

    /**
     * Pairs each alignment with the int used in Parcel and JSON and the Paint.Align used when
     * drawing.
     */
    public enum TextAlign
    {
        left(0, Paint.Align.LEFT), center(1, Paint.Align.CENTER), right(2, Paint.Align.RIGHT),;

        TextAlign(int value, Paint.Align align) {
            this.value = value;
            this.align = align;
        }

        int value;
        Paint.Align align;

        /**
         * Maps a stored int back to an alignment. An unknown value, such as 7, falls back to
         * center rather than throwing, so bad input still decodes.
         */
        public static TextAlign fromValue(int value) {
            for (TextAlign m : values()) {
                if (m.value == value) return m;
            }
            return center;
        }

        public Paint.Align getAlign()
        {
            return align;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    /**
     * Leaves sizeY at 0.
     */
    public FontInfo(float positionX, float positionY, float size, int color, TextAlign align)
    {
        this(positionX, positionY, size, 0, color, align);
    }

    public FontInfo(float positionX, float positionY, float size, float sizeY, int color, TextAlign align)
    {
        this.positionX = positionX;
        this.positionY = positionY;
        this.size = size;
        this.sizeY = sizeY;
        this.color = color;
        this.align = align;
    }

    public FontInfo(FontInfo m)
    {
        this.copyFrom(m);
    }

    public void copyFrom(FontInfo m)
    {
        this.align = m.align;
        this.color = m.color;
        this.positionX = m.positionX;
        this.positionY = m.positionY;
        this.size = m.size;
        this.sizeY = m.sizeY;
    }

    /**
     * Returns null whenever custom is null, even if default_ is not. Otherwise every field of
     * default_ is overwritten by custom, so the result carries only custom's values. When default_
     * is non-null it is changed in place and returned; when it is null, a new copy of custom is
     * returned.
     */
    public static FontInfo merge(FontInfo default_,FontInfo custom)
    {
        if(custom == null)
        {
            return null;
        }

        if(default_ == null)
        {
            default_ = new FontInfo(custom);
        }
        else
        {
            default_.copyFrom(custom);
        }

        return default_;
    }

    /**
     * Nothing is drawn when info is null or AppUtils.isBlank reports the text. Alpha is set after
     * color because Paint.setColor also sets alpha from the color, so this order lets the alpha
     * argument win. Alignment is always CENTER here, whatever info.align holds.
     */
    public static void drawVerticalText(Canvas canvas,FontInfo info,String txt,int cx,int cy,Paint paint,int alpha,float factor)
    {
        if (info==null || AppUtils.isBlank(txt))
        {
            return;
        }

        //计算文字高度
        float textSize = info.size*factor;
        //设置文字大小
        paint.setTextSize(textSize);
        //设置文字颜色
        paint.setColor(info.color);
        //设置透明度
        paint.setAlpha(alpha);
        //FontMetrics对象

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        paint.setTextAlign(Paint.Align.CENTER);

        // Row pitch is the measured height of one CJK glyph plus one pixel, so every character,
        // Latin or not, gets the same row height.
        int dis = TextMeasure.getTextHeight("我",paint)+1;
        int len = txt.length()/2;

        // With an odd length the middle character sits on the center point and the others step by
        // dis. For length 3, len is 1, so the offsets are -dis, 0 and +dis.
        if(txt.length()%2>0)
        {
            for(int i=0;i<txt.length();i++)
            {
                //计算文字基线
                float baseLineY = info.positionY*factor+cy;
                if(i!=len)
                {
                    baseLineY +=dis*(i-len);
                }

                // Subtracting (ascent + descent) / 2 moves the baseline so the glyph's vertical
                // middle lands on baseLineY, because ascent is negative.
                canvas.drawText(String.valueOf(txt.charAt(i)),info.positionX*factor+cx,baseLineY -(fontMetrics.ascent + fontMetrics.descent) / 2, paint);
            }
        }
        else
        {
            for(int i=0;i<txt.length();i++)
            {
                //计算文字基线
                float baseLineY = info.positionY*factor+cy;

                // With an even length the center falls between the two middle characters. dis/2 is
                // integer division. For length 4 and dis 21, len is 2 and the offsets are -31,
                // -10, 11 and 32.
                baseLineY += (i+1-len)*dis-dis/2;

                canvas.drawText(String.valueOf(txt.charAt(i)),info.positionX*factor+cx,baseLineY - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);
            }
        }


    }


    public static void drawText(Canvas canvas,FontInfo info,String txt,int cx,int cy,Paint paint,int alpha,float factor)
    {
        if (info==null || AppUtils.isBlank(txt))
        {
            return;
        }
        //计算文字高度
        float textSize = info.size;

        textSize*=factor;

        //设置文字大小
        paint.setTextSize(textSize);
        //设置文字颜色
        paint.setColor(info.color);
        //设置透明度
        paint.setAlpha(alpha);
        //FontMetrics对象

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Unlike drawVerticalText, this honors info.align, so px is the left edge, middle or right
        // edge of the text.
        paint.setTextAlign(info.align.getAlign());

        // The baseline is cy + py - textSize/2 - ascent, which puts the glyph's top textSize/2
        // above the scaled position, roughly centering one line of text there.
        float px = info.positionX*factor;
        float py = info.positionY*factor;

        //计算文字基线
        float baseLineY = cy - fontMetrics.ascent + py - textSize/2;
        //绘制文字
        canvas.drawText(txt, px+cx, baseLineY, paint);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing either order shifts every
     * later value.
     */
    protected FontInfo(Parcel in) {
        this.positionX=in.readFloat();
        this.positionY=in.readFloat();
        this.size=in.readFloat();
        this.sizeY=in.readFloat();
        this.color=in.readInt();
        this.align= TextAlign.fromValue(in.readInt());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.positionX);
        dest.writeFloat(this.positionY);
        dest.writeFloat(this.size);
        dest.writeFloat(this.sizeY);
        dest.writeInt(this.color);
        // Stores the enum's int value, not its ordinal. The reader decodes it with fromValue.
        dest.writeInt(this.align.getValue());
    }

    public static final Parcelable.Creator<FontInfo> CREATOR = new Parcelable.Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel source) {
            return new FontInfo(source);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    /**
     * Updates only the keys present and returns this for chaining. If a key holds a value of the
     * wrong type, the stack trace is printed and that field keeps its previous value.
     */
    public FontInfo fromJson(JSONObject jSONObject)
    {
        if(jSONObject.has("x"))
        {
            try
            {
                this.positionX  = (float)jSONObject.getDouble("x");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(jSONObject.has("y"))
        {
            try
            {
                this.positionY  = (float)jSONObject.getDouble("y");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(jSONObject.has("size"))
        {
            try
            {
                this.size   = (float)jSONObject.getDouble("size");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(jSONObject.has("sizeY"))
        {
            try
            {
                this.sizeY   = (float)jSONObject.getDouble("sizeY");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(jSONObject.has("color"))
        {
            try
            {
                this.color = jSONObject.getInt("color");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(jSONObject.has("align"))
        {
            try
            {
                this.align = FontInfo.TextAlign.fromValue(jSONObject.getInt("align"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return this;
    }

    public String toJsonString()
    {
        return toJson().toString();
    }

    /**
     * Writes every field. Align is written as its int value so fromJson can read it back.
     * JSONObject.put rejects NaN or infinite floats with a JSONException, which is caught here, so
     * the object may come back with only the keys written before the failure.
     */
    public JSONObject toJson()
    {
        JSONObject jSONObject=new JSONObject();

        try
        {
            jSONObject.put("x",this.positionX);
            jSONObject.put("y",this.positionY);
            jSONObject.put("size",this.size);
            jSONObject.put("sizeY",this.sizeY);
            jSONObject.put("color",this.color);
            jSONObject.put("align",this.align.value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jSONObject;
    }
}
