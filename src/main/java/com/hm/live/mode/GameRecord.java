/*
 * Holds a sports score overlay: team names, scores, period value, clock, colours, and a text
 * layout of one FontInfo per drawn element. It turns all of this into a bitmap. setGameType is the
 * hub: it caps timeVal for the new mode, wipes every layout slot, the background url and the
 * jerseyOnLogo and decimal flags, then installs fixed layouts for the built-in modes. Modes that
 * GameMode.isExtended accepts instead get their layout and a background image path from JSON.
 * State moves through JSON (fromJson, toJson, and toInfoJson for the layout alone), through a
 * Parcel whose write and read order must match, and through copyFields and copyFrom between live
 * items. Rendering decodes the background, scales it by zoom and hands this object to
 * GameMode.draw.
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

import com.hm.live.R;
import com.hm.live.mode.os.FontInfo;

import java.text.DecimalFormat;

import app.config2.GameMode;
import app.stream.OverlayItem;
import app.util3.HmLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on OverlayItem, which supplies the zoom, aspect ratio, centre, screen size, base JSON
 * fields and base Parcel data used below; Parcelable lets a whole board cross process or component
 * boundaries.
 */
public class GameRecord extends OverlayItem implements Parcelable {


    /**
     * Period value whose meaning depends on the mode. setTimeVal bounds it and formatPeriodText
     * turns it into text. Cricket shows it divided by ten.
     */
    protected int timeVal = 1;
    protected GameMode gameType = GameMode.FootBall;
    /**
     * Secondary mode, consulted only when gameType is ice hockey. In that case getDisplayText and
     * the setTimeVal bounds follow this mode instead of gameType.
     */
    protected GameMode gameType2 = GameMode.Ice_hockey;
    /**
     * Clock in whole seconds. It starts at -1 but setSecond never stores a negative value.
     * getSecondText still prints -1 as 0:00.
     */
    protected int second = -1;
    protected boolean reversed = false;
    /**
     * setPeriod keeps this within 1 to 10.
     */
    protected int period = 1;
    protected String title;
    protected int homeColor = Color.RED;
    protected int awayColor = Color.BLUE;
    protected boolean visible = true;
    /**
     * Stored and serialized in toJson, the Parcel and copyFields. It is separate from
     * hasDoubleVal, which each layout sets.
     */
    protected boolean useDoubleVal = false;

    /**
     * Layout flags. setGameType sets them for each built-in mode, and readInfosFromJson reads them
     * for extended modes. Unlike the FontInfo slots, they are not cleared at the start of
     * setGameType.
     */
    protected boolean valTogether;
    protected boolean hasDoubleVal;


    /**
     * Parcelable factory that rebuilds a board through the protected Parcel constructor, so all
     * fields come from the parcel and setGameType is never run.
     */
    public static final Creator<GameRecord> CREATOR = new Creator<GameRecord>() {
        @Override
        public GameRecord createFromParcel(Parcel in) {
            return new GameRecord(in);
        }

        @Override
        public GameRecord[] newArray(int size) {
            return new GameRecord[size];
        }
    };

    /**
     * Field initializers run before this body, so setGameType here replaces the bare FootBall
     * default with the full FootBall layout and a clamped timeVal.
     */
    public GameRecord() {
        super(LogoType.ScoreVersion);
        setGameType(GameMode.FootBall);
    }

    @Override
    public void copyFrom(OverlayItem src) {
        copyFields(src);
        if (src instanceof GameRecord) {
            this.second = ((GameRecord) src).getSecond();
        }
    }

