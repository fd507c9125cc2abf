package com.hm.live.ui.activity.v20;

import static app.media.FileUtils2.getAvailableSizeKb;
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

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import app.model3.OutputResolution;

import app.ui.ModeListAdapterApi;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.manager.VirtualGuideHelper;

import app.dispatch.UserViewListener;
import app.listener.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
import app.dispatch.IndexedListener;
import app.dispatch.ResetListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.StringListener;
import app.dispatch.ValueListener;
import app.dispatch.ActionListener;
import app.dispatch.DeviceListener;
import app.dispatch.IntTextListener;
import app.dispatch.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.dispatch.FloatListener;
import app.dispatch.RectListener;
import app.dispatch.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.dispatch.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.RangeListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;

import device.DeviceHelper;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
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

import app.crop.CacheRecorder;
import app.scene.SceneConfig;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.listener.ErrorListener;
import app.listener.PlaceholderListener;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.model5.LiveInfo;
import java.io.File;
import app.audio.type.SourceType;
import static app.net.task.SourceType.VirtualGuide;
import static app.model3.OverlayItem.getVisibleItems;
import static app.util2.DeviceInfo2.getCpuTemperature;
import org.json.JSONException;
import floater.PopSurfaceChecker;
import app.camera.model.StreamRecordSettings;
import flow.FlowItem;
import app.stream.SessionInfo;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import app.camera.ImageSlidePlayer;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import app.audio.type.MosaicType;
import app.stream.VideoFilterRecord;
import app.model3.HotKey;
import app.model3.NumpadKey;
import app.model3.CustomModeStore;
import app.model3.ListUtils;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.scene.SceneFactory;
import app.report2.ReportActionTask;
import app.report2.ReportThirdPushStreamTask;
import app.util2.DlnaPresenter;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import account.ControlState;
import app.util3.DeviceChecks;
import app.listener.StartListener;
import android.view.KeyEvent;
import app.listener.ModeListener;
import com.hm.live.mode.woao.WoaoLogoRecord;
import app.dispatch.LifecycleListener;
import app.listener.NoticeListener;
import app.listener.PairListener;
import app.listener.ReportListener;
import player.Player;
import app.dispatch.ListenerRegistry;
import app.event.EventDispatcher;
import app.listener.EventDispatcher2;
import app.listener.ConnectionManager;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.ListenerRegistry2;
import app.listener.MessageHub;
import app.listener.CallbackRegistry;
import app.listener.DataRegistry;
import app.listener.ListenerHub2;
import app.listener.CallbackHub;
import app.listener.ProfileListenerRegistry;
import app.listener.SecondaryListenerHub;
import util.Prefs;
import android.widget.Toast;
import app.camera.UvcCameraController;
import com.hm.live.mode.mlc.RtmpRecord;
import app.config2.PrefKey;
import app.listener.KeyValueListener;
import app.presenter.LogListener;
import app.stream.EncoderConfig;
import app.stream.StreamSession;
import app.util2.LayoutSizing;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import app.crop.PptSettingsDialog;
import app.base.LiveManager;
import app.model3.ModeRepository;
import app.audio.type.MirrorMode;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import app.adapter.OnItemActionListener;
import app.callback.DeleteCallback;
import app.camera.util.DeviceSourceManager;
import app.listener.PlaybackListener;
import app.model3.AddSourceKind;
import app.util2.ScreenUtils;
import valvivik.WoaoScoreDialog;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.sn.stream.model.CustomBoxRecord;
import android.content.DialogInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import app.listener.ResultListener;
import app.ui.SceneAdapter;
import app.ui.VerticalSceneAdapter;
import app.util2.DensityUtils;
import app.util2.UrlUtils;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcelable;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;
import app.adapter.OnItemSelectListener;
import app.stream2.CameraHelper;
import com.hm.live.ui.activity.BmpImagePickActivity;
import java.util.Iterator;
import app.util2.NetworkUtils;
import live.habit.HabitLogger;
import android.os.Bundle;
import com.hm.live.greendao.SoundEffectInfo;
import app.util2.KeyUtils;
import butterknife.OnClick;
import app.listener.MessageCallback;
import app.listener.PairCallback;
import app.listener.StatusCallback;
import app.listener.TextCallback;
import com.hm.live.mode.func.FunctionRecord;
import app.net.task.DeviceType;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import filter.FilterType;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PreviewFps;
import app.model3.H264Profile;
import app.model3.PushDirection;
import model.ThreadSetting;
import app.model3.VideoCodec;
import app.stream.SelectableItem;
import app.stream.StreamSettings;
import android.view.WindowManager;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.settings.NetworkInterface2;
import app.render.GlRenderThread;
import app.audio.type.OpenState;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.serenegiant.usb.USBMonitor;
import app.errors.SipErrorMessages;
import app.manager.ActivityStack;
import account.ReportEvent;

