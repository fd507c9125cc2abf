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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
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

import app.audio.type.InputType;

import app.config.ResourceCache;
import app.config.VerticalModeAdapter;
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

import app.model4.TaskState;

import app.dispatch.VideoViewListener;
import app.dispatch.FlagListener;
import app.dispatch.TextListener;
import app.dispatch.RectListener;
import app.listener.StatusListener;
import app.dispatch.ValueListener;
import app.dispatch.FloatListener;
import app.dispatch.IntTextListener;
import app.dispatch.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.ActionListener;
import app.dispatch.ReadyListener;
import app.dispatch.DeviceListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.dispatch.RangeListener;
import app.dispatch.ListChangeListener;
import app.dispatch.IndexedListener;
import app.dispatch.NoticeListener;
import app.dispatch.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.dispatch.ItemListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.StringListener;

import notification.PlayNotificationManager;

import device.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.MlpStartRequest;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.TextKeyListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.StateListener;
import app.dispatch.SizeListener;
import app.listener.TextKeyTypeListener;

import account.ChatMessage;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.modelist.ModeStateBinder;
import app.manager.VirtualGuideHelper;
import app.callback.OverlayController;
import app.util3.LiveReporter;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import app.camera.ImageSlidePlayer;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;
import app.config2.AppConfig;
import app.stream.StreamSession;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.model3.RtspType;
import app.danmu.DanmuMessageHelper;
import app.net.task.DeviceType;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import static app.media.PrefsStore.readBoolean;
import static app.media.FileUtils2.getAvailableSizeKb;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import app.camera.UvcCameraController;
import app.live.model.FeatureType;
import app.stream.EncoderConfig;
import app.stream.VideoFilterRecord;
import app.config.PushManager;
import account.ControlState;
import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;
import app.audio.type.OpenState;
import app.audio.type.SourceType;
import app.util2.DensityUtils;
import app.util2.VipHelper;
import app.dispatch.MessageListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import app.config2.PrefKey;
import app.model3.CustomModeStore;
import app.model3.IntentKey;
import app.util2.ScreenUtils;
import app.util3.PrefsStore;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.scene.SceneFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.danmu.DanmuController;
import app.audio.type.MirrorMode;
import filter.FilterType;
import app.util2.FrescoUtils;
import app.listener.GiftListener;
import app.listener.MicListener;
import app.listener.PlayerListener;
import app.model3.FrameRate;
import app.model3.RoomType;
import android.graphics.Color;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.camera.util.DeviceSourceManager;
import app.device.model.DevRecord;
import app.model3.AddSourceKind;
import java.util.Arrays;
import app.callback.DeleteCallback;
import app.util2.UrlUtils;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.DialogShowLock;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import com.hm.live.ui.activity.DialogRtmpCode;
import app.manager.IntentHelper;
import java.io.File;
import app.util2.FileUtils2;
import app.audio.type.MosaicType;
import app.doodle.BitmapUtils;
import app.model3.ListUtils;
import app.stream2.CameraHelper;
import com.sn.stream.model.CustomBoxRecord;
import java.util.Iterator;
import app.util2.DeviceInfo2;
import app.util2.KeyUtils;
import app.util2.LayoutSizing;
import live.habit.HabitLogger;
import android.os.Bundle;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import app.model3.BoxStreamType;
import app.model3.LiveConfig;
import app.listener.ServiceCallback;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.model3.PlatformType;
import app.render.GlRenderThread;
import app.config2.DeviceCommand;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import flow.FlowItem;
import app.dispatch.ListenerRegistry;
import device.ErrorHandler;
import app.listener.CamInfoNotifier;
import app.listener.CallbackRegistry;
import app.listener.MessageHub;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.CallbackDispatcher;
import app.listener.CallbackHub;
import app.listener.ConferenceListenerRegistry;
import app.listener.ConnectionManager;
import app.listener.DataRegistry;
import app.listener.ImListenerRegistry;
import app.listener.ProfileListenerRegistry;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;
import app.notice.NoticeInfo;
import app.report2.ReportThirdPushStreamTask;
import android.view.MotionEvent;
import account.KeyValuePair;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.config2.LiveState;
import message.MessageLevel;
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
import app.crop.PptManager;
import app.stream.StreamSettings;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.settings.NetworkInterface2;
import app.listener.ActivityCallback;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.hm.live.greendao.PngsInfo;
import com.serenegiant.usb.USBMonitor;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.manager.ActivityStack;
import app.errors.SipErrorMessages;

