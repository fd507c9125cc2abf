package com.hm.live.ui.activity.v88;

import app.base2.BaseCompatActivity;
import app.audio.type.InputType;
import app.config.ModeAdapter;
import app.config.ResourceCache;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.listener.AccountListener;
import app.listener.HeaderCallback;
import app.dispatch.IndexedListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.MapListener;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import app.dispatch.NoticeListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TimeListener;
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
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.dispatch.RangeListener;
import app.dispatch.ReadyListener;
import app.dispatch.RectListener;
import app.dispatch.ResetListener;
import app.dispatch.SizeListener;
import app.listener.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.util2.MlpStartRequest;
import app.manager.VirtualGuideHelper;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.model4.TaskState;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util2.RemoteControlManager;
import app.util3.LiveReporter;
import account.ChatMessage;
import notification.PlayNotificationManager;
import device.DeviceHelper;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import account.KeyValuePair;
import app.device.model.DeviceInfo2;
import app.device.model.DevRecord;
import app.util2.FeatureFlags;
import flow.FlowItem;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import java.io.File;
import app.listener.StateListener;
import app.audio.type.SourceType;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import app.camera.model.StreamRecordSettings;
import app.util3.AppUtils;
import app.util3.HmLogger;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import app.camera.ImageSlidePlayer;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import java.util.Iterator;
import app.stream.StreamSession;
import app.config2.AppConfig;
import app.danmu.DanmuMessageHelper;
import app.camera.model.StreamRecord;
import app.net.task.DeviceType;

import static app.media.PrefsStore.PrefKey.isSecondRecord;
import static app.media.PrefsStore.readBoolean;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.listener.CallbackD;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ReportListener2;
import app.listener.RtmpListener2;
import app.listener.TextListener2;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import app.audio.type.OpenState;
import app.config.PushManager;
import app.stream.EncoderConfig;
import app.stream.VideoFilterRecord;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.VipHelper;
import account.ControlState;
import app.camera.UvcCameraController;
import app.live.model.FeatureType;
import app.report2.ReportThirdPushStreamTask;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import app.config2.PrefKey;
import app.model3.ListUtils;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.scene.SceneFactory;
import app.util2.ScreenUtils;
import app.util3.PrefsStore;
import app.danmu.DanmuController;
import app.util2.FrescoUtils;
import app.audio.type.MirrorMode;
import app.model3.FrameRate;
import app.model3.RoomType;
import filter.FilterType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.listener.ChatListener;
import app.listener.DanmuListener;
import app.listener.GiftListener;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.camera.util.DeviceSourceManager;
import java.util.Arrays;
import app.model3.AddSourceKind;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.DialogShowLock;
import app.util2.UrlUtils;
import app.callback.DeleteCallback;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.AdapterView;
import com.hm.live.ui.activity.DialogRtmpCode;
import app.manager.IntentHelper;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;
import app.audio.type.MosaicType;
import app.doodle.BitmapUtils;
import app.stream2.CameraHelper;
import android.view.SurfaceHolder;
import live.habit.HabitLogger;
import app.util2.KeyUtils;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.model3.PlatformType;
import app.render.GlRenderThread;
import android.os.Bundle;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import app.config2.DeviceCommand;
import device.ErrorHandler;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageHub;
import app.listener.SecondaryListenerHub;
import app.dispatch.ListenerRegistry;
import app.notice.NoticeInfo;
import app.crop.PptManager;
import android.view.MotionEvent;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.config2.LiveState;
import app.stream.StreamSettings;
import app.model3.ChannelType;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.DamuState;
import model.ThreadSetting;
import app.model3.H264Profile;
import app.util2.FileUtils2;
import static app.media.FileUtils2.getAvailableSizeKb;
import static app.util2.DeviceInfo2.getCpuTemperature;
import message.MessageLevel;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.settings.NetworkInterface2;
import android.app.Activity;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import app.manager.ActivityStack;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.errors.SipErrorMessages;
import com.hm.live.greendao.PngsInfo;
import com.serenegiant.usb.USBMonitor;

