/*
 * A fixed-size preview where the user positions and pinch-zooms one overlay record over a scaled
 * background image. A bind method attaches the record, fills in its missing screen size, colour,
 * text size and position, loads the bitmap it needs into logoBitmap, and sets recordType. draw and
 * onTouchEvent then branch on recordType to cast the shared overlay and either render it or move
 * it. Pinch gestures are only reported to a ZoomListener; the zoom used when drawing is read from
 * the record itself. normalizeRecord turns the record's pixel center and measured size into
 * fractions of the preview size, so it should run after the last move or zoom.
 */
package com.hm.live.ui.widgets;

import app.config2.AppConfig;
import app.config2.GameMode;
import app.config2.SceneMode;
import app.config2.TitleStyle;
import app.config2.VoteStyle;
import app.media.BitmapUtil;
import app.media.TextMeasure;
import app.stream.OverlayItem;
import app.doodle.BitmapUtils;
import app.util2.DensityUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.os.TextInfo;
import com.hm.live.mode.woao.WoaoLogoRecord;


//used for creating overlay setting
public class OSLogoShowView extends View {
    /**
     * Preview width in dp when the landscape attribute is set: 210 on tablets, 160 otherwise. The
     * height then follows a 1280:720 ratio.
     */
    public static final int LOGO_SIZE = AppConfig.isTablet ? 210 : 160;
    /**
     * The record being edited. draw, onTouchEvent and normalizeRecord cast it according to
     * recordType, so the two must change together, which each bind method does.
     */
    private OverlayItem overlay = null;// not final can be replaced if need be
    /**
     * Selects the record branch in draw, onTouchEvent and normalizeRecord. Each bind method sets
     * its own code, and the starting value is the one bindTextRecord uses.
     */
    private int recordType = 255;
    /**
     * Shared by draw, touch measurement and normalizeRecord. Text size, typeface, colour and alpha
     * set by one of them stay in place for the next.
     */
    private Paint paint = null;
    private Context context = null;
    private Bitmap backgroundBitmap = null;
    /**
     * Bitmap for the bound record, already scaled to its base width by the bind or set methods.
     * Drawing and normalizing scale it again by the record's zoom.
     */
    private Bitmap logoBitmap = null;
    private BitmapFactory.Options decodeOptions = null;
    /**
     * Last pointer position, used to turn each ACTION_MOVE into a delta.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * True between onScaleBegin and onScaleEnd. Moves are ignored meanwhile, so a pinch does not
     * also drag the item.
     */
    private boolean scaling = false;
    /**
     * Set when a pinch ends so the next move contributes no delta. It is cleared on that move or
     * on ACTION_UP or ACTION_CANCEL.
     */
    private boolean justScaled = false;
    private ScaleGestureDetector scaleDetector = null;
    private ZoomListener zoomListener = null;
    /**
     * Read from styled attribute index 0 in init. When true the preview is tall (LOGO_SIZE wide)
     * instead of wide (320dp).
     */
    boolean landscape = false;
    /**
     * Pixel size of the preview, fixed in init. It is reported by onMeasure, written into records
     * whose stored size is zero, and used as the denominator in normalizeRecord.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * When true, drags of text and picture records use the loose bounds check instead of keeping
     * the whole item on screen; see onTouchEvent.
     */
    boolean cross=true;


