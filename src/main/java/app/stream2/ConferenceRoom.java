/*
 * Connects this app's media pipeline to a TRTC room. joinConference posts a delayed task on the
 * work handler, and that task creates the shared TRTCCloud, installs a RoomListener on its own
 * callback thread, enters the room as anchor and switches the SDK to custom video and audio
 * capture. Texture frames from getVideoSource and PCM from onAudioData are pushed into the SDK,
 * and remote audio and video frames go to MediaRouter. remoteUsers holds a StreamFlags per peer,
 * which the listener, enableUserVideo and the mute methods read and update. quitConference cancels
 * a pending join, stops the fps timer and destroys the SDK instance.
 */
package app.stream2;

import app.audio.type.ConnectionState;
import app.audio.type.SessionConfig;
import app.audio.type.VideoQuality;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.Logger2;
import app.mixer.StreamSession;
import app.stream.EncoderConfig;
import app.stream.StreamFlags;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sn.stream.model.conference.ConferenceInfo;
import com.sn.stream.renderer.MainAudioRenderer;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import provider.IStorageProvider;
import publish.PublishParams;
import app.dispatch.CaptureListener;
import app.dispatch.EventDispatcher;
import app.dispatch.MediaRouter;
import app.dispatch.SessionCallback;

import encode.EncodeFrame;
import encode.FrameCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ConferenceRoom implements MainAudioRenderer.AudioDataCallback, CaptureListener,
        SessionCallback {

    /**
     * Process-wide singleton created by getInstance; the join task passes it to RoomListener.
     */
    private static ConferenceRoom instance;
    private Context context;
    private Handler callbackHandler;
    private Handler mainHandler;
    private EncoderConfig confSettings;

    private static final String TAG = "md.g";
    /**
     * Set inside the join task just before enterRoom, so onEnterRoom reports the ID of the room
     * being entered.
     */
    private String roomId = null;

    /**
     * Written by the join task and cleared by releaseEngine, read by the frame callbacks. Those
     * callbacks copy it to a local first, so the null check and the send use the same reference.
     */
    private volatile TRTCCloud trtcCloud;
    /**
     * Kept so quitConference can remove the join task from the work handler if it has not run yet.
     */
    private Runnable pendingJoin;
    /**
     * One entry per remote user ID. onRemoteUserEnterRoom adds it, onRemoteUserLeaveRoom removes
     * it, and releaseEngine clears them all.
     */
    private HashMap<String, StreamFlags> remoteUsers;
    /**
     * Last size applied to the encoder. -1 makes the next updateEncoderParams call apply
     * parameters whatever the size; both are reset on join and quit.
     */
    private int lastWidth = -1, lastHeight = -1;
    private Timer fpsTimer;
    private TimerTask fpsTask;

    private TRTCCloudListener.TRTCVideoRenderListener noopVideoListener = new TRTCCloudListener.TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userID, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        }
    };


    /**
     * Only remote users' audio is forwarded, tagged with the sender's ID; every other frame type
     * is ignored.
     */
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener = new TRTCCloudListener.TRTCAudioFrameListener() {
        @Override
        public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        }

        @Override
        public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        }

        @Override
        public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {
            MediaRouter.getInstance().dispatchAudioFrame(trtcAudioFrame, s);
        }

        @Override
        public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        }

        @Override
        public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        }

        @Override
        public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        }
    };

    /**
     * Frames that arrive before the join task runs or after release are dropped. Each frame first
     * re-applies encoder parameters if its size changed, then the GL texture and its EGL context
     * are sent as a 2D-texture frame. frameCount feeds the debug fps timer.
     */
    private FrameCallback textureSource = new FrameCallback() {
        @Override
        public void onEncodeFrame(EncodeFrame fbo) {
            TRTCCloud cloud = trtcCloud;
            if (cloud == null) {
                return;
            }
            updateEncoderParams(fbo.width, fbo.height);

            TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
            TRTCCloudDef.TRTCTexture texture = new TRTCCloudDef.TRTCTexture();
            frame.texture = texture;
            texture.textureId = fbo.textureId;
            texture.eglContext14 = fbo.eglContext;
            frame.width = fbo.width;
            frame.height = fbo.height;
            frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            cloud.sendCustomVideoData(frame);
            frameCount += 1;
        }
    };

    /**
     * Start at -1 and are set by onAudioParas; onAudioData copies whatever they hold into every
     * frame it sends.
     */
    private int sampleRate = -1;
    private int channels = -1;

    /**
     * Registered per user in startRemoteRender with I420 byte-buffer format, so the frames
     * MediaRouter receives are I420.
     */
    private TRTCCloudListener.TRTCVideoRenderListener remoteVideoListener = new TRTCCloudListener.TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
            MediaRouter.getInstance().dispatchVideoFrame(userId, streamType,
                    frame);
        }
    };


    /**
     * Uses the user ID as both room ID and user ID, with a fixed 1280x720 size and the given
     * stream ID. For a user present in remoteUsers it also re-sends their current video
     * availability, so listeners get the state together with the publish event.
     */
    private void startPublish(String userID, String streamID) {
        PublishParams p = new PublishParams();
        p.setRoomId(userID);
        p.setWidth(1280);
        p.setHeight(720);
        p.setStreamId(streamID);
        p.setUserId(userID);
        EventDispatcher.getInstance().notifyFileEvent(userID, p);
        // Null for a user not in remoteUsers, and then only the file event is sent.
        StreamFlags flags = remoteUsers.get(userID);
        if (flags != null) {
            EventDispatcher.getInstance().notifyShareChanged(userID, flags.isConnected());
        }
    }


    /**
     * Both are nulled so startFpsTimer builds new ones, since a cancelled java.util.Timer rejects
     * further schedule calls.
     */
    private void stopFpsTimer() {
        if (fpsTimer != null) {
            fpsTimer.cancel();
            fpsTimer = null;
        }
        if (fpsTask != null) {
            fpsTask.cancel();
            fpsTask = null;
        }
    }

    /**
     * Returns at once if there is no engine, so repeated calls do nothing after the first.
     */
    private void releaseEngine() {
        if (trtcCloud == null) {
            return;
        }

        if (LiveManager.isDebugMode()) {
            Logger2.debug(TAG, "exitRoom");
        }
        trtcCloud.exitRoom();

        if (trtcCloud != null) {
            trtcCloud.setListener(null);
        }
        // Cleared before the shared instance is destroyed, so frame callbacks that read the field
        // from here on return without sending.
        trtcCloud = null;

        remoteUsers.clear();
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Synchronized lazy creation; the context from the first call is kept and later contexts are
     * ignored.
     */
    public static synchronized ConferenceRoom getInstance(Context context) {
        if (instance == null) {
            instance = new ConferenceRoom(context);
        }
        return instance;
    }

    /**
     * The encode config is fetched once here and reused by every later join and by
     * updateEncoderParams.
     */
    private ConferenceRoom(Context context) {
        this.context = context;
        this.confSettings = StreamSession.getInstance3(context).getEncodeConfig();
        this.mainHandler = LiveManager.getWorkHandler();
        this.remoteUsers = new HashMap<>();
    }

    @Override
    public void onMessageHandled(Message message) {

    }

    /** EventDispatcher.notifyPeerJoined: the peer's info could not be had (null name), so a generated stream ID is used. */
    @Override
    public void onPeerJoined(String userId, String roomId) {
        startPublish(userId, generateStreamId());
    }

    /**
     * Acts only for users already in remoteUsers, and passes the roomId argument as the stream ID.
     */
    @Override
    public void onPeerLeft(String userId, String roomId) {
        if (remoteUsers.containsKey(userId)) {
            startPublish(userId, roomId);
        }
    }

    /**
     * Keeps the last six digits of the millisecond clock, e.g. a time string ending in 987654
     * gives "987654". Two calls in the same millisecond give the same ID, and the values repeat
     * every 1,000,000 ms.
     */
    private String generateStreamId() {
        String id = String.valueOf(System.currentTimeMillis());
        return id.substring(id.length() - 6);
    }

    @Override
    public void handleMessage(Message message) {
    }

    /**
     * Only command 1 acts, and only when its payload equals this device's key, which the join task
     * also uses as the TRTC user ID. stopUserVideo sends command 1 with the target's user ID, so
     * only that user's device triggers notifyRecordStart. seq is not read.
     */
    private void handleCustomCmd(String userId, int cmdId, int seq, String msg) {
        if (cmdId == 1) {
            if (msg != null && msg.equals(SessionConfig.getDeviceKey())) {
                EventDispatcher.getInstance().notifyRecordStart();
            }
        }
    }

    /**
     * Users not in remoteUsers are skipped with a warning. trtcCloud is used without a null check,
     * so callers must hold a live engine.
     */
    private void startRemoteRender(String userId) {
        if (!remoteUsers.containsKey(userId)) {
            Logger2.warn(TAG, "startCustomRender !mRemoteUidMap.containsKey(userId) return userId=" + userId);
            return;
        }
        trtcCloud.setRemoteVideoRenderListener(userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, remoteVideoListener);
        // A null view means frames reach the app only through remoteVideoListener.
        trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, null);
    }

    /**
     * frameCount is counted by textureSource and reset by the fps task each period.
     */
    private int frameCount = 0;
    private float fps = 0f;
    private int qualityThreshold = 65;


    /**
     * Stops first so repeated calls never leave two timers, so the null checks that follow always
     * hold and new objects are made. The task runs at once and then every 5 s.
     */
    private void startFpsTimer() {
        if (LiveManager.isDebugMode()) {
            Logger2.debug(TAG, "startFPSTimer");
        }
        stopFpsTimer();
        if (fpsTimer == null) {
            fpsTimer = new Timer();
        }
        if (fpsTask == null) {
            fpsTask = new TimerTask() {
                @Override
                public void run() {
                    // Averages over the 5 s period, e.g. 125 frames gives 25.0.
                    fps = frameCount * 1f / 5;// 获取5秒平均帧率
                    frameCount = 0;
                    if (LiveManager.isDebugMode()) {
                        Logger2.debug(TAG, "input Fps=" + fps);
                    }
                }
            };
        }
        if (fpsTimer != null && fpsTask != null) {
            fpsTimer.schedule(fpsTask, 0, 5 * 1000);
        }
    }

    /**
     * Clears the muted flag that enableUserVideo sets, so a later onUserVideoAvailable(true) does
     * not restart rendering until enableUserVideo is called again.
     */
    private void stopRemoteRender(String userId) {
        if (trtcCloud != null) {
            trtcCloud.stopRemoteView(userId);
        }
        if (remoteUsers != null) {
            StreamFlags flags = remoteUsers.get(userId);
            if (flags != null) {
                flags.setMuted(false);
            }
        }
    }

    /**
     * Does nothing unless the size differs from the last applied one, so a steady stream of
     * same-size frames triggers a single SDK update.
     */
    private void updateEncoderParams(int w, int h) {
        if (trtcCloud == null) {
            return;
        }
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            // On fluent-only devices the config is forced to Fluent on every size change, so the
            // switch always takes the 640x360, 800 kbps branch there.
            if (LiveManager.isFluentOnlyDevice()) {
                confSettings.setResolution(VideoQuality.Fluent);
            }
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "updateVideoEncoderParam width=" + w + ", height=" + h +
                        ", ConfVideoType()=" + confSettings.getResolution());
            }
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            switch (confSettings.getResolution()) {
                case Default:
                    encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                    encParam.videoBitrate = 2000;
                    break;
                case V_10800P:
                    encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080;
                    encParam.videoBitrate = 3000;
                    // With QoS on, the minimum equals the target bitrate, so the encoder is not
                    // allowed to go below it.
                    if (isQosEnabled()) {
                        encParam.minVideoBitrate = 3000;
                    }
                    break;
                case V_720P:
                    encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                    encParam.videoBitrate = 2000;
                    if (isQosEnabled()) {
                        encParam.minVideoBitrate = 2000;
                    }
                    break;
                case Fluent:
                    if (LiveManager.isFluentOnlyDevice()) {
                        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                        encParam.videoBitrate = 800;
                    } else {
                        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
                        encParam.videoBitrate = 1000;
                    }
                    break;
                default:
                    encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                    encParam.videoBitrate = 2000;
                    break;
            }

            encParam.videoFps = SessionConfig.frameRate;

            // Landscape only when strictly wider than tall: 1280x720 gives landscape, and 720x1280
            // or a square size gives portrait.
            if (w > h)
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
            else
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;

            if (trtcCloud != null) {
                trtcCloud.setVideoEncoderParam(encParam);
            }

            // On V88 devices a second small stream is turned on at a fixed 480x270, 400 kbps and
            // 15 fps, with the same orientation as the main stream.
            if (LiveManager.isV88Bsc()) {
                //开启小流
                TRTCCloudDef.TRTCVideoEncParam smallEncParam = new TRTCCloudDef.TRTCVideoEncParam();
                smallEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270;
                smallEncParam.videoBitrate = 400;
                smallEncParam.videoFps = 15;
                if (w > h)
                    smallEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
                else
                    smallEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                int result = trtcCloud.enableEncSmallVideoStream(true, smallEncParam); //开启分辨率小流
                Logger2.debug(TAG, "enableEncSmallVideoStream result = " + result);
            }
        }
    }

    /**
     * Its callbacks run on callbackHandler's thread. The weak reference is used only in onError;
     * the other callbacks use the outer instance's fields directly.
     */
    private class RoomListener extends TRTCCloudListener {
        private long lastWarnTime = 0;
        private int lastQuality = 0;
        private WeakReference<ConferenceRoom> conferenceRef;

        public RoomListener(ConferenceRoom gConference) {
            conferenceRef = new WeakReference<>(gConference);
        }

        /**
         * Warns only for values above 3, at most once every 10 s, and only if the previous value
         * was at least the current one. Previous 4, now 4, 12 s since the last warning: it warns.
         * Previous 3, now 4: no warning, but the next 4 does warn. Values above 5 use the
         * disconnected text. lastWarnTime starts at 0, so the first qualifying report passes the
         * time check.
         */
        private void checkQuality(TRTCCloudDef.TRTCQuality localQuality) {
            if (localQuality.quality > 3) {
                if (System.currentTimeMillis() - lastWarnTime > 10 * 1000 &&
                        lastQuality >= localQuality.quality) {
                    String brand = context.getString(StringResourceIds.conf_name_conference);
                    if (LiveManager.isV66Hdmi()) {
                        brand = context.getString(StringResourceIds.conf_name_v66);
                    }
                    if (localQuality.quality > 5) {
                        EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Streaming_1,
                                context.getString(StringResourceIds.conf_state_disconnected, brand));
                    } else {
                        EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Streaming_1,
                                context.getString(StringResourceIds.conf_state_stream_1, brand));
                    }
                    lastWarnTime = System.currentTimeMillis();
                }
            }
            lastQuality = localQuality.quality;
        }

        private void logQualityList(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> qualityList) {
            if (!LiveManager.isDebugMode()) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("userId=" + localQuality.userId + ", quality=" + localQuality.quality);
            sb.append("\r\n");
            if (qualityList != null) {
                for (TRTCCloudDef.TRTCQuality quality : qualityList) {
                    sb.append("userId=" + quality.userId + ", quality=" + quality.quality);
                    sb.append("\r\n");
                }
            }
        }

        private void logStatistics(TRTCStatistics statistics) {
            if (!LiveManager.isDebugMode()) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("appCpu=" + statistics.appCpu);
            sb.append(", systemCpu=" + statistics.systemCpu);
            sb.append(", rtt=" + statistics.rtt);
            sb.append(", upLoss=" + statistics.upLoss);
            sb.append(", downLoss=" + statistics.downLoss);
            sb.append(", sendBytes=" + statistics.sendBytes);
            sb.append(", receiveBytes=" + statistics.receiveBytes);
            sb.append("\r\n");

            ArrayList<TRTCStatistics.TRTCLocalStatistics> localStatList = statistics.localArray;
            if (localStatList != null) {
                for (TRTCStatistics.TRTCLocalStatistics localStat : localStatList) {
                    sb.append("Local : width=" + localStat.width);
                    sb.append(", height=" + localStat.height);
                    sb.append(", frameRate=" + localStat.frameRate);
                    sb.append(", videoBitrate=" + localStat.videoBitrate);
                    sb.append(", audioSampleRate=" + localStat.audioSampleRate);
                    sb.append(", audioBitrate=" + localStat.audioBitrate);
                    sb.append(", streamType=" + localStat.streamType);
                    sb.append("\r\n");
                }
            }

            ArrayList<TRTCStatistics.TRTCRemoteStatistics> remoteStatList = statistics.remoteArray;
            if (remoteStatList != null) {
                for (TRTCStatistics.TRTCRemoteStatistics remoteStat : remoteStatList) {
                    sb.append("Remote : userId=" + remoteStat.userId);
                    sb.append("\uff0c width=" + remoteStat.width);
                    sb.append(", height=" + remoteStat.height);
                    sb.append(", frameRate=" + remoteStat.frameRate);
                    sb.append(", videoBitrate=" + remoteStat.videoBitrate);
                    sb.append(", audioSampleRate=" + remoteStat.audioSampleRate);
                    sb.append(", audioBitrate=" + remoteStat.audioBitrate);
                    sb.append(", audioBlockRate=" + remoteStat.audioBlockRate);
                    sb.append(", streamType=" + remoteStat.streamType);
                    sb.append(", jitterBufferDelay=" + remoteStat.jitterBufferDelay);
                    sb.append(", finalLoss=" + remoteStat.finalLoss);
                    sb.append("\r\n");
                }
            }
        }

        /**
         * A non-negative elapsed is taken as success and reports the room ID; a negative one
         * reports the join-failure text.
         */
        @Override
        public void onEnterRoom(long elapsed) {
            if (elapsed >= 0) {
                ConferenceInfo info = new ConferenceInfo();
                info.setConferenceId(roomId);
                EventDispatcher.getInstance().notifyStatusInfo(roomId, info);
            } else {
                EventDispatcher.getInstance().notifyStatus(roomId, context.getString(StringResourceIds.join_conference_fail));
            }
        }

        /**
         * Every error reports failure and quits. For -3301 the engine is released first, and the
         * quitConference call that follows then finds trtcCloud null, so its releaseEngine returns
         * early.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extInfo) {
            if (LiveManager.isDebugMode()) {
                Logger2.error(TAG, "sdk callback onError errCode = " + errCode + ", errMsg=" + errMsg);
            }
            ConferenceRoom thizz = conferenceRef.get();
            if (thizz != null) {
                if (errCode == -3301) {
                    thizz.releaseEngine();
                }
            }
            EventDispatcher.getInstance().notifyStatus("",
                    context.getString(StringResourceIds.join_conference_fail));
            quitConference("");
        }

        @Override
        public void onMissCustomCmdMsg(String userID, int cmdID, int errCode, int missed) {
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "onMissCustomCmdMsg userId=" + userID +
                        ", cmdID=" + cmdID +
                        "errCode" + errCode +
                        ", var4=" + missed);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            checkQuality(localQuality);
            logQualityList(localQuality, remoteQuality);
        }

        /**
         * The payload is decoded with the platform default charset, the same one stopUserVideo
         * uses to encode it.
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            if (LiveManager.isDebugMode()) {
                String msg = new String(message);
                Logger2.debug(TAG, "onRecvCustomCmdMsg userId=" + userId +
                        ", cmdID=" + cmdID +
                        ", message=" + msg);
            }
            handleCustomCmd(userId, cmdID, seq, new String(message));
        }

        /**
         * Repeat enter events for a known user are ignored. A new user gets StreamFlags. If a
         * storage provider exists it is told about the peer; otherwise publishing starts at once
         * with a generated stream ID.
         */
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "onRemoteUserEnterRoom userId=" + userId);
            }
            if (remoteUsers.containsKey(userId)) {
                return;
            }
            StreamFlags flags = new StreamFlags(userId);
            remoteUsers.put(userId, flags);

            IStorageProvider redirector = StreamSession.getStorageProvider();
            if (redirector != null) {
                redirector.notifyPeer(userId);
            } else {
                startPublish(userId, generateStreamId());
            }
        }

        /**
         * Unknown users are ignored. For known users the file is cancelled and rendering stopped
         * before the entry is removed, because stopRemoteRender reads the entry.
         */
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "onRemoteUserLeaveRoom userId=" + userId);
            }
            if (!remoteUsers.containsKey(userId)) {
                return;
            }

            EventDispatcher.getInstance().notifyFileCancel(userId);
            stopRemoteRender(userId);
            remoteUsers.remove(userId);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            logStatistics(statistics);

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "onUserAudioAvailable userId=" + userId +
                        ", available=" + available);
            }
            EventDispatcher.getInstance().notifyShareState(userId, available);
        }

        /**
         * Records availability for known users. When video becomes available, rendering starts
         * only if enableUserVideo already set the muted flag; when it goes away the remote view
         * stops. The notification is sent even for users not in remoteUsers.
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (LiveManager.isDebugMode()) {
                Logger2.debug(TAG, "onUserVideoAvailable userId=" + userId +
                        ", available=" + available);
            }
            StreamFlags flags = remoteUsers.get(userId);
            if (flags != null) {
                flags.setConnected(available);
                if (available) {
                    if (flags.isMuted()) {
                        startRemoteRender(userId);
                    }
                } else {
                    trtcCloud.stopRemoteView(userId);
                }
            }
            EventDispatcher.getInstance().notifyShareChanged(userId, available);
        }
    }

    /**
     * Sets the muted flag and starts rendering now if video is already available; otherwise
     * onUserVideoAvailable starts it later. Either order ends with rendering once both have
     * happened. Unknown users are ignored.
     */
    public void enableUserVideo(String userId) {
        if (remoteUsers != null) {
            StreamFlags flags = remoteUsers.get(userId);
            if (flags != null) {
                flags.setMuted(true);
                if (flags.isConnected()) {
                    startRemoteRender(userId);
                }
                EventDispatcher.getInstance().notifyShareChanged(userId, flags.isConnected());
            }
        }
    }

    /**
     * Returns the recording flag, which setUserAudioMuted sets to its muted argument; false for
     * unknown users.
     */
    public boolean isUserReady(String userId) {
        StreamFlags flags = remoteUsers.get(userId);
        if (flags != null) {
            return flags.isRecording();
        }
        return false;
    }

    public FrameCallback getVideoSource() {
        return textureSource;
    }

    /**
     * Copies the first size bytes into a new array, so the frame holds exactly size bytes and does
     * not share the caller's buffer. size must not exceed bytes.length, or arraycopy throws.
     */
    @Override
    public void onAudioData(byte[] bytes, int size) {
        TRTCCloud cloud = trtcCloud;
        if (cloud == null) {
            return;
        }
        TRTCCloudDef.TRTCAudioFrame audioFrame = new TRTCCloudDef.TRTCAudioFrame();
        byte[] dstBytes = new byte[size];
        System.arraycopy(bytes, 0, dstBytes, 0, size);
        audioFrame.data = dstBytes;
        audioFrame.sampleRate = sampleRate;
        audioFrame.channel = channels;
        cloud.sendCustomAudioData(audioFrame);
    }

    /**
     * bitsPerSample is only logged; frames carry just the sample rate and channel count.
     */
    @Override
    public void onAudioParas(int bitsPerSample, int sampleRate, int channels) {
        Logger2.debug(TAG, "onAudioParas bitsPerSample=" + bitsPerSample + ", sampleRate=" + sampleRate + ", channels=" + channels);
        this.sampleRate = sampleRate;
        this.channels = channels;
    }


    /**
     * True only on V156 devices. It decides both the join-time QoS settings and the minimum
     * bitrates in updateEncoderParams.
     */
    public boolean isQosEnabled() {
        if (LiveManager.isV156Meeting()) {
            return true;
        }
        return false;
    }

    /**
     * Resets the size cache so the first frame re-applies encoder parameters, registers for
     * EventDispatcher callbacks, then defers SDK setup by 1000 ms on the work handler.
     */
    public void joinConference(String roomId) {
        Logger2.debug(TAG, "joinConference id=" + roomId);
        lastWidth = -1;
        lastHeight = -1;
        EventDispatcher.getInstance().addListener(this);

        pendingJoin = new Runnable() {
            @Override
            public void run() {
                try {
                    trtcCloud = TRTCCloud.sharedInstance(context);
                    // 捕获SDK底层日志
                    TRTCCloud.setLogLevel(LiveManager.isDebugMode() ? 1 : 5);

                    // The callback thread is created once and reused by every later join.
                    if (callbackHandler == null) {
                        HandlerThread mCallbackThread = new HandlerThread("TRTCCloud HandlerThread");
                        mCallbackThread.start();
                        callbackHandler = new Handler(mCallbackThread.getLooper());
                    }
                    trtcCloud.setListenerHandler(callbackHandler);
                    trtcCloud.setListener(new RoomListener(instance));

                    TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
                    trtcParams.sdkAppId = SessionConfig.getStreamId();
                    trtcParams.userId = SessionConfig.getDeviceKey();
                    // Other devices need a numeric room ID. A non-numeric ID throws before
                    // entering, and the catch below reports the failure and quits the conference.
                    if (LiveManager.isV88Bsc()) {
                        trtcParams.strRoomId = roomId;
                    } else {
                        trtcParams.roomId = Integer.parseInt(roomId);
                    }
                    trtcParams.userSig = SessionConfig.getAccessToken();
                    if (LiveManager.isDebugMode()) {
                        Logger2.debug(TAG, "userId=" + SessionConfig.getDeviceKey());
                    }
                    trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
                    // Stored before enterRoom so onEnterRoom and its failure path report this
                    // room.
                    ConferenceRoom.this.roomId = roomId;
                    trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
                    // QoS is set after enterRoom, and only on devices where isQosEnabled is true.
                    if (isQosEnabled()) {
                        TRTCCloudDef.TRTCNetworkQosParam qos = new TRTCCloudDef.TRTCNetworkQosParam();
                        qos.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
                        qos.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
                        trtcCloud.setNetworkQosParam(qos);
                    }
                    trtcCloud.enableCustomVideoCapture(true);
                    trtcCloud.enableCustomAudioCapture(true);

                    trtcCloud.setAudioFrameListener(audioFrameListener);

                    // Playback volume is 10 on fluent-only devices and 0 on all others.
                    if (LiveManager.isFluentOnlyDevice()) {
                        trtcCloud.setAudioPlayoutVolume(10);
                    } else if (LiveManager.isV88Bsc()) {
                        trtcCloud.setAudioPlayoutVolume(0);
                    } else {
                        //播放音量置为0
                        trtcCloud.setAudioPlayoutVolume(0);
                    }

                    // Every beauty effect is set to zero or turned off, so frames are sent as
                    // captured.
                    TXBeautyManager beautyManager = trtcCloud.getBeautyManager();
                    beautyManager.setBeautyLevel(0);
                    beautyManager.setWhitenessLevel(0);
                    beautyManager.setRuddyLevel(0);
                    beautyManager.setFilterStrength(0);
                    beautyManager.enableSharpnessEnhancement(false);

                    // Applies parameters for the configured size before any frame arrives. A first
                    // frame of that same size then causes no second update.
                    updateEncoderParams(confSettings.getEncodeWidth(), confSettings.getEncodeHeight());

                    // fps is only computed and logged in debug mode.
                    if (LiveManager.isDebugMode()) {
                        startFpsTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventDispatcher.getInstance().notifyStatus(roomId,
                            context.getString(StringResourceIds.join_conference_fail));
                    quitConference(roomId);
                }
            }
        };
        LiveManager.getWorkHandler().postDelayed(pendingJoin, 1000);
    }

    /**
     * The roomId argument is not read. Calling this while not joined only resets state, because
     * releaseEngine returns early when there is no engine.
     */
    public void quitConference(String roomId) {
        if (LiveManager.isDebugMode()) {
            Logger2.debug(TAG, "quitConference");
        }
        lastWidth = -1;
        lastHeight = -1;
        EventDispatcher.getInstance().removeListener(this);
        if (pendingJoin != null) {
            LiveManager.getWorkHandler().removeCallbacks(pendingJoin);
            pendingJoin = null;
        }
        stopFpsTimer();
        releaseEngine();
    }

    /**
     * Always stops local rendering. When canceled is true, command 1 with the user ID is also sent
     * reliably and in order, and the target's handleCustomCmd turns it into notifyRecordStart.
     */
    public void stopUserVideo(String userId, boolean canceled) {
        stopRemoteRender(userId);
        if (trtcCloud != null && canceled) {
            trtcCloud.sendCustomCmdMsg(1, userId.getBytes(), true, true);
        }
    }

    /**
     * Ignored for unknown users. For known users the recording flag mirrors muted, and isUserReady
     * reports it.
     */
    public void setUserAudioMuted(String userId, boolean muted) {
        StreamFlags flags = remoteUsers.get(userId);
        if (flags != null) {
            flags.setRecording(muted);
            trtcCloud.muteRemoteAudio(userId, muted);
        }
    }

    /**
     * Mutes by setting capture volume to 0, and unmutes by restoring 100.
     */
    public void setMicMuted(boolean muted) {
        if (trtcCloud != null) {
            trtcCloud.setAudioCaptureVolume(muted ? 0 : 100);
        }
    }

    /**
     * Affects only the big stream; the V88 small stream is not muted here.
     */
    public void setLocalVideoMuted(boolean muted) {
        if (trtcCloud != null) {
            trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, muted);
        }
    }

    /**
     * Sends a text to the room as custom command 2 (command 1 is the stop-video request); flag
     * asks for reliable, ordered delivery. Nothing in this source handles command 2 on the receiving
     * side yet (handleCustomCmd acts on command 1 only).
     */
    public void sendMessage(String text, boolean flag) {
        TRTCCloud cloud = trtcCloud;
        if (cloud != null && text != null)
            cloud.sendCustomCmdMsg(2, text.getBytes(), flag, flag);
    }
}
