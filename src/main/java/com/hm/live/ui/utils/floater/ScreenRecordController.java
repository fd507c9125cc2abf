/*
 * Runs one screen-recording session on the shared SnService. startRecord reloads saved
 * preferences, configures the encoder with a single screen source and audio sessions, and starts
 * file recording. When the live option is on and a push address is saved, it also starts a push. A
 * one-second timer feeds RecordStateListener observers and the notification. Engine and dispatcher
 * callbacks are forwarded as Handler messages, so quality, bitrate, overlay and failure handling
 * happen in handleMessage, gated mostly by the recording flag. stopRecord reverses the session: it
 * stops push and file output, unregisters callbacks, cancels both timers, resets counters and
 * releases the per-session LiveReporter.
 */
package com.hm.live.ui.utils.floater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import account.ControlState;
import account.ReportEvent;

import app.audio.type.DeviceType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.listener.EventDispatcher2;
import app.listener.RecordsListener;
import app.live.model.FeatureType;
import app.manager.ActivityStack;
import app.manager.VirtualGuideHelper;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.AudioSource;
import app.model3.FrameRate;
import app.model3.LiveOrientation;
import app.model3.OutputResolution;
import app.report2.ReportThirdPushStreamTask;
import app.settings.NetworkInterface2;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.SourceHelper.NetworkQuality;
import app.util2.VipHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import live.habit.HabitLogger;
import app.dispatch.ListenerRegistry;
import app.dispatch.RectListener;
import app.dispatch.StatusListener;
import app.dispatch.TextListener;
import notification.PlayNotificationManager;
import device.DeviceHelper;
import device.ErrorHandler;

import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PermissionActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.application.SnApplication;

