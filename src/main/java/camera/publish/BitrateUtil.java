package camera.publish;

import app.audio.type.VideoQuality;
import app.model3.ResolutionLevel;

/**
 * Lowest bitrate a publisher lets the bonded endpoint fall to, by video quality. The minimums are
 * those of the output resolution table (ResolutionLevel: 1080p 2000 kbps, 720p 1000 kbps),
 * returned in the unit EncoderConfig.setResolution gives the maximum in (kbps * 1024).
 */
public class BitrateUtil {

    private BitrateUtil() {
    }

    /** 1080p takes the 1080p minimum; every other quality (720p, Fluent, Default) the 720p one. */
    public static int calcMinBitrate(VideoQuality quality) {
        ResolutionLevel level = quality == VideoQuality.V_10800P
                ? ResolutionLevel.degree0 : ResolutionLevel.degree1;
        return level.getMinBitrate() * 1024;
    }
}
