package com.hm.live.ui.activity.crop;

import cropbox.CropBoxDialog;
import crop.CropConfig;
import crop.CropController;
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
import com.hm.live.ui.activity.conference.ModePickDialog;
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
import com.hm.live.ui.widgets.func.DanmuPopup;
import com.sn.stream.model.SubSourceBoxRecord;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SessionInfo;
import app.stream.SourceRecord;
import stream.StreamChannel;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import model.OutputSettings;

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
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import notification.PlayNotificationManager;

import device.DeviceHelper;
import remote.RemoteControlClient;
import app.util2.RemoteControlManager;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import listener.LifecycleListener2;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.PlaybackListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import account.ChatMessage;

import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.manager.VirtualGuideHelper;
import media.MediaHelper;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import play.PlayController;
import util.LiveStatusHelper;

/**
 * The activity implements every one of these listener interfaces, so whichever callback arrives
 * acts on the same shared fields below.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
        CallbackD, PlaybackListener, LifecycleListener2, ItemListener, listener.SizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper
{
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    // Pinching out enlarges the container, pinching in shrinks it again.
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch resizing applies only while scaling is enabled and directed mode is off. In
            // any other state the gesture is swallowed with no effect.
            if (isScaleEnabled && !isDirectedMode()) {
                float newScale = detector.getScaleFactor();
                if (newScale != 1.0F) {
                    double scale = newScale;
                    // Factors from 0.99 to 1.01 form a dead band, so small finger jitter does not
                    // toggle the container. For example, 1.02 enlarges it, 0.98 shrinks it and
                    // 1.005 changes nothing.
                    if (scale > 1.01) {
                        setFullContainer(true);
                    } else if (scale < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true even when scaling is disabled marks each event as consumed, so the
            // detector measures the factor from the previous event and never piles up movement
            // across ignored events. Turning scaling on mid-gesture therefore cannot produce a
            // sudden large factor.
            return true;
        }
    }

    private VideoSettingsDialog videoSettingsDialog;
    private Dialog audioDialog;
    private boolean cropEnabled;
    SourceRecord currentSource;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private int callState;
    VirtualGuideHelper guideHelper;
    private ScaleGestureDetector scaleGestureDetector;
    private boolean isLandscape;
    String currentName;
    private Dialog atmosphereDialog;
    private String extraData;
    private DanmuPopup danmuPopup;
    private AtmospherePopAdapter atmosphereAdapter;
    private float scaleValue;
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    /**
     * A java.util.Timer runs its tasks on its own background thread, and a TimerTask can be
     * scheduled only once. Each restart needs a fresh task, and any view update made from the task
     * must be posted to the main thread.
     */
    private Timer refreshTimer;
    private StreamChannel[] streamChannels;
    private TimerTask refreshTimerTask;
    private GiftAdapter giftAdapter;
    private long elapsedTime;
    private List<ChatMessage> giftItems;
    private String currentMode;
    private SourceRecord selectedSource;
    private String bitrateText;
    private SourceRecord previewSource;
    private String rangeText;
    private ListSourceItemDialog mListSourceItemDialog;
    private long lastTouchTime;
    private long lastClickTime;
    boolean isSwitching;
    private String roomAddr;
    boolean isPendingConfirm;
    private String defaultTag;
    boolean firstLoad;
    private boolean isFlipped;
    private boolean isRotated;
    private boolean filterVisible;
    LiveStatusHelper statusHelper;
    private boolean isRetryEnabled;
    private boolean isBoardVisible;
    private String pendingSourceId;
    private MediaHelper mediaHelper;
    private String modeType;
    CropConfig cropConfig;
    private boolean isDanmuOn;
    CropController cropController;
    boolean autoStart;
    OutputSettings outputSettings;
    private Dialog rtmpDialog;
    OutputResolution outputResolution;
    private Dialog confirmDialog;
    private boolean cameraReady;
    private ListView danmuListView;
    private boolean isExtracted;
    private SurfaceView previewSurface;
    View beautyItemView;
    MagicFilterRecyclerAdapter filterAdapter;
    boolean isMuted;
    private boolean isScaleEnabled;
    /**
     * ButterKnife assigns these fields from generated code, so they must stay non-private, and
     * they are null until the activity has been bound.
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
    @BindView(R.id.crop_btn_lyt)
    View mCropLayout;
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
    @BindView(R.id.holder_layout)
    LinearLayout mHolderLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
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
    private CropBoxDialog cropBoxPicker;
    boolean isMuteRecord;
    PlayController playController;
    private ModePickDialog modePickDialog;
    RemoteControlManager remoteControlManager;
    /**
     * The same Timer rules apply here, and a Timer that has been cancelled cannot accept new
     * tasks, so a new Timer is needed after cancel.
     */
    Timer statusTimer;
    DanmuDialog danmuDialog;
    RemoteControlClient remoteClient;
    TimerTask statusTimerTask;
    VipHolder vipHolder;
    int pageIndex;
    int firstItemPos;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    int selectedIndex;
    OverlayController overlayController;
    private SourceRecord[] sourceArray;
    int activeCount;
    private ModeListAdapter boxAdapter;
    /**
     * With no initial value, playState is null until first assigned, so before that it is none of
     * the three enum states.
     */
    private PlayState playState;
    boolean controlsVisible = true;
    /**
     * These lists start empty rather than null, so iterating or clearing them before any data
     * arrives needs no null check.
     */
    private List<DirectorScene> directorScenes = new ArrayList<>();
    private List<DirectorScene> selectedScenes = new ArrayList<>();
    List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
    private List<SubSourceBoxRecord> subSourceRecords = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    private boolean isBusy = false;
    /**
     * These rates, counts and indexes start at -1 rather than 0, so a real value of 0 can be told
     * apart from one not yet set.
     */
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int cachedIndex = -1;
    private int outputFps2 = -1;
    private int lastPosition = -1;
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    /**
     * Starts as an empty string rather than null, so it can be compared or shown before any
     * selection without a null check.
     */
    private String selectedName = "";
    private int currentIndex = -1;
    private List<TransportRecord> lineItems = new ArrayList<>();
    private List<SessionInfo> sessionList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> liveSources = new ArrayList<>();
    private int displayMode = 0;
    private int maxBitrate = 0;
    private boolean filterEnabled = true;
    /**
     * Keyed by boxed Integer, so a lookup for an id that was never put returns null rather than
     * throwing.
     */
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    /**
     * Null until a projection manager is obtained, so it must be checked before a screen capture
     * is started through it.
     */
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();
    /**
     * Being a set, marking the same index twice has no extra effect, and a single remove clears
     * it.
     */
    private Set<Integer> blockedIndexes = new HashSet<>();
    /**
     * Starts at (0, 0), so any size-based calculation made before it is filled works with zero
     * width and height.
     */
    private Point screenSize = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int visibleCount = 5;
    private PlayNotificationManager.ActionCallback notificationListener = new PlayNotificationManager.ActionCallback() {
        @Override
        public void onPrimaryAction() {
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            // Notification actions are not handled here. They are posted to messageHandler as
            // message 217 for the primary action and 218 for the secondary one, so that handler
            // must keep recognising both codes.
            activity.sendHandlerMessage(activity.messageHandler, 217);
        }

        @Override
        public void onSecondaryAction() {
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            activity.sendHandlerMessage(activity.messageHandler, 218);
        }
    };
    private ArrayList<StreamTarget> streamTargets = new ArrayList<>();
    private int columnCount = 6;
    /**
     * A HashMap returns null, not false, for an input type that was never put. Reads therefore
     * need a default before unboxing to boolean.
     */
    private Map<InputType, Boolean> inputTypeEnabled = new HashMap<>();
    private Point startPoint = new Point();
    private Point lastPoint = new Point();
    private Point offsetPoint = new Point();
    boolean enableFrontCam = false;
    private boolean audioPlaying = false;
    private boolean hdmiSignal = false;
    private boolean isCapturing = false;
    private long lastUpdateTime = 0L;
}
