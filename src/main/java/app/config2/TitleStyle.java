package app.config2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.FontInfo;

/**
 * The title-overlay backgrounds (TitleRecord.backgroundType, saved as its id): each built-in one
 * has its background image and the width in which TitleRecord gives its label positions; the
 * extended one brings its own image (url), whose pixels are the layout units.
 */
public enum TitleStyle {
    Title1(1, R.drawable.os_title_bg_1, 462),
    Tilte2(2, R.drawable.os_title_bg_2, 500),
    Title4(4, R.drawable.os_title_bg_4, 480),
    Title5(5, R.drawable.os_title_bg_5, 616),
    Title6(6, R.drawable.os_title_bg_6, 255),
    Title7(7, R.drawable.os_title_bg_7, 815),
    Title8(8, R.drawable.os_title_bg_8, 500),
    Title9(9, R.drawable.os_title_bg_9, 480),
    Title10(10, R.drawable.os_title_bg_10, 700),
    Title11(11, R.drawable.os_title_bg_11, 700),
    Title12(12, R.drawable.os_title_bg_12, 700),
    Titlevl1(13, R.drawable.os_title_bg_vl1, 400),
    Titlevl2(14, R.drawable.os_title_bg_vl2, 420),
    Titlevl3(15, R.drawable.os_title_bg_vl3, 420),
    MarathonTitle(16, R.drawable.os_title_bg_marathon, 400),
    ExTitle1(100, 0, 0);

    final int id;
    final int iconRes;
    final int width;

    TitleStyle(int id, int iconRes, int width) {
        this.id = id;
        this.iconRes = iconRes;
        this.width = width;
    }

    /** Unknown ids give Tilte2, the background a new title starts with. */
    public static TitleStyle fromId(int id) {
        for (TitleStyle s : values()) {
            if (s.id == id) {
                return s;
            }
        }
        return Tilte2;
    }

    public static boolean isExtended(TitleStyle style) {
        return style == ExTitle1;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Draws the record's texts over its background, whose top left is at x, y: title, description,
     * logo text and tip, and for MarathonTitle the running time, each at its layout position. The
     * layout is scaled by the record's zoom, times its aspect ratio when withAspect is set (the
     * same scale its background was given). A vertical title is drawn one character per line.
     */
    public static void draw(Context context, Canvas canvas, TitleRecord record, Paint paint, int x, int y, boolean withAspect) {
        if (canvas == null || record == null) {
            return;
        }
        float factor = record.getZoom() * (withAspect ? record.getAspectRatio() : 1f);
        int alpha = record.getAlpha();
        if (record.isVertical()) {
            FontInfo.drawVerticalText(canvas, record.getTitleInfo(), record.getTitle(), x, y, paint, alpha, factor);
        } else {
            FontInfo.drawText(canvas, record.getTitleInfo(), record.getTitle(), x, y, paint, alpha, factor);
        }
        FontInfo.drawText(canvas, record.getDescInfo(), record.getDesc(), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getLogoStrInfo(), record.getLogoStr(), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getLogoTipInfo(), record.getLogoTip(), x, y, paint, alpha, factor);
        FontInfo.drawText(canvas, record.getTimeInfo(), record.formatDuration(), x, y, paint, alpha, factor);
    }
}
