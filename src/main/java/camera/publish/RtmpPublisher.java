/*
 * Publishes an encoded audio and video stream over RTMP through a native AVSession, and keeps it
 * running. createSession builds the native session and registers this object for its callbacks,
 * and startPublish records the target and starts an asynchronous host check. The check's result,
 * posted to a private handler thread, stops the native publish and then starts it again. After
 * that, onState reports stream health to ListenerRegistry, lowers the bitrate under congestion and
 * arms several timed restarts. streamState, hasConnected, running, sessionId and rtmpUrl are
 * shared by the handler thread, the URL-check thread, the state callbacks and a connectivity
 * broadcast receiver. The expected order is constructor, createSession, the source setters,
 * startPublish, and finally stopPublish or release.
 */
package camera.publish;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.capture.CameraCapture;
import app.capture.VideoCapture;
import provider.IStorageProvider;
import app.media.Logger2;
import app.media.MediaConfig;
import app.media.NetworkProbe;
import app.mixer.StreamSession;
import app.stream.EncoderConfig;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream2.StreamManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sn.stream.media.AvCallbackForwarder;

import app.dispatch.ListenerRegistry;

import org.json.JSONObject;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;
import org.almenex.api.VIDEO_CODEC_TYPE;

/**
 * Also receives the native session's state callbacks through the forwarder set up in
 * createSession.
 */
