/*
 * Models one overlay item of the kind named by LogoType, holding its placement as fractions of the
 * output, its roll, move, transition and in/out animation settings, and the per-frame animation
 * values a renderer updates. Configuration arrives through parseJson, the Parcel constructor or
 * copyFrom, and leaves through fillJson and writeToParcel. writeToParcel must write fields in
 * exactly the order the Parcel constructor reads them. initGLLogoPosition turns the placement
 * fractions into OpenGL vertex and texture buffers kept in the AnimatedBitmap base class. hide and
 * onFinished move the AnimState values that track the in and out animations, while createBitmap,
 * saveBitmap and the scale helpers produce and fit the item's bitmap.
 */
package app.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.os.Parcel;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.almenex.api.AV_OverlayTransitionType;
import org.almenex.api.VideoMoveEffect;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.gl.GlGeometry;
import app.media.Logger2;
import app.media.TextMeasure;
import app.render.AnimatedBitmap;

public class OverlayItem extends AnimatedBitmap {
    public static final String TAG = "kd.d";

    protected String typefaceUrl;
    protected String typefaceName;

    private LogoType logoType;
    private boolean useLogo = true;
    private boolean roll = false;
    private boolean rollOnce = false;
    private int rollTime = 11;
    private int extra = 0;
    /**
     * Placement as fractions of the output: srcWidthPer and srcHeightPer give the top-left corner
     * measured from the left and top edges, and widthPer and heightPer give the size.
     * initGLLogoPosition maps each fraction onto the -1..1 clip-space range by doubling it.
     */
    private float srcWidthPer;
    private float srcHeightPer;
    private float widthPer;
    private float heightPer;
    private long logoFlag = -1;
    private int startX = -1;
    private int startY = -1;
    /**
     * Only the Parcel constructor and writeToParcel read or write lastTime in this class.
     */
    private long lastTime = 0;
    /**
     * Stays non-null: setMoveEffect ignores null, and MoveEffect.fromCode always returns a
     * constant.
     */
    private MoveEffect moveEffect = MoveEffect.SE_MOVE_LEFT;
    private int arrangement = 2;
    private Transition transition = Transition.CrossDissolve;
    private int duration = 500;
    private int videoPort = 0;
    private int layerIndex = -1;
    private int srcX = -1;
    private int srcY = -1;
    private int showTime = -1;
    private float zoom = 1.0f;
    private int alpha = 255;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int centerX = -255;
    private int centerY = -255;
    /**
     * -1 means the video size is unknown; initGLLogoPosition applies its aspect correction only
     * when both values are set.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private boolean finished = false;
    private LogoAnimIn logoAnimIn = LogoAnimIn.Default;
    private LogoAnimOut logoAnimOut = LogoAnimOut.Default;
    /**
     * Unknow until an animation starts and again after hide; onFinished sets outState to End.
     */
    private AnimState inState = AnimState.Unknow;
    private AnimState outState = AnimState.Unknow;
    private boolean verticalScreen;

    /**
     * A 4x4 matrix in the column-major layout android.opengl.Matrix uses; initGLLogoPosition
     * resets it to identity.
     */
    private float[] transformMatrix = new float[16];
    private int zOrder = 0;
    private boolean enabled = true;

    /**
     * Per-frame animation values for offset, scale, alpha and rotation. hide restores animX,
     * animY, animScale and animAlpha to neutral values but leaves animRotate and mFadeRatio as
     * they are.
     */
    private float  animX = 0;
    private float  animScale = 1;
    private float  animY = 0;
    private float animAlpha = 1;
    private float animRotate = 1;
    private float mFadeRatio;

    public OverlayItem(LogoType p_type) {
        // The id is the current time in milliseconds followed directly by a random number below
        // 100000, so 5000 ms and 42 give "500042".
        name = System.currentTimeMillis() + "" + new Random().nextInt(100000);
        logoType = p_type;
    }

    /**
     * Leaves logoType null, so setLogoType, or parseJson with a "type" key, must run before
     * fillJson or writeToParcel, which both call methods on it.
     */
    public OverlayItem() {
    }

    /**
     * Returns null in this class, which makes createBitmap(context, width, height) and saveBitmap
     * return null as well.
     */
    public Bitmap createBitmap(Context context) {
        return null;
    }

