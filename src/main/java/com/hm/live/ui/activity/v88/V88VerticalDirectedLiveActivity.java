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
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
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
import app.dispatch.StatusListener;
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
import app.dispatch.SurfaceListener;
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

import notification.PlayNotificationManager;

import device.DeviceHelper;

import app.util2.RemoteControlManager;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;

import account.ChatMessage;


import app.model4.TaskState;
import app.util3.LiveReporter;
import app.manager.VirtualGuideHelper;
import app.modelist.ModeStateBinder;
import app.config.VerticalModeAdapter;
import app.config3.DirectorScene;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.model3.IntentKey;
import app.model3.RtspType;
import app.model3.BoxStreamType;
import app.device.model.DevRecord;
import java.io.File;
import app.dispatch.FinishListener;
import app.audio.type.SourceType;
import app.callback.OverlayController;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import app.camera.model.StreamRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.WifiHelper;
import app.config.ConfigRecord;
import app.danmu.DanmuMessageHelper;
import app.net.task.DeviceType;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import static app.media.PrefsStore.readBoolean;
import app.config2.AppConfig;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.dispatch.ItemListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import app.camera.ImageSlidePlayer;
import app.camera.UvcCameraController;
import com.hm.live.service.SnService;
import app.audio.type.OpenState;
import app.stream.VideoFilterRecord;
import org.json.JSONException;
import com.sn.stream.model.CustomBoxRecord;
import org.json.JSONObject;
import app.util2.DensityUtils;
import app.util2.VipHelper;
import account.ControlState;
import app.live.model.FeatureType;
import app.config.PushManager;
import live.habit.HabitLogger;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.GridView;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.stream.StreamSession;
import app.util2.ScreenUtils;
import app.util3.PrefsStore;
import app.adapter.OnItemActionListener;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import app.audio.type.MirrorMode;
import app.adapter.OnItemSelectListener;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.danmu.DanmuController;
import app.config3.DirectorLayout;
import app.model3.CustomModeStore;
import app.model3.RoomType;
import app.scene.SceneFactory;
import app.stream.EncoderConfig.TransitionType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import java.util.Arrays;
import app.model3.FrameRate;
import app.model3.AddSourceKind;
import app.util2.FrescoUtils;
import app.camera.util.DeviceSourceManager;
import filter.FilterType;
import app.callback.DeleteCallback;
import com.hm.live.greendao.TextKey;
import app.listener.PairListener;
import app.listener.PlayerListener;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.widget.AdapterView;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.DialogShowLock;
import java.util.Iterator;
import app.util2.UrlUtils;
import app.manager.IntentHelper;
import app.doodle.BitmapUtils;
import app.dispatch.MessageListener;
import android.view.ViewGroup;
import app.config.ConfigRecordFactory;
import app.util2.DeviceInfo2;
import app.util2.LayoutSizing;
import app.render.GlRenderThread;
import app.model3.PlatformType;
import android.os.Bundle;
import app.listener.ServiceCallback;
import app.config2.DeviceCommand;
import flow.FlowItem;
import app.listener.NetworkStateListener;
import app.audio.type.MosaicType;
import app.notice.NoticeInfo;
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
import app.listener.EventDispatcher;
import app.listener.ConnectionManager;
import app.listener.CallbackDispatcher;
import app.listener.CallbackHub;
import app.listener.DataRegistry;
import app.listener.ConferenceListenerRegistry;
import app.listener.ImListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.EventDispatcher3;
import account.ReportEvent;
import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;
import android.view.MotionEvent;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import account.KeyValuePair;
import app.config2.LiveState;
import app.crop.PptManager;
import app.util2.FileUtils2;
import message.MessageLevel;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.LegacyResolution;
import app.model3.H264Profile;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSetting;
import app.stream.StreamSettings;
import app.listener.ChannelListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.settings.NetworkInterface2;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.hm.live.greendao.PngsInfo;
import com.serenegiant.usb.USBMonitor;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.errors.SipErrorMessages;
import app.manager.ActivityStack;
import app.base.LiveManager;
import app.util2.KeyUtils;
import app.model3.ListUtils;
import app.ui.SceneAdapter;