import org.almenex.api.AV_ST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenRecordController implements RecordsListener, StatusListener, TextListener, RectListener, DeviceHelper {
private static final String TAG = "com.hm.live.ui.utils.floater.a";
/**
 * A copy-on-write list lets the notify loops iterate while observers add or remove themselves
 * during a callback.
 */
private List<RecordStateListener> listeners = new CopyOnWriteArrayList<>();
/**
 * Set true in startRecord before the service is configured, and false as the first step of
 * stopRecord. Handler branches, the poll tick and the LiveReporter source all read it.
 */
private boolean recording;
/**
 * Chooses which saved logo set and which orientation filter apply to overlays, and which way
 * configureService orients the crop size.
 */
private boolean vertical;
LiveReporter recorder;
Timer secondTimer;
TimerTask secondTask;
/**
 * Incremented on the Timer thread once per second and reset to 0 in stopRecord.
 */
int elapsedSeconds = 0;
/**
 * A value of -1 means no sample has been received yet. stopRecord puts all four rate fields back
 * to -1.
 */
private int bitrateIn = -1;
private int fpsIn = -1;
private int bitrateOut = -1;
private int fpsOut = -1;
private static ScreenRecordController instance;
Boolean lock = false;
/**
 * Last color sent to listeners by notifyQualityChanged. The handler skips a quality change whose
 * color equals it. stopRecord resets it to 0, so the first quality report of a new session is
 * always delivered.
 */
int lastResult = 0;
/**
 * Number of saved logos matched and added to the service in the last overlay update, exposed
 * through getLogoCount.
 */
private int logoCount = 0;
/**
 * A no-argument Handler binds to the Looper of the thread that constructs it, which is whichever
 * thread first calls getInstance. Every forwarded callback is processed there in arrival order.
 */
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Sent 1000 ms after a shake. Clearing the flag here lets the next strong shake count
        // again.
        if (msg.what == WHAT_MKCIRCLE_RECORDER) {
            shaking = false;
            return;
        }

        // Shake action: vibrate for 300 ms, toggle the service's cache recorder, and log the
        // event.
        if (msg.what == WHAT_MKCIRCLE_RECORDER_SHAKE) {
            Vibrator vibrator = (Vibrator) SnApplication.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            SnService snService = SnApplication.getInstance().getSnService();
            if (snService != null) {
                snService.toggleCacheRecorder();
            }
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
            return;
        }

        int what = msg.what;
        if (what == WHAT_RECORDS_CHANGED) {
            // Overlay lists that arrive while not recording are dropped. onRecordsLoaded has
            // already handed them to the service.
            if (!recording) {
                return;
            }

            if (msg.obj != null) {
                List<OverlayItem> list = (List<OverlayItem>) msg.obj;
                Set<String> codeSet = null;

                // Saved logo names are kept per orientation, so switching orientation between
                // sessions selects a different set.
                if (vertical) {
                    codeSet = PrefsStore.loadSetByKey(PrefKey.p_vertical_logos.getKey());
                } else {
                    codeSet = PrefsStore.loadSetByKey(PrefKey.p_horizontal_logos.getKey());
                }

                if (codeSet != null) {
                    int size = 0;

                    // For each saved name, the first overlay whose name matches (null-safe) is
                    // resized to the encode size and added. The break stops at that first match. A
                    // match found while the service is null is not counted. Example: saved {A, B}
                    // and a list holding A and C gives logoCount 1.
                    for (String code : codeSet) {
                        for (OverlayItem item : list) {
                            if (AppUtils.equalsNullSafe(code, item.getName())) {
                                SnService service = SnApplication.getInstance().getSnService();

                                if (service != null) {
                                    EncoderConfig encConf = service.getEncoderConfig();
                                    item.setVideoWidth(encConf.getEncodeWidth());
                                    item.setVideoHeight(encConf.getEncodeHeight());
                                    service.addOverlayItem(item);
                                    ++size;

                                    // The time overlay is remembered so the poll timer can re-add
                                    // a fresh copy every minute. If several match, the last one
                                    // wins.
                                    if (item instanceof SysTimeRecord) {
                                        lastRecord = (SysTimeRecord) item;
                                        startPollTimer();
                                    }

                                    HabitLogger.getInstance().addElementLog(item);
                                }

                                break;
                            }
                        }
                    }

                    // logoCount and the state notification change only when a saved set exists for
                    // the current orientation.
                    logoCount = size;
                    notifyUpdateState();
                }
            }
        } else if (what == WHAT_POLL) {
            SnService service = SnApplication.getInstance().getSnService();

            // Poll tick: while recording, add a new SysTimeRecord copied from the remembered one.
            // A copy is added, not the same object.
            if (lastRecord != null && service != null && recording) {
                SysTimeRecord record = new SysTimeRecord();
                record.copyFrom(lastRecord);
                service.addOverlayItem(record);
            }
        } else if (what == WHAT_STATUS) {
            // Sent by onStatus when the engine reports it did not start or has stopped. The
            // session is ended and the message is shown as a long toast.
            if (recording) {
                stopRecord();
            }

            if (msg.obj != null) {
                Toast.makeText(SnApplication.getInstance().getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        } else if (what == WHAT_ON_QUALITY_STATUS) {
            // obj is the boxed int that onTextIndex passes in.
            NetworkQuality networkQuality = NetworkQuality.fromIndex((int) msg.obj);
            // The recorder gets every quality sample. Listeners are told only when the mapped
            // color differs from lastResult.
            notifyQuality(networkQuality);
            int color = SourceHelper.getNetworkColor(SnApplication.getInstance(), networkQuality);

            if (color == lastResult) {
                return;
            }

            notifyQualityChanged(networkQuality, color);
        } else if (what == WHAT_ON_QUALITY_STOP) {
            // The stream-closed state is treated as the worst network quality.
            int color = SourceHelper.getNetworkColor(SnApplication.getInstance(), NetworkQuality.worse);
            notifyQuality(NetworkQuality.worse);

            if (color == lastResult) {
                return;
            }

            notifyQualityChanged(NetworkQuality.worse, color);
        } else if (what == WHAT_ON_QUALITY_BAD) {
            // The error path forces red. The push error is reported only once until the color
            // changes to something else.
            if (Color.RED == lastResult) {
                return;
            }

            notifyQualityChanged(NetworkQuality.worse, Color.RED);
            notifyRecorder(LiveReporter.ReportEvent.pushError, "PUSH BAD");
        } else if (what == WHAT_NETWORK_CHANGED) {
            // Network interface changes are only reported to the LiveReporter.
            notifyRecorder(LiveReporter.ReportEvent.networkChange, null);
        } else if (what == WHAT_PUSH_ERROR) {
             // The onInfo path uses the same red de-duplication as the error path, with its own
             // report text.
             if (Color.RED == lastResult) {
                return;
             }

             notifyQualityChanged(NetworkQuality.worse, Color.RED);
             notifyRecorder(LiveReporter.ReportEvent.pushError, "PUSH ADDR OCCUPY");
        } else if (what == WHAT_BITRATE) {
            // These keys and the -1 defaults must match the bundle built in onRect.
            Bundle data = msg.getData();
            String s = (String) msg.obj;
            // A missing key reads as -1, which updateBitrate treats as "no fps sample".
            int bi = data.getInt("inputBitrate", -1);
            int fi = data.getInt("inputFps", -1);
            int bo = data.getInt("outputBitrate", -1);
            int fo = data.getInt("outputFps", -1);
            updateBitrate(bi, fi, bo, fo);
        }
    }
};
private SensorManager sensorManager = null;
private Sensor accelerometer = null;
private ShakeListener shakeListener = null;
/**
 * Handler message codes. Dispatch compares them by value, so each must stay distinct.
 */
private final static int WHAT_NETWORK_CHANGED = 247;
private final static int WHAT_PUSH_ERROR = 248;
private final static int WHAT_BITRATE = 249;
private final static int WHAT_ON_QUALITY_STATUS = 250;
private final static int WHAT_ON_QUALITY_STOP = 251;
private final static int WHAT_ON_QUALITY_BAD = 252;
private final static int WHAT_STATUS = 253;
private final static int WHAT_POLL = 254;
private final static int WHAT_RECORDS_CHANGED = 255;
private static final int WHAT_MKCIRCLE_RECORDER = 4599;
private static final int WHAT_MKCIRCLE_RECORDER_SHAKE = 4600;
/**
 * Set by the sensor listener on a strong shake and cleared by the delayed reset message. It keeps
 * one shake from firing the cache-recorder toggle repeatedly.
 */
private boolean shaking = false;
/**
 * Current push targets, returned to the LiveReporter through getPushTargets. The list is replaced
 * each time a push starts.
 */
List<StreamTarget> pushSources = new ArrayList<>();
VirtualGuideHelper pushReporter = new VirtualGuideHelper();
/**
 * Millisecond-timestamp id of the current push. It is set when a push starts and cleared at the
 * end of stopRecord. The stop report is sent only when it is non-null.
 */
String pushTaskId;
boolean pending;
private Timer pollTimer;
private TimerTask pollTask;
private SysTimeRecord lastRecord;
/**
 * Initial values from preferences. startRecord reloads all three before each session, so these
 * matter only for getters called before the first start.
 */
private boolean recordCheckEnabled = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
private boolean liveEnabled = PrefsStore.loadBooleanFor(PrefKey.p_record_isLive);
private AudioSource audioMode = AudioSource.load();

/**
 * Private constructor, so getInstance is the only way to obtain the controller.
 */
private ScreenRecordController() {
}

/**
 * Always cancels first. cancelSecondTimer nulls both fields, so a fresh Timer and task are built
 * each time. A cancelled java.util.Timer or TimerTask cannot be scheduled again, and repeated
 * starts do not double-count. The first tick comes 1000 ms after scheduling, then every 1000 ms on
 * the Timer's own thread.
 */
private void startSecondTimer() {
    synchronized (lock) {
        cancelSecondTimer();

        if (secondTimer == null) {
            secondTimer = new Timer();
        }

        if (secondTask == null) {
            secondTask = new TimerTask() {
                @Override
                public void run() {
                    ++elapsedSeconds;
                    Context context = SnApplication.getInstance().getApplicationContext();

                    // The notification time text is refreshed only while the app is in the
                    // background. Its wording depends on whether a push is enabled.
                    if (!ActivityStack.isAppInForeground(context)) {
                        int des = liveEnabled ? R.string.screen_runing_push_time_des : R.string.screen_runing_time_des;
                        String text = SnApplication.getInstance().getString(des, DateTimeUtils.formatMinutesSeconds(elapsedSeconds));
                        PlayNotificationManager.getInstance().updateTimeDescription(text);
                    }

                    // Observers receive onElapsedChanged on the Timer thread, not on the handler
                    // thread.
                    notifyElapsed(elapsedSeconds);
                }
            };
        }

        // schedule throws IllegalStateException for a cancelled timer or an already scheduled
        // task. The exception is caught and printed so timer trouble does not break recording.
        if (secondTimer != null && secondTask != null) {
            try {
                secondTimer.schedule(secondTask, 1000, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/**
 * Does nothing until a time overlay has been seen. Otherwise it restarts the timer with delay 0
 * and period 60000 ms, so the first refresh is immediate. The tick only posts a message, so
 * overlay work runs on the handler thread.
 */
private void startPollTimer() {
    if (lastRecord == null) {
        return;
    }

    cancelPollTimer();

    if (pollTimer == null) {
        pollTimer = new Timer();
    }

    if (pollTask == null) {
        pollTask = new TimerTask() {
            @Override
            public void run() {
                sendEmptyMessage(handler, WHAT_POLL);
            }
        };
    }

    if (pollTimer != null && pollTask != null) {
        pollTimer.schedule(pollTask, 0, 60000);
    }
}

/**
 * Builds a fresh LiveReporter stamped with the current time. Its ReportSource answers from live
 * controller state. Recording mirrors the flag, and pushing and the play interaction mode require
 * both recording and liveEnabled. The layout is always record with mosaic1x1, and targets come
 * from pushSources. Every other query returns null, an empty string or false.
 */
private void createRecorder() {
    recorder = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
        @Override
        public Map<Integer, SourceRecord> getSourceMap() {
            return null;
        }

        @Override
        public boolean isRecording() {
            return recording;
        }

        @Override
        public String getLiveName() {
            return "";
        }

        @Override
        public boolean isPushing() {
            return recording && liveEnabled;
        }

        @Override
        public boolean isRtmpServiceOpen() {
            return false;
        }

        @Override
        public boolean isRtspServiceOpen() {
            return false;
        }

        @Override
        public String getPushDetail() {
            return "";
        }

        @Override
        public LiveReporter.ScreenLayout getScreenLayout() {
            return LiveReporter.ScreenLayout.record;
        }

        @Override
        public String getPlayMode() {
            return MosaicType.mosaic1x1.toString();
        }

        @Override
        public LiveReporter.InteractionMode getInteractionMode() {
            return recording && liveEnabled ? LiveReporter.InteractionMode.play : LiveReporter.InteractionMode.none;
        }

        @Override
        public List<StreamTarget> getPushTargets() {
            return pushSources;
        }

        @Override
        public Map<Integer, Integer> getSessionSourceMap() {
            return null;
        }

        @Override
        public Point getSourceSize(int index) {
            return null;
        }

        @Override
        public String getMlpLinks() {
            return "";
        }

        @Override
        public String getTemperatureInfo() {
            return "";
        }
    });
}

/**
 * Finishes and drops the reporter, so later notifyRecorder and notifyQuality calls are silent
 * no-ops until createRecorder runs again.
 */
private void releaseRecorder() {
    if (recorder != null) {
        recorder.finish();
        recorder = null;
    }
}

private void notifyRecorder(LiveReporter.ReportEvent event, String extra) {
    if (recorder != null) {
        recorder.reportEventMessage(event, extra);
    }
}

/**
 * Sets the encoder from saved presets, replaces sources with the single screen item, and defers
 * startStreaming by 200 ms. If the service is null, nothing is configured and streaming is never
 * started.
 */
private void configureService() {
    SnService virSnService = SnApplication.getInstance().getSnService();
    if (virSnService != null) {
        // Screen mode on, as ScreenLiveManager.startProjection does before the same encoder setup.
        virSnService.setLiveMode(true);
        // 屏幕直播
        EncoderConfig encConf = virSnService.getEncoderConfig();
        // Defaults are applied first so every setter below overrides them.
        LiveUtils.applyDefaultSettings(encConf);

        boolean rtspTcp = true;
        encConf.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, rtspTcp));
        // AppConfig.screenProfile selects between the screen preset and the P preset, both for
        // resolution here and for bitrate further down.
        OutputResolution res = OutputResolution.fromDegree(AppConfig.screenProfile ?
            OutputResolution.getScreenResolutionValue() : OutputResolution.getPResolutionValue());
        // Input, output and preview sizes take their width from the preset height and their height
        // from the preset width. Example: a 1280x720 preset gives input width 720 and height 1280.
        encConf.setInputWidth(res.getHeight());
        encConf.setInputHeight(res.getWidth());
        HmLogger.logDebug(TAG, "___set resulotion width=" + res.getHeight() + ",height=" + res.getWidth());
        encConf.setOutputHeight(res.getWidth());
        encConf.setOutputWidth(res.getHeight());
        encConf.setPreviewHeight(res.getWidth());
        encConf.setPreviewWidth(res.getHeight());
        HmLogger.logDebug(TAG, "___set external resulotion width=" + res.getHeight() + ",height=" + res.getWidth());
        HmLogger.logDebug(TAG, "___set usbencoder resulotion width=" + res.getHeight() + ",height=" + res.getWidth());
        HmLogger.logDebug(TAG, "___set usbEncoder in rate =" + SourceHelper.getRotationOffset());
        boolean av = SourceHelper.isPhoneAutoFocus();
        HmLogger.logDebug(TAG, "___set phone auto focus =" + av);
        encConf.setAudioEnabled(av);

        int ref = LiveOrientation.getScreenliveDirection().getDegrees();
        HmLogger.logDebug(TAG, "___set phone degree =" + ref);
        encConf.setRefFrames(ref);
        HmLogger.logDebug(TAG, "___set audioOut =" + AudioBitrate.getDefault().getBitrate());
        HmLogger.logDebug(TAG, "___set AudioSamplingRate =" + AudioSamplingRate.getSelected().getRate());
        int outfps = FrameRate.getSavedScreenRecordFps().getFps();
        HmLogger.logDebug(TAG, "___set outFps = " + outfps);
        encConf.setFrameRateMin(outfps);
        encConf.setFrameRate(1);
        // The chosen bitrate is converted by SourceHelper.toByteRate before it is stored.
        encConf.setBitrate(SourceHelper.toByteRate(AppConfig.screenProfile ? SourceHelper.getScreenBitrate() : SourceHelper.getPOutBitrate()));

        // The crop size follows orientation. Vertical takes width from the preset height. Example:
        // a vertical 1280x720 preset gives width 720 and height 1280, passed as Point(1280, 720).
        // The computed point's x and y then become both crop and encode size.
        int width = vertical ? res.getHeight() : res.getWidth();
        int height = vertical ? res.getWidth() : res.getHeight();
        Context context = SnApplication.getInstance().getApplicationContext();
        Point point = ScreenUtils.computeAspectSize(context, new Point(height, width), vertical);
        width = point.x;
        height = point.y;
        HmLogger.logDebug(TAG, "___set width = " + width + " , height=" + height + " , point=" + point);
        encConf.setCropWidth(width);
        encConf.setCropHeight(height);
        encConf.setEncodeWidth(width);
        encConf.setEncodeHeight(height);
        encConf.setHdrEnabled(true);
        // The config is applied before the source list is rebuilt, so the new source is created
        // against it.
        virSnService.applyEncoderConfig(encConf);
        HabitLogger.getInstance().addResolution(res);
        List<SourceRecord> records = new ArrayList<>();
        Context ctx = SnApplication.getInstance().getApplicationContext();
        SourceRecord record = SourceHelper.createScreenItem(ctx);
        records.add(record);
        // Old sources are cleared and the screen item is bound to slot 1. The empty overlay list
        // drops leftover logos, and onRecordsLoaded adds the saved ones later.
        virSnService.clearSources();
        virSnService.bindSourceTag(1, record.getTag());
        virSnService.setSourceRecords(records);
        virSnService.setOverlayItems(new ArrayList<OverlayItem>());
        virSnService.refreshSources();
        // Streaming starts 200 ms after the source refresh, on the handler thread, using the
        // record created above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startStreaming(record);
            }
        }, 200);
    }
}

