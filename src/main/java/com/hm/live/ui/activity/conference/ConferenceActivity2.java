/*
 * Runs a two-tier conference director screen on top of a bound SnService. Four top holders
 * (localDirectors) pick and mix local sources, and four main holders (mainDirectors) arrange the
 * conference feed, with slot 0 carrying the local mix. Clicks, numpad keys and dialog callbacks
 * change a selected or pending mode. updateTopMode and updateMainMode then turn that DirectorScene
 * into an ordered list of source tags for the service's mosaic calls. Hub and service callbacks
 * are mostly forwarded as coded messages on uiHandler. Push, recording, HDMI-out and transport
 * state live in button selection, button tags and a few flags, and togglePush is the path that
 * starts a push.
 */
package com.hm.live.ui.activity.conference;

import static app.media.FileUtils2.getAvailableSizeKb;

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
import android.os.Looper;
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

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.serenegiant.usb.USBMonitor;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.conference.ConferenceInfo;

import app.base2.BaseCompatActivity;
import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.config3.DirectorLayout;
import app.conference2.ModeAdapter;
import app.conference2.TopModeAdapter;
import app.conference2.TextRecordFactory;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.model3.AddSourceKind;
import app.model3.IntentKey;
import app.model3.CameraResolution;
import app.model3.ListUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.callback.OverlayController;
import app.camera.ImageSlidePlayer;
import app.dispatch.EventDispatcher;
import app.dispatch.ListenerRegistry;
import app.listener.ListenerHub;
import app.listener.EventDispatcher3;
import app.listener.RtmpListener;
import app.util2.DensityUtils;
import app.adapter.OnItemSelectListener;
import app.listener.CamInfoNotifier;
import app.listener.ListenerRegistry2;
import app.listener.MessageHub;
import app.listener.FunctionEventDispatcher;
import app.listener.EventDispatcher2;
import app.listener.CallbackRegistry;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.CircleEventBus;
import device.ErrorHandler;
import com.hm.live.ui.activity.DialogQRCode;
import app.errors.SipErrorMessages;
import app.util2.NetworkUtils;
import plus.PlusService;
import app.util2.FileUtils2;
import app.config2.LiveState;
import account.ContentInfo;
import app.stream.EncoderConfig;
import app.model3.OutputResolution;
import app.model3.H264Profile;
import app.model3.BitMode;
import app.model3.PhoneRotation;
import model.ThreadSetting;
import app.audio.type.VideoQuality;
import app.util2.UrlUtils;
import app.render.GlRenderThread;
import app.util2.DeviceInfo2;
import account.ControlState;
import app.report2.ReportThirdPushStreamTask;
import app.model4.TaskState;
import app.audio.type.SourceType;
import app.util3.DeviceChecks;
import app.util2.LayoutSizing;
import app.conference2.ConferenceModeItem;
import app.scene.SceneFactory;
import app.util2.KeyUtils;
import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.conference2.ConferenceVideoSettingsDialog;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import com.hm.live.ui.widgets.AddViewDialog;
import publish.PublishParams;
import flow.FlowItem;

import org.json.JSONException;
import org.almenex.api.AV_ST;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements many listener interfaces so one instance can be added to every hub in
 * registerListeners and removed again in onRelease. Most of these callbacks only forward their
 * arguments to uiHandler under a numeric message code instead of touching views from the calling
 * thread.
 */