/**
 * The activity implements every one of these callback interfaces itself, so it can be registered
 * as the listener for each of them. Any interface method added later must also be implemented here
 * or the class will not compile.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements

        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD,
        StateListener, TextKeyTypeListener, TripleListener, HdmiListener, CaptureSink, DeviceHelper, FinishListener,
        ItemListener, PlayerListener, PairListener, MessageListener, ServiceCallback, NetworkStateListener,
        ChannelListener, app.listener.RecordTextListener {
    private enum PlayState {
        playing, stopped, loading;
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
    VideoCodec videoCodec;
    OutputResolution outputResolution;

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

    private Dialog bitrateDialog;
    private VerticalModePickDialog3 modePickDialog;

    private Dialog rtmpDialog;
    private Dialog exitDialog;
    private Dialog sourceDialog;
    private boolean isInPlay;
    VirtualGuideHelper deviceState;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;
    VerticalModeAdapter directedAdapter;

    ArrayList<StreamTarget> streamTargets = new ArrayList<>();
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


    private LiveAudioDialog audioController;


    /**
     * 0 idle, 1 ringing, 2 offhook, as set by messages 3, 4 and 2.
     */
    private int callState;

    private long lastTickTime;

    private SourceRecord currentItem;

    private SourceListItemDialog sourceListDialog;


    /**
     * Marks a pending start waiting for a host (225) or an error (224); both clear it.
     */
    boolean deleteRequested;


    boolean playRequested;

    /**
     * Source to select once its first size report arrives in 203.
     */
    String pendingUrl;

    RemoteControlManager remoteControlManager;

    OverlayController chatPresenter;

    InteractRoomController interactController;
	int retryCount = 0;

    private int prevIndex = -1;

    private boolean allowAutoSwitch = true;

    /**
     * Targets that get hosts from 225 when no deleteRequested start is pending.
     */
    private ArrayList<StreamTarget> actionList = new ArrayList<>();

    boolean pendingFlag = false;

    private List<SourceRecord> activeSourceList = new ArrayList<>();

    /**
     * The previous device list, kept to spot newly found boxes in 231.
     */
    private List<DevRecord> deviceList = new ArrayList<>();

    /**
     * Replaced with one target in 191; its hosts are filled in 225.
     */
    ArrayList<StreamTarget> activeEntries = new ArrayList<>();

    /**
     * Another piece's names for the record-target counters; code 197 counts with retryCount and
     * attemptCount, which checkRecordsStorage sets.
     */
    int expectedCount = 0;

    int finishedCount = 0;

    boolean isSwitching = false;

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    /**
     * Handler built without a Looper, so it runs on the Looper of the thread that creates the
     * activity. Every message goes to the three delegates first and then through the switch, so
     * one what code may be acted on in both places.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (videoPlayer != null) {
                videoPlayer.handleMessage(message);
            }
            if (chatPresenter != null) {
                chatPresenter.handleMessage(message);
            }
            if (interactController != null) {
                interactController.handleMessage(message);
            }
            switch (message.what) {
                case 1:
                    // Ticks are shown only while live or pushing.
                    if (isRecording() || isPush) {
                        // obj must be a Long of elapsed seconds; another type throws
                        // ClassCastException.
                        long seconds = (Long) message.obj;
                        mTimeText.setText(AppUtils.formatDuration(seconds));
                        // Minutes are reported on whole-minute ticks: 180 seconds reports 3, and a
                        // tick of 0 reports 0.
                        if (seconds % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(seconds / 60L);
                        }
                    }
                    break;
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    pausePreview();
                    callState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // Only an answered (offhook) call resumes; a ring followed by idle leaves the
                    // stream as it is.
                    if (callState == 2) {
                        resetLiveFlags();
                    }
                    callState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;
                case 8: {
                    Object obj = message.obj;
                    // instanceof already rejects null; non-String objects are ignored.
                    if (obj != null && obj instanceof String) {
                        showToast(String.valueOf(obj));
                    }
                    break;
                }
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                case 16:
                    // Posted 3 s after the settings dialog reports a change and removed before a
                    // volume key acts on it (as case 16 of the sibling directors).
                    dismissSettingsDialog();
                    break;
                case 17:
                    DialogHelper.dismiss(audioController);
                    break;
                case 181: {
                    List list = (List) message.obj;
                    setRecordings(list);
                    break;
                }
                case 182:
                    updateHdmiEnabledState(message.arg1 == 1, message.arg2 == 1);
                    break;
                case 183:
                    dismissLoading();
                    break;
                case 184:
                    dismissLoading();
                    finish();
                    break;
                case 185:
                    dismissLoading();
                    showToast((String) message.obj);
                    // Push state is cleared before the service push is stopped and the preview
                    // torn down.
                    setPushing(false);
                    service.stopPush();
                    stopPreview(false);
                    break;
                case 186:
                    if (isLoadingShowing()) {
                        showToast((String) message.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isLoadingShowing()) {
                        showToastRes(com.hm.live.R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 188:
                    // Button tags are cleared whenever a start is pending; the toast shows only
                    // when the loading dialog is up.
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showToast((String) message.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;
                case 189:
                    if (isTouchChecked()) {
                        // Set before playUrl; case 225 reads it to choose play over push.
                        playRequested = true;
                        dismissLoading();
                        playUrl(false);
                    }
                    break;
                case 190:
                    if (isTouchChecked()) {
                        dismissLoading();
                        showToast((String) message.obj);
                        clearButtonTags();
                    }
                    break;
                case 191: {
                    String address = ((FlowItem) message.obj).getMlpAddr();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(address);
                    // The active entries are replaced by a single target for the returned server
                    // address before connecting.
                    activeEntries.clear();
                    activeEntries.add(target);
                    confirmDeleteSource(false);
                    break;
                }
                case 192: {
                    isSwitching = false;
                    dismissLoading();
                    showToast((String) message.obj);
                    showPromptDialog(7, null, null);
                    break;
                }
                case 193: {
                    dismissLoading();
                    String address = ((FlowItem) message.obj).getMlpAddr();
                    new StreamTarget().setUrl(address);
                    updateTransportLayout();
                    break;
                }
                case 194: {
                    isSwitching = false;
                    dismissLoading();
                    showToast((String) message.obj);
                    showPromptDialog(7, null, null);
                    break;
                }
                case 195:
                    handlePendingRecord();
                    break;
                case 196: {
                    // isSwitching is reset even when no loading dialog is showing; the rest runs
                    // only with it.
                    isSwitching = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showToast((String) message.obj);
                        showPromptDialog(7, null, null);
                    }
                    break;
                }
                case 197: {
                    // checkRecordsStorage sets retryCount to the number of record targets and
                    // attemptCount to 0. Pre-increment, so the message that brings attemptCount up
                    // to retryCount starts the record: with 3 targets, the third 197 does it.
                    if (++attemptCount == retryCount) {
                        startRtmpRecord();
                    }
                    break;
                }
                case 198: {
                    isSwitching = false;
                    dismissLoading();
                    showPromptDialog(7, null, null);
                    showToast((String) message.obj);
                    break;
                }
                case 199: {
                    List list = (List) message.obj;
                    checkRecordsStorage(list);
                    break;
                }
                case 200: {
                    ArrayList list = (ArrayList) message.obj;
                    rebuildSourceList(list);
                    break;
                }
                case 201:
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                case 202: {
                    cameraController = (TaskState) message.obj;
                    updateInfoText();
                    break;
                }
                case 203: {
                    String url = (String) message.obj;
                    V88ViewHolder holder = findHolderBySourceId(url);
                    updateHolderSize(holder, message.arg1, message.arg2);
                    showHdmiResolution(url, holder, message.arg1, message.arg2);
                    // pendingUrl is cleared on its first size report, even if the source is not
                    // selected because the index is invalid or the source is offline.
                    if (AppUtils.isEqual(pendingUrl, url)) {
                        pendingUrl = null;
                        int index = findUrlIndex(url);
                        if (isLastSlot(index) && isOnlineChannel(url)) {
                            markSlotActive(index);
                        }
                    }
                    break;
                }
                case 204:
                    showPromptDialog(5, null, null);
                    break;
                case 205: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        showPromptDialog(4, null,
                                String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int state = message.arg1;
                    String url = (String) message.obj;
                    updateVolume(url, state, message.arg2 == 1);
                    break;
                }
                case 207: {
                    message.getData().getString(IntentKey.id.key());
                    // A missing flag reads as false, so the view is removed.
                    boolean add = message.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView view = (SurfaceView) message.obj;
                    if (add) {
                        // Added at a fixed size of 10 by 10 pixels.
                        mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(view);
                    break;
                }
                case 208: {
                    String id = message.getData().getString(IntentKey.id.key());
                    View view = (View) message.obj;
                    showVideoSettings(id, view);
                    break;
                }
                case 209: {
                    String url = (String) message.obj;
                    // All ten slots, 0 to 9, are refreshed.
                    for (int slot = 0; slot < 10; slot++) {
                        resetSourceView(slot);
                    }
                    break;
                }
                case 210:
                    showToastTimed((String) message.obj, 1);
                    break;
                case 211: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        File file = new File(path);
                        addCacheRecorderFile(path);
                        showToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    if (!hasHdmiInput) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String text = (String) obj;
                    }
                    break;
                }
                case 214:
                    // The stream status map is fetched here and matched in 215 as a separate message
                    // on this same handler.
                    if (service != null) {
                        Map<String, StreamRecordSettings> aliases = service.getRtspSources();
                        sendMessageWithObj(V88VerticalDirectedLiveActivity.this.uiHandler, 215, aliases);
                    }
                    break;
                case 215: {
                    // checks whether the current RTSPS/SIP address belongs to one of the known devices
                    Object obj = message.obj;
                    if (obj != null) {
                        Map<String, StreamRecordSettings> aliases = (Map<String, StreamRecordSettings>) obj;
                        // No tag shows offline and returns from handleMessage.
                        RtspType tag = (RtspType) mRtspSBtn.getTag();
                        if (tag == null) {
                            stopRtspsTagAnim();
                            return;
                        }
                        // url stays null for tags other than RtspS and Sip, which reads as
                        // offline.
                        String url = null;
                        switch (tag) {
                            case RtspS:
                                url = service.getRtspsUrl();
                                break;
                            case Sip:
                                url = service.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (url == null) {
                            stopRtspsTagAnim();
                            return;
                        }
                        String address = service.getSecondUrl(url);
                        boolean matched = false;
                        // A match on either the raw url or its resolved address counts. The inner
                        // break leaves only the address loop; the remaining aliases are still
                        // scanned, which cannot unset matched.
                        for (String key : aliases.keySet()) {
                            StreamRecordSettings alias = aliases.get(key);
                            if (alias != null) {
                                for (String entry : alias.getValueSet()) {
                                    if (!AppUtils.isEqual(url, entry) && !AppUtils.isEqual(address, entry)) {
                                        continue;
                                    }
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (matched) {
                            startRtspsTagAnimation();
                            break;
                        }
                        stopRtspsTagAnim();
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    // Stats are updated after the click so they see the new record button state.
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 219: {
                    // onRectIndex posts the mix frame rate (ListenerRegistry.notifyIndex), as in the
                    // sibling directors.
                    setMixFps((Integer) message.obj);
                    break;
                }
                case 220: {
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    int level = message.arg1;
                    String url = (String) message.obj;
                    // Only slot 1 updates the second indicator; any other result, including 0, 2
                    // or not found, updates the main one. The tip is shown in both cases.
                    if (findUrlIndex(url) == 1) {
                        setSecondaryNetworkQuality(SourceHelper.NetworkQuality.fromIndex(level));
                    } else {
                        setPrimaryNetworkQuality(SourceHelper.NetworkQuality.fromIndex(level));
                    }
                    showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(level)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(level)));
                    break;
                }
                case 221:
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                case 222: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        adapterItems.clear();
                        adapterItems.addAll(list);
                        // The "ADD" string is appended last when AppConfig.showAddItem is set;
                        // adapterItems holds Object so it can sit beside the list items.
                        if (AppConfig.showAddItem) {
                            adapterItems.add("ADD");
                        }
                        atmospherePopAdapter.setItems(adapterItems);
                    }
                    break;
                }
                case 223: {
                    Object obj = message.obj;
                    if (obj != null) {
                        setChannelList((List) obj);
                    }
                    break;
                }
                case 224: {
                    // This path returns from handleMessage, so hasHdmiInput below is left
                    // unchanged on it.
                    if (deleteRequested) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showToast((String) message.obj);
                        }
                        deleteRequested = false;
                        clearButtonTags();
                        return;
                    }
                    if (isLoadingShowing() && hasHdmiInput) {
                        dismissLoading();
                        showToast((String) message.obj);
                    }
                    // Cleared on every reply outside the deleteRequested path, even when no toast
                    // was shown.
                    hasHdmiInput = false;
                    break;
                }
                case 225: {
                    String url = message.getData().getString(IntentKey.url.key());
                    String host = (String) message.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + host);
                    // A host reply completes a pending start. The host goes to the first
                    // activeEntries target with that url, then play or push resumes depending on
                    // playRequested.
                    if (deleteRequested) {
                        for (StreamTarget target : activeEntries) {
                            if (AppUtils.isEqual(target.getUrl(), url)) {
                                target.setHost(host);
                                break;
                            }
                        }
                        gestureEnabled = true;
                        deleteRequested = false;
                        if (isTouchChecked()) {
                            if (playRequested) {
                                dismissLoading();
                                playUrl(false);
                            } else {
                                refreshMosaicSources();
                            }
                        }
                        break;
                    }
                    // Otherwise the host goes to the first actionList target with that url.
                    // Playback starts only if loading is showing for an HDMI input, with the play
                    // button tag set to TRUE before playUrl.
                    for (StreamTarget target : actionList) {
                        if (AppUtils.isEqual(target.getUrl(), url)) {
                            target.setHost(host);
                            break;
                        }
                    }
                    dlnaConnected = true;
                    if (isLoadingShowing() && hasHdmiInput) {
                        dismissLoading();
                        clearButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        playUrl(false);
                    }
                    // Cleared on every reply outside the deleteRequested path.
                    hasHdmiInput = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String text = (String) message.obj;
                    setPushing(false);
                    showToast(text);
                    break;
                }
                case 227:
                    updateFileProgress((String) message.obj, message.getData().getFloat(IntentKey.data.key()), message.arg1);
                    break;
                case 228: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        setPlayModeRecords(list);
                    }
                    break;
                }
                case 229:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        // A reply is applied only while the selected item is still a DevRecord
                        // with the same ip; replies for any other device are dropped.
                        Object selected = getLoadingDialog().getData();
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            if (AppUtils.isEqual(ip, device.getDisplayIp())) {
                                dismissLoading();
                                int index = getLoadingDialog().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDevType(SourceType.CodecBex);
                                source.setName2(device.getDevName());
                                source.setVideoSource(InputType.Rtsp);
                                // The url form follows the current transport mode: an RTSP url for
                                // rtsp, a stream url otherwise.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    source.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                // The tag must be set first, because the aspect config is looked up by it (as the
                                // sibling directors do).
                                source.setTag(SourceHelper.toHbdpTag(device));
                                source.setAspectRatioType(service.getSourceConfig(source.getTag()));
                                bindItemToSlot(index, source);
                            }
                        }
                    }
                    break;
                case 230:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        app.device.model.DeviceInfo2 address = (app.device.model.DeviceInfo2) message.obj;
                        Object selected = getLoadingDialog().getData();
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            // Same as 229, but the urls come from the DeviceInfo2 in obj instead of
                            // being built from the ip.
                            if (AppUtils.isEqual(ip, device.getDisplayIp())) {
                                dismissLoading();
                                int index = getLoadingDialog().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDevType(SourceType.CodecBex);
                                source.setName2(device.getDevName());
                                source.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(address.getWifiMask());
                                } else {
                                    source.setUrl(address.getRemark());
                                }
                                // The tag must be set first, because the aspect config is looked up by it (as the
                                // sibling directors do).
                                source.setTag(SourceHelper.toHbdpTag(device));
                                source.setAspectRatioType(service.getSourceConfig(source.getTag()));
                                bindItemToSlot(index, source);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        // A toast is shown for each device whose id is not in the previous
                        // deviceList, so a box is announced on the first list that contains it
                        // after being absent.
                        for (DevRecord device : (List<DevRecord>) list) {
                            boolean isNew = true;
                            for (DevRecord known : deviceList) {
                                if (known.getDevId().equals(device.getDevId())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                showToast(getString(com.hm.live.R.string.hbdp_find_box) + device.getDevName());
                            }
                        }
                        // The old list is replaced only after the comparison, which needs its
                        // entries.
                        deviceList.clear();
                        deviceList.addAll(list);
                        if (sourceListDialog != null && sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getTag(), false);
                        }
                    }
                    break;
                }
                case 232: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String text = (String) obj;
                        BaseBundle data = message.getData();
                        if (data != null) {
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.key())) {
                                // The id maps to a 1-based source number in the toast: index 0
                                // shows as 1. An unknown id (-1) or no id falls back to the plain
                                // text.
                                int index = findUrlIndex(data.getString(id.key()));
                                if (index != -1) {
                                    showToastTimed(getString(com.hm.live.R.string.toast_source_num_error,
                                            "" + (index + 1), text), 1);
                                    break;
                                }
                                showToastTimed(text, 1);
                                break;
                            }
                        }
                        showToastTimed(text, 1);
                    }
                    break;
                }
                case 233:
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    showBadNetTipText(ErrorType.pushError, (String) message.obj, -65536);
                    break;
                case 234: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String url = (String) obj;
                        boolean muted = message.arg1 == 1;
                        if (fileTransferDialog != null && fileTransferDialog.isShowingDevice(url)) {
                            // The play button is selected when arg1 is not 1 (as DirectedLiveActivity3/8).
                            fileTransferDialog.playBtn.setSelected(!muted);
                        }
                    }
                    break;
                }
                case 235:
                    if (audioController != null && audioController.isShowing()) {
                        audioController.setBgmName((String) message.obj);
                    }
                    break;
                case 236: {
                    if (message.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    // arg1 other than 1 means stopped. A non-null obj carries an error text, and
                    // only then is the preview stopped too.
                    hideRecordAnim();
                    Object obj = message.obj;
                    if (obj != null) {
                        showToastTimed((String) obj, 1);
                        stopPreview(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A surface that already has a parent is skipped; ViewGroup.addView throws
                        // for a child that still has one.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.key());
                            int width = message.arg1;
                            int height = message.arg2;
                            attachSurfaceToChannel(source, view, width, height);
                        }
                    }
                    break;
                }
                case 238:
                    if (message.obj != null) {
                        // Rebuilt from scratch on each message; entries of the previous list are
                        // not kept.
                        activeSourceList.clear();
                        for (SourceRecord source : (List<SourceRecord>) message.obj) {
                            activeSourceList.add(source);
                        }
                        List list = new ArrayList<>();
                        if (videoPlayer != null) {
                            videoPlayer.addPptSource(list);
                        }
                        if (currentItem != null) {
                            list.add(currentItem);
                        }
                        if (currentSource != null) {
                            list.add(currentSource);
                        }
                        if (list.size() > 0) {
                            // Remote control sources, currentItem and currentSource, in that
                            // order, go in as one block at LiveConfig.getExtraSourceIndex().
                            // List.addAll(int, ...) throws if that index exceeds the size of the
                            // incoming list.
                            activeSourceList.addAll(LiveConfig.getExtraSourceIndex(), list);
                        }
                        // Adapters are built once; the initialized flag on the stream config stops
                        // repeat builds on later 238 messages.
                        if (!createStreamConfig().isSourceInit()) {
                            createStreamConfig().initSource(true);
                            initSources();
                        }
                        showSourceListDialog();
                        if (sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getTag(), false);
                        }
                    }
                    break;
                case 239: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        chatPresenter.setOverlays(list);
                        chatPresenter.restoreLogos(list);
                    }
                    break;
                }
                case 240: {
                    BaseBundle data = message.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        showDamakuText(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showToast((String) message.obj);
                    break;
                case 243:
                    hideBadNetworkTip();
                    break;
                case 244: {
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    setPrimaryNetworkQuality(worse);
                    showBadNetTip(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = message.obj;
                    if (obj != null) {
                        boolean enabled = message.arg1 == 1;
                        InputType type = (InputType) obj;
                        updateEnabledState(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = message.obj;
                    if (obj != null) {
                        setLayoutIndex((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        applySourceItems(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = message.getData();
                    String url = (String) message.obj;
                    int slot = findUrlIndex(url);
                    // Missing bundle keys read as -1. Slots other than 0, 1 and 2 update nothing,
                    // but loading is still dismissed below.
                    if (slot == 0) {
                        updateStreamStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (slot == 1) {
                        updateStreamStats2(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (slot == 2) {
                        updateStreamStats3(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (canSeekBack || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (isPush) {
                        updateState((String) message.obj);
                    }
                    break;
                case 250:
                    if (message.obj != null) {
                        // Returns from handleMessage, so the video size is not changed while the
                        // live view is showing.
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(message.arg1, message.arg2);
                        updateContainerSize();
                    }
                    break;
                case 251: {
                    isPlaying();
                    break;
                }
                case 252: {
                    Object obj = message.obj;
                    if (obj != null) {
                        ChatMessage liveMessage = (ChatMessage) obj;
                        // Messages of other types are ignored.
                        if (liveMessage.getType() == ChatMessage.MessageType.chat) {
                            appendMessage(liveMessage);
                        } else if (liveMessage.getType() == ChatMessage.MessageType.gift) {
                            addGift(liveMessage);
                        } else if (liveMessage.getType() == ChatMessage.MessageType.enter) {
                            showDanmaku(liveMessage);
                        } else if (liveMessage.getType() == ChatMessage.MessageType.status) {
                            showDanmakuStatus(liveMessage);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = message.obj;
                    if (obj != null) {
                        KeyValuePair comment = (KeyValuePair) obj;
                        appendMessage(comment);
                    }
                    break;
                }
                case 254:
                    showToast((String) message.obj);
                    setPushing(false);
                    stopPreview(false);
                    break;
                case 255: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // An attached surface cannot be added again. This is reported as a play
                        // failure through message 254, which clears pushing and previewing.
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(V88VerticalDirectedLiveActivity.this.uiHandler, 254,
                                    getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The video size is set before the surface is added.
                            updateViewSize(message.arg1, message.arg2);
                            onPlayStarted(view);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    MlpStartRequest actionHandler;

    private Point viewSize = new Point();

    boolean scrollPaused = false;

    private List<SourceRecord> backupItems = new ArrayList<>();

    private Set<String> cacheRecordKeys = new HashSet<>();

    private Set<Integer> cacheRecorderIndexes = new HashSet<>();

    // ---- 引擎控制 ----
    DlnaPresenter cameraRegistry = new DlnaPresenter();

    ArrayList<StreamTarget> urlTargets = new ArrayList<>();

    int count = 0;

    int total = 0;

    boolean busy = false;

    /**
     * Scrolling targets getItemCount(), the end of the list. It is skipped while scrollPaused, so
     * a user reading older lines is not pulled down. The list is trimmed after every add.
     */
    private void appendMessage(Object danmakuBean) {
        damakuAdapter.addItem(danmakuBean);
        if (!scrollPaused) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    /**
     * Returns the first active source that LiveUtils.isCameraN8Type accepts, or null.
     */
    private SourceRecord findItemByValue() {
        for (SourceRecord item : activeSourceList) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return item;
            }
        }
        return null;
    }

    private boolean isActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private boolean isControlKey(KeyEvent event) {
        return KeyUtils.isControlKey(event);
    }

    /**
     * 硬件按键：每三个键对应一个通道的静音/加/减
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // Only box devices handle these keys. Codes 134 to 142 go in groups of three: mute, add
        // and sub for channels 0, 1 and 2. For example, 138 is add on channel 1. A handled code
        // returns true on both down and up, but it acts only on down, so one press changes the
        // volume once.
        if (!AppConfig.isBoxDevice()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                if (isActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if (isActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if (isActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F7:
                if (isActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if (isActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if (isActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if (isActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if (isActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if (isActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void replaceItemName(int index, String name) {
        // Acts only when currentItem is set. The record is saved before it is rebound to the slot.
        if (currentItem != null) {
            currentItem.addFilePath(name);
            currentItem.setName2(AppUtils.getFileNameWithoutExtension(name));
            if(service != null){
                service.updateSource(currentItem);
            }
            bindItemToSlot(index, currentItem);
        }
    }

    private void stopPush(boolean fill) {
        HmLogger.logDebug(getClassTag(),"stop push....");
        // With screen recording allowed, stopping the live push is enough. Otherwise the record
        // flow is stopped and the stream released.
        if (service != null) {
            if(isScreenRecordingAllowed())
                service.stopMultiPush();
            else{
                service.stopRtmpPush();
                service.stopRecord();
            }
        }
        if (fill)
            updateInfoText();
    }

    private void appendGifts(List<ChatMessage> giftMessages) {
        damakuAdapter.setItems(giftMessages, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmaku();
    }

    /**
     * 根据名称找到对应的项目
     */
    private SourceRecord findItemByName(String intentMode) {
        if (SourceHelper.isHbdpLocStreamTag(intentMode)) {

            // Local stream tags are looked up in the registry rather than in activeSourceList, and
            // a new record is built from the match.
            StreamRecord stream = cameraRegistry.findLocalStream(intentMode);
            if (stream != null) {
                return SourceHelper.createSourceItem(stream);
            }

        } else if (!SourceHelper.isCamInfoTag(intentMode)) {
            // A tag that belongs to the current item or the current source yields null. Only other
            // active sources are returned here. Cam-info tags always give null.
            String currentTag = currentItem != null ? currentItem.getTag() : null;
            String sourceTag = currentSource != null ? currentSource.getTag() : null;
            if (!AppUtils.equalsNullSafe(currentTag, intentMode) && !AppUtils.equalsNullSafe(sourceTag, intentMode)) {
                for (SourceRecord worDev : activeSourceList) {
                    if (AppUtils.equalsNullSafe(worDev.getTag(), intentMode)) {
                        return worDev;
                    }
                }
            }
        }
        return null;
    }

    private void startRtmpServer() {
        // The RTMP server needs a network address. Without one, only a toast is shown and no state
        // changes.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            // The button state is set before the service starts, so the UI shows the server as on
            // while it starts.
            setRtmpState(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(rtmpDialog);
            recordStat(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * Play, record and RTSPS buttons change together with their labels. The RTMP button is not
     * affected.
     */
    private void setActionButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    private void stopRecordAnim() {
        // stop() may throw. The error is ignored so the frame reset below still runs and the idle
        // image is always frame 0.
        AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    /**
     * Removing message 159 first keeps only one pending. The delay restarts from the latest call,
     * 5*1000 = 5000 ms.
     */
    private void showDanmaku(ChatMessage bean){
        if (isDanmakuOn())
            return;
        uiHandler.removeMessages(159);
        DanmuMessageHelper.showDanmuText(mDanmuContent,bean);
        mDanmuContent.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(159, 5*1000);
    }

    private SourceRecord getItemAt(int index) {
        return itemMap.get(index);
    }

    private void openRtspServer(RtspType rtspType) {
        if (service == null || rtspType == null)
            return;
        mRtspSBtn.setTag(rtspType);
        // The selected state is toggled, not set. The button tag keeps the type while the server
        // is open and is cleared on close.
        setRtspState(!mRtspSBtn.isSelected());
        recordStat(LiveReporter.ReportEvent.rtspServiceOpen, null);
        // Only Sip and RtspS start a server. Any other type only toggles the button and reports
        // the event.
        switch (rtspType) {
        case Sip:
            service.startSip();
            showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
            break;
        case RtspS:
            service.startRtspsService();
            showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
            break;
        }

    }

    private void markSlotActive(int index) {
        activeSlots.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopRtmpService();
            // After the server stops, the source list is rebuilt with no argument.
            rebuildSourceList(null);
            recordStat(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    /**
     * 更新音量条显示
     */
    private void updateVolume(String tag, int levelx, boolean show) {
        // The incoming level is a percentage, for example 75 becomes 0.75f for setPer.
        float level = Float.valueOf(levelx) / 100f;
        if (DeviceChecks.isSpecialDevice(tag)) {
            // If volume-lock indexes exist, the local meter shows 0 unless at least one locked
            // index passes the disabled or enabled check. A null or empty list leaves the level
            // unchanged.
            List<Integer> indexs = audioController.getVolumeLockIndexes();
            boolean verify = true;
            if (indexs != null && indexs.size() > 0) {
                verify = false;
                for (Integer i : indexs) {
                    if (isIndexDisabled(findIndexOfValue(i)) || isChannelEnabled(i)) {
                        verify = true;
                        break;
                    }
                }
            }
            if (!verify) {
                level = 0f;
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(show);
                mLocalUsbVolume.setPer(level);
            } else {
                mLocalVolume.setPlay(show);
                mLocalVolume.setPer(level);
            }

        } else {

            // The result is -1 when no bound slot has this tag. vh is null-checked before use.
            int index = findSlotByName(tag);
            Line6ViewHolder vh = getViewHolder(index);
            if (vh != null) {
                if (isIndexDisabled(index) && vh.volumeView.getVisibility() == View.VISIBLE) {
                    vh.volumeView.setPer(level);
                } else {
                    vh.volumeView.setCurrent(0);
                }
            }
        }
    }

    private void showDanmakuStatus(ChatMessage bean){
        DanmuMessageHelper.showDanmuText(mDanmuStatusText,bean);
    }

    private int findSlotByName(String name) {
        // The first matching key wins. With duplicate tags the result depends on HashMap iteration
        // order.
        for (Integer key : itemMap.keySet()) {
            if (AppUtils.equalsNullSafe(itemMap.get(key).getTag(),name))
                return key;
        }
        return -1;
    }

    private void refreshSourceListDialog() {
        Dialog dialog = sourceListDialog;
        if (dialog != null && dialog.isShowing()) {
            // The dialog is rebuilt at its current position only while it is showing.
            showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    private void startRtmpRecord() {
        RtmpRecord rl = new RtmpRecord();
        // A null name is sent as an empty path rather than null.
        if (leftName == null) {
            rl.setPath("");
        } else {
            rl.setPath(leftName);
        }
        if (service != null) {
            int state = service.startRtmpRecord(rl, null);
            // A failing start state closes the loading indicator and shows the failure. Success
            // leaves the loading state to a later callback.
            if (!DeviceChecks.isNotSpecialState(state)) {
                dismissLoading();
                showSubmitFailure(state);
            }
        }
    }

    private void stopRtmpTagAnim() {
        // Same pattern as the record animation: stop failures are ignored, then the first frame is
        // shown.
        AnimationDrawable anim = (AnimationDrawable) mRtmpTag.getBackground();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    /**
     * When seeking back is possible, a missing connection starts a pending upload instead. A
     * running handler skips the upload unless reUpload forces it. Every other path removes the
     * records in actionList.
     */
    private void playUrl(boolean reUpload) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" +reUpload);
        if (canSeekBack) {
            if (!dlnaConnected) {
                startPendingUpload(true);
                return;
            }else  if (!reUpload && actionHandler != null && actionHandler.isBusy()) {
                // 不进行上传操作
                return;
            }
        }
        removeRecords(actionList);
    }

    /**
     * Starts the directed push to the given targets and marks pushing on, even when service is
     * null. (Written from V88HorizontalDirectedLiveActivity.replacePlaylist and
     * V88Horizontal4LDirectedLiveActivity.addStreams, which playUrl ends with in both siblings.)
     */
    private void removeRecords(List<StreamTarget> targets) {
        if (service != null) {
            service.startDirectedPush(targets);
        }
        HabitLogger.getInstance().addPageList(targets, false);
        setPushing(true);
        updateBadNetworkTips();
    }

    private void addGift(ChatMessage giftMessage) {
        boolean isFind = false;
        // Gifts are merged by name. A gift already in the list is updated in place, so only a
        // notify is needed.
        for (ChatMessage entityTemp : chatMessages) {
            if (AppUtils.equalsNullSafe(entityTemp.getGiftName(), giftMessage.getGiftName())) {
                entityTemp.copyFrom(giftMessage);
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            // Once the list holds columnCount entries (5), a new gift only gets in by replacing
            // the first entry that isReady. If no entry is ready, the new gift is dropped.
            if (giftAdapter.getCount() >= columnCount) { // 礼物位置已满，寻找可替换项
                for (ChatMessage entityTemp : chatMessages) {
                    if (entityTemp.isReady()) {
                        // The break right after this remove is required. Iterating further after
                        // changing the list could throw ConcurrentModificationException.
                        chatMessages.remove(entityTemp);
                        chatMessages.add(giftMessage);
                        giftAdapter.setItems(chatMessages);
                        break;
                    }
                }
            } else {
                chatMessages.add(giftMessage);
                giftAdapter.setItems(chatMessages);
            }
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取项目的名字
     *
     * @param index 具体通道的索引，0->9
     */
    private String getItemName(int index) {
        SourceRecord item = itemMap.get(index);
        if (item != null) {
            return item.getTag();
        }
        return null;
    }

    private void updateTransportLayout() {
        startPendingUpload(false);

        // The transport layout is hidden when neither seek direction is possible.
        if (!canSeekBack && !canSeekForward) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyViewVisibility(false);
        }
    }

    /**
     * Binding runs in a fixed order. USB sources first need a function state of Opened or Trial.
     * Next, rebinding a slot to the same tag does nothing. Then the service is updated. Only after
     * that are itemMap, the holder and the saved config changed. If any check returns early, the
     * slot keeps its old source.
     */
    private void bindItemToSlot(int index, SourceRecord homeDev) {
        if(homeDev==null)return;
        DeviceType deviceType;
        if (DeviceChecks.isUsbCamera(homeDev.getVideoSource())) {
            deviceType = DeviceType.usbCamera;
        } else if (homeDev.getVideoSource() == InputType.USB_Device) {
            deviceType = DeviceType.usbdevice;
        }else{
            if(homeDev.getVideoSource() == InputType.Camera
                    && AppConfig.isBoxDevice() && !isScreenRecordingAllowed()){
                showHdmiSnackbar();
            }
            deviceType = null;
        }
        if(deviceType != null){
            if(service == null){
                showErrorToastRes(R.string.param_error);
                return;
            }
           FunctionRecord function = service.getFunctionRecord(deviceType);

            // A null function or a null state means the query has no answer yet. The pending
            // request is cancelled and the user told it is still in progress, so binding stops
            // here instead of guessing a state.
            if(function == null || function.getState() ==null){

                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);

                return ;
            }
            HmLogger.logDebug(getClassTag(),"usb function="+deviceType+","+function.toString());
            if(function.getState() != FunctionRecord.FunctionState.Opened
               && function.getState() != FunctionRecord.FunctionState.Trial){

                sendMessage(2, homeDev);
                return;
            }

        }
        if (hasViewFor(index)) {
            SourceRecord didItem = getItemAt(index);
            if (AppUtils.equalsNullSafe(didItem.getTag(), homeDev.getTag())) {
                return;
            }
            if (service != null) {
                // Service slots are one-based, so slot index 0 is service position 1. The old tag
                // is passed so the service can swap out the previous source.
                service.removeSource(index  +1, didItem.getTag());
            }
        }
        if(homeDev.getVideoSource() == InputType.Screen){
            if(!isShareScreenOn()){
                startScreenCapture(236);
            }
        }else if(homeDev.getVideoSource() == InputType.AirPlay){
            sendMessage(9, null);
        }
        if (service != null) {
            // The view index goes through mapIndex before the one-based shift. Both calls below
            // must use the same slot number.
            int slot = mapIndex(index) + 1;
            service.setSourceTag(slot, homeDev.getTag());
            service.addSourceSlot(slot, homeDev);
        }
        // itemMap is written only after the service accepted the source. findSlotByName, getItemAt
        // and getItemName all read from this map.
        itemMap.put(index, homeDev);
        bindSourceHolder(index, homeDev);
       if( isIndexDisabled(index)){
           switchMode(viewHolderAdapter.getLiveItem(), true);
       }

        ConfigRecord rcf = createStreamConfig();
        rcf.putSource(index, homeDev.getTag());
    }

    private void closeRtspServer(RtspType rtspType) {
        if (service == null || rtspType == null) {
            return;
        }
        mRtspSBtn.setTag(null);
        setRtspState(!mRtspSBtn.isSelected());
        recordStat(LiveReporter.ReportEvent.rtspServiceClose, null);
        switch (rtspType) {
        case Sip:
            service.stopSip();
            break;
        case RtspS:
            service.stopRtsp();
            break;
        }

    }

    private void adjustSlotVolume(int channel, VideoSettingsDialog.ControlAction action) {
        // The channel number is mapped to a slot index first. An unbound slot ignores the key.
        SourceRecord item = getItemAt(findIndexOfValue(channel));
        if (item == null) {
            return;
        }
        if (fileTransferDialog.isShowingDevice(item.getTag())) {
            // Local sources are adjusted through the dialog's own controls. Message 16 is removed
            // before the change so a pending one does not act on stale state.
            uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    fileTransferDialog.increaseVolume();
                    break;
                case mute:
                    fileTransferDialog.toggleMute();
                    break;
                case sub:
                    fileTransferDialog.decreaseVolume();
                    break;
                default:
                    break;
            }
            postDelayedCheck();
        } else {
            fileTransferDialog.showSettingsWithAction(item, getViewHolder(findIndexOfValue(channel)).point, action);
        }
    }

    private void showVideoSettings(String tag, View anchor) {
        PptSettingsDialog dialog = encoderHelper;
        if (dialog != null) {
            dialog.addPreview(tag, anchor);
            refreshCurrentItem();
            if (currentItem != null) {
                encoderHelper.setSourceName(currentItem.getName2());
            }
            DialogHelper.showDialogSafely(encoderHelper);
        }
    }

    /**
     * While pushes are pending, a seek-back capable target always maps to 0. Otherwise the result
     * is the position of the URL in actionList. With no pending pushes, the index comes from
     * liveStatusDialog. -1 means not found, or no dialog.
     */
    private int findUrlIndex(String name) {
        if (hasPendingPushes()) {
            if (canSeekBack) {
                return 0;
            }
            int i = 0;
            for (StreamTarget url : actionList) {
                if (AppUtils.equalsNullSafe(name, url.getUrl())) {
                    return i;
                }
                i++;

            }
            return -1;
        }else if (liveStatusDialog != null) {
           return  liveStatusDialog.indexOfUrl(name);
        }
        return -1;
    }

    /**
     * 刷新各通道的静音按钮
     */
    private void updateMuteButtons() {
        // Slots 0 to 9 are scanned. Empty slots always hide the mute button. Conference sources
        // are skipped before the hide, so their button state stays as it is. Other sources show
        // the button only when a stream session with the same tag exists (selected = paused); the
        // session level is stored in the tag, as in V88Vertical4L.
        List<StreamSession> channels = service.getSessions();
        for (int i = 0; i < 10; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (!hasViewFor(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord item = getItemAt(i);
            if (item.getVideoSource() == InputType.Conference) {
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
            if (!LiveUtils.isSelectableType(item.getVideoSource())) {
                continue;
            }
            for (StreamSession channel : channels) {
                if (channel != null && AppUtils.equalsNullSafe(channel.getId(), item.getTag())) {
                    holder.mute.setSelected(channel.isPaused());
                    holder.mute.setTag(Integer.valueOf(channel.getLevel()));
                    holder.mute.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void stubHandler(){

    }

    private void stopRtspsTagAnim() {
        // Same pattern: the animation is stopped quietly and reset to frame 0.
        AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void setPreviewSurface(SurfaceView surfaceView) {
        // The container holds only the current preview surface, so the old views are removed
        // first.
        mContainer.removeAllViews();
        previewSurface = surfaceView;
        mContainer.addView(surfaceView);
    }

	int modeViewHeight;

	// screen brightness before entering the dim mode
	private float savedBrightness;

	private boolean pushWasActive;

	boolean isRtmpLiving;

	private String pushSessionId;

	LiveReporter networkMonitor;

	private boolean hdmiSignalReady;

	private boolean hdmi2SignalReady;

	int topHeight;

	int controlHeight;

	private List<SessionInfo> rtmpSessions = new ArrayList<>();

	private List<String> rtmpLabels = new ArrayList<>();

	private List<SourceRecord> sourceItems = new ArrayList<>();

	private ArrayList<StreamTarget> pushTargets = new ArrayList<>();

	// whether a picture has arrived from the source of the given type
	private Map<InputType,Boolean> signalReceived = new HashMap<>();

	private Point previewSize = new Point();

	boolean layoutInitialized = false;

	private boolean isSingleCam = false;

	private V88ViewHolder getViewHolder(int index) {
		return viewHolderMap.get(index);
	}

	private void applySourceList(ArrayList<String> list) {
		currentSource.setFilePathList(list);
		SnService service = this.service;
		if (service != null) {
			service.updateSource(currentSource);
		}
		if (channelManager != null) {
			channelManager.setPics(list);
			int selectedIndex = channelManager.getSelectedIndex();
			// -1 means nothing is selected yet. The first picture becomes current, and index 0 is
			// passed to the slide controller.
			if (selectedIndex == -1) {
				channelManager.setCurrentPic(list.get(0));
				selectedIndex = 0;
			}
			if (this.service != null) {
				ImageSlidePlayer.ImageListController controller = this.service
						.getImageListController(currentSource.getTag());
				if (controller != null) {
					controller.setImages(list);
					controller.setIndex(selectedIndex);
				}
			}
		}
	}

	private void setPrimaryNetworkQuality(SourceHelper.NetworkQuality quality) {
		if (networkMonitor != null) {
			networkMonitor.setPrimaryStream(quality);
		}
	}

	private void attachSurfaceToHolder(int index, SourceRecord source, SurfaceView surfaceView, int width, int height) {
		HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
		V88ViewHolder holder = getViewHolder(index);
		// A holder shows one surface at a time. The placeholder image is hidden here and shown
		// again below for sources without a signal.
		holder.container.removeAllViews();
		holder.image.setVisibility(View.GONE);
		holder.container.addView(surfaceView);
		updateHolderSize(holder, width, height);

		if (source.getVideoSource() == InputType.File) {
			SnService service = this.service;
			if (service != null) {
				// The inverse of the file's paused state is passed on (as DirectedLiveActivity3/8
				// do). This is skipped for disabled slots and for the last slot.
				boolean flag = !service.isFilePaused(source.getTag());
				if (!(isIndexDisabled(index) || isLastSlot(index)))
				{
					this.service.setFilePaused(source.getTag(), flag);
				}
			}
		} else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
			UvcCameraController.ParamSettings settings = this.service.getParamSettings(source.getTag());
			if (settings != null) {
				settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
			}
			Boolean received = signalReceived.get(source.getVideoSource());
			// A missing entry counts as no picture yet, so the placeholder stays visible.
			if (received == null || !received) {
				LiveUtils.setImageResourceSafely(holder.image,
						R.drawable.show_usbcam_bg_vertical);
				holder.image.setVisibility(View.VISIBLE);
			}
		} else if (source.getVideoSource() == InputType.USB_Device) {
			Boolean received = signalReceived.get(source.getVideoSource());
			if (received == null || !received) {
				LiveUtils.setImageResourceSafely(holder.image,
						R.drawable.show_usbcam_bg_vertical);
				holder.image.setVisibility(View.VISIBLE);
			}
		} else if (source.getVideoSource() == InputType.Camera) {
			// HDMI placeholders appear only on HDMI devices. The first and second HDMI inputs each
			// check their own ready flag.
			if (AppConfig.isHdmiDevice()) {
				if (LiveUtils.isCameraN8Type(getApplicationContext(),
						source.getVideoSource(), source.getName2())) {
					if (!hdmiSignalReady) {
						LiveUtils.setImageResourceSafely(holder.image,
								R.drawable.show_hdmi_bg_vertical);
						holder.image.setVisibility(View.VISIBLE);
					}
				} else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
						source.getVideoSource(), source.getName2())) {
					if (!hdmi2SignalReady) {
						LiveUtils.setImageResourceSafely(holder.image,
								R.drawable.show_hdmi_bg_vertical);
						holder.image.setVisibility(View.VISIBLE);
					}
				}
			}

		}

		// the first surface of the last slot applies the saved video filter once
		if (isLastSlot(index)) {
			if (!createStreamConfig().isFilterInit()) {
				HmLogger.logDebug(getClassTag(), "setInitFilter");
				// The flag is set before the JSON is parsed. A bad filter string or a missing
				// bundle therefore does not make later surfaces of this slot retry.
				createStreamConfig().initFilter(true);
				String filterJson = createStreamConfig().getVideoFilterJson();
				if (!AppUtils.isBlank(filterJson)) {
					VideoFilterRecord filter = new VideoFilterRecord();
					try {
						filter.fromJson(new JSONObject(filterJson));
						filter.setAiFilter(videoFilterDialog.isAiChecked());
						this.service.setVideoFilter(source.getTag(), filter);

						SnService service = this.service;
						// Without the local filter bundle, the method shows a toast and returns.
						// The filter stays disabled, and refreshMuteButtons at the end is not
						// reached.
						if (service != null && !service.isFilterBundleLoaded()) {
							showErrorToastResTimed(
									R.string.grand2_toast_filter_local_bundle_fail,
									Toast.LENGTH_LONG);
							return;
						}

						this.service.enableVideoFilter(source.getTag());
						setVideoFilterOn(index, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}

		updateMuteButtons();
	}

	private V88ViewHolder findHolderBySourceId(String sourceId) {
		// The first matching tag wins. HashMap key order is unspecified, so with duplicate tags
		// the chosen holder can vary. Returns null when nothing matches.
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (source != null && AppUtils.equalsNullSafe(sourceId, source.getTag())) {
				return getViewHolder(integer);
			}
		}
		return null;
	}

	private void updateBadNetworkTips() {
		boolean hasPending = hasPendingPushes();
		// Pending pushes with push off change nothing here.
		if (hasPending) {
			if (isPush) {
				// More than one target shows the multi-target layout. The third tip is turned on
				// only when there are more than two targets.
				if (pushTargets.size() > 1) {
					mBadNetTwoLayout.setVisibility(View.VISIBLE);
					mBadNetOneLayout.setVisibility(View.GONE);
					mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
					mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
					if (pushTargets.size() > 2) {
						mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
					}
				} else {
					mBadNetTwoLayout.setVisibility(View.GONE);
					mBadNetOneLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (liveStatusDialog != null && liveStatusDialog.hasAnyChecked()) {
			setPushing(true);
			if (liveStatusDialog.getCheckedCount() > 1) {
				mBadNetTwoLayout.setVisibility(View.VISIBLE);
				mBadNetOneLayout.setVisibility(View.GONE);
				mBadNetTwoLayoutTip1.setVisibility(liveStatusDialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
				mBadNetTwoLayoutTip2.setVisibility(liveStatusDialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
				mBadNetTwoLayoutTip3.setVisibility(liveStatusDialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
			} else {
				mBadNetTwoLayout.setVisibility(View.GONE);
				mBadNetOneLayout.setVisibility(View.VISIBLE);
			}
		} else {
			setPushing(false);
		}
	}

	private void setSecondaryNetworkQuality(SourceHelper.NetworkQuality quality) {
		if (networkMonitor != null) {
			networkMonitor.setSecondaryStream(quality);
		}
	}

	private void pausePreview() {
		needRefresh = true;
		// Records whether a push was active when pausing. The preview is restarted only in that
		// case, and it is stopped in both cases.
		if (pushWasActive = isPush) {
			restartPreview();
		}
		stopPreview(true);
	}

	private void enterDimMode(boolean dim) {
		if (service != null) {
			// Only the service blackout depends on dim. The overlay, the button state and the low
			// brightness are applied either way.
			if (dim) {
				service.setScreenBlack(true);
			}
		}
		mBlackLayout.setVisibility(View.VISIBLE);
		setBlackBtnSelected(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Kept so the brightness can be restored on leaving dim mode. screenBrightness is a
		// fraction of full brightness from 0 to 1, so 0.05 is 5%.
		savedBrightness = attributes.screenBrightness;
		attributes.screenBrightness = 0.05F;
		getWindow().setAttributes(attributes);
		HmLogger.logDebug(getClassTag(),
				"WindowManager.LayoutParams screenBrightness="
						+ attributes.screenBrightness);
	}

	private int getLeftoverWidth() {
		return screenSize.x - previewSize.x;
	}

	private void rebuildSourceList(List<SessionInfo> list) {
		rtmpLabels.clear();
		rtmpSessions.clear();
		sourceItems.clear();
		if (list != null) {
			for (int i = 0, n = list.size(); i < n; ++i) {
				// Channels without names are skipped, but the label number still follows the
				// channel's position in the input list. For example, if only entries 0 and 2 have
				// names, the labels are "1" and "3".
				if (list.get(i).getNames() != null && list.get(i).getNames().size() > 0) {
					String label = getString(R.string.rtmp_btn_source_name,
							"" + (i + 1));
					SourceRecord source = new SourceRecord();
					source.setVideoSource(InputType.LocalRtmpService);
					source.setTag(SourceHelper.toRtmpServerTag(list.get(i).getNames()));
					source.setAudioSrcRecord(new StreamSession(
							LocalRtmpService, source.getTag()));
					// The first name of the channel is used as its URL.
					source.setUrl((String) list.get(i).getNames().get(0));
					source.setDevType(SourceType.Rtmp);
					source.setName2(label);
					SessionInfo info = list.get(i);
					// The "pushing" suffix is added after the source name was set, so only the
					// list label carries it.
					if (info != null && info.getState() == OpenState.OPENED) {
						label += getString(R.string.rtmp_channel_push_ing);
					}
					rtmpLabels.add(label);
					sourceItems.add(source);
					rtmpSessions.add(info);
				}
			}
			// The pull and stop rows go only into rtmpLabels. That list is two longer than
			// sourceItems and rtmpSessions, which stay index-aligned with each other. A null input
			// leaves all three empty.
			rtmpLabels.add(getString(R.string.rtmp_pull_channel));
			rtmpLabels.add(getString(R.string.rtmp_btn_stop_text));
		}

		((ArrayAdapter<?>) sourceListView.getAdapter()).notifyDataSetChanged();
	}

	private void setTemperatureText(String text) {
		// The Celsius sign is added only for display. The monitor receives the raw text.
		mTempTextView.setText(text + "℃");
		if (networkMonitor != null) {
		    networkMonitor.setTemperature(text);
        }
	}

	private void resetState() {
		resetState2();
		stubHandler();
		hideDanmuViews();
		mDanmuBtnLyt.setTag(null);
		hideLoading();
		hideBadNetworkTip();
		audioController.showBgmAdd();
		audioController.hideBgmLayout();
	}

	private void updateLayoutSizes() {
		modeViewHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_mode_view_height_vertical);
		topHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_top_height);
		controlHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_control_height);

		// the preview fills the height under the top bar, its width follows the preview ratio
		previewSize.y = screenSize.y - topHeight;
		previewSize.x = (int) LiveUtils.toHeightByRatio(previewSize.y);

		// Holders use the width left beside the preview, the same value getLeftoverWidth returns.
		holderWidth = screenSize.x - previewSize.x;
		// The height left after the top bar, control bar and mode row.
		holderHeight = screenSize.y - topHeight - controlHeight - modeViewHeight;

		FrameLayout.LayoutParams lp =
				(FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
		// Existing params are reused so their other fields survive. New ones are made only when
		// the view has none.
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(
					previewSize.x,
					previewSize.y);
		} else {
			lp.width = previewSize.x;
			lp.height = previewSize.y;
		}
		lp.setMargins(0, topHeight, 0, 0);
		mOutsideLayout.setLayoutParams(lp);

		FrameLayout.LayoutParams holderLP =
				(FrameLayout.LayoutParams) mHolderLayout
						.getLayoutParams();

		if (holderLP == null)
			holderLP = new FrameLayout.LayoutParams(holderWidth, holderHeight);
		else {
			holderLP.width = holderWidth;
			holderLP.height = holderHeight;
		}
		mHolderLayout.setLayoutParams(holderLP);

		FrameLayout.LayoutParams controlLP =
				(FrameLayout.LayoutParams) mControlLayout
						.getLayoutParams();

		if (controlLP == null)
			controlLP = new FrameLayout.LayoutParams(holderWidth, controlHeight);
		else {
			controlLP.width = holderWidth;
			controlLP.height = controlHeight;
		}
		controlLP.setMargins(0, topHeight, 0, 0);
		mControlLayout.setLayoutParams(controlLP);

		FrameLayout.LayoutParams modeViewLP =
				(FrameLayout.LayoutParams) mOsModeLayout
						.getLayoutParams();

		if (modeViewLP == null)
			modeViewLP = new FrameLayout.LayoutParams(holderWidth, modeViewHeight);
		else {
			modeViewLP.width = holderWidth;
			modeViewLP.height = modeViewHeight;
		}
		// The mode row sits directly under the control bar.
		modeViewLP.setMargins(0,topHeight + controlHeight, 0, 0);
		mOsModeLayout.setLayoutParams(modeViewLP);

		// Slot count along the preview height: reserve 60dp, then one slot per 55dp. For example,
		// a 1000 px preview at density 2 gives (1000 - 120) / 110 = 8. The result is clamped to at
		// least 1.
		columnCount = (this.previewSize.y - DensityUtils.dp2px(
				getApplicationContext(), 60.0F))
				/ DensityUtils.dp2px(getApplicationContext(), 55.0F);
		if (columnCount <= 0) {
			columnCount = 1;
		}

		// Containers are resized only once a preview surface exists.
		if (previewSurface != null) {
			HmLogger.logDebug(getClassTag(),"update size after______________");
			updateContainerSize();
		}
	}

	/**
	 * Returns the first slot holding the first HDMI camera, or -1 if there is none. The same
	 * key-order rule applies.
	 */
	private int findPreferredIndex() {
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (LiveUtils.isCameraN8Type(getApplicationContext(),
					source.getVideoSource(), source.getName2())) {
				return integer;
			}
		}
		return -1;
	}

	private void disablePushUi() {
		confirmDeleteSource(false);
	}

	private void clearPendingUi() {
	}

	private void setPushing(boolean push) {
		// Repeated calls with the same value return here. Start and stop reports are then sent
		// once per transition.
		if (isPush == push) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + push);
		isPush = push;
		setPlayButtonState(push);
		if (push) {
			if (!isTimeTimerRunning()) {
				startTimeTimer();
			}
			updateDelayPublishText();
			if (hasPendingPushes()) {
				// The millisecond timestamp becomes the session id, which the stop report reuses.
				// A stop report is only sent while this id is set.
				pushSessionId = System.currentTimeMillis() + "";
				ControlState control = new ControlState();
				control.setDeviceId(pushSessionId);
				control.setRoomId(pushTargets.get(0).getUrl());
				control.setState(ThirdPushStreamState.start);
				if (formId != null) {
					control.setMessage(formId);
					service.reportPushStateWithForm(control);
					recordStat(LiveReporter.ReportEvent.report, "start formId=" + formId);
				} else {
					service.reportPushState(control);
				}
				if (deviceState != null) {
					deviceState.start(service, pushSessionId);
				}
			}
		} else {
			hideBadNetworkTip();
			resetState2();
			hideDelayPublishText();
			clearButtonTags();

			if (pushSessionId != null && hasPendingPushes()) {
				ControlState control = new ControlState();
				control.setDeviceId(pushSessionId);
				control.setRoomId(pushTargets.get(0).getUrl());
				control.setState(ThirdPushStreamState.stop);
				if (formId != null) {
					control.setMessage(formId);
					service.reportPushStateWithForm(control);
					recordStat(LiveReporter.ReportEvent.report, "stop formId=" + formId);
				} else {
					service.reportPushState(control);
				}
				if (deviceState != null) {
					deviceState.stop();
				}
			}

			// The id is cleared even when no stop report went out.
			pushSessionId = null;
		}

	}

	private void refreshActiveIndices() {
		Set<Integer> set = new HashSet<>();
		// Scans slot indexes 0 to 9 and collects the mapped index of each disabled slot.
		for (int i = 0; i < 10; ++i) {
			if (isIndexDisabled(i)) {
				set.add(mapIndex(i));
			}
		}
		updateCacheRecorderLogos(set);
	}

	/**
	 * Returns the first slot holding the second HDMI camera, or -1 if there is none.
	 */
	private int findAlternateIndex() {
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(),
					source.getVideoSource(), source.getName2())) {
				return integer;
			}
		}
		return -1;
	}

	private void applyLiveConfig() {
		if (liveStatusDialog != null) {
			liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
		}
	}

	private void applyViewVisibility(boolean visible) {
		setTransportSelected(visible);
		updateInfoText();
	}

	private void setPreviewState(PlayState state) {
		// Returns early for the same state, so the loading view is not shown twice.
		if (playState == state) {
			return;
		}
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
		}
	}

	private void trimDanmaku() {
		// Drops one item per call. The list stays at 50 only if this runs after every single add.
		if (damakuAdapter.getItemCount() > 50) {
			damakuAdapter.removeFirstItem();
		}
	}

	/**
	 * Returns the first slot with a source of the given input type, or -1 if there is none.
	 */
	private int findIndexByType(InputType type) {
		for (Integer integer : itemMap.keySet()) {
			if (itemMap.get(integer).getVideoSource() == type) {
				return integer;
			}
		}
		return -1;
	}

	private void bindDanmuVipBadge() {
		VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
	}

	private void setFilterChecked(int index, boolean checked) {
		// The slot is recorded as active whether the filter is checked or unchecked.
		activeSlots.add(index);
		getViewHolder(index).videoFilterCheck.setSelected(checked);
	}

	private void applySourceItems(List<SourceRecord> list) {
		updateVolumeViews();
		// Loading is shown only when the preview is neither loading nor already playing.
		if (!isLoading() && !isPlaying()) {
			setPreviewState(PlayState.loading);
		}
		// Single-camera mode requires exactly one non-null source, and it must be the camera.
		if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() == InputType.Camera) {
			isSingleCam = true;
		} else {
			isSingleCam = false;
		}
		HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isSingleCam);
		updateCamState();
		refreshCurrentItem();
		audioController.refreshVolumeLock();
	}

	private void focusFilterSurface() {
		mFilterSurfaceLyt.setFocusable(true);
		mFilterSurfaceLyt.setFocusableInTouchMode(true);
		mFilterSurfaceLyt.requestFocus();
	}

	private boolean hasItemAt(int index) {
		return getItemAt(index) != null;
	}

    private Dialog atmosphereDialog;

    private int outputBitrate2 = -1;

    private int inputBitrate3 = -1;

    private CacheRecorder cacheRecorder;

    private String cachedText;

    private int pageSize = 10;

    private Map<InputType, Boolean> backgroundShown = new HashMap<>();

    private boolean bitrateAuto;

    private OverlayItem[] cacheLogos;

    TimerTask timerTask;

    /**
     * 刷新音量锁按钮状态
     */
    private void refreshVolumeLockButtons() {
        // There are always 10 slots. Without an audio controller every lock button is hidden.
        for (int index = 0; index < 10; index++) {
            Line6ViewHolder holder = getViewHolder(index);
            if (audioController != null) {
                holder.volumeLockBtn.setVisibility(audioController.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(audioController.isSourceVolumeLocked(index));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    //隐藏黑屏效果
    private void hideBlackLayout(boolean isNeedsMute) {
        // The service is told to leave black screen only when isNeedsMute is set. The local
        // overlay, button and brightness are restored in every case.
        if (service != null && isNeedsMute) {
            service.setBlackScreen(false);
        }
        //隐藏黑屏效果所在的image

        mBlackLayout.setVisibility(View.GONE);
        setBlackBtnSelected(false);
        //恢复之前亮度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Restores the brightness saved in lockValue.
        lp.screenBrightness = lockValue;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp
                .screenBrightness);
    }

    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private boolean hasDeviceNamed(String targetName) {
        // Returns on the first item whose tag matches, with a null-safe compare. An empty map
        // gives false.
        for (Integer key : itemMap.keySet()) {
            if (AppUtils.equalsNullSafe(itemMap.get(key).getTag(), targetName)) {
                return true;
            }
        }
        return false;
    }

    private void removeAllCacheLogos() {
        // Copy the set first, because removeCacheRecorderLogo removes from cacheRecorderIndexes.
        // Removing while iterating the set directly would throw ConcurrentModificationException.
        List<Integer> cacheRecorderCopy = new ArrayList<>();
        for (Integer index : cacheRecorderIndexes) {
            cacheRecorderCopy.add(index);
        }
        for (Integer index : cacheRecorderCopy) {
            removeCacheRecorderLogo(index);
        }
    }

    private void setVideoFilterOn(int sourceIndex, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + sourceIndex + ",isUpdateMode=" + isUpdateMode);

        setFilterChecked(sourceIndex, true);
        markSlotActive(sourceIndex);

        // In update mode the default transition is set to None before the current live scene is
        // reselected.
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.updateEncoderConfig(config);
            switchMode(viewHolderAdapter.getLiveItem(), true);
        }

    }

    /**
     * 更新显示当前音量
     */
    private void updateVolumeViews() {
        // With no service, only the interact controller is refreshed. A null stream list returns
        // before that refresh too.
        if (service != null) {
            List<StreamSession> streams = service.getStreamSessions();
            if (streams == null) {
                return;
            }
            // Index streams by id for lookup by item tag. A duplicate id keeps the last stream.
            Map<String, StreamSession> streamMap = new HashMap<>();
            for (StreamSession st : streams) {
                streamMap.put(st.getId(), st);
            }

            // When volume is locked, slots are skipped by channel (mode index); otherwise they are
            // filtered with isIndexDisabled on the item index.
            List<Integer> pausedStreams = new ArrayList<>();
            if (audioController.isVolumeLocked()) {
                for (int modeIndex = 0; modeIndex < 10; modeIndex++) {
                    int itemIndex = findIndexOfValue(modeIndex);
                    // Reset the meter to -1 before any skip, so every slot of the 10 is cleared
                    // even if nothing is shown for it.
                    Line6ViewHolder holder = resetHolder(itemIndex);
                    if (!isChannelEnabled(modeIndex)) {
                        continue;
                    }

                    if (!hasViewFor(itemIndex)) {
                        continue;
                    }
                    final SourceRecord item = getItemAt(itemIndex);
                    // Camera and USB camera sources never get a meter here.
                    if (isSupportedSource(item.getVideoSource())) {
                        StreamSession st = streamMap.get(item.getTag());
                        //未启用音量、暂停的音量不显示
                        if (st == null || st.getLevel() <= 0 || st.isPaused()) {
                            continue;
                        }
                        holder.volumeView.setVisibility(View.VISIBLE);
                        HmLogger.logDebug(getClassTag(), "hasVolume index=" + itemIndex + ",modeIndex=" + modeIndex);
                        holder.volumeView.setCurrent(0);
                    }
                }
            } else {
                for (int modeIndex = 0; modeIndex < 10; modeIndex++) {
                    int itemIndex = findIndexOfValue(modeIndex);
                    // Reset first, as in the locked branch, so skipped slots are still cleared.
                    Line6ViewHolder holder = resetHolder(itemIndex);
                    if (!hasViewFor(itemIndex)) {
                        continue;
                    }
                    if (!isIndexDisabled(itemIndex)) {
                        continue;
                    }
                    final SourceRecord item = getItemAt(itemIndex);
                    if (isSupportedSource(item.getVideoSource())) {
                        StreamSession st = streamMap.get(item.getTag());
                        if (st == null || st.getLevel() <= 0 || st.isPaused()) {
                            continue;
                        }
                        holder.volumeView.setVisibility(View.VISIBLE);
                        HmLogger.logDebug(getClassTag(), "hasVolume index=" + itemIndex + ",modeIndex=" + modeIndex);
                        holder.volumeView.setCurrent(0);
                    }
                }
            }
        }
        if (interactController != null) {
            interactController.refreshStreamStates();
        }
    }

    private void selectMode(DirectorScene scene) {
        switchMode(scene, false);
    }

    /**
     * False for the built-in camera and for any USB camera type.
     */
    private boolean isSupportedSource(InputType videoSource) {
        return videoSource != InputType.Camera && !DeviceChecks.isUsbCamera(videoSource);
    }

    private void removeCacheRecorderLogo(int index) {
        // Indexes at or beyond cacheLogos.length are ignored, and so is a call with no service. In
        // that case the index stays in cacheRecorderIndexes.
        if (service != null && index < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeLogo(cacheLogos[index].getName());
            cacheRecorderIndexes.remove(index);
        }
    }

    private void bindSourceHolder(int index, SourceRecord item) {
        // Only slots 0 to 9 have holders; other indexes are ignored.
        if (index >= 10 || index < 0) {
            return;
        }
        V88ViewHolder holder = getViewHolder(index);
        holder.name.setText(item.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, item.getDevType(), item.getName2());
        // USB device and USB camera slots get the placeholder background unless backgroundShown is
        // true for that type. A missing entry counts as not shown.
        if (item.getVideoSource() == InputType.USB_Device) {
            Boolean isShown = backgroundShown.get(item.getVideoSource());
            if (isShown == null || !isShown) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
            Boolean isShown = backgroundShown.get(item.getVideoSource());
            if (isShown == null || !isShown) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (item.getVideoSource() == InputType.Camera) {
            // The HDMI background applies only when HDMI input is supported. The first camera type
            // skips it in directed mode and the second skips it in fullscreen.
            if (AppConfig.supportsHdmiInput()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                    if (!directed) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2()) && !fullscreen) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
        // Only the last slot shows the video filter controls.
        if (isLastSlot(index)) {
            holder.videoFilterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoFilterLayout.setVisibility(View.GONE);
        }
        // A bound slot always starts with a visible meter at 0 and hides the add and empty
        // placeholders.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    /**
     * The second and fourth arguments overwrite their fields only when greater than -1, so passing
     * -1 keeps the previous value; the first and third always overwrite.
     */
    private void updateStreamStats(int videoBitrate, int audioBitrate, int fps, int width) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + videoBitrate + ",inputFps=" + audioBitrate + ",outputBitrate=" //
                + fps + ",outputFps=" + width);
        this.inputBitrate = videoBitrate;
        if (audioBitrate > -1) {
            this.bitrateIndex = audioBitrate;
        }
        this.bitrateMain = fps;
        if (width > -1) {
            this.lastIndex = width;
        }
        updateInfoText();
    }

    /**
     * A null scene is ignored. The same key as the current scene is also ignored unless
     * resetMosaic forces the switch.
     */
    private void switchMode(DirectorScene newMode, boolean resetMosaic) {
        if (newMode == null) {
            return;
        }
        DirectorScene oldItem = viewHolderAdapter.getLiveItem();
        if (!resetMosaic && oldItem != null && AppUtils.equalsNullSafe(newMode.toKey(), oldItem.toKey())) {
            return;
        }
        // A scene with a mode sets the live mode before applying its items. UNSET_MODE rebuilds
        // the mosaic before setting the live mode. Any other scene only sends message 3.
        if (newMode.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + newMode.toKey());
            viewHolderAdapter.setLiveMode(newMode);
            applyModeItems(newMode, true, true);
            recordStat(LiveReporter.ReportEvent.swichMode, null);
            createStreamConfig().setModeKey(newMode.toKey());
        } else if (newMode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            refreshMosaicSources();
            viewHolderAdapter.setLiveMode(newMode);
            recordStat(LiveReporter.ReportEvent.swichMode, null);
            createStreamConfig().setModeKey(newMode.toKey());
        } else {
            sendMessage(3, null);
        }
    }

    private void reservedHook() {
    }

    /**
     * Searches again after every removal until findIndexByType returns -1, so all LocalRtmpService
     * items go. This relies on removeItem actually removing the matched item, otherwise the loop
     * never ends.
     */
    private void removeLocalRtmpServices() {
        int targetIndex;
        do {
            targetIndex = findIndexByType(InputType.LocalRtmpService);
            if (targetIndex != -1) {
                removeItem(targetIndex);
            }
        } while (targetIndex != -1);
    }

    /**
     * Clear all button tags first so only the share-screen button is tagged, then toggle the push
     * state.
     */
    private void enableShareScreen() {
        clearButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!isPush);
    }

    /**
     * Same rule as updateStreamStats: -1 in the second or fourth argument leaves that field
     * unchanged, while the first and third are always stored.
     */
    private void updateStreamStats2(int selectedSourceIndex, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + selectedSourceIndex + ",inputFps=" + inputFps
                + ",outputBitrate=" //
                + outputBitrate + ",outputFps=" + outputFps);
        this.selectedSourceIndex = selectedSourceIndex;
        if (inputFps > -1) {
            this.inputFps2 = inputFps;
        }
        this.outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            this.brightnessIndex = outputFps;
        }
        updateInfoText();
    }

    private void createAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        final View dialog = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
        // Each call appends another "ADD" entry to the shared adapterItems list when enabled.
        if (AppConfig.showAtmosphereAdd) {
            adapterItems.add("ADD");
        }
        gridView.setAdapter(atmospherePopAdapter = new AtmospherePopAdapter(this, adapterItems));
        atmospherePopAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // A sound effect item plays directly. Any other item, such as the add entry, needs
                // a login before the picker opens.
                if (data instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) data;
                    if (service != null) {
                        service.playAudio(SoundEffect, info.getLocalPath(), 6);
                    }
                } else {
                    if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(dialog);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window win = atmosphereDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Width comes from ScreenUtils with 380, then the V88 layout is applied for the preview.
        ScreenUtils.setWindowWidthWrap(win, 380);
        DialogHelper.applyV88Layout(win, getPreviewType());
    }

    private void onPlayStarted(SurfaceView sufaceView) {
        isInPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setPreviewSurface(sufaceView);
        setPreviewState(PlayState.playing);
        updateContainerSize();
        resetAutoPlay(true);
        updateCamState();
        // One-shot per activity: the cache recorder check is restored from preferences only on the
        // first play start, and only when screen recording is not allowed. cacheRecorder must
        // exist by then.
        if (allowAutoSwitch && !isScreenRecordingAllowed()) {
            allowAutoSwitch = false;
            cacheRecorder.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * -1 marks the meter as cleared before visibility is decided.
     */
    private V88ViewHolder resetHolder(int itemIndex) {
        final V88ViewHolder holder = getViewHolder(itemIndex);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    /**
     * Same rule: deviceId and exposure are stored only when greater than -1, and the other two are
     * always overwritten.
     */
    private void updateStreamStats3(int source3, int deviceId, int exposureValue, int exposure) {
        this.inputBitrate3 = source3;
        if (deviceId > -1) {
            this.deviceIndex = deviceId;
        }
        this.bitrateThird = exposureValue;
        if (exposure > -1) {
            this.exposureIndex = exposure;
        }
        updateInfoText();
    }

    private void initVolumeFunc() {
        audioController = new LiveAudioDialog(this, isScreenRecordingAllowed(), pageSize);
        audioController.setService(service);
        audioController.applyTheme(getPreviewType());
        audioController.hideRightView();
        audioController.hideLockLayout();
        audioController.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isLocked) {
                // Deselect the icon first; it is reselected if either the local or the USB source
                // is enabled.
                mLocalIcon.setSelected(false);
                if (audioController.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (audioController.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The callback receives a mode index, which is mapped to an item index before the
                // check.
                return isIndexDisabled(findIndexOfValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> paths) {
                Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.key(), paths);
                // The picked list comes back with request code 0x00f1.
                startActivityForResult(intent, 0x00f1);
            }

            @Override
            public void onLockConfirmed(Dialog dlg) {
                dlg.dismiss();
                final DirectorScene mode = viewHolderAdapter.getLiveItem();
                // Reapply the current scene when one is set, otherwise rebuild the mosaic. Lock
                // buttons are refreshed afterwards.
                if (mode != null && mode.getIndex() != DirectorScene.UNSET_MODE) {
                    switchMode(mode, false);
                } else {
                    refreshMosaicSources();
                }
                refreshVolumeLockButtons();
            }
        });
    }


    private void reservedHook2() {
    }

    private void stopPptAndRecorder() {
        if (currentItem != null) {
            // Resets the current item's second name to the PPT label before the preview is cleared
            // and the item refreshed.
            currentItem.setName2(this.getString(SourceType.PPT.getDevType()));
        }
        if (null != encoderHelper) {
            encoderHelper.clearPreview();
        }
        refreshCurrentItem();
    }

    /**
     * Recompute the range before showing so the dialog opens with the current bitrate. Nothing
     * happens while cacheRecorder is null.
     */
    private void showBitrateDialog() {
        if (cacheRecorder != null) {
            updateBitrateRange();
            cacheRecorder.show();
        }
    }

    /**
     * The slider works in steps of 100 and integer division truncates. For example, with low 500,
     * top 4500 and current 2000, max is 40 and progress is 15.
     */
    private void updateBitrateRange() {
        // bitrateAuto chooses the record bitrate, otherwise the output bitrate.
        int currentBitrate = bitrateAuto ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();
        cacheRecorder.setMaxProgress(CacheRecorder.SettingItem.bitrate, (bitrateTop - bitrateLow) / 100);
        cacheRecorder.setProgress(CacheRecorder.SettingItem.bitrate, (currentBitrate - bitrateLow) / 100);
        cacheRecorder.setBitrateText(currentBitrate);
    }

    boolean initialized = true;

    private boolean badTipShown = false;

    private int activeIndex = -1;

    private TimerTask heartbeatTask;

    int extraRetryCount;

    String currentLabel;

    private void setupSettingsPanel() {
        //设置
        if (this.cacheRecorder == null){
            this.cacheRecorder = new CacheRecorder(this);
            this.cacheRecorder.setSnService(this.service);
            this.cacheRecorder.setScreenMode(this.getPreviewType());
            // Border defaults to off and the cache recorder logo defaults to on when nothing is
            // saved.
            this.cacheRecorder.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));// 读取SharedPreferences里的设置
            this.cacheRecorder.setModeSwitch(SourceHelper.getTransitionType());
            this.cacheRecorder.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            this.cacheRecorder.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean z) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, z);
                    applyBorderCheck();
                }

                @Override
                public void onMirrorAngleChanged(int i) {
                    MirrorMode mirror = MirrorMode.fromValue(i);
                    SourceHelper.saveMirrorAngle(mirror);
                    // The choice is saved even with no service or encoder config. The running
                    // encoder is updated only when both exist.
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mirror);
                        }
                    }
                }

                @Override
                public void onModeSwitched(int i) {
                    // Same rule as the mirror angle: the choice is always saved and is applied to
                    // the encoder only when one is present.
                    TransitionType type = TransitionType.fromId(i);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean z) {
                    setCacheRecorderLogoEnabled(z);
                }

                @Override
                public void onCacheRecorderChanged(boolean z) {
                    setCacheRecorder(z);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem settingItem) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem settingItem, int i, boolean fromUser) {
                    if (fromUser && service != null) {
                        if (settingItem == CacheRecorder.SettingItem.bitrate) {

                            // While dragging, only the label changes. The value is the progress in
                            // steps of 100 above bitrateLow, so progress 25 with bitrateLow 0
                            // gives 2500. Nothing is saved here, and changes not made by the user
                            // are ignored.
                            int p = i * 100 + bitrateLow;
                            cacheRecorder.setBitrateText(p);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem settingItem) {
                    // On release the same formula is applied to the stored progress, so the saved
                    // value matches the last label shown.
                    if (settingItem == CacheRecorder.SettingItem.bitrate) {// 码率
                        int i = cacheRecorder.getProgress(CacheRecorder.SettingItem.bitrate);
                        final int p = i * 100 + bitrateLow;
                        HmLogger.logDebug(getClassTag(), "update rate=" + p);
                        cacheRecorder.setBitrateText(p);
                        // Auto and manual modes keep separate saved bitrates, and only the one for
                        // the current mode is overwritten.
                        if (V88VerticalDirectedLiveActivity.this.bitrateAuto) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, p);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, p);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + p);
                        // The service gets the value after SourceHelper.toByteRate converts it,
                        // not the raw slider value.
                        V88VerticalDirectedLiveActivity.this.showLoadingProgress(SourceHelper.toByteRate(p));

                    }

                }
            });
            this.cacheRecorder.setMirrorAngle(SourceHelper.getMirrorAngle());
            DialogHelper.applyV88Layout(this.cacheRecorder.getWindow(),getPreviewType());
            //默认关闭弹幕
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            if(AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setDanmakuState(true);
                // The width adjustment runs 500 ms later on uiHandler rather than inline.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                },500);
                if(getIntent().hasExtra(IntentKey.pushRoomType.getKey())){
                    // valueOf throws IllegalArgumentException for a string that names no RoomType
                    // constant. The extra is read only when it is present.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                setupDanmuDialog();
            }
            if(AppConfig.pngsEnabled){
                this.cacheRecorder.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean z) {
                        // Login and VIP are checked only when turning the transition on, and
                        // turning it off is always saved. A failed VIP check closes the dialog and
                        // saves nothing, while a failed login just returns.
                        if(z) {
                            if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88VerticalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheRecorder);
                                return;
                            }
                        }
                        cacheRecorder.savePngs(cacheRecorder.getPngsItem(),z);
                    }
                    @Override
                    public void onPreview(boolean z) {
                        // The dialog is closed before the checks, so it is gone even when login or
                        // VIP fails.
                        DialogHelper.dismissDialogSafely(cacheRecorder);
                        if(!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)){
                            return;
                        }
                        if(!VipHelper.checkVipFunc(V88VerticalDirectedLiveActivity.this,FeatureType.PngsTransition)){
                            return;
                        }
                        //跳转图片过渡页面
                        Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(),true);
                        intent.putExtra(IntentKey.isVertical.getKey(),true);
                        intent.putExtra(IntentKey.flag.getKey(),z);
                        // Request code 226 marks the result coming back from PickPngsActivity.
                        startActivityForResult(intent, 226);
                    }

                });
                // Without VIP access the stored item is saved as disabled, so a transition chosen
                // earlier does not carry over. A JSON error affects only the log line, and
                // pushPngs still runs.
                if(VipHelper.hasVipAccess(FeatureType.PngsTransition)){
                    //设置过渡

                    try {
                        HmLogger.logDebug(getClassTag(),"setPngsService:"+cacheRecorder.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheRecorder.pushPngs();
                }else{
                    cacheRecorder.savePngs(cacheRecorder.getPngsItem(),false);
                }
            }
        }
    }

    private void setupDirectedList() {
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getCustomPlayModes());
        this.chatPresenter = new OverlayController(this, service, mOSRecycleView, true);
        chatPresenter.setConfig(getPreviewType());
        chatPresenter.setSource(10);
        chatPresenter.setHandler(this.uiHandler);
        chatPresenter.init(com.hm.live.R.layout.item_v88_overlays_vertical,false);
        // pendingItems is appended to without being cleared first, so each call adds the stored
        // pending scenes again.
        pendingItems.addAll(CustomModeStore.getPendingScenes());
        // The listeners below use viewHolderAdapter only on click, after the end of this method
        // has given it holders, source and items.
        viewHolderAdapter = new ModeStateBinder<>();
        this.directedItems.clear();
        this.directedItems.addAll(CustomModeStore.getDirectedScenes());
        directedAdapter = new VerticalModeAdapter(this,directedItems);
        directedAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(directedAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        // Children are recycled when the RecyclerView detaches from the window, which returns
        // their holders to the pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        directedAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                DirectorScene mode = (DirectorScene)o;
                if(mode.isTemplate()){
                    updateCustomPlayMode(mode,false);
                }else{
                    viewHolderAdapter.setReadyMode(mode);
                    if(!switchEnabled){
                        switchSwitch();
                    }
                }
            }
        });
        directedAdapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object o) {
                DirectorScene mode = (DirectorScene)o;
                if(mode.isTemplate()){

                    updateCustomPlayMode(mode,false);
                }else{
                    // Locked scenes ignore a long press. Others are sent as message 13 with the
                    // scene attached.
                    if(!SceneFactory.isStateH(mode)){
                        sendMessage(13,mode);
                    }
                }
            }
        });
        viewHolderAdapter.setHolders(viewHolderMap);
        viewHolderAdapter.setModeSource(directedAdapter);
        viewHolderAdapter.setItems(pendingItems);
    }

    /**
     * Clears the pictures and the source id and name held by channelManager, if it exists.
     */
    private void releaseStatusMonitor(){
        if(channelManager != null){
            channelManager.clearPics();
            channelManager.setSourceIdValue(null);
            channelManager.setSourceNameText(null);
        }
    }

    /**
     * Shown only while pushing. The text tip is hidden and the icon shown instead, with type used
     * as a MULTIPLY tint color. Message 242 follows on uiHandler.
     */
    private void showBadNetTip(int res, int type) {
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        if(isPush) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(res);
            mBadNetTipIcon.setColorFilter(type, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * The button and its label share one selected state.
     */
    private void setBlackBtnSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void setupDanmuDialog() {
        // The dialog is created once, and later calls keep the existing dialog and listener.
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean b, String s) {
                    // Turning danmu off restores the preview state and empties both lists.
                    // chatMessages is cleared in place and handed back to giftAdapter, so
                    // damakuAdapter, chatMessages and giftAdapter must all be set before this
                    // runs.
                    if (!b) {
                        setDanmakuState(true);
                        damakuAdapter.clearItems();
                        chatMessages.clear();
                        giftAdapter.setItems(chatMessages);
                        mDanmuStatusText.setText(null);
                    } else {
                        setDanmakuState(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean b) {
                }
            });
        }
    }

    private void setupRecordHelper() {
        actionHandler = new MlpStartRequest(this,getPreviewType(),10);
        actionHandler.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                playUrl(false);
            }
        });
        actionHandler.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> list) {
                // The result is handled on the UI thread. Playback starts only if the loading
                // dialog is still showing, so a list that arrives after loading was dismissed
                // starts nothing. With no uiHandler the result is dropped.
                if (uiHandler != null)
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadingShowing()) {
                                dismissLoading();
                                playUrl(false);
                            }
                        }
                    });
            }

            @Override
            public void onRtmpError(String s) {
                // On the UI thread, an error always dismisses loading, clears the button tags and
                // shows the message.
                if (uiHandler != null)
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(s);
                        }
                    });
            }
        });

    }

    private void deselectPosition(int i) {
        // Set has only remove(Object), so i is boxed and removed as a value. If activeSlots became
        // a List, this would remove by index instead. getViewHolder(i) must return a holder for i,
        // or the next line throws.
        activeSlots.remove(i);
        this.getViewHolder(i).index.setSelected(false);
    }

    /**
     * Text form of the tip, shown only while pushing. It hides the icon, shows the text on the
     * given background color and reports a pushError event with the text.
     */
    private void showBadNetTipText(ErrorType type, String error, int color) {
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        if (isPush) {
            mBadNetTip.setText(error);
            recordStat(LiveReporter.ReportEvent.pushError, error);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void setCacheRecorder(boolean b) {
        // With no service nothing happens, and the button keeps its state. A tag of true marks a
        // running cache recording, and null marks none.
        if (service != null) {
            if (b) {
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

	//Camera output resolution
	OutputResolution displayMode;

	private int pendingIndex=-1;

	
	private boolean zoomEnabled=false;

	boolean connected = false;

	boolean stateFlag = false;

	
	/**
	 * Display source selector 
	 */
	private void showSourceListDialog() {
		// Built only on the first call. The item list is a copy of deviceList and activeSourceList
		// taken then, so devices or sources added later do not appear while this dialog instance
		// is reused.
		if (sourceListDialog == null) {
			List<Object> allItems = new ArrayList<>();
			allItems.addAll(deviceList);
			allItems.addAll(activeSourceList);

			sourceListDialog = DialogHelper.createSourceItemListDialog(this, allItems, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object data) {
					// The target slot travels on the dialog's tag, so callers must set the tag
					// before showing the dialog.
					Integer index = ((Integer) sourceListDialog.getTag());

					if (!LiveUtils.checkLoginForSource(V88VerticalDirectedLiveActivity.this, data)) {
						return;
					}

					if (data instanceof SourceRecord) {
						SourceRecord record = (SourceRecord) data;
						// load ppt or pic
						if (record.getVideoSource() == InputType.Word
								|| record.getVideoSource() == InputType.Word_HM) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PPTPickActivity.class);
							intent.putExtra(IntentKey.index.getKey(), index);
							intent.putExtra(IntentKey.type.getKey(), record.getVideoSource().getValue());
							startActivityForResult(intent, 235);

						} else if (record.getVideoSource() == InputType.Image) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
							intent.putExtra(IntentKey.index.getKey(), index);
							startActivityForResult(intent, 233);

						} else {
							// delete item
							if (view.getId() == R.id.item_delete) {
								sendMessage(24, record);
								// Returning here skips the dismiss at the end, so the dialog stays
								// open after a delete.
								return;
							}

							// edit item
							if (view.getId() == R.id.item_edit) {
								// Record is matched by device type, then Rtmp by input type, then
								// Mp4 by device type. Any other type opens nothing but still
								// returns without dismissing. Code 230 marks an edit and 231 an
								// add.
								if (record.getDevType() == SourceType.Record) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRecordActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);
									// rtmp
								} else if (record.getVideoSource() == InputType.Rtmp) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRtmpActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);

									// video
								} else if (record.getDevType() == SourceType.Mp4) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddVideoActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);
								}

								return;
							}
							// A plain tap on the row binds the source to the slot; the dialog is
							// then dismissed below.
							bindItemToSlot(index, record);
						}

					} else if (data instanceof DevRecord) {
						DevRecord devRecord = (DevRecord) data;
						// The loading dialog keeps the slot and device so the connection result
						// can be bound to that slot. The progress is shown even when there is no
						// service to connect.
						getLoadingDialog().setIndex(index);
						getLoadingDialog().setDevice(devRecord);
						if (service != null) {
							service.queryStatus(devRecord.getDisplayIp());
						}
						showLoadingProgress(R.string.processing);
					}
					// other clients
					else if (DeviceSourceManager.isKnownSource(data)) {
						dismissLoading();
						// The registry decides whether this client may take the slot; if it
						// refuses, nothing is bound.
						if (cameraRegistry.interceptConnect(index, data)) {
							SourceRecord record = SourceHelper.createSourceItem(data);
							bindItemToSlot(index, record);
						}

					} else if (data instanceof AddSourceKind) {
						AddSourceKind kind = (AddSourceKind) data;

						// Recorded video
						if (AddSourceKind.record == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRecordActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							// Add kinds that launch an activity return early and leave the dialog
							// open. DLNA and interactive fall through to the dismiss, except when
							// login is refused.
							return;
							// screen recording
						} else if (AddSourceKind.recordscreen == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, RecordScreenPickActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
							// rtmp
						} else if (AddSourceKind.rtmp == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRtmpActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
							// video
						} else if (AddSourceKind.video == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddVideoActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
						} 
						//DLNA
						else if (AddSourceKind.dlna == kind) {
							clickDLNA();
							
						//Interaction
						} else if (AddSourceKind.interactive == kind) {
							if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
								return;
							}

							interactController.showInteractiveDialog();
						}

					}

					DialogHelper.dismissDialogSafely(sourceListDialog);
				}
			});

			sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
				@Override
				public boolean isEditable(Object data) {
					if (data instanceof SourceRecord) {
						SourceRecord record = (SourceRecord) data;
						// Only Rtmp and File records show the edit control.
						return record.getVideoSource() == InputType.Rtmp || record.getVideoSource() == InputType.File;
					}
					return false;
				}
			});

			// The DLNA entry starts unchecked each time the dialog is built.
			sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);

			Window window = sourceListDialog.getWindow();
			DialogHelper.applyV88Layout(window, getPreviewType());

		}

	}

	/**
	 * Initialize the magic filter panel
	 */
	private void initFilterPanel() {
		filterEnabled=true;
		OutputResolution resolution = this.displayMode;
		// The panel is hidden and filterEnabled cleared for resolutions degree0, degree3 and
		// degree4 at a saved 30 fps. The rest still runs, so filterAdapter always exists.
		if ((resolution == OutputResolution.degree0 || resolution == OutputResolution.degree3 || resolution == OutputResolution.degree4) && FrameRate.getSavedFps() == FrameRate.fps30) {
			mFilterLayout.setVisibility( View.GONE);
			filterEnabled=false;
		}
		mMoreFilterView.setAlpha(0.7f);

		View filtersView = findViewById(R.id.filter_pop1);	
		FilterType currentSelected = FilterType.NONE;
		SimpleDraweeView beauty_btn = filtersView.findViewById(R.id.item_image);
		TextView textView = filtersView.findViewById(R.id.item_text);
		
		beauty_btn.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
		// The label doubles as the beauty selection marker; list clicks clear it and the beauty
		// button sets it, so only one of the two looks selected.
		beautyView=textView;
		textView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FilterType curSelected = FilterType.BEAUTY;
			// filterAdapter is assigned further down, but it is set before any click can arrive.
			// It may hold BEAUTY as selected even though BEAUTY is not in its list.
			if (curSelected == filterAdapter.getSelected()) {
				return;
			}

			filterAdapter.setSelected(curSelected);
			if (service != null) {
				service.setFilter(null, curSelected);
			}
			beautyView.setSelected(true);
			V88VerticalDirectedLiveActivity.this.updateInfoText();
		}
	});
		filtersView.setAlpha(0.7f);
		//recycler view
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mFilterRecycler.setLayoutManager(layoutManager);
		//Initialize data
		List<FilterType> data = new ArrayList<>();
		FilterType[] types = FilterType.values();
		for (FilterType type : types) {
			// BEAUTY is left out of the list because it has its own button above.
			if(type!=FilterType.BEAUTY){
				data.add(type);
			}
		}
		//set adapter
		filterAdapter = new MagicFilterRecyclerAdapter(V88VerticalDirectedLiveActivity.this, data);
		filterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				FilterType curSelected = (FilterType) data;
				if (curSelected == filterAdapter.getSelected()) {
					return;
				}
				filterAdapter.setSelected(curSelected);
				if (service != null) {
					service.setFilter(null, curSelected);
				}
				beautyView.setSelected(false);
				V88VerticalDirectedLiveActivity.this.updateInfoText();
			}
		});
		mFilterRecycler.setAdapter(filterAdapter);
		// The initial NONE is set on the adapter only; the service filter is not touched here.
		filterAdapter.setSelected(FilterType.NONE);
	}

	/**
	 * 释放资源
	 */
	private void releaseRecorderHelper() {
		if (networkMonitor != null) {
			networkMonitor.finish();
			networkMonitor = null;
		}

	}

	
	//显示view
		private void showMainViews() {
			mRecyclerView.setVisibility(View.VISIBLE);
			mGiftListView.setVisibility(View.VISIBLE);
			mDanmuStatusText.setVisibility(View.VISIBLE);
		}

	
	/**
	 * Decide whether to display the cache recorder icon according to the source item
	 */
	private void updateCacheRecorderLogos(Set<Integer> sourceIndices) {
		// A null set or no logo overlays means nothing can be matched, so every logo is cleared.
		if (sourceIndices == null || cacheLogos == null) {
			removeAllCacheLogos();
			return;
		}
		//Determine the config option
		//if option closed, remove all logo texts
		if (cacheRecorder == null || !cacheRecorder.isCacheRecorderLogoChecked()) {
			removeAllCacheLogos();
			return;
		}
		// Slots are fixed at 0 to 9. cacheRecorderIndexes records which slots already carry a
		// logo, so each is added or removed only on a change and never twice.
		for (int i = 0; i < 10; i++) {
			//Item tag
			String sourceTag = getItemName(i);
			// A slot with no name never counts as a cache source.
			boolean isCacheRecorderTag = sourceTag != null && cacheRecordKeys.contains(sourceTag);
			boolean hasCacheRecoderLogo = cacheRecorderIndexes.contains(i);
			//Whether there is a playing source at position i
			boolean isPlaying = sourceIndices.contains(i);
			HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying
					+ ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo="+hasCacheRecoderLogo);
			if (!isPlaying) {
				if (hasCacheRecoderLogo) {
					removeCacheRecorderLogo(i);
				}
			} else {
				if (isCacheRecorderTag) {
					//is a cache source
					if (!hasCacheRecoderLogo) {
						//not contains logo text
						addCacheRecorderLogo(i);
					}
				} else {
					//not a cache source
					if (hasCacheRecoderLogo) {
						//already contain logo text
						removeCacheRecorderLogo(i);
					}
				}

			}
		}
	}

	
	private void createImageItem() {
		currentSource = new SourceRecord();
		// The name comes from the string resource that the device type supplies.
		currentSource.setName2(getString(SourceType.Image.getDevType()));
		currentSource.setVideoSource(InputType.Image);
		currentSource.setDevType(SourceType.Image);
	}

	/**
	 *
	 * @param index row number 0-9
	 */
	private void removeItem(int index) {
		// -1 means no slot and is ignored.
		if (index == -1) {
			return;
		}
		// The video filter on the last slot is stopped before its source is taken out.
		if (isLastSlot(index)) {
			stopVideoFilter(index, true);

		}

		SourceRecord record = getItemAt(index);
		// Service position and tag are cleared only when the slot held a record and the service
		// exists. The view reset below happens either way.
		if (record != null && service != null) {
			// the service counts positions from 1
			int indexInList = mapIndex(index);
			service.setSourceSlot(indexInList + 1, null);
			// Remove the selected tag
			service.removeSourceSlot(indexInList + 1, record.getTag());

		}

		resetSourceView(index);


		itemMap.remove(index);
		// Cancel selection when the current selection is disabled
		if (isIndexDisabled(index)) {
			// If the removed slot was disabled, selection moves to the live item.
			switchMode(viewHolderAdapter.getLiveItem(), true);
		}

		// release what the removed source type holds
		if (record != null) {
			// Only Word stops PPT and the recorder; Word_HM records are released only through the
			// player below.
			if (record.getVideoSource() == InputType.Word) {
				stopPptAndRecorder();
			} else if (record.getVideoSource() == InputType.Image) {
				releaseStatusMonitor();
			} 
			else  if(record.getVideoSource() == InputType.DLNA) {
				cameraRegistry.onReleased();
			}
			

			if (videoPlayer != null) {
				videoPlayer.onWordReleased(record);
			}

		}
		//Remove the corresponding item from the stream configuration
		createStreamConfig().removeSource(index);
	}

	
	/**
	 * Update the delay broadcast text
	 */
	private void updateDelayPublishText() {
		// The text shows only while playing or touch-checked with a positive delay. Without a
		// service, visibility is left as it was.
		if (isPlayButtonSelected() || isTouchChecked()) {
			if (service != null) {
				int delayTime = service.getEncoderConfig().getRotation();
				if (delayTime <= 0) {
					mDelayPublishText.setVisibility(View.GONE);
				} else {
					mDelayPublishText.setVisibility(View.VISIBLE);
					showDelayPublishTime(service.getEncoderConfig().getRotation());
				}
			}
		} else {
			mDelayPublishText.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 * @param isChecked 是否显示缓存录制标识
	 */
	private void setCacheRecorderLogoEnabled(boolean isChecked) {
		// The choice is persisted before the logos change. Enabling redraws through the active
		// indices rather than adding logos directly.
		PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
		if(isChecked){
			refreshActiveIndices();
		}else {
			removeAllCacheLogos();
		}
	}

	
	/**
	 * Create the magic filter dialog
	 */
	private void showMagicFilterDialog() {
		// Each call builds a new dialog and adapter and replaces the previous ones. This list
		// includes BEAUTY and does not update filterAdapter or beautyView.
		exitDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);

		//dialog view
		View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
		//filter list
		RecyclerView gridView = (RecyclerView) dialogView.findViewById(R.id.gridView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		gridView.setLayoutManager(layoutManager);
		magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
		gridView.setAdapter(magicFilterAdapter);
		magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				FilterType curSelected = (FilterType) data;
				if (curSelected == magicFilterAdapter.getSelected()) {
					return;
				}
				magicFilterAdapter.setSelected(curSelected);
				if (service != null) {
					service.setFilter(null, curSelected);
				}
			}
		});

		//set dialog properties
		exitDialog.setContentView(dialogView);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setCancelable(true);
		DialogHelper.setDialogGravity(exitDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	}

	private void createPptItem() {
		currentItem = new SourceRecord();
		currentItem.setName2(getString(SourceType.PPT.getDevType()));
		currentItem.setVideoSource(InputType.Word);
		currentItem.setDevType(SourceType.PPT);
		// encoderHelper must be set before this is called, because the PPT size comes from it.
		currentItem.setWidth(encoderHelper.getWidth());
		currentItem.setHeight(encoderHelper.getHeight());
	}

	
	private void clearViews() {
		mContainer.removeAllViews();
		// The surface was inside the cleared container, so its reference is dropped too.
		previewSurface = null;
		for (Integer id : viewHolderMap.keySet()) {
			V88ViewHolder viewHolder = viewHolderMap.get(id);
			viewHolder.container.removeAllViews();
			// Each slot's placeholder image is shown again once its content is removed.
			viewHolder.image.setVisibility(View.VISIBLE);
		}
	}

	
	private void doNothing() {
	}

	/**
	 * update the properties of the camera status
	 */
	private void updateCamState() {
		// Reset first so zoom stays off when the camera is not ready, there is no controller, or a
		// query throws. The flashlight and toggle values are only logged.
		zoomEnabled = false;
		HmLogger.logDebug(getClassTag(),"updateCamState_____");
		if (camReady) {
			if (service != null && service.getCameraController() != null) {
				try {
					boolean flashlightEnabled = service.getCameraController().isFlashlightSupported();

					boolean toggledCamEnabled = service.getCameraController().isSwitchSupported();
					zoomEnabled = service.getCameraController().isZoomSupported();
					HmLogger.logDebug(getClassTag(),
							"update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled="
									+ toggledCamEnabled);

				} catch (Exception e) {
					// ignored
				}
			}
		} else {
			zoomEnabled = false;
			HmLogger.logDebug(getClassTag(),"update cam state false");
		}

	}


    private String titleText;

    private ScaleGestureDetector scaleDetector;

    int previewCount;

    private int selectedIndex = -1;

    private List<TransportRecord> channelList = new ArrayList<>();

    boolean pendingSwitch = false;

    int statusCode = 0;

    /**
     * Builds the picker only once, on first call; later calls do nothing, and the dialog is not
     * shown here.
     */
    private void showVerticalModePicker() {
        if (modePickDialog == null) {
            modePickDialog = new VerticalModePickDialog3(this);
            modePickDialog.setCount(9);
            modePickDialog.setPickListener(new VerticalModePickDialog3.PickListener() {
                // Dismisses first, so the picker also closes when the pick is rejected as a
                // duplicate.
                @Override
                public void onPicked(DirectorScene selectedScene, DirectorScene targetScene, boolean flag, CustomPlayModeRecord play) {
                    DialogHelper.dismissDialogSafely(modePickDialog);

                    // A scene whose key already exists is refused, so each key appears at most
                    // once in the list.
                    for (DirectorScene scene : directedItems) {
                        if (scene.toKey().equals(targetScene.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }

                    DirectorScene insertScene = targetScene;

                    // Without a service the scene is only added to the list and is not saved.
                    if (service != null) {
                        try {
                            // The type is set before toJson so the saved value carries it.
                            insertScene.setType(5);

                            TextKey key = new TextKey();
                            key.setKey(insertScene.toKey());
                            key.setValue(insertScene.toJson());

                            service.sendTextKey(flag, key);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Insert and notify together, so the adapter is told about position 0 right
                    // after the list changes.
                    directedItems.add(0, insertScene);
                    directedAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    viewHolderAdapter.setReadyMode(insertScene);

                    // A newly picked scene becomes the ready mode; switching is enabled if it is
                    // off so it can be used.
                    if (!switchEnabled) {
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    // Always returns exactly getCount() entries; a position without a holder view
                    // gets "" so names stay aligned with their indexes.
                    List<String> result = new ArrayList<>();

                    for (int i = 0; i < modePickDialog.getCount(); i++) {
                        if (hasViewFor(i)) {
                            V88ViewHolder viewHolder = getViewHolder(i);
                            String tag = viewHolder.name.getText().toString();
                            result.add(tag);
                        } else {
                            result.add("");
                        }
                    }
                    return result;
                }
            });

            DialogHelper.applyV88Layout(modePickDialog.getWindow(), getPreviewType());
        }
    }

    private void initStatsReporter() {
        // The reporter gets live views: the maps returned below are the activity's own maps, not
        // copies, so later changes show up in reports.
        networkMonitor = new LiveReporter(System.currentTimeMillis(),
                new LiveReporter.ReportSource() {
                    @Override
                    public Map<Integer, SourceRecord> getSourceMap() {
                        return itemMap;
                    }

                    @Override
                    public String getPushDetail() {
                        // Stats are reported only while pushing and when canSeekBack is set or
                        // touch is checked; otherwise null.
                        String result = null;
                        if (isPush && (canSeekBack || isTouchChecked())) {
                            result = LiveReporter.formatNetworkStats(channelList);
                            // The error text is appended after a ";" only when canSeekForward is
                            // set and a cameraController exists.
                            if (canSeekForward && cameraController != null) {
                                result += ";" + LiveReporter.formatErrorMessage(cameraController);
                            }
                        }
                        return result;
                    }

                    @Override
                    public boolean isRecording() {
                        return V88VerticalDirectedLiveActivity.this.isRecording();
                    }

                    @Override
                    public String getMlpLinks() {
                        return "";
                    }

                    @Override
                    public String getPlayMode() {
                        if (directedAdapter != null) {
                            return LiveReporter.formatStatusWith(directedAdapter.getKey(), directedAdapter.getReadyKey());
                        }
                        return null;
                    }

                    @Override
                    public List<StreamTarget> getPushTargets() {
                        return null;
                    }

                    @Override
                    public String getTemperatureInfo() {
                        return "[" + (initialized ? "CPU" : "Battery") + "]";
                    }

                    @Override
                    public Point getSourceSize(int key) {
                        // Null when no holder exists for the key.
                        Line6ViewHolder holder = getViewHolder(key);
                        return holder != null ? holder.point : null;
                    }

                    @Override
                    public LiveReporter.InteractionMode getInteractionMode() {
                        // Checked in priority order: play, then screen share, then touch; the
                        // first match wins.
                        if (isPlayButtonSelected()) {
                            return LiveReporter.InteractionMode.play;
                        } else if (isShareScreenOn()) {
                            return LiveReporter.InteractionMode.shareScreen;
                        } else if (isTouchChecked()) {
                            return LiveReporter.InteractionMode.touch;
                        }
                        return LiveReporter.InteractionMode.none;
                    }

                    @Override
                    public Map<Integer, Integer> getSessionSourceMap() {
                        return indexMap;
                    }

                    @Override
                    public String getLiveName() {
                        // Never returns null; an unset name is reported as "".
                        return leftName != null ? leftName : "";
                    }

                    @Override
                    public boolean isRtmpServiceOpen() {
                        return mRtmpBtn != null ? mRtmpBtn.isSelected() : false;
                    }

                    @Override
                    public boolean isPushing() {
                        return isPush;
                    }

                    @Override
                    public boolean isRtspServiceOpen() {
                        return mRtspSBtn != null ? mRtspSBtn.isSelected() : false;
                    }

                    @Override
                    public LiveReporter.ScreenLayout getScreenLayout() {
                        return LiveReporter.ScreenLayout.line8;
                    }
                });
    }

    private void updateLiveStatus(String status) {
        // Copied to a local first, so the field cannot become null between the check and the call.
        LiveStatusDialog dialog = liveStatusDialog;
        if (dialog != null) {
            dialog.removeUrl(status);
        }
        // The push manager gets the status even when no status dialog exists.
        PushManager.getInstance().removeAddrUrl(status);
    }

    // White text on black, centred horizontally on the screen
    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                        .u(getString(R.string.tsnackbar_hdmi_msg)).t(screenSize.x / 2).w(0));
    }

    private void setDanmuSelected(boolean selected) {
        // Icon and label are kept in the same selected state.
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    private void showInputDialog() {
        // Built once; the callback sends the entered source name and then closes the dialog.
        if (encoderHelper == null) {
            encoderHelper = new PptSettingsDialog(this);
            encoderHelper.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onDelete(String sourceName) {
                    sendMessage(1, sourceName);
                    DialogHelper.dismissDialogSafely(encoderHelper);
                }
            });
            DialogHelper.applyV88Layout(encoderHelper.getWindow(), getPreviewType());
        }
    }

    // Binds the ten source holders and wires their buttons
    private void initSourceHolders() {
        Integer ii;
        View v;
        Line6ViewHolder holder;

        // Runs before the holders are bound below.
        showVideoFilterDialog();
        // Holder size comes from dimension resources and is the same for every holder.
        holderPoint.x = DensityUtils.getDimension(getApplicationContext(), R.dimen.v88_source_width_vertical);
        holderPoint.y = DensityUtils.getDimension(getApplicationContext(), R.dimen.v88_source_height_vertical);

        v = findViewById(R.id.source_holder0);
        holder = new V88ViewHolder(v);
        ii = 0;
        // A holder's index is its viewType, which all the click handlers below use to find its
        // source.
        holder.viewType = ii;
        viewHolderMap.put(ii, (V88ViewHolder) holder);
        indexMap.put(ii, ii);
        deselectPosition(ii);
        updateIndexLabels();
        resetSourceView(ii);
        {
            v = findViewById(R.id.source_holder1);
            holder = new V88ViewHolder(v);
            ii = 1;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }

        {
            v = findViewById(R.id.source_holder2);
            holder = new V88ViewHolder(v);
            ii = 2;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder3);
            holder = new V88ViewHolder(v);
            ii = 3;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder4);
            holder = new V88ViewHolder(v);
            ii = 4;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder5);
            holder = new V88ViewHolder(v);
            ii = 5;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder6);
            holder = new V88ViewHolder(v);
            ii = 6;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder7);
            holder = new V88ViewHolder(v);
            ii = 7;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder8);
            holder = new V88ViewHolder(v);
            ii = 8;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder9);
            holder = new V88ViewHolder(v);
            ii = 9;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }

        // The loop variable is captured as a final local so each listener acts on its own holder.
        final Set<Integer> set = viewHolderMap.keySet();
        for (Integer key: set) {
            final V88ViewHolder holderV88 = viewHolderMap.get(key);


            holderV88.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holderV88.viewType < pendingItems.size()) {
                        DirectorScene selectedScene2 = pendingItems.get(holderV88.viewType);
                        viewHolderAdapter.setReadyMode(selectedScene2);
                        if (!switchEnabled) {
                            switchSwitch();
                        }
                    }
                }
            });
            holderV88.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canAddSource decides first; it is passed true.
                    if (!canAddSource(true)) {
                        return;
                    }

                    // an interact source is still being added to this holder
                    if (interactController != null
                            && holderV88.viewType == interactController.getOpPosition()
                            && interactController.getConferenceId() != null) {
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }

                    // Falls through to the source list for this holder index.
                    startInteractAdd(holderV88.viewType);
                }
            });
            holderV88.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceItem = getItemAt(holderV88.viewType);
                    // An empty holder has nothing to filter.
                    if (sourceItem == null) {
                        return;
                    }
                    showFilterDialog( sourceItem,  service.getVideoFilter(sourceItem.getTag()));
                }
            });
            holderV88.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check's current selected state decides the direction: selected stops the
                    // filter, otherwise it starts.
                    if (v.isSelected()) {
                        stopVideoFilter(holderV88.viewType, true);
                    } else {
                        startVideoFilter(holderV88.viewType, true);
                    }
                }
            });
            holderV88.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceItem = getItemAt(holderV88.viewType);
                    // An empty holder opens settings only if the interact controller is working on
                    // this holder.
                    if (sourceItem == null) {
                        if (interactController != null) {
                            int currentKey = interactController.getOpPosition();
                            if (currentKey == holderV88.viewType) {
                                interactController.refreshResult(holderV88.viewType);
                            }
                        }
                        return;
                    }

                    // The video player may take over settings for this source; if it does, nothing
                    // else opens.
                    if (videoPlayer != null && videoPlayer.handleWordKeyEvent(sourceItem)) {
                        return;
                    }

                    // The settings dialog is chosen by input type: word, image, conference, and
                    // everything else.
                    if (sourceItem.getVideoSource() == InputType.Word) {
                        encoderHelper.setSourceName(sourceItem.getName2());
                        DialogHelper.showDialogSafely(encoderHelper);
                    } else if (sourceItem.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(channelManager);
                    } else if (sourceItem.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.refreshResult(holderV88.viewType);
                        }
                    } else {
                        if (fileTransferDialog != null) {
                            fileTransferDialog.showSettings(sourceItem, holderV88.point);
                        }
                    }
                }
            });
            holderV88.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord albumItem = getItemAt(holderV88.viewType);
                    if (albumItem != null) {
                        // A source without a tag is ignored, since the tag is the id sent to the
                        // service.
                        if (null == albumItem.getTag()) {
                            return;
                        }
                        String id = albumItem.getTag();
                        // Conference sources delegate muting to the interact controller.
                        if (albumItem.getVideoSource() == InputType.Conference) {
                                 if (interactController != null) {
                                     interactController.toggleStreamAudio(holderV88.viewType);
                                 }
                        } else {
                            // The button flips even when its tag is not an Integer; in that case
                            // the service is not told.
                            holderV88.mute.setSelected(!holderV88.mute.isSelected());
                            if (holderV88.mute.getTag() != null
                                    && holderV88.mute.getTag() instanceof Integer) {
                                service.setSourceMute(id, holderV88.mute.isSelected(),
                                        (Integer) holderV88.mute.getTag());
                            }
                        }
                    }
                }
            });


            holderV88.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The holder key is turned into an index via findIndexOfValue before the audio
                    // controller is told.
                    int key = holderV88.viewType;
                    boolean selected = !v.isSelected();
                    holderV88.volumeLockBtn.setSelected(selected);
                    int index = findIndexOfValue(key);
                    audioController.setVolumeLockState(index, selected);

                    DirectorScene liveItem = viewHolderAdapter.getLiveItem();
                    // After a lock change the layout is rebuilt: the live scene is re-selected
                    // when one is set, otherwise the mosaic layout is refreshed.
                    if (liveItem != null && liveItem.getIndex() != DirectorScene.UNSET_MODE) {
                        switchMode(liveItem, false);
                    } else {
                        refreshMosaicSources();
                    }
                }
            });
        }

    }

    private void recordStat(LiveReporter.ReportEvent event, String stats) {
        // Local copy for the same reason as in updateLiveStatus; nothing is recorded before the
        // reporter exists.
        LiveReporter networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            networkMonitor.reportEventMessage(event, stats);
        }
    }

    private void startInteractAdd(int key) {
        // The source list is opened for this holder, with true passed on.
        showSourceList(key, true);
    }

    private List<SessionInfo> channelList2 = new ArrayList<>();

    private List<String> audioOptionLabels = new ArrayList<String>();

    boolean refreshPending = false;

    private void showDelayPublishTime(int delay) {
        // The delay is in seconds, e.g. 5 displays with "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    private void showImagePicker() {

        // Created once. The listeners are attached only on first creation and reused afterwards.
        if (channelManager == null) {
            channelManager = new PicsDialog(this);

            channelManager.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String url) {

                    sendMessage(1, url);

                    DialogHelper.dismissDialogSafely(channelManager);
                }
            });
            channelManager.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // The slideshow jumps to the tapped picture only when the service has a
                    // controller for this source. The highlighted picture is updated either way.
                    ImageSlidePlayer.ImageListController controller = service.getImageController(channelManager.getSourceId());
                    if (controller != null)
                        controller.setIndex(position);
                    channelManager.setCurrentPic((String) object);
                }
            });
            // Reads currentSource at click time, so a source must be selected before edit is
            // pressed. The result arrives under request code 233.
            channelManager.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), findSlotByName(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getFilePath());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(channelManager.getWindow(), getPreviewType());
        }

    }

    private void showLockDialog() {
        // Repeated taps within the click interval are ignored. The lock value goes out with
        // request code 237.
        if (!checkClickInterval()) return;
        hideBlackLayout(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), lockValue);
        startActivityForResult(intent, 237);
    }

    private void stopSnServiceAndClear() {
        // Both the service scan and the registry scan stop (a running recording or push goes on, as
        // crop stopPlayback). Without a service nothing happens.
        if (service != null) {
            service.stopLocalStreamScan();
            cameraRegistry.pauseScan();
        }
    }

    /**
     * Builds the picker list in a fixed order: interaction positions (skipped for the last slot),
     * registry devices, unbound boxes, own sources, active sources, backups, then every add-source
     * kind. Does nothing when the dialog has not been created.
     */
    private void showSourceList(int tag, boolean reOpen) {

        if (sourceListDialog != null) {
            sourceListDialog.setTag(tag);

            List<Object> sourceItems1 = new ArrayList<>();

            if (!isLastSlot(tag) && interactController != null) {

                interactController.checkOpPosition(tag, sourceItems1);
            }

            cameraRegistry.addDevices(sourceItems1);

            for (DevRecord boxInfo : deviceList) {
                // Entries already bound by name to a slot are left out, so one source cannot be
                // offered for two slots.
                if (!hasDeviceNamed(SourceHelper.toHbdpTag(boxInfo))) {
                    sourceItems1.add(boxInfo);
                }
            }

            for (SourceRecord item : this.sourceItems) {

                if (!hasDeviceNamed(item.getTag())) {

                    sourceItems1.add(item);
                }
            }

            for (SourceRecord item : activeSourceList) {

                if (!hasDeviceNamed(item.getTag())) {

                    // A source whose tag matches the pending url is bound to the slot directly
                    if (dataUrl != null && AppUtils.equalsNullSafe(item.getTag(), dataUrl)) {
                        // Cleared before binding so the pending url is used only once. Returning
                        // here skips the scan stop and never shows the dialog, because the slot is
                        // already filled.
                        dataUrl = null;

                        bindItemToSlot(tag, item);
                        sourceListDialog.dismiss();
                        return;
                    }

                    sourceItems1.add(item);
                }
            }

            for (SourceRecord item : backupItems) {

                if (!hasDeviceNamed(item.getTag())) {

                    sourceItems1.add(item);
                }
            }

            for (AddSourceKind item : AddSourceKind.availableTypes) {

                sourceItems1.add(item);
            }

            // Scanning stops only after the list is built, so devices found up to now are still
            // offered.
            if (reOpen) {
                stopSnServiceAndClear();
            }
            // Cleared even when nothing matched, so a pending url only applies to the next opening
            // of the list.
            dataUrl = null;

            if (sourceItems1.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }

            sourceListDialog.setItems(sourceItems1);

            sourceListDialog.show();
        }
    }

    private void applyBorderCheck() {
        // Border checking is off unless the preference was saved as true.
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }


    private void showRtmpDialog() {
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View v = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceListView = (ListView) v.findViewById(R.id.audioListView);
            sourceListView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, audioOptionLabels));
            rtmpDialog.setCanceledOnTouchOutside(true);
            rtmpDialog.setContentView(v);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());

            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The last two rows are fixed actions: the last stops the server, and the one
                    // before it shows the local session with type 1. These checks run first, so a
                    // session index that lands on either row is never opened as a channel.
                    if (position == sourceListView.getAdapter().getCount() - 1) {
                        stopRtmpServer();

                        DialogHelper.dismissDialogSafely(rtmpDialog);

                        removeLocalRtmpServices();

                    } else if (position == sourceListView.getAdapter().getCount() - 2) {
                        if (service != null) {
                            SessionInfo session = service.getLocalSession();

                            Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < channelList2.size()) {

                        SessionInfo session = channelList2.get(position);
                        Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }

                }
            });

        }

        // Runs on every call, not only on creation, so the layout follows the current preview
        // type.
        DialogHelper.applyV88Layout(rtmpDialog.getWindow(), getPreviewType());
    }

    private boolean isScreenRecordingAllowed() {
        return false;
    }

    private void startPendingUpload(boolean stop) {

        if (actionList != null) {

            // Only the first target with an MLP url is opened, and the loop breaks after it.
            // canSeekBack is set even without a service, but hasHdmiInput only once the source was
            // actually requested.
            for (StreamTarget item : actionList) {

                if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {

                    canSeekBack = true;

                    if (service != null) {
                        service.requestServerAddress(item.getUrl());

                        hasHdmiInput = true;

                        // The progress indicator shows only when the caller passes true.
                        if (stop) showLoadingProgress(R.string.processing);
                    }

                    break;
                }


            }
        }
    }

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updateElectricity(int level) {

        // The level is a percentage, e.g. 80 displays with "80%".
        setPlayerSetting(level);
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    private void showAudioSourceDialog() {
        if (bitrateDialog == null) {
            bitrateDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View v = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView audioList = (ListView) v.findViewById(R.id.audioListView);
            List<String> list = new ArrayList<String>();
            for (RtspType mode : RtspType.values()) {
                list.add(getString(mode.getModeTextRes()));
            }

            if (!AppConfig.isUsbNetworkOpen()) {
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            audioList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, list));
            bitrateDialog.setCanceledOnTouchOutside(true);
            bitrateDialog.setContentView(v);
            bitrateDialog.setCancelable(true);
            bitrateDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(bitrateDialog.getWindow());
            audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows past the RTSP types (the extra tethering tip, present only when USB
                    // networking is off) give no type and open tethering settings instead.
                    RtspType type = RtspType.fromCode(position);
                    if (type != null) {
                        // Any running stream is stopped before the chosen RTSP server is opened.
                        stopRtmp();
                        openRtspServer(type);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });

            DialogHelper.applyV88Layout(bitrateDialog.getWindow(), getPreviewType());
        }
    }

    private boolean isDegree4Mode() {
        return displayMode == OutputResolution.degree4;
    }

    private void checkCameraAvailability() {
        if (service != null) {
            // On a normal state the loading view is shown and the screen counts as connected.
            // Otherwise the failure is shown and message 7 is sent.
            int state = service.startLive();

            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
                connected = true;
            } else {
                postSubmitFailure(uiHandler, state);
                sendMessage(7, null);
            }
        }
    }

    private void refreshFilterInfo() {

        // The dialog shows only when a service exists, and its filter selection is synced first.
        if (exitDialog != null) {
            if (service != null) {
                FilterType activeType = service.getFilterType(null);
                magicFilterAdapter.setSelected(activeType);
                exitDialog.show();
            }
        }
    }

    private void updateEnabledState(InputType inputType, boolean z) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + z + ",type=" + inputType);
        // The state is recorded before the slot lookup, so it is kept even when no slot currently
        // shows this input.
        backgroundShown.put(inputType, z);
        int index = findIndexByType(inputType);
        if (index != -1) {
            Line6ViewHolder holder = getViewHolder(index);

            // When enabled, the icon is set and the placeholder image is hidden. When disabled,
            // the vertical USB camera background is shown instead.
            if (z) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (inputType == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showVideoFilterDialog() {
        // A new dialog and listener are created on every call. Nothing is reused.
        videoFilterDialog = new XiangXinVideoFilterDialog(this, true);

        DialogHelper.fillWindow(videoFilterDialog.getWindow());

        videoFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Slot 9's filter is switched back on only when that slot is enabled and a filter
                // is selected.
                if (!isIndexDisabled(9) && isFilterSelected(9)) {
                    setVideoFilterOn(9, true);
                }

                // Controls come back before the JSON step, so a JSONException cannot leave them
                // hidden. The exception is only printed.
                showControls();

                try {
                    SourceRecord item = getItemAt(9);

                    if (service != null && item != null) {
                        VideoFilterRecord info = service.getVideoFilter(item.getTag());

                        if (info != null) {
                            // Persists slot 9's current filter into the stream config, so the
                            // choice outlives the dialog.
                            createStreamConfig().setVideoFilterJson(info.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private boolean canAddSource(boolean hasMp3) {
        return checkSourceCount(hasMp3, true);
    }

    /**
     * MediaProjection needs API 21. The caller's request code is passed through, so the result can
     * be matched. Any failure while requesting capture ends in the permission toast.
     */
    @TargetApi(21)
    private void startScreenCapture(int bt) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), bt);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void updateCustomPlayMode(DirectorScene item, boolean grid) {
        // Only template scenes change the custom mode.
        if (item.isTemplate()) {

            modePickDialog.showMode(item, grid, playModeRecords);
        }
    }

    private void updateFileProgress(String url, float pos, int dur) {

        int index = findSlotByName(url);

        Line6ViewHolder holder = getViewHolder(index);

        if (holder != null) {

            holder.fileProgress.setVisibility(View.VISIBLE);

            // The float position is truncated, e.g. 42.9 becomes 42. The dialog is only updated
            // when the url maps to a slot holder.
            holder.fileProgress.setProgress((int) pos);


            if (fileTransferDialog != null) {
                fileTransferDialog.updateProgress(url, pos, dur);
            }
        }
    }

    private void showFileTransferDialog() {

        fileTransferDialog = new VideoSettingsDialog(this);

        fileTransferDialog.setMode(getPreviewType());

        fileTransferDialog.setCamInfoProvider(cameraRegistry);

        fileTransferDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String url) {

                sendMessage(1, url);

                dismissSettingsDialog();
            }
        });

        fileTransferDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {

            @Override
            public void onCropBoxChanged(String url) {
            }

            @Override
            public void onRefreshStarted(String url) {
                showLoadingText(url);
            }

            @Override
            public void onAspectChanged(String url) {

                switchMode(viewHolderAdapter.getLiveItem(), true);
            }

            @Override
            public void onVolumeChanged() {

                updateVolumeViews();
                updateMuteButtons();
            }

            @Override
            public void onRotateRequested(String label) {

                currentLabel = label;
            }

            @Override
            public void onSettingsUpdated() {
                postDelayedCheck();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(fileTransferDialog);
            }
        });

        // Returns true for every key, so the dialog consumes all events, including ACTION_UP. On
        // key down, a volume key is handled in place. Any other key closes the dialog and is
        // replayed to the activity's onKeyDown, so activity shortcuts keep working while the
        // dialog is open.
        fileTransferDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!handleVolumeKey(keyCode, event)) {
                        dialog.dismiss();
                        onKeyDown(keyCode, event);
                    }
                }

                return true;
            }
        });
    }

    /**
     * Only degree4 output limits sources. At most four slots may be bound there, and every other
     * mode always returns true. The toast flag only controls the error message.
     */
    private boolean checkSourceCount(boolean toast, boolean multi) {

        if (isDegree4Mode()) {

            int count = itemMap.size();

            // An active conference with no streams yet reserves one slot. For example, three bound
            // items plus such a conference count as 4, so nothing more can be added.
            if (multi && interactController != null && interactController.isInConference()) {
                if (!interactController.hasStreams()) count++;
            }

            if (count < 4) {
                return true;
            } else {
                if (toast) {
                    showErrorToast(getString(R.string.toast_v88_4k, "4"));
                }
                return false;
            }
        }

        return true;
    }

    private void checkCameraState(boolean isStart) {

        if (service != null) {
            int state = service.startLive();

            // Loading and failure feedback appear only when isStart is true. Otherwise the state
            // is just queried.
            if (DeviceChecks.isNotSpecialState(state)) {

                if (isStart) {
                    showLoading();
                }

            } else {
                if (isStart) {
                    postSubmitFailure(uiHandler, state);
                }
            }
        }
    }

    /**
     * Forwards to the prompt dialog with no third argument.
     */
    // ---- Written from the sibling V88 directors (V88Vertical4L, V88Horizontal4L, V88Horizontal),
    // which hold these bodies; this class calls them but no piece of it had them. ----

    private void dismissSettingsDialog() {
        VideoSettingsDialog dialog = fileTransferDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private boolean isTouchChecked() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void startRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void startRtmpTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
        if (background != null) {
            try {
                background.start();
            } catch (Exception e) {
            }
            background.selectDrawable(0);
        }
    }

    private void hideBadNetworkTip() {
        // 243: the delayed "hide bad network tip" message
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPush);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void showLowSystemTip() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, (new com.androidadvance.topsnackbar.c_2()).r(0xffff0000).v(0xffffff00).u(getString(R.string.low_sys_tips)).t(screenSize2.x / 2).w(0));
        }
    }

    private void setBackground(final String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackground(path, true);
        }
        createStreamConfig().setBgKey(path);
    }

    /** The push targets of the intent are there (V88Horizontal4L hasSourceRecords, V88Vertical4L hasMultiSources). */
    private boolean hasPendingPushes() {
        return actionList != null && actionList.size() > 0;
    }

    /** The slot a holder index is mapped to in indexMap, -1 when it has none (V88Horizontal4L getIndexSlot). */
    private int mapIndex(int index) {
        Integer slot = indexMap.get(index);
        return slot == null ? -1 : slot;
    }

    /** The holder index mapped to the given slot, -1 when none (V88Horizontal4L findIndexBySlot). */
    private int findIndexOfValue(int slot) {
        for (Map.Entry<Integer, Integer> entry : indexMap.entrySet()) {
            if (entry.getValue() == slot) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** A holder index counts as bound while it has a record (V88Horizontal4L hasHolderAt). */
    private boolean hasViewFor(int index) {
        return getItemAt(index) != null;
    }

    /**
     * True for a holder in activeSlots, otherwise for one whose slot has its volume locked and that
     * has a record (the body of V88Horizontal4L isSlotAvailable, which its callers mirror).
     */
    private boolean isIndexDisabled(int index) {
        boolean active = activeSlots.contains(index);
        if (!active) {
            return isChannelEnabled(mapIndex(index)) && hasViewFor(index);
        }
        return active;
    }

    private void setRtmpState(boolean on) {
        mRtmpBtn.setSelected(on);
        mRtmpTag.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            startRtmpTagAnim();
        } else {
            stopRtmpTagAnim();
        }
    }

    private void setRtspState(boolean on) {
        mRtspSBtn.setSelected(on);
        mCodeBtn.setVisibility(on ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(on ? View.VISIBLE : View.GONE);
        if (!on) {
            stopRtspsTagAnim();
        }
        // The button tag holds the running RtspType; with none the label keeps its text.
        RtspType tag = (RtspType) mRtspSBtn.getTag();
        if (tag != null) {
            mRtspsTag.setText(tag.getModeTextRes());
        }
    }

    private void setPlayButtonState(boolean playing) {
        mPlayBtn.setSelected(playing);
        if (playing) {
            if (isScreenRecordingAllowed()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
            return;
        }
        if (isScreenRecordingAllowed()) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mAudioLyt.setVisibility(View.VISIBLE);
        }
        // While off, a push list from the intent (canSeekBack) selects the touch label.
        if (canSeekBack) {
            mPlayBtnText.setText(R.string.show_touch_on);
            return;
        }
        mPlayBtnText.setText(R.string.show_play_on);
    }

    private boolean isPlayButtonSelected() {
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void setRecordState(boolean recording) {
        mRecordBtn.setSelected(recording);
        if (recording) {
            // The timer is started only when it is not running, so an ongoing count is kept.
            if (!isTimeTimerRunning()) {
                startTimeTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (isScreenRecordingAllowed()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            resetState2();
            mRecordBtnText.setText(R.string.push_state_record);
            if (isScreenRecordingAllowed()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startRecording() {
        checkSecondRecordPrompt();
        String recordPath = service.getRecordPath();
        if (isScreenRecordingAllowed()) {
            service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        }
        setRecordState(true);
    }

    /**
     * Pushes the layout in info to the service and refreshes the slot selection. A null info is
     * replaced by SceneFactory.createStateH(). names keeps one entry per layout position, with
     * the EMPTY_SOURCE placeholder's (activeSource) tag where a position has no record, so the
     * positions stay aligned; set collects only the values that have a record. (Written from
     * V88Vertical4LDirectedLiveActivity.applyPlayModeRecord, checked against
     * V88HorizontalDirectedLiveActivity.applyModeWithOptions; the Division1p2 step exists only in
     * the horizontal sibling and is left out.)
     */
    private void applyModeItems(DirectorScene info, boolean asAnchor, boolean fromCurrent) {
        if (info == null) {
            info = SceneFactory.createStateH();
        }
        Set<Integer> set = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        resetMosaic();
        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (ListUtils.isCustomMosaic(info.getMode())) {
            CustomPlayModeRecord modeRecord = directedAdapter.getRecord(info.getIndex());
            if (modeRecord != null && modeRecord.getBoxes() != null) {
                List<CustomBoxRecord> list = new ArrayList<>();
                int offset = 0;
                // Non-custom layouts take their first source from info.getList().get(0) as a
                // leading entry that is not part of boxes.
                if (info.getMode() != MosaicType.mosaicCustom && info.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord r = new CustomBoxRecord();
                    r.setSourceIndex(info.getList().get(0));
                    list.add(r);
                    offset = 1;
                }
                for (CustomBoxRecord record : modeRecord.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    // Each stored box is copied through JSON, so the adapter's record is not
                    // modified. offset advances only after a successful parse.
                    try {
                        box.parseJson(record.toJsonString());
                        box.setSourceIndex(info.getList().get(offset));
                        list.add(box);
                        boxes.add(box);
                        offset++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord b : list) {
                    int value = b.getSourceIndex();
                    int index = findIndexOfValue(value);
                    if (hasItemAt(index)) {
                        SourceRecord source = getItemAt(index);
                        sources.add(source);
                        names.add(source.getTag());
                        set.add(value);
                    } else {
                        names.add(activeSource.getTag());
                    }
                    markSlotActive(index);
                }
            }
        } else {
            List<Integer> itemValues = new ArrayList<>();
            itemValues.addAll(info.getList());
            for (Integer value : itemValues) {
                int index = findIndexOfValue(value);
                if (hasItemAt(index)) {
                    SourceRecord source = getItemAt(index);
                    sources.add(source);
                    names.add(source.getTag());
                    set.add(value);
                } else {
                    names.add(activeSource.getTag());
                }
                markSlotActive(index);
            }
        }
        updateCacheRecorderLogos(set);
        if (service != null) {
            if (ListUtils.isCustomMosaic(info.getMode())) {
                if (directedAdapter.getRecord(info.getIndex()) != null) {
                    service.setCustomBoxes(info.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // The synced apply is used only when the call comes from the current mode and at least
            // one name is already in itemMap.
            if (fromCurrent && LiveUtils.containsAnySourceName(names, itemMap)) {
                service.applyModeWithSync(info.getMode(), names, collectChannelNames(), asAnchor);
            } else {
                service.applyMode(info.getMode(), names, collectChannelNames(), asAnchor);
            }
            service.commitMosaic();
        }
        applySourceItems(sources);
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /** As the siblings' releaseCurrentSlot/checkCurrentSource: looks up the current item's slot. */
    private void refreshCurrentItem() {
        if (currentItem != null) {
            isIndexDisabled(findSlotByName(currentItem.getTag()));
        }
    }

    /** Zoom off and the action buttons enabled or not (V88Horizontal4L resetPlayer). */
    private void resetAutoPlay(boolean enabled) {
        zoomEnabled = false;
        setActionButtonsEnabled(enabled);
    }

    /** Same gate as V88Horizontal's canStartPush: the device is ready and pushing is enabled. */
    private boolean canUseCustomMode() {
        return DeviceChecks.checkReady() && AppConfig.pushEnabled;
    }

    /**
     * The first slot below pageSize (of ten) that is not in use, has no record and is not the last
     * slot; -1 when none (V88Horizontal findAvailableSlot).
     */
    private int findEmptyIndex() {
        for (int i = 0; i < 10; ++i) {
            if (i < pageSize && !isIndexDisabled(i) && !hasViewFor(i) && !isLastSlot(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like findEmptyIndex, but the slot may hold a record whose tag is a cache recording
     * (V88Horizontal findFreeSlot).
     */
    private int findFreeIndex() {
        for (int i = 0; i < 10; ++i) {
            if (i < pageSize && !isIndexDisabled(i) && !isLastSlot(i)) {
                String tag = getItemName(i);
                if (tag == null || cacheRecordKeys.contains(tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Code 195 (the RTMP record was set): the live start is requested, and a special state ends the
     * loading dialog with the failure (DirectedLiveActivity8 checkResolution / VirtualStudio at 195:
     * service.startLive(); V88Horizontal's syncNetworkStatus, V88Vertical4L's checkServiceError).
     */
    private void handlePendingRecord() {
        if (service != null) {
            int code = service.startLive();
            if (!DeviceChecks.isNotSpecialState(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    /**
     * Opens the video filter dialog for a source over the main slot (slot 9), controls hidden
     * (V88Vertical4L's showSourceDialog; V88Horizontal's showFilterDialog).
     */
    private void showFilterDialog(SourceRecord rec, VideoFilterRecord filterRec) {
        if (videoFilterDialog != null) {
            hideControls();
            videoFilterDialog.setSnService(service);
            Point p = getViewHolder(9).point;
            videoFilterDialog.setSourceSize(p.x, p.y);
            videoFilterDialog.setSourceItem(rec);
            videoFilterDialog.setSettings(filterRec);
            int width = getLeftoverWidth();
            int height = width / 3 * 2;
            int topMargin = screenSize2.y - DensityUtils.dpToPx(getApplicationContext(), 15.0F);
            videoFilterDialog.setSizeWithBottom(width - height, height, topMargin);
            videoFilterDialog.show();
        }
    }

    /**
     * Every slot is deselected, then slot 9 is marked active again when its stream is live
     * (V88Horizontal's clearInvalidSlots, V88Vertical4L's refreshSelectedSlot).
     */
    private void resetMosaic() {
        for (Integer slot : viewHolderMap.keySet()) {
            deselectPosition(slot);
        }
        if (hasViewFor(9) && isOnlineChannel(getItemAt(9).getTag())) {
            markSlotActive(9);
        }
    }

    private void sendMessage(int whatType, Object value) {
        showPromptDialog(whatType, value, null);
    }

    int attemptCount = 0;


    /**
     * The layout is told isFullscreen(), which reads the button's selected state, so the button
     * must be selected first or the layout gets the old state.
     */
    private void setFullscreenState(boolean fullscreen) {
        mFullscreenBtn.setSelected(fullscreen);
        mFullscreenBtnText.setSelected(fullscreen);
        TouchBoardLayout mBoardLayout = this.mBoardLayout;
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreen());
        }
    }

    /**
     * Binds the saved sources to slots. It does nothing until the stream config reports ready.
     */
    private void initSources() {
        if (!createStreamConfig().isReady()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "dealInitSource()");

        boolean noSource = true;

        if (createStreamConfig().hasSources()) {

            // Slot indices 0 to 9 are checked; a saved source outside that range is never bound.
            final int itemCount = 10;

            for (int i = 0; i < itemCount; i++) {

                if (createStreamConfig().hasSource(i)) {
                    final String url = createStreamConfig().getSource(i);

                    SourceRecord item = findItemByName(url);
                    if (item != null) {
                        bindItemToSlot(i, item);
                        noSource = false;
                    } else {
                        createStreamConfig().removeSource(i);
                    }
                }

            }
        }

        // When no saved source could be bound, the active item goes into slot 0, so the screen
        // never starts with every slot empty.
        if (noSource) {
            bindItemToSlot(0, findItemByValue());
        }
        audioController.restoreState();
        if (createStreamConfig().getBgKey() != null) {
            setBackground(createStreamConfig().getBgKey());
        }
        // The loading overlay is hidden 200 ms after binding, not at once.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStartLoading.setVisibility(View.GONE);
            }
        }, 200);
    }

    private boolean isBlackScreen() {
        return mBlackBtn.isSelected();
    }

    /**
     * Only the first MLP entry found is removed. The method returns after that entry even when the
     * service is gone, so later MLP entries are left in place. The loading indicator is shown only
     * when dialog is true.
     */
    private void confirmDeleteSource(boolean dialog) {
        if (actionList != null) {
            for (StreamTarget item : activeEntries) {
                if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                    SnService s = service;
                    if (s != null) {
                        s.requestServerAddress(item.getUrl());
                        deleteRequested = true;
                        if (dialog) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * what picks the prompt and is stored on the dialog with arg before the switch. The result
     * handler can then tell which prompt was answered. Codes with no case leave the dialog
     * unshown.
     */
    private void showPromptDialog(int what, Object arg, String text) {
        getPopupDialog().setType(what);
        getPopupDialog().setData(arg);
        switch (what) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 1: {
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                InteractRoomController interactController = this.interactController;
                // Deleting the source that belongs to the interact room gets its own warning text.
                // arg is compared as the source tag.
                if (interactController != null && AppUtils.equalsNullSafe((String) arg, interactController.getSourceTag())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setData(arg);
                showPopup();
                break;
            }
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord record = (SourceRecord) arg;
                getPopupDialog().setData(arg);
                // A message is set only for a USB encoder or a USB camera. For any other source
                // type the dialog keeps whatever message it already had.
                if (record.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getName2(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getName2(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 4: {
                // Cases 4, 5, 10 and 24 turn off cancel, so the user must dismiss them with a
                // button.
                getPopupDialog().setCancelable(false);
                String msg = text;
                // Without caller text, the capacity alarm message is built from the configured
                // alarm size.
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(msg);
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
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessage(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(arg);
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
                    String path = service.getRecordPath();
                    File f = new File(path);
                    // The record folder is created if it is missing, so the prompt can report its
                    // free space.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // If the folder still does not exist, the reported free space stays 0.
                    long availableSize = 0;
                    if (new File(path).exists()) {
                        availableSize = FileUtils2.getAvailableSize(path);
                    }

                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), FileUtils2.toSdcardPath(path), AppUtils.formatSize(availableSize)));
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
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 22: {
                String tips = (String) arg;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, tips));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            }
            case 23: {
                getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            }
            case 24: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(arg);
                SourceRecord record2 = (SourceRecord) arg;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, record2.getName2() != null ? record2.getName2() : ""));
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
     * Works only on devices with HDMI input. hdmi1Enabled is stored in directed and hdmi2Enabled
     * in fullscreen, and those fields drive the first and second HDMI slot below.
     */
    private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.hasHdmiInput()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.directed = hdmi1Enabled;
            this.fullscreen = hdmi2Enabled;

            // In HDMI preview mode only the preview is shown or hidden. Otherwise each HDMI slot's
            // placeholder image is switched.
            if (isScreenRecordingAllowed()) {
                if (directed) {
                    reservedHook();
                } else {
                    clearPendingUi();
                }
            } else {
                int index1 = findPreferredIndex();
                // -1 means no slot holds that HDMI input, so nothing is changed for it.
                if (index1 != -1) {
                    Line6ViewHolder holder = getViewHolder(index1);
                    // With a signal, the placeholder is hidden so the live picture shows. Without
                    // one, the HDMI background image is shown.
                    if (directed) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }

                int index2 = findAlternateIndex();
                if (index2 != -1) {
                    Line6ViewHolder holder = getViewHolder(index2);
                    if (fullscreen) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
            }
        }
    }

    private void showDamakuText(String data, String name) {
        damakuAdapter.removeItemById(data);
    }

    private boolean isFullscreen() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * Resets the video filter of the source in this slot. An empty slot or a missing service
     * leaves it unchanged.
     */
    private void refreshSourceAt(int index) {
        final SourceRecord item = getItemAt(index);
        if (item == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord data = new VideoFilterRecord();
            // With the filter dialog open, the source's current filter is read and given defaults,
            // and it is removed from the dialog. Otherwise an empty filter record is applied and
            // refreshed on the service.
            if (videoFilterDialog != null) {
                data = service.getVideoFilter(item.getTag());
                BitmapUtils.applyDefaults(data);
                videoFilterDialog.removeFilter(item.getTag());
            } else {
                service.setVideoFilter(item.getTag(), data);
                service.refreshVideoFilter(item.getTag());
            }
            setVideoFilterOn(index, true);
            // A filter with zero width or height has no area yet, so the filter dialog is opened
            // for it. The 200 ms delay is used only when a dialog already existed.
            if ((data.getVideoWidth() == 0.0F || data.getVideoHeight() == 0.0F)) {
                final VideoFilterRecord filterData = data;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilterDialog(item, filterData);
                    }
                }, videoFilterDialog != null ? 200 : 0);
            }
        }
    }

    private void checkSecondRecordPrompt() {
        // The prompt is queued only when the output is degree0 and the second-record preference is
        // on.
        if (displayMode == OutputResolution.degree0 && readBoolean(isSecondRecord)) {
            sendMessage(14, null);
        }
    }

    private void updateIndexLabels() {
        for (Integer index : this.indexMap.keySet()) {
            int targetIndex = mapIndex(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            // Labels are one-based: mapped index 0 shows "1".
            holder.index.setText("" + (targetIndex + 1));
        }
    }

    /**
     * attemptCount is reset and retryCount is set to the list size before any target is checked.
     */
    private void checkRecordsStorage(List<RtmpRecord> list) {
        if (service != null) {
            this.retryCount = list.size();
            this.attemptCount = 0;
            if (this.retryCount > 0) {
                for (RtmpRecord item : list) {
                    int status = service.deleteRtmpRecord(item.getUrl());
                    // The first target in a special state stops the check: loading is dismissed, a
                    // failure is shown, and the rest are not checked.
                    if (!DeviceChecks.isNotSpecialState(status)) {
                        dismissLoading();
                        showSubmitFailure(status);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isDanmakuOn() {
        return mDanmuBtn.isSelected();
    }

    /**
     * Returns a slot to its empty "add" state. A slot with no view holder is skipped.
     */
    private void resetSourceView(int index) {
        V88ViewHolder v88 = getViewHolder(index);
        if (v88 == null) {
            return;
        }
        v88.name.setText(null);
        v88.setOpVisible(false);
        v88.image.setImageBitmap(null);
        v88.add.setVisibility(View.VISIBLE);
        v88.container.removeAllViews();
        v88.container.setTag(null);
        v88.image.setVisibility(View.VISIBLE);
        v88.fileProgress.setVisibility(View.GONE);
        v88.volumeView.setVisibility(View.INVISIBLE);
        v88.volumeView.setCurrent(-1);
        v88.videoFilterLayout.setVisibility(View.GONE);
        v88.settingsView.setVisibility(View.VISIBLE);
        v88.interactView.setVisibility(View.GONE);
        v88.addProgress.setVisibility(View.GONE);
        v88.conner.setVisibility(View.GONE);
        // The last slot shows the cut tag and no index number, unlike the other slots.
        if (isLastSlot(index)) {
            v88.name.setText(R.string.virtual_studio_left_cut_tag);
            v88.index.setVisibility(View.GONE);
        } else {
            v88.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void updateInfoText() {
        StringBuffer sb = new StringBuffer();
        // The drag size is shown only when both x and y are non-zero; for example 1920 and 1080
        // gives "1920 * 1080".
        if (this.lastDrag.x != 0 && this.lastDrag.y != 0) {
            sb.append(this.lastDrag.x + " * " + this.lastDrag.y);
            sb.append("  ");
        }
        // Mix fps is shown only once it is known and while the service is running.
        if (this.mixFps != -1 && this.service != null && SnService.isServiceRunning()) {
            sb.append(this.mixFps);
            sb.append("  ");
        }
        sb.append(this.cameraId);
        boolean multiBitRate = false;
        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                // The active filter name goes on its own line, and only when a filter other than
                // NONE is chosen.
                sb.append("  ");
                sb.append("\n");
                sb.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        if (sb.length() > 0) {
            mInfoText.setText(sb.toString());
        } else {
            mInfoText.setText("");
        }
        mTransportText.setText("");
        // Transport text is cleared first and refilled only while pushing with the transport view
        // shown.
        if (!isTransportHidden() && isPush) {
            if (canSeekBack || isTouchChecked()) {
                if (channelList.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mTransportText, channelList, false);
                }
            }
            if (canSeekForward && cameraController != null) {
                AppUtils.appendStatus(this, mTransportText, cameraController);
            }

        }
        if (isPush) {
            // More than one pending push target, or more than one checked entry in the status
            // dialog, switches to the three-line bitrate display.
            if (hasPendingPushes()) {
                if (actionList.size() > 1) {
                    multiBitRate = true;
                }
            } else {
                if (liveStatusDialog != null) {
                    if (liveStatusDialog.getCheckedCount() > 1) {
                        multiBitRate = true;
                    }
                }
            }
            // In multi-bitrate mode the three lines are filled and the single line is left as it
            // was. For example, bitrateMain 2500 shows "2500kbps" and -1 clears the line.
            if (multiBitRate) {
                if (bitrateMain > -1) {
                    mBitText1.setText(bitrateMain + "kbps");
                } else {
                    mBitText1.setText(null);
                }
                if (bitrateSecond > -1) {
                    mBitText2.setText(bitrateSecond + "kbps");
                } else {
                    mBitText2.setText(null);
                }
                if (bitrateThird > -1) {
                    mBitText3.setText(bitrateThird + "kbps");
                } else {
                    mBitText3.setText(null);
                }
            } else {
                if (bitrateMain > -1) {
                    mBitText.setText(bitrateMain + "kbps");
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
     * Message 16 is posted to the UI handler 3 seconds later.
     */
    private void postDelayedCheck() {
        this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isHdmiOutOn() {
        return mHdmiOutBtn.isSelected();
    }

    private void resetLiveFlags() {
        this.needRefresh = false;
        isPush = danmuEnabled;
    }

    private void updateRtmpTag() {
        // The tag animation is started only while the tag is visible.
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnim();
        }
    }

    private void setMixFps(int mixFps) {
        // The info text is rebuilt only when the fps actually changes.
        if (this.mixFps != mixFps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
            this.mixFps = mixFps;
            updateInfoText();
        }
    }

    private Timer heartbeatTimer;

    /**
     * This and playModesLoaded together gate refreshDirectedList until both lists have arrived.
     */
    private boolean scenesLoaded;

    private boolean playModesLoaded;

    private String kuaishouStreamName;

    private int saturationIndex = -1;

    private List<CustomPlayModeRecord> customRecords = new ArrayList<CustomPlayModeRecord>();

    private List<DirectorScene> frameItems = new ArrayList<DirectorScene>();

    /**
     * The record button's selected state is the only record of whether recording is on.
     */
    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    /**
     * Scenes and play modes may arrive in either order, so whichever arrives second triggers the
     * refresh.
     */
    private void setPlayModeRecords(List<CustomPlayModeRecord> list) {
        playModesLoaded = true;
        customRecords.clear();
        customRecords.addAll(list);
        if (scenesLoaded) {
            refreshDirectedList();
        }
    }

    /**
     * Rebuilds directedItems as frameItems, then the custom scenes, then the defaults (each
     * addAll(0, ...) goes to the front). The saved mode is restored only on the first rebuild,
     * pendingItems before directedItems; with no match pendingItems.get(0) is selected, so it
     * must not be empty. (Written from V88HorizontalDirectedLiveActivity.refreshModeList with
     * the vertical CustomModeStore lists used in this class's setup.)
     */
    private void refreshDirectedList() {
        HmLogger.logDebug(getClassTag(), "updateModeList");
        directedItems.clear();
        directedItems.addAll(CustomModeStore.getDirectedScenes());
        List<DirectorScene> templateScenes = CustomModeStore.loadVerticalScenes(customRecords);
        for (DirectorScene scene : templateScenes) {
            scene.setTemplate(true);
        }
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getCustomPlayModes());
        playModeRecords.addAll(customRecords);
        directedItems.addAll(0, templateScenes);
        directedItems.addAll(0, frameItems);
        directedAdapter.addRecords(playModeRecords);
        directedAdapter.notifyDataSetChanged();
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(Boolean.TRUE);
            boolean hasFind = false;
            String modeKey = createStreamConfig().getModeKey();
            if (modeKey != null) {
                for (DirectorScene scene : pendingItems) {
                    if (AppUtils.equalsNullSafe(modeKey, scene.toKey())) {
                        selectMode(scene);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    for (DirectorScene scene : directedItems) {
                        if (AppUtils.equalsNullSafe(modeKey, scene.toKey())) {
                            selectMode(scene);
                            hasFind = true;
                            break;
                        }
                    }
                }
            }
            HmLogger.logDebug(getClassTag(), "hasFind:" + hasFind + ",key=" + modeKey);
            if (!hasFind) {
                selectMode(pendingItems.get(0));
            }
        }
    }

    private void startRtspsTagAnimation() {
        // Exceptions from start() are swallowed, and the frame is then reset to the first drawable
        // whatever happened.
        final AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void attachSurfaceToChannel(SourceRecord src, SurfaceView view, int width, int height) {
        // Only the first slot whose record tag equals the source tag gets the surface. Tags are
        // compared null-safely, but src itself must not be null.
        for (Integer index : this.itemMap.keySet()) {
            SourceRecord record = this.itemMap.get(index);
            if (record != null && AppUtils.equalsNullSafe(src.getTag(), record.getTag())) {
                attachSurfaceToHolder(index, src, view, width, height);
                break;
            }
        }
    }

    private void cancelNetworkTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.clockTask != null) {
            this.clockTask.cancel();
            this.clockTask = null;
        }
    }

    private boolean isShareScreenOn() {
        // A missing tag means off, so the tag must only ever hold a Boolean.
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void setDanmakuState(boolean yes) {
        // Returns early when already in the requested state, so the views are not toggled twice.
        if (yes == isDanmakuOn())
            return;

        setDanmuSelected(yes);


        if (yes)
            hideDanmuViews();
        else
            showMainViews();
    }

    // Polls the temperature once a minute until it can no longer be read
    private void startNetworkCheck() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared first and
        // then built fresh.
        cancelNetworkTimer();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.clockTask == null) {
            this.clockTask = new TimerTask() {

                @Override
                public void run() {
                    // The read and the view update are posted to the UI thread instead of running
                    // on the timer thread.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            String temperature = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                setTemperatureText(temperature);
                                initialized = true;
                            } else {
                                // A blank reading stops the polling for good until
                                // startNetworkCheck is called again.
                                cancelNetworkTimer();
                                initialized = false;
                            }
                        }
                    });
                }
            };
        }
        if (this.timer != null && this.clockTask != null) {
            // Runs immediately, then every 60000 ms (1000 * 60).
            this.timer.schedule(this.clockTask, 0, 1000 * 60);
        }
    }

    private void updateState(String url_) {
        HmLogger.logDebug(getClassTag(), "update state="+url_);
        currentUrl = url_;
        updateInfoText();
    }

    private void onPlayingChanged(boolean yes) {
    }

    private void resetState2() {
        resetLiveInfo(false);
    }

    private boolean isTimeTimerRunning() {
        return this.heartbeatTimer != null && this.heartbeatTask != null;
    }

    private void startTimeTimer() {
        // Stops and zeroes the counter unless a push or recording is active, in which case the
        // running timer is kept.
        resetState2();
        if (this.heartbeatTimer == null) {
            this.heartbeatTimer = new Timer();
        }
        if (this.heartbeatTask == null) {
            this.heartbeatTask = new TimerTask() {

                @Override
                public void run() {
                    // The value is read before the increment, so the posted values are 0, 1, 2 and
                    // so on.
                    sendMessageWithObj(uiHandler, 1, V88VerticalDirectedLiveActivity.this.lastTickTime++);
                }
            };
        }
        if (this.heartbeatTimer != null && this.heartbeatTask != null) {
            // First tick after one second, then once per second.
            this.heartbeatTimer.schedule(this.heartbeatTask, 1000, 1000);
        }
    }

    private void updateContainerSize() {
        if (previewSurface != null) {
            // Fullscreen sizes against screenSize2, windowed against screenSize.
            Point size = isFullscreen() ? screenSize2 : screenSize;
            Point size2 = LayoutSizing.calcSize(lastDrag, size, isFullscreen());
            mContainer.getLayoutParams().width = size2.x;
            mContainer.getLayoutParams().height = size2.y;
            HmLogger.logDebug(getClassTag(), "update size="+size2+",viewPoint"+lastDrag+",containerPoint"+size);
            // The surface buffer is fixed to the same size as its container so the two match.
            previewSurface.getHolder().setFixedSize(size2.x, size2.y);
        }
    }

    // The time counter keeps running while pushing or recording unless a reset is forced
    private void resetLiveInfo(boolean reset) {
        // Parsed as (!isPush && !isRecording()) || reset.
        if (!isPush && !isRecording() || reset) {
            if (this.heartbeatTimer != null) {
                this.heartbeatTimer.cancel();
                this.heartbeatTimer = null;
            }
            if (this.heartbeatTask != null) {
                this.heartbeatTask.cancel();
                this.heartbeatTask = null;
            }
            this.lastTickTime = 0;
            this.mTimeText.setText(null);
        }
        // Stream statistics are only cleared when not pushing. They go back to -1, the same value
        // they start with.
        if (!isPush) {
            this.mInfoText.setText(null);
            this.mBitText.setText(null);
            this.inputBitrate = -1;
            this.bitrateIndex = -1;
            this.bitrateMain = -1;
            this.lastIndex = -1;
            this.selectedSourceIndex = -1;
            this.inputFps2 = -1;
            this.saturationIndex = -1;
            this.brightnessIndex = -1;
            this.currentUrl = null;
            this.mBadNetTip.setVisibility(View.GONE);
            this.mBadNetOneLayout.setVisibility(View.GONE);
            this.mBadNetTwoLayout.setVisibility(View.GONE);
            setPrimaryNetworkQuality(null);
            setSecondaryNetworkQuality(null);
        }
        updateInfoText();
    }

    private boolean isTransportHidden() {
        return this.mTransportBtnLyt.getVisibility() != View.VISIBLE || this.mTransportBtn.isSelected();
    }

    private void setPlayerSetting(int level) {
        if (networkMonitor != null) {
            networkMonitor.setBatteryLevel(level);
        }
    }

    private void updateHolderSize(V88ViewHolder info, int width, int height) {
        if (info == null)
            return;
        // The requested size is stored on the holder before fitting it into holderPoint.
        Point vp = new Point();
        vp.x = width;
        vp.y = height;
        info.point = vp;
        Point pos = LayoutSizing.fitSize(info.point, this.holderPoint);
        final ViewGroup view = info.container;
        view.getLayoutParams().width = pos.x;
        view.getLayoutParams().height = pos.y;
        HmLogger.logDebug(getClassTag(), "update holder size="+pos+",viewPoint"+vp+",containerPoint"+this.holderPoint);
        // Only a SurfaceView in the first child slot gets its buffer size fixed.
        if (view.getChildCount() > 0) {
            View child = view.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceView sv = (SurfaceView) child;
                sv.getHolder().setFixedSize(pos.x, pos.y);
            }
        }
    }

    private void showControls() {
        this.mTopDivideView.setVisibility(View.VISIBLE);
        this.mTopView.setVisibility(View.VISIBLE);
        this.mHolderLayout.setVisibility(View.VISIBLE);
        this.mOsModeLayout.setVisibility(View.VISIBLE);
        this.mControlLayout.setVisibility(View.VISIBLE);
        // A non-null tag on the cache recorder button marks it as available. Without the tag it
        // stays hidden.
        if (this.mCacheRecorderBtn.getTag() != null) {
            this.mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastSlot(int index) {
        // Slot 9 is the highest of the ten slots scanned in collectChannelNames.
        return 9 == index;
    }

    private void toggleHdmiOut(boolean yes) {
        if (service != null) {
            if (yes) {
                boolean result = service.startHdmiOut(this);
                // On a failed start the button keeps its old state and an error toast is shown.
                if (!result) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiOutButton(yes);
        }
    }

    private void stopKuaishouStream() {
        // The name is only cleared when the service is present, so a later call can still stop the
        // stream.
        if (kuaishouStreamName != null) {
            if (service != null) {
                service.stopLiveStream(kuaishouStreamName);
                recordStat(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName="+kuaishouStreamName);
                kuaishouStreamName = null;
            }
        }
    }

    private void updateBoardLayout()
    {
        LayoutSizing.updateBoardSize(mBoardLayout,lastDrag, screenSize2,screenSize,isFullscreen());
    }

    private void setFullContainer(boolean full) {
        // No-op when the mode is unchanged.
        if (full == isFullscreen())
            return;
        // The render thread is told the UI is stopping before any layout changes.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + full);
        setFullscreenState(full);
        if (full) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // Puts the holder list just under the full-screen preview. For example, with
            // screenSize2.y = 1920 the top margin is 1919.
            layoutParams.setMargins(0, this.screenSize2.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) this.mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = this.screenSize2.x;
            layoutParams.height = this.screenSize2.y;
            this.mOutsideLayout.setLayoutParams(layoutParams);
            updateContainerSize();
            this.mLeftInfoLayout.setVisibility(View.GONE);
            this.mTopView.setVisibility(View.GONE);
            this.mOsModeLayout.setVisibility(View.GONE);
            this.mControlLayout.setVisibility(View.GONE);
            this.mCacheRecorderBtn.setVisibility(View.GONE);
            this.mTopDivideView.setVisibility(View.GONE);
            this.mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mHolderLayout.getLayoutParams();
            // In windowed mode the preview sits at directedPosition and the holder list starts
            // retryCount2 further down.
            layoutParams.setMargins(0, this.directedPosition + this.retryCount2, 0, 0);
            this.mHolderLayout.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) this.mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, this.directedPosition, 0, 0);
            layoutParams.width = this.screenSize.x;
            layoutParams.height = this.screenSize.y;
            this.mOutsideLayout.setLayoutParams(layoutParams);
            updateContainerSize();
            this.mLeftInfoLayout.setVisibility(View.VISIBLE);
            this.mTopView.setVisibility(View.VISIBLE);
            this.mOsModeLayout.setVisibility(View.VISIBLE);
            this.mControlLayout.setVisibility(View.VISIBLE);
            this.mTopDivideView.setVisibility(View.VISIBLE);
            if (this.mCacheRecorderBtn.getTag() != null) {
                this.mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel is only restored when filters are enabled and Douyin is not
            // selected in the status dialog.
            if (filterEnabled) {
                if (liveStatusDialog == null || !liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                    this.mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after both branches so the touch board follows the new sizes.
        updateBoardLayout();
    }

    private void updateHdmiOutButton(boolean selected) {
        this.mHdmiOutBtn.setSelected(selected);
        // The label names the action the button will perform, so "off" text shows while output is
        // on.
        if (selected) {
            this.mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            this.mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    private void releaseDevices() {
        if (this.service != null) {
            // Recording is stopped before everything is released.
            this.service.stopRecording();
            this.service.stopRecord();
        }
        setPushing(false);
        updateBadNetworkTips();
    }

    private void setTransportSelected(boolean yes) {
        // Selected means transport disabled. The service is only told when seeking forward is
        // possible, but the buttons always update.
        if (service != null && canSeekForward) {
            service.setTransportEnabled(!yes);
        }
        this.mTransportBtn.setSelected(yes);
        this.mTransportBtnText.setSelected(yes);
    }

    private ArrayList<String> collectChannelNames() {
        ArrayList<String> list = new ArrayList<String>();
        // With volume locked, the list holds enabled channels. Otherwise it holds slots that pass
        // isIndexDisabled, and slot 9 is added only while its video filter is started.
        if (audioController.isVolumeLocked()) {
            for (int i = 0; i < 10; i++) {
                if (isChannelEnabled(i) && hasViewFor(i)) {
                    SourceRecord item = getItemAt(i);
                    if (isSupportedSource(item.getVideoSource())) {
                        list.add(item.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 10; i++) {
                if (hasViewFor(i) && isIndexDisabled(i)) {
                    SourceRecord item = getItemAt(i);
                    if (isSupportedSource(item.getVideoSource())) {
                        if (i == 9) {
                            if (isOnlineChannel(item.getTag())) {
                                list.add(item.getTag());
                            }
                        } else {
                            list.add(item.getTag());
                        }
                    }
                }
            }
        }
        return list;
    }

    private boolean isOnlineChannel(String id) {
        // Reports offline when there is no service or no filter for the id.
        if (service != null) {
            VideoFilterRecord record = service.findVideoFilter(id);
            if (record != null) {
                return record.isStart();
            }
        }
        return false;
    }

    private void setRecordings(List<DirectorScene> list) {
        scenesLoaded = true;
        frameItems.clear();
        frameItems.addAll(list);
        if (playModesLoaded) {
            refreshDirectedList();
        }
    }

    private void stopPreview(boolean updateStub) {
        // Only acts while playing or loading, so repeated calls are harmless.
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            // Which stop call is used depends on whether screen recording is allowed.
            if (isScreenRecordingAllowed()) {
                service.stopRecord();
            } else {
                service.stopPreview();
            }
        }
        clearViews();
        setPreviewState(PlayState.stopped);
        reservedHook2();
        resetAutoPlay(false);
        // stubHandler runs only when updateStub is false.
        if (!updateStub) {
            stubHandler();
        }
    }

    private void setChannelList(List<TransportRecord> channels) {
        this.channelList.clear();
        // A null list empties the channels.
        if (channels != null) {
            this.channelList.addAll(channels);
        }
        updateInfoText();
    }

    private void addCacheRecorderFile(String srcPath) {
        SourceRecord item = new SourceRecord();
        item.setDevType(SourceType.Mp4);
        item.addFilePath(srcPath);
        File file=new File(srcPath);
        // The display name is the localized cache-recorder tag in brackets followed by the file
        // name, e.g. "[tag]clip.mp4".
        item.setName2("["+getApplicationContext().getString(com.hm.live.R.string.cache_recorder_tag)+"]"+file.getName());
        item.setVideoSource(InputType.File);
        // The item is kept in backupItems and its tag in cacheRecordKeys even when no slot is free
        // for it.
        backupItems.add(item);
        cacheRecordKeys.add(item.getTag());
        // An empty slot is preferred. Otherwise the slot from findFreeIndex is cleared and reused,
        // and if neither exists the item is not shown.
        int emptyIndex = findEmptyIndex();
        if (emptyIndex != -1) {
            bindItemToSlot(emptyIndex, item);
        }
        else{
            int freeIndex=findFreeIndex();
            if(freeIndex!=-1)
            {
                removeItem(freeIndex);
                bindItemToSlot(freeIndex, item);
            }
        }
    }

    private ConfigRecord createStreamConfig() {
        // The config depends on whether 4K mode is on.
        return ConfigRecordFactory.forMode(getPreviewType());
    }

    private boolean isChannelEnabled(int index) {
        // Without an audio controller every channel counts as not enabled.
        if (audioController != null) {
            return audioController.isSourceVolumeLocked(index);
        }
        return false;
    }

    private void assignChannelUrls(int index, ArrayList<String> imageList) {
        this.currentSource.setFilePathList(imageList);
        if (this.service != null) {
            // The picture source is updated in the service (not stored as a new input: the
            // siblings' updateSource at this step) before the slot is bound and its image
            // controller is looked up by tag.
            this.service.updateSource(currentSource);
        }
        if (channelManager != null) {
            channelManager.setSourceIdValue(currentSource.getTag());
            channelManager.setSourceNameText(currentSource.getName2());
            channelManager.setPics(imageList);
            // Assumes a non-empty image list whenever the dialog exists.
            channelManager.setCurrentPic(imageList.get(0));
        }
        bindItemToSlot(index, currentSource);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController ic = this.service.getImageController(currentSource.getTag());
            if (ic != null) {
                // Playback restarts at the first image, matching the picture the dialog shows.
                ic.setImages(imageList);
                ic.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(channelManager);
    }

    private void restartPreview() {
        stopPush(true);
        // Platform checks and network tips are only reset when releaseAllCheck returns false.
        if (!releaseAllCheck()) {
            if (this.liveStatusDialog != null) {
                this.liveStatusDialog.clearChecked();
            }
            updateBadNetworkTips();
        }
    }

    private void hideControls() {
        // No-op until a preview surface exists. The left info layout is left as it is.
        if (previewSurface == null) return;
        this.mTopDivideView.setVisibility(View.GONE);
        this.mTopView.setVisibility(View.GONE);
        this.mHolderLayout.setVisibility(View.GONE);
        this.mControlLayout.setVisibility(View.GONE);
        this.mOsModeLayout.setVisibility(View.GONE);
        this.mCacheRecorderBtn.setVisibility(View.GONE);
    }

    private void addCacheRecorderLogo(int index) {
        // Indexes at or beyond the logo array length are ignored. Accepted indexes are remembered
        // in cacheRecorderIndexes.
        if (service != null && index < this.cacheLogos.length) {
            HmLogger.logDebug(this.getClassTag(), "addCacheRecorderLogo:index=" + index);
            service.addOverlay(this.cacheLogos[index]);
            this.cacheRecorderIndexes.add(index);
        }
    }

    private DirectorLayout getPreviewType() {
        // 4K mode selects the V88Vertical4K layout, otherwise V88Vertical.
        return isDegree4Mode()?DirectorLayout.V88Vertical4K: DirectorLayout.V88Vertical;
    }

    private boolean isRestoring;

    private SourceRecord programSource;

    int activeLayout;

    private List<DirectorScene> sceneList = new ArrayList<>();

    private List<DirectorScene> quickScenes = new ArrayList<>();

    private int liveIndex = -1;

    private int filterIndex = -1;

    private int layoutIndex = -1;

    boolean resumed = false;

    private boolean listUpdatesEnabled = false;

    // Number pad keys switch scenes and drive the overlay panel
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Only KEYCODE_0 is gated by checkClickInterval; the other scene keys switch
                // regardless.
                if (!checkClickInterval()) {
                    return true;
                }
                if (isControlKey(event)) {
                    // Fixed scene slots are DEL=0, NUMPAD_ENTER=1, NUMPAD_DOT=2, KEYCODE_0=3 and
                    // NUMPAD_0=4. Dynamic scenes are applied at once; the others go to preview
                    // first and then switchSwitch takes them to program.
                    DirectorScene scene = directedAdapter.getMode(3);
                    if (scene.isTemplate()) {
                        switchMode(scene, false);
                    } else {
                        viewHolderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isControlKey(event)) {
                    DirectorScene scene = directedAdapter.getMode(0);
                    if (scene.isTemplate()) {
                        switchMode(scene, false);
                    } else {
                        viewHolderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isControlKey(event)) {
                    DirectorScene scene = directedAdapter.getMode(1);
                    if (scene.isTemplate()) {
                        switchMode(scene, false);
                    } else {
                        viewHolderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isControlKey(event)) {
                    DirectorScene scene = directedAdapter.getMode(4);
                    if (scene.isTemplate()) {
                        switchMode(scene, false);
                    } else {
                        viewHolderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isControlKey(event)) {
                    // NUMPAD_1..6 map to quickScenes indexes 0..5. The list must hold at least six
                    // entries, or ArrayList.get throws IndexOutOfBoundsException.
                    viewHolderAdapter.setReadyMode(quickScenes.get(0));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isControlKey(event)) {
                    viewHolderAdapter.setReadyMode(quickScenes.get(1));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isControlKey(event)) {
                    viewHolderAdapter.setReadyMode(quickScenes.get(2));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isControlKey(event)) {
                    viewHolderAdapter.setReadyMode(quickScenes.get(3));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isControlKey(event)) {
                    viewHolderAdapter.setReadyMode(quickScenes.get(4));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isControlKey(event)) {
                    viewHolderAdapter.setReadyMode(quickScenes.get(5));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isControlKey(event)) {
                    // The game record is bound before the score changes: 7 and 8 take one from
                    // home and away, 9 and + add one to away and home (as DirectedLiveActivity3).
                    chatPresenter.bindGameRecord();
                    chatPresenter.gameDialog.decreaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isControlKey(event)) {
                    chatPresenter.bindGameRecord();
                    chatPresenter.gameDialog.decreaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isControlKey(event)) {
                    chatPresenter.bindGameRecord();
                    chatPresenter.gameDialog.increaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isControlKey(event)) {
                    // Divide, multiply and subtract select overlay tabs 0, 1 and 2.
                    chatPresenter.selectItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isControlKey(event)) {
                    chatPresenter.selectItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isControlKey(event)) {
                    chatPresenter.selectItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isControlKey(event)) {
                    chatPresenter.bindGameRecord();
                    chatPresenter.gameDialog.increaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isControlKey(event)) {
                    DirectorScene scene = directedAdapter.getMode(2);
                    if (scene.isTemplate()) {
                        switchMode(scene, false);
                    } else {
                        viewHolderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            // Navigation and editing keys are consumed with no action so they do nothing on this
            // screen; any other key returns false for default handling.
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
            default:
                return false;
        }
    }

    /**
     * Rebuilds the program mosaic from scratch. The main tag is always the EMPTY_SOURCE placeholder (activeSource), and
     * commitMosaic runs only after the sources are set. Highlighted sources and positions are
     * cleared even when there is no service.
     */
    private void refreshMosaicSources() {
        resetMosaic();
        if (service != null) {
            ArrayList<String> mainTags = new ArrayList<>();
            mainTags.add(activeSource.getTag());
            if (audioController.isVolumeLocked()) {
                ArrayList<String> subTags = new ArrayList<>();
                // In multi-view, positions 0..9 are scanned and every active, filled position
                // whose type is supported becomes a sub source. This list may be empty.
                for (int pos = 0; pos < 10; pos++) {
                    if (isChannelEnabled(pos)) {
                        int itemIndex = findIndexOfValue(pos);
                        if (hasItemAt(itemIndex)) {
                            SourceRecord record = getItemAt(itemIndex);
                            if (isSupportedSource(record.getVideoSource())) {
                                subTags.add(record.getTag());
                            }
                        }
                    }
                }
                service.publishMosaicWithList(MosaicType.mosaic1x1, mainTags, subTags);
            } else if (hasItemAt(9)) {
                ArrayList<String> subTags = new ArrayList<>();
                SourceRecord record = getItemAt(9);
                if (isSupportedSource(record.getVideoSource())) {
                    subTags.add(record.getTag());
                }
                if (subTags.size() == 0) {
                    service.setMosaicSources(MosaicType.mosaic1x1, mainTags);
                } else {
                    service.publishMosaicWithList(MosaicType.mosaic1x1, mainTags, subTags);
                }
            } else {
                service.setMosaicSources(MosaicType.mosaic1x1, mainTags);
            }
            service.commitMosaic();
        }
        applySourceItems(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * The push views are refreshed even without a service, so the UI always reflects the removal
     * attempt.
     */
    private void stopPushAddr(String url) {
        if (service != null) {
            service.stopPush(url);
        }
        updateBadNetworkTips();
    }

    /**
     * The push target is looked up before PushManager.pushUrl runs on the same address. The page
     * count is logged only when liveStatusDialog exists. (Written from
     * V88HorizontalDirectedLiveActivity.removeFromRepository.)
     */
    private void removeRecordByName(String url) {
        StreamTarget target = PushManager.getInstance().getAddrCredentials(url);
        if (service != null) {
            service.startPublishSingle(target);
        }
        if (liveStatusDialog != null) {
            HabitLogger.getInstance().addPageCount(liveStatusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(url);
        updateBadNetworkTips();
    }

    private void setLayoutIndex(int index) {
        layoutIndex = index;
        updateInfoText();
    }

    /**
     * Whether a live is still running after stopPush: SnService.isStreaming (ScreenLiveManager's
     * live flag, the test DialogConflict makes for a running live). The horizontal V88 screens have
     * no such guard.
     */
    private boolean releaseAllCheck() {
        return service != null && service.isStreaming();
    }

    @Override
    public void onListItems(List<TransportRecord> list) {
        // Media list updates are dropped until listUpdatesEnabled is set.
        if (listUpdatesEnabled) {
            sendMessageWithObj(uiHandler, 223, list);
        }
    }

    /** Code 204 = prompt 5 (record_capacity_insufficient), which ListenerRegistry.notifyStart signals. */
    @Override
    public void onRecordCapacityLow() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendMessageWithObj(uiHandler, 222, list);
    }

    @Override
    public void onNotice(String msg) {
        sendMessageWithObj(uiHandler, 180, msg);
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onStatus(boolean errorCode, String errorMessage) {
        // The boolean travels as 1/0 in the first int slot, with the message as the object.
        sendMessageWithData(uiHandler, 236, errorCode ? 1 : 0, 0, errorMessage, null);
    }

    @Override
    public void onTextReceived(String text) {
        // Forwarded only while the black screen is shown and connected is true. The same gate is
        // used in onRtmpState, onObjectReceived and onLoginResult.
        if (isBlackScreen() && connected) {
            sendMessageWithObj(uiHandler, 190, text);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        // Filtered once so the service and the message get the same list. The message is still
        // sent when the service is null.
        List<OverlayItem> filteredRecords = SourceHelper.filterSourceRecords(records, true);
        if (service != null) {
            service.setOverlayItems(filteredRecords);
        }
        sendMessageWithObj(uiHandler, 239, filteredRecords);
    }

    @Override
    public void onItem(SourceRecord source) {
        // Visibility is changed on the UI thread. A null source means the preview surface;
        // otherwise the first position whose record tag matches is refreshed, and the loop stops
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    // media
                    Set<Integer> keys = V88VerticalDirectedLiveActivity.this.itemMap.keySet();
                    Iterator<Integer> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        // Unboxing the key assumes itemMap holds no null key.
                        int pos = iterator.next();
                        SourceRecord v2 = V88VerticalDirectedLiveActivity.this.itemMap.get(pos);
                        if (v2 != null && AppUtils.equalsNullSafe(source.getTag(), v2.getTag())) {
                            Line6ViewHolder holder = V88VerticalDirectedLiveActivity.this.getViewHolder(pos);
                            // Only a SurfaceView that is the first child of the holder container
                            // is toggled. Any other content is left alone.
                            if (holder.container.getChildCount() > 0) {

                                View firstChild = holder.container.getChildAt(0);
                                if (firstChild instanceof SurfaceView) {
                                    firstChild.setVisibility(View.INVISIBLE);
                                    firstChild.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // preview
                    if (V88VerticalDirectedLiveActivity.this.previewSurface != null) {
                        V88VerticalDirectedLiveActivity.this.previewSurface.setVisibility(View.INVISIBLE);
                        V88VerticalDirectedLiveActivity.this.previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onTriple(int w, int h, String source) {
        sendMessageWithObj(uiHandler, 233, source);
    }

    @Override
    public void onReportLoaded(TaskState task) {
        sendMessageWithObj(uiHandler, 202, task);
    }

    /**
     * An empty position is a no-op. The service stop and the UI reset need a service, but the
     * stored video filter JSON is cleared either way.
     */
    public void stopVideoFilter(int pos, boolean isUpdateMode) {
        SourceRecord info = getItemAt(pos);
        if (info == null) {
            return;
        }

        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + pos + ",isUpdateMode=" + isUpdateMode);

        if (service != null) {
            service.stopVideoFilter(info.getTag());
            setVideoFilterUIOff(pos, isUpdateMode);
        }
        createStreamConfig().setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView view, int index, int total) {
        // index and total travel in the two int slots and the view as the object.
        sendMessageWithData(uiHandler, 255, index, total, view, null);
    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String msg) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(uiHandler, 194, msg);
        }
    }

    @Override
    public void onWarning(String message) {
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onTextPair(String message, int idx, String sourceId) {

    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView view, int index, int total) {
        Bundle bundle = new Bundle();
        // SourceRecord rides in the bundle as a Serializable under the parcelable key, and index
        // and total go in the int slots.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(uiHandler, 237, index, total, view, bundle);
    }

    /**
     * With isUpdateMode set, the encoder default transition is written back as None before the
     * live item is reselected, so that reselect uses no transition. This path dereferences
     * service, so it must be non-null; stopVideoFilter only calls it when it is.
     */
    public void setVideoFilterUIOff(int pos, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + pos + ",isUpdateMode=" + isUpdateMode);
        setFilterChecked(pos, false);
        deselectPosition(pos);
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            DirectorScene item4Need = viewHolderAdapter.getLiveItem();
            switchMode(item4Need, true);
        }
    }

    public void onCleared() {

    }

    public void onPlayStateText(String text2, String play_state) {

    }

    @Override
    public void onInfo(String message) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onListChange(ArrayList<SessionInfo> fansCount, SessionInfo local) {
        sendMessageWithObj(uiHandler, 200, fansCount);
    }

    public void onListCleared() {

    }

    public void onListReloaded() {

    }

    @Override
    public void onSize(int width, int height, String url, boolean upload) {
        if (AppConfig.isLine6()) {
            BaseBundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    public void onDeviceReady(String deviceName) {
        // The start command uses the stored field this.deviceName, not the argument. It is sent
        // only when the device checks pass, a service exists and the field is set.
        if (DeviceChecks.isReady()) {
            if (service != null) {
                if (this.deviceName != null) {
                    service.sendDeviceCommand(DeviceCommand.start, this.deviceName);
                }
            }
        }
    }

    @Override
    public void onItemSurface(SourceRecord source, SurfaceView view) {
        // Detach and attach share code 207; the flag false or true tells them apart, and the id is
        // the source tag.
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), source.getTag());
        data.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, view, data);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord source, SurfaceView view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), source.getTag());
        data.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, view, data);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> records) {
        if (type == TextKey.Type.push_addr) {
            // Only push_addr keys trigger a reload, and applyLiveConfig is posted rather than run
            // inside the callback.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyLiveConfig();
                }
            });
        }
    }

    /**
     * The dialog is built and wired only once, on the first call; later calls change nothing here.
     */
    public void showStatusDialog() {
        if (liveStatusDialog == null) {
            liveStatusDialog = new LiveStatusDialog(V88VerticalDirectedLiveActivity.this, R.style.DefaultDialogTheme, false);
            liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {
                @Override
                public void onPushStateChanged(String url, boolean isChecked) {
                    if (liveStatusDialog != null) {
                        // At most three push addresses can be checked. Checking a fourth shows a
                        // toast and leaves its state unchanged. Checking calls removeRecordByName,
                        // and unchecking stops that push address.
                        if (isChecked && liveStatusDialog.getCheckedCount() >= 3) {
                            showToastRes(R.string.tips_push_addr_max_line);
                        } else {
                            liveStatusDialog.setItemChecked(url, isChecked);
                            if (isChecked) {
                                removeRecordByName(url);
                            } else {
                                stopPushAddr(url);
                            }
                        }
                    }
                }

                @Override
                public void onPushDeleted(String url) {
                    // Deletion is routed through message 22 with the url, not handled inline.
                    sendMessage(22, url);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    restartPreview();
                }
            });
            // In embedded mode the dialog view goes into othercontainer. The filter and fullscreen
            // controls are hidden while it is attached. All view changes are posted through
            // uiHandler.
            if (AppConfig.embedStatusView) {
                final FrameLayout otherContainer = (FrameLayout) findViewById(R.id.othercontainer);
                liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(final View liveStatusDialogView) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                otherContainer.setVisibility(View.VISIBLE);
                                otherContainer.addView(liveStatusDialogView);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(final boolean isTcpSwitch) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A TCP switch hides the embedded container; switching back shows
                                // it.
                                otherContainer.setVisibility(isTcpSwitch ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On detach the filter layout returns only when not fullscreen and
                                // filtering is enabled. The fullscreen button always returns.
                                if (!isFullscreen() && filterEnabled) {
                                    mFilterLayout.setVisibility(View.VISIBLE);
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                otherContainer.removeAllViews();
                            }
                        });
                    }
                });
                // The switch window gets the layout only in embedded mode. applyLiveConfig runs
                // before the main dialog window is laid out.
                DialogHelper.applyV88Layout(liveStatusDialog.getDouyinSwitch().getWindow(), getPreviewType());
            }
            applyLiveConfig();
            DialogHelper.applyV88Layout(liveStatusDialog.getWindow(), getPreviewType());
        }
    }

    @Override
    public void onTextOnly(final String message) {
        sendMessageWithObj(uiHandler, 210, message);
    }

    @Override
    public void onAction(String message) {
        sendMessageWithObj(uiHandler, 8, message);
    }

    @Override
    public void onObjectReceived(FlowItem object) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(uiHandler, 193, object);
        }
        if (hasPendingRecord) {
            sendMessageWithObj(uiHandler, 191, object);
        }
    }

    @Override
    public void onDualFlags(boolean isAvailable, boolean isGrant) {
        // Both booleans travel as 1/0 in the two int slots.
        sendMessageWithData(uiHandler, 182, isAvailable ? 1 : 0, isGrant ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord source, String sub) {
        Bundle data = new Bundle();
        // A null source sends the bundle without an id.
        if (source != null) {
            data.putString(IntentKey.id.getKey(), source.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, sub, data);
    }

    @Override
    public void onError(String message) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onDeviceText(String path) {
        sendMessageWithObj(uiHandler, 213, path);
    }

    // ---- ListenerRegistry events this screen does not act on. The other director screens that
    // implement these interfaces (MeettingDirectorLiveActivity, SingleDirectedLiveActivity,
    // SingleLiveActivity, ConferenceActivity, V68DirectedLiveActivity2) all leave them empty;
    // no piece of this class had them. ----

    /** notifyPath (PhoneAudioCapture's microphone messages). */
    @Override
    public void onString(String alias) {
    }

    /** notifyReset (StreamSession / StreamManager). */
    @Override
    public void onReset() {
    }

    /** notifyClear (StreamSession / StreamManager). */
    @Override
    public void onClear() {
    }

    /** notifyDeviceAlt (nothing fires it). */
    @Override
    public void onDeviceAlt(String msg) {
    }

    /** notifyRefresh (RtmpServerManager, when the RTMP server stops); empty in the other directors that post 184 from onFinish (Meetting, VirtualStudio, SingleDirected). */
    @Override
    public void onRefresh() {
    }

    /** PairListener text pair; empty in MeettingDirectorLiveActivity and DirectedLiveActivity8. */
    @Override
    public void onPairUpdated(String id, String text) {
    }

    /** PairListener flag; empty, as in DirectedLiveActivity3, DirectedLiveActivity8 and the V88 directors. */
    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /** MessageListener text, shown as a toast by case 241 (as V88Vertical4L, V88Horizontal and the other directors post it). */
    @Override
    public void onMessage(String msg) {
        sendMessageWithObj(uiHandler, 241, msg);
    }


    public void onNoticeLoaded(NoticeInfo notice) {
        sendMessageWithObj(uiHandler, 179, notice);
    }

    /**
     * Same gate as record updates: logouts are ignored unless custom mode is usable and connected.
     */
    @Override
    public void onLogout(String userName) {
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 197, userName);
        }
    }

    @Override
    public void onLoginResult(String deviceTag, String text) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(uiHandler, 196, text);
        }
    }

    /**
     * A null holder is a no-op. Only a Line6 device with source "SUB_HDMI_TAG_1" shows the hint.
     * The size is formatted as, e.g., 1920 and 1080 -> "1920 x 1080", and the x argument is half
     * of screenSize2.x.
     */
    public void showHdmiResolution(String sourceName, V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isLine6() && "SUB_HDMI_TAG_1".equals(sourceName)) {
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, screenSize2.x / 2, getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height));
        }
    }

    private ResourceCache eventBus = new ResourceCache();

    private String cachedPath;

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_vertical_v88;
    }

    @Override
    public void onRect(String obj, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        // Stats are forwarded only while pushing. Message 248 carries the source tag and the four
        // rates in a bundle.
        if (this.isPush) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, obj, bundle);
        }
    }

    @Override
    public void onFloat(String str, float value, int i2) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        // The float goes in the bundle under the data key, and i2 travels with message 227.
        sendMessageWithData(uiHandler, 227, i2, 0, str, bundle);
    }

    @Override
    public void onHeader(String key, ChatMessage message) {
        // Only a key that equalsNullSafe matches with null is handled. A null message is dropped.
        if (AppUtils.equalsNullSafe(key, null)) {
            if (message == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(uiHandler, 252, message);
        }
    }

    @Override
    public void registerListeners() {
        // Every registration here has a matching removal in onRelease. Keep the two lists in step
        // when adding a hub.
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
        EventDispatcher.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        CallbackHub.getInstance().addListener(this);
        DataRegistry.getInstance().register(this);
        ConferenceListenerRegistry.getInstance().register(this);
        ImListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onPairChanged(String str, String text) {
        Bundle bundle = new Bundle();
        // The first string goes in the bundle under the url key, and the second rides as the
        // message object.
        bundle.putString(IntentKey.url.getKey(), str);
        sendMessageWithBundle(uiHandler, 225, text, bundle);
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        this.audioController.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        // The result returns under request code 240, with the flag extra set to true.
        startActivityForResult(intent, 240);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        if (this.service != null) {
            this.service.setBackgroundImage(null, true);
            this.mBgDelBtn.setVisibility(View.GONE);
        }
        // The stream config's background key is cleared even without a service. In that case the
        // delete button stays visible.
        createStreamConfig().setBgKey(null);
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        // While the screen is black, the same button leaves that state. Otherwise it enters it.
        if (isBlackScreen()) {
            hideBlackLayout(true);
        } else {
            enterDimMode(true);
        }
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean boardOn = !this.mBoardBtn.isSelected();
        this.mBoardBtn.setSelected(boardOn);
        if (boardOn) {
            this.mBoardLayout.setVisibility(View.VISIBLE);
            this.mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
            return;
        }
        this.mBoardLayout.setVisibility(View.GONE);
        // The drawing is saved before the board is cleared, so the record is taken first.
        this.mBoardLayout.saveRecord();
        this.mBoardLayout.clearBoard();
        // The filter bar comes back only outside fullscreen, with filters enabled, and when douyin
        // is not selected in the status dialog (or there is no dialog).
        if (!isFullscreen() && this.filterEnabled) {
            LiveStatusDialog statusDialog = this.liveStatusDialog;
            if (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin)) {
                this.mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.cache_recorder)
    public void clickCacheRecorder() {
        // Repeated taps inside the click interval are ignored.
        if (!checkClickInterval()) {
            return;
        }
        SnService service = this.service;
        if (service != null) {
            service.toggleCacheRecorder();
        }
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The tag holds the RtspType of the running server. With no tag there is no code to show.
        if (this.mRtspSBtn.getTag() == null) {
            return;
        }
        Intent intent = new Intent(this, DialogRtspSCode.class);
        intent.putExtra(IntentKey.data.getKey(), ((RtspType) this.mRtspSBtn.getTag()).toString());
        startActivity(intent);
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        this.dlnaPresenter.toggleDlna(this.mDlnaBtn);
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Danmu needs a login first and then the DanmuGet VIP feature.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showSafely(this.danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The button's selected flag records which list is showing: selected means the OS list,
        // unselected means the directed list.
        if (!view.isSelected()) {
            view.setSelected(true);
            this.mDirectedRecyclerview.setVisibility(View.GONE);
            this.mOSRecycleView.setVisibility(View.VISIBLE);
            this.mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            this.chatPresenter.refreshGameDialog();
            this.chatPresenter.refreshTitle();
            return;
        }
        view.setSelected(false);
        this.mDirectedRecyclerview.setVisibility(View.VISIBLE);
        this.mOSRecycleView.setVisibility(View.GONE);
        this.mDirectedBtn.setText(R.string.show_logo_btn_text);
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreen());
        // The tip appears only after entering fullscreen. It is placed at half the screen width,
        // e.g. 540 on a 1080-wide screen.
        if (AppConfig.shouldShowFullScreenTip() && isFullscreen()) {
            com.androidadvance.topsnackbar.d_2.b(this.mOutsideLayout, this.screenSize2.x / 2,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.hdmi_out)
    public void clickHdmiOut() {
        // While the screen is black, the first press only leaves that state. HDMI toggling is also
        // rate-limited.
        if (isBlackScreen()) {
            hideBlackLayout(true);
        } else if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOutOn());
        }
    }

    @OnClick(R.id.left_name_code)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), this.leftCode);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        this.mMoreFilterView.setSelected(!this.mMoreFilterView.isSelected());
        if (this.mMoreFilterView.isSelected()) {
            this.mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            this.mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        // As in the other stream buttons, a black screen swallows the press and only calls
        // hideBlackLayout(true).
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return;
        }
        // With pushes pending, a press stops them: push mode releases devices, otherwise
        // playUrl(false) runs. With none pending, the config is applied and the status dialog
        // opens.
        if (hasPendingPushes()) {
            if (this.isPush) {
                releaseDevices();
            } else {
                playUrl(false);
            }
        } else {
            applyLiveConfig();
            DialogHelper.showSafely(this.liveStatusDialog);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return;
        }
        if (this.service == null) {
            return;
        }
        if (!isRecording()) {
            // On a Plus build, the first recording (the pref defaults to true) posts message 10
            // instead of starting.
            if (AppConfig.isPlus() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                sendMessage(10, null);
                return;
            } else {
                startRecording();
                recordStat(LiveReporter.ReportEvent.record, null);
                return;
            }
        }
        // Both branches stop the one file recorder with stopRecord (as the siblings do).
        if (isScreenRecordingAllowed()) {
            this.service.stopRecord();
        } else {
            this.service.stopRecord();
        }
        setRecordState(false);
        recordStat(LiveReporter.ReportEvent.stopRecord, null);
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isBlackScreen()) {
            hideBlackLayout(true);
        } else if (this.mRtmpBtn.isSelected()) {
            SnService service = this.service;
            if (service != null) {
                rebuildSourceList(service.getRtmpSources());
            }
            DialogHelper.showSafely(this.rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isBlackScreen()) {
            hideBlackLayout(true);
        } else if (this.mRtspSBtn.isSelected()) {
            closeRtspServer((RtspType) this.mRtspSBtn.getTag());
        } else {
            openRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(R.id.share_screen)
    public void clickShareScreen() {
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }
        if (checkClickInterval()) {
            // In push mode, or when a Screen input already exists, sharing is enabled directly.
            // Otherwise a capture request is started with code 234.
            if (this.isPush) {
                enableShareScreen();
            } else if (findIndexByType(InputType.Screen) != -1) {
                enableShareScreen();
            } else {
                startScreenCapture(234);
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        refreshFilterInfo();
    }

    /** The skin button and its label follow the service's skin state (V88Horizontal setSkinSelected, DirectedLiveActivity3 setSkinState). */
    private void setSkinState(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return;
        }
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (checkClickInterval()) {
            // Other buttons' tags are cleared first so that only the touch button is marked when
            // push mode flips.
            clearButtonTags();
            this.mTouchBtn.setTag(Boolean.TRUE);
            setPushing(!this.isPush);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyViewVisibility(!isTransportHidden());
    }

    @Override
    public void onRelease() {
        // Dialogs, presenters and helpers are released before the stop notice and the listener
        // removal below.
        LiveStatusDialog statusDialog = liveStatusDialog;
        if (statusDialog != null) {
            statusDialog.releaseResources();
        }
        this.dlnaPresenter.release();
        MlpStartRequest actionHandler = this.actionHandler;
        if (actionHandler != null) {
            actionHandler.release();
        }
        this.mBoardLayout.cancelDelay();
        RemoteControlManager remoteControl = this.videoPlayer;
        if (remoteControl != null) {
            remoteControl.release();
        }
        ResourceCache eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.clear();
            // Nulling the cache after clearing it lets a second onRelease skip it.
            this.eventBus = null;
        }
        stopKuaishouStream();
        // Tells the third-party push side that the stream stopped. This is sent only when a
        // service, a device path and a form id are all known and pushes are still pending.
        releaseResources();
        // Tell the third-party push side that this stream has stopped
        if (this.service != null && this.cachedPath != null && this.formId != null) {
            if (hasPendingPushes()) {
                ControlState controlStateVo = new ControlState();
                controlStateVo.setDeviceId(this.cachedPath);
                // The room id is the first target's URL, so actionList must hold at least one
                // entry whenever hasPendingPushes is true.
                controlStateVo.setRoomId((this.actionList.get(0)).getUrl());
                controlStateVo.setState(ThirdPushStreamState.stop);
                controlStateVo.setMessage(this.formId);
                this.service.sendControlState(controlStateVo);
                // Clearing cachedPath makes the stop notice go out once, even if onRelease runs
                // again.
                this.cachedPath = null;
            }
        }
        releaseRecorderHelper();
        LiveAudioDialog audioDialog = this.audioController;
        if (audioDialog != null) {
            audioDialog.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().unregister(this);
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
        EventDispatcher.getInstance().unregister(this);
        ConnectionManager.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        CallbackHub.getInstance().removeListener(this);
        DataRegistry.getInstance().unregister(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        ImListenerRegistry.getInstance().unregister(this);
        // Queued UI messages are dropped after the listeners are removed, so nothing already
        // posted runs against a torn-down screen.
        this.uiHandler.removeCallbacksAndMessages(null);
        clearViews();
        LiveUtils.showRecordPopMenu();
        createStreamConfig().resetInit();
    }

    private VideoSettingsDialog videoSettingsDialog;

    private float lastScale;

    private Dialog popDialog;

    /**
     * Closes popDialog before an RTSP server is opened. The siblings do the same at this point
     * (V88Horizontal dismissLoadingDialog on loadingDialog8, V88Horizontal4L dismissDialog on
     * dialog), each on a Dialog field that nothing assigns, as popDialog here.
     */
    private void stopRtmp() {
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }

    private AtmospherePopAdapter atmosphereAdapter;

    private List<Object> damakuItems;

    private boolean layoutReady;

    private long logSavedId;

    private boolean audioOnly;

    private boolean previewMuted;

    private boolean usbEncoderEnabled;

    boolean boardShown;

    PptSettingsDialog pptSettingsDialog;

    boolean dlnaShown;

    View contentView;

    String modeName;




    private SourceRecord activeSource;

    private List<DirectorScene> scenes = new ArrayList<>();

    private List<DirectorScene> customScenes = new ArrayList<>();

    List<CustomPlayModeRecord> customModes = new ArrayList<>();

    /**
     * These four slot indexes start at -1, the value the slot lookups here use for "no slot".
     */
    private int dragIndex = -1;

    private int targetIndex = -1;

    private int swapIndex = -1;

    private List<String> urlList = new ArrayList<>();

    private boolean firstShow = true;

    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();

    private Set<Integer> busySlots = new HashSet<>();

    private Point touchPoint = new Point();

    private List<Object> popItems = new ArrayList<>();

    boolean dragging = false;

    // The start-up block that BaseActivity runs after the views and listeners (getIp, as in
    // V88HorizontalDirectedLiveActivity); switchEnabled has to be set before it runs.
    @Override
    public void getIp() {
        findViewById(R.id.switch_btn).setVisibility(switchEnabled?View.VISIBLE:View.GONE);
        if(isDegree4Mode()){
            sendMessage(23,null);
        }
        // An empty click listener still makes the loading overlay clickable, so it swallows taps
        // meant for controls underneath while it is shown.
        mStartLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // An electricity reading of zero or below is not pushed, but the text view is shown either
        // way.
        if(app.getBatteryLevel()>0){
            updateElectricity(app.getBatteryLevel());
        }
        mElecText.setVisibility(View.VISIBLE);

        cameraRegistry.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                refreshSourceListDialog();
                // initSources runs only while the config reports not configured, and the flag is
                // set before the call.
                if (!createStreamConfig().isSourceInit()) {
                    createStreamConfig().initSource(true);
                    initSources();
                }
            }

            @Override
            public boolean isAvailable() {
                // A new device needs both the general check and a free slot. findEmptyIndex
                // returns -1 when every slot is taken.
                if(!V88VerticalDirectedLiveActivity.this.canAddSource(false)){
                    return false;
                }
                if (findEmptyIndex() != -1) {
                    return true;
                }
                return false;
            }


            @Override
            public boolean contains(String name) {
                return V88VerticalDirectedLiveActivity.this.hasDeviceNamed(name);
            }

            @Override
            public void remove(String  name) {
                int index1 = findSlotByName(name);
                if (index1 != -1) {
                    removeItem(index1);
                }
            }


            @Override
            public boolean select(SourceRecord item) {
                // The order is login check, then free slot, then canAddSource(true). The last
                // check is reached only when a slot exists; a full grid shows a toast and rejects
                // the device.
                if(!LiveUtils.checkLoginForSource(V88VerticalDirectedLiveActivity.this,item)){
                    return false;
                }
                int index1 = findEmptyIndex();
                if (index1 != -1) {
                    if(!V88VerticalDirectedLiveActivity.this.canAddSource(true)){
                        return false;
                    }
                    bindItemToSlot(index1, item);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }

        });

        // The DLNA button layout is always hidden here. The callback below is registered only when
        // DLNA is enabled, but the selector and init always run.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.dlnaEnabled) {
            cameraRegistry.setCallback(new DlnaPresenter.Callback() {


                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return itemMap;
                }

                @Override
                public boolean stopCast() {
                    // Keys are gathered first and removed after the loop, so removeItem never runs
                    // while itemMap's key set is being iterated.
                    List<Integer> dlnaIndexs = new ArrayList<>();
                    for(Integer key:itemMap.keySet()){
                        if(SourceHelper.isDlnaUrlTag(itemMap.get(key).getTag())){
                            dlnaIndexs.add(key);
                        }
                    }
                    refreshSourceListDialog();

                    // Returns true only when at least one DLNA source was removed. The source list
                    // is hidden in both cases.
                    if(dlnaIndexs.size()>0){
                        for(Integer i:dlnaIndexs){
                            removeItem(i);
                        }
                        return true;

                    }
                    return false;
                }

                @Override
                public void onDlnaToggled() {
                    // Copies the DLNA button's selected state onto the dlna entry of the source
                    // list. sourceListDialog must exist by the time this fires.
                    V88VerticalDirectedLiveActivity.this.sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The selector and the optional callback are both set before init, so they are in place
        // from the start.
        cameraRegistry.init(this, uiHandler);
        setupRecordHelper();
        bindDanmuVipBadge();
        videoPlayer = new RemoteControlManager(this);
        videoPlayer.attach(uiHandler);

        videoPlayer.setMaxMode(pageSize);


        videoPlayer.setScreenType(getPreviewType());
        videoPlayer.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                bindDanmuVipBadge();
            }

            @Override
            public void onModeSelected(DirectorScene mode) {
               selectMode(mode);
            }

            @Override
            public void onStreamTimeout() {
                // A timeout stops pushing only if a push is in progress. Otherwise it is ignored.
                if (isPush) {
                    setPushing(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // Cancelling this dialog exits: stop the UI rendering, show the exiting progress,
                // then release resources (as V88Horizontal4L).
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseResources();
            }
        });
        // Not every RemoteControlManager has a PPT manager. Without one, PNG and PPT results have
        // no receiver.
        if (videoPlayer.getPptManager() != null) {
            videoPlayer.getPptManager().setCallback(new PptManager.PresenterCallback() {

                @Override
                public void onPngsSelected(int viewIndex, SourceRecord item) {
                    bindItemToSlot(viewIndex, item);
                }

                @Override
                public void onPptReady(String path) {
                    sendMessage(1, path);
                }
            });

        }
        // The channel entry appears only when channels are enabled and the app is neither
        // projection-only nor in teaching mode.
        if (AppConfig.channelEnabled && !AppConfig.isProjectionOnly() && !AppConfig.isTeachingMode()) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                        return;
                    }
                    // Channel setup is open only when the last saved account is a phone number.
                    // Any other account gets a prompt toast instead.
                    if (AppUtils.isPhoneNumber(PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), ""))) {

                        Intent intent;
                        // Only the address screen receives the RTMP channel type. The input screen
                        // gets just the shared extras below.
                        if (!AppConfig.inputChannelMode) {
                            intent = new Intent(V88VerticalDirectedLiveActivity.this, ChannelAddrActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                        } else {
                            intent = new Intent(V88VerticalDirectedLiveActivity.this, InputChannelActivity.class);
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
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        }

        if (AppConfig.interactEnabled) {
            interactController = new InteractRoomController(this, true, false);

            interactController.setWindowHelper(getPreviewType());
            interactController.initHandler(uiHandler);
            // The interactive room manages 9 positions, one fewer than the 10 overlay ports
            // created below.
            interactController.setPositionCount(9);


            interactController.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void setCurrentStreamId(String str) {


                }

                @Override
                public boolean bindSource(int index, SourceRecord item) {
                    // Interactive binds go through checkSourceCount(false, false), not
                    // canAddSource. A failed check returns false and binds nothing.
                    if(!checkSourceCount(false,false)){
                        return false;
                    }
                    bindItemToSlot(index, item);
                    return true;
                }

                @Override
                public void releaseSlot(int playViewIndex) {
                     removeItem(playViewIndex);
                }

                @Override
                public boolean isSlotBound(int index1) {
                    return V88VerticalDirectedLiveActivity.this.hasViewFor(index1);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int index1) {
                    return getViewHolder(index1);
                }


                @Override
                public SourceRecord getSourceRecord(int index) {
                    return V88VerticalDirectedLiveActivity.this.getItemAt(index);
                }


                @Override
                public void resetSlot(int index1) {
                    V88VerticalDirectedLiveActivity.this.resetSourceView(index1);
                }

                @Override
                public int findPositionByTag(String name) {
                    return V88VerticalDirectedLiveActivity.this.findSlotByName(name);
                }

                @Override
                public int getHideFlag(int value) {
                    return V88VerticalDirectedLiveActivity.this.findIndexOfValue(value);
                }

                @Override
                public int getSlotSource(int index) {
                    return V88VerticalDirectedLiveActivity.this.mapIndex(index);
                }


            });

        }
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);


        // With the board enabled, only its button layout shows at first. The board itself stays
        // hidden until toggled.
        if (AppConfig.boardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    // clickBoard is called only while the board button is selected, so an exit
                    // with the board already off does nothing.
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
                public void onTouchUp() {

                }

                @Override
                public void onTouchMove() {

                }

                @Override
                public void onTouchDown() {

                }
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }

        deviceState = new VirtualGuideHelper();
        showLowSystemTip();
        showVerticalModePicker();
        // Only ACTION_DOWN during a black screen is consumed, and it restores play. Returning true
        // keeps the rest of that gesture here. Every other touch falls through to the views
        // beneath.
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isBlackScreen()) {
                    HmLogger.logDebug(getClassTag(), "black layout onTouch");
                    hideBlackLayout(true);
                    return true;
                } else {
                    return false;
                }
            }
        });


        if (service != null) {
            LiveState state = service.getLiveState();
            if (state != null) {
                // accountExpired is set only when auto start is enabled and the live state is
                // Expired or Opened. A missing service or state leaves it unchanged.
                if ((LiveState.StateCode.Expired == (state.getStatus()) || LiveState.StateCode.Opened == (state.getStatus()))) {
                    if (AppConfig.autoStartEnabled) {
                        accountExpired=true;
                    }
                }
            }
        }
        mCodeBtn.setAlpha(0.5f);
        // one cached overlay per video port, ports numbered from 1
        cacheLogos = new OverlayItem[10];
        // cacheLogos[0] gets port 1 and cacheLogos[9] gets port 10.
        for (int i = 0; i < 10; i++) {
            cacheLogos[i] = SourceHelper.createCacheTagRecord(getApplicationContext());
            cacheLogos[i].setVideoPort(i+1);
        }
        List<OverlayItem> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(cacheLogos[i]);
        }
        // The overlays are always built but are handed over only when the service is bound.
        if(service != null) {
            service.setOverlays(list);
        }
        if(AppConfig.sourceSlotsEnabled){
            showInputDialog();
            createPptItem();
        }
        showImagePicker();
        createImageItem();
        // The flag is cleared here. The check near the end of this method then runs only if a call
        // made in between sets it again.
        hasPendingRecord=false;

        mTouchBtnLyt.setVisibility(View.GONE);
        mShareScreenBtnLyt.setVisibility(View.GONE);
        // The name row is hidden only when both name and code are empty. The code view follows
        // leftCode alone, so a code with no name still shows an empty name view.
        if (AppUtils.isEmpty(leftName) && AppUtils.isEmpty(leftCode)) {
            mLeftNameTextView.setVisibility(View.GONE);
            mLeftNameCode.setVisibility(View.GONE);
        } else {
            mLeftNameTextView.setText(leftName);
            mLeftNameTextView.setVisibility(View.VISIBLE);
            if (!AppUtils.isEmpty(leftCode)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }
        PhoneRotation rotation = PhoneRotation.getDefault();
        int mode = rotation.getFlag();
        setRequestedOrientation(mode);
        if(service!=null){
            FunctionRecord function = service.getFunction(DeviceType.nativeLogo);
            // As DirectedLiveActivity3 / Meetting: the studio logo is always turned off; the native
            // logo is on unless the nativeLogo function is Opened, so a missing function counts as
            // not opened.
            service.setShowLogo(false);
            if(function != null&&function.getState()== FunctionRecord.FunctionState.Opened){
                service.setNativeLogoEnabled(false);
            }else{
                service.setNativeLogoEnabled(true);
            }
            service.setLogoReady(true);
        }
        scaleDetector=new ScaleGestureDetector(this,new PinchZoomListener());

        // screenSize is replaced before updateLayoutSizes and initSourceHolders run.
        screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(),"fullscreen ="+screenSize);
        updateLayoutSizes();
        initSourceHolders();
        resetState();
        CameraResolution pResolution = CameraResolution.loadResolution();
        LegacyResolution uResolution = LegacyResolution.loadSaved();
        ExternalResolution eResolution =  ExternalResolution.getExternalResolution();
        EncoderResolution uEncoder = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(),"___get resolution="+getString(pResolution.getResolution().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get USB resolution="+getString(uResolution.getOption().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get External resolution="+getString(eResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get USBEncoder resolution="+getString(uEncoder.getOption().getStringRes()));

        // Every encoder and stream setting below is applied only with a bound service. Without
        // one, this whole block is skipped.
        if (service != null) {

            EncoderConfig mStreamConfig = service.getEncoderConfig();

            LiveUtils.applyDefaultSettings(mStreamConfig);

            // When the preference was never saved, the default is true.
            boolean interlaced = PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true);
            mStreamConfig.setInterlaced(interlaced);

            EncoderConfig.TransitionType transitionType=SourceHelper.getTransitionType();
            mStreamConfig.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(),"_setTransition = "+transitionType.toString());
            CameraResolution mScreenResolution= CameraResolution.loadCaptureResolution();
            mStreamConfig.setCropHeight(mScreenResolution.getWidth());
            mStreamConfig.setCropWidth(mScreenResolution.getHeight());
            HmLogger.logDebug(getClassTag(),"_setScreenResolution = "+getString(mScreenResolution.getResolution().getStringRes()));
            mStreamConfig.setInputWidth(displayMode.getWidth());
            mStreamConfig.setInputHeight(displayMode.getHeight());

            HmLogger.logDebug(getClassTag(),"___set resulotion width="+pResolution.getWidth()+",height="+pResolution.getHeight());
            mStreamConfig.setOutputHeight(uEncoder.getWidth());
            mStreamConfig.setOutputWidth(uEncoder.getHeight());
            mStreamConfig.setPreviewHeight(eResolution.getWidth());
            mStreamConfig.setPreviewWidth(eResolution.getHeight());
            HmLogger.logDebug(getClassTag(),"___set external resulotion width="+eResolution.getHeight()+",height="+eResolution.getWidth());
            HmLogger.logDebug(getClassTag(),"___set usbencoder resulotion width="+uEncoder.getHeight()+",height="+uEncoder.getWidth());
            int usbRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbRate);

            boolean isPhoneAutoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + isPhoneAutoFocus);
            mStreamConfig.setAudioEnabled(isPhoneAutoFocus);

            if(AppConfig.isProjectionOnly()){
                int phoneDegree = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + phoneDegree);
                mStreamConfig.setRefFrames(phoneDegree);
            }

            // These are the only assignments of bitrateLow and bitrateTop, so both stay 0 without
            // a service. The USB-encoder branch takes its bounds and size from ResolutionLevel and
            // its bitrate from getRecordBitrateBytes. The other branch uses OutputResolution and
            // getOutBitrateBytes.
            if (usbEncoderEnabled) {
                ResolutionLevel resolutionLevel=ResolutionLevel.load();
                bitrateLow =resolutionLevel.getMinBitrate();
                bitrateTop =resolutionLevel.getMaxBitrate();
                int bitrateNumber = SourceHelper.getRecordBitrateBytes();
                mStreamConfig.setBitrate(bitrateNumber);
                mStreamConfig.setEncodeWidth(resolutionLevel.getHeight());
                mStreamConfig.setEncodeHeight(resolutionLevel.getWidth());

                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrateNumber+",width="+resolutionLevel.getWidth()+",height="+resolutionLevel.getHeight());

            } else {
                OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
                bitrateLow =resolution.getMinBitrate();
                bitrateTop =resolution.getMaxBitrate();
                int bitrateNumber = SourceHelper.getOutBitrateBytes();
                mStreamConfig.setBitrate(bitrateNumber);
                mStreamConfig.setEncodeWidth(resolution.getWidth());
                mStreamConfig.setEncodeHeight(resolution.getHeight());

                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrateNumber+",width="+resolution.getHeight()+",height="+resolution.getWidth());

            }
            // FEC values are written only when FEC is enabled. Otherwise the config keeps whatever
            // LiveUtils.applyDefaultSettings left there.
            if (AppConfig.isFecEnabled()) {
                FecRate rate = FecRate.getFecRate();
                mStreamConfig.setAudioBitrate(rate.getFecValue());
                mStreamConfig.setSliceCount(rate.getFecValue());
            }
            int outFps=ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            mStreamConfig.setMaxBitrate(outFps);

            int previewFps= PreviewFps.getPreviewFps().getFps();

            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            mStreamConfig.setFrameRate(previewFps);

            // onPlayingChanged(true) runs before the config reaches the service, not after.
            onPlayingChanged(true);
            mStreamConfig.setTwoPass(PushDirection.getDefault()== PushDirection.vertical);
            cameraId = videoCodec.getDisplayName();
            if (AppConfig.isCamera2Enabled()) {
                CameraResolution.load();
                mStreamConfig.setDisplayHeight(displayMode.getWidth());
                mStreamConfig.setDisplayWidth(displayMode.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width="+pResolution.getWidth()+",Camera2Height="+pResolution.getHeight());

            }
            boolean enable2 = ShowLiveSettings.isAutoBitChecked();
            mStreamConfig.setHardwareEncode(enable2);
            mStreamConfig.setProfile(H264Profile.load().getProfile());
            mStreamConfig.setRateControl(BitMode.getSelected().getMode());
                mStreamConfig.setThreadCount(ThreadSetting.getCurrent().getValue());

            // The config is sent once, after every setter above. Audio settings follow separately
            // and only when the service returns a StreamSettings object.
            service.setStreamConfig(mStreamConfig);
            StreamSettings streamSettings = service.getStreamSettings();
            if (streamSettings != null) {

                AudioBitrate bitrate = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + bitrate.getBitrate());
                streamSettings.setBitrate(bitrate.getBitrate());
                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getRate());
                streamSettings.setSampleRate(samplingRate.getRate());

                streamSettings.setEnabled(true);
                service.applyStreamSettings(streamSettings);
            }
                this.service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            showVideoFilterDialog();



                // With no data URL, no recording starts at all. A state other than open forces
                // logSavedId to -1. The logged variant therefore runs only when the state is open
                // and an id was set beforehand.
                if (dataUrl != null) {
                    DamuState state = DamuState.fromValue(DamuState.getDamuCheckState());

                    if (state != DamuState.open) {
                        logSavedId = -1;
                    }
                    boolean isOpen = false;
                    if (logSavedId != -1) {
                        File hmDir = FileUtils2.getDlogDir(getApplicationContext());
                        isOpen = this.service.openDanmuWithLog(getApplicationContext(), null, dataUrl, hmDir.getAbsolutePath(), "" + logSavedId);
                    } else {
                        HmLogger.logWarning(getClassTag(), "not save log");
                        isOpen = this.service.openDanmu(getApplicationContext(), null, dataUrl);
                    }
                    // A failed start does not stop setup. It only appends a warning line to the
                    // message list.
                    if (!isOpen) {
                        appendMessage(new KeyValuePair(MessageLevel.warn.getValue(), this.getString(R.string.error_open_danmu)));
                    }
                }
            if(service != null) {
                updateEnabledState(InputType.USB_Device, this.service.hasUsbDevice());
                updateEnabledState(InputType.USB_Camera, this.service.hasUsbCamera());
                InputType inputType = InputType.USB_Camera2;
                updateEnabledState(inputType, this.service.isSourceReady(inputType));

                // directed and fullscreen are read here and later passed to
                // updateHdmiEnabledState. Without a service they keep their earlier values.
                directed=service.isHdmi1Enabled();
                fullscreen=service.isHdmi2Enabled();
            }


            setSkinState(service.isSkinEnabled());
        }
        applyViewVisibility(false);
        if(AppConfig.isCamera2Enabled()){
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        }else{
            mHdmiOutBtnLyt.setVisibility(View.GONE);

        }
        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
            service.loadModeConfigs(false);
            service.refreshPlayMode();
        }
        startPendingUpload(false);

        setPlayButtonState(false);
        // The transport buttons show if either automatic bitrate or automatic switching is on.
        if (bitrateAuto || allowAutoSwitch) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);

        }
        // audioController must already be set here, because both branches call it. With camera2,
        // the selection follows the service's input source: HDMI1 and HDMI2 map directly; USB
        // picks the phone in USB device mode and USB otherwise; any other source falls back to the
        // phone. Without camera2, nothing is selected.
        if (AppConfig.isCamera2Enabled()) {
            if (service != null) {
                StreamSettings.InputSource source = service.getInputSource();
                if (source == StreamSettings.InputSource.HDMI1) {
                    audioController.selectHdmi1(true);
                } else if (source == StreamSettings.InputSource.HDMI2) {
                    audioController.selectHdmi2(true);
                } else if (source == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbDeviceMode()) {
                        audioController.selectPhone(true);
                    } else {
                        audioController.selectUsb(true);
                    }
                } else {
                    audioController.selectPhone(true);
                }

            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            audioController.selectNone(true);
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);

        }

        // In the screen-recording layout, the preview starts as loading and the other buttons give
        // way to a refresh button.
        if(isScreenRecordingAllowed()){
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh acts only while in play and clears isInPlay before restarting.
                    // Further taps are therefore ignored until isInPlay is set true again.
                    if(!isInPlay){
                        return;
                    }
                    if (service != null) {
                        isInPlay=false;
                        service.refreshSources();
                    }
                }
            });
            setFullContainer(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(service != null) {
                        service.startPreview();

                    }
                }
            });

            // Uses the directed and fullscreen values read from the service above.
            updateHdmiEnabledState(directed,fullscreen);

        }else{

            // The placeholder source goes in, the sources and overlays are cleared before the mixer
            // state and the audio sessions are reset (as V88Horizontal*, Crop and VS at start-up).
            // The device records are copied into deviceList before the service
            // stops; the box list is asked for again after it.
            if(service != null) {
                service.addSource(-1, activeSource);
                service.setOverlays(new ArrayList<>());
                service.clearSources();
                service.applyPreOverlays(new ArrayList<>());
                service.resetState();
                service.setAudioList(new ArrayList<>());
                deviceList.addAll(service.getDevRecords());

                stopSnServiceAndClear();
                service.scanDevices();
            }

        }
        if(hasPendingRecord){
            checkCameraState(false);
        }
        if(!AppConfig.atmosphereEnabled){
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        // The stats reporter is started last, once every other step above has run.
        initStatsReporter();
    }

    private String roomAddress;

    private long intentTime;

    private boolean intentMode;

    private String sourceUri;

    private String streamUrl;

    private String liveDesc;

    boolean damakuTouching = false;

    public void onUrlUpdated(String url) {
    }

    public void onRecordPair(RtmpRecord rtmpRecord, String status, String msg) {
        sendMessageWithObj(uiHandler, 188,
                msg);
    }

    /**
     * Any state other than OPENED is reported as closed. The index is turned into a string for the
     * format argument. Channel states are pushed as well, but only while the service is bound.
     */
    @Override
    public void onIndexed(int index, OpenState up) {
        if (up == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, index + ""));
        } else {
            sendMessageWithObj(uiHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, index + ""));
        }
        if (service != null) {
            sendMessageWithObj(uiHandler, 200, service.getRtmpSources());
        }

    }

    /**
     * Records are forwarded only while custom mode is usable and the network flag is set.
     * Otherwise the list is dropped, not held back for later.
     */
    @Override
    public void onRtmpsLoaded(List<RtmpRecord> recordList) {
        // 更新列表
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 199,
                    recordList);
        }
    }

    /**
     * The warning is posted at most once per activity instance. badTipShown is latched here and
     * nothing shown resets it.
     */
    @Override
    public void onReady() {
        if (!badTipShown) {
            badTipShown = true;
            sendMessageWithObj(uiHandler, 212, null);
        }
    }

    /**
     * record must not be null, because its tag goes out with the track and bitrate values.
     */
    @Override
    public void onRangeItem(SourceRecord record, int track, int bitrate) {
        sendMessageWithData(uiHandler, 203, track, bitrate, record.getTag(), null);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        sendMessageWithObj(uiHandler, 238,
                list);
    }

    /**
     * A new RTSP play url (onResetText, RtspPublisher) and a new SIP server url (onClearText,
     * StreamManager) post the same empty message 214, which re-checks the RTSPS/SIP tag. The text
     * itself is not used.
     */
    @Override
    public void onResetText(String msg) {
        sendEmptyMessage(uiHandler, 214);
    }

    /**
     * Runs on uiHandler's thread because it updates views. Electricity is always refreshed.
     * Temperature is shown only when initialized is false and the reading is positive. It is
     * divided by ten with integer division, so 365 becomes "36".
     */
    public void onSizeChanged(final int electricity, final int temperature) {
        // 电量变化,更新参数信息
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    if (temperature > 0) {
                        setTemperatureText(temperature / 10 + "");
                    }
                }
                updateElectricity(electricity);
            }
        });
    }

    public void onRecordText(RtmpRecord record, String status) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onClearText(String msg) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> records) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(records, true));
    }

    /**
     * The two flags are sent as 1/0 ints in the message data rather than as objects.
     */
    @Override
    public void onFlags(boolean linked, boolean resend) {
        sendMessageWithData(uiHandler, 251, linked ? 1 : 0, resend ? 1 : 0, null, null);
    }

    /**
     * The device goes as the message object and the ip rides in a Bundle under the ip intent key.
     */
    @Override
    public void onPairObject(String ip, app.device.model.DeviceInfo2 device) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), ip);
        sendMessageWithBundle(uiHandler, 230, device, bundle);
    }

    @Override
    public void onTime(final long time) {
        sendMessageWithObj(uiHandler, 205, time);
    }

    @Override
    public void onRectIndex(final int photoCount) {
        sendMessageWithObj(uiHandler, 219, photoCount);
    }

    @Override
    public void onNetworkChanged(final NetworkInterface2 net) {
        // 网络接口变化
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                recordStat(LiveReporter.ReportEvent.networkChange, null);

            }

        });
    }

    @Override
    public void parseIntent(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentKey roomAddr = IntentKey.roomAddr;
        if (intent.hasExtra(roomAddr.key())) {
            roomAddress = intent.getStringExtra(roomAddr.key());
        }
        // -1 means no time was passed. intentTime keeps the raw -1 so callers can tell, while
        // startTime falls back to the current clock.
        long time = intent.getLongExtra(IntentKey.time.key(), -1L);
        intentTime = time;
        startTime = time == -1L ? System.currentTimeMillis() : time;
        intentMode = intent.getBooleanExtra(IntentKey.mode.key(), false);
        sourceUri = intent.getStringExtra(IntentKey.uri.key());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + pageSize);
        videoCodec = VideoCodec.load();
        displayMode = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        leftName = intent.getStringExtra(IntentKey.name.key());
        streamUrl = intent.getStringExtra(IntentKey.url.key());
        liveId = intent.getStringExtra(IntentKey.id.key());
        liveDesc = intent.getStringExtra(IntentKey.desc.key());
        IntentKey path = IntentKey.path;
        if (intent.hasExtra(path.key())) {
            // The list is replaced only when the extra exists. Otherwise the empty list from the
            // field stays. The cast is unchecked.
            actionList = (ArrayList) intent.getSerializableExtra(path.key());
        }
        switchEnabled = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(getClassTag(), "isIntentUrl:" + hasPendingPushes());
    }

    @Override
    public void initViews() {
        // A placeholder source tagged EMPTY_SOURCE, so activeSource is non-null before any real
        // source arrives.
        activeSource = new SourceRecord();
        activeSource.setTag("EMPTY_SOURCE");
        // 设置为全屏
        ScreenUtils.setFullScreenFlags(getWindow());
        if (service != null) {
            service.clearSources();
        }

        setupDirectedList();

        // 初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        itemList = new ArrayList<Object>();
        // The adapter is given the same list object, so items added to itemList show up once the
        // adapter is notified.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) itemList);

        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // On the comment list, a tap during a black screen resumes playback and takes the gesture.
        // Otherwise it returns false so the list still scrolls. damakuTouching is true only
        // between down and up/cancel.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        damakuTouching = true;

                        if (isBlackScreen()) {
                            hideBlackLayout(true);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        damakuTouching = false;
                }
                return false;
            }
        });

        chatMessages = new ArrayList<ChatMessage>();
        giftAdapter = new GiftAdapter(this, chatMessages);

        mGiftListView.setAdapter(giftAdapter);


        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector before the switch. scaleDetector must be
                // assigned before the first touch or this throws.
                scaleDetector.onTouchEvent(event);
                // Masking strips the pointer index bits so multi-touch actions match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        // Returning false on down when not playing means no further events of that
                        // gesture reach this listener, so pinch and isTouching only work while
                        // playing.
                        if (isBlackScreen()) {
                            hideBlackLayout(true);
                            return true;
                        } else if (!isPlaying()) return false;
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isTouching = false;
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this view.
                return true;
            }
        });

        initVolumeFunc();

        showFileTransferDialog();

        setupSettingsPanel();

        //初始化调音台
        showAudioSourceDialog();

        showStatusDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpDialog();

        createAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();

        // 开始网络监听
        startNetworkCheck();

        // 显示温度
        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // videoPlayer gets the first chance at the click. If it handles it, the dialog is
                // left to it.
                if (videoPlayer != null
                        && videoPlayer.onTimeoutCancelClick(dialog, tag)) {
                    return;
                }
                int id = getPopupDialog().getType();
                switch (id) {
                    case 0:
                        // The render thread's UI side is stopped before resources are released.
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;
                    case 1:
                        String name = (String) tag;
                        Integer slot = findSlotByName(name);
                        // -1 means no slot matched the name. The interact controller is still told
                        // about the removal, even with -1.
                        if (slot.intValue() != -1) {
                            removeItem(slot);
                        }
                        if (interactController != null) {
                            interactController.onSourceChanged(slot, name);
                        }
                        break;
                    case 6:
                        OverlayItem item = (OverlayItem) tag;
                        break;

                    case 7:
                        // This case returns early and skips the shared dismiss. In local mode the
                        // dialog is dismissed here. Otherwise it stays open while the transport
                        // screen opens for result 232.
                        if (AppConfig.localMode) {
                            checkCameraAvailability();
                            dialog.dismiss();
                        } else {
                            Intent t1 = new Intent(V88VerticalDirectedLiveActivity.this,
                                    TransportSetActivity.class);
                            t1.putExtra(IntentKey.name.key(),
                                    leftName);
                            startActivityForResult(t1,
                                    232);
                        }
                        return;

                    case 13://删除导播任务
                        DirectorScene scene = (DirectorScene) tag;
                        if (service != null) {
                            service.removeMode(false, scene.toKey());
                        }
                        // index counts every item, built-in ones included, so it stays the adapter
                        // position in directedItems. Built-in scenes are never removed. The break
                        // ends the loop right after the removal, so the iterator is not used on
                        // the changed list.
                        int index = 0;
                        for (DirectorScene directorTask : directedItems) {
                            if (!directorTask.isTemplate()) {
                                if (directorTask.toKey().equals(scene.toKey())) {
                                    directedItems.remove(index);
                                    directedAdapter.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        // When the deleted scene was the selected one, selection moves to the
                        // first pending item, so pendingItems must not be empty here.
                        if (scene.toKey().equals(directedAdapter.getKey())) {
                            // 切换到最前面的任务
                            selectMode(pendingItems.get(0));
                        }
                        break;

                    case 22:
                        updateLiveStatus((String) tag);
                        break;

                    case 24:
                        SourceRecord rec = (SourceRecord) tag;
                        if (service != null) {
                            boolean b = false;
                            // Tags are compared null-safely. The break after removal keeps the
                            // iterator from seeing the changed list.
                            for (SourceRecord record : activeSourceList) {
                                if (AppUtils.equalsNullSafe(record.getTag(), rec.getTag())) {
                                    activeSourceList.remove(record);
                                    b = true;
                                    break;
                                }
                            }
                            // The source list dialog is refreshed for the interact slot it was
                            // opened with, but only if something was removed and the dialog is
                            // still showing.
                            if (b) {
                                if (sourceListDialog.isShowing()) {
                                    startInteractAdd((Integer) sourceListDialog
                                            .getTag());
                                }
                            }
                            // The service is told to drop the source even when it was not in
                            // activeSourceList.
                            service.removeSource(rec.getTag());
                        }
                        break;

                    default:
                        // Ids not handled above go to actionHandler when one is set. The dialog is
                        // dismissed in every case that reaches the end.
                        if (actionHandler != null) {
                            actionHandler.onConfirm(id);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                if (videoPlayer != null
                        && videoPlayer.onTimeoutHelpClick(dialog, tag)) {
                    return;
                }
                // Unlike confirm, cancel dismisses before dispatching, so no case here needs its
                // own dismiss.
                dialog.dismiss();
                int id = getPopupDialog().getType();
                switch (id) {

                    case 7:
                        break;
                    case 10:
                        // The first-record flag is cleared before recording starts, so this prompt
                        // is not offered again.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord,
                                false);
                        startRecording();
                        break;

                    case 12:
                        // The H.264 choice is saved, written into the encoder config, and applied.
                        // cameraId then holds the codec's display name for the info text.
                        videoCodec = VideoCodec.H264;
                        VideoCodec.save(videoCodec);
                        EncoderConfig config = service.getEncoderConfig();
                        // 修改编码
                        config.setCodec(videoCodec.getCodec());
                        if (service != null) {
                            service.applyEncoderConfig(config);
                        }
                        cameraId = videoCodec.getDisplayName();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        onPlayingChanged(true);
                        break;
                    default:
                        if (actionHandler != null) {
                            actionHandler.onCancel(id);
                        }
                        break;
                }
            }

        });
    }

    LiveManager liveManager;

    String label;

    private long lastBackPressTime = 0L;

    int counter = 0;

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // The chat presenter gets the first look at every result, and a consumed result goes no
        // further. The danmu controller sees all remaining results before the request code
        // dispatch below.
        if (chatPresenter.onActivityResult(request, result, intent)) {
            return;
        }
        DanmuController.getInstance().handleActivityResult(request, result, intent);
        if (request == 226) {
            if (result == RESULT_OK && intent != null) {
                PngsInfo pngsInfo = (PngsInfo) intent.getSerializableExtra(IntentKey.serializable.getKey());
                boolean flag = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (pngsInfo != null && cacheRecorder != null) {
                    cacheRecorder.savePngsInfo(pngsInfo, flag);
                    cacheRecorder.show();
                }
            }
        } else if (request == 237) {
            if (result == RESULT_OK) {
                hideBlackLayout(true);
            } else {
                enterDimMode(false);
            }
        } else if (request == 241) {
            if (result == RESULT_OK) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra(IntentKey.path.getKey());
                if (arrayList != null) {
                    audioController.setBgmPlaylist(arrayList);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (request == 240) {
            if (result == RESULT_OK) {
                String str = intent.getStringExtra(IntentKey.path.getKey());
                if (str != null) {
                    setBackground(str);
                }
            }
        } else if (request == 236) {
            // Both screen-capture requests need a granted result and a projection manager. Without
            // a manager, a granted result is treated like a refusal.
            if (result == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(result, intent);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The projection is sized with the screen density, so the metrics are read
                    // fresh each time. When the service is null the granted projection is dropped
                    // unused.
                    service.setMediaProjection(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // If the screen-capture permission is refused, the Screen input that asked for it
                // is removed so no source is left without a projection. The 234 branch below only
                // shows the toast.
                int i = findIndexByType(InputType.Screen);
                if (i != -1) {
                    removeItem(i);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (request == 234) {
            if (result == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(result, intent);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    enableShareScreen();
                }
            } else {
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (request == 235) {
            if (result == RESULT_OK) {
                String path = intent.getStringExtra(IntentKey.path.getKey());
                int i = intent.getIntExtra(IntentKey.index.getKey(), -1);
                String type = intent.getStringExtra(IntentKey.type.getKey());
                // An index of -1 means the extra was absent. Word_HM items are edited through the
                // player's item editor, and any other type renames the source at that index.
                if (i != -1) {
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (videoPlayer != null && videoPlayer.getPptManager() != null) {
                            videoPlayer.getPptManager().requestTransform(i, path);
                        }
                    }else {
                        replaceItemName(i, path);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (request == 233) {
            if (result == RESULT_OK) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra(IntentKey.path.getKey());
                int index = intent.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true, so a result without it replaces the whole
                // source list. Only an explicit false assigns the paths to the channel at index.
                // An index of -1 is rejected in both cases.
                boolean update = intent.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1) {
                    if (update) {
                        applySourceList(arrayList);
                    } else {
                        assignChannelUrls(index, arrayList);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (request == 232) {
            if (result == TransportSetActivity.resultCode) {
                String url = intent.getStringExtra(IntentKey.url.getKey());
                StreamTarget streamTarget = new StreamTarget();
                streamTarget.setUrl(url);
                updateTransportLayout();
                dismissPopup();
            }
        } else if (request == 231) {
            if (result == RESULT_OK) {
                dataUrl = intent.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (request == 230) {
            if (result == RESULT_OK) {
                service.refreshSources();
            }
        }
    }

    @OnClick(2131296673)
    public void onBack() {
        sendMessage(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the screen is blacked out, back only wakes the screen and never counts toward
        // leaving.
        if (isBlackScreen()) {
            hideBlackLayout(true);
            return;
        }
        // Only a second press within 1.5 s leaves the screen
        long currentTimeMillis = System.currentTimeMillis();
        // The difference must exceed 1500 ms to count as a first press, so a press exactly 1500 ms
        // later leaves. Since the stored time starts at 0, the very first press only stamps the
        // time.
        if (currentTimeMillis - lastBackPressTime > 1500L) {
            lastBackPressTime = currentTimeMillis;
            return;
        }
        sendMessage(0, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated. That is only logged, and
        // nothing is restored from it.
        if (bundle != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        stopSnServiceAndClear();
    }

    @Override
    public void onHdmiInSourceRestart(int inputSource, int resolution) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigation keys are consumed on key down and never reach the default handling.
        if (KeyUtils.isNavigationKey(keyCode)) {
            focusFilterSurface();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled keys are checked on key up, so each press acts once rather than repeating while
        // the key is held.
        if (handleKeyDown(keyCode, event)) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only when the whole app has left the foreground, not just this
        // screen.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V88VerticalDirectedLiveActivity.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(lastTickTime / 60);
            PlayNotificationManager.getInstance().setListener(clickListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // Only a first touch on a black screen is consumed to wake it. Moves, ups and touches
            // on a normal screen go to the default handling.
            if (isBlackScreen()) {
                hideBlackLayout(true);
                isHandled = true;
            } else {
                isHandled = super.onTouchEvent(event);
            }
        } else {
            isHandled = super.onTouchEvent(event);
        }
        return isHandled;
    }

    @Override
    public void onRtmpError(final String message) {
        // RTMP errors and record starts are forwarded only in custom mode with a live connection.
        // Otherwise they are dropped silently.
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 198, message);
        }
    }

    @Override
    public void onMapLoaded(final Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(uiHandler, 215, map);
    }

    @Override
    public void onTextIndex(final String message, final int code) {
        sendMessageWithData(uiHandler, 220, code, 0, message, null);
    }

    public void onEmptyText(String name) {

    }

    @Override
    public void onUserViewReady(SourceRecord source, View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }

    @Override
    public void onPairText(final String ip, String content) {
        Bundle b = new Bundle();
        b.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(uiHandler, 229, content, b);
        if (service != null) {
            // As DirectedLiveActivity8 / Meetting after the 229 pair text: a Wi-Fi encoder scan.
            service.startWifiScan();
        }
    }

    public void onSourceChanged(String id) {
        sendMessageWithObj(uiHandler, 211, id);
    }

    @Override
    public void onRtmpEvent(final RtmpRecord record) {
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 195, record);
        }
    }

    @Override
    public void onValue(String path) {
        sendMessageWithObj(uiHandler, 235, path);
    }

    @OnClick({R.id.switch_view})
    public void switchSwitch() {
        DirectorScene station = viewHolderAdapter.getReadyItem();
        if (station != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(station);
        }
    }

    @Override
    public void onIntText(int code, String message) {
        String text = SipErrorMessages.getErrorMessage(getApplicationContext(), code, message);
        if (AppConfig.debugMode) {
            sendMessageWithObj(uiHandler, 8, text);
        } else {
            sendMessageWithObj(uiHandler, 226, text);
            // In SIP, 408 is a request timeout and 481 means the call or transaction no longer
            // exists. Only these codes restart the pending upload, and only outside debug mode.
            // Debug mode posts the text under code 8 and skips the restart.
            if (code == 408 || code == 481) {
                startPendingUpload(false);
            }
        }
    }

    @Override
    public void onUsbConnect(int vendorId, int productId, boolean created, USBMonitor.UsbControlBlock ctrlBlock, InputType inputType) {
        // The created flag travels as arg1, with 1 for created and 0 otherwise.
        sendMessageWithData(uiHandler, 245, created ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onStateMessage(MediaRecord record, String content) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(uiHandler, 186, content);
        }
    }

    public void startVideoFilter(final int index, final boolean isUpdateMode) {
        // Without the local filter bundle the filter is refused with a toast. A null service passes
        // this check, but then nothing is applied.
        if (service != null && !service.isFilterBundleLoaded()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        final SourceRecord item = getItemAt(index);
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord record = service.getVideoFilter(item.getTag());
            // When no filter is stored for the source, a default record is stored and applied
            // before the dialog opens.
            if (record == null) {
                record = new VideoFilterRecord();
            }
            service.setVideoFilter(item.getTag(), record);
            service.applyVideoFilter(item.getTag());
            setVideoFilterOn(index, isUpdateMode);
            // A zero spill or blend value opens the dialog so the user can tune the filter. The
            // filter is already on at that point.
            if (record.getSpill() == 0 || record.getBlend() == 0) {
                showFilterDialog(item, record);
            }
            try {
                createStreamConfig().setVideoFilterJson(record.toJsonString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTextKeys(boolean isChar, List<TextKey> keyList) {
        List<DirectorScene> items = new ArrayList<>();
        // Entries whose value is not valid scene JSON are skipped, so the list can be shorter than
        // keyList.
        for (TextKey key : keyList) {
            try {
                DirectorScene item = new DirectorScene();
                item.fromJson(key.getValue());
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!isChar) {
            // Scenes are grouped five at a time, so 23 scenes give groups of 5, 5, 5, 5 and 3.
            // Only the non-char path posts a result, and char keys are parsed and then dropped.
            List<List<DirectorScene>> groups = ListUtils.split(items, 5);
            List<DirectorScene> filterItems = ListUtils.page(groups, pageSize);
            sendMessageWithObj(uiHandler, 181, filterItems);
        }
    }

    @Override
    public void onState(final MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    @Override
    public void onFlag(String ip, boolean connected) {
        sendMessageWithData(uiHandler, 234, connected ? 1 : 0, 0, ip, null);
    }

    public boolean isFilterSelected(final int index) {
        SourceRecord item = getItemAt(index);
        // An index without an item counts as not selected.
        return item != null && isOnlineChannel(item.getTag());
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord src, int state, boolean level) {
        // The level flag travels as arg2 and the state as arg1.
        sendMessageWithData(uiHandler, 206, state, level ? 1 : 0, src.getTag(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        if (items == null) {
            return;
        }
        List<DevRecord> copys = new ArrayList<>();
        // Each record is copied before it is posted, so later changes to the caller's list do not
        // reach the message.
        for (DevRecord item : items) {
            copys.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 231, copys);
    }

    @Override
    public void onIndexText(int key, int msg, String device) {
        sendMessageWithObj(uiHandler, 185, device);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom only applies while a touch is tracked and screen recording is not
            // allowed. Otherwise every scale event is swallowed without effect.
            if (isTouching && !isScreenRecordingAllowed()) {
                float scale = detector.getScaleFactor();
                if (scale != 1f) {
                    // Factors between 0.99 and 1.01 are a dead zone, so jitter while two fingers
                    // rest does not flip the container. For example, 1.02 switches it to full and
                    // 0.98 switches it back.
                    if (scale > 1.01) {
                        setFullContainer(true);
                    } else if (scale < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            return true;
        }
    }

}
