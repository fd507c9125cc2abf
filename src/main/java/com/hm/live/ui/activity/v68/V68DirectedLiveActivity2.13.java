package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import stream.CacheSource;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.audio.type.MirrorMode;
import app.base2.BaseCompatActivity;
import app.crop.CacheRecorder;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import app.manager.VirtualGuideHelper;
import model.IntentKey;
import app.model3.LiveConfig;
import model.OverlayItem;
import app.model3.RoomType;
import app.scene.SceneConfig;
import app.report2.ReportThirdPushStreamTask;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import account.ControlState;

import playlist.PlaylistController;
import player.Player;
import device.DeviceHelper;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.LifecycleListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import listener.LayoutSizeListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import listener.MessageListener;
import app.listener.ModeRecordListener;
import listener.PairChangeListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.ProgressListener;
import listener.PushCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import app.listener.SoundEffectListener;
import listener.StateCallback;
import app.listener.StateListener;
import listener.TextChangeListener;
import app.listener.TextKeysListener;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener, TextChangeListener, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairChangeListener, ModeRecordListener, IntTextListener, PairListener,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, LifecycleListener,
        TimeListener, ReportListener, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpStateListener, PushCallback, StateCallback, StateListener,
        ItemListener, LayoutSizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
        KeyEventListener, TextKeysListener, ProgressListener, DeviceHelper, SurfaceChangeListener {

    /**
     * 推流画面数量
     */
    private static final int streamCount = LiveConfig.streamCount;

    /**
     * One preview per pushed stream.
     */
    private static final int previewCount = V68DirectedLiveActivity2.streamCount;

    @BindView(R.id.video_layout)
    View mVideoView;

    private PlayState playState;

    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;

    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;

    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    @BindView(R.id.volume_view)
    View mVolumeView;

    @BindView(R.id.sd_volume_view)
    View mSCardVolumeView;

    @BindView(R.id.text_temp)
    TextView mTempTextView;

    private AudioSettingsPanel player;
    private LiveAudioPanel audioSwitcher;


    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.local_icon)
    ImageView mLocalIcon;

    VirtualGuideHelper displayHelper;

    private String currentAddress;

    private String ipAddress;

    boolean isStarted;

    boolean isInteractive;

    boolean isPreviewing;

    private boolean filterEnabled;

    private boolean gameEnabled;

    MlpStartRequest actionListener;

    TimerTask refreshTask;

    private Dialog loadingDialog;

    MagicFilterRecyclerAdapter filterAdapter;

    boolean isFlash;

    private GameDialog gameDialog;

    LiveReporter eventListener;

    VoteDialog voteDialog;

    private CacheRecorder bitrateController;

    /**
     * 是否正在推流
     */
    private boolean isPush = false;

    /**
     * Changes the push state and sends start or stop reports. With play=true it may return without
     * setting isPush: another step runs first, such as playNextRtmp, refreshNetworkState,
     * uploadNextPendingFile or sendTextRecord, or a pending request is awaited. A caller must call
     * again once that step completes.
     */
    private void setPushState(boolean play) {
        // Repeating the current state does nothing, so the stop or start reports below are never
        // sent twice in a row.
        if (this.isPush == play) {
            return;
        }

        if (play) {
            // With filterEnabled and gameEnabled off, the push never starts here;
            // playNextRtmp(true) runs instead.
            if (this.filterEnabled) {
                if (!this.gameEnabled) {
                    this.playNextRtmp(true);
                    return;
                } else {
                    if (this.actionListener != null && this.actionListener.isPending()) {
                        return;
                    }
                }
            }

            // Transport mode has four preconditions, checked in this order: pending streams exist,
            // formReady, isPreviewing, and no pending actionListener request. The first one that
            // fails decides the single action taken.
            if (this.isTransportMode()) {
                //使用导播推流
                if (this.pendingStreams.size() == 0) {

                    this.refreshNetworkState(true);
                    return;
                }

                if (!this.formReady) {
                    this.uploadNextPendingFile(true);
                    return;
                }

                if (!this.isPreviewing) {
                    this.sendTextRecord();
                    return;
                }

                if (this.actionListener != null && this.actionListener.isPending()) {
                    return;
                }
            }

        }
        HmLogger.logDebug(this.getClassTag(), "toggled push state .isPush=" + play);
        this.isPush = play;
        //更改图标样式
        if (isCameraMode()) {
            updateCameraPush(play);
            this.mShareScreenBtnLyt.setVisibility(View.GONE);
            this.mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            updateShareButton(play);
            this.mPlayBtnLyt.setVisibility(View.GONE);
            this.mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTransportMode()) {
            updateTouchButton(play);
            this.mPlayBtnLyt.setVisibility(View.GONE);
            this.mShareScreenBtnLyt.setVisibility(View.GONE);
        }
        if (play) {
            //开始推流
            startPush(true);
            if (!isRecordTimerRunning()) {
                startElapsedTimer();
            }
            this.updateDelayText();
            // Start and stop are reported to the service only when there is at least one active
            // target. The room id always comes from the first target's URL.
            if (this.activeItems != null && this.activeItems.size() > 0) {
                // A fresh decimal string of the current time in milliseconds becomes the device id
                // for this push session. It is kept until the matching stop report and cleared
                // afterwards.
                this.ipAddress = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(this.ipAddress);
                controlState.setRoomId(this.activeItems.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                // With a formId set, the report uses the form variant and also sends a report
                // event through notifyOverlayEffect. Without one, only the plain control state is
                // sent.
                if (this.formId != null) {
                    controlState.setMessage(this.formId);
                    this.service.sendControlStateWithForm(controlState);
                    this.notifyOverlayEffect(LiveReporter.ReportEvent.report, "start formId=" + this.formId);
                } else {
                    this.service.sendControlState(controlState);
                }

                if (this.displayHelper != null) {
                    this.displayHelper.start(this.service, this.ipAddress);
                }
            }
        } else {
            if (isTransportMode()) {
                this.mTransportBtnLyt.setVisibility(View.GONE);
            }
            //隐藏网络不好
            this.dismissBadNetTips();
            this.clearDisplayInfo();
            this.hideDelayPublishText();
            //结束推流
            stopPush();
            clearViewTags();
            this.mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (this.isStarted) {
                this.mTouchBtnLyt.setVisibility(View.VISIBLE);
            }

            // A stop report is sent only if a start report was sent, because ipAddress is set only
            // when a start report goes out. Both reports then carry the same device id.
            if (this.ipAddress != null && this.activeItems != null && this.activeItems.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(this.ipAddress);
                controlState.setRoomId(this.activeItems.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (this.formId != null) {
                    controlState.setMessage(this.formId);
                    this.service.sendControlStateWithForm(controlState);
                    this.notifyOverlayEffect(LiveReporter.ReportEvent.report, "stop formId=" + this.formId);
                } else {
                    this.service.sendControlState(controlState);
                }

                if (this.displayHelper != null) {
                    this.displayHelper.stop();
                }
            }
            // Cleared on every stop, so a later stop without a new start sends no report.
            this.ipAddress = null;
        }
    }

    private enum PlayState {
        playing, stopped, loading
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private OverlayItem[] effects;
    private List<SceneConfig> pendingItems = new ArrayList<>();
    private List<SceneConfig> allItems = new ArrayList<>();
    private Player modeState = new Player();

    private DamakuAdapter danmakuAdapter;
    private DamakuAdapter giftAdapter;
    private TimerTask hideTask;
    private int lastBitrate1 = -1;
    private int lastIndex = -1;
    private int bitrate2 = -1;
    private int lastCameraIndex = -1;
    private String codecName = "";

    private long lastClickTime = 0L;

    private List<SourceRecord> sourceItems = new ArrayList<>();

    private int minBitrate = 0;
    private boolean autoFocusEnabled = true;

    private boolean customOutput;//是否定制输出
    private PlaylistController modeManager;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();
    private int gridColumns = 0;
    private int columnCount = 0;
    private List<Integer> idList = new ArrayList<>();
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    private Point containerSize = new Point();
    private Point anchorPoint = new Point();

    private void forwardStatus(SourceHelper.StreamStatus status) {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setSecondaryStream(status);
        }
    }

    private void forwardEvent(SourceHelper.StreamStatus status) {
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setPrimaryStream(status);
        }
    }

    private void setTempText(String s) {
        // The view shows the value followed by the degree Celsius sign, for example "30" shows as
        // "30℃". The reporter receives the bare value.
        this.mTempTextView.setText(s + "\u2103");
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setTemperature(s);
        }
    }

    /**
     * Repeating the current state does nothing. Entering playing also resets modeState; stopped
     * only dismisses the loading view.
     */
    private void setPreviewState(PlayState playState) {
        if (this.playState == playState) {
            return;
        }
        HmLogger.logDebug(this.getClassTag(), "toggled preview state=" + playState);
        this.playState = playState;
        switch (playState) {
            case loading:
                this.showPreviewLoading();
                break;
            case playing:
                if (this.modeState != null) {
                    this.modeState.reset();
                }
                this.dismissPreviewLoading();
                break;
            case stopped:
                this.dismissPreviewLoading();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.help_image)
    ImageView mHelpImageView;

    DanmuDialog danmuDialog;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycleview2)
    RecyclerView mGiftListView;

    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;

    boolean formReady;
    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();

    private String formId;

    private String playMediaId;

    boolean active = true;

    private CacheSource[] sourceArray;

    /**
     * 初始化音量面板
     */
    private void initVolumePanels() {
        this.player = new AudioSettingsPanel(this, this.mVolumeView, isZoomAllowed(), streamCount);
        this.player.setService(this.service);
        this.player.setVolumeListener(new AudioSettingsPanel.VolumeListener() {
            @Override
            public void onInputChanged(boolean isChecked) {
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(false);
                V68DirectedLiveActivity2.this.player.setLocalVolumeEnabled(false);
                if (V68DirectedLiveActivity2.this.player.isLocalSelected()) {
                    V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.setLocalVolumeEnabled(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.GONE);
                }
                if (V68DirectedLiveActivity2.this.player.isUsbSelected()) {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.setLocalVolumeEnabled(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isSourceActive(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                // The panel works with unmapped indexes; every lookup goes through mapIndex first.
                return activity.isSourceActive(activity.mapIndex(index));
            }

            @Override
            public void onPickBgm(ArrayList<String> list) {
                Intent intent = new Intent(V68DirectedLiveActivity2.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), list);
                // Both panels start the BGM picker with request code 241, so their results cannot
                // be told apart by the request code.
                V68DirectedLiveActivity2.this.startActivityForResult(intent, 241);
            }

            @Override
            public SourceRecord getSourceRecord(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                return activity.getSourceRecord(activity.mapIndex(index));
            }

            @Override
            public void onMixerClicked() {
                V68DirectedLiveActivity2.this.showMixerSettings();
            }

            @Override
            public void onSceneReset() {
                // A non-empty current scene is reloaded by id without the second switch option.
                // Otherwise the default scene is shown.
                SceneConfig scene = V68DirectedLiveActivity2.this.modeManager.getCurrentScene();
                if (scene != null && !scene.isEmpty()) {
                    V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                    activity.switchScene(activity.modeManager.getScene(scene.getId()), false);
                } else {
                    V68DirectedLiveActivity2.this.showDefaultScene();
                }
                V68DirectedLiveActivity2.this.updateVolumeLockButtons();
            }
        });
        this.audioSwitcher = new LiveAudioPanel(this, this.mSCardVolumeView, isZoomAllowed(), streamCount);
        this.audioSwitcher.setService(this.service);
        this.audioSwitcher.setVolumeListener(new LiveAudioPanel.VolumeListener() {
            @Override
            public void onInputChanged(boolean isChecked) {
                // Unlike the first panel, this one always shows the local volume bar and enables
                // local volume, whatever is selected.
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(false);
                V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.VISIBLE);
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                V68DirectedLiveActivity2.this.mLocalVolume.setCurrent(0);
                V68DirectedLiveActivity2.this.player.setLocalVolumeEnabled(true);
                if (V68DirectedLiveActivity2.this.audioSwitcher.isUsbSelected()) {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.setLocalVolumeEnabled(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPickBgm(ArrayList<String> list) {
                Intent intent = new Intent(V68DirectedLiveActivity2.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), list);
                V68DirectedLiveActivity2.this.startActivityForResult(intent, 241);
            }

            @Override
            public SourceRecord getSourceRecord(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                return activity.getSourceRecord(activity.mapIndex(index));
            }

            @Override
            public void onSceneReset() {
                SceneConfig scene = V68DirectedLiveActivity2.this.modeManager.getCurrentScene();
                if (scene != null && !scene.isEmpty()) {
                    V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                    activity.switchScene(activity.modeManager.getScene(scene.getId()), false);
                } else {
                    V68DirectedLiveActivity2.this.showDefaultScene();
                }
            }
        });
    }

    private void hideHelpImage() {
        this.mHelpImageView.setImageBitmap(null);
        this.mHelpImageView.setVisibility(View.GONE);
    }

    /**
     * 刷新各画面的音量锁定按钮
     */
    private void updateVolumeLockButtons() {
        // The lock button is hidden for every preview. Only previews 0 to 3 get their selected
        // state refreshed; higher indexes keep whatever state they had.
        for (int i = 0; i < previewCount; i++) {
            // Logical index i is mapped through mapIndex to find its holder, while the lock state
            // is still read by the unmapped i.
            DirectedLiveViewHolder3 holder = getViewHolder(mapIndex(i));
            holder.volumeLockBtn.setVisibility(View.GONE);
            if (this.player != null && !isVolumeLockDisabled()) {
                if (i == 0) {
                    holder.volumeLockBtn.setSelected(this.player.isVolumeLocked(0));
                } else if (i == 1) {
                    holder.volumeLockBtn.setSelected(this.player.isVolumeLocked(1));
                } else if (i == 2) {
                    holder.volumeLockBtn.setSelected(this.player.isVolumeLocked(2));
                } else if (i == 3) {
                    holder.volumeLockBtn.setSelected(this.player.isVolumeLocked(3));
                }
            }
        }
    }

    /**
     * 初始化设置
     */
    private void initStreamSettings() {
        // Builds the settings controller only once. Later calls, including the danmu setup below,
        // do nothing while bitrateController is set.
        if (this.bitrateController == null) {
            this.bitrateController = new CacheRecorder(this);

            this.bitrateController.setSnService(this.service);
            this.bitrateController.setScreenMode(DirectorLayout.V68Horizontal);
            this.bitrateController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            this.bitrateController.setModeSwitch(SourceHelper.getTransitionType());
            this.bitrateController.hideModeSwitch();
            this.bitrateController.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            this.bitrateController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    V68DirectedLiveActivity2.this.updateBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    V68DirectedLiveActivity2.this.setCacheRecorderLogoEnabled(isChecked);
                }

                @Override
                public void onModeSwitched(int idx) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(idx);
                    SourceHelper.saveTransitionType(type);
                    if (V68DirectedLiveActivity2.this.service != null) {
                        EncoderConfig config = V68DirectedLiveActivity2.this.service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onMirrorAngleChanged(int idx) {
                    MirrorMode mode = MirrorMode.fromValue(idx);
                    SourceHelper.saveMirrorAngle(mode);
                    if (V68DirectedLiveActivity2.this.service != null) {
                        EncoderConfig config = V68DirectedLiveActivity2.this.service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }

                }

                @Override
                public void onCacheRecorderChanged(boolean enabled) {
                    V68DirectedLiveActivity2.this.setCacheRecording(enabled);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int index, boolean fromUser) {
                    if (fromUser && V68DirectedLiveActivity2.this.service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // Each seek bar step is 100 above minBitrate; for example, step 15
                            // with minBitrate 500 gives 2000.
                            int rate = index * 100 + V68DirectedLiveActivity2.this.minBitrate;
                            V68DirectedLiveActivity2.this.bitrateController.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The final rate is read back from the bar rather than taken from
                        // onSeekProgress, so it is computed and saved even when the change did not
                        // come from the user.
                        int rate = V68DirectedLiveActivity2.this.bitrateController.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + V68DirectedLiveActivity2.this.minBitrate;
                        HmLogger.logDebug(V68DirectedLiveActivity2.this.getClassTag(), "update rate=" + rate);
                        V68DirectedLiveActivity2.this.bitrateController.setBitrateText(rate);
                        // Custom output and normal output keep their bitrate under separate
                        // preference keys, so changing one leaves the other unchanged.
                        if (V68DirectedLiveActivity2.this.customOutput) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        }
                        HmLogger.logDebug(V68DirectedLiveActivity2.this.getClassTag(), "save rate=" + rate);
                        V68DirectedLiveActivity2.this.service.showLoadingProgress(SourceHelper.toByteRate(rate));
                    }
                }
            });
            this.bitrateController.setMirrorAngle(SourceHelper.getMirrorAngle());
            this.hideDanmuViews();
            if (AppConfig.danmuEnabled) {
                this.switchPreviewMode(true);
                // Runs 500 ms later and reads containerSize at that time, not at the moment it is
                // posted.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Point point = V68DirectedLiveActivity2.this.containerSize;
                        V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                        DanmuMessageHelper.adjustDanmuWidth(point, activity.mRecyclerView, activity.mGiftListView,
                                activity.mDanmuStatusText, activity.mDanmuContent);
                    }
                }, 500L);
                //初始弹幕平台
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // The extra must be exactly the name of a RoomType constant; otherwise
                    // Enum.valueOf throws IllegalArgumentException.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }
        }
    }

    /**
     * 按锚点调整视频左边距
     */
    private void adjustVideoMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mVideoView.getLayoutParams();
        // The left margin is 1 minus the anchor x. For example, anchorPoint.x = 101 gives a margin
        // of -100, which shifts the video 100 px left.
        params.setMargins(1 - this.anchorPoint.x, 0, 0, 0);
        this.mVideoView.setLayoutParams(params);
    }

    /**
     * Copies the indexes first because removeCacheLogo removes from cacheLogoIndexes; removing
     * from the set while iterating it directly would throw ConcurrentModificationException.
     */
    private void removeAllCacheLogos() {
        List<Integer> indexes = new ArrayList<>();
        for (Integer index : this.cacheLogoIndexes) {
            indexes.add(index);
        }
        for (Integer index : indexes) {
            this.removeCacheLogo(index);
        }
    }

    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zooming by pinch happens only when zoomEnabled is set and isZoomAllowed() returns
            // false.
            if (zoomEnabled) {
                if (!isZoomAllowed()) {
                    float factor = detector.getScaleFactor();
                    if (factor != 1) {
                        // The 0.99 to 1.01 dead band ignores jitter. Each scale event outside it
                        // moves the zoom by exactly one step in or out.
                        if (factor > 1.01) {
                            adjustZoom(true);
                        } else if (factor < 0.99) {
                            adjustZoom(false);
                        }
                    }
                }
            }

            // Always reports the event as handled, so the detector restarts the scale factor from
            // 1 on each event. Small moves inside the 0.99 to 1.01 band are dropped rather than
            // accumulated.
            return true;
        }

    }

    private void initDanmuDialog() {
        // The dialog and its listener are created only once per activity.
        if (danmuDialog == null) {
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuStateChanged(boolean isEnabled, String url) {
                    // Turning danmu off clears both message and gift lists and the status text.
                    // Turning it on only switches the preview mode.
                    if (!isEnabled) {
                        V68DirectedLiveActivity2.this.switchPreviewMode(true);
                        V68DirectedLiveActivity2.this.danmakuAdapter.clearItems();
                        V68DirectedLiveActivity2.this.giftAdapter.clearItems();
                        V68DirectedLiveActivity2.this.mDanmuStatusText.setText(null);
                    } else {
                        V68DirectedLiveActivity2.this.switchPreviewMode(false);
                    }
                }

                @Override
                public void onSavedChanged(boolean isEnabled) {

                }
            });
        }
    }

    private void startPlaying(SurfaceView surfaceView) {
        this.isInteractive = true;
        HmLogger.logDebug(this.getClassTag(), "inPlay ....");
        // The surface is attached and the preview marked as playing before the surface size is
        // updated and the push restarted.
        this.attachSurface(surfaceView);
        this.setPreviewState(PlayState.playing);
        this.updateSurfaceSize();
        this.restartPush(true);
        this.updateCamState();
        // autoFocusEnabled works as a one-shot flag: the cache recorder check is restored from
        // preferences only on the first qualifying play. This requires initStreamSettings to have
        // created bitrateController beforehand.
        if (this.autoFocusEnabled && !this.isZoomAllowed()) {
            this.autoFocusEnabled = false;
            this.bitrateController.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    private void removeCacheLogo(int index) {
        // Indexes at or beyond sourceArray.length are ignored. Without a service the index also
        // stays in cacheLogoIndexes.
        if (this.service != null && index < this.sourceArray.length) {
            HmLogger.logDebug(this.getClassTag(), "removeCacheRecorderLogo:index=" + index);
            this.service.removeLogo(this.sourceArray[index].getMirrorAngle());
            // Boxes the int, so this removes the value from the set, not a position.
            this.cacheLogoIndexes.remove(index);
        }
    }

}
