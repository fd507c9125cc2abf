/*
 * Models a text-title overlay: text strings, per-text font layouts, a background style and, for
 * extended styles, a background image file path. Choosing a style through setBackgroundType
 * installs that style's preset font layouts and vertical flag, so anything read or set afterwards
 * has to come after that call. Serialization is by JSON (toJson / parseJson) and by Parcel
 * (writeToParcel / the Parcel constructor), and each pair must agree on key names or field order.
 * createBitmap and createBitmapFromContext decode the background, scale it, and hand the canvas to
 * TitleStyle.draw to paint the texts.
 */
package com.hm.live.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import app.config2.TitleStyle;
import app.stream.OverlayItem;
import app.util3.HmLogger;

import com.hm.live.mode.os.FontInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are protected and are also reached directly by the Parcel constructor and by copyFrom,
 * which skip the preset reset that setBackgroundType performs.
 */
public class TitleRecord extends OverlayItem implements Parcelable {
    protected String title = null;
    protected String desc = null;
    protected String logoStr = null;
    protected String logoTip = null;
    /**
     * Whole seconds, rendered by formatDuration; negative values render as 0:00.
     */
    protected int durationSeconds;
    protected FontInfo titleInfo;
    protected FontInfo descInfo;
    protected FontInfo timeInfo;
    protected FontInfo logoStrInfo;
    protected FontInfo logoTipInfo;
    /**
     * The initializer only sets the field; the presets for Tilte2 are applied by the constructor.
     */
    protected TitleStyle backgroundType = TitleStyle.Tilte2;
    /**
     * Filesystem path decoded with BitmapFactory.decodeFile as the background of extended styles;
     * it is serialized only for those styles.
     */
    protected String url;
    protected boolean vertical;

    public TitleRecord() {
        super(OverlayItem.LogoType.title);


        // Goes through the setter so that the Tilte2 preset font layouts are installed, not just
        // the field value.
        setBackgroundType(TitleStyle.Tilte2);
    }

