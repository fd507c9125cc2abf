package com.hm.live.ui.activity.conference;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import base.BaseLiveActivity;

import callback.AudioCallback;
import callback.AudioHub;
import callback.DeviceCallback;
import callback.DeviceHub;
import callback.HdmiHub;
import callback.HdmiInCallback;
import callback.ImageCallback;
import callback.MemberCallback;
import callback.MixHub;
import callback.PushHub;
import callback.RecordHub;
import callback.RoomHub;
import callback.ServerCallback;
import callback.ServerHub;
import callback.SessionCallback;
import callback.SessionHub;
import callback.SourceHub;
import callback.StreamCallback;
import callback.UsbCallback;
import callback.UsbHub;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.widgets.EditDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.serenegiant.usb.USBMonitor;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.conference.ConferenceInfo;

import common.Checks;
import app.util3.HmLogger;
import util.Prefs;
import common.StrUtil;

import config.Flavor;
import config.License;
import app.config2.PrefKey;

import defaults.DefaultModes;

import com.volcengine.zeus.wrapper.DeviceState;

import dialog.ImagePicker;
import dialog.SourceOptionsDialog;
import dialog.WordPicker;

import director.DanmuItem;
import director.LocalModeAdapter;
import director.MainModeAdapter;
import director.SourceSettingDialog;
import app.conference2.TextRecordFactory;

import enums.DeviceType;
import enums.Mosaic;
import enums.StreamType;
import enums.VideoSource;
import enums.ViewMode;

import errors.ErrorText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import listener.AudioInputListener;
import listener.AvStateListener;
import listener.BatteryListener;
import app.listener.ConferenceListener;
import listener.ControlListener;
import listener.CustomModeListener;
import app.listener.DanmuListener;
import listener.DebugListener;
import app.listener.ErrorListener;
import listener.FileListener;
import app.dispatch.HdmiListener;
import app.listener.ListenerHub;
import listener.MessageListener;
import listener.MixListener;
import app.listener.ModeListener;
import app.listener.NetworkListener;
import app.listener.NoticeListener;
import listener.OverlayListener;
import listener.PreviewListener;
import listener.PullListener;
import app.event.PushListener;
import app.listener.RecordListener;
import listener.RemoteListener;
import app.events.RoomListener;
import app.listener.RtmpListener;
import listener.SourceListener;
import listener.StatsListener;
import listener.SurfaceListener;
import listener.TouchListener;
import listener.TransportListener;
import listener.UsbListener;

import app.device.model.AudioConfig;
import media.OverlayRecord;
import media.PushTarget;
import app.stream.SourceRecord;
import media.StreamConfig;
import media.TransportSource;

import app.camera.util.PlayMode;
import mode.Scene;

import app.model3.AddSourceKind;
import model.EncoderSetting;
import model.FrameRateSetting;
import app.model3.IntentKey;
import model.KeyFrameSetting;
import model.ModeStore;
import model.OrientationSetting;
import app.model3.CameraResolution;
import app.audio.type.Rotation;

import notice.Notice;

import org.json.JSONException;
import org.almenex.api.AV_ST;

import overlay.OnDeleteListener;
import app.callback.OverlayController;

import app.camera.ImageSlidePlayer;

import plus.PlusService;

import pushlog.PushLog;

import com.hm.live.ui.activity.conference.OnItemClickListener;
import recycler.OnItemLongClickListener;

import com.hm.live.ui.activity.remotecontrol.RemoteCommand;

import session.DeviceInfo;
import session.PushEvent;

import storage.StorageUtil;

import transport.TransportInfo;

import util.ConfigUtil;
import util.DialogUtil;
import util.DimenUtil;
import util.KeyUtil;
import util.NetUtil;
import util.PathUtil;
import util.ScreenUtil;
import util.SizeUtil;
import util.StreamUtil;
import util.TempUtil;
import util.UrlUtil;

/**
 * Conference director screen with two four-slot mosaics: the top (local) one and the main (bottom)
 * one that is pushed, recorded and sent to HDMI out. Service and hub callbacks mostly turn into
 * numbered messages on uiHandler, so view state changes in the handler, not in the callback. The
 * main slot and mode code mirrors the top one; keep both in step when changing either.
 */
