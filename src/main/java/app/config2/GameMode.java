package app.config2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.os.FontInfo;

/**
 * The score-board kinds. The ids 0-7 follow the GameSpinner array (the spinner position is the
 * id); the others come after. Each built-in board has its background image and the layout width
 * in which GameRecord gives its label positions; extended boards bring their own image (url).
 */
public enum GameMode {
    FootBall(0, R.drawable.os_game_board_football, 450),
    BasketBall(1, R.drawable.os_game_board_basketball, 330),
    Tennis(2, R.drawable.os_game_board_tennis, 360),
    Snooker(3, R.drawable.os_game_board_snooker, 720),
    Cricket(4, R.drawable.os_game_board_cricket, 400),
    Ice_hockey(5, R.drawable.os_game_board_ice_hockey, 580),
    OtherBall(6, R.drawable.os_game_board_other_ball, 330),
    Score(7, R.drawable.os_game_board_score, 600),
    FootBall2(8, R.drawable.os_game_board_football2, 630),
    Baseball(9, R.drawable.os_game_board_other_ball, 330),
    ExFootBall(10, 0, 0),
    ExBasketBall(11, 0, 0);

    final int id;
    final int iconRes;
    final int layoutWidth;

    GameMode(int id, int iconRes, int layoutWidth) {
        this.id = id;
        this.iconRes = iconRes;
        this.layoutWidth = layoutWidth;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    /** Unknown ids give FootBall, the default board. */
    public static GameMode fromId(int id) {
        for (GameMode m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return FootBall;
    }

    public static boolean isFootball(GameMode m) { return m == FootBall || m == FootBall2 || m == ExFootBall; }
    public static boolean isBasketball(GameMode m) { return m == BasketBall || m == ExBasketBall; }
    public static boolean isIceHockey(GameMode m) { return m == Ice_hockey; }
    public static boolean isTennis(GameMode m) { return m == Tennis; }
    public static boolean isSnooker(GameMode m) { return m == Snooker; }
    public static boolean isCricket(GameMode m) { return m == Cricket; }
    public static boolean isBaseball(GameMode m) { return m == Baseball; }
    public static boolean isOtherBall(GameMode m) { return m == OtherBall; }
    public static boolean isOtherball(GameMode m) { return isOtherBall(m); }
    public static boolean isScore(GameMode m) { return m == Score; }

    /** A board whose image and layout come from the record (its url), not from the app. */
    public static boolean isExtended(GameMode m) { return m == ExFootBall || m == ExBasketBall; }

    /**
     * Draws the record's board: the (already scaled) board image at x, y, then each label of the
     * record at its layout position, scaled by the image width over the layout width. With
     * reversed set the home and away sides swap places.
     */
    public static void draw(Context context, Canvas canvas, Paint paint, GameRecord record, Bitmap board, int x, int y, boolean output) {
        if (canvas == null || record == null || board == null) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setAlpha(record.getAlpha());
        canvas.drawBitmap(board, x, y, paint);

        GameMode mode = record.getGameType();
        int layoutWidth = mode == null ? 0 : mode.getLayoutWidth();
        if (isExtended(mode) && record.getUrl() != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(record.getUrl(), o);
            layoutWidth = o.outWidth;
        }
        float factor = layoutWidth > 0 ? (float) board.getWidth() / layoutWidth : 1f;
        int alpha = record.getAlpha();

        boolean swap = record.isReversed();
        String home = swap ? record.getAwayString() : record.getHomeString();
        String away = swap ? record.getHomeString() : record.getAwayString();
        String homeVal = swap ? record.getAwayValText() : record.getHomeValText();
        String awayVal = swap ? record.getHomeValText() : record.getAwayValText();
        String homeBig = "" + (swap ? record.getAwayBigVal() : record.getHomeBigVal());
        String awayBig = "" + (swap ? record.getHomeBigVal() : record.getAwayBigVal());
        String homeSub = swap ? record.getAwaySubText() : record.getHomeSubText();
        String awaySub = swap ? record.getHomeSubText() : record.getAwaySubText();
        int homeColor = swap ? record.getAwayColor() : record.getHomeColor();
        int awayColor = swap ? record.getHomeColor() : record.getAwayColor();

        FontInfo.drawText(canvas, record.getTitleInfo(), record.getTitle(), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getTimeInfo(), record.getSecondText(), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getTimeValInfo(), record.getDisplayText(context), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getHomeStrInfo(), home, x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getAwayStrInfo(), away, x, y, paint, alpha, factor);
        if (record.isValTogether()) {
            FontInfo.drawText(canvas, record.getHomeValInfo(), homeVal + " - " + awayVal, x, y, paint, alpha, factor);
        } else {
            FontInfo.drawText(canvas, record.getHomeValInfo(), homeVal, x, y, paint, alpha, factor);
            FontInfo.drawText(canvas, record.getAwayValInfo(), awayVal, x, y, paint, alpha, factor);
        }
        FontInfo.drawText(canvas, record.getHomeBigValInfo(), homeBig, x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getAwayBigValInfo(), awayBig, x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getHomeThreeValInfo(), homeSub, x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getAwayThreeValInfo(), awaySub, x, y, paint, alpha, factor);
        drawJersey(canvas, paint, record.getHomeJerseyInfo(), homeColor, x, y, alpha, factor);
        drawJersey(canvas, paint, record.getAwayJerseyInfo(), awayColor, x, y, alpha, factor);
    }

    /**
     * A team colour mark: a box of size x sizeY when the layout gives both, else a dot of
     * diameter size, placed by the layout's alignment.
     */
    static void drawJersey(Canvas canvas, Paint paint, FontInfo info, int color, int x, int y, int alpha, float factor) {
        if (info == null) {
            return;
        }
        float w = info.size * factor;
        float h = (info.sizeY > 0 ? info.sizeY : info.size) * factor;
        float cx = info.positionX * factor + x;
        float top = info.sizeY > 0 && info.align == FontInfo.TextAlign.left
                ? info.positionY * factor + y : info.positionY * factor + y - h / 2;
        float left = info.align == FontInfo.TextAlign.left ? cx
                : info.align == FontInfo.TextAlign.right ? cx - w : cx - w / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
        RectF r = new RectF(left, top, left + w, top + h);
        if (info.sizeY > 0) {
            canvas.drawRect(r, paint);
        } else {
            canvas.drawOval(r, paint);
        }
    }
}
