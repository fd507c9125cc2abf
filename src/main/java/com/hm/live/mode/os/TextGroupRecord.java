/*
 * Models an overlay item that shows a group of text lines, one line at a time or stacked
 * vertically, and renders it to a Bitmap. showText is drawn in screen coordinates by
 * createBitmapFromContext. subText is drawn by createBitmap into a bitmap whose size comes from
 * the longest entry in texts, so the bitmap fits any line of the group. State moves between
 * instances through copyFrom, through a JSON string built on the superclass's fillJson and
 * parseJson, and through a Parcel that writes the superclass fields first.
 */
package com.hm.live.mode.os;

import app.media.TextMeasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.stream.OverlayItem;

public class TextGroupRecord extends OverlayItem implements Parcelable
{
    /**
     * Base font size, multiplied by the item's zoom and, for createBitmap, by its aspect ratio.
     */
    protected int textSize=0;

    private TextInfo showText;
    private boolean vertical;
    /**
     * Only written to and read from the Parcel. copyFrom and JSON leave it out.
     */
    private int groupId=-1;
    private TextInfo subText;

    /**
     * Candidate lines used only to size the bitmap in createBitmap. May be null.
     */
    private List<TextInfo> texts;

    public TextGroupRecord(TextInfo text)
    {
        super(LogoType.textGroup);
        this.showText=text;
    }

    public TextGroupRecord()
    {
        super(LogoType.textGroup);
    }

    /**
     * Does a deep copy. TextInfo objects already held by this item are reused and overwritten, so
     * anyone holding a reference to them sees the new values. groupId is not copied.
     */
    @Override
    public void copyFrom(OverlayItem src)
    {
        super.copyFrom(src);

        if(src instanceof TextGroupRecord)
        {
            final TextGroupRecord data=(TextGroupRecord)src;
            this.textSize=data.getTextSize();
            this.vertical=data.isVertical();

            if(data.getShowText()==null)
            {
                this.showText=null;
            }
            else
            {
                if(this.showText == null)
                {
                    this.showText=new TextInfo();
                }
                this.showText.copyFrom(data.getShowText());
            }

            if(data.getSubText()==null)
            {
                this.subText=null;
            }
            else
            {
                if(this.subText == null)
                {
                    this.subText=new TextInfo();
                }

                this.subText.copyFrom(data.getSubText());
            }

            if(data.getTexts() == null)
            {
                this.texts=null;
            }
            else
            {
                // The snapshot is needed when src is this item: clearing this.texts would
                // otherwise also empty the list being copied from.
                List<TextInfo> texts=new ArrayList<>();

                texts.addAll(data.getTexts());

                if(this.texts == null)
                {
                    this.texts=new ArrayList<>();
                }
                else
                {
                    this.texts.clear();
                }

                for(TextInfo text:texts)
                {
                    // Each entry is copied into a fresh TextInfo, so the two records never share
                    // list elements.
                    TextInfo info=new TextInfo();
                    this.texts.add(info.copyFrom(text));
                }
            }
        }
    }

    /**
     * showText, subText and each element of texts are stored as JSON strings, not nested objects,
     * because TextInfo.toJson returns a String. fromJson reads them back with getString for the
     * same reason.
     */
    @Override
    public String toJson() throws JSONException
    {
        JSONObject jsonObject=new JSONObject();
        this.fillJson(jsonObject);

        jsonObject.put("textSize",this.getTextSize());
        jsonObject.put("isVertical",this.isVertical());

        if(this.getShowText() != null)
        {
            jsonObject.put("showText",this.getShowText().toJson());
        }

        if(this.getSubText() != null)
        {
            jsonObject.put("subText",this.getSubText().toJson());
        }

        if(this.texts!=null)
        {
            JSONArray jsonArray=new JSONArray();
            for(TextInfo t:this.texts)
            {
                jsonArray.put(t.toJson());
            }
            jsonObject.put("texts",jsonArray);
        }

        return jsonObject.toString();
    }

    /**
     * The paint must already carry the font size and typeface, since widths are measured with it.
     * Entries with null text are skipped. Because the comparison is strict, the first of
     * equal-length entries wins, and if every entry has length 0, null is returned.
     */
    public TextInfo findLongestText(Paint paint,boolean checkVertical)
    {
        if(this.texts==null)
        {
            return null;
        }

        int len=0;

        TextInfo retText=null;

        for(TextInfo text:this.texts)
        {
            final String str=text.getText();

            if(str==null)
            {
                continue;
            }

            int wd=0;
            // For vertical layout the bitmap height depends on the number of rows, so character
            // count is the measure instead of pixel width.
            if(checkVertical)
            {
                wd=text.getText().length();
            }
            else
            {
                wd=TextMeasure.getTextWidth(str, paint);
            }

            if(wd>len)
            {
                retText=text;
                len=wd;
            }
        }

        return retText;
    }