/**
 * Applies the 1x1 mosaic with the single source, adds audio sessions per audioMode, starts
 * preview, and starts file recording in the service's screen-record directory. When liveEnabled is
 * set, it then starts the push. A null record or a null service does nothing.
 */
private void startStreaming(SourceRecord sourceRecord) {
    if (sourceRecord == null) {
        return;
    }

    SnService virSnService = SnApplication.getInstance().getSnService();

    if (virSnService != null) {
        ArrayList<String> idList = new ArrayList<>();
        idList.add(sourceRecord.getTag());
        virSnService.setMosaic(MosaicType.mosaic1x1, idList);

        // Mic adds the phone session, Internal adds the submix session, and Mic_Internal adds
        // both. Any other source adds no audio session. Each session gets level 5.
        if (audioMode == AudioSource.Mic) {
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(virSnService.getString(R.string.audio_pick_phone));
            session.setLevel(5);
            virSnService.addAudioSession(session);
        } else if (audioMode == AudioSource.Mic_Internal) {
            StreamSession phone = new StreamSession(DeviceType.MobilePhone);
            phone.setId(DeviceType.MobilePhone.toString());
            phone.setGroup(virSnService.getString(R.string.audio_pick_phone));
            phone.setLevel(5);
            virSnService.addAudioSession(phone);
            StreamSession internal = new StreamSession(DeviceType.RemoteSubmixAudio);
            internal.setId(DeviceType.RemoteSubmixAudio.toString());
            internal.setGroup(DeviceType.RemoteSubmixAudio.toString());
            internal.setLevel(5);
            virSnService.addAudioSession(internal);
        } else if (audioMode == AudioSource.Internal) {
            StreamSession internal = new StreamSession(DeviceType.RemoteSubmixAudio);
            internal.setId(DeviceType.RemoteSubmixAudio.toString());
            internal.setGroup(DeviceType.RemoteSubmixAudio.toString());
            internal.setLevel(5);
            virSnService.addAudioSession(internal);
        }

        // Starts the capture/mix engine with the sources and audio sessions set above (ScreenLiveManager
        // calls startPreview at the same step, before startVideoRecord).
        virSnService.startPreview();

        String scene = virSnService.getScreenRecordDir();
        virSnService.startVideoRecord(scene);

        // A push starts only when liveEnabled is set and the saved address is not blank. The saved
        // user name and password are passed as loaded.
        if (liveEnabled) {
            String url = PrefsStore.loadStringFor(PrefKey.p_thrPushAddr);

            if (!AppUtils.isBlank(url)) {
                String username = PrefsStore.loadStringFor(PrefKey.p_thrUsername);
                String password = PrefsStore.loadStringFor(PrefKey.p_thrPwd);
                ArrayList<StreamTarget> targetList = new ArrayList<>();
                StreamTarget target = new StreamTarget();
                target.setUrl(url);
                target.setUser(username);
                target.setPassword(password);
                targetList.add(target);

                // pushSources is replaced, not appended to, so the reporter sees only the target
                // of the current push.
                pushSources.clear();
                pushSources.addAll(targetList);

                virSnService.startPush(targetList);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_Normal);
                notifyRecorder(LiveReporter.ReportEvent.startPush, null);
                // The same id is used for the start report here, for pushReporter, and for the
                // stop report in stopRecord.
                pushTaskId = System.currentTimeMillis() + "";
                ControlState item = new ControlState();
                item.setDeviceId(pushTaskId);
                item.setRoomId(url);
                item.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                virSnService.reportPushState(item);

                if (pushReporter != null) {
                    pushReporter.start(virSnService, pushTaskId);
                }
            }
        }
    }
}