@Deprecated
public class ConferenceActivity2 extends BaseCompatActivity implements app.dispatch.VideoViewListener, app.dispatch.TextListener,
        app.dispatch.RectListener, app.dispatch.AudioCaptureListener, app.listener.PairListener2, app.listener.TextListener2,
        app.listener.CallbackD, app.listener.RecordsListener, app.dispatch.FloatListener, app.dispatch.UserViewListener,
        app.listener.ModeRecordListener, app.dispatch.IntTextListener, app.dispatch.ActionListener, app.dispatch.FlagIndexListener,
        app.dispatch.RangeListener, app.dispatch.ItemListener, app.dispatch.FinishListener, app.dispatch.HdmiListener,
        app.dispatch.CaptureSink, app.listener.TextKeyListener, app.dispatch.MixerCallback, app.dispatch.MessageListener,
        app.dispatch.TimeListener, app.event.DeviceListener, app.event.FileListener, app.dispatch.PollListener,
        app.dispatch.DataChannelListener, app.dispatch.ConferenceEventListener, app.listener.RecordTextListener {
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them only after the
     * overlay controller has declined the result, so they must not clash with each other or with a
     * code that controller consumes.
     */
    private static final int REQUEST_MEDIA_CHOOSE_AUDIO = 230;
    private static final int REQUEST_CODE_ADD_PUSH = 231;
    private static final int REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE = 233;
    private static final int REQUEST_CODE_WORD_PICK = 235;
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 236;

    private EditText authCodeInput;
    boolean isRtmpAdded;
    boolean isDebugOn;
    /**
     * Set once exitConference starts. From then on the mosaic updates skip setMosaic,
     * setSimpleLayout and commitMosaic, so teardown does not re-lay out the mixer.
     */
    private boolean isExiting;
    /**
     * Push destinations for the play button. parseIntent fills this from the saved third-party
     * address, then replaces the whole list if the intent carries a path extra. Entry 0 is the URL
     * used for RTMP pushes and for the start and stop reports in togglePush.
     */
    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();
    /**
     * Last stream state text. Only the debug block of updateInfoText prints it, and resetTimers
     * clears it with the other statistics once pushing stops.
     */
    private String pushState;
    /**
     * Size of the mixed video. updateInfoText prints it only when both coordinates are non-zero,
     * and updateContainerSize fits the preview to it.
     */
    private Point viewSize = new Point(0, 0);
    /**
     * Holder managers for the two tiers. Top (local) holders use letter labels and main holders
     * use number labels. initDirectorHolders gives each four holders.
     */
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    /**
     * Placeholder records, one per mosaic position 0 to 3. Their tags fill a cell whose slot has
     * no source, so a layout keeps its cell count. initDirectors adds the main blanks to the
     * service and updates the local blanks there.
     */
    private SourceRecord mainBlank0;
    private SourceRecord mainBlank1;
    private SourceRecord mainBlank2;
    private SourceRecord mainBlank3;
    private SourceRecord localBlank0;
    private SourceRecord localBlank1;
    private SourceRecord localBlank2;
    private SourceRecord localBlank3;
    Point screenSize;
    /**
     * Encoder statistics for the first and second push target, where -1 means no value yet.
     * updateInfoText skips a -1 entry and prints output fps only above 0. resetTimers puts them
     * all back to -1 when not pushing.
     */
    private int inputBitrate1 = -1;
    private int mixFps1 = -1;
    private int bitrate1 = -1;
    private int outputFps1 = -1;
    private int inputBitrate2 = -1;
    private int mixFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 = -1;
    /**
     * Seconds value for the info line. It is shown only while not -1 and while the service is
     * running.
     */
    private int recordSeconds = -1;
    private String infoSuffix = "";
    private List<TransportRecord> transportSources = new ArrayList<>();
    private TaskState transportInfo;
    public Map<InputType, Boolean> enabledStates = new HashMap<>(); // USB等设备状态
    ModeAdapter modeAdapter;
    public boolean hasUsbVideo;
    public boolean hasUsbAudio;
    private List<DirectorScene> mainModeItems = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    MediaProjectionManager mediaProjectionManager;
    private List<SourceRecord> localSourceList = new ArrayList<>();
    TopModeAdapter localModeAdapter;
    private List<DirectorScene> localModeList = new ArrayList<>();
    private ListItemDialog sourceDialog;
    List<DirectorScene> topModeList;
    String pendingSourceUrl;
    /**
     * Key of the applied top mode. setTopModeName sets it only when a 1x1 mode is applied; while
     * it is null, findSelectedTopMode falls back to the adapter's current item.
     */
    private String topSelectedId;
    boolean isTouchEnabled;
    /**
     * Key of a top mode staged by a holder click or numpad key but not yet applied.
     * switchLocalMode applies it. It competes with the adapter's ready key, and each of the two
     * staging paths clears the other.
     */
    private String localPendingId;
    /**
     * Current push state. Only togglePush assigns it, and only after every prerequisite has
     * passed.
     */
    private boolean isPushing;
    List<DirectorScene> mainModeList;
    /**
     * Identifies one push session. The start report creates it and the stop report reuses it, so
     * both reports carry the same id; it is nulled after the stop report.
     */
    private String pushSessionId;
    /**
     * Main-tier counterpart of topSelectedId. setMainModeId sets it only for 1x1 main modes.
     */
    private String mainSelectedId;
    private Timer recordTimer;
    /**
     * Pending main mode key. refreshMainHighlight reads it to place the ready marker on a main
     * holder.
     */
    private String mainPendingId;
    private TimerTask recordTimerTask;
    Point containerSize = new Point();
    /**
     * Elapsed-seconds counter. recordTimerTask increments it on the Timer thread, and resetTimers
     * sets it back to 0.
     */
    private long recordElapsed;
    /**
     * Height of the top local panel in pixels (200 dp). restoreTopLocalView hides all but one
     * pixel of it.
     */
    int topLocalHeight;
    Timer tempTimer;
    /**
     * Margins around the main container in pixels, loaded from dimensions in initDirectors. They
     * derive containerSize and are reapplied when fullscreen is left.
     */
    private int marginTop;
    TimerTask tempTimerTask;
    /**
     * True while the CPU temperature from DeviceInfo2 is being read. While it is false,
     * onDeviceStatus may show the device-reported temperature instead.
     */
    boolean hasTempReading;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    ConferenceDamuAdapter damuAdapter;
    List<ConferenceModeItem> damuList = new ArrayList<>();
    OverlayController directedOverlay;
    private SourceRecord wordRecord;
    boolean isTopLocalExpanded;
    private SourceRecord imageRecord;
    SurfaceView surfaceView;
    PptSettingsDialog wordPicker;
    PicsDialog imagePicker;
    String roomId;
    long startTime;
    /**
     * Main-thread handler that receives the coded messages from listener callbacks and timer
     * tasks, plus the delayed non-admin timeout. onRelease clears everything still queued on it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    boolean isAdmin;
    boolean hasCodeButton;
    ConferenceRecord conferenceRecord;
    String conferenceName;
    private ModePickDialog modePickDialog;
    VideoQuality viewMode = VideoQuality.Default;
    private ConferenceSettingsDialog settingsDialog;
    SourceRecord localMixRecord;
    /**
     * Lower and upper output bitrate of the current output resolution. The settings slider works
     * in steps of 100 above bitrateBase.
     */
    private int bitrateBase;
    /**
     * Set in initViews from the live state. Together with a Plus build and an RTMP first target,
     * it enables the touch button.
     */
    boolean isTouchLicensed;
    private int bitrateMax;
    private boolean hasTransportSources;
    /**
     * Four name overlays, one per main slot. initCacheRecorders creates them with video ports 1 to
     * 4.
     */
    private TextRecord[] cacheRecorders;
    private boolean hasTransportInfo;
    /**
     * Slots whose name overlay is currently added to the service. refreshCacheRecorders compares
     * this set with the active slots to decide what to add or remove.
     */
    private Set<Integer> cacheLogoIndices = new HashSet<>();
    boolean hasTransportReady;
    private VideoSettingsDialog conferenceDialog;
    /**
     * Targets used when the push is started from the touch button. startPush passes these instead
     * of pushTargets.
     */
    ArrayList<StreamTarget> touchPushTargets = new ArrayList<>();
    private ConferenceVideoSettingsDialog directedDialog;
    boolean isTouchPlaying;
    private ConferenceAudioDialog audioDialog;
    boolean isTouchSourceReady;
    private AddViewDialog authCodeDialog;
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

    /**
     * Clears both path tags and tags the play button before toggling. togglePush and startPush
     * decide which push path to use from whichever button carries the true tag.
     */
    @OnClick(R.id.play_btn)
    public void clickPlay() {
        if (isServiceReady()) {
            resetPlayTags();
            mPlayBtn.setTag(true);
            togglePush(!isPushing);
        }
    }

    /**
     * While the top local panel is expanded, any touch here collapses it and consumes the event.
     * Otherwise the touch passes through.
     */
    @OnTouch(R.id.touch_layout)
    public boolean onTouchTouchLayout(View v, MotionEvent e) {
        if (isTopLocalExpanded) {
            restoreTopLocalView();
            return true;
        }
        return false;
    }

    // 小键盘快捷键切换模式与叠加层
    private boolean handleNumpadKey(int keyCode, KeyEvent event) {
        // Maps key-up events to director actions. DEL, NUMPAD_ENTER, NUMPAD_DOT and 0 apply main
        // modes 0 to 3. Numpad 1 to 4 stage and apply top modes 0 to 3, and 5 and 6 act on the
        // first two local adapter entries. Numpad 7 and + lower and raise the home score, 8 and 9
        // do the same for the away score, and / * - select overlay items 0 to 2. Each action runs
        // only when isConfirmKey accepts the event. Returning true consumes the key, and only the
        // default branch returns false.
        switch (keyCode) {
            // Only this key also requires a bound service before acting. The key is consumed
            // either way.
            case KeyEvent.KEYCODE_0:
                if (!isServiceReady()) {
                    return true;
                }
                if (isConfirmKey(event)) {
                    clickLeftMode(mainModeList.get(3));
                }
                return true;
            // Navigation and editing keys are swallowed without an action, so they neither move
            // focus nor reach the default handlers.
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
                // Stages top mode 0 as pending and clears the adapter's ready key, so
                // findSelectedLocalTopMode resolves the pending key. switchLocalMode then applies
                // it at once.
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
                // A template entry opens the mode picker instead. Any other entry becomes the
                // ready item with the pending key cleared, so switchLocalMode applies this adapter
                // entry.
                if (isConfirmKey(event)) {
                    DirectorScene mode = localModeAdapter.getItem(0);
                    if (mode.isTemplate()) {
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
                    DirectorScene mode = localModeAdapter.getItem(1);
                    if (mode.isTemplate()) {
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
                    directedOverlay.bindGameRecord();
                    directedOverlay.gameDialog.decreaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isConfirmKey(event)) {
                    directedOverlay.bindGameRecord();
                    directedOverlay.gameDialog.decreaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isConfirmKey(event)) {
                    directedOverlay.bindGameRecord();
                    directedOverlay.gameDialog.increaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isConfirmKey(event)) {
                    directedOverlay.selectItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isConfirmKey(event)) {
                    directedOverlay.selectItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isConfirmKey(event)) {
                    directedOverlay.selectItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isConfirmKey(event)) {
                    directedOverlay.bindGameRecord();
                    directedOverlay.gameDialog.increaseHomeVal();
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

    /** A service is bound (ConferenceActivity's twin guards the same clicks). */
    private boolean isServiceReady() {
        return service != null;
    }

    /**
     * Every numpad action goes through this one filter, KeyUtils.isShortcutKey.
     */
    private boolean isConfirmKey(KeyEvent event) {
        return KeyUtils.isShortcutKey(event);
    }

    /**
     * Appends the percentage to the label. For example, 76 gives the label followed by "76%".
     */
    private void setElectricity(int remainPower) {
        mElecText.setText(getString(R.string.text_electricity) + remainPower + "%");
    }

    /**
     * Finds the top mode to apply next. When a key is pending, it returns the topModeList entry
     * with that key, or null if none matches. Otherwise it returns the adapter's ready item.
     */
    private DirectorScene findSelectedLocalTopMode() {
        if (localPendingId != null) {
            for (DirectorScene mode : topModeList) {
                if (localPendingId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return localModeAdapter.getReadyItem();
    }

    /**
     * Empties the top tier by deselecting every local holder. Unless the activity is exiting, it
     * also gives the service a 1x1 layout made only of the first local blank.
     */
    private void resetTopDirectors() {
        localDirectors.deselectAll();
        if (service != null) {
            ArrayList<String> rst = new ArrayList<>();
            rst.add(localBlank0.getTag());
            if (!isExiting) {
                service.setSimpleLayout(MosaicType.mosaic1x1, rst);
                service.commitMosaic();
            }
        }
        updateTopSources(null);
    }

    /**
     * Puts a source into a top holder. If the tags match, the holder keeps its record. Otherwise
     * the old source leaves the service at index + 1, and the new one joins at the holder's linked
     * position + 1 because mixer views count from 1. A Screen source first asks for capture
     * permission, which onActivityResult completes. If the holder is part of the current top
     * layout, the layout is rebuilt so the new tag is used.
     */
    private void setTopSource(int index, SourceRecord record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "setTopSource:" + index + ",record:" + record.getName2());
        if (localDirectors.hasUser(index)) {
            SourceRecord oldRecord = localDirectors.getUser(index);
            if (AppUtils.equalsNullSafe(oldRecord.getTag(), record.getTag())) {
                //相同无需更新
                return;
            }
            SnService svr = service;
            if (svr != null) {
                svr.removeSource(index + 1, oldRecord.getTag());
            }
        }
        InputType type = record.getVideoSource();
        if (type == InputType.Screen) {
            startScreenCapture(REQUEST_CODE_SCREEN_CAPTURE);
        }
        if (service != null) {
            int linkedPos = localDirectors.getPosition(index);
            //混屏视图下标从1开始
            service.addSource(linkedPos + 1, record.getTag());
            service.bindSource(linkedPos + 1, record);
        }
        // users must be updated before updateHolderState and updateTopMode read the record for
        // this holder.
        localDirectors.users.put(index, record);
        localDirectors.updateHolderState(index, record);
        if (localDirectors.isSelected(index)) {
            updateTopMode(findSelectedTopMode(), true);
        }
    }

    /**
     * Returns the applied top mode. That is the topModeList entry for topSelectedId when a 1x1
     * mode is live, otherwise the adapter's current item. clickTopMode compares against it to
     * ignore a second click on the same mode.
     */
    private DirectorScene findSelectedTopMode() {
        if (topSelectedId != null) {
            for (DirectorScene mode : topModeList) {
                if (topSelectedId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return localModeAdapter.getCurrentItem();
    }

    /**
     * Main-tier counterpart of findSelectedTopMode. Non-1x1 modes are read back from the adapter's
     * current item, and an id with no match in mainModeList yields null.
     */
    private DirectorScene findSelectedMainMode() {
        if (mainSelectedId != null) {
            for (DirectorScene mode : mainModeList) {
                if (mainSelectedId.equals(mode.getKey()))
                    return mode;
            }
            return null;
        }
        return modeAdapter.getCurrentItem();
    }

    /**
     * Detaches every preview view and surface. surfaceView is nulled so updateContainerSize and
     * onItem stop using the old surface.
     */
    private void releaseDirectors() {
        mContainer.removeAllViews();
        surfaceView = null;
        mainDirectors.clearSurfaces();
        localDirectors.clearSurfaces();
    }

    /**
     * Cancels and nulls both the Timer and the task so startTempTimer can build new ones. A
     * cancelled java.util.Timer cannot be scheduled again.
     */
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
        // Cancelling first leaves both fields null, so the checks below always create a fresh
        // Timer and task.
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
                            // Runs on the main thread. An empty reading stops polling and clears
                            // hasTempReading, which lets onDeviceStatus show the device-reported
                            // temperature instead.
                            String temp = DeviceInfo2.getCpuTemperature();
                            if (!android.text.TextUtils.isEmpty(temp)) {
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
            // The first reading runs at once, then every 60 000 ms.
            tempTimer.schedule(tempTimerTask, 0, 60 * 1000);
        }
    }

    /**
     * Recomputes the top holders' markers. selectIndex is the topModeList position of the applied
     * key. pendingIndex is the position of the staged key, or equals selectIndex when both keys
     * match. Holder indices are treated as topModeList positions. Example: applied key at entry 2
     * and pending key at entry 0 give holder 2 the live state and a selected mark, holder 0 the
     * ready marker, and holders 1 and 3 an unselected mark.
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
        for (Integer index : localDirectors.holders.keySet()) {
            LocalDirectorHolder h = localDirectors.getHolder(index);
            // The live branch is tested first, so a holder that is both applied and pending shows
            // as live.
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
     * Main-tier version of refreshTopHighlight. It matches mainSelectedId and mainPendingId
     * against mainModeList and updates the main holders the same way.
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

    /**
     * Sends the saved border preference to the service. It runs at start-up and whenever the
     * settings dialog toggles the preference.
     */
    private void syncBorderCheck() {
        SnService svr = service;
        if (svr != null) {
            svr.setBorderEnabled(PrefsStore.getBoolean(PrefKey.setBoarderCheck, false));
        }
    }

    /**
     * Turns the push on or off. Turning on first checks prerequisites. One is a transport source
     * that has not started. For the touch path the others are missing touch targets, an unready
     * touch source and a missing RTMP record. Each failing check starts the missing step and
     * returns without changing isPushing, so the push begins only on a later call. Past the
     * checks, the active path's buttons update, streams and the elapsed timer start or stop, and a
     * ControlState report goes out for the first target.
     */
    private void togglePush(boolean val) {
        // A request for the current state is ignored, so a second tap cannot send another start
        // report.
        if (isPushing == val) {
            return;
        }

        if (val) {
            if (hasTransportSources && !isTransportStarted) {
                playTransportSource(true);
                return;
            }
            //touch play
            if (isTouchButtonOn()) {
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
        isPushing = val;

        // The path comes from the button tags set by clickPlay or clickTouch. The other path's
        // button is hidden while this one runs.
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

            // The session id is the current time in milliseconds, as a string. The stop branch
            // sends the same id, so the two reports match.
            if (pushTargets != null && pushTargets.size() > 0) {
                pushSessionId = "" + System.currentTimeMillis();
                ControlState se = new ControlState();
                se.setDeviceId(pushSessionId);
                se.setRoomId(pushTargets.get(0).getUrl());
                se.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.sendControlState(se);
            }
        } else {
            // Stopping hides the touch path's transport button and the bad-network tip. It then
            // stops the elapsed timer unless a recording continues, stops the streams and clears
            // the path tags. Finally it shows the play button again, and the touch button when
            // touch is enabled.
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
                ControlState se = new ControlState();
                se.setDeviceId(pushSessionId);
                se.setRoomId(pushTargets.get(0).getUrl());
                se.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.sendControlState(se);
            }
            pushSessionId = null;
        }
    }

    /**
     * Starts the one-second elapsed counter. The task posts message code 1 with recordElapsed and
     * then increments it, so the post after 1000 ms carries 0, the next 1, and so on. While
     * pushing or recording, stopRecordTimer leaves an existing timer in place, so callers check
     * isRecordTimerRunning before calling.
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
                    sendMessageWithObj(uiHandler, 1, recordElapsed++);
                }
            };
        }
        if (recordTimer != null && recordTimerTask != null) {
            recordTimer.schedule(recordTimerTask, 1000, 1000);
        }
    }

    /**
     * True when transport details are not shown. That is the case when the button layout is
     * hidden, or when the button is selected, which clickTransportBtn uses as the hidden state.
     */
    private boolean isTransportHidden() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private boolean isRecordTimerRunning() {
        return recordTimer != null && recordTimerTask != null;
    }

    /**
     * Goes through resetTimers(false), so the counter keeps running while a push or a recording is
     * still active. For example, stopping a recording during a push leaves the elapsed time
     * ticking.
     */
    private void stopRecordTimer() {
        resetTimers(false);
    }

    /**
     * Switches the preview between framed and fullscreen. Rendering is told the UI is stopping
     * before any layout change. Fullscreen hides the side panels and dividers and collapses the
     * top panel. It also gives the bottom view a bottom margin of 1 - marginBottom (-119 for 120)
     * and drops the outer margins. Leaving fullscreen restores them. Both branches then resize
     * against screenSize or containerSize.
     */
    private void setFullContainer(boolean val) {
        if (val == isContainerFullscreen()) {
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + val);
        setFullscreenSelected(val);
        if (val) {
            mDirectedBtn.setVisibility(View.GONE);
            restoreTopLocalView();
            FrameLayout.LayoutParams bvl = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            bvl.setMargins(0, 0, 0, 1 - marginBottom);
            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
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

    /**
     * Returns false, so togglePush and startPush choose only between the play path and the touch
     * path.
     */
    private boolean isPlayLinkOn() {
        return false;
    }

    /**
     * The tag is a Boolean set by clickPlay. A null tag means this is not the active path.
     */
    private boolean isPlayButtonOn() {
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private boolean isTouchButtonOn() {
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private boolean isRecordOn() {
        return mRecordBtn.isSelected();
    }

    /**
     * Records to the service's record path with the size limit from ShowLiveSettings.
     * setRecordState then selects the button and starts the elapsed timer.
     */
    private void startRecord() {
        String path = service.getRecordPath();
        service.startRecording(path, ShowLiveSettings.getRecordFileSize());
        setRecordState(true);
    }

    private void setPlayPending(boolean pending) {
    }

    private void setPlaySelected(boolean selected) {
        mPlayBtn.setSelected(selected);
    }

    /**
     * Starts or stops HDMI out. A failed start shows a toast and leaves the button state as it
     * was. Without a bound service nothing changes.
     */
    private void setHdmiOut(boolean selected) {
        SnService svr = service;
        if (svr != null) {
            if (selected) {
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

    /**
     * Also drives the shared elapsed timer. Turning recording off resets that timer only when no
     * push is running.
     */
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

    /**
     * A selected button means hidden. When transport info is known, the service's transport is
     * disabled while the button is selected and enabled when it is not.
     */
    private void setTransportSelected(boolean selected) {
        SnService svr = service;
        if (svr != null && hasTransportInfo) {
            svr.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    /**
     * Brings the name overlays in line with the active main slots. Null indexes, or recorders not
     * yet created, remove every overlay. For each slot 0 to 3: an inactive slot with an overlay
     * loses it; an active slot without one gets fresh text and is added; an active slot with one
     * is re-added only when its text changed. Example: indexes {0,2} and cacheLogoIndices {2,3}
     * remove slot 3, add slot 0, and re-add slot 2 only if its name changed.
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

    /**
     * Does nothing while name display is off in the settings dialog, so turning it on later goes
     * through refreshNameLogos. Indices past the array are ignored.
     */
    private void addCacheRecorderLogo(int index) {
        if (!settingsDialog.isNameOpen()) {
            return;
        }
        if (service != null) {
            if (index < cacheRecorders.length) {
                TextRecord record = cacheRecorders[index];
                HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index + ",record=" + record.getText());
                service.addOverlay(cacheRecorders[index]);
                cacheLogoIndices.add(index);
            }
        }
    }

    /**
     * Removes the overlay by its media id and drops the slot from cacheLogoIndices, so the next
     * refresh adds it again when needed.
     */
    private void removeCacheRecorderLogo(int index) {
        if (service != null && index < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeLogo(cacheRecorders[index].getMediaId());
            cacheLogoIndices.remove(index);
        }
    }

    /**
     * Copies the indices first, because removeCacheRecorderLogo removes from cacheLogoIndices.
     * Changing a HashSet while iterating it throws ConcurrentModificationException.
     */
    private void removeAllCacheLogos() {
        List<Integer> removedIndices = new ArrayList<>();
        for (int index : cacheLogoIndices) {
            removedIndices.add(index);
        }
        for (int index : removedIndices) {
            removeCacheRecorderLogo(index);
        }
    }

    /**
     * Copies the slot's current name into its overlay record. A null name is stored back as an
     * empty string so both sides compare alike. It returns true only when the text changed, for
     * example from "" to a member's name, so the caller re-sends it. An empty slot returns false.
     */
    private boolean refreshCacheRecorder(int index) {
        TextRecord ar = cacheRecorders[index];
        SourceRecord r = mainDirectors.getUser(index);
        if (r != null) {
            if (r.getName2() == null) {
                r.setName2("");
            }
            if (!AppUtils.equalsNullSafe(ar.getText(), r.getName2())) {
                TextRecordFactory.updateRecord(ar, r.getName2());
                HmLogger.logDebug(getClassTag(), "refreshCacheRecorder:index=" + index + ",record=" + ar.getText());
                return true;//有并不相同，需要重新推入到推流服务器
            }
        }
        return false;
    }

    /**
     * Rebuilds the info and bitrate lines. Debug mode adds fps and state lines. Then come the view
     * size, the record seconds while the service runs, and infoSuffix. Transport details appear
     * only while pushing and not hidden. The bitrate line is rebuilt only while pushing; otherwise
     * it keeps whatever resetTimers left.
     */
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
        if (viewSize.x != 0 && viewSize.y != 0) {
            sb.append(viewSize.x + " * " + viewSize.y).append("  ");
        }
        if (recordSeconds != -1
                && service != null
                && SnService.isServiceRunning()) {
            sb.append(recordSeconds).append("  ");
        }
        sb.append(infoSuffix);
        if (sb.length() > 0) {
            mInfoText.setText(sb.toString());
        } else {
            mInfoText.setText("");
        }
        mTransportText.setText("");
        if (!isTransportHidden()) {
            if (isPushing) {
                if (hasTransportSources || isTouchButtonOn()) {
                    if (transportSources.size() > 0) {
                        AppUtils.appendInfoListDetail(this, mTransportText, transportSources, false);
                    }
                }
                if (hasTransportInfo && transportInfo != null) {
                    AppUtils.appendStatus(this, mTransportText, transportInfo);
                }
            }
        }

        if (isPushing) {
            int leftStartIndex = 0;
            int rightStartIndex = 0;
            String btext = "";
            // One target shows one padded value. Two or more targets show the first two values,
            // separated by a space.
            if (pushTargets.size() <= 1) {
                if (bitrate1 > -1) {
                    //使用空格填充
                    btext = SourceHelper.formatPaddedKbps(bitrate1, 5);
                    // leftStartIndex counts the padding characters. For example, bitrate1 850
                    // gives 5 - 3 = 2, and the span below colours those two characters transparent
                    // so the digits keep a fixed position.
                    leftStartIndex = 5 - ("" + bitrate1).length();
                }
            } else {
                if (bitrate1 > -1) {
                    btext = SourceHelper.formatPaddedKbps(bitrate1, 5) + " ";
                    leftStartIndex = 5 - ("" + bitrate1).length();
                }
                if (bitrate2 > -1) {
                    btext += SourceHelper.formatPaddedKbps(bitrate2, 5);
                    rightStartIndex = 5 - ("" + bitrate2).length();
                }
            }

            if (!android.text.TextUtils.isEmpty(btext)) {

                SpannableString spannableString = new SpannableString(btext);

                if (leftStartIndex > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, leftStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // After a first value, the second value's padding is taken to start at offset 10,
                // so the first padded value plus its space must take 10 characters. With no first
                // value, the padding starts at 0.
                if (rightStartIndex > 0) {
                    if (bitrate1 > -1) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, 10 + rightStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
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
     * Records a USB device state and updates the matching top holder's icon. Before initDirectors
     * creates localDirectors, as when initViews calls this, only enabledStates changes. Enabled
     * sets the type icon and hides the image. Disabled shows the USB camera background.
     */
    private void updateDeviceEnabled(InputType type, boolean isEnabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + isEnabled + ",type=" + type);
        enabledStates.put(type, isEnabled);
        if (localDirectors != null) {
            int index = localDirectors.indexOfType(type);
            if (index != -1) {
                LocalDirectorHolder holder = localDirectors.getHolder(index);
                if (isEnabled) {
                    if (type == InputType.USB_Device) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                    } else if (DeviceChecks.isUsbCamera(type)) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                    }
                    holder.image.setVisibility(View.GONE);
                } else {
                    if (type == InputType.USB_Device) {
                        holder.image.setImageResource(R.drawable.show_usbcam_bg);
                    } else if (DeviceChecks.isUsbCamera(type)) {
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

    /**
     * Maps a mode position to a main holder slot through the manager. The two may differ, so
     * callers look up the slot before reading users.
     */
    private int findMainSlot(int pindex) {
        return mainDirectors.findPositionByIndex(pindex);
    }

    private boolean isMainSlotOccupied(int index) {
        return mainDirectors.hasUser(index);
    }

    private SourceRecord getMainRecord(int index) {
        return mainDirectors.getUser(index);
    }

    /**
     * Sizes the container, its layout and the surface buffer from LayoutSizing. viewSize is fitted
     * into the screen in fullscreen, or into containerSize otherwise. Nothing happens until a
     * surface exists.
     */
    private void updateContainerSize() {
        if (surfaceView != null) {
            Point point = isContainerFullscreen() ? screenSize : containerSize;
            Point size = LayoutSizing.calcSize(viewSize, point, isContainerFullscreen());
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize + ",containerPoint" + point);
            surfaceView.getHolder().setFixedSize(size.x, size.y);
        }
    }

    /**
     * Updates the existing image source after an edit. The new paths go to the record and the
     * service, and the picker list is replaced. The slide controller moves to the picker's
     * selected index, or to 0 showing the first picture when nothing is selected; that fallback
     * needs a non-empty list.
     */
    private void handleImagesPicked(ArrayList<String> pickeds) {
        imageRecord.setFilePathList(pickeds);
        SnService svr = service;
        if (svr != null) {
            svr.updateSource(imageRecord);
        }
        if (imagePicker != null) {
            imagePicker.setPics(pickeds);
            int pickIndex = imagePicker.getSelectedIndex();
            if (pickIndex == -1) {
                imagePicker.setCurrentPic(pickeds.get(0));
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

    /**
     * The slider counts steps of 100 above bitrateBase. Example: base 1000, max 4000 and a current
     * rate of 2200 give a maximum of 30 and a progress of 12. onTrackingStop turns progress back
     * into a rate with progress * 100 + bitrateBase.
     */
    private void updateBitrateSeek() {
        int curRate = SourceHelper.getOutBitrate();
        ConferenceSettingsDialog dialog = settingsDialog;
        ConferenceSettingsDialog.VolumeKind bitrate = ConferenceSettingsDialog.VolumeKind.bitrate;
        dialog.setMaxProgress(bitrate, (bitrateMax - bitrateBase) / 100);
        settingsDialog.setProgress(bitrate, (curRate - bitrateBase) / 100);
        settingsDialog.setBitrateText(curRate);
    }

    /**
     * A slot is active when it is selected in the current main layout and holds a source. Used
     * when name display is turned on.
     */
    private void refreshNameLogos() {
        Set<Integer> indexes = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            if (mainDirectors.isSelected(i) && mainDirectors.hasUser(i)) {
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
    private void updateMainMode(DirectorScene mode, boolean isReset) {
        // A null mode falls back to SceneFactory.createStateH, so the main mosaic is always
        // rebuilt from some scene.
        if (mode == null) {
            mode = SceneFactory.createStateH();
            HmLogger.logDebug(getClassTag(), "updateMode:NULL");
        } else {
            try {
                HmLogger.logDebug(getClassTag(), "updateMode:" + mode.toJson());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // rst collects source tags in cell order, newIndexes the positions holding a real source,
        // and singleList those records. Every main holder is deselected first, then reselected
        // cell by cell.
        Set<Integer> newIndexes = new HashSet<>();
        ArrayList<String> rst = new ArrayList<>();
        List<SourceRecord> singleList = new ArrayList<>();
        clearMainDirectors();

        ArrayList<CustomBoxRecord> customBoxRecordsOfModeCreation = new ArrayList<>();
        if (!ListUtils.isCustomMode(mode.getMosaicType())) {
            // Each position maps to a holder slot. A filled slot adds its tag, an empty slot adds
            // the blank for that position, and a position outside 0 to 3 adds nothing. Example:
            // list [2, 0], with the local mix in the slot for 0 and the slot for 2 empty, gives
            // rst [mainBlank2 tag, local mix tag] and newIndexes {0}.
            for (int pindex : mode.getList()) {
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
        } else {
            // Custom layouts copy each stored box into a new CustomBoxRecord through JSON, so the
            // stored record keeps its values. Source positions are then taken from the mode list
            // in order. Types other than mosaicCustom and mosaicCrossCustom first get a plain box
            // for list[0], so the stored boxes start at list[1]. A box that fails to parse is
            // skipped and does not use up a position.
            CustomPlayModeRecord customPlayModeRecord = modeAdapter.getRecord(mode.getIndex());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxes() != null) {
                List<CustomBoxRecord> newCustomBoxRecordList = new ArrayList<>();
                int p = 0;

                if (mode.getMosaicType() != MosaicType.mosaicCustom && mode.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();
                    boxRecord.setSourceIndex(mode.getList().get(0));
                    newCustomBoxRecordList.add(boxRecord);
                    p = 1;
                }

                for (CustomBoxRecord bRecord : customPlayModeRecord.getBoxes()) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();

                    try {
                        boxRecord.parseJson(bRecord.toJsonString());
                        // The mode list needs at least as many entries as boxes consumed, or
                        // get(p) throws IndexOutOfBoundsException.
                        boxRecord.setSourceIndex(mode.getList().get(p));
                        newCustomBoxRecordList.add(boxRecord);
                        customBoxRecordsOfModeCreation.add(boxRecord);
                        p++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (CustomBoxRecord box : newCustomBoxRecordList) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + box.toJsonString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int pindex = box.getSourceIndex();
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

        // Name overlays follow the newly active positions before the mixer layout changes.
        refreshCacheRecorders(newIndexes);
        if (service != null) {
            if (ListUtils.isCustomMode(mode.getMosaicType())) {
                if (modeAdapter.getRecord(mode.getIndex()) != null) {
                    service.setCustomBoxes(mode.getMosaicType(), customBoxRecordsOfModeCreation);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // While exiting, only the layout and commit calls are skipped; the custom boxes above
            // are still sent.
            if (!isExiting) {
                service.setMosaic(mode.getMosaicType(), rst, isReset);
                service.commitMosaic();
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
    private void updateTopMode(DirectorScene mode, boolean isReset) {
        // Top-tier version of updateMainMode. It uses localDirectors, the local blanks,
        // localModeAdapter records and setMosaicLayout, selects holders directly, and leaves the
        // name overlays alone.
        if (mode == null) {
            HmLogger.logDebug(getClassTag(), "updateTopMode:NULL");
            mode = SceneFactory.createStateH();
        } else
            HmLogger.logDebug(getClassTag(), "updateTopMode:" + mode.getMosaicType() + ",isReset:" + isReset);

        Set<Integer> newIndexes = new HashSet<>();
        ArrayList<String> rst = new ArrayList<>();
        List<SourceRecord> singleList = new ArrayList<>();
        localDirectors.deselectAll();

        ArrayList<CustomBoxRecord> customBoxRecordsOfModeCreation = new ArrayList<>();

        if (!ListUtils.isCustomMode(mode.getMosaicType())) {

            for (int pindex : mode.getList()) {
                int index = localDirectors.findPositionByIndex(pindex);

                if (localDirectors.hasUser(index)) {
                    SourceRecord record = localDirectors.getUser(index);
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
                localDirectors.select(index);
            }

        } else {
            CustomPlayModeRecord customPlayModeRecord = localModeAdapter.getRecord(mode.getIndex());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxes() != null) {
                List<CustomBoxRecord> newCustomBoxRecordList = new ArrayList<>();
                int p = 0;

                if (mode.getMosaicType() != MosaicType.mosaicCustom && mode.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord boxRecord = new CustomBoxRecord();
                    boxRecord.setSourceIndex(mode.getList().get(0));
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
                        boxRecord.parseJson(bRecord.toJsonString());
                        boxRecord.setSourceIndex(mode.getList().get(p));
                        newCustomBoxRecordList.add(boxRecord);
                        customBoxRecordsOfModeCreation.add(boxRecord);
                        p++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (CustomBoxRecord box : newCustomBoxRecordList) {
                    int pindex = box.getSourceIndex();
                    int index = localDirectors.findPositionByIndex(pindex);

                    if (localDirectors.hasUser(index)) {
                        SourceRecord record = localDirectors.getUser(index);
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
                    localDirectors.select(index);
                }
            }
        }

        if (service != null) {
            if (ListUtils.isCustomMode(mode.getMosaicType())) {
                if (localModeAdapter.getRecord(mode.getIndex()) != null) {
                    service.setCustomBoxes(mode.getMosaicType(), customBoxRecordsOfModeCreation);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            if (!isExiting) {
                service.setMosaicLayout(mode.getMosaicType(), rst, isReset);
                service.commitMosaic();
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

    /**
     * Clears timing and statistics. The timer and its count reset only when neither pushing nor
     * recording, or when force is set. The per-target statistics and pushState reset only when not
     * pushing. Example: stopping a push while recording clears the bitrate text but keeps the
     * elapsed time.
     */
    private void resetTimers(boolean force) {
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
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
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
     * Stops the Plus service in a Plus build, then both timers, the push, transport and the
     * preview. exitConference calls this, and onRelease calls it again.
     */
    private void shutdownConference() {
        if (AppConfig.isPlus()) {
            PlusService.stop();
        }
        resetTimers(true);
        cancelTempTimer();
        stopPush();
        SnService svr = service;
        if (svr != null) {
            svr.setTransportEnabled(false);
            service.stopPreview();
        }
    }

    private void setPlayingIndex(int index) {
        HmLogger.logDebug(getClassTag(), "setPlaying:" + index);
        mainDirectors.select(index);
    }

    private void showSourcePicker(int pos) {
        showSourceDialog(pos, true);
    }

    /**
     * Offers sources for a top holder: local sources not already in a top holder, followed by
     * every add-source kind. If one of those sources has the tag saved in pendingSourceUrl after
     * an add-push result, it goes straight into the holder and the dialog closes. pendingSourceUrl
     * is cleared either way, so it is used at most once.
     */
    private void showSourceDialog(int targetIndex, boolean showSource) {
        ListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.selectPosition(targetIndex);
            List<Object> items = new ArrayList<>();
            for (SourceRecord s : localSourceList) {
                if (!localDirectors.hasUserId(s.getTag())) {
                    if (pendingSourceUrl != null && AppUtils.equalsNullSafe(s.getTag(), pendingSourceUrl)) {
                        pendingSourceUrl = null;
                        setTopSource(targetIndex, s);
                        sourceDialog.dismiss();
                        return;
                    }
                    items.add(s);
                }
            }
            // Add-source entries are always appended, so the list can be empty only if
            // AddSourceKind.availableTypes is empty.
            for (AddSourceKind kind : AddSourceKind.availableTypes) {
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

    /**
     * Ties the vertical seek bar to the music stream. Its max and progress come from AudioManager.
     * Only user drags write the volume back, with flags 0, so no system volume panel appears.
     */
    private void initSystemVolume() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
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

    /**
     * Stages a pending top key. Null clears it, as when an adapter entry becomes the ready item
     * instead.
     */
    private void setTopModeId(String id) {
        localPendingId = id;
        refreshTopHighlight();
    }

    private void setMainModeId(String id) {
        mainSelectedId = id;
        refreshMainHighlight();
    }

    /**
     * Only template entries open the picker, which receives the custom mode records. Other modes
     * are ignored here.
     */
    private void applyPlayModeRecord(DirectorScene mode, boolean isLocal) {
        if (mode.isTemplate()) {
            modePickDialog.showFor(mode, isLocal, customModes);
        }
    }

    /**
     * Builds both holder managers and their click wiring. Local holders: settings opens the word,
     * image or generic source dialog by source type, the frame stages the top mode at the same
     * position, and an item click opens the source picker. Main holders: slot 0 holds the local
     * mix, so its settings button expands or collapses the top panel. Other main slots open their
     * source settings, toggle mute by URL, or offer removal to the admin. Each tier gets four
     * holders sized from screenSize.
     */
    private void initDirectorHolders() {
        (localDirectors = new ConferenceHolderManager<LocalDirectorHolder>() {
            @Override
            public void initHolder(final LocalDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = localDirectors.getUser(holder.position);
                        if (source == null) {
                            return;
                        }
                        if (source.getVideoSource() == InputType.Word) {
                            wordPicker.setSourceName(source.getName2());
                            DialogHelper.showDialogSafely(wordPicker);
                        } else if (source.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(imagePicker);
                        } else if (conferenceDialog != null) {
                            conferenceDialog.showSettingsInternal(source, holder.point, null, true);
                        }
                    }
                });

                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DirectorScene topMode = topModeList.get(holder.position);

                        setTopModeId(topMode.getKey());
                        localModeAdapter.setReadyKey(null);
                    }
                });
            }

            @Override
            public LocalDirectorHolder createHolder(View v) {
                return new LocalDirectorHolder(v);
            }
        }).setItemClickListener(new ConferenceHolderManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showSourcePicker(position);
            }
        });
        localDirectors.setIndexLabels(ConferenceHolderManager.LETTERS);
        localDirectors.setSnService(service);
        localDirectors.setParentLayout(mLocalContainerLayout);
        localDirectors.setKey("LOCAL");
        localDirectors.setHolderCount(4);
        localDirectors.setScreenWidth(screenSize.x);

        (mainDirectors = new ConferenceHolderManager<MainDirectorHolder>() {
            // Slot 0 shows its corner mark and hides delete. Other slots mirror the service's mute
            // state and show delete for the admin.
            @Override
            public void updateHolderState(int index, SourceRecord record) {
                super.updateHolderState(index, record);
                MainDirectorHolder h = getHolder(index);
                if (h != null) {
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
            public void initHolder(final MainDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                            SourceRecord so = mainDirectors.getUser(holder.position);
                            if (so != null) {
                                showSourceSetting(so);
                            }
                        }
                    }
                });
                holder.volumeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = mainDirectors.getUser(holder.position);
                        SnService svr = snService;
                        if (svr != null && source != null) {
                            // The new state is the inverse of the service's own mute state, so the
                            // button follows the service rather than its previous look.
                            boolean muted = !svr.isAudioMuted(source.getUrl());
                            holder.volumeBtn.setSelected(muted);
                            snService.setAudioMuted(source.getUrl(), muted);
                        }
                    }
                });

                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord source = mainDirectors.getUser(holder.position);
                        if (source != null) {
                            // Prompt type 22 carries the record. Confirming it kicks that remote
                            // stream in initData's handler.
                            showPromptDialog(22, source, getString(R.string.conference_remove_conference_prompt, source.getName2() != null ? source.getName2() : ""));
                        }
                    }
                });

                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Frame clicks apply the main mode at the holder's position, so holder
                        // order must match mainModeList.
                        DirectorScene defaultRecord = mainModeList.get(holder.position);
                        clickLeftMode(defaultRecord);
                    }
                });
            }

            @Override
            public MainDirectorHolder createHolder(View v) {
                return new MainDirectorHolder(v);
            }

            @Override
            public MainDirectorHolder resetHolder(int position) {
                // Slot 0's settings button gets the next icon because it opens the top panel
                // rather than source settings.
                MainDirectorHolder holder = super.resetHolder(position);
                holder.add.setVisibility(View.GONE);
                if (position == 0) {
                    holder.settingsBtn.setImageResource(R.drawable.titlebar_ic_next);
                }
                return holder;
            }
        }).setIndexLabels(ConferenceHolderManager.NUMBERS);
        mainDirectors.setSnService(service);
        mainDirectors.setParentLayout(mMainContainerLayout);
        mainDirectors.setKey("MAIN");
        mainDirectors.setHolderCount(4);
        mainDirectors.setScreenWidth(screenSize.x);
    }

    private void showSourceSetting(SourceRecord target) {
        ConferenceVideoSettingsDialog dialog = directedDialog;
        if (dialog != null) {
            dialog.setDevice(target);
            directedDialog.show();
        }
    }

    private void clearMainDirectors() {
        mainDirectors.deselectAll();
    }

    /**
     * Empties the main tier to one blank cell, skipping the mixer while exiting.
     */
    private void clearMainSource() {
        clearMainDirectors();
        if (service != null) {
            ArrayList<String> rst = new ArrayList<>();
            rst.add(mainBlank0.getTag());
            if (!isExiting) {
                service.setSimpleLayout(MosaicType.mosaic1x1, rst);
                service.commitMosaic();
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
     * Resets the word source after removal to the default PPT label and an empty preview.
     */
    private void updateWordSource() {
        wordRecord.setName2(getString(SourceType.PPT.getDevType()));
        wordPicker.clearPreview();
        refreshWordDirector();
    }

    private void refreshWordDirector() {
        SourceRecord record = wordRecord;
        if (record != null) {
            localDirectors.isSelected(localDirectors.indexOfUserId(record.getTag()));
        }
    }

    /**
     * Adds the file to the word source and names the source after the file without its extension,
     * so "plan.pptx" becomes "plan". It then updates the service and assigns the source to the
     * holder.
     */
    private void setWordSource(int targetIndex, String path) {
        wordRecord.addFilePath(path);
        wordRecord.setName2(AppUtils.getFileNameWithoutExtension(path));
        SnService svr = service;
        if (svr != null) {
            svr.updateSource(wordRecord);
        }
        setTopSource(targetIndex, wordRecord);
    }

    private void releaseImageSource() {
        if (imagePicker != null) {
            imagePicker.clearPics();
            imagePicker.setSourceIdValue(null);
            imagePicker.setSourceNameText(null);
        }
    }

    /**
     * Assigns the image source to a holder with newly picked images. The record and service are
     * updated, and the picker is filled and shows the first image. The holder is set, the slides
     * are reset to index 0, and the picker dialog opens. Expects a non-empty list.
     */
    private void replaceImageSource(int targetIndex, ArrayList<String> pickedImages) {
        imageRecord.setFilePathList(pickedImages);
        SnService svr = service;
        if (svr != null) {
            svr.updateSource(imageRecord);
        }
        if (imagePicker != null) {
            imagePicker.setSourceIdValue(imageRecord.getTag());
            imagePicker.setSourceNameText(imageRecord.getName2());

            imagePicker.setPics(pickedImages);
            imagePicker.setCurrentPic(pickedImages.get(0));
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
        DialogHelper.showDialogSafely(imagePicker);
    }

    /**
     * isExiting is set first so every later mosaic update skips the mixer. Rendering then stops, a
     * progress view shows and the conference shuts down.
     */
    private void exitConference() {
        isExiting = true;
        GlRenderThread.onUiStop();
        showLoadingProgress(R.string.exiting);
        shutdownConference();
    }

    /**
     * Looks for the first push target with an MLP URL. When one is found, transport sources are
     * marked present. With a bound service it also asks for the server address and, when
     * analyzeFirst is set, shows progress. Only the first match is used, and without a match the
     * flags stay as they were.
     */
    private void playTransportSource(boolean analyzeFirst) {
        if (pushTargets != null) {
            for (StreamTarget target : pushTargets) {
                if (target != null && UrlUtils.isMlpUrl(target.getUrl())) {
                    hasTransportSources = true;
                    SnService svr = service;
                    if (svr != null) {
                        svr.requestServerAddress(target.getUrl());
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

    /**
     * Starts the streams for the active path. The play button sends pushTargets. The touch button
     * sends touchPushTargets and shows the transport button. The mobile-data warning appears only
     * when analyzeFirst is set.
     */
    private void startPush(boolean analyzeFirst) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + analyzeFirst);
        boolean tip = analyzeFirst && NetworkUtils.isMobileConnected(getApplicationContext());
        if (tip) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
        }
        if (service != null) {

            if (hasTransportSources) {
                showLoading();
            }
            if (isPlayButtonOn()) {
                service.startPushStreams(pushTargets);
            } else if (isPlayLinkOn()) {
                service.startScreenSharePush(pushTargets);
            } else if (isTouchButtonOn()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                service.startPushStreams(touchPushTargets);
            }
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    /**
     * Stops both the normal and the screen-share push, then refreshes the info line.
     */
    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        SnService svr = service;
        if (svr != null) {
            svr.stopPush();
            service.stopScreenSharePush();
        }
        updateInfoText();
    }

    /**
     * Brings the top local panel fully into view and shows the dim mark behind it.
     */
    private void expandTopLocalView() {
        isTopLocalExpanded = true;
        FrameLayout.LayoutParams tlvlps = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        tlvlps.setMargins(0, 0, 0, 0);
        mTopLocalView.setLayoutParams(tlvlps);
        mTopLocalBgMark.setVisibility(View.VISIBLE);
    }

    /**
     * Pulls the panel up by its height minus one pixel. For example, 600 px gives a top margin of
     * -599, so one pixel stays on screen.
     */
    private void restoreTopLocalView() {
        isTopLocalExpanded = false;
        FrameLayout.LayoutParams tlvlps = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        tlvlps.setMargins(0, -topLocalHeight + 1, 0, 0);
        mTopLocalView.setLayoutParams(tlvlps);
        mTopLocalBgMark.setVisibility(View.GONE);
    }

    /**
     * Applies a main mode, ignoring a click on the mode already applied. With a mosaic type, the
     * adapter and mixer switch, and only a 1x1 mode becomes the tracked selection. With no type
     * but the unset index, the tier is cleared to one blank. A mode with neither does nothing.
     */
    private void clickLeftMode(DirectorScene mode) {
        if (mode == null) {
            return;
        }
        DirectorScene selected = findSelectedMainMode();
        if (selected != null && AppUtils.equalsNullSafe(mode.getKey(), selected.getKey())) {
            return;//same mode click twice
        }
        if (mode.getMosaicType() != null) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:" + mode.getMosaicType());
            modeAdapter.setCurrentKey(mode.getKey());
            modeAdapter.setController(mode.getMosaicType());
            updateMainMode(mode, true);

            if (mode.getMosaicType() == MosaicType.mosaic1x1) {
                setMainModeId(mode.getKey());
            } else {
                setMainModeId(null);
            }
        } else if (mode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:INDEX_NULL");
            clearMainSource();
            modeAdapter.setCurrentKey(mode.getKey());
            modeAdapter.setController(mode.getMosaicType());
            if (mode.getMosaicType() == MosaicType.mosaic1x1) {
                setMainModeId(mode.getKey());
            } else {
                setMainModeId(null);
            }
        }
    }

    /**
     * Top-tier version of clickLeftMode. Here the tracked selection is set before updateTopMode,
     * while clickLeftMode sets it after updateMainMode.
     */
    private void clickTopMode(DirectorScene mode) {
        if (mode == null) {
            return;
        }
        DirectorScene selected = findSelectedTopMode();
        if (selected != null && AppUtils.equalsNullSafe(mode.getKey(), selected.getKey())) {
            return;//same mode click twice
        }
        if (mode.getMosaicType() != null) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:" + mode.getMosaicType());
            localModeAdapter.setCurrentKey(mode.getKey());
            localModeAdapter.setController(mode.getMosaicType());
            if (mode.getMosaicType() == MosaicType.mosaic1x1) {
                setTopModeName(mode.getKey());
            } else {
                setTopModeName(null);
            }
            updateTopMode(mode, true);
        } else if (mode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:INDEX_NULL");
            resetTopDirectors();
            localModeAdapter.setCurrentKey(mode.getKey());
            localModeAdapter.setController(mode.getMosaicType());
            if (mode.getMosaicType() == MosaicType.mosaic1x1) {
                setTopModeName(mode.getKey());
            } else {
                setTopModeName(null);
            }
        }
    }

    /**
     * Touch-path counterpart of playTransportSource. It walks touchPushTargets and sets
     * isTouchPlaying instead of the transport flags.
     */
    private void startTouchPlayback(boolean analyzeFirst) {
        if (pushTargets != null) {
            for (StreamTarget target : touchPushTargets) {
                if (target != null && UrlUtils.isMlpUrl(target.getUrl())) {
                    SnService svr = service;
                    if (svr != null) {
                        svr.requestServerAddress(target.getUrl());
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

    /**
     * Routes activity results, with the overlay controller tried first. Screen capture starts with
     * the display density on success, and a refusal removes the Screen source again. An added push
     * stores its URL for the source picker and reloads sources. A word file needs a holder index.
     * An image result with state true, the default and what the edit button sends, updates the
     * existing image source; false assigns a new one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (directedOverlay.onActivityResult(requestCode, resultCode, data)) {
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
                int pos = localDirectors.indexOfType(InputType.Screen);
                if (pos != -1) {
                    removeTopSource(pos);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == REQUEST_CODE_ADD_PUSH) {
            if (resultCode == RESULT_OK) {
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
                if (index != -1) {
                    setWordSource(index, mediaPath);
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE && resultCode == RESULT_OK) {
            ArrayList<String> mediaPaths = data.getStringArrayListExtra(IntentKey.path.getKey());
            int index = data.getIntExtra(IntentKey.index.getKey(), -1);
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

    /**
     * mDanmuBtn selected means the list is hidden.
     */
    private void showDanmuList() {
        mDanmuRecyclerView.setVisibility(View.VISIBLE);
        mDanmuBtn.setSelected(false);
    }

    private void hideDanmuList() {
        mDanmuRecyclerView.setVisibility(View.GONE);
        mDanmuBtn.setSelected(true);
    }

    /**
     * Rendering pauses before the activity stops. onResume resumes it before super.onResume.
     */
    @Override
    protected void onStop() {
        GlRenderThread.pauseRender();
        super.onStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
    }

    /**
     * Asks the service to start live. Normal codes show loading and other codes post a failure
     * with the code, and both happen only when showLoading is set.
     */
    private void checkPushPermission(boolean showLoading) {
        SnService svr = service;
        if (svr != null) {
            int permission = svr.startLive();
            if (DeviceChecks.isNotSpecialState(permission)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                if (showLoading) {
                    postSubmitFailure(uiHandler, permission);
                }
            }
        }
    }

    /**
     * Posts message code 16 after 3000 ms.
     */
    private void postDismissDialog() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private void notifyRoomLeave() {
        SnService svr = service;
        if (svr != null) {
            svr.exitConference(roomId);
        }
    }

    @Override
    public void onHdmiInSourceRestart(int mHdmiInIndex, int mDelay) {
        sendEmptyMessage(uiHandler, 183);
    }

    /**
     * Posts message 245 with arg1 set to 1 for plug-in and 0 for removal, and the video type as
     * payload.
     */
    @Override
    public void onUsbConnect(int captureType, int inputIndex, boolean isIn, USBMonitor.UsbControlBlock ctrlBlock, InputType videoType) {
        sendMessageWithData(uiHandler, 245, isIn ? 1 : 0, 0, videoType, null);
    }

    /**
     * Input keys are consumed on key-down and move focus to the filter surface. The numpad actions
     * run on key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyUtils.isInputKey(keyCode)) {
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
        if (handleNumpadKey(keyCode, event)) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The back button asks for confirmation with prompt 0. Confirming leaves the room and exits.
     */
    @OnClick(R.id.back)
    public void onBack() {
        openPrompt(0, null);
    }

    /**
     * System back is consumed without an action, so leaving goes only through the prompt.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        GlRenderThread.resumeRender();
        super.onResume();
    }

    /**
     * Refreshes the bitrate slider before showing the dialog, so it matches the saved rate.
     */
    private void showSettingsDialog() {
        if (settingsDialog != null) {
            updateBitrateSeek();
            settingsDialog.show();
        }
    }

    /**
     * Dialog for an authorization code. Confirming an empty code shows the hint again. Otherwise
     * the code goes to the service with the dialog's tag and loading shows.
     */
    private void initAuthCodeDialog() {
        authCodeDialog = new AddViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        (authCodeInput = (EditText) view.findViewById(R.id.dialog_edit)).setInputType(4096);
        TextView tipView = (TextView) view.findViewById(R.id.dialog_text);
        tipView.setText(R.string.conference_auth_code_edit_tips);
        tipView.setVisibility(View.VISIBLE);
        authCodeDialog.addContent(view);
        authCodeDialog.setTitleVisibility(View.GONE);
        authCodeDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View v, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View v, Object data) {
                dialog.dismiss();
                String code = authCodeInput.getText().toString();
                if (android.text.TextUtils.isEmpty(code)) {
                    showErrorToastRes(R.string.conference_auth_code_edit_tips);
                    return;
                }
                if (service != null) {
                    service.submitAuthCode((String) authCodeDialog.getTag(), code);
                    showLoading();
                }
            }
        });
    }

    /**
     * Creates four empty name overlays with video ports 1 to 4, one per main slot, with the first
     * in a different colour. They are registered as the service's overlay list.
     */
    private void initCacheRecorders() {
        (cacheRecorders = new TextRecord[4])[0] = TextRecordFactory.createRecord(getApplicationContext(), "");
        cacheRecorders[0].setVideoPort(1);
        cacheRecorders[0].setTextColor(getResources().getColor(R.color.default_blue_pressed));
        cacheRecorders[1] = TextRecordFactory.createRecord(getApplicationContext(), "");
        cacheRecorders[1].setVideoPort(2);
        cacheRecorders[2] = TextRecordFactory.createRecord(getApplicationContext(), "");
        cacheRecorders[2].setVideoPort(3);
        cacheRecorders[3] = TextRecordFactory.createRecord(getApplicationContext(), "");
        cacheRecorders[3].setVideoPort(4);
        List<OverlayItem> list = new ArrayList<>();
        list.add(cacheRecorders[0]);
        list.add(cacheRecorders[1]);
        list.add(cacheRecorders[2]);
        list.add(cacheRecorders[3]);
        SnService svr = service;
        if (svr != null) {
            svr.setOverlays(list);
        }
    }

    /**
     * Loads the custom, top and main mode lists and sets up both adapters. On click, templates
     * open the picker, main modes apply at once, and local modes become the ready item for
     * switchLocalMode. A long click on a non-template mode other than 2x2 asks to delete it, with
     * 17 for main and 16 for local. The adapters' item lists are filled last, with custom records
     * added before the refresh.
     */
    private void initModeLists() {
        customModes.clear();
        customModes.addAll(ListUtils.getCustomModes());
        (topModeList = new ArrayList<>()).addAll(ListUtils.getModeList());
        (mainModeList = new ArrayList<>()).addAll(ListUtils.getMainItems());
        ModeAdapter mainAdapter = new ModeAdapter(this, mainModeItems);
        modeAdapter = mainAdapter;
        // Gap that centres items in the bottom margin. For example, marginBottom 120 and item
        // height 80 give 20.
        mainAdapter.setLargeGap((int) ((marginBottom - mainAdapter.getItemHeight()) / 2.0F));
        mModeRecyclerView.setAdapter(modeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mModeRecyclerView.setLayoutManager(manager);
        modeAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                DirectorScene mode = (DirectorScene) item;
                if (mode.isTemplate()) {
                    applyPlayModeRecord(mode, false);
                } else {
                    clickLeftMode(mode);
                }
            }
        });
        modeAdapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                DirectorScene mode = (DirectorScene) item;
                if (mode.isTemplate()) {
                    applyPlayModeRecord(mode, false);
                } else if (mode.getMosaicType() != MosaicType.mosaic2x2) {
                    openPrompt(17, mode);
                }
            }
        });
        TopModeAdapter localAdapter = localModeAdapter = new TopModeAdapter(this, localModeList);
        mLocalModeRecyclerView.setAdapter(localAdapter);
        LinearLayoutManager localManager = new LinearLayoutManager(this);
        localManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        localManager.setRecycleChildrenOnDetach(true);
        mLocalModeRecyclerView.setLayoutManager(localManager);
        localModeAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                DirectorScene mode = (DirectorScene) item;
                if (mode.isTemplate()) {
                    applyPlayModeRecord(mode, true);
                } else {
                    setTopModeId(null);
                    localModeAdapter.setReadyKey(mode.getKey());
                }
            }
        });
        localModeAdapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                DirectorScene mode = (DirectorScene) item;
                if (mode.isTemplate()) {
                    applyPlayModeRecord(mode, true);
                } else if (mode.getMosaicType() != MosaicType.mosaic2x2) {
                    openPrompt(16, mode);
                }
            }
        });
        localModeList.clear();
        localModeList.addAll(ListUtils.getLocalModes());
        localModeAdapter.addRecords(customModes);
        localModeAdapter.notifyDataSetChanged();
        mainModeItems.clear();
        mainModeItems.addAll(ListUtils.getMainModes());
        modeAdapter.addRecords(customModes);
        modeAdapter.notifyDataSetChanged();
    }

    private void openPrompt(int type, Object data) {
        showPromptDialog(type, data, null);
    }

    private void initImageRecord() {
        SourceRecord record = imageRecord = new SourceRecord();
        SourceType type = SourceType.Image;
        record.setName2(getString(type.getDevType()));
        imageRecord.setVideoSource(InputType.Image);
        imageRecord.setDevType(type);
    }

    /**
     * Configures the shared popup for a type. The type stays on the dialog, so onConfirm and
     * onCancel in initData know which action to take. Types 10 and 18 to 21 only have the negative
     * button, so their action sits in onCancel.
     */
    private void showPromptDialog(int type, Object data, String message) {
        getPopupDialog().setType(type);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.conference_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
                break;
            // Creates the record folder if needed and shows its path and free space. Free space is
            // 0 when the folder still does not exist.
            case 10: {
                SnService svr = service;
                if (svr != null) {
                    String dir = svr.getRecordPath();
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long freeSpace = new File(dir).exists() ? getAvailableSizeKb(dir) : 0L;
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(dir), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            }
            case 15: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord record = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, record.getName2() != null ? record.getName2() : ""));
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;
            }
            case 16:
            case 17:
                getPopupDialog().setMessage(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 18:
                getPopupDialog().setMessage(R.string.conference_room_full);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 19:
                getPopupDialog().setMessage(R.string.conference_comming_to_end);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 20:
                getPopupDialog().setMessage(R.string.conference_end_remove);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 21:
                getPopupDialog().setMessage(R.string.conference_test_end);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 22:
                getPopupDialog().setMessage(message);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            // Here the negative button restarts the conference, as handled in onCancel.
            case 100:
                getPopupDialog().setMessage(message);
                getPopupDialog().setNegativeText(R.string.conference_auth_code_control_prompt_left);
                getPopupDialog().setPositiveText(R.string.has_known);
                showPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Width and height come from wordPicker, so initWordPicker must run first, as it does in
     * initViews.
     */
    private void initWordRecord() {
        SourceRecord record = wordRecord = new SourceRecord();
        SourceType type = SourceType.PPT;
        record.setName2(getString(type.getDevType()));
        wordRecord.setVideoSource(InputType.Word);
        wordRecord.setDevType(type);
        wordRecord.setWidth(wordPicker.getWidth());
        wordRecord.setHeight(wordPicker.getHeight());
    }

    /**
     * On old firmware, shows a warning bar half the screen width wide at the top of the outer
     * layout.
     */
    private void showLowSystemTip() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(-65536).v(-256)
                            .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
        }
    }

    /**
     * Asks for screen-capture permission, and the result arrives in onActivityResult under
     * requestCode. The manager is kept in a field for getMediaProjection there. If the intent
     * cannot be launched, a toast explains it.
     */
    @TargetApi(21)
    private void startScreenCapture(int requestCode) {
        try {
            startActivityForResult((mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .createScreenCaptureIntent(), requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * Sets up the director screen once views and service are ready. It computes sizes, places the
     * top panel, and creates the holders, the mode lists and the overlay controller. The mix and
     * blank sources go into the service, with empty overlays. The local mix then goes into main
     * slot 0, the first top mode and the default main scene are applied, and the preview is
     * measured if a surface exists.
     */
    private void initDirectors() {
        topLocalHeight = DensityUtils.dpToPx(getApplicationContext(), 200.0F);
        marginBottom = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_bottom_container);
        marginTop = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_top_container);
        marginLeft = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_left);
        marginRight = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_right);
        // Example: a 1920x1080 screen with margins of 200 left, 200 right, 100 top and 120 bottom
        // gives 1520x860.
        containerSize.x = screenSize.x - marginLeft - marginRight;
        containerSize.y = screenSize.y - marginTop - marginBottom;
        HmLogger.logDebug(getClassTag(),
                "full=" + screenSize + ",container=" + containerSize + ",marginTop=" + marginTop + ",marginBottom=" + marginBottom + ",marginLeft="
                        + marginLeft + ",marginRight=" + marginRight);
        restoreTopLocalView();
        initDirectorHolders();
        initModeLists();
        (directedOverlay = new OverlayController(this, service, mOsRecyclerView)).setSource(4);
        directedOverlay.setHandler(uiHandler);
        directedOverlay.init(R.layout.item_conference_directed_live_overlays, true);
        SnService svr = service;
        if (svr != null) {
            svr.addSource(-1, localMixRecord);
            service.addSource(-1, mainBlank0);
            service.addSource(-1, mainBlank1);
            service.addSource(-1, mainBlank2);
            service.addSource(-1, mainBlank3);
            service.updateSource(localBlank0);
            service.updateSource(localBlank1);
            service.updateSource(localBlank2);
            service.updateSource(localBlank3);
            service.setOverlays(new ArrayList<>());
            service.applyPreOverlays(new ArrayList<>());
        }
        setMainSource(0, localMixRecord);
        clickTopMode(topModeList.get(0));
        clickLeftMode(ListUtils.pickScene(ListUtils.DEFAULT_SCENE));
        if (surfaceView != null) {
            HmLogger.logDebug(getClassTag(), "Measure container after add surfaceView");
            updateContainerSize();
        }
    }

    /**
     * The lock callback shows a level meter starting at 0. A channel counts as enabled when its
     * top holder is selected.
     */
    private void initAudioDialog() {
        (audioDialog = new ConferenceAudioDialog(this)).setService(service);
        audioDialog.onVolumeChanged(4);
        audioDialog.setCallback(new ConferenceAudioDialog.VolumeCallback() {
            @Override
            public void onLockChanged(boolean visible) {
                if (visible) {
                    mLocalVolumeLayout.setVisibility(View.VISIBLE);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolumeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isEnabledAt(int index) {
                return localDirectors.isSelected(index);
            }
        });
    }

    /**
     * Built once with saved values. Its listener stores the transition, border, bitrate and
     * name-display choices and applies them to the service.
     */
    private void initSettingsDialog() {
        initSystemVolume();
        if (settingsDialog == null) {
            (settingsDialog = new ConferenceSettingsDialog(this)).setService(service);
            settingsDialog.setBoarderChecked(PrefsStore.getBoolean(PrefKey.setBoarderCheck, false));
            settingsDialog.setNameOpenChecked(PrefsStore.getBoolean(PrefKey.setNameOpenCheck, false));
            settingsDialog.setMode(SourceHelper.getTransitionType());
            settingsDialog.setPlaceholder(PrefsStore.getBoolean(PrefKey.setCahceRecorderLogoCheck, true));
            settingsDialog.setListener(new ConferenceSettingsDialog.SettingsListener() {
                @Override
                public void onModeSelected(int value) {
                    // The transition is saved, then applied to the current encoder config when a
                    // service is bound.
                    EncoderConfig.TransitionType mode = EncoderConfig.TransitionType.fromId(value);
                    SourceHelper.saveTransitionType(mode);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(mode);
                        }
                    }
                }

                @Override
                public void onBoarderChanged(boolean checked) {
                    PrefsStore.putBoolean(PrefKey.setBoarderCheck, checked);
                    syncBorderCheck();
                }

                @Override
                public void onTrackingStart(ConferenceSettingsDialog.VolumeKind kind) {
                }

                @Override
                public void onTrackingStop(ConferenceSettingsDialog.VolumeKind kind) {
                    ConferenceSettingsDialog.VolumeKind bitrate = ConferenceSettingsDialog.VolumeKind.bitrate;
                    if (kind == bitrate) {
                        // Example: progress 12 with bitrateBase 1000 saves 2200 and sends its byte
                        // rate to the service.
                        int rate = settingsDialog.getProgress(bitrate) * 100 + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        settingsDialog.setBitrateText(rate);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setOutBitrate(SourceHelper.toByteRate(rate));
                    }
                }

                @Override
                public void onValueChanged(ConferenceSettingsDialog.VolumeKind kind, int progress, boolean fromUser) {
                    // While dragging, only the bitrate label changes. The rate is saved when
                    // tracking stops.
                    if (fromUser && service != null) {
                        if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                            int rate = progress * 100 + bitrateBase;
                            settingsDialog.setBitrateText(rate);
                            return;
                        }
                        if (kind == ConferenceSettingsDialog.VolumeKind.sysVolume) {
                            mSysVolumeSeekBar.setProgress(progress);
                        }
                    }
                }

                @Override
                public void onNameOpenChanged(boolean checked) {
                    PrefsStore.putBoolean(PrefKey.setNameOpenCheck, checked);
                    if (checked) {
                        refreshNameLogos();
                    } else {
                        removeAllCacheLogos();
                    }
                }
            });
        }
    }

    /**
     * Mode picker for four positions. A mode whose key is already in the target list is refused.
     * Otherwise it is sent to the service as type 4 JSON and inserted at index 1, after the first
     * entry. A local mode also becomes the ready item.
     */
    private void initModePickDialog() {
        if (modePickDialog == null) {
            (modePickDialog = new ModePickDialog(this)).setPositionCount(4);
            modePickDialog.setListener(new ModePickDialog.OnModePickListener() {
                @Override
                public void onModePicked(DirectorScene oldMode, DirectorScene newMode, boolean isLocal, CustomPlayModeRecord record) {
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    for (DirectorScene existing : isLocal ? localModeList : mainModeItems) {
                        if (existing.getKey().equals(newMode.getKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            newMode.setType(4);
                            TextKey key = new TextKey();
                            key.setKey(newMode.getKey());
                            key.setValue(newMode.toJson());
                            HmLogger.logDebug(getClassTag(), "isLocal:" + isLocal + ",onResult:" + newMode.toJson());
                            service.sendTextKey(isLocal, key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isLocal) {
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

    /**
     * Deleting the word source asks first with prompt 1, passing the tag.
     */
    private void initWordPicker() {
        if (wordPicker == null) {
            (wordPicker = new PptSettingsDialog(this)).setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    openPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(wordPicker);
                }
            });
        }
    }

    /**
     * Image source dialog. Thumbnail clicks move the slide controller and the preview, and delete
     * asks with prompt 1. Edit opens the image picker for this holder with state true, so the
     * result updates the existing source.
     */
    private void initImagePicker() {
        if (imagePicker == null) {
            (imagePicker = new PicsDialog(this)).setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    openPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(imagePicker);
                }
            });
            imagePicker.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    ImageSlidePlayer.ImageListController ctrl = service.getImageController(imagePicker.getSourceId());
                    if (ctrl != null) {
                        ctrl.setIndex(position);
                    }
                    imagePicker.setCurrentPic((String) item);
                }
            });
            imagePicker.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConferenceActivity2.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), localDirectors.indexOfUserId(imageRecord.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), imageRecord.getFilePath());
                    startActivityForResult(intent, REQUEST_MEDIA_CHOOSE_IMAGE_REPLACE);
                }
            });
        }
    }

    /**
     * Generic source settings. Deletion asks with prompt 1 and closes the dialog. Updated settings
     * close it after 3000 ms through postDismissDialog.
     */
    private void initSourceOptionsDialog() {
        (conferenceDialog = new VideoSettingsDialog(this)).setMode(DirectorLayout.Conference);
        conferenceDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String tag) {
                openPrompt(1, tag);
                dismissSourceOptionsDialog();
            }
        });
        conferenceDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onAspectChanged(String tag) {
            }

            @Override
            public void onRefreshStarted(String message) {
                showToast(message);
            }

            @Override
            public void onCropBoxChanged(String tag) {
            }

            @Override
            public void onVolumeChanged() {
            }

            @Override
            public void onRotateRequested(String tag) {
            }

            @Override
            public void onSettingsUpdated() {
                postDismissDialog();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(conferenceDialog);
            }
        });
    }

    private void setHdmiOutState() {
    }

    private void initSourceSettingDialog() {
        (directedDialog = new ConferenceVideoSettingsDialog(this)).setSnService(service);
    }

    /**
     * Drops pending bad-network messages (243) so the tip does not return after being hidden.
     */
    private void hideBadNetTip() {
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * Clears both path tags, so togglePush treats neither button as active.
     */
    private void resetPlayTags() {
        mPlayBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Removes a top holder's source. The service tag is cleared and the source removed at position
     * + 1, and the holder is reset. The layout is rebuilt if the holder was in it, then word or
     * image state is reset.
     */
    private void removeTopSource(int index) {
        SourceRecord record = localDirectors.getUser(index);
        if (record != null && service != null) {
            int linkedPos = localDirectors.getPosition(index);
            SnService svr = service;
            svr.setSourceTag(linkedPos + 1, null);
            service.removeSource(linkedPos + 1, record.getTag());
        }
        localDirectors.resetHolder(index);
        localDirectors.users.remove(Integer.valueOf(index));
        if (localDirectors.isSelected(index)) {
            updateTopMode(findSelectedTopMode(), true);
        }
        if (record.getVideoSource() == InputType.Word) {
            updateWordSource();
        } else if (record.getVideoSource() == InputType.Image) {
            releaseImageSource();
        }
    }

    private void dismissSourceOptionsDialog() {
        VideoSettingsDialog dialog = conferenceDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Main-tier version of setTopSource that uses updateMainSource. A null record is ignored.
     */
    private void setMainSource(int index, SourceRecord record) {
        if (record != null) {
            if (mainDirectors.hasUser(index)) {
                SourceRecord oldRecord = mainDirectors.getUser(index);
                if (AppUtils.equalsNullSafe(oldRecord.getTag(), record.getTag())) {
                    return;
                }
                SnService svr = service;
                if (svr != null) {
                    svr.removeSource(index + 1, oldRecord.getTag());
                }
            }
            if (service != null) {
                int linkedPos = mainDirectors.getPosition(index);
                service.addSource(linkedPos + 1, record.getTag());
                service.updateMainSource(linkedPos + 1, record);
            }
            mainDirectors.users.put(index, record);
            mainDirectors.updateHolderState(index, record);
            if (mainDirectors.isSelected(index)) {
                updateMainMode(findSelectedMainMode(), true);
            }
        }
    }

    /**
     * Starts the RTMP record for the first push target. Normal codes show loading. Other codes
     * show the failure and clear the tags, so the next click starts over.
     */
    private void startRtmpPush() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setUrl(pushTargets.get(0).getUrl());
            record.setName(getString(R.string.show_touch_on));
            int result = service.startRtmpRecord(record, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                showLoading();
            } else {
                showSubmitFailure(result);
                resetPlayTags();
            }
        }
    }

    /**
     * Transport lists reach the UI only while pushing.
     */
    @Override
    public void onListItems(List<TransportRecord> list) {
        if (isPushing) {
            sendMessageWithObj(uiHandler, 223, list);
        }
    }

    @Override
    public void onConferenceEvent(String url, String code, String message) {
        sendMessageWithObj(uiHandler, 92, message);
    }

    public void onPullStarted(String url) {
    }

    @Override
    public void onFileCancel(String name) {
        sendMessageWithObj(uiHandler, 156, name);
    }

    public void onStopRequest(String url) {
        sendEmptyMessage(uiHandler, 80);
    }

    @Override
    public void onFileEvent(String url, PublishParams notice) {
        sendMessageWithBundle(uiHandler, 157, notice, null);
    }

    @Override
    public void onCameraA(int volume) {
        sendMessageWithObj(uiHandler, 84, volume);
    }

    /**
     * Chat texts here and flow objects in onObjectReceived are forwarded only when touch is
     * enabled.
     */
    @Override
    public void onTextReceived(String message) {
        if (isTouchEnabled) {
            sendMessageWithObj(uiHandler, 190, message);
        }
    }

    /**
     * Filters the loaded overlays, gives them to the service, then posts them as message 239.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> list) {
        List<OverlayItem> overlays = SourceHelper.filterSourceRecords(list, false);
        SnService svr = service;
        if (svr != null) {
            svr.setOverlays(overlays);
        }
        sendMessageWithObj(uiHandler, 239, overlays);
    }

    /**
     * Forces a redraw on the UI thread by switching a surface invisible and back. With a record,
     * it finds the first main holder with that tag and redraws it if the holder's first child is a
     * SurfaceView. With null, it redraws the main surface.
     */
    @Override
    public void onItem(final SourceRecord record) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (record != null) {
                    for (Integer index : mainDirectors.users.keySet()) {
                        SourceRecord current = mainDirectors.users.get(index);
                        if (current == null || !AppUtils.equalsNullSafe(record.getTag(), current.getTag())) {
                            continue;
                        }
                        DirectorHolder holder = mainDirectors.getHolder(index);
                        if (holder.container.getChildCount() > 0) {
                            View childAt = holder.container.getChildAt(0);
                            if (childAt instanceof SurfaceView) {
                                childAt.setVisibility(View.INVISIBLE);
                                childAt.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                SurfaceView view = surfaceView;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only the closed state posts message 244; other states are ignored.
     */
    public void onAvStateChanged(int state, int code, String message) {
        if (state == AV_ST.AV_ST_CLOSED.swigValue()) {
            sendEmptyMessage(uiHandler, 244);
        }
    }

    @Override
    public void onStatusInfo(String roomId, ConferenceInfo info) {
    }

    @Override
    public void onSurfaceCreated(MosaicType mosaic, SurfaceView view, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, view, null);
    }

    public void onPullStateChanged(String url, int state) {
    }

    /**
     * Pair states are forwarded only in debug mode.
     */
    @Override
    public void onTextPair(String url, int code, String state) {
        if (isDebugOn) {
            sendMessageWithObj(uiHandler, 249, state);
        }
    }

    /**
     * The record travels in a Bundle under the parcelable key, with width and height as arguments
     * and the view as payload.
     */
    @Override
    public void onSurfaceChanged(SourceRecord record, SurfaceView view, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.getKey(), record);
        sendMessageWithData(uiHandler, 237, width, height, view, bundle);
    }

    public void onMemberJoined(String roomId, String name) {
    }

    @Override
    public void onDataChannelClose(String message) {
        sendMessageWithObj(uiHandler, 91, message);
    }

    @Override
    public void onCameraB(int level) {
        sendMessageWithObj(uiHandler, 87, level);
    }

    @Override
    public void onConferenceState(String name, String roomId) {
        sendMessageWithObj(uiHandler, 93, name);
    }

    public void onVideoSizeChanged(int width, int height, String url, boolean isLocal) {
        if (AppConfig.isPlusVersion()) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    @Override
    public void onPollAnswer(String name) {
        sendMessageWithObj(uiHandler, 95, name);
    }

    public void onStreamEvent(String message) {
        sendMessageWithObj(uiHandler, 78, message);
    }

    @Override
    public void onAction(String message) {
        sendMessageWithObj(uiHandler, 8, message);
    }

    @Override
    public void onAudioLevel(int code) {
        sendMessageWithObj(uiHandler, 85, code);
    }

    @Override
    public void onObjectReceived(FlowItem command) {
        if (isTouchEnabled) {
            sendMessageWithObj(uiHandler, 191, command);
        }
    }

    @Override
    public void onDualFlags(boolean hdmiIn, boolean hdmiOut) {
        sendMessageWithData(uiHandler, 182, hdmiIn ? 1 : 0, hdmiOut ? 1 : 0, null, null);
    }

    /**
     * The record's tag is added only when a record is given; the message always goes out.
     */
    @Override
    public void onSurfaceError(SourceRecord record, String message) {
        Bundle bundle = new Bundle();
        if (record != null) {
            bundle.putString(IntentKey.id.getKey(), record.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, message, bundle);
    }

    public void onAudioInputAdded(String name, StreamSettings.InputSource input) {
    }

    public void onMessage(String message) {
        sendMessageWithObj(uiHandler, 241, message);
    }

    /**
     * Unregisters from each hub joined in registerListeners, then shuts the conference down and
     * detaches and dismisses the dialogs. It releases the surfaces and clears uiHandler, which
     * drops queued messages and the non-admin timeout.
     */
    @Override
    public void onRelease() {
        directedOverlay.release();
        CamInfoNotifier.getInstance().removeListener(this);
        ErrorHandler.getInstance().removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        EventDispatcher3.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().removeListener(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().removeListener(this);
        ListenerHub2.getInstance().removeListener(this);
        SecondaryListenerHub.getInstance().removeListener(this);
        CircleEventBus.getInstance().unregister(this);
        shutdownConference();
        ConferenceVideoSettingsDialog dialog = directedDialog;
        if (dialog != null) {
            dialog.setConferenceActivity(null);
        }
        DialogHelper.dismissDialog(conferenceDialog);
        DialogHelper.dismissDialog(directedDialog);
        DialogHelper.dismissDialog(audioDialog);
        DialogHelper.dismissDialog(authCodeDialog);
        releaseDirectors();
        uiHandler.removeCallbacksAndMessages(null);
        LiveUtils.showRecordPopMenu();
    }

    /**
     * Statistics reach the UI only while pushing or in debug mode.
     */
    @Override
    public void onRect(String url, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (isPushing || isDebugOn) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, url, bundle);
        }
    }

    @Override
    public void onFloat(String tag, float progress, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), progress);
        sendMessageWithData(uiHandler, 227, state, 0, tag, bundle);
    }

    /**
     * Registers with every hub that onRelease later leaves. Keep the two lists in step.
     */
    @Override
    public void registerListeners() {
        CamInfoNotifier.getInstance().addListener(this);
        ListenerRegistry2.getInstance().addListener(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().addListener(this);
        EventDispatcher3.getInstance().addListener(this);
        ListenerHub2.getInstance().addListener(this);
        SecondaryListenerHub.getInstance().addListener(this);
        CircleEventBus.getInstance().register(this);
        EventDispatcher.getInstance().addListener(this);
        ErrorHandler.getInstance().addListener(this);
    }

    @Override
    public void onPairChanged(String url, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(uiHandler, 225, message, bundle);
    }

    @OnClick(2131299811)
    public void clickAudio() {
        ConferenceAudioDialog dialog = audioDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shows the room id as a QR code.
     */
    @OnClick(2131296879)
    public void clickCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), conferenceRecord.getRoomId());
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.conference_code));
        startActivity(intent);
    }

    @OnClick(2131296916)
    public void clickContainerFullscreenBtn() {
        setFullContainer(!isContainerFullscreen());
    }

    /**
     * Forwards the controlled name as message 95, the same code onPollAnswer uses. Nothing happens
     * for null.
     */
    @OnClick(2131296950)
    public void clickCtrl() {
        String name = service.getLocControlledName();
        HmLogger.logDebug(getClassTag(), "getLocControlledName:" + name);
        if (name != null) {
            sendMessageWithObj(uiHandler, 95, name);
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

    /**
     * Toggles the left column between the mode list and the overlay list. The game dialog and
     * title are refreshed when the overlays show.
     */
    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            mModeRecyclerView.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            directedOverlay.refreshGameDialog();
            directedOverlay.refreshTitle();
        } else {
            view.setSelected(false);
            mModeRecyclerView.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isServiceReady()) {
            setHdmiOut(!isHdmiOutOn());
        }
    }

    /**
     * In a Plus build, the first recording shows prompt 10 instead. Acknowledging it clears the
     * flag and starts recording.
     */
    @OnClick(2131298846)
    public void clickRecord() {
        if (service != null) {
            if (!isRecordOn()) {
                if (AppConfig.isPlusVersion() && PrefsStore.getBoolean(PrefKey.plusFirstRecord, true)) {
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
        if (isServiceReady()) {
            resetPlayTags();
            mTouchBtn.setTag(true);
            togglePush(!isPushing);
        }
    }

    /**
     * The new selected state is the current hidden state inverted, so shown details become hidden
     * and hidden ones are shown.
     */
    @OnClick(2131299637)
    public void clickTransportBtn() {
        setTransportState(!isTransportHidden());
    }

    /**
     * Builds the screen in dependency order. Dialogs and records come first, with the word picker
     * before the word record. Then come device states, the licence, the screen size and the local
     * mix, and the encoder and audio config. initDirectors follows, since it needs all of these.
     * Push and transport buttons are set next, and sources and mode configs load. A non-admin in a
     * started conference gets a timer that leaves the room and shows prompt 21.
     */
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
        initSettingsDialog();
        initModePickDialog();
        initCacheRecorders();
        initWordPicker();
        initImagePicker();
        initImageRecord();
        initWordRecord();
        SnService svr = service;
        if (svr != null) {
            // localDirectors does not exist yet, so these calls only fill enabledStates.
            updateDeviceEnabled(InputType.USB_Device, svr.isUsbDeviceConnected());
            updateDeviceEnabled(InputType.USB_Camera, service.isUsbCameraConnected());
            InputType camera2 = InputType.USB_Camera2;
            updateDeviceEnabled(camera2, service.isCameraConnected(camera2));
            InputType camera3 = InputType.USB_Camera3;
            updateDeviceEnabled(camera3, service.isCameraConnected(camera3));
            InputType camera4 = InputType.USB_Camera4;
            updateDeviceEnabled(camera4, service.isCameraConnected(camera4));
            hasUsbVideo = service.isHdmi1Enabled();
            hasUsbAudio = service.isHdmi2Enabled();
        }
        initSourceOptionsDialog();
        initSourceSettingDialog();
        initAudioDialog();
        initAuthCodeDialog();
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        if (SnService.isServiceRunning()) {
            startTempTimer();
        } else {
            mTempTextView.setVisibility(View.GONE);
            hasTempReading = false;
        }
        SnService licenseService = service;
        if (licenseService != null) {
            LiveState license = licenseService.getLiveState();
            // Touch needs a live state of Expired or Opened and a build that checks the live state.
            // Other states leave it off.
            if (license != null && (LiveState.StateCode.Expired == license.getStatus() || LiveState.StateCode.Opened == license.getStatus()) && AppConfig.checkLiveState) {
                isTouchLicensed = true;
            }
        }
        // Must be set before initDirectors, which derives containerSize and holder widths from it.
        screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        localMixRecord = new SourceRecord();
        SnService configService = service;
        if (configService != null) {
            ContentInfo info = configService.getContentInfo();
            if (info != null) {
                localMixRecord.setName2(info.getTitle());
            }
            EncoderConfig config = service.getEncoderConfig();
            config.setResolution(viewMode);
            service.setEncoderConfig(config);
            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
        }
        localMixRecord.setVideoSource(InputType.LocalMix);
        SnService streamService = service;
        if (streamService != null) {
            EncoderConfig config = streamService.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);
            config.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            // The bitrate slider range comes from the output resolution's minimum and maximum
            // bitrate.
            OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            bitrateBase = resolution.getMinBitrate();
            bitrateMax = resolution.getMaxBitrate();
            config.setBitrate(SourceHelper.toByteRate(SourceHelper.getOutBitrate()));
            HmLogger.logDebug(getClassTag(), "setOutputWidth =" + resolution.getWidth() + ", outresolution.getHeight()=" + resolution.getHeight());
            config.setEncodeWidth(resolution.getWidth());
            config.setEncodeHeight(resolution.getHeight());
            CameraResolution degree0 = CameraResolution.degree0;
            config.setInputWidth(degree0.getWidth());
            config.setInputHeight(degree0.getHeight());
            config.setProfile(H264Profile.load().getProfile());
            config.setRateControl(BitMode.getSelected().getMode());
            config.setThreadCount(ThreadSetting.getCurrent().getValue());
            service.setEncoderConfig(config);
            StreamSettings audioConfig = service.getStreamSettings();
            audioConfig.setEnabled(true);
            service.setStreamSettings(audioConfig);
            syncBorderCheck();
            // The audio dialog shows the input the service is already using. Any other value
            // selects the phone.
            StreamSettings.InputSource input = service.getInputSource();
            if (input == StreamSettings.InputSource.HDMI1) {
                audioDialog.selectHdmi1();
            } else if (input == StreamSettings.InputSource.HDMI2) {
                audioDialog.selectHdmi2();
            } else if (input == StreamSettings.InputSource.USB) {
                audioDialog.selectUsb();
            } else {
                audioDialog.selectPhone();
            }
        }
        initDirectors();
        ArrayList<StreamTarget> targets = pushTargets;
        if (targets != null && targets.size() != 0) {
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            settingsDialog.showBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
            // Touch needs a Plus build, an RTMP first target and the licence check above.
            if (AppConfig.isPlusVersion() && UrlUtils.isRtmpUrl(pushTargets.get(0).getUrl()) && isTouchLicensed) {
                isTouchEnabled = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        } else {
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
            settingsDialog.hideBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
        }
        // Called without analyzeFirst, so no progress shows. It only decides whether transport
        // sources exist before the button's visibility is set.
        playTransportSource(false);
        if (!hasTransportSources && !hasTransportInfo) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        }
        if (!hasCodeButton) {
            mCodeView.setVisibility(View.GONE);
        }
        mCtrlLyt.setVisibility(View.GONE);
        SnService loadService = service;
        if (loadService != null) {
            loadService.loadSources();
            service.refreshSources();
            service.refreshPlayMode();
            service.loadModeConfigs(true);
            service.loadModeConfigs(false);
        }
        if (conferenceRecord.hasStarted()) {
            if (!isAdmin) {
                HmLogger.logDebug(getClassTag(), "NOT ADMIN");
                long duration = conferenceRecord.getJoinTime();
                // With no join time the delay is 900000 ms, that is 15 minutes.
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
    public void onRectIndex(int count) {
        sendMessageWithObj(uiHandler, 219, count);
    }

    @Override
    public void onDataChannelOpen(String url, String message) {
        sendMessageWithObj(uiHandler, 90, message);
    }

    @Override
    public void onRecordPair(RtmpRecord record, String url, String message) {
        sendMessageWithObj(uiHandler, 188, message);
    }

    /**
     * Reads the launch data. A saved third-party address becomes the only push target. If a user
     * name is saved, the target also gets that user name and the Base64-decoded password. An
     * intent path extra then replaces the whole list. The conference record sets the QR button,
     * shown only before the conference starts, and admin status, true when the user name equals
     * the subject.
     */
    @Override
    public void parseIntent(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomId = intent.getStringExtra(IntentKey.id.getKey());
        String pushAddr = PrefsStore.loadStringFor(PrefKey.thrPushAddr);
        if (!android.text.TextUtils.isEmpty(pushAddr)) {
            pushTargets.clear();
            StreamTarget target = new StreamTarget();
            target.setUrl(pushAddr);
            SharedPreferences preferences = PrefsStore.getPreferences();
            PrefKey thrUsername = PrefKey.thrUsername;
            if (preferences.contains(thrUsername.getKey())) {
                String username = PrefsStore.loadStringFor(thrUsername);
                String encoded = PrefsStore.loadStringFor(PrefKey.thrPwd);
                String password = encoded != null && !"".equals(encoded) ? new String(Base64.decode(encoded, Base64.NO_WRAP)) : encoded;
                target.setUser(username);
                target.setPassword(password);
            }
            pushTargets.add(target);
        }
        IntentKey path = IntentKey.path;
        if (intent.hasExtra(path.getKey())) {
            pushTargets = (ArrayList) intent.getSerializableExtra(path.getKey());
        }
        hasCodeButton = !(conferenceRecord = (ConferenceRecord) intent.getParcelableExtra(IntentKey.parcelable.getKey())).hasStarted();
        conferenceName = intent.getStringExtra(IntentKey.name.getKey());
        startTime = intent.getLongExtra(IntentKey.time.getKey(), -1L);
        if (conferenceRecord != null) {
            isAdmin = AppUtils.equalsNullSafe(PrefsStore.loadUserName(), conferenceRecord.getSubject());
        }
        IntentKey desc = IntentKey.desc;
        if (intent.hasExtra(desc.getKey())) {
            // valueOf throws IllegalArgumentException for a name that VideoQuality does not have.
            viewMode = VideoQuality.valueOf(intent.getStringExtra(desc.getKey()));
        }
    }

    @Override
    public void onAudioState(StreamSettings.InputSource input) {
        sendMessageWithObj(uiHandler, 86, input);
    }

    public void onRemoteDisconnected(String name) {
        sendMessageWithObj(uiHandler, 201, name);
    }

    public void onFileSaved(String path, String name) {
    }

    public void onStopped() {
        sendEmptyMessage(uiHandler, 94);
    }

    public void onPullError(String url, int code, String message) {
    }

    /**
     * Creates the blank records, loads the mode configs and hides HDMI out when unsupported. It
     * then installs popup handlers that act on the type showPromptDialog set.
     */
    @Override
    public void initData() {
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
            svr.loadModeConfigs(false);
            service.loadModeConfigs(true);
        }
        if (!AppConfig.supportHdmiOut) {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                int type = getPopupDialog().getType();
                switch (type) {
                    case 0:
                        dialog.dismiss();
                        notifyRoomLeave();
                        exitConference();
                        break;
                    // Prompt 1 removes the top holder whose source has this tag.
                    case 1: {
                        String tag = (String) data;
                        int index = localDirectors.indexOfUserId(tag);
                        removeTopSource(index);
                        break;
                    }
                    // Removes the source from localSourceList and stops right after, so the list
                    // is not iterated again after the change. The picker is refreshed if open,
                    // then the source is deleted in the service.
                    case 15: {
                        SourceRecord record = (SourceRecord) data;
                        if (service != null) {
                            for (SourceRecord source : localSourceList) {
                                if (!AppUtils.equalsNullSafe(source.getTag(), record.getTag())) {
                                    continue;
                                }
                                localSourceList.remove(source);
                                if (sourceDialog.isShowing()) {
                                    showSourcePicker((Integer) sourceDialog.getSelectedItem());
                                }
                                break;
                            }
                            service.removeSource(record.getTag());
                        }
                        break;
                    }
                    // Deletes the local mode from the service and the list. If it was the current
                    // mode, the first local entry is applied instead.
                    case 16: {
                        DirectorScene mode = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(true, mode.getKey());
                        }
                        int index = 0;
                        for (DirectorScene item : localModeList) {
                            if (!item.isTemplate() && item.getKey().equals(mode.getKey())) {
                                localModeList.remove(index);
                                localModeAdapter.notifyItemRemoved(index);
                                break;
                            }
                            index++;
                        }
                        if (mode.getKey().equals(localModeAdapter.getKey())) {
                            clickTopMode(localModeAdapter.getItem(0));
                        }
                        break;
                    }
                    case 17: {
                        DirectorScene mode = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(false, mode.getKey());
                        }
                        int index = 0;
                        for (DirectorScene item : mainModeItems) {
                            if (!item.isTemplate() && item.getKey().equals(mode.getKey())) {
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
                            service.kickRemoteStream(record.getTag(), true);
                        }
                        break;
                    }
                    default:
                        break;
                }
                dialog.dismiss();
            }

            // Handles the negative button. For the acknowledge-only prompts it is the only button,
            // so their actions live here.
            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case 10:
                        PrefsStore.putBoolean(PrefKey.plusFirstRecord, false);
                        startRecord();
                        break;
                    case 18:
                        notifyRoomLeave();
                        exitConference();
                        break;
                    case 20:
                    case 21:
                        exitConference();
                        break;
                    case 100:
                        dialog.dismiss();
                        if (service != null) {
                            service.restartConference();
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
    public void onRangeItem(SourceRecord record, int width, int height) {
        sendMessageWithData(uiHandler, 203, width, height, record.getTag(), null);
    }

    public void onPullWarning(String url, int code, String message) {
    }

    public void onLayoutRefresh() {
        sendEmptyMessage(uiHandler, 89);
    }

    /**
     * Runs on the UI thread. The reported temperature is used only when there is no CPU reading,
     * and it is divided by 10, so 425 shows 42 after integer division.
     */
    public void onDeviceStatus(final int power, final int temperature) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasTempReading && temperature > 0) {
                    mTempTextView.setText(temperature / 10 + "\u2103");
                }
                setElectricity(power);
            }
        });
    }

    public void onModesChanged() {
        sendEmptyMessage(uiHandler, 81);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        sendMessageWithObj(uiHandler, 238, list);
    }

    @Override
    public void onRecordText(RtmpRecord record, String url) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(list, false));
    }

    public void onAudioInputRemoved(String name, StreamSettings.InputSource input, String message) {
    }

    @Override
    public void onTextIndex(String url, int level) {
        sendMessageWithObj(uiHandler, 220, level);
    }

    /** The push-error tip (233): only the message is passed on, as in ConferenceActivity. */
    @Override
    public void onIndexText(int xPercent, int yPercent, String tag) {
        sendMessageWithObj(uiHandler, 233, tag);
    }

    @Override
    public void onUserViewReady(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), record.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }

    public void onPullProgress(String url, int progress) {
    }

    @Override
    public void onTime(long time) {
        sendMessageWithObj(this.uiHandler, 79, time);
    }

    /**
     * Applies the staged top mode: the pending key first, else the adapter's ready item. Does
     * nothing when neither resolves.
     */
    @OnClick(2131299270)
    public void switchLocalMode() {
        DirectorScene mode = findSelectedLocalTopMode();
        if (mode != null) {
            clickTopMode(mode);
        }
    }

    /**
     * Turns the code into a message. In simple call mode it goes out as message 8. Otherwise it
     * goes out as 226, and codes 408 or 481 also request the transport address again.
     */
    @Override
    public void onIntText(int code, String message) {
        String text = SipErrorMessages.getErrorMessage(getApplicationContext(), code, message);
        if (AppConfig.simpleCallMode) {
            sendMessageWithObj(uiHandler, 8, text);
        } else {
            sendMessageWithObj(uiHandler, 226, text);
            if (code == 408 || code == 481) {
                playTransportSource(false);
            }
        }
    }

    public void onModeUpdated() {
        sendEmptyMessage(uiHandler, 88);
    }

    /**
     * Parses each stored key into a DirectorScene, skipping keys with bad JSON. The list is filled
     * and grouped by 4 with ListUtils, then posted as 83 for local or 82 for main.
     */
    @Override
    public void onTextKeys(boolean isLocal, List<TextKey> list) {
        List<DirectorScene> modes = new ArrayList<>();
        for (TextKey key : list) {
            try {
                DirectorScene mode = new DirectorScene();
                mode.fromJson(key.getValue());
                modes.add(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<DirectorScene> filtered = ListUtils.fill(modes, 4);
        if (isLocal) {
            List<DirectorScene> result = ListUtils.partition(filtered, 4);
            sendMessageWithObj(uiHandler, 83, result);
        } else {
            List<DirectorScene> result = ListUtils.partition(filtered, 4);
            sendMessageWithObj(uiHandler, 82, result);
        }
    }

    @Override
    public void onFlag(String tag, boolean isOn) {
        sendMessageWithData(uiHandler, 234, isOn ? 1 : 0, 0, tag, null);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord record, int volume, boolean muted) {
        sendMessageWithData(uiHandler, 206, volume, muted ? 1 : 0, record.getTag(), null);
    }

    /** TextListener's phone-call texts: ConferenceActivity leaves them empty too. */
    @Override
    public void onInfo(String text) {
    }

    @Override
    public void onError(String text) {
    }

    @Override
    public void onTextChanged(String key) {
    }

    @Override
    public void onPairText(String ip, String text) {
    }

    /** Joining the conference failed (ConferenceRoom); posted as ConferenceActivity's case 224. */
    @Override
    public void onStatus(String roomId, String message) {
        sendMessageWithObj(uiHandler, 224, message);
    }

    @Override
    public void onStatusReset(String roomId) {
    }

    /** The controller gave control back (ControlHandler.handleStop fires notifyPollEnd); nothing to close here. */
    @Override
    public void onPollEnd() {
    }
}
