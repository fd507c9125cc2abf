/*
 * Main-looper Handler that turns network events into measurement-mode switches and connects the
 * Java side to the native metric service. startMeasure stores the config, registers the probe
 * address, and pushes thresholds through applyConfig. It then starts network listening, selects
 * mode 2 and starts the metric service with an AccServiceCallback. NetworkListener callbacks post
 * delayed messages, and handleMessage reacts by stopping the current tracker, choosing a scheduler
 * mode and calling startTest with the stored config. The static running flag gates those switches,
 * and stop() tears everything down. Native results flow back through AccServiceCallback to
 * CallbackDispatcher.
 */
package com.android.linkboost.multi;

import MultipathMobileCore.AccNotifyService;
import MultipathMobileCore.BestProbeAddrEvent;
import MultipathMobileCore.DisableAccEvent;
import MultipathMobileCore.EnableAccEvent;
import MultipathMobileCore.MetricOutput;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

public class MeasureTracker extends Handler {
    private static final String TAG = "MeasureTracker";
    /**
     * Delay before a posted ACTION_SIGNAL_NETWORK reminder fires. It is 10 000 by default and is
     * overwritten with config.getDelayRemindTime() on every startMeasure call, even one that
     * returns early.
     */
    public static long delayRemindTime = 10 * 1000L;
    /**
     * Message "what" codes for this handler. clearAllMessages removes all five, while
     * clearMeasureMessages removes only the mobile, wifi and MP codes.
     */
    private static final int ACTION_MOBILE_NETWORK = 1;
    private static final int ACTION_WIFI_NETWORK = 2;
    private static final int ACTION_MP_NETWORK = 3;
    private static final int ACTION_ACC_OPEN_NETWORK = 4;
    private static final int ACTION_SIGNAL_NETWORK = 6;
    /**
     * Static, so it is shared by every instance. It becomes true only after startMeasure passes
     * its address check and false in stop(). While false, handleMessage ignores mobile, MP and
     * acc-open messages.
     */
    public static boolean running = false;
    public final NetworkMonitor networkMonitor;
    /**
     * Null until startMeasure runs. applyConfig, onUdpStatusChanged and onVpnStatusChanged
     * dereference it, so they must not be called before startMeasure.
     */
    public MeasureConfig config;
    public final MpAccServiceClient accStatus;
    public final TrackerManager scheduler = new TrackerManager();
    public final NetworkListener networkListener = new NetworkListener();

    public MeasureTracker(Context context) {
        // Binding to the main looper means every message and every scheduler switch runs on the
        // main thread, whichever thread built this object.
        super(Looper.getMainLooper());
        this.networkMonitor = NetworkMonitor.getInstance(context);
        this.accStatus = MpAccServiceClient.getInstance();
    }

    public final int getAccState() {
        return accStatus.getMode();
    }

    public static long getDelayRemindTime() {
        return delayRemindTime;
    }

    public final void clearAllMessages() {
        if (hasMessages(ACTION_MP_NETWORK)) {
            removeMessages(ACTION_MP_NETWORK);
        }
        if (hasMessages(ACTION_ACC_OPEN_NETWORK)) {
            removeMessages(ACTION_ACC_OPEN_NETWORK);
        }
        if (hasMessages(ACTION_WIFI_NETWORK)) {
            removeMessages(ACTION_WIFI_NETWORK);
        }
        if (hasMessages(ACTION_MOBILE_NETWORK)) {
            removeMessages(ACTION_MOBILE_NETWORK);
        }
        if (hasMessages(ACTION_SIGNAL_NETWORK)) {
            removeMessages(ACTION_SIGNAL_NETWORK);
        }
    }

    /**
     * Keeps ACTION_ACC_OPEN_NETWORK and ACTION_SIGNAL_NETWORK pending. It is called just before an
     * acc-open message is posted, so that a queued wifi, mobile or MP switch cannot run after it.
     */
    public final void clearMeasureMessages() {
        if (hasMessages(ACTION_MP_NETWORK)) {
            removeMessages(ACTION_MP_NETWORK);
        }
        if (hasMessages(ACTION_WIFI_NETWORK)) {
            removeMessages(ACTION_WIFI_NETWORK);
        }
        if (hasMessages(ACTION_MOBILE_NETWORK)) {
            removeMessages(ACTION_MOBILE_NETWORK);
        }
    }

