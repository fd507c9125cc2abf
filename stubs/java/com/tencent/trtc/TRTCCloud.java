// Stand-in for the Tencent TRTC real-time conferencing SDK (a cloud RTC service, not served, and
// no TRTC cloud can be reached from here). It keeps the settings it is given; entering a room
// fails (onEnterRoom with a negative value, on the listener's handler), so no remote user ever
// joins, no frame is sent and no custom command is delivered.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    /** The value onEnterRoom reports when the room cannot be entered. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;

    private static TRTCCloud instance;
    private static int logLevel;

    private final Context context;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> renderListeners = new HashMap<>();
    private TRTCCloudListener listener;
    private Handler listenerHandler;
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCVideoEncParam smallEncParam;
    private TRTCCloudDef.TRTCNetworkQosParam qosParam;
    private boolean customVideoCapture;
    private boolean customAudioCapture;
    private boolean localVideoMuted;
    private int playoutVolume = 100;
    private int captureVolume = 100;
    private boolean inRoom;

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setListenerHandler(Handler handler) {
        this.listenerHandler = handler;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = false;
        final TRTCCloudListener target = listener;
        if (target == null) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                target.onEnterRoom(ERR_ROOM_ENTER_FAIL);
            }
        };
        if (listenerHandler != null) {
            listenerHandler.post(answer);
        } else {
            answer.run();
        }
    }

    public void exitRoom() {
        inRoom = false;
        renderListeners.clear();
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        qosParam = param;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    /** Returns 0 when taken. */
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param) {
        smallEncParam = enable ? param : null;
        return 0;
    }

    public void enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
    }

    public void enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
    }

    /** Outside a room nothing is sent. */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        audioFrameListener = listener;
    }

    public void setAudioPlayoutVolume(int volume) {
        playoutVolume = volume;
    }

    public void setAudioCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** Returns 0 when taken. */
    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener listener) {
        if (listener == null) {
            renderListeners.remove(userId);
        } else {
            renderListeners.put(userId, listener);
        }
        return 0;
    }

    public void startRemoteView(String userId, int streamType, View view) {
    }

    public void stopRemoteView(String userId) {
        renderListeners.remove(userId);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
    }

    /** False: outside a room no command can be delivered. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return inRoom;
    }
}