/**
 * The manager, accelerometer and listener are looked up once and reused. Registration happens on
 * every call, at UI sensor rate.
 */
private void registerShakeSensor() {
    if (sensorManager == null) {
        Context applicationContext = SnApplication.getInstance().getApplicationContext();
        sensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeListener();
    }

    sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
}

/**
 * Exceptions are caught and printed so stopRecord always continues.
 */
private void unregisterShakeSensor() {
    try {
        if (sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

@Override
public void onTextPair(String key, int error, String message) {

}

@Override
public void onRect(String key, int bitrateIn, int fpsIn, int bitrateOut, int fpsOut) {
    // Rates are forwarded only while pushing. The four values travel in a Bundle with the key as
    // the message object.
    if (liveEnabled && recording) {
        Bundle bundle = new Bundle();
        bundle.putInt("inputBitrate", bitrateIn);
        bundle.putInt("inputFps", fpsIn);
        bundle.putInt("outputBitrate", bitrateOut);
        bundle.putInt("outputFps", fpsOut);
        sendMessageWithBundle(handler, WHAT_BITRATE, key, bundle);
    }
}

@Override
public void onNetworkChanged(NetworkInterface2 key) {
    sendEmptyMessage(handler, WHAT_NETWORK_CHANGED);
}

@Override
public void onIndexText(int id, int error, String message) {
    // Only the closed state is acted on. Every other status id is ignored.
    if (id == AV_ST.AV_ST_CLOSED.swigValue()) {
        sendEmptyMessage(handler, WHAT_ON_QUALITY_STOP);
    }
}

@Override
public void onTextIndex(String key, int quality) {
    // The int is boxed into msg.obj, which the handler unboxes back into a quality index.
    sendMessage(handler, WHAT_ON_QUALITY_STATUS, quality);
}

@Override
public void onError(String key) {
    sendMessage(handler, WHAT_ON_QUALITY_BAD, key);
}

@Override
public void onInfo(String key) {
    sendMessage(handler, WHAT_PUSH_ERROR, key);
}

/**
 * Overlays are filtered by the current orientation and passed to the service whether or not
 * recording. The handler then adds the saved logos from the filtered list.
 */
@Override
public void onRecordsLoaded(List<OverlayItem> records) {
    records = SourceHelper.filterSourceRecords(records, vertical);
    SnService virSnService = SnApplication.getInstance().getSnService();
    if (virSnService != null) {
        virSnService.updateOverlayItems(records);
    }

    sendMessage(handler, WHAT_RECORDS_CHANGED, records);
}

/**
 * Synchronized lazy creation, so concurrent first calls still produce one shared instance.
 */
public static synchronized ScreenRecordController getInstance() {
    if (instance == null) {
        instance = new ScreenRecordController();
    }

    return instance;
}

@Override
public void onRecordCapacityLow() {

}

@Override
public void onRectIndex(int errorCode) {

}

@Override
public void onStatus(boolean started, String message) {
    if (!started) {
        sendMessage(handler, WHAT_STATUS, message);
    }
}

@Override
public void onListItems(List<TransportRecord> pushList) {

}

/**
 * Takes Object so any caller can pass itself. Objects that are not RecordStateListener are
 * ignored, and the contains check prevents double registration.
 */
public void addListener(Object observer) {
    if (observer instanceof RecordStateListener) {
        if (!listeners.contains(observer)) {
            listeners.add((RecordStateListener) observer);
        }
    }
}

public void removeListener(Object observer) {
    if (observer instanceof RecordStateListener) {
        listeners.remove(observer);
    }
}

/**
 * Callbacks arrive on different threads. onElapsedChanged comes from the Timer thread, quality,
 * bitrate and logo updates come from the handler thread, and start and stop changes come from the
 * thread calling startRecord or stopRecord.
 */
public interface RecordStateListener {
    void onElapsedChanged(int elapsedSeconds);

    void onQualityUpdated(NetworkQuality quality, int color);

    void onStateUpdated();

    void onRecordStateChanged(boolean recording);

    void onBitrateChanged(int bitrateIn, int fpsIn, int bitrateOut, int fpsOut);
}

public int getLogoCount() {
    return logoCount;
}

public int getElapsedSeconds() {
    return elapsedSeconds;
}

/**
 * Returns an empty string when not recording, so callers can show it unconditionally.
 */
public String getElapsedText() {
    if (recording) {
        return DateTimeUtils.formatMinutesSeconds(elapsedSeconds);
    }

    return "";
}

/**
 * 发送消息
 */
protected void sendEmptyMessage(Handler handler, int what) {
    handler.sendEmptyMessage(what);
}

/**
 * Each helper delegates to the next, ending in sendMessageFull with arg1 and arg2 set to 0 and no
 * bundle unless one is given.
 */
protected void sendMessage(Handler handler, int what, Object obj) {
    sendMessageWithBundle(handler, what, obj, null);
}

protected void sendMessageWithBundle(Handler handler, int what, Object obj, Bundle data) {
    sendMessageFull(handler, what, 0, 0, obj, data);
}

protected void sendMessageFull(Handler handler, int what, int arg1, int arg2, Object obj, Bundle data) {
    // obtainMessage takes a pooled Message already targeted at the handler. sendToTarget enqueues
    // it there.
    Message msg = handler.obtainMessage(what);
    msg.obj = obj;
    msg.arg1 = arg1;
    msg.arg2 = arg2;

    if (data != null) {
        msg.setData(data);
    }

    msg.sendToTarget();
}

public void notifyQualityChanged(NetworkQuality quality, int color) {
    // lastResult is stored before listeners run, so the handler's duplicate check compares against
    // this color next time.
    lastResult = color;
    for (RecordStateListener listener : listeners) {
        listener.onQualityUpdated(quality, color);
    }
}

private void notifyQuality(NetworkQuality quality) {
    if (recorder != null) {
        recorder.setPrimaryStream(quality);
    }
}

public void notifyRecordState(boolean recording) {
    HmLogger.logDebug(TAG, "notifyRecodState=" + recording);
    for (RecordStateListener listener : listeners) {
        listener.onRecordStateChanged(recording);
    }
}

public void notifyElapsed(int elapsedSeconds) {
    for (RecordStateListener listener : listeners) {
        listener.onElapsedChanged(elapsedSeconds);
    }
}

public void notifyBitrate(int bitrateIn, int fpsIn, int bitrateOut, int fpsOut) {
    for (RecordStateListener listener : listeners) {
        listener.onBitrateChanged(bitrateIn, fpsIn, bitrateOut, fpsOut);
    }
}

public void notifyUpdateState() {
    HmLogger.logDebug(TAG, "notifyUpdateState");
    for (RecordStateListener listener : listeners) {
        listener.onStateUpdated();
    }
}

/**
 * Bitrates are always overwritten. An fps field keeps its previous value when the new sample is
 * -1. Listeners still receive the raw values. Example: with fpsIn at 30, a sample fi = -1 leaves
 * fpsIn at 30 and passes -1 on.
 */
private void updateBitrate(int bi, int fi, int bo, int fo) {
    this.bitrateIn = bi;

    if (fi > -1) {
        this.fpsIn = fi;
    }

    this.bitrateOut = bo;

    if (fo > -1) {
        this.fpsOut = fo;
    }

    notifyBitrate(bi, fi, bo, fo);
}

/**
 * Both fields are nulled so the next startPollTimer builds a fresh Timer and task.
 */
private void cancelPollTimer() {
    if (pollTimer != null) {
        pollTimer.cancel();
        pollTimer = null;
    }

    if (pollTask != null) {
        pollTask.cancel();
        pollTask = null;
    }
}

private void cancelSecondTimer() {
    synchronized (lock) {
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }

        if (secondTask != null) {
            secondTask.cancel();
            secondTask = null;
        }
    }
}

public boolean isRecordCheckEnabled() {
    return recordCheckEnabled;
}

public boolean isLiveEnabled() {
    return liveEnabled;
}

public boolean isRecording() {
    return recording;
}

public void setRecordingState(boolean recording) {
    this.liveEnabled = recording;
    PlayNotificationManager.getInstance().setRecording(this.recording);
}

public void setRecordCheckEnabled(boolean recordCheckEnabled) {
    this.recordCheckEnabled = recordCheckEnabled;
}

/**
 * Fields are set and callback registrations are added before configureService, so callbacks raised
 * during setup are handled as part of this session. The timer, notification, floating menu,
 * notification click handling, listener updates, camera popup and cache recorder follow.
 */
public void startRecord(boolean isVertical) {
    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_PhoneScreen);
    HmLogger.logDebug(TAG, "startRecord: isVertical=" + isVertical);
    recordCheckEnabled = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
    liveEnabled = PrefsStore.loadBooleanFor(PrefKey.p_record_isLive);
    AudioSource screenRecord = AudioSource.load();
    // Fall back to the default audio source when submix capture is not available
    if (screenRecord.isInternalAudio()) {
        // Internal audio falls back to the default only when the VIP check is enabled, VIP state
        // is ready, and submix access is denied. In every other case the saved choice stays.
        if (AppConfig.vipCheckEnabled && VipHelper.isVipStateReady()) {
            if (!VipHelper.hasVipAccess(FeatureType.RecSubmixAudio)) {
                AudioSource.save(AudioSource.DEFAULT);
            }
        }
    }

    // Reloaded after the possible save, so startStreaming sees the fallback.
    audioMode = AudioSource.load();
    vertical = isVertical;
    // Must be true before configureService and enableCacheRecorder. enableCacheRecorder returns
    // early otherwise, and the handler drops overlay updates.
    recording = true;
    createRecorder();
    notifyRecorder(LiveReporter.ReportEvent.record, null);
    EventDispatcher2.getInstance().addListener(this);
    ListenerRegistry.getInstance().register(this);
    ErrorHandler.getInstance().addListener(this);
    configureService();
    startSecondTimer();
    PlayNotificationManager.getInstance().showNotification(false, 8, recording, 0, AppConfig.getTargetClass());
    PlayNotificationManager.getInstance().setRecording(recording);
    PlayNotificationManager.getInstance().updateCameraText();

    if (recordCheckEnabled) {
        PopMenuView.getInstance(SnApplication.getInstance()).show(true, AppConfig.getTargetClass());
        PopMenuView.getInstance(SnApplication.getInstance()).updateCameraButton();
    }

    // The notification's record button toggles. It stops a running session, or else collapses the
    // status bar and opens PermissionActivity in a new task to begin a new one.
    PlayNotificationManager.getInstance().setListener(new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            if (recording) {
                stopRecord();
            } else {
                Context mContext = SnApplication.getInstance().getApplicationContext();
                PlayNotificationManager.collapseStatusBar(mContext);
                Class<?> cls = PermissionActivity.class;
                Intent intent = new Intent(mContext, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onPlayClick() {

        }
    });
    notifyRecordState(true);
    notifyUpdateState();

    // The floating camera is shown on the main handler, and only when the open-camera preference
    // is set.
    LiveManager.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
            if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera)) {
                FloatingCameraPopup.getInstance(SnApplication.getInstance()).show4();
            }
        }
    });

    enableCacheRecorder();
}