/**
 * 虚拟演播室直播
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, StateListener, FinishListener, HdmiListener, CaptureSink,
        KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, TripleStringCallback,
        MessageListener, PlaceholderListener, StartListener, app.listener.RecordTextListener {

    private enum PanelType {
        GONE, None, Video, Mode, Bg, Overlay
    }

    /**
     * Read once when the class is initialised, so a later change to LiveConfig.streamCount is
     * not seen here.
     */
    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
    /**
     * Last slot of the preview row. For example, a streamCount of 4 gives index 3, and a
     * streamCount of 0 would give -1.
     */
    private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;
    private List<OverlayItem> overlays;
    boolean pendingPush;
    WoaoScoreDialog liveController;
    private Player player = new Player();

    /** The live status reporter: made by createStatusReporter, finished by releaseRecorder. */
    private LiveReporter infoReporter;
    private Dialog dialog;
    TimerHelper guideTimer;
    private app.model3.OverlayItem[] filterArray;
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
    private long liveStartTime;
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




    /**
     * Created empty, so reads before loading see no items rather than null.
     */
    private List<SceneConfig> localScenes = new ArrayList<>();
    private List<SceneConfig> modeItems = new ArrayList<>();
    private List<SceneConfig> availableSources = new ArrayList<>();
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
    boolean autoStart = true;

    private Point screenSize = new Point();
    private Point containerSize2 = new Point();
    private Point containerPoint = new Point();
    private long lastUpdateTime = 0;

    private enum PlayState { playing, stopped,loading }
    SourceRecord selectedSource;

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

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy;
    }

    PanelType bottomType;

    private SourceRecord firstExtraSource;

    private SourceRecord secondExtraSource;

    /**
     * -1 means no slot.
     */
    private int selectedSlot = -1;

    private String currentKey = "";

    private long lastClickTime = 0L;

    private boolean isFirstShow = true;

    private List<SourceRecord> cacheItems = new ArrayList<>();

    TaskState filterConfig;

    private long lastCheckTime = 0L;

    private PicsDialog audioMixer;


    private LiveInfo liveInfo;

    private boolean isPaused;

    boolean isInitialized;

    /**
     * Selects which target list message 225 fills, and which flag message 224 clears.
     */
    boolean touchRequested;

    Timer timer;

    TimerTask timerTask;

    /**
     * Push targets updated by messages 191 and 225; 191 replaces the whole list with one CDN
     * target.
     */
    ArrayList<StreamTarget> mlpSources = new ArrayList<>();

    /**
     * The last box list received, kept so message 231 can announce only boxes not seen before.
     */
    private List<DevRecord> boxes = new ArrayList<>();

    private Set<Integer> activeIndexes = new HashSet<>();

    /**
     * Every message goes to the interact room controller before the switch, so codes this switch
     * ignores, such as 215, still reach it. The no-argument Handler constructor binds to the
     * looper of the thread that builds the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // 交互房间处理消息
            if (interactController != null) {
                interactController.handleMessage(message);
            }

            switch (message.what) {
                case 1:
                    if (isRecording() || isFilterShown) {
                        long timeCount = (Long) message.obj;
                        // obj must be a Long. A null or other type fails on the cast before the
                        // text is set.
                        mTimeText.setText(AppUtils.formatDuration(timeCount));
                    }
                    break;

                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    requestStop();
                    callState = 2;
                    break;

                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // A failed server lookup mirrors 225. The touch path clears touchRequested and
                    // the play button tag. The other path only resets isRecordingPaused. The toast
                    // shows only while the loading dialog is still up, so a reply that arrives
                    // after the dialog has closed stays silent.
                    if (callState == 2) {
                        // A successful server lookup carries the stream URL in the data bundle and
                        // the host in obj. Only the first target whose URL matches gets the host,
                        // because the loop breaks on the first hit.
                        resumeAfterPhoneCall();
                    }
                    callState = 0;
                    break;

                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;

                case 6: {
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getName())) {
                            // Copies of these records, not the held instances, are passed to the
                            // service on each tick. They are added only while the adapter still
                            // contains the key, so a deselected overlay is not added back.
                            SysTimeRecord record = new SysTimeRecord();
                            record.copyFrom(sysTimeRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                }

                case 8: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                    break;
                }

                case 9: {
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getName())) {
                            TitleRecord record = new TitleRecord();
                            record.copyFrom(titleRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                }

                case 16:
                    dismissAudioPanel();
                    break;

                case 17:
                    DialogHelper.dismiss(bgItemAdapterHolder);
                    break;

                case 223:
                    if (message.obj != null) {
                        updateOverlayList((List) message.obj);
                    }
                    break;

                case 224:
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (touchRequested) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) message.obj);
                        }

                        touchRequested = false;
                        clearPlayBtnTag();
                    } else {
                        if (isLoadingShowing() && isRecordingPaused) {
                            dismissLoading();
                            showErrorToast((String) message.obj);
                        }
                        isRecordingPaused = false;
                    }
                    break;

                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String url = message.getData().getString(IntentKey.url.getKey());
                    String host = (String) message.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + host);
                    // touchRequested picks the list to update: mlpSources on this path,
                    // cameraSources otherwise. Both paths end with their pending flag reset to
                    // false.
                    if (touchRequested) {
                        for (StreamTarget source : mlpSources) {
                            if (AppUtils.equalsNullSafe(source.getUrl(), url)) {
                                source.setHost(host);
                                break;
                            }
                        }

                        isDualMode = true;
                        touchRequested = false;
                        if (isOverlayActive()) {
                            // pendingPush is set by message 189. When it is set, the push has
                            // already been configured, so only the push state is switched on;
                            // otherwise pushRtmpRecord starts it.
                            if (pendingPush) {
                                dismissLoading();
                                setPushState(true);
                            } else {
                                pushRtmpRecord();
                            }
                        }
                    } else {
                        for (StreamTarget sources : cameraSources) {
                            if (AppUtils.equalsNullSafe(sources.getUrl(), url)) {
                                sources.setHost(host);
                                break;
                            }
                        }
                        isMuted = true;

                        if (isLoadingShowing() && isRecordingPaused) {
                            dismissLoading();
                            clearPlayBtnTag();

                            mPlayBtn.setTag(Boolean.TRUE);
                            setPushState(true);
                        }
                        isRecordingPaused = false;
                    }
                    break;
                }

                case 226: {
                    dismissLoading();
                    String errorMsg2 = (String) message.obj;
                    setPushState(false);
                    showErrorToast(errorMsg2);
                    break;
                }

                case 227:
                    updateFileProgress((String) message.obj, message.getData().getFloat(IntentKey.data.getKey()), message.arg1);
                    break;

                case 228: {
                    if (message.obj != null) {
                        List items = (List) message.obj;
                        buildModeItems(items);
                        deviceManager.addRecords(items);
                        refreshItemList();
                        onIdleTick();
                    }
                    break;
                }

                case 229: {
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.getKey());
                        Object object = getLoadingDialog().getData();
                        if (object != null && object instanceof DevRecord) {
                            DevRecord exist = (DevRecord) object;
                            if (AppUtils.equalsNullSafe(ip, exist.getDisplayIp())) {
                                dismissLoading();
                                int slot = getLoadingDialog().getIndex();
                                SourceRecord createStream = new SourceRecord();
                                createStream.setDevType(SourceType.CodecBex);
                                createStream.setName2(exist.getDevName());
                                createStream.setVideoSource(InputType.Rtsp);
                                // The RTSP box stream type takes the port-554 URL; every other
                                // type takes the port-8000 URL. Here the URL is built from the IP,
                                // while 230 takes it from the DeviceInfo2 in obj.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    createStream.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    createStream.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                // The tag must be set before findSourceKey, because the key is
                                // looked up from that tag.
                                createStream.setTag(SourceHelper.toHbdpTag(exist));
                                createStream.setAspectRatioType(service.getSourceConfig(createStream.getTag()));
                                selectSource(slot, createStream);
                            }
                        }
                    }
                    break;
                }

                case 230: {
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 info = (DeviceInfo2) message.obj;
                        Object object = getLoadingDialog().getData();
                        if (object != null && object instanceof DevRecord) {
                            DevRecord exist = (DevRecord) object;
                            if (AppUtils.equalsNullSafe(ip, exist.getDisplayIp())) {
                                dismissLoading();
                                int slot = getLoadingDialog().getIndex();
                                SourceRecord createStream = new SourceRecord();
                                createStream.setDevType(SourceType.CodecBex);
                                createStream.setName2(exist.getDevName());
                                createStream.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    createStream.setUrl(info.getRtspUrl());
                                } else {
                                    createStream.setUrl(info.getStreamUrl());
                                }
                                createStream.setTag(SourceHelper.toHbdpTag(exist));
                                createStream.setAspectRatioType(service.getSourceConfig(createStream.getTag()));
                                selectSource(slot, createStream);
                            }
                        }
                    }
                    break;
                }

                case 231: {
                    List<DevRecord> items4 = (List<DevRecord>) message.obj;
                    if (items4 != null) {
                        for (DevRecord box2 : items4) {
                            boolean less = true;
                            // Each box whose devId was not in the previous list gets a "found"
                            // toast. On the first list, when boxes is still empty, every box is
                            // announced. The stored list is then replaced as a whole, so a box
                            // that disappears and comes back is announced again.
                            for (DevRecord b : boxes) {
                                if (b.getDevId().equals(box2.getDevId())) {
                                    less = false;
                                    break;
                                }
                            }
                            if (less) {
                                showErrorToast(getString(R.string.hbdp_find_box) + box2.getDevName());
                            }
                        }
                        boxes.clear();
                        boxes.addAll(items4);
                        // 更新选择源列表
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            refreshSourcePicker((Integer) sourceDialog.getTag(), false);
                        }
                    }
                    break;
                }

                case 232: {
                    if (message.obj != null) {
                        String errorText = (String) message.obj;
                        BaseBundle data = message.getData();
                        if (data != null && data.containsKey(IntentKey.id.getKey())) {
                            String streamId = data.getString(IntentKey.id.getKey());
                            int inputIndex = findSourceSlot(streamId);
                            if (inputIndex != -1) {
                                // The slot number in the toast is 1-based: slot 0 shows as "1".
                                showErrorToastTimed(getString(R.string.toast_source_num_error, "" + (inputIndex + 1), errorText), 1);
                            } else {
                                showErrorToastTimed(errorText, 1);
                            }
                        } else {
                            showErrorToastTimed(errorText, 1);
                        }
                    }
                    break;
                }

                case 233: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    String errorMessage = (String) message.obj;
                    showBadNetTip(ErrorType.pushError, errorMessage, -65536);
                    break;
                }

                case 234: {
                    if (message.obj != null) {
                        String deviceName = (String) message.obj;
                        boolean audioEnable = message.arg1 == 1;
                        if (audioPanel != null && audioPanel.isShowingDevice(deviceName)) {
                            // The button is selected when audio is disabled. It is updated only
                            // while the panel shows the named device.
                            audioPanel.playBtn.setSelected(!audioEnable);
                        }
                    }
                    break;
                }

                case 235:
                    if (bgItemAdapterHolder != null && bgItemAdapterHolder.isShowing()) {
                        bgItemAdapterHolder.setBgmName((String) message.obj);
                    }
                    break;

                case 236: {
                    // arg1 == 1 only starts the record animation. Any other value stops it, and
                    // recording is switched off only when an error text comes with the message.
                    if (message.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    stopRecordAnimation();
                    String namej = (String) message.obj;
                    if (namej != null) {
                        showErrorToastTimed(namej, 1);
                        setRecording(false);
                    }
                    break;
                }

                case 237: {
                    if (message.obj != null) {
                        SurfaceView surface = (SurfaceView) message.obj;
                        // A surface that already has a parent is silently ignored here, unlike
                        // 255, which reports it as a playback failure.
                        if (surface.getParent() == null) {
                            SourceRecord record = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            attachSurface(record, surface, message.arg1, message.arg2);
                        }
                    }
                    break;
                }

                case 238: {
                    if (message.obj != null) {
                        cacheItems.clear();
                        List<SourceRecord> items2 = (List<SourceRecord>) message.obj;
                        cacheItems.addAll(items2);
                        List<SourceRecord> extras = new ArrayList<>();
                        if (firstExtraSource != null) {
                            extras.add(firstExtraSource);
                        }
                        if (secondExtraSource != null) {
                            extras.add(secondExtraSource);
                        }
                        if (extras.size() > 0) {
                            // The extra sources go in as a block at LiveConfig.getExtraSourceIndex(),
                            // first before second. List.addAll(int, ...) throws
                            // IndexOutOfBoundsException unless that index is between 0 and the
                            // size of the received list.
                            cacheItems.addAll(LiveConfig.getExtraSourceIndex(), extras);
                        }
                        showSourcePicker();
                        // sourceDialog is built lazily on the first add click (showSourcePicker),
                        // so it may still be null when message 238 arrives.
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            refreshSourcePickerFor((Integer) sourceDialog.getTag());
                        }
                    }
                    break;
                }

                case 239: {
                    List<OverlayItem> datas = (List<OverlayItem>) message.obj;
                    if (datas != null) {
                        overlays.clear();
                        overlays.addAll(datas);
                        osAdapter.setItems(overlays);
                        // The RecyclerView tag acts as a one-shot flag. The watermark, the ads and
                        // the restored selections are added only on the first overlay list. Later
                        // lists only refresh the adapter.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            // 添加logo和广告图
                            if (!isVirtualGuideOpened() && service != null) {
                                final boolean vertical = isVertical;
                                Context find = getApplicationContext();
                                // Vertical layouts get the large watermark and horizontal ones the
                                // small. The value is read into a local once, so both the
                                // watermark and the ads use the orientation held when this message
                                // runs.
                                OverlayItem item = vertical ? SourceHelper.createWatermarkRecordLarge(find) : SourceHelper.createWatermarkRecordSmall(find);
                                service.addOverlay(item);
                                List<account.OverlayItem> sysAds = service.getAdOverlays();
                                if (sysAds != null && sysAds.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + sysAds.size());
                                    List<OverlayItem> adAttrItems = SourceHelper.buildAdRecords(getApplicationContext(), sysAds, isVertical);
                                    for (OverlayItem adItem : adAttrItems) {
                                        service.addOverlay(adItem);
                                    }
                                }
                            }
                            Set<String> selectedIds = PrefsStore.loadSet();
                            if (selectedIds != null) {
                                // Each saved overlay key is matched to the first overlay with that
                                // key. Keys with no match are skipped. Nothing is restored when
                                // service is null, although the adapter list is still refreshed.
                                for (String osKey : selectedIds) {
                                    for (OverlayItem data : datas) {
                                        if (AppUtils.equalsNullSafe(osKey, data.getName())) {
                                            if (service != null) {
                                                osAdapter.selectItem(osKey);
                                                service.addOverlay(data);
                                                // A restored system time overlay restarts its
                                                // periodic refresh. A restored text group is
                                                // rebound, so it keeps updating after a restart.
                                                if (data instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) data;
                                                    startDelayTimer();
                                                } else if (data instanceof TextGroupRecord) {
                                                    playTextGroup((TextGroupRecord) data);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        HmLogger.logDebug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
                    }
                    break;
                }

                case 241:
                    showErrorToast((String) message.obj);
                    break;

                case 254: {
                    String errorMsg = (String) message.obj;
                    showErrorToast(errorMsg);
                    setPushState(false);
                    stopPreview(false);
                    break;
                }

                case 255: {
                    if (message.obj != null) {
                        SurfaceView surface = (SurfaceView) message.obj;
                        // A View can have only one parent, and adding one that already has a
                        // parent throws IllegalStateException. Here that case is turned into
                        // message 254, which stops the push and the preview.
                        if (surface.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                        } else {
                            // The view size must be set before playback starts on the surface.
                            updateViewSize(message.arg1, message.arg2);
                            inPlay(surface);
                        }
                    }
                    break;
                }

                case 181: {
                    List<SceneConfig> sources = (List<SceneConfig>) message.obj;
                    if (sources != null) {
                        SceneConfig last = deviceManager.getSelectedItem();
                        HmLogger.logDebug(getClassTag(), "GET_SCENES_LIST:size=" + sources.size());

                        availableSources.clear();
                        availableSources.addAll(sources);
                        refreshItemList();

                        // Only a selected custom scene is reconciled with local scenes. The one
                        // with the same cache key is replaced when its JSON differs. A
                        // JSONException still counts as found, which skips the fallback, but the
                        // loop keeps checking later scenes.
                        if (last != null && last.isCustomScene()) {
                            boolean flag = false;
                            for (SceneConfig source1 : localScenes) {
                                if (AppUtils.equalsNullSafe(source1.getCacheKey(), last.getCacheKey())) {
                                    try {
                                        if (!AppUtils.equalsNullSafe(last.toJsonString(), source1.toJsonString())) {
                                            applySceneChange(source1, last);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        flag = true;
                                        continue;
                                    }
                                    flag = true;
                                    break;
                                }
                            }
                            // No local scene shares the cache key, so the first scene flagged
                            // special-mode-third takes the selected one. If none is flagged,
                            // nothing is replaced.
                            if (!flag) {
                                for (SceneConfig source1 : localScenes) {
                                    if (source1.isSpecialModeThird()) {
                                        applySceneChange(source1, last);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                case 182: {
                    boolean isMax = message.arg1 == 1;
                    boolean cloudArrange = message.arg2 == 1;
                    updateHdmiEnabledState(isMax, cloudArrange);
                    break;
                }

                case 183:
                    dismissLoading();
                    break;

                case 184:
                    dismissLoading();
                    finish();
                    break;

                case 186:
                    if (isLoadingShowing()) {
                        showErrorToast((String) message.obj);
                        dismissLoading();
                    }
                    break;

                case 187:
                    if (isLoadingShowing()) {
                        showErrorToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;

                case 188:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
                    // Messages 188 to 190 act only while the overlay mode is active. Outside it
                    // they are logged and nothing else happens.
                    if (isOverlayActive()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) message.obj);
                            dismissLoading();
                        }
                        clearPlayBtnTag();
                    }
                    break;

                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isOverlayActive()) {
                        // Set only while the overlay mode is active; 225 reads it to avoid a
                        // second pushRtmpRecord.
                        pendingPush = true;
                        dismissLoading();
                        setPushState(true);
                    }
                    break;

                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isOverlayActive()) {
                        dismissLoading();

                        showErrorToast((String) message.obj);
                        clearPlayBtnTag();
                    }
                    break;

                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    // The CDN URL becomes the only push target. Message 225 later matches
                    // mlpSources by URL to fill in its host.
                    FlowItem record = (FlowItem) message.obj;
                    String cdnUrl = record.getRtmpAddr();
                    StreamTarget source = new StreamTarget();
                    source.setUrl(cdnUrl);
                    mlpSources.clear();
                    mlpSources.add(source);

                    disableVideoFilter();
                    break;
                }

                case 201:
                    // Status replies close the loading dialog only in clip or overlay mode. In
                    // other modes the dialog stays up.
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;

                case 202:
                    liveInfo = (LiveInfo) message.obj;
                    refreshInfoText();
                    break;

                case 203: {
                    final String inputIndex02 = (String) message.obj;
                    DirectedLiveViewHolder3 viewHolder2 = findHolderByStreamId(inputIndex02);
                    updateHolderSize(viewHolder2, message.arg1, message.arg2);
                    showRatio(viewHolder2, message.arg1, message.arg2);

                    // When the floating surface can be shown, it takes the new size and any
                    // pending slot activation is dropped. Otherwise the slot is activated only if
                    // this stream is the one recorded in currentPushUrl, the last slot is virtual,
                    // and the stream is online.
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(inputIndex02, message.arg1, message.arg2);
                        currentPushUrl = null;
                    } else if (AppUtils.equalsNullSafe(currentPushUrl, inputIndex02)) {
                        currentPushUrl = null;

                        int inputIndex2 = findSourceSlot(inputIndex02);

                        if (isLastSlotVirtual(inputIndex2) && isItemOnline(inputIndex02)) {
                            initVideoFilterState(inputIndex2);
                        }
                    }
                    break;
                }

                case 204: {
                    int newQuality = message.arg1;
                    String newUrl = (String) message.obj;
                    updateVolumeLevel(newUrl, newQuality, message.arg2 == 1);
                    break;
                }

                case 205:
                    showPrompt(5, null);
                    break;

                case 206: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        configPrompt(4, null, String.format(getString(R.string.show_capacity_alarm_prompt), "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }

                case 207: {
                    message.getData().getString(IntentKey.id.getKey());
                    boolean isVisible = message.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView fliterSurfaceView = (SurfaceView) message.obj;
                    if(isVisible){
                        // The filter surface goes into the view tree with a fixed 10 by 10 pixel
                        // layout size and is removed again when the flag is false.
                        mFilterSurfaceLyt.addView(fliterSurfaceView, new RelativeLayout.LayoutParams(10,10));
                    }else {
                        mFilterSurfaceLyt.removeView(fliterSurfaceView);
                    }
                    break;
                }

                case 208: {
                    String id = message.getData().getString(IntentKey.id.getKey());
                    View view = (View) message.obj;
                    attachPreview(id, view);
                    break;
                }

                case 209: {
                    boolean isStandard = message.arg1 == 1;
                    String resolution = (String) message.obj;
                    // Only the first slot with a camera input gets the HDMI tip. Bundle.getInt
                    // returns 0 for missing "width" or "height" keys.
                    for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                        SourceRecord item = getSource(i);
                        if (item != null && item.getVideoSource() == InputType.Camera) {
                            DirectedLiveViewHolder3 viewHolder = getViewHolder(i);
                            viewHolder.hdmiTipLayout.setVisibility(View.VISIBLE);
                            viewHolder.hdmiTipRsTextView.setText(resolution);
                            viewHolder.hdmiTipIsStandardTextView.setVisibility(isStandard ? View.VISIBLE : View.GONE);
                            showRatio(viewHolder, message.getData().getInt("width"), message.getData().getInt("height"));
                            break;
                        }
                    }
                    break;
                }

                case 210:
                    showErrorToastTimed((String) message.obj, 1);
                    break;

                case 211: {
                    if (message.obj != null) {
                        String front = (String) message.obj;
                        File file = new File(front);
                        addCacheRecording(front);

                        showErrorToast(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }

                case 212:
                    // While isRecordingPaused is set, the loading dialog is left for 224 or 225 to
                    // close.
                    if (!isRecordingPaused) {
                        dismissLoading();
                    }
                    break;

                case 213: {
                    if (message.obj != null) {
                        String osKey = (String) message.obj;
                        if (osAdapter.isSelected(osKey)) {
                            OverlayItem item = osAdapter.findItem(osKey);
                            if (item != null) {
                                toggleLogo(item);
                            }
                        }
                    }
                    break;
                }

                case 214: {
                    if (service != null) {
                        Map<String, StreamRecordSettings> map = service.getRtspSources();
                        // The statistics map is posted as code 215. The switch has no case for
                        // 215, so only the interact controller consumes it.
                        sendMessageWithObj(uiHandler, 215, map);
                    }
                    break;
                }

                case 219: {
                    // obj must be a non-null Integer; unboxing null throws NullPointerException.
                    int intValue = (Integer) message.obj;
                    updateMixFps(intValue);
                    break;
                }

                case 220: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    int quality = message.arg1;
                    String sourceName = (String) message.obj;
                    // Index 1 goes to the backup line and every other index, including -1 for an
                    // unknown name, to the main line. Message 248 splits the other way round:
                    // index 0 is main, everything else is backup.
                    if (indexOfSource(sourceName) == 1) {
                        updateBackupNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        updateMainNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    }

                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
                    break;
                }

                case 221:
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;

                case 243:
                    clearStatusViews();
                    break;

                case 244: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    // A dropped connection forces the main line to the worst quality. The backup
                    // indicator is left as it was.
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    updateMainNetQuality(worse);
                    showBadNetIcon(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }

                case 245: {
                    if (message.obj != null) {
                        boolean enable = message.arg1 == 1;
                        InputType type = (InputType) message.obj;
                        updateEnabledState(type, enable);
                    }
                    break;
                }

                case 246:
                    if (message.obj != null) {
                        setActiveSourceIndex((Integer) message.obj);
                    }
                    break;

                case 248: {
                    BaseBundle data = message.getData();
                    String name = (String) message.obj;
                    if (indexOfSource(name) == 0) {
                        // Missing bundle keys arrive as -1.
                        updateStreamStats(data.getInt("inputBitrate", -1),
                                data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1),
                                data.getInt("outputFps", -1));
                    } else {
                        updateStreamStats2(data.getInt("inputBitrate", -1),
                                data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1),
                                data.getInt("outputFps", -1));
                    }

                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;
                }

                case 249:
                    if (isFilterShown) {
                        setState((String) message.obj);
                    }
                    break;

                case 250:
                    if (message.obj != null) {
                        // Returning here has the same effect as break, since nothing follows the
                        // switch. While live, size changes do not refresh the preview.
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(message.arg1, message.arg2);
                        updateViewSize();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    DirectorLayout directorLayout;

    private int targetIndex = -1;

    private TitleRecord pendingTitle;

    private List<SourceRecord> cacheRecordings = new ArrayList<>();

    private Set<String> cacheIds = new HashSet<>();

    private CacheRecorder cacheRecorder;

    DlnaPresenter bottomMenu = new DlnaPresenter();


    /**
     * Both fields are nulled. A repeated call does nothing.
     */
    private void cancelCacheTimer() {
        if (this.cacheTimer != null) {
            this.cacheTimer.cancel();
            this.cacheTimer = null;
        }

        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }

    /**
     * Running means only that delayTimer is non-null, so it has to be nulled when cancelled.
     */
    private boolean isRecordTimerRunning() {
        return this.delayTimer != null;
    }

    /**
     * Only custom play modes push boxes. Default scenes look up their record by the mode index
     * (DirectorScene.getIndex), while the others carry their own record. A missing record is only
     * logged.
     */
    private void pushModeRecord(final SceneConfig scene) {
        if (this.service != null && scene != null) {
            if (ListUtils.isCustomMode(scene.getPlayMode())) {
                CustomPlayModeRecord customPlayModeRecord = null;
                if (scene.isDefaultMode()) {
                    customPlayModeRecord = deviceManager.findRecord(scene.getModeConfig().getIndex());
                } else {
                    customPlayModeRecord = scene.getCustomPlayModeRecord();
                }
                if (customPlayModeRecord != null) {
                    service.setCustomBoxes(scene.getPlayMode(), customPlayModeRecord.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
        }
    }

    /**
     * The push is stopped before the live is ended on the server. The endPush report and the session
     * reset run even when there is no service.
     */
    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (this.service != null) {
            this.service.stopPush();
            this.service.stopLive();
        }

        this.sendToPlayer(LiveReporter.ReportEvent.endPush, null);//推流结束

        this.refreshInfoText();

    }


    /**
     * Keeps directories and JPEG or PNG files. A null input gives an empty list.
     */
    private List<File> filterBgFiles(List<File> list) {
        List<File> fs = new ArrayList<File>();
        if (list != null) {
            for (File file : list) {
                if (file.isDirectory()) {
                    fs.add(file);
                } else if (FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                    fs.add(file);
                }
            }
        }
        return fs;
    }


    /**
     * Counts as running only when both the timer and its task are set.
     */
    private boolean isPollRunning() {
        return this.monitorTimer != null && this.pollTask != null;
    }


    private void applyBgState(boolean enabled) {


    }

    /**
     * The drawable must be an AnimationDrawable or null, otherwise the cast throws. An exception
     * from stop is swallowed so that the first frame is still restored.
     */
    private void stopRecordAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) (this.mRecordAnimImageView
                .getDrawable());
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Two selection rules. With the volume locked, every present, selected slot of a supported
     * type counts. Otherwise, selected and active slots count, and the reserved last slot counts
     * only while its filter is started. bgItemAdapterHolder must be non-null here, and a selected
     * slot must have a source item.
     */
    private ArrayList<String> collectPushNames() {
        ArrayList<String> list = new ArrayList<>();

        boolean volumeLocked = bgItemAdapterHolder.isVolumeLocked();
        if (volumeLocked) {
            for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                if (this.isSlotPresent(i) && this.hasSourceItem(i)) {
                    SourceRecord source = this.getSource(i);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        list.add(source.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                if (this.hasSourceItem(i) && this.isActiveIndex(i)) {
                    SourceRecord source = this.getSource(i);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        if (this.isLastSlotVirtual(i)) {
                            if (this.isItemOnline(source.getTag())) {
                                list.add(source.getTag());
                            }
                        } else {
                            list.add(source.getTag());
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Binds only when the dialog has no record yet. The first selected overlay that is a
     * GameRecord wins, and overlays must be non-null.
     */
    private void bindGameRecord() {
        if (this.gameDialog.getGameRecord() == null) {
            for (OverlayItem item : overlays) {
                if (osAdapter.isSelected(item.getName()) && item instanceof GameRecord) {
                    this.gameDialog.setGameRecord((GameRecord) item, true);
                    HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }
    }

    /**
     * Once the pending title is handled and cleared, later calls do nothing.
     */
    private void clearPendingRecord() {
        if (this.pendingTitle != null) {
            this.osAdapter.removeFinishedKey(this.pendingTitle.getName());
            this.osAdapter.updateItem(this.pendingTitle);
            this.pendingTitle = null;
        }
    }

    /**
     * On a failed start the method returns before the button is updated, so the button keeps its
     * previous state. With no service, nothing changes.
     */
    private void setHdmiOut(boolean enabled) {
        if (this.service != null) {
            if (enabled) {
                if (!this.service.startHdmiOut(this)) {
                    this.showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                this.service.stopHdmiOut();
            }

            this.setHdmiSelected(enabled);
        }
    }

    private void stopVirtualGuide() {
        if (this.service != null) {
            // The start time, turned into a string, serves as the report id.
            service.reportAction("" + this.liveStartTime, VirtualGuide, ReportActionTask.ActionState.stop);
        }
    }

    /**
     * The files are listed on a worker thread and the result is published on uiHandler. If
     * uiHandler is null when the listing finishes, nothing is posted.
     */
    private void loadBackgrounds() {
        new Thread() {
            @Override
            public void run() {
                final List<File> files = filterBgFiles(FileUtils2.getImageFiles(SnApplication.getInstance().getApplicationContext()));
                if (files != null && uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Two marker entries always come before the files. For example, 3
                            // images give 5 items.
                            List<Object> lst = new ArrayList<Object>();
                            lst.add("NONE");
                            lst.add("PATH_PICK");
                            lst.addAll(files);

                            HmLogger.logDebug(getClassTag(), "getBgs:" + lst.size());

                            // bgList is refilled in place so that the adapter and bgList keep
                            // pointing to the same list.
                            bgList.clear();
                            bgList.addAll(lst);
                            bgAdapter.setItems(bgList);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With the feature disabled, the virtual guide always counts as opened. Otherwise it needs a
     * service whose VirtualGuide state is Opened.
     */
    private boolean isVirtualGuideOpened() {
        if (!AppConfig.isFeatureEnabled()) {
            return true;
        }
        if (this.service != null) {
            LiveState liveState = this.service.getFunctionState(VirtualGuide);
            if (liveState != null && liveState.getStatus() == LiveState.StateCode.Opened) {
                return true;
            }
            return false;
        }
        return false;
    }


    private void setHdmiSelected(boolean selected) {
        this.mHDMIOutBtn.setSelected(selected);
    }


    /**
     * callActive captures whether a push was running, so the push is stopped only in that case.
     * The preview is stopped either way.
     */
    private void requestStop() {
        this.stopRequested = true;
        this.callActive = this.isFilterShown;

        if (this.callActive) {
            this.stopPush();
        }

        this.stopPreview(true);
    }

    /**
     * Empty, as in the sibling screens (daobo3 emptyHook, VirtualStudioActivity doNothing), which
     * call it at the same places.
     */
    private void emptyHook() {
    }

    /**
     * Undoes requestStop once the call is over: the stop request is cleared and the push flag
     * goes back to the value requestStop saved in callActive.
     */
    private void resumeAfterPhoneCall() {
        this.stopRequested = false;
        this.isFilterShown = this.callActive;
    }




    /**
     * An item is online only when the service has a filter for the id and that filter is started.
     * A missing service or filter gives false.
     */
    private boolean isItemOnline(String str) {

        if (this.service != null) {
            VideoFilterRecord filterRecord = this.service.getVideoFilter(str);
            if (filterRecord != null) {
                return filterRecord.isStart();
            }
        }

        return false;
    }

    /**
     * The list must not be empty, because list.get(0) throws on an empty list. The service gets
     * the updated source before the dialog and the slot do, and the publisher's slideshow restarts
     * from the first image.
     */
    private void applyPushItem(int index, ArrayList<String> list) {
        this.selectedSource.setFilePathList(list);

        if (this.service != null) {
            this.service.updateSource(this.selectedSource);
        }

        if (this.audioMixer != null) {
            this.audioMixer.setSourceIdValue(this.selectedSource.getTag());//设置sourceid值
            this.audioMixer.setSourceNameText(this.selectedSource.getName2());//设置sourceName
            this.audioMixer.setPics(list);
            this.audioMixer.setCurrentPic(list.get(0));
        }

        this.selectSource(index, this.selectedSource);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getImageListController(this.selectedSource.getTag());
            if (controller != null) {
                controller.setImages(list);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(audioMixer);
    }



    private void resetStage() {
        this.bgItemAdapterHolder.decreaseLocalVolume();
    }

    /**
     * True only for the last index, and only when the layout reserves the preview slot.
     */
    private boolean isLastSlotVirtual(int index) {
        return directorLayout.needsVirtualStudio() && index == PREVIEW_INDEX;
    }

    /**
     * The default background is always the first layer, so defaultBg must be non-null. With the
     * volume locked, all present, selected, supported slots go on top of it. With a reserved
     * preview slot, only that slot is layered, and only if it is selected and supported. Otherwise
     * the background shows alone. applyChanges commits whichever mosaic was set.
     */
    private void applyMosaic() {
        this.refreshFilters();

        if (this.service != null) {
            ArrayList<String> bgSources = new ArrayList<>();
            bgSources.add(defaultBg.getTag());
            if (bgItemAdapterHolder.isVolumeLocked()) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                    if (this.isSlotPresent(i) && this.hasSourceItem(i)) {
                        SourceRecord source = this.getSource(i);
                        if (this.isSupportedSourceType(source.getVideoSource())) {
                            list.add(source.getTag());
                        }
                    }
                }
                this.service.applyModeConfig(MosaicType.mosaic1x1, bgSources, list, false);
            } else if (directorLayout.needsVirtualStudio()) {
                int index = PREVIEW_INDEX;
                if (hasSourceItem(index)) {
                    ArrayList<String> list = new ArrayList<>();
                    SourceRecord source = this.getSource(index);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        list.add(source.getTag());
                    }
                    if (list.size() == 0) {
                        this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
                    } else {
                        this.service.applyModeConfig(MosaicType.mosaic1x1, bgSources, list, false);
                    }
                } else {
                    this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
                }
            } else {
                this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
            }
            this.service.commitMosaic();
        }

        this.onSourceListChanged(null);
        this.refreshVolumeIndicators();
    }

    /**
     * The tag is cleared and then set to true to mark this click. The source list is reset only
     * when a push is about to start, and the call then toggles the push state.
     */
    private void onPushButtonClick() {
        this.clearPlayBtnTag();
        this.mPlayBtn.setTag(true);
        if (!this.isFilterShown) {
            this.resetSourceList();
        }

        this.setPushState(!this.isFilterShown);
    }


    /**
     * For example, 4 streams with a reserved preview slot give 3 slots.
     */
    private int getSlotCount() {
        return directorLayout.needsVirtualStudio() ? MAX_PREVIEW_COUNT - 1 : MAX_PREVIEW_COUNT;
    }

    /**
     * A missing holder means no slot is present.
     */
    private boolean isSlotPresent(int index) {
        return this.bgItemAdapterHolder != null ? this.bgItemAdapterHolder.isSourceVolumeLocked(index) : false;
    }

    /**
     * The path doubles as the source of the display name. Nothing happens when there is no
     * selectedSource.
     */
    private void updateBgItem(int index, String name) {
        if (this.selectedSource != null) {
            this.selectedSource.addFilePath(name);
            this.selectedSource.setName2(AppUtils.getFileNameWithoutExtension(name));

            if (this.service != null) {
                this.service.updateSource(this.selectedSource);
            }
            this.selectSource(index, this.selectedSource);
        }
    }



    /**
     * Timers are cleared before the game and the views are reset. Finally the background music add
     * entry is shown and its layout is hidden.
     */
    private void resetSession() {
        resetSession2();

        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }

        emptyHook();
        mOnlineText.setVisibility(View.GONE);

        this.dismissLoading();
        this.clearStatusViews();

        this.bgItemAdapterHolder.showBgmAdd();
        this.bgItemAdapterHolder.hideBgmLayout();
    }

    /**
     * Vertical layouts build their scenes through CustomModeStore and the others through
     * ListUtils. The id map lets the scene list resolve records, and for duplicate ids the last
     * record wins. Null scenes are skipped.
     */
    private List<SceneConfig> buildModeItems(List<CustomPlayModeRecord> list) {
        List<SceneConfig> items = new ArrayList<>();

        List<DirectorScene> scenes = this.isVertical ? CustomModeStore.buildDirectorScenes(list, true) : ListUtils.toDirectorScenes(list);
        Map<String, CustomPlayModeRecord> map = new HashMap<>();
        for (CustomPlayModeRecord item : list) {
            map.put(item.getId(), item);
        }

        for (DirectorScene scene : ListUtils.buildSceneList(scenes, map, getSlotCount())) {
            if (scene != null) {
                items.add(SceneFactory.createDefaultScene(scene));
            }
        }

        DirectorScene unsetScene = new DirectorScene();
        unsetScene.setIndex(DirectorScene.UNSET_MODE);
        // The empty scene goes in at position getSlotCount(). This throws
        // IndexOutOfBoundsException if fewer scenes than that were built.
        items.add(getSlotCount(), SceneFactory.createSpecialSceneH());
        // modeItems is refilled in place, so anything holding this list sees the new scenes.
        this.modeItems.clear();
        this.modeItems.addAll(items);

        return items;
    }

    /**
     * Mode7 to Mode10 map to adapter positions 6 to 9. Mute1 to Mute3 map to mics 0 to 2, and OS4
     * to OS7 map to overlays 3 to 6. Game keys bind a record first, so that a dialog without one
     * picks up the selected game overlay.
     */
    private void onKeyNumPad(HotKey action) {
        HmLogger.logDebug(this.getClassTag(), "keyDownNumPad:" + action.toString());

        switch (action) {
            case Replays: // 重播视频
                // Replay only acts when the cache recorder exists and is checked.
                if (this.cacheRecorder != null && this.cacheRecorder.isCacheRecorderChecked()) {
                    this.clickCacheRecorder();
                }
                break;
            case changeBall:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.switchTeams();
                }
                break;
            case timeValAdd:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.increaseTimeVal();
                }
                break;
            case timeValSub:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.decreaseTimeVal();
                }
                break;
            case AwayAdd2Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.increaseAwayVal2();
                }
                break;
            case AwayAdd3Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.increaseAwayVal3();
                }
                break;
            case Background:
                this.clickBgBtn();
                break;
            case GameTiming:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.toggleGame();
                }
                break;
            case HomeAdd2Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.increaseHomeVal2();
                }
                break;
            case HomeAdd3Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.increaseHomeVal3();
                }
                break;
            case LocalVolumeAdd:
                this.refreshFuncView();
                break;
            case LocalVolumeSub:
                resetStage();
                break;
            case Mode7:
                switchMode(deviceManager.getItem(6));
                break;
            case Mode8:
                switchMode(deviceManager.getItem(7));
                break;
            case Mode9:
                switchMode(deviceManager.getItem(8));
                break;
            case Mode10:
                switchMode(deviceManager.getItem(9));
                break;
            case Mute1:
                showAudioPanel(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                showAudioPanel(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                showAudioPanel(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case OS4:
                selectOverlay(3);
                break;
            case OS5:
                selectOverlay(4);
                break;
            case OS6:
                selectOverlay(5);
                break;
            case OS7:
                selectOverlay(6);
                break;
            case Bgm:
                bgItemAdapterHolder.openBgmPicker();
                break;
            case VolumeLock:
                bgItemAdapterHolder.refreshState();
                break;
            default:
                break;
        }
    }


    private void setControlsEnabled(boolean enabled) {
        this.mPlayBtn.setEnabled(enabled);
        this.mRecordBtn.setEnabled(enabled);
    }


    /**
     * Returns at once when the requested state is already current. When starting, several branches
     * hand off to another path and return without changing isFilterShown, so the switch completes
     * later: a clip that is enabled and not muted, an active overlay with no mlp sources, an
     * active overlay outside dual mode, or dual mode without a pending push. Only dual mode with
     * pendingPush falls through here.
     */
    private void setPushState(boolean push) {
        if (this.isFilterShown == push) {
            return;
        }

        if (push) {
            if (this.isClipEnabled && !this.isMuted) {
                this.startPendingSource(true);
                return;
            }

            if (this.isOverlayActive()) {
                if (mlpSources.size() == 0) {
                    requestStartLive(true);
                    return;
                }
                if (!isDualMode) {
                    requestTouchMlp(true);
                    return;
                }
                if (!this.pendingPush) {
                    pushRtmpRecord();
                    return;
                }
            }
        }

        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + push);

        this.isFilterShown = push;

        if (this.isPlaying()) {
            this.setPlayButtonSelected(push);
        } else if (this.isPreviewFrozen()) {
            this.updateRecordState(push);
            this.mPlayBtnLyt.setVisibility(View.GONE);
        } else if (this.isOverlayActive()) {
            this.onStateChanged(push);
            this.mPlayBtnLyt.setVisibility(View.GONE);
        }

        if (push) {
            this.startPush(true);
            if (!this.isPollRunning()) {
                this.startTimeTimer();
            }

            this.mPushInfoLayout.setVisibility(View.VISIBLE);
            this.startRecordAnimation();

            // The start report uses the current time as its id and the first camera source's URL.
            // The stop branch reuses that id, so currentTitle must stay set while pushing.
            if (cameraSources != null && cameraSources.size() > 0) {
                this.currentTitle = System.currentTimeMillis() + "";
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentTitle);
                controlState.setRoomId(cameraSources.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.reportControlState(controlState);

                if (mediaPlayer != null) {
                    mediaPlayer.start(service, currentTitle);
                }
            }
        } else {
            this.mPushInfoLayout.setVisibility(View.GONE);
            this.clearStatusViews();
            this.resetSession2();
            this.clearPushStats();

            this.stopPush();
            this.clearPlayBtnTag();
            this.mPlayBtnLyt.setVisibility(View.VISIBLE);

            // A stop report is sent only if a start report set currentTitle. currentTitle is
            // cleared afterwards, so a second stop sends nothing.
            if (this.currentTitle != null && cameraSources != null && cameraSources.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentTitle);
                controlState.setRoomId(cameraSources.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.reportControlState(controlState);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

            }
            this.currentTitle = null;
        }
    }


    /**
     * Wraps a recorded file as an MP4 file source and tracks it in cacheRecordings, with its id in
     * cacheIds.
     */
    private void addCacheRecording(final String nameWithPath) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.addFilePath(nameWithPath);

        File file = new File(nameWithPath);
        source.setName2("[" + this.getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setVideoSource(InputType.File);

        this.cacheRecordings.add(source);
        this.cacheIds.add(source.getTag());

        if (AppConfig.isShareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(Color.WHITE)
                            .v(Color.BLACK)
                            .u(getString(R.string.cache_recorder_tag_share_text))
                            .q(getString(R.string.share_vhub_circle))
                            .p(getResources().getColor(R.color.default_color))
                            .t(containerPoint.x)
                            .s(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sharing requires a logged-in user. Without one, the click
                                    // does nothing further.
                                    if (!LiveUtils.requireLogin(V20VirtualStudioActivity.this)) {
                                        return;
                                    }
                                    if (service != null) {
                                        MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                                        videoShare.setLocalFilePath(nameWithPath);
                                        MediaRecord mediaRecord = new MediaRecord();
                                        mediaRecord.setType(ShareType.VideoShare);
                                        mediaRecord.setVideoShareInfo(videoShare);
                                        int result = service.shareMedia(mediaRecord);
                                        // A non-special result shows progress, and any other
                                        // result is reported as a failure.
                                        if (DeviceChecks.isNotSpecialState(result)) {
                                            showLoadingProgress(R.string.saving);
                                        } else {
                                            showSubmitFailure(result);
                                        }
                                    }
                                }
                            }));
        }

        // The recording goes into the first empty slot if there is one. Otherwise a reusable slot
        // (findFreeSlot) is cleared and used. If neither exists, the source stays only in the
        // cache lists.
        final int index = this.findEmptySlot();
        if (index != -1) {
            this.selectSource(index, source);
        } else {
            final int index2 = this.findFreeSlot();
            if (index2 != -1) {
                this.removeSource(index2);
                this.selectSource(index2, source);
            }
        }
    }

    private static final int POSITION_COUNT = MAX_PREVIEW_COUNT;

    ListenerRegistry engineListeners;

    boolean useVirtualLayouts;

    private SurfaceView previewSurface;

    private PreviewState previewState;

    private boolean actionPending;

    private SourceRecord currentSource;


    private ListSourceItemDialog sourceItemDialog;


    /**
     * Stats start at -1 until the first update. The fields ending in 2 are filled only by
     * updateStreamStats2.
     */
    private int inputBitrate = -1;

    private int outputBitrate2 = -1;

    private int outputFps2 = -1;

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();

    private Set<Integer> selectedIndexes = new HashSet<>();

    private long lastActionTime = 0L;

    /**
     * Changed only through setPreviewState, which ignores a repeat of the current state.
     */
    private enum PreviewState {
        playing,
        stopped,
        loading
    }

    private enum NoticeType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    // Keyboard and numpad shortcuts
    private boolean handleKeyboardKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // The 0 key acts only for a number-pad key event and only once the click interval has passed.
                if (filterKeyEvent(event) && checkClickInterval()) {
                    onKeyNumPad(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                return true;
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                // Because && binds tighter than ||, a hardware device that is not a compact model
                // runs the action on every event of the key, whether or not filterKeyEvent holds.
                // Other devices act only when filterKeyEvent holds.
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel() || filterKeyEvent(event)) {
                    selectOverlay(1);
                }
                return true;
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel() || filterKeyEvent(event)) {
                    selectOverlay(0);
                }
                return true;
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel() || filterKeyEvent(event)) {
                    selectOverlay(2);
                }
                return true;
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if ((AppConfig.isHardwareDevice() && !AppConfig.isCompactModel() || filterKeyEvent(event)) && gameDialog != null) {
                    // bindGameRecord runs before every game dialog action, and the action is
                    // skipped while gameDialog is null.
                    bindGameRecord();
                    gameDialog.stopGame(false);
                }
                return true;
            // These keys run nothing but still return true, so this method reports them as
            // handled.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (filterKeyEvent(event)) {
                    onKeyNumPad(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (filterKeyEvent(event)) {
                    onKeyNumPad(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (filterKeyEvent(event)) {
                    onKeyNumPad(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                return true;
            // Android key codes 145 to 150 are numpad 1 to 6 and pick the modes at positions 0 to
            // 5 of the mode adapter.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (filterKeyEvent(event)) {
                    switchMode(deviceManager.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (filterKeyEvent(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (filterKeyEvent(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (filterKeyEvent(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.toggleGame();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (filterKeyEvent(event)) {
                    onKeyNumPad(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                return true;
            default:
                return false;
        }
    }

    private void selectIndex(int index) {
        // selectedIndexes is a set, so selecting the same index twice stores it once.
        selectedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    private void setPreviewState(PreviewState state) {
        // Setting the same state again returns early, so the loading view is not shown or hidden
        // twice and nothing is logged.
        if (this.previewState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        this.previewState = state;
        switch (state) {
            case loading:
                showLoading();
                break;
            case playing:
                {
                    // Entering playing resumes the stored text groups before the loading view is hidden.
                    Player player = this.player;
                    if (player != null) {
                        player.resume();
                    }
                    dismissLoading();
                    break;
                }
            case stopped:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    private void refreshFuncView() {
        bgItemAdapterHolder.refreshState();
    }

    private String getThirdPartyPushAddress() {
        return PrefsStore.loadStringFor(PrefKey.thrPushAddr);
    }

    // Remote control keys; keys without a key code are told apart by their scan code
    private boolean handleRemoteKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            // With no key code, the key is told apart by its scan code. These numbers are scan
            // codes, so 183 to 186 here run other actions than the key codes 183 to 186 further
            // down. An unknown scan code returns false without reaching the volume keys.
            switch (event.getScanCode()) {
                case 183:
                    if (isKeyDown(event)) {
                        bgItemAdapterHolder.refreshState();
                    }
                    return true;
                case 184:
                    if (isKeyDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 185:
                    if (isKeyDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isKeyDown(event)) {
                        bgItemAdapterHolder.openBgmPicker();
                    }
                    return true;
                case 187:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleGame();
                    }
                    return true;
                case 188:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleVisible();
                    }
                    return true;
                case 189:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.stopGame(false);
                    }
                    return true;
                case 398:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.decreaseHomeVal();
                    }
                    return true;
                case 399:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.decreaseAwayVal();
                    }
                    return true;
                case 400:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.nextPeriod();
                    }
                    return true;
                case 401:
                    if (isKeyDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.previousPeriod();
                    }
                    return true;
                default:
                    return false;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (isKeyDown(event)) {
                    clickBgBtn();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (isKeyDown(event)) {
                    bgItemAdapterHolder.openBgmPicker();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_EJECT:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.toggleVisible();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.stopGame(false);
                }
                return true;
            case KeyEvent.KEYCODE_F2:
                if (isKeyDown(event)) {
                    clickPlay();
                }
                return true;
            case KeyEvent.KEYCODE_F3:
                isKeyDown(event);
                return true;
            // Key codes 8 to 13 are the digit keys 1 to 6 and pick modes 0 to 5. Key codes 29 to
            // 34, the letters A to F, pick overlays 0 to 5 below.
            case KeyEvent.KEYCODE_1:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_2:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_3:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_4:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_5:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_6:
                if (isKeyDown(event)) {
                    switchMode(deviceManager.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_A:
                if (isKeyDown(event)) {
                    selectOverlay(0);
                }
                return true;
            case KeyEvent.KEYCODE_B:
                if (isKeyDown(event)) {
                    selectOverlay(1);
                }
                return true;
            case KeyEvent.KEYCODE_C:
                if (isKeyDown(event)) {
                    selectOverlay(2);
                }
                return true;
            case KeyEvent.KEYCODE_D:
                if (isKeyDown(event)) {
                    selectOverlay(3);
                }
                return true;
            case KeyEvent.KEYCODE_E:
                if (isKeyDown(event)) {
                    selectOverlay(4);
                }
                return true;
            case KeyEvent.KEYCODE_F:
                if (isKeyDown(event)) {
                    selectOverlay(5);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.toggleGame();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (isKeyDown(event)) {
                    clickRecord();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (isKeyDown(event)) {
                    bgItemAdapterHolder.refreshState();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decreaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decreaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.nextPeriod();
                }
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                if (isKeyDown(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.previousPeriod();
                }
                return true;
            default:
                // Any other key code falls through to the volume keys, which also return false
                // when unmatched.
                return handleVolumeKey(keyCode, event);
        }
    }

    private void onSourceListChanged(List<SourceRecord> list) {
        // The loading view is shown only when the preview is not playing and no stream runs.
        if (!isPlaybackStarted() && !isPlaying()) {
            setPreviewState(PreviewState.loading);
        }
        refreshVolumeIndicators();
    }

    private void addOverlay(OverlayItem record) {
        // A null record is logged and ignored, leaving the list untouched.
        if (record == null) {
            HmLogger.logDebug(getClassTag(), "add overlay==null");
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + record.getName());
        overlays.add(record);
        osAdapter.setItems(overlays);
        SnService snService = this.service;
        if (snService != null) {
            // Logo records are not stored but are still applied, like every other
            // overlay kind.
            if (!(record instanceof WoaoLogoRecord)) {
                snService.saveOverlay(record);
            }
            // Only the new record is applied here, not the full overlay list.
            List<OverlayItem> list = new ArrayList<>();
            list.add(record);
            this.service.addOverlayItems(list);
        }
    }

    private SceneConfig getModeItem(int position) {
        // Positions 0 to 3 map to mode1, mode2 and mode3, then to mode4 for virtual layouts or
        // mode29 for studio ones. Any other position gives null.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        return null;
                    }
                    if (useVirtualLayouts) {
                        return SceneFactory.createDefaultScene(CustomModeStore.toScene(CustomModeStore.mode4));
                    }
                    return SceneFactory.createDefaultScene(ListUtils.toScene(ListUtils.mode29));
                }
                if (useVirtualLayouts) {
                    return SceneFactory.createDefaultScene(CustomModeStore.toScene(CustomModeStore.mode3));
                }
                return SceneFactory.createDefaultScene(ListUtils.toScene(ListUtils.mode3));
            }
            if (useVirtualLayouts) {
                return SceneFactory.createDefaultScene(CustomModeStore.toScene(CustomModeStore.mode2));
            }
            return SceneFactory.createDefaultScene(ListUtils.toScene(ListUtils.mode2));
        }
        if (useVirtualLayouts) {
            return SceneFactory.createDefaultScene(CustomModeStore.toScene(CustomModeStore.mode1));
        }
        return SceneFactory.createDefaultScene(ListUtils.toScene(ListUtils.mode1));
    }

    // Volume keys of the first three audio channels
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // The remote check is repeated, so a direct call on another device also returns false.
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                if (isKeyDown(event)) {
                    showAudioPanel(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if (isKeyDown(event)) {
                    showAudioPanel(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if (isKeyDown(event)) {
                    showAudioPanel(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F7:
                if (isKeyDown(event)) {
                    showAudioPanel(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if (isKeyDown(event)) {
                    showAudioPanel(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if (isKeyDown(event)) {
                    showAudioPanel(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if (isKeyDown(event)) {
                    showAudioPanel(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if (isKeyDown(event)) {
                    showAudioPanel(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if (isKeyDown(event)) {
                    showAudioPanel(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void onModesChanged() {}

    private void refreshVolumeIndicators() {
        SnService snService = this.service;
        if (snService != null) {
            List<StreamSession> list = snService.getStreamSessions();
            // A null audio list returns at once and skips the interaction room refresh at the end.
            // A missing service skips only the indicators.
            if (list == null) {
                return;
            }
            Map map = new HashMap<>();
            // Records are keyed by id, so if two share an id, the later one wins.
            for (StreamSession record : list) {
                map.put(record.getId(), record);
            }
            new ArrayList<>();
            // With the volume lock on, a position needs its source volume locked and a source.
            // Otherwise it must hold a source and be active (isActiveIndex).
            if (bgItemAdapterHolder.isVolumeLocked()) {
                for (int i = 0; i < POSITION_COUNT; i++) {
                    DirectedLiveViewHolder3 holder = getViewHolder(i);
                    if (isSlotPresent(i) && hasSourceItem(i)) {
                        SourceRecord source = getSource(i);
                        if (isSupportedSourceType(source.getVideoSource())) {
                            StreamSession record = (StreamSession) map.get(source.getTag());
                            // Only audio sources with a positive volume that are not muted get a
                            // visible indicator.
                            if (record != null && record.getLevel() > 0 && !record.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < POSITION_COUNT; i++) {
                    DirectedLiveViewHolder3 holder = getViewHolder(i);
                    if (hasSourceItem(i) && isActiveIndex(i)) {
                        SourceRecord source = getSource(i);
                        if (isSupportedSourceType(source.getVideoSource())) {
                            StreamSession record = (StreamSession) map.get(source.getTag());
                            if (record != null && record.getLevel() > 0 && !record.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
        InteractRoomController interactController = this.interactController;
        if (interactController != null) {
            interactController.refreshStreamStates();
        }
    }

    private void attachPreview(String key, View view) {
        // Message 208: the PPT preview view goes into the PPT settings dialog, which then shows
        // the PPT source's name (VirtualStudioActivity.applyPptAction).
        if (sourceAdapter != null) {
            sourceAdapter.addPreview(key, view);
            if (selectedSource != null) {
                sourceAdapter.setSourceName(selectedSource.getName2());
            }
            DialogHelper.showDialogSafely(sourceAdapter);
        }
    }

    private void selectOverlay(int position) {
        Object item = osAdapter.getItem(position);
        // Positions with no item, or with an item that is not an overlay, are ignored.
        if (item != null && item instanceof OverlayItem) {
            toggleLogo(item);
            if (PopSurfaceChecker.canShowPopSurface()) {
                PopSurfaceView2.getInstance(app).notifyLogoChanged();
            }
        }
    }

    private void markSelectedMode(String name) {
        for (int i = 0; i < deviceManager.getAdapter().getItemCount(); i++) {
            DirectedLiveViewHolder3 holder = getViewHolder(i);
            if (holder == null) {
                continue;
            }
            SceneConfig item = deviceManager.getItem(i);
            // Every item whose name equals the given one is marked. Empty slots and other items
            // have their mark set to View.GONE.
            if (item != null) {
                if (AppUtils.equalsNullSafe(item.getCacheKey(), name)) {
                    holder.selectMark.setVisibility(View.VISIBLE);
                    holder.selectMark.setSelected(true);
                } else {
                    holder.selectMark.setVisibility(View.GONE);
                }
            } else {
                holder.selectMark.setVisibility(View.GONE);
            }
        }
    }

    private void updateStreamStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        // Fps values below 0 keep the last known value, while bitrates are always overwritten, -1
        // included.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        refreshInfoText();
    }

    private void setPreviewSurface(SurfaceView view) {
        // Existing children are removed first, so the container holds only the newest surface.
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(view);
    }

    private SourceRecord getSource(int position) {
        return itemsBySlot.get(position);
    }

    private void updateStreamStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            inputFps2 = inputFps;
        }
        outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            outputFps2 = outputFps;
        }
        refreshInfoText();
    }

    private void playTextGroup(TextGroupRecord record) {
        if (record == null) {
            return;
        }
        if (player != null) {
            // A group with texts is shown at once while streaming and only stored otherwise (the
            // player resumes stored groups when the preview starts playing). A group without
            // texts is removed from the player by id.
            if (Player.isValidTextGroup(record)) {
                if (isPlaying()) {
                    player.showTextGroup(record);
                } else {
                    player.addTextGroup(record);
                }
            } else {
                player.removeText(record.getName());
            }
        }
    }

    /**
     * A url that is not found also returns 0, the same as a match on the first entry.
     */
    private int indexOfSource(String url) {
        int index = 0;
        for (StreamTarget item : cameraSources) {
            if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    private void refreshSourceItemDialog() {
        // sourceItemDialog is never assigned; the picker built by showSourcePicker is
        // sourceDialog (the studio sibling's refreshSourceDialog does the same with
        // showSourceDialog(index, false)).
        Dialog dialog = this.sourceDialog;
        // The dialog is refreshed only while it is showing, for the position it reports.
        if (dialog != null && dialog.isShowing()) {
            refreshSourcePicker((Integer) this.sourceDialog.getTag(), false);
        }
    }

    private void updateBitrateStats() {
        int bitrate = SourceHelper.getOutBitrate();
        CacheRecorder statsPanel = this.leftPanel;
        CacheRecorder.SettingItem metric = CacheRecorder.SettingItem.bitrate;
        // Both values are divided by 100 in integer arithmetic. With min 0 and max 8000 the range
        // is 80, and a current bitrate of 2050 gives progress 20. A bitrate below baseBitrate gives
        // a negative progress, and while both bounds are still 0 the range is 0. leftPanel must
        // be set before this runs, as there is no null check.
        statsPanel.setMaxProgress(metric, (lastBitrate - baseBitrate) / 100);
        this.leftPanel.setProgress(metric, (bitrate - baseBitrate) / 100);
        this.leftPanel.setBitrateText(bitrate);
    }

    private boolean statusFlag;

    private SourceRecord currentItem;


    private void addSurfaceHolder(int index, SourceRecord item, SurfaceView surfaceView, int w, int h) {
        addViewHolderSurface(index, item, surfaceView, w, h, false);
    }

    /**
     * Requires a holder for every slot below MAX_PREVIEW_COUNT. Hidden slots hide the mute button.
     * Conference slots leave it untouched. Selectable sources show it only when a stream session
     * with the same id exists.
     */
    private void updateHolderVisibility() {
        List<StreamSession> result = service.getStreamSessions();
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            DirectedLiveViewHolder3 holder = getViewHolder(i);
            if (!isActiveIndex(i)) {
                holder.muteBtn.setVisibility(View.INVISIBLE);
                continue;
            }

            SourceRecord gi = getSource(i);
            if (gi.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType(gi.getVideoSource())) {
                holder.muteBtn.setVisibility(View.INVISIBLE);

                for (StreamSession config : result) {
                    if (config != null) {
                        if (AppUtils.equalsNullSafe(config.getId(), gi.getTag())) {
                            holder.muteBtn.setSelected(config.isPaused());
                            // The tag carries the session level for later use by the button's
                            // handler.
                            holder.muteBtn.setTag(config.getLevel());
                            holder.muteBtn.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            } else {

                holder.muteBtn.setVisibility(View.INVISIBLE);

            }

        }

    }

    private void setTemperatureText(String text) {
        // The unit is added only for display; the reporter gets the raw text.
        mTempTextView.setText(text + "℃");
        if (infoReporter != null) {
            infoReporter.setTemperature(text);
        }
    }

    private void setDelayPublishText(int time) {
        // Produces the label followed by the seconds, e.g. 5 gives label + "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + time + "s");
    }



    private void addViewHolderSurface(int id, SourceRecord item, SurfaceView surface, int width, int height,
                                      boolean skipPopSurface) {

        // When the floating pop surface can be shown, the surface goes there instead of the slot.
        // None of the holder setup below runs in that case: no placeholder images, no file pause
        // handling, no default video filter and no mute button refresh.
        if (!skipPopSurface && PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).addSurface(id, item, surface, width, height);
        } else {
            HmLogger.logDebug(getClassTag(),
                    "addViewHolderSurface:index=" + id + ",width=" + width + ",height=" + height);
            DirectedLiveViewHolder3 holder = getViewHolder(id);
            if (holder == null) {
                return;
            }
            // A slot holds at most one surface, so the previous one is removed before adding.
            holder.container.removeAllViews();
            // Conference slots keep their image visible on top of the surface.
            if (item.getVideoSource() != InputType.Conference) {
                holder.image.setVisibility(View.GONE);
            }
            holder.container.addView(surface);
            updateHolderSize(holder, width, height);

            boolean isPicLoop = false;
            if (item.getVideoSource() == InputType.File) {
                // Passing skipPopSurface as true also skips the file pause handling. Only slots
                // that are neither active nor the last virtual slot get their paused flag written.
                if (service != null && !skipPopSurface) {
                    isPicLoop = !service.isFilePaused(item.getTag());
                    if (!isActiveIndex(id) && !isLastSlotVirtual(id)) {
                        service.setFilePaused(item.getTag(), isPicLoop);
                    }
                }
            } else {
                if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                    UvcCameraController.ParamSettings ps = service.getParamSettings(item.getTag());
                    if (ps != null) {
                        ps.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
                    }
                    // A missing entry in deviceStates counts as disabled, so the placeholder stays
                    // visible until updateEnabledState reports the device as enabled.
                    Boolean state = deviceStates.get(item.getVideoSource());
                    if (state == null || !state) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);

                        }
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else if (item.getVideoSource() == InputType.USB_Device) {
                    Boolean state = deviceStates.get(item.getVideoSource());
                    if (state == null || !state) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);

                        }
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else if (item.getVideoSource() == InputType.Camera) {
                    // On HDMI devices, a camera slot shows its placeholder only while the matching
                    // HDMI input (1 or 2) is disabled.
                    if (AppConfig.isHdmiDevice()) {
                        if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(),
                                item.getName2())) {
                            if (!hdmi1Enabled) {
                                holder.image.setVisibility(View.VISIBLE);
                            }
                        } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
                                item.getVideoSource(), item.getName2())) {
                            if (!hdmi2Enabled) {
                                holder.image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // The ratio label is left off for HDMI cameras on HDMI devices and shown for every
            // other source.
            if (!AppConfig.isHdmiDevice() || item.getVideoSource() != InputType.Camera) {
                showRatio(holder, width, height);
            }

            if (isLastSlotVirtual(id)) {
                // The default filter is created only when the stream has none yet, so a filter the
                // user already adjusted is never overwritten when the surface is reattached.
                if (service != null && service.getVideoFilter(item.getTag()) == null) {
                    VideoFilterRecord record = new VideoFilterRecord();
                    // The new scale is the record's scale times (1280/720) divided by the
                    // surface's aspect ratio. A 1920x1080 surface (ratio 1.78) keeps the scale
                    // unchanged. A 1024x768 surface (ratio 1.33) multiplies it by about 1.33.
                    // Float division never throws: a zero height makes the ratio infinite and the
                    // scale 0.
                    float res = (float) width / (float) height;
                    // The scaled value is the output region's height share (FilterRegion
                    // dstHeightPer): at full width, a picture of this ratio is (16/9) / ratio of
                    // the 16:9 frame high.
                    res = 1280.0f * record.getDstHeightPer() / res / 720.0f;
                    record.setDstHeightPer(res);
                    HmLogger.logDebug(getClassTag(), "reset videoFilter = " + res);
                    service.setVideoFilter(item.getTag(), record);
                }
            }
            // Runs after each attach so the mute buttons match the new slot contents.
            updateHolderVisibility();
        }

    }




    /**
     * Returns null for an empty slot.
     */
    private String getStreamId(int index) {
        SourceRecord gi = itemsBySlot.get(index);
        return gi != null ? gi.getTag() : null;
    }



    /**
     * currentItem must be set. If the mixer has no selection (-1), list must not be empty: the
     * first picture is chosen and the slideshow restarts at index 0.
     */
    private void updateAddressList(ArrayList<String> list) {
        currentItem.setFilePathList(list);
        if (service != null) {
            service.updateSource(currentItem);
        }
        if (audioMixer != null) {
            audioMixer.setPics(list);
            int index = audioMixer.getSelectedIndex();
            if (index == -1) {
                audioMixer.setCurrentPic(list.get(0));
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller =
                        service.getImageListController(currentItem.getTag());
                if (controller != null) {
                    controller.setImages(list);
                    controller.setIndex(index);
                }
            }
        }
    }



    /**
     * Pushes to the first stream target, so cameraSources needs at least one entry;
     * resetSourceList always leaves exactly one. On failure the play button tag is cleared.
     */
    private void pushRtmpRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            String url = cameraSources.get(0).getUrl();
            record.setName(url);
            String title = getString(R.string.show_touch_on);
            record.setPath(title);
            HmLogger.logDebug(getClassTag(), "setToMlp");
            int result = service.startRtmpRecord(record, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                showLoading();
            } else {
                showSubmitFailure(result);
                clearPlayBtnTag();
            }
        }
    }

    private void syncBorderCheckSetting() {
        // Defaults to false when the preference was never stored. service must be non-null.
        boolean checked = PrefsStore.loadBooleanForDefault(
                PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(checked);
    }





    private void updateSurfaceSize() {
        if (surfaceView != null) {
            // The outer layout takes the full container size, and the inner container gets the
            // size fitted into screenSize. That fitted size is cached in containerPoint. Nothing
            // happens until surfaceView is set.
            Point size = containerSize2;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            Point pointTemp = LayoutSizing.fitSize(screenSize, size);
            mContainer.getLayoutParams().width = pointTemp.x;
            mContainer.getLayoutParams().height = pointTemp.y;
            containerPoint = pointTemp;
            HmLogger.logDebug(getClassTag(), "update size=" + pointTemp + ",viewPoint" + screenSize
                    + ",containerPoint" + size);

            surfaceView.getHolder().setFixedSize(pointTemp.x, pointTemp.y);
            // The fixed buffer size is set first, then the view is hidden and shown again, so it
            // is redisplayed with the new size.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Always leaves exactly one target. The user name and password are only set when the thrCheck
     * preference is on.
     */
    private void resetSourceList() {
        if (cameraSources == null) {
            cameraSources = new ArrayList<>();
        } else {
            cameraSources.clear();
        }
        String trhPush = getThirdPartyPushAddress();
        StreamTarget streamSrc = new StreamTarget();
        streamSrc.setUrl(trhPush);
        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            streamSrc.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            streamSrc.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }
        cameraSources.add(streamSrc);
    }

    private void onIndexSelected(int position) {

    }

    /**
     * The view must be focusable in touch mode, or requestFocus fails while the device is in touch
     * mode.
     */
    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void refreshItemList() {
        localScenes.clear();
        localScenes.addAll(combineSceneLists());
        deviceManager.getAdapter().notifyDataSetChanged();
    }

    /**
     * The state is stored before the slot lookup, so a later bind or surface attach sees it even
     * when no slot currently uses this type (slot -1).
     */
    private void updateEnabledState(InputType source, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + source);
        deviceStates.put(source, enabled);
        int slot = findSourceIndexByType(source);
        if (slot != -1) {
            DirectedLiveViewHolder3 holder = getViewHolder(slot);
            if (enabled) {
                if (source == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (source == InputType.USB_Device) {
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                    }
                } else if (DeviceChecks.isUsbCamera(source)) {
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                    }
                }
                holder.image.setVisibility(View.VISIBLE);
            }

        }
    }

    private void clearPlayBtnTag() {
        mPlayBtn.setTag(null);
    }

    private void disableVideoFilter() {
        requestTouchMlp(false);
    }

    /**
     * activeIds only grows here. The check view is shared by all slots, not kept per slot.
     */
    private void setVideoFilterChecked(int id, boolean checked) {
        activeIds.add(id);
        DirectedLiveViewHolder3 holder = getViewHolder(id);
        mVideoFilterCheck.setSelected(checked);
    }

    /**
     * A stream with no slot, or a slot without a holder, is ignored. The progress is truncated to
     * an int, so 12.9 becomes 12.
     */
    private void updateFileProgress(String streamId, float currentTrackTime, int totalTrackTime) {
        int slot = findSourceSlot(streamId);
        DirectedLiveViewHolder3 holder = getViewHolder(slot);
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) currentTrackTime);
            if (audioPanel != null) {
                audioPanel.updateProgress(streamId, currentTrackTime, totalTrackTime);
            }
        }
    }

    private DirectedLiveViewHolder3 getViewHolder(int id) {
        return viewHolders.get(id);
    }

    /**
     * Only runs when the function check is enabled and the service is bound. An unknown or missing
     * state closes the activity after the toast.
     */
    private void checkVirtualGuideState() {
        if (AppConfig.needsFunctionCheck()) {
            if (service != null) {
                LiveState state = service.getFunctionState(VirtualGuide);
                if (state == null || state.getStatus() == LiveState.StateCode.Unknow) {
                    Toast.makeText(getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Only overlays selected in the adapter are pushed to the service.
     */
    private void handleRecord(OverlayItem os) {
        if (osAdapter.isSelected(os.getName())) {
            if (service != null) {
                service.updateOverlay(os);
            }
            if (os instanceof TextGroupRecord) {
                playTextGroup((TextGroupRecord) os);
            }
        }
    }

    /**
     * Toggles an overlay on the output: an unselected one is selected (at most 10; one of the
     * special kinds replaces the selected overlay of its kind) and sent to the service, a selected
     * one is taken off. Game, system time, title, text group and woao overlays start or stop their
     * timers with it. Without a service the overlay dialog opens instead.
     */
    public void toggleLogo(Object entity) {
        if (entity instanceof OverlayItem) {
            OverlayItem record = (OverlayItem) entity;
            // 添加上限制
            if (!osAdapter.isSelected(record.getName())) {
                if (osAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
            }
            if (service != null) {
                // 添加或移除操作
                if (!osAdapter.isSelected(record.getName())) {
                    // 添加Os
                    if (SourceHelper.isSpecialRecord(record)) {
                        for (OverlayItem os : overlays) {
                            if (os.getLogoType() == record.getLogoType()) {
                                if (osAdapter.isSelected(os.getName())) {
                                    // 取消选中时,游戏处理,系统时间处理等
                                    if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(os.getName(), gameDialog.getGameRecord().getName())) {
                                        if (gameDialog.isTiming()) {
                                            gameDialog.stopGame(true);
                                        }
                                        gameDialog.setGameRecord(null);
                                    } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(os.getName(), sysTimeRecord.getName())) {
                                        if (isRecordTimerRunning()) {
                                            stopExtraTimer();
                                        }
                                        sysTimeRecord = null;
                                    } else if (titleRecord != null && AppUtils.equalsNullSafe(os.getName(), titleRecord.getName())) {
                                        if (isTitleShowing()) {
                                            stopTitleTimer();
                                        }
                                        titleRecord = null;
                                    }
                                    HmLogger.logDebug(getClassTag(), "del logo = " + os.getName());
                                    osAdapter.deselectItem(os.getName());
                                    if (service != null) {
                                        service.removeRecord(os.getName());
                                    }
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(getClassTag(), "add logo = " + record.getName());
                    // The timer is started before sysTimeRecord is set; the removal path clears
                    // sysTimeRecord only after stopping the timer.
                    if (entity instanceof SysTimeRecord) {
                        startDelayTimer();
                        sysTimeRecord = (SysTimeRecord) entity;
                    } else if (entity instanceof TextGroupRecord) {
                        playTextGroup((TextGroupRecord) entity);
                    } else if (entity instanceof WoaoLogoRecord) {
                        liveController.startTimer();
                    }
                    osAdapter.selectItem(record.getName());
                    service.addRecord(record);
                    HabitLogger.getInstance().addElementLog(record);
                } else {
                    // 取消选中时,游戏处理,系统时间处理等
                    if (entity instanceof GameRecord) {
                        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record.getName(), gameDialog.getGameRecord().getName())) {
                            if (gameDialog.isTiming()) {
                                gameDialog.stopGame(true);
                            }
                            gameDialog.setGameRecord(null);
                        }
                    } else if (entity instanceof SysTimeRecord) {
                        if (isRecordTimerRunning()) {
                            stopExtraTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end sys timer = " + record.getName());
                        sysTimeRecord = null;
                    } else if (entity instanceof TitleRecord) {
                        if (isTitleShowing()) {
                            stopTitleTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end title timer = " + record.getName());
                        titleRecord = null;
                    } else if (entity instanceof TextGroupRecord) {
                        removeTextGroup(record.getName());
                    } else if (entity instanceof WoaoLogoRecord) {
                        liveController.cancelTimer();
                    }
                    HmLogger.logDebug(getClassTag(), "del logo = " + record.getName());
                    osAdapter.deselectItem(record.getName());
                    if (service != null) {
                        service.removeRecord(record.getName());
                    }
                }
            }
        } else {
            showDialog();
        }
    }

    private void stopTitleTimer() {
        // Both objects are nulled, so isTitleShowing reports false and the next start builds new
        // ones.
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }
        if (titleTimerTask != null) {
            titleTimerTask.cancel();
            titleTimerTask = null;
        }
    }

    /**
     * The title counts as showing while its timer runs.
     */
    private boolean isTitleShowing() {
        return titleTimer != null;
    }

    private void updateMainNetQuality(SourceHelper.NetworkQuality quality) {
        if (infoReporter != null) {
            infoReporter.setPrimaryStream(quality);
        }
    }

    private void updateBackupNetQuality(SourceHelper.NetworkQuality quality) {
        if (infoReporter != null) {
            infoReporter.setSecondaryStream(quality);
        }
    }

    /**
     * Switches the output to the scene: a scene with a play mode is applied in place of the
     * selected one, the third special mode swaps the layout, the first special mode opens the
     * scene editor and any other asks through prompt 3. Choosing the selected scene again does
     * nothing.
     */
    public void switchMode(SceneConfig scene) {
        if (scene == null) {
            return;
        }
        if (AppUtils.equalsNullSafe(scene.getCacheKey(), deviceManager.getKey())) {
            return;
        }
        if (scene.getPlayMode() != null) {
            // The selection is read before setSelectedKey, so applySceneChange gets the scene
            // that was selected before.
            SceneConfig selectedItem = deviceManager.getSelectedItem();
            deviceManager.setSelectedKey(scene.getCacheKey());
            deviceManager.setCallback(scene.getPlayMode());
            applySceneChange(scene, selectedItem);
            sendToPlayer(LiveReporter.ReportEvent.swichMode, null);
        } else if (scene.isSpecialModeThird()) {
            SceneConfig selectedItem = deviceManager.getSelectedItem();
            onSwitchSource(scene, selectedItem);
            sendToPlayer(LiveReporter.ReportEvent.swichMode, null);
        } else if (scene.isSpecialModeFirst()) {
            Intent intent = new Intent(this, SceneAddActivity.class);
            intent.putExtra(IntentKey.num.getKey(), getSlotCount());
            startActivityForResult(intent, 230);
        } else {
            showPrompt(3, null);
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).notifyModeChanged();
        }
    }

    /**
     * The item passed as previousItem becomes the selected one. currentItem's background (if it is
     * a valid scene) and its logo overlays are removed from the service.
     */
    private void onSwitchSource(SceneConfig previousItem, SceneConfig currentItem) {
        applyMosaic();
        deviceManager.setSelectedKey(previousItem.getCacheKey());
        deviceManager.setCallback(previousItem.getPlayMode());
        markSelectedMode(previousItem.getCacheKey());
        if (currentItem != null && currentItem.isValidScene()) {

            delBg();
        }
        if (currentItem != null && currentItem.getLogoList() != null) {
            List<OverlayItem> list = currentItem.getLogoList();
            if (list != null) {
                for (OverlayItem o : list) {
                    if (service != null && o != null) {
                        service.removeOverlay(o.getName());
                    }
                }
            }
        }
    }

    /**
     * Returns the first slot whose tag matches. HashMap order is unspecified, so with duplicate
     * tags the chosen slot is not fixed.
     */
    private DirectedLiveViewHolder3 findHolderByStreamId(String streamId) {
        for (Integer slot : itemsBySlot.keySet()) {
            SourceRecord gi = itemsBySlot.get(slot);
            if (gi != null && AppUtils.equalsNullSafe(streamId, gi.getTag())) {
                return getViewHolder(slot);
            }
        }
        return null;
    }

    /**
     * Visibility follows one global lock flag for every slot. The selected state is set only for
     * slots 0 to 2; other slots keep whatever they had.
     */
    private void updateVolumeLockButtons() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            DirectedLiveViewHolder3 holder = getViewHolder(i);
            holder.volumeLockBtn.setVisibility(bgItemAdapterHolder.isVolumeLocked() ? View.VISIBLE : View.GONE);
            if (i == 0) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            } else if (i == 1) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            } else if (i == 2) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            }
        }
    }

    /**
     * The off counterpart of setVideoFilterUIOn (the studio sibling's setVideoFilterUIOff): the
     * check is cleared and the slot deselected, and in update mode the default transition is set
     * to None before the selected scene is applied again.
     */
    public void resetVideoFilter(int id, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + id + ",isUpdateMode=" + isUpdateMode);
        setVideoFilterChecked(id, false);
        deselectSlot(id);
        if (isUpdateMode) {
            EncoderConfig cfg = service.getEncoderConfig();
            cfg.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(cfg);
            applyScene(deviceManager.getSelectedItem(), true);
        }
    }

    private void setVideoFilterUIOn(int id, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + id + ",isUpdateMode=" + isUpdateMode);
        // 选中新添加的设置
        setVideoFilterChecked(id, true);
        selectIndex(id);
        // The default transition is set to None before the scene is reapplied, and it stays None
        // in the encoder config afterwards.
        if (isUpdateMode) {
            EncoderConfig cfg = service.getEncoderConfig();
            cfg.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(cfg);
            // 刷新配置
            applyScene(deviceManager.getSelectedItem(), true);
        }
    }

    // hdmi实时状态回调
    private void updateHdmiEnabledState(boolean hdmi1, boolean hdmi2) {
        if (AppConfig.isHdmiDevice()) {
            HmLogger.logDebug(getClassTag(),
                    "updateEnabledState " + "hdmi1Enabled=" + hdmi1 + ",hdmi2Enabled=" + hdmi2);
            // 记录hdmi enabled状态
            hdmi1Enabled = hdmi1;
            hdmi2Enabled = hdmi2;
            // 返回插着对应位置的hdmi位置
            int hdmi1Index = findCameraN8TypeIndex();
            // -1 means no slot holds this HDMI input.
            if (hdmi1Index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(hdmi1Index);
                if (hdmi1Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    if (isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
            int hdmi2Index = findCamera2N8Index();
            if (hdmi2Index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(hdmi2Index);
                if (hdmi2Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
            }
        }
    }

    /**
     * Ids outside 0..MAX_PREVIEW_COUNT-1 are ignored. This only sets placeholder images and never
     * changes their visibility. The video filter layout is shown for the last virtual slot but
     * never hidden here.
     */
    private void bindViewHolder(int id, SourceRecord record) {
        if (id >= MAX_PREVIEW_COUNT || id < 0) {
            return;
        }
        DirectedLiveViewHolder3 holder = getViewHolder(id);
        holder.name.setText(record.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, record.getDevType(), record.getName2());
        if (record.getVideoSource() == InputType.USB_Device) {
            Boolean state = deviceStates.get(record.getVideoSource());
            if (state == null || !state) {
                if (!isVertical) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
            }
        } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
            Boolean state = deviceStates.get(record.getVideoSource());
            if (state == null || !state) {
                if (!isVertical) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
            }
        } else if (record.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiDevice()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(),
                        record.getName2())) {
                    if (!hdmi1Enabled) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                        }
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(),
                        record.getName2())) {
                    if (!hdmi2Enabled) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                        }
                    }
                }
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        // Each bind resets the volume meter to 0.
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        if (isLastSlotVirtual(id)) {
            mVideoFilterLayout.setVisibility(View.VISIBLE);
        }
    }

	private boolean isDeviPortraitScreen;

	DirectorLayout cameraHolder;

	PptSettingsDialog sourceAdapter;

	boolean audioStreaming = true;

	private boolean isRecord = false;

	/**
	 * Rebuilds both info lines from the cached counters. Input fps is shown from zero up, but
	 * output fps only when it is positive.
	 */
	private void refreshInfoText() {
		StringBuffer sb = new StringBuffer();
		if (isRecord) {
			if (inputFps > -1) {
				sb.append("mixFps1:");
				sb.append(inputFps);
				sb.append("\n");
			}
			if (outputFps > 0) {
				sb.append("outputFps1:");
				sb.append(outputFps);
				sb.append("\n");
			}
			if (inputFps2 > -1) {
				sb.append("mixFps2:");
				sb.append(inputFps2);
				sb.append("\n");
			}
			if (outputFps2 > 0) {
				sb.append("outputFps2:");
				sb.append(outputFps2);
				sb.append("\n");
			}
			if (currentLiveName != null) {
				sb.append("state:" + currentLiveName + "\n");
			}
		}

		// Size, lastIndex and activeUrl are all suppressed while AppConfig.isHideInfo() is set.
		if ((screenSize.x != 0) && (screenSize.y != 0) && !AppConfig.isHideInfo()) {
			sb.append(screenSize.x + " * " + screenSize.y);
			sb.append("  ");
		}
		if ((lastIndex != -1) && (service != null) && !AppConfig.isHideInfo() && SnService.isServiceRunning()) {
			sb.append(lastIndex);
			sb.append("  ");
		}
		if (!AppConfig.isHideInfo()) {
			sb.append(activeUrl);
		}

		int doorHangColor = getResources().getColor(R.color.damu_gift_back_color);
		// The online text is always hidden here, whatever the counters hold.
		mOnlineText.setVisibility(View.GONE);
		if (sb.length() > 0) {
			// Two trailing spaces are added before the span, so the background colour reaches past
			// the last value.
			String content = sb.toString() + "  ";
			SpannableString ss = new SpannableString(content);
			ss.setSpan(new BackgroundColorSpan(doorHangColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText1.setText(ss);
		} else {
			mInfoText1.setText("");
		}
		mInfoText2.setText("");

		// The bitrate line is rewritten only while isFilterShown is set. Otherwise it keeps its
		// previous text.
		if (isFilterShown) {
			int bit_set0Len = 0;
			int bit_set1Len = 0;
			String text = "";
			if (cameraSources != null) {
				if (cameraSources.size() > 1) {
					if (outputBitrate > -1) {
						text = SourceHelper.formatPaddedKbps(outputBitrate, 5) + " ";
						// Pad length is 5 minus the digit count, so 320 gives 2 hidden characters.
						// Five or more digits give zero or less, and no span is set.
						bit_set0Len = 5 - (outputBitrate + "").length();
					}
					if (outputBitrate2 > -1) {
						text = text + SourceHelper.formatPaddedKbps(outputBitrate2, 5);
						bit_set1Len = 5 - (outputBitrate2 + "").length();
					}
				} else {
					if (outputBitrate > -1) {
						text = SourceHelper.formatPaddedKbps(outputBitrate, 5);
						bit_set0Len = 5 - (outputBitrate + "").length();
					}
				}
			}
			if (!AppUtils.isBlank(text)) {
				SpannableString spannableString = new SpannableString(text);
				// make the leading padding invisible
				if (bit_set0Len > 0) {
					spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, bit_set0Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (bit_set1Len > 0) {
					if (bit_set0Len > 0) {
						// Offset 10 is taken as the start of the second padded value when the
						// first is present. Without a first value the second padding starts at 0.
						spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, bit_set1Len + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, bit_set1Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(spannableString);
			} else {
				mBitText.setText(null);
			}
		}
	}

	private DirectedLiveViewHolder3 prepareVolumeHolder(int maxCount) {
		// The meter of the fetched holder is reset to zero before it is returned.
		DirectedLiveViewHolder3 tmpHolder = getViewHolder(maxCount);
		tmpHolder.volumeView.setCurrent(0);
		return tmpHolder;
	}

	private void showLeftPanel() {
		if (leftPanel != null) {
			// The meter is refreshed before the panel is shown, so the panel opens with current
			// values.
			updateBitrateStats();
			leftPanel.show();
		}
	}

	private void updateMixFps(int mixFps) {
		// Only a changed value is logged and triggers a redraw. refreshInfoText prints lastIndex.
		if (lastIndex != mixFps) {
			HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
			lastIndex = mixFps;
			refreshInfoText();
		}
	}

	/**
	 * Position of the last fixed entry of modeItems: buildModeItems puts the empty (UNSET) scene
	 * at getSlotCount(), after one scene per slot, and the fetched scenes follow it (the studio
	 * sibling inserts them at a fixed 4). Clamped so addAll(index + 1, ...) stays in range.
	 */
	private int getLastModeIndex() {
		return Math.min(getSlotCount(), modeItems.size() - 1);
	}

	private List<SceneConfig> combineSceneLists() {
		List<SceneConfig> combinedList = new ArrayList<>();
		combinedList.addAll(modeItems);
		// availableSources is spliced in right after the position from getLastModeIndex(). A
		// return of -1 puts them first, and a position beyond modeItems.size() makes addAll throw
		// IndexOutOfBoundsException.
		combinedList.addAll(getLastModeIndex() + 1, availableSources);
		HmLogger.logDebug(getClassTag(), "combineResults: normal=" + modeItems.size() +
				",scenes=" + availableSources.size());

		return combinedList;
	}

	private int findCameraN8TypeIndex() {
		// HashMap key order is unspecified, so if several slots match, any of them may be
		// returned. -1 means no slot matched.
		for (Integer index : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(index);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
				return index;
			}
		}
		return -1;
	}

	private void resetPptSource() {
		if (selectedSource != null) {
			// Name2 is reset to the PPT device-type label before the preview is cleared and the
			// source is reapplied.
			selectedSource.setName2(getString(SourceType.PPT.getDevType()));
		}
		if (sourceAdapter != null) {
			sourceAdapter.clearPreview();
		}
		applySelectedSource();
	}

	private void showBadNetIcon(int res, int color) {
		HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isFilterShown);
		// The icon and the text tip share one spot: showing the icon hides the text tip, and
		// showBadNetTip does the reverse. Message 242 is queued on uiHandler each time.
		if (isFilterShown) {
			mBadNetTip.setVisibility(View.GONE);
			mBadNetTipIcon.setImageResource(res);
			mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			mBadNetTipIcon.setVisibility(View.VISIBLE);
			sendEmptyMessage(uiHandler, 242);
		}
	}

	private void applySceneChange(SceneConfig newScene, SceneConfig oldScene) {
		// A null scene falls back to a 1x1 mosaic whose mode index is UNSET_MODE, the same default
		// applyScene builds.
		if (newScene == null) {
			newScene = new SceneConfig();
			MosaicType mosaic1x1 = MosaicType.mosaic1x1;
			newScene.setPlayMode(mosaic1x1);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic1x1);
			mode.setIndex(DirectorScene.UNSET_MODE);
			newScene.setModeConfig(mode);
		}
		if (oldScene != null) {
			// Leaving a custom or built scene for the default mode stops the filter on the last
			// slot. This happens only if that stream is running and the layout needs the virtual
			// studio.
			if (newScene.isDefaultMode() && oldScene.isCustomOrBuildScene()) {
				// default background
				if (cameraHolder.needsVirtualStudio()) {
					if (isStreamActive(PREVIEW_INDEX)) {
						stopVideoFilter(PREVIEW_INDEX, false);
					}
				}
			} else if (oldScene.isDefaultMode() && newScene.isCustomOrBuildScene()) {

			}
		}
		//specify sources to use
		ArrayList<String> sourceNames = buildSourceNames(newScene);
		ArrayList<String> pushNames = collectPushNames();
		if (this.service != null) {
			ArrayList<String> text = new ArrayList<>();
			text.add(defaultBg.getTag());
			// Before the new scene is applied, the old play mode is reloaded with only the default
			// background source, with the default transition set to None. defaultBg must be
			// non-null whenever service is set.
			if (oldScene != null && !LiveManager.isFlagF()) {
				EncoderConfig encoderConfig = this.service.getEncoderConfig();
				encoderConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
				this.service.applyEncoderConfig(encoderConfig);
				this.service.applySceneSources(oldScene.getPlayMode(), text, pushNames, true);
			}
		}
		// The background is deleted only when moving from a valid scene to one that is not valid.
		if (oldScene != null && oldScene.isValidScene() && !newScene.isValidScene()) {
			delBg();
		}
		// The old scene's overlays are stopped before the new scene's overlays are added. Null
		// items are skipped.
		if (oldScene != null && oldScene.getLogoList() != null && oldScene.getLogoList().size() > 0) {
			for (OverlayItem item : oldScene.getLogoList()) {
				if (service != null && item != null) {
					service.removeOverlay(item.getName());
				}
			}
		}
		if (newScene.isValidScene()) {
			// Built-in scenes take their background from getBuiltInScene(). Custom scenes prefer
			// bgPath over bgRes, and a bgRes of 0 means no background is applied.
			if (!newScene.isCustomScene()) {
				setBgSelection(newScene.getBuiltInScene().getBackgroundRes());
			} else {
				if (newScene.getBgPath() != null) {
					setBackgroundTag(newScene.getBgPath());
				} else if (newScene.getBgRes() != 0) {
					setBgSelection(ModeRepository.fromCode(newScene.getBgRes()).getDrawableRes());
				}
			}

		}
		//add overlays
		if (newScene.getLogoList() != null && newScene.getLogoList().size() > 0) {
			for (OverlayItem item : newScene.getLogoList()) {
				if (service != null && item != null) {
					service.addOverlayItem(item);
				}
			}
		}
		if (this.service != null) {
			// The mode record is pushed before the sources are applied. refreshVolumeIndicators
			// still runs when no service is bound.
			pushModeRecord(newScene);
			this.service.applySceneSources(newScene.getPlayMode(), sourceNames, pushNames, true);
			this.service.refreshSources();
		}
		refreshVolumeIndicators();
	}

	private void initLiveAudioDialog() {
		bgItemAdapterHolder = new LiveAudioDialog(this, false, MAX_PREVIEW_COUNT, isVertical);
		liveAudioDialog = bgItemAdapterHolder;
		bgItemAdapterHolder.setService(service);
		bgItemAdapterHolder.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
			@Override
			public void onVolumeLockToggled(boolean locked) {
				// Each meter is reset to zero whenever it is shown. Hidden meters are left as they
				// are.
				if (bgItemAdapterHolder.isLocalSourceEnabled()) {
					HmLogger.logDebug(getClassTag(), "show localVolume");
					mLocalVolume.setVisibility(View.VISIBLE);
					mLocalVolume.setCurrent(0);
				} else {
					HmLogger.logDebug(getClassTag(), "gone localVolume");
					mLocalVolume.setVisibility(View.GONE);
				}
				if (bgItemAdapterHolder.isUsbChecked()) {
					HmLogger.logDebug(getClassTag(), "show usbVolume");
					mLocalUsbVolume.setVisibility(View.VISIBLE);
					mLocalUsbVolume.setCurrent(0);
				} else {
					HmLogger.logDebug(getClassTag(), "gone usbVolume");
					mLocalUsbVolume.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean isVolumeLockedAt(int index) {
				return isActiveIndex(index);
			}

			@Override
			public void onBgmListChanged(ArrayList<String> path) {
				Intent intent = new Intent(V20VirtualStudioActivity.this, BgmPickActivity.class);
				intent.putExtra(IntentKey.direction.getKey(), isVertical);
				intent.putExtra(IntentKey.path.getKey(), path);
				// Request code 241 identifies the BGM pick result.
				startActivityForResult(intent, 241);
			}

			@Override
			public void onLockConfirmed(Dialog ad) {
				// The dialog is dismissed before the scene is reapplied. A selected item with no
				// mode config is reapplied as a scene, while an UNSET_MODE index or no selection
				// falls back to applyMosaic.
				ad.dismiss();

				SceneConfig selectedItem = deviceManager.getSelectedItem();
				if (selectedItem != null && (selectedItem.getModeConfig() == null || selectedItem.getModeConfig().getIndex() != DirectorScene.UNSET_MODE)) {
					applyScene(deviceManager.getSelectedItem(), false);
				} else {
					applyMosaic();
				}
				updateVolumeLockButtons();
			}
		});
	}

	private int findCamera2N8Index() {
		// Same search as findCameraN8TypeIndex: any matching slot may be returned, and -1 means
		// none matched.
		for (Integer index : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(index);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
				return index;
			}
		}
		return -1;
	}

	private void clearAudioMixer() {
		if (audioMixer != null) {
			audioMixer.clearPics();
			audioMixer.setSourceIdValue(null);
			audioMixer.setSourceNameText(null);
		}
	}

	private void showBadNetTip(ErrorType error, String desc, int color) {
		HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isFilterShown);
		if (isFilterShown) {
			mBadNetTip.setText(desc);
			sendToPlayer(LiveReporter.ReportEvent.pushError, desc);
			mBadNetTipIcon.setVisibility(View.GONE);
			mBadNetTip.setBackgroundColor(color);
			mBadNetTip.setVisibility(View.VISIBLE);
			sendEmptyMessage(uiHandler, 242);
		}
	}

	private void applyScene(SceneConfig scene, boolean clear) {
		if (scene == null) {
			scene = new SceneConfig();
			MosaicType mosaic1x1 = MosaicType.mosaic1x1;
			scene.setPlayMode(mosaic1x1);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic1x1);
			mode.setIndex(DirectorScene.UNSET_MODE);
			scene.setModeConfig(mode);
		}
		ArrayList<String> names = buildSourceNames(scene);
		if (service != null) {
			pushModeRecord(scene);
			// clear is passed straight to applySceneSources, whereas applySceneChange always
			// passes true.
			service.applySceneSources(scene.getPlayMode(), names, collectPushNames(), clear);
			service.refreshSources();
		}
		refreshVolumeIndicators();
	}

	private void initCacheRecorder() {
		// The panel and its listener are built only once; later calls keep the existing instance.
		if (leftPanel == null) {
			leftPanel = new CacheRecorder(this, isVertical);
			leftPanel.setSnService(service);
			leftPanel.setScreenMode(DirectorLayout.V20Virtual);
			leftPanel.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
			leftPanel.setModeSwitch(SourceHelper.getTransitionType());
			leftPanel.setCacheRecorderLayoutVisibility(View.GONE);
			leftPanel.setSettingListener(new CacheRecorder.RecordSettingListener() {
				@Override
				public void onMirrorAngleChanged(int value) {
					// The mirror choice is saved even when no service is bound. The encoder config
					// is changed only when both the service and the config exist.
					MirrorMode selected = MirrorMode.fromValue(value);
					SourceHelper.saveMirrorAngle(selected);
					if (service != null) {
						EncoderConfig encoderConfig = service.getEncoderConfig();
						if (encoderConfig != null) {
							encoderConfig.setProfileLevel(selected);
						}
					}
				}

				@Override
				public void onModeSwitched(int value) {
					EncoderConfig.TransitionType selected = EncoderConfig.TransitionType.fromId(value);
					SourceHelper.saveTransitionType(selected);
					if (service != null) {
						EncoderConfig encoderConfig = service.getEncoderConfig();
						if (encoderConfig != null) {
							encoderConfig.setTransitionType(selected);
						}
					}
				}

				@Override
				public void onCacheRecorderChanged(boolean enable) {
				}

				@Override
				public void onCacheRecorderLogoChanged(boolean enable) {
				}

				@Override
				public void onSourceBorderChanged(boolean enable) {
					PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, enable);
					syncBorderCheckSetting();
				}

				@Override
				public void onSeekStart(CacheRecorder.SettingItem settingItem) {

				}

				@Override
				public void onSeekProgress(CacheRecorder.SettingItem settingItem, int process, boolean fromUser) {
					// Only user drags update the text, and only while a service is bound.
					if (fromUser && (service != null)) {
						if (settingItem == CacheRecorder.SettingItem.bitrate) {
							// Slider steps are 100 units above baseBitrate: progress 25 with
							// baseBitrate 500 gives 3000.
							process = (process * 100) + baseBitrate;
							leftPanel.setBitrateText(process);
						}
					}
				}

				@Override
				public void onSeekStop(CacheRecorder.SettingItem settingItem) {
					if (settingItem == CacheRecorder.SettingItem.bitrate) {
						// The final value is stored under PrefKey.outBitrate and passed to the
						// service after conversion by toByteRate.
						int bitrate = leftPanel.getProgress(CacheRecorder.SettingItem.bitrate);
						bitrate = (bitrate * 100) + baseBitrate;
						HmLogger.logDebug(getClassTag(), "update rate=" + bitrate);
						leftPanel.setBitrateText(bitrate);
						PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
						HmLogger.logDebug(getClassTag(), "save rate=" + bitrate);
						service.setByteRate(SourceHelper.toByteRate(bitrate));
					}
				}
			});
			leftPanel.setMirrorAngle(SourceHelper.getMirrorAngle());
		}
	}

	private int findSourceIndexByType(InputType inputType) {
		// Any slot with this input type may be returned, since map order is unspecified. -1 means
		// none matched.
		for (Integer key : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(key);
			if (item.getVideoSource() == inputType) {
				return key;
			}
		}
		return -1;
	}

	/**
	 * Puts the source into the slot (positions are zero-based; the service numbers them from 1).
	 * USB cameras and USB devices need their function Opened or on Trial: a missing function or
	 * state is requested again and the bind stops. A source whose tag already fills the slot is
	 * left as it is; another source there is taken off the service first. A screen source asks
	 * for the capture permission and an AirPlay source shows prompt 6.
	 */
	public void selectSource(int position, final SourceRecord record) {
		if (record == null) {
			return;
		}
		DeviceType deviceType = null;
		if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
			deviceType = DeviceType.usbCamera;
		} else if (record.getVideoSource() == InputType.USB_Device) {
			deviceType = DeviceType.usbdevice;
		} else if (record.getVideoSource() == InputType.Camera) {
			if (AppConfig.isDebugMode()) {
				showHdmiSnackbar();
			}
		}
		if (deviceType != null) {
			if (service == null) {
				showErrorToastRes(R.string.param_error);
				return;
			}
			FunctionRecord function = service.getFunctionRecord(deviceType);
			if (function == null || function.getState() == null) {
				service.requestFunctions();
				showErrorToastRes(R.string.toast_msg_function_in_request);
				return;
			}
			HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + function.toString());
			if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
				showPrompt(2, record);
				return;
			}
		}
		if (hasSourceItem(position)) {
			SourceRecord current = getSource(position);
			if (AppUtils.equalsNullSafe(current.getTag(), record.getTag())) {
				return;
			}
			if (service != null) {
				service.removeSource(position + 1, current.getTag());
			}
		}
		if (record.getVideoSource() == InputType.Screen) {
			if (!isPreviewFrozen()) {
				requestScreenCapture(236);
			}
		} else if (record.getVideoSource() == InputType.AirPlay) {
			showPrompt(6, null);
		}
		if (service != null) {
			service.bindSource(position + 1, record);
		}
		HabitLogger.getInstance().addSource(record);
		// The map is updated before the holder and the layout read it through getSource.
		itemsBySlot.put(position, record);
		bindViewHolder(position, record);
		if (isActiveIndex(position)) {
			applyScene(deviceManager.getSelectedItem(), true);
		}
	}

	/**
	 * The slot whose source has this tag, or -1 when no slot holds it.
	 */
	private int findSourceSlot(String tag) {
		for (Integer key : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(key);
			if (item != null && AppUtils.equalsNullSafe(item.getTag(), tag)) {
				return key;
			}
		}
		return -1;
	}

	private void deselectSlot(int index) {
		// Set.remove takes the boxed index as an element, not as a position.
		activeIds.remove(index);
		DirectedLiveViewHolder3 holder = getViewHolder(index);
		holder.index.setSelected(false);
	}

	private void updateDelayPublishText() {
		// The delay text shows only while playing or while an overlay is active, and only with a
		// rotation above 0. With no service, its visibility is left unchanged.
		if (isPlaying() || isOverlayActive()) {
			if (service != null) {
				if (service.getEncoderConfig().getRotation() > 0) {
					mDelayPublishText.setVisibility(View.VISIBLE);
					setDelayPublishText(service.getEncoderConfig().getRotation());
				} else {
					mDelayPublishText.setVisibility(View.GONE);
				}
			}
		} else {
			mDelayPublishText.setVisibility(View.GONE);
		}
	}

	private void updateOverlay(OverlayItem overlay) {
		// Null is ignored. An overlay already in the adapter is handled as a record. Otherwise
		// only WoaoLogoRecord items are added and toggled.
		if (overlay == null) return;
		HmLogger.logDebug(getClassTag(), "update overlay=" + overlay.getName());
		if (osAdapter.updateItem(overlay)) {
			handleRecord(overlay);
		} else {
			if (overlay instanceof WoaoLogoRecord) {
				addOverlay(overlay);
				toggleLogo(overlay);
			}
		}
		// Every overlay except WoaoLogoRecord is removed from the service, whether or not the
		// adapter already held it.
		if (service != null) {
			if (!(overlay instanceof WoaoLogoRecord)) {
				service.removeOverlay(overlay.getName());
			}
		}
	}

	private void initGameDialog() {
		gameDialog = new GameDialog(this, -1, -1);
		gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
			@Override
			public void onUpdate(GameRecord record) {
				updateLogo(record);
			}

			@Override
			public void onSave(GameRecord item) {
				updateOverlay(item);
			}

			@Override
			public void onTimeEdit(GameRecord record) {
				Intent intent = new Intent(V20VirtualStudioActivity.this, ShowGameTimeMenu.class);
				// Request code 238 identifies the game time menu result.
				startActivityForResult(intent, 238);
			}
		});
	}

	private boolean hasSourceItem(int index) {
		return getSource(index) != null;
	}

	// whether the video source layout is shown
	boolean isPreviewing;


	/**
	 * Nulling the reporter after finish makes a second call a no-op.
	 */
	private void releaseRecorder() {
		if (this.infoReporter != null) {
			this.infoReporter.finish();
			this.infoReporter = null;
		}
	}

	private void showGameDialog(GameRecord record) {
		// Does nothing until the game dialog exists.
		if (gameDialog != null) {
			gameDialog.setGameRecord(record);
			gameDialog.hideZoomSeekBar();
			gameDialog.show();
		}
	}

	private void applySelectedSource() {
		if (selectedSource != null) {
			int index = findSourceSlot(selectedSource.getTag());
			isActiveIndex(index);
		}
	}

	private void showSourcePicker() {
		// The dialog is built only once; its first item list is replaced by refreshSourcePicker on
		// every later opening.
		if (sourceDialog == null) {
			List<Object> sourceList = new ArrayList<>();
			sourceList.addAll(boxes);
			sourceList.addAll(cacheItems);
			sourceDialog = DialogHelper.createSourceListDialog(V20VirtualStudioActivity.this, false, sourceList, new OnItemActionListener() {
				@Override
				public void onItemClick(View v, int index, Object item) {
					if (v.getId() == R.id.item_layout) {
						// Slot index set by refreshSourcePicker through setTag.
						Integer idx = (Integer) sourceDialog.getTag();
						if (item instanceof SourceRecord) {
							SourceRecord sourceRecord = (SourceRecord) item;
							if (sourceRecord.getVideoSource() == InputType.Word) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, PPTPickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), idx);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// Request code 235 belongs to the document picker; the slot index
								// and orientation travel in the intent.
								startActivityForResult(intent, 235);
							} else if (sourceRecord.getVideoSource() == InputType.Image) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), idx);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// Request code 233 belongs to the image picker.
								startActivityForResult(intent, 233);
							} else {
								V20VirtualStudioActivity.this.selectSource(idx, sourceRecord);
							}
						} else if (item instanceof DevRecord) {
							DevRecord dev = (DevRecord) item;
							// Slot and device are kept on the loading dialog before the connect
							// call; no source is selected here.
							getLoadingDialog().setIndex(idx);
							getLoadingDialog().setDevice(dev);
							// Without a service the device is not connected, but the loading
							// progress still shows.
							if (service != null) {
								service.queryStatus(dev.getDisplayIp());
							}
							showLoadingProgress(R.string.processing);
						} else if (DeviceSourceManager.isKnownSource(item)) {
							dismissLoading();
							// A source is created and selected only when the presenter does not
							// take over the connection.
							if (V20VirtualStudioActivity.this.bottomMenu.interceptConnect(idx, item)) {
								SourceRecord sourceRecord = SourceHelper.createSourceItem(item);
								V20VirtualStudioActivity.this.selectSource(idx, sourceRecord);
							}
						} else if (item instanceof AddSourceKind) {
							AddSourceKind type = (AddSourceKind) item;
							if (AddSourceKind.record == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddRecordActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// The add-source screens all share request code 231, and each
								// return skips the dismiss below, so the picker stays open behind
								// the launched screen.
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.recordscreen == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, RecordScreenPickActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.rtmp == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddRtmpActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.video == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddVideoActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.interactive == type) {
								// Not logged in leaves the picker open and shows nothing.
								if (!LiveUtils.requireLogin(V20VirtualStudioActivity.this)) {
									return;
								}
								V20VirtualStudioActivity.this.interactController.showInteractiveDialog();
							} else if (AddSourceKind.dlna == type) {
								V20VirtualStudioActivity.this.clickDLNA();
							}
						}
						// Reached for the interactive and DLNA entries and for every other item
						// type, so those close the picker.
						DialogHelper.dismissDialogSafely(sourceDialog);
					} else if (v.getId() == R.id.item_delete) {
						if (item instanceof SourceRecord) {
							SourceRecord sourceRecord = (SourceRecord) item;
							// Deletion goes through prompt type 16; only rtmp or file sources
							// offer a delete action, per canDelete below.
							V20VirtualStudioActivity.this.showPrompt(16, sourceRecord);
						}
					}
				}
			});
			sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
			sourceDialog.setDeleteChecker(new ListSourceItemDialog.ListDialogAdapter.DeleteChecker() {
				@Override
				public boolean canDelete(Object o) {
					return LiveUtils.isRtmpOrFileSource(o);
				}
			});
		}
	}

	private boolean containsSource(String tag) {
		// Compares tags null-safely across every occupied slot.
		for (Integer integer : this.itemsBySlot.keySet()) {
			SourceRecord record = this.itemsBySlot.get(integer);
			if (AppUtils.equalsNullSafe(record.getTag(), tag)) {
				return true;
			}
		}
		return false;
	}

	private void showHdmiSnackbar() {
		ViewGroup parentView = mOutsideLayout;
		com.androidadvance.topsnackbar.d_2.a(parentView, new com.androidadvance.topsnackbar.c_2()
			.r(Color.WHITE)
			.v(Color.BLACK)
			.u(getString(R.string.tsnackbar_hdmi_msg))
			.t(previewSize.x)
			.w(0));
	}

	private void setPlayButtonSelected(boolean isSelect) {
		// Layout and button get the same selected state so both show the same play state.
		mPlayBtnLyt.setSelected(isSelect);
		mPlayBtn.setSelected(isSelect);
	}

	private void showOverlayStyleDialog() {

		// Built once; the item list follows the orientation at the time of the first build and is
		// not rebuilt if isVertical changes later.
		if (dialog == null) {
			int layoutId = R.layout.view_show_live_os_dialog;
			dialog = new Dialog(this, R.style.DefaultDialogStyle);

			View decorView = LayoutInflater.from(this).inflate(layoutId, null);
			ListView audioListView = (ListView) decorView.findViewById(R.id.audioListView);

			List<String> optionsList = new ArrayList<>();
			app.model3.OverlayItem[] filters = getVisibleItems();
			// Kept in a field so a clicked position maps back to the same item list that was
			// displayed.
			filterArray = filters;
			for (app.model3.OverlayItem filter : filters) {
				optionsList.add(getString(filter.getTextRes()));
			}
			ArrayAdapter<String> audioAdapter = new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, optionsList);
			audioListView.setAdapter(audioAdapter);

			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(decorView);
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(android.view.Gravity.CENTER);
			ScreenUtils.setDialogWidthWrap(dialog.getWindow(), isVertical);
			audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dialog closes before the position is checked, so an out-of-range click
					// still closes it.
					dismissCameraDialog();
					// Positions past the overlay list are ignored.
					if (position >= filterArray.length) {
						return;
					}
					app.model3.OverlayItem item = filterArray[position];
					switch (item) {
					case logo: {
						// picture watermark
						Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						// Each overlay screen has its own request code: 253 logo, 251 text, 249
						// score, 247 title, 245 time, 243 text group, 223 vote.
						startActivityForResult(intent, 253);

						break;
					}
					case text: {
						// text watermark
						Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 251);

						break;
					}
					case score: {
						// score watermark
						Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 249);

						break;
					}
					case title: {
						// video title
						Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 247);

						break;
					}
					case time: {
						// system time
						Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 245);

						break;
					}
					case textGroup: {
						// text group
						Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 243);

						break;
					}
					case vote: {
						// interaction voting
						Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 223);

						break;
					}
					case woao: {
						liveController.show();
						break;
					}
					default:
						break;
					}
				}
			});

		}
	}

	private boolean isSupportedSourceType(InputType sourceType) {
		// False for the built-in camera and for USB cameras; every other input type counts as
		// supported.
		return sourceType != InputType.Camera && !DeviceChecks.isUsbCamera(sourceType);
	}

	// Takes the surfaces out of the three slot containers and returns them with their points and records
	private Map<String, Object> detachSurfaces() {
		String tag = "removeSurface:";
		Map<String, Object> objectMap = new HashMap<>();
		SurfaceView[] surfaceViews = new SurfaceView[3];
		Point[] points = new Point[3];
		SourceRecord[] temps = new SourceRecord[3];
		// Only slots 0 to 2 are examined; the three returned arrays are indexed by slot.
		for (int i = 0; i < 3; i++) {
			temps[i] = itemsBySlot.get(i);
			DirectedLiveViewHolder3 holder = getViewHolder(i);
			// Empty containers leave their point and view entries null; the record entry is still
			// filled from the slot map.
			if (holder.container.getChildCount() > 0) {
				points[i] = holder.point;
				View view = holder.container.getChildAt(0);
				// Only the first child is kept, and only when it is a SurfaceView, yet the
				// container is emptied of all its views either way.
				if (view instanceof SurfaceView) {
					HmLogger.logDebug(getClassTag(), tag + i);
					surfaceViews[i] = (SurfaceView) view;
				}
				holder.container.removeAllViews();
			}
			HmLogger.logDebug(getClassTag(), ("isNull?" + (surfaceViews[i] == null)));
		}
		// Callers read the arrays back under the keys "views", "points" and "records".
		objectMap.put("views", surfaceViews);
		objectMap.put("points", points);
		objectMap.put("records", temps);
		return objectMap;
	}

	private void refreshSourcePickerFor(int index) {
		refreshSourcePicker(index, true);
	}

	// Collects the tags of the sources laid out by the scene; slots 0 to 2 fall back to the fixed records
	private ArrayList<String> buildSourceNames(SceneConfig sceneConfig) {
		ArrayList<String> result = new ArrayList<>();
		List<SourceRecord> sources = new ArrayList<>();
		// Filters are refreshed first, even when sceneConfig is null and no names are collected.
		refreshFilters();
		if (sceneConfig != null) {
			if (ListUtils.isCustomLayout(sceneConfig.getPlayMode()) || sceneConfig.getModeConfig() == null) {
				CustomPlayModeRecord playModeRecord = null;
				if (sceneConfig.isDefaultMode()) {
					playModeRecord = deviceManager.findRecord(sceneConfig.getModeConfig().getIndex());
				} else if (sceneConfig.getCustomPlayModeRecord() != null) {
					playModeRecord = sceneConfig.getCustomPlayModeRecord();
				}
				if (playModeRecord != null && playModeRecord.getBoxes() != null) {
					List<CustomBoxRecord> boxesList = new ArrayList<>();
					// Layouts other than the two custom mosaics get a leading box for slot 0, so
					// slot 0 comes first in the result.
					if (sceneConfig.getPlayMode() != MosaicType.mosaicCustom && sceneConfig.getPlayMode() != MosaicType.mosaicCrossCustom) {
						CustomBoxRecord boxRecord = new CustomBoxRecord();
						boxRecord.setSourceIndex(0);
						boxesList.add(boxRecord);
					}
					boxesList.addAll(playModeRecord.getBoxes());
					for (CustomBoxRecord customBoxRecord : boxesList) {
						int sourceIndex = customBoxRecord.getSourceIndex();
						// Filled slots give their own tag and join the list passed on; empty slots
						// 0, 1 and 2 give the tag of defaultBg, externalSource and bgViewHolder
						// instead, and other empty slots add no name.
						if (hasSourceItem(sourceIndex)) {
							SourceRecord sourceRecord = getSource(sourceIndex);
							sources.add(sourceRecord);
							result.add(sourceRecord.getTag());
						} else {
							switch (sourceIndex) {
								case 0:
									result.add(defaultBg.getTag());
									break;
								case 1:
									result.add(externalSource.getTag());
									break;
								case 2:
									result.add(bgViewHolder.getTag());
									break;
							}
						}
						// Every slot in the layout is selected, filled or not.
						selectIndex(sourceIndex);
					}
				}
			} else {
				for (Integer i : sceneConfig.getModeConfig().getSourceIndexes()) {
					if (hasSourceItem(i)) {
						SourceRecord sourceRecord = getSource(i);
						sources.add(sourceRecord);
						result.add(sourceRecord.getTag());
					} else {
						switch (i) {
							case 0:
								result.add(defaultBg.getTag());
								break;
							case 1:
								result.add(externalSource.getTag());
								break;
							case 2:
								result.add(bgViewHolder.getTag());
								break;
						}
					}
					selectIndex(i);
				}
			}
		}
		// Receives only records that actually occupy a slot, an empty list when sceneConfig is
		// null.
		onSourceListChanged(sources);
		return result;
	}

	private void initTextInputDialog() {
		if (sourceAdapter == null) {
			sourceAdapter = new PptSettingsDialog(this);
			sourceAdapter.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String path) {
					// Prompt type 1 receives the deleted path, and the dialog closes right after.
					showPrompt(1, path);
					DialogHelper.dismissDialogSafely(sourceAdapter);
				}
			});
		}
	}

	private void hideVideoLayout() {
		// Does nothing unless the layout is shown, so repeated calls never shift the margin again.
		if (!isPreviewing) return;
		HmLogger.logDebug(getClassTag(), "hideVideoLayout");
		isPreviewing = false;
		FrameLayout.LayoutParams bottomLayoutParams1 = (FrameLayout.LayoutParams) mBottomSourceLayout.getLayoutParams();
		// A bottom margin of 1 - bottomMargin moves the layout down; with bottomMargin 120 the
		// margin is -119.
		bottomLayoutParams1.setMargins(0, 0, 0, (1 - bottomMargin));
		mBottomSourceLayout.setLayoutParams(bottomLayoutParams1);
	}

	// close preview box
	private void clearPreviewContainers() {
		mContainer.removeAllViews();
		// Dropping the reference keeps no pointer to a view that is no longer attached.
		surfaceView = null;
		for (Integer integer : this.viewHolders.keySet()) {
			DirectedLiveViewHolder3 holder = this.viewHolders.get(integer);
			holder.container.removeAllViews();
			// Each slot shows its image again once its preview is removed.
			holder.image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the source picker for the given slot with the sources not in use yet and shows it;
	 * a source whose tag matches the pending key is selected directly instead.
	 */
	private void refreshSourcePicker(int index, boolean isResource) {
		if (this.sourceDialog != null) {
			// The slot index is stored as the dialog tag; the item click handler reads it back as
			// an Integer to know which slot to fill.
			this.sourceDialog.setTag(index);
			List<Object> sourceList = new ArrayList<>();
			if (this.interactController != null) {
				this.interactController.checkOpPosition(index, sourceList);
			}
			this.bottomMenu.addDevices(sourceList);
			for (DevRecord box : boxes) {
				String sourceName = SourceHelper.toHbdpTag(box);
				// Boxes and sources already placed in any slot are left out, so one source cannot
				// sit in two slots.
				if (!containsSource(sourceName)) {
					sourceList.add(box);
				}
			}
			for (SourceRecord sourceItem : cacheItems) {
				if (!containsSource(sourceItem.getTag())) {
					// A pending key that matches a free cached source skips the picker: the source
					// is selected, the dialog is dismissed, and the method returns before
					// stopService and before the key reset further down.
					if (this.key != null && AppUtils.equalsNullSafe(sourceItem.getTag(), this.key)) {
						this.key = null;
						this.selectSource(index, sourceItem);
						this.sourceDialog.dismiss();
						return;
					}
					sourceList.add(sourceItem);
				}
			}
			// recording
			for (SourceRecord sourceItem : cacheRecordings) {
				if (!containsSource(sourceItem.getTag())) {
					sourceList.add(sourceItem);
				}
			}
			// add
			AddSourceKind[] addTypes = AddSourceKind.availableTypes;
			for (AddSourceKind addType : addTypes) {
				sourceList.add(addType);
			}
			if (isResource) {
				// Stops the service before the picker shows when isResource is true;
				// refreshSourcePickerFor always passes true.
				this.stopService();
			}
			// Clears the key whether or not it matched, so a stale tag never auto-selects on a
			// later refresh.
			this.key = null;
			if (sourceList.size() == 0) {
				this.showErrorToastRes(R.string.toast_no_more_source);
				return;
			}
			this.sourceDialog.setItems(sourceList);
			this.sourceDialog.show();
		}
	}

	private LiveAudioDialog liveAudioDialog;


	private String selectedTag = "";

	/**
	 * Keeps the button and its layout in the same selected state. Turning recording on starts the
	 * timer only when polling is not already running, so repeated calls never start a second
	 * timer.
	 */
	private void setRecording(boolean v) {
		mRecordBtnLayout.setSelected(v);
		mRecordBtn.setSelected(v);
		if (v) {
			if (!isPollRunning())
				startTimeTimer();
		} else {
			resetSession2();
		}
	}

	/**
	 * Builds the source menu only once. Later calls reuse the existing dialog with its listeners.
	 */
	private void initSourceMenu() {
		if (audioMixer == null) {
			audioMixer = new PicsDialog(this, isVertical);
			audioMixer.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String tag) {
					showPrompt(1, tag);
					DialogHelper.dismissDialogSafely(audioMixer);
				}
			});
			audioMixer.setPicListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object item) {
					// A source with no image controller still gets its current picture updated in
					// the dialog. Items in this list are expected to be Strings.
					ImageSlidePlayer.ImageListController controller = service.getImageListController(audioMixer.getSourceId());
					if (controller != null)
						controller.setIndex(position);
					audioMixer.setCurrentPic((String) item);
				}

			});
			audioMixer.setEditClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentItem must be set before the edit button is pressed. Its tag picks the
					// slot passed to the picker. The result comes back with request code 233.
					Intent intent = new Intent(V20VirtualStudioActivity.this,BmpMoreImagePickActivity.class);
					intent.putExtra(IntentKey.direction.getKey(), isVertical);
					intent.putExtra(IntentKey.index.getKey(),findSourceSlot(currentItem.getTag()));
					intent.putExtra(IntentKey.state.getKey(),true);
					intent.putExtra(IntentKey.path.getKey(),currentItem.getFilePathList());
					startActivityForResult(intent,233);

				}
			});
		}

	}

	/**
	 * A null view is ignored and the play state stays as it was. The preview view is set before
	 * the size update, since updateViewSize does nothing until a surface exists.
	 */
	private void inPlay(SurfaceView view) {
		if (view == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "inPlay ....");
		setPreviewSurface(view);
		setPreviewState(PreviewState.playing);
		updateViewSize();
		updatePreviewState(true);
		// Only the first successful play restores the cache-record option
		if (autoRetry) {
			autoRetry = false;
			leftPanel.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
		}
	}

	/**
	 * A missing manager or an unknown tag is ignored, so removing the same tag twice is harmless.
	 */
	private void removeTextGroup(String tag) {
		Player manager = player;
		if (manager != null && manager.hasText(tag)) {
			player.removeText(tag);
		}
	}

	public void showLoading() {
		HmLogger.logDebug(getClassTag(), "show loading");
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void updateRecordState(boolean status) {
	}

	/**
	 * Two separate hooks run on dismiss. The first turns the filter UI back on for the preview
	 * slot only when its stream is running but the slot is not in the active set. The second
	 * resizes the view and shows the bottom source layout again (showVideoFilter hid it).
	 */
	private void initFilterDialog() {
		DialogHelper.fillWindow((videoFilterDialog = new VideoFilterDialog(this, isVertical)).getWindow());
		videoFilterDialog.setDismissListener(() -> {
			HmLogger.logDebug(getClassTag(), "isPlaying:" + isActiveIndex(PREVIEW_INDEX) + "," + isStreamActive(PREVIEW_INDEX));
			if (!isActiveIndex(PREVIEW_INDEX) && isStreamActive(PREVIEW_INDEX)) {
				setVideoFilterUIOn(PREVIEW_INDEX, true);
			}
		});
		videoFilterDialog.setOnDismissListener(dialog -> {
			updateViewSize();
			showVideoLayout();
		});
	}

	private void initBgList() {
		// Item width and height swap with orientation: 72x128 dp in portrait and 128x72 dp in
		// landscape.
		int itemSizePx = DensityUtils.dpToPx(getApplicationContext(), isVertical ? 72.0F : 128.0F);
		int defaultHeight = DensityUtils.dpToPx(getApplicationContext(), isVertical ? 128.0F : 72.0F);
		bgAdapter = new PopBgAdapter(this, bgList);
		bgAdapter.setMatchWidth(false);
		bgAdapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		bgAdapter.setItemSize(itemSizePx, defaultHeight);
		bgAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				// A File item sets that file as the background. The String "NONE" removes the
				// background and "PATH_PICK" opens the picker. Any other item is ignored.
				if (item instanceof File) {
					File it = (File) item;
					setBackgroundTag(it.getAbsolutePath());
				}else if (item instanceof String) {
					String action = (String) item;
					if (AppUtils.equalsNullSafe("NONE", action)) {
						delBg();
					} else if (AppUtils.equalsNullSafe("PATH_PICK", action)) {
						clickBgBtn();
					}
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mBgRecyclerView.setLayoutManager(layoutManager);
		mBgRecyclerView.setAdapter(bgAdapter);
		// Runs after the adapter and layout manager are attached, so the loaded entries have a
		// list to appear in.
		loadBackgrounds();
	}

	/**
	 * Messages are dropped while no player exists.
	 */
	private void sendToPlayer(LiveReporter.ReportEvent type, String message) {
		if (infoReporter != null)
			infoReporter.reportEventMessage(type,message);
	}

	/**
	 * The dialog is created lazily. If creation leaves it null, nothing is shown.
	 */
	private void showDialog() {
		if (dialog == null) {
			showOverlayStyleDialog();
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Attaches to the first slot whose source has the same tag and skips empty slots. HashMap
	 * order is not defined, so if two slots share a tag, which one receives the surface is not
	 * fixed.
	 */
	private void attachSurface(SourceRecord source, SurfaceView view, int x, int y) {
		for (Integer slot : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(slot);
			if (item != null && AppUtils.equalsNullSafe(source.getTag(), item.getTag())) {
				addSurfaceHolder(slot, source, view, x, y);
				break;
			}
		}
	}

	private void initVirtualDialog(){
		audioPanel = new VideoSettingsDialog(this, isVertical);
		audioPanel.setMode(DirectorLayout.Virtual);
		audioPanel.setCamInfoProvider(bottomMenu);
		audioPanel.setDeleteListener(new DeleteCallback() {
			@Override
			public void onDelete(String tag) {
				showPrompt(1, tag);
				dismissAudioPanel();
			}
		});
		audioPanel.setCallback(new VideoSettingsDialog.SettingsCallback() {
			@Override
			public void onCropBoxChanged(String tag) {
			}

			@Override
			public void onRefreshStarted(String tag) {
				showLoadingText(tag);
			}

			@Override
			public void onAspectChanged(String tag) {
				// The scene is reapplied only when the selected source sits in an active slot.
				// Otherwise the selection has no visible effect yet.
				if (isActiveIndex(findSourceSlot(tag))) {
					applyScene(deviceManager.getSelectedItem(),true);
				}

			}

			@Override
			public void onVolumeChanged() {
				refreshVolumeIndicators();
				updateHolderVisibility();
			}

			@Override
			public void onRotateRequested(String url) {
				currentPushUrl = url;
			}

			@Override
			public void onSettingsUpdated() {
				scheduleTick();
			}

			@Override
			public void onSettingsVisible() {
				DialogHelper.showDialogSafely(audioPanel);
			}

		});


		audioPanel.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
				// Keys the panel does not handle itself close it and go to the activity
				if (event.getAction() == KeyEvent.ACTION_DOWN && !handleVolumeKey(keyCode, event)) {
					dialogInterface.dismiss();
					V20VirtualStudioActivity.this.onKeyDown(keyCode, event);
				}
				// Returning true consumes every key event, including ACTION_UP and volume keys, so
				// none reaches the panel's default handling.
				return true;
			}
		});
	}

	private void reserveSlot() {
	}

	/**
	 * The device scan is paused only when a service exists. With no service, this method does
	 * nothing.
	 */
	private void stopService() {
		if (service != null) {
			service.stopLocalStreamScan();
			bottomMenu.pauseScan();
		}
	}

	private void showPrompt(int type, Object data) {
		configPrompt(type, data, null);
	}

	/**
	 * The status text is kept as currentLiveName before the refresh, so refreshInfoText reads the new
	 * value.
	 */
	private void setState(String statusDesc) {
		HmLogger.logDebug(getClassTag(), "update state=" + statusDesc);
		currentLiveName = statusDesc;
		refreshInfoText();
	}

	private void initVoteDialog() {
		voteDialog = new VoteDialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
		voteDialog.setOnRecordChangeListener(this::updateOverlay);
	}

	private void initDirectedList() {
		if (isVertical) {
			// Both adapters wrap the same localScenes list, so changes to that list show in either
			// orientation.
			VerticalSceneAdapter adapter = new VerticalSceneAdapter(this, localScenes);
			deviceManager = adapter;
			adapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		} else {
			SceneAdapter adapter = new SceneAdapter(this, localScenes);
			deviceManager = adapter;
			adapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		}
		mDirectedRecyclerview.setAdapter(deviceManager.getAdapter());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mDirectedRecyclerview.setLayoutManager(layoutManager);
		deviceManager.setClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				SceneConfig scene = (SceneConfig) item;
				switchMode(scene);
			}
		});
		deviceManager.setLongClickListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View view, int position, Object item) {
				SceneConfig scene = (SceneConfig) item;
				// Only custom scenes open the editor, with request code 230. If the scene cannot
				// be turned into JSON, the error is logged and no editor opens.
				if (scene.isCustomScene()) {
					try {
						Intent intent = new Intent(V20VirtualStudioActivity.this, SceneAddActivity.class);
						intent.putExtra(IntentKey.data.getKey(), scene.toJsonString());
						intent.putExtra(IntentKey.num.getKey(), getSlotCount());
						startActivityForResult(intent, 230);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void startPendingSource(boolean autoRegister) {
		if (cameraSources != null) {
			// Only the first MLP target is pushed
			for (StreamTarget target : cameraSources) {
				if (target != null && UrlUtils.isMlpUrl(target.getUrl())) {
					// Clip mode is turned on for the first MLP target even when no service exists.
					// The paused flag and the progress text follow only when the push is actually
					// sent.
					isClipEnabled = true;
					if (service != null) {
						service.requestServerAddress(target.getUrl());
						isRecordingPaused=true;
						if (autoRegister)
							showLoadingProgress(com.hm.live.R.string.processing);
					}
					break;
				}
			}
		}
	}

	/**
	 * Every prompt reuses one shared popup. The header is hidden at the start of each call and
	 * only type 15 shows it again. For an unknown type, the prompt type is still recorded but
	 * nothing is shown. Types 1 and 15 expect a String tag or address as data. Types 2 and 16
	 * expect a SourceRecord.
	 */
	private void configPrompt(int type ,Object data,String title){

		getPopupDialog().setType(type);
		getPopupDialog().setTitleVisibility(View.GONE);
		switch (type){
			case 0:
				getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
				getPopupDialog().setNegativeVisibility(View.VISIBLE);
				getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
				getPopupDialog().setData(data);
				showPopup();
				break;
			case 1:
				getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
				getPopupDialog().setNegativeVisibility(View.VISIBLE);
				getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
				String tag = (String)data;
				if (interactController != null && AppUtils.equalsNullSafe(tag, interactController.getSourceTag())) {
					//The deleted source is the interaction room's source, prompting the user.
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source_inter));

				} else{

					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
				}
				getPopupDialog().setData(data);
				showPopup();
				break;
			case 2:
				getPopupDialog().setNegativeText(com.hm.live.R.string.known);
				getPopupDialog().setNegativeVisibility(View.GONE);
				SourceRecord source= (SourceRecord) data;
				getPopupDialog().setData(data);
				// Sources that are neither a USB device nor a USB camera get no new message here,
				// so the popup keeps whatever text it held before.
				if (source.getVideoSource() == InputType.USB_Device) {
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2() , getString(com.hm.live.R.string.coding_device)));
				} else if(DeviceChecks.isUsbCamera(source.getVideoSource())){
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2() , getString(com.hm.live.R.string.live_source_usbcam)));
				}
				showPopup();
				break;
			case 3:
				getPopupDialog().setNegativeText(com.hm.live.R.string. known);
				getPopupDialog().setNegativeVisibility(View.GONE);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
				getPopupDialog().setData(data);
				showPopup();

				break;

			case 4:
				// Only the types that call setCancelable(false) change this flag. No branch here
				// sets it back to true.
				getPopupDialog().setCancelable(false);
				// With no title given, the default text includes the current capacity alarm size.
				if (title==null)
					title=getString(com.hm.live.R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
				getPopupDialog().setMessage(title);
				getPopupDialog().setNegativeText(com.hm.live.R.string.known);
				getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
				getPopupDialog().setNegativeVisibility(View.GONE);
				showPopup();
				break;
			case 5:
				getPopupDialog().setCancelable(false);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
				getPopupDialog().setNegativeText(com.hm.live.R.string.known);
				getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
				getPopupDialog().setNegativeVisibility(View.GONE);
				showPopup();
				break;
			case 6:
				getPopupDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip, this.service.getAirplayName()));
				getPopupDialog().setNegativeText(com.hm.live.R.string. i_known);
				getPopupDialog().setNegativeVisibility(View.GONE);
				showPopup();
				break;
			// Skipped entirely when no service exists. The record directory is created if missing.
			// If it still does not exist, the free space shown is 0.
			case 10:
				if (this.service!=null) {
					String path = this.service.getRecordPath();
					final File dirFile = new File(path);
					if(!dirFile.exists()){
						dirFile.mkdirs();
					}
					long availableFreeSize = 0;
					if (new File(path).exists()) {
						availableFreeSize = getAvailableSizeKb(path);
					}
					getPopupDialog().setCancelable(false);
					String displayPath = FileUtils2.toSdcardPath(path);
					getPopupDialog().setMessage(String.format(getString(com.hm.live.R.string.record_save_file_and_space_tip),displayPath, AppUtils.formatSize(availableFreeSize)));
					getPopupDialog().setNegativeText(com.hm.live.R.string.known);
					getPopupDialog().setNegativeVisibility(View.GONE);
					showPopup();
				}
				break;
			case 12:
				getPopupDialog().setTitle(com.hm.live.R.string.prompt_h265_1080_720_director);
				getPopupDialog().setNegativeText(com.hm.live.R.string.i_known);
				getPopupDialog().setPositiveText(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
				getPopupDialog().setNegativeVisibility(View.GONE);
				showPopup();
				break;
			case 14:
				getPopupDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
				getPopupDialog().setNegativeText(com.hm.live.R.string.known);
				getPopupDialog().setNegativeVisibility(View.GONE);
				showPopup();
				break;
			case 15:
				String pushAddress = (String) data;
				// A blank address offers a way to the settings. A set address shows it with edit,
				// OK and no buttons.
				if (AppUtils.isBlank(pushAddress)) {
					getPopupDialog().setTitle(com.hm.live.R.string.propmt_no_push_addr_msg);
					getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
					getPopupDialog().setPositiveText(com.hm.live.R.string.setting);
					getPopupDialog().setNegativeVisibility(View.VISIBLE);
					showPopup();
				}
				else {
					getPopupDialog().setMessage(getString(com.hm.live.R.string.propmt_has_push_addr_msg, pushAddress));
					getPopupDialog().setNegativeText(com.hm.live.R.string.edit);
					getPopupDialog().setPositiveText(com.hm.live.R.string.ok);
					getPopupDialog().setNeutralVisibility(View.VISIBLE);
					getPopupDialog().setNeutralText(com.hm.live.R.string.no);
					getPopupDialog().setNegativeVisibility(View.VISIBLE);
					showPopup();
				}

				break;
			case 16:
				getPopupDialog().setCancelable(false);
				getPopupDialog().setData(data);
				SourceRecord sourceRecord = (SourceRecord) data;
				// A null source name is shown as empty text.
				getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_delete, sourceRecord.getName2()!=null?sourceRecord.getName2():""));
				getPopupDialog().setNegativeVisibility(View.VISIBLE);
				getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
				getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
				showPopup();
				break;
			default:
				break;
		}
	}

	private void updateViewSize() {
		if (surfaceView != null) {
			// The outer layout takes the preview size. The inner container and the surface buffer
			// both take the size that fitSize derives from the screen and preview sizes, so the
			// buffer matches the view it fills.
			Point m = previewSize;
			mContainerLayout.getLayoutParams().width = m.x;
			mContainerLayout.getLayoutParams().height = m.y;
			Point viewSize = LayoutSizing.fitSize(screenSize, m);
			mContainer.getLayoutParams().width = viewSize.x;
			mContainer.getLayoutParams().height = viewSize.y;
			HmLogger.logDebug(getClassTag(), "update size=" + viewSize + ",viewPoint" + screenSize + ",containerPoint" + m);
			surfaceView.getHolder().setFixedSize(viewSize.x, viewSize.y);
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
		}

	}

    /**
     * A null key does nothing. Otherwise the key is dropped from the strip and the service, and
     * then whichever single tied state matches it is reset.
     */
    private void removeOverlay(String key) {
        if (key == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + key);
        // A selected overlay is hidden from the output only if the adapter reports that it removed
        // the item.
        if (osAdapter.isSelected(key)) {
            if (osAdapter.removeItem(key)) {
                if (service != null) {
                    service.hideOverlay(key);
                }
            }
        } else {
            osAdapter.removeItem(key);
        }

        // The service copy is removed whether or not the overlay was selected.
        if (service != null) {
            service.removeOverlay(key);
        }

        // Only the first matching branch runs, in this order: game, system time, title, then WOAO.
        if (gameDialog != null && gameDialog.getGameRecord() != null &&
                AppUtils.equalsNullSafe(key, gameDialog.getGameRecord().getName())) {
            // A running game is reset before its record is detached.
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }
            gameDialog.setGameRecord(null);

        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(key, sysTimeRecord.getName())) {
            if (isRecordTimerRunning()) {
                stopExtraTimer(); // stop timer
            }
            sysTimeRecord = null;

        } else if (titleRecord != null && AppUtils.equalsNullSafe(key, titleRecord.getName())) {
            // The finished mark is cleared only while the title timer is still running.
            if (isTitleShowing()) {
                stopTitleTimer();
                osAdapter.removeFinishedKey(titleRecord.getName());
            }
            titleRecord = null;

        } else if (liveController != null && AppUtils.equalsNullSafe("WOAO_ID", key)) {
            liveController.cancelTimer();
            liveController.resetRecord();
        }
    }

    private void onIdleTick() {
    }

    private void releaseStudio() {
    }

    /**
     * MediaProjection needs API 21, so callers must check the SDK level. The result comes back
     * through onActivityResult with the given code. Any failure shows a toast instead of throwing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int code) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(
                    MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, code);

        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * A null holder is ignored. The holder keeps the requested size in point, while its container
     * gets that size fitted into containerSize.
     */
    private void updateHolderSize(DirectedLiveViewHolder3 holder, int with, int height) {
        if (holder == null) {
            return;
        }
        Point pt = new Point();
        pt.x = with;
        pt.y = height;
        holder.point = pt;
        Point sizePoint = LayoutSizing.fitSize(pt, containerSize);
        holder.container.getLayoutParams().width = sizePoint.x;
        holder.container.getLayoutParams().height = sizePoint.y;

        HmLogger.logDebug(getClassTag(), "update holder size=" + sizePoint + ",viewPoint" + pt + ",containerPoint" + containerSize);
        if (holder.container.getChildCount() > 0) {
            View childAt = holder.container.getChildAt(0);
            if (childAt instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) childAt;
                // Sets the surface buffer to the fitted size. Only a SurfaceView that is the first
                // child is resized.
                surfaceView.getHolder().setFixedSize(sizePoint.x, sizePoint.y);
                // toggling visibility makes the surface pick up the new size
                childAt.setVisibility(View.INVISIBLE);
                childAt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scheduleTick() {
        // Each call queues another message 16 three seconds later. Earlier pending ones are not
        // replaced.
        uiHandler.sendEmptyMessageDelayed(16, 3000);
    }

    /**
     * Must run before removeOverlay, updateLogo or any other code that uses osAdapter, and after
     * isVertical is set, because isVertical fixes the item size.
     */
    private void initOverlayViews() {

        liveController = new WoaoScoreDialog(this);
        liveController.setService(service);
        liveController.setHandler(uiHandler);
        // The source value and request code 229 match what the WOAO editor launch below passes, so
        // its result is routed the same way.
        liveController.setSourceType(MAX_PREVIEW_COUNT);
        liveController.setRequestCode(229);
        liveController.setCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String key) {
                OverlayItem findItem = osAdapter.findItem(key);
                return findItem != null;
            }

            @Override
            public void onRecordReady(OverlayItem recordAdapter) {
                updateOverlay(recordAdapter);
            }
        });

        player.addListener(new Player.TextGroupListener() {
            @Override
            public void onShowTextGroup(TextGroupRecord record) {
                // Text group changes reach the service only while live and only for the selected
                // item.
                if (!isPlaying()) {
                    return;
                }
                if (osAdapter.isSelected(record.getName())) {
                    if (service != null) {
                        service.updateOverlay(record);
                    }
                }
            }
        });
        overlays = new ArrayList<>();
        osAdapter = new DirectedOsAdapter3(this, overlays);
        osAdapter.setMatchWidth(false);
        int height = DensityUtils.dpToPx(getApplicationContext(), 96);
        int width = DensityUtils.dpToPx(getApplicationContext(), 54);
        // Landscape items are 96 by 54 dp, a 16:9 tile. Vertical mode swaps them to 54 by 96 dp.
        osAdapter.setItemSize(isVertical ? width : height, isVertical ? height : width);
        osAdapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10), 0, 0, 0);
        LinearLayoutManager osLayoutManager = new LinearLayoutManager(this);
        osLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Child views go back to the shared pool when the RecyclerView is detached.
        osLayoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(osLayoutManager);
        mOsRecyclerView.setAdapter(osAdapter);

        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                toggleLogo(item);
            }

        });

        // A long press opens the editor for the record's type. Each type has its own request code
        // so the result can be told apart. Items of any other type do nothing.
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 222);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    // Only the WOAO editor also receives the source value.
                    intent.putExtra(IntentKey.source.getKey(), MAX_PREVIEW_COUNT);
                    startActivityForResult(intent, 229);
                }
            }
        });

        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View view, int position, OverlayItem recordAdapter) {
                // Clicks inside the throttle interval are dropped.
                if (!checkClickInterval()) {
                    return;
                }
                if (recordAdapter instanceof GameRecord) {
                    showGameDialog((GameRecord) recordAdapter);
                } else if (recordAdapter instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) recordAdapter);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View view, int position, TitleRecord recordAdapter) {
                osAdapter.selectItem(recordAdapter.getName());
                // The timer gets a separate copy of the record, not the list item itself.
                TitleRecord newRecord = new TitleRecord();
                newRecord.copyFrom(recordAdapter);
                startTitleTimer(newRecord);
            }

            @Override
            public void onEndClick(View view, int position, TitleRecord record) {
                osAdapter.removeFinishedKey(record.getName());
                stopTitleTimer();
                clearPendingRecord();
            }

            @Override
            public void onClearClick(View view, int position, TitleRecord record) {
                // A zero duration is left as is, which avoids a needless refresh and re-handling.
                if (record.getDurationSeconds() == 0) {
                    return;
                }
                record.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                handleRecord(record);
            }
        });
    }

    /**
     * Sets up selectedSource using the size held by sourceAdapter, so sourceAdapter must be
     * non-null here.
     */
    private void addPptOverlay() {
        selectedSource = new SourceRecord();
        selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        selectedSource.setVideoSource(InputType.Word);
        selectedSource.setDevType(SourceType.PPT);
        selectedSource.setWidth(sourceAdapter.getWidth());
        selectedSource.setHeight(sourceAdapter.getHeight());
    }

    /**
     * 添加Image source
     */
    private void addImageOverlay() {
        // Fills currentItem rather than selectedSource, and leaves the size unset.
        currentItem = new SourceRecord();
        currentItem.setName2(getString(SourceType.Image.getDevType()));
        currentItem.setVideoSource(InputType.Image);
        currentItem.setDevType(SourceType.Image);
    }

    /**
     * Only a selected overlay is pushed. service must be set when this is called.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getName())) {
            // replace
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getName());
            service.updateOverlay(item);
        }
    }

    /**
     * Tears down the session. mediaPlayer and interactController are set to null, so a second call
     * skips them, but the game reset and the filter dialog dismiss run again.
     */
    private void stopAll() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        if (videoFilterDialog != null) {
            videoFilterDialog.unregister();
            DialogHelper.dismissDialog(videoFilterDialog);
        }

        if (AppConfig.isCameraEnabled()) {
            CameraHelper.prepareCamera();
        }

        // clear
        resetSessionState(true);
        cancelCacheTimer();
        stopExtraTimer();
        stopPush();
        player.release();

        if (interactController != null) {
            interactController.destroy();
            interactController = null;
        }

        if (service != null) {
            // Streaming is switched off before the session is stopped.
            service.setTransportEnabled(false);
            service.stopStreaming();
        }

        // Status polling stops last, after the service session has ended.
        stopStreamStatusPolling();
    }

    /**
     * Does nothing without a service. When showResult is false, both the loading view and the
     * error display are skipped.
     */
    private void requestStartLive(boolean showResult) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "requestStartLive:" + showResult);
            int code = service.startLive();
            if (DeviceChecks.isNotSpecialState(code)) {
                if (showResult) {
                    showLoading();
                }
            } else if (showResult) {
                postSubmitFailure(uiHandler, code);
            }
        }
    }

    private void showVideoFilter(SourceRecord recordAdapter) {
        if (videoFilterDialog != null) {
            // Surface sizes are refreshed before the sizes below are read.
            updateSurfaceSize();
            videoFilterDialog.setSnService(service);
            // Uses the requested size stored by updateHolderSize for the last slot, so that holder
            // must exist and have its point set.
            Point videoSize = getViewHolder(PREVIEW_INDEX).point;
            videoFilterDialog.setVideoSize(videoSize.x, videoSize.y);
            videoFilterDialog.setFilterItem(recordAdapter);
            // The video layout is hidden before the dialog takes over the sized area.
            hideVideoLayout();
            videoFilterDialog.setSize(containerPoint.x, containerPoint.y, containerSize2.x, containerSize2.y,
                    bottomMargin);
            videoFilterDialog.show();
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnimation();
    }

    private void onStateChanged(boolean pushing) {

    }

    private void dismissProgress() {
        if (leftPanel != null) {
            leftPanel.dismiss();
        }
    }

    private void createStatusReporter() {
        // The reporter's clock starts now. Each callback reads the current fields when it is
        // called, not a snapshot taken here.
        infoReporter = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                // Returns the live map itself.
                return itemsBySlot;
            }

            @Override
            public String getPushDetail() {
                String data = null;
                // Null unless the filter is shown and either clipping or an overlay is active.
                // When hasExtra and filterConfig are set, the error text is appended after ";".
                if (isFilterShown) {
                    if (isClipEnabled || isOverlayActive()) {
                        // Network info
                        data = LiveReporter.formatNetworkStats(overlayList);
                        if (hasExtra && filterConfig != null) {
                            data += ";" + LiveReporter.formatErrorMessage(filterConfig);
                        }
                    }
                }
                return data;
            }

            @Override
            public boolean isRecording() {
                return V20VirtualStudioActivity.this.isRecording();
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public String getPlayMode() {
                return deviceManager == null ? null : LiveReporter.formatStatus(deviceManager.getKey());
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // MLP targets are reported while an overlay is active, camera targets otherwise.
                return isOverlayActive() ? mlpSources : cameraSources;
            }

            @Override
            public String getTemperatureInfo() {
                // The result is either "[CPU]" or "[Battery]".
                return "[" + (autoStart ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getSourceSize(int index) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                return holder == null ? null : holder.point;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return null;
            }

            @Override
            public String getLiveName() {
                // A null tag is reported as an empty string.
                return sessionTag == null ? "" : sessionTag;
            }

            @Override
            public boolean isRtmpServiceOpen() {
                return false;
            }

            @Override
            public boolean isRtspServiceOpen() {
                return false;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Priority runs play, then shareScreen, then touch, then none.
                LiveReporter.InteractionMode focus = LiveReporter.InteractionMode.none;
                if (isPlaying()) {
                    focus = LiveReporter.InteractionMode.play;
                } else if (isPreviewFrozen()) {
                    focus = LiveReporter.InteractionMode.shareScreen;
                } else if (isOverlayActive()) {
                    focus = LiveReporter.InteractionMode.touch;
                }
                return focus;
            }

            @Override
            public boolean isPushing() {
                return isFilterShown;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return isVertical ? LiveReporter.ScreenLayout.verticalVirtual : LiveReporter.ScreenLayout.virtual;
            }

        });
    }

    /*
     * Asks the service for touch control on the first MLP source.
     */
    private void requestTouchMlp(boolean isShowLoading) {
        if (cameraSources != null) {
            for (StreamTarget struct : mlpSources) {
                // Null entries and non-MLP URLs are skipped.
                if (struct == null || !UrlUtils.isMlpUrl(struct.getUrl())) {
                    continue;
                }
                if (service != null) {
                    HmLogger.logDebug(getClassTag(), "requestTouchMLP");
                    service.requestServerAddress(struct.getUrl());
                    // The flag and the loading progress are set only when a service is present.
                    touchRequested = true;
                    if (isShowLoading) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                // The loop stops at the first MLP entry even without a service, so at most one
                // request is sent.
                break;
            }
        }
    }


    private int pendingSlot = 0;

    private void showVideoLayout() {
        if (isPreviewing) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "showVideoLayout");
        // The flag is set before the loop, so any later call returns at once until isPreviewing is
        // cleared again.
        isPreviewing = true;
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBottomSourceLayout.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, 0);
        mBottomSourceLayout.setLayoutParams(layoutParams2);
        // Flipping the first child to INVISIBLE and straight back to VISIBLE makes it go through a
        // visibility change without ending hidden. Only slots that have a source and a non-empty
        // container are touched.
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (hasSourceItem(i)) {
                DirectedLiveViewHolder3 viewHolder = getViewHolder(i);
                if (viewHolder != null && viewHolder.container.getChildCount() > 0) {
                    View childAt = viewHolder.container.getChildAt(0);
                    childAt.setVisibility(View.INVISIBLE);
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void updateOverlayList(List<TransportRecord> list) {
        // The caller's list is copied into overlayList. A null list leaves it empty before the
        // layout refresh.
        overlayList.clear();
        if (list != null) {
            overlayList.addAll(list);
        }
        refreshInfoText();
    }

    private void clearStatusViews() {
        // Pending messages with what 243 are dropped before the tip views are hidden.
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isFilterShown);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void initSourceViews() {
        int dimenToPx = DensityUtils.dimenToPx(getApplicationContext(), isVertical ? R.dimen.directed_bottom_height_vertical_v20 : R.dimen.directed_bottom_height3);
        bottomMargin = dimenToPx;
        this.bottomPopMargin = dimenToPx;
        // The area above the bottom bar, e.g. a 1080 px high preview with a 200 px bar leaves 880
        // px.
        containerSize2.y = previewSize.y - dimenToPx;
        containerSize2.x = previewSize.x;
        HmLogger.logDebug(getClassTag(), "filterPoint:" + containerSize2);
        int outResolutionDegree2InCropping = OutputResolution.getOutResolutionValue();
        OutputResolution.fromDegree(outResolutionDegree2InCropping);
        mSourceLayout.removeAllViews();
        LayoutInflater from = LayoutInflater.from(this);
        int width = isVertical ? DensityUtils.dimenToPx(getApplicationContext(), R.dimen.vertical_live_source_width_v20) : DensityUtils.dimenToPx(getApplicationContext(), R.dimen.horizontal_live_source_width_v20);
        int height = (int) (isVertical ? LiveUtils.toWidthByRatio(width) : LiveUtils.toHeight16By9(width));
        containerSize.x = width;
        containerSize.y = height;
        HmLogger.logDebug(getClassTag(), "viewHolderPoint:" + containerSize);
        int previewWidth = previewSize.x;
        // The virtual studio reserves extra width for the video filter check, and it comes out of
        // the spare width.
        int checkWidth = directorLayout.needsVirtualStudio() ? DensityUtils.dimenToPx(getApplicationContext(), R.dimen.vertical_live_source_vvs_check_width) : 0;
        int srcCount = MAX_PREVIEW_COUNT;
        // Worked example of the spare width: a 1920 px preview with 4 slots 320 px wide and no
        // check width gives 1920 - 1280 - 0 = 640 spare, so 640 / (4 + 2) = 106 px per gap by
        // integer division. When the slots plus the check width are as wide as the preview or
        // wider, the padding is 0 rather than negative.
        int spareWidth = previewWidth - (srcCount * width) - checkWidth;
        // spread the spare width evenly between and around the source views
        int padding = spareWidth > 0 ? spareWidth / (srcCount + 2) : 0;
        HmLogger.logDebug(getClassTag(), "padding=" + padding + ",allpadding=" + spareWidth + ",videoFilterWidth=" + checkWidth);
        for (int slot = 0; slot < MAX_PREVIEW_COUNT; slot++) {
            // Inflating with a null parent drops the root layout params from the XML, which is why
            // the item gets explicit WRAP_CONTENT params below.
            final View inflate = from.inflate(isVertical ? R.layout.item_directed_live_source_vertical : R.layout.item_directed_live_source3, null);
            final LinearLayout linearLayout = inflate.findViewById(R.id.out_layout);
            final DirectedLiveViewHolder3 directedLiveViewHolder3 = new DirectedLiveViewHolder3(inflate);
            directedLiveViewHolder3.setItemSize(width, height);
            directedLiveViewHolder3.viewType = slot;
            viewHolders.put(slot, directedLiveViewHolder3);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the left margin is set, so every slot, the first included, is pushed right by
            // the padding. What is left of the spare width sits after the last slot.
            pa.setMargins(padding, 0, 0, 0);
            mSourceLayout.addView(inflate, new LinearLayout.LayoutParams(pa));
            deselectSlot(slot);
            directedLiveViewHolder3.index.setText((slot + 1) + "");
            resetSourceView(slot);
            final int slotIndex = slot;
            directedLiveViewHolder3.containerOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The virtual last slot never switches the mode, and an empty slot never does
                    // either.
                    if (!isLastSlotVirtual(slotIndex)) {
                        if (hasSourceItem(slotIndex)) {
                            switchMode(getModeItem(slotIndex));
                        }
                    }
                }
            });
            directedLiveViewHolder3.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding is blocked only when the interact controller is working on this very
                    // slot and already has a conference id. With no controller, or another slot,
                    // the source picker opens.
                    if (interactController == null || directedLiveViewHolder3.viewType != interactController.getOpPosition() || interactController.getConferenceId() == null) {
                        // Builds the picker on first use (nothing else called showSourcePicker;
                        // it does nothing once the dialog exists), as the studio sibling's
                        // showSourceListAt.
                        showSourcePicker();
                        refreshSourcePickerFor(slotIndex);
                    } else {
                        showErrorToastRes(R.string.interact_create_add_ing);
                    }
                }
            });
            directedLiveViewHolder3.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceItem = getSource(slotIndex);
                    // Without a source, the button only refreshes the interact result when the
                    // controller is working on this slot. In every case it stops here.
                    if (sourceItem == null) {
                        if (interactController != null && interactController.getOpPosition() == directedLiveViewHolder3.viewType) {
                            interactController.refreshResult(directedLiveViewHolder3.viewType);
                            return;
                        }
                        return;
                    }
                    // Each input type has its own settings target: Word goes to sourceAdapter,
                    // Image to audioMixer and Conference to the interact controller. Anything else
                    // goes to audioPanel, and does nothing while audioPanel is null.
                    if (sourceItem.getVideoSource() == InputType.Word) {
						sourceAdapter.setSourceName(sourceItem.getName2());
						DialogHelper.showDialogSafely(sourceAdapter);
                    } else if (sourceItem.getVideoSource() == InputType.Image) {
						DialogHelper.showDialogSafely(audioMixer);
                    } else if (sourceItem.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.refreshResult(directedLiveViewHolder3.viewType);
                        }
                    } else if (audioPanel != null) {
						audioPanel.showSettings(sourceItem, directedLiveViewHolder3.point);
                    }
                }
            });
            directedLiveViewHolder3.changeBtn.setVisibility(View.GONE);
            directedLiveViewHolder3.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceItem = getSource(directedLiveViewHolder3.viewType);
                    if (sourceItem != null) {
                        if (sourceItem.getVideoSource() == InputType.Conference) {
                            if (interactController != null) {
                                interactController.toggleStreamAudio(directedLiveViewHolder3.viewType);
                            }
                        } else {
                            String tag = sourceItem.getTag();
                            // Without a stream tag the mute state is left untouched.
                            if (tag == null) {
                                return;
                            }
                            // The button flips before the service call. The service is told only
                            // when the button's own tag holds an Integer, so without one just the
                            // button state changes.
                            directedLiveViewHolder3.muteBtn.setSelected(!directedLiveViewHolder3.muteBtn.isSelected());
                            if (directedLiveViewHolder3.muteBtn.getTag() != null && (directedLiveViewHolder3.muteBtn.getTag() instanceof Integer)) {
                                service.setSourceMute(tag, directedLiveViewHolder3.muteBtn.isSelected(), (Integer) directedLiveViewHolder3.muteBtn.getTag());
                            }
                        }
                    }
                }
            });
            directedLiveViewHolder3.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new lock state is the inverse of the current selection and is stored per
                    // slot. The layout is then rebuilt: a mosaic when no mode is selected or the
                    // selected mode is UNSET_MODE, otherwise the selected mode again. A selected
                    // item with a null mode config takes the second path.
                    boolean volumeMuted = !view.isSelected();
                    directedLiveViewHolder3.volumeLockBtn.setSelected(volumeMuted);
                    bgItemAdapterHolder.setVolumeLockState(slotIndex, volumeMuted);
                    SceneConfig modeItemSelected = deviceManager.getSelectedItem();
                    if (modeItemSelected == null || (modeItemSelected.getModeConfig() != null && modeItemSelected.getModeConfig().getIndex() == DirectorScene.UNSET_MODE)) {
                        applyMosaic();
                    } else {
                        applyScene(deviceManager.getSelectedItem(), false);
                    }
                }
            });
        }
        mVideoFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both filter buttons act only on the last slot and do nothing while it has no
                // source.
                SourceRecord sourceItem = getSource(PREVIEW_INDEX);
                if (sourceItem == null) {
                    return;
                }
                showVideoFilter(sourceItem);
            }
        });
        mVideoFilterCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check button's selected state decides whether the filter is stopped or
                // started.
                if (view.isSelected()) {
                    stopVideoFilter(PREVIEW_INDEX, true);
                } else {
                    startVideoFilter(PREVIEW_INDEX, true);
                }
            }
        });
    }


    private void initVideoFilterState(int i) {
        SourceRecord sourceItem = getSource(i);
        if (sourceItem == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord videoFilterRecord = new VideoFilterRecord();
            // The current values are filled in before the refresh is requested.
            service.fillVideoFilter(sourceItem.getTag(), videoFilterRecord);
            service.refreshVideoFilter(sourceItem.getTag());
            setVideoFilterUIOn(i, true);
            // The filter UI is switched on regardless. The filter dialog opens only when the gamma
            // or the brightness read back from the service is exactly 0.
            if (videoFilterRecord.getGamma() == 0.0f || videoFilterRecord.getBrightness() == 0.0f) {
                showVideoFilter(sourceItem);
            }
        }
    }

    private void showVoteDialog(VoteRecord voteRecord) {
        if (voteDialog != null) {
            voteDialog.setRecord(voteRecord);
            voteDialog.show();
        }
    }

    private void setActiveSourceIndex(int i) {
        activeSourceIndex = i;
        refreshInfoText();
    }

    private void clearPushStats() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), isVertical);
        startActivityForResult(intent, 240);
    }

    private void resetSourceView(int slot) {
        DirectedLiveViewHolder3 viewHolder = getViewHolder(slot);
        if (viewHolder == null) {
            return;
        }
        viewHolder.name.setText(null);
        viewHolder.hdmiTipLayout.setVisibility(View.GONE);
        viewHolder.setOpVisible(false);
        viewHolder.image.setImageBitmap(null);
        viewHolder.add.setVisibility(View.VISIBLE);
        viewHolder.container.removeAllViews();
        viewHolder.container.setTag(null);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.fileProgress.setVisibility(View.GONE);
        viewHolder.addProgress.setVisibility(View.GONE);
        viewHolder.itemCorner.setVisibility(View.GONE);
        viewHolder.volumeView.setVisibility(View.INVISIBLE);
        // A current value of -1 marks the meter of an emptied slot. A live slot that is not
        // eligible gets 0 instead.
        viewHolder.volumeView.setCurrent(-1);
        viewHolder.ratioText.setVisibility(View.GONE);
        viewHolder.interactImg.setVisibility(View.GONE);
        viewHolder.settingsImg.setVisibility(View.VISIBLE);

        // For the virtual last slot the shared video filter layout is hidden and the add tag is
        // shown instead.
        if (isLastSlotVirtual(slot)) {
            mVideoFilterLayout.setVisibility(View.GONE);
            viewHolder.addTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addTag.setVisibility(View.GONE);
        }
    }

    /**
     * The mobile network warning appears only when the flag is true, and it does not stop the
     * push.
     */
    private void startPush(boolean z) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + z);
        if (z && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            if (isClipEnabled) {
                showLoading();
            }
            // Only the first matching state pushes. Playing and frozen preview push cameraSources,
            // while the overlay state pushes mlpSources and always shows loading. When none
            // matches, nothing is pushed, but the startPush report is still sent.
            if (isPlaying()) {
                service.pushStreams(cameraSources);
                HabitLogger.getInstance().addPageList(cameraSources, isClipEnabled);
            } else if (isPreviewFrozen()) {
                service.startScreenSharePush(cameraSources);
                HabitLogger.getInstance().addPageList(cameraSources, isClipEnabled);
            } else if (isOverlayActive()) {
                showLoading();
                service.pushStreams(mlpSources);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
            }
            sendToPlayer(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    private boolean isHdmiOutSelected() {
        return mHDMIOutBtn.isSelected();
    }

    private void resetPushFlags() {
        stopRequested = false;
        // The flag is reset to whatever callActive currently holds.
        isFilterShown = callActive;
    }

    private void beginRecording() {
        releaseStudio();
        String rp = service.getRecordPath();
        service.startRecord(rp, ShowLiveSettings.getRecordFileSize());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
        setRecording(true);
    }


    private void updateViewSize(int width, int height) {
        screenSize.x = width;
        screenSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    public void dismissLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isKeyDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * This returns the first slot that is not active, not the virtual last slot, and whose stream
     * id is null or already in cacheIds. It returns -1 when there is none.
     */
    private int findFreeSlot() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (!isActiveIndex(i)) {
                if (!isLastSlotVirtual(i)) {
                    String str = getStreamId(i);
                    if (str == null || cacheIds.contains(str)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void startRecordAnimation() {
        // Any failure of start() is swallowed, and the animation is put back on its first frame
        // either way.
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void updateVolumeLevel(final String url, int level, boolean playing) {
        // The level arrives as a percentage and becomes a 0..1 fraction, e.g. 75 -> 0.75.
        float per = ((float) level) / 100.0f;
        boolean lockedSlotInUse = false;
        if (DeviceChecks.isSpecialDevice(url)) {
            List<Integer> volumeLockIndexes = bgItemAdapterHolder.getVolumeLockIndexes();
            // For a special device, a non-empty volume lock list forces the level to 0 unless at
            // least one locked index is active or present. A null or empty list leaves the level
            // as reported.
            if (volumeLockIndexes != null && volumeLockIndexes.size() > 0) {
                Iterator<Integer> iterator = volumeLockIndexes.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Integer next = iterator.next();
                    if (isActiveIndex(next) || isSlotPresent(next)) {
                        lockedSlotInUse = true;
                        break;
                    }
                }
                if (!lockedSlotInUse) {
                    per = 0.0f;
                }
            }
            // USB audio and other special devices drive separate local meters, and neither reaches
            // the per-slot views.
            if (DeviceChecks.isUsbAudio(url)) {
                mLocalUsbVolume.setPlay(playing);
                mLocalUsbVolume.setPer(per);
                return;
            }
            mLocalVolume.setPlay(playing);
            mLocalVolume.setPer(per);
            return;
        }
        final int slot = findSourceSlot(url);
        DirectedLiveViewHolder3 viewHolder = getViewHolder(slot);
        if (viewHolder != null) {
            SourceRecord sourceItem = getSource(slot);
            // A slot meter shows the level only when the slot is active or holds a Conference
            // source, and only while the meter is visible. Otherwise it is set to 0. A string that
            // maps to no view holder changes nothing.
            if ((isActiveIndex(slot) || (sourceItem != null && sourceItem.getVideoSource() == InputType.Conference)) && viewHolder.volumeView.getVisibility() == View.VISIBLE) {
                viewHolder.volumeView.setPer(per);
            } else {
                viewHolder.volumeView.setCurrent(0);
            }
        }
    }

    private void dismissCameraDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    /**
     * Unlike findFreeSlot, this wants a slot with no source at all. It also skips active slots and
     * the virtual last slot, and returns -1 when none fits.
     */
    private int findEmptySlot() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (!isActiveIndex(i) && !hasSourceItem(i) && !isLastSlotVirtual(i)) {
                return i;
            }
        }
        return -1;
    }

    private void startDelayTimer() {
        // Any running extra timer is stopped before this one is scheduled.
        stopExtraTimer();
        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        if (delayTimerTask == null) {
            delayTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(uiHandler, 6);
                }
            };
        }
        if (!(delayTimer == null || delayTimerTask == null)) {
            // The first run is immediate and then repeats every 60000 ms (one minute). The task
            // runs on the Timer's own thread and only hands message 6 to uiHandler.
            delayTimer.schedule(delayTimerTask, 0L, 60000L);
        }
    }

    private TimerTask titleTimerTask;

    private Timer titleTimer;

    private boolean streamMessagesEnabled = false;

    private OverlayItem[] directedItems;

    private long lastEventTime = 0L;

    private void showAudioPanel(int index, VideoSettingsDialog.ControlAction action) {
        SourceRecord item = getSource(index);
        if (item == null) {
            return;
        }

        // If the panel already shows this source's device, the action adjusts it in place. Pending
        // message 0x10 is removed first, then scheduleTick queues it again.
        boolean showingDevice = audioPanel.isShowingDevice(item.getTag());
        if (showingDevice) {
            uiHandler.removeMessages(0x10);
            switch (action) {
                case sub:
                    audioPanel.decreaseVolume();
                    break;
                case add:
                    audioPanel.increaseVolume();
                    break;
                case mute:
                    audioPanel.toggleMute();
                    break;
                default:

                    break;
            }
            scheduleTick();
        } else {
            // Otherwise the panel opens for this source, anchored at the slot holder's point.
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            audioPanel.showSettingsWithAction(item, holder.point, action);
        }
    }

    private void stopRecordAnimation() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean filterKeyEvent(KeyEvent event) {
        return KeyUtils.isHandledKey(event);
    }

    private void refreshFilters() {
        for (Integer integer : viewHolders.keySet()) {
            deselectSlot(integer);
        }
        // Every slot is deselected first, then the last preview slot is selected only if it is
        // ready and its source is online.
        if (cameraHolder.needsVirtualStudio() && hasSourceItem(PREVIEW_INDEX)) {
            SourceRecord item = getSource(PREVIEW_INDEX);
            if (isItemOnline(item.getTag())) {
                selectIndex(PREVIEW_INDEX);
            }
        }
    }

    /**
     * 每分钟轮询一次状态文本，取不到时停止轮询
     */
    private void startStreamStatusPolling() {
        // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are
        // cancelled and nulled here and created fresh below.
        stopStreamStatusPolling();
        if (monitorTimer == null) {
            monitorTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the text update is posted to
                    // uiHandler.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTemperature = getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemperature)) {
                                setTemperatureText(cpuTemperature);
                                autoStart = true;
                            } else {
                                stopStreamStatusPolling();
                                autoStart = false;
                            }
                        }
                    });
                }
            };
        }
        if (monitorTimer != null && pollTask != null) {
            // First run is immediate, then every 60000 ms (one minute).
            monitorTimer.schedule(pollTask, 0, 60000);
        }
    }

    private void dismissAudioPanel() {
        if (audioPanel != null) {
            audioPanel.dismiss();
        }
    }

    private boolean isPlaying() {
        // The tag must be a Boolean; a null tag counts as not playing.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void setBgSelection(int index) {
        // The index is stored as a string, e.g. 3 becomes "3", which getBgSelectionTag returns as
        // is.
        mBgBtn.setTag("" + index);
        bgAdapter.setSelectedPath(null);
        if (service != null) {
            service.setBackgroundResId(index, true);
        }
    }

    private void startTimeTimer() {
        // The timer is only replaced when resetSessionState actually cancels it, which does not
        // happen while the filter is shown or a recording runs.
        resetSession2();

        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTask == null) {
            hideTask = new TimerTask() {
                @Override
                public void run() {
                    // Post-increment sends the current count and then advances it: the first
                    // message, one second in, carries 0.
                    sendMessageWithObj(uiHandler, 1, elapsedSeconds++);
                }
            };
        }
        if (hideTimer != null && hideTask != null) {
            hideTimer.schedule(hideTask, 1000, 1000);
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    private void dismissVoteDialog() {
        Dialog dialog = voteDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isOverlayActive() {
        return false;
    }

    private void startTitleTimer(TitleRecord record) {
        if (record == null) {
            return;
        }
        // Stopped before titleRecord is replaced. The task reads the field on each tick, so it
        // always counts the current record.
        stopTitleTimer();
        HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getName());
        titleRecord = record;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    TitleRecord current = titleRecord;
                    if (current != null) {
                        // Adds one second to the record every 1000 ms, starting immediately, and
                        // asks the UI to redraw through message 9.
                        current.setDurationSeconds(current.getDurationSeconds() + 1);
                        sendEmptyMessage(uiHandler, 9);
                    }
                }
            };
        }
        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0, 1000);
        }
    }

    private void stopExtraTimer() {
        // Both objects are nulled so the next start builds new ones, because cancelled ones cannot
        // be rescheduled.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (delayTimerTask != null) {
            delayTimerTask.cancel();
            delayTimerTask = null;
        }
    }

    private boolean isPlaybackStarted() {
        return previewState == PreviewState.playing;
    }

    private void playFirstItem(ArrayList<String> list) {
        // A null or empty list is ignored, and only the first entry is used.
        if (list != null) {
            if (list.size() > 0) {
                String playUrl = list.get(0);
                setBackgroundTag(playUrl);
            }
        }
    }

    private void startGuideTimer() {
        // Nothing is reported or scheduled without a service.
        if (service != null) {
            service.reportAction("" + liveStartTime, VirtualGuide, ReportActionTask.ActionState.start);

            guideTimer = new TimerHelper();
            // The first callback fires after 600000 ms (ten minutes) and then repeats at the same
            // interval, each time stopping the virtual guide.
            guideTimer.scheduleRepeating(600000, 600000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    stopVirtualGuide();
                }
            });
        }
    }

    private void stopStreamStatusPolling() {
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private boolean isActiveIndex(int index) {
        boolean contains = activeIds.contains(index);
        // Membership in activeIds is enough; other slots count only when they are both present and
        // ready.
        return !contains ? isSlotPresent(index) && hasSourceItem(index) : contains;
    }

    private void setBottomPopMargin(int margin) {
        // The view is made visible even when the margin is unchanged, so callers can rely on it
        // showing.
        mBottomPopView.setVisibility(View.VISIBLE);

        // Skips the layout pass when the margin has not changed.
        if (this.bottomPopMargin == margin) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "setBottomPopMargin:" + margin);
        this.bottomPopMargin = margin;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mBottomPopView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        mBottomPopView.setLayoutParams(layoutParams);
    }

    /**
     * 重置直播界面的显示
     */
    private void resetSession2() {
        resetSessionState(false);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void setBottomType(PanelType type) {
        // Choosing the type that is already open toggles the panel to None.
        if (this.bottomType == type) {
            type = PanelType.None;
        }
        this.bottomType = type;

        HmLogger.logDebug(getClassTag(), "setBottomType:" + type);
        // All four buttons are cleared first so at most one stays selected.
        mModeBtnLyt.setSelected(false);
        mOsBtnLyt.setSelected(false);
        mVideoBtnLyt.setSelected(false);
        mBgBtnLyt.setSelected(false);
        switch (type) {
            case Video:
                setBottomPopMargin(bottomMargin);

                mVideoBtnLyt.setSelected(true);
                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);

                showVideoLayout();
                break;
            case Mode:
                setBottomPopMargin(bottomMargin);

                mModeBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.VISIBLE);

                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);
                break;
            case Bg:
                setBottomPopMargin(bottomMargin);

                mBgBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.VISIBLE);
                break;
            case Overlay:
                setBottomPopMargin(bottomMargin);

                mOsBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.VISIBLE);

                mBgRecyclerView.setVisibility(View.GONE);
                break;
            // Hides the pop view but leaves bottomPopMargin at its last value.
            case GONE:
                mBottomPopView.setVisibility(View.GONE);

                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);
                break;
            default:
                setBottomPopMargin(0);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);

                break;
        }
    }

    private void stopKuaishouStream() {
        // The name is only cleared after a stop request went to the service; with no service it is
        // kept, so a later call can stop it.
        if (kuaishouStreamName != null && service != null) {
            service.stopLiveStream(kuaishouStreamName);

            sendToPlayer(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);

            kuaishouStreamName = null;
        }
    }

    private void resetSessionState(boolean force) {
        // Parsed as (!isFilterShown && !isRecording()) || force. The elapsed timer and time text
        // survive while the filter is shown or a recording runs, unless forced.
        if (!isFilterShown && !isRecording() || force) {
            cancelHideTimer();
            elapsedSeconds = 0;
            mTimeText.setText(null);
        }

        // force has no effect on this block; the stats are kept while the filter is shown.
        if (!isFilterShown) {
            mInfoText1.setText(null);
            mInfoText2.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);

            currentIndex = -1;
            inputFps = -1;
            outputBitrate = -1;
            outputFps = -1;
            inputBitrate2 = -1;
            inputFps2 = -1;
            focusedIndex = -1;

            currentLiveName = null;
            updateMainNetQuality(null);
            updateBackupNetQuality(null);
        }

        // Runs in every case, so the status views always reflect the values above.
        refreshInfoText();
    }

    private boolean isPreviewFrozen() {
        return false;
    }

    private void updatePreviewState(boolean enabled) {
        setControlsEnabled(enabled);
    }

    /**
     * 停止视频的预览
     */
    private void stopPreview(boolean isNeedHook) {
        // No-op unless playback is playing or loading.
        if (isPlaybackStarted() || isLoading()) {
            HmLogger.logDebug(getClassTag(), "stop preview....");
            if (service != null) {
                service.stopPreview();
            }

            clearPreviewContainers();

            setPreviewState(PreviewState.stopped);

            // Runs after the state is set to stopped and before the controls are disabled.
            reserveSlot();

            updatePreviewState(false);

            // emptyHook runs only when isNeedHook is false.
            if (!isNeedHook) {
                emptyHook();
            }
        }
    }

    @Override
    public void onListItems(List<TransportRecord> list) {
        // Lists that arrive while the filter panel is closed are dropped.
        if (isFilterShown) {
            sendMessageWithObj(uiHandler, 223, list);
        }
    }

    public void onServiceStarted() {
        sendMessageWithObj(uiHandler, 205, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendMessageWithObj(uiHandler, 222, list);
    }

    @Override
    public void onTextChanged(String text) {

    }

    public void onStatus(boolean isStart, String error) {
        // isStart travels as arg1: 1 for true, 0 for false.
        sendMessageWithData(uiHandler, 236, isStart ? 1 : 0, 0, error, null);
    }

    public String getBgSelectionTag() {
        if (mBgBtn.getTag() != null) {
            // Any non-String tag is reported as the literal "Int".
            if (mBgBtn.getTag() instanceof String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        } else {
            return null;
        }
    }

    public boolean isPanelShowing() {
        return bgItemAdapterHolder.isUsbChecked();
    }

    public void onSourceChanged(String tag) {
        if (AppConfig.isGuideEnabled()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuideState();
                }
            });
        }
    }

    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord item = getSource(index);
        if (item == null) {
            return;
        }

        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);

        if (service != null) {
            service.stopVideoFilter(item.getTag());

            resetVideoFilter(index, isUpdateMode);
        }
    }

    @Override
    public void onTextReceived(String text) {

    }

    public void onRecordsLoaded(List<OverlayItem> list) {
        List<OverlayItem> overlays = SourceHelper.filterSourceRecords(list, isVertical);
        if (service != null) {
            service.setOverlays(overlays);
        }

        sendMessageWithObj(uiHandler, 239, overlays);
    }

    public float getEffectIntensity(int index) {
        // Maps the index to a fraction, e.g. 75 gives 0.75.
        float v = Float.valueOf(index) / 100;

        List<Integer> list = bgItemAdapterHolder.getVolumeLockIndexes();
        // A null or empty lock list leaves the value as it is. Otherwise the value drops to 0
        // unless at least one locked slot is active or present.
        if (list != null && list.size() > 0) {
            boolean hasActive = false;

            for (Integer integer : list) {
                if (isActiveIndex(integer)) {
                    hasActive = true;
                    break;
                } else if (isSlotPresent(integer)) {
                    hasActive = true;
                    break;
                }
            }

            if (!hasActive) {
                v = 0;
            }
        }

        return v;
    }

    public boolean isStreamActive(int index) {
        SourceRecord item = getSource(index);
        if (item != null) {
            return isItemOnline(item.getTag());
        }
        return false;
    }

    public void setPanelSelection(int index) {
        if (bgItemAdapterHolder != null) {
            bgItemAdapterHolder.setLocalVolume(index);
        }
    }

    @Override
    public void onItem(SourceRecord item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    // Only the first slot whose record tag matches (null-safe) is handled.
                    Set<Integer> integers = itemsBySlot.keySet();
                    for (Integer integer : integers) {
                        SourceRecord r = itemsBySlot.get(integer);
                        if (r != null) {
                            if (AppUtils.equalsNullSafe(item.getTag(), r.getTag())) {
                                DirectedLiveViewHolder3 holder = getViewHolder(integer);

                                if (holder.container.getChildCount() > 0) {
                                    View view = holder.container.getChildAt(0);
                                    // Only a SurfaceView in the first child position has its
                                    // visibility switched off and back on.
                                    if (view instanceof SurfaceView) {
                                        view.setVisibility(View.INVISIBLE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else if (surfaceView != null) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onIndexText(int what, int extra, String msg) {
        sendMessageWithObj(uiHandler, 233, msg);
    }

    @Override
    public void onReportLoaded(TaskState item) {
        sendMessageWithObj(uiHandler, 202, item);
    }

    public int getPanelIndex() {
        if (bgItemAdapterHolder != null) {
            return bgItemAdapterHolder.getLocalVolume();
        }
        return 0;
    }

    public Set<String> getOsSelectedNames() {
        return osAdapter.getSelectedKeys();
    }

    @Override
    public void onSurfaceCreated(MosaicType decoder, SurfaceView surfaceView, int index, int hash) {
        sendMessageWithData(uiHandler, 255, index, hash, surfaceView, null);
    }

    @Override
    public void onWarning(String error) {
        sendEmptyMessage(uiHandler, 4);
    }

    public List<OverlayItem> getDirectedList() {
        return overlays;
    }

    @Override
    public void onTextPair(String name, int code, String msg) {
        // Push messages are dropped while streamMessagesEnabled is false.
        if (streamMessagesEnabled) {
            sendMessageWithObj(uiHandler, 249, msg);
        }
    }

    @Override
    public void onSurfaceChanged(SourceRecord item, SurfaceView surfaceView, int hash, int index) {
        Bundle bundle = new Bundle();
        // The record is carried as a Serializable under the IntentKey.parcelable key.
        bundle.putSerializable(IntentKey.parcelable.key(), item);
        // arg1 is hash and arg2 is index, the reverse of onSurfaceCreated's message 255, which
        // sends index first.
        sendMessageWithData(uiHandler, 237, hash, index, surfaceView, bundle);
    }

    private FilterType[] filterTypes;

    private String pushUrl;

    private String lastTag;

    OutputResolution outputResolution;

    VirtualGuideHelper guideHelper;

    PptSettingsDialog pptSettingsDialog;

    boolean helpConfirmed;

    private List<SceneConfig> availableScenes = new ArrayList<>();

    private String codecName = "";

    private boolean recording = false;

    private List<DevRecord> devRecords = new ArrayList<>();

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    /**
     * Does nothing without a bound service. Each click toggles between starting and stopping a
     * recording.
     */
    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (service != null) {
            if (!isRecording()) {
                if (AppConfig.isPlus()) {
                    // On Plus builds, while the first-record preference is still true (the
                    // default), prompt 10 is shown and no recording starts.
                    if (PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                        showPrompt(10, null);
                        return;
                    }
                }
                beginRecording();
                sendToPlayer(LiveReporter.ReportEvent.record, null);
            } else {
                service.stopRecord();
                setRecording(false);
                sendToPlayer(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showLeftPanel();
    }

    /**
     * The selected state of the up button means the side controls are hidden. PanelType.GONE marks
     * that state, and None means the controls are visible with no panel open.
     */
    @OnClick(R.id.btn_up)
    public void clickUp() {
        boolean otherLayout = !mUpBtn.isSelected();
        mUpBtn.setSelected(otherLayout);
        if (otherLayout) {
            mLeftCtrlLayout.setVisibility(View.GONE);
            mRightCtrlLayout.setVisibility(View.GONE);
            setBottomType(PanelType.GONE);
        } else {
            setBottomType(PanelType.None);
            mLeftCtrlLayout.setVisibility(View.VISIBLE);
            mRightCtrlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The play button (VirtualStudioActivity.clickPlay): needs a login; with the play prompt on
     * and no push running, prompt 15 asks first (its confirm opens the push address screen or
     * starts); otherwise the push state flips through onPushButtonClick.
     */
    public void clickPlay() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (AppConfig.playPromptEnabled && !isPlaying()) {
            showPrompt(15, null);
            return;
        }
        onPushButtonClick();
    }

    /**
     * The HDMI output button: flips the output only when checkClickInterval accepts the click
     * (VirtualStudioActivity.clickHdmiOut).
     */
    public void clickHDMIOut() {
        if (checkClickInterval()) {
            setHdmiOut(!isHdmiOutSelected());
        }
    }

    public void clickDLNA() {
        dlnaPresenter.toggleDlna(mDlnaBtn);
    }

    public void clickCacheRecorder() {
        // A click rejected by checkClickInterval does nothing, including logging.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
    }

    /**
     * The audio button: the audio dialog reads the current state (the siblings call refreshState
     * on their audio panel here).
     */
    public void clickAudio() {
        bgItemAdapterHolder.refreshState();
    }

    /**
     * The overlay button opens the overlay-type dialog.
     */
    public void clickOSBtn() {
        showDialog();
    }

    @OnClick(R.id.video_setting_btn)
    public void clickVideoBtn() {
        setBottomType(PanelType.Video);
    }

    // Bound to R.id.mode_btn by the ViewBinding: opens (or, when already open, closes) the scene
    // list panel, as the video button does for the video panel.
    public void clickModeBtn() {
        setBottomType(PanelType.Mode);
    }

    // Bound to R.id.beauty_btn by the ViewBinding: toggles the engine's skin (beauty) filter,
    // the state SnService.isSkinEnabled/setSkinEnabled keep for the other director screens.
    public void clickBeauty() {
        if (service != null) {
            service.setSkinEnabled(!service.isSkinEnabled());
        }
    }

    /**
     * liveAudioDialog, sourceDialog and deviceManager are used here or in the
     * callbacks registered here, so they must exist before this runs.
     */
    @Override
    public void initData() {
        // The interact room controller exists only when interaction is enabled and the layout does
        // not need the virtual studio. Otherwise interactController stays null.
        if (AppConfig.interactEnabled) {
            if (!directorLayout.needsVirtualStudio()) {
                interactController = new InteractRoomController(this, directorLayout.isVerticalLayout());
                interactController.initHandler(uiHandler);
                interactController.setPositionManager(new InteractRoomController.PositionManager() {
                    @Override
                    public void setCurrentStreamId(String tag) {
                        // Only changes on a slot that belongs to the active layout are considered.
                        // Without a selected scene, mode config or position list, nothing happens.
                        if (isActiveIndex(findPositionByTag(tag))) {
                            SceneConfig config = deviceManager.getSelectedItem();
                            // Positions are added one by one, and add() returning false marks a
                            // repeat. For positions [0, 1, 1], the scene is reapplied on the
                            // second 1.
                            Set<Integer> newLayouts = new HashSet<>();
                            if (config == null || config.getModeConfig() == null ||
                                    config.getModeConfig().getList() == null) {
                                return;
                            }
                            // the scene is reapplied only when a position appears twice
                            for (Integer pos : config.getModeConfig().getList()) {
                                if (!newLayouts.add(pos)) {
                                    applyScene(config, true);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean bindSource(int slotIdx, SourceRecord record) {
                        selectSource(slotIdx, record);
                        return true;
                    }

                    @Override
                    public void releaseSlot(int slotIdx) {
                        removeSource(slotIdx);
                    }

                    @Override
                    public boolean isSlotBound(int slotIdx) {
                        return hasSourceItem(slotIdx);
                    }

                    @Override
                    public InteractRoomController.PositionView getPositionView(int slotIdx) {
                        return getViewHolder(slotIdx);
                    }

                    @Override
                    public SourceRecord getSourceRecord(int row) {
                        return getSource(row);
                    }

                    @Override
                    public void resetSlot(int slotIdx) {
                        resetSourceView(slotIdx);
                    }

                    @Override
                    public int findPositionByTag(String tag) {
                        return findSourceSlot(tag);
                    }

                    @Override
                    public int getSlotSource(int i) {
                        return i;
                    }

                    @Override
                    public int getHideFlag(int i) {
                        return i;
                    }
                });
            }
        }

        // The device selector is registered even when DLNA is disabled, and the DLNA button layout
        // is always hidden below. Only the callback depends on AppConfig.dlnaEnabled.
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                refreshSourceItemDialog();
            }

            @Override
            public boolean isAvailable() {
                return findFreeSlot() != -1;
            }

            @Override
            public boolean contains(String url) {
                return containsSource(url);
            }

            @Override
            public void remove(String url) {
                int slot = findSourceSlot(url);
                if (slot != -1) {
                    removeSource(slot);
                }
            }

            @Override
            public boolean select(SourceRecord item) {
                // findFreeSlot returns -1 when every slot is taken. The user then gets a toast and
                // the caller gets false.
                int slot = findFreeSlot();
                if (slot != -1) {
                    selectSource(slot, item);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });
        findViewById(R.id.dlna_btn_lyt_layout).setVisibility(View.GONE);

        if (AppConfig.dlnaEnabled) {
            dlnaPresenter.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return itemsBySlot;
                }

                @Override
                public boolean stopCast() {
                    // Collect the keys first and remove afterwards. removeSource deletes from
                    // itemsBySlot, so removing while iterating its keySet would throw
                    // ConcurrentModificationException.
                    List<Integer> needDropIdn = new ArrayList<Integer>();
                    for (Integer idn : itemsBySlot.keySet()) {
                        String tag = itemsBySlot.get(idn).getTag();
                        if (SourceHelper.isDlnaUrlTag(tag)) {
                            needDropIdn.add(idn);
                        }
                    }

                    // The source dialog is refreshed before any DLNA slot is removed. It is
                    // refreshed even when nothing matches. The return value tells the caller
                    // whether at least one slot was dropped.
                    refreshSourceItemDialog();
                    if (needDropIdn.size() > 0) {
                        for (Integer integer : needDropIdn) {
                            removeSource(integer);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onDlnaToggled() {
                    sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dlnaPresenter.init(this, uiHandler);
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);
        guideHelper = new VirtualGuideHelper();

        if (service != null) {
            LiveState liveState = service.getLiveState();
            // The expired notice is marked as already given for both the Expired and the Opened
            // states, and only when the expiry check is enabled.
            if (liveState != null && (LiveState.StateCode.Expired == liveState.getStatus() || LiveState.StateCode.Opened == liveState.getStatus())) {
                if (AppConfig.expiredCheckEnabled) {
                    isExpiredNotified = true;
                }
            }
        }

        // One placeholder overlay per slot. The service receives the same items that directedItems
        // holds.
        int slotCount = getSlotCount();
        directedItems = new OverlayItem[slotCount];
        List<OverlayItem> initItem = new ArrayList<>();
        for (int srcIndex = 0; srcIndex < slotCount; srcIndex++) {
            if (srcIndex < slotCount) {
                directedItems[srcIndex] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
                // Video ports are 1-based while slots are 0-based, so slot 0 feeds port 1 and slot
                // 3 feeds port 4. removeSource uses the same index + 1 mapping.
                directedItems[srcIndex].setVideoPort(srcIndex + 1);
                initItem.add(directedItems[srcIndex]);
            }
        }

        if (service != null) {
            service.setOverlayItems(initItem);
        }

        // The text input dialog and the PPT overlay are set up only in landscape.
        if (AppConfig.textOverlayEnabled && !isVertical) {
            initTextInputDialog();
            addPptOverlay();
        }

        initSourceMenu();
        addImageOverlay();
        if (service != null) {
            service.setShowLogo(false);
            // The logo is hidden only when the vssLogo function is opened. A missing record or any
            // other state shows it.
            FunctionRecord functionRecord = service.getFunctionRecord(DeviceType.vssLogo);
            if (functionRecord != null && functionRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setShowLogo(false);
            } else {
                service.setShowLogo(true);
            }
            service.setLogoReady(true);
        }
        resetSession();

        CameraResolution resolutionDefault = CameraResolution.loadResolution();
        LegacyResolution resolutionUsb = LegacyResolution.loadSaved();
        ExternalResolution resolutionExtenal = ExternalResolution.getExternalResolution();
        EncoderResolution resolutionUsbEncoder = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + this.getString(resolutionDefault.getResolution().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + this.getString(resolutionUsb.getOption().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + this.getString(resolutionExtenal.getSettingValue().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + this.getString(resolutionUsbEncoder.getOption().getLabelRes()));

        if (service != null) {
            OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            EncoderConfig settings = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(settings);
            settings.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            if (AppConfig.isVirtualGuide()) {
                settings.setLowLatency(true);
            }

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            settings.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());

            // In portrait, width and height are swapped for every size set here. A 1920x1080
            // screen resolution gives a crop of width 1080 and height 1920.
            CameraResolution baseResolution = CameraResolution.loadCaptureResolution();
            settings.setCropHeight((isVertical) ? baseResolution.getWidth() : baseResolution.getHeight());
            settings.setCropWidth(isVertical ? baseResolution.getHeight() : baseResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + this.getString(baseResolution.getResolution().getLabelRes()));

            // Input and display sizes come from the output resolution, output size from the USB
            // encoder resolution, and preview size from the external resolution.
            settings.setInputWidth((isVertical) ? resolution.getHeight() : resolution.getWidth());
            settings.setInputHeight((isVertical) ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + resolutionDefault.getWidth() + ",height=" + resolutionDefault.getHeight());

            settings.setOutputHeight((isVertical) ? resolutionUsbEncoder.getWidth() : resolutionUsbEncoder.getHeight());
            settings.setOutputWidth((isVertical) ? resolutionUsbEncoder.getHeight() : resolutionUsbEncoder.getWidth());

            settings.setPreviewHeight((isVertical) ? resolutionExtenal.getWidth() : resolutionExtenal.getHeight());
            settings.setPreviewWidth((isVertical) ? resolutionExtenal.getHeight() : resolutionExtenal.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + resolutionExtenal.getWidth() + ",height=" + resolutionExtenal.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + resolutionUsbEncoder.getWidth() + ",height=" + resolutionUsbEncoder.getHeight());

            int usbEncoderRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate);
            boolean autoFocus = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            settings.setAudioEnabled(autoFocus);

            // The resolution's min and max bitrates are kept as bounds. The bitrate actually sent
            // to the encoder comes from SourceHelper.
            baseBitrate = resolution.getMinBitrate();
            lastBitrate = resolution.getMaxBitrate();
            int bitrate = SourceHelper.getOutBitrateBytes();

            settings.setBitrate(bitrate);
            settings.setEncodeWidth(isVertical ? resolution.getHeight() : resolution.getWidth());
            settings.setEncodeHeight(isVertical ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrate + ",width=" + resolution.getWidth() + ",height=" + resolution.getHeight());

            if (AppConfig.isFecSupported()) {
                FecRate fecRate = FecRate.getFecRate();
                settings.setAudioBitrate(fecRate.getFecValue());
                settings.setSliceCount(fecRate.getFecValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            settings.setFrameRateMin(outFps);

            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            settings.setFrameRate(previewFps);

            // The background state is enabled here. It is turned off again only for a right-angle
            // rotation encoded as H265.
            applyBgState(true);

            // Two-pass is set only when the default push direction is vertical.
            settings.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);

            VideoCodec videoCodec = VideoCodec.getCurrent();
            if (SourceHelper.isRotationRightAngle(resolution)) {
                if (videoCodec == VideoCodec.H265) {
                    applyBgState(false);
                    // The prompt appears only when no camera source has an RTSP URL, so it also
                    // shows when the camera list is empty.
                    boolean hasRtspSource = false;
                    for (StreamTarget source : cameraSources) {
                        if (UrlUtils.isRtspUrl(source.getUrl())) {
                            hasRtspSource = true;
                            break;
                        }
                    }
                    if (!hasRtspSource) {
                        showPrompt(12, null);
                    }
                }
            }

            settings.setCodec(videoCodec.getCodec());
            codecName = VideoCodec.getCurrent().getDisplayName();
            if (AppConfig.isPlus()) {
                CameraResolution.load();
                settings.setDisplayWidth(resolution.getWidth());
                settings.setDisplayHeight(resolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + resolutionDefault.getWidth() + ",Camera2Height=" + resolutionDefault.getHeight());
            }

            settings.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            settings.setProfile(H264Profile.load().getProfile());

            settings.setRateControl(BitMode.getSelected().getMode());
            settings.setThreadCount(ThreadSetting.getCurrent().getValue());

            service.setEncoderConfig(settings);
            StreamSettings streamSettings = service.getStreamSettings();
            if (streamSettings != null) {
                AudioBitrate audioOut = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getValue());
                streamSettings.setBitrate(audioOut.getValue());

                AudioSamplingRate sampleRate = AudioSamplingRate.getCurrent();

                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + sampleRate.getValue());
                streamSettings.setSampleRate(sampleRate.getValue());

                streamSettings.setEnabled(true);
                service.setStreamSettings(streamSettings);
            }

            boolean filePause = PrefsStore.loadBooleanFor(PrefKey.filePauseCheck);
            service.setFilePauseCheck(filePause);
            syncBorderCheckSetting();

            if (service != null) {
                updateEnabledState(InputType.USB_Device, service.isUsbDeviceConnected());
                updateEnabledState(InputType.USB_Camera, service.isUsbCameraConnected());
                // Cameras 2 to 4 are queried through the generic isInputConnected, while the
                // first USB camera and the USB device have their own checks (as D3).
                InputType c = InputType.USB_Camera2;
                updateEnabledState(c, service.isInputConnected(c));
                c = InputType.USB_Camera3;
                updateEnabledState(c, service.isInputConnected(c));
                c = InputType.USB_Camera4;
                updateEnabledState(c, service.isInputConnected(c));
                SelectableItem selectableItem = service.getBackground();
                if (selectableItem != null) {
                    setBackgroundTag(selectableItem.getName());
                }
            }
        }

        // The order matters: the three base source records are registered, then pending sources,
        // overlays, sources and layout are reset. Device records are copied before stopService,
        // and pending sources are started only after that.
        if (service != null) {
            service.addSource(-1, defaultBg);
            service.addSource(-1, externalSource);
            service.addSource(-1, bgViewHolder);
            service.setOverlays(new ArrayList<>());
            service.applyPreOverlays(new ArrayList<>());
            service.clearSources();
            service.refreshPlayMode();

            devRecords.addAll(service.getDevRecords());
            stopService();
            startPendingSource(false);

            setPlayButtonSelected(false);
        }

        // Plus builds follow the service's input source. USB maps to the phone entry when
        // AppConfig.isUsbPhone. Any other source, and every non-Plus build, selects the phone.
        if (AppConfig.isPlus()) {
            if (service != null) {
                StreamSettings.InputSource source = service.getInputSource();
                if (source == StreamSettings.InputSource.HDMI1) {
                    liveAudioDialog.selectHdmi1(true);
                } else if (source == StreamSettings.InputSource.HDMI2) {
                    liveAudioDialog.selectHdmi2(true);
                } else if (source == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbPhone()) {
                        liveAudioDialog.selectPhone(true);
                    } else {
                        liveAudioDialog.selectUsb(true);
                    }
                } else {
                    liveAudioDialog.selectPhone(true);
                }
            }
        } else {
            liveAudioDialog.selectPhone(true);
        }

        // Video is the panel shown when the screen opens.
        setBottomType(PanelType.Video);
        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }

        applyMosaic();

        // The virtual guide mode hides the play, record and beauty buttons and drives its state
        // from a timer instead.
        if (AppConfig.isVirtualGuide()) {
            findViewById(R.id.play_btn_lyt_layout).setVisibility(View.GONE);
            findViewById(R.id.record_btn_lyt_layout).setVisibility(View.GONE);
            findViewById(R.id.beauty_btn_lyt_layout).setVisibility(View.GONE);
            checkVirtualGuideState();
            startGuideTimer();
        }

        createStatusReporter();
    }

    @Override
    public void onRectIndex(final int code) {
        // The status code is posted to uiHandler as message 219, so it is handled on the handler's
        // thread and not on the caller's.
        sendMessageWithObj(uiHandler, 219, code);
    }

    /**
     * Clears the button tag, the adapter selection and the service background, in that order. The
     * service call is skipped when no service is bound.
     */
    public void delBg() {
        mBgBtn.setTag(null);
        bgAdapter.setSelectedPath(null);
        SnService service = this.service;
        if (service != null) {
            service.setBackgroundImage(null, true);
        }
    }

    public void removeSource(int index) {
        // -1 is the "not found" / "no free slot" result of findSourceSlot and findFreeSlot, so
        // passing it through is a no-op.
        if (index == -1) {
            return;
        }
        if (isLastSlotVirtual(index)) {
            stopVideoFilter(index, true);
        }
        // The record is read before the slot is released and dropped from itemsBySlot, so the
        // type-specific hooks below still know what kind of source was removed.
        SourceRecord record = getSource(index);
        if (record != null) {
            SnService service = this.service;
            if (service != null) {
                // The port number is the slot index plus one, matching the setVideoPort numbering
                // in initData. Slot 2 clears port 3.
                int port = index + 1;
                service.setSourceTag(port, null);
                this.service.removeSource(port, record.getTag());
                audioPanel.setCropId(record.getTag());
            }
        }
        // resetSourceView runs before the map entry is removed and before the scene is reapplied. The
        // relayout then sees the slot already empty.
        resetSourceView(index);
        itemsBySlot.remove(Integer.valueOf(index));
        // Only a slot that belongs to the active layout forces the selected scene to be applied
        // again. Other slots are dropped without a relayout.
        if (isActiveIndex(index)) {
            applyScene(deviceManager.getSelectedItem(), true);
        }
        if (record != null) {
            if (record.getVideoSource() == InputType.Word) {
                resetPptSource();
            } else if (record.getVideoSource() == InputType.Image) {
                clearAudioMixer();
            } else if (record.getVideoSource() == InputType.DLNA) {
                dlnaPresenter.onReleased();
            }
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).removeSurface(index);
        }
    }

    OutputResolution filterStateSet;

        @Override
        public void onNetworkChanged(NetworkInterface2 iface) {uiHandler.post(new Runnable() {@Override public void run() {
            // A network change is reported to the player with no payload, on uiHandler's thread.
            sendToPlayer(LiveReporter.ReportEvent.networkChange,null);
        }});
    }

    public void onRecordPair(RtmpRecord rtmp, String streamName, String message) {sendMessageWithObj(uiHandler, 188,message);}

    @Override
    public void onIndexed(int channel, OpenState state) {
        if(state == OpenState.OPENED){
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_opened,""+channel));
        }else{
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_closed,""+channel));
        }

        // The path list is re-sent after every open or close, but only while a service is bound.
        if(service!=null) sendMessageWithObj(uiHandler, 200,service.getStatus());
    }

    private long lastStateTime = 0L;

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        String typeStr = intent.getStringExtra(IntentKey.direction.getKey());
        // The extra must hold the exact name of a DirectorLayout constant. A missing extra or an
        // unknown name makes valueOf throw.
        this.cameraHolder = DirectorLayout.valueOf(typeStr);
        this.directorLayout = this.cameraHolder;
        isVertical = cameraHolder.isVerticalLayout();
        HmLogger.logDebug(getClassTag(),"this is directType? "+cameraHolder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startTimeMillis = intent.getLongExtra(IntentKey.time.getKey(),-1);
        // fall back to now when no start time was passed
        liveStartTime = startTimeMillis==-1?System.currentTimeMillis():startTimeMillis;
        sessionTag = intent.getStringExtra(IntentKey.name.getKey());
        currentBgPath = intent.getStringExtra(IntentKey.url.getKey());
        int filterState = OutputResolution.getOutResolutionValue();
        filterStateSet = OutputResolution.fromDegree(filterState);
        kuaishouStreamName = intent.getStringExtra(IntentKey.desc.getKey());
        currentId = intent.getStringExtra(IntentKey.streamId.getKey());
        // This must run after isVertical is set from cameraHolder above.
        applyOrientation(isVertical, true);
        // Each of the four layouts logs its own habit subtype. Any other layout logs nothing.
        if(cameraHolder==DirectorLayout.Vertical){
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_Vertical);
        }else if(cameraHolder==DirectorLayout.Horizontal){
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_Horizontal);
        }else if(cameraHolder==DirectorLayout.Virtual){
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_HorizontalVir);
        }else if(cameraHolder==DirectorLayout.VerticalVirtual){
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_VerticalVir);
        }

    }

    @Override
    public void onStatusText(String text) {
    }

    /**
     * Once isRunning is set, further requests are dropped, so message 212 is posted only once
     * until the flag is cleared.
     */
    @Override
    public void onReady() {
        if(isRunning) return;
        isRunning = true;
        sendEmptyMessage(uiHandler, 212);
    }

    @Override
    public void onTime(long ts) {
        sendMessageWithObj(uiHandler, 206,ts);
    }

    @Override
    public void onPairObject(String ip, DeviceInfo2 deviceInfo) {
        Bundle extras = new Bundle();
        extras.putString(IntentKey.ip.getKey(),ip);
        // deviceInfo travels as the message object, and the ip travels in the bundle under
        // IntentKey.ip.
        sendMessageWithBundle(uiHandler, 230,deviceInfo,extras);
    }

    /**
     * ClearListener (StreamSession/StreamManager notifyClear/notifyClearText): nothing to do
     * here, as in the studio sibling.
     */
    @Override
    public void onClear() {
    }

    @Override
    public void onClearText(String text) {
    }

    @Override
    public void onFlags(boolean encodeOn, boolean previewOn) {
        // Message args hold ints only, so each flag is packed as 1 for true and 0 for false.
        sendMessageWithData(uiHandler, 251,encodeOn?1:0,previewOn?1:0,null,null);
    }

    public void setupViews() {
        defaultBg = new SourceRecord();
        externalSource = new SourceRecord();
        bgViewHolder = new SourceRecord();
        if(service!=null) service.resetState();
        // The size depends on isVertical as it stands when setupViews runs.
        previewSize = ScreenUtils.getSizeWithNavBar(getApplicationContext(),isVertical);
        HmLogger.logDebug(getClassTag(),"fullscreen ="+previewSize);
        initSourceViews();
        initDirectedList();
        initOverlayViews();
        initBgList();
        initGameDialog();
        initVoteDialog();
        initFilterDialog();
        initLiveAudioDialog();
        initVirtualDialog();
        initCacheRecorder();
        startStreamStatusPolling();
        // The temperature view is hidden only when the service is not running and the config does
        // not ask for it. Otherwise the view keeps its layout visibility.
        if (!SnService.isServiceRunning() && !AppConfig.isShowTempView()) {
            mTempTextView.setVisibility(View.GONE);
        }

        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override public void onNeutralClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                // The popup type picks the action and fixes how data is read. Type 1 carries a
                // String camera and type 16 carries a SourceRecord.
                int type = getPopupDialog().getType();
                switch (type){
                    case 0:
                        // The render thread is told the UI is stopping before the progress is
                        // shown and everything is stopped.
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        stopAll();
                        break;
                    case 1:
                        String camera = (String) data;
                        int index = findSourceSlot(camera);
                        removeSource(index);
                        if (interactController!=null){
                            interactController.onSourceChanged(index,camera);
                        }
                        break;
                    case 12:
                        // This always selects H264, whatever data holds. activeUrl then holds the
                        // codec name, and the encoder and background states are refreshed from it.
                        VideoCodec selectCodec = VideoCodec.H264;
                        VideoCodec.setCurrent(selectCodec);
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        encoderConfig.setCodec(selectCodec.getCodec());
                        if(service!=null) service.applyEncoderConfig(encoderConfig);
                        activeUrl = selectCodec.getDisplayName();
                        refreshInfoText();
                        applyBgState(true);
                        break;
                    case 15:
                        // Without a third-party push address, the address screen opens under
                        // request code 223. With one, pushing starts right away.
                        if(AppUtils.isBlank(getThirdPartyPushAddress())){
                            Intent intent = new Intent(V20VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(),true);
                            intent.putExtra(IntentKey.direction.getKey(),isVertical);
                            startActivityForResult(intent,223);
                        }else{
                            onPushButtonClick();
                        }
                        break;
                    case 16:

                        if(service==null) break;
                        SourceRecord item = (SourceRecord) data;
                        for (SourceRecord src: cacheItems){
                            // Only the first cache entry with a matching tag is removed. The break
                            // right after the removal matters: going on with the for-each after
                            // removing from cacheItems would throw
                            // ConcurrentModificationException.
                            if(AppUtils.equalsNullSafe(src.getTag(), item.getTag())){
                                cacheItems.remove(src);
                                // The picker is rebuilt only while it is showing, and its tag must
                                // be an Integer or the cast fails.
                                if(sourceDialog != null && sourceDialog.isShowing()){
                                    refreshSourcePickerFor((Integer) sourceDialog.getTag());
                                }
                                break;
                            }
                        }
                        // The stream is removed from the service even when no cached entry matched
                        // the tag.
                        service.removeStream(item.getTag());
                        break;
                }
                
            }

            @Override public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type2 = getPopupDialog().getType();
                switch (type2){
                    case 10:
                        // Clearing this pref before showing the tip marks the first-record prompt
                        // as answered.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord,false);
                        beginRecording();
                        break;
                    case 15:
                        // On the negative button, the address screen opens only when an address
                        // already exists, so it can be edited.
                        if(!AppUtils.isBlank(getThirdPartyPushAddress())){
                            Intent intent = new Intent(V20VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(),true);
                            intent.putExtra(IntentKey.direction.getKey(),isVertical);
                            startActivityForResult(intent,223);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRangeItem(SourceRecord src,int w,int h){sendMessageWithData(uiHandler,203,w,h,src.getTag(),null);}

    public void onStreamReset(String source) {sendEmptyMessage(uiHandler, 214);}

    private boolean bgSetted = false;

    /**
     * Integer division drops the remainder, so a temp of 456 shows as "45". The text is set only
     * when autoStart is false and temp is positive. onIndexSelected(close) runs every time.
     */
    public void onSizeChanged(final int close, int temp) {uiHandler.post(new Runnable() {public void run() {if(!autoStart&&temp>0){setTemperatureText(""+temp/10);}onIndexSelected(close);}});
    }

    public void onUrlChanged(String newUrl) {
        // Only SRT urls are forwarded, and only when a stream id and a service are both present.
        if(UrlUtils.isSrtUrl(newUrl)&&!AppUtils.isBlank(currentId)&&service!=null){
            service.setSourceUrl(currentId,newUrl);
        }
    }

    @Override public void onItemsLoaded2(List<SourceRecord> records) {sendMessageWithObj(uiHandler,238,records);}

    public void onRefreshRequested(String tag) {sendEmptyMessage(uiHandler, 214);}

    @Override public void onTextKeysLoaded(List<TextKey> textKeys) {
        // Text keys are turned into scenes here, and only the finished list is posted.
        List<SceneConfig> sceneConfigs = SceneFactory.toScenes(textKeys);
        sendMessageWithObj(uiHandler,181,sceneConfigs);
    }

    public void onRecordText(RtmpRecord rtmp, String streamName) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> templates) {
        // Templates are filtered by orientation before posting, so the UI gets only those matching
        // isVertical.
        List<CustomPlayModeRecord> ok = SourceHelper.filterCustomRecords(templates,isVertical);
        sendMessageWithObj(uiHandler,228,ok);
    }

    /**
     * 处理各个子页面返回的结果，按请求码分别处理。
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings are reloaded only when the result carries a true flag.
        if (requestCode == 223) {
            // The push-address screen (V20PushAddrActivity): its second confirm button returns
            // flag true, and then the push starts with the saved address, as case 15 does when an
            // address already exists.
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra(IntentKey.flag.key(), false)) {
                onPushButtonClick();
            } else if (resultCode == RESULT_OK && data != null && data.getParcelableExtra(IntentKey.data.key()) instanceof VoteRecord) {
                // The vote editor (OSVoteActivity) shares request code 223 and returns its record.
                addOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 228) {
            if (resultCode == RESULT_OK && data != null) {
                WoaoLogoRecord record = (WoaoLogoRecord) data.getParcelableExtra(IntentKey.data.key());
                liveController.updateRecord(record);
                addOverlay(record);
            }
        } else if (requestCode == 229) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    WoaoLogoRecord record = (WoaoLogoRecord) data.getParcelableExtra(IntentKey.data.key());
                    liveController.updateRecord(record);
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 230) {
            // The overlay list is refreshed for any result code, with or without data.
            // The scene editor (SceneAddActivity) saved or deleted a scene: the scene list is loaded
            // again and comes back through onTextKeysLoaded (message 181).
            if (service != null) {
                service.loadSceneModes();
            }
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((GameRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TitleRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((SysTimeRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 222) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord record = (GameRecord) data.getParcelableExtra(IntentKey.data.key());
                    // 正在显示的比分与返回的是同一条时，同步到比分对话框
                    if (gameDialog != null && gameDialog.getGameRecord() != null
                            && AppUtils.isEqual(gameDialog.getGameRecord().getName(), record.getName())) {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isPending()) {
                            // When the score dialog has unsaved scores, its score data is copied
                            // into the returned record before updateOverlay. The overlay therefore
                            // keeps the scores entered in the dialog instead of the edited
                            // record's. The pending flag is cleared only after that copy.
                            GameRecord shown = gameDialog.getGameRecord();
                            record.setHomeVal(shown.getHomeVal());
                            record.setAwayVal(shown.getAwayVal());
                            gameDialog.setPending(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = (TitleRecord) data.getParcelableExtra(IntentKey.data.key());
                    // 正在显示的标题样式被修改时，先隐藏并移除旧的标题
                    if (titleRecord != null && AppUtils.isEqual(titleRecord.getName(), record.getName())
                            && titleRecord.getBackgroundType() != record.getBackgroundType() && isTitleShowing()) {
                        stopTitleTimer();
                        osAdapter.removeItem(titleRecord.getName());
                        titleRecord = null;
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = (SysTimeRecord) data.getParcelableExtra(IntentKey.data.key());
                    // The held system-time record is updated in place so it matches what the
                    // overlay gets. Returned records with another id are passed on without
                    // touching it.
                    if (sysTimeRecord != null && AppUtils.isEqual(sysTimeRecord.getName(), record.getName())) {
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 239) {
            if (data != null && resultCode == RESULT_OK) {
                // This result reads the record from the serializable key, not the data key used by
                // the other overlay results.
                updateOverlay((GameRecord) data.getParcelableExtra(IntentKey.serializable.key()));
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                // If the index extra is missing, index 0 is selected. Nothing happens when no
                // score dialog exists.
                int index = data.getIntExtra(IntentKey.data.key(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(index);
                }
            }
        } else if (requestCode != 237) {
            if (requestCode == 241) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    // A missing path list is reported with a toast instead of adding pictures.
                    if (paths != null) {
                        bgItemAdapterHolder.setBgmPlaylist(paths);
                    } else {
                        showToastRes(R.string.param_error);
                    }
                }
            } else if (requestCode == 240) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    if (paths != null) {
                        playFirstItem(paths);
                    }
                }
            } else if (requestCode == 236) {
                // 屏幕录制授权结果
                if (resultCode == RESULT_OK) {
                    // The screen-capture permission result is used only when the manager was set
                    // earlier. The early return skips both the source removal and the denial toast
                    // below. This also holds when service is null, in which case nothing at all is
                    // started.
                    MediaProjectionManager manager = projectionManager;
                    if (manager != null) {
                        MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);
                        if (service != null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            // Capture is sized by the density of the default display, read at the
                            // moment permission is granted.
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            service.startScreenCapture(mediaProjection, metrics.densityDpi);
                            showToast(getString(R.string.screen_record_tip));
                        }
                        return;
                    }
                }
                // 未授权时移除屏幕源
                int index = findSourceIndexByType(InputType.Screen);
                if (index != -1) {
                    removeSource(index);
                }
                showToast(getString(R.string.screen_record_not_permission));
            } else if (requestCode == 234) {
                // This works like the 236 branch but never removes a screen source and shows no
                // success toast. Only a refusal or a missing manager gives the denial toast.
                if (resultCode == RESULT_OK) {
                    MediaProjectionManager manager = projectionManager;
                    if (manager != null) {
                        MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);
                        if (service != null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            service.startScreenCapture(mediaProjection, metrics.densityDpi);
                        }
                        return;
                    }
                }
                showToast(getString(R.string.screen_record_not_permission));
            } else if (requestCode == 235) {
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.key());
                    // An index of -1 means the extra was absent. The path is then rejected with a
                    // toast posted through uiHandler.
                    int index = data.getIntExtra(IntentKey.index.key(), -1);
                    if (index != -1) {
                        updateBgItem(index, path);
                    } else {
                        postErrorToastRes(uiHandler, R.string.param_error);
                    }
                }
            } else if (requestCode == 233) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    int index = data.getIntExtra(IntentKey.index.key(), -1);
                    // isAdd defaults to true. An index must still be present even when pictures
                    // are only added and the index is not used.
                    boolean isAdd = data.getBooleanExtra(IntentKey.state.key(), true);
                    if (index != -1) {
                        if (isAdd) {
                            updateAddressList(paths);
                        } else {
                            applyPushItem(index, paths);
                        }
                    } else {
                        postErrorToastRes(uiHandler, R.string.param_error);
                    }
                }
            } else if (requestCode == 231 && resultCode == RESULT_OK) {
                // The key field is set before applyKey is called.
                key = data.getStringExtra(IntentKey.data.key());
                service.loadSources();
            }
        }
    }

    /**
     * 此方法用于处理返回事件的回调函数。
     * <p>
     * 当用户点击返回按钮时，会执行此方法。
     */
    @OnClick(R.id.back)
    public void onBack() {
        showPrompt(0, null);
    }

    /**
     * 当系统检测到用户点击返回键时调用此方法。
     * <p>
     * 该方法首先获取当前时间，并与上次点击时间进行比较。如果两次点击时间间隔大于1500毫秒，则更新上次点击时间；
     * 否则，按返回按钮处理。
     */
    @Override
    public void onBackPressed() {
        // A back press only records its time; a second press within 1500 ms shows the prompt.
        // lastUpdateTime starts at 0, so the first press never prompts. Example: presses at 10000
        // and 11200 ms are 1200 ms apart and prompt; presses at 10000 and 11600 ms are 1600 ms
        // apart, so the stamp just moves to 11600. The stamp is not updated when the prompt shows,
        // so a third quick press prompts again.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastUpdateTime > 1500) {
            lastUpdateTime = currentTimeMillis;
        } else {
            showPrompt(0, null);
        }
    }

    /**
     * 在活动创建时调用此方法。
     *
     * @param savedInstanceState 包含先前状态的Bundle对象，如果存在的话。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有保存的实例状态时，说明是被回收后重建，记录日志
        if (savedInstanceState != null) {
            // The saved state is only logged and is not used to restore anything.
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }

    }

    /**
     * 在Activity销毁时调用此方法。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped after the base activity is destroyed.
        stopService();
        stopStreamStatusPolling();
        stopTitleTimer();
        cancelHideTimer();

    }

    @Override
    public void registerListeners() {
        ListenerRegistry.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        EventDispatcher2.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub.getInstance().register(this);
        FunctionEventDispatcher.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
        DataRegistry.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        CallbackHub.getInstance().addListener(this);
        ProfileListenerRegistry.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
    }

    @Override
    public void unregisterListeners() {
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        EventDispatcher2.getInstance().unregister(this);
        ConnectionManager.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        EventDispatcher3.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        DataRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        CallbackHub.getInstance().removeListener(this);
        ProfileListenerRegistry.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
    }

    /**
     * 当接收到HDMI源重启的通知时调用的回调方法。
     *
     * @param cameraId HDMI输入的编号。
     * @param index    源的索引。
     */
    @Override
    public void onHdmiInSourceRestart(int cameraId, int index) {
        // 发送消息到UI线程，通知HDMI源已重启
        sendEmptyMessage(uiHandler, 183);
    }

    /**
     * 处理按键按下事件。
     *
     * @param keyCode 按键代码，可以通过KeyEvent.KEYCODE_*来获取具体按键。
     * @param event   按键事件，包含按键的详细信息。
     * @return 如果按键事件被处理，则返回true；否则返回false。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理特定按键事件
        if (handleRemoteKey(keyCode, event)) {
            // Keys taken by handleKeyEvent are consumed and logged.
            HmLogger.logDebug(getClassTag(), "keyDownRC:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        // 处理数字键盘按键事件
        if (KeyUtils.isNumPadKey(keyCode)) {
            // Number pad keys are always consumed and move focus to the filter, even when nothing
            // else handled them.
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }

        // 默认处理为未处理事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当按键释放时调用此方法。
     *
     * @param keyCode 释放的按键码
     * @param event   按键事件，包含相关事件信息
     * @return 如果按键被成功处理则返回true，否则返回false
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 处理数字键盘按键
        if (handleKeyboardKey(keyCode, event)) {
            // Shortcut keys are consumed on release and also move focus to the filter.
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        // 调用父类实现
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 在活动恢复时调用此方法。此方法主要处理在活动重新进入前台时需要执行的恢复逻辑。
     */
    @Override
    public void onResume() {
        // The render thread is told about the resume before the base activity resumes.
        GlRenderThread.onUiResume();
        super.onResume();

        // 检查是否可以显示画中画模式
        if (PopSurfaceChecker.canShowPopSurface()) {
            // Surfaces are taken back from the floating window whenever it may be shown, even when
            // they are not reattached. The window is removed afterwards in every case.
            Map<String, Object> result = PopSurfaceView2.getInstance(app).detachSurfaces();
            // 检查是否正在运行、容器是否存在、以及获取结果是否有效
            if (isRunning && mContainer != null && result != null) {
                // The arrays are read at slots 0 to 2. A surface at a slot is expected to come
                // with its size at the same slot.
                SurfaceView[] views = (SurfaceView[]) result.get("views");
                Point[] sizes = (Point[]) result.get("points");
                // 设置主视图
                SurfaceView mainView = (SurfaceView) result.get("mainView");
                if (mainView != null) {
                    setPreviewSurface(mainView);
                    updateViewSize();
                }
                // 添加第一个视频视图
                if (views[0] != null && getViewHolder(0) != null) {
                    addViewHolderSurface(0, getSource(0), views[0], sizes[0].x, sizes[0].y, true);
                }
                // 添加第二个视频视图
                if (views[1] != null && getViewHolder(1) != null) {
                    addViewHolderSurface(1, getSource(1), views[1], sizes[1].x, sizes[1].y, true);
                }
                // 添加第三个视频视图
                if (views[2] != null) {
                    // Slot 2 gets its filter check and selection synced to whether its stream is
                    // active. This happens before the surface is attached, and even when it has no
                    // view holder.
                    if (isStreamActive(2)) {
                        setVideoFilterChecked(2, true);
                        selectIndex(2);
                    } else {
                        setVideoFilterChecked(2, false);
                        deselectSlot(2);
                    }
                    if (getViewHolder(2) != null) {
                        addViewHolderSurface(2, getSource(2), views[2], sizes[2].x, sizes[2].y, true);
                    }
                }
            }
            PopSurfaceView2.getInstance(app).removeWindow();
        }
    }

    /**
     * 保存当前Activity的状态信息时调用此方法，这里只记录日志。
     *
     * @param outState 用于保存状态的Bundle对象。
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This method only logs; no state is added to the bundle.
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * 当Activity停止时调用此方法。
     * 应用进入后台时，按设置将画面转到画中画窗口。
     */
    @Override
    protected void onStop() {
        // The render thread is told about the stop before the base activity stops.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // 检查应用是否已不在前台
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            // 检查是否配置了画中画模式
            if (AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                Map<String, Object> result = detachSurfaces();
                PopSurfaceView2 popView = PopSurfaceView2.getInstance(app);
                SurfaceView[] views = (SurfaceView[]) result.get("views");
                SourceRecord[] items = (SourceRecord[]) result.get("records");
                Point[] points = (Point[]) result.get("points");
                // The vertical flag selects the layout the floating window restores.
                DirectorLayout mode = isVertical ? DirectorLayout.VerticalVirtual : DirectorLayout.Virtual;

                // 开始画中画视图
                popView.startPop(views, items, points, V20VirtualStudioActivity.class, isVertical, mode);
            }
        }
    }

    /**
     * 当推流配置映射加载完成时调用该方法。
     *
     * @param allSettings 包含所有推流设置信息的映射。
     */
    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> allSettings) {
        // 发送消息到UI线程，以处理加载完成后的逻辑
        sendMessageWithObj(uiHandler, 215, allSettings);
    }

    /**
     * 处理代码消息的函数。
     *
     * @param msg  消息内容。
     * @param code 消息对应的代码。
     */
    // The callbacks below hand their event to uiHandler under the message numbers its cases
    // handle, as DirectedLiveActivity3 does for the same interfaces.

    @Override
    public void onSurfaceError(SourceRecord record, String error) {
        Bundle data = new Bundle();
        if (record != null) {
            data.putString(IntentKey.id.getKey(), record.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, error, data);
    }

    @Override
    public void onInfo(String info) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onError(String error) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onRect(String name, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        // Statistics go out only while pushing or while the info text is shown (isRecord).
        if (isFilterShown || isRecord) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, name, bundle);
        }
    }

    @Override
    public void onFloat(String tag, float value, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(uiHandler, 227, state, 0, tag, bundle);
    }

    @Override
    public void onPairChanged(String url, String host) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(uiHandler, 225, host, bundle);
    }

    @Override
    public void onTextOnly(String text) {
        sendMessageWithObj(uiHandler, 210, text);
    }

    @Override
    public void onAction(String msg) {
        sendMessageWithObj(uiHandler, 8, msg);
    }

    @Override
    public void onDeviceText(String id) {
        sendMessageWithObj(uiHandler, 213, id);
    }

    @Override
    public void onItemSurface(SourceRecord record, SurfaceView surfaceView) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), record.getTag());
        data.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, data);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord record, SurfaceView surfaceView) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), record.getTag());
        data.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, data);
    }

    @Override
    public void onDualFlags(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        sendMessageWithData(uiHandler, 182, hdmi1Enabled ? 1 : 0, hdmi2Enabled ? 1 : 0, null, null);
    }

    @Override
    public void onMessage(String msg) {
        sendMessageWithObj(uiHandler, 241, msg);
    }

    @Override
    public void onTextIndex(String msg, int code) {
        // 发送消息到UI线程处理错误码
        sendMessageWithData(uiHandler, 220, code, 0, msg, null);
    }

    /**
     * 显示比例变化的提示
     *
     * @param holder     需要显示的视图持有者对象，可以为null
     * @param videoWidth 视频的宽度
     * @param videoHeight 视频的高度
     */
    public void showRatio(DirectedLiveViewHolder3 holder, int videoWidth, int videoHeight) {
        // A null holder or a config that hides ratios leaves the label unchanged. The text has the
        // form "1920 x 1080".
        if (holder == null) return;
        if (AppConfig.isRatioHidden()) return;
        holder.ratioText.setText(videoWidth + " x " + videoHeight);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    /**
     * 当接收到配对信息时调用此方法。
     *
     * @param id   配对的ID
     * @param name 配对的名称
     */
    @Override
    public void onPair(String id, String name) {
    }

    /**
     * 当用户界面准备就绪时调用此方法。
     *
     * @param record 源记录对象。
     * @param view   已准备好的View对象。
     */
    @Override
    public void onUserViewReady(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        // The record tag travels under the id key.
        bundle.putString(IntentKey.id.key(), record.getTag());
        // 发送消息到UI线程，表示用户界面视图已准备就绪
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }

    /**
     * 当有配对文本更新时触发的方法。
     *
     * @param pairId   配对ID。
     * @param newText  更新的配对文本内容。
     */
    @Override
    public void onPairText(String pairId, String newText) {
        // 创建Bundle以传递配对ID
        Bundle bundle = new Bundle();
        // The pair id travels under the ip key. Sources are refreshed only after the message is
        // queued.
        bundle.putString(IntentKey.ip.key(), pairId);
        // 发送消息到UI线程，通知配对文本已更新
        sendMessageWithBundle(uiHandler, 229, newText, bundle);
        // 执行刷新源头的操作
        if (service != null) {
            service.refreshSources();
        }
    }

    /**
     * 当接收到通知时调用此方法。
     *
     * @param format 通知内容的格式。
     */
    public void onNoticeReceived(String format) {
        // 发送消息到UI线程，将收到的通知展示在界面上
        sendMessageWithObj(uiHandler, 211, format);
    }

    /**
     * 当资源路径发生变化时调用该方法。
     *
     * @param path 新的资源路径。
     */
    @Override
    public void onValue(String path) {
        // 发送消息到UI线程，更新后台图片路径
        sendMessageWithObj(uiHandler, 235, path);
    }

    /**
     * 当发生错误时调用此方法。
     *
     * @param code 错误代码，用于标识具体的错误类型。
     * @param msg  错误消息，描述错误的详细信息。
     */
    @Override
    public void onIntText(int code, String msg) {
        // 获取错误的提示信息
        String errorMessage = SipErrorMessages.getErrorMessage(getApplicationContext(), code, msg);
        // 在调试模式下，将错误信息发送到Toast
        if (AppConfig.debugMode) {
            // In debug mode the error text is only posted for display, and the pending source is
            // never restarted.
            sendMessageWithObj(uiHandler, 8, errorMessage);
        } else {
            // 发送错误状态到界面
            sendMessageWithObj(uiHandler, 226, errorMessage);
            // 针对特定错误码，处理待处理的源
            if (code == 408 || code == 481) {
                startPendingSource(false);
            }
        }
    }

    /**
     * 当 USB 设备发生变化时调用的回调方法。
     *
     * @param vendorId 设备的厂商 ID。
     * @param productId 设备的产品 ID。
     * @param connected 指示设备是否已连接的标志，true 表示已连接，false 表示未连接。
     * @param block 用于控制 USB 通信的控制块。
     * @param type 输入类型的枚举值，表示设备的类型。
     */
    @Override
    public void onUsbConnect(int vendorId, int productId, boolean connected, USBMonitor.UsbControlBlock block, InputType type) {
        // 发送消息到等待处理 USB 设备变化事件
        sendMessageWithData(uiHandler, 245, connected ? 1 : 0, 0, type, null);
    }

    /**
     * 当 MediaRecord 状态发生变化时调用此方法。
     *
     * @param record 媒体记录对象，包含媒体的相关信息。
     * @param state  状态描述信息，用于传递具体的状态消息。
     */
    @Override
    public void onStateMessage(MediaRecord record, String state) {
        // 验证媒体记录的有效性
        if (record != null && record.getType() == ShareType.VideoShare) {
            // Records that are null or not video shares are ignored.
            sendMessageWithObj(uiHandler, 186, state);
        }
    }

    /**
     * 当 MediaRecord 状态发生变化时调用此方法。
     *
     * @param record 媒体记录对象，包含媒体的相关信息。
     */
    @Override
    public void onState(MediaRecord record) {
        // 验证媒体记录的有效性
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    /**
     * 当录音状态发生变化时调用的回调方法。
     * 该方法通过发送消息来通知UI线程录音状态的更新。
     *
     * @param path 录音文件的路径
     * @param start 指示录音是否开始的布尔值
     */
    @Override
    public void onFlag(String path, boolean start) {
        // start is passed as 1 or 0 with the path as the object.
        sendMessageWithData(uiHandler, 234, start ? 1 : 0, 0, path, null);
    }

    /**
     * 设置背景标签并更新相关信息。
     *
     * @param path 背景的路径。
     */
    public void setBackgroundTag(String path) {
        // 设置背景按钮的标签为指定的路径。
        mBgBtn.setTag(path);
        // 使背景适配器更新到指定的路径。
        bgAdapter.setSelectedPath(path);
        // 如果服务组件存在，则应用背景。
        if (service != null) {
            // The background is applied only when a service exists, but the habit log entry is
            // always added.
            service.setBackgroundPath(path, true);
        }
        // 添加用户对于背景设置的日志记录。
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * 启动视频过滤器。
     *
     * @param index        索引值，表示要处理的视频源索引。
     * @param isUpdateMode 是否为更新模式。
     */
    public void startVideoFilter(int index, boolean isUpdateMode) {
        // 获取指定索引的视频源项
        SourceRecord item = getSource(index);
        // An index with no source does nothing.
        if (item == null) return;
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        // 如果服务对象存在，则进行视频过滤器的设置
        if (service != null) {
            // 尝试获取已存在的视频滤镜记录
            VideoFilterRecord videoFilter = service.getVideoFilter(item.getTag());
            // 如果视频滤镜记录不存在，则新建一个
            if (videoFilter == null) {
                videoFilter = new VideoFilterRecord();
            }
            // 更新视频滤镜设置
            service.setVideoFilter(item.getTag(), videoFilter);
            // 刷新视频过滤器
            service.refreshVideoFilter(item.getTag());
            // 设置视频过滤器UI显示状态
            setVideoFilterUIOn(index, isUpdateMode);
            // 如果视频过滤器的某些属性为0，则显示视频过滤器设置对话框
            if (videoFilter.getSimilarity() == 0 || videoFilter.getBlend() == 0) {
                // A filter whose similarity or blend is 0 opens the settings dialog after it has
                // been stored and refreshed. Without a service nothing happens, not even the UI
                // change.
                showVideoFilter(item);
            }
        }
    }

    /**
     * 当源刷新时调用此方法。
     * <p>
     * 该方法通过发送消息来通知UI线程需要刷新源。
     */
    public void onSourceRefresh() {
        sendEmptyMessage(uiHandler, 184);
    }

    /**
     * 当源更新时调用此方法。
     *
     * @param record   源更新的记录对象，包含更新的源信息。
     * @param position 源更新的位置，表示更新的源在列表中的索引。
     * @param isBroken 标记源是否已损坏。
     */
    @Override
    public void onFlagIndex(SourceRecord record, int position, boolean isBroken) {
        // 使用消息机制发送更新源的消息，以便在UI线程中处理
        sendMessageWithData(uiHandler, 204, position, isBroken ? 1 : 0, record.getAudioSrcRecord().getId(), null);
    }

    /**
     * 当资源列表准备就绪时调用此方法。
     *
     * @param records 可调用的记录列表，表示被触发的资源项。
     */
    @Override
    public void onItemListReady(List<DevRecord> records) {
        // 检查 records 是否为 null，若为 null 则直接返回，避免空指针异常。
        if (records == null) return;

        // 复制资源记录列表，以避免原始列表被修改。
        List<DevRecord> copyDeviceList = new ArrayList<>();
        // Each entry is copied into a new DevRecord, so changes the caller later makes to its list
        // or records do not reach the UI message.
        for (DevRecord record : records) {
            copyDeviceList.add(new DevRecord().copyFrom(record));
        }

        // 发送消息以便在UI线程中处理接收到的设备列表。
        sendMessageWithObj(uiHandler, 231, copyDeviceList);
    }

    // ---- members PopSurfaceView2 (the floating control window) calls; each has the body of
    // VirtualStudioActivity's member of the same job (named there in brackets). ----

    /** [setUsbChecked] The USB input check of the audio panel. */
    public void setPanelVisible(boolean enable) {
        if (bgItemAdapterHolder != null) {
            bgItemAdapterHolder.setUsbChecked(enable);
        }
    }

    /** [setUsbVolume] */
    public void setPanelValue(int progress) {
        if (bgItemAdapterHolder != null) {
            bgItemAdapterHolder.setUsbVolume(progress);
        }
    }

    /** [getFuncPanelValue] The USB volume of the audio panel, 0 before the panel exists. */
    public int getPanelState() {
        return bgItemAdapterHolder != null ? bgItemAdapterHolder.getUsbVolume() : 0;
    }

    /** [getFunctionMode] The audio input chosen in the audio panel, none before the panel exists. */
    public LiveAudioDialog.AudioSource getPanelType() {
        return bgItemAdapterHolder != null ? bgItemAdapterHolder.getSelectedSource() : LiveAudioDialog.AudioSource.none;
    }

    /** [selectAudioSource] */
    public void setAudioSource(LiveAudioDialog.AudioSource source) {
        if (bgItemAdapterHolder != null) {
            bgItemAdapterHolder.selectSource(source);
        }
    }

    /** [setControllerEnabled] The mirror switch of the settings panel. */
    public void setMicMuted(boolean change) {
        if (cacheRecorder != null) {
            cacheRecorder.updateMirrorAngle(change);
        }
    }

    /** [getLocalVolumeVisibility] */
    public int getLocalVolumeVisibility() {
        return mLocalVolume.getVisibility();
    }

    /** [getVolumeVisibility] */
    public int getLocalUsbVolumeVisibility() {
        return mLocalUsbVolume.getVisibility();
    }

    /** [detachPreviewSurface] Takes the preview surface out of its container and hands it over. */
    public SurfaceView detachSurfaceView() {
        SurfaceView view = surfaceView;
        mContainer.removeAllViews();
        return view;
    }

    /** [getCurrentItem] The scene selected in the scene list. */
    public SceneConfig getCurrentMode() {
        return deviceManager.getSelectedItem();
    }

    /**
     * [buildMixedList] The sources the floating window offers: DLNA devices, then the free device
     * sources of the service's list, then the free recordings (the source picker's lists).
     */
    public List<Object> collectDisplayItems() {
        List<Object> items = new ArrayList<>();
        bottomMenu.addDevicesFiltered(items, false);
        for (SourceRecord item : cacheItems) {
            if (!containsSource(item.getTag()) && LiveUtils.isDeviceSource(item)) {
                items.add(item);
            }
        }
        for (SourceRecord item : cacheRecordings) {
            if (!containsSource(item.getTag())) {
                items.add(item);
            }
        }
        return items;
    }
    /** Size report of the preview (SizeListener): nothing on this screen shows it (VirtualStudioActivity.onSize only builds a debug bundle). */
    @Override
    public void onSize(int targetWidth, int targetHeight, String url, boolean codec) {
    }

    /** The RTMP session list (SessionInfo), posted as message 200 as onIndexed does (VirtualStudioActivity.onListChange). */
    @Override
    public void onListChange(ArrayList<SessionInfo> list, SessionInfo sessionInfo) {
        sendMessageWithObj(uiHandler, 200, list);
    }

    /** Empty, as in VirtualStudioActivity. */
    @Override
    public void onRefresh() {
    }

    /** The engine has stopped: message 184 dismisses the loading view and finishes (VirtualStudioActivity.onFinish). */
    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    /** The MLP/CDN push answer (FlowItem), handled by message 191 (VirtualStudioActivity.onObjectReceived). */
    @Override
    public void onObjectReceived(FlowItem item) {
        sendMessageWithObj(uiHandler, 191, item);
    }

    /**
     * Empty: VirtualStudioActivity shows the status as a snackbar for its active camera id, a
     * camera this screen does not track (its onPair twin is empty too).
     */
    @Override
    public void onTriple(String cameraId, String type, String status) {
    }

    /** Empty, as in DirectedLiveActivity8 and V88Vertical4LDirectedLiveActivity. */
    @Override
    public void onDeviceAlt(String msg) {
    }

    /** Empty, as in DirectedLiveActivity8 (its onStatusText twin is empty here too). */
    @Override
    public void onStatus() {
    }
}
