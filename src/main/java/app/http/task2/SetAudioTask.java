/*
 * Pushes an audio configuration to a device's set_audio.cgi and can report success or failure
 * through ListenerHub. buildParams turns the AudioConfig into query parameters, sendAudio performs
 * the GET, and run handles the outcome. Whatever happens, run notifies the owner that the tag is
 * finished.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;

import app.net.task.AudioParamKey;
import app.net.task.ParamKey;

import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.device.model.AudioConfig;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetAudioTask extends BaseTask {
    private static final String TAG = "f7.i";

    private TaskManager owner;
    private String host;
    private AudioConfig audioConfig;
    /**
     * When false, the request is still sent and the owner is still notified, but no listener
     * callback fires.
     */
    private boolean enabled2 = true;

    public SetAudioTask(TaskManager owner, String host, AudioConfig audioConfig
        , boolean enabled) {
        // The enabled flag is part of the tag along with the host, so the two flag values produce
        // separate keys for the same host.
        tag = AppUtils.sha1Key(SetAudioTask.class, host, "" + enabled);
        setCancelled(true);
        this.host = host;
        this.audioConfig = audioConfig;
        this.owner = owner;
        enabled2 = enabled;
    }

    @NonNull
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (audioConfig.getBitRate() != null) {
            params.put(AudioParamKey.bitrate.getValue(), audioConfig.getBitRate().getCode());
        }
        if (audioConfig.getInputMode() != null) {
            params.put(AudioParamKey.audio_type.getValue(), audioConfig.getInputMode().getCode());
        }
        if (audioConfig.getResampling() != null) {
            params.put(AudioParamKey.resample.getValue(), audioConfig.getResampling().getCode());
        }
        if (audioConfig.getGain() != null) {
            params.put(AudioParamKey.audio_gain.getValue(), audioConfig.getGain().getCode());
        }
        params.put(AudioParamKey.onvif_type.getValue(), AudioConfig.Encoding.AAC.getCode());
        if (audioConfig.getToggle() != null) {
            params.put(AudioParamKey.sample_check.getValue(), audioConfig.getToggle().getCode());
        }
        if (audioConfig.getCodec() != null) {
            params.put("enctype", audioConfig.getCodec().getCode());
        }
        params.put("end", "0");
        params.put(ParamKey.timestamp.getKey(), String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private String sendAudio() throws Exception {
        final String url = "http://" + host + "/cgi-bin/set_audio.cgi";
        final Map<String, String> params = buildParams();
        final HttpClient client = new HttpClient(owner.getService());
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetAudioTask.run");
        try {
            // The response body is ignored; returning without an exception is treated as success.
            sendAudio();
            if (enabled2) ListenerHub.getInstance().onSetAudioSuccess(host, audioConfig);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = owner.getText(e);
            if (enabled2) ListenerHub.getInstance().onSetAudioFailed(host, audioConfig, text);
        } catch (Exception e) {
            e.printStackTrace();
            if (enabled2) ListenerHub.getInstance().onSetAudioFailed(host, audioConfig, owner.getContext().getString(R.string.unknown_error));
        } finally {
            owner.onTaskFinished(tag);
        }
    }
}
