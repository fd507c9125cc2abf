/*
 * Publishes the encoded camera stream through an RTSP server session on the shared AVSession and
 * keeps the play URL that clients need up to date. configure must run first: it creates the native
 * session, sets the video codec (H.264, or HEVC) and the AAC audio codec, and wires the callbacks.
 * startPublish starts the server and listens for Wi-Fi and hotspot broadcasts, stopPublish undoes
 * both, and release deletes the session. Once the session reports it is open, onState and the
 * broadcast receiver rewrite the URL's host to a reachable local address and push it to
 * ListenerRegistry.
 */
package camera.publish;

import app.base.LiveManager;
import app.capture.CameraCapture;
import app.capture.VideoCapture;
import app.dispatch.ListenerRegistry;
import app.media.IpAddressHelper;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.EncoderConfig;
import app.stream.StreamSettings;
import app.stream.StreamTarget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sn.stream.media.AvCallbackForwarder;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;
import org.almenex.api.RTSPClientCallback;
import org.almenex.api.VIDEO_CODEC_TYPE;

public class RtspPublisher extends BaseStreamCallback {
    private static final String TAG = "yd.h";

    private WifiStateReceiver wifiReceiver;

    private boolean publishing = false;

    /**
     * Holds the value RtspsSessionCreate returned; release sets -1 after deleting the session, and
     * stopPublish and release skip native calls while it is -1.
     */
    private int sessionHandle = 1;

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Null until the session reports AV_ST_OPENED, and null again after stopPublish; onState and
     * the Wi-Fi receiver both rewrite it.
     */
    private String playUrl = null;

    private AvCallbackForwarder callback = null;

    public RtspPublisher(Context context, AVSession session, EncoderConfig settings) {
        super(context, session, settings);
    }

    private void registerWifiReceiver()
    {
        // Register broadcast receiver
        // Broadcast receiver intent filters
        IntentFilter mIntentFilter = new IntentFilter();
        // The first action equals WifiManager.NETWORK_STATE_CHANGED_ACTION, which the receiver
        // handles; both broadcasts can change the address clients must use.
        mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        mIntentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        wifiReceiver = new WifiStateReceiver();
        // Registered once per startPublish; the publishing flag there keeps it from being
        // registered twice while a publish is running.
        context.registerReceiver(wifiReceiver, mIntentFilter);
    }

    private void unregisterWifiReceiver()
    {
        // Null when startPublish has never run, so there is nothing to unregister.
        if(wifiReceiver != null)
            context.unregisterReceiver(wifiReceiver);
    }
    public void configure(StreamTarget target) {
        // Port, channel and credentials come from the target; the codec and callback calls below
        // all apply to the session created here, so they must follow it.
        sessionHandle = session.RtspsSessionCreate(
                MediaConfig.makeUniqueName("rtsps_publish"),
                target.getPort(),
                target.getChannel(),
                target.getUser(),
                target.getPassword());

        int vc = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        if (settings.getCodec() == EncoderConfig.CodecType.HEVC) {
            vc = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }
        Logger2.log(TAG,"");
        session.RtspsSetVideoCodec(vc,settings.getFrameRateMin(), settings.getBitrateKb(),
                settings.getEncodeWidth(), settings.getEncodeHeight());
        // Audio parameters come from the shared LiveManager, not from the encoder settings used
        // for video.
        StreamSettings audioParams = LiveManager.getInstance(context).getAudioParams();

        session.RtspsSetAudioCodec(
                AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                audioParams.getBitsPerSample(),
                audioParams.getChannels(),
                audioParams.getSampleRate(),
                audioParams.getBitrateKb());
        // One AvCallbackForwarder is reused across configure calls and rebound to this publisher each time.
        if (callback == null) {
            callback = new AvCallbackForwarder();
        }
        callback.setCallback(this);
        // The forwarder relays native state events to this object's onState and onEndOfFile
        // overrides.
        session.RtspsSessionSetCallback((Object) callback);
        session.RtspsSessionSetClientCallback(clientCallback);
    }