/**
 * The activity itself is handed out as the callback for every interface listed, so every method
 * those interfaces require lives on this one object. Two of them share the simple name
 * NoticeListener: the imported one is log.NoticeListener, so the one from package listener has to
 * stay fully qualified.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, app.dispatch.StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, CallbackD, StateListener, ItemListener, SizeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, DeviceHelper, TextKeyTypeListener, MessageListener,
        PlaceholderListener, PairListener, PlayerListener, GiftListener, MicListener, ServiceCallback,
        ActivityCallback, app.listener.RecordTextListener {
   private static enum PlayState {
      playing,
      stopped,
      loading;
   }

    /**
     * Unlike the -1 fields further down, these int fields default to 0, which is also a valid
     * first index, so there is no separate "unset" state for them.
     */
    int audioIndex;
    int bitrateIndex;
    private String currentUrl;
    int encoderIndex;
    private LiveAudioDialog liveAudioDialog;
    int frameRateIndex;
    private float dialogScale;
    private CacheRecorder cacheRecorder;
    private Dialog magicFilterDialog;
    /**
     * A TimerTask can be scheduled only once, and a cancelled Timer accepts no new tasks, so
     * restarting the heartbeat needs a new timer and a new task. The task runs on the Timer's own
     * thread, not the UI thread.
     */
    private Timer heartbeatTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private TimerTask heartbeatTask;
    private ScaleGestureDetector gestureDetector;
    private PlayState playState;
    private long lastTimestamp;
    private Dialog atmosphereDialog;
    private String pendingData;
    private AtmospherePopAdapter atmosphereAdapter;
    private boolean isRecording;
    private int selectedModeIndex;
    private List<Object> damakuItems;
    private boolean isTouchEnabled;
    private GiftAdapter giftAdapter;
    private boolean isBoardShown;
    private boolean isFrozen = false;
    private String shareText;
    private long recordStartTime;
    private long pushStartTime;
    private String currentRoomId;
    private String formId;
    private boolean hasPlayModes;
    private OverlayItem[] overlayItems;
    private boolean extraState;
    private boolean firstScale;
    private boolean isLocalMicMuted;
    private SourceRecord cameraInfo;
    private boolean onlyEnterCamera;
    private SourceRecord currentRecorder;
    private TaskState taskState;
    private String reportAddress;
    private SourceListItemDialog sourceListItemDialog;
    private boolean hasSetVolume;
    PicsDialog picsDialog;
    boolean isPushing;
    boolean isMuted;
    VideoCodec videoCodec;
    boolean dialogShown;
    OutputResolution outputResolution;
    boolean isSwitchOn = false;
    LiveStatusDialog liveStatusDialog;
    private String textTitle;
    private Dialog dialog;
    private Dialog confirmDialog;
    private String focusTitle;
    private ListView listView;
    private String codecName;
    LiveReporter liveReporter;
    DirectorLayout directorLayout;
    boolean badNetworkShown;
    private boolean isPaused;
    View beautyItemView;
    private boolean isConnected;
    MagicFilterRecyclerAdapter filterAdapter;
    private SurfaceView previewSurface;
    boolean audioOpen;
    private VerticalModePickDialog3 modePickDialog;
    private VideoSettingsDialog videoSettingsDialog;
    /**
     * The same single-use rules apply to this timer and task pair.
     */
    Timer refreshTimer;
    TimerTask refreshTask;
    private boolean videoFilterOn;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    String streamName;
    VipHolder vipHolder;
    boolean isAudioMuted;
    ModeStateBinder<V88ViewHolder> modeStateBinder;
    OverlayController overlayController;
    VirtualGuideHelper virtualGuideHelper;
    RemoteControlManager remoteControlManager;
    private VerticalModeAdapter verticalModeAdapter;
    MlpStartRequest mlpStartRequest;
    private SourceRecord currentSource;
    InteractRoomController interactRoomController;
    /**
     * ButterKnife assigns the annotated views when binding runs. Until then every field below is
     * null, and binding fails if an id is missing from the inflated layout.
     */
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.holder_layout)
    View mHolderLayout;
    @BindView(R.id.holder_container_layout)
    LinearLayout mHolderCLayout;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.atmosphere_btn)
    View mAtmosphereBtn;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.atmosphere_btn_text)
    View mAtmosphereBtnText;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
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
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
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
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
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
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    boolean firstPlay = true;
    /**
     * These lists are created empty at construction, so code that reads them before any data
     * arrives sees an empty list, not null.
     */
    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> customRecords = new ArrayList<>();
    private boolean isScanning = false;
    /**
     * These start at -1, which is never a valid list position, bitrate or frame rate, so -1 marks
     * a value as not yet known. A value of 0 is a real first entry.
     */
    private int inputBitrate = -1;
    private int inputFps2 = -1;
    private int outputFps2 = -1;
    private int lastIndex = -1;
    private int lastIndex2 = -1;
    private int pendingIndex = -1;
    private int bitrate0 = -1;
    private int bitrate1 = -1;
    private int bitrate2 = -1;
    private int bitrate3 = -1;
    private int inputFps3 = -1;
    private int inputBitrate3 = -1;
    private int selectedIndex = -1;
    private int focusIndex = -1;
    private String extraInfo = "";
    private int mixFps = -1;
    private List<TransportRecord> feedList = new ArrayList<>();
    ResourceCache roomInfo = new ResourceCache();
    private List<SessionInfo> modeItems = new ArrayList<>();
    private List<String> rtmpCodeLabels = new ArrayList<>();
    private List<SourceRecord> sourceList = new ArrayList<>();
    private int infoMode = 0;
    private int currentFilterIndex = 0;
    private boolean isNetworkOk = true;
    /**
     * Same -1 convention as the fields above.
     */
    private int currentIndex = -1;
    /**
     * Looking up an index that was never stored returns null rather than throwing. The int key is
     * boxed to Integer on every call.
     */
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    /**
     * Holders and ids are keyed by the same int index, and a missing index yields null from either
     * map.
     */
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer, Integer> holderIds = new HashMap<>();
    /**
     * Adding an index that is already present leaves the set unchanged, so each index is counted
     * once.
     */
    private Set<Integer> filterIndexes = new HashSet<>();
    private Point downPoint = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int columnCount = 5;

    // Forwards record start/stop events to the UI handler.
    private PlayNotificationManager.PlayNotificationListener recordListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            // uiHandler is read when this callback runs, not when the field is built, so it only
            // has to be set before the first button press arrives.
            sendEmptyMessage(uiHandler, 217);
        }

        @Override
        public void onPlayClick() {
            // The play code has to differ from the record code, or the handler could not tell the
            // two events apart.
            sendEmptyMessage(uiHandler, 218);
        }
    };
    /**
     * Single dispatch point for background results, written from the sibling V88 directors (the
     * what codes are the ones this class posts). The no-argument Handler binds to the Looper of
     * the thread that constructs the activity, so these calls run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // These three see every message before the switch, including the ones below that
            // return early.
            if (cameraSwitcher != null) {
                cameraSwitcher.handleMessage(msg);
            }

            if (frameController != null) {
                frameController.handleMessage(msg);
            }

            if (interactHelper != null) {
                interactHelper.handleMessage(msg);
            }

            switch (msg.what) {
                case 1:
                    // msg.obj must be a Long. A null obj throws on unboxing.
                    if (isRecording() || isPush) {
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));

                        // the notification shows whole minutes
                        if (time % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                        }
                    }
                    break;

                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    restorePreview();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;

                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");

                    // Push state is restored only when the call was answered. Ringing then idle (a
                    // missed call) leaves it alone.
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        syncPushState();
                    }

                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;

                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;

                case 8: {
                    Object obj = msg.obj;
                    // Non-String payloads are ignored.
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                } break;

                case 16:
                    // Posted 3 s after the settings dialog reports a change (scheduleHideTip), and
                    // cleared before a volume key acts on that dialog.
                    dismissSettingsDialog();
                    break;

                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;

                case 181:
                    setSlotList((List) msg.obj);
                    break;

                case 182:
                    updateHdmiEnabled(msg.arg1 == 1, msg.arg2 == 1);
                    break;

                case 183:
                    dismissLoading();
                    break;

                case 184:
                    dismissLoading();
                    finish();
                    break;

                // Push failure. The flag is cleared, then the service push is stopped, then the
                // button is reset, so the button matches the final state.
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    service.stopPush();
                    updateRecordButton(false);
                    break;

                case 186:
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                    break;

                case 187:
                    if (isLoadingShowing()) {
                        showErrorToastRes(com.hm.live.R.string.successful_share);
                        dismissLoading();
                    }
                    break;

                case 188:
                    if (isTouchButtonOn()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;

                case 190:
                    if (isTouchButtonOn()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearButtonTags();
                    }
                    break;

                // The previous pending targets are dropped. Only this address goes to
                // transferPendingFiles.
                case 191: {
                    String remote = ((FlowItem) msg.obj).getMlpAddr();
                    StreamTarget item = new StreamTarget();
                    item.setUrl(remote);
                    pendingFiles.clear();
                    pendingFiles.add(item);
                    transferPendingFiles(false);
                } break;

                // Codes 194, 196 and 198 all block further events and show prompt 7. Code 196
                // does so only while the loading dialog is up, although the flag is cleared either
                // way.
                case 194:
                    liveStarted = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;

                case 193: {
                    dismissLoading();
                    String remote = ((FlowItem) msg.obj).getMlpAddr();
                    new StreamTarget().setUrl(remote);
                    refreshTransportState();
                } break;

                case 195:
                    checkServiceError();
                    break;

                case 196:
                    liveStarted = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPrompt(7, null);
                    }
                    break;

                case 197:
                    // checkRtmpRecords sets retryCount to the number of records and lastSlot to 0;
                    // the record starts when the last one has answered.
                    if (++lastSlot == retryCount) {
                        startRtmpRecord();
                    }
                    break;

                case 198:
                    liveStarted = false;
                    dismissLoading();
                    showPrompt(7, null);
                    showErrorToast((String) msg.obj);
                    break;

                case 199:
                    checkRtmpRecords((List) msg.obj);
                    break;

                case 200:
                    updateSourceList((List) msg.obj);
                    break;

                case 202:
                    cameraSettings = (TaskState) msg.obj;
                    updateInfoText();
                    break;

                case 203: {
                    String url = (String) msg.obj;
                    V88ViewHolder holder = getHolderBySource(url);
                    updateHolderSize(holder, msg.arg1, msg.arg2);
                    showResolution(url, holder, msg.arg1, msg.arg2);
                    // deviceName (the room address of the intent) is cleared before the checks, so
                    // selection is tried only once.
                    if (AppUtils.equalsNullSafe(deviceName, url)) {
                        deviceName = null;
                        int index = findPlaylistIndex(url);
                        if (isLastSlot(index) && isItemReady(url)) {
                            selectSlot(index);
                        }
                    }
                } break;

                case 204:
                    showPrompt(5, null);
                    break;

                case 205: {
                    Object ret = msg.obj;
                    if (ret != null && ret instanceof Long) {
                        String content = String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue());
                        configurePrompt(4, null, content);
                    }
                } break;

                case 206: {
                    String url = (String) msg.obj;
                    updateVolumeView(url, msg.arg1, msg.arg2 == 1);
                } break;

                case 207: {
                    msg.getData().getString(IntentKey.id.key());
                    boolean flag = msg.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView surfaceView = (SurfaceView) msg.obj;
                    // A missing flag reads as false and removes the view. Added views get a fixed
                    // 10 by 10 layout.
                    if (flag) {
                        mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surfaceView);
                    }
                } break;

                case 208: {
                    String id = msg.getData().getString(IntentKey.id.key());
                    View dv = (View) msg.obj;
                    bindSourceView(id, dv);
                } break;

                case 210:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;

                case 212:
                    if (!isPaused) {
                        dismissLoading();
                    }
                    break;

                case 213: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String text = (String) obj;
                    }
                } break;

                // The status map is read here and handed on as code 215, so it is matched in a
                // later pass of the loop.
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> roomStatusList = service.getRtspSources();
                        sendMessageWithObj(uiHandler, 215, roomStatusList);
                    }
                    break;

                case 215: {
                    Object statusListObj = msg.obj;
                    if (statusListObj != null) {
                        Map<String, StreamRecordSettings> settingsMap = (Map<String, StreamRecordSettings>) statusListObj;
                        // The button tag holds the chosen RtspType. No tag, or a type without an
                        // address, stops the tag. The return also skips the rest of handleMessage.
                        RtspType checkedType = (RtspType) mRtspSBtn.getTag();

                        if (checkedType == null) {
                            stopRtspTagAnimation();
                            return;
                        }

                        String localAddress = null;

                        switch (checkedType) {
                            case RtspS:
                                localAddress = service.getRtspsUrl();
                                break;

                            case Sip:
                                localAddress = service.getSipUrl();
                                break;

                            default:
                                break;
                        }

                        if (localAddress == null) {
                            stopRtspTagAnimation();
                            return;
                        }

                        String formattedAddress = service.getSecondUrl(localAddress);
                        boolean matched = false;

                        // A match on either the raw or the converted address, in any value of any
                        // stream, counts.
                        for (String key : settingsMap.keySet()) {
                            StreamRecordSettings streamSettings = settingsMap.get(key);
                            if (streamSettings != null) {
                                for (String value : streamSettings.getValueSet()) {
                                    if (AppUtils.equalsNullSafe(localAddress, value) || AppUtils.equalsNullSafe(formattedAddress, value)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (matched) {
                            hideRtspsTag();
                        } else {
                            stopRtspTagAnimation();
                        }
                    }
                } break;

                case 217:
                    clickRecord();
                    // The notification is refreshed after the toggle so it shows the new push and
                    // record state. Code 218 does the same.
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;

                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;

                case WEBRTC_DELAY_2:
                    // onRectIndex posts the mix frame rate (ListenerRegistry.notifyIndex from the
                    // surface managers), as code 219 in the sibling directors.
                    updateMixFps((Integer) msg.obj);
                    break;

                case 220: {
                    if (pendingStart || isTouchButtonOn()) {
                        dismissLoading();
                    }

                    int quality = msg.arg1;
                    String url = (String) msg.obj;

                    // Quality for slot 1 goes to dispatchEvent, and every other slot goes to
                    // forwardPlaybackEvent. The bad-network tip is shown in all cases.
                    if (findPlaylistIndex(url) == 1) {
                        dispatchEvent(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        forwardPlaybackEvent(SourceHelper.NetworkQuality.fromIndex(quality));
                    }

                    showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
                } break;

                case 222: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(list);
                        // The marker is appended after the copied items, so it is always last.
                        if (AppConfig.allowCustomAtmosphere) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setItems(atmosphereItems);
                    }
                } break;

                case 223: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setFeedList((List) obj);
                    }
                } break;

                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddress = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddress);

                    // Only the first target with a matching url gets the host.
                    if (isPushing) {
                        for (StreamTarget item : pendingFiles) {
                            if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                                item.setHost(serverAddress);
                                break;
                            }
                        }

                        addrReady = true;
                        isPushing = false;
                        if (isTouchButtonOn()) {
                            startStreaming();
                        }
                        break;
                    }

                    for (StreamTarget item : effectList) {
                        if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                            item.setHost(serverAddress);
                            break;
                        }
                    }

                    // Address for a preview target. Preview is marked active even when no play is
                    // started below.
                    isConnected = true;

                    if (isLoadingShowing() && isPaused) {
                        dismissLoading();
                        // Tags are cleared before the play button is tagged, so the play button is
                        // the only tagged one when playUrl runs.
                        clearButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        playUrl(false);
                    }
                    isPaused = false;
                } break;

                case 226:
                    dismissLoading();
                    setPushing(false);
                    showErrorToast((String) msg.obj);
                    break;

                case 227:
                    updateFileProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;

                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setPlayModes((List) obj);
                    }
                } break;

                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        // The reply applies only when the loading dialog was opened for a
                        // DevRecord with the same IP.
                        Object item = getLoadingDialog().getData();
                        if (item != null && item instanceof DevRecord) {
                            DevRecord rec = (DevRecord) item;
                            if (AppUtils.equalsNullSafe(ip, rec.getDisplayIp())) {
                                dismissLoading();
                                int index = getLoadingDialog().getIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName2(rec.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    src.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }

                                // The tag must be set first, because the tag config is looked up
                                // by it.
                                src.setTag(SourceHelper.toHbdpTag(rec));
                                src.setAspectRatioType(service.getSourceConfig(src.getTag()));
                                assignSource(index, src);
                            }
                        }
                    }
                    break;

                case 230:
                    if (msg.obj != null) {
                        String address = msg.getData().getString(IntentKey.ip.key());
                        app.device.model.DeviceInfo2 box = (app.device.model.DeviceInfo2) msg.obj;
                        Object item = getLoadingDialog().getData();
                        if (item != null && item instanceof DevRecord) {
                            DevRecord rec = (DevRecord) item;
                            if (AppUtils.equalsNullSafe(address, rec.getDisplayIp())) {
                                dismissLoading();
                                int index = getLoadingDialog().getIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName2(rec.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(box.getWifiMask());
                                } else {
                                    src.setUrl(box.getRemark());
                                }

                                src.setTag(SourceHelper.toHbdpTag(rec));
                                src.setAspectRatioType(service.getSourceConfig(src.getTag()));
                                assignSource(index, src);
                            }
                        }
                    }
                    break;

                case 231:
                    if (msg.obj != null) {
                        List<DevRecord> list = (List<DevRecord>) msg.obj;

                        // A device is announced only if its id was not in the previous list.
                        for (DevRecord dev : list) {
                            boolean addNew = true;
                            for (DevRecord oldDev : cameraInfos) {
                                if (oldDev.getDevId().equals(dev.getDevId())) {
                                    addNew = false;
                                    break;
                                }
                            }
                            if (addNew) {
                                showErrorToast(getString(com.hm.live.R.string.hbdp_find_box) + dev.getDevName());
                            }
                        }

                        // The old list is replaced entirely.
                        cameraInfos.clear();
                        cameraInfos.addAll(list);

                        if (sourceListDialog != null && sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getTag(), false);
                        }
                    }
                    break;

                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String error = (String) obj;
                        BaseBundle extras = msg.getData();
                        if (extras != null && extras.containsKey(IntentKey.id.key())) {
                            // The source number is shown 1-based, so index 0 shows as "1". An
                            // unknown id (-1) falls back to the bare error.
                            int index = findPlaylistIndex(extras.getString(IntentKey.id.key()));
                            if (index != -1) {
                                showErrorToastTimed(getString(com.hm.live.R.string.toast_source_num_error, "" + (index + 1), error), 1);
                            } else {
                                showErrorToastTimed(error, 1);
                            }
                            break;
                        }
                        showErrorToastTimed(error, 1);
                    }
                } break;

                case 233:
                    if (pendingStart || isTouchButtonOn()) {
                        dismissLoading();
                    }
                    showBadNetTip(ErrorType.pushError, (String) msg.obj, Color.RED);
                    break;

                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        boolean on = msg.arg1 == 1;
                        if (pendingSourceDialog != null && pendingSourceDialog.isShowingDevice(name)) {
                            pendingSourceDialog.playBtn.setSelected(!on);
                        }
                    }
                } break;

                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.setBgmName((String) msg.obj);
                    }
                    break;

                case 236:
                    // arg1 == 1 means started. Any other value means stopped, and only then does a
                    // non-null message reset the record button.
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hideRecordAnim();
                    if (msg.obj != null) {
                        showErrorToastTimed((String) msg.obj, 1);
                        updateRecordButton(false);
                    }
                    break;

                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A view that already has a parent cannot be added to another layout,
                        // because Android throws on addView, so such surfaces are skipped.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            attachSurfaceForSource(source, view, msg.arg1, msg.arg2);
                        }
                    }
                } break;

                case 238:
                    if (msg.obj != null) {
                        // The list is rebuilt from the message. Remote, ppt and image sources are
                        // then inserted together at the configured index.
                        allSources.clear();
                        for (SourceRecord source : (List<SourceRecord>) msg.obj) {
                            allSources.add(source);
                        }
                        List<SourceRecord> list = new ArrayList<>();
                        if (cameraSwitcher != null) {
                            cameraSwitcher.addPptSource(list);
                        }
                        if (currentRecorder != null) {
                            list.add(currentRecorder);
                        }
                        if (currentSource != null) {
                            list.add(currentSource);
                        }
                        if (list.size() > 0) {
                            allSources.addAll(LiveConfig.getExtraSourceIndex(), list);
                        }
                        // The source views are built only once. The initialized flag keeps later
                        // updates to a refresh.
                        if (!getPlayerWrapper().isSourceInit()) {
                            getPlayerWrapper().initSource(true);
                            initSource();
                        }
                        showSourceListDialog();
                        if (sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getTag(), false);
                        }
                    }
                    break;

                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        frameController.setOverlays(list);
                        frameController.restoreLogos(list);
                    }
                } break;

                case 241:
                    showErrorToast((String) msg.obj);
                    break;

                case 245: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        updateDeviceEnabled((InputType) obj, enabled);
                    }
                } break;

                case 248: {
                    BaseBundle extras = msg.getData();
                    String url = (String) msg.obj;
                    int slot = findPlaylistIndex(url);
                    // Stats are routed by slot 0, 1 or 2. Other slots are ignored, and a missing
                    // key reads as -1.
                    if (slot == 0) {
                        updateBitrateStats(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    } else if (slot == 1) {
                        updateBitrateStats2(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    } else if (slot == 2) {
                        updateBitrateStats3(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    }

                    if (pendingStart || isTouchButtonOn()) {
                        dismissLoading();
                    }
                } break;

                case 251:
                    isPlaying();
                    break;

                case 252: {
                    Object chatObj = msg.obj;
                    if (chatObj != null) {
                        ChatMessage cm = (ChatMessage) chatObj;
                        if (cm.getType() == ChatMessage.MessageType.chat) {
                            appendChatItem(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.gift) {
                            addGift(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.enter) {
                            showDanmaku(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.status) {
                            showDanmakuStatus(cm);
                        }
                    }
                } break;

                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    stopPreview(false);
                    break;

                case 255: {
                    Object playObj = msg.obj;
                    if (playObj != null) {
                        SurfaceView playView = (SurfaceView) playObj;
                        // A surface already in a layout cannot start playback. The failure is
                        // reposted as code 254, which clears pushing and stops the preview.
                        if (playView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254,
                                    getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The view size is updated before playback starts, so the surface is
                            // laid out at the reported size.
                            updateViewSize(msg.arg1, msg.arg2);
                            startPlaying(playView);
                        }
                    }
                } break;

                default:
                    break;
            }
        }
    };

    /** Telephony call state seen by codes 2 to 4 (TelephonyManager.CALL_STATE_*). */
    private int phoneState;

    private int frameCount = 4;
    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    /**
     * A key that was never stored returns null here, and unboxing that result straight into a
     * boolean throws NullPointerException.
     */
    private Map<InputType, Boolean> deviceBgShown = new HashMap<>();
    /**
     * The screen, preview and display sizes start at 0x0 and hold that value until they are
     * measured.
     */
    private Point screenSize = new Point();
    private Point previewSize = new Point();
    private Point displaySize = new Point();
    boolean isFullScreen = false;
    private boolean isDamakuSendSuccess = false;
    private boolean isDamakuOn = false;
    private boolean cameraOpened = false;
    private long lastBackPressTime = 0L;
    private List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private List<DirectorScene> sceneItems = new ArrayList<>();

    private com.hm.live.ui.widgets.func.LiveAudioDialog funcPanel;// 功能面板

    PptSettingsDialog hdmiController;//文件文档PPT面板

    PicsDialog cameraController; // 图集信控制对话框

    ModeStateBinder<V88ViewHolder> holderAdapter;

    private SourceListItemDialog sourceListDialog;

    MlpStartRequest liveController;

    private OverlayItem[] cacheRecorderLogos;

    com.hm.live.ui.activity.interact.InteractRoomController interactHelper;

    private List<SourceRecord> allSources = new ArrayList<SourceRecord>();

    private boolean canTransport;

    private boolean pendingStart;

    private List<DevRecord> cameraInfos = new ArrayList<DevRecord>();

    private List<SourceRecord> cameraSources = new ArrayList<>();

    private Set<String> cacheRecorderTags = new HashSet<>();

    private Set<Integer> cacheLogoIndexes = new HashSet<>();//缓存的logo序号

    private String captureName;

    LiveReporter callback;

    int retryCount = 0;

    int lastSlot = 0;

    boolean liveStarted = false;

    DlnaPresenter liveConfig = new DlnaPresenter();

    ArrayList<StreamTarget> pendingFiles = new ArrayList<StreamTarget>();

    private void addRecorderLogo(int i){
        // Requires cacheRecorderLogos to be set whenever service is non-null. An index at or past
        // the array length is ignored, and only logos actually handed to the service are recorded
        // in cacheLogoIndexes.
        if (service != null && i < cacheRecorderLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + i);
            service.addLogo(cacheRecorderLogos[i]);
            cacheLogoIndexes.add(i);
        }
    }

    /**
     * 获得当前会调起指定设备源
     */
    private SourceRecord findActiveSource() {
        for (SourceRecord source : allSources) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return source;
            }
        }
        return null;
    }

    /**
     * 设备音量控制按键
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // On non-box devices these codes are not handled here and fall through to normal key
        // processing.
        if (!AppConfig.isBoxDevice()) {
            return false;
        }
        switch (keyCode) {
            // 第1路: 静音
            case KeyEvent.KEYCODE_F4:
                // Each key is consumed on both down and up so it never reaches default handling,
                // but it acts only on down, so one press changes the volume once.
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第1路: 音量+
            case KeyEvent.KEYCODE_F5:
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第1路: 音量-
            case KeyEvent.KEYCODE_F6:
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            // 第2路: 静音
            case KeyEvent.KEYCODE_F7:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第2路: 音量+
            case KeyEvent.KEYCODE_F8:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第2路: 音量-
            case KeyEvent.KEYCODE_F9:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            // 第3路: 静音
            case KeyEvent.KEYCODE_F10:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第3路: 音量+
            case KeyEvent.KEYCODE_F11:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第3路: 音量-
            case KeyEvent.KEYCODE_F12:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void renameCurrentSource(int index, String fileName) {
        if (currentRecorder != null) {
            currentRecorder.addFilePath(fileName);
            currentRecorder.setName2(AppUtils.getFileName(fileName));
            if (service != null) {
                service.updateSource(currentRecorder);
            }
            // When hasVideoFilter(index) is true and the slot already holds this tag, assignSource
            // returns early. The updateSource call above is then what carries the new name to the
            // service.
            assignSource(index, currentRecorder);
        }
    }

    private void stopPush(boolean isStop) {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            // With the feature on, one multi-push stop covers everything. Otherwise RTMP and local
            // pushes are stopped separately.
            if (isFeatureEnabled()) {
                service.stopMultiPush();
            } else {
                service.stopRtmpPush();
                service.stopRecord();
            }
        }
        // The info text is refreshed only when isStop is true.
        if (isStop) {
            updateInfoText();
        }
    }

    private void appendChatItem(Object comment) {
        // Auto-scroll happens only while isSwitchOn is false. The list is trimmed after every
        // addition.
        animationAdapter.addItem(comment);
        if (!isSwitchOn) {
            mRecyclerView.smoothScrollToPosition(animationAdapter.getItemCount());
        }
        trimAdapter();
    }

    private SourceRecord findSourceByName(String currentSourceName) {
        // Local stream tags get a newly built item from liveConfig. Camera info tags always give
        // null.
        if (SourceHelper.isHbdpLocStreamTag(currentSourceName)) {
            app.camera.model.StreamRecord hdmiItem = liveConfig.findLocalStream(currentSourceName);
            if (hdmiItem != null) {
                return SourceHelper.createSourceItem(hdmiItem);
            }
        } else if (!SourceHelper.isCamInfoTag(currentSourceName)) {
            String currName = currentRecorder != null ? currentRecorder.getTag() : null;
            String tag = currentSource != null ? currentSource.getTag() : null;
            // A name equal to the current recorder's or current source's tag gives null, not a
            // lookup.
            if (!AppUtils.equalsNullSafe(currName, currentSourceName)
                    && !AppUtils.equalsNullSafe(tag, currentSourceName)) {
                for (SourceRecord item : allSources) {
                    if (AppUtils.equalsNullSafe(item.getTag(), currentSourceName)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void startRtmpServer() {
        // Without a network address the server is not started and only a toast is shown.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            updateRtmpButton(true);
            service.startRtmpServer();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(dialog);
            forwardToStream(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * 设置传输按钮的状态
     */
    private void setTransportButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * 停止录制的动画
     */
    private void stopRecordAnimation() {
        // The cast requires the drawable to be an AnimationDrawable or null. Selecting frame 0
        // after stopping leaves the idle frame visible.
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 修改preview size
     */
    private void updateViewSize(int width, int height) {
        // The stored size is what updateInfoText reads, so it is set before the refresh.
        previewSize.x = width;
        previewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void addDanmakuList(List<ChatMessage> comments) {
        // The whole list is replaced, scrolled to the end and then trimmed.
        animationAdapter.setItems(comments, true);
        mRecyclerView.smoothScrollToPosition(animationAdapter.getItemCount());
        trimAdapter();
    }

    private SourceRecord getSource(int index) {
        return sourceByIndex.get(index);
    }


    private void startRtspServer(RtspType type) {
        if (service != null && type != null) {
            // The button tag keeps the running RTSP type, and the selected state is toggled before
            // the server starts.
            mRtspSBtn.setTag(type);
            updateRtspButton(!mRtspSBtn.isSelected());//改变mRtspSBtn的state
            forwardToStream(LiveReporter.ReportEvent.rtspServiceOpen, null);
            switch (type) {
                case RtspS:
                    service.startRtspsService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                    break;
                case Sip:
                    service.startSipServer();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                    break;
                default:
                    break;
            }

        }
    }

    private void selectSlot(int index) {
        // The slot's holder must exist. The index is recorded before its label is selected.
        filterIndexes.add(index);
        getHolder8(index).index.setSelected(true);
    }


    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            updateRtmpButton(false);
            service.stopRtmpServer();
            updateSourceList(null);
            forwardToStream(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }

    }


    private void updateVolumeView(String tag, int per, boolean playing) {
        // per is a 0 to 100 level turned into a 0.0 to 1.0 fraction, e.g. 45 gives 0.45.
        // Float.valueOf forces float division.
        float percent = Float.valueOf(per) / 100;
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> index = funcPanel.getVolumeLockIndexes();
            boolean isSelected = false;
            // If any lock indexes exist but none is locked or enabled, the meter shows 0. A null
            // or empty list leaves the level unchanged.
            if (index != null && index.size() > 0) {
                for (int i : index) {
                    if (isSlotReserved(findIndexByValue(i)) || isSlotEnabled(i)) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    percent = 0;
                }
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(playing);
                mLocalUsbVolume.setPer(percent);
            } else {
                mLocalVolume.setPlay(playing);
                mLocalVolume.setPer(percent);
            }
            return;
        }
        // An unmatched tag gives -1. Nothing is drawn when no holder is stored under that key.
        int index = findSlotBySource(tag);
        Line6ViewHolder holder = getHolder8(index);
        if (holder != null) {
            // A slot meter shows the level only when the slot is locked and the meter is visible.
            // Otherwise it is reset to 0.
            if (isSlotReserved(index)
                    && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(percent);
            } else {
                holder.volumeView.setCurrent(0);
            }
        }
    }


    private void showDanmaku(ChatMessage text) {
        if (!this.isDanmuSelected()) {
            // Removing the pending message 159 restarts the 5000 ms hide timer, so each new
            // danmaku stays visible for the full 5 s.
            this.uiHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(this.mDanmuContent, text);
            this.mDanmuContent.setVisibility(View.VISIBLE);
            this.uiHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    private int findSlotBySource(String tag) {
        // Returns the first match in HashMap order. With duplicate tags, which slot wins is not
        // fixed. Every stored value must be non-null here.
        for (int i : sourceByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourceByIndex.get(i).getTag(), tag)) {
                return i;
            }
        }
        return -1;
    }


    private void dismissSourceList() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            // The dialog's tag must hold the slot index as an Integer. Closing goes through
            // showSourceList with false.
            this.showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    private void startRtmpRecord() {
        RtmpRecord json = new RtmpRecord();
        // A null capture name is sent as an empty path.
        if (null != captureName) {
            json.setPath(captureName);
        } else {
            json.setPath("");
        }
        if (null != service) {
            int code = service.startRtmpRecord(json, null);
            // A failing code first dismisses the loading dialog, then shows the failure.
            if (!DeviceChecks.isNotSpecialState(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    private void stopTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 推流/暂停推流
     */
    private void playUrl(boolean isUrlPlay) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" + isUrlPlay);
        // While a start is pending and not yet connected, the pending start is triggered instead
        // of adding streams.
        if (pendingStart) {
            if (!isConnected) {
                startFirstPending(true);
                return;
            }
            //点停止推流
            if (!isUrlPlay
                    && liveController != null
                    && liveController.isBusy()) {
                return;
            }
        }
        setPushTargets(effectList);
    }


    /**
     * 展示当前状态栏消息
     */
    private void showDanmakuStatus
    (ChatMessage text) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, text);
    }

    private String getSourceName(int index) {
        SourceRecord item = sourceByIndex.get(index);
        if (item != null) {
            return item.getTag();
        }
        return null;
    }

    /**
     * 刷新直播按钮的状态
     */
    private void refreshTransportState() {
        // pendingStart is read only after startFirstPending(false) has run.
        startFirstPending(false);
        if (pendingStart || canTransport) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyFilterState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * 分配source给指定空位
     */
    private void assignSource(int index, SourceRecord item) {
        if (item == null) {
            return;
        }
        DeviceType type = null;//UVC设备
        if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (item.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else if (item.getVideoSource() == InputType.Camera) {
            // On box devices without the feature, the snackbar is only a hint. The camera is still
            // assigned.
            if (AppConfig.isBoxDevice() && !isFeatureEnabled()) {
                showHdmiSnackbar();
            }
        }

        if (type != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord stateBox = service.getFunctionRecord(type);
            // A missing record or state triggers a fresh request and aborts. The user has to
            // assign again once the records arrive.
            if (stateBox == null || stateBox.getState() == null) {
                service.requestFunctionRecords();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + type + "," + stateBox.toString());
            // USB sources need the function to be Opened or Trial. Any other state shows prompt 2
            // instead.
            if (stateBox.getState() != FunctionRecord.FunctionState.Opened
                    && stateBox.getState() != FunctionRecord.FunctionState.Trial) {
                showPrompt(2, item);
                return;
            }
        }

        // 切换摄像头
        if (hasVideoFilter(index)) {
            SourceRecord old = getSource(index);
            if (AppUtils.equalsNullSafe(old.getTag(), item.getTag())) {
                return;
            }
            if (service != null) {
                service.removeSource(index + 1, old.getTag());
            }
        }

        if (item.getVideoSource() == InputType.Screen) {
            // Screen capture is requested (request code 236) only when sharing is not already on,
            // so an active share is not re-requested.
            if (!isShareScreenOn()) {
                // 录屏
                requestScreenCapture(236);
            }
        } else if (item.getVideoSource() == InputType.AirPlay) {
            showPrompt(9, null);
        }

        // The service gets the slot from getIndexOf(index) + 1, while the local maps below stay
        // keyed by the raw slot index.
        if (service != null) {
            int indexNum = getIndexOf(index);
            service.setSourceTag(indexNum + 1, item.getTag());
            //这边添加源
            service.addSource(indexNum + 1, item);
        }

        // The local mapping and preview are updated even when service is null.
        sourceByIndex.put(index, item);
        bindPreviewHolder(index, item);
        if (isSlotReserved(index)) {
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
        getPlayerWrapper().putSource(index, item.getTag());
    }

    /**
     * 停止RTSPS/SIP服务
     *
     * @param serverType 子服务类型
     */
    private void stopRtspServer(RtspType serverType) {
        if (service != null && serverType != null) {
            // Clearing the tag marks that no RTSP type is running.
            mRtspSBtn.setTag(null);
            updateRtspButton(!mRtspSBtn.isSelected());//改变rtsps的服务状态

            forwardToStream(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (serverType) {
                case RtspS:
                    service.stopRtspsServer();
                    break;
                case Sip:
                    service.stopSipServer();
                    break;
            }
        }
    }

    /**
     * 处理音量按键动作
     */
    private void handleVolumeAction(int index, VideoSettingsDialog.ControlAction action) {
        // index is the audio line (0 to 2), mapped to a slot by findIndexByValue. Nothing happens
        // when that slot is empty.
        SourceRecord source = getSource(findIndexByValue(index));
        if (source == null) {
            return;
        }
        if (pendingSourceDialog.isShowingDevice(source.getTag())) {
            //先清楚隐藏的msg
            this.uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    pendingSourceDialog.increaseVolume();
                    break;
                case mute:
                    pendingSourceDialog.toggleMute();
                    break;
                case sub:
                    pendingSourceDialog.decreaseVolume();
                    break;
                default:
                    break;
            }
            this.scheduleHideTip();
            return;
        }
        // When the dialog is not showing this device, it opens anchored to the slot's view with
        // the action applied.
        pendingSourceDialog.showSettingsWithAction(source, getHolder8(findIndexByValue(index)).point, action);
    }

    /**
     * 显示礼物
     *
     * @param chatMessage 礼物消息
     */
    private void addGift(ChatMessage chatMessage) {
        // A gift with the same name as a shown entry is merged into that entry, so each gift name
        // appears at most once.
        for (ChatMessage g : giftData) {
            if (AppUtils.equalsNullSafe(g.getGiftName(), chatMessage.getGiftName())) {
                g.copyFrom(chatMessage);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }

        // At capacity (columnCount, 5), the first ready gift is replaced. If no entry is ready,
        // the new gift is dropped.
        if (giftAdapter.getCount() >= columnCount) {
            for (ChatMessage g : giftData) {
                if (g.isReady()) {
                    // Breaking right after remove() is required: iterating further over a list
                    // that was just modified would throw ConcurrentModificationException.
                    giftData.remove(g);
                    giftData.add(chatMessage);
                    giftAdapter.setItems(giftData);
                    break;
                }
            }
        } else {
            giftData.add(chatMessage);
            giftAdapter.setItems(giftData);
        }
    }

    /**
     * 找到指定item的Index的延时播放index
     */
    private int findPlaylistIndex(String name) {
        // With multiple sources, a pending start always maps to position 0. Otherwise the result
        // is the url's position in effectList, or -1 if absent.
        if (hasMultiSources()) {
            if (pendingStart) {
                return 0;
            }
            int index = 0;
            for (StreamTarget i : effectList) {
                if (AppUtils.equalsNullSafe(name, i.getUrl())) {
                    return index;
                }
                index++;
            }
            return -1;
        }
        // With a single source, the status dialog resolves the index. Without the dialog the
        // result is -1.
        if (liveStatusDialog != null) {
            return liveStatusDialog.indexOfUrl(name);
        }
        return -1;


    }

    /**
     * 刷新静音按钮
     */
    private void refreshMuteButtons() {
        List<StreamSession> sessions = service.getSessions();
        // Exactly four slots, 0 to 3, are walked. Needs service non-null and a holder stored for
        // each of them.
        for (int i = 0; i < 4; i++) {
            Line6ViewHolder holder = getHolder8(i);
            if (!hasVideoFilter(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord item = getSource(i);
            // Conference sources keep their mute button as it is.
            if (item.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType((item.getVideoSource()))) {
                holder.mute.setVisibility(View.INVISIBLE);
                // The mute button is shown only when a session matches the source tag. Selected
                // means paused, and the view tag holds the session level as an Integer.
                for (StreamSession session : sessions) {
                    if (session != null && AppUtils.equalsNullSafe(session.getId(), item.getTag())) {
                        holder.mute.setSelected(session.isPaused());
                        holder.mute.setTag(Integer.valueOf(session.getLevel()));
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
        }
    }

    private void placeholder() {
    }

    /**
     * 停止RTSPS标签动画
     */
    private void stopRtspTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 绑定文件source到hdmiController面板
     */
    private void bindSourceView(String tag, View view) {
        if (hdmiController != null) {
            hdmiController.addPreview(tag, view);
            checkCurrentSource();
            // The current recorder's name is selected before the panel is shown.
            if (currentRecorder != null) {
                hdmiController.setSourceName(currentRecorder.getName2());
            }
            DialogHelper.showDialogSafely(hdmiController);
        }
    }

    private V88ViewHolder getHolder8(int index) {
        return viewHolders.get(index);
    }

    private void applyPlaylist(ArrayList<String> mSelectItems) {
        // currentSource must be non-null. The images are stored on it before the service and the
        // controller are updated.
        currentSource.setFilePathList(mSelectItems);// 保存图集到source
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (cameraController != null) {
            cameraController.setPics(mSelectItems);
            int cur_index = cameraController.getSelectedIndex();
            // With no current image (-1), the first image is chosen, so the list must then hold at
            // least one item. The service's slide player is moved to the same index.
            if (cur_index == -1) {
                cur_index = 0;
                cameraController.setCurrentPic(mSelectItems.get(cur_index));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController sv = service.getImageListController(currentSource.getTag());
                if (sv != null) {
                    sv.setImages(mSelectItems);
                    sv.setIndex(cur_index);

                }
            }
        }
    }

    private void forwardPlaybackEvent(SourceHelper.NetworkQuality quality) {
        if (this.callback != null) {
            this.callback.setPrimaryStream(quality);
        }
    }

    private void setPreviewSurface(SurfaceView view) {
        // Clearing the container first keeps only one preview surface attached.
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(previewSurface);
    }

    private V88ViewHolder getHolderBySource(String tag) {
        // Unlike findSlotBySource, null entries are skipped.
        for (int i : sourceByIndex.keySet()) {
            SourceRecord item = sourceByIndex.get(i);
            if (item == null) {
                continue;
            }
            if (AppUtils.equalsNullSafe(tag, item.getTag())) {
                return getHolder8(i);
            }
        }
        return null;
    }

    int controlHeight;

    private boolean isPlayerPrepared;

    private List<SourceRecord> extraSources = new ArrayList<>();

    private ListView sourceListView;

    private boolean isPush = false;

    boolean addrReady;

    boolean resumed = false;

    private boolean hasCameraSignal;

    private boolean hasCamera2Signal;

    private Point screenSize2 = new Point();

    VirtualGuideHelper playTimer;

    InteractRoomController interactController;

    private void updateBadNetTips() {
        if (hasMultiSources()) {
            // In multi-source mode the tips only change while pushing. Tip 3 is shown only for
            // more than two targets.
            if (isPush) {
                if (effectList.size() > 1) {
                    mBadNetTwoLayout.setVisibility(View.VISIBLE);
                    mBadNetOneLayout.setVisibility(View.GONE);

                    mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                    mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                    if (effectList.size() > 2) {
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
            } else {// 单推
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // No dialog, or nothing checked, ends the push.
            setPushing(false);
        }
    }

    private void dispatchEvent(SourceHelper.NetworkQuality quality) {
        if (callback != null) {
            callback.setSecondaryStream(quality);
        }
    }

    private void restorePreview() {
        isPlayerPrepared = true;
        if (isPush) {
            resetToLive();
        }
        stopPreview(true);
    }

    private void attachSurfaceView(int id, SourceRecord info, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + id +
                ",width=" + width + ",height=" + height);

        V88ViewHolder viewHolder = getHolder8(id);
        // The container holds only the new surface. The placeholder image is hidden first and
        // shown again below only for devices still waiting for a signal.
        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(view);
        updateHolderSize(viewHolder, width, height);// 重新设置layout
        if (info.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean isShowImage = !service.isFilePaused(info.getTag());
                // Locked or focused slots keep their current visibility.
                if (!isSlotReserved(id) && !isCurrentIndex(id)) service.setFilePaused(info.getTag(), isShowImage);
            }
        } else if (DeviceChecks.isUsbCamera(info.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service.getParamSettings(info.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A missing entry counts as not yet shown, so the background appears.
            Boolean isShowBg = deviceBgShown.get(info.getVideoSource());
            if (isShowBg == null || !isShowBg) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg_vertical);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.USB_Device) {
            Boolean isShowBg = deviceBgShown.get(info.getVideoSource());
            if (isShowBg == null || !isShowBg) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg_vertical);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiEnabled()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                    if (!hasCameraSignal) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg_vertical);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                    if (!hasCamera2Signal) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg_vertical);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (isCurrentIndex(id)) {
            // The filter is set up once; later attaches of the focused slot skip this block.
            if (!getPlayerWrapper().isFilterInit()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getPlayerWrapper().initFilter(true);
                String oldJson = getPlayerWrapper().getVideoFilterJson();
                if (!AppUtils.isBlank(oldJson)) {
                    VideoFilterRecord videoFilter = new VideoFilterRecord();
                    try {
                        videoFilter.fromJson(new JSONObject(oldJson));
                        // The AI flag comes from the dialog, not from the stored JSON.
                        videoFilter.setAiFilter(videoFilterDialog.isAiChecked());

                        service.setVideoFilter(info.getTag(), videoFilter);
                        if (service != null && !service.isFilterBundleLoaded()) {
                            showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                            // Returning here also skips startSource, enableVideoFilter and
                            // refreshMuteButtons below.
                            return;
                        }
                        service.applyFilter(info.getTag());

                        enableVideoFilter(id, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshMuteButtons();
    }

    /**
     * Equals audioIndex once layoutViews has run.
     */
    private int getRemainingWidth() {
        return screenSize2.x - screenSize.x;
    }

    private void updateSourceList(List<SessionInfo> infoList) {
        rtmpCodeLabels.clear();
        modeItems.clear();
        extraSources.clear();
        if (infoList != null) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                // Only sessions with at least one name get an entry. The label number comes from
                // the position in the full list, so skipped sessions leave gaps: sessions 1 and 3
                // are labeled 1 and 3.
                if (infoList.get(i).getNames() != null && infoList.get(i).getNames().size() > 0) {
                    String label = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord dummySource = new SourceRecord();
                    dummySource.setVideoSource(InputType.LocalRtmpService);
                    dummySource.setTag(SourceHelper.toRtmpServerTag(infoList.get(i).getNames()));
                    dummySource.setAudioSrcRecord(new StreamSession(LocalRtmpService, dummySource.getTag()));
                    dummySource.setUrl((String) infoList.get(i).getNames().get(0));
                    dummySource.setDevType(SourceType.Rtmp);
                    // The source keeps the plain label; the pushing suffix below only goes into
                    // the list text.
                    dummySource.setName2(label);

                    SessionInfo item = infoList.get(i);
                    if (item != null && item.getState() == OpenState.OPENED) {
                        label += getString(R.string.rtmp_channel_push_ing);
                    }
                    // rtmpCodeLabels, extraSources and modeItems grow together, so an entry's
                    // position matches across all three.
                    rtmpCodeLabels.add(label);

                    extraSources.add(dummySource);

                    modeItems.add(item);
                }
            }
            // The two trailing actions have no matching source, so a position at or past
            // extraSources.size() means pull or stop. With a null list neither is added and the
            // list stays empty.
            rtmpCodeLabels.add(getString(R.string.rtmp_pull_channel));
            rtmpCodeLabels.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) sourceListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temperature) {
        // The unit is added only for display; the reporter gets the raw value.
        mTempTextView.setText(temperature + "℃");
        if (callback != null) {
            callback.setTemperature(temperature);
        }
    }

    private void resetUiState() {
        stopRecordTimer();
        placeholder();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        dismissBadNetTip();
        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    private void dimScreen(boolean pause) {
        // Only a pause dims the service. The overlay and low brightness apply either way.
        if (service != null && pause) {
            service.setBlackScreen(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        // 打开黑屏，按钮需要重新设置选中
        setBlackButtonSelected(true);

        // keep the current brightness so that it can be restored later
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The current brightness is saved so restoreBrightness can write it back. Calling this
        // twice without a restore in between saves the already dimmed 0.05, and the earlier level
        // is lost.
        dialogScale = layoutParams.screenBrightness;
        // 0.05 is five percent of full window brightness. The black overlay above hides the
        // content, and this only lowers the backlight.
        layoutParams.screenBrightness = 0.05f;
        getWindow().setAttributes(layoutParams);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private int findActiveCameraIndex() {
        // HashMap key order is unspecified, so when several sources match, which index comes back
        // is not defined. Returns -1 when none matches.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord info = sourceByIndex.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void disableFilter() {
        transferPendingFiles(false);
    }

    private void noOp() {
    }

    private void setPushing(boolean started) {
        // Repeated calls with the same value return here, so the start and stop reports below go
        // out once per transition.
        if (isPush == started) return;
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + started);
        isPush = started;

        updatePlayButton(started);

        if (started) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            updateDelayText();
            if (hasMultiSources()) {
                // The room id is the current time in milliseconds. It is kept until the stop
                // branch, which reports with the same id and then clears it.
                currentRoomId = "" + System.currentTimeMillis();
                ControlState state = new ControlState();
                state.setDeviceId(currentRoomId);
                // effectList must hold at least one target whenever hasMultiSources is true,
                // otherwise get(0) throws.
                state.setRoomId(effectList.get(0).getUrl());
                state.setState(ThirdPushStreamState.start);
                if (formId != null) {
                    state.setMessage(formId);
                    service.reportStateWithForm(state);
                    forwardToStream(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.reportState(state);
                }

                if (playTimer != null) {
                    playTimer.start(service, currentRoomId);
                }
            }
        } else {
            dismissBadNetTip();
            stopRecordTimer();
            hideDelayPublish();
            clearButtonTags();
            // A stop report is only sent when a start assigned a room id and multiple sources are
            // still present. The id is cleared either way.
            if (currentRoomId != null && hasMultiSources()) {
                ControlState state = new ControlState();
                state.setDeviceId(currentRoomId);
                state.setRoomId(effectList.get(0).getUrl());
                state.setState(ThirdPushStreamState.stop);
                if (formId != null) {
                    state.setMessage(formId);
                    service.reportStateWithForm(state);
                    forwardToStream(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                } else {
                    service.reportState(state);
                }
                if (playTimer != null) {
                    playTimer.stop();
                }
            }
            currentRoomId = null;
        }
    }

    private void layoutViews() {
        encoderIndex =  DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_mode_view_height_vertical) * 2;
        bitrateIndex = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_top_height);
        controlHeight = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_control_height);

        // Preview height is the full height minus the top bar; bitrateIndex holds that bar height
        // in pixels and encoderIndex twice the mode-view height. The preview width is derived from
        // this height by ratio.
        screenSize.y = screenSize2.y - bitrateIndex;
        screenSize.x = (int) LiveUtils.toHeightByRatio(screenSize.y);

        // The width left beside the preview goes to the holder and control columns. Example: full
        // height 1080, top 80, control 100 and encoderIndex 300 give a preview height of 1000 and
        // a holder height of 1080 - 80 - 100 - 300 = 600.
        audioIndex = screenSize2.x - screenSize.x;
        frameRateIndex = screenSize2.y - bitrateIndex - controlHeight - encoderIndex;

        ViewGroup.LayoutParams params = mOutsideLayout.getLayoutParams();
        FrameLayout.LayoutParams framelayoutParams = null;
        if (params != null) {
            // The cast assumes the parent hands out FrameLayout params; any other type throws
            // ClassCastException. Reusing the existing params keeps their other fields.
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = screenSize.x;
            framelayoutParams.height = screenSize.y;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
        }
        framelayoutParams.setMargins(0, bitrateIndex, 0, 0);
        mOutsideLayout.setLayoutParams(framelayoutParams);

        params = mHolderLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = audioIndex;
            framelayoutParams.height = frameRateIndex;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(audioIndex, frameRateIndex);
        }
        // The holder layout gets no margin here, so its existing margins stay.
        mHolderLayout.setLayoutParams(framelayoutParams);

        params = mControlLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = audioIndex;
            framelayoutParams.height = controlHeight;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(audioIndex, controlHeight);
        }
        framelayoutParams.setMargins(0, bitrateIndex, 0, 0);
        mControlLayout.setLayoutParams(framelayoutParams);

        params = mOsModeLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = getRemainingWidth();
            framelayoutParams.height = encoderIndex;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(getRemainingWidth(), encoderIndex);
        }
        // The mode layout sits below both the top bar and the control strip.
        framelayoutParams.setMargins(0, bitrateIndex + controlHeight, 0, 0);
        mOsModeLayout.setLayoutParams(framelayoutParams);

        // Integer division: 1000 px of preview height at density 2 gives (1000 - 120) / 110 = 8.
        // Short screens can reach zero or below, hence the clamp to 1.
        columnCount = (screenSize.y - DensityUtils.dpToPx(getApplicationContext(), 60.0F))
                / DensityUtils.dpToPx(getApplicationContext(), 55.0F);

        if (columnCount <= 0) {
            columnCount = 1;
        }
        // Views are only resized once a preview surface exists.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateViewSize();
        }
    }

    private int findHdmiIndex() {
        // Same unspecified order as findActiveCameraIndex; -1 when no source matches.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord info = sourceByIndex.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void refreshLiveStatus() {
        if (liveStatusDialog != null) {
            liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void applyFilterState(boolean active) {
        updateTransportButton(active);
        updateInfoText();
    }

    private void setPreviewState(V88Vertical4LDirectedLiveActivity.PlayState state) {
        // The same state returns early. Playing and stopped both just hide the loading view.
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

    private void collectActiveIndexes() {
        Set<Integer> indices = new HashSet<>();
        // Slots 0 to 3. The set merges slots that map to the same index.
        for (int i = 0; i < 4; i++) {
            if (isSlotReserved(i)) {
                indices.add(getIndexOf(i));
            }
        }
        updateCacheRecorderLogo(indices);
    }

    private int indexOfDevice(InputType device) {
        // Same unspecified order; -1 when no source has this device type.
        for (Integer index : sourceByIndex.keySet()) {
            if (sourceByIndex.get(index).getVideoSource() == device) {
                return index;
            }
        }
        return -1;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void markFilterSelected(int index, boolean result) {
        // The index is recorded even when result is false.
        filterIndexes.add(index);
        getHolder8(index).videoFilterCheck.setSelected(result);
    }

    private void onSourcesLoaded(List<SourceRecord> sourceList) {
        showModeVolumes();
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }

        // Only a single non-null Camera source counts as an opened camera. An empty, null or
        // multi-source list clears the flag.
        if (sourceList != null && sourceList.size() == 1 && sourceList.get(0) != null
                && sourceList.get(0).getVideoSource() == InputType.Camera) {
            cameraOpened = true;
        } else {
            cameraOpened = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraOpened);
        updateCameraState();
        checkCurrentSource();

        funcPanel.refreshVolumeLock();
    }

    private void trimAdapter() {
        // Only one item is dropped per call, so the 50-item cap holds only if this runs after
        // every single addition.
        if (animationAdapter.getItemCount() > 50) {
            animationAdapter.removeFirstItem();
        }
    }

    private boolean hasVideoFilter(int index) {
        // True whenever a source exists at the index; no filter state is read.
        return getSource(index) != null;
    }

    private void refreshVolumeLocks() {
        for (int i = 0; i < 4; i++) {
            V88ViewHolder holder = getHolder8(i);

            if (funcPanel != null) {
                // INVISIBLE keeps each button's space, so the row layout does not shift.
                holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void restoreBrightness(boolean p) {
        // Mirrors dimScreen: the service is undimmed only when p is true.
        if (service != null && p) {
            service.setBlackScreen(false);
        }

        mBlackLayout.setVisibility(View.GONE);
        // 关闭黑屏，按钮选中状态取消
        setBlackButtonSelected(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Writes back whatever dimScreen saved. Before any dimScreen call the field still holds
        // its default 0f.
        layoutParams.screenBrightness = dialogScale;
        getWindow().setAttributes(layoutParams);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean containsSource(String sourceId) {
        for (Integer index : sourceByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourceByIndex.get(index).getTag(), sourceId)) {
                return true;
            }
        }
        return false;
    }

    private void flushPendingIndexes() {
        // copy first, removing a logo changes the set
        List<Integer> indices = new ArrayList<>();
        for (Integer i : cacheLogoIndexes) {
            indices.add(i);
        }

        for (Integer i : indices) {
            removeCacheRecorderLogo(i);
        }
    }

    private void enableVideoFilter(int index, boolean needConfirmStartSource) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:" +
                "index=" + index + ",isUpdateMode=" + needConfirmStartSource);
        markFilterSelected(index, true);
        selectSlot(index);

        if (needConfirmStartSource) {

            // 更新模式
            EncoderConfig config = service.getEncoderConfig();
            // The transition is set to None before the mode is reapplied, so the switch happens
            // without a transition.
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.updateEncoderConfig(config);
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
    }

    private String bgName;

    private boolean bitrateDialogShown;


    DirectorLayout anchorInfo;

    View attachedView;

    private CacheRecorder bitrateDialog;

    TimerTask timerTask;

    boolean filterEnabled;

    OverlayController frameController;

    private VerticalModeAdapter modeAdapter;

    private int inputFps = -1;

    private int outputBitrate = -1;

    private int outputFps = -1;

    private int inputBitrate2 = -1;

    private int outputBitrate2 = -1;

    private int outputBitrate3 = -1;

    private int outputFps3 = -1;

    private int bitrateBase=0;

    private int currentBitrate=0;

    boolean isHandled = false;

    /**
     * 为有音频的画面显示音量条
     */
    private void showModeVolumes() {
        SnService s = service;
        if (s != null) {
            List<StreamSession> sessions = s.getStreamSessions();
            // With no session list this returns before interactHelper.updateVolumes, but a null
            // service still reaches it.
            if (sessions == null) return;
            Map<String, StreamSession> sessionMap = new HashMap<>();
            // Sessions are keyed by source id, so if two sessions share an id, the later one wins.
            for (StreamSession session : sessions) {
                sessionMap.put(session.getId(), session);
            }

            List<Integer> showIndex = new ArrayList<>();

            // In linked mode a slot needs to be visible. Otherwise its source needs to be active.
            // In both cases each of the four slots first has its level reset to -1.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < 4; i++) {

                    int ind=findIndexByValue(i);

                    Line6ViewHolder viewHolder = getHolderResetVolume(ind);
                    if (isSlotEnabled(i) && hasVideoFilter(ind)) {
                        SourceRecord record = getSource(ind);
                        if (canShowVolume(record.getVideoSource())) {
                            StreamSession session = sessionMap.get(record.getTag());
                            // The bar is shown at level 0 only for sources with at least one audio
                            // track that are not muted.
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                viewHolder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),"hasVolume index="+ind+",modeIndex="+i);
                                viewHolder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    int ind=findIndexByValue(i);

                    Line6ViewHolder viewHolder = getHolderResetVolume(ind);

                    if (hasVideoFilter(ind) && isSlotReserved(ind)) {
                        SourceRecord record = getSource(ind);
                        if (canShowVolume(record.getVideoSource())) {
                            StreamSession session = sessionMap.get(record.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                viewHolder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),"hasVolume index="+ind+",modeIndex="+i);
                                viewHolder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }

        }
        if(interactHelper!=null){
            interactHelper.refreshStreamStates();
        }

    }

    private void clearButtonTags(){
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private boolean canShowVolume(InputType type){
        // Built-in and USB cameras never get a volume bar.
        return type!= InputType.Camera&&!DeviceChecks.isUsbCamera(type);
    }

    private void removeCacheRecorderLogo(int index){
        // Nothing is removed without the service or for an index past the end of
        // cacheRecorderLogos. Set.remove here removes the boxed index value, not a position.
        if(service!=null&&index<cacheRecorderLogos.length){
            HmLogger.logDebug(getClassTag(),"removeCacheRecorderLogo:index="+index);
            service.removeLogo(cacheRecorderLogos[index].getName());
            cacheLogoIndexes.remove(index);
        }

    }

    private void bindPreviewHolder(int index, SourceRecord record){
        // Only preview slots 0 to 3 exist; other indices are ignored.
        if(index>=4||index<0){
            return;
        }
        V88ViewHolder holder=getHolder8(index);
        holder.name.setText(record.getName2());
        holder.setOpVisible(true);

        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, record.getDevType(), record.getName2());
        if(record.getVideoSource()==InputType.USB_Device){
            // A missing deviceBgShown entry counts as false, so the USB placeholder stays until a
            // frame for that type has been flagged as shown.
            Boolean b=deviceBgShown.get(record.getVideoSource());
            if (b == null || !b) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        }else if(DeviceChecks.isUsbCamera(record.getVideoSource())){
            Boolean b=deviceBgShown.get(record.getVideoSource());
            if (b == null || !b) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        }else if(record.getVideoSource()==InputType.Camera&&AppConfig.isHdmiSupported()){
            if(LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2())){
               if(!isBoardShown){
                   LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
               }
            }else if(LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2())){
               if(!hasCameraSignal ){
                   LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
               }
            }
        }
        if(isCurrentIndex(index)){
            holder.videoFilterLayout.setVisibility(View.VISIBLE);
        }else {
            holder.videoFilterLayout.setVisibility(View.GONE);
        }
        // A bound slot always shows its volume bar at 0 and its settings button, and hides the add
        // and progress controls.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);

    }

    private void updateBitrateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+outputBitrate+",outputFps="+outputFps);
        this.inputBitrate=inputBitrate;
        // A frame rate of -1 keeps the last known value, but the bitrate is always overwritten,
        // even with -1.
        if(inputFps>-1){
            this.inputFps=inputFps;
        }
        this.outputBitrate=outputBitrate;
        if(outputFps>-1){
            this.outputFps=outputFps;
        }
        updateInfoText();
    }

    /**
     * 选中模式
     *
     * @param ole 选中的模式
     */
    private void selectMode(DirectorScene ole) {
        selectMode(ole, false);
    }

    private void initExtraViews() {

    }

    // 逐个移除本地 RTMP 服务源，直到不再有
    private void stopLocalRtmpServices() {
        // Each pass asks for the index again, because removing an item can shift the positions of
        // the ones after it. The loop ends only when indexOfDevice returns -1, so it relies on
        // removeItem really dropping the local RTMP service source at that index.
        int index=-1;
        do{
            index=indexOfDevice(InputType.LocalRtmpService);
            if(index!=-1){
                removeItem(index);
            }
        }while (index!=-1);
    }

    private void toggleShareScreen() {
        clearButtonTags();
        // The tags on all three buttons are cleared so that only the share button is marked. The
        // push state is then flipped.
        mShareScreenBtn.setTag(true);
        setPushing(!isPush);
    }

    private void updateBitrateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate2="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+outputBitrate+",outputFps="+outputFps);

        inputBitrate2=inputBitrate;
        if(inputFps>-1){
            inputFps2=inputFps;
        }
        outputBitrate2 =outputBitrate;
        if(outputFps>-1){
            outputFps2=outputFps;
        }

        updateInfoText();

    }

    /**
     * 选中模式
     *
     * @param ole   选中的模式
     * @param force 为 true 时即使已是当前模式也重新处理
     */
    private void selectMode(DirectorScene ole, boolean force) {
        // A null scene is ignored. Unless force is true, picking the scene that is already live
        // (same toKey, compared null-safely) does nothing.
        if (ole == null) return;
        DirectorScene liveItem=holderAdapter.getLiveItem();
        if (!force) {
            if (liveItem != null&&AppUtils.equalsNullSafe(ole.toKey(), liveItem.toKey())) {
                return;
            }
        }
        // There are three cases: a configured mode is applied from its play-mode record, an unset
        // mode starts plain streaming before it becomes the live mode, and anything else only
        // shows prompt 3.
        if (ole.getMode() != null) {
            HmLogger.logDebug(getClassTag(),"clickMode:"+ole.toKey());
            //已配置过模式
            holderAdapter.setLiveMode(ole);
            applyPlayModeRecord(ole, true,true);
            forwardToStream(LiveReporter.ReportEvent.swichMode, null);
            getPlayerWrapper().setModeKey(ole.toKey());
        } else if (ole.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(),"clickMode:INDEX_NULL");
            //未配置模式
            startStreaming();
            holderAdapter.setLiveMode(ole);
            forwardToStream(LiveReporter.ReportEvent.swichMode, null);
            getPlayerWrapper().setModeKey(ole.toKey());
        } else {
            showPrompt(3, null);
        }
    }

    private void startPlaying(SurfaceView view) {
        filterEnabled = true;
        HmLogger.logDebug(getClassTag(),"inPlay ....");
        setPreviewSurface(view);
        setPreviewState(PlayState.playing);

        updateViewSize();
        resetLayout(true);
        updateCameraState();
        // This happens only once per activity, and only when the feature is off: the
        // cache-recorder checkbox is restored from preferences on the first play.
        if(firstPlay&& !isFeatureEnabled()){
            firstPlay=false;
            bitrateDialog.setCacheRecorderChecked(PrefsStore.getBoolean(PrefKey.setCahceRecorderCheck));
        }
    }

    private V88ViewHolder getHolderResetVolume(int pos){
        V88ViewHolder holder=getHolder8(pos);
        // -1 is the reset level for a slot's volume bar before it is decided whether the bar
        // shows.
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog(){
        if(atmosphereDialog!=null){
            atmosphereDialog.show();
        }
    }

    private void updateBitrateStats3(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        inputBitrate3=inputBitrate;
        if(inputFps>-1){
            inputFps3=inputFps;
        }
        outputBitrate3=outputBitrate;
        if(outputFps>-1){
            outputFps3=outputFps;
        }
        updateInfoText();
    }

    private void initAtmosphereDialog(){

        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = view.findViewById(R.id.gridView);

        // "ADD" is a marker entry for the picker tile. Each call appends another one.
        if (AppConfig.canAddAtmosphere) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if(item instanceof SoundEffectInfo){
                    SoundEffectInfo info=(SoundEffectInfo) item;
                    if(service!=null){
                        service.playAudio(SoundEffect,info.getLocalPath(),6);
                    }
                }else{
                    // Any item that is not a sound effect is treated as the add tile, which opens
                    // the atmosphere picker only if permissions pass.
                    if(!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)){
                        return;
                    }
                    Intent intent=new Intent(V88Vertical4LDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });

        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        // Tapping outside or pressing back dismisses the dialog.
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);

        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(),380);
        DialogHelper.applyV88Layout(atmosphereDialog.getWindow(), anchorInfo);

    }

    private void initExtraListeners(){

    }


    private void releaseLiveResources(){
        if(currentRecorder!=null){
            // The current recorder's name is reset to the PPT source label before the HDMI
            // controller is reset and the current source is reselected.
            currentRecorder.setName2(getString(SourceType.PPT.getDevType()));
        }
        if(hdmiController!=null){
            hdmiController.clearPreview();
        }
        checkCurrentSource();
    }

    private void showBitrateDialog() {
        if(bitrateDialog!=null){
            updateBitrateDialog();
            bitrateDialog.show();
        }
    }

    private void updateBitrateDialog() {
        // bitrateDialogShown chooses the record bitrate, otherwise the output bitrate (as
        // V88Horizontal4L isRecording / V88Vertical bitrateAuto). errorCount is the top of the
        // bitrate range, set with bitrateBase from the saved level or output resolution.
        int bitrate = bitrateDialogShown ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();

        // The slider works in steps of 100 above bitrateBase, and integer division truncates. With
        // bitrateBase 500, errorCount 4000 and bitrate 2000, max is 35 and progress is 15.
        bitrateDialog.setMaxProgress(CacheRecorder.SettingItem.bitrate, (errorCount - bitrateBase) / 100);
        bitrateDialog.setProgress(CacheRecorder.SettingItem.bitrate, (bitrate - bitrateBase) / 100);
        bitrateDialog.setBitrateText(bitrate);
    }

    private void initFuncPanel(){
        funcPanel = new LiveAudioDialog(this,isFeatureEnabled(),frameCount);
        funcPanel.setService(service);
        funcPanel.applyTheme(anchorInfo);
        funcPanel.hideRightView();
        funcPanel.hideLockLayout();
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean show) {
                // The local icon is cleared first and selected again if either local or USB audio
                // is on.
                mLocalIcon.setSelected(false);
                if (!funcPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.GONE);
                } else {

                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);

                }

                if (!funcPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.GONE);
                } else {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);

                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);

                }

            }

            @Override
            public boolean isVolumeLockedAt(int pos) {
                return isSlotReserved(findIndexByValue(pos));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> paths) {
                Intent intent2 = new Intent(V88Vertical4LDirectedLiveActivity.this, BgmPickActivity.class);
                intent2.putExtra(IntentKey.path.getKey(), paths);
                // The picked BGM comes back through onActivityResult with request code 241.
                startActivityForResult(intent2, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene mode = holderAdapter.getLiveItem();
                // On close, a configured live mode is reapplied. Without one, plain streaming is
                // started. The volume locks are refreshed in both cases.
                if (mode != null && mode.getIndex()!=DirectorScene.UNSET_MODE) {
                    applyPlayMode(mode, false);
                }else{
                    startStreaming();
                }

                refreshVolumeLocks();
            }
        });
    }

    private void initModeRecycler() {
        // The play-mode records are cleared before reloading. allItems below is not, so each call
        // appends the director scenes again.
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getPlayModeRecords());

        frameController = new OverlayController(this, service, mOSRecycleView,
                true);
                frameController.setConfig(anchorInfo);
        frameController.setSource(4);
        frameController.setHandler(uiHandler);
        frameController.init(R.layout.item_v88_overlays_vertical, false);

        allItems.addAll(CustomModeStore.getDirectorScenes());


        holderAdapter=new ModeStateBinder<V88ViewHolder>();

        modeList.clear();
        // This adds an empty list, so modeList is left empty here.
        modeList.addAll(new ArrayList<>());

        modeAdapter=new VerticalModeAdapter(this, modeList);
        modeAdapter.addRecords(playModeRecords);


        mDirectedRecyclerview.setAdapter(modeAdapter);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                manager.setRecycleChildrenOnDetach(true);

        mDirectedRecyclerview.setLayoutManager(manager);

        modeAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                DirectorScene ole = (DirectorScene) item;
                // A template is applied immediately. Any other scene is only put into preview, and
                // the switch is turned on if it is off.
                if (ole.isTemplate()) {
                    applyModeSelection(ole, false);
                }else {
                    holderAdapter.setReadyMode(ole);
                    if(!isSwitchOn){
                        switchSwitch();
                    }
                }

            }
        });
        modeAdapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                DirectorScene ole = (DirectorScene) item;
                if (ole.isTemplate()) {
                    applyModeSelection(ole, false);
                }else {
                    // Selecting a non-template scene that is not a preset shows prompt 13 for it.
                    if (!SceneFactory.isStateH(ole)) {
                        showPrompt(13, ole);

                    }
                }

            }
        });


        // The binder gets the shared viewHolders map, so holders later stored in the map are
        // visible to it.
        holderAdapter.setHolders(viewHolders);
        holderAdapter.setModeSource(modeAdapter);
        holderAdapter.setItems(allItems);

    }

    private void releaseHelper(){
        if(cameraController!=null){
            cameraController.clearPics();
            // Clears the pictures, then the source id and name held by the picture dialog (H4L/V).
            cameraController.setSourceIdValue(null);
            cameraController.setSourceNameText(null);
        }
    }

    private void showBadNetTip(int resId,int color){
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        // The bad-network tip appears only while pushing. The icon is tinted with MULTIPLY, the
        // text is hidden, and message 242 is posted to uiHandler.
        if(isPush){
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(resId);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void setBlackButtonSelected(boolean selected){
        // The icon and its label always share the same selected state.
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    boolean restartPending;

    private boolean previewReady;

    boolean filterVisible;


    boolean firstStart = true;

    private Set<Integer> selectedIndexes = new HashSet<>();

    boolean layoutSwapped = false;

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void initSettingsDialog() {
        // The dialog is built only once. Everything below, including the danmu and still-image
        // setup, runs only on the first call.
        if (bitrateDialog == null) {
            bitrateDialog = new CacheRecorder(this);

            bitrateDialog.setSnService(service);
            bitrateDialog.setScreenMode(anchorInfo);
            // Border drawing is off unless it was saved as on, while the recorder logo is on
            // unless saved as off.
            bitrateDialog.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateDialog.setModeSwitch(SourceHelper.getTransitionType());
            bitrateDialog.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateDialog.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int sourceMode) {
                    // The choice is saved before the service check, so it persists even when no
                    // service or encoder config is present. The live encoder is updated only when
                    // both exist.
                    EncoderConfig.TransitionType mode = EncoderConfig.TransitionType.fromId(sourceMode);
                    SourceHelper.saveTransitionType(mode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setTransitionType(mode);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    // The preference is stored before sendBorderCheckSetting runs.
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    sendBorderCheckSetting();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    setRecorderLogoCheck(isChecked);
                }

                @Override
                public void onMirrorAngleChanged(int mirrorAngle) {
                    // Same pattern as the transition type: always persisted, applied live only
                    // when an encoder config exists.
                    MirrorMode mode = MirrorMode.fromValue(mirrorAngle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setProfileLevel(mode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean isChecked) {
                    toggleCacheRecorder(isChecked);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem menuItem) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem menuItem, int progress, boolean fromUser) {
                    // Only user drags on the bitrate item update the label, and only while a
                    // service is bound. Programmatic progress changes are ignored.
                    if (fromUser && service != null && menuItem == CacheRecorder.SettingItem.bitrate) {
                        // The seek bar moves in steps of 100 on top of bitrateBase, for example
                        // progress 12 with bitrateBase 0 gives 1200. Only the label changes while
                        // dragging; nothing is saved or sent to the service until onSeekStop.
                        int bitrate = progress * 100 + bitrateBase;
                        bitrateDialog.setBitrateText(bitrate);
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem itemId) {
                    if (itemId == CacheRecorder.SettingItem.bitrate) {
                        // The value is read back from the dialog rather than taken from a callback
                        // argument, so the saved and applied rate always matches the final bar
                        // position, with the same progress * 100 + bitrateBase formula.
                        int bitrate = bitrateDialog.getProgress(CacheRecorder.SettingItem.bitrate) * 100
                                + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + bitrate);
                        bitrateDialog.setBitrateText(bitrate);
                        // 录制状态与推流状态分别保存码率
                        if (isRecording) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, bitrate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + bitrate);
                        // The service takes a byte rate, so the bar value is passed through
                        // SourceHelper.toByteRate before it is applied.
                        service.setOutBitrate(SourceHelper.toByteRate(bitrate));
                    }
                }
            });
            bitrateDialog.setMirrorAngle(SourceHelper.getMirrorAngle());

            DialogHelper.applyV88Layout(bitrateDialog.getWindow(), anchorInfo);

            // The danmu buttons stay hidden unless danmu is enabled in AppConfig.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();

            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);

                // Danmu starts closed until the danmu dialog reports a pay area.
                switchDanmuHidden(true);
                // The width adjustment runs 500 ms later on uiHandler and uses whatever screenSize
                // holds at that moment.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // valueOf throws if the extra is null or does not match a RoomType constant
                    // name, and the exception is not caught here.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                initDanmuDialog();
            }

            // 垫图设置
            if (AppConfig.pngsTransitionEnabled) {
                bitrateDialog.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean flag) {
                        // The dialog is closed before the login and VIP checks, so it stays closed
                        // even when a check fails and no picker opens.
                        DialogHelper.dismissDialogSafely(bitrateDialog);
                        if (!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(V88Vertical4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), true);
                        intent.putExtra(IntentKey.isVertical.getKey(), true);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        // 226 is the request code the picker's result comes back with.
                        startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean checked) {
                        // Unchecking skips the login and VIP checks and always saves false.
                        // Checking closes the dialog only when the VIP check fails; a failed login
                        // leaves it open and saves nothing.
                        if (checked) {
                            if (!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88Vertical4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateDialog);
                                return;
                            }
                        }
                        bitrateDialog.savePngs(bitrateDialog.getPngsItem(), checked);
                    }
                });

                // 本地的垫图数据，无权限时改为false
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    // Only the log line can raise JSONException. It is swallowed, so pushPngs
                    // still runs.
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateDialog.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateDialog.pushPngs();
                } else {
                    bitrateDialog.savePngs(bitrateDialog.getPngsItem(), false);
                }
            }
        }
    }

    private void initLiveController() {
        liveController = new MlpStartRequest(this, anchorInfo, 4);
        liveController.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                playUrl(false);
            }
        });
        liveController.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                if (uiHandler != null) {
                    uiHandler.post(() -> {
                        // The loaded list is handled on the UI thread, and playback starts only if
                        // the loading view is still up. If it was already dismissed, the result is
                        // dropped.
                        if (isLoadingShowing()) {
                            //结束loading动画
                            dismissLoading();
                            playUrl(false);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String msg) {
                if (uiHandler != null) {
                    // Any address error ends loading, clears the button tags and shows the
                    // message, whatever state the UI is in.
                    uiHandler.post(() -> {
                        dismissLoading();
                        clearButtonTags();
                        showErrorToast(msg);
                    });
                }
            }
        });
    }

    /**
     * selectedIndexes is a Set<Integer>, so the int is boxed and removed by value.
     * getHolder8(index) must return a holder for this index.
     */
    private void clearSelectedIndex(int index) {
        selectedIndexes.remove(index);
        getHolder8(index).index.setSelected(false);
    }

    private void showBadNetTip(ErrorType errorType, String message, int backgroundColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        // The tip and the pushError report happen only while pushing. Otherwise the call does
        // nothing.
        if (isPush) {
            mBadNetTip.setText(message);
            forwardToStream(LiveReporter.ReportEvent.pushError, message);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(backgroundColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void toggleCacheRecorder(boolean isChecked) {
        if (service != null) {
            if (isChecked) {
                // With no service bound, neither branch runs and the button keeps its current
                // visibility and tag.
                String videoPath = service.getDotVideoPath();
                service.startCacheRecorder(videoPath, ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                // The tag is Boolean.TRUE while the cache recorder runs and null once it is
                // stopped.
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean isPayArea, String url) {
                    // Leaving the pay area closes danmu and empties both lists. The gift list is
                    // cleared in place and then passed back to the adapter.
                    if (!isPayArea) {
                        switchDanmuHidden(true);

                        animationAdapter.clearItems();
                        giftData.clear();
                        giftAdapter.setItems(giftData);
                        mDanmuStatusText.setText(null);
                    } else {
                        switchDanmuHidden(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean systemDeviceMessage) {}
            });
        }
    }

    private void initFilterPanel() {
        filterVisible = true;
        // The filter panel is hidden only for degree0, degree3 and degree4 at 30 fps. In every
        // other case the layout's own visibility is kept and filterVisible stays true.
        if (outputResolution == OutputResolution.degree0 || outputResolution == OutputResolution.degree3 ||
                outputResolution == OutputResolution.degree4) {
            if (FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterLayout.setVisibility(View.GONE);
                filterVisible = false;
            }
        }
        mMoreFilterView.setAlpha(0.7f);
        View beautyLayout = findViewById(com.hm.live.R.id.filter_pop1);

        SimpleDraweeView beautyImage = beautyLayout.findViewById(com.hm.live.R.id.item_image);
        TextView beautyText = beautyLayout.findViewById(com.hm.live.R.id.item_text);

        beautyImage.setImageURI(FrescoUtils.toResUri(com.hm.live.R.drawable.ic_beauty_white));
        // The beauty text view's selected state marks beauty as the active filter. Picking a list
        // filter clears it.
        beautyItemView = beautyText;
        beautyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the filter that is already active returns early, so the service is not
                // asked to apply it again.
                if (FilterType.BEAUTY == filterAdapter.getSelected())
                    return;

                filterAdapter.setSelected(FilterType.BEAUTY);
                if (service != null) {
                    service.applyFilter(null, FilterType.BEAUTY);
                }

                beautyItemView.setSelected(true);
                updateInfoText();
            }
        });
        beautyLayout.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children go back to the shared pool when the RecyclerView is detached.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> filterTypes = new ArrayList<FilterType>();
        // BEAUTY has its own button above, so it is left out of the scrolling list.
        for (FilterType value : FilterType.values()) {
            if (value == FilterType.BEAUTY) {
                continue;
            }
            filterTypes.add(value);
        }

        filterAdapter = new MagicFilterRecyclerAdapter(this, filterTypes);

        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                FilterType filterType = (FilterType) data;

                if (filterType == filterAdapter.getSelected())
                    return;

                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.applyFilter(null, filterType);
                }

                beautyItemView.setSelected(false);
                updateInfoText();
            }
        });

        mFilterRecycler.setAdapter(filterAdapter);
        // This only marks NONE in the adapter. No filter is sent to the service here.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void releaseLiveReporter() {
        // The field is cleared after finish, so a second call does nothing.
        LiveReporter reporter = liveReporter;
        if (reporter != null) {
            reporter.finish();
            liveReporter = null;
        }
    }

    private void showContentViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the slots 0 to 3 gets a logo only while it is playing and its source name is in
     * cacheRecorderTags. Slots not in playingViews always lose their logo. For example, with
     * playingViews {0, 2}, slot 2's source tagged and cacheLogoIndexes {1}: slot 1's logo is
     * removed, slot 2's is added and slot 0 is left alone.
     */
    private void updateCacheRecorderLogo(Set<Integer> playingViews) {
        if (playingViews != null && cacheRecorderLogos != null && bitrateDialog != null
                && bitrateDialog.isCacheRecorderLogoChecked()) {
            for (int i = 0; i < 4; ++i) {

                String sourceName = getSourceName(i);
                boolean isCacheRecorderTag = false;
                if (sourceName != null && cacheRecorderTags.contains(sourceName)) {
                    isCacheRecorderTag = true;
                }
                boolean hasCacheRecodeLogo = cacheLogoIndexes.contains(i);
                boolean isPlaying = playingViews.contains(i);
                HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" +
                        i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecodeLogo);
                if (!isPlaying) {
                    if (hasCacheRecodeLogo) {
                        removeCacheRecorderLogo(i);
                    }
                    continue;
                }
                if (isCacheRecorderTag) {
                    if (!hasCacheRecodeLogo) {
                        addRecorderLogo(i);
                    }
                } else {
                    if (hasCacheRecodeLogo) {
                        removeCacheRecorderLogo(i);
                    }
                }

            }
        } else {
            flushPendingIndexes();
        }
    }

    private long startTime;

    RemoteControlManager cameraSwitcher;

    boolean autoScroll = true;

    private int recordIndex = -1;

    private TaskState cameraSettings;

    private void showSourceListDialog() {
        if (sourceListDialog == null) {
            List totalInfos = new ArrayList<>();
            totalInfos.addAll(cameraInfos);
            totalInfos.addAll(allSources);
            // The combined list is built only when the dialog is first created, with devices
            // before sources, so later changes to cameraInfos or allSources do not reach an
            // already built dialog.
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, totalInfos, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    // The slot index travels as the dialog's tag and must be set to an Integer
                    // before the dialog is shown.
                    Integer idx = (Integer) sourceListDialog.getTag();
                    // A source that needs a login stops here, and the dialog stays open.
                    if (!LiveUtils.checkLoginForSource(V88Vertical4LDirectedLiveActivity.this, model)) {
                        return;
                    }
                    if (model instanceof SourceRecord) {
                        SourceRecord itemModel = (SourceRecord) model;

                        // Word and Image sources open their pickers whatever view in the row was
                        // tapped, so their edit and delete buttons act like a plain tap. Request
                        // codes: 235 is the PPT pick, 233 the image pick, 230 edits an existing
                        // source and 231 adds a new one.
                        if (itemModel.getVideoSource() == InputType.Word || itemModel.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), idx);
                            intent.putExtra(IntentKey.type.key(), itemModel.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (itemModel.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.key(), idx);
                            startActivityForResult(intent, 233);
                        } else {
                            if (view.getId() == R.id.item_delete) {
                                // Deleting goes through a prompt and returns early, so the list
                                // dialog stays open behind it.
                                showPrompt(24, itemModel);
                                return;
                            }
                            if (view.getId() == R.id.item_edit) {
                                // Record is matched on getRealLoss before Rtmp is matched on the
                                // video source, so a record whose video source is Rtmp opens the
                                // record editor. A type with no branch here does nothing but still
                                // returns.
                                if (itemModel.getDevType() == SourceType.Record) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                } else if (itemModel.getVideoSource() == InputType.Rtmp) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                } else if (itemModel.getDevType() == SourceType.Mp4) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            }
                            assignSource(idx, itemModel);
                        }
                    } else if (model instanceof DevRecord) {
                        DevRecord info = (DevRecord) model;
                        // The target slot is set before the device so the controller knows where
                        // to place the device once the connection made by IP completes. The
                        // loading state is shown while that happens.
                        getLoadingDialog().setIndex(idx);
                        getLoadingDialog().setDevice(info);
                        if (service != null) {
                            service.queryStatus(info.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(model)) {
                        dismissLoading();
                        // interceptConnect can refuse the source, and then nothing is assigned to
                        // the slot.
                        if (liveConfig.interceptConnect(idx, model)) {
                            SourceRecord sourceItem = SourceHelper.createSourceItem(model);
                            assignSource(idx, sourceItem);
                        }
                    } else if (model instanceof AddSourceKind) {
                        AddSourceKind value = (AddSourceKind) model;
                        // The record, recordscreen, rtmp and video choices return before the
                        // dismiss at the end, so the list stays open under the add screen. dlna
                        // and interactive fall through and close it.
                        if (AddSourceKind.record == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == value) {
                            clickDLNA();
                        } else if (AddSourceKind.interactive == value) {
                            // Without a login this returns before the dismiss, so the list stays
                            // open.
                            if(!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                                return;
                            }
                            interactHelper.showInteractiveDialog();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {

                @Override
                public boolean isEditable(Object model) {
                    // 能编辑的类型
                    if (model instanceof SourceRecord) {
                        SourceRecord sourceItem = (SourceRecord) model;
                        if (sourceItem.getVideoSource() == InputType.Rtmp || sourceItem.getVideoSource() == InputType.File) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), anchorInfo);
        }
    }

    /**
     * 创建一个照片源
     */
    private void createImageItem() {
        // Only fills currentSource. The record is not placed into any slot here.
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void removeItem(int idx) {
        // -1 means no slot, so there is nothing to remove.
        if (idx == -1) {
            return;
        }
        // The filter is stopped while the slot still holds its source.
        if (isCurrentIndex(idx)) {
            stopVideoFilter(idx, true);
        }
        SourceRecord sourceItem = getSource(idx);
        if (sourceItem != null && service != null) {
            // Service inputs are numbered from 1, so position 0 maps to input 1. The input source
            // is cleared before the input is removed.
            int index = getIndexOf(idx) + 1;
            service.setSource(index, null);
            service.removeInput(index, sourceItem.getTag());
        }
        // The holder is reset before the map entry goes, while the slot can still be looked up.
        resetHolder(idx);
        // 从映射中移除其信息
        sourceByIndex.remove(idx);
        // A locked slot makes the play mode for the live item be applied again, now that the slot
        // is empty.
        if (isSlotReserved(idx)) {
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
        // Each type releases its own helper. The switcher is told about every removed source, not
        // only Word.
        if (sourceItem != null) {
            if (sourceItem.getVideoSource() == InputType.Word) {
                releaseLiveResources();
            } else if (sourceItem.getVideoSource() == InputType.Image) {
                releaseHelper();
            } else if (sourceItem.getVideoSource() == InputType.DLNA) {
                liveConfig.onReleased();
            }
            if (cameraSwitcher != null) {
                cameraSwitcher.onWordReleased(sourceItem);
            }
        }
        // The player is detached last, after the service and the maps have let go of the slot.
        getPlayerWrapper().removeSource(idx);
    }

    private void updateDelayText() {
        // The delay text is shown only while play or touch is on and the delay is above 0. With no
        // service, the visibility is left unchanged.
        if (!(isPlayButtonOn() || isTouchButtonOn())) {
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

    private void setRecorderLogoCheck(boolean b) {
        // The choice is saved before the indexes are collected or flushed.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, b);
        if (b) {
            collectActiveIndexes();
        } else {
            flushPendingIndexes();
        }
    }

    private void createPptItem() {
        currentRecorder = new SourceRecord();
        currentRecorder.setName2(getString(SourceType.PPT.getDevType()));
        currentRecorder.setVideoSource(InputType.Word);
        currentRecorder.setDevType(SourceType.PPT);
        // Width and height come from the PPT settings dialog, which must exist by the time this
        // runs.
        currentRecorder.setWidth(hdmiController.getWidth());
        currentRecorder.setHeight(hdmiController.getHeight());
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        previewSurface = null;
        // Every holder in viewHolders must be non-null. Each one gets its image shown again as a
        // placeholder once its preview view is gone.
        for (Integer key : viewHolders.keySet()) {
            V88ViewHolder holder = viewHolders.get(key);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void placeholder2() {

    }

    private void updateCameraState() {
        // Resetting first means an early exception, or a closed camera, leaves isScanning false.
        // The flash and toggle values are only logged.
        isScanning = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (this.cameraOpened) {
            if (service != null && service.getCameraControl() != null) {
                // Exceptions from the camera control are swallowed, so any value already read is
                // kept.
                try {
                    boolean flash = service.getCameraControl().isFlashlightSupported();
                    boolean cam = service.getCameraControl().isSwitchSupported();
                    isScanning = service.getCameraControl().isZoomSupported();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled="
                            + isScanning + ",flashlightEnabled=" + flash + ",toggledCamEnabled=" + cam);
                } catch (Exception ex) {

                }
            }
        } else {
            isScanning = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void showMagicFilterDialog() {
        // Each call builds a new dialog and adapter and replaces the previous ones. Showing the
        // dialog is left to the caller.
        magicFilterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) contentView.findViewById(R.id.gridView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(layoutManager);
        magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterAdapter);
        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
                FilterType itemModel = (FilterType) model;
                // Tapping the filter that is already selected does nothing, so the service never
                // gets the same filter twice in a row.
                if (itemModel == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(itemModel);
                if (service != null) {
                    service.setFilter(null, itemModel);
                }
            }
        });
        magicFilterDialog.setContentView(contentView);
        magicFilterDialog.setCanceledOnTouchOutside(true);
        magicFilterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(magicFilterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initStatsReporter() {
        // The reporter's start time is taken now, when it is built.
        callback = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                // This returns the live map itself, so the reporter sees later slot changes.
                return sourceByIndex;
            }

            @Override
            public String getPushDetail() {
                // Stats are reported only while pushing and either a start is pending or touch is
                // on. The error part is added only when canTransport is true and cameraSettings
                // exists, separated by ";".
                if (isPush && (pendingStart || isTouchButtonOn())) {
                    String src = LiveReporter.formatNetworkStats(
                            feedList);
                    return canTransport && cameraSettings != null ? src + ";" + LiveReporter.formatErrorMessage(cameraSettings) : src;
                } else {
                    return null;
                }
            }

            @Override
            public String getMlpLinks() {
                return "";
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
                // autoScroll true gives "[CPU]", false gives "[Battery]".
                return "[" + (autoScroll ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getSourceSize(int idx) {
                V88ViewHolder holder = getHolder8(idx);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Play takes priority over share screen, and share screen over touch.
                if (isPlayButtonOn()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenOn()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchButtonOn()) {
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return holderIds;
            }

            @Override
            public String getLiveName() {
                // Never returns null. An unset name becomes "".
                if (captureName != null) {
                    return captureName;
                }
                return "";
            }

            @Override
            public boolean isRtmpServiceOpen() {
                // The null check covers calls that arrive before the views are bound.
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
            public List<StreamTarget> getPushTargets() {
                return null;
            }

            @Override
            public boolean isRecording() {
                return V88Vertical4LDirectedLiveActivity.this.isRecording();
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }

        });
    }

    private void updateLiveStatus(String addr) {
        if (liveStatusDialog != null) {
            // The address is always removed from PushManager, even when no status dialog exists.
            liveStatusDialog.removeUrl(addr);
        }
        PushManager.getInstance().removeAddrUrl(addr);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2()
                .r(Color.WHITE)
                .v(0xFF000000)
                .u(getString(R.string.tsnackbar_hdmi_msg))
                .t(screenSize2.x / 2).w(0));

    }

    /**
     * 设置弹幕状态
     */
    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    String currentUrl2;

    DlnaPresenter streamController = new DlnaPresenter();

    private void showModePickDialog() {
        if (modePickDialog == null) {
            modePickDialog = new VerticalModePickDialog3(this);
            // The picker offers three slots when the anchor layout needs the virtual studio and
            // four otherwise. The count fixes how many names getSourceNames returns.
            modePickDialog.setCount(anchorInfo.needsVirtualStudio() ? 3:4);
            modePickDialog.setPickListener(new VerticalModePickDialog3.PickListener() {
                @Override
                public void onPicked(DirectorScene oldMode, DirectorScene mode, boolean isAddJiutongMode, CustomPlayModeRecord customPlayModeRecord) {
                    // The dialog is dismissed before the duplicate check, so a rejected duplicate
                    // still closes the picker.
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    // Modes are compared by toKey(), so two modes with the same key count as one
                    // even if other fields differ.
                    for (DirectorScene modeInfo : modeList) {
                        if (modeInfo.toKey().equals(mode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            // Type 7 is set before toJson(), so the stored value carries it.
                            mode.setType(7);
                            TextKey customMode = new TextKey();
                            customMode.setKey(mode.toKey());
                            customMode.setValue(mode.toJson());
                            service.sendTextKey(isAddJiutongMode, customMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New modes go to the head of the list. notifyItemInserted(0) must follow the
                    // add so the adapter sees the new item at position 0.
                    modeList.add(0, mode);
                    modeAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    // The new mode becomes the ready mode at once. The switch is turned on only
                    // when it is off, so a second add never toggles it back off.
                    holderAdapter.setReadyMode(mode);
                    if (!isSwitchOn) {
                        switchSwitch();
                    }

                }

                @Override
                public List<String> getSourceNames() {
                    List<String> names = new ArrayList<>();
                    for (int index = 0; index < modePickDialog.getCount(); index++) {
                        if (hasVideoFilter(index)) {
                            names.add(getHolder8(index).name.getText().toString());
                        } else {
                            names.add("");
                        }
                    }
                    return names;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), anchorInfo);
        }
    }

    /**
     * Builds the four fixed source slots 0..3. Each holder's viewType is its slot index, and
     * holderIds maps every slot to itself. The click handlers below read viewType as the slot.
     */
    private void initSourceHolders() {
        showVideoFilterDialog();
        // The slot size in pixels is taken from the vertical-layout dimensions.
        downPoint.x = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_width_vertical);
        downPoint.y = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_height_vertical);
        View holderView1 = findViewById(R.id.source_holder0);
        final V88ViewHolder viewHolder1 = new V88ViewHolder(holderView1);
        viewHolder1.viewType = 0;
        viewHolders.put(0, viewHolder1);
        holderIds.put(0,0);
        clearSelectedIndex(0);
        updateIndexLabels();
        resetHolder(0);
        View holderView2 = findViewById(R.id.source_holder1);
        final V88ViewHolder viewHolder2 = new V88ViewHolder(holderView2);
        viewHolder2.viewType = 1;
        viewHolders.put(1, viewHolder2);
        holderIds.put(1,1);
        clearSelectedIndex(1);
        updateIndexLabels();
        resetHolder(1);
        View frameLayout3 = findViewById(R.id.source_holder2);
        final V88ViewHolder viewHolder3 = new V88ViewHolder(frameLayout3);
        viewHolder3.viewType = 2;
        viewHolders.put(2, viewHolder3);
        holderIds.put(2,2);
        clearSelectedIndex(2);
        updateIndexLabels();
        resetHolder(2);
        View frameLayout4 = findViewById(R.id.source_holder3);
        final V88ViewHolder viewHolder4 = new V88ViewHolder(frameLayout4);
        viewHolder4.viewType = 3;
        viewHolders.put(3, viewHolder4);
        holderIds.put(3,3);
        clearSelectedIndex(3);
        updateIndexLabels();
        resetHolder(3);
        for (Integer holderId : viewHolders.keySet()) {
            V88ViewHolder viewHolder = viewHolders.get(holderId);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot past the end of allItems has no mode, so the click is ignored.
                    if (viewHolder.viewType < allItems.size()){
                        DirectorScene modeInfo = allItems.get(viewHolder.viewType);
                        holderAdapter.setReadyMode(modeInfo);
                        if (!isSwitchOn) {
                            switchSwitch();
                        }
                    }
                }
            });
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is refused when the source limit is reached. It is also refused for
                    // the slot an interaction room is being created in while that room's
                    // conference id is set.
                    if(!checkSourceLimit(true)) return;
                    if(interactHelper != null && viewHolder.viewType == interactHelper.getOpPosition() && interactHelper.getConferenceId() != null){
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }
                    showSourcePicker(viewHolder.viewType);
                }
            });
            viewHolder4.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    if (sourceInfo == null) return;
                    VideoFilterRecord videoFilter = service.getVideoFilter(sourceInfo.getTag());
                    showSourceDialog(sourceInfo, videoFilter);
                }
            });
            viewHolder4.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    // An empty slot opens nothing. Only the interaction slot gets its result
                    // refreshed.
                    if(sourceInfo == null) {
                        if(interactHelper != null && interactHelper.getOpPosition() == viewHolder.viewType){
                            interactHelper.refreshResult(viewHolder.viewType);
                        }
                        return;
                    }
                    // If the remote-control manager handles the source, no settings dialog is
                    // shown.
                    if(cameraSwitcher != null && cameraSwitcher.handleWordKeyEvent(sourceInfo)) return;
                    // The settings UI depends on the input type: Word opens the text dialog, Image
                    // the picture dialog, Conference the interaction helper, and all other types
                    // the video settings at the slot's point.
                    if (sourceInfo.getVideoSource() == InputType.Word) {
                        hdmiController.setSourceName(sourceInfo.getName2());
                        DialogHelper.showDialogSafely(hdmiController);
                    } else if (sourceInfo.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(cameraController);
                    } else if (sourceInfo.getVideoSource() == InputType.Conference) {
                        if(interactHelper != null) interactHelper.refreshResult(viewHolder.viewType);
                    } else {
                        if (pendingSourceDialog != null) {
                            pendingSourceDialog.showSettings(sourceInfo, viewHolder.point);
                        }
                    }
                }
            });
            viewHolder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    if (sourceInfo == null) return;
                    String sourceId = sourceInfo.getTag();
                    if(sourceId == null) return;
                    // Conference audio is toggled through the interaction helper. For other
                    // sources the button state flips and the service call is made only when the
                    // button's tag holds an Integer.
                    if(sourceInfo.getVideoSource() == InputType.Conference){
                        if(interactHelper != null) interactHelper.toggleStreamAudio(viewHolder.viewType);
                    } else {
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        if(viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer)
                            service.setStreamMute(sourceId,viewHolder.mute.isSelected(), (Integer)viewHolder.mute.getTag());
                    }
                }
            });
            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot index is mapped to the audio panel's group index before the lock is
                    // stored.
                    int adapterPos = viewHolder.viewType;
                    boolean lockState = !v.isSelected();
                    viewHolder.volumeLockBtn.setSelected(lockState);
                    int groupIdx = findIndexByValue(adapterPos);
                    funcPanel.setVolumeLockState(groupIdx, lockState);
                    DirectorScene curMode = holderAdapter.getLiveItem();
                    // Changing a lock re-applies the live mode when one is set. Otherwise
                    // streaming is restarted, so the new lock state takes effect at once.
                    if (curMode != null && curMode.getIndex() != DirectorScene.UNSET_MODE) {
                        applyPlayMode(curMode, false);
                    } else {
                        startStreaming();
                    }
                }
            });
        }
    }

    private void forwardToStream(LiveReporter.ReportEvent event, String message) {
        if (callback != null) {
            callback.reportEventMessage(event, message);
        }
    }

    /**
     * Always passes true, so opening the picker stops the service scan.
     */
    private void showSourcePicker(int index) {
        showSourceList(index, true);
    }

    private void updateDelayText(int delaySec) {
        // For example, a delay of 5 gives the label text followed by "5s".
        this.mDelayPublishText.setText(getString(R.string.text_delay_publish) + delaySec + "s");
    }


    private void showTextDialog() {
        // The dialog is built once and reused. Its callbacks and layout are set only on first
        // creation.
        if (hdmiController == null) {
            hdmiController = new PptSettingsDialog(this);
            hdmiController.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String id) {
                    showPrompt(1, id);
                    DialogHelper.dismissDialogSafely(hdmiController);
                }
            });
            DialogHelper.applyV88Layout(hdmiController.getWindow(), anchorInfo);
        }
    }


    private void openLockDialog() {
        // Taps faster than checkClickInterval allows are dropped. Brightness is restored before the lock screen
        // starts, and the result comes back under request code 237.
        if (!checkClickInterval()) return;
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), dialogScale);
        startActivityForResult(intent, 237);
    }

    private void stopSnService() {
        // The service's scan stops and the DLNA scan pauses together, and only when the service
        // exists (a running recording or push goes on, as crop stopPlayback).
        if (service != null) {
            service.stopLocalStreamScan();
            streamController.pauseScan();
        }
    }

    /**
     * Does nothing until the source list dialog exists. Entries are gathered in this order: the
     * interaction entry (only when the slot is not focused), DLNA devices, cameras, extra sources,
     * all sources, camera sources, then every AddSourceKind. Sources already in use are skipped.
     */
    private void showSourceList(int index, boolean callback) {
        if (sourceListDialog != null) {
            sourceListDialog.setTag(index);
            List<Object> list = new ArrayList<>();
            if(!isCurrentIndex(index) && interactHelper != null) interactHelper.checkOpPosition(index, list);
            streamController.addDevices(list);
            for(DevRecord dev : cameraInfos){
                if(!containsSource(SourceHelper.toHbdpTag(dev))) list.add(dev);
            }
            for (SourceRecord s : extraSources) {
                if (!containsSource(s.getTag())) list.add(s);
            }
            for (SourceRecord s : allSources) {
                if (!containsSource(s.getTag())) {
                    // A source requested earlier is assigned directly instead of listed
                    if (null != pendingData && AppUtils.equalsNullSafe(s.getTag(), pendingData)) {
                        // pendingData is cleared before assignSource so the request is used only
                        // once. Returning here leaves the scan running and the dialog hidden.
                        pendingData = null;
                        assignSource(index, s);
                        sourceListDialog.dismiss();
                        return;
                    }
                    list.add(s);
                }
            }
            for(SourceRecord s : cameraSources){
                if (!containsSource(s.getTag())) list.add(s);
            }
            for (AddSourceKind kind : AddSourceKind.values()) {
                list.add(kind);
            }

            if(callback)  stopSnService();
            // Any pending request that matched no listed source is dropped here, so it never
            // carries over to a later call.
            pendingData = null;
            if (list.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(list);
            sourceListDialog.show();
        }
    }

    private void sendBorderCheckSetting() {
        // The border check is off unless the preference was saved as true.
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
    }

    private void showImagePicker() {
        // Built once; the delete and picture listeners are attached only on first creation.
        if (cameraController == null) {
            cameraController = new PicsDialog(this);
            cameraController.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String id) {
                    showPrompt(1, id);
                    DialogHelper.dismissDialogSafely(cameraController);
                }
            });
            cameraController.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int index, Object data) {
                    ImageSlidePlayer.ImageListController controller = service.getImageController(cameraController.getSourceId());
                    // The slide player index is moved only when the source has an image
                    // controller. The dialog's current picture is updated either way.
                    if (null != controller) {
                        controller.setIndex(index);
                    }
                    cameraController.setCurrentPic((String) data);
                }
            });
            cameraController.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Needs currentSource to be set. The picker result comes back under request
                    // code 233 with that source's slot.
                    intent.putExtra(IntentKey.index.getKey(), findSlotBySource(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getFilePath());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(cameraController.getWindow(), anchorInfo);
        }
    }

    private boolean isFeatureEnabled() {
        return false;
    }


    // Starts playback of the first target with an MLP url
    private void startFirstPending(boolean startStream) {
        // Only the first target with an MLP url is started; later ones are ignored. pendingStart
        // is set even without a service, but isPaused and the progress view are set only once
        // playback was requested.
        if (effectList != null) {
            for (StreamTarget pi : effectList) {
                if (pi != null) {
                    if (UrlUtils.isMlpUrl(pi.getUrl())) {
                        this.pendingStart = true;
                        if (service != null) {
                            service.requestServerAddress(pi.getUrl());
                            this.isPaused = true;
                            if (startStream) {
                                showLoadingProgress(R.string.processing);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(),"show loading");
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    /** The battery level goes to the status reporter (as V88Horizontal4L's sendPresenterCode). */
    private void notifyListener(int level) {
        if (callback != null) {
            callback.setBatteryLevel(level);
        }
    }

    private void updateElectricity(int electric) {
        // Listeners are notified before the label changes. For example, 80 shows the label text
        // followed by "80%".
        notifyListener(electric);
        this.mElecText.setText(getString(R.string.text_electricity) + electric + "%");
    }

    private VideoSettingsDialog pendingSourceDialog;

    private void showRtmpCodeDialog() {
        // Built only once and reused afterwards. The list, the click handling and the dialog size
        // are set up on the first call only.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog,
                    null);
            sourceListView = (ListView) (view.findViewById(R.id.audioListView));
            sourceListView.setAdapter(new ArrayAdapter(this,
                    R.layout.item_show_overlay_style, R.id.item_text, rtmpCodeLabels));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            DialogHelper.centerDialog(dialog);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());
            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SessionInfo sessionInfo;
                    Intent intent;
                    // The last two rows are checked before the modeItems range, so rtmpCodeLabels
                    // must list one label per modeItems entry and then exactly two trailing rows.
                    // Any other position does nothing.
                    if (i == (sourceListView.getAdapter().getCount() - 1)) {
                        // The server is stopped before the dialog closes, and the local RTMP
                        // services are stopped after it.
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(dialog);
                        stopLocalRtmpServices();
                    } else if (i == (sourceListView.getAdapter().getCount() - 2)) {
                        // With no service bound, this row does nothing.
                        if (service != null) {
                            sessionInfo = service.getLocalSession();
                            intent = new Intent(V88Vertical4LDirectedLiveActivity.this,
                                    DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), sessionInfo.getNames());
                            // Type 1 marks the device's local session. Rows that come from
                            // modeItems pass type 0.
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (i < modeItems.size()) {
                        sessionInfo = modeItems.get(i);
                        intent = new Intent(V88Vertical4LDirectedLiveActivity.this,
                                DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), sessionInfo.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }

        // Runs on every call, so the layout follows the current anchorInfo even for the reused
        // dialog.
        DialogHelper.applyV88Layout(dialog.getWindow(), anchorInfo);
    }

    private boolean is4kMode() {
        if (outputResolution == OutputResolution.degree4) {
            return true;
        }
        return false;
    }

    private void checkRecordPermission() {
        if (service != null) {
            // A special state code means the push did not start. The user gets the failure and the
            // transport push prompt (type 7) instead of the loading view. liveStarted is set only on
            // success.
            int stateCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(stateCode)) {
                showLoading();
                liveStarted = true;
            } else {
                postSubmitFailure(uiHandler, stateCode);
                showPrompt(7, null);
            }
        }
    }

    // 显示美颜对话框
    private void showMagicFilterDialog2() {
        // Needs both the dialog and the service. The current filter is selected in the adapter
        // before showing, so the list highlights it.
        if (magicFilterDialog != null && service != null) {
            FilterType filterType = service.getMagicFilter(null);
            magicFilterAdapter.setSelected(filterType);
            magicFilterDialog.show();
        }
    }

    private void updateDeviceEnabled(InputType videoSource, boolean isSelected) {
        HmLogger.logDebug(getClassTag(),
                "updateEnabledState enabled=" + (isSelected) + ",type=" + (videoSource));
        // The state is stored even when no slot shows this device, so it is already known when a
        // slot appears later.
        deviceBgShown.put(videoSource, isSelected);
        int slot = indexOfDevice(videoSource);
        if (slot != -1) {
            Line6ViewHolder statusHolder = getHolder8(slot);
            // Only USB devices and USB cameras change the icon. Every other input type just
            // toggles the image visibility.
            if (isSelected) {
                if (videoSource == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), statusHolder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), statusHolder.image, SourceType.UsbCamera, null);
                }
                statusHolder.image.setVisibility(View.GONE);

            } else {
                if (videoSource == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(statusHolder.image,
                            R.drawable.show_usbcam_bg_vertical);
                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    LiveUtils.setImageResourceSafely(statusHolder.image,
                            R.drawable.show_usbcam_bg_vertical);
                }
                statusHolder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSourceTypeDialog() {
        // Built once and reused. The RtspType list and the tethering check are read only on the
        // first call.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog,
                    (null));
            ListView listView = (ListView) (view.findViewById(R.id.audioListView));
            List<String> list = (new ArrayList<String>());
            RtspType[] values;
            for (RtspType rtspType : values = RtspType.values()) {
                list.add(getString(rtspType.getModeTextRes()));
            }

            // Appended last so that it takes the first position past the RtspType values.
            if (!AppConfig.supportsUsbTethering()) {// 平台不支持USB网络共享时，需要增加网络共享的入口
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this,
                    R.layout.item_show_overlay_style, R.id.item_text, list));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentView(view);
            confirmDialog.setCancelable(true);
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row positions map straight to RtspType.fromIndex, so the labels must be
                    // added in RtspType.values() order. The tethering row is appended after all of
                    // them, and fromIndex is expected to return null for it, which leads to the
                    // settings branch.
                    RtspType rtspType = RtspType.fromCode(i);
                    if (rtspType != null) {
                        // The dialog is closed before the chosen RTSP server starts.
                        dismissDialog();
                        startRtspServer(rtspType);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });

            // Unlike the RTMP code dialog, this layout is applied only when the dialog is first
            // built.
            DialogHelper.applyV88Layout(confirmDialog.getWindow(), anchorInfo);
        }

    }

    // 是否可以增加一路视频源
    private boolean checkSourceLimit(boolean tip) {
        // Always counts the interactive channel toward the limit.
        return canAddSource(tip, true);
    }

    @TargetApi(value = 21)
    private void requestScreenCapture(int reqCode) {
        try {
            // "media_projection" is the system service name for MediaProjectionManager, which
            // needs API 21. The capture result comes back through onActivityResult with reqCode.
            // Any exception, such as no activity for the intent, only shows a toast.
            projectionManager = (MediaProjectionManager) (getSystemService(Context.MEDIA_PROJECTION_SERVICE));
            startActivityForResult(projectionManager.createScreenCaptureIntent(), reqCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void applyModeSelection(DirectorScene directorScene, boolean fromMenu) {
        // Only template scenes are passed to the mode picker; other scenes are ignored here.
        if (directorScene.isTemplate()) {
            List<CustomPlayModeRecord> list = (playModeRecords);
            modePickDialog.showMode(directorScene, fromMenu, list);
        }
    }

    private void updateFileProgress(final String path, float value, int what) {
        // When no slot matches the path the holder is null, and the settings dialog gets no update
        // either. The float is cut to an int for the bar, so 42.9 shows as 42.
        Line6ViewHolder holder = getHolder8(findSlotBySource(path));
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) value);
            if (pendingSourceDialog != null) {
                pendingSourceDialog.updateProgress(path, value, what);
            }
        }
    }

    private void showVideoFilterDialog() {
        // A new dialog is made on each call, replacing the previous one.
        videoFilterDialog = new XiangXinVideoFilterDialog(this, true);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close of the filter dialog. The filter is turned back on only for
                // an unlocked slot whose filter is active. Then the service's stored filter for
                // that source is sent to the player as JSON. A JSON failure is only printed, and
                // the controls are restored first either way.
                if (!isSlotReserved(currentIndex)) {
                    if (isSourceReady(currentIndex)) {
                        enableVideoFilter(currentIndex, true);
                    }
                }
                showControlViews();

                try {
                    SourceRecord record = getSource(currentIndex);
                    if (service != null && record != null) {
                        VideoFilterRecord filterRecord = service.getVideoFilter(record.getTag());
                        if (filterRecord != null) {
                            getPlayerWrapper().setVideoFilterJson(filterRecord.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * In 4K output at most four video channels may exist. A running conference that has no streams
     * of its own also takes a channel: three sources plus such a conference count as 4, so the
     * call is refused. Outside 4K this always returns true.
     */
    private boolean canAddSource(boolean tip, boolean checkInterctive) {
        if (is4kMode()) { // 处于超高清模式时
            int sourceCount = (sourceByIndex.size());
            if (checkInterctive) {
                // 还需要把连麦视频通道计数在内
                if (interactHelper != null && interactHelper.isInConference() && !interactHelper.hasStreams()) {
                    ++sourceCount;
                }
            }

            if (sourceCount < 4) {
                return true;
            }
            if (tip) {
                showErrorToast(getString(R.string.toast_v88_4k, "4"));
            }
            return false;
        }
        return true;
    }

    private void checkStreamPermission(boolean showLoading) {
        if (service != null) {
            int stateCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(stateCode)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                // The failure is posted only when loading was requested. A silent start that fails
                // leaves no trace here.
                if (showLoading) {
                    postSubmitFailure(uiHandler, stateCode);
                }
            }
        }
    }

    /**
     * Passes no message, so types that accept one use their default text.
     */
    private void showPrompt(int what, Object data) {
        configurePrompt(what, data, null);
    }

    private void updateFullscreenState(boolean isSelected) {
        mFullscreenBtn.setSelected(isSelected);
        mFullscreenBtnText.setSelected(isSelected);
        if (mBoardLayout != null) {
            // The board takes its state from isFullscreenSelected(), which is read after both
            // buttons have been updated.
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void initDirectorDialog() {
        pendingSourceDialog = new VideoSettingsDialog(this);
        pendingSourceDialog.setMode(anchorInfo);
        pendingSourceDialog.setCamInfoProvider(streamController);
        pendingSourceDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String tag) {
                // Deleting from the settings dialog asks for confirmation with prompt type 1,
                // carrying the source tag.
                showPrompt(1, tag);
                dismissSettingsDialog();
            }
        });
        pendingSourceDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onAspectChanged(String tag) {
            }

            @Override
            public void onRefreshStarted(String path) {
                showLoadingText(path);
            }

            @Override
            public void onRotateRequested(String tag) {
                // Reapplies the play mode of the current live item, whichever tag changed.
                applyPlayMode(holderAdapter.getLiveItem(), true);
            }

            @Override
            public void onVolumeChanged() {
                showModeVolumes();
                refreshMuteButtons();
            }

            @Override
            public void onCropBoxChanged(String url) {
                // Only remembered here. Nothing in this class acts on the new url at once.
                currentUrl2 = url;
            }

            @Override
            public void onSettingsUpdated() {
                scheduleHideTip();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(pendingSourceDialog);
            }
        });
        pendingSourceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(),
                        "Dialog onKeyDown:" + (keyCode) + ",action=" + (event.getAction()));
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Every key is consumed, including ACTION_UP. On ACTION_DOWN, a key that
                    // handleVolumeKey does not take closes the dialog and is replayed to the
                    // activity's onKeyDown, so it acts as if no dialog were open.
                    if (!handleVolumeKey(keyCode, event)) {
                        dialogInterface.dismiss();
                        V88Vertical4LDirectedLiveActivity.this.onKeyDown(keyCode, event);
                    }
                }
                return true;
            }
        });
    }

    private boolean isBlackScreen() {
        // The black-screen state is held by the button's selected flag.
        return mBlackBtn.isSelected();
    }

    // Pushes to the first pending target that has an MLP url
    private void transferPendingFiles(boolean showLoading) {
        if (effectList != null) {
            for (StreamTarget target : pendingFiles) {
                if (target != null
                        && UrlUtils.isMlpUrl((target.getUrl()))) {
                    if (service != null) {
                        service.requestServerAddress(target.getUrl());
                        isPushing = true;
                        if (showLoading) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    // The loop stops at the first MLP target even when service is null, so no
                    // later target is tried. isPushing is set only when the push was actually
                    // started.
                    break;
                }
            }
        }
    }

    /**
     * Type and data are set on the popup before the switch, so they stay set even for types with
     * no case here. Those types then show nothing.
     */
    private void configurePrompt(int type, Object data, String message) {
        this.getPopupDialog().setType(type);
        this.getPopupDialog().setData(data);
        switch (type) {
            case 0:
                this.getPopupDialog()
                        .setNegativeText(R.string.cancel);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog()
                        .setPositiveText(R.string.confirm);
                this.getPopupDialog().setMessage(
                        getString(R.string.directed_back_prompt));
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 1:
                this.getPopupDialog()
                        .setNegativeText(R.string.cancel);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog()
                        .setPositiveText(R.string.confirm);

                // Deleting the source that carries the interactive room gets its own warning. The
                // tag comparison is null-tolerant.
                if (interactHelper != null && AppUtils.equalsNullSafe((String) data, interactHelper.getSourceTag())) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_del_source_inter));
                } else {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_del_source));
                }
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 2:
                this.getPopupDialog()
                        .setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                // For this type the data must be a SourceRecord. Only USB devices and USB cameras
                // set a message here.
                SourceRecord sourceRecord = (SourceRecord) (data);
                this.getPopupDialog().setData(data);

                if (sourceRecord
                        .getVideoSource() == InputType.USB_Device) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_no_permission,
                                    sourceRecord.getName2(),
                                    getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(sourceRecord
                        .getVideoSource())) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_no_permission,
                                    sourceRecord.getName2(),
                                    getString(R.string.live_source_usbcam)));
                }
                this.showPopup();
                break;
            case 3:
                this.getPopupDialog().setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_play_mode_more));
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 4:
                this.getPopupDialog().setCancelable(false);
                // A caller-supplied message wins. showPrompt passes null, so it always gets the
                // default capacity text with the configured alarm size.
                if (message == null) {
                    message = getString(R.string.show_capacity_alarm_prompt,
                            ("" + ShowLiveSettings
                                    .getCapacityAlarmSize()));
                }
                this.getPopupDialog().setMessage(message);
                this.getPopupDialog().setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveText(R.string.confirm);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.showPopup();
                break;
            case 5:
                this.getPopupDialog().setCancelable(false);
                this.getPopupDialog().setMessage(
                        getString(R.string.record_capacity_insufficient_prompt));
                this.getPopupDialog().setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveText(R.string.confirm);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.showPopup();
                break;
            case 6:
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_delete_os));
                this.getPopupDialog().setNegativeText(R.string.cancel);
                this.getPopupDialog().setPositiveText(R.string.confirm);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 7:
                this.getPopupDialog().setMessage(
                        R.string.propmt_transport_push);
                this.getPopupDialog().setNegativeText(
                        R.string.propmt_transport_push_left_btn);
                this.getPopupDialog().setPositiveText(
                        R.string.propmt_transport_push_right_btn);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;

            case 9:
                this
                        .getPopupDialog()
                        .setMessage(getString(R.string.airplay_open_tip,
                                service.getAirplayName()));
                this.getPopupDialog().setNegativeText(R.string.i_known);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.showPopup();
                break;
            case 10:
                if (service != null) {
                    // The record directory is created if missing so that its free space can be
                    // measured. If it still does not exist, the size stays 0 and the tip shows
                    // zero free space.
                    String recordPath = service.getRecordPath();
                    File file = new File(recordPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long size = 0;
                    if (new File(recordPath).exists()) {
                        size = getAvailableSizeKb(recordPath);
                    }
                    this.getPopupDialog().setCancelable(false);
                    this.getPopupDialog().setMessage(
                            String.format(
                                    getString(R.string.record_save_file_and_space_tip),
                                    (FileUtils2
                                            .toSdcardPath(recordPath)),
                                    AppUtils.formatSize(size)));
                    this.getPopupDialog().setNegativeText(R.string.known);
                    this.getPopupDialog().setPositiveVisibility(View.GONE);
                    this.showPopup();
                }
                break;
            case 12:
                this.getPopupDialog().setMessage(
                        R.string.prompt_h265_1080_720_director);
                // The labels are placed the other way round from the other prompts: the
                // acknowledge text is on the second button.
                this.getPopupDialog().setPositiveText(
                        R.string.i_known);
                this.getPopupDialog().setNegativeText(
                        R.string.prompt_h265_1080_720_director_right_text);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.showPopup();
                break;
            case 13:
                this.getPopupDialog().setMessage(R.string.prompt_delete_mode);
                this.getPopupDialog().setNegativeText(R.string.cancel);
                this.getPopupDialog().setPositiveText(R.string.confirm);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;

            case 14:
                this.getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                this.getPopupDialog().setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.showPopup();
                break;

            case 22:

                // For this type the data must be the name String; a different type throws
                // ClassCastException.
                String nameRtsp = (String) data;
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_delete, nameRtsp));
                this.getPopupDialog().setNegativeText(
                        R.string.cancel);
                this.getPopupDialog().setPositiveText(
                        R.string.confirm);
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.showPopup();
                break;
            case 23:
                // The "4" here matches the four-channel limit in canAddSource.
                this.getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                this.getPopupDialog().setNegativeText(R.string.known);
                this.getPopupDialog().setPositiveVisibility(View.GONE);
                this.showPopup();
                break;
            case 24:
                this.getPopupDialog().setCancelable(false);
                this.getPopupDialog().setData(data);
                SourceRecord tag = (SourceRecord) data;
                this.getPopupDialog()
                        .setMessage(getString(R.string.prompt_delete, tag.getName2() != null ? tag.getName2() : ""));
                this.getPopupDialog().setPositiveVisibility(View.VISIBLE);
                this.getPopupDialog().setPositiveText(R.string.confirm);
                this.getPopupDialog().setNegativeText(R.string.cancel);
                this.showPopup();
                break;
            default:
                break;
        }
    }

    private SourceRecord blankItem;

    private String deviceName;

    private boolean isPush1;

    private List<DirectorScene> pendingAnchors = new ArrayList<>();

    OutputResolution audioProcessor;

    /**
     * Does nothing unless the camera is enabled. The two flags are stored in badNetworkShown and
     * hasCameraSignal. Feature mode only toggles the HDMI preview. Otherwise the camera slot
     * follows the first flag and the HDMI slot the second. While a flag is set, that slot's
     * placeholder image is hidden; when it is clear, the vertical HDMI background is shown.
     */
    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.isCameraEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            badNetworkShown = hdmi1Enabled;
            this.hasCameraSignal = hdmi2Enabled;
            if (isFeatureEnabled()) {
                if (badNetworkShown) {
                    initExtraViews();
                } else {
                    noOp();
                }
            } else {
                int index = findActiveCameraIndex();
                if (index != -1) {
                    Line6ViewHolder holder = getHolder8(index);
                    if (badNetworkShown) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
                int index2 = findHdmiIndex();
                if (index2 != -1) {
                    Line6ViewHolder holder = getHolder8(index2);
                    if (hasCameraSignal) {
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

    /**
     * Runs only once the player is ready. Slots 0 to 3 get back the sources the player still
     * names. A name with no matching record is removed from the player, so it is not restored
     * again. If nothing was restored, slot 0 gets the active source. The loading view is hidden
     * 200 ms later.
     */
    private void initSource() {
        if (getPlayerWrapper().isReady()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean hasSource = false;
            if (getPlayerWrapper().hasSources()) {
                for (int i = 0; i < 4; i++) {
                    if (getPlayerWrapper().hasSource(i)) {
                        String url = getPlayerWrapper().getSource(i);
                        SourceRecord item = findSourceByName(url);
                        if (item != null) {
                            assignSource(i, item);
                            hasSource = true;
                        } else {
                            getPlayerWrapper().removeSource(i);
                        }
                    }
                }
            }
            if (!hasSource) {
                assignSource(0, findActiveSource());
            }
            funcPanel.restoreState();
            if (getPlayerWrapper().getBgKey() != null) {
                setBackgroundImage(getPlayerWrapper().getBgKey());
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200L);
        }
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * Prepares the filter for a slot and opens the dialog only when similarity or spill is 0. With
     * a dialog present, the service's record gets its defaults and the old entry is removed first.
     * Then the dialog opens 200 ms later, otherwise at once. Without a dialog, a fresh record is
     * loaded from the service instead.
     */
    private void showSourcePreview(final int slot) {
        final SourceRecord source = getSource(slot);
        if (source != null && service != null) {
            VideoFilterRecord filter = new VideoFilterRecord();
            if (videoFilterDialog != null) {
                filter = service.getFilterRecord(source.getTag());
                BitmapUtils.applyDefaults(filter);
                videoFilterDialog.removeFilter(source.getTag());
            } else {
                service.setVideoFilter(source.getTag(), filter);
                service.refreshFilter(source.getTag());
            }
            enableVideoFilter(slot, true);
            if (filter.getSimilarity() == 0 || filter.getSpill() == 0) {
                final VideoFilterRecord filter2 = filter;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSourceDialog(source, filter2);
                    }
                }, videoFilterDialog != null ? 200 : 0);
            }
        }
    }

    /**
     * Prompt 14 appears only for degree0 with the isSecondRecord preference set.
     */
    private void checkSecondRecordTip() {
        if (audioProcessor == OutputResolution.degree0) {
            boolean non = readBoolean(isSecondRecord);
            if (non) {
                showPrompt(14, null);
            }
        }
    }

    /**
     * Labels are 1-based, so value 0 shows "1".
     */
    private void updateIndexLabels() {
        for (Integer key : holderIds.keySet()) {
            int index = getIndexOf(key);
            Line6ViewHolder holder = getHolder8(key);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (index + 1));
        }
    }

    /**
     * Only removes the danmaku item whose id equals definition.
     */
    private void sendDanmu(String definition, String nickName2) {
        animationAdapter.removeItemById(definition);
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    /**
     * Clears a slot back to its empty look and returns early when the slot has no holder. A
     * focused slot shows the cut tag and hides its index.
     */
    private void resetHolder(int slot) {
        V88ViewHolder holder = getHolder8(slot);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.setOpVisible(false);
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
        if (isCurrentIndex(slot)) {
            holder.name.setText(R.string.virtual_studio_left_cut_tag);
            holder.index.setVisibility(View.GONE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    /**
     * Builds the info line. The size such as "1920 * 1080" appears only when both sides are
     * non-zero. The fps appears only when known and the service is running. The filter line
     * appears only for a filter other than NONE.
     */
    private void updateInfoText() {
        StringBuffer info = new StringBuffer();
        if (previewSize.x != 0 && previewSize.y != 0) {
            info.append(previewSize.x + " * " + previewSize.y);
            info.append("  ");
        }
        if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
            info.append(mixFps);
            info.append("  ");
        }
        info.append(extraInfo);
        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                info.append("  ");
                info.append("\n");
                info.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        boolean multiSources;
        if (info.length() > 0) {
            mInfoText.setText(info.toString());
        } else {
            mInfoText.setText("");
        }
        // Transport text is cleared first and refilled only while pushing and not hidden.
        mTransportText.setText("");
        if (!isTransportDisabled() && isPush) {
            if (pendingStart || isTouchButtonOn()) {
                if (feedList.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mTransportText, feedList, false);
                }
            }
            if (canTransport && cameraSettings != null) {
                AppUtils.appendStatus(this, mTransportText, cameraSettings);
            }
        }
        // A non-empty effectList decides alone and needs more than one entry. Only when it is
        // empty does the status dialog's checked count count. Several outputs use the three
        // numbered labels, one output uses mBitText, and -1 clears a label.
        multiSources = false;
        if (isPush) {
            if (hasMultiSources()) {
                multiSources = effectList.size() > 1;
            } else if (liveStatusDialog != null) {
                multiSources = liveStatusDialog.getCheckedCount() > 1;
            }
            // 多路推流时每路各显示码率
            if (multiSources) {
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
     * retryCount and lastSlot are reset for each new list. The first record whose slot fails the
     * state check dismisses loading, shows the failure and stops the loop. An empty list starts
     * recording directly. Nothing runs without a service.
     */
    private void checkRtmpRecords(final List<RtmpRecord> list) {
        if (service != null) {
            retryCount = list.size();
            lastSlot = 0;
            if (retryCount > 0) {
                for (RtmpRecord r : list) {
                    int slot = service.deleteRtmpRecord(r.getUrl());
                    if (!DeviceChecks.isNotSpecialState(slot)) {
                        dismissLoading();
                        showSubmitFailure(slot);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Clears the prepared flag and copies isPush1 into isPush.
     */
    private void syncPushState() {
        isPlayerPrepared = false;
        isPush = isPush1;
    }

    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnim();
        }
    }

    /**
     * Redraws only on a change, so repeated equal values cost nothing.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            updateInfoText();
        }
    }

    /**
     * Posts message 16 after 3 seconds.
     */
    private void scheduleHideTip() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * True with a single entry too; multiple outputs need more than one.
     */
    private boolean hasMultiSources() {
        return effectList != null && effectList.size() > 0;
    }

    /**
     * Reverse lookup from an item value to its holderIds key. It scans linearly, and on duplicate
     * values the key is whichever HashMap iteration reaches first. Returns -1 when absent, which
     * callers pass on to hasVideoFilter and selectSlot unchecked.
     */
    private int findIndexByValue(int itemValue) {
        for (Integer key : holderIds.keySet()) {
            int value = holderIds.get(key);
            if (value == itemValue) {
                return key;
            }
        }
        return -1;
    }

    private void hideRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspTagAnim();
        }
    }

    private void applyPlayMode(DirectorScene info, boolean asAnchor) {
        applyPlayModeRecord(info, asAnchor, false);
    }

    /**
     * Tears down the screen. RTSPS is stopped only while its button is selected. The stop call
     * matches the mode chosen by isFeatureEnabled, and a stream is stopped only when deviceName is
     * known.
     */
    private void release() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        if (playTimer != null) {
            playTimer.stop();
            playTimer = null;
        }
        if (AppConfig.isCameraEnabled()) {
            CameraHelper.prepareCamera();
        }
        frameController.release();
        resetRecordStatus(true);
        resetToLive();
        if (interactHelper != null) {
            interactHelper.destroy();
            interactHelper = null;
        }
        if (service != null) {
            if (mRtspSBtn.isSelected()) {
                service.stopRtspsServer();
            }
            service.setTransportEnabled(false);
            // Both branches stop the one preview LiveManager has (as V88Horizontal4L).
            if (isFeatureEnabled()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
            if (deviceName != null) {
                service.closeDanmu(null, deviceName);
            }
        }
        stopInfoTimer();
        DialogHelper.dismissDialog(pendingSourceDialog);
    }

    private boolean isSupportedDevice() {
        return DeviceChecks.checkReady() && AppConfig.supportFlag;
    }

    /**
     * Returns -1 for a key with no mapping.
     */
    private int getIndexOf(int key) {
        Integer v = holderIds.get(key);
        if (v == null) {
            return -1;
        } else {
            return v;
        }
    }

    private void showLowSysTip() {
        // The tip appears only on old firmware, and its width comes from half of screenSize2.x.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(
                    mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(-65536)
                            .v(-256)
                            .u(getString(R.string.low_sys_tips))
                            .t(screenSize2.x / 2)
                            .w(0)
            );
        }
    }

    /**
     * Pushes the layout in info to the service and refreshes the slot selection. A null info is
     * replaced by SceneFactory.createStateH(). names keeps one entry per layout position, with
     * the EMPTY_SOURCE placeholder's (emptySource) tag where a slot has no video filter, so the positions stay aligned. set
     * collects only the source values that have content.
     */
    private void applyPlayModeRecord(DirectorScene info, boolean asAnchor, boolean fromCurrent) {
        if (info == null) {
            info = SceneFactory.createStateH();
        }
        Set<Integer> set = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        refreshSelectedSlot();
        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (ListUtils.isCustomMosaic(info.getMode())) {
            CustomPlayModeRecord modeRecord = modeAdapter.getRecord(info.getIndex());
            if (modeRecord != null && modeRecord.getBoxes() != null) {
                List<CustomBoxRecord> list = new ArrayList<>();
                int offset = 0;
                // Non-custom layouts take their first source from info.getList().get(0) as a
                // leading entry that is not part of boxes. With list [5, 7, 9] and two stored
                // boxes, the leading entry gets 5 and the boxes get 7 and 9. info.getList() must
                // hold at least one entry per box plus this leading one, or get() throws.
                if (info.getMode() != MosaicType.mosaicCustom && info.getMode() != MosaicType.mosaicCrossCustom) {//非自定义布局
                    CustomBoxRecord r = new CustomBoxRecord();
                    r.setSourceIndex(info.getList().get(0));
                    list.add(r);
                    offset = 1;
                }
                for (CustomBoxRecord record : modeRecord.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    // Each stored box is copied through a JSON round trip, so the record kept by
                    // modeAdapter is not modified. offset advances only after a successful
                    // parse, so a box that fails to parse does not use up a source index.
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
                // Every entry, including the leading one, selects its slot even when that slot has
                // no filter. Only boxes, not list, is sent to updateCustomRecords.
                for (CustomBoxRecord b : list) {
                    int value = b.getSourceIndex();
                    int index = findIndexByValue(value);
                    boolean hasFilter = hasVideoFilter(index);
                    if (hasFilter) {
                        SourceRecord source = getSource(index);
                        sources.add(source);
                        names.add(source.getTag());
                        set.add(value);
                    } else {
                        names.add(emptySource.getTag());
                    }
                    selectSlot(index);
                }
            }
        } else {
            List<Integer> itemValues = new ArrayList<>();
            itemValues.addAll((info.getList()));
            for (Integer value : itemValues) {
                int index = findIndexByValue(value);
                boolean hasFilter = hasVideoFilter(index);
                if (hasFilter) {
                    SourceRecord source = getSource(index);
                    sources.add(source);
                    names.add(source.getTag());
                    set.add(value);
                } else {
                    names.add(emptySource.getTag());
                }
                selectSlot(index);
            }
        }
        updateCacheRecorderLogo(set);
        if (service != null) {
            if (ListUtils.isCustomMosaic(info.getMode())) {
                CustomPlayModeRecord modeRecord = modeAdapter.getRecord(info.getIndex());
                if (modeRecord != null) {
                    service.setCustomBoxes(info.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // The synced apply is used only when the call comes from the current mode and at least
            // one name is already in sourceByIndex. commitMosaic follows either apply (as DirectedLiveActivity8, Crop).
            boolean syncState = fromCurrent && LiveUtils.containsAnySourceName(names, sourceByIndex);
            if (syncState) {
                service.applyModeWithSync(info.getMode(), names, collectSelectedIds(), asAnchor);
            } else {
                service.applyMode(info.getMode(), names, collectSelectedIds(), asAnchor);
            }
            service.commitMosaic();
        }
        onSourcesLoaded(sources);
    }

    /**
     * Pending message 243 is dropped before both views are hidden.
     */
    private void dismissBadNetTip() {
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPush);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * Returns the first slot below frameCount and below 4 that is neither locked nor focused. The
     * slot must also be empty or hold a source whose name is in cacheRecorderTags, which may be
     * replaced. Returns -1 when none qualifies.
     */
    private int findFreeSlot() {
        for (int i = 0; i < 4; i++) {
            if (i >= frameCount) {
                continue;
            }
            if (isSlotReserved(i)) {
                continue;
            }
            if (isCurrentIndex(i)) {
                continue;
            }
            String name = getSourceName(i);
            if (name != null && !cacheRecorderTags.contains(name)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Sizes the filter dialog from the remaining width. height is two thirds of it under integer
     * division. For a width of 900, height is 600 and the dialog is 300 wide. The bottom sits 15
     * dp above the screen height. currentIndex must have a holder, because its viewSize is read.
     */
    private void showSourceDialog(SourceRecord rec, VideoFilterRecord filterRec) {
        if (videoFilterDialog != null) {
            hideControls();
            videoFilterDialog.setSnService(service);
            Point p = getHolder8(currentIndex).point;
            videoFilterDialog.setSourceSize(p.x, p.y);
            videoFilterDialog.setSourceItem(rec);
            videoFilterDialog.setSettings(filterRec);
            int width = getRemainingWidth();
            int height = width / 3 * 2;
            int topMargin = screenSize2.y - DensityUtils.dpToPx(getApplicationContext(), 15.0F);
            videoFilterDialog.setSizeWithBottom(width - height, height, topMargin);
            videoFilterDialog.show();
        }
    }

    /**
     * Rebuilds modeList. Because addAll(0, ...) prepends, the final order is pendingAnchors, then
     * customs, then the default modes. In the id map, customRecords are added after the saved
     * modes, so they replace saved records with the same id. A virtual studio needs one slot, so
     * layouts are built for frameCount - 1, which is 3 when frameCount is 4.
     */
    private void refreshModeList() {
        List<DirectorScene> tmp = new ArrayList<>();
        tmp.addAll(CustomModeStore.getDefaultModes());
        List<DirectorScene> customs = CustomModeStore.loadModes(customRecords, anchorInfo.needsVirtualStudio());
        for (DirectorScene info : customs) {
            info.setTemplate(true);
        }
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getSavedModes());
        playModeRecords.addAll(customRecords);
        tmp.addAll(0, customs);
        tmp.addAll(0, pendingAnchors);
        Map<String, CustomPlayModeRecord> map = new HashMap<>();
        for (CustomPlayModeRecord record : playModeRecords) {
            map.put(record.getId(), record);
        }
        int slotCount = anchorInfo.needsVirtualStudio() ?
                frameCount - 1 :
                frameCount;
        List<DirectorScene> results = ListUtils.buildModeList(tmp, map, slotCount);
        modeList.clear();
        modeList.addAll(results);
        modeAdapter.addRecords(playModeRecords);
        modeAdapter.notifyDataSetChanged();
        // The RecyclerView tag marks that the first load has happened, so the saved mode is
        // restored only once. allItems is searched before modeList. With no match, allItems.get(0)
        // is used, so allItems must not be empty here.
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(Boolean.TRUE);
            // 首次加载时恢复已保存的模式，找不到则选第一个
            boolean normalState = false;
            if (getPlayerWrapper().getModeKey() != null) {
                for (DirectorScene item : allItems) {
                    if (AppUtils.equalsNullSafe(getPlayerWrapper().getModeKey(), item.toKey())) {
                        selectMode(item);
                        normalState = true;
                        break;
                    }
                }
                if (!normalState) {
                    for (DirectorScene item : modeList) {
                        if (AppUtils.equalsNullSafe(getPlayerWrapper().getModeKey(), item.toKey())) {
                            selectMode(item);
                            normalState = true;
                            break;
                        }
                    }
                }
            }
            if (!normalState) {
                selectMode(allItems.get(0));
            }
        }
    }

    private Timer recordTimer;

    private TimerTask recordTimerTask;

    private long recordSeconds;

    private String liveState;

    private boolean canShowPlayModes;

    private boolean touchMode;

    private String kuaishouStreamName;

    Timer infoTimer;

    TimerTask infoTimerTask;

    /**
     * Set true again on each refresh that finds info, and false once info comes back empty.
     */
    boolean infoShown = true;

    private int lastBitrate = -1;

    private int lastFps = -1;

    private boolean layoutPending = false;

    private boolean keepLiveStatus = false;

    boolean initialized = false;

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private void removePushTarget(String targetKey) {
        // The target is looked up before its entry is removed from the manager below.
        StreamTarget target = PushManager.getInstance().getAddrCredentials(targetKey);
        SnService service = this.service;
        if (service != null) {
            service.startPublishSingle(target);
        }
        if (liveStatusDialog != null) {
            HabitLogger.getInstance().addPageCount(liveStatusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(targetKey);
        updateBadNetTips();
    }

    private void checkCurrentSource() {
        SourceRecord record = currentRecorder;
        if (record != null) {
            isSlotReserved(findSlotBySource(record.getTag()));
        }
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isControlKey(KeyEvent event) {
        return KeyUtils.isControlKey(event);
    }

    private void refreshSelectedSlot() {
        // Every holder is deselected first. Then only the current slot is reselected, and only if
        // it is filled and its source is ready. getSource is reached only after hasVideoFilter
        // passes.
        for (Integer index : viewHolders.keySet()) {
            clearSelectedIndex(index);
        }
        if (hasVideoFilter(currentIndex) && isItemReady(getSource(currentIndex).getTag())) {
            selectSlot(currentIndex);
        }
    }

    private void setPushTargets(List<StreamTarget> list) {
        SnService service = this.service;
        if (service != null) {
            service.startDirectedPush(list);
        }
        // Targets are saved and the UI refreshed even when there is no service to apply them to.
        HabitLogger.getInstance().addPageList(list, false);
        setPushing(true);
        updateBadNetTips();
    }

    private void updatePlayButton(boolean playing) {
        mPlayBtn.setSelected(playing);
        if (playing) {
            // In director mode, the refresh and audio controls are hidden while playing and shown
            // again when stopped.
            if (isFeatureEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (isFeatureEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            // When stopped, the play label depends on touchMode.
            if (touchMode) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isPlayButtonOn() {
        // A missing tag reads as off. A tag that is not a Boolean makes the cast throw.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void setBackgroundImage(String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        SnService service = this.service;
        if (service != null) {
            service.setBackground(path, true);
        }
        // The background key is stored on the player wrapper even without a service.
        getPlayerWrapper().setBgKey(path);
    }

    private void startRecord() {
        checkSecondRecordTip();
        String path = service.getRecordPath();
        if (isFeatureEnabled()) {
            service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean recording) {
        mRecordBtn.setSelected(recording);
        if (recording) {
            // Only starts the timer when it is not already running, so repeated calls do not
            // restart the seconds count.
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(com.hm.live.R.string.push_state_stop_record);
            if (isFeatureEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            // The record button is deselected above before this call, so isRecording() is already
            // false when resetRecordStatus checks it. Reordering would leave the timer running
            // after recording stops.
            stopRecordTimer();
            mRecordBtnText.setText(com.hm.live.R.string.push_state_record);
            if (isFeatureEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRecordAnim() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTouchButtonOn() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void updatePlayback(boolean isPlay) {
        applyPlayback(isPlay, false);
    }

    private void startRecordAnim() {
        // The image's drawable must be an AnimationDrawable or null, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            // Any exception from start is swallowed, and the animation is set back to its first
            // frame either way.
            try {
                drawable.start();
            } catch (Exception e) {}
            drawable.selectDrawable(0);
        }
    }

    private void updateRtmpButton(boolean on) {
        mRtmpBtn.setSelected(on);
        mRtmpTag.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            startRtmpTagAnim();
        } else {
            hideRtmpIndicator();
        }
    }

    private void hideRtmpIndicator() {
        stopTagAnimation();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void applyPlayback(boolean isPlay, boolean stopFully) {
        // No-op when playback already matches the request. For turning off, stopFully picks
        // stopPlay over closePlay.
        if (isBlackScreen() == isPlay) {
            return;
        }
        if (isPlay) {
            dimScreen(true);
        } else if (stopFully) {
            restoreBrightness(true);
        } else {
            openLockDialog();
        }
    }

    private void checkServiceError() {
        SnService service = this.service;
        if (service != null) {
            // Code 195: the live start is requested as DirectedLiveActivity8 / VirtualStudio do there.
            int code = service.startLive();
            // The loading dialog is dismissed before the failure is shown, for any code that is
            // not a success.
            if (!DeviceChecks.isSuccess(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    private void updateRtspButton(boolean on) {
        mRtspSBtn.setSelected(on);
        mCodeBtn.setVisibility(on ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(!on ? View.GONE : View.VISIBLE);
        if (!on) {
            hideRtspIndicator();
        }
        // The button tag must be an RtspType or null. When it is null, the label keeps its
        // previous text.
        RtspType tag = (RtspType) mRtspSBtn.getTag();
        if (tag != null) {
            mRtspsTag.setText(tag.getModeTextRes());
        }
    }

    private void hideRtspIndicator() {
        stopRtspTagAnimation();
    }

    private boolean isSlotReserved(int index) {
        boolean contains = filterIndexes.contains(index);
        // A slot is reserved if its index is in filterIndexes, or if the slot its index maps to has
        // its volume locked and it holds a source (V88Horizontal4L's isSlotAvailable).
        return !contains ? isSlotEnabled(getIndexOf(index)) && hasVideoFilter(index) : contains;
    }

    private void resetLayout(boolean enabled) {
        // The pending flag is cleared before the layout is applied.
        layoutPending = false;
        setTransportButtonsEnabled(enabled);
    }

    private void startRtmpTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
        if (background != null) {
            try {
                background.start();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    private void updateSkinButton(boolean on) {
        mSkinBtn.setSelected(on);
        mSkinBtnText.setSelected(on);
    }

    private void dismissDialog() {
        Dialog dialog = confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void setPlayModes(List<CustomPlayModeRecord> list) {
        // The flag is set and the list is copied in even when the modes cannot be shown yet. They
        // are shown at once only if canShowPlayModes is already true.
        hasPlayModes = true;
        customRecords.clear();
        customRecords.addAll(list);
        if (canShowPlayModes) {
            refreshModeList();
        }
    }

    private void startRtspTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtspsTag.getBackground();
        if (background != null) {
            try {
                background.start();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    // Attaches the view to the slot whose source has the same tag.
    private void attachSurfaceForSource(SourceRecord source, SurfaceView view, int width, int height) {
        // Only the first slot whose source tag matches gets the view. If none matches, the view is
        // not attached. source must not be null.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord record = sourceByIndex.get(index);
            if (record != null && AppUtils.equalsNullSafe(source.getTag(), record.getTag())) {
                attachSurfaceView(index, source, view, width, height);
                break;
            }
        }
    }

    private void dismissSettingsDialog() {
        VideoSettingsDialog dialog = pendingSourceDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isShareScreenOn() {
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void switchDanmuHidden(boolean hidden) {
        // Does nothing when the hidden state already matches.
        if (hidden == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(hidden);
        if (hidden) {
            hideDanmuViews();
        } else {
            showContentViews();
        }
    }

    // Refreshes the info text right away and then once a minute.
    private void startInfoTimer() {
        // The stop call cancels and clears both the timer and the task, so the null checks below
        // always build new ones. A cancelled java.util.Timer cannot be scheduled again, so the old
        // objects must not be reused.
        stopInfoTimer();
        if (infoTimer == null) {
            infoTimer = new Timer();
        }
        if (infoTimerTask == null) {
            infoTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer task runs off the UI thread, so the info read and view update are
                    // posted to uiHandler.
                    V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String info = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isEmpty(info)) {
                                V88Vertical4LDirectedLiveActivity.this.showTemperature(info);
                                V88Vertical4LDirectedLiveActivity.this.infoShown = true;
                            } else {
                                V88Vertical4LDirectedLiveActivity.this.stopInfoTimer();
                                V88Vertical4LDirectedLiveActivity.this.infoShown = false;
                            }
                        }
                    });
                }
            };
        }
        Timer timer = infoTimer;
        if (timer != null) {
            TimerTask task = infoTimerTask;
            if (task != null) {
                // The first run has no delay and then repeats every 60000 ms, i.e. once a minute.
                timer.schedule(task, 0L, 60000L);
            }
        }
    }

    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        liveState = state;
        updateInfoText();
    }

    private void stopInfoTimer() {
        Timer timer = infoTimer;
        if (timer != null) {
            timer.cancel();
            infoTimer = null;
        }
        TimerTask task = infoTimerTask;
        if (task != null) {
            task.cancel();
            infoTimerTask = null;
        }
    }

    private boolean isRecordTimerRunning() {
        // The timer counts as running only when both the Timer and its task exist.
        return recordTimer != null && recordTimerTask != null;
    }

    private void reserved(boolean enabled) {}

    private void startRecordTimer() {
        stopRecordTimer();
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    V88Vertical4LDirectedLiveActivity activity = V88Vertical4LDirectedLiveActivity.this;
                    // This runs on the Timer thread and hands the count to the UI handler as
                    // message 1. The post-increment sends the value before adding one, so the tick
                    // at 1 s carries 0 and the tick at 2 s carries 1.
                    activity.sendMessageWithObj(activity.uiHandler, 1, V88Vertical4LDirectedLiveActivity.this.recordSeconds++);
                }
            };
        }
        Timer timer = recordTimer;
        if (timer != null) {
            TimerTask task = recordTimerTask;
            if (task != null) {
                // The first tick comes after 1 s and then once every second.
                timer.schedule(task, 1000L, 1000L);
            }
        }
    }

    private void updateViewSize() {
        if (previewSurface != null) {
            Point containerPoint;
            if (isFullscreenSelected()) {
                containerPoint = this.screenSize2;
            } else {
                containerPoint = screenSize;
            }
            // Fullscreen sizes against screenSize2, otherwise against screenSize. The same size
            // goes to the container and to the surface buffer, so the two match. Nothing happens
            // before previewSurface is set.
            Point point = LayoutSizing.calcSize(previewSize, containerPoint, isFullscreenSelected());
            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;
            HmLogger.logDebug(getClassTag(), "update size=" + point + ",viewPoint" + previewSize + ",containerPoint" + containerPoint);
            previewSurface.getHolder().setFixedSize(point.x, point.y);
        }
    }

    private void stopRecordTimer() {
        resetRecordStatus(false);
    }

    private boolean isTransportDisabled() {
        // Transport counts as disabled when its layout is hidden or its button is selected, which
        // matches the inversion in updateTransportButton.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private void reportEvent(LiveReporter.ReportEvent event) {
        LiveReporter callback = this.callback;
        if (callback != null) {
            callback.reportEvent(event);
        }
    }

    private void updateHolderSize(V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.point = point;
        // holder.point keeps the raw source size, while the container gets that size fitted into
        // downPoint.
        Point size = LayoutSizing.fitSize(point, downPoint);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + point + ",containerPoint" + downPoint);
        // Only a SurfaceView in the first child position gets the fitted buffer size.
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
            }
        }
    }

    private void resetRecordStatus(boolean force) {
        // This reads as (!keepLiveStatus && !isRecording()) || force. The record timer and the
        // elapsed-time text survive while recording or while live status is kept, unless force is
        // set.
        if (!keepLiveStatus && !isRecording() || force) {
            Timer timer = recordTimer;
            if (timer != null) {
                timer.cancel();
                recordTimer = null;
            }
            TimerTask task = recordTimerTask;
            if (task != null) {
                task.cancel();
                recordTimerTask = null;
            }
            recordSeconds = 0L;
            mTimeText.setText(null);
        }
        // The bitrate and fps fields go back to -1, meaning no value yet, only when live status is
        // not kept. The status text is refreshed in either case.
        if (!keepLiveStatus) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            lastBitrate = -1;
            bitrate1 = -1;
            bitrate0 = -1;
            lastFps = -1;
            inputFps2 = -1;
            inputFps3 = -1;
            outputFps2 = -1;
            liveState = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);
            forwardPlaybackEvent(null);
            dispatchEvent(null);
        }
        updateInfoText();
    }

    private boolean isCurrentIndex(int index) {
        return currentIndex == index;
    }

    /**
     * Slot 9 is the highest of the ten slots (as in the sibling V88 directors); code 203 selects a
     * source only there.
     */
    private boolean isLastSlot(int index) {
        return 9 == index;
    }

    /**
     * The first of the slots below frameCount and 4 that is not reserved, holds no record and is
     * not the current one; -1 when none (V88Horizontal4L findFreeSlot2).
     */
    private int findFreeSlot2() {
        for (int i = 0; i < 4; i++) {
            if (i < frameCount && !isSlotReserved(i) && !hasVideoFilter(i) && !isCurrentIndex(i)) {
                return i;
            }
        }
        return -1;
    }

    private void switchHdmiOut(boolean on) {
        SnService service = this.service;
        if (service != null) {
            if (on) {
                // If HDMI out fails to start, a toast is shown and the button state is left as it
                // was. With no service nothing changes, not even the button.
                if (!service.startHdmiOut(this)) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiButton(on);
        }
    }

    private void stopKuaishouStream() {
        String streamName = kuaishouStreamName;
        // The name is cleared only after a stop was sent. With no service the name is kept, so a
        // later call can still stop that stream. The log line reads the field before it is
        // cleared.
        if (streamName != null) {
            SnService service = this.service;
            if (service != null) {
                service.stopLiveStream(streamName);
                forwardToStream(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);
                kuaishouStreamName = null;
            }
        }
    }

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, screenSize2, screenSize, isFullscreenSelected());
    }

    private void showControlViews() {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // The cache recorder button is shown only when it carries a tag.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateHdmiButton(boolean on) {
        mHdmiOutBtn.setSelected(on);
        if (on) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    private void clearPushTargets() {
        SnService service = this.service;
        if (service != null) {
            service.stopStreaming();
            this.service.stopRecord();
        }
        // The push-target state and list are updated even when there is no service.
        setPushing(false);
        updateBadNetTips();
    }

    private void updateTransportButton(boolean on) {
        SnService service = this.service;
        if (service != null && canTransport) {
            // The flag is inverted: a selected button turns transport off. The service is only
            // told when transport is allowed at all, but the button state changes either way.
            service.setTransportEnabled(!on);
        }
        mTransportBtn.setSelected(on);
        mTransportBtnText.setSelected(on);
    }

    boolean leftPanel;

    private SourceRecord rtmpDialog;

    /**
     * These indices use -1 to mean that no slot is chosen.
     */
    private int prevIndex = -1;

    /**
     * Returns early when the state is unchanged, so the render thread is not stopped and nothing
     * is laid out again for a repeated request.
     */
    private void setFullScreen(boolean fullContainer) {
        if (fullContainer == isFullscreenSelected()) {
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);
        updateFullscreenState(fullContainer);
        if (fullContainer) {
            FrameLayout.LayoutParams llps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            llps.setMargins(0, 1 - frameRateIndex, 0, 0);
            mHolderLayout.setLayoutParams(llps);

            llps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            llps.setMargins(0, 0, 0, 0);
            llps.width = screenSize2.x;
            llps.height = screenSize2.y;
            mOutsideLayout.setLayoutParams(llps);
            updateViewSize();
            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams llps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            llps.setMargins(0, 0, 0, 0);
            mHolderLayout.setLayoutParams(llps);

            llps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            llps.setMargins(0, bitrateIndex, 0, 0);
            llps.width = screenSize.x;
            llps.height = screenSize.y;
            mOutsideLayout.setLayoutParams(llps);
            updateViewSize();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag is set; fullscreen hides it
            // either way.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter layout returns only with the left panel on, and not while the Douyin
            // platform is selected in liveStatusDialog.
            if (leftPanel) {
                if (liveStatusDialog == null || !liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for both directions after the container sizes have changed.
        updateBoardLayout();
    }

    /**
     * Returns false when there is no service or no filter record for the tag.
     */
    private boolean isItemReady(String tag) {
        if (service != null) {
            VideoFilterRecord vfr = service.getVideoFilter(tag);
            if (vfr != null) {
                return vfr.isStart();
            }
        }
        return false;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach pendingAnchors.
     * Without play modes the list only waits here.
     */
    private void setSlotList(List<DirectorScene> modeInfoList) {
        isMuted = true;
        pendingAnchors.clear();
        pendingAnchors.addAll(modeInfoList);
        if (hasPlayModes) {
            //now update mode list
            refreshModeList();
        }
    }

    /**
     * Does nothing unless playing or loading, so a second call in a row returns at once. The
     * service stops first, then the views are cleared and the state is set to stopped.
     */
    private void stopPreview(boolean isUpdate) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            if (isFeatureEnabled()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
        }
        clearPreviewViews();
        setPreviewState(PlayState.stopped);
        placeholder2();
        resetLayout(false);
        // An update call skips the placeholder, since new content follows.
        if (!isUpdate) {
            placeholder();
        }
    }

    /**
     * A null list leaves feedList empty.
     */
    private void setFeedList(List<TransportRecord> srList) {
        feedList.clear();
        if (srList != null) {
            feedList.addAll(srList);
        }
        updateInfoText();
    }

    /**
     * Collects the tags of sources whose audio is included. Locked volume takes every enabled slot
     * with a running filter. Otherwise it takes locked slots with a filter. This relies on
     * getSource returning a record whenever hasVideoFilter is true. The result may be empty.
     */
    private ArrayList<String> collectSelectedIds() {
        ArrayList<String> volumeList = new ArrayList<>();
        if (funcPanel.isVolumeLocked()) {
            for (int i = 0; i < 4; i++) {
                if (!isSlotEnabled(i)) {
                    continue;
                }
                boolean hasVF = hasVideoFilter(i);
                if (hasVF) {
                    SourceRecord si = getSource(i);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        volumeList.add(si.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                boolean hasVF = hasVideoFilter(i);
                if (hasVF && isSlotReserved(i)) {
                    SourceRecord si = getSource(i);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        // the current slot only counts once its filter has started
                        if (i == currentIndex) {
                            if (isItemReady(si.getTag())) {
                                volumeList.add(si.getTag());
                            }
                        } else {
                            volumeList.add(si.getTag());
                        }
                    }
                }
            }
        }
        return volumeList;
    }

    /**
     * Without funcPanel no slot counts as enabled.
     */
    private boolean isSlotEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * When cameraController exists, selectedPicPathList must hold at least one path: get(0) throws
     * on an empty list.
     */
    private void bindSelectedItem(int index, ArrayList<String> selectedPicPathList) {
        currentSource.setFilePathList(selectedPicPathList);
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (cameraController != null) {
            cameraController.setSourceIdValue(currentSource.getTag());
            cameraController.setSourceNameText(currentSource.getName2());
            cameraController.setPics(selectedPicPathList);
            cameraController.setCurrentPic(selectedPicPathList.get(0));
        }
        assignSource(index, currentSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController imgList = service.getImageListController(currentSource.getTag());
            if (imgList != null) {
                // Resetting to index 0 starts the slideshow again from the first new picture.
                imgList.setImages(selectedPicPathList);//更新为最新的
                imgList.setIndex(0);
            }
        }
        // Shown last, after the controller has the new pictures.
        DialogHelper.showDialogSafely(cameraController);
    }

    /**
     * Platform checks are cleared only if live is no longer running after stopPush.
     */
    /**
     * Whether a live is still running after stopPush: SnService.isStreaming (ScreenLiveManager's
     * live flag, the test DialogConflict makes for a running live), as V88Vertical's releaseAllCheck.
     */
    private boolean isLiveRunning() {
        return service != null && service.isStreaming();
    }

    private void resetToLive() {
        stopPush(true);
        if (!isLiveRunning()) {
            if (liveStatusDialog != null) {
                liveStatusDialog.clearChecked();
            }
            updateBadNetTips();
        }
    }

    /**
     * Does nothing until a preview surface exists. The filter layout and the left info layout are
     * left as they are.
     */
    private void hideControls() {
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The display name is the cache recorder label in brackets plus the file name. For
     * "/sdcard/a.mp4" it becomes "[label]a.mp4".
     */
    private void addCacheRecord(String cacheFilePath) {
        SourceRecord sr = new SourceRecord();
        sr.setDevType(SourceType.Mp4);
        sr.addFilePath(cacheFilePath);
        File sf = new File(cacheFilePath);
        sr.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + sf.getName());
        sr.setVideoSource(InputType.File);
        cameraSources.add(sr);
        cacheRecorderTags.add(sr.getTag());
        // A free slot from findFreeSlot2 is used first. Otherwise the slot from findFreeSlot is
        // emptied and reused. If both return -1 the record stays in cameraSources without a slot.
        int check = findFreeSlot2();
        if (check != -1) {
            assignSource(check, sr);
        } else {
            check = findFreeSlot();
            if (check != -1) {
                removeItem(check);
                assignSource(check, sr);
            }
        }
    }

    private ConfigRecord getPlayerWrapper() {
        return ConfigRecordFactory.forMode(anchorInfo);
    }

    // maps keyboard and numpad shortcuts to mode switching and overlay actions
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // On a black screen any key only resumes playback and is reported as handled.
        if (isBlackScreen()) {
            updatePlayback(false);
            return true;
        }
        switch (keyCode) {
            // These keys are reported as handled and do nothing.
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

            // Numpad Enter picks mode 1 of modeAdapter. A template mode is applied directly;
            // any other mode is staged as ready and then switched in. Each case returns true
            // whether or not isControlKey matched.
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isControlKey(event)) {
                    DirectorScene modeInfo = modeAdapter.getMode(1);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Del picks mode 0.
            case KeyEvent.KEYCODE_DEL: {
                if (isControlKey(event)) {
                    DirectorScene modeInfo = modeAdapter.getMode(0);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;
            // The 0 key picks mode 3 only when checkClickInterval lets the tap through; otherwise it
            // is still reported as handled.
            case KeyEvent.KEYCODE_0: {
                if (!checkClickInterval()) {
                    return true;
                }
                if (isControlKey(event)) {
                    DirectorScene modeInfo = modeAdapter.getMode(3);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad dot picks mode 2.
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isControlKey(event)) {
                    DirectorScene modeInfo = modeAdapter.getMode(2);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad 0 picks mode 4.
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isControlKey(event)) {
                    DirectorScene modeInfo = modeAdapter.getMode(4);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad 1 to 6 stage allItems 0 to 5, so allItems must hold at least six entries or
            // get throws.
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(0));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(1));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(2));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(3));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(4));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isControlKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(5));
                    switchSwitch();
                }
            }
            return true;

            // Numpad 7, 8, 9 and + change the game score (home -1, away -1, away +1, home +1, as
            // DirectedLiveActivity3). bindGameRecord runs first each time.
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isControlKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.decreaseHomeVal();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isControlKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.decreaseAwayVal();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isControlKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.increaseAwayVal();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isControlKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.increaseHomeVal();
                }
            }
            return true;

            // Divide, multiply and subtract select overlay items 0, 1 and 2.
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isControlKey(event)) {
                    frameController.selectItem(0);
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isControlKey(event)) {
                    frameController.selectItem(1);
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isControlKey(event)) {
                    frameController.selectItem(2);
                }
            }
            return true;
        }
        // Any other key is left unhandled.
        return false;
    }

    /**
     * Builds a 1x1 mosaic whose only video is the EMPTY_SOURCE placeholder (emptySource). The push starts
     * only after the mosaic is set.
     */
    private void startStreaming() {
        refreshSelectedSlot();
        if (service != null) {
            ArrayList<String> srcList = new ArrayList<>();
            srcList.add(emptySource.getTag());
            // With locked volume, audio comes from each enabled slot, mapped to its ordered slot
            // by findIndexByValue.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (!isSlotEnabled(i)) {
                        continue;
                    }
                    int orderId = findIndexByValue(i);
                    boolean hasVF = hasVideoFilter(orderId);
                    if (hasVF) {
                        SourceRecord si = getSource(orderId);
                        boolean os = canShowVolume(si.getVideoSource());
                        if (os) {
                            volumeList.add(si.getTag());
                        }
                    }
                }
                service.publishMosaicWithList(MosaicType.mosaic1x1, srcList, volumeList);
            } else {
                // Otherwise only the current slot's audio is used. With no usable audio the mosaic
                // starts without an audio list.
                if (hasVideoFilter(currentIndex)) {
                    ArrayList<String> volumeList = new ArrayList<>();
                    SourceRecord si = getSource(currentIndex);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        volumeList.add(si.getTag());
                    }
                    if (volumeList.size() == 0) {
                        service.startMosaic(MosaicType.mosaic1x1, srcList);
                    } else {
                        service.publishMosaicWithList(MosaicType.mosaic1x1, srcList, volumeList);
                    }
                } else {
                    service.startMosaic(MosaicType.mosaic1x1, srcList);
                }
            }

            // The mosaic commit (V88Vertical commitMosaic, DirectedLiveActivity3 the same).
            service.commitMosaic();
        }

        // These two run even without a service.
        onSourcesLoaded(null);
        updateCacheRecorderLogo(null);
    }

    private void startRecording(String record) {
        if (service != null) {
            service.stopPush(record);
        }
        updateBadNetTips();

    }

    private void setSelectedIndex(int index) {
        pendingIndex = index;
        updateInfoText();
    }

    /**
     * Only the sub HDMI source reports its resolution, and only where sub HDMI is supported. For
     * 1920 by 1080 the text holds "1920 x 1080".
     */
    public void showResolution(String deviceID, V88ViewHolder ctrlHdmi, int width, int height) {
        if (ctrlHdmi != null) {
            if (AppConfig.isSubHdmiSupported() && "SUB_HDMI_TAG_1".equals(deviceID)) {
                String resolution = getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height);
                com.androidadvance.topsnackbar.d_2.f(mOutsideLayout,
                        screenSize2.x / 2, resolution);
            }
        }
    }


    @Override
    public void onListItems(List<TransportRecord> srList) {
        // The list is dropped unless pushing.
        if (isPush) {
            sendMessageWithObj(uiHandler, 223, srList);
        }
    }

    /** ListenerRegistry.notifyStart (app.dispatch.StatusListener, as V88Horizontal4L): prompt 204. */
    @Override
    public void onRecordCapacityLow() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> infoList) {
        sendMessageWithObj(uiHandler, 222, infoList);
    }


    @Override
    public void onNotice(String input) {
        sendMessageWithObj(uiHandler, 180, input);
    }

    @Override
    public void onTextChanged(String input) {

    }

    /** app.dispatch.StatusListener (ListenerRegistry), as V88Horizontal4L: message 236. */
    @Override
    public void onStatus(boolean isSuccess, String data) {
        // The boolean travels as 1 or 0 in the first int argument.
        sendMessageWithData(uiHandler, 236, isSuccess ? 1 : 0, 0, data, null);
    }

    @Override
    public void onTextReceived(String input) {
        if (isSupportedDevice() && liveStarted) {
            sendMessageWithObj(uiHandler, 190, input);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> recordList) {
        // The service and the UI get the same filtered list.
        List<OverlayItem> source = SourceHelper.filterSourceRecords(recordList, true);
        if (service != null) {
            service.setOverlayItems(source);
        }
        sendMessageWithObj(uiHandler, 239, source);
    }


    @Override
    public void onItem(final SourceRecord sourceItem) {

        // Runs on the UI thread because it changes view visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sourceItem != null) {
                    final Set<Integer> keys = sourceByIndex.keySet();
                    for (Integer index : keys) {
                        SourceRecord si = sourceByIndex.get(index);
                        if (si != null) {
                            // Only the first slot holding a source with this tag gets its first
                            // SurfaceView child hidden and shown again. getHolder8 must return a
                            // holder for every key.
                            if (AppUtils.equalsNullSafe(sourceItem.getTag(), si.getTag())) {
                                Line6ViewHolder controlHolder = getHolder8(index);
                                if (controlHolder.container.getChildCount() > 0) {
                                    View ctrlSurface = controlHolder.container.getChildAt(0);
                                    if (ctrlSurface instanceof SurfaceView) {
                                        ctrlSurface.setVisibility(View.INVISIBLE);
                                        ctrlSurface.setVisibility(View.VISIBLE);
                                    }
                                }
                                return;
                            }
                        }
                    }
                } else {
                    // A null source acts on the main preview surface instead.
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onTriple(int floatValue, int errorType, final String showInfo) {
        sendMessageWithObj(uiHandler, 233, showInfo);
    }

    @Override
    public void onReportLoaded(TaskState report) {
        sendMessageWithObj(uiHandler, 202, report);
    }


    /**
     * Does nothing for an empty slot. The UI state is turned off only with a service, but the
     * filter JSON of the current mode is cleared either way.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord tag = getSource(index);
        if (tag == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            service.stopVideoFilter(tag.getTag());
            setVideoFilterOff(index, isUpdateMode);
        }
        getPlayerWrapper().setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType sourceType, SurfaceView surfaceView, int w, int h) {
        sendMessageWithData(uiHandler, 255, w, h, surfaceView, null);
    }

    /**
     * With isUpdateMode, service must be non-null; stopVideoFilter calls this only after checking
     * it. The default transition is set to None before the live item is applied again.
     */
    public void setVideoFilterOff(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode=" + isUpdateMode);
        markFilterSelected(index, false);
        clearSelectedIndex(index);
        if (isUpdateMode) {
            EncoderConfig ec2 = service.getEncoderConfig();
            ec2.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(ec2);
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
    }

    @Override
    public void onRtmpChanged(RtmpRecord p0, String p1) {
        if (isSupportedDevice() && liveStarted) {
            sendMessageWithObj(uiHandler, 194, p1);
        }
    }

    @Override
    public void onWarning(String msg) {
        sendEmptyMessage(uiHandler, 4);
    }


    @Override
    public void onTextPair(String columnName, int recordCount, String receiveLabel) {
    }

    @Override
    public void onSurfaceChanged(SourceRecord sourceItem, SurfaceView surfaceView, int color, int opacity) {
        Bundle bundle = new Bundle();
        // The source travels serialized in the bundle; color and opacity go in the two int
        // arguments.
        bundle.putSerializable(IntentKey.parcelable.getKey(), sourceItem);
        sendMessageWithData(uiHandler, 237, color, opacity, surfaceView, bundle);
    }


    @Override
    public void onInfo(final String info) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override public void onListChange(ArrayList<SessionInfo> connections, SessionInfo primary) {
        sendMessageWithObj(uiHandler, 200, connections);
    }

    public void onIdle() {
    }

    public void onPairResult(String pairKey, String pairValue) {

    }

    @Override
    public void onReady() {

    }

    public void onStopped() {

    }

    @Override public void onSize(int width, int height, String rotation, boolean onSizeChanged) {
        if (AppConfig.isSubHdmiSupported()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    /**
     * Sends start only when the device is ready, a service exists and codecName is set; cameraInfo
     * is not used.
     */
    public void onStartRequest(String cameraInfo) {
        if (DeviceChecks.isReady()) {
            if (service != null && codecName != null) {
                service.sendDeviceCommand(DeviceCommand.start, codecName);
            }
        }
    }

    @Override
    public void onItemSurface(SourceRecord sr, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sr.getTag());
        // Release and creation share one message code; the flag is false here (remove the view)
        // and true in onItemSurfaceChange (add it).
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, bundle);
    }


    @Override
    public void onItemSurfaceChange(SourceRecord sr, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sr.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, bundle);
    }

    @Override
    public void onTextKeysByType(TextKey.Type pushAddr, List<TextKey> recordSet) {
        // Only push address keys refresh the live status, posted to uiHandler.
        if (pushAddr == TextKey.Type.push_addr) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshLiveStatus();
                }
            });
        }
    }

    @Override
    public void onStatusText(String statusSummary) {
        sendMessageWithObj(uiHandler, 210, statusSummary);
    }

   private com.hm.live.ui.widgets.func.LiveAudioDialog audioDialog;

   @Override
   public void onAction(String message) {
      this.sendMessageWithObj(this.uiHandler, 8, message);
   }

   /**
    * The two checks are independent; when both hold, the same item is posted twice under different
    * message codes.
    */
   @Override
   public void onObjectReceived(FlowItem item) {
      if (this.isSupportedDevice() && this.liveStarted) {
         this.sendMessageWithObj(this.uiHandler, 193, item);
      }

      if (this.pendingStart) {
         this.sendMessageWithObj(this.uiHandler, 191, item);
      }
   }

   /**
    * Creates the dialog lazily, once. Listeners and window layout are applied only on that first
    * call; later calls leave the existing dialog untouched.
    */
   public void showLiveStatusDialog() {
      if (this.liveStatusDialog == null) {
         this.liveStatusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
         this.liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {
            @Override
            public void onPushStateChanged(String name, boolean isSelected) {
               LiveStatusDialog statusDialog = V88Vertical4LDirectedLiveActivity.this.liveStatusDialog;
               if (statusDialog != null) {
                  // at most three push addresses may be selected at once
                  if (isSelected && statusDialog.getCheckedCount() >= 3) {
                     V88Vertical4LDirectedLiveActivity.this.showToastRes(R.string.tips_push_addr_max_line);
                  } else {
                     V88Vertical4LDirectedLiveActivity.this.liveStatusDialog.setItemChecked(name, isSelected);
                     if (isSelected) {
                        V88Vertical4LDirectedLiveActivity.this.removePushTarget(name);
                     } else {
                        V88Vertical4LDirectedLiveActivity.this.startRecording(name);
                     }
                  }
               }

            }

            @Override
            public void onPushAdded() {
               Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PushAddrActivity.class);
               intent.putExtra(IntentKey.flag.getKey(), true);
               V88Vertical4LDirectedLiveActivity.this.startActivity(intent);
            }

            @Override
            public void onPushDeleted(String name) {
               V88Vertical4LDirectedLiveActivity.this.showPrompt(22, name);
            }

            @Override
            public void onPushStopped() {
               V88Vertical4LDirectedLiveActivity.this.resetToLive();
            }
         });
         if (AppConfig.otherContainerEnabled) {
            final FrameLayout otherContainer = (FrameLayout) this.findViewById(R.id.othercontainer);
            this.liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
               @Override
               public void onViewAttached(final View view) {
                  // While an external view is attached, the filter bar and fullscreen buttons are
                  // hidden (GONE) and the view is shown in otherContainer.
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        V88Vertical4LDirectedLiveActivity.this.mFilterLayout.setVisibility(View.GONE);
                        V88Vertical4LDirectedLiveActivity.this.mFullscreenBtnLyt.setVisibility(View.GONE);
                        otherContainer.setVisibility(View.VISIBLE);
                        otherContainer.addView(view);
                     }
                  });
               }

               @Override
               public void onViewDetached() {
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        // The filter bar comes back only outside fullscreen and only if it was
                        // meant to be visible; the fullscreen buttons always come back.
                        if (!V88Vertical4LDirectedLiveActivity.this.isFullscreenSelected() && V88Vertical4LDirectedLiveActivity.this.filterVisible) {
                           V88Vertical4LDirectedLiveActivity.this.mFilterLayout.setVisibility(View.VISIBLE);
                        }

                        V88Vertical4LDirectedLiveActivity.this.mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                        otherContainer.removeAllViews();
                     }
                  });
               }

               @Override
               public void onSwitchChanged(final boolean isChecked) {
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        // A checked switch hides the container (GONE); unchecked shows it again.
                        if (isChecked) {
                           otherContainer.setVisibility(View.GONE);
                        } else {
                           otherContainer.setVisibility(View.VISIBLE);
                        }

                     }
                  });
               }
            });
            // The douyin switch window gets the same layout as the dialog itself, but only when
            // the extra container is enabled.
            DialogHelper.applyV88Layout(this.liveStatusDialog.getDouyinSwitch().getWindow(), this.anchorInfo);
         }

         this.refreshLiveStatus();
         DialogHelper.applyV88Layout(this.liveStatusDialog.getWindow(), this.anchorInfo);
      }
   }

   @Override
   public void onDualFlags(boolean connected, boolean enabled) {
      // Booleans travel as message arguments, 1 for true and 0 for false.
      this.sendMessageWithData(this.uiHandler, 182, connected ? 1 : 0, enabled ? 1 : 0, null, null);
   }

   @Override
   public void onSurfaceError(SourceRecord session, String id) {
      Bundle bundle = new Bundle();
      // With a null source the bundle carries no id, but the message is still sent.
      if (session != null) {
         bundle.putString(IntentKey.id.getKey(), session.getTag());
      }

      this.sendMessageWithBundle(this.uiHandler, 232, id, bundle);
   }

   @Override
   public void onError(String message) {
      this.sendEmptyMessage(this.uiHandler, 3);
   }

   @Override
   public void onDeviceText(String message) {
      this.sendMessageWithObj(this.uiHandler, 213, message);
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

    /** TextOnlyListener text, a timed error toast by case 210 (as V88Vertical, V88Horizontal, V88Horizontal4L, DirectedLiveActivity8 and V68 post it). */
    @Override
    public void onTextOnly(String text) {
        sendMessageWithObj(uiHandler, 210, text);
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

    /** app.listener.StatusListener; empty, as in DirectedLiveActivity8, V20VirtualStudioActivity and V88Horizontal4L. */
    @Override
    public void onStatus() {
    }


   public void onNotice(NoticeInfo notice) {
      this.sendMessageWithObj(this.uiHandler, 179, notice);
   }

   @Override
   public void onMessage(String message) {
      this.sendMessageWithObj(this.uiHandler, 241, message);
   }

   @Override
   public void onLoginResult(String from, String message) {
      if (this.isSupportedDevice() && this.liveStarted) {
         this.sendMessageWithObj(this.uiHandler, 196, message);
      }
   }

   @Override
   public void onRelease() {
      // Release order matters: the activity leaves every registry before the uiHandler queue is
      // cleared, so messages posted earlier are dropped and no listener can post new ones
      // afterwards.
      LiveStatusDialog statusDialog = this.liveStatusDialog;
      if (statusDialog != null) {
         statusDialog.releaseResources();
      }

      this.liveConfig.release();
      MlpStartRequest liveController = this.liveController;
      if (liveController != null) {
         liveController.release();
      }

      this.mBoardLayout.cancelDelay();
      RemoteControlManager cameraSwitcher = this.cameraSwitcher;
      if (cameraSwitcher != null) {
         cameraSwitcher.release();
      }

      // roomInfo is nulled after clearing, so any code running after release must null-check it.
      ResourceCache cache = this.roomInfo;
      if (cache != null) {
         cache.clear();
         this.roomInfo = null;
      }

      this.stopKuaishouStream();
      this.releaseLiveResources();
      // The stop report is sent at most once per room: currentRoomId is cleared afterwards, so a
      // repeated release skips it.
      if (this.service != null && this.currentRoomId != null && this.shareText != null && this.hasMultiSources()) {
         ControlState state = new ControlState();
         state.setDeviceId(this.currentRoomId);
         state.setRoomId(this.effectList.get(0).getUrl());
         state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
         state.setMessage(this.shareText);
         this.service.reportPushStream(state);
         this.currentRoomId = null;
      }

      this.releaseHelper();
      com.hm.live.ui.widgets.func.LiveAudioDialog audioDialog = this.funcPanel;
      if (audioDialog != null) {
         audioDialog.unregisterFromBus();
      }

      CamInfoNotifier.getInstance().removeListener(this);
      ErrorHandler.getInstance().removeListener(this);
      EventDispatcher3.getInstance().removeListener(this);
      CallbackDispatcher.getInstance().unregister(this);
      CallbackHub.getInstance().removeListener(this);
      ConferenceListenerRegistry.getInstance().unregister(this);
      ConnectionManager.getInstance().unregister(this);
      DataRegistry.getInstance().unregister(this);
      ImListenerRegistry.getInstance().unregister(this);
      ListenerHub2.getInstance().unregister(this);
      ProfileListenerRegistry.getInstance().unregister(this);
      MessageHub.getInstance().removeListener(this);
      FunctionEventDispatcher.getInstance().removeListener(this);
      ListenerRegistry.getInstance().removeListener(this);
      EventDispatcher2.getInstance().removeListener(this);
      ListenerHub.getInstance().removeListener(this);
      CallbackRegistry.getInstance().removeListener(this);
      SecondaryListenerHub.getInstance().removeListener(this);
      ListenerRegistry2.getInstance().removeListener(this);
      CircleEventBus.getInstance().unregister(this);
      this.uiHandler.removeCallbacksAndMessages(null);
      this.clearPreviewViews();
      LiveUtils.showRecordPopMenu();
      this.getPlayerWrapper().resetInit();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_directed_live_vertical_v88_4line;
   }

   @Override public void onRect(String id, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
      // Outside push mode bitrate reports are dropped.
      if (this.isPush) {
         Bundle bundle = new Bundle();
         bundle.putInt("inputBitrate", inputBitrate);
         bundle.putInt("inputFps", inputFps);
         bundle.putInt("outputBitrate", outputBitrate);
         bundle.putInt("outputFps", outputFps);
         this.sendMessageWithBundle(this.uiHandler, 248, id, bundle);
      }
   }

   @Override public void onFloat(String id, float level, int index) {
      Bundle bundle = new Bundle();
      bundle.putFloat(IntentKey.data.getKey(), level);
      // The channel index goes in arg1 and the level in the bundle.
      this.sendMessageWithData(this.uiHandler, 227, index, 0, id, bundle);
   }

   @Override
   public void onHeader(String roomId, ChatMessage message) {
      if (AppUtils.equalsNullSafe(roomId, null)) {
         if (message == null) {
            return;
         }

         HmLogger.debug(this.getClassTag(), "receive dama=" + message.toString());
         this.sendMessageWithObj(this.uiHandler, 252, message);
      }
   }

   @Override
   public void registerListeners() {
      CamInfoNotifier.getInstance().addListener(this);
      CallbackDispatcher.getInstance().register(this);
      CallbackHub.getInstance().addListener(this);
      ConferenceListenerRegistry.getInstance().register(this);
      ConnectionManager.getInstance().register(this);
      DataRegistry.getInstance().register(this);
      ImListenerRegistry.getInstance().register(this);
      ListenerHub2.getInstance().register(this);
      ProfileListenerRegistry.getInstance().register(this);
      MessageHub.getInstance().addListener(this);
      ListenerRegistry.getInstance().addListener(this);
      EventDispatcher2.getInstance().addListener(this);
      FunctionEventDispatcher.getInstance().addListener(this);
      ListenerHub.getInstance().addListener(this);
      CallbackRegistry.getInstance().addListener(this);
      EventDispatcher3.getInstance().addListener(this);
      SecondaryListenerHub.getInstance().addListener(this);
      ListenerRegistry2.getInstance().addListener(this);
      CircleEventBus.getInstance().register(this);
      ErrorHandler.getInstance().addListener(this);
   }

   @Override
   public void onPairChanged(String url, String id) {
      Bundle bundle = new Bundle();
      bundle.putString(IntentKey.url.getKey(), url);
      this.sendMessageWithBundle(this.uiHandler, 225, id, bundle);
   }

   @OnClick(2131296425)
   public void clickAtmosphereBtn() {
      this.showAtmosphereDialog();
   }

   @OnClick(2131296430)
   public void clickAudio() {
      this.funcPanel.refreshState();
   }

   @OnClick(2131296522)
   public void clickBgBtn() {
      Intent intent = new Intent(this, BmpImagePickActivity.class);
      intent.putExtra(IntentKey.flag.getKey(), true);
      this.startActivityForResult(intent, 240);
   }

   @OnClick(2131296527)
   public void clickBgDelBtn() {
      SnService service = this.service;
      if (service != null) {
         // The service background and the delete button change only when a service exists; the
         // canvas background is cleared either way.
         service.setBackgroundImage(null, true);
         this.mBgDelBtn.setVisibility(View.GONE);
      }

      this.getPlayerWrapper().setBgKey(null);
   }

   @OnClick(2131296552)
   public void clickBlack() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
      } else {
         this.dimScreen(true);
      }
   }

   @OnClick(2131296576)
   public void clickBoard() {
      // Toggles the board. On hide, saveRecord must run before clearBoard, or the saved record
      // would be the empty board.
      boolean selected = !this.mBoardBtn.isSelected();
      this.mBoardBtn.setSelected(selected);
      if (selected) {
         this.mBoardLayout.setVisibility(View.VISIBLE);
         this.mFilterLayout.setVisibility(View.GONE);
         this.updateBoardLayout();
      } else {
         this.mBoardLayout.setVisibility(View.GONE);
         this.mBoardLayout.saveRecord();
         this.mBoardLayout.clearBoard();
         // The filter bar is restored only outside fullscreen, when it is meant to be visible, and
         // when the status dialog is missing or has douyin unchecked.
         if (!this.isFullscreenSelected() && this.filterVisible) {
            LiveStatusDialog statusDialog = this.liveStatusDialog;
            if (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin)) {
               this.mFilterLayout.setVisibility(View.VISIBLE);
            }
         }
      }
   }

   @OnClick(2131296644)
   public void clickCacheRecorder() {
      if (!this.checkClickInterval()) {
         return;
      }

      SnService service = this.service;
      if (service != null) {
         service.toggleCacheRecorder();
      }
   }

   @OnClick(2131296879)
   public void clickCodeBtn() {
      // The button tag holds the active RtspType; with no tag there is no code to show.
      if (this.mRtspSBtn.getTag() != null) {
         Intent intent = new Intent(this, DialogRtspSCode.class);
         intent.putExtra(IntentKey.data.getKey(), ((RtspType) this.mRtspSBtn.getTag()).toString());
         this.startActivity(intent);
      }
   }

   @OnClick(2131297104)
   public void clickDLNA() {
      this.liveConfig.toggleDlna(this.mDlnaBtn);
   }

   @OnClick(2131296957)
   public void clickDanmuBtn() {
      if (!LiveUtils.requireLogin(this)) {
         return;
      }

      if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
         return;
      }

      DialogHelper.showSafely(this.danmuDialog);
   }

   @OnClick(2131297327)
   public void clickFullscreenBtn() {
      // Toggles fullscreen; the hint appears only on entering it. It is placed at half the stored
      // screen width, e.g. 540 for a width of 1080.
      this.setFullScreen(!this.isFullscreenSelected());
      if (AppConfig.isFullscreenHintEnabled() && this.isFullscreenSelected()) {
         com.androidadvance.topsnackbar.d_2.b(this.mOutsideLayout, this.screenSize2.x / 2,
               this.getString(R.string.toast_full_screen_outfull));
      }
   }

   @OnClick(2131297420)
   public void clickHdmiOut() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      if (this.checkClickInterval()) {
         this.switchHdmiOut(!this.isHdmiOutSelected());
      }
   }

   @OnClick(2131298223)
   public void clickLeftNameCode() {
      Intent intent = new Intent(this, DialogQRCode.class);
      intent.putExtra(IntentKey.url.getKey(), this.currentUrl);
      this.startActivity(intent);
   }

   @OnClick(2131297294)
   public void clickMoreFilter() {
      View mMoreFilterView = this.mMoreFilterView;
      mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
      if (this.mMoreFilterView.isSelected()) {
         this.mFilterRecycler.setVisibility(View.VISIBLE);
      } else {
         this.mFilterRecycler.setVisibility(View.GONE);
      }
   }

   @OnClick(2131298574)
   public void clickPlay() {
      // As in the other stream controls, a tap while the screen is black only turns black screen
      // off and does nothing else.
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      // While live, Play stops streaming, choosing the stop path by push mode; otherwise it
      // refreshes and shows the status dialog.
      if (this.hasMultiSources()) {
         if (this.isPush) {
            this.clearPushTargets();
         } else {
            this.playUrl(false);
         }
      } else {
         this.refreshLiveStatus();
         DialogHelper.showSafely(this.liveStatusDialog);
      }
   }

   @OnClick(2131298846)
   public void clickRecord() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      if (this.service != null) {
         if (!this.isRecording()) {
            // With the guide enabled and the first-record flag still at its default true, the
            // guide message replaces the start and no recording begins on this tap.
            if (AppConfig.isRecordGuideEnabled() && PrefsStore.getBoolean(PrefKey.plusFirstRecord, true)) {
               this.showPrompt(10, null);
               return;
            }

            this.startRecord();
            this.forwardToStream(LiveReporter.ReportEvent.record, null);
         } else {
            // Both modes stop the one file recorder with stopRecord (as the siblings do); both
            // paths then mark recording as stopped and report it.
            if (this.isFeatureEnabled()) {
               this.service.stopRecord();
            } else {
               this.service.stopRecord();
            }

            this.updateRecordButton(false);
            this.forwardToStream(LiveReporter.ReportEvent.stopRecord, null);
         }
      }
   }

   @OnClick(2131298956)
   public void clickRtmp() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      // A selected button means RTMP is running: the tap refreshes the source list when a service
      // exists and shows the dialog instead of starting again.
      if (this.mRtmpBtn.isSelected()) {
         SnService service = this.service;
         if (service != null) {
            this.updateSourceList(service.getRtmpSources());
         }

         DialogHelper.showSafely(this.dialog);
      } else {
         this.startRtmpServer();
      }
   }

   @OnClick(2131298971)
   public void clickRtspS() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      // Stopping uses the type stored in the tag; starting always uses RtspS.
      if (this.mRtspSBtn.isSelected()) {
         this.stopRtspServer((RtspType) this.mRtspSBtn.getTag());
      } else {
         this.startRtspServer(RtspType.RtspS);
      }
   }

   @OnClick(2131299157)
   public void clickSettingsBtn() {
      this.showBitrateDialog();
   }

   @OnClick(2131299167)
   public void clickShareScreen() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      if (!LiveUtils.promptLoginIfNeeded(this)) {
         return;
      }

      if (this.checkClickInterval()) {
         // In push mode, or when a Screen input already exists, the panel opens directly;
         // otherwise a screen capture request is made first.
         if (this.isPush) {
            this.toggleShareScreen();
         } else if (this.indexOfDevice(InputType.Screen) != -1) {
            this.toggleShareScreen();
         } else {
            this.requestScreenCapture(234);
         }
      }
   }

   @OnClick(2131299185)
   public void clickSkinBtn() {
      this.showMagicFilterDialog2();
   }

   @OnClick(2131299622)
   public void clickTouch() {
      if (this.isBlackScreen()) {
         this.restoreBrightness(true);
         return;
      }

      if (!LiveUtils.requireLogin(this)) {
         return;
      }

      if (this.checkClickInterval()) {
         this.clearButtonTags();
         // The tag is set before switching, and touch mode gets true only outside push mode.
         this.mTouchBtn.setTag(Boolean.TRUE);
         this.setPushing(!this.isPush);
      }
   }

   @OnClick(2131299637)
   public void clickTransportBtn() {
      this.applyFilterState(!this.isTransportDisabled());
   }

	private Dialog loadingDialog;

	private Timer statusTimer;

	private TimerTask statusTask;

	private long lastUpdateTime;

	private Dialog promptDialog;

	private String danmuChannel;

	private long endTime;

	private boolean previewStarted;

	private boolean streamStarted;

	private boolean useLevelResolution;

	boolean needStreamCheck;

	VideoCodec microphoneHelper;

	private boolean isSwitchOnFlag;

	private boolean badNetworkFlag;


	private int dragIndex = -1;

	private int targetIndex = -1;

	private List<String> tagList = new ArrayList<>();

	private int errorCount = 0;

	private int maxItems = 5;

	private boolean isPush2 = false;

	boolean dialogShownFlag = false;

	// The start-up block that BaseActivity runs after the views and listeners (getIp, as in
	// V88Horizontal4LDirectedLiveActivity).
	@Override
	public void getIp()
	{
		findViewById( R.id.switch_btn ).setVisibility( isSwitchOn ? View.VISIBLE : View.GONE );
		if( is4kMode() ) showPrompt( 23, null );

		// The empty listener makes the loading layer clickable, so it consumes taps instead of
		// letting them reach the controls underneath.
		mStartLoading.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{

			}
		});

		// A level of zero or below counts as unknown. The label keeps its previous text but is
		// still made visible below.
		if( app.getBatteryLevel() > 0 )
		{
			updateElectricity( app.getBatteryLevel() );
		}
		mElecText.setVisibility( View.VISIBLE );

		streamController.setDeviceSelector( new DlnaPresenter.DeviceSelector()
		{
			@Override
			public boolean contains( String input )
			{
				return containsSource( input );
			}

			@Override
			public void remove( String input )
			{
				// findSlotBySource returns -1 when no slot holds this input; then nothing is
				// removed.
				int index = findSlotBySource( input );
				if( index != -1 )
				{
					removeItem( index );
				}

			}

			@Override
			public boolean select( SourceRecord item )
			{
				// Order matters. Login is checked first, then a free slot, and the source limit
				// only once a slot exists. With no free slot the add-failed toast is shown and the
				// limit check never runs.
				if( !LiveUtils.checkLoginForSource( V88Vertical4LDirectedLiveActivity.this, item ) )
				{
					return false;
				}
				else
				{
					int index = findFreeSlot2();
					if( index != -1 )
					{
						if( !checkSourceLimit( true ) ) return false;
						assignSource( index, item );
						return true;
					}
					else
					{
						showErrorToastRes( R.string.projection_add_source_fail );
						return false;
					}
				}
			}

			@Override
			public void refresh()
			{
				dismissSourceList();
				// The initialized flag is set before initSource, so a second connect event will
				// not initialize the sources again.
				if( !getPlayerWrapper().isSourceInit() )
				{
					getPlayerWrapper().initSource(true);
					initSource();
				}
			}

			@Override
			public boolean isAvailable()
			{
				// Uses the false variant of the limit check, where onAddSource uses true. Both
				// need a free slot.
				if( !checkSourceLimit( false ) ) return false;
				return findFreeSlot2() != -1;
			}
		} );

		findViewById( R.id.dlna_btn_lyt ).setVisibility( View.GONE );
		if( AppConfig.dlnaEnabled )
		{
			streamController.setCallback( new DlnaPresenter.Callback()
			{
				@Override
				public View getAnchorView()
				{
					return mDlnaBtn;
				}

				@Override
				public Map<Integer, SourceRecord> getSources()
				{
					return sourceByIndex;
				}

				@Override
				public boolean stopCast()
				{
					// Keys are collected first so no entry is removed while the key set is
					// iterated; HashMap rejects that with ConcurrentModificationException.
					List<Integer> dlnaKeys = new ArrayList<>();

					for( Integer key: sourceByIndex.keySet() )
					{
						SourceRecord item = sourceByIndex.get( key );
						String tag = item.getTag();
						if( SourceHelper.isDlnaUrlTag( tag ) )
						{
							dlnaKeys.add( key );
						}
					}
					// The list is dismissed even when nothing matches. The return value is true
					// only if at least one DLNA source was removed.
					dismissSourceList();
					if( dlnaKeys.size() > 0 )
					{
						for( Integer index: dlnaKeys )
						{
							removeItem( index );
						}
						return true;
					}

					return false;
				}

				@Override
				public void onDlnaToggled()
				{
					sourceListDialog.setChecked( AddSourceKind.dlna.toString(), mDlnaBtn.isSelected() );
				}

				@Override
				public void onCancel()
				{
				}
			} );
		}

		streamController.init( this, uiHandler );

		initLiveController();
		requestDanmu();
		cameraSwitcher = new RemoteControlManager( this );
		cameraSwitcher.attach( uiHandler );
		// Caps the remote's modes at the same four frames the layout uses.
		cameraSwitcher.setMaxMode( frameCount );
		cameraSwitcher.setScreenType( anchorInfo );
		cameraSwitcher.setPlayModeListener( new RemoteControlManager.RemoteSessionListener()
		{
			@Override
			public void onModeSelected( DirectorScene scene )
			{
				selectMode( scene );
			}

			@Override
			public void onRemoteReady()
			{
				requestDanmu();
			}

			@Override
			public void onDialogCancel()
			{
				GlRenderThread.onUiStop();
				showLoadingProgress( R.string.exiting );
				release();
			}

			@Override
			public void onStreamTimeout()
			{
				// A remote stop request is ignored unless isPush2 is set.
				if( isPush2 )
				{
					setPushing( false );
				}
			}
		} );
		// The PPT callback is wired only when the manager exists; without it, assignments and
		// prompts from PPT never arrive.
		if( cameraSwitcher.getPptManager() != null )
		{
			cameraSwitcher.getPptManager().setCallback( new PptManager.PresenterCallback()
			{
				@Override
				public void onPngsSelected( int pos, SourceRecord item )
				{
					assignSource( pos, item );
				}

				@Override
				public void onPptReady( String ip )
				{
					showPrompt( 1, ip );
				}
			} );
		}

		// The channel entry is hidden when channels are disabled and on phone or box devices,
		// whatever the config says.
		if( !AppConfig.channelEnabled || AppConfig.isPhoneDevice() || AppConfig.isBoxDevice() )
		{
			findViewById( R.id.channel_btn_lyt ).setVisibility( View.GONE );
		}
		else
		{
			findViewById( R.id.channel_btn_lyt ).setVisibility( View.VISIBLE );
			findViewById( R.id.channel_btn ).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if( !LiveUtils.requireLogin( V88Vertical4LDirectedLiveActivity.this )) return;
					// A missing account loads as "". Only an account that passes the phone-number
					// check may open the channel screens; others get the prompt toast.
					String accound = PrefsStore.loadStringWithDefault( PrefKey.lastAccount.getKey(), "" );
					if( AppUtils.isPhoneNumber( accound ) )
					{
						Intent intent;
						if( !AppConfig.useInputChannel )
						{
							intent = new Intent( V88Vertical4LDirectedLiveActivity.this, ChannelAddrActivity.class );
							intent.putExtra( IntentKey.type.getKey(), ChannelType.RTMP.toString() );
						}
						else
						{
							intent = new Intent( V88Vertical4LDirectedLiveActivity.this, InputChannelActivity.class );
						}
						intent.putExtra( IntentKey.fullscreen.getKey(), true );
						intent.putExtra( IntentKey.flag.getKey(), true );
						intent.putExtra( IntentKey.direction.getKey(), false );
						startActivity( intent );
					}
					else
					{
						showErrorToast( getString( R.string.aodian_url_account_prompt ) );
					}
				}
			} );
		}

		if( AppConfig.interactEnabled )
		{
			interactHelper = new InteractRoomController( this, true, false );
			interactHelper.setWindowHelper( anchorInfo );
			interactHelper.initHandler( uiHandler );
			// Virtual-studio layouts leave room for three interactive positions, the others for
			// four.
			interactHelper.setPositionCount( anchorInfo.needsVirtualStudio() ? 3 : 4 );
			interactHelper.setPositionManager( new InteractRoomController.PositionManager()
			{
				@Override
				public void releaseSlot( int pos )
				{
					removeItem( pos );
				}

				@Override
				public void setCurrentStreamId( String uuid )
				{

				}

				@Override
				public boolean bindSource( int pos, SourceRecord item )
				{
					if( !canAddSource( false, false ) ) return false;
					assignSource( pos, item );
					return true;
				}

				@Override
				public SourceRecord getSourceRecord( int pos )
				{
					return getSource( pos );
				}

				@Override
				public InteractRoomController.PositionView getPositionView( int pos )
				{
					return getHolder8( pos );
				}

				@Override
				public boolean isSlotBound( int pos )
				{
					return hasVideoFilter( pos );
				}

				@Override
				public void resetSlot( int pos )
				{
					resetHolder( pos );
				}

				@Override
				public int getSlotSource( int index )
				{
					return getIndexOf( index );
				}

				@Override
				public int findPositionByTag( String tag )
				{
					return findSlotBySource( tag );
				}

				@Override
				public int getHideFlag( int slot )
				{
					return findIndexByValue( slot );
				}
			} );
		}

		mLocalUsbVolume.reset();
		mLocalUsbVolume.setHasNoColor( true );
		mLocalVolume.setHasNoColor( true );

		if( AppConfig.boardEnabled )
		{
			mBoardLyt.setVisibility( View.VISIBLE );
			mBoardLayout.setVisibility( View.GONE );
			mBoardLayout.setiTouchBoradLayout( new TouchBoardLayout.LayoutListener()
			{
				@Override
				public void onFullScreen()
				{
					clickFullscreenBtn();
				}

				@Override
				public void onExit()
				{
					// Acts only while the board button is selected, so closing an already
					// deselected board does not toggle it back on.
					if( mBoardBtn.isSelected() )
					{
						clickBoard();
					}
				}
			} );
			mBoardLayout.setiTouchBoard( new TouchBoard.TouchListener()
			{
				@Override
				public void onTouchUp()
				{

				}

				@Override
				public void onTouchDown()
				{
				}

				@Override
				public void onTouchMove()
				{

				}
			} );
		}
		else
		{
			mBoardLyt.setVisibility( View.GONE );
			mBoardLayout.setVisibility( View.GONE );
		}

		playTimer = new VirtualGuideHelper();

		showLowSysTip();
		showModePickDialog();
		mBlackLayout.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// Returning true on ACTION_DOWN claims the rest of the gesture for this view.
				// Touches on a non-black screen return false and pass through.
				if( event.getAction() == MotionEvent.ACTION_DOWN && isBlackScreen() )
				{
					HmLogger.logDebug( getClassTag(), "black layout onTouch" );
					updatePlayback( false );
					return true;
				}

				return false;
			}
		} );
		if( service != null )
		{
			LiveState state = service.getLiveState();
			if( state != null )
			{
				// Touch is turned on only for the Expired or Opened states with touch enabled in
				// config. No branch here sets it back to false.
				if( LiveState.StateCode.Expired == state.getStatus() || LiveState.StateCode.Opened == state.getStatus() )
				{
					if( AppConfig.touchEnabled )
					{
						isTouchEnabled = true;
					}
				}
			}
		}
		mCodeBtn.setAlpha( 0.5f );
		// One logo item per slot, with one-based indexes, so slot 0 gets index 1 and slot 3 gets
		// index 4.
		cacheRecorderLogos = new OverlayItem[4];
		for( int i = 0; i < 4; i++ )
		{
			cacheRecorderLogos[i] = SourceHelper.createCacheTagRecord( getApplicationContext() );
			cacheRecorderLogos[i].setVideoPort( i + 1 );
		}
		// The list holds the same instances as cacheRecorderLogos, not new items.
		List<OverlayItem> logoItems = new ArrayList<>();
		for( int i = 0; i < 4; i++ )
		{
			logoItems.add( cacheRecorderLogos[i] );
		}
		if( service != null )
		{
			service.setOverlays( logoItems );
		}

		if( AppConfig.textOverlayEnabled )
		{
			showTextDialog();
			createPptItem();
		}

		showImagePicker();

		createImageItem();

		needStreamCheck = false;

		mTouchBtnLyt.setVisibility( View.GONE );

		mShareScreenBtnLyt.setVisibility( View.GONE );

		// The name row hides only when both texts are blank. If shareText is set but captureName
		// is blank, the label stays visible with blank text and the code view shows.
		if( AppUtils.isBlank( captureName ) && AppUtils.isBlank( shareText ) )
		{
			mLeftNameTextView.setVisibility( View.GONE );
			mLeftNameCode.setVisibility( View.GONE );
		}
		else
		{
			mLeftNameTextView.setText( captureName );
			mLeftNameTextView.setVisibility( View.VISIBLE );
			if( !AppUtils.isBlank( shareText ) )
			{
				mLeftNameCode.setVisibility( View.VISIBLE );
			}
			else
			{
				mLeftNameCode.setVisibility( View.GONE );
			}
		}

        PhoneRotation phoneRotation = PhoneRotation.getDefault();
		setRequestedOrientation( phoneRotation.getOrientation() );

		if( service != null )
		{
			// As DirectedLiveActivity3 / Meetting: the studio logo is always turned off; the native
			// logo stays on unless the native logo function exists and is Opened.
			FunctionRecord record = service.getFunctionRecord( DeviceType.nativeLogo );
			service.setShowLogo( false );
			if( record != null && record.getState() == FunctionRecord.FunctionState.Opened )
			{
				service.setNativeLogoEnabled( false );
			}
			else
			{
				service.setNativeLogoEnabled( true );
			}

			service.setLogoReady( true );
		}

		// Screen size is read before layoutViews, which runs next and may depend on screenSize2.
		gestureDetector = new ScaleGestureDetector( this, new PinchZoomListener());
		screenSize2 = ScreenUtils.getScreenSize( getApplicationContext() );
		HmLogger.logDebug( getClassTag(), "fullscreen =" + screenSize2 );
		layoutViews();
		initSourceHolders();
		resetUiState();

        CameraResolution phoneResolution = CameraResolution.loadResolution();
        LegacyResolution legacyResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();

		HmLogger.logDebug( getClassTag(), "___get resolution=" + getString( phoneResolution.getResolution().getNameRes() ));
		HmLogger.logDebug( getClassTag(), "___get USB resolution=" + getString( legacyResolution.getOption().getNameRes() ) );
		HmLogger.logDebug( getClassTag(), "___get External resolution=" + getString( externalResolution.getSettingValue().getNameRes() ) );
		HmLogger.logDebug( getClassTag(), "___get USBEncoder resolution=" + getString( encoderResolution.getOption().getNameRes() ) );

		if( service != null )
		{
            EncoderConfig encoderConfig = service.getEncoderConfig();
			LiveUtils.applyDefaultSettings( encoderConfig );
			encoderConfig.setInterlaced( PrefsStore.loadBooleanForDefault( PrefKey.rtspUseTcp, true ) );

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
			encoderConfig.setTransitionType( transitionType );
			HmLogger.logDebug( getClassTag(),"_setTransition = " + transitionType.toString() );

            CameraResolution phoneResolution2 = CameraResolution.loadCaptureResolution();
			// Sizes are passed crosswise here: a width goes to a height setter and a height to a
			// width setter. Input, encode and display sizes below follow the same crossing, while
			// output and preview sizes do not. Change one only together with its partners.
			encoderConfig.setCropHeight( phoneResolution2.getWidth() );
			encoderConfig.setCropWidth( phoneResolution2.getHeight() );
			HmLogger.logDebug( getClassTag(), "_setScreenResolution = " + getString( phoneResolution2.getResolution().getNameRes() ) );

			encoderConfig.setInputWidth( audioProcessor.getHeight() );
			encoderConfig.setInputHeight( audioProcessor.getWidth() );
			HmLogger.logDebug( getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight() );
			encoderConfig.setOutputHeight( encoderResolution.getHeight() );
			encoderConfig.setOutputWidth( encoderResolution.getWidth() );
			encoderConfig.setPreviewHeight( externalResolution.getHeight() );
			encoderConfig.setPreviewWidth( externalResolution.getWidth() );
			HmLogger.logDebug( getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight() );
			HmLogger.logDebug( getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight() );

			int usbEncoderRate = SourceHelper.getRotationOffset();
			HmLogger.logDebug( getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate );

			boolean autoFocus = SourceHelper.isAutoFocus();
			HmLogger.logDebug( getClassTag(), "___set phone auto focus =" + autoFocus );
			encoderConfig.setAudioEnabled( autoFocus );

            if( AppConfig.isPhoneDevice() )
            {
				int degree = phoneRotation.getDegree();
				HmLogger.logDebug( getClassTag(), "___set phone degree =" + degree );
				encoderConfig.setRefFrames( degree );
            }

			// bitrateBase and errorCount come from the same saved level or output resolution as
			// the encode size, so the three always describe one preset.
			if( useLevelResolution )
			{
				ResolutionLevel level = ResolutionLevel.load();
				bitrateBase = level.getMinBitrate();
				errorCount = level.getMaxBitrate();
                int outBit = SourceHelper.getRecordBitrate();
				encoderConfig.setBitrate( SourceHelper.toByteRate(outBit) );
				encoderConfig.setEncodeWidth( level.getHeight() );
				encoderConfig.setEncodeHeight( level.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set outbit=" + outBit + ",width=" + level.getWidth() + ",height=" + level.getHeight() );
			}
			else
			{
                OutputResolution outputResolution = OutputResolution.fromDegree( OutputResolution.getOutResolutionValue() );
				bitrateBase = outputResolution.getMinBitrate();
				errorCount = outputResolution.getMaxBitrate();

				int outBit = SourceHelper.getOutBitrate();
				encoderConfig.setBitrate( SourceHelper.toByteRate(outBit) );
				encoderConfig.setEncodeWidth( outputResolution.getHeight() );
				encoderConfig.setEncodeHeight( outputResolution.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set outbit=" + outBit + ",width=" + outputResolution.getWidth() + ",height=" + outputResolution.getHeight() );
			}

			if( AppConfig.isFecSupported() )
			{
                FecRate fecRate = FecRate.getFecRate();
				encoderConfig.setAudioBitrate( fecRate.getFecValue() );
				encoderConfig.setSliceCount( fecRate.getFecValue() );
			}

			int outFps = ShowLiveSettings.getOutFps();
			HmLogger.logDebug( getClassTag(), "___set outFps = " + outFps );
			encoderConfig.setFrameRateMin( outFps );

            int previewFps = PreviewFps.getPreviewFps().getFps();
			HmLogger.logDebug( getClassTag(), "___set previewFps = " + previewFps );
			encoderConfig.setFrameRate( previewFps );

            applyFilterState( true );

			encoderConfig.setTwoPass( PushDirection.getDefault() == PushDirection.vertical );

			extraInfo = platformType.getText();

			if( AppConfig.isHdmiDevice() )
			{
				CameraResolution.load();
				encoderConfig.setDisplayWidth( audioProcessor.getHeight() );
				encoderConfig.setDisplayHeight( audioProcessor.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight() );
            }

            encoderConfig.setHardwareEncode( ShowLiveSettings.isAutoBitChecked() );
			encoderConfig.setProfile( H264Profile.load().getProfile() );

			encoderConfig.setRateControl( BitMode.getSelected().getMode() );
			encoderConfig.setThreadCount( ThreadSetting.getCurrent().getValue() );
            service.setEncoderConfig( encoderConfig );

            StreamSettings streamSettings = service.getStreamSettings();
            if( streamSettings != null )
            {
                AudioBitrate audioBitrate = AudioBitrate.getDefault();
				HmLogger.logDebug( getClassTag(), "___set audioOut =" + audioBitrate.getValue() );
				streamSettings.setBitrate( audioBitrate.getValue() );

                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
				HmLogger.logDebug( getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue() );
				streamSettings.setSampleRate( samplingRate.getValue() );
				streamSettings.setEnabled( true );
                service.setStreamSettings( streamSettings );
            }

			service.setFilePauseCheck( PrefsStore.loadBooleanFor( PrefKey.filePauseCheck ) );
			sendBorderCheckSetting();
			if( danmuChannel != null )
			{
                // Any state other than open sets startTime to -1, which selects the path without a
                // log file.
                if( DamuState.fromValue( DamuState.getDamuCheckState() ) != DamuState.open )
                {
                    startTime = -1;
                }

                boolean success = false;
                if( startTime != -1 )
                {
                    File file = FileUtils2.getDlogDir( getApplicationContext() );
					success = service.openDanmuWithLog( getApplicationContext(), null,
                                                danmuChannel, file.getAbsolutePath(), "" + startTime );
                }
                else
                {
					HmLogger.logWarning( getClassTag(), "not save log" );
					success = service.openDanmu( getApplicationContext(), null, danmuChannel );
                }

                // A danmu open failure only adds a warning line to the chat list; setup continues.
                if( !success )
                    appendChatItem( new KeyValuePair( MessageLevel.warn.getValue(), getString( R.string.error_open_danmu ) ) );
			}

			if( service != null )
			{
                updateDeviceEnabled( InputType.USB_Device, service.isUsbDeviceConnected());
                updateDeviceEnabled( InputType.USB_Camera, service.isUsbCameraConnected() );
                updateDeviceEnabled( InputType.USB_Camera2, service.isInputConnected( InputType.USB_Camera2 ) );

				// These flags stay false without a service, and updateHdmiEnabled below then
				// receives false for both.
				isSwitchOnFlag = service.isHdmi1Enabled();
				badNetworkFlag = service.isHdmi2Enabled();
			}
            updateSkinButton( service.isSkinEnabled() );
        }

		applyFilterState( false );

		if( AppConfig.isHdmiDevice() ) mHdmiOutBtnLyt.setVisibility( View.VISIBLE );
		else mHdmiOutBtnLyt.setVisibility( View.GONE );

		if( service != null ) { service.setCapacityAlarm( ShowLiveSettings.getCapacityAlarmSize() ); service.loadModeConfigs( false ); service.refreshPlayMode(); }
		startFirstPending( false );
		updatePlayButton( false );

		// The transport button shows if either flag is set.
		if( pendingStart || canTransport )
		{
			mTransportBtnLyt.setVisibility( View.VISIBLE );
		}
		else
		{
			mTransportBtnLyt.setVisibility( View.GONE );
        }

		if( AppConfig.isHdmiDevice() )
		{
			if( service != null )
			{
                final StreamSettings.InputSource inputSource = service.getInputSource();
				// Maps the service's input source to a panel selection. USB counts as phone when
				// the device treats USB as a phone. Any other value, null included, falls back to
				// phone.
				if( inputSource == StreamSettings.InputSource.HDMI1 )
				{
					funcPanel.selectHdmi1( true );
				}
				else if( inputSource == StreamSettings.InputSource.HDMI2 )
				{
					funcPanel.selectHdmi2( true );
				}
				else if( inputSource == StreamSettings.InputSource.USB )
				{
					if( AppConfig.isUsbAsPhone() )
					{
						funcPanel.selectPhone( true );
					}
					else
					{
						funcPanel.selectUsb( true );
					}
				}
				else
				{
					funcPanel.selectPhone( true );
				}
            }
			mFullscreenBtnLyt.setVisibility( View.VISIBLE );
		}
		else
		{
			funcPanel.selectNone( true );
			mFullscreenBtnLyt.setVisibility( View.VISIBLE );
		}

		// The feature path starts preview and shows the refresh control. The other path tears the
		// service pipeline down.
		if( isFeatureEnabled() )
		{
			setPreviewState( PlayState.loading );
			findViewById( R.id.other_btn_layout ).setVisibility( View.GONE );

			mShareScreenBtnLyt.setVisibility( View.GONE );

			mRefreshLayout.setVisibility( View.VISIBLE );
			findViewById( R.id.refresh_btn ).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Taps are ignored while the flag is clear. It is cleared before the refresh,
					// so repeated taps do nothing until it is set true again (the siblings' refresh
					// button: service.refreshSources()).
					if( !isConnected )
					{
						return;
					}
					if( service != null )
					{
						isConnected = false;
						service.refreshSources();
					}
				}
			} );
			setFullScreen( true );
			// runOnUiThread runs the task at once when already on the UI thread, and posts it
			// otherwise.
			runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					if( service != null )
					{
						service.startPreview();
					}
				}
			} );

			updateHdmiEnabled( isSwitchOnFlag, badNetworkFlag );
		}
		else
		{
			// In the non-switch path the placeholder source is added and the sources and overlays
			// cleared before the mixer state and the audio sessions are reset (as V88Horizontal4L,
			// Crop and VS at start-up). Device records are copied before
			// stopSnService; the box list is asked for again after it.
			if( service != null )
			{
				service.addSource( -1, emptySource );
				service.setOverlays( new ArrayList<>() );
				service.clearSources();
				service.applyPreOverlays( new ArrayList<>() );
				service.resetState();
				service.setAudioList( new ArrayList<>() );
				// Appends; records from an earlier call are not cleared first.
				cameraInfos.addAll( service.getDevRecords() );

				stopSnService();

				service.scanDevices();
			}
		}

		if( needStreamCheck ) checkStreamPermission( false );

		// Hiding the button does not skip initAtmosphere, which always runs below.
		if( !AppConfig.atmosphereEnabled )
		{
			mAtmosphereLyt.setVisibility( View.GONE );
		}

		initStatsReporter();
	}

    private Point windowSize = new Point();

    VideoCodec platformType;

    private SourceRecord emptySource;

    private DamakuAdapter animationAdapter;

    private List<Object> animationList;

    private List<ChatMessage> giftData;

    private SurfaceView surfaceView;

    private static final int REQ_TRANSPORT = 232;

    private static final int WEBRTC_DELAY_2 = 219;

    @Override
    public void onRectIndex(int delay) {
        sendMessageWithObj(uiHandler, WEBRTC_DELAY_2, delay);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 networkInfo) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                forwardToStream(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    private static final int REQ_MODE_RECORD_URL = 188;

    private static final int REQ_RTMP_LOGOUT = 197;

    private static final int REQ_RTMP_INFO = 199;

    @Override
    public void onNewIntent2(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            deviceName = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }
        String type = intent.getStringExtra(IntentKey.type.getKey());
        anchorInfo = DirectorLayout.valueOf(type);

        if (anchorInfo.needsVirtualStudio()) {
            // Only virtual-studio layouts set the anchor index. Other layouts leave anchorIndex
            // unchanged, which is -1 on first launch but keeps a value set by an earlier intent.
            anchorIndex = 3;
        }
        startTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        // A missing time extra reads as -1, so the current clock is used instead. Any other value,
        // including 0, is kept as given.
        lastUpdateTime = startTime == -1 ? System.currentTimeMillis() : startTime;
        isBoardShown = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        codecName = intent.getStringExtra(IntentKey.uri.getKey());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + limitSourceNum);
        platformType = VideoCodec.load();
        audioProcessor = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        captureName = intent.getStringExtra(IntentKey.name.getKey());
        shareText = intent.getStringExtra(IntentKey.url.getKey());
        formId = intent.getStringExtra(IntentKey.id.getKey());
        kuaishouStreamName = intent.getStringExtra(IntentKey.desc.getKey());
        if (intent.hasExtra(IntentKey.path.getKey())) {
            // The target list is replaced only when the extra is present, so a later intent
            // without it keeps the previous list. The cast checks only that the extra is an
            // ArrayList, not the type of its elements.
            effectList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }
        isSwitchOn = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(getClassTag(), "isIntentUrl:" + hasMultiSources());
    }

    private int anchorIndex = -1;

    private static final int REQ_LIVE_STATUS = 200;

    private Map<Integer, V88ViewHolder> holderMap = new HashMap<>();

    private int limitSourceNum = 4;

    int counter = 0;

    @Override public void onRangeItem(SourceRecord sourceRecord, int size, int frameCount) {
        // size and frameCount travel as the int arguments; the source tag is the message object.
        sendMessageWithData(uiHandler, 203, size, frameCount, sourceRecord.getTag(), null);
    }

    public void onSourceTitle(String source) {

    }

    @Override
    public void onResetText(String error) {
        sendEmptyMessage(uiHandler, 214);
    }

    public void requestOnce() {
        // One-shot guard: only the first call sends message 212. Later calls are dropped until
        // isFrozen is cleared.
        if (isFrozen) return;
        isFrozen = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onTime(long time) {
        sendMessageWithObj(uiHandler, 205, time);
    }

    @Override
    public void onLogout(String msg) {
        // Logout notices are forwarded only while the device is supported and the activity is
        // resumed. Otherwise they are discarded, not queued for later.
        if (isSupportedDevice() && resumed) {
            sendMessageWithObj(uiHandler, REQ_RTMP_LOGOUT, msg);
        }
    }

    public void onSizeChanged(int electricityLevel, int averageRate) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoScroll && averageRate > 0) {
                    // Integer division drops the last digit, e.g. averageRate 365 shows "36". The
                    // value is shown only when autoScroll is off and the rate is positive, but the
                    // electricity level is updated every time.
                    showTemperature(averageRate / 10 + "");
                }
                updateElectricity(electricityLevel);
            }
        });
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObj(uiHandler, 238, items);
    }

    @Override
    public void onClearText(String error) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> sources) {
        // Same gate as onLogout: RTMP lists that arrive while paused or on an unsupported device
        // are lost.
        if (isSupportedDevice() && resumed) {
            sendMessageWithObj(uiHandler, REQ_RTMP_INFO, sources);
        }
    }

    public void onRecordText(RtmpRecord sourceRtmp, String error) {
        // this screen takes only the answer's address (onRecordPair): its handler has no step for this one
    }

    public void onRecordPair(RtmpRecord records, String compId, String url) {
        sendMessageWithObj(uiHandler, REQ_MODE_RECORD_URL, url);
    }

    @Override public void onIndexed(int loopId, OpenState openState) {
        if (openState == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_opened, "" + loopId));
        } else {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_closed, "" + loopId));
        }

        // The record status is refreshed only when a service is bound. The channel message above
        // is sent either way.
        if (service != null) {
            sendMessageWithObj(uiHandler, REQ_LIVE_STATUS, service.getRtmpSources());
        }
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> pairList) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(pairList, true));
    }

    @Override
    public void onPairObject(String result, app.device.model.DeviceInfo2 player) {
        Bundle bundle = new Bundle();
        // The address goes in the Bundle because the message object slot already holds the player.
        bundle.putString(IntentKey.ip.getKey(), result);
        sendMessageWithBundle(uiHandler, 230, player, bundle);
    }

    @Override
    public void onFlags(boolean success, boolean mode) {
        // Both booleans travel as 1 or 0 in the two int arguments of message 251.
        sendMessageWithData(uiHandler, 251, success ? 1 : 0, mode ? 1 : 0, null, null);
    }

    @Override
    public void getStrategy() {

        emptySource = new SourceRecord();
        // Placeholder record, told apart from real sources only by its tag.
        emptySource.setTag("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(getWindow());

        if (service != null) {
            service.clearSources();
        }

        initModeRecycler();

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Children are returned to the view pool when the RecyclerView is detached from the
        // window.
        recyclerLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        animationList = new ArrayList<>();
        animationAdapter = new DamakuAdapter(this, animationList);
        mRecyclerView.setAdapter(animationAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is not masked here, so secondary-pointer events match no case and
                // fall through to false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // isFullScreen is true only between finger down and up or cancel on the
                        // list.
                        isFullScreen = true;
                        // A tap on a black screen is consumed and goes to updatePlayback(false).
                        // Returning false otherwise lets the list keep scrolling.
                        if (isBlackScreen()) {
                            updatePlayback(false);
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isFullScreen = false;
                        return false;
                }
                return false;
            }
        });
        giftData = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftData);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scale detector sees every event before the switch, so pinch gestures are
                // tracked even when the event is consumed below. gestureDetector must be set before
                // the first touch.
                gestureDetector.onTouchEvent(event);

                // Masking strips the pointer index bits so multi-touch actions compare correctly.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackScreen()) {
                            updatePlayback(false);
                            return true;
                        }
                        // When nothing is playing the gesture is declined, so no further events of
                        // it reach this listener. Otherwise isNetworkOk stays true while a finger
                        // is down.
                        if (!isPlaying()) return false;
                        isNetworkOk = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isNetworkOk = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            }
        });

        initFuncPanel();

        initDirectorDialog();

        initSettingsDialog();

        showSourceTypeDialog();

        showLiveStatusDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        initAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();

        startInfoTimer();

        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog d, Object arg) {
                // The camera switcher gets the first chance at the confirm. If it handles it, this
                // method returns without dismissing the dialog.
                if (cameraSwitcher != null) {
                    if (cameraSwitcher.onTimeoutHelpClick(d, arg)) return;
                }
                // 按弹窗动作编号分发
                int action = getPopupDialog().getType();
                if (action == 0) {
                    GlRenderThread.onUiStop();
                    d.dismiss();
                    showLoadingProgress(R.string.exiting);

                    release();
                } else if (action == 1) {
                    String source = (String) arg;
                    Integer boxId = findSlotBySource(source);
                    // findSlotBySource yields -1 when no slot holds the source. The interact
                    // controller is still told, with -1 as the slot.
                    if (boxId != -1) {
                        removeItem(boxId);
                    }
                    if (interactHelper != null) {
                        interactHelper.onSourceChanged(boxId, source);
                    }
                } else if (action == 6) {
                    OverlayItem markerOption = (OverlayItem) arg;
                } else if (action == 7) {
                    if (AppConfig.isLoggedIn) {
                        checkRecordPermission();
                        d.dismiss();
                    } else {
                        Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, TransportSetActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), captureName);
                        startActivityForResult(intent, REQ_TRANSPORT);
                    }
                    // Returns early so the shared dismiss below is skipped. When logged in the
                    // dialog closes here, otherwise it stays open behind the transport settings
                    // screen.
                    return;
                } else if (action == 13) {
                    DirectorScene mode = (DirectorScene) arg;
                    if (service != null) {
                        service.removeMode(false, mode.toKey());
                    }
                    // cnt tracks the list position so the adapter is told the exact removed row.
                    // Template scenes with the same key are never removed. The loop breaks right
                    // after remove() so the iterator is not advanced over a modified list.
                    int cnt = 0;
                    for (DirectorScene directorScene : modeList) {
                        if (!directorScene.isTemplate() && directorScene.toKey().equals(mode.toKey())) {
                            modeList.remove(cnt);
                            modeAdapter.notifyItemRemoved(cnt);
                            break;
                        }
                        cnt++;
                    }
                    // If the deleted scene was the selected one, selection falls back to the first
                    // scene in allItems, so that list must not be empty here.
                    if (mode.toKey().equals(modeAdapter.getKey())) {
                        selectMode(allItems.get(0));
                    }
                } else if (action == 22) {
                    String type = (String) arg;
                    updateLiveStatus(type);
                } else if (action == 24) {
                    SourceRecord source = (SourceRecord) arg;

                    if (service != null) {
                        // Only the first source with a matching tag is removed, and the loop
                        // breaks at once to avoid a ConcurrentModificationException. An open
                        // picker is rebuilt for the slot stored in the dialog's tag. The stream is
                        // removed from the service even when no local record matched.
                        for (SourceRecord sourceRecord : allSources) {
                            if (AppUtils.equalsNullSafe(sourceRecord.getTag(), source.getTag())) {
                                allSources.remove(sourceRecord);
                                if (sourceListDialog.isShowing()) {
                                    showSourcePicker((Integer) sourceListDialog.getTag());
                                }
                                break;
                            }
                        }
                        service.removeStream(source.getTag());
                    }
                } else {
                    // Any action not matched above is passed on to the live controller, and the
                    // dialog is then dismissed.
                    if (liveController != null) {
                        liveController.onConfirm(action);
                    }
                }
                d.dismiss();
            }

            @Override
            public void onCancel(Dialog d, Object arg) {
                if (cameraSwitcher != null) {
                    if (cameraSwitcher.onTimeoutCancelClick(d, arg)) return;
                }
                d.dismiss();
                int action = getPopupDialog().getType();
                // Cancelling action 10 turns off the first-record prompt for good and starts
                // recording anyway.
                if (action == 10) {
                    PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                    startRecord();
                } else if (action == 12) {
                    // Cancelling action 12 makes H264 the saved default codec. It also refreshes
                    // the info text and shows the RTSP button.
                    platformType = VideoCodec.H264;
                    VideoCodec.save(platformType);
                    EncoderConfig config = service.getEncoderConfig();
                    config.setCodec(platformType.getCodec());
                    if (service != null) {
                        service.setEncoderConfig(config);
                    }
                    extraInfo = platformType.getText();
                    updateInfoText();
                    mRtspSBtnLyt.setVisibility(View.VISIBLE);
                    reserved(true);
                } else if (action != 7) {
                    if (liveController != null) {
                        liveController.onCancel(action);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the screen is blacked out, Back only wakes it through updatePlayback(false). That
        // press does not update lastBackPressTime, so it never counts as the first half of a
        // double press.
        if (isBlackScreen()) {
            updatePlayback(false);
            return;
        }

        // A second press within 1.5 s leaves the screen.
        long tick = System.currentTimeMillis();
        if (tick - lastBackPressTime > 1500) {
            lastBackPressTime = tick;
        } else {
            showPrompt(0, null);
        }
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With no network, or while isFeatureEnabled() is true, pinches are consumed but
            // ignored.
            if (!isNetworkOk) {
                return true;
            }

            if (isFeatureEnabled()) {
                return true;
            }

            // onScale always returns true, so the detector treats each event as handled and resets
            // its baseline. The factor is therefore per event, not accumulated over the whole
            // pinch.
            float scale = detector.getScaleFactor();
            // 0.99 to 1.01 is a dead band. A step of 1.005 changes nothing, 1.02 enters full
            // screen and 0.98 leaves it. A very slow pinch can stay inside the band for its whole
            // length.
            if (scale == 1) {
                return true;
            } else if (scale > 1.01) {
                setFullScreen(true);
            } else if (scale < 0.99) {
                setFullScreen(false);
            }

            return true;
        }
    }

    /*
     * Handles the results of the screens started from here, by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // frameController sees every result first. If it claims one, neither DanmuController nor
        // the request codes below run. DanmuController sees every remaining result, including
        // those also handled below.
        if (frameController.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 226) {
            if (resultCode == RESULT_OK && data != null) {
                PngsInfo account = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean state = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                // The result is dropped without a message unless both the account and
                // bitrateDialog exist.
                if (account != null && bitrateDialog != null) {
                    bitrateDialog.savePngsInfo(account, state);
                    bitrateDialog.show();
                }
            }
            return;
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK restores brightness; any other result, including cancel, dims the
                // screen.
                restoreBrightness(true);
            } else {
                dimScreen(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (path != null) {
                    funcPanel.setBgmPlaylist(path);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null) {
                    setBackgroundImage(path);
                }
            }
        } else if (requestCode == 236) {
            // Codes 236 and 234 build the projection the same way and pass the default display's
            // density with it. 236 then shows a tip, while 234 toggles screen sharing. Without a
            // service, an approved projection is not passed on.
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // The Screen source is removed if present, since capture was not granted;
                // indexOfDevice gives -1 when there is none.
                int position = indexOfDevice(InputType.Screen);
                if (position != -1) {
                    removeItem(position);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    toggleShareScreen();
                }
            } else {
                // On denial, 234 only shows a toast and, unlike 236, removes no source.
                showErrorToast(getString((R.string.screen_record_not_permission)));
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                String tag = data.getStringExtra(IntentKey.type.getKey());
                // A missing index extra defaults to -1 and is reported as param_error. Word_HM
                // paths go to the PPT manager only when cameraSwitcher and its manager exist;
                // every other tag renames the source at that index.
                if (position != -1) {
                    if (InputType.Word_HM.getValue().equals(tag)) {
                        if (cameraSwitcher != null && cameraSwitcher.getPptManager() != null) {
                            cameraSwitcher.getPptManager().requestTransform(position, path);
                        }
                    } else {
                        renameCurrentSource(position, path);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> data2 = data.getStringArrayListExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true, so a result without it applies the whole
                // playlist instead of binding a single item.
                boolean all = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (position != -1) {
                    if (all) {
                        applyPlaylist(data2);
                    } else {
                        bindSelectedItem(position, data2);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // Success here is TransportSetActivity.resultCode, not RESULT_OK.
            if (resultCode == TransportSetActivity.resultCode) {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget item = new StreamTarget();
                item.setUrl(url);
                refreshTransportState();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                // The returned data is kept in pendingData before the audio device refresh. Code
                // 230 refreshes without storing anything.
                pendingData = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) {
                service.refreshSources();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity was recreated. That is only logged; no state is
        // read back from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // The render thread hears of resume before super.onResume and of stop before super.onStop.
        GlRenderThread.onUiResume();
        super.onResume();
        resumed = true;
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification appears only when the whole app leaves the foreground, not when another
        // screen of this app covers this one. onResume and onDestroy remove it.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V88Vertical4LDirectedLiveActivity.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(recordSeconds / 60);
            PlayNotificationManager.getInstance().setListener(recordListener);
        }
    }

    public void onPlayerEvent(String msg) {

    }

    @Override
    protected void onDestroy() {
        // The notification is removed and SnService stopped after the base class has torn down.
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        stopInfoTimer();
        stopSnService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shortcut keys are swallowed on key down so that only the key-up path acts on them. Both
        // paths move focus to the filter.
        if (KeyUtils.isShortcutKey(keyCode)) {
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleKeyEvent(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event="
                    + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                // Only ACTION_DOWN is consumed, and only to wake a blacked-out screen; all other
                // actions go to the base class.
                if (isBlackScreen()) {
                    updatePlayback(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onHdmiInSourceRestart(int pos, int mode) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public void onTextIndex(String usbName, int errorType) {
        sendMessageWithData(uiHandler, 220, errorType, 0, usbName, null);
    }

    @Override
    public void onUsbConnect(int type, int index, boolean attached, USBMonitor.UsbControlBlock usbInfo, InputType inputType) {
        // Only the attach flag, as 1 or 0, and the input type are forwarded; type, index and
        // usbInfo are dropped.
        sendMessageWithData(uiHandler, 245, attached ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onPairText(String ip, String ssid) {
        Bundle extras = new Bundle();
        extras.putString(IntentKey.ip.getKey(), ip);
        // The SSID goes as the message object and the IP in the bundle. A Wi-Fi encoder scan
        // follows only when the service exists (as DirectedLiveActivity8 / Meetting).
        sendMessageWithBundle(uiHandler, 229, ssid, extras);
        if (service != null) {
            service.startWifiScan();
        }
    }

    @Override
    public void onItemListReady(List<DevRecord> map) {
        if (map == null) {
            return;
        }
        // The records are posted as a new list of new DevRecord objects filled by copyFrom, rather
        // than the caller's list. A null list posts nothing.
        List<DevRecord> cloned = new ArrayList<>();
        for (DevRecord item : map) {
            cloned.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 231, cloned);
    }

    @Override
    public void onState(MediaRecord file) {
        // Only VideoShare files produce a message; others and null are ignored.
        if (file != null && file.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    @Override
    public void onIndexText(int what, int extra, String msg) {
        sendMessageWithObj(uiHandler, 185, msg);
    }

    @Override
    public void onStateMessage(MediaRecord file, String msg) {
        if (file != null && file.getType() == ShareType.VideoShare) {
            sendMessageWithObj(uiHandler, 186, msg);
        }
    }

    @Override
    public void onRtmpError(String msg) {
        // RTMP error text and record updates reach the UI only on a supported device while
        // liveStarted is true. liveStarted starts false.
        if (isSupportedDevice()) {
            if (liveStarted) {
                sendMessageWithObj(uiHandler, 198, msg);
            }
        }
    }

    @Override
    public void onIntText(int errorCode, String msg) {
        String text = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, msg);
        // Legacy mode posts the message with code 8 and nothing else. Otherwise the text goes out
        // with 226, and codes 408 and 481 also call startFirstPending(false).
        if (AppConfig.legacyMode) {
            sendMessageWithObj(uiHandler, 8, text);
        } else {
            sendMessageWithObj(uiHandler, 226, text);
            if (errorCode == 408 || errorCode == 481) {
                startFirstPending(false);
            }
        }
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        if (isSupportedDevice()) {
            if (liveStarted) {
                sendMessageWithObj(uiHandler, 195, record);
            }
        }
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        showPrompt(0, null);
    }

    @Override
    public void onTextKeys(boolean cache, List<TextKey> map) {
        List<DirectorScene> list = new ArrayList<>();
        // Entries whose value fails JSON parsing are logged and skipped, so the list can be
        // shorter than the input.
        for (TextKey set : map) {
            try {
                DirectorScene mode = new DirectorScene();
                mode.fromJson(set.getValue());
                list.add(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cached keys are parsed but never posted; only a fresh load reaches the UI. It is limited
        // with 7 and arranged with frameCount (4).
        if (!cache) {
            list = ListUtils.arrange(ListUtils.limit(list, 7), frameCount);
            sendMessageWithObj(uiHandler, 181, list);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(uiHandler, 215, map);
    }

    @OnClick(R.id.switch_sound)
    public void switchSwitch() {
        // Nothing happens unless the adapter has a ready scene.
        DirectorScene mode = holderAdapter.getReadyItem();
        if (mode != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(mode);
        }
    }

    public void startVideoFilter(int index, boolean isUpdateMode) {
        SnService snService = service;
        // A null service passes this check; nothing below runs without one.
        if (snService != null && !snService.isFilterBundleLoaded()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord source = getSource(index);
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord filter = service.getFilterRecord(source.getTag());
            // A source with no filter record gets a new one, stored before it is applied. The
            // player gets the parameters even while the size dialog is showing; if JSON conversion
            // fails they are not sent.
            if (filter == null) {
                filter = new VideoFilterRecord();
            }
            service.setVideoFilter(source.getTag(), filter);
            service.applyFilter(source.getTag());
            enableVideoFilter(index, isUpdateMode);
            // A filter without a size yet is set up in the dialog first.
            if (filter.getVideoWidth() == 0.0F || filter.getVideoHeight() == 0.0F) {
                showSourceDialog(source, filter);
            }
            try {
                getPlayerWrapper().setVideoFilterJson(filter.toJsonString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False when no source exists at that index.
     */
    public boolean isSourceReady(int index) {
        SourceRecord source = getSource(index);
        if (source != null) {
            return isItemReady(source.getTag());
        }
        return false;
    }

    @Override
    public void onUserViewReady(SourceRecord cameraSettings, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), cameraSettings.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, data);
    }

    @Override public void onFlagIndex(SourceRecord record, int filter, boolean enable) {
        // The filter number and enable flag (1 or 0) travel as the two ints, and the source id
        // value as the object.
        sendMessageWithData(uiHandler, 206, filter, enable ? 1 : 0, record.getTag(), null);
    }

    @Override
    public void onValue(String path) {
        sendMessageWithObj(uiHandler, 235, path);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onFlag(String src, boolean state) {
        sendMessageWithData(uiHandler, 234, state ? 1 : 0, 0, src, null);
    }
}
