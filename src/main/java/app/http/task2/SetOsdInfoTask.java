/*
 * Pushes a channel's on-screen-display layout to a device's set_osd.cgi as one GET query. The
 * layout is up to two text overlays and three image overlays. run() builds the parameter map in
 * buildParams and sends it through HttpClient. It then reports success or failure to ListenerHub
 * and, on every path, tells the TaskManager by tag that the task ended. Slots beyond the supplied
 * lists are still sent with fixed defaults, so every text and image key appears in each request.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;

import app.net.task.ParamKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.ListenerHub;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.config2.InputSource;
import app.device.model.OverlayConfig;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetOsdInfoTask extends BaseTask {

    private static final String logTag = "f7.l";

    private String ip;
    private InputSource channel;
    private OverlayConfig osdInfo;
    private TaskManager context;

    public SetOsdInfoTask(TaskManager context, String ip, InputSource channel, OverlayConfig osd) {
        // The tag is derived from this class, the device address and the channel code, and run()
        // hands it back to TaskManager.onTaskFinished at the end.
        this.tag = AppUtils.sha1Key(SetOsdInfoTask.class, ip, channel.getCode());
        setCancelled(true);
        this.ip = ip;
        this.channel = channel;
        this.osdInfo = osd;
        this.context = context;
    }

    @NonNull
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ch", channel.getCode());

        List<OverlayConfig.TextOverlay> texts = this.osdInfo.getTexts();
        // Exactly two text slots are sent: with a one-item list, slot 0 takes its values and slot
        // 1 falls to the blank branch, while a null list blanks both.
        for (int i = 0; i < 2; ++i) {
            if (texts != null && texts.size() > i) {
                OverlayConfig.TextOverlay text = texts.get(i);
                params.put("text" + i + "_x", String.valueOf(text.getX()));
                params.put("text" + i + "_y", String.valueOf(text.getY()));
                // The _size key is filled from getRotation() and _alpha from getSize(), as the
                // model holds them.
                params.put("text" + i + "_size", String.valueOf(text.getRotation()));
                params.put("text" + i + "_alpha", String.valueOf(text.getSize()));
                if (text.getText3() != null) {
                    try {
                        // Text is URL-encoded as UTF-8 before going into the map, and the raw text
                        // is used only if that encoding throws.
                        params.put("text" + i + "_txt", URLEncoder.encode(text.getText3(), "UTF-8"));
                    }
                    catch (UnsupportedEncodingException e) {
                        params.put("text" + i + "_txt", text.getText3());
                        e.printStackTrace();
                    }
                }
                else {
                    // A null text is sent as an empty value rather than left out, so the key is
                    // still present.
                    params.put("text" + i + "_txt", "");
                }

                params.put("text" + i + "_color", text.getTextColor().getCode());
                params.put("text" + i + "_bg", text.getBackgroundColor().getCode());
            }
            else {
                // An unused text slot sends empty position, size, alpha and text, with colour and
                // background code 0.
                params.put("text" + i + "_x", "");
                params.put("text" + i + "_y", "");
                params.put("text" + i + "_size", "");
                params.put("text" + i + "_alpha", "");
                params.put("text" + i + "_txt", "");
                params.put("text" + i + "_color", "0");
                params.put("text" + i + "_bg", "0");
            }
        }

        List<OverlayConfig.ImageOverlay> bmps = this.osdInfo.getImages();
        // Three image slots follow the same pattern; a missing overlay gets x and y of 12, alpha
        // 128 and a _sle of 0, the same flag value a disabled overlay sends.
        for (int i = 0; i < 3; ++i) {
            if (bmps != null && bmps.size() > i) {
                OverlayConfig.ImageOverlay bmp = bmps.get(i);
                params.put("bmp" + i + "_x", String.valueOf(bmp.getX()));
                params.put("bmp" + i + "_y", String.valueOf(bmp.getY()));
                params.put("bmp" + i + "_alpha", String.valueOf(bmp.getOpacity()));
                params.put("bmp" + i + "_sle", bmp.isEnabled() ? "1" : "0");
            }
            else {
                params.put("bmp" + i + "_x", "12");
                params.put("bmp" + i + "_y", "12");
                params.put("bmp" + i + "_alpha", "128");
                params.put("bmp" + i + "_sle", "0");
            }
        }

        // A current-millis timestamp is added to each request, so two sends of identical settings
        // still give different query strings.
        params.put(ParamKey.timestamp.getKey(), String.valueOf(System.currentTimeMillis()));

        return params;
    }

    private String sendOsdSettings() throws Exception {
        String url = "http://" + this.ip + "/cgi-bin/set_osd.cgi";
        Map<String, String> params = buildParams();
        HttpClient client = new HttpClient(this.context.getService());
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:SetOSDInfoTask.run");
        try {
            this.sendOsdSettings();
            // Success is reported whenever getWithQuery returns without throwing; the returned
            // body is not examined.
            ListenerHub.getInstance().notifySetOsdInfoSuccess(this.ip, this.channel, this.osdInfo);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // An ApiException2 is turned into a user message by TaskManager.getText, while any
            // other exception gets the generic unknown_error string below.
            String message = context.getText(e);
            ListenerHub.getInstance().notifySetOsdInfoFailed(this.ip, this.channel, this.osdInfo, message);
        } catch (Exception e) {
            e.printStackTrace();
            ListenerHub.getInstance().notifySetOsdInfoFailed(this.ip, this.channel, this.osdInfo, this.context.getContext().getString(R.string.unknown_error));
        } finally {
            // Runs after success and after either failure branch, so the manager hears of the end
            // on every path.
            this.context.onTaskFinished(this.tag);
        }
    }

}
