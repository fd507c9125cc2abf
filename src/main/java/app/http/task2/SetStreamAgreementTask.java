/*
 * Sends a channel's streaming protocol settings to the device's set_codec.cgi as one GET query.
 * These are the HTTP, RTSP, multicast and RTMP endpoints with their ports and on/off flags. run()
 * builds the map, sends it through HttpClient, reports the outcome to ListenerHub, then tells
 * TaskManager the task has finished. Path, name and user fields are URL-encoded, while the
 * multicast address, RTMP server address and password are sent as they are.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;

import app.net.task.ParamKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.config2.InputSource;
import app.device.model.StreamConfig;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetStreamAgreementTask extends BaseTask {

    private static final String logTag = "f7.m";

    private String ip;
    private InputSource channel;
    private StreamConfig agreementInfo;
    private TaskManager context;


    public SetStreamAgreementTask(TaskManager context, String ip, InputSource channel, StreamConfig agreementInfo) {
        // The tag is derived from this class, the device address and the channel code, and is
        // handed back to TaskManager.onTaskFinished when run() ends.
        this.tag = AppUtils.sha1Key(SetStreamAgreementTask.class, ip, channel.getCode());
        setCancelled(true);
        this.ip = ip;
        this.channel = channel;
        this.agreementInfo = agreementInfo;
        this.context = context;
    }

    @NonNull
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();

        params.put("ch", channel.getCode());
        // Path and name fields are optional: a null value leaves its key out of the query, unlike
        // ports and flags, which are always sent.
        if (this.agreementInfo.getHttpPath() != null) {
            try {
                // URLEncoder uses form encoding, so a path such as "live/ch 1" becomes
                // "live%2Fch+1".
                params.put("http_name", URLEncoder.encode(this.agreementInfo.getHttpPath(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("http_name", this.agreementInfo.getHttpPath());
            }
        }
        // Each boolean is sent as "1" for true and "0" for false.
        params.put("http_sle", this.agreementInfo.isHttpEnabled() ? "1" : "0");
        params.put("http_port", String.valueOf(this.agreementInfo.getHttpPort()));

        if (this.agreementInfo.getRtspPath() != null) {
            try {
                params.put("rtsp_name", URLEncoder.encode(this.agreementInfo.getRtspPath(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("rtsp_name", this.agreementInfo.getRtspPath());
            }
        }
        // The transport is read without a null check, so it must be set before the task runs.
        params.put("rtsp_mode", this.agreementInfo.getTransport().getCode());
        params.put("rtsp_port", String.valueOf(this.agreementInfo.getRtspPort()));
        params.put("rtsp_sle", this.agreementInfo.isRtspEnabled() ? "1" : "0");

        if (this.agreementInfo.getMulticastAddress() != null) {
            // The multicast address goes in as given, without URL encoding.
            params.put("mul_ip", this.agreementInfo.getMulticastAddress());
        }
        params.put("mul_port", String.valueOf(this.agreementInfo.getMulticastPort()));
        params.put("mul_sle", this.agreementInfo.isMulticastEnabled() ? "1" : "0");

        if (this.agreementInfo.getServerAddress() != null) {
            params.put("rtmp_ip", this.agreementInfo.getServerAddress());
        }
        if (this.agreementInfo.getRtmpAppName() != null) {
            try {
                params.put("rtmp_node", URLEncoder.encode(this.agreementInfo.getRtmpAppName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("rtmp_node", this.agreementInfo.getRtmpAppName());
            }
        }
        if (this.agreementInfo.getRtmpStreamName() != null) {
            try {
                params.put("rtmp_path", URLEncoder.encode(this.agreementInfo.getRtmpStreamName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("rtmp_path", this.agreementInfo.getRtmpStreamName());
            }
        }
        if (this.agreementInfo.getUsername() != null) {
            try {
                params.put("rtmp_server_user", URLEncoder.encode(this.agreementInfo.getUsername(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("rtmp_server_user", this.agreementInfo.getUsername());
            }
        }
        if (this.agreementInfo.getPassword() != null) {
            // The password goes in unencoded, unlike the user name just above it.
            params.put("rtmp_server_pwd", this.agreementInfo.getPassword());
        }
        params.put("rtmp_port", String.valueOf(this.agreementInfo.getRtmpPort()));
        // rtmp_sle carries the value of isAuthEnabled().
        params.put("rtmp_sle", this.agreementInfo.isAuthEnabled() ? "1" : "0");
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
        HmLogger.logDebug(logTag, "HTTPTask:SetStreamAgreementTask.run");

        try {
            sendCodecSettings();

            // Success passes the StreamConfig that was sent; the failure calls below pass only
            // address, channel and message.
            ListenerHub.getInstance().notifySetStreamAgreementSuccess(this.ip, this.channel, this.agreementInfo);

        }
        catch (ApiException2 e) {
            e.printStackTrace();
            // TaskManager.getText turns the API error into the message; any other exception falls
            // to the generic unknown_error string.
            String message = context.getText(e);
            ListenerHub.getInstance().notifySetStreamAgreementFailed(this.ip, this.channel, message);
        }
        catch (Exception e) {
            e.printStackTrace();
            ListenerHub.getInstance().notifySetStreamAgreementFailed(this.ip, this.channel, this.context.getContext().getString(R.string.unknown_error));
        } finally {
            // Runs after success and after either failure branch, so TaskManager is told on every
            // path.
            this.context.onTaskFinished(this.tag);
        }

    }

}
