package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import model.LiveSliceConfig;
import app.model3.OutputResolution;

import app.ui.ModeListAdapterApi;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.manager.VirtualGuideHelper;

import app.dispatch.UserViewListener;
import dispatch.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;

import device.DeviceHelper;
import app.listener.MapListener;
import listener.LayoutListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.event.StreamListener;
import app.listener.VolumeListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;

import app.util3.LiveReporter;
import app.util3.TimerHelper;

import score.ScoreDialog;
import app.crop.CacheRecorder;
import source.SelectedSource;
import filter.LiveFilterView;
import player.LivePlayer;
import app.scene.SceneConfig;
import text.TextGroupManager;

/**
 * 虚拟演播室直播
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, VolumeListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, LayoutListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, StreamListener, TripleStringCallback, MessageListener {

    private enum PanelType {
        GONE, None, Video, Mode, Bg, Overlay
    }

    /**
     * Read once when the class is initialised, so a later change to LiveSliceConfig.streamCount is
     * not seen here.
     */
    private static final int MAX_PREVIEW_COUNT = LiveSliceConfig.streamCount;
    /**
     * Last slot of the preview row. For example, a streamCount of 4 gives index 3, and a
     * streamCount of 0 would give -1.
     */
    private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;
    private List<OverlayItem> overlays;
    boolean pendingPush;
    ScoreDialog liveController;
    LiveReporter player;
    private Dialog dialog;
    TimerHelper guideTimer;
    private OutputResolution[] filterArray;
    private OverlayItem[] overlayArray;

    VideoFilterDialog videoFilterDialog;
    private String key ;
    private VideoSettingsDialog audioPanel;
    String currentPushUrl;
    PanelType rightPanel;
    private CacheRecorder leftPanel ;
    private String currentTitle;
    /**
     * Timer tasks run on the timer's own background thread, so view updates made from them must be
     * posted to the main thread. A cancelled TimerTask cannot be scheduled again, and a cancelled
     * Timer accepts no new tasks, so fresh ones are needed each time. The same holds for the other
     * Timer and TimerTask fields here.
     */
    Timer monitorTimer;
    TimerTask pollTask;

    /**
     * Starts true. The other boolean flags here default to false, except autoRetry.
     */
    boolean isVertical = true;
    private Timer hideTimer;
    private long startTimeMillis;
    private TimerTask hideTask;
    private GameDialog gameDialog;
    VoteDialog voteDialog;
    private boolean isFilterShown = false;
    private long lastClickTime4;
    private long elapsedSeconds ;
    private com.hm.live.ui.widgets.func.LiveAudioDialog bgItemAdapterHolder;
    private boolean isClipEnabled;
    private Timer delayTimer;
    private boolean hasExtra;
    private TimerTask delayTimerTask;
    private boolean isRecordingPaused;
    private SysTimeRecord sysTimeRecord;
    private boolean isMuted;
    private Timer cacheTimer;
    private boolean isExpiredNotified;

    private String currentId;
    private String sessionTag;
    private TimerTask refreshTask;
    private String currentBgPath;
    private TitleRecord titleRecord;
    private String kuaishouStreamName;
    String currentLiveName;
    LiveConfig liveConfig;
    private boolean hdmi1Enabled ;
    private boolean hdmi2Enabled ;
    boolean isPopShown;
    boolean isPreviewMode;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.btn_up)
    View mUpBtn;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.mode_btn_lyt)
    View mModeBtnLyt;
    @BindView(R.id.source_layout)
    LinearLayout mSourceLayout;
    @BindView(R.id.bottom_source_layout)
    LinearLayout mBottomSourceLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;

    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.os_btn_lyt)
    View mOsBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLayout;
    @BindView(R.id.beauty_btn_lyt)
    View mBeautyBtnLayout;
    @BindView(R.id.bg_recyclerview)
    RecyclerView mBgRecyclerView;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.bottom_pop_view)
    FrameLayout mBottomPopView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.push_layout)
    View mPushInfoLayout;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.left_ctrl_layout)
    View mLeftCtrlLayout;
    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;
    @BindView(R.id.right_ctrl_layout)
    View mRightCtrlLayout;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_info1)
    TextView mInfoText1;
    @BindView(R.id.text_info2)
    TextView mInfoText2;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.dlna_btn_lyt)
    View mDlnaBtn;


    @BindView(R.id.hdmiout_btn_lyt)
    View mHDMIOutBtn;
    @BindView(R.id.videofilter_layout)
    View mVideoFilterLayout;
    @BindView(R.id.videofilter_btn)
    View mVideoFilterBtn;
    @BindView(R.id.videofilter_check)
    View mVideoFilterCheck;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.video_btn_lyt)
    View mVideoBtnLyt;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;



    private LivePlayer engine;

    /**
     * Created empty, so reads before loading see no items rather than null.
     */
    private List<SceneConfig> localScenes = new ArrayList<>();
    private List<SceneConfig> modeItems = new ArrayList<>();
    private List<SceneConfig> availableSources = new ArrayList<>();
    private TextGroupManager textGroupManager = new TextGroupManager();
    private boolean isRunning = false;
    /**
     * -1 is no valid list position, so it marks that no index is chosen yet. The other index
     * fields below start the same way.
     */
    private int currentIndex = -1;

    /**
     * These start at -1 before any reading is stored, which keeps them apart from a real reading
     * of 0.
     */
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;

    private int activeIndex = -1;

    private int focusedIndex = -1;
    private int lastIndex = -1;
    private String activeUrl = "";
    private int activeSourceIndex = -1;
    private List<TransportRecord> overlayList = new ArrayList<>();
    private long startTime = 0;

    private int sourceCount = 0;
    private boolean isRecording = false;
    int bottomPopMargin= 0;
    private int baseBitrate = 0;
    private int lastBitrate = 0;
    private boolean autoRetry = true;
    private int bottomMargin ;

    InteractRoomController interactController;
    List<Object> bgList = new ArrayList<>() ;
    /**
     * Keyed by slot number. An empty slot reads as null, and putting a second record into a slot
     * replaces the first.
     */
    private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    /**
     * Same keying as itemsBySlot, so a slot with no holder reads as null and a later put replaces
     * the earlier holder.
     */
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    /**
     * A set, so adding an id that is already present has no effect.
     */
    private Set<Integer> activeIds = new HashSet<>();
    /**
     * A new Point holds (0,0), so a read before the first measurement sees zero width and height.
     * This also holds for the other Point fields.
     */
    private Point containerSize = new Point();
    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();
    /**
     * A type that was never stored here makes get return null. Unboxing that null into a boolean
     * throws a NullPointerException, so check containsKey or use getOrDefault.
     */
    private Map<InputType, Boolean> deviceStates = new HashMap<>();



    DirectedOsAdapter3 osAdapter;
    private ListSourceItemDialog sourceDialog;
    private SourceRecord bgViewHolder;
    private SourceRecord defaultBg;
    private SourceRecord externalSource;
    private SourceRecord previewSource;
    private SourceRecord programSource;

    PopBgAdapter bgAdapter;
    private ModeListAdapterApi deviceManager;

    boolean isDualMode;
    boolean autoStart;

    private Point screenSize = new Point();
    private Point containerSize2 = new Point();
    private Point containerPoint = new Point();
    private long lastUpdateTime = 0;
    LiveFilterView mLiveFilterView;

    private enum PlayState { playing, stopped,loading }
    SelectedSource selectedSource ;

    private Point previewSize = new Point();
    private SurfaceView surfaceView;
    VirtualGuideHelper mediaPlayer;
    PicsDialog picsDialog;
    private boolean stopRequested;

    private int callState ;
    private boolean callActive;
    /**
     * Null until first assigned, as are the other object fields without an initialiser.
     */
    private PlayState playState;

    private enum ErrorType{
        netError, pushError, netState, addrAccupy
    }

}