    //Bitmap: 表示位图
    @Override
    public Bitmap createBitmap(Context context)
    {
        // The bitmap is sized from texts but draws subText, so nothing is produced when subText is
        // missing or empty.
        final TextInfo textInfo=this.getSubText();

        if(textInfo  == null || textInfo.getText()==null || textInfo.getText().length()==0)
        {
            return null;
        }

        float factor=this.getAspectRatio();

        Paint paint=new Paint();
        paint.setTypeface(textInfo.getTypeface(context));
        paint.setAntiAlias(true);//位图的抗锯齿效果
        paint.setColor(textInfo.getColor());//画笔颜色

        paint.setAlpha(textInfo.getAlpha());//画笔透明度

        paint.setTextAlign(Paint.Align.CENTER);//对齐方式

        // Must match the size drawTextGroup sets in its subText branch, or the drawn text will not
        // fit the measured bitmap.
        float textSize=this.getTextSize()*this.getZoom()*factor;

        paint.setTextSize(textSize);//字体大小

        TextInfo longestText=findLongestText(paint,this.isVertical());

        String text;

        // When no entry is usable, this falls back to a single space, which is then passed to
        // AppUtils.isBlank.
        if(longestText==null || longestText.getText()==null)
        {
            text=" ";
        }
        else
        {
            text=longestText.getText();
        }

        if(AppUtils.isBlank(text))
        {
            return null;
        }

        float retWidth=0;
        float retHeight=0;

        // A vertical bitmap is one glyph wide, using the width of one CJK glyph, and as tall as
        // the longest entry's stacked height.
        if(this.isVertical())
        {
            retWidth=TextMeasure.getBitmapWidth(this.isVertical(), TextMeasure.getTextWidth("我",paint));
            retHeight=TextMeasure.getBitmapHeight(this.isVertical(),TextMeasure.getVerticalTextHeight(text,paint));
        }
        else
        {
            retWidth=TextMeasure.getBitmapWidth(this.isVertical(),TextMeasure.getTextWidth(text,paint));
            retHeight=TextMeasure.getBitmapHeight(this.isVertical(),  TextMeasure.getTextHeight(text,paint));
        }

        // One pixel is added to each side because the int cast truncates the float size.
        Bitmap bitmap=Bitmap.createBitmap((int)retWidth+1,(int)retHeight+1,Bitmap.Config.ARGB_8888);

        Canvas textCanvas=new Canvas(bitmap);

        // Drawing at the bitmap's center matches the centered layout that drawTextGroup uses.
        drawTextGroup(context,this,textCanvas,paint, retWidth/2,retHeight/2,true);

        return bitmap;
    }

    /**
     * Draws showText onto a full screen-sized bitmap at the item's center. The font size skips the
     * aspect ratio, and the Paint is not anti-aliased.
     */
    @Override
    public Bitmap createBitmapFromContext(Context context)
    {
        int w=this.getScreenWidth();
        int h=this.getScreenHeight();

        Bitmap bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas textCanvas=new Canvas(bitmap);

        Paint paint=new Paint();
        drawTextGroup(context,this,textCanvas,paint,this.getCenterX(),this.getCenterY(),false);

        return bitmap;
    }

    /**
     * With showCorrectLocation true, it draws subText at textSize × zoom × aspectRatio. With
     * false, it draws showText at textSize × zoom. Text is always center-aligned around (cx, cy).
     */
    public static void drawTextGroup(Context context,TextGroupRecord group,Canvas textCanvas,Paint paint,float cx,float cy,boolean showCorrectLocation)
    {
        if(group ==null)
        {
            return;
        }

        TextInfo textInfo;

        if(showCorrectLocation == true)
        {
            textInfo = group.getSubText();
        }
        else
        {
            textInfo = group.getShowText();
        }

            if(textInfo==null || textInfo.getText() == null || textInfo.getText().length()==0)
        {
            return;
        }

        paint.setTypeface(textInfo.getTypeface(context));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textInfo.getColor());
        paint.setAlpha(textInfo.getAlpha());

        String text=textInfo.getText();

        if(showCorrectLocation == true)
        {
            paint.setTextSize(group.getTextSize()*group.getZoom()*group.getAspectRatio());//字体大小
        }
        else
        {
            paint.setTextSize(group.getTextSize()*group.getZoom());//字体大小
        }

        //个字为单位，高度+1
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Row pitch for vertical text is one CJK glyph's height plus one pixel, matching
        // FontInfo.drawVerticalText.
        int dis = TextMeasure.getTextHeight("我",paint)+1;
        int length = text.length();

