package com.hm.live.ui.activity.v88;

import app.base2.BaseCompatActivity;
import app.audio.type.InputType;
import app.config.ModeAdapter;
import app.config.ResourceCache;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.listener.AccountListener;
import app.listener.AlertListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import callback.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener;
import callback.PairValueListener;
import app.listener.PlaceholderListener;
import callback.PushCallback;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import app.listener.SoundEffectListener;
import callback.TextChangeListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TimeListener;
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
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SelectionListener;
import app.listener.SizeListener;
import listener.StatsReportListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.listener.ToggleListener;
import app.listener.TripleListener;
import listener.UpdateListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.util2.MlpStartRequest;
import app.manager.VirtualGuideHelper;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.model4.TaskState;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util2.RemoteControlManager;
import app.util3.LiveReporter;
import account.ChatMessage;
import notification.PlayNotificationManager;
import device.DeviceHelper;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A single activity acts as the receiver for every listener and callback interface listed here.
 * Any one of these callbacks can change the shared fields below.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener, TextChangeListener, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener, ModeRecordListener,
        IntTextListener, PairValueListener, SoundEffectListener, MapListener, ResetListener,
        SelectionListener, ToggleListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, StatsReportListener, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpStateListener,
        PushCallback, UpdateListener, ItemListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, DeviceHelper, AlertListener, TextKeyTypeListener {

    /**
     * The default value of playState is null, not one of these constants. A switch on playState
     * before it is first assigned throws NullPointerException.
     */
    private enum PlayState{
        playing,
        stopped,
        loading
    }

    /**
     * Object fields without an initializer start as null. This applies to the sources, dialogs,
     * adapters and timers declared here, so each use before assignment needs a null check.
     */
    private SourceRecord currentSource;
    InteractRoomController interactPanel;
    int areaX;
    int areaY;
    private String dataPath;
    int areaWidth;
    private LiveAudioDialog funcPanel;
    int areaHeight;
    /**
     * Starts at 0.0f, not 1.0f, so any size multiplied by it before it is assigned comes out as
     * zero.
     */
    private float scaleFactor;
    private VideoSettingsDialog videoSettingsDialog;
    private Dialog filterDialog;
    /**
     * A java.util.Timer runs its tasks on its own background thread, not the main thread. Any view
     * changes made from durationTask have to be posted back to the UI thread.
     */
    private Timer durationTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private PlayState playState;
    /**
     * A TimerTask cannot be scheduled again once it has been scheduled or cancelled; Timer throws
     * IllegalStateException. Each restart of the duration count needs a new task object.
     */
    private TimerTask durationTask;
    private ScaleGestureDetector scaleDetector;
    private long lastUpdateTime;
    private Dialog atmosphereDialog;
    private String description;
    private boolean isPaused;
    private AtmospherePopAdapter atmosphereAdapter;
    private int focusedIndex;
    private DamakuAdapter damakuAdapter;
    private boolean isSwitching;
    /**
     * Unlike atmosphereItems, damakuItems and chatMessages have no initializer. They are null
     * rather than empty until assigned, so calling size or add on them throws
     * NullPointerException.
     */
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private boolean isExiting;
    private List<ChatMessage> chatMessages;
    private boolean isRestoring;
    private String pushUrl;
    private long startTimestamp;
    private long stopTimestamp;
    private String currentUrl;
    private String lastPlayUrl;
    /**
     * Null until assigned, so its length cannot be read before then.
     */
    private OverlayItem[] overlayItems;
    private boolean hasUsbDevice;
    private boolean isPreviewing;
    private boolean audioEnabled;
    private SourceRecord pptItem;
    private boolean needsRestart;
    private SourceRecord backupSource;
    private boolean pushStarted;
    private SourceListItemDialog sourceListDialog;
    private TaskState taskState;
    private String currentTag;
    PicsDialog imageDialog;
    private boolean isLoadingPlay;
    boolean deletePending;
    PptSettingsDialog effectDialog;
    boolean isPlayPending;
    boolean isRecording;
    VideoCodec videoCodec;
    boolean filterEnabled;
    OutputResolution outputResolution;
    LiveStatusDialog liveStatusDialog;
    private String pendingUrl;
    private Dialog dialog;
    private Dialog infoDialog;
    private String leftNameCode;
    LiveReporter liveReporter;
    private ListView channelListView;
    private String state;
    DirectorLayout modeConfig;
    boolean isDanmuOn;
    /**
     * ButterKnife fills the annotated fields only when bind is called on this activity, so they
     * are null until then. The library cannot inject private fields, which is why none of these
     * are private.
     */
    @BindView(R.id.atmosphere_btn) View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text) View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt) View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt) View mAudioLyt;
    @BindView(R.id.bad_new_tips_one_layout) View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip) TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon) ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip_icon1) ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2) ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3) ImageView mBadNetTipIcon3;
    @BindView(R.id.bad_network_tip_two_layout) View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip1) View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2) View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3) View mBadNetTwoLayoutTip3;
    @BindView(R.id.bg_btn) ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt) View mBgBtnLyt;
    @BindView(R.id.bg_btn_text) TextView mBgBtnText;
    @BindView(R.id.bg_del_btn) ImageView mBgDelBtn;
    @BindView(R.id.text_bit) TextView mBitText;
    @BindView(R.id.text_bit1) TextView mBitText1;
    @BindView(R.id.text_bit2) TextView mBitText2;
    @BindView(R.id.text_bit3) TextView mBitText3;
    @BindView(R.id.black_btn) ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt) View mBlackBtnLyt;
    @BindView(R.id.black_btn_text) TextView mBlackBtnText;
    @BindView(R.id.black_layout) View mBlackLayout;
    @BindView(R.id.board_btn) View mBoardBtn;
    @BindView(R.id.touchboard) TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt) View mBoardLyt;
    @BindView(R.id.btn_cache_recorder) View mCacheRecorderBtn;
    @BindView(R.id.code_btn) View mCodeBtn;
    @BindView(R.id.container) FrameLayout mContainer;
    @BindView(R.id.container_layout) FrameLayout mContainerLayout;
    @BindView(R.id.control_layout) View mControlLayout;
    @BindView(R.id.danmu_btn) ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt) View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text) TextView mDanmuBtnText;
    @BindView(R.id.danmu_content) TextView mDanmuContent;
    @BindView(R.id.danmu_status) TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish) TextView mDelayPublishText;
    @BindView(R.id.btn_change_os_mode) TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView) RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn) View mDlnaBtn;
    @BindView(R.id.text_electricity) TextView mElecText;
    @BindView(R.id.btn_exit) View mExitBtn;
    @BindView(R.id.filter_pop_layout) View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview) RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container) RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn) ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt) View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text) TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2) ListView mGiftListView;
    @BindView(R.id.hdmiout_btn) ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt) View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text) TextView mHdmiOutBtnText;
    @BindView(R.id.holder_container_layout) LinearLayout mHolderCLayout;
    @BindView(R.id.holder_layout) View mHolderLayout;
    @BindView(R.id.text_info) TextView mInfoText;
    @BindView(R.id.left_info_layout) View mLeftInfoLayout;
    @BindView(R.id.left_name_code) View mLeftNameCode;
    @BindView(R.id.text_name) TextView mLeftNameTextView;
    @BindView(R.id.loadding_layout) View mLoadingView;
    @BindView(R.id.local_icon) ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume) HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume) HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout) View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more) View mMoreFilterView;
    @BindView(R.id.os_recycleView) RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout) LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout) FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn) ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt) View mPlayBtnLyt;
    @BindView(R.id.play_btn_text) TextView mPlayBtnText;
    @BindView(R.id.record_anim_image) ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn) ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt) View mRecordBtnLyt;
    @BindView(R.id.record_btn_text) TextView mRecordBtnText;
    @BindView(R.id.recycleview) RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt) View mRefreshLayout;
    @BindView(R.id.rtmp_btn) ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt) View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag) TextView mRtmpTag;
    @BindView(R.id.rtsps_btn) ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt) View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text) TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag) TextView mRtspsTag;
    @BindView(R.id.settings_btn) ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt) View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text) TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn) ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt) View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text) TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn) ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt) View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text) TextView mSkinBtnText;
    @BindView(R.id.start_loadding_layout) View mStartLoading;
    @BindView(R.id.text_temp) TextView mTempTextView;
    @BindView(R.id.text_time) TextView mTimeText;
    @BindView(R.id.top_view_divide) View mTopDivideView;
    @BindView(R.id.top_view) View mTopView;
    @BindView(R.id.touch_btn) ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt) View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text) TextView mTouchBtnText;
    @BindView(R.id.transport_btn) ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt) View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text) TextView mTransportBtnText;
    @BindView(R.id.text_transport) TextView mTransportText;
    private boolean previewStarted;
    View beautyItemView;
    private boolean surfaceReady;
    MagicFilterRecyclerAdapter filterAdapter;
    private SurfaceView previewSurface;
    private ModePickDialog3 modePickDialog;
    boolean isFilterShown;
    /**
     * The same thread and one-shot task rules as durationTimer apply to this timer and
     * refreshTask. The two timers are independent, so cancelling one leaves the other running.
     */
    Timer refreshTimer;
    private CacheRecorder cacheRecorder;
    TimerTask refreshTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    private boolean isHdmiOut;
    String streamName;
    DanmuDialog danmuDialog;
    VipHolder vipHolder;
    boolean needsRefresh;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    RemoteControlManager remoteControlManager;
    OverlayController overlayController;
    VirtualGuideHelper virtualGuideHelper;
    private ModeAdapter directedAdapter;
    MlpStartRequest startRequest;
    /**
     * This is the only boolean flag that starts as true; all the others start as false.
     */
    boolean cpuMode = true;
    /**
     * new Point() is (0, 0). Until screenSize and the other Point fields are measured and set, any
     * layout math based on them gives zero widths and heights.
     */
    private Point screenSize = new Point();
    private List<DirectorScene> sourceList = new ArrayList<>();
    private List<DirectorScene> defaultModes = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean isFullscreen = false;
    /**
     * For each of these indexes, -1 means nothing is chosen. Check for -1 before using one as a
     * list or adapter position, since get(-1) throws IndexOutOfBoundsException.
     */
    private int lastIndex = -1;
    private int playIndex = -1;
    private int recordIndex = -1;
    private int previewIndex = -1;
    private int mainIndex = -1;
    private int subIndex = -1;
    private int bgIndex = -1;
    private int skinIndex = -1;
    private int filterIndex = -1;
    private int atmosphereIndex = -1;
    private int danmuIndex = -1;
    private int touchIndex = -1;
    private int boardIndex = -1;
    /**
     * Starts as an empty string rather than null, so string calls on it do not throw before a name
     * is set.
     */
    private String currentName = "";
    /**
     * Shares the -1 "nothing chosen" rule with the other index fields.
     */
    private int pendingIndex = -1;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    /**
     * Each activity instance creates its own ResourceCache, so nothing cached here outlives the
     * activity.
     */
    ResourceCache dataManager = new ResourceCache();
    private List<SessionInfo> sessions = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<SourceRecord> sources = new ArrayList<>();
    private int pageIndex = 0;
    private int pageCount = 0;
    /**
     * Starts true, so whatever depends on it takes the first-load path until the flag is cleared.
     */
    private boolean firstLoad = true;
    /**
     * columnCount starts at 4 and maxColumns at 5, so the column setting begins one below its
     * upper bound.
     */
    private int columnCount = 4;
    /**
     * These are plain HashMap and HashSet instances with no synchronization. Changes coming from
     * timer threads or other background callbacks must be moved onto one thread before touching
     * them.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, V88ViewHolder> holderMap = new HashMap<>();
    private Map<Integer, Integer> positionMap = new HashMap<>();
    private Set<Integer> selectedPositions = new HashSet<>();
    private Point previewSize = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int maxColumns = 5;

    // Forwards notification button presses to the UI handler.
    private PlayNotificationManager.PlayNotificationListener notificationListener = new PlayNotificationManager.PlayNotificationListener() {
        // Both callbacks only post a message code to uiHandler and do no work here, so the actual
        // handling runs on the handler's own thread. The codes 217 and 218 must match the cases
        // the handler looks for; a message with an unmatched code is silently ignored.
        @Override
        public void onRecordClick() {
            // Inside the anonymous listener, plain this is the listener itself. The qualified form
            // is needed to reach the activity's sendEmptyMessage and uiHandler.
            V88Horizontal4LDirectedLiveActivity activity = V88Horizontal4LDirectedLiveActivity.this;
            activity.sendEmptyMessage(activity.uiHandler, 217);
        }

        @Override
        public void onPlayClick() {
            V88Horizontal4LDirectedLiveActivity activity = V88Horizontal4LDirectedLiveActivity.this;
            activity.sendEmptyMessage(activity.uiHandler, 218);
        }
    };

    private int rowCount = 4;
    private ArrayList<StreamTarget> fileList = new ArrayList<>();
    /**
     * A key with no entry yields null from get, and unboxing that null into a boolean throws
     * NullPointerException. Callers need a containsKey check or getOrDefault until every InputType
     * has a value.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private Point normalSize = new Point();
    private Point containerSize = new Point();
    private Point fullSize = new Point();
    boolean isDragging = false;
    private boolean cameraReady = false;
    private boolean recordingStarted = false;
    private boolean isPushing = false;
    /**
     * A value of 0 means no back press has been recorded yet. The first comparison against the
     * current time therefore sees a very large gap.
     */
    private long lastBackPressTime = 0L;
    private List<CustomPlayModeRecord> customModeRecords = new ArrayList<>();
    private List<DirectorScene> selectedScenes = new ArrayList<>();
}