public class RtmpPublisher extends BaseStreamCallback {// RTMP推流创建和 控制类
    private static final String TAG = "yd.g";
    private boolean running = false;
    private String rtmpUrl;
    private String pushKey;
    private String rtmpParams;
    private String pushId = null;
    private HandlerThread workThread = null;
    private AvCallbackForwarder callback = null;
    private int sessionId = -1;
    private Handler handler;
    Thread reconnectThread = null;
    /**
     * Runs every timed step on workThread. 513 is a host-check result, 514 is a stalled-stream
     * timeout, 515 is a restart attempt, 516 is the periodic liveness check and 517 delivers a
     * delayed error report.
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 513: // URL check result
                    Bundle data = msg.getData();
                    if (data == null) {
                        return false;
                    }

                    // running and the id are checked because the check thread may finish after
                    // stopPublish or after a newer session replaced the one it checked.
                    if (!running) {//checkurl 耗时案例
                        return false;
                    }
                    int id = data.containsKey("id") ? data.getInt("id") : -1;
                    if (id != sessionId) {
                        return false;
                    }
                    String url = data.containsKey("url") ? data.getString("url") : null;
                    boolean res = data.containsKey("result") ? data.getBoolean("result") : false;
                    if (!res) {
                        // Before any successful connection, a failed check is reported as a push
                        // failure with a delayed error code. After a connection, the stream is
                        // marked closed and shown as a network error instead.
                        if (!hasConnected) {
                            if (LiveManager.isDebugEnabled())
                                Logger2.error(TAG, "rtmp url error or network not available");
                            ListenerRegistry.getInstance().notifyRect(pushId, -1, -1, 0, 0);
                            ListenerRegistry.getInstance().notifyError(pushId);
                            scheduleRestart(-910110);
                        } else {
                            streamState = AV_ST.AV_ST_CLOSED.swigValue();
                            ListenerRegistry.getInstance().notifyTextPair(pushId, streamState, AV_ST.swigToEnum(streamState).toString());
                            ListenerRegistry.getInstance().notifyRect(pushId, -1, -1, 0, 0);
                            ListenerRegistry.getInstance().notifyError(pushId);
                            ListenerRegistry.getInstance().notifyIndexText(-1, -1, context.getString(StringResourceIds.push_error_network));
                        }
                        // Both failure branches retry through 515 after START_PUBLISH_DELAY. Any
                        // pending retry is removed first, so only one is ever queued.
                        handler.removeMessages(515);
                        handler.sendEmptyMessageDelayed(515, START_PUBLISH_DELAY);
                        break;
                    }
                    // The URL in the message is the one the task saw after any host rewrite. A
                    // later startPublish with another URL makes this comparison fail, which
                    // discards stale results.
                    if (id == -1 || id != sessionId || rtmpUrl == null || !rtmpUrl.equals(url)) {
                        break;
                    }
                    // The native publish is always stopped before it is started again, so a
                    // restart never stacks on a live push. The H.265 flag is set on every attempt
                    // from the current codec.
                    session.RtmpSessionStopPublish(sessionId);

                    String u = getRtmpUrl();
                    if(RtmpPublisher.this.settings.getCodec() == EncoderConfig.CodecType.HEVC){
                        session.RtmpSessionH265Enable(sessionId, 1);
                    }else{
                        session.RtmpSessionH265Enable(sessionId, 0);
                    }
                    session.RtmpSessionStartPublish(sessionId, u, pushKey, rtmpParams);
                    break;
                // Posted by onState six seconds ahead and cancelled by the next callback. It only
                // fires when a streaming session stops producing callbacks.
                case 514: // push stalled
                    if (LiveManager.isDebugEnabled())
                        Logger2.error(TAG, "rtmp push break");
                    streamState = AV_ST.AV_ST_CLOSED.swigValue();
                    ListenerRegistry.getInstance().notifyTextPair(pushId, streamState, AV_ST.swigToEnum(streamState).toString());
                    ListenerRegistry.getInstance().notifyRect(pushId, -1, -1, 0, 0);
                    handler.sendEmptyMessage(515);
                    break;
                case 515: // restart publishing
                    // Operator precedence makes this "(A && B) || !running || no session". The
                    // restart therefore goes ahead only when the state is CLOSED, or is still -1
                    // with no connection ever made, and publishing is running with a session. The
                    // connectivity receiver repeats this exact test.
                    if (streamState != AV_ST.AV_ST_CLOSED.swigValue()//连接成功的,在异常状态关闭后重连
                            && (streamState != -1 || hasConnected)//连接失败的，无网络状态，且未开始时的监听异常状态关闭重连，有网
                            || !running || sessionId == -1) {
                        break;
                    }
                    if (LiveManager.isDebugEnabled())
                        Logger2.error(TAG, "AV_ST_CLOSED, Restart.");
                    ListenerRegistry.getInstance().notifyTextIndex(pushId, 3);
                    startUrlCheck();
                    if (LiveManager.isDebugEnabled())
                        Logger2.info(TAG, "notifyRtmpPublishReconnec = " + pushId);
                    ListenerRegistry.getInstance().notifyMessage(pushId);
                    break;

                // Self-rescheduling every RE_START_CHECK_DELAY_THRESHOLD while running.
                // lastStateTime starts at -1, so if no state callback arrives at all within the
                // first 10 s, the first check already triggers a restart.
                case 516: // periodic check for missing state callbacks
                    if (!running) {
                        return false;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastStateTime > RE_START_CHECK_DELAY_THRESHOLD) {
                        if (LiveManager.isDebugEnabled())
                            Logger2.error(TAG, "onState ============= RE_START_RTMP_PUSH_CHECK, Restart rtmp");

                        // Setting CLOSED here lets a later 515 or connectivity event pass the
                        // restart guard, even though no native CLOSED callback arrived.
                        streamState = AV_ST.AV_ST_CLOSED.swigValue();//不再走状态回调
                        ListenerRegistry.getInstance().notifyTextIndex(pushId, 3);
                        startUrlCheck();
                        if (!hasConnected) {
                            ListenerRegistry.getInstance().notifyError(pushId);
                            scheduleRestart(-910110);
                        } else {
                            ListenerRegistry.getInstance().notifyIndexText(-1, -1, context.getString(StringResourceIds.push_error_network_poor));
                        }
                        if (LiveManager.isDebugEnabled())
                            Logger2.info(TAG, "notifyRtmpPublishReconnec = " + pushId);
                        ListenerRegistry.getInstance().notifyMessage(pushId);
                    }
                    // Re-arms even after a forced restart, so the check keeps running until
                    // stopPublish removes 516.
                    if (running) {
                        handler.sendEmptyMessageDelayed(516, RE_START_CHECK_DELAY_THRESHOLD);
                    }
                    break;
                case 517: // report push failure
                    notifyPushError(msg.arg1);
                    break;
                default:
                    break;
            }
            return false;
        }


    };
    /**
     * Becomes true on an OPENED or STREAM state and false again on CLOSED. It selects between the
     * first-connection failure handling and the dropped-connection handling.
     */
    private boolean hasConnected = false;
    /**
     * The first CLOSED before any connection is swallowed silently. Later ones are reported and
     * produce a delayed error.
     */
    private boolean firstFailure = true;
    /**
     * Its recordState return value picks the network-quality index sent to listeners, and
     * getCongestionCount gates the forced congestion state in onState.
     */
    private StateCounter networkMonitor = new StateCounter();

