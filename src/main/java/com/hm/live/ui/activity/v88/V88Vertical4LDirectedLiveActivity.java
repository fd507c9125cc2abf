package com.hm.live.ui.activity.v88;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;

import app.config.ResourceCache;
import app.config.VerticalModeAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

import app.model4.TaskState;

import app.dispatch.VideoViewListener;
import app.listener.FlagListener;
import app.dispatch.TextListener;
import app.dispatch.RectListener;
import log.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import log.PlayerActivities;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.dispatch.ItemListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;

import notification.PlayNotificationManager;

import device.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.MlpStartRequest;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.TextKeyListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import listener.ExtraListener;
import listener.StateListener;
import app.listener.SizeListener;
import app.listener.TextKeyTypeListener;

import account.ChatMessage;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.modelist.ModeStateBinder;
import app.manager.VirtualGuideHelper;
import app.callback.OverlayController;
import app.util3.LiveReporter;

/**
 * The activity itself is handed out as the callback for every interface listed, so every method
 * those interfaces require lives on this one object. Two of them share the simple name
 * NoticeListener: the imported one is log.NoticeListener, so the one from package listener has to
 * stay fully qualified.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, PlayerActivities, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ExtraListener, StateListener, ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, listener.NoticeListener, TextKeyTypeListener {

    /**
     * A playState field of this type is null until it is first assigned, and a switch on a null
     * enum throws NullPointerException.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Unlike the -1 fields further down, these int fields default to 0, which is also a valid
     * first index, so there is no separate "unset" state for them.
     */
    int audioIndex;
    int bitrateIndex;
    private String currentUrl;
    int encoderIndex;
    private LiveAudioDialog liveAudioDialog;
    int frameRateIndex;
    private float dialogScale;
    private CacheRecorder cacheRecorder;
    int elapsedSeconds;
    private Dialog magicFilterDialog;
    /**
     * A TimerTask can be scheduled only once, and a cancelled Timer accepts no new tasks, so
     * restarting the heartbeat needs a new timer and a new task. The task runs on the Timer's own
     * thread, not the UI thread.
     */
    private Timer heartbeatTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private TimerTask heartbeatTask;
    private ScaleGestureDetector gestureDetector;
    private PlayState playState;
    private long lastTimestamp;
    private Dialog atmosphereDialog;
    private String pendingData;
    private AtmospherePopAdapter atmosphereAdapter;
    private boolean isRecording;
    private DamakuAdapter damakuAdapter;
    private int selectedModeIndex;
    private List<Object> damakuItems;
    private boolean isTouchEnabled;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftList;
    private boolean isBoardShown;
    private boolean isFrozen;
    private String shareText;
    private long recordStartTime;
    private long pushStartTime;
    private String currentRoomId;
    private String formId;
    private boolean hasPlayModes;
    private OverlayItem[] overlayItems;
    private boolean extraState;
    private boolean firstScale;
    private boolean isLocalMicMuted;
    private SourceRecord cameraInfo;
    private boolean onlyEnterCamera;
    private SourceRecord currentRecorder;
    private TaskState taskState;
    private String reportAddress;
    private SourceListItemDialog sourceListItemDialog;
    PptSettingsDialog pptSettingsDialog;
    private boolean hasSetVolume;
    PicsDialog picsDialog;
    boolean isPushing;
    boolean isMuted;
    VideoCodec videoCodec;
    boolean dialogShown;
    OutputResolution outputResolution;
    boolean isSwitchOn;
    LiveStatusDialog liveStatusDialog;
    private String textTitle;
    private Dialog dialog;
    private Dialog confirmDialog;
    private String focusTitle;
    private ListView listView;
    private String codecName;
    LiveReporter liveReporter;
    DirectorLayout directorLayout;
    boolean badNetworkShown;
    private boolean isPaused;
    View beautyItemView;
    private boolean isConnected;
    MagicFilterRecyclerAdapter filterAdapter;
    private SurfaceView previewSurface;
    boolean audioOpen;
    private VerticalModePickDialog3 modePickDialog;
    private VideoSettingsDialog videoSettingsDialog;
    /**
     * The same single-use rules apply to this timer and task pair.
     */
    Timer refreshTimer;
    TimerTask refreshTask;
    private boolean videoFilterOn;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    String streamName;
    VipHolder vipHolder;
    boolean isAudioMuted;
    ModeStateBinder<V88ViewHolder> modeStateBinder;
    OverlayController overlayController;
    VirtualGuideHelper virtualGuideHelper;
    RemoteControlManager remoteControlManager;
    private VerticalModeAdapter verticalModeAdapter;
    MlpStartRequest mlpStartRequest;
    private SourceRecord currentSource;
    InteractRoomController interactRoomController;
    /**
     * ButterKnife assigns the annotated views when binding runs. Until then every field below is
     * null, and binding fails if an id is missing from the inflated layout.
     */
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.holder_layout)
    View mHolderLayout;
    @BindView(R.id.holder_container_layout)
    LinearLayout mHolderCLayout;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.atmosphere_btn)
    View mAtmosphereBtn;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.atmosphere_btn_text)
    View mAtmosphereBtnText;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip_icon1)
    ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2)
    ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3)
    ImageView mBadNetTipIcon3;
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt)
    View mBlackBtnLyt;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    boolean firstPlay = true;
    /**
     * These lists are created empty at construction, so code that reads them before any data
     * arrives sees an empty list, not null.
     */
    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> customRecords = new ArrayList<>();
    private boolean isScanning = false;
    /**
     * These start at -1, which is never a valid list position, bitrate or frame rate, so -1 marks
     * a value as not yet known. A value of 0 is a real first entry.
     */
    private int inputBitrate = -1;
    private int inputFps2 = -1;
    private int outputFps2 = -1;
    private int lastIndex = -1;
    private int lastIndex2 = -1;
    private int pendingIndex = -1;
    private int bitrate0 = -1;
    private int bitrate1 = -1;
    private int bitrate3 = -1;
    private int inputFps3 = -1;
    private int inputBitrate3 = -1;
    private int selectedIndex = -1;
    private int focusIndex = -1;
    private String extraInfo = "";
    private int mixFps = -1;
    private List<TransportRecord> feedList = new ArrayList<>();
    ResourceCache roomInfo = new ResourceCache();
    private List<SessionInfo> modeItems = new ArrayList<>();
    private List<String> rtmpCodeLabels = new ArrayList<>();
    private List<SourceRecord> sourceList = new ArrayList<>();
    private int infoMode = 0;
    private int currentFilterIndex = 0;
    private boolean isNetworkOk = true;
    /**
     * Same -1 convention as the fields above.
     */
    private int currentIndex = -1;
    /**
     * Looking up an index that was never stored returns null rather than throwing. The int key is
     * boxed to Integer on every call.
     */
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    /**
     * Holders and ids are keyed by the same int index, and a missing index yields null from either
     * map.
     */
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer, Integer> holderIds = new HashMap<>();
    /**
     * Adding an index that is already present leaves the set unchanged, so each index is counted
     * once.
     */
    private Set<Integer> filterIndexes = new HashSet<>();
    private Point downPoint = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int columnCount = 5;

    // Forwards record start/stop events to the UI handler.
    private PlayNotificationManager.PlayNotificationListener recordListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordStarted() {
            // uiHandler is read when this callback runs, not when the field is built, so it only
            // has to be set before the first record event arrives.
            sendEmptyMessage(uiHandler, 217);
        }

        @Override
        public void onRecordStopped() {
            // The stop code has to differ from the start code, or the handler could not tell the
            // two events apart.
            sendEmptyMessage(uiHandler, 218);
        }
    };
    private int frameCount = 4;
    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    /**
     * A key that was never stored returns null here, and unboxing that result straight into a
     * boolean throws NullPointerException.
     */
    private Map<InputType, Boolean> deviceBgShown = new HashMap<>();
    /**
     * The screen, preview and display sizes start at 0x0 and hold that value until they are
     * measured.
     */
    private Point screenSize = new Point();
    private Point previewSize = new Point();
    private Point displaySize = new Point();
    boolean isFullScreen = false;
    private boolean isDamakuSendSuccess = false;
    private boolean isDamakuOn = false;
    private boolean cameraOpened = false;
    private long lastBackPressTime = 0L;
    private List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private List<DirectorScene> sceneItems = new ArrayList<>();
}
