/*
 * Writes a channel's video encoder settings to the device's set_codec.cgi in one GET query.
 * buildParams maps EncoderConfig getters to device key names, following the field mapping noted
 * there, and always adds two empty fixed-QP values. run() sends the map, reports success or
 * failure to ListenerHub, and then signals TaskManager by tag.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;

import app.net.task.ParamKey;

import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.config2.InputSource;
import app.device.model.EncoderConfig;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetStreamCodecTask extends BaseTask {

    private static final String logTag = "f7.n";

    private String ip;
    private InputSource channel;
    private EncoderConfig codecInfo;
    private TaskManager context;


    public SetStreamCodecTask(TaskManager context, String ip, InputSource channel, EncoderConfig codecInfo) {
        // The tag is derived from this class, the device address and the channel code, and run()
        // returns it to TaskManager.onTaskFinished.
        this.tag = AppUtils.sha1Key(SetStreamCodecTask.class, ip, channel.getCode());
        setCancelled(true);
        this.ip = ip;
        this.channel = channel;
        this.codecInfo = codecInfo;
        this.context = context;
    }

    @NonNull
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ch", channel.getCode());
        // Codec, rate control, preset, H.265 flag and profile are left out of the query when null,
        // while the numeric fields are always sent.
        if (codecInfo.getCodec() != null) {
            params.put(ParamKey.enc_type.getKey(), codecInfo.getCodec().getCode());
        }
        // Fields as GetStreamInfoTask fills them: fps in keyframeInterval, gop in minQuality,
        // minqp in maxQuality, maxqp in maxBitrate and maxbitrate in frameRate.
        params.put("input_fps", String.valueOf(codecInfo.getKeyframeInterval()));
        params.put("venc_gop", String.valueOf(codecInfo.getMinQuality()));
        // cbr_BitRate is the one rate value read from its like-named getter.
        params.put("cbr_BitRate", String.valueOf(codecInfo.getBitrate()));
        params.put("vbr_MinQp", String.valueOf(codecInfo.getMaxQuality()));
        params.put("vbr_MaxQp", String.valueOf(codecInfo.getMaxBitrate()));
        params.put("vbr_MaxBitRate", String.valueOf(codecInfo.getFrameRate()));
        // Width and height use key names supplied by ParamKey rather than literal strings.
        params.put(ParamKey.des_width.getKey(), String.valueOf(codecInfo.getWidth()));
        params.put(ParamKey.des_height.getKey(), String.valueOf(codecInfo.getHeight()));
        if (codecInfo.getRateControl() != null) {
            params.put("used", codecInfo.getRateControl());
        }
        if (codecInfo.getPreset() != null) {
            params.put(ParamKey.fluctuate.getKey(), codecInfo.getPreset());
        }
        if (codecInfo.getH265Flag() != null) {
            params.put("input_method", codecInfo.getH265Flag());
        }
        // Both fixed-QP keys are always sent, each with an empty value.
        params.put("fixqp_IQp", "");
        params.put("fixqp_PQp", "");
        if (codecInfo.getProfile() != null) {
            params.put("onvif_sle", codecInfo.getProfile());
        }
        params.put(ParamKey.timestamp.getKey(), String.valueOf(System.currentTimeMillis()));

        return params;
    }

    private String sendCodecSettings() throws Exception {
        String url = "http://" + this.ip + "/cgi-bin/set_codec.cgi";
        Map<String, String> params = buildParams();
        HttpClient client = new HttpClient(this.context.getService());
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:SetStreamCodeTask.run");

        try {
            sendCodecSettings();

            // Success carries the EncoderConfig that was sent; failures carry only address,
            // channel and a message.
            ListenerHub.getInstance().notifySetStreamCodecSuccess(this.ip, this.channel, this.codecInfo);
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            String message = context.getText(e);
            // The message comes from TaskManager.getText for API errors and is the generic
            // unknown_error string for anything else.
            ListenerHub.getInstance().notifySetStreamCodecFailed(this.ip, this.channel, message);
        } catch (Exception e) {
            e.printStackTrace();
            ListenerHub.getInstance().notifySetStreamCodecFailed(this.ip, this.channel, this.context.getContext().getString(R.string.unknown_error));
        }
        finally {
            // Runs on success and on both failure branches.
            this.context.onTaskFinished(this.tag);
        }

    }

}
