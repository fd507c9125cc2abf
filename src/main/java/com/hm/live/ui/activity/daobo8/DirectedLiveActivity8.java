package com.hm.live.ui.activity.daobo8;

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
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FuncPanel;

import app.audio.type.InputType;

import app.base2.BaseCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import stream.DeviceSlot;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.model3.LiveConfig;
import app.model3.OutputResolution;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import callback.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import app.dispatch.ItemListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;

import notification.PlayNotificationManager;

import device.DeviceHelper;
import app.camera.ScreenCapture;
import screen.ScreenRecorder;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.TextKeyListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import listener.LiveEventListener;
import listener.StateListener;
import listener.SizeCallback;

import account.ChatMessage;

import common.LiveSession;
import crop.CropConfig;
import crop.CropController;
import crop.CropState;
import app.crop.VideoSettingsDialog;
import effect.EffectController;
import grid.GridHelper;
import holder.HolderAdapter;
import holder.HolderHelper;
import player.PlayerController;
import app.config3.DirectorScene;

/**
 * Activity that implements every callback interface itself, so all callbacks run on this one
 * instance and read and write the same fields declared below.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, LiveEventListener, StateListener,
        ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper {

    /**
     * Lower-case constants are the names used wherever these states are referenced, so renaming
     * them means renaming every use.
     */
    private enum PlayState {
        playing, stopped, loading
    }

    // Pinch gestures enlarge or shrink the container while scaling is enabled.
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true marks the event as handled, so the detector discards the span it has
            // gathered. A pinch made while scaling is off therefore cannot carry a built-up factor
            // into the first event after it is turned back on.
            if (!scaleEnabled || isDegreeModeEnabled()) {
                return true;
            }
            // Because every event returns true, this factor is measured against the previous event
            // only, not against the start of the pinch.
            float scaleFactor = detector.getScaleFactor();
            if (scaleFactor != 1f) {
                // The band from 0.99 to 1.01 is a dead zone. For example, 1.005 changes nothing,
                // 1.02 enlarges and 0.98 shrinks. A pinch that moves less than about 1% between
                // events never crosses either threshold.
                if ((double) scaleFactor > 1.01) {
                    setFullContainer(true);
                } else if ((double) scaleFactor < 0.99) {
                    setFullContainer(false);
                }
            }
            return true;
        }
    }

    private String currentSource;
    private FuncPanel funcPanel;
    private AtmospherePopAdapter atmospherePopAdapter;
    private float savedBrightness;
    private DamakuAdapter damakuAdapter;
    private List<Object> danmuList;
    /**
     * A java.util.Timer rejects new tasks once it is cancelled, and a TimerTask can be scheduled
     * only once. Restarting the refresh therefore needs new instances of both this timer and
     * refreshTask.
     */
    private Timer refreshTimer;
    private DeviceSlot[] deviceSlots;
    private TimerTask refreshTask;
    private GiftAdapter giftAdapter;
    private long lastSwitchTime;
    private List<ChatMessage> chatMessages;
    private String currentSourceId;
    private SourceRecord currentItem;
    private String danmuAddress;
    private SourceRecord extraSourceItem;
    private String liveName;
    private ListSourceItemDialog listSourceItemDialog;
    private long lastActionTime;
    private long elapsedTime;
    boolean cameraReady;
    private String playUrl;
    boolean micMuted;
    private String errorMessage;
    boolean fullscreenMode;
    private boolean hdmiConnected;
    private boolean cameraHdmiOff;
    private boolean portraitLocked;
    EffectController effectController;
    private boolean exposureLocked;
    private boolean danmuEnabled;
    private String currentTag;
    private LiveSession liveSession;
    private String checkUrl;
    CropController cropController;
    private boolean previewing;
    CropState cropState;
    boolean active;
    LiveConfig liveConfig;
    private Dialog filterDialog;
    OutputResolution outputResolution;
    private Dialog atmosphereDialog;
    private boolean hasOverlay;
    private ListView sourceListView;
    private boolean connecting;
    private SurfaceView surfaceView;
    View beautyItemView;
    MagicFilterRecyclerAdapter magicFilterAdapter;
    boolean inPlay;
    private boolean scaleEnabled;
    private CropConfig cropConfig;
    boolean mReadyInfoFlag;
    PlayerController playerController;
    ScreenCapture screenCapture;
    DanmuDialog danmuDialog;
    ScreenRecorder screenRecorder;
    /**
     * Butter Knife fills these fields during the binding call. Until then each one is null, and a
     * required id missing from the inflated layout makes the binding throw.
     */
    @BindView(R.id.atmosphere_btn)            View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text)       View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt)        View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)             View mAudioLyt;
    @BindView(R.id.bad_network_layout)        View mBadNetLayout;
    @BindView(R.id.bad_network_tip)           TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)      ImageView mBadNetTipIcon;
    @BindView(R.id.bg_btn)                    ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt)                View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)               TextView mBgBtnText;
    @BindView(R.id.bg_del_btn)                ImageView mBgDelBtn;
    @BindView(R.id.text_bit)                  TextView mBitText;
    @BindView(R.id.black_btn)                 ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt)             View mBlackBtnLyt;
    @BindView(R.id.black_btn_text)            TextView mBlackBtnText;
    @BindView(R.id.black_layout)              View mBlackLayout;
    @BindView(R.id.board_btn)                 View mBoardBtn;
    @BindView(R.id.touchboard)                TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)             View mBoardLyt;
    @BindView(R.id.btn_cache_recorder)        View mCacheRecorderBtn;
    @BindView(R.id.code_btn)                  View mCodeBtn;
    @BindView(R.id.container)                 FrameLayout mContainer;
    @BindView(R.id.container_layout)          FrameLayout mContainerLayout;
    @BindView(R.id.control_layout)            View mControlLayout;
    @BindView(R.id.danmu_btn)                 ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt)             View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text)            TextView mDanmuBtnText;
    @BindView(R.id.danmu_content)             TextView mDanmuContent;
    @BindView(R.id.danmu_status)              TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)        TextView mDelayPublishText;
    @BindView(R.id.btn_change_os_mode)        TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView)          RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)                  View mDlnaBtn;
    @BindView(R.id.text_electricity)          TextView mElecText;
    @BindView(R.id.btn_exit)                  View mExitBtn;
    @BindView(R.id.filter_pop_layout)         View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)   RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container)  RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn)            ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt)        View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text)       TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)              ListView mGiftListView;
    @BindView(R.id.hdmiout_btn)               ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)           View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)          TextView mHdmiOutBtnText;
    @BindView(R.id.holder_container_layout)   LinearLayout mHolderCLayout;
    @BindView(R.id.holder_layout)             ScrollView mHolderLayout;
    @BindView(R.id.text_info)                 TextView mInfoText;
    @BindView(R.id.left_info_layout)          View mLeftInfoLayout;
    @BindView(R.id.text_name)                 TextView mLeftNameTextView;
    @BindView(R.id.loadding_layout)           View mLoadingView;
    @BindView(R.id.local_icon)                ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)          HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)              HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)       View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more)           View mMoreFilterView;
    @BindView(R.id.os_recycleView)            RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout)             LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)  FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)                  ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)              View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)             TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)         ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)                ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt)            View mRecordBtnLyt;
    @BindView(R.id.record_btn_text)           TextView mRecordBtnText;
    @BindView(R.id.recycleview)               RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt)           View mRefreshLayout;
    @BindView(R.id.rtmp_btn)                  ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt)              View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag)                  TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)                 ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt)             View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text)            TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag)                 TextView mRtspsTag;
    @BindView(R.id.settings_btn)              ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)          View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text)         TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn)          ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)      View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)     TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn)                  ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt)              View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text)             TextView mSkinBtnText;
    @BindView(R.id.text_temp)                 TextView mTempTextView;
    @BindView(R.id.text_time)                 TextView mTimeText;
    @BindView(R.id.top_view_divide)           View mTopDivideView;
    @BindView(R.id.top_view)                  View mTopView;
    @BindView(R.id.touch_btn)                 ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)             View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)            TextView mTouchBtnText;
    @BindView(R.id.transport_btn)             ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)         View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)        TextView mTransportBtnText;
    @BindView(R.id.text_transport)            TextView mTransportText;
    VipHolder vipHolder;
    int frameIndex;
    int retryTimes;
    int controlHeight;
    private ModePickDialog2 modePickDialog;
    private SourceRecord[] sourceSlots;
    int holderHeight;
    /**
     * The same single-use rule applies to this timer and backgroundTask. Neither can be
     * rescheduled after a cancel.
     */
    Timer timer;
    TimerTask backgroundTask;
    /**
     * No initializer, so this is null until a state is first assigned. Comparisons against it must
     * allow for null.
     */
    private PlayState playState;
    HolderAdapter<Line6ViewHolder> holderAdapter;
    GridHelper gridHelper;
    private VideoSettingsDialog videoSettingsDialog;
    private HolderHelper holderHelper;
    private Dialog rtmpDialog;
    private boolean hdmiEnabled;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private int retryCount;
    private ScaleGestureDetector scaleDetector;
    private boolean danmuShowing;
    private Dialog confirmDialog;
    /**
     * Rotation follows the device unless this is cleared.
     */
    boolean autoRotate = true;
    /**
     * These lists start empty rather than null, so code may iterate them before anything is
     * loaded.
     */
    private List<DirectorScene> channelItems = new ArrayList<>();
    private List<DirectorScene> backupRecordList = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean hasStarted = false;
    /**
     * These indexes start at -1, which no list position can take. That keeps "nothing chosen yet"
     * distinct from a real choice at position 0.
     */
    private int bitIndex = -1;
    private int fpsIndex = -1;
    /**
     * -1 stays outside any value a stored brightness level could hold, so it can be told apart
     * from a saved reading.
     */
    private int lastBrightness = -1;
    private int heightIndex = -1;
    private int inputBitrateIndex = -1;
    private int codecIndex = -1;
    private int audioIndex = -1;
    private int lastCameraIndex = -1;
    private int selectedIndex = -1;
    private String currentEncoderName = "";
    private int focusIndex = -1;
    private List<TransportRecord> atmosphereList = new ArrayList<>();
    private List<SessionInfo> channelList = new ArrayList<>();
    private List<String> rtmpCodeNames = new ArrayList<>();
    private List<SourceRecord> sourceItems = new ArrayList<>();
    private int activeCount = 0;
    private int frameHeight = 0;
    /**
     * True only until the first play has been handled; the flag is meant to be cleared afterwards.
     */
    private boolean firstPlay = true;
    /**
     * Integer keys are compared by value, so a boxed id built elsewhere still finds its entry. A
     * key that was never put returns null rather than a default record.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    /**
     * Null until a projection manager is obtained, so screen-sharing paths must fetch it before
     * use.
     */
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    /**
     * get on an id with no count returns null, so unboxing it straight into an int throws. Check
     * for absence first.
     */
    private Map<Integer, Integer> countById = new HashMap<>();
    /**
     * Being a set, adding an id that is already present leaves one entry, so a repeated selection
     * cannot be counted twice.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    /**
     * These points are single mutable instances that are updated in place. Anything holding a
     * reference sees later changes, so copy the coordinates if an earlier value must be kept.
     */
    private Point containerPoint = new Point();
    private List<Object> modeList = new ArrayList<>();
    private int columnCount = 5;
    /**
     * Notification clicks are not acted on here. Each is posted to messageHandler as an empty
     * message, 217 for record and 218 for play, so these codes must match the ones the handler
     * switches on.
     */
    private PlayNotificationManager.PlayNotificationListener statusListener = new PlayNotificationManager.PlayNotificationListener() {

        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    private ArrayList<StreamTarget> streamTargets = new ArrayList<>();
    private int maxSources = 10;
    /**
     * An input type that was never stored yields null from get, and unboxing that into a boolean
     * throws. Treat absence explicitly.
     */
    private Map<InputType, Boolean> inputStates = new HashMap<>();
    /**
     * Start, last and end points of one drag are kept apart so that a later move does not
     * overwrite where the drag began.
     */
    private Point dragStartPoint = new Point();
    private Point dragLastPoint = new Point();
    private Point dragEndPoint = new Point();
    boolean pendingSwitch = false;
    private boolean camStateReady = false;
    private boolean dirty = false;
    private boolean isLive = false;
    private long lastClickTime = 0L;
}
