/*
 * Singleton that tracks SIP accounts and active call sessions through the vapi native bindings.
 * makeCall places a call and records a CallSession only when the native result is 0. hangupCall
 * and hangupAllCalls hang up and drop those sessions, and event 1025 from the DeviceEventBus pings
 * each one. Every access to the session list is synchronized on the list itself. Other methods
 * push audio and video codec settings straight to vapi and report the address on which peers can
 * reach this device.
 */
package media.capture;

import app.base.LiveManager;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import call.session.CallSession;
import provider.IStorageProvider;
import app.media.IpAddressHelper;
import app.media.Logger2;
import com.sn.stream.model.vsip.Account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hm.hrsp.call_param;
import org.hm.hrsp.vapi;
import org.hm.hrsp.vsip_group_param;

public class CallManager implements CaptureListener {

    private static final String TAG = "id.b";

    private Context context;
    private Handler workHandler;
    private CaptureListener callback;

    /**
     * Filled by addAccount and searched by findAccount on the exact regServer string.
     */
    private List<Account> accounts = new ArrayList<>();
    /**
     * Holds only calls placed successfully, and is also the lock object for every walk or removal.
     */
    private List<CallSession> sessions = new ArrayList<>();

    /**
     * Substituted into any call_param whose account id is -1; starts at -1.
     */
    private int accountId = -1;

    /**
     * Defaults kept until setVideoParams overwrites them.
     */
    private int videoWidth = 1280;
    private int videoHeight = 720;

    private IStorageProvider snapshotListener = null;
    /**
     * getServerAddress appends this port only when it differs from 2560.
     */
    private int port = 2560;
    private static CallManager instance;

    /**
     * Private, so instances come only from getInstance; registering with the bus is what routes
     * handleMessage events here.
     */
    private CallManager(Context context) {
        this.context = context;
        this.workHandler = LiveManager.getWorkHandler();
        DeviceEventBus.getInstance().register(this);
    }

