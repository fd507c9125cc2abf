package com.hm.live.ui.activity.conference;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.drift.CamInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import app.manager.VirtualGuideHelper;
import app.util3.LiveReporter;
import app.util2.MlpStartRequest;
import app.model4.TaskState;
import app.conference2.ModeAdapter;
import app.conference2.BaseModeAdapter;
import app.conference2.ConferenceVideoSettingsDialog;
import app.conference2.ConferenceModeItem;
import app.config3.DirectorScene;
import app.callback.OverlayController;
import app.crop.VideoSettingsDialog;
import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;
import app.audio.type.VideoQuality;
import app.audio.type.InputType;
import app.device.model.DevRecord;
import app.camera.model.StreamRecord;
import app.listener.CamInfoListener;
import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import app.listener.SettingListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.CallbackD;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import log.StatusListener;
import app.listener.StringListener;
import app.listener.FloatListener;
import log.SourceType;
import log.TipListener;
import app.dispatch.UserViewListener;
import app.dispatch.IntTextListener;
import app.event.ActionListener;
import app.listener.SizeListener;
import app.listener.MediaListener;
import app.presenter.LogListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.ChatMessageListener;
import log.TimerListener;
import app.listener.RangeListener;
import log.ButtonListener;
import app.listener.KeyListener;
import app.dispatch.ItemListener;
import log.ValueListener;
import log.ConnectListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import log.SourceListener;
import app.dispatch.MixerCallback;
import log.ActivityListener;