/**
 * Needs both the cache-recorder preference and an active recording. It registers the shake sensor
 * and starts the service's cache recorder in the screen-record directory for the configured
 * duration.
 */
public void enableCacheRecorder() {
    if (PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck) && recording) {
        registerShakeSensor();
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            String sceneName = snService.getScreenRecordDir();
            snService.startCacheRecorder(sceneName, ShowLiveSettings.getCacheRecorderTime(), false);
        }
    }
}

public void stopRecord() {
    HmLogger.logDebug(TAG, "stopRecord");
    // Cleared first so handler branches, poll ticks and the reporter's state queries stop treating
    // the session as live.
    recording = false;
    notifyRecorder(LiveReporter.ReportEvent.stopRecord, null);
    releaseService();

    LiveManager.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
            if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera)) {
                FloatingCameraPopup.getInstance(SnApplication.getInstance()).removeWindowView();
            }
        }
    });

    SnService virSnService = SnApplication.getInstance().getSnService();
    if (virSnService != null) {
        virSnService.stopPush();
        virSnService.stopRecordFile();
        // The end-of-push event is reported only when the live option was on for this session.
        if (liveEnabled) {
            notifyRecorder(LiveReporter.ReportEvent.endPush, null);
        }
    }

    // Resetting the color means the next session's first quality report is always delivered.
    lastResult = 0;
    PlayNotificationManager.getInstance().setRecording(recording);
    PlayNotificationManager.getInstance().updateCameraText();

    if (recordCheckEnabled) {
        PopMenuView.getInstance(SnApplication.getInstance()).updateCameraButton();
    }

    EventDispatcher2.getInstance().removeListener(this);
    ListenerRegistry.getInstance().unregister(this);
    ErrorHandler.getInstance().removeListener(this);
    cancelPollTimer();
    cancelSecondTimer();
    elapsedSeconds = 0;
    notifyRecordState(false);
    notifyUpdateState();
    String url = PrefsStore.loadStringFor(PrefKey.p_thrPushAddr);

    // The address is reread, so if it was cleared since the push began, the stop report and
    // pushReporter.stop are skipped.
    if (pushTaskId != null && !AppUtils.isBlank(url)) {
        ControlState item = new ControlState();
        item.setDeviceId(pushTaskId);
        item.setRoomId(url);
        item.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
        if (virSnService != null) {
            virSnService.reportPushState(item);
        }

        if (pushReporter != null) {
            pushReporter.stop();
        }
    }

    pushTaskId = null;
    // The finish toast is posted through the handler rather than shown directly.
    handler.post(new Runnable() {
        @Override
        public void run() {
            Toast.makeText(SnApplication.getInstance().getApplicationContext(), R.string.toast_record_screen_finish, Toast.LENGTH_LONG).show();
        }
    });
    // 恢复到默认状态
    bitrateOut = -1;
    fpsOut = -1;
    bitrateIn = -1;
    fpsIn = -1;
    // The recorder's primary stream is cleared before the recorder is finished and dropped.
    notifyQuality(null);
    releaseRecorder();
}

/**
 * Turns off the shake sensor and stops the cache recorder. stopRecord calls it early, before the
 * push and file output are stopped.
 */
public void releaseService() {
    unregisterShakeSensor();
    SnService snService = SnApplication.getInstance().getSnService();
    if (snService != null) {
        snService.stopCacheRecorder();
    }
}

/**
 * Inner listener that shares the outer shaking flag and handler.
 */
public class ShakeListener implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // A strong shake on any axis saves the cache recording
            if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !shaking) {
                shaking = true;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            HmLogger.logDebug(TAG, "onSensorChanged: WHAT_START_SHAKE");
                            // The shake action is sent now, and the flag reset follows 1000 ms
                            // later, giving a one-second cooldown.
                            handler.sendEmptyMessage(WHAT_MKCIRCLE_RECORDER_SHAKE);
                            handler.sendEmptyMessageDelayed(WHAT_MKCIRCLE_RECORDER, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }
}
}