    public void hangupAllCalls() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stop");
        }
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException; each session is hung up before it is dropped.
        synchronized (this.sessions) {
            Iterator<CallSession> it = this.sessions.iterator();
            while (it.hasNext()) {
                CallSession vapi_call_object = it.next();
                vapi_call_object.hangUp();
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "vsip_call_hangup callId : " + vapi_call_object.getCallId());
                }
                it.remove();
            }
        }
    }

    public Account findAccount(String server) {
        if (server == null) {
            return null;
        }
        if (server.indexOf(":") == -1) {
            server = server + ":2558";
        }
        for (Account acc : this.accounts) {
            if (server.equals(acc.regServer)) {
                return acc;
            }
        }
        return null;
    }

    public void hangupCall(int callId) {
        synchronized (this.sessions) {
            Iterator<CallSession> it = this.sessions.iterator();
            while (it.hasNext()) {
                CallSession vapi_call_object = it.next();
                // Stops at the first session with this id; an id that is not tracked leaves the
                // list unchanged.
                if (vapi_call_object.getCallId() == callId) {
                    vapi_call_object.hangUp();
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "vsip_call_hangup callId : " + vapi_call_object.getCallId());
                    }
                    it.remove();
                    return;
                }
            }
        }
    }

    public String getServerAddress() {
        IpAddressHelper helper = IpAddressHelper.getInstance(this.context);
        String ipAddress;
        // The address is chosen in priority order: the fixed hotspot gateway, then the Wi-Fi
        // address, then the USB tether address, then any site-local address.
        if (helper.isHotspotEnabled()) {
            ipAddress = "192.168.43.1";
        } else if (helper.isWifiEnabled()) {
            ipAddress = helper.getWifiIp();
        } else {
            ipAddress = IpAddressHelper.getUsbTetherIp();
            if (ipAddress == null) {
                ipAddress = IpAddressHelper.getSiteLocalIp();
            }
        }
        if (this.port != 2560) {
            return ipAddress + ":" + this.port;
        }
        return ipAddress;
    }

    public int makeCall(call_param vapi_call_param, vsip_group_param vsip_group_param) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "makeCall");
        }
        if (vapi_call_param.getAcc_id() == -1) {
            vapi_call_param.setAcc_id(this.accountId);
        }
        // One-element array used as an out parameter for the native call id. It starts at -1, and
        // its content is returned whether or not the call succeeded.
        int[] callIdOut = new int[]{-1};
        int result = vapi.vsip_call_make_call6(vapi_call_param, vsip_group_param, callIdOut);
        // A non-zero result sends code 502 to the listener registry and adds no session, so this
        // manager never pings or hangs up that call.
        if (result != 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "makeCall result : " + result);
            }
            ListenerRegistry.getInstance().notifyIntText(502, "");
        } else {
            synchronized (this.sessions) {
                this.sessions.add(new CallSession(callIdOut[0]));
            }
        }
        return callIdOut[0];
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        // Event 1025 sends an INFO ping to every tracked call while holding the session lock.
        if (message.what == 1025) {
            synchronized (this.sessions) {
                for (CallSession vapi_call_object : this.sessions) {
                    pingCall(vapi_call_object.getCallId());
                }
            }
        }
    }

    // Two-byte AAC-LC AudioSpecificConfig as hex; null for an unsupported sample rate.
    private String buildAacConfigHex(int sampleRate, int channelConfig) {
        int index = -1;
        int[] originalrate = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        // The loop has no break, but the rates are distinct, so at most one index matches; the
        // table order is the AAC sampling-frequency index.
        for (int i = 0; i < originalrate.length; i++) {
            if (originalrate[i] == sampleRate) {
                index = i;
            }
        }
        if (index == -1) {
            return null;
        }
        // Packs object type 2 (AAC-LC) in 5 bits, the 4-bit rate index and the channel config:
        // 44100 Hz stereo has index 4, giving 16|2 = 0x12 and 0|(2<<3) = 0x10, so "1210"; 48000 Hz
        // stereo has index 3, giving 0x11 and 0x80|0x10 = 0x90, so "1190".
        byte[] data = new byte[]{(byte) (16 | (index >> 1)), (byte) ((byte) (((byte) (index << 7)) & 128) | (channelConfig << 3))};
        return String.format("%02x%02x", data[0] & 255, data[1] & 255);
    }

    public void configureAudioCodec(int sampleRate, int channelCount) {
        // For an unsupported rate the config is null, and that null is passed to vapi as is.
        String hexConfig = buildAacConfigHex(sampleRate, channelCount);
        vapi.vsip_aud_set_aac_param(sampleRate, "aac-lc", "1", 13, 3, 3, hexConfig);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "makeAacCsdData : " + hexConfig);
        }
    }

    private void pingCall(int callId) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "ping id : " + callId);
        }
        // The ping is an INFO request with an empty body.
        vapi.vsip_call_send_request(callId, "INFO", "text/simple", "");
    }

    @Override
    public void onMessageHandled(Message message) {
    }

    public void setFrameListener(IStorageProvider listener) {
        this.snapshotListener = listener;
    }

    public void setVideoParams(int width, int height, int fps, int bitrate) {
        // fps is only logged; width and height are stored and sent both as the codec size and as
        // the frame size.
        this.videoWidth = width;
        this.videoHeight = height;
        vapi.vsip_set_vid_codec_bitrate("H264/90000", 512, bitrate);
        vapi.vsip_set_vid_codec_size("H264/90000", width, height);
        vapi.vsip_set_vid_framesize(width, height);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " setVideoPars : w : " + width + "  h : " + height + "  fps : " + fps + "  bitrate : " + bitrate);
        }
    }

    public void setCallStateListener(CaptureListener callback_trigger) {
        this.callback = callback_trigger;
    }

    /**
     * Synchronized so only one instance is ever created; the context from the first call is kept
     * and later contexts are ignored.
     */
    public static synchronized CallManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallManager(context);
        }
        return instance;
    }
    

    /**
     * Records a SIP account (StreamManager.requestVsipReg) so findAccount finds it by its
     * registration server, stored as host:port with the default port 2558 as findAccount expects.
     * The vsip bindings in this source have no registration call, so the account id stays -1 and
     * calls made with it use this manager's account id.
     */
    public Account addAccount(String regServer, String username, String password) {
        Account account = new Account();
        // E.g. "sip.host" becomes "sip.host:2558", while "sip.host:5060" and null are kept as
        // given; a null server never matches in findAccount, which returns null for a null query.
        account.regServer = (regServer != null && regServer.indexOf(":") == -1) ? regServer + ":2558" : regServer;
        account.username = username;
        account.password = password;
        this.accounts.add(account);
        return account;
    }
}