    /**
     * Set on ACTION_UP or ACTION_CANCEL so stray moves are ignored until the next ACTION_DOWN
     * resets it.
     */
    private boolean touchEnded = false;
    /**
     * Only the layout-inflation constructor exists, so attributes come from XML and defStyle is
     * passed as 0.
     */
    public OSLogoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }
    /**
     * Returns 1 instead of 0 for a missing bitmap, so later division and scaling work with a
     * one-pixel size rather than zero.
     */
    private int getBitmapHeight(Bitmap bitmap) {
        return bitmap != null ? bitmap.getHeight() : 1;
    }

    /**
     * Decodes a file bounded by the preview's orientation: 720 wide by 1280 high when landscape is
     * set, the reverse otherwise.
     */
    private Bitmap loadLogoFile(String url) {
        return BitmapUtil.decodeScaled(url, landscape ? 720 : 1280, landscape ? 1280 : 720);
    }

    private int getBitmapWidth(Bitmap bitmap) {
        return bitmap != null ? bitmap.getWidth() : 1;
    }
    /**
     * Computes the preview size from the dp width, then scales the orientation's background
     * drawable to exactly that size so it covers the view from (0,0). Example: at 640px wide
     * without the attribute, height is 640*720/1280 = 360. At 320px wide with it, height is
     * 320*1280/720 = 568 after integer division.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        paint = new Paint();
        this.context = context;
        // Without attrs, landscape keeps its default of false and the wide layout is used.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OSLogoShowView, defStyle, 0);
            landscape = array.getBoolean(0, false);
            array.recycle();
        }
        int backgroundId = 0;
        if (landscape) {
            screenWidth = DensityUtils.dpToPx(context,LOGO_SIZE);
            screenHeight = screenWidth * 1280 / 720;
            backgroundId = R.drawable.os_draw_bak_v;
        } else {
            screenWidth = DensityUtils.dpToPx(context,320.0F);
            screenHeight = screenWidth * 720 / 1280;
            backgroundId = R.drawable.os_draw_bak;
        }
        Bitmap bb;
        bb = BitmapFactory.decodeResource(getResources(), backgroundId);
        backgroundBitmap = Bitmap.createScaledBitmap(bb, screenWidth, screenHeight, true);

        // The detector only tracks pinch state and forwards each scale factor. It never changes
        // the record's zoom itself.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();

                // The factor is relative to the previous scale event, for example slightly above 1
                // while fingers spread. With no listener set, a pinch has no effect on the record.
                if (zoomListener != null) {
                    zoomListener.onZoom(factor);
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }


            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                // Flags the next ACTION_MOVE so the finger that remains down does not make the
                // item jump.
                justScaled = true;
            }
        });
    }

    /**
     * Base size of the current logo, or 1 when none is loaded.
     */
    private int getLogoHeight() {
        return getBitmapHeight(logoBitmap);
    }

    private int getLogoWidth() {
        return getBitmapWidth(logoBitmap);
    }

    /**
     * Draws the background, then the bound record in the branch chosen by recordType, centering
     * bitmaps on the record's center point. Any exception is caught and printed, so a failing
     * record still leaves the background drawn.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        super.draw(canvas);
        try {
            // Alpha and anti-aliasing are reset each frame because the record branches and
            // normalizeRecord change the shared paint.
            paint.setAlpha(0xff);
            paint.setAntiAlias(true);

            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
            }
            if (recordType == 255) {


                paint.setTextAlign(Paint.Align.CENTER);
                TextRecord tr = (TextRecord) overlay;

                TextRecord.drawRecord(context, tr, canvas, paint, tr.getCenterX(), tr.getCenterY(),false);


            } else if (recordType  == 250) {

                paint.setTextAlign(Paint.Align.CENTER);
                TextGroupRecord tr = (TextGroupRecord) overlay;

                TextGroupRecord.drawTextGroup(context, tr, canvas, paint,tr.getCenterX(),tr.getCenterY(),false);

            } else if (recordType  == 251) {


                paint.setTextAlign(Paint.Align.CENTER);
                SysTimeRecord str = (SysTimeRecord) overlay;
                paint.setTypeface(str.loadTypeface(context));
                paint.setColor(str.getTextColor());
                paint.setAlpha(str.getAlpha());
                paint.setTextSize(str.getTextSize() * str.getZoom());
                Paint.FontMetrics fe = paint.getFontMetrics();

                float endY;
                // Centers text vertically. Ascent is negative, so subtracting the mean of ascent
                // and descent moves the baseline down; for example, ascent -30 and descent 8 give
                // centerY + 11.
                endY = str.getCenterY() - (fe.ascent + fe.descent) / 2;

                // Draws the time format pattern itself as sample text, not a formatted time.
                canvas.drawText(str.getTimeFormat().getPattern(), str.getCenterX(), endY, paint);
            } else if (recordType == 253) {
                GameRecord gr = (GameRecord) overlay;
                // Base logo width times the record's zoom: for example, 200px at zoom 1.5 becomes
                // 300px wide. x and y below are the top-left corner that centers it on the
                // record's center.
                Bitmap scaledBitmap = gr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * gr.getZoom()));

                if (scaledBitmap != null) {
                    int x = gr.getCenterX() - getBitmapWidth(scaledBitmap) / 2;
                    int y = gr.getCenterY() - getBitmapHeight(scaledBitmap) / 2;

                    GameMode.draw(getContext(), canvas, paint, gr, scaledBitmap, x, y,false);
                }
            }else if (recordType == 248) {
                WoaoLogoRecord wlr = (WoaoLogoRecord) overlay;
                Bitmap scaledBitmap = wlr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * wlr.getZoom()));
                if (scaledBitmap != null) {
                    int x = wlr.getCenterX() - getBitmapWidth(scaledBitmap) / 2;
                    int y = wlr.getCenterY() - getBitmapHeight(scaledBitmap) / 2;


                    canvas.drawBitmap(scaledBitmap, x, y, paint);
                    // The bitmap is drawn first, then the record's own drawing is layered at the
                    // same top-left corner.
                    WoaoLogoRecord.drawRecord(getContext(), canvas, paint, wlr, scaledBitmap, x, y, false);
                }
            } else if (recordType == 254) {
                paint.setTextAlign(Paint.Align.CENTER);
                // Colour 0 followed by the record's alpha means only the alpha affects how the
                // bitmap is drawn.
                paint.setColor(0);
                PictureRecord pr = (PictureRecord) overlay;
                paint.setAlpha(pr.getAlpha());
                Bitmap scaledBitmap = pr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * pr.getZoom()));

                if (scaledBitmap != null) {
                    canvas.drawBitmap(scaledBitmap, pr.getCenterX() - getBitmapWidth(scaledBitmap) / 2, pr.getCenterY() - getBitmapHeight(scaledBitmap) / 2, paint);
                }

            } else if (recordType == 252) {
                // Title and vote records follow the same pattern: draw the zoomed background
                // bitmap, then let the style draw its content at the same top-left corner.
                TitleRecord gr = (TitleRecord) overlay;
                Bitmap scaledBitmap = gr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * gr.getZoom()));


                paint.setTextAlign(Paint.Align.CENTER);

                paint.setAlpha(gr.getAlpha());
                if (scaledBitmap != null) {
                    canvas.drawBitmap(scaledBitmap, gr.getCenterX() - getBitmapWidth(scaledBitmap) / 2, gr.getCenterY() - getBitmapHeight(scaledBitmap) / 2, paint);

                    int x = gr.getCenterX() - getBitmapWidth(scaledBitmap) / 2;
                    int y = gr.getCenterY() - getBitmapHeight(scaledBitmap) / 2;

                    TitleStyle.draw(getContext(), canvas, gr, paint, x, y, false);
                }

            } else if (recordType == 249) {
                VoteRecord gr = (VoteRecord) overlay;
                Bitmap scaledBitmap = gr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * gr.getZoom()));


                paint.setTextAlign(Paint.Align.CENTER);

                paint.setAlpha(gr.getAlpha());
                if (scaledBitmap != null) {
                    canvas.drawBitmap(scaledBitmap, gr.getCenterX() - getBitmapWidth(scaledBitmap) / 2, gr.getCenterY() - getBitmapHeight(scaledBitmap) / 2, paint);

                    int x = gr.getCenterX() - getBitmapWidth(scaledBitmap) / 2;
                    int y = gr.getCenterY() - getBitmapHeight(scaledBitmap) / 2;
                    VoteStyle.draw(getContext(), canvas, gr, paint, x, y, false);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Exposes the shared paint; changes made through it carry into the next draw and measurement.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Attaches a game record and defaults its missing screen size, game type and team labels.
     * Extended types decode the record's file at its own width; other types decode the type's
     * drawable scaled to the type's layout width.
     */
    public void bindGameRecord(GameRecord gr) {
        overlay = gr;

        if (gr.getScreenWidth()==0){
            gr.setScreenWidth(screenWidth);
        }
        if (gr.getScreenHeight()==0){
            gr.setScreenHeight(screenHeight);
        }
        if (gr.getGameType() == null) {
            gr.setGameType(GameMode.BasketBall);
        }

        if (GameMode.isExtended(gr.getGameType())) {
            if (gr.getUrl() != null) {
                logoBitmap = BitmapFactory.decodeFile(gr.getUrl());
                // getLogoWidth reads the just-decoded bitmap, so the file keeps its own width, or
                // 1 if decoding failed.
                logoBitmap = gr.scaleBitmapToWidth(logoBitmap, getLogoWidth());
            }

        } else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), gr.getGameTypeId());
            logoBitmap = gr.scaleBitmapToWidth(logoBitmap, gr.getGameType().getLayoutWidth());
        }
        // -255 marks a position that has not been set yet
        if (gr.getCenterX() == -255) {
            // The default places the logo in the bottom-right corner with a 10px margin. For
            // example, a 640x360 preview and a 200x100 logo give center (530, 300).
            gr.setCenterX(screenWidth - getLogoWidth() / 2 - 10);
        }
        if (gr.getCenterY() == -255) {
            gr.setCenterY(screenHeight - getLogoHeight() / 2 - 10);
        }

        if (gr.getHomeString() == null) {
            gr.setHomeString(getContext().getString(R.string.os_game_home));
        }
        if (gr.getAwayString() == null) {
            gr.setAwayString(getContext().getString(R.string.os_game_away));
        }
        // Set last; draw and onTouchEvent rely on this code to cast overlay to GameRecord.
        recordType = 253;

    }

    /**
     * Attaches a picture record and picks its source. Custom pictures use the record's file (gif,
     * mov or still image), or the default scene drawable when there is no path. Other scene types
     * use their bundled resource. The result is scaled to a base width before the position is
     * defaulted.
     */
    public void bindPictureRecord(PictureRecord pr) {
        overlay = pr;
        if (pr.getScreenWidth()==0){
            pr.setScreenWidth(screenWidth);
        }
        if (pr.getScreenHeight()==0){
            pr.setScreenHeight(screenHeight);
        }
        int width;
        if (pr.getPicType() == SceneMode.Custom) {
            if (pr.getPath() == null) {
                logoBitmap = BitmapFactory.decodeResource(context.getResources(), SceneMode.DEFAULT_MODE.getLayoutRes());
                width = 160;
            } else {
                if (pr.getLogoType() == OverlayItem.LogoType.gif) {
                    logoBitmap = BitmapUtils.decodeGif(pr.getPath());
                } else if (pr.getLogoType() == OverlayItem.LogoType.mov) {
                    logoBitmap = BitmapUtils.decodeMov(pr.getPath());
                } else {
                    logoBitmap = loadLogoFile(pr.getPath());
                }
                // For a decoded custom file the base width is the decoded width divided by the
                // record's aspect ratio; for example, 720px and ratio 4.5 give 160. When decoding
                // fails, 160 is used.
                width = logoBitmap != null ? (int) (getLogoWidth() / pr.getAspectRatio()) : 160;
            }


        } else {

            if (pr.getPicType().isOverlay()) {
                logoBitmap = BitmapUtils.decodeRaw(context, pr.getPicType().getLayoutRes());
            } else {
                logoBitmap = BitmapFactory.decodeResource(context.getResources(), pr.getPicType().getLayoutRes());
            }
            width = 160;
        }
        logoBitmap = pr.scaleBitmapToWidth(logoBitmap, width);

        if (pr.getCenterX() == -255) {
            // The default places the picture in the top-left corner with a 10px margin; for
            // example, a 160x90 bitmap gives center (90, 55).
            pr.setCenterX(getBitmapWidth(logoBitmap) / 2 + 10);
        }
        if (pr.getCenterY() == -255) {
            pr.setCenterY(getBitmapHeight(logoBitmap) / 2 + 10);
        }
        recordType = 254;
    }


    /**
     * Attaches a system time record with defaults of text size 32, white text, horizontal
     * centering and 26px from the top. Only zero or -255 values are replaced, so an existing
     * layout is kept.
     */
    public void bindSysTimeRecord(SysTimeRecord str) {
        overlay = str;
        if (str.getTextSize() == 0) {
            str.setTextSize(32);
        }
        if (str.getScreenWidth()==0){
            str.setScreenWidth(screenWidth);
        }
        if (str.getScreenHeight()==0){
            str.setScreenHeight(screenHeight);
        }
        // A stored colour of 0 is treated as unset and always replaced by white.
        if (str.getTextColor() == 0) {
            str.setTextColor(Color.WHITE);
        }
        if (str.getCenterX() == -255) {
            str.setCenterX(screenWidth/2);
        }
        if (str.getCenterY() == -255) {
            str.setCenterY(26);
        }
        recordType = 251;
    }

    /**
     * Attaches a plain text record with defaults of size 64, white text and the preview center;
     * for example, a 640x360 preview gives center (320, 180).
     */
    public void bindTextRecord(TextRecord tr) {
        overlay = tr;
        if (tr.getTextSize() == 0) {
            tr.setTextSize(64);
        }
        if (tr.getScreenWidth()==0){
            tr.setScreenWidth(screenWidth);
        }
        if (tr.getScreenHeight()==0){
            tr.setScreenHeight(screenHeight);
        }
        if (tr.getTextColor() == 0) {
            tr.setTextColor(Color.WHITE);
        }
        if (tr.getCenterX() == -255) {
            tr.setCenterX(screenWidth/2);
        }
        if (tr.getCenterY() == -255) {
            tr.setCenterY(screenHeight/2);
        }
        recordType = 255;
    }
    /**
     * Attaches a title record, defaulting to TitleStyle.Title5. Extended styles decode the
     * record's file at its own width; others decode the style's icon at the style's width. The
     * default position is the bottom-left corner with a 10px margin.
     */
    public void bindTitleRecord(TitleRecord gr) {
        overlay = gr;

        if (gr.getBackgroundType() == null) {
            gr.setBackgroundType(TitleStyle.Title5);
        }

        if (gr.getScreenWidth()==0){
            gr.setScreenWidth(screenWidth);
        }
        if (gr.getScreenHeight()==0){
            gr.setScreenHeight(screenHeight);
        }

        if (TitleStyle.isExtended(gr.getBackgroundType())) {
            if (gr.getUrl() != null) {
                logoBitmap = BitmapFactory.decodeFile(gr.getUrl());
                logoBitmap = gr.scaleBitmapToWidth(logoBitmap, getLogoWidth());
            }
        } else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), gr.getBackgroundType().getIconRes());
            logoBitmap = gr.scaleBitmapToWidth(logoBitmap, gr.getBackgroundType().getWidth());
        }
        if (gr.getCenterX() == -255) {
            gr.setCenterX(getLogoWidth() / 2 + 10);
        }
        if (gr.getCenterY() == -255) {
            gr.setCenterY(screenHeight - getLogoHeight() / 2 - 10);
        }
        recordType = 252;

    }
    /**
     * Attaches a vote record. Its style's icon is scaled to the style's width, and the default
     * position is the bottom-left corner with a 10px margin.
     */
    public void bindVoteRecord(VoteRecord gr) {
        overlay = gr;

        if (gr.getScreenWidth()==0){
            gr.setScreenWidth(screenWidth);
        }
        if (gr.getScreenHeight()==0){
            gr.setScreenHeight(screenHeight);
        }
        logoBitmap = BitmapFactory.decodeResource(getResources(), gr.getVoteStyle().getIconRes());
        logoBitmap = gr.scaleBitmapToWidth(logoBitmap, gr.getVoteStyle().getWidth());
        if (gr.getCenterX() == -255) {
            gr.setCenterX(getLogoWidth() / 2 + 10);
        }
        if (gr.getCenterY() == -255) {
            gr.setCenterY(screenHeight - getLogoHeight() / 2 - 10);
        }
        recordType = 249;

    }

    /**
     * Attaches a text group record with size 64 and the preview center as defaults. No bitmap is
     * loaded, so logoBitmap keeps whatever an earlier bind left.
     */
    public void bindTextGroupRecord(TextGroupRecord tr) {
        overlay = tr;
        if (tr.getTextSize() == 0) {
            tr.setTextSize(64);
        }
        if (tr.getScreenWidth()==0){
            tr.setScreenWidth(screenWidth);
        }
        if (tr.getScreenHeight()==0){
            tr.setScreenHeight(screenHeight);
        }
        if (tr.getCenterX() == -255) {
            tr.setCenterX(screenWidth/2);
        }
        if (tr.getCenterY() == -255) {
            tr.setCenterY(screenHeight/2);
        }


        recordType = 250;

    }

    /**
     * Attaches a logo record. Its image resource is scaled to 720px wide and, when unplaced,
     * centered 10px in from the bottom-right corner.
     */
    public void bindWoaoLogoRecord(WoaoLogoRecord gr) {
        overlay = gr;
        if (gr.getScreenWidth()==0){
            gr.setScreenWidth(screenWidth);
        }
        if (gr.getScreenHeight()==0){
            gr.setScreenHeight(screenHeight);
        }

        int rid = gr.getGameImageResId();
        logoBitmap = BitmapFactory.decodeResource(getResources(), rid);
        logoBitmap = gr.scaleBitmapToWidth(logoBitmap, 720);
        if (gr.getCenterX() == -255) {
            gr.setCenterX(screenWidth - getLogoWidth() / 2 - 10);
        }
        if (gr.getCenterY() == -255) {
            gr.setCenterY(screenHeight - getLogoHeight() / 2 - 10);
        }

        recordType = 248;

    }



    /**
     * Ignores the parent's measure specs and always reports the preview size computed in init.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, screenHeight);
    }

    /**
     * Feeds every event to the pinch detector first, then moves the bound record by the finger
     * delta using per-type bounds. Returning true keeps the rest of the gesture coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx;
        float dy;
        scaleDetector.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                touchEnded = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                // During a pinch lastTouch is not updated, which is why justScaled zeroes the
                // first delta afterwards instead of applying the whole distance travelled.
                if (touchEnded || scaling) {
                    break;
                }
                dx = ev.getX() - lastTouchX;
                dy = ev.getY() - lastTouchY;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();

                // ignore the first move right after a pinch so the overlay does not jump
                if (justScaled) {
                    justScaled = false;
                    dx = 0;
                    dy = 0;
                }
                // Text records measure their on-screen box with the shared paint as the last draw
                // or normalizeRecord left it, so the bounds follow that size and zoom.
                if (recordType == 255) {
                    TextRecord tr = (TextRecord) overlay;
                    float centerX = tr.getCenterX() + dx;
                    float centerY = tr.getCenterY() + dy;

                    float actualWidth;
                    float actualHeight;
                    if (tr.isVertical()) {
                        // For vertical text, the width is one sample character's column width and
                        // the height comes from all lines of the text.
                        Paint.FontMetrics lineMetrics = TextMeasure.sampleMetrics("我", paint);
                        actualWidth = TextMeasure.widthFor(tr.isVertical(), lineMetrics);
                        Paint.FontMetrics columnMetrics = TextMeasure.multiLineMetrics(tr.getText(), paint);
                        actualHeight = TextMeasure.heightFor(tr.isVertical(), columnMetrics);
                    } else {
                        actualWidth = TextRecord.measureWidth(tr, paint);
                        Paint.FontMetrics metrics = TextMeasure.singleLineMetrics(tr.getText(), paint);
                        actualHeight = TextMeasure.heightFor(tr.isVertical(), metrics);
                    }

                    float hhalfWidth = actualWidth / 2;
                    float hhalfHeight = actualHeight / 2;
                    // Loose mode lets the text hang off the edge until its center is more than
                    // half its size beyond the preview. A move past that point is dropped, not
                    // clamped.
                    if (isCrossEnabled()) {
                        if (!(centerX < -hhalfWidth || centerX > screenWidth + hhalfWidth || centerY < -hhalfHeight || centerY > screenHeight + hhalfHeight)) {
                            tr.setCenterX((int) centerX);
                            tr.setCenterY((int) centerY);
                        }
                    } else {
                        // Strict mode clamps the center so the whole box stays inside; for
                        // example, a 100px wide box on a 640px preview keeps centerX within 50 to
                        // 590.
                        if (centerX < hhalfWidth) {
                            centerX = hhalfWidth;
                        }
                        if (centerX > screenWidth - hhalfWidth) {
                            centerX = screenWidth - hhalfWidth;
                        }
                        if (centerY < hhalfHeight) {
                            centerY = hhalfHeight;
                        }
                        if (centerY > screenHeight - hhalfHeight) {
                            centerY = screenHeight - hhalfHeight;
                        }
                        tr.setCenterX((int) centerX);
                        tr.setCenterY((int) centerY);
                    }

                } else if (recordType == 250) {
                    TextGroupRecord tr = (TextGroupRecord) overlay;

                    float centerX = tr.getCenterX() + dx;
                    float centerY = tr.getCenterY() + dy;

                    // For these types only the center point must stay inside the preview: x
                    // strictly between 0 and the width, y from 0 to the height. A move that would
                    // leave is ignored entirely.
                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        tr.setCenterX((int) centerX);
                        tr.setCenterY((int) centerY);
                    }


                } else if (recordType == 251) {
                    SysTimeRecord tr = (SysTimeRecord) overlay;

                    float centerX = tr.getCenterX() + dx;
                    float centerY = tr.getCenterY() + dy;

                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        tr.setCenterX((int) centerX);
                        tr.setCenterY((int) centerY);
                    }

                } else if (recordType == 253) {
                    GameRecord gr = (GameRecord) overlay;
                    float centerX = gr.getCenterX() + dx;
                    float centerY = gr.getCenterY() + dy;

                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        gr.setCenterX((int) centerX);
                        gr.setCenterY((int) centerY);
                    }
                }  else if (recordType == 248) {
                    WoaoLogoRecord gr = (WoaoLogoRecord) overlay;
                    float centerX = gr.getCenterX() + dx;
                    float centerY = gr.getCenterY() + dy;
                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        gr.setCenterX((int) centerX);
                        gr.setCenterY((int) centerY);
                    }

                } else if (recordType == 254) {
                    PictureRecord pr = (PictureRecord) overlay;
                    float centerX = pr.getCenterX() + dx;
                    float centerY = pr.getCenterY() + dy;
                    // Loose mode for pictures checks only the center point, like the other bitmap
                    // types.
                    if (isCrossEnabled()) {
                        if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                            pr.setCenterX((int) centerX);
                            pr.setCenterY((int) centerY);
                        }
                    } else {
                        // Strict picture bounds use the base size stored in logoBitmap, before
                        // zoom, halved with integer division; for example, 161 wide gives 80.
                        float hhalfWidth = getBitmapWidth(logoBitmap) / 2;
                        float hhalfHeight = getBitmapHeight(logoBitmap) / 2;
                        if (centerX < hhalfWidth) {
                            centerX = hhalfWidth;
                        }
                        if (centerX > screenWidth - hhalfWidth) {
                            centerX = screenWidth - hhalfWidth;
                        }
                        if (centerY < hhalfHeight) {
                            centerY = hhalfHeight;
                        }
                        if (centerY > screenHeight - hhalfHeight) {
                            centerY = screenHeight - hhalfHeight;
                        }
                        pr.setCenterX((int) centerX);
                        pr.setCenterY((int) centerY);
                    }

                } else if (recordType == 252) {
                    TitleRecord gr = (TitleRecord) overlay;
                    float centerX = gr.getCenterX() + dx;
                    float centerY = gr.getCenterY() + dy;

                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        gr.setCenterX((int) centerX);
                        gr.setCenterY((int) centerY);
                    }
                }else if (recordType == 249) {
                    VoteRecord gr = (VoteRecord) overlay;
                    float centerX = gr.getCenterX() + dx;
                    float centerY = gr.getCenterY() + dy;

                    if (!(centerX <= 0 || centerX >= screenWidth || centerY < 0 || centerY > screenHeight)) {
                        gr.setCenterX((int) centerX);
                        gr.setCenterY((int) centerY);
                    }
                }
                // Redraws after every move, including moves that were rejected.
                this.invalidate();
                break;
            }

            // Ends the gesture: clears the last position and any pending post-pinch skip.
            case MotionEvent.ACTION_UP: {
                lastTouchX = 0;
                lastTouchY = 0;
                touchEnded = true;
                justScaled = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                lastTouchX = 0;
                lastTouchY = 0;
                touchEnded = true;
                justScaled = false;
                break;
            }
        }

        return true;
    }

    /**
     * Whether loose bounds apply during drags; true unless setCross(false) was called.
     */
    public boolean isCrossEnabled() {
        return cross;
    }

    /**
     * Stores the record only when none is bound, but always redraws. recordType and logoBitmap are
     * left unchanged, so the record must match the current type.
     */
    public void setRecordIfAbsent(OverlayItem overlay) {
        if (this.overlay==null) {
            this.overlay = overlay;
        }
        invalidate();
    }

    /**
     * Writes the record's size and top-left corner as fractions of the preview. widthPer and
     * heightPer are size over preview size; srcWidthPer and srcHeightPer are the top-left corner
     * over preview size. Example: a 640px-wide preview and a 128px-wide item centered at x 320
     * give widthPer 0.2 and srcWidthPer (320 - 64) / 640 = 0.4. Does nothing when no record is
     * bound.
     */
    public void normalizeRecord() {
        if (overlay == null) {
            return;
        }
        float width;
        float height;
        String text;
        int centerX;
        int centerY;
        Paint.FontMetrics metrics;
        // The paint is configured exactly like the record's style and zoomed size so the measured
        // box matches what is drawn.
        if (recordType == 255) {
            TextRecord tr = (TextRecord) overlay;
            paint.setTypeface(tr.loadTypeface(context));
            paint.setAntiAlias(true);
            paint.setColor(tr.getTextColor());
            paint.setAlpha(tr.getAlpha());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(tr.getTextSize() * tr.getZoom());
            centerX = tr.getCenterX();
            centerY = tr.getCenterY();
            text = tr.getText();
            if (tr.isVertical()) {
                metrics = TextMeasure.sampleMetrics("我", paint);
                width = TextMeasure.widthFor(tr.isVertical(), metrics);
                metrics = TextMeasure.multiLineMetrics(text, paint);
                height = TextMeasure.heightFor(tr.isVertical(), metrics);
            } else {
                width = TextRecord.measureWidth(tr, paint);
                metrics = TextMeasure.singleLineMetrics(text, paint);
                height = TextMeasure.heightFor(tr.isVertical(), metrics);
            }
            tr.setWidthPer(width / screenWidth);
            tr.setHeightPer(height / screenHeight);
            tr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            tr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        }

        if (recordType == 250) {
            TextGroupRecord tr = (TextGroupRecord) overlay;
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(tr.getTextSize() * tr.getZoom());
            centerX = tr.getCenterX();
            centerY = tr.getCenterY();

            boolean vertical = tr.isVertical();
            // The group's size is taken from its longest entry, whose typeface, colour and alpha
            // set the paint. Without one, the group's own settings and white are used, and the
            // text falls back to a single space.
            TextInfo longestTextInfo = tr.findLongestText(paint, vertical);
            text = longestTextInfo != null && longestTextInfo.getText() != null ? longestTextInfo.getText() : " ";
            TextInfo textInfo = longestTextInfo;
            if (textInfo != null) {
                paint.setTypeface(textInfo.getTypeface(context));
                paint.setColor(textInfo.getColor());
                paint.setAlpha(textInfo.getAlpha());
            } else {
                paint.setAlpha(tr.getAlpha());
                paint.setTypeface(tr.loadTypeface(context));
                paint.setColor(Color.WHITE);
            }

            if (tr.isVertical()) {
                metrics = TextMeasure.sampleMetrics("我", paint);
                width = TextMeasure.widthFor(tr.isVertical(), metrics);
                metrics = TextMeasure.multiLineMetrics(text, paint);
                height = TextMeasure.heightFor(tr.isVertical(), metrics);

            } else {
                metrics = TextMeasure.sampleMetrics(text, paint);
                width = TextMeasure.widthFor(tr.isVertical(), metrics);
                metrics = TextMeasure.singleLineMetrics(text, paint);
                height = TextMeasure.heightFor(tr.isVertical(), metrics);

            }
            tr.setWidthPer(width / screenWidth);
            tr.setHeightPer(height / screenHeight);
            tr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            tr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        } else if (recordType == 251) {
            SysTimeRecord str = (SysTimeRecord) overlay;
            paint.setTextSize(str.getTextSize() * str.getZoom());
            centerX = str.getCenterX();
            centerY = str.getCenterY();
            // Measured with the formatted current time, whereas draw shows the format pattern.
            text = str.getFormattedTime();
            metrics = TextMeasure.sampleMetrics(text, paint);
            width = TextMeasure.widthFor(false, metrics);
            metrics = TextMeasure.singleLineMetrics(text, paint);
            height = TextMeasure.heightFor(false, metrics);


            str.setWidthPer(width / screenWidth);
            str.setHeightPer(height / screenHeight);
            str.setSrcWidthPer((centerX - width / 2) / screenWidth);
            str.setSrcHeightPer((centerY - height / 2) / screenHeight);
        } else if (recordType == 253) {
            GameRecord gr = (GameRecord) overlay;
            centerX = gr.getCenterX();
            centerY = gr.getCenterY();
            // Game and logo records use the base logo size times zoom for both width and height.
            width = (float) getLogoWidth() * overlay.getZoom();
            height = (float) getLogoHeight() * overlay.getZoom();

            gr.setWidthPer(width / screenWidth);
            gr.setHeightPer(height / screenHeight);
            gr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            gr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        }else if (recordType == 248) {
            WoaoLogoRecord gr = (WoaoLogoRecord) overlay;
            centerX = gr.getCenterX();
            centerY = gr.getCenterY();
            width = (float) getLogoWidth() * overlay.getZoom();
            height = (float) getLogoHeight() * overlay.getZoom();

            gr.setWidthPer(width / screenWidth);
            gr.setHeightPer(height / screenHeight);
            gr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            gr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        } else if (recordType == 254) {
            PictureRecord pr = (PictureRecord) overlay;
            centerX = pr.getCenterX();
            centerY = pr.getCenterY();
            // Picture, title and vote records rescale the base bitmap by zoom and read the size
            // from the result, matching what draw produces. A failed scale yields 1x1.
            Bitmap scaledBitmap = pr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * pr.getZoom()));

            width = (float) getBitmapWidth(scaledBitmap);
            height = (float) getBitmapHeight(scaledBitmap);

            pr.setWidthPer(width / screenWidth);
            pr.setHeightPer(height / screenHeight);
            pr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            pr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        } else if (recordType == 252) {
            TitleRecord gr = (TitleRecord) overlay;
            centerX = gr.getCenterX();
            centerY = gr.getCenterY();
            Bitmap scaledBitmap = gr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * gr.getZoom()));

            width = (float) getBitmapWidth(scaledBitmap);
            height = (float) getBitmapHeight(scaledBitmap);
            gr.setWidthPer(width / screenWidth);
            gr.setHeightPer(height / screenHeight);
            gr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            gr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        }else if (recordType == 249) {
            VoteRecord gr = (VoteRecord) overlay;
            centerX = gr.getCenterX();
            centerY = gr.getCenterY();
            Bitmap scaledBitmap = gr.scaleBitmapToWidth(logoBitmap, (int) (getLogoWidth() * gr.getZoom()));

            width = (float) getBitmapWidth(scaledBitmap);
            height = (float) getBitmapHeight(scaledBitmap);
            gr.setWidthPer(width / screenWidth);
            gr.setHeightPer(height / screenHeight);
            gr.setSrcWidthPer((centerX - width / 2) / screenWidth);
            gr.setSrcHeightPer((centerY - height / 2) / screenHeight);
        }
    }
    /**
     * Replaces a bound picture record's source and reloads logoBitmap with the same rules as
     * bindPictureRecord, but keeps its position and does not redraw. It is ignored for other
     * record types.
     */
    public void setPictureSource(SceneMode picType, String path) {
        if (overlay instanceof PictureRecord) {

            PictureRecord pr = (PictureRecord) overlay;
            pr.setPicType(picType);
            pr.setPath(path);
            int width;
            if (pr.getPicType() == SceneMode.Custom) {
                if (pr.getPath() == null) {
                    logoBitmap = BitmapFactory.decodeResource(context.getResources(), SceneMode.DEFAULT_MODE.getLayoutRes());
                    width = 160;
                } else {
                    if (pr.getLogoType() == OverlayItem.LogoType.gif) {
                        logoBitmap = BitmapUtils.decodeGif(pr.getPath());
                    } else if (pr.getLogoType() == OverlayItem.LogoType.mov) {
                        logoBitmap = BitmapUtils.decodeMov(pr.getPath());
                    } else {
                        logoBitmap = loadLogoFile(pr.getPath());
                    }
                    width = logoBitmap != null ? (int) (getLogoWidth() / pr.getAspectRatio()) : 160;

                }
            } else {


                if (pr.getPicType().isOverlay()) {
                    logoBitmap = BitmapUtils.decodeRaw(context, pr.getPicType().getLayoutRes());
                } else {
                    logoBitmap = BitmapFactory.decodeResource(context.getResources(), pr.getPicType().getLayoutRes());
                }
                width = 160;

            }
            logoBitmap = overlay.scaleBitmapToWidth(logoBitmap, width);
        }
    }

    /**
     * Switches between loose and strict drag bounds; takes effect on the next move.
     */
    public void setCross(boolean cross) {
        this.cross = cross;
    }

    /**
     * Changes a bound game record's type and reloads its drawable at the type's layout width. It
     * is ignored for other record types.
     */
    public void setGameType(GameMode gameType) {
        if (overlay instanceof GameRecord) {
            ((GameRecord) overlay).setGameType(gameType);
            logoBitmap = BitmapFactory.decodeResource(getResources(), ((GameRecord) overlay).getGameTypeId());
            logoBitmap = overlay.scaleBitmapToWidth(logoBitmap, gameType.getLayoutWidth());
        }
    }

    /**
     * Changes a bound title record's style and reloads its icon at the style's width. It is
     * ignored for other record types.
     */
    public void setTitleType(TitleStyle titleStyle) {
        if (overlay instanceof TitleRecord) {
            ((TitleRecord) overlay).setBackgroundType(titleStyle);
            logoBitmap = BitmapFactory.decodeResource(getResources(), ((TitleRecord) overlay).getBackgroundType().getIconRes());
            logoBitmap = overlay.scaleBitmapToWidth(logoBitmap, ((TitleRecord) overlay).getBackgroundType().getWidth());
        }
    }

    /**
     * Decodes a file into logoBitmap and rescales it to its own decoded width. It applies to
     * whatever record is bound, so overlay must be set first.
     */
    public void setUrl(String url) {
        logoBitmap = BitmapFactory.decodeFile(url);
        logoBitmap = overlay.scaleBitmapToWidth(logoBitmap, getLogoWidth());

    }

    /**
     * Receives pinch scale factors from the detector; the receiver decides how to apply them to
     * the record.
     */
    public interface ZoomListener {
        void onZoom(float factor);
    }

    public void setZoomListener(final ZoomListener listener) {
        this.zoomListener = listener;
    }
}
