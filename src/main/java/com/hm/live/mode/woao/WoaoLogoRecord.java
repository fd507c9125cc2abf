/*
 * Renders a two-team scoreboard overlay and carries its match data through parcels and copies.
 * Both rendering entry points decode a base artwork, size it, draw it, and then pass the same
 * canvas and paint to drawRecord. drawRecord layers team-colour panels, optional team logo images,
 * foul indicators, names, fixed labels, scores and, for the 5VS5 layout, a note. Every layout
 * number in drawRecord is in full-size artwork units and goes through scaleValue and a zoom
 * multiplier, so the export path and the preview path keep the same proportions. gameType chooses
 * between the two artwork layouts, and the colour strings choose panels and text colour through
 * TeamColor.
 */
package com.hm.live.mode.woao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import com.hm.live.R;
import com.hm.live.mode.os.FontInfo;
import app.page.RecordData;
import app.stream.OverlayItem;
import app.doodle.BitmapUtils;

import org.json.JSONObject;

public class WoaoLogoRecord extends OverlayItem implements Parcelable {

    /**
     * Stays -1 until setIndex is called; the Parcel constructor and copyFrom both carry it over
     * explicitly.
     */
    private int index = -1;
    private String recordId;
    /**
     * Matched case-insensitively through TeamColor.fromName, so null or an unrecognised name
     * behaves as white: no colour panel is drawn and the text turns black.
     */
    private String awayColor;
    private int awayFouls;
    private int awayScore;
    private String homeColor;
    private String note;
    private String homeName;
    private int homeFouls;
    private int homeScore;
    private int rank;
    private String label;
    private String alpha3;
    private String typeface;
    private String secondaryNote;
    private String awayName;
    /**
     * Only "5VS5" (in any case) turns on the full layout; null or any other value gives the
     * narrower layout.
     */
    private String gameType;
    private String extra2;
    /**
     * A file path that is decoded on every draw; if it is null or cannot be decoded, the away logo
     * image is simply left out.
     */
    private String awayLogoPath;
    private String subtitle;
    private String homeLogoPath;

