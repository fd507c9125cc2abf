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


import device.DeviceHelper;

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
import app.listener.ChannelListener;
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
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.dispatch.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.dispatch.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.FlagListener;
import app.dispatch.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.NoticeListener;
import app.dispatch.RangeListener;
import app.dispatch.ReadyListener;
import app.dispatch.RectListener;
import app.dispatch.ResetListener;
import app.dispatch.SizeListener;
import app.dispatch.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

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
import account.ChatMessage;
import account.KeyValuePair;
import app.audio.type.SourceType;
import app.callback.OverlayController;
import app.camera.model.StreamRecordSettings;
import app.config2.AppConfig;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import flow.FlowItem;
import java.io.File;
import java.util.Iterator;
import app.dispatch.TextListener;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import app.camera.ImageSlidePlayer;
import app.camera.UvcCameraController;
import app.config.PushManager;
import app.audio.type.DeviceType;

import static app.media.PrefsStore.PrefKey.isSecondRecord;
import static app.media.PrefsStore.readBoolean;
import static app.net.task.DeviceType.nativeLogo;
import static app.net.task.DeviceType.usbCamera;
import static app.net.task.DeviceType.usbdevice;
import app.audio.type.OpenState;
import app.live.model.FeatureType;
import app.report2.ReportThirdPushStreamTask;
import app.stream.StreamSession;
import app.camera.model.StreamRecord;
import app.stream.VideoFilterRecord;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;
import account.ControlState;
import com.hm.live.service.SnService;
import org.json.JSONException;
import org.json.JSONObject;
import app.dispatch.FilterDialogHost;
import app.dispatch.MessageListener;
import app.listener.PairListener;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.GridView;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import app.adapter.OnItemActionListener;
import app.listener.PlaceholderListener;
import app.config3.DirectorLayout;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.util3.PrefsStore;
import app.util2.ScreenUtils;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import app.adapter.OnItemSelectListener;
import app.model3.ListUtils;
import app.model3.RoomType;
import app.scene.SceneFactory;
import app.audio.type.MirrorMode;
import app.stream.EncoderConfig.TransitionType;
import app.camera.util.DeviceSourceManager;
import app.model3.AddSourceKind;
import app.model3.FrameRate;
import app.util2.DlnaPresenter;
import app.util2.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import filter.FilterType;
import java.util.Arrays;
import android.graphics.Color;
import com.hm.live.greendao.TextKey;
import app.callback.DeleteCallback;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.DialogShowLock;
import app.manager.IntentHelper;
import app.util2.UrlUtils;
import app.doodle.BitmapUtils;
import android.graphics.drawable.AnimationDrawable;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;
import app.util2.KeyUtils;
import app.audio.type.MosaicType;
import app.stream2.CameraHelper;
import live.habit.HabitLogger;
import app.util3.StringUtils;
import android.view.ViewGroup;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.util2.LayoutSizing;
import app.model3.PlatformType;
import android.os.Bundle;
import app.notice.NoticeInfo;
import app.config2.DeviceCommand;
import app.ui.SceneAdapter;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import app.dispatch.ListenerRegistry;
import device.ErrorHandler;
import app.listener.CamInfoNotifier;
import app.listener.CallbackRegistry;
import app.listener.MessageHub;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.EventDispatcher3;
import android.view.MotionEvent;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.config2.LiveState;
import app.crop.PptManager;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.H264Profile;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSetting;
import message.MessageLevel;
import app.render.GlRenderThread;
import app.stream.StreamSettings;
import app.util2.FileUtils2;
import static app.media.FileUtils2.getAvailableSizeKb;
import static app.util2.DeviceInfo2.getCpuTemperature;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.listener.ChatListener;
import app.dispatch.MarkerListener;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import app.errors.SipErrorMessages;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.manager.ActivityStack;
import com.hm.live.greendao.PngsInfo;
import com.serenegiant.usb.USBMonitor;