    public static TrackerManager getScheduler(MeasureTracker tracker) {
        return tracker.scheduler;
    }

    /**
     * running is cleared first, so a mode-switch message already in flight bails out. The listener
     * is removed before the queue is cleared, so it cannot post new messages once the clear has
     * run.
     */
    public void stop() {
        running = false;
        if (networkMonitor != null) {
            networkMonitor.removeListener(networkListener);
            networkMonitor.stopNetworkListener();
        }
        clearAllMessages();
        scheduler.stopCurrent();
        MetricNativeBridge.stopMetricService();
        TrackerRegistry.getInstance().clearTrackers();
        CallbackDispatcher.release();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Stops the current tracker and reports state 2 without starting a new test. Unlike
            // the other switches, it does not check running.
            case ACTION_WIFI_NETWORK: {
                MpAccLog.i(TAG, "handleMessage: WIFI_NETWORK_ACTION");
                scheduler.stopCurrent();
                CallbackDispatcher.notifyState(2);
                return;
            }
            // Does nothing if a MobileTracker is already current and running, or if measuring has
            // stopped. Otherwise it switches to mode 1 and falls through to startTest.
            case ACTION_MOBILE_NETWORK: {
                MpAccLog.i(TAG, "handleMessage: MOBILE_NETWORK_ACTION");
                if (scheduler.getCurrentTracker() instanceof MobileTracker && scheduler.getCurrentTracker().isRunning()) {
                    return;
                }
                if (!running) {
                    return;
                }
                scheduler.stopCurrent();
                scheduler.selectMode(1);
                break;
            }
            // The MP message is matched against WifiTracker and leads to mode 2.
            case ACTION_MP_NETWORK: {
                MpAccLog.i(TAG, "handleMessage: MP_NETWORK_ACTION");
                if (scheduler.getCurrentTracker() instanceof WifiTracker && scheduler.getCurrentTracker().isRunning()) {
                    return;
                }
                if (!running) {
                    return;
                }
                scheduler.stopCurrent();
                scheduler.selectMode(2);
                break;
            }
            // Here running is checked before the tracker type, the reverse of the two cases above.
            // On a switch it selects mode 3.
            case ACTION_ACC_OPEN_NETWORK: {
                MpAccLog.i(TAG, "handleMessage: ACC_OPEN_NETWORK_ACTION");
                if (!running) {
                    return;
                }
                if (scheduler.getCurrentTracker() instanceof MeasureStarter && scheduler.getCurrentTracker().isRunning()) {
                    return;
                }
                scheduler.stopCurrent();
                scheduler.selectMode(3);
                break;
            }
            // Only gives a hint, when acc state is 1 and no measurement is in progress. It never
            // starts a test.
            case ACTION_SIGNAL_NETWORK: {
                MpAccLog.i(TAG, "handleMessage: SINGLE_NETWORK_ACTION");
                if (getAccState() == 1 && !accStatus.isMeasuring()) {
                    CallbackDispatcher.notifyAccHint(1, "SIGNAL_NETWORK_CARD");
                }
                return;
            }
            default:
                return;
        }
        // Reached only through the break in the mobile, MP and acc-open cases. Every other path
        // returns earlier.
        scheduler.startTest(config);
    }

    /**
     * Reports the current acc state to the native side first. If the status is 1 and acc is
     * active, queued measure switches are dropped and acc-open is posted with no delay. Otherwise
     * the decision goes to networkMonitor.checkNetwork().
     */
    public void onUdpStatusChanged(int status) {
        MpAccLog.i(TAG, "handleUdpStatusChanged: " + status);
        MetricNativeBridge.sendMetricAccEvent(config.getMode(), getAccState() == 1);
        if (status == 1 && accStatus.isAccActive()) {
            clearMeasureMessages();
            sendEmptyMessage(ACTION_ACC_OPEN_NETWORK);
        } else {
            networkMonitor.checkNetwork();
        }
    }

    /**
     * Builds two native configs from the same config. The first is registered under
     * config.getMode() and the second under the fixed key 100. The second reuses the same
     * enableAcc, disableAcc and probeCfg objects but has its own checkCfg, whose primary detect
     * time comes from config.getTime(). That checkCfg never gets the additionalOptions overrides.
     */
    public final void applyConfig() {
        AdditionalOptions additionalOptions = config.getAdditionalOptions();
        MetricConfig metricConfig = new MetricConfig();
        MetricConfig.EnableAcc enableAcc = new MetricConfig.EnableAcc();
        MetricConfig.DisableAcc disableAcc = new MetricConfig.DisableAcc();
        MetricConfig.CheckCfg checkCfg = new MetricConfig.CheckCfg();
        MetricConfig.ProbeCfg probeCfg = new MetricConfig.ProbeCfg();
        enableAcc.setJitterRTT(config.getJitter());
        enableAcc.setAvgRTT(config.getRTT());
        enableAcc.setLossRate((float) config.getLoss());
        enableAcc.setQuicRTT(config.getQuickRtt());
        enableAcc.setDisableQuicWndDetect(config.getDisableQuickDetect() == 1);

        checkCfg.setQuicDetectTime(config.getQuickTime());
        // Defaults come from MpAccSp. A present additionalOptions sub-option overrides them below.
        checkCfg.setPrimaryDetectTime(MpAccSp.getEscapeWindowTime());
        checkCfg.setSecondaryDetectTime(MpAccSp.getStableMeasureTime());
        checkCfg.setMaxDetectRTT(MpAccSp.getMaxRtt());
        checkCfg.setDetectTimeout(config.getPingTimeout());
        checkCfg.setMinDetectCount(10L);
        checkCfg.setIQRAlpha(0.75f);

        disableAcc.setLossCount(MpAccSp.getPacketLossCount());
        disableAcc.setAvgRTT(MpAccSp.getAccAvgRttException());
        disableAcc.setMaxRTTCount(MpAccSp.getMaxRttCount());
        // Turns a percentage into a multiplier, so a benchmark difference of 20 gives a tolerance
        // rate of 1 + 20/100 = 1.2.
        disableAcc.setToleranceRate(1.0f + (MpAccSp.getAccBenchmarkRttDiff() / 100f));
        disableAcc.setMinAvgRTT(MpAccSp.getAccBenchmarkRtt());

        probeCfg.setFastProbeInterval(100L);
        probeCfg.setNormalProbeInterval(config.getInterval());
        probeCfg.setMinTimeForSelectProbePoint(1500L);

        // Becomes true whenever additionalOptions is non-null, even if all four sub-options are
        // null. Each sub-option that is present replaces its defaults and turns on its detector
        // flag, and an absent one leaves that flag unset.
        boolean hasChange = false;
        if (additionalOptions != null) {
            AdditionalOptions.PacketLossEscape packetLossEscape = additionalOptions.getPacketLossEscape();
            AdditionalOptions.RttExceptionEscape rttExceptionEscape = additionalOptions.getRttExceptionEscape();
            AdditionalOptions.MaxRttEscape maxRttEscape = additionalOptions.getMaxRttEscape();
            AdditionalOptions.StopAccRemind stopAccRemind = additionalOptions.getStopAccRemind();
            if (packetLossEscape != null) {
                disableAcc.setLossCount(packetLossEscape.getPacketLossCount());
                disableAcc.setEnableLossDetect(true);
            }
            if (maxRttEscape != null) {
                checkCfg.setMaxDetectRTT(maxRttEscape.getRttThreshold());
                disableAcc.setMaxRTTCount(maxRttEscape.getMaxRttCount());
                disableAcc.setEnableMaxRTTDetect(true);
            }
            if (rttExceptionEscape != null) {
                checkCfg.setPrimaryDetectTime(rttExceptionEscape.getDetectWindowTime());
                disableAcc.setToleranceRate(1.0f + (rttExceptionEscape.getRttDiffThreshold() / 100f));
                disableAcc.setMinAvgRTT(rttExceptionEscape.getAccBenchmarkRtt());
                disableAcc.setEnablePrimaryDetect(true);
            }
            if (stopAccRemind != null) {
                checkCfg.setSecondaryDetectTime(stopAccRemind.getDetectWindowTime());
                // Both rates use the same percentage-to-multiplier form: a jitter rate of 50 gives
                // 1.5.
                disableAcc.setSecondaryToleranceRate(1.0f + (stopAccRemind.getRttDiffRate() / 100f));
                disableAcc.setSecondaryJitterRate(1.0f + (stopAccRemind.getJitterRate() / 100f));
                disableAcc.setEnableSecondaryDetect(true);
            }
            hasChange = true;
        }
        metricConfig.setEnableAcc(enableAcc);
        metricConfig.setCheckCfg(checkCfg);
        metricConfig.setDisableAcc(disableAcc);
        metricConfig.setProbeCfg(probeCfg);
        MetricNativeBridge.setMetricConfig(config.getMode(), metricConfig, hasChange);

        MetricConfig stabilizationMetricConfig = new MetricConfig();
        MetricConfig.CheckCfg stabilizationCheckCfg = new MetricConfig.CheckCfg();
        stabilizationCheckCfg.setQuicDetectTime(config.getQuickTime());
        stabilizationCheckCfg.setPrimaryDetectTime(config.getTime());
        stabilizationCheckCfg.setSecondaryDetectTime(MpAccSp.getStableMeasureTime());
        stabilizationCheckCfg.setMaxDetectRTT(MpAccSp.getMaxRtt());
        stabilizationCheckCfg.setDetectTimeout(config.getPingTimeout());
        stabilizationCheckCfg.setMinDetectCount(10L);
        stabilizationCheckCfg.setIQRAlpha(0.75f);
        stabilizationMetricConfig.setEnableAcc(enableAcc);
        stabilizationMetricConfig.setCheckCfg(stabilizationCheckCfg);
        stabilizationMetricConfig.setDisableAcc(disableAcc);
        stabilizationMetricConfig.setProbeCfg(probeCfg);
        // This stabilization config has the same hasChange flag as the first one.
        MetricNativeBridge.setMetricConfig(100L, stabilizationMetricConfig, hasChange);
    }

    /**
     * If the address is empty and serverMode is 1, it reports INVALID_SPEED_TEST_ADDRESS and
     * returns before running is set, so nothing starts. An empty address with any other serverMode
     * carries on without adding a probe address.
     */
    public void startMeasure(MeasureConfig config) {
        MpAccLog.i(TAG, "startMeasure: " + config);
        this.config = config;
        delayRemindTime = config.getDelayRemindTime();
        String speedTestAddr = config.getAddr();
        if (!TextUtils.isEmpty(speedTestAddr)) {
            MetricNativeBridge.addProbeAddrs(speedTestAddr);
        } else if (MpAccRegister.serverMode == 1) {
            CallbackDispatcher.notifyState(MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue());
            return;
        }

        running = true;
        applyConfig();
        // The listener is added only after the monitor has started. selectMode(2) is called here
        // without startTest; the test starts later, when a handled message reaches it.
        networkMonitor.startNetworkListener(false);
        networkMonitor.addListener(networkListener);
        networkMonitor.requestNetwork(1);
        scheduler.selectMode(2);
        // A new callback object goes to the native service on each start. The first acc event is
        // then sent, so the native side knows the current state.
        MetricNativeBridge.startMetricService(new AccServiceCallback(), config.getMode());
        new MetricNativeBridge().startNetworkService();
        MetricNativeBridge.sendMetricAccEvent(this.config.getMode(), getAccState() == 1);
    }

    /**
     * Works like onUdpStatusChanged, but only the acc state decides between posting acc-open and
     * rechecking the network.
     */
    public void onVpnStatusChanged(int vpnStatus) {
        MpAccLog.i(TAG, "handleVpnStatusChanged vpnStatus: " + vpnStatus + " accStatus:" + getAccState());
        MetricNativeBridge.sendMetricAccEvent(config.getMode(), getAccState() == 1);
        if (getAccState() == 1) {
            clearMeasureMessages();
            sendEmptyMessage(ACTION_ACC_OPEN_NETWORK);
        } else {
            networkMonitor.checkNetwork();
        }
    }

    /**
     * Inner listener that turns monitor callbacks into messages posted on the enclosing handler.
     * Each callback first checks whether acc state is 1.
     */
    public class NetworkListener implements NetworkMonitor.NetworkStateListener {
        @Override
        public void onNetworkLost() {
            MpAccLog.i(TAG, "onNetworkUnavailable");
            resetMessages(MeasureTracker.this);
            getScheduler(MeasureTracker.this).stopCurrent();
            if (accStateOf(MeasureTracker.this) == 1) {
                CallbackDispatcher.notifyAccHint(3, "onNetworkUnavailable");
            } else {
                CallbackDispatcher.notifyState(3);
            }
        }

        @Override
        public void onNetworkAvailable() {
            MpAccLog.i(TAG, "onWifiNetworkAvailable");
            if (accStateOf(MeasureTracker.this) == 1) {
                if (hasMessages(ACTION_SIGNAL_NETWORK)) {
                    return;
                }
                sendEmptyMessageDelayed(ACTION_SIGNAL_NETWORK, getDelayRemindTime());
            } else {
                resetMessages(MeasureTracker.this);
                sendEmptyMessageDelayed(ACTION_WIFI_NETWORK, 100);
            }
        }

        @Override
        public void onNetworkChanged() {
            MpAccLog.i(TAG, "onMobileNetworkAvailable");
            if (accStateOf(MeasureTracker.this) == 1) {
                if (hasMessages(ACTION_SIGNAL_NETWORK)) {
                    return;
                }
                sendEmptyMessageDelayed(ACTION_SIGNAL_NETWORK, getDelayRemindTime());
            } else {
                resetMessages(MeasureTracker.this);
                sendEmptyMessageDelayed(ACTION_MOBILE_NETWORK, 100);
            }
        }

        @Override
        public void onNetworkStateUpdated() {
            MpAccLog.i(TAG, "onMpNetworkAvailable");
            resetMessages(MeasureTracker.this);
            if (accStateOf(MeasureTracker.this) == 1) {
                sendEmptyMessageDelayed(ACTION_ACC_OPEN_NETWORK, 100);
            } else {
                sendEmptyMessageDelayed(ACTION_MP_NETWORK, 100);
            }
        }
    }

    public static int accStateOf(MeasureTracker tracker) {
        return tracker.getAccState();
    }

    public static void resetMessages(MeasureTracker tracker) {
        tracker.clearAllMessages();
    }

    /**
     * Receives events from the native core. It is a static class, so it keeps no reference to a
     * tracker and sends everything through the static CallbackDispatcher.
     */
    public static class AccServiceCallback implements AccNotifyService {
        @Override
        public void notifyMetricOutput(MetricOutput output) {
            MpAccLog.i(TAG, "notifyMetricOutput: " + output);
            CallbackDispatcher.notifyMetric((int) output.getIfType(), (int) output.getRtt());
        }

        @Override
        public void notifyStatus(long state, String message) {
            MpAccLog.e(TAG, "notifyStatus:" + state + " msg:" + message);
            // Only state -1 is forwarded; every other state is just logged.
            if (state == -1L) {
                CallbackDispatcher.notifyState((int) state);
            }
        }

        /**
         * Parses the event's JSON map of MetricEvents. The first entry with network type 0 that is
         * master makes it report blocked, and if no entry matches it reports allowed. A parse
         * failure, or a null map, throws; the exception is caught and logged, and neither callback
         * fires.
         */
        @Override
        public void notifyEnableAcc(EnableAccEvent event) {
            MpAccLog.i(TAG, "notifyEnableAcc: " + event);
            try {
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<Map<String, MetricEvents>>() {
                }.getType();
                Map<String, MetricEvents> map = gson.fromJson(event.getMetricEvents(), type);
                for (String key : map.keySet()) {
                    if (map.get(key).getNetworkType() == 0 && map.get(key).isMaster()) {
                        CallbackDispatcher.notifyAccBlocked((int) event.getCode());
                        return;
                    }
                }
                CallbackDispatcher.notifyAccAllowed((int) event.getCode());
            } catch (Exception e) {
                e.printStackTrace();
                MpAccLog.e(TAG, e.getMessage());
            }
        }

        @Override
        public void notifyDisableAcc(DisableAccEvent event) {
            MpAccLog.i(TAG, "notifyDisableAcc: " + event);
            // A mandatory event disables acc, while a non-mandatory one only sends a hint with the
            // same code and reason.
            if (event.getMandatory()) {
                CallbackDispatcher.notifyAccDisabled((int) event.getCode(), event.getReason());
            } else {
                CallbackDispatcher.notifyAccHint((int) event.getCode(), event.getReason());
            }
        }

        @Override
        public void notifyBestProbeAddr(BestProbeAddrEvent event) {
            try {
                MpAccLog.i(TAG, "notifyBestProbeAddr:" + event);
                String ip = event.getProbeAddr().split(":")[0];
                int port = Integer.parseInt(event.getProbeAddr().split(":")[1]);
                // Stays 2 when the metric object is not an integer string.
                int accMode = 2;
                try {
                    accMode = Integer.parseInt(event.getMetricObject());
                } catch (NumberFormatException ignored) {
                }
                CallbackDispatcher.notifyProbeAddr(accMode, ip, port);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
