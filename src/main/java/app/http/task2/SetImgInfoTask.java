/*
 * Writes one channel's image attributes to a device through set_attr.cgi and reports the outcome,
 * with the channel and values, through ListenerHub. The Margins value carries the four attributes.
 * Its left, top, right and bottom go out as luma, contr, hue and satu, the same pairing
 * GetStreamInfoTask uses when it reads the attr section. run sends the request, then reports the
 * result, and finally always releases the tag with the owner.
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

import app.device.model.Margins;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetImgInfoTask extends BaseTask {
    private static final String TAG = "f7.j";

    private TaskManager owner;
    private String host;
    private InputSource streamType;
    private Margins imgInfo;

    /**
     * streamType must not be null: its code is read here to build the tag, and unlike the
     * stream-info task there is no fallback.
     */
    public SetImgInfoTask(TaskManager owner, String host, InputSource streamType, Margins imgInfo) {
        tag = AppUtils.sha1Key(SetImgInfoTask.class, host, streamType.getCode());
        setCancelled(true);
        this.host = host;
        this.streamType = streamType;
        this.imgInfo = imgInfo;
        this.owner = owner;
    }

    @NonNull
    private Map<String, String> buildParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("ch", streamType.getCode());
        params.put(ParamKey.luma.getKey(), String.valueOf(imgInfo.getLeft()));
        params.put(ParamKey.contr.getKey(), String.valueOf(imgInfo.getTop()));
        params.put(ParamKey.hue.getKey(), String.valueOf(imgInfo.getRight()));
        params.put(ParamKey.satu.getKey(), String.valueOf(imgInfo.getBottom()));
        params.put(ParamKey.timestamp.getKey(), String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private String sendImgInfo() throws Exception {
        final HttpClient client = new HttpClient(owner.getService());
        final String url = "http://" + host + "/cgi-bin/set_attr.cgi";
        final Map<String, String> params = buildParams();
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetImgInfoTask.run");
        try {
            sendImgInfo();
            // Both the success and the failure callbacks receive the same imgInfo instance that
            // was sent.
            ListenerHub.getInstance().onSetImgInfoSuccess(host, streamType, imgInfo);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = owner.getText(e);
            ListenerHub.getInstance().onSetImgInfoFailed(host, streamType, imgInfo, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = owner.getContext().getString(R.string.unknown_error);
            ListenerHub.getInstance().onSetImgInfoFailed(host, streamType, imgInfo, text);
        } finally {
            owner.onTaskFinished(tag);
        }
    }
}
