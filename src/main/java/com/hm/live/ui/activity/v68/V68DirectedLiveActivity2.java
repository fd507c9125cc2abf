package com.hm.live.ui.activity.v68;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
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
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.stream.StreamSettings;
import app.model3.VideoCodec;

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

import device.DeviceHelper;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import account.ChatMessage;
import app.manager.VirtualGuideHelper;
import notification.PlayNotificationManager;
import player.Player;
import playlist.PlaylistController;
import app.util3.LiveReporter;
import app.scene.SceneConfig;
import score.ScoreDialog;
import app.model4.TaskState;

import app.listener.CallbackD;
import listener.ConnectListener;
import app.listener.HeaderCallback;
import listener.InputSelector;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeListener2;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;

/**
 * Every callback interface listed here is handled by this one activity, so all of them read and
 * write the same fields below. Each method runs on the thread of whoever calls it.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener
        , ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener
        , StringListener, RecordsListener, PlaceholderListener3, TextListener2
        , StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener
        , IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener
        , TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener
        , SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener
        , IndexedListener, NoticeListener, RtmpListener2, RtmpListener, CallbackD, ModeListener, InputSelector, StateListener
        , ItemListener, SizeListener2, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ConnectListener, DeviceHelper, SurfaceChangeListener {

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    // Pinch gesture: zooms in or out once the scale step leaves the dead zone around 1.0
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled) {
                // While the zoom is locked, the gesture is still consumed, so no change builds up
                // for later.
                if (isZoomLocked())
                    return true;
                float scaleFactor = detector.getScaleFactor();
                // An exact 1.0 means the span has not changed since the last handled event.
                if (scaleFactor == 1.0F) {
                    return true;
                }

                // Each onScale call moves the zoom one step in the pinch direction, however large
                // the factor is. Factors between 0.99 and 1.01 do nothing, so the jitter of a
                // still pinch is ignored. For example, 1.005 changes nothing, while 1.02 and 1.5
                // each zoom in exactly once.
                if(scaleFactor>1.01d){
                    adjustZoom(true);
                }else if(scaleFactor<0.99d){
                    adjustZoom(false);
                }
            }
            // Returning true tells the detector the event was handled, so the next factor is
            // measured from this event instead of accumulating. Small steps inside the dead zone
            // are therefore dropped rather than summed into a larger one. This holds even when
            // zoom is off.
            return true;
        }
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private static final int channelCount = LiveConfig.streamCount;
    private static final int DEFAULT_FILTER_MODE = channelCount;
    DanmuDialog danmuDialog;
    private boolean isMuted;
    V68OsAdapter osAdapter;
    private List<OverlayItem> sourceList;
    StreamSettings streamSettings;
    ScoreDialog scoreDialog;
    private SourceRecord currentSource;
    VideoCodec codec;
    private Dialog loadingDialog;
    private SourceRecord previousSource;
    private boolean hdmi1Enabled;
    private OutputResolution[] resolutions;
    private SourceRecord touchedSource;
    private boolean hdmi2Enabled;
    private String formId;
    private SourceRecord selectedSource;
    private SurfaceView previewSurface;
    private SurfaceView filterSurface;
    private EventCallback eventCallback;
    private EventReceiver eventReceiver;
    private float pinchBaseScale;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so any view update from a
     * task must be posted to the main thread. Once cancelled, a Timer accepts no new tasks and has
     * to be replaced.
     */
    private Timer hideTimer;
    private TimerTask hideTask;
    private boolean zoomEnabled;
    private long startTime;
    private ModeChangeDialog modeChangeDialog;
    private Dialog bitrateWarningDialog;
    private Timer refreshTimer;
    boolean isInteractive;
    private TimerTask refreshTask;
    private ModeIndexPopAdapter modeIndexAdapter;
    TaskState taskState;
    private SysTimeRecord sysTimeRecord;
    private PicsDialog picsDialog;
    ChatMessage chatMessage;
    private Timer clockTimer;
    private ScaleGestureDetector scaleDetector;
    MlpStartRequest mlpStartRequest;
    private TimerTask clockTask;
    RemoteControlManager remoteControlManager;
    private TitleRecord titleRecord;
    private boolean isPreviewing;
    private String activityName;
    private float lastTouchX;
    private float lastTouchY;
    private PlayState playState;
    private int boxLeft;
    private int boxRight;
    private int boxTop;
    private boolean isCamReady;
    private int boxBottom;
    private int cameraIndex;
    private int focusOffsetX;
    private boolean isCamOpen;
    private int focusOffsetY;
    private AtmosphereRecyclerAdapter atmosphereAdapter;
    private DamakuAdapter danmakuAdapter;
    private List<Object> damakuItems;
    private DamakuAdapter giftAdapter;
    private OverlayItem[] sourceArray;
    private VirtualGuideHelper guideHelper;
    private List<Object> giftItems;
    PptSettingsDialog pptSettingsDialog;
    CacheRecorder cacheRecorder;
    private String pushUrl;
    private SourceRecord startSource;
    private String backupUrl;
    private SourceRecord pendingSource;
    /**
     * ButterKnife assigns these fields when binding runs, and they are null before that. They
     * cannot be private or static because the generated binder sets them directly.
     */
    @BindView(com.hm.live.R.id.atmosphere_recycleView)
    RecyclerView mAtmosphereRecylerView;
    @BindView(com.hm.live.R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(com.hm.live.R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(com.hm.live.R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(com.hm.live.R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(com.hm.live.R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(com.hm.live.R.id.black_btn_lyt)
    View mBlackBtnLyt;
    @BindView(com.hm.live.R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(com.hm.live.R.id.black_layout)
    View mBlackLayout;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.code_btn)
    View mCodeBtn;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.danmu_layout)
    View mDanmuLayout;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(com.hm.live.R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(com.hm.live.R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(com.hm.live.R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.btn_exit)
    View mExitBtn;
    @BindView(com.hm.live.R.id.filter_at_layout)
    View mFileterAtView;
    @BindView(com.hm.live.R.id.filter_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.recycleview2)
    RecyclerView mGiftListView;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.help_image)
    ImageView mHelpImageView;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(com.hm.live.R.id.loadding_layout)
    View mLoadingView;
    @BindView(com.hm.live.R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(com.hm.live.R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(com.hm.live.R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.text_mlp_info)
    TextView mMlpInfoText;
    @BindView(com.hm.live.R.id.op_view)
    View mOpView;
    @BindView(com.hm.live.R.id.os_layout)
    View mOsLayout;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.preview_outside_layout)
    FrameLayout mOutPreviewLayout;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.preview)
    FrameLayout mPreview;
    @BindView(com.hm.live.R.id.preview_layout)
    FrameLayout mPreviewLayout;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(com.hm.live.R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(com.hm.live.R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(com.hm.live.R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(com.hm.live.R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(com.hm.live.R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.sd_volume_view)
    View mSCardVolumeView;
    @BindView(com.hm.live.R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(com.hm.live.R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(com.hm.live.R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(com.hm.live.R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(com.hm.live.R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(com.hm.live.R.id.source_layout)
    RelativeLayout mSourceLayout;
    @BindView(com.hm.live.R.id.text_temp)
    TextView mTempTextView;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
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
    @BindView(com.hm.live.R.id.video_layout)
    View mVideoView;
    @BindView(com.hm.live.R.id.volume_view)
    View mVolumeView;
    private long lastClickTime;
    private ListSourceItemDialog sourceDialog;
    private long lastActionTime;
    boolean formLoaded;
    private String streamUrl;
    boolean pendingRefresh;
    Timer heartbeatTimer;
    private Dialog tipDialog;
    private String ipAddress;
    boolean pendingRestart;
    TimerTask heartbeatTask;
    private Dialog confirmDialog;
    boolean pendingExit;
    private ListView modeListView;
    private boolean isStarted;
    MagicFilterRecyclerAdapter filterAdapter;
    private boolean formReady;
    boolean touchMode;
    private boolean hasPermission;
    private GameDialog gameDialog;
    private boolean isPush;
    LiveReporter liveReporter;
    VoteDialog voteDialog;
    private VideoSettingsDialog videoSettingsDialog;
    private boolean inTouchBox;
    private PlaylistController modeManager;
    private String danmuUrl;
    private String extraData;
    private String currentAddress;
    boolean active = true;
    /**
     * These lists start empty rather than null, so iterating them before the first load simply
     * runs zero times.
     */
    private List<SceneConfig> pendingItems = new ArrayList<>();
    private List<SceneConfig> allItems = new ArrayList<>();
    List<SceneConfig> items = new ArrayList<>();
    private Player modeState = new Player();
    private boolean exiting = false;
    /**
     * These start at -1, outside any valid index, count or rate. The first real value therefore
     * always differs from the stored one.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int bitrate1 = -1;
    private int lastSoundIndex = -1;
    private int lastBitrate1 = -1;
    private int lastIndex = -1;
    private int bitrate2 = -1;
    private int lastCameraIndex = -1;
    private int lastScreenIndex = -1;
    private String codecName = "";
    private int selectedIndex = -1;
    private List<TransportRecord> mlpItems = new ArrayList<>();
    private long lastTapTime = 0L;
    private int retryCount = 0;
    private boolean debugInfoEnabled = false;
    private List<SessionInfo> overlayList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    private int spanCount = 0;
    private int rowCount = 0;
    private boolean autoFocusEnabled = true;
    /**
     * These maps are keyed by Integer, and a put with an existing key replaces the earlier entry.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    /**
     * A set keeps one entry per id, so adding the same id twice has no extra effect.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private Set<Integer> hiddenIndices = new HashSet<>();
    private Point screenSize = new Point();
    private int mScreenSpanCount = 0;
    private int columnCount = 0;
    private List<Integer> idList = new ArrayList<>();
    private boolean boxTouchReleased = false;
    private List<Object> atmosphereItems = new ArrayList<>();
    /**
     * The notification buttons only post message codes to messageHandler. The real handling runs
     * on that handler's looper, so these codes must match the cases it handles.
     */
    private PlayNotificationManager.PlayNotificationListener playNotificationListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    /**
     * Starts equal to DEFAULT_FILTER_MODE. Both come from LiveConfig.streamCount, so changing that
     * count moves this start value too.
     */
    private int filterMode = channelCount;
    /**
     * get() returns null for a type with no entry, and unboxing that straight into a boolean
     * throws.
     */
    private Map<InputType, Boolean> permissionMap = new HashMap<>();
    private Point downPoint = new Point();
    private Point movePoint = new Point();
    private Point lastPoint = new Point();
    private Point offsetPoint = new Point();
    boolean boxTouchHandled = false;
    boolean boxSelectable = false;
    private boolean hasAudioSource = false;
    private boolean hasInputSource = false;
    private boolean isMicMuted = false;
    private long lastVisitTime = 0L;
}