/**
 * Deprecated, so every reference to this activity draws a compiler warning. It is the callback
 * target for every interface listed, so each of their methods has to be implemented here. Two
 * different SizeListener types appear, from app.listener and log, so the second one must stay
 * fully qualified.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener, PairListener2, StatusListener, StringListener, TextListener2, CallbackD, RecordsListener, FloatListener, SourceType, TipListener, UserViewListener, ModeRecordListener, IntTextListener, SettingListener, ActionListener, SizeListener, MediaListener, LogListener, FlagIndexListener, ChatMessageListener, TimerListener, RangeListener, ButtonListener, KeyListener, ItemListener, ValueListener, ConnectListener, app.listener.SizeListener, FinishListener, HdmiListener, CaptureSink, TextKeyListener, SourceListener, MixerCallback, ActivityListener, app.listener.KeyEventListener, app.helper.DeviceHelper, CamInfoListener {

    /**
     * Lowercase constant names, so name() yields "playing", "stopped" and "loading".
     */
    enum PlayState {
        playing, stopped, loading
    }

    private ConferenceSettingsDialog settingsDialog;
    boolean connected;
    private AddViewDialog addViewDialog;
    VirtualGuideHelper virtualGuideHelper;
    OverlayController overlayController;
    private EditText authCodeEdit;
    LiveReporter liveReporter;
    boolean exiting;
    boolean autoStartPending;
    boolean sourcePushed;
    boolean inConference;
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    boolean isPreviewing;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    private boolean isAdmin;
    private SourceRecord firstSource;
    private String pushId;
    private SourceRecord guestItem;
    private SourceRecord chatStream;
    private SourceRecord sideStream;
    private SourceRecord currentStream;
    private SourceRecord layoutStream;
    private SourceRecord currentRecordItem;
    private SourceRecord audioStream;
    ModeAdapter leftModeController;
    BaseModeAdapter modeAdapter;
    private MlpStartRequest startRequest;
    List<DirectorScene> mainItems;
    public boolean hdmi1Enabled;
    private String conferenceId;
    public boolean hdmi2Enabled;
    private String pendingUrl;
    /**
     * No initializer, so this is null until first assigned, unlike the isPlaying flag, which
     * starts false.
     */
    private PlayState playState;
    List<DirectorScene> modeList;
    boolean hasAudioInfo;
    private String localLabel;
    MediaProjectionManager projectionManager;
    private String cameraName;
    int currentIndex;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private ListItemDialog listDialog;
    OutputResolution outputResolution;
    String mainSelectedId;
    boolean directorMode;
    boolean codeEnabled;
    SurfaceView surfaceView;
    /**
     * ButterKnife fills these fields when it binds the activity, and they stay null before that.
     * Bound fields must not be private or static, or the generated binder cannot assign them.
     */
    @BindView(com.hm.live.R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.bottom_view)
    View mBottomView;
    @BindView(com.hm.live.R.id.bottom_view_divide)
    View mBottomViewDivide;
    @BindView(com.hm.live.R.id.code_btn_lyt)
    View mCodeView;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(com.hm.live.R.id.container_info_layout)
    View mContainerInfoLayout;
    @BindView(com.hm.live.R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(com.hm.live.R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    @BindView(com.hm.live.R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(com.hm.live.R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(com.hm.live.R.id.btn_change_os_mode)
    View mDirectedBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.left_view)
    View mLeftView;
    @BindView(com.hm.live.R.id.left_view_divide)
    View mLeftViewDivide;
    @BindView(com.hm.live.R.id.local_container_layout)
    RelativeLayout mLocalContainerLayout;
    @BindView(com.hm.live.R.id.local_mode_recyclerview)
    RecyclerView mLocalModeRecyclerView;
    @BindView(com.hm.live.R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.main_container_layout)
    RelativeLayout mMainContainerLayout;
    @BindView(com.hm.live.R.id.mode_recycler)
    RecyclerView mModeRecyclerView;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLayout;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.right_view)
    View mRightView;
    @BindView(com.hm.live.R.id.right_view_divide)
    View mRightViewDivide;
    @BindView(com.hm.live.R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(com.hm.live.R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(com.hm.live.R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(com.hm.live.R.id.sys_vseekBar)
    VerticalSeekBar mSysVolumeSeekBar;
    @BindView(com.hm.live.R.id.text_temp)
    TextView mTempTextView;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    @BindView(com.hm.live.R.id.top_local_view_mark)
    View mTopLocalBgMark;
    @BindView(com.hm.live.R.id.top_local_view)
    FrameLayout mTopLocalView;
    @BindView(com.hm.live.R.id.text_name)
    TextView mTopNameTextView;
    @BindView(com.hm.live.R.id.top_view)
    View mTopView;
    @BindView(com.hm.live.R.id.top_view_divide)
    View mTopViewDivide;
    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(com.hm.live.R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(com.hm.live.R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(com.hm.live.R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(com.hm.live.R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(com.hm.live.R.id.text_transport)
    TextView mTransportText;
    String mainPendingId;
    private String deviceName;
    long liveStartTime;
    /**
     * A java.util.Timer runs all of its tasks on one background thread, so tasks must post to the
     * main thread before touching any view. Once cancelled, a Timer cannot schedule again, so a
     * new instance is needed.
     */
    private Timer infoTimer;
    long recordStartTime;
    /**
     * A TimerTask can be scheduled only once. Rescheduling the same instance throws
     * IllegalStateException, so a fresh task is required each time.
     */
    private TimerTask reconnectTask;
    private ModePickDialog modePickDialog;
    boolean isExpanded;
    private long startTime;
    private ConferenceAudioDialog audioDialog;
    boolean isDanmuOn;
    /**
     * Same threading rule as infoTimer, because tasks on this Timer also run off the main thread.
     */
    Timer heartbeatTimer;
    ConferenceRecord conferenceRecord;
    /**
     * Same one-shot rule as reconnectTask.
     */
    TimerTask refreshTask;
    String tempName;
    ConferenceDamuAdapter danmuAdapter;
    /**
     * Null until assigned, so check it before indexing or reading its length.
     */
    private TextRecord[] textRecords;
    TaskState taskState;
    SourceRecord selectedSource;
    private SourceRecord pptItem;
    private PicsDialog picsDialog;
    boolean isLoading;
    private SourceRecord camItem;
    String pendingData;
    private boolean isLocked;
    VideoSettingsDialog videoSettingsDialog;
    private ConferenceVideoSettingsDialog conferenceVideoSettingsDialog;
    private boolean audioEnabled;
    PptSettingsDialog pptSettingsDialog;
    /**
     * Selection starts at the first entry (index 0). The last* indexes below start at -1, meaning
     * nothing has been chosen yet.
     */
    private int selectedIndex = 0;
    private int selectedSubIndex = 0;
    private boolean isVisibleToUser = true;
    /**
     * A set, so registering the same logo index twice keeps a single entry.
     */
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    long lastAccessTime = 0L;
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    /**
     * A new Point is (0, 0), so width and height read as zero until measured. Any ratio built from
     * them divides by zero if taken earlier.
     */
    private Point viewSize = new Point();
    /**
     * Also (0, 0) until filled.
     */
    Point screenSize = new Point();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();
    /**
     * Also (0, 0) until filled.
     */
    Point previewSize = new Point();
    /**
     * Quality falls back to VideoQuality.Default until a conference type is chosen.
     */
    VideoQuality conferenceType = VideoQuality.Default;
    ArrayList<StreamTarget> localPushList = new ArrayList<>();
    /**
     * Each of these four is -1 until a real value is stored, so a check for -1 tells "not set"
     * apart from zero.
     */
    private int inputFps = -1;
    private int inputBitrate = -1;
    private int bitrate1 = -1;
    private int bitrate2 = -1;
    /**
     * Each of these is -1 until an item has been picked, so -1 must be handled before using the
     * value as a list index.
     */
    private int lastOsIndex = -1;
    private int lastTransportIndex = -1;
    private int lastLocalIndex = -1;
    private int lastSubIndex = -1;
    private int lastPopupIndex = -1;
    private String extraInfo = "";
    private int lastSelectedIndex = -1;
    private List<TransportRecord> subItems = new ArrayList<>();
    /**
     * Public and mutable. get() on an InputType with no entry returns null, and unboxing that to a
     * boolean throws NullPointerException. Use getOrDefault or a containsKey check.
     */
    public Map<InputType, Boolean> enabledStates = new HashMap<>();
    private List<SourceRecord> menuItems = new ArrayList<>();
    private List<DevRecord> cameraList = new ArrayList<>();
    private List<StreamRecord> audioItems = new ArrayList<>();
    private List<CamInfo> camList = new ArrayList<>();
    private List<SourceRecord> bottomItems = new ArrayList<>();
    /**
     * Starts true, so scrolling follows new entries unless switched off.
     */
    private boolean autoScroll = true;
    private boolean isPlaying = false;
    /**
     * Starts true, so auto-start applies unless it is turned off first.
     */
    boolean autoStart = true;
    List<ConferenceModeItem> modeItems = new ArrayList<>();

}
