/*
 * Runs a conference director screen with four parts: a row of four local source holders, a row of
 * four main holders, two lists of layout scenes, and the push, record, HDMI-out and danmu
 * controls. Listener callbacks registered in getId mostly post an integer code to uiHandler, whose
 * switch does the UI work on the main thread. Picking a scene builds an ordered list of source
 * tags for the service's mixer. updateTopMode does this for the local row and applyMode for the
 * main row, and empty holders fall back to fixed blank records. Pushing goes through setPushState,
 * which may first request an MLP server address and continue when code 225 brings it back.
 * onNewIntent2 reads the launch data, getIp builds dialogs, encoder settings and layout, and
 * onCreate2 unregisters and stops everything.
 */
package com.hm.live.ui.activity.conference;
import static app.media.FileUtils2.getAvailableSizeKb;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.drift.CamInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import app.manager.VirtualGuideHelper;
import app.util3.LiveReporter;
import app.util2.MlpStartRequest;
import app.model4.TaskState;
import app.conference2.ModeAdapter;
import app.conference2.BaseModeAdapter;
import app.conference2.ConferenceVideoSettingsDialog;
import app.conference2.ConferenceModeItem;
import app.config3.DirectorScene;
import app.callback.OverlayController;
import app.crop.VideoSettingsDialog;
import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;
import app.audio.type.VideoQuality;
import app.audio.type.InputType;
import app.device.model.DevRecord;
import app.camera.model.StreamRecord;
import app.listener.CamInfoListener;
import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.CallbackD;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.FloatListener;
import app.audio.type.SourceType;
import app.dispatch.UserViewListener;
import app.dispatch.IntTextListener;
import app.dispatch.ActionListener;
import app.dispatch.SizeListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.ChatMessageListener;
import app.dispatch.RangeListener;
import app.dispatch.ItemListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.dispatch.MixerCallback;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import com.androidadvance.topsnackbar.d_2;
import com.hm.live.R;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import app.model3.IntentKey;
import app.model3.ListUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.config2.AppConfig;
import app.util3.HmLogger;
import app.util3.StringUtils;
import notification.PlayNotificationManager;
import flow.FlowItem;
import publish.PublishParams;
import app.listener.TipsListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Toast;
import app.camera.ImageSlidePlayer;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.model3.AddSourceKind;
import app.config3.DirectorLayout;
import app.adapter.OnItemActionListener;
import app.callback.DeleteCallback;
import app.conference2.TextRecordFactory;
import app.stream2.CameraHelper;
import app.camera.util.DeviceSourceManager;
import app.util2.ScreenUtils;
import app.util2.NetworkUtils;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.listener.KeyEventListener;
import org.json.JSONException;
import android.annotation.TargetApi;
import android.os.Build;
import com.hm.live.service.SnService;
import app.config2.PrefKey;
import app.render.GlRenderThread;
import app.report2.ReportThirdPushStreamTask;
import app.util2.UrlUtils;
import app.util3.PrefsStore;
import account.ControlState;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.sn.stream.model.CustomBoxRecord;
import app.stream.OverlayItem;
import app.conference2.TopModeAdapter;
import app.adapter.OnItemSelectListener;
import app.scene.SceneFactory;
import app.audio.type.MosaicType;
import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import com.hm.live.mode.mlc.RtmpRecord;
import app.util2.LayoutSizing;
import app.listener.RtmpListener;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import app.util2.KeyUtils;
import com.sn.stream.model.conference.ConferenceInfo;
import java.io.File;
import app.util2.DensityUtils;
import app.util2.FileUtils2;
import app.stream.EncoderConfig;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import butterknife.OnClick;
import app.stream.StreamSettings;
import app.model3.CameraResolution;
import app.model3.BitMode;
import app.model3.H264Profile;
import app.model3.PhoneRotation;
import model.ThreadSetting;
import app.dispatch.EventDispatcher;
import app.dispatch.ListenerRegistry;
import app.listener.UserListener;
import app.listener.CamInfoNotifier;
import app.listener.CallbackRegistry;
import app.listener.MessageHub;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;
import account.ContentInfo;
import app.config2.LiveState;
import app.settings.NetworkInterface2;
import device.ErrorHandler;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import butterknife.OnTouch;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.serenegiant.usb.USBMonitor;
import app.dispatch.MessageListener;
import app.dispatch.TimeListener;
import app.errors.SipErrorMessages;

