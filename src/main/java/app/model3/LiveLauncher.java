package app.model3;

import android.app.Activity;
import android.content.Intent;

import app.config2.PrefKey;
import app.stream.StreamTarget;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import account.StreamStatus;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLauncher {
    public enum ConfigKey {

        resolution("resolution"),
        video_bitrate("video_bitrate"),
        code_type("code_type"),
        ;
        String key;
        ConfigKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Maps the code_type string in config JSON to a VideoCodec: "0" is H264 and "1" is H265.
     */
    public enum CodecChoice {
        H264("0", VideoCodec.H264),
        H265("1", VideoCodec.H265),
        ;
        public static final CodecChoice DEFAULT = H264;
        String value;
        VideoCodec codecType;
        CodecChoice(String key, VideoCodec codecType) {
            this.value = key;
            this.codecType = codecType;
        }

        public static CodecChoice fromValue(String value) {
            for (CodecChoice codecChoice : values()) {
                if (codecChoice.getValue().equals(value)) {
                    return codecChoice;
                }
            }
            return DEFAULT;
        }

        public VideoCodec getCodecType() {
            return codecType;
        }

        public String getValue() {
            return value;
        }
    }

    public enum PlayKey {
        rtmp_addr("rtmp_addr"),
        act_name("act_name"),
        wx_url("wx_url"),
        play_orientation("play_orientation");

        String key;

        PlayKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum StreamInfoKey {
        addr("addr"),
        name("name"),
        create_time("create_time");
        String key;

        StreamInfoKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
    /**
     * Codes for the play_orientation field; any value other than "1", including unknown strings,
     * gives horizontal.
     */
    public enum PlayOrientation {
        horizontal("0"),
        vertical("1");

        public static final PlayOrientation DEFAULT = horizontal;

        String value;

        PlayOrientation(String value) {
            this.value = value;
        }

        public static PlayOrientation fromValue(String value) {
            for (PlayOrientation orientation : values()) {
                if (orientation.getValue().equals(value)) {
                    return orientation;
                }
            }
            return horizontal;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Both flags are always true, and the string is built afresh on each call.
     */
    public static String getCapabilitiesJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_support_vertical", true);
            jsonObject.put("is_support_h265", true);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void launchPlayer(final Activity activity, JSONObject jsonObject, StreamStatus streamStatus) throws JSONException {
        PlayOrientation o = PlayOrientation.DEFAULT;
        String rtmp_addr = null;
        if (jsonObject.has(PlayKey.rtmp_addr.getKey())) {
            rtmp_addr = jsonObject.getString(PlayKey.rtmp_addr.getKey());
        }
        // A missing or blank rtmp_addr aborts with JSONException before any intent is built, so
        // callers see bad input as a JSON error.
        if (AppUtils.isBlank(rtmp_addr)) {
            throw new JSONException("mlp is empty");
        }
        String act_name = null;
        if (jsonObject.has(PlayKey.act_name.getKey())) {
            act_name = jsonObject.getString(PlayKey.act_name.getKey());
            try {
                // Decoded as UTF-8 URL encoding, e.g. "Live%20Show" becomes "Live Show"; if
                // decoding throws, the undecoded string is kept.
                act_name = URLDecoder.decode(act_name, "UTF-8");
            } catch (Exception e) {

            }
        }
        String wx_url = null;
        if (jsonObject.has(PlayKey.wx_url.getKey())) {
            wx_url = jsonObject.getString(PlayKey.wx_url.getKey());
        }
        if (jsonObject.has(PlayKey.play_orientation.getKey())) {
            String value = jsonObject.getString(PlayKey.play_orientation.getKey());
            o = PlayOrientation.fromValue(value);
        }
        Intent intent ;
        // vertical opens LiveConfig.getVerticalLiveActivity(); every other orientation opens the
        // directed live activity.
        if (o == PlayOrientation.vertical) {
            intent = new Intent(activity, LiveConfig.getVerticalLiveActivity());
        } else {
            intent = new Intent(activity, LiveConfig.getDirectedLiveActivity());
        }
        // The target list holds the single rtmp_addr entry and is passed as the path extra;
        // IntentKey.time carries the launch moment in epoch milliseconds.
        ArrayList<StreamTarget> targets = new ArrayList<>();
        if (!AppUtils.isBlank(rtmp_addr)) {
            StreamTarget target = new StreamTarget();
            target.setUrl(rtmp_addr);
            targets.add(target);
        }
        intent.putExtra(IntentKey.path.getKey(), targets);
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        // The name and url extras are added only when their JSON fields were present.
        if (act_name != null) {
            intent.putExtra(IntentKey.name.getKey(), act_name);
        }
        if (wx_url != null) {
            intent.putExtra(IntentKey.url.getKey(), wx_url);
        }
        // With a streamStatus, its name goes into the id extra, and the SnService, if present,
        // gets the name, cover URL and stream address; a null service is skipped.
        if (streamStatus != null) {
            intent.putExtra(IntentKey.id.getKey(), streamStatus.getName());
            SnService snService = SnApplication.getInstance().getSnService();
            if (snService != null) {
                snService.notifyChannelPush(streamStatus.getName(), streamStatus.getCoverUrl(), rtmp_addr);
            }
        }
        activity.startActivity(intent);
    }


    /**
     * The resolution starts as the saved outResolution, so a bitrate given without a resolution is
     * checked against the current one.
     */
    public static void applyConfig(JSONObject config) throws JSONException {
        OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        if (config.has(ConfigKey.resolution.getKey())) {
            // Degrees rejected by SourceHelper.isRightAngleDegree become OutputResolution.DEFAULT
            // before saving, and outBitrate is reset to that resolution's default bitrate.
            resolution = OutputResolution.fromDegree(config.getInt(ConfigKey.resolution.getKey()));
            if (!SourceHelper.isRightAngleDegree(resolution)) {
                resolution = OutputResolution.DEFAULT;
            }
            OutputResolution.setOutResolution(resolution.getDegree());
            PrefsStore.saveIntFor(PrefKey.outBitrate, resolution.getBitrate());
        }
        if (config.has(ConfigKey.video_bitrate.getKey())) {

            // The bitrate is kept only inside the inclusive [minBitrate, maxBitrate]; e.g. at
            // degree1 (600 to 5000), 8000 becomes the default 1500 while 3000 is saved as is. This
            // runs after the resolution step, so it overrides the bitrate written there.
            int bitrateValue = config.getInt(ConfigKey.video_bitrate.getKey());
            if (resolution.getMinBitrate() <= bitrateValue &&
                    resolution.getMaxBitrate() >= bitrateValue) {
                PrefsStore.saveIntFor(PrefKey.outBitrate, bitrateValue);
            } else {
                PrefsStore.saveIntFor(PrefKey.outBitrate, resolution.getBitrate());
            }
        }
        if (config.has(ConfigKey.code_type.getKey())) {
            String codec = config.getString(ConfigKey.code_type.getKey());
            // Unknown codes fall back to H264 via CodecChoice.DEFAULT before VideoCodec.save.
            CodecChoice codecChoice = CodecChoice.fromValue(codec);
            VideoCodec.save(codecChoice.getCodecType());
        }

    }

}
