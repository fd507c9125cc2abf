package app.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * What the device's codecs can do. The push settings screens ask it before H.265 is chosen.
 */
public class MediaCaps {

    /** True when the device has an HEVC (H.265) video encoder. */
    public static boolean isH265Supported() {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : list.getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
