/*
 * Runs a screen-casting live session as a process-wide singleton: startScreenLive sets up the
 * service's encoder for a screen source, adds the chosen audio source after a short delay, and
 * starts the elapsed-time timer, the notification and, if enabled, the floating camera.
 * stopScreenLive undoes all of this. Device and status callbacks come in from the registries on
 * any thread and are passed as message codes to one Handler, so connection, push URL and push
 * state all change on that handler's thread. A push starts when onXDataFailed stores the URL and
 * starts projection to the device, and onDevState then reports a start action, which turns pushing
 * on. Registered StateListeners receive record-state, tick and update notifications.
 */
package com.hm.live.ui.activity.liveplayer;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.FloatingCameraPopup;

import app.base.LiveManager;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.DeviceInfo2;
import app.config2.PrefKey;
import app.device.model.DevRecord;
import app.listener.CallbackRegistry;
import app.listener.EventRegistry;
import app.listener.ItemListListener;
import app.listener.StateListenerHub;
import app.listener.XDataCallback;
import app.listener.XPairCallback;
import app.dispatch.ListenerRegistry;
import app.dispatch.StatusListener;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.audio.type.DeviceType;
import app.audio.type.MosaicType;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenLiveManager implements StatusListener, XDataCallback, ItemListListener, StateListenerHub, XPairCallback {
    private static final String LOG_TAG = "com.hm.live.ui.activity.liveplayer.b";
    private static final String TAG = "com.hm.live.ui.activity.liveplayer.b";
    private static ScreenLiveManager instance;
    /**
     * Seconds since the timer's first tick. The Timer thread increments it, and only
     * stopScreenLive resets it to 0, so a second startScreenLive without a stop keeps counting.
     */
    int elapsedSeconds;
    private Handler handler;
    private boolean recordEnabled;
    /**
     * Audio option: 0 for none, 1 for the phone session, 2 for the Bluetooth session. It is saved
     * under LP_p_record_volume.
     */
    private int audioSource;
    private boolean cameraOpen;
    private boolean screenLiving;
    private boolean vertical;
    /**
     * startTimer replaces the timer and its task together under lock, and cancelTimer clears both.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Guarded by synchronizing on the list itself in add, remove and every notify method.
     */
    List<StateListener> listeners = new ArrayList<>();
    /**
     * Destination for startPush. setPushUrl leaves it unchanged while pushing is true.
     */
    String pushUrl;
    private boolean pushing;
    Toast toast;
    /**
     * Device last passed to setConnected. stopScreenLive uses it to send the stop projection
     * action.
     */
    private DevRecord projection;
    /**
     * Monitor shared by startTimer and cancelTimer, so timer creation and cancellation cannot
     * interleave.
     */
    Boolean lock = false;
    private boolean connected = false;

    private ScreenLiveManager() {
        this.elapsedSeconds = 0;
        // Built with the no-argument constructor, so it runs on the looper of the thread that
        // first calls getInstance. Every callback below posts here, so state changes happen on
        // that one thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Device left: drops the connection and stops any running push.
                    case 170:
                        ScreenLiveManager.this.setConnected(false, null);
                        ScreenLiveManager.this.togglePushState(false);
                        return;
                    case 171:
                        Object obj = msg.obj;
                        // Stores the device as the projection target. A null device is ignored.
                        if (obj != null) {
                            DevRecord record = (DevRecord) obj;
                            ScreenLiveManager.this.setConnected(true, record);
                            return;
                        }
                        return;
                    case 172:
                        // Only while not pushing: keeps the URL from the bundle's "url" entry and
                        // asks the service to start projecting to the device. If DeviceChecks
                        // flags the return value as a special state, its failure message is shown
                        // as a toast.
                        if (!ScreenLiveManager.this.pushing) {
                            DevRecord record2 = (DevRecord) msg.obj;
                            Bundle bundle = msg.getData();
                            ScreenLiveManager.this.setPushUrl(bundle.getString("url"));
                            SnService service = SnApplication.getInstance().getSnService();
                            if (service != null) {
                                int ret = service.projectDevice(record2, DeviceInfo2.ActionType.start);
                                if (!DeviceChecks.isNotSpecialState(ret)) {
                                    ScreenLiveManager.this.showMessageResource(DeviceChecks.getTaskFailureMessage(ret));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    case 174:
                        HmLogger.logDebug(ScreenLiveManager.this.getTag(), "SET_STATE:" + ScreenLiveManager.this.pushUrl);
                        // Starts pushing only once a URL is known. togglePushState ignores the
                        // call if a push is already running.
                        if (msg.obj != null && ScreenLiveManager.this.pushUrl != null) {
                            ScreenLiveManager.this.togglePushState(true);
                            return;
                        }
                        return;
                    case 253:
                        Object failureText = msg.obj;
                        // Failure text forwarded by onStatus, shown as a toast.
                        if (failureText != null) {
                            ScreenLiveManager.this.showToast((String) failureText);
                            return;
                        }
                        return;
                    // Codes without a case here are ignored.
                    default:
                        return;
                }
            }
        };
        // Reads the saved record, audio and camera preferences. startScreenLive reads them again,
        // so changes made between sessions take effect.
        loadSettings();
    }

    private void hideFloater() {
        // Posted to the main handler so the window removal runs on the UI thread, whatever thread
        // calls this.
        LiveManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                FloatingCameraPopup.getInstance(SnApplication.getInstance()).removeWindowView();
            }
        });
    }

    private void loadSettings() {
        this.recordEnabled = PrefsStore.loadBooleanFor(PrefKey.LP_p_record_isLive);
        this.audioSource = PrefsStore.loadIntForDefault(PrefKey.LP_p_record_volume, 0);
        this.cameraOpen = PrefsStore.loadBooleanFor(PrefKey.LPrecordOpenCamera);
    }

    private void registerCallbacks() {
        CallbackRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
        EventRegistry.getInstance().register(this);
    }

    /**
     * Removes the Bluetooth audio session, found by the id from getBluetoothName. setAudioSource
     * calls it when leaving option 2.
     */
    private void selectBluetoothSource() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            // the previous option's session leaves before setAudioSource adds the new one
            service.removeAudioSource(getBluetoothName());
        }
    }

    /**
     * Removes the phone audio session. setAudioSource calls it when leaving option 1.
     */
    private void selectPhoneSource() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.removeAudioSource(getPhoneName());
        }
    }

    /**
     * Runs 200 ms after startProjection. It lays out the single screen source full-frame, applies
     * the saved audio option again, starts the engine and, if recording is enabled, records to the
     * service's record path. A null source does nothing.
     */
    private void setupAudio(SourceRecord source) {
        if (source == null) {
            return;
        }
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            ArrayList<String> sources = new ArrayList<>();
            sources.add(source.getTag());
            service.setMosaicLayout(MosaicType.mosaic1x1, sources);
            // Old and new option are the same here, so any session for that option is removed and
            // added again. For example, option 2 removes and then re-adds the Bluetooth session.
            setAudioSource(this.audioSource);
            // starts the capture/mix engine with the screen source (no on-screen preview here)
            service.startPreview();
            if (this.recordEnabled) {
                String fileName = service.getRecordPath();
                service.startVideoRecord(fileName);
                HmLogger.logDebug(getTag(), "start record");
            }
        }
    }

    private void showFloater() {
        LiveManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                FloatingCameraPopup.getInstance(SnApplication.getInstance()).show4();
            }
        });
    }

    /**
     * The force flag is only logged. The push goes to a single target built from pushUrl, which is
     * still null if no URL has arrived.
     */
    private void startPush(boolean force) {
        HmLogger.logDebug(getTag(), "start push....flag=" + force + ",url=" + this.pushUrl);
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            StreamTarget mStreamTarget = new StreamTarget();
            mStreamTarget.setUrl(this.pushUrl);
            List<StreamTarget> targets = new ArrayList<>();
            targets.add(mStreamTarget);
            service.startPush(targets);
        }
    }

    /**
     * Builds the encoder config for screen capture from the fixed degree0 resolution and the saved
     * screen-record frame rate. It then installs the screen as the only source with an empty audio
     * list and defers audio and capture start to setupAudio.
     */
    private void startProjection() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.setLiveMode(true);
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoderConfig);
            // The rtspUseTcp preference, true when unset, is passed to setInterlaced.
            boolean useTcp = PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true);
            encoderConfig.setInterlaced(useTcp);
            OutputResolution resolution = OutputResolution.degree0;
            encoderConfig.setRefFrames(90);
            AudioBitrate abit = AudioBitrate.getDefault();
            HmLogger.logDebug(LOG_TAG, "___set audioOut =" + abit.getBitrate());
            AudioSamplingRate asr = AudioSamplingRate.getSelected();
            HmLogger.logDebug(LOG_TAG, "___set AudioSamplingRate =" + asr.getRate());
            FrameRate frr = FrameRate.getSavedScreenRecordFps();
            int outFps = frr.getFps();
            HmLogger.logDebug(LOG_TAG, "___set outFps = " + outFps);
            encoderConfig.setFrameRateMin(outFps);
            encoderConfig.setFrameRate(1);
            encoderConfig.setHdrEnabled(true);
            // The bitrate is the resolution's secondary bitrate, converted by
            // SourceHelper.toKilobyteBytes.
            int secondaryRate = resolution.getSecondaryBitrate();
            int bb = SourceHelper.toKilobyteBytes(secondaryRate);
            encoderConfig.setBitrate(bb);
            // When vertical is false, the resolution's sides are swapped: width takes its height
            // and height takes its width. When vertical is true they keep their order.
            // computeAspectSize then fits that size to the device screen, and the result is used
            // for both crop and encode size.
            int encodeH = !this.vertical ? resolution.getWidth() : resolution.getHeight();
            int encodeW = !this.vertical ? resolution.getHeight() : resolution.getWidth();
            Point result = ScreenUtils.computeAspectSize(SnApplication.getInstance().getApplicationContext(), new Point(encodeW, encodeH), this.vertical);
            int encodeW2 = result.x;
            int encodeH2 = result.y;
            HmLogger.logDebug(LOG_TAG, "result point=" + result);
            encoderConfig.setCropWidth(encodeW2);
            encoderConfig.setCropHeight(encodeH2);
            encoderConfig.setEncodeWidth(encodeW2);
            encoderConfig.setEncodeHeight(encodeH2);
            service.setEncoderConfig(encoderConfig);
            List<SourceRecord> mSources = new ArrayList<>();
            final SourceRecord source = SourceHelper.createScreenItem(SnApplication.getInstance().getApplicationContext());
            mSources.add(source);
            // Clearing first means the screen item is the only source after setSourceRecords.
            service.clearSources();
            service.setSourceTag(1, source.getTag());
            service.setSourceRecords(mSources);
            service.setAudioList(new ArrayList<>());
            // Posted on the handler, so removeCallbacksAndMessages in unregisterCallbacks cancels
            // it if the session stops within the 200 ms.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenLiveManager.this.setupAudio(source);
                }
            }, 200L);
        }
    }

    /**
     * cancelTimer runs first, so each call builds a fresh Timer and task. The first tick comes
     * after one second, then every second after that. Ticks run on the Timer's own thread, so
     * onElapsedChanged listeners are called off the handler thread.
     */
    private void startTimer() {
        synchronized (this.lock) {
            cancelTimer();
            if (this.timer == null) {
                this.timer = new Timer();
            }
            if (this.timerTask == null) {
                this.timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ScreenLiveManager.this.elapsedSeconds++;
                        if (ScreenLiveManager.this.screenLiving) {
                            // The notification's time text is updated only while the session is
                            // live.
                            LivePlayerNotification.getInstance().setTimeText(SnApplication.getInstance().getString(R.string.screen_runing_time_des, DateTimeUtils.formatMinutesSeconds(ScreenLiveManager.this.elapsedSeconds)));
                        }
                        ScreenLiveManager.this.notifyTimerTick(ScreenLiveManager.this.elapsedSeconds);
                    }
                };
            }
            if (this.timer != null && this.timerTask != null) {
                // schedule throws if the timer or task was already cancelled. The exception is
                // printed and no ticks follow.
                try {
                    this.timer.schedule(this.timerTask, 1000L, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancelling the Timer ends its thread. Both references are dropped so startTimer builds new
     * ones.
     */
    private void cancelTimer() {
        synchronized (this.lock) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance. The thread that creates it also
     * fixes the handler's looper.
     */
    public static synchronized ScreenLiveManager getInstance() {
        if (instance == null) {
            instance = new ScreenLiveManager();
        }
        return instance;
    }

    private String getTag() {
        return TAG;
    }

    /**
     * Adds the Bluetooth session only when option 2 is selected. Its id matches getBluetoothName,
     * so selectBluetoothSource can remove it later.
     */
    private void selectBluetoothAudio() {
        if (this.audioSource == 2) {
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                StreamSession bluetooth = new StreamSession(DeviceType.Bluetooth);
                bluetooth.setId(DeviceType.Bluetooth.toString());
                bluetooth.setGroup(service.getString(R.string.audio_pick_bluetooth));
                bluetooth.setLevel(5);
                service.addAudioSource(bluetooth);
            }
        }
    }

    /**
     * Adds the phone session only when option 1 is selected. Its id matches getPhoneName, so
     * selectPhoneSource can remove it later.
     */
    private void selectPhoneAudio() {
        if (this.audioSource == 1) {
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                StreamSession phone = new StreamSession(DeviceType.MobilePhone);
                phone.setId(DeviceType.MobilePhone.toString());
                phone.setGroup(service.getString(R.string.audio_pick_phone));
                phone.setLevel(5);
                service.addAudioSource(phone);
            }
        }
    }

    /**
     * Zero or negative values mean there is no message and are ignored.
     */
    private void showMessageResource(int taskFailureMessage) {
        if (taskFailureMessage > 0) {
            showToast(SnApplication.getInstance().getApplicationContext().getString(taskFailureMessage));
        }
    }

    private void stopPush() {
        HmLogger.logDebug(getTag(), "stop push....");
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.stopStreaming();
        }
    }

    private void stopRecording() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.stopRecordFile();
        }
    }

    /**
     * Clearing the handler also drops queued device messages and the pending setupAudio, so none
     * of them act on a stopped session.
     */
    private void unregisterCallbacks() {
        CallbackRegistry.getInstance().unregister(this);
        EventRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Objects that are not StateListener are ignored, and a listener already in the list is not
     * added twice.
     */
    public void addListener(Object listener) {
        synchronized (this.listeners) {
            if (listener instanceof StateListener) {
                StateListener buf1Listener = (StateListener) listener;
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(buf1Listener);
                }
            }
        }
    }

    public int getAudioSource() {
        return this.audioSource;
    }

    public String getBluetoothName() {
        return DeviceType.Bluetooth.toString();
    }

    public String getPhoneName() {
        return DeviceType.MobilePhone.toString();
    }

    /**
     * True for any nonzero option, not only 1 and 2.
     */
    public boolean isAudioEnabled() {
        return this.audioSource != 0;
    }

    public boolean isCameraOpen() {
        return this.cameraOpen;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isLiving() {
        return this.screenLiving;
    }

    public boolean isPushing() {
        return this.pushing;
    }

    @Override
    public void onItemsLoaded(List<DevRecord> items) {
        postMessage(this.handler, 175, items);
    }

    @Override
    public void onXPairDone(DevRecord device) {
        if (device != null) {
            postMessage(this.handler, 170, device);
        }
    }

    @Override
    public void onXPair(DevRecord device) {
        if (device != null) {
            postMessage(this.handler, 171, device);
        }
    }

    @Override
    public void onXDataFailed(DevRecord devRecord, String str) {
        if (devRecord != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            sendMessage(this.handler, 172, 0, 0, devRecord, bundle);
        }
    }

    @Override
    public void onStatus(boolean flag, String msg) {
        if (!flag) {
            postMessage(this.handler, 253, msg);
        }
    }

    @Override
    public void onXData(DevRecord device, String tag) {
        if (device != null) {
            postMessage(this.handler, 173, tag);
        }
    }

    @Override
    public void onDevState(DevRecord deviceInfo, DeviceInfo2.ActionType type) {
        // Only the start action is forwarded, with the device id as obj. The handler starts a push
        // only if that id is non-null.
        if (deviceInfo != null && type == DeviceInfo2.ActionType.start) {
            postMessage(this.handler, 174, deviceInfo.getDevId());
        }
    }

    @Override
    public void onDevStateText(DevRecord deviceInfo, DeviceInfo2.ActionType type, String message) {
        if (deviceInfo != null && type == DeviceInfo2.ActionType.start) {
            postMessage(this.handler, 173, message);
        }
    }

    @Override
    public void onRecordCapacityLow() {
    }

    /**
     * Listeners are called while the list's lock is held. A listener must not add or remove
     * listeners from inside the callback on the same thread, because that changes the list during
     * iteration.
     */
    public void notifyRecordState(boolean recording) {
        HmLogger.logDebug(LOG_TAG, "notifyRecodState=" + recording);
        synchronized (this.listeners) {
            for (StateListener listener : this.listeners) {
                listener.onRecordStateChanged(recording);
            }
        }
    }

    public void notifyTimerTick(int elapsed) {
        synchronized (this.listeners) {
            for (StateListener listener : this.listeners) {
                listener.onElapsedChanged(elapsed);
            }
        }
    }

    public void notifyUpdate() {
        HmLogger.logDebug(LOG_TAG, "notifyUpdateState");
        synchronized (this.listeners) {
            for (StateListener listener : this.listeners) {
                listener.onStateUpdated();
            }
        }
    }

    public void removeListener(Object listener) {
        synchronized (this.listeners) {
            if (listener instanceof StateListener) {
                StateListener buf1Listener = (StateListener) listener;
                this.listeners.remove(buf1Listener);
            }
        }
    }

    /**
     * Passing false with null also clears the stored device, which getProjection and
     * stopScreenLive depend on.
     */
    public void setConnected(boolean isConnected, DevRecord record) {
        HmLogger.logDebug(getTag(), "setConnected:" + isConnected);
        this.connected = isConnected;
        this.projection = record;
    }

    /** The box the screen is projected to (null when not connected). */
    public DevRecord getProjection() {
        return this.connected ? this.projection : null;
    }

    /** The address the box gave for this phone's stream (getPublishAddr). */
    public String getPushUrl() {
        return this.pushUrl;
    }

    /**
     * Ignored while pushing, so the URL of a running stream never changes under it. The log line
     * shows the previous URL.
     */
    public void setPushUrl(String pushUrl) {
        HmLogger.logDebug(getTag(), "setPushUrl:" + this.pushUrl + ",isPush=" + this.pushing);
        if (!this.pushing) {
            this.pushUrl = pushUrl;
        }
    }

    /**
     * Saves the choice and shows or hides the floater immediately, even when no session is live.
     */
    public void setCameraOpen(boolean b) {
        this.cameraOpen = b;
        PrefsStore.saveBooleanFor(PrefKey.LPrecordOpenCamera, b);
        if (this.cameraOpen) {
            showFloater();
        } else {
            hideFloater();
        }
        LivePlayerNotification.getInstance().updateCameraText();
        notifyUpdate();
    }

    /**
     * Saves the option, removes the old option's session, then adds the new option's session. For
     * example, going from 1 to 2 removes the MobilePhone session and adds Bluetooth, while going
     * from 2 to 0 only removes Bluetooth. Values other than 1 and 2 add nothing.
     */
    public void setAudioSource(int option) {
        int oldAudio = this.audioSource;
        this.audioSource = option;
        PrefsStore.saveIntFor(PrefKey.LP_p_record_volume, option);
        if (oldAudio == 1) {
            selectPhoneSource();
        } else if (oldAudio == 2) {
            selectBluetoothSource();
        }
        int i = this.audioSource;
        if (i == 1) {
            selectPhoneAudio();
        } else if (i == 2) {
            selectBluetoothAudio();
        }
    }

    /**
     * Callbacks are registered before projection so device events during setup reach the handler.
     * The notification's record button stops the session only while it is live.
     */
    public void startScreenLive(boolean vertical) {
        HmLogger.logDebug(LOG_TAG, "startScreenLive: isVertical=" + vertical);
        loadSettings();
        this.vertical = vertical;
        this.screenLiving = true;
        registerCallbacks();
        startProjection();
        startTimer();
        notifyRecordState(true);
        notifyUpdate();
        if (this.cameraOpen) {
            showFloater();
        }
        LivePlayerNotification.getInstance().show2(this.screenLiving, ScreenLiveActivity.class);
        LivePlayerNotification.getInstance().updateCameraText();
        LivePlayerNotification.getInstance().setListener(new LivePlayerNotification.RecordClickListener() {
            @Override
            public void onRecordClick() {
                if (ScreenLiveManager.this.screenLiving) {
                    ScreenLiveManager.this.stopScreenLive();
                }
            }
        });
    }

    /**
     * Tears down in this order: listeners hear that recording is off, then the live service and
     * push stop, and recording stops if enabled. The projection stop is sent while connected and
     * projection still hold the device, before setConnected clears them. pushing is reset so a
     * later togglePushState(true) starts a push again. Finally callbacks and queued messages are
     * cleared, the timer is cancelled and the count returns to 0.
     */
    public void stopScreenLive() {
        HmLogger.logDebug(LOG_TAG, "stopScreenLive");
        this.screenLiving = false;
        notifyRecordState(false);
        stopLiveService();
        if (this.cameraOpen) {
            hideFloater();
        }
        stopPush();
        this.pushing = false;
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            if (this.recordEnabled) {
                service.stopRecordFile();
            }
            if (this.connected && this.projection != null) {
                HmLogger.logDebug(getTag(), "stop projection:" + this.projection.getDevName());
                service.projectDevice(this.projection, DeviceInfo2.ActionType.stop);
            }
        }
        setConnected(false, null);
        stopRecording();
        unregisterCallbacks();
        cancelTimer();
        this.elapsedSeconds = 0;
        LivePlayerNotification.getInstance().removeNotification();
        notifyUpdate();
    }

    public void stopLiveService() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.stopLive();
        }
    }

    /**
     * Does nothing when the state is unchanged, so repeated start events never start a second
     * push.
     */
    public void togglePushState(boolean flag) {
        if (this.pushing == flag) {
            return;
        }
        HmLogger.logDebug(getTag(), "toggled push state .isPush=" + flag);
        this.pushing = flag;
        if (flag) {
            startPush(true);
        } else {
            stopPush();
        }
    }

    /**
     * A null handler drops the message. obtainMessage takes a pooled Message, and sendToTarget
     * queues it on the handler's looper.
     */
    protected void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj, Bundle data) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            if (data != null) {
                msg.setData(data);
            }
            msg.sendToTarget();
        }
    }

    protected void postMessage(Handler handler, int what, Object obj) {
        sendMessageWithBundle(handler, what, obj, null);
    }

    protected void sendMessageWithBundle(Handler handler, int what, Object obj, Bundle bundle) {
        sendMessage(handler, what, 0, 0, obj, bundle);
    }

    /**
     * Passes the previous Toast to ToastUtils and keeps whatever it returns, so repeated messages
     * go through one Toast reference.
     */
    private void showToast(String msg) {
        this.toast = ToastUtils.showContextText(this.toast, SnApplication.getInstance().getApplicationContext(), msg);
    }

    /**
     * Receives session state. onElapsedChanged arrives on the Timer thread; the others arrive on
     * whichever thread calls the notify methods.
     */
    public interface StateListener {
        void onElapsedChanged(int elapsedSeconds);

        void onRecordStateChanged(boolean recording);

        void onStateUpdated();
    }
}
