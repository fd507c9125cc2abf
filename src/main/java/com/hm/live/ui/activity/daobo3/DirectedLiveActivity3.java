package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import channel.ChannelManager;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.DPlanDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.SettingsClient;
import comment.CommentClient;
import device.DeviceHelper;
import comment.GiftManager;
import gift.GiftPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import app.listener.Callback;
import app.listener.ConfigListener;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import listener.PreviewListener;
import app.event.PushListener;
import app.listener.RecordsListener;
import listener.RenderCallback;
import app.listener.ReportListener2;
import listener.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SignalListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.event.StreamListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;

import media.MediaEngine;
import media.MediaLayer;
import media.MediaSink;
import media.MediaSource;
import app.model3.LiveConfig;
import model.LiveConstants;
import app.model3.OutputResolution;
import app.stream.StreamSettings;
import notification.PlayNotificationManager;
import plan.PlanScheduler;
import player.Player;
import app.render.RenderManager;
import reward.GiftItem;
import service.ServiceClient;
import service.ServiceHandler;
import source.SourceItem;
import stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import livelog.TaskQueue;
import executor.TaskRunner;

/**
 * Screen that drives a multi-source live session. It is registered as the callback for every
 * interface listed here, so all of them arrive on this one object.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ConfigListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, PreviewListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, RenderCallback, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, StreamListener, PushListener, StateListener, ItemListener, ResizeListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, SignalListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {

    /**
     * Three-way play status. Loading is kept apart from playing and stopped so a pending start is
     * not mistaken for either settled state.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Bridges the zoom seek bar to the activity. Start and stop tracking act only for the bar with
     * id vseekBar, but progress is forwarded from any bar this listener is attached to.
     */
    private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only touch-driven changes reach the zoom. Setting the progress from code reports
            // fromUser as false, so moving the bar to match the current zoom does not call
            // onZoomProgress again.
            if (fromUser) {
                DirectedLiveActivity3.this.onZoomProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // The id check keeps the tracking state for the zoom bar alone, so another bar sharing
            // this listener cannot start a zoom gesture.
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.startZoomTracking();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Must pair with the start call above, under the same id check, so a tracking start is
            // always matched by a stop for the same bar.
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.stopZoomTracking();
            }
        }
    }
    /**
     * Upper bound on how many sources the layout can hold. DEFAULT_SLOTS and the initial
     * sourceLimit both start from this value, so changing it changes all three.
     */
    private static final int MAX_SLOTS = LiveConstants.MAX_SOURCES;
    private static final int DEFAULT_SLOTS = DirectedLiveActivity3.MAX_SLOTS;
    /**
     * Null until the first state is set, so code reading it before then must handle null as well
     * as the three enum values.
     */
    private PlayState playState;
    RecyclerView.ItemDecoration itemDecoration;
    private String recordPath;
    private MediaEngine mediaEngine;
    private String snapshotPath;
    DirectedOsAdapter3 osAdapter;
    private long startTime;
    private boolean isZooming;
    private List<SourceRecord> sourceRecords;
    private long lastUpdateTime;
    private int retryCount;
    CommentClient commentClient;
    private String liveUri;
    private boolean isFocusLocked;
    private Dialog loadingDialog;
    DanmuDialog danmuDialog;
    private String pushUrl;
    private OutputResolution[] outputResolutions;
    VipHolder vipHolder;
    private String currentTitle;
    private boolean isRecording;
    private boolean isPublishing;
    private LiveAudioDialog audioDialog;
    private boolean isScaling;
    private boolean isRtspsOn;
    private float touchStartX;
    private float lastTouchX;
    private boolean isMuted;
    private SourceRecord[] sourceRecordArray;
    private float lastTouchY;
    private boolean isVolumeLocked;
    private Timer statusTimer;
    private int previewWidth;
    private String deviceName;
    private TimerTask statusTask;
    private int previewHeight;
    private String deviceModel;
    private OverlayItem titleOverlay;
    private OverlayItem logoOverlay;
    private String accountName;
    private OverlayItem scoreOverlay;
    private OverlayItem timeOverlay;
    private boolean isBlackScreen;
    private ListSourceItemDialog sourceItemDialog;
    private Timer clockTimer;
    private OverlayItem textOverlay;
    private TimerTask clockTask;
    private OverlayItem subtitleOverlay;
    LiveConfig liveConfig;
    boolean isHdmiOut;
    private SysTimeRecord sysTimeRecord;
    StreamSettings streamSettings;
    boolean isSharingScreen;
    private Timer batteryTimer;
    String danmuText;
    boolean isTouchMode;
    private TimerTask batteryTask;
    private boolean isBoardShown;
    private TitleRecord titleRecord;
    private FusedLocationProviderClient fusedLocationClient;
    private String titleText;
    private SettingsClient settingsClient;
    LocationCallback locationCallback;
    LocationRequest locationRequest;
    GiftManager giftManager;
    InteractRoomController interactRoomController;
    boolean isDanmuOn;
    private Dialog exitDialog;
    private boolean isFullscreen;
    private boolean isFilterShown;
    private ModeIndexPopAdapter modeIndexPopAdapter;
    private SurfaceView previewSurface;
    private MediaLayer mediaLayer;
    private boolean isPreviewReady;
    private Dialog modeDialog;
    private MagicFilterPopAdapter filterPopAdapter;
    private ScaleGestureDetector mScaleGestureDetector;
    private boolean isAtmosphereShown;
    private int surfaceWidth;
    private float scaleFactor;
    private int surfaceHeight;
    private float lastScaleFactor;
    private int surfaceRotation;
    private int zoomLevel;
    private boolean isSkinOn;
    /**
     * ButterKnife assigns these views when the layout is bound, so they must stay non-private and
     * are null before binding. Each id must exist in the layout or binding fails.
     */
    @BindView(R.id.atmosphere_btn)
    View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text)
    View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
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
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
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
    @BindView(R.id.btn_change_os_mode)
    View mDirectedBtn;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.face_rec_btn)
    View mFaceRecBtn;
    /**
     * 滤镜视图
     */
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.focus_img)
    View mFocusView;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.guide_view)
    ImageView mGuideView;
    @BindView(R.id.hw_btn)
    View mHWBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.help_image)
    ImageView mHelpImageView;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.left_name_layout)
    View mLeftNameLayout;
    @BindView(R.id.left_name_text)
    TextView mLeftNameTextView;
    @BindView(R.id.left_view)
    LinearLayout mLeftView;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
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
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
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
    @BindView(R.id.source_layout)
    RelativeLayout mSourceLayout;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_time)
    TextView mTimeText;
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
    @BindView(R.id.volume_lock_btn)
    ImageView mVolumeLockBtn;
    @BindView(R.id.volume_lock_btn_text)
    TextView mVolumeLockBtnText;
    @BindView(R.id.volume_lock_btn_lyt)
    View mVolumeLockLyt;
    /**
     * Its id, vseekBar, is the one ZoomSeekBarListener checks before starting or stopping zoom
     * tracking.
     */
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;
    @BindView(R.id.zoom_seekbar_lyt)
    View mZoomSeekBarLyt;
    private int maxZoom;
    private RenderManager renderManager;
    private int focusX;
    TaskRunner taskRunner;
    MediaSource mediaSource;
    private int focusY;
    boolean isTransporting;
    Timer refreshTimer;
    MediaSink mediaSink;
    private int screenWidth;
    TaskQueue taskQueue;
    TimerTask refreshTask;
    private int screenHeight;
    DPlanDialog planDialog;
    private Dialog settingsDialog;
    PlanScheduler planScheduler;
    View selectedView;
    ServiceClient serviceClient;
    MagicFilterRecyclerAdapter filterAdapter;
    private Animation recordAnimation;
    private AtmospherePopAdapter atmosphereAdapter;
    ServiceHandler serviceHandler;
    boolean isLandscape;
    private DamakuAdapter damakuAdapter;
    ImageView codeImageView;
    private GameDialog gameDialog;
    private Dialog shareDialog;
    private List<Object> danmuItems;
    TextView codeTextView;
    VoteDialog voteDialog;
    private Dialog hdmiDialog;
    GiftPlayer giftPlayer;
    private ChannelManager channelManager;
    private ListView popListView;
    private GiftAdapter giftAdapter;
    private List<GiftItem> giftItems;
    /**
     * Starts true so the first resume can be told apart from later ones, which return from another
     * screen.
     */
    boolean isFirstResume = true;
    boolean isInteracting = false;
    /**
     * These lists are created at construction rather than on load, so they can be iterated or
     * sized before any source arrives. An empty list means no sources yet, never null.
     */
    private List<SourceItem> sourceItems = new ArrayList<>();
    private List<SourceItem> selectedSourceItems = new ArrayList<>();
    List<SourceItem> visibleSourceItems = new ArrayList<>();
    /**
     * Created together with the activity, so it exists before any view or surface is ready.
     */
    private Player player = new Player();
    private boolean isTimerRunning = false;
    /**
     * All selection indexes from here start at -1, meaning nothing chosen. Code reading them must
     * test for -1 before using one as a position, since -1 is never a valid index.
     */
    private int currentSourceIndex = -1;
    private int previewIndex = -1;
    private int programIndex = -1;
    private int pipIndex = -1;
    private int audioIndex = -1;
    private int filterIndex = -1;
    private int atmosphereIndex = -1;
    private int modeIndex = -1;
    private int skinIndex = -1;
    private int backgroundIndex = -1;
    private int giftIndex = -1;
    private int gameIndex = -1;
    private int voteIndex = -1;
    /**
     * Starts as an empty string rather than null, so string comparisons on it need no null check.
     */
    private String selectedKey = "";
    private int danmuIndex = -1;
    /**
     * Starts empty and non-null for the same reason as the source lists above.
     */
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private long lastClickTime = 0L;
    private int clickCount = 0;
    private boolean isExiting = false;
    private List<SessionInfo> sessionInfos = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<OverlayItem> overlayItems = new ArrayList<>();
    private int itemPadding = 0;
    private int itemGap = 0;
    private boolean isOverlayEnabled = true;
    /**
     * Keyed by Integer, so each key holds at most one overlay. Putting a second overlay under an
     * existing key replaces the first.
     */
    private Map<Integer, OverlayItem> overlayMap = new HashMap<>();
    /**
     * Stays null until a projection manager is obtained, so screen sharing code must test for null
     * before using it.
     */
    private MediaProjectionManager mediaProjectionManager = null;
    /**
     * Holders and slot positions are kept by Integer key. activeSlots is a set, so marking a slot
     * active twice leaves one entry.
     */
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Map<Integer, Integer> slotIndexes = new HashMap<>();
    private Set<Integer> activeSlots = new HashSet<>();
    /**
     * Allocated once and filled in place when the display size is read, so no new Point is made
     * per measure.
     */
    private Point displaySize = new Point();
    /**
     * Switch state starts idle with both ends at 0. switchFrom and switchTo only have meaning
     * while isSwitching is true.
     */
    private boolean isSwitching = false;
    private int switchFrom = 0;
    private int switchTo = 0;
    private List<Integer> modeIndexes = new ArrayList<>();
    private boolean isFilterLoaded = false;
    private List<Object> atmosphereItems = new ArrayList<>();
    /**
     * Initial cap of 5, held in a field so it can be changed later.
     */
    private int giftLimit = 5;
    /**
     * The notification buttons do no work themselves. Each posts an empty message to
     * messageHandler, so the action runs where that handler processes messages. The record click
     * posts 217 and the play click posts 218, and the handler has to keep these two codes
     * distinct.
     */
    private PlayNotificationManager.PlayNotificationListener sourceList = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    /**
     * ArrayList rather than List, so it can be handed directly to calls that require an ArrayList.
     */
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    /**
     * Begins at the full slot count and can be lowered later. It should never exceed MAX_SLOTS,
     * which is what the layout can hold.
     */
    private int sourceLimit = DirectedLiveActivity3.MAX_SLOTS;
    /**
     * A missing key means no state has been recorded for that input type, which is not the same as
     * false, so readers must handle a null value.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    /**
     * Touch points for the down, move and up events are allocated once and overwritten on each
     * event, so no new objects are made while dragging.
     */
    private Point touchDownPoint = new Point();
    private Point touchMovePoint = new Point();
    private Point touchUpPoint = new Point();
    boolean isPanelOpen = false;
    private boolean isDanmuPaused = false;
    private boolean isGiftPaused = false;
    /**
     * Reconnect state starts idle, with a last reconnect time of 0, meaning no reconnect has
     * happened yet.
     */
    private boolean isReconnecting = false;
    private long lastReconnectTime = 0L;
}
