/*
 * Represents an image overlay whose picture comes either from a user file (SceneMode.Custom) or
 * from a built-in scene resource, extending OverlayItem with a file path and a scene type. The
 * scene type and the path together decide the overlay's LogoType (logo, gif or mov). That LogoType
 * then picks the decoder in the two bitmap builders and decides whether getMediaId reports a media
 * source. setPath derives the LogoType from the current scene type, so setPicType has to run
 * first, as fromJson does. The JSON and Parcel forms both put the superclass state first and then
 * add the path and the scene type's id.
 */
package com.hm.live.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import app.config2.SceneMode;
import app.media.BitmapUtil;
import app.stream.OverlayItem;
import app.doodle.BitmapUtils;
import app.util2.FileTypes;
import app.util3.HmLogger;

import account.RecordFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureRecord extends OverlayItem implements Parcelable {
    /**
     * Null means no user file; for Custom, the bitmap builders then fall back to the DEFAULT_MODE
     * resource.
     */
    private String path = null;
    private SceneMode picType = SceneMode.Custom;

    public PictureRecord() {
        super(LogoType.logo);
    }

    /**
     * Copies the superclass state, then copies the path and scene type only when the source is
     * also a PictureRecord. The path is assigned directly, without setPath's LogoType derivation.
     */
    @Override
    public void copyFrom(OverlayItem item) {
        super.copyFrom(item);
        if (item instanceof PictureRecord) {
            this.path = ((PictureRecord) item).getPath();
            this.picType = ((PictureRecord) item).getPicType();
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject);
        jsonObject.put("path", getPath());
        jsonObject.put("osPicType", getPicType().getId());
        return jsonObject.toString();
    }

    public String getPath() {
        return path;
    }

    public SceneMode getPicType() {
        return picType;
    }

    /**
     * osPicType is applied before path because setPath chooses the LogoType from the scene type
     * already set. Any failure is logged together with the input string and swallowed, leaving
     * whatever was parsed before it.
     */
    public void fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            super.parseJson(jsonObject);
            if (jsonObject.has("osPicType")) {
                setPicType(SceneMode.fromId(jsonObject.getInt("osPicType")));
            }
            if (jsonObject.has("path")) {
                setPath(jsonObject.getString("path"));
            }
        } catch (Exception e) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e.printStackTrace();
        }
    }


    /**
     * For Custom, the file type of the path decides: a gif path gives gif, a mov path gives mov,
     * and anything else gives logo. Other scene types ignore the path: overlay scenes become gif
     * and the rest become logo.
     */
    public void setPath(String path) {
        this.path = path;
        if (picType == SceneMode.Custom) {
            if (FileTypes.isGif(path)) {
                setLogoType(LogoType.gif);
            } else if (FileTypes.isMov(path)) {
                setLogoType(LogoType.mov);
            } else {
                setLogoType(LogoType.logo);
            }
        } else if (picType.isOverlay()) {
            setLogoType(LogoType.gif);
        } else {
            setLogoType(LogoType.logo);
        }
    }

    public void setPicType(SceneMode picType) {
        this.picType = picType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getMediaId() {
        if (getPicType() == SceneMode.Custom) {
            if (getPath() != null && RecordFactory.isGifOrMov(getLogoType())) {
                return getPath();
            }
        } else if (getPicType().isOverlay()) {
            return "raw://" + getPicType().getLayoutRes();
        }
        return null;
    }

    /**
     * Decodes the picture according to scene type and LogoType. The default image and overlay
     * scenes are scaled to a width of 160 times the aspect ratio, for example 240 pixels at a
     * ratio of 1.5; full-screen built-in scenes keep their resource size. The result is redrawn
     * onto a new ARGB_8888 bitmap through a paint carrying the item's alpha. Null is returned when
     * decoding fails or yields an empty bitmap.
     */
    @Override
    public Bitmap createBitmap(Context context) {
        Bitmap bitmap = null;

        if (getPicType() == SceneMode.Custom) {
            if (getPath() == null) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), SceneMode.DEFAULT_MODE.getLayoutRes());
                bitmap = scaleBitmapToWidth(bitmap1, (int) (160 * getAspectRatio()));
            } else if (getLogoType() == LogoType.gif) {
                bitmap = BitmapUtils.decodeGif(getPath());
            } else if (getLogoType() == LogoType.mov) {
                bitmap = BitmapUtils.decodeMov(getPath());
            } else {
                bitmap = BitmapUtil.decodeScaled(getPath(), getCanvasHeight(), getCanvasWidth());
            }
        } else if (getPicType().isOverlay()) {
            Bitmap bitmap1 = BitmapUtils.decodeRaw(context, getPicType().getLayoutRes());
            bitmap = scaleBitmapToWidth(bitmap1, (int) (160 * getAspectRatio()));
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), getPicType().getLayoutRes());
            if (!getPicType().isFullScreen()) {
                bitmap = scaleBitmapToWidth(bitmap, (int) (160 * getAspectRatio()));
            }
        }

        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }

        Bitmap bit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        Paint mPaint = new Paint();
        mPaint.setAlpha(getAlpha());
        canvas.drawBitmap(bitmap, 0, 0, mPaint);

        return bit;
    }

    /**
     * Superclass fields go first, then the path and the scene type id, matching the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
        dest.writeInt(this.picType.getId());
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        // Without a known screen size there is no canvas to draw on, so null is returned.
        int w = getScreenWidth();
        int h = getScreenHeight();
        if (w == 0 || h == 0) return null;
        // the picture is drawn centered on a transparent canvas of the screen size
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAlpha(getAlpha());

        // Base width before zoom; only a decoded user file replaces it.
        int widthTemp = 160;
        Bitmap bm = null;
        if (getPicType() == SceneMode.Custom) {
            if (getPath() == null) {
                bm = BitmapFactory.decodeResource(context.getResources(),
                        SceneMode.DEFAULT_MODE.getLayoutRes());
            } else {
                if (getLogoType() == LogoType.gif) {
                    bm = BitmapUtils.decodeGif(getPath());
                } else if (getLogoType() == LogoType.mov) {
                    bm = BitmapUtils.decodeMov(getPath());
                } else {
                    bm = BitmapUtil.decodeScaled(getPath(), getCanvasHeight(), getCanvasWidth());
                }
                if (bm != null) {
                    // A user file's base width is its pixel width divided by the aspect ratio: 300
                    // pixels at a ratio of 1.5 gives 200.
                    widthTemp = (int) (bm.getWidth() / getAspectRatio());
                }
            }
        } else if (getPicType().isOverlay()) {
            bm = BitmapUtils.decodeRaw(context, getPicType().getLayoutRes());
        } else {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    getPicType().getLayoutRes());
        }
        if (bm == null)
            return null;

        // Zoom scales the base width; continuing the example, a zoom of 0.5 makes the drawn
        // picture 100 pixels wide.
        Bitmap bitmapTemp = scaleBitmapToWidth(bm, (int) (widthTemp * getZoom()));

        if (bitmapTemp == null) {
            return null;
        }
        // Subtracting half the scaled size centres the picture on the item's centre point.
        canvas.drawBitmap(bitmapTemp,
                getCenterX() - bitmapTemp.getWidth() / 2,
                getCenterY() - bitmapTemp.getHeight() / 2, mPaint);
        return bitmap;
    }

    /**
     * Reads the superclass state first, then the path and the scene type. The path is assigned
     * directly, without going through setPath.
     */
    protected PictureRecord(Parcel in) {
        super(in);
        this.path = in.readString();
        this.picType = SceneMode.fromId(in.readInt());
    }

    public static final Parcelable.Creator<PictureRecord> CREATOR = new Parcelable.Creator<PictureRecord>() {
        @Override
        public PictureRecord createFromParcel(Parcel source) {
            return new PictureRecord(source);
        }

        @Override
        public PictureRecord[] newArray(int size) {
            return new PictureRecord[size];
        }
    };
}
