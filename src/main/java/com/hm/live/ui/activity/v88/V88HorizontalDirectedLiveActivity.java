package com.hm.live.ui.activity.v88;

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
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ModeAdapter;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.config.ResourceCache;
import cache.ResourceLoader;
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

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import gift.GiftItem;

import helper.DeviceHelper;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ChannelListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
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
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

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
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import log.ViewListener;

import app.manager.VirtualGuideHelper;

import app.model3.OutputResolution;
import app.model3.VideoCodec;

import app.modelist.ModeStateBinder;

import notification.PlayNotificationManager;

import app.util3.LiveReporter;

import app.config3.DirectorScene;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.model4.TaskState;

import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;

/**
 * This activity registers itself as the callback target for all of these listener and callback
 * interfaces. Events from many sources therefore land in one class and share its fields.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, ViewListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
        CallbackD, ChannelListener, StateListener, ItemListener, listener.SizeListener,
        TripleListener, FinishListener, HdmiListener,
        CaptureSink, DeviceHelper, listener.NoticeListener, TextKeyTypeListener {

    /**
     * These three states are held in playState. The int mPlayState is a separate field of a
     * different type.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    int selectedIndex;
    int rotationAngle;
    private String currentPath;
    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog fileDialog;
    /**
     * This defaults to 0.0f until a brightness value is saved.
     */
    private float savedBrightness;
    private Dialog filterPopDialog;
    private PlayState playState;
    private MagicFilterPopAdapter filterPopAdapter;
    /**
     * A java.util.Timer runs its TimerTask on its own background thread, not the UI thread. Views
     * must not be changed directly from that task.
     */
    private Timer refreshTimer;
    private ScaleGestureDetector scaleDetector;
    private TimerTask refreshTask;
    private Dialog atmosphereDialog;
    private boolean isListening;
    private long startTime;
    private int mPlayState;
    private String currentUrl;
    private AtmospherePopAdapter atmosphereAdapter;
    private boolean isShowTime;
    private DamakuAdapter danmakuAdapter;
    private List<Object> danmuData;
    private boolean pendingPush;
    private GiftAdapter giftAdapter;
    private boolean pendingRestart;
    private List<GiftItem> giftItems;
    private String liveRoomId;
    private long intentTime;
    private long lastTickTime;
    private String danmuAddress;
    private OverlayItem[] overlayItems;
    private String currentAccount;
    private boolean directing;
    private boolean fullscreenEnabled;
    private StreamTarget currentSource2;
    private boolean cached;
    private StreamTarget currentItem;
    private boolean mergeVideoOnly;
    private SourceListItemDialog sourceListItemDialog;
    private boolean firstPlay;
    private String pendingTitle;
    /**
     * Both HDMI flags default to false until set.
     */
    boolean hdmi1Enabled;
    private TaskState taskState;
    private boolean isConnected;
    boolean hdmi2Enabled;
    PicsDialog dialog;
    boolean liveMode;
    PptSettingsDialog cameraHelper;
    VideoCodec videoCodec;
    boolean isAudioOnly;
    OutputResolution outputResolution;
    private String pendingStreamId;
    LiveStatusDialog statusDialog;
    LiveReporter liveReporter;
    private Dialog exitDialog;
    private String lastTitle;
    private Dialog sourceDialog;
    private String formId;
    private ListView sourceListView;
    boolean isMuted;
    private boolean hasModesLoaded;
    private boolean dragging;
    private SurfaceView previewSurface;
    /**
     * ButterKnife assigns these fields from generated code in the same package, so they must stay
     * non-private. They are null until binding has run, so no view may be touched before that.
     */
    @BindView(R.id.atmosphere_btn)
    View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text)
    View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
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
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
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
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.control_layout)
    View mControlLayout;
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
    @BindView(R.id.btn_change_os_mode)
    TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.holder_container_layout)
    LinearLayout mHolderCLayout;
    @BindView(R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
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
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.top_view)
    View mTopView;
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
    View beautyItemView;
    MagicFilterRecyclerAdapter filterAdapter;
    boolean filterVisible;
    private ModePickDialog3 modePickDialog;
    private CacheRecorder videoSrcDialog;
    /**
     * This is a second, independent timer and task pair. Each Timer owns its own thread, so both
     * pairs have to be cancelled on their own.
     */
    Timer refreshTimer2;
    private boolean subscriberDelay;
    TimerTask refreshTask2;
    boolean isPaused;
    XiangXinVideoFilterDialog filterDialog;
    DanmuDialog danmuDialog;
    VirtualGuideHelper effectManager;
    String currentTitle;
    VipHolder vipHolder;
    MlpStartRequest mlpStartRequest;
    ModeStateBinder<V88ViewHolder> modeBinder;
    RemoteControlManager filterManager;
    ModeAdapter modeAdapter;
    InteractRoomController interactController;
    private ResourceLoader resourceLoader;
    private StreamTarget currentSource;
    int holderWidth;
    int holderHeight;
    /**
     * This starts true, unlike the other flags, which take Java's default false.
     */
    boolean isFirstLaunch = true;
    /**
     * Two separate lists are kept: scenes and activeScenes. Adding to or clearing one does not
     * change the other.
     */
    private List<DirectorScene> scenes = new ArrayList<>();
    private List<DirectorScene> activeScenes = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean isRecording = false;
    /**
     * The bitrate, fps and index fields below start at -1 instead of Java's default 0. This lets a
     * value never assigned be told apart from a real 0, so any check must treat -1 as unset.
     */
    private int videoPos = -1;
    private int inputBitrate = -1;
    private int outputBitrate = -1;
    private int bitrateBackup = -1;
    private int lastPosition = -1;
    private int dlnaIndex = -1;
    private int pageIndex = -1;
    private int thirdOutputBitrate = -1;
    private int thirdInputBitrate = -1;
    private int secondInputBitrate = -1;
    private int secondOutputBitrate = -1;
    private int secondOutputFps = -1;
    private int thirdOutputFps = -1;
    private String streamUrl = "";
    private int mixFps = -1;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    /**
     * This cache is created together with the activity instance, before onCreate, so it is
     * available from the first lifecycle callback.
     */
    ResourceCache cacheManager = new ResourceCache();
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<StreamTarget> sourceItems = new ArrayList<>();
    private int mVideoCodecType = 0;
    private int launchCount = 0;
    /**
     * This starts true, so the locked state is in effect before anything changes it.
     */
    private boolean isLocked = true;
    private Map<Integer, StreamTarget> sourceMap = new HashMap<>();
    /**
     * This stays null until a MediaProjectionManager is obtained, so any use before that needs a
     * null check.
     */
    private MediaProjectionManager projectionManager = null;
    /**
     * These maps key on boxed Integer. Compare the keys with equals, not ==, because boxed values
     * above the small-integer cache are distinct objects.
     */
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    private Map<Integer, Integer> positionMap = new HashMap<>();
    /**
     * Being a Set, adding a position that is already present leaves it unchanged, so each position
     * is held at most once.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Allocated eagerly, so this is never null, although its coordinates stay 0 until set.
     */
    private Point screenSize = new Point();
    private List<Object> atmosphereData = new ArrayList<>();
    /**
     * This starts at 5.
     */
    private int maxDanmuCount = 5;
    // Forwards notification button clicks to the activity's handler
    private PlayNotificationManager.PlayNotificationListener playListener = new PlayNotificationManager.PlayNotificationListener() {
        // Runs when the notification's record button is pressed.
        @Override
        public void onRecordClick() {
            // Inside this anonymous class `this` means the listener, so the outer activity is
            // reached through the qualified form.
            V88HorizontalDirectedLiveActivity activity = V88HorizontalDirectedLiveActivity.this;
            // Only a message code is sent. Record clicks and play clicks differ solely by 217
            // versus 218, so the two codes must stay distinct and must match what messageHandler
            // expects.
            activity.sendEmptyMessage(activity.messageHandler, 217);
        }

        // Runs when the notification's play button is pressed.
        @Override
        public void onPlayClick() {
            V88HorizontalDirectedLiveActivity activity = V88HorizontalDirectedLiveActivity.this;
            // Play clicks go through the same handler path as record clicks, but with code 218.
            activity.sendEmptyMessage(activity.messageHandler, 218);
        }
    };
    /**
     * This starts at 10.
     */
    private int maxRetryCount = 10;
    /**
     * This is declared as ArrayList rather than List, so callers may rely on ArrayList-specific
     * methods.
     */
    private ArrayList<SessionInfo> sessions = new ArrayList<>();
    /**
     * HashMap.get returns null for a key that was never put. Unboxing that null into a boolean
     * throws NullPointerException, so absent InputType keys need containsKey or getOrDefault.
     */
    private Map<InputType, Boolean> inputStates = new HashMap<>();
    /**
     * Allocated eagerly, like the two points below, so they are never null before the first touch
     * sets them.
     */
    private Point startPoint = new Point();
    private Point lastPoint = new Point();
    private Point movePoint = new Point();
    boolean filterShown = false;
    private boolean mergeVideoPlaying = false;
    private boolean sourceRecordPlaying = false;
    private boolean exitRequested = false;
    /**
     * This starts at 0L. Any elapsed time measured against it therefore equals the current clock
     * value, which is far larger than any short interval.
     */
    private long lastBackTime = 0L;
    /**
     * This list is distinct from playModeRecords above. Both start empty and non-null.
     */
    private List<CustomPlayModeRecord> playModeRecords2 = new ArrayList<>();
    private List<DirectorScene> playModes = new ArrayList<>();
}