    private int lastBitrate = -1;
    private final static int RE_START_CHECK_DELAY_THRESHOLD = 10000;//10s
    private long lastStateTime = -1;
    /**
     * Counts down on callbacks for the current session that carry a positive average bitrate. At
     * zero it sends one success notice, and it stays at zero afterwards.
     */
    private int successCountdown = 3;

    private final static int START_PUBLISH_DELAY = 8 * 1000;
    private int avgBitrate = 0;
    private double cacheSeconds = 0;

    /**
     * The first closure whose state history matches one of the checked sequences is ignored. Later
     * matches are reported with error -100.
     */
    private boolean firstAddrOccupy = true;
    /**
     * Swig values of successive distinct states, written as decimal text. It is reset on INIT and
     * appended only while its length is at most 5.
     */
    private StringBuffer stateHistory = new StringBuffer();

    public ConnectivityReceiver connectivityReceiver = null;
    private VideoCapture cameraSource = null;
    private CameraCapture screenSource = null;

    /**
     * Current reduction step, from 0 (the configured bitrate) up to maxGrade.
     */
    private int bitrateGrade = 0;
    private final boolean useNewApi = LiveManager.isFlagF();
    private final boolean useCongestionControl = LiveManager.FeatureFlags.isFeatureB();

    /**
     * Calls left before a lower grade, meaning a higher bitrate, may be applied again.
     */
    private int gradeHoldCount = 0;
    private final int maxGrade = 10;
    /**
     * Cache seconds above 0.7 that each grade step covers.
     */
    private double gradeStep = 0.22999999999999998;
    /**
     * Set in the constructor from the encode height. At maxGrade, adjustBitrate arrives exactly at
     * this value.
     */
    private int maxBitrate = 1000;

