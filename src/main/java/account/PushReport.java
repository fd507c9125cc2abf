/*
 * Builds one snapshot of the device's streaming state for reporting. The constructor reads the
 * time, account, output bitrate, audio rate, resolution, frame rate, network state and audio input
 * from app-wide settings and services. Callers then fill the event-specific fields through
 * setters, and toJson flattens everything to string values. Device id, app version and build
 * version are read once when the class loads. The network type is a static cache shared by every
 * instance: it is filled on first construction or replaced through setNetworkType.
 */
package account;

import android.content.Context;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.settings.NetworkInterface2;
import app.stream.StreamSettings;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model3.AudioSamplingRate;
import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.util2.DateTimeUtils;
import app.util2.DeviceInfo2;
import app.util2.NetworkUtils;
import app.util2.SourceHelper;
import app.util3.WifiHelper;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReport {

    /**
     * These are evaluated when the class loads, so the application singleton must already exist
     * before PushReport is first used.
     */
    private static final String devSn = DeviceInfo2.getDeviceId(SnApplication.getInstance().getApplicationContext());
    private static final String appVersion = DeviceInfo2.getVersionName(SnApplication.getInstance().getApplicationContext());
    private static final String devVersion = DeviceInfo2.getBuildDisplayVersion();

    /**
     * Shared across all reports. Once it is non-null, constructors reuse it instead of probing the
     * network again, and only setNetworkType changes it afterwards.
     */
    private static NetworkInterface2 networkType = null;

    private String actionId;         //行为ID
    private String time;             //时间
    private String account;          //账号
    private String pushUrl;          //推流地址
    private String pushRate;         //推流码率
    private String pushState;        //推流状态
    private String pushSignal;       //推流信号
    private String resolution;       //分辨率
    private int fps;                 //帧率
    private String audioSamplingRate;      //音频采样率
    private boolean netIsEnabled;    //网络是否可用
    private String errorCode;        //错误码
    private String liveName;         //直播标题
    private String netType;          //网络配置
    private String videoSources;     //视频源
    private String audioPath;        //音频路径
    private String temperature;      //保存温度
    private boolean isRecord = false;
    private boolean isRtmpService = false;
    private boolean isRtspService = false;
    private String playMode;
    private String mlpLinks;
    private String event;
    private String elec;

    public PushReport() {
        // The pattern has no separators, so a report made at 14:05:09 gets a time string ending in
        // 140509.
        this.time = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
        this.account = PrefsStore.loadStringFor(PrefKey.userName);
        this.pushRate = SourceHelper.getOutBitrate() + "";
        this.audioSamplingRate = AudioSamplingRate.getSelected().getRate() + "";
        OutputResolution outResolution = OutputResolution.getOutResolution();
        // Height comes first: an output with height 1080 and width 1920 yields 1080*1920 followed
        // by the codec name in square brackets.
        this.resolution = outResolution.getHeight() + "*" + outResolution.getWidth() +"[" + VideoCodec.getCurrent().getName() + "]";
        Context context = SnApplication.getInstance().getApplicationContext();
        this.netIsEnabled = NetworkUtils.isNetworkAvailable(context);
        this.fps = FrameRate.getSavedFps().getFps();
        WifiHelper wifiHelper = WifiHelper.getInstance(context);
        // Probes only when nothing is cached. In Wi-Fi live mode the Wi-Fi helper decides;
        // otherwise the generic network utility decides.
        if (networkType == null) {
            if (AppConfig.isWifiLiveMode()) {
                networkType = WifiHelper.getCurrentNetworkType();
            } else {
                networkType = NetworkUtils.getNetworkType(context);
            }
        }
        // Can still be null if the probe found nothing, which leaves netType null; toJson then
        // writes it as the text null.
        if (networkType != null) {
            this.netType = networkType.toString();
            // The SSID suffix is added only for WLAN with Wi-Fi switched on and a known SSID. For
            // example, an SSID of Home appends [Home] to the type text.
            if (networkType == NetworkInterface2.WLAN && wifiHelper.isWifiEnabled()) {
                String ssid = wifiHelper.getCurrentSsid();
                if (ssid != null) {
                    this.netType += ("[" + ssid + "]");
                }
            }
        }

        // If the service is absent or has no audio source, audioPath stays null.
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            StreamSettings.InputSource audioSource = snService.getAudioSource();
            if (audioSource != null) {
                this.audioPath = audioSource.toString();
            }
        }

    }

    public static NetworkInterface2 getNetworkType() {
        return networkType;
    }

    /**
     * Replaces the shared cache for all later reports and logs the new value; passing null makes
     * the next constructor probe the network again.
     */
    public static void setNetworkType(NetworkInterface2 networkInterface2) {
        networkType = networkInterface2;
        HmLogger.logDebug("ReportLog", "nowNetworkType = " + networkType);
    }

    public String getActionId() {
        return actionId;
    }

    public String getEvent() {
        return event;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setElec(String elec) {
        this.elec = elec;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setMlpLinks(String mlpLinks) {
        this.mlpLinks = mlpLinks;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setPushSignal(String pushSignal) {
        this.pushSignal = pushSignal;
    }

    public void setPushState(String pushState) {
        this.pushState = pushState;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRtmpService(boolean rtmpService) {
        isRtmpService = rtmpService;
    }

    public void setRtspService(boolean rtspService) {
        isRtspService = rtspService;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVideoSources(String videoSources) {
        this.videoSources = videoSources;
    }

    /**
     * Every value is concatenated onto an empty string, so numbers and booleans become strings
     * such as "30" or "true". Unset fields become the text "null" rather than being left out.
     */
    public JSONObject toJson () {
        JSONObject object = new JSONObject();
        try {
            object.put("actionId", "" + actionId);
            object.put("time", "" + time);
            object.put("account", "" + account);
            object.put("pushUrl", "" + pushUrl);
            object.put("pushRate", "" + pushRate);
            object.put("pushState", "" + pushState);
            object.put("resolution", "" + resolution);
            object.put("fps", "" + fps);
            object.put("audioSamplingRate", "" + audioSamplingRate);
            object.put("pushSignal", "" + pushSignal);
            object.put("netIsEnabled", "" + netIsEnabled);
            object.put("errorCode", "" + errorCode);
            object.put("liveName", "" + liveName);
            object.put("netType", "" + netType);
            object.put("devSn", "" + devSn);
            object.put("appVersion", "" + appVersion);
            object.put("devVersion", "" + devVersion);
            object.put("clientName", "SampleCaster");
            object.put("temperature", "" + temperature);
            object.put("videoSources", "" + videoSources);
            object.put("audioPath", "" + audioPath);
            object.put("isRecord", "" + isRecord);
            object.put("isRtmpService", "" + isRtmpService);
            object.put("isRtspService", "" + isRtspService);
            object.put("playMode", "" + playMode);
            object.put("mlpLinks", "" + mlpLinks);
            object.put("event", "" + event);
            object.put("elec", "" + elec);
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        return object;
    }
}