    /**
     * Only connects are acted on, and only by debug logging; the other client events are ignored.
     */
    private RTSPClientCallback clientCallback= new RTSPClientCallback() {
        @Override
        public void onRTSPCConnect(long sessid, String clientAddr, int clientPort) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "onRTSPCConnect sessid : " + sessid +
                        "  clientAddr : " + clientAddr + "  clientPort : " + clientPort);
            }
        }

        @Override
        public void onRTSPCDisconnect(long sessid) {

        }

        @Override
        public void onRTSPCPlay(long sessid) {

        }

        @Override
        public void onRTSPCPause(long sessid) {

        }

        @Override
        public void onRTSPCTeardown(long sessid) {

        }

        @Override
        public void onRTSPCError(long sessid, int code) {

        }
    };

    public void setAudioSource(CameraCapture source) {
        audioSource = source;
        // Attaches a port on the capture; stopPublish detaches it, but only when
        // LiveManager.isFlagF() is set.
        setFlagValue(source.getCameraId());
        audioSource.attachPort();
    }

    public void setVideoSource(VideoCapture source) {
        videoSource = source;
        setCodeValue(source.getCaptureHandle());
        videoSource.incrementAttachPort();
    }

    private VideoCapture videoSource = null;

    private CameraCapture audioSource = null;

    @Override
    public void onEndOfFile(int mediatype) {

    }

    @Override
    public void onState(int what, int arg1, int arg2,int arg3) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "onState : " + arg1 + "  reserve : " + arg2 + "  result : " + arg3);
        }
        if (arg1 == AV_ST.AV_ST_OPENED.swigValue()) {
            playUrl = session.RtspsGetUrl();
            if(playUrl!=null && playUrl.contains("0.0.0.0"))
            {
                if(IpAddressHelper.getInstance(context).isHotspotEnabled())
                    playUrl = playUrl.replace("0.0.0.0", IpAddressHelper.getInstance(context).getHotspotIp());
                else
                    if(IpAddressHelper.getUsbTetherIp()!=null)
                        playUrl = playUrl.replace("0.0.0.0", IpAddressHelper.getUsbTetherIp());
            }
            ListenerRegistry.getInstance().notifyResetText(playUrl);
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "mPlayUrl : " + playUrl);
            }
        }
    }

    @Override
    public void onEndOfFile(int mediatype, String name) {

    }

    @Override
    public void stopPublish() {
        // Repeated stops do nothing, and so does a stop before any start, which also skips
        // unregistering the receiver.
        if (!publishing) {
            return;
        }
        publishing = false;

        playUrl = null;
        // Without this flag, the sources stay attached and keep capturing after publishing stops.
        if(LiveManager.isFlagF())
        {
            if (videoSource != null) {
                videoSource.decrementAttachPort();
                videoSource.stopCapture();
            }

            if (audioSource != null) {
                audioSource.detachPort();
                audioSource.stopCapture();
            }
        }

        unregisterWifiReceiver();

        if (sessionHandle != -1) {
            session.RtspsStopPublish();
        }
    }

    @Override
    public void release() {
        // Stops publishing first so the server is no longer sending when video and audio are
        // detached.
        stopPublish();
        // callback is set only by configure, so release without configure makes no native calls;
        // setting sessionHandle to -1 makes a second release a no-op.
        if (sessionHandle != -1 && callback != null) {
            session.RtspsDettachVideo();
            session.RtspsDettachAudio();
            // The native callback is cleared before the AvCallbackForwarder drops its link to this object, so later
            // events have no target.
            session.RtspsSessionSetCallback((Object) null);
            callback.setCallback(null);
            callback = null;
            session.RtspsSessionDelete();
            sessionHandle = -1;
        }
    }

    @Override
    public void startPublish(String name, String with, String db) {
        if (publishing) {
            return;
        }

        publishing = true;

        session.RtspsStartPublish();
        registerWifiReceiver();
    }
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    return;
                }
                String ipAddr = null;
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ip = wifiInfo.getIpAddress();
                    ipAddr = (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
                } catch (Exception e) {
                    // On any failure, ipAddr stays null and the USB tether fallback below is
                    // tried.
                    e.printStackTrace();
                }
                if ((ipAddr == null || ipAddr.equals("0.0.0.0")) && IpAddressHelper.getUsbTetherIp() != null) {
                    ipAddr = IpAddressHelper.getUsbTetherIp();
                }
                if (ipAddr == null || ipAddr.equals("0.0.0.0")) {
                    Logger2.log(TAG, "Connect ipAddr Invalid");
                    return;
                }
                if (playUrl != null) {
                    playUrl = playUrl.replaceFirst("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", ipAddr);
                    ListenerRegistry.getInstance().notifyResetText(playUrl);
                }
            }
            // A separate if rather than an else, but the two actions are distinct, so at most one
            // branch runs per broadcast.
            if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                int state = intent.getIntExtra("wifi_state", 0);
                // 12: hotspot enabling, 13: hotspot enabled
                if (state == 13 || state == 12) {
                    if (playUrl != null) {
                        // Uses the publisher's context rather than the receiver's parameter to
                        // look up the hotspot address.
                        playUrl = playUrl.replaceFirst("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", IpAddressHelper.getInstance(RtspPublisher.this.context).getHotspotIp());
                        ListenerRegistry.getInstance().notifyResetText(playUrl);
                    }
                }
            }
        }
    }
}
