/*
 * Runs the meeting director screen: source tiles in two panels are mixed through the bound
 * streaming service, and push, recording, whiteboard, overlays and HDMI output are controlled from
 * here. rightPanel's initialSourceCount tiles follow modeViewManager scenes through
 * applyLocalMode, and leftPanel's channelCount tiles follow videoModeDialog's box selections
 * through applyPlayMode; both end in service mosaic calls. Most listener callbacks only post a
 * code to uiHandler, which does the view work after handing each message to remoteControlManager.
 * onNewIntent2 fixes the tile counts before initViews builds panels and dialogs, which getIp then
 * needs to build tiles, configure the encoder and load sources.
 */
package com.hm.live.ui.activity.meeting;

import static app.media.FileUtils2.getAvailableSizeKb;
import static app.util2.DeviceInfo2.getCpuTemperature;
import app.listener.ConnectionManager;
import app.net.task.DeviceType;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.callback.OverlayController;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.RemoteControlManager;
import app.audio.type.InputType;
import mode.DeviceViewManager;
import mode.ModeViewManager;
import com.hm.live.ui.activity.meeting.MeetingInteractPresenter;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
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
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.v88.ModePickDialog3;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.NoticeListener;
import app.dispatch.ListChangeListener;
import app.dispatch.TripleListener;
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
import app.dispatch.FileListener;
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