    /**
     * Applies a JSON snapshot on top of the current state. A key that is missing leaves its field
     * unchanged. Values go through the clamping setters, so for example "homeVal": -4 becomes 0
     * and "second": -10 becomes 0. Any exception is logged with the raw string and stops parsing.
     * Fields already applied stay changed, so a failure can leave a partly updated board.
     */
    public void fromJson(String jsonString) {
        try {
            JSONObject root = new JSONObject(jsonString);
            // Base overlay fields are read first, so the scoreboard keys below win if both define
            // the same field.
            super.parseJson(root);
            if (root.has("homeString")) {
                this.setHomeString(root.getString("homeString"));
            }
            if (root.has("awayString")) {
                this.setAwayString(root.getString("awayString"));
            }
            if (root.has("homeBigVal")) {
                this.setHomeBigVal(root.getInt("homeBigVal"));
            }
            if (root.has("homeVal")) {
                this.setHomeVal(root.getInt("homeVal"));
            }

            if (root.has("awayBigVal")) {
                this.setAwayBigVal(root.getInt("awayBigVal"));
            }
            if (root.has("awayVal")) {
                this.setAwayVal(root.getInt("awayVal"));
            }

            if (root.has("title")) {
                this.setTitle(root.getString("title"));
            }
            if (root.has("homeColor")) {
                this.setHomeColor(root.getInt("homeColor"));
            }
            if (root.has("awayColor")) {
                this.setAwayColor(root.getInt("awayColor"));
            }
            if (root.has("isUseDoubleVal")) {
                this.setUseDoubleVal(root.getBoolean("isUseDoubleVal"));
            }

            // The clock is set before the mode because setGameType does not touch it. The mode
            // keys come after the scores because setGameType resets the layout and url.
            if (root.has("second")) {
                this.setSecond(root.getInt("second"));
            }
            // setGameType rebuilds the whole layout. Any url or FontInfo read before this line
            // would be wiped, which is why the extended block below runs after it.
            if (root.has("gameType")) {
                this.setGameType(root.getInt("gameType"));
            }
            if (root.has("gameType2")) {
                this.setGameType2(root.getInt("gameType2"));
            }
            // timeVal is applied after both modes so its bounds use the new modes. For example, an
            // ice hockey board with a football secondary accepts 5, while an ice hockey secondary
            // caps it at 3.
            if (root.has("timeVal")) {
                this.setTimeVal(root.getInt("timeVal"));
            }

            // Only extended modes carry their own background path and layout in JSON. Built-in
            // modes keep the fixed layout that setGameType just installed. A missing "url" key
            // clears the path.
            if (GameMode.isExtended(this.getGameType())) {
                if (root.has("url")) {
                    this.setUrl(root.getString("url"));
                } else {
                    this.setUrl(null);
                }

                readInfosFromJson(root);
            }

        } catch (Exception e) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() throws JSONException {

        JSONObject jObj = new JSONObject();
        fillJson(jObj);
        // With org.json a null value passed to put removes the key. A null team name or title is
        // therefore absent from the output, and fromJson then leaves the target's value as it was.
        jObj.put("homeString", this.getHomeString());
        jObj.put("awayString", this.getAwayString());
        jObj.put("homeBigVal", this.getHomeBigVal());
        jObj.put("homeVal", this.getHomeVal());
        jObj.put("awayBigVal", this.getAwayBigVal());
        jObj.put("awayVal", this.getAwayVal());
        jObj.put("timeVal", this.getTimeVal());
        // Modes are stored by numeric id, which fromJson feeds back through GameMode.fromId.
        jObj.put("gameType", this.getGameType().getId());
        jObj.put("gameType2", this.getGameType2().getId());
        jObj.put("second", this.getSecond());
        jObj.put("title", this.getTitle());
        jObj.put("homeColor", this.getHomeColor());
        jObj.put("awayColor", this.getAwayColor());
        jObj.put("isUseDoubleVal", this.isUseDoubleVal());

        // Layout goes into the JSON only for extended modes. Each FontInfo is stored as a string
        // from toJsonString, which readInfosFromJson parses back with new
        // JSONObject(getString(...)). Null slots are skipped, and on reading they are set back to
        // null.
        if (GameMode.isExtended(this.getGameType())) {
            if (null != this.url) {
                jObj.put("url", this.url);
            }
            jObj.put("isValTogether", this.valTogether);
            jObj.put("hasDoubleVal", this.hasDoubleVal);
            jObj.put("isJerseyOnLogo", this.jerseyOnLogo);
            jObj.put("isDecimal", this.decimal);
            if (null != this.homeJerseyInfo) {
                jObj.put("homeJerseyInfo", this.homeJerseyInfo.toJsonString());
            }
            if (null != this.awayJerseyInfo) {
                jObj.put("awayJerseyInfo", this.awayJerseyInfo.toJsonString());
            }
            if (null != this.homeValInfo) {
                jObj.put("homeValInfo", this.homeValInfo.toJsonString());
            }
            if (null != this.awayValInfo) {
                jObj.put("awayValInfo", this.awayValInfo.toJsonString());
            }
            if (null != this.homeStrInfo) {
                jObj.put("homeStrInfo", this.homeStrInfo.toJsonString());
            }
            if (null != this.awayStrInfo) {
                jObj.put("awayStrInfo", this.awayStrInfo.toJsonString());
            }
            if (null != this.homeBigValInfo) {
                jObj.put("homeBigValInfo", this.homeBigValInfo.toJsonString());
            }
            if (null != this.awayBigValInfo) {
                jObj.put("awayBigValInfo", this.awayBigValInfo.toJsonString());
            }
            if (null != this.timeInfo) {
                jObj.put("timeInfo", this.timeInfo.toJsonString());
            }
            if (null != this.timeOutValInfo) {
                jObj.put("timeOutValInfo", this.timeOutValInfo.toJsonString());
            }
            if (null != this.titleInfo) {
                jObj.put("titleInfo", this.titleInfo.toJsonString());
            }
            if (null != this.timeValInfo) {
                jObj.put("timeValInfo", this.timeValInfo.toJsonString());
            }
            if (null != this.homeThreeValInfo) {
                jObj.put("homeThreeValInfo", this.homeThreeValInfo.toJsonString());
            }
            if (null != this.awayThreeValInfo) {
                jObj.put("awayThreeValInfo", this.awayThreeValInfo.toJsonString());
            }
        }
        return jObj.toString();
    }

    /**
     * Copies the full board state except the clock. The base class copies its part first. gameType
     * is assigned directly rather than through setGameType, so the source's layout is not replaced
     * by the fixed defaults. Does nothing beyond the base copy when src is not a GameRecord.
     */
    public void copyFields(OverlayItem src) {
        super.copyFrom(src);
        if (src instanceof GameRecord) {
            GameRecord scoreboard = (GameRecord) src;
            this.homeString = scoreboard.getHomeString();
            this.awayString = scoreboard.getAwayString();
            this.awayVal = scoreboard.getAwayVal();
            this.homeVal = scoreboard.getHomeVal();
            this.timeVal = scoreboard.getTimeVal();
            this.gameType = scoreboard.getGameType();
            this.gameType2 = scoreboard.getGameType2();
            this.homeBigVal = scoreboard.getHomeBigVal();
            this.awayBigVal = scoreboard.getAwayBigVal();
            this.homeSubVal = scoreboard.getHomeSubVal();
            this.awaySubVal = scoreboard.getAwaySubVal();
            this.reversed = scoreboard.isReversed();
            this.period = scoreboard.getPeriod();
            this.title = scoreboard.getTitle();
            this.awayColor = scoreboard.getAwayColor();
            this.homeColor = scoreboard.getHomeColor();
            this.visible = scoreboard.isVisible();
            this.useDoubleVal = scoreboard.isUseDoubleVal();
            this.valTogether = scoreboard.valTogether;
            this.hasDoubleVal = scoreboard.hasDoubleVal;
            this.url = scoreboard.url;

            // Each layout slot is combined from this board's and the source's FontInfo through
            // FontInfo.merge rather than plain assignment. jerseyOnLogo and decimal are copied
            // directly below.
            this.homeJerseyInfo = FontInfo.merge(this.homeJerseyInfo, scoreboard.homeJerseyInfo);
            this.awayJerseyInfo = FontInfo.merge(this.awayJerseyInfo, scoreboard.awayJerseyInfo);
            this.homeValInfo = FontInfo.merge(this.homeValInfo, scoreboard.homeValInfo);
            this.awayValInfo = FontInfo.merge(this.awayValInfo, scoreboard.awayValInfo);
            this.homeStrInfo = FontInfo.merge(this.homeStrInfo, scoreboard.homeStrInfo);
            this.awayStrInfo = FontInfo.merge(this.awayStrInfo, scoreboard.awayStrInfo);
            this.homeBigValInfo = FontInfo.merge(this.homeBigValInfo, scoreboard.homeBigValInfo);
            this.awayBigValInfo = FontInfo.merge(this.awayBigValInfo, scoreboard.awayBigValInfo);

            this.homeThreeValInfo = FontInfo.merge(this.homeThreeValInfo, scoreboard.homeThreeValInfo);
            this.awayThreeValInfo = FontInfo.merge(this.awayThreeValInfo, scoreboard.awayThreeValInfo);
            this.timeInfo = FontInfo.merge(this.timeInfo, scoreboard.timeInfo);
            this.timeOutValInfo = FontInfo.merge(this.timeOutValInfo, scoreboard.timeOutValInfo);
            this.titleInfo = FontInfo.merge(this.titleInfo, scoreboard.titleInfo);
            this.timeValInfo = FontInfo.merge(this.timeValInfo, scoreboard.timeValInfo);

            this.jerseyOnLogo = scoreboard.jerseyOnLogo;

            this.decimal = scoreboard.decimal;
        }
    }

    /**
     * One formatter per board. The pattern always keeps a digit before the point, so a stored 5 in
     * decimal mode shows as 0.5. The separator follows the default locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    // In decimal mode the stored value is ten times the shown score
    private String formatScore(int score) {
        // Whole values drop the fraction. For example, stored 120 gives "12", and stored 125 gives
        // "12.5" through decimalFormat.
        if (isDecimal()) {
            if (score % 10 == 0) {
                return "" + (score / 10);
            } else {
                return decimalFormat.format((float) score / 10);

            }
        } else {
            return "" + score;
        }
    }

    /**
     * Maps timeVal to period text for one mode. The branches are tested in order, so a mode is
     * matched by the first predicate that accepts it. Modes matching none of them get an empty
     * string.
     */
    private String formatPeriodText(Context context, GameMode gameMode) {
        if (GameMode.isBasketball(gameMode)) {
            switch (this.getTimeVal()) {
                case 1:
                    return context.getString(R.string.game_type_basketball_timeval_1);
                case 2:
                    return context.getString(R.string.game_type_basketball_timeval_2);
                case 3:
                    return context.getString(R.string.game_type_basketball_timeval_3);
                case 4:
                    return context.getString(R.string.game_type_basketball_timeval_4);
                default:
                    // Past the fourth value the fifth resource string is shown with a count. For
                    // example, timeVal 6 gives that text followed by " 2".
                    return context.getString(R.string.game_type_basketball_timeval_5)
                            + " " + (this.getTimeVal() - 4);
            }
        } else if (GameMode.isIceHockey(gameMode)) {
            switch (this.getTimeVal()) {
                case 1:
                    return "1st";
                case 2:
                    return "2nd";
                default:
                    // Every value other than 1 and 2, including values above 3, prints "3rd".
                    return "3rd";
            }
        } else if (GameMode.isFootball(gameMode)) {
            switch (this.getTimeVal()) {
                case 1:
                    return context.getString(R.string.game_type_football_timeval_1);
                case 2:
                    return context.getString(R.string.game_type_football_timeval_2);
                case 3:
                    return context.getString(R.string.game_type_football_timeval_3);
                case 4:
                    return context.getString(R.string.game_type_football_timeval_4);
                default:
                    // Any football value from 5 upward shares the fifth resource string.
                    // setTimeVal keeps football at 5 or below anyway.
                    return context.getString(R.string.game_type_football_timeval_5);
            }
        } else if (GameMode.isOtherBall(gameMode) || GameMode.isBaseball(gameMode)) {
            switch (this.getTimeVal()) {
                case 1:
                    return "1st";
                case 2:
                    return "2nd";
                case 3:
                    return "3rd";
                default:
                    // Plain ordinal suffix for values past 3. For example, 4 gives "4th" and 11
                    // gives "11th".
                    return this.getTimeVal() + "th";
            }

        } else if (GameMode.isCricket(gameMode)) {
            // timeVal holds tenths. For example, 123 is shown as "12.3" and 60 as "6.0". The
            // separator follows the default locale.
            return String.format("%.1f", Double.valueOf(getTimeVal()) / 10);
        } else if (GameMode.isSnooker(gameMode)) {
            return "" + getTimeVal();
        } else {
            return "";
        }
    }

    /**
     * Scores are never stored negative through this setter, so a decrement below zero stays at 0.
     * In decimal mode the stored value is ten times the shown score.
     */
    public void setHomeVal(int val) {
        if (val < 0) {
            val = 0;
        }
        homeVal = val;
    }

    public void setAwayVal(int val) {
        if (val < 0) {
            val = 0;
        }
        awayVal = val;
    }

    /**
     * Bounds timeVal by mode. Cricket, and ice hockey with a cricket secondary, allow 0 upward
     * with no upper bound. Every other mode starts at 1. Upper caps apply only to football (5) and
     * to ice hockey, whose cap depends on gameType2: ice hockey 3, tennis 5, football 5, and none
     * otherwise. For example, football with 9 stores 5, and basketball with 0 stores 1.
     */
    public void setTimeVal(int val) {
        // && binds tighter than ||, so this reads as cricket, or else ice hockey paired with a
        // cricket secondary.
        if (GameMode.isCricket(this.getGameType())
                || (GameMode.isIceHockey(this.getGameType()))
                && GameMode.isCricket(this.getGameType2())) {
            if (val < 0) {
                val = 0;
            }
        } else {
            if (val < 1) {
                val = 1;
            }
        }
        if (GameMode.isFootball(this.getGameType())) {
            if (val > 5) {
                val = 5;
            }
        } else if (GameMode.isIceHockey(this.getGameType())) {
            if (GameMode.isIceHockey(this.getGameType2())) {
                if (val > 3) {
                    val = 3;
                }
            } else if (GameMode.isTennis(this.getGameType2())) {
                if (val > 5) {
                    val = 5;
                }
            } else if (GameMode.isFootball(this.getGameType2())) {
                if (val > 5) {
                    val = 5;
                }
            }
        }
        timeVal = val;
    }

    /**
     * Converts a numeric id through GameMode.fromId and then rebuilds the layout through the
     * GameMode overload.
     */
    public void setGameType(int gameType) {
        this.setGameType(GameMode.fromId(gameType));
    }

    /**
     * Integer.valueOf throws NumberFormatException for non-numeric text, so the string must hold a
     * decimal id.
     */
    public void setGameType(String gameType) {
        this.setGameType(Integer.valueOf(gameType));
    }

    /**
     * Switching mode always discards the current layout. Any slot customised earlier must be set
     * again after this call.
     */
    public void setGameType(GameMode gameType) {
        this.gameType = gameType;
        // gameType is assigned first, so setTimeVal applies the new mode's bounds. The cap for ice
        // hockey is 3 here whatever gameType2 is, even though setTimeVal would allow 5 for a
        // tennis or football secondary.
        if (GameMode.isFootball(gameType) && timeVal > 5) {
            setTimeVal(5);
        } else if (GameMode.isIceHockey(gameType) && timeVal > 3) {
            setTimeVal(3);
        }

        // Every FontInfo slot, the background url and the two flags below are cleared first, so a
        // mode that does not set a slot leaves it null. Modes without a case below, such as
        // extended ones, end with an empty layout until JSON fills it.
        this.setTitleInfo(null);
        this.setTimeInfo(null);
        this.setTimeOutValInfo(null);
        this.setTimeValInfo(null);
        this.setHomeValInfo(null);
        this.setHomeStrInfo(null);
        this.setHomeJerseyInfo(null);
        this.setHomeBigValInfo(null);
        this.setHomeThreeValInfo(null);
        this.setAwayValInfo(null);
        this.setAwayStrInfo(null);
        this.setAwayJerseyInfo(null);
        this.setAwayBigValInfo(null);
        this.setAwayThreeValInfo(null);

        this.setUrl(null);

        this.setJerseyOnLogo(false);

        this.setDecimal(false);
        // Installs the fixed layout for each built-in mode. hasDoubleVal and valTogether are not
        // reset beforehand, so a case that does not set one keeps its earlier value.
        switch (gameType) {
            // One combined value slot (valTogether true, no away value slot), plus title, clock,
            // period and a second period-area slot.
            case FootBall: {
                this.setHasDoubleVal(false);
                //team icon
                FontInfo.TextAlign center = FontInfo.TextAlign.center;
                this.setHomeJerseyInfo(new FontInfo(9, 34, 24, 24, Color.WHITE, center));
                this.setAwayJerseyInfo(new FontInfo(420, 34, 24, 24, Color.RED, center));

                //title
                this.setTitleInfo(new FontInfo(225, 13, 20.0f, Color.WHITE, center));

                //score info
                this.setValTogether(true);
                this.setHomeValInfo(new FontInfo(225, 46, 24.0f, Color.WHITE, center));
                //team name
                this.setHomeStrInfo(new FontInfo(109, 46, 24.0f, Color.BLACK, center));
                this.setAwayStrInfo(new FontInfo(344, 46, 24.0f, Color.BLACK, center));

                this.setTimeInfo(new FontInfo(225, 76, 20.0f, Color.WHITE, center));
                this.setTimeValInfo(new FontInfo(161, 73, 16.0f, Color.WHITE, center));
                this.setTimeOutValInfo(new FontInfo(289, 73, 16.0f, Color.parseColor("#FFFFFC00"), center));

                break;
            }

            // Separate home and away value slots, no jerseys and no period slot. The extra slot is
            // right aligned.
            case FootBall2: {
                this.setHasDoubleVal(false);

                this.setHomeJerseyInfo(null);
                this.setAwayJerseyInfo(null);

                this.setValTogether(false);
                FontInfo.TextAlign center = FontInfo.TextAlign.center;
                this.setHomeValInfo(new FontInfo(264, 30, 26.0f, Color.WHITE, center));
                this.setAwayValInfo(new FontInfo(365, 30, 26.0f, Color.WHITE, center));

                //team name
                this.setHomeStrInfo(new FontInfo(104, 30, 26.0f, Color.BLACK, center));
                this.setAwayStrInfo(new FontInfo(529, 30, 26.0f, Color.BLACK, center));

                this.setTimeInfo(new FontInfo(314.5f, 78, 24, Color.WHITE, center));
                this.setTimeValInfo(null);
                this.setTimeOutValInfo(new FontInfo(400, 73, 16.0f, Color.parseColor("#FFFFFC00"), FontInfo.TextAlign.right));

                break;
            }

            // Names and values stacked in two rows, with jerseys drawn on the logo area, which is
            // the only case that turns jerseyOnLogo on.
            case BasketBall: {
                this.setHasDoubleVal(false);
                this.setValTogether(false);
                this.setHomeValInfo(new FontInfo(250.0f, 38.0f, 26.0f, Color.BLACK, FontInfo.TextAlign.center));
                this.setAwayValInfo(new FontInfo(250.0f, 86.0f, 26.0f, Color.BLACK, FontInfo.TextAlign.center));

                //team name
                this.setHomeStrInfo(new FontInfo(153, 38, 26.0f, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayStrInfo(new FontInfo(153, 86, 26.0f, Color.WHITE, FontInfo.TextAlign.center));

                this.setTimeInfo(new FontInfo(302.0f, 86.0f, 20, Color.WHITE, FontInfo.TextAlign.center));
                this.setTimeValInfo(new FontInfo(302.0f, 38.0f, 20, Color.WHITE, FontInfo.TextAlign.center));

                this.setHomeJerseyInfo(new FontInfo(81, 17, 139, 41.5f, Color.WHITE, FontInfo.TextAlign.left));
                this.setAwayJerseyInfo(new FontInfo(81, 66.5f, 139, 41.5f, Color.RED, FontInfo.TextAlign.left));

                this.setJerseyOnLogo(true);
                break;
            }

            // Two rows, each with three value columns (big, normal and third value slots) beside
            // the name, and no clock or period slot.
            case Tennis: {
                this.setHasDoubleVal(false);
                this.setValTogether(false);

                this.setHomeValInfo(new FontInfo(280.0f, 30.0f, 24, Color.BLACK, FontInfo.TextAlign.center));
                this.setAwayValInfo(new FontInfo(280.0f, 78.0f, 24, Color.BLACK, FontInfo.TextAlign.center));

                this.setHomeJerseyInfo(new FontInfo(35, 30, 8, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayJerseyInfo(new FontInfo(35, 78, 8, Color.WHITE, FontInfo.TextAlign.center));
                this.setHomeBigValInfo(new FontInfo(233.0f, 30.0f, 24, Color.parseColor("#FFFFF602"), FontInfo.TextAlign.center));
                this.setAwayBigValInfo(new FontInfo(233.0f, 78.0f, 24, Color.parseColor("#FFFFF602"), FontInfo.TextAlign.center));

                this.setHomeStrInfo(new FontInfo(108, 30, 24, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayStrInfo(new FontInfo(108, 78, 24, Color.WHITE, FontInfo.TextAlign.center));
                this.setHomeThreeValInfo(new FontInfo(330, 30, 24, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayThreeValInfo(new FontInfo(330, 78, 24, Color.WHITE, FontInfo.TextAlign.center));
                break;
            }
            // One row, with values right aligned after each name. The home big-value slot uses the
            // same FontInfo values as the clock slot.
            case Ice_hockey: {
                this.setHasDoubleVal(false);
                this.setValTogether(false);
                this.setHomeValInfo(new FontInfo(195.0f, 26.0f, 24, Color.WHITE, FontInfo.TextAlign.right));
                this.setAwayValInfo(new FontInfo(397.0f, 26.0f, 24, Color.WHITE, FontInfo.TextAlign.right));
                this.setHomeJerseyInfo(new FontInfo(23, 26, 8, Color.WHITE, FontInfo.TextAlign.left));
                this.setAwayJerseyInfo(new FontInfo(226, 26, 8, Color.WHITE, FontInfo.TextAlign.left));
                this.setHomeStrInfo(new FontInfo(34, 26, 24, Color.WHITE, FontInfo.TextAlign.left));
                this.setAwayStrInfo(new FontInfo(237, 26, 24, Color.WHITE, FontInfo.TextAlign.left));

                this.setTimeInfo(new FontInfo(563.0f, 26.0f, 24, Color.BLACK, FontInfo.TextAlign.right));
                this.setHomeBigValInfo(new FontInfo(563.0f, 26, 24, Color.BLACK, FontInfo.TextAlign.right));
                this.setTimeValInfo(new FontInfo(422.0f, 26.0f, 24, Color.BLACK, FontInfo.TextAlign.left));
                break;
            }

            // Only home-side name and value slots are set, and the away ones are nulled, so an
            // away team is not drawn. A title slot and a period slot are added.
            case Cricket: {
                this.setValTogether(false);
                this.setHomeValInfo(new FontInfo(230, 30, 20.0f, Color.WHITE, FontInfo.TextAlign.right));
                this.setAwayValInfo(null);
                this.setHasDoubleVal(false);
                this.setHomeStrInfo(new FontInfo(30, 30, 20, Color.WHITE, FontInfo.TextAlign.left));
                this.setAwayStrInfo(null);
                this.setTimeValInfo(new FontInfo(290.0f, 30.0f, 20, Color.WHITE, FontInfo.TextAlign.center));
                this.setTitleInfo(new FontInfo(347, 30, 20, Color.BLACK, FontInfo.TextAlign.left));

                break;
            }

            // Turns hasDoubleVal on and gives each row a big-value slot next to the normal value.
            case OtherBall: {
                this.setHasDoubleVal(true);

                this.setHomeJerseyInfo(new FontInfo(15, 52, 8, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayJerseyInfo(new FontInfo(15, 94, 8, Color.WHITE, FontInfo.TextAlign.center));

                this.setValTogether(false);
                this.setHomeValInfo(new FontInfo(295.0f, 52.0f, 26, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayValInfo(new FontInfo(295.0f, 94.0f, 26, Color.WHITE, FontInfo.TextAlign.center));


                this.setHomeBigValInfo(new FontInfo(250.0f, 50, 26.0f, Color.BLACK, FontInfo.TextAlign.center));
                this.setAwayBigValInfo(new FontInfo(250.0f, 92, 26.0f, Color.BLACK, FontInfo.TextAlign.center));

                this.setHomeStrInfo(new FontInfo(118, 52, 26, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayStrInfo(new FontInfo(118, 94, 26, Color.WHITE, FontInfo.TextAlign.center));
                this.setTimeValInfo(new FontInfo(30, 16, 22, Color.BLACK, FontInfo.TextAlign.left));
                break;
            }
            // Turns on decimal scores and valTogether. The home and away value slots get identical
            // FontInfo values. hasDoubleVal is left as the previous mode set it.
            case Score: {
                //score info
                this.setDecimal(true);
                this.setValTogether(true);
                this.setHomeStrInfo(new FontInfo(127.5f, 48.5f, 26, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayStrInfo(new FontInfo(477, 48.5f, 26, Color.WHITE, FontInfo.TextAlign.center));

                this.setHomeValInfo(new FontInfo(302.0f, 43, 34, Color.BLACK, FontInfo.TextAlign.center));
                this.setAwayValInfo(new FontInfo(302.0f, 43, 34, Color.BLACK, FontInfo.TextAlign.center));

                break;
            }

            // One row with both teams. The away name is right aligned at the far edge, and
            // hasDoubleVal is on.
            case Snooker: {
                this.setHasDoubleVal(true);
                this.setHomeJerseyInfo(new FontInfo(15, 34, 8, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayJerseyInfo(new FontInfo(707, 34, 8, Color.WHITE, FontInfo.TextAlign.center));

                this.setValTogether(false);
                this.setHomeValInfo(new FontInfo(244, 32, 30, Color.BLACK, FontInfo.TextAlign.center));
                this.setAwayValInfo(new FontInfo(478, 32, 30, Color.BLACK, FontInfo.TextAlign.center));


                this.setHomeBigValInfo(new FontInfo(308.0f, 32, 30.0f, Color.WHITE, FontInfo.TextAlign.center));
                this.setAwayBigValInfo(new FontInfo(416.0f, 32, 30.0f, Color.WHITE, FontInfo.TextAlign.center));

                this.setHomeStrInfo(new FontInfo(30, 32, 28, Color.WHITE, FontInfo.TextAlign.left));
                this.setAwayStrInfo(new FontInfo(692, 32, 28, Color.WHITE, FontInfo.TextAlign.right));

                this.setTimeValInfo(new FontInfo(361, 32, 30, Color.WHITE, FontInfo.TextAlign.center));
                break;
            }

        }
    }


    public void setGameType2(int gameType) {
        this.setGameType2(GameMode.fromId(gameType));
    }

    /**
     * Changing the secondary re-checks timeVal only when the main mode is ice hockey, and only
     * lowers it for football (above 5) or ice hockey (above 3) secondaries. Other secondaries keep
     * timeVal as is, and the layout is not rebuilt.
     */
    public void setGameType2(GameMode gameType) {
        this.gameType2 = gameType;
        if (GameMode.isIceHockey(this.gameType)) {
            if (GameMode.isFootball(gameType) && timeVal > 5) {
                setTimeVal(5);
            } else if (GameMode.isIceHockey(gameType) && timeVal > 3) {
                setTimeVal(3);
            }
        }
    }

    /**
     * Big values are clamped at 0 like the main scores.
     */
    public void setHomeBigVal(int homeBigVal) {
        if (homeBigVal < 0) {
            homeBigVal = 0;
        }
        this.homeBigVal = homeBigVal;
    }

    /**
     * Sub values are stored unclamped. 45 is read as an advantage by the sub-text getters.
     */
    public void setHomeSubVal(int subVal) {
        this.homeSubVal = subVal;
    }

    public void setAwayBigVal(int awayBigVal) {
        if (awayBigVal < 0) {
            awayBigVal = 0;
        }
        this.awayBigVal = awayBigVal;
    }

    public void setAwaySubVal(int subVal) {
        awaySubVal = subVal;
    }

    /**
     * Negative input becomes 0, so the clock never runs below zero through this setter.
     */
    public void setSecond(int second) {
        if (second < 0) {
            second = 0;
        }
        this.second = second;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Out-of-range input is reset to 1 rather than clamped. For example, 11 becomes 1 and 0
     * becomes 1.
     */
    public void setPeriod(int period) {
        if (period < 1 || period > 10) {
            period = 1;
        }
        this.period = period;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHomeString(String teamName) {
        homeString = teamName;
    }

    public void setAwayString(String teamName) {
        awayString = teamName;
    }

    public int getHomeVal() {
        return homeVal;
    }

    public int getAwayVal() {
        return awayVal;
    }

    public int getTimeVal() {
        return timeVal;
    }

    @Override
    public Bitmap createBitmap(Context context) {
        Bitmap bitmap;
        int scoreBoardWidth;
        if (!GameMode.isExtended(this.getGameType())) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), this.getGameType().getIconRes());
            scoreBoardWidth = this.getGameType().getLayoutWidth();
        } else {
            bitmap = BitmapFactory.decodeFile(this.url);
            scoreBoardWidth = bitmap != null ? bitmap.getWidth() : 0;
        }

        if (bitmap == null) {
            return null;
        }

        // The target width is truncated to int. For example, a layout width of 450 with zoom 1.5
        // and aspect ratio 1 gives 675.
        bitmap = scaleBitmapToWidth(bitmap, (int) (scoreBoardWidth * getZoom() * getAspectRatio()));

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A fresh ARGB canvas the size of the scaled background receives the drawing, so the
        // decoded background bitmap itself is only an input to GameMode.draw.
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        // Drawn at the origin, and the final flag is true here but false in the full-screen
        // variant.
        GameMode.draw(context, canvas, paint, this, bitmap, 0, 0, true);
        return ret;
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        int width = getScreenWidth();
        int height = getScreenHeight();
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        Bitmap bitmap = null;
        int scoreBoardWidth;

        if (!GameMode.isExtended(this.getGameType())) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), this.getGameType().getIconRes());
            scoreBoardWidth = this.getGameType().getLayoutWidth();
        } else {
            bitmap = BitmapFactory.decodeFile(this.url);
            scoreBoardWidth = bitmap != null ? bitmap.getWidth() : 0;
        }

        if (bitmap != null) {
            // Scales in two steps, first to the layout width and then by zoom. The aspect-ratio
            // factor used in createBitmap is not applied here.
            bitmap = scaleBitmapToWidth(bitmap, scoreBoardWidth);
            bitmap = scaleBitmapToWidth(bitmap, (int) (bitmap.getWidth() * getZoom()));

            // Centres the board on the item's centre point. For example, centre (640, 360) with a
            // 450×90 board puts its top-left at (415, 315).
            GameMode.draw(context, canvas, paint, this, bitmap, this.getCenterX() - bitmap.getWidth() / 2, this.getCenterY() - bitmap.getHeight() / 2, false);
        }
        return ret;
    }

    public void setTitleInfo(FontInfo fontInfo) {
        this.titleInfo = fontInfo;
    }

    public FontInfo getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(FontInfo fontInfo) {
        this.timeInfo = fontInfo;
    }

    public FontInfo getTimeOutValInfo() {
        return timeOutValInfo;
    }

    public void setTimeOutValInfo(FontInfo timeOutValInfo) {
        this.timeOutValInfo = timeOutValInfo;
    }

    public void setHomeValInfo(FontInfo homeValInfo) {
        this.homeValInfo = homeValInfo;
    }

    public void setAwayValInfo(FontInfo awayValInfo) {
        this.awayValInfo = awayValInfo;
    }

    public int getSecond() {
        return second;
    }

    /**
     * Splits the clock into minutes and two-digit seconds. For example, 125 gives "2:05" and 3600
     * gives "60:00". Negative parts print as 0, so the initial -1 shows "0:00".
     */
    public String getSecondText() {
        int minutes = second / 60;
        int seconds = second % 60;
        return String.format("%d:%02d", (minutes < 0) ? 0 : minutes, (seconds < 0) ? 0 : seconds);
    }

    public int getPeriod() {
        return period;
    }

    /**
     * An ice hockey main mode takes its period text from gameType2, so one board can show another
     * sport's period labels. A null mode gives an empty string.
     */
    public String getDisplayText(Context context) {
        if (this.getGameType() == null) {
            return "";
        }
        if (GameMode.isIceHockey(this.getGameType())) {
            return formatPeriodText(context, this.getGameType2());
        } else {
            return formatPeriodText(context, this.getGameType());
        }
    }

    // A sub value of 45 marks an advantage ("AD")
    public String getHomeSubText() {
        if (getHomeSubVal() == 45) {
            return "AD";
        } else if (getAwaySubVal() == 45) {
            return "";
        } else {
            return "" + getHomeSubVal();
        }
    }

    /**
     * Mirrors getHomeSubText. Home is tested first, so if both sides hold 45, home shows "AD" and
     * away shows nothing. For example, home 30 and away 45 give "" and "AD".
     */
    public String getAwaySubText() {
        if (getHomeSubVal() == 45) {
            return "";
        } else if (getAwaySubVal() == 45) {
            return "AD";
        } else {
            return "" + getAwaySubVal();
        }
    }

    /**
     * Both value texts go through formatScore, so decimal mode applies to home and away alike.
     */
    public String getHomeValText() {
        return formatScore(homeVal);
    }

    public FontInfo getAwayValInfo() {
        return awayValInfo;
    }

    public FontInfo getHomeValInfo() {
        return homeValInfo;
    }

    public String getAwayValText() {
        return formatScore(awayVal);
    }

    public int getHomeBigVal() {
        return homeBigVal;
    }

    public int getAwayBigVal() {
        return awayBigVal;
    }

    public int getHomeSubVal() {
        return homeSubVal;
    }

    public int getAwaySubVal() {
        return awaySubVal;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public int getAwayColor() {
        return awayColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isUseDoubleVal() {
        return useDoubleVal;
    }

    public String getHomeString() {
        return homeString;
    }

    public String getAwayString() {
        return awayString;
    }

    public void setUseDoubleVal(boolean useDoubleVal) {
        this.useDoubleVal = useDoubleVal;
    }

    public GameMode getGameType() {
        return gameType;
    }

    public GameMode getGameType2() {
        return gameType2;
    }

    public boolean isReversed() {
        return reversed;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the mode's icon resource, the same value createBitmap decodes, or 0 when no mode is
     * set.
     */
    public int getGameTypeId() {
        if (this.gameType != null) {
            return this.gameType.getIconRes();
        } else {
            return 0;
        }
    }

    public boolean isDecimal() {
        return decimal;
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    /**
     * Exports only the layout: each non-null slot as a nested object from FontInfo.toJson, plus
     * the four layout flags, which are always written. This differs from toJson, where slots are
     * strings from toJsonString.
     */
    public JSONObject toInfoJson() throws JSONException {
        JSONObject root = new JSONObject();

        if (null != this.titleInfo) {
            root.put("titleInfo", this.titleInfo.toJson());
        }

        if (null != this.homeJerseyInfo) {
            root.put("homeJerseyInfo", this.homeJerseyInfo.toJson());
        }
        if (null != this.awayJerseyInfo) {
            root.put("awayJerseyInfo", this.awayJerseyInfo.toJson());
        }
        if (null != this.homeValInfo) {
            root.put("homeValInfo", this.homeValInfo.toJson());
        }
        if (null != this.awayValInfo) {
            root.put("awayValInfo", this.awayValInfo.toJson());
        }
        if (null != this.homeStrInfo) {
            root.put("homeStrInfo", this.homeStrInfo.toJson());
        }
        if (null != this.awayStrInfo) {
            root.put("awayStrInfo", this.awayStrInfo.toJson());
        }
        if (null != this.homeBigValInfo) {
            root.put("homeBigValInfo", this.homeBigValInfo.toJson());
        }
        if (null != this.awayBigValInfo) {
            root.put("awayBigValInfo", this.awayBigValInfo.toJson());
        }
        if (null != this.timeInfo) {
            root.put("timeInfo", this.timeInfo.toJson());
        }
        if (null != this.timeValInfo) {
            root.put("timeValInfo", this.timeValInfo.toJson());
        }
        if (null != this.awayThreeValInfo) {
            root.put("awayThreeValInfo", this.awayThreeValInfo.toJson());
        }
        if (null != this.homeThreeValInfo) {
            root.put("homeThreeValInfo", this.homeThreeValInfo.toJson());
        }
        if (null != this.timeOutValInfo) {
            root.put("timeOutValInfo", this.timeOutValInfo.toJson());
        }
        root.put("isValTogether", this.valTogether);
        root.put("hasDoubleVal", this.hasDoubleVal);
        root.put("isJerseyOnLogo", this.jerseyOnLogo);
        root.put("isDecimal", this.decimal);
        return root;
    }

    /**
     * Background image path for extended modes, decoded with BitmapFactory.decodeFile. setGameType
     * clears it.
     */
    protected String url;
    protected FontInfo homeJerseyInfo;
    protected FontInfo awayJerseyInfo;

    /**
     * Only the BasketBall layout turns this on. For extended modes it comes from JSON and defaults
     * to false when absent.
     */
    protected boolean jerseyOnLogo;
    /**
     * When set, scores are stored in tenths and formatScore inserts the decimal point.
     */
    protected boolean decimal;

    protected FontInfo homeValInfo;
    protected FontInfo awayValInfo;

    protected FontInfo homeStrInfo;
    protected FontInfo awayStrInfo;

    protected FontInfo homeBigValInfo;
    protected FontInfo awayBigValInfo;

    protected FontInfo homeThreeValInfo;
    protected FontInfo awayThreeValInfo;

    protected FontInfo timeInfo;

    protected FontInfo timeOutValInfo;
    protected FontInfo titleInfo;
    protected FontInfo timeValInfo;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHomeJerseyInfo(FontInfo fontInfo) {

        this.homeJerseyInfo = fontInfo;

    }


    public void setAwayJerseyInfo(FontInfo fontInfo) {

        this.awayJerseyInfo = fontInfo;

    }

    public FontInfo getHomeJerseyInfo() {
        return homeJerseyInfo;
    }

    public FontInfo getAwayJerseyInfo() {
        return awayJerseyInfo;
    }

    /**
     * Loads the layout for extended modes. Booleans default to false when absent, except
     * hasDoubleVal, which keeps its current value. Each FontInfo slot missing from JSON is set to
     * null. Each key has its own try block, so a JSONException on one slot is printed and leaves
     * that slot unchanged while the rest still load.
     */
    public void readInfosFromJson(JSONObject root) {

        if (root.has("isJerseyOnLogo")) {
            try {
                setJerseyOnLogo(root.getBoolean("isJerseyOnLogo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setJerseyOnLogo(false);
        }

        if (root.has("isValTogether")) {
            try {
                setValTogether(root.getBoolean("isValTogether"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setValTogether(false);
        }

        if (root.has("isDecimal")) {
            try {
                setDecimal(root.getBoolean("isDecimal"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setDecimal(false);
        }

        // No else branch: an absent key leaves the value set by the last setGameType or earlier
        // load.
        if (root.has("hasDoubleVal")) {
            try {
                setHasDoubleVal(root.getBoolean("hasDoubleVal"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Slots arrive as JSON text, as written by toJson, and are parsed into a new FontInfo. A
        // fresh object is always created, so an existing FontInfo is replaced rather than updated.
        if (root.has("homeJerseyInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("homeJerseyInfo")));
                this.setHomeJerseyInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setHomeJerseyInfo(null);
        }


        if (root.has("awayJerseyInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("awayJerseyInfo")));
                this.setAwayJerseyInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setAwayJerseyInfo(null);
        }

        if (root.has("homeValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("homeValInfo")));
                this.setHomeValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setHomeValInfo(null);
        }
        if (root.has("awayValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("awayValInfo")));
                this.setAwayValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setAwayValInfo(null);
        }

        if (root.has("homeStrInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("homeStrInfo")));
                this.setHomeStrInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setHomeStrInfo(null);
        }

        if (root.has("awayStrInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("awayStrInfo")));
                this.setAwayStrInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setAwayStrInfo(null);
        }

        if (root.has("homeBigValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("homeBigValInfo")));
                this.setHomeBigValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setHomeBigValInfo(null);
        }

        if (root.has("awayBigValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("awayBigValInfo")));
                this.setAwayBigValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setAwayBigValInfo(null);
        }
        if (root.has("timeInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("timeInfo")));
                this.setTimeInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setTimeInfo(null);
        }
        if (root.has("timeOutValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("timeOutValInfo")));
                this.setTimeOutValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setTimeOutValInfo(null);
        }

        if (root.has("titleInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("titleInfo")));
                this.setTitleInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setTitleInfo(null);
        }

        if (root.has("timeValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("timeValInfo")));
                this.setTimeValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setTimeValInfo(null);
        }

        if (root.has("homeThreeValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("homeThreeValInfo")));
                this.setHomeThreeValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setHomeThreeValInfo(null);
        }

        if (root.has("awayThreeValInfo")) {
            try {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(root.getString("awayThreeValInfo")));
                this.setAwayThreeValInfo(fontInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setAwayThreeValInfo(null);
        }

    }


    public void setJerseyOnLogo(boolean jerseyOnLogo) {
        this.jerseyOnLogo = jerseyOnLogo;
    }

    public boolean isJerseyOnLogo() {
        return jerseyOnLogo;
    }

    public void setValTogether(boolean valTogether) {
        this.valTogether = valTogether;
    }

    public void setHomeStrInfo(FontInfo homeStrInfo) {
        this.homeStrInfo = homeStrInfo;
    }

    public void setAwayStrInfo(FontInfo awayStrInfo) {
        this.awayStrInfo = awayStrInfo;
    }

    public FontInfo getHomeStrInfo() {
        return homeStrInfo;
    }

    public FontInfo getAwayStrInfo() {
        return awayStrInfo;
    }

    public void setHomeBigValInfo(FontInfo homeBigValInfo) {
        this.homeBigValInfo = homeBigValInfo;
    }

    public void setAwayBigValInfo(FontInfo awayBigValInfo) {
        this.awayBigValInfo = awayBigValInfo;
    }

    public FontInfo getHomeBigValInfo() {
        return homeBigValInfo;
    }

    public FontInfo getAwayBigValInfo() {
        return awayBigValInfo;
    }

    public void setHomeThreeValInfo(FontInfo threeValInfo) {
        this.homeThreeValInfo = threeValInfo;
    }

    public void setAwayThreeValInfo(FontInfo threeValInfo) {
        this.awayThreeValInfo = threeValInfo;
    }

    public FontInfo getHomeThreeValInfo() {
        return homeThreeValInfo;
    }

    public FontInfo getAwayThreeValInfo() {
        return awayThreeValInfo;
    }

    public boolean isValTogether() {
        return valTogether;
    }

    public FontInfo getTimeValInfo() {
        return timeValInfo;
    }

    public void setTimeValInfo(FontInfo timeValInfo) {
        this.timeValInfo = timeValInfo;
    }

    public FontInfo getTitleInfo() {
        return titleInfo;
    }

    public void setHasDoubleVal(boolean hasDoubleVal) {
        this.hasDoubleVal = hasDoubleVal;
    }

    public boolean hasDoubleVal() {
        return hasDoubleVal;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Modes go in as ids, so gameType and gameType2 must be non-null when parceling.
        dest.writeInt(gameType.getId());
        dest.writeInt(gameType2.getId());
        dest.writeString(homeString);
        dest.writeString(awayString);
        dest.writeInt(homeVal);
        dest.writeInt(homeBigVal);
        dest.writeInt(homeSubVal);
        dest.writeInt(awayVal);
        dest.writeInt(awayBigVal);
        dest.writeInt(awaySubVal);
        dest.writeInt(timeVal);
        // Booleans are packed as one byte each, 1 or 0, and read back as "not zero".
        dest.writeByte((byte) (decimal ? 1 : 0));
        dest.writeInt(second);
        dest.writeByte((byte) (reversed ? 1 : 0));
        dest.writeInt(period);
        dest.writeString(title);
        dest.writeInt(homeColor);
        dest.writeInt(awayColor);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (useDoubleVal ? 1 : 0));
        // writeParcelable accepts null, so empty layout slots survive the trip as null.
        dest.writeParcelable(homeJerseyInfo, flags);
        dest.writeParcelable(awayJerseyInfo, flags);
        dest.writeByte((byte) (jerseyOnLogo ? 1 : 0));
        dest.writeParcelable(homeValInfo, flags);
        dest.writeParcelable(awayValInfo, flags);
        dest.writeByte((byte) (valTogether ? 1 : 0));
        dest.writeParcelable(homeStrInfo, flags);
        dest.writeParcelable(awayStrInfo, flags);
        dest.writeParcelable(homeBigValInfo, flags);
        dest.writeParcelable(awayBigValInfo, flags);
        dest.writeParcelable(homeThreeValInfo, flags);
        dest.writeParcelable(awayThreeValInfo, flags);
        dest.writeParcelable(timeInfo, flags);
        dest.writeParcelable(timeOutValInfo, flags);
        dest.writeParcelable(titleInfo, flags);
        dest.writeParcelable(timeValInfo, flags);
        dest.writeByte((byte) (hasDoubleVal ? 1 : 0));
        dest.writeString(url);
    }

    /**
     * Rebuilds a board field by field in writeToParcel order. Because setGameType is not called,
     * the parcelled layout is kept instead of being reset to the defaults.
     */
    protected GameRecord(Parcel in) {
        super(in);
        gameType = GameMode.fromId(in.readInt());
        gameType2 = GameMode.fromId(in.readInt());
        homeString = in.readString();
        awayString = in.readString();
        homeVal = in.readInt();
        homeBigVal = in.readInt();
        homeSubVal = in.readInt();
        awayVal = in.readInt();
        awayBigVal = in.readInt();
        awaySubVal = in.readInt();
        timeVal = in.readInt();
        decimal = in.readByte() != 0;
        second = in.readInt();
        reversed = in.readByte() != 0;
        period = in.readInt();
        title = in.readString();
        homeColor = in.readInt();
        awayColor = in.readInt();
        visible = in.readByte() != 0;
        useDoubleVal = in.readByte() != 0;
        // FontInfo's own class loader is passed so the nested Parcelable type can be found when
        // reading.
        homeJerseyInfo = in.readParcelable(FontInfo.class.getClassLoader());
        awayJerseyInfo = in.readParcelable(FontInfo.class.getClassLoader());
        jerseyOnLogo = in.readByte() != 0;
        homeValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        awayValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        valTogether = in.readByte() != 0;
        homeStrInfo = in.readParcelable(FontInfo.class.getClassLoader());
        awayStrInfo = in.readParcelable(FontInfo.class.getClassLoader());
        homeBigValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        awayBigValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        homeThreeValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        awayThreeValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        timeInfo = in.readParcelable(FontInfo.class.getClassLoader());
        timeOutValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        titleInfo = in.readParcelable(FontInfo.class.getClassLoader());
        timeValInfo = in.readParcelable(FontInfo.class.getClassLoader());
        hasDoubleVal = in.readByte() != 0;
        url = in.readString();
    }

    /**
     * Team names, null until set. toJson then leaves their keys out.
     */
    protected String homeString = null;
    protected String awayString = null;

    /**
     * Scores per side: main value, big value and sub value. Main and big values are clamped at 0
     * by their setters. Sub values are not clamped, and 45 is shown as "AD".
     */
    protected int homeVal = 0;
    protected int homeBigVal = 0;
    protected int homeSubVal = 0;

    protected int awayVal = 0;
    protected int awayBigVal = 0;
    protected int awaySubVal = 0;
}