    /**
     * Delegates to the Parcel constructor, which has to read values in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<WoaoLogoRecord> CREATOR = new Creator<WoaoLogoRecord>() {
        @Override
        public WoaoLogoRecord createFromParcel(Parcel in) {
            return new WoaoLogoRecord(in);
        }

        @Override
        public WoaoLogoRecord[] newArray(int size) {
            return new WoaoLogoRecord[size];
        }
    };

    /**
     * Draws everything except the base artwork, which the caller has already drawn at
     * xOffset/yOffset. Every position and size is multiplied by zoomOrAspectRatio, so the caller's
     * artwork must have been scaled by the same factor for the layers to line up.
     */
    public static void drawRecord(Context context, Canvas canvas, Paint paint, WoaoLogoRecord record, Bitmap originalBitmap, int xOffset, int yOffset, boolean isExporting) {
        // These are full-size artwork units: 534 is both the panel width and the x step to the
        // away panel, and 64 and 532 are the home and away foul offsets.
        int baseLogoWidth = 534;
        int logoMetaWidth = 60;
        int homeLogoOffset = 64;
        int foulWidth = 71;
        int awayFoulOffset = 532;
        paint.setTypeface(record.loadTypeface(context));
        paint.setAlpha(record.getAlpha());
        paint.setAntiAlias(true);
        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();
        float zoom = record.getZoom();
        // Export multiplies by the aspect ratio as well, matching createBitmap, which sizes the
        // artwork by baseWidth × zoom × aspectRatio. The preview uses zoom alone because
        // scaleValue already maps units onto 720 px.
        float zoomOrAspectRatio = isExporting ? zoom * record.getAspectRatio() : zoom;
        int homeLogoId = logoResId(record.getHomeColor(), true);
        int awayLogoId = logoResId(record.getAwayColor(), false);
        // Example: in preview with the narrow layout, 534 × 720 / 1068 = 360, so each panel is 360
        // × zoom wide.
        float widthZoom = record.scaleValue(baseLogoWidth, isExporting);
        // A result of 0 means the colour resolved to white, and the panel is skipped so the base
        // artwork shows through.
        if (homeLogoId != 0) {
            Bitmap homeLogoBitmap = BitmapFactory.decodeResource(context.getResources(), homeLogoId);
            // The panel is drawn 2% wider than the 534 step, so the home panel reaches slightly
            // past the point where the away panel starts.
            canvas.drawBitmap(record.scaleBitmapToWidth(homeLogoBitmap, (int) (widthZoom * zoomOrAspectRatio * 1.02)), (float) xOffset, (float) yOffset, (paint));
        }
        if (awayLogoId != 0) {
            Bitmap awayLogoBitmap = BitmapFactory.decodeResource(context.getResources(), awayLogoId);
            canvas.drawBitmap(record.scaleBitmapToWidth(awayLogoBitmap, (int) (widthZoom * zoomOrAspectRatio * 1.02)), xOffset + record.scaleValue(baseLogoWidth, isExporting) * zoomOrAspectRatio, (float) yOffset, (paint));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float metaLogoWidth = record.scaleValue(logoMetaWidth, isExporting);
        Bitmap teamLogoImageHome = null;
        Bitmap teamLogoImageAway = null;
        // The logo images are decoded and sized first and drawn afterwards. A path that fails to
        // decode leaves the bitmap null, and the draw further down is skipped.
        if (record.getHomeLogoPath() != null) {
            teamLogoImageHome = BitmapFactory.decodeFile(record.getHomeLogoPath());
            if (teamLogoImageHome != null) {
                teamLogoImageHome = BitmapUtils.normalize(teamLogoImageHome);
                int teamLogoHomeWidth = teamLogoImageHome.getWidth();
                int teamLogoHomeHeight = teamLogoImageHome.getHeight();
                // The longer side is fitted to 60 units: a portrait image is sized by height,
                // while landscape and square images are sized by width.
                if (teamLogoHomeHeight > teamLogoHomeWidth) {
                    teamLogoImageHome = record.scaleBitmapToHeight(teamLogoImageHome, (int) (metaLogoWidth * zoomOrAspectRatio));
                } else {
                    teamLogoImageHome = record.scaleBitmapToWidth(teamLogoImageHome, (int) (metaLogoWidth * zoomOrAspectRatio));
                }
            }
        }
        if (record.getAwayLogoPath() != null) {
            teamLogoImageAway = BitmapFactory.decodeFile(record.getAwayLogoPath());
            if (teamLogoImageAway != null) {
                teamLogoImageAway = BitmapUtils.normalize(teamLogoImageAway);
                int teamLogoAwayWidth = teamLogoImageAway.getWidth();
                int teamLogoAwayHeight = teamLogoImageAway.getHeight();
                if (teamLogoAwayHeight > teamLogoAwayWidth) {
                    teamLogoImageAway = record.scaleBitmapToHeight(teamLogoImageAway, (int) (metaLogoWidth * zoomOrAspectRatio));
                } else {
                    teamLogoImageAway = record.scaleBitmapToWidth(teamLogoImageAway, (int) (metaLogoWidth * zoomOrAspectRatio));
                }
            }
        }
        if (teamLogoImageHome != null) {
            float teamImgLeftX = 64.0f;
            float teamImgY = 32.0f;
            // Subtracting half the bitmap height centres the logo vertically on y = 32 units; x =
            // 64 is the logo's left edge on the home side.
            canvas.drawBitmap(teamLogoImageHome, xOffset + record.scaleValue(teamImgLeftX, isExporting) * zoomOrAspectRatio, yOffset + record.scaleValue(teamImgY, isExporting) * zoomOrAspectRatio - teamLogoImageHome.getHeight() / 2, (paint));
        }
        if (teamLogoImageAway != null) {
            float teamImgLeftY = 940.0f;
            float teamImgYP = 32.0f;
            canvas.drawBitmap(teamLogoImageAway, xOffset + record.scaleValue(teamImgLeftY, isExporting) * zoomOrAspectRatio, yOffset + record.scaleValue(teamImgYP, isExporting) * zoomOrAspectRatio - teamLogoImageAway.getHeight() / 2, (paint));
        }
        // foulResId clamps any count into the drawable range, so it always returns a resource; the
        // null checks below only catch a failed decode.
        int homeFoulsResId = record.foulResId(record.getHomeFouls());
        int awayFoulsSourceId = record.foulResId(record.getAwayFouls());
        Bitmap homeFoulsBitmap = BitmapFactory.decodeResource(context.getResources(), homeFoulsResId);
        Bitmap awayFoulsBitmap = BitmapFactory.decodeResource(context.getResources(), awayFoulsSourceId);
        float targetFoulWidth;
        if (homeFoulsBitmap != null) {
            targetFoulWidth = record.getTextWidth();
            homeFoulsBitmap = record.scaleBitmapToWidth(homeFoulsBitmap, (int) (record.scaleValue(targetFoulWidth, isExporting) * zoomOrAspectRatio));
            // Example, exporting in the full layout at multiplier 1: the home strip starts at x =
            // 71 + 64 = 135 and the away strip at 71 + 532 = 603. The narrow layout uses 38
            // instead of 71.
            canvas.drawBitmap(homeFoulsBitmap, xOffset + record.scaleValue((record.isFullLayout() ? foulWidth : 38) + homeLogoOffset, isExporting) * zoomOrAspectRatio, yOffset + record.scaleValue(83.0f, isExporting) * zoomOrAspectRatio, (paint));
        }
        if (awayFoulsBitmap != null) {
            targetFoulWidth = record.getTextWidth();
            awayFoulsBitmap = record.scaleBitmapToWidth(awayFoulsBitmap, (int) (record.scaleValue(targetFoulWidth, isExporting) * zoomOrAspectRatio));
            canvas.drawBitmap(awayFoulsBitmap, xOffset + record.scaleValue((record.isFullLayout() ? foulWidth : 38) + awayFoulOffset, isExporting) * zoomOrAspectRatio, yOffset + record.scaleValue(83.0f, isExporting) * zoomOrAspectRatio, (paint));
        }
        float scaledBaseScale = zoomOrAspectRatio;
        // Home and away text is centred at x = 266 and 798, and the scores at 468 and 596. Each
        // pair is symmetric about 532, near the seam between the two panels.
        FontInfo homeTeamNameInfo = new FontInfo(record.scaleValue(266.0f, isExporting), record.scaleValue(17.0f, isExporting), record.scaleValue(26.0f, isExporting), record.homeTextColor(), FontInfo.TextAlign.center);
        FontInfo awayTeamNameInfo = new FontInfo(record.scaleValue(798.0f, isExporting), record.scaleValue(17.0f, isExporting), record.scaleValue(26.0f, isExporting), record.awayTextColor(), FontInfo.TextAlign.center);
        FontInfo.drawText(canvas, homeTeamNameInfo, record.getHomeName(), xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        FontInfo.drawText(canvas, awayTeamNameInfo, record.getAwayName(), xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        FontInfo homeTeamLabelInfo = new FontInfo(record.scaleValue(266.0f, isExporting), record.scaleValue(53.0f, isExporting), record.scaleValue(16.0f, isExporting), record.homeTextColor(), FontInfo.TextAlign.center);
        FontInfo awayTeamLabelInfo = new FontInfo(record.scaleValue(798.0f, isExporting), record.scaleValue(53.0f, isExporting), record.scaleValue(16.0f, isExporting), record.awayTextColor(), FontInfo.TextAlign.center);
        // These labels are fixed literals, not record data; they are drawn before fake bold is
        // switched on, so they render without it.
        FontInfo.drawText(canvas, homeTeamLabelInfo, "HOME  TEAM", xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        FontInfo.drawText(canvas, awayTeamLabelInfo, "AWAY  TEAM", xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        FontInfo homeTeamScoreInfo = new FontInfo(record.scaleValue(468.0f, isExporting), record.scaleValue(30.0f, isExporting), record.scaleValue(60.0f, isExporting), record.homeTextColor(), FontInfo.TextAlign.center);
        FontInfo awayTeamScoreInfo = new FontInfo(record.scaleValue(596.0f, isExporting), record.scaleValue(30.0f, isExporting), record.scaleValue(60.0f, isExporting), record.awayTextColor(), FontInfo.TextAlign.center);
        // Fake bold stays on after the scores and is reset only in the full-layout branch. In the
        // narrow layout the paint goes back to the caller still set to fake bold.
        paint.setFakeBoldText(true);
        FontInfo.drawText(canvas, homeTeamScoreInfo, "" + record.getHomeScore(), xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        FontInfo.drawText(canvas, awayTeamScoreInfo, "" + record.getAwayScore(), xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        if (record.isFullLayout()) {
            // The note sits at x = 1113, which lies inside only the 1158-wide full artwork;
            // -16777216 is opaque black (Color.BLACK).
            FontInfo noteInfo = new FontInfo(record.scaleValue(1113.0f, isExporting), record.scaleValue(34.0f, isExporting), record.scaleValue(26.0f, isExporting), -16777216, FontInfo.TextAlign.center);
            String text = record.getNote();
            paint.setFakeBoldText(false);
            FontInfo.drawText(canvas, noteInfo, text, xOffset, yOffset, paint, record.getAlpha(), scaledBaseScale);
        }
    }

    /**
     * isHost selects the left-hand (home) or right-hand (away) drawable of the colour pair.
     */
    private static int logoResId(String colorName, boolean isHost) {
        WoaoLogoRecord.TeamColor color = WoaoLogoRecord.TeamColor.fromName(colorName);
        // White, and any name fromName cannot match, returns 0 here, before the switch is reached.
        if (color == WoaoLogoRecord.TeamColor.white)
            return 0;
        switch (color) {
            case black:
                return isHost ? R.drawable.woao_black_left : R.drawable.woao_black_right;
            case blue:
                return isHost ? R.drawable.woao_blue_left : R.drawable.woao_blue_right;
            case red:
                return isHost ? R.drawable.woao_red_left : R.drawable.woao_red_right;
            case yellow:
                return isHost ? R.drawable.woao_yellow_left: R.drawable.woao_yellow_right;
            case purple:
                return isHost ? R.drawable.woao_purple_left : R.drawable.woao_purple_right;
            case green:
                return isHost ? R.drawable.woao_green_left : R.drawable.woao_green_right;
            default:
                return isHost ? 0 : R.drawable.woao_white_right;
        }
    }

    /**
     * The full (5VS5) layout uses five-slot foul strips and the narrow layout six-slot strips.
     * Out-of-range counts are clamped rather than rejected: in the full layout, 7 shows the 5
     * strip and -2 shows the 0 strip.
     */
    private int foulResId(int count) {
        if (isFullLayout()) {
            switch (count) {
                case 0:
                    return R.drawable.woao_5foul_0;
                case 1:
                    return R.drawable.woao_5foul_1;
                case 2:
                    return R.drawable.woao_5foul_2;
                case 3:
                    return R.drawable.woao_5foul_3;
                case 4:
                    return R.drawable.woao_5foul_4;
                case 5:
                    return R.drawable.woao_5foul_5;
                default:
                    return count < 0 ? R.drawable.woao_5foul_0 : R.drawable.woao_5foul_5;
            }
        } else {
            switch (count) {
                case 0:
                    return R.drawable.woao_6foul_0;
                case 1:
                    return R.drawable.woao_6foul_1;
                case 2:
                    return R.drawable.woao_6foul_2;
                case 3:
                    return R.drawable.woao_6foul_3;
                case 4:
                    return R.drawable.woao_6foul_4;
                case 5:
                    return R.drawable.woao_6foul_5;
                case 6:
                    return R.drawable.woao_6foul_6;
                default:
                    return count < 0 ? R.drawable.woao_6foul_0 : R.drawable.woao_6foul_6;
            }
        }
    }

    /**
     * Text on a white (or unrecognised) home colour is black for contrast; every other colour gets
     * white text.
     */
    private int homeTextColor() {
        return this.isHomeColorWhite() ? Color.BLACK : Color.WHITE;
    }

    // Layout values are given for the full-size artwork; the preview is 720 px wide.
    private float scaleValue(float baseDp, boolean isExporting) {
        // When exporting, the caller's multiplier (zoom × aspect ratio) does all the sizing, so
        // the units pass through unchanged. Example preview: 534 × 720 / 1158 ≈ 332.0 in the full
        // layout.
        if (isExporting) {
            return baseDp;
        } else {
            return baseDp * 720f / this.getBaseWidth();
        }
    }

    private int awayTextColor() {
        return this.isAwayColorWhite() ? Color.BLACK : Color.WHITE;
    }

    private boolean isHomeColorWhite() {
        return WoaoLogoRecord.TeamColor.fromName(this.homeColor) == WoaoLogoRecord.TeamColor.white;
    }

    private boolean isAwayColorWhite() {
        return WoaoLogoRecord.TeamColor.fromName(this.awayColor) == WoaoLogoRecord.TeamColor.white;
    }

    /**
     * Copies only the fields that RecordData provides: the names, logo paths, gameType, index,
     * subtitle and extra come from the separate setters. Each field takes the getter listed beside
     * it, whatever their names suggest, so reading a value back means following this mapping.
     */
    public void applySource(RecordData recordData) {
        this.recordId = recordData.getAction();
        this.awayColor = recordData.getAwayTeamColor();
        this.awayFouls = recordData.getAwayTeamFoulCount();
        this.awayScore = recordData.getAwayTeamScore();
        this.homeColor = recordData.getHomeTeamColor();
        this.homeFouls = recordData.getHomeTeamFoulCount();
        this.homeScore = recordData.getHomeTeamScore();
        this.rank = recordData.getLastLiveRecordId();
        this.label = recordData.getMatchStatus();
        this.alpha3 = recordData.getMessage();
        this.note = recordData.getPart();
        this.typeface = recordData.getStatisticsType();
        this.secondaryNote = recordData.getTeamName();
    }

    public void setAwayLogoPath(String awayLogoPath) {
        this.awayLogoPath = awayLogoPath;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setExtra(String extra) {
        this.extra2 = extra;
    }

    public void setHomeLogoPath(String homeLogoPath) {
        this.homeLogoPath = homeLogoPath;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    @Override
    public void copyFrom(OverlayItem item) {
        // Superclass state is always copied. Every field declared in this class is copied only
        // when the source is also a WoaoLogoRecord; otherwise these fields keep their current
        // values. References are shared, not duplicated.
        super.copyFrom(item);
        if (item instanceof WoaoLogoRecord) {
            WoaoLogoRecord source = (WoaoLogoRecord) item;
            this.index = source.index;
            this.recordId = source.recordId;
            this.awayColor = source.awayColor;
            this.awayFouls = source.awayFouls;
            this.awayScore = source.awayScore;
            this.homeColor = source.homeColor;
            this.homeFouls = source.homeFouls;
            this.homeScore = source.homeScore;
            this.rank = source.rank;
            this.label = source.label;
            this.alpha3 = source.alpha3;
            this.note = source.note;
            this.typeface = source.typeface;
            this.secondaryNote = source.secondaryNote;
            this.homeName = source.homeName;
            this.awayName = source.awayName;
            this.gameType = source.gameType;
            this.extra2 = source.extra2;
            this.subtitle = source.subtitle;
            this.homeLogoPath = source.homeLogoPath;
            this.awayLogoPath = source.awayLogoPath;
        }
    }

    public String getAwayLogoPath() {
        return this.awayLogoPath;
    }

    public String getAwayName() {
        return this.awayName;
    }

    public String getAwayColor() {
        return this.awayColor;
    }

    public int getAwayFouls() {
        return this.awayFouls;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public int getAwayScore() {
        return this.awayScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used in drawRecord as the target width of the foul strips, in artwork units, before
     * scaleValue and zoom are applied.
     */
    public float getTextWidth() {
        return this.isFullLayout() ? 326.0f : 392.0f;
    }

    public String getHomeLogoPath() {
        return this.homeLogoPath;
    }

    public String getHomeName() {
        return this.homeName;
    }

    public String getHomeColor() {
        return this.homeColor;
    }

    public int getHomeFouls() {
        return this.homeFouls;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getHomeScore() {
        return this.homeScore;
    }

    public int getIndex() {
        return this.index;
    }

    public int getRank() {
        return this.rank;
    }

    public String getNote() {
        return this.note;
    }

    @Override
    public Bitmap createBitmap(Context context) {
        // Export path: if the artwork resource fails to decode, null is returned and nothing is
        // drawn.
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), this.getGameImageResId());
        int logoWidthPx = (int) this.getBaseWidth();
        if (logoBitmap == null) {
            return null;
        } else {
            // Example: full layout, zoom 1, aspect ratio 1.5 gives an output 1158 × 1.5 = 1737 px
            // wide.
            Bitmap logoScaled = this.scaleBitmapToWidth(logoBitmap, (int) (logoWidthPx * this.getZoom() * this.getAspectRatio()));
            // The output bitmap takes the scaled artwork's own size, so nothing outside the
            // scoreboard is included.
            Bitmap bitmap = Bitmap.createBitmap(logoScaled.getWidth(), logoScaled.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint imagePaint = new Paint();
            canvas.drawBitmap(logoScaled, 0, 0, imagePaint);
            // true selects raw units in scaleValue and a zoom × aspect-ratio multiplier, which
            // together match the width computed above.
            WoaoLogoRecord.drawRecord(context, canvas, imagePaint, this, logoScaled, 0, 0, true);
            return bitmap;
        }
    }

    public int getGameImageResId() {
        // The full layout needs the wider artwork because the note is drawn at x = 1113, beyond
        // the narrow artwork's 1068 width.
        return this.isFullLayout() ? R.drawable.woao_game_part : R.drawable.woao_game_nopart;
    }

    public float getBaseWidth() {
        // These are the widths in artwork units that scaleValue divides by when mapping onto the
        // 720 px preview.
        return this.isFullLayout() ? 1158.0f : 1068.0f;
    }

    public boolean isFiveVsFive() {
        return "5VS5".equalsIgnoreCase(this.gameType);
    }

    public boolean isFullLayout() {
        return this.isFiveVsFive();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass goes first, then every field, in an order the Parcel constructor has to
        // mirror exactly. Adding a field means adding it at the same position in both places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.recordId);
        dest.writeString(this.awayColor);
        dest.writeInt(this.awayFouls);
        dest.writeInt(this.awayScore);
        dest.writeString(this.homeColor);
        dest.writeInt(this.homeFouls);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.rank);
        dest.writeString(this.label);
        dest.writeString(this.alpha3);
        dest.writeString(this.note);
        dest.writeString(this.typeface);
        dest.writeString(this.secondaryNote);
        dest.writeString(this.homeName);
        dest.writeString(this.awayName);
        dest.writeString(this.gameType);
        dest.writeString(this.homeLogoPath);
        dest.writeString(this.awayLogoPath);
        dest.writeInt(this.index);
        dest.writeString(this.subtitle);
        dest.writeString(this.extra2);
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        // Preview path: a canvas the size of the screen is needed, so a zero or negative dimension
        // returns null.
        int canvasWidth = this.getScreenWidth();
        int canvasHeight = this.getScreenHeight();
        if (canvasWidth > 0 && canvasHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            int refWidth = 720;
            // If the artwork fails to decode, the method still returns the blank, fully
            // transparent screen-sized bitmap rather than null.
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), this.getGameImageResId());
            if (logoBitmap != null) {
                float targetWidth = (float) refWidth;
                Bitmap scaledBitmap = this.scaleBitmapToWidth(logoBitmap, (int) targetWidth);
                // The artwork is scaled in two steps, first to 720 px wide and then by zoom. This
                // matches drawRecord's preview sizing of units × 720 / baseWidth × zoom.
                scaledBitmap = this.scaleBitmapToWidth(scaledBitmap, (int) (scaledBitmap.getWidth() * this.getZoom()));
                // Centres the artwork on the item's centre point. Example: zoom 0.5 gives a 360 px
                // width, so with centerX = 500 the left edge is 320.
                int left = this.getCenterX() - scaledBitmap.getWidth() / 2;
                int top = this.getCenterY() - scaledBitmap.getHeight() / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAlpha(this.getAlpha());
                canvas.drawBitmap(scaledBitmap, left, top, paint);
                // false keeps scaleValue in preview mode, and left/top become the origin for every
                // layer.
                WoaoLogoRecord.drawRecord(context, canvas, paint, this, scaledBitmap, left, top, false);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public void loadFromJson(String jsonString) {
        // Only the superclass reads the JSON; no field declared here is set from it. A malformed
        // string is printed and swallowed, leaving the object unchanged.
        try {
            JSONObject json = new JSONObject(jsonString);
            super.parseJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected WoaoLogoRecord(Parcel in) {
        // The superclass must read its part of the parcel first, because writeToParcel writes the
        // superclass data before these fields.
        super(in);
        this.recordId = in.readString();
        this.awayColor = in.readString();
        this.awayFouls = in.readInt();
        this.awayScore = in.readInt();
        this.homeColor = in.readString();
        this.homeFouls = in.readInt();
        this.homeScore = in.readInt();
        this.rank = in.readInt();
        this.label = in.readString();
        this.alpha3 = in.readString();
        this.note = in.readString();
        this.typeface = in.readString();
        this.secondaryNote = in.readString();
        this.homeName = in.readString();
        this.awayName = in.readString();
        this.gameType = in.readString();
        this.homeLogoPath = in.readString();
        this.awayLogoPath = in.readString();
        this.index = in.readInt();
        this.subtitle = in.readString();
        this.extra2 = in.readString();
    }

    public WoaoLogoRecord() {
        // Tags the item with the woao logo type; index starts at -1 and every other field starts
        // at null or 0.
        super(OverlayItem.LogoType.woao);
    }

    /**
     * The constant names are the colour strings accepted from the data, and white also serves as
     * the fallback.
     */
    public static enum TeamColor {
        red,
        black,
        white,
        yellow,
        blue,
        purple,
        green;

        private TeamColor() {
        }

        /**
         * The match is a linear, case-insensitive scan over the constant names, so "RED" resolves
         * to red.
         */
        public static WoaoLogoRecord.TeamColor fromName(String colorName) {
            WoaoLogoRecord.TeamColor[] colors = values();
            int length = colors.length;

            for (int i = 0; i < length; ++i) {
                WoaoLogoRecord.TeamColor color = colors[i];
                if (color.toString().equalsIgnoreCase(colorName)) {
                    return color;
                }
            }

            // Null and unknown names such as "orange" fall back to white, which suppresses the
            // colour panel and gives black text.
            return white;
        }
    }
}