        int alen = text.length()%2;
        int len = text.length()/2;

        // Horizontal text is one drawText call. Its baseline is shifted by (ascent + descent) / 2
        // so the glyphs are vertically centered on cy.
        if(group.isVertical()==false)
        {
            //计算文字基线
            float baseLineY = cy-(fontMetrics.ascent + fontMetrics.descent) / 2;
            //绘制文字
            textCanvas.drawText(text, cx, baseLineY, paint);
        }
        else
        {
            // For an odd length the middle character is drawn at cy. For "ABCDE", len is 2 and the
            // characters sit at cy-2dis, cy-dis, cy, cy+dis and cy+2dis.
            if(alen>0)
            {
                for(int i=0;i<length;i++)
                {
                    final float sy;

                    if(i==len)
                    {
                        sy=cy;
                    }
                    else
                    {
                        sy=cy+(i-len)*dis;
                    }

                    final float baseLineY = sy-(fontMetrics.ascent + fontMetrics.descent) / 2;

                    textCanvas.drawText(String.valueOf(text.charAt(i)),cx, baseLineY, paint);
                }
            }
            else
            {
                for(int i=0;i<length;i++)
                {
                    // For an even length the pair straddles cy. For length 2 and dis 21, len is 1,
                    // giving cy-10 and cy+11, because dis/2 is integer division.
                    final float sy=cy+(i+1-len)*dis - dis/2;
                    final float baseLineY = sy-(fontMetrics.ascent + fontMetrics.descent) / 2;
                    textCanvas.drawText(String.valueOf(text.charAt(i)),cx, baseLineY, paint);
                }
            }
        }
    }


    /**
     * Keys that are absent leave their fields unchanged, though a present texts key replaces the
     * whole list. Any parse error stops at the failing key: fields set before it are kept, and the
     * input string is logged as a warning.
     */
    public void fromJson(String jsonString)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(jsonString);

            super.parseJson(jsonObject);

            if(jsonObject.has("textSize"))
            {
                this.setTextSize(jsonObject.getInt("textSize"));
            }

            if(jsonObject.has("isVertical"))
            {
                this.setVertical(jsonObject.getBoolean("isVertical"));
            }

            if(jsonObject.has("showText"))
            {
                TextInfo textInfo=new TextInfo();
                textInfo.fromJson(jsonObject.getString("showText"));
                this.setShowText(textInfo);
            }

            if(jsonObject.has("subText"))
            {
                TextInfo subInfo=new TextInfo();
                subInfo.fromJson(jsonObject.getString("subText"));
                this.setSubText(subInfo);
            }

            if(jsonObject.has("texts"))
            {
                this.texts=new ArrayList<>();

                JSONArray jsonArray=jsonObject.getJSONArray("texts");
                for(int i=0;i<jsonArray.length();i++)
                {
                    TextInfo t=new TextInfo();
                    t.fromJson(jsonArray.getString(i));
                    this.texts.add(t);
                }
            }
        }
        catch (Exception e)
        {
            // Logs the raw input so a failing payload can be found.
            HmLogger.logWarning(OverlayItem.TAG,"jsonString="+jsonString);
            e.printStackTrace();
        }
    }

    public TextInfo getSubText() {
        return this.subText;
    }

    public TextInfo getShowText() {
        return this.showText;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public List<TextInfo> getTexts() {
        return this.texts;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    public void setSubText(TextInfo subText) {
        this.subText = subText;
    }

    public void setShowText(TextInfo showText) {
        this.showText = showText;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTexts(List<TextInfo> texts) {
        this.texts = texts;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is superclass fields first, then showText, textSize, vertical, texts, subText and
     * groupId. The Parcel constructor must read them in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.showText, flags);
        dest.writeInt(this.textSize);
        dest.writeByte(this.vertical ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.texts);
        dest.writeParcelable(this.subText, flags);
        dest.writeInt(this.groupId);
    }

    /**
     * super(in) must run first, because the superclass wrote its fields to the Parcel before this
     * class did.
     */
    protected TextGroupRecord(Parcel in) {
        super(in);
        this.showText = in.readParcelable(TextInfo.class.getClassLoader());
        this.textSize = in.readInt();
        this.vertical = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.texts = in.createTypedArrayList(TextInfo.CREATOR);
        this.subText = in.readParcelable(TextInfo.class.getClassLoader());
        this.groupId = in.readInt();
    }

    public static final Creator<TextGroupRecord> CREATOR = new Creator<TextGroupRecord>() {
        @Override
        public TextGroupRecord createFromParcel(Parcel source) {
            return new TextGroupRecord(source);
        }

        @Override
        public TextGroupRecord[] newArray(int size) {
            return new TextGroupRecord[size];
        }
    };
}