    /**
     * A rise in grade is applied at once. A fall, or the same grade, first spends the hold count:
     * after a change sets it to 3, the third lower request is the first one accepted.
     */
    private void adjustBitrate(double cache) {

        try {
            int nextGrade = computeGrade(cache, bitrateGrade);
            int grade = bitrateGrade;
            if (grade >= nextGrade && --gradeHoldCount > 0) {
                nextGrade = grade;
            }

            if (grade != nextGrade) {
                gradeHoldCount = 3;
                bitrateGrade = nextGrade;

                // Linear steps between the configured bitrate and maxBitrate. For example,
                // 2,000,000 with maxBitrate 819,200 gives rateDist 1,180,800 and a step of
                // 118,080, so grade 3 yields 1,645,760 and grade 10 yields 819,200.
                int bitrate = this.settings.getBitrate();
                int rateDist = this.settings.getBitrate() - maxBitrate;
                if (bitrateGrade != 0) {
                    bitrate = bitrate - (rateDist / maxGrade) * bitrateGrade;
                }

                setBitrate(bitrate);

                if (LiveManager.isDebugEnabled())
                    Logger2.info(TAG, "update bitrate=" + (bitrate / 1000) + ", grade=" + bitrateGrade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps cache seconds to a target grade, capped at maxGrade and limited to 3 grades per call.
     * For example, cache 1.2 gives (0.5 / 0.23) → 2, plus 1 = 3. Cache 2.0 gives 6, but from grade
     * 0 it is held to 3.
     */
    private int computeGrade(double cache, int bitrateGrade) {

        int nextGrade = 0;
        if (cache > 0.7) {
            nextGrade = (int) ((cache - 0.7) / gradeStep) + 1;
        }
        if (nextGrade > maxGrade) {
            nextGrade = maxGrade;
        }
        int gradeGap = nextGrade - bitrateGrade;

        if (gradeGap > 3) {
            nextGrade = bitrateGrade + 3;
        } else if (gradeGap < -3) {
            nextGrade = bitrateGrade - 3;
        }
        return nextGrade;
    }

    /**
     * Reads the "cache" number from the state callback's JSON. Null, blank, unparsable input or a
     * missing key all give 0.
     */
    private double parseCache(String jsonString) {
        if (jsonString == null || jsonString.trim().equals("")) {
            return 0;
        }

        double cache = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            cache = jsonObject.optDouble("cache", 0);
        } catch (Exception e) {
            cache = 0;
            e.printStackTrace();
        }
        return cache;
    }

    public RtmpPublisher(Context context, AVSession session, EncoderConfig streamSettings) {
        super(context, session, streamSettings);
        // Every Handler message in this class runs on this one thread, so the switch cases never
        // run concurrently with each other.
        workThread = new HandlerThread("RtmpPublish HandlerThread");
        workThread.start();
        handler = new Handler(workThread.getLooper(), messageCallback);
        currentBitrate = this.settings.getBitrate();

        // For example, an encode height of 1080 or more gives a floor of 1,536,000, and a height
        // of 720 gives 819,200.
        if (this.settings.getEncodeHeight() >= 1080) {
            maxBitrate = 1536 * 1000;
        } else if (this.settings.getEncodeHeight() >= 720) {
            maxBitrate = 800 * 1024;
        } else {
            maxBitrate = 500 * 1024;
        }
        avgBitrate = this.settings.getBitrateKb();

    }

    private String getRtmpUrl() {
        return rtmpUrl;
    }

    /**
     * networkAvailable holds the last probe result, so the text shown depends on when that probe
     * finished relative to this call.
     */
    private void notifyPushError(int pushError) {
        if (networkAvailable) {
            String msg;
            if (LiveManager.isTysxGjModel()) {
                // URLs under one fixed test prefix get a dedicated message with the code appended.
                // Other URLs use the alternate lookup.
                if (rtmpUrl != null && rtmpUrl.startsWith("rtmp://test.stream-server.example/live/")) {
                    msg = context.getString(StringResourceIds.push_error_network_gj_test) + "(" + pushError + ")";
                } else {
                    msg = PushErrorText.getAltMessage(context, pushError);
                }
            } else {
                msg = PushErrorText.getMessage(context, pushError);
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "notifyPushError isNetworkAvailable=true, code=" + pushError + ", msg=" + msg);
            }
            ListenerRegistry.getInstance().notifyIndexText(pushError, -1, msg);
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "notifyPushError isNetworkAvailable=false, code=" + pushError
                        + ", msg=" + context.getString(StringResourceIds.push_error_network));
            }
            ListenerRegistry.getInstance().notifyIndexText(pushError, -1, context.getString(StringResourceIds.push_error_network));
        }
    }

