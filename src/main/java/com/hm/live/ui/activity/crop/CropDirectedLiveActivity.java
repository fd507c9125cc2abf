package com.hm.live.ui.activity.crop;

import cropbox.CropBoxDialog;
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
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;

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
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import notification.PlayNotificationManager;

import device.DeviceHelper;
import app.util2.RemoteControlManager;
import app.model3.LiveConfig;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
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
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import account.ChatMessage;

import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.manager.VirtualGuideHelper;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import app.ui.SceneAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.config2.AppConfig;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.RtspType;
import app.danmu.DanmuController;
import app.util2.SourceHelper;
import app.listener.StateListener;
import app.audio.type.AspectRatioMode;
import account.ChannelInfo;
import app.model4.TaskState;
import app.util3.HmLogger;
import java.io.File;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import app.camera.ImageSlidePlayer;
import app.crop.PicsDialog;
import app.callback.DeleteCallback;
import app.config3.DirectorLayout;
import app.util3.LiveReporter;
import app.base.LiveManager;
import app.media.MediaItem;
import app.manager.IntentHelper;
import app.report2.ReportThirdPushStreamTask;
import app.util2.DialogHelper;
import app.util2.KeyUtils;
import app.util2.ScreenUtils;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import android.view.WindowManager;
import android.widget.Toast;
import com.hm.live.mode.func.FunctionRecord;
import app.crop.CacheRecorder;
import app.net.task.DeviceType;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import static app.net.task.DeviceType.nativeLogo;
import static app.media.FileUtils2.getAvailableSizeKb;
import live.habit.HabitLogger;
import app.stream.StreamSession;
import app.audio.type.MosaicType;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;
import android.view.ViewGroup;
import app.config2.PrefKey;
import static app.media.PrefsStore.readBoolean;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import app.live.model.FeatureType;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.model3.VideoCodec;
import app.render.GlRenderThread;
import app.stream.OverlayItem;
import app.audio.type.OpenState;
import app.audio.type.SourceType;
import app.util3.PrefsStore;
import com.hm.live.ui.activity.ShowLiveSettings;
import java.util.stream.IntStream;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.sn.stream.model.CustomBoxRecord;
import app.crop.PptSettingsDialog;
import app.danmu.DanmuMessageHelper;
import app.device.model.DevRecord;
import filter.FilterType;
import app.util2.DlnaPresenter;
import app.model3.AddSourceKind;
import app.model3.ListUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.greendao.TextKey;
import org.json.JSONException;
import app.util2.DensityUtils;
import app.util2.MlpStartRequest;
import app.camera.UvcCameraController;
import app.scene.SceneFactory;
import cropbox.CropBoxHelper;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import android.annotation.TargetApi;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.Iterator;
import app.model3.FrameRate;
import account.ReportEvent;
import app.util2.FrescoUtils;
import app.util2.FileUtils2;
import app.util3.StringUtils;
import android.content.Intent;
import android.graphics.Color;
import android.view.Window;
import android.widget.GridView;
import app.util2.LayoutSizing;
import app.util2.NetworkUtils;
import app.util2.UrlUtils;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.audio.type.MirrorMode;
import java.util.Arrays;
import app.stream.EncoderConfig;
import app.model3.RoomType;
import app.camera.util.DeviceSourceManager;
import android.os.Bundle;
import com.hm.live.ui.activity.DialogRtmpCode;
import app.device.model.DeviceInfo2;
import static app.util2.DeviceInfo2.getCpuTemperature;
import app.config2.DeviceCommand;
import flow.FlowItem;
import account.KeyValuePair;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogRtspSCode;
import app.dispatch.ListenerRegistry;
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
import app.event.EventDispatcher;
import app.listener.ConnectionManager;
import app.listener.CallbackHub;
import app.listener.ConferenceListenerRegistry;
import app.listener.SecondaryListenerHub;
import account.ControlState;
import android.view.MotionEvent;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.config2.LiveState;
import app.listener.ChannelListener;
import app.listener.DanmuListener;
import app.listener.GiftListener;
import message.MessageLevel;
import app.crop.PptManager;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.H264Profile;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSetting;
import app.stream.SelectableItem;
import app.stream.StreamSettings;
import android.app.Activity;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.listener.PairListener;
import app.settings.NetworkInterface2;
import com.serenegiant.usb.USBMonitor;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.manager.ActivityStack;
import app.errors.SipErrorMessages;