    public void setTitleInfo(FontInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * Each present font layout is stored as a nested JSON object, unlike toJson, which stores it
     * as a JSON string.
     */
    public String toInfoJsonString() throws JSONException {
        JSONObject obj = new JSONObject();
        if (titleInfo != null)
            obj.put("titleInfo", titleInfo.toJson());
        if (descInfo != null)
            obj.put("descInfo", descInfo.toJson());
        if (timeInfo != null)
            obj.put("timeInfo", timeInfo.toJson());
        if (timeInfo != null)
            obj.put("timeInfo", timeInfo.toJson());
        if (logoStrInfo != null)
            obj.put("logoStrInfo", logoStrInfo.toJson());
        if (logoTipInfo != null)
            obj.put("logoTipInfo", logoTipInfo.toJson());


        return obj.toString();
    }

    @Override
    public void copyFrom(OverlayItem item1) {
        super.copyFrom(item1);
        if (item1 instanceof TitleRecord) {
            TitleRecord item = (TitleRecord) item1;
            this.setTitle(item.getTitle());
            this.setDesc(item.getDesc());
            this.backgroundType = item.getBackgroundType();
            this.setDurationSeconds(item.getDurationSeconds());
            this.setLogoStr(item.getLogoStr());
            this.setLogoTip(item.getLogoTip());
            this.setTitleInfo(FontInfo.merge(this.getTitleInfo(), item.getTitleInfo()));
            this.setLogoTipInfo(FontInfo.merge(this.getLogoTipInfo(), item.getLogoTipInfo()));
            this.setLogoStrInfo(FontInfo.merge(this.getLogoStrInfo(), item.getLogoStrInfo()));
            this.setDescInfo(FontInfo.merge(this.getDescInfo(), item.getDescInfo()));
            this.setTimeInfo(FontInfo.merge(this.getTimeInfo(), item.getTimeInfo()));
            this.setUrl(item.getUrl());
            this.setVertical(item.isVertical());
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        fillJson(obj);

        obj.put("title", getTitle());
        obj.put("desc", getDesc());
        obj.put("logoStr", getLogoStr());
        obj.put("logoTip", getLogoTip());
        obj.put("bakType", getBackgroundType().getId());
        obj.put("isVertical", isVertical());


        // Only extended styles carry font layouts and url. Other styles rely on parseJson
        // reapplying the preset for "bakType". Layouts are written as JSON strings, which
        // readFontInfos parses back with new JSONObject(obj.getString(...)).
        if (TitleStyle.isExtended(getBackgroundType())) {

            if (titleInfo != null)
                obj.put("titleInfo", titleInfo.toJsonString());
            else
                this.setTitleInfo(null);

            if (descInfo != null)
                obj.put("descInfo", descInfo.toJsonString());
            else
                this.setDescInfo(null);
            if (timeInfo != null)
                obj.put("timeInfo", timeInfo.toJsonString());
            else
                this.setTimeInfo(null);
            if (logoStrInfo != null)
                obj.put("logoStrInfo", logoStrInfo.toJsonString());
            if (logoTipInfo != null)
                obj.put("logoTipInfo", logoTipInfo.toJsonString());
            if (url != null)
                obj.put("url", url);
            else
                this.setUrl(null);
        }

        return obj.toString();
    }

    public TitleStyle getBackgroundType() {
        return backgroundType;
    }

    public String getDesc() {
        return desc;
    }

    public FontInfo getDescInfo() {
        return descInfo;
    }

    /**
     * Returns a live JSONObject rather than a string, with layouts as nested objects; timeInfo is
     * not included.
     */
    public JSONObject toPartialJson() throws JSONException {

        JSONObject obj = new JSONObject();
        if (titleInfo != null)
            obj.put("titleInfo", titleInfo.toJson());
        if (descInfo != null)
            obj.put("descInfo", descInfo.toJson());
        if (logoTipInfo != null)
            obj.put("logoTipInfo", logoTipInfo.toJson());
        if (logoStrInfo != null)
            obj.put("logoStrInfo", logoStrInfo.toJson());

        return obj;
    }

    public String getLogoStr() {
        return logoStr;
    }

    public FontInfo getLogoStrInfo() {
        return logoStrInfo;
    }

    public String getLogoTip() {
        return logoTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FontInfo getLogoTipInfo() {
        return logoTipInfo;
    }

    /**
     * Splits the duration into hours, minutes and seconds. The hour field appears only when
     * nonzero. For example, 3725 gives hour 1, minutes (3725-3600)/60 = 2, seconds 5, so
     * "1:02:05"; 125 gives "2:05".
     */
    public String formatDuration() {
        int du = getDurationSeconds();
        if (du >= 0) {

            int hour, minu, sec;
            hour = du / 3600;
            minu = (du - hour * 3600) / 60;
            sec = du % 60;

            if (hour > 0) {
                return String.format("%d:%02d:%02d", hour, minu, sec);
            } else {
                return String.format("%d:%02d", minu, sec);
            }
        }
        // Reached only for negative durations.
        return String.format("%d:%02d", 0, 0);
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public FontInfo getTimeInfo() {
        return timeInfo;
    }

    public String getTitle() {
        return title;
    }

    public FontInfo getTitleInfo() {
        return titleInfo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVertical() {
        return vertical;
    }

    /**
     * Parse failures of any kind are caught below: a warning is logged and parsing stops, keeping
     * whatever fields were already set.
     */
    public void parseJson(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            super.parseJson(obj);
            if (obj.has("isVertical")) {
                // A non-extended "bakType" read afterwards calls setBackgroundType, whose presets
                // reset vertical. For those styles the value read here is overwritten.
                setVertical(obj.getBoolean("isVertical"));
            }

            if (obj.has("title")) {
                setTitle(obj.getString("title"));
            }
            if (obj.has("desc")) {
                setDesc(obj.getString("desc"));
            }
            if (obj.has("logoStr")) {
                setLogoStr(obj.getString("logoStr"));
            }
            if (obj.has("logoTip")) {
                setLogoTip(obj.getString("logoTip"));
            }
            if (obj.has("bakType")) {
                // This resets every font layout to the style's preset, so readFontInfos must run
                // after it, never before.
                setBackgroundType(TitleStyle.fromId(obj.getInt("bakType")));
            }

            // Extended styles take their layouts from the JSON; readFontInfos re-reads isVertical
            // and may switch style again via "subtype".
            if (TitleStyle.isExtended(getBackgroundType())) {
                readFontInfos(obj);
                if (obj.has("url")) {
                    setUrl(obj.getString("url"));
                }
            }
        } catch (Exception e1) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e1.printStackTrace();
        }
    }

    /**
     * Resolves the id through TitleStyle.fromId and applies it with the full preset reset.
     */
    public void setBackgroundTypeCode(int type) {
        TitleStyle item = TitleStyle.fromId(type);
        setBackgroundType(item);

    }

    public void setBackgroundTypeFromString(String prm)
    {
        // Integer.valueOf throws NumberFormatException for non-numeric text. That exception is not
        // a JSONException, so it escapes readFontInfos and ends in parseJson's general catch.
        setBackgroundTypeCode(Integer.valueOf(prm));
    }

    /**
     * Assigns the style, then overwrites the layouts with fixed presets: x, y, text size, color
     * and alignment, in the style's own coordinate space. Each style sets vertical itself; only
     * Title6 sets it true. Styles without a case, such as extended ones, keep every current
     * layout.
     */
    public void setBackgroundType(TitleStyle type) {
        this.backgroundType = type;
        switch (backgroundType) {
            case Title1:
                setTitleInfo(new FontInfo(231, 33, 18, Color.parseColor("#FF0074B0"), FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(231, 13, 13, Color.WHITE, FontInfo.TextAlign.center));
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Tilte2:
                setTitleInfo(new FontInfo(107, 30, 24, Color.WHITE, FontInfo.TextAlign.left));
                setDescInfo(new FontInfo(107, 64, 18, Color.parseColor("#FF999999"), FontInfo.TextAlign.left));
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Title4:
                setTitleInfo(new FontInfo(172, 27, 16, Color.WHITE, FontInfo.TextAlign.left));
                setDescInfo(null);
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Title5:
                // Title5 sets only title, desc, vertical and time, so the logo-string and logo-tip
                // layouts keep their previous values.
                setTitleInfo(new FontInfo(308, 42.5f, 18, Color.parseColor("#FFFFFFFF"), FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(308, 72, 15, Color.parseColor("#FFFFFFFF"), FontInfo.TextAlign.center));
                setVertical(false);
                setTimeInfo(null);
                break;
            case Title6:
                setTitleInfo(new FontInfo(127.5f, 224, 24, Color.parseColor("#FFFFFFFF"), FontInfo.TextAlign.center));
                setVertical(true); // vertical
                setTimeInfo(null);
                setDescInfo(null);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Title7:
                setTitleInfo(new FontInfo(407.5f, 68, 20, Color.parseColor("#FFFFFFFF"), FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(256, 95, 14, Color.parseColor("#FFFFFFFF"), FontInfo.TextAlign.center));
                setVertical(false);
                setTimeInfo(null);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Title8:
                setTitleInfo(new FontInfo(157, 44, 18, Color.WHITE, FontInfo.TextAlign.left));
                setDescInfo(null);
                setTimeInfo(null);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                setVertical(false);
                break;
            case Title10:
                setTitleInfo(new FontInfo(350, 32, 18, Color.WHITE, FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(226, 57, 12, Color.WHITE, FontInfo.TextAlign.center));
                setTimeInfo(null);
                setLogoTipInfo(null);
                // Title10, Title11 and Title12 share title and description positions and differ
                // mainly in y offsets and the logo-string color.
                setLogoStrInfo(new FontInfo(110, 33, 18, Color.parseColor("#FFF300"), FontInfo.TextAlign.center));
                setVertical(false);
                break;
            case Title11:
                setTitleInfo(new FontInfo(350, 32, 18, Color.WHITE, FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(226, 56, 12, Color.WHITE, FontInfo.TextAlign.center));
                setTimeInfo(null);
                setLogoTipInfo(null);
                setLogoStrInfo(new FontInfo(110, 32, 18, Color.WHITE, FontInfo.TextAlign.center));
                setVertical(false);
                break;
            case Title12:
                setTitleInfo(new FontInfo(350, 30, 18, Color.WHITE, FontInfo.TextAlign.center));
                setDescInfo(new FontInfo(226, 55, 12, Color.WHITE, FontInfo.TextAlign.center));
                setTimeInfo(null);
                setLogoTipInfo(null);
                setLogoStrInfo(new FontInfo(110, 30, 18, Color.WHITE, FontInfo.TextAlign.center));
                setVertical(false);
                break;
            case Title9:
                setTitleInfo(new FontInfo(122, 35, 18, Color.parseColor("#009EE7"), FontInfo.TextAlign.left));
                setDescInfo(new FontInfo(124, 57, 12, Color.WHITE, FontInfo.TextAlign.left));
                // Title9 is one of two presets with a logo-tip layout; Title5 only keeps one
                // already set.
                setLogoTipInfo(new FontInfo(62, 57, 11, Color.parseColor("#009EE7"), FontInfo.TextAlign.center));
                setLogoStrInfo(new FontInfo(62, 35, 18, Color.parseColor("#FFF300"), FontInfo.TextAlign.center));
                setTimeInfo(null);
                setVertical(false);
                break;
            case Titlevl1:
                setTitleInfo(new FontInfo(85, 45, 20, Color.WHITE, FontInfo.TextAlign.left));
                setDescInfo(new FontInfo(85, 23, 13, Color.BLACK, FontInfo.TextAlign.left));
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Titlevl2:
                setTitleInfo(new FontInfo(162, 32, 14, Color.WHITE, FontInfo.TextAlign.left));
                setDescInfo(new FontInfo(163, 16, 7, Color.parseColor("#99FFFFFF"), FontInfo.TextAlign.left));
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case Titlevl3:
                setTitleInfo(new FontInfo(119, 34, 20, Color.parseColor("#FFB90000"), FontInfo.TextAlign.left));
                setDescInfo(new FontInfo(120, 14, 13, Color.WHITE, FontInfo.TextAlign.left));
                setTimeInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            case MarathonTitle:
                setTitleInfo(new FontInfo(100, 22, 28, Color.BLACK, FontInfo.TextAlign.left));
                // Only MarathonTitle gives timeInfo a preset; the rest clear it, apart from styles
                // with no case.
                setTimeInfo(new FontInfo(91, 65, 26, Color.WHITE, FontInfo.TextAlign.center));
                setDescInfo(null);
                setVertical(false);
                setLogoTipInfo(null);
                setLogoStrInfo(null);
                break;
            default:
                break;
        }

    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescInfo(FontInfo descInfo) {
        this.descInfo = descInfo;
    }


    @Override
    public Bitmap createBitmap(Context ctx) {
        Bitmap bm = null;
        int orgWidth;

        if (!TitleStyle.isExtended(getBackgroundType())) {
            bm = BitmapFactory.decodeResource(ctx.getResources(), getBackgroundType().getIconRes());
            // Built-in styles decode a packaged resource and use the style's declared width, not
            // the decoded width.
            orgWidth = getBackgroundType().getWidth();
        } else {
            bm = BitmapFactory.decodeFile(url);
            // Extended styles read the image at url; a missing or unreadable file yields null, and
            // the method returns null below.
            orgWidth = bm != null ? bm.getWidth() : 0;
        }

        if (bm == null) {
            return null;
        }
        // Target width is base width × zoom × aspect ratio. For example, 400 × 1.5 × 1.0 = 600
        // pixels, truncated to int.
        bm = scaleBitmapToWidth(bm, (int) (orgWidth * getZoom() * getAspectRatio()));

        Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint defaultsPaint = new Paint();
        defaultsPaint.setAntiAlias(true);
        defaultsPaint.setTextAlign(Paint.Align.CENTER);
        // The overlay alpha is applied both to the background draw and, through the same Paint, to
        // the TitleStyle.draw call.
        defaultsPaint.setAlpha(getAlpha());
        canvas.drawBitmap(bm, 0, 0, defaultsPaint);

        // Offsets 0,0 because the canvas is exactly the background's size; the final flag is true
        // here and false in createBitmapFromContext.
        TitleStyle.draw(ctx, canvas, this, defaultsPaint, 0, 0, true);

        return result;
    }

    /**
     * Called by parseJson for extended styles. Each layout key is parsed independently, so one
     * malformed entry is skipped without blocking the others. An absent key sets that layout to
     * null, which also clears any preset installed just before.
     */
    public void readFontInfos(JSONObject obj) {


        if (obj.has("isVertical")) {
            try {
                setVertical(obj.getBoolean("isVertical"));
            } catch (JSONException e) {
                // When isVertical is present but not a boolean, the style falls back to ExTitle1
                // and its presets.
                setBackgroundType(TitleStyle.ExTitle1);
                e.printStackTrace();
            }
        }


        if (obj.has("subtype")) {
            try {
                // Applied before the layouts so that its preset reset does not erase layouts read
                // from this object; it can still override the vertical value read above.
                setBackgroundTypeFromString(obj.getString("subtype"));
            } catch (JSONException e) {
                setBackgroundType(TitleStyle.ExTitle1);
                e.printStackTrace();
            }
        }
        try {
            if (obj.has("descInfo")) {
                FontInfo info = new FontInfo();
                info.fromJson(new JSONObject(obj.getString("descInfo")));

                setDescInfo(info);
            } else {
                setDescInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (obj.has("titleInfo")) {
                FontInfo info = new FontInfo();
                info.fromJson(new JSONObject(obj.getString("titleInfo")));
                setTitleInfo(info);
            } else {
                setTitleInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            if (obj.has("timeInfo")) {
                FontInfo info = new FontInfo();
                info.fromJson(new JSONObject(obj.getString("timeInfo")));
                setTimeInfo(info);
            } else {
                setTimeInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            if (obj.has("logoStrInfo")) {
                FontInfo info = new FontInfo();
                info.fromJson(new JSONObject(obj.getString("logoStrInfo")));
                setLogoStrInfo(info);
            } else {
                setLogoStrInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (obj.has("logoTipInfo")) {
                FontInfo info = new FontInfo();
                info.fromJson(new JSONObject(obj.getString("logoTipInfo")));
                setLogoTipInfo(info);
            } else {
                setLogoTipInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setLogoStr(String logoStr) {
        this.logoStr = logoStr;
    }

    public void setLogoStrInfo(FontInfo logoStrInfo) {
        this.logoStrInfo = logoStrInfo;
    }

    public void setLogoTip(String logoTip) {
        this.logoTip = logoTip;
    }

    public void setLogoTipInfo(FontInfo logoTipInfo) {
        this.logoTipInfo = logoTipInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The style is written as its numeric id and restored with TitleStyle.fromId.
        dest.writeInt(this.backgroundType.getId());
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.logoStr);
        dest.writeString(this.logoTip);
        dest.writeInt(this.durationSeconds);
        dest.writeParcelable(this.titleInfo, flags);
        dest.writeParcelable(this.descInfo, flags);
        dest.writeParcelable(this.timeInfo, flags);
        dest.writeParcelable(this.logoStrInfo, flags);
        dest.writeParcelable(this.logoTipInfo, flags);
        dest.writeString(this.url);
        // The boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (this.vertical ? 1 : 0));
    }


    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setTimeInfo(FontInfo timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Required Parcelable factory; it delegates to the protected Parcel constructor.
     */
    public static final Creator<TitleRecord> CREATOR = new Creator<TitleRecord>() {

        @Override
        public TitleRecord createFromParcel(Parcel source) {
            return new TitleRecord(source);
        }

        @Override
        public TitleRecord[] newArray(int size) {
            return new TitleRecord[size];
        }
    };

    /**
     * Assigns backgroundType directly after the field initializer, so no presets are applied and
     * the parcelled layouts are kept as written.
     */
    protected TitleRecord(Parcel in) {
        super(in);
        this.backgroundType = TitleStyle.fromId(in.readInt());
        this.title = in.readString();
        this.desc = in.readString();
        this.logoStr = in.readString();
        this.logoTip = in.readString();
        this.durationSeconds = in.readInt();
        this.titleInfo = in.readParcelable(FontInfo.class.getClassLoader());
        this.descInfo = in.readParcelable(FontInfo.class.getClassLoader());
        this.timeInfo = in.readParcelable(FontInfo.class.getClassLoader());
        this.logoStrInfo = in.readParcelable(FontInfo.class.getClassLoader());
        this.logoTipInfo = in.readParcelable(FontInfo.class.getClassLoader());
        this.url = in.readString();
        this.vertical = in.readByte() != 0;
    }

    @Override
    public Bitmap createBitmapFromContext(Context ctx) {
        Bitmap result = Bitmap.createBitmap(getScreenWidth(), getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap bm = null;
        int orgWidth;
        Paint defaultsPaint = new Paint();
        if (!TitleStyle.isExtended(getBackgroundType())) {
            bm = BitmapFactory.decodeResource(ctx.getResources(), getBackgroundType().getIconRes());
            orgWidth = getBackgroundType().getWidth();
        } else {
            bm = BitmapFactory.decodeFile(url);
            orgWidth = bm != null ? bm.getWidth() : 0;
        }

        if (bm == null) {
            return result;
        }

        // Scales first to the base width, then by zoom alone. Unlike createBitmap, the aspect
        // ratio is not applied and anti-aliasing is not enabled.
        bm = scaleBitmapToWidth(bm, orgWidth);
        bm = scaleBitmapToWidth(bm, (int) (bm.getWidth() * getZoom()));


        defaultsPaint.setTextAlign(Paint.Align.CENTER);
        defaultsPaint.setAlpha(getAlpha());

        // The top-left corner is the center minus half the scaled size, with integer division. For
        // example, center x 640 and width 300 give left 490. The same offsets go to
        // TitleStyle.draw so text lines up with the background.
        canvas.drawBitmap(bm, getCenterX() - bm.getWidth() / 2, getCenterY() - bm.getHeight() / 2, defaultsPaint);
        TitleStyle.draw(ctx, canvas, this, defaultsPaint, getCenterX() - bm.getWidth() / 2, getCenterY() - bm.getHeight() / 2, false);

        return result;
    }


}
