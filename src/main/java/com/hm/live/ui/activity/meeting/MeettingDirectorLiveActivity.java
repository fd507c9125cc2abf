package com.hm.live.ui.activity.meeting;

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
import dispatch.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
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
import app.dispatch.FileListener;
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

import helper.DeviceHelper;

import app.listener.RtmpListener;
import listener.ChannelListener;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener2;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.MapListener;
import app.listener.ListCallback;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import listener.MarkerCallback;
import listener.SceneListener;
import app.listener.SoundEffectListener;
import listener.LiveCallback;
import listener.StateListener;
import listener.SizeChangeListener;

/**
 * Activity for the meeting director screen. It implements every one of these listener types, so
 * this single object can be passed wherever any of them is expected.
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, DeviceHelper, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, SceneListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, LiveCallback, ChannelListener, StateListener, ItemListener, SizeChangeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener

{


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

    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;

    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;




    @BindView(R.id.volume_btn)
    View mVolumeBtn;


    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn)
    View mBoardBtn;

    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;

    @BindView(R.id.btn_exit)
    View mExitBtn;

    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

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

    @BindView(R.id.container)
    FrameLayout mContainer;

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


    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    @BindView(R.id.mode_layout)
    View mDirectedRecyclerview;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;

    @BindView(R.id.image_connect)
    ImageView mConnectImageView;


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
    boolean inPlay, initSourceReady, isLoading;
    boolean hasLoadedList;

    private enum PlayState { playing, stopped, loading }

    /**
     * Null until first assigned, which acts as a fourth state apart from playing, stopped and
     * loading. A switch on it throws NullPointerException while it is still null.
     */
    private PlayState playState;
    private boolean isDualScreen;

    boolean zoomEnabled = true;
    private Point containerSize = new Point();


    LiveReporter deviceController ;
    MeetingInteractPresenter conferenceController ;
    MeetingVideoModeDialog videoModeDialog;
    private OverlayController overlayController ;

    VideoCodec recordController ;
    OutputResolution outputResolution;
    RemoteControlManager remoteControlManager ;
    CacheRecorder cacheRecorder ;
    ModeViewManager cameraConfig ;
    LocalVideoListener localVideoListener;
    private boolean autoLoad = true;

    private boolean highTempWarning = false;
    private boolean criticalBatteryWarned = false;

    private ArrayList<StreamTarget> modeList = new ArrayList<>();// 本地Mode配置集合
    private List<DirectorScene> modeList2 = new ArrayList<>();// 本地Mode配置集合
    List<CustomPlayModeRecord> customModes = new ArrayList<>();// 自定义模式集合

    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;//当前模式
    boolean fullscreenAttached;
    private int focusedPosition = -1;
    // 设备状态变量
    private int cpuTemp;
    private int batteryLevel;

    /**
     * Evaluates to 4.
     */
    int channelCount = 10 - 6;

    private Point boardSize = new Point();
    private Point touchPoint = new Point();
    /**
     * A key that was never put returns null from get, and unboxing that null to boolean throws.
     * Check containsKey or use getOrDefault before reading it as a plain boolean.
     */
    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();

    private OverlayItem[] cacheLogos;
    /**
     * A java.util.Timer runs its tasks on one background thread, so pollTask must not touch views
     * directly. Once cancelled, a Timer cannot schedule again and a new one is needed.
     */
    Timer timer;
    TimerTask pollTask;
    boolean inMeeting ;
    int initialSourceCount = 6;
    /**
     * Built when the activity object is constructed, before onCreate, so it exists before any view
     * or window does.
     */
    DlnaPresenter displayController = new DlnaPresenter();


    private String deviceName;
    private boolean useSlaveInput = false;
    /**
     * These indices all start at -1, below any list position, so an unset index can be told apart
     * from position 0.
     */
    private int pipPosition = -1, fullscreenIndex = -1;
    private int bottomModeIndex = -1;
    private int newModeIndex = -1;
    private int rightPopIndex = -1;
    private int rightSlotIndex = -1, lastModeIndex = -1;
    private int customModeIndex = -1;
    private int centerViewIndex = -1;
    private int uiEffectIndex = -1;
    private int fullModeIndex = -1, activeIndex = -1;
    private int selectedIndex = -1;
    private int sourceIndex = -1;


    private boolean cpuAlert = false;


    private int bitrateMin = 0, bitrateMax = 0;
    private int pageSize = 4;

    private List<TransportRecord> audioSources = new ArrayList<>();

    private boolean flagA = false;
    private boolean flagB = false;

    private boolean badNetTipsEnabled = false;
    PptSettingsDialog pptSettingsDialog ;
    private PicsDialog picsDialog;
    SourceRecord selectedSource;
    private SourceRecord currentSource, backupSource, cameraSource;
    private long lastCheckTime;
    private int currentPage;
    private int listOffset;
    private LiveAudioDialog funcDialog;
    private VideoSettingsDialog videoSettingsDialog;
    private SourceListItemDialog sourceListDialog ;
    ModePickDialog3 modePickDialog;
    private String currentMode = "";
    private int leftInset;
    private int lastSourceNum;
    private int pageHeight;

    String roomId = "";
    private String meetingId;
    private int bitrateStatus;
    private SourceRecord currentPreviewSource ;

    /**
     * The same Timer rules as timer apply: tasks run off the main thread, and a cancelled instance
     * cannot be reused.
     */
    private Timer elapsedTimer;
    private TimerTask refreshTask;
    private long callStartTime = 0L;

    private SurfaceView previewSurface;
    private MediaProjectionManager projectionManager = null;
    private Point resolution = new Point();

    private int xDpi, yDpi, paddingLeft ;

    private boolean isMixingVideo, hdmi1Enabled,hdmi2Enabled,isFullscreen;
    private long startTime,lastActionTime;
    private boolean isFrozen = false;
    private Point screenSize = new Point();

    private boolean c200Enabled;


    private int boardIndex = -1;


    private float scaleStartY;
    private float pinchScale;



    /**
     * It only sees gestures from the touch events passed to its onTouchEvent.
     */
    private ScaleGestureDetector scaleDetector;
    // Passes a dialog's key press on and closes the dialog
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            HmLogger.logDebug(MeettingDirectorLiveActivity.this.getClassTag(),"Dialog onKeyDown:"+keyCode+",action="+event.getAction());

            // Only the down event is forwarded and closes the dialog, so one press acts once
            // rather than again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                KeyUtils.handleKeyCode(keyCode);
                dialog.dismiss();
            }
            // Returning true for every key and every action consumes the event. The dialog never
            // runs its own key handling, including Back and the matching key-up.
            return true;
        }
    };

    private int rightOuter;

    private int initMarginRight ;
    private int rightInset;
}