    /**
     * Idempotent. A second call while registered does nothing, which keeps repeated startPublish
     * calls from registering duplicate receivers.
     */
    private void registerNetworkReceiver() {
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new ConnectivityReceiver(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Starts a connection probe and then posts 517 with the code one second later. The delay gives
     * the probe a chance to update networkAvailable before notifyPushError reads it.
     */
    private void scheduleRestart(int errorCode) {
        cancelNetworkTest();
        Message msg = handler.obtainMessage(517);
        msg.arg1 = errorCode;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Interrupts any check still in flight and starts a new thread for the current sessionId and
     * rtmpUrl. Errors from thread creation are only logged.
     */
    private void startUrlCheck() {
        try {
            if (reconnectThread != null && reconnectThread.isAlive()) {
                reconnectThread.interrupt();
                reconnectThread = null;
            }
            reconnectThread = new Thread(new UrlCheckTask(sessionId, rtmpUrl));
            reconnectThread.start();
        } catch (Throwable t) {
            t.printStackTrace();
            System.gc();
        }
    }

    /**
     * -1 until the first state callback arrives. Elsewhere it holds AV_ST swig values.
     */
    private int streamState = -1;

    private class UrlCheckTask implements Runnable {

        private int sessionId;
        private String url;

        public UrlCheckTask(int id, String url) {
            this.sessionId = id;
            this.url = url;
        }

        public void run() {
            try {
                String[] split = url.split("/");
                String host = null;
                if (split.length > 2) {
                    host = split[2];
                }
                if (host != null && host.indexOf("@") >= 0) {
                    host = host.substring(host.indexOf("@") + 1, host.length());
                }
                if (host != null && host.indexOf(":") > 0) {
                    host = host.substring(0, host.indexOf(":"));
                }
                if (host != null && host.indexOf("?") > 0) {
                    host = host.substring(0, host.indexOf("?"));
                }
                // If the session or URL changed while parsing, no result is posted at all, so 513
                // never sees this check.
                if (sessionId == RtmpPublisher.this.sessionId && rtmpUrl != null && rtmpUrl.equals(url)) {
                    boolean res = true;
                    boolean hostResolvable = true;
                    String splitHost = split.length > 2 ? split[2] : null;
                    // Bracketed or many-colon hosts are treated as IPv6 literals and skip name
                    // resolution, so hostResolvable stays true.
                    if (splitHost != null && (splitHost.contains("[") || splitHost.split(":").length > 3)) { // ipv6
                    } else {
                        hostResolvable = MediaConfig.canResolveHost(host);
                    }
                    // For this one host, the storage provider may supply an address. If it does,
                    // the result stays true whatever DNS said, and rtmpUrl is rewritten only if it
                    // still equals the URL being checked.
                    if ("edge.push-service.example".equals(host)) {
                        String new_host_ip = null;
                        IStorageProvider provider = StreamManager.getStorageProvider();
                        if (provider != null) {
                            new_host_ip = provider.resolveHost(host);
                        }
                        if (new_host_ip != null) {
                            synchronized (RtmpPublisher.this) {
                                if (url.equals(rtmpUrl)) {
                                    rtmpUrl = rtmpUrl.replace(host, new_host_ip);
                                }
                            }
                            if (LiveManager.isDebugEnabled())
                                Logger2.info(TAG, "rtmp url : " + rtmpUrl);
                        } else {
                            res = hostResolvable;
                        }
                    } else {
                        res = hostResolvable;
                    }

                    Message msg = handler.obtainMessage(513);
                    Bundle data = new Bundle();
                    data.putString("url", rtmpUrl);
                    data.putInt("id", sessionId);
                    data.putBoolean("result", res);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in parsing or resolution reports a failed check for this session.
                Message msg = handler.obtainMessage(513);
                Bundle data = new Bundle();
                data.putString("url", rtmpUrl);
                data.putInt("id", sessionId);
                data.putBoolean("result", false);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onEndOfFile(int id) {
        Logger2.error(TAG, "onEndOfFile id=" + id);
    }

    @Override
    public void onState(int id, int stateType, int param1, int param2, String paramJson) {
        // Weighted running average in which the old value counts twice. For example, an average of
        // 900 and a new 600 give (1800 + 600) / 3 = 800.
        avgBitrate = (2 * avgBitrate + param2) / 3;
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "onState id=" + id + "  state=" + stateType + "  fps=" + param1 + "  bitrate=" + avgBitrate + "Kbs , state str :" + AV_ST.swigToEnum(stateType).toString() + ", param_json=" + paramJson);
        }
        cacheSeconds = parseCache(paramJson);

        // With congestion control on, STREAM states drive the grade logic and INIT restores the
        // configured bitrate. setBitrate ignores repeats.
        if (useCongestionControl) {
            if (stateType == AV_ST.AV_ST_STREAM.swigValue()) {
                adjustBitrate(cacheSeconds);
            } else if (stateType == AV_ST.AV_ST_INIT.swigValue()) {
                setBitrate(this.settings.getBitrate());
            }
        }

        // More than 2 seconds of cache is reported as congestion, unless the monitor's congestion
        // count is already positive.
        if (cacheSeconds > 0.2 / 0.1 && networkMonitor.getCongestionCount() <= 0) {
            stateType = AV_ST.AV_ST_STREAM_CONGESTION.swigValue();
        }

        lastBitrate = avgBitrate;
        lastStateTime = System.currentTimeMillis();
        // Keeps a congestion report from falling into the "bitrate stuck at zero" branch below.
        if ((stateType == AV_ST.AV_ST_STREAM_CONGESTION.swigValue())
                && lastBitrate == 0) {
            lastBitrate = 1;
        }
        if (hasConnected) {
            int index = networkMonitor.recordState(stateType);
            if (lastBitrate <= 0) {
                ListenerRegistry.getInstance().notifyTextIndex(pushId, 3);// 码率一直为0
            } else {
                ListenerRegistry.getInstance().notifyTextIndex(pushId, index);// 网络状况
            }
        }

        if (id == sessionId) {
            ListenerRegistry.getInstance().notifyRect(pushId, -1, -1, avgBitrate, param1);
            if (successCountdown != 0 && avgBitrate > 0 && --successCountdown == 0) {
                if (LiveManager.isDebugEnabled())
                    Logger2.info(TAG, "notifyRtmpPushSuccess");
                ListenerRegistry.getInstance().notifyNotice(pushId);//rtmp推流成功反馈给UI
            }
        }

        // Each callback cancels the stall timer. It is re-armed only on the early-return path
        // while the state stays STREAM, so a six-second gap in callbacks then triggers 514.
        if (handler.hasMessages(514)) {
            handler.removeMessages(514);
        }
        // Repeated states and callbacks after stopPublish end here. The transition handling below
        // runs only on a real change while running.
        if (!running || streamState == stateType) {
            if (streamState == AV_ST.AV_ST_STREAM.swigValue()) {
                handler.sendEmptyMessageDelayed(514, 1000 * 6);
            }
            return;
        }
        streamState = stateType;
        if (streamState == AV_ST.AV_ST_IDLE.swigValue()
                || streamState == AV_ST.AV_ST_CLOSED.swigValue()) {
            ListenerRegistry.getInstance().notifyRect(pushId, -1, -1, 0, 0);
            if (LiveManager.isTysxGjModel())
                ListenerRegistry.getInstance().notifyError(pushId);
        }
        ListenerRegistry.getInstance().notifyTextPair(pushId, stateType, AV_ST.swigToEnum(stateType).toString());
        if (streamState == AV_ST.AV_ST_OPENED.swigValue()
                || streamState == AV_ST.AV_ST_STREAM.swigValue()) {
            hasConnected = true;
        }

        if (streamState == AV_ST.AV_ST_INIT.swigValue()) {
            stateHistory.setLength(0);
            stateHistory.append(streamState);
        } else {
            if (stateHistory.length() <= 5) {
                stateHistory.append(streamState);
            }
        }

        // A close before any connection is a connect failure. A close after connecting checks the
        // state history for the checked sequences and probes the network. Either way, hasConnected
        // is reset so the next attempt starts as a fresh connection.
        if (streamState == AV_ST.AV_ST_CLOSED.swigValue())
        {
            if (!hasConnected) {
                if (LiveManager.isDebugEnabled())
                    Logger2.error(TAG, "rtmp url error or network not available");
                if (firstFailure) {
                    firstFailure = false;
                } else {
                    ListenerRegistry.getInstance().notifyError(pushId);//rtmp推流失败反馈给UI
                    scheduleRestart(param1);
                }
            } else {
                String msg = stateHistory.toString();

                if (LiveManager.isDebugEnabled()) {
                    Logger2.error(TAG, "successiveStateStr=" + msg + ", isFirstRtmpPushAddrOccupy=" + firstAddrOccupy);
                }

                if ("0125".equals(msg)
                        || "01235".equals(msg)
                        || "01245".equals(msg)) {
                    if (firstAddrOccupy) {
                        firstAddrOccupy = false;
                    } else {
                        ListenerRegistry.getInstance().notifyText(pushId);
                        notifyPushError(-100);
                    }
                }
                cancelNetworkTest();
            }
            hasConnected = false;
        }
        // Every real transition to CLOSED while running with a session queues one restart after
        // START_PUBLISH_DELAY.
        if (streamState == AV_ST.AV_ST_CLOSED.swigValue()) {
            if (running && sessionId != -1) {
                handler.removeMessages(515);
                handler.sendEmptyMessageDelayed(515, START_PUBLISH_DELAY);
            }
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        private Context context;

        public ConnectivityReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only a regained connection matters. With the same guard as 515, a closed or
            // never-connected stream stops its native publish and retries after 2 s instead of
            // waiting the full 8 s.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                Logger2.info(TAG, "action: " + action);

                ConnectivityManager manager = (ConnectivityManager)
                        this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {//有网的时候记录
                    if (streamState != AV_ST.AV_ST_CLOSED.swigValue()//连接成功的,在异常状态关闭后重连
                            && (streamState != -1 || hasConnected)//连接失败的，无网络状态，且未开始时的监听异常状态关闭重连，有网
                            || !running || sessionId == -1) {
                        return;
                    }
                    handler.removeMessages(515);
                    session.RtmpSessionStopPublish(sessionId);
                    handler.sendEmptyMessageDelayed(515, START_PUBLISH_DELAY - 6 * 1000);

                }
            }
        }
    }

    private void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    private int currentBitrate;

    /**
     * The early return skips encoder updates when the bitrate has not changed. useNewApi picks
     * which of the two encoder managers receives the new value.
     */
    private void setBitrate(int bitrateBps) {
        if (currentBitrate == bitrateBps) {
            return;
        }
        currentBitrate = bitrateBps;
        if (useNewApi) {
            StreamSession.getInstance(context).updateEncoderSettings(bitrateBps, false);
        } else {
            StreamManager.getInstance(context).updateEncoderSettings(bitrateBps, false);
        }
    }

    /**
     * No-op when not running. Cases 513, 515 and 516 check running, so messages still queued do
     * nothing afterwards.
     */
    @Override
    public void stopPublish() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeMessages(516);
        // Capture sources are detached only under the same flag that selects the newer encoder
        // path.
        if (LiveManager.isFlagF()) {
            if (cameraSource != null) {
                cameraSource.decrementAttachPort();
                cameraSource.stopCapture();
            }
            if (screenSource != null) {
                screenSource.detachPort();
                screenSource.stopCapture();
            }
        }
        unregisterNetworkReceiver();
        if (sessionId != -1) {
            session.RtmpSessionStopPublish(sessionId);
        }
    }

    private boolean networkAvailable = false;

    /**
     * The callback is cleared on both the native session and the forwarder before the session is
     * deleted. The worker thread is then quit, which ends all scheduled handler work.
     */
    @Override
    public void release() {
        stopPublish();
        if (sessionId != -1) {
            session.RtmpSessionSetCallback(sessionId, null);
            callback.setCallback(null);
            callback = null;
            session.RtmpSessionDelete(sessionId);
            sessionId = -1;
        }
        if (workThread != null) {
            try {
                workThread.quitSafely();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        networkTestListener = null;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * Creates the native session and sets codecs and callback. The AvCallbackForwarder wrapper is reused if it
     * already exists.
     */
    public void createSession(StreamTarget streamTarget) {
        String _name = MediaConfig.makeUniqueName("rtmp_publish");
        int CHANNEL_TYPE_RTMP = 1;
        int CHANNEL_OPTION_LOWLATENCY = 1;
        // Both constants are passed as literal 1 to select an RTMP channel with the low-latency
        // option.
        sessionId = session.RtmpSessionCreate(_name, CHANNEL_TYPE_RTMP, CHANNEL_OPTION_LOWLATENCY);

        StreamSettings audioSettings = LiveManager.getInstance(context).getAudioParams();
        int vCodec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
        if (this.settings.getCodec() == EncoderConfig.CodecType.HEVC) {     //如果是H.265
            vCodec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
        }
        session.RtmpSessionSetVideoCodec(sessionId, vCodec,
                this.settings.getFrameRateMin(), this.settings.getEncodeWidth(), this.settings.getEncodeHeight(), this.settings.getBitrateKb());
        session.RtmpSessionSetAudioCodec(sessionId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioSettings.getSampleRate(), audioSettings.getBitsPerSample(), audioSettings.getChannels(), audioSettings.getBitrateKb());
        if (callback == null) {
            callback = new AvCallbackForwarder();
        }
        // The forwarder is pointed back at this object on every call, whether it is new or reused,
        // before it is attached to the new session.
        callback.setCallback(RtmpPublisher.this);
        session.RtmpSessionSetCallback(sessionId, callback);
    }

    /**
     * The capture ids are handed to the base class before the port is attached.
     */
    public void setScreenSource(CameraCapture screenSource) {
        this.screenSource = screenSource;
        setFlagValue(screenSource.getCameraId());
        this.screenSource.attachPort();
    }

    public void setCameraSource(VideoCapture cameraSource) {
        this.cameraSource = cameraSource;
        setCodeValue(cameraSource.getCaptureHandle());
        this.cameraSource.incrementAttachPort();
    }

    /**
     * Despite its name, this starts a default-connection probe. Its listener stores whether the
     * response code was 200 in networkAvailable.
     */
    private void cancelNetworkTest() {
        NetworkProbe.testDefaultConnection(networkTestListener);
    }

    private NetworkProbe.ProbeCallback networkTestListener =
            new NetworkProbe.ProbeCallback() {
                @Override
                public void onResult(final String url, final int responseCode) {
                    if (LiveManager.isDebugEnabled())
                        Logger2.info(TAG, "onNetworkTestResult code=" + responseCode);
                    if (responseCode == 200) {
                        networkAvailable = true;
                    } else {
                        networkAvailable = false;
                    }
                }
            };

    /**
     * Synchronized with the host rewrite in UrlCheckTask, which locks the same object. A null URL
     * is ignored.
     */
    @Override
    public synchronized void startPublish(String url, String key, String params) {
        if (url == null) {
            return;
        }
        pushId = url;
        pushKey = key;
        rtmpParams = params;
        registerNetworkReceiver();
        // When idle, or when the URL is unchanged, this (re)starts the liveness watchdog. A new
        // URL while running only stops the native push, and the URL check below restarts it.
        if (url.equals(rtmpUrl) || !running) {  //未推流,或者url相同,直接推流
            rtmpUrl = url;
            running = true;
            handler.removeMessages(516);
            handler.sendEmptyMessageDelayed(516, RE_START_CHECK_DELAY_THRESHOLD);
        } else {
            rtmpUrl = url;
            if (sessionId != -1) {
                session.RtmpSessionStopPublish(sessionId);
            }
        }
        // Every call probes the network and re-checks the host. Publishing itself begins when the
        // 513 result arrives.
        cancelNetworkTest();
        startUrlCheck();
    }

}