    /**
     * The item's bitmap for an output of width x height: the size is kept as the screen size the
     * text and board items lay out against (getAspectRatio), then createBitmap draws it.
     */
    public Bitmap createBitmap(Context context, int width, int height) {
        setScreenWidth(width);
        setScreenHeight(height);
        return createBitmap(context);
    }

    /**
     * Draws the item for a width x height output and writes it to file as PNG (the logo cache the
     * mixer's overlay calls read). Returns the file, or null when nothing was drawn or saved.
     */
    public File saveBitmap(Context context, int width, int height, File file) {
        Bitmap bitmap = createBitmap(context, width, height);
        // A null bitmap or file returns here without touching the file system.
        if (bitmap == null || file == null) {
            return null;
        }
        // Missing parent directories are created first. getParentFile is null for a bare file
        // name, and then no directory is made.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Returns the same File only when TextMeasure.saveBitmap reports success.
        return TextMeasure.saveBitmap(file.getPath(), bitmap) ? file : null;
    }

    /**
     * Reads only the keys that are present, so absent keys keep their current or default values,
     * and a key holding the wrong type throws JSONException. "type" must be a LogoType constant
     * name such as "logotext", or valueOf throws IllegalArgumentException; the parcel uses the
     * numeric value string instead. Unknown moveType or animation codes fall back to SE_MOVE_LEFT
     * and Default.
     */
    protected void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            setName(jsonObject.getString("id"));
        }
        if (jsonObject.has("isUseLogo")) {
            setUseLogo(jsonObject.getBoolean("isUseLogo"));
        }
        if (jsonObject.has("isRoll")) {
            setRoll(jsonObject.getBoolean("isRoll"));
        }
        if (jsonObject.has("heightPer")) {
            setHeightPer((float) jsonObject.getDouble("heightPer"));
        }
        if (jsonObject.has("widthPer")) {
            setWidthPer((float) jsonObject.getDouble("widthPer"));
        }
        if (jsonObject.has("srcWidthPer")) {
            setSrcWidthPer((float) jsonObject.getDouble("srcWidthPer"));
        }
        if (jsonObject.has("srcHeightPer")) {
            setSrcHeightPer((float) jsonObject.getDouble("srcHeightPer"));
        }
        if (jsonObject.has("logoFlag")) {
            setLogoFlag(jsonObject.getLong("logoFlag"));
        }
        if (jsonObject.has("zoom")) {
            setZoom((float) jsonObject.getDouble("zoom"));
        }
        if (jsonObject.has("alpha")) {
            setAlpha(jsonObject.getInt("alpha"));
        }
        if (jsonObject.has("screenWidth")) {
            setScreenWidth(jsonObject.getInt("screenWidth"));
        }
        if (jsonObject.has("screenHeight")) {
            setScreenHeight(jsonObject.getInt("screenHeight"));
        }
        if (jsonObject.has("type")) {
            setLogoType(LogoType.valueOf(jsonObject.getString("type")));
        }
        if (jsonObject.has("typefaceUrl")) {
            setTypefaceUrl(jsonObject.getString("typefaceUrl"));
        }
        if (jsonObject.has("typefaceName")) {
            setTypefaceName(jsonObject.getString("typefaceName"));
        }
        if (jsonObject.has("arrangement")) {
            setArrangement(jsonObject.getInt("arrangement"));
        }
        if (jsonObject.has("videoPort")) {
            setVideoPort(jsonObject.getInt("videoPort"));
        }
        if (jsonObject.has("centerX")) {
            setCenterX(jsonObject.getInt("centerX"));
        }
        if (jsonObject.has("centerY")) {
            setCenterY(jsonObject.getInt("centerY"));
        }
        if (jsonObject.has("showTime")) {
            setShowTime(jsonObject.getInt("showTime"));
        }
        if (jsonObject.has("moveType")) {
            setMoveType(jsonObject.getInt("moveType"));
        }
        if (jsonObject.has("isVerticalScreen")) {
            setVerticalScreen(jsonObject.getBoolean("isVerticalScreen"));
        }
        if (jsonObject.has("rollTime")) {
            setRollTime(jsonObject.getInt("rollTime"));
        }
        if (jsonObject.has("logoAnimationTypeIn")) {
            setLogoAnimIn(LogoAnimIn.fromCode(jsonObject.getInt("logoAnimationTypeIn")));
        }
        if (jsonObject.has("logoAnimationTypeOut")) {
            setLogoAnimOut(LogoAnimOut.fromCode(jsonObject.getInt("logoAnimationTypeOut")));
        }
        if (jsonObject.has("isRollOnce")) {
            setRollOnce(jsonObject.getBoolean("isRollOnce"));
        }
    }

    /**
     * A boxed Boolean: setRoll(null) throws NullPointerException when it is unboxed into the
     * primitive field.
     */
    public Boolean getRoll() {
        return roll;
    }

    public void setRoll(Boolean roll) {
        this.roll = roll;
    }

    public float getHeightPer() {
        return heightPer;
    }

    public void setHeightPer(float per) {
        heightPer = per;
    }

    public float getWidthPer() {
        return widthPer;
    }

    public void setWidthPer(float per) {
        widthPer = per;
    }

    /**
     * Copies configuration and animation progress. extra, lastTime, zOrder, enabled,
     * finished, animRotate and transformMatrix keep this item's own values. animScale is read
     * through getScaleX.
     */
    public void copyFrom(OverlayItem other) {
        this.name = other.getName();
        this.logoType = other.getLogoType();
        this.useLogo = other.isUseLogo();
        this.roll = other.getRoll();
        this.heightPer = other.getHeightPer();
        this.widthPer = other.getWidthPer();
        this.srcWidthPer = other.getSrcWidthPer();
        this.srcHeightPer = other.getSrcHeightPer();
        this.logoFlag = other.getLogoFlag();
        this.rollTime = other.getRollTime();
        this.screenHeight = other.getScreenHeight();
        this.screenWidth = other.getScreenWidth();
        this.alpha = other.getAlpha();
        this.zoom = other.getZoom();
        this.typefaceUrl = other.typefaceUrl;
        this.typefaceName = other.typefaceName;
        this.startX = other.getStartX();
        // getSortKey returns startY, so this copies startY into startY.
        this.startY = other.getSortKey();
        this.moveEffect = other.getMoveEffect();
        this.arrangement = other.getArrangement();
        this.transition = other.getTransition();
        this.duration = other.getDuration();
        this.videoPort = other.getVideoPort();
        this.layerIndex = other.getLayerIndex();
        this.srcX = other.getSrcX();
        this.srcY = other.getSrcY();
        this.centerX = other.getCenterX();
        this.centerY = other.getCenterY();
        this.verticalScreen = other.isVerticalScreen();
        this.showTime = other.getShowTime();
        this.videoWidth = other.getVideoWidth();
        this.videoHeight = other.getVideoHeight();
        this.logoAnimIn = other.getLogoAnimIn();
        this.logoAnimOut = other.getLogoAnimOut();
        this.inState = other.getInState();
        this.outState = other.getOutState();

        animX = other.getAnimX();
        animScale = other.getScaleX();
        animY = other.getAnimY();
        animAlpha = other.getAnimAlpha();
        mFadeRatio = other.getFadeRatio();
        rollOnce = other.isRollOnce();
    }

    /**
     * Fits by the longer side while keeping the aspect ratio: a landscape bitmap is scaled to
     * screenWidth, and a square or portrait one to screenheight. For example, 400x200 with
     * screenWidth 100 becomes 100x50.
     */
    public Bitmap scaleBitmapFit(Bitmap p_bitmap, int screenWidth, int screenheight) {
        if (p_bitmap == null) {
            return null;
        }
        if (p_bitmap.getWidth() > p_bitmap.getHeight()) {
            return scaleBitmapToWidth(p_bitmap, screenWidth);
        } else {
            return scaleBitmapToHeight(p_bitmap, screenheight);
        }
    }

    /**
     * 根据宽度调整logo大小
     */
    public Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }
        try {
            // When the width already matches, the input bitmap itself is returned and no new
            // bitmap is made.
            if (bitmap.getWidth() == width) {
                return bitmap;
            }

            // The height is the target width divided by the width/height ratio, truncated: 300x200
            // scaled to width 150 gives ratio 1.5 and height 100.
            float bitmapWH = (bitmap.getWidth() * 1.0f / bitmap.getHeight());
            int height = (int) (width / bitmapWH);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 根据高度调整logo大小
     */
    public Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getHeight() == height) {
            return bitmap;
        }
        // The width is the target height divided by the height/width ratio, truncated: 200x400
        // scaled to height 100 gives ratio 2 and width 50.
        float bitmapWH = (bitmap.getHeight() * 1.0f / bitmap.getWidth());
        int width = (int) (height / bitmapWH);

        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    protected OverlayItem(Parcel say) {
        // Superclass state is read first, then the fields in exactly the order writeToParcel
        // writes them. Adding or moving a field in one method without the other shifts every later
        // read.
        super(say);
        // Transition is stored by constant name, so renaming a constant breaks parcels written
        // under the old name. LogoType is stored by its numeric value string, and fromName yields
        // null for an unknown one.
        transition = Transition.valueOf(say.readString());
        logoType = LogoType.fromName(say.readString());
        // Unknown codes come back as SE_MOVE_LEFT here and as Default for the two logo animation
        // fields.
        moveEffect = MoveEffect.fromCode(say.readInt());
        name = say.readString();
        // Each boolean travels as one byte: 1 for true, 0 for false.
        useLogo = say.readByte() != 0;
        roll = say.readByte() != 0;
        rollTime = say.readInt();
        extra = say.readInt();
        srcWidthPer = say.readFloat();
        srcHeightPer = say.readFloat();
        widthPer = say.readFloat();
        heightPer = say.readFloat();
        logoFlag = say.readLong();
        startX = say.readInt();
        startY = say.readInt();
        lastTime = say.readLong();
        arrangement = say.readInt();
        duration = say.readInt();
        videoPort = say.readInt();
        layerIndex = say.readInt();
        srcX = say.readInt();
        srcY = say.readInt();
        showTime = say.readInt();
        zoom = say.readFloat();
        alpha = say.readInt();
        screenWidth = say.readInt();
        screenHeight = say.readInt();
        centerX = say.readInt();
        centerY = say.readInt();
        verticalScreen = say.readByte() != 0;
        typefaceUrl = say.readString();
        typefaceName = say.readString();
        videoWidth = say.readInt();
        videoHeight = say.readInt();
        logoAnimIn = LogoAnimIn.fromCode(say.readInt());
        logoAnimOut = LogoAnimOut.fromCode(say.readInt());
        rollOnce = say.readByte() != 0;
    }

    /**
     * Mirrors the Parcel constructor with the same order and encodings. transition, logoType,
     * moveEffect, logoAnimIn and logoAnimOut must be non-null, since methods are called on each of
     * them.
     */
    @Override
    public void writeToParcel(Parcel say, int flags) {
        super.writeToParcel(say, flags);
        say.writeString(transition.toString());
        say.writeString(logoType.getValue());
        say.writeInt(moveEffect.getCode());
        say.writeString(name);
        say.writeByte((byte) (useLogo ? 1 : 0));
        say.writeByte((byte) (roll ? 1 : 0));
        say.writeInt(rollTime);
        say.writeInt(extra);
        say.writeFloat(srcWidthPer);
        say.writeFloat(srcHeightPer);
        say.writeFloat(widthPer);
        say.writeFloat(heightPer);
        say.writeLong(logoFlag);
        say.writeInt(startX);
        say.writeInt(startY);
        say.writeLong(lastTime);
        say.writeInt(arrangement);
        say.writeInt(duration);
        say.writeInt(videoPort);
        say.writeInt(layerIndex);
        say.writeInt(srcX);
        say.writeInt(srcY);
        say.writeInt(showTime);
        say.writeFloat(zoom);
        say.writeInt(alpha);
        say.writeInt(screenWidth);
        say.writeInt(screenHeight);
        say.writeInt(centerX);
        say.writeInt(centerY);
        say.writeByte((byte) (verticalScreen ? 1 : 0));
        say.writeString(typefaceUrl);
        say.writeString(typefaceName);
        say.writeInt(videoWidth);
        say.writeInt(videoHeight);
        say.writeInt(logoAnimIn.getCode());
        say.writeInt(logoAnimOut.getCode());
        say.writeByte((byte) (rollOnce ? 1 : 0));
    }

    public float getSrcHeightPer() {
        return srcHeightPer;
    }

    public void setSrcHeightPer(float srcHeightPer) {
        this.srcHeightPer = srcHeightPer;
    }

    public float getSrcWidthPer() {
        return srcWidthPer;
    }

    public void setSrcWidthPer(float srcWidthPer) {
        this.srcWidthPer = srcWidthPer;
    }

    public long getLogoFlag() {
        return logoFlag;
    }

    public void setLogoFlag(long logoFlag) {
        this.logoFlag = logoFlag;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getSrcY() {
        return srcY;
    }

    public void setSrcY(int srcY) {
        this.srcY = srcY;
    }

    public int getSrcX() {
        return srcX;
    }

    public void setSrcX(int srcX) {
        this.srcX = srcX;
    }

    public float getAnimRotate() {
        return animRotate;
    }

    public void setAnimRotate(float p_f) {
        animRotate = p_f;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String getTypefaceUrl() {
        return typefaceUrl;
    }

    public void setTypefaceUrl(String typefaceUrl) {
        this.typefaceUrl = typefaceUrl;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    public int getRollTime() {
        return rollTime;
    }

    public void setRollTime(int rollTime) {
        this.rollTime = rollTime;
    }

    public LogoType getLogoType() {
        return logoType;
    }

    public void setLogoType(LogoType type) {
        this.logoType = type;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    /**
     * Reads and writes startY under another name. fillJson never writes it; only copyFrom and the
     * parcel carry it.
     */
    public int getSortKey() {
        return startY;
    }

    public void setSortKey(int key) {
        this.startY = key;
    }

    public int getArrangement() {
        return arrangement;
    }

    public void setArrangement(int arrangement) {
        this.arrangement = arrangement;
    }

    public Transition getTransition() {
        return transition;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * The overlay's id is its name: the JSON "id" key, the engine's logo maps and the screens'
     * removals all name the same value.
     */
    public String getMediaId() {
        return name;
    }

    public void setMediaId(String mediaId) {
        this.name = mediaId;
    }

    public boolean isVerticalScreen() {
        return verticalScreen;
    }

    public void setVerticalScreen(boolean verticalScreen) {
        this.verticalScreen = verticalScreen;
    }

    protected void fillJson(JSONObject jsonObject) throws JSONException {
        // Writes every key parseJson reads, except that moveType, typefaceUrl and typefaceName are
        // left out when null. "type" holds the constant name, which LogoType.valueOf turns back.
        // Floats widen to double, and parseJson's getDouble cast back to float recovers the same
        // value.
        jsonObject.put("id", getName());
        jsonObject.put("isUseLogo", isUseLogo());
        jsonObject.put("isRoll", getRoll());
        jsonObject.put("heightPer", getHeightPer());
        jsonObject.put("widthPer", getWidthPer());
        jsonObject.put("srcWidthPer", getSrcWidthPer());
        jsonObject.put("srcHeightPer", getSrcHeightPer());
        jsonObject.put("logoFlag", getLogoFlag());
        jsonObject.put("zoom", getZoom());
        jsonObject.put("alpha", getAlpha());
        jsonObject.put("screenWidth", getScreenWidth());
        jsonObject.put("screenHeight", getScreenHeight());
        jsonObject.put("type", getLogoType().toString());
        jsonObject.put("arrangement", getArrangement());
        jsonObject.put("videoPort", getVideoPort());
        jsonObject.put("centerX", getCenterX());
        jsonObject.put("centerY", getCenterY());
        jsonObject.put("isVerticalScreen", isVerticalScreen());
        jsonObject.put("rollTime", getRollTime());
        if (moveEffect != null) {
            jsonObject.put("moveType", moveEffect.getCode());
        }
        if (typefaceUrl != null) {
            jsonObject.put("typefaceUrl", typefaceUrl);
        }
        if (typefaceName != null) {
            jsonObject.put("typefaceName", typefaceName);
        }
        jsonObject.put("showTime", getShowTime());

        jsonObject.put("logoAnimationTypeIn", logoAnimIn.getCode());
        jsonObject.put("logoAnimationTypeOut", logoAnimOut.getCode());
        jsonObject.put("isRollOnce", isRollOnce());
    }

    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        return jsonObject.toString();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int vW) {
        videoWidth = vW;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int mvideoHeight) {
        this.videoHeight = mvideoHeight;
    }

    public Bitmap createBitmapFromContext(Context context) {
        return null;
    }

    public void setLogoAnimIn(LogoAnimIn logoAnimIn) {
        this.logoAnimIn = logoAnimIn;
    }

    public LogoAnimIn getLogoAnimIn() {
        return logoAnimIn;
    }

    public void setLogoAnimOut(LogoAnimOut logoAnimOut) {
        this.logoAnimOut = logoAnimOut;
    }

    public LogoAnimOut getLogoAnimOut() {
        return logoAnimOut;
    }

    /**
     * Vertical screens give a canvas 1280 wide and 720 high; all others give 720 by 1280.
     */
    public int getCanvasWidth() {
        if (isVerticalScreen()) {
            return 1280;
        }
        return 720;
    }

    public int getCanvasHeight() {
        if (isVerticalScreen()) {
            return 720;
        }
        return 1280;
    }

    public float getAspectRatio() {
        // Canvas height divided by the screen width in float arithmetic. A non-vertical item with
        // screenWidth 720 gets 1280/720, about 1.78. A screenWidth of 0 gives Infinity rather than
        // an exception.
        return getCanvasHeight() * 1.0f / screenWidth * 1.0f;
    }

    public Typeface loadTypeface(Context context) {
        // Without a url, or when TypefaceCache returns null, the system sans-serif face is used,
        // so a non-null typeface is always returned.
        if (typefaceUrl != null) {
            Typeface typeface = TypefaceCache.getInstance().loadTypeface(typefaceUrl, context);
            if (typeface != null) {
                return typeface;
            }
        }
        return Typeface.SANS_SERIF;
    }

    public MoveEffect getMoveEffect() {
        return moveEffect;
    }

    public void setMoveType(int code) {
        // Goes through fromCode, so an unknown code selects SE_MOVE_LEFT rather than leaving the
        // effect unchanged.
        setMoveEffect(MoveEffect.fromCode(code));
    }

    public void setMoveEffect(MoveEffect effect) {
        // A null effect is ignored, and the current one is kept.
        if (effect != null) {
            moveEffect = effect;
        }
    }

    public void setUseLogo(boolean useLogo) {
        this.useLogo = useLogo;
    }

    public boolean isUseLogo() {
        return useLogo;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public float getAnimX() {
        return animX;
    }

    public void setAnimX(float p_f) {
        animX = p_f;
    }

    public float getScaleX() {
        return animScale;
    }

    public void setScaleX(float p_scale) {
        this.animScale = p_scale;
    }

    public float getAnimY() {
        return animY;
    }

    public void setAnimY(float p_y) {
        this.animY = p_y;
    }

    public float getAnimAlpha() {
        return animAlpha;
    }

    public void setAnimAlpha(float p_f) {
        animAlpha = p_f;
    }

    public void setFadeRatio(float p_f) {
        mFadeRatio = p_f;
    }

    public float getFadeRatio() {
        return mFadeRatio;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int z) {
        zOrder = z;
    }

    @Override
    public void hide() {
        // After the base hide, both animation states return to Unknow and the offset, scale and
        // alpha go back to neutral values, so neither state still reads Running or End.
        super.hide();
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "initAnimation");
        }
        outState = inState = AnimState.Unknow;
        zOrder = 0;
        animX = 0;
        animScale = 1;
        animY = 0;
        animAlpha = 1;
    }

    public AnimState getInState() {
        return inState;
    }

    public void setInState(AnimState p_s) {
        inState = p_s;
    }

    public AnimState getOutState() {
        return outState;
    }

    public void setOutState(AnimState p_s) {
        outState = p_s;
    }

    /**
     * Marks the item finished and its out animation as ended; inState is left as it is.
     */
    @Override
    public void onFinished() {
        setFinished(true);
        setOutState(AnimState.End);

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Builds the quad the logo is drawn on from the placement fractions. It fills vertexBuffer,
     * coords, textureBuffer and originalCoords in the base class and resets transformMatrix, so
     * the buffers match the fractions and video size only as they stood at this call.
     */
    public void initGLLogoPosition() {
        float widthPerChange = widthPer;
        float heightPerChange = heightPer;
        // In common mode the logo size is corrected for the video's aspect ratio against 1280x720
        if (LiveManager.isCommonModel()) {
            if (videoWidth != -1 && videoHeight != -1) {
                Logger2.log(TAG, "ori widthPer = " + widthPer + ", heightPer=" + heightPer);
                // Landscape video scales the width, and square or portrait video scales the
                // height, by the video's ratio against 1280:720. 1920x1080 gives the factor
                // 1280*1080/(1920*720) = 1, so 16:9 is unchanged; 1440x1080 gives about 1.33 and
                // widens the logo. The float on the left makes the whole expression float
                // arithmetic.
                if (videoWidth > videoHeight) {
                    widthPerChange = widthPer * 1280 * videoHeight / (videoWidth * 720);
                } else {
                    heightPerChange = heightPer * 1280 * videoWidth / (videoHeight * 720);
                }
                Logger2.log(TAG, "change widthPerChange = " + widthPerChange + ", heightPerChange=" + heightPerChange);
            }
        }
        // Clip space runs from -1 to 1 with y pointing up, so a fraction f of the screen spans 2f.
        // The vertices are bottom-left (0,1), bottom-right (2,3), top-left (4,5) and top-right
        // (6,7). For example, srcWidthPer 0.1, srcHeightPer 0.05, widthPer 0.2 and heightPer 0.1
        // give left -0.8, top 0.9, bottom 0.7 and right -0.4.
        float[] coords = new float[8];
        coords[4] = coords[0] = -1.0f + srcWidthPer * 2.0f;
        coords[5] = coords[7] = 1.0f - srcHeightPer * 2.0f;
        coords[1] = coords[5] - heightPerChange * 2.0f;
        coords[2] = coords[0] + widthPerChange * 2.0f;
        coords[3] = coords[1];
        coords[6] = coords[2];
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "initGLLogoPars = " + Arrays.toString(coords));
        }
        // Uses direct buffers in native byte order with 4 bytes per float, as OpenGL client-side
        // arrays need. position(0) rewinds the buffer after put, so drawing reads from the first
        // coordinate.
        vertexBuffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(coords).position(0);
        this.coords = coords;
        // originalCoords ends up referring to the GlGeometry.textureCoords array itself, so
        // writing into originalCoords would change that shared array.
        float[] textureCoords = GlGeometry.textureCoords;

        textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCoords).position(0);
        originalCoords = textureCoords;

        // cacheTransform runs only after both buffers are in place, and the matrix is reset to
        // identity afterwards.
        cacheTransform();
        Matrix.setIdentityM(transformMatrix, 0);
    }

    /**
     * Each code is the SWIG integer value of the matching native move-effect constant, so getCode
     * lines up with that native enum.
     */
    public enum MoveEffect {
        SE_DONT_MOVE(VideoMoveEffect.SE_DONT_MOVE.swigValue()),
        SE_MOVE_RIGHT(VideoMoveEffect.SE_MOVE_RIGHT.swigValue()),
        SE_MOVE_LEFT(VideoMoveEffect.SE_MOVE_LEFT.swigValue()),
        SE_MOVE_DOWN(VideoMoveEffect.SE_MOVE_DOWN.swigValue()),
        SE_MOVE_UP(VideoMoveEffect.SE_MOVE_UP.swigValue()),
        SE_MOVE_RIGHT_DOWN(VideoMoveEffect.SE_MOVE_RIGHT_DOWN.swigValue()),
        SE_MOVE_RIGHT_UP(VideoMoveEffect.SE_MOVE_RIGHT_UP.swigValue()),
        SE_MOVE_LEFT_DOWN(VideoMoveEffect.SE_MOVE_LEFT_DOWN.swigValue()),
        SE_MOVE_LEFT_UP(VideoMoveEffect.SE_MOVE_LEFT_UP.swigValue()),
        SE_MOVE_ZOOM(VideoMoveEffect.SE_MOVE_ZOOM.swigValue()),
        SE_UNKNOW(VideoMoveEffect.SE_UNKNOW.swigValue());

        final int code;

        MoveEffect(int code) {
            this.code = code;
        }

        /**
         * A linear search; an unknown code returns SE_MOVE_LEFT, not SE_UNKNOW.
         */
        public static MoveEffect fromCode(int code) {
            for (MoveEffect value : MoveEffect.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return SE_MOVE_LEFT;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes mirror the native overlay transition enum, but the parcel stores the constant name
     * rather than the code.
     */
    public enum Transition {
        None(AV_OverlayTransitionType.None.swigValue()),
        CrossDissolve(AV_OverlayTransitionType.CrossDissolve.swigValue()),
        SlideFromLeft(AV_OverlayTransitionType.SlideFromLeft.swigValue()),
        ScaleFromLeft(AV_OverlayTransitionType.ScaleFromLeft.swigValue()),
        ZoomDissolve(AV_OverlayTransitionType.ZoomDissolve.swigValue()),
        RotateZoomDissolve(AV_OverlayTransitionType.RotateZoomDissolve.swigValue()),
        DontDisplay(AV_OverlayTransitionType.DontDisplay.swigValue());

        final int code;

        Transition(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * value is the numeric string used in parcels, while JSON uses the constant name.
     */
    public enum LogoType {
        logo("0"),
        logotext("1"),
        title("2"),
        ScoreVersion("3"), time("4"), textGroup("5"),
        gif("6"), vote("7"), hwsport("8"), touchBoard("9"), woao("10"),
        mov("11"), lineation("12"), JoeTableTennis("13"), pngs("14");

        private String value;

        LogoType(String value) {
            this.value = value;
        }

        /**
         * Matches on value, not on the constant name, and returns null when nothing matches:
         * fromName("1") gives logotext, but fromName("logotext") gives null.
         */
        public static LogoType fromName(String name) {
            for (LogoType type : values()) {
                if (type.value.equals(name)) {
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * code is the integer used in JSON and parcels; resId is the matching StringResourceIds entry.
     */
    public enum LogoAnimOut {
        Default(0, StringResourceIds.logo_anim_default),
        SlideOut(1, StringResourceIds.logo_anim_SlideOut),
        Merge(2, StringResourceIds.logo_anim_Merge),
        Narrow(3, StringResourceIds.logo_anim_Narrow),
        Separation(4, StringResourceIds.logo_anim_Separation),
        Erase(5, StringResourceIds.logo_anim_Erase);

        final int code;
        final int resId;

        LogoAnimOut(int code, int p_r) {
            this.code = code;
            this.resId = p_r;
        }

        /**
         * Unknown codes fall back to Default.
         */
        public static LogoAnimOut fromCode(int code) {
            for (LogoAnimOut value : LogoAnimOut.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return Default;
        }

        public int getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Codes are not in declaration order: RotateEnlarge is 4 but is listed after Erase (6).
     * values() and ordinal() follow the listing, while fromCode looks each constant up by its
     * code.
     */
    public enum LogoAnimIn {
        Default(0, StringResourceIds.logo_anim_default),
        SlideIn(1, StringResourceIds.logo_anim_SlideIn),
        Spread(2, StringResourceIds.logo_anim_Spread),
        Enlarge(3, StringResourceIds.logo_anim_Enlarge),
        Separation(5, StringResourceIds.logo_anim_Separation),
        Erase(6, StringResourceIds.logo_anim_Erase),
        RotateEnlarge(4, StringResourceIds.logo_anim_RotateEnlarge),
        Compress(7, StringResourceIds.logo_anim_Compress);

        final int code;
        final int resId;

        LogoAnimIn(int code, int p_r) {
            this.code = code;
            this.resId = p_r;
        }

        public static LogoAnimIn fromCode(int code) {
            for (LogoAnimIn value : LogoAnimIn.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return Default;
        }

        public int getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Unknow is the reset state that hide sets; End is what onFinished gives outState.
     */
    public enum AnimState {
        Unknow,
        Running,
        End
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    /**
     * Stores the caller's array reference itself, so later changes by the caller show up here, and
     * initGLLogoPosition's identity reset writes into the caller's array.
     */
    public void setTransformMatrix(float[] matrix) {
        transformMatrix = matrix;
    }

    /**
     * In this class, extra is set only by the Parcel constructor.
     */
    public int getExtra() {
        return extra;
    }

    public boolean isRollOnce() {
        return rollOnce;
    }

    public void setRollOnce(boolean rollOnce) {
        this.rollOnce = rollOnce;
    }
}