/**
 * The activity implements every one of these listener interfaces, so whichever callback arrives
 * acts on the same shared fields below.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ItemListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper,
        StateListener, DanmuListener, GiftListener, ChannelListener, PairListener, app.listener.RecordTextListener {
    private enum PlayState {playing, stopped, loading;}

    // Pinching out enlarges the preview container, pinching in shrinks it
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scaling only applies after a touch-down that happened while playing, which is what
            // sets isScaleEnabled, and never in directed mode.
            if (CropDirectedLiveActivity.this.isScaleEnabled && !CropDirectedLiveActivity.this.isDirectedMode()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor == 1.0f) {
                    return true;
                }
                // The 1.01 and 0.99 limits leave a band around 1.0 where nothing changes. For
                // example, a factor of 1.03 switches to the full container, 0.97 switches back,
                // and 1.005 does nothing. Because onScale always returns true, the detector treats
                // each event as handled and measures the next factor from here. Slow pinches whose
                // steps each stay inside the band therefore never add up to a switch.
                if (((double) scaleFactor) > 1.01d) {
                    CropDirectedLiveActivity.this.setFullContainer(true);
                } else if (((double) scaleFactor) < 0.99d) {
                    CropDirectedLiveActivity.this.setFullContainer(false);
                }
            }
            return true;
        }
    }

    private VideoSettingsDialog videoSettingsDialog;
    private VideoSettingsDialog audioDialog;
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
    private TimerTask refreshTimerTask;
    private GiftAdapter giftAdapter;
    private long elapsedTime = 0;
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
    private String defaultTag = "";
	boolean firstLoad = true;
    private boolean isFlipped;
    private boolean isRotated;
    private boolean filterVisible;
    private boolean isRetryEnabled = true;
    private boolean isBoardVisible = false;
    private String modeType;
    private boolean isDanmuOn;
    boolean autoStart;
    private Dialog rtmpDialog;
    private Dialog confirmDialog;
    private boolean cameraReady = false;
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
    private ModePickDialog modePickDialog;
    /**
     * The same Timer rules apply here, and a Timer that has been cancelled cannot accept new
     * tasks, so a new Timer is needed after cancel.
     */
    Timer statusTimer;
    DanmuDialog danmuDialog;
    TimerTask statusTimerTask;
    VipHolder vipHolder;
    int pageIndex;
    int firstItemPos;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    /**
     * -1 is the starting value, before any index has been selected.
     */
    private int selectedIndex = -1;
    OverlayController overlayController;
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
    private PlayNotificationManager.PlayNotificationListener notificationListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            // Notification actions are not handled here. They are posted to messageHandler as
            // message 217 for the record action and 218 for the play one, so that handler
            // must keep recognising both codes.
            activity.sendEmptyMessage(activity.messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            activity.sendEmptyMessage(activity.messageHandler, 218);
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


    SourceRecord mainSource;

    /**
     * Crop box id awaiting reselection once the crop list (message 180) arrives, or null.
     */
    String pendingCropBoxId;

    private LiveAudioDialog audioPanel;

    private ListSourceItemDialog sourceDialog;

    /**
     * True while a share-address request is in flight. In 224 and 225 it takes precedence over the
     * push-address path.
     */
    boolean fetchingShareAddr;

    boolean shareAddrFetched;

    private String selectedTag;

    /**
     * Set when the share stream reports ready. Once set, a later server address only marks
     * pushing.
     */
    boolean shareReady;

    private boolean switchingSource;

    private boolean previewStarted;

    /**
     * True while a push waits for its server address. It gates dismissal in 212 and completion in
     * 225.
     */
    private boolean waitingPushAddr;

    private boolean pushAddrFetched;

    private TaskState taskState;


    private boolean viewsReady;

    boolean cropModeOn;


    int selectedSlot;



    int previewSlot;

    private SceneAdapter sceneAdapter;

    private List<DirectorScene> scenes = new ArrayList<>();

    private boolean isLocked = false;

    private int selectedModeIndex = -1;

    private int lastIndex = -1;

    private List<TransportRecord> transportRecords = new ArrayList<>();

    private List<ChannelInfo> channelList = new ArrayList<>();

    private List<Object> atmosphereData = new ArrayList<>();

    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();

    private Map<InputType, Boolean> sourceTypeStates = new HashMap<>();

    private boolean isPushing = false;

    private List<DevRecord> boxDevices = new ArrayList<>();

    ArrayList<StreamTarget> allPushItems = new ArrayList<>();

    /**
     * onAllLoaded fires when loadedCount, counted up by message 197, reaches this value.
     */
    int pendingLoads = 0;

    int loadedCount = 0;

    boolean isSharing = false;

    // 双指缩放预览
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is stepped only while zooming is enabled and not locked. Each scale event moves
            // at most one step whatever its magnitude.
            if (CropDirectedLiveActivity.this.isScaleEnabled && !CropDirectedLiveActivity.this.isDirectedMode()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are a dead band, so slight finger jitter does
                    // not zoom. For example, 1.005 does nothing and 1.02 zooms in one step.
                    if (factor > 1.01) {
                        CropDirectedLiveActivity.this.setFullContainer(true);
                    } else if (factor < 0.99) {
                        CropDirectedLiveActivity.this.setFullContainer(false);
                    }
                }
            }
            // Returning true marks the event as handled, so the detector measures the next factor
            // from this event. That keeps each step relative, even when zoom is skipped.
            return true;
        }
    }

    /**
     * Error categories passed to showError. This handler uses only pushError, in message 233.
     */
    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * This Handler has no explicit Looper, so it binds to the looper of the thread that constructs
     * the activity. Every case below runs on that thread, which is why views can be touched
     * directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            // The remote control manager and overlay controller see every message before the switch,
            // including ones the switch also handles. The early returns in cases 215, 224 and 250
            // therefore never keep a message from them.
            RemoteControlManager manager = activity.remoteControl;
            if (manager != null) {
                manager.handleMessage(message);
            }
            OverlayController danmu = activity.boardAdapter;
            if (danmu != null) {
                danmu.handleMessage(message);
            }
            switch (message.what) {
                case 1:
                    if (activity.isRecording() || activity.isPushing) {
                        long elapsed = (Long) message.obj;
                        activity.mTimeText.setText(AppUtils.formatDuration(elapsed));
                        // The notification is updated only on whole multiples of 60. elapsed / 60
                        // is passed as minutes, so 180 gives 3 and 181 gives no update.
                        if (elapsed % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(elapsed / 60L);
                        }
                    }
                    break;
                case 2:
                    HmLogger.logInfo(activity.getClassTag(), "phone offhook...");
                    activity.pauseLive();
                    activity.callState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(activity.getClassTag(), "phone idel...");
                    // Playback resumes only if the call had been answered. A ring followed by idle
                    // never paused anything, so nothing is resumed.
                    if (activity.callState == 2) {
                        activity.restoreFlags();
                        activity.resumeLive();
                    }
                    activity.callState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(activity.getClassTag(), "phone ring...");
                    // The ring only warns while live and pauses nothing. The pause waits for
                    // offhook in case 2.
                    if (activity.isPlaying()) {
                        activity.showToastRes(R.string.toast_phone_showlive);
                    }
                    activity.callState = 1;
                    break;
                case 8: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof String) {
                        activity.showToast(String.valueOf(obj));
                    }
                    break;
                }
                case 159:
                    activity.mDanmuContent.setVisibility(View.GONE);
                    break;
                case 16:
                    DialogHelper.dismiss(activity.audioDialog);
                    break;
                case 17:
                    DialogHelper.dismiss(activity.audioPanel);
                    break;
                case 180: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        HmLogger.logDebug(activity.getClassTag(), "GET_CROP_LIST:size=" + list.size());
                        // With no picker, pendingCropBoxId is left untouched and the fetched list
                        // is dropped.
                        if (activity.cropBoxPicker != null) {
                            // Locally held crop boxes come first in the merged list, followed by
                            // the fetched ones. The picker gets a new list, not cropBoxes itself.
                            List boxes = new ArrayList<>();
                            boxes.addAll(activity.cropBoxes);
                            boxes.addAll(list);
                            activity.cropBoxPicker.setBoxes(boxes);
                            if (activity.pendingCropBoxId != null) {
                                // The deferred scene reselection happens only if the picker's
                                // selected box still has the id that was pending. The pending id
                                // is cleared either way, so the reselection is attempted at most
                                // once per request.
                                CropBox box = activity.cropBoxPicker.getSelectedBox();
                                if (box != null && AppUtils.equalsNullSafe(box.getBoxId(), activity.pendingCropBoxId)) {
                                    activity.applyScene(activity.holderAdapter.getLiveItem(), true);
                                }
                                activity.pendingCropBoxId = null;
                            }
                        }
                    }
                    break;
                }
                case 181: {
                    List list = (List) message.obj;
                    activity.scenes.clear();
                    activity.scenes.addAll(ListUtils.getDefaultScenes());
                    // The fetched scenes are spliced in after the first two defaults, so
                    // defaultScenes() must return at least two items or addAll(2, ...) throws. For
                    // example, defaults [A, B, C] and fetched [X, Y] give [A, B, X, Y, C].
                    activity.scenes.addAll(2, list);
                    if (activity.sceneAdapter != null) activity.sceneAdapter.notifyDataSetChanged();
                    break;
                }
                case 182:
                    // arg1 and arg2 carry booleans, where 1 means true and any other value means
                    // false.
                    activity.updateHdmiState(message.arg1 == 1, message.arg2 == 1);
                    break;
                case 183:
                    activity.dismissLoading();
                    break;
                case 184:
                    activity.dismissLoading();
                    activity.finish();
                    break;
                case 185:
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.setPushing(false);
                    activity.service.stopPush();
                    activity.updateRecordButtons(false);
                    break;
                case 186:
                    if (activity.isLoadingShowing()) {
                        activity.showToast((String) message.obj);
                        activity.dismissLoading();
                    }
                    break;
                case 187:
                    if (activity.isLoadingShowing()) {
                        activity.showToastRes(R.string.successful_share);
                        activity.dismissLoading();
                    }
                    break;
                case 188:
                    if (activity.isShareScreenSelected()) {
                        if (activity.isLoadingShowing()) {
                            activity.showToast((String) message.obj);
                            activity.dismissLoading();
                        }
                        activity.clearViewTags();
                    }
                    break;
                case 189:
                    if (activity.isShareScreenSelected()) {
                        // Recording readiness lets a later server-address reply (225) go straight
                        // to pushing.
                        activity.shareReady = true;
                        activity.dismissLoading();
                        activity.setPushing(true);
                    }
                    break;
                case 190:
                    if (activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                        activity.clearViewTags();
                    }
                    break;
                case 191: {
                    String url = ((FlowItem) message.obj).getRtmpAddr();
                    // The share gets exactly one target, which replaces any previous ones.
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    activity.allPushItems.clear();
                    activity.allPushItems.add(target);
                    activity.pushPendingItem(false);
                    break;
                }
                case 192:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.promptFor(7, null);
                    break;
                case 193: {
                    activity.dismissLoading();
                    String url = ((FlowItem) message.obj).getRtmpAddr();
                    // The push gets exactly one target, which replaces any previous ones, and push
                    // starts at once.
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    activity.pushTargets.clear();
                    activity.pushTargets.add(target);
                    activity.updateTransportVisibility();
                    break;
                }
                case 194:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.promptFor(7, null);
                    break;
                case 195:
                    activity.refreshTransport();
                    break;
                case 196:
                    activity.isSharing = false;
                    if (activity.isLoadingShowing()) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                        activity.promptFor(7, null);
                    }
                    break;
                case 197:
                    // The count must reach pendingLoads exactly for onAllLoaded to fire, and it
                    // fires only once. With pendingLoads = 3, the third 197 triggers it and a
                    // fourth does not. If pendingLoads is 0 when the first 197 arrives, the count
                    // starts above it and never matches.
                    if (++activity.loadedCount == activity.pendingLoads) {
                        activity.startRtmpRecord();
                    }
                    break;
                case 198:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.promptFor(7, null);
                    activity.showToast((String) message.obj);
                    break;
                case 199: {
                    List list = (List) message.obj;
                    activity.startRtmpPush(list);
                    break;
                }
                case 200: {
                    ArrayList list = (ArrayList) message.obj;
                    activity.refreshRtmpSources(list);
                    break;
                }
                case 201:
                    // The loading dialog is dismissed only while switching source or sharing.
                    // Those are the states whose dialog waits on stream feedback like this.
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    break;
                case 202:
                    activity.taskState = (TaskState) message.obj;
                    activity.refreshInfoText();
                    break;
                case 203: {
                    String sourceId = (String) message.obj;
                    Line6ViewHolder holder = activity.findViewHolderBySourceId(sourceId);
                    activity.updateHolderSize(holder, message.arg1, message.arg2);
                    activity.showHdmiResolution(sourceId, holder, message.arg1, message.arg2);
                    break;
                }
                case 204:
                    activity.promptFor(5, null);
                    break;
                case 205: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        // The alarm value is inserted into the prompt as decimal text.
                        activity.showPromptDialog(4, null,
                                String.format(activity.getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int state = message.arg1;
                    String sourceId = (String) message.obj;
                    activity.updateVolumeBar(sourceId, state, message.arg2 == 1);
                    break;
                }
                case 207: {
                    message.getData().getString(IntentKey.id.key());
                    boolean attach = message.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView view = (SurfaceView) message.obj;
                    if (attach) {
                        // A SurfaceView gets its surface only once it is attached to a window.
                        // Here it is added to the filter container with a 10x10 layout size.
                        activity.mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    activity.mFilterSurfaceLyt.removeView(view);
                    break;
                }
                case 208: {
                    String sourceId = message.getData().getString(IntentKey.id.key());
                    View view = (View) message.obj;
                    activity.showPptPreview(sourceId, view);
                    break;
                }
                case 209: {
                    String text = (String) message.obj;
                    // All six slots, 0 to 5, are released.
                    for (int slot = 0; slot < 6; slot++) {
                        activity.removeSourceAt(slot);
                    }
                    break;
                }
                case 210:
                    activity.showToastTimed((String) message.obj, 1);
                    break;
                case 211: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        // The File is used only to show the file name in the toast. The full path
                        // is what gets recorded.
                        File file = new File(path);
                        activity.addCacheRecording(path);
                        activity.showToast(activity.getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    if (!activity.waitingPushAddr) {
                        activity.dismissLoading();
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
                    if (activity.service != null) {
                        Map<String, StreamRecordSettings> connections = activity.service.getRtspSources();
                        // The connection snapshot is reposted as 215, so the RTSPS/SIP check runs
                        // as a separate, later message on this queue.
                        activity.sendMessageWithObj(activity.messageHandler, 215, connections);
                    }
                    break;
                case 215: {
                    Object obj = message.obj;
                    if (obj != null) {
                        Map map = (Map) obj;
                        // The tag on the RTSPS button selects which service URL to look for. A
                        // missing tag, or a type with no URL, hides the indicator.
                        RtspType type = (RtspType) activity.mRtspSBtn.getTag();
                        if (type == null) {
                            activity.stopRtspsTagAnim();
                            return;
                        }
                        String url = null;
                        switch (type) {
                            case RtspS:
                                url = activity.service.getRtspsUrl();
                                break;
                            case Sip:
                                url = activity.service.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (url == null) {
                            activity.stopRtspsTagAnim();
                            return;
                        }
                        String resolvedUrl = activity.service.getSecondUrl(url);
                        boolean connected = false;
                        for (String key : (Set<String>) map.keySet()) {
                            StreamRecordSettings info = (StreamRecordSettings) map.get(key);
                            if (info != null) {
                                // A connection counts when any of its addresses equals either the
                                // raw URL or its resolved form. The break only leaves the address
                                // loop, and the outer loop cannot clear the flag once it is set.
                                for (String address : info.getValueSet()) {
                                    if (AppUtils.equalsNullSafe(url, address) || AppUtils.equalsNullSafe(resolvedUrl, address)) {
                                        connected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (connected) {
                            activity.hideRtspsTagIfVisible();
                        } else {
                            activity.stopRtspsTagAnim();
                        }
                    }
                    break;
                }
                case 217:
                    activity.clickRecord();
                    // The notification reflects the state after the toggle: pushing from the flag
                    // and recording from the record button.
                    PlayNotificationManager.getInstance().refreshPlayState(activity.isPushing,
                            activity.mRecordBtn.isSelected());
                    break;
                case 218:
                    activity.clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(activity.isPushing,
                            activity.mRecordBtn.isSelected());
                    break;
                case 219: {
                    int volume = (Integer) message.obj;
                    activity.updateMixFps(volume);
                    break;
                }
                case 220: {
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    int quality = message.arg1;
                    String channelKey = (String) message.obj;
                    // Channel index 1 feeds the second quality display, and any other index feeds
                    // the main one. The overall net state is updated from the same quality in both
                    // cases.
                    if (activity.findChannelIndex(channelKey) == 1) {
                        activity.notifyRecordItem(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        activity.applyFunction(SourceHelper.NetworkQuality.fromIndex(quality));
                    }
                    activity.showBadNetTipIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)),
                            SourceHelper.getNetworkColor(activity.getApplicationContext(),
                                    SourceHelper.NetworkQuality.fromIndex(quality)));
                    break;
                }
                case 221:
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    break;
                case 222: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.atmosphereData.clear();
                        activity.atmosphereData.addAll(list);
                        if (AppConfig.showAddAtmosphere) {
                            // When enabled, the string "ADD" is appended as the last item. The
                            // adapter must accept a String among the atmosphere entries.
                            activity.atmosphereData.add("ADD");
                        }
                        activity.atmosphereAdapter.setItems(activity.atmosphereData);
                    }
                    break;
                }
                case 223: {
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.appendDamakuItems((List) obj);
                    }
                    break;
                }
                case 224: {
                    // A failure during a share-address fetch resets the push state and returns. It
                    // never falls through to the push-address handling below.
                    if (activity.fetchingShareAddr) {
                        if (activity.isLoadingShowing()) {
                            activity.dismissLoading();
                            activity.showToast((String) message.obj);
                        }
                        activity.fetchingShareAddr = false;
                        activity.clearViewTags();
                        return;
                    }
                    // The toast is shown only while the caller is still waiting, but the waiting
                    // flag is cleared on every failure.
                    if (activity.isLoadingShowing() && activity.waitingPushAddr) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                    }
                    activity.waitingPushAddr = false;
                    break;
                }
                case 225: {
                    String url = message.getData().getString(IntentKey.url.key());
                    String serverAddr = (String) message.obj;
                    HmLogger.logDebug(activity.getClassTag(), "get mlp server addr:" + serverAddr);
                    // A share-address request takes precedence over a push-address request. Only
                    // the first target whose URL matches gets the server address.
                    if (activity.fetchingShareAddr) {
                        for (StreamTarget target : activity.allPushItems) {
                            if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
                                target.setHost(serverAddr);
                                break;
                            }
                        }
                        activity.shareAddrFetched = true;
                        activity.fetchingShareAddr = false;
                        if (activity.isShareScreenSelected()) {
                            // If the share stream already reported ready in 189, the address only
                            // completes the wait. Otherwise the share push is started now that the
                            // address is known.
                            if (activity.shareReady) {
                                activity.dismissLoading();
                                activity.setPushing(true);
                            } else {
                                activity.startRtmpRecord2();
                            }
                        }
                        break;
                    }
                    for (StreamTarget target : activity.pushTargets) {
                        if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
                            target.setHost(serverAddr);
                            break;
                        }
                    }
                    activity.pushAddrFetched = true;
                    // The push counts as started only when the loading dialog is still up and an
                    // address was awaited. A late reply still stores the address but changes no
                    // push state.
                    if (activity.isLoadingShowing() && activity.waitingPushAddr) {
                        activity.dismissLoading();
                        activity.clearViewTags();
                        activity.mPlayBtn.setTag(Boolean.TRUE);
                        activity.setPushing(true);
                    }
                    activity.waitingPushAddr = false;
                    break;
                }
                case 226: {
                    activity.dismissLoading();
                    String text = (String) message.obj;
                    activity.setPushing(false);
                    activity.showToast(text);
                    break;
                }
                case 227:
                    activity.updateFileProgress((String) message.obj,
                            message.getData().getFloat(IntentKey.data.key()), message.arg1);
                    break;
                case 229:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        Object selected = activity.getLoadingDialog().getData();
                        // The reply is applied only if the current selection is still the box with
                        // this IP. A reply for a box the user has since moved away from is
                        // ignored.
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            if (AppUtils.equalsNullSafe(ip, device.getDisplayIp())) {
                                activity.dismissLoading();
                                int index = activity.getLoadingDialog().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDevType(SourceType.CodecBex);
                                source.setName2(device.getDevName());
                                source.setVideoSource(InputType.Rtsp);
                                // The global box stream type decides between an RTSP URL and a box
                                // URL built from the IP.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    source.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                source.setTag(SourceHelper.toHbdpTag(device));
                                source.setAspectRatioType(activity.service.getSourceConfig(source.getTag()));
                                activity.switchInput(index, source);
                            }
                        }
                    }
                    break;
                case 230:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        DeviceInfo2 urls = (DeviceInfo2) message.obj;
                        Object selected = activity.getLoadingDialog().getData();
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            if (AppUtils.equalsNullSafe(ip, device.getDisplayIp())) {
                                activity.dismissLoading();
                                int index = activity.getLoadingDialog().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDevType(SourceType.CodecBex);
                                source.setName2(device.getDevName());
                                source.setVideoSource(InputType.Rtsp);
                                // Same selection check as 229, but the URLs come from the box's
                                // reply instead of being built from the IP.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(urls.getRtspUrl());
                                } else {
                                    source.setUrl(urls.getStreamUrl());
                                }
                                source.setTag(SourceHelper.toHbdpTag(device));
                                source.setAspectRatioType(activity.service.getSourceConfig(source.getTag()));
                                activity.switchInput(index, source);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        for (DevRecord device : (List<DevRecord>) list) {
                            boolean known = false;
                            for (DevRecord old : activity.boxDevices) {
                                // Devices are matched by id, so a box with a changed IP or name is
                                // not announced again. The stored list is then replaced wholesale
                                // with the new one.
                                if (old.getDevId().equals(device.getDevId())) {
                                    known = true;
                                    break;
                                }
                            }
                            // newly discovered box
                            if (!known) {
                                activity.showToast(activity.getString(R.string.hbdp_find_box) + device.getDevName());
                            }
                        }
                        activity.boxDevices.clear();
                        activity.boxDevices.addAll(list);
                        // An open source dialog is redrawn at its current position so newly found
                        // boxes show up.
                        if (activity.sourceDialog != null && activity.sourceDialog.isShowing()) {
                            activity.buildSourceDialog((Integer) activity.sourceDialog.getTag(), false);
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
                            IntentKey idKey = IntentKey.id;
                            if (data.containsKey(idKey.key())) {
                                // Slots are zero-based, but the toast shows them one-based: slot 0
                                // appears as source 1. A source id with no slot falls back to the
                                // plain text.
                                int slot = activity.findSlotBySourceId(data.getString(idKey.key()));
                                if (slot != -1) {
                                    activity.showToastTimed(activity.getString(R.string.toast_source_num_error,
                                            "" + (slot + 1), text), 1);
                                    break;
                                }
                                activity.showToastTimed(text, 1);
                                break;
                            }
                        }
                        activity.showToastTimed(text, 1);
                    }
                    break;
                }
                case 233:
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    activity.showPushErrorTip(ErrorType.pushError, (String) message.obj, -65536);
                    break;
                case 234: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String sourceId = (String) obj;
                        boolean on = message.arg1 == 1;
                        if (activity.audioDialog != null && activity.audioDialog.isShowingDevice(sourceId)) {
                            // Selected on the state view means the source is reported off, the
                            // inverse of arg1.
                            activity.audioDialog.playBtn.setSelected(!on);
                        }
                    }
                    break;
                }
                case 235:
                    if (activity.audioPanel != null && activity.audioPanel.isShowing()) {
                        activity.audioPanel.setBgmName((String) message.obj);
                    }
                    break;
                case 236: {
                    // arg1 == 1 means the stream started. Otherwise it stopped, and live time is
                    // reset only when an explanatory text came with the stop.
                    if (message.arg1 == 1) {
                        activity.showRecordAnim();
                        break;
                    }
                    activity.resetRecordAnim();
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.showToastTimed((String) obj, 1);
                        activity.updateRecordButtons(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A View can have only one parent. A surface that is already attached is
                        // skipped rather than bound to a second source.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.key());
                            int requestType = message.arg1;
                            int requestId = message.arg2;
                            activity.bindSurface(source, view, requestType, requestId);
                        }
                    }
                    break;
                }
                case 238:
                    if (message.obj != null) {
                        activity.sourceList.clear();
                        for (SourceRecord source : (List<SourceRecord>) message.obj) {
                            if (!LiveUtils.isCameraN8Type(activity.getApplicationContext(),
                                    source.getVideoSource(), source.getName2())) {
                                activity.sourceList.add(source);
                                continue;
                            }
                            // Only the first local source becomes mainSource, and it goes into
                            // slot 0. Later local sources are neither assigned nor added to
                            // sourceList. Because mainSource stays set, the slot setup below
                            // runs once per activity unless mainSource is cleared elsewhere.
                            if (activity.mainSource == null) {
                                activity.mainSource = source;
                                activity.switchInput(0, source);
                                // 本机HDMI扩展的四路子源
                                SourceRecord ext1 = new SourceRecord();
                                InputType subHdmi = InputType.SUB_HDMI;
                                ext1.setVideoSource(subHdmi);
                                ext1.setTag("SUB_HDMI_EXT_TAG_1");
                                ext1.setName2(activity.getString(R.string.source_devtype_Camera_n8) + "-1");
                                AspectRatioMode keep = AspectRatioMode.Keep;
                                ext1.setAspectRatioType(keep);
                                activity.switchInput(2, ext1);
                                SourceRecord ext2 = new SourceRecord();
                                ext2.setVideoSource(subHdmi);
                                ext2.setTag("SUB_HDMI_EXT_TAG_2");
                                ext2.setName2(activity.getString(R.string.source_devtype_Camera_n8) + "-2");
                                ext2.setAspectRatioType(keep);
                                activity.switchInput(3, ext2);
                                SourceRecord ext3 = new SourceRecord();
                                ext3.setVideoSource(subHdmi);
                                ext3.setTag("SUB_HDMI_EXT_TAG_3");
                                ext3.setName2(activity.getString(R.string.source_devtype_Camera_n8) + "-3");
                                ext3.setAspectRatioType(keep);
                                activity.switchInput(4, ext3);
                                SourceRecord ext4 = new SourceRecord();
                                ext4.setVideoSource(subHdmi);
                                ext4.setTag("SUB_HDMI_EXT_TAG_4");
                                ext4.setName2(activity.getString(R.string.source_devtype_Camera_n8) + "-4");
                                ext4.setAspectRatioType(keep);
                                activity.switchInput(5, ext4);
                                // The first scene is applied only after all five slots are filled,
                                // so the layout sees the complete set.
                                activity.applyScene(activity.scenes.get(0), true);
                            }
                        }
                        List extraSources = new ArrayList<>();
                        RemoteControlManager sources = activity.remoteControl;
                        if (sources != null) {
                            sources.addPptSource(extraSources);
                        }
                        if (activity.pptSource != null) {
                            extraSources.add(activity.pptSource);
                        }
                        if (activity.imageSource != null) {
                            extraSources.add(activity.imageSource);
                        }
                        if (extraSources.size() > 0) {
                            // Inserting at index 3 requires at least three non-local sources
                            // already in sourceList, or addAll throws
                            // IndexOutOfBoundsException. The extras go after the first three
                            // remote sources, with the rest following them.
                            activity.sourceList.addAll(LiveConfig.getExtraSourceIndex(), extraSources);
                        }
                        activity.showSourceDialog();
                        if (activity.sourceDialog.isShowing()) {
                            activity.showSourceDialog((Integer) activity.sourceDialog.getTag());
                        }
                    }
                    break;
                case 239: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.boardAdapter.setOverlays(list);
                        activity.boardAdapter.restoreLogos(list);
                    }
                    break;
                }
                case 240: {
                    BaseBundle data = message.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        // The reply removes the answered comment from the list (the other directors' case 240).
                        activity.damakuAdapter.removeItemById(commentId);
                    }
                    break;
                }
                case 241:
                    activity.showToast((String) message.obj);
                    break;
                case 243:
                    activity.dismissBadNetTip();
                    break;
                case 244: {
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    activity.applyFunction(worse);
                    activity.showBadNetTipIcon(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(activity.getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = message.obj;
                    if (obj != null) {
                        boolean enabled = message.arg1 == 1;
                        InputType type = (InputType) obj;
                        activity.setSourceEnabled(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.updateCurrentIndex((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.updateSourceList(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = message.getData();
                    String channelKey = (String) message.obj;
                    // Channel index 0 feeds the main stats, and any other index feeds the second
                    // stats. A missing bundle key arrives as -1.
                    if (activity.findChannelIndex(channelKey) == 0) {
                        activity.updateInputStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else {
                        activity.updateInputStats2(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (activity.switchingSource || activity.isShareScreenSelected()) {
                        activity.dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (activity.isPushing) {
                        activity.setPushState((String) message.obj);
                    }
                    break;
                case 250:
                    if (message.obj != null) {
                        if (activity.isPlaying()) {
                            // While live, a view size change is ignored so the running preview
                            // keeps its size.
                            return;
                        }
                        activity.updateViewSize(message.arg1, message.arg2);
                        activity.updatePreviewSize();
                    }
                    break;
                case 251:
                    activity.isPlaying();
                    break;
                case 252: {
                    Object obj = message.obj;
                    if (obj != null) {
                        ChatMessage chat = (ChatMessage) obj;
                        if (chat.getType() == ChatMessage.MessageType.chat) {
                            activity.showDanmuContent(chat);
                        } else if (chat.getType() == ChatMessage.MessageType.gift) {
                            activity.addGiftItem(chat);
                        } else if (chat.getType() == ChatMessage.MessageType.enter) {
                            activity.showDanmuContent(chat);
                        } else if (chat.getType() == ChatMessage.MessageType.status) {
                            activity.showStatusDanmu(chat);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = message.obj;
                    if (obj != null) {
                        KeyValuePair notice = (KeyValuePair) obj;
                        activity.appendDamakuItem(notice);
                    }
                    break;
                }
                case 254:
                    activity.showToast((String) message.obj);
                    // The push flag and the playing state are both cleared, so the controls show
                    // stopped.
                    activity.setPushing(false);
                    activity.updatePlayButtons(false);
                    break;
                case 255: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // An already-parented surface cannot be added again. Instead of attaching
                        // it, failure is reported through message 254.
                        if (view.getParent() != null) {
                            HmLogger.logError(activity.getClassTag(), "surface has parent view!!!!");
                            activity.sendMessageWithObj(activity.messageHandler, 254,
                                    activity.getString(R.string.fail_play));
                        } else {
                            activity.updateViewSize(message.arg1, message.arg2);
                            activity.attachPreview(view);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set by updateCamState from the camera's zoom capability, and false whenever the camera is
     * not ready or the query throws.
     */
    private boolean isPaused = false;

    /**
     * Set by pauseLive to whether a push was running when the pause began.
     */
    private boolean wasPushing;


    private Timer elapsedTimer;

    private String pushSessionId;


    boolean isTransportReady;

    boolean isTransportStarted;

    private boolean isThirdPartyPush;


    private boolean isThirdPartyReady;

    private String formId;

    private LiveManager liveManager;

    boolean isTouchSupported;

    private Dialog rtspDialog;



    int screenCount;



    List<CustomPlayModeRecord> customPlayModes = new ArrayList<>();

    /**
     * -1 until a slot is assigned.
     */
    private int currentSlot = -1;

    private int lastSlot = -1;

    private Set<Integer> enabledSlots = new HashSet<>();

    private Map<InputType, Boolean> inputStates = new HashMap<>();

    private boolean isPlaybackLocked = false;

    private List<SourceRecord> sources = new ArrayList<>();

    private List<MediaItem> mediaItems = new ArrayList<>();

    private List<SourceRecord> selectedSources = new ArrayList<>();

    private Set<String> sourceIds = new HashSet<>();

    private Set<Integer> pendingSlots = new HashSet<>();


    ArrayList<StreamTarget> transportTargets = new ArrayList<>();

    int rtmpTotal = 0;

    int rtmpStarted = 0;

    boolean isRtmpStarting = false;

    /**
     * Built once. The USB-net check below runs only on first creation, so the extra entry reflects
     * the state at that time.
     */
    private void initRtspDialog() {
        if (rtspDialog == null) {
            rtspDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.audioListView);
            List list = new ArrayList<>();
            RtspType[] types = RtspType.values();
            // List positions follow the enum order, which lets a click position map back through
            // RtspType.fromIndex.
            for (RtspType type : types) {
                list.add(getString(type.getModeTextRes()));
            }
            // without USB networking an extra entry leads to its settings
            if (!AppConfig.isUsbNetOpen()) {
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, list));
            rtspDialog.setCanceledOnTouchOutside(true);
            rtspDialog.setContentView(view);
            rtspDialog.setCancelable(true);
            rtspDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(rtspDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    RtspType type = RtspType.fromCode(position);
                    // A null type is expected for the entry appended after the enum values, and
                    // that entry opens the USB network settings.
                    if (type != null) {
                        dismissProgressDialog();
                        toggleRtspServer(type);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
        }
    }

    private boolean isKeyDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void setBlackScreen(boolean on, boolean restore) {
        // Does nothing when the screen is already in the requested state. Turning it off restores
        // the screen when restore is set and opens the lock screen otherwise.
        if (isBlackScreenOn() == on) {
            return;
        }
        if (on) {
            dimScreen(true);
        } else if (restore) {
            restoreScreen(true);
        } else {
            showLockDialog();
        }
    }

    private void stopPush() {
        HmLogger.d(getClassTag(), "stop push....");
        if (service != null) {
            // Directed mode has a single stop call. The other mode also stops the push timer.
            if (isDirectedMode()) {
                service.stopPush();
            } else {
                service.stopPush();
            }
        }
        // The end-push report and the view refresh run even when service is null.
        reportEvent(LiveReporter.ReportEvent.endPush, null);
        refreshInfoText();
    }

    private void adjustVolume(int index, VideoSettingsDialog.ControlAction action) {
        SourceRecord source = getSource(findSlotByIndex(index));
        if (source == null) {
            return;
        }
        // When the panel already shows this source, the pending hide (message 16) is cancelled,
        // the action is applied, and the three-second hide is restarted. Any other source reopens
        // the panel for that source, anchored to its slot view.
        if (audioDialog.isShowingDevice(source.getTag())) {
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    audioDialog.increaseVolume();
                    break;
                case mute:
                    audioDialog.toggleMute();
                    break;
                case sub:
                    audioDialog.decreaseVolume();
                    break;
                default:
                    break;
            }
            scheduleVolumeHide();
        } else {
            audioDialog.showSettingsWithAction(source, getViewHolder(index).point, action);
        }
    }

    private void initAudioDialog() {
        audioDialog = new VideoSettingsDialog(this);
        audioDialog.setMode(DirectorLayout.Crop);
        audioDialog.setCamInfoProvider(dlnaPresenter);
        audioDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String id) {
                promptFor(1, id);
                dismissLoadingDialog();
            }
        });
        audioDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onCropBoxChanged(String id) {}

            @Override
            public void onRefreshStarted(String message) {
                showToast(message);
            }

            @Override
            public void onAspectChanged(String id) {
                // The current scene is reapplied only when the chosen source sits in an enabled
                // slot.
                if (isSlotEnabled(findSlotBySourceId(id))) {
                    applyScene(holderAdapter.getLiveItem(), true);
                }
            }

            @Override
            public void onVolumeChanged() {
                updateVolumeIndicators();
                updateMuteButtons();
            }

            @Override
            public void onRotateRequested(String id) {}

            @Override
            public void onSettingsVisible() {
                scheduleVolumeHide();
            }

            @Override
            public void onSettingsUpdated() {
                DialogHelper.showDialogSafely(audioDialog);
            }
        });
        audioDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.d(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
                // The dialog consumes every key. A key-down it does not use as a volume key closes
                // it and is passed on to the activity's onKeyDown. Key-ups are swallowed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && !handleVolumeKey(keyCode, event)) {
                    dialog.dismiss();
                    onKeyDown(keyCode, event);
                }
                return true;
            }
        });
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private void unlockPlayback(boolean enabled) {
        // Clears the lock whatever the value of enabled. Enabled only decides the button state.
        isPlaybackLocked = false;
        setPlaybackButtonsEnabled(enabled);
    }

    private void stopRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {}
            // Rewinds to the first frame so the stopped animation shows its idle image. The same
            // pattern is used for the RTMP and RTSPS tags.
            drawable.selectDrawable(0);
        }
    }

    private void addDanmu(String content, String user) {
        damakuAdapter.addItem(content);
    }

    private boolean isRemoteKey(KeyEvent event) {
        return KeyUtils.isRemoteKey(event);
    }

    private void openSubSource(int index, SourceRecord source) {
        // Only SUB_HDMI sources open here. Without a sub-source record the source is opened as a
        // plain HDMI source by id.
        if (source.getVideoSource() == InputType.SUB_HDMI && service != null) {
            SubSourceBoxRecord record = buildSubSourceRecord(index);
            if (record != null) {
                service.setCustomSubSourceBox(record);
            } else {
                service.refreshSource(source.getTag());
            }
        }
    }

    private void stopRtmpService() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            updateRtmpButton(false);
            service.stopRtmpService();
            refreshRtmpSources(null);
            reportEvent(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    private void startRtmpPush(List<RtmpRecord> list) {
        if (service != null) {
            // rtmpTotal takes the list size and rtmpStarted restarts at 0 for each call. An empty
            // list goes to the RTMP recording start instead.
            int count = rtmpTotal = list.size();
            rtmpStarted = 0;
            if (count > 0) {
                for (RtmpRecord record : list) {
                    int result = service.deleteRtmpRecord(record.getUrl());
                    // Stops at the first URL that fails and shows its error. URLs already started
                    // earlier in the loop are not stopped here.
                    if (!DeviceChecks.isSuccess(result)) {
                        dismissLoading();
                        showSubmitFailure(result);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isPlaySelected() {
        // A null tag counts as not selected. The share-screen and touch checks follow the same
        // rule.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void toggleDanmu(boolean enabled) {
        if (enabled == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(enabled);
        // The selected state hides the danmu views and the unselected state shows them.
        if (enabled) {
            hideDanmuViews();
        } else {
            showDanmuViews();
        }
    }

    private void stopRtmpTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
        if (background != null) {
            try {
                background.stop();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    // hides the volume panel after three seconds
    private void scheduleVolumeHide() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isTouchSelected() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void updateSmoothButton(boolean enabled) {}

    private void stopRtspService(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            // The RTSP state is set to the opposite of the button's current selection, and the
            // close report goes out before the service stops. Types other than RtspS and Sip only
            // reset the button and report.
            setRtspSelected(!mRtspSBtn.isSelected());
            reportEvent(LiveReporter.ReportEvent.rtspServiceClose, null);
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

    private void releaseAll() {
        DanmuDialog dialog = danmuDialog;
        if (dialog != null) {
            dialog.releaseDanmu();
            DialogHelper.dismiss(danmuDialog);
        }
        VirtualGuideHelper task = this.virtualGuide;
        if (task != null) {
            task.stop();
            this.virtualGuide = null;
        }
        // Order matters here. Reports are closed first, then the overlays and
        // display. The push is stopped before the capture or directed pipeline is released. The
        // extra source is closed last.
        boardAdapter.release();
        resetDisplay(true);
        stopPush();
        if (service != null) {
            // Only the RTSPS service is stopped here, and only when its button is selected.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspsService();
            }
            service.setTransportEnabled(false);
            service.stopPreview();
            String sourceId = roomAddr;
            if (sourceId != null) {
                service.closeDanmu(null, sourceId);
            }
        }
        cancelTimers();
        DialogHelper.dismiss(audioDialog);
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void reportState(int state) {
        LiveReporter reporter = statusReporter;
        if (reporter != null) {
            reporter.setBatteryLevel(state);
        }
    }

    private void stopRtspsTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtspsTag.getBackground();
        if (background != null) {
            try {
                background.stop();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.d(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isSlotEnabled(int index) {
        // An explicitly enabled slot wins. Otherwise the slot counts as enabled only when its
        // mapped mode is enabled and it holds a source.
        boolean contains = enabledSlots.contains(index);
        return !contains ? isModeEnabled(getMappedIndex(index)) && hasSourceAt(index) : contains;
    }

    private void setHdmiOut(boolean enabled) {
        SnService service = this.service;
        if (service != null) {
            if (enabled) {
                // When starting fails, a toast is shown and the button keeps its previous state.
                if (!service.startHdmiOut(this)) {
                    showToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiOutButton(enabled);
        }
    }

    private void pauseLive() {
        isPaused = true;
        // The assignment records whether a push was running before it is stopped, so that state
        // survives the pause.
        if (wasPushing = isPushing) {
            stopPush();
        }
        stopPreview(true);
    }

    private void resumeLive() {
        if (service != null) {
            setPreviewState(PlayState.loading);
            service.startPreview();
        }
        if (wasPushing) {
            wasPushing = false;
            startPushing(false);
        }
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void updateHdmiOutButton(boolean enabled) {
        mHdmiOutBtn.setSelected(enabled);
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    private void resetViews() {
        disableScreenSwitch();
        emptyHandler();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoadingView();
        dismissBadNetTip();
        // audioPanel must already exist when this runs (DirectedLiveActivity8 resetControls).
        audioPanel.showBgmAdd();
        audioPanel.hideBgmLayout();
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isShareScreenSelected() {
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void updatePics(int index, ArrayList<String> list) {
        // list must not be empty while channelSelector exists, because the first image becomes the
        // selected one.
        imageSource.setFilePathList(list);
        SnService service = this.service;
        if (service != null) {
            service.updateSource(imageSource);
        }
        PicsDialog dialog = channelSelector;
        if (dialog != null) {
            dialog.setSourcePath(imageSource.getTag());
            channelSelector.setSourceName(imageSource.getName2());
            channelSelector.setPics(list);
            channelSelector.setCurrentPic(list.get(0));
        }
        switchInput(index, imageSource);
        SnService service1 = this.service;
        if (service1 != null) {
            ImageSlidePlayer.ImageListController slides = service1.getImageListController(imageSource.getTag());
            if (slides != null) {
                slides.setImages(list);
                // The slide player is reset to index 0 so it matches the image selected in the
                // dialog.
                slides.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(channelSelector);
    }

    private void setPushing(boolean pushing) {
        // Repeating the current state is a no-op, so start and stop side effects run once per
        // change.
        if (this.isPushing == pushing) {
            return;
        }
        if (pushing) {
            // In third-party mode, a push that is not ready is only prepared. isPushing stays
            // false, and a start already in flight is left to finish.
            if (isThirdPartyPush) {
                if (!isThirdPartyReady) {
                    pushPendingItem(true);
                    return;
                }
                MlpStartRequest request = this.gateChecker;
                if (request != null && request.isBusy()) {
                    return;
                }
            }
            // In touch mode, starting goes through several stages. With no transport targets it
            // starts recording. Before the transport is ready it queues a pending item. Before the
            // transport has started it starts the RTMP record. Each stage returns without marking
            // the push as running.
            if (isTouchSelected()) {
                if (transportTargets.size() == 0) {
                    startRecordIfNeeded(true);
                    return;
                }
                if (!isTransportReady) {
                    pushPendingItem(true);
                    return;
                }
                if (!isTransportStarted) {
                    startRtmpRecord2();
                    return;
                }
                MlpStartRequest request = this.gateChecker;
                if (request != null && request.isBusy()) {
                    return;
                }
            }
        }
        HmLogger.d(getClassTag(), "toggled push state .isPush=" + pushing);
        this.isPushing = pushing;
        // Only the active push button follows the new state. The other two button layouts are
        // hidden.
        if (isPlaySelected()) {
            updatePlayButtons(pushing);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenSelected()) {
            setShareScreenSelected(pushing);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchSelected()) {
            updateTouchButton(pushing);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }
        if (pushing) {
            startPushing(true);
            if (!isElapsedTimerRunning()) {
                startElapsedTimer();
            }
            updateDelayText();
            // The session id is the current time in milliseconds as a decimal string. It is taken
            // again below when targets exist, so the report carries the later value.
            pushSessionId = "" + System.currentTimeMillis();
            ArrayList<StreamTarget> list = pushTargets;
            if (list != null && list.size() > 0) {
                pushSessionId = "" + System.currentTimeMillis();
                ControlState report = new ControlState();
                report.setDeviceId(pushSessionId);
                // Only the first push target is reported. With no targets, no report is sent and
                // the third-party task is not started.
                report.setRoomId(pushTargets.get(0).getUrl());
                report.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                String form = formId;
                // A form id switches the report to the form variant and also logs it.
                if (form != null) {
                    report.setMessage(form);
                    service.sendControlWithForm(report);
                    reportEvent(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.sendControl(report);
                }
                VirtualGuideHelper task = this.virtualGuide;
                if (task != null) {
                    task.start(service, pushSessionId);
                }
            }
        } else {
            if (isTouchSelected()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTip();
            disableScreenSwitch();
            hideDelayPublishText();
            stopPush();
            clearViewTags();
            // Stopping always shows the play button layout again. The touch layout returns only on
            // devices that support touch.
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (isTouchSupported) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop report is sent only for a session that was started, and it reuses that
            // session's id.
            if (pushSessionId != null) {
                ArrayList<StreamTarget> list = pushTargets;
                if (list != null && list.size() > 0) {
                    ControlState report = new ControlState();
                    report.setDeviceId(pushSessionId);
                    report.setRoomId(pushTargets.get(0).getUrl());
                    report.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    String form = formId;
                    if (form != null) {
                        report.setMessage(form);
                        service.sendControlWithForm(report);
                        reportEvent(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                    } else {
                        service.sendControl(report);
                    }
                    VirtualGuideHelper task = this.virtualGuide;
                    if (task != null) {
                        task.stop();
                    }
                }
            }
            // Cleared so that a later stop without a new start sends no report.
            pushSessionId = null;
        }
    }

    private void hideLoadingView() {
        HmLogger.d(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isElapsedTimerRunning() {
        // Running means both the timer and its task are set. A half-set pair counts as stopped.
        return elapsedTimer != null && elapsedTask != null;
    }

    private List<DirectorScene> sourceItems3 = new ArrayList<>();

    OverlayController boardAdapter;

    private CacheRecorder atmosphereController;

    private int outputBitrate2 = -1;



    Timer refreshTimer2;
    private boolean isStreaming = false;

    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();

    private Map<InputType, Boolean> sourceEnabled = new HashMap<>();

    private float screenBrightness;

    /**
     * Rebuilds the output from the slots. Only sourceRecords[0] goes into the 1x1 mosaic, so it must
     * be non-null and hold at least one element.
     */
    private void applyInputs() {
        refreshAllHolders();
        if (service != null) {
            ArrayList<String> urlList = new ArrayList<String>();
            urlList.add(sourceRecords[0].getTag());
            // With volume lock on, audio comes from every locked mode slot (0..5) whose source can
            // carry audio, not only from the visible source.
            if (audioPanel.isVolumeLocked()) {
                ArrayList<String> audioList = new ArrayList<String>();
                for (int i = 0; i < 6; i++) {
                    if (isModeEnabled(i)) {
                        int index = findSlotByIndex(i);
                        if (hasSourceAt(index)) {
                            SourceRecord source = getSource(index);
                            if (isNonCameraSource(source.getVideoSource())) {
                                audioList.add(source.getTag());
                            }
                        }
                    }
                }
                service.applyModeConfig(MosaicType.mosaic1x1, urlList, audioList, false);
            } else {
                service.applyMosaic(MosaicType.mosaic1x1, urlList);
            }
            // Applied changes take effect only after commitLayout, so it must follow applyMosaic.
            service.commitMosaic();
        }
        // A null list always leaves cameraReady false.
        onInputsChanged(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * Repeating the current state returns early, so the log line and the loading calls run only on
     * a real change.
     */
    private void setPreviewState(PlayState state) {
        if (playState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;
        switch (state) {
            case stopped:
                hideLoadingView();
                break;
            case playing:
                hideLoadingView();
                break;
            case loading:
                showLoadingView();
                break;
        }
    }

    private void resetRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTransportHidden() {
        // Counts as hidden when the layout is not visible or when the toggle button is selected.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Does nothing without pptSource. switchInput below returns early if the slot already holds
     * a source with the same tag.
     */
    private void renameInput(int index, String path) {
        if (pptSource != null) {
            pptSource.addFilePath(path);
            pptSource.setName2(AppUtils.getFileNameWithoutExtension(path));
            if (service != null) {
                service.updateSource(pptSource);
            }
            switchInput(index, pptSource);
        }
    }


    private void onInputsChanged(List<SourceRecord> sources) {
        updateVolumeIndicators();
        // Loading is entered only from stopped, so an update while playing does not bring the
        // spinner back.
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        // cameraReady is true only for exactly one non-null source whose type is Camera. An empty,
        // multi-source or null list gives false.
        if (sources == null || sources.size() != 1 || sources.get(0) == null ||
                sources.get(0).getVideoSource() != InputType.Camera) {
            cameraReady = false;
        } else {
            cameraReady = true;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraReady);
        updateCamState();
        refreshSourceUi();
        audioPanel.refreshVolumeLock();
    }

    private void dismissInputPicker() {
        stopRtmpTagAnim();
    }

    /**
     * Returns false while audioPanel is not yet set, so callers treat every slot as unlocked.
     */
    private boolean isModeEnabled(int index) {
        if (audioPanel != null) {
            return audioPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    private void setPlaybackButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);

        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);

        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * Passing fade=true also clears black screen on the service. The window brightness goes back
     * to the value saved in screenBrightness.
     */
    private void restoreScreen(boolean fade) {
        if (service != null && fade) {
            service.setBlackScreen(false);
        }
        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonsSelected(false);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = screenBrightness;
        getWindow().setAttributes(layout);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + layout.screenBrightness);
    }

    private void releaseScreenLock() {
        stopRtspsTagAnim();
    }

    /**
     * Returns true when the key is consumed. While black screen is on, any key only restores the
     * preview and is swallowed.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        DirectorScene scene;
        if (isBlackScreenOn()) {
            startPreview(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Only this key is rate-limited. A press inside the click interval is still
                // consumed.
                if (!checkClickInterval()) {
                    return true;
                }
                // Each scene key maps to a fixed scene item: DEL→0, NUMPAD_ENTER→1, NUMPAD_DOT→2,
                // 0→3, NUMPAD_0→4. Template scenes are applied at once. Other scenes are staged as
                // ready and then switched.
                if (isRemoteKey(event)) {
                    scene = boxAdapter.getItem(3);
                    if (scene.isTemplate()) {
                        handleBoxClick(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isRemoteKey(event)) {
                    scene = boxAdapter.getItem(0);
                    if (scene.isTemplate()) {
                        handleBoxClick(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isRemoteKey(event)) {
                    scene = boxAdapter.getItem(1);
                    if (scene.isTemplate()) {
                        handleBoxClick(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isRemoteKey(event)) {
                    scene = boxAdapter.getItem(2);
                    if (scene.isTemplate()) {
                        handleBoxClick(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isRemoteKey(event)) {
                    scene = boxAdapter.getItem(4);
                    if (scene.isTemplate()) {
                        handleBoxClick(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            // keys consumed without any action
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
            // NUMPAD_1..6 stage sourceItems3 entries 0..5, so the list must hold six items before
            // these keys arrive.
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(0));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(1));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(2));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(3));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(4));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isRemoteKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(5));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isRemoteKey(event)) {
                    // bindGameRecord runs before every gameDialog call so the dialog acts on the
                    // current record.
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.decreaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isRemoteKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.decreaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isRemoteKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.increaseAwayVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isRemoteKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.increaseHomeVal();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isRemoteKey(event)) {
                    // Numpad operators select board items: DIVIDE→0, MULTIPLY→1, SUBTRACT→2.
                    boardAdapter.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isRemoteKey(event)) {
                    boardAdapter.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isRemoteKey(event)) {
                    boardAdapter.selectItem(1);
                }
                return true;
            }
        }
        // Unhandled keys return false so normal dispatch continues.
        return false;
    }

    private void selectIndex(int index) {
        // blockedIndexes is a set, so selecting the same index twice leaves one entry.
        blockedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * Only ever shows meters; nothing here hides one. A slot's meter appears when its session has
     * level > 0 and is not paused, and the meter is reset to 0.
     */
    private void updateVolumeIndicators() {
        if (service == null) {
            return;
        }
        List<StreamSession> streamSessions = service.getSessions();
        if (streamSessions == null) {
            return;
        }
        Map<String, StreamSession> sessionMap = new HashMap<>();
        for (StreamSession session : streamSessions) {
            // Sessions are matched to sources by tag. If two sessions share an id, the later one
            // wins.
            sessionMap.put(session.getId(), session);
        }
        List<Integer> pendingAudio = new ArrayList<>();
        // With lock on, eligibility follows the mode index i. Without lock, it follows
        // canPlaySource on the mapped slot index.
        if (audioPanel.isVolumeLocked()) {
            for (int i = 0; i < 6; i++) {
                int index = findSlotByIndex(i);
                Line6ViewHolder holder = getViewHolder(index);
                if (isModeEnabled(i)) {
                    if (hasSourceAt(index)) {
                        SourceRecord source = getSource(index);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession session = sessionMap.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                int index = findSlotByIndex(i);
                Line6ViewHolder holder = getViewHolder(index);
                if (hasSourceAt(index)) {
                    if (isSlotEnabled(index)) {
                        SourceRecord source = getSource(index);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession session = sessionMap.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void dismissProgressDialog() {
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    /**
     * F4–F12 act only when AppConfig is enabled. They come in groups of three per source (0, 1,
     * 2): mute, add, sub.
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isEnabled()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4: {
                // Events that fail isKeyDownEvent are consumed without action, so each press runs
                // its action once.
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(0, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F5: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(0, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F6: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(0, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
            case KeyEvent.KEYCODE_F7: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(1, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F8: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(1, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F9: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(1, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
            case KeyEvent.KEYCODE_F10: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(2, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F11: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(2, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F12: {
                if (!isKeyDown(event)) {
                    return true;
                }
                adjustVolume(2, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
        }
        return false;
    }

    /**
     * sourceItems must be non-empty. A null bitrateText records with an empty path.
     */
    private void startRtmpRecord() {
        int result;
        RtmpRecord record = new RtmpRecord();
        record.setName(sourceItems.get(0).getUrl());
        if (bitrateText == null) {
            record.setPath("");
        } else {
            record.setPath(bitrateText);
        }
        if (service != null) {
            result = service.addRtmpRecord(record);
            // On failure the loading view is dismissed and the result shown. On success it stays
            // up for the service to finish.
            if (!DeviceChecks.isNotSpecialState(result)) {
                dismissLoading();
                showSubmitFailure(result);
            }
        }
    }

    /**
     * The first and third arguments always replace inputBitrate and outputBitrate. The second and
     * fourth replace inputFps and outputFps only when they are 0 or more, so -1 keeps the last
     * value.
     */
    private void updateInputStats(int mInputFrameRate, int mInputBitRate, int mEncodeFrameRate, int mEncodeBitRate) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + mInputFrameRate
                + ",inputFps=" + mInputBitRate
                + ",outputBitrate=" + mEncodeFrameRate
                + ",outputFps=" + mEncodeBitRate);
        inputBitrate = mInputFrameRate;
        if (mInputBitRate > -1) {
            inputFps = mInputBitRate;
        }
        outputBitrate = mEncodeFrameRate;
        if (mEncodeBitRate > -1) {
            outputFps = mEncodeBitRate;
        }
        refreshInfoText();
    }

    private void dismissLoadingDialog() {
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    private void startRtmpServer() {
        // Fails early without a network address, before any UI state is changed.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(com.hm.live.R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
            return;
        }
        if (service != null) {
            // State is set before the service starts so the UI already reflects the server while
            // it comes up.
            updateRtmpButton(true);
            service.startRtmpService();
            showErrorToastResTimed(com.hm.live.R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
            DialogHelper.showDialogSafely(rtmpDialog);
            reportEvent(LiveReporter.ReportEvent.rtmpServiceOpen, null);
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
        }
    }

    /**
     * A null source is ignored. A USB camera or USB device is switched only when its function
     * state is Opened or Trial.
     */
    private void switchInput(int index, SourceRecord source) {
        if (source == null) {
            return;
        }
        DeviceType deviceType = null;
        if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            deviceType = DeviceType.usbCamera;
        } else {
            if (source.getVideoSource() == InputType.USB_Device) {
                deviceType = DeviceType.usbdevice;
            } else {
                if (source.getVideoSource() == InputType.Camera) {
                    if (AppConfig.isEnabled()) {
                        if (!isDirectedMode()) {
                            showHdmiSnackbar();
                        }
                    }
                }
            }
        }
        if (deviceType != null) {
            if (service == null) {
                showErrorToastRes(com.hm.live.R.string.param_error);
                return;
            }
            FunctionRecord handlerState = service.getFunctionRecord(deviceType);
            // With no function state yet, it asks the service to fetch one and aborts. The user
            // has to retry after the request completes.
            if (handlerState == null || handlerState.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(com.hm.live.R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + handlerState.toString());
            if (!(handlerState.getState() == FunctionRecord.FunctionState.Opened
                    || handlerState.getState() == FunctionRecord.FunctionState.Trial)) {
                promptFor(2, source);
                return;
            }

        }
        if (hasSourceAt(index)) {
            SourceRecord lastSource = getSource(index);
            // Reselecting the same tag is a no-op, which stops the service and habit log from
            // seeing a duplicate switch.
            if (AppUtils.equalsNullSafe(lastSource.getTag(), source.getTag())) {
                return;
            }
            if (service != null) {
                // Service inputs are 1-based, so slot 0 is input 1.
                service.removeSource(index + 1, lastSource.getTag());
            }
        }
        if (source.getVideoSource() == InputType.Screen) {
            if (!isShareScreenSelected()) {
                requestScreenCapture(236);
            }
        } else if (source.getVideoSource() == InputType.AirPlay) {
            promptFor(9, null);
        }
        if (service != null) {
            // Name and input go to the mapped layout position (plus one), while sourceById and
            // bindSource use the slot index.
            int layoutIndex = getMappedIndex(index);
            service.bindSourceTag(layoutIndex + 1, source.getTag());
            service.setSource(layoutIndex + 1, source);
        }
        HabitLogger.getInstance().addSource(source);
        sourceById.put(index, source);
        bindSource(index, source);
        if (isSlotEnabled(index)) {
            applyScene(holderAdapter.getLiveItem(), true);
        }
    }

    /**
     * Same rules as updateInputStats, for the second set of stat fields.
     */
    private void updateInputStats2(int mInputFrameRate, int mInputBitRate, int mEncodeFrameRate, int mEncodeBitRate) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + mInputFrameRate
                + ",inputFps=" + mInputBitRate
                + ",outputBitrate=" + mEncodeFrameRate
                + ",outputFps=" + mEncodeBitRate);
        inputBitrate2 = mInputFrameRate;
        if (mInputBitRate > -1) {
            inputFps2 = mInputBitRate;
        }
        outputBitrate2 = mEncodeFrameRate;
        if (mEncodeBitRate > -1) {
            outputFps2 = mEncodeBitRate;
        }
        refreshInfoText();
    }

    /**
     * Both fields are nulled after cancel, so repeated calls are harmless and a new Timer must be
     * created before scheduling again, as a cancelled Timer cannot schedule tasks.
     */
    private void cancelTimers() {
        if (refreshTimer2 != null) {
            refreshTimer2.cancel();
            refreshTimer2 = null;
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
    }

    private void toggleRtspServer(RtspType rtspType) {
        if (service == null) {
            return;
        }
        if (rtspType == null) {
            return;
        }
        // The button tag keeps the chosen type. The on/off state flips from the button's current
        // selection, and only RtspS and Sip start a service.
        mRtspSBtn.setTag(rtspType);
        setRtspSelected(!mRtspSBtn.isSelected());
        reportEvent(LiveReporter.ReportEvent.rtspServiceOpen, null);
        switch (rtspType) {
            case RtspS: {
                service.startRtspsService();
                showErrorToast(getString(com.hm.live.R.string.rtsp_server, getString(com.hm.live.R.string.rtsps_tag)));
                break;
            }
            case Sip: {
                service.startSip();
                showErrorToast(getString(com.hm.live.R.string.rtsp_server, getString(com.hm.live.R.string.sip_tag)));
                break;
            }
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
    }

    private void emptyHandler() {
    }

    private void updateBitrateBar() {
        int bitrate = isStreaming ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();
        // Integer division gives steps of 100 above displayMode. For example, maxBitrate 8000 and
        // displayMode 0 give a max of 80, and a bitrate of 2550 gives progress 25.
        atmosphereController.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (maxBitrate - displayMode) / 100);
        atmosphereController.setProgress(CacheRecorder.SettingItem.bitrate, (bitrate - displayMode) / 100);
        atmosphereController.setBitrateText(bitrate);
    }

    private void disableScreenSwitch() {
        resetDisplay(false);
    }


    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            // The dialog's tag must be an Integer slot index, or this cast throws.
            buildSourceDialog((Integer) sourceDialog.getTag(), false);
        }
    }

    private void applyFunction(SourceHelper.NetworkQuality quality) {
        if (statusReporter != null) {
            statusReporter.setPrimaryStream(quality);
        }
    }

    private void setBlackButtonsSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    int titleBarHeight;

    private Point anchorPoint = new Point();

    private Point containerSize = new Point();

    private int mainSourceBitrate = -1;

    private int mainSourceFps = -1;

    private int subRegionCount = -1;

    private int subSourceBitrate = -1;

    private long elapsedSeconds = 0;

    private TimerTask refreshTask;

    private List<SessionInfo> cameraList = new ArrayList<>();

    private ListView giftListView;

    /**
     * Indexed by channel index, with one overlay per slot; removeCacheRecorderLogo needs the index
     * to be below its length.
     */
    private OverlayItem[] channelSlots;

    private boolean hdmiSignalB;

    PicsDialog channelSelector;

    private boolean activityVisible = false;

    private List<SourceRecord> cacheRecorderSources = new ArrayList<>();

    /**
     * Tags of the recordings added by addCacheRecording; only playing slots whose source tag is in
     * this set get the cache-recorder logo.
     */
    private Set<String> cacheRecorderTags = new HashSet<>();

    /**
     * Channel indexes that currently have the logo overlay, kept in step by
     * removeCacheRecorderLogo and the add call.
     */
    private Set<Integer> cacheLogoSlots = new HashSet<>();

    VideoCodec mediaController2;


    private void resetDisplay(boolean force) {
        // Read as (not pushing and not recording) or force: the elapsed-time timer keeps running
        // while pushing or recording unless a reset is forced.
        if (!isPushing && !isRecording() || force) {

            cancelElapsedTimer();
            elapsedSeconds = 0;
            mTimeText.setText(null);
        }
        // Stream statistics and the current name are cleared only when no push runs, whatever
        // force is.
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            inputFps = -1;
            outputBitrate = -1;
            outputFps = -1;

            mainSourceBitrate = -1;
            mainSourceFps = -1;
            subRegionCount = -1;
            subSourceBitrate = -1;
            currentName = null;
            applyFunction(null);
            notifyRecordItem(null);
        }
        refreshInfoText();
    }

    private void updateTransportVisibility() {
        pushPendingItem(false);
        // The transport buttons show if either the board or the filter is on; the slot state is
        // refreshed only in the visible case.
        if (!isBoardVisible && !filterEnabled) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshSlotState(false);
        }
    }

    private void notifyRecordItem(SourceHelper.NetworkQuality value) {
        if (statusReporter != null) {
            statusReporter.setSecondaryStream(value);
        }
    }

    private void setCacheRecorder(boolean setUi) {
        // With no service nothing changes, including the button's visibility and tag.
        if (service != null) {
            // The TRUE tag marks the recorder as running; setFullContainer reads it to decide
            // whether the button comes back after full-container mode.
            if (setUi) {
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

    private void setFullContainer(boolean isFullState) {
        // Returning early when the state is unchanged skips the render stop and the relayout on
        // every repeated pinch event.
        if (isFullState == isFullscreenSelected()) {
            return;
        }
        GlRenderThread.onUiStop();

        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFullState);
        setFullscreenState(isFullState);
        if (isFullState) {
            // 隐藏导航条
            enterImmersiveMode();
            // 让直播分屏占全屏
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // The holder's top margin is one pixel less than the container height, which moves the
            // holder just below the full-size container; a 1080-pixel container gives a margin of
            // 1079.
            layoutParams.setMargins(0, containerSize.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = containerSize.x;
            layoutParams.height = containerSize.y;
            mOutsideLayout.setLayoutParams(layoutParams);
            updatePreviewSize();

            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);

            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // Restores the normal layout: holder below the title bar, container offset by
            // activeCount and sized to anchorPoint.
            layoutParams.setMargins(0, activeCount + titleBarHeight, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, activeCount, 0, 0);
            layoutParams.width = anchorPoint.x;
            layoutParams.height = anchorPoint.y;
            mOutsideLayout.setLayoutParams(layoutParams);
            updatePreviewSize();

            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            // The cache-recorder button reappears only if setCacheRecorder(true) left its tag set,
            // and the filter panel only if filterVisible.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            if (filterVisible) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }

        adjustTouchBoard();
    }

    private void updateMuteButtons() {
        // No null check on service here, so callers must make sure it exists.
        List<StreamSession> mixingList = service.getStreamSessions();
        // Needs a holder in holderMap for each of the six indexes.
        for (int i = 0; i < 6; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (hasSourceAt(i)) {
                SourceRecord source = getSource(i);
                // Conference inputs keep whatever mute state they already show.
                if (source.getVideoSource() == InputType.Conference) {
                    continue;
                }
                if (!canSelectType(source.getVideoSource())) {
                    holder.mute.setVisibility(View.INVISIBLE);
                    continue;
                }
                // Hidden by default; it becomes visible only when a mixing session with the
                // source's tag is found, and the tag then carries that session's level.
                holder.mute.setVisibility(View.INVISIBLE);
                for (StreamSession record : mixingList) {
                    if (record != null && AppUtils.equalsNullSafe(record.getId(), source.getTag())) {
                        holder.mute.setSelected(record.isPaused());
                        holder.mute.setTag(Integer.valueOf(record.getLevel()));
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
        }

    }

    private void setTemperature(String temp) {
        mTempTextView.setText(temp + "℃");

        if (statusReporter != null) {
            statusReporter.setTemperature(temp);
        }

    }

    private void updateCacheRecorderLogos(Set<Integer> playingIndex) {
        // Any missing input, or the logo option being off, removes every logo instead of updating
        // per slot.
        if (playingIndex == null || channelSlots == null || atmosphereController == null || !atmosphereController.isCacheRecorderLogoChecked()) {
            clearCacheRecorderLogos();
            return;
        }
        for (int i = 0, len = 6; i < len; ++i) {
            String targetId = getSourceId(i);
            boolean isCacheRecorderTag = targetId != null && cacheRecorderTags.contains(targetId);
            boolean hasCacheRecorderLogo = cacheLogoSlots.contains(i);
            boolean isPlaying = playingIndex.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecorderLogo);
            // Slots that are not playing always lose their logo; playing slots show it only for
            // cache-recorder sources.
            if (!isPlaying) {
                if (hasCacheRecorderLogo) {
                    removeCacheRecorderLogo(i);
                }
                continue;
            }
            if (isCacheRecorderTag) {
                if (!hasCacheRecorderLogo) {
                    addCacheRecorderLogo(i);
                }
            } else {
                if (hasCacheRecorderLogo) {
                    removeCacheRecorderLogo(i);
                }
            }
        }
    }

    private SubSourceBoxRecord buildSubSourceRecord(int index) {
        // Slots 0 and 1 have no sub-source entry, so slot 2 maps to list entry 0 and slot 4 to
        // entry 2.
        int listIndex = index - 2;
        SourceRecord currentSource = getSource(index);
        // 判断该子画面画中画位置是否可用
        if (listIndex >= 0 && listIndex < subSourceRecords.size()) {
            SubSourceBoxRecord record = subSourceRecords.get(listIndex);
            // 关联子画面收入流
            if (record.isChecked() && this.currentSource != null
                    && record.getHeightPercent() > 0 && record.getWidthPercent() > 0) {
                // 关联了主输入
                record.setDependentSourceTag(this.currentSource.getTag());
                record.setSourceTag(currentSource.getTag());
                // The stored list entry is changed in place and returned, not copied.
                return record;
            }
        }
        return null;
    }

    private void updateChannelList(ArrayList<String> files) {
        // imageSource must be set before this is called.
        imageSource.setFilePathList(files);
        if (service != null) {
            service.updateSource(imageSource);
        }
        if (channelSelector != null) {
            channelSelector.setPics(files);
            int position = channelSelector.getSelectedIndex();
            // With no selection the first file is chosen, so files must not be empty on this path.
            if (position == -1) {
                position = 0;
                channelSelector.setCurrentPic(files.get(0));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageListController(imageSource.getTag());
                if (controller != null) {
                    controller.setImages(files);
                    controller.setIndex(position);
                }
            }
        }
    }

    /**
     * 开启rtmp收流
     */
    private void startRtmpRecord2() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            // Uses the first target's URL as the record name, so sourceItems must hold at least
            // one entry.
            record.setName(sourceItems.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmpRecord(record, null);
            // On a normal status the loading view is shown and the result is awaited; otherwise
            // the failure is shown and the view tags are cleared.
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoading();
                return;
            } else {
                showSubmitFailure(status);
                clearViewTags();
            }
        }

    }

    private void saveCacheLogoSetting(boolean isChecked) {
        // The preference is saved before the logos are applied, so a later refresh sees the new
        // value.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
        if (isChecked) {
            refreshSelectedSlots();
        } else {
            clearCacheRecorderLogos();
        }
    }

    private SourceRecord getSource(int channelIndex) {
        return sourceById.get(channelIndex);
    }

    private void refreshRtmpSources(List<SessionInfo> cams) {
        nameList.clear();
        cameraList.clear();
        liveSources.clear();
        if (cams != null) {
            // An index range is used so each name keeps its position in cams; with three sessions
            // where the second has no names, the sources are numbered 1 and 3.
            IntStream.range(0, cams.size()).forEach(value -> {
                if (cams.get(value).getNames() != null && cams.get(value).getNames().size() > 0) {
                    String name = getString(R.string.rtmp_btn_source_name, (value + 1) + "");
                    SourceRecord record = new SourceRecord();
                    record.setVideoSource(InputType.LocalRtmpService);
                    List serverList = cams.get(value).getNames();
                    record.setTag(SourceHelper.toRtmpServerTag((serverList)));
                    StreamSession streamSession = new StreamSession(LocalRtmpService, record.getTag());
                    record.setAudioSrcRecord(streamSession);
                    record.setUrl((String) cams.get(value).getNames().get(0));
                    record.setDevType(SourceType.Rtmp);
                    // name2 is set before the "pushing" suffix is appended, so the suffix appears
                    // only in the list text.
                    record.setName2(name);
                    SessionInfo camera = cams.get(value);
                    if (camera != null && camera.getState() == OpenState.OPENED) {
                        name += getString(R.string.rtmp_channel_push_ing);
                    }
                    // liveSources and cameraList stay index-aligned with the first entries of
                    // nameList, which then gets two extra trailing entries when cams is not null.
                    nameList.add(name);
                    liveSources.add(record);
                    cameraList.add(camera);
                }
            });
            nameList.add(getString(R.string.rtmp_pull_channel));
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) giftListView.getAdapter()).notifyDataSetChanged();
    }

    private void refreshSlotState(boolean isBufferingVisible) {
        updateTransportButton(isBufferingVisible);
        refreshInfoText();
    }

    private void updateCamState() {
        isPaused = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        // Only the zoom flag is kept; the flashlight and toggle values are just logged.
        if (cameraReady) {//摄像头准备完成
            if (service != null && service.getCamera() != null) {
                try {
                    boolean isFlashLightEnable = false;
                    boolean isToggledCamEnable = false;

                    isFlashLightEnable = service.getCamera().isFlashlightSupported();
                    isToggledCamEnable = service.getCamera().isSwitchSupported();
                    // Assigned after the other two queries, so if any of them throws the flag
                    // stays false.
                    isPaused = service.getCamera().isZoomSupported();
                    //isPaused true-可缩放，false-不可放大缩小
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + isPaused + ",flashlightEnabled=" + isFlashLightEnable + ",toggledCamEnabled=" + isToggledCamEnable);
                } catch (Exception e) {
                }
            }
        } else {
            isPaused = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private int findSlotBySourceId(String tag) {

        // Returns the first matching key in HashMap order, which is unspecified if two slots share
        // a tag, and -1 if none match; every value must be non-null.
        for (Integer channelIndex : sourceById.keySet()) {
            if (AppUtils.equalsNullSafe(sourceById.get(channelIndex).getTag(), tag)) {
                return channelIndex;
            }
        }
        return -1;

    }


    private void clearPlaybackState() {
        pushPendingItem(false);
    }

    private void bindSource(int index, SourceRecord record) {
        // Indexes outside 0 to 5 are ignored without any error.
        if (index < 6 && index >= 0) {
            Line6ViewHolder viewHolder = getViewHolder(index);
            viewHolder.name.setText(record.getName2());
            viewHolder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), viewHolder.image, record.getDevType(), record.getName2());
            if (record.getVideoSource() == InputType.USB_Device) {
                Boolean isEnable = sourceEnabled.get(record.getVideoSource());
                // A USB input with no enabled entry, or one set to false, shows the placeholder
                // background.
                if (isEnable == null || !isEnable.booleanValue()) {
                    SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                Boolean isEnable = sourceEnabled.get(record.getVideoSource());
                if (isEnable == null || !isEnable.booleanValue()) {
                    SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiSupported()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                    // The first HDMI camera type follows cropEnabled and the second follows
                    // hdmiSignalB when choosing the no-signal background.
                    if (!cropEnabled) {
                        SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                    if (!hdmiSignalB) {
                        SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
            viewHolder.volumeView.setVisibility(View.VISIBLE);
            // The level meter starts at 0 until new levels arrive.
            viewHolder.volumeView.setCurrent(0);
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.settingsBtn.setVisibility(View.VISIBLE);
            viewHolder.fileProgress.setVisibility(View.GONE);
        }
    }

    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    private String getSourceId(int index) {
        SourceRecord src = sourceById.get(index);
        if (src != null) {
            return src.getTag();
        }
        return null;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void onShareScreenClick() {
        clearViewTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!activityVisible);
    }

    private void setDelayText(int delayInSeconds) {
        // A delay of 5 shows the label followed by "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delayInSeconds + "s");
    }

    private int findChannelIndex(String name) {
        int index = 0;
        for (StreamTarget item : sourceItems) {
            if (AppUtils.equalsNullSafe(item.getUrl(), name)) {
                return index;
            }
            ++index;
        }
        // A name that is not found also gives 0, which cannot be told apart from a match on the
        // first item.
        return 0;
    }

    private void updateVolumeLockButtons() {
        for (int i = 0; i < 6; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (audioPanel != null) {
                // Lock buttons show only while the panel's global lock is on; each button's
                // selected state follows its own slot.
                holder.volumeLockBtn.setVisibility(audioPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(audioPanel.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    private void setBorderCheck() {
        boolean check = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(check);
    }


    private Line6ViewHolder getViewHolder(int channelIndex) {
        return holderMap.get(channelIndex);
    }

    private void clearCacheRecorderLogos() {
        // The indexes are copied first because removeCacheRecorderLogo removes from
        // cacheLogoSlots, and removing while iterating the set would throw
        // ConcurrentModificationException.
        List<Integer> slotList = new ArrayList<>();
        for (Integer tagId : cacheLogoSlots) {
            slotList.add(tagId);
        }
        for (int item : slotList) {
            removeCacheRecorderLogo(item);
        }
    }

    private void showPopup2() {
        if (atmosphereController != null) {
            updateBitrateBar();
            atmosphereController.show();
        }
    }

    private void setElectricity(int level) {
        reportState(level);
        // The level is shown as a percentage, so 80 gives "...80%".
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    private void addCacheRecording(String path) {
        SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(path);
        File file = new File(path);
        String title = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
        record.setName2(title);
        record.setVideoSource(InputType.File);
        // The recording is registered in both collections even when no slot can take it, so it
        // still counts as a cache-recorder source later.
        cacheRecorderSources.add(record);
        cacheRecorderTags.add(record.getTag());
        // An available slot is used as is; failing that, a free slot is prepared first; with
        // neither, the recording is not shown.
        int channelIndex = findAvailableSlot();
        if (channelIndex != -1) {
            switchInput(channelIndex, record);
        } else {
            channelIndex = findFreeSlot();
            if (channelIndex != -1) {
                removeSourceAt(channelIndex);
                switchInput(channelIndex, record);
            }
        }
    }

    private Line6ViewHolder findViewHolderBySourceId(String id) {
        for (int channelIndex : sourceById.keySet()) {
            SourceRecord src = sourceById.get(channelIndex);
            if (src != null && AppUtils.equalsNullSafe(id, src.getTag())) {
                return getViewHolder(channelIndex);
            }
        }
        return null;
    }

    private void removeCacheRecorderLogo(int channelIndex) {
        // With no service, or an index past the slot array, the index stays in cacheLogoSlots.
        if (service != null && channelIndex < channelSlots.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + channelIndex);
            service.removeOverlay(channelSlots[channelIndex].getName());
            cacheLogoSlots.remove(channelIndex);
        }
    }

    private TaskState overlayInfo;

    PptSettingsDialog listAdapterHelper;


    private List<SourceRecord> sourceList = new ArrayList<>();

    /**
     * Upper bound on gift rows.
     */
    private int maxItems = 5;

    /**
     * A value of 1 limits the source dialog to HDMI1 sources.
     */
    private int maxSources = 6;

    private Point viewSize = new Point();

    boolean isFullScreen = false;

    private List<DevRecord> danmuList = new ArrayList<>();

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    /**
     * The icon tip and the text tip are mutually exclusive. Nothing is shown unless the activity
     * is visible.
     */
    private void showBadNetTipIcon(int res, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + activityVisible);
        if (activityVisible) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(res);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * The enabled state is stored even when no slot holds this type. Only USB device and USB
     * camera types change their icon, while every type toggles image visibility.
     */
    private void setSourceEnabled(InputType source, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + source);
        sourceEnabled.put(source, enabled);
        int index = findSlotByType(source);
        if (index != -1) {
            Line6ViewHolder holder = getViewHolder(index);
            if (enabled) {
                if (source == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (source == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The slot is recorded in cacheLogoSlots only when the overlay was actually added, which needs
     * a running service and an index inside channelSlots.
     */
    private void addCacheRecorderLogo(int slotIndex) {
        if (service != null && slotIndex < channelSlots.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + slotIndex);
            service.addLogoOverlay(channelSlots[slotIndex]);
            cacheLogoSlots.add(slotIndex);
        }
    }

    /**
     * Returns the first slot holding an HDMI1 source, or -1 if there is none.
     */
    private int findN8CameraSlot() {
        for (Integer index : sourceById.keySet()) {
            SourceRecord source = sourceById.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void removeLocalRtmpSlots() {
        int index;
        // Each removal takes the found key out of sourceById, so the search is repeated until no
        // LocalRtmpService slot is left. Searching again avoids changing the key set while
        // iterating it.
        do {
            index = findSlotByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeSourceAt(index);
            }
        } while (index != -1);
    }

    /**
     * The error is reported only when the tip is actually shown, that is, while the activity is
     * visible.
     */
    private void showPushErrorTip(ErrorType errorType, String msg, int colorRes) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + activityVisible);
        if (activityVisible) {
            mBadNetTip.setText(msg);
            reportEvent(LiveReporter.ReportEvent.pushError, msg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(colorRes);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * The float position is truncated for the progress bar but passed unchanged to the dialog.
     */
    private void updateFileProgress(String sourceId, float currentPosition, int duration) {
        Line6ViewHolder holder = getViewHolder(findSlotBySourceId(sourceId));
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) currentPosition);
            if (audioDialog != null) {
                audioDialog.updateProgress(sourceId, currentPosition, duration);
            }
        }
    }

    private void appendDamakuItem(Object item) {
        damakuAdapter.addItem(item);
        // Auto-scroll is skipped in full screen. The list is still trimmed after every add.
        if (!isFullScreen) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    /**
     * Returns the first slot holding an HDMI2 source, or -1 if there is none.
     */
    private int findCamera2N8Slot() {
        for (Integer index : sourceById.keySet()) {
            SourceRecord source = sourceById.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private Line6ViewHolder resetVolumeHolder(int slotIndex) {
        Line6ViewHolder holder = getViewHolder(slotIndex);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showDanmuViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void setFullscreenState(boolean isFull) {
        mFullscreenBtn.setSelected(isFull);
        mFullscreenBtnText.setSelected(isFull);
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void appendDamakuItems(List<ChatMessage> items) {
        damakuAdapter.setItems(items, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmaku();
    }

    /**
     * Only custom modes are checked. A box whose source index is -1 has no source bound. A missing
     * record or box list counts as fully bound.
     */
    private boolean hasUnboundBox(DirectorScene scene) {
        boolean hasEmpty = false;
        if (ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord record = boxAdapter.findRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                for (CustomBoxRecord box : record.getBoxes()) {
                    if (box.getSourceIndex() == -1) {
                        hasEmpty = true;
                        break;
                    }
                }
            }
        }
        return hasEmpty;
    }

    /**
     * Restores the overlay name to the PPT type label and clears the preview.
     */
    private void resetSourceOverlays() {
        if (pptSource != null) {
            pptSource.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (listAdapterHelper != null) {
            listAdapterHelper.clearPreview();
        }
        refreshExtraSource();
    }

    /**
     * The delay label appears only while playing or touching and only for a positive delay. With
     * no service the label is left as it was.
     */
    private void updateDelayText() {
        if (isPlaySelected() || isTouchSelected()) {
            if (service != null) {
                if (service.getEncoderConfig().getRotation() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    setDelayText(service.getEncoderConfig().getRotation());
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect unless AppConfig is enabled. Both signal flags are stored before any view
     * changes so later checks see the new state.
     */
    private void updateHdmiState(boolean hdmiA, boolean hdmiB) {
        if (AppConfig.isEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmiA + ",hdmi2Enabled=" + hdmiB);
            cropEnabled = hdmiA;
            this.hdmiSignalB = hdmiB;
            if (isDirectedMode()) {
                if (cropEnabled) {
                    showHdmiOneHolder();
                } else {
                    hideHdmiOverlay();
                }
            } else {
                int index = findN8CameraSlot();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    // With a signal, the placeholder image is hidden. Without one, the HDMI
                    // background is shown in its place.
                    if (cropEnabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                index = findCamera2N8Slot();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    if (hdmiSignalB) {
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

    private void showDanmuContent(ChatMessage msg) {
        if (!isDanmuSelected()) {
            // 显示全屏弹幕消息
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    /**
     * Returns the first matching slot in HashMap iteration order, so with several matches the one
     * returned is not fixed. Returns -1 if none match.
     */
    private int findSlotByType(InputType type) {
        for (Integer index : sourceById.keySet()) {
            if (sourceById.get(index).getVideoSource() == type) {
                return index;
            }
        }
        return -1;
    }

    private void resetPicsDialog() {
        if (channelSelector != null) {
            channelSelector.clearPics();
            channelSelector.setSourceIdValue(null);
            channelSelector.setSourceNameText(null);
        }
    }

    private void hideHdmiOverlay() {
    }

    /**
     * Labels are one-based. For example, mapped index 0 is shown as "1".
     */
    private void updateSlotIndexes() {
        for (Integer index : holderSourceIds.keySet()) {
            int mappedIndex = getMappedIndex(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (mappedIndex + 1));
        }
    }

    private void showStatusDanmu(ChatMessage msg) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, msg);
    }

    private boolean hasSourceAt(int index) {
        return getSource(index) != null;
    }

    private void unblockIndex(int index) {
        blockedIndexes.remove(index);
        getViewHolder(index).index.setSelected(false);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                        .u(getString(R.string.tsnackbar_hdmi_msg)).t(anchorPoint.x).w(0));
    }

    /**
     * Resolution is shown only when both dimensions are nonzero. The frame rate is shown only
     * while the service is running.
     */
    private void refreshInfoText() {
        StringBuffer infoTxt = new StringBuffer();
        if (viewSize.x != 0 && viewSize.y != 0) {
            // 显示分辨率
            infoTxt.append(viewSize.x + " * " + viewSize.y);
            infoTxt.append("  ");
        }
        // 显示帧率
        if (lastPosition != -1 && service != null && SnService.isServiceRunning()) {
            infoTxt.append(lastPosition);
            infoTxt.append("  ");
        }
        infoTxt.append(defaultTag);

        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                infoTxt.append("  ");
                infoTxt.append("\n");
                infoTxt.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }

        getResources().getColor(R.color.damu_gift_back_color);
        if (infoTxt.length() > 0) {
            mInfoText.setText(infoTxt.toString());
        } else {
            mInfoText.setText("");
        }
        // The transport text is cleared first so stale line details never remain when the
        // conditions below fail.
        mTransportText.setText("");
        if (!isTransportHidden() && isPushing) {
            if ((isBoardVisible || isTouchSelected())
                    && lineItems.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, lineItems, false);
            }
            if (filterEnabled && overlayInfo != null) {
                AppUtils.appendStatus(this, mTransportText, overlayInfo);
            }
        }

        if (isPushing) {
            String bitText = "";
            int headerLength = 0;
            int padLength = 0;
            // With at most one stream target only the output bitrate is shown. With more, the
            // second output bitrate follows it after a space.
            if (sourceItems.size() <= 1) {
                if (outputBitrate > -1) {
                    bitText = SourceHelper.formatPaddedKbps(outputBitrate, 5);
                    // The number of leading pad characters. For example, an outputBitrate of 320
                    // gives 5 - 3 = 2, so two characters are hidden.
                    headerLength = 5 - ("" + outputBitrate).length();
                }
            } else {
                if (outputBitrate > -1) {
                    bitText = SourceHelper.formatPaddedKbps(outputBitrate, 5) + " ";
                    headerLength = 5 - ("" + outputBitrate).length();
                }
                if (outputBitrate2 > -1) {
                    bitText = bitText + SourceHelper.formatPaddedKbps(outputBitrate2, 5);
                    padLength = 5 - ("" + outputBitrate2).length();
                }
            }
            if (!AppUtils.isBlank(bitText)) {
                SpannableString span = new SpannableString(bitText);
                // the padding digits are drawn transparent
                if (headerLength > 0) {
                    span.setSpan(new ForegroundColorSpan(0x00000000), 0, headerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (padLength > 0) {
                    // When the first number is shown, the second number's padding span starts at
                    // character 10. Otherwise it starts at 0.
                    if (outputBitrate > -1) {
                        span.setSpan(new ForegroundColorSpan(0x00000000), 10, padLength + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new ForegroundColorSpan(0x00000000), 0, padLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mBitText.setText(span);
            } else {
                mBitText.setText(null);
            }
        }
    }

    private void addGiftItem(ChatMessage msg) {
        // Gifts are deduplicated by name. A repeat updates the existing entry in place, so the
        // list never holds two rows for one gift.
        for (ChatMessage message : giftItems) {
            if (AppUtils.equalsNullSafe(message.getGiftName(), msg.getGiftName())) {
                // 礼物已存在
                message.copyFrom(msg);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }

        // At the cap of maxItems (5), the first ready entry is replaced and the new gift goes to
        // the end. If none is ready, the new gift is dropped.
        if (giftAdapter.getCount() >= maxItems) {
            for (ChatMessage message : giftItems) {
                if (message.isReady()) {
                    // The loop returns right after modifying the list, which avoids a
                    // ConcurrentModificationException from the iterator.
                    giftItems.remove(message);
                    giftItems.add(msg);
                    giftAdapter.setItems(giftItems);
                    return;
                }
            }
        } else {
            giftItems.add(msg);
            giftAdapter.setItems(giftItems);
        }
    }

    private boolean containsSourceTag(String tag) {
        for (Integer index : sourceById.keySet()) {
            if (AppUtils.equalsNullSafe(sourceById.get(index).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    private void releaseEventLogger() {
        if (statusReporter != null) {
            statusReporter.finish();
            statusReporter = null;
        }
    }

    private void showSourceDialog(int location) {
        buildSourceDialog(location, true);
    }

    /**
     * The text is rebuilt only when the frame rate changes.
     */
    private void updateMixFps(int fps) {
        if (lastPosition != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            lastPosition = fps;
            refreshInfoText();
        }
    }

    /**
     * The preview is added and the overlay refreshed before the current PPT source is selected, so
     * the dialog opens with that source highlighted.
     */
    private void showPptPreview(String path, View view) {
        if (listAdapterHelper != null) {
            listAdapterHelper.addPreview(path, view);
            refreshExtraSource();
            if (pptSource != null) {
                listAdapterHelper.setSourceName(pptSource.getName2());
            }
            DialogHelper.showDialogSafely(listAdapterHelper);
        }
    }

    /**
     * True for any type except the built-in camera and USB cameras.
     */
    private boolean isNonCameraSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * A value of -1 is the "not found" result of the slot lookups, so it is ignored here.
     */
    private void removeSourceAt(int index) {
        if (index == -1) {
            return;
        }

        SourceRecord source = getSource(index);

        if (source != null && service != null) {
            // The service counts slots one higher than the mapped index. For example, mapped index
            // 0 is service slot 1.
            int serviceIndex = getMappedIndex(index) + 1;
            service.setSourceTag(serviceIndex, null);
            service.removeSource(serviceIndex, source.getTag());
            audioDialog.setCropId(source.getTag());
        }
        // The holder is reset and the slot is dropped from sourceById before the scene is
        // reapplied, so the scene no longer sees this source.
        resetSourceHolder(index);
        sourceById.remove(index);
        if (isSlotEnabled(index)) {
            applyScene(holderAdapter.getLiveItem(), true);
        }
        // Type-specific cleanup uses the record captured before removal, because the map no longer
        // holds it.
        if (source != null) {
            if (source.getVideoSource() == InputType.Word) {
                resetSourceOverlays();
            } else if (source.getVideoSource() == InputType.Image) {
                resetPicsDialog();
            } else if (source.getVideoSource() == InputType.DLNA) {
                dlnaPresenter.onReleased();
            }
            if (remoteControl != null) {
                remoteControl.onWordReleased(source);
            }
        }
    }

    private void buildSourceDialog(int location, boolean refresh) {
        CustomizeListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.setTag(location);
            List<Object> list = new ArrayList<>();
            // With a single source allowed, only HDMI1 live sources are offered. No add-kinds are
            // listed and no refresh happens.
            if (maxSources == 1) {
                for (SourceRecord source : liveSources) {
                    if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                        list.add(source);
                    }
                }
            } else {
                dlnaPresenter.addDevices(list);
                for (DevRecord record : boxDevices) {
                    // Sources whose tag already occupies a slot are left out, so each source can
                    // be placed only once.
                    if (!containsSourceTag(SourceHelper.toHbdpTag(record))) {
                        list.add(record);
                    }
                }
                for (SourceRecord source : sourceList) {
                    if (!containsSourceTag(source.getTag())) {
                        list.add(source);
                    }
                }
                for (SourceRecord source : liveSources) {
                    if (!containsSourceTag(source.getTag())) {
                        // A pending tag that matches a live source places that source straight
                        // into the slot and closes the dialog without listing anything.
                        if (extraData != null && AppUtils.equalsNullSafe(source.getTag(), extraData)) {
                            extraData = null;
                            switchInput(location, source);
                            sourceDialog.dismiss();
                            return;
                        }
                        list.add(source);
                    }
                }
                for (SourceRecord source : cacheRecorderSources) {
                    if (!containsSourceTag(source.getTag())) {
                        list.add(source);
                    }
                }
                AddSourceKind[] kinds = AddSourceKind.availableTypes;
                for (AddSourceKind kind : kinds) {
                    list.add(kind);
                }
                if (refresh) {
                    stopPlayback();
                }
            }
            // The pending tag is cleared on every build, so it applies to one dialog opening only.
            extraData = null;
            // Nothing to offer shows a toast and leaves the dialog hidden.
            if (list.size() == 0) {
                showToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceDialog.setItems(list);
            sourceDialog.show();
        }
    }


    private CacheRecorder cacheRecorder;

    MlpStartRequest gateChecker;

    private SourceRecord[] sourceRecords;

    /**
     * 模式列表
     */
    private List<DirectorScene> sourceItems2 = new ArrayList<>();

    /**
     * These indexes start at -1 until set.
     */
    private int remountIndex = -1;

    private int pendingIndex = -1;

    private int stopIndex = -1;


    private void applyScene(DirectorScene scene, boolean flag) {
        if (scene == null) {
            scene = SceneFactory.createStateH();
        }
        Set<Integer> sourceIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> activeSources = new ArrayList<>();
        refreshAllHolders();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        boolean customMode = ListUtils.isCustomMosaic(scene.getMode());
        // A custom mosaic that is not built in takes its boxes from the saved record. A scene
        // whose record is missing binds no source here, and the missing record is only logged
        // further down.
        if (customMode && !hasUnboundBox(scene)) {
            CustomPlayModeRecord record = boxAdapter.findRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                int listIndex;
                // Modes other than mosaicCustom and mosaicCrossCustom get an extra first box bound
                // to the scene's first source, so the template boxes start at list entry 1.
                // Example: a record with 3 boxes uses list entries 0 to 3 and yields 4 boxes. The
                // scene list must have an entry for every box.
                if (scene.getMode() != MosaicType.mosaicCustom && scene.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord firstBox = new CustomBoxRecord();
                    firstBox.setSourceIndex(scene.getList().get(0));
                    boxes.add(firstBox);
                    listIndex = 1;
                } else {
                    listIndex = 0;
                }
                // copy each template box and bind it to the scene's next source
                for (CustomBoxRecord templateBox : record.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    try {
                        // The JSON round trip gives each box its own copy, so setting the source
                        // index never touches the record's template. A box that fails to parse is
                        // dropped, and listIndex stays put, so the next template box takes that
                        // source instead.
                        box.parseJson(templateBox.toJsonString());
                        box.setSourceIndex(scene.getList().get(listIndex));
                        boxes.add(box);
                        // Only the template copies go to the service. The extra first box is bound
                        // to a slot below but is left out of customBoxes, so 3 template boxes send
                        // 3 boxes.
                        customBoxes.add(box);
                        listIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord box : boxes) {
                    int sourceIndex = box.getSourceIndex();
                    int slot = findSlotByIndex(sourceIndex);
                    if (hasSourceAt(slot)) {
                        SourceRecord source = getSource(slot);
                        activeSources.add(source);
                        tags.add(source.getTag());
                        sourceIndexes.add(sourceIndex);
                        bindSource(slot, source);
                    } else {
                        // A slot without a source still adds its tag when the index lies within
                        // sourceRecords. An index outside it adds no tag, so tags can hold fewer
                        // entries than the scene has sources.
                        if (sourceIndex < sourceRecords.length) {
                            tags.add(sourceRecords[sourceIndex].getTag());
                        }
                    }
                    // Every slot the scene names is refreshed, bound or not.
                    selectIndex(slot);
                }
            }
        } else {
            for (Integer sourceIndex : scene.getList()) {
                int slot = findSlotByIndex(sourceIndex);
                if (hasSourceAt(slot)) {
                    SourceRecord source = getSource(slot);
                    activeSources.add(source);
                    tags.add(source.getTag());
                    sourceIndexes.add(sourceIndex);
                    bindSource(slot, source);
                } else {
                    if (sourceIndex < sourceRecords.length) {
                        tags.add(sourceRecords[sourceIndex].getTag());
                    }
                }
                selectIndex(slot);
            }
        }
        updateCacheRecorderLogos(sourceIndexes);
        if (service != null) {
            if (ListUtils.isCustomMosaic(scene.getMode())) {
                if (boxAdapter.findRecord(scene.getIndex()) != null) {
                    service.setCustomBoxes(scene.getMode(), customBoxes);
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            if (audioPanel.isVolumeLocked()) {
                ArrayList<String> audioTags = new ArrayList<>();
                // Audio tags come only from the first six slots that are selected and whose mapped
                // source carries audio. They are independent of which sources the scene shows.
                for (int i = 0; i < 6; i++) {
                    if (isModeEnabled(i)) {
                        int slot = findSlotByIndex(i);
                        if (hasSourceAt(slot)) {
                            SourceRecord source = getSource(slot);
                            if (isNonCameraSource(source.getVideoSource())) {
                                audioTags.add(source.getTag());
                            }
                        }
                    }
                }
                service.applyModeWithSelection(scene.getMode(), tags, audioTags, flag);
            } else {
                service.applyMode(scene.getMode(), tags, flag);
            }
            // The mode is committed only after the custom boxes and the mode with its tags have
            // been set.
            service.commitMosaic();
        }
        // Active sources are updated even when no service is connected.
        onInputsChanged(activeSources);
    }

    private void attachPreview(SurfaceView view) {
        mContainer.removeAllViews();
        this.previewSurface = view;
        mContainer.addView(view);
    }

    private void noopInit() {}

    private void clearPreviews() {
        mContainer.removeAllViews();
        previewSurface = null;
        // Each slot loses its surface and shows its placeholder image again.
        for (Integer i : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(i);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void refreshExtraSource() {
        if (pptSource != null)
            isSlotEnabled(findSlotBySourceId(pptSource.getTag()));
    }

    private void addViewHolderSurface(int index, SourceRecord record, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);

        // A slot without a view holder gets no surface, and its mute buttons are not updated
        // either.
        Line6ViewHolder showBoxHolder = getViewHolder(index);
        if (showBoxHolder == null) {
            return;
        }
        showBoxHolder.container.removeAllViews();
        showBoxHolder.image.setVisibility(View.GONE);
        showBoxHolder.container.addView(view);
        updateHolderSize(showBoxHolder, width, height);

        // File sources set their loading state only when the slot cannot play, and pass on whether
        // the service reports the file as not yet loaded.
        if (record.getVideoSource() == InputType.File) {
            SnService service = this.service;
            if (service != null) {
                boolean notLoaded = !service.isFilePaused(record.getTag());
                if (!isSlotEnabled(index)) {
                    this.service.setFilePaused(record.getTag(), notLoaded);
                }
            }
        } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service.getParamSettings(record.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A source type with no entry in sourceEnabled counts as disabled and keeps the USB
            // camera placeholder shown over its surface.
            Boolean sourceEnabledBoolean = sourceEnabled.get(record.getVideoSource());
            if (sourceEnabledBoolean == null || !sourceEnabledBoolean) {
                LiveUtils.setImageResourceSafely(showBoxHolder.image, R.drawable.show_usbcam_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }

        } else if (record.getVideoSource() == InputType.USB_Device) {
            Boolean sourceEnabledBoolean = sourceEnabled.get(record.getVideoSource());
            if (sourceEnabledBoolean == null || !sourceEnabledBoolean) {
                LiveUtils.setImageResourceSafely(showBoxHolder.image, R.drawable.show_usbcam_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }

        } else if (record.getVideoSource() == InputType.Camera && AppConfig.hasHdmiInput()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                if (!hdmiSignalB) {
                    LiveUtils.setImageResourceSafely(showBoxHolder.image, R.drawable.show_hdmi_bg);
                    showBoxHolder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2()) && !cropEnabled) {
                LiveUtils.setImageResourceSafely(showBoxHolder.image, R.drawable.show_hdmi_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }
        }
        updateMuteButtons();
    }

    private void onInPlay(SurfaceView view) {
        autoStart=true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachPreview(view);
        setPreviewState(PlayState.playing);
        updatePreviewSize();
        unlockPlayback(true);
        updateCamState();
        // The saved cache-recorder state is applied once, on the first play outside directed mode.
        // Play events in directed mode leave the flag set so a later play can still apply it.
        if (isRetryEnabled && !isDirectedMode()) {
            isRetryEnabled = false;
            cacheRecorder.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    private void reportEvent(LiveReporter.ReportEvent event, String msg) {
        if (statusReporter != null)
            statusReporter.reportEventMessage(event, msg);
    }

    private void showMagicFilterPopup() {
        // The popup shows only when both the dialog and the service exist, with its selection
        // synced to the service's current filter.
        if (confirmDialog != null) {
            SnService service = this.service;
            if (service != null) {
                FilterType type = service.getFilterType(null);
                magicFilterPopAdapter.setSelected(type);
                confirmDialog.show();
            }
        }
    }

    private void updatePlayButtons(boolean rtmpPush) {
        mPlayBtn.setSelected(rtmpPush);
        if (rtmpPush) {
            // In directed mode, refresh and audio controls are hidden while pushing and shown
            // again when it stops.
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (isBoardVisible)
                mPlayBtnText.setText(R.string.show_touch_on);
            else
                mPlayBtnText.setText(R.string.show_play_on);
        }
    }

    private void dimScreen(boolean stopRecord) {
        // The service blacks its output only when asked to stop recording. The black overlay and
        // buttons are set either way.
        if (service != null && stopRecord) service.setScreenBlack(true);
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonsSelected(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The current brightness is saved before it is lowered so it can be restored.
        // screenBrightness runs from 0 to 1, so 0.05 is near-dark without turning the screen off.
        screenBrightness = params.screenBrightness;
        params.screenBrightness = 0.05F;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void noopRelease() {}

    private void loadSubSourceBoxes() {
        if (service != null)
            service.requestTextKeys(TextKey.Type.sub_source_box);
    }

    private void handleBoxClick(DirectorScene position, boolean isQA) {
        // Non-template scenes are ignored here.
        if (position.isTemplate()) {
            modePickDialog.showFor(position, isQA, modeRecords);
        }
    }

    private void updateRecordButtons(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
        if (isRecord) {
            // The elapsed timer is started only if it is not already running, so repeated record
            // updates do not restart it.
            if(!isElapsedTimerRunning()){
                startElapsedTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            disableScreenSwitch();
            mRecordBtnText.setText(R.string.push_state_record);
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateLayout() {
        activeCount = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.line6_top_height);
        titleBarHeight = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.line6_control_height);
        // The right preview takes 55% of the container width, and its height is derived from that
        // width. Example: a width of 1920 gives a preview 1056 wide and leaves 864 for the left
        // column.
        anchorPoint.x = (int) (containerSize.x * 0.55f);
        anchorPoint.y = (int) (SourceHelper.scaleWidthPx(anchorPoint.x));
        pageIndex = containerSize.x - anchorPoint.x;
        // The left slot list gets the height left after the top bar and the control bar.
        selectedIndex = containerSize.y - activeCount - titleBarHeight;
        // The bottom-right mode list gets the height below the top bar and the right preview.
        int extraIndex = containerSize.y - activeCount - anchorPoint.y;

        FrameLayout.LayoutParams params10 = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        // Margins and gravity are set only when the params are first created. Later passes change
        // only width and height.
        if (params10 == null) {
            params10 = new FrameLayout.LayoutParams(anchorPoint.x, anchorPoint.y);
            params10.setMargins(0, activeCount, 0, 0);
            params10.gravity = Gravity.RIGHT;
        } else {
            params10.width = anchorPoint.x;
            params10.height = anchorPoint.y;
        }
        mOutsideLayout.setLayoutParams(params10);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (params2 == null) {
            params2 = new FrameLayout.LayoutParams(pageIndex, selectedIndex);
            params2.setMargins(0, activeCount + titleBarHeight, 0, 0);
        } else {
            params2.width = pageIndex;
            params2.height = selectedIndex;
        }
        mHolderLayout.setLayoutParams(params2);

        FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (params6 == null) {
            params6 = new FrameLayout.LayoutParams(pageIndex, titleBarHeight);
            params6.setMargins(0, activeCount, 0, 0);
        } else {
            params6.width = pageIndex;
            params6.height = titleBarHeight;
        }
        mControlLayout.setLayoutParams(params6);

        FrameLayout.LayoutParams params12 = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (params12 == null) {
            params12 = new FrameLayout.LayoutParams(anchorPoint.x, extraIndex);
            params12.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        } else {
            params12.width = anchorPoint.x;
            params12.height = extraIndex;
        }
        mOsModeLayout.setLayoutParams(params12);

        // The row count is the preview height minus 60dp, divided by 55dp and rounded down, and it
        // is at least 1. Example: at 1px per dp, a height of 594 gives (594 - 60) / 55 = 9.
        maxItems = (anchorPoint.y - DensityUtils.dpToPx(getApplicationContext(), 60.0f)) / DensityUtils.dpToPx(getApplicationContext(), 55.0f);
        if (maxItems <= 0) {
            maxItems = 1;
        }
        // The preview is resized only while a surface is attached, since layout can run before
        // playback starts.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updatePreviewSize();
        }
    }

    private void setupViews() {
        noopInit();

        modeRecords.clear();
        // Play modes must be filled before boxAdapter.addRecords, which receives this list.
        modeRecords.addAll(ListUtils.defaultPlayModes());
        modeRecords.addAll(CropBoxHelper.createDefaultPlayModes());
        boardAdapter = new OverlayController(this, service, mOSRecycleView);
        boardAdapter.setSource(6);
        boardAdapter.setHandler(messageHandler);
        boardAdapter.init(R.layout.item_live6_overlays, false);
        sourceItems3.addAll(ListUtils.overlayScenes());

        holderAdapter = new ModeStateBinder<>();

        sourceItems2.clear();
        sourceItems2.addAll(ListUtils.directedScenes());
        boxAdapter = new ModeListAdapter(this, sourceItems2);
        boxAdapter.addRecords(modeRecords);
        mDirectedRecyclerview.setAdapter(boxAdapter);

        // Two rows that scroll horizontally.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(manager);


        boxAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                // Template scenes open the mode picker, and any other scene becomes the ready
                // mode.
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) handleBoxClick(record, false);
                else holderAdapter.setReadyMode(record);
            }
        });

        boxAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) handleBoxClick(record, false);
                else if ((record.getMode() != MosaicType.mosaic2x2 && record.getMode() != MosaicType.mosaic1p6 && record.getMode() != MosaicType.mosaic1p6A)
                        || record.getIndex() != 20000L) {
                    // Non-template scenes open prompt 13 unless they are a 2x2, 1p6 or 1p6A scene
                    // with index 20000. Those built-in scenes never get the prompt.
                    promptFor(13, record);
                }
            }
        });
        holderAdapter.setHolders(holderMap);
        holderAdapter.setModeSource(boxAdapter);
        holderAdapter.setItems(sourceItems3);
    }

    private void stopPlayback() {
        SnService service = this.service;
        // The service's scan and the presenter's scan stop, only when a service is present (a
        // running recording or push goes on: this runs when a slot's source list opens).
        if (service != null) {
            service.stopLocalStreamScan();
            dlnaPresenter.pauseScan();
        }
    }

    private void promptFor(int i, Object object) {
        showPromptDialog(i, object, null);
    }

    private void updateRtmpButton(boolean rtmpPush) {
        mRtmpBtn.setSelected(rtmpPush);
        // The RTMP tag is shown only while pushing.
        mRtmpTag.setVisibility(rtmpPush ? View.VISIBLE : View.GONE);
        if (rtmpPush) {
            resetRtmpIfVisible();
        }else {
            dismissInputPicker();
        }
    }

    private void refreshSelectedSlots() {
        Set<Integer> selectedSlots = new HashSet<>();
        // Only the first six slots are checked. The mapped index of each playable slot is
        // collected, so the logos follow the mapped sources, not the slot positions.
        for (int i = 0; i < 6; i++) {
            if (isSlotEnabled(i))
                selectedSlots.add(getMappedIndex(i));
        }
        updateCacheRecorderLogos(selectedSlots);
    }

    private void setupGateChecker() {
        gateChecker = new MlpStartRequest(this, DirectorLayout.Horizontal, 5);
        gateChecker.setPromptListener(new MlpStartRequest.PromptOkListener() {
            public void onPromptOk() {
                CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
                // The push flag is the inverse of whether the activity is visible.
                activity.setPushing(!activity.activityVisible);
            }
        });
        gateChecker.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> list) {
                if (CropDirectedLiveActivity.this.messageHandler != null) {
                    // Callbacks are posted to messageHandler before touching views. Without a
                    // handler the result is dropped, and the loading view stays up.
                    CropDirectedLiveActivity.this.messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CropDirectedLiveActivity.this.dismissLoading();
                            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
                            activity.setPushing(!activity.activityVisible);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (CropDirectedLiveActivity.this.messageHandler != null) {
                    CropDirectedLiveActivity.this.messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CropDirectedLiveActivity.this.dismissLoading();
                            CropDirectedLiveActivity.this.clearViewTags();
                            CropDirectedLiveActivity.this.showErrorToast(error);
                        }
                    });
                }
            }
        });
    }

    private SourceRecord pptSource;

    private SourceRecord imageSource;

    private String reportTitle;

    private boolean pushStarted;

    private boolean taskReportEnabled;

    private boolean pushProcessing;

    LiveReporter statusReporter;


    OutputResolution degreeMode;

    boolean panelShown;

    int currentPage;



    boolean cpuMode = true;

    private Map<InputType, Boolean> dialogHandler = new HashMap<>();

    private Point lastTouchDown = new Point();

    boolean transportStarted = false;

    // Starts pushing to the first target that has a usable address.
    private void startPushTargets(boolean showProgress) {
        ArrayList<StreamTarget> list = pushTargets;
        if (list != null) {
            Iterator<StreamTarget> iterator = list.iterator();
            StreamTarget target;
            // Skips null targets and targets with an empty URL. If none is usable the method
            // returns without touching any flag.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                target = iterator.next();
            } while (target == null || !StringUtils.isNotEmpty(target.getUrl()));
            // pushStarted is set even when the service is absent. pushProcessing and the progress
            // text are set only once startPush has actually been called.
            pushStarted = true;
            SnService service = this.service;
            if (service != null) {
                service.requestServerAddress(target.getUrl());
                pushProcessing = true;
                if (showProgress) {
                    showLoadingText(getString(com.hm.live.R.string.processing));
                }
            }
        }
    }

    /**
     * The type picks the dialog layout. Right button visibility uses View constants: 0 shows it, 8
     * hides it.
     */
    private void showPromptDialog(int type, Object tag, String message) {
        getPopupDialog().setType(type);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 2:
                {
                    getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    // For this type the tag must be a SourceRecord. The message is set only for
                    // USB devices and USB cameras.
                    SourceRecord source = (SourceRecord) tag;
                    getPopupDialog().setData(tag);
                    if (source.getVideoSource() == InputType.USB_Device) {
                        getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission,
                                source.getName2(), getString(com.hm.live.R.string.coding_device)));
                    } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission,
                                source.getName2(), getString(com.hm.live.R.string.live_source_usbcam)));
                    }
                    showPopup();
                    break;
                }
            case 3:
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 4:
                {
                    // This alarm cannot be dismissed by cancelling, only through its button.
                    getPopupDialog().setCancelable(false);
                    // A null message falls back to the default capacity alarm text with the
                    // current alarm count filled in.
                    String text = message == null
                            ? getString(com.hm.live.R.string.show_capacity_alarm_prompt,
                                    "" + ShowLiveSettings.getCapacityAlarmSize())
                            : message;
                    getPopupDialog().setMessage(text);
                    getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                    getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                    break;
                }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_delete_os));
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessage(com.hm.live.R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(com.hm.live.R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(com.hm.live.R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 8:
                // The format arguments fill in the resolution label "2K" and the count "1".
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip,
                        this.service.getAirplayName()));
                getPopupDialog().setNegativeText(com.hm.live.R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10:
                {
                    // Without a service nothing is shown, not even an empty dialog.
                    SnService service = this.service;
                    if (service != null) {
                        String recordDir = service.getRecordDir();
                        File file = new File(recordDir);
                        // The record directory is created on demand so its free space can be
                        // measured.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // If the directory still does not exist after mkdirs, the space is
                        // reported as 0 instead of querying a missing path.
                        long space = new File(recordDir).exists() ? getAvailableSizeKb(recordDir) : 0L;
                        getPopupDialog().setCancelable(false);
                        getPopupDialog().setMessage(String.format(
                                getString(com.hm.live.R.string.record_save_file_and_space_tip),
                                FileUtils2.toSdcardPath(recordDir), AppUtils.formatSize(space)));
                        getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                        getPopupDialog().setPositiveVisibility(View.GONE);
                        showPopup();
                    }
                    break;
                }
            case 11:
                // Same prompt as type 8, but with the resolution label "4K".
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "4K", "1"));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 12:
                getPopupDialog().setMessage(com.hm.live.R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(com.hm.live.R.string.i_known);
                getPopupDialog().setNegativeText(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setMessage(com.hm.live.R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            default:
                break;
        }
    }

    private void setRtspSelected(boolean selected) {
        mRtspSBtn.setSelected(selected);
        // The code button and the RTSP tag are visible only while RTSP is selected.
        mCodeBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(!selected ? View.GONE : View.VISIBLE);
        // Deselecting also closes any open code popup so it does not outlive the button state.
        if (!selected) {
            releaseScreenLock();
        }
        // The label comes from the RtspType stored as the button's tag. With no tag, the previous
        // label text stays.
        RtspType tag = (RtspType) mRtspSBtn.getTag();
        if (tag != null) {
            mRtspsTag.setText(tag.getTagTextRes());
        }
    }

    private void trimDanmaku() {
        // Above 50 items the whole list is cleared rather than trimmed, so item 51 drops the count
        // to 0.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.clearItems();
        }
    }

    /**
     * Builds the filter panel: a separate beauty item plus a horizontal list of every other
     * filter, starting with NONE selected.
     */
    private void initFilterPanel() {
        filterVisible = true;
        // On devices without high performance, the panel is hidden at degree0, degree3 or degree4
        // output running at 30 fps. filterVisible records that choice.
        if (!AppConfig.highPerformance) {
            OutputResolution degreeMode = this.degreeMode;
            if ((degreeMode == OutputResolution.degree0 || degreeMode == OutputResolution.degree3
                    || degreeMode == OutputResolution.degree4) && FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterLayout.setVisibility(View.GONE);
                filterVisible = false;
            }
        }
        mMoreFilterView.setAlpha(0.7F);
        View beautyItem = findViewById(com.hm.live.R.id.filter_pop1);
        SimpleDraweeView itemImage = (SimpleDraweeView) beautyItem.findViewById(com.hm.live.R.id.item_image);
        View itemText = (TextView) beautyItem.findViewById(com.hm.live.R.id.item_text);
        itemImage.setImageURI(FrescoUtils.toResUri(com.hm.live.R.drawable.ic_beauty_white));
        // The beauty click target and the view whose selected state is toggled are the item's text
        // view, not the whole item.
        beautyItemView = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterType filter = FilterType.BEAUTY;
                // Clicking the filter that is already selected is ignored, so the filter is not
                // reapplied and no extra habit log entry is written.
                if (filter == CropDirectedLiveActivity.this.filterAdapter.getSelected()) {
                    return;
                }
                CropDirectedLiveActivity.this.filterAdapter.setSelected(filter);
                if (CropDirectedLiveActivity.this.service != null) {
                    CropDirectedLiveActivity.this.service.setFilter(null, filter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                // Choosing beauty marks the beauty item selected. Choosing any list filter clears
                // that mark in the list listener below.
                CropDirectedLiveActivity.this.beautyItemView.setSelected(true);
                CropDirectedLiveActivity.this.refreshInfoText();
            }
        });
        beautyItem.setAlpha(0.7F);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(manager);
        // Beauty has its own item, so the list holds all other filters.
        List<FilterType> list = new ArrayList<>();
        FilterType[] filters = FilterType.values();
        for (FilterType filter : filters) {
            if (filter != FilterType.BEAUTY) {
                list.add(filter);
            }
        }
        (filterAdapter = new MagicFilterRecyclerAdapter(this, list)).setOnItemClickListener(new OnItemActionListener() {
            public void onItemClick(View view, int position, Object item) {
                FilterType filter = (FilterType) item;
                if (filter == CropDirectedLiveActivity.this.filterAdapter.getSelected()) {
                    return;
                }
                CropDirectedLiveActivity.this.filterAdapter.setSelected(filter);
                if (CropDirectedLiveActivity.this.service != null) {
                    CropDirectedLiveActivity.this.service.setFilter(null, filter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                CropDirectedLiveActivity.this.beautyItemView.setSelected(false);
                CropDirectedLiveActivity.this.refreshInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void startTransportPush() {
        SnService service = this.service;
        if (service != null) {
            // On success the loading indicator is shown and transportStarted is set. On failure
            // the error code is shown, followed by the transport push prompt (type 7).
            int result = service.startLive();
            if (DeviceChecks.isSuccess(result)) {
                showLoading();
                transportStarted = true;
            } else {
                postSubmitFailure(messageHandler, result);
                promptFor(7, null);
            }
        }
    }

    private void showSecondRecordPrompt() {
        // The second-record prompt appears only at degree0 output and only when the isSecondRecord
        // preference is on.
        if (degreeMode == OutputResolution.degree0 && readBoolean(isSecondRecord)) {
            promptFor(14, null);
        }
    }

    private void setShareScreenSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    private void requestSurfaceFocus() {
        // Both flags are needed. In touch mode, requestFocus fails on a view that is only
        // focusable and not focusable in touch mode.
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void initImageSource() {
        SourceRecord source = imageSource = new SourceRecord();
        SourceType sourceType = SourceType.Image;
        // The display name is the localized name of the source type.
        source.setName2(getString(sourceType.getDevType()));
        imageSource.setVideoSource(InputType.Image);
        imageSource.setDevType(sourceType);
    }

    /**
     * MediaProjectionManager exists from API 21. The user's answer arrives in onActivityResult
     * under requestCode.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            // "media_projection" is the system service name for MediaProjectionManager. The
            // manager is kept in a field for later use with the result.
            startActivityForResult((projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .createScreenCaptureIntent(), requestCode);
        } catch (Exception e) {
            showToast(getString(com.hm.live.R.string.screen_record_fail_permission));
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void setSkinSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private void initPptSource() {
        SourceRecord source = pptSource = new SourceRecord();
        SourceType sourceType = SourceType.PPT;
        source.setName2(getString(sourceType.getDevType()));
        // The PPT source is registered with InputType.Word. the PPT dialog (initPptDialog) must exist
        // before this is called.
        pptSource.setVideoSource(InputType.Word);
        pptSource.setDevType(sourceType);
        pptSource.setWidth(listAdapterHelper.getWidth());
        pptSource.setHeight(listAdapterHelper.getHeight());
    }

    /**
     * showResult false stops the transport silently. A failure is then not reported either, and
     * transportStarted is not changed here.
     */
    private void stopTransportPush(boolean showResult) {
        SnService service = this.service;
        if (service != null) {
            int result = service.stopLive();
            if (DeviceChecks.isSuccess(result)) {
                if (showResult) {
                    showLoading();
                }
            } else if (showResult) {
                postSubmitFailure(messageHandler, result);
            }
        }
    }

    private void resetRtmpIfVisible() {
        // The tag is refreshed only while it is shown.
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnim();
        }
    }

    // Attaches the surface to the holder whose source has the same id.
    private void bindSurface(SourceRecord source, SurfaceView view, int width, int height) {
        // sourceById is keyed by holder index. Only the first holder found with a matching source
        // id gets the surface; with no match nothing is attached. HashMap order is unspecified, so
        // if two holders share an id, which one gets the surface is arbitrary.
        for (Integer index : sourceById.keySet()) {
            SourceRecord current = sourceById.get(index);
            if (current != null && AppUtils.equalsNullSafe(source.getTag(), current.getTag())) {
                addViewHolderSurface(index, source, view, width, height);
                break;
            }
        }
    }

    /**
     * Three outcomes are possible. A named mode is applied. An unnamed mode with INDEX_NULL clears
     * the layout. Any other unnamed mode only shows the "more play modes" prompt (type 3), and the
     * current mode is left unchanged.
     */
    private void onModeClicked(DirectorScene mode) {
        if (mode == null) {
            return;
        }
        DirectorScene currentMode = holderAdapter.getLiveItem();
        // Reselecting the current mode, matched by id, is ignored, so the layout is not reapplied
        // and no switch event is reported.
        if (currentMode != null && AppUtils.equalsNullSafe(mode.getKey(), currentMode.getKey())) {
            return;
        }
        if (mode.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + mode.getMode());
            holderAdapter.setLiveMode(mode);
            applyScene(mode, true);
            reportEvent(LiveReporter.ReportEvent.swichMode, null);
        } else if (mode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            applyInputs();
            holderAdapter.setLiveMode(mode);
            reportEvent(LiveReporter.ReportEvent.swichMode, null);
        } else {
            promptFor(3, null);
        }
    }

    private void initStatusReporter() {
        // The callback reads the activity's fields on every call, so the reporter always sees
        // current state. The maps it returns are the activity's own instances, not snapshots.
        statusReporter = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            public Map<Integer, SourceRecord> getSourceMap() {
                return CropDirectedLiveActivity.this.sourceById;
            }

            public String getPushDetail() {
                // Transport info exists only while a push runs, and only once it has started or
                // while touch is on. Otherwise the result is null.
                if (CropDirectedLiveActivity.this.isPushing
                        && (CropDirectedLiveActivity.this.pushStarted || CropDirectedLiveActivity.this.isTouchSelected())) {
                    String info = LiveReporter.formatNetworkStats(CropDirectedLiveActivity.this.transportRecords);
                    // With task reporting enabled and a task state present, the task is appended
                    // after a ";". For example, transport info "A" and task "B" give "A;B".
                    return CropDirectedLiveActivity.this.taskReportEnabled && CropDirectedLiveActivity.this.taskState != null
                            ? info + ";" + LiveReporter.formatErrorMessage(CropDirectedLiveActivity.this.taskState) : info;
                }
                return null;
            }

            public boolean isRecording() {
                return CropDirectedLiveActivity.this.isRecording();
            }

            public String getMlpLinks() {
                return "";
            }

            public String getPlayMode() {
                if (CropDirectedLiveActivity.this.boxAdapter != null) {
                    return LiveReporter.formatStatus(CropDirectedLiveActivity.this.boxAdapter.getKey());
                }
                return null;
            }

            public List<StreamTarget> getPushTargets() {
                // While touch is on, all push items are reported. Otherwise only the configured
                // push targets are.
                return CropDirectedLiveActivity.this.isTouchSelected() ? CropDirectedLiveActivity.this.allPushItems
                        : CropDirectedLiveActivity.this.pushTargets;
            }

            public String getTemperatureInfo() {
                // cpuMode defaults to true, so the report shows "[CPU]" until it is changed.
                return "[" + (CropDirectedLiveActivity.this.cpuMode ? "CPU" : "Battery") + "]";
            }

            public Point getSourceSize(int index) {
                Line6ViewHolder holder = CropDirectedLiveActivity.this.getViewHolder(index);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            public LiveReporter.InteractionMode getInteractionMode() {
                // Only one function is reported, checked in the order play, share screen, touch.
                // If play and touch are both on, the result is play.
                if (CropDirectedLiveActivity.this.isPlaySelected()) {
                    return LiveReporter.InteractionMode.play;
                }
                if (CropDirectedLiveActivity.this.isShareScreenSelected()) {
                    return LiveReporter.InteractionMode.shareScreen;
                }
                if (CropDirectedLiveActivity.this.isTouchSelected()) {
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            public Map<Integer, Integer> getSessionSourceMap() {
                return CropDirectedLiveActivity.this.holderSourceIds;
            }

            public String getLiveName() {
                // A missing title is reported as an empty string rather than null.
                return CropDirectedLiveActivity.this.reportTitle != null ? CropDirectedLiveActivity.this.reportTitle : "";
            }

            public boolean isRtmpServiceOpen() {
                // Before view binding the button is null, and RTMP is reported as off.
                View mRtmpBtn = CropDirectedLiveActivity.this.mRtmpBtn;
                if (mRtmpBtn != null) {
                    return mRtmpBtn.isSelected();
                }
                return false;
            }

            public boolean isPushing() {
                return CropDirectedLiveActivity.this.isPushing;
            }

            public boolean isRtspServiceOpen() {
                View mRtspSBtn = CropDirectedLiveActivity.this.mRtspSBtn;
                if (mRtspSBtn != null) {
                    return mRtspSBtn.isSelected();
                }
                return false;
            }

            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.crop;
            }
        });
    }

    private int defaultIndex = -1;

    private boolean isCropEnabled;


    boolean isActiveStop;

    /**
     * Stops at most one push, the first item in allPushItems with an MLP URL. The loop ends at
     * that item even when service is null, and then nothing is stopped or flagged.
     */
    private void pushPendingItem(boolean showLoading) {
        if (sourceItems == null) return;

        for (StreamTarget item : allPushItems)
            if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                if (service != null) {
                    service.requestServerAddress(item.getUrl());
                    // The flag is set together with the stop request, so later handling can tell
                    // this stop was asked for here.
                    isActiveStop = true;
                    if (showLoading) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
    }

    private void hideRtspsTagIfVisible() {
        // The animation starts only while the tag is visible, so a tag that is already hidden is
        // left alone.
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void setPushState(String name) {
        HmLogger.logDebug(getClassTag(), "update state=" + name);
        // The name is stored before refreshStateViews() so the refresh reads the new state.
        this.currentName = name;
        refreshInfoText();
    }

    private void initAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        final GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        // The "ADD" entry goes into the list before the adapter is created, so it sits ahead of
        // any effects added later.
        if (AppConfig.enableAtmosphereAdd) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object t) {
                // Any item that is not a sound effect is treated as the "ADD" entry and opens the
                // picker, but only after the login check passes.
                if (t instanceof SoundEffectInfo) {
                    SoundEffectInfo soundEffectInfo = (SoundEffectInfo) t;
                    if (service != null) {
                        // 播放
                        service.playSound(SoundEffect, soundEffectInfo.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(CropDirectedLiveActivity.this)) return;
                    // 添加
                    Intent intent = new Intent(CropDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(contentView);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window dialogWindow = atmosphereDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
    }

    private void initCropBoxes() {
        mCropLayout.setVisibility(View.VISIBLE);
        cropBoxes.addAll(CropBoxHelper.createCropBoxes());
        cropBoxPicker = new CropBoxDialog(this);
        cropBoxPicker.setCropBoxFilter(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof CropBox) {
                    CropBox item = (CropBox) object;
                    CropBox oldBox = cropBoxPicker.getSelectedBox();
                    // Picking the box that is already selected does nothing and leaves the picker
                    // open, so the scene is not re-applied. The id comparison tolerates null ids.
                    if (oldBox != null && AppUtils.equalsNullSafe(item.getBoxId(), oldBox.getBoxId())) {
                        return;
                    }

                    applyCropBox(item);

                    // 固定机位对应的模式存在时，先设为预备模式
                    boolean fixedSourceFlag = false;
                    // Only untagged boxes whose id is one of the two fixed tags map to a scene
                    // index. Any other box keeps mode at -1 and falls through to applying the
                    // current live scene.
                    if(!item.isTagged()) {
                        long mode = -1;
                        if("CROP_BOX_TAG1".equals(item.getBoxId())){
                            mode = ListUtils.TAG1_MODE.getModeId();
                        }else if("CROP_BOX_TAG2".equals(item.getBoxId())){
                            mode = 20000L;
                        }
                        if(mode != -1){
                            for(DirectorScene mMode :sourceItems2){
                                if(mMode.getIndex() == mode){
                                    holderAdapter.setReadyMode(mMode);
                                    fixedSourceFlag = true;
                                    // If the matched scene uses the same source, the live scene is
                                    // re-applied right away. Otherwise a source switch is run
                                    // instead, so the two paths never both happen.
                                    if(isSameSource(mMode)){
                                        applyScene(holderAdapter.getLiveItem(),true);
                                    }else {
                                        //执行切源操作
                                        switchSwitch();
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // This runs when no fixed-tag scene was found in sourceItems2, including
                    // untagged boxes with other ids.
                    if(!fixedSourceFlag) {
                        applyScene(holderAdapter.getLiveItem(), true);
                    }
                    DialogHelper.dismissDialogSafely(cropBoxPicker);

                } else {
                    Intent intent = new Intent(CropDirectedLiveActivity.this, CropSourceActivity.class);
                    if (currentSource != null) {
                        intent.putExtra(IntentKey.data.key(), currentSource.getTag());
                    }
                    // Request code 230 separates this result, which is opened without a box, from
                    // 229 below, which carries the selected tagged box.
                    startActivityForResult(intent, 230);
                }
            }
        });
        cropBoxPicker.setCropBoxFilterItem(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                if (object instanceof CropBox) {
                    CropBox box = (CropBox) object;
                    if (box.isTagged()) {
                        Intent intent = new Intent(CropDirectedLiveActivity.this, CropSourceActivity.class);
                        intent.putExtra(IntentKey.parcelable.key(), box);
                        if (currentSource != null) {
                            intent.putExtra(IntentKey.data.key(), currentSource.getTag());
                        }
                        startActivityForResult(intent, 229);
                    }
                }
            }
        });
        List<CropBox> items = new ArrayList<>();
        items.addAll(cropBoxes);

        cropBoxPicker.setBoxes(items);
        // createCropBoxes() must return at least one box, because the first one is applied as the
        // initial selection and get(0) throws on an empty list.
        applyCropBox(items.get(0));
    }

    private void showLowSystemTips() {
        // The tip appears only on old firmware, with a width of half the screen.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                            .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
        }
    }



    private void resetSourceHolder(int index) {
    // 重置素材显示区域
        Line6ViewHolder viewHolder = getViewHolder(index);
        // An index with no holder is ignored.
        if (viewHolder == null) return;

        viewHolder.name.setText(null);
        viewHolder.setOpVisible(false);
        viewHolder.image.setImageBitmap(null);
        viewHolder.add.setVisibility(View.VISIBLE);
        viewHolder.container.removeAllViews();
        // The container tag is cleared along with its child views, so no stale binding remains on
        // an empty slot.
        viewHolder.container.setTag(null);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.fileProgress.setVisibility(View.GONE);
        viewHolder.volumeView.setVisibility(View.INVISIBLE);
        viewHolder.volumeView.setCurrent(-1);
    }

    /**
     * 调整预览的尺寸
     */
    private void updatePreviewSize() {
        // This is a no-op until the preview surface exists.
        if (previewSurface != null) {
            Point boundingSize;
            // In fullscreen the preview is bounded by the whole screen size for the current
            // orientation. Otherwise it is bounded by anchorPoint.
            if (isFullscreenSelected()) {
                boundingSize = ScreenUtils.getSizeByOrientation(CropDirectedLiveActivity.this, false);
            } else {
                boundingSize = anchorPoint;
            }
            Point point = LayoutSizing.calcSize(viewSize, boundingSize, isFullscreenSelected());

            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;
            HmLogger.logDebug(getClassTag(), "update size=" + point + ",viewPoint" + viewSize + ",containerPoint" + boundingSize);
            // The surface buffer gets the same size as the container, so the preview is not scaled
            // to a different resolution.
            previewSurface.getHolder().setFixedSize(point.x, point.y);
        }
    }

    private void initSourceHolders() {
        screenSize.x = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_source_width);
        screenSize.y = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_source_height);
        boolean adjustSize = false;
        // 宽度的一半放不下默认尺寸时，按两列平分宽度
        if (pageIndex / 2 <= screenSize.x) {
            screenSize.x = (pageIndex - DensityUtils.dpToPx(getApplicationContext(), 10.0F)) / 2;
            screenSize.y = (int) SourceHelper.scaleWidthPx(screenSize.x);
            adjustSize = true;
        }

        // Holders 0..5 are keyed by their viewType, and each starts mapped to the source id equal
        // to that key.
        View frame0 = findViewById(R.id.source_holder0);
        Line6ViewHolder holder0 = new Line6ViewHolder(frame0);

        holder0.viewType = 0;
        holderMap.put(0, holder0);
        holderSourceIds.put(0, 0);

        unblockIndex(0);
        resetSourceHolder(0);
        updateSlotIndexes();

        View frame1 = findViewById(R.id.source_holder1);
        Line6ViewHolder holder1 = new Line6ViewHolder(frame1);
        holder1.viewType = 1;
        holderMap.put(1, holder1);
        holderSourceIds.put(1, 1);

        unblockIndex(1);
        resetSourceHolder(1);
        updateSlotIndexes();

        View frame2 = findViewById(R.id.source_holder2);
        Line6ViewHolder holder2 = new Line6ViewHolder(frame2);
        holder2.viewType = 2;
        holderMap.put(2, holder2);
        holderSourceIds.put(2, 2);

        unblockIndex(2);
        resetSourceHolder(2);
        updateSlotIndexes();

        View frame3 = findViewById(R.id.source_holder3);
        Line6ViewHolder holder3 = new Line6ViewHolder(frame3);
        holder3.viewType = 3;
        holderMap.put(3, holder3);
        holderSourceIds.put(3, 3);

        unblockIndex(3);
        resetSourceHolder(3);
        updateSlotIndexes();

        View frame4 = findViewById(R.id.source_holder4);
        Line6ViewHolder holder4 = new Line6ViewHolder(frame4);
        holder4.viewType = 4;
        holderMap.put(4, holder4);
        holderSourceIds.put(4, 4);

        unblockIndex(4);
        resetSourceHolder(4);
        updateSlotIndexes();

        View frame5 = findViewById(R.id.source_holder5);
        Line6ViewHolder holder5 = new Line6ViewHolder(frame5);
        holder5.viewType = 5;
        holderMap.put(5, holder5);
        holderSourceIds.put(5, 5);

        unblockIndex(5);
        resetSourceHolder(5);
        updateSlotIndexes();

        for (Integer key : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(key);

            if (adjustSize) {
                // The recomputed width is applied only when the fallback above was taken.
                holder.setItemWidth(screenSize.x);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourceItems3 must hold an entry for every viewType 0..5 by the time a slot
                    // is tapped, or get() throws IndexOutOfBoundsException.
                    DirectorScene mode = sourceItems3.get(holder.viewType);
                    holderAdapter.setReadyMode(mode);
                }
            });

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSourceDialog(holder.viewType);
                }
            });

            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getSource(holder.viewType);
                    if (item == null) return;

                    // The crop menu gets the first chance to handle settings. If it does, the
                    // type-specific dialogs are skipped.
                    if (remoteControl != null && remoteControl.handleWordKeyEvent(item)) {
                        return;
                    }

                    if (item.getVideoSource() == InputType.Word) {
                        listAdapterHelper.setSourceName(item.getName2());
                        DialogHelper.showDialogSafely(listAdapterHelper);
                    } else if (item.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(channelSelector);
                    } else {
                        if (audioDialog != null) {
                            audioDialog.showSettings(item, holder.point);
                        }
                    }
                }
            });

            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getSource(holder.viewType);
                    if (item == null) return;

                    String decodeIp = item.getTag();
                    // A source without a tag cannot be muted because the tag is the address passed
                    // to the service.
                    if (decodeIp == null) return;

                    View button = holder.mute;
                    holder.mute.setSelected(!button.isSelected());

                    // The selected state flips before these checks, so the button can show a
                    // change that is never sent to the service when the tag is not an Integer.
                    if (holder.mute.getTag() == null) return;
                    if (!(holder.mute.getTag() instanceof Integer)) return;

                    service.setSourceMute(decodeIp, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                }
            });

            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = holder.viewType;
                    boolean selected = !v.isSelected();
                    holder.volumeLockBtn.setSelected(selected);

                    // Volume-lock state is stored by slot position, not by viewType, so the
                    // holder's type is mapped first.
                    int position = findSlotByIndex(type);
                    audioPanel.setVolumeLockState(position, selected);

                    DirectorScene liveMode = holderAdapter.getLiveItem();
                    // With no live scene, or an unset one, only the inputs are re-applied.
                    // Otherwise the live scene is re-applied with false as its second argument,
                    // unlike the crop-box path, which passes true.
                    if (liveMode == null || liveMode.getIndex() == DirectorScene.UNSET_MODE) {
                        applyInputs();
                    } else {
                        applyScene(liveMode, false);
                    }
                }
            });
        }
    }

    private void restoreFlags() {
        isPendingConfirm = false;
        // activityVisible follows isCropEnabled, and any pending confirmation is dropped.
        if (isCropEnabled) {
            this.activityVisible = true;
        } else {
            this.activityVisible = false;
        }
    }

    private void initVolumePanel() {
        audioPanel = new LiveAudioDialog(this, isDirectedMode(), maxSources);
        audioPanel.setService(service);
        audioPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean locked) {
                // The local icon ends up selected when either the local source or USB input is
                // enabled. Each visible meter restarts at 0.
                mLocalIcon.setSelected(false);

                if (audioPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }

                if (audioPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int viewType) {
                int slotIndex = findSlotByIndex(viewType);
                return isSlotEnabled(slotIndex);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bgmFileList) {
                Intent intent = new Intent(CropDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.key(), bgmFileList);
                // Request code 241 identifies the BGM pick result.
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();

                DirectorScene mode = holderAdapter.getLiveItem();
                if (mode == null || mode.getIndex() == DirectorScene.UNSET_MODE) {
                    // This follows the same re-apply rule as the per-slot lock button, and it runs
                    // before the lock buttons are refreshed.
                    applyInputs();
                } else {
                    applyScene(mode, false);
                }

                updateVolumeLockButtons();
            }
        });
    }

    private void startPushing(boolean showWarning) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + showWarning);
        // The mobile-network warning depends on the caller's flag and does not block the push.
        if (showWarning && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            // The loading indicator appears here only while the board is visible. The touch path
            // below always shows it.
            if (isBoardVisible) {
                showLoading();
            }

            // Only one push path runs, in this priority: play, then screen share, then touch. If
            // none is on, no push starts, but the startPush event is still reported.
            if (this.isPlaySelected()) {
                if (isDirectedMode()) {
                    this.service.startDirectedPush(this.sourceItems);
                } else {
                    this.service.startPush(this.sourceItems);
                }
                HabitLogger.getInstance().addPageList(this.sourceItems, isBoardVisible);
            } else if (isShareScreenSelected()) {
                this.service.startScreenSharePush(this.sourceItems);
                HabitLogger.getInstance().addPageList(this.sourceItems, isBoardVisible);
            } else if (isTouchSelected()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);

                if (isDirectedMode()) {
                    // The touch path pushes allPushItems, while the other paths push sourceItems.
                    this.service.startDirectedPush(this.allPushItems);
                } else {
                    this.service.startPush(this.allPushItems);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
            }
            reportEvent(LiveReporter.ReportEvent.startPush, null);
        } else {
            // With no service, nothing is pushed or reported. Only the error toast is shown.
            showErrorToastRes(R.string.param_error);
        }
    }

    private String pendingSessionId;

    Timer timer;

    TimerTask timerTask;
    private int slotIndex = -1;

    private SourceRecord[] sourceSlots;


    private Map<InputType, Boolean> inputTypeStates = new HashMap<>();

    private void updateHolderSize(Line6ViewHolder holder, int width, int height) {
        if(holder == null) return;
        holder.point = new Point();
        holder.point.x = width;
        holder.point.y = height;

        // The holder's requested size is fitted into screenSize, and that fitted size is used for
        // both the container and the surface buffer.
        Point size = LayoutSizing.fitSize(holder.point, screenSize);

        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;

        HmLogger.logDebug(getClassTag(),"update holder size="+size+",viewPoint"+holder.point+",containerPoint"+screenSize);

        // Only the first child is resized, and only when it is a SurfaceView. Fixing the buffer
        // size keeps the rendered frame the same size as the resized container.
        if(holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if(child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
            }
        }
    }

    private void initSettingsMenu() {
        // The controller is built only on the first call, and later calls do nothing. That
        // includes the danmu setup below.
        if (atmosphereController == null) {
            atmosphereController = new CacheRecorder(this);
            atmosphereController.setSnService(service);
            atmosphereController.setScreenMode(DirectorLayout.Crop);
            atmosphereController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            atmosphereController.setModeSwitch(SourceHelper.getTransitionType());
            atmosphereController.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            atmosphereController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    setBorderCheck();
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int value, boolean progress) {
                    if (progress && service != null && item == CacheRecorder.SettingItem.bitrate) {
                        // The label shows the slider step times 100 plus displayMode, the same
                        // formula onSeekStop saves, so the text matches the value stored when the
                        // drag ends. For example, step 25 with displayMode 0 reads 2500. Nothing
                        // is applied to the service while dragging.
                        value=value*100+displayMode;
                        atmosphereController.setBitrateText(value);
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        int bitrate = atmosphereController.getProgress(CacheRecorder.SettingItem.bitrate);
                        // The final value is saved under recordOutBitrate while activityVisible is
                        // true and under outBitrate otherwise, so the two keys keep separate
                        // bitrates. The service receives the byte rate that
                        // SourceHelper.toByteRate converts from this value, not the raw value.
                        bitrate = bitrate * 100+displayMode;
                        HmLogger.logDebug(getClassTag(),"update rate="+bitrate);
                        atmosphereController.setBitrateText(bitrate);
                        if(activityVisible) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, bitrate);
                        }else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
                        }
                        HmLogger.logDebug(getClassTag(),"save rate="+bitrate);
                        service.setByteRate(SourceHelper.toByteRate(bitrate));
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    saveCacheLogoSetting(isChecked);
                }

                @Override
                public void onMirrorAngleChanged(int angle) {
                    // The angle is turned into a MirrorMode and saved before the encoder is
                    // touched, so the choice is kept even when no service or encoder config is
                    // present.
                    MirrorMode mirrorMode = MirrorMode.fromValue(angle);
                    SourceHelper.saveMirrorAngle(mirrorMode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setProfileLevel(mirrorMode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean isChecked) {
                    setCacheRecorder(isChecked);
                }

                @Override
                public void onModeSwitched(int modeType) {
                    // Saved first as well, then applied to the live encoder only if one exists.
                    EncoderConfig.TransitionType transitionType = EncoderConfig.TransitionType.fromId(modeType);
                    SourceHelper.saveTransitionType(transitionType);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setTransitionType(transitionType);
                        }
                    }
                }
            });
            atmosphereController.setMirrorAngle(SourceHelper.getMirrorAngle());

            // 初始隐藏直播相关按钮
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            // 读取并应用弹幕/送礼入口开关
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                toggleDanmu(true);
                // The width adjustment runs 500 ms later and reads anchorPoint and the view sizes
                // at that time, not at setup.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(anchorPoint, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.key())) {
                    // valueOf needs the extra to be an exact RoomType constant name. Any other
                    // string throws.
                    RoomType type =RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.key()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+type);
                    DanmuController.getInstance().setPlatform(type);
                }
                initDanmuDialog();
            }

        }
    }

    private Dialog waitDialog;

    private void showLockDialog() {
        // Repeated taps inside the click interval are dropped. The current brightness goes to the
        // lock screen, which answers under request code 237.
        if (!checkClickInterval()) return;
        restoreScreen(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.key(), screenBrightness);
        startActivityForResult(intent, 237);
    }

    private int findSlotByIndex(int sourceIndex) {
        for (Integer key : holderSourceIds.keySet()) {
            // Unboxing makes this an int comparison. If two slots map to the same source, HashMap
            // order decides which one is returned. Returns -1 when no slot holds the index.
            if (holderSourceIds.get(key) == sourceIndex) return key;
        }
        return -1;
    }

    private void toggleRecord() {
            // 记录直播
            showSecondRecordPrompt();
            String path = service.getRecordPath();
            // This always starts a recording and never stops one. Directed mode uses startRecord,
            // and every other mode uses startRecordAlt with the same path and size limit.
            if(isDirectedMode()) {
                service.startRecord(path, ShowLiveSettings.getRecordFileSize());
            }else{
                service.startRecording(path, ShowLiveSettings.getRecordFileSize());
            }
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
            updateRecordButtons(true);

    }

    private void adjustTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, containerSize,anchorPoint,isFullscreenSelected());
    }

    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder=new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                public void onDanmuChanged(boolean enabled, String webUrl) {
                    // Turning danmu off clears both the danmu and gift lists and the status text.
                    // Turning it on only switches the play mode.
                    if (!enabled) {
                        toggleDanmu(true);
                        damakuAdapter.clearItems();
                        giftItems.clear();
                        giftAdapter.setItems(giftItems);
                        mDanmuStatusText.setText(null);
                    } else {
                        toggleDanmu(false);
                    }
                }

                public void onInfoSaveChanged(boolean enabled) {

                }
            });
        }
    }

    private boolean isDirectedMode(){
        // Directed mode needs all three conditions: box mode off, output degree4, and the director
        // enabled.
        return !AppConfig.boxMode&&degreeMode == OutputResolution.degree4&& AppConfig.isDirectorEnabled();
    }

    private int getMappedIndex(int slotIndex) {
        Integer value = holderSourceIds.get(slotIndex);
        // An unmapped slot gives -1, the same "not found" value that findSlotByIndex uses.
        if (value == null) return -1;
        return value;
    }

    private void startRecordAnim(){
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            // Exceptions from start are ignored. Frame 0 is then selected so the animation is
            // shown from its first frame.
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void updateTouchButton(boolean enabled) {
        mTouchBtn.setSelected(enabled);
        if (enabled) {
            // The refresh and audio entries are toggled only in directed mode. In other modes they
            // keep whatever visibility they had.
            if(isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            if(isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }



    private void showSourceDialog() {
        if (sourceDialog == null) {
            // The list is copied once, devices first and then sources, when the dialog is first
            // built. Later changes to danmuList or sourceList do not reach this dialog.
            List<Object> items = new ArrayList<Object>();
            items.addAll(danmuList);
            items.addAll(sourceList);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The target slot is read from the dialog tag when the item is clicked, so the
                    // tag must hold an Integer before any item is chosen.
                    Integer sourceSlot = (Integer) sourceDialog.getTag();
                    // If the login check fails, the method returns without dismissing, so the list
                    // stays open.
                    if (!LiveUtils.checkLoginForSource(CropDirectedLiveActivity.this,data)) return;
                    if (data instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord)data;
                        if(!VipHelper.checkPrivilege(CropDirectedLiveActivity.this,source,dlnaPresenter)){
                            // A source without privilege closes the list and goes no further.
                            DialogHelper.dismissDialogSafely(sourceDialog);
                            return;
                        }
                        if(source.getVideoSource() == InputType.Word || source.getVideoSource()==InputType.Word_HM){
                            Intent intent = new Intent(CropDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), sourceSlot);
                            intent.putExtra(IntentKey.type.key(), source.getVideoSource().getValue());
                            // Word sources go to the PPT picker under request code 235, images to
                            // the image picker under 233, and every other source switches input at
                            // once.
                            startActivityForResult(intent, 235);
                        }else if(source.getVideoSource() == InputType.Image){
                            Intent intent = new Intent(CropDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.key(), sourceSlot);
                            startActivityForResult(intent, 233);
                        }else {
                            switchInput(sourceSlot, source);
                        }
                    }else if(data instanceof DevRecord) {
                        DevRecord boxInfo = (DevRecord) data;
                        // Slot and box are stored on the loading dialog before binding, so the
                        // later result can be tied to the slot that asked for it.
                        getLoadingDialog().setIndex(sourceSlot);
                        getLoadingDialog().setDevice(boxInfo);
                        if (service != null) service.queryStatus(boxInfo.getDisplayIp());
                        showLoadingProgress(R.string.processing);
                    }else if(DeviceSourceManager.isKnownSource(data)){
                        dismissLoading();
                       boolean isEhcoReturn = dlnaPresenter.interceptConnect(sourceSlot, data);
                        // The input is switched only when interceptConnect returns true.
                        if(isEhcoReturn){
                            SourceRecord value = SourceHelper.createSourceItem(data);
                            switchInput(sourceSlot, value);
                        }

                    }else if(data instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) data;
                        if (AddSourceKind.record == type) {
                            // 添加摄像头
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            // Every add-source screen uses request code 231, so the result handler
                            // cannot tell camera, screen, RTMP and file apart by code. Each of
                            // these returns before the dismiss below, so the list stays open
                            // underneath.
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == type) {
                            // 添加屏幕录制
                            Intent intent = new Intent(CropDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == type) {
                            // 添加推流
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == type) {
                            // 添加文件
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }else if (AddSourceKind.dlna == type) {
                            // DLNA does not return early, so the list is dismissed after
                            // clickDLNA.
                            clickDLNA();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceDialog);
                }
            });
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(),false);
        }
    }

    private boolean isBlackScreenOn() {
        return mBlackBtn.isSelected();
    }

    //查找空闲槽
    private int findFreeSlot() {
        for (int slot = 0; slot < 6; slot++) {
            // Only slots below maxSources are scanned, up to 6. With maxSources 4, only slots 0 to
            // 3 are checked.
            if (slot >= maxSources) break;
            // A slot is free only when it cannot play and either has no source id or its id is in
            // cacheRecorderTags. Returns -1 when no slot qualifies.
            if (!isSlotEnabled(slot)) {
                String tag = getSourceId( slot);
                if(tag==null)
                return slot;
                else if(cacheRecorderTags.contains(tag))
                    return slot;
            }
        }
        return -1;
    }

    private void refreshTransport() {
        if (service != null) {
            int state = service.startLive();
            // The loading dialog is closed and the failure shown only for a special state. In a
            // normal state the loading dialog is left as it is.
            if (!DeviceChecks.isNotSpecialState(state)) {
                dismissLoading();
                showSubmitFailure(state);
            }
        }
    }

    private void updateTransportButton(boolean enabled) {
        // The service is paused or resumed only when filterEnabled is true. The button selection
        // always follows the argument.
        if (service != null&&filterEnabled) {
            service.setTransportEnabled(enabled);
        }
        mTransportBtn.setSelected(enabled);
        mTransportBtnText.setSelected(enabled);

    }

    private void showMagicFilterDialog() {
        // Each call builds a new dialog and adapter and replaces waitDialog.
        waitDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = view.findViewById(R.id.gridView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(manager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int viewType, Object data) {
                FilterType filterType = (FilterType) data;
                // Picking the filter that is already selected does nothing, so the service is not
                // called again.
                if (filterType == magicFilterPopAdapter.getSelected()) return;
                magicFilterPopAdapter.setSelected(filterType);
                if (service != null) {
                    service.setMagicFilter(null,filterType);
                }
            }
        });
        waitDialog.setContentView(view);
        waitDialog.setCanceledOnTouchOutside(true);
        waitDialog.setCancelable(true);
        DialogHelper.setDialogGravity(waitDialog,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private boolean isSameSource(DirectorScene config) {
        DirectorScene current = boxAdapter.getSettings();
        // A missing current scene counts as different. Keys are compared null-safely, but config
        // itself must not be null.
        return current != null && StringUtils.equalsNullSafe(config.toKey(), current.toKey());
    }

        /**
         * @return 返回可用索引
         */
    private int findAvailableSlot() {
        for (int slot = 0; slot < 6; slot++) {
            // Same cap as findFreeSlot, but a busy slot is skipped whatever its id.
            if (slot < maxSources && !isSlotEnabled(slot) && !hasSourceAt(slot)) return slot;
        }
        return -1;
    }

    private void startRtmpTagAnim(){
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }


    private void updateSourceList(List<TransportRecord> items) {
        lineItems.clear();
        // A null list empties lineItems before the views are refreshed.
        if (items != null) lineItems.addAll(items);
        refreshInfoText();
    }

	private void startRtspsTagAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable) mRtspsTag.getBackground();
		if (animationDrawable != null) {
			try {
				animationDrawable.start();
			} catch (Exception e) {
			}
			// Frame 0 is shown even if start() threw, so the tag never sits on a blank background.
			animationDrawable.selectDrawable(0);
		}
	}

	private String currentStatusText;

	private TimerTask elapsedTask;

	boolean dialogShown = false;

	private boolean isDanmuSelected() {
		return mDanmuBtn.isSelected();
	}

	private boolean isFullscreenSelected() {
		return mFullscreenBtn.isSelected();
	}

	private boolean isHdmiOutSelected() {
		return mHdmiOutBtn.isSelected();
	}

	private boolean isFeatureEnabled() {
		return DeviceChecks.checkReady() && AppConfig.extendedFeatures;
	}

	private void initModePickDialog() {
		if (modePickDialog == null) {
			(modePickDialog = new ModePickDialog(this)).setPositionCount(6);
			modePickDialog.setListener(new ModePickDialog.OnModePickListener() {
				@Override
				public void onModePicked(DirectorScene current, DirectorScene picked, boolean flag,
						CustomPlayModeRecord record) {
					DialogHelper.dismiss(modePickDialog);
					// A mode whose key is already listed is rejected before anything is saved or
					// inserted.
					for (DirectorScene item : sourceItems2) {
						if (item.getKey().equals(picked.getKey())) {
							showToastRes(R.string.conference_mode_has_add);
							return;
						}
					}
					// Without a bound service the mode is still added to the screen, but it is not
					// saved.
					if (service != null) {
						try {
							// The type is set before toJson so the saved value carries type
							// 1.
							picked.setType(1);
							TextKey key = new TextKey();
							key.setKey(picked.getKey());
							key.setValue(picked.toJson());
							service.sendTextKey(flag, key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The list must already hold at least two items, or add(2, ...) throws. The
					// adapter is told about the same index so rows stay in step.
					sourceItems2.add(2, picked);
					boxAdapter.notifyItemInserted(2);
					holderAdapter.setReadyMode(picked);
				}
			});
		}
	}

	private void applyCropBox(CropBox box) {
		// Contents are replaced in place, so anything holding this list sees the new records.
		subSourceRecords.clear();
		subSourceRecords.addAll(box.getRecords());
		cropBoxPicker.setBoxKeyword(box.getBoxId());
	}

	private void updateCurrentIndex(int index) {
		currentIndex = index;
		refreshInfoText();
	}

	private void initPptDialog() {
		if (listAdapterHelper == null) {
			(listAdapterHelper = new PptSettingsDialog(this)).setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String text) {
					promptFor(1, text);
					DialogHelper.dismiss(listAdapterHelper);
				}
			});
		}
	}

	private void refreshAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			unblockIndex(slot);
		}
	}

	// Polls every minute; stops once no address is available
	/**
	 * Stops the polling started by startRefreshTimer (DirectedLiveActivity3 cancelRefreshTimer,
	 * DirectedLiveActivity8 cancelTimer). A cancelled Timer or TimerTask cannot be scheduled again,
	 * so both are nulled.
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

	private void startRefreshTimer() {
		// Any running schedule is stopped first so two calls never poll twice. java.util.Timer
		// rejects a timer or task that was already scheduled or cancelled, so both fields must be
		// null here for a fresh start.
		cancelRefreshTimer();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					// The Timer runs on a background thread. The check and view update are posted
					// to messageHandler instead.
					messageHandler.post(new Runnable() {
						@Override
						public void run() {
							String address = getCpuTemperature();
							if (!AppUtils.isEmpty(address)) {
								setTemperature(address);
								// firstLoad stays true while a temperature is read. The first
								// empty result stops polling and clears it.
								firstLoad = true;
							} else {
								cancelRefreshTimer();
								firstLoad = false;
							}
						}
					});
				}
			};
		}
		Timer timer = refreshTimer;
		if (timer != null) {
			TimerTask task = refreshTask;
			if (task != null) {
				// No initial delay, then every 60000 ms (one minute).
				timer.schedule(task, 0L, 60000L);
			}
		}
	}

	private void initPicsDialog() {
		if (channelSelector == null) {
			(channelSelector = new PicsDialog(this)).setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String text) {
					promptFor(1, text);
					DialogHelper.dismiss(channelSelector);
				}
			});
			channelSelector.setPicListener(new OnItemActionListener() {
				public void onItemClick(View view, int position, Object item) {
					ImageSlidePlayer.ImageListController controller = service
							.getImageController(channelSelector.getSourceId());
					if (controller != null) {
						controller.setIndex(position);
					}
					channelSelector.setCurrentPic((String) item);
				}
			});
			channelSelector.setEditClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CropDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
					String indexKey = IntentKey.index.getKey();
					// imageSource must be set before the add button can be used. Request code
					// 233 has to match the code the result handler checks.
					intent.putExtra(indexKey, findSlotBySourceId(imageSource.getTag()));
					intent.putExtra(IntentKey.state.getKey(), true);
					intent.putExtra(IntentKey.path.getKey(), imageSource.getFilePath());
					startActivityForResult(intent, 233);
				}
			});
		}
	}

	private void applyBackground(String path) {
		mBgBtn.setTag(path);
		mBgDelBtn.setVisibility(View.VISIBLE);
		SnService service = this.service;
		if (service != null) {
			service.setBackground(path, true);
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
	}

	private void cancelElapsedTimer() {
		if (elapsedTimer != null) {
			elapsedTimer.cancel();
			elapsedTimer = null;
		}
		if (elapsedTask != null) {
			elapsedTask.cancel();
			elapsedTask = null;
		}
	}

	// Sends an incrementing counter to the handler once per second
	private void startElapsedTimer() {
		resetDisplay(false);
		if (elapsedTimer == null) {
			elapsedTimer = new Timer();
		}
		if (elapsedTask == null) {
			elapsedTask = new TimerTask() {
				@Override
				public void run() {
					CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
					// Post-increment, so the first message, sent after one second, carries 0, then
					// 1, 2, and so on. The counter is advanced on the Timer thread.
					activity.sendMessageWithObj(activity.messageHandler, 1, elapsedSeconds++);
				}
			};
		}
		Timer timer = elapsedTimer;
		if (timer != null) {
			TimerTask task = elapsedTask;
			if (task != null) {
				// The first tick comes after 1000 ms, then every 1000 ms.
				timer.schedule(task, 1000L, 1000L);
			}
		}
	}

	private void updateViewSize(int width, int height) {
		Point viewSize = this.viewSize;
		viewSize.x = width;
		viewSize.y = height;
		HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
		refreshInfoText();
	}

	private void initRtspsDialog() {
		// The dialog is built and shown only on the first call. Later calls do nothing while
		// rtmpDialog is non-null.
		if (rtmpDialog == null) {
			rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			(giftListView = (ListView) view.findViewById(R.id.audioListView))
					.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
			rtmpDialog.setCanceledOnTouchOutside(true);
			rtmpDialog.setContentView(view);
			rtmpDialog.setCancelable(true);
			DialogHelper.showDialogSafely(rtmpDialog);
			ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());
			giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The last two rows are fixed actions after the camera names: the last row
					// stops RTSPS and the one before it shows the RTSPS session URLs. These are
					// checked first, so they win even if nameList and cameraList differ in length.
					if (position == giftListView.getAdapter().getCount() - 1) {
						stopRtmpService();
						DialogHelper.dismiss(rtmpDialog);
						removeLocalRtmpSlots();
					} else if (position == giftListView.getAdapter().getCount() - 2) {
						if (service != null) {
							SessionInfo session = service.getLocalSession();
							Intent intent = new Intent(CropDirectedLiveActivity.this, DialogRtmpCode.class);
							intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
							// Type 1 marks the RTSPS session; camera sessions below use type 0.
							intent.putExtra(IntentKey.type.getKey(), 1);
							startActivity(intent);
						}
					} else if (position < cameraList.size()) {
						SessionInfo session = cameraList.get(position);
						Intent intent = new Intent(CropDirectedLiveActivity.this, DialogRtmpCode.class);
						intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
						intent.putExtra(IntentKey.type.getKey(), 0);
						startActivity(intent);
					}
				}
			});
		}
	}

	private void startPreview(boolean flag) {
		setBlackScreen(flag, false);
	}

	private void stopPreview(boolean isDestroy) {
		// Stopping is a no-op unless playing or loading, so repeated calls are harmless.
		if (!isPlaying() && !isLoading())
			return;
		HmLogger.logDebug(getClassTag(), "stop preview....");
		if (service != null) {
			if (isDirectedMode()) {
				service.stopPreview();
			} else {
				service.stopPreview();
			}
		}
		clearPreviews();
		setPreviewState(PlayState.stopped);
		noopRelease();
		unlockPlayback(false);

		// The handler is only emptied on a normal stop, not during destroy.
		if (!isDestroy) {
			emptyHandler();
		}
	}

	private void updateVolumeBar(String sourceId, int value, boolean isPlaying) {
		// Level 0..100 maps to 0.0..1.0 with float division, so 45 gives 0.45.
		float per = Float.valueOf(value) / 100;
		if (DeviceChecks.isSpecialDevice(sourceId)) {
			// local audio shows no level unless a mode using it can play
			List<Integer> lockIndexes = audioPanel.getVolumeLockIndexes();
			if (null != lockIndexes && lockIndexes.size() > 0) {
				boolean isActiveModeType = false;
				for (Integer index : lockIndexes) {
					int slotIndex = findSlotByIndex(index);
					if (isSlotEnabled(slotIndex) || isModeEnabled(index)) {
						isActiveModeType = true;
						break;
					}
				}
				if (!isActiveModeType)
					per = 0;
			}

			if (DeviceChecks.isUsbAudio(sourceId)) {
				mLocalUsbVolume.setPlay(isPlaying);
				mLocalUsbVolume.setPer(per);
			} else {
				mLocalVolume.setPlay(isPlaying);
				mLocalVolume.setPer(per);
			}
			return;
		}
		int slotIndex = findSlotBySourceId(sourceId);
		Line6ViewHolder viewHolder = getViewHolder(slotIndex);
		if (viewHolder != null) {
			// A slot shows a level only if it can play and its meter is visible. Otherwise the
			// meter is reset to 0.
			if (isSlotEnabled(slotIndex) && viewHolder.volumeView.getVisibility() == View.VISIBLE) {
				viewHolder.volumeView.setPer(per);
			} else {
				viewHolder.volumeView.setCurrent(0);
			}
		}
	}

	@Override
	public void onListItems(List<TransportRecord> records) {
		// Record list updates are dropped while no push runs.
		if (isPushing) {
			sendMessageWithObj(messageHandler, 223, records);
		}
	}

	@Override

	public void onRecordCapacityLow() {
		sendMessageWithObj(messageHandler, 204, null);
	}

	@Override
	public void onSoundEffects(List<SoundEffectInfo> effects) {
		sendMessageWithObj(messageHandler, 222, effects);
	}

	@Override
	public void onTextChanged(String text) {
	}

	@Override
	public void onStatus(boolean flag, String msg) {
		// The boolean travels as arg1, 1 or 0.
		sendMessageWithData(messageHandler, 236, flag ? 1 : 0, 0, msg, null);
	}

	@Override
	public void onTextReceived(String text) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 190, text);
		}
	}

	@Override
	public void onRecordsLoaded(List<OverlayItem> records) {
		List<OverlayItem> filtered = SourceHelper.filterSourceRecords(records, false);
		if (service != null) {
			service.setOverlayItems(filtered);
		}
		sendMessageWithObj(messageHandler, 239, filtered);
	}

	@Override
	public void onItem(SourceRecord record) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null record refreshes the main preview. Otherwise only the first slot whose
				// source tag matches is refreshed, and the loop returns after it.
				if (record != null) {
					for (Integer key : sourceById.keySet()) {
						SourceRecord source = sourceById.get(key);
						if (source != null && AppUtils.equalsNullSafe(record.getTag(), source.getTag())) {
							Line6ViewHolder viewHolder = getViewHolder(key);
							if (viewHolder.container.getChildCount() > 0) {
								View view = viewHolder.container.getChildAt(0);
								if (view instanceof SurfaceView) {
									// Hiding and reshowing the first child SurfaceView makes it
									// redraw.
									view.setVisibility(View.INVISIBLE);
									view.setVisibility(View.VISIBLE);
								}
							}
							return;
						}
					}
					return;
				}
				if (previewSurface != null) {
					previewSurface.setVisibility(View.INVISIBLE);
					previewSurface.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onIndexText(int direction, int state, String text) {
		sendMessageWithObj(messageHandler, 233, text);
	}

	@Override
	public void onReportLoaded(TaskState item) {
		sendMessageWithObj(messageHandler, 202, item);
	}

	@Override
	public void onSurfaceCreated(MosaicType type, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 255, width, height, surfaceView, null);
	}

	@Override

	public void onRtmpChanged(RtmpRecord record, String msg) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 194, msg);
		}
	}

    @Override
    public void onWarning(String msg) {
        sendEmptyMessage(messageHandler, 214);
    }

	@Override
	public void onTextPair(String p1, int p2, String p3) {
	}

	@Override
	public void onSurfaceChanged(SourceRecord record, SurfaceView surfaceView, int width, int height) {
		Bundle extras = new Bundle();
		// The record travels in the Bundle as a Serializable together with the surface.
		extras.putSerializable(IntentKey.parcelable.getKey(), record);
		sendMessageWithData(messageHandler, 237, width, height, surfaceView, extras);
	}

	public void onIdleSignal() {
	}

	@Override
	public void onItemSurface(SourceRecord record, SurfaceView surfaceView) {
		Bundle extras = new Bundle();
		extras.putString(IntentKey.id.getKey(), record.getTag());
		// Mute and unmute share message 207. The flag is false for muted and true for unmuted.
		extras.putBoolean(IntentKey.flag.getKey(), false);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, extras);
	}

	@Override
	public void onItemSurfaceChange(SourceRecord record, SurfaceView surfaceView) {
		Bundle extras = new Bundle();
		extras.putString(IntentKey.id.getKey(), record.getTag());
		extras.putBoolean(IntentKey.flag.getKey(), true);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, extras);
	}

	@Override
	public void onDualFlags(boolean flag, boolean flag2) {
		sendMessageWithData(messageHandler, 182, flag ? 1 : 0, flag2 ? 1 : 0, null, null);
	}

	@Override
	public void onTextKeysByType(TextKey.Type key, List<TextKey> values) {
		// Only sub_source_box keys are handled. If the JSON fails to parse, the update is dropped
		// and no message is sent.
		if (key == TextKey.Type.sub_source_box && values != null) {
			List<CropBox> cropBoxes;
			try {
				cropBoxes = CropBoxHelper.toCropBoxes(values);
				sendMessageWithObj(messageHandler, 180, cropBoxes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSurfaceError(SourceRecord record, String msg) {
		Bundle bundle = new Bundle();
		// With a null record the bundle carries no id, only the message text.
		if (record != null)
			bundle.putString(IntentKey.id.getKey(), record.getTag());
		sendMessageWithBundle(messageHandler, 232, msg, bundle);
	}

	@Override
	public void onTextOnly(String msg) {
		sendMessageWithObj(messageHandler, 210, msg);
	}

	@Override
	public void onAction(String msg) {
		sendMessageWithObj(messageHandler, 8, msg);
	}

	@Override
	public void onDeviceText(String text) {
		sendMessageWithObj(messageHandler, 213, text);
	}

	@Override
	public void onObjectReceived(FlowItem item) {
		// Both checks are independent, so one item can send both 193 and 191.
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 193, item);
		}
		if (isSwitching) {
			sendMessageWithObj(messageHandler, 191, item);
		}
	}

	@Override
	public void onError(String error) {
		sendEmptyMessage(messageHandler, 3);
	}

	public void onAlertMessage(String msg) {
		sendMessageWithObj(messageHandler, 241, msg);
	}

	@Override
	public void onLoginResult(String tag, String msg) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 196, msg);
		}
	}

	@Override
	public void onInfo(String info) {
		sendEmptyMessage(messageHandler, 2);
	}

	@Override
	public void onListChange(ArrayList<SessionInfo> items, SessionInfo info) {
		sendMessageWithObj(messageHandler, 200, items);
	}

	@Override

	public void onPairUpdated(String p1, String p2) {
	}

	public void onEmptyEvent() {
	}

	public void onEmptyEventTwo() {
	}

	@Override
	public void onSize(int width, int height, String p3, boolean p4) {
		if (AppConfig.isDebugMode()) {
			BaseBundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
		}
	}

	public void onStartStreamRequest(String p1) {
		// The start command needs the device ready, a bound service and a non-null status text.
		// Otherwise the request is ignored.
		if (DeviceChecks.isReady() && null != service && null != currentStatusText) {
			service.sendCommand(DeviceCommand.start, currentStatusText);
		}
	}

    private String errorMessage;

    @Override
    public void onRelease() {
        dlnaPresenter.release();
        if (gateChecker != null) {
            gateChecker.release();
        }
        mBoardLayout.cancelDelay();

        if (null != remoteControl) {
            remoteControl.release();
        }
        releaseResources();
        // The stop state is reported only when a service, a session id, an error message and at
        // least one source all exist. The first source's URL is sent as the room id, and clearing
        // pendingSessionId afterwards keeps a second release from reporting again.
        if (service != null && pendingSessionId != null && errorMessage != null && sourceItems != null && sourceItems.size() > 0) {
            ControlState status = new ControlState();
            status.setDeviceId(pendingSessionId);
            status.setRoomId(sourceItems.get(0).getUrl());
            status.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            status.setMessage(errorMessage);
            service.reportPushState(status);
            pendingSessionId = null;
        }

        releaseEventLogger();
        if (null != audioDialog) {
            audioDialog.cropReset();
        }

        if (null != audioPanel) {
            audioPanel.unregisterFromBus();
        }

        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().unregister(this);
        EventDispatcher3.getInstance().unregister(this);
        // These removals mirror registerListeners one for one. A hub added there must be removed
        // here, or its singleton keeps a reference to this activity.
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
        EventDispatcher.getInstance().unregisterListener(this);
        ConnectionManager.getInstance().unregister(this);
        CallbackHub.getInstance().removeListener(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        cancelElapsedTimer();
        // Passing null drops every pending message and callback, so stats, float values, URLs and
        // danmaku queued earlier never reach the handler after release.
        messageHandler.removeCallbacksAndMessages(null);
        clearPreviews();
        LiveUtils.showRecordPopMenu();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_line6_director;
    }

    @Override
    public void onRect(String streamId, int inputBitrateKbps, int inputFps, int outputBitrateKbps, int outputFps) {
        // Stats are forwarded only while a push runs. Everything else is dropped before any
        // Bundle is built.
        if (isPushing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrateKbps);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrateKbps);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, streamId, bundle);
        }
    }

    @Override
    public void onFloat(String key, float value, int arg) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        // The value travels in the bundle under the data key, arg goes as the first int and the
        // second int is always 0.
        sendMessageWithData(messageHandler, 227, arg, 0, key, bundle);
    }

    @Override
    public void onHeader(String tag, ChatMessage danmaku) {
        // Only danmaku whose tag matches null are handled. A null message returns before toString
        // is called on it.
        if (AppUtils.equalsNullSafe(tag, null)) {
            if (danmaku == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + danmaku.toString());
            sendMessageWithObj(messageHandler, 252, danmaku);
        }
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
        EventDispatcher.getInstance().registerListener(this);
        ConnectionManager.getInstance().register(this);
        CallbackHub.getInstance().addListener(this);
        ConferenceListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onPairChanged(String url, String key) {
        Bundle argsBundle = new Bundle();
        argsBundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(messageHandler, 225, key, argsBundle);
    }

    @OnClick({R.id.atmosphere_btn})
    public void clickAtmosphereBtn() {
        showDialog();
    }

    @OnClick({R.id.audio_btn})
    public void clickAudio() {
        audioPanel.refreshState();
    }

    @OnClick({R.id.bg_btn})
    public void clickBgBtn() {
        Intent i = new Intent(this, BmpImagePickActivity.class);
        i.putExtra(IntentKey.flag.getKey(), true);
        // The picked image returns through onActivityResult with request code 240.
        startActivityForResult(i, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        // The delete button stays visible when there is no service, since nothing was cleared.
        if (service != null) {
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.black_btn})
    public void clickBlack() {
        // Whenever the black screen is on, this and the other buttons only call
        // startPreview(false) and skip their own action, so a second press is needed.
        if (isBlackScreenOn()) {
            startPreview(false);
        } else {
            startPreview(true);
        }
    }

    @OnClick({R.id.board_btn})
    public void clickBoard() {
        boolean targetSelected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(targetSelected);
        // Showing the board hides the filter layout so the two never show at once.
        if (targetSelected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            adjustTouchBoard();
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The drawing is saved before clearBoard wipes it. Reversing the order would store an
            // empty board.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter layout comes back only outside fullscreen, and only if it was visible
            // before.
            if (!isFullscreenSelected()) {
                if (filterVisible) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // Throttled clicks return before anything is logged. Once past the throttle, the event is
        // logged even without a service.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The tag holds the current RtspType and stays null until one is set, so nothing opens
        // until then.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick({R.id.dlna_btn})
    public void clickDLNA() {
        dlnaPresenter.toggleDlna(mDlnaBtn);
    }

    // 弹幕功能
    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is checked before VIP status, so a logged-out user never sees the VIP prompt.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);

            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            // 刷新游戏列表 && 标题
            boardAdapter.refreshGameDialog();
            boardAdapter.refreshTitle();
        } else {
            v.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);

            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick({R.id.fullscreen_btn})
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreenSelected());
        // isFullscreenSelected is read after setFullContainer, so it already holds the new state
        // and the hint shows only when entering fullscreen.
        if (AppConfig.isFullscreenAllowed() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, containerSize.x, getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick({R.id.hdmi_out_btn})
    public void clickHdmiOut() {
        // The black-screen check comes before the click throttle, so leaving the black screen is
        // never throttled.
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        setHdmiOut(!isHdmiOutSelected());
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.play_btn})
    public void clickPlay() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!LiveUtils.checkLoginUnlessSkipped(this, isBoardVisible)) {
            return;
        }
        if (checkClickInterval()) {
            clearViewTags();
            // The tag marks the play button as the origin of this toggle. clickTouch tags
            // mTouchBtn the same way before calling setPushing.
            mPlayBtn.setTag(true);
            // setPushing flips the current push state.
            setPushing(!isPushing);
        }
    }

    @OnClick({R.id.record_btn})
    public void clickRecord() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (service == null) {
            return;
        }
        if (!isRecording()) {
            // The first-record prompt (showPrompt 10) replaces recording while the feature is
            // enabled and the plusFirstRecord preference is still true, which is also its default.
            if (!AppConfig.isPlusFirstRecordEnabled() || !PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                toggleRecord();
                reportEvent(LiveReporter.ReportEvent.record, null);
            } else {
                promptFor(10, null);
            }
        } else {
            // Directed mode needs its own stop call, and the button is reset only on this stop
            // path.
            if (isDirectedMode()) {
                service.stopRecord();
            } else {
                service.stopRecord();
            }
            updateRecordButtons(false);
            reportEvent(LiveReporter.ReportEvent.stopRecord, null);
        }
    }

    @OnClick({R.id.rtmp_btn})
    public void clickRtmp() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        // A selected button means RTMP is already running, so targets are refreshed from the
        // service before the dialog lists them.
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                refreshRtmpSources(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick({R.id.rtsps_btn})
    public void clickRtspS() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // Stopping uses the type kept in the button's tag rather than assuming RtspS.
            stopRtspService((RtspType) mRtspSBtn.getTag());
        } else {
            toggleRtspServer(RtspType.RtspS);
        }
    }

    @OnClick({R.id.settings_btn})
    public void clickSettingsBtn() {
        showPopup2();
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this))
            return;
        if (checkClickInterval()) {
            if (activityVisible) {
                onShareScreenClick();
            } else {
                // If a Screen source already exists, the share proceeds without asking for capture
                // again. Otherwise the capture result returns with request code 234.
                int index = findSlotByType(InputType.Screen);
                if (index != -1) {
                    onShareScreenClick();
                    return;
                }
                requestScreenCapture(234);
            }
        }
    }

    @OnClick({R.id.skin_btn})
    public void clickSkinBtn() {
        showMagicFilterPopup();
    }

    @OnClick({R.id.touch_btn})
    public void clickTouch() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        // Unlike clickPlay, this always requires login and has no skip for board visibility.
        if (!LiveUtils.requireLogin(this))
            return;
        if (checkClickInterval()) {
            clearViewTags();
            mTouchBtn.setTag(true);
            setPushing(!activityVisible);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        refreshSlotState(!isTransportHidden());
    }

    @OnClick({R.id.crop_btn})
    public void crop() {
        DialogHelper.showDialogSafely(cropBoxPicker);
    }

    private MagicFilterPopAdapter filterPopAdapter;


    String liveAddress;

    private String channelId;

    private float scaleFactor;

    private List<ChatMessage> chatMessages;

    private String accountName;

    private long danmuStartTime;

    private String leftName;

    private boolean transportSendEnabled;

    private boolean transportReceiveEnabled;

    private boolean activityPaused;

    private boolean levelResolutionMode;

    private String coverPath;

    private boolean remoteTouchAllowed;

    boolean touchControlEnabled;


    private boolean hdmi1Connected;

    private ListView listView;

    private boolean hdmi2Connected;

    View filterView;

    MagicFilterRecyclerAdapter filterRecyclerAdapter;

    boolean filterShown;

    private boolean menuShown;

    private CropBoxDialog cropBoxDialog;

    boolean refreshEnabled;

    VirtualGuideHelper virtualGuide;

    RemoteControlManager remoteControl;

    private boolean exitRequested = false;

    private String codecName = "";

    private int minBitrate = 0;

    private Map<InputType, Boolean> sourceTypeFlags = new HashMap<>();

    private boolean sceneSwitching = false;


    /**
     * Wires DLNA, remote control, channel and board controls, the six overlay slots and the full
     * encoder setup, then starts playback and, in directed mode, directing. Most steps need a
     * non-null service and are skipped without one.
     */
    @Override
    public void getIp() {
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            public void refresh() {
                refreshSourceDialog();
            }

            // findAvailableSlot returns -1 when every slot is taken.
            public boolean isAvailable() {
                int slot = findAvailableSlot();
                return slot != -1;
            }

            public boolean contains(String sourceId) {
                return containsSourceTag(sourceId);
            }

            public void remove(String sourceId) {
                // A source id with no slot (-1) is ignored, so a repeated or unknown removal does
                // nothing.
                int slot = findSlotBySourceId(sourceId);
                if (slot != -1) {
                    removeSourceAt(slot);
                }
            }

            // The login check comes first. A refused source returns false without touching any
            // slot. Otherwise the first free slot (-1 means none) takes the source, and a full
            // grid shows an error toast.
            public boolean select(SourceRecord source) {
                if (!LiveUtils.checkLoginForSource(CropDirectedLiveActivity.this, source)) return false;
                int i = findAvailableSlot();
                if (i != -1) {
                    switchInput(i, source);
                    return true;

                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }

            }
        });
        // The DLNA button layout is hidden in every case. The presenter callback is set only when
        // DLNA is supported, but init runs either way.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.supportDlna) {
            dlnaPresenter.setCallback(new DlnaPresenter.Callback() {
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                public Map<Integer, SourceRecord> getSources() {
                    return sourceById;
                }

                // Slot indices are collected first and removed afterwards, so removeSourceAt never
                // runs while the key set of sourceById is being walked. The dialog is refreshed in
                // both cases. The result is true only if at least one DLNA source was actually
                // removed.
                public boolean stopCast() {
                    List<Integer> indexList = new ArrayList<>();
                    for (Integer index : sourceById.keySet()) {
                        SourceRecord source = sourceById.get(index);
                        if (SourceHelper.isDlnaUrlTag(source.getTag())) {
                            indexList.add(index);

                        }
                    }
                    refreshSourceDialog();
                    if (indexList.size() > 0) {
                        for (Integer i : indexList) {
                            removeSourceAt(i);

                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDlnaToggled() {
                    //需要再刷新list
                    sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());

                }

            });
        }
        // Runs after the selector and callback are set, so init already sees them.
        dlnaPresenter.init(this, messageHandler);
        setupGateChecker();
        requestDanmu();
        remoteControl = new RemoteControlManager(this);
        remoteControl.attach(messageHandler);  //给遥控器设置当前handler
        remoteControl.setMaxMode(maxSources);
        remoteControl.setScreenType(DirectorLayout.Crop);
        remoteControl.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                requestDanmu();

            }

            @Override
            public void onModeSelected(DirectorScene mode) {
                onModeClicked(mode);
            }

            // A stream timeout stops pushing only while a scene switch is in progress.
            @Override
            public void onStreamTimeout() {
                if (sceneSwitching) {
                    setPushing(false);
                }
            }

            // The GL UI is stopped before the exit progress is shown and resources are released.
            @Override
            public void onDialogCancel() {
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseResources();
            }
        });
        // The PPT manager can be null. Its callbacks are set only when it exists.
        if (remoteControl.getPptManager() != null) {
            remoteControl.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int slot, SourceRecord source) {
                    switchInput(slot, source);
                }

                @Override
                public void onPptReady(String pptPath) {
                    promptFor(1, pptPath);
                }
            });
        }

        if (!AppConfig.supportChannel) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);


        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is required first. The account defaults to "" when none is saved, and
                    // only a phone-number account may open the channel screen. Only
                    // ChannelAddrActivity gets the RTMP type extra; both screens get the same
                    // three flags.
                    if (!LiveUtils.requireLogin(CropDirectedLiveActivity.this)) return;
                    String user = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                    if (AppUtils.isPhoneNumber(user)) {
                        Intent i;
                        if (!AppConfig.useInputChannel) {
                            i = new Intent(CropDirectedLiveActivity.this, ChannelAddrActivity.class);
                            i.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());

                        } else {
                            i = new Intent(CropDirectedLiveActivity.this, InputChannelActivity.class);

                        }
                        i.putExtra(IntentKey.fullscreen.getKey(), true);
                        i.putExtra(IntentKey.flag.getKey(), true);
                        i.putExtra(IntentKey.direction.getKey(), false);
                        startActivity(i);
                    } else {
                        showErrorToast(getString(R.string.aodian_url_account_prompt));
                    }


                }
            });
        }
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);

        mLocalVolume.setHasNoColor(true);
        if (AppConfig.supportBoard) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    // Toggles the board only while its button is selected, so leaving the board
                    // never reopens it.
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

        virtualGuide = new VirtualGuideHelper();
        showLowSystemTips();
        initModePickDialog();
        // Only ACTION_DOWN while the black screen is on is consumed, and it switches the black
        // screen off. Every other event returns false and passes through.
        mBlackLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isBlackScreenOn()) {
                    HmLogger.logDebug(getClassTag(), "black layout onTouch");
                    setBlackScreen(false, false);
                    return true;
                }

            }
            return false;
        });
        if (service != null) {
            LiveState liveState = service.getLiveState();

            // Remote touch is allowed only when the live state is Expired or Opened and
            // enableRemoteTouch is on. This has to run before the source check below, which reads
            // remoteTouchAllowed.
            if ((liveState != null && (LiveState.StateCode.Expired == liveState.getStatus() || LiveState.StateCode.Opened == liveState.getStatus()))) {
                if (AppConfig.enableRemoteTouch) {
                    remoteTouchAllowed = true;

                }

            }
        }
        // A battery level of 0 or below leaves the indicator untouched.
        if (app.getBatteryLevel() > 0) {
            setElectricity(app.getBatteryLevel());
        }

        mCodeBtn.setAlpha(0.5f);

        // Six overlay slots map to video ports 1..6, e.g. slot 0 -> port 1, slot 5 -> port 6. The
        // service gets them in that order.
        channelSlots = new OverlayItem[6];
        for (int i = 0; i < 6; i++) {
            channelSlots[i] = SourceHelper.createCacheTagRecord(getApplicationContext());
            channelSlots[i].setVideoPort(i + 1);
        }
        List<OverlayItem> overlayItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            overlayItems.add(channelSlots[i]);
        }
        if (service != null) {
            service.setOverlayItems(overlayItems);
        }
        // The PPT-related picker and source are set up only with PPT support. Images are always
        // available.
        if (AppConfig.supportPpt) {
            initPptDialog();
            initPptSource();
        }
        initPicsDialog();
        initImageSource();

        // With no sources the play, share and touch buttons are hidden. With sources, play is
        // shown and share stays hidden either way.
        if (sourceItems == null || sourceItems.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            if (AppConfig.isHdmiDevice()) {
                // Touch control turns on only on an HDMI device, and only when exactly one source
                // exists, its URL is RTMP, and remote touch is allowed. It is the only place
                // touchControlEnabled is set true, so applyTouchControl at the end depends on it.
                if (UrlUtils.isRtmpUrl(sourceItems.get(0).getUrl()) && remoteTouchAllowed) {
                    if (sourceItems.size() == 1) {
                        touchControlEnabled = true;
                        mTouchBtnLyt.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
        mLeftNameTextView.setText(leftName);
        PhoneRotation value = PhoneRotation.getDefault();
        // The same default rotation also supplies the phone degree set on the encoder config
        // further down, so orientation and encoder angle agree.
        setRequestedOrientation(value.getFlag());
        if (service != null) {
            FunctionRecord functionRecord = service.getFunctionRecord(nativeLogo);
            service.setShowLogo(false);
            // The custom logo is always hidden here. The default logo is hidden only when the
            // nativeLogo function is Opened, and logos are enabled in all cases.
            if (functionRecord != null && functionRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);

            }
            service.setLogoReady(true);

        }
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        containerSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + containerSize);
        updateLayout();
        initSourceHolders();
        resetViews();


        CameraResolution phoneResolution = CameraResolution.loadResolution();
        LegacyResolution usbCameraResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbCameraResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbResolution.getOption().getNameRes()));
        if (service != null) {


            EncoderConfig config = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);
            // RTSP over TCP defaults to true when nothing has been saved.
            config.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            config.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());
            config.setProfileLevel(SourceHelper.getMirrorAngle());
            CameraResolution resolution = CameraResolution.loadCaptureResolution();
            config.setCropHeight(resolution.getHeight());
            config.setCropWidth(resolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(resolution.getResolution().getNameRes()));
            OutputResolution inputResolution = OutputResolution.degree0;
            config.setInputWidth(inputResolution.getWidth());
            config.setInputHeight(inputResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            config.setOutputHeight(usbResolution.getHeight());
            config.setOutputWidth(usbResolution.getWidth());
            config.setPreviewHeight(externalResolution.getHeight());
            config.setPreviewWidth(externalResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbResolution.getWidth() + ",height=" + usbResolution.getHeight());
            int usbEncoderRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate);
            boolean autoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            config.setAudioEnabled(autoFocus);
            if (AppConfig.isPhoneDevice()) {
                int degrees = value.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degrees);
                config.setRefFrames(degrees);
            }
            // Two bitrate tables exist. Level mode takes size and bounds from ResolutionLevel,
            // otherwise from the saved OutputResolution. minBitrate and maxBitrate are kept from
            // whichever was used, so they always match the chosen output size.
            if (levelResolutionMode) {
                ResolutionLevel mode = ResolutionLevel.fromCode(ResolutionLevel.loadCode());
                minBitrate = mode.getMinBitrate();
                maxBitrate = mode.getMaxBitrate();
                int bitRate = SourceHelper.getRecordBitrate();
                config.setBitrate(SourceHelper.toByteRate(bitRate));
                config.setEncodeWidth(mode.getWidth());
                config.setEncodeHeight(mode.getHeight());


                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitRate + ",width=" + mode.getWidth() + ",height=" + mode.getHeight());
            } else {

                OutputResolution savedResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
                minBitrate = savedResolution.getMinBitrate();
                maxBitrate = savedResolution.getMaxBitrate();
                int outBit = SourceHelper.getOutBitrate();
                config.setBitrate(SourceHelper.toByteRate(outBit));
                config.setEncodeWidth(savedResolution.getWidth());
                config.setEncodeHeight(savedResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + savedResolution.getWidth() + ",height=" + savedResolution.getHeight());
            }


            // FEC uses one saved rate for both sending and receiving.
            if (AppConfig.supportFec()) {
                FecRate fecRate = FecRate.getFecRate();
                config.setAudioBitrate(fecRate.getFecValue());
                config.setSliceCount(fecRate.getFecValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setOutputFps(outFps);
            int fps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + fps);
            config.setFrameRate(fps);
            // Playback is enabled here before the codec check, which may disable it again.
            unlockPlayback(true);
            config.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
            OutputResolution currentResolution = degreeMode;
            // The codec check runs after handlePlayChanged(true), so either branch below can turn
            // playback back off. Case one: the resolution is anything but degree4 or degree3, or
            // the codec is not H.264. Then only a right-angle rotation with H.265 disables
            // playback and adds source type 12. Case two: degree4 or degree3 with H.264. That pair
            // is switched to H.265 unless allow4kH264 is set.
            if ((currentResolution != OutputResolution.degree4 && currentResolution != OutputResolution.degree3) || mediaController2 != VideoCodec.H264) {
                if (SourceHelper.isRotationRightAngle(currentResolution) && mediaController2 == VideoCodec.H265) {

                    unlockPlayback(false);
                    boolean hasRtspSource = false;

                    for (StreamTarget target : sourceItems) {
                        if (UrlUtils.isRtspUrl(target.getUrl())) {
                            hasRtspSource = true;
                            break;
                        }
                    }

                    // Source type 12 is added only when no StreamTarget has an RTSP URL, so an
                    // existing RTSP input is not duplicated.
                    if (!hasRtspSource) {
                        promptFor(12, null);
                    }

                }
            } else if (!AppConfig.allow4kH264) {
                HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                // mediaController2 is overwritten here. Everything after this point (setCodec, the
                // RTSP-S button, codecName) sees the converted codec, not the saved one.
                mediaController2 = VideoCodec.H265;
                unlockPlayback(false);
            }
            // This must stay after the conversion above, or the encoder would be configured with
            // the codec the user picked rather than the one actually allowed.
            config.setCodec(mediaController2.getValue());
            // The RTSP-S button is hidden whenever the final codec is H.265.
            if (mediaController2 == VideoCodec.H265) {
                mRtspSBtnLyt.setVisibility(View.GONE);

            }
            codecName = mediaController2.getName();
            if (AppConfig.isHdmiDevice()) {
                CameraResolution.load();
                // The Camera2 size is taken from degreeMode, not from the phone resolution
                // loaded above.
                config.setDisplayWidth(degreeMode.getWidth());
                config.setDisplayHeight(degreeMode.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());

            }
            config.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            config.setProfile(H264Profile.load().getProfile());
            config.setRateControl(BitMode.getSelected().getMode());
            config.setThreadCount(ThreadSetting.getCurrent().getValue());
            // All the config setters above run before this single apply. A new encoder setting
            // belongs above this line.
            service.applyEncoderConfig(config);
            //音频设置
            StreamSettings audio = service.getAudioSettings();
            if (audio != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getBitrate());
                audio.setBitrate(audioBitrate.getBitrate());
                AudioSamplingRate audioSamplingRate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + audioSamplingRate.getRate());
                audio.setSampleRate(audioSamplingRate.getRate());
                audio.setEnabled(true);
                service.applyAudioSettings(audio);
            }
            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
            setBorderCheck();

            // Danmu is opened only when a room address is known. danmuStartTime == -1 means "no
            // log". It is forced to -1 whenever the saved danmu check state is not open, so
            // logging follows that setting even if a start time was set earlier.
            if (roomAddr != null) {
                if (DamuState.fromValue(DamuState.getDamuCheckState()) != DamuState.open) {
                    danmuStartTime = -1L;
                }
                boolean res;
                if (danmuStartTime != -1L) {
                    File logDir = FileUtils2.getDlogDir(getApplicationContext());
                    res = service.openDanmuWithLog(getApplicationContext(), null, roomAddr, logDir.getAbsolutePath(), "" + danmuStartTime);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    res = service.openDanmu(getApplicationContext(), null, roomAddr);
                }
                // Failure to open danmu is not fatal. It only adds a warn-level notice and setup
                // continues.
                if (!res) {
                    appendDamakuItem(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }
            if (service != null) {
                setSourceEnabled(InputType.USB_Device, service.isUsbDeviceConnected());
                setSourceEnabled(InputType.USB_Camera, service.isUsbCameraConnected());
                setSourceEnabled(InputType.USB_Camera2, service.isInputConnected(InputType.USB_Camera2));
                setSourceEnabled(InputType.USB_Camera3, service.isInputConnected(InputType.USB_Camera3));
                setSourceEnabled(InputType.USB_Camera4, service.isInputConnected(InputType.USB_Camera4));
                hdmi1Connected = service.isHdmi1Enabled();
                hdmi2Connected = service.isHdmi2Enabled();
                SelectableItem selectableItem = service.getBackground();
                if (selectableItem != null) {
                    applyBackground(selectableItem.getName());
                }


            }
            setSkinSelected(service.isSkinEnabled());
        }

        refreshSlotState(false);

        if (AppConfig.supportHdmiOut) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);

        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }

        // Playback and recording start in their off state.
        pushPendingItem(false);
        updateRecordButtons(false);
        // The transport button shows if either sending or receiving is enabled.
        if (!transportSendEnabled && !transportReceiveEnabled) {
            mTransportBtnLyt.setVisibility(View.GONE);

        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);

        }
        // On HDMI devices the panel mirrors the service's current audio input. USB maps to the
        // phone entry when isPhoneUsbInput is true, otherwise to USB. An unknown or null input
        // falls back to phone. Other devices select nothing.
        if (AppConfig.isHdmiDevice()) {
            if (service != null) {
                StreamSettings.InputSource input = service.getInputSource();
                if (input == StreamSettings.InputSource.HDMI1) {
                    audioPanel.selectHdmi1(true);
                } else if (input == StreamSettings.InputSource.HDMI2) {
                    audioPanel.selectHdmi2(true);
                } else if (input == StreamSettings.InputSource.USB) {
                    if (AppConfig.isPhoneUsbInput()) {
                        audioPanel.selectPhone(true);
                    } else {
                        audioPanel.selectUsb(true);
                    }

                } else {
                    audioPanel.selectPhone(true);
                }
            }

            mFullscreenBtnLyt.setVisibility(View.VISIBLE);

        } else {
            audioPanel.selectNone(true);
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);

        }
        if (isDirectedMode()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);

            mRefreshLayout.setVisibility(View.VISIBLE);
            // refreshEnabled is cleared before reconnecting, so further taps do nothing until it
            // is set true again.
            findViewById(R.id.refresh_btn).setOnClickListener(view -> {
                if (!refreshEnabled) {
                    return;
                }
                if (service != null) {
                    refreshEnabled = false;
                    service.refreshSources();
                }
            });
            setFullContainer(true);
            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise. The service is null-checked again because it is read when the action
            // runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (service != null) {
                        service.startPreview();
                    }
                }
            });
            updateHdmiState(hdmi1Connected, hdmi2Connected);

        } else if (service != null) {
            for (SourceRecord source : sourceRecords) {
                service.addSource(-1, source);
            }
            service.setOverlays(new ArrayList<>());
            service.clearSources();
            service.resetState();
            service.setAudioList(new ArrayList<>());
            boxDevices.addAll(service.getDevRecords());
            stopPlayback();
            service.scanDevices();
        }

        if (touchControlEnabled) {
            startRecordIfNeeded(false);
        }

        if (!AppConfig.supportAtmosphere) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }

        loadSubSourceBoxes();
        setupViews();
        // The status reporter starts last, as in the V88 directors.
        initStatusReporter();
    }


    boolean mode2;

    /**
     * -1 means no source slot is selected.
     */
    private int currentSourceIndex = -1;

    @Override
    public void getStrategy() {
        // All six slots get an instance, so slot lookups never meet a null entry.
        sourceRecords = new SourceRecord[6];
        for (int i = 0; i < 6; i++) {
            sourceRecords[i] = new SourceRecord();
        }
        // The service may not be bound yet. The reset is skipped in that case.
        if (service != null) {
            service.resetState();
        }

        initCropBoxes();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setLayoutManager(layoutManager);

        damakuItems = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(this, (ArrayList) damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFullScreen = true;
                        // A tap on the black screen only restores the preview. The event is
                        // consumed so the list does not also react to it.
                        if (isBlackScreenOn()) {
                            startPreview(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isFullScreen = false;
                        break;
                }
                // Returning false leaves scrolling and item touches to the RecyclerView itself.
                return false;
            }

        });

        giftItems = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector is fed every event before the switch, so it also sees the down
                // events that return early below.
                scaleGestureDetector.onTouchEvent(event);
                // Masking strips the pointer-index bits so that ACTION_POINTER_DOWN and the other
                // actions match for any finger. The RecyclerView listener above compares the raw
                // action, so there a second finger's events match none of its cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isScaleEnabled = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackScreenOn()) {
                            startPreview(false);
                            return true;
                        }

                        // Returning false on the first down means this view gets no further events
                        // for that gesture, so no pinch is tracked while nothing plays.
                        if (!isPlaying()) {
                            return false;
                        }
                        // Pinch scaling is only tracked while something is playing
                        isScaleEnabled = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                }

                // Consuming every other event keeps the rest of the gesture, including later
                // pointers, flowing to this layout and its scale detector.
                return true;
            }
        });

        initVolumePanel();

        initAudioDialog();

        initSettingsMenu();

        initRtspDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        initRtspsDialog();

        initAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);

        mFilterLayout.setVisibility(View.VISIBLE);

        initFilterPanel();
        showMagicFilterDialog();
        startRefreshTimer();

        // The temperature label stays visible only while the service runs or temperature display
        // is enabled.
        if (SnService.isServiceRunning() || AppConfig.isTemperatureEnabled()) {
        } else {
            mTempTextView.setVisibility(View.GONE);
        }

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            public void onConfirm(Dialog dialog, Object param) {
                // The remote-control manager gets the first chance at the confirm. If it handles
                // it, the dialog is left as it is.
                if (remoteControl != null) {
                    if (remoteControl.onTimeoutCancelClick(dialog, param)) {
                        return;
                    }
                }

                // The popup's type, not the button, selects the action. Types without a case here
                // go to gateChecker.
                int errorType = getPopupDialog().getType();
                switch (errorType) {
                    case 0:
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;
                    case 1:
                        Integer switchIndex = findSlotBySourceId((String) param);
                        removeSourceAt(switchIndex);
                        break;
                    case 6:
                        OverlayItem overlayItem = (OverlayItem) param;
                        break;
                    case 7:
                        if (AppConfig.proMode) {
                            startTransportPush();
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(CropDirectedLiveActivity.this, TransportSetActivity.class);
                            intent.putExtra(IntentKey.name.getKey(), bitrateText);
                            intent.putExtra(IntentKey.url.getKey(), sourceItems.get(0).getUrl());
                            startActivityForResult(intent, 232);
                        }
                        // Type 7 returns before the shared dismiss. In pro mode the dialog is
                        // closed explicitly. Otherwise it stays up while TransportSetActivity is
                        // open, and a result on request 232 closes it.
                        return;
                    case 13:
                        DirectorScene record = (DirectorScene) param;

                        if (service != null)
                            service.removeMode(false, record.toKey());

                        // index is kept equal to the adapter position so notifyItemRemoved matches
                        // the list. The break right after remove ends the loop before the iterator
                        // can see the changed list. Only the first non-template entry with the
                        // same key is removed.
                        int index = 0;
                        for (DirectorScene item2 : sourceItems2) {
                            if (!item2.isTemplate() && item2.toKey().equals(record.toKey())) {
                                sourceItems2.remove(index);
                                boxAdapter.notifyItemRemoved(index);
                                break;
                            }
                            index++;
                        }

                        // The removed record was the active one, fall back to the first entry
                        if (record.toKey().equals(boxAdapter.getKey())) {
                            onModeClicked(boxAdapter.getItem(0));
                        }
                        break;
                    default:
                        if (gateChecker != null) {
                            gateChecker.onConfirm(errorType);
                        }
                        break;
                }
                dialog.dismiss();
            }

            public void onCancel(Dialog dialog, Object data) {
                if (remoteControl != null) {
                    if (remoteControl.onTimeoutHelpClick(dialog, data)) {
                        return;
                    }
                }
                // Unlike confirm, cancel closes the dialog before acting, so every type below runs
                // with the popup already gone.
                dialog.dismiss();
                int ruleType = getPopupDialog().getType();
                switch (ruleType) {
                    case 7:
                        break;
                    case 10:
                        // The preference is written as false before recording is toggled, so this
                        // prompt path is not taken again.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        toggleRecord();
                        break;
                    case 12:
                        // Cancelling popup type 12 forces H264. It is set as the current codec,
                        // written into the encoder config, and then the RTSP source is set up with
                        // its button shown.
                        mediaController2 = VideoCodec.H264;
                        VideoCodec.setCurrent(mediaController2);
                        EncoderConfig config = service.getEncoderConfig();
                        config.setCodec(mediaController2.getValue());
                        if (service != null)
                            service.setEncoderConfig(config);

                        defaultTag = mediaController2.getName();

                        refreshInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        unlockPlayback(true);
                        break;
                    default:
                        if (gateChecker != null) {
                            gateChecker.onCancel(ruleType);
                        }
                        break;
                }
            }
        });

    }

    @Override

    public void onNetworkChanged(NetworkInterface2 networkInterface) {
        // Work is posted to messageHandler so the UI update runs on the handler's thread rather
        // than the caller's.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                reportEvent(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onRectIndex(int noiseLevel) {
        sendMessageWithObj(messageHandler, 219, noiseLevel);
    }

    @Override
    public void onItemsLoaded2(final List<SourceRecord> sourceList) {
        sendMessageWithObj(messageHandler, 238, sourceList);
    }

    @Override

    public void onClearText(final String message) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> rtmpsInfo) {
        // Room lists are forwarded only while the feature is on and the dialog is shown. Otherwise
        // they are dropped, not queued.
        if (isFeatureEnabled() && dialogShown) {
            sendMessageWithObj(messageHandler, 199, rtmpsInfo);
        }
    }

    @Override
    public void onRangeItem(SourceRecord input, int type, int channelId) {
        // input must not be null, since its tag is read here on the calling thread before handing
        // off.
        sendMessageWithData(messageHandler, 203, type, channelId, input.getTag(), null);
    }

    @Override
    public void onLogout(String message) {
        // Logout messages follow the same rule: they are dropped unless the feature is on and the
        // dialog is shown.
        if (isFeatureEnabled() && dialogShown) {
            sendMessageWithObj(messageHandler, 197, message);
        }
    }

    public void onRecordPair(final RtmpRecord info, final String status, final String error) {
        sendMessageWithObj(messageHandler, 188, error);
    }

    @Override
    public void onIndexed(int channelId, OpenState state) {
        if (state == OpenState.OPENED) {
            // Both states post message 8 and differ only in text. The stream path is then re-sent
            // on every change while the service exists.
            sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, "" + channelId));
        } else {
            sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, "" + channelId));
        }
        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getRtmpSources());
        }
    }

    public void onHintChanged(String hint) {
    }

    public void onRecordText(RtmpRecord info, String error) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override

    public void onReady() {
        // Only the first exit request posts message 212. Nothing here clears the flag, so further
        // exit callbacks from the service are ignored instead of starting a second shutdown.
        if (this.exitRequested) {
            return;
        }
        this.exitRequested = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());

        LiveUtils.hideRecordPopMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.getKey())) {
            // Targets are replaced only when the intent carries them. Otherwise the previous list,
            // empty by default, is kept.
            sourceItems = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }

        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            roomAddr = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }

        // Without a time extra the default is -1, and elapsedTime falls back to now. A passed
        // value such as 1000 is used as given.
        danmuStartTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        elapsedTime = danmuStartTime == -1 ? System.currentTimeMillis() : danmuStartTime;

        bitrateText = intent.getStringExtra(IntentKey.name.getKey());
        currentMode = intent.getStringExtra(IntentKey.url.getKey());
        isStreaming = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        errorMessage = intent.getStringExtra(IntentKey.id.getKey());
        currentStatusText = intent.getStringExtra(IntentKey.uri.getKey());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + maxSources);
        mediaController2 = VideoCodec.getCurrent();
        degreeMode = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_Crop);
    }

    @Override
    public void onTime(long milliseconds) {
        sendMessageWithObj(messageHandler, 205, milliseconds);
    }

    @Override
    public void onPairObject(String name, DeviceInfo2 addressString) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), name);
        sendMessageWithBundle(messageHandler, 230, addressString, bundle);
    }

    @Override
    public void onFlags(boolean canSkipForward, boolean canSkipBackward) {
        // The two flags travel as message arguments, 1 for true and 0 for false.
        sendMessageWithData(messageHandler, 251, (canSkipForward) ? 1 : 0,
                (canSkipBackward) ? 1 : 0, null, null);
    }

    public void onSizeChanged(final int level, final int temperature) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!firstLoad && temperature > 0) {
                    // The reading is divided by 10 in integer arithmetic, so 365 displays as "36".
                    // Readings of zero or below, and any before firstLoad is cleared, are not
                    // shown. The battery level is always updated.
                    setTemperature("" + temperature / 10);
                }
                setElectricity(level);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The overlay controller (boardAdapter) has first claim on every result. When it consumes one, DanmuManager and the
        // request codes below never see it.
        if (boardAdapter.onActivityResult(requestCode, resultCode, data)) {
            HmLogger.logDebug(getClassTag(), "osManager onActivityResult");
            return;
        }
        // DanmuController receives every result the overlay controller leaves, whatever the request code.
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 237) {
            if (resultCode == Activity.RESULT_OK) {
                restoreScreen(true);
            } else {
                dimScreen(false);
            }

        } else if (requestCode == 241) {

            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> playlist = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (playlist != null) {
                    audioPanel.setBgmPlaylist(playlist);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == Activity.RESULT_OK) {
                String bgSource = data.getStringExtra(IntentKey.path.getKey());
                if (bgSource != null) {
                    applyBackground(bgSource);
                }
            }
        } else if (requestCode == 236) {

            // Only an OK result with a projection manager present takes the success path and
            // returns. Every other case, including OK without a manager, falls through to the
            // fallback below.
            if (resultCode == Activity.RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.startScreenCapture(projection, metrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));

                    }
                    return;
                }
            }

            // Capture permission was refused: fall back to the screen source slot
            int index = findSlotByType(InputType.Screen);
            if (index != -1) {
                removeSourceAt(index);
            }

            showErrorToast(getString(R.string.screen_record_not_permission));

        } else if (requestCode == 234) {

            // Same permission flow as request 236, but success also continues into
            // onShareScreenClick and failure has no slot fallback.
            if (resultCode == Activity.RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.startScreenCapture(projection, metrics.densityDpi);
                        onShareScreenClick();
                    }
                    return;
                }
            }

            showErrorToast(getString(R.string.screen_record_not_permission));

        } else if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                String newName = data.getStringExtra(IntentKey.path.getKey());
                int slotIndex = data.getIntExtra(IntentKey.index.getKey(), -1);
                String sourceTag = data.getStringExtra(IntentKey.type.getKey());

                // getIntExtra defaults to -1, so a result without an index is reported as a
                // parameter error.
                if (slotIndex != -1) {
                    // PPT-type sources are renamed through the PPT manager. All other types are
                    // renamed through renameInput.
                    if (InputType.Word_HM.getValue().equals(sourceTag)) {
                        if (remoteControl != null && remoteControl.getPptManager() != null) {
                            remoteControl.getPptManager().requestTransform(slotIndex, newName);
                        }
                    } else {
                        renameInput(slotIndex, newName);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> items = data.getStringArrayListExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                // A missing state extra counts as a multi-item result and replaces the whole
                // channel list.
                boolean isMulti = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1) {
                    if (isMulti) {
                        updateChannelList(items);
                    } else {
                        updatePics(index, items);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // TransportSetActivity reports success with its own result code, not RESULT_OK. The
            // returned URL replaces all existing targets as the single entry.
            if (resultCode == TransportSetActivity.resultCode) {
                String newRtmp = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget rtmpSource = new StreamTarget();
                rtmpSource.setUrl(newRtmp);
                sourceItems.clear();
                sourceItems.add(rtmpSource);
                updateTransportVisibility();
                dismissPopup();
            }
        } else if (requestCode == 231) {

            if (resultCode == Activity.RESULT_OK) {
                extraData = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == Activity.RESULT_OK) {
                updateTransportVisibility();
            }
        } else if (requestCode == 229) {
            if (resultCode == Activity.RESULT_OK) {
                String transportId = data.getStringExtra(IntentKey.id.getKey());
                CropBox selectedBox = cropBoxPicker.getSelectedBox();
                // A transport id becomes pending only when it matches the box selected in the
                // picker. equalsNullSafe lets a missing id or box id simply not match.
                if (selectedBox != null && AppUtils.equalsNullSafe(transportId, selectedBox.getBoxId())) {
                    pendingCropBoxId = transportId;
                }
                updateTransportVisibility();
            } else if (resultCode == 255) {
                updateTransportVisibility();
                String transportId = data.getStringExtra(IntentKey.id.getKey());
                CropBox selectedBox = cropBoxPicker.getSelectedBox();
                if (selectedBox != null && AppUtils.equalsNullSafe(transportId, selectedBox.getBoxId())) {
                    applyCropBox(cropBoxes.get(0));
                    applyScene(holderAdapter.getLiveItem(), true);
                }
            }
        }
    }



    @OnClick(R.id.exit_btn)
    public void onBack() {
        promptFor(0, null);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> roomList) {
        sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(roomList, false));
    }

    private long lastBackPressTime = 0L;

    @OnClick({R.id.switch_btn})
    public void switchSwitch() {
        // The switch button takes the staged (ready) scene live; it does nothing while none is staged.
        DirectorScene scene = holderAdapter.getReadyItem();
        if (scene != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            onModeClicked(scene);
        }
    }

    @Override
    public void onBackPressed() {
        // While the screen is blacked out, back only wakes the preview and returns before the
        // timestamp is touched, so it never counts toward the double-press exit.
        if(isBlackScreenOn()){
            //黑屏时
            startPreview(false);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A back press only exits when it comes within 1500 ms of the previous one. The first
        // press just records the time. For example, presses at 0 ms and 1200 ms call
        // handleBackAction, while presses at 0 ms and 1600 ms only restart the window. A gap of
        // exactly 1500 ms still counts as a second press.
        if (currentTime - lastBackPressTime > 1500) {
            lastBackPressTime = currentTime;
        }else{
            promptFor(0, null);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is restored from the saved state. A recreated activity is only logged.
        if (savedInstanceState != null) {
            //恢复数据
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The playback notification is removed both here and on resume, so it exists only while
        // the activity is stopped in the background.
        PlayNotificationManager.getInstance().removeNotification();
        releaseResources();
    }

    @Override
    public void onHdmiInSourceRestart(int userViewIndex, int sourceId) {
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Number-pad key downs are consumed here so they never reach the default handling. The
        // actual number-pad action is taken on key up.
        if(KeyUtils.isNumPad(keyCode)) {
            requestSurfaceFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // handleKeyDown is called from the key-up path, so each number-pad press is handled once,
        // on release.
        boolean keyDownResult = handleKeyDown(keyCode, event);
        if(keyDownResult) {
            requestSurfaceFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The render thread is told about resume before super.onResume, and about stop before
        // super.onStop.
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(),"#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The background notification is shown only when the whole app has left the foreground,
        // not merely this activity. It carries the current recording state of the record button.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(activityVisible,mRecordBtn.isSelected(), CropDirectedLiveActivity.class);
            if(activityVisible)
                PlayNotificationManager.getInstance().updateRunningTime(elapsedSeconds/60);
            PlayNotificationManager.getInstance().setListener(notificationListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch while the screen is blacked out only restores the preview, and the event is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if(isBlackScreenOn()){
                //黑屏时
                startPreview(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRtmpError(String msg) {
        // RTMP errors are dropped unless the feature is enabled and the dialog is shown.
        if(isFeatureEnabled()&&dialogShown){
            sendMessageWithObj(messageHandler,198,msg);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }

    @Override
    public void onTextIndex(String what, int statusCode) {
        sendMessageWithData(messageHandler, 220, statusCode,0, what, null);
    }

    public void onLogText(String logText) {

    }

    @Override
    public void onUserViewReady(SourceRecord sourceRecord, View userView) {
        Bundle data=new Bundle();
        data.putString(IntentKey.id.getValue(), sourceRecord.getTag());
        sendMessageWithData(messageHandler,208,0,0,userView,data);
    }

    @Override
    public void onPairText(String pairCode, String signalRef) {
        Bundle data=new Bundle();
        data.putString(IntentKey.ip.getValue(), pairCode);
        sendMessageWithBundle(messageHandler,229,signalRef,data);
        // The pair message is posted even when service is null. Only the change notification
        // depends on it.
        if (service != null) {
            service.startWifiScan();
        }
    }

    public void onCameraName(String mCameraName) {
        sendMessageWithObj(messageHandler,211,mCameraName);
    }

    @Override

    public void onRtmpEvent(RtmpRecord mRtmpRecord) {
        // Same gate as onRtmpError, so record updates outside the dialog are discarded.
        if(isFeatureEnabled()&&dialogShown){
            sendMessageWithObj(messageHandler,195,mRtmpRecord);
        }
    }

    @Override
    public void onValue(String str) {
        sendMessageWithObj(messageHandler,235,str);
    }

    @Override
    public void onIntText(int errorCode, String message) {
        String errorMessage = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, message);
        if (AppConfig.isDebug) {
            sendMessageWithObj(messageHandler, 8, errorMessage);
        } else {
            sendMessageWithObj(messageHandler, 226, errorMessage);
            // Only release builds stop playback, and only for codes 408 and 481. Debug builds send
            // the message as code 8 instead and keep playing.
            if (errorCode == 408 || errorCode == 481) {
                pushPendingItem(false);
            }
        }
    }

    @Override
    public void onUsbConnect(final  int id,int uniqueId ,boolean isConnected,USBMonitor.UsbControlBlock controlBlock,InputType inputType) {
        // The connection state is carried in arg1 as 1 or 0, with the input type as the message
        // object.
        sendMessageWithData(messageHandler,245,isConnected?1:0,0,inputType,null);
    }

    @Override
    public void onStateMessage(MediaRecord playable, String message) {

        if(playable!=null&&playable.getType()== ShareType.VideoShare){
            sendMessageWithObj(messageHandler,186,message);
        }
    }

    @Override
    public void onTextKeys(boolean isDirected, List<TextKey> paramMap) {
        List<DirectorScene> sceneList=new ArrayList<>();
        // The list must not be null. An entry whose JSON fails to parse is skipped, so later
        // scenes move up one position before the trimming below.
        for (final TextKey pair : paramMap) {
            try {
                DirectorScene bookPage = new DirectorScene();
                bookPage.fromJson(pair.getValue());
                sceneList.add(bookPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the non-directed path posts scenes, trimmed through sublist from index 1 and
        // truncate to 6. In directed mode the parsed list is dropped.
        if (!isDirected) {
            List<DirectorScene> mirrorList = ListUtils.sublist(sceneList, 1);
            mirrorList=ListUtils.truncate(mirrorList,6);
            sendMessageWithObj(messageHandler, 181, mirrorList);
        }
    }

    @Override
    public void onState(MediaRecord playable) {
        if(playable!=null&&playable.getType()== ShareType.VideoShare){
            sendEmptyMessage(messageHandler,187);
        }
    }

    @Override
    public void onFlag(String device, boolean isMute) {
        sendMessageWithData(messageHandler,234,isMute?1:0,0,device,null);
    }

    public void showHdmiResolution(String subfix, Line6ViewHolder result, int hdmiWidthSize, int hdmiHeightSize) {
        if (result == null)
            return;
        // The HDMI resolution hint appears only for the "SUB_HDMI_TAG_1" source and only when HDMI
        // is enabled. A null holder is ignored.
        if (AppConfig.isHdmiEnabled() && ("SUB_HDMI_TAG_1".equals(subfix))) {
            String content = getString(R.string.line6_hdmi1_resolution_s
                    , getString(R.string.source_devtype_Camera_n8)
                    , hdmiWidthSize + " x " + hdmiHeightSize);
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout,anchorPoint.x,content);
        }
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord item, int playState, boolean state) {
        // item.getId() must not be null here. playState goes in arg1, and the boolean goes in arg2
        // as 1 or 0.
        sendMessageWithData(messageHandler,206,playState,state?1:0,item.getAudioSrcRecord().getId(),null);
    }

    @Override
    public void onItemListReady(List<DevRecord> device) {
        // A null device list posts nothing. Otherwise each record is wrapped through copyFrom on a
        // fresh DevRecord before posting.
        if(device==null)
            return;
        List<DevRecord> enclosureTag = new ArrayList<>();
        for (final DevRecord sid : device) {
            enclosureTag.add(new DevRecord().copyFrom(sid));
        }
        sendMessageWithObj(messageHandler, 231, enclosureTag);
    }

    @Override
    public void onTriple(int nfps, int mkb, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }

    /** ListenerRegistry.notifyPath (user-facing capture errors); empty, as in the sibling directors. */
    @Override
    public void onString(String alias) {
    }

    /**
     * The HDMI-1 signal arrived in the directed layout. The layout has no per-slot placeholder to
     * hide; empty, as V88HorizontalDirectedLiveActivity's onStartupPlaceholder at the same place.
     */
    private void showHdmiOneHolder() {
    }

    /** ListenerRegistry.notifyReset; empty, as in SingleDirected, V88Vertical and Meeting. */
    @Override
    public void onReset() {
    }

    /** ListenerRegistry.notifyResetText: re-checks the RTSP-S/SIP settings (message 214), as the V88 directors and Meeting do. */
    @Override
    public void onResetText(String text) {
        sendEmptyMessage(messageHandler, 214);
    }

    /** ListenerRegistry.notifyClear; empty, as in the sibling directors. */
    @Override
    public void onClear() {
    }

    /** Empty, as in SingleDirected, V88Vertical and Meeting. */
    @Override
    public void onDeviceAlt(String msg) {
    }

    /** Empty, as in VirtualStudio, SingleDirected, V88Vertical and Meeting. */
    @Override
    public void onRefresh() {
    }

    /** The text goes to message 235 (the audio panel's name line), as DirectedLiveActivity3 and Meeting post it. */
    @Override
    public void onNotice(String text) {
        sendMessageWithObj(messageHandler, 235, text);
    }

    /** PairListener's flag callback; empty, as in MeettingDirectorLiveActivity. */
    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /**
     * Touch mode with no transport target: asks the service to start the live session and shows
     * the loading view when it may go on (DirectedLiveActivity8's checkRecordStatus at the same
     * place of setPushing).
     */
    private void startRecordIfNeeded(boolean showLoading) {
        if (service != null) {
            int statusCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(statusCode)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                if (showLoading) {
                    postSubmitFailure(messageHandler, statusCode);
                }
            }
        }
    }

    /**
     * Looks up the slot of the current source again after the source list changed, as
     * DirectedLiveActivity8's reselectHighlighted at the same place (its result is not used there
     * either).
     */
    private void refreshSourceUi() {
        if (currentSource != null) {
            int index = findSlotBySourceId(currentSource.getTag());
            isSlotEnabled(index);
        }
    }

    /** Camera and USB camera inputs carry no mixable audio of their own (DirectedLiveActivity8's canSelectType). */
    private boolean canSelectType(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }
}