/**
 * A single activity acts as the receiver for every listener and callback interface listed here.
 * Any one of these callbacks can change the shared fields below.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener,
        StatusListener, app.dispatch.StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener,
        ModeRecordListener, IntTextListener, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
        DeviceHelper, TextKeyTypeListener, StateListener, MessageListener2, MarkerCallbackC, PlaceholderListener3,
        TextListener2, PairListener3, PairListener2, ReportListener2, RtmpListener2, CallbackD, DanmuListener,
        GiftListener, ChatListener, app.listener.RecordTextListener {
    private static enum PlayState {
        playing,
        stopped,
        loading,
    }

    /**
     * Object fields without an initializer start as null. This applies to the sources, dialogs,
     * adapters and timers declared here, so each use before assignment needs a null check.
     */
    private SourceRecord currentSource;
    InteractRoomController interactPanel;
    int areaX;
    int areaY;
    private String dataPath;
    int areaWidth;
    private LiveAudioDialog funcPanel;
    int areaHeight;
    /**
     * Starts at 0.0f, not 1.0f, so any size multiplied by it before it is assigned comes out as
     * zero.
     */
    private float scaleFactor;
    private VideoSettingsDialog videoSettingsDialog;
    private Dialog filterDialog;
    /**
     * A java.util.Timer runs its tasks on its own background thread, not the main thread. Any view
     * changes made from durationTask have to be posted back to the UI thread.
     */
    private Timer durationTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private PlayState playState;
    /**
     * A TimerTask cannot be scheduled again once it has been scheduled or cancelled; Timer throws
     * IllegalStateException. Each restart of the duration count needs a new task object.
     */
    private TimerTask durationTask;
    private ScaleGestureDetector scaleDetector;
    private long lastUpdateTime;
    private Dialog atmosphereDialog;
    private String description;
    private boolean isPaused;
    private AtmospherePopAdapter atmosphereAdapter;
    private int focusedIndex = -1;
    private DamakuAdapter damakuAdapter;
    private boolean isSwitching;
    /**
     * Unlike atmosphereItems, damakuItems and chatMessages have no initializer. They are null
     * rather than empty until assigned, so calling size or add on them throws
     * NullPointerException.
     */
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private boolean isExiting;
    private List<ChatMessage> chatMessages;
    private boolean isRestoring;
    private String pushUrl;
    private long startTimestamp;
    private long stopTimestamp;
    private String currentUrl;
    private String lastPlayUrl;
    /**
     * Null until assigned, so its length cannot be read before then.
     */
    private OverlayItem[] overlayItems;
    private boolean hasUsbDevice;
    private boolean isPreviewing;
    private boolean audioEnabled;
    private SourceRecord pptItem;
    private boolean needsRestart;
    private SourceRecord backupSource;
    private boolean pushStarted;
    private SourceListItemDialog sourceListDialog;
    private TaskState taskState;
    private String currentTag;
    PicsDialog imageDialog;
    private boolean isLoadingPlay;
    boolean deletePending;
    PptSettingsDialog effectDialog;
    boolean isPlayPending;
    boolean isRecording;
    VideoCodec videoCodec;
    boolean filterEnabled;
    LiveStatusDialog liveStatusDialog;
    private Dialog dialog;
    private Dialog infoDialog;
    private String leftNameCode;
    LiveReporter liveReporter;
    private ListView channelListView;
    private String state;
    DirectorLayout modeConfig;
    boolean isDanmuOn;
    /**
     * ButterKnife fills the annotated fields only when bind is called on this activity, so they
     * are null until then. The library cannot inject private fields, which is why none of these
     * are private.
     */
    @BindView(R.id.atmosphere_btn) View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text) View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt) View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt) View mAudioLyt;
    @BindView(R.id.bad_new_tips_one_layout) View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip) TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon) ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip_icon1) ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2) ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3) ImageView mBadNetTipIcon3;
    @BindView(R.id.bad_network_tip_two_layout) View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip1) View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2) View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3) View mBadNetTwoLayoutTip3;
    @BindView(R.id.bg_btn) ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt) View mBgBtnLyt;
    @BindView(R.id.bg_btn_text) TextView mBgBtnText;
    @BindView(R.id.bg_del_btn) ImageView mBgDelBtn;
    @BindView(R.id.text_bit) TextView mBitText;
    @BindView(R.id.text_bit1) TextView mBitText1;
    @BindView(R.id.text_bit2) TextView mBitText2;
    @BindView(R.id.text_bit3) TextView mBitText3;
    @BindView(R.id.black_btn) ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt) View mBlackBtnLyt;
    @BindView(R.id.black_btn_text) TextView mBlackBtnText;
    @BindView(R.id.black_layout) View mBlackLayout;
    @BindView(R.id.board_btn) View mBoardBtn;
    @BindView(R.id.touchboard) TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt) View mBoardLyt;
    @BindView(R.id.btn_cache_recorder) View mCacheRecorderBtn;
    @BindView(R.id.code_btn) View mCodeBtn;
    @BindView(R.id.container) FrameLayout mContainer;
    @BindView(R.id.container_layout) FrameLayout mContainerLayout;
    @BindView(R.id.control_layout) View mControlLayout;
    @BindView(R.id.danmu_btn) ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt) View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text) TextView mDanmuBtnText;
    @BindView(R.id.danmu_content) TextView mDanmuContent;
    @BindView(R.id.danmu_status) TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish) TextView mDelayPublishText;
    @BindView(R.id.btn_change_os_mode) TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView) RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn) View mDlnaBtn;
    @BindView(R.id.text_electricity) TextView mElecText;
    @BindView(R.id.btn_exit) View mExitBtn;
    @BindView(R.id.filter_pop_layout) View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview) RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container) RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn) ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt) View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text) TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2) ListView mGiftListView;
    @BindView(R.id.hdmiout_btn) ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt) View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text) TextView mHdmiOutBtnText;
    @BindView(R.id.holder_container_layout) LinearLayout mHolderCLayout;
    @BindView(R.id.holder_layout) View mHolderLayout;
    @BindView(R.id.text_info) TextView mInfoText;
    @BindView(R.id.left_info_layout) View mLeftInfoLayout;
    @BindView(R.id.left_name_code) View mLeftNameCode;
    @BindView(R.id.text_name) TextView mLeftNameTextView;
    @BindView(R.id.loadding_layout) View mLoadingView;
    @BindView(R.id.local_icon) ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume) HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume) HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout) View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more) View mMoreFilterView;
    @BindView(R.id.os_recycleView) RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout) LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout) FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn) ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt) View mPlayBtnLyt;
    @BindView(R.id.play_btn_text) TextView mPlayBtnText;
    @BindView(R.id.record_anim_image) ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn) ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt) View mRecordBtnLyt;
    @BindView(R.id.record_btn_text) TextView mRecordBtnText;
    @BindView(R.id.recycleview) RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt) View mRefreshLayout;
    @BindView(R.id.rtmp_btn) ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt) View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag) TextView mRtmpTag;
    @BindView(R.id.rtsps_btn) ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt) View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text) TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag) TextView mRtspsTag;
    @BindView(R.id.settings_btn) ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt) View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text) TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn) ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt) View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text) TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn) ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt) View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text) TextView mSkinBtnText;
    @BindView(R.id.start_loadding_layout) View mStartLoading;
    @BindView(R.id.text_temp) TextView mTempTextView;
    @BindView(R.id.text_time) TextView mTimeText;
    @BindView(R.id.top_view_divide) View mTopDivideView;
    @BindView(R.id.top_view) View mTopView;
    @BindView(R.id.touch_btn) ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt) View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text) TextView mTouchBtnText;
    @BindView(R.id.transport_btn) ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt) View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text) TextView mTransportBtnText;
    @BindView(R.id.text_transport) TextView mTransportText;
    private boolean previewStarted;
    View beautyItemView;
    private boolean surfaceReady;
    MagicFilterRecyclerAdapter filterAdapter;
    private SurfaceView previewSurface;
    private ModePickDialog3 modePickDialog;
    boolean isFilterShown;
    /**
     * The same thread and one-shot task rules as durationTimer apply to this timer and
     * refreshTask. The two timers are independent, so cancelling one leaves the other running.
     */
    Timer refreshTimer;
    private CacheRecorder cacheRecorder;
    TimerTask refreshTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    private boolean isHdmiOut;
    String streamName;
    DanmuDialog danmuDialog;
    VipHolder vipHolder;
    boolean needsRefresh;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    OverlayController overlayController;
    VirtualGuideHelper virtualGuideHelper;
    private ModeAdapter directedAdapter;
    MlpStartRequest startRequest;
    /**
     * This is the only boolean flag that starts as true; all the others start as false.
     */
    boolean cpuMode = true;
    /**
     * new Point() is (0, 0). Until screenSize and the other Point fields are measured and set, any
     * layout math based on them gives zero widths and heights.
     */
    private Point screenSize = new Point();
    private List<DirectorScene> sourceList = new ArrayList<>();
    private List<DirectorScene> defaultModes = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean isFullscreen = false;
    /**
     * For each of these indexes, -1 means nothing is chosen. Check for -1 before using one as a
     * list or adapter position, since get(-1) throws IndexOutOfBoundsException.
     */
    private int lastIndex = -1;
    private int playIndex = -1;
    private int recordIndex = -1;
    private int previewIndex = -1;
    private int mainIndex = -1;
    private int subIndex = -1;
    private int bgIndex = -1;
    private int skinIndex = -1;
    private int filterIndex = -1;
    private int atmosphereIndex = -1;
    private int danmuIndex = -1;
    private int touchIndex = -1;
    private int boardIndex = -1;
    /**
     * Starts as an empty string rather than null, so string calls on it do not throw before a name
     * is set.
     */
    private String currentName = "";
    /**
     * Shares the -1 "nothing chosen" rule with the other index fields.
     */
    private int pendingIndex = -1;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    /**
     * Each activity instance creates its own ResourceCache, so nothing cached here outlives the
     * activity.
     */
    ResourceCache dataManager = new ResourceCache();
    private List<SessionInfo> sessions = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<SourceRecord> sources = new ArrayList<>();
    private int pageIndex = 0;
    private int pageCount = 0;
    /**
     * Starts true, so whatever depends on it takes the first-load path until the flag is cleared.
     */
    private boolean firstLoad = true;
    /**
     * columnCount starts at 4 and maxColumns at 5, so the column setting begins one below its
     * upper bound.
     */
    private int columnCount = 4;
    /**
     * These are plain HashMap and HashSet instances with no synchronization. Changes coming from
     * timer threads or other background callbacks must be moved onto one thread before touching
     * them.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, V88ViewHolder> holderMap = new HashMap<>();
    private Map<Integer, Integer> positionMap = new HashMap<>();
    private Set<Integer> selectedPositions = new HashSet<>();
    private Point previewSize = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int maxColumns = 5;

    // Forwards notification button presses to the UI handler.
    private PlayNotificationManager.PlayNotificationListener notificationListener = new PlayNotificationManager.PlayNotificationListener() {
        // Both callbacks only post a message code to uiHandler and do no work here, so the actual
        // handling runs on the handler's own thread. The codes 217 and 218 must match the cases
        // the handler looks for; a message with an unmatched code is silently ignored.
        @Override
        public void onRecordClick() {
            // Inside the anonymous listener, plain this is the listener itself. The qualified form
            // is needed to reach the activity's sendEmptyMessage and uiHandler.
            V88Horizontal4LDirectedLiveActivity activity = V88Horizontal4LDirectedLiveActivity.this;
            activity.sendEmptyMessage(activity.uiHandler, 217);
        }

        @Override
        public void onPlayClick() {
            V88Horizontal4LDirectedLiveActivity activity = V88Horizontal4LDirectedLiveActivity.this;
            activity.sendEmptyMessage(activity.uiHandler, 218);
        }
    };

    private int rowCount = 4;
    private ArrayList<StreamTarget> fileList = new ArrayList<>();
    /**
     * A key with no entry yields null from get, and unboxing that null into a boolean throws
     * NullPointerException. Callers need a containsKey check or getOrDefault until every InputType
     * has a value.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private Point normalSize = new Point();
    private Point containerSize = new Point();
    private Point fullSize = new Point();
    boolean isDragging = false;
    private boolean cameraReady = false;
    private boolean recordingStarted = false;
    private boolean isPushing = false;
    /**
     * A value of 0 means no back press has been recorded yet. The first comparison against the
     * current time therefore sees a very large gap.
     */
    private long lastBackPressTime = 0L;
    private List<CustomPlayModeRecord> customModeRecords = new ArrayList<>();
    private List<DirectorScene> selectedScenes = new ArrayList<>();

    private TimerTask timerTask;

    private long startTime;

    /**
     * Holds the last call state seen by uiHandler (codes 2, 3 and 4). Code 3 reads it to tell an
     * answered call from a missed one.
     */
    private int phoneState;

    private String selectedUrl;

    private String previewUrl;

    private boolean hasRecords;

    private TaskState channelManager;

    boolean pendingAddrReceived;

    View rightPanel;

    private boolean hasStarted;

    OverlayController chatAdapter;

    /**
     * -1 marks no slot. indexOfUrl also returns -1 when a url is not found, as code 232 relies on.
     */
    private int currentIndex = -1;

    private int previousIndex = -1;

    private String extraInfo = "";

    private int bitrateBase = 0;

    private int bitrateTop = 0;

    private List<SourceRecord> selectedSources = new ArrayList<>();

    private List<DevRecord> boxList = new ArrayList<>();

    /**
     * Targets waiting for a server address. Code 191 replaces the contents with one target, and
     * code 225 fills in its host.
     */
    ArrayList<StreamTarget> pendingDeleteItems = new ArrayList<>();

    /**
     * Code 197 counts completions against expectedCount. onAllCompleted fires only on the exact
     * match. With expectedCount 3, the third message fires it and later ones only keep counting.
     */
    int expectedCount = 0;

    int completedCount = 0;

    boolean canSendEvents = false;

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy;
    }

    /**
     * Single dispatch point for background results. The no-argument Handler binds to the Looper of
     * the thread that constructs the activity, so these calls run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // These three see every message before the switch, including the ones below that
            // return early.
            if (filterChecker != null) {
                filterChecker.handleMessage(msg);
            }

            if (chatAdapter != null) {
                chatAdapter.handleMessage(msg);
            }

            if (interactPanel != null) {
                interactPanel.handleMessage(msg);
            }

            switch (msg.what) {
                case 1:
                    // msg.obj must be a Long. A null obj throws on unboxing.
                    if (isRecording() || isPushing) {
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));

                        // the notification shows whole minutes
                        if (time % 60L == 0L) {
                            // Example: time 180 gives 3 minutes, while 181 through 239 leave the
                            // notification unchanged.
                            PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                        }
                    }
                    break;

                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // Live is resumed before the state is stored, so the stored state is still the
                    // previous one during resumeLive.
                    resumeLive();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;

                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");

                    // Push state is reset only when the call was answered. Ringing then idle (a
                    // missed call) leaves it alone.
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetPushState();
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
                    dismissLoadingDialog();
                    break;

                case 17:
                    DialogHelper.dismiss(funcPanel);
                    break;

                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;

                case 181:
                    setFilterList((List) msg.obj);
                    break;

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

                // Push failure. The flag is cleared, then the service push is stopped, then the
                // button is reset, so the button matches the final state.
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    // service is not null-checked here, unlike in code 214.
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
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;

                // isPlayPending is set before playUrl so a later address reply (code 225) also
                // takes the play path.
                case 189:
                    if (isTouchChecked()) {
                        isPlayPending = true;
                        dismissLoading();
                        playUrl(false);
                    }
                    break;

                case 190:
                    if (isTouchChecked()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearButtonTags();
                    }
                    break;

                // The previous pending targets are dropped. Only this url goes to
                // pushPendingTargets.
                case 191: {
                    String remote = ((FlowItem) msg.obj).getRtmpAddr();
                    StreamTarget item = new StreamTarget();
                    item.setUrl(remote);
                    pendingDeleteItems.clear();
                    pendingDeleteItems.add(item);
                    deletePendingSources(false);
                } break;

                // Codes 192, 194, 196 and 198 all block further events and show prompt 7. Code 196
                // does so only while the loading dialog is up, although the flag is cleared either
                // way.
                case 192:
                case 194:
                    canSendEvents = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPromptDialog(7, null);
                    break;

                case 193: {
                    dismissLoading();
                    String remote = ((FlowItem) msg.obj).getRtmpAddr();
                    new StreamTarget().setUrl(remote);
                    refreshTransportButtons();
                } break;

                case 195:
                    refreshNetworkInfo();
                    break;

                case 196:
                    canSendEvents = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPromptDialog(7, null);
                    }
                    break;

                case 197:
                    if (++completedCount == expectedCount) {
                        startRtmpRecord();
                    }
                    break;

                case 198:
                    canSendEvents = false;
                    dismissLoading();
                    showPromptDialog(7, null);
                    showErrorToast((String) msg.obj);
                    break;

                case 199:
                    checkRtmpRecords((List) msg.obj);
                    break;

                case 200:
                    loadRtmpSources((ArrayList) msg.obj);
                    break;

                case 201:
                case 221:
                    // The loading dialog is only dismissed when records exist or touch is checked.
                    // Codes 220, 233, 244 and 248 use the same rule.
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;

                case 202:
                    channelManager = (TaskState) msg.obj;
                    updateInfoText();
                    break;

                case 203: {
                    String url = (String) msg.obj;
                    V88ViewHolder holder = findHolderByName(url);
                    updateHolderSize(holder, msg.arg1, msg.arg2);
                    showHdmiResolution(url, holder, msg.arg1, msg.arg2);
                    // currentUrl (the source a rotation was requested for) is cleared before the
                    // checks, so selection is tried only once. An invalid slot or a stream that is
                    // not ready drops the request.
                    if (AppUtils.equalsNullSafe(currentUrl, url)) {
                        currentUrl = null;
                        int index = indexOfUrl(url);
                        if (isSelectedSlot(index) && isStreamLive(url)) {
                            openFilterPreview(index);
                        }
                    }
                } break;

                case 204:
                    showPromptDialog(5, null);
                    break;

                case 205: {
                    Object ret = msg.obj;
                    if (ret != null && ret instanceof Long) {
                        // The count is turned into a String before formatting, to fill the string
                        // placeholder of the prompt.
                        String content = String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue());
                        configurePrompt(4, null, content);
                    }
                } break;

                case 206: {
                    String url = (String) msg.obj;
                    updateVolumeBar(url, msg.arg1, msg.arg2 == 1);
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
                    applyEffect(id, dv);
                } break;

                case 209:
                    for (int i = 0; i < 4; i++) {
                        getSourceAt(i);
                    }
                    break;

                case 210:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;

                case 211: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        File file = new File(path);
                        addCacheRecording(path);
                        showErrorToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
                    }
                } break;

                case 212:
                    if (!isLoadingPlay) {
                        dismissLoading();
                    }
                    break;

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
                            stopRtspTag();
                            return;
                        }

                        String localAddress = null;

                        switch (checkedType) {
                            case RtspS:
                                localAddress = service.getRtspsAddress();
                                break;

                            case Sip:
                                localAddress = service.getSipAddress();
                                break;

                            default:
                                break;
                        }

                        if (localAddress == null) {
                            stopRtspTag();
                            return;
                        }

                        String formattedAddress = service.getSecondUrl(localAddress);
                        boolean matched = false;

                        // A match on either the raw or the converted address, in any value of any
                        // stream, counts. The break leaves only the inner loop, but matched stays
                        // true.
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
                            refreshRtspsTag();
                        } else {
                            stopRtspTag();
                        }
                    }
                } break;

                case 217:
                    clickRecord();
                    // The notification is refreshed after the toggle so it shows the new push and
                    // record state. Code 218 does the same.
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;

                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;

                case 219:
                    updateMixFps((Integer) msg.obj);
                    break;

                case 220: {
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }

                    int quality = msg.arg1;
                    String url = (String) msg.obj;

                    // Quality for slot 1 goes to dispatchEvent, and every other slot goes to
                    // notifyStatus. The bad-network tip is shown in all cases.
                    if (indexOfUrl(url) == 1) {
                        dispatchEvent(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        notifyStatus(SourceHelper.NetworkQuality.fromIndex(quality));
                    }

                    showBadNetworkTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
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
                        setSubtitleList((List) obj);
                    }
                } break;

                case 224:
                    // A failure while an address is pending clears the pending flag and the button
                    // tags, then returns. isLoadingPlay is left unchanged on this path.
                    if (deletePending) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }

                        deletePending = false;
                        clearButtonTags();
                        return;
                    }

                    // The toast shows only for a play that is still loading. isLoadingPlay is
                    // cleared either way.
                    if (isLoadingShowing() && isLoadingPlay) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    isLoadingPlay = false;
                    break;

                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddress = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddress);

                    // Only the first target with a matching url gets the host. The follow-up runs
                    // only while touch is checked, but the flags are updated regardless.
                    if (deletePending) {
                        for (StreamTarget item : pendingDeleteItems) {
                            if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                                item.setHost(serverAddress);
                                break;
                            }
                        }

                        pendingAddrReceived = true;
                        deletePending = false;
                        if (isTouchChecked()) {
                            if (isPlayPending) {
                                dismissLoading();
                                playUrl(false);
                            } else {
                                applySingleLayout();
                            }
                        }
                        break;
                    }

                    for (StreamTarget item : fileList) {
                        if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                            item.setHost(serverAddress);
                            break;
                        }
                    }

                    // Address for a preview target. Preview is marked active even when no play is
                    // started below.
                    isPreviewing = true;

                    if (isLoadingShowing() && isLoadingPlay) {
                        dismissLoading();
                        // Tags are cleared before the play button is tagged, so the play button is
                        // the only tagged one when playUrl runs.
                        clearButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        playUrl(false);
                    }
                    isLoadingPlay = false;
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
                        setCustomModes((List) obj);
                    }
                } break;

                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        // The reply applies only when the loading dialog was opened for a
                        // DevRecord with the same IP. Replies for other devices are dropped and
                        // the dialog stays.
                        Object item = getLoadingDialog().getData();
                        if (item != null && item instanceof DevRecord) {
                            DevRecord rec = (DevRecord) item;
                            if (AppUtils.equalsNullSafe(ip, rec.getDisplayIp())) {
                                dismissLoading();
                                // The slot index comes from the loading dialog, not from the
                                // message.
                                int index = getLoadingDialog().getIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName2(rec.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                // The url depends on the globally selected box stream type. Code
                                // 229 builds it from the IP, and code 230 takes it from the
                                // device info (DeviceInfo2).
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    src.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }

                                // The tag must be set first, because the stored box fit is looked up
                                // by it.
                                src.setTag(SourceHelper.toHbdpTag(rec));
                                src.setAspectRatioType(service.getSourceConfig(src.getTag()));
                                bindSource(index, src);
                            }
                        }
                    }
                    break;

                case 230:
                    if (msg.obj != null) {
                        String address = msg.getData().getString(IntentKey.ip.key());
                        DeviceInfo2 box = (DeviceInfo2) msg.obj;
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
                                bindSource(index, src);
                            }
                        }
                    }
                    break;

                case 231:
                    if (msg.obj != null) {
                        List<DevRecord> list = (List<DevRecord>) msg.obj;

                        // A device is announced only if its id was not in the previous list. Ids
                        // are compared with equals on the old record, so an old record with a null
                        // id throws.
                        for (DevRecord dev : list) {
                            boolean addNew = true;
                            for (DevRecord oldDev : boxList) {
                                if (oldDev.getDevId().equals(dev.getDevId())) {
                                    addNew = false;
                                    break;
                                }
                            }
                            if (addNew) {
                                showErrorToast(getString(com.hm.live.R.string.hbdp_find_box) + dev.getDevName());
                            }
                        }

                        // The old list is replaced entirely. Devices missing from the new list
                        // disappear without notice.
                        boxList.clear();
                        boxList.addAll(list);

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
                            // unknown url (-1) falls back to the bare error.
                            int index = indexOfUrl(extras.getString(IntentKey.id.key()));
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
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    showBadTips(BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;

                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        boolean on = msg.arg1 == 1;
                        if (actionHandler != null && actionHandler.isShowingDevice(name)) {
                            actionHandler.playBtn.setSelected(!on);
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
                        playRecordAnim();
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
                            updateSlotView(source, view, msg.arg1, msg.arg2);
                        }
                    }
                } break;

                case 238:
                    if (msg.obj != null) {
                        // The list is rebuilt from the message. Remote, ppt and backup sources are
                        // then inserted together at the configured index.
                        selectedSources.clear();
                        for (SourceRecord source : (List<SourceRecord>) msg.obj) {
                            selectedSources.add(source);
                        }
                        List list = new ArrayList<>();
                        if (filterChecker != null) {
                            filterChecker.addPptSource(list);
                        }
                        if (pptItem != null) {
                            list.add(pptItem);
                        }
                        if (backupSource != null) {
                            list.add(backupSource);
                        }
                        if (list.size() > 0) {
                            // ArrayList.addAll throws if the insert index is beyond the current
                            // size.
                            selectedSources.addAll(LiveConfig.getExtraSourceIndex(), list);
                        }
                        // The source views are built only once. The initialized flag keeps later
                        // updates to a refresh.
                        if (!getRecorderHelper().isSourceInit()) {
                            getRecorderHelper().initSource(true);
                            initSources();
                        }
                        showSourcePickerDialog();
                        if (sourceListDialog.isShowing()) {
                            addSourceAt((Integer) sourceListDialog.getTag());
                        }
                    }
                    break;

                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        chatAdapter.setOverlays(list);
                        chatAdapter.restoreLogos(list);
                    }
                } break;

                case 240: {
                    BaseBundle baseBundle = msg.getData();
                    if (baseBundle != null) {
                        String commentId = baseBundle.getString("commentId");
                        String openId = baseBundle.getString("openId");
                        applyFilterLabel(commentId, openId);
                    }
                } break;

                case 241:
                    showErrorToast((String) msg.obj);
                    break;

                case 243:
                    dismissBadNetTip();
                    break;

                case 244: {
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    notifyStatus(worse);
                    showBadNetworkTip(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                } break;

                case 245: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        updateSourceEnabledState((InputType) obj, enabled);
                    }
                } break;

                case 246: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        updateMixFps((Integer) obj);
                    }
                } break;

                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setCustomModes((List) obj);
                    }
                } break;

                case 248: {
                    BaseBundle extras = msg.getData();
                    String url = (String) msg.obj;
                    int slot = indexOfUrl(url);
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

                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                } break;

                case 249:
                    if (isPushing) {
                        updateState((String) msg.obj);
                    }
                    break;

                case 250:
                    if (msg.obj != null) {
                        // Size changes are ignored during playback. The early return skips the
                        // size refresh.
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        refreshViewSize();
                    }
                    break;

                case 251:
                    isPlaying();
                    break;

                case 252: {
                    Object chatObj = msg.obj;
                    if (chatObj != null) {
                        ChatMessage cm = (ChatMessage) chatObj;
                        if (cm.getType() == ChatMessage.MessageType.chat) {
                            appendMessage(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.gift) {
                            addGift(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.enter) {
                            showDanmaku(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.status) {
                            showDanmakuStatus(cm);
                        }
                    }
                } break;

                case 253: {
                    Object chatMessageObj = msg.obj;
                    if (chatMessageObj != null) {
                        KeyValuePair bm = (KeyValuePair) chatMessageObj;
                        appendMessage(bm);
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
                            onPlayStarted(playView);
                        }
                    }
                } break;

                default:
                    break;
            }
        }
    };

    private VideoSettingsDialog actionHandler;

    private Dialog loadingDialog7;

    /**
     * -1 means no index selected yet.
     */
    private int currentIndex2 = -1;

    LiveReporter listener;

    //缓存当前的预览项.

    private List<SourceRecord> cacheItems = new ArrayList<>();

    private Set<String> cacheTags = new HashSet<>();

    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    //位置->视频源
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();

    //位置->RECYCLER VIEW HOLDER
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();

    private Set<Integer> enabledIndices = new HashSet<>();

    private Point previewSize2 = new Point();

    //为true时新弹幕不自动滚动到底部
    boolean scrollLocked = false;

    private List<ChatMessage> giftItems;

    /**
     * The current slot is released before the PPT dialog opens.
     */
    private void applyEffect(String effect, View celBoundView) {
        if (effectDialog != null) {
            effectDialog.addPreview(effect, celBoundView);
            releaseCurrentSlot();
            if (pptItem != null) {
                effectDialog.setSourceName(pptItem.getName2());
            }
            DialogHelper.showDialogSafely(effectDialog);
        }
    }

    /**
     * Indexes past the end of tagOverlays are ignored. Added indexes are remembered in
     * cacheLogoIndexes.
     */
    private void addCacheRecorderLogo(int screenNum) {
        if (service != null && screenNum < tagOverlays.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + screenNum);
            service.addLogo(tagOverlays[screenNum]);
            cacheLogoIndexes.add(screenNum);
        }
    }

    private SourceRecord findAvailableSource() {
        for (SourceRecord item : selectedSources) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return item;
            }
        }
        return null;
    }

    //F4~F12 按键分别调节三路的静音/加/减音量
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isHardwareBox()) {
            return false;
        }
        switch (keyCode) {
            // Key codes 134 to 142 are KEYCODE_F4 to KEYCODE_F12. Each group of three gives mute,
            // add and sub for channels 0, 1 and 2, so F7 (137) mutes channel 1.
            case KeyEvent.KEYCODE_F4:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.mute);
                }
                // The handler acts only on key down but returns true for every action, so the
                // matching key up is consumed too.
                return true;
            case KeyEvent.KEYCODE_F5:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F7:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }



    /**
     * Appends the picture and renames the PPT source after it, so "/sdcard/ppt/slide1.png" gives
     * "slide1". The slot is then re-bound.
     */
    private void updateSourceName(int slot, String imageFilePath) {
        if (pptItem != null) {
            pptItem.addFilePath(imageFilePath);
            pptItem.setName2(AppUtils.getFileNameWithoutExtension(imageFilePath));
            if (service != null) {
                service.updateSource(pptItem);
            }
            bindSource(slot, pptItem);
        }
    }

    /**
     * A switchable setup stops the multi-push. Otherwise the single push and the local recording
     * are both stopped. force only refreshes the info text.
     */
    private void stopPush(boolean force) {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            if (canSwitch()) {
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

    private void setSelectedIndex(int i) {
        currentIndex2 = i;
        updateInfoText();
    }

    /**
     * Auto-scroll is skipped while scrollLocked is set. The list is trimmed after every append.
     */
    private void appendMessage(Object msg) {
        damakuAdapter.addItem(msg);
        if (!scrollLocked) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmakuList();
    }

    /**
     * Local stream tags are looked up through the DLNA presenter, and camera-info tags never
     * resolve. The PPT and backup sources are excluded on purpose, and only selectedSources are
     * searched after that. Returns null when nothing matches.
     */
    private SourceRecord findSourceByName(String tag) {
        if (SourceHelper.isHbdpLocStreamTag(tag)) {
            StreamRecord stream = dlnaManager.findLocalStream(tag);
            if (stream != null) {
                return SourceHelper.createSourceItem(stream);
            }
            return null;
        }
        if (SourceHelper.isCamInfoTag(tag)) {
            return null;
        }
        String srcTag = pptItem != null ? pptItem.getTag() : null;
        String srcTag2 = backupSource != null ? backupSource.getTag() : null;
        if (AppUtils.equalsNullSafe(srcTag, tag) || AppUtils.equalsNullSafe(srcTag2, tag)) {
            return null;
        }
        for (SourceRecord item : selectedSources) {
            if (AppUtils.equalsNullSafe(item.getTag(), tag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A network address is required before starting. The button is switched on before the service
     * call, and the loading dialog stays up until some later callback.
     */
    private void startRtmpServer() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            updateRtmpButton(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(loadingDialog7);
            dispatchRemote(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }


    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * The drawable must be an AnimationDrawable or the cast fails. Errors from stop are ignored,
     * and frame 0 is selected so the icon rests on its first image.
     */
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

    private void appendDanmakuList(List<ChatMessage> msg) {
        damakuAdapter.setItems(msg, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmakuList();
    }

    /**
     * x holds newVal and y holds displayMode.
     */
    private void updateViewSize(int newVal, int displayMode) {
        previewSize2.x = newVal;
        previewSize2.y = displayMode;
        HmLogger.logDebug(getClassTag(), "update view size=(" + newVal + "," + displayMode + ")");
        updateInfoText();
    }

    /**
     * 显示当前弹幕
     */
    private void showDanmaku(ChatMessage msg) {
        // Removing message 159 before re-posting it restarts the 5-second hide timer, so the
        // newest comment always stays up for the full time.
        if (!isDanmuSelected()) {
            uiHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }


    /**
     * Every value in slotItems must be non-null here, because getTag is called without a check.
     * Returns -1 if no slot holds the tag.
     */
    private int indexOfSource(String tag) {
        for (Integer key : slotItems.keySet()) {
            if (AppUtils.equalsNullSafe(slotItems.get(key).getTag(), tag)) {
                return key;
            }
        }
        return -1;
    }

    private SourceRecord getSourceAt(int slot) {
        return slotItems.get(slot);
    }

    private V88ViewHolder getHolder7(int slot) {
        return viewHolders.get(slot);
    }

    /**
     * The RTSP type is kept in the button tag while the server runs, and cleared again on stop.
     */
    private void startRtspServer(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(rtspType);
            // Starting and stopping both flip the button's current selected state rather than
            // setting it.
            updateRtspButton(!mRtspSBtn.isSelected());
            dispatchRemote(LiveReporter.ReportEvent.rtspServiceOpen, null);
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

    /**
     * The dialog's tag holds its slot as an Integer. Passing false closes it for that slot.
     */
    private void dismissSourceDialog() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    /**
     * 开启RTMP录制.
     */
    private void startRtmpRecord() {
        RtmpRecord param = new RtmpRecord();
        if (lastPlayUrl == null) {
            param.setPath("");
        } else {
            param.setPath(lastPlayUrl);
        }
        if (service != null) {
            int ret = service.startRtmpRecord(param, null);
            if (!DeviceChecks.isNotSpecialState(ret)) {
                dismissLoading();
                showSubmitFailure(ret);
            }
        }
    }

    private void stopRtspServer(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(null);
            updateRtspButton(!mRtspSBtn.isSelected());
            dispatchRemote(LiveReporter.ReportEvent.rtspServiceClose, null);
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

    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            updateRtmpButton(false);
            service.stopRtmpService();
            loadRtmpSources(null);
            dispatchRemote(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    /**
     * A holder must exist for the slot, or this throws NullPointerException.
     */
    private void markHolderSelected(int slot) {
        enabledIndices.add(slot);
        V88ViewHolder holder = getHolder7(slot);
        holder.index.setSelected(true);
    }

    /**
     * With records loaded, a stopped preview is started from the first source instead. While an
     * MLP request is running nothing is added, so streams are not queued twice.
     */
    private void playUrl(boolean once) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" + once);
        if (hasRecords) {
            if (!isPreviewing) {
                startFirstSource(true);
                return;
            } else if (cacheRecordManager != null && cacheRecordManager.isBusy()) {
                return;
            }
        }
        addStreams(fileList);
    }

    //添加礼品
    private void addGift(ChatMessage gift) {
        for (ChatMessage chatMessage : giftItems) {
            if (AppUtils.equalsNullSafe(chatMessage.getGiftName(), gift.getGiftName())) {
                chatMessage.copyFrom(gift);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Once the list holds maxColumns (5) gifts, the first ready entry is replaced. If none is
        // ready, the new gift is dropped.
        if (giftAdapter.getCount() >= maxColumns) {
            for (ChatMessage chatMessage : giftItems) {
                if (chatMessage.isReady()) {
                    // The break right after remove and add is required. Continuing the for-each
                    // after changing the list would throw ConcurrentModificationException.
                    giftItems.remove(chatMessage);
                    giftItems.add(gift);
                    giftAdapter.setItems(giftItems);
                    break;
                }
            }
        } else {
            giftItems.add(gift);
            giftAdapter.setItems(giftItems);
        }
    }

    /**
     * With records loaded, every URL maps to 0. Otherwise the result is the position in fileList,
     * or the dialog's own lookup. -1 means not found.
     */
    private int indexOfUrl(String url) {
        int i = 0;
        if (hasSourceRecords()) {
            if (hasRecords) {
                return 0;
            }
            for (StreamTarget item : fileList) {
                if (AppUtils.equalsNullSafe(url, item.getUrl())) {
                    return i;
                }
                i++;
            }
            return -1;
        }
        if (liveStatusDialog != null) {
            return liveStatusDialog.indexOfUrl(url);
        }
        return -1;
    }

    /**
     * Only the first four slots are walked. A mute icon is shown only when a live stream session
     * has the same id as the slot's source tag.
     */
    private void refreshMuteIcons() {
        List<StreamSession> streams = service.getStreamSessions();
        for (int i = 0; i < 4; i++) {
            Line6ViewHolder holder = getHolder7(i);
            if (!hasHolderAt(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord s0 = getSourceAt(i);
            // Conference slots are skipped, so their mute icon keeps whatever state it had.
            if (s0.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType(s0.getVideoSource())) {
                holder.mute.setVisibility(View.INVISIBLE);
                for (StreamSession stm0 : streams) {
                    if (stm0 != null && AppUtils.equalsNullSafe(stm0.getId(), s0.getTag())) {
                        // Selected means the session is paused. The tag carries the session level
                        // for later use.
                        holder.mute.setSelected(stm0.isPaused());
                        holder.mute.setTag(stm0.getLevel());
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
     * Old views are removed first, so the container never holds more than one preview surface.
     */
    private void setVideoSurface(SurfaceView v) {
        mContainer.removeAllViews();
        previewSurface = v;
        mContainer.addView(previewSurface);
    }

    /**
     * Unlike indexOfSource, this lookup tolerates null entries in slotItems.
     */
    private V88ViewHolder findHolderByName(String sourceTag) {
        for (Integer key : slotItems.keySet()) {
            SourceRecord source = slotItems.get(key);
            if (source != null && AppUtils.equalsNullSafe(sourceTag, source.getTag())) {
                return getHolder7(key);
            }
        }
        return null;
    }

    /**
     * backupSource must be set. If the dialog has no selection (-1), the first picture becomes
     * current, so newPics must not be empty then.
     */
    private void updateUrlList(ArrayList<String> newPics) {
        backupSource.setFilePathList(newPics);
        if (service != null) {
            service.updateSource(backupSource);
        }
        if (imageDialog != null) {
            imageDialog.setPics(newPics);
            int currentIndex = imageDialog.getSelectedIndex();
            if (currentIndex == -1) {
                currentIndex = 0;
                imageDialog.setCurrentPic(newPics.get(currentIndex));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController imageListController = service.getImageListController(backupSource.getTag());
                if (imageListController != null) {
                    imageListController.setImages(newPics);
                    // The slide player gets the same list and index as the dialog, so both show
                    // the same picture.
                    imageListController.setIndex(currentIndex);
                }
            }
        }
    }

    /**
     * per is a percentage, so 75 becomes a ratio of 0.75.
     */
    private void updateVolumeBar(String tag, int per, boolean on) {
        float ratio = Float.valueOf(per) / 100f;
        //若是特殊的设备
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> volumeIndexes = funcPanel.getVolumeLockIndexes();
            boolean hasActive = false;
            // For the special device, the bar is forced to 0 when lock indexes exist but none of
            // their slots is available or enabled. An empty or null lock list leaves the level as
            // reported.
            if (volumeIndexes != null && volumeIndexes.size() > 0) {
                for (Integer lockIndex : volumeIndexes) {
                    if (isSlotAvailable(findIndexBySlot(lockIndex))) {
                        hasActive = true;
                        break;
                    } else if (isSlotEnabled(lockIndex)) {
                        hasActive = true;
                        break;
                    }
                }
                if (!hasActive) {
                    ratio = 0;
                }
            }

            // USB audio and local audio each have their own bar.
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(on);
                mLocalUsbVolume.setPer(ratio);
            } else {
                mLocalVolume.setPlay(on);
                mLocalVolume.setPer(ratio);
            }
            return;
        }
        // An unknown tag gives -1, and the holder lookup for -1 then finds no row.
        int i = indexOfSource(tag);
        Line6ViewHolder s88ViewHolder = getHolder7(i);
        if (s88ViewHolder != null) {
            // An unavailable slot or hidden volume view is reset to 0 rather than left at the last
            // level.
            if (isSlotAvailable(i) && s88ViewHolder.volumeView.getVisibility() == View.VISIBLE) {
                s88ViewHolder.volumeView.setPer(ratio);
            } else {
                s88ViewHolder.volumeView.setCurrent(0);
            }
        }
    }

    private void showDanmakuStatus(ChatMessage message) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, message);
    }


    private String getSourceName(int slot0) {
        SourceRecord source = slotItems.get(slot0);
        return source != null ? source.getTag() : null;
    }

    private void refreshTransportButtons() {
        startFirstSource(false);
        if (hasRecords || audioEnabled) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshPreviewState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a source to a preview slot in this order: USB licence check, drop the slot's old
     * source, screen and AirPlay prompts, service selection, then local maps. The method returns
     * early, with nothing changed, if the function state is unknown or not usable.
     */
    private void bindSource(int slot, SourceRecord source) {
        if (source == null) {
            return;
        }
        DeviceType type = null;
        if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (source.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isHardwareBox() && !canSwitch()) {
            showHdmiSnackbar();
        }
        if (type != null) {
            SnService service = this.service;
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord function = service.getFunctionRecord(type);
            // A missing function record or state means it is not loaded yet. A refresh is
            // requested and the bind is abandoned, so the user has to pick the source again once
            // the state arrives.
            if (function == null || function.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + type + "," + function.toString());
            // Only Opened or Trial let a USB camera or device be bound; any other state shows a
            // prompt instead.
            if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                showPromptDialog(2, source);
                return;
            }
        }
        // Re-selecting the source the slot already shows does nothing. Otherwise the old source is
        // removed from the service before the new one is selected, so the slot never holds both.
        if (hasHolderAt(slot)) {
            SourceRecord s0 = getSourceAt(slot);
            if (AppUtils.equalsNullSafe(s0.getTag(), source.getTag())) {
                return;
            }
            SnService service = this.service;
            if (service != null) {
                // Service slots are numbered from 1, so view slot 0 is service slot 1.
                service.removeSource(slot + 1, s0.getTag());
            }
        }
        if (source.getVideoSource() == InputType.Screen) {
            if (!isShareScreenChecked()) {
                startScreenCapture(236);
            }
        } else if (source.getVideoSource() == InputType.AirPlay) {
            showPromptDialog(9, null);
        }

        if (this.service != null) {
            SnService service = this.service;
            // Service selection goes through getIndexSlot, while removal above uses the raw slot.
            // Keep both in step if the slot mapping changes.
            int newSlot = getIndexSlot(slot);
            service.setSourceTag(newSlot + 1, source.getTag());
            service.setSource(newSlot + 1, source);
        }
        // The local map is written only after the service call, so getSourceAt still returns the
        // old source during the removal above.
        slotItems.put(slot, source);
        bindSourceHolder(slot, source);
        if (isSlotAvailable(slot)) {
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
        getRecorderHelper().putSource(slot, source.getTag());
    }

    private void onEmptyHook() {
    }

    /**
     * The channel number goes through findIndexBySlot to reach the slot. A channel with no source
     * is ignored.
     */
    private void handleAudioAction(int type, VideoSettingsDialog.ControlAction action) {
        SourceRecord src = getSourceAt(findIndexBySlot(type));
        if (src == null) {
            return;
        }
        // If the panel already shows this device, it is adjusted in place. Message 16 is removed
        // first and then rescheduled, so each key press restarts that delay rather than adding
        // another.
        if (actionHandler.isShowingDevice(src.getTag())) {
            uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    actionHandler.increaseVolume();
                    break;
                case mute:
                    actionHandler.toggleMute();
                    break;
                case sub:
                    actionHandler.decreaseVolume();
                    break;
                default:
                    break;
            }
            scheduleDelayedCheck();
        } else {
            // Otherwise the panel is opened anchored to that slot's row, and the action is passed
            // in rather than applied here.
            actionHandler.showSettingsWithAction(src, getHolder7(findIndexBySlot(type)).point, action);
        }
    }

    private void stopRtspTagAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRtspsTag.getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }


    private void notifyStatus(SourceHelper.NetworkQuality status) {
        LiveReporter liveReporter = listener;
        if (liveReporter != null) {
            liveReporter.setPrimaryStream(status);
        }
    }

    DlnaPresenter dlnaManager = new DlnaPresenter();

    VirtualGuideHelper danmuSender;

    private boolean pendingRefresh;

    private List<SessionInfo> rtmpChannels = new ArrayList<>();

    private List<SourceRecord> sourceList2 = new ArrayList<>();

    private boolean hasPendingAction;

    MlpStartRequest cacheRecordManager;

    boolean flag2;

    boolean secondaryFlag = false;

    private SourceListItemDialog sourceListItemDialog;

    OutputResolution beautyDegree;

    /**
     * With source records, only the pushing case changes tips: two or more targets use the
     * multi-tip layout, and more than two also show the third tip. Without records, the checked
     * items in the status dialog drive both the push state and the tips.
     */
    private void updateBadNetTips() {
        if (hasSourceRecords()) {
            if (isPushing) {
                if (this.fileList.size() > 1) {
                    mBadNetTwoLayout.setVisibility(View.VISIBLE);
                    mBadNetOneLayout.setVisibility(View.GONE);

                    mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                    mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                    if (this.fileList.size() > 2) {
                        mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBadNetTwoLayout.setVisibility(View.GONE);
                    mBadNetOneLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        } else {
            if (liveStatusDialog != null) {
                LiveStatusDialog dialog = liveStatusDialog;
                if (dialog.hasAnyChecked()) {
                    setPushing(true);

                    if (dialog.getCheckedCount() > 1) {
                        mBadNetTwoLayout.setVisibility(View.VISIBLE);
                        mBadNetOneLayout.setVisibility(View.GONE);

                        // Tips 1 to 3 follow dialog items 0 to 2, one each.
                        mBadNetTwoLayoutTip1.setVisibility(dialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
                        mBadNetTwoLayoutTip2.setVisibility(dialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
                        mBadNetTwoLayoutTip3.setVisibility(dialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
                    } else {
                        mBadNetTwoLayout.setVisibility(View.GONE);
                        mBadNetOneLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }

            // Reached with no source records and nothing checked in the dialog (or no dialog).
            setPushing(false);
        }
    }

    private void dispatchEvent(SourceHelper.NetworkQuality quality) {
        if (listener != null) listener.setSecondaryStream(quality);
    }

    /**
     * Sets pendingRefresh before stopping the preview, and saves the current push state into
     * pushStarted.
     */
    private void resumeLive() {
        // 刷新标记为true
        this.pendingRefresh = true;

        // 保存直播的状态
        if (this.pushStarted = this.isPushing) {
            // The condition is an assignment, so this runs only when the push state just saved is
            // true.
            dismissStatusDialog();
        }

        // 停止预览
        stopPreview(true);
    }


    private void addSurfaceToHolder(int index, SourceRecord info, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);

        // 刷新视频的尺寸和容器
        V88ViewHolder hoder = getHolder7(index);
        // Old views are cleared first so the holder shows only the new surface.
        hoder.container.removeAllViews();
        hoder.image.setVisibility(View.GONE);
        hoder.container.addView(view);
        updateHolderSize(hoder, width, height);

        if (info.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean pause = service.isFilePaused(info.getTag());
                // The file's pause state is applied again to the new surface, except for an
                // available or selected slot, which keeps its current state (H's addViewHolderSurface).
                if (!isSlotAvailable(index) && !isSelectedSlot(index)) {
                    service.setFilePaused(info.getTag(), pause);
                }
            }
        } else if (DeviceChecks.isUsbCamera(info.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service
                    .getParamSettings(info.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }

            Boolean state = enabledStates.get(info.getVideoSource());
            // A missing entry counts as disabled, so the placeholder shows until an explicit true
            // is stored.
            if (state == null || state == false) {

                LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_usbcam_bg);
                hoder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.USB_Device) {
            Boolean state = enabledStates.get(info.getVideoSource());
            if (state == null || state == false) {
                LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_usbcam_bg);
                hoder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                if (!hasUsbDevice) {
                    LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_hdmi_bg);
                    hoder.image.setVisibility(View.VISIBLE);
                }

            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                if (!hasPendingAction) {
                    LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_hdmi_bg);
                    hoder.image.setVisibility(View.VISIBLE);
                }
            }
        }

        // The filter is set up once, only for the selected slot and only while the filter is not
        // yet initialised.
        if (isSelectedSlot(index)) {
            if (!getRecorderHelper().isFilterInit()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getRecorderHelper().initFilter(true);
                String filterJson = getRecorderHelper().getVideoFilterJson();
                if (!AppUtils.isBlank(filterJson)) {
                    VideoFilterRecord filter = new VideoFilterRecord();
                    try {
                        filter.fromJson(new JSONObject(filterJson));
                        filter.setAiFilter(videoFilterDialog.isAiChecked());
                        service.setVideoFilter(info.getTag(), filter);
                        if (service != null)
                            if (!service.isFilterBundleLoaded()) {
                                showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                                // Returning here also skips refreshMuteIcons at the end.
                                return;
                            }
                        service.enableVideoFilter(info.getTag());
                        enableVideoFilterUi(index, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshMuteIcons();
    }

    /**
     * Example: container width 1920 and visible preview width 1350 leave 570.
     */
    private int getRemainingWidth() {
        return containerSize.x - screenSize.x;
    }

    /**
     * Rebuilds the three lists together. A null session list leaves them all empty.
     */
    private void loadRtmpSources(List<SessionInfo> sessionList) {
        sourceNames.clear();
        rtmpChannels.clear();
        sourceList2.clear();

        if (sessionList != null) {
            for (int i = 0, s = sessionList.size(); i < s; i++) {
                List<String> names = sessionList.get(i).getNames();
                // Sessions without names are skipped, so list positions do not match session
                // indices. Labels use i + 1, so the numbering can have gaps.
                if (names != null && names.size() > 0) {
                    String name = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord source = new SourceRecord();
                    source.setVideoSource(InputType.LocalRtmpService);

                    source.setTag(SourceHelper.toRtmpServerTag(sessionList.get(i).getNames()));
                    source.setAudioSrcRecord(new StreamSession(LocalRtmpService, source.getTag()));

                    source.setUrl(sessionList.get(i).getNames().get(0));
                    source.setDevType(SourceType.Rtmp);
                    source.setName2(name);

                    SessionInfo tmp = sessionList.get(i);
                    // The push-in-progress suffix goes only on the list label. The record keeps
                    // the plain name set above.
                    if (tmp != null && tmp.getState() == OpenState.OPENED) {
                        name = name + getString(R.string.rtmp_channel_push_ing);
                    }

                    sourceNames.add(name);
                    sourceList2.add(source);
                    rtmpChannels.add(tmp);
                }
            }

            // Two action entries follow the channels. So sourceNames has two more items than
            // sourceList2 and rtmpChannels, and positions past their size are these actions.
            sourceNames.add(getString(R.string.rtmp_pull_channel));
            sourceNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) channelListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temp) {
        // The Celsius sign is appended here, so temp should hold only the number.
        this.mTempTextView.setText(temp + "℃");
        if (listener != null) {
            listener.setTemperature(temp);
        }
    }

    private void resetViews() {
        stopRecordTimer();

        onEmptyHook();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        dismissBadNetTip();

        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    private void dimScreen(boolean showBlack) {
        // showBlack only controls the service's black output. The local black overlay and dimming
        // happen always.
        if (service != null && showBlack) {
            service.setBlackScreen(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonSelected(true);

        // 将系统亮度设为最暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Keeps the brightness from before dimming for restoreBrightness. The window default of -1
        // means follow the system setting, and it is written back unchanged.
        previewScale = params.screenBrightness;
        // 0.05 of full brightness, on a 0 to 1 scale.
        params.screenBrightness = 0.05f;
        getWindow().setAttributes(params);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);

    }

    /**
     * HashMap order is unspecified, so with several matches any one may be returned. Returns -1
     * when none matches.
     */
    private int findFirstUsableIndex() {
        for (Integer index : slotItems.keySet()) {
            SourceRecord item = slotItems.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void disableEnhancement() {
        deletePendingSources(false);
    }

    private void placeholderHook() {
    }

    /**
     * 设置直播状态
     *
     * @param val 真为直播，假为停止
     */
    private void setPushing(boolean val) {
        // Repeated calls with the same value do nothing, so the timer and start/stop reports fire
        // only on a real change.
        if (this.isPushing == val)
            return;

        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + val);
        this.isPushing = val;
        updatePlayButton(this.isPushing);
        if (isPushing) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }

            updateDelayText();
            if (hasSourceRecords()) {
                // The start time in milliseconds identifies this push. The matching stop report
                // reuses it.
                pushSessionId = System.currentTimeMillis() + "";
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(fileList.get(0).getUrl());
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (currentTag != null) {
                    state.setMessage(currentTag);
                    service.reportThirdPushWithForm(state);
                    dispatchRemote(LiveReporter.ReportEvent.report, "start formId=" + currentTag);
                } else {
                    service.reportThirdPush(state);
                }

                if (danmuSender != null) {
                    danmuSender.start(service, pushSessionId);
                }
            }

        } else {
            dismissBadNetTip();
            stopRecordTimer();
            hideDelayPublish();
            clearButtonTags();
            // A stop report is sent only if a start report created a session id.
            if (pushSessionId != null && hasSourceRecords()) {
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(fileList.get(0).getUrl());
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (currentTag != null) {
                    state.setMessage(currentTag);
                    service.reportThirdPushWithForm(state);
                    dispatchRemote(LiveReporter.ReportEvent.report, "stop formId=" + currentTag);
                } else {
                    service.reportThirdPush(state);
                }
                if (danmuSender != null) {
                    danmuSender.stop();
                }
            }
            // Cleared even when no report was sent, so a later stop cannot repeat an old id.
            pushSessionId = null;
        }
    }

    int leftWidth;

    int marginTop;

    int bottomHeight;

    int controlHeight;

    private float previewScale;

    private String pushSessionId;

    private void updateLayoutSizes() {
        marginTop = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_top_height);
        controlHeight = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_control_height);
        leftWidth = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_left_width);
        bottomHeight = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_source_layout_bottom_height);

        int w = containerSize.x - controlHeight - leftWidth;
        int h = containerSize.y - marginTop - bottomHeight;
        Point rectBounds = new Point(w, h);

        // Height and width from beautyDegree go in swapped order (height as x, width as y).
        Point previewRect = new Point(beautyDegree.getHeight(), beautyDegree.getWidth());

        Point adjusted = LayoutSizing.fitSize(previewRect, rectBounds);

        normalSize.x = adjusted.x;
        normalSize.y = adjusted.y;

        // The visible preview is 90% of the fitted size, truncated. Example: 1500x844 gives
        // 1350x759.
        screenSize.x = (int) (adjusted.x * 0.9f);
        screenSize.y = (int) (adjusted.y * 0.9f);


        // Recomputed from the fitted preview so the bottom list absorbs leftover height. Example:
        // container height 1080, marginTop 80, fitted height 700 gives bottomHeight 300.
        bottomHeight = containerSize.y - marginTop - adjusted.y;
        // The left mode panel takes leftover width the same way. Example: container width 1920,
        // controlHeight 100, fitted width 1500 gives leftWidth 320.
        leftWidth = containerSize.x - controlHeight - adjusted.x;

        //设置预览宽度
        FrameLayout.LayoutParams paramsOfOut = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        paramsOfOut.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
        mOutsideLayout.setLayoutParams(paramsOfOut);

        //设置左侧模式界面的宽度
        FrameLayout.LayoutParams paramsOfOsModeLayout = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        paramsOfOsModeLayout.width = leftWidth;
        paramsOfOsModeLayout.setMargins(0, marginTop, 0, bottomHeight);
        mOsModeLayout.setLayoutParams(paramsOfOsModeLayout);

        //设置底部列表的高度
        FrameLayout.LayoutParams holderParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        holderParams.height = bottomHeight;
        mHolderLayout.setLayoutParams(holderParams);

        FrameLayout.LayoutParams paramsOfControlLayout = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        paramsOfControlLayout.setMargins(0, marginTop, 0, bottomHeight);
        mControlLayout.setLayoutParams(paramsOfControlLayout);

        // Integer division. Example: normalSize.y 900px, 60dp = 120px, 55dp = 110px gives (900 -
        // 120) / 110 = 7.
        maxColumns = (normalSize.y - DensityUtils.dip2px(getApplicationContext(), 60.0f)) / DensityUtils.dip2px(getApplicationContext(), 55.0f);
        // A preview shorter than 60dp + 55dp gives zero or a negative count, so at least one
        // column is kept.
        if (maxColumns <= 0) {
            maxColumns = 1;
        }

        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            refreshViewSize();
        }
    }

    /**
     * Same order rule as findFirstUsableIndex, with the second camera type. Returns -1 when none
     * matches.
     */
    private int findSecondUsableIndex() {
        for (Integer index : slotItems.keySet()) {
            SourceRecord item = slotItems.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void updateLiveStatusDialog() {
        if (liveStatusDialog != null) {
            liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void refreshPreviewState(boolean state) {
        setTransportActive(state);
        updateInfoText();
    }

    private void setPreviewState(PlayState state) {
        // Setting the same state again does nothing. Only loading shows the spinner, and the other
        // states hide it.
        if (playState == state) return;

        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;

        switch (state) {
            case loading: // 缓冲状态
                showLoading();
                break;

            case playing: // 直播状态
                hideLoading();
                break;

            case stopped: // 暂停状态
                hideLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Only slots 0 to 3 are checked. The set holds the values from getIndexSlot, not the loop
     * counters.
     */
    private void updateActiveSet() {
        Set<Integer> s = new HashSet<>();
        for (int i = 0; i < 4; ++i) {
            if (isSlotAvailable(i))
                s.add(getIndexSlot(i));
        }

        updateCacheRecorderLogo(s);
    }

    /**
     * Returns the first match in HashMap order, or -1 when no slot has this input type.
     */
    private int findIndexByType(InputType devType) {
        for (Integer index : slotItems.keySet()) {
            if (slotItems.get(index).getVideoSource() == devType) {
                return index;
            }
        }
        return -1;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void setVideoFilterChecked(int index, boolean flag) {
        // The index stays in enabledIndices even when flag is false.
        enabledIndices.add(index);
        getHolder7(index).videoFilterCheck.setSelected(flag);
    }

    private void onSourcesChanged(List<SourceRecord> infos) {
        refreshVolumeIndicators();

        // 首次直播时
        if (!isLoading() && !isPlaying()) {
            // Enters loading only when neither loading nor playing, so a running preview keeps its
            // state.
            setPreviewState(PlayState.loading);
        }

        // 添加/移除视频源相关
        if (null != infos && infos.size() == 1 && infos.get(0) != null && infos.get(0).getVideoSource() == InputType.Camera) {
            cameraReady = true;
        } else {
            cameraReady = false;
        }

        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraReady);

        updateCamState();

        releaseCurrentSlot();
        funcPanel.refreshVolumeLock();
    }

    private void trimDanmakuList() {
        // Removes at most one item per call, so the list stays at 50 only if this runs after every
        // addition.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private boolean hasHolderAt(int index) {
        return getSourceAt(index) != null;
    }

    private void updateVolumeLockButtons() {
        for (int i = 0; i < 4; ++i) {
            Line6ViewHolder hoder = getHolder7(i);
            if (funcPanel != null) {
                // INVISIBLE keeps the button's space so the holder layout does not shift.
                hoder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                hoder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(i));
            } else {
                hoder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void restoreBrightness(boolean showBlack) {
        if (service != null && showBlack) {
            service.setBlackScreen(false);
        }

        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonSelected(false);

        // 将亮度恢复到黑屏前的亮度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Writes back whatever value the most recent dimScreen call saved.
        params.screenBrightness = previewScale;
        getWindow().setAttributes(params);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean containsSourceUrl(String url) {
        for (Integer index : slotItems.keySet()) {
            // Compares against each source's tag, not its URL field.
            if (AppUtils.equalsNullSafe(slotItems.get(index).getTag(), url)) {
                return true;
            }
        }
        return false;
    }

    private void applyPendingIndexes() {
        // A copy is iterated so removeRecorderLogo can change cacheLogoIndexes without breaking
        // the loop.
        List<Integer> s = new ArrayList<>();
        for (Integer index : cacheLogoIndexes) {
            s.add(index);
        }

        for (Integer index : s) {
            removeRecorderLogo(index);
        }
    }

    private void enableVideoFilterUi(int index, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + enabled);
        // 设置UI显示
        setVideoFilterChecked(index, true);
        markHolderSelected(index);
        // 设置默认动画
        if (enabled) {
            EncoderConfig conf = this.service.getEncoderConfig();
            // In update mode the default transition is reset to None before the live item is
            // refreshed.
            conf.setDefaultTransition(EncoderConfig.TransitionType.None);
            this.service.setEncoderConfig(conf);
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
    }

    /**
     * All stream statistics start at -1 until the first update. Bitrates are always overwritten,
     * but an FPS argument below 0 keeps the previous FPS value.
     */
    private int inputBitrate = -1;

    private int inputFps = -1;

    private int outputBitrate = -1;

    private int outputFps = -1;

    private int inputBitrate2 = -1;

    private int inputFps2 = -1;

    private int outputBitrate2 = -1;

    private int outputFps2 = -1;

    private int inputBitrate3 = -1;

    private int inputFps3 = -1;

    private int outputBitrate3 = -1;

    private int outputFps3 = -1;

    private List<TransportRecord> activeItems = new ArrayList<>();

    /**
     * Guards the one-time load of the cache recorder check on play start.
     */
    private boolean firstPlay = true;

    boolean pipEnabled;

    private CacheRecorder bitrateMonitor;

    boolean switchOn;

    /**
     * Update volume indicators for relevant sources by fetching current audio levels from the service.
     * Uses the service to get and update volume levels.
     */
    private void refreshVolumeIndicators() {
        // Without a service the indicators are left as they are, but the interact panel is still
        // refreshed below.
        if (service != null) {
            List<StreamSession> iMediaListItems = service.getStreamSessions();
            if (iMediaListItems == null) {
                return;
            }
            // Sessions are looked up by a source's tag against the session id. If two sessions
            // share an id, the later one in the list wins.
            Map<Object, StreamSession> iMediaListItemMap = new HashMap<>();
            for (StreamSession item : iMediaListItems) {
                iMediaListItemMap.put(item.getId(), item);
            }
            List<Integer> selectedIndexes = new ArrayList<>();
            // Volume locked checks isSlotEnabled on the slot number; unlocked checks
            // isSlotAvailable on the resolved source index. Both paths reset every slot to -1
            // before testing it, so a slot only shows its indicator, at 0, while its session has a
            // level above 0 and is not paused.
            if (funcPanel.isVolumeLocked()) {
                // The layout always has exactly four slots. Each slot number is mapped to a source
                // index before its holder is read.
                for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                    int index = findIndexBySlot(modeIndex);
                    Line6ViewHolder holder = holderWithVolumeReset(index);
                    if (isSlotEnabled(modeIndex) && hasHolderAt(index)) {
                        SourceRecord sourceRecord = getSourceAt(index);
                        InputType type = sourceRecord.getVideoSource();
                        boolean hasVolume = supportsVolume(type);
                        if (hasVolume) {
                            StreamSession iMedia = iMediaListItemMap.get(sourceRecord.getTag());
                            if (iMedia != null && iMedia.getLevel() > 0 && !iMedia.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + modeIndex);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                    int index = findIndexBySlot(modeIndex);
                    Line6ViewHolder holder = holderWithVolumeReset(index);
                    if (hasHolderAt(index) && isSlotAvailable(index)) {
                        SourceRecord sourceRecord = getSourceAt(index);
                        InputType type = sourceRecord.getVideoSource();
                        boolean hasVolume = supportsVolume(type);
                        if (hasVolume) {
                            StreamSession iMedia = iMediaListItemMap.get(sourceRecord.getTag());
                            if (iMedia != null && iMedia.getLevel() > 0 && !iMedia.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + modeIndex);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
        if (interactPanel != null) {
            interactPanel.refreshStreamStates();
        }
    }

    /**
     * Camera and USB camera sources never get a volume indicator.
     */
    private boolean supportsVolume(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * Clear selection tags from control buttons, such as play, share screen, and touch buttons.
     */
    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Remove the logo from the specified cache recorder overlay.
     * @param index the index of the cache recorder overlay
     */
    private void removeRecorderLogo(int index) {
        // Only indexes below tagOverlays.length are handled. With no service nothing is removed
        // and the index stays in cacheLogoIndexes.
        if (service != null && index < tagOverlays.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeLogo(tagOverlays[index].getName());
            cacheLogoIndexes.remove(Integer.valueOf(index));
        }
    }

    /**
     * Bind a SourceRecord to the V88 view holder at the given index.
     * This method sets up the source name, source type icon, volume visibility, and settings visibility.
     * @param index the camera/source index
     * @param item the SourceRecord to show
     */
    private void bindSourceHolder(int index, SourceRecord item) {
        // Only the four slots 0 to 3 are bound. Other indexes are ignored with no change to any
        // view.
        if (index < 4 && index >= 0) {
            V88ViewHolder holder = getHolder7(index);
            holder.name.setText(item.getName2());
            holder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, item.getDevType(), item.getName2());
            // USB devices and USB cameras fall back to the placeholder image unless enabledStates
            // holds true for their type. On HDMI models the two N8 camera kinds use the HDMI image
            // only while hasUsbDevice or hasPendingAction, respectively, is false.
            if (item.getVideoSource() == InputType.USB_Device) {
                Boolean enabled = enabledStates.get(item.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                Boolean enabled = enabledStates.get(item.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiModel()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                    if (!hasUsbDevice) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                    if (!hasPendingAction) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }

            // Only the selected slot shows the video filter controls.
            if (isSelectedSlot(index)) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
            }
            // A bound source shows its volume and settings and hides the add button and both
            // progress views.
            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Update the bitrate statistics of the first stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        // A negative FPS means no new reading, so the last known FPS is kept.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        updateInfoText();
    }

    /**
     * Handle click actions on play mode items.
     * @param item selected PlayMode item
     */
    private void clickMode(DirectorScene item) {
        selectMode(item, false);
    }

    private void releasePreview() {
    }

    /**
     * Clear all RTMP services by removing items of type LocalRtmpService.
     * Repeatedly removes items until no more are found.
     */
    private void clearRtmpServices() {
        // Searches again from the start after every removal and stops only when findIndexByType
        // returns -1, so each removeItem call must take the matched entry out.
        int index;
        do {
            index = findIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeItem(index);
            }
        } while (index != -1);
    }

    /**
     * Set the share screen view to the selected state and toggle pushing based on the current state.
     * Clears button tags and sets the share screen button as selected.
     */
    private void showShareScreen() {
        // Tags are cleared first so the share screen button is the only one tagged. Each call
        // flips the pushing state.
        clearButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!isPushing);
    }

    /**
     * Update the bitrate statistics of the second stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            this.inputFps2 = inputFps;
        }
        this.outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            this.outputFps2 = outputFps;
        }
        updateInfoText();
    }

    /**
     * Select a play mode and switch to it.
     * Updates the adapter and reports the event. Also sends recorder helper modeKey.
     * @param item selected PlayMode item
     * @param force if true, switch even if the item is already the live mode
     */
    private void selectMode(DirectorScene item, boolean force) {
        // A null scene is ignored.
        if (item == null) {
            return;
        }
        DirectorScene curItem = holderAdapter.getLiveItem();
        // Two scenes count as the same when their toKey() values match, null-safe. With force the
        // switch runs even for the current live scene.
        if (!force && curItem != null && AppUtils.equalsNullSafe(item.toKey(), curItem.toKey())) {
            return;
        }
        // A scene with a mode is applied, while one at UNSET_MODE falls back to the mosaic layout.
        // Anything else only shows prompt 3 and leaves the live mode, report and recorder key
        // unchanged.
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + item.toKey());
            holderAdapter.setLiveMode(item);
            applyPlayMode(item, true, true);
            dispatchRemote(LiveReporter.ReportEvent.swichMode, null);
            // The recorder's mode key follows the live scene, set after the switch is reported.
            getRecorderHelper().setModeKey(item.toKey());
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            applySingleLayout();
            holderAdapter.setLiveMode(item);
            dispatchRemote(LiveReporter.ReportEvent.swichMode, null);
            getRecorderHelper().setModeKey(item.toKey());
        } else {
            // mode is null
            showPromptDialog(3, null);
        }
    }


    /**
     * Handle actions when the player starts playing.
     * This method sets up the video surface, updates the preview state, and refreshes the UI accordingly.
     * @param surfaceView the SurfaceView used for rendering the video
     */
    private void onPlayStarted(SurfaceView surfaceView) {
        // Preview state is set to playing before the view size and player are refreshed.
        pipEnabled = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setVideoSurface(surfaceView);
        setPreviewState(PlayState.playing);
        refreshViewSize();
        resetPlayer(true);
        updateCamState();
        // firstPlay is cleared only when canSwitch() is false. While canSwitch() is true it stays
        // set, and the cache recorder check is looked at again on every later play start.
        if (firstPlay && !canSwitch()) {
            firstPlay = false;
            bitrateMonitor.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Get the view holder at the given index with its volume indicator reset.
     * @param index the camera/source index
     * @return the view holder
     */
    private V88ViewHolder holderWithVolumeReset(int index) {
        V88ViewHolder holder = getHolder7(index);
        // -1 marks an indicator as reset, as opposed to the 0 set when a source is shown with live
        // audio.
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    /**
     * Show the atmosphere dialog if it has been created.
     */
    private void showAtmosphereDialog() {
        // The dialog is null until initAtmosphereDialog runs. Before that, this call does nothing.
        Dialog dialog = atmosphereDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Update the bitrate statistics of the third stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats3(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        this.inputBitrate3 = inputBitrate;
        if (inputFps > -1) {
            this.inputFps3 = inputFps;
        }
        this.outputBitrate3 = outputBitrate;
        if (outputFps > -1) {
            this.outputFps3 = outputFps;
        }
        updateInfoText();
    }

    /**
     * Create the atmosphere dialog with its sound effect grid.
     * Clicking a sound effect plays it; the extra entry opens the atmosphere picker.
     */
    private void initAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The "ADD" string is the picker entry, and the click handler treats every item that is
        // not a SoundEffectInfo as that entry. Each call appends another "ADD" to atmosphereItems,
        // so this runs once per dialog.
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playAudio(SoundEffect, info.getLocalPath(), 6);
                    }
                } else {
                    // Without a login the picker is not opened and the click does nothing.
                    if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
        DialogHelper.applyV88Layout(atmosphereDialog.getWindow(), modeConfig);
    }

    private void onPreviewStopped() {
    }

    /**
     * Clear the PPT source from the item and dialog.
     * This method sets the PPT name to the default type and clears the preview in the dialog.
     */
    private void onPptCleared() {
        if (pptItem != null) {
            // The PPT source name goes back to the default name for its source type.
            pptItem.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (effectDialog != null) {
            effectDialog.clearPreview();
        }
        // Runs after the name and preview are reset.
        releaseCurrentSlot();
    }

    /**
     * Show the bitrate monitoring dialog if the recorder is available.
     * This method updates the bitrate dialog content and then shows it.
     */
    private void showBitrateDialog() {
        // Without a monitor, neither the dialog update nor the show happens.
        if (bitrateMonitor != null) {
            updateBitrateDialog();
            bitrateMonitor.show();
        }
    }

    /**
     * Update the bitrate dialog with the current bitrate value.
     * Sets the maximum progress and updates the progress and bitrate text.
     */
    private void updateBitrateDialog() {
        // While recording, the slider reflects the record bitrate rather than the output bitrate.
        int bitrate = isRecording ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();

        // Progress counts in steps of 100 above bitrateBase, truncated by integer division. With
        // base 500, top 4000 and bitrate 2000, max is 35 and current is 15. A bitrate below
        // bitrateBase gives a negative progress.
        int maxProgress = (bitrateTop - bitrateBase) / 100;
        int currentProgress = (bitrate - bitrateBase) / 100;

        bitrateMonitor.setMaxProgress(CacheRecorder.SettingItem.bitrate, maxProgress);
        bitrateMonitor.setProgress(CacheRecorder.SettingItem.bitrate, currentProgress);
        bitrateMonitor.setBitrateText(bitrate);
    }

    /**
     * Initialize the function panel for live audio and video settings.
     * Applies the configuration and sets up the volume lock callback.
     */
    private void initFuncPanel() {
        // refreshVolumeIndicators calls funcPanel.isVolumeLocked() with no null check whenever
        // service is set, so this panel must exist before volume refreshes start.
        funcPanel = new LiveAudioDialog(this, canSwitch(), columnCount);
        funcPanel.setService(service);
        funcPanel.applyTheme(modeConfig);
        funcPanel.hideRightView();
        funcPanel.hideLockLayout();
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isChecked) {
                // The local icon is cleared first and reselected if either the local or the USB
                // source is enabled, so it shows selected while at least one is on.
                mLocalIcon.setSelected(false);
                if (funcPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);

                }
            }

            @Override
            public boolean isVolumeLockedAt(int position) {
                // The dialog position is a slot number and must be mapped to a source index before
                // checking availability.
                int index = findIndexBySlot(position);
                return isSlotAvailable(index);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bgms) {
                Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), bgms);
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene curItem = holderAdapter.getLiveItem();
                // No live scene, or one at UNSET_MODE, falls back to the mosaic layout. Otherwise
                // the live scene is reapplied.
                if (curItem == null || DirectorScene.UNSET_MODE == curItem.getIndex()) {
                    applySingleLayout();
                } else {
                    updateWithRecord(curItem, false);
                }
                updateVolumeLockButtons();
            }
        });
    }

    /**
     * Initialize the directed recycler view with predefined items and adapter setup.
     * Sets up item click listeners and item selection listeners.
     */
    private void initDirectedList() {
        // Cleared before loading, so running this again does not duplicate saved custom modes.
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.loadCustomPlayModes());
        chatAdapter = new OverlayController(this, service, mOSRecycleView, false);
        chatAdapter.setConfig(modeConfig);
        chatAdapter.setSource(4);
        chatAdapter.setHandler(uiHandler);
        chatAdapter.init(R.layout.item_conference_directed_live_overlays, true);

        defaultModes.addAll(ListUtils.loadDefaultModes());
        holderAdapter = new ModeStateBinder<>();

        sourceList.clear();
        sourceList.addAll(new ArrayList<DirectorScene>());

        directedAdapter = new ModeAdapter(this, sourceList);
        directedAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(directedAdapter);
        // A grid with one column in vertical orientation lays items out as a single vertical list.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        directedAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                DirectorScene curItem = (DirectorScene) item;
                // Template items apply their mode record directly. Other items become the ready
                // mode, and the switch is turned on if it is off.
                if (curItem.isTemplate()) {
                    applyModeRecord(curItem,false);
                } else {
                    holderAdapter.setReadyMode(curItem);
                    if (!switchOn) {
                        switchSwitch();
                    }
                }
            }
        });

        directedAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position, Object item) {
                DirectorScene curItem = (DirectorScene) item;
                if (curItem.isTemplate()) {

                        applyModeRecord(curItem,false);

                } else if (!SceneFactory.isStateH(curItem)) {
                    showPromptDialog(13, curItem);
                }
            }
        });

        holderAdapter.setHolders(viewHolders);
        holderAdapter.setModeSource(directedAdapter);
        holderAdapter.setItems(defaultModes);
    }


    /**
     * Release the record dialog by clearing the photos and resetting the source information.
     * This method clears the photos, sets the source ID, and clears the source name in the dialog.
     */
    private void releaseRecordDialog() {
        if (imageDialog != null) {
            imageDialog.clearPics();
            // Clears the source id and name so the dialog holds no previous source.
            imageDialog.setSourceIdValue(null);
            imageDialog.setSourceNameText(null);
        }
    }

    /**
     * Show a bad network tip by displaying a network status icon.
     * This method updates the UI to show the specified icon and color, and sends a message to the UI handler.
     * @param iconRes resource ID for the network status icon
     * @param color color for the icon filter
     */
    private void showBadNetworkTip(int iconRes, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPushing);
        // The tip only appears while pushing. The text tip is hidden in favour of the icon, then
        // message 242 is sent to the UI handler.
        if (isPushing) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(iconRes);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * Set the selected state for the black button.
     * This method updates both the black button and the black button text views.
     * @param isSelected whether the black button should be marked as selected
     */
    private void setBlackButtonSelected(boolean isSelected) {
        // Keeps the button and its label in the same selected state.
        mBlackBtn.setSelected(isSelected);
        mBlackBtnText.setSelected(isSelected);
    }

    Timer timer;

    /**
     * The dialog is built once. Later calls skip everything here, including the danmu and PNG
     * setup below, which therefore also runs only once.
     */
    private void setupSettingsDialog() {
        if (bitrateMonitor == null) {
            bitrateMonitor = new CacheRecorder(this);
            bitrateMonitor.setSnService(service);
            bitrateMonitor.setScreenMode(modeConfig);
            bitrateMonitor.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateMonitor.setModeSwitch(SourceHelper.getTransitionType());
            bitrateMonitor.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateMonitor.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    // While dragging, only the label changes, and only for user drags with a
                    // service present. Nothing is saved or applied until onSeekStop.
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // each seek step adds 100 to the base bitrate
                            final int br = progress * 100 + bitrateBase;
                            bitrateMonitor.setBitrateText(br);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // This recomputes from the seek bar's final progress instead of the last
                        // drag value, and does not check fromUser. Example: progress 25 with
                        // bitrateBase 0 gives 2500.
                        final int br = bitrateMonitor.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateBase;

                        HmLogger.logDebug(getClassTag(), "update rate=" + br);
                        bitrateMonitor.setBitrateText(br);
                        // Recording and pushing keep separate saved bitrates. Whichever mode is
                        // active at release gets the value.
                        if (isRecording) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, br);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, br);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + br);
                        // The service receives the value after SourceHelper.toByteRate, not the
                        // raw seek value shown in the text.
                        service.setOutBitrate(SourceHelper.toByteRate(br));
                    }
                }

                @Override
                public void onMirrorAngleChanged(int angle) {
                    // The choice is persisted even without a service, so it survives. The live
                    // encoder is updated only when one exists.
                    final MirrorMode mode = MirrorMode.fromValue(angle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    toggleCacheRecorder(checked);
                }

                @Override
                public void onModeSwitched(int mode) {
                    // The same pattern as the mirror angle: always saved, applied to the encoder
                    // only if present.
                    final EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        final EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    // The preference is written before sendBorderCheck runs.
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    sendBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    updateRecorderLogo(checked);
                }
            });
            bitrateMonitor.setMirrorAngle(SourceHelper.getMirrorAngle());
            DialogHelper.applyV88Layout(bitrateMonitor.getWindow(), modeConfig);
            // The danmu button and views are hidden first and shown again only when danmu is
            // supported. Otherwise they stay hidden.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            if (AppConfig.supportDanmu) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                updateLiveVisibility(true);
                // The width adjustment is posted 500 ms later on uiHandler's queue, so it
                // runs after this setup has returned.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(normalSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // Enum.valueOf throws if the extra is not an exact RoomType constant name, or
                    // if getStringExtra returns null.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                setupDanmuDialog();
            }
            if (AppConfig.supportPngsTransition) {
                bitrateMonitor.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean checked) {
                        // The dialog closes before the login and VIP checks, so it is gone even
                        // when a check fails.
                        DialogHelper.dismissDialogSafely(bitrateMonitor);
                        if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), checked);
                        startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean selected) {
                        // Checks apply only when turning PNGs on; turning them off is always
                        // saved. A failed login leaves the dialog open, while a failed VIP check
                        // closes it.
                        if (selected) {
                            if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateMonitor);
                                return;
                            }
                        }
                        bitrateMonitor.savePngs(bitrateMonitor.getPngsItem(), selected);
                    }
                });
                // Without VIP access, the stored PNG selection is forced off. With it, the saved
                // PNGs are pushed.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    // Only the log line can throw here. On JSONException the trace is printed and
                    // pushPngs still runs.
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateMonitor.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateMonitor.pushPngs();
                } else {
                    bitrateMonitor.savePngs(bitrateMonitor.getPngsItem(), false);
                }
            }
        }
    }

    /**
     * Each call creates a new manager and replaces the previous one along with its listeners.
     */
    private void setupCacheRecorder() {
        cacheRecordManager = new MlpStartRequest(this, modeConfig, 4);
        cacheRecordManager.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                playUrl(false);
            }
        });
        cacheRecordManager.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(final List<RtmpRecord> rtmpRecords) {
                // View.post runs the block on the UI thread. If uiHandler is null, the
                // result is dropped.
                if (uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Playback starts only while the loading indicator is still up. If an
                            // error has already dismissed it, a late load result starts nothing.
                            if (isLoadingShowing()) {
                                dismissLoading();
                                playUrl(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The error path runs without checking the loading state: it clears
                            // button tags and shows the error text.
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Set.remove takes an Object, so the int is boxed and the Integer value is removed. It is not
     * treated as a position.
     */
    private void clearPlayingIndex(int index) {
        enabledIndices.remove(index);

        V88ViewHolder holder7 = getHolder7(index);
        holder7.index.setSelected(false);
    }

    private void showBadTips(BadTipType type, String tips, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + this.isPushing);
        // Outside of pushing, the call does nothing: no tip is shown and nothing is reported.
        if (isPushing) {
            mBadNetTip.setText(tips);
            dispatchRemote(LiveReporter.ReportEvent.pushError, tips);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * With no service, neither the recorder nor the button changes. The button's tag is
     * Boolean.TRUE while recording is on and null when off.
     */
    private void toggleCacheRecorder(boolean checked) {
        if (service != null) {
            if (checked) {
                // The recording goes to the service's dot video path for the duration set in
                // ShowLiveSettings.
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
     * Built once; later calls keep the existing dialog and VipHolder.
     */
    private void setupDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean connected, String message) {
                    // On disconnect, the danmu list, gift list and status text are emptied. The
                    // cleared gift list is handed back to its adapter.
                    if (!connected) {
                        updateLiveVisibility(true);
                        damakuAdapter.clearItems();
                        giftItems.clear();
                        giftAdapter.setItems(giftItems);
                        mDanmuStatusText.setText(null);
                    } else {
                        updateLiveVisibility(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean visible) {
                }
            });
        }
    }

    private int playingIndex = -1;

    private void setupFilterPop() {
        filterEnabled = true;
        // With degree0, degree3 or degree4 at 30 fps, the filter bar is hidden and filterEnabled
        // is false. The adapter is still built below.
        if ((beautyDegree == OutputResolution.degree0 || beautyDegree == OutputResolution.degree3 || beautyDegree == OutputResolution.degree4)
                && FrameRate.getSavedFps() == FrameRate.fps30) {
            mFilterLayout.setVisibility(View.GONE);
            filterEnabled = false;
        }
        mMoreFilterView.setAlpha(0.7f);
        View topRecommendation = findViewById(R.id.filter_pop1);
        final FilterType defaultType = FilterType.NONE;

        TextView itemText;
        SimpleDraweeView imageView;

        imageView = (SimpleDraweeView) topRecommendation.findViewById(R.id.item_image);
        itemText = (TextView) topRecommendation.findViewById(R.id.item_text);
        imageView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));

        // rightPanel is the beauty entry's text. Its selected state is true only while BEAUTY is
        // the chosen filter.
        rightPanel = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking the filter that is already selected returns early, so service.setFilter
                // is not called again.
                if (FilterType.BEAUTY == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(FilterType.BEAUTY);
                if (service != null) {
                    service.setFilter(null, (FilterType.BEAUTY));
                }
                rightPanel.setSelected(true);
                updateInfoText();
            }
        });
        topRecommendation.setAlpha(0.7f);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> items = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            // BEAUTY is left out of the scrolling list because it has its own entry at the top.
            if (type != FilterType.BEAUTY) {
                items.add(type);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, items);
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object holder) {
                final FilterType item = (FilterType) holder;
                if (item == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(item);
                if (service != null) {
                    service.setFilter(null, item);
                }
                rightPanel.setSelected(false);
                updateInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        // The starting selection is NONE. This only marks the adapter; no filter is sent to the
        // service.
        filterAdapter.setSelected(FilterType.NONE);
    }

    /**
     * The helper is finished once and cleared, so a second call does nothing.
     */
    private void releasePushHelper() {
        if (listener != null) {
            listener.finish();
            listener = null;
        }
    }

    private void showLiveViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * @param playingIndexes 表示播放那几个视频
     */
    private void updateCacheRecorderLogo(Set<Integer> playingIndexes) {
        // When the set, overlays or dialog are missing, or the logo option is off, only
        // applyPendingIndexes runs and logos are left as they are. The normal path never calls
        // applyPendingIndexes.
        if ((playingIndexes == null) || (overlayItems == null) || bitrateMonitor == null || (!bitrateMonitor.isCacheRecorderLogoChecked())) {
            applyPendingIndexes();
            return;
        }
        // This always walks sources 0 to 3. For each one: if not playing, its logo is removed if
        // present. If playing and its name is in cacheTags, a logo is added unless one is there.
        // If playing and untagged, any logo is removed.
        for (int i = 0; i < 4; i++) {
            String sourceName = getSourceName(i);
            // A source with no name counts as untagged, so a playing unnamed source loses its
            // logo.
            boolean isCacheRecorderTag = (sourceName != null) && cacheTags.contains(sourceName);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(i);
            boolean isPlaying = playingIndexes.contains(i);

            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying
                    + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);

            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeRecorderLogo(i);
                }
                continue;
            }
            if (isCacheRecorderTag) {
                if (hasCacheRecoderLogo) {
                    continue;
                }
                addCacheRecorderLogo(i);
            } else {
                if (hasCacheRecoderLogo) {
                    removeRecorderLogo(i);
                }
            }
        }
    }

    RemoteControlManager filterChecker;

    private int bitrate0 = -1;

    private int selectedIndex = -1;

    private Map<Integer, Integer> holderIndexes = new HashMap<>();

    private boolean featureEnabled;

    private void initStatusReporter() {
        // The reporter gets the start time once, here; the ReportSource below reads the activity's
        // fields on every call, so it always sees the current values and the same map objects.
        listener = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return slotItems;
            }

            @Override
            public String getPushDetail() {
                // Extra info exists only while pushing and only with records or touch mode;
                // otherwise null. Error text is appended after a ';' only when audio is enabled
                // and a channel exists, e.g. "stats;error".
                if (isPushing) {
                    if (hasRecords || isTouchChecked()) {
                        String stats = LiveReporter.formatNetworkStats(activeItems);
                        return audioEnabled && channelManager != null ? stats + ";" + LiveReporter.formatErrorMessage(channelManager) : stats;
                    }
                }
                return null;
            }

            @Override
            public boolean isRecording() {
                return V88Horizontal4LDirectedLiveActivity.this.isRecording();
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public String getPlayMode() {
                // Null until the directed adapter is set.
                return directedAdapter != null ? LiveReporter.formatStatusWith(directedAdapter.getKey(), directedAdapter.getReadyKey()) : null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // Always null for this screen.
                return null;
            }

            @Override
            public String getTemperatureInfo() {
                // Yields "[CPU]" when cpuMode is true, else "[Battery]".
                return "[" + (cpuMode ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getSourceSize(int index) {
                // Null when no holder exists for the index.
                Line6ViewHolder holder = getHolder7(index);
                return holder != null ? holder.point : null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // The order of the checks decides precedence: play wins over share screen, which
                // wins over touch.
                if (isPlayChecked()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenChecked()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchChecked()) {
                    return LiveReporter.InteractionMode.touch;
                }

                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return holderIndexes;
            }

            @Override
            public String getLiveName() {
                // Never returns null; an empty string stands for no URL played yet.
                if (lastPlayUrl != null) {
                    return lastPlayUrl;
                } else {return "";}
            }

            @Override
            public boolean isRtmpServiceOpen() {
                // False while the button is not bound.
                return mRtmpBtn != null ? mRtmpBtn.isSelected() : false;
            }

            @Override
            public boolean isPushing() {
                return isPushing;
            }

            @Override
            public boolean isRtspServiceOpen() {
                // False while the button is not bound.
                return mRtspSBtn != null ? mRtspSBtn.isSelected() : false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                // Always reports the line8 layout.
                return LiveReporter.ScreenLayout.line8;
            }
        });
    }

    private void updateDelayText() {
        // The delay label is visible only in play or touch mode with a delay above zero. If
        // service is null in those modes, the label keeps its current visibility.
        if (isPlayChecked() || isTouchChecked()) {
            if (service != null) {
                int delaySeconds = service.getEncoderConfig().getRotation();
                if (delaySeconds > 0) {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    showDelayPublish(service.getEncoderConfig().getRotation());
                } else {
                    mDelayPublishText.setVisibility(View.GONE);
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    /** 清空viewholder相关。 */
    private void clearViewHolders() {
        // Container views go first, and the preview surface reference is dropped with them.
        mContainer.removeAllViews();
        previewSurface = null;

        // Each holder's inner container is emptied and its image made visible again as the
        // placeholder.
        for (Integer index : viewHolders.keySet()) {
            Line6ViewHolder holder = viewHolders.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void showMagicFilterPopup() {
        infoDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children are returned to the recycled pool when the RecyclerView is detached from the
        // window.
        manager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(manager);
        // One entry per FilterType value, in enum order.
        magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterAdapter);

        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
                FilterType filterType = (FilterType) model;
                // Clicking the filter that is already selected does nothing, so the service is not
                // asked to apply it again.
                if (filterType == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(filterType);
                // The selection updates even without a service; the filter is applied only when
                // the service exists.
                if (service != null) service.setFilter(null, filterType);
            }
        });

        infoDialog.setContentView(view);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setCancelable(true);
        DialogHelper.setDialogGravity(infoDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void showSourcePickerDialog() {
        // Built once and then reused. The list is a snapshot taken here, boxes first and sources
        // after, so entries added to either list later do not appear in it.
        if (sourceListDialog == null) {
            List<Object> listObj = new ArrayList<>();
            listObj.addAll(boxList);
            listObj.addAll(selectedSources);
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, listObj, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    // The slot index travels as the dialog's tag and must be set before the dialog
                    // is shown.
                    Integer index = (Integer) sourceListDialog.getTag();
                    // Every item click is gated by the login check before any branch runs.
                    boolean result = LiveUtils.checkLoginForSource(V88Horizontal4LDirectedLiveActivity.this, model);
                    if (!result) {
                        return;
                    }
                    if (model instanceof SourceRecord) {
                        SourceRecord sourceRecord = (SourceRecord) model;
                        // Picker request codes: 235 for Word/Word_HM, 233 for images, 230 for
                        // editing, 231 for adding. The result handling has to use the same
                        // numbers.
                        if (sourceRecord.getVideoSource() == InputType.Word || sourceRecord.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), index);
                            intent.putExtra(IntentKey.type.getKey(), sourceRecord.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (sourceRecord.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), index);
                            startActivityForResult(intent, 233);
                        } else {
                            // Delete and edit return early, so the list dialog stays open behind
                            // the prompt or editor.
                            if (view.getId() == R.id.item_delete) {
                                showPromptDialog(24, sourceRecord);
                                return;
                            } else if (view.getId() == R.id.item_edit) {
                                // Record devices are checked before the Rtmp source type, so a
                                // record that also has an Rtmp source opens the record editor.
                                // Types matching none of the three launch nothing but still
                                // return.
                                if (sourceRecord.getDevType() == SourceType.Record) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                } else if (sourceRecord.getVideoSource() == InputType.Rtmp) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                } else if (sourceRecord.getDevType() == SourceType.Mp4) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            } else {
                                bindSource(index, sourceRecord);
                            }
                        }
                    } else if (model instanceof DevRecord) {
                        DevRecord box = (DevRecord) model;
                        // The loading dialog carries the slot index and the box before the box is
                        // selected, so the reply can be tied to that slot.
                        getLoadingDialog().setIndex(index);
                        getLoadingDialog().setDevice(box);
                        if (service != null) {
                            service.queryStatus(box.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(model)) {
                        // For DLNA the slot is bound only when interceptConnect returns true.
                        dismissLoading();
                        boolean connect = dlnaManager.interceptConnect(index, model);
                        if (connect) {
                            SourceRecord rtsp = SourceHelper.createSourceItem(model);
                            bindSource(index, rtsp);
                        }
                    } else if (model instanceof AddSourceKind) {
                        AddSourceKind from = (AddSourceKind) model;
                        // Each add entry launches its screen with request code 231 and returns,
                        // leaving the list dialog open.
                        if (AddSourceKind.record == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == from) {
                            clickDLNA();
                        } else if (AddSourceKind.interactive == from) {
                            // Without login the method returns and the list dialog stays open.
                            boolean login = LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this);
                            if (!login) {
                                return;
                            }
                            interactPanel.showInteractiveDialog();
                        }
                    }
                    // Reached only by the plain bind, box, DLNA, dlna-add and interactive paths.
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object model) {
                    if (model instanceof SourceRecord) {
                        SourceRecord record = (SourceRecord) model;
                        // Only Rtmp and File records count as editable.
                        return record.getVideoSource() == InputType.Rtmp || record.getVideoSource() == InputType.File;
                    }
                    return false;
                }
            });
            // The DLNA entry starts unchecked.
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);

            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), modeConfig);

        }
    }

    private void createImageItem() {
        backupSource = new SourceRecord();
        backupSource.setName2(getString(SourceType.Image.getDevType()));
        backupSource.setVideoSource(InputType.Image);
        backupSource.setDevType(SourceType.Image);
    }

    /**
     * Releases one slot. The order matters: the filter stops first, then the service slot is
     * cleared, then the view and the map entry, then the resources tied to the source type, and
     * the recorder last.
     */
    private void removeItem(int index) {
        //没有可移除的
        if (index == -1) {return;}
        boolean selectedSlot = isSelectedSlot(index);
        if (selectedSlot) {
            stopVideoFilter(index, true);
        }

        SourceRecord item = getSourceAt(index);
        if (item != null && service != null) {
            // Service slots are one-based: offset 0 maps to service slot 1.
            int offset = getIndexSlot(index);
            service.setSource(offset + 1, null);
            // The tag is set after the source is cleared, so the slot keeps the old item's tag.
            service.setSlotTag(offset + 1, item.getTag());
        }
        //清理
        resetViewHolder(index);
        slotItems.remove(index);

        // The scene is rebuilt only after the map entry is gone, so the update sees the slot as
        // empty.
        if (isSlotAvailable(index)) {
            DirectorScene scene = holderAdapter.getLiveItem();
            updateWithRecord(scene, true);
        }

        //修改状态
        if (item != null) {
            // Only plain Word clears the PPT source; Word_HM is not handled in this chain.
            if (item.getVideoSource() == InputType.Word) {
                onPptCleared();
            } else if (item.getVideoSource() == InputType.Image) {
                releaseRecordDialog();
            } else if (item.getVideoSource() == InputType.DLNA) {
                dlnaManager.onReleased();
            }

            if (filterChecker != null) {
                filterChecker.onWordReleased(item);
            }
        }
        getRecorderHelper().removeSource(index);
    }

    private void updateRecorderLogo(boolean show) {
        // The preference is stored before the UI is updated, for both values.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, show);
        if (show) {
            updateActiveSet();
        } else {
            applyPendingIndexes();
        }
    }

    private void createPptItem() {
        pptItem = new SourceRecord();
        pptItem.setName2(getString(SourceType.PPT.getDevType()));
        pptItem.setVideoSource(InputType.Word);
        pptItem.setDevType(SourceType.PPT);
        // Requires effectDialog to be set already; the PPT item copies its width and height.
        pptItem.setWidth(effectDialog.getWidth());
        pptItem.setHeight(effectDialog.getHeight());
    }

    private void updateCamState() {
        // Reset first, so a missing camera or a failed query leaves the flag false.
        recordingStarted = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (cameraReady) {
            if (service != null && service.getCamera() != null) {
                try {
                    boolean flashable = service.getCamera().isFlashlightSupported();
                    boolean hDRMode = service.getCamera().isSwitchSupported();
                    boolean zoomable = service.getCamera().isZoomSupported();
                    // The flag holds the camera's zoom capability. It is set only after all three
                    // queries succeed.
                    recordingStarted = zoomable;
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + recordingStarted + ",flashlightEnabled=" + flashable + ",toggledCamEnabled=" + hDRMode);
                } catch (Exception e) {
                    //ignore
                }
            }
        } else {
            recordingStarted = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void noOp() {

    }

    private void showHdmiSnackbar() {
        // containerSize stays at 0,0 until it is measured, so calling this earlier passes 0 as its
        // half width.
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2().r(Color.WHITE).v(Color.BLACK)
                .u(getString(R.string.tsnackbar_hdmi_msg)).t(containerSize.x / 2).w(0));
    }

    private void setDanmuSelected(boolean selected) {
        // The button and its label are always kept in the same selected state.
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    private int selectedSlot = -1;//选中的位置

    private Dialog currentDialog;

    private Dialog extraDialog;

    private long lastTime;

    private boolean isStarted;


    /**
     * 初始化几个holder
     */
    private void initViewHolders() {
        showVideoFilterDialog();
        // Slot preview size comes from dimension resources and is converted to pixels for this
        // device.
        previewSize.x = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.v88_source_width);
        previewSize.y = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.v88_source_height);

        View         view0       = findViewById(R.id.source_holder0);
        Line6ViewHolder holder0     = new V88ViewHolder(view0);
        int          viewType0   = 0;
        holder0.viewType = viewType0;
        ((Map) viewHolders).put(viewType0, holder0);
        holderIndexes.put(viewType0, viewType0);
        clearPlayingIndex(viewType0);
        updateIndexLabels();
        resetViewHolder(viewType0);


        View         view1       = findViewById(R.id.source_holder1);
        Line6ViewHolder holder1     = new V88ViewHolder(view1);
        int          viewType1   = 1;
        holder1.viewType = viewType1;
        ((Map) viewHolders).put(viewType1, holder1);
        holderIndexes.put(viewType1, viewType1);
        clearPlayingIndex(viewType1);
        updateIndexLabels();
        resetViewHolder(viewType1);


        View         view2       = findViewById(R.id.source_holder2);
        Line6ViewHolder holder2     = new V88ViewHolder(view2);
        int          viewType2   = 2;
        holder2.viewType = viewType2;
        ((Map) viewHolders).put(viewType2, holder2);
        holderIndexes.put(viewType2, viewType2);
        clearPlayingIndex(viewType2);
        updateIndexLabels();
        resetViewHolder(viewType2);


        View         view3       = findViewById(R.id.source_holder3);
        V88ViewHolder holder3     = new V88ViewHolder(view3);
        int          viewType3   = 3;
        holder3.viewType = viewType3;
        viewHolders.put(viewType3, holder3);
        holderIndexes.put(viewType3, viewType3);
        clearPlayingIndex(viewType3);
        updateIndexLabels();
        resetViewHolder(viewType3);

        Set<Integer> integers = viewHolders.keySet();
        // The same handlers are attached to every slot. Each one reads viewHolder.viewType when
        // clicked, so it acts on its own slot.
        for (Integer position : integers) {
            V88ViewHolder viewHolder = viewHolders.get(position);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Slot i picks defaultModes[i] as the ready mode. Slots with no matching
                    // default mode ignore the tap.
                    if (viewHolder.viewType >= defaultModes.size()) {
                        return;
                    }
                    DirectorScene directedRecord = defaultModes.get(viewHolder.viewType);
                    holderAdapter.setReadyMode(directedRecord);
                    // Picking a mode also turns the switch on if it is off. A tap never turns it
                    // off.
                    if (!switchOn) {
                        switchSwitch();
                    }
                }
            });

            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canAddSource(true)) {
                        return;
                    }
                    // While the interact panel holds this slot and a conference id exists, the
                    // slot cannot take another source.
                    if (interactPanel != null && viewHolder.viewType == interactPanel.getOpPosition() && interactPanel.getConferenceId() != null) {
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }
                    addSourceAt(viewHolder.viewType);
                }
            });

            //视频滤镜选择按钮
            holder3.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        return;
                    }
                    VideoFilterRecord config = service.getVideoFilter(sourceRecord.getTag());
                    showFilterDialog(sourceRecord, config);
                }
            });

            //视频滤镜的开启和关闭按钮
            holder3.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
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
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        // An empty slot can still belong to the interact panel, so its result view
                        // is refreshed instead.
                        if (interactPanel != null && interactPanel.getOpPosition() == viewHolder.viewType) {
                            interactPanel.refreshResult(viewHolder.viewType);
                        }
                        return;
                    }
                    // The remote control manager gets the first chance to handle the tap. If it
                    // returns true, no dialog is opened.
                    if (filterChecker != null && filterChecker.handleWordKeyEvent(sourceRecord)) {
                        return;
                    }
                    // The settings shown depend on the input type: text and image sources use
                    // their own dialogs, conference sources go to the interact panel, and every
                    // other type uses actionHandler.
                    if (sourceRecord.getVideoSource() == InputType.Word) {
                        effectDialog.setSourceName(sourceRecord.getName2());
                        DialogHelper.showDialogSafely(effectDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactPanel != null) {
                            interactPanel.refreshResult(viewHolder.viewType);
                        }
                    } else {
                        if (actionHandler != null) {
                            actionHandler.showSettings(sourceRecord, viewHolder.point);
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
                    String tag = sourceRecord.getTag();
                    // A source without a tag cannot be addressed by the service, so the tap is
                    // ignored.
                    if (tag == null) {
                        return;
                    }
                    // Conference audio is toggled through the interact panel rather than the
                    // service.
                    if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactPanel != null) {
                            interactPanel.toggleStreamAudio(viewHolder.viewType);
                        }
                    } else {
                        // The button's selected state is the mute flag. The service call also
                        // needs the Integer stored as the button's view tag, and is skipped
                        // without one.
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        if (viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer) {
                            service.setSourceMute(tag, viewHolder.mute.isSelected(), (Integer) viewHolder.mute.getTag());
                        }

                    }


                }
            });

            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.viewType;
                    boolean isLocked = !view.isSelected();
                    viewHolder.volumeLockBtn.setSelected(isLocked);
                    //holder的下标需要转换为funcPanel的下标
                    int index = findIndexBySlot(position);
                    funcPanel.setVolumeLockState(index, isLocked);

                    DirectorScene live = holderAdapter.getLiveItem();
                    //如果有模式被选中
                    if(live != null && live.getIndex() != DirectorScene.UNSET_MODE) {
                        updateWithRecord(live,false);
                    }else {
                        applySingleLayout();
                    }
                }
            });
        }
    }


    /**
     * 给remote上报事件
     *
     * @param event
     * @param currentTime
     */
    private void dispatchRemote(LiveReporter.ReportEvent event, String currentTime) {
        // Events are dropped silently when no reporter is attached.
        if (listener != null) {
            listener.reportEventMessage(event, currentTime);
        }
    }



    private boolean isFinished2;

    private void addSourceAt(int viewType) {
        showSourceList(viewType, true);
    }

    private void showDelayPublish(int seconds) {
        // For example, 5 shows as the label followed by "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + seconds + "s");
    }

    /**
     * 初始化模式选择对话框
     */
    private void showModePicker() {
        // Built once and reused. Later calls leave the existing dialog and its listener unchanged.
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog3(this, modeConfig);
            int maxCount = 3;
            // The virtual studio layout offers three source slots and every other layout offers
            // four. The starting value of 3 is always overwritten.
            if(modeConfig.needsVirtualStudio()){
                maxCount = 3;
            }else{
                maxCount = 4;
            }
            modePickDialog.setMaxCount(maxCount);
            modePickDialog.setListener(new ModePickDialog3.ModePickListener() {
                @Override
                public void onConfirm(DirectorScene oldModeRecord, DirectorScene newModeRecord, boolean isRecordNew, CustomPlayModeRecord customRecord) {
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    for (DirectorScene sourceRecord : sourceList) {
                        // A mode whose key is already in sourceList is rejected before anything is
                        // saved, so the list holds no duplicate keys.
                        if (sourceRecord.toKey().equals(newModeRecord.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        //保存最新的模式
                        try {
                            // The type is set before toJson(), so the stored JSON carries type 8.
                            newModeRecord.setType(8);
                            TextKey keyValueRecord = new TextKey();
                            keyValueRecord.setKey(newModeRecord.toKey());
                            keyValueRecord.setValue(newModeRecord.toJson());
                            service.sendTextKey(isRecordNew, keyValueRecord);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New modes go to the head of the list. notifyItemInserted(0) and the scroll
                    // keep the adapter and the visible position in step with it.
                    sourceList.add(0, newModeRecord);
                    directedAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    holderAdapter.setReadyMode(newModeRecord);
                    if(!switchOn){
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    List<String> sourceNames = new ArrayList<>();
                    // Returns exactly one entry per slot up to maxCount. An empty string marks a
                    // slot with no holder, so names stay lined up with slot indexes.
                    for (int i = 0; i < modePickDialog.getMaxCount(); i++) {
                        if (hasHolderAt(i)) {
                            sourceNames.add(getHolder7(i).name.getText().toString());
                        } else {
                            sourceNames.add("");
                        }
                    }
                    return sourceNames;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), modeConfig);
        }
    }

    /**
     * 初始化文字设置对话框
     */
    private void showWordDialog() {
        if (effectDialog == null) {
            effectDialog = new PptSettingsDialog(this);
            effectDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String sourceId) {
                    // Deleting asks for confirmation through prompt type 1 and closes the settings
                    // dialog at the same time.
                    showPromptDialog(1, sourceId);
                    DialogHelper.dismissDialogSafely(effectDialog);
                }
            });
            DialogHelper.applyV88Layout(effectDialog.getWindow(), modeConfig);
        }
    }

    /**
     * 初始化图片设置对话框
     */
    private void showImageDialog() {
        if (imageDialog == null) {
            imageDialog = new PicsDialog(this);
            imageDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String sourceId) {
                    showPromptDialog(1, sourceId);
                    DialogHelper.dismissDialogSafely(imageDialog);
                }
            });
            imageDialog.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    // The controller is looked up by the dialog's current source id. If it is
                    // null, only the dialog's picture changes and playback stays where it was.
                    ImageSlidePlayer.ImageListController listController = service.getImageController(imageDialog.getSourceId());
                    if (listController != null) {
                        listController.setIndex(position);
                    }
                    imageDialog.setCurrentPic((String) item);
                }
            });
            imageDialog.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Reads backupSource directly, so backupSource must be set before the edit
                    // button is tapped. The result comes back under request code 233.
                    intent.putExtra(IntentKey.index.getKey(), indexOfSource(backupSource.getTag()));//第几个资源
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), backupSource.getFilePath());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(imageDialog.getWindow(), modeConfig);
        }
    }

    private void openShowLock() {
        // Taps that come faster than checkClickInterval allows are dropped.
        if (!checkClickInterval()) {
            return;
        }
        // Brightness is restored before the lock screen opens. previewScale is passed so that
        // screen can use the same scale. The result returns under request code 0xED.
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), previewScale);
        startActivityForResult(intent, 0xED);
    }

    /**
     * 发送关闭连接命令
     */
    private void stopSnService() {
        if (service != null) {
            // Both steps run only when service is non-null, so DLNA scanning keeps going when
            // there is no service. A running recording or push goes on (as crop stopPlayback).
            service.stopLocalStreamScan();
            dlnaManager.pauseScan();
        }
    }

    private void showSourceList(int position, boolean showAll) {
        // Does nothing until sourceListDialog has been created.
        if (this.sourceListDialog != null) {
            this.sourceListDialog.setTag(position);
            List<Object> items = new ArrayList<>();
            // The interact option is offered only for a slot that is not the selected slot.
            if (!isSelectedSlot(position)) {
                if (interactPanel != null) {
                    interactPanel.checkOpPosition(position, items);
                }
            }
            // Candidates are gathered in a fixed order: DLNA devices, boxes, sourceList2, selected
            // sources, cached sources, then the AddSourceKind entries. Any source whose tag or URL
            // already passes containsSourceUrl is left out, so a source cannot be offered for two
            // slots.
            dlnaManager.addDevices(items);
            for (DevRecord devRecord : boxList) {
                if (!containsSourceUrl(SourceHelper.toHbdpTag(devRecord))) {
                    items.add(devRecord);
                }
            }
            for (SourceRecord sourceRecord : sourceList2) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    items.add(sourceRecord);
                }
            }

            // A dataPath that matches a selected source's tag is bound straight to this slot, and
            // the list is never shown. The return here comes before the showAll check, so
            // stopSnService is not called on this path.
            for (SourceRecord sourceRecord : selectedSources) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    if (dataPath != null) {
                        boolean isTheSame = AppUtils.equalsNullSafe(sourceRecord.getTag(), dataPath);
                        if (isTheSame) {
                            dataPath = null;
                            bindSource(position, sourceRecord);
                            sourceListDialog.dismiss();
                            return;
                        }
                    }
                    items.add(sourceRecord);
                }
            }

            for (SourceRecord sourceRecord : cacheItems) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    items.add(sourceRecord);
                }
            }

            AddSourceKind[] enums = AddSourceKind.availableTypes;
            for (AddSourceKind item : enums) {
                items.add(item);
            }
            // Connections are closed and DLNA scanning is paused before the full list is shown.
            if (showAll) {
                stopSnService();
            }
            // dataPath is cleared on every path through here, so a pending path is used at most
            // once.
            dataPath = null;
            if (items.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(items);
            sourceListDialog.show();
        }
    }

    private void sendBorderCheck(){
        // Sends false when the preference has never been set.
        boolean flag = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(flag);
    }

    private boolean canSwitch() {
        // Always returns false.
        return false;
    }

    private void startFirstSource(boolean delay) {
        if (fileList != null) {
            for (StreamTarget item : fileList) {
                if (item == null || !UrlUtils.isMlpUrl(item.getUrl())) {
                    continue;
                }
                // Only the first non-null MLP URL in fileList is played, and the method returns
                // after it. hasRecords is set even when service is null, but isLoadingPlay is set
                // only after the play call is made.
                hasRecords = true;
                if (service != null) {
                    service.requestServerAddress(item.getUrl());
                    isLoadingPlay = true;
                    // The loading progress appears only when delay is true. The playing state is
                    // still marked without it.
                    if (delay) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                return;
            }
        }
    }

    private void showLoadingView(){
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showElectricity(int percent) {
        // The level is sent on first and then shown, for example 80 shows as the label followed by
        // "80%".
        sendPresenterCode(percent);
        mElecText.setText(getString(R.string.text_electricity) + percent + "%");
    }

    private int audioBitrate = -1;

    private int activeSlot = 4;

    private Dialog rtmpDialog;

    boolean ready = false;


    private void showRtmpCodeDialog() {
        // The dialog and its click handler are built once and reused. This method never calls
        // show(); it only prepares the dialog.
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);

            channelListView = (ListView) dialogView.findViewById(R.id.audioListView);
            // ArrayAdapter uses sourceNames itself as its backing list. Later changes to
            // sourceNames appear in this list once the adapter is notified, and the two trailing
            // action rows must stay at the end of it.
            channelListView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, sourceNames));

            rtmpDialog.setCanceledOnTouchOutside(true);
            rtmpDialog.setContentView(dialogView);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());


            channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are matched from the end first, so the last two rows are always actions
                    // whatever rtmpChannels holds: the last stops the RTMP server, the one before
                    // it shows the service's own session. Only the leading rows map by position
                    // onto rtmpChannels, and any other row does nothing.
                    if (position == channelListView.getAdapter().getCount() - 1) {
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(rtmpDialog);
                        clearRtmpServices();
                    } else if (position == channelListView.getAdapter().getCount() - 2) {
                        if (service != null) {
                            SessionInfo rtmpFilterAdapter = service.getLocalSession();
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), rtmpFilterAdapter.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < rtmpChannels.size()) {
                        SessionInfo rtmpFilterAdapter = rtmpChannels.get(position);
                        Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), rtmpFilterAdapter.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }
        // This runs on every call, not only on first creation, so a changed modeConfig is applied
        // to the reused dialog each time.
        DialogHelper.applyV88Layout(rtmpDialog.getWindow(), modeConfig);
    }

    /**
     * 4K mode depends only on beautyDegree being degree4. It decides whether the four-source limit
     * applies.
     */
    private boolean isFourKMode() {
        return beautyDegree == OutputResolution.degree4;
    }

    private void checkTransportPush() {
        if(service!=null){
            // Events may be sent only after a state that is not a special one. Otherwise the
            // failure is posted and transport push prompt 7 is shown. Nothing happens while
            // service is null.
            int state = service.startLive();
            if(DeviceChecks.isNotSpecialState(state)){
                showLoading();
                canSendEvents=true;
            }else{
                postSubmitFailure(uiHandler,state);
                showPromptDialog(7,null);
            }
        }

    }

    boolean stateFlag;

    private void showInfoDialog() {
        // Nothing is shown until the info dialog exists and the service is bound. The filter
        // selection is synced with the service before the dialog opens.
        if(infoDialog!=null && service!=null){
            FilterType type = service.getFilterType(null);
            magicFilterAdapter.setSelected(type);
            infoDialog.show();
        }

    }

     private void updateSourceEnabledState(InputType type,boolean enable){
        HmLogger.logDebug(getClassTag(),"updateEnabledState enabled="+enable+",type="+type);
        // The enabled state is stored even when no source of this type is on screen yet, so it is
        // known when one is added later.
        enabledStates.put(type,enable);
        int index = findIndexByType(type);
        if (index!=-1){
            Line6ViewHolder holder = getHolder7(index);
            // When enabled, the source type icon is set and the overlay image is hidden. When
            // disabled, USB device and USB camera sources show the USB camera background over the
            // preview. Other types only change visibility.
            if (enable){
                if (type == InputType.USB_Device){
                    SourceHelper.setSourceTypeIcon(getApplicationContext(),holder.image, SourceType.UsbDev,null);
                }else if(DeviceChecks.isUsbCamera(type)){
                    SourceHelper.setSourceTypeIcon(getApplicationContext(),holder.image, SourceType.UsbCamera,null);
                }
                holder.image.setVisibility(View.GONE);
            }else{
                if (type == InputType.USB_Device){
                    LiveUtils.setImageResourceSafely(holder.image,R.drawable.show_usbcam_bg);
                }else if(DeviceChecks.isUsbCamera(type)){
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showSourceListDialog() {
        if(dialog==null){
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) dialogView.findViewById(R.id.audioListView);
            List<String> data =new ArrayList<>();
            RtspType[] types = RtspType.values();
            for (RtspType type : types) {
                data.add(getString(type.getModeTextRes()));
            }

            if (!AppConfig.isTetherTipHidden()){
                data.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, data));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());

            // 设置列表项点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are filled in RtspType.values() order, so the row position is the enum
                    // index. The optional tether tip row is appended after them, fromIndex returns
                    // null for it, and that row opens the system tethering settings instead of
                    // starting a server. Adding rows before the enum entries would shift this
                    // mapping.
                    RtspType mode = RtspType.fromCode(position);
                    if (mode!=null){
                        dismissDialog();
                        startRtspServer(mode);
                    }else{
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
            // Unlike the RTMP dialog, this layout is applied only when the dialog is first built,
            // and the method does not show the dialog.
            DialogHelper.applyV88Layout(dialog.getWindow(), modeConfig);
        }
    }

    /**
     * Adding a source also counts a pending interact stream against the 4K limit.
     */
    private boolean canAddSource(boolean showToast){
        return checkSourceLimit(showToast, true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int requestCode) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void applyModeRecord(DirectorScene rtspInfo,boolean isActive){
        // Only template scenes open the play mode picker. Other scenes are ignored.
        if (rtspInfo.isTemplate()){
            modePickDialog.open(rtspInfo,isActive,playModeRecords);
        }
    }

    private void updateFileProgress(String path, float progressNum, int index) {
        Line6ViewHolder holder = getHolder7(indexOfSource(path));
        if (holder!=null){
            holder.fileProgress.setVisibility(View.VISIBLE);
            // The progress bar takes whole numbers, so 42.7 shows as 42, while the settings dialog
            // receives the exact float. When no view holder is found for the path, neither view is
            // updated.
            holder.fileProgress.setProgress((int)progressNum);
            if (actionHandler!=null){
                actionHandler.updateProgress(path,progressNum, index);
            }
        }

    }

    private void showVideoFilterDialog() {
        // A new filter dialog is created on each call and the method does not show it. Only the
        // latest instance stays referenced.
        videoFilterDialog = new XiangXinVideoFilterDialog(this);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter UI is re-enabled only when the active slot is occupied and a filter
                // is selected for it.
                if (!isSlotAvailable(activeSlot) && isFilterSelected(activeSlot)) {
                    enableVideoFilterUi(activeSlot, true);
                }

                restoreNormalLayout();
                // After the dialog closes, the active slot's filter settings are copied as JSON to
                // the recorder helper. A JSONException is only logged, and the recorder then keeps
                // its earlier filter JSON.
                try {
                    int index = activeSlot;
                    SourceRecord sourceRecord = getSourceAt(index);
                    if (service!=null && sourceRecord!=null){
                        VideoFilterRecord filterRecord = service.getVideoFilter(sourceRecord.getTag());
                        if (filterRecord!=null){
                            getRecorderHelper().setVideoFilterJson(filterRecord.toJsonString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // In 4K mode at most four sources may be used, optionally counting the interact stream
    private boolean checkSourceLimit(boolean showToast, boolean countInteract){
        if (isFourKMode()){
            // Each occupied slot counts as one source. An interact session that is in a conference
            // but has no streams yet adds one more, holding a place for it. For example, 3 slots
            // plus such a session gives 4, and the add is refused.
            int count = slotItems.size();
            if (countInteract){
                if (interactPanel!=null && interactPanel.isInConference()){
                    if (!interactPanel.hasStreams()){
                        count++;
                    }
                }
            }

            // The check is strictly less than 4, so a fifth source is refused. Outside 4K mode the
            // method always returns true.
            if (count < 4) return true;

            if (showToast){
                showErrorToast(getString(R.string.toast_v88_4k, "4"));
            }
            return false;
        }
        return true;
    }

    private void checkSourceStatus(boolean showLoading){
        if (service!=null){
            // The live start state is checked. When showLoading is false, neither the loading view
            // nor a failure message is posted.
            int state = service.startLive();
            if (DeviceChecks.isNotSpecialState(state)){
                if (showLoading){
                    showLoading();
                }
            }else{
                if (showLoading)postSubmitFailure(uiHandler,state);
            }
        }

    }

    /**
     * The message is passed as null, so type 4 uses its default capacity alarm text.
     */
    private void showPromptDialog(int type, Object data) {
        configurePrompt(type,data, null);
    }

    private void updateFullScreenState(boolean isFullscreen) {
        // The button and its label follow the argument, but the board takes its value from
        // isFullscreenSelected().
        mFullscreenBtn.setSelected(isFullscreen);
        mFullscreenBtnText.setSelected(isFullscreen);
        if (mBoardLayout!=null){
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }

    }

    private void setupLiveDialog() {
        actionHandler = new VideoSettingsDialog(this);
        actionHandler.setMode(modeConfig);
        actionHandler.setCamInfoProvider(dlnaManager);
        // A delete request from the settings dialog opens prompt type 1 with the source id, then
        // hides any loading dialog.
        actionHandler.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String id) {
                showPromptDialog(1,id);
                dismissLoadingDialog();
            }
        });
        actionHandler.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onCropBoxChanged(String tag) { }

            @Override
            public void onRefreshStarted(String message) {
                showLoadingText(message);
            }

            @Override
            public void onAspectChanged(String path) {
                updateWithRecord(holderAdapter.getLiveItem(), true);
            }

            @Override
            public void onVolumeChanged() {
                refreshVolumeIndicators();
                refreshMuteIcons();
            }

            @Override
            public void onRotateRequested(String url) {
                currentUrl = url;

            }

            @Override
            public void onSettingsUpdated() {
                scheduleDelayedCheck();
            }

            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(actionHandler);
            }
        });

        // Every key event is consumed, including key-up. On key-down, keys that handleVolumeKey
        // does not take close the dialog and are passed to the activity's onKeyDown, so keys such
        // as back act as if the dialog were not open.
        actionHandler.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(),"Dialog onKeyDown:"+keyCode+",action="+event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(!handleVolumeKey(keyCode, event)){
                        dialog.dismiss();
                        onKeyDown(keyCode,event);
                    }
                }
                return true;
            }
        });
    }

    private boolean isBlackScreen(){
        return mBlackBtn.isSelected();
    }

    /**
     * At most one stream is removed per call: the loop stops at the first item with an MLP url,
     * even when service is null and nothing is removed. deletePending marks that a removal is in
     * progress, and the progress text appears only when disaDevice is true.
     */
    private void deletePendingSources(boolean disaDevice){
        if (fileList!=null){
            for (StreamTarget fileItem:pendingDeleteItems) {
                if (fileItem!=null){
                    String url = fileItem.getUrl();
                    if (UrlUtils.isMlpUrl(url)){
                        if (service!=null){
                            service.requestServerAddress(fileItem.getUrl());
                            deletePending = true;
                            if (disaDevice){showLoadingProgress(R.string.processing);}
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * type selects the prompt. data is stored on the popup so its button handler can act on it.
     * Types 1 and 22 expect a String, and types 2 and 24 expect a SourceRecord. Button visibility
     * values are View constants: 0 is VISIBLE and 8 is GONE. Unlisted types show nothing.
     */
    private void configurePrompt(int type, Object data, String message){
        getPopupDialog().setType(type);
        getPopupDialog().setData(data);
        String name = "";
        switch (type){
            case 0://退出提示
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                // The comparison is null-safe, so a null id, or a panel with no source tag, falls
                // back to the ordinary delete message.
                if (interactPanel!=null && AppUtils.equalsNullSafe((String) data,interactPanel.getSourceTag())){
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                }else{
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }

                getPopupDialog().setData(data);
                showPopup();
                break;
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord record = (SourceRecord) data;
                getPopupDialog().setData(data);
                // A message is set only for USB device and USB camera sources. For other sources
                // the popup keeps whatever message it had before.
                if (record.getVideoSource() == InputType.USB_Device){
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getName2(),
                            getString(R.string.coding_device)));
                } else if(DeviceChecks.isUsbCamera(record.getVideoSource())){
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getName2(),
                            getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 4: {
                getPopupDialog().setCancelable(false);
                // A caller-supplied message replaces the default alarm text, which includes the
                // configured capacity alarm size.
                String alarmMessage = message == null ? getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize()) : message;
                getPopupDialog().setMessage(alarmMessage);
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
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 7:
                getPopupDialog().setTitle(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10:
                if(service!=null){
                    String recordPath = service.getRecordPath();
                    // The record directory is created if it is missing. If it still does not
                    // exist, the free space stays 0 KB in the tip. Nothing is shown while service
                    // is null.
                    File file = new File(recordPath);
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    long size=0;
                    if(new File(recordPath).exists()) {
                        size = getAvailableSizeKb(recordPath);
                    }
                    String tips=String.format(getString(R.string.record_save_file_and_space_tip), FileUtils2.toSdcardPath(recordPath), AppUtils.formatSize(size));
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(tips);
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 12:

                getPopupDialog().setTitle(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(R.string.i_known);
                getPopupDialog().setNegativeText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setTitle(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 22: {
                String content = (String) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,content));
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
                getPopupDialog().setData(data);
                SourceRecord item = (SourceRecord) data;
                // A source without a display name is named by an empty string in the delete
                // prompt.
                name = item.getName2()!=null?item.getName2():name;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,name));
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


    private static final int DISMISS_BADNET = 243;

    boolean switchRequested;

    boolean resetRequested;

    private boolean sourcesLoaded;

    boolean layoutRequested;


    /**
     * Bitrates in kbps; -1 means no reading and clears the label.
     */
    private int bitrate = -1;

    private int bitrate1 = -1;

    private int bitrate2 = -1;

    private int bitrate3 = -1;

    /**
     * -1 means no frame rate reading yet.
     */
    private int mixFps =  -1;

    ArrayList<StreamTarget> pendingTargets = new ArrayList<>();

    boolean targetsUpdated = false;

    /**
     * Runs only when AppConfig's flag is on. With canSwitch the first input decides between
     * releasing the preview and doing nothing; otherwise each of the first two usable holders
     * hides its placeholder image when its input is present and shows the HDMI background when
     * absent.
     */
    private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if(AppConfig.isFlagEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hasUsbDevice = hdmi1Enabled;
            this.hasPendingAction = hdmi2Enabled;
            if(canSwitch()){
                if(hasUsbDevice){
                    releasePreview();
                }else{
                    noOp();
                }
            } else {
                int firstIndex = findFirstUsableIndex();
                // -1 means there is no such holder, so it is skipped.
                if(firstIndex != -1) {
                    Line6ViewHolder holder = getHolder7(firstIndex);
                    if (hasUsbDevice) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                int secondIndex = findSecondUsableIndex();
                if(secondIndex != -1) {
                    Line6ViewHolder holder2 =  getHolder7(secondIndex);
                    if (hasPendingAction) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder2.image, SourceType.Camera, null);
                        holder2.image.setVisibility(View.GONE);
                    } else {
                        holder2.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder2.image, R.drawable.show_hdmi_bg);
                    }
                }
            }

        }
    }

    private void initSources() {
        // Does nothing until the recorder helper reports ready, and the loading overlay stays up
        // until then.
        if (getRecorderHelper().isReady()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean usePreview = true;

            if (getRecorderHelper().hasSources()) {
                // Only slots 0 to 3 are restored. A saved source name that no longer resolves is
                // removed from the recorder helper so it is not restored again.
                for (int slot = 0; slot < 4; slot++) {
                    if (!getRecorderHelper().hasSource(slot)) {
                        continue;
                    }
                    SourceRecord record = findSourceByName(getRecorderHelper().getSource(slot));
                    if (record != null) {
                        bindSource(slot, record);
                        usePreview = false;
                    } else {
                        getRecorderHelper().removeSource(slot);
                    }
                }
            }
            // When no saved source could be bound, slot 0 gets an available source so the preview
            // is not left empty.
            if (usePreview) {
                bindSource(0, findAvailableSource());
            }
           funcPanel.restoreState();
            if (getRecorderHelper().getBgKey() != null) {
                setBackground(getRecorderHelper().getBgKey());
            }
            // The loading overlay stays 200 ms past binding.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200l);
        }
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    private void openFilterPreview(int slotIndex) {
        SourceRecord record = getSourceAt(slotIndex);
        if (record == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filterRecord = new VideoFilterRecord();
            // With a dialog, the stored filter is loaded and completed with defaults, and the
            // dialog drops its entry for this tag; without one, the service fills the fresh
            // record.
            if (videoFilterDialog != null) {
                filterRecord = service.getVideoFilter(record.getTag());
                BitmapUtils.applyDefaults(filterRecord);
                videoFilterDialog.removeFilter (record.getTag());
            } else {
                service.fillVideoFilter(record.getTag(), filterRecord);
                service.refreshVideoFilter(record.getTag());
            }
            enableVideoFilterUi(slotIndex, true);
            if (filterRecord.getBlend() == 0 || filterRecord.getBrightness() == 0) {
                // filterRecord is reassigned above, so the lambda needs this effectively final
                // copy. The dialog opens only when blend or brightness is zero, after 200 ms when a dialog
                // exists.
                VideoFilterRecord shownRecord = filterRecord;
                uiHandler.postDelayed(() -> showFilterDialog(record, shownRecord), videoFilterDialog != null ? 200 : 0);
            }
        }

    }

    private void handleSecondRecord() {
        // The prompt appears only at degree0 with the second-record preference set.
        if (beautyDegree == OutputResolution.degree0 && readBoolean(isSecondRecord)) {
            showPromptDialog(14, null);
        }
    }

    private void updateIndexLabels() {
        for (HashMap.Entry<Integer, Integer> hashMap:  holderIndexes.entrySet()) {
            int idx = hashMap.getKey();
            int slotIndex = getIndexSlot(idx);
            Line6ViewHolder holder = getHolder7(idx);
            holder.index.setVisibility(View.VISIBLE);
            // Labels are one-based: slot 0 shows "1".
            holder.index.setText("" + (slotIndex + 1));

        }
    }

    private void applyFilterLabel(String tag, String filterName) {
        damakuAdapter.removeItemById(tag);
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    private void resetViewHolder(int idx) {
        V88ViewHolder holder = getHolder7(idx);
        if (holder != null) {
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
            // The selected slot shows the cut tag in place of an index number.
            if (isSelectedSlot(idx)) {
                holder.name.setText(R.string.virtual_studio_left_cut_tag);
                holder.index.setVisibility(View.GONE);
            } else {
                holder.index.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startRecordAnimation() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        playRecordAnim();
    }

    private void updateInfoText() {

                StringBuffer sb = new StringBuffer();
                // The size is shown only when both sides are non-zero, e.g. "1280 * 720  ". A
                // mixFps of -1 means no reading, and the rate is also hidden while the service is
                // not running.
                if (previewSize2.x != 0 && previewSize2.y != 0) {
                    sb.append(previewSize2.x + " * " + previewSize2.y);
                    sb.append("  ");
                }
                if (mixFps != -1) {
                    if (service != null && SnService.isServiceRunning()) {
                        sb.append(mixFps);
                        sb.append("  ");
                    }
                }
                sb.append(extraInfo);
                if (filterAdapter != null) {
                    FilterType selected = filterAdapter.getSelected();
                    if (selected != null && selected != FilterType.NONE) {
                        sb.append("  ");
                        sb.append("\n");
                        sb.append(getString(R.string.filter_info_text, getString(selected.getActionResId())));
                    }
                }
                getResources().getColor(R.color.damu_gift_back_color);

                if (sb.length() > 0) {
                    mInfoText.setText(sb.toString());
                } else {
                    mInfoText.setText("");
                }


        // Cleared first so lines from an earlier push do not remain once pushing stops or the
        // transport view is hidden.
        mTransportText.setText("");
        if (!isTransportHidden()) {
            if (isPushing) {
                if ((hasRecords || isTouchChecked()) && activeItems.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mTransportText, activeItems, false);
                }
                if (audioEnabled && channelManager != null) {
                    AppUtils.appendStatus(this, mTransportText, channelManager);
                }
            }
        }
        // With more than one target, bitrate1 to bitrate3 fill the three per-target lines; with
        // one target, bitrate1 goes to the single line. The target count comes from fileList when
        // it has entries, else from the dialog's checked count, and counts as one when neither
        // exists. A value of -1 clears its line.
        if (isPushing) {
            boolean isMoreThanOne = false;
            if(hasSourceRecords()){
                isMoreThanOne = fileList.size() > 1;
            }else if(liveStatusDialog != null) {
                isMoreThanOne = liveStatusDialog.getCheckedCount() > 1;
            }
            if (isMoreThanOne) {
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
     * A null service does nothing and leaves the counters as they were. An empty list starts
     * recording at once. Otherwise urls are checked in order, and the first one in a special state
     * ends the call with the loading dialog dismissed and a failure shown; urls after it are not
     * checked, and no recording is started here.
     */
    private void checkRtmpRecords(List<RtmpRecord> list) {
        if (service != null) {
            this.expectedCount = list.size();
            this.completedCount = 0;
            if (expectedCount > 0) {
                for (RtmpRecord record : list) {
                    int rtmpState = service.deleteRtmpRecord(record.getUrl());
                    if (!DeviceChecks.isNotSpecialState(rtmpState)) {
                        dismissLoading();
                        showSubmitFailure(rtmpState);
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

    private void resetPushState() {
        pendingRefresh = false;
        // isPushing follows pushStarted, so it stays true if a push had begun.
        isPushing = pushStarted;

    }

    private void refreshRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            playRtmpAnim();
        }
    }

    private void updateMixFps(int value) {
        // Redraws only when the rate actually changes.
        if (mixFps != value) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + value);
            mixFps = value;
            updateInfoText();
        }
    }

    private void scheduleDelayedCheck() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean hasSourceRecords() {
        return fileList != null && fileList.size() > 0;
    }

    private int findIndexBySlot(int slotIdx) {
        int idx = -1;
        // Linear scan for the holder mapped to slotIdx, -1 when none. The Integer value is unboxed
        // for the compare, so large slot values still match. If two holders map to one slot, which
        // wins depends on HashMap order.
        for (HashMap.Entry<Integer, Integer> entry: holderIndexes.entrySet()) {
            if (entry.getValue() == slotIdx) {
                idx = entry.getKey();
                break;
            }
        }
        return idx;
    }

    private void refreshRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            playRtspAnim();
        }
    }

    private void updateWithRecord(DirectorScene record, boolean reset) {
        applyPlayMode(record, reset, false);
    }

    private void releaseLiveResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        // Nulled after stop so a later release does not stop it twice.
        if (danmuSender != null) {
            danmuSender.stop();
            danmuSender = null;
        }
        if (AppConfig.isFlagEnabled()) {
            CameraHelper.prepareCamera();
        }
        chatAdapter.release();
        resetRecordState(true);

        dismissStatusDialog();
        if (interactPanel != null) {
            interactPanel.destroy();
            interactPanel = null;
        }

        if (service != null) {
            // The RTSP stream is stopped only while its button is selected.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspsServer();
            }
            service.setTransportEnabled(false);
            // Both branches stop the one preview LiveManager has, as DirectedLiveActivity3/8 do.
            if (canSwitch()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
            if (danmuChannel != null) {
                service.closeDanmu(null, danmuChannel);
            }
        }
        stopStatusTimer();

        DialogHelper.dismissDialog(actionHandler);
    }

    private boolean isSupportedModel() {
        return DeviceChecks.checkReady() && AppConfig.supportEnabled;
    }

    private int getIndexSlot(int idx) {
        // -1 when the holder has no slot mapping.
        Integer index = holderIndexes.get(idx);
        return index == null ? -1 : index;
    }

    private void showLowSysTips() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                            .u(getString(R.string.low_sys_tips)).t(containerSize.x / 2).w(0));
        }
    }

    /**
     * A null scene falls back to the default scene. In grid layouts every scene slot adds one tag
     * in slot order, using the empty source's tag where no holder is bound, so tags keeps one
     * entry per slot position while sources holds only the bound records.
     */
    private void applyPlayMode(DirectorScene scene, boolean reset, boolean reuseSources) {
        if (scene == null) {
            scene = SceneFactory.createStateH();
        }
        Set<Integer> usedSlots = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        refreshSlots();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        if (!ListUtils.isCustomMosaic(scene.getMosaicType())) {
            List<Integer> slots = new ArrayList<>();
            slots.addAll(scene.getList());
            for (Integer slot : slots) {
                int holderIdx = findIndexBySlot(slot);
                if (hasHolderAt(holderIdx)) {
                    SourceRecord record = getSourceAt(holderIdx);
                    sources.add(record);
                    tags.add(record.getTag());
                    usedSlots.add(slot);
                } else {
                    tags.add(currentSource.getTag());
                }
                markHolderSelected(holderIdx);
            }
        } else {
            // With no saved record for the mode id, no tags are built and setCustomBoxes is
            // skipped below, but the mode switch still runs with an empty tag list.
            CustomPlayModeRecord modeRecord = directedAdapter.findRecord(scene.getIndex());
            if (modeRecord != null && modeRecord.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                int slotPos = 0;
                // other custom layouts put the first slot into a box of its own ahead of the saved boxes
                if (scene.getMosaicType() != MosaicType.mosaicCustom && scene.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    // This leading box goes into boxes only, not customBoxes, so it gets a source
                    // tag but is never sent to setCustomBoxes.
                    CustomBoxRecord firstBox = new CustomBoxRecord();
                    firstBox.setSourceIndex((Integer) scene.getList().get(0));
                    boxes.add(firstBox);
                    slotPos = 1;
                }
                for (CustomBoxRecord box : modeRecord.getBoxes()) {
                    // Each saved box is cloned through a JSON round trip, so setting the slot
                    // index below changes only the copy and never the box kept in the adapter. If
                    // the round trip throws, the box is skipped and slotPos does not advance, so
                    // later boxes shift up one slot. slotPos must stay below the scene's slot
                    // count or get() throws.
                    CustomBoxRecord copy = new CustomBoxRecord();
                    try {
                        copy.updateFromJson(box.toJson());
                        copy.setSourceIndex((Integer) scene.getList().get(slotPos));
                        boxes.add(copy);
                        customBoxes.add(copy);
                        slotPos++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord box : boxes) {
                    int slot = box.getSourceIndex();
                    int holderIdx = findIndexBySlot(slot);
                    if (hasHolderAt(holderIdx)) {
                        SourceRecord record = getSourceAt(holderIdx);
                        sources.add(record);
                        tags.add(record.getTag());
                        usedSlots.add(slot);
                    } else {
                        tags.add(currentSource.getTag());
                    }
                    markHolderSelected(holderIdx);
                }
            }
        }
        updateCacheRecorderLogo(usedSlots);
        if (service != null) {
            if (ListUtils.isCustomMosaic(scene.getMosaicType())) {
                if (directedAdapter.findRecord(scene.getIndex()) != null) {
                    service.setCustomBoxes(scene.getMosaicType(), customBoxes);
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            if (ListUtils.isDivision1p2(scene.getMosaicType())) {
                Division1p2Info info = scene.getDivision();
                // A scene without division info still sends a default Division1p2Info rather than
                // skipping the call.
                if (info == null) {
                    info = new Division1p2Info();
                }
                service.setDivision1p2Info(info);
                HmLogger.logDebug(getClassTag(), "set CustomBoxDivision1p2:" + info);
            }
            // updateModeSources is used only when the caller asked to reuse sources and the tags
            // match slotItems; any difference goes through the full switchMode. commitMosaic runs
            // after either path.
            if (reuseSources && LiveUtils.containsAnySourceName(tags, slotItems)) {
                service.startCustomPlayFlagged(scene.getMosaicType(), tags, collectSelectedNames(), reset);
            } else {
                service.switchMode(scene.getMosaicType(), tags, collectSelectedNames(), reset);
            }
            service.commitMosaic();
        }
        onSourcesChanged(sources);
    }

    private void dismissBadNetTip() {
        // Any queued DISMISS_BADNET message is dropped, since the tip is hidden now.
        uiHandler.removeMessages(DISMISS_BADNET);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isActionDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    private int findFreeSlot() {
        String name;
        int slot = -1;
        int index = 0;
        while (index < 4) {
            // A slot qualifies when it lies below both 4 and columnCount, fails isSlotAvailable,
            // is not selected, and has either no source name or a name listed in cacheTags. The
            // name lookup runs only after the first three tests pass. Returns -1 when nothing
            // qualifies, for example whenever columnCount is 0.
            if (index < columnCount && !isSlotAvailable(index) && !isSelectedSlot(index) && ((name = getSourceName(index)) == null || cacheTags.contains(name))) {
                slot = index;
                break;
            }
            index++;
        }
        return slot;
    }

    private void showFilterDialog(SourceRecord record, VideoFilterRecord filterRecord) {
        if (videoFilterDialog != null) {
            applyPreviewMiniLayout();
            videoFilterDialog.setSnService(service);
            // The source size comes from the holder at activeSlot; the dialog's bottom space is
            // containerSize.y minus screenSize.y.
            Point point = getHolder7(activeSlot).point;
            videoFilterDialog.setSourceSize(point.x, point.y);
            videoFilterDialog.setSourceItem(record);
            videoFilterDialog.setSettings(filterRecord);
            videoFilterDialog.setSizeWithBottom(getRemainingWidth(), screenSize.x, containerSize.y - screenSize.y);
            videoFilterDialog.show();
        }
    }

    private boolean listDirty;

    private boolean customModesLoaded;

    /**
     * Rebuilds sourceList as filters, then custom templates, then built-in modes. For example, 2
     * filters, 3 templates and 5 built-ins reach arrangeModes at indices 0-1, 2-4 and 5-9.
     */
    private void updateModeList() {
        HmLogger.logDebug(getClassTag(), "updateModeList");
        List<DirectorScene> defaultList = new ArrayList<>();
        defaultList.addAll(ListUtils.getBuiltinModes());

        List<DirectorScene> directedList = ListUtils.fromCustomRecords(pendingCustomModes);
        for (DirectorScene config : directedList) {
            config.setTemplate(true);
        }
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getSavedRecords());
        playModeRecords.addAll(pendingCustomModes);

        // The order of these two inserts matters. Each addAll(0, …) goes to the front, so the
        // filters, added last, end up first.
        defaultList.addAll(0, directedList);
        defaultList.addAll(0, pendingFilters);

        // Saved records go in before pending custom modes. On a duplicate id the pending record
        // replaces the saved one in this map.
        Map<String, CustomPlayModeRecord> lensMap = new HashMap<>();
        for (CustomPlayModeRecord lens : playModeRecords) {

            lensMap.put(lens.getId(), lens);
        }


        // With a virtual studio one column is reserved, so 4 columns become 3 for arrangeModes.
        int numColCount = columnCount;
        if (modeConfig.needsVirtualStudio()) {
            numColCount -= 1;
        }
        List<DirectorScene> finalList = ListUtils.arrangeModes(defaultList, lensMap, numColCount);
        sourceList.clear();
        sourceList.addAll(finalList);

        directedAdapter.addRecords(playModeRecords);
        directedAdapter.notifyDataSetChanged();
        boolean hasFind = false;
        // The tag is a first-run flag. The initial mode is picked only on the first rebuild, and
        // later rebuilds keep the current choice.
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(true);
            if (getRecorderHelper().getModeKey() != null) {
                // The saved mode key is looked up in defaultModes first, then in the rebuilt
                // sourceList. The first match wins.
                for (DirectorScene config : defaultModes) {
                    if (AppUtils.equalsNullSafe(getRecorderHelper().getModeKey(), config.toKey())) {
                        clickMode(config);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    for (DirectorScene config : sourceList) {
                        if (AppUtils.equalsNullSafe(getRecorderHelper().getModeKey(), config.toKey())) {
                            clickMode(config);
                            hasFind = true;
                            break;
                        }
                    }
                }
            }
            HmLogger.logDebug(getClassTag(), "hasFind:" + hasFind + ",key=" + getRecorderHelper().getModeKey());
            // This fallback needs defaultModes to be non-empty, otherwise get(0) throws
            // IndexOutOfBoundsException.
            if (!hasFind) {
                clickMode(defaultModes.get(0));
            }
        }
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Returns the lowest slot in 0..3, below columnCount, that is not available, has no view
     * holder and is not the active slot. Returns -1 when none qualifies. With columnCount 2, only
     * slots 0 and 1 are checked.
     */
    private int findFreeSlot2() {
        for (int slot = 0; slot < 4; slot++) {
            if (slot < columnCount && !isSlotAvailable(slot)
                    && !hasHolderAt(slot)
                    && !isSelectedSlot(slot)) {
                return slot;
            }
        }
        return -1;
    }

    private void removeStream(String selectedUrl) {
        StreamTarget remove = PushManager.getInstance().getAddrCredentials(selectedUrl);
        if (service != null) {
            service.startPublishSingle(remove);
        }
        if (liveStatusDialog != null) {
            HabitLogger.getInstance().addPageCount(
                    liveStatusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(selectedUrl);
        updateBadNetTips();
    }

    /**
     * A push address deleted from the prompt (22) leaves the status dialog, if one exists, and
     * PushManager (the 10-slot screen's updateStatusDialog).
     */
    private void updateStatusDialog(String url) {
        if (liveStatusDialog != null) {
            liveStatusDialog.removeUrl(url);
        }
        PushManager.getInstance().removeAddrUrl(url);
    }

    private void releaseCurrentSlot() {
        if (pptItem != null) {
            isSlotAvailable(indexOfSource(pptItem.getTag()));
        }
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean handleKeyEvent(KeyEvent keyEvent) {
        return KeyUtils.isHandledKey(keyEvent);
    }

    /**
     * Clears the playing mark on every holder, then re-marks only the active slot, and only when
     * its source is live. At most one slot ends up marked.
     */
    private void refreshSlots() {
        for (Integer slot : viewHolders.keySet()) {
            clearPlayingIndex(slot);
        }
        if (hasHolderAt(activeSlot)) {
            SourceRecord source = getSourceAt(activeSlot);
            if (isStreamLive(source.getTag())) {
                markHolderSelected(activeSlot);
            }
        }
    }

    private void addStreams(List<StreamTarget> targets) {
        if (service != null) {
            service.startDirectedPush(targets);
        }
        HabitLogger.getInstance().addPageList(targets, false);
        setPushing(true);
        updateBadNetTips();
    }

    /**
     * The bottom refresh and audio layouts are hidden or shown only in switch mode. The unchecked
     * label depends on hasRecords.
     */
    private void updatePlayButton(boolean checked) {
        mPlayBtn.setSelected(checked);
        if (checked) {
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (hasRecords) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The tag must be a Boolean or absent. A missing tag reads as false, and any other type throws
     * ClassCastException.
     */
    private boolean isPlayChecked() {
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private void setBackground(final String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackground(path, true);
        }
        getRecorderHelper().setBgKey(path);
    }

    /**
     * service is used here without a null check, so callers must only start recording while it is
     * non-null. handleSecondRecord runs before the record path is read.
     */
    private void startStreaming() {
        handleSecondRecord();
        String tempRecordPath2 = service.getRecordPath();
        if (canSwitch()) {
            service.startRecord(tempRecordPath2, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(tempRecordPath2, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean isRecording) {
        // Selection is set first because the timer methods below read it back through
        // isRecording().
        mRecordBtn.setSelected(isRecording);
        if (isRecording) {
            // Starting the timer while it already runs could schedule the same TimerTask twice,
            // which throws IllegalStateException. The guard also keeps the elapsed count from
            // restarting.
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            // This only clears the timer once pushing has also stopped.
            stopRecordTimer();

            mRecordBtnText.setText(R.string.push_state_record);

            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRecordAnim() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTouchChecked() {
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private void setPlaying(boolean auto) {
        applyPlayState(auto, false);
    }

    /**
     * The image's drawable must be an AnimationDrawable for this cast. A failing start is ignored,
     * and selectDrawable(0) shows the first frame either way.
     */
    private void playRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void updateRtmpButton(boolean isRtmpAuto) {
        mRtmpBtn.setSelected(isRtmpAuto);
        mRtmpTag.setVisibility(isRtmpAuto ? View.VISIBLE : View.GONE);
        if (isRtmpAuto) {
            refreshRtmpTag();
        } else {
            clearRtmp();
        }
    }

    private void clearRtmp() {
        stopRtmpTagAnimation();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Does nothing when the black-screen state already matches auto. Turning it on dims the
     * screen. Turning it off restores brightness when manual is true, otherwise it opens the show
     * lock. setPlaying always passes manual as false.
     */
    private void applyPlayState(boolean auto, boolean manual) {
        if (isBlackScreen() == auto) {
            return;
        }
        boolean enable = auto;
        if (enable) {
            dimScreen(true);
        } else {
            if (manual) {
                restoreBrightness(true);
            } else {
                openShowLock();
            }
        }
    }

    /**
     * Starts the live (case 195, as V88Vertical and DirectedLiveActivity8); only a special code ends
     * loading and shows the failure. Other codes are ignored.
     */
    private void refreshNetworkInfo() {
        if (service != null) {
            int lastStreamNumber = service.startLive();
            if (!DeviceChecks.isNotSpecialState(lastStreamNumber)) {
                dismissLoading();
                showSubmitFailure(lastStreamNumber);
            }
        }
    }

    private void updateRtspButton(boolean isSetAuto) {
        mRtspSBtn.setSelected(isSetAuto);
        mCodeBtn.setVisibility(isSetAuto ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(isSetAuto ? View.VISIBLE : View.GONE);
        if (!isSetAuto) {
            stopRtspTag();
        }
        // The tag must be an RtspType or null. The label stays unchanged while no type is set.
        RtspType type = (RtspType) mRtspSBtn.getTag();
        if (type != null) {
            mRtspsTag.setText(type.getTagTextRes());
        }
    }

    private void stopRtspTag() {
        stopRtspTagAnimation();
    }

    /**
     * A slot in enabledIndices is available outright. Otherwise its mapped index must be enabled
     * and a holder must exist.
     */
    private boolean isSlotAvailable(int slot) {
        boolean isEnabled = enabledIndices.contains(slot);
        if (!isEnabled) {
            return isSlotEnabled(getIndexSlot(slot)) && hasHolderAt(slot);
        }
        return isEnabled;
    }

    private void resetPlayer(boolean stopRecord) {
        recordingStarted = false;
        setControlsEnabled(stopRecord);
    }

    private void playRtmpAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void updateSkinButton(boolean isSetAuto) {
        mSkinBtn.setSelected(isSetAuto);
        mSkinBtnText.setSelected(isSetAuto);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }


    private List<CustomPlayModeRecord> pendingCustomModes = new ArrayList<>();

    private List<DirectorScene> pendingFilters = new ArrayList<>();

    /**
     * Templates are always stored, but the list is rebuilt here only when listDirty is set.
     * Otherwise the next updateModeList call picks them up.
     */
    private void setCustomModes(List<CustomPlayModeRecord> templates) {
        customModesLoaded = true;
        pendingCustomModes.clear();
        pendingCustomModes.addAll(templates);
        if (listDirty) {
            updateModeList();
        }
    }

    private void playRtspAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * Only the first slot whose item has the same tag gets the surface, and slots with null items
     * are skipped. The parameter shadows the pptItem field.
     */
    private void updateSlotView(SourceRecord pptItem, SurfaceView source, int width, int height) {
        for (Integer slot : slotItems.keySet()) {
            SourceRecord tempItem = slotItems.get(slot);
            if (tempItem != null) {
                if (AppUtils.equalsNullSafe(pptItem.getTag(), tempItem.getTag())) {
                    addSurfaceToHolder(slot, pptItem, source, width, height);
                    break;
                }
            }
        }
    }

    private void dismissLoadingDialog() {
        if (actionHandler != null) {
            actionHandler.dismiss();
        }
    }

    private boolean isShareScreenChecked() {
        return mShareScreenBtn.getTag() != null && (boolean) mShareScreenBtn.getTag();
    }


    /**
     * Does nothing when the request already matches the danmu selection, so views are not toggled
     * twice.
     */
    private void updateLiveVisibility(boolean isHide) {
        if (isHide == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(isHide);
        if (isHide) {
            hideDanmuViews();
        } else {
            showLiveViews();
        }
    }

    private void startStatusTimer() {
        // Old objects are cancelled and cleared first because a cancelled Timer or TimerTask
        // cannot be scheduled again. New ones are therefore always built below.
        stopStatusTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread via uiHandler. A blank reading stops polling
                            // and sets cpuMode to false, and polling stays off until
                            // startStatusTimer is called again.
                            String temperature = getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                showTemperature(temperature);
                                cpuMode = true;
                            } else {
                                stopStatusTimer();
                                cpuMode = false;
                            }
                        }
                    });
                }
            };
        }
        if (timer != null && refreshTask != null) {
            // Runs at once, then every 60 * 1000 ms, i.e. once a minute.
            timer.schedule(refreshTask, 0, 60 * 1000);
        }
    }

    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        this.state = state;
        updateInfoText();
    }

    private void stopStatusTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private boolean isRecordTimerRunning() {
        return durationTimer != null && timerTask != null;
    }

    private void onFlagChanged(boolean isChecked) {

    }

    private void startRecordTimer() {
        // This only clears the old timer when neither pushing nor recording. While either is
        // active, an existing timer and task are kept.
        stopRecordTimer();
        if (durationTimer == null) {
            durationTimer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The first tick comes after one second. Each tick posts the current startTime
                    // as message 1 and then increments it, so from a reset the first message
                    // carries 0.
                    sendMessageWithObj(uiHandler, 1, startTime++);
                }
            };
        }

        if (durationTimer != null && timerTask != null) {
            durationTimer.schedule(timerTask, 1000, 1000);
        }
    }

    private void refreshViewSize() {
        if (isFullscreenSelected()) {
            resizeSurface(containerSize);
        } else {
            resizeSurface(normalSize);
        }
    }

    private void stopRecordTimer() {
        resetRecordState(false);
    }

    private boolean isTransportHidden() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private void sendPresenterCode(int code) {
        if (listener != null) {
            listener.setBatteryLevel(code);
        }
    }


    /**
     * The same fitted size goes to both containers and the surface buffer, so the view and its
     * buffer match. refreshViewSize passes containerSize in fullscreen, otherwise normalSize.
     */
    private void resizeSurface(Point container) {
        if (previewSurface != null) {
            Point points, device = previewSize2;
            points = LayoutSizing.calcSize(device, container, isFullscreenSelected());
            mContainerLayout.getLayoutParams().width = points.x;
            mContainerLayout.getLayoutParams().height = points.y;
            mContainer.getLayoutParams().width = points.x;
            mContainer.getLayoutParams().height = points.y;
            HmLogger.logDebug(getClassTag(), "update size=" + points + ",viewPoint"
                    + device + ",containerPoint" + container);
            previewSurface.getHolder().setFixedSize(points.x, points.y);
        }
    }

    private void resetRecordState(boolean rebuild) {
        // This reads as (!isPushing && !isRecording()) || rebuild. The elapsed time is cleared
        // only when both have stopped, or when rebuild forces it.
        if (!isPushing && !isRecording() || rebuild) {
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTimer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }
        // Stats and bad-network tips are cleared whenever pushing has stopped, even while
        // recording continues.
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            bitrate0 = -1;
            currentIndex = -1;
            bitrate1 = -1;
            audioBitrate = -1;
            focusedIndex = -1;
            bitrate3 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            state = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);

            notifyStatus(null);
            dispatchEvent(null);
        }
        updateInfoText();
    }

    private boolean isSelectedSlot(int slot) {
        return activeSlot == slot;
    }

    /**
     * Does nothing when service is null. If HDMI output fails to start, it returns before
     * updateHdmiOutButton, so the button keeps its previous state.
     */
    private void setHdmiOut(boolean isOut) {
        if (service != null) {
            if (isOut) {
                boolean result = service.startHdmiOut(this);
                if (!result) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiOutButton(isOut);
        }
    }


    /**
     * 停止快手流
     */
    private void stopKuaishouStream() {
        // description is cleared after stopping, so a second call does nothing. When service is
        // null it is kept for a later call.
        if (description != null) {
            if (service != null) {
                service.stopLiveStream(description);
                dispatchRemote(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + description);
                description = null;
            }
        }
    }

    /**
     * Stores the requested size on the holder and fits it into previewSize. The result goes to the
     * holder's container and, if its first child is a SurfaceView, to that surface buffer.
     */
    private void updateHolderSize(V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.point = point;
        Point device = previewSize;
        Point points = LayoutSizing.fitSize(point, device);
        holder.container.getLayoutParams().width = points.x;
        holder.container.getLayoutParams().height = points.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + points + ",viewPoint" + point + ",containerPoint" + device);
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceHolder surfaceHolder = ((SurfaceView) child).getHolder();
                surfaceHolder.setFixedSize(points.x, points.y);
            }
        }
    }

    VirtualGuideHelper guideHelper;

    /**
     * This restores the same outside-layout geometry as leaving fullscreen. It does not touch the
     * left info layout or the filter bar.
     */
    private void restoreNormalLayout() {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        if(mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams lps;
        lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        lps.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
        lps.width = normalSize.x;
        lps.height = normalSize.y;
        mOutsideLayout.setLayoutParams(lps);
        refreshViewSize();
    }

    /**
     * The label is the reverse of the state: selected shows the "off" text and unselected shows
     * the "on" text.
     */
    private void updateHdmiOutButton(boolean checked) {
        mHdmiOutBtn.setSelected(checked);
        if(checked) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * Playback is stopped before it is released. The pushing flag and the network tips are reset
     * even without a service.
     */
    private void resetPlayback() {
        if (service != null) {
            service.stopStreaming();
            service.stopRecord();
        }
        setPushing(false);
        updateBadNetTips();
    }

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, containerSize, normalSize, isFullscreenSelected());
    }

    /**
     * Repeating the current state returns early, before GlRenderThread.onUiStop and any relayout.
     */
    private void setFullscreen(boolean fullScreen) {
        if(fullScreen == isFullscreenSelected()) return;
        // onUiStop runs before any layout parameter is changed.
        GlRenderThread.onUiStop();
        HmLogger.debug(getClassTag(), "fullContainer:" + fullScreen);
        updateFullScreenState(fullScreen);
        FrameLayout.LayoutParams lps;
        if(fullScreen) {
            lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // The top margin is 1 - bottomHeight. For example, a bottomHeight of 120 gives -119,
            // which moves the holder layout up by almost the bottom bar's height.
            lps.setMargins(0, 1 - bottomHeight, 0, 0);
            mHolderLayout.setLayoutParams(lps);

            lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            lps.setMargins(0, 0, 0, 0);
            lps.width = containerSize.x;
            lps.height = containerSize.y;
            mOutsideLayout.setLayoutParams(lps);
            refreshViewSize();
            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            lps.setMargins(0, marginTop, 0, 0);
            mHolderLayout.setLayoutParams(lps);

            lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            lps.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
            lps.width = normalSize.x;
            lps.height = normalSize.y;
            mOutsideLayout.setLayoutParams(lps);
            refreshViewSize();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            // A non-null tag on the cache recorder button is what allows it to be shown again.
            if(mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter bar comes back only when filtering is enabled and there is no status
            // dialog or douyin is not selected on it.
            if(filterEnabled && (liveStatusDialog == null || !liveStatusDialog.isDouyinSelected(PlatformType.douyin))) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        // The board is resized last, after the outside layout has its new size and the fullscreen
        // state is updated.
        updateBoardLayout();
    }

    /**
     * This returns false when there is no service or no filter record for the stream.
     */
    private boolean isStreamLive(String streamId) {
        VideoFilterRecord filterRecord = service != null ? service.getVideoFilter(streamId) : null;
        return filterRecord != null && filterRecord.isStart();
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect here. It must not
     * be null. It is applied only once custom modes are loaded, and listDirty marks it as pending
     * until then.
     */
    private void setFilterList(List<DirectorScene> models) {
        listDirty = true;
        pendingFilters.clear();
        pendingFilters.addAll(models);
        if (customModesLoaded) {
            updateModeList();
        }
    }

    /**
     * This does nothing unless the preview is playing or loading. The view and state cleanup runs
     * even without a service, and onEmptyHook is skipped when isFiling is true.
     */
    private void stopPreview(boolean isFiling) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.debug(getClassTag(), "stop preview....");
        if (service != null) {
            // Both branches stop the one preview LiveManager has, as DirectedLiveActivity3/8 do.
            if (canSwitch()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
        }
        clearViewHolders();
        setPreviewState(PlayState.stopped);
        onPreviewStopped();
        resetPlayer(false);
        if (!isFiling) {
            onEmptyHook();
        }
    }

    /**
     * The transport output (set to !active) is changed only when audio is enabled. The button state always follows the
     * active flag.
     */
    private void setTransportActive(boolean active) {
        if(service != null && audioEnabled) {
            service.setTransportEnabled(!active);
        }
        mTransportBtn.setSelected(active);
        mTransportBtnText.setSelected(active);
    }

    /**
     * When the volume lock is on, a slot counts if its own volume is locked and it has a holder.
     * When the lock is off, a slot counts if it has a holder and is available. funcPanel is
     * dereferenced without a null check, so it must be set first.
     */
    private ArrayList<String> collectSelectedNames() {
        ArrayList<String> result = new ArrayList<>();
        if (funcPanel.isVolumeLocked()) {
            for (int i = 0; i < 4; i++) {
                if (isSlotEnabled(i) && hasHolderAt(i)) {
                    SourceRecord src = getSourceAt(i);
                    if (supportsVolume(src.getVideoSource())) {
                        result.add(src.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                if (hasHolderAt(i) && isSlotAvailable(i)) {
                    SourceRecord src = getSourceAt(i);
                    if (supportsVolume(src.getVideoSource())) {
                        // Only the active slot's audio needs its video filter to be started. Every
                        // other qualifying slot is added unconditionally.
                        if (i == activeSlot) {
                            if (isStreamLive(src.getTag())) {
                                result.add(src.getTag());
                            }
                        } else {
                            result.add(src.getTag());
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean isSlotEnabled(int index) {
        return funcPanel != null && funcPanel.isSourceVolumeLocked(index);
    }

    /**
     * backupSource must be set. images must not be empty while imageDialog exists, because its
     * first entry becomes the current picture.
     */
    private void assignItemToSlot(int slot, ArrayList<String> images) {
        // The source is updated in the service before it is bound to the slot. The slide
        // controller then restarts at the first image.
        backupSource.setFilePathList(images);
        if (service != null) {
            service.updateSource(backupSource);
        }
        if (imageDialog != null) {
            imageDialog.setSourceIdValue(backupSource.getTag());
            imageDialog.setSourceName(backupSource.getName2());
            imageDialog.setPics(images);
            imageDialog.setCurrentPic(images.get(0));
        }
        bindSource(slot, backupSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController controller = service.getImageListController(backupSource.getTag());
            if (controller != null) {
                controller.setImages(images);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageDialog);
    }

    /**
     * The push is stopped before the dialog's checked platforms are cleared.
     */
    private void dismissStatusDialog() {
        stopPush(true);
        if (liveStatusDialog != null) {
            liveStatusDialog.clearChecked();
        }
        updateBadNetTips();
    }

    /**
     * A null list clears the items.
     */
    private void setSubtitleList(List<TransportRecord> items) {
        activeItems.clear();
        if(items != null) {
            activeItems.addAll(items);
        }
        updateInfoText();
    }

    /**
     * The name is built as "[" + label + "]" + file name. For example, "/rec/a.mp4" gives
     * "[<label>]a.mp4".
     */
    private void addCacheRecording(String path) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.addFilePath(path);
        File entry = new File(path);
        String label = getApplicationContext().getString(R.string.cache_recorder_tag);
        source.setName2('[' + label + ']' + entry.getName());
        source.setVideoSource(InputType.File);
        // cacheItems and cacheTags are filled together. The source is recorded even when no slot
        // can take it.
        cacheItems.add(source);
        cacheTags.add(source.getTag());
        // An empty slot is preferred. Otherwise a reusable slot is cleared first. When both
        // lookups return -1, the source stays unbound.
        int freeSlot = findFreeSlot2();
        if(freeSlot != -1) {
            bindSource(freeSlot, source);
        } else {
            freeSlot = findFreeSlot();
            if(freeSlot != -1) {
                removeItem(freeSlot);
                bindSource(freeSlot, source);
            }
        }
    }

    private ConfigRecord getRecorderHelper() {
        return ConfigRecordFactory.forMode(modeConfig);
    }

    /**
     * Every branch returns true, so the key is consumed even when handleKeyEvent rejects it. Only
     * keys not listed here return false.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        // On a black screen any key ends playback and is consumed before key-specific handling.
        if (isBlackScreen()) {
            setPlaying(false);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_0) {
            // Only this key is throttled by checkClickInterval. The other scene keys are not.
            if (!checkClickInterval()) {
                return true;
            }

            if (handleKeyEvent(event)) {
                // The scene keys map to adapter indices as follows: DEL to 0, NUMPAD_ENTER to 1,
                // NUMPAD_DOT to 2, KEYCODE_0 to 3 and NUMPAD_0 to 4. A template scene is applied
                // directly, and any other scene is staged as the ready mode and then switched.
                DirectorScene scene = directedAdapter.getItem(3);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        // these keys are consumed without any action
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_FORWARD_DEL
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END
                || keyCode == KeyEvent.KEYCODE_INSERT) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getItem(1);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getItem(0);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getItem(4);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            if (handleKeyEvent(event)) {
                // NUMPAD_1 through NUMPAD_6 read defaultModes indices 0 to 5, so the list must
                // hold at least six scenes before these keys arrive.
                holderAdapter.setReadyMode(defaultModes.get(0));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(1));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(2));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(3));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(4));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(5));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            if (handleKeyEvent(event)) {
                // bindGameRecord is called before every gameDialog action, so the dialog acts on
                // the current record.
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.decreaseHomeVal();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.decreaseAwayVal();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.increaseAwayVal();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DIVIDE) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(0);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(2);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.increaseHomeVal();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getItem(2);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * currentSource must be non-null. Its tag is the only video in the 1x1 mosaic.
     */
    private void applySingleLayout() {
        refreshSlots();
        if (service != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(currentSource.getTag());
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> audioTags = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (isSlotEnabled(i)) {
                        // With the volume lock on, each locked slot is translated through
                        // findIndexBySlot before its holder is looked up.
                        int index = findIndexBySlot(i);
                        if (hasHolderAt(index)) {
                            SourceRecord src = getSourceAt(index);
                            if (supportsVolume(src.getVideoSource())) {
                                audioTags.add(src.getTag());
                            }
                        }
                    }
                }
                service.publishMosaicWithList(MosaicType.mosaic1x1, list, audioTags);
            } else if (hasHolderAt(activeSlot)) {
                ArrayList<String> audioTags = new ArrayList<>();
                SourceRecord src = getSourceAt(activeSlot);
                if (supportsVolume(src.getVideoSource())) {
                    audioTags.add(src.getTag());
                }
                // When the active source has no volume-capable input, the plain mosaic call is
                // used instead of sending an empty audio list.
                if (audioTags.size() == 0) {
                    service.setMosaic(MosaicType.mosaic1x1, list);
                } else {
                    service.publishMosaicWithList(MosaicType.mosaic1x1, list, audioTags);
                }
            } else {
                service.setMosaic(MosaicType.mosaic1x1, list);
            }
            // The mosaic is applied only after it has been configured. The callbacks below still
            // run when there is no service.
            service.commitMosaic();
        }
        onSourcesChanged(null);
        updateCacheRecorderLogo(null);
    }

    private void playCachedFile(String ptah) {
        if (service != null) {
            service.stopPush(ptah);
        }
        updateBadNetTips();
    }

    private void applyPreviewMiniLayout() {
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            // The right and bottom margins take up whatever the container has beyond the screen
            // size, so the view stays pinned top-left. For example, a 1920x1080 container with a
            // 1280x720 screen gives margins of 640 and 360.
            lps.setMargins(0, 0, containerSize.x - screenSize.x, containerSize.y - screenSize.y);
            lps.width = screenSize.x;
            lps.height = screenSize.y;
            mOutsideLayout.setLayoutParams(lps);
            resizeSurface(screenSize);
        }
    }

    /**
     * Item lists are dropped unless a push is in progress.
     */
    @Override
    public void onListItems(List<TransportRecord> records) {
        if(isPushing) {
            sendMessageWithObj(uiHandler, 223, records);
        }
    }

    /** ListenerRegistry.notifyStart (app.dispatch.StatusListener, as V88HorizontalDirectedLiveActivity): prompt 204. */
    @Override
    public void onRecordCapacityLow() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    /** app.listener.StatusListener; empty, as in DirectedLiveActivity8 and V20VirtualStudioActivity. */
    @Override
    public void onStatus() {
    }

    /**
     * This shows nothing unless sub-HDMI is supported and the key is exactly "SUB_HDMI_TAG_1". It
     * receives half the container width, for example 960 for 1920.
     */
    public void showHdmiResolution(String key, V88ViewHolder holder, int width, int height) {
        if(holder == null) return;
        if(AppConfig.supportsSubHdmi() && "SUB_HDMI_TAG_1".equals(key)) {
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, containerSize.x / 2, getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height));
        }
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> s) {
        sendMessageWithObj(uiHandler, 222, s);
    }

    @Override
    public void onNotice(String result) {
        sendMessageWithObj(uiHandler, 180, result);
    }

    @Override
    public void onTextChanged(String info) { }

    /**
     * The boolean is sent as 1 or 0 in the first integer argument.
     */
    @Override
    public void onStatus(boolean status, String resultJson) {
        sendMessageWithData(uiHandler, 236, status ? 1 : 0, 0, resultJson, null);
    }

    /**
     * The text is forwarded only while the feature is enabled and canSendEvents is set.
     */
    @Override
    public void onTextReceived(String json) {
        if (isSupportedModel() && canSendEvents) {
            sendMessageWithObj(uiHandler, 190, json);
        }
    }

    /**
     * The filtered list is both stored on the service and posted, and it is posted even when no
     * service exists.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        records = SourceHelper.filterSourceRecords(records, false);
        SnService svc = this.service;
        if(svc != null) {
            svc.setOverlayItems(records);
        }
        sendMessageWithObj(uiHandler, 239, records);
    }

    @Override
    public void onItem(SourceRecord source) {
        // This runs on the UI thread because it changes view visibility. A null source means the
        // main preview surface is toggled instead of a slot view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    Integer slot = null;
                    // The first slot whose source tag matches wins. When no slot holds that tag,
                    // the callback does nothing, even if the preview surface exists.
                    for (Integer key : slotItems.keySet()) {
                        SourceRecord item = slotItems.get(key);
                        if (item != null && AppUtils.equalsNullSafe(source.getTag(), item.getTag())) {
                            slot = key;
                            break;
                        }
                    }
                    if (slot == null) {
                        return;
                    }
                    Line6ViewHolder holder = getHolder7(slot);
                    if (holder.container.getChildCount() > 0) {
                        View view = holder.container.getChildAt(0);
                        if (view instanceof SurfaceView) {
                            // Hiding and at once re-showing the SurfaceView is the whole effect
                            // here. Both calls are needed, because either one alone leaves the
                            // view in a different visibility state.
                            view.setVisibility(View.INVISIBLE);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (previewSurface != null) {
                    previewSurface.setVisibility(View.INVISIBLE);
                    previewSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onTriple(int oldStatus, int currentStatus, String reason) {
        sendMessageWithObj(uiHandler, 233, reason);
    }

    @Override
    public void onReportLoaded(TaskState info) {
        sendMessageWithObj(uiHandler, 202, info);
    }

    /**
     * This returns early when the slot has no source. The filter UI is turned off only when a
     * service exists, but the recorder's filter JSON is always cleared.
     */
    public void stopVideoFilter(int slot, boolean uiOnly) {
        SourceRecord source = getSourceAt(slot);
        if (source == null) {
            return;
        }

        HmLogger.debug(getClassTag(), "stopVideoFilter:index=" + slot + ",isUpdateMode=" + uiOnly);
        if (service != null) {
            service.stopVideoFilter(source.getTag());
            setVideoFilterUiOff(slot, uiOnly);
        }
        ConfigRecord recorder = getRecorderHelper();
        recorder.setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView view, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, view, null);
    }

    /**
     * The record event is forwarded only while the feature is enabled and canSendEvents is set.
     * The RtmpRecord argument is not passed on.
     */
    @Override
    public void onRtmpChanged(RtmpRecord r, String l) {
        if(isSupportedModel() && canSendEvents) {
            sendMessageWithObj(uiHandler, 194, l);
        }
    }

    @Override
    public void onWarning(String info) {
        // The warning text is not passed on; only the message code is sent.
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onTextPair(String action, int value, String text) {

    }

    boolean dialogPending;


    @Override
    public void onListChange(ArrayList<SessionInfo> streamList, SessionInfo activeStream) {
        sendMessageWithObj(uiHandler, 200, streamList);
    }

    @Override
    public void onInfo(String scene) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> data) {
        // Only changes to push addresses refresh the status dialog. The refresh is posted so it
        // runs on the handler's thread.
        if (type == TextKey.Type.push_addr) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateLiveStatusDialog();
                }
            });
        }
    }

    @Override
    public void onDualFlags(boolean connected, boolean resolutionChanged) {
        // Message fields take ints, so each boolean travels as 1 for true and 0 for false in the
        // two int arguments.
        sendMessageWithData(uiHandler, 182, connected ? 1 : 0, resolutionChanged ? 1 : 0, null, null);
    }

    /**
     * No action for this screen.
     */
    public void onIdle() {

    }

    public void onInfoPair(String key, String val) {

    }

    public void onSignalLost() {

    }

    public void onSignalBack() {

    }

    @Override
    public void onSize(int w, int h, String s, boolean deinterlace) {
        // the size is only collected into a bundle here, nothing is sent on
        if (AppConfig.isPlusVersion()) {
            Bundle data = new Bundle();
            data.putInt("width", w);
            data.putInt("height", h);
        }
    }

    public void onPushStarted(String s) {
        // A start command is sent only when the device is ready, a service exists and a push URL
        // is known. Otherwise the callback is dropped without any message.
        if (DeviceChecks.isReady() && service != null) {
            if (pushUrl != null) {
                service.sendCommand(DeviceCommand.start, pushUrl);
            }
        }
    }

    /**
     * Muted and unmuted previews share message 207. Only the boolean flag in the bundle tells them
     * apart.
     */
    @Override
    public void onItemSurface(SourceRecord sign, SurfaceView sv) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.key(), sign.getTag());
        data.putBoolean(IntentKey.flag.key(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, sv, data);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord sign, SurfaceView sv) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.key(), sign.getTag());
        data.putBoolean(IntentKey.flag.key(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, sv, data);
    }

    @Override
    public void onSurfaceChanged(SourceRecord sign, SurfaceView sv, int w, int h) {
        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.key(), sign);
        sendMessageWithData(uiHandler, 237, w, h, sv, data);
    }

    /**
     * sign may be null. The bundle then carries no id, and the error text still goes out.
     */
    @Override
    public void onSurfaceError(SourceRecord sign, String s) {
        Bundle data = new Bundle();
        if (sign != null) {
            data.putString(IntentKey.id.key(), sign.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, s, data);
    }

    /**
     * Only a header whose msg compares equal to null is forwarded. A null payload is dropped
     * before logging, so toString is never called on null.
     */
    @Override
    public void onHeader(String msg, final ChatMessage data) {
        if (AppUtils.isEqual(msg, null)) {
            if (data == null) {
                return;
            }
            HmLogger.debug(getClassTag(), "receive dama=" + data.toString());
            sendMessageWithObj(uiHandler, 252, data);
        }
    }

    @Override
    public void onError(String s) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onDeviceText(String s) {
        sendMessageWithObj(uiHandler, 213, s);
    }

    /**
     * The two checks are independent. One event can be queued as both 193 and 191 when the feature
     * is on and a dialog is pending.
     */
    @Override
    public void onObjectReceived(FlowItem event) {
        if (isSupportedModel() && canSendEvents) {
            sendMessageWithObj(uiHandler, 193, event);
        }
        if (dialogPending) {
            sendMessageWithObj(uiHandler, 191, event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_v88_4line;
    }

    /**
     * The dialog is built once and then reused. Later calls do nothing while the field is set, so
     * listener and layout changes here apply only on first creation.
     */
    public void showStatusDialog() {
        if (liveStatusDialog == null) {
            liveStatusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
            liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {

                @Override
                public void onPushDeleted(String addr) {
                    showPromptDialog(22, addr);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.key(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    dismissStatusDialog();
                }

                @Override
                public void onPushStateChanged(String data, boolean flag) {
                    if (liveStatusDialog != null) {
                        if (flag) {
                            // A fourth checked push address is refused before the item changes
                            // state. Unchecking is never blocked, so the count can always go down.
                            if (liveStatusDialog.getCheckedCount() >= 3) {
                                showToastRes(R.string.tips_push_addr_max_line);
                                return;
                            }
                        }
                        // The checked state is stored before the stream is removed or the cached
                        // file is played. Those calls then run against the updated selection.
                        liveStatusDialog.setItemChecked(data, flag);
                        if (flag) {
                            removeStream(data);
                        } else {
                            playCachedFile(data);
                        }
                    }
                }
            });
            // otherContainer is captured by the posted runnables. Attach, switch and detach all
            // act on the same container instance.
            if (AppConfig.useOtherContainer) {
                FrameLayout otherContainer = findViewById(R.id.othercontainer);
                liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(View view) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                otherContainer.setVisibility(View.VISIBLE);
                                otherContainer.addView(view);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(boolean checked) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                otherContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The filter bar comes back only outside fullscreen and only when
                                // filters are enabled. The fullscreen buttons always return.
                                if (!isFullscreenSelected()) {
                                    if (filterEnabled) {
                                        mFilterLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                otherContainer.removeAllViews();
                            }
                        });
                    }
                });
                DialogHelper.applyV88Layout(liveStatusDialog.getDouyinSwitch().getWindow(), modeConfig);
            }
            updateLiveStatusDialog();
            DialogHelper.applyV88Layout(liveStatusDialog.getWindow(), modeConfig);
        }
    }

    /**
     * Stats are dropped while not pushing, so the handler never sees numbers for an idle stream.
     */
    @Override
    public void onRect(String tag, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (isPushing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, tag, bundle);
        }
    }

    @Override
    public void onFloat(String tag, float data, int level) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.key(), data);
        sendMessageWithData(uiHandler, 227, level, 0, tag, bundle);
    }

    @Override
    public void onTextOnly(String data) {
        sendMessageWithObj(uiHandler, 210, data);
    }

    public void onRtspStatus(String status) {
        sendMessageWithObj(uiHandler, 241, status);
    }

    public void onNoticeObject(NoticeInfo data) {
        sendMessageWithObj(uiHandler, 179, data);
    }

    @Override
    public void onPairChanged(String tag, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.key(), tag);
        sendMessageWithBundle(uiHandler, 225, data, bundle);
    }

    @Override
    public void onLoginResult(String tag, String errMessage) {
        // Login results reach the UI only under the same two conditions as stream events in
        // onStreamEvent.
        if (isSupportedModel() && canSendEvents) {
            sendMessageWithObj(uiHandler, 196, errMessage);
        }
    }

    @Override
    public void onAction(String data) {
        sendMessageWithObj(uiHandler, 8, data);
    }

    @Override
    public void onRelease() {
        if (liveStatusDialog != null) {
            liveStatusDialog.releaseResources();
        }
        dlnaManager.release();
        if (cacheRecordManager != null) {
            cacheRecordManager.release();
        }
        mBoardLayout.cancelDelay();
        if (filterChecker != null) {
            filterChecker.release();
        }
        // The field is nulled after clearing, so a repeated release skips it instead of clearing
        // twice.
        if (dataManager != null) {
            dataManager.clear();
            dataManager = null;
        }
        stopKuaishouStream();
        releaseLiveResources();
        // The stop report needs a service, a session id, a tag and source records all at once.
        // pushSessionId is cleared afterwards, so a second release cannot send the stop report
        // again.
        if (service != null && pushSessionId != null && currentTag != null && hasSourceRecords()) {
            ControlState controlState = new ControlState();
            controlState.setDeviceId(pushSessionId);
            controlState.setRoomId(fileList.get(0).getUrl());
            controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            controlState.setMessage(currentTag);
            service.reportPushState(controlState);
            pushSessionId = null;
        }
        releasePushHelper();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        // This list mirrors registerListeners one to one. Add or remove a dispatcher in both
        // places, or it will keep calling back into a released activity.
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
        // This runs only after every dispatcher has dropped this activity. A callback that slips
        // in before the unregistering can still queue a message, and this call discards it.
        // Calling it earlier would leave a gap where a late message reaches released views.
        uiHandler.removeCallbacksAndMessages(null);
        clearViewHolders();
        LiveUtils.showRecordPopMenu();
        getRecorderHelper().resetInit();
    }

    @Override
    public void registerListeners() {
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

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // With no tag on the button, no RTSP type is known, so no code dialog opens.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.key(), ((RtspType) (mRtspSBtn.getTag())).toString());
            startActivity(intent);
        }
    }

    @OnClick(2131298223)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.key(), leftNameCode);
        startActivity(intent);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The selected state means the OS list is showing. Each tap swaps the two lists and the
        // button text. Entering the OS list also resets and reloads its adapter.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            chatAdapter.refreshGameDialog();
            chatAdapter.refreshTitle();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {
        // The selected state is flipped first, and the filter list's visibility then follows that
        // new state.
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * While the black screen is on, this button only leaves the black screen. Play and push do not
     * change on that click. The same guard leads the record, HDMI, RTSP, RTMP, touch and share
     * handlers.
     */
    @OnClick(2131298574)
    public void clickPlay() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // With no source records there is nothing to push, so the status dialog opens for
            // choosing addresses.
            if (hasSourceRecords()) {
                if (isPushing) {
                    resetPlayback();
                } else {
                    playUrl(false);
                }
            } else {
                updateLiveStatusDialog();
                DialogHelper.showDialogSafely(liveStatusDialog);
            }
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(2131298846)
    public void clickRecord() {
        if (isBlackScreen()) {
            setPlaying(false);
            return;
        }
        if (service != null) {
            if (!isRecording()) {
                // On the plus version the first record shows a prompt instead of recording. The
                // preference defaults to true, so the prompt appears until something stores false.
                if (AppConfig.isPlusVersion() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPromptDialog(10, null);
                } else {
                    startStreaming();
                    dispatchRemote(LiveReporter.ReportEvent.record, null);
                }
            } else {
                // The stop call must match the recorder in use: a switch record is stopped with
                // stopRecord as well (the engine has one file recorder).
                if (canSwitch()) {
                    service.stopRecord();
                } else {
                    service.stopRecord();
                }
                updateRecordButton(false);
                dispatchRemote(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(2131297327)
    public void clickFullscreenBtn() {
        setFullscreen(!isFullscreenSelected());
        if (AppConfig.isFullscreenTipEnabled() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, previewSize2.x / 2,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        refreshPreviewState(!isTransportHidden());
    }

    @OnClick(2131296576)
    public void clickBoard() {
        // Closing the board saves its record before clearing it. Reversing these two calls would
        // save an empty board.
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter bar is reshown only outside fullscreen with filters enabled. It also
            // stays hidden while the status dialog has Douyin selected. Before the dialog exists,
            // nothing can be selected, so the bar is shown.
            if (!isFullscreenSelected()) {
                if (filterEnabled) {
                    if (liveStatusDialog != null) {
                        if (!liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                            mFilterLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mFilterLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // The HDMI toggle is skipped while checkClickInterval refuses, so rapid taps do not
            // flip the output twice.
            if (checkClickInterval()) {
                setHdmiOut(!isHdmiOutSelected());
            }
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // A refused click returns before the service is touched, so the cache recorder is switched
        // at most once per allowed click.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
    }

    @OnClick(2131298971)
    public void clickRtspS() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // The server is stopped with the type stored in the button tag. This is the same tag
            // clickCodeBtn reads.
            if (mRtspSBtn.isSelected()) {
                stopRtspServer((RtspType) mRtspSBtn.getTag());
            } else {
                startRtspServer(RtspType.RtspS);
            }
        }
    }

    @OnClick(2131298956)
    public void clickRtmp() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // When RTMP is already on, the session list is reloaded if a service exists. The
            // loading dialog opens either way.
            if (mRtmpBtn.isSelected()) {
                if (service != null) {
                    loadRtmpSources(service.getRtmpSources());
                }
                DialogHelper.showDialogSafely(loadingDialog7);
            } else {
                startRtmpServer();
            }
        }
    }

    @OnClick(2131296522)
    public void clickBgBtn() {
        Intent bmpPickMediaIntent = new Intent(this, BmpImagePickActivity.class);
        bmpPickMediaIntent.putExtra(IntentKey.flag.key(), true);
        // Request code 240 marks this pick in the result callback.
        startActivityForResult(bmpPickMediaIntent, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        if (service != null) {
            // The delete button hides only when a service took the change. The recorder helper
            // drops its background image in every case.
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
        getRecorderHelper().setBgKey(null);
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            setPlaying(true);
        }
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is checked before VIP, and each check ends the click on failure. The danmu dialog
        // opens only when both pass.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaManager.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131299622)
    public void clickTouch() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            if (!LiveUtils.requireLogin(this)) {
                return;
            }
            if (checkClickInterval()) {
                // All button tags are cleared before the touch button is marked. Exactly one
                // button then carries the TRUE tag for this push change.
                clearButtonTags();
                mTouchBtn.setTag(Boolean.TRUE);
                setPushing(!isPushing);
            }
        }
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            if (!LiveUtils.promptLoginIfNeeded(this)) {
                return;
            }
            if (checkClickInterval()) {
                if (isPushing) {
                    showShareScreen();
                } else {
                    // findIndexByType returns -1 when no screen source exists yet. Only then is a
                    // new screen capture requested.
                    if (findIndexByType(InputType.Screen) != -1) {
                        showShareScreen();
                    } else {
                        startScreenCapture(234);
                    }
                }
            }
        }
    }


    @OnClick(2131299185)
    public void clickSkinBtn() {
        showInfoDialog();
    }

    /**
     * When isUpdateMode is true, service is used without a null check. Only pass true while the
     * service is connected.
     */
    public void setVideoFilterUiOff(int index, boolean isUpdateMode) {
        HmLogger.debug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode=" + isUpdateMode);
        setVideoFilterChecked(index, false);
        clearPlayingIndex(index);
        if (isUpdateMode) {
            // The default transition is set to None and written back before the live item is
            // updated. The refresh then uses the new encoder config.
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
    }

    private String sourceUrl;

    private float lastScale;

    private Timer statusTimer;

    private TimerTask statusTask;

    private long lastTouchTime;

    private Dialog popupDialog;

    private String danmuChannel;

    private long logRecordId;

    private long logStartTime;

    private OverlayItem[] tagOverlays;

    private boolean transportOut;

    private boolean transportIn;

    private boolean previewPaused;

    private boolean audioMuted;

    private boolean useLevelResolution;


    PptSettingsDialog pptSettingsDialog;

    boolean screenShared;

    private ListView sourceListView;

    ModeStateBinder<V88ViewHolder> viewBinder;

    PlayNotificationManager notificationManager;

    private ModeAdapter modeAdapter;

    MlpStartRequest mlpStartRequest;

    ResourceCache resourceCache = new ResourceCache();

    private int bitrateBottom = 0;

    private boolean showControls = true;

    private int slotCount = 4;

    private Map<Integer, Integer> slotIndexMap = new HashMap<>();

    private Point touchPoint = new Point();

    /**
     * Runs the screen setup. It wires the DLNA, remote, PPT, channel, interaction and board
     * callbacks, builds the encoder and audio settings from saved preferences and applies them to
     * the service, then chooses the switch or non-switch start path. Steps that need the service
     * are skipped when it is null.
     */
    @Override
    public void getIp() {
        //如果是UVC输出
        if (modeConfig == DirectorLayout.UVCOUT) {
            // UVC output hides the play and record buttons and switches the USB port to the UVC/UAC2
            // gadget (the programme goes out over USB).
            mPlayBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
            if (null != service) {
                service.enableUsbDiag();
            }
        }

        findViewById(R.id.switch_btn).setVisibility(switchOn ? View.VISIBLE : View.GONE);
        // swallow clicks on the loading overlay
        mStartLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The battery text is filled in only for a level above zero, but the view is made visible
        // either way.
        if (app.getBatteryLevel() > 0) {
            showElectricity(app.getBatteryLevel());
        }
        mElecText.setVisibility(View.VISIBLE);

        dlnaManager.setDeviceSelector(new DlnaPresenter.DeviceSelector() {

            @Override
            public void refresh() {
                // The initialised flag is set before initSources runs, so later refreshes never
                // run source setup a second time.
                dismissSourceDialog();
                if (!getRecorderHelper().isSourceInit()) {
                    getRecorderHelper().initSource(true);
                    //初始化媒体资源
                    initSources();
                }
            }

            @Override
            public boolean isAvailable() {
                // A free slot alone is not enough: canAddSource(false) must also pass. addSource
                // passes true to the same check.
                if (canAddSource(false) && findFreeSlot2() != -1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean contains(String playUrl) {
                return containsSourceUrl(playUrl);
            }

            @Override
            public void remove(String source) {
                final int index = indexOfSource(source);
                if (index != -1) {
                    removeItem(index);
                }
            }

            @Override
            public boolean select(SourceRecord record) {
                if (!LiveUtils.checkLoginForSource(V88Horizontal4LDirectedLiveActivity.this, record)) {
                    return false;
                }
                // The login check comes first and the slot search second. canAddSource(true) is
                // asked only once a free slot exists. The failure toast is shown only when no slot
                // is free.
                final int slot = findFreeSlot2();
                if (slot != -1) {
                    if (!canAddSource(true)) {
                        return false;
                    }
                    bindSource(slot, record);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.dlnaEnabled) {
            dlnaManager.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return slotItems;
                }

                // Matching slots are collected first and removed only after the loop, so slotItems
                // is not changed while its key set is being iterated. The source dialog is
                // dismissed whether or not anything matched, and true is returned only if at least
                // one slot was removed.
                @Override
                public boolean stopCast() {
                    // Removes every slot that holds a DLNA source
                    List<Integer> slots = new ArrayList<>();
                    for (Integer slot : slotItems.keySet()) {
                        SourceRecord item = slotItems.get(slot);
                        if (SourceHelper.isDlnaUrlTag(item.getTag())) {
                            slots.add(slot);
                        }
                    }
                    dismissSourceDialog();
                    if (slots.size() > 0) {
                        for (Integer slot : slots) {
                            removeItem(slot);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDlnaToggled() {
                    sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // The device selector and, when DLNA is enabled, the callback are both registered before
        // init runs.
        dlnaManager.init(this, uiHandler);
        setupCacheRecorder();
        requestDanmu();

        filterChecker = new RemoteControlManager(this);
        filterChecker.attach(uiHandler);
        // The remote control's mode limit follows columnCount, which starts at 4.
        filterChecker.setMaxMode(columnCount);
        filterChecker.setScreenType(modeConfig);
        filterChecker.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                requestDanmu();
            }

            @Override
            public void onModeSelected(DirectorScene scene) {
                clickMode(scene);
            }

            // A timeout changes the pushing state only while pushing is active.
            @Override
            public void onStreamTimeout() {
                if (isPushing) {
                    setPushing(false);
                }
            }

            // Exit stops the UI render side, shows the exiting progress, then releases resources.
            @Override
            public void onDialogCancel() {
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseLiveResources();
            }
        });
        if (null != filterChecker.getPptManager()) {
            filterChecker.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int slot, SourceRecord record) {
                    bindSource(slot, record);
                }

                @Override
                public void onPptReady(String url) {
                    showPromptDialog(1, url);
                }
            });
        }
        // The channel button is offered only when channels are enabled and the device is neither
        // mobile nor a tablet.
        if (AppConfig.channelEnabled && !AppConfig.isMobileDevice() && !AppConfig.isTablet()) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            //直播频道按钮
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                        return;
                    }
                    // The saved account must pass AppUtils.isPhoneNumber before either channel
                    // screen opens.
                    String lastAccount = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                    if (!AppUtils.isPhoneNumber(lastAccount)) {
                        showErrorToast(getString(R.string.aodian_url_account_prompt));
                        return;
                    }
                    Intent intent = null;
                    // Without inputChannelMode, the address screen opens with the RTMP channel
                    // type. The input screen gets no type extra.
                    if (!AppConfig.inputChannelMode) {
                        intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, ChannelAddrActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                    } else {
                        intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputChannelActivity.class);
                    }
                    intent.putExtra(IntentKey.fullscreen.getKey(), true);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        }
        if (AppConfig.interactEnabled) {
            interactPanel = new InteractRoomController(this, false);
            interactPanel.setWindowHelper(modeConfig);
            interactPanel.initHandler(uiHandler);

            // A virtual-studio layout exposes three interaction positions; every other layout exposes
            // four.
            interactPanel.setPositionCount(modeConfig.needsVirtualStudio() ? 3 : 4);
            interactPanel.setPositionManager(new InteractRoomController.PositionManager() {

                @Override
                public void setCurrentStreamId(String positionUpdated) {

                }

                @Override
                public boolean bindSource(int index, SourceRecord record) {
                    // Binding is refused, returning false, when checkSourceLimit fails, so the
                    // controller learns the slot stayed empty.
                    if (!checkSourceLimit(false, false)) {
                        return false;
                    }
                    bindSource(index, record);
                    return true;
                }

                @Override
                public void releaseSlot(int slot) {
                    removeItem(slot);
                }

                @Override
                public boolean isSlotBound(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.hasHolderAt(slot);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getHolder7(slot);
                }

                @Override
                public SourceRecord getSourceRecord(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getSourceAt(slot);
                }

                @Override
                public void resetSlot(int slot) {
                    V88Horizontal4LDirectedLiveActivity.this.resetViewHolder(slot);
                }

                @Override
                public int findPositionByTag(String playUrl) {
                    return V88Horizontal4LDirectedLiveActivity.this.indexOfSource(playUrl);
                }

                @Override
                public int getSlotSource(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getIndexSlot(slot);
                }

                @Override
                public int getHideFlag(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.findIndexBySlot(slot);
                }
            });
        }
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        if (AppConfig.boardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    // Exit calls clickBoard only while the board button is selected.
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
        danmuSender = new VirtualGuideHelper();
        showLowSysTips();
        showModePicker();
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN during a black screen is consumed, and it stops playback. Every
                // other event returns false and passes on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBlackScreen()) {
                        HmLogger.logDebug(getClassTag(), "black layout onTouch");
                        setPlaying(false);
                        return true;
                    }
                }
                return false;
            }
        });
        if (null != service) {
            LiveState state = service.getLiveState();
            if (null != state) {
                // needsRestart is raised only when the live state is Expired or Opened and
                // AppConfig.expiredCheck is on. A null service or state leaves it unchanged.
                if (LiveState.StateCode.Expired == state.getStatus() || LiveState.StateCode.Opened == state
                    .getStatus()) {
                    if (AppConfig.expiredCheck) {
                        needsRestart = true;
                    }
                }
            }
        }
        mCodeBtn.setAlpha(0.5f);
        //tag view
        final int SINGLE_COUNT = 4;
        // There are four overlays, given one-based video ports, so index 0 gets port 1 and index 3
        // gets port 4.
        tagOverlays = new OverlayItem[SINGLE_COUNT];
        for (int i = 0; i < tagOverlays.length; i++) {
            tagOverlays[i] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
            tagOverlays[i].setVideoPort(i + 1);
        }
        List<OverlayItem> items = new ArrayList<>();
        for (int i = 0; i < tagOverlays.length; i++) {
            items.add(tagOverlays[i]);
        }
        if (null != service) {
            service.setOverlays(items);
        }
        if (AppConfig.extraPanelEnabled) {
            showWordDialog();
            createPptItem();
        }
        showImageDialog();
        createImageItem();

        dialogPending = false;
        mTouchBtnLyt.setVisibility(View.GONE);
        mShareScreenBtnLyt.setVisibility(View.GONE);
        // Both views are hidden only when both values are blank. If only leftNameCode is set, the
        // name text is still shown, holding lastPlayUrl.
        if (AppUtils.isBlank(lastPlayUrl) && AppUtils.isBlank(leftNameCode)) {
            mLeftNameTextView.setVisibility(View.GONE);
            mLeftNameCode.setVisibility(View.GONE);
        } else {
            mLeftNameTextView.setText(lastPlayUrl);
            mLeftNameTextView.setVisibility(View.VISIBLE);
            if (!AppUtils.isBlank(leftNameCode)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }

        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getFlag());
        if (null != service) {
            FunctionRecord logo = service.getFunctionRecord(DeviceType.nativeLogo);
            // The studio logo is hidden in every case. The native logo is the inverse of the nativeLogo
            // function state: false only when that record exists and is Opened, and true when it
            // is missing or in any other state.
            service.setShowLogo(false);
            if (null != logo && logo.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);
            }
            service.setLogoReady(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener());
        // containerSize is read before updateLayoutSizes, initViewHolders and resetViews run, in
        // that order.
        containerSize = ScreenUtils.getScreenSize(getApplicationContext());

        HmLogger.logDebug(getClassTag(), "fullscreen =" + containerSize);

        updateLayoutSizes();
        initViewHolders();
        resetViews();

        CameraResolution mPhoneResolution = CameraResolution.loadResolution();///手机编码和参数设置
        LegacyResolution mLegacyResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution;
        externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(mPhoneResolution.getResolution().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get USB resolution=" + getString(mLegacyResolution.getOption().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get External resolution=" + getString(externalResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getStringRes()));
        if (null != service) {
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoderConfig);
            // The rtspUseTcp preference, defaulting to true, is the value passed to setDeblock.
            boolean rtspUseTcp = PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true);
            encoderConfig.setDeblock(rtspUseTcp);
            final EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            encoderConfig.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());
            CameraResolution pendingScreen = CameraResolution.loadCaptureResolution();
            encoderConfig.setCropHeight(pendingScreen.getHeight());
            encoderConfig.setCropWidth(pendingScreen.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(pendingScreen.getResolution().getStringRes()));
            // Width and height are crossed over here. A resolution reporting width 1920 and height
            // 1080 gives input width 1080 and input height 1920. Output, preview, HDMI Camera2 and
            // the non-level display size are crossed the same way, while the crop size above is
            // copied straight across.
            encoderConfig.setInputWidth(beautyDegree.getHeight());
            encoderConfig.setInputHeight(beautyDegree.getWidth());
            HmLogger
                .logDebug(getClassTag(), "___set resulotion width=" + mPhoneResolution.getWidth() + ",height=" + mPhoneResolution.getHeight());
            encoderConfig.setOutputHeight(encoderResolution.getWidth());
            encoderConfig.setOutputWidth(encoderResolution.getHeight());
            encoderConfig.setPreviewHeight(externalResolution.getWidth());
            encoderConfig.setPreviewWidth(externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(),
                "___set external resulotion width=" + externalResolution.getHeight() + ",height=" + externalResolution
                    .getWidth());
            HmLogger.logDebug(getClassTag(),
                "___set usbencoder resulotion width=" + encoderResolution.getHeight() + ",height=" + encoderResolution
                    .getWidth());
            int SourceRate1 = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + SourceRate1);
            boolean audioEnabled = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + audioEnabled);
            encoderConfig.setAudioEnabled(audioEnabled);
            if (AppConfig.isMobileDevice()) {
                // The rotation degrees go to the encoder only on mobile devices.
                int degree = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degree);
                encoderConfig.setRefFrames(degree);
            }
            // bitrateBottom and bitrateTop hold the allowed bitrate range for the chosen mode. The
            // level path takes them from the level's width and height and sets the display size
            // without crossing; the other path uses the resolution's min and max bitrate.
            if (useLevelResolution) {
                ResolutionLevel level = ResolutionLevel.load();
                bitrateBottom = level.getWidth();
                bitrateTop = level.getHeight();
                int usbOut = SourceHelper.getRecordBitrateBytes();
                encoderConfig.setBitrate(usbOut);
                encoderConfig.setDisplayWidth(level.getWidth());
                encoderConfig.setDisplayHeight(level.getHeight());
                HmLogger.logDebug(getClassTag(),
                    "___set outbit=" + usbOut + ",width=" + level.getWidth() + ",height=" + level
                        .getHeight());
            } else {
                OutputResolution outRes = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());//分辨率给编码器
                bitrateBottom = outRes.getMinBitrate();
                bitrateTop = outRes.getMaxBitrate();
                int usbOut = SourceHelper.getOutBitrateBytes();
                encoderConfig.setBitrate(usbOut);
                encoderConfig.setDisplayWidth(outRes.getHeight());
                encoderConfig.setDisplayHeight(outRes.getWidth());
                HmLogger.logDebug(getClassTag(),
                    "___set outbit=" + usbOut + ",width=" + outRes.getHeight() + ",height=" + outRes
                        .getWidth());
            }
            //fec
            if (AppConfig.isFecEnabled()) {
                // The same FEC value sets both the audio bitrate and the slice count. It is
                // applied only when FEC is enabled, so otherwise whatever applyDefaultSettings
                // left stays in place.
                FecRate fec = FecRate.getFecRate();
                encoderConfig.setAudioBitrate(fec.getFecValue());
                encoderConfig.setSliceCount(fec.getFecValue());
            }
            //FPS
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            // The output fps sets the frame-rate minimum and the preview fps sets the frame rate.
            // The two can differ.
            encoderConfig.setFrameRateMin(outFps);
            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            encoderConfig.setFrameRate(previewFps);
            refreshPreviewState(true);
            PushDirection pushDirection = PushDirection.getDefault();
            // Two-pass is on only when the push direction is vertical.
            encoderConfig.setTwoPass(pushDirection == PushDirection.vertical);
            extraInfo = recordConfig.getText();
            if (AppConfig.isHdmiEnabled()) {
                // The phone resolution is refreshed before the Camera2 size is set, but the log
                // line below prints mPhoneResolution, which was read before the refresh.
                CameraResolution.load();
                encoderConfig.setDisplayWidth(beautyDegree.getHeight());
                encoderConfig.setDisplayHeight(beautyDegree.getWidth());
                HmLogger.logDebug(getClassTag(),
                    "___set resulotion Camera2Width=" + mPhoneResolution.getWidth() + ",Camera2Height=" + mPhoneResolution.getHeight());
            }
            encoderConfig.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            encoderConfig.setProfile(H264Profile.load().getProfile());
            encoderConfig.setRateControl(BitMode.getSelected().getMode());
            encoderConfig.setThreadCount(ThreadSetting.getCurrent().getValue());
            // Every encoder field is set before this single apply call. startFirstSource below
            // runs only after both the encoder and audio settings have been applied.
            service.applyEncoderConfig(encoderConfig);

            StreamSettings audioSettings = service.getStreamSettings();
            // Audio settings are skipped entirely when the service returns none.
            if (audioSettings != null) {
                AudioBitrate ab = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + ab.getBitrate());
                audioSettings.setBitrate(ab.getBitrate());
                AudioSamplingRate sr = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + sr.getRate());
                audioSettings.setSampleRate(sr.getRate());
                audioSettings.setEnabled(true);
                service.applyStreamSettings(audioSettings);
            }
            boolean filePause = PrefsStore.loadBooleanFor(PrefKey.filePauseCheck);
            service.setFilePauseCheck(filePause);
            sendBorderCheck();
            if (null != danmuChannel) {
                // Any state other than DamuState.open forces logRecordId to -1, which selects the
                // recording path that writes no log file.
                final DamuState damu = DamuState.fromValue(DamuState.getDamuCheckState());
                if (damu != DamuState.open) {
                    logRecordId = -1;
                }
                boolean started = false;
                if (logRecordId != -1) {
                    File f = FileUtils2.getDlogDir(getApplicationContext());
                    started = service
                        .openDanmuWithLog(getApplicationContext(), null, danmuChannel,
                            f.getAbsolutePath(), "" + logRecordId);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    started = service.openDanmu(getApplicationContext(), null, danmuChannel);
                }
                // A failed start does not stop setup. It only adds a warn-level message to the
                // message list.
                if (!started) {
                    KeyValuePair pair = new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu));
                    appendMessage(pair);
                }
            }
            if (null != service) {
                // The three USB inputs are refreshed from the service's current readiness before
                // the HDMI state is updated in the switch path.
                updateSourceEnabledState(InputType.USB_Device, service.isUsbDeviceReady());
                updateSourceEnabledState(InputType.USB_Camera, service.isUsbCameraReady());
                updateSourceEnabledState(InputType.USB_Camera2, service.isSourceReady(InputType.USB_Camera2));
                hasUsbDevice = service.isHdmi1Enabled();
                hasPendingAction = service.isHdmi2Enabled();
            }
            boolean skinEnabled = service.isSkinEnabled();
            updateSkinButton(skinEnabled);
        }
        updateRecordButton(false);
        if (AppConfig.isHdmiEnabled()) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        if (null != service) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
            service.loadModeConfigs(false);
            service.refreshPlayMode();
        }
        startFirstSource(false);
        updatePlayButton(false);
        // The transport button is shown when either the inbound or the outbound transport is on.
        if (!transportOut && !transportIn) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        }
        if (AppConfig.isHdmiEnabled()) {
            if (null != service) {
                // With USB input, the phone entry is selected when USB audio is enabled; otherwise
                // the USB entry is selected. Any input other than HDMI1, HDMI2 or USB also selects
                // the phone entry.
                StreamSettings.InputSource inputSource = service.getInputSource();
                if (inputSource == StreamSettings.InputSource.HDMI1) {
                    funcPanel.selectHdmi1(true);
                } else if (inputSource == StreamSettings.InputSource.HDMI2) {
                    funcPanel.selectHdmi2(true);
                } else if (inputSource == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbAudioEnabled()) {
                        funcPanel.selectPhone(true);
                    } else {
                        funcPanel.selectUsb(true);
                    }
                } else {
                    funcPanel.selectPhone(true);
                }
            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            funcPanel.selectNone(true);
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        }
        // The switch path hides the other buttons, shows the retry button, forces fullscreen and
        // resumes the stream.
        if (canSwitch()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);

            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pipEnabled) {
                        return;
                    }
                    if (null != service) {
                        // pipEnabled is cleared before the retry, so further taps do nothing until
                        // it is set to true again.
                        pipEnabled = false;
                        service.refreshSources();
                    }
                }
            });
            setFullscreen(true);

            // When getIp already runs on the UI thread, runOnUiThread runs this at once instead of
            // posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != service) {
                        service.startPreview();
                    }
                }
            });
            updateHdmiEnabledState(hasUsbDevice, hasPendingAction);
        } else {
            // In the non-switch path the sources and the preview overlays are cleared before the
            // mixer state and the audio sessions are reset (as Crop and VS at start-up). The box
            // records are copied before stopSnService runs; the box list is asked for again after it.
            if (null != service) {
                service.addSource(-1, currentSource);
                service.setOverlays(new ArrayList<>());
                service.clearSources();
                service.applyPreOverlays(new ArrayList<>());
                service.resetState();
                service.setAudioList(new ArrayList<>());
                boxList.addAll(service.getDevRecords());
                stopSnService();
                service.scanDevices();
            }
        }
        // dialogPending was set to false earlier in this method, so this check runs only if
        // something called in between set it back to true.
        if (dialogPending) {
            checkSourceStatus(false);
        }
        if (!AppConfig.atmosphereEnabled) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        // The status reporter starts last, after every button and source state above has been set.
        initStatusReporter();
    }

    private RemoteControlManager remoteControlManager;

    private String channelName;

    private boolean touchDown;

    VideoCodec recordConfig;


    boolean flag4 = false;

    @Override
    public void onRectIndex(int state) {
        sendMessageWithObj(uiHandler, 219, state);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 intf) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchRemote(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> mlList) {
        // RTMP list updates are dropped unless the feature is enabled and canSendEvents is set.
        if (!isSupportedModel() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 199, mlList);
    }

    public void onRecordPair(RtmpRecord item, String oldTitle, String newTitle) {
        sendMessageWithObj(uiHandler, 188, newTitle);
    }

    @Override
    public void onIndexed(int pos, OpenState state) {
        if (state == OpenState.OPENED) {
            // The channel position is formatted into the message as text; both branches use
            // message code 8.
            sendMessageWithObj(uiHandler, 8, this.getString(R.string.rtmp_channel_state_opened, "" + pos));
        } else {
            sendMessageWithObj(uiHandler, 8, this.getString(R.string.rtmp_channel_state_closed, "" + pos));
        }
        // Reads the service field once, so the null check and the call use the same reference.
        SnService service = this.service;
        if (service != null)
            sendMessageWithObj(uiHandler, 200, service.getRtmpSources());
    }

    @Override
    public void initIntent(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            danmuChannel = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        modeConfig = DirectorLayout.valueOf(intent.getStringExtra(IntentKey.type.key()));
        if (modeConfig.needsVirtualStudio()) {
            // Virtual-studio (VVS) layouts get one slot fewer than the default of 4.
            activeSlot = 3;
        }

        long csmTime = intent.getLongExtra(IntentKey.time.key(), -1L);
        // logRecordId keeps the raw extra, which is -1 when absent, while lastUpdateTime falls
        // back to the current time.
        logRecordId = csmTime;

        // 没有传入时间时 使用当前时间
        lastUpdateTime = csmTime == -1L ? System.currentTimeMillis() : csmTime;

        isRecording = intent.getBooleanExtra(IntentKey.mode.key(), false);

        pushUrl = intent.getStringExtra(IntentKey.uri.key());

        // Logs columnCount, which is still its initial 4 at this point.
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + columnCount);

        recordConfig = VideoCodec.getCurrent();
        beautyDegree = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

        lastPlayUrl = intent.getStringExtra(IntentKey.name.key());
        this.leftNameCode = intent.getStringExtra(IntentKey.url.key());
        this.currentTag = intent.getStringExtra(IntentKey.id.key());
        this.description = intent.getStringExtra(IntentKey.desc.key());
        if (intent.hasExtra(IntentKey.path.key()))
            fileList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.key());
        this.switchOn = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(getClassTag(), "isIntentUrl:" + hasSourceRecords());

    }

    public void onStopRequest(String reason) {

    }

    @Override
    public void onReady() {
        // Enters fullscreen only once; nothing in this method clears isFullscreen.
        if (isFullscreen)
            return;

        isFullscreen = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onTime(long existSize) {// 录像大小
        sendMessageWithObj(uiHandler, 205, existSize);
    }

    @Override
    public void onLogout(String text) {
        // Same gate as the RTMP list updates: the feature must be enabled and canSendEvents must
        // be set.
        if (!isSupportedModel() || !canSendEvents)
            return;
        sendMessageWithObj(uiHandler, 197, text);
    }

    @Override
    public void onPairObject(String cmd, DeviceInfo2 devRecord) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), cmd);
        sendMessageWithBundle(uiHandler, 230, devRecord, bundle);
    }

    @Override
    public void onFlags(boolean rec1, boolean rec2) {// 服务状态
        // Both flags are packed as 1 or 0 into the two int arguments of message 251.
        sendMessageWithData(uiHandler, 251, rec1 ? 1 : 0, rec2 ? 1 : 0, null, null);
    }

    @Override
    public void getStrategy() {
        // Placeholder source named "EMPTY_SOURCE", set before any real source is chosen.
        currentSource = new SourceRecord();
        currentSource.setName2("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(getWindow());

        if (service != null) {
            // Clears the service's sources before the directed list is built, so the list starts
            // from an empty source set.
            service.clearSources();
        }

        initDirectedList();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        damakuItems = new ArrayList<>();
        // The adapter is built on damakuItems itself, so later changes to that list show up
        // through the adapter.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // The action is compared without masking, so only DOWN, UP and CANCEL change
                // flag4; other actions fall through.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        flag4 = true;
                        if (isBlackScreen()) {
                            setPlaying(false);
                            // On a black screen the touch turns playback off and is consumed, so
                            // the list does not scroll.
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        flag4 = false;
                        break;
                }
                // Returning false leaves normal RecyclerView scrolling and clicks working.
                return false;
            }
        });

        giftItems = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event goes to the scale detector first, including the ones that return
                // early below, so pinch gestures see the full event stream.
                scaleDetector.onTouchEvent(motionEvent);

                // Masking drops the pointer index bits, so secondary-pointer actions match their
                // base constants.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackScreen()) {
                            setPlaying(false);
                            return true;
                        }
                        if (!isPlaying()) {
                            // Returning false on DOWN means this listener gets no further events
                            // from that gesture.
                            return false;
                        }
                        touchDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        touchDown = false;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                }
                // Consuming the event keeps later MOVE, UP and pointer events of the gesture
                // coming to this listener.
                return true;
            }
        });

        initFuncPanel();

        setupLiveDialog();
        setupSettingsDialog();
        showSourceListDialog();
        showStatusDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        initAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        setupFilterPop();
        showMagicFilterPopup();

        startStatusTimer();

        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // If filterChecker handles the confirmation, nothing below runs, including the
                // dismiss.
                if (filterChecker != null && filterChecker.onTimeoutHelpClick(dialog, tag)) {
                    return;
                }

                int actionId = getPopupDialog().getType();
                switch (actionId) {
                    case 0:
                        GlRenderThread.onUiStop();
                        // Dismisses before the slow release starts, so the exiting progress is
                        // visible. The dismiss after the switch runs again afterwards.
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseLiveResources();
                        break;

                    case 1: {
                        String name = (String) tag;
                        // indexOfSource returns -1 when the name is not found. The interact panel
                        // is still told about the removal with that -1.
                        Integer position = indexOfSource(name);
                        if (position != -1) {
                            removeItem(position);
                        }
                        if (interactPanel != null) {
                            interactPanel.onSourceChanged(position, name);
                        }
                        break;
                    }

                    case 6: {
                        OverlayItem view = (OverlayItem) tag;
                        break;
                    }

                    case 7:
                        if (AppConfig.inlineTransport) {
                            checkTransportPush();
                            dialog.dismiss();
                        } else {
                            Intent currentIntent = new Intent(V88Horizontal4LDirectedLiveActivity.this, TransportSetActivity.class);
                            currentIntent.putExtra(IntentKey.name.key(), lastPlayUrl);
                            startActivityForResult(currentIntent, 232);
                        }
                        // Returns so the dismiss after the switch is skipped. In the non-inline
                        // branch the dialog stays open while the transport screen runs under
                        // request code 232.
                        return;

                    case 13: {
                        DirectorScene rec = (DirectorScene) tag;
                        if (service != null) {
                            service.removeMode(false, rec.getKey());
                        }
                        int ctrlindex = 0;
                        for (DirectorScene item : sourceList) {
                            if (!item.isTemplate() && item.getKey().equals(rec.getKey())) {
                                // Removing from sourceList inside the for-each only works because
                                // the loop breaks right after. Template scenes are never removed.
                                sourceList.remove(ctrlindex);
                                directedAdapter.notifyItemRemoved(ctrlindex);
                                break;
                            }
                            ctrlindex++;
                        }

                        // 刚删除的通道 与 当前选择通道一致 则 改变当前通道
                        if (rec.getKey().equals(directedAdapter.getKey())) {
                            // Needs defaultModes to hold at least one scene. Otherwise get(0)
                            // throws.
                            clickMode(defaultModes.get(0));
                        }
                        break;
                    }

                    case 22:
                        updateStatusDialog((String) tag);
                        break;

                    case 24: {
                        SourceRecord sourceRecord = (SourceRecord) tag;
                        if (null != service) {
                            for (SourceRecord mSameMacRecord : selectedSources) {
                                if (AppUtils.equalsNullSafe(mSameMacRecord.getTag(), sourceRecord.getTag())) {
                                    // Same pattern: the break right after the removal keeps the
                                    // for-each from iterating a modified list.
                                    selectedSources.remove(mSameMacRecord);
                                    if (sourceListDialog.isShowing()) {
                                        // While the source dialog is open, its index is refilled
                                        // after the matching selected source is removed.
                                        addSourceAt((Integer) sourceListDialog.getTag());
                                    }
                                    break;
                                }
                            }
                            // The device is removed from the service even when no selected source
                            // matched its id.
                            service.removeSource(sourceRecord.getTag());
                        }
                        break;
                    }

                    default:
                        if (cacheRecordManager != null) {
                            cacheRecordManager.onConfirm(actionId);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                if (filterChecker != null && filterChecker.onTimeoutCancelClick(dialog, tag)) {
                    return;
                }

                // Unlike confirm, cancel dismisses first, before any action-specific work.
                dialog.dismiss();

                int actionId = getPopupDialog().getType();
                switch (actionId) {
                    case 7:
                        break;
                    case 10:
                        // Cancelling this prompt turns off the first-record flag and then
                        // continues recording anyway.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startStreaming();
                        break;
                    case 12: {
                        // The assignment both stores H264 in recordConfig and saves it as the
                        // current codec.
                        VideoCodec.save(recordConfig = VideoCodec.H264);
                        EncoderConfig config = service.getEncoderConfig();
                        config.setCodec(recordConfig.getCodec());
                        if (service != null) {
                            service.setStreamConfig(config);
                        }
                        extraInfo = recordConfig.getText();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        refreshPreviewState(true);
                        break;
                    }
                    default:
                        if (cacheRecordManager != null) {
                            cacheRecordManager.onCancel(actionId);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRangeItem(SourceRecord record, int l1, int l2) {
        // The record must be non-null. Its tag travels as the message object, with the two
        // speeds as the int arguments.
        sendMessageWithData(uiHandler, 203, l1, l2, record.getTag(), null);
    }

    @Override
    public void onResetText(String rate) {
        sendEmptyMessage(uiHandler, 214);
    }

    public void onBatteryAndTemperature(int electricity, int cpuTemp) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Temperature is shown only outside cpuMode and only when the reading is positive.
                // Integer division drops the last digit, e.g. 456 shows as "45"; electricity is
                // always shown.
                if (!cpuMode && cpuTemp > 0)
                    showTemperature((cpuTemp / 10) + "");
                showElectricity(electricity);
            }
        });
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> selectedAssets) {
        sendMessageWithObj(uiHandler, 238, selectedAssets);
    }

    @Override
    public void onClearText(String cmd) {
        sendEmptyMessage(uiHandler, 214);
    }

    public void onRecordText(RtmpRecord record, String cmd) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {
        // The list is filtered with false before it is posted under code 228.
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(list, false));
    }

    boolean pointInNav;

    boolean navChecked;

    private boolean zoomEnabled;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat adapter sees the result first, and a result it handles reaches no other branch.
        if (chatAdapter.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Every result the chat adapter does not handle reaches the danmu controller, whatever its
        // request code.
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                PngsInfo pngsInfo = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean isDelete = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (pngsInfo != null && bitrateMonitor != null) {
                    bitrateMonitor.savePngsInfo(pngsInfo, isDelete);
                    bitrateMonitor.show();
                }
            }
        } else if (requestCode == 237) {//录屏进行权限的申请
            // Permission granted dims the screen, and a refusal restores brightness.
            if (Activity.RESULT_OK == resultCode) {
                dimScreen(true);
            } else {
                restoreBrightness(false);
            }
        } else if (requestCode == 241) {
            if (Activity.RESULT_OK == resultCode) {
                ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (null != pathList) {
                    this.funcPanel.setBgmPlaylist(pathList);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (Activity.RESULT_OK == resultCode) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null) {
                    setBackground(path);
                }
            }
        } else if (requestCode == 236) {//录屏进行权限的申请
            // Capture starts only when both the permission and projectionManager are present.
            // Otherwise the Screen source is removed so no source is left without a capture.
            if (Activity.RESULT_OK == resultCode && null != projectionManager) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                int screenIndex = findIndexByType(InputType.Screen);
                if (screenIndex != -1) {
                    removeItem(screenIndex);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            // Same capture start as 236, but success opens the share screen and failure removes no
            // source.
            if (Activity.RESULT_OK == resultCode && null != projectionManager) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showShareScreen();
                }
            } else {
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 235) {
            if (Activity.RESULT_OK == resultCode) {
                String name = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // An index of -1 means the extra was absent, and that is reported as a parameter
                // error.
                if (index != -1) {
                    // Word_HM results rename the word in the filter checker's editor, and all
                    // other types rename the source.
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (filterChecker != null && filterChecker.getPptManager() != null) {
                            filterChecker.getPptManager().requestTransform(index, name);
                        }
                    } else {
                        updateSourceName(index, name);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {//选择图片
            if (Activity.RESULT_OK == resultCode) {
                ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                // A missing state flag counts as true, so the paths go to updateUrlList. The
                // position still has to be present in both cases.
                boolean isWordLocal = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (position != -1) {
                    if (isWordLocal) {
                        updateUrlList(pathList);
                    } else {
                        assignItemToSlot(position, pathList);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) { //传输管理界面
            // This result is matched against TransportSetActivity.resultCode, not RESULT_OK.
            if (TransportSetActivity.resultCode == resultCode) {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget streamTarget = new StreamTarget();
                streamTarget.setUrl(url);
                refreshTransportButtons();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == Activity.RESULT_OK) {
                // dataPath is stored before the sources are refreshed.
                dataPath = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == Activity.RESULT_OK) {
                service.refreshSources();

            }
        }

    }

    @OnClick(R.id.home)
    public void onBack() {
        showPromptDialog(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the screen is blanked, back only wakes it and does not count toward the double
        // press.
        if (isBlackScreen()) {
            setPlaying(false);
            return;
        }


        // a second press within 1.5 s asks to leave
        long now = System.currentTimeMillis();
        // The first press only records the time and a press within 1500 ms opens the prompt. The
        // time is not reset after prompting, so presses at 0, 1000 and 1400 ms prompt twice, and a
        // press at 2000 ms only re-arms.
        if (now - lastBackPressTime > 1500) {
            this.lastBackPressTime = now;
        } else {
            showPromptDialog(0, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated. This is only logged and nothing is
        // restored.
        if (null != savedInstanceState) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The notification is cleared and the service stopped after super.onDestroy().
        PlayNotificationManager.getInstance().removeNotification();
        stopSnService();
    }


    @Override
    public void onHdmiInSourceRestart(final int hdmiIndex, final int width) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Number pad keys are consumed on key down so default handling never sees them. Their
        // action runs on key up through handleKeyDown.
        if (KeyUtils.isNumPadKey(keyCode)) {
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleKeyDown(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.metaStateToString(event.getMetaState()));

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The render thread is told before super.onResume(), and onStop does the same before
        // super.onStop().
        GlRenderThread.onUiResume();
        super.onResume();
        // Clears the notification that onStop may have shown.
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only once the whole app has left the foreground, not when
        // another of its activities covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPushing, mRecordBtn.isSelected(), V88Horizontal4LDirectedLiveActivity.class);
            if (isPushing) {
                // The value passed is startTime divided by 60, so 3600 becomes 60.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            PlayNotificationManager.getInstance().setListener(notificationListener);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // A touch down on the blanked screen wakes it and consumes the event.
            if (isBlackScreen()) {
                setPlaying(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pinch gestures switch fullscreen on or off instead of zooming continuously.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom works only when zoomEnabled is set and canSwitch() is false.
            if (zoomEnabled && !canSwitch()) { //当选为某个视频源的时候, 才会全屏
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    // The 0.99 to 1.01 band ignores small jitter: a factor of 1.05 enters
                    // fullscreen, 0.97 leaves it, and 1.005 does nothing.
                    if (factor > 1.01) {
                        setFullscreen(true);
                    } else if (factor < 0.99) {
                        setFullscreen(false);
                    }
                }
            }
            // Returning true marks every event handled, so each scale factor is measured from the
            // previous event rather than accumulated over the gesture.
            return true;
        }
    }

    @Override
    public void onRtmpError(String err) {
        // RTMP errors are dropped unless the feature is enabled and canSendEvents has been set.
        if (!isSupportedModel() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 198, err);
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> recordMap) {
        sendMessageWithObj(uiHandler, 215, recordMap);
    }

    @Override
    public void onTextIndex(String err, int errCode) {
        sendMessageWithData(uiHandler, 220, errCode, 0, err, null);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onUserViewReady(SourceRecord item, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), item.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, data);
    }

    @Override
    public void onPairText(String ip, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(uiHandler, 229, text, bundle);
        if (service != null) {
            service.startWifiScan();
        }
    }

    @Override
    public void onStatusText(String json) {
        sendMessageWithObj(uiHandler, 211, json);
    }

    @Override
    public void onRtmpEvent(RtmpRecord item) {
        // Gated the same way as onRtmpError.
        if (!isSupportedModel() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 195, item);
    }

    @Override
    public void onValue(String url) {
        sendMessageWithObj(uiHandler, 235, url);
    }

    @OnClick(R.id.mode1)
    public void switchSwitch() {
        DirectorScene readyItem = holderAdapter.getReadyItem();
        if (readyItem != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            clickMode(readyItem);
        }
    }

    @Override
    public void onIntText(int statusCode, String errMsg) {
        String content = SipErrorMessages.getErrorMessage(getApplicationContext(), statusCode, errMsg);
        // While recording, the error goes out under message 8 and the source restart below is
        // skipped.
        if (AppConfig.isRecording) {
            sendMessageWithObj(uiHandler, 8, content);
            return;
        }
        sendMessageWithObj(uiHandler, 226, content);
        // SIP 408 (Request Timeout) and 481 (Call/Transaction Does Not Exist) restart the first
        // source.
        if (408 == statusCode || 481 == statusCode) {
            startFirstSource(false);
        }
    }

    @Override
    public void onUsbConnect(int vendorId, int productId, boolean create, USBMonitor.UsbControlBlock ctrlBlock, InputType playType) {
        // create is sent as arg1, 1 or 0, with the input type as the message object.
        sendMessageWithData(uiHandler, 245, create ? 1 : 0, 0, playType, null);
    }

    @Override
    public void onStateMessage(MediaRecord item, String desc) {
        // Only video share records are forwarded, and a null item is dropped.
        if (item == null || item.getType() != ShareType.VideoShare) {
            return;
        }
        sendMessageWithObj(uiHandler, 186, desc);
    }

    public void startVideoFilter(final int position, boolean update) {
        // When service is null this check is skipped, and the service block below then does
        // nothing.
        if (service != null && !service.isFilterBundleLoaded()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord item = getSourceAt(position);
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + position + ",isUpdateMode=" + update);
        if (service != null) {
            VideoFilterRecord videoFilter = service.getVideoFilter(item.getTag());
            // A missing filter is created and stored under the source tag before applyVideoFilter
            // reads it by that tag.
            if (null == videoFilter)
                videoFilter = new VideoFilterRecord();
            service.setVideoFilter(item.getTag(), videoFilter);
            service.applyVideoFilter(item.getTag());
            enableVideoFilterUi(position, update);

            // A filter whose blend or brightness is 0 is not set up yet, so the dialog asks for it.
            if (0.0 == videoFilter.getBlend() || 0.0 == videoFilter.getBrightness()) {
                showFilterDialog(item, videoFilter);
            }
            try {
                // A JSON failure is only printed, and the filter stays applied with its UI
                // enabled.
                getRecorderHelper().setVideoFilterJson(videoFilter.toJsonString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTextKeys(boolean isLoading, List<TextKey> items) {
        List<DirectorScene> directorList = new ArrayList<>();
        // Entries that fail to parse are skipped and do not stop the rest.
        for (TextKey cache : items) {
            try {
                DirectorScene directorRecord = new DirectorScene();
                directorRecord.fromJson(cache.getValue());
                directorList.add(directorRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Scenes are sent only once loading is over. At most 8 are kept, then they are grouped
        // using columnCount, which is 4.
        if (!isLoading) {//不等于加载
            directorList = ListUtils.limit(directorList, 8);
            List<DirectorScene> result = ListUtils.splitByColumns(directorList, columnCount);
            sendMessageWithObj(uiHandler, 181, result);
        }
    }

    @Override
    public void onState(MediaRecord item) {
        // Same video share filter as onStateMessage.
        if (item == null || item.getType() != ShareType.VideoShare) {
            return;
        }
        sendEmptyMessage(uiHandler, 187);
    }


    @Override
    public void onFlag(String path, boolean isRecord) {
        sendMessageWithData(uiHandler, 234, isRecord ? 1 : 0, 0, path, null);
    }


    public boolean isFilterSelected(int index) {
        SourceRecord item = getSourceAt(index);
        if (item != null) {
            // An index with no source counts as not selected.
            return isStreamLive(item.getTag());
        }
        return false;
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord item, int index, boolean isMediaTable) {
        // isMediaTable travels as arg2, 1 or 0, and the item's tag as the object.
        sendMessageWithData(uiHandler, 206, index, isMediaTable ? 1 : 0, item.getTag(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        // A null list is ignored, and an empty one is still posted.
        if (items == null) {
            return;
        }

        List recordList = new ArrayList<>();
        for (DevRecord item : items) {
            recordList.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 231, recordList);
    }

    @Override
    public void onIndexText(int code, int extra, String text) {
        sendMessageWithObj(uiHandler, 185, text);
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
}
