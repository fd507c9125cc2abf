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
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.interact.InteractHelper;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FuncDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;

import app.model3.LiveConfig;
import app.config.ResourceCache;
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

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import log.ChangeListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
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
import log.TitleListener;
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

import notification.PlayNotificationManager;

import device.DeviceHelper;

import app.util2.RemoteControlManager;
import app.listener.MapListener;
import listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.ProgressListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import listener.ReservedListener2;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import listener.LayoutListener;

import account.ChatMessage;

import player.PlayerController;

import app.model4.TaskState;
import app.util3.LiveReporter;
import app.manager.VirtualGuideHelper;
import app.modelist.ModeStateBinder;
import app.config.VerticalModeAdapter;
import app.config3.DirectorScene;

/**
 * The activity implements every one of these callback interfaces itself, so it can be registered
 * as the listener for each of them. Any interface method added later must also be implemented here
 * or the class will not compile.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ChangeListener, TextKeyTypeListener, TripleListener, TitleListener, HdmiListener, CaptureSink, DeviceHelper, ReservedListener2, LayoutListener {

    /**
     * There are three playback states. The playState field has no initializer, so it is null until
     * first assigned, and a switch on it before then throws NullPointerException.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * ButterKnife's generated binder assigns these fields directly, which is why they are not
     * private. Every view field is null until binding has run, so none may be read before that.
     */
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(R.id.holder_container_layout)
    LinearLayout mHolderCLayout;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.black_btn_lyt)
    View mBlackBtnLyt;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.atmosphere_btn)
    View mAtmosphereBtn;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip_icon1)
    ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2)
    ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3)
    ImageView mBadNetTipIcon3;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.atmosphere_btn_text)
    View mAtmosphereBtnText;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.btn_change_os_mode)
    TextView mDirectedBtn;
    /**
     * holderHeight and holderWidth start at 0 until the holder is measured and assigned. Dividing
     * by either before then would throw ArithmeticException.
     */
    int holderHeight, holderWidth;
    View beautyView;
    private boolean directed;
    private MagicFilterPopAdapter magicFilterAdapter;
    private AtmospherePopAdapter atmospherePopAdapter;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    MagicFilterRecyclerAdapter filterAdapter;
    private List<ChatMessage> chatMessages;
    private PlayState playState;
    /**
     * These flags all start false because of Java's boolean default.
     */
    private boolean needRefresh, isTouching, flipped, muted, isRecording, isPush, dlnaConnected, fullscreen;
    boolean hasHdmiInput, accountExpired, hasPendingRecord, danmuEnabled, filterEnabled, gestureEnabled, switchEnabled;

    int retryCount2;
    int modeIndex;
    /**
     * Both init flags start true, unlike the other booleans, which default to false.
     */
    boolean directedInit = true;

    private boolean isInit = true;

    private List<Object> itemList;

    /**
     * These lists are created with the object, so they are never null at construction and start
     * empty. itemList and chatMessages have no initializer and stay null until assigned.
     */
    private List<DirectorScene> directedItems = new ArrayList<>(), pendingItems = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private List<CustomPlayModeRecord> customModeRecords = new ArrayList<>();
    private List<DirectorScene> sceneItems = new ArrayList<>();

    private ListView sourceListView;
    private String formId;
    TaskState cameraController;
    LiveStatusDialog liveStatusDialog;
    PicsDialog channelManager;
    private SurfaceView previewSurface;
    RemoteControlManager videoPlayer;
    private PptSettingsDialog encoderHelper;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    VipHolder vipHolder;
    LiveReporter liveReporter;
    InteractHelper interactHelper;
    VideoCodec videoCodec;
    OutputResolution outputResolution;

    private FuncDialog funcDialog;
    private PlayerController playerController;
    private LiveConfig liveConfig;
    /**
     * The cache is created with the activity, so it is available before any callback arrives.
     */
    ResourceCache resourceCache = new ResourceCache();
    private ScaleGestureDetector scaleGestureDetector;
    private SourceListItemDialog sourceListItemDialog;
    private String deviceName;
    int directedPosition;
    /**
     * These int fields start at -1 instead of the int default 0, so 0 stays usable as a real
     * value. Passing one to List.get before it is set throws IndexOutOfBoundsException.
     */
    private int inputBitrate = -1;
    private int bitrateIndex = -1;
    private int bitrateMain = -1;
    private int lastIndex = -1;
    private int selectedSourceIndex = -1;
    private float lockValue;
    private int inputFps2 = -1;
    private int bitrateSecond = -1;
    private int brightnessIndex = -1;
    private int contrastIndex = -1;
    private int deviceIndex = -1;
    private MediaProjectionManager projectionManager = null;
    private int bitrateThird = -1;
    private int exposureIndex = -1;
    private int mixFps = -1;
    /**
     * This field starts non-null, so string methods can be called on it before a camera is chosen.
     */
    private String cameraId = "";
    private int focusIndex = -1;
    /**
     * Unlike the fields around it, bitrateLow and bitrateTop start at 0, not -1.
     */
    private int bitrateLow = 0;
    private String leftCode, leftName;
    private int bitrateTop = 0;
    /**
     * Ten is the starting cap for retries, against counters such as retryCount2 and loadRetries
     * that start at 0.
     */
    private int retryLimit = 10;
    private String dataUrl;
    private String streamName;
    private String shareUrl;
    private String shareTitle;
    String liveId;
    private VideoSettingsDialog fileTransferDialog;
    private String currentUrl;
    private CacheRecorder bitrateDialog2;

    private Dialog bitrateDialog;
    private VerticalModePickDialog3 modePickDialog;

    private Dialog rtmpDialog;
    private Dialog exitDialog;
    private Dialog sourceDialog;
    private boolean isInPlay;
    VirtualGuideHelper deviceState;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;
    VerticalModeAdapter directedAdapter;
    /**
     * The array is null until assigned, so it must be checked before reading its length.
     */
    private StreamTarget[] streamTargets;
    private SourceRecord currentSource;
    private SourceRecord lastSource;
    private SourceRecord selectedSource;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private List<SessionInfo> sessionInfos = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    private ArrayList<OverlayItem> overlayItems = new ArrayList<>();
    /**
     * HashMap and HashSet do not define an iteration order. Code that walks these collections must
     * not depend on slots coming out in index order.
     */
    private Map<InputType, Boolean> inputStates = new HashMap<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private Set<Integer> activeSlots = new HashSet<>();
    /**
     * A java.util.Timer runs its tasks on one background thread, not the UI thread. Views must not
     * be touched from clockTask directly. Once a Timer is cancelled it cannot take new tasks, so
     * restarting the clock needs a new Timer.
     */
    private Timer timer;
    private TimerTask clockTask;
    /**
     * This is a separate Timer with its own thread. Cancelling the clock timer does not stop
     * refreshTask, and cancelling this one does not stop the clock.
     */
    Timer refreshTimer;
    TimerTask refreshTask;
    /**
     * These Point objects are created with the activity, so the fields are non-null from the start
     * and begin at (0, 0).
     */
    private Point screenSize = new Point();
    private Point lastDrag = new Point();
    private Point screenSize2 = new Point();
    boolean layoutChanged = false;
    private Point holderPoint = new Point();
    private boolean canSeekBack = false;
    private boolean camReady = false;
    private boolean autoPlayPending = false;
    private boolean canSeekForward = false;
    private long lastActionTime;
    private long startTime;
    private long recordStartTime;
    private long lastClickTime = 0L;
    private List<Object> adapterItems = new ArrayList<>();
    /**
     * The column count starts at 5.
     */
    private int columnCount = 5;
    private boolean isPortrait;
    private boolean switchPending;
    private boolean pendingScroll;
    /**
     * Notification buttons do not act directly. Each one posts an empty message to uiHandler, so
     * the work runs on whatever looper that handler is bound to. The message codes are the only
     * link to the receiving code, so changing a code here means changing the case that handles it.
     * Like any anonymous inner class, this listener holds a reference to the enclosing activity
     * for as long as it is registered.
     */
    private PlayNotificationManager.PlayNotificationListener clickListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            // The record button sends 0xD9, which is distinct from the play button's 0xDA. The two
            // codes must stay different or both buttons would reach the same branch.
            sendEmptyMessage(uiHandler, 0xD9);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(uiHandler, 0xDA);
        }
    };

    private int loadRetries;

}
