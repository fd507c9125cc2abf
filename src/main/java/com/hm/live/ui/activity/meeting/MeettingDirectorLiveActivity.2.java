package com.hm.live.ui.activity.meeting;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import callback.LiveEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import callback.StateListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import callback.ViewSizeListener;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.model3.BoxStreamType;
import config.IntentKey;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import helper.DeviceHelper;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import mode.DeviceViewManager;
import mode.ModeViewManager;
import notification.PlayNotificationManager;
import app.callback.OverlayController;
import app.stream.SourceRecord;
import com.hm.live.greendao.SourceInfo;
import app.model4.TaskState;
import app.audio.type.InputType;
import type.SourceType;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;

/**
 *
 * 名称：MeettingDirectorLiveActivity
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, DeviceHelper,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ViewSizeListener, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, CallbackD, LiveEventListener, StateListener, ItemListener,
        ReportListener2, TripleListener,
        FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener {

    /**
     * Held outside the received list and inserted after its first four items each time code 238
     * rebuilds it.
     */
    private SourceRecord extraSourceFirst;
    private LiveAudioDialog funcDialog;
    private VideoSettingsDialog videoSettingsDialog;
    private SourceRecord extraSourceSecond;
    SourceListItemDialog sourceListDialog;
    private long callStartTime;
    private int lastSourceNum;
    DeviceViewManager deviceViewManager;
    MeetingInteractPresenter conferenceController;
    private TaskState taskState;
    PptSettingsDialog pptSettingsDialog;
    PicsDialog picsDialog;
    RemoteControlManager remoteControlManager;
    boolean isDualScreen;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    /**
     * 顶部时间
     */
    @BindView(R.id.text_time)
    TextView mTimeText;
    ModeViewManager modeViewManager;
    boolean hasLoadedList;
    private int phoneState;
    private SourceRecord currentSource;
    private boolean hasLoadedDevice;
    private SourceRecord selectedSource;
    private int currentPage;
    private int batteryLevel;
    MeetingVideoModeDialog videoModeDialog;
    OverlayController overlayController;
    private int electricityColor = -1;
    private boolean fullscreenMode = false;
    String currentUrl = "";
    /**
     * The index fields use -1 to mean no position.
     */
    private int focusedPosition = -1;
    private int currentIndex = -1;
    private int lastSelectedIndex = -1;
    private int activeIndex = -1;
    int initialSourceCount = 6;
    private boolean badNetTipsEnabled = false;
    /**
     * Starts at 4, the insert position for extra sources, and grows by the number of extras
     * inserted.
     */
    private int listOffset = 4;
    private List<SourceRecord> sourceItems = new ArrayList<>();
    /**
     * A set, so a duplicate index is stored once.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * the main looper and every case below runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The remote control manager sees every message before the switch, including codes the
            // switch ignores, and it sees them first.
            if (remoteControlManager != null) {
                remoteControlManager.handleMessage(msg);
            }
            switch (msg.what) {
                case 1:
                    // live duration tick
                    if (isReady() || badNetTipsEnabled) {
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));
                        // The notification gets whole minutes once every 60 ticks. For example,
                        // time 180 sends 3, and time 181 sends nothing.
                        if (time % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                        }
                    }
                    break;
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    handleStop();
                    // phoneState is 2 while off hook, 1 while ringing and 0 while idle.
                    phoneState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // The play flag is reset only when the call was answered, since only the
                    // off-hook case stopped playback. A ring that ends unanswered leaves it
                    // untouched.
                    if (phoneState == 2) resetPlayFlag();
                    phoneState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying())
                        showErrorToastRes(R.string.toast_phone_showlive);
                    phoneState = 1;
                    break;
                case 8:
                    // instanceof already rejects null, so a null obj shows nothing.
                    if (msg.obj != null && msg.obj instanceof String) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                case 16:
                    dismissDialog();
                    break;
                case 17:
                    DialogHelper.dismissDialogSafely(funcDialog);
                    break;
                case 175:
                    updateLiveState(msg.arg1);
                    break;
                case 180:
                    mBadNetTip.setVisibility(View.GONE);
                    break;
                case 181: {
                    HmLogger.logDebug(getClassTag(), "RTMP_ERROR");
                    String errorMsg = (String) msg.obj;
                    break;
                }
                case 182:
                    updatePushState(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                case 183: {
                    // hide the tip views of both shown sources
                    SourceRecord current = getCurrentSource();
                    if (current != null) {
                        V88ViewHolder holder = modeViewManager.getViewHolder(current.getTag());
                        if (holder != null) {
                            holder.tipView.setVisibility(View.GONE);
                        }
                    }
                    SourceRecord selected = getSelectedSource();
                    if (selected != null) {
                        V88ViewHolder holder = modeViewManager.getViewHolder(selected.getTag());
                        if (holder != null) {
                            holder.tipView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 184:
                    dismissLoading();
                    finish();
                    break;
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    // The push flag is cleared before publishing stops, and the screen is unlocked
                    // last.
                    setPushing(false);
                    service.stopPublish();
                    setLockedState(false);
                    break;
                case 186:
                    // The toast and the loading dismissal are skipped once the activity is no
                    // longer alive.
                    if (isActivityAlive()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isActivityAlive()) {
                        showErrorToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 202:
                    taskState = (TaskState) msg.obj;
                    applyTaskState();
                    break;
                case 203:
                    if (msg.obj != null) {
                        String mId = (String) msg.obj;
                        resizeSurfaceById(mId, msg.arg1, msg.arg2);
                    }
                    break;
                case 204:
                    showDialogByType(5, null);
                    break;
                case 205:
                    // The capacity value is inserted into the prompt as its decimal text.
                    if (msg.obj != null && msg.obj instanceof Long) {
                        showMessageDialog(4, null,
                                String.format(getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                case 206: {
                    int index = msg.arg1;
                    String volumeTag = (String) msg.obj;
                    // arg2 == 1 is passed on as the flag for the volume update of the tagged
                    // source.
                    updateVolume(volumeTag, index, msg.arg2 == 1);
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    boolean isAdd = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView surfaceView = (SurfaceView) msg.obj;
                    if (isAdd) {
                        // The filter surface is added with fixed 10 by 10 layout params. Removal
                        // relies on getting the same view instance back.
                        mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surfaceView);
                    }
                    break;
                }
                case 208: {
                    String hbdpTag = msg.getData().getString(IntentKey.id.getKey());
                    View moveView = (View) msg.obj;
                    setPreviewView(hbdpTag, moveView);
                    break;
                }
                case 210:
                    showToast((String) msg.obj, 1);
                    break;
                case 211:
                    if (msg.obj != null) {
                        String cacheFileName = (String) msg.obj;
                        File tmp = new File(cacheFileName);
                        // The full path is recorded, while the toast shows only the file name.
                        addCacheRecord(cacheFileName);
                        showErrorToast(getString(R.string.cache_recorder_toast, tmp.getName()));
                    }
                    break;
                case 212:
                    dismissLoading();
                    break;
                case 214:
                    if (service != null) {
                        Map<String, SourceInfo> map = service.getSourceInfoMap();
                        // The source info map is posted back as code 215, which the switch has no
                        // case for, so only the remote control manager consumes it.
                        sendMessageWithObj(uiHandler, 215, map);
                    }
                    break;
                case 217:
                    videoModeDialog.firePlayClick();
                    // The notification is refreshed after the play click, so it reflects the new
                    // state.
                    PlayNotificationManager.getInstance().updateState(badNetTipsEnabled, isDualScreen);
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().updateState(badNetTipsEnabled, isDualScreen);
                    break;
                case 219: {
                    int resIndex = (Integer) msg.obj;
                    selectResolution(resIndex);
                    break;
                }
                case 220: {
                    String sourceTag = (String) msg.obj;
                    int state = msg.arg1;
                    int screenIndex = getScreenIndex(sourceTag);
                    // Only screen index 1 updates the second quality indicator. Every other index
                    // updates the primary one, while the state view gets the raw index.
                    if (screenIndex == 1) {
                        updateSecondNetQuality(LiveUtils.NetState.fromValue(state));
                    } else {
                        updateNetQuality(LiveUtils.NetState.fromValue(state));
                    }
                    updateNetStateView(screenIndex,
                            LiveUtils.getNetStateIcon(LiveUtils.NetState.fromValue(state)),
                            LiveUtils.getNetStateText(getApplicationContext(), LiveUtils.NetState.fromValue(state)));
                    break;
                }
                case 223:
                    if (msg.obj != null) {
                        setSourceList((List) msg.obj);
                    }
                    break;
                case 226: {
                    dismissLoading();
                    String errorText = (String) msg.obj;
                    setPushing(false);
                    showErrorToast(errorText);
                    break;
                }
                case 227:
                    updateSourceStats((String) msg.obj, msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228:
                    break;
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object tmpObj = getLoadingDialog().getData();
                        if (null != tmpObj && tmpObj instanceof DevRecord) {
                            DevRecord preDevRecord = (DevRecord) tmpObj;
                            // The reply is applied only when its ip matches the device the loading
                            // dialog is waiting on. Replies for any other device are dropped and
                            // the loading stays shown.
                            if (AppUtils.equalsNullSafe(ip, preDevRecord.getDisplayIp())) {
                                dismissLoading();
                                // The target slot comes from the position stored on the loading
                                // dialog, not from the message.
                                int idx = getLoadingDialog().getPosition();
                                SourceRecord sourceRecord = new SourceRecord();
                                sourceRecord.setDevType(SourceType.CodecBex);
                                sourceRecord.setName2(preDevRecord.getDevName());
                                sourceRecord.setVideoSource(InputType.Rtsp);
                                // The port in the built URL follows the globally selected box
                                // stream type.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    sourceRecord.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    sourceRecord.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                sourceRecord.setTag(LiveUtils.toHbdpTag(preDevRecord));
                                sourceRecord.setRtspMode(service.getRtspMode(sourceRecord.getTag()));
                                setLocalSource(idx, sourceRecord);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
                        Object tmpObj = getLoadingDialog().getData();
                        if (null != tmpObj && tmpObj instanceof DevRecord) {
                            DevRecord preDevRecord = (DevRecord) tmpObj;
                            // Same ip check as code 229, but the URL is read from the device info
                            // object instead of being built from the ip.
                            if (AppUtils.equalsNullSafe(ip, preDevRecord.getDisplayIp())) {
                                dismissLoading();
                                int idx = getLoadingDialog().getPosition();
                                SourceRecord sourceRecord = new SourceRecord();
                                sourceRecord.setDevType(SourceType.CodecBex);
                                sourceRecord.setName2(preDevRecord.getDevName());
                                sourceRecord.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    sourceRecord.setUrl(deviceInfo.getWifiMask());
                                } else {
                                    sourceRecord.setUrl(deviceInfo.getRemark());
                                }
                                sourceRecord.setTag(LiveUtils.toHbdpTag(preDevRecord));
                                sourceRecord.setRtspMode(service.getRtspMode(sourceRecord.getTag()));
                                setLocalSource(idx, sourceRecord);
                            }
                        }
                    }
                    break;
                case 232:
                    if (msg.obj != null) {
                        String errorText = (String) msg.obj;
                        BaseBundle data = msg.getData();
                        if (data != null && data.containsKey(IntentKey.id.getKey())) {
                            int sourceIndex = modeViewManager.indexOf(data.getString(IntentKey.id.getKey()));
                            // The index is shown one-based, so source index 0 appears as source 1.
                            // An unknown tag falls back to the bare error text.
                            if (sourceIndex != -1) {
                                showToast(getString(R.string.toast_source_num_error,
                                        "" + (sourceIndex + 1), errorText), 1);
                            } else {
                                showToast(errorText, 1);
                            }
                        } else {
                            showToast(errorText, 1);
                        }
                    }
                    break;
                case 233: {
                    String sourcetag = (String) msg.obj;
                    showBadNetTip(msg.arg1, sourcetag, Color.RED);
                    break;
                }
                case 234:
                    if (msg.obj != null) {
                        String streams = (String) msg.obj;
                        boolean isPlayingDevice = msg.arg1 == 1;
                        if (videoSettingsDialog != null && videoSettingsDialog.isShowingDevice(streams)) {
                            videoSettingsDialog.playBtn.setSelected(!isPlayingDevice);
                        }
                    }
                    break;
                case 235:
                    if (funcDialog != null && funcDialog.isShowing()) {
                        funcDialog.showText((String) msg.obj);
                    }
                    break;
                case 236:
                    // arg1 == 1 starts the record animation. Any other value hides it, and when a
                    // text is attached it is shown and the locked state is cleared.
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hideRecordAnim();
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 1);
                        setLockedState(false);
                    }
                    break;
                case 237:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        // A view can have only one parent, so a surface that is already attached
                        // is left where it is.
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            attachSurface(record, view, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                case 238:
                    if (msg.obj != null) {
                        // The list is rebuilt from scratch on every delivery, so earlier extras
                        // never pile up.
                        sourceItems.clear();
                        List sources = (List) msg.obj;
                        sourceItems.addAll(sources);
                        // extra sources are inserted after the first four
                        List extraSources = new ArrayList<>();
                        // The order of the extras is remote control sources first, then the first
                        // extra, then the second.
                        if (remoteControlManager != null) {
                            remoteControlManager.addSources(extraSources);
                        }
                        if (extraSourceFirst != null) {
                            extraSources.add(extraSourceFirst);
                        }
                        if (extraSourceSecond != null) {
                            extraSources.add(extraSourceSecond);
                        }
                        if (extraSources.size() > 0) {
                            // Inserting at index 4 needs the incoming list to hold at least four
                            // items; with fewer, addAll throws IndexOutOfBoundsException.
                            sourceItems.addAll(4, extraSources);
                            // The offset counts the four leading items plus the extras. For
                            // example, one remote source plus both extra sources gives 3 + 4 = 7.
                            listOffset = extraSources.size() + 4;
                        }
                        // Auto play starts at most once: hasLoadedList and the play state's
                        // auto-played flag both guard it, and it is skipped while sources are
                        // being restored.
                        if (!hasLoadedList && !isRestoringSources()) {
                            hasLoadedList = true;
                            if (!getPlayState().isAutoPlayed()) {
                                getPlayState().setAutoPlayed(true);
                                startAutoPlay();
                            }
                        }
                        updateSourceList();
                        // Refreshes the open picker against the new list. The dialog must already
                        // exist and its tag must be an Integer index.
                        if (sourceListDialog.isShowing()) {
                            changeSource((Integer) sourceListDialog.getTag());
                        }
                    }
                    break;
                case 239:
                    if (msg.obj != null) {
                        List streamLayouts = (List) msg.obj;
                        overlayController.setOverlays(streamLayouts);
                        overlayController.restoreLogos(streamLayouts);
                    }
                    break;
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    changeResource();
                    break;
                case 244: {
                    LiveUtils.NetState worse = LiveUtils.NetState.worse;
                    // Forces screen 0 and the primary quality indicator to the worst network
                    // state.
                    updateNetStateView(0, LiveUtils.getNetStateIcon(worse),
                            LiveUtils.getNetStateText(getApplicationContext(), worse));
                    updateNetQuality(worse);
                    break;
                }
                case 245:
                    if (msg.obj != null) {
                        // arg1 == 1 enables the USB input type carried in obj, and any other value
                        // disables it.
                        boolean enabled = msg.arg1 == 1;
                        InputType inputType = (InputType) msg.obj;
                        updateUsbSourceEnabled(inputType, enabled);
                    }
                    break;
                case 246:
                    if (msg.obj != null) {
                        updateBatteryLevel((Integer) msg.obj);
                    }
                    break;
                case 248: {
                    BaseBundle data = msg.getData();
                    String statsTag = (String) msg.obj;
                    int screenIndex = getScreenIndex(statsTag);
                    if (screenIndex == 0) {
                        // Missing stats keys arrive as -1. Tags whose screen index is outside 0 to
                        // 2 are dropped.
                        updatePrimaryStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (screenIndex == 1) {
                        updateSecondaryStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (screenIndex == 2) {
                        updateTertiaryStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    break;
                }
                case 249:
                    // The source tag is applied only while bad-net tips are enabled.
                    if (badNetTipsEnabled) {
                        setSourceTag((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        // The size update is ignored during playback. Returning here skips the
                        // rest of this message, but the remote control manager has already seen
                        // it.
                        if (isPlaying()) return;
                        updateViewSize(msg.arg1, msg.arg2);
                        updateFocusLayout();
                    }
                    break;
                case 251:
                    isPlaying();
                    break;
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    // Clears the push flag and stops the preview after showing the error text.
                    stopPreview(false);
                    break;
                case 255:
                    if (msg.obj != null) {
                        SurfaceView surfaceView = (SurfaceView) msg.obj;
                        // An attached surface cannot be added again, so it is reported through
                        // code 254 as a play failure instead of starting playback.
                        if (surfaceView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                            break;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        onPlaying(surfaceView);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
