/*
 * Helpers for overlay records: type tests on LogoType, a size check for movie and image files, and
 * two factories. createRecord turns a stored LogoInfo into the matching OverlayItem subclass and
 * has that subclass parse the stored JSON content. cloneRecordOfType only creates an empty
 * instance of the same class as a given record. validateMovie decodes a file and returns its
 * verdict at once, telling the user about failures through a delayed toast on the caller's
 * handler.
 */
package account;

import android.graphics.Bitmap;
import android.os.Handler;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.huawei.HWSportRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.widgets.board.TouchBoradRecord;

import app.stream.OverlayItem;
import app.stream.OverlayItem.LogoType;
import app.base2.BaseActivity;
import app.doodle.BitmapUtils;

public class RecordFactory {
    /**
     * True for the animated types gif and mov, but not for a still logo.
     */
    public static boolean isGifOrMov(LogoType type) {
        return type == LogoType.gif || type == LogoType.mov;
    }

    /**
     * All three of these types are loaded as PictureRecord by createRecord.
     */
    public static boolean isLogoOrGifOrMov(LogoType type) {
        return type == LogoType.logo || type == LogoType.gif || type == LogoType.mov;
    }

    /**
     * Returns false when the file cannot be decoded or exceeds 1920x1080 in either orientation.
     * The matching error toast appears about 500 ms later on the handler's thread, after this
     * method has already returned.
     */
    public static boolean validateMovie(final BaseActivity activity, final Handler handler, String path) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(path);
        if (bitmap == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorToastRes(R.string.mov_paser_error);
                }
            }, 500);
            return false;
        }
        if (isOversized(bitmap)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorToastRes(R.string.mov_bigger_error);
                }
            }, 500);
            return false;
        }
        return true;
    }

    /**
     * Compares the longer side to 1920 and the shorter side to 1080, so orientation does not
     * matter. A 1080x1920 image passes after the swap, while 2000x1000 fails because 2000 > 1920;
     * null counts as not oversized.
     */
    private static boolean isOversized(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (height > width) {//旋转后大小
                int temp = height;
                height = width;
                width = temp;
            }
            if (width > 1920 || height > 1080) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as cloneRecordOfType with keepIds set to false.
     */
    public static OverlayItem cloneRecord(OverlayItem record) {
        return cloneRecordOfType(record, false);
    }

    /**
     * Returns a new, default-constructed instance of the record's class and copies no content. The
     * first matching instanceof wins, and a type not listed here yields null.
     */
    public static OverlayItem cloneRecordOfType(OverlayItem record, boolean keepIds) {
        if (record instanceof TextRecord) {
            return new TextRecord();
        } else if (record instanceof TitleRecord) {
            return new TitleRecord();
        } else if (record instanceof GameRecord) {
            return new GameRecord();
        } else if (record instanceof PictureRecord) {
            return new PictureRecord();
        } else if (record instanceof SysTimeRecord) {
            return new SysTimeRecord();
        } else if (record instanceof TextGroupRecord) {
            return new TextGroupRecord();
        } else if (record instanceof VoteRecord) {
            return new VoteRecord();
        } else if (record instanceof HWSportRecord) {
            return new HWSportRecord();
        } else if (record instanceof TouchBoradRecord) {
            return new TouchBoradRecord();
        } else if (record instanceof WoaoLogoRecord) {
            return new WoaoLogoRecord();
        } else {
            return null;
        }
    }

    public static OverlayItem createRecord(LogoInfo info) {
        OverlayItem record = null;
        // valueOf throws IllegalArgumentException if the stored type string matches no LogoType
        // constant exactly.
        LogoType type = LogoType.valueOf(info.getType());
        // LogoType constants without a case here leave record null, so callers must handle a null
        // result.
        switch (type) {
            case logo:
            case gif:
            case mov:
            {
                // Each branch creates the record and lets it parse the stored content before
                // breaking. The parse method name differs by class: fromJson, parseJson, loadJson
                // or loadFromJson.
                PictureRecord pictureRecord = new PictureRecord();
                record = pictureRecord;
                pictureRecord.fromJson(info.getContent());
                break;
            }
            case logotext:
            {
                TextRecord textRecord = new TextRecord();
                record = textRecord;
                textRecord.fromJson(info.getContent());
                break;
            }
            case title:
            {
                TitleRecord titleRecord = new TitleRecord();
                record = titleRecord;
                titleRecord.parseJson(info.getContent());
                break;
            }
            case ScoreVersion: {
                GameRecord gameRecord = new GameRecord();
                record = gameRecord;
                gameRecord.fromJson(info.getContent());
                break;
            }
            case time: {
                SysTimeRecord sysTimeRecord = new SysTimeRecord();
                record = sysTimeRecord;
                sysTimeRecord.fromJson(info.getContent());
                break;
            }
            case textGroup: {
                TextGroupRecord textGroupRecord = new TextGroupRecord();
                record = textGroupRecord;
                textGroupRecord.fromJson(info.getContent());
                break;
            }
            case vote:
            {
                VoteRecord voteRecord = new VoteRecord();
                record = voteRecord;
                voteRecord.parseJson(info.getContent());
                break;
            }
            case hwsport: {
                HWSportRecord hwSportRecord = new HWSportRecord();
                record = hwSportRecord;
                hwSportRecord.fromJson(info.getContent());
                break;
            }
            case touchBoard: {
                TouchBoradRecord touchBoradRecord = new TouchBoradRecord();
                record = touchBoradRecord;
                touchBoradRecord.loadJson(info.getContent());
                break;
            }
            case woao:
            {
                WoaoLogoRecord woaoLogoRecord = new WoaoLogoRecord();
                record = woaoLogoRecord;
                woaoLogoRecord.loadFromJson(info.getContent());
                break;
            }
        }
        return record;
    }
}
