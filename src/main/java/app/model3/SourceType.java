/*
 * Lists the kinds of video source, each with a display string exposed through getText for
 * TextProvider lists. This enum is separate from app.audio.type.SourceType.
 */
package app.model3;

import app.adapter.TextProvider;
import com.hm.live.R;

/**
 * Some constants share names with app.audio.type.SourceType, but neither enum converts to the
 * other.
 */
public enum SourceType implements TextProvider {
    RTMP(R.string.source_type_rtmp),
    WIFI(R.string.source_type_wifi),
    MP4(R.string.source_type_mp4),
    Record(R.string.source_type_record),
    ScreenRecord(R.string.screen_record_file),
    LocalSRT(R.string.Local_srt_channel),
    OSMO(R.string.source_type_osmo),
    GoPro(R.string.source_type_gopro),
    XiaoYi(R.string.source_type_xiaoyi),
    Drift(R.string.source_type_drift),
    Zerotech(R.string.source_type_zerotech);

    private int textRes;

    SourceType(int textRes) {
        this.textRes = textRes;
    }

    public int getTextRes() {
        return textRes;
    }

    @Override
    public int getText() {
        return getTextRes();
    }
}
