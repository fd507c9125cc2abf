package app.config2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.hm.live.R;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.FontInfo;

/**
 * The vote-overlay backgrounds (VoteRecord.voteStyle, saved as its id): the background image and
 * the width in which VoteRecord gives each candidate's photo, name and vote positions.
 */
public enum VoteStyle {
    Style1(1, R.drawable.os_vote_bg_1, 690);

    final int id;
    final int iconRes;
    final int width;

    VoteStyle(int id, int iconRes, int width) {
        this.id = id;
        this.iconRes = iconRes;
        this.width = width;
    }

    /** Unknown ids give Style1, the only style. */
    public static VoteStyle fromId(int id) {
        for (VoteStyle s : values()) {
            if (s.id == id) {
                return s;
            }
        }
        return Style1;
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
     * Draws each candidate over the background, whose top left is at x, y: the photo (a file path,
     * drawn as a square of the photo layout's size from its top left), the name and the vote count
     * at their layout positions. The layout is scaled by the record's zoom, times its aspect ratio
     * when withAspect is set (the scale its background was given).
     */
    public static void draw(Context context, Canvas canvas, VoteRecord record, Paint paint, int x, int y, boolean withAspect) {
        if (canvas == null || record == null || record.getUsers() == null) {
            return;
        }
        float factor = record.getZoom() * (withAspect ? record.getAspectRatio() : 1f);
        int alpha = record.getAlpha();
        for (VoteRecord.User user : record.getUsers()) {
            FontInfo photo = user.getPhotoInfo();
            if (photo != null && user.getPhoto() != null) {
                Bitmap bm = BitmapFactory.decodeFile(user.getPhoto());
                if (bm != null) {
                    float left = x + photo.positionX * factor;
                    float top = y + photo.positionY * factor;
                    float side = photo.size * factor;
                    paint.setAlpha(alpha);
                    canvas.drawBitmap(bm, null, new RectF(left, top, left + side, top + side), paint);
                }
            }
            FontInfo.drawText(canvas, user.getNameInfo(), user.getName(), x, y, paint, alpha, factor);
            FontInfo.drawText(canvas, user.getVoteInfo(), String.valueOf(user.getVote()), x, y, paint, alpha, factor);
        }
    }
}