import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener2;
import app.listener.AccountListener;
import app.listener.MapListener;
import app.listener.ListCallback;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import app.listener.CallbackD;
import app.listener.MarkerCallbackC;
import app.listener.PlaceholderListener3;
import app.util3.AppUtils;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import notification.PlayNotificationManager;
import com.hm.live.greendao.SourceInfo;
import app.model4.TaskState;
import app.audio.type.SourceType;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import live.habit.HabitLogger;
import app.util2.SourceHelper;
import app.listener.PairListener;
import app.audio.type.MosaicType;
import app.model3.ListUtils;
import app.settings.NetworkInterface2;
import app.camera.ImageSlidePlayer;
import app.render.GlRenderThread;
import account.ReportEvent;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.camera.model.StreamRecord;
import app.util3.PrefsStore;
import app.util3.WifiHelper;
import account.ContentInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.audio.type.AspectRatioMode;
import app.util2.DensityUtils;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.sn.stream.model.CustomBoxRecord;
import app.util2.LayoutSizing;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import com.hm.live.ui.activity.BgmPickActivity;
import app.model3.AddSourceKind;
import app.model3.AspectRatioType;
import app.util3.DeviceChecks;
import app.camera.UvcCameraController;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.audio.type.MirrorMode;
import app.adapter.OnItemActionListener;
import app.camera.util.DeviceSourceManager;
import app.stream.EncoderConfig;
import app.util2.FileUtils2;
import app.listener.ServiceCallback;
import android.graphics.drawable.AnimationDrawable;
import app.callback.DeleteCallback;
import app.stream2.CameraHelper;
import app.util2.NetworkUtils;
import app.stream.StreamSession;
import android.annotation.TargetApi;
import android.os.Bundle;
import butterknife.OnClick;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import account.ChatMessage;
import flow.FlowItem;
import app.listener.CallbackRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageHub;
import app.listener.SecondaryListenerHub;
import app.notice.NoticeInfo;
import app.stream.SessionInfo;
import device.ErrorHandler;
import app.dispatch.ListenerRegistry;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.audio.type.OpenState;
import mode.ModeAdapter;
import app.model3.AudioBitrate;
import app.model3.FecRate;
import app.model3.AudioSamplingRate;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.CameraResolution;
import app.model3.LegacyResolution;
import app.stream.StreamSettings;
import app.crop.PptManager;
import com.hm.live.ui.activity.interact.InteractRoomController;
import app.util2.ScreenUtils;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.camera.model.StreamRecordSettings;
import app.errors.SipErrorMessages;
import app.feed.model.MediaRecord;
import com.serenegiant.usb.USBMonitor;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements app.listener.MessageListener2, VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, AudioCaptureListener, StringListener,
        RecordsListener, TextListener2, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, app.listener.RecordTextListener, StateListener, ItemListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener, MarkerCallbackC,
        PlaceholderListener3, CallbackD, PairListener, ServiceCallback {


    /**
     * The selected state of this button picks the bottom panel: selected shows the overlay list
     * (mOsRecyclerView) and unselected shows the mode panel, as setLogoMode switches them.
     */
    @BindView(R.id.logo_btn)
    View mLogoBtn;//logo开关

    @BindView(R.id.logo_btn_lyt)
    View mLogoBtnLyt;

    @BindView(R.id.logo_btn_text)
    TextView mLogoBtnTextView;

    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;          // 设置按钮

    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;

    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;       // 设置按钮文字

    @BindView(R.id.dlna_btn)
    View mDlnaBtn;

    /**
     * Its selected state is the HDMI-out state that isHdmiOutSelected reads; updateHdmiOutButton
     * changes it only after the service has accepted the change.
     */
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;

    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;




    @BindView(R.id.volume_btn)
    View mVolumeBtn;


    /**
     * Whiteboard drawn over the preview; board() shows it on opening, and on closing saves its
     * record and clears it.
     */
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    /**
     * Selected while the whiteboard is open; while set, leftPanel tile clicks and scene picks in
     * videoModeDialog are refused with a toast so the board keeps the mix.
     */
    @BindView(R.id.board_btn)
    View mBoardBtn;

    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;

    @BindView(R.id.btn_exit)
    View mExitBtn;

    /**
     * Its tag is TRUE while the cache recorder runs (setCacheRecorder), and setFullScreen shows
     * the button again on leaving full screen only when that tag is set.
     */
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    /**
     * Shown while playState is loading and hidden once the preview reaches playing or stopped.
     */
    @BindView(R.id.loadding_layout)
    View mLoadingView;

    /**
     * Start-up cover; dealInitSource2 hides it 200 ms after it has restored the saved sources.
     */
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.help_image)
    ImageView mHelpImageView;

    @BindView(R.id.text_name)
    TextView mNameTextView;

    @BindView(R.id.text_connect)
    TextView mConnectTextView;

    /**
     * Bitrate label used with one push target; the three numbered labels below take over when
     * modeList holds more than one target.
     */
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;

    @BindView(R.id.text_temp)
    TextView mTempTextView;

    @BindView(R.id.text_electricity)
    TextView mElecText;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.text_time)
    TextView mTimeText;

    @BindView(R.id.text_info)
    TextView mInfoText;

    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;             //最大化显示

    /**
     * Holds the mixed preview SurfaceView; updateFocusLayout sizes it to the computed viewport and
     * clearPreviewViews empties it.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * Hosts tiny 10 by 10 surfaces added and removed through message 207, and takes focus after a
     * handled numpad key so the next key lands here.
     */
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    @BindView(R.id.top_view)
    View mTopView;

    @BindView(R.id.top_view_divide)
    View mTopViewDivide;


    @BindView(R.id.left_view)
    View mLeftView;

    @BindView(R.id.left_view_divide)
    View mLeftViewDivide;

    @BindView(R.id.left_scroll)
    LinearLayout mLeftScrollView;

    @BindView(R.id.right_view)
    View mRightView;

    @BindView(R.id.right_view_divide)
    View mRightViewDivide;


    @BindView(R.id.right_scroll)
    LinearLayout mRightScrollView;


    @BindView(R.id.bottom_view)
    View mBottomView;

    @BindView(R.id.bottom_view_divide)
    View mBottomViewDivide;


    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;

    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;

    @BindView(R.id.usb_volume)
    VolumeView mLocalUsbVolume;

    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;


    /**
     * Its tag TRUE marks a push started from the play button (isPlayButtonChecked), and its
     * selected state shows whether that push is on.
     */
    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    /**
     * Mode panel, shown while the logo button is unselected and swapped with mOsRecyclerView by
     * setLogoMode.
     */
    @BindView(R.id.mode_layout)
    View mDirectedRecyclerview;

    /**
     * Outer frame of the preview; setFullScreen sets its margins to 0 in full screen and back to
     * leftInset, lastSourceNum, pageHeight and boardIndex otherwise.
     */
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;

    @BindView(R.id.image_connect)
    ImageView mConnectImageView;


    /**
     * Tip row used with one push target; mBadNetTwoLayout and its three tips are used instead when
     * modeList has several targets.
     */
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;

    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;

    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;
    @BindView(R.id.bad_network_tip_icon1)
    ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2)
    ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3)
    ImageView mBadNetTipIcon3;


    DeviceViewManager leftDevices;
    DeviceViewManager rightDevices;
    /**
     * inPlay turns true once the mixed surface is attached; initSourceReady turns true when the
     * LocalMix surface arrives and is one of the two conditions dealInitSource2 waits for.
     */
    boolean inPlay, initSourceReady;
    /**
     * Makes the saved-source restore inside message 238 run at most once for this activity.
     */
    boolean hasLoadedList;

    /**
     * Preview state; setPreviewState changes the loading cover and the overlay cache on each
     * transition.
     */
    private enum PlayState { playing, stopped, loading }

    /**
     * Null until the first setPreviewState call, so isPlaying and isLoading both read false at
     * start.
     */
    private PlayState playState;
    /**
     * Holds the push flag saved when a call goes off-hook (handleStop); resetPlayFlag copies it
     * back into badNetTipsEnabled when the phone is idle again.
     */
    private boolean isDualScreen;

    /**
     * Pinch zoom acts only while this is true; the touch listener sets it on ACTION_DOWN while
     * playing and clears it on ACTION_UP or ACTION_CANCEL.
     */
    boolean zoomEnabled = true;
    /**
     * Tile size from the directed_mode dimensions, set in refreshLeftScrollViews; setHolderSize
     * fits each source's video size inside it and buildSourceViews sizes the leftPanel tiles from
     * it.
     */
    private Point containerSize = new Point();


    /**
     * Stats reporter created in initStatsOverlay and finished by releaseStreamRecorder; callers
     * check it for null first.
     */
    LiveReporter deviceController ;
    /**
     * Created in getIp only when AppConfig.hasInteract is set; its callbacks map interactive
     * positions onto leftPanel slots.
     */
    MeetingInteractPresenter conferenceController ;
    /**
     * Holds the current leftPanel scene and the source tag chosen for each of its boxes; created
     * by showVideoModeDialog from buildSourceViews and read by applyPlayMode.
     */
    MeetingVideoModeDialog videoModeDialog;

    VideoCodec recordController ;
    RemoteControlManager remoteControlManager ;
    CacheRecorder cacheRecorder ;
    /**
     * True while the CPU temperature can be read; when false, onBatteryState shows the battery
     * temperature instead and the stats reporter labels the reading Battery.
     */
    private boolean autoLoad = true;

    /**
     * highTempWarning is cleared when the temperature drops to 70 or lower; criticalBatteryWarned
     * is set at 10 percent battery or less and cleared above 20.
     */
    private boolean highTempWarning = false;
    private boolean criticalBatteryWarned = false;

    /**
     * Push targets: resetServerList rebuilds it as one target from the saved third-party address,
     * or onNewIntent2 replaces it from the path extra. startPush, the bad-net tip rows and the
     * bitrate labels size themselves from it.
     */
    private ArrayList<StreamTarget> modeList = new ArrayList<>();// 本地Mode配置集合
    /**
     * Scenes built from the stored custom records by getModeList; numpad 5, numpad 6 and Delete
     * read entries 0, 1 and 2.
     */
    private List<DirectorScene> modeList2 = new ArrayList<>();// 本地Mode配置集合
    List<CustomPlayModeRecord> customModes = new ArrayList<>();// 自定义模式集合

    /**
     * Chosen by the type extra in onNewIntent2; Meeting6Line gives six channels and any other
     * value four.
     */
    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;//当前模式
    boolean fullscreenAttached;
    /**
     * Reused by updateTemperature as the last text color applied; -1 matches no color, so the
     * first reading always sets one.
     */
    private int focusedPosition = -1;
    // 设备状态变量
    private int cpuTemp;
    private int batteryLevel;

    /**
     * Starts as 4 and is set in onNewIntent2 to 6 for Meeting6Line or 4 otherwise; leftPanel,
     * videoModeDialog, the audio panel, the cache logos and conferenceController are sized from
     * it.
     */
    int channelCount = 10 - 6;

    /**
     * Preview area inside the panels: screen size minus the left and right insets across and minus
     * the top and bottom insets down. A 1920 by 1080 screen with insets 200 and 300 across and 100
     * and 150 down gives 1420 by 830.
     */
    private Point boardSize = new Point();
    private Point touchPoint = new Point();
    /**
     * Enabled state per USB input type; a missing key counts as disabled, so the tile keeps its
     * USB placeholder image.
     */
    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();

    /**
     * One overlay per channel, created in getIp with video ports 1 to channelCount; addCacheLogo
     * and removeCacheRecorderLogo ignore indexes past its length.
     */
    private OverlayItem[] cacheLogos;
    /**
     * Temperature poll timer and task; startTempTimer creates them and cancelPollTimer cancels and
     * drops both.
     */
    Timer timer;
    TimerTask pollTask;
    /**
     * Set when a call goes off-hook and cleared when resetPlayFlag runs on the following idle.
     */
    boolean inMeeting ;
    /**
     * Size of rightPanel; onNewIntent2 sets it to 10 minus channelCount, so the two panels total
     * 10 tiles.
     */
    int initialSourceCount = 6;
    DlnaPresenter displayController = new DlnaPresenter();


    /**
     * A tag asked for in advance; showSourceList puts the matching source straight into the slot
     * instead of listing it, and clears the field on every call.
     */
    private String deviceName;
    private boolean useSlaveInput = false;
    /**
     * pipPosition and fullscreenIndex, with lastSelectedIndex and bitrate3 further down, keep the
     * third push target's input bitrate, output fps, input fps and output bitrate
     * (setThirdLayout).
     */
    private int pipPosition = -1, fullscreenIndex = -1;
    private int bottomModeIndex = -1;
    private int newModeIndex = -1;
    private int rightPopIndex = -1;
    private int rightSlotIndex = -1, lastModeIndex = -1;
    private int customModeIndex = -1;
    private int centerViewIndex = -1;
    private int uiEffectIndex = -1;
    /**
     * activeIndex is written by message 219 and shown in the info text while the service runs;
     * fullModeIndex keeps the second target's input fps.
     */
    private int fullModeIndex = -1, activeIndex = -1;
    private int selectedIndex = -1;
    private int sourceIndex = -1;


    private boolean cpuAlert = false;


    /**
     * Range of the output bitrate slider, read from OutputResolution in getIp; the slider moves in
     * steps of 100, so 1000 to 8000 gives 70 steps.
     */
    private int bitrateMin = 0, bitrateMax = 0;
    private int pageSize = 4;

    /**
     * Formatted by the stats reporter's getPushDetail while pushing.
     */
    private List<TransportRecord> audioSources = new ArrayList<>();

    /**
     * flagA gates the touch-down focus check in initViews; flagB makes that touch set isFrozen and
     * is cleared by resetPlaying.
     */
    private boolean flagA = false;
    private boolean flagB = false;

    /**
     * Serves as the push-on flag: setPushing flips it, and stats, bad-net tips, bitrate labels and
     * list updates act only while it is true.
     */
    private boolean badNetTipsEnabled = false;
    PptSettingsDialog pptSettingsDialog ;
    private PicsDialog picsDialog;
    /**
     * Document source, created by createWordSource when remote control is present; its name
     * follows the loaded file and resets in stopDocumentSource.
     */
    SourceRecord selectedSource;
    /**
     * currentSource is the image source from createImageSource; backupSource fills empty
     * rightPanel boxes in the mix so the box count and positions stay fixed.
     */
    private SourceRecord currentSource, backupSource, cameraSource;
    private long lastCheckTime;
    private int currentPage;
    /**
     * Index after the first four sources plus the extras message 238 inserts; with three extras it
     * is 7.
     */
    private int listOffset = 4;
    private LiveAudioDialog funcDialog;
    private SourceListItemDialog sourceListDialog ;
    ModePickDialog3 modePickDialog;
    private String currentMode = "";
    /**
     * Left inset, read in buildSourceViews with lastSourceNum (top) and pageHeight (right) below
     * and boardIndex (bottom); setFullScreen restores these as the outer margins.
     */
    private int leftInset;
    private int lastSourceNum;
    private int pageHeight;

    String roomId = "";
    private String meetingId;
    private int bitrateStatus;
    private SourceRecord currentPreviewSource ;

    /**
     * Elapsed-time tick: refreshTask posts callStartTime to message 1 every second and then
     * increments it, so the first tick carries 0.
     */
    private Timer elapsedTimer;
    private TimerTask refreshTask;
    private long callStartTime = 0L;

    /**
     * The mixed output surface attached by onPlaying; null after clearPreviewViews, which makes
     * updateFocusLayout do nothing.
     */
    private SurfaceView previewSurface;
    private MediaProjectionManager projectionManager = null;
    /**
     * Size of the mixed video, set by messages 250 and 255; while either side is 0 the info text
     * leaves it out.
     */
    private Point resolution = new Point();

    private int xDpi, yDpi, paddingLeft ;

    private boolean isMixingVideo, hdmi1Enabled,hdmi2Enabled,isFullscreen;
    /**
     * startTime begins as the launch time from the intent and is reset whenever a bad-net tip is
     * shown, opening its 2 second window.
     */
    private long startTime,lastActionTime;
    private boolean isFrozen = false;
    private Point screenSize = new Point();

    private boolean c200Enabled;


    private int boardIndex = -1;


    /**
     * scaleStartY and pinchScale keep the y and x of the last qualifying touch-down in the
     * preview.
     */
    private float scaleStartY;
    private float pinchScale;



    private ScaleGestureDetector scaleDetector;
    // Passes a dialog's key press on and closes the dialog
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            HmLogger.logDebug(MeettingDirectorLiveActivity.this.getClassTag(),"Dialog onKeyDown:"+keyCode+",action="+event.getAction());

            // Only the key-down forwards the key and closes the dialog; returning true for every
            // event keeps the dialog from handling keys itself.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                KeyUtils.handleKeyCode(keyCode);
                dialog.dismiss();
            }
            return true;
        }
    };

    private int rightOuter;

    private int initMarginRight ;
    private int rightInset;


    private SourceRecord extraSourceFirst;

    private SourceRecord extraSourceSecond;

    DeviceViewManager deviceViewManager;

    private TaskState taskState;

    /**
     * Keeps the scenes of the rightPanel tiles and mode tiles, the ready key that stopPlayback
     * applies, and the current mode key.
     */
    ModeViewManager modeViewManager;

    /**
     * 2 after off-hook, 1 while ringing, 0 when idle; only an idle after off-hook restores the
     * push flag.
     */
    private int phoneState;

    private boolean hasLoadedDevice;

    /**
     * Last battery text color; -1 matches no color, so the first reading sets one.
     */
    private int electricityColor = -1;

    /**
     * Makes onFullscreenRequested post its message only once.
     */
    private boolean fullscreenMode = false;

    /**
     * Holds the battery text such as 80%, set by setBatteryLevel and cleared by resetUi while not
     * pushing.
     */
    String currentUrl = "";

    private int currentIndex = -1;

    private int lastSelectedIndex = -1;

    /**
     * Sources loaded from the service by message 238, with the remote-control, document and image
     * extras inserted after the fourth.
     */
    private List<SourceRecord> sourceItems = new ArrayList<>();

    /**
     * Channel indexes whose cache-recorder overlay is currently on the service; removeCacheLogos
     * walks a copy of it.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    /**
     * Does the view work for the codes posted by the callbacks further down; a code with no case
     * here still reaches remoteControlManager.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message reaches remoteControlManager before the switch, whatever its code.
            if (remoteControlManager != null) {
                remoteControlManager.handleMessage(msg);
            }
            switch (msg.what) {
                case 1:
                    // live duration tick
                    if (isReady() || badNetTipsEnabled) {
                        // Time is shown only while recording or pushing. At each whole minute the
                        // notification gets the minute count, so tick 120 sends 2.
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));
                        if (time % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                        }
                    }
                    break;
                case 2:
                    // Off-hook: handleStop saves the push flag, stops the push if it was on, and
                    // stops the preview.
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    handleStop();
                    phoneState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // Only an idle after off-hook restores the push flag; the push itself is not
                    // restarted here.
                    if (phoneState == 2) resetPlayFlag();
                    phoneState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    // Ringing only warns while the preview is playing.
                    if (isPlaying())
                        showErrorToastRes(R.string.toast_phone_showlive);
                    phoneState = 1;
                    break;
                case 8:
                    if (msg.obj != null && msg.obj instanceof String) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                case 16:
                    dismissDialog();
                    break;
                case 17:
                    DialogHelper.dismissDialogSafely(funcDialog);
                    break;
                case 175:
                    // Delay value in seconds from arg1, shown as the label followed by the number
                    // and s.
                    setDelayPublishText(msg.arg1);
                    break;
                case 180:
                    mBadNetTip.setVisibility(View.GONE);
                    break;
                case 181: {
                    HmLogger.logDebug(getClassTag(), "RTMP_ERROR");
                    String errorMsg = (String) msg.obj;
                    break;
                }
                case 182:
                    // From onDualFlags: arg1 carries its first flag and arg2 its second, taken as
                    // the HDMI 1 and HDMI 2 states.
                    updateHdmiEnabledState(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                case 183: {
                    // hide the tip views of both shown sources
                    SourceRecord current = currentSource;
                    if (current != null) {
                        V88ViewHolder holder = leftPanel.findViewHolder(current.getTag());
                        if (holder != null) {
                            holder.progressView.setVisibility(View.GONE);
                        }
                    }
                    SourceRecord selected = selectedSource;
                    if (selected != null) {
                        V88ViewHolder holder = leftPanel.findViewHolder(selected.getTag());
                        if (holder != null) {
                            holder.progressView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 184:
                    // From onFinish: loading ends and the activity finishes.
                    dismissLoading();
                    finish();
                    break;
                case 185:
                    // From onTriple: the push is reported off, the service push stopped and the
                    // record lock released.
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    service.stopPush();
                    setLockedState(false);
                    break;
                case 186:
                    // Error and success answers act only while a loading dialog is up, so an
                    // answer arriving after dismissal is ignored.
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isLoadingShowing()) {
                        showErrorToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 202:
                    // From onReportLoaded; the info text is redrawn after storing it.
                    taskState = (TaskState) msg.obj;
                    updateInfoText();
                    break;
                case 203:
                    if (msg.obj != null) {
                        String mId = (String) msg.obj;
                        // From onRangeItem: arg1 and arg2 carry its current and total values as
                        // the new size for the tile holding that tag.
                        resizeSurfaceById(mId, msg.arg1, msg.arg2);
                    }
                    break;
                case 204:
                    // 204 comes from onInputsReset; 205 comes from onTime, which posts its
                    // millisecond value as a Long.
                    showPromptDialog(5, null, null);
                    break;
                case 205:
                    if (msg.obj != null && msg.obj instanceof Long) {
                        showPromptDialog(4, null,
                                String.format(getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                case 206: {
                    int index = msg.arg1;
                    String volumeTag = (String) msg.obj;
                    // From onFlagIndex: arg1 is a 0 to 100 level and arg2 the stream flag.
                    updateVolume(volumeTag, index, msg.arg2 == 1);
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    boolean isAdd = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView surfaceView = (SurfaceView) msg.obj;
                    // The flag is false from onItemSurface, which removes the view, and true from
                    // onItemSurfaceChange, which adds it.
                    if (isAdd) {
                        mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surfaceView);
                    }
                    break;
                }
                case 208: {
                    String hbdpTag = msg.getData().getString(IntentKey.id.getKey());
                    View moveView = (View) msg.obj;
                    // From onUserViewReady; the view goes into the document dialog, which is then
                    // shown.
                    setPreviewView(hbdpTag, moveView);
                    break;
                }
                case 210:
                    showToastTimed((String) msg.obj, 1);
                    break;
                case 211:
                    if (msg.obj != null) {
                        String cacheFileName = (String) msg.obj;
                        File tmp = new File(cacheFileName);
                        // A finished cache-recorder file becomes a File source, is placed into a
                        // free rightPanel slot and announced by name.
                        addCacheRecord(cacheFileName);
                        showErrorToast(getString(R.string.cache_recorder_toast, tmp.getName()));
                    }
                    break;
                case 212:
                    dismissLoading();
                    break;
                case 214:
                    if (service != null) {
                        Map<String, app.camera.model.StreamRecordSettings> map = service.getRtspSources();
                        sendMessageWithObj(uiHandler, 215, map);
                    }
                    break;
                case 217:
                    // 217 and 218 act as record and push toggles; the notification then shows the
                    // new push state.
                    videoModeDialog.fireRecordClick();
                    PlayNotificationManager.getInstance().refreshPlayState(badNetTipsEnabled, isDualScreen);
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(badNetTipsEnabled, isDualScreen);
                    break;
                case 219: {
                    int resIndex = (Integer) msg.obj;
                    setActiveIndex(resIndex);
                    break;
                }
                case 220: {
                    String sourceTag = (String) msg.obj;
                    int state = msg.arg1;
                    // From onTextIndex: arg1 is the quality index. indexOfMode returns 0 for an
                    // unknown url, so only an exact match on the second target goes to the
                    // secondary stream.
                    int screenIndex = indexOfMode(sourceTag);
                    if (screenIndex == 1) {
                        hideOverlayItem(SourceHelper.NetworkQuality.fromIndex(state));
                    } else {
                        showOverlayItem(SourceHelper.NetworkQuality.fromIndex(state));
                    }
                    showBadNetIcon(screenIndex,
                            SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(state)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(state)));
                    break;
                }
                case 223:
                    if (msg.obj != null) {
                        setSourceList((List) msg.obj);
                    }
                    break;
                case 226: {
                    dismissLoading();
                    String errorText = (String) msg.obj;
                    setPushing(false);
                    showErrorToast(errorText);
                    break;
                }
                case 227:
                    updateSourceStats((String) msg.obj, msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228:
                    break;
                case 229:
                    if (msg.obj != null) {
                        // Answer to a device query: it counts only if its IP matches the device
                        // the loading dialog waits for, and then fills that dialog's slot with an
                        // RTSP source.
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object tmpObj = getLoadingDialog().getData();
                        if (null != tmpObj && tmpObj instanceof DevRecord) {
                            DevRecord preDevRecord = (DevRecord) tmpObj;
                            if (AppUtils.equalsNullSafe(ip, preDevRecord.getDisplayIp())) {
                                dismissLoading();
                                int idx = getLoadingDialog().getIndex();
                                SourceRecord sourceRecord = new SourceRecord();
                                sourceRecord.setDevType(SourceType.CodecBex);
                                sourceRecord.setName2(preDevRecord.getDevName());
                                sourceRecord.setVideoSource(InputType.Rtsp);
                                // The URL builder follows the box stream type chosen in settings.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    sourceRecord.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    sourceRecord.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                sourceRecord.setTag(SourceHelper.toHbdpTag(preDevRecord));
                                sourceRecord.setAspectRatioType(service.getSourceConfig(sourceRecord.getTag()));
                                setLocalSource(idx, sourceRecord);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        // Same as 229, but the URL comes from fields of the reported device info.
                        DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
                        Object tmpObj = getLoadingDialog().getData();
                        if (null != tmpObj && tmpObj instanceof DevRecord) {
                            DevRecord preDevRecord = (DevRecord) tmpObj;
                            if (AppUtils.equalsNullSafe(ip, preDevRecord.getDisplayIp())) {
                                dismissLoading();
                                int idx = getLoadingDialog().getIndex();
                                SourceRecord sourceRecord = new SourceRecord();
                                sourceRecord.setDevType(SourceType.CodecBex);
                                sourceRecord.setName2(preDevRecord.getDevName());
                                sourceRecord.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    sourceRecord.setUrl(deviceInfo.getWifiMask());
                                } else {
                                    sourceRecord.setUrl(deviceInfo.getRemark());
                                }
                                sourceRecord.setTag(SourceHelper.toHbdpTag(preDevRecord));
                                sourceRecord.setAspectRatioType(service.getSourceConfig(sourceRecord.getTag()));
                                setLocalSource(idx, sourceRecord);
                            }
                        }
                    }
                    break;
                case 232:
                    if (msg.obj != null) {
                        String errorText = (String) msg.obj;
                        BaseBundle data = msg.getData();
                        if (data != null && data.containsKey(IntentKey.id.getKey())) {
                            // A source error names the leftPanel slot 1-based, so index 2 appears
                            // as 3; an unknown or missing tag shows the bare message.
                            int sourceIndex = leftPanel.findDeviceIndex(data.getString(IntentKey.id.getKey()));
                            if (sourceIndex != -1) {
                                showToastTimed(getString(R.string.toast_source_num_error,
                                        "" + (sourceIndex + 1), errorText), 1);
                            } else {
                                showToastTimed(errorText, 1);
                            }
                        } else {
                            showToastTimed(errorText, 1);
                        }
                    }
                    break;
                case 233: {
                    String sourcetag = (String) msg.obj;
                    // From onIndexText: the text is shown on red while pushing.
                    showBadNetTip(msg.arg1, sourcetag, Color.RED);
                    break;
                }
                case 234:
                    if (msg.obj != null) {
                        String streams = (String) msg.obj;
                        boolean isPlayingDevice = msg.arg1 == 1;
                        // Only the device shown in the settings dialog updates its play button,
                        // which shows the opposite of the playing flag.
                        if (loadingDialog4 != null && loadingDialog4.isShowingDevice(streams)) {
                            loadingDialog4.playBtn.setSelected(!isPlayingDevice);
                        }
                    }
                    break;
                case 235:
                    if (funcDialog != null && funcDialog.isShowing()) {
                        funcDialog.setBgmName((String) msg.obj);
                    }
                    break;
                case 236:
                    // From onStatus: arg1 1 starts the record animation; 0 stops it and, with a
                    // message, shows it and releases the record lock.
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hidePreview();
                    if (msg.obj != null) {
                        showToastTimed((String) msg.obj, 1);
                        setLockedState(false);
                    }
                    break;
                case 237:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        // A surface that already has a parent is not attached again.
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            attachSurface(record, view, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                case 238:
                    if (msg.obj != null) {
                        sourceItems.clear();
                        List sources = (List) msg.obj;
                        sourceItems.addAll(sources);
                        // extra sources are inserted after the first four
                        List extraSources = new ArrayList<>();
                        // The order of the extras is remote control sources first, then the
                        // document, then the picture.
                        if (remoteControlManager != null) {
                            remoteControlManager.addPptSource(extraSources);
                        }
                        if (selectedSource != null) {
                            extraSources.add(selectedSource);
                        }
                        if (currentSource != null) {
                            extraSources.add(currentSource);
                        }
                        if (extraSources.size() > 0) {
                            // Inserting at index 4 needs at least four loaded sources. With two
                            // extras listOffset becomes 6.
                            sourceItems.addAll(4, extraSources);
                            listOffset = extraSources.size() + 4;
                        }
                        // The saved sources are restored at most once: hasLoadedList and the layout
                        // config's source-init flag both guard it, and it is skipped when the local
                        // stream path (the DLNA presenter's refresh) has already restored them.
                        if (!hasLoadedList && !getLayoutConfig().isLocalStreamInit()) {
                            hasLoadedList = true;
                            if (!getLayoutConfig().isSourceInit()) {
                                getLayoutConfig().initSource(true);
                                dealInitSource2();
                            }
                        }
                        // The list dialog is created on first use, then rebuilt if open so it
                        // shows the new sources.
                        ensureSourceDialog();
                        if (sourceListDialog.isShowing()) {
                            openSourceList((Integer) sourceListDialog.getTag());
                        }
                    }
                    break;
                case 239:
                    if (msg.obj != null) {
                        List streamLayouts = (List) msg.obj;
                        // From onSessionsLoaded: the filtered overlays fill the overlay list and
                        // restore its logos.
                        resultHandler.setOverlays(streamLayouts);
                        resultHandler.restoreLogos(streamLayouts);
                    }
                    break;
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    dismissBadNetTips();
                    break;
                case 244: {
                    // Marks the first target as worst quality on its icon and on the reporter's
                    // primary stream.
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    showBadNetIcon(0, SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    showOverlayItem(worse);
                    break;
                }
                case 245:
                    if (msg.obj != null) {
                        // From onUsbConnect: arg1 holds a boolean from the callback and obj the
                        // input type.
                        boolean enabled = msg.arg1 == 1;
                        InputType inputType = (InputType) msg.obj;
                        updateUsbSourceEnabled(inputType, enabled);
                    }
                    break;
                case 246:
                    if (msg.obj != null) {
                        setSelectedIndex((Integer) msg.obj);
                    }
                    break;
                case 248: {
                    BaseBundle data = msg.getData();
                    String statsTag = (String) msg.obj;
                    // From onRect while pushing: the stats go to the first, second or third
                    // target's fields by target index.
                    int screenIndex = indexOfMode(statsTag);
                    if (screenIndex == 0) {
                        setFirstLayout(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (screenIndex == 1) {
                        setSecondLayout(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (screenIndex == 2) {
                        setThirdLayout(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    break;
                }
                case 249:
                    if (badNetTipsEnabled) {
                        setSourceTag((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        // The size is taken only while not playing; during playback the message is
                        // dropped.
                        if (isPlaying()) return;
                        updateViewSize(msg.arg1, msg.arg2);
                        updateFocusLayout();
                    }
                    break;
                case 251:
                    isPlaying();
                    break;
                case 254:
                    showErrorToast((String) msg.obj);
                    // Preview failure: push off, toast shown, preview stopped.
                    setPushing(false);
                    stopPreview(false);
                    break;
                case 255:
                    if (msg.obj != null) {
                        SurfaceView surfaceView = (SurfaceView) msg.obj;
                        // From onSurfaceCreated: a surface already in a view tree is refused
                        // through 254.
                        if (surfaceView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                            break;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        onPlaying(surfaceView);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private int meetingType;

    /**
     * The LocalMix source created by addLocalMixSource; mosaic1x1 scene picks and the whiteboard
     * select its tag.
     */
    SourceRecord audioDialog;

    PicsDialog imageHelper;


    /**
     * Settings dialog made by ensureSettingsDialog; holds the bitrate slider and the border,
     * transition, mirror and cache-recorder options.
     */
    private CacheRecorder bitrateManager;



    /**
     * firstLayoutMode, firstLayoutIndex, bitrate1 and bottomModeIndex keep the first target's
     * input bitrate, input fps, output bitrate and output fps (setFirstLayout).
     */
    private int firstLayoutMode = -1;

    private int firstLayoutIndex = -1;

    private int bitrate1 = -1;

    private int localIndex = -1;

    private int bitrate2 = -1;

    private int bitrate3 = -1;

    /**
     * True until the first onPlaying; that first run restores the cache-recorder option and adds
     * the LocalMix source.
     */
    private boolean autoFocus = true;

    private List<SourceRecord> pendingSources = new ArrayList<>();

    /**
     * Tags of cache-recorder records; slots holding one count as free in findFreeSlot and get the
     * cache logo.
     */
    private Set<String> cacheIds = new HashSet<>();

    private void setFullScreen(boolean fullContainer) {
        // Nothing changes when the button already shows the requested state.
        if(fullContainer == isFullscreenSelected()){
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);

        // The button's selected state is the stored full-screen flag, so it is set before
        // updateFocusLayout reads it below.
        setFullScreenState(fullContainer);

        // Full screen hides the volume, play button, side panels and dividers and drops the outer
        // margins, so the preview can fill the screen.
        if (fullContainer) {
            if (!isDegree4Layout()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                layoutParams.setMargins(0, lastSourceNum, (1 - meetingType), 0);
            }
            mPlayBtn.setVisibility(View.GONE);
            mLocalVolumeLayout.setVisibility(View.GONE);

            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mOutsideLayout.setTag(Boolean.TRUE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateFocusLayout();
            mCacheRecorderBtn.setVisibility(View.GONE);
        } else {
            if (!isDegree4Layout()) {
                mLeftViewDivide.setVisibility(View.VISIBLE);
                mBottomViewDivide.setVisibility(View.VISIBLE);
                mLeftView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                layoutParams.setMargins(0, lastSourceNum, 0, 0);
            }

            mLocalVolumeLayout.setVisibility(View.VISIBLE);

            mTopViewDivide.setVisibility(View.VISIBLE);
            mRightViewDivide.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            // Normal mode restores the outside layout margins from leftInset, lastSourceNum,
            // pageHeight and boardIndex. Full-screen mode sets all four to 0.
            mOutsideLayout.setTag(Boolean.TRUE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(leftInset, lastSourceNum, pageHeight, boardIndex);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateFocusLayout();
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
        }
        // The whiteboard follows the new preview area in both branches.
        updateBoardLayout();
    }

    private void clearPendingSource() {
    }

    /**
     * Fields for the first push target from message 248: input bitrate, input fps, output bitrate,
     * output fps. A -1 fps keeps the old value, but a -1 output bitrate overwrites bitrate1, so
     * updateInfoText then clears that label.
     */
    private void setFirstLayout(int mode, int index1, int bitrate, int index2) {
        this.firstLayoutMode = mode;
        if (index1 > -1) {
            this.firstLayoutIndex = index1;
        }
        this.bitrate1 = bitrate;
        if (index2 > -1) {
            this.bottomModeIndex = index2;
        }

        updateInfoText();
    }

    /**
     * Config record for the current layoutMode; it holds the saved sources, mode map, mode key,
     * custom modes and the init flags.
     */
    private ConfigRecord getLayoutConfig() {
        ConfigRecordFactory.getInstance();
        return ConfigRecordFactory.forMode(layoutMode);
    }

    private void resetPlayFlag() {
        inMeeting = false;
        badNetTipsEnabled = isDualScreen;
    }

    /**
     * Second-target version of setFirstLayout, into localIndex, fullModeIndex, bitrate2 and
     * lastModeIndex.
     */
    private void setSecondLayout(int mode, int index1, int bitrate, int index2) {
        this.localIndex = mode;
        if (index1 > -1) {
            this.fullModeIndex = index1;
        }
        this.bitrate2 = bitrate;
        if (index2 > -1) {
            this.lastModeIndex = index2;
        }

        updateInfoText();
    }

    /**
     * First loaded source of the HDMI 1 camera type, or null; dealInitSource2 falls back to it and
     * setLocalSource ignores null.
     */
    private SourceRecord findHdmiSource() {
        for (SourceRecord sourceItem : sourceItems) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), sourceItem.getVideoSource(), sourceItem.getName2())) {
                return sourceItem;
            }
        }
        return null;
    }

    /**
     * Slot to evict for a cache record: the first unselected rightPanel slot below channelCount
     * that is empty or already holds a cache record, else -1.
     */
    private int findFreeSlot() {
        for (int index = 0; index < channelCount; index++) {
            if (!rightPanel.isSelected(index)) {

                String sourceTag = rightPanel.getDeviceName(index);
                if (sourceTag == null) {
                    return index;
                }
                if (cacheIds.contains(sourceTag)) {
                    return index;
                }

            }
        }
        return -1;
    }

    /**
     * Third-target version, into pipPosition, lastSelectedIndex, bitrate3 and fullscreenIndex.
     */
    private void setThirdLayout(int mode, int index1, int bitrate, int index2) {
        this.pipPosition = mode;
        if (index1 > -1) {
            this.lastSelectedIndex = index1;
        }
        this.bitrate3 = bitrate;
        if (index2 > -1) {
            this.fullscreenIndex = index2;
        }

        updateInfoText();
    }

    /**
     * First loaded source of the second camera type, or null.
     */
    private SourceRecord findUsbSource() {
        for (SourceRecord sourceItem : sourceItems) {
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), sourceItem.getVideoSource(), sourceItem.getName2())) {
                return sourceItem;
            }
        }
        return null;
    }

    /**
     * First rightPanel slot below channelCount that is neither selected nor filled, else -1.
     */
    private int findEmptySlot() {
        for (int index = 0; index < channelCount; index++) {
            if (!rightPanel.isSelected(index) && !rightPanel.hasDevice(index)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Slider positions are hundreds above bitrateMin: with min 1000, max 8000 and a saved 3500,
     * the maximum is 70 and the progress 25.
     */
    private void updateBitrate() {
        int v = SourceHelper.getOutBitrate();
        bitrateManager.setMaxProgress(CacheRecorder.SettingItem.bitrate, (bitrateMax - bitrateMin) / 100);
        bitrateManager.setProgress(CacheRecorder.SettingItem.bitrate, (v - bitrateMin) / 100);
        bitrateManager.setBitrateText(v);
    }

    /**
     * Resolves a saved tag back to a source when restoring slots; null when nothing matches.
     */
    private SourceRecord findSourceByTag(String tag) {
        // Local stream tags are rebuilt from the dlna presenter's records; camera-info tags never
        // resolve here.
        if (SourceHelper.isHbdpLocStreamTag(tag)) {
            StreamRecord record = displayController.findLocalStream(tag);
            if (record != null) {
                return SourceHelper.createSourceItem(record);
            }
        } else if (!SourceHelper.isCamInfoTag(tag)) {
            // the selected and the current source are not looked up
            SourceRecord touchSource = this.selectedSource;
            String touchTag = null;
            if (touchSource != null) {
                touchTag = touchSource.getTag();
            }
            SourceRecord currentSource = this.currentSource;
            String currentTag = null;
            if (currentSource != null) {
                currentTag = currentSource.getTag();
            }
            if (!AppUtils.equalsNullSafe(touchTag, tag) && !AppUtils.equalsNullSafe(currentTag, tag)) {
                for (SourceRecord sourceItem : sourceItems) {
                    if (AppUtils.equalsNullSafe(sourceItem.getTag(), tag)) {
                        return sourceItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Plays the chosen file as background and logs the action.
     */
    private void playBackgroundSource(String tag) {
        if (service != null) {
            service.setBackgroundPath(tag, true);
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * Starting passes the dot-video path and the saved cache duration; the button's tag marks the
     * running state for setFullScreen. Without a service nothing changes.
     */
    private void setCacheRecorder(boolean check) {
        if (service != null) {
            if (check) {
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    /**
     * Rebuilds customModes from storage on every call. Each record is registered with modeViewManager
     * before the scene list is built.
     */
    private List<DirectorScene> getModeList() {
        customModes.clear();
        customModes.addAll(ListUtils.loadCustomRecords());

        for (CustomPlayModeRecord modeRecord : customModes) {
            modeViewManager.putRecord(modeRecord);
            HmLogger.logDebug(getClassTag(), "getModeList:" + modeRecord.getPlayMode());
        }
        return ListUtils.toDirectorScenes(customModes);
    }

    /**
     * Clears flagB and enables or disables the play button.
     */
    private void resetPlaying(boolean playing) {
        flagB = false;
        setPlayEnabled(playing);
    }

    /**
     * 更新本地缓存录像的角标
     *
     */
    private void updateCacheRecorderLogos(Set<Integer> onPlayingIndex) {
        // A null set, no logos yet, no settings dialog or the logo option off removes every cache
        // logo.
        if (onPlayingIndex == null
                || cacheLogos == null
                || bitrateManager == null || !bitrateManager.isCacheRecorderLogoChecked()) {
            removeCacheLogos();
            return;
        }

        // Per rightPanel slot: a selected slot with a cache record gets the logo, a selected slot
        // with another source loses it, and an unselected slot loses it. With indexes {1} and a
        // cache record in slot 1, only slot 1 keeps a logo.
        for (int index = 0; index < initialSourceCount; index++) {
            String tTag = rightPanel.getDeviceName(index);
            boolean isCacheRecorderTag = tTag != null && cacheIds.contains(tTag);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(index);
            boolean isPlayingState = onPlayingIndex.contains(index);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + index + ",isPlaying=" + isPlayingState
                    + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            if (isPlayingState) {
                if (!isCacheRecorderTag) {
                    if (hasCacheRecoderLogo) {
                        removeCacheRecorderLogo(index);
                    }
                } else {
                    if (!hasCacheRecoderLogo) {
                        addCacheLogo(index);
                    }
                }
            } else {
                if (hasCacheRecoderLogo) {
                    removeCacheRecorderLogo(index);
                }
            }
        }
    }

    private String getThrPushAddr() {
        return PrefsStore.loadStringFor(PrefKey.thrPushAddr);
    }

    private void notifyBatteryLevel(int batteryLevel) {
        if (deviceController != null) {
            deviceController.setBatteryLevel(batteryLevel);
        }
    }

    /**
     * Saves the option, then either re-checks the selected slots or drops all logos.
     */
    private void setCacheLogoCheck(boolean setCacheLogoCheck) {
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, setCacheLogoCheck);
        if (setCacheLogoCheck) {
            refreshLocalSlots();
        } else {
            removeCacheLogos();
        }
    }

    /**
     * Position of the push target with this url; an unmatched url also gives 0, the first target.
     */
    private int indexOfMode(String url) {
        int index = 0;
        for (StreamTarget modeRecord : modeList) {
            if (AppUtils.equalsNullSafe(modeRecord.getUrl(), url)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * The button changes only after the service accepts; a failed enable shows a toast and leaves
     * the button off.
     */
    private void setHdmiOut(boolean enable) {
        if (service != null) {
            if (enable) {
                if (!service.enableHdmiOut(MeettingDirectorLiveActivity.this)) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.disableHdmiOut();
            }
            updateHdmiOutButton(enable);
        }
    }

    private void clearPlayState() {
    }

    /**
     * leftPanel slot holding the HDMI 1 camera type, the first in the map's iteration order, else
     * -1.
     */
    private int findConnectedSlotIndex() {
        for (Integer index : leftPanel.devices.keySet()) {
            SourceRecord selectItem = leftPanel.devices.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), selectItem.getVideoSource(), selectItem.getName2())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The text names the next action: the off label while enabled, the on label while disabled.
     */
    private void updateHdmiOutButton(boolean enable) {
        mHdmiOutBtn.setSelected(enable);
        if (enable) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * The label gets the type's name, or the SSID on enabled WLAN, but stays invisible; only the
     * icon shows. A type with no icon (-1) clears the image.
     */
    private void updateConnectStatus(NetworkInterface2 networkType) {
        if (networkType != null) {

            mConnectTextView.setText(networkType.getLabelRes());
            mConnectTextView.setVisibility(View.INVISIBLE);
            if (networkType == NetworkInterface2.WLAN && WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
                String ssid = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
                if (ssid != null) {
                    mConnectTextView.setText(ssid);
                }
            }
            int resId = networkType.getConnectLabel();
            if (resId != -1) {
                mConnectImageView.setImageResource(resId);
            } else {
                mConnectImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * leftPanel slot holding the second camera type, else -1.
     */
    private int findWlanSlotIndex() {
        for (Integer index : leftPanel.devices.keySet()) {
            SourceRecord selectItem = leftPanel.devices.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), selectItem.getVideoSource(), selectItem.getName2())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Shows backupSource alone on the rightPanel mix and deselects every tile. With the volume
     * lock on, enabled non-camera sources still feed audio.
     */
    private void applyMosaicLayout() {
        rightPanel.deselectAll();
        if (null != service) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(backupSource.getTag());
            if (funcDialog.isVolumeLocked()) {
                ArrayList<String> newTags = new ArrayList<>();
                for (int index = 0; index < initialSourceCount; index++) {
                    if (isFunctionEnabled(index) && rightPanel.hasDevice(index)) {
                        SourceRecord mosaicSource = rightPanel.getDevice(index);
                        if (rightPanel.isNonCameraType(mosaicSource.getVideoSource())) {
                            newTags.add(mosaicSource.getTag());
                        }
                    }
                }
                service.applyModeConfig(MosaicType.mosaic1x1, tags, newTags, false);
            } else {
                service.setMosaic(MosaicType.mosaic1x1, tags);
            }
            service.commitMosaic();
        }
        onSourcesChanged(null);
    }

    private void setDelayPublishText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    private void hideHelpImage() {
        mHelpImageView.setImageBitmap(null);
        mHelpImageView.setVisibility(View.GONE);
    }

    /**
     * Puts a source into rightPanel slot index: the same tag is a no-op, a different one is first
     * removed from the service. Service slots are 1-based, so index 0 is slot 1. The tag is saved
     * in the layout config so dealInitSource2 can restore it.
     */
    private void setLocalSource(int index, SourceRecord entry) {
        if (entry != null) {
            HmLogger.logDebug(getClassTag(), "setLocalSource:" + index + ",tag:" + entry.getTag());
            if (rightPanel.hasDevice(index)) {
                SourceRecord oldEntry = rightPanel.getDevice(index);

                if (AppUtils.equalsNullSafe(oldEntry.getTag(), entry.getTag())) {
                    return;
                }
                if (service != null) {
                    service.removeSource(index + 1, oldEntry.getTag());
                }
            }

            // A screen source asks for capture permission under request 236 while isBoardHidden is
            // true; an AirPlay source shows the AirPlay prompt.
            if (entry.getVideoSource() == InputType.Screen) {
                if (!isBoardHidden()) {
                    requestScreenCapture(236);
                }
            } else if (entry.getVideoSource() == InputType.AirPlay) {
                handleAction(9, null);
            }
            if (service != null) {
                service.setSourceTag(index + 1, entry.getTag());
                service.setSourceRecord(index + 1, entry);
            }
            rightPanel.putDevice(index, entry);
            bindSourceView(index, entry);
            // A selected slot re-applies the current mode so the mix picks up the new tag.
            if (rightPanel.isSelected(index)) {
                applyLocalMode(modeViewManager.getCurrentMode(), true);
            }
            getLayoutConfig().putSource(index, entry.getTag());
        }
    }

    /**
     * Border defaults to off when never saved.
     */
    private void applyBorderSetting() {
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
    }

    /**
     * Runs when the mixed surface arrives: the preview is attached and sized, the state becomes
     * playing and the play button is enabled.
     */
    private void onPlaying(SurfaceView surfaceView) {
        inPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachFullscreenSurface(surfaceView);
        setPreviewState(PlayState.playing);
        updateFocusLayout();
        resetPlaying(true);
        clearPlayState();
        // Only the first playback restores the cache-recorder option (outside the degree4 layout)
        // and adds the LocalMix source.
        if (autoFocus) {
            autoFocus = false;
            if (!isDegree4Layout()) {
                bitrateManager.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
            }
            addLocalMixSource();
        }

    }

    /**
     * Fills a rightPanel tile; indexes outside 0 to initialSourceCount minus 1 are ignored. USB
     * and HDMI tiles show a placeholder while their input is disabled.
     */
    private void bindSourceView(int index, SourceRecord entry) {
        if (index < initialSourceCount && index >= 0) {
            V88ViewHolder holder = rightPanel.getViewHolder(index);
            holder.name.setText(entry.getName2());
            holder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, entry.getDevType(), entry.getName2());
            if (entry.getVideoSource() == InputType.USB_Device) {
                Boolean check = deviceEnabledMap.get(entry.getVideoSource());
                if (check == null || !check) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_usbcam_bg);
                }
            } else if (entry.getVideoSource() == InputType.USB_Camera) {
                Boolean check = deviceEnabledMap.get(entry.getVideoSource());
                if (check == null || !check) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_usbcam_bg);
                }
            } else if (entry.getVideoSource() == InputType.Camera && AppConfig.isFeatureEnabled()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), entry.getVideoSource(), entry.getName2())) {
                    if (!hdmi1Enabled) {
                        holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), entry.getVideoSource(), entry.getName2())) {
                    if (!hdmi2Enabled) {
                        holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                    }
                }
            } else if (entry.getVideoSource() == InputType.SUB_HDMI) {
                if (!hdmi1Enabled) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                }
            }
            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The text changes for every level, but a negative level stops before the stored level and the
     * color.
     */
    private void setBatteryLevel(int level) {
        notifyBatteryLevel(level);
        this.currentUrl = level + "%";
        mElecText.setText(getString(com.hm.live.R.string.text_electricity) + currentUrl);

        if (level < 0) return;
        batteryLevel = level;

        int color = Color.WHITE;
        // 10 or less and 11 to 20 are red; 21 to 29 clears the critical mark; 30 and up clears
        // both marks. 15 gives red and sets cpuAlert; 25 gives white.
        if (level <= 10) {
            color = Color.RED;
            if (!criticalBatteryWarned) {
                criticalBatteryWarned = true;
            }
        } else if (level <= 20) {
            color = Color.RED;
            if (!cpuAlert) {
                cpuAlert = true;
            }
        } else if (level > 20 && level < 30) {
            color = Color.WHITE;
            criticalBatteryWarned = false;
        } else if (level >= 30) {
            color = Color.WHITE;
            criticalBatteryWarned = false;
            cpuAlert = false;

        }
        // The color is applied only when it differs from the last one.
        if (color != electricityColor) {
            electricityColor = color;
            mElecText.setTextColor(color);
        }
    }

    private void clearMeetingState() {
    }

    /** The picture list of the current image source changed (DirectedLiveActivity3's updateSelectedSources). */
    private void updateSelectedSources(ArrayList<String> list) {
        currentSource.setFilePathList(list);
        if (service != null) {
            service.updateSource(currentSource);
        }
        PicsDialog dialog = imageHelper;
        if (dialog != null) {
            dialog.setPics(list);
            int selectedIndex = dialog.getSelectedIndex();
            // With no picture selected, the first one is shown and used, which needs a non-empty
            // list.
            if (selectedIndex == -1) {
                selectedIndex = 0;
                dialog.setCurrentPic(list.get(0));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.findImageController(currentSource.getTag());
                if (controller != null) {
                    controller.setImages(list);
                    controller.setIndex(selectedIndex);
                }
            }
        }
    }

    /**
     * Image source after a multi-pick: new pictures, placement in slot slotType, slideshow
     * restarted at 0, dialog shown. The list needs at least one path.
     */
    private void applySourceTags(int slotType, ArrayList<String> selectTags) {
        currentSource.setFilePathList(selectTags);
        if (service != null) {
            service.updateSource(currentSource);
        }

        if (imageHelper != null) {
            imageHelper.setSourceIdValue(currentSource.getTag());
            imageHelper.setSourceNameText(currentSource.getName2());
            imageHelper.setPics(selectTags);
            imageHelper.setCurrentPic(selectTags.get(0));
        }
        setLocalSource(slotType, currentSource);

        if (service != null) {
            ImageSlidePlayer.ImageListController imageListController = service.findImageController(currentSource.getTag());
            if (imageListController != null) {
                imageListController.setImages(selectTags);
                imageListController.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageHelper);
    }

    DeviceViewManager rightPanel;

    DeviceViewManager leftPanel;

    private int pendingIndex = -1;

    private String deviceName2 = "";



    private SourceRecord cameraDialog;

    private VideoSettingsDialog loadingDialog4;

    PptSettingsDialog documentSource;

    OverlayController resultHandler;

    private int focusRight;





    /**
     * Records the USB state and updates the matching leftPanel tile: enabled shows the type icon
     * and hides the image, disabled shows the USB placeholder.
     */
    private void updateUsbSourceEnabled(InputType inputType, boolean isEnable) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + isEnable + ",type=" + inputType);
        deviceEnabledMap.put(inputType, isEnable);
        int position = leftPanel.findIndexByType(inputType);
        if (position != -1) {
            Line6ViewHolder holder = leftPanel.getViewHolder(position);
            if (isEnable) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (inputType == InputType.USB_Camera) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);

            } else {
                if (inputType == InputType.USB_Device) {
                    holder.image.setImageResource(R.drawable.show_usbcam_bg);
                } else if (inputType == InputType.USB_Camera) {
                    holder.image.setImageResource(R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds the rightPanel source tiles, one per initialSourceCount, into mLeftScrollView, then
     * one tile per custom scene. Each source tile is also a single-source scene keyed by the
     * default scene at its index, so getDefaultScenes needs at least initialSourceCount entries.
     */
    private void refreshLeftScrollViews() {
        containerSize.x = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_width3);
        containerSize.y = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_height3);
        screenSize.x = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_width3);
        screenSize.y = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_height3);
        modeList2.clear();
        modeList2.addAll(getModeList());

        // Custom records saved in the layout config become ready records that applyLocalMode
        // reads.
        for (String key : getLayoutConfig().getPlayModeMap().keySet()) {
            modeViewManager.putReadyRecord((CustomPlayModeRecord) getLayoutConfig().getPlayModeMap().get(key));
        }

        int padding = DensityUtils.dp2px(this, 5.0F);

        List<DirectorScene> scenes = ListUtils.getDefaultScenes();
        for (int i = 0; i < initialSourceCount; i++) {
            DirectorScene scene = scenes.get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_live_source, null);
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setMargins(0, padding, 0, 0);
            mLeftScrollView.addView(view, parent);

            V88ViewHolder holder = new V88ViewHolder(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
            layoutParams.width = screenSize.x;
            layoutParams.height = screenSize.y;
            holder.frameLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.outLayout.getLayoutParams();
            layoutParams2.width = screenSize.x;
            layoutParams2.height = screenSize.y;
            holder.outLayout.setLayoutParams(layoutParams2);

            // The default scene maps to itself, so clicking a filled source tile shows that source
            // alone.
            modeViewManager.putMode(scene, scene);
            modeViewManager.addViewHolder(scene, holder);
            holder.viewType = i;
            holder.volumeLayer = scene;
            // Tiles are keyed by their index, and every listener below looks up its device through
            // holder.viewType.
            rightPanel.holders.put(i, holder);
            rightPanel.deselect(i);
            rightPanel.setCustomSource(i);
            holder.index.setText(i + 1 + "");
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot only refreshes the interactive position when it is the one
                    // being edited.
                    SourceRecord source = rightPanel.getDevice(holder.viewType);
                    if (source == null) {
                        if (conferenceController != null) {
                            if (conferenceController.getOpPosition() == holder.viewType) {
                                conferenceController.refreshSendResult(holder.viewType);
                            }
                        }
                        return;
                    }
                    // The remote control handles word key events first; otherwise the source type
                    // picks the document, image, conference or general settings dialog.
                    if (remoteControlManager != null && remoteControlManager.handleWordKeyEvent(source)) {
                        return;
                    }

                    if (source.getVideoSource() == InputType.Word) {
                        documentSource.setSourceName(source.getName2());
                        DialogHelper.showDialogSafely(documentSource);
                    }
                    else if (source.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageHelper);
                    }
                    else if (source.getVideoSource() == InputType.Conference){
                        if (conferenceController != null) {
                            conferenceController.refreshSendResult(holder.viewType);
                        }
                    }
                    else {
                        if (loadingDialog4 != null) {
                            loadingDialog4.showSettings(source, holder.point);
                        }

                    }
                }
            });
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty tile opens the source list for this slot; a filled one becomes the
                    // ready scene, which stopPlayback applies.
                    if (rightPanel.getDevice(holder.viewType) == null) {
                        openSourceList(holder.viewType);
                    } else {
                        modeViewManager.setReadyKey(holder.volumeLayer.toKey());
                        stopPlayback();
                    }
                }
            });
            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord source = rightPanel.getDevice(holder.viewType);
                    if (source != null) {
                        if (source.getVideoSource() == InputType.Conference) {
                            if (conferenceController !=null) {
                                conferenceController.toggleStreamAudio(holder.viewType);
                            }
                            return;
                        }
                        String tag = source.getTag();
                        if (tag != null) {
                            holder.mute.setSelected(!holder.mute.isSelected());
                            // The level stored by updateMuteButtons is needed; without it the
                            // toggle changes only the button.
                            if (holder.mute.getTag() != null && holder.mute.getTag() instanceof Integer) {
                                service.setSourceMute(tag, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                            }
                        }
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSourceList(holder.viewType);
                }
            });
        }
        for (int i = 0; i < modeList2.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_mode, null);
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLeftScrollView.addView(view, parent);
            DirectorScene scene = modeList2.get(i);
            ModeViewHolder holder = new ModeViewHolder(view);
            modeViewManager.addViewHolder(scene, holder);
            // Template scenes register only when the saved config holds one; an unregistered scene
            // opens the mode picker.
            if (!scene.isTemplate()) {
                modeViewManager.putMode(scene, scene);
            }
            if (getLayoutConfig().getModeMap().containsKey(scene.toKey())) {
                modeViewManager.putMode(scene, (DirectorScene) getLayoutConfig().getModeMap().get(scene.toKey()));
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Registered scenes apply on click; others open the picker so a layout is
                    // chosen first.
                    if (modeViewManager.containsMode(scene.toKey())) {
                        modeViewManager.setReadyKey(scene.toKey());
                        stopPlayback();
                    } else {
                        updateModePicker(scene);
                    }
                }
            });
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    updateModePicker(scene);
                    return true;
                }
            });
        }

    }


    /**
     * leftPanel counterpart of applyMosaicLayout: one box filled with cameraDialog's tag, and all
     * cache logos removed.
     */
    private void resetMosaicSource() {
        leftPanel.deselectAll();
        if (service != null) {
            ArrayList<String> rtmpTags = new ArrayList<>();
            rtmpTags.add(cameraDialog.getTag());
            service.setMosaicSources(MosaicType.mosaic1x1, rtmpTags);
            service.commitMosaic();
        }
        updateCacheRecorderLogos(null);
    }

    private void updateSourceStats(String tag, float bitrate, int k) {
        leftPanel.updateFileProgress(tag, bitrate, k);
        if (loadingDialog4 != null) {
            loadingDialog4.updateProgress(tag, bitrate, k);
        }
    }


    /**
     * The LocalMix source is named after the account author, added to the service without a slot
     * (-1), shown in leftPanel slot 0, and the rightPanel mix reset to its single box.
     */
    private void addLocalMixSource() {
        audioDialog = new SourceRecord();
        audioDialog.setTag(InputType.LocalMix.toString());
        if (service != null) {
            ContentInfo userInfo = service.getContentInfo();
            if (userInfo != null) {
                audioDialog.setName2(userInfo.getAuthor());
            }
        }
        audioDialog.setVideoSource(InputType.LocalMix);
        if (service != null) {
            service.addSource(-1, audioDialog);
        }
        setSourceAt(0, audioDialog);
        applyMosaicLayout();
    }

    /**
     * Document file picked: the source keeps the path, takes the file name and is put into the
     * slot.
     */
    private void renameWordSource(int position, String path) {
        if (selectedSource != null) {
            selectedSource.addFilePath(path);
            selectedSource.setName2(AppUtils.getFileName(path));
            if (service != null) {
                service.updateSource(selectedSource);
            }
            setLocalSource(position, selectedSource);
        }

    }


    private void setFullScreenState(boolean selected) {
        mContainerFullscreenBtn.setSelected(selected);
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void createImageSource() {
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void setPlayEnabled(boolean isEnable) {
        mPlayBtn.setEnabled(isEnable);
    }

    /**
     * HDMI state from the service; ignored on devices without HDMI input. In the degree4 layout
     * the help image stands for HDMI 1; otherwise the two camera tiles in leftPanel change.
     */
    private void updateHdmiEnabledState(boolean e1, boolean e2) {
        if (!AppConfig.hasHdmiInput()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + e1 + ",hdmi2Enabled=" + e2);
        hdmi1Enabled = e1;
        hdmi2Enabled = e2;
        if (isDegree4Layout()) {
            if (hdmi1Enabled) {
                hideHelpImage();
            } else {
                showHdmiHelpImage();
            }
        } else {
            int position = findConnectedSlotIndex();
            if (position != -1) {
                Line6ViewHolder holder = leftPanel.getViewHolder(position);
                if (hdmi1Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            }
            int position2 = findWlanSlotIndex();
            if (position2 != -1) {
                Line6ViewHolder holder = leftPanel.getViewHolder(position2);
                if (hdmi2Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            }

        }
    }

    /**
     * Overlay list wired to the service and uiHandler; it needs initialSourceCount set by
     * onNewIntent2.
     */
    private void initOverlayController() {
        resultHandler = new OverlayController(this, service, mOsRecyclerView, false);
        resultHandler.setConfig(layoutMode);
        resultHandler.setSource(initialSourceCount);
        resultHandler.setHandler(uiHandler);
        resultHandler.init(R.layout.item_conference_directed_live_overlays, true);
    }

    /**
     * leftPanel counterpart of setLocalSource: the same tag is a no-op, an old tag is unbound from
     * 1-based slot position plus 1, and a selected slot re-applies videoModeDialog's scene.
     */
    private void setSourceAt(int position, SourceRecord source) {
        if (source != null) {
            HmLogger.logDebug(getClassTag(), "setSource:" + position + ",tag:" + source.getTag());
            if (leftPanel.hasDevice(position)) {
                SourceRecord cachedSource = leftPanel.getDevice(position);
                if (AppUtils.equalsNullSafe(cachedSource.getTag(), source.getTag())) {
                    return;
                }
                if (service != null) {
                    service.unbindSource(position + 1, cachedSource.getTag());
                }
            }
            if (service != null) {
                service.addSource(position + 1, source.getTag());
                service.setSourceRecord(position + 1, source);
            }
            leftPanel.putDevice(position, source);
            bindSourceToHolder(position, source);
            if (leftPanel.isSelected(position)) {
                applyPlayMode(videoModeDialog.getCurrentItem(), true);
            }
        }
    }

    /**
     * Info text is width * height, the active index while the service runs, then deviceName2, e.g.
     * 1920 * 1080 followed by 2.
     */
    private void updateInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (resolution.x != 0 && resolution.y != 0) {
            buffer.append(resolution.x + " * " + resolution.y);
            buffer.append("  ");
        }
        if (activeIndex != -1 && service != null && SnService.isServiceRunning()) {
            buffer.append(activeIndex);
            buffer.append("  ");
        }
        buffer.append(deviceName2);
        getResources().getColor(R.color.damu_gift_back_color);
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }

        // Bitrate labels show only while pushing: three labels with several targets, one
        // otherwise; -1 clears a label.
        if (badNetTipsEnabled) {
            if (modeList.size() > 1) {
                if (bitrate1 > -1) {
                    mBitText1.setText(bitrate1 + "kbps");
                } else {
                    mBitText1.setText(null);
                }

                if (bitrate2 > -1) {
                    mBitText2.setText(bitrate2 + "kbps");
                } else {
                    mBitText2.setText(null);
                }
                if (bitrate3 > -1) {
                    mBitText3.setText(bitrate3 + "kbps");
                } else {
                    mBitText3.setText(null);
                }
            } else {
                if (bitrate1 > -1) {
                    mBitText.setText(bitrate1 + "kbps");
                } else {
                    mBitText.setText(null);
                }
            }
        } else {
            mBitText.setText(null);
            mBitText1.setText(null);
            mBitText2.setText(null);
            mBitText3.setText(null);
        }

    }




    /**
     * Document source sized from the document dialog, so showInputDialog must run first, as in
     * getIp.
     */
    private void createWordSource() {
        selectedSource = new SourceRecord();
        selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        selectedSource.setVideoSource(InputType.Word);
        selectedSource.setDevType(SourceType.PPT);
        selectedSource.setWidth(documentSource.getWidth());
        selectedSource.setHeight(documentSource.getHeight());
    }

    private void noop() {

    }

    /**
     * Sends a rightPanel scene to the mix: one tag per box, with backupSource's tag for empty
     * boxes, so box positions are kept. A null scene is treated as unset. Boxes [0, 2] with only
     * slot 0 filled give [tag0, backup] and selected indexes {0}.
     */
    private void applyLocalMode(DirectorScene scene, boolean isAudioEnabled) {
        if (scene == null) {
            scene = new DirectorScene();
            scene.setIndex(DirectorScene.UNSET_MODE);
        }
        HmLogger.logDebug(getClassTag(), "updateLocalMode:" + scene.toKey());
        Set<Integer> indexSet = new HashSet<>();
        ArrayList<String> rtmpTags = new ArrayList<>();
        List<SourceRecord> devices = new ArrayList<>();
        rightPanel.deselectAll();
        if (!ListUtils.isCustomMode(scene.getMode())) {
            for (int k : scene.getList()) {
                if (rightPanel.hasDevice(k)) {
                    SourceRecord source = rightPanel.getDevice(k);
                    devices.add(source);
                    rtmpTags.add(source.getTag());
                    indexSet.add(k);
                } else {
                    rtmpTags.add(backupSource.getTag());
                }
                rightPanel.select(k);
            }
        } else {

            // Custom scenes take their boxes from the ready record for the scene index.
            CustomPlayModeRecord record = modeViewManager.getReadyRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                ArrayList<CustomBoxRecord> boxList = new ArrayList<>();
                boxList.addAll(record.getBoxes());
                for (CustomBoxRecord box : boxList) {
                    int k = box.getSourceIndex();
                    if (rightPanel.hasDevice(k)) {
                        SourceRecord source = rightPanel.getDevice(k);
                        devices.add(source);
                        rtmpTags.add(source.getTag());
                        indexSet.add(k);
                    } else {
                        rtmpTags.add(backupSource.getTag());
                    }
                    rightPanel.select(k);
                }
            }
        }
        updateCacheRecorderLogos(indexSet);
        if (service != null) {
            // mosaic1r31 keeps the aspect of the first box and crops the second, so it needs two
            // tags; other modes keep every aspect.
            if (scene.getMode() == MosaicType.mosaic1r31) {
                service.setAspectRatioMode(rtmpTags.get(0), AspectRatioMode.Keep);
                service.setAspectRatioMode(rtmpTags.get(1), AspectRatioMode.Crop);
            } else {
                for (String tag : rtmpTags) {
                    service.setAspectRatioMode(tag, AspectRatioMode.Keep);
                }
            }
            if (ListUtils.isCustomMode(scene.getMode())) {
                CustomPlayModeRecord record = modeViewManager.getRecord(scene.getIndex());
                if (record != null) {
                    service.setCustomBoxes(scene.getMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null :" + scene.getIndex());
                }
            }
            // With the volume lock on, enabled non-camera sources feed audio even when not shown.
            if (funcDialog.isVolumeLocked()) {
                ArrayList<String> soundTags = new ArrayList<>();
                for (int i = 0; i < initialSourceCount; i++) {
                    if (isFunctionEnabled(i) && rightPanel.hasDevice(i)) {
                        SourceRecord src = rightPanel.getDevice(i);
                        if (rightPanel.isNonCameraType(src.getVideoSource())) {
                            soundTags.add(src.getTag());
                        }
                    }
                }
                service.applyModeConfig(scene.getMode(), rtmpTags, soundTags, isAudioEnabled);
            } else {
                service.setMosaic(scene.getMode(), rtmpTags, isAudioEnabled);
            }
            service.commitMosaic();
        }
        onSourcesChanged(devices);
    }

    /**
     * From OutputResolution in onNewIntent2; degree4 on an HDMI device selects the degree4 layout.
     */
    OutputResolution encoderConfig;

    RemoteControlManager dialogHandler;

    private Point centerTouchPoint = new Point();

    private List<SourceRecord> cacheRecords = new ArrayList<>();


    /**
     * Sources are read live from rightPanel on each report. The channel map is always null, and
     * the orientation is always horizontal.
     */
    private void initStatsOverlay() {
        deviceController = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return rightPanel.devices;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return null;
            }

            @Override
            public String getPlayMode() {
                // Reports the current mode key formatted, or null before modeViewManager exists.
                return modeViewManager == null ? null : LiveReporter.formatStatus(modeViewManager.getModeKey());
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.horizontal;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                return modeList;
            }

            @Override
            public Point getSourceSize(int index) {
                Line6ViewHolder holder = rightPanel.getViewHolder(index);
                return holder == null ? null : holder.point;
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
            public String getPushDetail() {
                return isPushing() ? LiveReporter.formatNetworkStats(audioSources) : null;
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public String getLiveName() {
                return "";
            }

            @Override
            public boolean isRecording() {
                return isReady();
            }

            @Override
            public boolean isPushing() {
                return badNetTipsEnabled;
            }

            @Override
            public String getTemperatureInfo() {
                // Only a label is reported: CPU while autoLoad is true, Battery otherwise.
                return "[" + (autoLoad ? "CPU" : "Battery") + "]";
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                if (isPlayButtonChecked()) return LiveReporter.InteractionMode.play;
                if (isBoardHidden()) return LiveReporter.InteractionMode.shareScreen;
                return LiveReporter.InteractionMode.none;
            }
        });
    }

    private void showOverlayItem(SourceHelper.NetworkQuality quality) {
        if (deviceController != null) deviceController.setPrimaryStream(quality);
    }

    private void hideOverlayItem(SourceHelper.NetworkQuality quality) {
        if (deviceController != null) deviceController.setSecondaryStream(quality);
    }

    /**
     * Stores the source's video size in the holder and sizes its container, and any surface in it,
     * to that size fitted into containerSize. A null holder is ignored.
     */
    private void setHolderSize(V88ViewHolder viewHolder, int width, int height) {
        if (viewHolder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        viewHolder.point = point;
        Point resize = LayoutSizing.fitSize(point, containerSize);
        viewHolder.container.getLayoutParams().width = resize.x;
        viewHolder.container.getLayoutParams().height = resize.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + resize + ",viewPoint" + point + ",containerPoint" + containerSize);
        if (viewHolder.container.getChildCount() > 0) {
            View view = viewHolder.container.getChildAt(0);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().setFixedSize(resize.x, resize.y);
            }
        }
    }


    /**
     * Runs once the dlna presenter is set up and again when the remote control is ready. The V88
     * screens refresh their danmu VIP badge at these two places (requestDanmaku); this screen has
     * no such badge, so there is nothing to refresh.
     */
    private void refreshLayout() {
    }

    /**
     * Reads the four insets, computes boardSize, creates videoModeDialog and builds the leftPanel
     * channel tiles into mRightScrollView. boardSize is computed before the degree4 layout zeroes
     * the insets, so it keeps the original values.
     */
    private void buildSourceViews() {

        boardIndex = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_bottom);

        lastSourceNum = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_top);
        leftInset = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_left);
        meetingType = pageHeight = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_right);

        // Needs centerTouchPoint, so getIp sets the screen size before calling this.
        boardSize.x = centerTouchPoint.x - leftInset - pageHeight;
        boardSize.y = centerTouchPoint.y - lastSourceNum - boardIndex;

        showVideoModeDialog();


        mOutsideLayout.setVisibility(View.VISIBLE);
        // The degree4 layout drops the left, right and bottom insets and keeps only the top one.
        if (isDegree4Layout()) {
            boardIndex = 0;
            leftInset = 0;
            pageHeight = 0;
            FrameLayout.LayoutParams rightSourceParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
            if (rightSourceParams != null)
                rightSourceParams.setMargins(0, lastSourceNum, 0, 0);
            mRightView.setLayoutParams(rightSourceParams);

            FrameLayout.LayoutParams containerOutsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            if (containerOutsideParams != null)
                containerOutsideParams.setMargins(leftInset, lastSourceNum, pageHeight, boardIndex);
            mOutsideLayout.setLayoutParams(containerOutsideParams);

            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mRightViewDivide.getLayoutParams();
            if (rightParams != null)
                rightParams.setMargins(0, lastSourceNum, DensityUtils.getDimen(getApplicationContext(), R.dimen.director_right_divide), 0);

            mRightViewDivide.setLayoutParams(rightParams);
        }


        int bottomHeight = DensityUtils.dp2px(this, 5.0F);
        HmLogger.logDebug(getClassTag(), "bottom padding=" + bottomHeight + ",lineMax = " + channelCount);
        for (int i = 0; i < channelCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_live_source, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, bottomHeight, 0, 0);

            mRightScrollView.addView(view, params);

            V88ViewHolder holder = new V88ViewHolder(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
            layoutParams.width = containerSize.x;
            layoutParams.height = containerSize.y;
            holder.frameLayout.setLayoutParams(layoutParams);


            LinearLayout.LayoutParams outLayoutParams = (LinearLayout.LayoutParams) holder.outLayout.getLayoutParams();
            outLayoutParams.width = containerSize.x;
            outLayoutParams.height = containerSize.y;
            holder.outLayout.setLayoutParams(outLayoutParams);

            holder.viewType = i;
            holder.volumeLayer = null;
            leftPanel.holders.put(i, holder);
            leftPanel.deselect(i);
            leftPanel.setNoVideoSource(i);
            leftPanel.releaseViewHolder(i);
            holder.index.setText("" + (i + 1));

            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 0 holds the LocalMix source, which has no settings.
                    if (holder.viewType == 0) {
                        return;
                    }
                    SourceRecord data = leftPanel.getDevice(holder.viewType);
                    if (data == null) {
                        return;
                    }

                    if (data.getVideoSource() == InputType.Conference) {
                        if (conferenceController != null) {
                            conferenceController.refreshSendResult(holder.viewType);
                        }
                    }

                }
            });


            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = leftPanel.getDevice(holder.viewType);
                    if (data == null) {
                        return;
                    }
                    // While the whiteboard is open the board keeps the mix.
                    if (isBoardSelected()) {
                        showErrorToastRes(R.string.toast_meetting_borad_open);
                        return;
                    }
                    // The tag is added to the current scene's selection and the scene is
                    // re-applied.
                    videoModeDialog.addSelection(data.getTag());
                    applyPlayMode(videoModeDialog.getCurrentItem(), true);
                }
            });


            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = leftPanel.getDevice(holder.viewType);
                    if (data == null) {
                        return;
                    }
                    if (data.getVideoSource() == InputType.Conference) {
                        if (conferenceController != null) {
                            conferenceController.toggleStreamAudio(holder.viewType);
                        }
                    } else {
                        String tag = data.getTag();
                        if (tag != null) {
                            holder.mute.setSelected(!(holder.mute.isSelected()));
                            service.setSessionMute(tag, holder.mute.isSelected(), 5);
                        }
                    }
                }
            });

            holder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = leftPanel.getDevice(holder.viewType);
                    if (data == null) {
                        return;
                    }
                    // Only the LocalMix tile toggles local video, and the button changes only with
                    // a bound service.
                    if (data.getVideoSource() != InputType.LocalMix) {
                        return;
                    }
                    boolean videoOn = !(holder.videoButton.isSelected());
                    if (service != null) {
                        holder.videoButton.setSelected(videoOn);
                        service.setLocalMixVideoEnabled(videoOn);
                        return;
                    }
                }
            });


        }
    }


    private void setActiveIndex(int index) {
        activeIndex = index;
        updateInfoText();
    }


    /**
     * True only for degree4 output on a device with HDMI.
     */
    private boolean isDegree4Layout() {
        return encoderConfig == OutputResolution.degree4 && AppConfig.isHdmiDevice();
    }


    /**
     * Shows the text first, then parses it; a non-number logs and stops. 80 and up is yellow, 70
     * and below white with the warning cleared, 71 to 79 white. 75 gives white and keeps the
     * warning.
     */
    private void updateTemperature(String temp) {
        showTemperatureText(temp);
        int tempValue;
        try {
            tempValue = Integer.valueOf(temp);
            currentPage = tempValue;
        } catch (Exception e) {
            HmLogger.logWarning(getClassTag(), "temp exception:" + temp);
            return;
        }


        int color;
        if (tempValue >= 80) {
            color = Color.YELLOW;
        } else if (tempValue <= 70) {
            color = Color.WHITE;
            highTempWarning = false;
        } else {
            color = Color.WHITE;
        }


        if (color != focusedPosition) {
            focusedPosition = color;
            mTempTextView.setTextColor(color);
        }

    }

    /**
     * Sends a leftPanel scene to the mix: box count from the scene list or the custom record; each
     * box takes videoModeDialog's selection or cameraDialog's tag. Selections [A, null, B, null]
     * give [A, cam, B, cam] and tiles 0 and 2 selected.
     */
    private void applyPlayMode(DirectorScene url, boolean needUpdate) {
        if (url == null) {
            url = new DirectorScene();
            url.setIndex(DirectorScene.UNSET_MODE);
        }
        HmLogger.logDebug(getClassTag(), "updateMode:" + url.toKey());

        Set<Integer> indexes = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        List<String> audios = new ArrayList<>();

        leftPanel.deselectAll();
        int boxSize = 0;
        if (!(ListUtils.isCustomMode(url.getMode()))) {
            boxSize = url.getList().size();
            for (int index = 0; index < boxSize; index++) {
                String tag = videoModeDialog.getSelectedValue(index);
                if (tag != null) {
                    names.add(tag);
                    indexes.add(index);
                    leftPanel.select(index);
                } else {
                    names.add(cameraDialog.getTag());
                }
            }
        } else {
            CustomPlayModeRecord record = videoModeDialog.getRecord(url.getIndex());
            if (record != null) {
                if (record.getBoxes() != null) {
                    boxSize = record.getBoxes().size();
                    for (int index = 0; index < boxSize; index++) {
                        String tag = videoModeDialog.getSelectedValue(index);
                        if (tag != null) {
                            names.add(tag);
                            indexes.add(index);
                            leftPanel.select(index);
                        } else {
                            names.add(cameraDialog.getTag());
                        }
                    }
                }
            }
        }


        // The leftPanel selection above changes even when service is null; only the push to the
        // service is skipped.
        if (service != null) {

            if (url.getMode() == MosaicType.mosaic1r31) {
                service.setAspectMode(names.get(0), AspectRatioMode.Keep);
                service.setAspectMode(names.get(1), AspectRatioMode.Crop);
            } else {
                for (String value : names) {
                    service.setAspectMode(value, AspectRatioMode.Keep);
                }
            }


            if (ListUtils.isCustomMode(url.getMode())) {
                CustomPlayModeRecord record = videoModeDialog.getRecord(url.getIndex());
                if (record != null) {
                    service.setCustomBoxes(url.getMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null :" + url.getIndex());
                }
            }

            // Audio comes from every filled leftPanel slot, selected or not.
            ArrayList<String> audioList = new ArrayList<>();
            for (int i = 0; i < channelCount; i++) {
                if (leftPanel.hasDevice(i)) {
                    audioList.add(leftPanel.getDevice(i).getTag());
                }
            }
            HmLogger.logDebug(getClassTag(), "updateMode list:" + names + ",mode=" + url.getMode() + ",audio:" + audioList);

            // needUpdate is passed on; remote mode picks send false.
            service.applyModeConfig(url.getMode(), names, audioList, needUpdate);
            service.refreshPlayMode();


        }
    }


    private boolean isBoardSelected() {
        return mBoardBtn.isSelected();
    }

    private void showTemperatureText(String str) {
        mTempTextView.setText(str + "℃");
        if (deviceController != null) {
            deviceController.setTemperature(str);
        }
    }

    private void refreshSelectedSource() {
        if (selectedSource != null) {
            leftPanel.isSelected(leftPanel.findDeviceIndex(selectedSource.getTag()));
        }
    }


    /**
     * Wraps a cache-recorder file as a File source and puts it into the first empty rightPanel
     * slot; with none, the first evictable slot is cleared first. When both searches fail the
     * record stays in cacheRecords only.
     */
    private void addCacheRecord(String uri) {
        SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(uri);

        File file = new File(uri);
        record.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        record.setVideoSource(InputType.File);


        cacheRecords.add(record);
        cacheIds.add(record.getTag());

        int index = findEmptySlot();
        if (index == -1) {
            index = findFreeSlot();
            if (index != -1) {
                removeSource(index);
                setLocalSource(index, record);
            }
        } else {
            setLocalSource(index, record);
        }
    }


    private boolean isFullscreenSelected() {
        return mContainerFullscreenBtn.isSelected();
    }


    /**
     * leftPanel tile fill; indexes outside 0 to channelCount minus 1 are ignored.
     */
    private void bindSourceToHolder(int position, SourceRecord deviceRecord) {
        if (position >= channelCount || position < 0) return;
        V88ViewHolder holder = leftPanel.getViewHolder(position);
        holder.name.setText(deviceRecord.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, deviceRecord.getDevType(), deviceRecord.getName2());

        if (deviceRecord.getVideoSource() == InputType.USB_Device) {
            Boolean isEnable = deviceEnabledMap.get(deviceRecord.getVideoSource());
            if (isEnable == null || !isEnable) {
                holder.image.setImageResource(R.drawable.show_usbcam_bg);
            }
        } else if (deviceRecord.getVideoSource() == InputType.USB_Camera) {
            Boolean isEnable = deviceEnabledMap.get(deviceRecord.getVideoSource());
            if (isEnable == null || !isEnable) {
                holder.image.setImageResource(R.drawable.show_usbcam_bg);
            }
        } else if (deviceRecord.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), deviceRecord.getVideoSource(), deviceRecord.getName2())) {
                if (!hdmi1Enabled) {
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), deviceRecord.getVideoSource(), deviceRecord.getName2())) {
                if (!hdmi2Enabled) {
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }

            }
        } else if (deviceRecord.getVideoSource() == InputType.SUB_HDMI) {
            if (!hdmi1Enabled) {
                holder.image.setImageResource(R.drawable.show_hdmi_bg);
            }
        }
        //设置音量
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);


        // The LocalMix tile gets mute and video buttons instead of settings.
        if (deviceRecord.getVideoSource() == InputType.LocalMix) {
            holder.settingsBtn.setVisibility(View.GONE);
            holder.mute.setVisibility(View.VISIBLE);
            holder.videoButton.setVisibility(View.VISIBLE);
        }


    }


    /**
     * While pushing the text is cleared and videoModeDialog updated; stopping shows the play text.
     */
    private void setPlaying(boolean isPlaying) {
        mPlayBtn.setSelected(isPlaying);
        if (isPlaying) {
            videoModeDialog.showPushStopped();
            mPlayBtn.setText(null);
        } else {
            videoModeDialog.showPushStarted();
            mPlayBtn.setText(R.string.show_play_on);
        }
    }


    /**
     * Puts this channel's overlay on the service and records the index; ignored without a service
     * or past the array.
     */
    private void addCacheLogo(int index) {

        if (service == null || index >= cacheLogos.length) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index);
        service.addOverlay(cacheLogos[index]);
        cacheLogoIndexes.add(index);

    }


    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Shows the settings dialog with the slider reloaded from the saved bitrate.
     */
    private void showSourceDialog() {
        if (bitrateManager != null) {
            updateBitrate();
            bitrateManager.show();
        }
    }


    /**
     * ready (the recording state isReady reads) mirrors the locked state. A lock starts the timer
     * only if it is not already running, so repeated locks start one timer; an unlock resets
     * state.
     */
    private void setLockedState(boolean isLocked) {
        ready = isLocked;
        videoModeDialog.setRecording(isLocked);

        if (isLocked) {
            if (!isTimerRunning()) {
                startTimer();
            }
        } else {
            resetState();
        }
    }

    private int connectionState = -1;

    private List<TransportRecord> recorderSource = new ArrayList<>();

    private int focusBottom;

    private int focusLeft;

    private int focusTop;

    private int focusXOffset;

    private int focusYOffset;

    boolean ready;

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Running means both the timer and the task exist.
     */
    private boolean isTimerRunning() {
        return elapsedTimer != null && refreshTask != null;
    }

    private boolean isReady() {
        return ready;
    }

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, resolution, centerTouchPoint, boardSize, isFullscreenSelected());
    }

    /**
     * Only while pushing. One target uses a single icon; several use index 0 to 2 and ignore
     * others. Within 2 seconds of the last tip the tip hides 2 seconds later, otherwise now: a tip
     * at t and an icon at t plus 0.5 s hide at t plus 2.5 s.
     */
    private void showBadNetIcon(int netQuality, int iconId, int colorId) {
        if (!badNetTipsEnabled) {
            return;
        }
        if (mBadNetOneLayout.getVisibility() == View.VISIBLE) {
            mBadNetTipIcon.setImageResource(iconId);
            mBadNetTipIcon.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
        } else {
            if (netQuality == 0) {
                mBadNetTipIcon1.setImageResource(iconId);
                mBadNetTipIcon1.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon1.setVisibility(View.VISIBLE);
            } else if (netQuality == 1) {
                mBadNetTipIcon2.setImageResource(iconId);
                mBadNetTipIcon2.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon2.setVisibility(View.VISIBLE);
            } else if (netQuality == 2) {
                mBadNetTipIcon3.setImageResource(iconId);
                mBadNetTipIcon3.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon3.setVisibility(View.VISIBLE);
            }
        }

        long current = System.currentTimeMillis();
        uiHandler.removeMessages(180);
        if (current - startTime < 2 * 1000) {
            sendDelayedMessage(uiHandler, 180, 2 * 1000);
        } else {
            mBadNetTip.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the source's surface into rightPanel tile selected and sizes it. An unselected File
     * tile has its playing state set to the opposite of its paused state; USB and HDMI tiles keep
     * the placeholder while disabled. Mute buttons are refreshed last.
     */
    private void addLocalSurface(int selected, SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        HmLogger.logDebug(getClassTag(), "addLocalViewHolderSurface:index=" + selected + ",width=" + viewWidth + ",height=" + viewHeight);
        V88ViewHolder viewHolder = rightPanel.getViewHolder(selected);
        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(surfaceV);
        setHolderSize(viewHolder, viewWidth, viewHeight);
        //init file play status
        if (source.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean data = !service.isFilePaused(source.getTag());
                if (!rightPanel.isSelected(selected)) {
                    service.setFilePlaying(source.getTag(), data);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            // USB cameras take the saved autofocus setting.
            UvcCameraController.ParamSettings params = service.getUvcParams(source.getTag());
            if (params != null) {
                params.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.USB_Device) {
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isCameraSupported()) {
            boolean cam1 = LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2());
            if (cam1) {
                if (!hdmi1Enabled) {
                    LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    viewHolder.image.setVisibility(View.VISIBLE);
                }
            } else {
                boolean cam2 = LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2());
                if (cam2) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        updateMuteButtons();
    }

    /**
     * A LocalMix source always goes into leftPanel slot 0 and returns here. Other sources go to
     * rightPanel when their tag is already there, and to leftPanel otherwise.
     */
    private void attachSurface(SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        if (source.getVideoSource() == InputType.LocalMix) {
            addRemoteSurface(0, source, surfaceV, viewWidth, viewHeight);

            if (getLayoutConfig().getModeKey() == null) {
                modeViewManager.setReadyKey(rightPanel.getViewHolder(0).volumeLayer.toKey());
                stopPlayback();
            }
            videoModeDialog.selectFirst();
            videoModeDialog.clearSelection();
            videoModeDialog.addSelection(source.getTag());
            applyPlayMode(videoModeDialog.getCurrentItem(), true);
            conferenceController.hideInteractiveDialog();
            return;
        }

        if (rightPanel.hasDeviceNamed(source.getTag())) {
            addLocalSurface(rightPanel.findDeviceIndex(source.getTag()), source, surfaceV, viewWidth, viewHeight);
        } else {
            addRemoteSurface(leftPanel.findDeviceIndex(source.getTag()), source, surfaceV, viewWidth, viewHeight);
        }
    }


    /**
     * leftPanel counterpart of addLocalSurface; a missing holder stops it. The LocalMix surface
     * marks init ready and tries the saved-source restore.
     */
    private void addRemoteSurface(int selected, SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + selected + ",width=" + viewWidth + ",height=" + viewHeight);
        V88ViewHolder viewHolder = leftPanel.getViewHolder(selected);
        if (viewHolder == null) {
            return;
        }

        if (source.getVideoSource() == InputType.LocalMix) {
            initSourceReady = true;
            dealInitSource2();
        }

        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(surfaceV);
        setHolderSize(viewHolder, viewWidth, viewHeight);
        if (source.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean data = !service.isFilePaused(source.getTag());
                if (!leftPanel.isSelected(selected)) {
                    service.setFilePlaying(source.getTag(), data);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            UvcCameraController.ParamSettings params = service.getUvcParams(source.getTag());
            if (params != null) {
                params.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }

            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.USB_Device) {
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isCameraSupported()) {
            boolean cam1 = LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2());
            if (cam1) {
                if (!hdmi1Enabled) {
                    LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    viewHolder.image.setVisibility(View.VISIBLE);
                }
            } else {
                boolean cam2 = LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2());
                if (cam2) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    /**
     * Adds the preview to the document dialog, names it after the document source and shows it.
     */
    private void setPreviewView(String tag, View capturePreview) {
        if (documentSource != null) {
            documentSource.addPreview(tag, capturePreview);
            refreshSelectedSource();
            if (selectedSource != null)
            documentSource.setSourceName(selectedSource.getName2());
            DialogHelper.showDialogSafely(documentSource);
        }
    }

    /**
     * True only when the tag is Boolean TRUE.
     */
    private boolean isPlayButtonChecked() {
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    /**
     * Shows the text on the given color while pushing and records the time that opens
     * showBadNetIcon's 2 second window.
     */
    private void showBadNetTip(int warringIndex, String tipsStrId, int colorId) {
        if (!badNetTipsEnabled) {
            return;
        }
        mBadNetTip.setText(tipsStrId);
        mBadNetTip.setBackgroundColor(colorId);
        mBadNetTip.setVisibility(View.VISIBLE);
        sendEmptyMessage(uiHandler, 242);
        startTime = System.currentTimeMillis();
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void showHdmiHelpImage() {
        mHelpImageView.setImageResource(R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void clearPlayTag() {
        mPlayBtn.setTag(null);
    }

    private void resizeSurfaceById(String devId, int viewWidth, int viewHeight) {
        // Tags in rightPanel resize there. Any other tag is looked up in leftPanel.
        if (rightPanel.hasDeviceNamed(devId)) {
            V88ViewHolder viewHolder = rightPanel.findViewHolder(devId);
            setHolderSize(viewHolder, viewWidth, viewHeight);
        } else {
            V88ViewHolder viewHolder = leftPanel.findViewHolder(devId);
            setHolderSize(viewHolder, viewWidth, viewHeight);
        }
    }

    /**
     * Replaces any previous surface with the new mix surface.
     */
    private void attachFullscreenSurface(SurfaceView surfaceV) {
        mContainer.removeAllViews();
        previewSurface = surfaceV;
        mContainer.addView(surfaceV);
        if(!fullscreenAttached){
            fullscreenAttached = true;
        }
    }


    /**
     * Centers the mixed video's viewport in the full screen or board area. Container 1200 by 800
     * and viewport 1200 by 675 give offsets 0 and 62 and a focus box x 400 to 800, y 287 to 512,
     * the middle third.
     */
    private void updateFocusLayout() {
        if (previewSurface != null) {
            Point containerPoint = isFullscreenSelected() ?centerTouchPoint:boardSize;
            Point currentViewport = LayoutSizing.calcSize(resolution, containerPoint, isFullscreenSelected());
            focusXOffset =(containerPoint.x - currentViewport.x) / 2;
            focusYOffset = (containerPoint.y - currentViewport.y) / 2;

            // In crop mode at full screen the viewport can exceed the screen, so the button is
            // pulled in by half the overflow; negative overflow counts as 0.
            if (AspectRatioType.load() == AspectRatioType.Crop) {

                if(isFullscreenSelected()){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerFullscreenBtn.getLayoutParams();

                    int rightMargin =  (currentViewport.x - centerTouchPoint.x)/ 2;
                    int bottomMargin =  (currentViewport.y - centerTouchPoint.y)/ 2;
                    layoutParams.setMargins( 0,0, rightMargin > 0?rightMargin:0, bottomMargin > 0? bottomMargin: 0);
                    mContainerFullscreenBtn.setLayoutParams(layoutParams);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerFullscreenBtn.getLayoutParams();

                    layoutParams.setMargins( 0,0, 0, 0);
                    mContainerFullscreenBtn.setLayoutParams(layoutParams);
                }
            }

            focusRight = currentViewport.x * 2 / 3 + focusXOffset;
            focusLeft = currentViewport.x * 1 / 3 + focusXOffset;
            focusBottom = currentViewport.y * 2 / 3 + focusYOffset;
            focusTop = currentViewport.y * 1 / 3 + focusYOffset;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusXOffset + ",ydis=" + focusYOffset );
            HmLogger.logDebug(getClassTag(), "update focus x=(" + focusLeft + "," + focusRight + "),y=(" + focusTop + "," + focusBottom + ")");
            mContainer.getLayoutParams().width = currentViewport.x;
            mContainer.getLayoutParams().height = currentViewport.y;


            mContainerLayout.getLayoutParams().width = currentViewport.x;
            mContainerLayout.getLayoutParams().height = currentViewport.y;

            HmLogger.logDebug(getClassTag(),"update size="+currentViewport+",viewPoint"+resolution+",containerPoint"+containerPoint);

            previewSurface.getHolder().setFixedSize(currentViewport.x, currentViewport.y);

        }

    }

    private void setSourceTag(String tag) {
        currentMode = tag;
        updateInfoText();
    }

    private void setSourceList(List<TransportRecord> recorderSource) {
        MeettingDirectorLiveActivity.this.recorderSource.clear();
        if (recorderSource != null) {
            MeettingDirectorLiveActivity.this.recorderSource.addAll(recorderSource);
        }
        updateInfoText();
    }

    private void setSelectedIndex(int recorderIndex) {
        connectionState = recorderIndex;
        updateInfoText();
    }

    private boolean isFunctionEnabled(int index) {
        return funcDialog.isSourceVolumeLocked(index);
    }

    /**
     * Applies a scene. Without useConfig the current scene is skipped. A scene with a mode applies
     * the stored one and saves its key; an unset scene shows backupSource alone; any other shows
     * prompt 3.
     */
    private void clickLocalMode(DirectorScene plainScene,boolean useConfig) {
        if(plainScene == null){
            return;
        }
        //记录目前的选中
        DirectorScene existing = modeViewManager.getMode(plainScene.toKey());
        if (!useConfig && AppUtils.equalsNullSafe(plainScene.toKey(), modeViewManager.getModeKey())) {
            return;
        }
        HmLogger.logDebug(getClassTag(),"clickLocalMode:"+plainScene.toKey());

        if(plainScene.getMode()!= null){
            modeViewManager.setModeKey(plainScene.toKey());
            applyLocalMode(existing, true);
            getLayoutConfig().setModeKey(plainScene.toKey());
        }else{
            if(plainScene.getIndex() == DirectorScene.UNSET_MODE){
                applyMosaicLayout();
                modeViewManager.setModeKey(plainScene.toKey());
                getLayoutConfig().setModeKey(plainScene.toKey());
            }else {
                handleAction(3, null);
            }
        }
    }

    private void handleAction(int menuActionId,Object action) {
        showPromptDialog(menuActionId,action, null);
    }

    private void openSourceList(int index) {
        showSourceList(index, true);
    }

    /**
     * Fills the source list for slot index; refresh pauses device scans first. An empty list shows
     * a toast instead.
     */
    private void showSourceList(int index, boolean refresh) {
        SourceListItemDialog dialog = sourceListDialog;
        if (dialog != null) {
            dialog.setTag(index);
            // List order is: display devices, then sourceItems not already in rightPanel, then
            // cached records not in rightPanel, then the add-source options.
            List<Object> list = new ArrayList<>();
            displayController.addDevices(list);
            for (SourceRecord item : sourceItems) {
                if (!rightPanel.hasDeviceNamed(item.getTag())) {
                    // a source requested in advance is placed directly into the slot
                    if (deviceName != null && AppUtils.equalsNullSafe(item.getTag(), deviceName)) {
                        deviceName = null;
                        setLocalSource(index, item);
                        sourceListDialog.dismiss();
                        return;
                    }
                    list.add(item);
                }
            }
            for (SourceRecord item : cacheRecords) {
                if (!rightPanel.hasDeviceNamed(item.getTag())) {
                    list.add(item);
                }
            }
            AddSourceKind[] kinds = AddSourceKind.availableTypes;
            for (AddSourceKind kind : kinds) {
                list.add(kind);
            }
            if (refresh) {
                stopSnService();
            }
            deviceName = null;
            if (list.size() == 0) {
                showToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(list);
            sourceListDialog.show();
        }
    }

    /**
     * Creates the audio panel for channelCount slots. Lock changes show or hide the local and USB
     * meters, and a confirmed lock re-applies the current scene with the audio flag false, or the
     * single-box mix when no scene is set.
     */
    private void initFunctionPanel() {
        funcDialog = new LiveAudioDialog(this, false, channelCount);
        funcDialog.setService(service);
        funcDialog.applyTheme(layoutMode);
        funcDialog.hideLockLayout();
        funcDialog.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean enabled) {
                if (funcDialog.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcDialog.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The lock counts a slot as active while its leftPanel tile is selected.
                return leftPanel.isSelected(index);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> path) {
                Intent intent = new Intent(MeettingDirectorLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), path);
                // Picked music returns under request 241.
                startActivityForResult(intent, 241);

            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();

                DirectorScene modeConfig = modeViewManager.getCurrentMode();
                if (modeConfig != null && modeConfig.getIndex() != DirectorScene.UNSET_MODE) {
                    applyLocalMode(modeViewManager.getCurrentMode(), false);
                } else {
                    applyMosaicLayout();
                }
                refreshViewHolders();
            }
        });

        funcDialog.hideRightView();

        funcDialog.setOnKeyListener(keyListener);
    }

    private void refreshLocalSlots() {
        Set<Integer> indexes = new HashSet<>();
        // Only indexes 0 to channelCount - 1 are checked. Selected rightPanel slots beyond that
        // range are not passed on.
        for (int idx  = 0;idx <channelCount;idx++){
            if(rightPanel.isSelected(idx)){
                indexes.add(idx);
            }
        }

        updateCacheRecorderLogos(indexes);
    }

    /**
     * Returns false, so the screen-share push and the screen-capture request in setLocalSource are
     * skipped.
     */
    private boolean isBoardHidden() {
        return false;
    }

     private TaskState alertHelper;


    private int command;

    private boolean firstResume = false;

    private boolean modeChanged = false;



 
    /**
     * Apply mode.
     *
     * @param mode the mode
     */
    private void applyMode(int mode) {
        resultHandler.selectItem(mode);
    }

 
    /**
     * Show prompt dialog.
     *
     * @param type the type
     * @param data the data
     * @param msg  the msg
     */
    private void showPromptDialog(int type, Object data, String msg) {
        // Sets content by type; the popup callback in initViews acts on the same type codes.
        getPopupDialog().setType(type);
        getPopupDialog().setTipVisibility(View.GONE);
        getPopupDialog().setData(data);
        switch (type) {
            // Type 1 confirms deleting a source, with its tag as data.
            case 1: {
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            // Type 0 confirms leaving; confirming releases everything.
            case 0: {
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(R.string.directed_back_prompt);
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            // Type 2 names a USB source without permission; data must be a SourceRecord.
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setData(data);
                if (sourceRecord.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.coding_device)));
                } else if (sourceRecord.getVideoSource() == InputType.USB_Camera) {

                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
            }
            break;
            case 9: {
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
            }
            break;
            // Type 23: with no saved address, confirm opens settings; with one, confirm starts the
            // push and cancel edits the address.
            case 23: {
                String server = (String) data;
                if (AppUtils.isBlank(server)) {
                    getPopupDialog().setMessage(R.string.propmt_no_push_addr_msg);
                    getPopupDialog().setNegativeText(R.string.cancel);
                    getPopupDialog().setPositiveText(R.string.setting);
                    getPopupDialog().setPositiveVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPopupDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, server));
                    getPopupDialog().setNegativeText(R.string.edit);
                    getPopupDialog().setPositiveText(R.string.ok);
                    getPopupDialog().setNeutralVisibility(View.VISIBLE);
                    getPopupDialog().setNeutralText(R.string.no);
                    getPopupDialog().setPositiveVisibility(View.VISIBLE);
                    showPopup();
                }
            }
            break;
            // Type 10 shows the record folder and its free space, creating the folder if needed;
            // free space stays 0 if it still does not exist.
            case 10: {
                if (service != null) {
                    final String recordPath = service.getRecordPath();
                    File outDir = new File(recordPath);
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    long avail = 0;
                    if (new File(recordPath).exists()) {
                        avail = getAvailableSizeKb(recordPath);
                    }
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), FileUtils2.toSdcardPath(recordPath), AppUtils.formatSize(avail)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
            }
            break;
            case 3: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            case 5: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();

            }
            break;
            // Types 5 and 4 cannot be cancelled; 4 falls back to the saved capacity limit in its
            // message.
            case 4: {
                getPopupDialog().setCancelable(false);
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, ShowLiveSettings.getCapacityAlarmSize() + "");
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
            }
            break;
            case 7: {
                getPopupDialog().setMessage(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            // Type 15 confirms removing a source from the list; a null name shows empty.
            case 15: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, sourceRecord.getName2() == null ? "" : sourceRecord.getName2()));
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
            }
            break;
            // Type 13 shows the given message; confirming refreshes that source.
            case 13: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(msg);
                getPopupDialog().setData(data);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                showPopup();
            }
            break;
            default:
        }
    }

 
    private void updateViewSize(int width, int height) {
        resolution.x = width;
        resolution.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    /**
     * Creates the settings dialog once; each option saves itself and, with a bound service,
     * applies at once.
     */
    private void ensureSettingsDialog() {
        if (bitrateManager == null) {
            bitrateManager = new CacheRecorder(this);
            bitrateManager.setSnService(service);
            bitrateManager.setScreenMode(layoutMode);

            bitrateManager.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateManager.setModeSwitch(SourceHelper.getTransitionType());
            bitrateManager.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateManager.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int mode) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig encoder = service.getEncoderConfig();
                        if (encoder != null) {
                            encoder.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean enable) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, enable);
                    applyBorderSetting();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean enable) {
                    setCacheLogoCheck(enable);
                }

                @Override
                public void onMirrorAngleChanged(int index) {
                    MirrorMode type = MirrorMode.fromValue(index);
                    SourceHelper.saveMirrorAngle(type);
                    if (service != null) {
                        EncoderConfig encoder = service.getEncoderConfig();
                        if (encoder != null) {
                            encoder.setProfileLevel(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean enable) {
                    setCacheRecorder(enable);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (service != null) {
                            int target = 0;
                            if (item == CacheRecorder.SettingItem.bitrate) {

                                // Dragging only updates the label: progress 25 with minimum 1000
                                // shows 3500.
                                target = progress * 100 + bitrateMin;
                                bitrateManager.setBitrateText(target);
                            }
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // On release the rate is saved and sent to the service as a byte rate.
                        int rate = bitrateManager.getProgress(item) * 100 + bitrateMin;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        bitrateManager.setBitrateText(rate);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setOutBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            bitrateManager.setOnKeyListener(keyListener);
        }
    }

    /**
     * Selected shows the overlay list and hides the volume button; unselected shows the mode
     * panel.
     */
    private void setLogoMode(boolean logoSelected) {
        if (logoSelected) {
            mVolumeBtn.setVisibility(View.GONE);
            mLogoBtn.setSelected(true);
            mLogoBtnTextView.setText(R.string.meeting_btn_text_mode);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            resultHandler.refreshGameDialog();
            resultHandler.refreshTitle();
        } else {
            mVolumeBtn.setVisibility(View.VISIBLE);
            mLogoBtnTextView.setText(R.string.meeting_btn_text_os);
            mLogoBtn.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }


    /**
     * Shows a 0 to 100 level on a meter: 45 becomes 0.45. Special local devices go to the local or
     * USB meter; others go to their tile.
     */
    private void updateVolume(String deviceName, int volume, boolean playing) {
        float volumeF = Float.valueOf(volume) / 100f;
        if (DeviceChecks.isSpecialDevice(deviceName)) {
            List<Integer> lockAry = funcDialog.getVolumeLockIndexes();
            if (lockAry != null && lockAry.size() > 0) {
                // the local volume is shown only while one of these indexes is selected or enabled
                boolean lock = false;
                for (int i : lockAry) {
                    if (leftPanel.isSelected(i) || isFunctionEnabled(i)) {
                        lock = true;
                        break;
                    }
                }
                if (!lock) {
                    volumeF = 0f;
                }
            }
            if (DeviceChecks.isUsbAudio(deviceName)) {
                mLocalUsbVolume.setPlay(playing);
                mLocalUsbVolume.setPer(volumeF);
            } else {
                mLocalVolume.setPlay(playing);
                mLocalVolume.setPer(volumeF);
            }
        } else {
            // rightPanel tiles update only while selected; leftPanel tiles update whenever their
            // meter shows.
            int rightIndex = rightPanel.findDeviceIndex(deviceName);
            if (rightIndex != -1) {
                Line6ViewHolder holder = rightPanel.getViewHolder(rightIndex);
                if (holder != null && rightPanel.isSelected(rightIndex)) {
                    if (holder.volumeView.getVisibility() == View.VISIBLE) {
                        holder.volumeView.setPer(volumeF);
                    }
                }

            } else {
                int leftIndex = leftPanel.findDeviceIndex(deviceName);
                Line6ViewHolder holder = leftPanel.getViewHolder(leftIndex);
                if (holder != null) {
                    if (holder.volumeView.getVisibility() == View.VISIBLE) {
                        holder.volumeView.setPer(volumeF);
                    }
                }
            }
        }
    }

   
    /**
     * Creates the source list once; its tag is the target slot set by showSourceList.
     */
    private void ensureSourceDialog() {
        if (sourceListDialog == null) {
            List<Object> ary = new ArrayList<>();
            ary.addAll(sourceItems);
            (sourceListDialog = DialogHelper.createSourceItemListDialog(this, ary, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object itemData) {
                    Integer contentIndex = (Integer) sourceListDialog.getTag();
                    if (!LiveUtils.checkLoginForSource(MeettingDirectorLiveActivity.this, itemData)) {
                        return;
                    }
                    if (itemData instanceof SourceRecord) {
                        SourceRecord sr = (SourceRecord) itemData;
                        // Documents and images go to pickers whose results (235, 233) carry the
                        // slot back.
                        if (sr.getVideoSource() == InputType.Word || sr.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), contentIndex);
                            intent.putExtra(IntentKey.type.key(), sr.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else {
                            if (sr.getVideoSource() == InputType.Image) {
                                Intent i = new Intent(MeettingDirectorLiveActivity.this, BmpMoreImagePickActivity.class);
                                i.putExtra(IntentKey.index.key(), contentIndex);
                                startActivityForResult(i, 233);

                            } else {
                                // Delete and edit buttons act on the item; other clicks place the
                                // source. Only record, RTMP and video sources open an editor
                                // (result 230).
                                if (view.getId() == R.id.item_delete) {
                                    handleAction(15, sr);
                                    return;
                                }

                                if (view.getId() == R.id.item_edit) {
                                    if (sr.getDevType() == SourceType.Record) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRecordActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);

                                    } else if (sr.getVideoSource() == InputType.Rtmp) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRtmpActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);

                                    } else if (sr.getDevType() == SourceType.Mp4) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddVideoActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);
                                    }
                                    return;
                                }


                                setLocalSource(contentIndex, sr);
                            }
                        }
                    } else if (itemData instanceof DevRecord) {
                        // A device is queried by IP; the answer (229 or 230) fills the slot.
                        DevRecord record = (DevRecord) itemData;
                        getLoadingDialog().setIndex(contentIndex);
                        getLoadingDialog().setDevice(record);
                        if (service != null) {
                            service.queryStatus(record.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(itemData)) {
                        dismissLoading();
                        if (displayController.interceptConnect(contentIndex, itemData)) {
                            SourceRecord sr = SourceHelper.createSourceItem(itemData);
                            setLocalSource(contentIndex, sr);
                        }
                    } else if (itemData instanceof AddSourceKind) {
                        // New record, screen, RTMP or video sources open the add page (result
                        // 231); interactive and DLNA act here.
                        AddSourceKind kind = (AddSourceKind) itemData;
                        if (AddSourceKind.record == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.interactive == kind) {
                            if (LiveUtils.requireLogin(MeettingDirectorLiveActivity.this)) {
                                conferenceController.hideInteractiveDialog();
                            }
                        } else if (AddSourceKind.dlna == kind) {
                            clickDLNA();
                        }

                    }
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            })).setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object itemData) {
                    // Only RTMP and file sources offer edit.
                    if (itemData instanceof SourceRecord) {
                        SourceRecord sr = (SourceRecord) itemData;
                        if (sr.getVideoSource() == InputType.Rtmp || sr.getVideoSource() == InputType.File) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            sourceListDialog.setOnKeyListener(keyListener);
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
        }
    }

  boolean previewLoading;

  boolean isStopped;

  private boolean started = false;

  /**
   * Rebuilds an open list without pausing scans.
   */
  private void dismissSourceListDialog() {
    Dialog dialog = this.sourceListDialog;
    if (dialog != null && dialog.isShowing()) {
      this.showSourceList((Integer) this.sourceListDialog.getTag(), false);
    }
  }

  /**
   * Warns on mobile data, then starts the push type the play button chose. Without a service, a
   * parameter error shows.
   */
  private void startPush(boolean showMobileTip) {
    HmLogger.logDebug(this.getClassTag(), "start push....flag=" + showMobileTip);
    if (showMobileTip && NetworkUtils.isMobileConnected(this.getApplicationContext())) {
      this.showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
    }

    if (this.service != null) {
      if (this.isPlayButtonChecked()) {
        if (this.isDegree4Layout()) {
          this.service.startPushStreams(this.modeList);
        } else {
          this.service.startPushStreams(this.modeList);
        }

        HabitLogger.getInstance().addPageList(this.modeList, false);
      } else if (this.isBoardHidden()) {
        this.service.startScreenSharePush(this.modeList);
        HabitLogger.getInstance().addPageList(this.modeList, false);
      }

      this.notifyStreamRecorder(LiveReporter.ReportEvent.startPush, null);
    } else {
      this.showErrorToastRes(R.string.param_error);
    }
  }

  private void initModePickDialog() {
    this.modePickDialog = new ModePickDialog3(this, this.layoutMode);
    this.modePickDialog.setMaxCount(this.initialSourceCount);
    this.modePickDialog.setListener(new ModePickDialog3.ModePickListener() {
      @Override
      public void onConfirm(DirectorScene scene, DirectorScene subScene, boolean confirmed, CustomPlayModeRecord record) {
        // Custom layouts need their record, which is saved. The scene becomes ready; the current
        // one re-applies at once, others through stopPlayback.
        DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.modePickDialog);
        if (scene.getMode() == MosaicType.mosaic1c1A) {
          if (record == null) {
            MeettingDirectorLiveActivity.this.showErrorToastRes(R.string.param_error);
            return;
          }
          MeettingDirectorLiveActivity.this.modeViewManager.putRecord(record);
          MeettingDirectorLiveActivity.this.getLayoutConfig().putCustomPlayMode(record);
        }

        MeettingDirectorLiveActivity.this.modeViewManager.putMode(scene, subScene);
        MeettingDirectorLiveActivity.this.modeViewManager.setReadyKey(scene.getKey());
        MeettingDirectorLiveActivity.this.getLayoutConfig().putMode(scene.getKey(), subScene);
        if (scene.getKey().equals(MeettingDirectorLiveActivity.this.modeViewManager.getModeKey())) {
          MeettingDirectorLiveActivity.this.clickLocalMode(scene, true);
        } else {
          MeettingDirectorLiveActivity.this.stopPlayback();
        }
      }

      @Override
      public List<String> getSourceNames() {
        // One entry per slot; empty slots get an empty name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < MeettingDirectorLiveActivity.this.modePickDialog.getMaxCount(); i++) {
          if (MeettingDirectorLiveActivity.this.rightPanel.hasDevice(i)) {
            names.add(MeettingDirectorLiveActivity.this.rightPanel.getViewHolder(i).name.getText().toString());
          } else {
            names.add("");
          }
        }
        return names;
      }
    });
    this.modePickDialog.setOnKeyListener(this.keyListener);
  }

  /**
   * Needs the service. Each filled, selectable rightPanel tile shows mute only with a matching
   * session; the first match sets state and level.
   */
  private void updateMuteButtons() {
    List<StreamSession> sessions = this.service.getAudioSessions();

    for (int i = 0; i < this.initialSourceCount; i++) {
      Line6ViewHolder holder = this.rightPanel.getViewHolder(i);
      if (!this.rightPanel.hasDevice(i)) {
        holder.mute.setVisibility(View.INVISIBLE);
      } else {
        SourceRecord source = this.rightPanel.getDevice(i);
        if (source.getVideoSource() != InputType.Conference) {
          if (LiveUtils.isSelectableType(source.getVideoSource())) {
            holder.mute.setVisibility(View.INVISIBLE);
            // The first session matching the source drives the mute toggle.
            for (StreamSession session : sessions) {
              if (session != null && AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                holder.mute.setSelected(session.isPaused());
                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                holder.mute.setVisibility(View.VISIBLE);
                break;
              }
            }
          } else {
            holder.mute.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * Starts recording with the saved file size and locks the record state.
   */
  private void startRecord() {
    String path = this.service.getRecordPath();
    if (this.isDegree4Layout()) {
      this.service.startRecording(path, ShowLiveSettings.getRecordFileSize());
    } else {
      this.service.startRecording(path, ShowLiveSettings.getRecordFileSize());
    }

    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
    this.setLockedState(true);
  }

  /**
   * Creates the document dialog once; delete asks prompt 1.
   */
  private void showInputDialog() {
    if (this.documentSource == null) {
      this.documentSource = new PptSettingsDialog(this);
      this.documentSource.setDeleteCallback(action -> {
          this.handleAction(1, action);
          DialogHelper.dismissDialogSafely(this.documentSource);
      });
      this.documentSource.setOnKeyListener(this.keyListener);
    }
  }

  /**
   * Same update as updateSelectedSources, through getImageController.
   */
  private void updateImageList(ArrayList<String> images) {
    this.currentSource.setFilePathList(images);
    if (this.service != null) {
      this.service.updateSource(this.currentSource);
    }

    if (this.imageHelper != null) {
      this.imageHelper.setPics(images);
      int index = this.imageHelper.getSelectedIndex();
      if (index == -1) {
        this.imageHelper.setCurrentPic(images.get(0));
        index = 0;
      }

      if (this.service != null) {
        ImageSlidePlayer.ImageListController playlist = this.service.getImageController(this.currentSource.getTag());
        if (playlist != null) {
          playlist.setImages(images);
          playlist.setIndex(index);
        }
      }
    }
  }

  /**
   * Start errors are ignored; the first frame is selected.
   */
  private void startRecordAnim() {
    AnimationDrawable drawable = (AnimationDrawable) this.mRecordAnimImageView.getDrawable();
    if (drawable != null) {
      try {
        drawable.start();
      } catch (Exception e) {
      }

      drawable.selectDrawable(0);
    }
  }

  /**
   * Creates the image dialog once; picking sets the slideshow and edit reopens the picker with
   * current paths (result 233).
   */
  private void showPickDialog() {
    if (this.imageHelper == null) {
      this.imageHelper = new PicsDialog(this);
      this.imageHelper.setDeleteCallback(new DeleteCallback() {
        @Override
        public void onDelete(String action) {
          MeettingDirectorLiveActivity.this.handleAction(1, action);
          DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.imageHelper);
        }
      });
      this.imageHelper.setPicListener(new OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position, Object item) {
          ImageSlidePlayer.ImageListController playlist = MeettingDirectorLiveActivity.this.service.getImageListController(MeettingDirectorLiveActivity.this.imageHelper.getSourceId());
          if (playlist != null) {
            playlist.setIndex(position);
          }
          MeettingDirectorLiveActivity.this.imageHelper.setCurrentPic((String) item);
        }
      });
      this.imageHelper.setEditClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(MeettingDirectorLiveActivity.this, BmpMoreImagePickActivity.class);
          intent.putExtra(IntentKey.index.getKey(), MeettingDirectorLiveActivity.this.rightPanel.findDeviceIndex(MeettingDirectorLiveActivity.this.currentSource.getTag()));
          intent.putExtra(IntentKey.state.getKey(), true);
          intent.putExtra(IntentKey.path.getKey(), MeettingDirectorLiveActivity.this.currentSource.getFilePathList());
          MeettingDirectorLiveActivity.this.startActivityForResult(intent, 233);
        }
      });
      this.imageHelper.setOnKeyListener(this.keyListener);
    }
  }

  /**
   * Several targets use the three-tip row, with the third tip only for 3 or more; one target uses
   * the single row.
   */
  private void updateBadNetTips() {
    int size = this.modeList.size();
    if (size > 1) {
      this.mBadNetTwoLayout.setVisibility(View.VISIBLE);
      this.mBadNetOneLayout.setVisibility(View.GONE);
      this.mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
      this.mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
      this.mBadNetTwoLayoutTip3.setVisibility(this.modeList.size() > 2 ? View.VISIBLE : View.GONE);
    } else {
      this.mBadNetTwoLayout.setVisibility(View.GONE);
      this.mBadNetOneLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Polls immediately, then every 60 seconds, on uiHandler. A blank reading stops polling and
   * switches to battery temperature.
   */
  private void startTempTimer() {
    this.cancelTimers();
    if (this.timer == null) {
      this.timer = new Timer();
    }

    if (this.pollTask == null) {
      this.pollTask = new TimerTask() {
        @Override
        public void run() {
          MeettingDirectorLiveActivity.this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
              String temp = getCpuTemperature();
              if (!AppUtils.isBlank(temp)) {
                MeettingDirectorLiveActivity.this.mTempTextView.setText(temp + "\u2103");
                MeettingDirectorLiveActivity.this.updateTemperature(temp);
                MeettingDirectorLiveActivity.this.autoLoad = true;
              } else {
                MeettingDirectorLiveActivity.this.cancelPollTimer();
                MeettingDirectorLiveActivity.this.autoLoad = false;
                HmLogger.logWarning(MeettingDirectorLiveActivity.this.getClassTag(), "NO CPU TEMP!!!!");
              }
            }
          });
        }
      };
    }

    if (this.timer != null && this.pollTask != null) {
      this.timer.schedule(this.pollTask, 0L, 60000L);
    }
  }

  /**
   * Creates the leftPanel scene dialog once.
   */
  private void showVideoModeDialog() {
    if (this.videoModeDialog == null) {
      this.videoModeDialog = new MeetingVideoModeDialog(this, this.channelCount);
      this.videoModeDialog.setController(this.leftPanel);
      this.videoModeDialog.setListener(new MeetingVideoModeDialog.MeetingVideoModeListener() {
        @Override
        public void onItemClick(DirectorScene scene) {
          if (MeettingDirectorLiveActivity.this.isBoardSelected()) {
            DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.videoModeDialog);
            MeettingDirectorLiveActivity.this.showErrorToastRes(R.string.toast_meetting_borad_open);
            return;
          }

          MeettingDirectorLiveActivity.this.videoModeDialog.selectItem(scene);
          MeettingDirectorLiveActivity.this.videoModeDialog.clearSelection();
          // mosaic1x1 selects the LocalMix tag first.
          if (scene.getMode() == MosaicType.mosaic1x1) {
            MeettingDirectorLiveActivity.this.videoModeDialog.addSelection(MeettingDirectorLiveActivity.this.audioDialog.getTag());
          }

          MeettingDirectorLiveActivity.this.applyPlayMode(scene, true);
        }

        @Override
        public void onRecordClick() {
          if (MeettingDirectorLiveActivity.this.service != null) {
            // The first plus-edition record shows prompt 10; its cancel button saves the flag and
            // starts recording.
            if (!MeettingDirectorLiveActivity.this.isReady()) {
              if (AppConfig.isPlusEdition() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                MeettingDirectorLiveActivity.this.handleAction(10, null);
                return;
              }
              MeettingDirectorLiveActivity.this.startRecord();
            } else {
              MeettingDirectorLiveActivity.this.stopRecord();
            }
          }
        }

        @Override
        public void onAddPushClick() {
          MeettingDirectorLiveActivity.this.clickPlay();
          DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.videoModeDialog);
        }
      });
    }
  }

  /**
   * One target from the saved address, with credentials only when the check is on.
   */
  private void resetServerList() {
    if (this.modeList == null) {
      this.modeList = new ArrayList<>();
    } else {
      this.modeList.clear();
    }

    String url = this.getThrPushAddr();
    StreamTarget target = new StreamTarget();
    target.setUrl(url);
    if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
      target.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
      target.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
    }

    this.modeList.add(target);
  }

  /**
   * Clears old display state, then ticks after 1 second and every second after.
   */
  private void startTimer() {
    this.resetState();
    if (this.elapsedTimer == null) {
      this.elapsedTimer = new Timer();
    }

    if (this.refreshTask == null) {
      this.refreshTask = new TimerTask() {
        @Override
        public void run() {
          MeettingDirectorLiveActivity.this.sendMessageWithObj(MeettingDirectorLiveActivity.this.uiHandler, 1, MeettingDirectorLiveActivity.this.callStartTime++);
        }
      };
    }

    if (this.elapsedTimer != null && this.refreshTask != null) {
      this.elapsedTimer.schedule(this.refreshTask, 1000L, 1000L);
    }
  }

  /** Stops the 1 s tick started by startTimer (as ConferenceActivity.cancelTimers); a second call does nothing. */
  private void cancelTimers() {
    if (this.elapsedTimer != null) {
      this.elapsedTimer.cancel();
      this.elapsedTimer = null;
    }
    if (this.refreshTask != null) {
      this.refreshTask.cancel();
      this.refreshTask = null;
    }
  }

  /**
   * Creates the per-source settings dialog.
   */
  private void showMeetingDialog() {
    this.loadingDialog4 = new VideoSettingsDialog(this);
    this.loadingDialog4.setMode(this.layoutMode);
    this.loadingDialog4.setCamInfoProvider(this.displayController);
    this.loadingDialog4.setDeleteListener(action -> {
        this.handleAction(1, action);
        this.dismissDialog();
    });
    this.loadingDialog4.setCallback(new VideoSettingsDialog.SettingsCallback() {
      @Override
      public void onAspectChanged(String value) {
      }

      @Override
      public void onRefreshStarted(String message) {
        MeettingDirectorLiveActivity.this.showLoadingText(message);
      }

      @Override
      public void onCropBoxChanged(String value) {
      }

      @Override
      public void onVolumeChanged() {
        MeettingDirectorLiveActivity.this.updateVolumeIndicators();
        MeettingDirectorLiveActivity.this.updateMuteButtons();
      }

      @Override
      public void onRotateRequested(String value) {
      }

      @Override
      public void onSettingsUpdated() {
        // Closes it 3 seconds later via message 16.
        MeettingDirectorLiveActivity.this.sendDelayedCheck();
      }

      @Override
      public void onSettingsVisible() {
        DialogHelper.showDialogSafely(MeettingDirectorLiveActivity.this.loadingDialog4);
      }
    });
  }

  private void emptyHook() {
  }

  /**
   * Acts only while playing or loading; keepState false calls noop.
   */
  private void stopPreview(boolean keepState) {
    if (!this.isPlaying() && !this.isLoading()) {
      return;
    }

    HmLogger.logDebug(this.getClassTag(), "stop preview....");
    if (this.service != null) {
      if (this.isDegree4Layout()) {
        this.service.stopPreview();
      } else {
        this.service.stopPreview();
      }
    }

    this.clearPreviewViews();
    this.setPreviewState(PlayState.stopped);
    this.clearMeetingState();
    this.resetPlaying(false);
    if (!keepState) {
      this.noop();
    }
  }

  /**
   * Restores saved rightPanel sources once the layout config is ready and the LocalMix surface has
   * arrived. Missing tags are dropped from the config; with none restored, slot 0 gets the HDMI
   * source. A saved mode key becomes ready and is applied.
   */
  private void dealInitSource2() {
    if (this.getLayoutConfig().isReady() && this.initSourceReady) {
      HmLogger.logDebug(this.getClassTag(), "dealInitSource()");
      boolean hasSources = this.getLayoutConfig().hasSources();
      // Falls back to the HDMI source when no saved source could be restored.
      boolean useHdmi = true;
      if (hasSources) {
        for (int i = 0; i < this.initialSourceCount; i++) {
          if (this.getLayoutConfig().hasSource(i)) {
            SourceRecord source = this.findSourceByTag(this.getLayoutConfig().getSource(i));
            if (source != null) {
              this.setLocalSource(i, source);
              useHdmi = false;
            } else {
              this.getLayoutConfig().removeSource(i);
            }
          }
        }
      }

      if (useHdmi) {
        this.setLocalSource(0, this.findHdmiSource());
      }

      if (this.getLayoutConfig().getModeKey() != null) {
        this.modeViewManager.setReadyKey(this.getLayoutConfig().getModeKey());
        this.stopPlayback();
      }

      this.funcDialog.restoreState();
      this.uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          MeettingDirectorLiveActivity.this.mStartLoading.setVisibility(View.GONE);
        }
      }, 200L);
    }
  }

  private void refreshViewHolders() {
    for (int i = 0; i < this.initialSourceCount; i++) {
      this.rightPanel.getViewHolder(i);
    }
  }

  /**
   * degree4 stops the push only; others also stop screen share.
   */
  private void stopPush() {
    HmLogger.logDebug(this.getClassTag(), "stop push....");
    if (this.service != null) {
      if (this.isDegree4Layout()) {
        this.service.stopPush();
      } else {
        this.service.stopPush();
        this.service.stopScreenSharePush();
      }
    }
    this.updateInfoText();
  }

  private void sendDelayedCheck() {
    this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
  }

  private void removeCacheLogos() {
    // Copies the indexes first, since removing a logo also removes its index from the set.
    List<Integer> indexes = new ArrayList<>();
    for (Integer index : this.cacheLogoIndexes) {
      indexes.add(Integer.valueOf(index.intValue()));
    }

    for (Integer index : indexes) {
      this.removeCacheRecorderLogo(index);
    }
  }

  private void stopRecord() {
    if (this.isDegree4Layout()) {
      this.service.stopRecord();
    } else {
      this.service.stopRecord();
    }

    this.setLockedState(false);
  }

  /**
   * Exit teardown: timers reset, push and preview stopped, conference closed, settings dialog
   * dismissed.
   */
  private void releaseAll() {
    this.isStopped = true;
    if (AppConfig.isPlusEdition()) {
      CameraHelper.prepareCamera();
    }

    this.resetUi(true);
    this.stopPush();
    if (this.conferenceController != null) {
      this.conferenceController.destroy();
      this.conferenceController = null;
    }

    if (this.service != null) {
      this.service.setTransportEnabled(false);
      if (this.isDegree4Layout()) {
        this.service.stopPreview();
      } else {
        this.service.stopPreview();
      }
    }
    this.cancelTimers();
    this.cancelPollTimer();
    DialogHelper.dismissDialog(this.loadingDialog4);
  }

  /**
   * Set.remove takes an Object, so the int is boxed and that index value is removed.
   */
  private void removeCacheRecorderLogo(int index) {
    if (this.service != null && index < this.cacheLogos.length) {
      HmLogger.logDebug(this.getClassTag(), "removeCacheRecorderLogo:index=" + index);
      this.service.removeLogo(this.cacheLogos[index].getMediaId());
      this.cacheLogoIndexes.remove(index);
    }
  }

  private void stopRecordAnim() {
    AnimationDrawable drawable = (AnimationDrawable) this.mRecordAnimImageView.getDrawable();
    if (drawable != null) {
      try {
        drawable.stop();
      } catch (Exception e) {
      }

      drawable.selectDrawable(0);
    }
  }

  private void dismissBadNetTips() {
    this.uiHandler.removeMessages(243);
    HmLogger.logDebug(this.getClassTag(), "dismiss bad tips,isPush=" + this.badNetTipsEnabled);
    this.mBadNetTip.setVisibility(View.GONE);
    this.mBadNetTipIcon.setVisibility(View.GONE);
    this.mBadNetTwoLayout.setVisibility(View.GONE);
  }

  /**
   * rightPanel removal: the 1-based service slot is cleared, the tile emptied, a selected slot
   * re-applies the scene, and document, image or DLNA sources release their helpers.
   */
  private void removeViewAt(int index) {
    SourceRecord source = this.rightPanel.getDevice(index);
    if (source != null) {
      if (this.service != null) {
        int position = index + 1;
        this.service.setSourceTag(position, null);
        this.service.removeSource(position, source.getTag());
      }
    }

    this.rightPanel.setCustomSource(index);
    // Boxing removes the entry by key.
    this.rightPanel.devices.remove(Integer.valueOf(index));
    if (this.rightPanel.isSelected(index)) {
      this.applyLocalMode(this.modeViewManager.getCurrentMode(), true);
    }

    if (source != null) {
      if (source.getVideoSource() == InputType.Word) {
        this.stopDocumentSource();
      } else if (source.getVideoSource() == InputType.Image) {
        this.releaseImageSource();
      } else if (source.getVideoSource() == InputType.DLNA) {
        this.displayController.release();
      }
    }

    this.getLayoutConfig().removeSource(index);
  }

  private void handleStop() {
    this.inMeeting = true;
    // The assignment saves the push flag in isDualScreen; the push stops only if it was on. The
    // preview then stops with keepState true.
    if (this.isDualScreen = this.badNetTipsEnabled) {
      this.stopPush();
    }

    this.stopPreview(true);
  }

  private void hideDelayPublishText2() {
    this.mDelayPublishText.setVisibility(View.GONE);
  }

    private int secondLayoutMode = -1;

    private boolean isSingleCam = false;

    private void stopDocumentSource() {
        if (selectedSource != null) {
            selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (documentSource != null) {
            documentSource.clearPreview();
        }
        refreshSelectedSource();
    }

    private void dismissLoading6() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void releaseImageSource() {
        if (imageHelper != null) {
            imageHelper.clearPics();
            imageHelper.setSourceIdValue(null);
            imageHelper.setSourceNameText(null);
        }
    }

    /**
     * Whiteboard: the first scene showing LocalMix alone.
     */
    private void startWhiteboard() {
        DirectorScene layout = videoModeDialog.getItemAt(0);
        videoModeDialog.selectItem(layout);
        videoModeDialog.clearSelection();
        videoModeDialog.addSelection(audioDialog.getTag());
        applyPlayMode(layout, true);
    }

    private void hidePreview() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void releaseStreamRecorder() {
        if (deviceController != null) {
            deviceController.finish();
            deviceController = null;
        }
    }

    /**
     * The push state of the non-play button (the board/share push). ConferenceActivity's twin
     * (setLocalBtnSelected) and ConferenceActivity2's (setPlayPending) show nothing either.
     */
    private void checkPreviewState() {
    }

    /**
     * After a source list change. The V88 screens update their camera zoom/flash state here
     * (updateCamState); this screen has no camera controls.
     */
    private void updateSourceViews() {
    }

    /** Pauses the device scans of the dlna presenter (the V88 vertical 4-line screen's stopSnService). */
    private void stopSnService() {
        if (service != null) {
            displayController.pauseScan();
        }
    }

    /** Takes every video source off the engine before the screen releases its views. */
    private void stopAllSources() {
        if (service != null) {
            service.clearSources();
        }
    }

    /**
     * badNetTipsEnabled is read before setPushing flips it, so the push list is rebuilt from the
     * stored third-party address only when going from not pushing to pushing. The same read
     * passes the inverted value, which makes this a toggle.
     */
    private void togglePush() {
        clearPlayTag();
        mPlayBtn.setTag(Boolean.TRUE);
        if (!badNetTipsEnabled) {
            resetServerList();
        }
        setPushing(!badNetTipsEnabled);
    }

    private void dismissDialog() {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
        }
    }

    /**
     * leftPanel removal: drops the tag from the scene selection, clears the 1-based service input
     * and the tile, re-applies if selected, releases helpers and the saved tag.
     */
    private void removeSource(int index) {
        SourceRecord target = leftPanel.getDevice(index);
        if (target != null) {
            videoModeDialog.removeSelection(target.getTag());
        }

        if (target != null && service != null) {
            service.setSourceTag(index + 1, null);
            service.removeInput(index + 1, target.getTag());
        }

        leftPanel.setNoVideoSource(index);
        leftPanel.releaseViewHolder(index);
        leftPanel.devices.remove(index);

        if (leftPanel.isSelected(index)) {
            applyPlayMode(videoModeDialog.getCurrentItem(), true);
        }

        if (target != null) {
            if (target.getVideoSource() == InputType.Word) {
                stopDocumentSource();
            } else if (target.getVideoSource() == InputType.Image) {
                releaseImageSource();
            } else if (target.getVideoSource() == InputType.DLNA) {
                displayController.onReleased();
            }
            if (remoteControlManager != null)
                remoteControlManager.onWordReleased(target);
        }

        getLayoutConfig().removeSource(index);
    }

    private void resetAll() {
        resetState();
        noop();
        dismissLoading6();
        dismissBadNetTips();
        funcDialog.showBgmAdd();
        funcDialog.hideBgmLayout();
    }

    private void updateModePicker(DirectorScene scene) {
        if (modePickDialog != null) {
            modePickDialog.open(scene, true, customModes);
        }
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        previewSurface = null;
        for (Integer j : leftPanel.holders.keySet()) {
            // Every holder in leftPanel must be a V88ViewHolder; any other type throws
            // ClassCastException. The image is shown again as the slot's placeholder once its view
            // is removed.
            Line6ViewHolder target = (V88ViewHolder) leftPanel.holders.get(j);
            target.container.removeAllViews();
            target.image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same value does nothing. On: push starts, timer starts if idle, tips show. Off: tips
     * hide, state resets, push stops, button tag clears.
     */
    private void setPushing(boolean isOn) {
        if (badNetTipsEnabled == isOn) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isOn);
        badNetTipsEnabled = isOn;
        if (isPlayButtonChecked()) {
            setPlaying(isOn);
        } else {
            checkPreviewState();
        }
        if (isOn) {
            startPush(true);
            if (!isTimerRunning()) {
                startTimer();
            }
            hideDelayPublishText();
            updateBadNetTips();
        } else {
            dismissBadNetTips();
            resetState();
            hideDelayPublishText2();
            stopPush();
            clearPlayTag();
        }
    }

    private void cancelPollTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private void notifyStreamRecorder(LiveReporter.ReportEvent event, String obj) {
        if (deviceController != null)
            deviceController.reportEventMessage(event, obj);
    }

    /**
     * The same state does nothing; playing pauses the overlay cache.
     */
    private void setPreviewState(PlayState state) {
        if (playState == state)
            return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;

        switch (state) {
            case loading:
                showLoadingView();
                break;
            case playing:
                // The overlay cache is paused whenever preview reaches playing.
                resultHandler.pauseCache();
                dismissLoading6();
                break;
            case stopped:
                dismissLoading6();
                break;
            default:
                break;
        }
    }

    private void resetState() {
        resetUi(false);
    }

    private void refreshService() {
        if (service != null) {
            service.refreshService();
        }
    }

    /**
     * Refreshes meters and moves an idle preview to loading; single-cam holds only for exactly one
     * Camera source.
     */
    private void onSourcesChanged(List<SourceRecord> list) {
        updateVolumeIndicators();
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PlayState.loading);
        }
        if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() == InputType.Camera) {
            isSingleCam = true;
        } else {
            isSingleCam = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isSingleCam);
        updateSourceViews();
        refreshSelectedSource();
        funcDialog.refreshVolumeLock();
    }

    // force also clears the elapsed time while pushing or recording
    private void resetUi(boolean force) {
        // The timer clears when neither pushing nor recording, or when forced; stats clear only
        // while not pushing.
        if (!badNetTipsEnabled && !isReady() || force) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
                elapsedTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            callStartTime = 0L;
            mTimeText.setText(null);
        }
        if (!badNetTipsEnabled) {
            mInfoText.setText(null);
            mBitText.setText(null);
            firstLayoutMode = -1;
            secondLayoutMode = -1;
            bitrate1 = -1;
            bottomModeIndex = -1;
            localIndex = -1;
            fullModeIndex = -1;
            bitrate2 = -1;
            lastModeIndex = -1;
            currentUrl = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);
            showOverlayItem(null);
            hideOverlayItem(null);
        }
        updateInfoText();
    }

    /**
     * Screen capture intent; the result returns under id. Failure shows a toast.
     */
    @TargetApi(21)
    private void requestScreenCapture(int id) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, id);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * Sessions keyed by id; later duplicates replace earlier ones. Meters show only with level
     * above 0 and not paused; lock mode checks enabled slots, otherwise selected ones.
     */
    private void updateVolumeIndicators() {
        SnService service = this.service;
        if (service != null) {
            List<StreamSession> things = service.getSessions();
            if (things == null) {
                return;
            }
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession thing : things) {
                map.put(thing.getId(), thing);
            }

            List<Integer> removed = new ArrayList<>();

            if (funcDialog.isVolumeLocked()) {
                for (int index = 0; index < initialSourceCount; index++) {
                    Line6ViewHolder holder = rightPanel.resetViewHolder(index);
                    if (isFunctionEnabled(index) && rightPanel.hasDevice(index)) {
                        SourceRecord dev = rightPanel.getDevice(index);
                        if (rightPanel.isNonCameraType(dev.getVideoSource())) {
                            StreamSession thing = map.get(dev.getTag());
                            if (thing != null && thing.getLevel() > 0 && !thing.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + index);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int index = 0; index < initialSourceCount; index++) {
                    Line6ViewHolder holder = rightPanel.resetViewHolder(index);
                    if (rightPanel.hasDevice(index) && rightPanel.isSelected(index)) {
                        SourceRecord dev = rightPanel.getDevice(index);
                        if (rightPanel.isNonCameraType(dev.getVideoSource())) {
                            StreamSession thing = map.get(dev.getTag());
                            if (thing != null && thing.getLevel() > 0 && !thing.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + index);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onListItems(List<TransportRecord> reg) {
        // Only while pushing.
        if (badNetTipsEnabled) {
            sendMessageWithObj(uiHandler, 223, reg);
        }
    }

    public void onInputsReset() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        // Code 222 has no case in uiHandler's switch, so only remoteControlManager sees it.
        sendMessageWithObj(uiHandler, 222, list);
    }

    public void onStatusText(String text) {
    }

    public void onStatus(boolean isConnect, String url) {
        sendMessageWithData(uiHandler, 236, isConnect ? 1 : 0, 0, url, null);
    }

    public void onRecordFile(String path) {
    }

    public void onSessionsLoaded(List<OverlayItem> list) {
        // The same filtered list goes to the service and to the UI, so both see the same overlays.
        List<OverlayItem> filtered = SourceHelper.filterSourceRecords(list, false);
        if (service != null) {
            service.setOverlays(filtered);
        }
        sendMessageWithObj(uiHandler, 239, filtered);
    }

    @Override
    public void onItem(SourceRecord sourceRecord) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toggles visibility to redraw: degree4 uses the mix surface, otherwise the
                // matching leftPanel tile, or the mix when no record is given.
                if (isDegree4Layout()) {
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                } else if (sourceRecord != null) {
                    for (Integer key : leftPanel.devices.keySet()) {
                        SourceRecord tar = leftPanel.devices.get(key);
                        if (tar != null && AppUtils.equalsNullSafe(sourceRecord.getTag(), tar.getTag())) {
                            Line6ViewHolder holder = leftPanel.getViewHolder(key);
                            if (holder.container.getChildCount() > 0) {
                                View view = holder.container.getChildAt(0);
                                if (view instanceof SurfaceView) {
                                    view.setVisibility(View.INVISIBLE);
                                    view.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                } else if (previewSurface != null) {
                    previewSurface.setVisibility(View.INVISIBLE);
                    previewSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onIndexText(int c, int c2, String msg) {
        sendMessageWithData(uiHandler, 233, c, c2, msg, null);
    }

    @Override
    public void onObjectReceived(FlowItem obj) {
        sendMessageWithObj(uiHandler, 202, obj);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView view, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, view, null);
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> list) {
        // Each item goes out as a new OverlayItem filled by copyFrom; code 216 has no case in the
        // switch.
        List copies = new ArrayList<>();
        for (OverlayItem item : list) {
            OverlayItem copy = new OverlayItem();
            copy.copyFrom(item);
            copies.add(copy);
        }
        sendMessageWithObj(uiHandler, 216, copies);
    }

    public void onRtmpChanged(RtmpRecord record, String url) {
    }

    public void onWarning(String state) {
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onTextPair(String url, int code, String msg) {
    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView view, int width, int height) {
        Bundle bundle = new Bundle();
        // The source travels as a Serializable extra for 237.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(uiHandler, 237, width, height, view, bundle);
    }

    public void onClear() {
    }

    @Override
    public void onPairChanged(String key, String value) {
    }

    public void onInfo(String url) {
        // Off-hook message; onWarning posts ringing and onError posts idle.
        sendEmptyMessage(uiHandler, 2);
    }

    public void onListChange(ArrayList<SessionInfo> list, SessionInfo current) {
        sendMessageWithObj(uiHandler, 200, list);
    }

    public void onReady() {
    }

    public void onStopped() {
    }

    @Override
    public void onSize(int width, int height, String id, boolean flag) {
        if (AppConfig.isLogEnabled()) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    public void onCaptureFinished(String path) {
    }

    @Override
    public void onItemSurface(SourceRecord adddev, SurfaceView view) {
        Bundle dat = new Bundle();
        dat.putString(IntentKey.id.getKey(), adddev.getTag());
        dat.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, view, dat);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord adddev, SurfaceView view) {
        Bundle dat = new Bundle();
        dat.putString(IntentKey.id.getKey(), adddev.getTag());
        dat.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, view, dat);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> array) {
    }

    public void onTextOnly(String text) {
        sendMessageWithObj(uiHandler, 210, text);
    }

    @Override
    public void onTextReceived(String text) {
        sendMessageWithObj(uiHandler, 8, text);
    }

    public void onNoticeReceived(NoticeInfo notice) {
    }

    public void onDualFlags(boolean isSuccess, boolean isOn) {
        sendMessageWithData(uiHandler, 182, isSuccess ? 1 : 0, isOn ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord videoSource, String errmsg) {
        Bundle bun = new Bundle();
        if (videoSource != null) {
            bun.putString(IntentKey.id.getKey(), videoSource.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, errmsg, bun);
    }

    public void onError(String url) {
        sendEmptyMessage(uiHandler, 3);
    }

    public void onDeviceName(String name) {
    }

    public void onMessage(String text) {
        sendMessageWithObj(uiHandler, 241, text);
    }

    public void onKeyValue(String key, String value) {
    }

    @Override
    public void onRelease() {
        // Teardown order: sources and presenters released, each hub unregistered, reporter
        // finished, pending messages dropped, views cleared, init flags reset.
        stopAllSources();
        displayController.release();
        if (remoteControlManager != null) {
            remoteControlManager.release();
        }
        EventDispatcher3.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        ConnectionManager.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        ErrorHandler.getInstance().unregister(this);

        if (resultHandler != null) {
            resultHandler.release();
        }
        releaseStreamRecorder();
        // After this, no queued message runs.
        uiHandler.removeCallbacksAndMessages(null);
        clearPreviewViews();
        getLayoutConfig().resetInit();
        LiveUtils.showRecordPopMenu();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_director_meetting;
    }

    @Override
    public void onRect(String url, int inspec, int incodec, int outspec, int outcodec) {
        // Stats only while pushing.
        if (badNetTipsEnabled) {
            Bundle params = new Bundle();
            params.putInt("inputBitrate", inspec);
            params.putInt("inputFps", incodec);
            params.putInt("outputBitrate", outspec);
            params.putInt("outputFps", outcodec);
            sendMessageWithBundle(uiHandler, 248, url, params);
        }
    }

    public void onFloat(String id, float volume, int index) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), volume);
        sendMessageWithData(uiHandler, 227, index, 0, id, bundle);
    }

    @Override
    public void onHeader(String url, ChatMessage cmt) {
        // Only messages with a null url; code 252 has no case in the switch.
        if (AppUtils.equalsNullSafe(url, null)) {
            if (cmt == null)
                return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + cmt.toString());
            sendMessageWithObj(uiHandler, 252, cmt);
        }
    }

    @OnClick(R.id.board_btn)
    public void board() {
        // Opening switches to the first scene with LocalMix; closing saves and clears the board.
        boolean checked = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(checked);
        if (checked) {
            mBoardLayout.setVisibility(View.VISIBLE);
            updateBoardLayout();
            startWhiteboard();
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
        }
    }

    @Override
    public void registerListeners() {
        // Each hub registered here is unregistered in onRelease.
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        ErrorHandler.getInstance().register(this);
    }

    public void onUrlMessage(String url, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(uiHandler, 225, message, bundle);
    }

    @OnClick(R.id.cache_btn)
    public void clickCacheRecorder() {
        // Throttled by checkClickInterval.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
    }

    @OnClick(R.id.container_fullscreen_btn)
    public void clickContainerFullscreenBtn() {
        boolean isFull = !isFullscreenSelected();
        setFullScreen(isFull);
    }


    private String title;


    private TimerTask elapsedRefreshTask;

    private long elapsedTime;

    private int pendingMode;

    private long lastClickTime;

    private String pushUrl;





    Timer refreshTimer;

    boolean refreshing;


    private boolean sourcesLoaded;


    private int selectedChannel;


    ModeAdapter modeAdapter;

    private int channelIndex;

    boolean firstStart = true;


    private boolean closing = false;

    String statusText = "";

    private int playingIndex = -1;

    private int focusIndex = -1;

    private int layoutIndex = -1;

    private int hdmiIndex = -1;

    private int usbIndex = -1;

    private String resolutionName = "";

    private boolean showTips = true;

    private boolean fullscreen = false;

    private Map<InputType, Boolean> currentDevices = new HashMap<>();

    private boolean paused = false;

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        // Pinching out enlarges the view, pinching in shrinks it; small changes are ignored.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f) {
                    // A factor of 1.005 changes nothing; 1.02 enters full screen.
                    if (scaleFactor > 1.01) {
                        setFullScreen(true);
                    } else if (scaleFactor < 0.99) {
                        setFullScreen(false);
                    }
                }
            }
            return true;
        }

    }

    @OnClick(2131297104)
    public void clickDLNA() {
        displayController.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131298292)
    public void clickDirectedNextBtn(View view) {
        setLogoMode(!mLogoBtn.isSelected());
    }

    /** "HDMI out is toggled only while the service is connected": the service is bound (BaseActivity.onService). */
    private boolean checkServiceConnected() {
        return service != null;
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (checkServiceConnected()) {
            setHdmiOut(!isHdmiOutSelected());
        }
    }

    @OnClick(2131298574)
    public void clickPlay() {
        // Needs login unless skipped. Not pushing: prompt 23 with the saved address; pushing: push
        // stops.
        if (!LiveUtils.checkLoginUnlessSkipped(this, false))
            return;

        if (!badNetTipsEnabled) {
            handleAction(23, getThrPushAddr());
        } else {
            togglePush();
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showSourceDialog();
    }

    @OnClick(2131299791)
    public void clickVolumeLockBtn() {
        funcDialog.refreshState();
    }

    @OnClick(2131298341)
    public void clickmode() {
        DialogHelper.showDialogSafely(videoModeDialog);
    }

    @Override
    public void getIp() {
        // Main setup after views: reporter, whiteboard, DLNA, remote, interactive, cache logos,
        // dialogs, screen size and tiles, then encoder and audio settings and source loading.
        initStatsOverlay();
        if (AppConfig.hasTouchBoard) {
            mBoardLayout.setLocal(true);
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    if (MeettingDirectorLiveActivity.this.mBoardBtn.isSelected()) {
                        MeettingDirectorLiveActivity.this.board();
                    }
                }

                @Override
                public void onFullScreen() {
                    MeettingDirectorLiveActivity.this.clickContainerFullscreenBtn();
                }
            });
            mBoardLayout.setiTouchBoard(new TouchBoard.TouchListener() {
                @Override
                public void onTouchDown() {}

                @Override
                public void onTouchMove() {}

                @Override
                public void onTouchUp() {}
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }
        mPlayBtn.setVisibility(View.GONE);
        displayController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                MeettingDirectorLiveActivity.this.dismissDialog();
                // The local-stream restore runs once, guarded by the config flag.
                if (!MeettingDirectorLiveActivity.this.getLayoutConfig().isLocalStreamInit()) {
                    MeettingDirectorLiveActivity.this.getLayoutConfig().initLocalStream(true);
                    MeettingDirectorLiveActivity.this.dealInitSource2();
                }
            }

            @Override
            public boolean isAvailable() {
                return MeettingDirectorLiveActivity.this.findEmptySlot() != -1;
            }

            @Override
            public boolean contains(String address) {
                return MeettingDirectorLiveActivity.this.leftPanel.hasDeviceNamed(address);
            }

            @Override
            public void remove(String address) {
                int index = MeettingDirectorLiveActivity.this.leftPanel.findDeviceIndex(address);
                if (index != -1) {
                    MeettingDirectorLiveActivity.this.removeSource(index);
                }
            }

            @Override
            public boolean select(SourceRecord record) {
                if (!LiveUtils.checkLoginForSource(MeettingDirectorLiveActivity.this, record)) {
                    return false;
                }
                int slot = MeettingDirectorLiveActivity.this.findEmptySlot();
                if (slot != -1) {
                    MeettingDirectorLiveActivity.this.setSourceAt(slot, record);
                    return true;
                }
                MeettingDirectorLiveActivity.this.showToastRes(com.hm.live.R.string.projection_add_source_fail);
                return false;
            }
        });
        findViewById(com.hm.live.R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.hasDlna) {
            displayController.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return MeettingDirectorLiveActivity.this.mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return MeettingDirectorLiveActivity.this.leftPanel.devices;
                }

                @Override
                public boolean stopCast() {
                    // Removes every leftPanel source with a DLNA url tag; true if any.
                    List<Integer> list = new ArrayList<>();
                    for (Integer key : MeettingDirectorLiveActivity.this.leftPanel.devices.keySet()) {
                        if (SourceHelper.isDlnaUrlTag(MeettingDirectorLiveActivity.this.leftPanel.devices.get(key).getTag())) {
                            list.add(key);
                        }
                    }
                    MeettingDirectorLiveActivity.this.dismissDialog();
                    if (list.size() > 0) {
                        for (Integer key : list) {
                            MeettingDirectorLiveActivity.this.removeSource(key);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDlnaToggled() {
                    MeettingDirectorLiveActivity.this.sourceListDialog.setChecked(AddSourceKind.dlna.toString(),
                            MeettingDirectorLiveActivity.this.mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {}
            });
        }
        displayController.init(this, uiHandler);
        refreshLayout();
        (this.remoteControlManager = new RemoteControlManager(this)).attach(uiHandler);
        this.remoteControlManager.setMaxMode(this.initialSourceCount);
        this.remoteControlManager.setScreenType(layoutMode);
        this.remoteControlManager.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                MeettingDirectorLiveActivity.this.refreshLayout();
            }

            @Override
            public void onModeSelected(DirectorScene item) {
                // Remote picks pass needUpdate false.
                MeettingDirectorLiveActivity.this.applyPlayMode(item, false);
            }

            @Override
            public void onStreamTimeout() {
                // Stream timeout stops the push only when it is on.
                if (MeettingDirectorLiveActivity.this.badNetTipsEnabled) {
                    MeettingDirectorLiveActivity.this.setPushing(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // Both exit paths stop the UI rendering first, then show progress, then tear down
                // through releaseAll.
                GlRenderThread.onUiStop();
                MeettingDirectorLiveActivity.this.showLoadingProgress(com.hm.live.R.string.exiting);
                MeettingDirectorLiveActivity.this.releaseAll();
            }
        });
        if (this.remoteControlManager.getPptManager() != null) {
            this.remoteControlManager.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int index, SourceRecord record) {
                    MeettingDirectorLiveActivity.this.setSourceAt(index, record);
                }

                @Override
                public void onPptReady(String text) {
                    MeettingDirectorLiveActivity.this.handleAction(1, text);
                }
            });
        }
        if (AppConfig.hasInteract) {
            (conferenceController = new MeetingInteractPresenter(this, false)).setPositionCount(channelCount);
            conferenceController.setHandler(uiHandler);
            conferenceController.setRoomCodeView(mNameTextView);
            conferenceController.setCallback(new MeetingInteractPresenter.InteractControl() {
                @Override
                public void showRoomMessage(String text) {}

                @Override
                public void setStream(int index, SourceRecord record) {
                    MeettingDirectorLiveActivity.this.setSourceAt(index, record);
                }

                @Override
                public void removeStreamAt(int index) {
                    MeettingDirectorLiveActivity.this.removeSource(index);
                }

                @Override
                public boolean hasStreamAt(int index) {
                    return MeettingDirectorLiveActivity.this.leftPanel.hasDevice(index);
                }

                @Override
                public InteractRoomController.PositionView getViewHolderAt(int index) {
                    return MeettingDirectorLiveActivity.this.leftPanel.getViewHolder(index);
                }

                @Override
                public void exit() {
                    GlRenderThread.onUiStop();
                    MeettingDirectorLiveActivity.this.showLoadingProgress(com.hm.live.R.string.exiting);
                    MeettingDirectorLiveActivity.this.releaseAll();
                }

                @Override
                public SourceRecord getStreamAt(int index) {
                    return MeettingDirectorLiveActivity.this.leftPanel.getDevice(index);
                }

                @Override
                public void clearPosition(int index) {
                    MeettingDirectorLiveActivity.this.leftPanel.releaseViewHolder(index);
                    MeettingDirectorLiveActivity.this.leftPanel.devices.remove(index);
                }

                @Override
                public int findPositionByTag(String address) {
                    return MeettingDirectorLiveActivity.this.leftPanel.findDeviceIndex(address);
                }
            });
        }
        mLocalVolume.setHasNoColor(true);
        mLocalUsbVolume.reset();
        mLocalUsbVolume.setHasNoColor(true);
        mContainerFullscreenBtn.setAlpha(0.5F);
        mPlayBtn.setAlpha(0.6F);
        mElecText.setVisibility(View.GONE);
        // The array is sized from channelCount, which is also passed to conferenceController.
        cacheLogos = new OverlayItem[channelCount];
        List<OverlayItem> channelList = new ArrayList<>();
        for (int i = 0; i < channelCount; i++) {
            cacheLogos[i] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
            // Video ports are 1-based: cacheLogos[0] gets 1, and with four channels cacheLogos[3]
            // gets 4.
            cacheLogos[i].setVideoPort(i + 1);
            channelList.add(cacheLogos[i]);
        }
        // The logos are created even without a service. They are handed over only when
        // service is already bound.
        if (service != null) {
            service.setOverlays(channelList);
        }
        if (AppConfig.hasRemoteControl) {
            showInputDialog();
            createWordSource();
        }
        showPickDialog();
        createImageSource();
        // Orientation from the saved default.
        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getOrientation());
        if (service != null) {
            // The native logo stays off when that function is already open.
            FunctionRecord record = service.getFunction(DeviceType.nativeLogo);
            service.setShowLogo(false);
            if (record != null && record.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);
            }
            service.setLogoReady(true);
        }
        // Fed by the touch listener from initViews.
        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        // Screen size needed by buildSourceViews for boardSize.
        centerTouchPoint = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.d(getClassTag(), "fullscreen =" + centerTouchPoint);
        buildSourceViews();
        // The elapsed timer starts with the screen.
        startTimer();
        CameraResolution resolution = CameraResolution.loadResolution();
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();
        HmLogger.d(getClassTag(), "___get resolution=" + getString(resolution.getResolution().getNameRes()));
        HmLogger.d(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.d(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.d(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getNameRes()));
        if (service != null) {
            // Encoder settings built from saved options, then applied once.
            EncoderConfig streamSettings = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(streamSettings);
            EncoderConfig.TransitionType transition = SourceHelper.getTransitionType();
            streamSettings.setTransitionType(transition);
            HmLogger.d(getClassTag(), "_setTransition = " + transition.toString());
            CameraResolution screenResolution = CameraResolution.loadCaptureResolution();
            streamSettings.setCropHeight(screenResolution.getHeight());
            streamSettings.setCropWidth(screenResolution.getWidth());
            HmLogger.d(getClassTag(), "_setScreenResolution = " + getString(screenResolution.getResolution().getNameRes()));
            streamSettings.setInputWidth(encoderConfig.getWidth());
            streamSettings.setInputHeight(encoderConfig.getHeight());
            HmLogger.d(getClassTag(), "___set resulotion width=" + resolution.getWidth() + ",height=" + resolution.getHeight());
            streamSettings.setOutputHeight(encoderResolution.getHeight());
            streamSettings.setOutputWidth(encoderResolution.getWidth());
            streamSettings.setPreviewHeight(externalResolution.getHeight());
            streamSettings.setPreviewWidth(externalResolution.getWidth());
            HmLogger.d(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.d(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());
            int usbEncoderInRate = SourceHelper.getRotationOffset();
            HmLogger.d(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInRate);
            boolean autoFocus = SourceHelper.isAutoFocus();
            HmLogger.d(getClassTag(), "___set phone auto focus =" + autoFocus);
            streamSettings.setAudioEnabled(autoFocus);
            if (AppConfig.isRotationSupported()) {
                int degree = rotation.getDegree();
                HmLogger.d(getClassTag(), "___set phone degree =" + degree);
                streamSettings.setRefFrames(degree);
            }
            // Output bitrate range for the slider.
            OutputResolution output = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            bitrateMin = output.getMinBitrate();
            bitrateMax = output.getMaxBitrate();
            int outBitrate = SourceHelper.getOutBitrate();
            streamSettings.setBitrate(SourceHelper.toByteRate(outBitrate));
            streamSettings.setEncodeWidth(output.getWidth());
            streamSettings.setEncodeHeight(output.getHeight());
            HmLogger.d(getClassTag(), "___set outbit=" + outBitrate + ",width=" + output.getWidth() + ",height=" + output.getHeight());
            // The same FEC rate for key and delta frames when supported.
            if (AppConfig.supportsFec()) {
                FecRate fecRate = FecRate.getCurrent();
                streamSettings.setKeyFecRate(fecRate.getValue());
                streamSettings.setDeltaFecRate(fecRate.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.d(getClassTag(), "___set outFps = " + outFps);
            streamSettings.setFrameRateMin(outFps);
            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.d(getClassTag(), "___set previewFps = " + previewFps);
            streamSettings.setOutputFps(previewFps);
            // Two-pass when the push direction is vertical.
            streamSettings.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
            resolutionName = getString(resolution.getResolution().getNameRes());
            if (AppConfig.isMultiInputDevice()) {
                CameraResolution.load();
                streamSettings.setDisplayWidth(encoderConfig.getWidth());
                streamSettings.setDisplayHeight(encoderConfig.getHeight());
                HmLogger.d(getClassTag(), "___set resulotion Camera2Width=" + resolution.getWidth() + ",Camera2Height=" + resolution.getHeight());
            }
            service.applyEncoderConfig(streamSettings);
            StreamSettings audioConfig = service.getAudioSettings();
            if (audioConfig != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.d(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                audioConfig.setBitrate(audioBitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.getCurrent();
                HmLogger.d(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioConfig.setSampleRate(samplingRate.getValue());
                audioConfig.setEnabled(true);
                service.applyAudioSettings(audioConfig);
            }
            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
            applyBorderSetting();
            if (service != null) {
                updateUsbSourceEnabled(InputType.USB_Device, service.isUsbDeviceConnected());
                updateUsbSourceEnabled(InputType.USB_Camera, service.isUsbCameraConnected());
                hdmi1Enabled = service.isHdmi1Enabled();
                hdmi2Enabled = service.isHdmi2Enabled();
                HmLogger.d(getClassTag(), "isHdmi1Enabled = " + hdmi1Enabled + " ,isHdmi2Enabled = " + hdmi2Enabled);
            }
        }
        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }
        // The audio panel selects the service's input; other devices default to phone.
        if (AppConfig.isMultiInputDevice()) {
            if (service != null) {
                StreamSettings.InputSource source = service.getAudioSource();
                if (source == StreamSettings.InputSource.HDMI1) {
                    funcDialog.selectHdmi1(true);
                } else if (source == StreamSettings.InputSource.USB) {
                    funcDialog.selectUsb(true);
                } else if (source == StreamSettings.InputSource.HDMI2) {
                    funcDialog.selectHdmi2(true);
                } else {
                    funcDialog.selectPhone(true);
                }
            }
        } else {
            funcDialog.selectPhone(true);
        }
        if (service != null) {
            // the stand-by slots go to the mix engine without a slot, not to the stored inputs
            service.addSource(-1, cameraDialog);
            service.addSource(-1, backupSource);
            // The preview overlay list is emptied before sources and devices are loaded from the service.
            service.applyPreOverlays(new ArrayList<>());
            if (service != null) {
                service.loadSources();
                service.setLocalStreamScan(true); // the devices (loadDevices): the list lifts the loading cover
            }
            // The exiting flag is cleared only after loading (the elapsed and temperature timers
            // were started above by startTimer and, in initViews, startTempTimer).
            closing = false;
        }
        updateInfoText();
    }

    @Override
    public void onString(String alias) {
    }

    /** Stream records are kept by the dlna presenter (DlnaPresenter.onList); this screen posts none (it has no case 216). */
    @Override
    public void onList(List<StreamRecord> records) {
    }

    @Override
    public void onReset() {
    }

    /** As the V88 screens: the RTSP sources are fetched again (case 214). */
    @Override
    public void onResetText(String text) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onClearText(String text) {
        sendEmptyMessage(uiHandler, 214);
    }

    /** A text shown as a toast (case 8), as DA3/DA8/V88 post it. */
    @Override
    public void onAction(String msg) {
        sendMessageWithObj(uiHandler, 8, msg);
    }

    /** The siblings post case 213, which this screen does not have. */
    @Override
    public void onDeviceText(String text) {
    }

    @Override
    public void onDeviceAlt(String mac) {
    }

    @Override
    public void onReportLoaded(TaskState state) {
        sendMessageWithObj(uiHandler, 202, state);
    }

    @Override
    public void onRefresh() {
    }

    /** An RTMP address error ends loading, clears the button tags and shows the message (as the V88 screens). */
    @Override
    public void onRtmpError(final String msg) {
        if (uiHandler != null) {
            uiHandler.post(() -> {
                dismissLoading();
                clearPlayTag();
                showErrorToast(msg);
            });
        }
    }

    /** The siblings post case 196, which this screen does not have. */
    @Override
    public void onLoginResult(String from, String data) {
    }

    @Override
    public void onPairUpdated(String id, String text) {
    }

    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /** ValueListener text: shown in the audio panel as case 235 (as the DA8/V88 screens post it). */
    @Override
    public void onValue(String path) {
        sendMessageWithObj(uiHandler, 235, path);
    }

    public void onRectIndex(int code) {
        sendMessageWithObj(uiHandler, 219, code);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> recordList) {
    }

    public void onRecordPair(RtmpRecord record, String status, String desc) {
        sendMessageWithObj(uiHandler, 188, desc);
    }

    @Override
    public void onIndexed(int channel, OpenState state) {
        if (state == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8, getString(com.hm.live.R.string.rtmp_channel_state_opened, "" + channel));
        } else {
            sendMessageWithObj(uiHandler, 8, getString(com.hm.live.R.string.rtmp_channel_state_closed, "" + channel));
        }
        if (service != null) {
            sendMessageWithObj(uiHandler, 200, service.getRtmpSources());
        }
    }

    TimerTask timerTask;

    private String extraData;

    /**
     * Numpad shortcuts, throttled: 1 to 4 select slots 0 to 3; 5, 6 and Delete select scenes 0 to
     * 2 if registered; 7 to 9 and plus control music; divide, multiply and minus select overlays 0
     * to 2; dot toggles recording.
     */
    public boolean  handleNumPad(int keyCode, KeyEvent event) {
        if (!KeyUtils.isValidEvent(event)) {
            return false;
        }
        if (!checkClickInterval()) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                clickHdmiOut();
                break;
            case KeyEvent.KEYCODE_DEL:
                DirectorScene pendingVideoSettings1 = modeList2.get(2);
                if (pendingVideoSettings1 != null && modeViewManager.containsMode(pendingVideoSettings1.toKey())){
                    modeViewManager.setReadyKey(pendingVideoSettings1.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                clickContainerFullscreenBtn();
                break;
            case KeyEvent.KEYCODE_NUMPAD_1:
                // NUMPAD_1 to NUMPAD_4 select right-panel slots 0 to 3. An empty slot leaves the
                // ready key unchanged.
                Line6ViewHolder holder0 = rightPanel.hasDevice(0)
                        ? rightPanel.getViewHolder(0)
                        : null;
                if (holder0 != null){
                    modeViewManager.setReadyKey(holder0.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                Line6ViewHolder holder1 = rightPanel.hasDevice(1)
                        ? rightPanel.getViewHolder(1)
                        : null;
                if (holder1 != null){
                    modeViewManager.setReadyKey(holder1.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                Line6ViewHolder holder2 = rightPanel.hasDevice(2)
                        ? rightPanel.getViewHolder(2)
                        : null;
                if (holder2 != null){
                    modeViewManager.setReadyKey(holder2.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                Line6ViewHolder holder3 = rightPanel.hasDevice(3)
                        ? rightPanel.getViewHolder(3)
                        : null;
                if (holder3 != null){
                    modeViewManager.setReadyKey(holder3.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                DirectorScene pendingVideoSettings = modeList2.get(0);
                if (pendingVideoSettings != null && modeViewManager.containsMode(pendingVideoSettings.toKey())){
                    modeViewManager.setReadyKey(pendingVideoSettings.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                DirectorScene parentFragment = modeList2.get(1);
                if (parentFragment != null && modeViewManager.containsMode(parentFragment.toKey())){
                    modeViewManager.setReadyKey(parentFragment.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                //增加音量
                funcDialog.increaseBgmVolume();
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                //减少音量
                funcDialog.decreaseBgmVolume();
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                //暂停播放
                funcDialog.pauseBgm();
                break;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                applyMode(0);
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                applyMode(1);
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                applyMode(2);
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                //开始播放
                funcDialog.resumeBgm();
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                videoModeDialog.fireRecordClick();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads launch options. This must run before initViews because the panel sizes come from
     * channelCount and initialSourceCount.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.startTime = intent.getLongExtra(IntentKey.time.getKey(),System.currentTimeMillis());
        this.recordController= VideoCodec.getCurrent();
        this.encoderConfig= OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        IntentKey type = IntentKey.type ;
        if(intent.hasExtra(type.getKey())){
            this.layoutMode= DirectorLayout.valueOf(intent.getStringExtra(type.getKey()));
        }
        // Meeting6Line gives 6 channels and 4 sources; others 4 and 6.
        if(this.layoutMode == DirectorLayout.Meeting6Line){
            this.channelCount = 6 ;
        }else{
            this.channelCount = 4 ;
        }
        this.initialSourceCount = 10 - this.channelCount ;
        IntentKey key= IntentKey.path;
        // The path extra replaces the push targets.
        if(intent.hasExtra(key.getKey())){
            this.modeList =(ArrayList<StreamTarget>) intent.getSerializableExtra(key.getKey());
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_4LineMeetting);
    }

    @Override
    public void initViews() {
        // The right panel holds the sources and the left panel holds the channels, sized by the
        // counts fixed in onNewIntent2.
        rightPanel = new DeviceViewManager(this, initialSourceCount);
        leftPanel = new DeviceViewManager(this, channelCount);
        cameraDialog = new SourceRecord();
        backupSource = new SourceRecord();
        // The preview starts if the service is bound.
        if (service != null){
            service.startPreview();
        }
        modeViewManager = new ModeViewManager(this, DensityUtils.getDimenPx(this, com.hm.live.R.dimen.directed_mode_width3)
                , DensityUtils.getDimenPx( this, com.hm.live.R.dimen.directed_mode_height3));
        refreshLeftScrollViews();
        initOverlayController();
        // Records the touch-down point and whether it falls inside the focus area
        findViewById(com.hm.live.R.id.onTouchLyt).setOnTouchListener((v, event) -> {
            // Every touch feeds the pinch detector first.
            scaleDetector.onTouchEvent(event);
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                    isFrozen = false;
                    zoomEnabled = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                    isFullscreen = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                    // While not playing, the touch is not consumed.
                    if (!this.isPlaying()) return false;
                    zoomEnabled = true;
                    // With flagA set and unlicensed, a touch-down inside the middle-third focus
                    // box sets isFullscreen.
                    if (this.isPlaying() && flagA && !AppConfig.isLicensed()) {
                        pinchScale = event.getX();
                        scaleStartY = event.getY();
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + pinchScale + ",y=" + scaleStartY);
                        if (pinchScale > focusLeft && pinchScale < focusRight
                                && scaleStartY > focusTop && scaleStartY < focusBottom) {
                            isFullscreen = true;
                        }
                        if (flagB) isFrozen = true;
                    }
                    break;
            }

            return true;
        });
        initModePickDialog();
        initFunctionPanel();
        showMeetingDialog();
        ensureSettingsDialog();
        startTempTimer();
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog,Object data) {
                dialog.dismiss();
            }
        });
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog,Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // remoteControlManager gets the first chance at the click. When it handles the click,
                // this listener returns without dismissing the dialog.
                if (remoteControlManager != null
                        && remoteControlManager.onTimeoutCancelClick(dialog, data)) {
                    return;
                }
                // Dispatch by popup type.
                int type = getPopupDialog().getType();
                switch (type) {
                    case 0:
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(com.hm.live.R.string.exiting);
                        releaseAll();
                        break;
                    case 1:
                        String flag = (String) data;
                        // rightPanel is checked first, then leftPanel.
                        int index = rightPanel.findDeviceIndex(flag);
                        if (index == -1) {
                            index = leftPanel.findDeviceIndex(flag);
                            if (index != -1){
                                removeSource(index);
                            }
                        } else {
                            removeViewAt(index);
                        }
                        break;
                    case 23:
                        // No address opens the address page (229); otherwise the push toggles.
                        if (AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 229);
                        }else{
                            togglePush();
                        }
                        break;
                    case 13:
                        SourceRecord sourceBundle = (SourceRecord) data;
                        if (service != null && sourceBundle != null) {
                            service.refreshSource(sourceBundle.getTag());
                            V88ViewHolder holder1 = leftPanel.findViewHolder(sourceBundle.getTag());
                            if (holder1 != null) holder1.progressView.setVisibility(View.VISIBLE);
                        }
                        DialogHelper.dismissDialogSafely(loadingDialog4);
                        break;
                    case 15:
                        SourceRecord item = (SourceRecord) data;
                        if (service != null) {
                            // Breaking right after removal stops iterating the modified list.
                            for (SourceRecord item1 : sourceItems) {
                                if (AppUtils.equalsNullSafe(item1.getTag(), item.getTag())) {
                                    sourceItems.remove(item1);
                                    if (sourceListDialog.isShowing()){
                                        openSourceList((Integer) sourceListDialog.getTag());
                                    }
                                    break;
                                }
                            }
                            service.removeSource(item.getTag());
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                if (remoteControlManager != null
                        && remoteControlManager.onTimeoutHelpClick(dialog, data)) {
                    return;
                }
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case 23:
                        // With an address, cancel means edit.
                        if (!AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 229);
                        }
                        break;
                    case 10:
                        // First-record prompt: the flag is saved, then recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecord();
                       break;
                    default:
                        break;
                }

            }
        });
    }

    @OnClick(2131296673)
    public void onBack() {
        handleAction(0, null);
    }



    public void onFlags(boolean rotateEnabled, boolean previewMode) {
        sendMessageWithData(uiHandler, 251, rotateEnabled ? 1 : 0, previewMode ? 1 : 0, null, null);
    }

    @Override
    public void onPairObject(String ip, DeviceInfo2 device) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(uiHandler, 230, device, bundle);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> obj) {
        sendMessageWithObj(uiHandler, 228, obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay controller gets each result first.
        if (resultHandler.onActivityResult(requestCode, resultCode, data)) return;
        // 229 address saved (flag toggles push); 241 music; 240 background; 236 screen capture;
        // 234 capture; 235 document; 233 images; 231 and 230 refresh.
        if (requestCode == 229) {
            if (resultCode == RESULT_OK && data != null) {
                boolean locked = data.getBooleanExtra(IntentKey.flag.getKey(),false);
                if (locked)togglePush();
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (paths != null) {
                    funcDialog.setBgmPlaylist(paths);
                } else {
                    showErrorToastRes(com.hm.live.R.string.param_error);
                }
            }

        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null)playBackgroundSource(path);
            }
        } else if (requestCode == 236) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    showErrorToast(getString(com.hm.live.R.string.screen_record_tip));
                }
            } else {
                // Denied capture removes the Screen tile.
                int index = rightPanel.findIndexByType(InputType.Screen);
                if (index != -1) {
                    removeViewAt(index);
                }
                showErrorToast(getString(com.hm.live.R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                }
            } else {
                showErrorToast(getString(com.hm.live.R.string.screen_record_not_permission));
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                if (index != -1) {
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (remoteControlManager!=null&&remoteControlManager.getPptManager()!=null)
                            remoteControlManager.getPptManager().requestTransform(index, path);
                    } else {
                        renameWordSource(index, path);
                    }
                }else{
                    postErrorToastRes(uiHandler, com.hm.live.R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> podKeys = data.getStringArrayListExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                // The state flag: true updates the current image source, false places it into the
                // slot.
                boolean single = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1){
                    if (single) updateSelectedSources(podKeys);
                    else applySourceTags(index, podKeys);
                }else{
                    postErrorToastRes(uiHandler, com.hm.live.R.string.param_error);
                }
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                Object config = data.getStringExtra(IntentKey.data.getKey());
                this.extraData=(String)config;
                service.refreshSources();

            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) service.refreshSources();
        }

    }

    /**
     * The back key is ignored; onBack shows prompt 0 instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        clearPendingSource();
        cancelPollTimer();
        stopSnService();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled numpad keys return focus to the filter layout.
        if (handleNumPad(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(
                    keyCode) + ",action="+event.getAction()+",event="
                    + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHdmiInSourceRestart(int channel, int status) {
        sendEmptyMessage(uiHandler, 183);
    }

    public void onSourceUpdated(String tag){
        sendEmptyMessage(uiHandler, 214);
    }

    public void onSourceLabelChanged(String tag) {

    }

    public void onFullscreenRequested() {
        if (fullscreenMode) return;
        fullscreenMode = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onTime(long millis) {
        sendMessageWithObj(uiHandler, 205, millis);
    }

    public void onBatteryState(int batteryLevel, int rawTemperature){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoLoad){
                    if (rawTemperature > 0) {
                        // Raw value in tenths: 385 shows 38. Used only when the CPU reading is
                        // unavailable.
                        String temperature = rawTemperature / 10 + "";
                        mTempTextView.setText(temperature + "℃");
                        updateTemperature(temperature + "");
                    }
                }
                setBatteryLevel(batteryLevel);
            }
        });
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObj(uiHandler, 238, items);
    }


    @Override
    public void onLogout(String message) {

    }

    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
    }

    public void onSourceRemoved(String tag){
        sendEmptyMessage(uiHandler, 214);
    }

    public void onRecordText(RtmpRecord record, String obj) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onRangeItem(SourceRecord source, int current, int total) {
        sendMessageWithData(uiHandler, 203, current, total, source.getTag(), null);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
        }
        return super.onTouchEvent(event);
    }

    public void onPeerText(String text) {
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> streams) {
        sendMessageWithObj(uiHandler, 215, streams);
    }

    @Override
    public void onTextIndex(String message, int success) {
        sendMessageWithData(uiHandler, 220, success, 0, message, null);
    }

    @Override
    public void onUserViewReady(SourceRecord audioCapture ,View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), audioCapture.getTag());
        sendMessageWithData(uiHandler, 208, 0,0, view, bundle);
    }

    @Override
    public void onPairText(String pairString, String streamUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), pairString);
        sendMessageWithBundle(uiHandler, 229, streamUrl, bundle);
        // The field is read once into a local, so the null check and the rescan use the same
        // reference.
        SnService service = this.service;
        if (service!=null){
            service.startWifiScan();
        }
    }

    @Override
    public void onRtmpEvent(RtmpRecord rec) {
    }

    public void onNotice(String label) {
        sendMessageWithObj(uiHandler, 235, label);
    }

    public void stopPlayback() {
        // Applies the ready scene, if any.
        DirectorScene directorMode = modeViewManager.getReadyMode();
        if (directorMode != null) {
            clickLocalMode(directorMode, false);
        }
    }

    @Override
    public void onIntText(int code, String status) {
        // Compact mode shows a toast; otherwise 226 stops the push.
        String fixedText = SipErrorMessages.getErrorMessage(getApplicationContext(), code, status);
        if (AppConfig.compactMode){
            sendMessageWithObj(uiHandler,8, fixedText);
        } else {
            sendMessageWithObj(uiHandler, 226, fixedText);
        }
    }

    @Override
    public void onFiles(ArrayList<File> files) {
        sendMessageWithObj(uiHandler, 174, files);
    }

    @Override
    public void onUsbConnect(int i1, int i2, boolean paused, USBMonitor.UsbControlBlock ctrlBlock, InputType videoInput) {
        // arg1 comes from paused.
        sendMessageWithData(uiHandler, 245, paused ? 1 : 0, 0, videoInput, null);
    }

    @Override
    public void onStateMessage(MediaRecord streamRecord, String bulb) {
    }

    @Override
    public void onState(MediaRecord d) {
    }

    @Override
    public void onFlag(String flag, boolean tab) {
        sendMessageWithData(uiHandler, 234, tab ? 1 : 0, 0, flag, null);
    }

    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    public void onFlagIndex(SourceRecord v, int index, boolean stream) {
        sendMessageWithData(uiHandler, 206, index, stream ? 1 : 0, v.getTag(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> deviceRecords) {
        // A null list is ignored; copies go out, and code 231 has no case in the switch.
        if (deviceRecords == null) return;

        List<DevRecord> list = new ArrayList<>();
        for (DevRecord deviceRecord : deviceRecords) {
            list.add(new DevRecord().copyFrom(deviceRecord));
        }
        sendMessageWithObj(uiHandler, 231, list);
    }

    public void onTriple(int i1, int i2, String text) {
        sendMessageWithObj(uiHandler, 185, text);
    }
}
