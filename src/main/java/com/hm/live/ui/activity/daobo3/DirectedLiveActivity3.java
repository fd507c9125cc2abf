package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import channel.ChannelManager;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.DPlanDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.SettingsClient;
import device.DeviceHelper;
import comment.GiftManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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
import app.dispatch.MessageListener;
import app.dispatch.NoticeListener;
import app.dispatch.RangeListener;
import app.dispatch.ReadyListener;
import app.dispatch.RectListener;
import app.dispatch.ResetListener;
import app.dispatch.SizeListener;
import app.dispatch.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import app.listener.Callback;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SignalListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;

import app.model3.LiveConfig;
import model.LiveConstants;
import app.model3.OutputResolution;
import app.stream.StreamSettings;
import notification.PlayNotificationManager;
import plan.PlanScheduler;
import player.Player;
import app.render.RenderManager;
import app.stream.OverlayItem;
import static app.model3.OverlayItem.getVisibleItems;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.title;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.textGroup;
import static app.model3.OverlayItem.vote;
import static app.model3.OverlayItem.woao;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import livelog.TaskQueue;
import executor.TaskRunner;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;
import app.config2.AppConfig;
import app.listener.ChatListener;
import account.ChatMessage;
import account.KeyValuePair;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import java.io.File;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ReservedListener;
import app.base.LiveManager;
import app.audio.type.SourceType;
import static app.net.task.SourceType.VirtualGuide;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.RtspType;
import org.json.JSONException;
import floater.PopSurfaceChecker;
import app.crop.VideoSettingsDialog;
import flow.FlowItem;
import app.camera.model.StreamRecordSettings;
import app.scene.SceneConfig;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.live.model.FeatureType;
import java.util.Arrays;
import app.listener.MarkerCallbackC;
import app.listener.CallbackD;
import app.util3.DeviceChecks;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.DlnaPresenter;
import app.util2.FileUtils2;
import app.config2.LiveState;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.crop.PptSettingsDialog;
import filter.FilterType;
import valvivik.WoaoScoreDialog;
import app.camera.ImageSlidePlayer;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.model3.HotKey;
import app.model3.NumpadKey;
import android.view.KeyEvent;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import com.hm.live.mode.VoteRecord;
import app.dispatch.ChatMessageListener;
import app.listener.PlaceholderListener;
import app.config3.DirectorLayout;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Toast;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.sn.stream.model.CustomBoxRecord;
import app.audio.type.MosaicType;
import java.util.Iterator;
import app.stream.StreamSession;
import app.model3.ListUtils;
import app.scene.SceneFactory;
import app.config3.DirectorScene;
import live.habit.HabitLogger;
import app.stream2.CameraHelper;
import app.manager.VirtualGuideHelper;
import app.util2.NetworkUtils;
import account.ReportEvent;
import app.util3.LiveReporter;
import app.util3.WifiHelper;
import app.audio.type.DeviceType;
import static app.net.task.DeviceType.usbCamera;
import static app.net.task.DeviceType.usbdevice;
import static app.net.task.DeviceType.nativeLogo;
import static app.media.FileUtils2.getAvailableSizeKb;
import app.audio.type.OpenState;
import app.config2.PrefKey;
import static app.media.PrefsStore.readBoolean;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import app.listener.StartListener;
import static app.util2.DeviceInfo2.getCpuTemperature;
import app.util3.TimerHelper;
import app.listener.ChannelListener;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.report2.ReportActionTask;
import app.adapter.OnItemSelectListener;
import androidx.recyclerview.widget.GridLayoutManager;
import com.hm.live.mode.plan.DTimePlan;
import com.hm.live.ui.activity.plan.DPlanActivity;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import app.danmu.DanmuMessageHelper;
import grid.GridSpacingDecoration;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.MlpStartRequest;
import app.util2.VipHelper;
import android.os.Parcelable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;
import app.model3.FrameRate;
import app.listener.GiftListener;
import app.listener.NetworkStateListener;
import app.listener.UploadListener;
import app.util2.FrescoUtils;
import app.listener.ErrorCallback;
import app.listener.StatusCallback;
import app.listener.TitleCallback;
import app.callback.ItemConsumer;
import com.hm.live.ui.activity.remotecontrol.RemoteCommand;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import app.model3.ModeRepository;
import app.listener.VolumeListener;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.hm.live.ui.activity.DialogShowLock;
import app.model3.ResolutionLevel;
import app.model3.H264Profile;
import model.ThreadSetting;
import app.adapter.SwipeTouchListener;
import app.util3.LiveReporter.InteractionMode;
import app.util3.LiveReporter.ReportSource;
import app.util3.LiveReporter.ScreenLayout;
import android.view.WindowManager;
import app.camera.UvcCameraController;
import app.render.GlRenderThread;
import app.listener.PlayerListener;
import android.graphics.PorterDuff;
import app.util2.KeyUtils;
import app.report2.ReportThirdPushStreamTask;
import account.ControlState;
import android.annotation.TargetApi;
import android.content.IntentSender;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.animation.AnimationUtils;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import app.listener.ErrorListener;
import app.listener.MicListener;
import app.util2.UrlUtils;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import app.danmu.DanmuController;
import app.dispatch.FileListener;
import app.listener.ModeListener;
import app.audio.type.MirrorMode;
import app.model3.AddSourceKind;
import app.model3.RoomType;
import app.stream.EncoderConfig;
import android.os.Bundle;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.huawei.dmsdp.devicevirtualization.Capability;
import app.config2.DeviceCommand;
import app.camera.util.DeviceSourceManager;
import static app.util2.LiveUtils.checkLoginForSource;
import static app.util2.LiveUtils.requireLogin;
import static app.util3.AppUtils.equalsNullSafe;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import app.manager.HealthSportManager;
import app.listener.CallbackHub;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.DeviceRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.LiveStateListener;
import app.dispatch.MarkerListener;
import app.listener.MessageHub;
import app.listener.SecondaryListenerHub;
import app.dispatch.ListenerRegistry;
import app.listener.GiftListenerRegistry;
import app.listener.ConnectionManager;
import app.event.EventDispatcher;
import app.listener.CallbackDispatcher;
import app.listener.ShareRegistry;
import app.listener.ProfileListenerRegistry;
import app.listener.DataRegistry;
import app.listener.ConferenceListenerRegistry;
import device.ErrorHandler;
import app.util2.ViewAnimUtils;
import android.view.ViewTreeObserver;
import app.listener.KeyValueListener;
import app.listener.PairCallback;
import app.listener.PairListener;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import message.MessageLevel;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.LegacyResolution;
import app.model3.VideoCodec;
import app.crop.PptManager;
import app.stream.SelectableItem;
import com.hm.live.ui.application.SnApplication;
import app.listener.TextCallback;
import app.settings.NetworkInterface2;
import android.location.Location;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import app.render.AnimatedBitmap;
import app.util2.VendorUtils;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.TextKey;
import app.listener.DataListener;
import com.serenegiant.usb.USBMonitor;
import app.listener.TickListener;
import app.errors.SipErrorMessages;

/**
 * Screen that drives a multi-source live session. It is registered as the callback for every
 * interface listed here, so all of them arrive on this one object.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        MessageListener2, AudioCaptureListener, StringListener, RecordsListener, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, StateListener, ItemListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener,
        SignalListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener,
        TripleStringCallback, Callback, ReservedListener, PlaceholderListener3, PairListener3, ChatListener,
        MarkerCallbackC, CallbackD, PlaceholderListener, ChatMessageListener, ChannelListener, StartListener, TitleCallback, GiftListener, NetworkStateListener, StatusCallback, UploadListener, ErrorCallback, VolumeListener,
        PlayerListener, MicListener, ErrorListener, FileListener,
        ModeListener, LiveStateListener, MarkerListener, PairCallback, PairListener,
        KeyValueListener, TextCallback, DataListener, TickListener, app.listener.RecordTextListener {

    /**
     * Three-way play status. Loading is kept apart from playing and stopped so a pending start is
     * not mistaken for either settled state.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Bridges the zoom seek bar to the activity. Start and stop tracking act only for the bar with
     * id vseekBar, but progress is forwarded from any bar this listener is attached to.
     */
    private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only touch-driven changes reach the zoom. Setting the progress from code reports
            // fromUser as false, so moving the bar to match the current zoom does not call
            // onZoomProgress again.
            if (fromUser) {
                DirectedLiveActivity3.this.setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // The id check keeps the tracking state for the zoom bar alone, so another bar sharing
            // this listener cannot start a zoom gesture.
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Must pair with the start call above, under the same id check, so a tracking start is
            // always matched by a stop for the same bar.
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.delayDismissZoom();
            }
        }
    }
    /**
     * Upper bound on how many sources the layout can hold. DEFAULT_SLOTS and the initial
     * sourceLimit both start from this value, so changing it changes all three.
     */
    private static final int MAX_SLOTS = LiveConstants.MAX_SOURCES;
    private static final int DEFAULT_SLOTS = DirectedLiveActivity3.MAX_SLOTS;
    /**
     * Null until the first state is set, so code reading it before then must handle null as well
     * as the three enum values.
     */
    private PlayState playState;
    RecyclerView.ItemDecoration itemDecoration;
    private String recordPath;
    private String snapshotPath;
    DirectedOsAdapter3 osAdapter;
    private long startTime;
    private boolean isZooming;
    private List<SourceRecord> sourceRecords;
    private long lastUpdateTime;
    private int retryCount;
    private String liveUri;
    private boolean isFocusLocked;
    private Dialog loadingDialog;
    DanmuDialog danmuDialog;
    private String pushUrl;
    private OutputResolution[] outputResolutions;
    VipHolder vipHolder;
    private String currentTitle;
    private boolean isRecording;
    private boolean isPublishing;
    private LiveAudioDialog audioDialog;
    private boolean isScaling;
    private boolean isRtspsOn;
    private float touchStartX;
    private float lastTouchX;
    private boolean isMuted = false;
    private SourceRecord[] sourceRecordArray;
    private float lastTouchY;
    private boolean isVolumeLocked;
    private Timer statusTimer;
    private int previewWidth;
    private String deviceName;
    private TimerTask statusTask;
    private int previewHeight;
    private String deviceModel;
    private OverlayItem titleOverlay;
    private OverlayItem logoOverlay;
    private String accountName;
    private OverlayItem scoreOverlay;
    private OverlayItem timeOverlay;
    private boolean isBlackScreen;
    private Timer clockTimer;
    private OverlayItem textOverlay;
    private TimerTask clockTask;
    private OverlayItem subtitleOverlay;
    LiveConfig liveConfig;
    boolean isHdmiOut;
    private SysTimeRecord sysTimeRecord;
    StreamSettings streamSettings;
    boolean isSharingScreen;
    private Timer batteryTimer;
    String danmuText;
    boolean isTouchMode;
    private TimerTask batteryTask;
    private boolean isBoardShown;
    private TitleRecord titleRecord;
    private String titleText;
    private SettingsClient settingsClient;
    LocationCallback locationCallback;
    LocationRequest locationRequest;
    GiftManager giftManager;
    InteractRoomController interactRoomController;
    boolean isDanmuOn;
    private Dialog exitDialog;
    private boolean isFullscreen;
    private boolean isFilterShown;
    private ModeIndexPopAdapter modeIndexPopAdapter;
    private SurfaceView previewSurface;
    private boolean isPreviewReady;
    private Dialog modeDialog;
    private MagicFilterPopAdapter filterPopAdapter;
    private ScaleGestureDetector mScaleGestureDetector;
    private boolean isAtmosphereShown;
    private int surfaceWidth;
    private float scaleFactor;
    private int surfaceHeight;
    private float lastScaleFactor;
    private int surfaceRotation;
    private int zoomLevel;
    private boolean isSkinOn;
    /**
     * ButterKnife assigns these views when the layout is bound, so they must stay non-private and
     * are null before binding. Each id must exist in the layout or binding fails.
     */
    @BindView(R.id.atmosphere_btn)
    public View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text)
    public View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt)
    public View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)
    public View mAudioLyt;
    @BindView(R.id.bad_network_layout)
    protected View mBadNetLayout;
    @BindView(R.id.bad_network_tip)
    public TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    public ImageView mBadNetTipIcon;
    @BindView(R.id.bg_btn)
    public ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt)
    public View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)
    public TextView mBgBtnText;
    @BindView(R.id.bg_del_btn)
    public ImageView mBgDelBtn;
    @BindView(R.id.text_bit)
    public TextView mBitText;
    @BindView(R.id.black_btn)
    public ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt)
    public View mBlackBtnLyt;
    @BindView(R.id.black_btn_text)
    public TextView mBlackBtnText;
    @BindView(R.id.black_layout)
    public View mBlackLayout;
    @BindView(R.id.board_btn)
    public View mBoardBtn;
    @BindView(R.id.touchboard)
    public TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)
    public View mBoardLyt;
    @BindView(R.id.bottom_view)
    public LinearLayout mBottomView;
    @BindView(R.id.btn_cache_recorder)
    public View mCacheRecorderBtn;
    @BindView(R.id.code_btn)
    public View mCodeBtn;
    @BindView(R.id.container)
    public FrameLayout mContainer;
    @BindView(R.id.container_layout)
    public FrameLayout mContainerLayout;
    @BindView(R.id.danmu_btn)
    public ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt)
    public View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text)
    public TextView mDanmuBtnText;
    @BindView(R.id.danmu_content)
    public TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    public TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)
    public TextView mDelayPublishText;
    @BindView(R.id.btn_change_os_mode)
    public View mDirectedBtn;
    @BindView(R.id.directed_recyclerview)
    public RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)
    public View mDlnaBtn;
    @BindView(R.id.text_electricity)
    public TextView mElecText;
    @BindView(R.id.btn_exit)
    public View mExitBtn;
    @BindView(R.id.face_rec_btn)
    public View mFaceRecBtn;
    /**
     * 滤镜视图
     */
    @BindView(R.id.filter_pop_layout)
    public View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)
    public RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container)
    public RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.focus_img)
    public View mFocusView;
    @BindView(R.id.fullscreen_btn)
    public ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt)
    public View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text)
    public TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)
    public ListView mGiftListView;
    @BindView(R.id.guide_view)
    protected ImageView mGuideView;
    @BindView(R.id.hw_btn)
    public View mHWBtn;
    @BindView(R.id.hdmiout_btn)
    public ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    public View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)
    public TextView mHdmiOutBtnText;
    @BindView(R.id.help_image)
    public ImageView mHelpImageView;
    @BindView(R.id.text_info)
    protected TextView mInfoText;
    @BindView(R.id.left_info_layout)
    public View mLeftInfoLayout;
    @BindView(R.id.left_name_code)
    public View mLeftNameCode;
    @BindView(R.id.left_name_layout)
    public View mLeftNameLayout;
    @BindView(R.id.left_name_text)
    public TextView mLeftNameTextView;
    @BindView(R.id.left_view)
    protected LinearLayout mLeftView;
    @BindView(R.id.loadding_layout)
    public View mLoadingView;
    @BindView(R.id.local_icon)
    public ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)
    public VolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    public VolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)
    public View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more)
    public View mMoreFilterView;
    @BindView(R.id.text_online)
    public TextView mOnlineText;
    @BindView(R.id.os_recyclerview)
    public RecyclerView mOsRecyclerView;
    @BindView(R.id.container_outside_layout)
    public FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    public ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    public View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)
    public TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)
    public ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)
    public ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt)
    public View mRecordBtnLyt;
    @BindView(R.id.record_btn_text)
    public TextView mRecordBtnText;
    @BindView(R.id.recycleview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt)
    public View mRefreshLayout;
    @BindView(R.id.remote_btn_lyt)
    public View mRemoteLayout;
    @BindView(R.id.right_info_layout)
    public View mRightInfoLayout;
    @BindView(R.id.rightPanelHandle)
    protected ImageView mRightPanelHanlde;
    @BindView(R.id.rightPannel)
    protected MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rtmp_btn)
    public ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt)
    public View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag)
    public TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)
    public ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt)
    public View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text)
    public TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag)
    public TextView mRtspsTag;
    @BindView(R.id.settings_btn)
    public ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)
    public View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text)
    public TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn)
    public ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)
    public View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)
    public TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn)
    public ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt)
    public View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text)
    public TextView mSkinBtnText;
    @BindView(R.id.source_layout)
    public RelativeLayout mSourceLayout;
    @BindView(R.id.text_temp)
    public TextView mTempTextView;
    @BindView(R.id.text_time)
    public TextView mTimeText;
    @BindView(R.id.touch_btn)
    public ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)
    public View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)
    public TextView mTouchBtnText;
    @BindView(R.id.transport_btn)
    public ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)
    public View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    public TextView mTransportBtnText;
    @BindView(R.id.volume_lock_btn)
    public ImageView mVolumeLockBtn;
    @BindView(R.id.volume_lock_btn_text)
    public TextView mVolumeLockBtnText;
    @BindView(R.id.volume_lock_btn_lyt)
    public View mVolumeLockLyt;
    /**
     * Its id, vseekBar, is the one ZoomSeekBarListener checks before starting or stopping zoom
     * tracking.
     */
    @BindView(R.id.vseekBar)
    public VerticalSeekBar mZoomSeekBar;
    @BindView(R.id.zoom_seekbar_lyt)
    public View mZoomSeekBarLyt;
    private int maxZoom;
    private RenderManager renderManager;
    private int focusX;
    TaskRunner taskRunner;
    private int focusY;
    boolean isTransporting;
    Timer refreshTimer;
    private int screenWidth;
    TaskQueue taskQueue;
    TimerTask refreshTask;
    private int screenHeight;
    DPlanDialog planDialog;
    private VideoSettingsDialog settingsDialog;
    PlanScheduler planScheduler;
    View selectedView;
    MagicFilterRecyclerAdapter filterAdapter;
    private Animation recordAnimation;
    private AtmospherePopAdapter atmosphereAdapter;
    boolean isLandscape;
    private DamakuAdapter damakuAdapter;
    ImageView codeImageView;
    private GameDialog gameDialog;
    private Dialog shareDialog;
    private List<Object> danmuItems;
    TextView codeTextView;
    VoteDialog voteDialog;
    private Dialog hdmiDialog;
    private ListView popListView;
    private GiftAdapter giftAdapter;
    /**
     * Starts true so the first resume can be told apart from later ones, which return from another
     * screen.
     */
    boolean isFirstResume = true;
    boolean isInteracting = false;
    /**
     * These lists are created at construction rather than on load, so they can be iterated or
     * sized before any source arrives. An empty list means no sources yet, never null.
     */
    /**
     * Created together with the activity, so it exists before any view or surface is ready.
     */
    private Player player = new Player();
    private boolean isTimerRunning = false;
    /**
     * All selection indexes from here start at -1, meaning nothing chosen. Code reading them must
     * test for -1 before using one as a position, since -1 is never a valid index.
     */
    private int currentSourceIndex = -1;
    private int previewIndex = -1;
    private int programIndex = -1;
    private int pipIndex = -1;
    private int audioIndex = -1;
    private int filterIndex = -1;
    private int atmosphereIndex = -1;
    private int modeIndex = -1;
    private int skinIndex = -1;
    private int backgroundIndex = -1;
    private int giftIndex = -1;
    private int gameIndex = -1;
    private int voteIndex = -1;
    /**
     * Starts as an empty string rather than null, so string comparisons on it need no null check.
     */
    private String selectedKey = "";
    private int danmuIndex = -1;
    /**
     * Starts empty and non-null for the same reason as the source lists above.
     */
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private long lastClickTime = 0L;
    private int clickCount = 0;
    private boolean isExiting = false;
    private List<SessionInfo> sessionInfos = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<OverlayItem> overlayItems = new ArrayList<>();
    private int itemPadding = 0;
    private int itemGap = 0;
    private boolean isOverlayEnabled = true;
    /**
     * Keyed by Integer, so each key holds at most one overlay. Putting a second overlay under an
     * existing key replaces the first.
     */
    private Map<Integer, OverlayItem> overlayMap = new HashMap<>();
    /**
     * Stays null until a projection manager is obtained, so screen sharing code must test for null
     * before using it.
     */
    private MediaProjectionManager mediaProjectionManager = null;
    /**
     * Holders and slot positions are kept by Integer key. activeSlots is a set, so marking a slot
     * active twice leaves one entry.
     */
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Map<Integer, Integer> slotIndexes = new HashMap<>();
    private Set<Integer> activeSlots = new HashSet<>();
    /**
     * Allocated once and filled in place when the display size is read, so no new Point is made
     * per measure.
     */
    private Point displaySize = new Point();
    /**
     * Switch state starts idle with both ends at 0. switchFrom and switchTo only have meaning
     * while isSwitching is true.
     */
    private boolean isSwitching = false;
    private int switchFrom = 0;
    private int switchTo = 0;
    private List<Integer> modeIndexes = new ArrayList<>();
    private boolean isFilterLoaded = false;
    private List<Object> atmosphereItems = new ArrayList<>();
    /**
     * Initial cap of 5, held in a field so it can be changed later.
     */
    private int giftLimit = 5;
    /**
     * The notification buttons do no work themselves. Each posts an empty message to
     * messageHandler, so the action runs where that handler processes messages. The record click
     * posts 217 and the play click posts 218, and the handler has to keep these two codes
     * distinct.
     */
    private PlayNotificationManager.PlayNotificationListener notificationListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    /**
     * ArrayList rather than List, so it can be handed directly to calls that require an ArrayList.
     */
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    /**
     * Begins at the full slot count and can be lowered later. It should never exceed MAX_SLOTS,
     * which is what the layout can hold.
     */
    private int sourceLimit = DirectedLiveActivity3.MAX_SLOTS;
    /**
     * A missing key means no state has been recorded for that input type, which is not the same as
     * false, so readers must handle a null value.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    /**
     * Touch points for the down, move and up events are allocated once and overwritten on each
     * event, so no new objects are made while dragging.
     */
    private Point touchDownPoint = new Point();
    private Point touchMovePoint = new Point();
    private Point touchUpPoint = new Point();
    boolean isPanelOpen = false;
    private boolean isDanmuPaused = false;
    private boolean isGiftPaused = false;
    /**
     * Reconnect state starts idle, with a last reconnect time of 0, meaning no reconnect has
     * happened yet.
     */
    private boolean isReconnecting = false;
    private long lastReconnectTime = 0L;

    /**
     * SOURCE_SLOT_COUNT equals STREAM_COUNT; per-slot loops such as case 209 run over indexes 0 to
     * SOURCE_SLOT_COUNT - 1.
     */
    private static final int STREAM_COUNT = LiveConfig.streamCount;

    private static final int SOURCE_SLOT_COUNT = STREAM_COUNT;

    private List<OverlayItem> overlays;

    private int phoneState;

    private boolean canTransport;

    private LiveAudioDialog funcPanel;

    private boolean isLoadingMlp;

    private boolean mlpReady;

    private ListSourceItemDialog sourceDialog;

    private Timer elapsedTimer;

    private SourceRecord pendingSource;

    boolean isRequestingMlp;

    boolean configDone;

    boolean configDoneExtra;

    InteractRoomController interactPanel;


    private Dialog alertDialog;

    private float dimAlpha;

    /**
     * The extra target list is reduced to this one URL. Its host is filled in later by case 225
     * while isRequestingMlp is set.
     */
    private TaskState liveInfo;

    Timer pollTimer;

    TimerTask timerTask;

    LiveManager liveManager;

    View contentView;

    /**
     * This failure updates the UI only while the loading dialog is visible; connected is cleared
     * either way.
     */
    RemoteControlManager cacheHelper;

    private Dialog alertDialog2;


    boolean filterShown = false;

    private List<SceneConfig> items = new ArrayList<>();

    List<SceneConfig> allSources = new ArrayList<>();

    /**
     * -1 means "none" or "unknown" for these indexes and stats; case 248 reads missing values as
     * -1 too.
     */
    private int focusedIndex = -1;

    private int currentIndex = -1;

    private int inputBitrate = -1;

    private int inputFps = -1;

    private int outputBitrate = -1;

    private int outputFps = -1;

    private int errorCount = 0;

    private boolean initialized = false;

    /**
     * The RTSP source map is read here and posted back to this handler as 215, so the check below
     * runs as a later message.
     */
    private Map<Integer, SourceRecord> slotSources = new HashMap<>();

    private Set<Integer> selectedIndexes = new HashSet<>();

    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();

    private boolean surfaceReady = false;

    private boolean isPush = false;

    private List<DevRecord> boxList = new ArrayList<>();

    /**
     * Case 197 compares these two counts. Push starts when the received count first equals the
     * expected count.
     */
    int expectedAckCount = 0;

    /**
     * An extra-path failure clears isRequestingMlp and returns without touching isLoadingMlp. A
     * primary failure always clears isLoadingMlp. The toast shows only while the loading dialog is
     * visible.
     */
    int receivedAckCount = 0;

    /**
     * The bundle URL picks the target whose host is filled in; only the first match is updated.
     * With isRequestingMlp set, the extra target list is used. Otherwise the primary list is used.
     */
    boolean connected = false;

    /**
     * Only changes made by the user set the zoom, so calls to setProgress in code do not feed back
     * into setZoom.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Only the vertical bar shows the zoom bar while dragged and schedules its dismissal
            // on release.
            if (bar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Size changes are dropped while streaming. The return has the same effect as break,
            // since nothing follows the switch.
            if (bar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    // ================= Handler =================
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each helper is read once into a local, so the null check and the call use the same
            // reference.
            RemoteControlManager remoteControl = cacheHelper;
            if (remoteControl != null) {
                remoteControl.handleMessage(msg);
            }
            InteractRoomController interact = interactPanel;
            if (interact != null) {
                interact.handleMessage(msg);
            }
            switch (msg.what) {
                case 16:
                    dismissSettingsDialog();
                    break;
                case 17:
                    DialogHelper.dismiss(funcPanel);
                    break;
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                case 177:
                    dismissLoading();
                    if (settingsDialog != null) {
                        settingsDialog.onDeviceEnabled(msg);
                    }
                    break;
                case 1: {
                    if (!isRecordChecked() && !isPush) {
                        break;
                    }
                    // msg.obj must be a non-null Long, or the unboxing cast throws. The
                    // notification is updated only on multiples of 60, with the quotient: 180
                    // gives 3. Other ticks update only the text.
                    long time = (long) msg.obj;
                    mTimeText.setText(AppUtils.formatDuration(time));
                    if (time % 60L == 0L) {
                        PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                    }
                    break;
                }
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // The session is marked stopped as soon as the line goes off-hook. Case 3
                    // undoes this through resetFlags.
                    markStopped();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // The flags are reset only when the line returns to idle after being off-hook.
                    // A ring that ends unanswered goes from ringing to idle and leaves them alone.
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetFlags();
                    }
                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case 5:
                    dismissFocus();
                    break;
                case 6:
                    // A new SysTimeRecord copied from the stored one goes to the service each
                    // time, never the stored record itself. This happens only while that overlay
                    // is still selected in the adapter.
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getName())) {
                            SysTimeRecord record = new SysTimeRecord();
                            record.copyFrom(sysTimeRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                case 7:
                    hideZoomBar();
                    break;
                case 8: {
                    Object arg = msg.obj;
                    if (arg != null && arg instanceof String) {
                        showErrorToast(String.valueOf(arg));
                    }
                    break;
                }
                case 9:
                    // Same as case 6 for the title overlay: a fresh copy is sent, and only while
                    // it is selected.
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getName())) {
                            TitleRecord record = new TitleRecord();
                            record.copyFrom(titleRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                case 173:
                case 174:
                    // Unlike case 175, funcPanel is not null-checked here, so it must already
                    // exist when these codes arrive.
                    if (funcPanel.isShowing()) {
                        funcPanel.dismiss();
                    }
                    dismissLoading();
                    if (settingsDialog != null) {
                        settingsDialog.onDeviceError(msg);
                    }
                    break;
                case 175: {
                    VirtualDevice remote = (VirtualDevice) msg.obj;
                    if (funcPanel != null) {
                        funcPanel.onDvKitEnabled(remote);
                        if (funcPanel.isShowing()) {
                            funcPanel.dismiss();
                        }
                    }
                    break;
                }
                case 179:
                    if (settingsDialog != null) {
                        settingsDialog.onRefreshMessage(msg);
                    }
                    break;
                case 180:
                    if (settingsDialog != null) {
                        settingsDialog.onDiscoveryStop(msg);
                    }
                    break;
                case 181:
                    if (msg.obj != null) {
                        SceneConfig current = audienceHolder.getSelectedItem();
                        allSources.clear();
                        allSources.addAll((List<SceneConfig>) msg.obj);
                        refreshItemList();
                        if (current != null && current.isCustomScene()) {
                            boolean handled = false;
                            boolean failed = false;
                            for (SceneConfig item : items) {
                                if (!AppUtils.equalsNullSafe(item.getCacheKey(), current.getCacheKey())) {
                                    continue;
                                }
                                try {
                                    if (!AppUtils.equalsNullSafe(current.toJsonString(), item.toJsonString())) {
                                        removeScene(current);
                                        applyPlayMode(item, true);
                                    }
                                    handled = true;
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // keep searching, but skip the fallback below
                                    failed = true;
                                }
                            }
                            // This fallback runs only when no item shared the cache key and no
                            // comparison failed. The current scene then gives way to the first
                            // isSpecialModeThird item. If there is none, the current scene stays.
                            if (!handled && !failed) {
                                for (SceneConfig item : items) {
                                    if (!item.isSpecialModeThird()) {
                                        continue;
                                    }
                                    removeScene(current);
                                    selectMode(item);
                                    break;
                                }
                            }
                        }
                    }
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
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    togglePush(false);
                    service.stopPush();
                    setRecordState(false);
                    break;
                case 186:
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
                case 188:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        resetButtonTags();
                    }
                    break;
                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isTouchChecked()) {
                        configDoneExtra = true;
                        dismissLoading();
                        togglePush(true);
                    }
                    break;
                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isTouchChecked()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        resetButtonTags();
                    }
                    break;
                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    String serverAddr = ((FlowItem) msg.obj).getMlpAddr();
                    StreamTarget record = new StreamTarget();
                    record.setUrl(serverAddr);
                    activeFilters.clear();
                    activeFilters.add(record);
                    disableSource();
                    break;
                }
                case 192:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_FAIL");
                    connected = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                case 193: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS");
                    dismissLoading();
                    String serverAddr = ((FlowItem) msg.obj).getMlpAddr();
                    StreamTarget record = new StreamTarget();
                    // The primary target list is reduced to this one URL. Its host is filled in
                    // later by the primary path of case 225.
                    record.setUrl(serverAddr);
                    pushTargets.clear();
                    pushTargets.add(record);
                    updateTransportLayout();
                    break;
                }
                case 194:
                    connected = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                case 195:
                    checkStreamState();
                    break;
                case 196:
                    connected = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPrompt(7, null);
                    }
                    break;
                case 197:
                    if (++receivedAckCount == expectedAckCount) {
                        startRtmpPush();
                    }
                    break;
                case 198:
                    connected = false;
                    dismissLoading();
                    showPrompt(7, null);
                    showErrorToast((String) msg.obj);
                    break;
                case 199: {
                    List records = (List) msg.obj;
                    checkRtmpRecords(records);
                    break;
                }
                case 200: {
                    ArrayList sources = (ArrayList) msg.obj;
                    refreshRtmpSources(sources);
                    break;
                }
                case 201:
                    if (!canTransport && !isTouchChecked()) {
                        break;
                    }
                    dismissLoading();
                    break;
                case 202:
                    liveInfo = (TaskState) msg.obj;
                    updateInfoText();
                    break;
                case 203: {
                    String key = (String) msg.obj;
                    DirectedLiveViewHolder3 viewHolder = findViewHolderByKey(key);
                    resizeHolderSurface(viewHolder, msg.arg1, msg.arg2);
                    showRatio(viewHolder, msg.arg1, msg.arg2);
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(key, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case 204:
                    showPrompt(5, null);
                    break;
                case 205: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof Long) {
                        // The capacity value is formatted into the prompt as a decimal string.
                        setupPrompt(4, null, String.format(getString(R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int volume = msg.arg1;
                    String name = (String) msg.obj;
                    updateVolume(name, volume, msg.arg2 == 1);
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    // A missing flag reads as false, so the surface is removed. When added, it
                    // gets 10 by 10 pixel layout params.
                    boolean add = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView filterSurface = (SurfaceView) msg.obj;
                    if (add) {
                        mFilterSurfaceLyt.addView(filterSurface, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(filterSurface);
                    break;
                }
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.getKey());
                    View view = (View) msg.obj;
                    applySceneView(id, view);
                    break;
                }
                case 209: {
                    boolean standard = msg.arg1 == 1;
                    String resolution = (String) msg.obj;
                    // Only the first slot holding a camera source shows the tip; the loop stops
                    // there. Width and height come from the bundle and read as 0 when absent.
                    for (int i = 0; i < SOURCE_SLOT_COUNT; i++) {
                        SourceRecord source = getSourceAt(i);
                        if (source == null || source.getVideoSource() != InputType.Camera) {
                            continue;
                        }
                        DirectedLiveViewHolder3 holder = getViewHolder(i);
                        holder.hdmiTipLayout.setVisibility(View.VISIBLE);
                        holder.hdmiTipRsTextView.setText(resolution);
                        holder.hdmiTipIsStandardTextView.setVisibility(standard ? View.VISIBLE : View.GONE);
                        showRatio(holder, msg.getData().getInt("width"), msg.getData().getInt("height"));
                        break;
                    }
                    break;
                }
                case 210:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;
                case 211: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        File file = new File(path);
                        addCacheRecording(path);
                        showErrorToast(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    // While an MLP request is loading, the dialog stays up so cases 224 and 225
                    // can close it.
                    if (!isLoadingMlp) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object id = msg.obj;
                    if (id != null) {
                        String logoId = (String) id;
                        if (osAdapter.isSelected(logoId)) {
                            // A logo change is applied only to an overlay that is selected and
                            // still present in the adapter.
                            OverlayItem layer = osAdapter.findItem(logoId);
                            if (layer != null) {
                                onLogoChanged(layer);
                            }
                        }
                    }
                    break;
                }
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> rtspSources = service.getRtspSources();
                        sendMessageWithObj(messageHandler, 215, rtspSources);
                    }
                    break;
                case 215: {
                    if (msg.obj != null) {
                        Map<String, StreamRecordSettings> rtspSources = (Map<String, StreamRecordSettings>) msg.obj;
                        // The button tag holds the active RtspType. A null tag, or a type other
                        // than RtspS and Sip, leaves no address, and the overlay view is reset.
                        RtspType rtspType = (RtspType) mRtspSBtn.getTag();
                        if (rtspType == null) {
                            stopRtspsBlink();
                            return;
                        }
                        String addr = null;
                        switch (rtspType) {
                            case RtspS:
                                addr = service.getRtspUrl();
                                break;
                            case Sip:
                                addr = service.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (addr == null) {
                            stopRtspsBlink();
                            return;
                        }
                        String serverAddr = service.getSecondUrl(addr);
                        boolean exists = false;
                        // An entry counts when any URL in any value set equals either the raw
                        // address or its server-resolved form.
                        for (String key : rtspSources.keySet()) {
                            StreamRecordSettings records = rtspSources.get(key);
                            if (records != null) {
                                for (String url : records.getValueSet()) {
                                    if (!AppUtils.equalsNullSafe(addr, url) && !AppUtils.equalsNullSafe(serverAddr, url)) {
                                        continue;
                                    }
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (exists) {
                            refreshRtspsTag();
                        } else {
                            stopRtspsBlink();
                        }
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    // The notification is refreshed after the click, so it shows the new push and
                    // record state.
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 219: {
                    // msg.obj must be a non-null Integer for the cast.
                    int fps = (Integer) msg.obj;
                    updateMixFps(fps);
                    break;
                }
                case 220: {
                    if (canTransport || isTouchChecked()) {
                        dismissLoading();
                    }
                    int state = msg.arg1;
                    String sourceName = (String) msg.obj;
                    // The source at index 1 reports quality through postSessionCommand; any other
                    // index uses sendSessionCommand. arg1 is the quality index passed to
                    // fromIndex.
                    if (indexOfSourceName(sourceName) == 1) {
                        postSessionCommand(SourceHelper.NetworkQuality.fromIndex(state));
                    } else {
                        sendSessionCommand(SourceHelper.NetworkQuality.fromIndex(state));
                    }
                    showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(state)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(state)));
                    break;
                }
                case 221:
                    if (!canTransport && !isTouchChecked()) {
                        break;
                    }
                    dismissLoading();
                    break;
                case 222: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(list);
                        // When enabled, the string "ADD" is appended after the real items, so the
                        // adapter list mixes element types.
                        if (AppConfig.showAddItem) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setItems(atmosphereItems);
                    }
                    break;
                }
                case 223: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        addDanmuItems((List) obj);
                    }
                    break;
                }
                case 224: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (isRequestingMlp) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        isRequestingMlp = false;
                        resetButtonTags();
                        return;
                    }
                    if (isLoadingShowing() && isLoadingMlp) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    isLoadingMlp = false;
                    break;
                }
                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String url = msg.getData().getString(IntentKey.url.getKey());
                    String serverAddr = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
                    if (isRequestingMlp) {
                        for (StreamTarget record : activeFilters) {
                            if (AppUtils.equalsNullSafe(record.getUrl(), url)) {
                                record.setHost(serverAddr);
                                break;
                            }
                        }
                        // On the extra path, push starts right away only when the extra RTMP setup
                        // has already succeeded (configDoneExtra, set by 189). Otherwise
                        // startTouchRecord runs. Nothing happens while no session is active.
                        configDone = true;
                        isRequestingMlp = false;
                        if (isTouchChecked()) {
                            if (configDoneExtra) {
                                dismissLoading();
                                togglePush(true);
                            } else {
                                startTouchRecord();
                            }
                        }
                        break;
                    }
                    for (StreamTarget record : pushTargets) {
                        if (AppUtils.equalsNullSafe(record.getUrl(), url)) {
                            record.setHost(serverAddr);
                            break;
                        }
                    }
                    // mlpReady is set even when the loading dialog is gone. Push is started only
                    // if the dialog is still up and this primary request is still pending.
                    mlpReady = true;
                    if (isLoadingShowing() && isLoadingMlp) {
                        dismissLoading();
                        resetButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        togglePush(true);
                    }
                    isLoadingMlp = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String str = (String) msg.obj;
                    togglePush(false);
                    showErrorToast(str);
                    break;
                }
                case 227:
                    updateFileProgress((String) msg.obj,
                            msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        // As VirtualStudioActivity's case 228: the mode list is rebuilt from the
                        // records and the adapter gets them.
                        rebuildSceneList(list);
                        audienceHolder.addRecords(list);
                        refreshItemList();
                        refreshDisplay();
                    }
                    break;
                }
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object payload = getLoadingDialog().getData();
                        if (payload != null && payload instanceof DevRecord) {
                            DevRecord match = (DevRecord) payload;
                            if (AppUtils.equalsNullSafe(ip, match.getDisplayIp())) {
                                dismissLoading();
                                // The target slot comes from the loading dialog, not the message.
                                int slotIndex = getLoadingDialog().getIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName2(match.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                // The URL is built from the IP alone. Case 230 takes the URLs the
                                // box itself reports.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    src.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                // The tag must be set before setAspectRatioType, because the box's
                                // fit is looked up by it (SnService.getSourceConfig, as in the V88 screens).
                                src.setTag(SourceHelper.toHbdpTag(match));
                                src.setAspectRatioType(service.getSourceConfig(src.getTag()));
                                assignSourceToSlot(slotIndex, src);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 box = (DeviceInfo2) msg.obj;
                        Object payload = getLoadingDialog().getData();
                        if (payload != null && payload instanceof DevRecord) {
                            DevRecord match = (DevRecord) payload;
                            if (AppUtils.equalsNullSafe(ip, match.getDisplayIp())) {
                                dismissLoading();
                                int slotIndex = getLoadingDialog().getIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName2(match.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(box.getRtspUrl());
                                } else {
                                    src.setUrl(box.getStreamUrl());
                                }
                                src.setTag(SourceHelper.toHbdpTag(match));
                                src.setAspectRatioType(service.getSourceConfig(src.getTag()));
                                assignSourceToSlot(slotIndex, src);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<DevRecord> devices = (List<DevRecord>) obj;
                        // A device counts as new when its devId is absent from the previous
                        // boxList. On the first delivery boxList is empty, so every device gets a
                        // toast. devIds in boxList must be non-null for equals to be called on
                        // them.
                        for (DevRecord newDev : devices) {
                            boolean isNew = true;
                            for (DevRecord old : boxList) {
                                if (old.getDevId().equals(newDev.getDevId())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                showErrorToast(getString(R.string.hbdp_find_box) + newDev.getDevName());
                            }
                        }
                        // The whole list is replaced, so devices missing from this delivery are
                        // dropped.
                        boxList.clear();
                        boxList.addAll(devices);
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            // An open source dialog is re-shown for the slot stored in its tag, so
                            // it lists the new boxes.
                            showSourceListDialog((Integer) sourceDialog.getTag(), false);
                        }
                    }
                    break;
                }
                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String error = (String) obj;
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.getKey())) {
                                int slotIndex = findSlotById(data.getString(id.getKey()));
                                // The slot number in the toast is one-based: slot 0 shows as "1".
                                // An id with no slot, or a bundle without an id, shows the bare
                                // error.
                                if (slotIndex != -1) {
                                    showErrorToastTimed(getString(R.string.toast_source_num_error,
                                            "" + (slotIndex + 1), error), 1);
                                    break;
                                }
                                showErrorToastTimed(error, 1);
                                break;
                            }
                        }
                        showErrorToastTimed(error, 1);
                    }
                    break;
                }
                case 233:
                    if (canTransport || isTouchChecked()) {
                        dismissLoading();
                    }
                    showPushError(BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;
                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        boolean playing = msg.arg1 == 1;
                        if (settingsDialog != null && settingsDialog.isShowingDevice(name)) {
                            // The button's selected state is the inverse of the reported playing
                            // flag.
                            settingsDialog.playBtn.setSelected(!playing);
                        }
                    }
                    break;
                }
                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.setBgmName((String) msg.obj);
                    }
                    break;
                case 236: {
                    // arg1 of 1 shows the animation. Otherwise it is hidden, and record state is
                    // cleared only when an error message comes with it.
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hideRecordAnim();
                    Object obj = msg.obj;
                    if (obj != null) {
                        showErrorToastTimed((String) obj, 1);
                        setRecordState(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView surfaceView = (SurfaceView) obj;
                        // The surface is attached only while it has no parent. A surface that is
                        // already placed is left alone.
                        if (surfaceView.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.getKey());
                            int surfaceWidth = msg.arg1;
                            int surfaceHeight = msg.arg2;
                            attachItemToView(record, surfaceView, surfaceWidth, surfaceHeight);
                        }
                    }
                    break;
                }
                case 238:
                    if (msg.obj != null) {
                        boundSources.clear();
                        List received = (List) msg.obj;
                        boundSources.addAll(received);
                        // The helper's sources come first, then the document and image
                        // sources. All of them go in as one block at
                        // LiveConfig.getExtraSourceIndex(). That index must not exceed the
                        // received list's size, or addAll throws IndexOutOfBoundsException.
                        List<SourceRecord> extraSources = new ArrayList<>();
                        RemoteControlManager helper = cacheHelper;
                        if (helper != null) {
                            helper.addPptSource(extraSources);
                        }
                        if (currentLiveInfo != null) {
                            extraSources.add(currentLiveInfo);
                        }
                        if (currentItem2 != null) {
                            extraSources.add(currentItem2);
                        }
                        if (extraSources.size() > 0) {
                            boundSources.addAll(LiveConfig.getExtraSourceIndex(), extraSources);
                        }
                        showAddMenu();
                        // sourceDialog must be non-null here; it is not checked as it is in case
                        // 231.
                        if (sourceDialog.isShowing()) {
                            showSourceList((Integer) sourceDialog.getTag());
                        }
                    }
                    break;
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<OverlayItem> logos = (List<OverlayItem>) obj;
                        overlays.clear();
                        overlays.addAll(logos);
                        osAdapter.setItems(overlays);
                        // The null tag marks the first overlay delivery. Setting it to TRUE means
                        // the default and ad overlays are added, and saved selections restored,
                        // only once.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            // The default watermark and any ad overlays are added only while the
                            // virtual guide is not ready.
                            if (!isGuideReady() && service != null) {
                                OverlayItem defaultOverlay = SourceHelper.createWatermarkRecordSmall(getApplicationContext());
                                service.addOverlay(defaultOverlay);
                                List adLayers = service.getAdOverlays();
                                if (adLayers != null && adLayers.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + adLayers.size());
                                    for (Object adOverlay : SourceHelper.buildAdRecords(getApplicationContext(), adLayers, false)) {
                                        service.addOverlay((OverlayItem) adOverlay);
                                    }
                                }
                            }
                            Set<String> savedIds = PrefsStore.loadSet();
                            if (savedIds != null) {
                                // Each saved id reselects its overlay and sends it to the service.
                                // A SysTimeRecord also becomes the record case 6 refreshes, and
                                // its timer is started. Ids with no matching overlay are skipped.
                                for (String savedId : savedIds) {
                                    for (OverlayItem logo : logos) {
                                        if (AppUtils.equalsNullSafe(savedId, logo.getName())) {
                                            if (service != null) {
                                                osAdapter.selectItem(savedId);
                                                service.addOverlay(logo);
                                                if (logo instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) logo;
                                                    startTimeTimer();
                                                    break;
                                                }
                                                if (logo instanceof TextGroupRecord) {
                                                    applyTextGroupRecord((TextGroupRecord) logo);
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
                case 240: {
                    BaseBundle bundle = msg.getData();
                    if (bundle != null) {
                        String commentId = bundle.getString("commentId");
                        String openId = bundle.getString("openId");
                        removeDanmaku(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    dismissBadNetTip();
                    break;
                case 244: {
                    if (canTransport || isTouchChecked()) {
                        dismissLoading();
                    }
                    // Quality is forced to worse and always goes through sendSessionCommand,
                    // whatever the source.
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    sendSessionCommand(worse);
                    showBadNetTip(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        InputType source = (InputType) obj;
                        updateEnabledState(source, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setSelectedIndex((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        setCachedItems(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = msg.getData();
                    String sourceName = (String) msg.obj;
                    // Indexes 0, 1 and 2 each feed their own stats row, and any other index is
                    // ignored. A missing key reads as -1, the same "unknown" value the fields
                    // start with.
                    int index = indexOfSourceName(sourceName);
                    if (index == 0) {
                        updateStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (index == 1) {
                        updateStats2(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (index == 2) {
                        updateInputStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    // As in 201 and 221, the loading dialog is dismissed only while transport is
                    // possible or a session is active.
                    if (!canTransport && !isTouchChecked()) {
                        break;
                    }
                    dismissLoading();
                    break;
                }
                case 249:
                    // State text is applied only while pushing.
                    if (isPush) {
                        updateState((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        updateSurfaceSize();
                    }
                    break;
                case 251:
                    isPlaying();
                    break;
                case 252: {
                    Object data = msg.obj;
                    if (data != null) {
                        ChatMessage item = (ChatMessage) data;
                        // Message types other than these four are ignored.
                        if (item.getType() == ChatMessage.MessageType.chat) {
                            addDanmaku(item);
                        } else if (item.getType() == ChatMessage.MessageType.gift) {
                            addOrReplaceGift(item);
                        } else if (item.getType() == ChatMessage.MessageType.enter) {
                            showDanmu(item);
                        } else if (item.getType() == ChatMessage.MessageType.status) {
                            showDanmuStatus(item);
                        }
                    }
                    break;
                }
                case 253: {
                    Object data = msg.obj;
                    if (data != null) {
                        KeyValuePair item = (KeyValuePair) data;
                        addDanmaku(item);
                    }
                    break;
                }
                case 254:
                    showErrorToast((String) msg.obj);
                    togglePush(false);
                    stopPreview(false);
                    break;
                case 255: {
                    // A SurfaceView that already has a parent is not added again; adding it would
                    // throw IllegalStateException. Case 254 is posted instead, which stops push
                    // and preview.
                    Object arg = msg.obj;
                    if (arg != null) {
                        SurfaceView view = (SurfaceView) arg;
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(messageHandler, 254, getString(R.string.fail_play));
                        } else {
                            // The view size must be updated before playback is attached to the
                            // surface.
                            updateViewSize(msg.arg1, msg.arg2);
                            handlePlayStart(view);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    boolean autoRefresh = true;

    //添加最大的view 视图
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;

    private app.model3.OverlayItem[] optionArray;

    private ModeIndexPopAdapter modeAdapter;

    private MagicFilterPopAdapter magicFilterPopAdapter;

    private Dialog overlayListDialog;

    PptSettingsDialog leftPanel;

    PlanScheduler captureHelper;

    WoaoScoreDialog cameraPreview;

    private class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only user drags change the zoom, so setting progress from code does not feed back
            // into setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }
        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar)
        {
            // Only the vertical zoom bar keeps the zoom UI shown while it is touched, and hides it
            // after a delay once released.
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                showZoomBar();
            }
        }
        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar)
        {
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    // Sources offered by the source picker (message 238), as allSources in V68DirectedLiveActivity2.
    private List<SourceRecord> boundSources = new ArrayList<SourceRecord>();

    private List<SourceRecord> extraSources = new ArrayList<>();

    private Map<Integer, SourceRecord> itemMap = new HashMap<>();

    private Map<Integer, Integer> indexMap = new HashMap<>();

    private Set<String> recordedIds = new HashSet<>();

    private Set<Integer> addedLogoIndexes = new HashSet<>();

    private List<Integer> logoIndexes = new ArrayList<>();

    DlnaPresenter cacheHolder = new DlnaPresenter();

    ArrayList<StreamTarget> activeFilters = new ArrayList<>();

    private boolean dismissed = false;

    private Timer timer;

    /**
     * Builds a new bottom-aligned filter dialog on every call and stores it in alertDialog; it
     * does not show it.
     */
    private void showMagicFilterDialog() {
        alertDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);

        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children go back to the recycler pool when the list is detached, as the dialog window
        // closes.
        linearLayoutManager.setRecycleChildrenOnDetach(true);

        gridView.setLayoutManager(linearLayoutManager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                FilterType type = (FilterType) data;
                // Reselecting the current filter returns early so the service is not asked to
                // apply the same filter again.
                FilterType current = magicFilterPopAdapter.getSelected();
                if (type == current)
                    return;

                magicFilterPopAdapter.setSelected(type);
                // Without a service the selection only changes in the adapter and is not applied
                // to the stream.
                if (service != null)
                    service.setMagicFilter(null, type);
            }
        });
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        DialogHelper.setDialogGravity(alertDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }


    private boolean isTransportIdle() {
        // Idle means the transport controls are not visible at all, or the transport button is
        // selected.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private int findPositionById(int id) {
        Integer pos = indexMap.get(Integer.valueOf(id));
        // Unknown ids map to -1 rather than a slot position.
        return pos == null ? -1 : pos;
    }

    private void showAudioDialog() {
        // The dialog and its item list are built once and reused on later calls.
        if (overlayListDialog == null) {
            createAudioDialog();
        }
        // Checked again because createAudioDialog only builds the dialog when it is still null.
        if (overlayListDialog != null) {
            overlayListDialog.show();
        }
    }

    private void setElectricity(int val) {
        setStreamVolume(val);
        // The label gets the value with a percent sign, so 75 becomes the label text followed by
        // "75%"; the same value goes to setStreamVolume.
        mElecText.setText(getString(R.string.text_electricity) + val + "%");
    }


    /**
     * Builds a new centered mode dialog on every call and stores it in dialog; it does not show
     * it.
     */
    private void showModeDialog() {
        dialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_mode_index, null);

        GridView gridView = (GridView) view.findViewById(R.id.gridView);

        // Appends indexes 0 to sourceLimit - 1 to logoIndexes; with sourceLimit 4 that adds 0, 1,
        // 2 and 3.
        for (int i = 0; i < sourceLimit; i++) {
            logoIndexes.add(i);
        }

        modeAdapter = new ModeIndexPopAdapter(this, logoIndexes);
        gridView.setAdapter(modeAdapter);
        modeAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Integer showPos = (Integer) data;
                int vindex = modeAdapter.getSelectedIndex();
                // Swaps using the adapter's selected index, its current index and the clicked
                // value, then closes the dialog.
                swapViews(vindex, modeAdapter.getCurrentIndex(), showPos);
                dismissDialog();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window wraps its content with a 360 width passed to ScreenUtils.
        ScreenUtils.setWindowWidthWrap(dialog.getWindow(), 360);
    }

    private String getSourceName(int index) {
        SourceRecord sr = itemMap.get(index);
        // Null when no source is mapped to this slot index.
        return sr != null ? sr.getTag() : null;
    }

    /**
     * Returns the first visible slot below sourceLimit that is either empty or holds a source
     * whose tag is in recordedIds, so a recorded source's slot counts as reusable; -1 when none
     * qualifies.
     */
    private int findAvailableSlot() {
        for (int index = 0; index < MAX_VIEW_COUNT; index++) {
            if (index >= sourceLimit)
                continue;
            if (isSourceSelectable(index))
                continue;
            String tag = getSourceName(index);

            if (tag == null) {
                return index;
            } else if (recordedIds.contains(tag)) {
                return index;
            }
        }
        return -1;
    }

    private void showPrompt(int type, Object data) {
        setupPrompt(type, data, null);
    }

    private void updateEnabledState(InputType videoSource, boolean isEnabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled="+isEnabled+",type="+videoSource);

        // The state is stored before the slot lookup, so it is kept even when no slot currently
        // shows this input type.
        enabledStates.put(videoSource, isEnabled);
        int position = findSourceIndexByType(videoSource);
        if(position!=-1) {

            DirectedLiveViewHolder3 controller = getViewHolder(position);
            if(isEnabled){
                if (videoSource == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), controller.image, SourceType.UsbDev, null);

                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), controller.image, SourceType.UsbCamera, null);
                }
                // When enabled, the slot image is hidden after its icon is set; input types other
                // than the USB ones still toggle visibility but keep their current image.
                controller.image.setVisibility(View.GONE);
            }else{
                if (videoSource == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(controller.image, R.drawable.show_usbcam_bg);

                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    LiveUtils.setImageResourceSafely(controller.image, R.drawable.show_usbcam_bg);
                }
                // When disabled, USB inputs show the USB camera background as a placeholder over
                // the slot.
                controller.image.setVisibility(View.VISIBLE);

            }


        }
    }

    private void createAudioDialog() {
        if (overlayListDialog == null) {
            overlayListDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView lv = (ListView) view.findViewById(R.id.audioListView);
            List<String> items = new ArrayList<String>();
            // Kept in a field so a click position indexes the same OverlayItem array that produced
            // the list rows.
            optionArray = getVisibleItems();
            for (app.model3.OverlayItem o : optionArray) {
                items.add(getString(o.getTextRes()));
            }

            ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.item_show_overlay_style,
                    R.id.item_text, items);
            lv.setAdapter(ad);
            overlayListDialog.setCanceledOnTouchOutside(true);
            overlayListDialog.setContentView(view);
            overlayListDialog.setCancelable(true);
            final android.view.Window w = overlayListDialog.getWindow();
            w.setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(w);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dismissLoading2 runs before the range check, so it runs even for a position
                    // past the end of optionArray.
                    dismissLoadingDialog();
                    if (position >= optionArray.length) {
                        return;
                    }
                    final app.model3.OverlayItem item = optionArray[position];

                    if (item == logo) {//LOGO
                        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        // MAX_SLOTS is one past the highest slot index the slot scans can return;
                        // every overlay screen below gets the same value.
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        // Each overlay screen uses its own request code (253, 251, 249, 247, 245,
                        // 243, 223), and results are told apart only by that code.
                        startActivityForResult(intent, 253);
                    } else if (item == text) {
                        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 251);
                    } else if (item == score) {//比分显示
                        Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 249);
                    } else if (item == title) {//标题显示
                        Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 247);
                    } else if (item == time) {//系统时间显示
                        Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 245);
                    } else if (item == textGroup) {
                        Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 243);
                    } else if (item == vote) {//投票
                        Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 223);
                    } else if (item == woao) {
                        // The woao entry opens no activity and needs cameraPreview to be assigned
                        // before this list is clicked.
                        cameraPreview.show();
                    }
                }
            });
        }
    }

    private int indexOfSourceName(String name) {
        int index = 0;
        if (null != recordList) {
            for (StreamTarget tu : recordList) {
                if (AppUtils.equalsNullSafe(tu.getUrl(), name)) {
                    return index;
                }
                index++;
            }
        }
        // Returns 0 both when the URL matches the first entry and when nothing matches or
        // recordList is null, so callers cannot tell a miss from a hit on index 0.
        return 0;
    }

    private boolean isGuideReady() {
        // With the guide feature off, the guide never blocks and counts as ready.
        if (!AppConfig.isGuideEnabled())
            return true;
        if (service != null) {
            LiveState vg = service.getFunctionState(VirtualGuide);
            if (vg != null) {
                // Only the Opened state counts; a missing service or module state means not ready.
                if (vg.getStatus() == LiveState.StateCode.Opened)
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike findAvailableSlot, only a truly empty visible slot qualifies here; the scan stops at
     * sourceLimit, so with sourceLimit 3 only slots 0, 1 and 2 are checked.
     */
    private int findFirstFreeSlot() {
        for (int index = 0; index < MAX_VIEW_COUNT; index++) {
            if (index >= sourceLimit)
                return -1;
            // 跳过不可见位
            if (isSourceSelectable(index))
                continue;
            // 空槽位
            if (!hasSource(index))
                return index;
        }
        return -1; // 没有可用槽位
    }

    /**
     * The prompt type picks the message and buttons; data is stored as the dialog tag so the
     * button handler can act on it. Type 2 expects a SourceRecord and type 1 a String tag.
     */
    private void setupPrompt(int type, Object data, String msg) {
        getPopupDialog().setType(type);
        // The check box and middle button are reset to hidden on every call, so only the types
        // that turn them back on (13 and 16) show them.
        getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
        getPopupDialog().setNeutralVisibility(View.GONE);
        switch (type) {
            case 2:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setData(data);
                if (sourceRecord.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(sourceRecord.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            case 0:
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
                InteractRoomController inter = interactPanel;
                // Deleting the source that the interaction panel is bound to gets its own warning
                // text.
                if (inter != null && AppUtils.equalsNullSafe((String) data, inter.getSourceTag())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 4:
                getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
                // A caller-supplied message overrides the default capacity-alarm text built from
                // the configured alarm size.
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 5:
                getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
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
                getPopupDialog().setMessage(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 8:
                // The format arguments are the resolution label and the count it applies to; type
                // 11 uses "4K" instead.
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;

            // 开始录制文件位置提示
            case 10:
                if (service != null) {
                    String recordPath = service.getRecordPath();
                    File dir = new File(recordPath);
                    // The directory is created first because free space is only read for a path
                    // that exists; if it still does not exist, 0 is shown.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The value is in kilobytes and is passed as such to formatSize.
                    long freeSpace = 0l;
                    if (new File(recordPath).exists()) {
                        freeSpace = getAvailableSizeKb(recordPath);
                    }
                    getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
                    getPopupDialog().setMessage(String.format(
                            getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(recordPath), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 11:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "4K", "1"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 12:
                getPopupDialog().setMessage(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setNegativeText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setCheckboxVisibility(android.view.View.VISIBLE);
                getPopupDialog().setCheckText(getString(R.string.prompt_dialog_check_text));
                getPopupDialog().setChecked(false);
                getPopupDialog().setMessage(getString(R.string.hw_prompt_message));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.hw_prompt_right_btn_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 15:
                getPopupDialog().setMessage(getString(R.string.prompt_face_rec_msg));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 16:
                // With no saved third-party push address the prompt offers settings; with one it
                // shows the address and offers edit, no and ok.
                String pushAddr = PrefsStore.loadThirdPartyPushAddr();
                if (AppUtils.isBlank(pushAddr)) {
                    getPopupDialog().setMessage(R.string.propmt_no_push_addr_msg);
                    getPopupDialog().setNegativeText(R.string.cancel);
                    getPopupDialog().setPositiveText(R.string.setting);
                    getPopupDialog().setPositiveVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPopupDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, pushAddr));
                    getPopupDialog().setNegativeText(R.string.edit);
                    getPopupDialog().setPositiveText(R.string.ok);
                    getPopupDialog().setNeutralVisibility(View.VISIBLE);
                    getPopupDialog().setNeutralText(R.string.no);
                    getPopupDialog().setPositiveVisibility(View.VISIBLE);
                    showPopup();

                }
                break;
            default:
                break;
        }
    }

    private void setFaceRecSelected(boolean selected) {
        mFaceRecBtn.setSelected(selected);
    }

    private void showNamePopup() {

        // The panel and its delete callback are created once and reused.
        if (leftPanel == null) {
            leftPanel = new PptSettingsDialog(this);
            leftPanel.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    // Deleting from the panel goes through the type 1 confirmation prompt with the
                    // source tag, and the panel is dismissed.
                    showPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(leftPanel);
                }
            });
        }
    }

    private Dialog confirmDialog;


    private ListView rtmpListView;//rtmp

    private ChannelManager audienceHolder;

    /**
     * Entries line up with the leading rows of the RTMP list by index.
     */
    private List<SessionInfo> channels = new ArrayList<>();

    private List<String> codecNames = new ArrayList<>();
    // Name of the codec the encoder was last set up with (as in CropDirectedLiveActivity).
    private String codecName = "";

    private CacheRecorder cacheManager;

    private float downX;

    boolean touchEnabled;

    /**静态图片选者**/
    PicsDialog imagePanel;

    private SourceRecord currentItem2;

    /**
     * Returns false until the audio panel has been created.
     */
    private boolean isFuncEnabled(int index) {
        if (funcPanel != null) {
           return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * Sends state only when remote control is on, overlays are loaded and the channel manager is
     * set.
     */
    private void reportStats() {
        if (AppConfig.remoteControlEnabled && overlays != null) {
            if (audienceHolder != null) {
                cacheHelper.sendRemoteStateWithItems(overlays.size(), audienceHolder.getRecordMap(), audienceHolder.getItems());
            }
        }
    }


    /**
     * Prompt 14 is shown only for degree0 with the second-record preference on.
     */
    private void checkSecondRecord() {
        if (outputResolution == OutputResolution.degree0 &&
                readBoolean(isSecondRecord)) {
            showPrompt(14, null);
        }
    }

    /**
     * If no holder exists for the slot found by the playback id, nothing is updated, not even the
     * settings panel. The float progress is truncated, so 42.9 shows as 42.
     */
    private void updateFileProgress(String playbackId, float progress, int status) {
        DirectedLiveViewHolder3 holder = getViewHolder(findSlotById(playbackId));
        if(holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int)progress);
            if(settingsDialog != null) {
                settingsDialog.updateProgress(playbackId, progress, status);
            }
        }
    }

    /**
     * The picker is built once. Its callbacks read imagePanel and currentItem2 when they fire, not
     * when they are registered.
     */
    private void initImagePicker() {
        if(imagePanel == null) {
            imagePanel = new PicsDialog(this);
            imagePanel.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String imagePath) {
                    // The delete prompt is raised before the picker is dismissed.
                    showPrompt(1, imagePath);
                    DialogHelper.dismissDialogSafely(imagePanel);
                }
            });
            imagePanel.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // Moves the slide player for this source to the tapped picture, if that source
                    // has a list controller.
                    ImageSlidePlayer.ImageListController list = service.getImageListController(imagePanel.getSourceId());
                    if(list != null) {list.setIndex(position);}
                    imagePanel.setCurrentPic((String)data);
                }
            });
            imagePanel.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DirectedLiveActivity3.this, BmpMoreImagePickActivity.class);
                    // currentItem2 must be set before the edit button is used. The result comes
                    // back to onActivityResult with request code 233.
                    intent.putExtra(IntentKey.index.getKey(), findSlotById(currentItem2.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentItem2.getFilePathList());
                    startActivityForResult(intent, 233);
                }
            });
        }
    }

    /**
     * Runs the action mapped to a hot key. Scoreboard actions run only while a game dialog exists,
     * and each calls findGameRecord before changing the score or the timer. Actions guarded by the
     * foreground check are ignored while the app is in the background.
     */
    private void handleNumPadKey(HotKey key) {
        HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + key.toString());
        switch(key) {
            case changeBall: //交换两边球员
                if(gameDialog != null) {findGameRecord();gameDialog.switchTeams();}
                break;
            case timeValAdd:
                if(gameDialog != null) {findGameRecord();gameDialog.increaseTimeVal();}
                break;
            case timeValSub:
                if(gameDialog != null){findGameRecord();gameDialog.decreaseTimeVal();}
                break;
            case AwayAdd2Value:
                if(gameDialog != null){findGameRecord();gameDialog.increaseAwayVal2();}
                break;
            case AwayAdd3Value:
                if(gameDialog != null){findGameRecord();gameDialog.increaseAwayVal3();}
                break;
            case GameTiming: //计时
                if(gameDialog != null) {findGameRecord();gameDialog.toggleGame();}
                break;
            case HomeAdd2Value: //主场+N分
                if(gameDialog != null) {findGameRecord();gameDialog.increaseHomeVal2();}
                break;
            case HomeAdd3Value:
                if(gameDialog != null){findGameRecord();gameDialog.increaseHomeVal3();}
                break;
            case LocalVolumeAdd:
                hideFuncPanel();
                break;
            case LocalVolumeSub:
                resetVolumeController();
                break;
            // Overlay visibility is set to the opposite of the black screen button's selected
            // state.
            case LockScreen:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {
                    if(isBlackBtnSelected()) {setOverlayVisible(false, true);}
                    else {setOverlayVisible(true, true);}
                }
                break;
            case FullScreen:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {clickFullscreenBtn();}
                break;
            case Background:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {clickBgBtn();}
                break;
            case OS4: //3
                selectItem(3);
                break;
            case OS5: //4
                selectItem(4);
                break;
            case OS6: //5
                selectItem(5);
                break;
            case OS7: //6
                selectItem(6);
                break;

            case Mute1: //静音1-4
                showAttachChat(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                showAttachChat(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                showAttachChat(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute4:
                showAttachChat(3, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mode7: selectMode(audienceHolder.getItem(6)); break;
            case Mode8: selectMode(audienceHolder.getItem(7)); break;
            case Mode9: selectMode(audienceHolder.getItem(8)); break;
            case Mode10: selectMode(audienceHolder.getItem(9)); break;
            // Replay fires only while the cache recorder option is checked.
            case Replays:
                if(cacheManager != null && cacheManager.isCacheRecorderChecked()) {clickCacheRecorder();}
                break;
            case Bgm: //bgm
                if(ActivityStack.isAppInForeground(getApplicationContext())){
                    funcPanel.openBgmPicker();
                }
                break;
            case VolumeLock: //音量锁定
                if(ActivityStack.isAppInForeground(getApplicationContext())) {
                    funcPanel.refreshState();
                }
                break;
        }
    }

    /**
     * Deselects every slot that has a holder.
     */
    private void refreshHolders() {
        for(Integer position : viewHolders.keySet()) {
            deselectItem(position);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        playRecordAnimation();
    }

    /**
     * Overlays not selected in the adapter are skipped. Text group records are applied in addition
     * to the service update.
     */
    private void addRecord(OverlayItem item) {
        if(osAdapter.isSelected(item.getName())) {
            if(service != null) {service.updateOverlay(item);}
            if(item instanceof TextGroupRecord) {applyTextGroupRecord((TextGroupRecord)item);}
        }
    }

   //rtmp
    private void initRtmpDialog() {
        // Built once and reused. Later calls do nothing.
        if(confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView2 = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            rtmpListView = (ListView) contentView2.findViewById(R.id.audioListView);
            // The dialog is built only once, and the adapter keeps the list object codecNames held
            // at that moment. Later entries must go into that same list. Assigning a new list to
            // the field would leave the rows unchanged.
            rtmpListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, codecNames));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentView(contentView2);
            confirmDialog.setCancelable(true);
            DialogHelper.centerDialog(confirmDialog);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            rtmpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last row always closes the RTMP output. The dialog is dismissed before
                    // pending RTMP events are drained. Row positions are counted from the adapter,
                    // so they follow the current size of codecNames.
                    if(position == rtmpListView.getAdapter().getCount()-1) {
                        closeRtmp();
                        DialogHelper.dismissDialogSafely(confirmDialog);
                        drainRtmpEvents();
                    }
                    else if(position == rtmpListView.getAdapter().getCount()-2) {
                        if(AppConfig.useChannelList()) {
                            if(position < channels.size()) {
                                SessionInfo sessionInfo = channels.get(position);
                                Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                        sessionInfo.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(intent);
                            }
                        }
                        else {
                            if(service != null) {
                                SessionInfo sessionInfo = service.getLocalSession();
                                Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                        sessionInfo.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 1);
                                startActivity(intent);
                            }
                        }
                    }
                    else {
                        // Any other row is an index into channels. Rows past the end of channels
                        // do nothing.
                        if(position < channels.size()) {
                            SessionInfo sessionInfo = channels.get(position);
                            Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                    sessionInfo.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 0);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when no holder is registered for the slot.
     */
    private DirectedLiveViewHolder3 getViewHolder(int position) {
        return viewHolders.get(position);
    }

    /**
     * While the black screen button is selected, every key is consumed and only hides the
     * controls. Each listed key reports handled even when isControlKey rejects it, so the key is
     * never passed on. Unlisted keys return false.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if(isBlackBtnSelected()) {
            setControlsVisible(false);
            return true;
        }
        switch(keyCode) {
            // Navigation keys are consumed without any action.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                isHandled = true;
                break;
            // Numpad /, * and - select items 0 to 2. Items 3 to 6 come from the OS4 to OS7 hot
            // keys.
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:///
                if(isControlKey(event)) {
                    selectItem(0);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: //*
                if(isControlKey(event)) {
                    selectItem(1);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT://-
                if(isControlKey(event)) {
                    selectItem(2);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD://+
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.increaseHomeVal();
                }
                isHandled = true;
                break;
            // Numpad 1 to 6 pick modes 0 to 5. Modes 6 to 9 come from the Mode7 to Mode10 hot
            // keys.
            case KeyEvent.KEYCODE_NUMPAD_1: //模式
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(0));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(1));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(2));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(3));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(4));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if(isControlKey(event)) {
                    selectMode(audienceHolder.getItem(5));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.decreaseHomeVal();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.decreaseAwayVal();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.increaseAwayVal();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                isHandled = true;
                break;
            // The top-row 0 is also throttled by checkClickInterval, unlike numpad 0.
            case KeyEvent.KEYCODE_0:
                if(isControlKey(event) && checkClickInterval()) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                isHandled = true;
                break;
            // These keys are consumed without any action.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_DEL:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                isHandled = true;
                break;
        }
        return isHandled;
    }

    /**
     * The button's tag keeps the slot position of the background just set.
     */
    private void showBgDelete(int position) {
        mBgBtn.setTag(position);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if(service != null) {
            service.setBackgroundResId(position, true);
        }
    }

    /**
     * The animation starts only while the tag is visible.
     */
    private void hideRtmpTag() {
        if(mRtmpTag.getVisibility() == View.VISIBLE) {
            this.playRtmpTagAnimation();
        }
    }

    private void setFullscreenState(boolean isFullScreen) {
        mFullscreenBtn.setSelected(isFullScreen);
        mFullscreenBtnText.setSelected(isFullScreen);
        if(mBoardLayout != null) {mBoardLayout.setFullScreen(isFullscreen());}
    }

	private void initSettingsDialog() {
		settingsDialog = new VideoSettingsDialog(this);
		settingsDialog.setMode(DirectorLayout.Horizontal);
		settingsDialog.setCamInfoProvider(cacheHolder);
		settingsDialog.setDeleteListener(new DeleteCallback() {

			@Override
			public void onDelete(String ip) {
				showPrompt(1, ip);
				dismissProgress();
			}
		});
		settingsDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {

			@Override
			public void onCropBoxChanged(String deviceId) {
			}

			@Override
			public void onRefreshStarted(String message) {
				showToast(message);
			}

			@Override
			public void onAspectChanged(String deviceId) {
				int slotId = findSlotById(deviceId);
				// The play mode is applied again only when the changed source is a selectable slot.
				if (isSourceSelectable(slotId)) {
					applyPlayMode(audienceHolder.getSelectedItem(), true);
				}
			}

			// When the dialog closes, the volume indicators and source holders are refreshed.
			@Override
			public void onVolumeChanged() {
				refreshVolumeIndicators();
				updateSourceHolders();
			}

			@Override
			public void onRotateRequested(String deviceId) {

			}

			@Override
			public void onSettingsVisible() {
				delayDismissHint();
			}

			// VideoSettingsDialog never shows itself: this callback, fired on every showSettings*,
			// shows it (as in the sibling screens).
			@Override
			public void onSettingsUpdated() {
				DialogHelper.showDialogSafely(settingsDialog);
			}
		});
		settingsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
				HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:"+keyCode+",action="+arg2.getAction());
				// The dialog always consumes the key. On a down press of a key that handleMediaKey
				// does not claim, the dialog closes and the same key goes on to the activity.
				// Media keys leave the dialog open, and key-up events stop here.
				if (arg2.getAction() == KeyEvent.ACTION_DOWN && !handleMediaKey(keyCode, arg2)){
					dialog.dismiss();
					DirectedLiveActivity3.this.onKeyDown(keyCode, arg2);
				}
				return true;
			}
		});
		// The discovery callback is attached only if the device was ready when this ran. A device
		// that becomes ready later does not add it to an existing dialog.
		if (deviceReady) {
			settingsDialog.setDiscoveryCallback(new VideoSettingsDialog.DiscoveryCallback() {

				@Override
				public SourceRecord getCurrentSource() {
					return findSourceByEnum(InputType.Camera);
				}

				@Override
				public int getDiscoveryMessage() {
					return 180;
				}

				@Override
				public void refreshSettings() {

				}

				@Override
				public Handler getHandler() {
					return messageHandler;
				}
			});
		}
	}

    /**
     * Returns the holder of the first slot whose record tag matches, or null when none does.
     * HashMap iteration order is unspecified. If two slots share a tag, which holder is returned
     * is not fixed.
     */
    private DirectedLiveViewHolder3 findViewHolderByKey(String tag) {
        DirectedLiveViewHolder3 holder3 = null;
        for(Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if(item != null && AppUtils.equalsNullSafe(tag, item.getTag())) {
                return getViewHolder(i);
            }
        }
        return holder3;
    }

;

	
	/**
	 * -1 means "not reported yet". The mix fps values print when above -1, and the output fps
	 * values only when above 0, so a reported 0 output fps is also left out.
	 */
	private int mixFps1 = -1;

	private int bitrate1 = -1;

	private int outputFps1 = -1;

	private int mixFps2 = -1;

	private int bitrate2 = -1;

	private int outputFps2 = -1;

	private int mixFps3 = -1;

	private int bitrate3 = -1;

	private int outputFps3 = -1;

	
	private int mixFps = -1;

	private String lastMessage;

	private String extraInfo = "";

	
	boolean deviceReady;

	private List<TransportRecord> cachedItems = new ArrayList<>();

	private boolean showDebugInfo = false;

	private Point viewSize = new Point();

    private boolean hdmi1Enabled, hdmi2Enabled;

    
    private boolean zoomEnabled = false;

    
    /**
     * The tag animation restarts only while the tag is visible.
     */
    private void refreshRtspsTag(){
		if (mRtspsTag.getVisibility() == View.VISIBLE) {
			startTagAnimation();
		}
	}

	
	/**
	 * Only runs on a box. The flags are stored before the views use them.
	 */
	private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
		if (!AppConfig.isBox()){
			return;
		}
		HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled="+hdmi1Enabled+",hdmi2Enabled="+hdmi2Enabled);
		this.hdmi1Enabled = hdmi1Enabled;
		this.hdmi2Enabled = hdmi2Enabled;
		// In side-info mode only the HDMI 1 flag decides anything.
		if (shouldShowSideInfo()) {
			if (this.hdmi1Enabled){
				hideHelpImage();
			}else {
				showHdmiHelp();
			}
		} else {
			int fullscreenId = findHdmi1Slot();
			// -1 means no slot holds this input, and then nothing changes.
			if (fullscreenId != -1) {
				final DirectedLiveViewHolder3 holder = getViewHolder(fullscreenId);
				// When the input is enabled, the camera image is loaded and then hidden. When it
				// is disabled, the placeholder background shows.
				if (this.hdmi1Enabled) {
					SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
				}
			}
			
			fullscreenId = findHdmi2Slot();
			if (fullscreenId != -1) {
				final DirectedLiveViewHolder3 holder = getViewHolder(fullscreenId);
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

	
	/**
	 * Only on a box. F4-F6, F7-F9 and F10-F12 drive audio buses 0, 1 and 2 as mute, add and sub.
	 * The key is claimed on both down and up, so the up event does not leak through, but the
	 * action runs only on down.
	 */
	private boolean handleMediaKey(int keyCode,KeyEvent event){
		if (!AppConfig.isBox()){
			return false;
		}
		switch (keyCode) {
		// bus1
		case KeyEvent.KEYCODE_F4:
			if (isKeyDown(event)) {
				showAttachChat(0, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F5:
			if (isKeyDown(event)) {
				showAttachChat(0, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F6:
			if (isKeyDown(event)) {
				showAttachChat(0, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
			// bus2
		case KeyEvent.KEYCODE_F7:
			if (isKeyDown(event)) {
				showAttachChat(1, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F8:
			if (isKeyDown(event)) {
				showAttachChat(1, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F9:
			if (isKeyDown(event)) {
				showAttachChat(1, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
		// bus3
		case KeyEvent.KEYCODE_F10:
			if (isKeyDown(event)) {
				showAttachChat(2, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F11:
			if (isKeyDown(event)) {
				showAttachChat(2, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F12:
			if (isKeyDown(event)) {
				showAttachChat(2, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
		}
		return false;
	}

	private void setControlsVisible(boolean visible) {
		setOverlayVisible(visible, false);
	}

	
	private void showLowSysTips() {
		if (DeviceChecks.isOldFirmware()) {
			com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
					new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
					.u(getString(R.string.low_sys_tips)).t(ScreenUtils
							.getScreenWidth(this) / 2).w(0));
		}
	}
	/**
	 * Each label shows the slot position plus one. Position 0 reads "1".
	 */
	private void refreshIndexLabels() {
		TextView label;
		for (Integer i : indexMap.keySet()) {
			int slot = findPositionById(i);
			final DirectedLiveViewHolder3 holder = getViewHolder(i);
			label = holder.index;
			label.setVisibility(View.VISIBLE);
			// The label is made visible even when it was hidden before.
			label.setText("" + (slot + 1));
		}
	}

	private void initVoteDialog() {
		voteDialog = new VoteDialog(this, R.style.DefaultUnDimDialogTheme);
		voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
			@Override
			public void onRecordChanged(VoteRecord record) {
				updateOverlay(record);
			}
		});
	}

	/**
	 * A null item or one that is not an OverlayItem is ignored. The pop surface is told only after
	 * a logo change.
	 */
	private void selectItem(int i) {
		Object o = osAdapter.getItem(i);
		if (o != null && o instanceof OverlayItem) {
			onLogoChanged(o);
			if (PopSurfaceChecker.canShowPopSurface()){
		    	PopSurfaceView2.getInstance(app).notifyLogoChanged();
		    }
		}
	}

	
	/**
	 * Does nothing if the overlay is already in the requested state. Hiding from a key restores
	 * brightness, while hiding any other way opens the lock screen.
	 */
	private void setOverlayVisible(boolean show,boolean fromKey) {
		if (isBlackBtnSelected()==show) {
			return;
		}
		if (show) {
			enterDimMode(true);
		} else {
			if (fromKey){
				restoreBrightness(true);
			}else {
				openLockScreen();
			}
		}
	}

	
	/**
	 * Does nothing until initVoteDialog has created the dialog.
	 */
	private void showVoteDialog(VoteRecord record) {
		if (voteDialog != null) {
			voteDialog.setRecord(record);
			voteDialog.show();
		}
	}

	
	private void updateInfoText() {
		StringBuffer builder = new StringBuffer();
		if (showDebugInfo){
			if (mixFps1 > -1) {
				builder.append("mixFps1:");
				builder.append(mixFps1);
				builder.append("\n");
			}
			if (outputFps1 > 0) {
				builder.append("outputFps1:");
				builder.append(outputFps1);
				builder.append("\n");
			}
			
			if (mixFps2 > -1) {
				builder.append("mixFps2:");
				builder.append(mixFps2);
				builder.append("\n");
			}
			if (outputFps2 > 0) {
				builder.append("outputFps2:");
				builder.append(outputFps2);
				builder.append("\n");
			}
			if (mixFps3 > -1) {
				builder.append("mixFps3:");
				builder.append(mixFps3);
				builder.append("\n");
			}
			if (outputFps3 > 0) {
				builder.append("outputFps3:");
				builder.append(outputFps3);
				builder.append("\n");
			}
			if (lastMessage != null)
				builder.append("state:" + lastMessage + "\n");
		}
		if (viewSize.x != 0 && viewSize.y != 0 && !AppConfig.isCleanMode()) {
			builder.append(viewSize.x + " * " + viewSize.y);
			builder.append("  ");
		}
		if (mixFps!=-1 && service != null && !AppConfig.isCleanMode() && SnService.isServiceRunning()) {
			builder.append(mixFps);
			builder.append("  ");
		}
		if (!AppConfig.isCleanMode()) {
			builder.append(extraInfo);
		}
		
		if (captureHelper!=null){
			captureHelper.appendStatus(builder);
		}
		if (filterAdapter!=null) {
			FilterType selected = filterAdapter.getSelected();
			if (selected!=null) {
				if (selected!=FilterType.NONE) {
					builder.append("  ");
					builder.append("\n");
					builder.append(getString(R.string.filter_info_text, getString(selected.getActionResId())));
				}
			}
		}
		
		final int color = getResources().getColor(R.color.damu_gift_back_color);
		
		// The online text is hidden on every refresh, whatever state the rest of the info is in.
		mOnlineText.setVisibility(View.GONE);
		if (builder.length() > 0) {
			// The two trailing spaces let the background colour reach past the last character. The
			// span covers the whole string, padding included.
			SpannableString text = new SpannableString(builder.toString()+"  ");
			text.setSpan(new BackgroundColorSpan(color), 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText.setText(text);
		} else {
			mInfoText.setText("");
		}
		
		// This runs after mInfoText was set above, so whatever these helpers write to mInfoText is
		// applied last. It only happens while pushing and while the transport is not idle.
		if (!isTransportIdle() && isPush){
			if (canTransport || isTouchChecked()) {
				if (cachedItems != null && cachedItems.size() > 0) {
					AppUtils.appendInfoList(this, mInfoText, cachedItems);
				}
			}
			if (canTransportAlt) {
				if (liveInfo!=null) {
					AppUtils.appendStatus(this, mInfoText, liveInfo);
				}
			}
		}
		
		if (isPush) {
			int index1 = 0;
			int index2 = 0;
			String bitInfo;
			// With one target or none, only bitrate1 is shown. With more targets, each value is
			// padded to five characters and joined with spaces.
			if (recordList.size() <= 1) {
				bitInfo = "";
				if (bitrate1>-1) {
					bitInfo = SourceHelper.padNumber(bitrate1, 5);
					index1 = 5 - ("" + bitrate1).length();
				}
			} else {
				bitInfo = "";
				if (bitrate1>-1) {
					bitInfo = SourceHelper.padNumber(bitrate1, 5) + " ";
					index1 = 5 - ("" + bitrate1).length();
				}
				
				if (bitrate2>-1) {
					bitInfo += SourceHelper.padNumber(bitrate2, 5);
					index2 = 5 - ("" + bitrate2).length();
				}
				
				if (bitrate3 >-1) {
					bitInfo = " " + bitInfo;
					bitInfo += SourceHelper.padNumber(bitrate3, 5);
					index2 = 5 - ("" + bitrate3).length();
				}
			}
			if (!AppUtils.isEmpty(bitInfo)) {
				SpannableString text1 = new SpannableString(bitInfo);
				// 隐藏补位字符
				if (index1 > 0) {
					text1.setSpan(new ForegroundColorSpan(0), 0, index1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (index2 > 0) {
					if (index1 > 0) {
						text1.setSpan(new ForegroundColorSpan(0), 10,
								10 + index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						text1.setSpan(new ForegroundColorSpan(0), 0, index2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(text1);
			}else {
				mBitText.setText(null);
			}
		}
	}

	private void removeDanmaku(String id,String danmaku) {
		damakuAdapter.removeItemById(id);
	}

	
	/**
	 * Does nothing when there is no service or no camera.
	 */
	private void setZoom(int progress) {
		HmLogger.logDebug(getClassTag(), "set zoom =" + progress);
		SnService service = this.service;
		if (service != null && service.getCamera() != null) {
			this.service.getCamera().setZoom(progress);
		}
	}

	
	private void resetZoomBar(boolean toIdle) {
		zoomEnabled = false;
		setPlayButtonsEnabled(toIdle);
	}

	
	/**
	 * @return if show
	 */
	private boolean showZoomBar() {
		messageHandler.removeMessages(7);
		if (zoomEnabled) {
			HmLogger.logDebug(this.getClassTag(), "show zoom");
			// refreshZoom runs only when the bar goes from hidden to visible, not when it is
			// already showing.
			if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE) {
				mZoomSeekBarLyt.setVisibility(View.VISIBLE);
				refreshZoom();
			}
			return true;
		}
		return false;
	}

	/**
	 * Redraws only on a real change, so repeated equal reports cost nothing.
	 */
	private void updateMixFps(int fps) {
		if (mixFps != fps) {
			HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
			mixFps = fps;
			updateInfoText();
		}
	}

	/**
	 * Returns true when the key was consumed. Nothing is handled off a box.
	 */
	private boolean onRemoteKey(int keyCode, KeyEvent event) {
		if (!AppConfig.isBox()){
			return false;
		}
		// While the black button is selected, any key, down or up, only hides the controls and is
		// consumed.
		if (isBlackBtnSelected()){
			setControlsVisible(false);
			return true;
		}
		switch (keyCode) {
		// A key code of 0 is told apart by scan code. A scan code that is not listed ends in break
		// and returns false. It does not reach handleMediaKey.
		case 0:
			// 无键码时按扫描码区分
			switch (event.getScanCode()) {
			case 183:
				if (isKeyDown(event))
					funcPanel.refreshState();
				return true;
			case 184:
				if (isKeyDown(event))
					clickRecord();
				return true;
			case 185:
				if (isKeyDown(event)) {
					clickBgBtn();
				}
				return true;
			case 186:
				if (isKeyDown(event))
					funcPanel.openBgmPicker();
				return true;
			case 187:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.toggleGame();
				}
				return true;
			case 188:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseHomeVal();
				}
				return true;
			case 189:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseHomeVal2();
				}
				return true;
			case 398:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseHomeVal3();
				}
				return true;
			case 399:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseAwayVal();
				}
				return true;
			case 400:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseAwayVal2();
				}
				return true;
			case 401:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.increaseAwayVal3();
				}
				return true;
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (isKeyDown(event))
				clickBgBtn();
			return true;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (isKeyDown(event))
				funcPanel.openBgmPicker();
			return true;
		case KeyEvent.KEYCODE_MEDIA_EJECT:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseHomeVal();
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_RECORD:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseHomeVal2();
			}
			return true;
		case KeyEvent.KEYCODE_F2:
			if (isKeyDown(event))
				clickPlay();
			return true;
		case KeyEvent.KEYCODE_F3:
			if (isKeyDown(event)) {
				if (isBlackBtnSelected()){
					setOverlayVisible(false,true);
				}else {
					setOverlayVisible(true,true);
				}
			}
			return true;
		// Keys 1-6 pick channel items 0-5. A-F below pick overlay items 0-5.
		case KeyEvent.KEYCODE_1:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(0));
			return true;
		case KeyEvent.KEYCODE_2:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(1));
			return true;
		case KeyEvent.KEYCODE_3:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(2));
			return true;
		case KeyEvent.KEYCODE_4:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(3));
			return true;
		case KeyEvent.KEYCODE_5:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(4));
			return true;
		case KeyEvent.KEYCODE_6:
			if (isKeyDown(event))
				selectMode(audienceHolder.getItem(5));
			return true;
		case KeyEvent.KEYCODE_A:
			if (isKeyDown(event))
				selectItem(0);
			return true;
		case KeyEvent.KEYCODE_B:
			if (isKeyDown(event))
				selectItem(1);
			return true;
		case KeyEvent.KEYCODE_C:
			if (isKeyDown(event))
				selectItem(2);
			return true;
		case KeyEvent.KEYCODE_D:
			if (isKeyDown(event))
				selectItem(3);
			return true;
		case KeyEvent.KEYCODE_E:
			if (isKeyDown(event))
				selectItem(4);
			return true;
		case KeyEvent.KEYCODE_F:
			if (isKeyDown(event))
				selectItem(5);
			return true;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.toggleGame();
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			if (isKeyDown(event))
				clickRecord();
			return true;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (isKeyDown(event))
				funcPanel.refreshState();
			return true;
		case KeyEvent.KEYCODE_PROG_RED:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseHomeVal3();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_GREEN:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseAwayVal();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_YELLOW:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseAwayVal2();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_BLUE:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.increaseAwayVal3();
			}
			return true;
		// F4-F12 end up here and go to the audio bus handling.
		default:
			if (handleMediaKey(keyCode, event)) {
				return true;
			}
			break;
		}
		return false;
	}

    private Player mediaHolder = new Player();

    VirtualGuideHelper popupController;

    LiveReporter streamController;

    private int focusOffsetX;

    private int focusOffsetY;

    private boolean canTransportAlt;

    private SourceRecord currentItem;

    private SourceRecord currentRecord;

    private SourceRecord currentSource;

    private SourceRecord currentSource2;

    private SourceRecord currentLiveInfo;

    private String danmuUrl;

    /**
     * A null name does nothing. The stream overlay is removed from the service only when the item
     * was selected and the adapter removal succeeded. The service-side delete always runs. After
     * that, only the first matching special overlay is cleaned up.
     */
    private void removeOverlay(String itemName) {
        if (itemName == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + itemName);
        if (osAdapter.isSelected(itemName)) {
            if (osAdapter.removeItem(itemName)) {
                if (service != null) {
                    service.removeStreamOverlay(itemName);
                }
            }
        } else {
            osAdapter.removeItem(itemName);
        }
        if (service != null) {
            service.deleteOverlayFromService(itemName);
        }

        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(itemName, gameDialog.getGameRecord().getName())) {
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }
            gameDialog.setGameRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(itemName, sysTimeRecord.getName())) {
            if (isRefreshTimerRunning()) {
                cancelRefreshTimer();
            }
            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(itemName, titleRecord.getName())) {
            // The finished key is cleared only when a timer was running, because cancelTimers
            // stops them all.
            if (isTimerRunning()) {
                cancelTimers();
                osAdapter.removeFinishedKey(titleRecord.getName());
            }
            titleRecord = null;
        } else if (cameraPreview != null && AppUtils.equalsNullSafe("WOAO_ID", itemName)) {
            // the Woao logo overlay is kept by its own dialog
            cameraPreview.cancelTimer();
            cameraPreview.resetRecord();
        }

        reportStats();
    }

    /**
     * The zoom steps by one and is applied only within 0..maxZoom. For example, with zoom 10 and
     * maxZoom 10, enlarging gives 11, which is dropped. The progress bar is set as well so it
     * matches the zoom.
     */
    private void adjustZoom(boolean flag) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + flag);
        if (service != null && service.getCameraControl() != null) {
            int zoom = getCurrentZoom();
            int maxZoom = getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + maxZoom);
            if (flag) {
                zoom++;
            } else {
                zoom--;
            }
            if (zoom >= 0 && zoom <= maxZoom) {
                setZoom(zoom);
                setZoomProgress(zoom);
            }
        }
    }

    /**
     * Does nothing when the danmu state already matches the requested one.
     */
    private void setTouchMode(boolean actived) {
        if (actived == isDanmuOn()) {
            return;
        }
        setDanmuSelected(actived);
        if (actived) {
            hideLiveViews();
        } else {
            showPanels();
        }
    }

    /**
     * The mobile-network toast is only a warning and the push still goes ahead. The branches are
     * tried in order RTMP live, screen share, transport, and only the first match pushes.
     * Transport pushes activeFilters, the others push recordList. The startPush report is sent
     * even when no branch matched.
     */
    private void startPush(boolean onlyWifi) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + onlyWifi);
        if (onlyWifi && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
        }
        if (service == null) {
            showErrorToastRes(R.string.param_error);
        } else {
            if (canTransport) {
                showLoading();
            }
            if (isPlayChecked()) {
                if (shouldShowSideInfo()) {
                    service.startPushList(recordList);
                } else {
                    service.pushStreams(recordList);
                }
                HabitLogger.getInstance().addPageList(recordList, canTransport);
            } else if (isShareScreenOn()) {
                service.startScreenSharePush(recordList);
                HabitLogger.getInstance().addPageList(recordList, canTransport);
            } else if (isTouchChecked()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                if (shouldShowSideInfo()) {
                    service.startPushList(activeFilters);
                } else {
                    service.pushStreams(activeFilters);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
            }
            report(LiveReporter.ReportEvent.startPush, null);
        }

    }

    private void applyPlayMode(SceneConfig config, boolean flag) {
        applyPlayModeWithOptions(config, flag, false);
    }

    /**
     * The list must not be null. The counters are reset on every call. An empty list starts the
     * RTMP push at once. Otherwise each old record is deleted by its URL (DirectedLiveActivity8 and
     * CropDirectedLiveActivity do the same); this stops at the first special status code, and no
     * push is started here (the acks are counted).
     */
    private void checkRtmpRecords(List<RtmpRecord> list) {
        if (service != null) {
            expectedAckCount = list.size();
            receivedAckCount = 0;
            if (expectedAckCount > 0) {
                for (RtmpRecord record : list) {
                    int rtmpCode = service.deleteRtmpRecord(record.getUrl());
                    if (!DeviceChecks.isNotSpecialState(rtmpCode)) {
                        dismissLoading();
                        showSubmitFailure(rtmpCode);
                        return;
                    }
                }
            } else {
                startRtmpPush();
            }
        }
    }


    /**
     * Returns the first matching slot in the map's iteration order, or -1 when there is none. The
     * values must be non-null.
     */
    private int findHdmi1Slot() {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Without a network address only a toast is shown. With a null service nothing happens at all.
     */
    private void startRtmpServer() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
        } else {
            if (service != null) {
                setRtmpState(true);
                service.startRtmpService();
                showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
                DialogHelper.showDialogSafely(confirmDialog);
                report(LiveReporter.ReportEvent.rtmpServiceOpen, null);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
            }
        }
    }

    private void ignoreFlag(boolean flag) {
    }

    /**
     * service must be non-null. checkSecondRecord runs before the path is read, and the record
     * state is set only after recording has started.
     */
    private void startRecord() {
        checkSecondRecord();
        String recordPath = service.getRecordPath();
        if (shouldShowSideInfo()) {
            service.startRecordingFile(recordPath, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecording(recordPath, ShowLiveSettings.getRecordFileSize());
        }

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
        report(LiveReporter.ReportEvent.record, null);
        setRecordState(true);
    }

    /**
     * A null config falls back to the default scene. Custom modes with a placeholder box (source
     * index -1) take the plain list branch below instead of the box branch.
     */
    private void applyPlayModeWithOptions(SceneConfig config, boolean stopFirst, boolean useTagAdapter) {
        if (config == null) {
            config = SceneFactory.createSpecialSceneH();
        }
        applyModeConfig(config);
        Set<Integer> videoSources = new HashSet<>();
        ArrayList<String> sourceNames = new ArrayList<>();
        List<SourceRecord> sourceRecords = new ArrayList<>();
        refreshHolders();
        if (ListUtils.isCustomMode(config.getPlayMode()) && !hasPlaceholderBox(config.getModeConfig())) {
            CustomPlayModeRecord rec = resolveRecord(config);
            if (rec != null && rec.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                // For custom modes other than mosaicCustom and mosaicCrossCustom, a box for source
                // index 0 is put in front of the record's boxes, so the first name passed to the
                // service belongs to index 0.
                if (config.getPlayMode() != MosaicType.mosaicCustom && config.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    box.setSourceIndex(0);
                    boxes.add(box);
                }

                boxes.addAll(rec.getBoxes());
                for (CustomBoxRecord cb : boxes) {
                    int p = cb.getSourceIndex();
                    int sourceIndex = findKeyByValue(p);
                    if (hasSource(sourceIndex)) {
                        SourceRecord record = getSourceAt(sourceIndex);
                        sourceRecords.add(record);
                        sourceNames.add(record.getTag());
                        videoSources.add(p);
                    } else if (p != 0) {
                        switch (p) {
                            case 1:
                                sourceNames.add(currentSource.getTag());
                                break;
                            case 2:
                                sourceNames.add(currentRecord.getTag());
                                break;
                            case 3:
                                sourceNames.add(currentSource2.getTag());
                                break;
                            default:
                                break;
                        }
                    } else {
                        sourceNames.add(currentItem.getTag());
                    }
                    // selectHolder runs for every box, even when no source was found for it.
                    selectHolder(sourceIndex);
                }
            }
        } else {
            for (Integer source : config.getModeConfig().getList()) {
                int index = findKeyByValue(source);
                if (hasSource(index)) {
                    SourceRecord record = getSourceAt(index);
                    sourceRecords.add(record);
                    sourceNames.add(record.getTag());
                    videoSources.add(source);
                } else {
                    switch (source) {
                        case 1:
                            sourceNames.add(currentSource.getTag());
                            break;
                        case 2:
                            sourceNames.add(currentRecord.getTag());
                            break;
                        case 3:
                            sourceNames.add(currentSource2.getTag());
                            break;
                        case 0:
                            sourceNames.add(currentItem.getTag());
                            break;
                        default:
                            break;
                    }
                }
                selectHolder(index);
            }
        }

        // videoSources holds only the positions that resolved to a real source in a slot. Fallback
        // names are not included.
        updateCacheRecorderLogos(videoSources);
        if (service != null) {
            if (ListUtils.isCustomMode(config.getPlayMode())) {
                CustomPlayModeRecord rec = resolveRecord(config);
                if (rec != null) {
                    service.applyCustomBoxes(config.getPlayMode(), rec.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            // With the volume locked, the tags of enabled slots whose source type is supported are
            // passed along with the play call. Slots are scanned from 0 to MAX_SLOTS - 1.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeRecords = new ArrayList<>();
                for (int i = 0; i < MAX_SLOTS; i++) {
                    if (isFuncEnabled(i)) {
                        int index = findKeyByValue(i);
                        if (hasSource(index)) {
                            SourceRecord record = getSourceAt(index);
                            if (isSupportedSource(record.getVideoSource())) {
                                volumeRecords.add(record.getTag());
                            }
                        }
                    }
                }
                // The flagged variants are used only when useTagAdapter is set and at least one of
                // the names belongs to a source in itemMap. Otherwise the plain call is made.
                if (!useTagAdapter || !LiveUtils.containsAnySourceName(sourceNames, itemMap)) {
                    service.startCustomPlay(config.getPlayMode(), sourceNames, volumeRecords, stopFirst);
                } else {
                    service.startCustomPlayFlagged(config.getPlayMode(), sourceNames, volumeRecords, stopFirst);
                }
            } else {
                if (!useTagAdapter || !LiveUtils.containsAnySourceName(sourceNames, itemMap)) {
                    service.startPlay(config.getPlayMode(), sourceNames, stopFirst);
                } else {
                    service.startPlayFlagged(config.getPlayMode(), sourceNames, stopFirst);
                }
            }
            service.commitMosaic();
        }
        // This runs even when service is null, so the source list is refreshed without a play
        // call.
        onSourcesUpdated(sourceRecords);
    }

    /**
     * The pending message 5 is removed before a new one is posted, so repeated calls push the
     * dismissal back 2 seconds instead of queuing several.
     */
    private void delayDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        messageHandler.removeMessages(5);
        sendDelayedMessage(messageHandler, 5, 2000L);
    }


    /**
     * Same search as findHdmi1Slot, using the camera2 type check. Returns -1 when there
     * is no match.
     */
    private int findHdmi2Slot() {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The type is stored on the button tag and the state flips relative to the current selection.
     * The report is sent for every non-null type, but only RtspS and Sip start a service.
     */
    private void startRtspServer(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(type);
            setRtspsState(!mRtspSBtn.isSelected());
            report(LiveReporter.ReportEvent.rtspServiceOpen, null);
            switch (type) {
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
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
        }
    }

    private void setStreamVolume(int volume) {
        if (streamController != null) {
            streamController.setBatteryLevel(volume);
        }
    }

    /**
     * The drawable must be an AnimationDrawable or the cast throws. Errors from start are ignored,
     * and the first frame is selected either way.
     */
    private void playRecordAnimation() {
        AnimationDrawable d = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (d != null) {
            try {
                d.start();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }

    /**
     * When the adapter does not hold the item, only a Woao logo is added as a new overlay. The
     * service update is skipped for the logo, which its own dialog keeps.
     */
    private void updateOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + item.getName());
        if (osAdapter.updateItem(item)) {
            addRecord(item);
        } else if (item instanceof WoaoLogoRecord) {
            addOverlay(item);
            onLogoChanged(item);
        }
        if (service != null && !(item instanceof WoaoLogoRecord)) {
            service.updateServiceOverlay(item);
        }
    }

    /**
     * No earlier message 16 is removed, so repeated calls queue one dismissal each.
     */
    private void delayDismissHint() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * A box with source index -1 marks a placeholder. A null config or a non-custom mode always
     * gives false.
     */
    private boolean hasPlaceholderBox(DirectorScene config) {
        if (config != null && ListUtils.isCustomMode(config.getMode())) {
            CustomPlayModeRecord rec = audienceHolder.findRecord(config.getIndex());
            if (rec != null && rec.getBoxes() != null) {
                for (CustomBoxRecord cb : rec.getBoxes()) {
                    if (cb.getSourceIndex() == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog tag holds the slot as an Integer. Passing false hides the dialog for that slot.
     */
    private void hideSourceItemDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            showSourceListDialog((Integer) sourceDialog.getTag(), false);
        }
    }

    /**
     * x and y are truncated to int before the offsets are subtracted. For example, x 120.7 with
     * offset 20 gives 100. The log shows the untruncated float.
     */
    private void setFocusPoint(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusOffsetX) + ",y=" + (y - focusOffsetY));
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().focusAt((int) x - focusOffsetX, (int) y - focusOffsetY);
        }
    }

    /**
     * A special last status code dismisses the loading UI and shows the failure.
     */
    private void checkStreamState() {
        if (service != null) {
            int status = service.startLive();
            if (!DeviceChecks.isNotSpecialState(status)) {
                dismissLoading();
                showSubmitFailure(status);
            }
        }
    }

    private void refreshCurrentSource() {
        if (currentLiveInfo != null) {
            isSourceSelectable(findSlotById(currentLiveInfo.getTag()));
        }
    }

    /**
     * The same pattern with message 7 and 3 seconds: each touch release restarts the dismiss
     * delay.
     */
    private void delayDismissZoom() {
        HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
        messageHandler.removeMessages(7);
        sendDelayedMessage(messageHandler, 7, 3000L);
    }

    /**
     * Returns the first slot in iteration order whose source is of the given type, or -1.
     */
    private int findSourceIndexByType(InputType videoSource) {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (item.getVideoSource() == videoSource) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Transport is switched off first. The layout is hidden only when neither transport flag is
     * set.
     */
    private void updateTransportLayout() {
        publishFirstPlayableSource(false);
        if (!canTransport && !canTransportAlt) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshWithFlag(false);
        }
    }

    /**
     * Runs only when the dialog has no record yet. The first selected GameRecord in overlays is
     * used, so overlays must be non-null.
     */
    private void findGameRecord() {
        if (gameDialog.getGameRecord() == null) {
            for (OverlayItem item : overlays) {
                if (osAdapter.isSelected(item.getName()) && item instanceof GameRecord) {
                    gameDialog.setGameRecord((GameRecord) item, true);
                    HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }
    }

    /**
     * Same pattern for the RTMP tag background.
     */
    private void playRtmpTagAnimation() {
        AnimationDrawable d = (AnimationDrawable) mRtmpTag.getBackground();
        if (d != null) {
            try {
                d.start();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }


    /**
     * The refresh and audio layouts return only when side info is shown and the panel is not
     * hidden. The off-state label depends on canTransport.
     */
    private void updatePlayButton(boolean started) {
        mPlayBtn.setSelected(started);
        if (started) {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (shouldShowSideInfo() && !isPanelHidden()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (canTransport) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    /**
     * Push is stopped before the media holder is released. The recording is stopped on exit only
     * when deviceReady is set, and RTSP only when its button shows it running. Audio is turned off
     * before the streams are paused or stopped.
     */
    private void releaseLiveResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        if (popupController != null) {
            popupController.stop();
            popupController = null;
        }
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        if (AppConfig.isDebugMode()) {
            CameraHelper.prepareCamera();
        }
        resetLiveState(true);
        cancelTimers();
        cancelRefreshTimer();
        stopPush();
        mediaHolder.release();
        if (interactPanel != null) {
            interactPanel.destroy();
            interactPanel = null;
        }
        if (service != null) {
            if (deviceReady) {
                service.stopRecord();
            }

            if (mRtspSBtn.isSelected()) {
                service.stopRtspServer();
            }
            service.setTransportEnabled(false);
            if (shouldShowSideInfo()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
            // Passing null with the danmu URL detaches that source from the service.
            if (danmuUrl != null) {
                service.closeDanmu(null, danmuUrl);
            }
        }
        cancelRefreshTimer();
        cancelHideTimer();
        if (settingsDialog != null) {
            settingsDialog.cropReset();
        }
        // This runs even when settingsDialog is null, after cropReset when it is not.
        DialogHelper.dismissDialog(settingsDialog);
        DialogHelper.dismissDialog(voteDialog);
    }

    private boolean hasSource(int v) {
        return getSourceAt(v) != null;
    }

    /**
     * service must be non-null here. Once a session matching the slot's tag is found, the labelled
     * continue skips to the next slot and the mute button stays visible. With no match it stays
     * invisible. Conference sources keep their current button state.
     */
    private void updateSourceHolders() {
        List<StreamSession> pipeList = service.getSessions();
        slots:
        for (int slot = 0; slot < MAX_VIEW_COUNT; slot++) {
            DirectedLiveViewHolder3 holder = getViewHolder(slot);
            if (hasSource(slot)) {
                SourceRecord record = getSourceAt(slot);
                if (record.getVideoSource() != InputType.Conference) {
                    if (LiveUtils.isSelectableType(record.getVideoSource())) {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                        for (StreamSession pipe : pipeList) {
                            if (pipe != null && AppUtils.equalsNullSafe(pipe.getId(), record.getTag())) {
                                holder.muteBtn.setSelected(pipe.isPaused());
                                holder.muteBtn.setTag(pipe.getLevel());
                                holder.muteBtn.setVisibility(View.VISIBLE);
                                continue slots;
                            }
                        }
                    } else {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.muteBtn.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * If registering HDMI output fails, the toast is shown and the HDMI state is left unchanged.
     */
    private void setHdmiOut(boolean on) {
        if (service != null) {
            if (on) {
                if (!service.registerHdmiOutput(this)) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.unregisterHdmiOutput();
            }
            setHdmiOutState(on);
        }
    }

    private OverlayItem[] cachedLogos;

    private long liveId;

    TimerHelper channelHandler;

    private TimerTask pollTask;

    private Timer uiTimer;

    private TimerTask elapsedTask;

    boolean inPlay;


    private int videoIndex = -1;

    private int sceneIndex = -1;

    private int tabIndex = -1;

    private List<SourceRecord> cachedSources = new ArrayList<>();

    private boolean firstPlayPending = true;

    private Point screenSize = new Point();

    boolean scrollLocked = false;

    /**
     * Cancels the refresh timer first, then ticks right away and every 60000 ms (once a minute) by
     * sending message 6. A java.util.TimerTask can be scheduled only once, so a non-null
     * refreshTask reused here must never have been scheduled before.
     */
    private void startTimeTimer() {
        cancelRefreshTimer();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }
        if (refreshTimer != null && refreshTask != null) {
            refreshTimer.schedule(refreshTask, 0L, 60000L);
        }
    }

    private void hideDelayPublishText() {
        this.mDelayPublishText.setVisibility(View.GONE);
    }

    private void disableSource() {
        publishFirstPlayableSource(false);
    }

    /**
     * Pending 243 messages are dropped before both tip views are hidden.
     */
    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + this.isPush);
        this.mBadNetTip.setVisibility(View.GONE);
        this.mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    private void dismissSettingsDialog() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    /**
     * Linear scan by tag. Every value in itemMap must be non-null here, because getTag is called
     * without a check.
     */
    private boolean hasItemWithId(String sourceId) {
        for (Integer key : this.itemMap.keySet()) {
            SourceRecord item = this.itemMap.get(key);
            if (AppUtils.equalsNullSafe(item.getTag(), sourceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record timer starts only when it is not already running, so repeated calls do not add a
     * second ticking task. Side layouts come back on stop only when not pushing. While pushing
     * they stay hidden.
     */
    private void setRecordState(boolean isRunning) {
        this.mRecordBtn.setSelected(isRunning);
        if (isRunning) {
            if (!this.isSampleTimerRunning()) {
                this.startRecordTimer();
            }

            this.mRecordBtnText.setText(R.string.push_state_stop_record);

            if (this.shouldShowSideInfo()) {
                this.mRefreshLayout.setVisibility(View.GONE);
                this.mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            this.refreshStatus();

            this.mRecordBtnText.setText(R.string.push_state_record);

            if (this.shouldShowSideInfo() && !this.isPush) {
                this.mRefreshLayout.setVisibility(View.VISIBLE);
                this.mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHdmiOutState(boolean selected) {
        this.mHdmiOutBtn.setSelected(selected);
        if (selected) {
            this.mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            this.mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * The tag is shown and animated only while selected.
     */
    private void setRtmpState(boolean selected) {
        this.mRtmpBtn.setSelected(selected);
        this.mRtmpTag.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            this.playRtmpTagAnimation();
        } else {
            this.stopRtmpTagAnim();
        }
    }

    /**
     * Here the tag animation is only stopped, never started. The label comes from the RtspType
     * stored as the button's tag, and it is left as is when no tag is set.
     */
    private void setRtspsState(boolean selected) {
        this.mRtspSBtn.setSelected(selected);
        this.mCodeBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        this.mRtspsTag.setVisibility(!selected ? View.GONE : View.VISIBLE);
        if (!selected) {
            this.stopRtspsBlink();
        }
        RtspType tag = (RtspType) this.mRtspSBtn.getTag();
        if (tag != null) {
            this.mRtspsTag.setText(tag.getTagTextRes());
        }
    }

    /**
     * Ticks first after 1000 ms, then every second, on the Timer thread rather than the UI thread.
     * startTime is post-incremented, so message 1 carries the value before the step. With
     * startTime at 0 the messages carry 0, 1, 2 and so on.
     */
    private void startRecordTimer() {
        refreshStatus();
        if (this.elapsedTimer == null) {
            this.elapsedTimer = new Timer();
        }
        if (this.elapsedTask == null) {
            this.elapsedTask = new TimerTask() {
                @Override
                public void run() {
                    // This is the only place startTime advances while recording. The value is read
                    // and changed from the timer thread.
                    sendMessageWithObj(messageHandler, 1, DirectedLiveActivity3.this.startTime++);
                }
            };
        }
        if (this.elapsedTimer != null && this.elapsedTask != null) {
            this.elapsedTimer.schedule(this.elapsedTask, 1000L, 1000L);
        }
    }

    private void setShareScreenState(boolean selected) {
        this.mShareScreenBtn.setSelected(selected);
    }

    private void setSkinState(boolean selected) {
        this.mSkinBtn.setSelected(selected);
        this.mSkinBtnText.setSelected(selected);
    }

    /**
     * A null surface is ignored and inPlay stays unchanged. The cache-recorder checkbox is
     * restored from preferences once per activity instance, on the first play where
     * shouldShowSideInfo is false. Until then firstPlayPending stays true.
     */
    private void handlePlayStart(final SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        this.inPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");

        this.setPreviewSurface(surfaceView);
        this.setPreviewState(PlayState.playing);
        this.updateSurfaceSize();
        this.resetZoomBar(true);
        this.updateCamState();

        if (this.firstPlayPending && !this.shouldShowSideInfo()) {
            this.firstPlayPending = false;
            this.cacheManager.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Camera and USB-camera inputs are excluded from the volume list in setPage.
     */
    private boolean isSupportedSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * Registers a cached recording as an extra MP4 file source and records its tag in
     * recordedIds. It then puts the source in the first free slot. If none is free, the source
     * evicts the slot that findAvailableSlot returns. If neither exists, the source stays in
     * extraSources without a slot.
     */
    private void addCacheRecording(String path) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.addFilePath(path);
        File file = new File(path);
        source.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setVideoSource(InputType.File);
        this.extraSources.add(source);
        this.recordedIds.add(source.getTag());
        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                    .u(getString(R.string.cache_recorder_tag_share_text))
                    .q(getString(R.string.share_vhub_circle))
                    .p(getResources().getColor(R.color.default_color)).t(this.screenSize.x)
                    .s(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share task is submitted only after the access check passes and while the
                    // service is bound.
                    if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                        return;
                    }
                    if (DirectedLiveActivity3.this.service != null) {
                        MediaRecord.VideoShare videoFile = new MediaRecord.VideoShare();
                        videoFile.setLocalFilePath(path);
                        MediaRecord record = new MediaRecord();
                        record.setType(ShareType.VideoShare);
                        record.setVideoShareInfo(videoFile);
                        int result = DirectedLiveActivity3.this.service.submitTask(record);
                        // Any result that isSuccess rejects is shown as an error code instead of
                        // the saving text.
                        if (DeviceChecks.isSuccess(result)) {
                            DirectedLiveActivity3.this.showLoadingText(getString(R.string.saving));
                        } else {
                            DirectedLiveActivity3.this.showSubmitFailure(result);
                        }
                    }
                }
            }));
        }
        int freeSlot = findFirstFreeSlot();
        if (freeSlot != -1) {
            assignSourceToSlot(freeSlot, source);
        } else {
            int availableSlot = findAvailableSlot();
            if (availableSlot != -1) {
                // The old item is removed before the new source is assigned to the same slot.
                removeItem(availableSlot);
                assignSourceToSlot(availableSlot, source);
            }
        }
    }

    /**
     * Only the upper bound is checked, so index must not be negative. addedLogoIndexes records
     * which cached logos were added.
     */
    private void addCacheRecorderLogo(int index) {
        if (this.service != null && index < this.cachedLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index);
            this.service.addLogo(this.cachedLogos[index]);
            this.addedLogoIndexes.add(index);
        }
    }

    private void dismissLoadingView() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        this.mLoadingView.setVisibility(View.GONE);
    }

    /**
     * This does nothing when currentLiveInfo (the document source) is null. That single record is
     * reused, so every slot showing it picks up the new path. The service sees the updated source
     * before it is assigned to the slot.
     */
    private void playFileAt(int index, String path) {
        SourceRecord source = this.currentLiveInfo;
        if (source != null) {
            source.addFilePath(path);
            this.currentLiveInfo.setName2(AppUtils.getFileName(path));
            if (this.service != null) {
                this.service.updateSource(this.currentLiveInfo);
            }
            this.assignSourceToSlot(index, this.currentLiveInfo);
        }
    }

    /**
     * Publishes a 1x1 mosaic of currentItem only, so currentItem must be non-null whenever the
     * service is set. When volume is locked, it also passes the tags of sources in enabled slots,
     * leaving out camera and USB-camera inputs. Nothing reaches the output until commitChanges
     * runs.
     */
    private void setPage() {
        this.refreshHolders();
        if (this.service != null) {
            ArrayList<String> slotNames = new ArrayList<>();
            slotNames.add(this.currentItem.getTag());
            if (this.funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeNames = new ArrayList<>();
                for (int slot = 0; slot < MAX_SLOTS; ++slot) {
                    if (this.isFuncEnabled(slot)) {
                        int sourceIndex = this.findKeyByValue(slot);
                        if (this.hasSource(sourceIndex)) {
                            SourceRecord source = this.getSourceAt(sourceIndex);
                            if (this.isSupportedSource(source.getVideoSource())) {
                                volumeNames.add(source.getTag());
                            }
                        }
                    }
                }

                this.service.publishMosaicWithList(MosaicType.mosaic1x1, slotNames, volumeNames);
            } else {
                this.service.publishMosaic(MosaicType.mosaic1x1, slotNames);
            }
            this.service.commitMosaic();
        }

        // Source and logo listeners are refreshed even when the service is null.
        this.onSourcesUpdated(null);
        this.updateCacheRecorderLogos(null);
    }

    /**
     * A null record is ignored. Otherwise, cancelTimers runs before the new record is stored. The
     * task runs at once, then every second. It adds one second to the record's duration on the
     * timer thread and sends message 9 for the UI.
     */
    private void startTitleTimer(TitleRecord titleRecord) {
        if (titleRecord != null) {
            this.cancelTimers();
            HmLogger.logDebug(getClassTag(), "start title timer id=" + titleRecord.getName());
            this.titleRecord = titleRecord;
            if (this.uiTimer == null) {
                this.uiTimer = new Timer();
            }

            if (this.pollTask == null) {
                this.pollTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The field is re-read on each tick so that a record cleared to null stops
                        // the counting.
                        if (DirectedLiveActivity3.this.titleRecord != null) {
                            DirectedLiveActivity3.this.titleRecord.setDurationSeconds(
                                    DirectedLiveActivity3.this.titleRecord.getDurationSeconds() + 1);
                            sendEmptyMessage(DirectedLiveActivity3.this.messageHandler, 9);
                        }
                    }
                };
            }

            if (this.uiTimer != null && this.pollTask != null) {
                this.uiTimer.schedule(this.pollTask, 0L, 1000L);
            }
        }
    }

    /**
     * Reports the virtual-guide start with liveId as a decimal string. stopVirtualGuide fires
     * after 600000 ms (10 minutes) and then every 10 minutes.
     */
    private void startVirtualGuide() {
        if (this.service != null) {
            this.service.reportAction(this.liveId + "", VirtualGuide, ReportActionTask.ActionState.start);
            this.channelHandler = new TimerHelper();
            this.channelHandler.scheduleRepeating(600000L, 600000L, new TimerHelper.TimerCallback() {
                        @Override
                        public void run() {
                            stopVirtualGuide();
                        }
                    });
        }
    }

    /**
     * imagePaths must hold at least one path, because the panel and the controller both start at
     * index 0. The source is updated and assigned to the slot before its image controller is
     * looked up.
     */
    private void selectSourceAt(int slot, ArrayList<String> imagePaths) {
        this.currentItem2.setFilePathList(imagePaths);
        if (this.service != null) {
            this.service.updateSource(this.currentItem2);
        }

        PicsDialog panel = this.imagePanel;
        if (panel != null) {
            panel.setSourceIdValue(this.currentItem2.getTag());
            panel.setSourceNameText(this.currentItem2.getName2());
            panel.setPics(imagePaths);
            panel.setCurrentPic(imagePaths.get(0));
        }

        this.assignSourceToSlot(slot, this.currentItem2);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getImageController(this.currentItem2.getTag());
            if (controller != null) {
                controller.setImages(imagePaths);
                controller.setIndex(0);
            }
        }

        DialogHelper.showDialogSafely(this.imagePanel);
    }

    /**
     * The panel's current selection is kept. Only when nothing is selected (-1) does it fall back
     * to the first image, which then requires a non-empty list. The controller is updated only
     * when the panel exists.
     */
    private void updateSelectedSources(ArrayList<String> list) {
        this.currentItem2.setFilePathList(list);
        if (this.service != null) {
            this.service.updateSource(this.currentItem2);
        }

        PicsDialog dialog = this.imagePanel;
        if (dialog != null) {
            dialog.setPics(list);
            int selectedIndex = dialog.getSelectedIndex();
            if (selectedIndex == -1) {
                selectedIndex = 0;
                dialog.setCurrentPic(list.get(0));
            }

            if (this.service != null) {
                ImageSlidePlayer.ImageListController controller = this.service.getImageController(this.currentItem2.getTag());
                if (controller != null) {
                    controller.setImages(list);
                    controller.setIndex(selectedIndex);
                }
            }
        }
    }

    /**
     * The list audienceHolder shows is cleared and refilled in place (from mergeSourceLists) rather
     * than replaced, and the holder is notified before the state report (VirtualStudioActivity
     * refreshBoxList: combineResults, notify, logStats).
     */
    private void refreshItemList() {
        this.items.clear();
        this.items.addAll(mergeSourceLists());
        this.audienceHolder.notifyDataSetChanged();
        this.reportStats();
    }

    /**
     * Auto-scroll happens only while scrolling is not locked. trimAdapter runs after every add.
     */
    private void addDanmaku(Object message) {
        HmLogger.logDebug(getClassTag(), "addDamaku");
        this.damakuAdapter.addItem(message);
        if (!this.scrollLocked) {
            this.mRecyclerView.smoothScrollToPosition(this.damakuAdapter.getItemCount());
        }

        this.trimAdapter();
    }

    /**
     * Rebuilds three lists from the channel list. codecNames, cachedSources and channels stay
     * index-aligned only for the channel rows. Channels whose name list is null or empty are
     * skipped, but the label still uses the original position. If index 1 is empty, the labels
     * read channel 1 and channel 3.
     */
    private void refreshRtmpSources(List<SessionInfo> channels) {
        this.codecNames.clear();
        this.channels.clear();
        this.cachedSources.clear();

        if (channels != null) {
            int size = channels.size();

            for (int i = 0; i < size; ++i) {
                if (channels.get(i).getNames() != null && channels.get(i).getNames().size() > 0) {
                    // The channel number is one-based: i = 0 gives "1".
                    String channelTag = this.getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord item = new SourceRecord();
                    item.setVideoSource(InputType.LocalRtmpService);
                    item.setTag(SourceHelper.toRtmpServerTag(channels.get(i).getNames()));
                    item.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, item.getTag()));
                    // The first name in the list is used as the stream URL.
                    item.setUrl((String) channels.get(i).getNames().get(0));
                    item.setDevType(SourceType.Rtmp);
                    item.setName2(channelTag);

                    SessionInfo channel = channels.get(i);
                    if (channel != null && channel.getState() == OpenState.OPENED) {
                        channelTag = channelTag + this.getString(R.string.rtmp_channel_push_ing);
                    }

                    this.codecNames.add(channelTag);
                    this.cachedSources.add(item);
                    this.channels.add(channel);
                }
            }

            // Trailing rows exist only in codecNames: an optional pull-channel row, then always a
            // stop row. codecNames is therefore one or two entries longer than cachedSources. A
            // null list leaves all three lists empty, but the adapter is still notified.
            if (!AppConfig.isPullChannelDisabled()) {
                this.codecNames.add(this.getString(R.string.rtmp_pull_channel));
            }

            this.codecNames.add(this.getString(R.string.rtmp_btn_stop_text));
        }

        ((ArrayAdapter) this.rtmpListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Pending message 5 is dropped before the focus view is hidden.
     */
    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        this.messageHandler.removeMessages(5);
        this.mFocusView.setVisibility(View.GONE);
    }

    /**
     * Cancels the hide timer first. The temperature is read every 60000 ms, and the work is posted
     * to messageHandler so that the views are touched on its thread. A blank reading cancels the
     * hide timer and turns autoRefresh off. A non-blank reading turns it back on.
     */
    private void startPollTimer() {
        this.cancelHideTimer();
        if (this.pollTimer == null) {
            this.pollTimer = new Timer();
        }

        if (this.timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTemp = getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemp)) {
                                showTemperature(cpuTemp);
                                autoRefresh = true;
                            } else {
                                cancelHideTimer();
                                autoRefresh = false;
                            }
                        }
                    });
                }
            };
        }

        if (this.pollTimer != null && this.timerTask != null) {
            this.pollTimer.schedule(this.timerTask, 0L, 60000L);
        }
    }

    /**
     * The bitmap is cleared as well as hidden, so the view no longer holds the image.
     */
    private void hideHelpImage() {
        this.mHelpImageView.setImageBitmap(null);
        this.mHelpImageView.setVisibility(View.GONE);
    }

    private void hideLiveViews() {
        this.mRecyclerView.setVisibility(View.GONE);
        this.mGiftListView.setVisibility(View.GONE);
        this.mDanmuContent.setVisibility(View.GONE);
        this.mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * A failure from start is swallowed. The frame is reset to 0 either way.
     */
    private void startTagAnimation() {
        AnimationDrawable anim = (AnimationDrawable) this.mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception ignore) {
            }
            anim.selectDrawable(0);
        }
    }

    /**
     * The list always ends with exactly one target built from the stored third-party push address.
     * The user name and password are set only when thrCheck is stored as true.
     */
    private void initStreamInfos() {
        if (this.recordList == null) {
            this.recordList = new ArrayList<>();
        } else {
            this.recordList.clear();
        }

        String rtmpAddr = PrefsStore.loadThirdPartyPushAddr();
        StreamTarget streamInfo = new StreamTarget();
        streamInfo.setUrl(rtmpAddr);

        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            streamInfo.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            streamInfo.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }

        this.recordList.add(streamInfo);
    }

    private void emptyHook() {
    }

    // Runs at the end of a full preview stop (not for a reset); empty, as in the sibling screens.
    private void onDefaultHook() {
    }

    /**
     * Only the first item whose tag matches is shown. Null entries are skipped. With no match,
     * nothing is attached.
     */
    private void attachItemToView(SourceRecord targetSource, SurfaceView surfaceView, int index, int keyOfItemMap) {
        for (Integer keyItemMaped : this.itemMap.keySet()) {
            SourceRecord iter = this.itemMap.get(keyItemMaped);
            if (iter != null && AppUtils.equalsNullSafe(targetSource.getTag(), iter.getTag())) {
                this.showSource(keyItemMaped, targetSource, surfaceView, index, keyOfItemMap);
                break;
            }
        }
    }

    private String kuaishouStreamName;

    private int focusLeft;

    private int focusRight;

    private int focusTop;

    private int focusBottom;

    private String leftNameText;

    private SurfaceView surfaceView;



    private List<SceneConfig> audioSources = new ArrayList<>();

    /**
     * Bounds that resizeHolderSurface scales each source tile's video size into.
     */
    private Point containerPoint = new Point();

    /**
     * Container size used for the main surface when not fullscreen.
     */
    private Point touchPoint = new Point();

    private boolean camAvailable = false;

    /**
     * When plans are disabled this returns before planDialog and planScheduler are created, so
     * both stay null.
     */
    private void initPlanView() {
        if (!AppConfig.planEnabled) {
            findViewById(R.id.plan_btn_lyt).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.plan_btn_lyt).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.plan_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.showDialogSafely(planDialog);
            }
        });
        // The dialog starts with only the add entry; onPlansLoaded rebuilds it with the plans
        // first and the add entry last.
        List<Object> items = new ArrayList<>();
        items.add(getString(R.string.plan_add_item));
        planDialog = new DPlanDialog(this, false);
        planDialog.setListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View v, int pos, Object obj) {
                if (obj instanceof DTimePlan) {
                    final DTimePlan plan = (DTimePlan) obj;
                    if (v.getId() == R.id.item_btn_start) {
                        if (planScheduler != null) {
                            // A selected key means a plan is running. It is stopped before the new
                            // one starts, so only one plan runs at a time.
                            if (!AppUtils.isBlank(planDialog.getSelected())) {
                                planScheduler.stop();
                            }
                            planDialog.setSelected(plan.getKey());
                            planScheduler.setPlan(plan);
                            planScheduler.start();
                            updateInfoText();
                        }
                        // The dialog closes after a start tap even when there is no scheduler.
                        DialogHelper.dismissDialogSafely(planDialog);
                    } else if (v.getId() == R.id.item_btn_stop) {
                        if (planScheduler != null) {
                            if (!AppUtils.isBlank(planDialog.getSelected())) {
                                planScheduler.stop();
                                planDialog.setSelected(null);
                            }
                            updateInfoText();
                        }
                    } else if (v.getId() == R.id.item_btn_edit) {
                        DPlanActivity.start(DirectedLiveActivity3.this, false, plan);
                    }
                } else {
                    if (v.getId() == R.id.item_layout) {
                        DPlanActivity.start(DirectedLiveActivity3.this, false, null);
                    }
                }
            }
        });

        planDialog.setItems(items);

        planScheduler = new PlanScheduler(false);
        planScheduler.setListener(new PlanScheduler.PlanListener() {

            // The scene is switched only when the key differs from the current one, so the active
            // scene is not selected again.
            @Override
            public void onTextUpdated(String key) {
                if (!AppUtils.equalsNullSafe(key, audienceHolder.getKey())) {
                    SceneConfig scene = audienceHolder.findItemByKey(key);
                    selectMode(scene);
                }
            }

            // The names are the overlays that should be shown; duplicates collapse in the set.
            // onLogoChanged is called only where osAdapter's selection disagrees. Example: names
            // {A}, A unselected and B selected: A and B each get one call, and matching overlays
            // get none.
            @Override
            public void onIdsUpdated(List<String> names) {

                Set<String> idSet = new HashSet<>();
                for (String id : names) {
                    idSet.add(id);
                }
                for (OverlayItem dto : overlays) {
                    if (idSet.contains(dto.getName())) {
                        if (!osAdapter.isSelected(dto.getName())) {
                            onLogoChanged(dto);
                        }
                    } else {
                        if (osAdapter.isSelected(dto.getName())) {
                            onLogoChanged(dto);
                        }
                    }
                }
            }

            @Override
            public void onPlanStopped(DTimePlan plan) {
                planDialog.setSelected(null);
                updateInfoText();
                showToast(getString(R.string.plan_is_doed, plan.getName()));
            }

            @Override
            public void onPlansLoaded(List<DTimePlan> plans) {
                List<Object> items = new ArrayList<>();
                items.addAll(plans);
                items.add(getString(R.string.plan_add_item));
                planDialog.setItems(items);
            }
        });
        // Loaded plans arrive through onPlansLoaded.
        planScheduler.refreshPlans();
    }

    /**
     * Closes the screen when the virtual guide source has no state or reports Unknow. Nothing is
     * checked while service is null.
     */
    private void checkVirtualGuide() {
        if (AppConfig.isVirtualGuide() && service != null) {
            LiveState state = service.getFunctionState(VirtualGuide);
            if (state == null || state.getStatus() == LiveState.StateCode.Unknow) {
                Toast.makeText(getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Only user drags are forwarded, so setting progress in code does not feed back into the
     * volume. While the vseekBar thumb is held, periodic volume refresh is paused so it cannot
     * move the thumb. Other bars leave refresh running.
     */
    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                DirectedLiveActivity3.this.setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.delayDismissZoom();
            }
        }
    }

    /**
     * The play, record and rtsp buttons are enabled and disabled together with their labels.
     */
    private void setPlayButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * The name is cleared after stopping, so a second call does nothing. With no service the name
     * is kept and nothing is stopped.
     */
    private void stopKuaishouStream() {
        if (kuaishouStreamName != null && service != null) {
            service.stopLiveStream(kuaishouStreamName);
            report(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);
            kuaishouStreamName = null;
        }
    }

    /**
     * Kept so updateInfoText can show the latest state.
     */
    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        lastMessage = state;
        updateInfoText();

    }

    private void addDanmuItems(List<ChatMessage> items) {
        damakuAdapter.setItems(items, true);
        // Scrolls to the end before trimAdapter runs.
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimAdapter();
    }

    private void dismissLoadingDialog() {
        if (overlayListDialog != null) {
            overlayListDialog.dismiss();
        }
    }

    /**
     * Two-column vertical grid with 5dp spacing; the decoration is kept in a field.
     */
    private void initDirectedList() {
        audienceHolder = new ChannelManager(this, items);
        mDirectedRecyclerview.setAdapter(audienceHolder);
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(manager);
        itemDecoration = new GridSpacingDecoration(2, DensityUtils.dip2px(getApplicationContext(), 5.0F), true);
        mDirectedRecyclerview.addItemDecoration(itemDecoration);
        audienceHolder.setClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View v, int pos, Object obj) {
                // A tap while editing only leaves edit mode and does not switch scenes.
                if (DirectedLiveActivity3.this.isBlackBtnSelected()) {
                    DirectedLiveActivity3.this.setControlsVisible(false);
                    return;
                }
                SceneConfig scene = (SceneConfig) obj;
                DirectedLiveActivity3.this.selectMode(scene);
            }
        });
        audienceHolder.setLongClickListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View v, int pos, Object obj) {
                SceneConfig scene = (SceneConfig) obj;
                // Only custom scenes open the editor, with the scene JSON and sourceLimit; its
                // result comes back under request code 230. If the scene cannot be serialised the
                // editor is not opened.
                if (scene.isCustomScene()) {
                    try {
                        Intent intent = new Intent(DirectedLiveActivity3.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), scene.toJsonString());
                        intent.putExtra(IntentKey.num.getKey(), DirectedLiveActivity3.this.sourceLimit);
                        DirectedLiveActivity3.this.startActivityForResult(intent, 230);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refreshVipViews() {
        VipHelper.setPrivilegeBadge(mRemoteLayout, vipText, vipImage, FeatureType.RemoteControl);
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
        if (cacheManager != null) {
            cacheManager.playPngsTransition();
        }
    }

    private void selectHolder(int index) {
        selectedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * stop preview
     *
     * @param resetView 是否设置默认界面，true：不设置，false：设置
     */
    private void stopPreview(boolean resetView) {
        // Does nothing unless a preview is active or loading.
        if (!isPlaying() && !isPreviewLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        // The UI state is reset to stopped even when there is no service.
        if (service != null) {
            if (shouldShowSideInfo()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
        }
        clearViews();
        setPreviewState(PlayState.stopped);
        emptyHook();
        resetZoomBar(false);
        if (!resetView) {
            onDefaultHook();
        }
    }

    /**
     * Fits the video into the screen (fullscreen) or touchPoint, centres it, and puts the focus
     * box on its middle third. Example: container 1920x1080, surface 1440x1080 gives offsetX 240
     * and offsetY 0, x from 720 to 1200, y from 360 to 720. Integer division drops fractions.
     */
    private void updateSurfaceSize() {
        if (surfaceView != null) {
            Point containerSize;
            if (isFullscreen()) {
                containerSize = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                containerSize = touchPoint;
            }
            Point surfaceSize = LayoutSizing.calcSize(viewSize, containerSize, isFullscreen());
            int containerWidth = containerSize.x;
            int surfaceWidth = surfaceSize.x;
            int offsetX = (containerWidth - surfaceWidth) / 2;
            focusOffsetX = offsetX;
            int containerHeight = containerSize.y;
            int surfaceHeight = surfaceSize.y;
            int offsetY = (containerHeight - surfaceHeight) / 2;
            focusOffsetY = offsetY;
            // focus area is the middle third of the centred surface
            focusRight = surfaceWidth * 2 / 3 + offsetX;
            focusLeft = surfaceWidth / 3 + offsetX;
            focusBottom = surfaceHeight * 2 / 3 + offsetY;
            focusTop = surfaceHeight / 3 + offsetY;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusOffsetX + ",ydis=" + focusOffsetY);
            HmLogger.logDebug(getClassTag(), "update focus x=(" + focusLeft + "," + focusRight + "),y=(" + focusTop + "," + focusBottom + ")");
            mContainer.getLayoutParams().width = surfaceSize.x;
            mContainer.getLayoutParams().height = surfaceSize.y;
            HmLogger.logDebug(getClassTag(), "update size=" + surfaceSize + ",viewPoint" + viewSize + ",containerPoint" + containerSize);
            surfaceView.getHolder().setFixedSize(surfaceSize.x, surfaceSize.y);
            // Hiding and reshowing the surface makes it lay out again at the new fixed size.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void showDanmu(ChatMessage message) {
        if (!isDanmuOn()) {
            // Message 159 is removed and posted again, so it fires 5 seconds after the latest
            // danmu rather than the first one.
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, message);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void initRecordController() {
        busyChecker = new MlpStartRequest(this, DirectorLayout.Horizontal, sourceLimit);
        busyChecker.setPromptListener(new MlpStartRequest.PromptOkListener() {

            @Override
            public void onPromptOk() {
                // The confirmed prompt and the loaded records both switch the push with the
                // inverse of isPush.
                togglePush(!isPush);
            }
        });
        busyChecker.setListener(new RtmpListener() {

            @Override
            public void onRtmpsLoaded(List<RtmpRecord> records) {
                // Callbacks are posted to messageHandler so the UI work runs on its thread. They
                // are dropped when the handler is null.
                if (DirectedLiveActivity3.this.messageHandler != null) {
                    DirectedLiveActivity3.this.messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            DirectedLiveActivity3.this.dismissLoading();
                            togglePush(!isPush);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(String message) {
                if (DirectedLiveActivity3.this.messageHandler != null) {
                    DirectedLiveActivity3.this.messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            DirectedLiveActivity3.this.dismissLoading();
                            // On failure the button tags are reset before the error is shown.
                            DirectedLiveActivity3.this.resetButtonTags();
                            DirectedLiveActivity3.this.showErrorToast(message);
                        }
                    });
                }
            }
        });
    }

    private void updateVolumeLockState() {
        mVolumeLockBtn.setSelected(funcPanel.isVolumeLocked());
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Each slot index is mapped through findKeyByValue to its holder.
            DirectedLiveViewHolder3 holder = getViewHolder(findKeyByValue(i));
            if (funcPanel != null) {
                // Per-channel lock buttons are visible only while the global volume lock is on.
                // Only slots 0 to 3 get a per-channel lock state.
                holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                if (i == 0) {
                    holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(0));
                } else if (i == 1) {
                    holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(1));
                } else if (i == 2) {
                    holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(2));
                } else if (i == 3) {
                    holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(3));
                }
            }
        }
    }

    private void startRtmpPush() {

        RtmpRecord r = new RtmpRecord();
        // Requires at least one entry in recordList; the first entry's URL becomes the record
        // name. A null leftNameText is sent as an empty path.
        r.setName(recordList.get(0).getUrl());
        if (leftNameText == null) {
            r.setPath("");
        } else {
            r.setPath(leftNameText);
        }

        if (service != null) {
            int errCode = service.addRtmpRecord(r);
            // Only when the push returns a special-state code are the loading dialog dismissed and
            // the code shown.
            if (!DeviceChecks.isNotSpecialState(errCode)) {
                dismissLoading();
                showSubmitFailure(errCode);
            }
        }
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            if (shouldShowSideInfo()) {
                service.stopMultiPush();
            } else {
                service.stopPush();
                service.stopRecord();
            }
        }
        // The end-push report and the info update happen even when there is no service.
        report(LiveReporter.ReportEvent.endPush, null);
        updateInfoText();
    }

    /**
     * Stores the raw video size on the holder and then scales it into containerPoint. Only a
     * SurfaceView at child 0 gets the new fixed size.
     */
    private void resizeHolderSurface(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.point = point;
        Point size = LayoutSizing.fitSize(point, containerPoint);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + point + ",containerPoint" + containerPoint);
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
                child.setVisibility(View.INVISIBLE);
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDanmuStatus(ChatMessage item) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, item);

    }

    private void releaseLiveUi() {

        stopRtmpTagAnim();
    }

    private int lastProgress;

    private int displayIndex;



    private Dialog tipDialog;

    private List<ChatMessage> danmuList;

    /**
     * Only changes made by the user set the volume, so a programmatic setProgress does not feed
     * back into setVolume. Drag begin and end are only signalled for vseekBar.
     */
    private class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                DirectedLiveActivity3.this.setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.delayDismissZoom();
            }
        }
    }

    /**
     * Copies the indexes into a separate list first, because removeCacheLogo removes each one from
     * addedLogoIndexes. Removing from the set while iterating it directly would throw
     * ConcurrentModificationException.
     */
    private void removeCachedLogos() {
        List<Integer> removedIndexes = new ArrayList<Integer>();
        for (Integer index : addedLogoIndexes) {
            removedIndexes.add(index);
        }
        for (Integer index : removedIndexes) {
            removeCacheLogo(index);
        }
    }

    /**
     * Builds the filter strip. The panel is shown unless filters are not forced on, the output is
     * degree0, degree3 or degree4, and the saved rate is fps30. All three conditions must hold to
     * hide it.
     */
    private void initFilterPanel() {
        this.filterShown = true;
        if (!AppConfig.showFilterAlways &&
                (this.outputResolution == OutputResolution.degree0 || this.outputResolution == OutputResolution.degree3 || this.outputResolution == OutputResolution.degree4) &&
                FrameRate.getSavedFps() == FrameRate.fps30) {
            this.mFilterLayout.setVisibility(View.GONE);
            this.filterShown = false;
        }
        this.mMoreFilterView.setAlpha(0.7f);
        View convertView = findViewById(R.id.filter_pop1);
        FilterType type = FilterType.NONE;

        this.contentView = (TextView) convertView.findViewById(R.id.item_text);
        SimpleDraweeView mContentImage = (SimpleDraweeView) convertView.findViewById(R.id.item_image);
        mContentImage.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        this.contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterType type = FilterType.BEAUTY;
                // Choosing the filter that is already selected does nothing, so the service call
                // and the analytics event are not repeated.
                if (type == filterAdapter.getSelected()) return;
                filterAdapter.setSelected(type);
                if (service != null)
                    service.setFilter(null, type);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                // The separate beauty button and the list share one selection. Selecting here
                // marks the button, and choosing a list item clears it, so only one appears
                // active.
                contentView.setSelected(true);
                updateInfoText();
            }
        });
        convertView.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        this.mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> defaultFilters = new ArrayList<>();
        for (FilterType filterType : FilterType.values()) {
            // BEAUTY never goes into the list, since it has its own button above. SKINWHITEN is
            // left out only when AppConfig allows it.
            if ((AppConfig.isSkinWhitenAllowed() && filterType == FilterType.SKINWHITEN) || filterType == FilterType.BEAUTY) {
            } else {
                defaultFilters.add(filterType);
            }
        }
        this.filterAdapter = new MagicFilterRecyclerAdapter(this, defaultFilters);
        this.filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            public void onItemClick(View view, int position, Object o) {
                FilterType type = (FilterType) o;
                if (type == filterAdapter.getSelected()) return;
                filterAdapter.setSelected(type);
                if (service != null)
                    service.setFilter(null, type);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                contentView.setSelected(false);
                updateInfoText();
            }
        });
        this.mFilterRecycler.setAdapter(this.filterAdapter);
        // The panel always starts with no filter selected.
        this.filterAdapter.setSelected(FilterType.NONE);
    }

    /**
     * Stops the recording animation and rewinds it to frame 0 so the idle image shows. Any
     * exception from stop() is ignored. The cast fails if the image holds a drawable that is not
     * an AnimationDrawable.
     */
    private void stopRecordAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception ex) {
            }
            animationDrawable.selectDrawable(0);
        }
    }


    /**
     * The change reaches the service only while the item is selected in the overlay list.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getName())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getName());
            service.updateItem(item);
        }
    }

    /**
     * Merges a gift message into danmuList. A message whose gift name matches an existing entry
     * overwrites that entry in place. Two null names count as a match.
     */
    private void addOrReplaceGift(ChatMessage msg) {
        for (ChatMessage item : danmuList) {
            if (AppUtils.equalsNullSafe(item.getGiftName(), msg.getGiftName())) {
                item.copyFrom(msg);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The list is full once it holds maxOverlays entries (5 by default).
        if (giftAdapter.getCount() >= maxOverlays) {
            // The list is full: only a finished gift may make room for the new one.
            Iterator<ChatMessage> iterator = danmuList.iterator();
            while (iterator.hasNext()) {
                ChatMessage item = iterator.next();
                if (item.isReady()) {
                    // Removing through the list while an iterator is open is only survivable
                    // because the method returns at once, so iterator.next() is never called
                    // again. The new message goes to the end of the list. If no entry is ready,
                    // the new message is dropped.
                    danmuList.remove(item);
                    danmuList.add(msg);
                    giftAdapter.setItems(danmuList);
                    return;
                }
            }
            return;
        }
        danmuList.add(msg);
        giftAdapter.setItems(danmuList);
    }

    private void refreshControls() {
        refreshVipViews();
    }

    private void showGuide() {
        mGuideView.setVisibility(View.VISIBLE);
        LiveUtils.setImageResourceSafely(mGuideView, R.drawable.show_play_guide1);
    }

    /**
     * Removes a cached logo from the service and forgets its index. If the service is not bound,
     * or the index is at or past the end of cachedLogos, nothing changes and the index stays
     * recorded in addedLogoIndexes.
     */
    private void removeCacheLogo(int index) {
        // Returning here leaves the service and addedLogoIndexes untouched.
        if (service == null || index >= cachedLogos.length) return;
        HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
        service.removeLogo(cachedLogos[index].getName());
        // Set has no remove(int), so this boxes index and removes the value, not a position.
        addedLogoIndexes.remove(index);
    }

    /**
     * Converts a view touch point into the camera's focus coordinates by subtracting the
     * displayIndex and lastProgress offsets. For example, x = 500.7 with displayIndex = 120 gives
     * (int) 500.7 - 120 = 380. The cast truncates before subtracting, so the logged value (380.7)
     * can differ from the value sent.
     */
    private void setFocus(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - displayIndex) + ",y=" + (y - lastProgress));

        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().focusAt((int) x - displayIndex, (int) y - lastProgress);
        }
    }

    /**
     * Does nothing while the service is unbound. Otherwise it clears the button state before
     * stopping the stream, then refreshes sources with null and reports the close.
     */
    private void closeRtmp() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopRtmp();
            refreshRtmpSources(null);
            report(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    private void updateTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, screenSize, touchPoint, isFullscreen());
    }

    private void hideFuncPanel() {
        funcPanel.increaseLocalVolume();
    }

    private void dismissMenu() {
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
    }

    private void createImageOverlay() {
        currentItem2 = new SourceRecord();
        currentItem2.setName2(getString(SourceType.Image.getDevType()));
        currentItem2.setVideoSource(InputType.Image);
        currentItem2.setDevType(SourceType.Image);
    }

    /**
     * Only runs when plans are enabled. captureHelper is nulled after release so a second call
     * does not release it again.
     */
    private void releasePlanDialog() {
        if (AppConfig.planEnabled) {
            DialogHelper.dismissDialog(planDialog);
            if (this.captureHelper != null) {
                this.captureHelper.release();
                this.captureHelper = null;
            }
        }
    }

    private void doAfterCreate() {
        // Intentionally empty.
    }

    /**
     * Same stop-and-rewind as stopRecordAnim, applied to the RTMP tag background.
     */
    private void stopRtmpTagAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception ex) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * In touch mode, the refresh and audio controls are hidden. This only applies when
     * shouldShowSideInfo() is true; otherwise their visibility is left alone.
     */
    private void setTouchState(boolean enable) {
        this.mTouchBtn.setSelected(enable);
        if (enable) {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);

        } else {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    /**
     * Null is ignored. The overlay is always added to the local list and shown, even when the
     * service is unbound. A WoaoLogoRecord is not saved but is still sent through addOverlays.
     */
    private void addOverlay(OverlayItem overlay) {
        if (overlay == null) return;

        HmLogger.logDebug(getClassTag(), "add overlay=" + overlay.getName());
        overlays.add(overlay);
        osAdapter.setItems(overlays);
        if (service != null) {
            if (!(overlay instanceof WoaoLogoRecord))
                service.saveOverlay(overlay);
            List<OverlayItem> items = new ArrayList<OverlayItem>();
            items.add(overlay);
            service.addOverlays(items);
        }
        reportStats();
    }

    private void dismissProgress() {
        if (overlayListDialog != null) overlayListDialog.dismiss();
    }

    /**
     * Upper bound on entries in the gift list before new gifts must displace a ready one.
     */
    private int maxOverlays = 5;

    /**
     * Wires the overlay list and its editors. Each record type opens its own editor with its own
     * request code. Code 229 is shared by the score dialog and WOAOOSActivity.
     */
    private void initOverlayControls() {
        cameraPreview = new WoaoScoreDialog(this);
        cameraPreview.setService(service);
        cameraPreview.setHandler(messageHandler);
        cameraPreview.setSourceType(MAX_SLOTS);
        cameraPreview.setRequestCode(229);
        cameraPreview.setCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String code) {
                return osAdapter.findItem(code) != null;
            }

            @Override
            public void onRecordReady(OverlayItem record) {
                updateOverlay(record);
            }
        });
        this.mediaHolder.addListener(new Player.TextGroupListener() {
            @Override
            public void onShowTextGroup(TextGroupRecord item) {
                // A text group change is pushed to the service only while playing, while the item
                // is selected, and while the service is bound.
                if (DirectedLiveActivity3.this.isPlaying() && DirectedLiveActivity3.this.osAdapter.isSelected(item.getName()) && service != null)
                    DirectedLiveActivity3.this.service.updateItem(item);

            }
        });
        overlays = new ArrayList<>();
        // The cast holds because overlays is created as an ArrayList on the line above.
        osAdapter = new DirectedOsAdapter3(this, (ArrayList<OverlayItem>) overlays);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setItemClickListener(new OnItemActionListener() {
            public void onItemClick(View view, int position, Object item) {
                // While the touchboard is active, every list action just hides the controls
                // instead of acting. The listeners below follow the same rule.
                if (!isBlackBtnSelected()) {
                    onLogoChanged(item);
                } else {
                    setControlsVisible(false);
                }
            }
        });
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            public void onItemSelected(View view, int position, Object item) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }

                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 222);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 229);
                }
            }
        });

        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            public void onItemButtonClick(View view, int position, OverlayItem item) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }
                // Clicks rejected by checkClickInterval are dropped.
                if (!checkClickInterval()) return;

                if (item instanceof GameRecord) {
                    showGameDialog((GameRecord) item);
                } else if (item instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) item);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            public void onStartClick(View view, int position, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }
                // The timer is given a new TitleRecord filled by copyFrom, not the list item
                // itself.
                osAdapter.addFinishedKey(item.getName());
                TitleRecord temp = new TitleRecord();
                temp.copyFrom(item);
                startTitleTimer(temp);
            }

            public void onEndClick(View view, int position, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }
                osAdapter.removeFinishedKey(item.getName());
                cancelTimers();
                clearCurrentTitle();
            }

            @Override
            public void onClearClick(View view, int position, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }
                // A title whose duration is already 0 is left alone. Otherwise its duration is
                // zeroed, the list is redrawn, and the record is added again.
                if (item.getDurationSeconds() == 0) return;
                item.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                addRecord(item);
            }
        });
        osAdapter.setOverlayClickListener(new ItemConsumer() {
            @Override
            public void accept(int position, Object o) {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                    return;
                }
                OverlayItem item = (OverlayItem) o;
                if (item != null) {
                    showPrompt(6, item);
                }
            }
        });
    }

    boolean isFullContainer;

    private Dialog dialog;

    /**
     * Starts at -1 before any index has been set.
     */
    private int selectedIndex = -1;

    MlpStartRequest busyChecker;

    private FusedLocationProviderClient locationClient;

    private long lastActionTime = 0L;


    /**
     * Looks the index up afresh on every pass rather than reusing an earlier one, so the loop
     * stops only once no source of type LocalRtmpService is found. With no such source it exits
     * after a single lookup.
     */
    private void drainRtmpEvents() {
        // 清除RTMP
        int index;
        do {
            index = findSourceIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeItem(index);
            }
        } while (index != -1);
    }

    /**
     * Quality for the primary stream. It is dropped when no streamController exists.
     */
    private void sendSessionCommand(SourceHelper.NetworkQuality quality) {
        if (streamController != null) {
            streamController.setPrimaryStream(quality);
        }
    }

    /**
     * Does nothing when there is no service or no type. Otherwise the tag is cleared, the button
     * state is flipped and the close is reported before the stop call. A type other than RtspS or
     * Sip gets only these UI and report changes.
     */
    private void stopServiceByType(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            setRtspsState(!mRtspSBtn.isSelected());
            report(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (type) {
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

    /**
     * The service flag is the inverse of the button state: selecting the button disables
     * transport. The service is touched only when canTransportAlt is set, but both views are
     * always updated.
     */
    private void setTransportSelected(boolean selected) {
        if (service != null && canTransportAlt) {
            service.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    /**
     * No-op without leftPanel. refreshCurrentSource runs before currentLiveInfo is read, so
     * the name passed on comes from the refreshed record. The name is skipped when that record is
     * null.
     */
    private void applySceneView(String sceneName, View view) {
        if (leftPanel != null) {
            leftPanel.addPreview(sceneName, view);
            refreshCurrentSource();
            if (currentLiveInfo != null) {
                leftPanel.setSourceName(currentLiveInfo.getName2());
            }
            DialogHelper.showDialogSafely(leftPanel);
        }
    }

    /**
     * Removes pending messages with what 7 from messageHandler before hiding, and can be called
     * when the bar is already hidden.
     */
    private void hideZoomBar() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        messageHandler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    /**
     * Replaces currentLiveInfo with a fresh record each time and needs leftPanel to be
     * non-null. getString takes the value of getDevType as a string resource id, and the size is
     * copied from leftPanel at this moment.
     */
    private void createLiveInfo() {
        currentLiveInfo = new SourceRecord();
        currentLiveInfo.setName2(getString(SourceType.PPT.getDevType()));
        currentLiveInfo.setVideoSource(InputType.Word);
        // 设备类型使用ppt的类型：文档
        currentLiveInfo.setDevType(SourceType.PPT);
        currentLiveInfo.setWidth(leftPanel.getWidth());
        currentLiveInfo.setHeight(leftPanel.getHeight());
    }

    /**
     * Removal finishes asynchronously and its result is only logged. A synchronous exception is
     * caught as well, so the caller keeps going either way.
     */
    private void stopLocationUpdates() {
        if (locationClient == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "removeLocationUpdatesWithCallback()");
        try {
            locationClient.removeLocationUpdates(locationCallback).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    HmLogger.logInfo(getClassTag(), "removeLocationUpdatesWithCallback onSuccess");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    HmLogger.logError(getClassTag(), "removeLocationUpdatesWithCallback onFailure:" + e.getMessage());
                }
            });
        } catch (Exception e) {
            HmLogger.logError(getClassTag(), "removeLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

    /**
     * Same as above, but for the secondary stream.
     */
    private void postSessionCommand(SourceHelper.NetworkQuality quality) {
        if (streamController != null) {
            streamController.setSecondaryStream(quality);
        }
    }

    /**
     * The tag background must be an AnimationDrawable or null. Errors from stop are ignored, and
     * frame 0 is selected afterwards so the tag rests on its first frame.
     */
    private void stopRtspsBlink() {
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
     * Copies into the existing list instead of keeping the caller's list. A null argument simply
     * empties it, and the info text is refreshed in both cases.
     */
    private void setCachedItems(List<TransportRecord> items) {
        cachedItems.clear();
        if (items != null) {
            cachedItems.addAll(items);
        }
        updateInfoText();
    }

    /**
     * config must be non-null. The background is applied only for a valid scene, and a path takes
     * precedence over the resource id. Logo overlays are added whatever the validity, but only
     * while a service exists.
     */
    private void applyModeConfig(SceneConfig config) {
        if (config.isValidScene()) {
            if (config.getBgPath() != null) {
                setBackgroundImage(config.getBgPath());
            } else {
                showBgDelete(ModeRepository.fromCode(config.getBgRes()).getDrawableRes());
            }
        }
        if (config.getLogoList() != null) {
            for (OverlayItem info : config.getLogoList()) {
                if (service != null) {
                    service.addOverlay(info);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly. A cancelled java.util.Timer or TimerTask cannot be scheduled again,
     * so both are nulled and new ones must be created before the next start.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * When remote control is off in AppConfig, the button layout is hidden and no command listener
     * is registered. cacheHelper must be non-null when it is on.
     */
    private void initRemoteControl() {
        if (AppConfig.remoteControlEnabled) {
            mRemoteLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.remote_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacheHelper.openRemoteControl(DirectedLiveActivity3.this);
                    hideRightDrawer(true);
                }
            });
            cacheHelper.setCommandListener(new RemoteControlManager.RemoteCommandListener() {

                @Override
                public void onRemoteCommand(final String appId, final RemoteCommand command) {
                    // Each remote command is posted to messageHandler, so the switch below runs
                    // there and not on the thread that delivered the command.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (command.getType()) {
                                case logoIndex:
                                    int logoIndex = command.getValue();
                                    // Indexes outside the adapter's current item count are ignored
                                    // without a reply to the sender.
                                    if (logoIndex >= 0 && logoIndex < osAdapter.getItemCount()) {
                                        selectItem(logoIndex);
                                    }
                                    break;
                                case modeIndex:
                                    int modeIndex = command.getValue();
                                    // Out-of-range mode indexes and unknown keys (below) are
                                    // dropped silently.
                                    if (modeIndex >= 0 && modeIndex < audienceHolder.getItemCount()) {
                                        selectMode(audienceHolder.getItem(modeIndex));
                                    }
                                    break;
                                case modeKey:
                                    SceneConfig mode = audienceHolder.findItemByKey(command.getValueString());
                                    if (mode != null) {
                                        selectMode(mode);
                                    }
                                    break;
                                case audioVolumeSize:
                                    RemoteCommand.CommandState state = command.getState();
                                    // For volume steps, "last" lowers and "next" raises the level.
                                    // The min or max notice is sent only after a step has reached
                                    // that end, so the step that lands on the limit also triggers
                                    // the message.
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            funcPanel.decreaseLocalVolume();
                                            if (funcPanel.isLocalAtMin()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        funcPanel.increaseLocalVolume();
                                        if (funcPanel.isLocalAtMax()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_volume_max));
                                        }
                                    }
                                    break;
                                case bgmVolumeSize:
                                    state = command.getState();
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            if (!funcPanel.isBgmActive()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                // This return leaves only the posted Runnable. The
                                                // volume is left unchanged and the sender is told
                                                // that background music is off.
                                                return;
                                            }
                                            funcPanel.decreaseBgmVolume();
                                            if (funcPanel.isBgmAtMin()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.increaseBgmVolume();
                                        if (funcPanel.isBgmAtMax()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_volume_max));
                                        }
                                    }
                                    break;
                                case bgmUD:
                                    state = command.getState();
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            if (!funcPanel.isBgmActive()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.pauseBgm();
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.resumeBgm();
                                    }
                                    break;
                                case bgmPlay:
                                    if (command.getState() == RemoteCommand.CommandState.change && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.playBgm();
                                    }
                                    break;
                                case playBack:
                                    if (command.getState() == RemoteCommand.CommandState.change && cacheManager != null) {
                                        cacheManager.setCacheRecorderChecked(!cacheManager.isCacheRecorderChecked());
                                    }
                                    break;
                                case playBackDo:
                                    // A null cacheManager counts as the cache recorder being off,
                                    // and the sender gets the "closed" notice instead.
                                    if (cacheManager == null || !cacheManager.isCacheRecorderChecked()) {
                                        cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                getString(R.string.remote_toast_playback_close));
                                    } else {
                                        clickCacheRecorder();
                                    }
                                    break;
                                case fullScreen:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        setFullContainer(!isFullscreen());
                                        hideRightDrawer(true);
                                    }
                                    break;
                                case beauty:
                                    // Toggles between BEAUTY and NONE using the selection state of
                                    // contentView, and only while the filter panel is shown.
                                    // filterAdapter must be non-null here.
                                    if (command.getState() == RemoteCommand.CommandState.change && filterShown && contentView != null) {
                                        if (contentView.isSelected()) {
                                            contentView.setSelected(false);
                                            filterAdapter.setSelected(FilterType.NONE);
                                            if (service != null) {
                                                service.setFilter(null, FilterType.NONE);
                                            }
                                        } else {
                                            contentView.setSelected(true);
                                            filterAdapter.setSelected(FilterType.BEAUTY);
                                            if (service != null) {
                                                service.setFilter(null, FilterType.BEAUTY);
                                            }
                                        }
                                    }
                                    break;
                                case live:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        clickPlay();
                                    }
                                    break;
                                case record:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        clickRecord();
                                    }
                                    break;
                                case getCapacity:
                                    // If either list is not ready yet, no reply is sent at all.
                                    if (overlays != null && audienceHolder != null) {
                                        cacheHelper.sendRemoteItemsWithInfo(appId, command.getRequestId(), overlays.size(),
                                                audienceHolder.getRecordMap(), audienceHolder.getItems());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        } else {
            findViewById(R.id.remote_btn_lyt).setVisibility(View.GONE);
        }
    }

    /**
     * The value is shown as given with the unit appended, so "36" becomes "36℃". The reporter
     * receives it without the unit.
     */
    private void showTemperature(String celsius) {
        mTempTextView.setText(celsius + "℃");
        if (streamController != null) {
            streamController.setTemperature(celsius);
        }
    }

    /**
     * The finished key is removed before the item is redrawn. Clearing titleRecord afterwards
     * makes a second call a no-op.
     */
    private void clearCurrentTitle() {
        if (titleRecord != null) {
            osAdapter.removeFinishedKey(titleRecord.getName());
            osAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * The info text depends on selectedIndex, so it is refreshed on every change.
     */
    private void setSelectedIndex(int index) {
        selectedIndex = index;
        updateInfoText();
    }

    /**
     * Removes all existing views first, so the container never holds more than this one surface.
     */
    private void setPreviewSurface(SurfaceView surfaceView) {
        this.mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(this.surfaceView);
    }

    /**
     * Same rule as cancelRefreshTimer: both are nulled after cancel because cancelled instances
     * cannot be rescheduled.
     */
    private void cancelHideTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private boolean finishing2;


    private float lockValue;

    private boolean rememberedFlag;

    private boolean dragging; // 滑动

    private float cachedZoom;
    private boolean isRecordingMode = false;

    /**
     * The reporter pulls all of its values through these callbacks, so each one reads the current
     * activity state at report time.
     */
    private void initStatsReporter() {
        streamController = new LiveReporter(System.currentTimeMillis(), new ReportSource() {
            @Override
            public boolean isRecording() {
                return DirectedLiveActivity3.this.isRecordChecked();
            }

            @Override
            public String getLiveName() {
                // Never returns null; a missing name becomes an empty string.
                return DirectedLiveActivity3.this.leftNameText == null ? "" :
                        DirectedLiveActivity3.this.leftNameText;
            }

            @Override
            public String getPlayMode() {
                // Null when there is no audienceHolder.
                return DirectedLiveActivity3.this.audienceHolder != null ?
                        LiveReporter.formatStatus(DirectedLiveActivity3.this.audienceHolder.getKey())
                        : null;
            }

            @Override
            public Point getSourceSize(int index) {
                DirectedLiveViewHolder3 viewHolder =
                        DirectedLiveActivity3.this.getViewHolder(index);
                return viewHolder != null ? viewHolder.point : null;
            }

            @Override
            public java.util.Map<Integer, SourceRecord> getSourceMap() {
                // Returns the activity's own map, so the reporter sees later changes to it.
                return DirectedLiveActivity3.this.itemMap;
            }

            @Override
            public String getPushDetail() {
                // Returns null unless pushing and either transport is allowed or touch mode is on.
                // The error text is appended only when canTransportAlt is set and liveInfo exists.
                return DirectedLiveActivity3.this.isPush &&
                        (DirectedLiveActivity3.this.canTransport || DirectedLiveActivity3.this.isTouchChecked()) ?
                        (DirectedLiveActivity3.this.canTransportAlt && DirectedLiveActivity3.this.liveInfo != null
                                ? LiveReporter.formatNetworkStats(DirectedLiveActivity3.this.cachedItems)
                                + ";" + LiveReporter.formatErrorMessage(DirectedLiveActivity3.this.liveInfo)
                                : LiveReporter.formatNetworkStats(DirectedLiveActivity3.this.cachedItems)) : null;
            }

            @Override
            public String getTemperatureInfo() {
                return "[" + (DirectedLiveActivity3.this.autoRefresh ? "CPU" : "Battery") + "]";
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public InteractionMode getInteractionMode() {
                // Priority order: play, then screen share, then touch, then none.
                return DirectedLiveActivity3.this.isPlayChecked() ?
                        InteractionMode.play :
                        DirectedLiveActivity3.this.isShareScreenOn() ?
                                InteractionMode.shareScreen :
                                DirectedLiveActivity3.this.isTouchChecked() ? InteractionMode.touch :
                                        InteractionMode.none;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // In touch mode the report lists activeFilters, otherwise recordList.
                return DirectedLiveActivity3.this.isTouchChecked() ?
                        DirectedLiveActivity3.this.activeFilters :
                        DirectedLiveActivity3.this.recordList;
            }

            @Override
            public boolean isRtmpServiceOpen() {
                View rtmpBtn = DirectedLiveActivity3.this.mRtmpBtn;
                if (rtmpBtn != null) {
                    return rtmpBtn.isSelected();
                }
                return false;
            }

            @Override
            public boolean isPushing() {
                return DirectedLiveActivity3.this.isPush;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return DirectedLiveActivity3.this.indexMap;
            }

            @Override
            public boolean isRtspServiceOpen() {
                View rtspSBtn = DirectedLiveActivity3.this.mRtspSBtn;
                return rtspSBtn != null ? rtspSBtn.isSelected() : false;
            }

            @Override
            public ScreenLayout getScreenLayout() {
                return ScreenLayout.horizontal;
            }
        });
    }

    /**
     * Assumes a holder exists for index. The volume meter is zeroed before the slot is reused.
     */
    private DirectedLiveViewHolder3 prepareHolder(int index) {
        DirectedLiveViewHolder3 viewHolder = getViewHolder(index);
        viewHolder.volumeView.setCurrent(0);
        return viewHolder;
    }

    private void startTouchRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setName(
                    recordList.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmpRecord(record, null);
            // On a failing status the error is shown and the button tags are reset. Otherwise a
            // loading indicator waits for the result.
            if (!DeviceChecks.isNotSpecialState(status)) {
                showSubmitFailure(status);
                resetButtonTags();
            } else {
                showLoading();
            }
        }
    }

    private void stopVirtualGuide() {
        SnService snService = this.service;
        if (snService != null) {
            snService.reportAction("" + liveId, VirtualGuide,
                    ReportActionTask.ActionState.stop);
        }
    }

    private void applyTextGroupRecord(TextGroupRecord groupTextRecord) {
        if (groupTextRecord == null) {
            return;
        }
        // Does nothing without a player. A group with texts is shown at once while playing and
        // only stored otherwise. A group without texts is removed from the player by id.
        if (mediaHolder != null) {
            if (Player.isValidTextGroup(groupTextRecord)) {
                if (isPlaying()) {
                    mediaHolder.showTextGroup(groupTextRecord);
                } else {
                    mediaHolder.addTextGroup(groupTextRecord);
                }
                return;
            }
            mediaHolder.removeText(groupTextRecord.getName());
        }
    }

    private void refreshStatus() {
        resetLiveState(false);
    }

    private void buildSourceViews() {
        OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        if (isRecordingMode) {
            ResolutionLevel.saveCode(ResolutionLevel.loadCode());
        }
        // Usable width is the screen width minus the left part of the bottom bar and a 12dp
        // margin.
        int screenWidth = (screenSize.x - DensityUtils.getDimensionPx(getApplicationContext(),
                R.dimen.directed_bottom_bar_left_width)) - DensityUtils.dpToPx(
                getApplicationContext(),
                12.0F);
        // itemGap holds the slot width, not a gap. It is used as the layout width of every slot
        // and for containerPoint, so it must be updated whenever itemWidth changes.
        int itemWidth = itemGap = DensityUtils.getDimensionPx(getApplicationContext(),
                R.dimen.directed_bottom_itemAllW3);
        // Spreads the spare width evenly over MAX_VIEW_COUNT + 1 gaps, one before each slot and
        // one after the last. For example, screenWidth 1000, itemWidth 200 and 4 slots give (1000
        // - 800) / 5 = 40 px per gap. Integer division drops any remainder.
        itemPadding = (screenWidth - (itemWidth * MAX_VIEW_COUNT)) / (MAX_VIEW_COUNT + 1);
        HmLogger.logDebug(getClassTag(),
                "itemW=" + itemGap + ",screenW=" + screenWidth + ",padding=" + itemPadding);

        // 间距为负时缩小每个窗口的宽度
        boolean narrowItems = false;
        // The slots do not fit at their design width, for example (1000 - 4 * 300) / 5 = -40. The
        // gap is then fixed at 5dp and the slot width is derived from it: (1000 - 5 * padding) /
        // 4.
        if (itemPadding < 0) {
            int padding = DensityUtils.dpToPx(getApplicationContext(), 5.0F);
            itemPadding = padding;
            itemWidth = (screenWidth - ((padding) * (MAX_VIEW_COUNT + 1))) / MAX_VIEW_COUNT;
            itemGap = itemWidth;
            narrowItems = true;
        }
        this.mSourceLayout.removeAllViews();
        LayoutInflater inflate = LayoutInflater.from(this);
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            View v = inflate.inflate(R.layout.item_directed_live_source3, null);
            LinearLayout container = v.findViewById(R.id.out_layout);
            DirectedLiveViewHolder3 holder3 = new DirectedLiveViewHolder3(v);
            holder3.viewType = i;
            viewHolders.put(i, holder3);
            // indexMap starts as the identity, with slot i mapped to view i. findKeyByValue later
            // reverses it to find which slot a view currently shows.
            indexMap.put(i, i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemGap,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.mSourceLayout.addView(v, params);
            if (narrowItems) {
                holder3.setItemWidth(itemGap);
            }
            // All slots share one width, so only the first slot records the slot size: x is the
            // width and y is its scaled counterpart.
            if (i == 0) {
                int defaultWidth = (int) SourceHelper.scaleWidthPx(itemGap);
                containerPoint.x = itemGap;
                containerPoint.y = defaultWidth;
            }
            container.setGravity(Gravity.CENTER_VERTICAL);

            setItemMargin(i, holder3.rootView);
            deselectItem(i);
            resetViewHolder(i);
            this.refreshIndexLabels();
            SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
            // 设置该View的Tag
            swipeTouchListener.setTag(holder3.viewType);
            // An upward swipe must travel 70dp before it counts.
            swipeTouchListener.setThreshold(DensityUtils.dpToPx(getApplicationContext(), 70.0F));
            swipeTouchListener.setDirection(SwipeTouchListener.SwipeListener.Direction.top);
            swipeTouchListener.setListener(new SwipeTouchListener.SwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    // 处理滑动触发事件
                    final int tag = (int) swipeTouchListener.getTag();

                    //上滑
                    SourceRecord otherInfo = getSourceAt(tag);
                    if (otherInfo != null) {
                        showPrompt(1, otherInfo.getTag());
                    }
                }
            });
            holder3.container.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // 上下滑动事件
                    swipeTouchListener.setTriggered(true);
                    swipeTouchListener.onTouch(view, motionEvent);
                    // Masking drops the pointer index, so a second finger arrives as
                    // ACTION_POINTER_DOWN and is not mistaken for a first touch.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                            // While the black screen button is selected, a touch only hides the
                            // controls and is consumed before any focus handling.
                            if (isBlackBtnSelected()) {
                                setControlsVisible(false);
                                return true;
                            }
                            SourceRecord otherInfo = getSourceAt(holder3.viewType);
                            if (otherInfo != null) {
                                // Tap to focus is armed only for camera sources outside the free
                                // version. The down position is stored in downX and cachedZoom
                                // (the Y coordinate).
                                if (otherInfo.getVideoSource() == InputType.Camera && !AppConfig.isFreeVersion()) {
                                    downX = motionEvent.getX();
                                    cachedZoom = motionEvent.getY();
                                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + downX + ",y=" + cachedZoom);
                                    dragging = true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            HmLogger.logVerbose(getClassTag(),"ACTION_POINTER_DOWN");
                            // A second finger cancels the pending focus, so a pinch never ends in
                            // a focus tap.
                            dragging = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                            // Focus uses the ACTION_DOWN coordinates, not those of the release.
                            if (dragging) {
                                setFocus(downX, cachedZoom);
                            }
                            dragging = false;
                            break;
                    }
                    // Always consuming the event keeps the container receiving MOVE and UP events,
                    // which both the swipe detector and the focus tap rely on.
                    return true;
                }
            });
            holder3.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interactPanel != null) {
                        // A slot that the interactive room is still using for an open conference
                        // cannot take a new source.
                        if (holder3.viewType == interactPanel.getOpPosition()
                                && interactPanel.getConferenceId() != null) {
                            showErrorToastRes(R.string.interact_create_add_ing);
                            return;
                        }
                    }
                    showSourceList(holder3.viewType);
                }
            });
            holder3.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceInfo = getSourceAt(holder3.viewType);
                    if (sourceInfo != null) {
                        // The remote control handler gets the first chance at the click. If it
                        // consumes it, no settings dialog opens.
                        if (cacheHelper != null && cacheHelper.handleWordKeyEvent(sourceInfo)) {
                            return;
                        }
                        if (sourceInfo.getVideoSource()
                                == InputType.Word) {
                            leftPanel.setSourceName(sourceInfo.getName2());
                            DialogHelper.showDialogSafely(leftPanel);
                        } else if (sourceInfo.getVideoSource()
                                == InputType.Image) {
                            DialogHelper.showDialogSafely(imagePanel);
                        } else if (sourceInfo.getVideoSource()
                                == InputType.Conference) {
                            if (interactPanel != null) {
                                interactPanel.refreshResult(holder3.viewType);
                            }
                        } else {
                            if (settingsDialog != null) {
                                settingsDialog.showSettings(sourceInfo, holder3.point);
                            }
                        }
                    } else {
                        // An empty slot still opens the interactive room result when the room is
                        // operating on that slot.
                        if (interactPanel != null
                                && interactPanel.getOpPosition() == holder3.viewType) {
                            interactPanel.refreshResult(holder3.viewType);
                        }
                    }
                }
            });
            holder3.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int tag = holder3.viewType;
                    boolean selected = !view.isSelected();
                    holder3.volumeLockBtn.setSelected(selected);
                    // The volume lock is stored against the slot key mapped to this view, not the
                    // view position. The scene or layout is then reapplied so the lock takes
                    // effect.
                    int key = findKeyByValue(tag);
                    funcPanel.setVolumeLockState(key, selected);
                    SceneConfig currentScene = audienceHolder.getSelectedItem();
                    if (currentScene != null
                            && !currentScene.isSpecialModeThird()) {
                        applyPlayMode(audienceHolder.getSelectedItem(), false);
                    } else {
                        setPage();
                    }
                }
            });
            holder3.changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSlotMenu(holder3.viewType);
                }
            });
            holder3.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourcePlay = getSourceAt(holder3.viewType);
                    if (sourcePlay != null) {
                        if (sourcePlay.getVideoSource()
                                == InputType.Conference) {
                            if (interactPanel != null) {
                                interactPanel.toggleStreamAudio(holder3.viewType);
                            }
                        } else {
                            String tag1 = sourcePlay.getTag();
                            if (tag1 != null) {
                                // The button toggles visually for any tagged source. The service
                                // is told only when the button carries an Integer tag.
                                holder3.muteBtn.setSelected(!holder3.muteBtn.isSelected());
                                if (holder3.muteBtn.getTag() != null
                                        && holder3.muteBtn.getTag() instanceof Integer) {
                                    service.setSourceMute(tag1, holder3.muteBtn.isSelected(),
                                            (int) holder3.muteBtn.getTag());
                                }
                            }
                        }
                    }
                }
            });
            // Holders are created for every slot up to MAX_VIEW_COUNT so lookups by index stay
            // valid. Slots at or beyond sourceLimit are only hidden.
            if (i >= sourceLimit) {
                v.setVisibility(View.GONE);
            }
            // With a single source there is nothing to switch to. INVISIBLE keeps the button's
            // space so the row layout does not shift.
            if (sourceLimit == 1) {
                holder3.changeBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int bitrateIndex = -1;

    private int inputBitrate2 = -1;

    private int inputFps2 = -1;

    private int fpsIndex = -1;

    private int lastLockSlot = -1;

    private void showSource(int position, SourceRecord source, SurfaceView preview,
                            int count, int visibility) {
        addViewHolderSurface(position, source, preview, count, visibility, false);
    }

    /**
     * The info text reads viewSize, so it is refreshed right after the size changes.
     */
    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(),
                "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void resetVolumeController() {
        funcPanel.decreaseLocalVolume();
    }

    private void resetLiveState(boolean keepReport) {

        // Reads as (!isPush && !isLiveActive()) || keepReport. The elapsed timer and time text are
        // cleared only when nothing is pushing or live, or when the caller forces it.
        if (!isPush && !isRecordChecked() || keepReport) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
                elapsedTimer = null;
            }
            if (elapsedTask != null) {
                elapsedTask.cancel();
                elapsedTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }

        //复位统计数据
        if (!isPush) {

            mInfoText.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);
            inputBitrate = -1;
            inputFps = -1;
            bitrate1 = -1;
            bitrateIndex = -1;
            inputBitrate2 = -1;
            inputFps2 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            fpsIndex = -1;
            focusedIndex = -1;
            currentIndex = -1;
            lastLockSlot = -1;
            lastMessage = null;

            sendSessionCommand(null);
            postSessionCommand(null);
        }
        updateInfoText();
    }


    private void openLockScreen() {
        // Returns without opening the lock screen when the click interval check rejects the click.
        if (!checkClickInterval()) {
            return;
        }
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), lockValue);
        startActivityForResult(intent, 237);
    }

    private void releaseImagePanel() {
        if (imagePanel != null) {
            imagePanel.clearPics();
            imagePanel.setSourceIdValue(null);
            imagePanel.setSourceNameText(null);
        }
    }

    private void clearPanels() {
        // The PPT source name goes back to the default for its type before the preview is cleared
        // and the source refreshed.
        if (currentLiveInfo != null)
            currentLiveInfo.setName2(getString(SourceType.PPT.getDevType()));
        if (leftPanel != null) {
            leftPanel.clearPreview();
        }
        refreshCurrentSource();
    }

    private boolean zoomSynced = false;

    private void refreshWithFlag(boolean keepRunning) {
        setTransportSelected(keepRunning);

        updateInfoText();
    }

    private void markStopped() {
        // The push state is saved in rememberedFlag before stopPush, which would otherwise leave
        // no record that a push was running.
        finishing2 = true;
        rememberedFlag = isPush;
        if (isPush) {
            stopPush();
        }

        // The preview is stopped whether or not a push was running.
        stopPreview(true);
    }

    private SourceRecord sourceRecord;

    private boolean hasAudioInput;

    private boolean hasAudioOutput;

    /**
     * Container margins from calculateLayout that are reapplied when fullscreen is left.
     */
    private int leftMargin = 0;

    private int bottomMargin = 0;

    private boolean isBus = false;

    private boolean shouldShowSideInfo() {
        // Side info panels show only outside compact mode, at degree4 resolution, on N8 devices.
        return !AppConfig.compactMode && outputResolution == OutputResolution.degree4 && AppConfig.isN8Device();
    }

    /**
     * Percent maps to a 0..1 level, so 75 becomes 0.75.
     */
    private void updateVolume(String label, int percent, boolean isActive) {
        float vol = Float.valueOf(percent) / 100.0f;
        if (DeviceChecks.isSpecialDevice(label)) {
            // Silence the local meter unless one of the locked slots is live or enabled
            List<Integer> volumeKeys = funcPanel.getVolumeLockIndexes();
            // An empty or null lock list leaves the level unchanged. The level is zeroed only when
            // locks exist and none of them is active or enabled.
            if (volumeKeys != null && volumeKeys.size() > 0) {
                boolean op = false;
                for (Integer i : volumeKeys) {
                    if (isSourceSelectable(findKeyByValue(i)) || isFuncEnabled(i)) {
                        op = true;
                        break;
                    }
                }
                if (!op) {
                    vol = 0.0f;
                }
            }
            if (DeviceChecks.isUsbAudio(label)) {
                mLocalUsbVolume.setPlay(isActive);
                mLocalUsbVolume.setPer(vol);
            } else {
                mLocalVolume.setPlay(isActive);
                mLocalVolume.setPer(vol);
            }

        } else {
            // A label with no bound holder is ignored. Otherwise the slot's meter moves only while
            // it is visible and the slot is active or holds a Conference source; in every other
            // case it is reset to 0.
            int index = findSlotById(label);
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            if (holder == null)
                return;
            SourceRecord record = getSourceAt(index);
            if ((isSourceSelectable(index) || (record != null && record.getVideoSource() == InputType.Conference)) && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(vol);
            } else {
                holder.volumeView.setCurrent(0);
            }
        }
    }

    /**
     * In pop mode, unless keepLocal is set, the surface goes to the floating window under its
     * display index and the slot holder is left untouched.
     */
    private void addViewHolderSurface(int index, SourceRecord source, SurfaceView view, int width, int height, boolean keepLocal) {
        if (!keepLocal && PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).addSurface(findPositionById(index), source, view, width, height);
            return;
        }
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
        DirectedLiveViewHolder3 holder = getViewHolder(index);
        if (holder == null)
            return;
        // Clears the container first, so each slot holds only one surface at a time.
        holder.container.removeAllViews();
        if (source.getVideoSource() != InputType.Conference) {
            holder.image.setVisibility(View.GONE);
        }
        holder.container.addView(view);
        resizeHolderSurface(holder, width, height);
        if (source.getVideoSource() == InputType.File) {
            if (service != null && !keepLocal) {
                // Flips the file's current audio flag, but only for a slot that is not active.
                boolean audioOn = !service.isFilePaused(source.getTag());
                if (!isSourceSelectable(index)) {
                    service.setFilePaused(source.getTag(), audioOn);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            UvcCameraController.ParamSettings session = service.getParamSettings(source.getTag());
            if (session != null) {
                session.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A missing entry in enabledStates counts as disabled, so the placeholder image stays
            // visible over the surface.
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.USB_Device) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isN8Device()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioInput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioOutput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
        // Camera sources on N8 devices show no size ratio.
        if (!AppConfig.isN8Device() || source.getVideoSource() != InputType.Camera) {
            showRatio(holder, width, height);
        }
        updateSourceHolders();
    }

    private void refreshZoom() {
        // The bar is synced to the current zoom only while zoomSynced is set.
        if (zoomSynced) {
            setZoomProgress(getCurrentZoom());
        }
    }

    private void enterDimMode(boolean showSaver) {
        if (service != null && showSaver)
            service.setScreenBlack(true);
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonSelected(true);
        // Remember the current brightness before dimming the screen
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The previous brightness must be read before it is overwritten; lockValue is the only
        // copy kept.
        lockValue = attributes.screenBrightness;
        attributes.screenBrightness = 0.05f;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }

    private void setFullContainer(boolean isFull) {
        // A request for the current state returns early, so the layout and render calls below run
        // only on a real change.
        if (isFull == isFullscreen()) {
            return;
        }
        // Notifies the render thread before the views are resized.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFull);
        setFullscreenState(isFull);
        if (isFull) {
            enterImmersiveMode();
            if(AppConfig.hasRightPanel()){
                mRightPanelHanlde.setImageBitmap(null);
            }
            mLeftView.setVisibility(View.GONE);
            // The container tag records the fullscreen state, true here and false when leaving.
            mOutsideLayout.setTag(true);
            ((FrameLayout.LayoutParams) mBottomView.getLayoutParams()).setMargins(0, 0, 0, -bottomMargin + 1);
            ((FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            updateSurfaceSize();
            // Side panels are hidden first and shown again only when shouldShowSideInfo allows it.
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            if (shouldShowSideInfo()) {
                mLeftInfoLayout.setVisibility(View.VISIBLE);
                mRightInfoLayout.setVisibility(View.VISIBLE);
            }
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();
            if(AppConfig.hasRightPanel()){
                if(   AppConfig.rightPanelOpen){
                    mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
                }else{
                    mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
                }
            }
            mLeftView.setVisibility(View.VISIBLE);
            mOutsideLayout.setTag(false);
            ((FrameLayout.LayoutParams) mBottomView.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams()).setMargins(leftMargin, 0, 0, bottomMargin);
            updateSurfaceSize();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mRightInfoLayout.setVisibility(View.VISIBLE);
            mBadNetLayout.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag was set while it was in use.
            if(mCacheRecorderBtn.getTag()!=null){
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel comes back only if it was open before entering fullscreen.
            if(filterShown){
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        updateTouchBoard();
    }

    private boolean isBlackBtnSelected() {
        return mBlackBtn.isSelected();
    }

    private void removeScene(SceneConfig item) {
        HmLogger.logDebug(getClassTag(), "removeScene");
        if (item.getLogoList() != null) {
            // Each overlay layer of the scene is removed; without a service the layers are
            // skipped.
            for (OverlayItem model : item.getLogoList()) {
                if (service != null)
                    service.removeOverlay(model.getName());
            }
        }

        // The background is deleted only for a valid scene.
        if (item.isValidScene()) {
            clickBgDelBtn();
        }

    }

    private void releaseRecorder() {
        if (streamController != null) {
            // Nulled after finish so a second release does nothing.
            streamController.finish();
            streamController = null;
        }
    }

    private void bindHolder(int index, SourceRecord source) {
        // Indexes outside 0..MAX_VIEW_COUNT-1 are ignored.
        if (index >= MAX_VIEW_COUNT || index < 0)
            return;
        DirectedLiveViewHolder3 holder = getViewHolder(index);
        holder.name.setText(source.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, source.getDevType(), source.getName2());
        if (source.getVideoSource() == InputType.USB_Device) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isN8Device()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioInput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioOutput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        // A freshly bound slot starts with a silent meter and its add and placeholder views
        // hidden.
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    private void resetLiveUi() {
        // Puts the session UI back to idle, in the order of VirtualStudioActivity.resetState:
        // live state, game, online text, focus, live views, danmu tag, zoom bar, loading and the
        // bad network tip. Then the function panel shows the BGM add button again.
        resetLiveState(false);
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        emptyHook();
        mOnlineText.setVisibility(View.GONE);
        dismissFocus();
        hideLiveViews();
        mDanmuBtnLyt.setTag(null);
        hideZoomBar();
        dismissLoading();
        dismissBadNetTip();
        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    private void setZoomProgress(int progress) {
        mZoomSeekBar.setProgress(progress);
    }

    private void deselectItem(int index) {
        // The int is boxed, so this removes the value index from the set rather than removing by
        // position.
        selectedIndexes.remove(index);
        getViewHolder(index).index.setSelected(false);
    }

    private void cancelTimers() {
        if (uiTimer != null) {
            // A cancelled Timer cannot schedule again. Nulling the field means a fresh timer must
            // be created, and a repeated call does nothing.
            uiTimer.cancel();
            uiTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private boolean isFullscreen() {
        return mFullscreenBtn.isSelected();
    }

    private void resumePlayback() {
        // Runs only when checkClickInterval passes. togglePush receives the inverse of the current
        // push state.
        if (checkClickInterval()) {
            resetButtonTags();
            mPlayBtn.setTag(Boolean.TRUE);
            // Stream infos are refreshed only when starting a push and refreshStreamOnPush is
            // enabled.
            if(!isPush && AppConfig.refreshStreamOnPush) {
                initStreamInfos();
            }
            togglePush(!isPush);
        }
    }

    private void setItemMargin(int position, View view) {
        RelativeLayout.LayoutParams params = view.getLayoutParams() == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Each item is preceded by (position + 1) paddings and position gaps. For example,
        // position 2 with padding 10 and gap 4 gives 30 + 8 = 38.
        params.setMargins((position + 1) * itemPadding + position * itemGap, 0, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * Splits the screen by aspect ratio p = x / y. The preview keeps its aspect, with a bottom
     * strip and a left strip taking the rest. For example, 2400x1080 gives p ≈ 2.22, so bottom =
     * 1080 * 0.28 = 302 and the preview height is 778. At 1920x1080, p ≈ 1.78 matches no band
     * below, so the 0.28 default applies and left = 0.28 * 1920 = 537.
     */
    private void calculateLayout() {
        float p = Float.valueOf(screenSize.x) / Float.valueOf(screenSize.y);
        HmLogger.logDebug(getClassTag(), "caculateLayoutWH2: p=" + p);
        float percent = 0.28f;
        int e_height, e_width, bottom, left;
        // Wide screens reserve a fixed share of the height and derive the preview width from the
        // remaining height. Narrower screens reserve a share of the width and derive the height
        // instead.
        if (p >= 1.8) {
            percent=0.28f;
            bottom = (int) (screenSize.y * percent);
            e_width = (int) SourceHelper.scaleHeightPx(screenSize.y - bottom);
            left=screenSize.x-e_width;
            e_height=screenSize.y-bottom;
        } else {
            if (p < 1.65) {
                percent = 0.2f;
            } else if (p < 1.7) {
                percent = 0.23f;
            }else if(p < 1.75){
                percent = 0.25f;
            }
            left = (int) (percent * screenSize.x);
            e_height = (int) SourceHelper.scaleWidthPx(screenSize.x - left);
            bottom=screenSize.y-e_height;
        }
        // The bottom strip never shrinks below the dimension resource. When it is clamped, the
        // preview is shrunk and the left strip is widened, so the preview keeps its aspect ratio.
        int min = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.directed_bottom_height3);
        if (bottom < min) {
            bottom = min;
            e_height = screenSize.y - bottom;
            e_width = (int) SourceHelper.scaleHeightPx(e_height);
            left=screenSize.x-e_width;
        }
        int margin=DensityUtils.dp2px(getApplicationContext(),5.0f);
        int itemWidth=(int) SourceHelper.scaleWidthPx(left-margin*2);
        // Caps the item so three of them fit stacked in the preview height; otherwise the width
        // derived from the left strip is kept.
        itemWidth=(int) SourceHelper.scaleHeightPx(itemWidth*3>e_height?e_height/3:itemWidth);
        osAdapter.setMaxItemWidth(itemWidth);
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams)mOsRecyclerView.getLayoutParams();
        if(rParams==null){
            rParams=new FrameLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            rParams.width=itemWidth;
        }
        mOsRecyclerView.setLayoutParams(rParams);
        // Narrow screens show a single column, wider ones two
        if(p<1.65){
            ((GridLayoutManager) mDirectedRecyclerview.getLayoutManager()).setSpanCount(1);
            audienceHolder.setItemWidth(itemWidth-margin*2);
            rParams = (FrameLayout.LayoutParams)mDirectedRecyclerview.getLayoutParams();
            if(rParams==null){
                rParams=new FrameLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                rParams.width=itemWidth;
            }
            mDirectedRecyclerview.setLayoutParams(rParams);
            mDirectedRecyclerview.removeItemDecoration(itemDecoration);
        }else{

            // The two-column width splits the left strip minus three margins (outer, middle,
            // outer). It is then capped so four rows fit in the preview height.
            itemWidth=(int) SourceHelper.scaleWidthPx((left-margin*3)/2);
            itemWidth=(int) SourceHelper.scaleHeightPx(itemWidth*4>e_height?e_height/4:itemWidth);
            audienceHolder.setItemWidth(itemWidth);
            HmLogger.logDebug(getClassTag(),"ItemWidth ="+itemWidth);
            rParams = (FrameLayout.LayoutParams)mDirectedRecyclerview.getLayoutParams();
            if(rParams==null){
                // The list width is both columns plus the three margins it was derived from.
                rParams=new FrameLayout.LayoutParams(itemWidth*2+margin*3,ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                rParams.width=itemWidth*2+margin*3;
            }
            mDirectedRecyclerview.setLayoutParams(rParams);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The preview container is offset by the computed left strip and bottom strip.
        params.setMargins(left, 0, 0, bottom);
        mOutsideLayout.setLayoutParams(params);
    }

    private String formId;

    private String pendingSessionId;//推流ID

    private Dialog progressDialog;

    /**
     * Returns 0 when there is no service or zoom control. getCurrentZoom below does the same.
     */
    private int getMaxZoom() {
        int result = 0;
        if (service != null && service.getZoomControl() != null) {
            result = service.getZoomControl().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + result);
        }
        return result;
    }

    private int getCurrentZoom() {
        int result = 0;
        if (service != null && service.getZoomControl() != null) {
            result = service.getZoomControl().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + result);
        }
        return result;
    }

    private void resetButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    // marks the share screen button as the trigger and flips the push state
    private void toggleShareScreenPush() {
        // Tags are cleared first so that only the share screen button is marked as the trigger.
        resetButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        togglePush(!isPush);
    }

    /**
     * Returns at once when the state is unchanged. Starting must pass every gate first, and any
     * gate that returns leaves isPush false. With canTransport set, the engine must be ready
     * (otherwise requestMlpStart(true) is called) and not busy. In touch mode there must be at
     * least one source, configDone, then configDoneExtra, and the engine must not be busy.
     * Stopping skips all of these gates.
     */
    private void togglePush(boolean state) {
        if (isPush == state) return;
        if (state) {
            if (canTransport) {
                if (mlpReady) {
                    if (busyChecker != null && busyChecker.isBusy()) {
                        return;
                    }
                } else {
                    publishFirstPlayableSource(true);
                    return;
                }
            }
            // The touch-mode gates run in a fixed order: no source starts the live session, missing
            // config publishes the first playable source, missing extra config starts the touch
            // record. Each step returns, so each call advances at most one stage.
            if (isTouchChecked()) {
                if (activeFilters.size() == 0) {
                    startRecordIfNeeded(true);
                    return;
                }
                if (!configDone) {
                    publishFirstPlayableSource(true);
                    return;
                }
                if (!configDoneExtra) {
                    startTouchRecord();
                    return;
                }
                if (busyChecker != null && busyChecker.isBusy()) return;
            }
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + state);
        isPush = state;
        // Play mode wins over share screen, and share screen wins over touch. Only the active
        // mode's button stays visible while the state is applied.
        if (isPlayChecked()) {
            updatePlayButton(isPush);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            setShareScreenState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchChecked()) {
            setTouchState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }

        if (isPush) {
            startPush(true);
            // Starts the record timer only if it isn't already running, so toggling push again
            // does not start a second timer.
            if (!isSampleTimerRunning()) {
                startRecordTimer();
            }
            updateDelayText();
            if (recordList != null && recordList.size() > 0) {
                // The session id is the current time in milliseconds as a string. The stop report
                // reuses it as the device id, which pairs start with stop. It is set only when at
                // least one push target exists.
                pendingSessionId = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingSessionId);
                // Only the first push target's URL is reported as the room id.
                controlState.setRoomId(recordList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (formId != null) {
                    controlState.setMessage(formId);
                    service.sendControlWithForm(controlState);
                    report(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.sendControl(controlState);
                }
                if (popupController != null)
                    popupController.start(service, pendingSessionId);
            }
        } else {
            if (isTouchChecked()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTip();
            refreshStatus();
            hideDelayPublishText();
            stopPush();
            // Clears the trigger tag set by toggleShareScreenPush and the other buttons.
            resetButtonTags();
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (touchEnabled) mTouchBtnLyt.setVisibility(View.VISIBLE);
            // A stop report is sent only if a start report set pendingSessionId. It is cleared
            // afterwards, so a second stop sends nothing.
            if (pendingSessionId != null && recordList != null && recordList.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingSessionId);
                controlState.setRoomId(recordList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (formId != null) {
                    controlState.setMessage(formId);
                    service.sendControlWithForm(controlState);
                    report(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                } else {
                    service.sendControl(controlState);
                }
                if (popupController != null)
                    popupController.stop();
            }
            pendingSessionId = null;
        }
    }

    /**
     * index is an on-screen position and is turned into a view id before lookup. Does nothing if
     * that position has no source.
     */
    private void showAttachChat(final int index, final VideoSettingsDialog.ControlAction action) {
        final SourceRecord source = getSourceAt(findKeyByValue(index));
        if (source == null) return;
        if (settingsDialog.isShowingDevice(source.getTag())) {//设备已经显示，可以直接执行调节
            // Cancels any queued message 16 before adjusting. In the foreground delayDismissHint
            // follows; in the background the panel is dismissed right away.
            messageHandler.removeMessages(16);
            switch (action) {
                case sub:
                    settingsDialog.decreaseVolume();
                    break;
                case add:
                    settingsDialog.increaseVolume();
                    break;
                case mute:
                    settingsDialog.toggleMute();
                    break;
            }
            if (ActivityStack.isAppInForeground(getApplicationContext())) {
                delayDismissHint();
            } else {
                DialogHelper.dismissDialogSafely(settingsDialog);
            }
        } else {//设备还没显示，先显示对话框
            settingsDialog.showSettingsWithAction(source, getViewHolder(findKeyByValue(index)).point, action);
        }
    }

    /**
     * Swaps two views on screen. indexMap maps a view id to its on-screen position. Returns at
     * once when both positions are equal.
     */
    private void swapViews(int fromId, int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }
        //获取 转移
        int toId = findKeyByValue(toIndex);
        setItemMargin(toIndex, getViewHolder(fromId).rootView);
        indexMap.put(fromId, toIndex);
        //获取 转移
        setItemMargin(fromIndex, getViewHolder(toId).rootView);
        indexMap.put(toId, fromIndex);
        HmLogger.logDebug(getClassTag(), fromId + "->" + toIndex + "," + toId + "->" + fromIndex);
        refreshIndexLabels();//更新view索引

        if (service != null) {
            SourceRecord info = getSourceAt(fromId);
            if (info != null) {
                // Source names use 1-based positions, so position 0 goes to name slot 1. An empty
                // slot gets a null name.
                service.setSourceTag(toIndex + 1, info.getTag());
            } else {
                service.setSourceTag(toIndex + 1, null);
            }
            SourceRecord info2 = getSourceAt(toId);
            if (info2 != null) {
                service.setSourceTag(fromIndex + 1, info2.getTag());
            } else {
                service.setSourceTag(fromIndex + 1, null);
            }
        }

        // The play mode is applied again only when either swapped view is a volume index. The
        // volume lock state is refreshed in every case.
        boolean changeVol1 = isSourceSelectable(fromId);
        boolean changeVol2 = isSourceSelectable(toId);
        if (changeVol1 || changeVol2) {
            applyPlayMode(audienceHolder.getSelectedItem(), true);//更新音量
        }
        updateVolumeLockState();
    }

    /**
     * Goes through view ids 0 to MAX_VIEW_COUNT-1 and collects the on-screen positions of those
     * that are volume indices.
     */
    private void collectVolumeIndices() {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            if (isSourceSelectable(i)) {
                set.add(findPositionById(i));
            }
        }
        updateCacheRecorderLogos(set);
    }

    private boolean isDanmuOn() {
        return mDanmuBtn.isSelected();
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    /**
     * Moves the preview to loading unless it is already loading or playing.
     */
    private void onSourcesUpdated(List<SourceRecord> sources) {
        refreshVolumeIndicators();
        if (!isPreviewLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }

        // camAvailable is true only for exactly one non-null source whose input is the camera.
        // Zero sources, two sources, or one non-camera source give false.
        if (sources != null && sources.size() == 1 && sources.get(0) != null && sources.get(0).getVideoSource() == InputType.Camera) {
            camAvailable = true;
        } else {
            camAvailable = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camAvailable);
        updateCamState();//刷新摄像头状态
        refreshCurrentSource();
        funcPanel.refreshVolumeLock();
    }

    /**
     * Removes every preview view. surfaceView is nulled because its container was just emptied.
     * Each holder's image is made visible again.
     */
    private void clearViews() {
        mContainer.removeAllViews();
        surfaceView = null;
        for (Integer key : viewHolders.keySet()) {
            DirectedLiveViewHolder3 holder = viewHolders.get(key);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isReset, the display output is also disabled through the service. The window brightness
     * is set back to lockValue.
     */
    private void restoreBrightness(boolean isReset) {
        if (service != null && isReset)
            service.setBlackScreen(false);
        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonSelected(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = lockValue;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void showTipDialog() {
        if (cacheManager != null) {
            updateBitrateSettings();
            cacheManager.show();
        }
    }

    private void removeSource(String tag) {
        if (mediaHolder != null && mediaHolder.hasText(tag))
            mediaHolder.removeText(tag);
    }

    private boolean isHdmiOut() {
        return mHdmiOutBtn.isSelected();
    }

    private void report(LiveReporter.ReportEvent event, String message) {
        if (streamController != null) {
            streamController.reportEventMessage(event, message);
        }
    }

    /**
     * Acts only while pushing. Shows the text tip and hides the icon tip, the reverse of
     * showBadNetTip. Both then send message 242.
     */
    private void showPushError(BadTipType errorType, String errorMsg, int bgColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        if (isPush) {
            mBadNetTip.setText(errorMsg);
            report(LiveReporter.ReportEvent.pushError, errorMsg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(bgColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private boolean isControlKey(KeyEvent e) {
        return KeyUtils.isControlEvent(e);
    }

    /**
     * Session ids are matched against source tags; if ids repeat, the last session wins. Returns
     * before refreshing interactPanel if there is no session list.
     */
    private void refreshVolumeIndicators() {
        if (service != null) {
            List<StreamSession> sessions = service.getStreamSessions();
            if (sessions == null) return;
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession state : sessions) {
                map.put(state.getId(), state);
            }
            List<Integer> volumeSources = new ArrayList<>();
            // When locked, the check uses isFuncEnabled on the on-screen position i. When
            // unlocked, it uses isVolumeIndex on the view id.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < MAX_SLOTS; i++) {
                    int viewId = findKeyByValue(i);
                    DirectedLiveViewHolder3 holder = getViewHolder(viewId);
                    if (isFuncEnabled(i) && hasSource(viewId)) {
                        SourceRecord source = getSourceAt(viewId);
                        if (isSupportedSource(source.getVideoSource())) {
                            StreamSession state = map.get(source.getTag());
                            // An indicator is shown only for a level above 0 on a session that
                            // isn't paused. Its value is reset to 0. This loop never hides an
                            // indicator.
                            if (state != null && state.getLevel() > 0 && !state.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + viewId + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < MAX_SLOTS; i++) {
                    int viewId = findKeyByValue(i);
                    DirectedLiveViewHolder3 holder = getViewHolder(viewId);
                    if (hasSource(viewId) && isSourceSelectable(viewId)) {
                        SourceRecord source = getSourceAt(viewId);
                        if (isSupportedSource(source.getVideoSource())) {
                            StreamSession state = map.get(source.getTag());
                            if (state != null && state.getLevel() > 0 && !state.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + viewId + ",modeIndex=" + i);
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
     * Returns null when the scene is neither the default mode nor a custom scene.
     */
    private CustomPlayModeRecord resolveRecord(SceneConfig config) {
        CustomPlayModeRecord record = null;
        if (config.isDefaultMode()) {
            record = audienceHolder.findRecord(config.getModeConfig().getIndex());
        } else if (config.isCustomScene()) {
            record = config.getCustomPlayModeRecord();
        }
        return record;
    }

    //是否支持此功能
    private boolean isFeatureEnabled() {
        return DeviceChecks.checkReady() && AppConfig.streamEnabled;
    }

    /**
     * The service's scan and the presenter's scan stop, only when a service exists. Runs when a
     * slot's source list opens, so a running recording or push goes on.
     */
    private void releaseResources2() {
        if (service != null) {
            service.stopLocalStreamScan();
            cacheHolder.pauseScan();
        }
    }

    private boolean isRightDrawerOpen() {
        return mRightSlidingDrawer.isOpened();
    }

    /** The side panel DL3 keeps is the right drawer: it is hidden while the drawer is closed. */
    private boolean isPanelHidden() {
        return !mRightSlidingDrawer.isOpened();
    }

    /** As VirtualStudioActivity's triggerSnAction at case 228: the saved scenes are loaded (message 181). */
    private void refreshDisplay() {
        if (service != null) {
            service.loadSceneModes();
        }
    }

    private boolean isPreviewLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Checks sourceLimit positions in multi-view, otherwise 3. The arrays are indexed by on-screen
     * position, and an entry is null where the slot had no child or its child is not a
     * SurfaceView. The container is emptied either way. The record is stored even for an empty
     * slot. The keys "views", "points" and "records" are what callers read.
     */
    private Map<String, Object> detachSurfaces() {
        Map<String, Object> states = new HashMap<>();
        int len;
        if (AppConfig.isMultiView()) {
            len = sourceLimit;
        } else {
            len = 3;
        }
        SurfaceView[] videoSurfaces = new SurfaceView[len];
        Point[] originalBounds = new Point[len];
        SourceRecord[] sources = new SourceRecord[len];
        for (int i = 0; i < len; i++) {
            int viewId = findKeyByValue(i);
            DirectedLiveViewHolder3 holder = getViewHolder(viewId);
            sources[i] = itemMap.get(viewId);
            if (holder.container.getChildCount() > 0) {//有view
                originalBounds[i] = holder.point;
                View videoView = holder.container.getChildAt(0);
                if (videoView instanceof SurfaceView) {
                    HmLogger.logDebug(getClassTag(), "removeSurface:" + i);
                    videoSurfaces[i] = (SurfaceView) videoView;
                }
                holder.container.removeAllViews();
            }
        }
        states.put("views", videoSurfaces);
        states.put("points", originalBounds);
        states.put("records", sources);
        return states;
    }

    /**
     * An fps of -1 or below keeps the previous value, while the bitrates are always overwritten.
     * For example, (800, -1, 1200, 25) keeps inputFps and stores 25 in bitrateIndex.
     */
    private void updateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        bitrate1 = outputBitrate;
        if (outputFps > -1) {
            bitrateIndex = outputFps;
        }
        updateInfoText();
    }

    /**
     * Does nothing when the state is unchanged, so the loading UI is not shown twice. Moving to
     * playing also stops mediaHolder.
     */
    private void setPreviewState(PlayState playState) {
        if (this.playState == playState) return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + playState);
        this.playState = playState;
        dismissFocus();
        hideZoomBar();
        switch (playState) {
            case loading:
                showLoadingView();
                break;
            case playing:
                if (mediaHolder != null) {
                    mediaHolder.resume();
                }
                dismissLoadingView();
                break;
            case stopped:
                dismissLoadingView();
                break;
        }
    }

    private void showPanels() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void updateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            inputFps2 = inputFps;
        }
        bitrate2 = outputBitrate;
        if (outputFps > -1) {
            outputFps2 = outputFps;
        }
        updateInfoText();
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Removes one oldest item per call once the count goes above 50. At 51 items it drops back to
     * 50. If several items arrive between calls, the count stays above 50.
     */
    private void trimAdapter() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private void showBadNetTip(int iconRes, int iconColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        if (isPush) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(iconRes);
            mBadNetTipIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private boolean isKeyDown(KeyEvent e) {
        return e.getAction() == KeyEvent.ACTION_DOWN;
    }

    private int bitrateOffset = 0;

    // Highest bitrate of the current output level (the bitrate slider's top); bitrateOffset is the lowest.
    private int bitrateMax = 0;

    private MediaProjectionManager projectionManager = null;

    private boolean zoomSupported = false;

    private Animation fadeAnimation;

    private StreamSession streamSession;

    private void requestLocationUpdatesWithCallback() {
        if (locationRequest == null || locationClient == null || locationCallback == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "requestLocationUpdatesWithCallback()");
        // This only catches exceptions thrown while the check is being built and started. The
        // listeners run later and have their own failure handling.
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            HmLogger.logInfo(getClassTag(), "check location settings success");
                            //......此处在设备位置相关设置处于打开状态，设备可以定位之后，才会发出定位请求......
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            HmLogger.logInfo(getClassTag(), "requestLocationUpdatesWithCallback onSuccess");
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    HmLogger.logError(getClassTag(), "requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            HmLogger.logError(getClassTag(), "checkLocationSetting onFailure:" + e.getMessage());
                            // The status code is read only on the settings-check failure path. The
                            // update request's own failure is just logged.
                            int statusCode = ((ApiException) e).getStatusCode();
                            // 6: the location settings can be resolved by the user
                            if (statusCode == 6) {
                                try {
                                    // When the startResolutionForResult is invoked, a dialog box is displayed, asking you to open the corresponding permission.
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The result of the resolution dialog comes back through
                                    // onActivityResult with request code 0.
                                    rae.startResolutionForResult(DirectedLiveActivity3.this, 0);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.e(getClassTag(), "PendingIntent unable to execute request.");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            HmLogger.logError(getClassTag(), "requestLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

    private void updateDelayText() {
        // The delay text is shown only while play or touch is checked and the delay is above zero.
        // In every other case it is hidden.
        if (isPlayChecked() || isTouchChecked()) {
            SnService service1 = this.service;
            if (service1 == null) {
                return;
            }
            // The publish delay (seconds) is EncoderConfig's rotation value, as StreamManager.startDelayPublishIfNeeded reads it.
            if (service1.getEncoderConfig().getRotation() <= 0) {
                mDelayPublishText.setVisibility(View.GONE);
            } else {
                mDelayPublishText.setVisibility(View.VISIBLE);
                showDelayText(service1.getEncoderConfig().getRotation());
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    private void updateInputStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(
                getClassTag(),
                "update inputBitrate3=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate +
                        ",outputFps=" + outputFps);
        bitrateIndex = inputBitrate;
        // -1 leaves the previous value unchanged. The other two arguments are always copied.
        if (inputFps > -1) {
            focusedIndex = inputFps;
        }
        currentIndex = outputBitrate;
        if (outputFps > -1) {
            lastLockSlot = outputFps;
        }
        updateInfoText();
    }

    private boolean isPlayChecked() {
        // A null tag counts as unchecked, and a non-null tag is expected to hold a Boolean.
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private void startMlpLoad(boolean shouldShow) {
        if (recordList != null) {
            for (StreamTarget m : recordList) {
                if (m != null && UrlUtils.isMlpUrl(m.getUrl())) {
                    canTransport = true;
                    // canTransport is set for the first MLP url even without a service, but
                    // isLoadingMlp only changes once loading has actually started.
                    if (service != null) {
                        service.requestServerAddress(m.getUrl());
                        isLoadingMlp = true;
                        if (shouldShow) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    // Only the first MLP url in recordList is loaded.
                    break;
                }
            }
        }
    }

    /**
     * 显示聚焦框
     *
     * @param focusX 聚焦所在的x坐标
     * @param focusY 聚焦所在的y坐标
     */
    private void showFocusAt(float focusX, float focusY) {
        HmLogger.logDebug(getClassTag(), "show focus:x=" + focusX + ",y=" + focusY);
        // 停止自动隐藏聚焦框计时器
        messageHandler.removeMessages(5);
        // Hiding the view and clearing its animation before showing it again lets a new tap
        // restart the animation from the start.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();

        mFocusView.setVisibility(View.VISIBLE);
        int focusViewWidth = mFocusView.getMeasuredWidth();
        int focusViewHeight = mFocusView.getMeasuredHeight();
        // This centres the box on the touch point. For example, focusX 500 with a width of 120
        // gives newX 440 before clamping to 0..touchPoint.x - width.
        int newX = (int) (focusX - (focusViewWidth / 2));
        if (newX < 0) {
            newX = 0;
        }
        // The far-edge clamp runs after the zero clamp, so when the focus view is larger than
        // touchPoint the result goes negative. For example, width 200, touchPoint.x 150 and focusX
        // 10 give newX -50.
        if (newX + focusViewWidth > touchPoint.x) {
            newX = touchPoint.x - focusViewWidth;
        }
        int newY = (int) (focusY - (focusViewHeight / 2));
        if (newY < 0) {
            newY = 0;
        }
        if (newY + focusViewHeight > touchPoint.y) {
            newY = touchPoint.y - focusViewHeight;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + newX + ",y=" + focusY);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        layoutParams.setMargins(newX, newY, 0, 0);

        // The animation is loaded once and reused for every later focus.
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.focus_scale_in);
        }
        mFocusView.startAnimation(fadeAnimation);
    }

    // 设置码流值
    private void updateBitrateSettings() {
        int defaultBitrate;
        if (isRecordingMode) {
            defaultBitrate = SourceHelper.getRecordBitrate();
        } else {
            defaultBitrate = SourceHelper.getOutBitrate();
        }
        // 码流
        cacheManager.setMaxProgress(
                CacheRecorder.SettingItem.bitrate, (bitrateMax - bitrateOffset) / 100);
        cacheManager.setProgress(CacheRecorder.SettingItem.bitrate, (defaultBitrate - bitrateOffset) / 100);
        cacheManager.setBitrateText(defaultBitrate);
    }

    // 隐藏右侧抽屉
    private void hideRightDrawer(boolean animate) {
        // This does nothing if the drawer is already closed.
        if (mRightSlidingDrawer.isOpened()) {
            if (animate) {
                mRightSlidingDrawer.animateClose();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    private boolean isTouchChecked() {
        // A null tag counts as unchecked, and a non-null tag is expected to hold a Boolean.
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private void handleSourceState() {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        int sourceState = service1.startLive();
        // connected is set only when startLive reports a non-special state. Otherwise the
        // failure is posted and a prompt is shown.
        if (DeviceChecks.isNotSpecialState(sourceState)) {
            showLoading();
            connected = true;
        } else {
            postSubmitFailure(messageHandler, sourceState);
            showPrompt(7, null);
        }
    }

    private void showGameDialog(GameRecord record) {
        GameDialog gameDialog = this.gameDialog;
        if (gameDialog == null) {
            return;
        }
        gameDialog.setGameRecord(record);
        // The zoom range and position are set only when zoom is supported; otherwise the zoom seek
        // bar is hidden.
        if (zoomSupported) {
            gameDialog.showZoomSeekBar();
            gameDialog.setSeekBarMax(getMaxZoom());
            gameDialog.setSeekBarProgress(getCurrentZoom());
        } else {
            gameDialog.hideZoomSeekBar();
        }
        gameDialog.show();
    }

    private void setBlackButtonSelected(boolean value) {
        mBlackBtn.setSelected(value);
        mBlackBtnText.setSelected(value);
    }

    private List<SceneConfig> mergeSourceLists() {
        List<SceneConfig> sources = new ArrayList<>();
        sources.addAll(audioSources);
        // Inserting at index 0 puts every allSources entry before the audioSources entries. The
        // result is a new list, so changing it leaves both fields untouched.
        sources.addAll(0, allSources);
        return sources;
    }

    private void rebuildSceneList(List<CustomPlayModeRecord> records) {
        List<DirectorScene> list = ListUtils.toScenes(records);
        // Below four sources, the list is filtered by source count and the 16 cap is not applied.
        // The three fixed items are added afterwards, so 20 modes with a limit of 4 or more give
        // 16 + 3 = 19 entries.
        if (sourceLimit < 4) {
            HmLogger.logDebug(getClassTag(), "filter mode list");
            list = ListUtils.filterBySourceCount(list, sourceLimit);
        } else if (list.size() > 16) {
            // subList is a view on the list from ListUtils. It is only iterated here and never
            // stored.
            list = list.subList(0, 16);
        }
        List<SceneConfig> sourceList = new ArrayList<>();
        for (DirectorScene mode : list) {
            sourceList.add(SceneFactory.createDefaultScene(mode));
        }
        // The three special scenes (VirtualStudioActivity buildModeList appends the same three):
        // I = "add scene" (SceneViewHolder label add_scene, selectMode opens SceneAddActivity),
        // H = the blank layout (no label, selectMode's null mode), G = "more" (prompt 3).
        sourceList.add(SceneFactory.createSpecialSceneI());
        sourceList.add(SceneFactory.createSpecialSceneH());
        sourceList.add(SceneFactory.createSpecialSceneG());
        // Cleared and refilled in place rather than reassigned, so holders of audioSources see the
        // new entries.
        this.audioSources.clear();
        this.audioSources.addAll(sourceList);
    }

    /**
     * Only playing counts. Loading and stopped both return false.
     */
    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void stopService() {
        if (service != null) {
            service.shutdown();
        }
    }

    private void showHdmiHelp() {
        LiveUtils.setImageResourceSafely(mHelpImageView, R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void setCacheRecorderEnabled(boolean enable) {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        if (enable) {
            service1.startCacheRecorder(
                    service1.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
            // The tag marks the cache recorder as running. It is reset to null when recording
            // stops.
            mCacheRecorderBtn.setTag(true);
        } else {
            service1.stopCacheRecorder();
            mCacheRecorderBtn.setVisibility(View.GONE);
            mCacheRecorderBtn.setTag(null);
        }
    }

    /**
     * 显示音效
     */
    private void showAtmosphereDialog() {
        progressDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = contentView1.findViewById(R.id.gridView);
        if (AppConfig.showAddAtmosphere) {
            // This string is not a SoundEffectInfo, so clicking it opens the picker in the else
            // branch below.
            atmosphereItems.add("ADD"); // 最后加一个自定义按钮
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) object;
                    if (service != null) {
                        service.playAudio(DeviceType.SoundEffect, info.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    // Without a login the click does nothing.
                    if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                        return;
                    }
                    Intent intent = new Intent(DirectedLiveActivity3.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });

        progressDialog.setContentView(contentView1);
        // The dialog can be dismissed with back or by touching outside it.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(window, 380);
    }

    private boolean isSourceSelectable(int index) {
        boolean selected = selectedIndexes.contains(index);
        if (!selected) {
            // An index that is already selected always counts as selectable. Otherwise it must be
            // enabled at its position and have a source.
            return isFuncEnabled(findPositionById(index)) && hasSource(index);
        }
        return selected;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int requestCode) {
        try {
            // Any exception while getting the service or starting the intent is reported as a
            // missing permission.
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent screenCaptureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(screenCaptureIntent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(
                mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2()
                        .r(Color.WHITE)
                        .v(Color.BLACK)
                        .u(getString(R.string.tsnackbar_hdmi_msg))
                        .t(touchPoint.x)
                        .w(0));
    }

    private void updateCacheRecorderLogos(Set<Integer> set) {
        // If any precondition is missing, or the logo option is off, every cached logo is removed
        // and nothing is added.
        if (set == null || cachedLogos == null || cacheManager == null || !cacheManager.isCacheRecorderLogoChecked()) {
            removeCachedLogos();
            return;
        }
        // A slot keeps a logo only while it is in the given set and its name is in recordedIds.
        // Logos are added or removed only when the state differs, so repeated calls are harmless.
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            String name = getSourceName(i);
            boolean isCacheRecorderTag = name != null && recordedIds.contains(name);
            boolean hasCacheRecoderLogo = addedLogoIndexes.contains(i);
            boolean isPlaying = set.contains(i);
            HmLogger.logDebug(
                    getClassTag(),
                    "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" +
                            isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            if (!isPlaying) {
                // 未开启缓录时，此位移除缓录标识
                if (hasCacheRecoderLogo) {
                    removeCacheLogo(i);
                }
            } else {
                if (isCacheRecorderTag) {
                    if (!hasCacheRecoderLogo) {
                        addCacheRecorderLogo(i);
                    }
                } else {
                    // 未开启缓录时，此位移除缓录标识
                    if (hasCacheRecoderLogo) {
                        removeCacheLogo(i);
                    }
                }
            }
        }
    }

    private void setupAudioDialog() {
        funcPanel = new LiveAudioDialog(
                this, shouldShowSideInfo(), MAX_SLOTS);
        funcPanel.setService(service);
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                SceneConfig currentScene = audienceHolder.getSelectedItem();
                // With no current scene, or an extra item such as add, edit or settings, the
                // current layout is reapplied instead of a play mode.
                if (currentScene == null || currentScene.isSpecialMode()) {
                    setPage();
                } else {
                    applyPlayMode(currentScene, false);
                }
                updateVolumeLockState();
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The dialog passes a view index, which is mapped back to a key before the
                // selection check.
                return isSourceSelectable(findKeyByValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bitmap) {
                Intent i = new Intent(DirectedLiveActivity3.this, BgmPickActivity.class);
                i.putExtra(IntentKey.path.getKey(), bitmap);
                // The picked list comes back through onActivityResult with request code 241.
                startActivityForResult(i, 241);
            }

            @Override
            public void onVolumeLockToggled(boolean isChecked) {
                // The icon is cleared first and set again if either the local or the USB source is
                // enabled. A volume bar that is shown starts again from 0.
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
        });
        // The loading listener is attached only if deviceReady is already true when the dialog is
        // built. It is not attached if the device becomes ready later.
        if (deviceReady) {
            funcPanel.setAudioListener(new LiveAudioDialog.AudioActionListener() {
                @Override
                public void onAudioSourceChanged() {
                    showLoading();
                }

                @Override
                public void onAudioStopped() {
                    dismissLoading();
                }
            });
        }
    }

    private boolean isRecordChecked() {
        return mRecordBtn.isSelected();
    }

    /**
     * Starts the live session in the service (written from CropDirectedLiveActivity's method of the
     * same job). Loading and a failure are shown only when showLoading is set.
     */
    private void startRecordIfNeeded(boolean showLoading) {
        if (service != null) {
            int statusCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(statusCode)) {
                if (showLoading) {
                    showLoading();
                }
            } else if (showLoading) {
                postSubmitFailure(messageHandler, statusCode);
            }
        }
    }

    private void checkSourceState(boolean toast) {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        // This calls stopLive. The toast flag only controls user feedback; the source is stopped
        // either way.
        int sourceState = service1.stopLive();
        if (DeviceChecks.isNotSpecialState(sourceState)) {
            if (toast) {
                showLoading();
            }
        } else {
            if (toast) {
                postSubmitFailure(messageHandler, sourceState);
            }
        }
    }

    private void showSourceList(int index) {
        showSourceListDialog(index, true);
    }

    private void setCacheRecorderLogo(boolean checked) {
        // The choice is saved before the logos are collected or removed.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, checked);
        if (checked) {
            collectVolumeIndices();
        } else {
            removeCachedLogos();
        }
    }



    private SourceRecord selectedSource;

    private String currentTag;

    MagicFilterRecyclerAdapter magicFilterAdapter;

    boolean isLiving;

    private String pendingAddr;

    private void initSettingsPanel() {

        // The whole setup, including the danmu and pngs wiring, runs only on the first call. Later
        // calls return without doing anything while cacheManager is set.
        if (cacheManager == null) {

            cacheManager = new CacheRecorder(this);
            cacheManager.setSnService(service);
            cacheManager.setScreenMode(DirectorLayout.Horizontal);
            cacheManager.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));

            cacheManager.setModeSwitch(SourceHelper.getTransitionType());
            cacheManager.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            cacheManager.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int index) {

                    // The choice is saved even when service or its encoder config is missing. It
                    // is applied to the live encoder only when both exist.
                    EncoderConfig.TransitionType modeSwitch = EncoderConfig.TransitionType.fromId(index);
                    SourceHelper.saveTransitionType(modeSwitch);
                    if (service != null) {
                        EncoderConfig encodeConfig = service.getEncoderConfig();
                        if (encodeConfig != null) {
                            encodeConfig.setTransitionType(modeSwitch);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    applyBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    setCacheRecorderLogo(checked);
                }

                @Override
                public void onMirrorAngleChanged(int index) {
                    // Saved first, then applied to the live encoder only when service and its
                    // config exist.
                    MirrorMode mirrorAngle = MirrorMode.fromValue(index);
                    SourceHelper.saveMirrorAngle(mirrorAngle);
                    if (service != null) {
                        EncoderConfig encodeConfig = service.getEncoderConfig();
                        if (encodeConfig != null) {
                            encodeConfig.setProfileLevel(mirrorAngle);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    setCacheRecorderEnabled(checked);
                }


                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (service != null && item == CacheRecorder.SettingItem.bitrate) {
                            // The slider moves in steps of 100 on top of bitrateOffset, so
                            // progress 25 with an offset of 0 shows 2500. Only user drags update
                            // the text here; the value is saved when the drag stops.
                            int rate = (progress * 100 + bitrateOffset);
                            cacheManager.setBitrateText(rate);
                        }

                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The saved rate goes to recordOutBitrate in recording mode and to
                        // outBitrate otherwise, so the two modes keep separate values. The same
                        // progress*100 + bitrateOffset formula is used as during the drag, so the
                        // saved value matches the label.
                        int rate = (cacheManager.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateOffset);
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        cacheManager.setBitrateText(rate);
                        if (isRecordingMode)
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        else
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setOutBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            cacheManager.setMirrorAngle(SourceHelper.getMirrorAngle());

            // Hidden first, then shown again only when danmu is enabled.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideLiveViews();
            if (AppConfig.danmuEnabled) {
                //弹幕按钮可使用
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setTouchMode(true);
                // The width adjustment runs 500 ms later on messageHandler instead of inline
                // during setup.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(touchPoint, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // RoomType.valueOf throws if the extra is not exactly the name of a constant.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }

            if (AppConfig.pngsEnabled) {
                cacheManager.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean checked) {
                        // The settings dialog closes before the login and VIP checks, so it is
                        // gone even when a check fails and the picker is never opened.
                        DialogHelper.dismissDialogSafely(cacheManager);
                        if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(DirectedLiveActivity3.this, FeatureType.PngsTransition)) {
                            return;
                        }

                        Intent intent = new Intent(DirectedLiveActivity3.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), checked);
                        // The picker's result comes back through onActivityResult with request
                        // code 226.
                        DirectedLiveActivity3.this.startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean checked) {
                        // Login and VIP are checked only when turning the option on. Turning it
                        // off always saves false.
                        if (checked) {
                            if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(DirectedLiveActivity3.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheManager);
                                return;
                            }
                        }
                        cacheManager.savePngs(cacheManager.getPngsItem(), checked);
                    }

                });

                // Without VIP access the saved pngs choice is forced off. With access, a
                // JSONException only affects the log line; pushPngs still runs.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + cacheManager.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheManager.pushPngs();
                } else {
                    cacheManager.savePngs(cacheManager.getPngsItem(), false);
                }

            }
        }
    }

    private boolean isShareScreenOn() {
        // A null tag counts as off. Any other tag must be a Boolean or the cast throws.
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    /**
     * Only the first activeFilters entry with an MLP URL is published; the loop stops once
     * publishing has started. isRequestingMlp is set only when service is present and a publish
     * call was made.
     */
    private void publishFirstPlayableSource(boolean showPg) {
        if (recordList != null) {
            for (StreamTarget streamTarget : activeFilters) {
                if (streamTarget != null && UrlUtils.isMlpUrl(streamTarget.getUrl())) {
                    if (service != null) {
                        service.requestServerAddress(streamTarget.getUrl());
                        isRequestingMlp = true;
                        if (showPg) {
                            showLoadingProgress(R.string.processing);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Nothing happens while sourceDialog is null. With a single slot, only bound sources that pass
     * isCameraN8Type are offered. Otherwise the list is built in a fixed order: interact entries,
     * cacheHolder devices, boxes, cached, bound and extra sources, then the addable kinds. Any
     * entry for which hasItemWithId is true is skipped.
     */
    private void showSourceListDialog(int groupId, boolean loading) {
        CustomizeListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.setTag(groupId);
            List<Object> itemList = new ArrayList<>();
            if (sourceLimit == 1) {
                for (SourceRecord rec : boundSources) {
                    if (LiveUtils.isCameraN8Type(getApplicationContext(), rec.getVideoSource(), rec.getName2())) {
                        itemList.add(rec);
                    }
                }
            } else {

                if (interactPanel != null) {
                    interactPanel.checkOpPosition(groupId, itemList);
                }

                cacheHolder.addDevices(itemList);

                for (DevRecord dev : boxList) {
                    if (!hasItemWithId(SourceHelper.toHbdpTag(dev))) {
                        itemList.add(dev);
                    }
                }

                for (SourceRecord rec : cachedSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        itemList.add(rec);
                    }
                }


                // A bound source whose tag equals pendingAddr is put straight into the slot, and
                // the dialog closes without listing anything. pendingAddr is cleared on this path
                // and again below on every other path, so it only affects one call.
                for (SourceRecord rec : boundSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        if (pendingAddr != null) {
                            if (AppUtils.equalsNullSafe(rec.getTag(), pendingAddr)) {
                                pendingAddr = null;
                                assignSourceToSlot(groupId, rec);
                                sourceDialog.dismiss();
                                return;
                            }
                        }
                        itemList.add(rec);
                    }
                }
                for (SourceRecord rec : extraSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        itemList.add(rec);
                    }
                }

                for (AddSourceKind sources : AddSourceKind.availableTypes) {
                    itemList.add(sources);
                }
                if (loading)
                    releaseResources2();
            }
            pendingAddr = null;
            // An empty list shows a toast instead of an empty dialog.
            if (itemList.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
            } else {
                sourceDialog.setItems(itemList);
                sourceDialog.show();

            }
        }
    }

    /**
     * zoomEnabled is cleared first, so any early exit, a swallowed camera exception, or a maxZoom
     * of 0 or less leaves zoom disabled.
     */
    private void updateCamState() {
        zoomEnabled = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (camAvailable) {
            if (service != null && service.getCameraController() != null) {
                try {
                    boolean flashlightEnabled = service.getCameraController().isFlashlightSupported();
                    boolean toggledCamEnabled = service.getCameraController().isSwitchSupported();
                    zoomEnabled = service.getCameraController().isZoomSupported();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled=" + toggledCamEnabled);

                } catch (Exception ignored) {
                }
                if (zoomEnabled) {
                    int maxZoom = getMaxZoom();
                    int zoom = getCurrentZoom();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + maxZoom + ",zoom = " + zoom);
                    if (maxZoom <= 0) {
                        zoomEnabled = false;
                    } else {
                        // The max is set before the progress, so the bar's range already covers
                        // the zoom value applied next.
                        mZoomSeekBar.setMax(maxZoom);
                        setZoomProgress(zoom);
                    }

                }
            }

        } else {
            zoomEnabled = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }


    }

    private void initDanmuDialog() {
        // Built only once; later calls keep the existing dialog and listener.
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean on, String roomId) {
                    // Turning danmu off clears both the list and the adapters and returns to touch
                    // mode. damakuAdapter, giftAdapter and danmuList must already be set by then.
                    if (!on) {
                        setTouchMode(true);
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setTouchMode(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean on) {

                }
            });
        }
    }

    private SourceRecord getSourceAt(int position) {
        return itemMap.get(position);
    }

    private boolean isStatusTimerRunning() {
        return statusTimer != null;
    }

    /**
     * The system-time timer (startTimeTimer, cancelRefreshTimer) counts as running while
     * refreshTimer exists.
     */
    private boolean isRefreshTimerRunning() {
        return refreshTimer != null;
    }

    private void resetViewHolder(int position) {

        // Positions without a view holder are ignored.
        DirectedLiveViewHolder3 mListViewHolder = getViewHolder(position);
        if (mListViewHolder == null) {
            return;
        }
        mListViewHolder.name.setText(null);
        mListViewHolder.hdmiTipLayout.setVisibility(View.GONE);
        mListViewHolder.setOpVisible(false);
        // In single-slot mode the change button is hidden but keeps its layout space.
        mListViewHolder.changeBtn.setVisibility(sourceLimit == 1 ? View.INVISIBLE : View.VISIBLE);
        mListViewHolder.image.setImageBitmap(null);
        mListViewHolder.add.setVisibility(View.VISIBLE);
        mListViewHolder.container.removeAllViews();
        mListViewHolder.container.setTag(null);
        mListViewHolder.image.setVisibility(View.VISIBLE);
        mListViewHolder.fileProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the slot layout stable. A value of -1 resets the level
        // display.
        mListViewHolder.volumeView.setVisibility(View.INVISIBLE);
        mListViewHolder.volumeView.setCurrent(-1);
        mListViewHolder.ratioText.setVisibility(View.GONE);
        mListViewHolder.addProgress.setVisibility(View.GONE);
        mListViewHolder.itemCorner.setVisibility(View.GONE);
        mListViewHolder.settingsImg.setVisibility(View.VISIBLE);
        mListViewHolder.interactImg.setVisibility(View.GONE);
        mListViewHolder.muteBtn.setVisibility(View.VISIBLE);


    }

    /**
     * 展示loading
     */
    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }


    private void setDanmuSelected(boolean isEnable) {
        mDanmuBtn.setSelected(isEnable);
        mDanmuBtnText.setSelected(isEnable);

    }

    private void initGameDialog() {

        gameDialog = new GameDialog(this);
        gameDialog.setOnSeekBarChangeListener(new SeekBarListener());
        gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
            @Override
            public void onUpdate(GameRecord changed) {
                updateLogo(changed);
            }

            @Override
            public void onSave(GameRecord changed) {
                updateOverlay(changed);
            }

            @Override
            public void onTimeEdit(GameRecord info) {
                Intent intent = new Intent(DirectedLiveActivity3.this, ShowGameTimeMenu.class);
                // The edited time comes back through onActivityResult with request code 238.
                startActivityForResult(intent, 238);
            }
        });
    }

    private SourceRecord findSourceByEnum(InputType input) {
        // HashMap iteration order is unspecified, so if several slots share the same input, any
        // one of them may be returned. A null value in itemMap would throw here.
        for (Integer key : itemMap.keySet()) {
            if (itemMap.get(key).getVideoSource() == input) {
                return itemMap.get(key);
            }
        }
        return null;
    }

    private boolean isSampleTimerRunning() {
        // Counted as running only when both the timer and its task exist.
        return elapsedTimer != null && elapsedTask != null;
    }

    private void resetFlags() {
        finishing2 = false;
        // isPush goes back to the remembered value, not to false.
        isPush = rememberedFlag;
    }

    private void showPreviewDialog() {
        if (alertDialog != null && service != null) {
            // The current filter is marked as selected before the dialog opens. Nothing is shown
            // while alertDialog or service is null.
            FilterType e = service.getFilterType(null);
            magicFilterPopAdapter.setSelected(e);
            alertDialog.show();
        }
    }

    /**
     * 显示多少秒的延迟
     *
     * @param delayTime
     */
    private void showDelayText(int delayTime) {
        // The number is appended to the label with an "s" suffix, so 5 gives the label followed by
        // "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delayTime + "s");
    }

    private String leftNameCode;

    private long lastBackTime = 0;

    private boolean resumedOnce = false;

    /**
     * 查找可播放的源
     */
    public java.util.List<Object> collectPlayableSources()
    {
        // Order: filtered devices first, then cached, bound and extra sources. Sources whose tag
        // is already in a slot are skipped, and bound sources are included only when they are
        // device sources.
        java.util.List<Object> sourceArray = new ArrayList<>();
        cacheHolder.addDevicesFiltered(sourceArray, false);
        for (SourceRecord source : cachedSources)
        {
            if (!hasItemWithId(source.getTag()))
            {
                sourceArray.add(source);
            }
        }
        for (SourceRecord source : boundSources)
        {
            if (!hasItemWithId(source.getTag()) && LiveUtils.isDeviceSource(source))
            {
                sourceArray.add(source);
            }
        }
        for (SourceRecord source : extraSources)
        {
            if (!hasItemWithId(source.getTag()))
            {
                sourceArray.add(source);
            }
        }
        return sourceArray;
    }

    public int getLocalVolumeVisibility()
    {
        return mLocalVolume.getVisibility();
    }

    private void applyBorderCheck()
    {
        // Border checking is off unless the preference has been stored as true.
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    private void showSlotMenu(int index)
    {
        // Does nothing until the slot dialog exists. The adapter gets both the slot index and that
        // slot's position.
        if (dialog != null)
        {
            int position = findPositionById(index);
            modeAdapter.setIndexes(index, position);
            dialog.show();
        }
    }

    private void showAddMenu()
    {
        if (sourceDialog == null)
        {
            // The dialog is built once, and this list copies boxList and boundSources as they are
            // now. Items added to them later do not appear in this dialog.
            java.util.List<Object> sourceArray = new ArrayList<>();
            sourceArray.addAll(boxList);
            sourceArray.addAll(boundSources);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, sourceArray, new OnItemActionListener()
            {
                @Override
                public void onItemClick(View view, int index, Object data)
                {
                    // The slot index is read from the dialog's tag at click time, so whoever shows
                    // the dialog must have set the tag to an Integer slot index.
                    Integer wrapper = (Integer) sourceDialog.getTag();
                    if (!checkLoginForSource(DirectedLiveActivity3.this, data))
                    {
                        return;
                    }
                    if (data instanceof SourceRecord)
                    {
                        SourceRecord selected = (SourceRecord) data;
                        if (!VipHelper.checkPrivilege(DirectedLiveActivity3.this, selected, cacheHolder))
                        {
                            // Without the needed privilege the menu closes and nothing is
                            // assigned.
                            DialogHelper.dismissDialogSafely(sourceDialog);
                            return;
                        }
                        // Word and image sources first go through a picker activity, which gets
                        // the slot index. Every other SourceRecord is assigned to the slot
                        // directly.
                        if (selected.getVideoSource() == InputType.Word || selected.getVideoSource() == InputType.Word_HM)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), wrapper);
                            intent.putExtra(IntentKey.type.getKey(), selected.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        }
                        else if (selected.getVideoSource() == InputType.Image)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), wrapper);
                            startActivityForResult(intent, 233);
                        }
                        else
                        {
                            assignSourceToSlot(wrapper, selected);
                        }
                    }
                    else if (data instanceof DevRecord)
                    {
                        DevRecord dev = (DevRecord) data;
                        // The loading dialog gets the slot index before connecting, so the
                        // connected device can be placed in that slot.
                        getLoadingDialog().setIndex(wrapper);
                        getLoadingDialog().setDevice(dev);
                        if (service != null)
                        {
                            service.queryStatus(dev.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    }
                    else if (DeviceSourceManager.isKnownSource(data))
                    {
                        dismissLoading();
                        // A source item is created and assigned only when interceptConnect returns
                        // true.
                        if (cacheHolder.interceptConnect(wrapper, data))
                        {
                            SourceRecord source = SourceHelper.createSourceItem(data);
                            assignSourceToSlot(wrapper, source);
                        }
                    }
                    else if (data instanceof AddSourceKind)
                    {
                        AddSourceKind kind = (AddSourceKind) data;
                        if (AddSourceKind.record == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            // All four add-source activities share request code 231, so results
                            // from them cannot be told apart by request code.
                            startActivityForResult(intent, 231);
                            // Returning here skips the dismiss at the end, so the menu stays open
                            // while the add-source activity runs. The interactive branch does the
                            // same when login is refused.
                            return;
                        }
                        else if (AddSourceKind.recordscreen == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.rtmp == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.video == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.interactive == kind)
                        {
                            if (!requireLogin(DirectedLiveActivity3.this))
                            {
                                return;
                            }
                            interactPanel.showInteractiveDialog();
                        }
                        else if (AddSourceKind.dlna == kind)
                        {
                            clickDLNA();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceDialog);
                }
            });
            // The DLNA item starts unchecked each time the dialog is created.
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
        }
    }

    /**
     * Linear scan over the slots; returns -1 when no slot's tag matches id. Every value in itemMap
     * must be non-null here.
     */
    private int findSlotById(String id)
    {
        for (Integer idx : itemMap.keySet())
        {
            if (equalsNullSafe(itemMap.get(idx).getTag(), id))
            {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Only uiTimer is checked; timer and pollTask do not affect the result.
     */
    private boolean isTimerRunning()
    {
        return uiTimer != null;
    }

    /**
     * These surface callbacks only post messages to messageHandler. The view work happens where
     * that handler runs.
     */
    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView surfaceView, int format, int width)
    {
        sendMessageWithData(messageHandler, 255, format, width, surfaceView, null);
    }

    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView surfaceView, int format, int width)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.getKey(), sourceRecord);
        sendMessageWithData(messageHandler, 237, format, width, surfaceView, bundle);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord sourceRecord, SurfaceView surfaceView)
    {
        // Preview and stop send the same message 207; the flag tells them apart, false to preview
        // and true to stop.
        Bundle dd = new Bundle();
        dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        dd.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, dd);
    }

    @Override
    public void onItemSurface(SourceRecord sourceRecord, SurfaceView surfaceView)
    {
        Bundle dd = new Bundle();
        dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        dd.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, dd);
    }

    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String msg)
    {
        Bundle dd = new Bundle();
        // The id is put in the bundle only when a record is given, so message 232 may arrive with
        // no id.
        if (null != sourceRecord)
        {
            dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, msg, dd);
    }

    public int getFunctionLevel()
    {
        // Returns 0 when the audio panel has not been created.
        if (funcPanel != null)
        {
            return funcPanel.getUsbVolume();
        }
        return 0;
    }

    public void setFunctionLevel(int level)
    {
        if (funcPanel != null)
        {
            funcPanel.setLocalVolume(level);
        }
    }

    public LiveAudioDialog.AudioSource getFunctionMode()
    {
        if (funcPanel != null)
        {
            return funcPanel.getSelectedSource();
        }
        // Reports none when the audio panel has not been created.
        return LiveAudioDialog.AudioSource.none;
    }

    public int getLocalUsbVolumeVisibility()
    {
        return mLocalUsbVolume.getVisibility();
    }

    /**
     * funcPanel must already exist; unlike the getters above, there is no null check.
     */
    public boolean isFunctionEnabled()
    {
        return funcPanel.isUsbChecked();
    }

    public void setControllerEnabled(boolean change)
    {
        // The mirror angle is updated only once cacheManager exists; before that the call does
        // nothing.
        if (cacheManager != null)
        {
            cacheManager.updateMirrorAngle(change);
        }
    }

    // More than ten taps, each within 600 ms of the previous one, turn on forwarding of data messages
    public void countTap()
    {
        long current = System.currentTimeMillis();
        // A gap over 600 ms starts the count again. For taps at 0, 500 and 1200 ms, the third tap
        // resets the count to 0 and then makes it 1.
        if (current - lastActionTime > 600)
        {
            errorCount = 0;
        }
        lastActionTime = current;
        // The count is incremented before the test, so the eleventh quick tap is the first to set
        // isMuted. Nothing shown here clears it again.
        if (++errorCount > 10)
        {
            isMuted = true;
        }
    }

    @Override
    public void onStatus(boolean added, String text)
    {
        // The boolean travels as arg1, 1 for added and 0 otherwise.
        sendMessageWithData(messageHandler, 236, added ? 1 : 0, 0, text, null);
    }

    @Override
    public void onInfo(String info)
    {
        sendEmptyMessage(messageHandler, 2);
    }

    @Override
    public void onWarning(String warn)
    {
        sendEmptyMessage(messageHandler, 4);
    }

    @Override
    public void onError(String error)
    {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onAction(String msg)
    {
        sendMessageWithObj(messageHandler, 8, msg);
    }

    @Override
    public void onMessage(String evt)
    {
        sendMessageWithObj(messageHandler, 241, evt);
    }

    @Override
    public void onIndexText(int resBizCode, int retExceptionCode, String msg)
    {
        sendMessageWithObj(messageHandler, 233, msg);
    }

    @Override
    public void onObjectReceived(FlowItem flowItem)
    {
        // The two checks are independent, so a received item can be posted as both 193 and 191.
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 193, flowItem);
        }
        if (touchEnabled)
        {
            sendMessageWithObj(messageHandler, 191, flowItem);
        }
    }

    @Override
    public void onTextReceived(String attachMsg)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 192, attachMsg);
        }

        if (touchEnabled)
        {
            sendMessageWithObj(messageHandler, 190, attachMsg);
        }
    }

    @Override
    public void onTextChanged(String origin)
    {

    }

    @Override
    public void onTextPair(String fromId, int protocol, String msg)
    {
        // Data messages reach the handler only after the tap sequence in countTap has set isMuted.
        if (isMuted)
        {
            sendMessageWithObj(messageHandler, 249, msg);
        }
    }

    @Override
    public void onDeviceText(String data)
    {
        sendMessageWithObj(messageHandler, 213, data);
    }

    @Override
    public void onDualFlags(boolean isCalling, boolean isInitiativeCall)
    {
        sendMessageWithData(messageHandler, 182, isCalling ? 1 : 0, isInitiativeCall ? 1 : 0, null, null);
    }

    public void onRecordsLoaded(java.util.List<OverlayItem> array)
    {
        // The same filtered list goes to the service, when present, and to the handler as message
        // 239.
        java.util.List<OverlayItem> list = SourceHelper.filterSourceRecords(array, false);
        if (service != null)
        {
            service.setOverlays(list);
        }
        sendMessageWithObj(messageHandler, 239, list);
    }

    public void onDetachEvent()
    {

    }

    public void onPeerMessage(String from, String text)
    {

    }

    public void onPlayerReset()
    {

    }

    public void onPlayerReleased()
    {

    }

    @Override
    public void onListChange(ArrayList<SessionInfo> roomSessions, SessionInfo joinedRoom)
    {
        sendMessageWithObj(messageHandler, 200, roomSessions);
    }

    @Override
    public void onSize(int width, int height, String data, boolean isMini)
    {
        if (AppConfig.isDvKitEnabled())
        {
            Bundle bd = new Bundle();
            bd.putInt("width", width);
            bd.putInt("height", height);
        }
    }

    /** LiveStateListener.onStateText: the orphan with VirtualStudioActivity's body (guide re-check). */
    @Override
    public void onStateText(String msg)
    {
        // The guide check is posted to messageHandler rather than run on the calling thread.
        if (AppConfig.isVirtualMode())
        {
            messageHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    checkVirtualGuide();
                }
            });
        }
    }

    public void startStreamIfReady(String data)
    {
        // The start command is sent only when the device is ready and both service and liveUri
        // exist. Otherwise the call does nothing.
        if (DeviceChecks.isReady())
        {
            if (null != service && null != liveUri)
            {
                service.sendCommand(DeviceCommand.start, liveUri);
            }
        }
    }

    @Override
    public void onTextOnly(String text)
    {
        sendMessageWithObj(messageHandler, 210, text);
    }

    /** RtmpListener2: the orphan with this body (message 194, DL8 and the V88 directors the same). */
    @Override
    public void onRtmpChanged(RtmpRecord data, String text)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 194, text);
        }

    }

    @Override
    public void onLoginResult(String from, String data)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 196, data);
        }
    }

    @Override
    public void onCapabilityValue(VirtualDevice remoteDevice, Capability capability, String dlnaAttrValue)
    {
        // Capability events are dropped until deviceReady is set.
        if (!deviceReady)
        {
            return;
        }
        if (capability == Capability.MIC)
        {
            sendMessageWithObj(messageHandler, 174, dlnaAttrValue);
        }
        else if (capability == Capability.CAMERA || capability == Capability.DISPLAY)
        {
            sendMessageWithObj(messageHandler, 173, dlnaAttrValue);
        }
        // Message 179 follows every value that passes the deviceReady check, whatever the
        // capability.
        sendEmptyMessage(messageHandler, 179);
    }

    @Override
    public void onCapabilityAdded(VirtualDevice remoteDevice, Capability capability)
    {
        if (!deviceReady)
        {
            return;
        }
        // Added capabilities without a device are ignored. Only CAMERA and MIC post a message.
        if (remoteDevice == null)
        {
            return;
        }
        if (capability == Capability.CAMERA)
        {
            sendMessageWithObj(messageHandler, 177, remoteDevice);
        }
        else if (capability == Capability.MIC)
        {
            sendMessageWithObj(messageHandler, 175, remoteDevice);
        }
    }

    public void assignSourceToSlot(int index, SourceRecord param)
    {
        if (param != null)
        {
            app.net.task.DeviceType checkType = null;
            if (DeviceChecks.isUsbCamera(param.getVideoSource()))
            {
                checkType = usbCamera;
            }
            else if (param.getVideoSource() == InputType.USB_Device)
            {
                checkType = usbdevice;
            }
            else if (param.getVideoSource() == InputType.Camera && AppConfig.isDvKitEnabled() && !shouldShowSideInfo())
            {
                showHdmiSnackbar();
            }
            // USB sources need their function record first. A missing record or a null state
            // triggers a refresh and stops here, so the user has to retry. Any state other than
            // Opened or Trial shows prompt 2 and stops.
            if (checkType != null)
            {
                if (service == null)
                {
                    showErrorToastRes(R.string.param_error);
                    return;
                }
                FunctionRecord f = service.getFunctionRecord(checkType);
                if (null == f || f.getState() == null)
                {
                    service.refreshFunctions();
                    showErrorToastRes(R.string.toast_msg_function_in_request);
                    return;
                }
                else
                {
                    HmLogger.logDebug(getClassTag(), "usb function=" + checkType + "," + f.toString());
                }
                if (f.getState() != FunctionRecord.FunctionState.Opened && f.getState() != FunctionRecord.FunctionState.Trial)
                {
                    showPrompt(2, param);
                    return;
                }
            }
            // Re-assigning the source a slot already shows, compared by tag, returns here with no
            // service or view change. Otherwise the tag being replaced is handed to the service
            // under the one-based slot number index + 1.
            if (hasSource(index))
            {
                SourceRecord exist = getSourceAt(index);
                if (equalsNullSafe(exist.getTag(), param.getTag()))
                {
                    return;
                }
                if (service != null)
                {
                    service.removeSource(index + 1, exist.getTag());
                }
            }
            if (param.getVideoSource() == InputType.Screen)
            {
                if (!isShareScreenOn())
                {
                    requestScreenCapture(236);
                }
            }
            else if (param.getVideoSource() == InputType.AirPlay)
            {
                showPrompt(9, null);
            }
            // The service is addressed by 1 + findPositionById(index), not by index, so a slot's
            // position and its key in itemMap need not match. Slot 0 at position 2 is sent as 3.
            if (null != service)
            {
                int pos = findPositionById(index);
                service.setSourceTag(1 + pos, param.getTag());
                service.addSource(1 + pos, param);
            }

            HabitLogger.getInstance().addSource(param);
            // itemMap must hold the new source before bindHolder and isSlotActive run, since both
            // look the slot up again.
            itemMap.put(index, param);
            bindHolder(index, param);
            // An active slot re-applies the current scene's play mode. An inactive Conference
            // source only refreshes the volume indicators.
            if (isSourceSelectable(index))
            {
                applyPlayMode(audienceHolder.getSelectedItem(), true);
            }
            else if (param.getVideoSource() == InputType.Conference)
            {
                refreshVolumeIndicators();
            }
        }
    }

    @Override
    public void onItem(SourceRecord sourceRecord)
    {
        // The views are only touched inside runOnUiThread, so this callback may arrive on any
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null record means the main surfaceView. Otherwise the slot showing the
                // record's tag is found, and only a SurfaceView that is the first child of its
                // container is toggled.
                if (sourceRecord == null)
                {
                    if (surfaceView != null)
                    {
                        surfaceView.setVisibility(View.INVISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    for (Integer idx : itemMap.keySet())
                    {
                        SourceRecord val = itemMap.get(idx);
                        if (val == null)
                        {
                            continue;
                        }
                        if (equalsNullSafe(sourceRecord.getTag(), val.getTag()))
                        {
                            DirectedLiveViewHolder3 holder = getViewHolder(idx);
                            if (holder.container.getChildCount() > 0)
                            {
                                View sv = holder.container.getChildAt(0);
                                if (sv instanceof SurfaceView)
                                {
                                    sv.setVisibility(View.INVISIBLE);
                                    sv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only the first slot with a matching tag is handled.
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onListItems(List<TransportRecord> param)
    {
        // Track list updates are forwarded only while isPush is set.
        if (isPush)
        {
            sendMessageWithObj(messageHandler, 223, param);
        }
    }

    @Override
    public void onRecordCapacityLow()
    {
        sendMessageWithObj(messageHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> info)
    {
        sendMessageWithObj(messageHandler, 222, info);

    }

    @Override
    public void onReportLoaded(TaskState warePowerInfo)
    {
        sendMessageWithObj(messageHandler, 202, warePowerInfo);
    }

    public void setBackgroundImage(String path)
    {
        // The path is kept in the button's tag and the delete button is shown even when there is
        // no service to receive the path.
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (null != service)
        {
            service.setBackgroundPath(path, true);
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * Request codes come back through onActivityResult and must stay distinct from each other.
     */
    private static final int REQUEST_CODE_BACKGROUND_PICK = 240;

    private static final int SHARE_REQUEST_CODE = 234;

    /**
     * Message codes sent to messageHandler; each must stay unique among the codes that handler
     * receives, or one payload would be read as another.
     */
    private static final int MSG_MIC_URL = 225;

    private static final int MSG_FLOAT_VALUE = 227;

    private static final int MSG_STREAM_INFO_1 = 248;

    private static final int MSG_DAMA_4 = 252;

    HealthSportManager hwButtonHelper;

    String currentSn;

    /**
     * Pairs with onRelease, which removes this activity from the same hubs.
     */
    @Override
    public void registerListeners() {
        CallbackHub.getInstance().addListener(this);
        CamInfoNotifier.getInstance().registerListener(this);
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
        ErrorHandler.getInstance().addListener(this);
        DeviceRegistry.getInstance().addListener(this);
        GiftListenerRegistry.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        CallbackDispatcher.getInstance().register(this);
        ShareRegistry.getInstance().register(this);
        ProfileListenerRegistry.getInstance().register(this);
        DataRegistry.getInstance().register(this);
        ConferenceListenerRegistry.getInstance().register(this);
    }

    /** LiveStateListener.onStateChanged: the orphan with VirtualStudioActivity's body (guide re-check). */
    @Override
    public void onStateChanged(ArrayList<LiveState> sources) {
        if (AppConfig.isActive()) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
        }
    }

    @Override
    public void onPairChanged(String origin, String modified) {
        Bundle bundle=new Bundle();
        bundle.putString(IntentKey.url.getKey(),origin);
        sendMessageWithBundle(messageHandler, MSG_MIC_URL, modified, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live3;
    }

    public void onPopSurfaceRequest() {
        if (messageHandler == null || isFinishedFlag()) return;
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // The floating preview is meant only for when this screen is not in the
                // foreground, and resume state can change before the post runs, so it is checked
                // again here.
                if (isResumed()) return;
                if (AppConfig.isActive() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                    // Prevents a second pop window when one already exists.
                    if (!PopSurfaceView2.getInstance(app).isCreated()) {
                        // The keys "views", "records" and "points" must match what getPreviewMap
                        // puts in, or the casts below receive null.
                        Map<String, Object> map = detachSurfaces();
                        PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"), (Point[]) map.get("points"),
                                VerticalDirectedLiveActivity.class, true, DirectorLayout.Vertical);
                    }
                }
            }
        });
    }

    @Override
    public void onFloat(String sn, float value, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, MSG_FLOAT_VALUE, state, 0, sn, bundle);
    }

    @Override
    public void onTriple(String sn, String state, String value) {
        if (AppUtils.equalsNullSafe(sn, currentSn)) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, touchPoint.x, value);
                }
            });
        }
    }

    @Override
    public void onRect(String title, int inputBrt, int inputFps, int outputBrt, int outputFps) {
        if (isPush || isMuted) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBrt);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBrt);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, MSG_STREAM_INFO_1, title, bundle);
        }
    }

    @Override
    public void onHeader(String title, ChatMessage message) {
        if (AppUtils.equalsNullSafe(title, null)) {
            if (message == null) return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(messageHandler, MSG_DAMA_4, message);
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        // the downloaded sound effects come back through onSoundEffects (nothing else asks for them)
        if (service != null) {
            service.loadLocalSoundEffects();
        }
        showProgressDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND_PICK);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        SnService service = this.service;
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
        hideRightDrawer(true);
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean isSelected = mBoardBtn.isSelected();
        isSelected = !isSelected;
        mBoardBtn.setSelected(isSelected);
        if (isSelected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
            hideRightDrawer(true);
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // Saving must come before clearing, or the drawing is lost.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            if (!isFullscreen()) {
                if (filterShown) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.cache_recorder_btn)
    public void clickCacheRecorder() {
        if(!checkClickInterval()){
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
    }

    @OnClick(R.id.codeBtn)
    public void clickCodeBtn() {
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        cacheHolder.toggleDlna(mDlnaBtn);
    }

    @OnClick(R.id.danmu_btn)
    public void clickDanmuBtn() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View btn) {
        if (!btn.isSelected()) {
            btn.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            if (gameDialog != null && gameDialog.isTiming()) {
                updateOverlay(gameDialog.getGameRecord());
            }
            if (titleRecord != null && isTimerRunning()) {
                osAdapter.updateItem(titleRecord);
            }
        } else {
            btn.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.face_rec_btn)
    public void clickFaceRec() {
        boolean inverse = !mFaceRecBtn.isSelected();
        if (inverse) {
            showPrompt(15, null);
        } else {
            setFaceRecSelected(inverse);
            if (service != null) {
                service.setFaceRecognition(inverse);
            }
        }
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreen());

        // The hint shows only after entering fullscreen, not on leaving it.
        if (AppConfig.canFullscreen() && isFullscreen()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize.x,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.guide_view)
    public void clickGuideView() {
        // Disabled right away so taps during the slide-out cannot start it again. The bitmap is
        // dropped only after the animation ends, so the view does not go blank halfway through.
        mGuideView.setEnabled(false);
        ViewAnimUtils.fadeOutWithListener(this, mGuideView, android.R.anim.slide_out_right, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGuideView.setImageBitmap(null);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(2131298918)
    public void clickHandle() {
        if (isRightDrawerOpen()) {
            hideRightDrawer(true);
        } else {
            mRightSlidingDrawer.toggle();
        }
    }

    @OnClick(R.id.hdmi_out_btn)
    public void clickHdmiOut() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        setHdmiOut(!isHdmiOut());
    }

    @OnClick(R.id.leftNameCode)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), leftNameCode);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.checkLoginUnlessSkipped(this,canTransport)){
            return;
        }
        if (AppConfig.showPlayPrompt) {
            if (!isPush) {
                showPrompt(16, null);
            } else {
                resumePlayback();
            }
        } else {
                resumePlayback();
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if (service != null) {
            // On the first recording with canRecord set, prompt 10 is shown and recording does not
            // start here. The flag defaults to true until the preference is stored.
            if (!isRecordChecked()) {
                if (AppConfig.canRecord() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                    return;
                }
                startRecord();
            } else {
                // Stop uses the side variant whenever side info is shown, then reports and resets
                // the button state.
                if (shouldShowSideInfo()) {
                    service.stopRecord();
                } else {
                    service.stopRecord();
                }
                report(LiveReporter.ReportEvent.stopRecord, null);
                setRecordState(false);
            }
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                refreshRtmpSources(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(confirmDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            stopServiceByType(((RtspType) mRtspSBtn.getTag()));
        } else {
            startRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showTipDialog();
    }

    @OnClick(R.id.shareScreen)
    public void clickShareScreen() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.promptLoginIfNeeded(this)){
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        // With a push running, or a Screen source already present (index not -1), sharing is
        // toggled. Otherwise screen capture is requested first, and the result returns under
        // SHARE_REQUEST_CODE.
        if (isPush) {
            toggleShareScreenPush();
        } else {
            int shareIndex = findSourceIndexByType(InputType.Screen);
            if (shareIndex != -1) {
                toggleShareScreenPush();
            } else {
                requestScreenCapture(SHARE_REQUEST_CODE);
            }
        }
    }

    @OnClick(R.id.skin_btn)
    public void clickSkinBtn() {
        showPreviewDialog();
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isShareScreenOn()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.requireLogin(this)){
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        // Tags on the other buttons are cleared first, so only the touch button is marked as the
        // trigger of this push toggle.
        resetButtonTags();
        mTouchBtn.setTag(true);
        togglePush(!isPush);
    }

    @OnClick(R.id.transport_btn)
    public void clickTransportBtn() {
        refreshWithFlag(!isTransportIdle());
    }

    @OnClick(R.id.volume_lock_btn)
    public void clickVolumeLockBtn() {
        funcPanel.refreshState();
    }

    /**
     * Releases the helpers and dialogs and unregisters this activity from all listener hubs.
     */
    @Override
    public void onRelease() {
        releasePlanDialog();
        cacheHolder.release();

        if (busyChecker != null) {
            busyChecker.release();
        }
        mBoardLayout.cancelDelay();

        if (cacheHelper != null) {
            cacheHelper.release();
        }

        // Guide, pop window and channel timer are torn down only while AppConfig is active, the
        // same condition under which they are used above.
        if (AppConfig.isActive()) {
            if (channelHandler != null) {
                channelHandler.cancel();
            }
            stopVirtualGuide();
            // Caught so that a failure here does not skip the rest of the release.
            try {
                PopSurfaceView2.getInstance(app).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stopKuaishouStream();
        if (hwButtonHelper != null) {
            hwButtonHelper.release(this);
            hwButtonHelper = null;
        }
        releaseLiveResources();
        // The stop state is sent at most once: pendingSessionId is cleared afterwards. It needs a
        // service, a form id and at least one record; the room id is taken from the first record's
        // url.
        if (service != null && pendingSessionId != null && formId != null && recordList != null && recordList.size() > 0) {
            ControlState state = new ControlState();
            state.setDeviceId(pendingSessionId);
            state.setRoomId(recordList.get(0).getUrl());
            state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            state.setMessage(formId);
            service.sendControlState(state);
            pendingSessionId = null;
        }
        releaseRecorder();

        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }

        if (cameraPreview != null) {
            cameraPreview.release();
        }
        CallbackHub.getInstance().removeListener(this);
        CamInfoNotifier.getInstance().unregisterListener(this);

        DeviceRegistry.getInstance().unregister(this);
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
        GiftListenerRegistry.getInstance().unregister(this);
        ConnectionManager.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        CallbackDispatcher.getInstance().unregister(this);
        ShareRegistry.getInstance().unregister(this);
        ProfileListenerRegistry.getInstance().unregister(this);
        DataRegistry.getInstance().unregister(this);
        ConferenceListenerRegistry.getInstance().unregister(this);

        // A null token removes every pending callback and message. This must come before
        // clearViews so that no queued runnable touches cleared views.
        messageHandler.removeCallbacksAndMessages(null);
        clearViews();
        osAdapter.clearImageCache();
        // The selected os keys are saved on every release, so the selection is restored next time.
        PrefsStore.saveSet(osAdapter.getSelectedKeys());
        // The record float menu hidden in onNewIntent2 is shown again (conf's reading of LiveUtils.release(), judgment 23 there).
        LiveUtils.showRecordPopMenu();
    }

    ImageView vipImage;

    TextView vipText;

    private boolean containerMeasured;

    private ScaleGestureDetector scaleDetector;

    boolean controlsShown = true;

    private int rightMargin;

    boolean touching = false;

    private List<SceneConfig> selectedScenes = new ArrayList<>();

    Timer scrollTimer;

    TimerTask scrollTask;

    private long lastTickTime;

    private Animation animation;




    private Dialog promptDialog;

    private boolean touchLocked;

    private String channelName;

    private int touchStartY;

    private boolean hasTrial;

    VideoCodec videoCodec;




    boolean pptReady;


    /**
     * Wires up all controls and the service in order: DLNA and remote helpers, optional panels,
     * license-based trial, logo overlays, layout measurement, then stream and audio settings.
     * Later steps read flags and fields set earlier, such as hasTrial and videoCodec.
     */
    @Override
    public void getIp() {
        vipText = (TextView) mRemoteLayout.findViewById(R.id.vip_text);
        vipImage = (ImageView) mRemoteLayout.findViewById(R.id.vip_image);

        cacheHolder.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                hideSourceItemDialog();
            }

            @Override
            public boolean isAvailable() {
                // findFirstFreeSlot returns -1 when all slots are occupied.
                return findFirstFreeSlot() != -1;
            }

            @Override
            public boolean contains(String id) {
                return hasItemWithId(id);
            }

            @Override
            public void remove(String id) {
                // Unknown ids are ignored. Removal happens only when a slot holds the id.
                int index = findSlotById(id);
                if (index != -1) {
                    removeItem(index);
                }
            }

            @Override
            public boolean select(SourceRecord source) {
                // The login check runs before a slot is looked up, so a refused source leaves
                // every slot untouched.
                if (!LiveUtils.checkLoginForSource(DirectedLiveActivity3.this, source)) {
                    return false;
                }
                // -1 means every slot is taken. The user sees an error, and the caller gets false.
                int index = findFirstFreeSlot();
                if (index != -1) {
                    assignSourceToSlot(index, source);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });
        // The DLNA button layout is always hidden here, even when DLNA is enabled and its callback
        // is registered.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.dlnaEnabled) {
            cacheHolder.setCallback(new DlnaPresenter.Callback() {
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
                    // Indices are collected in a first pass and removed in a second, so the
                    // key-set iterator has finished before any slot is removed. Every entry's
                    // source must be non-null, because its tag is read with no check.
                    List<Integer> indices = new ArrayList();
                    Iterator iterator = itemMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        int count = (Integer) iterator.next();
                        SourceRecord source = itemMap.get(count);
                        if (SourceHelper.isDlnaUrlTag(source.getTag())) {
                            indices.add(count);
                        }
                    }
                    // The source dialog is hidden whether or not any DLNA source was found. The
                    // method returns true only when at least one slot was removed.
                    hideSourceItemDialog();
                    if (indices.size() > 0) {
                        iterator = indices.iterator();
                        while (iterator.hasNext()) {
                            int index = (int) iterator.next();
                            removeItem(index);
                        }
                        return true;
                    }
                    return false;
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
        // The device selector and the DLNA callback are registered before init runs.
        cacheHolder.init(this, messageHandler);
        initRecordController();

        findViewById(R.id.face_rec_btn_lyt).setVisibility(AppConfig.faceRecEnabled ? View.VISIBLE : View.GONE);

        initPlanView();

        refreshControls();
        cacheHelper = new RemoteControlManager(this);
        cacheHelper.attach(messageHandler);
        cacheHelper.setMaxMode(MAX_SLOTS);
        cacheHelper.setScreenType(DirectorLayout.Horizontal);
        cacheHelper.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                refreshControls();
            }

            @Override
            public void onModeSelected(DirectorScene scene) {
                SceneConfig defaultMode = SceneFactory.createDefaultScene(scene);
                DirectedLiveActivity3.this.selectMode(defaultMode);
            }

            @Override
            public void onStreamTimeout() {
                // A stream timeout stops pushing only if playback is active.
                if (inPlay) {
                    togglePush(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // The render thread is told the UI is stopping before the loading prompt shows and
                // resources are released.
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseLiveResources();
            }
        });

        // The PPT manager may be null, in which case no PNG or ready callbacks are wired.
        if (cacheHelper.getPptManager() != null) {
            cacheHelper.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int index, SourceRecord source) {
                    assignSourceToSlot(index, source);
                }

                @Override
                public void onPptReady(String text) {
                    showPrompt(1, text);
                }
            });
        }

        initRemoteControl();

        if (!AppConfig.channelEnabled) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                        return;
                    }
                    String account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                    // Only accounts that look like phone numbers can open a channel screen. Any
                    // other saved account gets a toast. A missing account loads as the empty
                    // default.
                    if (AppUtils.isPhoneNumber(account)) {
                        Intent channelIntent;
                        // In input-channel mode, InputChannelActivity opens without a channel
                        // type. Otherwise the address screen opens with the RTMP type.
                        if (!AppConfig.inputChannelMode) {
                            channelIntent = new Intent(DirectedLiveActivity3.this, ChannelAddrActivity.class);
                            channelIntent.putExtra(IntentKey.type.getValue(), ChannelType.RTMP.toString());
                        } else {
                            channelIntent = new Intent(DirectedLiveActivity3.this, InputChannelActivity.class);
                        }
                        channelIntent.putExtra(IntentKey.fullscreen.getValue(), true);
                        channelIntent.putExtra(IntentKey.flag.getValue(), true);
                        channelIntent.putExtra(IntentKey.direction.getValue(), false);
                        DirectedLiveActivity3.this.startActivity(channelIntent);
                    } else {
                        showToast(getString(R.string.aodian_url_account_prompt));
                    }
                }
            });
        }

        // interactPanel is created only when interaction is enabled and stays null otherwise.
        if (AppConfig.interactEnabled) {
            interactPanel = new InteractRoomController(this, false);
            interactPanel.initHandler(messageHandler);
            interactPanel.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void setCurrentStreamId(String text) {
                }

                @Override
                public boolean bindSource(int index, SourceRecord source) {
                    assignSourceToSlot(index, source);
                    // A slot is assigned directly at the given index and always reports success,
                    // with no free-slot or login check.
                    return true;
                }

                @Override
                public void releaseSlot(int index) {
                    removeItem(index);
                }

                @Override
                public boolean isSlotBound(int index) {
                    return hasSource(index);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int index) {
                    return getViewHolder(index);
                }

                @Override
                public SourceRecord getSourceRecord(int index) {
                    return getSourceAt(index);
                }

                @Override
                public void resetSlot(int index) {
                    resetViewHolder(index);
                }

                @Override
                public int findPositionByTag(String id) {
                    return findSlotById(id);
                }

                @Override
                public int getSlotSource(int index) {
                    return findKeyByValue(index);
                }

                @Override
                public int getHideFlag(int index) {
                    return findPositionById(index);
                }
            });
        }

        mLocalUsbVolume.reset();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        if (AppConfig.boardEnabled) {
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
                    setSkinState(true);
                }
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }

        if (deviceReady && this.service != null) {
            this.service.openDevice();
        }


        initStatsReporter();

        //黑屏模式
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only ACTION_DOWN is consumed, and only while the black-screen button is
                // selected; it hides the controls. Every other touch returns false and passes
                // through.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBlackBtnSelected()) {
                        HmLogger.logDebug(getClassTag(), "black layout onTouch");
                        setControlsVisible(false);
                        return true;
                    }
                }
                return false;
            }
        });

        // hasTrial becomes true only when the license status is Expired or Opened and free trial
        // is enabled. A null service or license leaves it false.
        if (this.service != null) {
            LiveState licenseInfo = this.service.getLiveState();
            boolean jFlag = false;
            if (licenseInfo != null) {
                if (LiveState.StateCode.Expired == licenseInfo.getStatus() || LiveState.StateCode.Opened == licenseInfo.getStatus()) {
                    jFlag = true;
                }
            }
            if (jFlag && AppConfig.freeTrialEnabled) {
                hasTrial = true;
            }
        }
        // Battery level is applied only when positive, so 0 or negative values leave the indicator
        // unchanged.
        if (app.getBatteryLevel() > 0) {
            setElectricity(app.getBatteryLevel());
        }
        mCodeBtn.setAlpha(.5f);
        // There is one cache-tag overlay per slot, with video ports starting at 1. For example, four slots
        // get ports 1 to 4. The whole list is handed to the service at once.
        cachedLogos = new OverlayItem[MAX_VIEW_COUNT];
        List<OverlayItem> logWatermarks = new ArrayList();

        for (int i = 0; i < MAX_VIEW_COUNT; ++i) {
            if (i < MAX_VIEW_COUNT) {
                cachedLogos[i] = SourceHelper.createCacheTagRecord(this.getApplicationContext());
                cachedLogos[i].setVideoPort(i + 1);
                logWatermarks.add(cachedLogos[i]);
            }
        }
        if (this.service != null) {
            this.service.setOverlays(logWatermarks);
        }

        // The document panel and source, then the picture picker and source (VS and crop at this step).
        if (AppConfig.directedEnabled) {
            showNamePopup();
            createLiveInfo();
        }
        initImagePicker();
        createImageOverlay();
        // This needs hasTrial, which is set from the license above, so the license check must run
        // first. The touch button appears only with multi-source on, exactly one record, that
        // record an RTMP URL, and an active trial.
        if (recordList == null || recordList.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            // get(0) cannot fail here, because this branch runs only when recordList is non-empty.
            if (AppConfig.multiSourceEnabled() && UrlUtils.isRtmpUrl(recordList.get(0).getUrl()) && hasTrial && recordList.size() == 1) {
                touchEnabled = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        }

        // The name row shows if either the text or the code is non-blank. The code view shows only
        // when the code itself is non-blank.
        if ((!AppUtils.isBlank(leftNameText)) || (!AppUtils.isBlank(leftNameCode))) {
            mLeftNameLayout.setVisibility(View.VISIBLE);
            mLeftNameTextView.setText(leftNameText);
            if (!AppUtils.isBlank(leftNameCode)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        } else {
            mLeftNameLayout.setVisibility(View.GONE);
        }

        //方向
        PhoneRotation rotation = PhoneRotation.getDefault();
        // The same rotation value later sets the phone degree when rotation is enabled.
        setRequestedOrientation(rotation.getFlag());

        if (this.service != null) {
            FunctionRecord logoRecord = this.service.getFunctionRecord(nativeLogo);
            this.service.setShowLogo(false);
            // The native logo is turned off only when its function record exists and is Opened.
            // The custom logo is always off here, and the logo is marked ready after both are set.
            if (logoRecord != null && logoRecord.getState() == FunctionRecord.FunctionState.Opened) {
                this.service.setNativeLogoEnabled(false);
            } else {
                this.service.setNativeLogoEnabled(true);
            }
            this.service.setLogoReady(true);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        // The screen size is read before calculateLayout, which runs with it.
        screenSize = ScreenUtils.getScreenSize(this.getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + this.screenSize);
        calculateLayout();
        buildSourceViews();
        mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag makes this body run once, on the first pre-draw after layout, when
                // measured sizes exist. The listener stays registered and keeps returning true, so
                // later frames still draw and do nothing here.
                if (!containerMeasured) {
                    containerPoint.x = mContainerLayout.getMeasuredWidth();
                    containerPoint.y = mContainerLayout.getMeasuredHeight();
                    containerMeasured = true;
                    HmLogger.logDebug(getClassTag(), "get show container =" + containerPoint);
                    FrameLayout.LayoutParams Layoutparams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
                    bottomMargin = Layoutparams.bottomMargin;
                    rightMargin = Layoutparams.rightMargin;
                    leftMargin = Layoutparams.leftMargin;

                    // The left strip takes the outside layout's left margin as its width. It stops
                    // bottomMargin above the bottom edge so it does not overlap the bottom strip,
                    // whose height is that same margin.
                    FrameLayout.LayoutParams leftlayoutparams = (FrameLayout.LayoutParams) mLeftView.getLayoutParams();
                    leftlayoutparams.width = leftMargin;
                    leftlayoutparams.setMargins(0, 0, 0, bottomMargin);
                    mLeftView.setLayoutParams(leftlayoutparams);

                    FrameLayout.LayoutParams bottomlayoutparams = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
                    bottomlayoutparams.height = bottomMargin;
                    mBottomView.setLayoutParams(bottomlayoutparams);
                    // Integer division gives the number of 55dp rows that fit below a 60dp band.
                    // For example, at density 3 with a 1080px container: (1080 - 180) / 165 = 5. A
                    // container shorter than 115dp yields 0 or less, which is clamped to 1.
                    maxOverlays = (containerPoint.y - DensityUtils.dp2px(getApplicationContext(), 60.0F)) / DensityUtils.dp2px(getApplicationContext(), 55.0F);
                    if (maxOverlays <= 0) {
                        maxOverlays = 1;
                    }
                    HmLogger.logDebug(getClassTag(), "maxOverlays=" + maxOverlays);
                    HmLogger.logDebug(getClassTag(), "leftMargin=" + leftMargin + ",bottomMargin=" + bottomMargin + ",rightMargin=" + rightMargin);
                    // The focus region is recomputed only if a surface already exists. It then
                    // uses the container size just measured.
                    if (surfaceView != null) {
                        HmLogger.logDebug(getClassTag(), "update size after______________");
                        updateSurfaceSize();
                    }
                }
                return true;
            }
        });
        resetLiveUi();
        /**phone的分辨率*/
        CameraResolution phoneResolution = CameraResolution.loadResolution();
        /**usb的分辨率*/
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getNameRes()));

        if (this.service != null) {
            // The encoder settings, field for field as VirtualStudioActivity fills the same
            // EncoderConfig (the names are EncoderConfig's; StreamManager/CameraHelper read them).
            EncoderConfig streamSettings = this.service.getEncoderConfig();
            // Defaults are applied first. Every setter below then overrides them, and nothing
            // reaches the service until setEncoderConfig.
            LiveUtils.applyDefaultSettings(streamSettings);
            // RTSP runs over TCP unless the preference was explicitly saved as false.
            streamSettings.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            if (AppConfig.isSimpleMode()) {
                streamSettings.setLowLatency(true);
            }
            // Each transition type keeps its own default duration (EncoderConfig.TransitionType).
            EncoderConfig.TransitionType transition = SourceHelper.getTransitionType();
            streamSettings.setTransitionType(transition);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transition.toString());
            CameraResolution screenResolution = CameraResolution.loadCaptureResolution();
            streamSettings.setCropHeight(screenResolution.getHeight());
            streamSettings.setCropWidth(screenResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(screenResolution.getResolution().getNameRes()));

            streamSettings.setInputWidth(outputResolution.getWidth());
            streamSettings.setInputHeight(outputResolution.getHeight());

            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            streamSettings.setOutputHeight(encoderResolution.getHeight());
            streamSettings.setOutputWidth(encoderResolution.getWidth());
            streamSettings.setPreviewHeight(externalResolution.getHeight());
            streamSettings.setPreviewWidth(externalResolution.getWidth());

            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            //usb encoder
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());
            int inRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inRate);

            boolean auto = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + auto);
            streamSettings.setAudioEnabled(auto);

            if (AppConfig.isPhoneRotationEnabled()) {
                int phoneDegree = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + phoneDegree);
                streamSettings.setRefFrames(phoneDegree);
            }
            //录屏
            if (this.isRecordingMode) {
                ResolutionLevel resolutionLevel = ResolutionLevel.fromCode(ResolutionLevel.loadCode());
                bitrateOffset = resolutionLevel.getMinBitrate();
                bitrateMax = resolutionLevel.getMaxBitrate();

                int pphWidth = resolutionLevel.getWidth();
                int pphHeight = resolutionLevel.getHeight();
                int outBit = SourceHelper.getRecordBitrate();
                streamSettings.setBitrate(SourceHelper.toByteRate(outBit));
                streamSettings.setEncodeWidth(pphWidth);
                streamSettings.setEncodeHeight(pphHeight);

                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + pphWidth + ",height=" + pphHeight);

            } else {
                //rtmp
                OutputResolution outputResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
                bitrateOffset = outputResolution.getMinBitrate();
                bitrateMax = outputResolution.getMaxBitrate();
                int bit = SourceHelper.getOutBitrate();
                streamSettings.setBitrate(SourceHelper.toByteRate(bit));
                streamSettings.setEncodeWidth(outputResolution.getWidth());
                streamSettings.setEncodeHeight(outputResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + bit + ",width=" + outputResolution.getWidth() + ",height=" + outputResolution.getHeight());


            }
            if (AppConfig.isFecEnabled()) {
                FecRate fecRate = FecRate.getCurrent();
                // The same FEC rate is used for sending and receiving.
                streamSettings.setAudioBitrate(fecRate.getValue());
                streamSettings.setSliceCount(fecRate.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            streamSettings.setFrameRateMin(outFps);
            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            streamSettings.setFrameRate(previewFps);
            // The play buttons are enabled by default (zoom is turned off either way). The 4K and
            // right-angle H.265 branches below disable them again.
            resetZoomBar(true);
            boolean vFlag = PushDirection.getDefault() == PushDirection.vertical;
            streamSettings.setTwoPass(vFlag);
            // 4K output with H.264 is switched to H.265 unless 4K H.264 is allowed
            if ((outputResolution == OutputResolution.degree4 || outputResolution == OutputResolution.degree3)
                    && videoCodec == VideoCodec.H264) {
                if (!AppConfig.allow4kH264) {
                    HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                    videoCodec = VideoCodec.H265;
                    resetZoomBar(false);
                }
            } else if (SourceHelper.isRotationRightAngle(outputResolution) && videoCodec == VideoCodec.H265) {
                resetZoomBar(false);
                if (recordList.size() > 0) {
                    boolean found = false;
                    for (StreamTarget record : recordList) {
                        if (UrlUtils.isRtspUrl(record.getUrl())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        showPrompt(12, null);
                    }
                }
            }
            // This takes effect after any 4K switch above. codecName follows the same final codec.
            streamSettings.setCodec(videoCodec.getValue());
            codecName = videoCodec.getName();

            if (AppConfig.multiSourceEnabled()) {
                CameraResolution.load();
                streamSettings.setDisplayWidth(outputResolution.getWidth());
                streamSettings.setDisplayHeight(outputResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }
            streamSettings.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            streamSettings.setProfile(H264Profile.load().getProfile());
            streamSettings.setRateControl(BitMode.getSelected().getMode());
            streamSettings.setThreadCount(ThreadSetting.getCurrent().getValue());

            // The settings are pushed to the service only after all fields, including the final
            // codec, are set.
            this.service.setEncoderConfig(streamSettings);

            StreamSettings audioSettings = this.service.getAudioSettings();
            if (audioSettings != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                audioSettings.setBitrate(audioBitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioSettings.setSampleRate(samplingRate.getValue());
                audioSettings.setEnabled(true);
                this.service.applyAudioSettings(audioSettings);
            }
            this.service.setFilePauseCheck(PrefsStore.getBoolean(PrefKey.filePauseCheck));

            applyBorderCheck();
            if (danmuUrl != null) {
                DamuState damuState = DamuState.fromValue(DamuState.getDamuCheckState());
                // -1 marks "no log". Any earlier lastTickTime is discarded when the danmu check
                // state is not open, and the non-logging open is used.
                if (damuState != DamuState.open) {
                    lastTickTime = -1;
                }

                boolean opened = false;
                if (lastTickTime != -1) {
                    File folder = FileUtils2.getDlogDir(this.getApplicationContext());
                    // The tick time is passed as its decimal string, and the log folder is the app
                    // log directory.
                    opened = this.service.openDanmuWithLog(this.getApplicationContext(), null,
                            danmuUrl,
                            folder.getAbsolutePath(),
                            "" + lastTickTime);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    opened = this.service.openDanmu(this.getApplicationContext(), null, danmuUrl);
                }
                // A failed open does not abort setup. It only posts a warning into the danmaku
                // list.
                if (!opened) {
                    KeyValuePair msg = new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu));
                    addDanmaku(msg);
                }
            }

            if (this.service != null) {
                updateEnabledState(InputType.USB_Device, this.service.isUsbDeviceConnected());
                updateEnabledState(InputType.USB_Camera, this.service.isUsbCameraConnected());
                updateEnabledState(InputType.USB_Camera2, this.service.isInputConnected(InputType.USB_Camera2));
                updateEnabledState(InputType.USB_Camera3, this.service.isInputConnected(InputType.USB_Camera3));
                updateEnabledState(InputType.USB_Camera4, this.service.isInputConnected(InputType.USB_Camera4));
                // The HDMI 1 / HDMI 2 input states (V88 x4 and Conference read isHdmi1Enabled/isHdmi2Enabled here).
                hasAudioInput = this.service.isHdmi1Enabled();
                hasAudioOutput = this.service.isHdmi2Enabled();

                // The background the service shows is re-selected (VirtualStudioActivity, same block).
                SelectableItem defaultItem = this.service.getBackground();
                if (defaultItem != null) {
                    setBackgroundImage(defaultItem.getName());
                }
            }
            setSkinState(this.service.isSkinEnabled());
        }
        refreshWithFlag(false);
        //HDMI OUT
        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        if (this.service != null) {
            // The saved layouts are loaded (they come back as message 228, which builds the scene
            // list and then loads the saved scenes), as VirtualStudioActivity does at this step.
            this.service.refreshPlayMode();
            this.service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }
        publishFirstPlayableSource(false);
        updatePlayButton(false);

        // The transport button shows if either transport flag is set.
        if (canTransport || canTransportAlt) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        if (AppConfig.multiSourceEnabled()) {
            if (this.service != null) {
                StreamSettings.InputSource inputSource = this.service.getInputSource();
                // HDMI1 and HDMI2 select their own inputs. USB selects the phone mic when the USB
                // mic option is on, and the USB input otherwise. Any other source, including null,
                // falls back to the phone mic.
                if (inputSource == StreamSettings.InputSource.HDMI1) {
                    funcPanel.selectHdmi1(true);
                } else if (inputSource == StreamSettings.InputSource.HDMI2) {
                    funcPanel.selectHdmi2(true);
                } else if (inputSource == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbMicEnabled()) {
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
            // The phone mic is the default when the preference was never saved.
            if (PrefsStore.loadBooleanForDefault(PrefKey.phoneMicChecked, true)) {
                funcPanel.selectPhone(true);
            } else {
                funcPanel.selectUsb(true);
            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        }
        if (shouldShowSideInfo()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until pptReady is true. It is cleared before reconnecting,
                    // so repeated taps do nothing until it is set again.
                    if (!pptReady) {
                        return;
                    }
                    if (service != null) {
                        pptReady = false;
                        service.refreshSources();
                    }

                }
            });
            setFullContainer(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (service != null) {
                        service.startPreview();
                    }
                }
            });
            updateHdmiEnabledState(hasAudioInput, hasAudioOutput);
            mAudioLyt.setVisibility(View.VISIBLE);
        } else {
            mAudioLyt.setVisibility(View.GONE);
            // For a local setup, the four slot records (applyPlayMode's fallbacks for positions
            // 0..3) are removed, which republishes the source list (message 238), and the mix,
            // state and audio list are reset; then the scan is paused and a device scan starts.
            if (this.service != null) {
                this.service.removeSource(currentItem);
                this.service.removeSource(currentSource);
                this.service.removeSource(currentRecord);
                this.service.removeSource(currentSource2);
                this.service.setOverlays(new ArrayList<>());
                this.service.clearSources();
                this.service.resetState();
                this.service.setAudioList(new ArrayList<>());
                // The service's known boxes are appended to boxList (VS/V88V/crop at the same step).
                boxList.addAll(this.service.getDevRecords());
                releaseResources2();
                this.service.scanDevices();
            }
            applyBorderCheck();
        }
        if (touchEnabled) {
            startRecordIfNeeded(false);
        }

        if (!AppConfig.atmosphereEnabled) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        // In simple mode the record and play buttons are hidden first. They are shown again when
        // transport is enabled, overriding the earlier visibility set from recordList.
        if (AppConfig.isSimpleMode()) {
            mRtspSBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
            mAtmosphereLyt.setVisibility(View.GONE);
            checkVirtualGuide();
            startVirtualGuide();
            if (AppConfig.transportEnabled) {
                mRecordBtnLyt.setVisibility(View.VISIBLE);
                mPlayBtnLyt.setVisibility(View.VISIBLE);
            }
        } else {
            // RTMP-only mode hides the push, RTSP, record, atmosphere and background buttons.
            if (AppConfig.isRtmpOnly()) {
                mRtmpBtnLyt.setVisibility(View.GONE);
                mRtspSBtnLyt.setVisibility(View.GONE);
                mRecordBtnLyt.setVisibility(View.GONE);
                mAtmosphereLyt.setVisibility(View.GONE);
                mBgBtnLyt.setVisibility(View.GONE);
            }
        }
        // The late views are initialized last, after every visibility rule above has been applied.
        initLateViews();
    }

    /**
     * Empty: the siblings create their stats reporter here (VS createInfoReporter, V88V
     * initStatsReporter); DL3 already calls initStatsReporter() earlier in init, and no other late
     * set-up is left to do.
     */
    private void initLateViews() {
    }


    /**
     * Message codes sent to messageHandler; each must stay distinct from the literal codes used in
     * this class, such as 8, 179, 200, 212, 230 and 251.
     */
    private static final int MSG_START_RECORD_FAILED = 188;

    private static final int MSG_LOG_OUT = 197;

    private static final int MSG_UPDATE_RTMPS = 199;

    private static final int MSG_CHANGE_TIME = 205;

    private static final int MSG_RECORD_TIME = 219;

    OutputResolution outputResolution;

    private long liveTime;

    private String liveName;

    private String liveUrl;

    private String liveDesc;

    private boolean modeEnabled;

    private boolean restored;

    String streamId;

    private boolean actionSent = false;

    /**
     * Upper bound on sources. It starts at MAX_SLOTS and is lowered only in onNewIntent2.
     */
    private int limitSourceNum = MAX_SLOTS;

    public void onRecordTime(int time) {
        this.sendMessageWithObj(messageHandler, MSG_RECORD_TIME, time);
    }


    /**
     * The reference is read before the container is cleared. The caller gets the view that was
     * just removed, or null if none was stored.
     */
    public SurfaceView detachSurfaceView() {
        SurfaceView surfaceView = this.surfaceView;
        this.mContainer.removeAllViews();
        return surfaceView;
    }

    @Override
    public void onNetworkChanged(final NetworkInterface2 info) {
        // The report runs on the handler's thread. The network info itself is not passed on.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                report(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    public void showRatio(DirectedLiveViewHolder3 holder, int x, int y) {
        // A null holder is ignored, and embedded devices never show the ratio.
        if (holder == null) {
            return;
        }
        if (AppConfig.isEmbeddedDevice()) {
            return;
        }
        // 1920 and 1080 display as "1920 x 1080".
        holder.ratioText.setText(x + " x " + y);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> records) {
        // Records are dropped unless the feature is on and the activity is connected. The same
        // gate applies to onLogout.
        if (!isFeatureEnabled() || !connected) {
            return;
        }
        this.sendMessageWithObj(messageHandler, MSG_UPDATE_RTMPS, records);
    }


    public void onRecordPair(RtmpRecord record, String messageCode, String message) {
        this.sendMessageWithObj(messageHandler, MSG_START_RECORD_FAILED, message);
    }

    @Override
    public void onIndexed(int index, OpenState state) {
        if (state == OpenState.OPENED) {
            // The channel index is formatted into the string resource as text. Opened and closed
            // differ only in which resource is used.
            this.sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, "" + index));
        } else {
            this.sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, "" + index));
        }
        // Copied to a local so the null check and the call see the same service.
        SnService service = this.service;
        if (service != null) {
            this.sendMessageWithObj(messageHandler, 200, service.getRtmpSources());
        }
    }


    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.key())) {
            // The list is replaced only when the extra is present; otherwise the earlier targets
            // stay. The cast is unchecked, so a wrong element type fails later, where the elements
            // are read.
            recordList = (ArrayList) intent.getSerializableExtra(IntentKey.path.key());
        }
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            this.deviceName = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        // -1 is the default when the extra is absent.
        this.liveTime = intent.getLongExtra(IntentKey.time.key(), -1L);
        // -1 means no start time was passed in, so the live starts now
        this.startTime = liveTime == -1L ? System.currentTimeMillis() : liveTime;
        this.liveName = intent.getStringExtra(IntentKey.name.key());
        this.liveUrl = intent.getStringExtra(IntentKey.url.key());
        this.modeEnabled = intent.getBooleanExtra(IntentKey.mode.key(), false);
        // The live's id is its start time, as in VirtualStudioActivity (no starter puts an id extra).
        this.liveId = this.startTime;
        this.liveUri = intent.getStringExtra(IntentKey.uri.key());
        this.liveDesc = intent.getStringExtra(IntentKey.desc.key());
        if (AppConfig.isEmbeddedDevice()) {
            // Embedded devices without unlimited sources get one source at degree3 or degree4
            // output. Any other resolution keeps the current value.
            if (!AppConfig.unlimitedSources) {
                OutputResolution resolution = OutputResolution.getOutResolution();
                if (resolution == OutputResolution.degree3) {
                    limitSourceNum = 1;
                } else if (resolution == OutputResolution.degree4) {
                    limitSourceNum = 1;
                }
            }
        }
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + limitSourceNum);
        sourceLimit = limitSourceNum;
        videoCodec = VideoCodec.getCurrent();
        outputResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        // A new intent clears restored, so any restore step runs again for this session.
        restored = false;
        SnApplication.getInstance().startServices();
        streamId = intent.getStringExtra(IntentKey.streamId.key());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_Horizontal);
    }

    @Override
    public void onCapabilityRemoved(VirtualDevice virtualDevice, Capability capability) {
        // Capability removals are ignored until the device is ready.
        if (!deviceReady) {
            return;
        }
        this.sendEmptyMessage(messageHandler, 179);
    }

    public void setControlsVisible2(boolean isCheck) {
        // Copied to a local so a dialog cleared between the check and the call is not touched.
        LiveAudioDialog dialog = this.audioDialog;
        if (dialog != null) {
            dialog.setUsbChecked(isCheck);
        }
    }

    public void onStatusText2(String info) {

    }


    @Override
    public void onReady() {
        // Only the first start is reported while actionSent stays true. Later starts send nothing,
        // so message 212 goes out at most once per flag reset.
        if (actionSent) {
            return;
        }
        actionSent = true;
        this.sendMessageWithObj(messageHandler, 212, null);
    }

    public void setWidgetValue(int value) {
        LiveAudioDialog dialog = this.audioDialog;
        if (dialog != null) {
            dialog.setUsbVolume(value);
        }
    }

    @Override
    public void onTime(final long now) {
        this.sendMessageWithObj(messageHandler, MSG_CHANGE_TIME, now);
    }

    @Override
    public void onLogout(String status) {
        if (!isFeatureEnabled() || !connected) {
            return;
        }
        sendMessageWithObj(messageHandler, MSG_LOG_OUT, status);
    }

    @Override
    public void onPairObject(String deviceIp, DeviceInfo2 info) {
        Bundle bundle = new Bundle();
        // The IP goes in the bundle, and the device info is sent as the message object.
        bundle.putString(IntentKey.ip.key(), deviceIp);
        this.sendMessageWithBundle(messageHandler, 230, info, bundle);
    }

    @Override
    public void onFlags(boolean isOnline, boolean isRecord) {
        // Each flag is passed as 1 for true and 0 for false.
        sendMessageWithData(messageHandler, 251, isOnline ? 1 : 0, isRecord ? 1 : 0, null, null);

    }

    /**
     * Returns the tag when it is a String, "Int" for any other tag type, and null when no tag is
     * set.
     */
    public String getBgTag() {
        if (mBgBtn.getTag() != null) {
            if(mBgBtn.getTag() instanceof  String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        }
        return null;
    }

    private boolean inZoomRegion;


    private boolean hwEnabled;

    private boolean pendingZoom = false;

    private boolean touchActive;

    private Timer loopTimer;

    private List<Object> damakuItems;

    private TaskState taskState;

    @Override
    public void initViews() {
        // The sport button and location tracking exist only when hwEnabled is set on a Huawei
        // device; everywhere else the layout is hidden.
        if (hwEnabled && VendorUtils.isHuawei()) {
            hwButtonHelper = HealthSportManager.getInstance(this.service);
            View hwLayout = findViewById(R.id.hw_btn_lyt);
            hwLayout.setVisibility(View.VISIBLE);
            final TextView hwText = (TextView) findViewById(R.id.hw_btn_text);
            mHWBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!checkClickInterval()) {
                        return;
                    }
                    // The selected state marks an active recording; location updates stop before
                    // the sport session ends.
                    if (v.isSelected()) {
                        stopLocationUpdates();
                        hwButtonHelper.stopSport(DirectedLiveActivity3.this);
                        hwText.setText(R.string.hw_text_start);
                    } else {
                        // The prompt shows while this preference is unset or true; answering
                        // prompt 13 with its box ticked stores false.
                        if (PrefsStore.loadBooleanForDefault(PrefKey.hwsportChecked, true)) {
                            showPrompt(13, null);
                        }
                        hwButtonHelper.startRecording(DirectedLiveActivity3.this);
                        requestLocationUpdatesWithCallback();
                        hwText.setText(R.string.hw_text_end);
                    }
                    // The selection flips after the action, so the next click takes the other
                    // branch; clicks rejected by checkClickInterval leave it unchanged.
                    v.setSelected(!v.isSelected());
                }
            });

            locationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(this);
            locationRequest = new LocationRequest();
            // Requests a high-accuracy fix every 1000 ms.
            locationRequest.setInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The callback is built once and reused if initViews runs again.
            if (locationCallback == null) {
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult != null) {
                            List<Location> locations = locationResult.getLocations();
                            if (!locations.isEmpty()) {
                                for (Location location : locations) {
                                    if (hwButtonHelper != null) {
                                        // m/s to km/h
                                        float speedMs = location.getSpeed();
                                        // For example, 5 m/s becomes 18 km/h.
                                        float speed = speedMs * 3.6f;
                                        hwButtonHelper.updateRecord(speed);
                                    }
                                    // The speed is logged even when hwButtonHelper is null; the
                                    // log multiplies in double, so it can differ slightly from the
                                    // value recorded.
                                    HmLogger.logInfo(getClassTag(),
                                            "onLocationResult [ Speed]:" + location.getSpeed() * 3.6 + "Km/Hr");
                                }
                            }
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        if (locationAvailability != null) {
                            boolean flag = locationAvailability.isLocationAvailable();
                            HmLogger.logInfo(getClassTag(), "onLocationAvailability isLocationAvailable:" + flag);
                        }
                    }
                };
            }
        } else {
            findViewById(R.id.hw_btn_lyt).setVisibility(View.GONE);
        }

        // Fresh records are created before initDirectedList runs and before any source callbacks
        // use them.
        currentItem = new SourceRecord();
        currentSource = new SourceRecord();
        currentRecord = new SourceRecord();
        currentSource2 = new SourceRecord();
        // The service may be null here, and then no session is started.
        if (this.service != null) {
            this.service.clearSources();
            this.service.startPreview();
        }
        initDirectedList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        damakuItems = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(this, damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scrollLocked stays true while a finger is on the danmaku list and clears on
                // release or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollLocked = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        scrollLocked = true;
                        // While the black button is selected, a touch only hides the controls and
                        // is consumed, so the list does not scroll.
                        if (isBlackBtnSelected()) {
                            setControlsVisible(false);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        danmuList = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, danmuList);
        mGiftListView.setAdapter(giftAdapter);
        initOverlayControls();

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event before the switch, so pinch zoom keeps
                // working even when ACTION_DOWN returns early.
                scaleDetector.onTouchEvent(event);
                // Masking with 0x00ff keeps only the action and drops the pointer index, so a
                // second finger's ACTION_POINTER_DOWN matches its case below.
                switch (event.getAction() & 0x00ff) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        if (isBlackBtnSelected()) {
                            setControlsVisible(false);
                            return true;
                        }
                        if (isRightDrawerOpen()) {
                            hideRightDrawer(true);
                            // These early returns happen before inZoomRegion or pendingZoom is
                            // set, so the UP handling has nothing from this gesture to clear.
                            return false;
                        }
                        if (!isPlaying()) {
                            return false;
                        }
                        touchActive = true;
                        if (!isPlaying()) {
                            break;
                        }
                        // With no camera, or in demo mode, the touch is tracked but never becomes
                        // a focus tap; touchActive stays true until UP or CANCEL.
                        if (!camAvailable || AppConfig.isDemoMode()) {
                            break;
                        }
                        downX = event.getX();
                        dimAlpha = event.getY();
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + downX + ",y=" + dimAlpha);
                        // a tap inside the focus area focuses on release
                        if (downX > focusLeft && downX < focusRight && dimAlpha > focusTop && dimAlpha < focusBottom) {
                            inZoomRegion = true;
                        }
                        // With a camera that zooms, a pinch of this touch steps the zoom, and
                        // releasing it restarts the zoom bar's delayed dismissal.
                        if (zoomEnabled) {
                            pendingZoom = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so an interrupted gesture still clears
                    // inZoomRegion, pendingZoom and touchActive.
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        // Order on release: apply the zoom, schedule the focus dismissal, then
                        // schedule the zoom bar's dismissal only if showZoomBar reports true, and
                        // finally place the focus point.
                        if (inZoomRegion) {
                            showFocusAt(downX, dimAlpha);
                            delayDismissFocus();
                            if (showZoomBar()) {
                                delayDismissZoom();
                            }
                            setFocusPoint(downX, dimAlpha);
                        }
                        inZoomRegion = false;
                        if (pendingZoom) {
                            delayDismissZoom();
                        }
                        pendingZoom = false;
                        touchActive = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger turns the gesture into a pinch, so releasing it must not
                        // also trigger tap-to-focus.
                        inZoomRegion = false;
                        break;
                    default:
                        break;
                }
                // The listener always consumes the event, even after a break, so the later UP,
                // CANCEL and POINTER_DOWN events keep arriving to reset the flags.
                return true;
            }
        });
        mZoomSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        initGameDialog();
        initVoteDialog();
        setupAudioDialog();
        initSettingsPanel();
        initSettingsDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        initRtmpDialog();
        showAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();
        showModeDialog();
        if (!shouldShowSideInfo() && !AppConfig.isLiteVersion()) {
            showGuide();
        }
        startPollTimer();
        if (!SnService.isServiceRunning() && !AppConfig.isTempSensorEnabled()) {
            mTempTextView.setVisibility(View.GONE);
        }
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // cacheHelper gets the first chance at every confirm; if it handles the dialog,
                // nothing below runs.
                if (cacheHelper != null && cacheHelper.onTimeoutCancelClick(dialog, data)) {
                    return;
                }
                // The item id is read before dismissing, and it selects which prompt this confirm
                // belongs to; ids not listed here go to busyChecker.
                int itemId = getPopupDialog().getType();
                dialog.dismiss();

                switch (itemId) {
                    case 0: {
                        GlRenderThread.onUiStop();
                        // Prompt 0 is the exit path: UI rendering stops and the loading text shows
                        // before resources are released.
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseLiveResources();
                        return;
                    }
                    case 1: {
                        String sourceName = (String) data;
                        Integer index = findSlotById(sourceName);
                        // -1 means no source matched the name, so nothing is removed, but the
                        // interact panel is still told, even with -1.
                        if (index.intValue() != -1) {
                            removeItem(index);
                        }
                        InteractRoomController panel = interactPanel;
                        if (panel != null) {
                            panel.onSourceChanged(index, sourceName);
                        }
                        return;
                    }
                    case 13: {
                        // The saved value is the inverse of the checkbox, so ticking it saves
                        // false and the prompt check in the sport button's click handler skips
                        // prompt 13 next time.
                        PrefsStore.saveBooleanFor(PrefKey.hwsportChecked, !getPopupDialog().isChecked());
                        HealthSportManager.openHealthApp();
                        return;
                    }
                    case 15: {
                        setFaceRecSelected(true);
                        if (service != null) {
                            service.setFaceRecognition(true);
                        }
                        return;
                    }
                    case 6: {
                        // For prompt 6 the data must be an OverlayItem, usable as an
                        // AnimatedBitmap; any other type throws ClassCastException here.
                        AnimatedBitmap animatedBitmap = (OverlayItem) data;
                        removeOverlay(animatedBitmap.getName());
                        return;
                    }
                    case 7: {
                        if (AppConfig.useStreamTransport) {
                            handleSourceState();
                            dialog.dismiss();
                        } else {
                            Intent i = new Intent(DirectedLiveActivity3.this, TransportSetActivity.class);
                            i.putExtra(IntentKey.name.getKey(), leftNameText);
                            // Requires recordList to hold at least one entry when prompt 7 is
                            // confirmed without stream transport; an empty list throws here.
                            i.putExtra(IntentKey.url.getKey(), recordList.get(0).getUrl());
                            startActivityForResult(i, 232);
                        }
                        return;
                    }
                    case 16: {
                        // With no third-party push address, confirming opens the push address
                        // screen (result 227); otherwise playback resumes.
                        if (AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent link = new Intent(DirectedLiveActivity3.this, V20PushAddrActivity.class);
                            link.putExtra(IntentKey.fullscreen.getKey(), true);
                            link.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(link, 227);
                        } else {
                            resumePlayback();
                        }
                        return;
                    }
                    default:
                        if (busyChecker != null) {
                            busyChecker.onConfirm(itemId);
                        }
                        break;
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                if (cacheHelper != null && cacheHelper.onTimeoutHelpClick(dialog, data)) {
                    return;
                }
                dialog.dismiss();
                int itemId = getPopupDialog().getType();
                switch (itemId) {
                    case 12: {
                        // Cancelling prompt 12 sets H264 as both the field and the global current
                        // codec, then pushes it to the encoder and shows its name.
                        VideoCodec.setCurrent(videoCodec = VideoCodec.H264);
                        EncoderConfig config = service.getEncoderConfig();
                        config.setCodec(videoCodec.getCodec());
                        if (service != null) {
                            service.applyEncoderConfig(config);
                        }
                        extraInfo = videoCodec.getDisplayName();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        ignoreFlag(true);
                        return;
                    }
                    case 10: {
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecord();
                        return;
                    }
                    case 13: {
                        PrefsStore.saveBooleanFor(PrefKey.hwsportChecked, !getPopupDialog().isChecked());
                        return;
                    }
                    // Cancelling prompt 7 only dismisses it and does not reach busyChecker.
                    case 7: {
                        break;
                    }
                    case 16: {
                        // On cancel the check is reversed: the push address screen opens only when
                        // an address is already stored.
                        if (!AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent link = new Intent(DirectedLiveActivity3.this, V20PushAddrActivity.class);
                            link.putExtra(IntentKey.fullscreen.getKey(), true);
                            link.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(link, 227);
                        }
                        return;
                    }
                    default: {
                        if (busyChecker != null) {
                            busyChecker.onCancel(itemId);
                        }
                    }
                }
            }
        });
        // When configured, the right drawer starts open, and its handle icon is set to match.
        if (AppConfig.rightPanelDefaultOpen) {
            mRightSlidingDrawer.open();
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        }
        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            public void onScrollStarted() {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                }
            }

            public void onScrollEnded() {
            }
        });
        mRightSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
            }
        });

        mRightSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            // Opening the drawer hides the zoom bar and the focus marker.
            public void onDrawerOpened() {
                hideZoomBar();
                dismissFocus();
            }
        });
    }

    @Override
    public void onRangeItem(SourceRecord item, int status, int subStatus) {
        // The status and subStatus go as the two int arguments of message 203, and the item's tag
        // as its object.
        sendMessageWithData(messageHandler, 203, status, subStatus, item.getTag(), null);
    }

    /** ResetListener: message 214, as DL8 and V88V4L onResetText (the orphan onPrompt had this body). */
    @Override
    public void onResetText(String message) {
        // The message text is not passed on; the handler only gets message 214.
        sendEmptyMessage(messageHandler, 214);
    }

    /**
     * Removes the source at an adapter position from the service, the view holder, the map and any
     * pop-out window. A position of -1 means no item and does nothing.
     */
    public void removeItem(int adapterPosition) {
        if (adapterPosition == -1)
        {
            return;
        }
        SourceRecord record = getSourceAt(adapterPosition);
        if (record != null && this.service != null)
        {
            int serviceIndex = findPositionById(adapterPosition);
            // Service slots are addressed one past the index findPositionById returns, so both
            // calls here use serviceIndex + 1.
            // As ConferenceActivity at the same step: the slot's tag is cleared, then the source is
            // removed from that slot.
            this.service.setSourceTag(serviceIndex + 1, null);
            this.service.removeSource(serviceIndex + 1, record.getTag());
            settingsDialog.setCropId(record.getTag());
        }
        //从itemMap中移除对应的holder数据项
        resetViewHolder(adapterPosition);
        itemMap.remove(adapterPosition);
        // When the removed item was the selected one, the current scene is applied again so the
        // output no longer shows it.
        if (isSourceSelectable(adapterPosition))
        {
            applyPlayMode(audienceHolder.getSelectedItem(), true);
        }
        // Each input type releases its own helper: Word clears the panels, Image releases the
        // image panel and DLNA releases the DLNA presenter. cacheHelper is told about every
        // removed record, whatever its type.
        if (record != null)
        {
            if (record.getVideoSource() == InputType.Word)
            {
                clearPanels();
            }
            else if (record.getVideoSource() == InputType.Image)
            {
                releaseImagePanel();
            }
            else if (record.getVideoSource() == InputType.DLNA)
            {
                cacheHolder.onReleased();
            }
            if (cacheHelper != null)
            {
                cacheHelper.onWordReleased(record);
            }
        }

        //如果是独立弹窗功能，则移除
        if (PopSurfaceChecker.canShowPopSurface())
        {
            PopSurfaceView2.getInstance(app).removeSurface(adapterPosition);
        }
    }

    public void onSizeChanged(final int len, int fps) {
        // Posted to messageHandler so the UI changes run there, not on the calling thread. The
        // temperature text is fps / 10, shown only when autoRefresh is off and fps is positive.
        // For example, fps 250 shows "25".
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoRefresh && fps > 0)
                {
                    showTemperature(fps / 10 + "");
                }
                setElectricity(len);
            }
        });
    }

    public void sendDeviceName(String deviceName) {
        // Forwards only when the new name is an SRT URL and a non-blank name is already stored.
        // The old name is passed first, then the new one.
        if (UrlUtils.isSrtUrl(deviceName) && !AppUtils.isBlank(this.deviceName) && this.service != null)
        {
            this.service.setSourceUrl(this.deviceName, deviceName);
        }
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> records) {
        // Listener callbacks like this one only post a message code, with an optional payload, to
        // messageHandler. The handler does the work, so the code must match what the handler
        // expects.
        sendMessageWithObj(messageHandler, 238, records);
    }

    public Map<String, CustomPlayModeRecord> getCustomPlayModes() {
        return audienceHolder.getRecordMap();
    }

    /** ClearListener.onClearText: message 214, as DL8 and the V88 directors (the orphan had this body). */
    @Override
    public void onClearText(String name) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> list) {
        List<SceneConfig> cfgs = SceneFactory.toScenes(list);
        sendMessageWithObj(messageHandler, 181, cfgs);
    }

    public void onRecordText(RtmpRecord rtmpRecord2, String srt) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> customPlayModeRecords) {
        // Records are filtered with the flag false before they are posted.
        sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(customPlayModeRecords, false));
    }

    public List<CustomPlayModeRecord> getCustomModeList() {
        return audienceHolder.getRecordList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理弹幕SDK返回的login/share回调
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226)// 进入资源管理界面
        {
            if (resultCode == RESULT_OK && data != null)
            {
                PngsInfo info = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean deleted = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (info == null || cacheManager == null)
                {
                    return;
                }
                cacheManager.savePngsInfo(info, deleted);
                cacheManager.show();
            }
        }
        else if (requestCode == 227)// 回到界面
        {
            if (resultCode == RESULT_OK && data != null)
            {
                if (data.getBooleanExtra(IntentKey.flag.getKey(), false))
                {
                    resumePlayback();
                }
            }
        }
        else if (requestCode == 228)// 新增小标
        {
            if (resultCode == RESULT_OK && data != null)
            {
                WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                cameraPreview.updateRecord(record);
                addOverlay(record);
            }
        }
        else if (requestCode == 229)// 修改小标
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    cameraPreview.updateRecord(record);
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 230)// 设置返回
        {
            // Back from the scene editor: the saved scenes are read again (VirtualStudioActivity's
            // triggerSnAction at request 230).
            refreshDisplay();
        }
        else if (requestCode == 251)// 新增文字
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 243)// 新增文字集
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 223)// 新增投票
        {
            if (resultCode == RESULT_OK && data != null)
            {
                VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 249)// 新增游戏
        {
            if (resultCode == RESULT_OK && data != null)
            {
                GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 253)// 新增图片
        {
            if (resultCode == RESULT_OK && data != null)
            {
                PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 247)// 新增心跳
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 245)// 新增时钟
        {
            if (resultCode == RESULT_OK && data != null)
            {
                SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 250)// 修改文字
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 242)// 修改文字集
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 222)// 修改投票
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 252)// 修改图片
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 248)// 修改游戏
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    // The open game dialog is updated only when it holds a game with the same name
                    // as the edited one.
                    if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), record.getName()))
                    {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isTiming())
                        {
                            // The running game keeps its elapsed seconds. They are copied into the
                            // incoming record before the reset, so the overlay update below
                            // carries the current time rather than the edited start value.
                            record.setSecond(gameDialog.getGameRecord().getSecond());//更新时间
                            gameDialog.stopGame(false);
                        }
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 246)// 修改心跳
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    if (titleRecord != null && AppUtils.equalsNullSafe(titleRecord.getName(), record.getName()))
                    {
                        //如果模板不一致重新计时
                        if (titleRecord.getBackgroundType() != record.getBackgroundType())
                        {
                            //如果当前的定时器任务已经运行了则取消
                            if (isTimerRunning())
                            {
                                cancelTimers();
                                //同时清除FINISH_COMMAND表示可以重计数
                                osAdapter.removeFinishedKey(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 244)// 修改时钟
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    if (sysTimeRecord != null && AppUtils.equalsNullSafe(sysTimeRecord.getName(), record.getName()))
                    {
                        // The edit is copied into the held instance rather than replacing it, so
                        // this object picks up the edited fields.
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 239)// 通知大屏端时间变更
        {
            if (data != null && resultCode == RESULT_OK)
            {
                GameRecord record = data.getParcelableExtra(IntentKey.serializable.getKey());
                updateOverlay(record);
            }
        }
        else if (requestCode == 238)// 时间变更
        {
            if (resultCode == RESULT_OK && data != null)
            {
                int time = data.getIntExtra(IntentKey.data.getKey(), 0);
                if (gameDialog != null)
                {
                    gameDialog.updateSecond(time);
                }
            }
        }
        else if (requestCode == 237)// 暗屏调节
        {
            if (resultCode == RESULT_OK)
            {
                // RESULT_OK restores brightness; any other result, including cancel, re-enters dim
                // mode with false.
                restoreBrightness(true);
            }
            else
            {
                enterDimMode(false);
            }
        }
        else if (requestCode == 241)// 音乐播放
        {
            if (resultCode == RESULT_OK)
            {
                // On RESULT_OK a null file list is reported as a parameter error rather than
                // clearing the playlist.
                ArrayList<String> files = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (files != null)
                {
                    funcPanel.setBgmPlaylist(files);
                }
                else
                {
                    showErrorToastRes(R.string.param_error);
                }
            }
        }
        else if (requestCode == 240)// 点背图选择
        {
            if (resultCode == RESULT_OK)
            {
                String bgPath = data.getStringExtra(IntentKey.path.getKey());
                if (bgPath != null)
                {
                    setBackgroundImage(bgPath);
                }
            }
        }
        else if (requestCode == 236)// 内录获取
        {
            if (resultCode == RESULT_OK)
            {
                if (projectionManager != null)
                {
                    //获取到MediaProjection
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null)
                    {
                        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                        service.setMediaProjection(projection, mDisplayMetrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));
                    }
                    // Once a projection is obtained the method returns even if service is null.
                    // Only the failure path falls through to the removal and the no-permission
                    // toast.
                    return;
                }
            }
            //自动切换回来
            int position = findSourceIndexByType(InputType.Screen);
            if (position != -1)
            {
                removeItem(position);
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        }
        else if (requestCode == 234)// 录播获取
        {
            if (resultCode == RESULT_OK)
            {
                if (projectionManager != null)
                {
                    //获取到MediaProjection
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null)
                    {
                        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                        service.setMediaProjection(projection, mDisplayMetrics.densityDpi);
                        //处理录播逻辑
                        toggleShareScreenPush();
                    }
                    // Same early return as the screen-capture branch. Here a failure only shows
                    // the toast, because there is no screen source to remove.
                    return;
                }
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        }
        else if (requestCode == 235)// 文档选取
        {
            if (resultCode == RESULT_OK)
            {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int pos = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // A missing index (-1) is a parameter error and nothing is changed. Word_HM paths
                // go to the PPT manager; any other type updates the pending URL at that position.
                if (pos != -1)
                {
                    if (InputType.Word_HM.getValue().equals(type))
                    {
                        if (cacheHelper != null && cacheHelper.getPptManager() != null)
                        {
                            cacheHelper.getPptManager().requestTransform(pos, path);
                        }
                    }
                    else
                    {
                        playFileAt(pos, path);
                    }
                }
                else
                {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        }
        else if (requestCode == 233)// 输入源
        {
            if (resultCode == RESULT_OK)
            {
                ArrayList<String> files = data.getStringArrayListExtra(IntentKey.path.getKey());
                int pos = data.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true when absent, which takes the
                // updateSelectedSources path. False selects the given files at pos.
                boolean sourceChanged = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (pos != -1)
                {
                    if (sourceChanged)
                    {
                        updateSelectedSources(files);
                    }
                    else
                    {
                        selectSourceAt(pos, files);
                    }
                }
                else
                {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        }
        else if (requestCode == 232)// 转播响应
        {
            // This branch matches the transport screen's own result code rather than RESULT_OK. A
            // match replaces all targets with the single returned URL.
            if (resultCode == TransportSetActivity.resultCode)
            {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget record = new StreamTarget();
                record.setUrl(url);
                recordList.clear();
                recordList.add(record);
                updateTransportLayout();
                dismissPopup();
            }
        }
        else if (requestCode == 231)// 微品云台搜索
        {
            if (resultCode == RESULT_OK)
            {
                // The returned address is stored before the sources are refreshed (ConferenceActivity, same request).
                pendingAddr = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        }
    }

    //双击两次退出,记录Home
    @OnClick(R.id.close_btn)
    public void onBack() {
        // The right drawer is closed before anything else, even when the black screen only
        // restores the controls.
        hideRightDrawer(true);
        if (isBlackBtnSelected())
        {
            setControlsVisible(false);
            return;
        }
        showPrompt(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the black screen is on, back only brings the controls back and never counts toward
        // exit.
        if (isBlackBtnSelected())
        {
            setControlsVisible(false);
            return;
        }
        if (isRightDrawerOpen())
        {
            hideRightDrawer(true);
        }
        else
        {
            long now = System.currentTimeMillis();
            // Two back presses within 1500 ms open the exit prompt. For example, presses at 0 ms
            // and 1200 ms open it. Presses at 0 ms and 2000 ms only re-arm the timer on the second
            // press.
            if (now - lastBackTime > 1500)
            {
                lastBackTime = now;
            }
            else
            {
               showPrompt(0, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated after a save, which is only
        // logged here.
        if (savedInstanceState != null)
        {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }


    @Override
    protected void onDestroy() {
        // Location updates stop before super.onDestroy(). The notification is removed and
        // resources are released after it.
        stopLocationUpdates();
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        releaseResources2();
    }

    @Override
    public void onHdmiInSourceRestart(int hdmiInSize, int hdmiInRate) {
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Remote-control keys are consumed first. Numpad keys move focus to the filter and are
        // consumed too, and neither reaches the default handling.
        if (onRemoteKey(keyCode, event))
        {
            HmLogger.logDebug(getClassTag(),
                    "keyDownRC:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(
                    event.getMetaState()));
            return true;
        }
        else if (KeyUtils.isNumPadKey(keyCode))
        {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(
                    event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys that handleKeyEvent accepts also take filter focus on key up and are not passed on.
        if (handleKeyEvent(keyCode, event))
        {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The GL thread is told the UI is back before super.onResume().
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
        if (PopSurfaceChecker.canShowPopSurface())
        {
            // Surfaces are always detached from the pop-out window. They are moved back into this
            // screen only when actionSent is set.
            Map<String, Object> popSurfaces = PopSurfaceView2.getInstance(app).detachSurfaces();
            if (actionSent && mContainer != null && popSurfaces != null)
            {
                // The "views", "points" and "mainView" keys must match the map PopSurfaceView2
                // returns. The views and points arrays are indexed together.
                SurfaceView[] surfaceViews = (SurfaceView[]) popSurfaces.get("views");
                Point[] sizes = (Point[]) popSurfaces.get("points");
                SurfaceView mainView = (SurfaceView) popSurfaces.get("mainView");
                if (mainView != null)
                {
                    setPreviewSurface(mainView);
                    updateSurfaceSize();
                }
                for (int i = 0; i < surfaceViews.length; i++)
                {
                    if (surfaceViews[i] != null)
                    {
                        // Array index i is mapped back to the adapter position whose itemMap value
                        // is i.
                        int adapterPosition = findKeyByValue(i);
                        DirectedLiveViewHolder3 holder = getViewHolder(adapterPosition);
                        if (holder != null)
                        {
                            SourceRecord record = getSourceAt(adapterPosition);
                            SurfaceView osView = surfaceViews[i];
                            Point osSize = sizes[i];
                            addViewHolderSurface(adapterPosition, record, osView, osSize.x, osSize.y, true);
                        }
                    }
                }
            }
            // The pop-out window is removed even when its surfaces were not moved back.
            PopSurfaceView2.getInstance(app).removeWindow();
        }
        //检查华为心率可用性
        if (hwEnabled && mHWBtn.isSelected() && !hwButtonHelper.isRunning())
        {
            hwButtonHelper.checkDataAuth(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // GL rendering stops before super.onStop(), so nothing is drawn while the task list is
        // showing.
        GlRenderThread.onUiStop();//跳转任务列表GL不渲染
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The pop-out window and notification are set up only when the whole app has gone to the
        // background, not when another screen of it is in front.
        if (!ActivityStack.isAppInForeground(getApplicationContext()))
        {
            //启动独立弹窗
            if (AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true))
            {
                Map<String, Object> arrays = detachSurfaces();
                PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) arrays.get("views"), (SourceRecord[]) arrays.get("records"),
                        (Point[]) arrays.get("points"), DirectedLiveActivity3.class, false, DirectorLayout.Horizontal);
            }
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), DirectedLiveActivity3.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            // Notification clicks are routed through notificationListener.
            PlayNotificationManager.getInstance().setListener(notificationListener);//关联通知点击事件
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the black screen is on, the first touch-down only restores the controls and is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            //亮度判断拦截
            if (isBlackBtnSelected())
            {
                //黑屏返回
                setControlsVisible(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRtmpError(String server) {
        // RTMP errors are reported only when the feature is enabled and connected is set.
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 198, server);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> configs) {
        sendMessageWithObj(messageHandler, 215, configs);
    }

    RemoteControlManager remoteControlManager;

    TextView titleView;

    private int screenCount = DirectedLiveActivity3.MAX_SLOTS;

    private boolean zoomBarShown = false;

    @Override
    public void onTextIndex(String text, int value)
    {
        sendMessageWithData(messageHandler, 220, value, 0, text, null);
    }

    public void selectMode(SceneConfig sceneConfig)
    {
        // A null config, or one whose key is already current, changes nothing.
        if (sceneConfig == null) {
            return;
        }
        if (AppUtils.equalsNullSafe(sceneConfig.getCacheKey(), audienceHolder.getKey())) {
            return;
        }
        SceneConfig currentMode = audienceHolder.getSelectedItem();
        // Only the null mode and directed modes change the current key and label. Add-item and
        // other entries just open a page and leave the current mode as it is.
        if (!sceneConfig.isDefaultMode() && !sceneConfig.isCustomOrBuildScene()) {
            if (sceneConfig.isSpecialModeThird()) {
                HmLogger.logDebug(getClassTag(), "clickNullMode");
                // A multi-directed mode is released before another mode takes over, so its
                // resources are not held by two modes.
                if (currentMode != null && currentMode.isCustomOrBuildScene()) {
                    removeScene(currentMode);
                }
                setPage();
                audienceHolder.setSelectedKey(sceneConfig.getCacheKey());
                audienceHolder.setCallback(sceneConfig.getPlayMode());
                report(LiveReporter.ReportEvent.swichMode, null);
            } else if (sceneConfig.isSpecialModeFirst()) {
                Intent intent = new Intent(this, SceneAddActivity.class);
                // The add page receives the screen count, which starts at MAX_SLOTS. Its result
                // comes back under request code 230.
                intent.putExtra(IntentKey.num.getKey(), screenCount);
                startActivityForResult(intent, 230);
            } else {
                showPrompt(3, null);
            }
        } else {
            HmLogger.logDebug(getClassTag(), "clickDirect");
            if (currentMode != null && currentMode.isCustomOrBuildScene()) {
                removeScene(currentMode);
            }
            audienceHolder.setSelectedKey(sceneConfig.getCacheKey());
            audienceHolder.setCallback(sceneConfig.getPlayMode());
            applyPlayModeWithOptions(sceneConfig, true, true);
            report(LiveReporter.ReportEvent.swichMode, null);
        }
        // The floating window is refreshed after any change that got past the early returns, so it
        // matches the new scene.
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).notifyModeChanged();
        }
    }

    public InteractRoomController getInteractPanel()
    {
        return interactPanel;
    }

    public void onAddressChanged(String address)
    {
    }

    public void onRemoteText(String text, String extra)
    {
    }

    /**
     * 当前（子）用户的 surface 渲染就绪
     */
    @Override
    public void onUserViewReady(SourceRecord sourceRecord, View view)
    {
        // The source tag travels in the bundle so the handler can match the view to its source.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0, view, bundle);
    }

    /** ValueListener: posted as message 235, as DL8 and the four V88 directors do (onNotice posts the same code). */
    @Override
    public void onValue(String value) {
        sendMessageWithObj(messageHandler, 235, value);
    }

    /** ClearListener.onClear: empty, as in DL8 and the V88 directors. */
    @Override
    public void onClear() {
    }

    /** DeviceListener.onDeviceAlt: empty, as in DL8 and the V88 directors. */
    @Override
    public void onDeviceAlt(String msg) {
    }

    /** FinishListener.onFinish: message 184 (exit), as the three V88 directors. */
    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    /** PairListener: both empty, as in DL8, the V88 directors and Meeting. */
    @Override
    public void onPairUpdated(String id, String text) {
    }

    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /** TripleStringCallback.onPair: empty, as in V88H and VirtualStudio. */
    @Override
    public void onPair(String firstInput, String secondInput) {
    }

    /** ChatMessageListener: both empty, as in ConferenceActivity. */
    @Override
    public void onTextMessage(String text, int flags) {
    }

    @Override
    public void onTextMessageFrom(String text, int flags, String from) {
    }

    /** KeyValueListener.onKeyValue: empty, as in Meeting. */
    @Override
    public void onKeyValue(String key, String value) {
    }

    // The interface methods below have no implementation in any sibling director, and DL3's only
    // orphans of the same parameter types are empty (onDetachEvent, onPlayerReset, onPlayerReleased,
    // onPeerMessage, onRemoteText): written empty. See the notes (s2-daobo3.md) for those left out.
    @Override
    public void onSignal() {
    }

    // EventDispatcher3.notifyTitle (a failed stop-live request): the error text is shown, as
    // RoomInfoActivity's handler does for it; the push and preview are left as they are.
    @Override
    public void onSignalText(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    public void run2() {
    }

    @Override
    public void onTitle(String title, String nickname) {
    }

    // TitleCallback (ShareRegistry.notifyTextRemoved: a share was deleted, DelShareTask). This
    // screen deletes no shares; empty like onTitle (the same task's failure) above.
    @Override
    public void onTitleOnly(String title) {
    }

    // StatusCallback (EventDispatcher3: GetPackageExpireTask). The package state goes to
    // LiveUtils.showPackageExpirePrompt, which decides whether the expiry prompt is due.
    @Override
    public void onFailure(final app.model.PackageInfoState info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveUtils.showPackageExpirePrompt(DirectedLiveActivity3.this, info);
            }
        });
    }

    // StatusCallback: the package query failed (the error text); no prompt is due then.
    @Override
    public void onStatus(String result) {
    }

    @Override
    public void onUploadNamed(String str, String str2) {
    }

    // UploadListener (ProfileListenerRegistry): empty as in V68DirectedLiveActivity2, like
    // onUploadNamed above.
    @Override
    public void onUploadDone(String str) {
    }

    // ErrorCallback (FunctionEventDispatcher's function share events): empty, as in
    // V68DirectedLiveActivity2.
    @Override
    public void onFailure(String errorMsg) {
    }

    @Override
    public void onSuccess(app.config2.AppConfig.ErrorInfo errorInfo) {
    }

    @Override
    public void onPairA(String inputPath, String path) {
    }

    @Override
    public void onPairB(String inputPath, String path) {
    }

    @Override
    public void onCount(String path, int clusterCount) {
    }

    @Override
    public void onKeyCount(String key, int count) {
    }

    @Override
    public void onKeyPair(String key, String value) {
    }

    // KeyValueListener (EventDispatcher2.notifyHistoryRemoved from PdfTransformTask): empty like
    // onKeyPair and onKeyValue, the same registry's other PDF events here.
    @Override
    public void onKey(String key) {
    }

    @Override
    public void onTextPair2(String cacheUrl, String title) {
    }

    // TextCallback (EventDispatcher2 ticketListeners: the channel address screens act on it):
    // empty like onTextPair2 above.
    @Override
    public void onText(String cacheKey) {
    }

    @Override
    public void onVolumeTagChanged(int volume, String tag) {
    }

    // VolumeListener (DataRegistry.notifyVolumeChanged: DeleteLiveTask's deleted id). This screen
    // deletes no lives; empty like onVolumeTagChanged above.
    @Override
    public void onVolumeChanged(int progress) {
    }

    // ErrorListener (FunctionEventDispatcher): empty, as in V68DirectedLiveActivity2.
    @Override
    public void onErrorObject(app.config2.AppConfig.ErrorInfo errorInfo) {
    }

    // FileListener (ListenerRegistry.notifyFiles). MeettingDirectorLiveActivity posts the list as
    // message 174, which neither it nor this screen handles as a file list (here 174 is a device
    // error with a String): empty.
    @Override
    public void onFiles(java.util.ArrayList<java.io.File> list) {
    }

    @Override
    public void onModeDetails(String key1, String version, String data) {
    }

    // ModeListener (ProfileListenerRegistry: the user profile of the login screens): empty like
    // onModeDetails above; only SyLoginActivity acts on it.
    @Override
    public void onModeChanged(device.info.DeviceInfo2 data) {
    }

    @Override
    public void onTripleReceived(String taskId, String cloudPath, String reportPath) {
    }

    // DataListener (DataRegistry.notifyDataReceived from LoginTask): empty like onTripleReceived
    // above; this screen does not log in.
    @Override
    public void onDataReceived(String keyAiMeeting, app.model2.CouponItem couponItem) {
    }

    /** ResetListener.onReset (ListenerRegistry.notifyReset): empty, as in DL8, V88V/V4L/H, SingleDirected and Meeting. */
    @Override
    public void onReset() {
    }

    /** StringListener: no sibling director acts on it (DL8, V88V/V4L, Conference, Meeting: empty). */
    @Override
    public void onString(String alias) {
    }

    @Override
    public void onPairText(String ip, String text)
    {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(messageHandler, 229, text, bundle);
        // The wifi scan starts only after the text has been posted, and only when a service
        // exists.
        if (this.service != null) {
            this.service.startWifiScan();
        }
    }

    /**
     * 判断水印是否是独享水印，独享水印同一时间只能有一个
     * 并执行删除操作
     */
    public void onLogoChanged(Object obj)
    {
        if (obj instanceof OverlayItem) {
            OverlayItem overlayItem = (OverlayItem) obj;
            // At most 10 overlays may be selected at once. A click on an item that is already
            // selected is always let through so it can be turned off even at the limit; any other
            // click at the limit only shows the toast.
            if (osAdapter.isSelected(overlayItem.getName()) || osAdapter.getSelectedCount() < 10) {
                // With no service, a click within the limit changes nothing and shows no message,
                // so selection never gets ahead of what the service shows.
                if (service != null) {
                    // A click on a selected item turns it off. Any timer or game tied to it is
                    // stopped before it is deselected and removed from the service.
                    if (osAdapter.isSelected(overlayItem.getName())) {
                        if (obj instanceof GameRecord) {
                            // The game is only reset when this overlay is the one the dialog
                            // holds; a running game is stopped before its record is dropped.
                            if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(overlayItem.getName(), gameDialog.getGameRecord().getName())) {
                                if (gameDialog.isTiming()) {
                                    gameDialog.stopGame(true);
                                }
                                gameDialog.setGameRecord(null);
                            }
                        } else if (obj instanceof SysTimeRecord) {
                            if (isRefreshTimerRunning()) {
                                cancelRefreshTimer();
                            }
                            HmLogger.logDebug(getClassTag(), "end sys timer = " + overlayItem.getName());
                            sysTimeRecord = null;
                        } else if (obj instanceof TitleRecord) {
                            if (isTimerRunning()) {
                                cancelTimers();
                                clearCurrentTitle();
                            }
                            HmLogger.logDebug(getClassTag(), "end title timer = " + overlayItem.getName());
                            titleRecord = null;
                        } else if (obj instanceof TextGroupRecord) {
                            removeSource(overlayItem.getName());
                        } else if (obj instanceof WoaoLogoRecord) {
                            cameraPreview.cancelTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "del logo = " + overlayItem.getName());
                        osAdapter.deselectItem(overlayItem.getName());
                        if (service != null) {
                            service.removeLogo(overlayItem.getName());
                            return;
                        }
                        return;
                    }
                    // For these types only one item of a given logo type may be shown. Any other
                    // selected item of the same type is removed first, along with its game, clock
                    // timer or title timer. The clicked item is not yet selected, so the loop
                    // never removes it.
                    if (SourceHelper.isSpecialRecord(overlayItem)) {
                        for (OverlayItem overlayItem2 : overlays) {
                            if (overlayItem2.getLogoType() == overlayItem.getLogoType() && osAdapter.isSelected(overlayItem2.getName())) {
                                if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(overlayItem2.getName(), gameDialog.getGameRecord().getName())) {
                                    if (gameDialog.isTiming()) {
                                        gameDialog.stopGame(true);
                                    }
                                    gameDialog.setGameRecord(null);
                                } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(overlayItem2.getName(), sysTimeRecord.getName())) {
                                    if (isRefreshTimerRunning()) {
                                        cancelRefreshTimer();
                                    }
                                    sysTimeRecord = null;
                                } else if (titleRecord != null && AppUtils.equalsNullSafe(overlayItem2.getName(), titleRecord.getName())) {
                                    if (isTimerRunning()) {
                                        cancelTimers();
                                        clearCurrentTitle();
                                    }
                                    titleRecord = null;
                                }
                                HmLogger.logDebug(getClassTag(), "del logo = " + overlayItem2.getName());
                                osAdapter.deselectItem(overlayItem2.getName());
                                if (service != null) {
                                    service.removeLogo(overlayItem2.getName());
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(getClassTag(), "add logo = " + overlayItem.getName());
                    // The clock timer is started before the record is stored; the record is what a
                    // later removal checks against.
                    if (obj instanceof SysTimeRecord) {
                        startTimeTimer();
                        sysTimeRecord = (SysTimeRecord) overlayItem;
                    } else if (obj instanceof TextGroupRecord) {
                        applyTextGroupRecord((TextGroupRecord) overlayItem);
                    } else if (obj instanceof WoaoLogoRecord) {
                        cameraPreview.startTimer();
                    }
                    osAdapter.selectItem(overlayItem.getName());
                    // The service is non-null here because of the check above.
                    service.addLogo(overlayItem);
                    HabitLogger.getInstance().addElementLog(overlayItem);
                    return;
                }
                return;
            }
            showErrorToastRes(com.hm.live.R.string.os_max_length_toast);
            return;
        }
        // Any object that is not an OverlayItem opens the audio dialog instead.
        showAudioDialog();
    }

    /**
     * Maps a 0–100 value to an alpha, for example 50 gives 0.5.
     */
    public float scaledAlpha(int value)
    {
        float alpha = Float.valueOf(value) / 100.0F;
        List<Integer> volumeLockIndexes = funcPanel.getVolumeLockIndexes();
        // If any volume lock indexes exist, at least one of them must be enabled, either through
        // its mapped index or as a function. If none is, the result is 0 whatever the input. A
        // null or empty list returns the plain alpha.
        if (volumeLockIndexes != null && volumeLockIndexes.size() > 0) {
            boolean found = false;
            Iterator<Integer> it = volumeLockIndexes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Integer next = it.next();
                if (isSourceSelectable(findKeyByValue(next.intValue())) || isFuncEnabled(next.intValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return 0.0F;
            }
            return alpha;
        }
        return alpha;
    }

    public void onTip(String tip)
    {
        sendMessageWithObj(messageHandler, 211, tip);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record)
    {
        // Records arriving while not living or not connected are dropped and not queued.
        if (isFeatureEnabled() && connected) {
            sendMessageWithObj(messageHandler, 195, record);
        }
    }

    public void setFuncListener(LiveAudioDialog.AudioSource audioSource)
    {
        LiveAudioDialog dialog = funcPanel;
        if (dialog != null) {
            dialog.selectSource(audioSource);
        }
    }

    public int getFuncIndex()
    {
        // Returns 0 when the panel has not been created.
        LiveAudioDialog dialog = funcPanel;
        if (dialog != null) {
            return dialog.getLocalVolume();
        }
        return 0;
    }

    @Override
    public void onNotice(String notice)
    {
        sendMessageWithObj(messageHandler, 235, notice);
    }

    public Set<String> getLogoNames()
    {
        return osAdapter.getSelectedKeys();
    }

    @Override
    public void onIntText(int errorCode, String message)
    {
      String tip = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, message);
      // In debug builds the raw message is only shown. Outside debug mode, codes 408 and 481 also
      // mark pushing as stopped.
      if (AppConfig.debugEnabled) {
        sendMessageWithObj(messageHandler, 8, tip);
      } else {
        sendMessageWithObj(messageHandler, 226, tip);
        if (408 == errorCode) {
          publishFirstPlayableSource(false);
        } else if (481 == errorCode) {
          publishFirstPlayableSource(false);
        }
      }
    }

    @Override
    public void onUsbConnect(int deviceId, int type, boolean attached, USBMonitor.UsbControlBlock ctrlBlock, InputType sourceType)
    {
        // arg1 carries attached as 1 or 0. The device id, type and control block are not passed
        // on.
        sendMessageWithData(messageHandler, 245, attached ? 1 : 0, 0, sourceType, null);
    }

    @Override
    public void onStateMessage(MediaRecord mediaRecord, String text)
    {
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    public List<SceneConfig> getModes()
    {
        return audioSources;
    }

    @Override
    public void onState(MediaRecord mediaRecord)
    {
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onFlag(String deviceId, boolean enabled)
    {
        sendMessageWithData(messageHandler, 234, enabled ? 1 : 0, 0, deviceId, null);
    }

    /**
     * 外部设备连接变更回调
     */
    @Override
    public void onDevicesChanged(ArrayList<VirtualDevice> devices)
    {
        // Device changes are ignored until the device layer reports ready.
        if (!deviceReady) {
            return;
        }
        sendEmptyMessage(messageHandler, 179);
    }

    public List<OverlayItem> getLogos()
    {
        return overlays;
    }

    public SceneConfig getCurrentMode()
    {
        return audienceHolder.getSelectedItem();
    }

    @Override
    public void onRefresh()
    {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord sourceRecord, int state, boolean enabled)
    {
        // arg1 is the state, and arg2 is enabled as 1 or 0.
        sendMessageWithData(messageHandler, 206, state, enabled ? 1 : 0, sourceRecord.getAudioSrcRecord().getId(), null);
    }

    /**
     * RectListener: the mix frame rate (case 219 shows it), as the sibling directors post it.
     */
    @Override
    public void onRectIndex(int fps) {
        sendMessageWithObj(messageHandler, 219, fps);
    }

    @Override
    public void onItemListReady(List<DevRecord> records)
    {
        if (records == null) {
            return;
        }
        // A new list of new DevRecord objects is posted, so later changes to the caller's list do
        // not change what the handler receives.
        List copies = new ArrayList<>();
        for (DevRecord record : records) {
            copies.add(new DevRecord().copyFrom(record));
        }
        sendMessageWithObj(messageHandler, 231, copies);
    }

    @Override
    public void onTriple(int code, int extra, String message)
    {
        sendMessageWithObj(messageHandler, 185, message);
    }

    /**
     * Reverse lookup on indexMap, found by a linear scan. If several keys share the value, HashMap
     * iteration order decides which key is returned. Returns -1 when no key matches. A null value
     * in the map would throw on unboxing.
     */
    public int findKeyByValue(int value)
    {
        for (Integer key : indexMap.keySet()) {
            if (indexMap.get(key).intValue() == value) {
                return key.intValue();
            }
        }
        return -1;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            if (isPlaying() && camAvailable) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (pendingZoom && scaleFactor != 1.0f) {
                    // The band from 0.995 to 1.005 is a dead zone, so small jitter between fingers
                    // does not step the zoom. Zoom only moves while a zoom is pending and the
                    // camera is available.
                    if (((double) scaleFactor) > 1.005d) {
                        adjustZoom(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (((double) scaleFactor) < 0.995d) {
                        adjustZoom(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                    showZoomBar();
                }
            }
            // The same pinch can also switch the full-screen container. It uses a wider dead zone,
            // from 0.99 to 1.01. Below 0.99 the container shrinks, and above 1.01 it grows.
            if (touchActive && !shouldShowSideInfo()) {
                float scaleFactor2 = scaleGestureDetector.getScaleFactor();
                if (scaleFactor2 != 1.0f) {
                    double factor = (double) scaleFactor2;
                    boolean enlarge = false;
                    if (factor > 1.01d) {
                        enlarge = true;
                    } else if (factor >= 0.99d) {
                        return true;
                    }
                    setFullContainer(enlarge);
                }
            }
            // Returning true marks the event as handled, so each factor is measured from the
            // previous event and not accumulated over the whole gesture.
            return true;
        }
    }

    public enum BadTypeSuffix
    {
        netError, pushError, netState, addrAccupy
    }

    /**
     * The audio input chosen in PopSurfaceView2's floating window (as VirtualStudioActivity's
     * selectAudioSource / V20's setAudioSource).
     */
    public void setAudioSource(LiveAudioDialog.AudioSource source) {
        if (funcPanel != null) {
            funcPanel.selectSource(source);
        }
    }
}