@Deprecated
public class ConferenceActivity2 extends BaseLiveActivity implements PushListener, RecordListener, PreviewListener,
        SourceListener, StreamCallback, ConferenceListener, ControlListener, DeviceCallback, SessionCallback,
        ServerCallback, MixListener, DanmuListener, TouchListener, TransportListener, ImageCallback, HdmiListener,
        HdmiInCallback, NetworkListener, OverlayListener, ModeListener, CustomModeListener, BatteryListener,
        ErrorListener, RoomListener, StatsListener, AvStateListener, UsbListener, AudioInputListener, RtmpListener,
        PullListener, AudioCallback, SurfaceListener, NoticeListener, MessageListener, UsbCallback, FileListener,
        DebugListener, RemoteListener, MemberCallback {
    private static final int REQUEST_MEDIA_CHOOSE_AUDIO = 230;
    private static final int REQUEST_CODE_ADD_PUSH = 231;
    private static final int REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE = 233;
    private static final int REQUEST_CODE_WORD_PICK = 235;
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 236;

    private EditText authCodeInput;
    boolean isRtmpAdded;
    boolean isDebugOn;
    private boolean isExiting;
    private ArrayList<PushTarget> pushTargets = new ArrayList<>();
    private String pushState;
    private Point viewSize = new Point(0, 0);
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    private SourceRecord mainBlank0;
    private SourceRecord mainBlank1;
    private SourceRecord mainBlank2;
    private SourceRecord mainBlank3;
    private SourceRecord localBlank0;
    private SourceRecord localBlank1;
    private SourceRecord localBlank2;
    private SourceRecord localBlank3;
    Point screenSize;
    private int inputBitrate1 = -1;
    private int mixFps1 = -1;
    private int bitrate1 = -1;
    private int outputFps1 = -1;
    private int inputBitrate2 = -1;
    private int mixFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 = -1;
    private int recordSeconds = -1;
    private String infoSuffix = "";
    private List<TransportSource> transportSources = new ArrayList<>();
    private TransportInfo transportInfo;
    public Map<VideoSource, Boolean> enabledStates = new HashMap<>(); // USB等设备状态
    MainModeAdapter modeAdapter;
    public boolean hasUsbVideo;
    public boolean hasUsbAudio;
    private List<PlayMode> mainModeItems = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    MediaProjectionManager mediaProjectionManager;
    private List<SourceRecord> localSourceList = new ArrayList<>();
    LocalModeAdapter localModeAdapter;
    private List<PlayMode> localModeList = new ArrayList<>();
    private ListItemDialog sourceDialog;
    List<PlayMode> topModeList;
    String pendingSourceUrl;
    private String topSelectedId;
    boolean isTouchEnabled;
    private String localPendingId;
    private boolean isPushing;
    List<PlayMode> mainModeList;
    private String pushSessionId;
    private String mainSelectedId;
    private Timer recordTimer;
    private String mainPendingId;
    private TimerTask recordTimerTask;
    Point containerSize = new Point();
    private long recordElapsed;
    int topLocalHeight;
    Timer tempTimer;
    private int marginTop;
    TimerTask tempTimerTask;
    boolean hasTempReading;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    ConferenceDamuAdapter damuAdapter;
    List<DanmuItem> damuList = new ArrayList<>();
    OverlayController directedOverlay;
    private SourceRecord wordRecord;
    boolean isTopLocalExpanded;
    private SourceRecord imageRecord;
    SurfaceView surfaceView;
    WordPicker wordPicker;
    ImagePicker imagePicker;
    String roomId;
    long startTime;
    private Handler uiHandler;
    boolean isAdmin;
    boolean hasCodeButton;
    ConferenceRecord conferenceRecord;
    String conferenceName;
    private ModePickDialog modePickDialog;
    ViewMode viewMode;
    private ConferenceSettingsDialog settingsDialog;
    SourceRecord localMixRecord;
    private int bitrateBase;
    boolean isTouchLicensed;
    private int bitrateMax;
    private boolean hasTransportSources;
    private TextRecord[] cacheRecorders;
    private boolean hasTransportInfo;
    private Set<Integer> cacheLogoIndices = new HashSet<>();
    boolean hasTransportReady;
    private SourceOptionsDialog conferenceDialog;
    ArrayList<PushTarget> touchPushTargets = new ArrayList<>();
    private SourceSettingDialog directedDialog;
    boolean isTouchPlaying;
    private ConferenceAudioDialog audioDialog;
    boolean isTouchSourceReady;
    private EditDialog authCodeDialog;
    boolean isTransportStarted;

    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.bottom_view_divide)
    View mBottomViewDivide;
    @BindView(R.id.code_btn_lyt)
    View mCodeView;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(R.id.container_info_layout)
    View mContainerInfoLayout;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    @BindView(R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(R.id.btn_change_os_mode)
    View mDirectedBtn;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_view)
    View mLeftView;
    @BindView(R.id.left_view_divide)
    View mLeftViewDivide;
    @BindView(R.id.local_container_layout)
    RelativeLayout mLocalContainerLayout;
    @BindView(R.id.local_mode_recyclerview)
    RecyclerView mLocalModeRecyclerView;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.main_container_layout)
    RelativeLayout mMainContainerLayout;
    @BindView(R.id.mode_recycler)
    RecyclerView mModeRecyclerView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLayout;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.right_view)
    View mRightView;
    @BindView(R.id.right_view_divide)
    View mRightViewDivide;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.sys_vseekBar)
    VerticalSeekBar mSysVolumeSeekBar;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.top_local_view_mark)
    View mTopLocalBgMark;
    @BindView(R.id.top_local_view)
    FrameLayout mTopLocalView;
    @BindView(R.id.text_name)
    TextView mTopNameTextView;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.top_view_divide)
    View mTopViewDivide;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    @BindView(R.id.pageview)
    ViewPager mViewPager;

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        if (isMain()) {
            resetPlayTags();
            mPlayBtn.setTag(true);
            togglePush(!isPushing);
        }
    }

    @OnTouch(R.id.touch_layout)
    public boolean onTouchTouchLayout(View v, MotionEvent e) {
        // A touch is consumed only to collapse an expanded top panel; otherwise it passes through.
        if (isTopLocalExpanded) {
            restoreTopLocalView();
            return true;
        }
        return false;
    }

    // 小键盘快捷键切换模式与叠加层
    private boolean handleNumpadKey(int keyCode, KeyEvent event) {
        // Called from onKeyUp. Listed keys are consumed on both up and down checks; their actions
        // run only when isConfirmKey accepts the event. mainModeList and topModeList must hold at
        // least four entries, and the local adapter at least two items.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // On non-main devices, key 0 is swallowed without action.
                if (!isMain()) {
                    return true;
                }
                if (isConfirmKey(event)) {
                    clickLeftMode(mainModeList.get(3));
                }
                return true;
            // Navigation and editing keys are consumed with no action, so they never reach default
            // handling.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isConfirmKey(event)) {
                    clickLeftMode(mainModeList.get(1));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isConfirmKey(event)) {
                    clickLeftMode(mainModeList.get(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isConfirmKey(event)) {
                    clickLeftMode(modeAdapter.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isConfirmKey(event)) {
                    setTopModeId(topModeList.get(0).getKey());
                    localModeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isConfirmKey(event)) {
                    setTopModeId(topModeList.get(1).getKey());
                    localModeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isConfirmKey(event)) {
                    setTopModeId(topModeList.get(2).getKey());
                    localModeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isConfirmKey(event)) {
                    setTopModeId(topModeList.get(3).getKey());
                    localModeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isConfirmKey(event)) {
                    PlayMode mode = localModeAdapter.getItem(0);
                    // An add-entry item opens the mode picker instead of arming a mode.
                    if (mode.isAddEntry()) {
                        applyPlayModeRecord(mode, true);
                    } else {
                        setTopModeId(null);
                        localModeAdapter.setReadyKey(mode.getKey());
                        switchLocalMode();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isConfirmKey(event)) {
                    PlayMode mode = localModeAdapter.getItem(1);
                    if (mode.isAddEntry()) {
                        applyPlayModeRecord(mode, true);
                    } else {
                        setTopModeId(null);
                        localModeAdapter.setReadyKey(mode.getKey());
                        switchLocalMode();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isConfirmKey(event)) {
                    directedOverlay.ensurePanel();
                    directedOverlay.panel.moveUp();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isConfirmKey(event)) {
                    directedOverlay.ensurePanel();
                    directedOverlay.panel.moveDown();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isConfirmKey(event)) {
                    directedOverlay.ensurePanel();
                    directedOverlay.panel.toggleVisible();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isConfirmKey(event)) {
                    directedOverlay.applyPreset(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isConfirmKey(event)) {
                    directedOverlay.applyPreset(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isConfirmKey(event)) {
                    directedOverlay.applyPreset(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isConfirmKey(event)) {
                    directedOverlay.ensurePanel();
                    directedOverlay.panel.remove();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isConfirmKey(event)) {
                    clickLeftMode(mainModeList.get(2));
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isConfirmKey(KeyEvent event) {
        return KeyUtil.isConfirm(event);
    }

    private void setElectricity(int remainPower) {
        mElecText.setText(getString(R.string.text_electricity) + remainPower + "%");
    }

    /**
     * A pending top id wins over the adapter's ready mode. If the id matches no top mode, the
     * result is null and nothing switches; there is no fallback to the adapter.
     */
    private PlayMode findSelectedLocalTopMode() {
        if (localPendingId != null) {
            for (PlayMode mode : topModeList) {
                if (localPendingId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return localModeAdapter.getReadyMode();
    }

    private void resetTopDirectors() {
        localDirectors.clearPlaying();
        if (service != null) {
            ArrayList<String> rst = new ArrayList<>();
            rst.add(localBlank0.getTag());
            if (!isExiting) {
                service.clearTopMosaic(Mosaic.mosaic1x1, rst);
                service.applyMix();
            }
        }
        updateTopSources(null);
    }

    private void setTopSource(int index, SourceRecord record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "setTopSource:" + index + ",record:" + record.getName2());
        if (localDirectors.hasRecord(index)) {
            SourceRecord oldRecord = localDirectors.getRecord(index);
            // Placing the same source again does nothing, so the mix input is not torn down and
            // rebuilt.
            if (StrUtil.equals(oldRecord.getTag(), record.getTag())) {
                //相同无需更新
                return;
            }
            SnService svr = service;
            if (svr != null) {
                svr.removeTopInput(index + 1, oldRecord.getTag());
            }
        }
        VideoSource type = record.getVideoSource();
        // Choosing screen capture asks for MediaProjection permission. The slot is filled now; if
        // the user refuses, onActivityResult removes it again.
        if (type == VideoSource.Screen) {
            startScreenCapture(REQUEST_CODE_SCREEN_CAPTURE);
        }
        if (service != null) {
            // The mix view counts inputs from 1 while holder slots start at 0. getMixIndex gives
            // the mix position linked to this slot.
            int linkedPos = localDirectors.getMixIndex(index);
            //混屏视图下标从1开始
            service.setTopInput(linkedPos + 1, record.getTag());
            service.attachTopSource(linkedPos + 1, record);
        }
        localDirectors.records.put(index, record);
        localDirectors.bindRecord(index, record);
        // The mosaic is rebuilt only if this slot is part of the current top layout.
        if (localDirectors.isPlaying(index)) {
            updateTopMode(findSelectedTopMode(), true);
        }
    }

    /**
     * A selected id names a single-source top mode from topModeList. Otherwise the adapter's
     * selected layout applies. An unknown id returns null.
     */
    private PlayMode findSelectedTopMode() {
        if (topSelectedId != null) {
            for (PlayMode mode : topModeList) {
                if (topSelectedId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return localModeAdapter.getSelectedMode();
    }

    private PlayMode findSelectedMainMode() {
        if (mainSelectedId != null) {
            for (PlayMode mode : mainModeList) {
                if (mainSelectedId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return modeAdapter.getSelectedMode();
    }

    private void releaseDirectors() {
        mContainer.removeAllViews();
        surfaceView = null;
        mainDirectors.release();
        localDirectors.release();
    }

    private void cancelTempTimer() {
        if (tempTimer != null) {
            tempTimer.cancel();
            tempTimer = null;
        }
        if (tempTimerTask != null) {
            tempTimerTask.cancel();
            tempTimerTask = null;
        }
    }

    //开始提示，温度
    private void startTempTimer() {
        cancelTempTimer();
        if (tempTimer == null) {
            tempTimer = new Timer();
        }
        if (tempTimerTask == null) {
            tempTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // 每个一分钟查看一次当前温度;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            String temp = TempUtil.readTemperature();
                            // An empty reading stops polling for good. With hasTempReading false,
                            // onBatteryInfo then fills the temperature text from battery data.
                            if (!StrUtil.isEmpty(temp)) {
                                mTempTextView.setText(temp + "\u2103");
                                hasTempReading = true;
                            } else {
                                cancelTempTimer();
                                hasTempReading = false;
                            }
                        }
                    });
                }
            };
        }
        if (tempTimer != null && tempTimerTask != null) {
            // First reading runs at once (delay 0), then every 60 000 ms (one minute).
            tempTimer.schedule(tempTimerTask, 0, 60 * 1000);
        }
    }

    /**
     * Positions in topModeList match holder positions; a holder's frame click picks
     * topModeList.get(position). Selected beats pending, so one cell is shown either live or
     * ready, never both.
     */
    private void refreshTopHighlight() {
        int selectIndex = -1;
        int pendingIndex = -1;
        if (topSelectedId != null) {
            for (int i = 0; i < topModeList.size(); i++) {
                if (topSelectedId.equals(topModeList.get(i).getKey())) {
                    selectIndex = i;
                    break;
                }
            }
        }
        if (localPendingId != null) {
            // Pending equal to selected resolves to the same cell. The selected branch below wins,
            // so it shows as live.
            if (!localPendingId.equals(topSelectedId)) {
                for (int i = 0; i < topModeList.size(); i++) {
                    if (localPendingId.equals(topModeList.get(i).getKey())) {
                        pendingIndex = i;
                        break;
                    }
                }
            } else {
                pendingIndex = selectIndex;
            }
        }
        // Every holder is repainted, so a cell that lost selection falls back to unmarked.
        for (Integer index : localDirectors.holders.keySet()) {
            LocalDirectorHolder h = localDirectors.getHolder(index);
            if (selectIndex == index) {
                h.ready.setVisibility(View.GONE);
                h.readySelector.setVisibility(View.GONE);
                h.markSelector.setVisibility(View.VISIBLE);
                h.markSelector.setSelected(true);
                h.living.setVisibility(View.VISIBLE);
            } else if (pendingIndex == index) {
                h.ready.setVisibility(View.VISIBLE);
                h.readySelector.setVisibility(View.VISIBLE);
                h.markSelector.setVisibility(View.GONE);
                h.readySelector.setSelected(true);
                h.living.setVisibility(View.GONE);
            } else {
                h.ready.setVisibility(View.GONE);
                h.readySelector.setVisibility(View.GONE);
                h.markSelector.setVisibility(View.VISIBLE);
                h.markSelector.setSelected(false);
                h.living.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as refreshTopHighlight, applied to the main holders and mainModeList.
     */
    private void refreshMainHighlight() {
        int selectIndex = -1;
        int pendingIndex = -1;
        if (mainSelectedId != null) {
            for (int i = 0; i < mainModeList.size(); i++) {
                if (mainSelectedId.equals(mainModeList.get(i).getKey())) {
                    selectIndex = i;
                    break;
                }
            }
        }
        if (mainPendingId != null) {
            if (!mainPendingId.equals(mainSelectedId)) {
                for (int i = 0; i < mainModeList.size(); i++) {
                    if (mainPendingId.equals(mainModeList.get(i).getKey())) {
                        pendingIndex = i;
                        break;
                    }
                }
            } else {
                pendingIndex = selectIndex;
            }
        }
        for (Integer index : mainDirectors.holders.keySet()) {
            MainDirectorHolder h = mainDirectors.getHolder(index);
            if (selectIndex == index) {
                h.ready.setVisibility(View.GONE);
                h.readySelector.setVisibility(View.GONE);
                h.markSelector.setVisibility(View.VISIBLE);
                h.markSelector.setSelected(true);
                h.living.setVisibility(View.VISIBLE);

            } else if (pendingIndex == index) {
                h.ready.setVisibility(View.VISIBLE);
                h.readySelector.setVisibility(View.VISIBLE);
                h.markSelector.setVisibility(View.GONE);
                h.readySelector.setSelected(true);
                h.living.setVisibility(View.GONE);

            } else {
                h.ready.setVisibility(View.GONE);
                h.readySelector.setVisibility(View.GONE);
                h.markSelector.setVisibility(View.VISIBLE);
                h.markSelector.setSelected(false);
                h.living.setVisibility(View.GONE);

            }
        }
    }

    private void syncBorderCheck() {
        SnService svr = service;
        if (svr != null) {
            svr.setBorderEnabled(Prefs.getBoolean(PrefKey.setBoarderCheck, false));
        }
    }

    private void togglePush(boolean val) {
        if (isPushing == val) {
            return;
        }

        if (val) {
            // Each early return below starts one preparatory step (transport, license check, touch
            // playback, RTMP add) and leaves isPushing unchanged. The push only starts on a later
            // call to togglePush(true) once that step has finished.
            if (hasTransportSources && !isTransportStarted) {
                playTransportSource(true);
                return;
            }
            //touch play
            if (isTouchButtonOn()) {
                // With no touch targets, only the push license is checked here. No push starts on
                // this call.
                if (touchPushTargets.size() == 0) {
                    checkPushPermission(true);
                    return;
                }
                //播放源未就緒
                if (!isTouchSourceReady) {
                    startTouchPlayback(true);
                    return;
                }
                if (!isRtmpAdded) {
                    startRtmpPush();
                    return;
                }
            }
        }

        HmLogger.logDebug(getClassTag(), "toggled push state ." + "isPush=" + val);
        // isPushing must change before startPush/stopRecordTimer below. resetTimers reads it to
        // decide whether the shared clock may stop.
        isPushing = val;

        if (isPlayButtonOn()) {
            setPlaySelected(val);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isPlayLinkOn()) {
            setPlayPending(val);
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchButtonOn()) {
            setTouchState(val);
            mPlayBtnLayout.setVisibility(View.GONE);
        }

        if (val) {
            startPush(true);
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }

            if (pushTargets != null && pushTargets.size() > 0) {
                // One id per push session. The start and stop events below carry the same id, and
                // only the first target's URL is logged. The stop event is sent only if a start id
                // exists.
                pushSessionId = "" + System.currentTimeMillis();
                PushEvent se = new PushEvent();
                se.setSessionId(pushSessionId);
                se.setUrl(pushTargets.get(0).getUrl());
                se.setAction(PushLog.Action.start);
                service.logPushEvent(se);
            }
        } else {
            if (isTouchButtonOn()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            hideBadNetTip();
            stopRecordTimer();
            stopPush();
            resetPlayTags();
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            if (isTouchEnabled) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }

            if (pushSessionId != null && pushTargets != null && pushTargets.size() > 0) {
                PushEvent se = new PushEvent();
                se.setSessionId(pushSessionId);
                se.setUrl(pushTargets.get(0).getUrl());
                se.setAction(PushLog.Action.stop);
                service.logPushEvent(se);
            }
            pushSessionId = null;
        }
    }

    /**
     * Callers start this only when isRecordTimerRunning() is false. The stopRecordTimer call
     * inside clears the old timer only when neither push nor record is active; see resetTimers.
     */
    private void startRecordTimer() {
        stopRecordTimer();
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the value goes through uiHandler.
                    // Post-increment means the first tick, one second in, carries 0.
                    sendObjectMessage(uiHandler, 1, recordElapsed++);
                }
            };
        }
        if (recordTimer != null && recordTimerTask != null) {
            // First tick after 1000 ms, then one every 1000 ms.
            recordTimer.schedule(recordTimerTask, 1000, 1000);
        }
    }

    private boolean isTransportHidden() {
        // Also counts as hidden when the button row is not visible, so the first click shows the
        // text.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private boolean isRecordTimerRunning() {
        return recordTimer != null && recordTimerTask != null;
    }

    private void stopRecordTimer() {
        resetTimers(false);
    }

    private void setFullContainer(boolean val) {
        // Toggling to the current state does nothing.
        if (val == isContainerFullscreen()) {
            return;
        }
        DeviceState.pause();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + val);
        setFullscreenSelected(val);
        if (val) {
            mDirectedBtn.setVisibility(View.GONE);
            restoreTopLocalView();
            FrameLayout.LayoutParams bvl = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            // 1 - marginBottom pushes the bottom bar down off screen, leaving 1 px visible, while
            // the container fills the screen.
            bvl.setMargins(0, 0, 0, 1 - marginBottom);
            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
            // The tag is true in both branches.
            mOutsideLayout.setTag(true);
            mContainerInfoLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams rcl = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            rcl.setMargins(0, 0, 0, 0);
            mOutsideLayout.setLayoutParams(rcl);
            updateContainerSize();
        } else {
            mDirectedBtn.setVisibility(View.VISIBLE);
            mLeftViewDivide.setVisibility(View.VISIBLE);
            mBottomViewDivide.setVisibility(View.VISIBLE);
            mLeftView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams blv = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            blv.setMargins(0, 0, 0, 0);
            mTopViewDivide.setVisibility(View.VISIBLE);
            mRightViewDivide.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mContainerInfoLayout.setVisibility(View.VISIBLE);
            mOutsideLayout.setTag(true);
            FrameLayout.LayoutParams rcl = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            rcl.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            mOutsideLayout.setLayoutParams(rcl);
            updateContainerSize();
        }
    }

    private boolean isContainerFullscreen() {
        return mContainerFullscreenBtn.isSelected();
    }

    private void setFullscreenSelected(boolean selected) {
        mContainerFullscreenBtn.setSelected(selected);
    }

    private boolean isPlayLinkOn() {
        return false;
    }

    private boolean isPlayButtonOn() {
        // A null tag counts as off. clickPlay and clickTouch clear both tags, then mark the button
        // used, so at most one is on.
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private boolean isTouchButtonOn() {
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private boolean isRecordOn() {
        return mRecordBtn.isSelected();
    }

    private void startRecord() {
        String path = service.getRecordDir();
        service.startRecord(path, ShowLiveSettings.getRecordOption());
        setRecordState(true);
    }

    private void setPlayPending(boolean pending) {
    }

    private void setPlaySelected(boolean selected) {
        mPlayBtn.setSelected(selected);
    }

    private void setHdmiOut(boolean selected) {
        SnService svr = service;
        if (svr != null) {
            if (selected) {
                // A failed start leaves the button state unchanged and only shows a toast.
                if (!svr.startHdmiOut(this)) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                svr.stopHdmiOut();
            }
            updateHdmiState(selected);
        }
    }

    private void setRecordState(boolean selected) {
        mRecordBtn.setSelected(selected);
        if (selected) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            stopRecordTimer();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    private void setTransportState(boolean selected) {
        setTransportSelected(selected);
        updateInfoText();
    }

    private void setTransportSelected(boolean selected) {
        SnService svr = service;
        // Selected means the transport text is hidden, so the service's transport is enabled only
        // while not selected. Nothing is sent before transport info exists.
        if (svr != null && hasTransportInfo) {
            svr.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    /**
     * Keeps one name overlay per main slot 0..3 in step with what is playing. cacheLogoIndices
     * records which overlays are currently added to the service. A null set, or recorders not yet
     * created, removes every overlay.
     */
    private void refreshCacheRecorders(Set<Integer> indexes) {
        if (indexes == null || cacheRecorders == null) {
            removeAllCacheLogos();
            return;
        }
        for (int i = 0; i < 4; i++) {
            boolean hasCacheLogo = cacheLogoIndices.contains(i);
            boolean isPlayingAndHasSource = indexes.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i
                    + ",isPlaying_and_hasSource=" + isPlayingAndHasSource
                    + ",hasCacheRecoderLogo=" + hasCacheLogo);
            // A slot that is not playing, or has no source, loses its overlay if it had one.
            if (!isPlayingAndHasSource) {
                if (hasCacheLogo) {
                    removeCacheRecorderLogo(i);//从推流服务器删除
                }
                continue;
            }
            //播放中，但是没有logo
            if (!hasCacheLogo) {
                refreshCacheRecorder(i);
                addCacheRecorderLogo(i);
                continue;
            }
            if (refreshCacheRecorder(i)) { //有文字发生变化
                addCacheRecorderLogo(i);
            }
        }
    }

    private void addCacheRecorderLogo(int index) {
        // No overlay is added while the cache-logo setting is off. cacheLogoIndices then stays
        // unchanged, so the next refresh tries again.
        if (!settingsDialog.isCacheLogoChecked()) {
            return;
        }
        if (service != null) {
            // Indexes must stay below 4, the size of cacheRecorders.
            if (index < cacheRecorders.length) {
                TextRecord record = cacheRecorders[index];
                HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index + ",record=" + record.getText());
                service.addOverlay(cacheRecorders[index]);
                cacheLogoIndices.add(index);
            }
        }
    }

    private void removeCacheRecorderLogo(int index) {
        if (service != null && index < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeOverlay(cacheRecorders[index].getId());
            cacheLogoIndices.remove(index);
        }
    }

    private void removeAllCacheLogos() {
        List<Integer> removedIndices = new ArrayList<>();
        // Copy first: removeCacheRecorderLogo removes from cacheLogoIndices, and removing inside
        // this loop would throw ConcurrentModificationException.
        for (int index : cacheLogoIndices) {
            removedIndices.add(index);
        }
        for (int index : removedIndices) {
            removeCacheRecorderLogo(index);
        }
    }

    private boolean refreshCacheRecorder(int index) {
        TextRecord ar = cacheRecorders[index];
        SourceRecord r = mainDirectors.getRecord(index);
        if (r != null) {
            // A null name becomes "", so a source with no name compares equal to an empty overlay
            // text. Then no update is pushed.
            if (r.getName2() == null) {
                r.setName2("");
            }
            if (!StrUtil.equals(ar.getText(), r.getName2())) {
                TextRecordFactory.setText(ar, r.getName2());
                HmLogger.logDebug(getClassTag(), "refreshCacheRecorder:index=" + index + ",record=" + ar.getText());
                return true;//有并不相同，需要重新推入到推流服务器
            }
        }
        return false;
    }

    private void updateInfoText() {
        StringBuffer sb = new StringBuffer();
        if (isDebugOn) {
            if (mixFps1 > -1) {
                sb.append("mixFps1:").append(mixFps1).append("\n");
            }
            if (outputFps1 > 0) {
                sb.append("outputFps1:").append(outputFps1).append("\n");
            }
            if (mixFps2 > -1) {
                sb.append("mixFps2:").append(mixFps2).append("\n");
            }
            if (outputFps2 > 0) {
                sb.append("outputFps2:").append(outputFps2).append("\n");
            }
            if (pushState != null) {
                sb.append("state:" + pushState + "\n");
            }
        }
        // A size of 0 on either side means unknown, and the size is left out.
        if (viewSize.x != 0 && viewSize.y != 0) {
            sb.append(viewSize.x + " * " + viewSize.y).append("  ");
        }
        if (recordSeconds != -1
                && service != null
                && SnService.isTempSupported()) {
            sb.append(recordSeconds).append("  ");
        }
        sb.append(infoSuffix);
        if (sb.length() > 0) {
            mInfoText.setText(sb.toString());
        } else {
            mInfoText.setText("");
        }
        mTransportText.setText("");
        // Transport details appear only while pushing and not hidden. Any earlier text is cleared
        // first either way.
        if (!isTransportHidden()) {
            if (isPushing) {
                if (hasTransportSources || isTouchButtonOn()) {
                    if (transportSources.size() > 0) {
                        StrUtil.showTransportSources(this, mTransportText, transportSources, false);
                    }
                }
                if (hasTransportInfo && transportInfo != null) {
                    StrUtil.showTransportInfo(this, mTransportText, transportInfo);
                }
            }
        }

        if (isPushing) {
            int leftStartIndex = 0;
            int rightStartIndex = 0;
            String btext = "";
            // With one target (or none), only bitrate1 is shown. bitrate2 is appended only when
            // there are at least two targets.
            if (pushTargets.size() <= 1) {
                if (bitrate1 > -1) {
                    //使用空格填充
                    btext = ConfigUtil.padNumber(bitrate1, 5);
                    // padNumber fills the number to 5 characters on the left, and this is the
                    // count of fill characters. Example: bitrate1 = 800 gives "  800" and
                    // leftStartIndex = 2. The fill is painted transparent further down so the
                    // digits stay right-aligned in a fixed width.
                    leftStartIndex = 5 - ("" + bitrate1).length();
                }
            } else {
                if (bitrate1 > -1) {
                    btext = ConfigUtil.padNumber(bitrate1, 5) + " ";
                    leftStartIndex = 5 - ("" + bitrate1).length();
                }
                if (bitrate2 > -1) {
                    btext += ConfigUtil.padNumber(bitrate2, 5);
                    rightStartIndex = 5 - ("" + bitrate2).length();
                }
            }

            if (!StrUtil.isEmpty(btext)) {

                SpannableString spannableString = new SpannableString(btext);

                if (leftStartIndex > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, leftStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (rightStartIndex > 0) {
                    if (leftStartIndex > 0) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, 10 + rightStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // If the first target has no reading, btext begins with the second number,
                        // so its fill starts at index 0.
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, rightStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                mBitText.setText(spannableString);
            } else {
                mBitText.setText(null);
            }
        }
    }

    /**
     * The state is stored even when no top slot holds this type, so later lookups see it. Only the
     * USB device and USB camera types change the slot image.
     */
    private void updateDeviceEnabled(VideoSource type, boolean isEnabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + isEnabled + ",type=" + type);
        enabledStates.put(type, isEnabled);
        if (localDirectors != null) {
            int index = localDirectors.indexOfType(type);
            if (index != -1) {
                LocalDirectorHolder holder = localDirectors.getHolder(index);
                if (isEnabled) {
                    if (type == VideoSource.USB_Device) {
                        ConfigUtil.loadDeviceImage(getApplicationContext(), holder.image, DeviceType.UsbDev, null);
                    } else if (Checks.isUsbCamera(type)) {
                        ConfigUtil.loadDeviceImage(getApplicationContext(), holder.image, DeviceType.UsbCamera, null);
                    }
                    holder.image.setVisibility(View.GONE);
                } else {
                    if (type == VideoSource.USB_Device) {
                        holder.image.setImageResource(R.drawable.show_usbcam_bg);
                    } else if (Checks.isUsbCamera(type)) {
                        holder.image.setImageResource(R.drawable.show_usbcam_bg);
                    }
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateTopSourcesList(List<SourceRecord> singleList) {
    }

    private void updateTopSources(List<SourceRecord> singleList) {
    }

    private int findMainSlot(int pindex) {
        return mainDirectors.findSlot(pindex);
    }

    private boolean isMainSlotOccupied(int index) {
        return mainDirectors.hasRecord(index);
    }

    private SourceRecord getMainRecord(int index) {
        return mainDirectors.getRecord(index);
    }

    /**
     * Does nothing until a mix SurfaceView exists. Fullscreen fits the video into the whole
     * screen, otherwise into containerSize. The surface buffer is fixed to the same size as the
     * views.
     */
    private void updateContainerSize() {
        if (surfaceView != null) {
            // Both must be set, by initViews and initDirectors, before this runs.
            Point point = isContainerFullscreen() ? screenSize : containerSize;
            Point size = SizeUtil.fitSize(viewSize, point, isContainerFullscreen());
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize + ",containerPoint" + point);
            surfaceView.getHolder().setFixedSize(size.x, size.y);
        }
    }

    /**
     * pickeds must not be empty when nothing is selected yet, since item 0 becomes the selection.
     * An existing selection index is kept.
     */
    private void handleImagesPicked(ArrayList<String> pickeds) {
        imageRecord.setImagePaths(pickeds);
        SnService svr = service;
        if (svr != null) {
            svr.registerTopSource(imageRecord);
        }
        if (imagePicker != null) {
            imagePicker.setImages(pickeds);
            int pickIndex = imagePicker.getSelectedIndex();
            if (pickIndex == -1) {
                imagePicker.select(pickeds.get(0));
                pickIndex = 0;
            }
            SnService svr2 = service;
            if (svr2 != null) {
                ImageSlidePlayer.ImageListController ctrl = svr2.getImageController(imageRecord.getTag());
                if (ctrl != null) {
                    ctrl.setImages(pickeds);
                    ctrl.setIndex(pickIndex);
                }
            }
        }
    }

    private void updateBitrateSeek() {
        int curRate = ConfigUtil.getOutBitrate();
        ConferenceSettingsDialog dialog = settingsDialog;
        ConferenceSettingsDialog.VolumeKind bitrate = ConferenceSettingsDialog.VolumeKind.bitrate;
        // The bitrate slider counts steps of 100 above bitrateBase. Example: base 500, max 4000
        // gives a max of 35; a current rate of 1200 gives progress 7. Integer division truncates,
        // so 1250 also shows as 7.
        dialog.setMax(bitrate, (bitrateMax - bitrateBase) / 100);
        settingsDialog.setProgress(bitrate, (curRate - bitrateBase) / 100);
        settingsDialog.setBitrate(curRate);
    }

    private void refreshNameLogos() {
        Set<Integer> indexes = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            if (mainDirectors.isPlaying(i) && mainDirectors.hasRecord(i)) {
                indexes.add(i);
            }
        }
        refreshCacheRecorders(indexes);
    }

    /**
     * 下部视图
     *
     * @param mode
     * @param isReset 是否重置点位展示
     */
    private void updateMainMode(PlayMode mode, boolean isReset) {
        if (mode == null) {
            mode = DefaultModes.emptyMode();
            HmLogger.logDebug(getClassTag(), "updateMode:NULL");
        } else {
            try {
                HmLogger.logDebug(getClassTag(), "updateMode:" + mode.toJson());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        Set<Integer> newIndexes = new HashSet<>();
        ArrayList<String> rst = new ArrayList<>();
        List<SourceRecord> singleList = new ArrayList<>();
        clearMainDirectors();

        ArrayList<CustomBoxRecord> customBoxRecordsOfModeCreation = new ArrayList<>();
        // Fixed mosaics map each mode index to a main slot. A slot with a source contributes its
        // tag; an empty one contributes the blank placeholder for that position, so every mosaic
        // cell gets an input. An index outside 0..3 with no source adds nothing, and rst comes out
        // shorter.
        if (!ModeStore.isCustom(mode.getMosaic())) {
            for (int pindex : mode.getIndexes()) {
                int index = findMainSlot(pindex);
                if (isMainSlotOccupied(index)) {
                    SourceRecord record = getMainRecord(index);
                    singleList.add(record);
                    rst.add(record.getTag());
                    newIndexes.add(pindex);
                } else {
                    switch (pindex) {
                        case 0:
                            rst.add(mainBlank0.getTag());
                            break;
                        case 1:
                            rst.add(mainBlank1.getTag());
                            break;
                        case 2:
                            rst.add(mainBlank2.getTag());
                            break;
                        case 3:
                            rst.add(mainBlank3.getTag());
                            break;
                    }
                }
                // Every slot named by the mode is marked playing, filled or not.
                // clearMainDirectors above has cleared all earlier marks first.
                setPlayingIndex(index);
            }
        } else {
            CustomPlayModeRecord customPlayModeRecord = modeAdapter.getCustomMode(mode.getIndex());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxes() != null) {
                List<CustomBoxRecord> newCustomBoxRecordList = new ArrayList<>();
                int p = 0;

                // Custom mosaics other than mosaicCustom and mosaicCrossCustom have one plain box
                // before the saved ones, and it takes the first mode index. The saved boxes then
                // take indexes from position 1. Example: indexes [0,1,2] with two saved boxes
                // gives 0 to the plain box and 1, 2 to the copies. getIndexes() needs at least one
                // entry per box, plus one when the plain box is used.
                if (mode.getMosaic() != Mosaic.mosaicCustom && mode.getMosaic() != Mosaic.mosaicCrossCustom) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();
                    boxRecord.setIndex(mode.getIndexes().get(0));
                    newCustomBoxRecordList.add(boxRecord);
                    p = 1;
                }

                for (CustomBoxRecord bRecord : customPlayModeRecord.getBoxes()) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();

                    try {
                        // Boxes are copied through a JSON round trip, so setting the index changes
                        // the copy, not the stored custom mode. A box that fails to parse is
                        // skipped, and p does not advance.
                        boxRecord.fromJson(bRecord.toJson());
                        boxRecord.setIndex(mode.getIndexes().get(p));
                        newCustomBoxRecordList.add(boxRecord);
                        customBoxRecordsOfModeCreation.add(boxRecord);
                        p++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (CustomBoxRecord box : newCustomBoxRecordList) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + box.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int pindex = box.getIndex();
                    int index = findMainSlot(pindex);
                    if (isMainSlotOccupied(index)) {
                        SourceRecord record = getMainRecord(index);
                        singleList.add(record);
                        rst.add(record.getTag());
                        newIndexes.add(pindex);
                    } else {
                        switch (pindex) {
                            case 0:
                                rst.add(mainBlank0.getTag());
                                break;
                            case 1:
                                rst.add(mainBlank1.getTag());
                                break;
                            case 2:
                                rst.add(mainBlank2.getTag());
                                break;
                            case 3:
                                rst.add(mainBlank3.getTag());
                                break;
                        }
                    }
                    setPlayingIndex(index);
                }
            }
        }

        // Overlays follow only the slots that actually have a source (newIndexes), not every slot
        // in the layout.
        refreshCacheRecorders(newIndexes);
        if (service != null) {
            if (ModeStore.isCustom(mode.getMosaic())) {
                if (modeAdapter.getCustomMode(mode.getIndex()) != null) {
                    service.setCustomBoxes(mode.getMosaic(), customBoxRecordsOfModeCreation);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // While exiting, no layout is pushed to the service, so teardown does not reapply a
            // mosaic.
            if (!isExiting) {
                service.setMainMosaic(mode.getMosaic(), rst, isReset);
                service.applyMix();
            }
        }
        updateTopSourcesList(singleList);
    }

    /**
     * 上边视图
     *
     * @param mode
     * @param isReset 是否重置点位展示
     */
    private void updateTopMode(PlayMode mode, boolean isReset) {
        if (mode == null) {
            HmLogger.logDebug(getClassTag(), "updateTopMode:NULL");
            mode = DefaultModes.emptyMode();
        } else
            HmLogger.logDebug(getClassTag(), "updateTopMode:" + mode.getMosaic() + ",isReset:" + isReset);

        Set<Integer> newIndexes = new HashSet<>();
        ArrayList<String> rst = new ArrayList<>();
        List<SourceRecord> singleList = new ArrayList<>();
        localDirectors.clearPlaying();

        ArrayList<CustomBoxRecord> customBoxRecordsOfModeCreation = new ArrayList<>();

        // Same slot-to-input mapping as updateMainMode, applied to the top mosaic and its blank
        // placeholders.
        if (!ModeStore.isCustom(mode.getMosaic())) {

            for (int pindex : mode.getIndexes()) {
                int index = localDirectors.findSlot(pindex);

                if (localDirectors.hasRecord(index)) {
                    SourceRecord record = localDirectors.getRecord(index);
                    singleList.add(record);
                    rst.add(record.getTag());
                    newIndexes.add(pindex);
                } else {
                    switch (pindex) {
                        case 0:
                            rst.add(localBlank0.getTag());
                            break;
                        case 1:
                            rst.add(localBlank1.getTag());
                            break;
                        case 2:
                            rst.add(localBlank2.getTag());
                            break;
                        case 3:
                            rst.add(localBlank3.getTag());
                            break;
                    }
                }
                localDirectors.setPlaying(index);
            }

        } else {
            CustomPlayModeRecord customPlayModeRecord = localModeAdapter.getCustomMode(mode.getIndex());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxes() != null) {
                List<CustomBoxRecord> newCustomBoxRecordList = new ArrayList<>();
                int p = 0;

                // Same plain-first-box rule as in updateMainMode: the first mode index goes to a
                // box without saved geometry.
                if (mode.getMosaic() != Mosaic.mosaicCustom && mode.getMosaic() != Mosaic.mosaicCrossCustom) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();
                    boxRecord.setIndex(mode.getIndexes().get(0));
                    newCustomBoxRecordList.add(boxRecord);
                    p = 1;
                }

                for (CustomBoxRecord bRecord : customPlayModeRecord.getBoxes()) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + bRecord.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CustomBoxRecord boxRecord = new CustomBoxRecord();

                    try {
                        boxRecord.fromJson(bRecord.toJson());
                        boxRecord.setIndex(mode.getIndexes().get(p));
                        newCustomBoxRecordList.add(boxRecord);
                        customBoxRecordsOfModeCreation.add(boxRecord);
                        p++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (CustomBoxRecord box : newCustomBoxRecordList) {
                    int pindex = box.getIndex();
                    int index = localDirectors.findSlot(pindex);

                    if (localDirectors.hasRecord(index)) {
                        SourceRecord record = localDirectors.getRecord(index);
                        singleList.add(record);
                        rst.add(record.getTag());
                        newIndexes.add(pindex);
                    } else {
                        switch (pindex) {
                            case 0:
                                rst.add(localBlank0.getTag());
                                break;
                            case 1:
                                rst.add(localBlank1.getTag());
                                break;
                            case 2:
                                rst.add(localBlank2.getTag());
                                break;
                            case 3:
                                rst.add(localBlank3.getTag());
                                break;
                        }
                    }
                    localDirectors.setPlaying(index);
                }
            }
        }

        if (service != null) {
            if (ModeStore.isCustom(mode.getMosaic())) {
                if (localModeAdapter.getCustomMode(mode.getIndex()) != null) {
                    service.setCustomBoxes(mode.getMosaic(), customBoxRecordsOfModeCreation);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            if (!isExiting) {
                service.setTopMosaic(mode.getMosaic(), rst, isReset);
                service.applyMix();
            }
        }
        updateTopSources(singleList);
    }

    private void updateHdmiState(boolean isOn) {
        mHdmiOutBtn.setSelected(isOn);
        if (isOn) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    private void resetTimers(boolean force) {
        // Because && binds tighter than ||, this reads (!isPushing && !isRecordOn()) || force.
        // Push and record share one elapsed-time clock, so a plain stop leaves it running while
        // either is still active. Only shutdown passes force=true.
        if (!isPushing && !isRecordOn() || force) {
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            if (recordTimerTask != null) {
                recordTimerTask.cancel();
                recordTimerTask = null;
            }
            recordElapsed = 0L;
            mTimeText.setText(null);
        }
        // Stream stats are cleared only when push is off. Turning off recording alone keeps the
        // bitrate and fps readings of a running push.
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            // -1 means no reading. updateInfoText skips any value at -1, and outputFps at 0 too.
            inputBitrate1 = -1;
            mixFps1 = -1;
            bitrate1 = -1;
            outputFps1 = -1;
            inputBitrate2 = -1;
            mixFps2 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            pushState = null;
        }
        updateInfoText();
    }

    /**
     * Forced timer reset: the clock stops even if a push or recording still shows as active.
     */
    private void shutdownConference() {
        if (Flavor.isPlus()) {
            PlusService.stop();
        }
        resetTimers(true);
        cancelTempTimer();
        stopPush();
        SnService svr = service;
        if (svr != null) {
            svr.setTransportEnabled(false);
            service.release();
        }
    }

    /**
     * Marks a main slot as part of the current layout.
     */
    private void setPlayingIndex(int index) {
        HmLogger.logDebug(getClassTag(), "setPlaying:" + index);
        mainDirectors.setPlaying(index);
    }

    private void showSourcePicker(int pos) {
        showSourceDialog(pos, true);
    }

    /**
     * A source URL left by the add-push screen (pendingSourceUrl) is placed straight into the
     * target slot and the dialog closes. The URL is cleared in every path, so it is used at most
     * once.
     */
    private void showSourceDialog(int targetIndex, boolean showSource) {
        ListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.selectPosition(targetIndex);
            List<Object> items = new ArrayList<>();
            for (SourceRecord s : localSourceList) {
                // Sources already placed in a top slot are left out of the list.
                if (!localDirectors.contains(s.getTag())) {
                    if (pendingSourceUrl != null && StrUtil.equals(s.getTag(), pendingSourceUrl)) {
                        pendingSourceUrl = null;
                        setTopSource(targetIndex, s);
                        sourceDialog.dismiss();
                        return;
                    }
                    items.add(s);
                }
            }
            // Add-source entries are always appended, so the list can be empty only if
            // AddSourceKind.VALUES is empty.
            for (AddSourceKind kind : AddSourceKind.VALUES) {
                items.add(kind);
            }

            pendingSourceUrl = null;
            if (items.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceDialog.setItems(items);
            sourceDialog.show();
        }
    }

    private void initSystemVolume() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The slider's range matches STREAM_MUSIC, 0..max, so progress maps to the volume one
            // to one.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            HmLogger.logDebug(getClassTag(), "max : " + maxVolume + " current : " + currentVolume);
            //拖拽板最大值设置为音量的最大值
            mSysVolumeSeekBar.setMax(maxVolume);
            //拖拽到当前的音量值
            mSysVolumeSeekBar.setProgress(currentVolume);
        }
        //拖拽板监听事件，拖动时改变系统的音量大小
        mSysVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the system volume. Setting progress from code, such as
                // from the settings dialog, passes fromUser = false here. Flag 0 changes
                // STREAM_MUSIC without showing system volume UI.
                if (fromUser) {
                    AudioManager audioManager = (AudioManager) ConferenceActivity2.this.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setTopModeName(String id) {
        topSelectedId = id;
        refreshTopHighlight();
    }

    private void setTopModeId(String id) {
        localPendingId = id;
        refreshTopHighlight();
    }

    private void setMainModeId(String id) {
        mainSelectedId = id;
        refreshMainHighlight();
    }

    private void applyPlayModeRecord(PlayMode mode, boolean isLocal) {
        if (mode.isAddEntry()) {
            modePickDialog.showFor(mode, isLocal, customModes);
        }
    }

    private void initDirectorHolders() {
        (localDirectors = new ConferenceHolderManager<LocalDirectorHolder>() {
            @Override
            public void onHolderCreated(final LocalDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = localDirectors.getRecord(holder.position);
                        if (source == null) {
                            return;
                        }
                        if (source.getVideoSource() == VideoSource.Word) {
                            wordPicker.setName(source.getName2());
                            DialogUtil.show(wordPicker);
                        } else if (source.getVideoSource() == VideoSource.Image) {
                            DialogUtil.show(imagePicker);
                        } else if (conferenceDialog != null) {
                            conferenceDialog.showFor(source, holder.point, null, true);
                        }
                    }
                });

                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holder position indexes topModeList directly, so that list needs an
                        // entry for every holder.
                        PlayMode topMode = topModeList.get(holder.position);

                        setTopModeId(topMode.getKey());
                        localModeAdapter.setReadyKey(null);
                    }
                });
            }

            @Override
            public LocalDirectorHolder createViewHolder(View v) {
                return new LocalDirectorHolder(v);
            }
        }).setOnItemClickListener(new ConferenceHolderManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showSourcePicker(position);
            }
        });
        // Top slots are labelled with letters, main slots with numbers; each manager holds 4
        // slots.
        localDirectors.setLabels(ConferenceHolderManager.LETTERS);
        localDirectors.setService(service);
        localDirectors.setContainer(mLocalContainerLayout);
        localDirectors.setTag("LOCAL");
        localDirectors.setCount(4);
        localDirectors.setWidth(screenSize.x);

        (mainDirectors = new ConferenceHolderManager<MainDirectorHolder>() {
            @Override
            public void bindRecord(int index, SourceRecord record) {
                super.bindRecord(index, record);
                MainDirectorHolder h = getHolder(index);
                if (h != null) {
                    // Slot 0 holds the local mix, so it has no delete button and no per-source
                    // mute state. Other slots show mute state, and delete only for the room admin.
                    if (index != 0) {
                        boolean on = snService.isAudioMuted(record.getUrl());
                        h.volumeBtn.setSelected(on);
                        if (isAdmin) {
                            h.deleteBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        h.coner.setVisibility(View.VISIBLE);
                        h.deleteBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onHolderCreated(final MainDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In main slot 0 the settings button opens and closes the top local panel
                        // instead of source settings.
                        if (holder.position == 0) {
                            if (isTopLocalExpanded) {
                                restoreTopLocalView();
                            } else {
                                expandTopLocalView();
                            }
                        } else {
                            if (isTopLocalExpanded) {
                                restoreTopLocalView();
                            }
                            SourceRecord so = mainDirectors.getRecord(holder.position);
                            if (so != null) {
                                showSourceSetting(so);
                            }
                        }
                    }
                });
                holder.volumeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = mainDirectors.getRecord(holder.position);
                        SnService svr = snService;
                        if (svr != null && source != null) {
                            // Inverts the service's current mute state rather than the button's,
                            // so the button cannot drift from the service.
                            boolean muted = !svr.isAudioMuted(source.getUrl());
                            holder.volumeBtn.setSelected(muted);
                            snService.setAudioMuted(source.getUrl(), muted);
                        }
                    }
                });

                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = mainDirectors.getRecord(holder.position);
                        if (source != null) {
                            // Prompt 22 confirms removing the member; its confirm calls
                            // removeMember with the source URL.
                            showPromptDialog(22, source, getString(R.string.conference_remove_conference_prompt, source.getName2() != null ? source.getName2() : ""));
                        }
                    }
                });

                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayMode defaultRecord = mainModeList.get(holder.position);
                        clickLeftMode(defaultRecord);
                    }
                });
            }

            @Override
            public MainDirectorHolder createViewHolder(View v) {
                return new MainDirectorHolder(v);
            }

            @Override
            public MainDirectorHolder resetHolder(int position) {
                // Slot 0 gets the panel toggle icon to match its settings-button behaviour.
                MainDirectorHolder holder = super.resetHolder(position);
                holder.add.setVisibility(View.GONE);
                if (position == 0) {
                    holder.settingsBtn.setImageResource(R.drawable.titlebar_ic_next);
                }
                return holder;
            }
        }).setLabels(ConferenceHolderManager.NUMBERS);
        mainDirectors.setService(service);
        mainDirectors.setContainer(mMainContainerLayout);
        mainDirectors.setTag("MAIN");
        mainDirectors.setCount(4);
        mainDirectors.setWidth(screenSize.x);
    }

    private void showSourceSetting(SourceRecord target) {
        SourceSettingDialog dialog = directedDialog;
        if (dialog != null) {
            dialog.setDevice(target);
            directedDialog.show();
        }
    }

    private void clearMainDirectors() {
        mainDirectors.clearPlaying();
    }

    private void clearMainSource() {
        clearMainDirectors();
        if (service != null) {
            ArrayList<String> rst = new ArrayList<>();
            rst.add(mainBlank0.getTag());
            if (!isExiting) {
                service.clearMainMosaic(Mosaic.mosaic1x1, rst);
                service.applyMix();
            }
        }
        updateTopSourcesList(null);
    }

    private void setTouchState(final boolean touchOn) {
        mTouchBtn.setSelected(touchOn);
        if (touchOn) {
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    /**
     * Resets the shared word source to its default name and clears the picker after the word
     * source is removed.
     */
    private void updateWordSource() {
        wordRecord.setName2(getString(DeviceType.PPT.getNameRes()));
        wordPicker.clear();
        refreshWordDirector();
    }

    private void refreshWordDirector() {
        SourceRecord record = wordRecord;
        if (record != null) {
            localDirectors.isPlaying(localDirectors.indexOf(record.getTag()));
        }
    }

    private void setWordSource(int targetIndex, String path) {
        wordRecord.setFilePath(path);
        wordRecord.setName2(StrUtil.fileName(path));
        SnService svr = service;
        if (svr != null) {
            svr.registerTopSource(wordRecord);
        }
        setTopSource(targetIndex, wordRecord);
    }

    private void releaseImageSource() {
        if (imagePicker != null) {
            imagePicker.clear();
            imagePicker.setTag(null);
            imagePicker.setName(null);
        }
    }

    /**
     * pickedImages must not be empty; the first image is selected and played.
     */
    private void replaceImageSource(int targetIndex, ArrayList<String> pickedImages) {
        imageRecord.setImagePaths(pickedImages);
        SnService svr = service;
        if (svr != null) {
            svr.registerTopSource(imageRecord);
        }
        if (imagePicker != null) {
            imagePicker.setTag(imageRecord.getTag());
            imagePicker.setName(imageRecord.getName2());

            imagePicker.setImages(pickedImages);
            imagePicker.select(pickedImages.get(0));
        }
        setTopSource(targetIndex, imageRecord);
        SnService svr2 = service;
        if (svr2 != null) {
            ImageSlidePlayer.ImageListController ctrl = svr2.getImageController(imageRecord.getTag());
            if (ctrl != null) {
                ctrl.setImages(pickedImages);
                ctrl.setIndex(0);
            }
        }
        DialogUtil.show(imagePicker);
    }

    /**
     * isExiting is set first, so layout updates during shutdown skip pushing mosaics to the
     * service.
     */
    private void exitConference() {
        isExiting = true;
        DeviceState.pause();
        showLoadingProgress(R.string.exiting);
        shutdownConference();
    }

    private void playTransportSource(boolean analyzeFirst) {
        if (pushTargets != null) {
            for (PushTarget target : pushTargets) {
                if (target != null && UrlUtil.isTransportUrl(target.getUrl())) {
                    // Only the first transport URL is used. hasTransportSources is set even
                    // without a service, but hasTransportReady only once the transport has
                    // actually started.
                    hasTransportSources = true;
                    SnService svr = service;
                    if (svr != null) {
                        svr.startTransport(target.getUrl());
                        hasTransportReady = true;
                        if (analyzeFirst) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    return;
                }
            }
        }
    }

    private void startPush(boolean analyzeFirst) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + analyzeFirst);
        // The mobile-network warning shows only on a user-started push (analyzeFirst).
        boolean tip = analyzeFirst && NetUtil.isMobileNet(getApplicationContext());
        if (tip) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
        }
        if (service != null) {

            if (hasTransportSources) {
                showLoading();
            }
            // The button tagged by the click decides the targets: play pushes pushTargets, touch
            // pushes touchPushTargets and reveals the transport button.
            if (isPlayButtonOn()) {
                service.startPush(pushTargets);
            } else if (isPlayLinkOn()) {
                service.startLinkPush(pushTargets);
            } else if (isTouchButtonOn()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                service.startPush(touchPushTargets);
            }
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        SnService svr = service;
        if (svr != null) {
            svr.stopPush();
            // Pulling stops together with pushing.
            service.stopPull();
        }
        updateInfoText();
    }

    private void expandTopLocalView() {
        isTopLocalExpanded = true;
        FrameLayout.LayoutParams tlvlps = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        tlvlps.setMargins(0, 0, 0, 0);
        mTopLocalView.setLayoutParams(tlvlps);
        mTopLocalBgMark.setVisibility(View.VISIBLE);
    }

    private void restoreTopLocalView() {
        isTopLocalExpanded = false;
        FrameLayout.LayoutParams tlvlps = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        // Collapsed means shifted up by its own height, less 1 px, leaving a 1 px strip. Example:
        // 200 dp at density 2 is 400 px, so the top margin is -399.
        tlvlps.setMargins(0, -topLocalHeight + 1, 0, 0);
        mTopLocalView.setLayoutParams(tlvlps);
        mTopLocalBgMark.setVisibility(View.GONE);
    }

    private void clickLeftMode(PlayMode mode) {
        if (mode == null) {
            return;
        }
        PlayMode selected = findSelectedMainMode();
        // Clicking the current mode again does nothing, so the mosaic is not rebuilt.
        if (selected != null && StrUtil.equals(mode.getKey(), selected.getKey())) {
            return;//same mode click twice
        }
        if (mode.getMosaic() != null) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:" + mode.getMosaic());
            modeAdapter.setSelectedKey(mode.getKey());
            modeAdapter.setSelectedMosaic(mode.getMosaic());
            updateMainMode(mode, true);

            // Only a single-source mode highlights one director cell. Multi-cell layouts clear the
            // cell highlight.
            if (mode.getMosaic() == Mosaic.mosaic1x1) {
                setMainModeId(mode.getKey());
            } else {
                setMainModeId(null);
            }
        } else if (mode.getIndex() == PlayMode.INDEX_NULL) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:INDEX_NULL");
            clearMainSource();
            modeAdapter.setSelectedKey(mode.getKey());
            modeAdapter.setSelectedMosaic(mode.getMosaic());
            if (mode.getMosaic() == Mosaic.mosaic1x1) {
                setMainModeId(mode.getKey());
            } else {
                setMainModeId(null);
            }
        }
    }

    /**
     * Top-mosaic counterpart of clickLeftMode, with the same same-key and empty-entry rules.
     */
    private void clickTopMode(PlayMode mode) {
        if (mode == null) {
            return;
        }
        PlayMode selected = findSelectedTopMode();
        if (selected != null && StrUtil.equals(mode.getKey(), selected.getKey())) {
            return;//same mode click twice
        }
        if (mode.getMosaic() != null) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:" + mode.getMosaic());
            localModeAdapter.setSelectedKey(mode.getKey());
            localModeAdapter.setSelectedMosaic(mode.getMosaic());
            if (mode.getMosaic() == Mosaic.mosaic1x1) {
                setTopModeName(mode.getKey());
            } else {
                setTopModeName(null);
            }
            updateTopMode(mode, true);
        } else if (mode.getIndex() == PlayMode.INDEX_NULL) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:INDEX_NULL");
            resetTopDirectors();
            localModeAdapter.setSelectedKey(mode.getKey());
            localModeAdapter.setSelectedMosaic(mode.getMosaic());
            if (mode.getMosaic() == Mosaic.mosaic1x1) {
                setTopModeName(mode.getKey());
            } else {
                setTopModeName(null);
            }
        }
    }

    private void startTouchPlayback(boolean analyzeFirst) {
        if (pushTargets != null) {
            for (PushTarget target : touchPushTargets) {
                if (target != null && UrlUtil.isTransportUrl(target.getUrl())) {
                    SnService svr = service;
                    if (svr != null) {
                        svr.startTransport(target.getUrl());
                        isTouchPlaying = true;
                        if (analyzeFirst) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    return;
                }
            }
        }
    }

    private boolean isHdmiOutOn() {
        return mHdmiOutBtn.isSelected();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conference2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay controller gets the result first. Its request codes never reach the branches
        // below.
        if (directedOverlay.handleResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            if (resultCode == RESULT_OK && mediaProjectionManager != null) {
                MediaProjection mp = mediaProjectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mp, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // Permission refused or no projection manager: the screen source that setTopSource
                // placed is removed again.
                int pos = localDirectors.indexOfType(VideoSource.Screen);
                if (pos != -1) {
                    removeTopSource(pos);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == REQUEST_CODE_ADD_PUSH) {
            if (resultCode == RESULT_OK) {
                // Kept until the source list refreshes and the picker next opens; showSourceDialog
                // then places it.
                pendingSourceUrl = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (requestCode == REQUEST_MEDIA_CHOOSE_AUDIO) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (requestCode == REQUEST_CODE_WORD_PICK) {
            if (resultCode == RESULT_OK) {
                String mediaPath = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                // -1 means no slot index came back; the word source is not placed.
                if (index != -1) {
                    setWordSource(index, mediaPath);
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE && resultCode == RESULT_OK) {
            ArrayList<String> mediaPaths = data.getStringArrayListExtra(IntentKey.path.getKey());
            int index = data.getIntExtra(IntentKey.index.getKey(), -1);
            // Defaults to true. True refreshes the existing image source's list; false places the
            // image source into slot index. The picker's add button always sends true.
            boolean isCreated = data.getBooleanExtra(IntentKey.state.getKey(), true);
            if (index != -1) {
                if (isCreated) {
                    handleImagesPicked(mediaPaths);
                } else {
                    replaceImageSource(index, mediaPaths);
                }
            } else {
                postErrorToastRes(uiHandler, R.string.param_error);
            }
        }
    }

    private void showDanmuList() {
        mDanmuRecyclerView.setVisibility(View.VISIBLE);
        mDanmuBtn.setSelected(false);
    }

    private void hideDanmuList() {
        mDanmuRecyclerView.setVisibility(View.GONE);
        mDanmuBtn.setSelected(true);
    }

    @Override
    protected void onStop() {
        DeviceState.pause();
        super.onStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
    }

    private void checkPushPermission(boolean showLoading) {
        SnService svr = service;
        if (svr != null) {
            int permission = svr.checkPushLicense();
            if (Checks.isSuccess(permission)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                if (showLoading) {
                    // A license failure is shown only when the caller asked for feedback.
                    postSubmitFailure(uiHandler, permission);
                }
            }
        }
    }

    /**
     * Message 16 is handled 3000 ms later.
     */
    private void postDismissDialog() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private void notifyRoomLeave() {
        SnService svr = service;
        if (svr != null) {
            svr.leaveRoom(roomId);
        }
    }

    @Override
    public void onHdmiInSourceRestart(int mHdmiInIndex, int mDelay) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public void onUsbDeviceChanged(int captureType, int inputIndex, boolean isIn, USBMonitor.UsbControlBlock ctrlBlock, VideoSource videoType) {
        // arg1 is 1 when the device was plugged in, 0 when it was removed.
        sendArgsMessage(uiHandler, 245, isIn ? 1 : 0, 0, videoType, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus keys only move focus to the filter surface; they never reach default handling.
        if (KeyUtil.isFocusKey(keyCode)) {
            focusFilterSurface();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void focusFilterSurface() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // After a handled numpad key, focus goes back to the filter surface.
        if (handleNumpadKey(keyCode, event)) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtil.metaToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick(R.id.back)
    public void onBack() {
        openPrompt(0, null);
    }

    /**
     * System back does nothing. Leaving goes only through the back button's confirm prompt (type
     * 0), which leaves the room and exits.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        DeviceState.resume();
        super.onResume();
    }

    private void showSettingsDialog() {
        if (settingsDialog != null) {
            updateBitrateSeek();
            settingsDialog.show();
        }
    }

    private void initAuthCodeDialog() {
        authCodeDialog = new EditDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        (authCodeInput = (EditText) view.findViewById(R.id.dialog_edit)).setInputType(4096);
        TextView tipView = (TextView) view.findViewById(R.id.dialog_text);
        tipView.setText(R.string.conference_auth_code_edit_tips);
        tipView.setVisibility(View.VISIBLE);
        authCodeDialog.setContent(view);
        authCodeDialog.setTitleVisibility(View.GONE);
        authCodeDialog.setListener(new EditDialog.Listener() {
            @Override
            public void onCancel(Dialog dialog, View v, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, View v, Object data) {
                dialog.dismiss();
                String code = authCodeInput.getText().toString();
                // The dialog is already dismissed, so an empty code only shows a toast and the
                // user must reopen it.
                if (StrUtil.isEmpty(code)) {
                    showErrorToastRes(R.string.conference_auth_code_edit_tips);
                    return;
                }
                if (service != null) {
                    // The dialog's data is sent together with the entered code.
                    service.submitAuthCode((String) authCodeDialog.getData(), code);
                    showLoading();
                }
            }
        });
    }

    /**
     * Four text overlays, one per main slot. Recorder i gets overlay index i + 1 (1..4). Only slot
     * 0's text gets the blue colour. All four are handed to the service at once;
     * refreshCacheRecorders then adds or removes them one by one.
     */
    private void initCacheRecorders() {
        (cacheRecorders = new TextRecord[4])[0] = TextRecordFactory.create(getApplicationContext(), "");
        cacheRecorders[0].setIndex(1);
        cacheRecorders[0].setTextColor(getResources().getColor(R.color.default_blue_pressed));
        cacheRecorders[1] = TextRecordFactory.create(getApplicationContext(), "");
        cacheRecorders[1].setIndex(2);
        cacheRecorders[2] = TextRecordFactory.create(getApplicationContext(), "");
        cacheRecorders[2].setIndex(3);
        cacheRecorders[3] = TextRecordFactory.create(getApplicationContext(), "");
        cacheRecorders[3].setIndex(4);
        List<OverlayRecord> list = new ArrayList<>();
        list.add(cacheRecorders[0]);
        list.add(cacheRecorders[1]);
        list.add(cacheRecorders[2]);
        list.add(cacheRecorders[3]);
        SnService svr = service;
        if (svr != null) {
            svr.setOverlays(list);
        }
    }

    private void initModeLists() {
        customModes.clear();
        customModes.addAll(ModeStore.getCustomModes());
        (topModeList = new ArrayList<>()).addAll(ModeStore.getTopModes());
        (mainModeList = new ArrayList<>()).addAll(ModeStore.getMainModes());
        MainModeAdapter mainAdapter = new MainModeAdapter(this, mainModeItems);
        modeAdapter = mainAdapter;
        // Centres the mode items in the bottom bar. Example: a bar of 120 px and items of 80 px
        // give 20 px padding.
        mainAdapter.setItemPadding((int) ((marginBottom - mainAdapter.getItemSize()) / 2.0F));
        mModeRecyclerView.setAdapter(modeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mModeRecyclerView.setLayoutManager(manager);
        modeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                PlayMode mode = (PlayMode) item;
                if (mode.isAddEntry()) {
                    applyPlayModeRecord(mode, false);
                } else {
                    clickLeftMode(mode);
                }
            }
        });
        modeAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, Object item) {
                PlayMode mode = (PlayMode) item;
                if (mode.isAddEntry()) {
                    applyPlayModeRecord(mode, false);
                } else if (mode.getMosaic() != Mosaic.mosaic2x2) {
                    openPrompt(17, mode);
                }
            }
        });
        LocalModeAdapter localAdapter = localModeAdapter = new LocalModeAdapter(this, localModeList);
        mLocalModeRecyclerView.setAdapter(localAdapter);
        LinearLayoutManager localManager = new LinearLayoutManager(this);
        localManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        localManager.setRecycleChildrenOnDetach(true);
        mLocalModeRecyclerView.setLayoutManager(localManager);
        localModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                PlayMode mode = (PlayMode) item;
                if (mode.isAddEntry()) {
                    applyPlayModeRecord(mode, true);
                } else {
                    setTopModeId(null);
                    localModeAdapter.setReadyKey(mode.getKey());
                }
            }
        });
        localModeAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, Object item) {
                PlayMode mode = (PlayMode) item;
                if (mode.isAddEntry()) {
                    applyPlayModeRecord(mode, true);
                } else if (mode.getMosaic() != Mosaic.mosaic2x2) {
                    openPrompt(16, mode);
                }
            }
        });
        localModeList.clear();
        localModeList.addAll(ModeStore.getLocalModes());
        localModeAdapter.setCustomModes(customModes);
        localModeAdapter.notifyDataSetChanged();
        mainModeItems.clear();
        mainModeItems.addAll(ModeStore.getMainModeItems());
        modeAdapter.setCustomModes(customModes);
        modeAdapter.notifyDataSetChanged();
    }

    private void openPrompt(int type, Object data) {
        showPromptDialog(type, data, null);
    }

    private void initImageRecord() {
        SourceRecord record = imageRecord = new SourceRecord();
        DeviceType type = DeviceType.Image;
        record.setName2(getString(type.getNameRes()));
        imageRecord.setVideoSource(VideoSource.Image);
        imageRecord.setDevType(type);
    }

    private void showPromptDialog(int type, Object data, String message) {
        getPopupDialog().setType(type);
        switch (type) {
            case 0:
                getPopupDialog().setCancelText(R.string.cancel);
                getPopupDialog().setConfirmVisibility(View.VISIBLE);
                getPopupDialog().setConfirmText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.conference_back_prompt));
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 1:
                getPopupDialog().setCancelText(R.string.cancel);
                getPopupDialog().setConfirmVisibility(View.VISIBLE);
                getPopupDialog().setConfirmText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 10: {
                SnService svr = service;
                if (svr != null) {
                    String dir = svr.getRecordDir();
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Free space is 0 when the directory still does not exist after mkdirs.
                    long freeSpace = new File(dir).exists() ? StorageUtil.getFreeSpace(dir) : 0L;
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            PathUtil.format(dir), StrUtil.formatSize(freeSpace)));
                    getPopupDialog().setCancelText(R.string.known);
                    getPopupDialog().setConfirmVisibility(View.GONE);
                    showPrompt();
                }
                break;
            }
            case 15: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord record = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, record.getName2() != null ? record.getName2() : ""));
                getPopupDialog().setConfirmVisibility(View.VISIBLE);
                getPopupDialog().setConfirmText(R.string.confirm);
                getPopupDialog().setCancelText(R.string.cancel);
                showPrompt();
                break;
            }
            case 16:
            case 17:
                getPopupDialog().setMessageRes(R.string.prompt_delete_mode);
                getPopupDialog().setCancelText(R.string.cancel);
                getPopupDialog().setConfirmText(R.string.confirm);
                getPopupDialog().setConfirmVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 18:
                getPopupDialog().setMessageRes(R.string.conference_room_full);
                getPopupDialog().setCancelText(R.string.has_known);
                getPopupDialog().setConfirmVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 19:
                getPopupDialog().setMessageRes(R.string.conference_comming_to_end);
                getPopupDialog().setCancelText(R.string.has_known);
                getPopupDialog().setConfirmVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 20:
                getPopupDialog().setMessageRes(R.string.conference_end_remove);
                getPopupDialog().setCancelText(R.string.has_known);
                getPopupDialog().setConfirmVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 21:
                getPopupDialog().setMessageRes(R.string.conference_test_end);
                getPopupDialog().setCancelText(R.string.has_known);
                getPopupDialog().setConfirmVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 22:
                getPopupDialog().setMessage(message);
                getPopupDialog().setCancelText(R.string.cancel);
                getPopupDialog().setConfirmText(R.string.confirm);
                getPopupDialog().setConfirmVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPrompt();
                break;
            case 100:
                getPopupDialog().setMessage(message);
                getPopupDialog().setCancelText(R.string.conference_auth_code_control_prompt_left);
                getPopupDialog().setConfirmText(R.string.has_known);
                showPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * Needs initWordPicker first: the word source takes its content size from the picker.
     */
    private void initWordRecord() {
        SourceRecord record = wordRecord = new SourceRecord();
        DeviceType type = DeviceType.PPT;
        record.setName2(getString(type.getNameRes()));
        wordRecord.setVideoSource(VideoSource.Word);
        wordRecord.setDevType(type);
        wordRecord.setContentWidth(wordPicker.getContentWidth());
        wordRecord.setContentHeight(wordPicker.getContentHeight());
    }

    private void showLowSystemTip() {
        if (Checks.isLowSystem()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(-65536).v(-256)
                            .u(getString(R.string.low_sys_tips)).t(ScreenUtil.getScreenWidth(this) / 2).w(0));
        }
    }

    /**
     * MediaProjection needs API 21.
     */
    @TargetApi(21)
    private void startScreenCapture(int requestCode) {
        // The projection manager is kept for onActivityResult. If the request cannot start, only a
        // toast is shown.
        try {
            startActivityForResult((mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .createScreenCaptureIntent(), requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void initDirectors() {
        // topLocalHeight must be set before restoreTopLocalView, and screenSize (from initViews)
        // before initDirectorHolders, which reads screenSize.x.
        topLocalHeight = DimenUtil.dp2px(getApplicationContext(), 200.0F);
        marginBottom = DimenUtil.getDimen(getApplicationContext(), R.dimen.conference_director_bottom_container);
        marginTop = DimenUtil.getDimen(getApplicationContext(), R.dimen.conference_director_top_container);
        marginLeft = DimenUtil.getDimen(getApplicationContext(), R.dimen.conference_director_left);
        marginRight = DimenUtil.getDimen(getApplicationContext(), R.dimen.conference_director_right);
        // Area left for the mix between the side bars. Example: a 1920x1080 screen with margins
        // 200 left, 100 right, 120 top, 160 bottom gives 1620x800.
        containerSize.x = screenSize.x - marginLeft - marginRight;
        containerSize.y = screenSize.y - marginTop - marginBottom;
        HmLogger.logDebug(getClassTag(),
                "full=" + screenSize + ",container=" + containerSize + ",marginTop=" + marginTop + ",marginBottom=" + marginBottom + ",marginLeft="
                        + marginLeft + ",marginRight=" + marginRight);
        restoreTopLocalView();
        initDirectorHolders();
        initModeLists();
        (directedOverlay = new OverlayController(this, service, mOsRecyclerView)).setCount(4);
        directedOverlay.setHandler(uiHandler);
        directedOverlay.setItemLayout(R.layout.item_conference_directed_live_overlays, true);
        SnService svr = service;
        // Blank placeholders are registered before any slot is filled or mode chosen.
        // updateMainMode and updateTopMode put their tags into mosaics for empty cells.
        if (svr != null) {
            svr.registerMainSource(localMixRecord);
            service.registerMainSource(mainBlank0);
            service.registerMainSource(mainBlank1);
            service.registerMainSource(mainBlank2);
            service.registerMainSource(mainBlank3);
            service.registerTopSource(localBlank0);
            service.registerTopSource(localBlank1);
            service.registerTopSource(localBlank2);
            service.registerTopSource(localBlank3);
            service.setMainSourceList(new ArrayList<>());
            service.setTopSourceList(new ArrayList<>());
        }
        // Main slot 0 always holds the local mix of the top mosaic.
        setMainSource(0, localMixRecord);
        // Needs initModeLists above: the first top mode and the default main mode set the starting
        // layouts.
        clickTopMode(topModeList.get(0));
        clickLeftMode(ModeStore.findMode(ModeStore.DEFAULT_KEY));
        // The mix surface may already exist. If so, size the container now instead of waiting for
        // the next surface change.
        if (surfaceView != null) {
            HmLogger.logDebug(getClassTag(), "Measure container after add surfaceView");
            updateContainerSize();
        }
    }

    private void initAudioDialog() {
        (audioDialog = new ConferenceAudioDialog(this)).setService(service);
        audioDialog.setCount(4);
        audioDialog.setListener(new ConferenceAudioDialog.Listener() {
            @Override
            public void onLocalVolumeVisible(boolean visible) {
                if (visible) {
                    mLocalVolumeLayout.setVisibility(View.VISIBLE);
                    // The local level meter starts at 0 each time it is shown.
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolumeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isPlaying(int index) {
                return localDirectors.isPlaying(index);
            }
        });
    }

    private void initSettingsDialog() {
        initSystemVolume();
        if (settingsDialog == null) {
            (settingsDialog = new ConferenceSettingsDialog(this)).setService(service);
            settingsDialog.setBorderChecked(Prefs.getBoolean(PrefKey.setBoarderCheck, false));
            settingsDialog.setNameChecked(Prefs.getBoolean(PrefKey.setNameOpenCheck, false));
            settingsDialog.setNameSize(ConfigUtil.getNameSize());
            // The cache-logo option is on by default; the border option is off by default.
            settingsDialog.setCacheLogoChecked(Prefs.getBoolean(PrefKey.setCahceRecorderLogoCheck, true));
            settingsDialog.setListener(new ConferenceSettingsDialog.Listener() {
                @Override
                public void onRenderModeChanged(int value) {
                    StreamConfig.RenderMode mode = StreamConfig.RenderMode.fromValue(value);
                    ConfigUtil.saveRenderMode(mode);
                    if (service != null) {
                        StreamConfig config = service.getStreamConfig();
                        if (config != null) {
                            config.setRenderMode(mode);
                        }
                    }
                }

                @Override
                public void onBorderChanged(boolean checked) {
                    Prefs.putBoolean(PrefKey.setBoarderCheck, checked);
                    syncBorderCheck();
                }

                @Override
                public void onStartTracking(ConferenceSettingsDialog.VolumeKind kind) {
                }

                @Override
                public void onStopTracking(ConferenceSettingsDialog.VolumeKind kind) {
                    ConferenceSettingsDialog.VolumeKind bitrate = ConferenceSettingsDialog.VolumeKind.bitrate;
                    if (kind == bitrate) {
                        // Inverse of updateBitrateSeek: progress 7 with base 500 gives 1200. The
                        // rate is saved and applied to the service only when the drag ends;
                        // onProgressChanged only updates the label.
                        int rate = settingsDialog.getProgress(bitrate) * 100 + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        settingsDialog.setBitrate(rate);
                        Prefs.putInt(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setBitrate(ConfigUtil.toBitrateLevel(rate));
                    }
                }

                @Override
                public void onProgressChanged(ConferenceSettingsDialog.VolumeKind kind, int progress, boolean fromUser) {
                    if (fromUser && service != null) {
                        if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                            // During a drag only the shown value changes. Nothing is saved or sent
                            // to the service here.
                            int rate = progress * 100 + bitrateBase;
                            settingsDialog.setBitrate(rate);
                            return;
                        }
                        if (kind == ConferenceSettingsDialog.VolumeKind.sysVolume) {
                            mSysVolumeSeekBar.setProgress(progress);
                        }
                    }
                }

                @Override
                public void onNameChanged(boolean checked) {
                    Prefs.putBoolean(PrefKey.setNameOpenCheck, checked);
                    if (checked) {
                        refreshNameLogos();
                    } else {
                        removeAllCacheLogos();
                    }
                }
            });
        }
    }

    private void initModePickDialog() {
        if (modePickDialog == null) {
            (modePickDialog = new ModePickDialog(this)).setCount(4);
            modePickDialog.setOnResultListener(new ModePickDialog.OnResultListener() {
                @Override
                public void onResult(PlayMode oldMode, PlayMode newMode, boolean isLocal, CustomPlayModeRecord record) {
                    DialogUtil.dismiss(modePickDialog);
                    // A mode whose key is already in the target list is rejected before saving.
                    for (PlayMode existing : isLocal ? localModeList : mainModeItems) {
                        if (existing.getKey().equals(newMode.getKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            // Saved modes are stored with a slot count of 4.
                            newMode.setCount(4);
                            TextKey key = new TextKey();
                            key.setKey(newMode.getKey());
                            key.setValue(newMode.toJson());
                            HmLogger.logDebug(getClassTag(), "isLocal:" + isLocal + ",onResult:" + newMode.toJson());
                            service.saveMode(isLocal, key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isLocal) {
                        // Position 1 places the new mode right after the first list item. A new
                        // local mode becomes ready, not live; switchLocalMode or a numpad key
                        // applies it.
                        localModeList.add(1, newMode);
                        localModeAdapter.notifyItemInserted(1);
                        setTopModeId(null);
                        localModeAdapter.setReadyKey(newMode.getKey());
                    } else {
                        mainModeItems.add(1, newMode);
                        modeAdapter.notifyItemInserted(1);
                    }
                }
            });
        }
    }

    private void initWordPicker() {
        if (wordPicker == null) {
            (wordPicker = new WordPicker(this)).setOnDeleteListener(new OnDeleteListener() {
                @Override
                public void onDelete(String tag) {
                    openPrompt(1, tag);
                    DialogUtil.dismiss(wordPicker);
                }
            });
        }
    }

    private void initImagePicker() {
        if (imagePicker == null) {
            (imagePicker = new ImagePicker(this)).setOnDeleteListener(new OnDeleteListener() {
                @Override
                public void onDelete(String tag) {
                    openPrompt(1, tag);
                    DialogUtil.dismiss(imagePicker);
                }
            });
            imagePicker.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    // service is read without a null check here.
                    ImageSlidePlayer.ImageListController ctrl = service.getImageController(imagePicker.getTag());
                    if (ctrl != null) {
                        ctrl.setIndex(position);
                    }
                    imagePicker.select((String) item);
                }
            });
            imagePicker.setOnAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConferenceActivity2.this, BmpMoreImagePickActivity.class);
                    // The slot index comes from where the image record currently sits in the top
                    // mosaic, which is -1 if it is not placed.
                    intent.putExtra(IntentKey.index.getKey(), localDirectors.indexOf(imageRecord.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), imageRecord.getFilePath());
                    startActivityForResult(intent, REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE);
                }
            });
        }
    }

    private void initSourceOptionsDialog() {
        (conferenceDialog = new SourceOptionsDialog(this)).setScene(Scene.Conference);
        conferenceDialog.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(String tag) {
                openPrompt(1, tag);
                dismissSourceOptionsDialog();
            }
        });
        conferenceDialog.setCallback(new SourceOptionsDialog.Callback() {
            @Override
            public void onSourceAdded(String tag) {
            }

            @Override
            public void onMessage(String message) {
                showToast(message);
            }

            @Override
            public void onSourceChanged(String tag) {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped(String tag) {
            }

            @Override
            public void onCompleted() {
                postDismissDialog();
            }

            @Override
            public void onReopen() {
                DialogUtil.show(conferenceDialog);
            }
        });
    }

    private void setHdmiOutState() {
    }

    private void initSourceSettingDialog() {
        (directedDialog = new SourceSettingDialog(this)).attachService(service);
    }

    private void hideBadNetTip() {
        // Drops any queued message 243, so it is not handled after the tip is hidden.
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void resetPlayTags() {
        mPlayBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private void removeTopSource(int index) {
        SourceRecord record = localDirectors.getRecord(index);
        if (record != null && service != null) {
            int linkedPos = localDirectors.getMixIndex(index);
            SnService svr = service;
            // The mix cell is cleared first, then the old input is detached.
            svr.setTopInput(linkedPos + 1, null);
            service.removeTopInput(linkedPos + 1, record.getTag());
        }
        // The holder and its record are dropped even when the service is null, so the view always
        // returns to empty.
        localDirectors.resetHolder(index);
        localDirectors.records.remove(Integer.valueOf(index));
        if (localDirectors.isPlaying(index)) {
            updateTopMode(findSelectedTopMode(), true);
        }
        // The word and image sources are single shared records. Removing either one also resets
        // its picker, so the next use starts empty.
        if (record.getVideoSource() == VideoSource.Word) {
            updateWordSource();
        } else if (record.getVideoSource() == VideoSource.Image) {
            releaseImageSource();
        }
    }

    private void dismissSourceOptionsDialog() {
        SourceOptionsDialog dialog = conferenceDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Main-slot counterpart of setTopSource. A null record, or the same tag already in the slot,
     * leaves everything as it is.
     */
    private void setMainSource(int index, SourceRecord record) {
        if (record != null) {
            if (mainDirectors.hasRecord(index)) {
                SourceRecord oldRecord = mainDirectors.getRecord(index);
                if (StrUtil.equals(oldRecord.getTag(), record.getTag())) {
                    return;
                }
                SnService svr = service;
                if (svr != null) {
                    svr.removeMainInput(index + 1, oldRecord.getTag());
                }
            }
            if (service != null) {
                int linkedPos = mainDirectors.getMixIndex(index);
                service.setMainInput(linkedPos + 1, record.getTag());
                service.attachMainSource(linkedPos + 1, record);
            }
            mainDirectors.records.put(index, record);
            mainDirectors.bindRecord(index, record);
            if (mainDirectors.isPlaying(index)) {
                updateMainMode(findSelectedMainMode(), true);
            }
        }
    }

    private void startRtmpPush() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setUrl(pushTargets.get(0).getUrl());
            record.setName(getString(R.string.show_touch_on));
            int result = service.addRtmp(record, null);
            // On failure the play tags are cleared so neither button counts as on.
            if (Checks.isSuccess(result)) {
                showLoading();
            } else {
                showSubmitFailure(result);
                resetPlayTags();
            }
        }
    }

    @Override
    public void onTransportSourcesChanged(List<TransportSource> list) {
        // Transport list updates are forwarded only while pushing.
        if (isPushing) {
            sendObjectMessage(uiHandler, 223, list);
        }
    }

    @Override
    public void onPushError(String url, String code, String message) {
        sendObjectMessage(uiHandler, 92, message);
    }

    @Override
    public void onPullStarted(String url) {
    }

    @Override
    public void onControlRequest(String name) {
        sendObjectMessage(uiHandler, 156, name);
    }

    @Override
    public void onConnected(String url) {
        sendEmptyMessage(uiHandler, 80);
    }

    @Override
    public void onNotice(String url, Notice notice) {
        sendDataMessage(uiHandler, 157, notice, null);
    }

    @Override
    public void onVolumeChanged(int volume) {
        sendObjectMessage(uiHandler, 84, volume);
    }

    /**
     * Touch messages and remote commands are dropped unless touch is enabled.
     */
    @Override
    public void onTouchMessage(String message) {
        if (isTouchEnabled) {
            sendObjectMessage(uiHandler, 190, message);
        }
    }

    @Override
    public void onOverlaysChanged(List<OverlayRecord> list) {
        // The filtered list is sent to the service and the same list shown in the UI.
        List<OverlayRecord> overlays = ConfigUtil.filterOverlays(list, false);
        SnService svr = service;
        if (svr != null) {
            svr.setOverlays(overlays);
        }
        sendObjectMessage(uiHandler, 239, overlays);
    }

    @Override
    public void onSurfaceRefresh(final SourceRecord record) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (record != null) {
                    for (Integer index : mainDirectors.records.keySet()) {
                        SourceRecord current = mainDirectors.records.get(index);
                        if (current == null || !StrUtil.equals(record.getTag(), current.getTag())) {
                            continue;
                        }
                        DirectorHolder holder = mainDirectors.getHolder(index);
                        if (holder.container.getChildCount() > 0) {
                            View childAt = holder.container.getChildAt(0);
                            if (childAt instanceof SurfaceView) {
                                // Switching a SurfaceView to INVISIBLE and back to VISIBLE makes
                                // it recreate its surface. Only the first main slot with a
                                // matching tag is handled.
                                childAt.setVisibility(View.INVISIBLE);
                                childAt.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                // A null record refreshes the mix surface.
                SurfaceView view = surfaceView;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onAvStateChanged(int state, int code, String message) {
        if (state == AV_ST.AV_ST_CLOSED.swigValue()) {
            sendEmptyMessage(uiHandler, 244);
        }
    }

    @Override
    public void onConferenceInfo(String roomId, ConferenceInfo info) {
    }

    @Override
    public void onMixSurfaceChanged(Mosaic mosaic, SurfaceView view, int width, int height) {
        sendArgsMessage(uiHandler, 255, width, height, view, null);
    }

    @Override
    public void onPullStateChanged(String url, int state) {
    }

    /**
     * Debug state is forwarded only while debug is on.
     */
    @Override
    public void onDebugState(String url, int code, String state) {
        if (isDebugOn) {
            sendObjectMessage(uiHandler, 249, state);
        }
    }

    @Override
    public void onSourceSurfaceChanged(SourceRecord record, SurfaceView view, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.getKey(), record);
        sendArgsMessage(uiHandler, 237, width, height, view, bundle);
    }

    @Override
    public void onMemberJoined(String roomId, String name) {
    }

    @Override
    public void onRoomMessage(String message) {
        sendObjectMessage(uiHandler, 91, message);
    }

    @Override
    public void onNetworkLevel(int level) {
        sendObjectMessage(uiHandler, 87, level);
    }

    @Override
    public void onMemberLeft(String name, String roomId) {
        sendObjectMessage(uiHandler, 93, name);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, String url, boolean isLocal) {
        if (Flavor.isPlus()) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    @Override
    public void onControlGranted(String name) {
        sendObjectMessage(uiHandler, 95, name);
    }

    @Override
    public void onStreamError(StreamType type, String message) {
        sendObjectMessage(uiHandler, 78, message);
    }

    @Override
    public void onToastMessage(String message) {
        sendObjectMessage(uiHandler, 8, message);
    }

    @Override
    public void onRecordError(int code) {
        sendObjectMessage(uiHandler, 85, code);
    }

    @Override
    public void onRemoteCommand(RemoteCommand command) {
        if (isTouchEnabled) {
            sendObjectMessage(uiHandler, 191, command);
        }
    }

    @Override
    public void onHdmiStateChanged(boolean hdmiIn, boolean hdmiOut) {
        sendArgsMessage(uiHandler, 182, hdmiIn ? 1 : 0, hdmiOut ? 1 : 0, null, null);
    }

    @Override
    public void onSourceError(SourceRecord record, String message) {
        Bundle bundle = new Bundle();
        if (record != null) {
            bundle.putString(IntentKey.id.getKey(), record.getTag());
        }
        sendDataMessage(uiHandler, 232, message, bundle);
    }

    @Override
    public void onAudioInputAdded(String name, AudioConfig.AudioInput input) {
    }

    @Override
    public void onDanmu(String message) {
        sendObjectMessage(uiHandler, 241, message);
    }

    @Override
    public void onRelease() {
        directedOverlay.release();
        // Hubs are unregistered before shutdown, so no callback arrives during teardown. uiHandler
        // is cleared last, dropping anything queued by then.
        ListenerHub.get().unregister(this);
        SessionHub.get().unregister(this);
        DeviceHub.get().unregister(this);
        HdmiHub.get().unregister(this);
        PushHub.get().unregister(this);
        SourceHub.get().unregister(this);
        ServerHub.get().unregister(this);
        MixHub.get().unregister(this);
        AudioHub.get().unregister(this);
        RoomHub.get().unregister(this);
        UsbHub.get().unregister(this);
        RecordHub.get().unregister(this);
        shutdownConference();
        SourceSettingDialog dialog = directedDialog;
        if (dialog != null) {
            dialog.setCallback(null);
        }
        DialogUtil.destroy(conferenceDialog);
        DialogUtil.destroy(directedDialog);
        DialogUtil.destroy(audioDialog);
        DialogUtil.destroy(authCodeDialog);
        releaseDirectors();
        uiHandler.removeCallbacksAndMessages(null);
        StreamUtil.release();
    }

    @Override
    public void onStreamStats(String url, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        // Stats go to the UI only while pushing or in debug mode.
        if (isPushing || isDebugOn) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendDataMessage(uiHandler, 248, url, bundle);
        }
    }

    @Override
    public void onSourceProgress(String tag, float progress, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), progress);
        sendArgsMessage(uiHandler, 227, state, 0, tag, bundle);
    }

    @Override
    public void registerListeners() {
        DeviceHub.get().register(this);
        HdmiHub.get().register(this);
        SourceHub.get().register(this);
        ServerHub.get().register(this);
        PushHub.get().register(this);
        MixHub.get().register(this);
        AudioHub.get().register(this);
        SessionHub.get().register(this);
        RoomHub.get().register(this);
        UsbHub.get().register(this);
        RecordHub.get().register(this);
        ListenerHub.get().register(this);
    }

    @Override
    public void onPushUrlError(String url, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendDataMessage(uiHandler, 225, message, bundle);
    }

    @OnClick(2131299811)
    public void clickAudio() {
        ConferenceAudioDialog dialog = audioDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    @OnClick(2131296879)
    public void clickCode() {
        Intent intent = new Intent(this, DialogConferenceCode.class);
        intent.putExtra(IntentKey.url.getKey(), conferenceRecord.getCode());
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.conference_code));
        startActivity(intent);
    }

    @OnClick(2131296916)
    public void clickContainerFullscreenBtn() {
        setFullContainer(!isContainerFullscreen());
    }

    @OnClick(2131296950)
    public void clickCtrl() {
        String name = service.getControlledName();
        HmLogger.logDebug(getClassTag(), "getLocControlledName:" + name);
        if (name != null) {
            sendObjectMessage(uiHandler, 95, name);
        }
    }

    @OnClick(2131296957)
    public void clickDanmu() {
        if (mDanmuBtn.isSelected()) {
            showDanmuList();
        } else {
            hideDanmuList();
        }
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            mModeRecyclerView.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            directedOverlay.refresh();
            directedOverlay.showPanel();
        } else {
            view.setSelected(false);
            mModeRecyclerView.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isMain()) {
            setHdmiOut(!isHdmiOutOn());
        }
    }

    @OnClick(2131298846)
    public void clickRecord() {
        if (service != null) {
            if (!isRecordOn()) {
                // On Plus builds the first recording shows a storage notice. Recording starts when
                // that notice is dismissed (type 10 in onCancel), not here.
                if (Flavor.isPlus() && Prefs.getBoolean(PrefKey.plusFirstRecord, true)) {
                    openPrompt(10, null);
                    return;
                }
                startRecord();
            } else {
                service.stopRecord();
                setRecordState(false);
            }
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showSettingsDialog();
    }

    @OnClick(2131299622)
    public void clickTouch() {
        if (isMain()) {
            resetPlayTags();
            mTouchBtn.setTag(true);
            togglePush(!isPushing);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        setTransportState(!isTransportHidden());
    }

    @Override
    public void initViews() {
        showLowSystemTip();
        mDanmuRecyclerView.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mDanmuRecyclerView.setLayoutManager(manager);
        ConferenceDamuAdapter adapter = damuAdapter = new ConferenceDamuAdapter(this, damuList);
        mDanmuRecyclerView.setAdapter(adapter);
        mDanmuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopNameTextView.setText(conferenceName);
        // Order matters here. The settings dialog must exist before initCacheRecorders, whose
        // overlays check its cache-logo option. wordPicker must exist before initWordRecord reads
        // its content size. audioDialog must exist before the audio input is selected below.
        initSettingsDialog();
        initModePickDialog();
        initCacheRecorders();
        initWordPicker();
        initImagePicker();
        initImageRecord();
        initWordRecord();
        // USB states are read once at start; later changes come in through onUsbDeviceChanged.
        SnService svr = service;
        if (svr != null) {
            updateDeviceEnabled(VideoSource.USB_Device, svr.isUsbDeviceEnabled());
            updateDeviceEnabled(VideoSource.USB_Camera, service.isUsbCameraEnabled());
            VideoSource camera2 = VideoSource.USB_Camera2;
            updateDeviceEnabled(camera2, service.isSourceEnabled(camera2));
            VideoSource camera3 = VideoSource.USB_Camera3;
            updateDeviceEnabled(camera3, service.isSourceEnabled(camera3));
            VideoSource camera4 = VideoSource.USB_Camera4;
            updateDeviceEnabled(camera4, service.isSourceEnabled(camera4));
            hasUsbVideo = service.hasVideoInput();
            hasUsbAudio = service.hasAudioInput();
        }
        initSourceOptionsDialog();
        initSourceSettingDialog();
        initAudioDialog();
        initAuthCodeDialog();
        setRequestedOrientation(OrientationSetting.get().getValue());
        // Without sensor support the temperature text is hidden, and only battery data can fill
        // it.
        if (SnService.isTempSupported()) {
            startTempTimer();
        } else {
            mTempTextView.setVisibility(View.GONE);
            hasTempReading = false;
        }
        SnService licenseService = service;
        if (licenseService != null) {
            License license = licenseService.getLicense();
            // Touch needs a license in Expired or Opened state and a flavor that supports touch.
            // Other states leave it off.
            if (license != null && (License.State.Expired == license.getState() || License.State.Opened == license.getState()) && Flavor.touchSupported) {
                isTouchLicensed = true;
            }
        }
        // screenSize must be set before initDirectors further down.
        screenSize = ScreenUtil.getScreenSize(getApplicationContext());
        localMixRecord = new SourceRecord();
        SnService configService = service;
        if (configService != null) {
            DeviceInfo info = configService.getDeviceInfo();
            if (info != null) {
                localMixRecord.setName2(info.getName());
            }
            StreamConfig config = service.getStreamConfig();
            config.setViewMode(viewMode);
            service.setStreamConfig(config);
            service.setFilePause(Prefs.isChecked(PrefKey.filePauseCheck));
        }
        localMixRecord.setVideoSource(VideoSource.LocalMix);
        SnService streamService = service;
        if (streamService != null) {
            StreamConfig config = streamService.getStreamConfig();
            StreamUtil.applyDefaults(config);
            config.setRtspUseTcp(Prefs.getBoolean(PrefKey.rtspUseTcp, true));
            // The bitrate slider range comes from the saved resolution's min and max bitrate,
            // which updateBitrateSeek uses as bitrateBase and bitrateMax.
            CameraResolution resolution = CameraResolution.fromCode(CameraResolution.loadResolutionCode());
            bitrateBase = resolution.getMinBitrate();
            bitrateMax = resolution.getMaxBitrate();
            config.setProfile(ConfigUtil.getProfile());
            HmLogger.logDebug(getClassTag(), "setOutputWidth =" + resolution.getWidth() + ", outresolution.getHeight()=" + resolution.getHeight());
            config.setOutputWidth(resolution.getWidth());
            config.setOutputHeight(resolution.getHeight());
            Rotation degree0 = Rotation.degree0;
            config.setRotation(degree0.getDegrees());
            config.setMirror(degree0.isMirror());
            config.setFrameRate(FrameRateSetting.get().getValue());
            config.setEncoder(EncoderSetting.get().getValue());
            config.setKeyFrame(KeyFrameSetting.get().getValue());
            service.setStreamConfig(config);
            AudioConfig audioConfig = service.getAudioConfig();
            audioConfig.setEnabled(true);
            service.setAudioConfig(audioConfig);
            syncBorderCheck();
            // The audio dialog shows the input the service is already using. Any other value
            // selects the default.
            AudioConfig.AudioInput input = service.getAudioInput();
            if (input == AudioConfig.AudioInput.HDMI1) {
                audioDialog.selectHdmi1();
            } else if (input == AudioConfig.AudioInput.HDMI2) {
                audioDialog.selectHdmi2();
            } else if (input == AudioConfig.AudioInput.USB) {
                audioDialog.selectUsb();
            } else {
                audioDialog.selectDefault();
            }
        }
        initDirectors();
        ArrayList<PushTarget> targets = pushTargets;
        // Without push targets, playing is hidden and the bitrate setting is disabled.
        if (targets != null && targets.size() != 0) {
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            settingsDialog.enable(ConferenceSettingsDialog.VolumeKind.bitrate);
            // The touch button appears only on the Plus flavor, when the first target is a touch
            // URL and touch is licensed.
            if (Flavor.isPlus() && UrlUtil.isTouchUrl(pushTargets.get(0).getUrl()) && isTouchLicensed) {
                isTouchEnabled = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        } else {
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
            settingsDialog.disable(ConferenceSettingsDialog.VolumeKind.bitrate);
        }
        // With false, a transport source starts quietly, without a progress dialog.
        // hasTransportSources then decides whether the transport button shows.
        playTransportSource(false);
        if (!hasTransportSources && !hasTransportInfo) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        }
        // The code button appears only for non-test conferences (hasCodeButton is set in
        // parseIntent).
        if (!hasCodeButton) {
            mCodeView.setVisibility(View.GONE);
        }
        mCtrlLyt.setVisibility(View.GONE);
        // Sources and both mode lists are requested from the service here; the results come back
        // through callbacks to uiHandler.
        SnService loadService = service;
        if (loadService != null) {
            loadService.loadSources();
            service.refreshSources();
            service.loadModes();
            service.loadModeList(true);
            service.loadModeList(false);
        }
        // Test conferences end on a timer for non-admins only: the test duration, or 900 000 ms
        // (15 minutes) when the duration is 0 or less. Then the room is left and prompt 21 shown;
        // dismissing it exits.
        if (conferenceRecord.isTest()) {
            if (!isAdmin) {
                HmLogger.logDebug(getClassTag(), "NOT ADMIN");
                long duration = conferenceRecord.getTestDuration();
                long delay = duration <= 0L ? 900000L : duration;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HmLogger.logDebug(getClassTag(), "PROMPT_ROOM_TEST_END");
                        notifyRoomLeave();
                        openPrompt(21, null);
                    }
                }, delay);
            } else {
                HmLogger.logDebug(getClassTag(), "IS ADMIN");
            }
        }
    }

    @Override
    public void onDeviceCountChanged(int count) {
        sendObjectMessage(uiHandler, 219, count);
    }

    @Override
    public void onPushFailed(String url, String message) {
        sendObjectMessage(uiHandler, 90, message);
    }

    @Override
    public void onRtmpError(RtmpRecord record, String url, String message) {
        sendObjectMessage(uiHandler, 188, message);
    }

    @Override
    public void parseIntent(Intent intent) {
        ScreenUtil.hideNavigation(getWindow());
        StreamUtil.init();
        getWindow().addFlags(128);
        roomId = intent.getStringExtra(IntentKey.id.getKey());
        // A saved third-party push address becomes the only push target. Credentials are attached
        // only if a username key exists.
        String pushAddr = Prefs.getString(PrefKey.thrPushAddr);
        if (!StrUtil.isEmpty(pushAddr)) {
            pushTargets.clear();
            PushTarget target = new PushTarget();
            target.setUrl(pushAddr);
            SharedPreferences preferences = Prefs.getPreferences();
            PrefKey thrUsername = PrefKey.thrUsername;
            if (preferences.contains(thrUsername.getKey())) {
                String username = Prefs.getString(thrUsername);
                String encoded = Prefs.getString(PrefKey.thrPwd);
                // The password is stored Base64 (NO_WRAP) and decoded with the platform default
                // charset. A null or empty stored value is passed through as it is.
                String password = encoded != null && !"".equals(encoded) ? new String(Base64.decode(encoded, Base64.NO_WRAP)) : encoded;
                target.setUsername(username);
                target.setPassword(password);
            }
            pushTargets.add(target);
        }
        IntentKey path = IntentKey.path;
        if (intent.hasExtra(path.getKey())) {
            // An explicit target list in the intent replaces the saved address completely.
            pushTargets = (ArrayList) intent.getSerializableExtra(path.getKey());
        }
        hasCodeButton = !(conferenceRecord = (ConferenceRecord) intent.getParcelableExtra(IntentKey.parcelable.getKey())).isTest();
        conferenceName = intent.getStringExtra(IntentKey.name.getKey());
        startTime = intent.getLongExtra(IntentKey.time.getKey(), -1L);
        if (conferenceRecord != null) {
            isAdmin = StrUtil.equals(Prefs.getUserId(), conferenceRecord.getOwnerId());
        }
        IntentKey desc = IntentKey.desc;
        if (intent.hasExtra(desc.getKey())) {
            // valueOf throws IllegalArgumentException for a name that ViewMode does not have.
            viewMode = ViewMode.valueOf(intent.getStringExtra(desc.getKey()));
        }
    }

    @Override
    public void onAudioInputChanged(AudioConfig.AudioInput input) {
        sendObjectMessage(uiHandler, 86, input);
    }

    @Override
    public void onRemoteDisconnected(String name) {
        sendObjectMessage(uiHandler, 201, name);
    }

    @Override
    public void onFileSaved(String path, String name) {
    }

    @Override
    public void onPushStarted() {
        sendEmptyMessage(uiHandler, 94);
    }

    @Override
    public void onPullError(String url, int code, String message) {
    }

    @Override
    public void initData() {
        // Blank placeholders fill empty mosaic cells; they must exist before initDirectors
        // registers them.
        mainBlank0 = new SourceRecord();
        mainBlank1 = new SourceRecord();
        mainBlank2 = new SourceRecord();
        mainBlank3 = new SourceRecord();
        localBlank0 = new SourceRecord();
        localBlank1 = new SourceRecord();
        localBlank2 = new SourceRecord();
        localBlank3 = new SourceRecord();
        SnService svr = service;
        if (svr != null) {
            svr.resetMainLayer();
            service.resetTopLayer();
        }
        if (Flavor.isHdmiOutHidden()) {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        setPromptListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                int type = getPromptDialog().getType();
                switch (type) {
                    case 0:
                        // Leave the room before local teardown.
                        dialog.dismiss();
                        notifyRoomLeave();
                        exitConference();
                        break;
                    case 1: {
                        String tag = (String) data;
                        int index = localDirectors.indexOf(tag);
                        removeTopSource(index);
                        break;
                    }
                    case 15: {
                        SourceRecord record = (SourceRecord) data;
                        if (service != null) {
                            for (SourceRecord source : localSourceList) {
                                if (!StrUtil.equals(source.getTag(), record.getTag())) {
                                    continue;
                                }
                                // Break right after removing: continuing the for-each over a
                                // modified list would throw ConcurrentModificationException. If
                                // the picker is open, it is rebuilt for its slot without the
                                // deleted source.
                                localSourceList.remove(source);
                                if (sourceDialog.isShowing()) {
                                    showSourcePicker((Integer) sourceDialog.getSelectedPosition());
                                }
                                break;
                            }
                            service.deleteSource(record.getTag());
                        }
                        break;
                    }
                    case 16: {
                        PlayMode mode = (PlayMode) data;
                        if (service != null) {
                            service.deleteMode(true, mode.getKey());
                        }
                        int index = 0;
                        // The position is found by key, skipping add entries, and the loop breaks
                        // right after removing so the for-each never sees the modified list.
                        for (PlayMode item : localModeList) {
                            if (!item.isAddEntry() && item.getKey().equals(mode.getKey())) {
                                localModeList.remove(index);
                                localModeAdapter.notifyItemRemoved(index);
                                break;
                            }
                            index++;
                        }
                        // If the deleted mode was the adapter's current key, the first item is
                        // applied instead.
                        if (mode.getKey().equals(localModeAdapter.getKey())) {
                            clickTopMode(localModeAdapter.getItem(0));
                        }
                        break;
                    }
                    case 17: {
                        PlayMode mode = (PlayMode) data;
                        if (service != null) {
                            service.deleteMode(false, mode.getKey());
                        }
                        int index = 0;
                        for (PlayMode item : mainModeItems) {
                            if (!item.isAddEntry() && item.getKey().equals(mode.getKey())) {
                                mainModeItems.remove(index);
                                modeAdapter.notifyItemRemoved(index);
                                break;
                            }
                            index++;
                        }
                        if (mode.getKey().equals(modeAdapter.getKey())) {
                            clickLeftMode(modeAdapter.getItem(0));
                        }
                        break;
                    }
                    case 22: {
                        SourceRecord record = (SourceRecord) data;
                        if (record != null && service != null) {
                            service.removeMember(record.getUrl());
                        }
                        break;
                    }
                    default:
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = getPromptDialog().getType();
                switch (type) {
                    // Prompt 10 has only the dismiss button, so dismissing it is the accept path.
                    // It marks the first-record notice as shown and starts recording.
                    case 10:
                        Prefs.putBoolean(PrefKey.plusFirstRecord, false);
                        startRecord();
                        break;
                    case 18:
                        notifyRoomLeave();
                        exitConference();
                        break;
                    // The end-of-conference prompts (20, 21) show only a dismiss button;
                    // dismissing exits.
                    case 20:
                    case 21:
                        exitConference();
                        break;
                    case 100:
                        dialog.dismiss();
                        if (service != null) {
                            service.releaseControl();
                            mCtrlLyt.setVisibility(View.GONE);
                            showLoading();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSourceVideoSize(SourceRecord record, int width, int height) {
        sendArgsMessage(uiHandler, 203, width, height, record.getTag(), null);
    }

    @Override
    public void onPullWarning(String url, int code, String message) {
    }

    @Override
    public void onPushStopped() {
        sendEmptyMessage(uiHandler, 89);
    }

    /**
     * Runs on uiHandler because it touches views.
     */
    @Override
    public void onBatteryInfo(final int power, final int temperature) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Battery temperature is used only when the sensor poll gives nothing. Integer
                // division drops the fraction: 365 shows as 36℃. A value of 0 or below is not
                // shown.
                if (!hasTempReading && temperature > 0) {
                    mTempTextView.setText(temperature / 10 + "\u2103");
                }
                setElectricity(power);
            }
        });
    }

    @Override
    public void onReconnected() {
        sendEmptyMessage(uiHandler, 81);
    }

    @Override
    public void onSourcesChanged(List<SourceRecord> list) {
        sendObjectMessage(uiHandler, 238, list);
    }

    @Override
    public void onRtmpStarted(RtmpRecord record, String url) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onCustomModesChanged(List<CustomPlayModeRecord> list) {
        sendObjectMessage(uiHandler, 228, ConfigUtil.filterCustomModes(list, false));
    }

    @Override
    public void onAudioInputRemoved(String name, AudioConfig.AudioInput input, String message) {
    }

    @Override
    public void onBadNetwork(String url, int level) {
        sendObjectMessage(uiHandler, 220, level);
    }

    @Override
    public void onSourceRemoved(String tag) {
        sendObjectMessage(uiHandler, 233, tag);
    }

    @Override
    public void onSourceViewCreated(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), record.getTag());
        sendArgsMessage(uiHandler, 208, 0, 0, view, bundle);
    }

    @Override
    public void onPullProgress(String url, int progress) {
    }

    @Override
    public void onRecordTime(long time) {
        sendObjectMessage(this.uiHandler, 79, time);
    }

    /**
     * Applies whatever top mode is pending or ready. Nothing happens when none resolves.
     */
    @OnClick(2131299270)
    public void switchLocalMode() {
        PlayMode mode = findSelectedLocalTopMode();
        if (mode != null) {
            clickTopMode(mode);
        }
    }

    @Override
    public void onServerError(int code, String message) {
        String text = ErrorText.describe(getApplicationContext(), code, message);
        if (Flavor.directToast) {
            sendObjectMessage(uiHandler, 8, text);
        } else {
            sendObjectMessage(uiHandler, 226, text);
            // For 408 and 481 the transport source is started again, without a progress dialog.
            // The direct-toast flavor never does this.
            if (code == 408 || code == 481) {
                playTransportSource(false);
            }
        }
    }

    @Override
    public void onPushReconnecting() {
        sendEmptyMessage(uiHandler, 88);
    }

    @Override
    public void onModesLoaded(boolean isLocal, List<TextKey> list) {
        List<PlayMode> modes = new ArrayList<>();
        for (TextKey key : list) {
            try {
                PlayMode mode = new PlayMode();
                mode.parse(key.getValue());
                modes.add(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Modes that fail to parse are skipped. The rest are filtered to 4-slot modes and an add
        // entry is appended, then handed to uiHandler as message 83 (local) or 82 (main).
        List<PlayMode> filtered = ModeStore.filterByCount(modes, 4);
        if (isLocal) {
            List<PlayMode> result = ModeStore.appendAddEntry(filtered, 4);
            sendObjectMessage(uiHandler, 83, result);
        } else {
            List<PlayMode> result = ModeStore.appendAddEntry(filtered, 4);
            sendObjectMessage(uiHandler, 82, result);
        }
    }

    @Override
    public void onSourceStateChanged(String tag, boolean isOn) {
        sendArgsMessage(uiHandler, 234, isOn ? 1 : 0, 0, tag, null);
    }

    @Override
    public void onRemoteConnected() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onSourceAudioChanged(SourceRecord record, int volume, boolean muted) {
        sendArgsMessage(uiHandler, 206, volume, muted ? 1 : 0, record.getDevice().getId(), null);
    }
}