@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener, PairListener2, StatusListener, StringListener, TextListener2, CallbackD,
        RecordsListener, FloatListener, UserViewListener, ModeRecordListener, IntTextListener, ActionListener, SizeListener, FlagIndexListener,
        ChatMessageListener, RangeListener, ItemListener, FinishListener, HdmiListener, CaptureSink, TextKeyListener, MixerCallback, CamInfoListener,
        TipsListener, UserListener, MessageListener, TimeListener, app.event.DeviceListener, app.event.FileListener,
        app.dispatch.PollListener, app.dispatch.DataChannelListener, app.dispatch.ConferenceEventListener, app.dispatch.StreamListener,
        app.listener.RecordTextListener {

    /**
     * Preview lifecycle read by isPlaying() and isLoading(). setPreviewState stores it, but its
     * switch does no per-state work.
     */
    enum PlayState {
        playing, stopped, loading
    }

    private ConferenceSettingsDialog settingsDialog;
    /**
     * Set by startPushPrimary once a main push target with an MLP url is found. While true, push
     * starts show the loading dialog, stats codes close it, and the transport panel shows device
     * stats.
     */
    boolean connected;
    private AddViewDialog addViewDialog;
    VirtualGuideHelper virtualGuideHelper;
    OverlayController overlayController;
    private EditText authCodeEdit;
    LiveReporter liveReporter;
    /**
     * Set by exitConference2. Once true, applyMode, applySingleMosaic, updateTopMode and
     * switchToMosaic1x1 stop sending layouts to the service, so nothing is committed while the
     * screen stops.
     */
    boolean exiting;
    /**
     * Set by code 189 (the touch-mode record reply). After that, code 225 goes straight to
     * setPushState(true) in touch mode, and setPushState no longer calls startTouchRecord.
     */
    boolean autoStartPending;
    /**
     * True while a primary server-address request from startPushPrimary is outstanding. Codes 224
     * and 225 clear the loading dialog and report only when it is set, then reset it to false.
     */
    boolean sourcePushed;
    /**
     * True while the touch-mode address request from startPushSecondary is outstanding. Code 225
     * uses it to decide which push list receives the returned host, and code 224 uses it to end
     * that attempt.
     */
    boolean inConference;
    /**
     * Local row of four holders labelled by letters. Its users map goes from holder index to the
     * SourceRecord shown there, and positionToIndex maps positions for the reporter.
     */
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    boolean isPreviewing;
    /**
     * Main row of four holders labelled by numbers. initLayout puts the local mix (currentStream)
     * into holder 0, and addConference fills the others with joined participants.
     */
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    /**
     * True when the stored user name equals the conference subject. Admins see delete buttons on
     * main holders 1 to 3 and skip the trial-period timer in getIp.
     */
    private boolean isAdmin;
    /**
     * firstSource, draftItem, layoutStream and extraItem are the local row's fallback sources for
     * scene indexes 0 to 3 in updateTopMode. audioStream, guestItem, chatStream and camItem play
     * the same part for the main row in applyMode. All of them are empty records made in initData
     * and registered with the service at slot -1 in initLayout.
     */
    private SourceRecord firstSource;
    private String pushId;
    private SourceRecord guestItem;
    private SourceRecord chatStream;
    private SourceRecord sideStream;
    /**
     * The local-mix source. getIp creates it with InputType.LocalMix and the content title, and
     * initLayout places it in main holder 0; bindSurface pins its surface there.
     */
    private SourceRecord currentStream;
    private SourceRecord layoutStream;
    /**
     * Image-slideshow source made by createImageItem. Results of request 233 replace its file path
     * list, and code 238 inserts it into the picker list.
     */
    private SourceRecord currentRecordItem;
    private SourceRecord audioStream;
    /**
     * Adapter of the main (left, vertical) scene list over mainModeList. Its current key is the
     * on-air main scene when mainSelectedId is null.
     */
    ModeAdapter leftModeController;
    /**
     * Adapter of the local (top, horizontal) scene list over localModes. Its ready key marks a
     * scene chosen but not yet applied, and its current key marks the applied one.
     */
    BaseModeAdapter modeAdapter;
    private MlpStartRequest startRequest;
    /**
     * Fixed main scenes from ListUtils.getMainItems. mainSelectedId is matched against them, and
     * the numpad shortcuts 0, dot, Del and numpad Enter pick items 3, 2, 0 and 1.
     */
    List<DirectorScene> mainItems;
    public boolean hdmi1Enabled;
    private String conferenceId;
    public boolean hdmi2Enabled;
    private String pendingUrl;
    private PlayState playState;
    /**
     * Fixed local scenes from ListUtils.getModeList. Tapping local holder i marks modeList[i] as
     * ready, and code 87 treats indexes past this list as positions in modeAdapter.
     */
    List<DirectorScene> modeList;
    boolean hasAudioInfo;
    /**
     * Key of the local scene marked ready but not yet on air. findSelectedDirector prefers it over
     * the adapter's ready item, and refreshLocalDirectors shows the ready marker on its holder.
     */
    private String localLabel;
    MediaProjectionManager projectionManager;
    private String cameraName;
    int currentIndex;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private ListItemDialog listDialog;
    OutputResolution outputResolution;
    /**
     * Main-row counterpart of deviceName: the key of the on-air main scene when it is mosaic1x1,
     * else null. findSecondaryDirector and refreshMainDirectors read it.
     */
    String mainSelectedId;
    /**
     * Set by code 225 once the touch-mode host has arrived. After that, setPushState stops calling
     * startPushSecondary.
     */
    boolean directorMode;
    /**
     * From the conference record: false once the conference has started. getIp then hides the
     * conference-code button.
     */
    boolean codeEnabled;
    SurfaceView surfaceView;
    @BindView(com.hm.live.R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.bottom_view)
    View mBottomView;
    @BindView(com.hm.live.R.id.bottom_view_divide)
    View mBottomViewDivide;
    @BindView(com.hm.live.R.id.code_btn_lyt)
    View mCodeView;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(com.hm.live.R.id.container_info_layout)
    View mContainerInfoLayout;
    @BindView(com.hm.live.R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(com.hm.live.R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    @BindView(com.hm.live.R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(com.hm.live.R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(com.hm.live.R.id.btn_change_os_mode)
    View mDirectedBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.left_view)
    View mLeftView;
    @BindView(com.hm.live.R.id.left_view_divide)
    View mLeftViewDivide;
    @BindView(com.hm.live.R.id.local_container_layout)
    RelativeLayout mLocalContainerLayout;
    @BindView(com.hm.live.R.id.local_mode_recyclerview)
    RecyclerView mLocalModeRecyclerView;
    @BindView(com.hm.live.R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.main_container_layout)
    RelativeLayout mMainContainerLayout;
    @BindView(com.hm.live.R.id.mode_recycler)
    RecyclerView mModeRecyclerView;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLayout;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.right_view)
    View mRightView;
    @BindView(com.hm.live.R.id.right_view_divide)
    View mRightViewDivide;
    @BindView(com.hm.live.R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(com.hm.live.R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(com.hm.live.R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(com.hm.live.R.id.sys_vseekBar)
    VerticalSeekBar mSysVolumeSeekBar;
    @BindView(com.hm.live.R.id.text_temp)
    TextView mTempTextView;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    @BindView(com.hm.live.R.id.top_local_view_mark)
    View mTopLocalBgMark;
    @BindView(com.hm.live.R.id.top_local_view)
    FrameLayout mTopLocalView;
    @BindView(com.hm.live.R.id.text_name)
    TextView mTopNameTextView;
    @BindView(com.hm.live.R.id.top_view)
    View mTopView;
    @BindView(com.hm.live.R.id.top_view_divide)
    View mTopViewDivide;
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
    @BindView(com.hm.live.R.id.text_transport)
    TextView mTransportText;
    /**
     * Main-row counterpart of localLabel. refreshMainDirectors reads it to place the ready marker.
     */
    String mainPendingId;
    /**
     * Key of the on-air local scene when it is mosaic1x1, else null. It is set through
     * setLocalTitle, and findPrimaryDirector and refreshLocalDirectors read it.
     */
    private String deviceName;
    long liveStartTime;
    /**
     * infoTimer and reconnectTask together drive the elapsed-time text once a second while pushing
     * or recording. isTimerRunning checks that both are set, and resetDisplay cancels both.
     */
    private Timer infoTimer;
    long recordStartTime;
    private TimerTask reconnectTask;
    private ModePickDialog modePickDialog;
    boolean isExpanded;
    /**
     * Time in milliseconds when code 79 last showed the ending prompt. The prompt is repeated at
     * most once per ten minutes.
     */
    long startTime = 0;
    private ConferenceAudioDialog audioDialog;
    boolean isDanmuOn;
    /**
     * heartbeatTimer and refreshTask together read the CPU temperature once a minute.
     * startNetworkCheck creates them and cancelTimers drops them.
     */
    Timer heartbeatTimer;
    ConferenceRecord conferenceRecord;
    TimerTask refreshTask;
    String tempName;
    ConferenceDamuAdapter danmuAdapter;
    /**
     * Four name-caption overlays, one per main source index 0 to 3, created in initTextRecords.
     * addRecorderLogo and removeCacheRecorderLogo add or remove entry i from the mix.
     */
    private TextRecord[] textRecords;
    TaskState taskState;
    SourceRecord selectedSource;
    private SourceRecord pptItem;
    private PicsDialog picsDialog;
    boolean isLoading;
    private SourceRecord camItem;
    /**
     * Tag of a source just created through request 231. The next showSourcePicker puts it straight
     * into the holder being filled instead of listing it.
     */
    String pendingData;
    /**
     * Set by code 225 once the primary MLP host is known. After that, setPushState no longer
     * requests an address when connected, and proceeds to push.
     */
    private boolean isLocked;
    VideoSettingsDialog videoSettingsDialog;
    private ConferenceVideoSettingsDialog conferenceVideoSettingsDialog;
    /**
     * When true, refreshInfoText adds fps and state lines, and onRect and onTextPair forward data
     * even while not pushing.
     */
    private boolean audioEnabled;
    PptSettingsDialog pptSettingsDialog;
    /**
     * Holds the output resolution's minimum bitrate (set in getIp), which is the base of the
     * bitrate slider: bitrate = selectedIndex + progress * 100.
     */
    private int selectedIndex = 0;
    private int selectedSubIndex = 0;
    /**
     * True while a CPU temperature can be read. When it is false, onDeviceStatus shows the
     * temperature the device reports instead.
     */
    private boolean isVisibleToUser = true;
    /**
     * Main source indexes whose caption overlay is currently added to the mix. updateCacheLogos
     * compares it with the sources on air.
     */
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    /**
     * Conference start time from the intent's time extra, or the current time when the extra is
     * absent.
     */
    long lastAccessTime = 0L;
    /**
     * Push targets for the play button. onNewIntent2 fills it from the stored third-party push
     * address, and the intent's path extra replaces the whole list when present.
     */
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    private Point viewSize = new Point();
    Point screenSize = new Point();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();
    Point previewSize = new Point();
    /**
     * Encoder resolution preset. onNewIntent2 reads it from the intent's desc extra by enum name,
     * and getIp applies it to the encoder config.
     */
    VideoQuality conferenceType = VideoQuality.Default;
    ArrayList<StreamTarget> localPushList = new ArrayList<>();
    /**
     * Stats cache read by refreshInfoText. inputFps, lastLocalIndex (output fps) and bitrate1
     * belong to the first push target; lastOsIndex, lastTransportIndex and bitrate2 to the second;
     * lastPopupIndex holds the mixer fps. -1 means not known yet.
     */
    private int inputFps = -1;
    private int inputBitrate = -1;
    private int bitrate1 = -1;
    private int bitrate2 = -1;
    private int lastOsIndex = -1;
    private int lastTransportIndex = -1;
    private int lastLocalIndex = -1;
    private int lastSubIndex = -1;
    private int lastPopupIndex = -1;
    /**
     * Appended last to the info text.
     */
    private String extraInfo = "";
    private int lastSelectedIndex = -1;
    private List<TransportRecord> subItems = new ArrayList<>();
    /**
     * Last connection state per USB input type, written by updateEnabledState.
     */
    public Map<InputType, Boolean> enabledStates = new HashMap<>();
    private List<SourceRecord> menuItems = new ArrayList<>();
    private List<DevRecord> cameraList = new ArrayList<>();
    private List<StreamRecord> audioItems = new ArrayList<>();
    private List<CamInfo> camList = new ArrayList<>();
    /**
     * Sources offered in the picker, filled by code 238 with camItem and currentRecordItem
     * inserted at position 4.
     */
    private List<SourceRecord> bottomItems = new ArrayList<>();
    private boolean autoScroll = true;
    private boolean isPlaying = false;
    /**
     * Consumed by the first code 238: cameras are then auto-assigned to local holders and this
     * flag is cleared, so later reloads leave holders alone.
     */
    boolean autoStart = true;
    List<ConferenceModeItem> modeItems = new ArrayList<>();

    /**
     * Image-slideshow dialog, created once by showImagePicker. Local holder settings open it for
     * image sources.
     */
    PicsDialog boxSettings;

    /**
     * Audio dialog from initVolumeHelper. Codes 85 and 86 and getIp's input-source selection drive
     * it.
     */
    private ConferenceAudioDialog audioController;

    /**
     * Settings dialog for local video sources, built by showConferenceDialog. dismissLoadingDialog
     * closes it, and code 234 updates its play button.
     */
    private VideoSettingsDialog callback;

    /**
     * Settings dialog for a main (conference) source, opened by showItemEditor and code 93.
     */
    private ConferenceVideoSettingsDialog authHolder;

    /**
     * Items of the left scene list: ListUtils.getMainModes() with saved scenes inserted from index
     * 1, so the fixed first item stays on top.
     */
    private List<DirectorScene> mainModeList = new ArrayList<>();

    /**
     * Screen size minus the four side margins, computed in initLayout. It bounds the preview size
     * when not fullscreen.
     */
    Point containerSize = new Point();

    /**
     * Touch-mode targets set by code 191. Code 225 writes the returned host into the matching one.
     */
    ArrayList<StreamTarget> conferencePushList = new ArrayList<>();

    /**
     * Overlay controller built in initLayout. handleMessage passes every message to it first, and
     * onActivityResult lets it consume results.
     */
    OverlayController messageDelegate;

    TimerTask timerTask;

    /**
     * Main-thread dispatcher. Callbacks post a code with obj, arg1, arg2 and an optional bundle,
     * and the switch below runs the UI work. Codes without a case, such as 172 or 242, fall to
     * default and do nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The overlay controller sees each message before the switch, so a code it reacts to
            // can also be handled below.
            OverlayController delegate = messageDelegate;
            if (delegate != null) {
                delegate.handleMessage(msg);
            }
            switch (msg.what) {
                // Elapsed-time tick from startTimeTimer: obj is a seconds count. The text updates
                // only while recording or pushing, and the notification gets whole minutes, e.g.
                // tick 180 sends 3.
                case 1:
                    if (isRecording() || isPlaying) {
                        long tick = (long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(tick));
                        if (tick % 60 == 0) {
                            PlayNotificationManager.getInstance().updateRunningTime(tick / 60);
                        }
                    }
                    break;
                case 8:
                    if (msg.obj instanceof String) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                case 16:
                    dismissLoadingDialog();
                    break;
                case 78:
                    d_2.f(mOutsideLayout, containerSize.x, (String) msg.obj);
                    break;
                // Conference-ending notice from onTime. It is shown at most once per ten minutes
                // (600000 ms) using startTime, with obj passed as prompt data.
                case 79:
                    long system = System.currentTimeMillis();
                    if (system - startTime > 10 * 60 * 1000) {
                        showPrompt(19, (long) msg.obj);
                        startTime = system;
                    }
                    break;
                case 80:
                    showPrompt(18, null);
                    break;
                // Removed from the conference: closes any open popup before showing prompt 20,
                // whose button exits the screen.
                case 81:
                    dismissPopup();
                    showPrompt(20, null);
                    break;
                // Saved main scenes from onTextKeys. The fixed list is reloaded and the saved ones
                // go in from index 1, keeping fixed item 0 first.
                case 82:
                    List<DirectorScene> mainModes = (List<DirectorScene>) msg.obj;
                    mainModeList.clear();
                    mainModeList.addAll(ListUtils.getMainModes());
                    mainModeList.addAll(1, mainModes);
                    leftModeController.notifyDataSetChanged();
                    break;
                // Saved local scenes, rebuilt the same way as code 82 but for localModes and
                // modeAdapter.
                case 83:
                    List<DirectorScene> modes = (List<DirectorScene>) msg.obj;
                    localModes.clear();
                    localModes.addAll(ListUtils.getLocalModes());
                    localModes.addAll(1, modes);
                    modeAdapter.notifyDataSetChanged();
                    break;
                // Remote control of the main scene: obj is a position in the left list, applied as
                // a click.
                case 84:
                    Object mainModeArg = msg.obj;
                    if (mainModeArg != null) {
                        int modeIndex = (int) mainModeArg;
                        HmLogger.logDebug(getClassTag(), "C_CONTROL_MAIN_MODE:" + modeIndex);
                        onLeftModeClick(leftModeController.getItem(modeIndex));
                    }
                    break;
                // Remote volume step: obj -1 raises and -2 lowers. Any value refreshes the audio
                // dialog's volume first.
                case 85:
                    Object volumeArg = msg.obj;
                    if (volumeArg != null) {
                        int idx = (int) volumeArg;
                        HmLogger.logDebug(getClassTag(), "C_CONTROL_AUDIO_SIZE:" + idx);
                        audioController.refreshVolume();
                        if (idx == -1) {
                            audioController.increaseVolume();
                        } else if (idx == -2) {
                            audioController.decreaseVolume();
                        }
                    }
                    break;
                case 86:
                    Object pathArg = msg.obj;
                    if (pathArg != null) {
                        StreamSettings.InputSource source = (StreamSettings.InputSource) pathArg;
                        HmLogger.logDebug(getClassTag(), "C_CONTROL_AUDIO_PATH:" + source);
                        audioController.refreshVolume();
                        audioController.onSourceChanged(source);
                    }
                    break;
                // Remote control of the local scene. Indexes below modeList.size() pick a fixed
                // scene and larger ones continue into modeAdapter; with four fixed scenes, index 5
                // picks adapter item 1.
                case 87:
                    Object modeArg = msg.obj;
                    if (modeArg != null) {
                        int modeIndex = (int) modeArg;
                        HmLogger.logDebug(getClassTag(), "C_CONTROL_MODE:" + modeIndex);
                        if (modeIndex < modeList.size()) {
                            onTopModeClick(modeList.get(modeIndex));
                        } else {
                            onTopModeClick(modeAdapter.getItem(modeIndex - modeList.size()));
                        }
                    }
                    break;
                // Auth withdrawn: clears the stored auth url and closes the conference-source
                // dialog.
                case 88:
                    updateAuthCode(null);
                    d_2.d(mContainerLayout, getString(R.string.conference_btn_dis_auth_tips));
                    DialogHelper.dismissDialogSafely(authHolder);
                    break;
                case 89:
                    dismissLoading();
                    dismissPopup();
                    showErrorToastRes(R.string.conference_btn_dis_beauth_success);
                    break;
                case 90:
                    dismissLoading();
                    String errorText = (String) msg.obj;
                    showErrorToast(errorText);
                    break;
                case 91:
                    dismissLoading();
                    updateAuthCode(null);
                    showErrorToastRes(R.string.conference_btn_dis_auth_success);
                    DialogHelper.dismissDialogSafely(authHolder);
                    break;
                case 92:
                    dismissLoading();
                    String err = (String) msg.obj;
                    showErrorToast(err);
                    break;
                // Auth granted: obj is the device url. It is stored, and the first main holder
                // whose source has that url opens its settings dialog.
                case 93:
                    dismissLoading();
                    showErrorToastRes(R.string.conference_btn_get_auth_success);
                    if (msg.obj != null) {
                        String auth = (String) msg.obj;
                        updateAuthCode(auth);
                        for (Integer index : mainDirectors.users.keySet()) {
                            SourceRecord source = getMainDirector(index);
                            if (StringUtils.isEqual(auth, source.getUrl())) {
                                showItemEditor(source);
                                break;
                            }
                        }
                    }
                    break;
                // Remote control ended: the control button is hidden again.
                case 94:
                    d_2.d(mContainerLayout, getString(R.string.conference_auth_code_control_dis_tips));
                    mCtrlLyt.setVisibility(View.GONE);
                    break;
                // Remote control taken: shows the control button and prompt 100 with the
                // controller code. That prompt's left button restarts the conference (onCancel
                // case 100).
                case 95:
                    Object data = msg.obj;

                    if (data != null) {
                        String code = (String) data;
                        mCtrlLyt.setVisibility(View.VISIBLE);
                        String message = getString(R.string.conference_auth_code_control_prompt, code);
                        showPromptByCode(100, null, message);
                    }
                    break;
                case 201:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                // Resize of a local holder's surface: obj is the holder's user id, and arg1 and
                // arg2 are the new width and height.
                case 203:
                    String holderUrl = (String) msg.obj;
                    LocalDirectorHolder holder = localDirectors.getHolderByUserId(holderUrl);
                    if (holder != null) {
                        localDirectors.resizeHolderSurface(holder, msg.arg1, msg.arg2);
                        localDirectors.onSurfaceSized(holder, msg.arg1, msg.arg2);
                    }
                    break;
                // Audio level: arg1 is a percentage and arg2 is 1 for the mixer level.
                // updateVolume routes it to a meter.
                case 206:
                    int value = msg.arg1;
                    String audioUrl = (String) msg.obj;
                    updateVolume(audioUrl, value, msg.arg2 == 1);
                    break;
                // A user view is ready: it is added as a preview to the PPT dialog under the id
                // from the bundle.
                case 208:
                    String fileName = msg.getData().getString(IntentKey.id.key());
                    View view = (View) msg.obj;
                    showOverlay(fileName, view);
                    break;
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                // Preview failure: shows the text, leaves push state and stops the preview.
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushState(false);
                    stopPreview(false);
                    break;
                // Preview surface from onSurfaceCreated. A surface that already has a parent
                // cannot be added to mContainer, so that case is re-posted as a 254 failure.
                case 255:
                    if (msg.obj != null) {
                        SurfaceView surface = (SurfaceView) msg.obj;
                        if (surface.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                            break;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        startPlaying(surface);
                    }
                    break;
                case 156:
                    removeItemByPath((String) msg.obj);
                    break;
                // A participant joined: addConference places it in the first empty main holder, or
                // logs when all are full.
                case 157:
                    PublishParams param = (PublishParams) msg.obj;
                    addConference(param);
                    break;
                case 158:
                    showErrorToast((String) msg.obj);
                    break;
                // HDMI inputs: arg1 and arg2 are 1 when HDMI 1 and HDMI 2 are enabled.
                case 182:
                    updateHdmiEnabledState(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                case 183:
                    dismissLoading();
                    break;
                case 184:
                    dismissLoading();
                    finish();
                    break;
                // Touch-mode record failed. The error shows only if the loading dialog is still
                // up, and the button tags are cleared in touch mode either way.
                case 188:
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;
                // Touch-mode record reply: marks autoStartPending and enters push state.
                // setPushState then skips the touch steps that are already done.
                case 189:
                    if (isTouchChecked()) {
                        autoStartPending = true;
                        dismissLoading();
                        setPushState(true);
                    }
                    break;
                case 190:
                    if (isTouchChecked()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearButtonTags();
                    }
                    break;
                // A flow item arrived while in touch mode. Its RTMP address becomes the only
                // target in both conferencePushList and contactList, as the same StreamTarget
                // object, and disableModeSwitch requests its server address.
                case 191:
                    if (isTouchChecked()) {
                        String flowUrl = ((FlowItem) msg.obj).getRtmpAddr();
                        StreamTarget targetx = new StreamTarget();
                        targetx.setUrl(flowUrl);
                        conferencePushList.clear();
                        conferencePushList.add(targetx);
                        contactList.clear();
                        contactList.add(targetx);
                        disableModeSwitch();
                    }
                    break;
                case 223:
                    if (msg.obj != null) {
                        setDeviceList((List) msg.obj);
                    }
                    break;
                // Address request failed. A pending touch-mode attempt (inConference) ends first;
                // otherwise the error shows only when a primary request was pending.
                case 224:
                    if (inConference) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        inConference = false;
                        clearButtonTags();
                        break;
                    }
                    if (isLoadingShowing() && sourcePushed) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    sourcePushed = false;
                    break;
                // Server address for url (from onPairChanged). With a touch-mode request pending,
                // the host goes to the matching conferencePushList target, which case 191 also put
                // in contactList, and directorMode is set. Otherwise the host goes to the matching
                // mainPushList target and isLocked is set.
                case 225:
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddr = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
                    if (inConference) {
                        for (StreamTarget target : conferencePushList) {
                            if (StringUtils.isEqual(target.getUrl(), url)) {
                                target.setHost(serverAddr);
                                break;
                            }
                        }
                        directorMode = true;
                        inConference = false;
                        if (isTouchChecked()) {
                            // autoStartPending means the record reply already came, so push can
                            // start; otherwise the record is requested now and code 189 continues.
                            if (autoStartPending) {
                                dismissLoading();
                                setPushState(true);
                            } else {
                                startTouchRecord();
                            }
                        }
                    } else {
                        for (StreamTarget target : mainPushList) {
                            if (StringUtils.isEqual(target.getUrl(), url)) {
                                target.setHost(serverAddr);
                                break;
                            }
                        }
                        isLocked = true;
                        // Only a start still waiting on this request turns into a push. The play
                        // tag is set so setPushState takes the play-button branches.
                        if (isLoadingShowing() && sourcePushed) {
                            dismissLoading();
                            clearButtonTags();
                            mPlayBtn.setTag(true);
                            setPushState(true);
                        }
                        sourcePushed = false;
                    }
                    break;
                case 226:
                    dismissLoading();
                    String pushErrorText = (String) msg.obj;
                    setPushState(false);
                    showErrorToast(pushErrorText);
                    break;
                // Playback progress of a local file source: obj is its user id, the bundle holds
                // the percentage and arg1 the remaining time.
                case 227:
                    setLocalProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;
                case 228:
                    break;
                case 232:
                    if (msg.obj == null) {
                        return;
                    }
                    String promptText = (String) msg.obj;
                    BaseBundle bundle = msg.getData();
                    // Prefix the error with the number of the source it belongs to, if known
                    if (bundle != null && bundle.containsKey(IntentKey.id.key())) {
                        int index = mainDirectors.indexOfUserId(bundle.getString(IntentKey.id.key()));
                        if (index != -1) {
                            showErrorToastTimed(getString(R.string.toast_source_num_error, index + 1 + "", promptText), 1);
                            return;
                        }
                        index = localDirectors.indexOfUserId(bundle.getString(IntentKey.id.key()));
                        if (index != -1) {
                            showErrorToastTimed(getString(R.string.toast_source_num_error, index + 1 + "", promptText), 1);
                            return;
                        }
                    }
                    showErrorToastTimed(promptText, 1);
                    break;
                case 233:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    showBadNetTipText(DirectedLiveActivity3.BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;
                // Broadcast flag for a device. The settings dialog's play button shows the inverse
                // when it is showing that device.
                case 234:
                    if (msg.obj != null) {
                        String selectUrl = (String) msg.obj;
                        boolean selected = msg.arg1 == 1;
                        if (callback != null && callback.isShowingDevice(selectUrl)) {
                            callback.playBtn.setSelected(!selected);
                        }
                    }
                    break;
                // Record state: arg1 1 starts the animation. A stop with a text also shows the
                // text and resets the record button.
                case 236:
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                    } else {
                        hideRecordAnim();
                        if (msg.obj != null) {
                            showErrorToastTimed((String) msg.obj, 1);
                            setRecordState(false);
                        }
                    }
                    break;
                // A source surface was created. bindSurface places it in a holder unless the view
                // already has a parent.
                case 237:
                    if (msg.obj != null) {
                        SurfaceView sv = (SurfaceView) msg.obj;
                        if (sv.getParent() == null) {
                            SourceRecord dp = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            int width = msg.arg1;
                            int height = msg.arg2;
                            bindSurface(dp, sv, width, height);
                        }
                    }
                    break;
                // Source list loaded. bottomItems is rebuilt, the picker is built on first use,
                // and an open picker is refreshed for its holder.
                case 238:
                    if (msg.obj != null) {
                        bottomItems.clear();
                        List<SourceRecord> result = (List<SourceRecord>) msg.obj;
                        bottomItems.addAll(result);
                        List<SourceRecord> builds = new ArrayList<>();

                        if (camItem != null) {
                            builds.add(camItem);
                        }
                        if (currentRecordItem != null) {
                            builds.add(currentRecordItem);
                        }
                        // camItem and currentRecordItem go in at position 4, so the loaded list
                        // must hold at least four items or addAll throws
                        // IndexOutOfBoundsException.
                        if (builds.size() > 0) {
                            bottomItems.addAll(4, builds);
                        }
                        if (autoStart) {
                            // 自动开始第一路视频
                            for (SourceRecord item : bottomItems) {
                                if (item == null) continue;
                                if (AppConfig.isN8Device()) {
                                    if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                                        setTopSource(0, item);
                                    } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                                        setTopSource(1, item);
                                    } else if (item.getVideoSource() == InputType.USB_Camera) {
                                        setTopSource(2, item);
                                    }
                                } else {
                                    if (item.getVideoSource() == InputType.Camera) {
                                        setTopSource(0, item);
                                    }
                                }
                            }
                            autoStart = false;
                        }
                        showItemPicker();
                        if (listDialog.isShowing()) {
                            showSourceDialog((Integer) listDialog.getSelectedItem());
                        }
                    }
                    break;
                // Overlays loaded: the controller takes the list and restores logos from it.
                case 239:
                    if (msg.obj != null) {
                        List<OverlayItem> results = (List<OverlayItem>) msg.obj;
                        messageDelegate.setOverlays(results);
                        messageDelegate.restoreLogos(results);
                    }
                    break;
                case 243:
                    dismissBadNetTips();
                    break;
                // Network got worse: the primary reporter slot gets the worse quality, and the
                // icon shows while pushing.
                case 244:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    addStatsEvent(worse);
                    showBadNetTipIcon(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                // USB connection change: obj is the input type and arg1 the enabled state.
                case 245:
                    if (msg.obj != null) {
                        boolean check = msg.arg1 == 1;
                        InputType type = (InputType) msg.obj;
                        updateEnabledState(type, check);
                    }
                    break;
                // Push stats for url. Its position in mainPushList picks the first or second stats
                // set; findSlotIndex returns 0 for unknown urls, so they count as the first.
                case 248:
                    BaseBundle stats = msg.getData();
                    String statsUrl = (String) msg.obj;
                    if (findSlotIndex(statsUrl) == 0) {
                        updateStats(stats.getInt("inputBitrate", -1), stats.getInt("inputFps", -1), stats.getInt("outputBitrate", -1), stats.getInt("outputFps", -1));
                    } else {
                        updateSecondStats(stats.getInt("inputBitrate", -1), stats.getInt("inputFps", -1), stats.getInt("outputBitrate", -1), stats.getInt("outputFps", -1));
                    }
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                case 249:
                    if (isPlaying) {
                        updateState((String) msg.obj);
                    }
                    break;
                // View size changed: ignored in fullscreen, where the screen size decides.
                case 250:
                    if (msg.obj != null) {
                        if (isFullscreen()) {
                            return;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        updateSurfaceSize();
                    }
                    break;
                case 219:
                    int fps = (int) msg.obj;
                    updateMixFps(fps);
                    break;
                // Network quality for a stream: arg1 is the quality index. The second push target
                // goes to the reporter's secondary slot and any other url to the primary.
                case 220:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    String streamUrl = (String) msg.obj;
                    if (findSlotIndex(streamUrl) == 1) {
                        removeStatsEvent(SourceHelper.NetworkQuality.fromIndex(msg.arg1));
                    } else {
                        addStatsEvent(SourceHelper.NetworkQuality.fromIndex(msg.arg1));
                    }
                    showBadNetTipIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(msg.arg1)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(msg.arg1)));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Guide helper. setPushState starts it with the push id while pushing to mainPushList and
     * stops it on stop; stopLive stops it and drops it.
     */
    VirtualGuideHelper player;

    /**
     * Output resolution from the stored setting. degree0 makes promptAloneRecord show prompt 14.
     */
    OutputResolution degree;

    /**
     * Live reporter created at the end of getIp. Each reporting helper skips when it is null,
     * which it is before that point and after releaseStreamer.
     */
    LiveReporter deviceController;

    /**
     * PPT settings dialog, created by showPptPicker. createPptItem reads its size, so it must
     * exist first.
     */
    PptSettingsDialog connectionInfo;

    /**
     * Output resolution's maximum bitrate; with selectedIndex it gives the slider range.
     */
    private int bitrateEnd = 0;

    /**
     * Seconds counter sent with each tick and then incremented; resetDisplay sets it back to 0.
     */
    private long startTime2;


    private SourceRecord currentSource;

    /**
     * Push targets for touch mode, filled by code 191 and pushed by startPush when the touch tag
     * is set.
     */
    ArrayList<StreamTarget> contactList = new ArrayList<>();

    private boolean firstLoad = true;

    private boolean isPushing = false;

    /**
     * Builds the source picker once; later calls do nothing. The dialog's selected item is the
     * holder index it was opened for (showSourcePicker), and the click handler routes by item
     * type.
     */
    private void showItemPicker() {
        if (listDialog == null) {
            List items = new ArrayList();
            items.addAll(cameraList);
            items.addAll(bottomItems);
            listDialog = DialogHelper.createFlaggedListDialog(this, false, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    Integer index = (Integer) listDialog.getSelectedItem();
                    if (item instanceof SourceRecord) {
                        SourceRecord r = (SourceRecord) item;
                        // PPT and image sources first open a file picker. The holder index travels
                        // in the intent and comes back to onActivityResult under requests 235 and
                        // 233.
                        if (r.getVideoSource() == InputType.Word) {//PPT
                            Intent pptPick = new Intent(ConferenceActivity.this, PPTPickActivity.class);
                            pptPick.putExtra(IntentKey.index.getKey(), index);
                            startActivityForResult(pptPick, 235);
                        } else if (r.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(ConferenceActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), index);
                            startActivityForResult(intent, 233);
                        } else {
                            // The delete and edit icons act on the stored source itself; only a
                            // plain row click assigns it to the holder.
                            if (view.getId() == R.id.item_delete) {
                                showPrompt(15, r);
                                return;
                            } else if (view.getId() == R.id.item_edit) {
                                // Edit opens the add screen that matches the source kind with the
                                // record and edit flag. Request 230 reloads the sources when it
                                // returns.
                                if (r.getDevType() == SourceType.Record) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddRecordActivity.class);
                                    i.putExtra(IntentKey.flag.getKey(), true);
                                    i.putExtra(IntentKey.parcelable.getKey(), r);
                                    startActivityForResult(i, 230);

                                } else if (r.getVideoSource() == InputType.Rtmp) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddRtmpActivity.class);
                                    i.putExtra(IntentKey.flag.getKey(), true);
                                    i.putExtra(IntentKey.parcelable.getKey(), r);
                                    startActivityForResult(i, 230);
                                } else if (r.getDevType() == SourceType.Mp4) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddVideoActivity.class);
                                    i.putExtra(IntentKey.flag.getKey(), true);
                                    i.putExtra(IntentKey.parcelable.getKey(), r);
                                    startActivityForResult(i, 230);
                                }
                                return;
                            }
                            setTopSource(index, r);
                        }
                    } else if (item instanceof DevRecord) {
                        // A device row: the loading dialog keeps the holder index and device while
                        // the service queries that device's status. The list then closes below.
                        DevRecord device = (DevRecord) item;
                        getLoadingDialog().setIndex(index);
                        getLoadingDialog().setDevice(device);
                        if (service != null) {
                            service.queryStatus(device.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(item)) {
                        dismissLoading();
                        SourceRecord source = SourceHelper.createSourceItem(item);
                        setTopSource(index, source);
                    } else if (item instanceof AddSourceKind) {
                        // Add entries open the matching add screen with request 231. The new
                        // source's tag comes back as pendingData, so the next picker refresh fills
                        // the holder with it.
                        AddSourceKind kind = (AddSourceKind) item;
                        if (AddSourceKind.record == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddRecordActivity.class);
                            i.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(i, 231);
                            return;
                        } else if (AddSourceKind.rtmp == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddRtmpActivity.class);
                            i.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(i, 231);
                            return;
                        } else if (AddSourceKind.video == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddVideoActivity.class);
                            i.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(i, 231);
                            return;
                        }
                    }
                    // Reached by every branch that does not return: file pickers, plain
                    // assignment, device query and known sources.
                    DialogHelper.dismissDialogSafely(listDialog);
                }
            });
        }
    }

    /**
     * Copies main source index's name into its caption record. It returns true only when the text
     * changed, which tells updateCacheLogos to re-add the overlay. A null name is stored as ""
     * first. index must be below textRecords.length (4).
     */
    private boolean refreshCacheRecorder(int index) {
        TextRecord tmp = textRecords[index];
        SourceRecord item = mainDirectors.getUser(index);
        if (item != null) {
            if (item.getName2() == null) {
                item.setName2("");
            }
            if (!AppUtils.equalsNullSafe(tmp.getText(), item.getName2())) {
                TextRecordFactory.updateRecord(tmp, item.getName2());
                HmLogger.logDebug(getClassTag(), "refreshCacheRecorder:index=" + index + ",record=" + tmp.getText());
                return true;
            }
        }
        return false;
    }

    /**
     * Expands the top local panel by clearing its negative top margin. resetTopLocalLayout does
     * the reverse, and isExpanded tracks which one is in effect.
     */
    private void resetTopLocalView() {
        isExpanded = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mTopLocalView.setLayoutParams(params);
        mTopLocalBgMark.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the scene-pick dialog once with 4 positions. A pick whose key is already in the
     * target list is rejected. Otherwise the scene is saved through the service as a TextKey (with
     * type 4) and inserted at index 1 of the local or main list.
     */
    private void showModePicker() {
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog(this);
            modePickDialog.setPositionCount(4);
            modePickDialog.setListener(new ModePickDialog.OnModePickListener() {
                @Override
                public void onModePicked(DirectorScene lastMode, DirectorScene curMode, boolean isLocal, CustomPlayModeRecord record) {
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    List<DirectorScene> modes = isLocal ? localModes : mainModeList;
                    for (DirectorScene back : modes) {
                        if (back.toKey().equals(curMode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            curMode.setType(4);
                            TextKey key = new TextKey();
                            key.setKey(curMode.toKey());
                            key.setValue(curMode.toJson());
                            HmLogger.logDebug(getClassTag(), "isLocal:" + isLocal + ",onResult:" + curMode.toJson());
                            service.sendTextKey(isLocal, key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isLocal) {
                        // A new local scene is only marked ready and not applied. localLabel is
                        // cleared so the adapter's ready key counts.
                        localModes.add(1, curMode);
                        modeAdapter.notifyItemInserted(1);
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(curMode.toKey());
                    } else {
                        mainModeList.add(1, curMode);
                        leftModeController.notifyItemInserted(1);
                    }
                }
            });
        }
    }

    /**
     * Edit result for the slideshow: stores the new paths and updates the service. If the dialog
     * had no picture selected, the first new path becomes current (so maps must not be empty), and
     * the controller jumps to the selected index.
     */
    private void updatePicturePaths(ArrayList<String> maps) {
        currentRecordItem.setFilePathList(maps);
        if (service != null) {
            service.updateSource(currentRecordItem);
        }
        if (boxSettings != null) {
            boxSettings.setPics(maps);
            int index = boxSettings.getSelectedIndex();
            if (index == -1) {
                String path = maps.get(0);
                boxSettings.setCurrentPic(path);
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageController(currentRecordItem.getTag());
                if (controller != null) {
                    controller.setImages(maps);
                    controller.setIndex(index);
                }
            }
        }
    }

    private void showLowSysTips() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.c_2 snackBar = new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                    .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0);
            d_2.a(mOutsideLayout, snackBar);
        }
    }

    /**
     * Creates the PPT dialog once. Its delete asks prompt 1, whose confirm looks the path up as a
     * local user id and removes that holder.
     */
    private void showPptPicker() {
        if (connectionInfo == null) {
            connectionInfo = new PptSettingsDialog(this);
            connectionInfo.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    showPrompt(1, path);
                    DialogHelper.dismissDialogSafely(connectionInfo);
                }
            });
        }
    }

    /**
     * Requests the server address for the first MLP url in contactList without a loading dialog;
     * code 225 answers.
     */
    private void disableModeSwitch() {
        startPushSecondary(false);
    }

    private void showItemEditor(SourceRecord device) {
        if (authHolder != null) {
            authHolder.setDevice(device);
            authHolder.show();
        }
    }

    /**
     * Creates the slideshow dialog once. Tapping a thumbnail moves the slideshow to it; edit
     * reopens the image picker in edit state for the holder of currentRecordItem, and request 233
     * returns the result.
     */
    private void showImagePicker() {
        if (boxSettings == null) {
            boxSettings = new PicsDialog(this);
            boxSettings.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    showPrompt(1, path);
                    DialogHelper.dismissDialogSafely(boxSettings);
                }
            });

            boxSettings.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int i, Object item) {
                    // Uses the source id shown in the dialog, so the controller found is that
                    // slideshow's own.
                    ImageSlidePlayer.ImageListController controller = service.getImageController(boxSettings.getSourceId());
                    if (controller != null) {
                        controller.setIndex(i);
                    }
                    String path = (String) item;
                    boxSettings.setCurrentPic(path);
                }
            });
            boxSettings.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConferenceActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), localDirectors.indexOfUserId(currentRecordItem.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);//编辑状态
                    intent.putExtra(IntentKey.path.getKey(), currentRecordItem.getFilePathList());
                    startActivityForResult(intent, 233);
                }
            });
        }
    }

    /**
     * Copies the set first because removeCacheRecorderLogo removes from cachedLogoIndexes, and
     * removing inside the loop over that set would throw ConcurrentModificationException.
     */
    private void removeAllCacheLogos() {
        List<Integer> logos = new ArrayList<>();
        for (Integer last : cachedLogoIndexes) {
            logos.add(last);
        }
        for (Integer last : logos) {
            removeCacheRecorderLogo(last);
        }
    }

    /**
     * prompt true warns about mobile data. The pressed button's tag picks the push: play pushes
     * mainPushList, touch pushes contactList and shows the transport button. The share-screen
     * branch is skipped because hasLocalMode returns false.
     */
    private void startPush(boolean prompt) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + prompt);
        if (prompt) {
            boolean app = NetworkUtils.isMobileConnected(getApplicationContext());
            if (app) {
                showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
            }
        }
        if (service != null) {
            if (connected) {
                showLoading();
            }
            if (isPlayChecked()) {
                service.startPushStreams(mainPushList);
            } else if (hasLocalMode()) {
                service.startScreenSharePush(mainPushList);
            } else if (isTouchChecked()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);//展示
                service.startPushStreams(contactList);
            }
            sendPushEvent(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    /**
     * Builds the local-source settings dialog. Saving settings schedules code 16 to close it after
     * 3 s, and delete asks prompt 1.
     */
    private void showConferenceDialog() {
        callback = new VideoSettingsDialog(this);
        callback.setMode(DirectorLayout.Conference);
        callback.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String url) {
                showPrompt(1, url);
                dismissLoadingDialog();
            }
        });
        callback.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onAspectChanged(String from) {
            }

            @Override
            public void onRefreshStarted(String text) {
                showLoadingText(text);
            }

            @Override
            public void onCropBoxChanged(String udid) {
            }

            @Override
            public void onVolumeChanged() {
            }

            @Override
            public void onRotateRequested(String url) {
            }

            @Override
            public void onSettingsUpdated() {
                scheduleReconnect();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(callback);
            }
        });
    }

    /**
     * Removes the caption overlay of main source index from the mix and forgets it; indexes of 4
     * or more are ignored.
     */
    private void removeCacheRecorderLogo(int index) {
        if (service != null && index < textRecords.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeLogo(textRecords[index].getMediaId());
            cachedLogoIndexes.remove(index);
        }
    }

    /**
     * Starts recording to the service's record path with the configured file size. Prompt 14 may
     * show for degree0 output, but recording does not wait for it.
     */
    private void startLive() {
        promptAloneRecord();

        String path = service.getRecordPath();
        service.startRecording(path, ShowLiveSettings.getRecordFileSize());
        setRecordState(true);
    }

    private void createItemEditDialog() {
        authHolder = new ConferenceVideoSettingsDialog(this);
        authHolder.setSnService(service);
        authHolder.setConferenceActivity(this);
    }

    private void removeItemByPath(String resource) {
        removeItemByName(resource);
    }

    /**
     * Exceptions from start are swallowed, and the frame is reset to 0 either way.
     */
    private void startRecordAnim() {
        AnimationDrawable recordAnim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (recordAnim != null) {
            try {
                recordAnim.start();
            } catch (Exception e) {
            }
            recordAnim.selectDrawable(0);
        }
    }

    /**
     * Posts code 16 after 3000 ms, which closes the local-source settings dialog.
     */
    private void scheduleReconnect() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * Resets the PPT record's name to the default label, clears its previews and refreshes its
     * local holder.
     */
    private void onPptSelected() {
        String wordName = getString(SourceType.PPT.getDevType());
        pptItem.setName2(wordName);
        connectionInfo.clearPreview();
        releaseMainSlot();
    }

    /**
     * Restarts the one-minute temperature timer from scratch; cancelTimers nulls both parts, so
     * new ones are made. The reading runs on the main thread. When none is available the timer
     * stops and isVisibleToUser is cleared, and onDeviceStatus temperatures are shown from then
     * on.
     */
    private void startNetworkCheck() {
        cancelTimers();
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            String cpuTemp = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemp)) {
                                showTemperature(cpuTemp);
                                isVisibleToUser = true;
                            } else {
                                cancelTimers();
                                isVisibleToUser = false;
                            }
                        }
                    });
                }
            };
        }
        if (heartbeatTimer != null && refreshTask != null) {
            heartbeatTimer.schedule(refreshTask, 0, 60 * 1000);
        }
    }

    /**
     * Full stop: guide helper, forced counter reset, temperature timer, push, and the service's
     * transport and preview.
     */
    private void stopLive() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (AppConfig.isEnabled()) {
            CameraHelper.prepareCamera();
        }
        resetDisplay(true);
        cancelTimers();
        stopPush();
        if (service != null) {
            service.setTransportEnabled(false);
            service.stopPreview();
        }
    }

    private void releaseImagePicker() {
        if (boxSettings != null) {
            boxSettings.clearPics();
            boxSettings.setSourceIdValue(null);
            boxSettings.setSourceNameText(null);
        }
    }

    /**
     * clearDisplay runs first, but it cancels the tick timer only when neither pushing nor
     * recording, so a running count carries on. Ticks start after 1 s and repeat every 1 s,
     * sending startTime2 and then incrementing it: 0, 1, 2.
     */
    private void startTimeTimer() {
        clearDisplay();
        if (infoTimer == null) {
            infoTimer = new Timer();
        }
        if (reconnectTask == null) {
            reconnectTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(uiHandler, 1, startTime2++);
                }
            };
        }
        if (infoTimer != null && reconnectTask != null) {
            infoTimer.schedule(reconnectTask, 1000, 1000);
        }
    }

    private void dismissBadNetTips() {
        // Removes a pending 243, so a hide that was already queued cannot run after this.
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void releaseStreamer() {
        if (deviceController != null) {
            deviceController.finish();
            deviceController = null;
        }
    }

    /**
     * Nothing to stop unless the preview is playing or loading.
     */
    private void stopPreview(boolean dismiss) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopPreview();
        }
        clearContainer();
        setPreviewState(PlayState.stopped);
        onPushChanged(false);
    }

    private void hideDanmu() {
        mDanmuRecyclerView.setVisibility(View.GONE);
        mDanmuBtn.setSelected(true);
    }

    /**
     * Removes the main holder whose source url equals resource, e.g. a participant who left.
     * Service slots are numbered one above the holder position. If that holder was on air, the
     * main scene is re-applied with its fallback. The loop breaks right after removing from users,
     * so the key set is not iterated after the change.
     */
    private void removeItemByName(String resource) {
        for (Integer from : mainDirectors.users.keySet()) {
            SourceRecord temp = mainDirectors.users.get(from);
            if (AppUtils.equalsNullSafe(temp.getUrl(), resource)) {
                if (service != null) {
                    int index = mainDirectors.getPosition(from);
                    service.setSourceTag(index + 1, null);
                    service.removeSource(index + 1, temp.getTag());
                    addExitDanmu(temp.getName2());
                }
                mainDirectors.resetHolder(from);
                mainDirectors.users.remove(from);
                if (mainDirectors.isSelected(from)) {
                    DirectorScene mode = findSecondaryDirector();
                    applyMode(mode, true);
                }
                break;
            }
        }
    }

    List<ConferenceModeItem> danmuList = new ArrayList<>();

    private ConferenceSettingsDialog bitrateReporter;

    MlpStartRequest connectionState;

    /**
     * Stops both the normal push and the screen-share push through the service, then reports and
     * refreshes the info text.
     */
    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (null != service) {
            service.stopPush();
            service.stopScreenSharePush();
        }
        sendPushEvent(LiveReporter.ReportEvent.endPush, null);
        refreshInfoText();
    }

    private void hideRecordAnim(){
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Drops the preview surface and detaches every holder's surface; the next code 255 or 237 adds
     * new ones.
     */
    private void clearContainer(){
        mContainer.removeAllViews();
        surfaceView = null;
        mainDirectors.clearSurfaces();
        localDirectors.clearSurfaces();
    }

    private void stopRecordAnimation() {
        final AnimationDrawable animDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (null != animDrawable) {
            try {
                animDrawable.stop();
            }catch (Exception e){
            }
            animDrawable.selectDrawable(0);
        }
    }

    /**
     * Closes the local-source settings dialog (code 16 and its delete path).
     */
    private void dismissLoadingDialog() {
        if (callback != null) {
            callback.dismiss();
        }
    }

    /**
     * Empties local holder index and removes its source from service slot position + 1. If the
     * holder was on air, the local scene is re-applied without it. PPT and image sources also
     * reset their dialogs.
     */
    private void removeDirector(int index) {
        SourceRecord director = localDirectors.getUser(index);
        if(null!=director && null != service){
            int logo_source_index = localDirectors.getPosition(index);
            service.setSourceTag(logo_source_index + 1, null);
            service.removeSource(logo_source_index + 1, director.getTag());
        }
        localDirectors.resetHolder(index);
        localDirectors.users.remove(Integer.valueOf(index));

        if (localDirectors.isSelected(index)) {
            updateTopMode(findPrimaryDirector(), true);
        }
        if(director != null && director.getVideoSource() == InputType.Word){
            onPptSelected();
        }else if(director != null && director.getVideoSource() == InputType.Image){
            releaseImagePicker();
        }

    }

    /**
     * Central push toggle, returning at once when isPlaying already equals isPush. A start may
     * first branch off to an address request or a record request and return; codes 225 and 189
     * then call back here. Only after those checks are isPlaying and the buttons flipped.
     */
    private void setPushState(boolean isPush) {
        if (this.isPlaying == isPush) {
            return;
        }
        if (isPush){
            if (connected) {
                // Connected but no host yet: request it and wait for code 225.
                if(!isLocked){
                    startPushPrimary(true);
                    return;
                }else{
                    if (null!=connectionState && connectionState.isBusy()){
                        return;
                    }
                }
            }  if(isTouchChecked()){
                // Touch mode steps: no target yet starts a director live, no host yet requests
                // one, no record reply yet requests a record. A busy MLP request waits.
                if(contactList.size() == 0){
                    startPushDirector(true);
                    return;
                }else if(!directorMode){
                    startPushSecondary(true);
                    return;
                }else if(!autoStartPending){
                    startTouchRecord();
                    return;
                }else if(connectionState != null && connectionState.isBusy()){
                    return;
                }
            }
        }
        HmLogger.logDebug(getClassTag(),"toggled push state .isPush="+isPush);
        this.isPlaying = isPush;
        if (isPlayChecked()) {
            setPlayBtnSelected(isPush);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if(hasLocalMode()){
            setLocalBtnSelected(isPush);
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        }else if(isTouchChecked()){
            setTouchButtonState(isPush);
            mPlayBtnLayout.setVisibility(View.GONE);
        }
        // On start: push, the elapsed timer (unless it is already running), and a start control
        // state when mainPushList is not empty. That state carries a fresh push id (current
        // millis) and the first target url as room, and the guide helper starts with the same id.
        if (isPush) {
            startPush(true);
            if (!isTimerRunning()) {
                startTimeTimer();
            }
            if (null != mainPushList && mainPushList.size() > 0) {
                pushId = System.currentTimeMillis() + "";
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pushId);
                controlState.setRoomId(mainPushList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.sendControlState(controlState);
                if (player != null) {
                    player.start(service,pushId);
                }
            }
        } else {
            // On stop, the stored push id sends the matching stop state; then it is cleared so a
            // second stop sends nothing.
            if(isTouchChecked()){
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTips();
            clearDisplay();
            stopPush();
            clearButtonTags();
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            if (isDanmuOn) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            if (pushId != null) {
                if (null != mainPushList && mainPushList.size() > 0) {
                    ControlState controlState = new ControlState();
                    controlState.setDeviceId(pushId);
                    controlState.setRoomId(mainPushList.get(0).getUrl());
                    controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    service.sendControlState(controlState);
                    if (player != null) {
                        player.stop();
                    }
                }
            }
            pushId = null;
        }
    }

    /**
     * Stops the temperature timer; startNetworkCheck calls this before rebuilding it.
     */
    private void cancelTimers() {
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (null != refreshTask) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void sendPushEvent(LiveReporter.ReportEvent event, String msg) {
        if (deviceController != null) {
            deviceController.reportEventMessage(event,msg);
        }
    }

    /**
     * Records the preview state and returns early for a repeated state.
     */
    private void setPreviewState(PlayState playState) {
        if(this.playState==playState){
            return;
        }
        HmLogger.logDebug(getClassTag(),"toggled preview state="+playState);
        this.playState=playState;
        switch (playState) {
            case playing:
            default:
                break;
            case loading:
                break;
            case stopped:
                break;
        }
    }


    private void clearDisplay() {
        resetDisplay(false);
    }

    /**
     * Requests the server address for the first MLP url in mainPushList, setting connected and
     * sourcePushed; code 225 brings the answer. With no MLP url, or no service, nothing is set.
     * manual shows progress.
     */
    private void startPushPrimary(boolean manual) {
        if (null != mainPushList) {
            for (StreamTarget up : mainPushList) {
                if (up != null && UrlUtils.isMlpUrl(up.getUrl())) {
                    connected = true;
                    if (service != null) {
                        service.requestServerAddress(up.getUrl());
                        sourcePushed = true;
                        if(manual) {
                            showLoadingProgress(com.hm.live.R.string.processing);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void onDirectorsChanged(List<SourceRecord> directorNames) {

    }

    /**
     * The condition reads (!isPlaying && !isRecording()) || clearPushStats. The time counter
     * clears only when nothing runs or on a forced clear. Stats, state text and the reporter's
     * quality slots clear only when not pushing.
     */
    private void resetDisplay(boolean clearPushStats) {
        //界面原先显示的状态、推流信息清空
        if (!isPlaying && !isRecording() || clearPushStats) {
            if (null != infoTimer) {
                infoTimer.cancel();
                infoTimer = null;
            }
            if (null != reconnectTask) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            startTime2 = 0;
            mTimeText.setText(null);
        }
        if (!isPlaying) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = inputFps = bitrate1 = lastLocalIndex = -1
            ;
            lastSubIndex = bitrate2 = lastOsIndex = lastTransportIndex = -1;
            pendingUrl = null;
            addStatsEvent(null);
            removeStatsEvent(null);
        }
        refreshInfoText();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int requestCode) {
        try{
            MediaProjectionManager manager = (MediaProjectionManager)this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            this.projectionManager = manager;
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent,requestCode);
        }catch (Exception e){
            showErrorToast(getString(com.hm.live.R.string.screen_record_fail_permission));
        }
    }

    private void onDirectorListUpdated(List<SourceRecord> list) {
    }

    /**
     * Appends a join line and scrolls to it. A null label gives an empty name, and addExitDanmu is
     * the leave counterpart.
     */
    private void addEnterDanmu(String label) {
        ConferenceModeItem item = new ConferenceModeItem();
        item.setName(getString(com.hm.live.R.string.conference_danmu_enter_s, label == null ? "" : label));
        danmuList.add(item);
        danmuAdapter.notifyItemInserted(danmuAdapter.getItemCount() - 1);
        mDanmuRecyclerView.smoothScrollToPosition(danmuAdapter.getItemCount() - 1);
    }

    /**
     * Starts a director live through the service. A special state code is reported as failure, and
     * success shows loading, but only for manual starts.
     */
    private void startPushDirector(boolean manual) {
        if (null!=service) {
            int deviceState = service.startLive();
            if(!DeviceChecks.isNotSpecialState(deviceState)){
                if(manual) {
                    postSubmitFailure(uiHandler, deviceState);
                }
            }else if(manual){
                showLoading();
            }
        }
    }

    /**
     * Stats for the first push target. An fps of -1 keeps the previous value; bitrates are always
     * replaced.
     */
    private void updateStats(int inputBitrate, int inputFps, int bitrateIn, int videoFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+bitrateIn+",outputFps="+videoFps);
        this.inputBitrate = inputBitrate;
        if(inputFps>-1){
            this.inputFps = inputFps;
        }
        this.bitrate1 = bitrateIn;
        if(videoFps>-1) {
            this.lastLocalIndex = videoFps;
        }
        refreshInfoText();
    }

    private void addExitDanmu(String lable) {
        ConferenceModeItem item = new ConferenceModeItem();
        item.setName(getString(com.hm.live.R.string.conference_danmu_exit_s, lable == null ? "" : lable));
        danmuList.add(item);
        danmuAdapter.notifyItemInserted(danmuAdapter.getItemCount() - 1);
        mDanmuRecyclerView.smoothScrollToPosition(danmuAdapter.getItemCount() - 1);
    }

    private void startPushSecondary(boolean manual) {
        if (null != mainPushList) {
            for (StreamTarget up : contactList) {
                if (up != null && UrlUtils.isMlpUrl(up.getUrl())) {
                    if (service != null) {
                        service.requestServerAddress(up.getUrl());
                        inConference = true;
                        if(manual) {
                            showLoadingProgress(com.hm.live.R.string.processing);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same for the second push target, stored in the second set of cache fields.
     */
    private void updateSecondStats(int inputBitrate, int inputFps, int bitrateIn, int videoFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate2="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+bitrateIn+",outputFps="+videoFps);
        this.lastSubIndex = inputBitrate;
        if(inputFps>-1){
            this.lastOsIndex = inputFps;
        }
        this.bitrate2 = bitrateIn;
        if(videoFps>-1) {
            this.lastTransportIndex = videoFps;
        }
        refreshInfoText();
    }

    /**
     * Toggles fullscreen preview and returns if already in the wanted state.
     * GlRenderThread.onUiStop is called first. Entering hides side panels and dividers, collapses
     * the top local panel, moves the bottom view by a 1 - marginBottom margin and removes the
     * outside margins. Leaving restores the margins from initLayout.
     */
    private void setFullContainer(boolean newIsFull) {
        if(newIsFull == isFullscreen()){
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"fullContainer:" + newIsFull);
        updateFullscreenButton(newIsFull);
        if (newIsFull) {
            enterImmersiveMode();
            mDirectedBtn.setVisibility(View.GONE);
            resetTopLocalLayout();
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            layoutParam.setMargins(0, 0, 0, 1-marginBottom);
            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
            mOutsideLayout.setTag(true);
            mContainerInfoLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateSurfaceSize();
        } else {
            setFullScreen();
            mDirectedBtn.setVisibility(View.VISIBLE);
            mLeftViewDivide.setVisibility(View.VISIBLE);
            mBottomViewDivide.setVisibility(View.VISIBLE);
            mLeftView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            layoutParam.setMargins(0, 0, 0, 0);
            mTopViewDivide.setVisibility(View.VISIBLE);
            mRightViewDivide.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mContainerInfoLayout.setVisibility(View.VISIBLE);
            mOutsideLayout.setTag(true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateSurfaceSize();
        }
    }

    private int findMainIndex(int index){
        return mainDirectors.findPositionByIndex(index);
    }

    /**
     * The slider counts steps of 100 above the minimum. With minimum 1000, maximum 8000 and
     * current 3000, the maximum progress is 70 and the progress 20. bitrateReporter must exist
     * (initSettingsDialog).
     */
    private void reportBitrate() {
        int curr = SourceHelper.getOutBitrate();

        int max = (this.bitrateEnd - this.selectedIndex) / 100;
        int progress = (curr - this.selectedIndex) / 100;

        this.bitrateReporter.setMaxProgress(ConferenceSettingsDialog.VolumeKind.bitrate, max);
        this.bitrateReporter.setProgress(ConferenceSettingsDialog.VolumeKind.bitrate, progress);
        this.bitrateReporter.setBitrateText(curr);
    }

    private void resetMainDirectors(){
        mainDirectors.deselectAll();
    }

    /**
     * Matches the caption overlays of main source indexes 0 to 3 against sources; a null set or no
     * textRecords removes all of them. Example: sources {0, 2} with shown {2, 3} adds 0, re-adds 2
     * only if its name changed, and removes 3.
     */
    private void updateCacheLogos(Set<Integer> sources) {
        if (null == sources || null == textRecords) {
            removeAllCacheLogos();
            return;
        }
        final int MAX_INDEX = 4;
        boolean hasCache;
        for (int i = 0; i < MAX_INDEX; i++) {
            hasCache = cachedLogoIndexes.contains(i);
            final boolean hasLogo = sources.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying_and_hasSource=" + hasLogo + ",hasCacheRecoderLogo=" + hasCache);
            if (!hasLogo) {// 如果没有可用源，去掉角标
                if (hasCache) {
                    removeCacheRecorderLogo(i);
                }
            } else if(!hasCache){
                // Refresh first so the overlay is added with the current name.
                refreshCacheRecorder(i);
                addRecorderLogo(i);
            }else if(refreshCacheRecorder(i)){
                addRecorderLogo(i);
            }
        }
    }

    /**
     * 获取选中的主导播
     */
    private DirectorScene findSelectedDirector() {
       // With a pending local label set, only an exact key match in modeList counts, and no match
       // gives null. The adapter's ready item is used only when no label is set.
       if (localLabel != null) {
            for (DirectorScene mainItem : modeList) {
                if (localLabel.equals(mainItem.toKey())) {
                    return mainItem;
                }
            }
            return null;
        } else {
            return modeAdapter.getReadyItem();
        }
    }

    private void onPushChanged(boolean isPushing) {
    }

    private void setBorderCheck(){
        if(service != null){
            final boolean check = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
            service.setBorderEnabled(check);
        }
    }

    /**
     * The on-air local scene: the fixed scene matching deviceName when it is set (null if none
     * matches), else the adapter's current item.
     */
    private DirectorScene findPrimaryDirector() {
        if (deviceName != null) {
            for (DirectorScene mainItem : modeList) {
                if (deviceName.equals(mainItem.toKey())) {
                    return mainItem;
                }
            }
            return null;
        } else {
            return modeAdapter.getCurrentItem();
        }
    }

    private void setBattery(int level) {
        setDeviceBattery(level);
        mElecText.setText(getString(com.hm.live.R.string.text_electricity) + level + "%");
    }

    private DirectorScene findSecondaryDirector(){
        // Same rule again, searching mainItems by mainSelectedId and falling back to the left
        // controller's current item.
        if(mainSelectedId != null){
            for(DirectorScene director : mainItems){
                if(mainSelectedId.equals(director.toKey())){
                    return director;
                }
            }
            return null;
        }else {
            return leftModeController.getCurrentItem();
        }
    }

    private void setDeviceBattery(int level){
        if (deviceController != null) {
            deviceController.setBatteryLevel(level);
        }
    }

    /**
     * Records a USB input's connection and updates the icon on the first local holder of that
     * type. When connected the type icon is set and the image hidden; when disconnected the USB
     * background shows.
     */
    private void updateEnabledState(InputType inputType, boolean enabled){
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled="+enabled+",type="+inputType);
        enabledStates.put(inputType, enabled);
        if(localDirectors != null) {
            int position = localDirectors.indexOfType(inputType);
            if(position != -1) {
                LocalDirectorHolder holder = localDirectors.getHolder(position);
                if (enabled) {
                    if(inputType == InputType.USB_Device){
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev,null);
                    }else if(DeviceChecks.isUsbCamera(inputType)){
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera,null);
                    }
                    holder.image.setVisibility(View.GONE);
                } else {
                    if(inputType == InputType.USB_Device){
                        LiveUtils.setImageResourceSafely(holder.image, com.hm.live.R.drawable.show_usbcam_bg);
                    }else if(DeviceChecks.isUsbCamera(inputType)){
                        LiveUtils.setImageResourceSafely(holder.image, com.hm.live.R.drawable.show_usbcam_bg);
                    }
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private SourceRecord getMainDirector(int position){
        return mainDirectors.getUser(position);
    }

    /**
     * A failed enable shows a toast and leaves the button as it was.
     */
    private void setHdmiOut(boolean showing) {
        if (null != service) {
            if (showing) {
                if (!service.enableHdmiOut(this)) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.disableHdmiOut();
            }
            updateHdmiOutButton(showing);
        }
    }

    private AddViewDialog authDialog;

    int containerWidth;

    private List<TransportRecord> deviceList = new ArrayList<>();

    private TaskState audioInfo;

    private boolean firstStart = true;


    /**
     * userId not in a local holder gives no holder, and then nothing changes.
     */
    private void setLocalProgress(String userId, float progressFloat, int totalRemainTime) {
        int index = localDirectors.indexOfUserId(userId);
        DirectorHolder holder = localDirectors.getHolder(index);
        if (holder != null) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress((int) progressFloat);
            if (this.callback != null) {
                this.callback.updateProgress(userId, progressFloat, totalRemainTime);
            }
        }
    }

    /**
     * Position of running in mainPushList. No match returns 0, the same as the first target.
     */
    private int findSlotIndex(String running) {
        int index = 0;
        for (StreamTarget item : mainPushList) {
            String v = item.getUrl();
            if (AppUtils.equalsNullSafe(v, running)) {
                return index;
            }
            ++index;
        }
        return 0;
    }

    private void updateHdmiOutButton(boolean enabled) {
        mHdmiOutBtn.setSelected(enabled);
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    private void updateFullscreenButton(boolean isFullscreen) {
        mContainerFullscreenBtn.setSelected(isFullscreen);
    }

    private boolean isSlotEnabled(int sourceIndex) {
        return mainDirectors.hasUser(sourceIndex);
    }

    private void setLocalTitle(String userIndex) {
        this.deviceName = userIndex;
        refreshLocalDirectors();

    }

    /**
     * local开关状态改变
     *
     */
    private void updateHdmiEnabledState(boolean hdmiOne, boolean hdmitwo) {
        // Devices without HDMI input ignore this.
        if (!AppConfig.hasHdmiInput()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmiOne
                + ",hdmi2Enabled=" + hdmitwo);
        this.hdmi1Enabled = hdmiOne;
        this.hdmi2Enabled = hdmitwo;
        ConferenceHolderManager<LocalDirectorHolder> manager = this.localDirectors;
        if (manager == null) {
            return;
        }
        int index = manager.findFirstHdmiIndex();
        if (index != -1) {
            LocalDirectorHolder holder = manager.getHolder(index);
            if (hdmiOne) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
            }
        }
        index = manager.findSecondHdmiIndex();
        if (index != -1) {
            LocalDirectorHolder holder = manager.getHolder(index);

            if (hdmitwo) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);

            }
        }

    }

    /**
     * Collapses the top local panel with a top margin of 1 - containerWidth (200 dp in pixels),
     * leaving one pixel visible.
     */
    private void resetTopLocalLayout() {
        isExpanded = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        layoutParams.setMargins(0, -containerWidth + 1, 0, 0);
        mTopLocalView.setLayoutParams(layoutParams);

        mTopLocalBgMark.setVisibility(View.GONE);
    }

    private void setLocalLabel(String cameraId) {
        this.localLabel = cameraId;
        refreshLocalDirectors();

    }

    /**
     * Rebuilds three texts from the cached stats. mInfoText gets debug fps lines (with
     * audioEnabled), the view size, the mixer fps while the service runs, and extraInfo.
     * mTransportText gets device stats while pushing and not hidden. mBitText gets one or two
     * bitrate fields while pushing.
     */
    private void refreshInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (audioEnabled) {
            if (inputFps > -1) {
                buffer.append("mixFps1:");
                buffer.append(inputFps);
                buffer.append("\n");
            }
            // Output fps is shown only above 0, unlike the input fps, which is shown from 0.
            if (lastLocalIndex > 0) {
                buffer.append("outputFps1:");
                buffer.append(lastLocalIndex);
                buffer.append("\n");
            }
            if (lastOsIndex > -1) {
                buffer.append("mixFps2:");
                buffer.append(lastOsIndex);
                buffer.append("\n");
            }
            if (lastTransportIndex > 0) {
                buffer.append("outputFps2:");
                buffer.append(lastTransportIndex);
                buffer.append("\n");
            }
            if (pendingUrl != null) {
                buffer.append("state:" + pendingUrl + "\n");
            }
        }

        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(viewSize.x + " * " + viewSize.y);
            buffer.append("  ");
        }
        if (lastPopupIndex != -1 && service != null && SnService.isServiceRunning()) {
            buffer.append(lastPopupIndex);
            buffer.append("  ");
        }
        buffer.append(extraInfo);
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }
        mTransportText.setText("");
        if (!isTransportHidden() && isPlaying) {
            if ((connected || isTouchChecked()) && deviceList.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, deviceList, false);
            }

            if (hasAudioInfo) {
                if (audioInfo != null) {
                    AppUtils.appendStatus(this, mTransportText, audioInfo);
                }
            }
        }
        if (isPlaying) {
            String text = "";
            int offset = 0;
            int offset2 = 0;
            // offset is the number of positions to the left of the digits in a field 5 wide:
            // bitrate1 850 gives 5 - 3 = 2, and the first 2 characters are drawn transparent so
            // the numbers line up.
            if (mainPushList.size() <= 1) {
                if (bitrate1 > -1) {
                    text = SourceHelper.formatPaddedKbps(bitrate1, 5);
                    offset = 5 - ("" + bitrate1).length();
                }
            } else {
                if (bitrate1 > -1) {
                    text = SourceHelper.formatPaddedKbps(bitrate1, 5) + " ";
                    offset = 5 - ("" + bitrate1).length();
                }
                if (bitrate2 > -1) {
                    text = text + SourceHelper.formatPaddedKbps(bitrate2, 5);
                    offset2 = 5 - ("" + bitrate2).length();
                }
            }
            if (!AppUtils.isBlank(text)) {
                SpannableString spannable = new SpannableString(text);
                if (offset > 0) {
                    spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (offset2 > 0) {
                    if (bitrate1 > -1) {
                        // With the first field present, the second field's transparent span starts
                        // at character 10.
                        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, offset2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, offset2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // 应用样式到 TextView
                mBitText.setText(spannable);

            } else {
                mBitText.setText(null);
            }
        }
    }

    /**
     * Shows the surface in the container, marks the preview playing and sizes it.
     */
    private void startPlaying(SurfaceView surface) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setSurfaceView(surface);

        setPreviewState(PlayState.playing);
        updateSurfaceSize();
        onPushChanged(true);

    }

    private void setMainTitle(String title) {
        this.mainSelectedId = title;
        refreshMainDirectors();
    }


    /**
     * Refreshes only when the mixer fps changed.
     */
    private void updateMixFps(int fps) {
        if (this.lastPopupIndex != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            this.lastPopupIndex = fps;
            refreshInfoText();
        }
    }

    /** Url of the main director that holds the remote-control auth (code 93), null when none does. */
    private String authDeviceUrl;

    private void updateAuthCode(String url) {
        authDeviceUrl = url;
    }

    /** Read by ConferenceVideoSettingsDialog to show who holds the auth. */
    public String getAuthDeviceUrl() {
        return authDeviceUrl;
    }

    /**
     * The settings dialog's "get auth" button: asks for the auth code of the device at url.
     * authDialog submits the code for the url it holds as its tag.
     */
    public void stopLiveWithPin(String url) {
        if (authDialog == null) {
            initAuthDialog();
        }
        authCodeEdit.setText(null);
        authDialog.setTag(url);
        authDialog.show();
    }

    /**
     * Builds the auth-code dialog with an upper-case text field. Confirm with a blank code shows a
     * hint; otherwise it submits the code for the url held as the dialog's tag and shows loading.
     */
    private void initAuthDialog() {
        authDialog = new AddViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        authCodeEdit = view.findViewById(R.id.dialog_edit);
        authCodeEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        TextView tipsText = view.findViewById(R.id.dialog_text);
        tipsText.setText(R.string.conference_auth_code_edit_tips);
        tipsText.setVisibility(View.VISIBLE);
        authDialog.addContent(view);
        authDialog.setTitleVisibility(View.GONE);
        authDialog.setListener(new AddViewDialog.AddViewDialogListener() {

            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object object) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, final Object object) {
                dialog.dismiss();
                String codeString = authCodeEdit.getText().toString();
                if (AppUtils.isBlank(codeString)) {
                    showErrorToastRes(R.string.conference_auth_code_edit_tips);
                    return;
                }
                if (ConferenceActivity.this.service != null) {
                    ConferenceActivity.this.service.submitAuthCode((String) authDialog.getTag(), codeString);
                    showLoading();
                }
            }
        });

    }

    private SourceRecord extraSource;

    /**
     * New slideshow from request 233. The paths go on currentRecordItem, the dialog is filled
     * starting at the first picture (so pics must not be empty), the record fills the holder, and
     * the controller starts at 0 before the dialog shows.
     */
    private void startStream(int postiton, ArrayList<String> pics) {
        currentRecordItem.setFilePathList(pics);
        if (this.service != null) {
            this.service.updateSource(this.currentRecordItem);
        }

        if (this.boxSettings != null) {
            this.boxSettings.setSourceIdValue(currentRecordItem.getTag());
            this.boxSettings.setSourceNameText(currentRecordItem.getName2());
            this.boxSettings.setPics(pics);
            this.boxSettings.setCurrentPic(pics.get(0));
        }
        setTopSource(postiton, currentRecordItem);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getImageListController(currentRecordItem.getTag());
            if (controller != null) {
                controller.setImages(pics);
                controller.setIndex(0);
            }


        }

        DialogHelper.showDialogSafely(boxSettings);

    }

    /**
     * Main-row counterpart of updateTopMode: builds the ordered tags for the scene and sends them
     * with setMosaic. A filled main holder adds its source, caption index and selection. Indexes 0
     * to 3 without a holder fall back to audioStream, guestItem, chatStream and camItem. A null
     * scene uses SceneFactory.createStateH().
     */
    private void applyMode(DirectorScene record, boolean user) {
        if (record == null) {
            record = SceneFactory.createStateH();
            HmLogger.logDebug(getClassTag(), "updateMode:NULL");

        } else {
            try {
                HmLogger.logDebug(getClassTag(), "updateMode:" + record.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<Integer> list = record.getList();
        Set<Integer> logos = new HashSet<>();
        ArrayList<String> slots = new ArrayList<>();
        List<SourceRecord> slotList = new ArrayList<>();
        MosaicType mode = record.getMode();

        // Deselect first; each source below selects its holder again, so holders left out of the
        // scene end up unselected.
        resetMainDirectors();

        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (!ListUtils.isCustomMode(mode)) {

            for (Integer sourceIndex : list) {

                int index = findMainIndex(sourceIndex);

                if (isSlotEnabled(index)) {
                    SourceRecord item = getMainDirector(index);
                    slotList.add(item);
                    slots.add(item.getTag());
                    logos.add(sourceIndex);
                } else {
                    switch (sourceIndex) {
                        case 0:
                            slots.add(audioStream.getTag());
                            break;
                        case 1:
                            slots.add(guestItem.getTag());
                            break;
                        case 2:
                            slots.add(chatStream.getTag());
                            break;
                        case 3:
                            slots.add(camItem.getTag());
                            break;
                    }

                }
                setPlayingIndex(index);
            }

        } else {
            // Custom scenes take their boxes from the left adapter's record. Types other than
            // mosaicCustom and mosaicCrossCustom get a leading main box for the first source.
            CustomPlayModeRecord mode2 = leftModeController.getRecord(record.getIndex());
            if (mode2 != null && mode2.getBoxes() != null) {
                List<CustomBoxRecord> v = new ArrayList<>();
                int index = 0;
                // Each box takes the next scene source, so the scene needs as many sources as
                // boxes (plus one with the main box), or list.get throws.
                if (record.getMode() != MosaicType.mosaicCustom && record.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    box.setSourceIndex(list.get(index));
                    v.add(box);
                    ++index;
                }
                for (CustomBoxRecord record1 : mode2.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    try {
                        box.parseJson(record1.toJsonString());
                        box.setSourceIndex(list.get(index));
                        v.add(box);
                        boxes.add(box);
                        ++index;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord record1 : v) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + record1.toJsonString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int sourceIndex = record1.getSourceIndex();
                    int index2 = findMainIndex(sourceIndex);
                    if (isSlotEnabled(index2)) {
                        SourceRecord item = getMainDirector(index2);
                        slotList.add(item);
                        slots.add(item.getTag());
                        logos.add(sourceIndex);
                    } else {
                        switch (sourceIndex) {
                            case 0:
                                slots.add(audioStream.getTag());
                                break;
                            case 1:
                                slots.add(guestItem.getTag());
                                break;
                            case 2:
                                slots.add(chatStream.getTag());
                                break;
                            case 3:
                                slots.add(camItem.getTag());
                                break;
                        }
                    }
                    setPlayingIndex(index2);

                }
            }
        }

        // Caption overlays follow the main sources actually placed.
        updateCacheLogos(logos);
        if (service != null) {
            if (ListUtils.isCustomMode(record.getMode())) {
                CustomPlayModeRecord customModeRecord = leftModeController.getRecord(record.getIndex());
                if (customModeRecord != null) {
                    service.setCustomBoxes(record.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");

                }


            }
            if (!exiting) {
                service.setMosaic(record.getMode(), slots, user);
                service.commitMosaic();
            }
        }
        onDirectorListUpdated(slotList);
    }

    /**
     * Four caption overlays on video ports 1 to 4, for main source indexes 0 to 3; the first has
     * its own colour. All four are sent to the service as overlays.
     */
    private void initTextRecords() {
        textRecords = new TextRecord[4];
        textRecords[0] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[0].setVideoPort(1);
        textRecords[0].setTextColor(getResources().getColor(R.color.default_blue_pressed));

        textRecords[1] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[1].setVideoPort(2);

        textRecords[2] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[2].setVideoPort(3);

        textRecords[3] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[3].setVideoPort(4);

        List<OverlayItem> list = new ArrayList<OverlayItem>();
        list.add(textRecords[0]);
        list.add(textRecords[1]);
        list.add(textRecords[2]);
        list.add(textRecords[3]);
        if (service != null) {
            service.setOverlays(list);
        }

    }

    /**
     * Main-row fallback for unset scenes: a 1x1 layout of audioStream with every holder
     * deselected.
     */
    private void applySingleMosaic() {
        resetMainDirectors();
        if (service != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(audioStream.getTag());
            if (!exiting) {
                service.switchMosaic(MosaicType.mosaic1x1, list);
                service.commitMosaic();
            }
        }
        onDirectorListUpdated(null);
    }

    /**
     * Refreshes the local holder showing pptItem, found by its tag.
     */
    private void releaseMainSlot() {
        SourceRecord item = this.pptItem;
        if (item != null) {
            ConferenceHolderManager<LocalDirectorHolder> manager = localDirectors;
            manager.refreshItem(manager.indexOfUserId(item.getTag()));
        }
    }

    /**
     * Builds both scene lists. Left (vertical, main): click applies, and long click on a non-2x2
     * scene asks prompt 17 to delete it. Top (horizontal, local): click only marks ready, and long
     * click asks prompt 16. Template items in either list open the scene picker, and custom modes
     * are added to both adapters.
     */
    private void initModeAdapters() {
        customModes.clear();
        customModes.addAll(ListUtils.getCustomModes());
        modeList = new ArrayList<>();
        modeList.addAll(ListUtils.getModeList());
        mainItems = new ArrayList<>();
        mainItems.addAll(ListUtils.getMainItems());


        leftModeController = new ModeAdapter(this, mainModeList);
        // Centres items in the bottom margin: (marginBottom - item height) / 2, e.g. 120 and 80
        // give 20.
        leftModeController.setLargeGap((int) ((this.marginBottom - leftModeController.getItemHeight()) / 2f));
        mModeRecyclerView.setAdapter(leftModeController);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mModeRecyclerView.setLayoutManager(manager);

        leftModeController.setClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    ConferenceActivity.this.applyModeRecord(record, false);
                } else {
                    ConferenceActivity.this.onLeftModeClick(record);
                }
            }
        });

        leftModeController.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    ConferenceActivity.this.applyModeRecord(record, false);
                } else {
                    if (record.getMode() != MosaicType.mosaic2x2) {
                        ConferenceActivity.this.showPrompt(17, record);
                    }

                }
            }
        });


        modeAdapter = new TopModeAdapter(this, localModes);
        mLocalModeRecyclerView.setAdapter(modeAdapter);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2.setRecycleChildrenOnDetach(true);
        mLocalModeRecyclerView.setLayoutManager(manager2);

        modeAdapter.setClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {

                    ConferenceActivity.this.applyModeRecord(record, true);

                } else {

                    // A local click does not go on air. localLabel is cleared so the adapter's
                    // ready key counts, and switchLocalMode applies it.
                    ConferenceActivity.this.setLocalLabel(null);
                    modeAdapter.setReadyKey(record.toKey());
                }
            }
        });

        modeAdapter.setLongClickListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    ConferenceActivity.this.applyModeRecord(record, true);
                } else {
                    if (record.getMode() != MosaicType.mosaic2x2) {
                        ConferenceActivity.this.showPrompt(16, record);
                    }

                }
            }
        });

        localModes.clear();
        localModes.addAll(ListUtils.getLocalModes());
        modeAdapter.addRecords(customModes);
        modeAdapter.notifyDataSetChanged();
        mainModeList.clear();
        mainModeList.addAll(ListUtils.getMainModes());
        leftModeController.addRecords(customModes);
        leftModeController.notifyDataSetChanged();

    }

    String conferenceTitle;

    private SourceRecord recordItem;

    private SourceRecord draftItem;

    // Reported to the live reporter as "[CPU]" when true, "[Battery]" otherwise
    boolean preferCpu = true;

    /**
     * Set the first time the local mix surface is bound.
     */
    boolean localMixReady;

    /**
     * Adds the PPT file to pptItem, names it after the file, updates the service and places it in
     * the holder.
     */
    private void startPptItem(int index, String path) {
        pptItem.addFilePath(path);
        pptItem.setName2(AppUtils.getFileNameWithoutExtension(path));
        if (service != null) {
            service.updateSource(pptItem);
        }
        setTopSource(index, pptItem);
    }

    /* play/stop button*/

    private void setPlayBtnSelected(boolean playing) {
        mPlayBtn.setSelected(playing);
    }

    private void setTouchButtonState(boolean pushing) {
        mTouchBtn.setSelected(pushing);
    }

    /**
     * MLP request helper with 4 positions. A confirmed prompt or a loaded RTMP list toggles push
     * again with setPushState(!isPlaying), and an error clears the button tags; both post to
     * uiHandler for the UI work.
     */
    private void initDirectorSwitcher() {
        connectionState = new MlpStartRequest(this, DirectorLayout.Horizontal, 4);
        connectionState.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                setPushState(!isPlaying);
            }
        });
        connectionState.setListener(new RtmpListener() {

            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                if (uiHandler == null) {
                    return;
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        setPushState(!isPlaying);
                    }
                });
            }

            @Override
            public void onRtmpError(final String msg) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        clearButtonTags();
                        showErrorToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Marks main holder index as on air.
     */
    private void setPlayingIndex(int index) {
        HmLogger.logDebug(getClassTag(), "setPlaying:" + index);
        mainDirectors.select(index);
    }

    /**
     * Record button state. Starting also starts the elapsed timer if idle; stopping resets the
     * counter when nothing else runs.
     */
    private void setRecordState(boolean start) {
        mRecordBtn.setSelected(start);
        if (start) {
            //start recording
            if (!isTimerRunning()) {
                startTimeTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            //stop recording
            clearDisplay();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * Image source template: default name, Image input and device type. Request 233 fills its
     * pictures.
     */
    private void createImageItem() {
        currentRecordItem = new SourceRecord();
        currentRecordItem.setName2(getString(SourceType.Image.getDevType()));
        currentRecordItem.setVideoSource(InputType.Image);
        currentRecordItem.setDevType(SourceType.Image);
    }

    /**
     * Puts the source into the main holder at the given position and tells the service,
     * removing the source that was there before.
     */
    private void setMainItem(int position, SourceRecord record) {
        if (record != null) {
            if (mainDirectors.hasUser(position)) {
                SourceRecord current = mainDirectors.getUser(position);
                // Same tag already there: nothing to do.
                if (AppUtils.isEqual(current.getTag(), record.getTag())) {
                    return;
                }
                if (service != null) {
                    service.removeSource(position + 1, current.getTag());
                }
            }
            // Service slots are numbered one above the holder position.
            if (service != null) {
                int index = mainDirectors.getPosition(position) + 1;
                service.addSource(index, record.getTag());
                service.updateMainSource(index, record);
            }
            mainDirectors.users.put(position, record);
            mainDirectors.updateHolderState(position, record);
            // A holder that is on air re-applies the main scene so the mixer shows the new source.
            if (mainDirectors.isSelected(position)) {
                applyMode(findSecondaryDirector(), true);
            }
        }
    }

    private void setSwitchBtnSelected(boolean selected) {
    }

    /**
     * PPT source template sized from the PPT dialog, so connectionInfo must exist.
     */
    private void createPptItem() {
        pptItem = new SourceRecord();
        pptItem.setName2(getString(SourceType.PPT.getDevType()));
        pptItem.setVideoSource(InputType.Word);
        pptItem.setDevType(SourceType.PPT);
        pptItem.setWidth(connectionInfo.getWidth());
        pptItem.setHeight(connectionInfo.getHeight());
    }

    private void addStatsEvent(SourceHelper.NetworkQuality item) {
        if (deviceController != null) {
            deviceController.setPrimaryStream(item);
        }
    }

    /**
     * The local mix surface always goes to the first main holder; other sources are tried
     * on the local holders first, then on the main ones.
     */
    private void bindSurface(SourceRecord record, SurfaceView view, int width, int height) {
        // The local mix surface is pinned to main holder 0 even when a local holder is free, and
        // the service then joins this conference with the local mix as its picture.
        if (record.getVideoSource() == InputType.LocalMix) {
            mainDirectors.attachSurface(0, record, view, width, height);
            if (service != null) {
                HmLogger.logDebug(getClassTag(), "activity updateTexImage ");
                service.joinConference(conferenceId);
            }
            if (!localMixReady) {
                localMixReady = true;
            }
            return;
        }
        if (localDirectors.findAndAttachSurface(record, view, width, height) == -1) {
            mainDirectors.findAndAttachSurface(record, view, width, height);
        }
    }

    /**
     * The reporter pulls state through callbacks. Main holders are its source map, push detail is
     * given only while pushing in connected or touch mode, push targets depend on the touch tag,
     * and local holders serve as player info.
     */
    private void initLiveReporter() {
        deviceController = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return mainDirectors.users;
            }

            @Override
            public String getPushDetail() {
                if (ConferenceActivity.this.isPlaying && (connected || isTouchChecked())) {
                    String devices = LiveReporter.formatNetworkStats(deviceList);
                    return hasAudioInfo && audioInfo != null
                            ? devices + ";" + LiveReporter.formatErrorMessage(audioInfo) : devices;
                }
                return null;
            }

            @Override
            public boolean isPushing() {
                return ConferenceActivity.this.isPlaying;
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public String getPlayMode() {
                BaseModeAdapter adapter = leftModeController;
                if (adapter != null && modeAdapter != null) {
                    return LiveReporter.formatStatusFull(adapter.getKey(), leftModeController.getReadyKey(), modeAdapter.getKey(),
                            modeAdapter.getReadyKey());
                }
                return null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                return isTouchChecked() ? contactList : mainPushList;
            }

            @Override
            public String getTemperatureInfo() {
                return new StringBuilder().append("[").append(preferCpu ? "CPU" : "Battery").append("]").toString();
            }

            @Override
            public Point getSourceSize(int position) {
                DirectorHolder holder = mainDirectors.getHolder(position);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                if (isPlayChecked()) {
                    return LiveReporter.InteractionMode.play;
                }
                if (hasLocalMode()) {
                    return LiveReporter.InteractionMode.shareScreen;
                }
                if (isTouchChecked()) {
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return mainDirectors.positionToIndex;
            }

            @Override
            public String getLiveName() {
                String title = conferenceTitle;
                return title == null ? "" : title;
            }

            @Override
            public boolean isRtmpServiceOpen() {
                return false;
            }

            @Override
            public boolean isRecording() {
                return ConferenceActivity.this.isRecording();
            }

            @Override
            public boolean isRtspServiceOpen() {
                return false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.meet;
            }
        }, new LiveReporter.PlayerInfoProvider() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return localDirectors.users;
            }

            @Override
            public Point getSourceSize(int position) {
                DirectorHolder holder = localDirectors.getHolder(position);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return localDirectors.positionToIndex;
            }
        });
    }

    private void removeStatsEvent(SourceHelper.NetworkQuality item) {
        if (deviceController != null) {
            deviceController.setSecondaryStream(item);
        }
    }

    private void updateState(String message) {
        HmLogger.logDebug(getClassTag(), "update state=" + message);
        pendingUrl = message;
        refreshInfoText();
    }

    /**
     * Creates the two holder managers, four holders each. Local holders: settings opens the PPT,
     * image or video dialog by source type; tapping the frame marks modeList[position] ready;
     * tapping an empty slot opens the picker. Main holders: holder 0's button folds the top local
     * panel, and others open the source dialog, mute and admin-only delete.
     */
    private void initDirectors() {
        localDirectors = new ConferenceHolderManager<LocalDirectorHolder>() {
            @Override
            public void initHolder(final LocalDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord user = localDirectors.getUser(holder.position);
                        if (user == null) {
                            return;
                        }

                        if (user.getVideoSource() == InputType.Word) {
                            connectionInfo.setSourceName(user.getName2());
                            DialogHelper.showDialogSafely(connectionInfo);
                        } else if (user.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(boxSettings);
                        } else {
                            if (callback != null) {
                                callback.showSettingsInternal(user, holder.point, null, true);
                            }
                        }
                    }
                });
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's position selects the fixed scene at the same index in
                        // modeList.
                        DirectorScene item = modeList.get(holder.position);
                        setLocalLabel(item.toKey());
                        modeAdapter.setReadyKey(null);
                    }
                });
            }

            @Override
            public LocalDirectorHolder createHolder(View view) {
                return new LocalDirectorHolder(view);
            }
        };
        localDirectors.setItemClickListener(new ConferenceHolderManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showSourceDialog(position);
            }
        });
        localDirectors.setIndexLabels(ConferenceHolderManager.LETTERS);
        localDirectors.setSnService(service);
        localDirectors.setParentLayout(mLocalContainerLayout);
        localDirectors.setKey("LOCAL");
        localDirectors.setHolderCount(4);
        localDirectors.setScreenWidth(screenSize.x);
        localDirectors.init(this, R.layout.conference_item_holder_director_live_source2,
                0);

        // Holders 1 to 3 show mute state from the service and, for admins, the delete button.
        // Holder 0 shows its corner mark and hides delete.
        mainDirectors = new ConferenceHolderManager<MainDirectorHolder>() {
            @Override
            public void updateHolderState(int position, SourceRecord data) {
                super.updateHolderState(position, data);
                MainDirectorHolder holder = getHolder(position);
                if (holder != null) {
                    if (position != 0) {
                        boolean open = snService.isAudioMuted(data.getUrl());
                        holder.volumeBtn.setSelected(open);

                        if (isAdmin) {
                            holder.deleteBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.coner.setVisibility(View.VISIBLE);
                        holder.deleteBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void initHolder(final MainDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holder 0's button toggles the top local panel; the others first fold it
                        // if it is open.
                        if (holder.position == 0) {
                            if (isExpanded) {
                                resetTopLocalLayout();
                            } else {
                                resetTopLocalView();
                            }
                        } else {
                            if (isExpanded) {
                                resetTopLocalLayout();
                            }
                            SourceRecord user = mainDirectors.getUser(holder.position);
                            if (user != null) {
                                showItemEditor(user);
                            }
                        }
                    }
                });
                holder.volumeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord record = mainDirectors.getUser(holder.position);
                        if (snService != null && record != null) {
                            boolean selected = !snService.isAudioMuted(record.getUrl());
                            holder.volumeBtn.setSelected(selected);
                            snService.setAudioMuted(record.getUrl(), selected);
                        }
                    }
                });
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord user = mainDirectors.getUser(holder.position);
                        if (user != null) {
                            // Prompt 22's confirm kicks this remote stream through the service.
                            showPromptByCode(22, user,
                                    getString(R.string.conference_remove_conference_prompt, user.getName2() != null ? user.getName2() : ""));
                        }
                    }
                });
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Main holder position selects the scene at the same index in
                        // mainModeList.
                        DirectorScene data = mainModeList.get(holder.position);
                        onLeftModeClick(data);
                    }
                });
            }

            @Override
            public MainDirectorHolder createHolder(View view) {
                return new MainDirectorHolder(view);
            }

            @Override
            public MainDirectorHolder resetHolder(int position) {
                MainDirectorHolder holder = super.resetHolder(position);
                holder.add.setVisibility(View.GONE);

                if (position == 0) {
                    holder.settingsBtn.setImageResource(R.drawable.titlebar_ic_next);
                }

                return holder;
            }
        };
        mainDirectors.setIndexLabels(ConferenceHolderManager.NUMBERS);
        mainDirectors.setSnService(service);
        mainDirectors.setParentLayout(mMainContainerLayout);
        mainDirectors.setKey("MAIN");
        mainDirectors.setHolderCount(4);
        mainDirectors.setScreenWidth(screenSize.x);
        mainDirectors.init(this, R.layout.conference_item_holder_director_live_source2, 0);
    }

    private void showTemperature(String temperature) {
        mTempTextView.setText(temperature + "℃");
        if (deviceController != null) {
            deviceController.setTemperature(temperature);
        }
    }

    /**
     * Description:calculate sizes
     */
    private void updateSurfaceSize() {
        // Fits viewSize into the screen size (fullscreen) or containerSize, and sets the
        // container, its layout and the surface buffer to the result. Nothing happens before a
        // surface exists.
        if (surfaceView != null) {
            Point sizeByOrientation;
            if (isFullscreen()) {
                sizeByOrientation = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                sizeByOrientation = containerSize;
            }
            Point size = LayoutSizing.calcSize(viewSize, sizeByOrientation, isFullscreen());
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize + ",containerPoint" + sizeByOrientation);
            surfaceView.getHolder().setFixedSize(size.x, size.y);
        }
    }

    /**
     * Description: init system volume seekbar data
     */
    private void initVolumeSeekBar() {
        // The seek bar mirrors and sets the music stream volume; only user drags write it back.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            HmLogger.logDebug(getClassTag(), "max : " + max + " current : " + current);
            mSysVolumeSeekBar.setMax(max);
            mSysVolumeSeekBar.setProgress(current);
        }
        mSysVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean editable) {
                if (editable) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });
    }

    /**
     * Asks for an RTMP record named after the first main target url, so mainPushList must not be
     * empty. Success waits for code 189; failure clears the tags.
     */
    private void startTouchRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setName(mainPushList.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmpRecord(record, null);
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoading();
            } else {
                showSubmitFailure(status);
                clearButtonTags();
            }
        }
    }

    boolean firstResume = true;

    /**
     * Pushes the scene's source layout to the mixer and marks the matching local directors as
     * selected. A null scene falls back to SceneFactory.createStateH(). Sources whose director
     * slot is empty still get selected and, for indexes 0 to 3, fall back to the four fixed
     * sources. Any other index adds nothing to the mixer list.
     */
    private void updateTopMode(DirectorScene scene, boolean isReset) {
        // A null scene falls back to createStateH(), so a layout is always sent.
        DirectorScene current;
        if (scene == null) {
            HmLogger.logDebug(getClassTag(), "updateTopMode:NULL");
            current = SceneFactory.createStateH();
        } else {
            HmLogger.logDebug(getClassTag(), "updateTopMode:" + scene.getMosaicType() + ",isReset:" + isReset);
            current = scene;
        }
        Set<Integer> selectedIndexes = new HashSet<>();
        ArrayList<String> mixerList = new ArrayList<>();
        List<SourceRecord> topRecords = new ArrayList<>();
        localDirectors.deselectAll();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        if (!ListUtils.isCustomMode(current.getMosaicType())) {
            for (Integer sourceIndex : current.getSources()) {
                int position = localDirectors.getPosition(sourceIndex);
                if (localDirectors.hasUser(position)) {
                    SourceRecord record = localDirectors.getUser(position);
                    topRecords.add(record);
                    mixerList.add(record.getTag());
                    selectedIndexes.add(sourceIndex);
                } else {
                    int value = sourceIndex;
                    if (value == 0) {
                        mixerList.add(firstSource.getTag());
                    } else if (value == 1) {
                        mixerList.add(draftItem.getTag());
                    } else if (value == 2) {
                        mixerList.add(layoutStream.getTag());
                    } else if (value == 3) {
                        mixerList.add(extraItem.getTag());
                    }
                }
                localDirectors.select(position);
            }
        } else {
            CustomPlayModeRecord customMode = modeAdapter.getRecord(current.getIndex());
            if (customMode != null && customMode.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                MosaicType mosaicType = current.getMosaicType();
                MosaicType mosaicCustom = MosaicType.mosaicCustom;
                int sourceIndex = 0;
                if (mosaicType != mosaicCustom && current.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    // the first source fills the fixed main box
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setSourceIndex(current.getSources().get(0));
                    boxes.add(mainBox);
                    sourceIndex = 1;
                }
                for (CustomBoxRecord box : customMode.getBoxes()) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + box.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CustomBoxRecord copy = new CustomBoxRecord();
                    try {
                        copy.updateFromJson(box.toJson());
                        copy.setSourceIndex(current.getSources().get(sourceIndex));
                        boxes.add(copy);
                        customBoxes.add(copy);
                        sourceIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Boxes here hold the scene's source indexes, mapped like the non-custom branch
                // above.
                for (CustomBoxRecord box : boxes) {
                    int boxIndex = box.getSourceIndex();
                    int position = localDirectors.getPosition(boxIndex);
                    if (localDirectors.hasUser(position)) {
                        SourceRecord record = localDirectors.getUser(position);
                        topRecords.add(record);
                        mixerList.add(record.getTag());
                        selectedIndexes.add(boxIndex);
                    } else if (boxIndex == 0) {
                        mixerList.add(firstSource.getTag());
                    } else if (boxIndex == 1) {
                        mixerList.add(draftItem.getTag());
                    } else if (boxIndex == 2) {
                        mixerList.add(layoutStream.getTag());
                    } else if (boxIndex == 3) {
                        mixerList.add(extraItem.getTag());
                    }
                    localDirectors.select(position);
                }
            }
        }
        if (service != null) {
            if (ListUtils.isCustomMode(current.getMosaicType())) {
                if (modeAdapter.getRecord(current.getIndex()) != null) {
                    service.setCustomBoxes(current.getMosaicType(), customBoxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            if (!exiting) {
                service.setMosaicLayout(current.getMosaicType(), mixerList, isReset);
                service.commitMosaic();
            }
        }
        onDirectorsChanged(topRecords);
    }

    /**
     * 点击全屏
     */
    private boolean isFullscreen() {
        return mContainerFullscreenBtn.isSelected();
    }

    /**
     * Local-row fallback for unset scenes: a 1x1 layout of firstSource with every holder
     * deselected.
     */
    private void switchToMosaic1x1() {
        localDirectors.deselectAll();
        if (service != null) {
            ArrayList<String> mixerList = new ArrayList<String>();
            mixerList.add(firstSource.getTag());
            if (!exiting) {
                service.setSimpleLayout(MosaicType.mosaic1x1, mixerList);
                service.commitMosaic();
            }
        }
        onDirectorsChanged(null);
    }

    private void setTouchMode(boolean selected) {
        mTouchBtn.setSelected(selected);
        if (selected) {
            mTouchBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            mTouchBtnText.setText(com.hm.live.R.string.show_touch_on);
        }
    }

    private boolean isHdmiOut() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Puts a source in local holder index, first removing a different one from service slot
     * position + 1. Screen sources ask for capture permission (request 236). If the holder is on
     * air, the local scene is re-applied.
     */
    private void setTopSource(int index, SourceRecord record) {
        if (record != null) {
            HmLogger.logDebug(getClassTag(), "setTopSource:" + index + ",record:" + record.getName2());
            if (localDirectors.hasUser(index)) {
                SourceRecord oldRecord = localDirectors.getUser(index);
                if (AppUtils.equalsNullSafe(oldRecord.getTag(), record.getTag())) {
                    return;
                }
                if (service != null) {
                    service.removeSource(index + 1, oldRecord.getTag());
                }
            }
            if (record.getVideoSource() == InputType.Screen) {
                requestScreenCapture(236);
            } else {
                record.getVideoSource();
            }
            if (service != null) {
                int outputIndex = localDirectors.getPosition(index) + 1;
                service.addSource(outputIndex, record.getTag());
                service.bindSource(outputIndex, record);
            }
            localDirectors.users.put(index, record);
            localDirectors.updateHolderState(index, record);
            if (localDirectors.isSelected(index)) {
                updateTopMode(findPrimaryDirector(), true);
            }
        }
    }

    /**
     * selected hides transport stats. With hasAudioInfo, the service transport is set to the
     * opposite of selected.
     */
    private void setTransportState(boolean selected) {
        if (service != null && hasAudioInfo) {
            service.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * 设置流默认状态
     *
     * @param isPlaying
     */
    private void applyTransportState(boolean isPlaying) {
        setTransportState(isPlaying);
        refreshInfoText();
    }

    /**
     * A null list just empties the stored device stats.
     */
    private void setDeviceList(List<TransportRecord> deviceList) {
        this.deviceList.clear();
        if (deviceList != null) {
            this.deviceList.addAll(deviceList);
        }
        refreshInfoText();
    }

    private boolean isShortcutKey(KeyEvent event) {
        return KeyUtils.isShortcutKey(event);
    }

    private void setViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    /**
     * Adds the caption overlay only while the name option is on in the settings dialog, which must
     * already exist.
     */
    private void addRecorderLogo(int index) {
        if (!bitrateReporter.isNameOpen()) {
            return;
        }
        if (service != null && index < textRecords.length) {
            TextRecord textRecord = textRecords[index];
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index + ",record=" + textRecord.getText());
            service.addOverlay(textRecords[index]);
            cachedLogoIndexes.add(index);
        }
    }

    /**
     * clickPlay (and code 225) set the tag to TRUE and clearButtonTags resets it. It records which
     * button started the current push so later steps take the matching branch.
     */
    private boolean isPlayChecked() {
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    /**
     * Turns the percentage into 0..1, e.g. 45 gives 0.45. For the special device the local meter
     * shows it, at 0 when the locked source (above 0, shifted down one) is not on air. Otherwise a
     * selected local holder with a visible meter shows it.
     */
    private void updateVolume(String userId, int volume, boolean isMixer) {
        float per = ((float) volume) / 100.0f;
        if (DeviceChecks.isSpecialDevice(userId)) {
            int index = audioController.selectedLockIndex();
            if (index != 0) {
                index--;
                int mainIndex = findMainIndex(index);
                if (!localDirectors.isSelected(mainIndex)) {
                    per = 0;
                }
            }
            mLocalVolume.setPlay(isMixer);
            mLocalVolume.setPer(per);
            return;
        }
        int index = localDirectors.indexOfUserId(userId);
        LocalDirectorHolder director = localDirectors.getHolder(index);
        if (director != null && localDirectors.isSelected(index) && director.volumeView.getVisibility() == View.VISIBLE) {
            director.volumeView.setPer(per);
        }
    }

    /**
     * A joined participant becomes a Conference source in the first empty main holder, with a join
     * line in the danmu list.
     */
    private void addConference(PublishParams params) {
        SourceRecord record = new SourceRecord();
        record.setUrl(params.getConferenceId());
        record.setWidth(params.getWidth());
        record.setHeight(params.getHeight());
        record.setVideoSource(InputType.Conference);
        record.setName2(params.getName());
        int index = mainDirectors.findEmptySlot();
        if (index != -1) {
            addEnterDanmu(params.getName());
            setMainItem(index, record);
        } else {
            HmLogger.logWarning(getClassTag(), "more conference id = " + params.getConferenceId());
        }
    }

    /**
     * Same rule as isPlayChecked for the touch button.
     */
    private boolean isTouchChecked() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void showRecorderDialog() {
        if (bitrateReporter != null) {
            reportBitrate();
            bitrateReporter.show();
        }
    }

    /**
     * Adds a PPT preview, refreshes the PPT holder and shows the dialog with the PPT name.
     */
    private void showOverlay(String url, View view) {
        connectionInfo.addPreview(url, view);
        releaseMainSlot();
        if (pptItem != null) {
            connectionInfo.setSourceName(pptItem.getName2());
        }
        DialogHelper.showDialogSafely(connectionInfo);
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Only while pushing: shows the quality icon tinted by the colour.
     */
    private void showBadNetTipIcon(int drawableId, int tintColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPlaying);
        if (isPlaying) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(drawableId);
            mBadNetTipIcon.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void setSurfaceView(SurfaceView surfaceView) {
        mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(surfaceView);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    /**
     * Only while pushing: shows the text banner and reports it as a push error.
     */
    private void showBadNetTipText(DirectedLiveActivity3.BadTipType type, String text, int backgroundColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPlaying);
        if (isPlaying) {
            mBadNetTip.setText(text);
            sendPushEvent(LiveReporter.ReportEvent.pushError, text);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(backgroundColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * 退出推流
     */
    private void exitConference2() {
        // exiting is set first so no layout is committed during the stop.
        exiting = true;
        GlRenderThread.onUiStop();
        showLoadingProgress(com.hm.live.R.string.exiting);
        stopLive();
    }

    private boolean hasLocalMode() {
        return false;
    }

    /** The share-screen button's state: this screen has none (hasLocalMode is always false; ConferenceActivity2's twin is empty). */
    private void setLocalBtnSelected(boolean selected) {
    }

    /**
     * 显示当前弹幕信息
     */
    private void showDanmuList() {
        mDanmuRecyclerView.setVisibility(View.VISIBLE);
        mDanmuBtn.setSelected(false);
    }

    /**
     * Main holders that are both on air and filled get captions; the others lose them.
     */
    private void collectMainLogos() {
        Set<Integer> logoIndexes = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            if (mainDirectors.isSelected(i) && mainDirectors.hasUser(i)) {
                logoIndexes.add(i);
            }
        }
        updateCacheLogos(logoIndexes);
    }

    /**
     * 检测断线重连定时器是否启动
     */
    private boolean isTimerRunning() {
        return infoTimer != null && reconnectTask != null;
    }

    private void showSourceDialog(int index) {
        showSourcePicker(index, true);
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean isTransportHidden() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Lists bottomItems not already in a local holder, then the add entries. A freshly added
     * source (pendingData) met on the way goes straight into the holder and the dialog closes.
     * pendingData is cleared either way. Nothing happens before the picker exists (code 238).
     */
    private void showSourcePicker(int index, boolean switchSource) {
        if (listDialog != null) {
            listDialog.setSelectedItem(index);
            List<Object> items = new ArrayList<Object>();
            for (SourceRecord source : bottomItems) {
                if (!localDirectors.hasUserId(source.getTag())) {
                    if (pendingData != null && AppUtils.equalsNullSafe(source.getTag(), pendingData)) {
                        pendingData = null;
                        setTopSource(index, source);
                        listDialog.dismiss();
                        return;
                    }
                    items.add(source);
                }
            }
            AddSourceKind[] kinds = AddSourceKind.availableTypes;
            for (AddSourceKind source : kinds) {
                items.add(source);
            }
            pendingData = null;
            if (items.size() == 0) {
                showErrorToastRes(com.hm.live.R.string.toast_no_more_source);
                return;
            }
            listDialog.setItems(items);
            listDialog.show();
        }
    }

    /**
     * 清除缓存标志
     */
    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Shortcuts on key up. Main scenes use 0, dot, Del, numpad Enter and numpad 0. Numpad 1 to 4
     * mark a fixed local scene ready and apply it, and 5 and 6 use local adapter items. The other
     * numpad keys drive the overlay controller. Navigation keys are swallowed.
     */
    private boolean handleNumPadKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Too soon after the last click: consumed and ignored.
                if (!checkClickInterval()) {
                    return true;
                }
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(3));
                }
                return true;
            }
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT: {
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(1));
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(0));
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(leftModeController.getItem(0));
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(0).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(1).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(2).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(3).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isShortcutKey(event)) {
                    DirectorScene record = modeAdapter.getItem(0);
                    if (record.isTemplate()) {
                        applyModeRecord(record, true);
                    } else {
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(record.toKey());
                        switchLocalMode();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isShortcutKey(event)) {
                    DirectorScene record = modeAdapter.getItem(1);
                    if (record.isTemplate()) {
                        applyModeRecord(record, true);
                    } else {
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(record.toKey());
                        switchLocalMode();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.decreaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.decreaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.increaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(1);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.increaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(2));
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Only template items open the scene picker.
     */
    private void applyModeRecord(DirectorScene mode, boolean isChange) {
        if (mode.isTemplate()) {
            modePickDialog.showFor(mode, isChange, customModes);
        }
    }

    /**
     * Applies a main scene unless its key is already on air. A scene with a mode goes through
     * applyMode, and an unset one uses the 1x1 fallback. mosaic1x1 scenes store their key as
     * mainSelectedId; others clear it.
     */
    private void onLeftModeClick(DirectorScene item) {
        if (item == null) return;
        DirectorScene hd = findSecondaryDirector();
        // already the current mode
        if (hd != null && AppUtils.equalsNullSafe(item.toKey(), hd.toKey())) {
            return;
        }
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:" + item.getMode());
            leftModeController.setCurrentKey(item.toKey());
            leftModeController.setController(item.getMode());
            applyMode(item, true);
            if (item.getMode() == MosaicType.mosaic1x1) {
                setMainTitle(item.toKey());
            } else {
                setMainTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Main");
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {

            HmLogger.logDebug(getClassTag(), "clickLeftMode:INDEX_NULL");
            applySingleMosaic();
            leftModeController.setCurrentKey(item.toKey());
            leftModeController.setController(item.getMode());
            if (item.getMode() == MosaicType.mosaic1x1) {
                setMainTitle(item.toKey());
            } else {
                setMainTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Main");
        }
    }

    /**
     * Order matters: margins and container size, then holders, scene adapters, the overlay
     * controller and the fixed sources. After that the local mix goes into main holder 0, and the
     * first local and default main scenes are applied, which need all of the above. Example: a
     * 1920x1080 screen with margins 200/200/100/160 gives a 1520x820 container.
     */
    private void initLayout() {

        containerWidth = DensityUtils.dpToPx(getApplicationContext(), 200.0F);

        // set container size
        marginBottom = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_bottom_container);
        marginTop = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_top_container);
        marginLeft = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_left);
        marginRight = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_right);

        containerSize.x = screenSize.x - marginLeft - marginRight;
        containerSize.y = screenSize.y - marginTop - marginBottom;

        HmLogger.logDebug(getClassTag(),
                "full=" + screenSize + "," + "container=" + containerSize + "," + "marginTop="
                        + marginTop + "," + "marginBottom=" + marginBottom + "," + "marginLeft=" + marginLeft + ","
                        + "marginRight=" + marginRight);
        resetTopLocalLayout();

        initDirectors();

        initModeAdapters();

        messageDelegate = new OverlayController(this, this.service,
                mOsRecyclerView);
        messageDelegate.setSource(4);
        messageDelegate.setHandler(uiHandler);
        messageDelegate.init(R.layout.item_conference_directed_live_overlays, true);

        // sources
        // (the local mix and the stand-by slots go to the mix engine without a slot, -1, as the
        // single director registers its source; they are not the user's stored inputs)
        if (this.service != null) {
            this.service.addSource(-1, this.currentStream);
            this.service.addSource(-1, audioStream);
            this.service.addSource(-1, guestItem);
            this.service.addSource(-1, chatStream);
            this.service.addSource(-1, camItem);
            this.service.addSource(-1, firstSource);

            this.service.addSource(-1, draftItem);
            this.service.addSource(-1, layoutStream);
            this.service.addSource(-1, extraItem);
            this.service.setOverlays(new ArrayList<>());
            this.service.applyPreOverlays(new ArrayList<>());

        }
        setMainItem(0, this.currentStream);
        onTopModeClick(modeList.get(0));

        onLeftModeClick(ListUtils.pickScene(ListUtils.DEFAULT_SCENE));

        // container layout
        if (this.surfaceView != null) {
            HmLogger.logDebug(getClassTag(), "Measure container after add surfaceView");
            updateSurfaceSize();
        }
    }

    private void showPrompt(int type, Object data) {
        showPromptByCode(type, data, null);
    }

    /**
     * Local-row counterpart of onLeftModeClick: skips the scene already on air, sets the adapter's
     * keys, applies it through updateTopMode or the 1x1 fallback, and stores or clears deviceName.
     */
    private void onTopModeClick(DirectorScene itemx) {
        if (itemx == null) return;
        DirectorScene hd = findPrimaryDirector();
        // already the current mode
        if (hd != null && AppUtils.equalsNullSafe(itemx.toKey(), hd.toKey())) {
            return;
        }
        if (itemx.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:" + itemx.getMode());
            modeAdapter.setCurrentKey(itemx.toKey());
            modeAdapter.setController(itemx.getMode());
            if (itemx.getMode() == MosaicType.mosaic1x1) {
                setLocalTitle(itemx.toKey());
            } else {
                setLocalTitle(null);
            }
            updateTopMode(itemx, true);
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Local");
        } else if (itemx.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:INDEX_NULL");
            switchToMosaic1x1();
            modeAdapter.setCurrentKey(itemx.toKey());
            modeAdapter.setController(itemx.getMode());
            if (itemx.getMode() == MosaicType.mosaic1x1) {
                setLocalTitle(itemx.toKey());
            } else {
                setLocalTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Local");
        }
    }

    /**
     * Marks local holders: the holder whose index matches deviceName in modeList shows as live,
     * localLabel's index shows as ready, and the rest are plain. When both keys are equal the live
     * branch wins.
     */
    private void refreshLocalDirectors() {
        int index = -1;
        if (deviceName != null) {
            for (int i = 0; i < modeList.size(); i++) {
                if (deviceName.equals(modeList.get(i).toKey())) {
                    index = i;
                    break;
                }
            }
        }

        int pendingIndex = -1;
        if (localLabel != null) {
            if (localLabel.equals(deviceName)) {
                pendingIndex = index;
            } else {
                for (int i = 0; i < modeList.size(); i++) {
                    if (localLabel.equals(modeList.get(i).toKey())) {
                        pendingIndex = i;
                        break;
                    }
                }
            }
        }
        // live holder shows the mark, pending holder shows "ready", the rest are cleared
        for (Integer key : localDirectors.holders.keySet()) {
            LocalDirectorHolder direct = localDirectors.getHolder(key);

            if (index == key) {
                direct.ready.setVisibility(View.GONE);
                direct.readySelector.setVisibility(View.GONE);

                direct.markSelector.setVisibility(View.VISIBLE);
                direct.markSelector.setSelected(true);
                direct.living.setVisibility(View.VISIBLE);

            } else if (pendingIndex == key) {
                direct.ready.setVisibility(View.VISIBLE);
                direct.readySelector.setVisibility(View.VISIBLE);

                direct.markSelector.setVisibility(View.GONE);
                direct.readySelector.setSelected(true);
                direct.living.setVisibility(View.GONE);
            } else {
                direct.ready.setVisibility(View.GONE);
                direct.readySelector.setVisibility(View.GONE);

                direct.markSelector.setVisibility(View.VISIBLE);
                direct.markSelector.setSelected(false);
                direct.living.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the shared popup for a type. initData's callback handles its confirm and cancel by
     * the same type.
     */
    private void showPromptByCode(int type, Object data, String result) {

        getPopupDialog().setType(type);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.conference_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 10:
                // The record folder is created if missing so its free space can be shown.
                if (this.service != null) {
                    String root = this.service.getRecordPath();
                    File recordFolder = new File(root);
                    if (!recordFolder.exists()) {
                        recordFolder.mkdirs();

                    }
                    long avai_size = 0;
                    if (new File(root).exists()) {
                        avai_size = getAvailableSizeKb(root);
                    }

                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(
                            getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(root),
                            AppUtils.formatSize(avai_size)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 100:
                getPopupDialog().setMessage(result);
                getPopupDialog().setNegativeText(R.string.conference_auth_code_control_prompt_left);
                getPopupDialog().setPositiveText(R.string.has_known);
                showPopup();
                break;
            case 15:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord sourceItem = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, sourceItem.getName2() != null ? sourceItem.getName2() : ""));
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case 16:
            case 17:
                getPopupDialog().setTitle(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 18:
                getPopupDialog().setTitle(R.string.conference_room_full);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 19:
                getPopupDialog().setTitle(R.string.conference_comming_to_end);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 20:
                getPopupDialog().setTitle(R.string.conference_end_remove);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 21:
                getPopupDialog().setTitle(R.string.conference_test_end);
                getPopupDialog().setNegativeText(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 22:
                getPopupDialog().setMessage(result);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Audio dialog for 4 sources. Lock changes show or hide the local meter, and only local
     * holders on air count as enabled.
     */
    private void initVolumeHelper() {
        audioController = new ConferenceAudioDialog(this);
        audioController.setService(service);
        audioController.onVolumeChanged(4);
        audioController.setCallback(new ConferenceAudioDialog.VolumeCallback() {
            @Override
            public void onLockChanged(boolean visible) {
                if (visible) {
                    mLocalVolumeLayout.setVisibility(View.VISIBLE);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolumeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isEnabledAt(int index) {
                return localDirectors.isSelected(index);
            }
        });
    }

    /**
     * Main-row counterpart of refreshLocalDirectors, using mainSelectedId and mainPendingId
     * against mainItems.
     */
    private void refreshMainDirectors() {
        int index = -1;
        if (mainSelectedId != null) {
            for (int i = 0; i < mainItems.size(); i++) {
                if (mainSelectedId.equals(mainItems.get(i).toKey())) {
                    index = i;
                    break;
                }
            }
        }

        int pendingIndex = -1;
        if (mainPendingId != null) {
            if (mainPendingId.equals(mainSelectedId)) {
                pendingIndex = index;
            } else {
                for (int i = 0; i < mainItems.size(); i++) {
                    if (mainPendingId.equals(mainItems.get(i).toKey())) {
                        pendingIndex = i;
                        break;
                    }
                }
            }
        }
        // live holder shows the mark, pending holder shows "ready", the rest are cleared
        for (Integer key : mainDirectors.holders.keySet()) {
            MainDirectorHolder hder = mainDirectors.getHolder(key);

            if (index == key) {
                hder.ready.setVisibility(View.GONE);
                hder.readySelector.setVisibility(View.GONE);

                hder.markSelector.setVisibility(View.VISIBLE);
                hder.markSelector.setSelected(true);
                hder.living.setVisibility(View.VISIBLE);

            } else if (pendingIndex == key) {
                hder.ready.setVisibility(View.VISIBLE);
                hder.readySelector.setVisibility(View.VISIBLE);

                hder.markSelector.setVisibility(View.GONE);
                hder.readySelector.setSelected(true);
                hder.living.setVisibility(View.GONE);
            } else {
                hder.ready.setVisibility(View.GONE);
                hder.readySelector.setVisibility(View.GONE);

                hder.markSelector.setVisibility(View.VISIBLE);
                hder.markSelector.setSelected(false);
                hder.living.setVisibility(View.GONE);
            }
        }
    }

    private void promptAloneRecord() {
        if (degree == OutputResolution.degree0) {
            showPrompt(14, null);
        }
    }

    /**
     * Builds the settings dialog once from stored preferences. A bitrate slider value maps to
     * selectedIndex + value * 100, e.g. minimum 1000 and progress 25 give 3500, and is saved and
     * sent when the drag ends.
     */
    private void initSettingsDialog() {
        initVolumeSeekBar();
        if (bitrateReporter == null) {
            bitrateReporter = new ConferenceSettingsDialog(this);
            bitrateReporter.setService(this.service);
            bitrateReporter.setBoarderChecked(
                    PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false)
            );
            bitrateReporter.setNameOpenChecked(
                    PrefsStore.loadBooleanForDefault(PrefKey.setNameOpenCheck, false)
            );
            bitrateReporter.setMode(SourceHelper.getTransitionType());
            bitrateReporter.setPlaceholder(
                    PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateReporter.setListener(new ConferenceSettingsDialog.SettingsListener() {
                @Override
                public void onModeSelected(int id) {
                    // The chosen transition type is saved and applied to the current encoder
                    // config.
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(id);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig conf = service.getEncoderConfig();
                        if (conf != null) {
                            conf.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onBoarderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    setBorderCheck();
                }

                @Override
                public void onTrackingStart(ConferenceSettingsDialog.VolumeKind kind) {
                }

                @Override
                public void onTrackingStop(ConferenceSettingsDialog.VolumeKind kind) {
                    if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                        int progress = bitrateReporter.getProgress(ConferenceSettingsDialog.VolumeKind.bitrate);
                        int progress2 = selectedIndex + progress * 100;
                        HmLogger.logDebug(getClassTag(), "update rate=" + progress2);
                        bitrateReporter.setBitrateText(progress2);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, progress2);
                        HmLogger.logDebug(getClassTag(), "save rate=" + progress2);
                        service.setOutBitrate(SourceHelper.toByteRate(progress2));
                    }
                }

                @Override
                public void onValueChanged(ConferenceSettingsDialog.VolumeKind kind, int value, boolean fromUser) {
                    if (!fromUser) return;
                    if (service == null) return;
                    if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                        value = selectedIndex + value * 100;
                        bitrateReporter.setBitrateText(value);
                    } else if (kind == ConferenceSettingsDialog.VolumeKind.sysVolume) {
                        mSysVolumeSeekBar.setProgress(value);
                    }
                }

                @Override
                public void onNameOpenChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setNameOpenCheck, checked);
                    if (checked) {
                        collectMainLogos();
                    } else {
                        removeAllCacheLogos();
                    }
                }
            });
        }
    }

    public void leaveConference() {
        if (this.service != null) {
            this.service.exitConference(this.conferenceId);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    /**
     * Callbacks from here on mostly post a code to uiHandler and leave the work to its switch.
     */
    @Override
    public void onCamInfoLoaded(List<CamInfo> streams) {
        sendMessageWithObj(uiHandler, 172, streams);
    }

    @Override
    public void onListItems(List<TransportRecord> records) {
        // Transport records are forwarded only while isPlaying is set; otherwise they are
        // dropped.
        if (isPlaying) {
            sendMessageWithObj(uiHandler, 223, records);
        }
    }

    @Override
    public void onConferenceEvent(String topic, String sender, String message) {
        // Conference events show the message as an error (code 92).
        sendMessageWithObj(uiHandler, 92, message);
    }

    @Override
    public void onTextChanged(String key) {
    }

    @Override
    public void onFileCancel(String notice) {
        sendMessageWithObj(uiHandler, 156, notice);
    }

    public void onStopRequest(String code) {
        sendEmptyMessage(uiHandler, 80);
    }

    @Override
    public void onFileEvent(String code, PublishParams result) {
        sendMessageWithBundle(uiHandler, 157, result, null);
    }

    @Override
    public void onCameraA(int count) {
        sendMessageWithObj(uiHandler, 84, count);
    }

    @Override
    public void onTextReceived(String messageChat) {
        if (isDanmuOn) {
            sendMessageWithObj(uiHandler, 190, messageChat);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> items) {
        List<OverlayItem> appendRecords = SourceHelper.filterSourceRecords(items, false);
        if (this.service != null) {
            this.service.setOverlays(appendRecords);
        }
        sendMessageWithObj(uiHandler, 239, appendRecords);
    }

    @Override
    public void onItem(final SourceRecord item) {

        // Runs on the UI thread. Only the matching main holder's first child is toggled, and only
        // when it is a SurfaceView.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // toggle visibility to refresh the matching surface
                if (item != null) {
                    Set<Integer> key = mainDirectors.users.keySet();
                    for (Integer i : key) {
                        SourceRecord holder = mainDirectors.users.get(i);
                        if (holder != null && AppUtils.equalsNullSafe(item.getTag(), holder.getTag())) {
                            MainDirectorHolder holder2 = mainDirectors.getHolder(i);
                            if (holder2.container.getChildCount() > 0) {
                                View firstChildItem = holder2.container.getChildAt(0);
                                if (firstChildItem instanceof SurfaceView) {
                                    firstChildItem.setVisibility(View.INVISIBLE);
                                    firstChildItem.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.INVISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onIndexText(int xPercent, int yPercent, String message) {
        sendMessageWithObj(uiHandler, 233, message);
    }

    @Override
    public void onStatusInfo(String topic, ConferenceInfo info) {
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView surface, int appendWidth, int splitWidth) {
        sendMessageWithData(uiHandler, 255, appendWidth, splitWidth, surface, null);

    }

    @Override
    public void onTextMessage(String string, int i) {
    }

    @Override
    public void onTextPair(String text, int translationTextAlignment, String audioText) {
        if (this.audioEnabled) {
            sendMessageWithObj(uiHandler, 249, audioText);
        }
    }

    private VideoSettingsDialog videoModeDialog;

    private int currentToScreenMode;

    /**
     * Teardown: releases the MLP helper and overlay controller, unregisters from every registry
     * joined in getId, stops live, and drops the dialog's reference to this activity. Clearing the
     * handler's messages at the end keeps late codes from running on a closed screen.
     */
    @Override
    public void onCreate2() {
        if (connectionState != null) {
            connectionState.release();
        }
        messageDelegate.release();

        CamInfoNotifier.getInstance().removeListener(this);
        ErrorHandler.getInstance().removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        EventDispatcher3.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().removeListener(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().removeListener(this);
        ListenerHub2.getInstance().removeListener(this);
        SecondaryListenerHub.getInstance().removeListener(this);
        CircleEventBus.getInstance().unregister(this);


        stopLive();
        if (authHolder != null) {
            authHolder.setConferenceActivity(null);
        }
        releaseStreamer();
        DialogHelper.dismissDialog(videoModeDialog);
        DialogHelper.dismissDialog(authHolder);
        DialogHelper.dismissDialog(audioController);
        DialogHelper.dismissDialog(authDialog);
        clearContainer();

        uiHandler.removeCallbacksAndMessages(null);
        LiveUtils.showRecordPopMenu();
    }

    @Override
    public void onPairChanged(String conferenceId, String conferenceName) {
        // Code 225 reads the bundle url as the push target and obj as the server address.
        Bundle data = new Bundle();
        data.putString(IntentKey.url.getKey(), conferenceId);
        sendMessageWithBundle(uiHandler, 225, conferenceName, data);
    }

    /** Phone-state texts: this screen has no phone-call handling (the other directors post 2/3). */
    @Override
    public void onInfo(String text) {
    }

    @Override
    public void onError(String text) {
    }

    @Override
    public void onRecordCapacityLow() {
    }

    /** Record state: 1 = started (animation on); a stop with a text resets the record button (case 236). */
    @Override
    public void onStatus(boolean started, String text) {
        // Record state: arg1 is 1 when started, and a stop with a text resets the record button.
        sendMessageWithData(uiHandler, 236, started ? 1 : 0, 0, text, null);
    }

    @Override
    public void onString(String alias) {
    }

    @Override
    public void onPairText(String ip, String text) {
    }

    /** Joining the conference failed (ConferenceRoom): case 224 ends the attempt with the message. */
    @Override
    public void onStatus(String roomId, String message) {
        sendMessageWithObj(uiHandler, 224, message);
    }

    @Override
    public void onStatusReset(String roomId) {
    }

    @Override
    public void onDataChannelClose(String url) {
        // Data channel closed: code 91 shows auth success and clears the stored url.
        sendMessageWithObj(uiHandler, 91, url);
    }

    public void onAction(String url) {
        sendMessageWithObj(uiHandler, 8, url);
    }

    @Override
    public void onPollAnswer(String playerId) {
        // Remote control taken by playerId: code 95.
        sendMessageWithObj(uiHandler, 95, playerId);
    }

    /** PollListener's other event (ControlHandler fires notifyPollEnd when the controller gives control back); the class holds no handler for it. */
    @Override
    public void onPollEnd() {
    }

    @Override
    public void onSurfaceError(SourceRecord record, String desc) {
        // Surface error: the source tag goes in the bundle so code 232 can prefix the holder
        // number.
        Bundle data = new Bundle();
        if (record != null) {
            data.putString(IntentKey.id.getKey(), record.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, desc, data);
    }

    @Override
    public void onDataChannelOpen(String userName, String url) {
        sendMessageWithObj(uiHandler, 90, url);
    }

    public void onStreamUrlChanged(String streamName, String url) {

    }

    @Override
    public void onRecordPair(RtmpRecord vpsistatus, String streamName, String reason) {
        // Touch-mode record failure (code 188).
        sendMessageWithObj(uiHandler, 188, reason);
    }

    /**
     * Registers with every event source; onCreate2 removes the same set.
     */
    @Override
    public void getId() {

        CamInfoNotifier.getInstance().addListener(this);
        ListenerRegistry2.getInstance().addListener(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().addListener(this);
        EventDispatcher3.getInstance().addListener(this);
        ListenerHub2.getInstance().addListener(this);
        SecondaryListenerHub.getInstance().addListener(this);
        CircleEventBus.getInstance().register(this);
        EventDispatcher.getInstance().addListener(this);

        ErrorHandler.getInstance().addListener(this);
    }

    /**
     * Reads the launch intent: conference id, push targets, record, title, start time, admin flag
     * and encoder preset. The screen stays on.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        conferenceId = intent.getStringExtra(IntentKey.id.getKey());
        String ip = PrefsStore.loadStringFor(PrefKey.thrPushAddr);
        if (!AppUtils.isBlank(ip)) {
            mainPushList.clear();
            StreamTarget item = new StreamTarget();
            item.setUrl(ip);
            if (PrefsStore.getPreferences().contains(PrefKey.thrUsername.getKey())) {
                String tCount = PrefsStore.loadStringFor(PrefKey.thrUsername);
                String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
                if (pwd != null && !"".equals(pwd)) {
                    // The stored password is Base64 without line wraps, decoded with the platform
                    // charset.
                    pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
                }
                item.setUser(tCount);
                item.setPassword(pwd);
            }
            mainPushList.add(item);
        }
        if (intent.hasExtra(IntentKey.path.getKey())) {
            // The intent's target list replaces the stored address.
            mainPushList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }

        conferenceRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());

        conferenceTitle = intent.getStringExtra(IntentKey.name.getKey());
        long extraTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        lastAccessTime = (extraTime == -1) ? System.currentTimeMillis() : extraTime;
        if (conferenceRecord != null) {
            // The conference-code button stays visible only for a conference that has not started
            // yet (the address screen's conference button hands over no conference: no code).
            codeEnabled = !conferenceRecord.hasStarted();
            isAdmin = AppUtils.equalsNullSafe(PrefsStore.loadUserName(), conferenceRecord.getSubject());
        }
        if (intent.hasExtra(IntentKey.desc.getKey())) {
            // valueOf throws IllegalArgumentException for a name that is not a VideoQuality
            // constant.
            conferenceType = VideoQuality.valueOf(intent.getStringExtra(IntentKey.desc.getKey()));
        }
        degree = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
    }

    @Override
    public int getBitrate() {
        // Returns the screen's layout resource.
        return R.layout.activity_conference;
    }

    @Override
    public void onRect(String id, int irate, int ifps, int orate, int ofps) {
        // Stats travel only while pushing or with audioEnabled, with the url as obj.
        if (isPlaying || audioEnabled) {
            Bundle data = new Bundle();
            data.putInt("inputBitrate", irate);
            data.putInt("inputFps", ifps);
            data.putInt("outputBitrate", orate);
            data.putInt("outputFps", ofps);
            sendMessageWithBundle(uiHandler, 248, id, data);
        }
    }


    @Override
    public void onObjectReceived(FlowItem bean) {
        if (isDanmuOn)
            sendMessageWithObj(uiHandler, 191, bean);
    }

    @Override
    public void onDualFlags(boolean docEnabled, boolean reqSuccess) {
        // Code 182 reads arg1 and arg2 as the two HDMI enabled states.
        sendMessageWithData(uiHandler, 182, docEnabled ? 1 : 0, reqSuccess ? 1 : 0, null, null);
    }

    @Override
    public void onRectIndex(int progress) {
        sendMessageWithObj(uiHandler, 219, progress);
    }

    public void onMessage(String codeId) {

        sendMessageWithObj(uiHandler, 241, codeId);
    }

    @Override
    public void onTextMessageFrom(String message, int what, String rawMessage) {

    }

    @Override
    public void onStreamState(String deviceId, StreamSettings.InputSource source) {

    }

    public void onStopped() {
        sendEmptyMessage(uiHandler, 94);
    }

    public void onSourceMediaChanged(String sourceId, String mediaId) {

    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView surfaceView, int width, int height) {

        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(uiHandler, 237, width, height, surfaceView, data);
    }

    @Override
    public void onSize(int width, int height, String desc, boolean reserved) {
        if (AppConfig.isPlusVersion()) {
            Bundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    @Override
    public void onCameraB(int status) {
        sendMessageWithObj(uiHandler, 87, status);
    }

    @Override
    public void onFloat(String streamName, float level, int index) {
        Bundle data = new Bundle();
        data.putFloat(IntentKey.data.getKey(), level);
        sendMessageWithData(uiHandler, 227, index, 0, streamName, data);

    }

    @Override
    public void onConferenceState(String streamName, String userId) {
        // Auth granted for streamName (code 93).
        sendMessageWithObj(uiHandler, 93, streamName);
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void onStreamEvent(String desc) {
        sendMessageWithObj(uiHandler, 78, desc);
    }

    public void onNetworkChanged(NetworkInterface2 info) {
        // Reports a network change on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                sendPushEvent(LiveReporter.ReportEvent.networkChange, null);
            }
        });

    }

    @Override
    public void onAudioState(StreamSettings.InputSource source) {
        sendMessageWithObj(uiHandler, 86, source);
    }

    public void onStreamUrl(String url) {

    }

    @Override
    public void onAudioLevel(int errCode) {
        sendMessageWithObj(uiHandler, 85, errCode);
    }

    @OnClick(2131296879)
    public void clickCode() {
        // conferenceRecord must be set; the button is hidden when codeEnabled is false.
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), conferenceRecord.getRoomId());
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.conference_code));
        startActivity(intent);
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyTransportState(!isTransportHidden());
    }

    @OnClick(2131296950)
    public void clickCtrl() {
        // Shows the remote-control prompt again when the service reports a controller.
        String playerId = service.getLocControlledName();
        HmLogger.logDebug(getClassTag(), "getLocControlledName:" + playerId);
        if (playerId != null) {
            sendMessageWithObj(uiHandler, 95, playerId);
        }
    }

    /** The buttons act only once the service is bound (BaseActivity.onService sets it). */
    private boolean isServiceReady() {
        return service != null;
    }

    /**
     * Tags the play button so every later step of the push flow takes the play branches, then
     * toggles.
     */
    @OnClick(2131298574)
    public void clickPlay() {
        if (isServiceReady()) {
            clearButtonTags();
            mPlayBtn.setTag(Boolean.TRUE);
            setPushState(!isPlaying);
        }
    }


    /**
     * Touch counterpart of clickPlay.
     */
    @OnClick(2131299622)
    public void clickTouch() {
        if (isServiceReady()) {
            clearButtonTags();
            mTouchBtn.setTag(Boolean.TRUE);
            setPushState(!isPlaying);
        }
    }

    @OnClick(2131296957)
    public void clickDanmu() {
        if (mDanmuBtn.isSelected()) {
            showDanmuList();
        } else {
            hideDanmu();
        }
    }

    @Override
    public void getIp() {
        // BaseActivity.getIp starts with initData; this override replaces it, so it runs it first.
        initData();
        initDirectorSwitcher();

        player = new VirtualGuideHelper();


        showLowSysTips();
        mDanmuRecyclerView.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ConferenceActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDanmuRecyclerView.setLayoutManager(layoutManager);
        danmuAdapter = new ConferenceDamuAdapter(this, danmuList);
        mDanmuRecyclerView.setAdapter(danmuAdapter);
        mDanmuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopNameTextView.setText(conferenceTitle);
        initSettingsDialog();
        showModePicker();
        initTextRecords();
        showPptPicker();
        showImagePicker();
        createImageItem();
        createPptItem();
        // USB and HDMI input states are read once at setup; later changes arrive as codes 245 and
        // 182.
        if (service != null) {
            updateEnabledState(InputType.USB_Device, service.isUsbDeviceConnected());
            updateEnabledState(InputType.USB_Camera, service.isUsbCameraConnected());
            updateEnabledState(InputType.USB_Camera2, service.isCameraConnected(InputType.USB_Camera2));
            updateEnabledState(InputType.USB_Camera3, service.isCameraConnected(InputType.USB_Camera3));
            updateEnabledState(InputType.USB_Camera4, service.isCameraConnected(InputType.USB_Camera4));
            hdmi1Enabled = service.isHdmi1Enabled();
            hdmi2Enabled = service.isHdmi2Enabled();
        }
        showConferenceDialog();
        createItemEditDialog();
        initVolumeHelper();
        initAuthDialog();
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        startNetworkCheck();
        if (!SnService.isServiceRunning() && !AppConfig.showTemperature()) {
            mTempTextView.setVisibility(View.GONE);
        }
        LiveState liveState;
        if (service != null) {
            liveState = service.getLiveState();
            if (liveState != null)
                if (LiveState.StateCode.Expired == liveState.getStatus() || LiveState.StateCode.Opened == liveState.getStatus()) {
                    if (AppConfig.checkLiveState)
                        isLoading = true;
                }
        }

        // Screen size must be known before initLayout computes the container.
        screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        currentStream = new SourceRecord();
        if (service != null) {
            ContentInfo contentInfo = service.getContentInfo();
            if (contentInfo != null) {
                currentStream.setName2(contentInfo.getTitle());
            }
            EncoderConfig config = service.getEncoderConfig();
            config.setResolution(conferenceType);
            service.setEncoderConfig(config);
            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
        }

        currentStream.setVideoSource(InputType.LocalMix);
        if (service != null) {
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoderConfig);
            encoderConfig.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            OutputResolution outRes = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            // The bitrate slider's range comes from the output resolution.
            selectedIndex = outRes.getMinBitrate();
            bitrateEnd = outRes.getMaxBitrate();
            encoderConfig.setBitrate(SourceHelper.toByteRate(SourceHelper.getOutBitrate()));
            HmLogger.logDebug(getClassTag(), "setOutputWidth =" + outRes.getWidth() + ", outresolution.getHeight()=" + outRes.getHeight());
            encoderConfig.setEncodeWidth(outRes.getWidth());
            encoderConfig.setEncodeHeight(outRes.getHeight());
            // The input size is always taken from CameraResolution.degree0, whatever the output
            // resolution is.
            CameraResolution degree0 = CameraResolution.degree0;
            encoderConfig.setInputWidth(degree0.getWidth());
            encoderConfig.setInputHeight(degree0.getHeight());
            encoderConfig.setProfile(H264Profile.load().getProfile());
            encoderConfig.setRateControl(BitMode.getSelected().getMode());
            encoderConfig.setThreadCount(ThreadSetting.getCurrent().getValue());
            service.setEncoderConfig(encoderConfig);
            StreamSettings outSet = service.getStreamSettings();
            outSet.setEnabled(true);
            service.setStreamSettings(outSet);
            setBorderCheck();

            StreamSettings.InputSource mSource = service.getInputSource();
            if (mSource == StreamSettings.InputSource.HDMI1) {
                audioController.selectHdmi1();
            } else if (mSource == StreamSettings.InputSource.HDMI2) {
                audioController.selectHdmi2();
            } else if (mSource == StreamSettings.InputSource.USB) {
                audioController.selectUsb();
            } else {
                audioController.selectPhone();
            }

        }

        initLayout();
        // Without push targets, the play and touch buttons and the bitrate slider are hidden.
        if (mainPushList == null || mainPushList.size() == 0) {
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
            bitrateReporter.hideBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
        } else {
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            bitrateReporter.showBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
            if (AppConfig.isPlusVersion() && UrlUtils.isRtmpUrl(mainPushList.get(0).getUrl()) && isLoading) {
                isDanmuOn = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        }
        // Requests the MLP host without a loading dialog, so a later play press may push at once.
        startPushPrimary(false);

        if (connected || hasAudioInfo) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        if (!codeEnabled) {
            mCodeView.setVisibility(View.GONE);
        }
        mCtrlLyt.setVisibility(View.GONE);

        if (service != null) {
            service.loadSources();
            service.refreshSources();
            service.refreshPlayMode();
            service.loadModeConfigs(true);
            service.loadModeConfigs(false);
        }


        // Non-admins in a started conference leave after the join time, or after 15 minutes
        // (900000 ms) when none is given, and see prompt 21.
        if (conferenceRecord != null && conferenceRecord.hasStarted()) {
            if (!isAdmin) {
                HmLogger.logDebug(getClassTag(), "NOT ADMIN");
                //Test PERIOD of this conference;
                long delay = conferenceRecord.getJoinTime();
                if (delay <= 0) {
                    delay = 15 * 60 * 1000l;
                }

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HmLogger.logDebug(getClassTag(), "PROMPT_ROOM_TEST_END");
                        leaveConference();
                        showPrompt(21, null);
                    }
                }, delay);
            } else {
                HmLogger.logDebug(getClassTag(), "IS ADMIN");
            }
        }
        // The reporter is created last, so reporting before this point is skipped.
        initLiveReporter();
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showRecorderDialog();
    }

    @OnClick(2131299811)
    public void clickAudio() {
        if (audioController != null)
            audioController.openDialog();
    }

    @OnClick(2131296916)
    public void clickContainerFullscreenBtn() {
        setFullContainer(!isFullscreen());
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isServiceReady()) {
            setHdmiOut(!isHdmiOut());
        }
    }

    /**
     * Plus devices show prompt 10 on the first recording. Its button (the cancel path) clears the
     * flag and starts.
     */
    @OnClick(2131298846)
    public void clickRecord() {
        if (service != null) {

            if (!isRecording()) {
                if (AppConfig.isPlusVersion() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                } else {
                    startLive();
                    sendPushEvent(LiveReporter.ReportEvent.record, null);
                }
            } else {
                service.stopRecord();
                setRecordState(false);
                sendPushEvent(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    /**
     * Switches the left panel between the scene list and the overlay list.
     */
    @OnClick(2131296647)
    public void clickDirectedNextBtn(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            mModeRecyclerView.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            messageDelegate.refreshGameDialog();
            messageDelegate.refreshTitle();
        } else {
            v.setSelected(false);
            mModeRecyclerView.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }



    private SourceRecord extraItem;

    /**
     * Creates the eight fallback records, starts the preview when bound, and installs the popup
     * callback that acts on each prompt type.
     */
    @Override
    public void initData() {

        audioStream = new SourceRecord();
        guestItem = new SourceRecord();
        chatStream = new SourceRecord();
        camItem = new SourceRecord();
        firstSource = new SourceRecord();
        draftItem = new SourceRecord();
        layoutStream = new SourceRecord();
        extraItem = new SourceRecord();

        // service can be null here, and then the preview start and loading sources and modes are skipped.
        if (service != null) {
            service.startPreview();
            service.loadSources();
            service.loadModeConfigs(true);
            service.loadModeConfigs(false);
        }


        if (!AppConfig.supportHdmiOut) {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                int type = getPopupDialog().getType();
                switch (type) {
                    // Back prompt: leave the conference and stop.
                    case 0:
                        dialog.dismiss();
                        leaveConference();
                        exitConference2();
                        break;
                    case 1: {
                        String name = (String) data;
                        int index = localDirectors.indexOfUserId(name);
                        removeDirector(index);
                        break;
                    }
                    // Removes a stored source from the picker list and the service. The loop
                    // breaks right after remove, so the list is not iterated after the change, and
                    // an open picker is refreshed.
                    case 15: {
                        SourceRecord item = (SourceRecord) data;
                        if (service != null) {
                            for (SourceRecord source : bottomItems) {
                                if (AppUtils.isEqual(source.getTag(), item.getTag())) {
                                    bottomItems.remove(source);
                                    if (listDialog.isShowing()) {
                                        showSourceDialog((Integer) listDialog.getSelectedItem());
                                    }
                                    break;
                                }
                            }
                            service.removeSource(item.getTag());
                        }
                        break;
                    }

                    // Removes a saved local scene. index counts every item, so it equals the
                    // adapter position. If that scene was current, the first one is applied.
                    case 16: {
                        DirectorScene item = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(true, item.getKey());
                        }
                        int index = 0;
                        for (DirectorScene d : localModes) {
                            if (!d.isTemplate()) {
                                if (d.getKey().equals(item.getKey())) {
                                    localModes.remove(index);
                                    modeAdapter.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        if (item.getKey().equals(modeAdapter.getKey())) {
                            onTopModeClick(modeAdapter.getItem(0));
                        }
                        break;
                    }
                    // Main-row counterpart of case 16.
                    case 17: {
                        DirectorScene item = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(false, item.getKey());
                        }
                        int index = 0;
                        for (DirectorScene d : mainModeList) {
                            if (!d.isTemplate()) {
                                if (d.getKey().equals(item.getKey())) {
                                    mainModeList.remove(index);
                                    leftModeController.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        if (item.getKey().equals(leftModeController.getKey())) {
                            onLeftModeClick(leftModeController.getItem(0));
                        }
                        break;
                    }

                    case 19:
                        break;

                    case 22: {
                        SourceRecord record = (SourceRecord) data;
                        if (record != null && service != null) {
                            service.kickRemoteStream(record.getTag(), true);
                        }
                        break;
                    }

                    case 100:
                        break;

                    // Other types belong to the MLP request helper.
                    default:
                        if (connectionState != null) {
                            connectionState.onConfirm(type);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    // First-record prompt: the flag is cleared and recording starts.
                    case 10:
                        PrefsStore.putBoolean(PrefKey.plusFirstRecord, false);
                        startLive();
                        break;

                    case 18:
                        leaveConference();
                        exitConference2();
                        break;

                    // Remote-control prompt's left button: restart the conference and hide the
                    // control button.
                    case 100:
                        dialog.dismiss();
                        if (service != null) {
                            service.restartConference();
                            mCtrlLyt.setVisibility(View.GONE);
                            showLoading();
                        }
                        break;

                    case 20:
                        exitConference2();
                        break;

                    case 21:
                        exitConference2();
                        break;

                    default:
                        if (connectionState != null) {
                            connectionState.onCancel(type);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onRecordText(RtmpRecord rsp, String errCode) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onRangeItem(final SourceRecord record, final int position, final int logo) {
        sendMessageWithData(uiHandler, 203, position, logo, record.getTag(), null);
    }


    public void onModeUpdated() {
        sendEmptyMessage(uiHandler, 88);
    }

    public void onModesChanged() {
        sendEmptyMessage(uiHandler, 81);
    }

    @Override
    public void onTime(final long startTime) {
        sendMessageWithObj(uiHandler, 79, startTime);
    }

    public void startLoading() {
        showLoading();
    }

    public void joinConference(String pin) {
        if (service != null) {
            service.submitAuthCode(pin, "1111");
            showLoading();
        }
    }

    /**
     * SIP error text from the code. Outside simple call mode, 408 and 481 also request the primary
     * server address again.
     */
    @Override
    public void onIntText(int code, String status) {
        String callMsg = SipErrorMessages.getErrorMessage(getApplicationContext(), code, status);
        if (AppConfig.simpleCallMode) {
            sendMessageWithObj(uiHandler, 8, callMsg);
        } else {
            sendMessageWithObj(uiHandler, 226, callMsg);
            if (code == 408 || code == 481) {
                startPushPrimary(false);
            }
        }
    }



    @Override
    public void onUsbConnect(int vendorId, int productId, boolean isCamera, USBMonitor.UsbControlBlock ctrlBlock, InputType inputType) {
        // arg1 carries isCamera, which code 245 applies as the enabled state.
        sendMessageWithData(uiHandler, 245, isCamera ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onFlagIndex(SourceRecord record, int position, boolean stream) {
        sendMessageWithData(uiHandler, 206, position, stream ? 1 : 0, record.getTag(), null);
    }

    public void onNameChanged(String name) {

    }

    @Override
    public void onStreamSwitch(String name, StreamSettings.InputSource source, String vName) {

    }

    @Override
    public void onUserViewReady(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), record.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }


    @Override
    public void onItemsLoaded2(List<SourceRecord> records) {
        sendMessageWithObj(uiHandler, 238, records);
    }

    public void onMessage(String content, int type) {

    }

    public void onDataReceived(String destTargetAddr, int dataType, String data) {

    }

    /**
     * When the CPU reading is missing, the device temperature is shown divided by 10 (integer),
     * e.g. 415 shows 41.
     */
    public void onDeviceStatus(final int battery, final int temperature) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isVisibleToUser) {
                    if (temperature > 0) {
                        showTemperature("" + temperature / 10);
                    }
                }
                setBattery(battery);
            }
        });
    }


    @Override
    public void onModeRecords(List<CustomPlayModeRecord> records) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(records, false));
    }

    /**
     * Saved scenes arrive as JSON, and bad entries are skipped. isLeft goes to code 83 (local
     * list), otherwise code 82 (main list).
     */
    @Override
    public void onTextKeys(boolean isLeft, List<TextKey> keys) {
        List<DirectorScene> list = new ArrayList<>();
        for (TextKey key : keys) {
            try {
                DirectorScene item = new DirectorScene();
                item.fromJson(key.getValue());
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isLeft) {
            sendMessageWithObj(uiHandler, 83, ListUtils.partition(ListUtils.fill(list, 4), 4));
        } else {
            sendMessageWithObj(uiHandler, 82, ListUtils.partition(ListUtils.fill(list, 4), 4));
        }
    }


    @OnClick(R.id.back)
    public void onBack() {
        // Back asks prompt 0; the system back key does nothing.
        showPrompt(0, null);
    }


    @OnClick(R.id.mode_local_layt)
    public void switchLocalMode() {
        DirectorScene source = findSelectedDirector();
        if (source != null)
            onTopModeClick(source);
    }

    @Override
    public void onFlag(String data, boolean isBroadcast) {
        sendMessageWithData(uiHandler, 234, isBroadcast ? 1 : 0, 0, data, null);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onTextIndex(String scaleType, int index){
        sendMessageWithData(uiHandler, 220, index, 0, scaleType, null);
    }

    @Override
    protected void onResume() {
        GlRenderThread.resumeRender();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GlRenderThread.pauseRender();
        super.onStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Input keys move focus to the filter surface and are consumed.
        if (KeyUtils.isInputKey(keyCode)) {
            requestFilterFocus();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleNumPadKey(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action="
                    + event.getAction() + ",event=" + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty so the system back key does not close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @OnTouch(R.id.top_touch_layt)
    public boolean onTouchTouchLayout(View v, MotionEvent event) {
        // A touch while the panel is open folds it and consumes the touch.
        if (isExpanded) {
            resetTopLocalLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onHdmiInSourceRestart(int inputIndex, int outputIndex) {
        sendEmptyMessage(uiHandler, 183);
    }

    public void onLayoutRefresh() {
        sendEmptyMessage(uiHandler, 89);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay controller gets the first look at every result; when it reports the result as
        // handled, none of the request codes below are checked.
        if (messageDelegate != null && messageDelegate.onActivityResult(requestCode, resultCode, data)) return;
        if (requestCode == 236) {
            // The projection is requested only when permission was
            // granted and projectionManager has been set up. Otherwise the else branch treats the
            // result as a refusal.
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                int index = localDirectors.indexOfType(InputType.Screen);
                if (index != -1) {
                    removeDirector(index);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                pendingData = data.getStringExtra(IntentKey.data.key());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra(IntentKey.data.key());
                service.refreshSources();
            }

        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra(IntentKey.path.key());
                int index = data.getIntExtra(IntentKey.index.key(), -1);
                if (index != -1) {
                    startPptItem(index, filePath);
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }

        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> picturePaths = data.getStringArrayListExtra(IntentKey.path.key());
                int index = data.getIntExtra(IntentKey.index.key(), -1);
                boolean isAdd = data.getBooleanExtra(IntentKey.state.key(), true);
                if (index != -1) {
                    if (isAdd) {
                        updatePicturePaths(picturePaths);
                    } else {
                        startStream(index, picturePaths);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        }
    }

}