/**
 * This activity registers itself as the callback target for all of these listener and callback
 * interfaces. Events from many sources therefore land in one class and share its fields.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD,
        ChannelListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
        TextKeyTypeListener, TextListener, MessageListener, PairListener, FilterDialogHost, PlaceholderListener,
        MarkerListener, ChatListener, DeviceHelper, app.listener.RecordTextListener {
    private enum PlayState {
        playing,
        stopped,
        loading;
    }
    private int selectedIndex = 0;
    int rotationAngle;
    private String currentPath;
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
    private String currentUrl = "";
    private AtmospherePopAdapter atmosphereAdapter;
    private boolean isShowTime;
    private DamakuAdapter danmakuAdapter;
    private List<Object> danmuData;
    private boolean pendingPush;
    private GiftAdapter giftAdapter;
    private boolean pendingRestart = false;
    private String liveRoomId;
    private long intentTime;
    private long lastTickTime;
    private String danmuAddress;
    private OverlayItem[] overlayItems;
    private String currentAccount;
    private boolean directing = false;

    boolean fullscreenEnabled = false;
    private SourceRecord currentSource2;
    private boolean cached;
    private SourceRecord currentItem;
    private boolean mergeVideoOnly;
    private SourceListItemDialog sourceListItemDialog;
    private boolean firstPlay = true;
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
    Dialog filterDialog;
    DanmuDialog danmuDialog;
    VirtualGuideHelper effectManager;
    String currentTitle;
    VipHolder vipHolder;
    MlpStartRequest mlpStartRequest;
    ModeStateBinder<V88ViewHolder> modeBinder;
    RemoteControlManager filterManager;
    ModeAdapter modeAdapter;
    InteractRoomController interactController;
    private SourceRecord currentSource;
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
    private List<DirectorScene> sourceItems = new ArrayList<>();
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

    public enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    XiangXinVideoFilterDialog videoFilterDialog;


    private List<SourceRecord> allStreams = new ArrayList<>();

    private List<DirectorScene> activeSources = new ArrayList();

    private boolean transportEnabled;

    private Dialog tipDialog;

    private int bitrate1 = -1;
    private int bitrate2 = -1;

    private int bitrate3 = -1;

    private int prevIndex = -1;

    private int bitrateCurrent = 0;

    private boolean autoPlay = true;

    private Map<Integer, SourceRecord> dlnaDevices = new HashMap();

    private List<Object> atmosphereItems = new ArrayList();

    /**
     * Entries get their host from 225 when isMuted is clear.
     */
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();

    private boolean mediaStarted;

    boolean busy = false;

    /**
     * This holds the device list from the last 231. It decides which discovered devices are
     * announced as new.
     */
    private List<DevRecord> addedSources = new ArrayList();

    /**
     * This list is replaced by 191, and entries get their host from 225 while isMuted is set.
     */
    ArrayList<StreamTarget> pendingSources = new ArrayList<>();

    /**
     * This is the target count for the 197 ready counter in retryCount. Neither field is reset by
     * the handler.
     */
    int expectedSourceCount = 0;

    int retryCount = 0;

    /**
     * This is cleared by the 192, 194, 196 and 198 failure messages.
     */
    boolean callbacksEnabled = false;

    // 0 idle, 1 ringing, 2 off hook
    private int callState;

    private boolean interactActive;

    private SourceListItemDialog sourceListDialog;

    private TaskState liveConfig;

    OverlayController controller;

    /**
     * Every message is first offered to filterManager, controller and interactController, each
     * only if non-null, and only then to the switch below. A code can therefore be acted on both
     * by a delegate and here, and an early return in a case never keeps the delegates from seeing
     * it. The Handler is built with no Looper argument, so it runs on the thread that created the
     * activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (V88HorizontalDirectedLiveActivity.this.filterManager != null) {
                V88HorizontalDirectedLiveActivity.this.filterManager.handleMessage(msg);
            }
            if (V88HorizontalDirectedLiveActivity.this.controller != null) {
                V88HorizontalDirectedLiveActivity.this.controller.handleMessage(msg);
            }
            if (V88HorizontalDirectedLiveActivity.this.interactController != null) {
                V88HorizontalDirectedLiveActivity.this.interactController.handleMessage(msg);
            }
            switch (msg.what) {
                case 251:
                    V88HorizontalDirectedLiveActivity.this.isPlaying();
                    return;
                case 252:
                    Object chatObj = msg.obj;
                    if (chatObj != null) {
                        ChatMessage chat = (ChatMessage) chatObj;
                        if (chat.getType() == ChatMessage.MessageType.chat) {
                            V88HorizontalDirectedLiveActivity.this.appendMessage(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.gift) {
                            V88HorizontalDirectedLiveActivity.this.addGift(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.enter) {
                            V88HorizontalDirectedLiveActivity.this.appendMessage(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.status) {
                            V88HorizontalDirectedLiveActivity.this.showDanmakuStatus(chat);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 253:
                    Object entryObj = msg.obj;
                    if (entryObj != null) {
                        KeyValuePair entry = (KeyValuePair) entryObj;
                        V88HorizontalDirectedLiveActivity.this.appendMessage(entry);
                        return;
                    }
                    return;
                case 254:
                    String playError = (String) msg.obj;
                    V88HorizontalDirectedLiveActivity.this.showErrorToast(playError);
                    V88HorizontalDirectedLiveActivity.this.setPushing(false);
                    V88HorizontalDirectedLiveActivity.this.stopPreview(false);
                    return;
                case 255:
                    Object surfaceObj = msg.obj;
                    if (surfaceObj != null) {
                        // A View can have only one parent, and adding one that already has a
                        // parent throws. Such a surface is logged and turned into a 254 playback
                        // failure instead of being attached.
                        SurfaceView playerSurface = (SurfaceView) surfaceObj;
                        if (playerSurface.getParent() != null) {
                            HmLogger.logError(V88HorizontalDirectedLiveActivity.this.getClassTag(), "surface has parent view!!!!");
                            V88HorizontalDirectedLiveActivity activity = V88HorizontalDirectedLiveActivity.this;
                            activity.sendMessageWithObj(activity.messageHandler, 254, V88HorizontalDirectedLiveActivity.this.getString(R.string.fail_play));
                            return;
                        } else {
                            // The size from arg1 and arg2 is applied before the surface is
                            // attached.
                            V88HorizontalDirectedLiveActivity.this.setVideoSize(msg.arg1, msg.arg2);
                            V88HorizontalDirectedLiveActivity.this.onPlayStarted(playerSurface);
                            return;
                        }
                    }
                    return;
                case 1:
                    // Ticks are shown only while recording or directing. obj must then be a
                    // non-null Long, or the cast and unboxing throw.
                    if (V88HorizontalDirectedLiveActivity.this.isRecordingActive() || V88HorizontalDirectedLiveActivity.this.directing) {
                        long seconds = ((Long) msg.obj).longValue();
                        V88HorizontalDirectedLiveActivity.this.mTimeText.setText(AppUtils.formatDuration(seconds));
                        // The notification is refreshed once per whole minute only. At 125 s
                        // nothing happens; at 120 s updateRunningTime(2) is called. A tick at 0
                        // also sends 0.
                        if (seconds % 60 == 0) {
                            PlayNotificationManager.getInstance().updateRunningTime(seconds / 60);
                            return;
                        }
                        return;
                    }
                    return;
                case 2:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone offhook...");
                    V88HorizontalDirectedLiveActivity.this.enterRecordingMode();
                    V88HorizontalDirectedLiveActivity.this.callState = 2;
                    return;
                case 3:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone idel...");
                    // The pending state is reapplied only when the call was answered, that is, off
                    // hook then idle. A ring that stops without an answer just returns to 0.
                    if (V88HorizontalDirectedLiveActivity.this.callState == 2) {
                        V88HorizontalDirectedLiveActivity.this.applyPendingState();
                    }
                    V88HorizontalDirectedLiveActivity.this.callState = 0;
                    return;
                case 4:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone ring...");
                    // The toast shows only if playing when the phone rings; callState becomes 1
                    // either way.
                    if (V88HorizontalDirectedLiveActivity.this.isPlaying()) {
                        V88HorizontalDirectedLiveActivity.this.showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    V88HorizontalDirectedLiveActivity.this.callState = 1;
                    return;
                case 8:
                    // Only String payloads are toasted; anything else is ignored.
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    V88HorizontalDirectedLiveActivity.this.showErrorToast(String.valueOf(msg.obj));
                    return;
                case 16:
                    V88HorizontalDirectedLiveActivity.this.dismissProgressDialog();
                    return;
                case 17:
                    DialogHelper.dismissDialogSafely(V88HorizontalDirectedLiveActivity.this.directedAdapter);
                    return;
                default:
                    // Codes 159 and 181 to 250 are handled in this inner switch. Codes missing
                    // from both switches are ignored.
                    switch (msg.what) {
                        case 159:
                            // GONE, not INVISIBLE, so the danmu text also stops taking layout space.
                            V88HorizontalDirectedLiveActivity.this.mDanmuContent.setVisibility(View.GONE);
                            return;
                        case 181:
                            List played = (List) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.setPlayModes(played);
                            return;
                        case 182:
                            // Only the value 1 counts as true for either flag.
                            boolean av = msg.arg1 == 1;
                            boolean audio = msg.arg2 == 1;
                            V88HorizontalDirectedLiveActivity.this.updateHdmiEnabled(av, audio);
                            return;
                        case 183:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 184:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.finish();
                            return;
                        // A push failure also stops recording on the service and resets the record
                        // button, in addition to turning pushing off.
                        case 185:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String pushError = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(pushError);
                            V88HorizontalDirectedLiveActivity.this.setPushing(false);
                            V88HorizontalDirectedLiveActivity.this.service.stopRecording();
                            V88HorizontalDirectedLiveActivity.this.updateRecordButton(false);
                            return;
                        case 186:
                            // Share results are reported only while the loading dialog is up. Once
                            // it is dismissed, a late result is dropped.
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                String shareError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(shareError);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 187:
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                V88HorizontalDirectedLiveActivity.this.showErrorToastRes(R.string.successful_share);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 188:
                            // 188, 189 and 190 are all ignored unless the touch button is on.
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                String startError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(startError);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                            return;
                        case 189:
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            // isPaused is set before startLive, and 225 later reads it to choose
                            // between restarting live and continuing a pending push.
                            V88HorizontalDirectedLiveActivity.this.isPaused = true;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.startLive(false);
                            return;
                        case 190:
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String liveError = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(liveError);
                            V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                            return;
                        case 191:
                            FlowItem flowItem = (FlowItem) msg.obj;
                            String source = flowItem.getRtmpAddr();
                            StreamTarget dto = new StreamTarget();
                            dto.setUrl(source);
                            // pendingSources is replaced by a single target carrying the flow
                            // item's address before the push is hidden.
                            V88HorizontalDirectedLiveActivity.this.pendingSources.clear();
                            V88HorizontalDirectedLiveActivity.this.pendingSources.add(dto);
                            V88HorizontalDirectedLiveActivity.this.hidePush();
                            return;
                        case 192:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error192 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error192);
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            return;
                        case 193:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            FlowItem flowItem2 = (FlowItem) msg.obj;
                            String source2 = flowItem2.getRtmpAddr();
                            StreamTarget dto2 = new StreamTarget();
                            dto2.setUrl(source2);
                            V88HorizontalDirectedLiveActivity.this.applyPendingTarget();
                            return;
                        case 194:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error194 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error194);
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            return;
                        case 195:
                            V88HorizontalDirectedLiveActivity.this.syncNetworkStatus();
                            return;
                        case 196:
                            // callbacksEnabled is cleared even when the loading dialog is gone.
                            // The toast and status 7 are then skipped.
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                String error196 = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(error196);
                                V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                                return;
                            }
                            return;
                        case 197:
                            V88HorizontalDirectedLiveActivity.this.retryCount++;
                            // Each 197 counts one ready source. startRtmpRecord() fires only
                            // when the count equals expectedSourceCount exactly. With 3 expected,
                            // the third message fires it and a fourth does not. The counter is
                            // raised before the compare, so an expected count of 0 never fires.
                            if (V88HorizontalDirectedLiveActivity.this.retryCount == V88HorizontalDirectedLiveActivity.this.expectedSourceCount) {
                                V88HorizontalDirectedLiveActivity.this.startRtmpRecord();
                                return;
                            }
                            return;
                        case 198:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            String error198 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error198);
                            return;
                        case 199:
                            List history = (List) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.checkRecordList(history);
                            return;
                        case 200:
                            ArrayList sourceList = (ArrayList) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateSourceList(sourceList);
                            return;
                        case 201:
                            // The loading dialog is dismissed only when transport is enabled or
                            // the touch button is on.
                            if (!V88HorizontalDirectedLiveActivity.this.transportEnabled && !V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 202:
                            V88HorizontalDirectedLiveActivity.this.liveConfig = (TaskState) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateInfoText();
                            return;
                        case 203:
                            String resolvedSource = (String) msg.obj;
                            V88ViewHolder result = V88HorizontalDirectedLiveActivity.this.findHolderBySource(resolvedSource);
                            V88HorizontalDirectedLiveActivity.this.updateHolderSize(result, msg.arg1, msg.arg2);
                            V88HorizontalDirectedLiveActivity.this.showResolutionTip(resolvedSource, result, msg.arg1, msg.arg2);
                            // currentPath is cleared on its first resolution report, so the
                            // refresh below can happen at most once per pending path. It needs the
                            // slot to be the last one and the stream to be live.
                            if (AppUtils.equalsNullSafe(V88HorizontalDirectedLiveActivity.this.currentPath, resolvedSource)) {
                                V88HorizontalDirectedLiveActivity.this.currentPath = null;
                                int slot = V88HorizontalDirectedLiveActivity.this.indexOfSource(resolvedSource);
                                if (V88HorizontalDirectedLiveActivity.this.isLastSlot(slot) && V88HorizontalDirectedLiveActivity.this.isStreamLive(resolvedSource)) {
                                    V88HorizontalDirectedLiveActivity.this.refreshSource(slot);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 204:
                            V88HorizontalDirectedLiveActivity.this.sendStatus(5, null);
                            return;
                        case 205:
                            if (msg.obj != null && (msg.obj instanceof Long)) {
                                V88HorizontalDirectedLiveActivity activity3 = V88HorizontalDirectedLiveActivity.this;
                                // The Long is turned into text for the prompt, so 512 appears as
                                // "512". A null or non-Long payload shows nothing.
                                activity3.showDialog(4, null, String.format(activity3.getString(R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue()));
                                return;
                            }
                            return;
                        case 206:
                            int status = msg.arg1;
                            String statusSource = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateSourceStatus(statusSource, status, msg.arg2 == 1);
                            return;
                        case 207:
                            msg.getData().getString(IntentKey.id.getKey());
                            boolean has = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                            SurfaceView surfaceView = (SurfaceView) msg.obj;
                            if (has) {
                                // Adding the SurfaceView to the layout is what gives it a surface.
                                // It takes only 10×10 pixels. The flag in the bundle chooses
                                // between adding and removing.
                                V88HorizontalDirectedLiveActivity.this.mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                                return;
                            } else {
                                V88HorizontalDirectedLiveActivity.this.mFilterSurfaceLyt.removeView(surfaceView);
                                return;
                            }
                        case 208:
                            String viewSourceId = msg.getData().getString(IntentKey.id.getKey());
                            View sourceView = (View) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.attachSourceView(viewSourceId, sourceView);
                            return;
                        case 209:
                            String resetSource = (String) msg.obj;
                            // All ten slots, 0 to 9, are reset, whichever source the message
                            // names.
                            for (int i2 = 0; i2 < 10; i2++) {
                                V88HorizontalDirectedLiveActivity.this.resetViewHolder(i2);
                            }
                            return;
                        case 210:
                            V88HorizontalDirectedLiveActivity.this.showErrorToastTimed((String) msg.obj, 1);
                            return;
                        case 211:
                            if (msg.obj != null) {
                                String cacheFilePath = (String) msg.obj;
                                // Only the file name is shown in the toast; for "/x/rec.mp4" that
                                // is "rec.mp4". The full path is what is added as a stream.
                                File file = new File(cacheFilePath);
                                V88HorizontalDirectedLiveActivity.this.addCacheRecorderStream(cacheFilePath);
                                V88HorizontalDirectedLiveActivity activity4 = V88HorizontalDirectedLiveActivity.this;
                                activity4.showErrorToast(activity4.getString(R.string.cache_recorder_toast, file.getName()));
                                return;
                            }
                            return;
                        case 212:
                            if (!V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 213:
                            if (msg.obj != null) {
                                String name = (String) msg.obj;
                                return;
                            }
                            return;
                        case 214:
                            if (V88HorizontalDirectedLiveActivity.this.service != null) {
                                Map<String, StreamRecordSettings> settings = V88HorizontalDirectedLiveActivity.this.service.getRtspSources();
                                V88HorizontalDirectedLiveActivity activity5 = V88HorizontalDirectedLiveActivity.this;
                                // The settings are not handled inline; they are posted back to
                                // this same handler as 215. The handler only posts this when
                                // service is non-null.
                                activity5.sendMessageWithObj(activity5.messageHandler, 215, settings);
                                return;
                            }
                            return;
                        case 215:
                            Object settingsArg = msg.obj;
                            if (settingsArg == null) {
                                return;
                            }
                            Map<String, StreamRecordSettings> settingsMap = (Map) settingsArg;
                            // The button tag must be an RtspType or null; any other tag type
                            // throws on this cast.
                            RtspType type = (RtspType) V88HorizontalDirectedLiveActivity.this.mRtspSBtn.getTag();
                            if (type == null) {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                            boolean found = false;
                            String rtspsUrl = null;
                            switch (type) {
                                case RtspS:
                                    rtspsUrl = V88HorizontalDirectedLiveActivity.this.service.getRtspsUrl();
                                    break;
                                case Sip:
                                    rtspsUrl = V88HorizontalDirectedLiveActivity.this.service.getSipUrl();
                                    break;
                                default:
                                    break;
                            }
                            if (rtspsUrl == null) {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                            String rtspsIp = V88HorizontalDirectedLiveActivity.this.service.getSecondUrl(rtspsUrl);
                            // The search looks for the active RTSPS or SIP URL, or its second-network form
                            // from getSecondUrl, in the URL set of every device's record settings. It
                            // stops at the first match. A missing tag, another RtspType or a null
                            // URL all end in resetCodeView().
                            Iterator<String> it = settingsMap.keySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                String dev = it.next();
                                StreamRecordSettings set = settingsMap.get(dev);
                                if (set != null) {
                                    Iterator<String> it2 = set.getValueSet().iterator();
                                    while (true) {
                                        if (it2.hasNext()) {
                                            String url = it2.next();
                                            if (AppUtils.equalsNullSafe(rtspsUrl, url) || AppUtils.equalsNullSafe(rtspsIp, url)) {
                                                found = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                V88HorizontalDirectedLiveActivity.this.resetRtspsTagIfVisible();
                                return;
                            } else {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                        case 217:
                            V88HorizontalDirectedLiveActivity.this.clickRecord();
                            // The notification is refreshed after the click, so it reflects the
                            // toggled directing and record state.
                            PlayNotificationManager.getInstance().refreshPlayState(V88HorizontalDirectedLiveActivity.this.directing, V88HorizontalDirectedLiveActivity.this.mRecordBtn.isSelected());
                            return;
                        case 218:
                            V88HorizontalDirectedLiveActivity.this.clickPlay();
                            PlayNotificationManager.getInstance().refreshPlayState(V88HorizontalDirectedLiveActivity.this.directing, V88HorizontalDirectedLiveActivity.this.mRecordBtn.isSelected());
                            return;
                        case 219:
                            // obj must be a non-null Integer.
                            int fps = ((Integer) msg.obj).intValue();
                            V88HorizontalDirectedLiveActivity.this.updateMixFps(fps);
                            return;
                        case 220:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            int grade = msg.arg1;
                            String gradeSource = (String) msg.obj;
                            // Grade reports for output index 1 go to the secondary stream report; every other
                            // output goes to reportEvent. The tip icon and colour come from the
                            // same grade either way.
                            if (V88HorizontalDirectedLiveActivity.this.getOutputIndex(gradeSource) == 1) {
                                V88HorizontalDirectedLiveActivity.this.setSecondaryStreamReport(SourceHelper.NetworkQuality.fromIndex(grade));
                            } else {
                                V88HorizontalDirectedLiveActivity.this.reportEvent(SourceHelper.NetworkQuality.fromIndex(grade));
                            }
                            V88HorizontalDirectedLiveActivity.this.showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(grade)), SourceHelper.getNetworkColor(V88HorizontalDirectedLiveActivity.this.getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(grade)));
                            return;
                        case 221:
                            if (!V88HorizontalDirectedLiveActivity.this.transportEnabled && !V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 222:
                            Object atmosphereObj = msg.obj;
                            if (atmosphereObj != null) {
                                List atmosphereList = (List) atmosphereObj;
                                V88HorizontalDirectedLiveActivity.this.atmosphereItems.clear();
                                V88HorizontalDirectedLiveActivity.this.atmosphereItems.addAll(atmosphereList);
                                // The String "ADD" is appended as the last item only when custom
                                // atmospheres are allowed. The adapter therefore receives a mixed
                                // list, which is why atmosphereItems holds Object.
                                if (AppConfig.allowCustomAtmosphere) {
                                    V88HorizontalDirectedLiveActivity.this.atmosphereItems.add("ADD");
                                }
                                V88HorizontalDirectedLiveActivity.this.atmosphereAdapter.setItems(V88HorizontalDirectedLiveActivity.this.atmosphereItems);
                                return;
                            }
                            return;
                        case 223:
                            Object streamsObj = msg.obj;
                            if (streamsObj != null) {
                                V88HorizontalDirectedLiveActivity.this.setRemoteStreams((List) streamsObj);
                                return;
                            }
                            return;
                        case 224:
                            // The muted branch always clears isMuted and the button tags. It
                            // toasts only while the loading dialog is visible, and mediaStarted is
                            // left as it was.
                            if (V88HorizontalDirectedLiveActivity.this.isMuted) {
                                if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                    V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                    String error224 = (String) msg.obj;
                                    V88HorizontalDirectedLiveActivity.this.showErrorToast(error224);
                                }
                                V88HorizontalDirectedLiveActivity.this.isMuted = false;
                                V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                                return;
                            }
                            // In the other branch, the error is shown only while loading and after
                            // media started, but mediaStarted is always reset to false.
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing() && V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                String mediaError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(mediaError);
                            }
                            V88HorizontalDirectedLiveActivity.this.mediaStarted = false;
                            return;
                        case 225:
                            String targetUrl = msg.getData().getString(IntentKey.url.getKey());
                            String server = (String) msg.obj;
                            HmLogger.logDebug(V88HorizontalDirectedLiveActivity.this.getClassTag(), "get mlp server addr:" + server);
                            // When isMuted is set, the reply belongs to a pending push. Only the
                            // first pendingSources entry whose URL matches gets the host. Then
                            // isLocked is set and isMuted cleared, so a later 224 no longer takes
                            // the muted branch.
                            if (V88HorizontalDirectedLiveActivity.this.isMuted) {
                                for (StreamTarget target : V88HorizontalDirectedLiveActivity.this.pendingSources) {
                                    if (AppUtils.equalsNullSafe(target.getUrl(), targetUrl)) {
                                        target.setHost(server);
                                        break;
                                    }
                                }
                                V88HorizontalDirectedLiveActivity.this.isLocked = true;
                                V88HorizontalDirectedLiveActivity.this.isMuted = false;
                                if (V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                    // isPaused is set by 189, so a start that was waiting on the
                                    // server address restarts live here. Otherwise the pending
                                    // push continues.
                                    if (V88HorizontalDirectedLiveActivity.this.isPaused) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        V88HorizontalDirectedLiveActivity.this.startLive(false);
                                        return;
                                    } else {
                                        V88HorizontalDirectedLiveActivity.this.startPush();
                                        return;
                                    }
                                }
                                return;
                            }
                            // In the non-muted path, only the first directedItems entry with the
                            // same URL gets the host. Live is started only when the loading dialog
                            // is up and media has started. mediaStarted is cleared on both paths.
                            for (StreamTarget item : V88HorizontalDirectedLiveActivity.this.directedItems) {
                                if (AppUtils.equalsNullSafe(item.getUrl(), targetUrl)) {
                                    item.setHost(server);
                                    break;
                                }
                            }
                            V88HorizontalDirectedLiveActivity.this.interactActive = true;
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing() && V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                                V88HorizontalDirectedLiveActivity.this.mPlayBtn.setTag(Boolean.TRUE);
                                V88HorizontalDirectedLiveActivity.this.startLive(false);
                            }
                            V88HorizontalDirectedLiveActivity.this.mediaStarted = false;
                            return;
                        case 226:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error226 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.setPushing(false);
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error226);
                            return;
                        case 227:
                            String progressPath = (String) msg.obj;
                            float prog = msg.getData().getFloat(IntentKey.data.getKey());
                            V88HorizontalDirectedLiveActivity.this.updateFileProgress(progressPath, prog, msg.arg1);
                            return;
                        case 228:
                            Object modesObj = msg.obj;
                            if (modesObj != null) {
                                List modeRecords = (List) modesObj;
                                V88HorizontalDirectedLiveActivity.this.setPlayModeRecords(modeRecords);
                                return;
                            }
                            return;
                        case 229:
                            if (msg.obj != null) {
                                String ip = msg.getData().getString(IntentKey.ip.getKey());
                                Object selected = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getData();
                                // The reply is applied only if the loading dialog's selected item
                                // is a DevRecord with the same display IP. Replies for a device
                                // the user no longer has selected are dropped.
                                if (selected != null && (selected instanceof DevRecord)) {
                                    DevRecord record = (DevRecord) selected;
                                    if (AppUtils.equalsNullSafe(ip, record.getDisplayIp())) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        int index = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getIndex();
                                        SourceRecord dto3 = new SourceRecord();
                                        dto3.setDevType(SourceType.CodecBex);
                                        dto3.setName2(record.getDevName());
                                        dto3.setVideoSource(InputType.Rtsp);
                                        // The URL is built from the IP with a port-554 or a
                                        // port-8000 builder, depending on the globally selected
                                        // box stream type.
                                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                            dto3.setUrl(AppUtils.buildRtsp554Url(ip));
                                        } else {
                                            dto3.setUrl(AppUtils.buildRtsp8000Url(ip));
                                        }
                                        dto3.setTag(SourceHelper.toHbdpTag(record));
                                        dto3.setAspectRatioType(V88HorizontalDirectedLiveActivity.this.service.getSourceConfig(dto3.getTag()));
                                        // The new record replaces the slot at the loading dialog's
                                        // position. Its stored box fit is looked up by the tag set
                                        // just above, so the tag must be set first.
                                        V88HorizontalDirectedLiveActivity.this.bindSource(index, dto3);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 230:
                            if (msg.obj != null) {
                                String ip2 = msg.getData().getString(IntentKey.ip.getKey());
                                DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
                                Object selected2 = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getData();
                                if (selected2 != null && (selected2 instanceof DevRecord)) {
                                    DevRecord record2 = (DevRecord) selected2;
                                    if (AppUtils.equalsNullSafe(ip2, record2.getDisplayIp())) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        int index2 = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getIndex();
                                        SourceRecord dto4 = new SourceRecord();
                                        dto4.setDevType(SourceType.CodecBex);
                                        dto4.setName2(record2.getDevName());
                                        dto4.setVideoSource(InputType.Rtsp);
                                        // This is the same flow as 229, but the URL is read from
                                        // the device info fields rather than built from the IP.
                                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                            dto4.setUrl(deviceInfo.getWifiMask());
                                        } else {
                                            dto4.setUrl(deviceInfo.getRemark());
                                        }
                                        dto4.setTag(SourceHelper.toHbdpTag(record2));
                                        dto4.setAspectRatioType(V88HorizontalDirectedLiveActivity.this.service.getSourceConfig(dto4.getTag()));
                                        V88HorizontalDirectedLiveActivity.this.bindSource(index2, dto4);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 231:
                            Object devsObj = msg.obj;
                            if (devsObj != null) {
                                List<DevRecord> devs = (List) devsObj;
                                // A toast is shown for each device whose devId was not in the
                                // previous list. Two entries with the same new devId in one
                                // message each get a toast. Stored records must have a non-null
                                // devId, since equals is called on it.
                                for (DevRecord src : devs) {
                                    boolean needToast = true;
                                    Iterator<DevRecord> it6 = V88HorizontalDirectedLiveActivity.this.addedSources.iterator();
                                    while (true) {
                                        if (it6.hasNext()) {
                                            DevRecord known = it6.next();
                                            if (known.getDevId().equals(src.getDevId())) {
                                                needToast = false;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (needToast) {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToast(V88HorizontalDirectedLiveActivity.this.getString(R.string.hbdp_find_box) + src.getDevName());
                                    }
                                }
                                // The previous list is replaced wholesale, so a device that drops
                                // out and comes back is announced again.
                                V88HorizontalDirectedLiveActivity.this.addedSources.clear();
                                V88HorizontalDirectedLiveActivity.this.addedSources.addAll(devs);
                                if (V88HorizontalDirectedLiveActivity.this.sourceListDialog != null && V88HorizontalDirectedLiveActivity.this.sourceListDialog.isShowing()) {
                                    // An open source list is redrawn for the slot kept in its tag.
                                    V88HorizontalDirectedLiveActivity.this.showSourceList((Integer) V88HorizontalDirectedLiveActivity.this.sourceListDialog.getTag(), false);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 232:
                            Object errorObj = msg.obj;
                            if (errorObj != null) {
                                String error = (String) errorObj;
                                BaseBundle data = msg.getData();
                                if (data != null && data.containsKey(IntentKey.id.getKey())) {
                                    String id = data.getString(IntentKey.id.getKey());
                                    // If the id maps to a slot, the error is prefixed with its
                                    // 1-based number, so slot 0 shows as "1". If findSlotIndex
                                    // returns -1, or the bundle has no id, the raw error is shown.
                                    int slotIndex = V88HorizontalDirectedLiveActivity.this.indexOfSource(id);
                                    if (slotIndex == -1) {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(error, 1);
                                        return;
                                    } else {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(V88HorizontalDirectedLiveActivity.this.getString(R.string.toast_source_num_error, "" + (slotIndex + 1), error), 1);
                                        return;
                                    }
                                }
                                V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(error, 1);
                                return;
                            }
                            return;
                        case 233:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            String error2 = (String) msg.obj;
                            // -65536 is 0xFFFF0000, opaque red in ARGB.
                            V88HorizontalDirectedLiveActivity.this.showPushErrorTip(ErrorKind.pushError, error2, -65536);
                            return;
                        case 234:
                            Object deviceObj = msg.obj;
                            if (deviceObj != null) {
                                String device = (String) deviceObj;
                                boolean connect = msg.arg1 == 1;
                                // Only the open file dialog showing this device is updated. The
                                // connect button is selected when the device is not connected.
                                if (V88HorizontalDirectedLiveActivity.this.fileDialog != null && V88HorizontalDirectedLiveActivity.this.fileDialog.isShowingDevice(device)) {
                                    V88HorizontalDirectedLiveActivity.this.fileDialog.playBtn.setSelected(!connect);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 235:
                            if (V88HorizontalDirectedLiveActivity.this.directedAdapter != null && V88HorizontalDirectedLiveActivity.this.directedAdapter.isShowing()) {
                                V88HorizontalDirectedLiveActivity.this.directedAdapter.setBgmName((String) msg.obj);
                                return;
                            }
                            return;
                        case 236:
                            // arg1 == 1 shows the record animation. Anything else hides it, and a
                            // non-null error in obj also toasts and resets the record button.
                            if (msg.arg1 == 1) {
                                V88HorizontalDirectedLiveActivity.this.showRecordAnim();
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.hideRecordAnimation();
                            Object recordError = msg.obj;
                            if (recordError != null) {
                                V88HorizontalDirectedLiveActivity.this.showErrorToastTimed((String) recordError, 1);
                                V88HorizontalDirectedLiveActivity.this.updateRecordButton(false);
                                return;
                            }
                            return;
                        case 237:
                            Object streamSurfaceObj = msg.obj;
                            if (streamSurfaceObj != null) {
                                SurfaceView streamSurface = (SurfaceView) streamSurfaceObj;
                                if (streamSurface.getParent() == null) {
                                    SourceRecord source3 = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.getKey());
                                    int arg1 = msg.arg1;
                                    int arg2 = msg.arg2;
                                    V88HorizontalDirectedLiveActivity.this.bindStreamToMatchingSlot(source3, streamSurface, arg1, arg2);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 238:
                            Object allObj = msg.obj;
                            if (allObj != null) {
                                List<SourceRecord> records = (List) allObj;
                                V88HorizontalDirectedLiveActivity.this.allStreams.clear();
                                for (SourceRecord item2 : records) {
                                    V88HorizontalDirectedLiveActivity.this.allStreams.add(item2);
                                }
                                // The extras go in this order: the filter manager's PPT sources,
                                // then currentItem, then currentSource. Either field is skipped
                                // while null.
                                List<SourceRecord> pptSource = new ArrayList<>();
                                if (V88HorizontalDirectedLiveActivity.this.filterManager != null) {
                                    V88HorizontalDirectedLiveActivity.this.filterManager.addPptSource(pptSource);
                                }
                                if (V88HorizontalDirectedLiveActivity.this.currentItem != null) {
                                    pptSource.add(V88HorizontalDirectedLiveActivity.this.currentItem);
                                }
                                if (V88HorizontalDirectedLiveActivity.this.currentSource != null) {
                                    pptSource.add(V88HorizontalDirectedLiveActivity.this.currentSource);
                                }
                                if (pptSource.size() > 0) {
                                    // The extra entries are inserted as one block at
                                    // LiveConfig.getExtraSourceIndex(), after the incoming records are
                                    // copied. For example, records [A, B, C] with index 1 and
                                    // extras [P] give [A, P, B, C]. List.addAll(int, ...) throws
                                    // if the index is larger than the list size, so the index must
                                    // not exceed the number of incoming records.
                                    V88HorizontalDirectedLiveActivity.this.allStreams.addAll(LiveConfig.getExtraSourceIndex(), pptSource);
                                }
                                // The source config is enabled and dealInitSource() run only on the
                                // first list that arrives while it is disabled. Later lists keep
                                // the existing setup.
                                if (!V88HorizontalDirectedLiveActivity.this.getLiveConfig().isSourceInit()) {
                                    V88HorizontalDirectedLiveActivity.this.getLiveConfig().initSource(true);
                                    V88HorizontalDirectedLiveActivity.this.dealInitSource();
                                }
                                V88HorizontalDirectedLiveActivity.this.showSourcePicker();
                                // sourceListDialog is used here with no null check, so it must
                                // exist once showSourcePicker() returns.
                                if (V88HorizontalDirectedLiveActivity.this.sourceListDialog.isShowing()) {
                                    V88HorizontalDirectedLiveActivity.this.addSource((Integer) V88HorizontalDirectedLiveActivity.this.sourceListDialog.getTag());
                                    return;
                                }
                                return;
                            }
                            return;
                        case 239:
                            Object overlaysObj = msg.obj;
                            if (overlaysObj != null) {
                                List overlays = (List) overlaysObj;
                                // Overlays are set before logos are restored from the same list.
                                // controller must be non-null here.
                                V88HorizontalDirectedLiveActivity.this.controller.setOverlays(overlays);
                                V88HorizontalDirectedLiveActivity.this.controller.restoreLogos(overlays);
                                return;
                            }
                            return;
                        case 240:
                            BaseBundle commentData = msg.getData();
                            if (commentData != null) {
                                // The comment text is read from the "openId" key.
                                String commentId = commentData.getString("commentId");
                                String content = commentData.getString("openId");
                                V88HorizontalDirectedLiveActivity.this.applyDamakuText(commentId, content);
                                return;
                            }
                            return;
                        case 241:
                            V88HorizontalDirectedLiveActivity.this.showErrorToast((String) msg.obj);
                            return;
                        case 243:
                            V88HorizontalDirectedLiveActivity.this.hideBadNetworkTip();
                            return;
                        case 244:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            // This has the same effect as a 220 at the worst grade, always routed
                            // to reportEvent.
                            V88HorizontalDirectedLiveActivity.this.reportEvent(SourceHelper.NetworkQuality.worse);
                            V88HorizontalDirectedLiveActivity.this.showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.worse), SourceHelper.getNetworkColor(V88HorizontalDirectedLiveActivity.this.getApplicationContext(), SourceHelper.NetworkQuality.worse));
                            return;
                        case 245:
                            if (msg.obj != null) {
                                boolean enabled = msg.arg1 == 1;
                                InputType deviceType = (InputType) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.setDeviceEnabled(deviceType, enabled);
                                return;
                            }
                            return;
                        case 246:
                            Object indexObj = msg.obj;
                            if (indexObj != null) {
                                V88HorizontalDirectedLiveActivity.this.updateMixFps((Integer) indexObj);
                                return;
                            }
                            return;
                        case 247:
                            Object addObj = msg.obj;
                            if (addObj != null) {
                                List addList = (List) addObj;
                                V88HorizontalDirectedLiveActivity.this.setPlayModeRecords(addList);
                                return;
                            }
                            return;
                        case 248:
                            BaseBundle stats = msg.getData();
                            String statsPath = (String) msg.obj;
                            // Stats are routed by output index 0, 1 or 2; any other index updates
                            // nothing. Missing bundle keys arrive as -1.
                            int outputIndex = V88HorizontalDirectedLiveActivity.this.getOutputIndex(statsPath);
                            if (outputIndex == 0) {
                                V88HorizontalDirectedLiveActivity.this.updateBitrateStats(stats.getInt("inputBitrate", -1), stats.getInt("inputFps", -1), stats.getInt("outputBitrate", -1), stats.getInt("outputFps", -1));
                            } else if (outputIndex == 1) {
                                V88HorizontalDirectedLiveActivity.this.updateSecondBitrateStats(stats.getInt("inputBitrate", -1), stats.getInt("inputFps", -1), stats.getInt("outputBitrate", -1), stats.getInt("outputFps", -1));
                            } else if (outputIndex == 2) {
                                V88HorizontalDirectedLiveActivity.this.updateThirdBitrateStats(stats.getInt("inputBitrate", -1), stats.getInt("inputFps", -1), stats.getInt("outputBitrate", -1), stats.getInt("outputFps", -1));
                            }
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 249:
                            if (V88HorizontalDirectedLiveActivity.this.directing) {
                                String state2 = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.updateLiveState(state2);
                                return;
                            }
                            return;
                        case 250:
                            if (msg.obj != null) {
                                // The size is applied only when obj is non-null and nothing is
                                // playing.
                                if (V88HorizontalDirectedLiveActivity.this.isPlaying()) {
                                    return;
                                }
                                V88HorizontalDirectedLiveActivity.this.setVideoSize(msg.arg1, msg.arg2);
                                V88HorizontalDirectedLiveActivity.this.updateContainerSize();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
            }
        }
    };

    private DamakuAdapter damakuAdapter;

    private List<SessionInfo> channelList = new ArrayList<>();

    private List<String> nameList = new ArrayList<>();

    private List<SourceRecord> sourceList = new ArrayList<>();

    PicsDialog imageDialog;

    private LiveAudioDialog directedAdapter;

    private Point screenSize2 = new Point();

    private boolean hdmi1ViewTag;

    private boolean hdmi2ViewTag;

    int playbackMode = 0;

    private void applySourceList(ArrayList<String> paths) {
        currentSource.setFilePathList(paths);
        SnService service = this.service;
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (imageDialog != null) {
            imageDialog.setPics(paths);
            int index = imageDialog.getSelectedIndex();
            // With no selection the first picture is chosen, so paths must not be empty here or
            // get(0) throws.
            if (index == -1) {
                imageDialog.setCurrentPic(paths.get(0));
                index = 0;
            }
            SnService currentService = this.service;
            if (currentService != null) {
                ImageSlidePlayer.ImageListController controller =
                        currentService.getImageListController(currentSource.getTag());
                if (controller != null) {
                    // The controller gets the same index as the dialog, so the playing image
                    // matches the one selected.
                    controller.setImages(paths);
                    controller.setIndex(index);
                }
            }
        }
    }

    private void reportEvent(SourceHelper.NetworkQuality quality) {
        if (networkMonitor != null) networkMonitor.setPrimaryStream(quality);
    }

    private void addViewHolderSurface(final int slot, final SourceRecord src, final SurfaceView sv, int w, int h) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + slot + ",width=" + w + ",height=" + h);
        V88ViewHolder holder = getViewHolder(slot);
        // Old views are removed first so the slot holds only the new surface. The placeholder
        // image is hidden and shown again below only for a device not yet opened.
        holder.container.removeAllViews();
        holder.image.setVisibility(View.GONE);
        holder.container.addView(sv);
        updateHolderSize(holder, w, h);
        InputType inputType = src.getVideoSource();
        if (inputType == InputType.File) {
            SnService service = this.service;
            if (service != null) {
                boolean active = !service.isFilePaused(src.getTag());
                boolean pause = !active;
                // Unavailable slots and the last slot keep their current pause state; other file
                // sources pause when the service reports them inactive.
                boolean skip = isSlotUnavailable(slot) || isLastSlot(slot);

                if (!skip) {
                    this.service.setFilePaused(src.getTag(), pause);
                }
            }
        } else if (DeviceChecks.isUsbCamera(inputType)) {
            UvcCameraController.ParamSettings settings;

            settings = this.service.getParamSettings(src.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A missing map entry counts as not opened, so the placeholder image shows.
            Boolean open = deviceOpened.get(src.getVideoSource());
            if (open == null || !open) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);

                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (inputType == InputType.USB_Device) {
            Boolean open = deviceOpened.get(src.getVideoSource());
            if (open == null || !open) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);

                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (inputType == InputType.Camera && AppConfig.isEnabled()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), src.getVideoSource(), src.getName2())) {
                if (!hdmi1ViewTag) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), src.getVideoSource(), src.getName2())) {
                if (!hdmi2ViewTag) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
        if (isLastSlot(slot)) {
            // initFilter(true) runs before the saved JSON is parsed, so a parse failure or missing
            // bundle is not retried on later calls.
            if (!getLiveConfig().isFilterInit()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getLiveConfig().initFilter(true);
                String json = getLiveConfig().getVideoFilterJson();
                if (!AppUtils.isBlank(json)) {
                    VideoFilterRecord filterRecord = new VideoFilterRecord();
                    try {
                        filterRecord.fromJson(new JSONObject(json));
                        filterRecord.setAiFilter(videoFilterDialog.isAiChecked());
                        this.service.setVideoFilter(src.getTag(), filterRecord);
                        SnService service = this.service;
                        if (service != null && !service.isFilterBundleLoaded()) {
                            showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                            // This return also skips refreshVolumeState(), unlike the parse-failure
                            // path, which falls through to it.
                            return;
                        }
                        this.service.applyFilter(src.getTag());
                        setVideoFilterOn(slot, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
        refreshVolumeState();
    }

    /**
     * Returns the first holder whose source tag matches, or null. HashMap key order is
     * unspecified, so with duplicate tags the chosen slot is not fixed.
     */
    private V88ViewHolder findHolderBySource(String tag) {
        Set<Integer> set = dlnaDevices.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = dlnaDevices.get(key);
            if (source != null) {
                String checkTag = source.getTag();
                if (AppUtils.equalsNullSafe(tag, checkTag)) {
                    return getViewHolder(key);
                }
            }
        }

        return null;
    }

    private void updateBadNetTips() {
        if (hasPlaylist()) {
            // In playlist mode the tips change only while directing; tips 1 and 2 always show for
            // two or more targets, tip 3 only for three or more.
            if (!directing) return;
            if (directedItems.size() > 1) {

                mBadNetTwoLayout.setVisibility(View.VISIBLE);
                mBadNetOneLayout.setVisibility(View.GONE);
                mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                if (directedItems.size() > 2) {
                    mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
                }

            } else {
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LiveStatusDialog dialog = statusDialog;

            // Without a playlist the push state follows the status dialog: pushing while any item
            // is checked. When none is checked the tips are left as they are.
            if (dialog != null && dialog.hasAnyChecked()) {
                setPushing(true);
            } else {
                setPushing(false);
                return;
            }

            int count = dialog.getCheckedCount();
            if (count > 1) {
                mBadNetTwoLayout.setVisibility(View.VISIBLE);
                mBadNetOneLayout.setVisibility(View.GONE);
                // Tips 1 to 3 map to dialog items 0 to 2.
                mBadNetTwoLayoutTip1.setVisibility(dialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip2.setVisibility(dialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip3.setVisibility(dialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
            } else {
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setSecondaryStreamReport(SourceHelper.NetworkQuality quality) {
        if (networkMonitor != null) networkMonitor.setSecondaryStream(quality);
    }

    private void enterRecordingMode() {
        isRecording = true;
        // Records whether a push was running when recording began, so it can be resumed after
        // recording ends. The push is reset only in that case.
        pendingPush = directing;

        if (pendingPush) {
            stopAndResetStatus();
        }
        stopPreview(true);
    }

    private void dimScreen(boolean dim) {
        // The black overlay and low brightness are applied even when dim is false; only the
        // service is told just when dim is true.
        if (service != null && dim) {
            service.setBlackScreen(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackBtnSelected(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The old value is kept so brightness can be restored later. On Android, -1 means no
        // override, so the window follows the system setting.
        savedBrightness = params.screenBrightness;
        // Window brightness runs from 0 to 1, so this is 5% of maximum.
        params.screenBrightness = 0.05F;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(),
                "WindowManager.LayoutParams" + " screenBrightness=" + params.screenBrightness);
    }

    /**
     * After layoutViews() this equals holderWidth: full width minus the preview width.
     */
    private int getSplitWidthDelta() {
        return screenSize2.x - screenSize.x;
    }

    private void updateSourceList(List<SessionInfo> sessions) {
        nameList.clear();
        channelList.clear();
        sourceList.clear();
        if (sessions != null) {
            int count = sessions.size();
            for (int i = 0; i < count; i++) {
                // Sessions without names are skipped, yet the label still uses i + 1, so labels
                // keep the session position and can have gaps.
                if (sessions.get(i).getNames() != null && sessions.get(i).getNames().size() > 0) {
                    String name2 = getString(R.string.rtmp_btn_source_name,
                            "" + (i + 1));
                    SourceRecord srcRecord = new SourceRecord();
                    srcRecord.setVideoSource(InputType.LocalRtmpService);
                    String tag = SourceHelper.toRtmpServerTag(sessions.get(i).getNames());
                    srcRecord.setTag(tag);
                    srcRecord.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, srcRecord.getTag()));
                    srcRecord.setUrl((String) sessions.get(i).getNames().get(0));
                    srcRecord.setDevType(SourceType.Rtmp);
                    srcRecord.setName2(name2);
                    SessionInfo info = sessions.get(i);
                    if (info != null) {
                        // The "pushing" suffix goes only into the displayed name; the record's
                        // name2 was set above without it.
                        if (info.getState() == OpenState.OPENED)
                            name2 = name2 + getString(R.string.rtmp_channel_push_ing);
                    }
                    nameList.add(name2);
                    sourceList.add(srcRecord);
                    channelList.add(info);
                }
            }
            // Two fixed entries are appended, so nameList is two longer than sourceList and
            // channelList. When sessions is null, all three lists stay empty.
            nameList.add(getString(R.string.rtmp_pull_channel));
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter<?>) sourceListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temperature) {
        mTempTextView.setText(temperature + "℃");
        if (networkMonitor != null) networkMonitor.setTemperature(temperature);
    }

    private void resetAll() {
        clearLiveInfo();
        onNoopPlaceholder();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        hideBadNetworkTip();
        directedAdapter.showBgmAdd();
        directedAdapter.hideBgmLayout();
    }

    private void layoutViews() {
        rotationAngle = DensityUtils.getDimenPixels(getApplicationContext(), R.dimen.v88_top_height);
        selectedIndex = DensityUtils.getDimenPixels(getApplicationContext(), R.dimen.v88_control_height);
        // The preview takes half of the screen width; the holder list fills the rest.
        screenSize.x = (int) (screenSize2.x * 0.5f);

        screenSize.y = (int) (SourceHelper.scaleWidthPx(screenSize.x));


        holderWidth = this.screenSize2.x - this.screenSize.x;
        holderHeight = this.screenSize2.y - this.rotationAngle;
        // Space left under the preview and the control bar. Example: screen height 1080, top 100,
        // preview 540 and control 150 give 1080 - 100 - 540 - 150 = 290.
        int height1 = this.screenSize2.y - this.rotationAngle - this.screenSize.y - this.selectedIndex;


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(this.screenSize.x, this.screenSize.y);
            params.setMargins(0, this.rotationAngle, 0, 0);
        } else {
            params.width = this.screenSize.x;
            params.height = this.screenSize.y;
        }
        mOutsideLayout.setLayoutParams(params);

        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(holderWidth, holderHeight);
        } else {
            lps.width = holderWidth;
            lps.height = holderHeight;
        }

        lps.setMargins(0, this.rotationAngle, 0, 0);
        mHolderLayout.setLayoutParams(lps);

        lps = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(this.screenSize.x, this.selectedIndex);

        } else {
            lps.width = this.screenSize.x;
            lps.height = this.selectedIndex;
        }
        // The control bar sits directly under the preview, so its top margin is the top height
        // plus the preview height.
        lps.setMargins(0, this.rotationAngle + this.screenSize.y, 0, 0);


        mControlLayout.setLayoutParams(lps);

        lps = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(this.screenSize.x, height1);
            lps.gravity = Gravity.BOTTOM;
        } else {
            lps.width = this.screenSize.x;
            lps.height = height1;
        }

        mOsModeLayout.setLayoutParams(lps);

        // Integer division of the preview height, minus 60dp, by 55dp per line. At 2 px per dp and
        // a 540 px preview: (540 - 120) / 110 = 3.
        maxDanmuCount = (screenSize.y - DensityUtils.dpToPx(getApplicationContext(), 60.0F))
                / DensityUtils.dpToPx(getApplicationContext(), 55.0F);
        // A preview shorter than 115dp gives zero or less; at least one line is always allowed.
        if (maxDanmuCount <= 0) {
            maxDanmuCount = 1;
        }
        // The surface exists only after preview start, so a relayout before that only sets the
        // outer layouts.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateContainerSize();
        }
    }

    /**
     * First slot whose source is the N8 camera type, or -1 if none. Every map value must be
     * non-null, since source is not checked. Order among several matches is unspecified.
     */
    private int findUsbIndex() {
        Set<Integer> set = dlnaDevices.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = dlnaDevices.get(key);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return key;
            }
        }
        return -1;
    }

    private void hidePush() {
        requestSourceFromService(false);
    }

    private void noop() {
    }

    private void setPushing(boolean push) {
        // Returning on an unchanged state means start and stop controls go out once per
        // transition, never twice for repeated calls.
        if (directing == push) return;
        HmLogger.logDebug(getClassTag(), "toggled push state" + " .isPush=" + push);
        directing = push;
        updatePlayButton(push);
        if (push) {
            if (!isTimeTimerRunning()) {
                startTimeTimer();
            }
            updateDelayPublishText();
            if (hasPlaylist()) {
                // The start id is the current time in milliseconds, and the matching stop below
                // sends the same id, so each stop pairs with the start of the same push session.
                pendingStreamId = "" + System.currentTimeMillis();
                ControlState control = new ControlState();
                control.setDeviceId(pendingStreamId);
                // Callers must keep directedItems non-empty whenever hasPlaylist() is true; get(0)
                // throws on an empty list.
                control.setRoomId(directedItems.get(0).getUrl());
                control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (formId != null) {
                    control.setMessage(formId);
                    service.sendControlWithForm(control);
                    reportStatus(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.sendControl(control);
                }
                if (effectManager != null) {
                    effectManager.start(service, pendingStreamId);
                }
            }
        } else {
            hideBadNetworkTip();
            clearLiveInfo();
            hideDelayPublishText();
            clearButtonTags();
            // A stop control is sent only if a start was sent with a playlist; the id is cleared
            // afterwards in every case, so a second stop sends nothing.
            if (pendingStreamId != null) {
                if (hasPlaylist()) {
                    ControlState control = new ControlState();
                    control.setDeviceId(pendingStreamId);
                    control.setRoomId(directedItems.get(0).getUrl());
                    control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    if (formId != null) {
                        control.setMessage(formId);
                        service.sendControlWithForm(control);
                        reportStatus(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                    } else {
                        service.sendControl(control);
                    }
                    if (effectManager != null) {
                        effectManager.stop();
                    }
                }
            }
            pendingStreamId = null;
        }

    }

    private void collectActiveHolders() {
        Set<Integer> used = new HashSet<>();
        // Slots 0 to 9 are checked, and each unavailable slot contributes its mapped index rather
        // than the slot number.
        for (int i = 0; i < 10; i++) {
            if (isSlotUnavailable(i)) {
                used.add(getIndexForSlot(i));
            }
        }
        updateCacheRecorderLogos(used);
    }

    /**
     * Same search as findUsbIndex, for the second N8 camera type; returns -1 when none matches.
     */
    private int findHdmiIndex() {
        Set<Integer> set = dlnaDevices.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = dlnaDevices.get(key);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return key;
            }
        }
        return -1;
    }

    private void updateStatusDialog() {
        if (statusDialog != null) {
            statusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void refreshViews(boolean transportConnected) {
        setTransportSelected(transportConnected);
        updateInfoText();
    }

    private void setPreviewState(PlayState state) {
        // Repeated calls with the same state do nothing. Both playing and stopped only hide the
        // loading view.
        if (playState == state) return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;
        switch (state) {
            case loading:
                showLoading();
                break;
            case playing:
                hideLoading();
                break;
            case stopped:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Adds a chat line or notice to the danmaku list, scrolls to it unless the user is touching
     * the list, and trims the list.
     */
    private void appendMessage(Object danmakuBean) {
        damakuAdapter.addItem(danmakuBean);
        if (!busy) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    private void showDanmakuStatus(ChatMessage bean) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, bean);
    }

    /**
     * Gifts are merged by name. With five gifts shown, a new one replaces the first entry that
     * isReady, or is dropped when none is.
     */
    private void addGift(ChatMessage giftMessage) {
        boolean isFind = false;
        for (ChatMessage entityTemp : danmuList) {
            if (AppUtils.equalsNullSafe(entityTemp.getGiftName(), giftMessage.getGiftName())) {
                entityTemp.copyFrom(giftMessage);
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            if (giftAdapter.getCount() >= 5) {
                for (ChatMessage entityTemp : danmuList) {
                    if (entityTemp.isReady()) {
                        danmuList.remove(entityTemp);
                        danmuList.add(giftMessage);
                        giftAdapter.setItems(danmuList);
                        break;
                    }
                }
            } else {
                danmuList.add(giftMessage);
                giftAdapter.setItems(danmuList);
            }
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    private void trimDanmaku() {
        // Removes at most one item per call, so the list stays at 50 only if this runs after every
        // single add; for example 51 goes back to 50.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }

    }

    /**
     * Returns the first slot whose video source is exactly this type, or -1. Values must be
     * non-null.
     */
    private int findIndexByType(InputType type) {
        Iterator<Integer> iterator = dlnaDevices.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = dlnaDevices.get(key);
            if (source.getVideoSource() == type) {
                return key;
            }
        }
        return -1;
    }

    private void requestDanmaku() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private Set<Integer> filterCheckedIndexes = new HashSet<>();

    private void setFilterChecked(int index, boolean checked) {
        // The index is recorded even when checked is false, so this set holds every index touched,
        // not the ones currently checked.
        filterCheckedIndexes.add(index);
        getViewHolder(index).videoFilterCheck.setSelected(checked);
    }

    private void onSourcesChanged(List<SourceRecord> items) {
        updateVolumeVisibility();
        boolean preview = this.isLoading() || isPlaying();
        // Loading is shown only when the preview is neither loading nor playing, so a running
        // preview is not interrupted.
        if (!preview) {
            setPreviewState(PlayState.loading);
        }
        // camReady is true only for exactly one non-null source whose video source is Camera; an
        // empty or null list gives false.
        if (items != null && items.size() == 1 && items.get(0) != null) {
            if (items.get(0).getVideoSource() == InputType.Camera) {
                camReady = true;
            } else {
                camReady = false;
            }
        } else {
            camReady = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camReady);
        updateCamState();
        toggleCurrentItem();
        directedAdapter.refreshVolumeLock();
    }



    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        // In touch mode a view must be focusable in touch mode for requestFocus() to take effect.
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean camReady = false;

    /**
     * Keyed by input type; an absent key is treated as not opened.
     */
    private Map<InputType, Boolean> deviceOpened = new HashMap<>();

    private boolean hasHolder(int index) {
        return getSourceAt(index) != null;
    }

    LiveReporter networkMonitor;

    private Dialog pendingSourceDialog;

    private String lastSource;

    private OverlayItem[] cacheRecorders;

    private boolean highBitrateMode;

    private ControlState controlState;

    ModeStateBinder<V88ViewHolder> adapter;

    private int inputFps = -1;

    private int outputFps = -1;

    private int secondInputFps = -1;

    private int thirdInputFps = -1;

    /**
     * Both bounds start at 0, which gives a slider maximum of 0 until they are set.
     */
    private int bitrateBase = 0;

    private int bitrateMax = 0;

    private int maxItems = 10;

    /**
     * Indexes into cacheRecorders whose logo is currently added to the service.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    /**
     * The lock button is only visible while the volume is locked. Without a function panel it
     * stays hidden.
     */
    private void refreshVolumeLockButtons() {
        for (int i = 0; i < 10; ++i) {
            V88ViewHolder holder = getViewHolder(i);
            if (directedAdapter != null) {
                // The selected state mirrors the lock of source i.
                holder.volumeLockBtn.setVisibility(directedAdapter.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(directedAdapter.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The service leaves black-screen mode only when leaveBlackScreen is true. The overlay is always
     * hidden and savedBrightness is always restored.
     */
    private void restoreBrightness(boolean leaveBlackScreen) {
        if (service != null && leaveBlackScreen) {
            service.setBlackScreen(false);
        }

        mBlackLayout.setVisibility(View.GONE);
        setBlackBtnSelected(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = savedBrightness;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + attributes.screenBrightness);
    }

    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Tags are compared null-safely, so a null tag matches a source with a null tag.
     */
    private V88ViewHolder getViewHolder(int slot) {
        return viewHolderMap.get(slot);
    }

    /** The source bound to a preview slot, or null. */
    private SourceRecord getSourceAt(int slot) {
        return dlnaDevices.get(slot);
    }

    /** The tag of the source bound to a slot, or null when the slot is empty. */
    private String getSlotTag(int slot) {
        SourceRecord source = getSourceAt(slot);
        return source != null ? source.getTag() : null;
    }

    /**
     * The slot whose source has this tag, or -1.
     */
    private int indexOfSource(String tag) {
        for (Integer key : dlnaDevices.keySet()) {
            if (AppUtils.equalsNullSafe(dlnaDevices.get(key).getTag(), tag)) {
                return key;
            }
        }
        return -1;
    }

    private boolean hasSourceWithId(String tag) {
        for (Integer integers : dlnaDevices.keySet()) {
            if (AppUtils.equalsNullSafe(dlnaDevices.get(integers).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    private void removeAllCacheRecorderLogos() {
        // Copy first: removing a logo also removes its index from the set
        List<Integer> indexes = new ArrayList<>();
        for (Integer integer : cacheLogoIndexes) {
            indexes.add(integer);
        }
        for (Integer i : indexes) {
            removeCacheRecorderLogo(i);
        }
    }

    /**
     * In update mode the default transition is forced to None before the live scene's selection is
     * refreshed.
     */
    private void setVideoFilterOn(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(),
                "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + isUpdateMode);
        setFilterChecked(index, true);
        markSlotActive(index);
        if (isUpdateMode) {
            EncoderConfig recordConfig = service.getEncoderConfig();
            recordConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(recordConfig);
            applyMode(adapter.getLiveItem(), true);
        }
    }

    /**
     * Shows a meter only for non-camera sources whose stream session, matched by tag, has a level
     * above 0 and is not paused. Every slot it visits is first reset to -1. A null session list
     * returns before the interact controller is refreshed.
     */
    private void updateVolumeVisibility() {
        SnService service = this.service;
        if (service != null) {
            List<StreamSession> streaming = service.getStreamSessions();
            if (streaming == null) {
                return;
            }
            // Sessions are keyed by id, so of two sessions with the same id only the later one is
            // kept.
            Map<String, StreamSession> streamingMap = new HashMap<>();
            for (StreamSession streamSession : streaming) {
                streamingMap.put(streamSession.getId(), streamSession);
            }

            new ArrayList<>();
            if (directedAdapter.isVolumeLocked()) {
                // Locked mode checks isSlotEnabled with the mode index i. Unlocked mode checks
                // isSlotUnavailable with the mapped slot.
                for (int i = 0; i < 10; i++) {
                    int index = findSlotByIndex(i);
                    Line6ViewHolder holder = prepareHolderForVolume(index);
                    if (isSlotEnabled(i) && hasHolder(index)) {
                        SourceRecord source = getSourceAt(index);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession streamSession = streamingMap.get(source.getTag());
                            // Reset to 0 after becoming visible. The caller earlier set -1 through
                            // prepareHolderForVolume.
                            if (streamSession != null && streamSession.getLevel() > 0
                                    && !streamSession.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),
                                        "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    int slot = findSlotByIndex(i);
                    Line6ViewHolder holder = prepareHolderForVolume(slot);
                    if (hasHolder(slot) && isSlotUnavailable(slot)) {
                        SourceRecord source = getSourceAt(slot);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession streamSession = streamingMap.get(source.getTag());
                            if (streamSession != null && streamSession.getLevel() > 0
                                    && !streamSession.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),
                                        "hasVolume index=" + slot + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }

        // Runs even when service is null. It is skipped only by the early return on a null session
        // list.
        InteractRoomController interactController = this.interactController;
        if (interactController != null) {
            interactController.refreshStreamStates();
        }
    }

    /**
     * Passes requireQuick false, so selecting the scene that is already live is a no-op.
     */
    private void selectMode(DirectorScene item) {
        applyMode(item, false);
    }

    private boolean isNonCameraSource(InputType source) {
        return source != InputType.Camera && !DeviceChecks.isUsbCamera(source);
    }

    /**
     * Does nothing when service is null or the index is not below cacheRecorders.length. In that
     * case the index stays in cacheLogoIndexes.
     */
    private void removeCacheRecorderLogo(int i) {
        if (service != null && i < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + i);
            service.removeLogo(cacheRecorders[i].getName());
            cacheLogoIndexes.remove(i);
        }
    }

    /**
     * Indexes outside 0..9 are ignored. A USB source gets the placeholder image unless
     * deviceOpened holds true for it, and a missing entry counts as not opened. HDMI cameras get
     * the placeholder while their input is disabled.
     */
    private void bindSourceView(int index, SourceRecord item) {
        if (index < 10 && index >= 0) {
            V88ViewHolder holder = getViewHolder(index);
            holder.name.setText(item.getName2());
            holder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image,
                    item.getDevType(), item.getName2());
            if (item.getVideoSource() == InputType.USB_Device) {
                Boolean v3 = deviceOpened.get(item.getVideoSource());
                if (v3 == null || !v3) {
                    LiveUtils.setImageResourceSafely(holder.image,
                            R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                Boolean v5 = deviceOpened.get(item.getVideoSource());
                if (v5 == null || !v5) {
                    LiveUtils.setImageResourceSafely(holder.image,
                            R.drawable.show_usbcam_bg);
                }
            } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiInputSupported()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(),
                        item.getVideoSource(), item.getName2())) {
                    if (!hdmi1Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image,
                                R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
                        item.getVideoSource(), item.getName2())) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image,
                                R.drawable.show_hdmi_bg);
                    }
                }
            }

            // Only the last slot shows the video filter controls.
            if (isLastSlot(index)) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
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
     * Bitrates are always overwritten, but an fps of -1 or less leaves the stored fps as it was.
     * Example: (2000, -1, 1800, 25) keeps the old inputFps and sets outputFps to 25.
     */
    private void updateBitrateStats(int a, int b, int c, int d) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + a + ",inputFps="
                + b + ",outputBitrate=" + c + ",outputFps=" + d);
        inputBitrate = a;
        if (b > -1) {
            inputFps = b;
        }
        outputBitrate = c;
        if (d > -1) {
            outputFps = d;
        }
        updateInfoText();
    }

    /**
     * Unless requireQuick is set, choosing a scene with the same key as the live one does nothing.
     * A null item is ignored.
     */
    private void applyMode(DirectorScene item, boolean requireQuick) {
        if (item == null) {
            return;
        }
        DirectorScene current = adapter.getLiveItem();
        if (!requireQuick
                && current != null
                && AppUtils.equalsNullSafe(item.toKey(), current.toKey())) {
            return;
        }
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + item.toKey());
            adapter.setLiveMode(item);
            applyModeWithOptions(item, true, true);
            reportStatus(LiveReporter.ReportEvent.swichMode, null);
            getLiveConfig().setModeKey(item.toKey());
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            startPush();
            adapter.setLiveMode(item);
            reportStatus(LiveReporter.ReportEvent.swichMode, null);
            getLiveConfig().setModeKey(item.toKey());
        } else {
            // A scene with neither a mode nor the unset index is not applied and does not change
            // the stored mode key; only status 3 is sent.
            sendStatus(3, null);
        }
    }

    private void onStartupPlaceholder() {
    }

    /**
     * Looks the type up again after every removal instead of walking a list once. It stops only
     * when findIndexByType returns -1, meaning no LocalRtmpService entry is found.
     */
    private void removeAllLocalRtmpServices() {
        int index;
        do {
            index = findIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeUserView(index);
            }
        } while (index != -1);
    }

    /**
     * Tags are cleared first so that only the share-screen button carries one. Pushing is enabled
     * only when not directing.
     */
    private void showShareScreen() {
        clearButtonTags();
        mShareScreenBtn.setTag(true);
        setPushing(!directing);
    }

    private void updateSecondBitrateStats(int a, int b, int c, int d) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + a + ",inputFps="
                + b + ",outputBitrate=" + c + ",outputFps=" + d);
        secondInputBitrate = a;
        if (b > -1) {
            secondInputFps = b;
        }
        secondOutputBitrate = c;
        if (d > -1) {
            secondOutputFps = d;
        }
        updateInfoText();
    }

    private void buildAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        gridView.setAdapter(atmosphereAdapter = new AtmospherePopAdapter(this,
                atmosphereItems));
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View button, int position, Object model) {
                // A SoundEffectInfo item plays at once. Any other item, such as the ADD entry,
                // opens the atmosphere picker, but only after the login check passes.
                if (model instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) model;
                    if (service != null) {
                        service.playAudio(DeviceType.SoundEffect,
                                info.getLocalPath(), 6);
                    }
                } else {
                    if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this,
                            PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
        DialogHelper.applyV88Layout(atmosphereDialog.getWindow(), getLayoutType());
    }

    /**
     * The cache-recorder checkbox is restored from preferences only on the first play, and only
     * when sources cannot be switched. While switching is allowed, firstPlay stays true.
     */
    private void onPlayStarted(SurfaceView surfaceView) {
        isAudioOnly = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachSurface(surfaceView);
        setPreviewState(PlayState.playing);
        updateContainerSize();
        restartLive(true);
        updateCamState();
        if (firstPlay && !canSwitchSource()) {
            firstPlay = false;
            cacheRecorder.setCacheRecorderChecked(
                    PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Resets the meter to -1 so that a slot keeps no level from an earlier pass unless the caller
     * sets one again.
     */
    /**
     * Volume report (206): level is a percentage, so 75 becomes 0.75. For the special device the
     * local (or USB) meter is set, and forced to 0 when volume-lock indexes exist but none of
     * their slots is unavailable or enabled; other tags set the meter of their slot, or reset it
     * to 0 when the slot is not unavailable or the meter hidden (the 4-line screen's
     * updateVolumeBar).
     */
    private void updateSourceStatus(String tag, int level, boolean on) {
        float ratio = Float.valueOf(level) / 100f;
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> lockIndexes = directedAdapter.getVolumeLockIndexes();
            boolean hasActive = false;
            if (lockIndexes != null && lockIndexes.size() > 0) {
                for (Integer lockIndex : lockIndexes) {
                    if (isSlotUnavailable(findSlotByIndex(lockIndex)) || isSlotEnabled(lockIndex)) {
                        hasActive = true;
                        break;
                    }
                }
                if (!hasActive) {
                    ratio = 0;
                }
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(on);
                mLocalUsbVolume.setPer(ratio);
            } else {
                mLocalVolume.setPlay(on);
                mLocalVolume.setPer(ratio);
            }
            return;
        }
        int slot = indexOfSource(tag);
        V88ViewHolder holder = getViewHolder(slot);
        if (holder != null) {
            if (isSlotUnavailable(slot) && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(ratio);
            } else {
                holder.volumeView.setCurrent(0);
            }
        }
    }

    private V88ViewHolder prepareHolderForVolume(int slot) {
        V88ViewHolder holder = getViewHolder(slot);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog() {
        Dialog dialog = atmosphereDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Same rules as updateBitrateStats, but nothing is logged.
     */
    private void updateThirdBitrateStats(int a, int b, int c, int d) {
        thirdInputBitrate = a;
        if (b > -1) {
            thirdInputFps = b;
        }
        thirdOutputBitrate = c;
        if (d > -1) {
            thirdOutputFps = d;
        }
        updateInfoText();
    }

    /**
     * The panel receives whatever service is set at this point.
     */
    private void initFuncPanel() {
        (directedAdapter = new LiveAudioDialog(this, canSwitchSource(), maxItems)).setService(service);
        directedAdapter.applyTheme(getLayoutType());
        directedAdapter.hideRightView();
        directedAdapter.hideLockLayout();
        directedAdapter.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isVolumeLocked) {
                mLocalIcon.setSelected(false);
                if (directedAdapter.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (directedAdapter.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int modeIndex) {
                return isSlotUnavailable(findSlotByIndex(modeIndex));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> list) {
                Intent i = new Intent(V88HorizontalDirectedLiveActivity.this,
                        BgmPickActivity.class);
                i.putExtra(IntentKey.path.getKey(), list);
                // The result comes back with request code 241, so the result handler has to use
                // the same value.
                startActivityForResult(i, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene liveItem = adapter.getLiveItem();
                // With no live scene, or with the unset index, confirming the lock starts pushing
                // instead of refreshing the mode selection.
                if (liveItem == null || liveItem.getIndex() == DirectorScene.UNSET_MODE) {
                    startPush();
                } else {
                    applyMode(liveItem, false);
                }

                refreshVolumeLockButtons();
            }
        });
    }

    private void onNoopPlaceholder() {
    }

    /**
     * The item's name is reset to the PPT label before it is toggled.
     */
    private void stopPptAndRecorder() {
        if (currentItem != null) {
            currentItem.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (cameraHelper != null) {
            cameraHelper.clearPreview();
        }
        toggleCurrentItem();
    }

    /**
     * The dialog values are refreshed from the current bitrate before it is shown.
     */
    private void showBitrateDialog() {
        if (cacheRecorder != null) {
            updateBitrateDialog();
            cacheRecorder.show();
        }
    }

    /**
     * The slider works in steps of 100 above bitrateBase, with integer division. Example: base
     * 500, max 8500 and current 2000 give max progress 80 and progress 15. A current value below
     * the base gives a negative progress.
     */
    private void updateBitrateDialog() {
        int currentValue;
        if (highBitrateMode) {
            currentValue = SourceHelper.getRecordBitrate();
        } else {
            currentValue = SourceHelper.getOutBitrate();
        }
        cacheRecorder.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (bitrateMax - bitrateBase) / 100);
        cacheRecorder.setProgress(CacheRecorder.SettingItem.bitrate,
                (currentValue - bitrateBase) / 100);
        cacheRecorder.setBitrateText(currentValue);
    }

    private CacheRecorder cacheRecorder;

    private List<ChatMessage> danmuList;

    MlpStartRequest interactHandler;

    int currentPosition;

    /**
     * -1 marks these values as not yet set.
     */
    private int bitrate = -1;

    private int sourceIndex = -1;

    private TimerTask netCheckTask;

    private void initSettingsDialog() {
        // Everything below runs once per activity, on the first call, including the danmu and pngs
        // setup. Later calls reuse the same dialog.
        if (cacheRecorder == null) {
            cacheRecorder = new CacheRecorder(this);
            cacheRecorder.setSnService(service);
            cacheRecorder.setScreenMode(getLayoutType());
            // With no saved preference, the border defaults to off and the logo to on.
            cacheRecorder.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            cacheRecorder.setModeSwitch(SourceHelper.getTransitionType());
            cacheRecorder.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            cacheRecorder.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onMirrorAngleChanged(int data) {
                    MirrorMode mirror = MirrorMode.fromValue(data);
                    SourceHelper.saveMirrorAngle(mirror);
                    // The mirror choice is saved even without a service. It reaches the live
                    // encoder only when both the service and its config exist.
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mirror);
                        }

                    }
                }

                @Override
                public void onSourceBorderChanged(boolean data) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, data);
                    applyBoarderSetting();
                }

                @Override
                public void onModeSwitched(int data) {
                    TransitionType type = TransitionType.fromId(data);
                    // The transition type is saved regardless. It reaches the encoder only when a
                    // service and its config exist.
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean flag) {
                    setCacheRecorder(flag);
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean flag) {
                    setCacheRecorderLogoEnabled(flag);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    //同步进度
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // Slider steps are 100 apart and offset by bitrateBase, so progress 30
                            // with bitrateBase 0 shows 3000. Only the label changes while
                            // dragging; nothing is saved or sent to the encoder here.
                            int rate = progress * 100 + bitrateBase;
                            cacheRecorder.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        //保存码率设置
                        int rate = cacheRecorder.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        cacheRecorder.setBitrateText(rate);
                        if (highBitrateMode) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);

                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setOutBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            cacheRecorder.setMirrorAngle(SourceHelper.getMirrorAngle());
            // The layout for the director mode is applied to the dialog window only after all
            // settings and listeners are set.
            DialogHelper.applyV88Layout(cacheRecorder.getWindow(), getLayoutType());

            // The danmu row starts hidden and is shown again only when danmu is enabled, so it
            // never shows otherwise.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setPlayingState2(true);
                //根据长短宽度适当调整弹幕宽度
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // Enum.valueOf accepts only an exact constant name. An extra that is present
                    // but holds another string throws IllegalArgumentException, and a null string
                    // throws NullPointerException.
                    RoomType type = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + type);
                    DanmuController.getInstance().setPlatform(type);
                }
                // The danmu dialog is created only when danmu is enabled; otherwise danmuDialog
                // stays null.
                initDanmuDialog();
            }
            if (AppConfig.pngsEnabled) {
                cacheRecorder.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean flag) {
                        // Login and VIP are checked only when switching on. Switching off is
                        // always saved. A failed VIP check closes the dialog and saves nothing.
                        if (flag) {
                            if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                                return;
                            }
                            //vip功能
                            if (!VipHelper.checkVipFunc(V88HorizontalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheRecorder);
                                return;
                            }
                        }
                        cacheRecorder.savePngs(cacheRecorder.getPngsItem(), flag);
                    }

                    @Override
                    public void onPreview(boolean flag) {
                        // The dialog is closed before the login and VIP checks, so it stays closed
                        // even when those checks stop the preview.
                        DialogHelper.dismissDialogSafely(cacheRecorder);
                        if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                            return;
                        }
                        //vip功能
                        if (!VipHelper.checkVipFunc(V88HorizontalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        // 226 is the request code that ties the picker's result back to this
                        // launch.
                        startActivityForResult(intent, 226);
                    }
                });
                // Only VIP users get the saved pngs item pushed to the stream. Everyone else has
                // it stored as disabled, so the feature cannot stay on after access is lost. A
                // JSONException from getName only skips the log line; the push still happens.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + cacheRecorder.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheRecorder.pushPngs();
                } else {
                    cacheRecorder.savePngs(cacheRecorder.getPngsItem(), false);
                }
            }
        }
    }

    private void initDirectedList() {
        // The list is cleared before refilling, so repeated calls do not duplicate records.
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getPlayModeRecords());
        controller = new OverlayController(V88HorizontalDirectedLiveActivity.this, service, mOSRecycleView, false);
        controller.setConfig(getLayoutType());
        controller.setSource(10);
        controller.setHandler(messageHandler);
        controller.init(R.layout.item_live6_overlays, false);
        activeSources.addAll(ListUtils.getActiveSources());
        adapter = new ModeStateBinder<>();
        sourceItems.clear();
        sourceItems.addAll(ListUtils.getSourceItems());
        // The adapter is built over the scene list and then given the play mode records. Both
        // lists are refilled above before this point.
        modeAdapter = new ModeAdapter(this, sourceItems);
        modeAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(modeAdapter);
        // GridLayoutManager extends LinearLayoutManager. With horizontal orientation the span
        // count of 2 gives two rows that scroll sideways.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Child views go back to the shared pool when the RecyclerView is detached from the
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(linearLayoutManager);
        modeAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                // Templates are applied straight away. Any other scene only becomes the ready
                // mode, and switchSwitch is called only while not connected.
                DirectorScene source = (DirectorScene) item;
                if (source.isTemplate()) {
                    applySourceItem(source, false);
                } else {
                    adapter.setReadyMode(source);
                    if (!isConnected) {
                        switchSwitch();
                    }
                }
            }
        });
        modeAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                // Template selection behaves like a click. Other scenes report status 13 unless
                // SceneFactory.isStateH holds for them.
                DirectorScene source = (DirectorScene) item;
                if (source.isTemplate()) {
                    applySourceItem(source, false);
                } else {
                    if (!SceneFactory.isStateH(source)) {
                        sendStatus(13, source);
                    }
                }
            }
        });
        // This must run after modeAdapter is assigned above. The binder is created earlier, while
        // modeAdapter is still unset.
        adapter.setHolders(viewHolderMap);
        adapter.setModeSource(modeAdapter);
        adapter.setItems(activeSources);
    }

    private void releaseOverlay() {
        if (imageDialog != null) {
            imageDialog.clearPics();
            imageDialog.setSourceIdValue(null);
            imageDialog.setSourceNameText(null);
        }
    }

    private void showBadNetTip(int icon, int color) {
        //避免在没有直播期间显示此tips
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + directing);
        if (directing) {
            // The icon tip and the text tip are mutually exclusive. This shows the icon and hides
            // the text, and showPushErrorTip does the reverse. Both then send 242 to
            // messageHandler.
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(icon);
            // MULTIPLY tints the icon by multiplying each pixel channel with the given color.
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * 切换黑幕按钮的选择效果
     */
    private void setBlackBtnSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onInfoSaveChanged(boolean state) {
                }

                @Override
                public void onDanmuChanged(boolean newFlag, String urlText) {
                    // newFlag false clears all danmu data and resumes the playing state.
                    // danmuList, damakuAdapter and giftAdapter must be non-null by the time this
                    // fires.
                    if (!newFlag) {
                        setPlayingState2(true);
                        //初始化弹幕数据
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setPlayingState2(false);
                    }
                }
            });
        }
    }

    private void initRtmpRecordListener() {
        interactHandler = new MlpStartRequest(this, getLayoutType(), 10);
        interactHandler.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                startLive(false);
            }
        });
        interactHandler.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> addresses) {
                // The result is dropped when messageHandler is null. Loading is dismissed and the
                // request flag reset only if the loading view is still showing.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadingShowing()) {
                                dismissLoading();
                                startLive(false);
                            }
                        }
                    });

                }
            }

            @Override
            public void onRtmpError(String reason) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the success path, loading is dismissed whether or not it is
                            // showing, and button tags are cleared before the error toast.
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(reason);
                        }

                    });
                }
            }
        });
    }

    /**
     * Marks a slot as shown in the current scene; clearSelectedItem undoes it. The slot's holder
     * must exist.
     */
    private void markSlotActive(int index) {
        filterCheckedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * Binds a source to a preview slot (as the sibling directors do): USB sources need their
     * function Opened or on trial, re-binding the same source does nothing, the slot's old source
     * leaves the service first, a screen source asks for capture (request 236), AirPlay shows its
     * tip. Service slots are one-based and go through the slot's index.
     */
    private void bindSource(int index, SourceRecord source) {
        if (source == null) {
            return;
        }
        app.net.task.DeviceType type = null;
        if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            type = usbCamera;
        } else if (source.getVideoSource() == InputType.USB_Device) {
            type = usbdevice;
        }
        if (type != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord function = service.getFunctionRecord(type);
            // No record or no state yet: the functions are requested again and the user picks
            // the source once more when they have arrived.
            if (function == null || function.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            if (function.getState() != FunctionRecord.FunctionState.Opened
                    && function.getState() != FunctionRecord.FunctionState.Trial) {
                showDialog(2, source, null);
                return;
            }
        }
        if (hasHolder(index)) {
            SourceRecord old = getSourceAt(index);
            if (AppUtils.equalsNullSafe(old.getTag(), source.getTag())) {
                return;
            }
            if (service != null) {
                service.removeSource(getIndexForSlot(index) + 1, old.getTag());
            }
        }
        if (source.getVideoSource() == InputType.Screen) {
            if (!isShareScreenOn()) {
                requestScreenCapture(236);
            }
        } else if (source.getVideoSource() == InputType.AirPlay) {
            showDialog(9, null, null);
        }
        if (service != null) {
            int slot = getIndexForSlot(index) + 1;
            service.setSourceTag(slot, source.getTag());
            service.addSourceSlot(slot, source);
        }
        dlnaDevices.put(index, source);
        bindSourceView(index, source);
        if (isSlotUnavailable(index)) {
            applyMode(adapter.getLiveItem(), true);
        }
        getLiveConfig().putSource(index, source.getTag());
    }

    /**
     * Rebuilds the open source list for its slot (the tag holds the slot), as the 4-line screen
     * does at the same places; nothing happens while the list is closed.
     */
    private void resetHolders() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    /** The player's video size, shown in the info line. */
    private void setVideoSize(int width, int height) {
        previewSize.x = width;
        previewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    /** Puts the player's surface into the preview container, replacing what was there. */
    private void attachSurface(SurfaceView surfaceView) {
        mContainer.removeAllViews();
        previewSurface = surfaceView;
        mContainer.addView(previewSurface);
    }

    /**
     * Shows each slot's mute icon for the sources that have an audio session (selected = the
     * session is paused), as the 4-line screen's refreshMuteIcons does; conference slots keep
     * their icon.
     */
    private void refreshVolumeState() {
        List<StreamSession> streams = service.getStreamSessions();
        for (int i = 0; i < 10; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (!hasHolder(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord source = getSourceAt(i);
            if (source.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType(source.getVideoSource())) {
                holder.mute.setVisibility(View.INVISIBLE);
                for (StreamSession session : streams) {
                    if (session != null && AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                        holder.mute.setSelected(session.isPaused());
                        holder.mute.setTag(session.getLevel());
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                holder.mute.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Volume keys of the hardware box while the source settings dialog is open (as the 4-line
     * screen's handleVolumeKey): 134-136, 137-139 and 140-142 are mute / up / down for channels
     * 0, 1 and 2. Other keys, or any key on other devices, are not handled here.
     */
    private boolean handleDialogKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isHardwareBox()) {
            return false;
        }
        if (keyCode < 134 || keyCode > 142) {
            return false;
        }
        if (isKeyDown(event)) {
            int channel = (keyCode - 134) / 3;
            VideoSettingsDialog.ControlAction[] actions = {VideoSettingsDialog.ControlAction.mute,
                    VideoSettingsDialog.ControlAction.add, VideoSettingsDialog.ControlAction.sub};
            handleAudioAction(channel, actions[(keyCode - 134) % 3]);
        }
        return true;
    }

    /**
     * The channel goes through findSlotByIndex to its slot; a channel with no source is ignored.
     * When the dialog already shows that source the volume changes in place and the dialog's
     * close (message 16) is rescheduled; otherwise the dialog opens at the slot with the action.
     */
    private void handleAudioAction(int channel, VideoSettingsDialog.ControlAction action) {
        int slot = findSlotByIndex(channel);
        SourceRecord src = getSourceAt(slot);
        if (src == null) {
            return;
        }
        if (fileDialog.isShowingDevice(src.getTag())) {
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    fileDialog.increaseVolume();
                    break;
                case mute:
                    fileDialog.toggleMute();
                    break;
                case sub:
                    fileDialog.decreaseVolume();
                    break;
                default:
                    break;
            }
            scheduleRefresh();
        } else {
            fileDialog.showSettingsWithAction(src, getViewHolder(slot).point, action);
        }
    }

    /**
     * Which push output (0, 1, 2, ...) a stream url belongs to, for the per-output stats and
     * network grades (the 4-line screen's indexOfUrl): 0 for every url while the transport plays
     * the directed list, else the url's position in that list, else the status dialog's row; -1
     * when not found.
     */
    private int getOutputIndex(String url) {
        int i = 0;
        if (hasPlaylist()) {
            if (transportEnabled) {
                return 0;
            }
            for (StreamTarget item : directedItems) {
                if (AppUtils.equalsNullSafe(url, item.getUrl())) {
                    return i;
                }
                i++;
            }
            return -1;
        }
        if (statusDialog != null) {
            return statusDialog.indexOfUrl(url);
        }
        return -1;
    }

    /**
     * The source a saved tag stands for (the 4-line screen's findSourceByName): local streams
     * through the DLNA presenter, camera-info tags never, the PPT and image items never, else the
     * service's source list; null when nothing matches.
     */
    private SourceRecord findSourceByTag(String tag) {
        if (SourceHelper.isHbdpLocStreamTag(tag)) {
            StreamRecord stream = dlnaController.findLocalStream(tag);
            if (stream != null) {
                return SourceHelper.createSourceItem(stream);
            }
            return null;
        }
        if (SourceHelper.isCamInfoTag(tag)) {
            return null;
        }
        String pptTag = currentItem != null ? currentItem.getTag() : null;
        String imageTag = currentSource != null ? currentSource.getTag() : null;
        if (AppUtils.equalsNullSafe(pptTag, tag) || AppUtils.equalsNullSafe(imageTag, tag)) {
            return null;
        }
        for (SourceRecord item : allStreams) {
            if (AppUtils.equalsNullSafe(item.getTag(), tag)) {
                return item;
            }
        }
        return null;
    }

    /** The first camera source of the list, bound to slot 0 when nothing saved could be restored. */
    private SourceRecord getDefaultSource() {
        for (SourceRecord item : allStreams) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return item;
            }
        }
        return null;
    }

    /** Selects the scene with the saved key: the active scenes first, then the list (as refreshModeList). */
    private void restoreSelectedMode(String key) {
        for (DirectorScene mode : activeSources) {
            if (StringUtils.isEqual(key, mode.toKey())) {
                selectMode(mode);
                return;
            }
        }
        for (DirectorScene mode : sourceItems) {
            if (StringUtils.isEqual(key, mode.toKey())) {
                selectMode(mode);
                return;
            }
        }
    }

    /** Stops the RTMP tag's animation on its first frame (the 4-line screen's stopRtmpTagAnimation). */
    private void stopRtmpTagAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRtmpTag.getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

    /** Stops the RTSP-S tag's animation on its first frame (the 4-line screen's stopRtspTagAnimation). */
    private void stopRtspsTagAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRtspsTag.getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

    /**
     * Stops every push (the multi push on switching devices, else the push and the record), as
     * the 4-line screen's stopPush; with force the info line is rebuilt.
     */
    private void stopPush(boolean force) {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            if (canSwitchSource()) {
                service.stopMultiPush();
            } else {
                service.stopPush();
                service.stopRecord();
            }
        }
        if (force) {
            updateInfoText();
        }
    }

    /** Enables or disables the play, record and RTSP-S controls (the 4-line screen's setControlsEnabled). */
    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * After the MLP start answered (193): plays the first MLP item and shows the transport
     * buttons while the transport or the overlay info is on (the 4-line screen's
     * refreshTransportButtons).
     */
    private void applyPendingTarget() {
        playNextDownload(false);
        if (transportEnabled || showOverlayInfo) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            setTimeHidden(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * A picture chosen for the PPT source (result 235): it is appended to the PPT item, which is
     * renamed after it, so "/sdcard/ppt/slide1.png" gives "slide1", and the slot is re-bound
     * (the 4-line screen's updateSourceName). Nothing happens without a PPT item.
     */
    private void applySourcePath(int slot, String path) {
        if (currentItem != null) {
            currentItem.addFilePath(path);
            currentItem.setName2(AppUtils.getFileNameWithoutExtension(path));
            if (service != null) {
                service.updateSource(currentItem);
            }
            bindSource(slot, currentItem);
        }
    }

    /**
     * A source's own view arrived (208): it is shown in the PPT settings dialog under the PPT
     * item's name (the 4-line screen's applyEffect).
     */
    private void attachSourceView(String id, View view) {
        if (cameraHelper != null) {
            cameraHelper.addPreview(id, view);
            if (currentItem != null) {
                cameraHelper.setSourceName(currentItem.getName2());
            }
            DialogHelper.showDialogSafely(cameraHelper);
        }
    }

    private void clearSelectedItem(int pos) {
        filterCheckedIndexes.remove(pos);
        // pos is boxed to an Integer, so this removes the value pos from the set, not an element
        // at an index. Removing an absent value is a no-op.
        getViewHolder(pos).index.setSelected(false);
    }

    private void showPushErrorTip(ErrorKind netState, String msg, int color) {
        //避免在没有直播期间显示此tips
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + directing);
        if (directing) {
            // The same message text is both shown and reported as a pushError event. Nothing is
            // reported while not directing.
            mBadNetTip.setText(msg);
            reportStatus(LiveReporter.ReportEvent.pushError, msg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private void setCacheRecorder(boolean flag) {
        if (service != null) {
            if (flag) {
                // The button tag records the recorder state: true while recording, null once
                // stopped. Without a service, neither the recorder nor the button changes.
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(true);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    private int lastSlot = -1;

    private Point previewSize = new Point();

    private Set<String> cacheRecordIds = new HashSet<>();

    DlnaPresenter dlnaController = new DlnaPresenter();

    /**
     * The dialog is built once and reused. Its list copies addedSources and then allStreams at
     * that moment, so devices come before streams, and entries added to either list later do not
     * appear in it.
     */
    private void showSourcePicker() {
        if (sourceListDialog == null) {
            List list = new ArrayList();
            list.addAll(addedSources);
            list.addAll(allStreams);
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, final int pos, final Object entity) {
                    // The target slot is read from the dialog tag on every click, so one cached
                    // dialog serves whichever slot it was last tagged with.
                    final Integer slot = (Integer) sourceListDialog.getTag();
                    // A failed login check returns before the dismissal at the end, so the list
                    // stays open.
                    if (!LiveUtils.checkLoginForSource(V88HorizontalDirectedLiveActivity.this, entity)) {
                        return;
                    }
                    if (entity instanceof SourceRecord) {
                        final SourceRecord sourceItem = (SourceRecord) entity;
                        // Word and image sources open a picker (request codes 235 and 233) that
                        // gets the slot, instead of being applied here. The list then closes
                        // through the shared dismissal below.
                        if (sourceItem.getVideoSource() == InputType.Word || sourceItem.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), slot);
                            intent.putExtra(IntentKey.type.getKey(), sourceItem.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (sourceItem.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), slot);
                            startActivityForResult(intent, 233);
                        } else {
                            // Delete and edit both return early and keep the list open. Edit pages
                            // use request code 230, while pages opened to add a new source use
                            // 231.
                            if (v.getId() == R.id.item_delete) {
                                sendStatus(24, sourceItem);
                                return;
                            } else if (v.getId() == R.id.item_edit) {
                                // Only local records, RTMP inputs and MP4 sources have an edit
                                // page. Any other source hits the return with nothing opened.
                                if (((SourceRecord) entity).getDevType() == SourceType.Record) {//跳到本地视频页面
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                } else if (((SourceRecord) entity).getVideoSource() == InputType.Rtmp) {//跳到Rtmp页面
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                } else if (((SourceRecord) entity).getDevType() == SourceType.Mp4) {
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            } else {
                                // A plain tap on any other source binds it to the tagged slot and
                                // falls through to close the list.
                                bindSource(slot, sourceItem);
                            }
                        }
                    } else if (entity instanceof DevRecord) {
                        DevRecord ip = (DevRecord) entity;
                        // The loading dialog is given the slot and device before selectDevice is
                        // called, so the pending slot is already set when the service acts on the
                        // selection.
                        getLoadingDialog().setIndex(slot);
                        getLoadingDialog().setDevice(ip);
                        if (service != null) {
                            service.queryStatus(ip.getDisplayIp());
                        }
                        // The progress indicator is shown even when service is null.
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(entity)) {
                        dismissLoading();
                        // A known source is bound to the slot only when interceptConnect returns
                        // true. Otherwise the list just closes.
                        boolean intercept = dlnaController.interceptConnect(slot, entity);
                        if (intercept) {
                            final SourceRecord sd = SourceHelper.createSourceItem(entity);
                            bindSource(slot, sd);
                        }
                    } else if (entity instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) entity;
                        // 以下跳转页面时不关闭列表对话框
                        if (AddSourceKind.record == type) {//跳到本地视频页面
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == type) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == type) {//跳到Rtmp页面
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == type) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == type) {
                            // DLNA and interactive entries fall through to the shared dismissal,
                            // unlike the add pages above.
                            clickDLNA();
                        } else if (AddSourceKind.interactive == type) {
                            // Without a login the method returns early, so the list stays open.
                            if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                                return;
                            }
                            interactController.showInteractiveDialog();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            // Only RTMP and File inputs count as editable. Every other object, including
            // non-SourceRecord entries, is reported as not editable.
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object o) {
                    if (o instanceof SourceRecord) {
                        SourceRecord sourceItem = (SourceRecord) o;
                        if (sourceItem.getVideoSource() == InputType.Rtmp || sourceItem.getVideoSource() == InputType.File) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
            // The DLNA entry starts unchecked.
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), getLayoutType());
        }
    }

    private void initFilterPanel() {
        filterVisible = true;
        // The filter strip is hidden only for degree0, degree3 or degree4 output at a saved rate
        // of 30 fps. The adapter below is still built in that case, so filterAdapter is never null
        // after this method.
        if ((degree == OutputResolution.degree0 || degree == OutputResolution.degree3 || degree == OutputResolution.degree4) && FrameRate.getSavedFps() == FrameRate.fps30) {
            mFilterLayout.setVisibility(View.GONE);
            filterVisible = false;
        }
        mMoreFilterView.setAlpha(0.7f);
        View filterLayout = findViewById(R.id.filter_pop1);
        // This local is never read. The beauty click handler declares its own filterType.
        FilterType filterType = FilterType.NONE;

        SimpleDraweeView simpleDraweeView = filterLayout.findViewById(R.id.item_image);
        TextView textView = filterLayout.findViewById(R.id.item_text);
        simpleDraweeView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        beautyItemView = textView;
        // Beauty is a separate item outside the recycler, so its selected state has to be kept in
        // step with filterAdapter by hand. It is set here and cleared by the list click handler.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterType filterType = FilterType.BEAUTY;
                // Tapping the filter that is already selected does nothing, so the service is not
                // sent the same filter twice.
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setMagicFilter(null, filterType);
                }
                beautyItemView.setSelected(true);
                updateInfoText();
            }
        });
        filterLayout.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> messages = new ArrayList<>();
        FilterType[] filterTypeList = FilterType.values();

        // BEAUTY is left out of the strip because the standalone item above already covers it.
        for (FilterType theFilterType : filterTypeList) {
            if (theFilterType != FilterType.BEAUTY) {
                messages.add(theFilterType);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, messages);
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setMagicFilter(null, filterType);
                }
                beautyItemView.setSelected(false);
                updateInfoText();
            }
        });

        mFilterRecycler.setAdapter(filterAdapter);
        // This only marks NONE in the adapter. No setVideoFilter call is made here.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void removeUserView(int id) {
        // -1 means no slot, so nothing is released.
        if (id == -1) {
            return;
        }
        // The video filter of the last slot is stopped before the slot's record and holder are
        // cleared.
        if (isLastSlot(id)) {
            stopVideoFilter(id, true);
        }
        SourceRecord record = getSourceAt(id);
        if (record != null && service != null) {
            // Service slots are numbered one higher than the index. For example, index 0 is
            // notified as service slot 1, with a null source and the record's tag.
            int index = getIndexForSlot(id);
            service.setSource(index + 1, null);
            service.setSlotTag(index + 1, record.getTag());
        }
        resetViewHolder(id);
        dlnaDevices.remove(id);
        // If the slot can no longer be used, the live mode is reselected with the force flag set.
        if (isSlotUnavailable(id)) {
            applyMode(adapter.getLiveItem(), true);
        }
        if (record != null) {
            // Each input type releases its own resource: PPT stops the PPT and recorder, Image
            // releases the overlay, and DLNA notifies the controller.
            if (record.getVideoSource() == InputType.Word) {
                stopPptAndRecorder();
            } else if (record.getVideoSource() == InputType.Image) {
                releaseOverlay();
            } else if (record.getVideoSource() == InputType.DLNA) {
                dlnaController.onReleased();
            }

            if (filterManager != null) {
                filterManager.onWordReleased(record);
            }

        }

        // The slot leaves the live config last, even when no record was found for it.
        getLiveConfig().removeSource(id);
    }

    private void updateDelayPublishText() {
        // The delay label shows only while play or touch is on and the reported delay is above 0
        // ms. If service is null, the visibility is left as it was.
        if (!isPlayButtonOn() && !isTouchButtonOn()) {
            mDelayPublishText.setVisibility(View.GONE);
        } else {
            if (service != null) {
                if (service.getEncoderConfig().getRotation() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    updateDelayText(service.getEncoderConfig().getRotation());
                }
            }
        }
    }

    private void setCacheRecorderLogoEnabled(boolean use) {
        // The preference is saved first, so the choice persists whichever branch runs.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, use);
        if (use) {
            collectActiveHolders();
        } else {
            removeAllCacheRecorderLogos();
        }
    }

    private void updateCacheRecorderLogos(Set<Integer> slotSet) {
        // If any input is missing, or the logo option is unchecked, every logo is removed rather
        // than updated.
        if (slotSet == null || cacheRecorders == null || cacheRecorder == null || !cacheRecorder.isCacheRecorderLogoChecked()) {
            removeAllCacheRecorderLogos();
            return;
        }
        // Slots 0 to 9 are checked. A slot shows a logo only while it is playing and its tag is a
        // cached record id. For example, if slot 3 is playing with a tag in cacheRecordIds, it
        // gains a logo. If slot 3 then stops, the logo is removed.
        for (int i = 0; i < 10; i++) {
            String tag = getSlotTag(i);
            boolean isCacheRecorderTag = tag != null && cacheRecordIds.contains(tag);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(i);
            boolean isPlaying = slotSet.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeCacheRecorderLogo(i);
                }
            } else {
                if (isCacheRecorderTag) {
                    if (!hasCacheRecoderLogo) {
                        addCacheRecorderLogo(i);
                    }
                } else {
                    if (hasCacheRecoderLogo) {
                        removeCacheRecorderLogo(i);
                    }
                }
            }
        }
    }

    private void releaseRecorder() {
        // The field is nulled after finish, so repeat calls do nothing.
        if (networkMonitor != null) {
            networkMonitor.finish();
            networkMonitor = null;
        }
    }

    private MagicFilterPopAdapter magicFilterAdapter;

    OutputResolution degree;

    private void initFilterDialog() {
        filterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.gridView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Unlike the strip, this dialog lists every FilterType, including BEAUTY. Its selection is
        // tracked in magicFilterAdapter, apart from filterAdapter.
        recyclerView.setAdapter(magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values())));
        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                if (filterType == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setMagicFilter(null, filterType);
                }
            }
        });
        filterDialog.setContentView(view);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(filterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void createImageItem() {
        currentSource = new SourceRecord();
        // The image item is stored in currentSource, while the PPT item below is stored in
        // currentItem.
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void createPptItem() {
        currentItem = new SourceRecord();
        currentItem.setName2(getString(SourceType.PPT.getDevType()));
        currentItem.setVideoSource(InputType.Word);
        currentItem.setDevType(SourceType.PPT);
        // The PPT size comes from cameraHelper, which must be set before this is called.
        currentItem.setWidth(cameraHelper.getWidth());
        currentItem.setHeight(cameraHelper.getHeight());
    }

    private void showPreviewViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void clearPreviews() {
        // Removing the container's views also drops the preview surface, so the reference is
        // cleared along with it.
        mContainer.removeAllViews();
        previewSurface = null;
        for (Integer index : viewHolderMap.keySet()) {
            V88ViewHolder holder = viewHolderMap.get(index);
            // Each slot loses its video view, and its image is shown again in that slot's place.
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void updateCamState() {
        // The flag is reset first, so it stays false when the camera is not ready, the control is
        // missing, or a read throws.
        pendingRestart = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (camReady) {
            if (service != null && service.getCamControl() != null) {
                //摄像头是否便利定焦和闪光灯.
                try {
                    // The flashlight and toggle values are only logged. If either read throws,
                    // isZoomSupported is never called.
                    boolean isInFlash = service.getCamControl().isFlashlightSupported();
                    boolean isOnToggleCam = service.getCamControl().isSwitchSupported();
                    // pendingRestart ends up holding the zoom-enabled result.
                    pendingRestart = service.getCamControl().isZoomSupported();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + pendingRestart + ",flashlightEnabled=" + isInFlash + ",toggledCamEnabled=" + isOnToggleCam);
                } catch (Exception err) {
                    // 读取摄像头状态失败时忽略
                }
            }
        } else {
            pendingRestart = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private String clientId;

    private boolean showOverlayInfo;

    private List<TransportRecord> pushTargets = new ArrayList<>();

    /**
     * Maps a slot to a source index. It starts as slot n to index n.
     */
    private Map<Integer, Integer> indexBySlot = new HashMap<>();

    private Point holderContainerSize = new Point();

    private void showModePickDialog() {
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog3(this, getLayoutType());
            modePickDialog.setMaxCount(9);
            modePickDialog.setListener(new ModePickDialog3.ModePickListener() {
                @Override
                public void onConfirm(DirectorScene lastMode, DirectorScene newMode, boolean forceMute, CustomPlayModeRecord currentMode) {
                    // The picker is closed before the duplicate check, so a rejected pick still
                    // closes it and only shows the toast.
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    // A scene already in the list is matched by its key, and the pick is then
                    // rejected.
                    for (DirectorScene directorScene : sourceItems) {
                        if (directorScene.toKey().equals(newMode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }

                    if (service != null) {
                        try {
                            // The type is set before toJson(), so the stored value carries type 6.
                            newMode.setType(6);
                            TextKey textKey = new TextKey();
                            textKey.setKey(newMode.toKey());
                            textKey.setValue(newMode.toJson());
                            // The scene is stored only while a service is bound. If the service is
                            // missing or the JSON fails, the scene is still added to the list
                            // below, but it is not stored.
                            service.sendTextKey(forceMute, textKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New scenes go to the head of the list. The insert is reported at position 0
                    // and the list scrolls there so the new entry is visible.
                    sourceItems.add(0, newMode);
                    modeAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    adapter.setReadyMode(newMode);
                    // A newly picked scene becomes the ready mode, and the switch is toggled only
                    // when not already connected.
                    if (!isConnected) {
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    // One entry per slot up to the picker's max count, with "" for empty slots, so
                    // each name's position equals its slot index.
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < modePickDialog.getMaxCount(); i++) {
                        if (hasHolder(i)) {
                            names.add(getViewHolder(i).name.getText().toString());
                        } else {
                            names.add("");
                        }
                    }
                    return names;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), getLayoutType());
        }
    }

    private void initReportManager() {
        // The reporter's start time is taken now, when this method runs.
        networkMonitor = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }

            @Override
            public Point getSourceSize(int position) {
                Line6ViewHolder viewHolder = getViewHolder(position);
                return viewHolder != null ? viewHolder.point : null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                return null;
            }

            @Override
            public String getLiveName() {
                // The title is never null; it is "" before any title is set.
                return lastTitle != null ? lastTitle : "";
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public boolean isRecording() {
                return isRecordingActive();
            }

            @Override
            public String getPushDetail() {
                // Status is only reported while directing and while either transport or the touch
                // button is on; otherwise null.
                if (!directing || (!transportEnabled && !isTouchButtonOn())) return null;
                // With the overlay info on, this becomes "<network stats>;<error message>".
                String line5 = LiveReporter.formatNetworkStats(pushTargets);
                if (showOverlayInfo && liveConfig != null) {
                    line5 += ";" + LiveReporter.formatErrorMessage(liveConfig);
                }
                return line5;
            }

            @Override
            public boolean isRtmpServiceOpen() {
                return mRtmpBtn != null && mRtmpBtn.isSelected();
            }

            @Override
            public boolean isRtspServiceOpen() {
                return mRtspSBtn != null && mRtspSBtn.isSelected();
            }

            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                // The field itself is returned, so the reporter sees later changes to the map.
                return dlnaDevices;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return indexBySlot;
            }

            @Override
            public String getPlayMode() {
                if (modeAdapter != null) {
                    return LiveReporter.formatStatusWith(modeAdapter.getKey(), modeAdapter.getReadyKey());
                }
                return null;
            }

            @Override
            public String getTemperatureInfo() {
                // Gives "[CPU]" while isFirstLaunch is set and "[Battery]" after it.
                return "[" + (isFirstLaunch ? "CPU" : "Battery") + "]";
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // The checks run in order, so play wins over share screen, and share screen over
                // touch.
                if (isPlayButtonOn()) return LiveReporter.InteractionMode.play;
                if (isShareScreenOn()) return LiveReporter.InteractionMode.shareScreen;
                if (isTouchButtonOn()) return LiveReporter.InteractionMode.touch;
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public boolean isPushing() {
                return directing;
            }
        });
    }

    /**
     * Removes the URL from the status dialog if one exists. It is always removed from PushManager,
     * even with no dialog.
     */
    private void updateStatusDialog(String url) {
        if (statusDialog != null) {
            statusDialog.removeUrl(url);
        }
        PushManager.getInstance().removeAddrUrl(url);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2()
                        .r(-1)
                        .v(Color.BLACK)
                        .u(getString(R.string.tsnackbar_hdmi_msg))
                        .t(screenSize2.x / 2)
                        .w(0)
        );
    }

    private void setDanmuSelected(boolean isSelect) {
        // The button and its label are kept in the same selected state.
        mDanmuBtn.setSelected(isSelect);
        mDanmuBtnText.setSelected(isSelect);
    }

    private void showWordDialog() {
        // The dialog is built once and reused. Later calls only skip creation.
        if (cameraHelper == null) {
            cameraHelper = new PptSettingsDialog(this);
            cameraHelper.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    // On delete, the status is sent with the path before the dialog closes.
                    sendStatus(1, path);
                    DialogHelper.dismissDialogSafely(cameraHelper);
                }
            });
            DialogHelper.applyV88Layout(cameraHelper.getWindow(), getLayoutType());
        }
    }

    private void initSourceViews() {
        showVideoFilterDialog();


        // The slot size is read from dimension resources and converted to pixels.
        holderContainerSize.x = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_width);
        holderContainerSize.y = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_height);
        // Ten fixed slots, 0 to 9. Each holder's viewType equals its slot number, and indexBySlot
        // starts as the identity map.
        View root0 = findViewById(R.id.source_holder0);
        final V88ViewHolder viewHolder0 = new V88ViewHolder(root0);
        viewHolder0.viewType = 0;
        // The holder is put in both maps before the per-slot clear, refresh and reset calls run
        // for it.
        viewHolderMap.put(0, viewHolder0);
        indexBySlot.put(0, 0);
        clearSelectedItem(0);
        refreshViewIndexes();
        resetViewHolder(0);
        View root1 = findViewById(R.id.source_holder1);
        final V88ViewHolder viewHolder1 = new V88ViewHolder(root1);
        viewHolder1.viewType = 1;
        viewHolderMap.put(1, viewHolder1);
        indexBySlot.put(1, 1);
        clearSelectedItem(1);
        refreshViewIndexes();
        resetViewHolder(1);
        View root2 = findViewById(R.id.source_holder2);
        final V88ViewHolder viewHolder2 = new V88ViewHolder(root2);
        viewHolder2.viewType = 2;
        viewHolderMap.put(2, viewHolder2);
        indexBySlot.put(2, 2);
        clearSelectedItem(2);
        refreshViewIndexes();
        resetViewHolder(2);
        View root3 = findViewById(R.id.source_holder3);
        final V88ViewHolder viewHolder3 = new V88ViewHolder(root3);
        viewHolder3.viewType = 3;
        viewHolderMap.put(3, viewHolder3);
        indexBySlot.put(3, 3);
        clearSelectedItem(3);
        refreshViewIndexes();
        resetViewHolder(3);
        View root4 = findViewById(R.id.source_holder4);
        final V88ViewHolder viewHolder4 = new V88ViewHolder(root4);
        viewHolder4.viewType = 4;
        viewHolderMap.put(4, viewHolder4);
        indexBySlot.put(4, 4);
        clearSelectedItem(4);
        refreshViewIndexes();
        resetViewHolder(4);
        View root5 = findViewById(R.id.source_holder5);
        final V88ViewHolder viewHolder5 = new V88ViewHolder(root5);
        viewHolder5.viewType = 5;
        viewHolderMap.put(5, viewHolder5);
        indexBySlot.put(5, 5);
        clearSelectedItem(5);
        refreshViewIndexes();
        resetViewHolder(5);
        View root6 = findViewById(R.id.source_holder6);
        final V88ViewHolder viewHolder6 = new V88ViewHolder(root6);
        viewHolder6.viewType = 6;
        viewHolderMap.put(6, viewHolder6);
        indexBySlot.put(6, 6);
        clearSelectedItem(6);
        refreshViewIndexes();
        resetViewHolder(6);
        View root7 = findViewById(R.id.source_holder7);
        final V88ViewHolder viewHolder7 = new V88ViewHolder(root7);
        viewHolder7.viewType = 7;
        viewHolderMap.put(7, viewHolder7);
        indexBySlot.put(7, 7);
        clearSelectedItem(7);
        refreshViewIndexes();
        resetViewHolder(7);
        View root8 = findViewById(R.id.source_holder8);
        final V88ViewHolder viewHolder8 = new V88ViewHolder(root8);
        viewHolder8.viewType = 8;
        viewHolderMap.put(8, viewHolder8);
        indexBySlot.put(8, 8);
        clearSelectedItem(8);
        refreshViewIndexes();
        resetViewHolder(8);
        View root9 = findViewById(R.id.source_holder9);
        final V88ViewHolder viewHolder9 = new V88ViewHolder(root9);
        viewHolder9.viewType = 9;
        viewHolderMap.put(9, viewHolder9);
        indexBySlot.put(9, 9);
        clearSelectedItem(9);
        refreshViewIndexes();
        resetViewHolder(9);

        // Listeners capture the holder and read viewType at click time, so a later change to
        // viewType is seen by them.
        for (Integer i : viewHolderMap.keySet()) {
            final V88ViewHolder viewHolder = viewHolderMap.get(i);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots with no active source ignore taps. For example, with 3 active sources,
                    // slots 3 to 9 do nothing.
                    if (viewHolder.viewType >= activeSources.size()) {
                        return;
                    }
                    DirectorScene directorScene = activeSources.get(viewHolder.viewType);
                    adapter.setReadyMode(directorScene);
                    // A tapped source becomes the ready mode, and the switch is toggled only when
                    // not connected.
                    if (!isConnected) switchSwitch();
                }
            });
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canAddSource(true)) {
                        return;
                    }
                    // The slot used by the interact controller cannot take a new source while its
                    // conference id is set.
                    if (interactController != null && viewHolder.viewType == interactController.getOpPosition()) {
                        if (interactController.getConferenceId() != null) {
                            showErrorToastRes(R.string.interact_create_add_ing);
                            return;
                        }
                    }
                    addSource(viewHolder.viewType);
                }
            });


            viewHolder.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    // Empty slots have no filter to edit.
                    if (sourceRecord == null) {
                        return;
                    }
                    VideoFilterRecord videoFilterRecord = service.getVideoFilter(sourceRecord.getTag());
                    showFilterDialog(sourceRecord, videoFilterRecord);
                }
            });

            viewHolder.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state of the check decides the action: selected stops the
                    // filter, unselected starts it.
                    if (v.isSelected()) {
                        stopVideoFilter(viewHolder.viewType, true);
                    } else {
                        startVideoFilter(viewHolder.viewType, true);
                    }
                }
            });


            viewHolder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an empty slot, only the interact controller's own slot is refreshed.
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        if (interactController != null) {
                            if (interactController.getOpPosition() == viewHolder.viewType) {
                                interactController.refreshResult(viewHolder.viewType);
                            }
                        }
                        return;
                    }
                    // The filter manager may consume the event. If it returns true, no dialog is
                    // shown.
                    if (filterManager != null && filterManager.handleWordKeyEvent(sourceRecord))
                        return;

                    // The settings UI is chosen by the source's input type. Anything other than
                    // Word, Image or Conference goes to the file dialog.
                    if (sourceRecord.getVideoSource() == InputType.Word) {
                        cameraHelper.setSourceName(sourceRecord.getName2());
                        DialogHelper.showDialogSafely(cameraHelper);
                    } else if (sourceRecord.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.refreshResult(viewHolder.viewType);
                        }
                    } else {
                        if (fileDialog != null) {
                            fileDialog.showSettings(sourceRecord, viewHolder.point);
                        }
                    }
                }
            });
            viewHolder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        return;
                    }
                    // Sources without a tag are left alone, since the service call needs the tag.
                    if (sourceRecord.getTag() == null) {
                        return;
                    }

                    // Conference audio is toggled through the interact controller, not through the
                    // service.
                    if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.toggleStreamAudio(viewHolder.viewType);
                        }
                    } else {
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        // The service is told only when the button carries an Integer tag.
                        // Otherwise only the button state changes.
                        if (viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer) {
                            service.setStreamMute(sourceRecord.getTag(), viewHolder.mute.isSelected(), (Integer) viewHolder.mute.getTag());
                        }
                    }
                }
            });
            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int srcIndex = viewHolder.viewType;

                    // The new lock state is the opposite of the button's current state.
                    boolean isSelected = !v.isSelected();
                    viewHolder.volumeLockBtn.setSelected(isSelected);

                    // The panel is indexed by slot position, so the source index is mapped to its
                    // slot first.
                    int position = findSlotByIndex(srcIndex);
                    directedAdapter.setVolumeLockState(position, isSelected);

                    DirectorScene directorScene = adapter.getLiveItem();
                    // After a lock change the output is applied again: a fresh push when no live
                    // mode is set, otherwise the live mode is selected again.
                    if (directorScene == null || directorScene.getIndex() == DirectorScene.UNSET_MODE) {
                        startPush();
                    } else {
                        applyMode(directorScene, false);
                    }

                }
            });
        }
    }

    /**
     * Forwards an event message to the reporter, if one has been set up.
     */
    private void reportStatus(LiveReporter.ReportEvent event, String desc) {
        if (networkMonitor != null) {
            networkMonitor.reportEventMessage(event, desc);
        }
    }

    private void addSource(int srcIndex) {
        // Adding a source opens the source list for that slot, with the flag passed as true.
        showSourceList(srcIndex, true);
    }

    private Dialog rtspTypeDialog;

    private List<Object> pendingItems;

    private int pendingRequest = -1;

    private List<SourceRecord> cacheRecordStreams = new ArrayList<SourceRecord>();

    int switchCount = 0;

    /**
     * For example, a delay of 5 shows the label followed by "5s".
     */
    private void updateDelayText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }


    /**
     * The dialog and its listeners are created once. Later calls reuse the same instance.
     */
    private void showImagePicker() {
        if (imageDialog == null) {
            imageDialog = new PicsDialog(this);
            // Deleting sends status 1 with the source id and then closes the picker.
            imageDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String sourceId) {
                    sendStatus(1, sourceId);
                    DialogHelper.dismissDialogSafely(imageDialog);
                }
            });
            imageDialog.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The slide player index is moved only when that source has an image list
                    // controller. The shown picture is updated either way.
                    ImageSlidePlayer.ImageListController imageInfo = service.getImageListController(imageDialog.getSourceId());
                    if (imageInfo != null) {
                        imageInfo.setIndex(position);
                    }
                    imageDialog.setCurrentPic((String) data);
                }
            });
            imageDialog.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Uses currentSource, so a source must be selected before the edit button is
                    // pressed. The result returns with request code 233.
                    intent.putExtra(IntentKey.index.getKey(), indexOfSource(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getFilePathList());
                    V88HorizontalDirectedLiveActivity.this.startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(imageDialog.getWindow(), getLayoutType());
        }
    }

    /**
     * Brightness is restored before savedBrightness is passed on, and the lock screen's result
     * returns with request code 237. Repeated clicks inside the click interval are ignored.
     */
    private void openLockDialog() {
        if (!checkClickInterval()) return;
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);

    }

    /**
     * Stops the live engine's pushing and preview (SnService.shutdown) and pauses the DLNA scan.
     * Nothing happens when there is no service.
     */
    private void stopCapture() {
        // The service's and the presenter's scans stop (crop stopPlayback / V68 stopPreviewSession:
        // the same three places); the preview and a running recording or push go on.
        if (service != null) {
            service.stopLocalStreamScan();
            dlnaController.pauseScan();
        }
    }

    /**
     * Builds the picker list for one slot and skips every source whose tag is already in use. If a
     * stream tag matches liveRoomId, that stream is added to the slot straight away and the method
     * returns. In that case no list is shown and capture is not paused.
     */
    private void showSourceList(int position, boolean pauseMedia) {
        if (sourceListDialog != null) {
            sourceListDialog.setTag(position);
            List<Object> items = new ArrayList<>();
            if (!isLastSlot(position) && interactController != null) {
                interactController.checkOpPosition(position, items);
            }
            dlnaController.addDevices(items);
            for (DevRecord device : addedSources) {
                //过滤掉当前slot的item
                if (hasSourceWithId(SourceHelper.toHbdpTag(device))) continue;
                items.add(device);
            }
            for (SourceRecord source : sourceList) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                items.add(source);
            }
            for (SourceRecord source : allStreams) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                //过滤掉点播插入
                if (liveRoomId!=null && AppUtils.isEqual(source.getTag(), liveRoomId)) {
                    // liveRoomId is cleared before adding, so the same tag is inserted at most
                    // once.
                    liveRoomId = null;
                    bindSource(position,source);
                    sourceListDialog.dismiss();
                    return;
                }
                items.add(source);
            }
            for (SourceRecord source : cacheRecordStreams) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                items.add(source);
            }
            // These entries are always appended, so the list below is empty only when
            // AddSourceKind.availableTypes is empty.
            for (AddSourceKind item : AddSourceKind.availableTypes) {
                items.add(item);
            }
            // Capture is paused before the empty check, so it also stays paused when only the
            // toast is shown.
            if (pauseMedia) stopCapture();
            // liveRoomId is cleared on every path that gets this far, so a pending insert lasts
            // for one list build only.
            liveRoomId = null;
            if (items.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(items);
            sourceListDialog.show();
        }
    }

    private void applyBoarderSetting() {
        //设置边框
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }



    private void showOverlayDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceListView = (ListView) contentView.findViewById(R.id.audioListView);
            // The adapter is built once over the nameList instance, so nameList should be changed
            // in place rather than replaced.
            sourceListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.setContentView(contentView);
            exitDialog.setCancelable(true);
            DialogHelper.centerDialog(exitDialog);
            ScreenUtils.setDefaultDialogSize(exitDialog.getWindow());
            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //清空推流
                    if (position == sourceListView.getAdapter().getCount() - 1) {
                        stopRtmp();
                        DialogHelper.dismissDialogSafely(exitDialog);
                        removeAllLocalRtmpServices();
                    } else if (position == sourceListView.getAdapter().getCount() - 2) {//打开推流设置
                        if (service == null) {
                            return;
                        }
                        SessionInfo serveInfo = service.getLocalSession();
                        Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), serveInfo.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 1);
                        V88HorizontalDirectedLiveActivity.this.startActivity(intent);

                    } else {//具体推流名字
                        // nameList can be longer than channelList plus the two fixed rows, so
                        // out-of-range rows are ignored.
                        if (position < channelList.size()) {
                            SessionInfo serveInfo = channelList.get(position);
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), serveInfo.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 0);
                            V88HorizontalDirectedLiveActivity.this.startActivity(intent);
                        }
                    }
                }
            });
        }
        DialogHelper.applyV88Layout(exitDialog.getWindow(), getLayoutType());
    }


    /**
     * Always false, so source switching is never allowed by this check.
     */
    private boolean canSwitchSource() {
        return false;
    }


    /**
     * Starts the push to the directed targets, as the 4-line screen's playUrl does: with the
     * transport on but no server address yet, the first MLP item is played first; while the MLP
     * request is busy nothing is added twice.
     */
    private void startLive(boolean once) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" + once);
        if (transportEnabled) {
            if (!interactActive) {
                playNextDownload(true);
                return;
            } else if (interactHandler != null && interactHandler.isBusy()) {
                return;
            }
        }
        replacePlaylist(directedItems);
    }

    /**
     * Starts only the first non-null item with an MLP url and ignores the rest. transportEnabled
     * is set even without a service. mediaStarted and the loading view depend on the service being
     * present.
     */
    private void playNextDownload(boolean displayLoading) {
        if (directedItems != null) {
            // only the first playable MLP url is started
            for (StreamTarget item : directedItems) {
                if (item == null || !UrlUtils.isMlpUrl(item.getUrl())) continue;
                transportEnabled = true;
                if (service != null) {
                    service.requestServerAddress(item.getUrl());
                    mediaStarted = true;
                    if (displayLoading) showLoadingProgress(R.string.processing);
                }
                return;
            }
        }
    }


    private final void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The level also sets the player mode before it is shown as a percentage. For example, 80
     * shows the label followed by "80%".
     */
    private void updateElectricity(int level) {
        setPlayerMode(level);
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    /**
     * The list is built only once. So the trailing USB network tip row reflects
     * AppConfig.isUsbNetOpen() at the first call only.
     */
    private void showOrientationDialog() {
        if (rtspTypeDialog == null) {
            rtspTypeDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) contentView.findViewById(R.id.audioListView);
            List<String> items = new ArrayList<>();
            RtspType[] typeList = RtspType.values();
            for (RtspType type : typeList) {
                items.add(getString(type.getModeTextRes()));
            }
            if (!AppConfig.isUsbNetOpen()) {
                items.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, items));
            rtspTypeDialog.setCanceledOnTouchOutside(true);
            rtspTypeDialog.setContentView(contentView);
            rtspTypeDialog.setCancelable(true);
            rtspTypeDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(rtspTypeDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows past the RtspType values are the tip row. fromIndex yields null there,
                    // which opens the USB network settings instead.
                    RtspType type = RtspType.fromCode(position);
                    if (type != null) {
                        dismissLoadingDialog();
                        startRtsp(type);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
            DialogHelper.applyV88Layout(rtspTypeDialog.getWindow(), getLayoutType());
        }
    }

    private boolean isFourKMode() {
        return degree == OutputResolution.degree4;
    }

    /**
     * A state that is not special means publishing started: loading is shown and callbacks are
     * turned on. Any other state posts the failure and sends status 7.
     */
    private void checkStreamState() {
        if (service != null) {
            int state = service.startLive();
            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
                callbacksEnabled = true;
            } else {
                postSubmitFailure(messageHandler, state);
                sendStatus(7, null);
            }
        }
    }

    /**
     * Needs both the dialog and the service. The current filter is marked as selected before
     * showing.
     */
    private void showModePopup() {
        if (filterDialog != null && service != null) {
            FilterType type = service.getMagicFilter(null);
            magicFilterAdapter.setSelected(type);
            filterDialog.show();
        }
    }

    /**
     * The enabled state is recorded for the type even when no slot shows that type.
     */
    private void setDeviceEnabled(InputType type, boolean status) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + status + ",type=" + type);
        deviceOpened.put(type, status);
        int index = findIndexByType(type);
        if (index != -1) {
            Line6ViewHolder item = getViewHolder(index);
            // When enabled, the type icon is set and then the image is hidden. When disabled, the
            // USB placeholder is shown.
            if (status) {
                if (type == InputType.USB_Device)
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), item.image, SourceType.UsbDev, null);
                else if (DeviceChecks.isUsbCamera(type))
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), item.image, SourceType.UsbCamera, null);
                item.image.setVisibility(View.GONE);
            } else {
                if (type == InputType.USB_Device)
                    LiveUtils.setImageResourceSafely(item.image, R.drawable.show_usbcam_bg);
                else if (DeviceChecks.isUsbCamera(type))
                    LiveUtils.setImageResourceSafely(item.image, R.drawable.show_usbcam_bg);
                item.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new dialog on every call. The listener always acts on slot 9.
     */
    private void showVideoFilterDialog() {
        videoFilterDialog = new XiangXinVideoFilterDialog(this);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter is switched on again only when slot 9 is usable and its filter is
                // active.
                if (!isSlotUnavailable(9)) {
                    //开启效果 保存效果配置
                    if (isFilterActive(9)) {
                        setVideoFilterOn(9, true);
                    }
                }
                setTopControlsVisible();
                // The filter of slot 9 is saved to the live config as JSON. On a JSONException the
                // saved config is left unchanged and only the stack trace is printed.
                SourceRecord source = null;
                try {
                    source = getSourceAt(9);
                    if (service != null && source != null) {
                        VideoFilterRecord filterModel = service.getVideoFilter(source.getTag());
                        if (filterModel != null) {
                            getLiveConfig().setVideoFilterJson(filterModel.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Also counts an interactive conference slot toward the 4K limit.
     */
    private boolean canAddSource(boolean silent) {
        return checkSourceLimit(silent, true);
    }

    /**
     * Any failure to get the projection service or to start its intent is shown as a permission
     * toast. The result arrives with the given request code.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }


    /**
     * Only template items open the mode picker. Other items are ignored.
     */
    private void applySourceItem(DirectorScene item, boolean requestConfigure) {
        if (item.isTemplate()) {
            modePickDialog.open(item, requestConfigure, playModeRecords);
        }
    }

    /**
     * Progress is cast from seconds to whole seconds. For example, 12.9 s shows as 12. Nothing
     * happens when no slot holds the source id.
     */
    private void updateFileProgress(String sourceId, float second, int total) {
        Line6ViewHolder item = getViewHolder(indexOfSource(sourceId));
        if (item != null) {
            item.fileProgress.setVisibility(View.VISIBLE);
            item.fileProgress.setProgress((int) second);
            if (fileDialog != null) {
                fileDialog.updateProgress(sourceId, second, total);
            }
        }
    }

    private void initFileDialog() {
        fileDialog = new VideoSettingsDialog(this);
        fileDialog.setMode(getLayoutType());
        fileDialog.setCamInfoProvider(dlnaController);
        fileDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String sourceId) {
                sendStatus(1, sourceId);
                dismissProgressDialog();
            }
        });
        fileDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onAspectChanged(String id) {
                applyMode(adapter.getLiveItem(), true);
            }

            @Override
            public void onCropBoxChanged(String id) {
            }

            @Override
            public void onVolumeChanged() {
                updateVolumeVisibility();
                refreshVolumeState();
            }

            @Override
            public void onRotateRequested(String path) {
                currentPath = path;
            }

            @Override
            public void onSettingsUpdated() {
                scheduleRefresh();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(fileDialog);
            }

            @Override
            public void onRefreshStarted(String data) {
                showLoadingText(data);
            }
        });
        // Every key event is consumed, ACTION_UP included. On ACTION_DOWN, a key the dialog does
        // not handle closes the dialog first and is then given to the activity's onKeyDown.
        fileDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // keys the dialog does not handle are passed on to the activity
                    if (!handleDialogKey(keyCode, event)) {
                        dialog.dismiss();
                        V88HorizontalDirectedLiveActivity.this.onKeyDown(keyCode, event);
                    }
                }
                return true;
            }
        });
    }

    /**
     * In 4K output mode at most four sources are allowed. The count is the DLNA device map size,
     * plus one for an interactive conference that is joined but has no streams yet. For example, 3
     * devices plus such a conference gives 4, so no more can be added. Other modes always allow
     * adding. The limit toast is shown only when silent is true.
     */
    private boolean checkSourceLimit(boolean silent, boolean includeInteract) {
        if (isFourKMode()) {
            int count = dlnaDevices.size();
            // The extra interactive slot is counted only when the caller asks for it with
            // includeInteract.
            if (includeInteract && interactController != null && interactController.isInConference() && !interactController.hasStreams())
                count++;//互动加一路
            if (count < 4) {
                return true;
            } else {
                if (silent) showErrorToast(getString(R.string.toast_v88_4k, "4"));

            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Both the loading view and the failure report happen only when connecting is true. Otherwise
     * the result of startLive is dropped.
     */
    private void checkUsbState(boolean connecting) {
        if (service != null) {
            int errCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(errCode)) {
                if (connecting) showLoading();
            } else {
                if (connecting) {
                    postSubmitFailure(messageHandler, errCode);
                }
            }
        }
    }



    /**
     * Sends the status with no text.
     */
    private void sendStatus(int cmd, Object object) {
        showDialog(cmd, object, null);
    }

    /**
     * The button and its label always share one selected state. The board reads it back from the
     * button just updated, so it gets the same value. The board may be null before binding.
     */
    private void updateFullscreenState(boolean selected) {
        mFullscreenBtn.setSelected(selected);
        mFullscreenBtnText.setSelected(selected);
        TouchBoardLayout boardLayout = this.mBoardLayout;
        if (boardLayout != null) {
            boardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    /**
     * Runs only when restore is enabled. Saved slots 0 to 9 are rebound to sources looked up by
     * their stored tag, and the default source goes into slot 0 only if none of them could be
     * bound. The selected mode is restored after directedAdapter refreshes, and the start overlay is
     * hidden 200 ms later through messageHandler.
     */
    private void dealInitSource() {
        if (getLiveConfig().isReady()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean hasSaved = getLiveConfig().hasSources();
            // falls back to the default source when no saved slot could be restored
            boolean useDefault = true;
            if (hasSaved) {
                for (int slot = 0; slot < 10; slot++) {
                    if (getLiveConfig().hasSource(slot)) {
                        SourceRecord source = findSourceByTag(getLiveConfig().getSource(slot));
                        if (source != null) {
                            bindSource(slot, source);
                            useDefault = false;
                        } else {
                            // A saved slot whose tag no longer matches a source is dropped from
                            // the config, so later restores do not look it up again.
                            getLiveConfig().removeSource(slot);
                        }
                    }
                }
            }
            if (useDefault) {
                bindSource(0, getDefaultSource());
            }
            directedAdapter.restoreState();
            if (getLiveConfig().getModeKey() != null) {
                restoreSelectedMode(getLiveConfig().getModeKey());
            }
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200L);
        }
    }

    private boolean isBlackSelected() {
        return mBlackBtn.isSelected();
    }

    /**
     * Only the first virtual source in pendingSources is requested; the loop stops there even when
     * service is null and nothing was sent. isMuted is set only when the request actually goes to
     * the service, and the loading progress appears only when show is true.
     */
    private void requestSourceFromService(boolean show) {
        if (directedItems != null) {
            for (StreamTarget source : pendingSources) {
                if (source != null && UrlUtils.isMlpUrl(source.getUrl())) {
                    if (service != null) {
                        service.requestServerAddress(source.getUrl());
                        isMuted = true;
                        if (show) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * dialogType selects the text and buttons of the shared popup. Types with no case here, such
     * as 8, 11 and 15 to 21, show nothing. value must match the type: a String for 1 and 22, a
     * SourceRecord for 2 and 24.
     */
    private void showDialog(int dialogType, Object value, String message) {
        getPopupDialog().setType(dialogType);
        getPopupDialog().setData(value);
        String emptyName = "";
        switch (dialogType) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(value);
                showPopup();
                break;
            case 1: {
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                InteractRoomController controller = this.interactController;
                if (controller != null && AppUtils.equalsNullSafe((String) value, controller.getSourceTag())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setData(value);
                showPopup();
                break;
            }
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord source = (SourceRecord) value;
                getPopupDialog().setData(value);
                // For input types that are neither a USB device nor a USB camera, no message is
                // set in this call.
                if (source.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(),
                            getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(),
                            getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(value);
                showPopup();
                break;
            case 4: {
                getPopupDialog().setCancelable(false);
                // A caller's message replaces the default capacity prompt. The default embeds the
                // configured alarm value as text.
                String prompt = message == null
                        ? getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize())
                        : message;
                getPopupDialog().setMessage(prompt);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessage(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, this.service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10: {
                SnService service = this.service;
                if (service != null) {
                    String recordPath = service.getRecordPath();
                    // The record directory is created if missing. If it still does not exist, the
                    // free space shown is 0.
                    File file = new File(recordPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long freeSpace = new File(recordPath).exists() ? getAvailableSizeKb(recordPath) : 0L;
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(recordPath), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            }
            case 12:
                getPopupDialog().setMessage(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(R.string.i_known);
                getPopupDialog().setNegativeText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setMessage(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 22: {
                String name = (String) value;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, name));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            }
            case 23:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 24: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(value);
                SourceRecord source = (SourceRecord) value;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,
                        source.getName2() != null ? source.getName2() : emptyName));
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless the feature flag is on. When sources can be switched, only hdmi1Enabled
     * matters: it picks the startup placeholder or the resume hook. Otherwise the USB slot follows
     * hdmi1Enabled and the HDMI slot follows hdmi2Enabled. An enabled input hides the slot image,
     * and a disabled one shows the HDMI background. An index of -1 means there is no such slot,
     * and that slot is skipped.
     */
    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.isFeatureEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hdmi1Enabled = hdmi1Enabled;
            this.hdmi2Enabled = hdmi2Enabled;
            if (canSwitchSource()) {
                if (this.hdmi1Enabled) {
                    onStartupPlaceholder();
                } else {
                    noop();
                }
            } else {
                int index = findUsbIndex();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    if (this.hdmi1Enabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                int hdmiIndex = findHdmiIndex();
                if (hdmiIndex != -1) {
                    Line6ViewHolder holder = getViewHolder(hdmiIndex);
                    if (this.hdmi2Enabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
        }
    }

    private void applyDamakuText(String extra, String text) {
        damakuAdapter.removeItemById(extra);
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * A slot with no source does nothing. While the filter dialog exists, the service's current
     * filter is filled with defaults and taken out of the dialog. Otherwise a new filter record is
     * installed and applied for the source. Either way the slot is marked filter-on.
     */
    private void refreshSource(int index) {
        final SourceRecord source = getSourceAt(index);
        if (source == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filter = new VideoFilterRecord();
            if (videoFilterDialog != null) {
                filter = service.getVideoFilter(source.getTag());
                BitmapUtils.applyDefaults(filter);
                videoFilterDialog.removeFilter(source.getTag());
            } else {
                service.setVideoFilter(source.getTag(), filter);
                service.applyVideoFilter(source.getTag());
            }
            setVideoFilterOn(index, true);
            // The filter dialog reopens when either blend or brightness is exactly 0. It waits 200
            // ms if a dialog already existed. A 0 ms delay still runs after the current handler
            // message.
            if (filter.getBlend() == 0.0F || filter.getBrightness() == 0.0F) {
                Handler handler = messageHandler;
                // The anonymous Runnable can only capture an effectively final variable, so the
                // reassigned filter is copied here.
                final VideoFilterRecord finalFilter = filter;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilterDialog(source, finalFilter);
                    }
                }, videoFilterDialog != null ? 200L : 0L);
            }
        }
    }

    /**
     * Status 14 is sent only for the degree0 output with the second-record preference on.
     */
    private void checkSecondRecord() {
        if (degree == OutputResolution.degree0 && readBoolean(isSecondRecord)) {
            sendStatus(14, null);
        }
    }

    /**
     * Labels are 1-based: a mapped index of 0 is shown as "1".
     */
    private void refreshViewIndexes() {
        for (Integer index : indexBySlot.keySet()) {
            int mapped = getIndexForSlot(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (mapped + 1));
        }
    }

    /**
     * expectedSourceCount and retryCount are reset before the check, and only when the service
     * exists. The first source found in a special state dismisses loading, reports that state and
     * skips the rest. An empty list goes to onNoRecords instead.
     */
    private void checkRecordList(List<RtmpRecord> clearList) {
        if (service != null) {
            int size = expectedSourceCount = clearList.size();
            retryCount = 0;
            if (size > 0) {
                for (RtmpRecord rtmpRecord : clearList) {
                    int state = service.deleteRtmpRecord(rtmpRecord.getUrl());
                    if (!DeviceChecks.isNotSpecialState(state)) {
                        dismissLoading();
                        showSubmitFailure(state);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    /**
     * A missing holder is ignored. The last slot gets the cut tag as its name and no index label.
     * It is set after the name is cleared, so the order matters.
     */
    private void resetViewHolder(int index) {
        V88ViewHolder holder = getViewHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.setVideoButtonVisible(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
        holder.videoFilterLayout.setVisibility(View.GONE);
        holder.settingsView.setVisibility(View.VISIBLE);
        holder.interactView.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.conner.setVisibility(View.GONE);
        if (isLastSlot(index)) {
            holder.name.setText(R.string.virtual_studio_left_cut_tag);
            holder.index.setVisibility(View.GONE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnimation();
    }

    /**
     * Preview size appears only when both sides are non-zero, for example "1920 * 1080  ". The mix
     * fps appears only once known, where -1 means unknown, and only while the service runs.
     */
    private void updateInfoText() {
        StringBuffer info = new StringBuffer();
        Point size = this.previewSize;
        if (size.x != 0 && size.y != 0) {
            info.append(previewSize.x + " * " + previewSize.y);
            info.append("  ");
        }
        if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
            info.append(mixFps);
            info.append("  ");
        }
        info.append(currentUrl);
        MagicFilterRecyclerAdapter adapter = filterAdapter;
        boolean isMultiSource = false;
        if (adapter != null) {
            FilterType type = adapter.getSelected();
            // A filter other than NONE adds a line naming it below the size, fps and URL.
            if (type != null && type != FilterType.NONE) {
                info.append("  ");
                info.append("\n");
                info.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        if (info.length() > 0) {
            mInfoText.setText(info.toString());
        } else {
            mInfoText.setText("");
        }
        // Cleared first so a collapsed panel, or a stop in directing, leaves no old transport text
        // behind.
        mTransportText.setText("");
        if (!isTransportCollapsed() && directing) {
            if ((transportEnabled || isTouchButtonOn()) && pushTargets.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, pushTargets, false);
            }
            if (showOverlayInfo) {
                TaskState config = liveConfig;
                if (config != null) {
                    AppUtils.appendStatus(this, mTransportText, config);
                }
            }
        }
        // The output counts as multi-source when the playlist holds more than one directed item,
        // or, without a playlist, when more than one entry is checked in the status dialog.
        if (directing) {
            if (hasPlaylist()) {
                if (directedItems.size() > 1) {
                    isMultiSource = true;
                }
            } else {
                LiveStatusDialog dialog = statusDialog;
                if (dialog != null && dialog.getCheckedCount() > 1) {
                    isMultiSource = true;
                }
            }
            // Multi-source output fills the three per-output fields, and a single output uses
            // mBitText with bitrate1. The fields of the mode not in use keep their text until
            // directing stops. A bitrate of -1 clears its field.
            if (isMultiSource) {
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
            } else if (bitrate1 > -1) {
                mBitText.setText(bitrate1 + "kbps");
            } else {
                mBitText.setText(null);
            }
        } else {
            mBitText.setText(null);
            mBitText1.setText(null);
            mBitText2.setText(null);
            mBitText3.setText(null);
        }
    }

    /**
     * Each call queues one more message 16 after 3 s. Earlier queued ones are not removed.
     */
    private void scheduleRefresh() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Recording is cleared, and directing takes the value requested in pendingPush.
     */
    private void applyPendingState() {
        isRecording = false;
        directing = pendingPush;
    }

    /**
     * The tag animation starts only if the tag is visible, so a hidden tag is not animated again.
     */
    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnimation();
        }
    }

    /**
     * The info text is rebuilt only when the fps value changes.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            updateInfoText();
        }
    }

    private VideoSettingsDialog touchRecorded;


    int lastX = 0;

    int lastY = 0;

    /**
     * Dialogs and effects are torn down before controller.release(), and players after it.
     * controller must be non-null here. effectManager and interactController are nulled, so a
     * second call skips them.
     */
    private void releaseLiveResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }

        if (effectManager != null) {
            effectManager.stop();
            effectManager = null;
        }
        if (AppConfig.hasCamera()) {
            CameraHelper.prepareCamera();
        }
        controller.release();
        resetLiveInfo(true);
        stopAndResetStatus();

        if (interactController != null) {
            interactController.destroy();
            interactController = null;
        }

        if (service != null) {
            // The RTSPS server is stopped only while its button shows it as on.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspsServer();
            }
            service.setTransportEnabled(false);
            // Both branches stop the one preview LiveManager has, as DirectedLiveActivity3/8 do.
            if (canSwitchSource()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
            // The danmu connection of the room address is closed only if one was set.
            if (danmuAddress != null) {
                service.closeDanmu(null, danmuAddress);
            }
        }

        stopStatusTimer();

        DialogHelper.dismissDialog(touchRecorded);
    }

    private boolean hasPlaylist() {
        return directedItems != null && directedItems.size() > 0;
    }

    /**
     * Reverse lookup over indexBySlot. If several slots hold the same index, the one returned
     * depends on HashMap iteration order. Returns -1 when none match.
     */
    private int findSlotByIndex(int index) {
        for (Integer integer : indexBySlot.keySet()) {
            if (indexBySlot.get(integer).intValue() == index) {
                return integer.intValue();
            }
        }
        return -1;
    }

    private void resetRtspsTagIfVisible() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void hideBadNetworkTip() {
        // 243: delayed "hide bad network tip" message
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + directing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean canStartPush() {
        return DeviceChecks.checkReady() && AppConfig.pushEnabled;
    }

    /**
     * Returns -1 for a slot with no recorded index.
     */
    private int getIndexForSlot(int slot) {
        Integer index = indexBySlot.get(slot);
        if (index == null) {
            return -1;
        }
        return index.intValue();
    }

    private void showLowSystemTip() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, (new com.androidadvance.topsnackbar.c_2()).r(0xffff0000).v(0xffffff00).u(getString(R.string.low_sys_tips)).t(screenSize2.x / 2).w(0));
        }
    }

    /**
     * Builds one stream URL per scene position and hands them to the service. A null mode falls
     * back to SceneFactory.createStateH(). keepAspect always equals isFromUser. The service calls
     * run only when service is set, but onSourcesChanged always runs.
     */
    private void applyModeWithOptions(DirectorScene mode, boolean isFromUser, boolean keepSources) {
        boolean keepAspect;
        if (mode == null) {
            mode = SceneFactory.createStateH();
            keepAspect = isFromUser;
        } else {
            keepAspect = isFromUser;
        }

        Set<Integer> checkedIndexes = new HashSet<>();
        ArrayList<String> streamUrlList = new ArrayList<>();
        List<SourceRecord> gifts = new ArrayList<>();
        clearInvalidSlots();
        ArrayList<CustomBoxRecord> SkuLables = new ArrayList<>();
        if (!ListUtils.isCustomMode(mode.getMode())) {
            List<Integer> list = new ArrayList<>();
            list.addAll(mode.getList());

            for (Integer value : list) {
                // Scene entries are indexes, so each one is mapped back to a slot. An index with
                // no slot gives -1.
                final int indexSlot = findSlotByIndex(value.intValue());
                if (hasHolder(indexSlot)) {
                    SourceRecord deivse = getSourceAt(indexSlot);
                    gifts.add(deivse);
                    streamUrlList.add(deivse.getTag());
                    checkedIndexes.add(value);
                } else {
                    // An empty position still takes currentSource2's tag, so streamUrlList keeps
                    // one entry per scene position. currentSource2 must be set whenever a position
                    // has no holder.
                    streamUrlList.add(currentSource2.getTag());
                }
                // Runs for every position, filled or not, including a slot of -1.
                markSlotActive(indexSlot);
            }
        } else {
            CustomPlayModeRecord customPlayModeRecord = modeAdapter.findRecord(mode.getIndex());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxes() != null) {
                // Box order here decides which scene index each box receives.
                List getRuns = new ArrayList<>();

                int count = 0;
                // non-custom mosaics keep their first source box ahead of the custom boxes
                if (mode.getMode() != MosaicType.mosaicCustom && mode.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord w1Record = new CustomBoxRecord();
                    // This leading box consumes list entry 0, so the custom boxes start at entry
                    // 1.
                    w1Record.setSourceIndex((Integer) mode.getList().get(0));
                    getRuns.add(w1Record);
                    count = 0 + 1;
                }

                List<CustomBoxRecord> customBoxRecords = customPlayModeRecord.getBoxes();
                int size = customBoxRecords.size();
                for (int i = 0; i < size; i++) {
                    CustomBoxRecord newW1 = new CustomBoxRecord();
                    try {
                        // The stored box is copied through JSON, so setIndex changes only the copy
                        // and never the record held by modeAdapter.
                        newW1.updateFromJson(customBoxRecords.get(i).toJson());
                        // The mode list must have at least as many entries as boxes, plus one when
                        // the leading box was added. Example: list [3,5,7] with two custom boxes
                        // on a non-mosaicCustom mode gives the leading box 3 and the custom boxes
                        // 5 and 7. Under mosaicCustom the custom boxes get 3 and 5.
                        newW1.setSourceIndex((Integer) mode.getList().get(count));
                        getRuns.add(newW1);
                        // Only the custom boxes go to setCustomBoxes. The leading box does not.
                        SkuLables.add(newW1);
                        count++;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

                for (CustomBoxRecord boxRecord : (List<CustomBoxRecord>) getRuns) {
                    int boxIndex = boxRecord.getSourceIndex();
                    int indexSlot2 = findSlotByIndex(boxIndex);
                    if (hasHolder(indexSlot2)) {
                        SourceRecord deivse2 = getSourceAt(indexSlot2);
                        gifts.add(deivse2);
                        streamUrlList.add(deivse2.getTag());
                        checkedIndexes.add(boxIndex);
                    } else {
                        streamUrlList.add(currentSource2.getTag());
                    }
                    markSlotActive(indexSlot2);
                }
            }
        }

        // Only indexes whose slot held a source are passed here.
        updateCacheRecorderLogos(checkedIndexes);
        if (service != null) {
            // Custom boxes and Division1p2 info are set before switchMode, and commitMode runs
            // last.
            if (ListUtils.isCustomMode(mode.getMode())) {
                if (modeAdapter.findRecord(mode.getIndex()) != null) {
                    service.setCustomBoxes(mode.getMode(), SkuLables);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            if (ListUtils.isDivision1p2Mode(mode.getMode())) {
                Division1p2Info info = mode.getDivision();
                if (info == null) {
                    // A scene without division info sends a default Division1p2Info rather than
                    // null.
                    info = new Division1p2Info();
                }
                service.setDivision1p2Info(info);
                HmLogger.logDebug(getClassTag(), "set CustomBoxDivision1p2:" + info);
            }
            // The keep-sources switch is used only when the caller asks for it and one of the URLs
            // matches a dlnaDevices entry.
            if (keepSources && LiveUtils.containsAnySourceName(streamUrlList, dlnaDevices)) {
                service.startCustomPlayFlagged(mode.getMode(), streamUrlList, collectActiveStreamUrls(), keepAspect);
            } else {
                service.switchMode(mode.getMode(), streamUrlList, collectActiveStreamUrls(), keepAspect);
            }
            service.commitMosaic();
        }
        onSourcesChanged(gifts);
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isKeyDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * Takes the first usable slot that is empty or whose tag is in cacheRecordIds. Such a slot may
     * already have a holder, unlike in findAvailableSlot. Returns -1 when none qualify.
     */
    private int findFreeSlot() {
        for (int i = 0; i < 10; ++i) {
            if (i < maxItems && !isSlotUnavailable(i) && !isLastSlot(i)) {
                String str = getSlotTag(i);
                if (str == null || cacheRecordIds.contains(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showFilterDialog(SourceRecord deivse, VideoFilterRecord filterRecord) {
        if (videoFilterDialog != null) {
            hideTopControls();
            videoFilterDialog.setSnService(service);
            // Requires a holder in slot 9, since its video size is read directly.
            Point size = getViewHolder(9).point;
            videoFilterDialog.setSourceSize(size.x, size.y);
            videoFilterDialog.setSourceItem(deivse);
            videoFilterDialog.setSettings(filterRecord);
            // Height is screenSize2.y - screenSize.y - rotationAngle. For example, 1080 - 720 - 0
            // gives 360.
            videoFilterDialog.setSizeWithBottom(getSplitWidthDelta(), screenSize.x, screenSize2.y - screenSize.y - rotationAngle);
            videoFilterDialog.show();
        }
    }

    /**
     * sourceItems ends up as playModes, then the custom scenes, then the defaults, because each
     * addAll(0, …) inserts ahead of what is already there. playModeRecords is the reverse:
     * defaults, then custom records.
     */
    private void refreshModeList() {
        HmLogger.logDebug(this.getClassTag(), "updateModeList");
        sourceItems.clear();
        sourceItems.addAll(ListUtils.getDefaultScenes());
        List<DirectorScene> records2 = ListUtils.toScenes(playModeRecords2);
        for (DirectorScene directorScene : records2) {
            // Custom scenes are flagged before they are merged into sourceItems.
            directorScene.setTemplate(true);
        }

        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getDefaultPlayModeRecords());
        playModeRecords.addAll(this.playModeRecords2);

        sourceItems.addAll(0, records2);
        sourceItems.addAll(0, playModes);
        modeAdapter.addRecords(playModeRecords);
        modeAdapter.notifyDataSetChanged();
        // the initial mode is chosen only once, on the first refresh
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(Boolean.TRUE);
            boolean hasFind = false;
            if (getLiveConfig().getModeKey() != null) {

                // The saved key is matched against activeSources before sourceItems, so an active
                // scene wins over a listed one with the same key.
                for (DirectorScene mode : activeSources) {
                    if (StringUtils.isEqual(getLiveConfig().getModeKey(), mode.toKey())) {
                        selectMode(mode);
                        hasFind = true;
                        break;
                    }
                }

                if (!hasFind) {
                    for (DirectorScene mode : sourceItems) {
                        if (StringUtils.isEqual(getLiveConfig().getModeKey(), mode.toKey())) {
                            hasFind = true;
                            selectMode(mode);
                            break;
                        }
                    }
                }

            }

            HmLogger.logDebug(this.getClassTag(), "hasFind:" + hasFind + ",key=" + getLiveConfig().getModeKey());

            // Requires activeSources to be non-empty when no saved key matches.
            if (!hasFind) {
                selectMode(activeSources.get(0));
            }

        }


    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Takes the first usable slot with no holder at all. Returns -1 when none qualify.
     */
    private int findAvailableSlot() {
        for (int i = 0; i < 10; ++i) {
            if (i < maxItems && !isSlotUnavailable(i) && !hasHolder(i) && !isLastSlot(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The push target is looked up before PushManager.pushUrl runs on the same address. The page
     * count is logged only when statusDialog exists.
     */
    private void removeFromRepository(String str) {
        StreamTarget completedVideo13 = PushManager.getInstance().getAddrCredentials(str);
        if (service != null) {
            service.startPublishSingle(completedVideo13);
        }
        if (statusDialog != null) {
            HabitLogger.getInstance().addPageCount(statusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(str);
        updateBadNetTips();
    }

    private void toggleCurrentItem() {
        if (currentItem != null) {
            isSlotUnavailable(indexOfSource(currentItem.getTag()));
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isHandledKey(KeyEvent keyEvent) {
        return KeyUtils.isHandled(keyEvent);
    }

    /**
     * Clears the selection on every holder, then empties slot 9 only when its stream is live.
     */
    private void clearInvalidSlots() {
        for (Integer slot : viewHolderMap.keySet()) {
            clearSelectedItem(slot.intValue());
        }
        if (hasHolder(9)) {
            SourceRecord deivse = getSourceAt(9);
            if (isStreamLive(deivse.getTag())) {
                markSlotActive(9);
            }
        }
    }

    /**
     * Pushing is marked on even when service is null.
     */
    private void replacePlaylist(List<StreamTarget> transportRecords) {
        if (service != null) {
            service.startDirectedPush(transportRecords);
        }
        HabitLogger.getInstance().addPageList(transportRecords, false);
        setPushing(true);
        updateBadNetTips();
    }

    /**
     * This and updateRecordButton both toggle the refresh and audio layouts, but only when
     * canSwitchSource(). The most recent call decides their visibility.
     */
    private void updatePlayButton(boolean z) {
        mPlayBtn.setSelected(z);
        if (z) {
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
            return;
        }
        if (canSwitchSource()) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mAudioLyt.setVisibility(View.VISIBLE);
        }
        // While off, transportEnabled selects the touch label instead of the play label.
        if (transportEnabled) {
            mPlayBtnText.setText(R.string.show_touch_on);
            return;
        }
        mPlayBtnText.setText(R.string.show_play_on);
    }

    private void hideRecordAnimation() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * An unset tag reads as off. A set tag must be a Boolean.
     */
    private boolean isPlayButtonOn() {
        if (mPlayBtn.getTag() == null) {
            return false;
        }
        return (Boolean) mPlayBtn.getTag();
    }

    private void applyBackgroundImage(String str) {
        mBgBtn.setTag(str);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackgroundImage(str, true);
        }
        getLiveConfig().setBgKey(str);
    }

    /**
     * service is used without a null check, so it must be bound before recording starts.
     * checkSecondRecord runs before the record path is read.
     */
    private void startRecordingStream() {
        checkSecondRecord();
        String recordPath = service.getRecordPath();
        if (canSwitchSource()) {
            service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean z) {
        mRecordBtn.setSelected(z);
        if (z) {
            // Starts the timer only if it is not already running, so an ongoing count is kept.
            if (!isTimeTimerRunning()) {
                startTimeTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            clearLiveInfo();
            mRecordBtnText.setText(R.string.push_state_record);
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopRtmpFeature() {
        stopRtmpTagAnimation();
    }

    /**
     * An unset tag reads as off. A set tag must be a Boolean.
     */
    private boolean isTouchButtonOn() {
        if (mTouchBtn.getTag() == null) {
            return false;
        }
        return (Boolean) mTouchBtn.getTag();
    }

    private void setPlayingState(boolean z) {
        setLiveState(z, false);
    }

    /** Stops the record animation on its first frame (as the 4-line screen's stopRecordAnimation). */
    private void stopRecordAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

    /**
     * Requires the image's drawable to be an AnimationDrawable, or the cast throws. Exceptions
     * from start() are ignored, and the drawable is then shown at its first frame.
     */
    private void startRecordAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Starts the RTMP record once every RTMP record checked out (or none is set), with the last
     * played address as its path, as the 4-line screen does.
     */
    private void startRtmpRecord() {
        RtmpRecord param = new RtmpRecord();
        param.setPath(lastTitle == null ? "" : lastTitle);
        if (service != null) {
            int ret = service.startRtmpRecord(param, null);
            if (!DeviceChecks.isNotSpecialState(ret)) {
                dismissLoading();
                showSubmitFailure(ret);
            }
        }
    }

    /**
     * Starts the local RTMP server (needs a network address) and shows its address list, as the
     * 4-line screen's startRtmpServer does.
     */
    private void startRtmp() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            updateRtmpButton(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(exitDialog);
            reportStatus(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * Stops the local RTMP server and empties its source list (the "clear" row of the RTMP
     * dialog), as the 4-line screen's stopRtmpServer does.
     */
    private void stopRtmp() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            updateRtmpButton(false);
            service.stopRtmpService();
            updateSourceList(null);
            reportStatus(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    /**
     * The type is kept in the button tag while the server runs; start and stop both flip the
     * button's selected state.
     */
    private void startRtsp(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(rtspType);
            updateRtspsButton(!mRtspSBtn.isSelected());
            reportStatus(LiveReporter.ReportEvent.rtspServiceOpen, null);
            switch (rtspType) {
                case RtspS:
                    service.startRtspsService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                    break;
                case Sip:
                    service.startSipService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                    break;
                default:
                    break;
            }
        }
    }

    private void stopRtsp(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(null);
            updateRtspsButton(!mRtspSBtn.isSelected());
            reportStatus(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (rtspType) {
                case RtspS:
                    service.stopRtspsService();
                    break;
                case Sip:
                    service.stopSipService();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateRtmpButton(boolean z) {
        mRtmpBtn.setSelected(z);
        mRtmpTag.setVisibility(z ? View.VISIBLE : View.GONE);
        if (z) {
            hideRtmpTag();
        } else {
            stopRtmpFeature();
        }
    }

    private void resetCodeView() {
        stopRtspsTagAnimation();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * No-op when the black-screen selection already matches the request. Turning off restores
     * brightness only when closeScreen is true; otherwise it opens the lock dialog.
     */
    private void setLiveState(boolean playing, boolean closeScreen) {
        if (isBlackSelected() == playing) {
            return;
        }
        if (playing) {
            dimScreen(true);
        } else if (closeScreen) {
            restoreBrightness(true);
        } else {
            openLockDialog();
        }
    }

    /**
     * Starts the live (case 195, as V88Vertical and DirectedLiveActivity8). Loading is dismissed
     * before the failure is shown, and only for a special state.
     */
    private void syncNetworkStatus() {
        if (service != null) {
            int networkStatus = service.startLive();
            if (!DeviceChecks.isNotSpecialState(networkStatus)) {
                dismissLoading();
                showSubmitFailure(networkStatus);
            }
        }
    }

    private void updateRtspsButton(boolean z) {
        mRtspSBtn.setSelected(z);
        mCodeBtn.setVisibility(z ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(z ? View.VISIBLE : View.GONE);
        if (!z) {
            resetCodeView();
        }
        // The button's tag, when set, must be an RtspType. The label is kept unchanged when the
        // tag is unset.
        RtspType code = (RtspType) mRtspSBtn.getTag();
        if (code != null) {
            mRtspsTag.setText(code.getTagTextRes());
        }
    }

    // The RTSP type list closes once a type is picked (as the twins' dialog at that row click).
    private void dismissLoadingDialog() {
        if (rtspTypeDialog != null) {
            rtspTypeDialog.dismiss();
        }
    }

    /**
     * A slot in filterCheckedIndexes is always unavailable. Otherwise it is unavailable only when
     * its index is enabled and it has a holder. An unmapped slot passes -1 to isSlotEnabled.
     */
    private boolean isSlotUnavailable(int slot) {
        if (filterCheckedIndexes.contains(slot)) {
            return true;
        }
        return isSlotEnabled(getIndexForSlot(slot)) && hasHolder(slot);
    }

    private void restartLive(boolean z) {
        this.pendingRestart = false;
        setControlsEnabled(z);
    }

    /**
     * Same pattern for the RTMP tag background: failures in start() are ignored and frame 0 is
     * selected.
     */
    private void startRtmpTagAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private boolean hasScenes;

    private boolean hasPlayModes;

    private String currentPlayUrl;

    private int pendingIndex = -1;

    private int switchedSource = -1;

    private List<TransportRecord> remoteStreams = new ArrayList<>();

    private Map<Integer, SourceRecord> streamsMap = new HashMap<>();

    private Point holderSize = new Point();

    private Point orientationScreenSize = new Point();

    boolean close = false;

    private void setSkinSelected(boolean flag)
    {
        mSkinBtn.setSelected(flag);
        mSkinBtnText.setSelected(flag);
    }

    private void dismissProgressDialog() {
        if (fileDialog != null) {
            fileDialog.dismiss();
        }
    }

    private boolean isRecordingActive() {
        return mRecordBtn.isSelected();
    }

    /**
     * Play-mode views need both the mode records and the scenes. Whichever of this or setPlayModes
     * arrives second builds the views, so arrival order does not matter.
     */
    private void setPlayModeRecords(List<CustomPlayModeRecord> list)
    {
        hasPlayModes = true;
        playModeRecords2.clear();

        playModeRecords2.addAll(list);

        if (hasScenes) {
            refreshModeList();
        }
    }

    private void startRtspsTagAnimation() {
        // The cast runs outside the try, so the rtsps tag background has to be an
        // AnimationDrawable or be null.
        AnimationDrawable animDrawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (animDrawable != null) {
            try {
                animDrawable.start();

            } catch (Exception e) {

            }
            // Runs whether or not start() threw, so the tag always shows the first frame
            // afterwards.
            animDrawable.selectDrawable(0);
        }
    }

    private void bindStreamToMatchingSlot(SourceRecord stream, SurfaceView surface, int width, int height) {
        // Only the first slot whose source has the same tag gets the surface. HashMap order is
        // unspecified, so if two slots share a tag, which one wins is not defined.
        for (Integer slotIndex : dlnaDevices.keySet()) {
            SourceRecord value = dlnaDevices.get(slotIndex);
            if (value != null && AppUtils.equalsNullSafe(stream.getTag(), value.getTag())) {
                addViewHolderSurface(slotIndex, stream, surface, width, height);
                break;
            }
        }
    }

    private void stopStatusTimer()
    {
        // A cancelled Timer or TimerTask cannot be scheduled again. Nulling both lets
        // startStatusPolling build fresh ones.
        if (refreshTimer2 != null) {
            refreshTimer2.cancel();
            refreshTimer2 = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private boolean isShareScreenOn() {
        // The tag must hold a Boolean; no tag means screen sharing is off.
        return mShareScreenBtn.getTag() != null && (boolean) mShareScreenBtn.getTag();
    }

    private void setPlayingState2(boolean playing)
    {
        boolean lastStatus = isDanmuSelected();
        // Nothing happens when the state is unchanged, so the preview and danmu views are not
        // toggled twice.
        if (playing == lastStatus) {
            return;
        }
        setDanmuSelected(playing);
        if (playing) {
            hideDanmuViews();
        } else {
            showPreviewViews();
        }
    }

    private void startStatusPolling()
    {
        // Stopping first means the null checks below always see null, and each call schedules a
        // brand-new timer and task.
        stopStatusTimer();
        if (refreshTimer2 == null) {

            refreshTimer2 = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // The timer thread is a background thread, so the temperature read and the
                    // view update are posted to messageHandler.
                    messageHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String temperature = getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                showTemperature(temperature);
                                isFirstLaunch = true;
                            } else {
                                // A blank reading ends polling for good, until startStatusPolling
                                // is called again.
                                stopStatusTimer();
                                isFirstLaunch = false;
                            }
                        }
                    });
                }
            };
        }
        if (refreshTimer2 != null && refreshTask != null) {
            // First read runs at once, then every 60,000 ms (one minute).
            refreshTimer2.schedule(refreshTask, 0, 1000 * 60);
        }
    }

    private void updateLiveState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        currentAccount = state;

        updateInfoText();
    }

    private void clearLiveInfo()
    {
        resetLiveInfo(false);
    }

    private boolean isTimeTimerRunning()
    {
        // Counts as running only while both the timer and its task exist.
        return refreshTimer != null && netCheckTask != null;
    }

    private void setTimeHidden(boolean hide)
    {
    }

    private void startTimeTimer()
    {
        // Through resetLiveInfo(false), this cancels the old timer and zeroes startTime only when
        // neither directing nor recording.
        clearLiveInfo();
        if (refreshTimer == null) {

            refreshTimer = new Timer();


        }
        if (netCheckTask == null) {
            netCheckTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Sends what=1 with startTime before it is incremented. After a reset the
                    // ticks at 1 s, 2 s, 3 s carry 0, 1, 2.
                    sendMessageWithObj(messageHandler, 1, startTime++);
                }
            };


        }


        if (refreshTimer != null && netCheckTask != null) {
            // The first tick comes after 1000 ms, then one every 1000 ms.
            refreshTimer.schedule(netCheckTask, 1000, 1000);
        }
    }


    private void updateContainerSize()
    {
        if (previewSurface != null) {
            // In fullscreen the preview is fitted to the whole screen; otherwise it is fitted to
            // the size for the current orientation.
            Point point = isFullscreenSelected() ? screenSize : orientationScreenSize;
            Point point1 = LayoutSizing.calcSize(previewSize, point, isFullscreenSelected());
            mContainer.getLayoutParams().width = point1.x;
            mContainer.getLayoutParams().height = point1.y;
            HmLogger.logDebug(getClassTag(), "update size=" + point1 + ",viewPoint" + previewSize + ",containerPoint" + point);
            // Keeps the surface buffer the same size as the container's layout size.
            previewSurface.getHolder().setFixedSize(point1.x, point1.y);
        }
    }

    private void resetLiveInfo(boolean force)
    {
        // Reads as (!directing && !recording) || force. The elapsed-time timer survives while
        // directing or recording unless force is set.
        if (!directing && !isRecordingActive() || force) {
            if (refreshTimer != null) {

                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (netCheckTask != null) {
                netCheckTask.cancel();
                netCheckTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }
        // Info, bitrate and bad-network state are kept while directing, even when force is set.
        if (!directing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            bitrate1 = -1;
            bitrateBackup = -1;
            bitrate = -1;
            lastPosition = -1;
            dlnaIndex = -1;
            pendingIndex = -1;
            switchedSource = -1;
            currentAccount = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);

            reportEvent(null);

            setSecondaryStreamReport(null);
        }
        updateInfoText();
    }

    private boolean isTransportCollapsed()
    {
        // Collapsed when the transport button row is not visible, or when the button is selected.
        return !(mTransportBtnLyt.getVisibility() == View.VISIBLE) || mTransportBtn.isSelected();
    }

    private void setPlayerMode(int mode)
    {
        if (networkMonitor != null) {
            networkMonitor.setBatteryLevel(mode);
        }
    }


    private void updateHolderSize(V88ViewHolder holder, int width, int height)
    {
        // A missing holder is ignored.
        if (holder == null) {
            return;
        }

        Point viewPoint = new Point();
        viewPoint.x = width;
        viewPoint.y = height;
        // Stores the source's own size; the layout gets the size fitted into holderSize.
        holder.point = viewPoint;

        Point containerPoint = holderSize;
        Point point = LayoutSizing.fitSize(viewPoint, containerPoint);
        holder.container.getLayoutParams().width = point.x;
        holder.container.getLayoutParams().height = point.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + point + ",viewPoint" + viewPoint + ",containerPoint" + containerPoint);
        // Only a SurfaceView in the first child slot has its buffer resized to match.
        if (holder.container.getChildCount() > 0) {
            final View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;
                surfaceView.getHolder().setFixedSize(point.x, point.y);

            }
        }

    }

    private void setTopControlsVisible()
    {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // The cache-recorder button has a tag only when it may be shown, so it stays hidden
        // without one.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    // slot 9 is the last of the ten source slots
    private boolean isLastSlot(int index)
    {
        return 9 == index;
    }


    private void setHdmiOutEnabled(boolean enabled)
    {
        SnService service = this.service;
        if (service != null) {
            if (enabled) {
                // If starting fails, a toast is shown and the button keeps its old state. Stopping
                // always updates the button.
                if (!service.startHdmiOut(this)) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }

            updateHdmiOutButton(enabled);
        }
    }


    private void stopKuaishouStream()
    {
        // Without a service the name is kept, so a later call can still stop that stream.
        if (currentPlayUrl != null && service != null) {
            service.stopLiveStream(currentPlayUrl);
            reportStatus(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + currentPlayUrl);
            currentPlayUrl = null;
        }
    }

    private void updateBoardLayout()
    {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, screenSize, orientationScreenSize, isFullscreenSelected());
    }

    private void setFullContainer(boolean full)
    {
        // Tracking and relayout happen only when the fullscreen state actually changes.
        if (full == isFullscreenSelected()) return;

        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + full);

        // Has to come before updateContainerSize and updateBoardLayout, because both read
        // isFullscreenSelected().
        updateFullscreenState(full);

        if (full) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // A top margin of screenSize.y - 1 pushes the holder list to the bottom edge of the
            // screen, so it does not cover the fullscreen preview.
            params.setMargins(0, screenSize.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = screenSize.x;
            params.height = screenSize.y;
            mOutsideLayout.setLayoutParams(params);

            updateContainerSize();

            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.MarginLayoutParams params = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // rotationAngle is used as the top margin for both the holder list and the outer
            // container.
            params.setMargins(0, rotationAngle, 0, 0);
            mHolderLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            params.setMargins(0, rotationAngle, 0, 0);
            params.width = orientationScreenSize.x;
            params.height = orientationScreenSize.y;
            mOutsideLayout.setLayoutParams(params);

            updateContainerSize();

            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel comes back only if it was open and douyin is not selected in the
            // status dialog.
            if (filterVisible && (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin))) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }

        updateBoardLayout();
    }

    private void updateHdmiOutButton(boolean enabled)
    {
        mHdmiOutBtn.setSelected(enabled);
        // The label names the action the next tap performs: "off" while output is on.
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }


    private void stopLive()
    {
        if (service != null) {
            // Streaming is stopped before the stream is released.
            service.stopStreaming();
            service.stopRecord();
        }
        setPushing(false);
        updateBadNetTips();
    }

    private void setTransportSelected(boolean selected)
    {
        // Sets the transport output to the inverse of the button, but only if showOverlayInfo is set and the
        // service exists. The button state updates either way.
        if (service != null && showOverlayInfo) {
            service.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    private ArrayList<String> collectActiveStreamUrls()
    {
        ArrayList<String> playingCameras = new ArrayList<>();
        // directedAdapter has to be set before this is called.
        boolean locked = directedAdapter.isVolumeLocked();
        if (!locked) {
            // Scans all ten source slots, 0 to 9, and collects the tags of non-camera sources.
            for (int i = 0; i < 10; i++) {
                if (hasHolder(i) && isSlotUnavailable(i)) {

                    SourceRecord dlaStream = getSourceAt(i);
                    if (isNonCameraSource(dlaStream.getVideoSource())) {
                        // In unlocked mode, slot 9 counts only if its video filter has started.
                        if (i == 9) {
                            if (isStreamLive(dlaStream.getTag())) {
                                playingCameras.add(dlaStream.getTag());
                            }
                        } else {
                            playingCameras.add(dlaStream.getTag());
                        }
                    }
                }
            }

        } else {
            // In locked mode, a slot counts only if its source volume is locked and it has a
            // holder.
            for (int i = 0; i < 10; i++) {
                if (isSlotEnabled(i) && (hasHolder(i))) {
                    SourceRecord dlaStream = getSourceAt(i);


                    if (isNonCameraSource(dlaStream.getVideoSource())) {
                        playingCameras.add(dlaStream.getTag());
                    }
                }
            }
        }
        return playingCameras;
    }

    private boolean isStreamLive(String tag)
    {
        // Without a service or a matching filter, the stream is treated as not live.
        if (service != null) {
            VideoFilterRecord filterRecord = service.findVideoFilter(tag);
            if (filterRecord != null) {
                return filterRecord.isStart();
            } else {

                return false;
            }
        }

        return false;
    }

    private void setPlayModes(List<DirectorScene> records)
    {
        hasScenes = true;
        playModes.clear();
        playModes.addAll(records);
        if (hasPlayModes) {
            refreshModeList();
        }
    }

    private void stopPreview(boolean wait)
    {
        // Does nothing unless the preview is playing or loading.
        if (isPlaying() || isLoading()) {
            HmLogger.logDebug(getClassTag(), "stop preview....");
            if (service != null) {
                // Both branches stop the one preview LiveManager has, as DirectedLiveActivity3/8 do.
                if (canSwitchSource()) {
                    service.stopPreview();
                } else {
                    service.stopPreview();
                }
            }

            clearPreviews();
            setPreviewState(PlayState.stopped);
            onNoopPlaceholder();

            restartLive(false);

            // With wait set, the stream state is kept for a caller that starts another preview
            // straight away.
            if (!wait) {
                onStartupPlaceholder();
            }
        }
    }

    private void setRemoteStreams(List<TransportRecord> list)
    {
        remoteStreams.clear();
        // Null empties the list.
        if (list != null) {
            remoteStreams.addAll(list);
        }
        updateInfoText();
    }

    private void addCacheRecorderStream(String path)
    {
        SourceRecord stream = new SourceRecord();
        stream.setDevType(SourceType.Mp4);
        stream.addFilePath(path);
        File file = new File(path);
        // For path "/x/clip.mp4" the name is "[" + the cache_recorder_tag string + "]clip.mp4".
        String name = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
        stream.setName2(name);
        stream.setVideoSource(InputType.File);
        cacheRecordStreams.add(stream);
        // The tag is recorded so cache-recorder sources can be recognised later.
        cacheRecordIds.add(stream.getTag());
        int index = findAvailableSlot();
        if (index != -1) {
            bindSource(index, stream);
        } else {
            // With no open slot, a free slot's current item is removed to make room. If neither
            // exists, the stream is kept in the list but not bound.
            index = findFreeSlot();
            if (index != -1) {
                removeUserView(index);
                bindSource(index, stream);
            }
        }
    }

    private ConfigRecord getLiveConfig()
    {
        return ConfigRecordFactory.forMode(getLayoutType());
    }

    private boolean isSlotEnabled(int index)
    {
        // False while directedAdapter is not yet created.
        return directedAdapter != null && directedAdapter.isSourceVolumeLocked(index);
    }

    private void startStreamOnSlot(int index, ArrayList<String> picList)
    {
        currentSource.setFilePathList(picList);
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (imageDialog != null) {
            imageDialog.setSourceIdValue(currentSource.getTag());
            imageDialog.setSourceNameText(currentSource.getName2());
            imageDialog.setPics(picList);
            // picList must not be empty while imageDialog exists, or get(0) throws.
            imageDialog.setCurrentPic(picList.get(0));
        }
        bindSource(index, currentSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController imageListController = service.findImagePlayer(currentSource.getTag());
            if (imageListController != null) {
                imageListController.setImages(picList);
                // Starts the player at the first image, matching the picture shown in the dialog.
                imageListController.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageDialog);
    }

    private void stopAndResetStatus()
    {
        stopPush(true);
        if (statusDialog != null) {
            statusDialog.clearChecked();
        }
        updateBadNetTips();
    }

    private void hideTopControls()
    {
        // The controls are hidden only when a preview surface exists.
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
        }
    }

    boolean isStreaming;

    private int currentIndex = -1;

    private boolean playbackPending;

    private boolean previewPending;

    //</editor-fold>

    private void addCacheRecorderLogo(int index) {
        // Only the upper bound is checked. The index is recorded in cacheLogoIndexes only after
        // the recorder was handed to the service, and as a Set it keeps repeated indexes once.
        if (service != null && index < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(),
                    "addCacheRecorderLogo:index=" + index);
            service.addLogo(cacheRecorders[index]);
            cacheLogoIndexes.add(index);
        }
    }


    private DirectorLayout getLayoutType() {
        return isFourKMode() ? DirectorLayout.V88Horizontal4K : DirectorLayout.V88Horizontal;
    }

    /**
     * Consumes every key while the black scene is selected: playback is turned off and no other
     * key handling runs, so no key falls through to the framework in that state.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isBlackSelected()) {
            setPlayingState(false);
            return true;
        }
        // Every case returns true, so the key counts as handled even when isHandledKey rejects it.
        // Only the default case lets a key pass on to the caller.
        switch (keyCode) {
            // Digit 0 opens director scene 3. It is the only case throttled by checkClickInterval.
            // The other scene keys map as DEL to 0, NUMPAD_ENTER to 1, NUMPAD_DOT to 2 and
            // NUMPAD_0 to 4.
            case KeyEvent.KEYCODE_0: {
                if (!checkClickInterval()) {
                    return true;
                }
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getItem(3);
                    // A template scene is applied directly. Any other scene is first staged as the
                    // ready item and then switched to program, and the same order holds in each
                    // scene key below.
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }

            // These navigation and editing keys are swallowed with no action, so focus movement
            // and the system defaults never run for them on this screen.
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
            case KeyEvent.KEYCODE_INSERT:
                return true;

            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getItem(1);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getItem(0);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getItem(4);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }

            // NUMPAD_1 to NUMPAD_6 stage activeSources positions 0 to 5. List.get needs an entry
            // at that position, so NUMPAD_6 needs at least six active sources.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(0));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(1));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(2));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(3));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(4));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(5));
                    switchSwitch();
                }
                return true;

            // NUMPAD_7, 8, 9 and ADD each call bindGameRecord before touching gameDialog, so the
            // dialog acts on the current record.
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.decreaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.decreaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.increaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isHandledKey(event)) {
                    controller.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isHandledKey(event)) {
                    controller.selectItem(1);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isHandledKey(event)) {
                    controller.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.increaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getItem(2);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stale slots are cleared first, so the slot scan below sees only valid holders. The main
     * source tag is always the only push URL.
     */
    private void startPush() {
        clearInvalidSlots();
        if (service != null) {
            ArrayList<String> urls = new ArrayList<>();
            String address = currentSource2.getTag();
            urls.add(address);

            // With the volume lock on, all ten slots (0 to 9) are scanned, and every enabled slot
            // whose holder is a non-camera source adds its tag. An empty id list is still passed
            // to startMosaic here.
            if (directedAdapter.isVolumeLocked()) {
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isSlotEnabled(i)) {
                        int idx = findSlotByIndex(i);
                        if (hasHolder(idx)) {
                            SourceRecord source = getSourceAt(idx);
                            if (isNonCameraSource(source.getVideoSource())) {
                                ids.add(source.getTag());
                            }
                        }
                    }
                }
                service.publishMosaicWithList(MosaicType.mosaic1x1, urls, ids);
            } else {
                // With the lock off, only slot 9 is considered. If its source is a camera or slot
                // 9 has no holder, the single-source form is used, because no ids are passed.
                if (hasHolder(9)) {
                    ArrayList<String> ids = new ArrayList<>();
                    SourceRecord source = getSourceAt(9);
                    if (isNonCameraSource(source.getVideoSource())) {
                        ids.add(source.getTag());
                    }
                    if (ids.size() == 0) {
                        service.startMosaicSingle(MosaicType.mosaic1x1, urls);
                    } else {
                        service.publishMosaicWithList(MosaicType.mosaic1x1, urls, ids);
                    }
                } else {
                    service.startMosaicSingle(MosaicType.mosaic1x1, urls);
                }
            }
            service.commitMosaic();
        }
        // These run even when service is null, so the source list and cache logos are refreshed
        // either way.
        onSourcesChanged(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * The bad-network tips are refreshed even when there is no service to stop.
     */
    private void stopPushAddr(String address) {
        if (service != null) {
            service.stopPush(address);
        }
        updateBadNetTips();
    }

    /**
     * The info text is kept in step with every index change.
     */
    private void setCurrentIndex(int index) {
        currentIndex = index;
        updateInfoText();
    }

    /**
     * 显示分辨率角标
     */
    public void showResolutionTip(final String sourceType, final V88ViewHolder holder, int width,
            int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isDebugMode() && "SUB_HDMI_TAG_1".equals(sourceType)) {
            // Debug builds only, and only for the first sub-HDMI tag. The tip is placed at half
            // the screen width, so 960 on a 1920-wide screen.
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, screenSize2.x / 2,
                    getString(R.string.line6_hdmi1_resolution_s,
                            getString(R.string.source_devtype_Camera_n8),
                            width + " x "
                                    + height));
        }
    }

    @Override
    public void onListItems(List<TransportRecord> list) {
        // Transport lists are forwarded only while directing.
        if (directing) {
            sendMessageWithObj(messageHandler, 223, list);
        }
    }

    /** ListenerRegistry.notifyStart (app.dispatch.StatusListener): prompt 204. */
    @Override
    public void onRecordCapacityLow() {
        sendMessageWithObj(messageHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> items) {
        sendMessageWithObj(messageHandler, 222, items);
    }

    @Override
    public void onNotice(String text) {
        sendMessageWithObj(messageHandler, 180, text);
    }

    @Override
    public void onTextChanged(String message) {

    }

    @Override
    public void onStatus(boolean success, String message) {
        // Success goes in arg1 as 1 or 0, and arg2 is unused.
        sendMessageWithData(messageHandler, 236, success ? 1 : 0, 0, message, null);
    }

    @Override
    public void onTextReceived(String content) {
        // Text, RTMP selection and login callbacks are forwarded only in live mode after
        // callbacksEnabled is set. Otherwise they are dropped, not queued.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 190, content);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        // The service and the UI get the same filtered list. The UI message is sent even when
        // service is null.
        List<OverlayItem> list = SourceHelper.filterSourceRecords(records, false);
        if (service != null) {
            service.setOverlays(list);
        }
        sendMessageWithObj(messageHandler, 239, list);
    }

    /**
     * Runs on the UI thread because it changes view visibility. A non-null item redraws only the
     * first DLNA slot whose tag matches, and only if that slot's first child is a SurfaceView.
     */
    @Override
    public void onItem(final SourceRecord item) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            Iterator<Integer> it = dlnaDevices.keySet().iterator();
                            while (it.hasNext()) {
                                int i = it.next();
                                SourceRecord source = dlnaDevices.get(i);
                                if (source != null && AppUtils.equalsNullSafe(
                                        item.getTag(), source.getTag())) {

                                    Line6ViewHolder holder = getViewHolder(i);
                                    if (holder.container.getChildCount() > 0) {
                                        View view = holder.container.getChildAt(0);

                                        if (view instanceof SurfaceView) {
                                            // toggling visibility forces the surface to redraw
                                            view.setVisibility(View.INVISIBLE);
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A null item means the preview surface, which gets the same
                            // visibility toggle.
                            if (previewSurface != null) {
                                previewSurface.setVisibility(View.INVISIBLE);
                                previewSurface.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onTriple(int width, int height, String info) {
        sendMessageWithObj(messageHandler, 233, info);
    }

    @Override
    public void onReportLoaded(TaskState report) {
        sendMessageWithObj(messageHandler, 202, report);
    }

    /**
     * A missing source returns before the saved filter JSON is cleared. With a source but no
     * service, the JSON is still cleared, while the service filter and the UI stay as they were.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord source = getSourceAt(index);
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode="
                + isUpdateMode);
        if (service != null) {
            service.stopVideoFilter(source.getTag());
            setVideoFilterUIOff(index, isUpdateMode);
        }
        getLiveConfig().setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView sv, int width, int height) {
        sendMessageWithData(messageHandler, 255, width, height, sv, null);
    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String address) {
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 194, address);
        }
    }

    @Override
    public void onWarning(String text) {
        sendEmptyMessage(messageHandler, 4);
    }

    @Override
    public void onTextPair(String type, int topic, String content) {

    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView sv, int width, int height) {
        Bundle bundle = new Bundle();
        // SourceRecord goes in as Serializable, which putSerializable requires of the type.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(messageHandler, 237, width, height, sv, bundle);
    }

    /**
     * With isUpdateMode, service is used without a null check, so the service must be present.
     * stopVideoFilter only calls this after its own check.
     */
    public void setVideoFilterUIOff(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode="
                + isUpdateMode);
        setFilterChecked(index, false);
        clearSelectedItem(index);

        if (isUpdateMode) {
            EncoderConfig preview = service.getEncoderConfig();
            // The transition is set to None so the filter removal takes effect at once, before the
            // live item is selected again.
            preview.setTransitionType(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(preview);
            applyMode(adapter.getLiveItem(), true);
        }
    }

    public void onPushAddrStop() {

    }

    public void onOverlayError(String tag, String info) {

    }

    @Override
    public void onInfo(String text) {
        sendEmptyMessage(messageHandler, 2);
    }

    @Override
    public void onListChange(ArrayList<SessionInfo> list, SessionInfo sessionSelected) {
        sendMessageWithObj(messageHandler, 200, list);
    }

    public void onClosed() {

    }

    @Override
    public void onSize(int width, int height, String type, boolean overlay) {
        if (AppConfig.isDebugMode()) {
            Bundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    /**
     * The start command is sent only when the device is ready, the service exists and a pending
     * title is set.
     */
    public void onSourceSwitch(String message) {
        if (DeviceChecks.isReady()) {
            if (service != null) {
                if (pendingTitle != null) {
                    service.sendCommand(DeviceCommand.start, pendingTitle);
                }
            }
        }
    }

    /**
     * Start and stop preview share message 207. The flag is false on start and true on stop, and
     * source must be non-null for getTag.
     */
    @Override
    public void onItemSurface(SourceRecord source, SurfaceView view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord source, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> items) {
        // Only push address changes refresh the status dialog. Other key types are ignored.
        if (type == TextKey.Type.push_addr) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusDialog();
                }
            });
        }
    }

    /**
     * Builds the dialog only on the first call. Later calls do nothing while statusDialog is set,
     * including the layout steps below.
     */
    public void showStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
            statusDialog.setPushListener(new LiveStatusDialog.PushListener() {
                @Override
                public void onPushStateChanged(final String tag, boolean checked) {
                    if (statusDialog != null) {
                        // The count is read before this change is applied, so a fourth check is
                        // refused with an error while three are already checked. Unchecking is
                        // never limited.
                        int chekedCount = statusDialog.getCheckedCount();
                        if (checked && chekedCount >= 3) {
                            showErrorToastRes(R.string.tips_push_addr_max_line);
                        } else {
                            statusDialog.setItemChecked(tag, checked);
                            // A checked address is passed to removeFromRepository and an unchecked
                            // one is stopped through stopPushAddr. The check mark is set before
                            // either call.
                            if (checked) {
                                removeFromRepository(tag);
                            } else {
                                stopPushAddr(tag);
                            }
                        }
                    }
                }

                @Override
                public void onPushDeleted(String tag) {
                    sendStatus(22, tag);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this,
                            PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    stopAndResetStatus();
                }
            });
            // With overlays enabled, the dialog supplies a view that is hosted in othercontainer.
            // The filter and fullscreen controls are hidden while it is attached.
            if (AppConfig.enableOverlay) {
                FrameLayout container = (FrameLayout) findViewById(R.id.othercontainer);
                statusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(View view) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                container.setVisibility(View.VISIBLE);
                                container.addView(view);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(boolean top) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // When top is true, the container is hidden.
                                container.setVisibility(top ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On detach, the filter layout comes back only if it was visible
                                // before and fullscreen is not selected. The fullscreen button
                                // always comes back.
                                if (!isFullscreenSelected()) {
                                    if (filterVisible) {
                                        mFilterLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                            }
                        });
                    }
                });

                // The V88 layout is applied to the inner dialog's window here and to
                // statusDialog's own window below. Both use the 4K or normal type from
                // getLayoutType.
                DialogHelper.applyV88Layout(statusDialog.getDouyinSwitch().getWindow(), getLayoutType());
            }

            // The list is filled before the window layout is applied.
            updateStatusDialog();


            DialogHelper.applyV88Layout(statusDialog.getWindow(), getLayoutType());
        }
    }

    @Override
    public void onTextOnly(String content) {
        sendMessageWithObj(messageHandler, 210, content);
    }

    @Override
    public void onAction(String message) {
        sendMessageWithObj(messageHandler, 8, message);
    }

    @Override
    public void onObjectReceived(FlowItem item) {
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 193, item);
        }
        // The same item can be posted twice, as 193 when live callbacks are on and as 191 while
        // streaming. The two checks are independent.
        if (isStreaming) {
            sendMessageWithObj(messageHandler, 191, item);
        }
    }

    @Override
    public void onDualFlags(boolean pushing, boolean recording) {
        // arg1 carries the pushing state and arg2 the recording state, each as 1 or 0.
        sendMessageWithData(messageHandler, 182, pushing ? 1 : 0,
                recording ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord source, String error) {
        Bundle bundle = new Bundle();
        // A null source leaves the bundle without an id, so message 232 must handle a missing id.
        if (source != null) {
            bundle.putString(IntentKey.id.getKey(), source.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, error, bundle);
    }

    @Override
    public void onError(String text) {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onDeviceText(String info) {
        sendMessageWithObj(messageHandler, 213, info);
    }

    public void onDeviceStatus(NoticeInfo object) {
        sendMessageWithObj(messageHandler, 179, object);
    }

    @Override
    public void onMessage(String text) {

        sendMessageWithObj(messageHandler, 241, text);
    }

    @Override
    public void onLoginResult(String info, String content) {
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 196, content);
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_directed_live_v88;
    }

    /**
     * Stream statistics are forwarded only while directing; otherwise they are dropped.
     */
    @Override
    public void onRect(String tag, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (directing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, tag, bundle);
        }
    }

    @Override
    public void onFloat(String tag, float value, int index) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, 227, index, 0, tag, bundle);
    }

    @Override
    public void onHeader(String tag, ChatMessage message) {
        if (AppUtils.equalsNullSafe(tag, null)) {
            // A null message is dropped before logging, so toString() is never called on null.
            if (message == null)
                return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(messageHandler, 252, message);
        }
    }


    @Override
    public void onCreate2() {
        if (statusDialog != null) {
            statusDialog.releaseResources();
        }
        dlnaController.release();
        if (interactHandler != null)
            interactHandler.release();

        mBoardLayout.cancelDelay();//取消延迟
        if (filterManager != null) {
            filterManager.release();
        }
        // The field is nulled after clearing, so repeating this teardown skips the clear.
        if (cacheManager != null) {
            cacheManager.clear();
            cacheManager = null;
        }
        stopKuaishouStream();
        releaseLiveResources();
        // The stop report goes out only when a service, stream id, form id and playlist all exist,
        // and hasPlaylist() is checked before directedItems.get(0) is read. Clearing
        // pendingStreamId afterwards means a second pass through here sends no second stop.
        if (service != null && pendingStreamId != null && formId != null && hasPlaylist()) {
            ControlState controlState = new ControlState();
            controlState.setDeviceId(pendingStreamId);
            controlState.setRoomId(directedItems.get(0).getUrl());
            controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            controlState.setMessage(formId);
            service.reportPushState(controlState);
            pendingStreamId = null;
        }
        releaseRecorder();
        if (directedAdapter != null) {
            directedAdapter.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().unregister(this);

        // Each registry added in getId() must also be removed here. A hub missed in either place
        // keeps a reference to this activity.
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
        CircleEventBus.getInstance().unregister(this);
        // This runs after every hub has dropped this listener, so no callback can queue a new
        // message once the queue is emptied. Queued messages posted by the callbacks above are
        // discarded rather than handled on a torn-down screen.
        messageHandler.removeCallbacksAndMessages(null);


        clearPreviews();
        LiveUtils.showRecordPopMenu();
        getLiveConfig().resetInit();
    }


    /**
     * Registers this activity with every hub that onCreate2() later unregisters; keep the two
     * lists matching.
     */
    @Override
    public void getId() {
        CamInfoNotifier.getInstance().registerListener(this);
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
        CircleEventBus.getInstance().register(this);
        ErrorHandler.getInstance().register(this);
    }

    @Override
    public void onPairChanged(String url, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(messageHandler, 225, tag, bundle);
    }


    @OnClick(R.id.atmosphere_btn)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        directedAdapter.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        // 240 is the request code for this result; the flag extra is set to true.
        startActivityForResult(intent, 240);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        // The delete button is hidden only when a service exists, but the stored background key is
        // cleared in every case.
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
        getLiveConfig().setBgKey(null);
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        // Pressing this while black is selected turns playback off; otherwise it turns it on.
        if (isBlackSelected()) {
            setPlayingState(false);
        } else {
            setPlayingState(true);
        }
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The drawing is saved before the board is cleared; swapping these two calls would
            // save an empty board.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter bar comes back only when not fullscreen, filters were visible, and the
            // status dialog is absent or douyin is not selected there.
            if (!isFullscreenSelected() && filterVisible && (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin)))
                mFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.cache_btn)
    public void clickCacheRecorder() {
        // Rapid repeat presses are ignored before the cache recorder is toggled.
        if (!checkClickInterval())
            return;
        if (service != null) {
            service.toggleCacheRecorder();
        }
    }


    @OnClick(R.id.code_btn)
    public void clickCodeBtn() {
        // The tag is set only while an RTSP type is active and is cast to RtspType, so anything
        // else stored in it fails here.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        dlnaController.toggleDlna(mDlnaBtn);
    }

    @OnClick(R.id.danmu_btn)
    public void clickDanmuBtn() {
        // Login is checked first, then the DanmuGet VIP feature. Either failing stops the dialog
        // from opening.
        if (!LiveUtils.requireLogin(this))
            return;
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet))
            return;
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The view's selected state records which list is showing. Selected means the OS list is
        // visible and the game dialog and title are refreshed.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            controller.refreshGameDialog();
            controller.refreshTitle();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreenSelected());
        // isFullscreenSelected() is read after the toggle, so the hint appears only when entering
        // fullscreen, not when leaving it.
        if (AppConfig.isFullscreenHintEnabled() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize2.x / 2, getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.hdmiout_btn)
    public void clickHdmiOut() {
        // As in the other stream buttons, a press while black is selected only leaves that state.
        // The HDMI toggle is also throttled by checkClickInterval().
        if (isBlackSelected()) {
            setPlayingState(false);
        } else if (checkClickInterval())
            setHdmiOutEnabled(!isHdmiOutSelected());
    }

    @OnClick(R.id.name_code)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), currentTitle);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        // The filter list's visibility follows the new selected state of the more-filter view.
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.playback_btn)
    public void clickPlay() {
        // While black is selected, any press of this button only leaves that state and does
        // nothing else.
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (hasPlaylist()) {
            if (directing)
                stopLive();
            else
                startLive(false);
        } else {
            // With no playlist the status dialog is refreshed and shown, so a target can be set
            // before starting.
            updateStatusDialog();
            DialogHelper.showDialogSafely(statusDialog);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (service != null) {
            if (!isRecordingActive()) {
                // Without a stored value the preference counts as true, so the first record press
                // goes through sendStatus(10) instead of starting the recording. Only a stored
                // false skips that step.
                if (AppConfig.isPlusRecordEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true))
                    sendStatus(10, null);
                else {
                    startRecordingStream();
                    reportStatus(LiveReporter.ReportEvent.record, null);
                }
            } else {
                // The stop call depends on canSwitchSource(). Either way the button is reset and
                // the stop is reported right after.
                if (canSwitchSource())
                    service.stopRecord();
                else
                    service.stopRecord();
                updateRecordButton(false);
                reportStatus(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        // When RTMP is already on, the source list is refreshed from the service, if present,
        // before the dialog opens. When it is off, the press starts RTMP.
        if (mRtmpBtn.isSelected()) {
            if (service != null)
                updateSourceList(service.getRtmpSources());
            DialogHelper.showDialogSafely(exitDialog);
        } else {
            startRtmp();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // The active RtspType is taken from the button tag, so stopping always uses the same
            // type that started.
            stopRtsp((RtspType) mRtspSBtn.getTag());
        } else {
            startRtsp(RtspType.RtspS);
        }
    }


    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(R.id.share_screen_btn)
    public void clickShareScreen() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this))
            return;
        if (checkClickInterval()) {
            if (directing) {
                showShareScreen();
            } else {
                // -1 means no screen input exists yet. Capture permission is asked with request
                // code 234 only in that case and only while not directing.
                int index = findIndexByType(InputType.Screen);
                if (index != -1) {
                    showShareScreen();
                } else {
                    requestScreenCapture(234);
                }
            }
        }
    }

    @OnClick(R.id.skin_btn)
    public void clickSkinBtn() {
        showModePopup();
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (!LiveUtils.requireLogin(this))
            return;
        if (checkClickInterval()) {
            // The other button tags are cleared so that only the touch button carries the tag
            // before pushing is toggled.
            clearButtonTags();
            mTouchBtn.setTag(true);
            // Pushing is turned on when not directing and off when directing.
            setPushing(!directing);
        }
    }

    @OnClick(R.id.transport_btn)
    public void clickTransportBtn() {
        refreshViews(!isTransportCollapsed());
    }

    private int pendingSlot = -1;


    int cnt = 0;

    private boolean hasDisplayedPpt;

    private String channelId;

    private VideoSettingsDialog videoSettingsDialog;

    private float lastScale;

    private Dialog loadingDialog;

    private String pushUrl;

    private boolean previewPaused;

    private boolean audioMuted;

    private String roomName;

    private boolean accountExpired;



    VideoCodec codecType;

    LiveStatusDialog liveStatusDialog;

    int selectedSlot;

    private List<Object> danmuItems = new ArrayList<>();

    /**
     * Wires up controllers, panels, listeners and the encoder and stream settings. Every service
     * step is skipped when the service is null.
     */
    @Override
    public void getIp() {
        findViewById(R.id.switch_btn).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (isFourKMode()) {
            sendStatus(23, null);
        }
        // An empty click listener makes the loading layout clickable, so taps on it are consumed
        // and do not reach the views beneath.
        mStartLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        // The level text is updated only for a positive battery level, but the view is shown
        // either way.
        if (app.getBatteryLevel() > 0) {
            updateElectricity(app.getBatteryLevel());
        }
        mElecText.setVisibility(View.VISIBLE);
        dlnaController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                resetHolders();
                // The initialized flag is set before dealInitSource, so later onPrepared calls still
                // reset the holders but never initialize the sources again.
                if (!getLiveConfig().isSourceInit()) {
                    getLiveConfig().initSource(true);
                    dealInitSource();
                }
            }

            @Override
            public boolean isAvailable() {
                // Selection needs both the source-limit check, with false as its argument here,
                // and a free slot. findAvailableSlot returns -1 when no slot is free.
                if (!canAddSource(false)) {
                    return false;
                }
                int nextFreeIndex = findAvailableSlot();
                if (nextFreeIndex != -1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean contains(String uri) {
                return hasSourceWithId(uri);
            }

            @Override
            public void remove(String uri) {
                int index = indexOfSource(uri);
                if (index != -1) {
                    removeUserView(index);
                }
            }

            @Override
            public boolean select(SourceRecord item) {
                // The login check comes first, then a free slot, then canAddSource(true). The "add
                // failed" toast appears only when no slot is free. A failed login or source-limit
                // check returns false without that toast.
                if (!LiveUtils.checkLoginForSource(V88HorizontalDirectedLiveActivity.this, item)) {
                    return false;
                }
                int nextFreeIndex = findAvailableSlot();
                if (nextFreeIndex != -1) {
                    if (canAddSource(true)) {
                        bindSource(nextFreeIndex, item);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });

        // The DLNA button row is hidden in every mode, including directed mode, where the callback
        // is still registered.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.directedMode) {
            dlnaController.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return dlnaDevices;
                }

                @Override
                public boolean stopCast() {
                    // Matching keys are gathered into a separate list first, so removeItem only
                    // runs after the loop over dlnaDevices.keySet() has finished. resetHolders
                    // runs whether or not any DLNA entry exists. The result is true only when at
                    // least one entry was removed.
                    List<Integer> dlnaKeyList = new ArrayList<Integer>();
                    for (int key : dlnaDevices.keySet()) {
                        SourceRecord deviceInfo = dlnaDevices.get(key);
                        if (SourceHelper.isDlnaUrlTag(deviceInfo.getTag())) {
                            dlnaKeyList.add(key);
                        }
                    }
                    resetHolders();
                    if (dlnaKeyList.size() > 0) {
                        for (int key: dlnaKeyList) {
                            removeUserView(key);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDlnaToggled() {
                    // Copies the DLNA button's selected state into the dlna entry of the source
                    // list dialog.
                    sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // init runs after the device selector and, in directed mode, the callback have been set.
        dlnaController.init(this, messageHandler);
        initRtmpRecordListener();

        requestDanmaku();

        filterManager = new RemoteControlManager(this);
        filterManager.attach(messageHandler);
        // The remote manager receives maxItems, which starts at 10.
        filterManager.setMaxMode(maxItems);
        filterManager.setScreenType(getLayoutType());
        filterManager.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                requestDanmaku();
            }

            @Override
            public void onModeSelected(DirectorScene record) {
                selectMode(record);
            }

            @Override
            public void onStreamTimeout() {
                // A stream timeout turns pushing off only while directing; otherwise it is
                // ignored.
                if (directing) {
                    setPushing(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // Order matters here: rendering is stopped on the UI side first, then the exiting
                // progress is shown, then resources are released.
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseLiveResources();
            }
        });
        // PPT callbacks are registered only when the manager provides a PPT manager.
        if (filterManager.getPptManager() != null) {
            filterManager.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int position, SourceRecord presenterImage) {
                    bindSource(position, presenterImage);
                }

                @Override
                public void onPptReady(String tag) {
                    sendStatus(1, tag);
                }
            });
        }

        if (AppConfig.channelEnabled) {
            // The channel button is hidden when channels are supported or the build is overseas,
            // and shown with its handler otherwise. With channels disabled it is always hidden.
            if (AppConfig.isChannelSupported() || AppConfig.isOverseas()) {
                findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
            } else {
                findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
                findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                            return;
                        }
                        // Channel setup needs a saved last account that AppUtils treats as a phone
                        // number; any other account only gets the prompt toast.
                        String account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                        if (AppUtils.isPhoneNumber(account)) {
                            Intent intent;
                            // Only ChannelAddrActivity receives the RTMP channel type. Both
                            // targets get fullscreen true, flag true and direction false.
                            if (!AppConfig.inputChannelMode) {
                                intent = new Intent(V88HorizontalDirectedLiveActivity.this, ChannelAddrActivity.class);
                                intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                            } else {
                                intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputChannelActivity.class);
                            }
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivity(intent);
                        } else {
                            showErrorToast(getString(R.string.aodian_url_account_prompt));
                        }
                    }
                });
            }
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        }

        if (AppConfig.interactEnabled) {
            interactController = new InteractRoomController(this, false);
            interactController.setWindowHelper(getLayoutType());
            interactController.initHandler(messageHandler);
            // The interact room is capped at nine, independent of maxItems and the ten cache
            // recorders.
            interactController.setPositionCount(9);
            interactController.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void setCurrentStreamId(String text) {

                }

                @Override
                public boolean bindSource(int position, SourceRecord item) {
                    // Returning false tells the interact controller that the position was not
                    // taken, and nothing is attached.
                    if (!checkSourceLimit(false, false)) {
                        return false;
                    }
                    bindSource(position, item);
                    return true;
                }

                @Override
                public void releaseSlot(int position) {
                    removeUserView(position);
                }

                @Override
                public boolean isSlotBound(int position) {
                    return hasHolder(position);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int position) {
                    return V88HorizontalDirectedLiveActivity.this.getViewHolder(position);
                }

                @Override
                public SourceRecord getSourceRecord(int position) {
                    return V88HorizontalDirectedLiveActivity.this.getSourceAt(position);
                }

                @Override
                public void resetSlot(int position) {
                    resetViewHolder(position);
                }

                @Override
                public int findPositionByTag(String tag) {
                    return V88HorizontalDirectedLiveActivity.this.indexOfSource(tag);
                }

                @Override
                public int getHideFlag(int position) {
                    return findSlotByIndex(position);
                }

                @Override
                public int getSlotSource(int slot) {
                    return getIndexForSlot(slot);
                }
            });
        }
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        // Even with the board enabled, the board layout starts hidden and only its button row is
        // shown. onExit toggles the board only while the board button is selected.
        if(AppConfig.boardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    if (mBoardBtn.isSelected()) {
                        clickBoard();
                    }
                }

                @Override
                public void onFullScreen() {
                    clickFullscreenBtn();
                }
            });
            mBoardLayout.setiTouchBoard(new TouchBoard.TouchListener() {
                @Override
                public void onTouchDown() {

                }

                @Override
                public void onTouchUp() {

                }

                @Override
                public void onTouchMove() {

                }
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }

        effectManager = new VirtualGuideHelper();
        showLowSystemTip();
        showModePickDialog();

        // Only ACTION_DOWN is considered, and only while black is selected. Returning true
        // consumes that down event and leaves the playing state off. Every other case returns
        // false, so the touch is not consumed.
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (!isBlackSelected()) {
                    return false;
                }
                HmLogger.logDebug(getClassTag(), "black layout onTouch");
                setPlayingState(false);
                return true;
            }
        });

        // accountExpired is set only when auto start is enabled and the live state is Expired or
        // Opened. A missing service or state leaves it unchanged.
        if (service != null) {
            LiveState state = service.getLiveState();
            if (state != null) {
                if (LiveState.StateCode.Expired == state.getStatus() ||
                        LiveState.StateCode.Opened == state.getStatus()) {
                    if (AppConfig.autoStartEnabled) {
                        accountExpired = true;
                    }
                }
            }
        }

        // Draws the code button at half opacity.
        mCodeBtn.setAlpha(0.5F);


        // The array holds a fixed ten recorders. This does not follow maxItems, which merely also
        // starts at 10. The last recorder, cacheRecorders[9], gets video port 10.
        cacheRecorders = new OverlayItem[10];
        // video ports are numbered from 1
        for (int i = 0; i < cacheRecorders.length; i++) {
            cacheRecorders[i] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
            cacheRecorders[i].setVideoPort(i + 1);
        }
        // The list holds the same recorder objects in array order. It reaches the service only
        // when a service exists.
        List<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
        for (int i = 0; i < cacheRecorders.length; i++) {
            overlayItemList.add(cacheRecorders[i]);
        }
        if (service != null) {
            service.setOverlays(overlayItemList);
        }

        if (AppConfig.volumeEnabled) {
            showWordDialog();
            createPptItem();
        }
        showImagePicker();
        createImageItem();


        isStreaming = false;

        mTouchBtnLyt.setVisibility(View.GONE);
        mShareScreenBtnLyt.setVisibility(View.GONE);

        // Both title views are hidden only when both titles are blank. Otherwise lastTitle is
        // shown, and the name code is visible only when currentTitle is not blank.
        if (AppUtils.isBlank(lastTitle) && AppUtils.isBlank(currentTitle)) {
            mLeftNameTextView.setVisibility(View.GONE);
            mLeftNameCode.setVisibility(View.GONE);
        } else {
            mLeftNameTextView.setText(lastTitle);
            mLeftNameTextView.setVisibility(View.VISIBLE);
            if (!AppUtils.isBlank(currentTitle)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }
        // The same rotation later supplies the reference frame count when channels are supported.
        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getFlag());
        if (service != null) {
            FunctionRecord func = service.getFunctionRecord(nativeLogo);
            // The studio logo is always turned off. The native logo is enabled unless the native
            // logo function exists and is Opened, so a null record counts as not opened. The logo
            // is marked ready only after that choice.
            service.setShowLogo(false);
            if (func != null && func.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);
            }
            service.setLogoReady(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        screenSize2 = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + screenSize2);
        layoutViews();
        initSourceViews();

        resetAll();

        CameraResolution phoneOption = CameraResolution.loadResolution();
        LegacyResolution usbOption = LegacyResolution.loadSaved();
        ExternalResolution hdmiOption = ExternalResolution.getExternalResolution();
        EncoderResolution usbEncoderOption = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneOption.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbOption.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(hdmiOption.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbEncoderOption.getOption().getNameRes()));

        if (service != null) {
            EncoderConfig encoder = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoder);
            encoder.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            EncoderConfig.TransitionType type = SourceHelper.getTransitionType();
            encoder.setTransitionType(type);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + type.toString());

            CameraResolution crop = CameraResolution.loadCaptureResolution();
            encoder.setCropHeight(crop.getHeight());
            encoder.setCropWidth(crop.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(crop.getResolution().getNameRes()));

            encoder.setInputWidth(degree.getWidth());
            encoder.setInputHeight(degree.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneOption.getWidth() + ",height=" + phoneOption.getHeight());

            encoder.setOutputHeight(usbEncoderOption.getHeight());
            encoder.setOutputWidth(usbEncoderOption.getWidth());

            encoder.setPreviewHeight(hdmiOption.getHeight());
            encoder.setPreviewWidth(hdmiOption.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + hdmiOption.getWidth() + ",height=" + hdmiOption.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbEncoderOption.getWidth() + ",height=" + usbEncoderOption.getHeight());

            int usbEncoderInfps = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInfps);

            boolean autoFous = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFous);

            encoder.setAudioEnabled(autoFous);

            if (AppConfig.isChannelSupported()) {
                int ref = rotation.getDegree();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + ref);
                encoder.setRefFrames(ref);
            }

            // Each branch sets bitrateBase, bitrateCurrent and the display size from its own
            // table, ResolutionLevel when highBitrateMode is set and OutputResolution otherwise.
            // The encoder bitrate comes from the matching SourceHelper getter, not from the table.
            if (highBitrateMode) {
                ResolutionLevel level = ResolutionLevel.load();
                bitrateBase = level.getMinBitrate();
                bitrateCurrent = level.getDefaultBitrate();
                int outBit = SourceHelper.getRecordBitrate();
                encoder.setBitrate(SourceHelper.toByteRate(outBit));
                encoder.setDisplayWidth(level.getWidth());
                encoder.setDisplayHeight(level.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + level.getWidth() + ",height=" + level.getHeight());
            } else {
                OutputResolution res = OutputResolution.getOutResolution();
                bitrateBase = res.getMinBitrate();
                bitrateCurrent = res.getBitrate();
                int outBit = SourceHelper.getOutBitrate();
                encoder.setBitrate(SourceHelper.toByteRate(outBit));
                encoder.setDisplayWidth(res.getWidth());
                encoder.setDisplayHeight(res.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + res.getWidth() + ",height=" + res.getHeight());
            }

            if (AppConfig.isFecEnabled()) {
                FecRate fec = FecRate.getCurrent();
                encoder.setAudioBitrate(fec.getValue());
                encoder.setSliceCount(fec.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            encoder.setFrameRateMin(outFps);
            int outPreviewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + outPreviewFps);
            encoder.setFrameRate(outPreviewFps);
            setTimeHidden(true);
            // Two-pass encoding is on only when the push direction is vertical.
            encoder.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);

            currentUrl = codecType.getText();

            if (AppConfig.isHdmiDevice()) {
                CameraResolution.load();
                encoder.setDisplayWidth(degree.getWidth());
                encoder.setDisplayHeight(degree.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneOption.getWidth() + ",Camera2Height=" + phoneOption.getHeight());
            }
            encoder.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            encoder.setProfile(H264Profile.load().getProfile());
            encoder.setRateControl(BitMode.getSelected().getMode());
            encoder.setThreadCount(ThreadSetting.getCurrent().getValue());
            // Every encoder field above is set before the config is handed back to the service.
            this.service.setEncoderConfig(encoder);

            StreamSettings param = service.getStreamSettings();
            // Without stream settings the audio bitrate and sampling rate are left untouched.
            if (param != null) {
                AudioBitrate hz = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + hz.getValue());
                param.setBitrate(hz.getValue());
                AudioSamplingRate samp = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samp.getValue());
                param.setSampleRate(samp.getValue());
                param.setEnabled(true);
                service.setStreamSettings(param);
            }

            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            applyBoarderSetting();

            // Unless the damu check state is open, intentTime is forced to -1, and -1 selects the
            // plain open without a log. Otherwise the log goes to the dlog directory with
            // intentTime, as a decimal string, as its name argument. A failed open only raises a
            // warning notice; setup carries on.
            if (danmuAddress != null) {
                DamuState cmtState = DamuState.fromValue(DamuState.getDamuCheckState());
                if (cmtState != DamuState.open) {
                    intentTime = -1;
                }
                boolean ok;
                if (intentTime != -1) {
                    File dlogDirectory = FileUtils2.getDlogDir(getApplicationContext());
                    ok = service.openDanmuWithLog(getApplicationContext(), null, danmuAddress, dlogDirectory.getAbsolutePath(), intentTime + "");
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    ok = service.openDanmu(getApplicationContext(), null, danmuAddress);
                }
                if (!ok) {
                    appendMessage(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }

            if (service != null) {
                setDeviceEnabled(InputType.USB_Device, service.hasUsbDevice());
                setDeviceEnabled(InputType.USB_Camera, service.hasUsbCamera());
                setDeviceEnabled(InputType.USB_Camera2, service.isSourceReady(InputType.USB_Camera2));
                hdmi1Enabled = service.isHdmi1Enabled();
                hdmi2Enabled = service.isHdmi2Enabled();
            }

            setSkinSelected(service.isSkinEnabled());
        }

        refreshViews(false);

        if (AppConfig.isHdmiDevice()) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
            service.loadModeConfigs(false);
            service.refreshPlayMode();
        }

        playNextDownload(false);

        updatePlayButton(false);

        if (transportEnabled || showOverlayInfo) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        // On HDMI devices the panel mirrors the service's capture source. USB maps to phone when
        // usbAsPhone is set, and any other value maps to phone. Other devices select nothing. The
        // fullscreen button is shown in both cases.
        if (AppConfig.isHdmiDevice()) {
            if (service != null) {
                StreamSettings.InputSource caType = service.getAudioSource();
                if (caType == StreamSettings.InputSource.HDMI1) {
                    directedAdapter.selectHdmi1(true);
                } else if (caType == StreamSettings.InputSource.HDMI2) {
                    directedAdapter.selectHdmi2(true);
                } else if (caType == StreamSettings.InputSource.USB) {
                    if (AppConfig.usbAsPhone()) {
                        directedAdapter.selectPhone(true);
                    } else {
                        directedAdapter.selectUsb(true);
                    }
                } else {
                    directedAdapter.selectPhone(true);
                }
            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            directedAdapter.selectNone(true);
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        }

        // In the switchable-source layout the preview starts in the loading state and the refresh
        // button takes the place of the other buttons.
        if (canSwitchSource()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh acts only while isAudioOnly is set. Clearing the flag before
                    // refreshSources makes repeated taps do nothing until the flag is set again.
                    // Nothing happens without a service.
                    if (!isAudioOnly) {
                        return;
                    }
                    if (service != null) {
                        isAudioOnly = false;
                        service.refreshSources();
                    }
                }
            });
            setFullContainer(true);
            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise. The service is checked again inside the action.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (service != null) {
                        service.startPreview();
                    }
                }
            });
            updateHdmiEnabled(hdmi1Enabled, hdmi2Enabled);
        } else {
            if (service != null) {
                // The placeholder source goes in, the sources, the overlays, the mixer state and the
                // audio sessions are reset (as Crop and VS at start-up). The device records are
                // copied into addedSources before capture stops; the box list is asked for again
                // after it.
                service.addSource(-1, currentSource2);
                service.setOverlays(new ArrayList<>());
                service.clearSources();
                service.applyPreOverlays(new ArrayList<>());
                service.resetState();
                service.setAudioList(new ArrayList<>());
                addedSources.addAll(service.getDevRecords());
                stopCapture();
                service.scanDevices();
            }
        }

        if (isStreaming) {
            checkUsbState(false);
        }

        // This only hides the atmosphere row when the feature is off; nothing here makes it
        // visible.
        if (!AppConfig.atmosphereEnabled) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        initReportManager();
    }

    private String selectedSource;

    MagicFilterRecyclerAdapter rightPanel;

    public void onFailure(String failStr) {

    }

    public void onPushError(String m) {
        // Shares code 214 with onPushStopped, so the handler cannot tell an error from a stop. The
        // message text is not passed on.
        sendEmptyMessage(this.messageHandler, 214);
    }

    public void onRecordPair(RtmpRecord rtmp, String urlData, String liveAddress) {
        sendMessageWithObj(this.messageHandler, 188, liveAddress);
    }

    //推流成功
    public void onRecordText(RtmpRecord mlcLive, String idLive) {
        sendEmptyMessage(this.messageHandler, 189);
    }

    //推流通道状态变化
    @Override
    public void onIndexed(int channel, OpenState state) {
        if (state == OpenState.OPENED) {
            sendMessageWithObj(this.messageHandler, 8, this.getString(R.string.rtmp_channel_state_opened, "" + channel));
        } else {
            sendMessageWithObj(this.messageHandler, 8, this.getString(R.string.rtmp_channel_state_closed, "" + channel));
        }
        // The status text is always sent, but the per-channel states only when a service is bound.
        if (this.service != null) {
            sendMessageWithObj(this.messageHandler, 200, this.service.getRtmpSources());
        }
    }

    @Override
    public void onRangeItem(SourceRecord source, int orientation, int transportType) {
        // source must be non-null, since its tag is read here.
        sendMessageWithData(this.messageHandler, 203, orientation, transportType, source.getTag(), null);
    }

    // Only the first ready signal is forwarded to the handler (212).
    @Override
    public void onReady() {
        // The flag is never reset here, so repeat requests are ignored for the life of the
        // activity.
        if (exitRequested)
            return;
        exitRequested = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> totalRtps) {
        // Dropped rather than queued unless push can start and callbacks are enabled.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(this.messageHandler, 199, totalRtps);
        }
    }

    @Override
    public void onNetworkChanged(app.settings.NetworkInterface2 state) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                V88HorizontalDirectedLiveActivity.this.reportStatus(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void initViews() {
        // placeholder source used while no source is selected
        this.currentSource2 = new SourceRecord();
        this.currentSource2.setTag("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(this.getWindow()); // 全屏
        if (this.service != null) {
            this.service.clearSources();
        }
        this.initDirectedList();

        //弹幕列表
        LinearLayoutManager layoutManagerDm = new LinearLayoutManager(this);
        layoutManagerDm.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManagerDm.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManagerDm);
        pendingItems = new ArrayList<>();
        // The adapter is given the pendingItems list itself. Changes to pendingItems therefore
        // need a matching notify on damakuAdapter.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) pendingItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 弹幕列表触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw action is compared unmasked, so pointer-down and pointer-up events match
                // no case and fall through to return false.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // busy stays true from DOWN until UP or CANCEL. When a black source is
                        // selected the DOWN is consumed and playback stops. Otherwise false lets
                        // the list scroll.
                        busy = true;
                        if (isBlackSelected()) {
                            setPlayingState(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        busy = false;
                        break;
                }
                return false;
            }
        });

        //赠送礼物列表数据适配
        danmuList = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, danmuList);
        mGiftListView.setAdapter(giftAdapter);

        // 拖动逻辑
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector before the switch, including a DOWN that
                // returns early. scaleDetector must be set before the first touch, or this line
                // throws.
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackSelected()) {
                            setPlayingState(false);
                            return true;
                        }
                        // Returning false on DOWN while not playing means this view receives no
                        // further events of that gesture, so dragging stays false.
                        if (!isPlaying()) {
                            return false;
                        }
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                    default:
                        break;
                }
                // All other events are consumed, so the pinch and drag gesture stays with this
                // view.
                return true;
            }
        });

        this.initFuncPanel();
        this.initFileDialog();
        this.initSettingsDialog();
        this.showOrientationDialog();
        this.showStatusDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        this.showOverlayDialog();
        this.buildAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        this.initFilterPanel();
        this.initFilterDialog();

        startStatusPolling();

        mTempTextView.setVisibility(View.VISIBLE);

        this.setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object payload) {
                // The filter manager gets the first chance. When it handles the confirm, this
                // listener neither dispatches nor dismisses.
                if (filterManager != null && filterManager.onTimeoutHelpClick(dialog, payload))
                    return;
                switch (getPopupDialog().getType()) {
                    // The render thread is told to stop before the dialog closes and resources are
                    // released.
                    case 0: // exiting progress
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseLiveResources();
                        break;
                    case 1: // delete stream
                        String tag = (String) payload;
                        // indexOfSource gives -1 when the tag is unknown. The controller is still
                        // notified, with -1, in that case.
                        Integer index = indexOfSource(tag);
                        if (index != -1) {
                            removeUserView(index);
                        }
                        if (interactController != null) {
                            interactController.onSourceChanged(index, tag);
                        }
                        break;
                    case 7: // transport setup
                        if (AppConfig.transportReady) {
                            checkStreamState();
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, TransportSetActivity.class);
                            intent.putExtra(IntentKey.name.key(), lastTitle);
                            startActivityForResult(intent, 232);
                        }
                        // Returns instead of breaking, so the shared dismiss at the end is
                        // skipped. When the transport is not ready the dialog stays open while
                        // TransportSetActivity runs under request code 232.
                        return;
                    case 22:
                        String text = (String) payload;
                        updateStatusDialog(text);
                        break;
                    case 13: // mode delete
                        DirectorScene m = (DirectorScene) payload;
                        if (service != null) {
                            service.removeMode(false, m.toKey());
                        }
                        int ind = 0;
                        Iterator iterator = sourceItems.iterator();
                        while (iterator.hasNext()) {
                            DirectorScene item = (DirectorScene) iterator.next();
                            if (!item.isTemplate() && item.toKey().equals(m.toKey())) {
                                // Removes by index and breaks at once, so the iterator is never
                                // advanced after the list changes. The adapter is told the same
                                // index to stay in step. Only the first non-template scene with a
                                // matching key is removed.
                                sourceItems.remove(ind);
                                modeAdapter.notifyItemRemoved(ind);
                                break;
                            }
                            ++ind;
                        }
                        // If the deleted scene was the selected one, selection falls back to the
                        // first active source. This throws when activeSources is empty.
                        if (m.toKey().equals(modeAdapter.getKey())) {
                            selectMode(activeSources.get(0));
                        }
                        break;
                    case 6:
                        OverlayItem mode = (OverlayItem) payload;
                        break;
                    case 24: // source delete
                        SourceRecord si = (SourceRecord) payload;
                        if (service != null) {
                            for (SourceRecord item : allStreams) {
                                if (AppUtils.equalsNullSafe(item.getTag(), si.getTag())) {
                                    // Breaking right after the remove keeps the for-each loop from
                                    // iterating a modified list. service.removeSource runs even
                                    // when no local record matched. Nothing is removed when
                                    // service is null.
                                    allStreams.remove(item);
                                    if (sourceListDialog.isShowing()) {
                                        // The open source dialog is refreshed using its own tag,
                                        // which must be an Integer.
                                        addSource((Integer) sourceListDialog.getTag());
                                    }
                                    break;
                                }
                            }
                            service.removeSource(si.getTag());

                        }
                        break;
                    default:
                        // Types without a case here are passed on to the interact handler.
                        if (interactHandler != null) {
                            interactHandler.onConfirm(getPopupDialog().getType());
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object payload) {
                if (filterManager != null && filterManager.onTimeoutCancelClick(dialog, payload)) {
                    return;
                }
                // Cancel dismisses before the switch, unlike confirm, which dismisses after it.
                dialog.dismiss();
                switch (getPopupDialog().getType()) {
                    case 7:
                        break;
                    case 12:
                        // Cancelling type 12 reverts to H264. It saves the choice, pushes it into
                        // the encoder config, and refreshes the URL and info text.
                        codecType = VideoCodec.H264;
                        VideoCodec.save(codecType);
                        EncoderConfig mConfigPack = service.getEncoderConfig();
                        mConfigPack.setCodec(codecType.getCodec());
                        if (service != null) {
                            service.setEncoderConfig(mConfigPack);
                        }
                        currentUrl = codecType.getText();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        setTimeHidden(true);
                        break;
                    case 10:
                        // The first-record flag is cleared before recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecordingStream();
                        break;
                    default:
                        if (interactHandler != null) {
                            interactHandler.onCancel(getPopupDialog().getType());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Kept from an earlier intent when this one lacks the extra.
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            this.danmuAddress = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        // -1 marks a missing time extra. lastTickTime then falls back to the current clock.
        intentTime = intent.getLongExtra(IntentKey.time.key(), -1);
        lastTickTime = (intentTime == -1) ? System.currentTimeMillis() : intentTime;
        highBitrateMode = intent.getBooleanExtra(IntentKey.mode.key(), false);
        pendingTitle = intent.getStringExtra(IntentKey.uri.key());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + maxItems);
        this.codecType = VideoCodec.getCurrent();
        int degree2 = OutputResolution.getOutResolutionValue();
        this.degree = OutputResolution.fromDegree(degree2);
        lastTitle = intent.getStringExtra(IntentKey.name.key());
        currentTitle = intent.getStringExtra(IntentKey.url.key());
        formId = intent.getStringExtra(IntentKey.id.key());
        selectedSource = intent.getStringExtra(IntentKey.desc.key());
        // Replaced only when the extra is present. Otherwise the previous list, empty at first, is
        // kept.
        if (intent.hasExtra(IntentKey.path.key())) {
            directedItems = (ArrayList) intent.getSerializableExtra(IntentKey.path.key());
        }
        isConnected = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(this.getClassTag(), "isIntentUrl:" + hasPlaylist());
    }

    @Override
    public void onResetText(String msg) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onClearText(String msg) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onFlags(boolean start, boolean micChannel) {
        // Booleans become 0/1 message args. start=true with micChannel=false sends (1, 0).
        int isStart = 0;
        if (start) {
            isStart = 1;
        }
        int mic = 0;
        if (micChannel) {
            mic = 1;
        }
        sendMessageWithData(messageHandler, 251, isStart, mic, null, null);
    }

    public void onDeviceStatus(int electricity, int temperature) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // temperature arrives in tenths of a degree
                if (!isFirstLaunch && temperature > 0) {
                    V88HorizontalDirectedLiveActivity.this.showTemperature(temperature / 10 + "");
                }
                V88HorizontalDirectedLiveActivity.this.updateElectricity(electricity);
            }
        });
    }

    @Override
    public void onRectIndex(int type) {
        sendMessageWithObj(messageHandler, 219, type);
    }

    @Override
    public void onTime(long time) {
        sendMessageWithObj(messageHandler, 205, time);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> values) {
        // The records are converted before posting, so the conversion runs on the calling thread.
        sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(values, false));
    }

    @Override
    public void onPairObject(String desc, DeviceInfo2 deviceInfo) {
        Bundle bundle = new Bundle();
        // The pair description is stored under the ip key.
        bundle.putString(IntentKey.ip.key(), desc);
        sendMessageWithBundle(messageHandler, 230, deviceInfo, bundle);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> records) {
        sendMessageWithObj(messageHandler, 238, records);
    }

    @Override
    public void onLogout(String error) {
        // Same gate as the RTMP list: outside it, the logout error is dropped.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 197, error);
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        sendStatus(0, null);
    }

    @OnClick(R.id.switchSwitch)
    public void switchSwitch() {
        // Does nothing when the adapter has no ready item.
        DirectorScene item = adapter.getReadyItem();
        if (item != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(item);
        }
    }

    Timer timer;

    /**
     * 退出程序
     */
    @Override
    public void onBackPressed() {
        // The black scene takes priority: while it is selected, back only leaves the black scene
        // and never starts the exit check.
        if (isBlackSelected()) {      //黑场中
            setPlayingState(false);
            return;
        }
        long timeMillis = System.currentTimeMillis();
        // The first press only arms the timer; a second press no more than 1500 ms later exits.
        // For example, presses at 10000 and 11200 give 1200 and exit, while 10000 and 11600 give
        // 1600 and re-arm at 11600. Since lastBackTime starts at 0, the very first press always
        // just arms.
        if (timeMillis - lastBackTime > 1500) {      //1.5秒内按两下退出
            lastBackTime = timeMillis;
            return;
        }
        sendStatus(0, null);
    }

    public void startVideoFilter(int index, boolean isUpdateMode) {
        // This rejects only when a service exists and is not streaming. With no service the method
        // still looks up the source but then does nothing.
        if (service != null && !service.isStreaming()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord support = getSourceAt(index);
        if (support == null) return;
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        VideoFilterRecord filter;
        if (service != null) {
            filter = service.getVideoFilter(support.getTag());
            // When no filter is stored for this tag, a default record is created, then saved and
            // marked active before the view state changes.
            if (filter == null) {
                filter = new VideoFilterRecord();
            }
            service.setVideoFilter(support.getTag(), filter);
            service.applyVideoFilter(support.getTag());
            setVideoFilterOn(index, isUpdateMode);
            // The dialog opens when either blend or brightness is 0, not only when both are.
            if (filter.getBlend() == 0 || filter.getBrightness() == 0) {
                showFilterDialog(support, filter);
            }
            try {
                getLiveConfig().setVideoFilterJson(filter.toJsonString());
            } catch (JSONException e) {
                // A JSON failure is only logged; the filter stays saved and active in the service.
                e.printStackTrace();
            }
        }
    }

    public boolean isFilterActive(int index) {
        SourceRecord support = getSourceAt(index);
        if (support != null) {
            // Active here means the source's stream is live. The answer is false when no source
            // exists at the index.
            return isStreamLive(support.getTag());
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state; this is only
        // logged.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notification is removed before resources are released, and both happen after
        // super.onDestroy.
        PlayNotificationManager.getInstance().removeNotification();
        releaseLiveResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

        // The render thread is told before super.onStop, mirroring onResume, where it is told
        // before super.onResume.
        GlRenderThread.onUiStop();

        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only when the whole app left the foreground, not when another
        // activity of the app covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext()))//判断程序是切后天还是推送到后台
        {
            PlayNotificationManager.getInstance().showNotificationSimple(directing, mRecordBtn.isSelected(),
                    V88HorizontalDirectedLiveActivity.class);
            if (directing) {//还在直播，更新一下通知上的时间
                // The value is integer division of startTime by 60, so 179 gives 2.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            PlayNotificationManager.getInstance().setListener(playListener);
        }
    }

    @Override
    protected void onResume() {

        GlRenderThread.onUiResume();

        super.onResume();
        // This clears the notification that onStop may have shown.
        PlayNotificationManager.getInstance().removeNotification();//取消通知
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. While the black scene is selected, that touch is consumed
        // and leaves the black scene.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if (isBlackSelected()) {
                setPlayingState(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch resizes the container only while dragging and when sources cannot be switched.
            if (dragging&&!canSwitchSource()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1) {
                    // Factors between 0.99 and 1.01 are ignored, so small jitter does not toggle
                    // the container. For example, 1.005 does nothing and 1.02 goes full.
                    if (scaleFactor > 1.01) {      //放大
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {      //缩小
                        setFullContainer(false);
                    }
                }
            }
            // Returning true marks every event handled, so each factor is relative to the previous
            // event and not to the gesture start.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller gets the first chance at every result; if it consumes one, nothing below
        // runs.
        if (controller.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // The danmu controller sees every result the controller did not consume, whatever the
        // request code.
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PngsInfo pngsInfo = (PngsInfo) data
                            .getSerializableExtra(IntentKey.serializable.getValue());
                    boolean flag = data.getBooleanExtra(
                            IntentKey.flag.getValue(), false);
                    // The picked image is applied only when the atmosphere dialog exists;
                    // otherwise it is dropped.
                    if (pngsInfo != null && cacheRecorder != null) {
                        cacheRecorder.savePngsInfo(pngsInfo, flag);
                        cacheRecorder.show();
                    }
                }
            }
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                restoreBrightness(true);
            } else {
                dimScreen(false);
            }
        } else if (requestCode == 241) {//选择背景音乐

            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (path != null) {//返回数据
                    directedAdapter.setBgmPlaylist(path);
                } else showErrorToastRes(R.string.param_error);
            }
        } else if (requestCode == 240) {//选择背景
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getValue());
                if (path != null) {//返回数据
                    applyBackgroundImage(path);
                }
            }
        } else if (requestCode == 236) {
            if (resultCode == RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        // The default display's density is passed so capture matches the screen.
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        service.startScreenCapture(mp, metrics.densityDpi);
                        String tip = getString(R.string.screen_record_tip);
                        showErrorToast(tip);
                    }
                    return;
                }
            }
            // no permission: drop the screen source again
            int index = findIndexByType(InputType.Screen);
            if (index != -1) {
                removeUserView(index);
            }
            String tip = getString(R.string.screen_record_not_permission);
            showErrorToast(tip);
        } else if (requestCode == 234) {//屏幕录像
            if (resultCode == RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        service.startScreenCapture(mp, metrics.densityDpi);
                        showShareScreen();
                    }
                    return;
                }
            }
            String tip = getString(R.string.screen_record_not_permission);
            showErrorToast(tip);
        } else if (requestCode == 235) {//背景图片
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getValue());
                int index = data.getIntExtra(IntentKey.index.getValue(), -1);
                String type = data.getStringExtra(IntentKey.type.getValue());
                // An index of -1 means the extra was missing, which is reported as param_error.
                if (index != -1) {

                    // Word_HM paths go to the PPT manager, which is skipped silently when it is
                    // absent; every other type updates the source slot.
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (filterManager != null && filterManager.getPptManager() != null) {
                            filterManager.getPptManager().requestTransform(index, path);
                        }
                    } else {
                        applySourcePath(index, path);
                    }

                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {//多路拉流
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getValue());
                int index = data.getIntExtra(IntentKey.index.getValue(), -1);
                // A missing state extra defaults to true, so the whole source list is replaced.
                // Only an explicit false starts the stream on the given slot.
                boolean isUpdate = data.getBooleanExtra(
                        IntentKey.state.getValue(), true);
                if (index != -1) {
                    if (isUpdate) {
                        applySourceList(path);
                    } else {
                        startStreamOnSlot(index, path);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {//推流地址

            // This transport screen answers with its own result code, not RESULT_OK.
            if (resultCode == TransportSetActivity.resultCode) {
                String url = data.getStringExtra(IntentKey.url.getValue());
                StreamTarget target = new StreamTarget();
                target.setUrl(url);
                applyPendingTarget();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                liveRoomId = data.getStringExtra(IntentKey.data.getValue());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) {
                service.refreshSources();
            }
        }
    }


    @Override
    public void onRtmpError(String msg) {
        // RTMP errors are dropped unless pushing is possible and callbacksEnabled is set, which
        // starts false.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 198, msg);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }

    @Override
    public void onTextIndex(String tag, int status) {
        sendMessageWithData(messageHandler, 220, status, 0, tag, null);
    }

    public void onRoomIdChanged(String roomId) {

    }

    @Override
    public void onUserViewReady(SourceRecord support, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getValue(), support.getTag());

        sendMessageWithData(messageHandler, 208, 0, 0, view, data);
    }

    @Override
    public void onPairText(String tag, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getValue(), tag);
        sendMessageWithBundle(messageHandler, 229, msg, bundle);
        // The local copy makes the null check and the reconnect call use the same service
        // reference.
        SnService service = this.service;
        if (service != null) {
            service.startWifiScan();
        }
    }

    public void onPathChanged(String currentPath) {
        sendMessageWithObj(messageHandler, 211, currentPath);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 195, record);
        }
    }

    @Override
    public void onValue(String path) {
        sendMessageWithObj(messageHandler, 235, path);
    }

    @Override
    public void onIntText(int type, String msg) {
        // The raw message is mapped to display text before either branch.
        msg = SipErrorMessages.getErrorMessage(getApplicationContext(), type, msg);
        // Debug mode posts code 8 and never triggers the download retry.
        if (AppConfig.debugMode) {
            sendMessageWithObj(messageHandler, 8, msg);
        } else {
            sendMessageWithObj(messageHandler, 226, msg);
            // Only types 408 and 481 also move on to the next download.
            if (type == 408 || type == 481) {
                playNextDownload(false);
            }
        }
    }

    @Override
    public void onUsbConnect(int index, int state, boolean attach, USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // Only attach, as 1 or 0 in arg1, and the input type are forwarded; index, state and the
        // control block are not.
        sendMessageWithData(messageHandler, 245, attach ? 0x1 : 0x0, 0x0, type, null);
    }

    @Override
    public void onStateMessage(MediaRecord record, String text) {
        // Only VideoShare records are forwarded; null and other share types are ignored.
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    @Override
    public void onState(MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onTextKeys(boolean success, List<TextKey> datas) {
        List<DirectorScene> subjects = new ArrayList<>();
        // Entries whose JSON cannot be parsed are skipped, so the list may be shorter than datas.
        for (TextKey data : datas) {
            try {
                DirectorScene subject = new DirectorScene();
                subject.fromJson(data.getValue());
                subjects.add(subject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The scenes are posted only when success is false. They are grouped with ListUtils.chunk
        // at size 6 and capped with maxItems, which is 10.
        if (!success) {
            List<DirectorScene> presentitions = ListUtils.limit(ListUtils.chunk(subjects, 6), maxItems);
            sendMessageWithObj(messageHandler, 181, presentitions);
        }

    }

    @Override
    public void onFlag(String url, boolean isOpen) {
        sendMessageWithData(messageHandler, 234,
                isOpen ? 1 : 0, 0, url, null);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord source, int state, boolean isRestart) {
        // isRestart travels as 1 or 0 in arg2, and the payload is the source tag.
        sendMessageWithData(messageHandler, 206,
                state, isRestart ? 0x1 : 0x0, source.getTag(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        // A null list is ignored. Each entry is copied into a new DevRecord, so the handler holds
        // its own objects rather than the caller's.
        if (items == null) return;
        List<DevRecord> records = new ArrayList<>();
        for (DevRecord item : items) {
            records.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(messageHandler, 231, records);
    }

    @Override
    public void onIndexText(int id, int channelIndex, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }

    @Override
    public void onHdmiInSourceRestart(int width, int height) {
        sendEmptyMessage(messageHandler, 183);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Num pad key downs are consumed and only move focus; the action runs on key up.
        if (KeyUtils.isNumPadKey(keyCode)) {
            requestFilterFocus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If handleKeyDown accepts the key on release, focus goes to the filter and the event is
        // consumed.
        if (handleKeyDown(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event="
                    + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ListenerRegistry (StringListener, ResetListener, ClearListener, DeviceListener, ListChangeListener) and
    // FunctionEventDispatcher (PairListener) events: empty, as in V88Vertical*, DirectedLiveActivity8 and Crop.
    @Override
    public void onString(String alias) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onDeviceAlt(String msg) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPairUpdated(String id, String text) {
    }

    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /** FilterDialogHost (ListenerRegistry): empty, as in VirtualStudioActivity and V20VirtualStudioActivity. */
    @Override
    public void onPair(String firstInput, String secondInput) {
    }
}
