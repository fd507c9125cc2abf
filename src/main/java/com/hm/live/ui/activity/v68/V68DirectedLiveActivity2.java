package com.hm.live.ui.activity.v68;

import static app.media.FileUtils2.getAvailableSizeKb;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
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
import static app.model3.OverlayItem.getVisibleItems;
import static app.net.task.DeviceType.usbCamera;
import static app.net.task.DeviceType.usbdevice;
import static app.net.task.DeviceType.nativeLogo;
import static app.media.PrefsStore.readBoolean;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.stream.StreamSettings;
import app.model3.VideoCodec;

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
import app.listener.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import account.ChatMessage;
import app.manager.VirtualGuideHelper;
import notification.PlayNotificationManager;
import player.Player;
import playlist.PlaylistController;
import app.util3.LiveReporter;
import app.scene.SceneConfig;
import app.model4.TaskState;

import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeListener;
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
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import app.config2.AppConfig;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.RtspType;
import app.util2.SourceHelper;
import app.session.DeviceManager;
import filter.FilterItem;
import app.camera.model.StreamRecordSettings;
import app.util3.AppUtils;
import app.util3.HmLogger;
import java.io.File;
import app.listener.AccountListener;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.SourceType;
import app.camera.util.DeviceSourceManager;
import app.config3.DirectorLayout;
import app.device.model.DevRecord;
import app.listener.ChannelListener;
import app.model3.AddSourceKind;
import app.stream.StreamSession;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.VipHelper;
import app.util3.DeviceChecks;
import org.json.JSONException;
import android.graphics.PorterDuff;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import app.callback.DeleteCallback;
import filter.FilterType;
import live.habit.HabitLogger;
import account.ReportEvent;
import valvivik.WoaoScoreDialog;
import app.model3.FrameRate;
import app.util2.DensityUtils;
import app.listener.ConfigListener;
import app.listener.DataListener;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import com.hm.live.ui.activity.DialogRtmpCode;
import app.listener.VolumeListener;
import app.config2.PrefKey;
import app.manager.IntentHelper;
import app.listener.PlayerListener;
import app.listener.StartListener;
import app.util3.PrefsStore;
import app.adapter.SwipeTouchListener;
import app.model3.ResolutionLevel;
import records.FuncRecord;
import app.audio.type.MosaicType;
import app.util2.UrlUtils;
import app.listener.ErrorListener;
import app.listener.NetworkListener;
import app.listener.RecordListener;
import app.listener.UploadListener;
import android.widget.LinearLayout;
import com.hm.live.ui.activity.DialogShowLock;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import app.stream2.CameraHelper;
import app.danmu.DanmuMessageHelper;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.util2.KeyUtils;
import java.util.Iterator;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.sn.stream.model.CustomBoxRecord;
import app.model3.ModeRepository;
import app.scene.SceneFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import app.listener.ErrorCallback;
import app.camera.UvcCameraController;
import app.device2.DeviceCapability;
import app.util2.LayoutSizing;
import app.util2.NetworkUtils;
import app.render.AnimatedBitmap;
import app.model3.HotKey;
import app.model3.ListUtils;
import app.model3.NumpadKey;
import app.config3.DirectorScene;
import app.manager.ActivityStack;
import app.util2.DeviceInfo2;
import app.listener.ProgressListener;
import app.dispatch.MessageListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.ReportListener;
import app.util3.WifiHelper;
import app.camera.ImageSlidePlayer;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import app.audio.type.DeviceType;
import app.audio.type.OpenState;
import com.hm.live.ui.activity.BgmPickActivity;
import app.stream.EncoderConfig;
import app.audio.type.MirrorMode;
import app.danmu.DanmuController;
import app.model3.RoomType;
import app.report2.ReportThirdPushStreamTask;
import account.ControlState;
import android.os.Bundle;
import android.os.Parcelable;
import app.config2.DeviceCommand;
import app.config2.LiveState;
import device.ErrorHandler;
import flow.FlowItem;
import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;
import org.almenex.api.AV_ST;
import app.listener.CamInfoNotifier;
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
import app.dispatch.ListenerRegistry;
import app.event.EventDispatcher;
import app.listener.CallbackDispatcher;
import app.listener.ConnectionManager;
import app.listener.DataRegistry;
import app.listener.GiftListenerRegistry;
import app.listener.ProfileListenerRegistry;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;
import butterknife.OnClick;
import com.hm.live.ui.activity.DialogRtspSCode;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import java.util.Arrays;
import app.device.model.AudioConfig;
import app.stream.ChannelItem;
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
import model.ThreadSetting;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.util2.FileUtils2;
import account.KeyValuePair;
import app.crop.PptManager;
import message.MessageLevel;
import widget.picker.ListPicker;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.settings.NetworkInterface2;
import app.render.GlRenderThread;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.serenegiant.usb.USBMonitor;
import app.listener.DanmuListener;
import app.listener.NetworkStateListener;
import app.listener.ImageListener;
import app.listener.LiveStateListener;
import app.errors.SipErrorMessages;

/**
 * Every callback interface listed here is handled by this one activity, so all of them read and
 * write the same fields below. Each method runs on the thread of whoever calls it.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener
        , MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3
        , TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3
        , ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener
        , ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener
        , UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2
        , ListChangeListener, IndexedListener, NoticeListener, RtmpListener2, RtmpListener, CallbackD
        , ModeListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener
        , CaptureSink, KeyEventListener, TextKeysListener, DeviceHelper, SurfaceChangeListener, AccountListener
        , ChannelListener, DataListener, ConfigListener, PlayerListener, StartListener, VolumeListener
        , RecordListener, NetworkListener, ErrorListener, UploadListener, ErrorCallback
        , ProgressListener, MessageListener, PlaceholderListener, PairListener, ReportListener
        , ImageListener, NetworkStateListener, DanmuListener, LiveStateListener, app.listener.RecordTextListener {
    private enum PlayState {
        playing, stopped, loading;
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zooming acts only while zoomEnabled is set and isZoomAllowed() returns false. Every
            // other gesture is still consumed.
            if (V68DirectedLiveActivity2.this.zoomEnabled && !V68DirectedLiveActivity2.this.isZoomAllowed()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are ignored as jitter. A factor of 1.005 does
                    // nothing, while 1.02 zooms in one step and 0.97 zooms out one step.
                    if (factor > 1.01) {
                        V68DirectedLiveActivity2.this.adjustZoom(true);
                    } else if (factor < 0.99) {
                        V68DirectedLiveActivity2.this.adjustZoom(false);
                    }
                }
            }
            // Returning true makes the detector measure each next factor from this event, so a
            // long pinch produces one zoom step per qualifying event.
            return true;
        }
    }

    /**
     * Chooses which tip text showBadNetTip displays.
     */
    public enum ErrorType {
        netError, pushError,netState,
        addrAccupy,
    }

    private static final int channelCount = LiveConfig.streamCount;
    private static final int DEFAULT_FILTER_MODE = channelCount;
    // Source picker mode; 1 lists only camera-type sources. Nothing sets another mode, so the
    // picker starts (and stays) in the full-list mode 0.
    private static final int DEFAULT_SOURCE_MODE = 0;
    DanmuDialog danmuDialog;
    private boolean isMuted;
    V68OsAdapter osAdapter;
    private List<OverlayItem> sourceList;
    StreamSettings streamSettings;
    private SourceRecord currentSource;
    VideoCodec codec;
    private Dialog loadingDialog;
    private SourceRecord previousSource;
    private boolean hdmi1Enabled;
    private OutputResolution[] resolutions;
    private SourceRecord touchedSource;
    private boolean hdmi2Enabled;
    private String formId;
    private SourceRecord selectedSource;
    private SurfaceView previewSurface;
    private SurfaceView filterSurface;
    private float pinchBaseScale;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so any view update from a
     * task must be posted to the main thread. Once cancelled, a Timer accepts no new tasks and has
     * to be replaced.
     */
    private Timer hideTimer;
    private TimerTask hideTask;
    private boolean zoomEnabled = false;
    private long startTime;
    private ModeChangeDialog modeChangeDialog;
    private Dialog bitrateWarningDialog;
    private Timer refreshTimer;
    boolean isInteractive;
    private TimerTask refreshTask;
    private ModeIndexPopAdapter modeIndexAdapter;
    TaskState taskState;
    private SysTimeRecord sysTimeRecord;
    private PicsDialog picsDialog;
    ChatMessage chatMessage;
    private Timer clockTimer;
    private ScaleGestureDetector scaleDetector;
    MlpStartRequest mlpStartRequest;
    private TimerTask clockTask;
    RemoteControlManager remoteControlManager;
    private TitleRecord titleRecord;
    private boolean isPreviewing;
    private String activityName;
    private float lastTouchX;
    private float lastTouchY;
    private PlayState playState;
    private int boxLeft;
    private int boxRight;
    private int boxTop;
    private boolean isCamReady = false;
    private int boxBottom;
    private int cameraIndex;
    private int focusOffsetX;
    private boolean isCamOpen;
    private int focusOffsetY;
    private AtmosphereRecyclerAdapter atmosphereAdapter;
    private DamakuAdapter danmakuAdapter;
    private List<Object> damakuItems;
    private DamakuAdapter giftAdapter;
    private OverlayItem[] sourceArray;
    private VirtualGuideHelper guideHelper;
    private List<Object> giftItems;
    PptSettingsDialog pptSettingsDialog;
    CacheRecorder cacheRecorder;
    private String pushUrl;
    private SourceRecord startSource;
    private String backupUrl;
    private SourceRecord pendingSource;
    /**
     * ButterKnife assigns these fields when binding runs, and they are null before that. They
     * cannot be private or static because the generated binder sets them directly.
     */
    @BindView(com.hm.live.R.id.atmosphere_recycleView)
    RecyclerView mAtmosphereRecylerView;
    @BindView(com.hm.live.R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(com.hm.live.R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(com.hm.live.R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(com.hm.live.R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(com.hm.live.R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(com.hm.live.R.id.black_btn_lyt)
    View mBlackBtnLyt;
    @BindView(com.hm.live.R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(com.hm.live.R.id.black_layout)
    View mBlackLayout;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.code_btn)
    View mCodeBtn;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.danmu_layout)
    View mDanmuLayout;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(com.hm.live.R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(com.hm.live.R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(com.hm.live.R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.btn_exit)
    View mExitBtn;
    @BindView(com.hm.live.R.id.filter_at_layout)
    View mFileterAtView;
    @BindView(com.hm.live.R.id.filter_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.recycleview2)
    RecyclerView mGiftListView;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.help_image)
    ImageView mHelpImageView;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(com.hm.live.R.id.loadding_layout)
    View mLoadingView;
    @BindView(com.hm.live.R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(com.hm.live.R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(com.hm.live.R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.text_mlp_info)
    TextView mMlpInfoText;
    @BindView(com.hm.live.R.id.op_view)
    View mOpView;
    @BindView(com.hm.live.R.id.os_layout)
    View mOsLayout;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.preview_outside_layout)
    FrameLayout mOutPreviewLayout;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.preview)
    FrameLayout mPreview;
    @BindView(com.hm.live.R.id.preview_layout)
    FrameLayout mPreviewLayout;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(com.hm.live.R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(com.hm.live.R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(com.hm.live.R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(com.hm.live.R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(com.hm.live.R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.sd_volume_view)
    View mSCardVolumeView;
    @BindView(com.hm.live.R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(com.hm.live.R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(com.hm.live.R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(com.hm.live.R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(com.hm.live.R.id.share_screen_btn_text)
    TextView mShareScreenBtnText;
    @BindView(com.hm.live.R.id.source_layout)
    RelativeLayout mSourceLayout;
    @BindView(com.hm.live.R.id.text_temp)
    TextView mTempTextView;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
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
    @BindView(com.hm.live.R.id.video_layout)
    View mVideoView;
    @BindView(com.hm.live.R.id.volume_view)
    View mVolumeView;

    private long lastClickTime = 0L;
    private ListSourceItemDialog sourceDialog;
    private long lastActionTime = 0L;
    boolean formLoaded;
    private String streamUrl;
    boolean pendingRefresh;
    Timer heartbeatTimer;
    private Dialog tipDialog;
    private String ipAddress;
    boolean pendingRestart;
    TimerTask heartbeatTask;
    private Dialog confirmDialog;
    boolean pendingExit;
    private ListView modeListView;


	boolean isStarted = false;
    MagicFilterRecyclerAdapter filterAdapter;
    private boolean formReady;
    boolean touchMode;
    private boolean hasPermission;
    private GameDialog gameDialog;
	private boolean isPush = false;
    LiveReporter liveReporter;
    VoteDialog voteDialog;
    private VideoSettingsDialog videoSettingsDialog;
    private boolean inTouchBox;
    private PlaylistController modeManager;
    private String danmuUrl;
    private String extraData;
    private String currentAddress;
    boolean active = true;
    /**
     * These lists start empty rather than null, so iterating them before the first load simply
     * runs zero times.
     */
    private List<SceneConfig> pendingItems = new ArrayList<>();
    private List<SceneConfig> allItems = new ArrayList<>();
    List<SceneConfig> items = new ArrayList<>();
    private Player modeState = new Player();
    private boolean exiting = false;
    /**
     * These start at -1, outside any valid index, count or rate. The first real value therefore
     * always differs from the stored one.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int bitrate1 = -1;
    private int lastSoundIndex = -1;
    private int lastBitrate1 = -1;
    private int lastIndex = -1;
    private int bitrate2 = -1;
    private int lastCameraIndex = -1;
    private int lastScreenIndex = -1;
    private String codecName = "";
    private int selectedIndex = -1;
    private List<TransportRecord> mlpItems = new ArrayList<>();
    private long lastTapTime = 0L;
    private int retryCount = 0;
    private boolean debugInfoEnabled = false;
    private List<SessionInfo> overlayList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    private int spanCount = 0;
    private int rowCount = 0;
    private boolean autoFocusEnabled = true;
    /**
     * These maps are keyed by Integer, and a put with an existing key replaces the earlier entry.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    /**
     * A set keeps one entry per id, so adding the same id twice has no extra effect.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private Set<Integer> hiddenIndices = new HashSet<>();
    private Point screenSize = new Point();
    private int mScreenSpanCount = 0;
    private int columnCount = 0;
    private List<Integer> idList = new ArrayList<>();
    private boolean boxTouchReleased = false;
    private List<Object> atmosphereItems = new ArrayList<>();
    /**
     * The notification buttons only post message codes to messageHandler. The real handling runs
     * on that handler's looper, so these codes must match the cases it handles.
     */
    private PlayNotificationManager.PlayNotificationListener playNotificationListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    /**
     * Starts equal to DEFAULT_FILTER_MODE. Both come from LiveConfig.streamCount, so changing that
     * count moves this start value too.
     */
    private int filterMode = channelCount;
    /**
     * get() returns null for a type with no entry, and unboxing that straight into a boolean
     * throws.
     */
    private Map<InputType, Boolean> permissionMap = new HashMap<>();
    private Point downPoint = new Point();
    private Point movePoint = new Point();
    private Point lastPoint = new Point();
    private Point offsetPoint = new Point();
    boolean boxTouchHandled = false;
    boolean boxSelectable = false;
    private boolean hasAudioSource = false;
    private boolean hasInputSource = false;
    private boolean isMicMuted = false;
    private long lastVisitTime = 0L;

	private List<OverlayItem> logoItems;

	DeviceManager deviceManager;

	private AudioSettingsPanel player;

	private TimerTask timerTask;


	private Timer refreshTimer2;

	RemoteControlManager dialogInterceptor;

	private boolean sourcesLoaded;

	private boolean exitRequested;

	/** 0 idle, 1 ringing, 2 off hook */
	private int callState;

	private OverlayItem[] logoSlots;

	private SourceRecord extraSource;

	private SourceRecord auxSourceB;

	boolean pendingPlusMlp;

	Timer pollTimer;

	boolean plusMlpReady;

	boolean plusRtmpReady;

	private ListView sourceList2;

	private boolean filterEnabled;

	boolean viewsInitialized;

	private boolean awaitingMlp;

	private boolean mlpReady;


	private String selectedSourceId;

	private List<FilterItem> filterItems = new ArrayList<>();

	private int focusedIndex = -1;

	private List<SourceRecord> allSources = new ArrayList<>();

	private List<DevRecord> boxDevices = new ArrayList<>();

	ArrayList<StreamTarget> plusTargets = new ArrayList<>();

	int expectedTaskCount = 0;

	int finishedTaskCount = 0;

	boolean rtmpStarting = false;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. Posting
	 * here brings service callbacks onto that thread before views are touched. The interceptor
	 * sees every message first, and the switch still runs afterwards.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			RemoteControlManager interceptor = dialogInterceptor;
			if (interceptor != null) {
				interceptor.handleMessage(message);
			}
			switch (message.what) {
			case 1:
				// running time tick, in seconds
				if (isRecording() || isPush) {
					long seconds = (Long) message.obj;
					mTimeText.setText(AppUtils.formatDuration(seconds));
					// Updates the notification only on whole minutes, e.g. 120 seconds gives 2.
					// The tick at 0 seconds also sends 0.
					if (seconds % 60L == 0L) {
						PlayNotificationManager.getInstance().updateRunningTime(seconds / 60L);
					}
				}
				break;
			case 2:
				HmLogger.logInfo(getClassTag(), "phone offhook...");
				resumePlayback();
				callState = 2;
				break;
			case 3:
				HmLogger.logInfo(getClassTag(), "phone idel...");
				// Resumes only when the call was answered. A ring that ends without going off hook
				// just returns to idle.
				if (callState == 2) {
					resumeAfterCall();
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
			case 6:
				if (sysTimeRecord != null && service != null) {
					// Each target gets its own new SysTimeRecord. Preview and program therefore
					// never receive the same instance, either from each other or from the field.
					if (osAdapter.isPreSelected(sysTimeRecord.getName())) {
						SysTimeRecord record = new SysTimeRecord();
						record.copyFrom(sysTimeRecord);
						service.addPreOverlay(record);
					}
					if (osAdapter.isSelected(sysTimeRecord.getName())) {
						SysTimeRecord record = new SysTimeRecord();
						record.copyFrom(sysTimeRecord);
						service.addOverlay(record);
					}
				}
				break;
			case 8: {
				Object obj = message.obj;
				if (obj != null && obj instanceof String) {
					showToast(String.valueOf(obj));
				}
				break;
			}
			case 9:
				if (titleRecord != null && service != null) {
					if (osAdapter.isPreSelected(titleRecord.getName())) {
						TitleRecord record = new TitleRecord();
						record.copyFrom(titleRecord);
						service.addPreOverlay(record);
					}
					if (osAdapter.isSelected(titleRecord.getName())) {
						TitleRecord record = new TitleRecord();
						record.copyFrom(titleRecord);
						service.addOverlay(record);
					}
				}
				break;
			case 16:
				// Posted by postRetryMessage 3 s after a volume action on the editor; closes it
				// (the sibling directors dismiss their settings dialog on 16).
				DialogHelper.dismissDialogSafely(editor);
				break;
			case 159:
				mDanmuContent.setVisibility(View.GONE);
				break;
			case 180: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					// A SurfaceView that already has a parent cannot be added to another layout;
					// addView would throw IllegalStateException. Such a view is only logged.
					if (view.getParent() != null) {
						HmLogger.logError(getClassTag(), "pre surface has parent view!!!!");
					} else {
						// The preview size is set before the preview starts with this view.
						updatePreviewSize(message.arg1, message.arg2);
						startPreview(view);
					}
				}
				break;
			}
			case 182:
				updateHdmiEnabled(message.arg1 == 1, message.arg2 == 1);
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
				setPushState(false);
				service.stopLive();
				updateRecordButton(false);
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
				HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
				if (isTouchBtnOn()) {
					if (isLoadingShowing()) {
						showToast((String) message.obj);
						dismissLoading();
					}
					clearViewTags();
				}
				break;
			case 189:
				HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
				if (isTouchBtnOn()) {
					plusRtmpReady = true;
					dismissLoading();
					setPushState(true);
				}
				break;
			case 190:
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
				if (isTouchBtnOn()) {
					dismissLoading();
					showToast((String) message.obj);
					clearViewTags();
				}
				break;
			case 191: {
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
				String url = ((FlowItem) message.obj).getRtmpAddr();
				StreamTarget target = new StreamTarget();
				target.setUrl(url);
				// A successful plus start leaves exactly one plus target, holding the returned
				// URL. Message 225 later matches that URL.
				plusTargets.clear();
				plusTargets.add(target);
				startPendingMlpStream(false);
				break;
			}
			case 192:
				HmLogger.logDebug(getClassTag(), "START_RTMP_FAIL");
				// Every start failure clears rtmpStarting so a new start can be made, and shows
				// task dialog 7.
				rtmpStarting = false;
				dismissLoading();
				showToast((String) message.obj);
				showPrompt(7, null);
				break;
			case 193: {
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS");
				dismissLoading();
				String url = ((FlowItem) message.obj).getRtmpAddr();
				StreamTarget target = new StreamTarget();
				target.setUrl(url);
				// A successful start leaves exactly one active target, which 225 matches by URL.
				activeItems.clear();
				activeItems.add(target);
				refreshTransportBar();
				break;
			}
			case 194:
				rtmpStarting = false;
				dismissLoading();
				showToast((String) message.obj);
				showPrompt(7, null);
				break;
			case 195:
				checkServiceState();
				break;
			case 196:
				// The failure is reported only while loading is showing; rtmpStarting is cleared
				// either way.
				rtmpStarting = false;
				if (isLoadingShowing()) {
					dismissLoading();
					showToast((String) message.obj);
					showPrompt(7, null);
				}
				break;
			case 197:
				// Counts finished start tasks. onAllTargetsStarted runs once, when the count
				// reaches expectedTaskCount; later messages pass that value and do not fire again.
				// With expectedTaskCount 3, the third 197 fires it. If expectedTaskCount is 0, the
				// first message makes the count 1, so it never fires.
				if (++finishedTaskCount == expectedTaskCount) {
					startRtmpPush();
				}
				break;
			case 198:
				rtmpStarting = false;
				dismissLoading();
				showPrompt(7, null);
				showToast((String) message.obj);
				break;
			case 199: {
				List list = (List) message.obj;
				handleRtmpList(list);
				break;
			}
			case 200: {
				ArrayList list = (ArrayList) message.obj;
				bindRtmpChannels(list);
				break;
			}
			case 201: {
				if (filterEnabled || isTouchBtnOn()) {
					dismissLoading();
				}
				String text = (String) message.obj;
				// -65536 is opaque red
				showBadNetTip(ErrorType.addrAccupy, text, -65536);
				notifyOverlayEffect(LiveReporter.ReportEvent.pushError, "PUSH ADDR OCCUPY");
				break;
			}
			case 202:
				taskState = (TaskState) message.obj;
				updateInfoText();
				break;
			case 203: {
				String sourceId = (String) message.obj;
				DirectedLiveViewHolder3 holder = findViewHolderBySource(sourceId);
				updateHolderSize(holder, message.arg1, message.arg2);
				showVideoRatio(holder, message.arg1, message.arg2);
				break;
			}
			case 204:
				showPrompt(5, null);
				break;
			case 205: {
				Object obj = message.obj;
				if (obj != null && obj instanceof Long) {
					showPromptWithText(4, null,
							String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
									"" + ((Long) message.obj).longValue()));
				}
				break;
			}
			case 206: {
				int status = message.arg1;
				String sourceId = (String) message.obj;
				updateVolume(sourceId, status, message.arg2 == 1);
				break;
			}
			case 207: {
				message.getData().getString(IntentKey.id.getKey());
				// A missing flag reads as false, so the surface is removed. Attached surfaces are
				// given 10x10 pixel layout params.
				boolean attach = message.getData().getBoolean(IntentKey.flag.getKey(), false);
				SurfaceView view = (SurfaceView) message.obj;
				if (attach) {
					mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
					break;
				}
				mFilterSurfaceLyt.removeView(view);
				break;
			}
			case 208: {
				String sourceId = message.getData().getString(IntentKey.id.getKey());
				View view = (View) message.obj;
				openEditor(sourceId, view);
				break;
			}
			case 209: {
				boolean standard = message.arg1 == 1;
				String resolution = (String) message.obj;
				// show the HDMI tip on the first camera channel
				for (int index = 0; index < DEFAULT_FILTER_MODE; index++) {
					SourceRecord source = getChannel(index);
					if (source == null || source.getVideoSource() != InputType.Camera) {
						continue;
					}
					DirectedLiveViewHolder3 holder = getViewHolder(index);
					holder.hdmiTipLayout.setVisibility(View.VISIBLE);
					holder.hdmiTipRsTextView.setText(resolution);
					holder.hdmiTipIsStandardTextView.setVisibility(standard ? View.VISIBLE : View.GONE);
					// Width and height read as 0 when the bundle lacks them.
					showVideoRatio(holder, message.getData().getInt("width"), message.getData().getInt("height"));
					break;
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
					addRecordedFile(path);
					showToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
				}
				break;
			}
			case 212:
				if (!awaitingMlp) {
					dismissLoading();
				}
				break;
			case 213: {
				Object obj = message.obj;
				if (obj != null) {
					String itemId = (String) obj;
					if (osAdapter.isPreSelected(itemId)) {
						OverlayItem item = osAdapter.findItem(itemId);
						if (item != null) {
							service.addPreOverlay(item);
						}
					}
					if (osAdapter.isSelected(itemId)) {
						OverlayItem item = osAdapter.findItem(itemId);
						if (item != null) {
							service.addOverlay(item);
						}
					}
				}
				break;
			}
			case 214:
				if (service != null) {
					Map<String, StreamRecordSettings> map = service.getRtspSources();
					// Forwards the map through the same handler, so the in-use check runs as a
					// later message.
					sendMessageWithObj(messageHandler, 215, map);
				}
				break;
			case 215: {
				Object obj = message.obj;
				if (obj != null) {
					Map<String, StreamRecordSettings> map = (Map<String, StreamRecordSettings>) obj;
					// The button tag holds the current RtspType. With no tag, or a type other than
					// RtspS or Sip, there is no URL, so the button is marked idle.
					RtspType tag = (RtspType) mRtspSBtn.getTag();
					if (tag == null) {
						stopTagAnimation();
						return;
					}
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
						stopTagAnimation();
						return;
					}
					String alternateUrl = service.getSecondUrl(url);
					boolean inUse = false;
					// The URL counts as in use if any stream of any source lists either it or its
					// alternate form. Breaking out of the inner loop leaves inUse set while the
					// outer loop ends.
					for (String key : map.keySet()) {
						StreamRecordSettings urls = map.get(key);
						if (urls != null) {
							for (String candidate : urls.getValueSet()) {
								if (!AppUtils.equalsNullSafe(url, candidate)
										&& !AppUtils.equalsNullSafe(alternateUrl, candidate)) {
									continue;
								}
								inUse = true;
								break;
							}
						}
					}
					if (inUse) {
						refreshRtspsTagIfShown();
						break;
					}
					stopTagAnimation();
				}
				break;
			}
			case 217:
				clickRecord();
				// Pushes the push and record state to the notification after the click has changed
				// them.
				PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
				break;
			case 218:
				clickPlay();
				PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
				break;
			case 219: {
				int channel = (Integer) message.obj;
				updateMixFps(channel);
				break;
			}
			case 220: {
				if (filterEnabled || isTouchBtnOn()) {
					dismissLoading();
				}
				int netIndex = message.arg1;
				String addr = (String) message.obj;
				// Push address index 1 goes to forwardStatus; any other index goes to
				// forwardEvent.
				if (getPushAddrIndex(addr) == 1) {
					forwardStatus(SourceHelper.NetworkQuality.fromIndex(netIndex));
				} else {
					forwardEvent(SourceHelper.NetworkQuality.fromIndex(netIndex));
				}
				showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(netIndex)),
						SourceHelper.getNetworkColor(getApplicationContext(),
								SourceHelper.NetworkQuality.fromIndex(netIndex)));
				break;
			}
			case 221:
				if (!filterEnabled && !isTouchBtnOn()) {
					break;
				}
				dismissLoading();
				break;
			case 222: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					atmosphereItems.clear();
					atmosphereItems.addAll(list);
					if (AppConfig.atmosphereAddEnabled) {
						// The "ADD" string goes last, which is why the list holds Object rather
						// than one item type.
						atmosphereItems.add("ADD");
					}
					atmosphereAdapter.setItems(atmosphereItems);
				}
				break;
			}
			case 223: {
				Object obj = message.obj;
				if (obj != null) {
					setSourceItems((List) obj);
				}
				break;
			}
			case 224:
				HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
				// On a plus failure the whole push state is reset and the handler returns. The
				// normal path below only clears awaitingMlp.
				if (pendingPlusMlp) {
					if (isLoadingShowing()) {
						dismissLoading();
						showToast((String) message.obj);
					}
					pendingPlusMlp = false;
					clearViewTags();
					return;
				}
				if (isLoadingShowing() && awaitingMlp) {
					dismissLoading();
					showToast((String) message.obj);
				}
				awaitingMlp = false;
				break;
			case 225: {
				HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
				String url = message.getData().getString(IntentKey.url.getKey());
				String serverAddr = (String) message.obj;
				HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
				// A pending plus request routes the server address to plusTargets, not
				// activeItems. In box mode, playing starts only once both the plus MLP address and
				// the plus RTMP have succeeded. Whichever of 189 and 225 arrives last completes
				// the start; if RTMP is not ready yet, it is requested here.
				if (pendingPlusMlp) {
					for (StreamTarget target : plusTargets) {
						if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
							target.setHost(serverAddr);
							break;
						}
					}
					plusMlpReady = true;
					pendingPlusMlp = false;
					if (isTouchBtnOn()) {
						if (plusRtmpReady) {
							dismissLoading();
							setPushState(true);
						} else {
							sendTextRecord();
						}
					}
					break;
				}
				// The server address goes to the first active target whose URL matches the one in
				// the reply. Targets with other URLs keep their address.
				for (StreamTarget target : activeItems) {
					if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
						target.setHost(serverAddr);
						break;
					}
				}
				mlpReady = true;
				// Loading is only closed and playing started when the spinner is up for this MLP
				// wait. Late replies just record the address.
				if (isLoadingShowing() && awaitingMlp) {
					dismissLoading();
					clearViewTags();
					mPlayBtn.setTag(Boolean.TRUE);
					setPushState(true);
				}
				awaitingMlp = false;
				break;
			}
			case 226: {
				dismissLoading();
				String text = (String) message.obj;
				setPushState(false);
				showToast(text);
				break;
			}
			case 227:
				updateFileProgress((String) message.obj, message.getData().getFloat(IntentKey.data.getKey()),
						message.arg1);
				break;
			case 228: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					loadPlayModeList(list);
					syncVisibleItems();
					modeManager.addRecords(list);
					modeManager.notifyDataSetChanged();
				}
				break;
			}
			case 229:
				if (message.obj != null) {
					String ip = message.getData().getString(IntentKey.ip.getKey());
					// The loading dialog's tag names the box being waited for. Replies from any
					// other IP are ignored. The dialog's index chooses which channel gets the new
					// source.
					Object tag = getLoadingDialog().getData();
					if (tag != null && tag instanceof DevRecord) {
						DevRecord device = (DevRecord) tag;
						if (AppUtils.equalsNullSafe(ip, device.getDisplayIp())) {
							dismissLoading();
							int index = getLoadingDialog().getIndex();
							SourceRecord source = new SourceRecord();
							source.setDevType(SourceType.CodecBex);
							source.setName2(device.getDevName());
							source.setVideoSource(InputType.Rtsp);
							// The current BoxStreamType chooses between the RTSP URL and the
							// default stream URL. The box's aspect-ratio setting is then read for the tag
							// (D3/DL8 same step).
							if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
								source.setUrl(AppUtils.buildRtsp554Url(ip));
							} else {
								source.setUrl(AppUtils.buildRtsp8000Url(ip));
							}
							source.setTag(SourceHelper.toHbdpTag(device));
							source.setAspectRatioType(service.getSourceConfig(source.getTag()));
							assignSource(index, source);
						}
					}
				}
				break;
			case 230:
				if (message.obj != null) {
					String ip = message.getData().getString(IntentKey.ip.getKey());
					app.device.model.DeviceInfo2 streamInfo = (app.device.model.DeviceInfo2) message.obj;
					Object tag = getLoadingDialog().getData();
					if (tag != null && tag instanceof DevRecord) {
						DevRecord device = (DevRecord) tag;
						if (AppUtils.equalsNullSafe(ip, device.getDisplayIp())) {
							dismissLoading();
							int index = getLoadingDialog().getIndex();
							SourceRecord source = new SourceRecord();
							source.setDevType(SourceType.CodecBex);
							source.setName2(device.getDevName());
							source.setVideoSource(InputType.Rtsp);
							if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
								source.setUrl(streamInfo.getRtspUrl());
							} else {
								source.setUrl(streamInfo.getStreamUrl());
							}
							source.setTag(SourceHelper.toHbdpTag(device));
							source.setAspectRatioType(service.getSourceConfig(source.getTag()));
							assignSource(index, source);
						}
					}
				}
				break;
			case 231: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					// announce boxes that were not found before
					for (DevRecord device : (List<DevRecord>) list) {
						boolean isNew = true;
						for (DevRecord known : boxDevices) {
							if (known.getDevId().equals(device.getDevId())) {
								isNew = false;
								break;
							}
						}
						if (isNew) {
							showToast(getString(com.hm.live.R.string.hbdp_find_box) + device.getDevName());
						}
					}
					boxDevices.clear();
					boxDevices.addAll(list);
					if (sourceDialog != null && sourceDialog.isShowing()) {
						refreshSourceList((Integer) sourceDialog.getTag(), false);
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
						if (data.containsKey(id.getKey())) {
							// Shows a 1-based channel number, e.g. index 0 appears as 1. An
							// unknown id (-1) falls back to the plain text.
							int index = findChannelIndex(data.getString(id.getKey()));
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
			case 233: {
				if (filterEnabled || isTouchBtnOn()) {
					dismissLoading();
				}
				String text = (String) message.obj;
				// -65536 is opaque red
				showBadNetTip(ErrorType.pushError, text, -65536);
				notifyOverlayEffect(LiveReporter.ReportEvent.pushError, "PUSH BAD");
				break;
			}
			case 234: {
				Object obj = message.obj;
				if (obj != null) {
					String sourceId = (String) obj;
					boolean on = message.arg1 == 1;
					if (editor != null && editor.isShowingDevice(sourceId)) {
						// The toggle is selected when the source is off.
						editor.playBtn.setSelected(!on);
					}
				}
				break;
			}
			case 235:
				if (player != null) {
					player.updateBgmName((String) message.obj);
				}
				break;
			case 236: {
				// arg1 of 1 means recording started. On a stop, the toast and live button reset
				// happen only when a text is carried.
				if (message.arg1 == 1) {
					showRecordAnim();
					break;
				}
				hideRecordAnim();
				Object obj = message.obj;
				if (obj != null) {
					showToastTimed((String) obj, 1);
					updateRecordButton(false);
				}
				break;
			}
			case 237: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					if (view.getParent() == null) {
						SourceRecord source = (SourceRecord) message.getData()
								.getSerializable(IntentKey.parcelable.getKey());
						int width = message.arg1;
						int height = message.arg2;
						attachSurfaceBySource(source, view, width, height);
					}
				}
				break;
			}
			case 238:
				if (message.obj != null) {
					allSources.clear();
					List sources = (List) message.obj;
					allSources.addAll(sources);
					List extras = new ArrayList<>();
					RemoteControlManager manager = dialogInterceptor;
					if (manager != null) {
						manager.addPptSource(extras);
					}
					if (extraSource != null) {
						extras.add(extraSource);
					}
					if (auxSourceB != null) {
						extras.add(auxSourceB);
					}
					if (extras.size() > 0) {
						// Extra sources are inserted at LiveConfig.getExtraSourceIndex(), in this order:
						// the interceptor's, then extraSource, then auxSourceB. The index must lie
						// within 0..allSources.size(), or addAll throws IndexOutOfBoundsException.
						allSources.addAll(LiveConfig.getExtraSourceIndex(), extras);
					}
					showSourcePicker();
					// Null-safe: refreshes the picker's list only while it is showing.
					refreshSourceDialog();
				}
				break;
			case 239: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					logoItems.clear();
					logoItems.addAll(list);
					osAdapter.setItems(logoItems);
					HmLogger.logDebug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
				}
				break;
			}
			case 241:
				showToast((String) message.obj);
				break;
			case 243:
				dismissBadNetTips();
				break;
			case 244: {
				if (filterEnabled || isTouchBtnOn()) {
					dismissLoading();
				}
				SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
				forwardEvent(worse);
				showBadNetTip(SourceHelper.getNetworkIconRes(worse),
						SourceHelper.getNetworkColor(getApplicationContext(), worse));
				break;
			}
			case 245: {
				Object obj = message.obj;
				if (obj != null) {
					boolean enabled = message.arg1 == 1;
					InputType inputType = (InputType) obj;
					setSourceEnabled(inputType, enabled);
				}
				break;
			}
			case 246: {
				Object obj = message.obj;
				if (obj != null) {
					setSelectedIndex((Integer) obj);
				}
				break;
			}
			case 248: {
				BaseBundle data = message.getData();
				String addr = (String) message.obj;
				// Index 0 feeds the main stats and any other index the sub stats. Missing values
				// read as -1.
				if (getPushAddrIndex(addr) == 0) {
					onInputRateUpdate(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
							data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
				} else {
					updateSecondBitrateStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
							data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
				}
				if (!filterEnabled && !isTouchBtnOn()) {
					break;
				}
				dismissLoading();
				break;
			}
			case 249:
				if (isPush) {
					updateState((String) message.obj);
				}
				break;
			case 250:
				if (message.obj != null) {
					if (isPlaying()) {
						// Size changes are ignored while the live view is showing.
						return;
					}
					setViewSize(message.arg1, message.arg2);
					updateSurfaceSize();
				}
				break;
			case 251:
				isPlaying();
				break;
			case 252: {
				Object obj = message.obj;
				if (obj != null) {
					ChatMessage danmu = (ChatMessage) obj;
					// Danmu types other than these four are dropped.
					if (danmu.getType() == ChatMessage.MessageType.chat) {
						showDanmu(danmu);
					} else if (danmu.getType() == ChatMessage.MessageType.gift) {
						updateGiftList(danmu);
					} else if (danmu.getType() == ChatMessage.MessageType.enter) {
						showDanmu(danmu);
					} else if (danmu.getType() == ChatMessage.MessageType.status) {
						showDanmuStatus(danmu);
					}
				}
				break;
			}
			case 253: {
				Object obj = message.obj;
				if (obj != null) {
					ChatMessage chat = (ChatMessage) obj;
					appendDanmaku(chat);
				}
				break;
			}
			case 254:
				showToast((String) message.obj);
				setPushState(false);
				stopPreview(false);
				break;
			case 255: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					// Same parent check as 180. Here the failure is reported through 254, which
					// stops playing and preview.
					if (view.getParent() != null) {
						HmLogger.logError(getClassTag(), "surface has parent view!!!!");
						sendMessageWithObj(messageHandler, 254, getString(com.hm.live.R.string.fail_play));
					} else {
						setViewSize(message.arg1, message.arg2);
						startPlaying(view);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};


    private Dialog loadingDialog6;

    private VideoSettingsDialog editor;

    MlpStartRequest interaction;

    private OverlayItem[] overlayItems;

    PptSettingsDialog bmpPicker;

    PicsDialog channelNames;

    private boolean platformDevice;

    private int gridColumns = 0;

    private int defaultFilter = V68DirectedLiveActivity2.channelCount;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinches are ignored unless zoom is enabled and not locked.
            if (V68DirectedLiveActivity2.this.zoomEnabled && !V68DirectedLiveActivity2.this.isZoomAllowed()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are a dead band and are ignored. Outside it,
                    // each scale event zooms exactly one step in, or one step out, whatever the
                    // size of the pinch.
                    if (factor > 1.01) {
                        V68DirectedLiveActivity2.this.adjustZoom(true);
                    } else if (factor < 0.99) {
                        V68DirectedLiveActivity2.this.adjustZoom(false);
                    }
                }
            }
            // Returning true marks every event as handled, so the next scale factor is measured
            // from this event rather than from the start of the gesture.
            return true;
        }
    }

    private List<DevRecord> availableDevices = new ArrayList<>();

    private List<SourceRecord> channelSources = new ArrayList<>();

    private Set<String> sourceTags = new HashSet<>();

    private Set<Integer> activeIndexes = new HashSet<>();

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    ArrayList<StreamTarget> streamTargets = new ArrayList<>();

    int primaryCount = 0;

    int secondaryCount = 0;

    boolean statusFlag = false;

    private void showSourcePicker() {
        // 库组添加素材
        if (sourceDialog == null) {
            List source = new ArrayList();
            source.addAll(availableDevices);
            source.addAll(allSources);

            sourceDialog = DialogHelper.createSourceListDialog(this,
                    false, source, new OnItemActionListener() {

                        @Override
                        public void onItemClick(View v, int position, Object data) {
                            // The dialog's selected slot is read at click time. It goes to the
                            // picker activities as an extra, or straight to assignSource, so the
                            // chosen source lands in that slot.
                            Integer finalSelMode =
                                    (Integer) sourceDialog.getTag();

                            // 需要登录的才走
                            if (!LiveUtils.checkLoginForSource(V68DirectedLiveActivity2.this, data)) {
                                return;
                            }
                            if (data instanceof SourceRecord) {

                                SourceRecord tiem = (SourceRecord) data;

                                // A failed privilege check closes the dialog and assigns nothing.
                                if (!VipHelper.checkPrivilege(V68DirectedLiveActivity2.this, tiem, dlnaPresenter)) {
                                    DialogHelper.dismissDialogSafely(sourceDialog);
                                    return;
                                }

                                if (tiem.getVideoSource() == InputType.Word
                                        || tiem.getVideoSource() == InputType.Word_HM) {
                                    // 去选择PPT图片
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            PPTPickActivity.class);
                                    it.putExtra(IntentKey.index.getKey(), finalSelMode);
                                    it.putExtra(IntentKey.type.getKey(),
                                            tiem.getVideoSource().getValue());
                                    // Request codes: 235 is the PPT pick, 233 the multi-image
                                    // pick, and 231 is shared by all four add-source screens. 230
                                    // is the scene editor.
                                    startActivityForResult(it, 235);
                                } else if (tiem.getVideoSource() == InputType.Image) {
                                    // 去选择jpg/png/gif 多张的界面
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            BmpMoreImagePickActivity.class);
                                    it.putExtra(IntentKey.index.getKey(), finalSelMode);
                                    startActivityForResult(it, 233);
                                } else {
                                    assignSource(finalSelMode, tiem);
                                }

                            } else if (data instanceof DevRecord) {
                                DevRecord item = (DevRecord) data;

                                // The slot and device are stored on the loading dialog before the
                                // connect request goes out. The connect is skipped when service is
                                // null, but the progress dialog is still shown.
                                getLoadingDialog().setIndex(finalSelMode);
                                getLoadingDialog().setDevice(item);
                                if (service != null) {
                                    service.queryStatus(item.getDisplayIp());
                                }
                                showLoadingProgress(R.string.processing);

                            } else if (DeviceSourceManager.isKnownSource(data)) {
                                dismissLoading();
                                // The source is assigned only when interceptConnect returns true.
                                if (dlnaPresenter.interceptConnect(finalSelMode, data)) {
                                    SourceRecord tiem = SourceHelper.createSourceItem(data);
                                    assignSource(finalSelMode, tiem);

                                }

                            } else if (data instanceof AddSourceKind) {
                                // 当加号的处理
                                AddSourceKind item = (AddSourceKind) data;
                                if (AddSourceKind.record == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddRecordActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    // The add-source branches return before the dismiss call, so
                                    // the source dialog stays open behind the add screen. Every
                                    // other branch falls through and closes it.
                                    return;

                                } else if (AddSourceKind.recordscreen == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            RecordScreenPickActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;

                                } else if (AddSourceKind.rtmp == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddRtmpActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;
                                } else if (AddSourceKind.video == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddVideoActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;
                                } else if (AddSourceKind.dlna == item) {

                                    clickDLNA();
                                }

                            }

                            DialogHelper.dismissDialogSafely(sourceDialog);

                        }

                    });

            // The DLNA entry is unchecked only when the dialog is first created.
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);

        }
    }

    private void initAuxiliary() {}

    /**
     * 重置指定位置的音量显示
     */
    private DirectedLiveViewHolder3 prepareHolder(int getIndex) {
        // Every slot passed here has its volume meter reset to 0 before any level check. On
        // devices without platform capability, the player's secondary level is reset too.
        DirectedLiveViewHolder3 holder3 = getViewHolder(getIndex);


        holder3.volumeView.setCurrent(0);
        if (!isPlatformCapable()) {
            player.onSecondaryChanged(getIndex, 0);
        }


        return holder3;
    }

    private void applyModeChange(boolean withDelay) {
        // The transport state is set before the info text is refreshed, so the text reflects the
        // new state.
        setTransportState(withDelay);
        updateInfoText();
    }

    /**
     * 刷新音量
     */
    private void refreshVolumeIndicators() {

        if (service == null) {
            return;
        }


        List<StreamSession> strs = service.getStreamSessions();


        if (strs == null && !isPlatformCapable()) {
            return;
        }

        // Sessions are keyed by id, and a duplicate id keeps the last session. Sources are later
        // looked up by their tag, so a source's tag must equal its session id to be matched.
        Map<String, StreamSession> sObject = new HashMap();


        for (StreamSession sb : strs) {
            sObject.put(sb.getId(), sb);
        }


        List<Integer> modeIndex = new ArrayList<>();


        int tempIndex;

        StreamSession strNative;
        // 模式情况下
        if (isPlayerReady()) {

            // i is the display position and tempIndex the slot shown there; slots need not be
            // consecutive. Every shown slot is reset first. Only remote sources whose session has
            // level > 0 and is not paused get a visible meter.
            for (int i = 0; i < channelCount; ++i) {
                tempIndex = getSlotForPosition(i);

                DirectedLiveViewHolder3 holder = prepareHolder(tempIndex);


                // In this branch availability is checked on the display position i. The other
                // branch checks isSlotInUse on the slot tempIndex instead (D3 isSourceSelectable).
                if (isChannelAvailable(i)) {

                    if (hasSourceAt(tempIndex)) {

                        SourceRecord tiem = getChannel(tempIndex);

                        if (isRemoteType(tiem.getVideoSource())) {

                            strNative = sObject.get(tiem.getTag());

                            if (strNative != null && strNative.getLevel() > 0 && !strNative.isPaused()) {
                                // 得到谁是暂停的，去更新音量
                                holder.volumeView.setVisibility(View.VISIBLE);

                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + tempIndex + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);

                                if (!isPlatformCapable()) {
                                    player.onLocalVolumeChanged(tempIndex, 0);
                                    player.onSecondaryChanged(tempIndex, 0);
                                }
                            }
                        }

                    }
                }
            }

        } else {
            //tempIndex 是外面的index
            for (int i = 0; i < channelCount; ++i) {
                // 得到要显示的slot，不一定是1，2，3，4，可能是0，3，5，6..

                tempIndex = getSlotForPosition(i);


                DirectedLiveViewHolder3 holder = prepareHolder(tempIndex);

                if (hasSourceAt(tempIndex) && isSlotInUse(tempIndex)) {


                    SourceRecord tiem = getChannel(tempIndex);

                    if (isRemoteType(tiem.getVideoSource())) {

                        strNative = sObject.get(tiem.getTag());

                        if (strNative != null && strNative.getLevel() > 0 && !strNative.isPaused()) {
                            // 得到谁是暂停的，去更新音量
                            holder.volumeView.setVisibility(View.VISIBLE);

                            HmLogger.logDebug(getClassTag(), "hasVolume index=" + tempIndex + ",modeIndex=" + i);
                            holder.volumeView.setCurrent(0);

                            if (!isPlatformCapable()) {
                                player.onLocalVolumeChanged(tempIndex, 0);
                                player.onSecondaryChanged(tempIndex, 0);
                            }
                        }
                    }

                }
            }
        }


    }

    /**
     * Create the mode edit dialog; confirming saves the edited mode and applies it.
     */
    private void initModeDialog() {
        modeChangeDialog = new ModeChangeDialog(this);
        modeChangeDialog.setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SceneConfig r = modeChangeDialog.getModifiedMode();
                                                // A null modified mode leaves everything unchanged.
                                                // Otherwise the mode is saved under the dialog title
                                                // before it is applied.
                                                if (r != null) {
                                                    String sd = modeChangeDialog.getTitle();
                                                    modeManager.saveMode(sd, r);
                                                    applyScene(r, true);
                                                }

                                            }
                                        }

        );
    }

    /**
     * 切换模式的按钮
     */
    private void setupDirectedList() {

        modeManager = new PlaylistController(V68DirectedLiveActivity2.this, pendingItems);
        mDirectedRecyclerview.setAdapter(modeManager);

        // A GridLayoutManager with span count 1 in horizontal orientation lays the mode buttons
        // out in a single row.
        LinearLayoutManager layout = new GridLayoutManager(V68DirectedLiveActivity2.this, 1);


        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layout);

        // 播放按钮
        modeManager.setItemClickListener(new OnItemActionListener() {


            @Override
            public void onItemClick(View view, int index, Object item) {
                // While the black button is selected, tapping any mode leaves live mode instead of
                // selecting that mode.
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                } else {
                    SceneConfig modeItem = (SceneConfig) item;
                    selectMode(modeItem);
                }
            }
        });


        // 编辑单个按钮
        modeManager.setItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View view, int index, Object item) {
                SceneConfig modeItem = (SceneConfig) item;


                // Only custom scenes open the editor. A JSON conversion failure is logged and the
                // editor is not opened.
                if (modeItem.isCustomScene()) {
                    try {
                        Intent intent = new Intent(V68DirectedLiveActivity2.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), modeItem.toJsonString());
                        intent.putExtra(IntentKey.num.getKey(), defaultFilter);
                        startActivityForResult(intent, 230);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });


    }

    /**
     * 重置
     */
    private void resetPptState() {

        // The extra source's name is reset to the PPT type label and the picker preview is cleared
        // before the active source is looked up again (D3 refreshCurrentSource, D8 reselectHighlighted).
        if (extraSource != null) extraSource.setName2(getString(SourceType.PPT.getDevType()));
        if (bmpPicker != null) bmpPicker.clearPreview();

        refreshEditorSelection();
    }

    /**
     * 主要刷新stream的无音量界面，和rtmp的界面
     */
    private void bindSourceToHolder(int getIndex, SourceRecord image) {

        // 1个界面 2个界面 4个界面 ...
        if (getIndex >= DEFAULT_FILTER_MODE || getIndex < 0) return;

        DirectedLiveViewHolder3 holder = getViewHolder(getIndex);

        holder.name.setText(image.getName2());


        holder.setOpVisible(true);


        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, image.getDevType(), image.getName2());

        if (image.getVideoSource() == InputType.USB_Device) {

            // 去检查权限，添加刷新
            Boolean rights = permissionMap.get(image.getVideoSource());
            // A missing permission entry counts as not granted, and the USB placeholder image is
            // shown.
            if (rights == null || !rights) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(image.getVideoSource())) {
            Boolean rightsUvc = permissionMap.get(image.getVideoSource());
            if (rightsUvc == null || !rightsUvc) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (image.getVideoSource() == InputType.Camera) {
            // The HDMI placeholder applies only on HDMI devices, for the camera input whose
            // matching HDMI flag is off.
            if (AppConfig.isHdmiDevice()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), image.getVideoSource(), image.getName2())) {

                    if (!hdmi1Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }

                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), image.getVideoSource(), image.getName2())) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
        }

        // A newly bound source always starts with a visible meter at 0. The settings button
        // replaces the add button.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        if (!isPlatformCapable()) {
            player.onLocalVolumeChanged(getIndex, 0);
            player.onSecondaryChanged(getIndex, 0);
        }
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    /**
     * 更新界面文字
     */
    private void onInputRateUpdate(int inputRate, int inputFrameRate, int encodeRate, int outFps) {


        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputRate + ",inputFps=" + inputFrameRate + ",outputBitrate=" + encodeRate + ",outputFps=" + outFps);

        inputBitrate = inputRate;
        // Frame rates below 0 keep the previous value, while bitrates are always overwritten. The
        // output frame rate is stored in lastSoundIndex.
        if (inputFrameRate > -1) {
            inputFps = inputFrameRate;
        }

        bitrate1 = encodeRate;
        if (outFps > -1) {
            lastSoundIndex = outFps;
        }


        updateInfoText();
    }

    private void initModePopup() {
        loadingDialog6 = new Dialog(this, R.style.DefaultDialogStyle);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.pop_mode_index, null);

        GridView gridView = (GridView) loadingView.findViewById(R.id.gridView);

        // One entry per slot, 0 through defaultFilter-1. For example, a defaultFilter of 4 gives
        // [0, 1, 2, 3]. Entries are appended to idList, which is never cleared here.
        for (int i = 0; i < defaultFilter; ++i) {
            idList.add(i);
        }
        modeIndexAdapter = new ModeIndexPopAdapter(this, idList);
        gridView.setAdapter(modeIndexAdapter);
        modeIndexAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Integer index = (Integer) obj;
                // Swaps using the adapter's selected and current indexes together with the clicked
                // index, then closes the popup.
                swapSlotIndex(modeIndexAdapter.getSelectedIndex(), modeIndexAdapter.getCurrentIndex(), index);
                dismissModeIndexDialog();
            }
        });

        loadingDialog6.setContentView(loadingView);

        loadingDialog6.setCanceledOnTouchOutside(true);
        loadingDialog6.setCancelable(true);
        loadingDialog6.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(loadingDialog6.getWindow(), 360);

    }

    private void initHorizontalPicker() {
        interaction = new MlpStartRequest(this, DirectorLayout.Horizontal, channelCount);


        interaction.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                setPushState(!V68DirectedLiveActivity2.this.isPush);
            }
        });
        interaction.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(final List<RtmpRecord> rtmps) {
                // Results are handled on messageHandler. When it is null the result is dropped and
                // the loading dialog stays up.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoading();
                            // A successful load flips the push state, the same as confirming the
                            // prompt.
                            V68DirectedLiveActivity2.this.setPushState(!V68DirectedLiveActivity2.this.isPush);
                        }
                    });
                }
            }


            @Override
            public void onRtmpError(final String errorMsg) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoading();
                            // On error, view tags are cleared before the message is shown.
                            clearViewTags();
                            showErrorToast(errorMsg);
                        }
                    });
                }
            }
        });


    }

    private void releaseRecorder() {
        if (channelNames != null) {
            channelNames.clearPics();
            // Clears the pictures, then the source id and name, on channelNames if it exists.
            channelNames.setSourceIdValue(null);
            channelNames.setSourceNameText(null);
        }
    }

    private void setItemMargin(int index, View rl) {
        RelativeLayout.LayoutParams param;
        // Reused params are cast to RelativeLayout.LayoutParams, so the view must sit in a
        // RelativeLayout. A view with no params yet gets new wrap-content params.
        if (rl.getLayoutParams() == null) {
            param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            param = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        }
        // Left margin for item index: one gap of gridColumns before every item up to and including
        // this one, plus the width columnCount of each earlier item. For example, with gridColumns
        // 10 and columnCount 100, index 2 gets 3*10 + 2*100 = 230.
        param.setMargins((index + 1) * gridColumns + index * columnCount, 0, 0, 0);
        rl.setLayoutParams(param);
    }

    private void updateSecondBitrateStats(int inputRate, int inputFrameRate, int encodeRate, int outFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputRate + ",inputFps=" + inputFrameRate + ",outputBitrate=" + encodeRate + ",outputFps=" + outFps);

        // Same update rule as onInputRateUpdate, applied to the second set of fields. The output
        // frame rate goes to lastCameraIndex.
        lastBitrate1 = inputRate;
        if (inputFrameRate > -1) {
            lastIndex = inputFrameRate;
        }

        bitrate2 = encodeRate;
        if (outFps > -1) {
            lastCameraIndex = outFps;
        }


        updateInfoText();
    }

    private int minBitrate = 0;//最低码率

    private int maxBitrate = 0;//最高码率

    private app.model3.OverlayItem[] effects;

    private List<SourceRecord> channelList = new ArrayList<>();

    private Dialog dialog;


    private List<SourceRecord> giftItems2 = new ArrayList<>();

    LiveReporter eventListener;

    WoaoScoreDialog delegate;


    private CacheRecorder bitrateController;

    boolean cameraReady = false;

    private boolean customOutput;

    OutputResolution degreeState;

    // pendingStreams was a second list never filled; the touch/aggregate targets are plusTargets
    // (the studio sibling keeps both roles in aggregateSources).



    /**
     * Builds the overlay type picker on first use (showOverlayDialog only builds it) and shows it,
     * as the studio sibling's showMainDialog with initOsDialog.
     */
    private void showDirectedDialog() {
        if (dialog == null) {
            showOverlayDialog();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    // Builds the overlay type picker dialog once.
    private void showOverlayDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView audioListView = (ListView) dialogView.findViewById(R.id.audioListView);
            List<String> strings = new ArrayList<>();

            // effects is filled only on the first build, and the click handler indexes into this
            // same array.
            effects = getVisibleItems();
            for (app.model3.OverlayItem item : effects) {
                strings.add(getString(item.getTextRes()));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_show_overlay_style , R.id.item_text, strings);
            audioListView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is cleared before the bounds check, so even an out-of-range
                    // click clears it.
                    dismissDialog();
                    if (position >= effects.length) return;// 越界返回

                    app.model3.OverlayItem item = effects[position];
                    switch (item) {
                    case logo: {
                        // Every editor gets direction false and channelCount as its source, plus
                        // its own request code, so each result can be told apart by that code.
                        Intent pic = new Intent(getApplicationContext(), OSPicActivity.class);
                        pic.putExtra(IntentKey.direction.key(), false);
                        pic.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(pic, 253);
                        break;
                    }
                    case text: {
                        Intent textAty = new Intent(getApplicationContext(), OSTextActivity.class);
                        textAty.putExtra(IntentKey.direction.key(), false);
                        textAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(textAty, 251);
                        break;
                    }
                    case score: {
                        Intent scoresAty = new Intent(getApplicationContext(), OSGameActivity.class);
                        scoresAty.putExtra(IntentKey.direction.key(), false);
                        scoresAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(scoresAty, 249);
                        break;
                    }
                    case title: {
                        Intent titleAty = new Intent(getApplicationContext(), OSTitleActivity.class);
                        titleAty.putExtra(IntentKey.direction.key(), false);
                        titleAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(titleAty, 247);
                        break;
                    }
                    case time: {
                        Intent timeAty = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        timeAty.putExtra(IntentKey.direction.key(), false);
                        timeAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(timeAty, 245);
                        break;
                    }
                    case textGroup: {
                        Intent textGroupAty = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        textGroupAty.putExtra(IntentKey.direction.key(), false);
                        textGroupAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(textGroupAty, 243);
                        break;
                    }
                    case vote: {
                        Intent voteAty = new Intent(getApplicationContext(), OSVoteActivity.class);
                        voteAty.putExtra(IntentKey.direction.key(), false);
                        voteAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(voteAty, 223);
                        break;
                    }
                    case woao: {
                        // delegate is created in initOsList, which must have run before this item
                        // is clicked.
                        delegate.show();
                        break;
                    }
                    default:
                        break;
                    }
                }
            });
        }
    }

    private void initFilterView() {
        // cameraReady stays true unless the filter bar is hidden below.
        cameraReady = true;
        // The filter bar is hidden for these resolutions at 30 fps unless the config flag is set
        if (!AppConfig.filterAlwaysEnabled) {
            if ((degreeState == OutputResolution.degree0 || degreeState == OutputResolution.degree3 || degreeState == OutputResolution.degree4)
                    && FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterRecycler.setVisibility(View.GONE);

                View view = findViewById(R.id.tag_filter);
                view.setVisibility(View.GONE);

                // false here records that the filter bar and its label were hidden.
                cameraReady = false;
            }
        }

        // A GridLayoutManager with one span and horizontal orientation lays the filters out as a
        // single row.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(layoutManager);
        List<FilterType> filterList = new ArrayList<>();
        FilterType[] values = FilterType.values();
        for (FilterType value : values) {
            // BEAUTY is moved to the front. The other filters keep their enum declaration order.
            if (value == FilterType.BEAUTY) {
                filterList.add(0, value);
            } else {
                filterList.add(value);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, filterList);
        filterAdapter.setItemSize(DensityUtils.dpToPx(getApplicationContext(), 42.0F));
        filterAdapter.setItemMargin(DensityUtils.dpToPx(getApplicationContext(), 10.0F));
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                // Tapping the filter that is already selected does nothing: there is no service
                // call and no log.
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                // Without a service, the new selection is still shown, logged and reflected in the
                // info text.
                if (service != null) {
                    service.applyFilter(null, filterType);

                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                updateInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        // NONE is marked selected directly, not through the click handler above.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void deselectIndex(int index) {
        selectedIds.remove(index);
        // getViewHolder(index) must return a holder for this index.
        getViewHolder(index).index.setSelected(false);
    }

    private void togglePushState() {
        clearViewTags();

        // The share button is tagged only after clearViewTags has run.
        mShareScreenBtn.setTag(true);
        setPushState(!isPush);
    }

    /**
     * The bar counts in units of 100. For example, with min 500, max 8000 and bitrate 2000, the
     * max progress is 75 and the progress is 15. Integer division drops remainders, and a bitrate
     * below minBitrate gives a negative progress.
     */
    private void updateBitrateBar() {
        int bitrate;
        // A custom output shows the record bitrate. Otherwise it shows the out bitrate.
        if (customOutput) {
            bitrate = SourceHelper.getRecordBitrate();
        } else {
            bitrate = SourceHelper.getOutBitrate();
        }
        // bitrateController must be non-null here. showBitrateDialog checks this before calling.
        bitrateController.setMaxProgress(CacheRecorder.SettingItem.bitrate, (maxBitrate - minBitrate) / 100);
        bitrateController.setProgress(CacheRecorder.SettingItem.bitrate, (bitrate - minBitrate) / 100);
        bitrateController.setBitrateText(bitrate);
    }

    private void initBmpPicker() {
        // The picker is built once. A delete raises prompt 1 with the tag, then closes the
        // picker.
        if (bmpPicker == null) {
            bmpPicker = new PptSettingsDialog(this);
            bmpPicker.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    showPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(bmpPicker);

                }
            });
        }
    }

    private void createImageOverlay() {
        // Each call replaces auxSourceB with a new image record. The edit button in the text
        // picker reads its tag and image path.
        auxSourceB = new SourceRecord();
        SourceType source = SourceType.Image;
        auxSourceB.setName2(getString(source.getDevType()));
        auxSourceB.setVideoSource(InputType.Image);
        auxSourceB.setDevType(source);
    }

    private void unhideIndex(int index) {
        // Removes by boxed value. An index that is not present is a no-op.
        hiddenIndices.remove(index);
    }

    private void showBitrateDialog() {
        if (bitrateController != null) {
            updateBitrateBar();
            bitrateController.show();
        }
    }

    private void setBlackButtonSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void initTextPicker() {
        if (channelNames == null) {
            channelNames = new PicsDialog(this);

            channelNames.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    showPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(channelNames);
                }
            });
            channelNames.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    app.camera.ImageSlidePlayer.ImageListController info =
                            service.getImageController(channelNames.getSourceId());

                    // A missing image controller is skipped, but the picked path is still set on
                    // the picker.
                    if (info != null) {
                        info.setIndex(position);
                    }
                    channelNames.setCurrentPic((String) item);
                }
            });
            channelNames.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent victim = new Intent(V68DirectedLiveActivity2.this, BmpMoreImagePickActivity.class);
                    // auxSourceB must already exist, since its tag and picture list are read here (D3).
                    // The result returns with request code 233.
                    victim.putExtra(IntentKey.index.key(), findChannelIndex(auxSourceB.getTag()));
                    victim.putExtra(IntentKey.state.key(), true);
                    victim.putExtra(IntentKey.path.key(), auxSourceB.getFilePathList());
                    startActivityForResult(victim, 233);
                }
            });
        }
    }

    /**
     * service and messageHandler are handed to the score dialog at this point, so they need to be
     * set before this runs.
     */
    private void initOsList() {
        delegate =
                new WoaoScoreDialog(this);
        delegate.setService(service);
        delegate.setHandler(messageHandler);


        delegate.setSourceType(channelCount);
        delegate.setRequestCode(229);
        delegate.setCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String key) {
                // A key counts as recorded only if the overlay adapter holds an item for it.
                return osAdapter.findItem(key) != null;
            }

            @Override
            public void onRecordReady(OverlayItem item) {
                updateOverlay(item);
            }
        });

        modeState.addListener(new Player.TextGroupListener() {
            @Override
            public void onShowTextGroup(TextGroupRecord mode) {
                // Text group changes go out only while the preview is playing (D3 gates on
                // isPlaying too). A selected item updates the live overlay, and a preselected one
                // is pushed. The same id can trigger both.
                if(isPlaying()) {
                    if (osAdapter.isSelected(mode.getName())) {
                        if (service != null) {
                            service.updateOverlay(mode);
                        }
                    }
                    if (osAdapter.isPreSelected(mode.getName())) {
                        if (service != null) {
                            service.addPreOverlay(mode);
                        }
                    }
                }
            }
        });

        sourceList = new ArrayList<>();
        // The cast holds only because sourceList is created as an ArrayList just above.
        osAdapter = new V68OsAdapter(V68DirectedLiveActivity2.this, (ArrayList<OverlayItem>) sourceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(V68DirectedLiveActivity2.this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The preview button refreshes the item. The image adds text and picture overlays
                // and calls updateLogo with 0 for the rest. Any other view calls updateLogo with
                // -1.
                if(view.getId()== R.id.item_op_btn_pre){
                    refreshAtmosphereItem(item);
                }else  if(view.getId()== R.id.item_image){
                    if(V68OsAdapter.isTextOrPicture((OverlayItem)item)){
                        toggleLogo(item);
                    }else{
                        updateLogo(item,0);
                    }
                }else{
                    updateLogo(item,-1);
                }
            }
        });




        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View btn, int position, OverlayItem item) {
                // While the black button is selected, any overlay action turns live mode off and
                // does nothing else.
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }
                // Clicks that arrive before checkClickInterval allows them are dropped.
                if (!checkClickInterval()) {
                    return;
                }

                if (item instanceof GameRecord) {
                    showGameDialog((GameRecord) item);
                } else if (item instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) item);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                osAdapter.selectItem(item.getName());

                // The timer gets a copy, so later edits to the list item do not change a running
                // title.
                TitleRecord config = new TitleRecord();
                config.copyFrom(item);
                startTitleTimer(config);
            }

            @Override
            public void onEndClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                osAdapter.removeFinishedKey(item.getName());

                cancelHideTimers();
                clearPendingTitle();
            }

            @Override
            public void onClearClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                // A duration that is already zero is not dispatched again.
                if (item.getDurationSeconds() == 0){
                    return;
                }
                item.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();

                dispatchRecord(item);
            }
        });

        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View anchor, int position, Object item) {
                // Long clicks on anything other than an OverlayItem are ignored.
                if (!(item instanceof OverlayItem)) {
                    return;
                }
                openRecordEditor(item);
            }
        });
    }


    /**
     * The field is cleared after finish, so a second call is a no-op.
     */
    private void releaseStreamSession() {
        if (eventListener != null) {
            eventListener.finish();
            eventListener = null;
        }

    }

    private void showBadNetTip(int tipState, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);

        // The tip appears only while pushing. The text tip is hidden, the icon is tinted with
        // MULTIPLY, and message 242 is posted.
        if (isPush) {
            mBadNetTip.setVisibility(View.GONE);

            mBadNetTipIcon.setImageResource(tipState);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);

            sendEmptyMessage(messageHandler, 242);
        }
    }

    private void setCacheRecording(boolean save) {
        // Without a service, neither the recorder nor the button changes.
        if (service == null) {
            return;
        }
        if (save) {
            service.startCacheRecorder(service.getDotVideoPath(),ShowLiveSettings.getCacheRecorderTime());
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
            // A tag of true marks the cache recorder as running. null marks it as stopped.
            mCacheRecorderBtn.setTag(true);
        } else {
            service.stopCacheRecorder();
            mCacheRecorderBtn.setVisibility(View.GONE);
            mCacheRecorderBtn.setTag(null);
        }
    }

    /**
     * The logo loop covers every channel, so this count follows channelCount.
     */
    private static final int LOGO_CHANNEL_COUNT = V68DirectedLiveActivity2.channelCount;

    private TaskState mlpInfo;

    private Dialog loadingDialog2;

    private Dialog networkDialog;

    private Set<String> overlayNameSet = new HashSet<>();

    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private void showRtmpCodeDialog() {
        // The dialog and its list are built only once. The ArrayAdapter wraps nameList directly,
        // so later edits to nameList reach the list once the adapter is notified.
        if(loadingDialog2==null) {
            loadingDialog2 = new Dialog(V68DirectedLiveActivity2.this, R.style.DefaultDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(V68DirectedLiveActivity2.this);
            View loadingView = inflater.inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceList2 = loadingView.findViewById(R.id.audioListView);
            sourceList2.setAdapter(new ArrayAdapter(V68DirectedLiveActivity2.this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
            loadingDialog2.setCanceledOnTouchOutside(true);
            loadingDialog2.setContentView(loadingView);
            loadingDialog2.setCancelable(true);
            DialogHelper.centerDialog(loadingDialog2);
            ScreenUtils.setDefaultDialogSize(loadingDialog2.getWindow());
            sourceList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows are matched by position: the last row stops the RTMP server, the one
                    // before it shows a push code, and every earlier row maps to the same position
                    // in overlayList. This only holds while nameList keeps those two trailing rows
                    // after the overlay names.
                    if (position == sourceList2.getAdapter().getCount() - 1) {
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(loadingDialog2);

                        removeLocalRtmpStreams();
                    } else if (position == sourceList2.getAdapter().getCount() - 2) {
                        // In RTMP mode the second-to-last row still reads overlayList at its own
                        // position and opens the code screen with type 0. Otherwise it uses the
                        // service's RTMP session with type 1. Positions past overlayList's end do
                        // nothing.
                        if (AppConfig.isRtmpMode()) {
                            if (position < overlayList.size()) {
                                SessionInfo info = overlayList.get(position);
                                Intent codeIntent = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                                codeIntent.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                                codeIntent.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(codeIntent);
                            }
                        } else if (service != null) {
                            SessionInfo info = service.getLocalSession();
                            Intent codeIntent = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                            codeIntent.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                            codeIntent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(codeIntent);
                        }
                    } else {
                        if (position < overlayList.size()) {
                            SessionInfo info = overlayList.get(position);
                            Intent codeIntent = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                            codeIntent.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                            codeIntent.putExtra(IntentKey.type.getKey(), 0);
                            startActivity(codeIntent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes its size from bmpPicker, so bmpPicker must be set before this runs.
     */
    private void createPptItem(){
        extraSource = new SourceRecord();
        extraSource.setName2(getString(SourceType.PPT.getDevType()));
        extraSource.setVideoSource(InputType.Word);
        extraSource.setDevType(SourceType.PPT);
        extraSource.setWidth(bmpPicker.getWidth());
        extraSource.setHeight(bmpPicker.getHeight());
    }

    /**
     * Overlays are removed only when the service is bound. The background is deleted only for a
     * valid scene.
     */
    private void removeSceneItems(SceneConfig s){
        HmLogger.logDebug(getClassTag(),"removeScene");

        if(s.getLogoList()!=null){
            for (OverlayItem item:s.getLogoList()){
                if(service!=null)
                    service.removeOverlay(item.getName());
            }
        }

        //删除背景
        if(s.isValidScene()){
            clickBgDelBtn();
        }
    }

    private void showBadNetTip(ErrorType type,String mlp, int color){
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        // Tips are shown only while pushing. In every other state this method has no effect.
        if(isPush){
            if(type==ErrorType.netError){
                mBadNetTip.setText(R.string.net_state_2);
            }else if(type==ErrorType.pushError){
                if(NetworkUtils.isNetworkConnected(this)){
                    // The failing address is named only when more than one push target is active
                    // and an address was given. With a single target the generic address message
                    // is enough.
                    if(mlp!=null&&activeItems.size()>1){
                        mBadNetTip.setText(getString(R.string.live_push_exception_tip_diff_addr,getPushAddrLabel(mlp)));
                    }else
                        mBadNetTip.setText(R.string.live_push_exception_tip_addr);
                }else {
                    mBadNetTip.setText(R.string.live_push_exception_tip_net);
                }
            }else if(type==ErrorType.netState){
                mBadNetTip.setText(mlp);
            } else if(type==ErrorType.addrAccupy){
                // A push to this one relay address gets its own occupied-address message. Any
                // other address gets the generic one.
                if("rtmp://hmlive.net/relay/ch01".equals(mlp)){
                    mBadNetTip.setText(R.string.live_push_error_relay_1);
                }else
                    mBadNetTip.setText(R.string.push_error_addr_accupy);
            }
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * A recorder logo is kept on a channel only while that channel is playing and its source id is
     * in overlayNameSet. In every other case an existing logo is removed. If the index set, the
     * source array or an enabled recorder is missing, all logos are cleared instead.
     */
    private void updateRecorderLogos(Set<Integer> logicScreenIndexes){
        if(logicScreenIndexes!=null&&sourceArray!=null&&bitrateController!=null&&bitrateController.isCacheRecorderLogoChecked()){
            for(int i=0;i<LOGO_CHANNEL_COUNT;i++){
                String id=getSourceId(i);
                boolean isCacheRecorderTag=id!=null&&overlayNameSet.contains(id);
                boolean hasCacheRecoderLogo=cacheLogoIndexes.contains(i);
                boolean isPlaying=logicScreenIndexes.contains(i);
                HmLogger.logDebug(getClassTag(),"updateCacheRecorderLogo index="+i+",isPlaying="+isPlaying+",isCacheRecorderTag="+isCacheRecorderTag+",hasCacheRecoderLogo="+hasCacheRecoderLogo);
                if(!isPlaying){
                    if(hasCacheRecoderLogo){
                        removeCacheLogo(i);
                    }
                }else {
                    if(isCacheRecorderTag){
                        if(!hasCacheRecoderLogo){
                            addRecorderLogo(i);
                        }
                    }else {
                        if(hasCacheRecoderLogo){
                            removeCacheLogo(i);
                        }
                    }
                }
            }

        }else {
            removeAllCacheLogos();
        }

    }

    private void showRtspsDialog() {
        if (networkDialog == null) {
            networkDialog = new Dialog(V68DirectedLiveActivity2.this, R.style.DefaultDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(V68DirectedLiveActivity2.this);
            View loadingView = inflater.inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView audioListView = loadingView.findViewById(R.id.audioListView);
            List<String>audio= new ArrayList<>();
            // One row per RtspType, in declaration order, so that a row's position converts back
            // through fromIndex.
            for(RtspType r:RtspType.values()){
                audio.add(getString(r.getModeTextRes()));
            }
            if(!AppConfig.isUsbNetAvailable())
                audio.add(getString(R.string.rtsps_usb_net_open_tips));

            audioListView.setAdapter(new ArrayAdapter(V68DirectedLiveActivity2.this, R.layout.item_show_overlay_style, R.id.item_text, audio));
            networkDialog.setCanceledOnTouchOutside(true);
            networkDialog.setContentView(loadingView);
            networkDialog.setCancelable(true);

            Window window = networkDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(networkDialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // fromIndex gives null for positions past the RtspType values. The only such
                    // row is the USB tethering entry, which is added only when USB networking is
                    // unavailable. The list order must therefore match RtspType order.
                    RtspType r=RtspType.fromCode(index);
                    if(r==null){
                        // 打开usb网络共享
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }else {
                        dismissNetworkDialog();
                        startRtspServer(r);
                    }
                }
            });
        }
    }

    private void initShareState() {
        // The reporter is given the current time at creation and reads all state through this
        // callback. Each getter returns the activity's live fields, not copies.
        eventListener =new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            @Override
            public String getPushDetail() {
                // Network stats are reported only while pushing and only when the filter or touch
                // mode is on. Otherwise null is returned. The error part is appended only when an
                // audio source exists and mlpInfo is set.
                if(isPush&&(filterEnabled||isTouchBtnOn())){
                    StringBuilder sb=new StringBuilder();
                    String s1=LiveReporter.formatNetworkStats(mlpItems);
                    sb.append(s1);
                    if(hasAudioSource&&mlpInfo!=null){
                        sb.append(";").append(LiveReporter.formatErrorMessage(mlpInfo));
                    }
                    return sb.toString();
                }else {
                    return null;
                }
            }

            @Override
            public boolean isRecording() {
                return V68DirectedLiveActivity2.this.isRecording();
            }

            @Override
            public String getLiveName() {
                return "";
            }

            @Override
            public String getPlayMode() {
                if(modeManager!=null)
                    return LiveReporter.formatStatus(modeManager.getKey());
                return null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // In touch mode the pending streams are reported in place of the active ones.
                return isTouchBtnOn()?plusTargets:activeItems;
            }

            @Override
            public String getTemperatureInfo() {
                StringBuilder sb=new StringBuilder();
                // Produces "[CPU]" while active and "[Battery]" otherwise.
                sb.append("[").append(active?"CPU":"Battery").append("]");
                return sb.toString();
            }

            @Override
            public Point getSourceSize(int viewIndex) {
                DirectedLiveViewHolder3 h=getViewHolder(viewIndex);
                return h!=null?h.point:null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // When several modes apply, play wins over screen sharing, and screen sharing wins
                // over touch.
                if(isPlayBtnOn()){
                    return LiveReporter.InteractionMode.play;
                }
                if(isShareScreenOn()){
                    return LiveReporter.InteractionMode.shareScreen;
                }
                if(isTouchBtnOn()){
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return indexMap;
            }

            @Override
            public String getMlpLinks() {
                // Never returns null. An unset URL is reported as an empty string.
                return pushUrl!=null?pushUrl:"";
            }

            @Override
            public boolean isRtmpServiceOpen() {
                return mRtmpBtn!=null&&mRtmpBtn.isSelected();
            }

            @Override
            public boolean isPushing() {
                return isPush;
            }

            @Override
            public boolean isRtspServiceOpen() {
                return mRtspSBtn!=null&&mRtspSBtn.isSelected();
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.v68Horizontal;
            }
        });
    }

    private void removeItem(int index){
        // -1 means no slot is selected, and nothing is removed.
        if(index==-1)
            return;
        SourceRecord record=getChannel(index);
        if(record!=null&&service!=null){
            int srcIndex=getPositionForSlot(index);
            // Service channels are numbered from 1, so the source index is shifted by one. For
            // example, source index 0 is channel 1. The channel's source is cleared before the
            // channel is released.
            service.setSourceTag(srcIndex+1,null);
            service.removeSource(srcIndex+1,record.getTag());
            editor.setCropId(record.getTag());
        }
        resetSlotView(index);
        sourceMap.remove(index);
        // Once the source is gone from sourceMap, a scene that used this slot is looked up again
        // by its id and reapplied. The map removal above must come first so the scene no longer
        // picks up the removed source.
        if(isLeftSourceIndex(index)){
            applyScene(modeManager.findLeftScene(modeManager.getLeftScene().getCacheKey()),true);
        }
        if(isRightSourceIndex(index)){
            applyPreviewScene(modeManager.findRightScene(modeManager.getRightScene().getCacheKey()),true);
        }
        // The extra cleanup depends on the input type of the removed record. Word resets the PPT
        // state, Image releases the recorder and DLNA notifies the presenter. Nothing runs when no
        // record was stored at the index.
        if(record!=null){
            if(record.getVideoSource()== InputType.Word){
                resetPptState();
            }else if(record.getVideoSource()==InputType.Image){
                releaseRecorder();
            }else if(record.getVideoSource()== InputType.DLNA){
                dlnaPresenter.onReleased();
            }
            if(dialogInterceptor!=null)
                dialogInterceptor.onWordReleased(record);
        }

    }




    private void showDanmuBar(){
        findViewById(R.id.rb_danmu).setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }


    private void setCacheRecorderLogoEnabled(boolean enabled) {
        // The choice is saved before logos are added or removed, so the stored setting is current
        // even if that step fails.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, enabled);
        if (enabled) {
            collectActiveHolders();
        } else {
            removeAllCacheLogos();
        }
    }

    private void initEditor(){
        editor=new VideoSettingsDialog(this);
        editor.setMode(DirectorLayout.Horizontal);
        editor.setCamInfoProvider(dlnaPresenter);
        editor.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String id) {
                showPrompt(1,id);
                refreshSourceDialog();
            }
        });
        editor.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onCropBoxChanged(String id) {
            }

            @Override
            public void onRefreshStarted(String id) {
                showLoadingText(id);
            }

            @Override
            public void onAspectChanged(String id) {
                // A changed source makes each scene that uses its channel reapply. The right and
                // left scenes are checked separately, so one source can refresh both.
                if(isRightSourceIndex(findChannelIndex(id))){
                    applyPreviewScene(modeManager.getRightScene(),true);
                }
                if(isLeftSourceIndex(findChannelIndex(id))){
                    applyScene(modeManager.getLeftScene(),true);
                }
            }

            // A volume change (the panel's volume actions also restart the 3 s dismiss) refreshes
            // the holders, as V20's onVolumeChanged.
            @Override
            public void onVolumeChanged() {
                postRetryMessage();
                refreshHolderVisibility();
            }

            @Override
            public void onRotateRequested(String id) {
            }

            @Override
            public void onSettingsUpdated() {
                postRetryMessage();
            }

            // The editor is shown again whenever it reports onSettingsVisible (V20 identical).
            @Override
            public void onSettingsVisible() {
                DialogHelper.showDialogSafely(editor);
            }
        });
        editor.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                HmLogger.logDebug(getClassTag(),"Dialog onKeyDown:"+keyCode + ",action=" + event.getAction());
                // Only key-down events that are not volume keys close the editor and are passed on
                // to the activity's onKeyDown. Returning true consumes every key, including key-up
                // and volume events, so the dialog's default handling never runs.
                if(event.getAction()==KeyEvent.ACTION_DOWN&&!handleVolumeKey(keyCode,event)){
                    dialog.dismiss();
                    onKeyDown(keyCode,event);
                }
                return true;
            }
        });
    }

    WoaoScoreDialog woaoDialog;

    private List<FuncRecord> funcRecords;

    private FuncRecord[] funcRecordArray;

    private Point containerSize = new Point();

    private Point anchorPoint = new Point();

    private boolean boxEnabled = false;


    private float savedBrightness;

    private boolean isPreviewing2;

    private TimerTask pollTask;

    private SurfaceView overlaySurface;


    private void initSourceViews() {
        OutputResolution.setOutResolution(OutputResolution.getOutResolutionValue());
        if (customOutput) {
            ResolutionLevel.saveCode(ResolutionLevel.loadCode());
        }
        int screenWidth = anchorPoint.x;
        columnCount = DensityUtils.dimenToPx(getApplicationContext
                (), R.dimen.directed_bottom_itemAllW3);
        // padding between the source items
        gridColumns = (screenWidth - columnCount * DEFAULT_FILTER_MODE) / (DEFAULT_FILTER_MODE + 1);
        boolean collapsed = false;
        HmLogger.logDebug(getClassTag(), "itemW=" + columnCount + ",screenW=" + screenWidth + ",padding=" + gridColumns);
        // A negative gap means the items at their designed width do not fit. The gap is then fixed
        // at 5 dp and the item width shrinks to fill the rest. For example, with 4 slots, a 720 px
        // screen and a 10 px gap: (720 - 50) / 4 = 167 px.
        if (gridColumns < 0) {
            collapsed = true;
            gridColumns = DensityUtils.dpToPx(getApplicationContext(), 5.0f);
            columnCount = (screenWidth - gridColumns * (DEFAULT_FILTER_MODE + 1)) / DEFAULT_FILTER_MODE;
        }
        mSourceLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Every slot is inflated, even ones that start hidden, so holderMap and indexMap always
        // have an entry for each index below DEFAULT_FILTER_MODE. indexMap starts as the identity
        // mapping.
        for (int index = 0; index < DEFAULT_FILTER_MODE; index++) {
            final View view = inflater.inflate(R.layout.item_directed_live_source3, null);
            final LinearLayout outLayout = (LinearLayout) view.findViewById(R.id.out_layout);
            final DirectedLiveViewHolder3 holder = new DirectedLiveViewHolder3(view);
            holder.viewType = index;
            holderMap.put(index, holder);
            indexMap.put(index, index);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (columnCount, ViewGroup.LayoutParams.MATCH_PARENT);
            mSourceLayout.addView(view, layoutParams);
            // The holder is only told its width when it was shrunk. Otherwise it keeps the width
            // from its layout.
            if (collapsed) {
                holder.setItemWidth(columnCount);
            }

            // All slots share one width, so the first slot alone sets screenSize. point refers to
            // the screenSize field itself, so these writes update the field.
            if (index == 0) {
                int previewWidth = (int)SourceHelper.scaleWidthPx( columnCount);
                Point point = screenSize;
                point.x = columnCount;
                point.y = previewWidth;
            }
            outLayout.setGravity(Gravity.CENTER_VERTICAL);
            setItemMargin(index, holder.rootView);
            deselectIndex(index);
            markSlotSelected(index);
            updateIndexLabels();

            final SwipeTouchListener swipeListener = new SwipeTouchListener();
            // The tag carries the slot index into the swipe callback. Only upward swipes of at
            // least 70 dp count.
            swipeListener.setTag(holder.viewType);
            swipeListener.setThreshold(DensityUtils.dpToPx(getApplicationContext(), 70.0F));
            swipeListener.setDirection(SwipeTouchListener.SwipeListener.Direction.top);
            swipeListener.setListener(new SwipeTouchListener.SwipeListener() {
                @Override
                public void onSwipe(SwipeTouchListener.SwipeListener.Direction direction) {
                    int viewType = (Integer) swipeListener.getTag();
                    // A slot with no source assigned ignores the gesture.
                    SourceRecord source = getChannel(viewType);
                    if (source != null) {
                        showPrompt(1, source.getTag());
                    }
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord currentSource = getChannel(holder.viewType);
                    if (currentSource != null) {
                        SceneConfig activeScene = modeManager.getCurrentScene();
                        // Tapping a slot only changes the picture in the default mode. Other
                        // scenes ignore the tap.
                        if (activeScene != null && activeScene.isDefaultMode()) {
                            if (activeScene.getModeConfig().getMosaicType() == MosaicType.mosaic1x1) {
                                int targetIndex = holder.viewType;
                                SceneConfig sceneRef = modeManager.findScene(activeScene.getCacheKey());
                                // This assumes the 1x1 scene has at least one index. If the tapped
                                // slot is already the one shown, the scene is left alone rather
                                // than re-applied.
                                if (((Integer) sceneRef.getModeConfig().getList().get(0)).intValue() == targetIndex) {
                                    return;
                                }
                                // The stored scene is not edited in place. A copy with only the
                                // tapped index replaces it under the same cache key. The scene is
                                // then looked up again, so applySceneItem gets the stored
                                // instance.
                                SceneConfig clone = new SceneConfig();
                                clone.copyFrom(sceneRef);
                                clone.getModeConfig().getList().clear();
                                clone.getModeConfig().getList().add(Integer.valueOf(targetIndex));
                                modeManager.replaceScene(activeScene.getCacheKey(), clone);
                                applyScene(modeManager.findScene(activeScene.getCacheKey()), true);
                            } else {
                                // With several windows in the mosaic the target window is
                                // ambiguous, so the choice goes through a dialog.
                                SceneConfig sceneRef = modeManager.findScene(activeScene.getCacheKey());
                                updateModeChangeDialog(activeScene.getCacheKey(), sceneRef, holder.viewType, currentSource.getName2());
                            }
                        }

                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSource(holder.viewType);
                }
            });
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord currentSource = getChannel(holder.viewType);
                    if (currentSource != null) {
                        // The interceptor gets the first chance at the click. If it consumes it,
                        // no settings dialog opens.
                        if (dialogInterceptor != null && dialogInterceptor.handleWordKeyEvent(currentSource)) {
                            return;
                        }

                        if (currentSource.getVideoSource() == InputType.Word) {
                            bmpPicker.setSourceName(currentSource.getName2());
                            DialogHelper.showDialogSafely(bmpPicker);
                        } else if (currentSource.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(channelNames);
                        } else if (editor != null) {
                            editor.showSettings(currentSource, holder.point);
                        }
                    }
                }
            });
            holder.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SourceRecord innerSource = getChannel(holder.viewType);
                    if (innerSource != null) {
                        final String tag = innerSource.getTag();
                        if (tag != null) {
                            // The button state flips before the call, so the service receives the
                            // new state. The service is only told when the button carries an
                            // Integer tag. Without one, only the button changes.
                            holder.muteBtn.setSelected(!holder.muteBtn.isSelected());
                            if (holder.muteBtn.getTag() != null && holder.muteBtn.getTag() instanceof Integer) {
                                service.setSourceMute(tag, holder.muteBtn.isSelected(), (Integer) holder.muteBtn.getTag());
                            }
                        }
                    }
                }
            });
            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int viewType = holder.viewType;
                    // The new lock state is the inverse of the button's current state.
                    boolean newLocked = !view.isSelected();
                    holder.volumeLockBtn.setSelected(newLocked);
                    // The player works with source indexes, so the slot index is converted first.
                    int mlcIndex = getPositionForSlot(viewType);
                    player.setSourceLock(mlcIndex, newLocked);
                    SceneConfig activeScene = modeManager.getActiveScene();
                    // The active scene is re-applied to pick up the lock. For the third special
                    // mode, the preview is restarted instead.
                    if (activeScene != null && !activeScene.isSpecialModeThird()) {
                        applyScene(modeManager.findSceneByKey(modeManager.getActiveScene().getCacheKey()), false);
                    } else {
                        startPreview();
                    }
                }
            });
            holder.changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showIndexPopup(holder.viewType);
                }
            });


            // defaultFilter starts equal to DEFAULT_FILTER_MODE, so initially no slot is hidden.
            // It controls how many slots are visible.
            if (index >= defaultFilter) {
                view.setVisibility(View.GONE);
            }
            holder.changeBtn.setVisibility(View.GONE);

        }
    }

    private void clearPreviews() {
        mContainer.removeAllViews();
        mPreview.removeAllViews();
        // The surfaces are dropped together with their containers, so whatever attaches a preview
        // next has to create new ones.
        previewSurface = null;
        overlaySurface = null;
        for (Integer key : holderMap.keySet()) {
            DirectedLiveViewHolder3 dirHolder = holderMap.get(key);
            dirHolder.container.removeAllViews();
            // Each slot falls back to its placeholder image while it has no live view.
            dirHolder.image.setVisibility(View.VISIBLE);
        }
    }

    private void updateDelayText() {
        // The delay label only appears while RTMP or MLP output is active and the delay is
        // positive. If the service is not bound yet, the label keeps its current visibility.
        // The publish delay in seconds is kept in EncoderConfig's rotation field (read there by
        // StreamManager.startDelayPublishIfNeeded; V20/VS read it the same way).
        if (!isPlayBtnOn() && !isTouchBtnOn()) {
            mDelayPublishText.setVisibility(View.GONE);
        } else {
            if (this.service != null) {
                if (this.service.getEncoderConfig().getRotation() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    this.mDelayPublishText.setVisibility(View.VISIBLE);
                    this.setDelayText(this.service.getEncoderConfig().getRotation());
                }
            }
        }
    }

    private void updateCamState() {
        // Reset first, so a missing camera, missing state or thrown exception all leave zoom
        // disabled.
        boxEnabled = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (isCamReady) {
            if (service != null && service.getCamState() != null) {
                try {
                    boolean flashlightState = service.getCamState().isFlashlightSupported();
                    boolean camToggleState = service.getCamState().isSwitchSupported();
                    boxEnabled = service.getCamState().isZoomSupported();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + boxEnabled + ",flashlightEnabled=" + flashlightState + ",toggledCamEnabled=" + camToggleState);
                } catch (Exception e) {
                }
            }
        } else {
            boxEnabled = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void showVoteDialog() {
        voteDialog = new VoteDialog(this, R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                updateOverlay(record);
            }
        });
    }

    private void openLockScreen() {
        // This is debounced so repeated taps do not launch the lock screen twice.
        if (!checkClickInterval()) {
            return;
        }
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        // This request code has to match the one checked when the lock screen returns its result.
        startActivityForResult(intent, 237);
    }


    private void removeOverlayRecord(String id) {
        if (modeState != null && modeState.hasText(id)) {
            modeState.removeText(id);
        }
    }


    private void showGameDialog(GameRecord record) {
        if (gameDialog != null) {
            gameDialog.setGameRecord(record);
            if (boxEnabled) {
                gameDialog.hideZoomSeekBar();
            } else {
                gameDialog.hideZoomSeekBar();
            }
            gameDialog.show();
        }
    }

    private void setDelayText(int delaySeconds) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delaySeconds + "s");
    }

    private void deleteOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + id);
        // Teardown order: the live source goes first if the overlay is selected, then its RTMP
        // push if one is pending, then the adapter entry, and finally the service-side overlay.
        if (osAdapter.isSelected(id)) {
            if (service != null) {
                service.removeSource(id);
            }
        }
        if (osAdapter.getPendingIds().contains(id)) {
            if (service != null) {
                service.removeStreamOverlay(id);
            }
        }
        osAdapter.removeItem(id);
        if (service != null) {
            service.removeOverlay(id);
        }
        // Only one function record can match an id, so at most one of these branches runs. Each
        // stops its running timer or game before the record is cleared.
        if (gameDialog != null && gameDialog.getGameRecord() != null
                && AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }
            gameDialog.setGameRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(id, sysTimeRecord.getName())) {
            if (isPushTimerRunning()) {
                cancelPushTimers();
            }
            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getName())) {
            if (isHideTimerRunning()) {
                cancelHideTimers();
                osAdapter.removeFinishedKey(titleRecord.getName());
            }
            titleRecord = null;
        } else if (woaoDialog != null && AppUtils.equalsNullSafe("WOAO_ID", id)) {
            woaoDialog.cancelTimer();
            woaoDialog.resetRecord();
        }
    }

    private boolean isZoomAllowed() {
        // Zoom needs all three: the user setting not disabled, degree4 output, and device support.
        return !AppConfig.disableZoom && degreeState == OutputResolution.degree4 && AppConfig.isZoomSupported();
    }

    private void notifyOverlayEffect(LiveReporter.ReportEvent event, String layoutToken) {
        if (eventListener != null) {
            eventListener.reportEventMessage(event, layoutToken);
        }
    }

    private void showHdmiHelp() {
        mHelpImageView.setImageResource(R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void updateBorderCheck() {
        boolean isNeedVCropCheck = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(isNeedVCropCheck);
    }

    int expectedCount = 0;

    int completedCount = 0;

    private void handleRtmpList(List<RtmpRecord> rtmpItems) {
        if (service != null) {
            // The counters restart on every call, so results from an earlier list are not mixed
            // in.
            expectedCount = rtmpItems.size();
            completedCount = 0;
            if (expectedCount > 0) {
                for (RtmpRecord item : rtmpItems) {
                    int urlValidationResult = service.deleteRtmpRecord(item.getUrl());
                    // Validation stops at the first bad URL. The loading indicator is closed, and
                    // the error for that URL is shown.
                    if (!DeviceChecks.isNotSpecialState(urlValidationResult)) {
                        dismissLoading();
                        showSubmitFailure(urlValidationResult);
                        return;
                    }
                }
            } else {
                startRtmpPush();
            }
        }
    }

    private boolean isBlackButtonSelected(){
       return   mBlackBtn.isSelected();
    }

    // The twin of crop stopPlayback / DL3 releaseResources2, called at the same places: the source
    // picker, the device-list step, onDestroy. The service's and the presenter's scans stop; the
    // preview and a running recording or push go on.
    private void stopPreviewSession() {
        if (service != null) {
            service.stopLocalStreamScan();
            dlnaPresenter.pauseScan();
        }
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout, new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216).u(this.getString(R.string.tsnackbar_hdmi_msg)).t(this.containerSize.x).w(0));
    }


    private void setElectricity(int percent) {
        notifyIndex(percent);
        mElecText.setText(getString(R.string.text_electricity) + percent + "%");
    }

    private void postRetryMessage() {
        // The retry message fires 3000 ms later on the activity's handler.
        messageHandler.sendEmptyMessageDelayed(16, 3000);
    }

    private boolean isFeatureEnabled() {
        return false; // Feature disabled
    }

    private void playNextRtmp(boolean retry) {
        if (activeItems != null) {
            // Only the first MLP target in the list is played. Non-MLP targets and null entries
            // are skipped.
            for (StreamTarget item : activeItems) {
                if (item!= null&& UrlUtils.isMlpUrl(item.getUrl())) {
                    // The flag is set even when the service is not bound and nothing plays.
                    filterEnabled = true;
                    if (service != null) {
                        service.requestServerAddress(item.getUrl());
                        isPreviewing2 = true;
                        // The progress dialog is shown only for retries.
                        if (retry) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void addSource(int index) {
        // Builds the picker on first use (nothing else called showSourcePicker; it does nothing
        // once the dialog exists), as the studio sibling's showSourceListAt.
        showSourcePicker();
        refreshSourceList(index, true);
    }

    private void setSourceEnabled(InputType inputType, boolean z) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + z + ",type=" + inputType);
        // The permission state is recorded even if no slot currently holds this input type.
        this.permissionMap.put(inputType, Boolean.valueOf(z));
        int findSlotByType = findSlotByType(inputType);
        // A result of -1 means no slot holds this input type, so there is no view to update.
        if (findSlotByType != -1) {
            DirectedLiveViewHolder3 viewHolder = getViewHolder(findSlotByType);
            // When the input is enabled, the type icon is set and then the placeholder is hidden,
            // because live video takes its place.
            if (z) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), viewHolder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), viewHolder.image, SourceType.UsbCamera, null);
                }
                viewHolder.image.setVisibility(View.GONE);
                return;
            }
            // When the input is disabled, both USB kinds show the same background, and the
            // placeholder is made visible.
            if (inputType == InputType.USB_Device) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
            } else if (DeviceChecks.isUsbCamera(inputType)) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
            }
            viewHolder.image.setVisibility(View.VISIBLE);
        }
    }

    private int sourceMode = DEFAULT_SOURCE_MODE;

    private Point viewSize = new Point();

    boolean pauseDanmuScroll = false;

    boolean pauseGiftScroll = false;

    private List<SourceRecord> otherSources = new ArrayList<>();




    VirtualGuideHelper displayHelper;

    private String currentState;

    boolean firstShow = true;

    boolean waitingRecordResult = false;

    /**
     * Registers a finished cache recording as an Mp4 file source and offers a share action when
     * sharing is enabled. It then tries to put the file on screen.
     */
    private void addRecordedFile(String path) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.addFilePath(path);
        File file = new File(path);
        source.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setVideoSource(InputType.File);
        channelList.add(source);
        overlayNameSet.add(source.getTag());
        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(-1)
                            .v(Color.BLACK)
                            .u(getString(R.string.cache_recorder_tag_share_text))
                            .q(getString(R.string.share_vhub_circle))
                            .p(getResources().getColor(R.color.default_color))
                            .t(containerSize.x)
                            .s(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sharing requires login. The helper decides and the click
                                    // ends here without it.
                                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                                        return;
                                    }
                                    if (null != service) {
                                        MediaRecord.VideoShare shareObj = new MediaRecord.VideoShare();
                                        shareObj.setLocalFilePath(path);
                                        MediaRecord record = new MediaRecord();
                                        record.setType(ShareType.VideoShare);
                                        record.setVideoShareInfo(shareObj);
                                        int ret = service.share(record);
                                        // An accepted request shows progress until a later result
                                        // arrives. Any other return code is reported at once.
                                        if (DeviceChecks.isNotSpecialState(ret)) {
                                            showLoadingProgress(R.string.saving);
                                        } else {
                                            showSubmitFailure(ret);
                                        }
                                    }
                                }
                            })
            );
        }
        // use a free slot, otherwise clear a replaceable one first
        int index = findEmptySlot();
        if (index != -1) {
            assignSource(index, source);
        } else {
            // No free slot: one replaceable slot is cleared and reused. If there is neither, the
            // file stays only in channelList and can still be picked from the source list.
            int freeSlot = findFreeSlot();
            if (freeSlot != -1) {
                // The slot is emptied before the new source is assigned to it.
                removeItem(freeSlot);
                assignSource(freeSlot, source);
            }
        }
    }

    private Dialog modeIndexDialog;

    /**
     * Tears down the live session: dialogs and the display helper first, then timers, push and the
     * player, then service recording, RTSP, output and view mode, and finally the crop editor. The
     * editor's crop is reset before it is dismissed.
     */
    private void releaseAll() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialogSafely(danmuDialog);
        }
        if (null != displayHelper) {
            displayHelper.stop();
            displayHelper = null;
        }
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        if (AppConfig.isHdmiBoard()) {
            CameraHelper.prepareCamera();
        }
        resetDisplayInfo(true);
        cancelHideTimers();
        cancelPushTimers();
        stopPush();
        modeState.release();
        if (service != null) {
            service.stopRecord();
            // RTSP is stopped only when its button shows it as running.
            if (mRtspSBtn.isSelected()) {
                service.stopRtsp();
            }
            service.setTransportEnabled(false);
            // Both modes stop the preview (D3 has the same two-branch stopPreview here).
            if (isZoomAllowed()) {
                service.stopPreview();
            } else {
                service.stopPreview();
            }
        }

        cancelBackgroundTimers();

        if (editor != null) {
            editor.cropReset();
        }
        DialogHelper.dismissDialogSafely(editor);
        DialogHelper.dismissDialogSafely(voteDialog);
    }

    private boolean isRecyclerHidden() {
        return mRecyclerView.getVisibility() != View.VISIBLE;
    }

    /**
     * Sends the start-live request again (D3 handleSourceState: the same startLive call after
     * prompt 7). On acceptance waitingRecordResult marks that the result callback is still due. On
     * failure the error is posted and message 7 is sent right away instead.
     */
    private void checkRecordState() {
        if (service != null) {
            int ret = service.startLive();
            if (DeviceChecks.isNotSpecialState(ret)) {
                showLoading();
                waitingRecordResult = true;
            } else {
                postSubmitFailure(messageHandler, ret);
                sendMessageWithObj(messageHandler, 7, null);
            }
        }
    }

    /**
     * Fills the source picker for slot index. In mode 1 it lists only available sources that pass
     * the camera type check, with no add-source entries and no preview stop. Otherwise it lists
     * DLNA devices, then devices, other sources, available sources and recorded files that are not
     * already in a slot, then every add-source kind.
     */
    private void refreshSourceList(int index, boolean stopPreview) {
        if (sourceDialog != null) {
            sourceDialog.setTag(index);
            List<Object> list = new ArrayList<>();
            if (sourceMode == 1) {
                for (SourceRecord source : allSources) {
                    if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                        list.add(source);
                    }
                }
            } else {
                dlnaPresenter.addDevices(list);
                for (DevRecord device : availableDevices) {
                    if (!containsSourceId(SourceHelper.toHbdpTag(device))) {
                        list.add(device);
                    }
                }
                for (SourceRecord source : otherSources) {
                    if (!containsSourceId(source.getTag())) {
                        list.add(source);
                    }
                }
                for (SourceRecord source : allSources) {
                    if (!containsSourceId(source.getTag())) {
                        // extraData is a one-shot preselection. If it matches a free available
                        // source, that source goes straight into the slot and the picker is never
                        // shown, so the preview stop below is skipped too.
                        if (extraData != null && AppUtils.isEqual(source.getTag(), extraData)) {
                            extraData = null;
                            assignSource(index, source);
                            sourceDialog.dismiss();
                            return;
                        }
                        list.add(source);
                    }
                }
                for (SourceRecord source : channelList) {
                    if (!containsSourceId(source.getTag())) {
                        list.add(source);
                    }
                }

                AddSourceKind[] kinds = AddSourceKind.availableTypes;
                for (AddSourceKind kind : kinds) {
                    list.add(kind);
                }
                // The preview stops only after the list is built, and only in the full listing
                // mode.
                if (stopPreview) {
                    stopPreviewSession();
                }
            }
            // Cleared on every path that reaches here, so a preselection never carries over to a
            // later call.
            extraData = null;
            // An empty list shows a toast instead of an empty picker.
            if (list.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceDialog.setItems(list);
            sourceDialog.show();
        }
    }

    // 更新文件进度条。
    private void updateFileProgress(String filePath, float percent, int duration) {
        int index = findChannelIndex(filePath);
        DirectedLiveViewHolder3 holder = getViewHolder(index);

        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) percent);

            if (editor != null) {
                editor.updateProgress(filePath, percent, duration);
            }
        }

    }

    /**
     * Indexes at or past the end of sourceArray are ignored. An added index is recorded in
     * cacheLogoIndexes.
     */
    private void addRecorderLogo(int index) {
        if (service != null && index < sourceArray.length) {
            HmLogger.debug(getClassTag(), "addCacheRecorderLogo:index=" + index);
            service.addOverlay(sourceArray[index]);
            cacheLogoIndexes.add(index);
        }
    }

    /**
     * Pending 243 messages are removed first so none fires after the tip is hidden.
     */
    private void dismissBadNetTips() {
        messageHandler.removeMessages(243);
        HmLogger.debug(getClassTag(), "dismiss bad tips,isPush=" + isPush);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    // Runs at the end of start-up and when the scene editor (230) returns, with the listeners
    // registered: the source list (message 238) and the saved play modes, which are the scene list
    // (onModeRecords, message 228), are asked for again; the preview keeps running.
    private void stopService() {
        if (service != null) {
            service.refreshSources();
            service.refreshPlayMode();
        }
    }

    private void showLoadingView() {
        HmLogger.debug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The two checks are independent (D3 addRecord): an overlay selected on the program gets an
     * add, one selected on the preview an update; one selected on both gets both.
     */
    private void dispatchRecord(OverlayItem record) {
        if (osAdapter.isSelected(record.getName())) {
            if (service != null) {
                service.addOverlay(record);
            }
            if (record instanceof TextGroupRecord) {
                textRecord((TextGroupRecord) record);
            }
        }
        if (osAdapter.isPreSelected(record.getName())) {
            if (service != null) {
                service.updateOverlay(record);
            }
        }


    }

    /**
     * Scrolls to the item count, one past the last position, unless scrolling is paused, then
     * trims the list after the add.
     */
    private void appendDanmaku(Object msg) {
        danmakuAdapter.addItem(msg);
        if (!pauseDanmuScroll) {
            mRecyclerView.smoothScrollToPosition(danmakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    private void hideDanmuViews() {
        findViewById(R.id.rb_danmu).setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * Needs both the device check and the config flag.
     */
    private boolean isScreenCaptureSupported() {
        return DeviceChecks.checkReady() && AppConfig.screenCaptureEnabled;
    }

    /**
     * The request code comes back with the capture permission result. Any exception here,
     * including a missing service, is reported as a permission failure.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int code) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), code);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void updateModeChangeDialog(final String fileName, final SceneConfig config, final int value, String extra) {
        if (modeChangeDialog != null) {
            modeChangeDialog.showModeDialog(fileName, config, value, extra);
        }
    }

    /**
     * Runs only on HDMI boards. The flags are stored even in full screen, where only HDMI 1
     * decides between hiding help and showing it. Otherwise each HDMI slot's image is hidden when
     * its input is enabled and shows a placeholder background when it is not.
     */
    private void updateHdmiEnabled(boolean v1Enabled, boolean v2Enabled) {
        if (AppConfig.isHdmiBoard()) {
            HmLogger.debug(getClassTag(), "updateEnabledState hdmi1Enabled=" + v1Enabled + ",hdmi2Enabled=" + v2Enabled);
            hdmi1Enabled = v1Enabled;
            hdmi2Enabled = v2Enabled;
            if (isZoomAllowed()) {
                if (hdmi1Enabled) {
                    hideHelpImage();
                } else {
                    showHdmiHelp();
                }
                return;
            }
            int index = findPlayableIndex();
            if (index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                if (hdmi1Enabled) {
                    // The icon is set before the view is hidden, so it is already correct if the
                    // image is shown again later.
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }

            index = findHdmi2Index();
            if (index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                if (hdmi2Enabled) {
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
     * Shown only while the danmaku list is visible. Re-sending 159 after removing it restarts the
     * 5000 ms delay, so the latest message stays up for a full 5 s.
     */
    private void showDanmu(ChatMessage msg) {
        if (!isRecyclerHidden()) {
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000);
        }
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void showDanmuStatus(ChatMessage msg) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, msg);

    }

    private boolean isKeyDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * With showFeedback false, both the progress and any failure stay silent.
     */
    private void refreshNetworkState(boolean showFeedback) {
        if (service != null) {
            int ret = service.startLive();
            if (DeviceChecks.isNotSpecialState(ret)) {
                if (showFeedback) {
                    showLoading();
                }
            } else {
                if (showFeedback) {
                    postSubmitFailure(messageHandler, ret);
                }
            }
        }
    }

    private void showIndexPopup(int index) {
        if (modeIndexDialog != null) {
            int position = getPositionForSlot(index);
            modeIndexAdapter.setIndexes(index, position);
            modeIndexDialog.show();
        }
    }

    /**
     * Labels are 1-based: mode index 0 shows as "1". Every key in indexMap is expected to have a
     * view holder.
     */
    private void updateIndexLabels() {
        for (Integer index : indexMap.keySet()) {
            int position = getPositionForSlot(index);
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (position + 1));
        }
    }

    /**
     * -1 means no value has been reported yet. These stay hidden in the info text until one is.
     */
    private int mixFps1 = -1;

    private int outputFps1 = -1;

    private int mixFps2 = -1;

    private int outputFps2 = -1;


    // 更新mlp 信息
    private void updateInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (debugInfoEnabled) {
            if (mixFps1 > -1) {
                buffer.append("mixFps1:");
                buffer.append(mixFps1);
                buffer.append(" ");
            }
            if (outputFps1 > 0) {
                buffer.append("outputFps1:");
                buffer.append(outputFps1);
                buffer.append(" ");
            }
            if (mixFps2 > -1) {
                buffer.append("mixFps2:");
                buffer.append(mixFps2);
                buffer.append(" ");
            }
            if (outputFps2 > 0) {
                buffer.append("outputFps2:");
                buffer.append(outputFps2);
                buffer.append(" ");
            }

            if (currentState != null) {
                buffer.append("state:" + currentState + " ");
            }
        }


        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(viewSize.x + " * " + viewSize.y);
            buffer.append("  ");
        }

        if (lastScreenIndex != -1 && service != null && SnService.isServiceRunning()) {
            buffer.append(lastScreenIndex);
            buffer.append("  ");
        }
        if (!AppConfig.isCodecInfoHidden()) {
            buffer.append(codecName);
        }
        if (filterAdapter != null) {
            FilterType filter = filterAdapter.getSelected();
            if (filter != null && filter != FilterType.NONE) {
                buffer.append("  ");
                buffer.append(getString(R.string.filter_info_text, getString(filter.getActionResId())));
            }
        }
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }
        mMlpInfoText.setText("");

        // MLP and task details appear only while pushing and while the transport view is hidden.
        // Task info is written after the MLP list into the same view.
        if (!isTransportVisible() && isPush) {
            if (filterEnabled || isTouchBtnOn()) {
                if (mlpItems.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mMlpInfoText, mlpItems, false);
                }
            }
            if (hasAudioSource && null != mlpInfo) {
                AppUtils.appendStatus(this, mMlpInfoText, mlpInfo);
            }
        }

        if (isPush) {
            String content = "";
            // With zero or one active stream only the first bitrate is shown. With two or more the
            // first and second are joined by a space. The digit count is passed along, e.g. 2500
            // gives 4.
            if (activeItems.size() <= 1) {
                if (bitrate1 > -1) {
                    content = SourceHelper.formatBitrate(bitrate1, ("" + bitrate1).length());
                }
            } else {
                if (bitrate1 > -1) {
                    content = SourceHelper.formatBitrate(bitrate1, ("" + bitrate1).length()) + " ";
                }
                if (bitrate2 > -1) {
                    content += SourceHelper.formatBitrate(bitrate2, ("" + bitrate2).length());
                }
            }
            if (!AppUtils.isEmpty(content)) {
                mBitText.setText(content);
            } else {
                mBitText.setText(null);
            }

        }
    }

    /**
     * A gift with the same gift name as a listed one is copied into it in place (D3), with no
     * scroll and no trim. Only new gifts are appended, auto-scrolled and trimmed.
     */
    private void updateGiftList(ChatMessage msg) {
        for (Object item : giftItems) {
            if (item instanceof ChatMessage) {
                ChatMessage temp = (ChatMessage) item;
                if (AppUtils.isEqual(temp.getGiftName(), msg.getGiftName())) {
                    temp.copyFrom(msg);
                    giftAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        giftAdapter.addItem(msg);
        if (!pauseGiftScroll) {
            mGiftListView.smoothScrollToPosition(giftAdapter.getItemCount());
        }
        trimDamakuList();
    }

    private void dismissModeIndexDialog() {
        if (modeIndexDialog != null) {
            modeIndexDialog.dismiss();
        }
    }

    private boolean isHandledKey(KeyEvent event) {
        return KeyUtils.isHandledKey(event);
    }

    /**
     * Shows the base class's popup, the ConfirmDialog every prompt case fills through
     * getPopupDialog() (D3 calls showPopup() at the same places). The base creates it on first use.
     */
    private void showPromptDialog() {
        showPopup();
    }

    private void hideLoadingView() {
        HmLogger.debug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Starts only the first pending stream whose address is an MLP address, skipping null entries.
     * If none qualifies, or the service is absent, nothing changes and awaitingMlp stays as it
     * was.
     */
    private void startPendingMlpStream(boolean showLoading) {
        if (activeItems != null) {
            Iterator<StreamTarget> targets = plusTargets.iterator();
            StreamTarget target;
            // first pending stream with an MLP address
            do {
                if (!targets.hasNext()) {
                    return;
                }
                target = targets.next();
            } while (target == null || !UrlUtils.isMlpUrl(target.getUrl()));
            if (service != null) {
                service.requestServerAddress(target.getUrl());
                awaitingMlp = true;
                if (showLoading) {
                    showLoadingProgress(R.string.processing);
                }
            }
        }
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private DirectorPanel directorPanel;

    private boolean pushChanging;

    private boolean lastPushState;

    private SourceRecord activeSource;

    private boolean isTouchMode;

    private int mixFps = -1;

    int pendingCount = 0;

    /**
     * A slot with no view holder is left untouched. The integers are View visibility values: 0
     * visible, 4 invisible, 8 gone. The page indicator is hidden and set to -1, meaning no page.
     * The director panel slot is cleared only when this screen is not preview-only.
     */
    private void resetSlotView(int index) {
        DirectedLiveViewHolder3 holder = getViewHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.hdmiTipLayout.setVisibility(View.GONE);
        holder.setOpVisible(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
        if (!isPreviewOnly()) {
            directorPanel.setSlotVisibility(index, 4);
            directorPanel.setSlotSource(index, -1);
        }
        holder.ratioText.setVisibility(View.GONE);
    }

    private void showPrompt(int type, Object data) {
        showPromptWithText(type, data, null);
    }

    /**
     * Applies only on a real change. mixFps starts at -1, so the first reported rate always gets
     * applied.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            updateInfoText();
        }
    }

    private void refreshPanel() {
        directorPanel.refresh();
    }

    /** Nothing attaches a director panel to this screen: without one only the preview slots show. */
    private boolean isPreviewOnly() {
        return directorPanel == null;
    }

    private void dismissNetworkDialog() {
        Dialog dialog = networkDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A button with no tag counts as off.
     */
    private boolean isPlayBtnOn() {
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    /**
     * Ends a pending push change and rolls isPush back to the state saved before that change.
     */
    private void restorePushState() {
        pushChanging = false;
        isPush = lastPushState;
    }

    /**
     * The prompt dialog is shared between calls. A case only sets some fields, and the rest keep
     * whatever the previous prompt left, including cancelable, which this method only ever sets to
     * false. Type 13 and unknown types set the dialog type but show nothing.
     */
    private void showPromptWithText(int type, Object data, String text) {
        getPopupDialog().setType(type);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 1:
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 2:
                {
                    getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    // For this type, data must be a SourceRecord, or the cast fails.
                    SourceRecord source = (SourceRecord) data;
                    getPopupDialog().setData(data);
                    if (source.getVideoSource() == InputType.USB_Device) {
                        getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2(),
                                getString(com.hm.live.R.string.coding_device)));
                    } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2(),
                                getString(com.hm.live.R.string.live_source_usbcam)));
                    }
                    showPromptDialog();
                    break;
                }
            case 3:
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 4:
                {
                    getPopupDialog().setCancelable(false);
                    // A null text gives the default capacity message built from the configured
                    // alarm threshold.
                    String message = text == null
                            ? getString(com.hm.live.R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize())
                            : text;
                    getPopupDialog().setMessage(message);
                    getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                    getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPromptDialog();
                    break;
                }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPromptDialog();
                break;
            case 6:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_delete_os));
                getPopupDialog().setNegativeText(com.hm.live.R.string.cancel);
                getPopupDialog().setPositiveText(com.hm.live.R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 7:
                getPopupDialog().setMessage(com.hm.live.R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(com.hm.live.R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(com.hm.live.R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 8:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 9:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip, this.service.getAirplayName()));
                getPopupDialog().setNegativeText(com.hm.live.R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPromptDialog();
                break;
            case 10:
                {
                    // Nothing is shown without a service. The record directory is created before
                    // its free space is measured. If the directory still does not exist
                    // afterwards, the free space is shown as 0.
                    SnService service = this.service;
                    if (service != null) {
                        String path = service.getRecordPath();
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        long freeSpace = new File(path).exists() ? getAvailableSizeKb(path) : 0L;
                        getPopupDialog().setCancelable(false);
                        getPopupDialog().setMessage(String.format(getString(com.hm.live.R.string.record_save_file_and_space_tip),
                                FileUtils2.toSdcardPath(path), AppUtils.formatSize(freeSpace)));
                        getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                        getPopupDialog().setPositiveVisibility(View.GONE);
                        showPromptDialog();
                    }
                    break;
                }
            case 11:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "4K", "1"));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPromptDialog();
                break;
            case 12:
                getPopupDialog().setMessage(com.hm.live.R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(com.hm.live.R.string.i_known);
                getPopupDialog().setNegativeText(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPromptDialog();
                break;
            case 14:
                getPopupDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(com.hm.live.R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPromptDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a scene into a play request. A null scene falls back to the default scene. Background
     * and overlays are applied first, then every previous playing mark is cleared before the
     * current slots are marked. Each position in the layout contributes one tag. It uses the real
     * source's tag when its slot holds a source. Otherwise it uses the fixed fallback tag for
     * positions 0 to 3. Empty positions above 3 add no tag, so the tag list can be shorter than
     * the layout.
     */
    private void applyScene(SceneConfig scene, boolean flag) {
        SceneConfig target;
        if (scene == null) {
            target = SceneFactory.createDefaultScene();
        } else {
            target = scene;
        }
        applySceneBackground(target);
        Set<Integer> playingIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        releaseAllHolders();
        // A custom play mode with an unbound box (source index -1) is handled by the plain source-index branch
        // below, not by the custom boxes.
        if (ListUtils.isCustomMode(target.getPlayMode()) && !containsUnboundBox(target.getModeConfig())) {
            CustomPlayModeRecord record = findCustomPlayMode(target);
            if (record != null && record.getBoxes() != null) {
                List boxes = new ArrayList<>();
                // non-mosaic custom modes start with the main box
                if (target.getPlayMode() != MosaicType.mosaicCustom && target.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setSourceIndex(0);
                    boxes.add(mainBox);
                }
                boxes.addAll(record.getBoxes());
                for (CustomBoxRecord box : (List<CustomBoxRecord>) boxes) {
                    int boxIndex = box.getSourceIndex();
                    int slot = getSlotForPosition(boxIndex);
                    if (hasSourceAt(slot)) {
                        SourceRecord source = getChannel(slot);
                        sources.add(source);
                        HmLogger.logDebug(getClassTag(), "add video: " + source.getName2());
                        tags.add(source.getTag());
                        playingIndexes.add(boxIndex);
                    } else if (boxIndex != 0) {
                        if (boxIndex != 1) {
                            if (boxIndex != 2) {
                                if (boxIndex == 3) {
                                    tags.add(extraSourceG.getTag());
                                }
                            } else {
                                tags.add(extraSourceF.getTag());
                            }
                        } else {
                            tags.add(extraSourceE.getTag());
                        }
                    } else {
                        tags.add(activeSource.getTag());
                    }
                    // This runs even when no source is present, and with -1 when the position maps
                    // to no slot.
                    markSlotSelected(slot);
                }
            }
        } else {
            for (Integer index : target.getModeConfig().getSourceIndexes()) {
                int slot = getSlotForPosition(index);
                if (hasSourceAt(slot)) {
                    SourceRecord source = getChannel(slot);
                    sources.add(source);
                    HmLogger.logDebug(getClassTag(), "add video: " + source.getName2());
                    tags.add(source.getTag());
                    playingIndexes.add(index);
                } else {
                    int intValue = index;
                    if (intValue != 0) {
                        if (intValue != 1) {
                            if (intValue != 2) {
                                if (intValue == 3) {
                                    tags.add(extraSourceG.getTag());
                                }
                            } else {
                                tags.add(extraSourceF.getTag());
                            }
                        } else {
                            tags.add(extraSourceE.getTag());
                        }
                    } else {
                        tags.add(activeSource.getTag());
                    }
                }
                markSlotSelected(slot);
            }
        }
        // Only positions backed by a real source count as playing. Fallback positions are left
        // out.
        updateRecorderLogos(playingIndexes);
        if (service != null) {
            if (ListUtils.isCustomMode(target.getPlayMode())) {
                CustomPlayModeRecord record = findCustomPlayMode(target);
                if (record != null) {
                    service.setCustomBoxes(target.getPlayMode(), record.getBoxes());
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            // When audio follows video, audio comes from every checked channel whose source
            // carries audio. This can differ from the video tags, and the fallbacks never add
            // audio.
            if (isPlayerReady()) {
                ArrayList<String> audioTags = new ArrayList<>();
                for (int channel = 0; channel < channelCount; channel++) {
                    if (isChannelAvailable(channel)) {
                        int slot = getSlotForPosition(channel);
                        if (hasSourceAt(slot)) {
                            SourceRecord source = getChannel(slot);
                            if (isRemoteType(source.getVideoSource())) {
                                HmLogger.logDebug(getClassTag(), "add audio: " + source.getName2());
                                audioTags.add(source.getTag());
                            }
                        }
                    }
                }
                service.applyModeConfig(target.getPlayMode(), tags, audioTags, flag);
            } else {
                service.setMosaic(target.getPlayMode(), tags, flag);
            }
            applyHdmiInputs(tags);
            service.commitMosaic();
        }
        // This runs even without a service, so the source list stays in step with the slot marks
        // set above.
        onPlayStreamsChanged(sources);
    }

    /**
     * A null overlay is ignored. The adapter is updated even without a service. Logo records reach
     * the service's overlay list but are never saved through saveOverlay.
     */
    private void addOverlay(OverlayItem overlay) {
        if (overlay == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + overlay.getName());
        sourceList.add(overlay);
        osAdapter.setItems(sourceList);
        SnService service = this.service;
        if (service != null) {
            if (!(overlay instanceof WoaoLogoRecord)) {
                service.saveOverlay(overlay);
            }
            List<OverlayItem> overlays = new ArrayList<>();
            overlays.add(overlay);
            this.service.addOverlays(overlays);
        }
    }

	/**
	 * The image drawable must be an AnimationDrawable, or the cast throws. After stopping, frame 0
	 * is shown so the button goes back to its idle look.
	 */
	private void stopRecordAnim() {
		AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (anim != null) {
			try {
				anim.stop();
			} catch (Exception e) {
			}
			anim.selectDrawable(0);
		}
	}

    /**
     * A button with no tag counts as off.
     */
    private boolean isTouchBtnOn() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    // reverse lookup in indexMap: the slot whose position equals the given one
    private int getSlotForPosition(int position) {
        for (Integer slot : indexMap.keySet()) {
            if (indexMap.get(slot).intValue() == position) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Shown only at degree0 orientation with the second-record preference set.
     */
    private void promptSecondRecord() {
        if (degreeState == OutputResolution.degree0 && readBoolean(isSecondRecord)) {
            showPrompt(14, null);
        }
    }

    /**
     * An overlay already in the adapter is refreshed. An unknown logo record is added and
     * selected. Any other unknown overlay is only saved by the service. Logo records are never
     * saved through service.saveOverlay.
     */
    private void updateOverlay(OverlayItem overlay) {
        if (overlay == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + overlay.getName());
        if (osAdapter.updateItem(overlay)) {
            dispatchRecord(overlay);
        } else if (overlay instanceof WoaoLogoRecord) {
            addOverlay(overlay);
            toggleLogo(overlay);
        }
        SnService service = this.service;
        if (service != null && !(overlay instanceof WoaoLogoRecord)) {
            service.saveOverlay(overlay);
        }
    }

    /**
     * Does nothing when no picker exists (D3 applySceneView). The source name is set only when a source is active.
     */
    private void openEditor(String key, View view) {
        PptSettingsDialog editor = this.bmpPicker;
        if (editor != null) {
            editor.addPreview(key, view);
            refreshEditorSelection();
            SourceRecord activeSource = this.activeSource;
            if (activeSource != null) {
                editor.setSourceName(activeSource.getName2());
            }
            DialogHelper.showDialogSafely(editor);
        }
    }

    private void refreshPushState() {
        updatePushState();
    }

    /** Refreshes the push button and its text from isPush. */
    private void updatePushState() {
        updatePlayButton(isPush);
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Returns -1 for a slot with no entry, the same sentinel that getSlotForPosition uses.
     */
    private int getPositionForSlot(int slot) {
        Integer position = indexMap.get(slot);
        if (position == null) {
            return -1;
        }
        return position;
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    /**
     * Stops the record animation on its first frame and hides it (the counterpart of
     * showRecordAnim; daobo3 and V20 have the same pair).
     */
    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void refreshEditorSelection() {
        SourceRecord activeSource = this.activeSource;
        if (activeSource != null) {
            isSlotInUse(findChannelIndex(activeSource.getTag()));
        }
    }

    /**
     * Clears the frame first so that only one surface is attached at a time.
     */
    private void setPreviewSurface(SurfaceView view) {
        mPreview.removeAllViews();
        overlaySurface = view;
        mPreview.addView(view);
    }

    private void refreshRecordState() {
        updateRecordState();
    }

    /** Refreshes the record button, its text and timer from the button's own state. */
    private void updateRecordState() {
        updateRecordButton(isRecording());
    }

    /**
     * A selected id counts as in use on its own. Otherwise the slot must both hold a source and
     * have its mapped channel checked. A slot missing from indexMap asks about channel -1.
     */
    private boolean isSlotInUse(int slot) {
        boolean contains = selectedIds.contains(slot);
        return !contains ? isChannelAvailable(getPositionForSlot(slot)) && hasSourceAt(slot) : contains;
    }

    /**
     * Returns the first slot below both DEFAULT_FILTER_MODE and defaultFilter that is not in use.
     * It must also have no tag, or a tag found in overlayNameSet. Returns -1 when none qualifies.
     * Lowering defaultFilter shrinks the range searched. Both limits start at channelCount, so at
     * first every channel is searched.
     */
    private int findFreeSlot() {
        for (int slot = 0; slot < DEFAULT_FILTER_MODE; slot++) {
            if (slot < defaultFilter && !isSlotInUse(slot)) {
                String tag = getChannel(slot) != null ? getChannel(slot).getTag() : null;
                if (tag == null || overlayNameSet.contains(tag)) {
                    return slot;
                }
            }
        }
        return -1;
    }

    /**
     * Updates the tag only while it is visible, so hidden tags are not refreshed.
     */
    private void refreshRtmpTagIfShown() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpAnim();
        }
    }

    /**
     * The refresh and audio controls are toggled only when isZoomAllowed() is true. They are
     * hidden while selected and shown again when not. When not selected, the label depends on
     * touch mode.
     */
    private void updatePlayButton(boolean selected) {
        mPlayBtn.setSelected(selected);
        if (selected) {
            if (isZoomAllowed()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (isZoomAllowed()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (isTouchMode) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }

    /**
     * A background path takes precedence over a background id. Overlays are applied only while a
     * service exists and are otherwise skipped without retry.
     */
    private void applySceneBackground(SceneConfig scene) {
        if (scene.isValidScene()) {
            if (scene.getBgPath() != null) {
                applyBackgroundPath(scene.getBgPath());
            } else {
                applyBackgroundIndex(ModeRepository.fromCode(scene.getBgRes()).getDrawableRes());
            }
        }
        if (scene.getLogoList() != null) {
            for (OverlayItem overlay : scene.getLogoList()) {
                SnService service = this.service;
                if (service != null) {
                    service.addLogo(overlay);
                }
            }
        }
    }

    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isHidden(int slot) {
        return hiddenIndices.contains(slot);
    }

    /** A slot of the program scene: applyScene marks it in selectedIds (markSlotSelected). */
    private boolean isLeftSourceIndex(int slot) {
        return selectedIds.contains(slot);
    }

    /** A slot of the preview scene: applyPreviewScene marks it in hiddenIndices (markSlotPending). */
    private boolean isRightSourceIndex(int slot) {
        return hiddenIndices.contains(slot);
    }

    /**
     * Stricter than findFreeSlot: the slot must hold no source at all, whatever its tag. Returns
     * -1 when every slot in range is taken.
     */
    private int findEmptySlot() {
        for (int slot = 0; slot < DEFAULT_FILTER_MODE; slot++) {
            if (slot < defaultFilter && !isSlotInUse(slot) && !hasSourceAt(slot)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Updates the tag only while it is visible, so hidden tags are not refreshed.
     */
    private void refreshRtspsTagIfShown() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsBlink();
        }
    }

    /**
     * Preview counterpart of applyScene. Preview marks are cleared and set instead of playing
     * marks. Custom boxes go to the service under the preview form of the play mode. The tags go
     * out with the scene's own play mode.
     */
    private void applyPreviewScene(SceneConfig scene, boolean flag) {
        if (scene == null) {
            scene = SceneFactory.createDefaultScene();
        }
        applySceneBackground(scene);
        Set playingIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List sources = new ArrayList<>();
        refreshAllHolders();
        if (ListUtils.isCustomMode(scene.getPlayMode()) && !containsUnboundBox(scene.getModeConfig())) {
            CustomPlayModeRecord record = findCustomPlayMode(scene);
            if (record != null && record.getBoxes() != null) {
                List boxes = new ArrayList<>();
                // non-mosaic custom modes start with the main box
                if (scene.getPlayMode() != MosaicType.mosaicCustom && scene.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setSourceIndex(0);
                    boxes.add(mainBox);
                }
                boxes.addAll(record.getBoxes());
                for (CustomBoxRecord box : (List<CustomBoxRecord>) boxes) {
                    int boxIndex = box.getSourceIndex();
                    int slot = getSlotForPosition(boxIndex);
                    if (hasSourceAt(slot)) {
                        SourceRecord source = getChannel(slot);
                        sources.add(source);
                        HmLogger.logDebug(getClassTag(), "add pre video: " + source.getName2());
                        tags.add(source.getTag());
                        playingIndexes.add(boxIndex);
                    } else if (boxIndex != 0) {
                        if (boxIndex != 1) {
                            if (boxIndex != 2) {
                                if (boxIndex == 3) {
                                    tags.add(extraSourceG.getTag());
                                }
                            } else {
                                tags.add(extraSourceF.getTag());
                            }
                        } else {
                            tags.add(extraSourceE.getTag());
                        }
                    } else {
                        tags.add(activeSource.getTag());
                    }
                    markSlotPending(slot);
                }
            }
        } else {
            for (Integer index : scene.getModeConfig().getSourceIndexes()) {
                int slot = getSlotForPosition(index);
                if (hasSourceAt(slot)) {
                    SourceRecord source = getChannel(slot);
                    sources.add(source);
                    HmLogger.logDebug(getClassTag(), "add pre video: " + source.getName2());
                    tags.add(source.getTag());
                    playingIndexes.add(index);
                } else {
                    int intValue = index;
                    if (intValue != 0) {
                        if (intValue != 1) {
                            if (intValue != 2) {
                                if (intValue == 3) {
                                    tags.add(extraSourceG.getTag());
                                }
                            } else {
                                tags.add(extraSourceF.getTag());
                            }
                        } else {
                            tags.add(extraSourceE.getTag());
                        }
                    } else {
                        tags.add(activeSource.getTag());
                    }
                }
                markSlotPending(slot);
            }
        }
        if (service != null) {
            if (ListUtils.isCustomMode(scene.getPlayMode())) {
                CustomPlayModeRecord record = findCustomPlayMode(scene);
                if (record != null) {
                    service.setCustomBoxes(ListUtils.toPreviewMode(scene.getPlayMode()), record.getBoxes());
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            service.setMosaic(scene.getPlayMode(), tags);
            service.commitMosaic();
        }
    }

    /**
     * Clears the frame first so that only one surface is attached at a time.
     */
    private void setContainerSurface(SurfaceView view) {
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(view);
    }

    private void dismissPptDialog() {
        PptSettingsDialog pptDialog = bmpPicker;
        if (pptDialog != null) {
            pptDialog.dismiss();
        }
    }

    /**
     * The record button's selected state is the only recording flag read here.
     */
    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

	public enum PushErrorType {
		netError,
		pushError,
		netState,
		addrAccupy
	}


    private int bitrate  = -1;

    private int lastClass= -1;

    private int lastBitrate = -1;

    private int lastClassification = -1;

    private int remoteBitrate = -1;

    private int remoteClassification = -1;

    private LiveAudioPanel audioSwitcher;

	private void applyPreviewSurfaceSize() {
		if(overlaySurface!=null){
			Point containerSize=this.containerSize;
			// The source size is fitted into the container. The same size goes to the layout
			// params and to the surface buffer so the buffer matches the view. Nothing happens
			// until overlaySurface exists.
			Point fiexedPoint= LayoutSizing.fitSize(this.endPoint,containerSize);
			mPreview.getLayoutParams().width=fiexedPoint.x;
			mPreview.getLayoutParams().height=fiexedPoint.y;
			HmLogger.logDebug(getClassTag(),"update pre size="+fiexedPoint+",viewPoint"+this.endPoint+",containerPoint"+containerSize);
			overlaySurface.getHolder().setFixedSize(fiexedPoint.x,fiexedPoint.y);
		}
	}

	private void textRecord(TextGroupRecord textGroupRecord){
		if(textGroupRecord==null){
			return;
		}
		if(modeState !=null){
			if(Player.isValidTextGroup(textGroupRecord)){
				modeState.showTextGroup(textGroupRecord);
			}else{
				modeState.removeText(textGroupRecord.getName());
			}

		}
	}

    private Point endPoint = new Point();

	private boolean isTransportVisible(){
		return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
	}

	private void refreshAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			unhideIndex(slot);
		}
	}

	private void releaseAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			deselectIndex(slot);
		}
	}

	private void collectActiveHolders(){
		Set<Integer> keySet=new HashSet<Integer>();
		// Only the first DEFAULT_FILTER_MODE slots are checked (isSlotInUse, as DirectedLiveActivity3 collectVolumeIndices).
		for (int i = 0; i < DEFAULT_FILTER_MODE; i++) {
				if(isSlotInUse(i)){
					keySet.add(getSlotForPosition(i));
				}
		}
		updateRecorderLogos(keySet);
	}

	private boolean isPushTimerRunning(){
		// Only refreshTimer is checked. cancelPushTimers nulls it so this turns false after
		// cancelling.
		return this.refreshTimer!=null;
	}

	private void cancelBackgroundTimers(){
		if(this.refreshTimer2!=null){
			this.refreshTimer2.cancel();
			this.refreshTimer2 =null;
		}
		if(this.heartbeatTask!=null){
			this.heartbeatTask.cancel();
			this.heartbeatTask=null;
		}
	}

	private void cancelPushTimers() {
		// A cancelled Timer can't be scheduled again, so the fields are nulled and a new Timer
		// must be created to restart.
		if(this.refreshTimer!=null){
			this.refreshTimer.cancel();
			this.refreshTimer =null;
		}
		if(this.refreshTask!=null){
			this.refreshTask.cancel();
			this.refreshTask=null;
		}
	}

	private boolean isPlatformCapable(){
		return DeviceCapability.isCapable();
	}

    private boolean isPlayerReady(){
		if(!isPlatformCapable()){
        	return player.isVolumeLocked();
		}
		return !audioSwitcher.isVolumeLocked();
    }

	private void applyBackgroundPath(String bgFile) {
		// The background tag holds a String path here but an Integer index in
		// applyBackgroundIndex, so readers must check its type.
		mBgBtn.setTag(bgFile);
		mBgDelBtn.setVisibility(View.VISIBLE);
		if(service!=null){
			service.setBackgroundPath(bgFile,true);
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
	}

	private CustomPlayModeRecord findCustomPlayMode(SceneConfig sceneConfig) {
		CustomPlayModeRecord mode = null;
		// Returns null when the scene is neither the default mode nor a custom scene. sceneConfig
		// must be non-null.
		if(sceneConfig.isDefaultMode()){
			mode = modeManager.findCustomMode(sceneConfig.getModeConfig().getIndex());
		}else {
			if (sceneConfig.isCustomScene()) {
				mode = sceneConfig.getCustomPlayModeRecord();
			}
		}
		return mode;
	}

	private void updatePreviewSize(int width, int height) {
        endPoint.x=width;
        endPoint.y=height;
		HmLogger.logDebug(getClassTag(), "update preview size=("+width+","+height+")");
	}

	private void resetVideoMargins() {
		// The cast requires mVideoView's parent to be a FrameLayout.
		ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		mVideoView.setLayoutParams(layoutParams);
	}

	private void startPush(boolean flag) {
		HmLogger.logDebug(getClassTag(),"start push....flag="+flag);
		// The flag only controls the mobile-data warning; the push starts either way.
		if (flag) {
			if(NetworkUtils.isMobileConnected(getApplicationContext())){
				showErrorToastResTimed(R.string.toast_mobile_net_push,1);
			}
		}
        if(service!=null){
			if(filterEnabled){
				showLoading();
			}
			// Branch order sets priority: directed mode, then screen share, then aggregate. The
			// first two push activeItems, and aggregate pushes plusTargets. isZoomAllowed()
			// picks the live API over the push API.
			if(isPlayBtnOn()){
				if(isZoomAllowed()){
					service.startLiveSources(activeItems);
				}else {
					service.startPushSources(activeItems);
				}
				HabitLogger.getInstance().addPageList(activeItems,filterEnabled);
			}else if (isShareScreenOn()){
				service.startPushList(activeItems);
				HabitLogger.getInstance().addPageList(activeItems,filterEnabled);
			}else if(isTouchBtnOn()){
				// Aggregate mode always shows loading; the other branches do so only when
				// filterEnabled is set.
				showLoading();
				mTransportBtnLyt.setVisibility(View.VISIBLE);
				if(isZoomAllowed()){
					service.startLiveSources(plusTargets);
				}else {
					service.startPushSources(plusTargets);
				}
				HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
			}
			// Sent whenever the service exists, even if no branch above started anything.
			notifyOverlayEffect(LiveReporter.ReportEvent.startPush,null);
        }else{
        	showErrorToastRes(R.string.param_error);
        }
    }

	private void configureLayoutParams(){
		// Sizes are given in dp and converted so they scale with screen density.
		modeManager.setItemWidth(DensityUtils.dp2px(getApplicationContext(), 96.0F));
		modeManager.setItemMargins(DensityUtils.dp2px(getApplicationContext(), 10.0F), DensityUtils.dp2px(getApplicationContext(), 2.0F), 0, 0);
		osAdapter.setMatchWidth(false);
		osAdapter.setMargins(DensityUtils.dp2px(getApplicationContext(), 10.0F), 0, 0, 0);
		osAdapter.setMaxItemWidth(DensityUtils.dp2px(getApplicationContext(), 100.0F));
	}

	private void updateRecordButton(boolean flag) {
		mRecordBtn.setSelected(flag);
		if(flag){
			// The elapsed timer is started only if not already running, so a push in progress
			// keeps its start time.
			if(!isRecordTimerRunning()){
				startElapsedTimer();
			}
			mRecordBtnText.setText(R.string.push_state_stop_record);
			// In zoom mode the refresh and audio controls are hidden while recording and shown
			// again afterwards.
			if(isZoomAllowed()){
				mRefreshLayout.setVisibility(View.GONE);
				mAudioLyt.setVisibility(View.GONE);
			}
		}else{
			clearDisplayInfo();
			mRecordBtnText.setText(R.string.push_state_record);
			if(isZoomAllowed()){
				mRefreshLayout.setVisibility(View.VISIBLE);
				mAudioLyt.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isRecordTimerRunning() {
		// Running only when both the timer and its task exist.
		return this.clockTimer != null && this.clockTask != null;
	}

    private boolean isHideTimerRunning() {
    	return this.hideTimer != null;
    }

    private void cancelHideTimers(){
    	if(this.hideTimer!=null){
    		this.hideTimer.cancel();
    		this.hideTimer=null;
    	}
    	if(this.hideTask!=null){
    		this.hideTask.cancel();
			this.hideTask=null;
		}
    }

	private void adjustZoom(boolean isZoomIn) {

	}

	private void clearDisplayInfo() {
		resetDisplayInfo(false);
	}

    private void resetDisplayInfo(boolean forcePauseInput) {
		// The elapsed clock stops only when neither pushing nor recording, or when forced. This
		// keeps a running push's timer alive when recording stops.
		if((!isPush&&!isRecording())||forcePauseInput){
			if(clockTimer!=null){
				clockTimer.cancel();
				clockTimer=null;
			}
			if(clockTask!=null){
				clockTask.cancel();
				clockTask=null;
			}
			startTime=0;
			mTimeText.setText(null);
		}
		// Stream statistics reset only when not pushing; -1 marks a value as not yet received.
		// updateInfoText() runs in every case so the label follows the state.
		if(!isPush){
			mInfoText.setText(null);
			mBitText.setText(null);
			mMlpInfoText.setText(null);
			inputBitrate =-1;
			inputFps=-1;
			bitrate=-1;
			lastClass=-1;
			lastBitrate =-1;
			lastClassification =-1;
			remoteBitrate=-1;
			remoteClassification=-1;
			currentState=null;
			forwardEvent(null);
			forwardStatus(null);
		}
        updateInfoText();
	}

    private void updateState(final String state) {
		HmLogger.logDebug(getClassTag(), "update state="+state);
		this.currentState=state;
		updateInfoText();
    }

	private void attachSurfaceToHolder(int slot, SourceRecord source, SurfaceView surfaceView, int eventWidth, int eventHeight){
		HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index="+slot+",width="+eventWidth+",height="+eventHeight);
    	DirectedLiveViewHolder3 holder = getViewHolder(slot);
    	if(holder==null){
	    	return;
	    }
    	// The container holds a single surface: old views are cleared and the placeholder image
    	// hidden before the new surface is added. The image is re-shown below only for USB sources
    	// without preview permission or a disabled HDMI input.
    	holder.container.removeAllViews();
    	holder.image.setVisibility(View.GONE);
    	holder.container.addView(surfaceView);

		updateHolderSize(holder, eventWidth,eventHeight);
    	if(source.getVideoSource()==InputType.File){
    		if(service!=null){
				// For file sources the paused state is flipped (D3), but only for a slot that is
				// neither in use nor hidden.
				boolean newState = !service.isFilePaused(source.getTag());
				if(!isSlotInUse(slot)&&!isHidden(slot)){
					service.setFilePaused(source.getTag(),newState);
				}
			}
    	}else if(DeviceChecks.isUsbCamera(source.getVideoSource())){
    		UvcCameraController.ParamSettings paramSettings=service.getParamSettings(source.getTag());
    		if(paramSettings!=null){
    			paramSettings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
    		}
    		Boolean preview =permissionMap.get(source.getVideoSource());
    		// A missing permission entry counts as not granted.
    		if(preview==null||!preview){
    			LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
		    	holder.image.setVisibility(View.VISIBLE);
    		}
    	}else if(source.getVideoSource()==InputType.USB_Device){
    		Boolean preview =permissionMap.get(source.getVideoSource());
    		if(preview==null||!preview){
    			LiveUtils.setImageResourceSafely(holder.image,R.drawable.show_usbcam_bg);
    			holder.image.setVisibility(View.VISIBLE);
    		}
    	} else if(source.getVideoSource() == InputType.Camera && AppConfig.isFeatureOn()) {
			if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(), source.getName2())) {
				if(!hdmi1Enabled) {
					LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
					holder.image.setVisibility(View.VISIBLE);
				}
			} else if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
				if(!hdmi2Enabled) {
					LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
					holder.image.setVisibility(View.VISIBLE);
				}
			}
		}
			// With the feature on, camera sources get no ratio label.
			if(!AppConfig.isFeatureOn() || source.getVideoSource() != InputType.Camera) {
				showVideoRatio(holder, eventWidth, eventHeight);
			}
			refreshHolderVisibility();
	}

	private void  attachSurfaceBySource(SourceRecord source, SurfaceView surfaceView, int eventWidth, int eventHeight){
		for (Integer slot:this.sourceMap.keySet()){
			SourceRecord sourceRecord=this.sourceMap.get(slot);
			if(sourceRecord!=null&& AppUtils.equalsNullSafe(source.getTag(),sourceRecord.getTag())){
				attachSurfaceToHolder(slot,source,surfaceView,eventWidth,eventHeight);
				// Only the first slot with a matching tag gets the surface, since a view can have
				// just one parent.
				break;
			}
		}
	}

	private void setLiveMode(final boolean flag) {
    	switchLiveMode(flag, false);
    }

	private void switchLiveMode(final boolean enable, boolean isService) {
		// No-op when already in the requested state. Leaving dim mode from the service restores
		// brightness directly, while leaving it from the UI goes through the lock screen.
		if(isBlackButtonSelected()==enable){
			return;
		}
		if(enable){
			enterDimMode(true);
		} else if(isService){
			restoreBrightness(true);
		} else {
			openLockScreen();
		}
	}

	private void syncSourceLists() {
		List<String> totalSelectedIds = osAdapter.getPreIds();
		List<String> itemSelectedIds = osAdapter.getPendingIds();

		// The id lists are copied before the adapter is updated so writing them back doesn't alias
		// the lists just read. Ids with no matching item are dropped from the sources but kept in
		// the id lists.
		final List<String> screenIds = new ArrayList<>();
		final List<String> dlnaIds = new ArrayList<>();
		final List<OverlayItem> totalSelectedSources = new ArrayList<>();
		final List<OverlayItem> itemSelectedSources = new ArrayList<>();
		screenIds.addAll(itemSelectedIds);
		dlnaIds.addAll(totalSelectedIds);

		OverlayItem overlayItem;

		for(String videoId: screenIds) {
			overlayItem = osAdapter.findItem(videoId);
			if(overlayItem != null){
				itemSelectedSources.add(overlayItem);
			}
		}

		for (String videoId : dlnaIds) {
			overlayItem = osAdapter.findItem(videoId);
			if(overlayItem != null){
				totalSelectedSources.add(overlayItem);
			}
		}

		if(service!=null){
			// The take: the preview overlays (pre ids) become the output's overlays and the
			// output's (pending ids) go to the preview. The two id lists are written back to the
			// adapter in the same swapped roles.
			service.setOverlays(totalSelectedSources);
			service.applyPreOverlays(itemSelectedSources);
		}

		osAdapter.setPreIds(screenIds);
		osAdapter.setPendingIds(dlnaIds);
	}

	private void updateShareButton(boolean push) {
		mShareScreenBtn.setSelected(push);
	}

	private boolean isShareScreenOn() {
		// A null tag counts as off. Any tag that is not a Boolean would throw ClassCastException.
		return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
	}

	private void updateRtmpButton(boolean push) {
		mRtmpBtn.setSelected(push);
		mRtmpTag.setVisibility(push?View.VISIBLE:View.GONE);
		if(push){
			startRtmpAnim();
		}else{
			stopRtmpTagAnim();
		}
	}

	private void updateRtspButton(boolean push) {
		mRtspSBtn.setSelected(push);
		mCodeBtn.setVisibility(push?View.VISIBLE:View.GONE);
		mRtspsTag.setVisibility(push?View.VISIBLE:View.GONE);
		if(!push){
			stopTagAnimation();
		}
		// The label updates even when stopping. A null tag leaves the previous label.
		RtspType type=(RtspType) mRtspSBtn.getTag();
		if(type!=null){
			mRtspsTag.setText(type.getTagTextRes());
		}
	}

    
    private void enterDimMode(boolean hasLiving) {
    	if(service!=null&&hasLiving){
			service.setBlackScreen(true);
    	}
    	mBlackLayout.setVisibility(View.VISIBLE);
    	setBlackButtonSelected(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The current brightness is saved before dimming to 0.05 so it can be restored. Calling
		// this twice would save 0.05 itself, which is why switchLiveMode returns early when the
		// black button already matches.
		savedBrightness = attributes.screenBrightness;
		attributes.screenBrightness = 0.05F;
		getWindow().setAttributes(attributes);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }

	private void showLowSystemTips() {
		if (DeviceChecks.isOldFirmware()) {
			com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
					new com.androidadvance.topsnackbar.c_2().r(-65536).v(-256)
					.u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
		}
	}

	/**
	 * index is the background's drawable resource (the scene's ModeRepository entry), as in the
	 * studio sibling's setSlotTag: it is kept on the button and handed to setBackgroundResId.
	 */
	private void applyBackgroundIndex(int index) {
		mBgBtn.setTag(Integer.valueOf(index));
		mBgDelBtn.setVisibility(View.VISIBLE);
		if(service!=null){
			service.setBackgroundResId(index, true);
		}
	}

	private void showVoteDialog(VoteRecord record) {
		if (voteDialog != null) {
			voteDialog.setRecord(record);
			voteDialog.show();
		}
	}

	private void startRecording() {
		promptSecondRecord();
		String recordPath = service.getRecordPath();
		if (isZoomAllowed()) {
			service.startRecordingFile(recordPath, ShowLiveSettings.getRecordFileSize());
		} else {
			service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
		notifyOverlayEffect(LiveReporter.ReportEvent.record, null);
		updateRecordButton(true);
	}

	private void startRecordAnim() {
		AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (drawable != null) {
			// Any exception from start() is ignored; the animation is still reset to its first
			// frame.
			try {
				drawable.start();
			} catch (Exception e) {}
			drawable.selectDrawable(0);
		}
	}

	// Swaps the display indexes of this slot and the slot currently showing toIndex
	private void swapSlotIndex(int slot, int fromIndex, int toIndex) {
		if (fromIndex == toIndex) {
			return;
		}
		int otherSlot = getSlotForPosition(toIndex);
		setItemMargin(toIndex, getViewHolder(slot).rootView);
		// indexMap is updated for both slots before updateIndexLabels() so the labels are redrawn
		// from a consistent mapping.
		indexMap.put(slot, toIndex);
		setItemMargin(fromIndex, getViewHolder(otherSlot).rootView);
		indexMap.put(otherSlot, fromIndex);
		HmLogger.logDebug(getClassTag(), slot + "->" + toIndex + "," + otherSlot + "->" + fromIndex);
		updateIndexLabels();
		if (service != null) {
			SourceRecord source = getChannel(slot);
			if (source != null) {
				service.setChannelIndex(toIndex + 1, source.getTag());
			} else {
				service.setChannelIndex(toIndex + 1, null);
			}
			SourceRecord otherSource = getChannel(otherSlot);
			if (otherSource != null) {
				service.setChannelIndex(fromIndex + 1, otherSource.getTag());
			} else {
				service.setChannelIndex(fromIndex + 1, null);
			}
		}
		boolean slotPinned = isSlotInUse(slot);
		boolean otherPinned = isSlotInUse(otherSlot);
		// Pinned or hidden slots are baked into the selected scene or overlay, so it is reapplied
		// whenever either swapped slot is pinned or hidden.
		if (slotPinned || otherPinned) {
			PlaylistController manager = modeManager;
			applyScene(manager.findScene(manager.getSelectedScene().getCacheKey()), true);
		}
		boolean slotHidden = isHidden(slot);
		boolean otherHidden = isHidden(otherSlot);
		if (slotHidden || otherHidden) {
			PlaylistController manager = modeManager;
			applyPreviewScene(manager.findOverlay(manager.getSelectedOverlay().getCacheKey()), true);
		}
		updateVolumeLockButtons();
	}

	private void disableBox(boolean flag) {
		boxEnabled = false;
		updateBoxState(flag);
	}

	/** The box is the camera zoom (boxEnabled): the game dialog's zoom bar follows flag. */
	private void updateBoxState(boolean flag) {
		if (gameDialog != null) {
			if (flag) {
				gameDialog.showZoomSeekBar();
			} else {
				gameDialog.hideZoomSeekBar();
			}
		}
	}

	private void checkServiceState() {
		SnService service = this.service;
		if (service != null) {
			int code = service.startLive();
			if (!DeviceChecks.isSuccess(code)) {
				// Loading is hidden before the error so the spinner doesn't stay up.
				dismissLoading();
				showSubmitFailure(code);
			}
		}
	}

	/**
	 * Shows or hides the danmu views (DirectedLiveActivity3 setTouchMode(!show): showPanels /
	 * hideLiveViews); callers pass false at danmu setup and when danmu is turned off, true when it
	 * is turned on. The status text's visibility stands for the panel state.
	 */
	private void setPanelShown(boolean show) {
		// No-op when the panel is already in the requested state.
		if (show == (mDanmuStatusText.getVisibility() == View.VISIBLE)) {
			return;
		}
		if (show) {
			showDanmuBar();
		} else {
			hideDanmuViews();
		}
	}

	private void startRtmpAnim() {
		AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
		if (background != null) {
			try {
				background.start();
			} catch (Exception e) {}
			background.selectDrawable(0);
		}
	}

	private void trimDanmaku() {
		// Past 50 messages the whole list is cleared, not just the oldest.
		if (danmakuAdapter.getItemCount() > 50) {
			danmakuAdapter.clearItems();
		}
	}

    public enum NetEvent {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private TimerTask refreshTimerTask;

    /**
     * Which check applies depends on the platform. Capable devices ask the audio switcher (channel
     * not volume-locked and selected); others ask the player's source lock. A missing panel on the
     * active path reads as unavailable.
     */
    private boolean isChannelAvailable(int ch) {
        if (isPlatformCapable()) {
            return audioSwitcher != null && !audioSwitcher.isVolumeLocked() && audioSwitcher.isChannelSelected(ch);
        } else {
            return player != null && player.isLockedSource(ch);
        }
    }

    private void onPlaybackChanged(boolean running) {
    }

    /**
     * A null background leaves the tag untouched. After starting, frame 0 is selected so the blink
     * always begins from the first frame. A failed start is ignored, and the frame is still reset.
     */
    private void startRtspsBlink() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtspsTag.getBackground();// 获取 AnimationDrawable 对象
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {
                // 捕获可能的异常
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Sizes the preview to the fitted area and puts the focus box in its middle third on both
     * axes. Example: a 1920x1080 container with a fit of 1440x1080 gives focusOffsetX 240, boxLeft
     * 240+480=720 and boxRight 240+960=1200. It also gives focusOffsetY 0, boxTop 360 and
     * boxBottom 720.
     */
    private void updateSurfaceSize() {
        if (previewSurface != null) {
            // This local shadows the field. While isFeatureEnabled() holds, the screen size for
            // the current orientation replaces the stored container size.
            Point containerSize = isFeatureEnabled() ? ScreenUtils.getSizeByOrientation(this, false) : this.containerSize;

            Point fitPoint = LayoutSizing.fitSize(viewSize, containerSize);
            // 计算抠图的区域范围
            focusOffsetX = (containerSize.x - fitPoint.x) / 2;
            focusOffsetY = (containerSize.y - fitPoint.y) / 2;
            // Multiplying before dividing keeps 2/3 from truncating to 0 in integer division.
            boxRight = focusOffsetX + fitPoint.x * 2 / 3;
            boxLeft = focusOffsetX + fitPoint.x / 3;
            boxBottom = focusOffsetY + fitPoint.y * 2 / 3;
            boxTop = focusOffsetY + fitPoint.y / 3;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusOffsetX + ",ydis=" + focusOffsetY);
            HmLogger.logDebug(getClassTag(), "update focus x=(" + boxLeft + "," + boxRight + "),y=(" + boxTop + "," + boxBottom + ")");

            ViewGroup.LayoutParams containerLP = mContainer.getLayoutParams();
            containerLP.width = fitPoint.x;
            containerLP.height = fitPoint.y;
            HmLogger.logDebug(getClassTag(), "update size=" + fitPoint + ",viewPoint" + this.viewSize + ",containerPoint" + containerSize);
            // The surface buffer gets the same size as the container so the two match.
            previewSurface.getHolder().setFixedSize(fitPoint.x, fitPoint.y);
        }
    }

    /**
     * Drops only the oldest item per call. The list stays at 30 only if this runs after every
     * single addition; two additions between calls leave 31.
     */
    private void trimDamakuList() {
        if (giftAdapter.getItemCount() > 30) {
            giftAdapter.removeFirstItem();
        }
    }

    /**
     * Turns saved play modes into scenes, filtering only when defaultFilter differs from
     * channelCount. A special scene is always appended last, so allItems is never empty, even with
     * no records.
     */
    private void loadPlayModeList(List<CustomPlayModeRecord> records) {
        List<DirectorScene> viewModes = ListUtils.toDirectorScenes(records);
        if (defaultFilter != channelCount) {
            HmLogger.logDebug(getClassTag(), "filter mode list");
            viewModes = ListUtils.filterByMode(viewModes, defaultFilter);
        }
        List list = new ArrayList<>();
        for (DirectorScene activeMode : viewModes) {
            list.add(SceneFactory.createDefaultScene(activeMode));
        }
        list.add(SceneFactory.createSpecialSceneH());
        // Replaces rather than appends, so repeated loads don't duplicate scenes.
        this.allItems.clear();
        this.allItems.addAll(list);
    }


    /**
     * Handles actions from the numpad mapping. Scoreboard actions run only when a game dialog
     * exists, and ensureGameDialog binds a record first. Names are 1-based and indexes 0-based:
     * OS4 selects item 3, Mode7 item 6, and Mute1 channel 0.
     */
    private void onNumPadKey(HotKey actionType) {
        HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + actionType.toString());
        switch (actionType) {
            case changeBall:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.switchTeams();
                }
                break;
            case Replays:
                // Replay acts only while the cache recorder option is checked.
                if (bitrateController != null && bitrateController.isCacheRecorderChecked()) {
                    clickCacheRecorder();
                }
                break;
            case OS4:
                selectOsItem(3);
                break;
            case OS5:
                selectOsItem(4);
                break;
            case OS6:
                selectOsItem(5);
                break;
            case OS7:
                selectOsItem(6);
                break;
            case Mode7:
                onModeClick(modeManager.getItem(6));
                break;
            case Mode8:
                onModeClick(modeManager.getItem(7));
                break;
            case Mode9:
                onModeClick(modeManager.getItem(8));
                break;
            case Mode10:
                onModeClick(modeManager.getItem(9));
                break;
            case Mute1:
                handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute4:
                handleVolumeAction(3, VideoSettingsDialog.ControlAction.mute);
                break;
            case LocalVolumeAdd:
                // AudioSettingsPanel steps the local volume bar (and the tagged source) by one.
                player.increaseLocalVolume();
                break;
            case LocalVolumeSub:
                player.decreaseLocalVolume();
                break;
            case Background:
                // Background, BGM, lock screen and volume lock actions are ignored while the app
                // isn't in the foreground.
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    clickBgBtn();
                }
                break;
            case FullScreen:
                ActivityStack.isAppInForeground(getApplicationContext());
                break;
            case Bgm:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    player.openBgmPicker();
                }
                break;
            case LockScreen:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    // Toggles: leaves live mode when isBlackButtonSelected() holds, enters it
                    // otherwise.
                    if (isBlackButtonSelected()) {
                        switchLiveMode(false, true);
                    } else {
                        switchLiveMode(true, true);
                    }
                }
                break;
            case VolumeLock:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    player.refreshState();
                }
                break;
            case GameTiming:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.toggleGame();
                }
                break;
            case HomeAdd2Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.increaseHomeVal2();
                }
                break;
            case HomeAdd3Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.increaseHomeVal3();
                }
                break;
            case AwayAdd2Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.increaseAwayVal2();
                }
                break;
            case AwayAdd3Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.increaseAwayVal3();
                }
                break;
            case timeValAdd:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.increaseTimeVal();
                }
                break;
            case timeValSub:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.decreaseTimeVal();
                }
                break;
            default:
                break;
        }
    }


    /**
     * No-op until an event listener exists. The index is passed on as the battery level.
     */
    private void notifyIndex(int index) {
        if (eventListener != null) {
            eventListener.setBatteryLevel(index);
        }
    }

    /**
     * Cancels the push timers first. It then sends message 6 to messageHandler at once and every
     * 60 s. The task runs on the Timer thread, so it only posts a message and leaves the work to
     * the handler.
     */
    private void startPollTimer() {
        cancelPushTimers();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTimerTask == null) {
            refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }

        if (refreshTimer != null && refreshTimerTask != null)
            refreshTimer.schedule(refreshTimerTask, 0, 60 * 1000);
    }

    /**
     * A null holder is ignored. Stores the requested size in holder.point and fits it to
     * screenSize. The fit goes to the container and to its first child only when that child is a
     * SurfaceView; other children keep their buffer size.
     */
    private void updateHolderSize(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }

        Point viewPoint = new Point();
        viewPoint.x = width;
        viewPoint.y = height;
        holder.point = viewPoint;
        Point fitPoint = LayoutSizing.fitSize(viewPoint, screenSize);

        ViewGroup.LayoutParams containerLP = holder.container.getLayoutParams();
        containerLP.width = fitPoint.x;
        containerLP.height = fitPoint.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + fitPoint + ",viewPoint" + viewPoint + ",containerPoint" + screenSize);

        if (holder.container.getChildCount() > 0) {
            View sfv = holder.container.getChildAt(0);
            if (sfv instanceof SurfaceView) {
                ((SurfaceView) sfv).getHolder().setFixedSize(fitPoint.x, fitPoint.y);
            }
        }
    }

    /**
     * Focusable in touch mode is needed as well; otherwise requestFocus fails while the device is
     * in touch mode.
     */
    private void focusFilterSurface() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    /**
     * Null when no source is mapped to ch.
     */
    private SourceRecord getChannel(int ch) {
        return sourceMap.get(ch);
    }

    /**
     * While isBlackButtonSelected() holds, any key only leaves that mode and is consumed. Listed
     * keys return true even when the media check fails, so only unlisted keys return false.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // Only KEYCODE_0 is also debounced by checkClickInterval.
                if (isHandledKey(event) && checkClickInterval()) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                return true;
            // Navigation and editing keys are consumed without any action.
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
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isHandledKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isHandledKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isHandledKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                return true;
            // Numpad 1 to 6 select play modes 0 to 5. Numpad 7 and 9 add a point for home and
            // away; 8 and + take one away.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isHandledKey(event)) {
                    onModeClick(modeManager.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isHandledKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.increaseHomeVal();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isHandledKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.decreaseHomeVal();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isHandledKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.increaseAwayVal();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isHandledKey(event)) {
                    selectOsItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isHandledKey(event)) {
                    selectOsItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isHandledKey(event)) {
                    selectOsItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isHandledKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.decreaseAwayVal();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isHandledKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Precondition: gameDialog is non-null, which every caller checks. An existing record is left
     * alone. Otherwise it binds the first GameRecord in sourceList whose media id is selected in
     * osAdapter. If none matches, the record stays null and the caller's action still runs.
     */
    private void ensureGameDialog() {
        if (gameDialog.getGameRecord() != null) {
            return;
        }
        // sourceList must be set before any scoreboard key arrives, since a null list throws here.
        for (OverlayItem m : sourceList) {
            if (m instanceof GameRecord) {
                if (osAdapter.isSelected(m.getName())) {
                    gameDialog.setGameRecord((GameRecord) m, true);
                    HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }

    }

    /**
     * Cancels the background timers, then reads the CPU temperature at once and every 60 s. The
     * read and text update are posted to messageHandler so they run on its thread, not the Timer
     * thread. A blank reading cancels the timers and clears active, so a device with no reading
     * stops polling after the first try.
     */
    private void startStatusTimer() {
        cancelBackgroundTimers();
        if (refreshTimer2 == null) {
            refreshTimer2 = new Timer();
        }
        if (heartbeatTask == null) {
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTem = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTem)) {
                                setTempText(cpuTem);
                                active = true;
                            } else {
                                cancelBackgroundTimers();
                                active = false;
                            }
                        }
                    });
                }
            };
        }
        if (refreshTimer2 != null && heartbeatTask != null) {
            refreshTimer2.schedule(heartbeatTask, 0, 60 * 1000);

        }
    }

    /**
     * The two checks are independent: an item both live and pre-selected is updated on the program
     * and on the preview output in the same call.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getMediaId())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getMediaId());
            service.addOverlay(item);
        }
        if (osAdapter.isPreSelected(item.getMediaId())) {
            service.addPreOverlay(item);
        }
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Returns the first channel whose tag matches, or -1. HashMap iteration order is unspecified,
     * so with duplicate tags any matching channel may be returned. Every mapped record must be
     * non-null.
     */
    private int findChannelIndex(String tag) {
        for (int c : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(c).getTag(), tag)) {
                return c;
            }
        }
        return -1;
    }

    /**
     * Shortcut table for external keypads, active only while AppConfig is enabled. Events
     * reporting keyCode 0 are matched by scan code. The two tables reuse numbers with different
     * meanings: as key codes 183 to 186 add two or three points for home or away. As scan codes
     * they refresh the player, record, toggle background and open the BGM picker.
     */
    private boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        if (!AppConfig.isEnabled()) {
            return false;
        }
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return true;
        }
        if (keyCode != 0) {
            // Each case acts only when isKeyDown(event) holds, but consumes the event either way.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (isKeyDown(event)) {
                        player.refreshState();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (isKeyDown(event)) {
                        clickRecord();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.toggleGame();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.decreaseAwayVal();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (isKeyDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isKeyDown(event)) {
                        player.openBgmPicker();
                    }
                    return true;
                case KeyEvent.KEYCODE_F2:
                    if (isKeyDown(event)) {
                        clickPlay();
                    }
                    return true;
                case KeyEvent.KEYCODE_F3:
                    if (isKeyDown(event)) {
                        if (isBlackButtonSelected()) {
                            switchLiveMode(false, true);
                        } else {
                            switchLiveMode(true, true);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_A:
                    if (isKeyDown(event)) {
                        selectOsItem(0);
                    }
                    return true;
                case KeyEvent.KEYCODE_B:
                    if (isKeyDown(event)) {
                        selectOsItem(1);
                    }
                    return true;
                case KeyEvent.KEYCODE_C:
                    if (isKeyDown(event)) {
                        selectOsItem(2);
                    }
                    return true;
                case KeyEvent.KEYCODE_D:
                    if (isKeyDown(event)) {
                        selectOsItem(3);
                    }
                    return true;
                case KeyEvent.KEYCODE_E:
                    if (isKeyDown(event)) {
                        selectOsItem(4);
                    }
                    return true;
                case KeyEvent.KEYCODE_F:
                    if (isKeyDown(event)) {
                        selectOsItem(5);
                    }
                    return true;
                case KeyEvent.KEYCODE_1:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(0));
                    }
                    return true;
                case KeyEvent.KEYCODE_2:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(1));
                    }
                    return true;
                case KeyEvent.KEYCODE_3:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(2));
                    }
                    return true;
                case KeyEvent.KEYCODE_4:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(3));
                    }
                    return true;
                case KeyEvent.KEYCODE_5:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(4));
                    }
                    return true;
                case KeyEvent.KEYCODE_6:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(5));
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_RED:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseHomeVal2();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseHomeVal3();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal2();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal3();
                        }
                    }
                    return true;
                // Unlisted key codes get one more chance as volume keys; otherwise the event is
                // passed on.
                default:
                    if (handleVolumeKey(keyCode, event)) {
                        return true;
                    }
                    break;
            }
        } else {
            // events without a key code are matched by their scan code
            switch (event.getScanCode()) {
                case 398:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseHomeVal2();
                        }
                    }
                    return true;
                case 399:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseHomeVal3();
                        }
                    }
                    return true;
                case 400:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal2();
                        }
                    }
                    return true;
                case 401:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal3();
                        }
                    }
                    return true;
                case 188:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.toggleGame();
                        }
                    }
                    return true;
                case 187:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.increaseAwayVal();
                        }
                    }
                    return true;
                case 189:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.decreaseAwayVal();
                        }
                    }
                    return true;
                case 185:
                    if (isKeyDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isKeyDown(event)) {
                        player.openBgmPicker();
                    }
                    return true;
                case 184:
                    if (isKeyDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 183:
                    if (isKeyDown(event)) {
                        player.refreshState();
                    }
                    return true;
                default:
                    break;
            }
        }
        // Reached for any unmatched key or scan code.
        return false;
    }

	private boolean gameEnabled;

	/**
	 * Works out a restore level for the two HDMI inputs and passes it to the audio panel both by
	 * window index and by channel. A stored level of 0 on an active input becomes 16, so an active
	 * input never comes back at zero. An input that is inactive, or that has no window (-1), is
	 * restored at 0.
	 */
	private void applyHdmiInputs(List<String> selectedList) {
		if (isPlatformCapable()) {
			int index = findPlayableIndex();
			int data1 = 0;
			if (index != -1) {
				if (isPlayerReady() && isChannelAvailable(index)) {
					data1 = audioSwitcher.getSoundCardProgress(DeviceCapability.AudioChannel.HDMI1);
					if (data1 == 0) {
						data1 = 16;
					}
				} else if (isPlayerReady()) {
					data1 = 0;
				} else {
					String sourceid = getSourceId(index);
					if (!AppUtils.isBlank(sourceid) && selectedList.contains(sourceid)) {
						data1 = audioSwitcher.getSoundCardProgress(DeviceCapability.AudioChannel.HDMI1);
						if (data1 == 0) {
							data1 = 16;
						}
					}
				}
			}
			int index2 = findReachableSlot();
			int data2 = 0;
			if (index2 != -1) {
				if (isPlayerReady() && isChannelAvailable(index2)) {
					data2 = audioSwitcher.getSoundCardProgress(DeviceCapability.AudioChannel.HDMI2);
					if (data2 == 0) {
						data2 = 16;
					}
				} else if (!isPlayerReady()) {
					String sourceid = getSourceId(index2);
					if (!AppUtils.isBlank(sourceid) && selectedList.contains(sourceid)) {
						data2 = audioSwitcher.getSoundCardProgress(DeviceCapability.AudioChannel.HDMI2);
						if (data2 == 0) {
							data2 = 16;
						}
					}
				}
			}

			// If index and index2 are equal, for example both -1, channelMap keeps only one entry,
			// holding data2.
			Map<Integer, Integer> channelMap = new HashMap<>();
			channelMap.put(index, data1);
			channelMap.put(index2, data2);
			Map<DeviceCapability.AudioChannel, Integer> cardMap = new HashMap<>();
			cardMap.put(DeviceCapability.AudioChannel.HDMI1, data1);
			cardMap.put(DeviceCapability.AudioChannel.HDMI2, data2);
			audioSwitcher.restoreSettings(channelMap, cardMap);
		}
	}

	/**
	 * The task runs on the Timer thread, so the elapsed value goes to the UI through
	 * messageHandler as message 1. The first tick comes after 1000 ms, then one every second. With
	 * startTime = 5, the messages carry 5, 6, 7 and so on, because the value is sent before it is
	 * incremented.
	 */
	private void startElapsedTimer() {
		clearDisplayInfo();

		if (clockTimer == null) {
			clockTimer = new Timer();
		}
		if (clockTask == null) {
			clockTask = new TimerTask() {
				@Override
				public void run() {
					sendMessageWithObj(messageHandler, 1, startTime++);
				}
			};
		}
		if (clockTimer != null && clockTask != null) {
			// java.util.Timer rejects a task that was already scheduled or cancelled with
			// IllegalStateException. clockTask must be set back to null before this method runs
			// again.
			clockTimer.schedule(clockTask, 1000, 1000);
		}
	}

	private void updateTouchButton(boolean enabled) {
		mTouchBtn.setSelected(enabled);
		if (enabled) {
			// When zoom is allowed, the refresh and audio buttons are hidden while touch mode is
			// on and shown again when it is off.
			if (isZoomAllowed()) {
				mRefreshLayout.setVisibility(View.GONE);
				mAudioLyt.setVisibility(View.GONE);
			}
			mTouchBtnText.setText(R.string.show_play_off);
		} else {
			if (isZoomAllowed()) {
				mRefreshLayout.setVisibility(View.VISIBLE);
				mAudioLyt.setVisibility(View.VISIBLE);
			}
			mTouchBtnText.setText(R.string.show_touch_on);
		}
	}

	/**
	 * Returns null when no source is bound to the window at this index.
	 */
	private String getSourceId(int index) {
		SourceRecord record = this.sourceMap.get(index);
		if (record != null) {
			return record.getTag();
		}
		return null;
	}

	// F4~F12 功能键：依次调节0~2通道音量（静音/加/减）
	private boolean handleVolumeKey(int keyCode, KeyEvent event) {
		if (!AppConfig.isHardwareBox()) {
			return false;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_F4:
				// Both key down and key up are consumed for these codes, but the volume action
				// fires only when isKeyPressed(event) is true. Returning false elsewhere lets
				// other handlers see the key.
				if (isKeyDown(event)) {
					handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
				}
				return true;
			case KeyEvent.KEYCODE_F5:
				if (isKeyDown(event)) {
					handleVolumeAction(0, VideoSettingsDialog.ControlAction.add);
				}
				return true;
			case KeyEvent.KEYCODE_F6:
				if (isKeyDown(event)) {
					handleVolumeAction(0, VideoSettingsDialog.ControlAction.sub);
				}
				return true;
			case KeyEvent.KEYCODE_F7:
				if (isKeyDown(event)) {
					handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
				}
				return true;
			case KeyEvent.KEYCODE_F8:
				if (isKeyDown(event)) {
					handleVolumeAction(1, VideoSettingsDialog.ControlAction.add);
				}
				return true;
			case KeyEvent.KEYCODE_F9:
				if (isKeyDown(event)) {
					handleVolumeAction(1, VideoSettingsDialog.ControlAction.sub);
				}
				return true;
			case KeyEvent.KEYCODE_F10:
				if (isKeyDown(event)) {
					handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
				}
				return true;
			case KeyEvent.KEYCODE_F11:
				if (isKeyDown(event)) {
					handleVolumeAction(2, VideoSettingsDialog.ControlAction.add);
				}
				return true;
			case KeyEvent.KEYCODE_F12:
				if (isKeyDown(event)) {
					handleVolumeAction(2, VideoSettingsDialog.ControlAction.sub);
				}
				return true;
			default:
				return false;
		}
	}

	private void toggleHdmiOut(boolean enabled) {
		if (service != null) {
			if (enabled) {
				// If HDMI out fails to start, the button is left in its current state and an error
				// toast is shown.
				if(!this.service.startHdmiOut(this)) {
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else {
				this.service.stopHdmiOut();
			}
			updateHdmiOutButton(enabled);
		}
	}

	/**
	 * Any earlier title timer is cancelled first, because a TimerTask cannot be scheduled twice.
	 * hideTask must be null when the timer is started again.
	 */
	private void startTitleTimer(TitleRecord record) {
		if (record == null) {
			return;
		}
		//停止之前的记录
		cancelHideTimers();

		HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getName());
		titleRecord = record;
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTask == null) {
			hideTask = new TimerTask() {
				@Override
				public void run() {
					TitleRecord current = titleRecord;
					if (current != null) {
						current.setDurationSeconds(current.getDurationSeconds() + 1);
						sendEmptyMessage(messageHandler, 9);
					}
				}
			};
		}
		if (hideTimer != null && hideTask != null) {
			// With delay 0 the first tick runs at once. Each tick adds one second to the title
			// duration and posts message 9 from the Timer thread.
			hideTimer.schedule(hideTask, 0, 1000);
		}
	}

	/**
	 * The service receives the opposite of enabled, while both views show enabled. The service is
	 * only updated when hasAudioSource is set; the button always is.
	 */
	private void setTransportState(boolean enabled) {
		if (service != null && hasAudioSource) {
			service.setTransportEnabled(!enabled);
		}
		mTransportBtn.setSelected(enabled);
		mTransportBtnText.setSelected(enabled);
	}

	/**
	 * Only the second target (position 1) gets push_addr2. A match at position 0 or 2 or later,
	 * and an address with no match at all (pos then equals the list size), all get push_addr1.
	 */
	private String getPushAddrLabel(String address) {
		int pos = 0;
		for (StreamTarget target : activeItems) {
			if (AppUtils.equalsNullSafe(target.getUrl(), address)) {
				break;
			}
			pos++;
		}
		if (pos == 0) {
			return getString(R.string.push_addr1);
		} else if (pos == 1) {
			return getString(R.string.push_addr2);
		}
		return getString(R.string.push_addr1);
	}

	private void selectOsItem(int pos) {
		Object item = this.osAdapter.getItem(pos);
		if (item != null) {
			if (item instanceof OverlayItem) {
				OverlayItem table = (OverlayItem) item;
				this.toggleLogo(table);
			}
		}
	}

	private void updateHdmiOutButton(boolean enabled) {
		mHdmiOutBtn.setSelected(enabled);
		if (enabled) {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
		} else {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
		}
	}

	/**
	 * Does nothing unless a preview is running or loading. The service preview is stopped before
	 * the windows are cleared and the state is set to stopped.
	 */
	private void stopPreview(boolean release) {
		if (!isPlaying() && !isLoading()) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "stop preview....");
		if (service != null) {
			if (isZoomAllowed()) {
				service.stopPreview();
			} else {
				service.stopPreview();
			}
		}
		clearPreviews();
		setPreviewState(PlayState.stopped);
		releaseUnused();
		restartPush(false);
		if (!release) {
			releaseLiveResources();
		}
	}

	/**
	 * A null list leaves mlpItems empty; the info text is refreshed either way.
	 */
	private void setSourceItems(List<TransportRecord> items) {
		this.mlpItems.clear();
		if (items != null) {
			this.mlpItems.addAll(items);
		}
		updateInfoText();
	}

	/**
	 * An address with no match also returns 0, so callers cannot tell it apart from a match on the
	 * first target.
	 */
	private int getPushAddrIndex(String address) {
		int pos = 0;
		for (StreamTarget target : activeItems) {
			if (AppUtils.equalsNullSafe(target.getUrl(), address)) {
				return pos;
			}
			pos++;
		}
		return 0;
	}

	/**
	 * extraSource must be set. While a dialog is open, list must be non-empty because its first
	 * address is selected. The playlist index is reset to 0 to match that first address.
	 */
	private void updateSourcePlaylist(int index, ArrayList<String> list) {
		extraSource.setFilePathList(list);
		SnService service = this.service;
		if (service != null) {
			service.updateSource(extraSource);
		}
		PicsDialog dialog = channelNames;
		if (dialog != null) {
			dialog.setSourceIdValue(extraSource.getTag());
			channelNames.setSourceNameText(extraSource.getName2());
			channelNames.setPics(list);
			channelNames.setCurrentPic(list.get(0));
		}
		assignSource(index, extraSource);
		SnService currentService = this.service;
		if (currentService != null) {
			ImageSlidePlayer.ImageListController playlist = currentService.getImageListController(extraSource.getTag());
			if (playlist != null) {
				playlist.setImages(list);
				playlist.setIndex(0);
			}
		}
		DialogHelper.showDialogSafely(channelNames);
	}

	/**
	 * In zoom mode a single stop call is used. Otherwise the RTMP push is stopped and its
	 * resources released. The end-of-push report and info refresh run even when service is null.
	 */
	private void stopPush() {
		HmLogger.logDebug(getClassTag(), "stop push....");
		if (service != null) {
			if (isZoomAllowed()) {
				this.service.stopPushStream();
			} else {
				this.service.stopRtmpPush();
				this.service.stopLive();
			}
		}

		notifyOverlayEffect(LiveReporter.ReportEvent.endPush, null);
		updateInfoText();
	}

	private void setSelectedIndex(int index) {
		this.selectedIndex = index;
		updateInfoText();
	}

	private DirectedLiveViewHolder3 getViewHolder(int index) {
		return holderMap.get(index);
	}

	private void startRtmpServer() {
		// With no network address the server is not started and the button is left unchanged.
		if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
			// 无网络提示
			showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
			return;
		}
		if (service != null) {
			updateRtmpButton(true);
			this.service.startRtmpService();
			showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
			DialogHelper.showDialogSafely(loadingDialog2);
			notifyOverlayEffect(LiveReporter.ReportEvent.rtmpServiceOpen, null);
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
		}
	}

	/**
	 * All window holders are released before the mosaic is rebuilt. activeSource must be non-null
	 * while service is set.
	 */
	private void startPreview() {
		releaseAllHolders();
		if (this.service != null) {
			ArrayList<String> sources = new ArrayList<>();
			sources.add(activeSource.getTag());

			if (isPlayerReady()) {
				ArrayList<String> sourceIds = new ArrayList<>();
				// Only available channels whose source is a remote type are passed as audio
				// sources. Loop positions are mapped through toChannelIndex before the lookup.
				for (int i = 0; i < channelCount; i++) {
					if (isChannelAvailable(i)) {
						int index = getSlotForPosition(i);
						if (hasSourceAt(index)) {
							SourceRecord record = getChannel(index);
							if (isRemoteType(record.getVideoSource())) {
								HmLogger.logDebug(getClassTag(), "setnoplay add audio: " + record.getName2());
								sourceIds.add(record.getTag());
							}
						}
					}
				}
				this.service.publishMosaicWithList(MosaicType.mosaic1x1, sources, sourceIds);
			} else {
				this.service.startMosaic(MosaicType.mosaic1x1, sources);
			}
			// The selected list holds only the active source's tag. When the player is not ready,
			// an HDMI level is therefore restored only for a window showing that source.
			applyHdmiInputs(sources);
			this.service.commitMosaic();
		}
		onPlayStreamsChanged(null);
		updateRecorderLogos(null);
	}

	private void toggleOsRecord(OverlayItem textRecord) {
		// Adding is refused once 10 items are selected or 10 are pre-selected. An item already in
		// both sets passes this check and is removed below.
		if ((!osAdapter.isSelected(textRecord.getName()) && osAdapter.getSelectedCount() >= 10) ||
				(!osAdapter.isPreSelected(textRecord.getName()) && osAdapter.getPreSelectedCount() >= 10)) {
			showErrorToastRes(R.string.os_max_length_toast);
			return;
		}
		if (this.service == null) {
			return;
		}
		if (!osAdapter.isSelected(textRecord.getName())) {
			//特殊叠加源只能选择一个，先删除其他的
			if (SourceHelper.isSpecialRecord(textRecord)) {
				for (OverlayItem item : sourceList) {
					if (item.getLogoType() == textRecord.getLogoType() && osAdapter.isSelected(item.getName())) {
						if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(item.getName(), gameDialog.getGameRecord().getName())) {
							//停止计时器
							if (gameDialog.isTiming()) {
								gameDialog.stopGame(true);
							}
							gameDialog.setGameRecord(null);
						} else if (sysTimeRecord != null && AppUtils.equalsNullSafe(item.getName(), sysTimeRecord.getName())) {
							//停止计时器
							if (isPushTimerRunning()) {
								cancelPushTimers();
							}
							sysTimeRecord = null;
						} else if (titleRecord != null && AppUtils.equalsNullSafe(item.getName(), titleRecord.getName())) {
							//停止隐藏计时器
							if (isHideTimerRunning()) {
								cancelHideTimers();
								clearPendingTitle();
							}
							titleRecord = null;
						}

						HmLogger.logDebug(getClassTag(), "del pre and live logo = " + item.getName());
						osAdapter.deselectItem(item.getName());
						osAdapter.removePreSelected(item.getName());
						if (service != null) {
							service.removeLogoOverlay(item.getName());
							service.removeLogoRecord(item.getName());
						}
					}
				}
			}
			HmLogger.logDebug(getClassTag(), "add pre and live logo = " + textRecord.getName());

			//保存当前的实例
			if (textRecord instanceof SysTimeRecord) {
				startPollTimer();
				sysTimeRecord = (SysTimeRecord) textRecord;
			} else if (textRecord instanceof TextGroupRecord) {
				textRecord((TextGroupRecord) textRecord);
			} else if (textRecord instanceof WoaoLogoRecord) {
				delegate.startTimer();
			}
			// Adapter state is updated before the service adds and applies the overlay.
			osAdapter.selectItem(textRecord.getName());
			osAdapter.addPreId(textRecord.getName());
			this.service.addOverlayRecord(textRecord);
			this.service.addPreOverlay(textRecord);
			HabitLogger.getInstance().addElementLog(textRecord);
		} else {
			// A game timer is reset only when the dialog holds this same record.
			if (textRecord instanceof GameRecord) {
				if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(textRecord.getName(),
					gameDialog.getGameRecord().getName())) {
					//停止计时器
					if (gameDialog.isTiming()) {
						gameDialog.stopGame(true);
					}
					gameDialog.setGameRecord(null);
				}
			} else if (textRecord instanceof SysTimeRecord) {
				//停止计时器
				if (isPushTimerRunning()) {
					cancelPushTimers();
				}
				HmLogger.logDebug(getClassTag(), "end sys timer = " + textRecord.getName());
				sysTimeRecord = null;
			} else if (textRecord instanceof TitleRecord) {
				//停止隐藏计时器
				if (isHideTimerRunning()) {
					cancelHideTimers();
					clearPendingTitle();
				}
				HmLogger.logDebug(getClassTag(), "end title timer = " + textRecord.getName());
				titleRecord = null;
			} else if (textRecord instanceof TextGroupRecord) {
				removeOverlayRecord(textRecord.getName());
			} else if (textRecord instanceof WoaoLogoRecord) {
				delegate.cancelTimer();
			}

			HmLogger.logDebug(getClassTag(), "del pre and live logo = " + textRecord.getName());
			osAdapter.deselectItem(textRecord.getName());
			osAdapter.removePreSelected(textRecord.getName());

			if (service != null) {
				service.removeLogoOverlay(textRecord.getName());
				service.removePreOverlay(textRecord.getName());
			}
		}
	}

	/**
	 * Returns the holder for the first window whose source tag matches, or null. A null tag
	 * matches a source with a null tag. HashMap order is not defined, so with duplicate tags any
	 * matching window may be returned.
	 */
	private DirectedLiveViewHolder3 findViewHolderBySource(String tag) {
		for (Integer index : sourceMap.keySet()) {
			SourceRecord record = sourceMap.get(index);
			if (record != null && AppUtils.equalsNullSafe(tag, record.getTag())) {
				return getViewHolder(index);
			}
		}
		return null;
	}

	private void startRtspServer(RtspType type) {
		if (service != null && type != null) {
			// The button tag records which server type is running. updateRtspButton flips the
			// current selection. Types other than RtspS and Sip only change the button.
			mRtspSBtn.setTag(type);
			updateRtspButton(!mRtspSBtn.isSelected());
			notifyOverlayEffect(LiveReporter.ReportEvent.rtspServiceOpen, null);
			switch (type) {
				case RtspS:
					service.startRtspsService();
					showToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
					break;
				case Sip:
					service.startSipServer();
					showToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
					break;
				default:
					break;
			}
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
		}
	}

	/**
	 * Does nothing when auxSourceB is null. The display name is taken from the new address before
	 * the service and the window are refreshed.
	 */
	private void updateSourceAddress(int index, String address) {
		SourceRecord record = this.auxSourceB;
		if (record != null) {
			record.addFilePath(address);
			this.auxSourceB.setName2(AppUtils.getFileName(address));
			SnService service = this.service;
			if (service != null) {
				service.updateSource(this.auxSourceB);
			}
			assignSource(index, this.auxSourceB);
		}
	}

	private void stopRtmpServer() {
		if (service != null) {
			// The tag is cleared and the RTMP channel binding is reset to null, so no window stays
			// tied to the stopped server.
			mRtmpBtn.setTag(null);
			updateRtmpButton(false);
			this.service.stopRtmpService();
			bindRtmpChannels(null);
			notifyOverlayEffect(LiveReporter.ReportEvent.rtmpServiceClose, null);
		}
	}

	private void setViewSize(int width, int height) {
		this.viewSize.x = width;
		this.viewSize.y = height;
		HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
		updateInfoText();
	}

	/**
	 * Returns the first window whose source passes the LiveUtils camera check, or -1 when none
	 * does. Which match comes first follows HashMap order.
	 */
	/**
	 * The slot holding the second HDMI (camera 2) input, or -1 (daobo8 findHdmi2Index; the first
	 * input's lookup is findPlayableIndex).
	 */
	private int findHdmi2Index() {
		for (Integer cIndex : this.sourceMap.keySet()) {
			SourceRecord info = this.sourceMap.get(cIndex);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
				return cIndex;
			}
		}
		return -1;
	}

	private int findPlayableIndex() {
		for (Integer cIndex : this.sourceMap.keySet()) {
			SourceRecord info = this.sourceMap.get(cIndex);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
				return cIndex;
			}
		}
		return -1;
	}

	private void refreshSourceDialog() {
		Dialog dialog = this.sourceDialog;
		if (dialog != null && dialog.isShowing()) {
			refreshSourceList((Integer) this.sourceDialog.getTag(), false);
		}
	}

	private void setPlayControlsEnabled(boolean enabled) {
		mPlayBtn.setEnabled(enabled);
		mPlayBtnText.setEnabled(enabled);
		mRecordBtn.setEnabled(enabled);
		mRecordBtnText.setEnabled(enabled);
		mRtspSBtn.setEnabled(enabled);
		mRtspSBtnText.setEnabled(enabled);
	}

	private void stopRtmpTagAnim() {
		// Same reset as the record animation, but on the background drawable of mRtmpTag.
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
     * Upper bound for the slot loop in refreshHolderVisibility; slots 0 to channelCount - 1 are
     * visited.
     */
    private static final int directedSelected = V68DirectedLiveActivity2.channelCount;

    public enum LiveErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void updateVolume(String sourceTag, int per, boolean isPlay) {
        // Percent to fraction in float arithmetic, e.g. per 75 gives 0.75.
        float vol = Float.valueOf(per) / 100;
        if (DeviceChecks.isSpecialDevice(sourceTag)) {
            // On devices without platform capability, local volume is shown as 0 when something is
            // playing but none of the playing indexes is a slot in use or an available channel. A
            // null or empty index list leaves the volume unchanged.
            if (!isPlatformCapable()) {
                boolean hasActiveSource = false;
                List<Integer> indexList = player.getSelectedSources();
                if (indexList != null && indexList.size() > 0) {
                    for (Integer index : indexList) {
                        if (isSlotInUse(getSlotForPosition(index)) || isChannelAvailable(index)) {
                            hasActiveSource = true;
                            break;
                        }
                    }
                    if (!hasActiveSource) {
                        vol = 0;
                    }
                }
            }
            if (DeviceChecks.isUsbAudio(sourceTag)) {
                mLocalUsbVolume.setPlay(isPlay);
                mLocalUsbVolume.setPer(vol);
                if (!isPlatformCapable()) {
                    player.onScaleChanged(vol);
                }
            } else {
                mLocalVolume.setPlay(isPlay);
                mLocalVolume.setPer(vol);
                if (!isPlatformCapable()) {
                    player.onScaleChanged(vol);
                }
            }
            // Local devices have no slot holder, so the per-slot update below must not run for
            // them.
            return;
        }
        int slotIndex = findChannelIndex(sourceTag);
        DirectedLiveViewHolder3 holder = getViewHolder(slotIndex);
        if (holder != null) {
            if (isSlotInUse(slotIndex) && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(vol);
                if (!isPlatformCapable()) {
                    player.onGainChanged(slotIndex, vol);
                }
            } else {
                holder.volumeView.setCurrent(0);
                if (!isPlatformCapable()) {
                    player.onLocalVolumeChanged(slotIndex, 0);
                }
            }
        }
    }

    /**
     * Returns the first matching slot in HashMap order, or -1 if none matches. With several
     * matches, which one is returned is not defined.
     */
    private int findReachableSlot() {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (LiveUtils.isCamera2N8Type(
                    getApplicationContext(), record.getVideoSource(), record.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void refreshTransportBar() {
        playNextRtmp(false);
        if (filterEnabled || hasAudioSource) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyModeChange(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    private void markSlotSelected(int slotIndex) {
        selectedIds.add(slotIndex);
        getViewHolder(slotIndex).index.setSelected(true);
    }

    private void stopStreamOfType(RtspType type) {
        // Nothing happens when the service or type is null. The button tag is cleared and its
        // state toggled before the server closes. Only RtspS and Sip close a server; any other
        // type only updates the UI and reports.
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            updateRtspButton(!mRtspSBtn.isSelected());
            notifyOverlayEffect(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (type) {
                case RtspS: {
                    service.stopRtsp();
                    break;
                }
                case Sip: {
                    service.stopSip();
                    break;
                }
            }
        }
    }

    private void handleVolumeAction(int slotIndex, VideoSettingsDialog.ControlAction action) {
        // The incoming index is converted once with getSlotForPosition. Both the record lookup and the
        // holder below use the converted value.
        int index = getSlotForPosition(slotIndex);
        SourceRecord record = getChannel(index);
        if (record == null) {
            return;
        }
        if (editor.isShowingDevice(record.getTag())) {
            // Pending message 16 is removed before adjusting, so every action restarts it through
            // postRetryMessage. When the app is in the background, the dialog is dismissed
            // instead.
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    editor.increaseVolume();
                    break;
                case mute:
                    editor.toggleMute();
                    break;
                case sub:
                    editor.decreaseVolume();
                    break;
            }
            if (ActivityStack.isAppInForeground(getApplicationContext())) {
                postRetryMessage();
            } else {
                DialogHelper.dismissDialogSafely(editor);
            }
        } else {
            editor.showSettingsWithAction(record, getViewHolder(getSlotForPosition(slotIndex)).point, action);
        }
    }

    private void refreshAtmosphereItem(Object item) {
        updateLogo(item, 1);
    }

    /**
     * True only for a custom-mode scene whose record has at least one box with source index -1. A
     * null scene, missing record or null box list gives false.
     */
    private boolean containsUnboundBox(DirectorScene scene) {
        if (scene != null && ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord record = modeManager.findCustomRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                for (CustomBoxRecord box : record.getBoxes()) {
                    if (box.getSourceIndex() == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void refreshHolderVisibility() {
        List<StreamSession> items = service.getAudioSessions();//所有源
        for (int slotIndex = 0; slotIndex < directedSelected; slotIndex++) {
            DirectedLiveViewHolder3 holder = getViewHolder(slotIndex);
            if (!hasSourceAt(slotIndex)) {
                holder.muteBtn.setVisibility(View.INVISIBLE);
            } else {
                SourceRecord record = getChannel(slotIndex);
                // Conference sources are skipped, so their play-state view keeps whatever
                // visibility it already had.
                if (record.getVideoSource() != InputType.Conference) {
                    if (LiveUtils.isSelectableType(record.getVideoSource())) {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                        for (StreamSession session : items) {
                            if (session == null || !AppUtils.equalsNullSafe(session.getId(), record.getTag())) {
                                continue;
                            }
                            // Selected means paused, and the tag carries the session level. The
                            // view becomes visible only when a session with the same id as the
                            // source tag exists.
                            holder.muteBtn.setSelected(session.isPaused());
                            holder.muteBtn.setTag(session.getLevel());
                            holder.muteBtn.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private void startMosaicPreview() {
        if (service != null) {
            SnService snService = service;
            snService.startPreview();
            ArrayList<String> items = new ArrayList<>();
            // The mosaic is a 1x1 layout holding only the active source's tag, so activeSource
            // must be set before this runs.
            items.add(activeSource.getTag());
            snService.applyMosaic(MosaicType.mosaic1x1, items);
            snService.commitMosaic();
        }
    }

    private void stopTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
                // ignore
            }
            // Whether or not stop succeeded, the first frame is shown so the tag does not freeze
            // mid-animation.
            drawable.selectDrawable(0);
        }
    }

    private void syncVisibleItems() {
        // The contents are replaced in place, so the same list object is handed to modeManager on
        // every call.
        pendingItems.clear();
        pendingItems.addAll(allItems);
        modeManager.setScenes(pendingItems);
    }

    private int findSlotByType(InputType videoSource) {
        int slot = -1;
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (record.getVideoSource() == videoSource) {
                slot = index;
                break;
            }
        }
        return slot;
    }

    private void applyChannelNames(ArrayList<String> pics) {
        auxSourceB.setFilePathList(pics);
        if (service != null) {
            service.updateSource(auxSourceB);
        }

        if (channelNames != null) {
            channelNames.setPics(pics);
            int index = channelNames.getSelectedIndex();
            // With no selection, the first picture becomes current and index 0 is pushed to the
            // controller. In that case pics must not be empty.
            if (index == -1) {
                channelNames.setCurrentPic(pics.get(0));
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageListController(auxSourceB.getTag());
                if (controller != null) {
                    controller.setImages(pics);
                    controller.setIndex(index);
                }
            }
        }
    }

    private void markSlotPending(int slotIndex) {
        hiddenIndices.add(slotIndex);
    }

    private void clearPendingTitle() {
        if (titleRecord != null) {
            osAdapter.removeFinishedKey(titleRecord.getName());
            osAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Mirror of syncNetworkSources: the pre ids are pushed as pre overlays and then stored as
     * pending ids. Ids whose item is not found are still stored but not sent to the service.
     */
    private void syncCameraSources() {
        List<String> added = osAdapter.getPreIds();
        List<String> ids = new ArrayList<>();
        List<OverlayItem> items = new ArrayList<>();
        // Copied so that setPendingIds receives a separate list from the one getPreIds returned.
        ids.addAll(added);
        for (String tag : ids) {
            OverlayItem ve = osAdapter.findItem(tag);
            if (ve != null) {
                items.add(ve);
            }
        }
        if (service != null) {
            service.applyPreOverlays(items);
        }
        osAdapter.setPendingIds(ids);
    }

    private boolean hasSourceAt(int slotIndex) {
        return getChannel(slotIndex) != null;
    }

    private void bindRtmpChannels(List<SessionInfo> items) {
        nameList.clear();
        overlayList.clear();
        giftItems2.clear();
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Entries with null or empty names are skipped, but numbering keeps the original
                // position. If entry 2 has no names, the buttons read 1 and 3.
                if (items.get(i).getNames() == null || items.get(i).getNames().size() <= 0) {
                } else {
                    String displayName = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord record = new SourceRecord();
                    record.setVideoSource(InputType.LocalRtmpService);
                    // The tag is built from all names, while the URL is only the first name.
                    record.setTag(SourceHelper.toRtmpServerTag(items.get(i).getNames()));
                    record.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, record.getTag()));
                    record.setUrl(items.get(i).getNames().get(0));
                    record.setDevType(SourceType.Rtmp);
                    record.setName2(displayName);
                    SessionInfo rtmp = items.get(i);
                    if (rtmp != null && rtmp.getState() == OpenState.OPENED) {
                        // The in-progress suffix goes on the display name only; the record's name2
                        // keeps the plain name.
                        displayName += getString(R.string.rtmp_channel_push_ing);
                    }
                    nameList.add(displayName);
                    giftItems2.add(record);
                    overlayList.add(rtmp);
                }
            }
            // nameList ends with one extra entry (stop) or two (pull, then stop). Its leading
            // positions line up with giftItems2 and overlayList, but it is longer than both. For a
            // null list all three are left empty.
            if (!AppConfig.isLiteMode()) {
                nameList.add(getString(R.string.rtmp_pull_channel));
            }
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) sourceList2.getAdapter()).notifyDataSetChanged();
    }

    private void startRtmpPush() {
        RtmpRecord record = new RtmpRecord();
        // Only the first active item is pushed, so activeItems must not be empty here.
        // The first active item's URL is the record name and pushUrl its path (D3's record push).
        record.setName(activeItems.get(0).getUrl());
        if (pushUrl == null) {
            // A null push URL is sent as an empty string.
            record.setPath("");
        } else {
            record.setPath(pushUrl);
        }
        if (service != null) {
            int result = service.addRtmpRecord(record);
            if (!DeviceChecks.isNotSpecialState(result)) {
                dismissLoading();
                showSubmitFailure(result);
            }
        }
    }

    private void resumePlayback() {
        hasPermission = true;
        // Records whether a push was running before it is stopped below.
        isMuted = isPush;
        if (isPush) {
            stopPush();
        }
        stopPreview(true);
    }

    /**
     * Called where the preview stops (false) and starts playing (true), and by the codec check in
     * the encoder setup (true first, false when H.264 is not allowed): pinch zoom is switched off
     * and the play controls follow the flag (daobo3 resetZoomBar at the preview places, Crop's
     * unlockPlayback with the same body at the codec check).
     */
    private void restartPush(boolean toIdle) {
        zoomEnabled = false;
        setPlayControlsEnabled(toIdle);
    }

    /**
     * Empty, as in the sibling screens (daobo3 emptyHook, VirtualStudioActivity doNothing), which
     * call it at the same place when the preview stops.
     */
    private void releaseUnused() {
    }

    /**
     * After the call (message 3): undoes resumePlayback's flag and puts the push flag back to the
     * value it saved in isMuted.
     */
    private void resumeAfterCall() {
        hasPermission = false;
        isPush = isMuted;
    }

    /**
     * Mirror of syncCameraSources: the pending ids are pushed as pending overlays and then stored
     * as pre ids.
     */
    private void syncNetworkSources() {
        List<String> added = osAdapter.getPendingIds();
        List<String> ids = new ArrayList<>();
        List<OverlayItem> items = new ArrayList<>();
        ids.addAll(added);
        for (String tag : ids) {
            OverlayItem ve = osAdapter.findItem(tag);
            if (ve != null) {
                items.add(ve);
            }
        }
        if (service != null) {
            service.applyPreOverlays(items);
        }
        osAdapter.setPreIds(ids);
    }

    private boolean containsSourceId(String sourceId) {
        boolean contains = false;
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (AppUtils.equalsNullSafe(record.getTag(), sourceId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void resetTransport() {
        playNextRtmp(false);
    }

    // 绑定选中的源
    private void assignSource(int slotIndex, SourceRecord selected) {
        if (selected == null) {
            return;
        }
        // 检查功能能否直接使用
        app.net.task.DeviceType functionDev = null;
        if (DeviceChecks.isUsbCamera(selected.getVideoSource())) {
            functionDev = usbCamera;
        } else if (selected.getVideoSource() == InputType.USB_Device) {
            functionDev = usbdevice;
        } else if (selected.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiSupported()) {
                if (!isZoomAllowed()) {
                    showHdmiSnackbar();
                }
            }
        }
        if (functionDev != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord function = service.getFunctionRecord(functionDev);
            // With no known function state, a refresh is requested and the assignment is
            // abandoned. The user has to pick the source again.
            if (function == null || function.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + functionDev + "," + function.toString());
            // Only Opened or Trial lets a USB camera or USB device through; any other state opens
            // settings panel 2 instead.
            if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                showPrompt(2, selected);
                return;
            }
        }
        if (hasSourceAt(slotIndex)) {//有源
            SourceRecord previous = getChannel(slotIndex);
            if (AppUtils.equalsNullSafe(previous.getTag(), selected.getTag())) {
                return;
            }
            if (service != null) { // 删除已有的源
                // Service slot ids are one-based, hence the + 1.
                service.removeSource(slotIndex + 1, previous.getTag());
            }
        }
        if (selected.getVideoSource() == InputType.Screen) {
            // Screen capture is requested only when sharing is not already on. Binding below
            // continues without waiting for the result.
            if (!isShareScreenOn()) {
                requestScreenCapture(236);
            }
        } else if (selected.getVideoSource() == InputType.AirPlay) {
            showPrompt(9, null);
        }

        if (service != null) {
            int index = getPositionForSlot(slotIndex);
            service.bindSourceTag(index + 1, selected.getTag());
            service.addSource(index + 1, selected);
        }

        HabitLogger.getInstance().addSource(selected);
        sourceMap.put(slotIndex, selected);
        bindSourceToHolder(slotIndex, selected);

        //开始源 (the slot is on the program: applyScene marked it through markSlotSelected)
        if (selectedIds.contains(slotIndex)) {
            if (modeManager.getStartMode() != null) {
                applyScene(modeManager
                        .findStartScene(modeManager.getStartMode().getCacheKey()), true);
            } else {
                startPreview();
            }
        }
        //结束源 (the slot is on the preview: applyPreviewScene marked it through markSlotPending)
        if (isHidden(slotIndex)) {
            if (modeManager.getEndMode() != null) {
                applyPreviewScene(modeManager
                        .findEndScene(modeManager.getEndMode().getCacheKey()), true);
            } else {
                startMosaicPreview();
            }
        }
    }

    private void setupAtmosphereList() {
        // The ADD placeholder goes in before the adapter is built, so it is the first item. Clicks
        // on any item that is not a SoundEffectInfo, ADD included, open the picker after a login
        // check.
        if (AppConfig.showAtmosphereAdd) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmosphereRecyclerAdapter(this, atmosphereItems);
        // A one-span horizontal grid lays items out as a single row. Recycling on detach returns
        // the children to the view pool when the list is detached.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mAtmosphereRecylerView.setLayoutManager(layoutManager);
        mAtmosphereRecylerView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                if (data instanceof SoundEffectInfo) {
                    SoundEffectInfo effect = (SoundEffectInfo) data;
                    if (service != null) {
                        service.playAudio(DeviceType.SoundEffect, effect.getLocalPath(), 6);
                    }

                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                        return;
                    }
                    Intent intent = new Intent(V68DirectedLiveActivity2.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean isRemoteType(InputType source) {
        return LiveUtils.isSelectableType(source);
    }

    private void releaseHooks() {
    }

    private void releaseLiveResources() {
    }

    private void stopAllPlayback() {
        clearDisplayInfo();
        GameDialog dialog = gameDialog;
        if (dialog != null) {
            dialog.stopGame(false);
        }
        releaseLiveResources();
        hideLoadingView();
        dismissBadNetTips();
        // The BGM controls of whichever audio panel is in use go back to the add state (the
        // siblings' resetState: showBgmAdd + hideBgmLayout).
        if (isPlatformCapable()) {
            audioSwitcher.showBgmAdd();
            audioSwitcher.hideBgmLayout();
        } else {
            player.showBgmAddLayout();
            player.hideBgmLayout();
        }
    }


    /**
     * 推流画面数量
     */
    private static final int streamCount = LiveConfig.streamCount;

    /**
     * One preview per pushed stream.
     */
    private static final int previewCount = V68DirectedLiveActivity2.streamCount;


    boolean isFlash;

    /**
     * Changes the push state and sends start or stop reports. With play=true it may return without
     * setting isPush: another step runs first, such as playNextRtmp, refreshNetworkState or
     * sendTextRecord, or a pending request is awaited. A caller must call
     * again once that step completes.
     */
    private void setPushState(boolean play) {
        // Repeating the current state does nothing, so the stop or start reports below are never
        // sent twice in a row.
        if (this.isPush == play) {
            return;
        }

        if (play) {
            // With filterEnabled and gameEnabled off, the push never starts here;
            // playNextRtmp(true) runs instead.
            if (this.filterEnabled) {
                if (!this.gameEnabled) {
                    this.playNextRtmp(true);
                    return;
                } else {
                    if (this.interaction != null && this.interaction.isBusy()) {
                        return;
                    }
                }
            }

            // Transport mode has four preconditions, checked in this order: pending streams exist,
            // formReady, isPreviewing, and no pending interaction request. The first one that
            // fails decides the single action taken.
            if (this.isTouchBtnOn()) {
                //使用导播推流
                if (this.plusTargets.size() == 0) {

                    this.refreshNetworkState(true);
                    return;
                }

                if (!this.formReady) {
                    this.playNextRtmp(true);
                    return;
                }

                if (!this.isPreviewing) {
                    this.sendTextRecord();
                    return;
                }

                if (this.interaction != null && this.interaction.isBusy()) {
                    return;
                }
            }

        }
        HmLogger.logDebug(this.getClassTag(), "toggled push state .isPush=" + play);
        this.isPush = play;
        //更改图标样式
        if (isPlayBtnOn()) {
            updatePlayButton(play);
            this.mShareScreenBtnLyt.setVisibility(View.GONE);
            this.mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            updateShareButton(play);
            this.mPlayBtnLyt.setVisibility(View.GONE);
            this.mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchBtnOn()) {
            updateTouchButton(play);
            this.mPlayBtnLyt.setVisibility(View.GONE);
            this.mShareScreenBtnLyt.setVisibility(View.GONE);
        }
        if (play) {
            //开始推流
            startPush(true);
            if (!isRecordTimerRunning()) {
                startElapsedTimer();
            }
            this.updateDelayText();
            // Start and stop are reported to the service only when there is at least one active
            // target. The room id always comes from the first target's URL.
            if (this.activeItems != null && this.activeItems.size() > 0) {
                // A fresh decimal string of the current time in milliseconds becomes the device id
                // for this push session. It is kept until the matching stop report and cleared
                // afterwards.
                this.ipAddress = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(this.ipAddress);
                controlState.setRoomId(this.activeItems.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                // With a formId set, the report uses the form variant and also sends a report
                // event through notifyOverlayEffect. Without one, only the plain control state is
                // sent.
                if (this.formId != null) {
                    controlState.setMessage(this.formId);
                    this.service.sendControlStateWithForm(controlState);
                    this.notifyOverlayEffect(LiveReporter.ReportEvent.report, "start formId=" + this.formId);
                } else {
                    this.service.sendControlState(controlState);
                }

                if (this.displayHelper != null) {
                    this.displayHelper.start(this.service, this.ipAddress);
                }
            }
        } else {
            if (isTouchBtnOn()) {
                this.mTransportBtnLyt.setVisibility(View.GONE);
            }
            //隐藏网络不好
            this.dismissBadNetTips();
            this.clearDisplayInfo();
            this.hideDelayPublishText();
            //结束推流
            stopPush();
            clearViewTags();
            this.mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (this.isStarted) {
                this.mTouchBtnLyt.setVisibility(View.VISIBLE);
            }

            // A stop report is sent only if a start report was sent, because ipAddress is set only
            // when a start report goes out. Both reports then carry the same device id.
            if (this.ipAddress != null && this.activeItems != null && this.activeItems.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(this.ipAddress);
                controlState.setRoomId(this.activeItems.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (this.formId != null) {
                    controlState.setMessage(this.formId);
                    this.service.sendControlStateWithForm(controlState);
                    this.notifyOverlayEffect(LiveReporter.ReportEvent.report, "stop formId=" + this.formId);
                } else {
                    this.service.sendControlState(controlState);
                }

                if (this.displayHelper != null) {
                    this.displayHelper.stop();
                }
            }
            // Cleared on every stop, so a later stop without a new start sends no report.
            this.ipAddress = null;
        }
    }

    private List<SourceRecord> sourceItems = new ArrayList<>();

    private void forwardStatus(SourceHelper.NetworkQuality status) {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setSecondaryStream(status);
        }
    }

    private void forwardEvent(SourceHelper.NetworkQuality status) {
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setPrimaryStream(status);
        }
    }

    private void setTempText(String s) {
        // The view shows the value followed by the degree Celsius sign, for example "30" shows as
        // "30℃". The reporter receives the bare value.
        this.mTempTextView.setText(s + "\u2103");
        LiveReporter eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.setTemperature(s);
        }
    }

    /**
     * Repeating the current state does nothing. Entering playing also resets modeState; stopped
     * only dismisses the loading view.
     */
    private void setPreviewState(PlayState playState) {
        if (this.playState == playState) {
            return;
        }
        HmLogger.logDebug(this.getClassTag(), "toggled preview state=" + playState);
        this.playState = playState;
        switch (playState) {
            case loading:
                this.showLoadingView();
                break;
            case playing:
                if (this.modeState != null) {
                    this.modeState.resume();
                }
                this.hideLoadingView();
                break;
            case stopped:
                this.hideLoadingView();
                break;
            default:
                break;
        }
    }

    private String playMediaId;

    /**
     * 初始化音量面板
     */
    private void initVolumePanels() {
        this.player = new AudioSettingsPanel(this, this.mVolumeView, isZoomAllowed(), streamCount);
        this.player.setService(this.service);
        this.player.setCallback(new AudioSettingsPanel.AudioCallback() {
            @Override
            public void onLocalSourceChanged(boolean isChecked) {
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(false);
                V68DirectedLiveActivity2.this.player.onFlagChanged(false);
                if (V68DirectedLiveActivity2.this.player.hasSelectableSource()) {
                    V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.onFlagChanged(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.GONE);
                }
                if (V68DirectedLiveActivity2.this.player.isUsbCheckboxChecked()) {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.onFlagChanged(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isSourceLocked(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                // The panel works with unmapped indexes; every lookup goes through getSlotForPosition first.
                return activity.isSlotInUse(activity.getSlotForPosition(index));
            }

            @Override
            public void onBgmAdd(ArrayList<String> list) {
                Intent intent = new Intent(V68DirectedLiveActivity2.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), list);
                // Both panels start the BGM picker with request code 241, so their results cannot
                // be told apart by the request code.
                V68DirectedLiveActivity2.this.startActivityForResult(intent, 241);
            }

            @Override
            public SourceRecord getSourceInfo(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                return activity.getChannel(activity.getSlotForPosition(index));
            }

            @Override
            public void onGainAdjusted() {
                V68DirectedLiveActivity2.this.refreshHolderVisibility();
            }

            @Override
            public void onVolumeLockChanged() {
                // A current scene that is not a special entry (add, null mode...) is reloaded by its
                // key without the second switch option. Otherwise the default scene is shown.
                SceneConfig scene = V68DirectedLiveActivity2.this.modeManager.getCurrentScene();
                if (scene != null && !scene.isSpecialMode()) {
                    V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                    activity.applyScene(activity.modeManager.findScene(scene.getCacheKey()), false);
                } else {
                    // applyScene falls back to the default scene for null.
                    V68DirectedLiveActivity2.this.applyScene(null, false);
                }
                V68DirectedLiveActivity2.this.updateVolumeLockButtons();
            }
        });
        this.audioSwitcher = new LiveAudioPanel(this, this.mSCardVolumeView, isZoomAllowed(), streamCount);
        this.audioSwitcher.setService(this.service);
        this.audioSwitcher.setListener(new LiveAudioPanel.AudioPanelListener() {
            @Override
            public void onAudioSourceChanged(boolean isChecked) {
                // Unlike the first panel, this one always shows the local volume bar and enables
                // local volume, whatever is selected.
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(false);
                V68DirectedLiveActivity2.this.mLocalVolume.setVisibility(View.VISIBLE);
                V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                V68DirectedLiveActivity2.this.mLocalVolume.setCurrent(0);
                V68DirectedLiveActivity2.this.player.onFlagChanged(true);
                if (V68DirectedLiveActivity2.this.audioSwitcher.isUsbChecked()) {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.VISIBLE);
                    V68DirectedLiveActivity2.this.mLocalIcon.setSelected(true);
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setCurrent(0);
                    V68DirectedLiveActivity2.this.player.onFlagChanged(true);
                } else {
                    V68DirectedLiveActivity2.this.mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPickBgm(ArrayList<String> list) {
                Intent intent = new Intent(V68DirectedLiveActivity2.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), list);
                V68DirectedLiveActivity2.this.startActivityForResult(intent, 241);
            }

            @Override
            public SourceRecord getScreenSource(int index) {
                V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                return activity.getChannel(activity.getSlotForPosition(index));
            }

            @Override
            public void onChannelSelectionChanged() {
                SceneConfig scene = V68DirectedLiveActivity2.this.modeManager.getCurrentScene();
                if (scene != null && !scene.isSpecialMode()) {
                    V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                    activity.applyScene(activity.modeManager.findScene(scene.getCacheKey()), false);
                } else {
                    // applyScene falls back to the default scene for null.
                    V68DirectedLiveActivity2.this.applyScene(null, false);
                }
            }
        });
    }

    private void hideHelpImage() {
        this.mHelpImageView.setImageBitmap(null);
        this.mHelpImageView.setVisibility(View.GONE);
    }

    /**
     * 刷新各画面的音量锁定按钮
     */
    private void updateVolumeLockButtons() {
        // The lock button is hidden for every preview. Only previews 0 to 3 get their selected
        // state refreshed; higher indexes keep whatever state they had.
        for (int i = 0; i < previewCount; i++) {
            // Logical index i is mapped through getSlotForPosition to find its holder, while the lock state
            // is still read by the unmapped i.
            DirectedLiveViewHolder3 holder = getViewHolder(getSlotForPosition(i));
            holder.volumeLockBtn.setVisibility(View.GONE);
            if (this.player != null && !isPlatformCapable()) {
                if (i == 0) {
                    holder.volumeLockBtn.setSelected(this.player.isLockedSource(0));
                } else if (i == 1) {
                    holder.volumeLockBtn.setSelected(this.player.isLockedSource(1));
                } else if (i == 2) {
                    holder.volumeLockBtn.setSelected(this.player.isLockedSource(2));
                } else if (i == 3) {
                    holder.volumeLockBtn.setSelected(this.player.isLockedSource(3));
                }
            }
        }
    }

    /**
     * 初始化设置
     */
    private void initStreamSettings() {
        // Builds the settings controller only once. Later calls, including the danmu setup below,
        // do nothing while bitrateController is set.
        if (this.bitrateController == null) {
            this.bitrateController = new CacheRecorder(this);

            this.bitrateController.setSnService(this.service);
            this.bitrateController.setScreenMode(DirectorLayout.V68Horizontal);
            this.bitrateController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            this.bitrateController.setModeSwitch(SourceHelper.getTransitionType());
            this.bitrateController.hideModeSwitch();
            this.bitrateController.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            this.bitrateController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    V68DirectedLiveActivity2.this.updateBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    V68DirectedLiveActivity2.this.setCacheRecorderLogoEnabled(isChecked);
                }

                @Override
                public void onModeSwitched(int idx) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(idx);
                    SourceHelper.saveTransitionType(type);
                    if (V68DirectedLiveActivity2.this.service != null) {
                        EncoderConfig config = V68DirectedLiveActivity2.this.service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onMirrorAngleChanged(int idx) {
                    MirrorMode mode = MirrorMode.fromValue(idx);
                    SourceHelper.saveMirrorAngle(mode);
                    if (V68DirectedLiveActivity2.this.service != null) {
                        EncoderConfig config = V68DirectedLiveActivity2.this.service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }

                }

                @Override
                public void onCacheRecorderChanged(boolean enabled) {
                    V68DirectedLiveActivity2.this.setCacheRecording(enabled);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int index, boolean fromUser) {
                    if (fromUser && V68DirectedLiveActivity2.this.service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // Each seek bar step is 100 above minBitrate; for example, step 15
                            // with minBitrate 500 gives 2000.
                            int rate = index * 100 + V68DirectedLiveActivity2.this.minBitrate;
                            V68DirectedLiveActivity2.this.bitrateController.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The final rate is read back from the bar rather than taken from
                        // onSeekProgress, so it is computed and saved even when the change did not
                        // come from the user.
                        int rate = V68DirectedLiveActivity2.this.bitrateController.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + V68DirectedLiveActivity2.this.minBitrate;
                        HmLogger.logDebug(V68DirectedLiveActivity2.this.getClassTag(), "update rate=" + rate);
                        V68DirectedLiveActivity2.this.bitrateController.setBitrateText(rate);
                        // Custom output and normal output keep their bitrate under separate
                        // preference keys, so changing one leaves the other unchanged.
                        if (V68DirectedLiveActivity2.this.customOutput) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        }
                        HmLogger.logDebug(V68DirectedLiveActivity2.this.getClassTag(), "save rate=" + rate);
                        V68DirectedLiveActivity2.this.service.setOutBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            this.bitrateController.setMirrorAngle(SourceHelper.getMirrorAngle());
            this.hideDanmuViews();
            if (AppConfig.danmuEnabled) {
                this.setPanelShown(false);
                // Runs 500 ms later and reads containerSize at that time, not at the moment it is
                // posted.
                this.messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Point point = V68DirectedLiveActivity2.this.containerSize;
                        V68DirectedLiveActivity2 activity = V68DirectedLiveActivity2.this;
                        DanmuMessageHelper.adjustDanmuWidth(point, activity.mRecyclerView, activity.mGiftListView,
                                activity.mDanmuStatusText, activity.mDanmuContent);
                    }
                }, 500L);
                //初始弹幕平台
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // The extra must be exactly the name of a RoomType constant; otherwise
                    // Enum.valueOf throws IllegalArgumentException.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }
        }
    }

    /**
     * 按锚点调整视频左边距
     */
    private void adjustVideoMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mVideoView.getLayoutParams();
        // The left margin is 1 minus the anchor x. For example, anchorPoint.x = 101 gives a margin
        // of -100, which shifts the video 100 px left.
        params.setMargins(1 - this.anchorPoint.x, 0, 0, 0);
        this.mVideoView.setLayoutParams(params);
    }

    /**
     * Copies the indexes first because removeCacheLogo removes from cacheLogoIndexes; removing
     * from the set while iterating it directly would throw ConcurrentModificationException.
     */
    private void removeAllCacheLogos() {
        List<Integer> indexes = new ArrayList<>();
        for (Integer index : this.cacheLogoIndexes) {
            indexes.add(index);
        }
        for (Integer index : indexes) {
            this.removeCacheLogo(index);
        }
    }

    private void initDanmuDialog() {
        // The dialog and its listener are created only once per activity.
        if (danmuDialog == null) {
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean isEnabled, String url) {
                    // Turning danmu off clears both message and gift lists and the status text.
                    // Turning it on only switches the preview mode.
                    if (!isEnabled) {
                        V68DirectedLiveActivity2.this.setPanelShown(false);
                        V68DirectedLiveActivity2.this.danmakuAdapter.clearItems();
                        V68DirectedLiveActivity2.this.giftAdapter.clearItems();
                        V68DirectedLiveActivity2.this.mDanmuStatusText.setText(null);
                    } else {
                        V68DirectedLiveActivity2.this.setPanelShown(true);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean isEnabled) {

                }
            });
        }
    }

    private void startPlaying(SurfaceView surfaceView) {
        this.isInteractive = true;
        HmLogger.logDebug(this.getClassTag(), "inPlay ....");
        // The surface is attached and the preview marked as playing before the surface size is
        // updated and the push restarted.
        this.setContainerSurface(surfaceView);
        this.setPreviewState(PlayState.playing);
        this.updateSurfaceSize();
        this.restartPush(true);
        this.updateCamState();
        // autoFocusEnabled works as a one-shot flag: the cache recorder check is restored from
        // preferences only on the first qualifying play. This requires initStreamSettings to have
        // created bitrateController beforehand.
        if (this.autoFocusEnabled && !this.isZoomAllowed()) {
            this.autoFocusEnabled = false;
            this.bitrateController.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    private void removeCacheLogo(int index) {
        // Indexes at or beyond sourceArray.length are ignored. Without a service the index also
        // stays in cacheLogoIndexes.
        if (this.service != null && index < this.sourceArray.length) {
            HmLogger.logDebug(this.getClassTag(), "removeCacheRecorderLogo:index=" + index);
            this.service.removeLogo(this.sourceArray[index].getName());
            // Boxes the int, so this removes the value from the set, not a position.
            this.cacheLogoIndexes.remove(index);
        }
    }

	ListPicker mediaHelper;

	private int playMode;

	private float pinchScale;

	boolean isPlaying = false;


	/**
	 * isCamReady is true only for exactly one non-null source whose video source is Camera. A null
	 * list, an empty list or several sources all leave it false.
	 */
	private void onPlayStreamsChanged(List<SourceRecord> sources) {
		 refreshVolumeIndicators();
		// The loading state is set only when the preview is neither loading nor previewing, so an
		// active preview is not knocked back to loading.
		if(!isLoading() && !isPlaying()){
			setPreviewState(PlayState.loading);
		}
		if (sources != null && sources.size() == 1 && sources.get(0) != null && sources.get(0).getVideoSource() == InputType.Camera) {
			isCamReady = true;
		} else {
			isCamReady = false;
		}
		HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isCamReady);

		updateCamState();
		refreshEditorSelection();
		player.refreshVolumeLock();
	}

	private void initGameDialog() {

		gameDialog = new GameDialog(this);
		gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
			@Override
			public void onUpdate(GameRecord record) {
				updateLogo(record);
			}

			@Override
			public void onSave(GameRecord record) {
				updateOverlay(record);
			}

			// The edited record is not passed on; the time menu opens with request code 238 only.
			@Override
			public void onTimeEdit(GameRecord record) {
				Intent intent = new Intent(V68DirectedLiveActivity2.this,ShowGameTimeMenu.class);
				startActivityForResult(intent,238);
			}
		});
	}

	/**
	 * 启动视频播放
	 */
	private void startPreview(SurfaceView surfaceView) {
		HmLogger.logDebug(getClassTag(), "pre inPlay ....");
		setPreviewSurface(surfaceView);
		applyPreviewSurfaceSize();
	}

	/**
	 * 移除所有本机rtmp流
	 */
	private void removeLocalRtmpStreams() {
		// Searches from the start again after every removal, because removing a slot can shift the
		// later positions. The loop ends only when findSlotByType returns -1, so each pass depends
		// on removeItem actually taking that slot out.
		int pos = -1;
		do {
			pos = findSlotByType(InputType.LocalRtmpService);
			if (pos != -1) {
				removeItem(pos);
			}
		} while (pos != -1);
	}

	private void sendTextRecord() {
		if (service != null) {
			RtmpRecord rtmpRecord = new RtmpRecord();
			// Expects activeItems to hold at least one target; an empty list throws here.
			rtmpRecord.setName(activeItems.get(0).getUrl());
			rtmpRecord.setPath(getString(R.string.show_touch_on));
			int state = service.startRtmpRecord(rtmpRecord, null);
			// On a special state the failure is shown and the view tags are cleared instead of
			// showing loading.
			if (DeviceChecks.isNotSpecialState(state)) {
				showLoading();
			} else {
				showSubmitFailure(state);
				clearViewTags();
			}
		}
	}



	/**
	 * With updateHw false, only the local overlay, the button and the window brightness are
	 * restored; the service is not told.
	 */
	private void restoreBrightness(boolean updateHw) {
		if(service != null && updateHw){
			service.setBlackScreen(false);
		}
		mBlackLayout.setVisibility(View.GONE);
		setBlackButtonSelected(false);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Puts back the brightness kept in savedBrightness.
		lp.screenBrightness = savedBrightness;
		getWindow().setAttributes(lp);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
	}



	/**
	 * Each record type opens its own editor under its own request code, so a returned result can
	 * be told apart by code. Every cast to Parcelable needs the record class to implement it.
	 * Types not listed here do nothing.
	 */
	public void openRecordEditor(Object data){
		if (data instanceof TextRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			// Every overlay editor receives directedSelected, equal to LiveConfig.streamCount, as
			// its source extra.
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,250);
		} else if (data instanceof GameRecord) {
			Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,248);
		} else if (data instanceof PictureRecord) {
			Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,252);
		} else if (data instanceof TitleRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,246);
		} else if (data instanceof SysTimeRecord) {
			Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,244);
		} else if (data instanceof TextGroupRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,242);
		} else if (data instanceof VoteRecord) {
			Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,222);
		} else if (data instanceof WoaoLogoRecord) {
			Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,229);
		}
	}

	/**
	 * These callbacks only post to messageHandler, so the actual work runs on the handler's thread
	 * rather than the caller's.
	 */
	@Override
	public void onListItems(List<TransportRecord> danmakuList) {
		if (isPush) {
			sendMessageWithObj(messageHandler, 223, danmakuList);
		}
	}

	public void onTick() {
		sendMessageWithObj(messageHandler, 204, null);
	}

	@Override
	public void onSoundEffects(List<SoundEffectInfo> effects) {
		sendMessageWithObj(messageHandler, 222, effects);
	}

	@Override
	public void onTextChanged(String msg) {

	}

	public void onStatus(boolean on, String ip) {
		// The boolean travels as arg1, 1 for on and 0 for off.
		sendMessageWithData(messageHandler, 236, on ? 1 : 0, 0, ip, null);
	}

	public void onNoticeText(final String notice) {

	}

	@Override
	public void onTextReceived(String msg) {
		// Both checks are independent, so one text can post two messages.
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 192, msg);
		}
		if (isStarted) {
			sendMessageWithObj(messageHandler, 190, msg);

		}
	}

	@Override
	public void onRecordsLoaded(List<OverlayItem> list) {
		// The same filtered list goes to the service and to the handler. The message is still
		// posted when the service is null.
		List<OverlayItem> filteredList = SourceHelper.filterSourceRecords(list, false);
		if(service != null)
			service.setOverlays(filteredList);
		sendMessageWithObj(messageHandler, 239, filteredList);
	}

	@Override
	public void onItem(SourceRecord record) {
		// The lookup and the visibility changes run on the UI thread because they touch sourceMap
		// and view children.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (record != null) {
					// Only the first slot whose record tag matches is handled; two null tags count
					// as a match. After a match the loop stops even when that slot holds no
					// SurfaceView.
					for (Integer slot : sourceMap.keySet()) {
						SourceRecord tmp = sourceMap.get(slot);
						if (tmp != null) {
							if (AppUtils.equalsNullSafe(record.getTag(), tmp.getTag())) {
								DirectedLiveViewHolder3 holder = getViewHolder(slot);
								if (holder.container.getChildCount() > 0) {
									View subView = holder.container.getChildAt(0);
									if (subView instanceof SurfaceView) {
										// hide and show again so the surface gets redrawn
										subView.setVisibility(View.INVISIBLE);
										subView.setVisibility(View.VISIBLE);
										return;
									}
								}
								break;
							}
						}
					}
				} else {
					// A null record redraws the preview surface instead of a slot surface.
					if (previewSurface != null) {
						previewSurface.setVisibility(View.INVISIBLE);
						previewSurface.setVisibility(View.VISIBLE);
					}
				}
			}

		});

	}

	public void onAvStatus(int status, int code, String path) {
		// Only the closed status acts; every other status and code is ignored.
		if (status == AV_ST.AV_ST_CLOSED.swigValue()) {
			sendEmptyMessage(messageHandler, 244);
		}
	}

	@Override
	public void onReportLoaded(TaskState dataD) {
		sendMessageWithObj(messageHandler, 202, dataD);
	}

	@Override
	public void onSurfaceCreated(MosaicType videoSource, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 255, width, height, surfaceView, null);
	}

	@Override
	public void onRtmpChanged(RtmpRecord rtmp, String src) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 194, src);
		}
	}

	@Override
	public void onWarning(String msg) {
		sendEmptyMessage(messageHandler, 4);
	}

	@Override
	public void onTextPair(String from, int code, String msg) {
		// Push messages are dropped unless debug info is enabled.
		if (debugInfoEnabled) {
			sendMessageWithObj(messageHandler, 249, msg);
		}
	}

	@Override
	public void onSurfaceChanged(SourceRecord source, SurfaceView surfaceView, int width, int height) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(IntentKey.parcelable.key(),source);
		sendMessageWithData(messageHandler, 237, width, height, surfaceView, bundle);
	}

	public void onMuteChanged() {

	}

	public void onLinkChanged(String link, String carrier) {

	}

	@Override
	public void onInfo(String text) {
		sendEmptyMessage(messageHandler, 2);
	}

	@Override
	public void onListChange(ArrayList<SessionInfo> session2s, SessionInfo selected) {
		sendMessageWithObj(messageHandler, 200, session2s);
	}

	public void onPauseChanged() {

	}


	public void onResumeChanged() {

	}

	@Override
	public void onSize(int width, int height, String rtmpUrl, boolean connected) {
		if (AppConfig.isResolutionReportEnabled()) {
			Bundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
		}
	}

	public void onStartLive(final String text) {
		// Sends the start command only when the device is ready and a backupUrl is known.
		if ((DeviceChecks.isReady())){
			if(service != null && backupUrl != null){
				service.sendDeviceCommand(DeviceCommand.start,backupUrl);
			}
		}
	}


	@Override
	public void onItemSurfaceChange(SourceRecord record, SurfaceView surfaceView) {
		// Opened and closed share one message code; the flag is false here and true in
		// onViewerClosed.
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.id.key(), record.getTag());
		bundle.putBoolean(IntentKey.flag.key(), false);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
	}

	@Override
	public void onItemSurface(SourceRecord record, SurfaceView surfaceView) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.id.key(), record.getTag());
		bundle.putBoolean(IntentKey.flag.key(), true);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
	}


	@Override
	public void onSurfaceChanged(MosaicType videoSource, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 180, width, height, surfaceView, null);
	}

	@Override
	public void onStatusText(String msg) {
		sendMessageWithObj(messageHandler, 210, msg);
	}

	
	@Override
	public void onAction(String msg) {
		sendMessageWithObj(messageHandler, 8, msg);
	}

	@Override
	public void onObjectReceived(FlowItem object) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 193, object);
		}
		if (isStarted) {
			sendMessageWithObj(messageHandler, 191, object);
		}
	}

	@Override
	protected void showErrorToastTimed(String message, int displeyDuration) {
		// A duration of 1 maps to 0 and any other value to -1. The bar is anchored at
		// anchorPoint.x.
		com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,new com.androidadvance.topsnackbar.c_2().r(getResources().getColor(R.color.snack_bg_color)).v(Color.WHITE).u(message)
				.t(anchorPoint.x).w(displeyDuration == 1 ? 0:-1));
	}

	@Override
	public void onDualFlags(boolean hasNetwork, boolean useMobile) {
		sendMessageWithData(messageHandler,182,hasNetwork ? 1:0,useMobile ? 1:0,null,null);
	}

	@Override
	public void onSurfaceError(SourceRecord source, String message) {
		Bundle bundle = new Bundle();
		// With a null source the bundle carries no id, only the message.
		if(source != null)
			bundle.putString(IntentKey.id.key(),source.getTag());
		sendMessageWithBundle(messageHandler,232,message,bundle);
	}

	@Override
	public void onError(final String msg) {
		sendEmptyMessage(messageHandler, 3);
	}

	@Override
	public void onDeviceText(String bitrateText) {
		sendMessageWithObj(messageHandler, 213, bitrateText);
	}

	@Override
	public void onMessage(String text) {
		sendMessageWithObj(messageHandler, 241, text);
	}

	@Override
	public void onLoginResult(String from, String msg) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 196, msg);
		}
	}

	/**
	 * Stop state is reported only when the service, ipAddress, formId and at least one active item
	 * are all present. Clearing ipAddress afterwards makes a second call skip the report.
	 */
	@Override
	public void onRelease() {
		dlnaPresenter.release();
		if(interaction != null)
			interaction.release();
		if(dialogInterceptor != null)
			dialogInterceptor.release();
		releaseAll();
		if (service != null) {
			if (ipAddress != null && formId != null) {
				if (activeItems != null && activeItems.size() > 0) {

					ControlState state = new ControlState();
					state.setDeviceId(ipAddress);
					state.setRoomId(activeItems.get(0).getUrl());
					state.setState(ThirdPushStreamState.stop);
					state.setMessage(formId);
					service.reportControlState(state);


					ipAddress = null;
				}
			}
		}

		if(mediaHelper != null)
			mediaHelper.dismiss();
		releaseStreamSession();
		if (null != player){
			player.unregister();
		}

		if(null != audioSwitcher){
			audioSwitcher.unregisterListener();
		}
		if(null != delegate){
			delegate.release();
		}
		// These unregister calls must stay in step with registerListeners: the same nineteen hubs,
		// each undone here. Otherwise a singleton keeps calling into a destroyed activity.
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
		EventDispatcher.getInstance().unregisterListener(this);
		ConnectionManager.getInstance().unregister(this);
		CallbackDispatcher.getInstance().unregister(this);
		ProfileListenerRegistry.getInstance().unregister(this);
		DataRegistry.getInstance().unregister(this);
		GiftListenerRegistry.getInstance().unregister(this);
		// Runs after every hub is unregistered, so no callback can post a new message once the
		// queue has been emptied.
		messageHandler.removeCallbacksAndMessages(null);
		
		clearPreviews();
		osAdapter.clearImageCache();
		LiveUtils.showRecordPopMenu();
	}




	@Override
	public int getLayoutId() {
		return R.layout.v68_activity_directed_live;
	}

	@Override
	public void onRect(String estimate, int videoBitrate, int encodeFps, int flvBitrate, int social) {
		// Statistics are forwarded only while pushing or with debug info on. The bundle keys
		// differ from the parameter names: flvBitrate is stored as "outputBitrate" and social as
		// "outputFps".
		if (isPush || debugInfoEnabled) {
			Bundle bundle = new Bundle();
			bundle.putInt("inputBitrate", videoBitrate);
			bundle.putInt("inputFps", encodeFps);
			bundle.putInt("outputBitrate", flvBitrate);
			bundle.putInt("outputFps", social);
			sendMessageWithBundle(messageHandler, 248, estimate, bundle);
		}
	}

	@Override
	public void onFloat(String videoSrc, float volume, int arg) {
		Bundle bundle = new Bundle();
		bundle.putFloat(IntentKey.data.key(), volume);
		sendMessageWithData(messageHandler, 227, arg, 0, videoSrc, bundle);
	}

	@Override
	public void onHeader(final String streamId, ChatMessage danmaku) {
		// Only messages whose streamId equals null are handled; any other stream id is ignored.
		if (AppUtils.equalsNullSafe(streamId, null)) {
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
		CallbackDispatcher.getInstance().register(this);
		ProfileListenerRegistry.getInstance().register(this);
		DataRegistry.getInstance().register(this);
		GiftListenerRegistry.getInstance().register(this);
	}


	@Override
	public void onStateChanged(ArrayList<LiveState> list) {

	}

	@Override
	public void onPairChanged(String url, String stream) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.url.key(),url);
		sendMessageWithBundle(messageHandler,225,stream,bundle);
	}



	@OnClick(2131296430)
	public void clickAudio() {
		// Capable platforms refresh every source through audioSwitcher; otherwise only the player
		// state is refreshed.
		if (isPlatformCapable()) {
			audioSwitcher.refreshAll();
		} else {
			player.refreshState();
		}
	}

	@OnClick(2131296522)
	public void clickBgBtn(){
		Intent intent = new Intent(this, BmpImagePickActivity.class);
		intent.putExtra(IntentKey.flag.key(), true);
		startActivityForResult(intent, 240);

	}

	@OnClick(2131296527)
	public void clickBgDelBtn(){
		// The delete button is hidden only when the service accepted the call.
		if(service != null){
			service.setBackground(null,true);
			mBgDelBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 码率控制
	 */
	@OnClick(2131296543)
	public void clickBit() {
		// The dialog is shown even when no bitrate controller exists.
		if(null != bitrateController){
			bitrateController.setRecordingMode(true);
		}
		showBitrateDialog();
	}

	@OnClick(2131296552)
	public void clickBlack(){
		// Toggles: a selected black button turns live mode off, otherwise on.
		if(isBlackButtonSelected()){
			setLiveMode(false);
		}else{
			setLiveMode(true);
		}
	}

	@OnClick(2131296644)
	public void clickCacheRecorder(){
		// Clicks inside the interval guard are dropped. The habit log entry is written even when
		// the service is null.
		if(!checkClickInterval()){
			return;
		}
		if(service != null){
			service.toggleCacheRecorder();
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
	}

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        // Recording mode is turned off before the bitrate dialog opens. This is skipped when no
        // controller is set.
        if (bitrateController != null) {
            bitrateController.setRecordingMode(false);
        }
        showBitrateDialog();
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyModeChange(!isTransportVisible());
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaPresenter.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            // While the black button is selected, a click only leaves that mode and returns. The
            // button's own action needs another click.
            setLiveMode(false);
            return;
        }
        // Taps inside the click interval are dropped.
        if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOutSelected());
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.checkLoginUnlessSkipped(this, filterEnabled)) return;
        if (checkClickInterval()) {
            // Tags are cleared first so that only the clicked button carries the true tag when the
            // push state flips.
            clearViewTags();
            mPlayBtn.setTag(true);
            setPushState(!isPush);
        }
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.requireLogin(this)) return;
        if (checkClickInterval()) {
            clearViewTags();
            mTouchBtn.setTag(true);
            setPushState(!isPush);
        }
    }

    @OnClick(R.id.share_screen_btn)
    public void clickShareScreen() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.promptLoginIfNeeded(this)) return;
        if (checkClickInterval()) {
            // While pushing, the click only toggles the push and skips the screen-source check.
            if (isPush) {
                togglePushState();
                return;
            }
            // findSlotByType returns -1 when no Screen input slot exists. In that case screen
            // capture is requested instead of toggling the push.
            if (findSlotByType(InputType.Screen) != -1) {
                togglePushState();
                return;
            }
            // no screen source yet: ask for screen capture first
            requestScreenCapture(234);
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // When selected, the RTMP channels are rebound if a service exists. The loading dialog is
        // shown either way.
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                bindRtmpChannels(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(loadingDialog2);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // The tag holds the RtspType that was started. Any other tag type would throw
            // ClassCastException here.
            stopStreamOfType((RtspType) mRtspSBtn.getTag());
        } else {
            startRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The code dialog opens only after an RtspType tag exists. It is passed by its toString
        // under IntentKey.data.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // Record clicks are ignored while no service is bound.
        if (service == null) {
            return;
        }
        if (!isRecording()) {
            // 提示信息
            if (AppConfig.isFirstRecordPrompt() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                showPrompt(10, null);
            } else {
                startRecording();
            }
        } else {
            // The stop call must match how recording was started. Zoom recordings stop through
            // stopZoomRecording, the others through stopRecording.
            if (isZoomAllowed()) {
                service.stopRecord();
            } else {
                service.stopRecording();
            }
            notifyOverlayEffect(LiveReporter.ReportEvent.stopRecord, null);
            updateRecordButton(false);
        }
    }

    @OnClick(2131299275)
    public void clickCopyToLive() {
        HmLogger.logDebug(getClassTag(), "clickCopyToLive()");
        SceneConfig readyRecord = modeManager.getReadyRecord();
        if (readyRecord == null) {
            // With no ready record, a scene from SceneFactory stands in so that its cache key can
            // be used below.
            readyRecord = SceneFactory.createSpecialSceneH();
        }
        HmLogger.logDebug(getClassTag(), "readyRecord=" + (readyRecord == null ? "null" : readyRecord.getCacheKey()));
        SceneConfig readyMode = modeManager.getReadyMode(readyRecord.getCacheKey());
        HmLogger.logDebug(getClassTag(), "readyMode=" + (readyMode == null ? "null" : readyMode.getCacheKey()));
        // The ready mode is stored back under the record's key even when it is null. The live
        // scene is then switched and camera sources are synced.
        modeManager.setReadyMode(readyRecord.getCacheKey(), readyMode);
        switchMode(readyRecord, true);
        syncCameraSources();
    }

    @OnClick(2131299277)
    public void clickCopyToPre() {
        HmLogger.logDebug(getClassTag(), "clickCopyToPre()");
        SceneConfig record = modeManager.getRecord();
        if (record == null) {
            record = SceneFactory.createSpecialSceneH();
        }
        HmLogger.logDebug(getClassTag(), "record=" + (record == null ? "null" : record.getCacheKey()));
        SceneConfig mode = modeManager.getMode(record.getCacheKey());
        HmLogger.logDebug(getClassTag(), "mode=" + (mode == null ? "null" : mode.getCacheKey()));
        // This mirrors clickCopyToLive for the preview side. It uses the record and mode pair and
        // syncs network sources instead.
        modeManager.setMode(record.getCacheKey(), mode);
        switchToMode(record, true);
        syncNetworkSources();
    }

    private List<SceneConfig> modeItems = new ArrayList<>();

    private List<SceneConfig> sceneItems = new ArrayList<>();

    List<SceneConfig> displayItems = new ArrayList<>();

    private List<ChannelItem> channelItems = new ArrayList<>();

    private List<String> urlList = new ArrayList<>();

    private boolean firstLoad = true;




    private Dialog sourceListDialog;

    private ListView sourceListView;

    // Sets up the directed-live screen: source pickers, overlays, stream, audio and danmu settings.
    @Override
    public void getIp() {
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                refreshSourceDialog();
            }

            @Override
            public boolean isAvailable() {
                // -1 from findFreeSlot means every slot is taken.
                return findFreeSlot() != -1;
            }

            @Override
            public boolean contains(String url) {
                return containsSourceId(url);
            }

            @Override
            public void remove(String url) {
                // A URL that is not found is ignored.
                int idx = findChannelIndex(url);
                if (idx != -1) {
                    removeItem(idx);
                }
            }

            @Override
            public boolean select(SourceRecord record) {
                // If the login check fails, false is returned with no toast from here. The toast
                // below is only for a full set of slots.
                if (LiveUtils.checkLoginForSource(V68DirectedLiveActivity2.this, record)) {
                    int idx = findFreeSlot();
                    if (idx != -1) {
                        assignSource(idx, record);
                        return true;
                    } else {
                        showErrorToastRes(R.string.projection_add_source_fail);
                        return false;
                    }
                }
                return false;
            }
        });
        // Hidden whatever AppConfig.dlnaEnabled says, while the presenter callback below still
        // anchors to mDlnaBtn.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);

        if (AppConfig.dlnaEnabled) {
            dlnaPresenter.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return sourceMap;
                }

                @Override
                public boolean stopCast() {
                    // Ids are collected first and removed afterwards, so removeItem never runs
                    // while sourceMap's key set is being iterated. A HashMap iterator fails fast
                    // if the map is changed under it.
                    List<Integer> removeUrlId = new ArrayList<>();
                    for (Integer id : sourceMap.keySet()) {
                        SourceRecord record = sourceMap.get(id);
                        if (SourceHelper.isDlnaUrlTag(record.getTag())) {
                            removeUrlId.add(id);
                        }
                    }

                    // The source dialog is refreshed even when no cast source is found (D3 hideSourceItemDialog).
                    refreshSourceDialog();

                    // Returns true only if at least one DLNA-tagged source was removed.
                    if (removeUrlId.size() > 0) {
                        for (Integer urlid : removeUrlId) {
                            removeItem(urlid);
                        }
                        return true;
                    } else return false;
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

        // Runs after setDeviceSelector and setCallback, so both are set before init.
        dlnaPresenter.init(this, messageHandler);

        initHorizontalPicker();
        // Called once here and again whenever the remote side reports ready.
        releaseHooks();
        dialogInterceptor = new RemoteControlManager(this);
        dialogInterceptor.attach(messageHandler);
        // The remote manager's maximum mode is the overlay box count.
        dialogInterceptor.setMaxMode(defaultFilter);
        dialogInterceptor.setScreenType(DirectorLayout.V68Horizontal);
        dialogInterceptor.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                releaseHooks();
            }

            @Override
            public void onModeSelected(DirectorScene config) {
                SceneConfig item = SceneFactory.createDefaultScene(config);
                selectMode(item);
            }

            @Override
            public void onStreamTimeout() {
                // Push is turned off on timeout only if it is currently on.
                if (isPush) {
                    setPushState(false);
                }
            }

            @Override
            public void onDialogCancel() {
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseAll();
            }
        });

        // The PPT callback is set only when the remote manager has a PptManager.
        if (dialogInterceptor.getPptManager() != null) {
            dialogInterceptor.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int pos, SourceRecord record) {
                    assignSource(pos, record);
                }

                @Override
                public void onPptReady(String uuid) {
                    showPrompt(1, uuid);
                }
            });
        }

        if (!AppConfig.channelEnabled) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                        return;
                    }

                    // The last saved account must look like a phone number; otherwise only an
                    // error toast is shown.
                    if (AppUtils.isPhoneNumber(PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), ""))) {
                        Intent intent;
                        // RTMP is passed as the type only to ChannelAddrActivity. The list-mode
                        // screen gets just the shared flags below.
                        if (!AppConfig.channelListMode) {
                            intent = new Intent(V68DirectedLiveActivity2.this, ChannelAddrActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                        } else {
                            intent = new Intent(V68DirectedLiveActivity2.this, InputChannelActivity.class);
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

        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        ((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows one panel and hides all the others. Only the video tab calls
                // resetVideoMargins; every other tab calls adjustVideoMargin. A new panel must be
                // hidden in every branch.
                if (checkedId == R.id.rb_video) {
                    resetVideoMargins();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.VISIBLE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_volume) {
                    mOsLayout.setVisibility(View.GONE);
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                    // Platform-capable devices show mSCardVolumeView driven by audioSwitcher.
                    // Other devices show mVolumeView driven by player. Only the visible one is
                    // refreshed.
                    if (isPlatformCapable()) {
                        mSCardVolumeView.setVisibility(View.VISIBLE);
                        mVolumeView.setVisibility(View.GONE);
                        audioSwitcher.refreshAll();
                    } else {
                        mSCardVolumeView.setVisibility(View.GONE);
                        mVolumeView.setVisibility(View.VISIBLE);
                        player.refreshState();
                    }

                } else if (checkedId == R.id.rb_os) {
                    mOsLayout.setVisibility(View.VISIBLE);
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_other) {
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_filter) {
                    adjustVideoMargin();
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mFileterAtView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_danmu) {
                    adjustVideoMargin();
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mFileterAtView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView spinnerLocation = (TextView) findViewById(R.id.mode_switch_spinner);
        String[] durations = getResources().getStringArray(R.array.ModeSwitch);
        List<String> listDura = Arrays.asList(durations);
        mediaHelper = new ListPicker(this, spinnerLocation, false, listDura, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                // The picker position is used directly as the TransitionType id. The choice is
                // saved even with no service; the live config changes only when both service and
                // config exist.
                EncoderConfig.TransitionType tag = EncoderConfig.TransitionType.fromId(pos);
                SourceHelper.saveTransitionType(tag);

                if (service != null) {
                    EncoderConfig config = service.getEncoderConfig();
                    if (config != null) {
                        config.setTransitionType(tag);
                    }
                }
            }
        });
        // The initial selection uses the saved type's id, matching the position-to-id mapping
        // above.
        mediaHelper.selectIndex(SourceHelper.getTransitionType().getId());
        displayHelper = new VirtualGuideHelper();

        showLowSystemTips();

        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed, and only while the black button is selected.
                // Returning false otherwise lets the touch pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBlackButtonSelected()) {
                        HmLogger.logDebug(getClassTag(), "black layout onTouch");
                        setLiveMode(false);
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });

        if (service != null) {
            LiveState state3 = service.getLiveState();
            // touchSupported becomes true only for an Expired or Opened live state with
            // AppConfig.touchEnabled. Nothing here sets it back to false.
            if (state3 != null && (LiveState.StateCode.Expired == state3.getStatus() ||
                    LiveState.StateCode.Opened == state3.getStatus()) &&
                    AppConfig.touchEnabled) {
                touchSupported = true;
            }
        }

        // A saved level of zero or less is not applied.
        if (app.getBatteryLevel() > 0) {
            setElectricity(app.getBatteryLevel());
        }

        sourceArray = new OverlayItem[DEFAULT_FILTER_MODE];

        List<OverlayItem> images = new ArrayList<OverlayItem>();

        // Video ports are 1-based: box n gets port n + 1, so four boxes get ports 1 to 4.
        for (int box = 0; box < DEFAULT_FILTER_MODE; box++) {
            if (box < DEFAULT_FILTER_MODE) {
                sourceArray[box] = SourceHelper.createCacheTagRecord(getApplicationContext());
                sourceArray[box].setVideoPort(box + 1);
                images.add(sourceArray[box]);
            }
        }

        if (service != null) {
            // The service receives the same OverlayItem objects that sourceArray holds.
            service.setOverlays(images);
        }

        if (AppConfig.pptEnabled) {
            initBmpPicker();
            createPptItem();
        }

        initTextPicker();

        createImageOverlay();

        // The touch button shows only when Camera2 is on, the first target is RTMP, touch is
        // supported and there is exactly one target. That path also sets isStarted. The
        // share-screen button stays hidden in every case.
        if (activeItems == null || activeItems.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            if (AppConfig.isCamera2Enabled() && UrlUtils.isRtmpUrl(activeItems.get(0).getUrl())) {
                if (touchSupported && activeItems.size() == 1) {
                    isStarted = true;
                    mTouchBtnLyt.setVisibility(View.VISIBLE);
                }
            }
        }

        PhoneRotation degree2 = PhoneRotation.getDefault();
        // degree2 is also used later for the phone degree sent to the stream config.
        setRequestedOrientation(degree2.getFlag());

        if (service != null) {
            FunctionRecord pemRecord = service.getFunctionRecord(nativeLogo);
            // The custom logo is always disabled here. The native logo is turned off only when the
            // nativeLogo function record exists and is Opened.
            service.setShowLogo(false);
            if (pemRecord != null && pemRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);
            }

            service.setLogoReady(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        anchorPoint = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + anchorPoint);

        configureLayoutParams();
        initSourceViews();

        // The container size is converted from dimension resources to pixels.
        containerSize.x = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v68_container_width);
        containerSize.y = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v68_container_height);

        stopAllPlayback();
        CameraResolution phoneResolution = CameraResolution.loadResolution();
        LegacyResolution usbOption = LegacyResolution.loadSaved();
        ExternalResolution externalOption = ExternalResolution.getExternalResolution();
        EncoderResolution encoderOption = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbOption.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalOption.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderOption.getOption().getNameRes()));
        if (service != null) {
            EncoderConfig config = service.getEncoderConfig();
            // Defaults go in first so that the explicit setters below override them. Moving this
            // call later would undo those settings.
            LiveUtils.applyDefaultSettings(config);
            // When the preference was never saved, RTSP uses TCP.
            config.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            EncoderConfig.TransitionType transitionTag = SourceHelper.getTransitionType();
            config.setTransitionType(transitionTag);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionTag.toString());
            MirrorMode mirrorAngle = SourceHelper.getMirrorAngle();
            config.setProfileLevel(mirrorAngle);
            CameraResolution screenRes = CameraResolution.loadCaptureResolution();
            config.setDeviceHeight(screenRes.getHeight());
            config.setDeviceWidth(screenRes.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(screenRes.getResolution().getNameRes()));
            // The encode size comes from degreeState, not from phoneResolution, even though
            // the following log line prints phoneResolution's size.
            config.setEncodeWidth(degreeState.getWidth());
            config.setEncodeHeight(degreeState.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            config.setOutputHeight(encoderOption.getHeight());
            config.setOutputWidth(encoderOption.getWidth());
            config.setPreviewHeight(externalOption.getHeight());
            config.setPreviewWidth(externalOption.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalOption.getWidth() + ",height=" + externalOption.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderOption.getWidth() + ",height=" + encoderOption.getHeight());

            int usbRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbRate);

            boolean autoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            config.setAudioEnabled(autoFocus);
            if (AppConfig.isPhoneDegreeEnabled()) {
                int degreeValue = degree2.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degreeValue);
                config.setRefFrames(degreeValue);
            }

            // Both branches set minBitrate and maxBitrate from the chosen level. They pass the
            // level's width to setSliceCount and its height to setMaxBitrate. autoFocusEnabled
            // selects ResolutionLevel; otherwise the default Degree is used.
            if (autoFocusEnabled) {
                ResolutionLevel level = ResolutionLevel.fromCode(ResolutionLevel.loadCode());
                minBitrate = level.getMinBitrate();
                maxBitrate = level.getMaxBitrate();
                int mBit = SourceHelper.getPOutBitrate();
                config.setBitrate(SourceHelper.toByteRate(mBit));
                config.setSliceCount(level.getWidth());
                config.setMaxBitrate(level.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + mBit + ",width=" + level.getWidth() + ",height=" + level.getHeight());
            } else {
                OutputResolution level2 = OutputResolution.fromDegree(OutputResolution.getDefault());
                minBitrate = level2.getMinBitrate();
                maxBitrate = level2.getMaxBitrate();
                int bitBytes = SourceHelper.getOutBitrateBytes();
                config.setBitrate(bitBytes);
                config.setSliceCount(level2.getWidth());
                config.setMaxBitrate(level2.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitBytes + ",width=" + level2.getWidth() + ",height=" + level2.getHeight());
            }

            if (AppConfig.isDualOutput()) {
                FecRate fecRate = FecRate.getFecRate();
                config.setAudioBitrate(fecRate.getFecValue());
                // The same FEC value goes to both the send and the receive rate.
                config.setSliceCount(fecRate.getFecValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setFrameRate(outFps);
            int prevFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + prevFps);
            config.setFrameRateMin(prevFps);

            restartPush(true);
            boolean vertical = PushDirection.getDefault() == PushDirection.vertical;
            // setInterlaced is true only when the saved push direction is vertical.
            config.setInterlaced(vertical);

            // Codec fallback runs before setCodec below. degree4 or degree3 output with H264
            // becomes H265 unless AppConfig.allow4K2KH264 is set. A right-angle rotation with H265
            // turns H264 off, and when targets exist but none is RTSP it posts status 12.
            if ((degreeState == OutputResolution.degree4 || degreeState == OutputResolution.degree3) && codec == VideoCodec.H264) {
                if (!AppConfig.allow4K2KH264) {
                    HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                    codec = VideoCodec.H265;
                    restartPush(false);
                }
            } else if (SourceHelper.isRotationRightAngle(degreeState) && codec == VideoCodec.H265) {
                restartPush(false);

                if (activeItems.size() > 0) {
                    boolean hasRtsp = false;
                    for (StreamTarget target : activeItems) {
                        if (UrlUtils.isRtspUrl(target.getUrl())) {
                            hasRtsp = true;
                            break;
                        }
                    }

                    if (!hasRtsp) {
                        showPrompt(12, null);
                    }
                }
            }

            // codec must hold its final value by here. H265 hides the RTSP server button, and
            // codecName is taken from the same value.
            config.setCodec(codec.getValue());
            if (codec == VideoCodec.H265) {
                mRtspSBtnLyt.setVisibility(View.GONE);
            }

            codecName = codec.getName();

            if (AppConfig.isCamera2Enabled()) {
                CameraResolution.load();
                config.setDisplayWidth(degreeState.getWidth());
                config.setDisplayHeight(degreeState.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }

            // 自动码率
            boolean auto = ShowLiveSettings.isAutoBitChecked();
            config.setHardwareEncode(auto);

            // Profile, rate control and thread count, as D3/VS set them at this step.
            config.setProfile(H264Profile.load().getProfile());
            config.setRateControl(BitMode.getSelected().getMode());
            config.setThreadCount(ThreadSetting.getCurrent().getValue());

            // Hands the config assembled above to the service in one call.
            service.setEncoderConfig(config);

            // 配置音频参数
            StreamSettings audioConfig = service.getAudioSettings();
            // With no audio config from the service, all audio settings are skipped.
            if (audioConfig != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                audioConfig.setBitrate(audioBitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioConfig.setSampleRate(samplingRate.getValue());
                audioConfig.setEnabled(true);
                service.applyAudioSettings(audioConfig);
            }

            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            updateBorderCheck();
            // Danmu starts only when danmuUrl is set. If the saved danmu check state is not open,
            // startTime is forced to -1L, which selects the unlogged start.
            if (danmuUrl != null) {
                DamuState state = DamuState.fromValue(DamuState.getDamuCheckState());
                boolean valid = state == DamuState.open;
                if (!valid) {
                    startTime = -1L;
                }

                boolean safelog = false;

                // 弹幕数据记日志
                if (startTime != -1L) {
                    File file = FileUtils2.getDlogDir(getApplicationContext());
                    // The log uses startTime as its name, written in decimal, inside the app's
                    // danmu log directory.
                    safelog = service.openDanmuWithLog(getApplicationContext(), null, danmuUrl, file.getAbsolutePath(), startTime + "");
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    safelog = service.openDanmu(getApplicationContext(), null, danmuUrl);
                }

                // A failed start of either kind does not stop setup. It only adds a warn-level
                // entry to the danmaku list.
                if (safelog == false) {
                    appendDanmaku(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }

            // 检查USB状态
            if (service != null) {
                // Each USB input is enabled according to the service's current readiness. The HDMI
                // flags are kept for updateHdmiEnabled, which only the zoom branch below calls.
                setSourceEnabled(InputType.USB_Device, service.isUsbDeviceReady());
                setSourceEnabled(InputType.USB_Camera, service.isUsbCameraReady());
                setSourceEnabled(InputType.USB_Camera2, service.isSourceReady(InputType.USB_Camera2));
                setSourceEnabled(InputType.USB_Camera3, service.isSourceReady(InputType.USB_Camera3));
                setSourceEnabled(InputType.USB_Camera4, service.isSourceReady(InputType.USB_Camera4));

                hdmi1Enabled = service.isHdmi1Enabled();
                hdmi2Enabled = service.isHdmi2Enabled();

                app.stream.SelectableItem item = service.getBackground();
                if (item != null) {
                    applyBackgroundPath(item.getName());
                }
            }
        }

        applyModeChange(false);

        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            int capacityAlarm = ShowLiveSettings.getCapacityAlarmSize();
            service.setCapacityAlarm(capacityAlarm);
        }

        playNextRtmp(false);
        updatePlayButton(false);

        if (filterEnabled || hasAudioSource) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        // With Camera2 and a bound service, the service's current audio source type is restored,
        // and any other type falls back to the phone. Without Camera2 the phone is always
        // selected. Platform-capable devices use audioSwitcher instead of player.
        if (AppConfig.isCamera2Enabled()) {
            if (service != null) {
                if (isPlatformCapable()) {
                    audioSwitcher.selectPhoneAudio();
                } else {
                    StreamSettings.InputSource type = service.getAudioSource();
                    if (type == StreamSettings.InputSource.HDMI1) {
                        player.clickLocalHdmi1(true);
                    } else if (type == StreamSettings.InputSource.HDMI2) {
                        player.clickLocalHdmi2(true);
                    } else if (type == StreamSettings.InputSource.USB) {
                        player.clickLocalUsb(true);
                    } else {
                        player.clickLocalPhone(true);
                    }
                }
            }
        } else {
            if (isPlatformCapable()) {
                audioSwitcher.selectPhoneAudio();
            } else {
                player.clickLocalPhone(true);
            }
        }

        // The zoom-allowed branch starts streaming with refresh enabled. The other branch removes
        // the four source records, clears USB and local sources, and releases camera, capture and
        // encoder before the mosaic preview starts.
        if (isZoomAllowed()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);

            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isInteractive is cleared before refreshSources, so repeated taps are ignored
                    // until something sets it true again. Taps also do nothing when no service is
                    // bound.
                    if (!isInteractive) {
                        return;
                    }

                    if (service != null) {
                        isInteractive = false;
                        service.refreshSources();
                    }
                }
            });

            adjustZoom(true);
            // runOnUiThread runs the task at once on the UI thread and posts it otherwise. service
            // is checked again inside, since it may change before a posted task runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 启动服务
                    if (service != null)
                        service.startPreview();
                }
            });

            updateHdmiEnabled(hdmi1Enabled, hdmi2Enabled);
            mAudioLyt.setVisibility(View.VISIBLE);
        } else {
            mAudioLyt.setVisibility(View.GONE);

            if (service != null) {
                service.removeSource(activeSource);
                service.removeSource(extraSourceE);
                service.removeSource(extraSourceF);
                service.removeSource(extraSourceG);

                service.setOverlays(new ArrayList<>());

                service.clearSources();
                service.stopRecording();
                service.resetState();
                service.stopPreview();

                // OS sources are appended without clearing availableDevices, so running this
                // branch twice adds them twice.
                availableDevices.addAll(service.getDevRecords());
                stopPreviewSession();
                service.scanDevices();
            }
            startMosaicPreview();
            startPreview();
        }

        // Called on both branches, after streaming or the preview has been started.
        stopService();

        // isStarted is set only on the single-RTMP-target touch path above.
        if (isStarted) {
            updateTouchButton(false);
        }

        if (!AppConfig.atmosphereEnabled) {
            findViewById(R.id.tag_atmosphere).setVisibility(View.GONE);
            mAtmosphereRecylerView.setVisibility(View.GONE);
        }

        // Simple mode hides the RTSP and record buttons even if earlier steps showed them.
        if (AppConfig.isSimpleMode()) {
            mRtspSBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
        }

        initShareState();
    }

    private long lastClickTime2, lastClickTime6;

    private boolean touchSupported;

    private boolean touchState = false;

    /**
     * Must be non-null before getIp runs with a bound service. It sets the encode size, the
     * Camera2 size and the codec fallback check.
     */

    private String addr;

    private SourceRecord extraSourceE;

    private SourceRecord extraSourceF;

    private SourceRecord extraSourceG;

    boolean autoScrollDanmu = false;

    boolean autoScrollGift = false;

    @Override
    public void onRectIndex(int bitrate) {
        sendMessageWithObj(messageHandler, 219, bitrate);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 addr) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyOverlayEffect(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> records) {
        // Records are forwarded only while screen capture is supported and playing; otherwise the
        // update is dropped.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 199, records);
        }
    }

    public void onRecordPair(RtmpRecord record, String oldId2, String newId2) {
        sendMessageWithObj(messageHandler, 188, newId2);
    }

    @Override
    public void onIndexed(int id2, OpenState msg) {
        if (msg == OpenState.OPENED) {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, id2 + ""));
        } else {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, id2 + ""));
        }
        // Channel states are sent only when a service is bound. The opened or closed text is sent
        // either way.
        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getRtmpSources());
        }
    }

    // The launch intent's step (onNewIntent2, the hook BaseActivity runs before the layout, as in
    // the other directors).
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.getKey())) {
            activeItems = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }
        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            danmuUrl = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }
        lastClickTime2 = intent.getLongExtra(IntentKey.time.getKey(), -1);
        // A missing time extra reads as -1, and startTime then falls back to the current clock.
        // Any other value, including 0, is used as given.
        startTime = lastClickTime2 == -1 ? System.currentTimeMillis() : lastClickTime2;
        pushUrl = intent.getStringExtra(IntentKey.name.getKey());
        streamUrl = intent.getStringExtra(IntentKey.url.getKey());
        customOutput = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        formId = intent.getStringExtra(IntentKey.id.getKey());
        backupUrl = intent.getStringExtra(IntentKey.uri.getKey());
        currentAddress = intent.getStringExtra(IntentKey.desc.getKey());

        // The source limit drops to 1 only on low-performance devices at resolution degree3 or
        // degree4. Otherwise it keeps the channelCount starting value. The limit is later passed
        // to SceneAddActivity.
        if (AppConfig.isLowPerformance()) {
            OutputResolution outRes = OutputResolution.getOutResolution();
            if (outRes == OutputResolution.degree3) {
                defaultFilter = 1;
            } else if (outRes == OutputResolution.degree4) {
                defaultFilter = 1;
            }
        }

        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + defaultFilter);
        codec = VideoCodec.getCurrent();
        degreeState = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_V68);
    }

    public void onServiceMessage(String msg) {
        sendMessageWithObj(messageHandler, 201, msg);
    }

    @Override
    public void onReady() {
        // Only the first exit request posts message 212. exiting is never cleared in this class,
        // so later requests are ignored.
        if (exiting) {
            return;
        }
        exiting = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onTime(long duration) {
        sendMessageWithObj(messageHandler, 205, duration);
    }

    @Override
    public void onLogout(String addr) {
        // Capture addresses follow the same rule: they are dropped unless capture is supported and
        // playing.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 197, addr);
        }
    }

    @Override
    public void onPairObject(String channelApiKey, app.device.model.DeviceInfo2 device) {
        Bundle data = new Bundle();
        data.putString(IntentKey.ip.getKey(), channelApiKey);
        sendMessageWithBundle(messageHandler, 230, device, data);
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
    public void onFlags(boolean videoWaiting, boolean audioWaiting) {
        // Both flags travel as 1 for true and 0 for false in the two int arguments.
        sendMessageWithData(messageHandler, 251, videoWaiting ? 1 : 0, audioWaiting ? 1 : 0, null, null);
    }

    // The views' start-up (initViews, the hook BaseActivity runs in onCreate).
    @Override
    public void initViews() {
        // the stand-by records of a scene's windows 0..3 that hold no source (applyScene)
        activeSource = new SourceRecord();
        extraSourceE = new SourceRecord();
        extraSourceF = new SourceRecord();
        extraSourceG = new SourceRecord();

        if (service != null) {
            service.refreshSources();
        }
        setupDirectedList();
        // A grid with span 1 lays out as a single vertical list. Child views are recycled when the
        // list is detached.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        damakuItems = new ArrayList<>();
        danmakuAdapter = new DamakuAdapter(this, damakuItems);
        mRecyclerView.setAdapter(danmakuAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置item之间添加删除时候动画效果
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While a finger is on the danmu list autoScrollDanmu is true. A DOWN while the
                // black button is selected leaves live mode and consumes the touch, so the list
                // does not scroll from it.
                if (action == MotionEvent.ACTION_DOWN) {
                    autoScrollDanmu = true;
                    if (isBlackButtonSelected()) {
                        setLiveMode(false);
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    autoScrollDanmu = false;
                }
                return false;
            }
        });

        GridLayoutManager gifManager2 = new GridLayoutManager(this, 1);
        gifManager2.setOrientation(LinearLayoutManager.VERTICAL);
        gifManager2.setRecycleChildrenOnDetach(true);
        mGiftListView.setLayoutManager(gifManager2);
        giftItems = new ArrayList<>();
        giftAdapter = new DamakuAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);
        mGiftListView.setItemAnimator(new DefaultItemAnimator());//设置item之间添加删除时候动画效果
        mGiftListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    autoScrollGift = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    autoScrollGift = false;
                }
                return false;
            }
        });
        initOsList();
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The scale detector sees every event before the switch, so it still follows
                // pinches on touches that return early below.
                scaleDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        if (isBlackButtonSelected()) {
                            setLiveMode(false);
                            return true;
                        }
                        // Returning false on ACTION_DOWN leaves the touch to the view's own
                        // handling. zoomEnabled stays off, so no zoom happens for this gesture.
                        if (!isPlaying()) {
                            return false;
                        }
                        zoomEnabled = true;
                        if (isPlaying() && isCamReady && !AppConfig.isLowPerformance()) {
                            // pinchScale and pinchBaseScale hold the raw x and y of the first
                            // finger, not a scale.
                            pinchScale = motionEvent.getX();
                            pinchBaseScale = motionEvent.getY();
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + pinchScale + ",y=" + pinchBaseScale);
                            // The box test uses strict bounds, so a touch exactly on an edge
                            // counts as outside. inTouchBox is only set true here; a second
                            // pointer, UP or CANCEL clear it.
                            if (pinchScale > boxLeft && pinchScale < boxRight &&
                                    pinchBaseScale > boxTop && pinchBaseScale < boxBottom) {
                                inTouchBox = true;
                            }
                            if (boxEnabled) {
                                boxTouchReleased = true;
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        inTouchBox = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        boolean tag = inTouchBox;
                        inTouchBox = false;
                        boolean touchDisabled = boxTouchReleased;
                        boxTouchReleased = false;
                        zoomEnabled = false;
                        break;
                    }
                }
                // Returning true keeps this layout receiving the rest of the gesture, which the
                // scale detector needs.
                return true;
            }
        });
        initGameDialog();
        showVoteDialog();
        initVolumePanels();
        initEditor();
        initStreamSettings();
        showRtspsDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        setupAtmosphereList();
        mFilterRecycler.setVisibility(View.VISIBLE);
        findViewById(R.id.tag_filter).setVisibility(View.VISIBLE);
        initFilterView();
        initModePopup();
        initModeDialog();
        startStatusTimer();

        if (SnService.isServiceRunning() || AppConfig.isTestMode()) {
        } else {
            // The temperature text is hidden unless SnService is running or test mode is on.
            mTempTextView.setVisibility(View.GONE);
        }
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // The dialog interceptor gets the first chance. When it returns true, neither the
                // id handling below nor the dismiss runs.
                RemoteControlManager director = dialogInterceptor;
                if (director != null) {
                    if (director.onTimeoutCancelClick(dialog, tag)) {
                        return;
                    }
                }
                int dialogId = getPopupDialog().getType();
                // Exit order: stop the render UI, close the dialog, show the exiting progress,
                // then release everything.
                if (dialogId == 0) { // 返回
                    GlRenderThread.onUiStop();
                    dialog.dismiss();
                    showLoadingProgress(R.string.exiting);
                    releaseAll();
                } else if (dialogId == 1) { // 删叠加
                    // For id 1 the tag must be a String channel key, and for id 6 an OverlayItem.
                    // Any other type throws ClassCastException.
                    int index = findChannelIndex((String) tag);
                    removeItem(index);
                } else if (dialogId == 6) { // 删贴片
                    OverlayItem item = (OverlayItem) tag;
                    deleteOverlay(item.getName());
                } else if (dialogId == 7) {
                    // Id 7 returns before the shared dismiss. In the non-direct branch the dialog
                    // stays open while TransportSetActivity runs with request 232.
                    if (AppConfig.directRecord) {
                        checkRecordState();
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(V68DirectedLiveActivity2.this, TransportSetActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), pushUrl);
                        // activeItems must hold at least one target here, or get(0) throws.
                        intent.putExtra(IntentKey.url.getKey(), activeItems.get(0).getUrl());
                        startActivityForResult(intent, 232);
                    }
                    return;
                } else {
                    // Any id not handled above goes to interaction, if one is set, and is then
                    // dismissed.
                    MlpStartRequest listener = interaction;
                    if (listener != null) {
                        listener.onConfirm(dialogId);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                RemoteControlManager inboard = dialogInterceptor;
                if (inboard != null) {
                    if (inboard.onTimeoutHelpClick(dialog, tag)) {
                        return;
                    }
                }
                // On cancel the dialog is dismissed before its id is read and acted on.
                dialog.dismiss();
                int dialogId = getPopupDialog().getType();
                if (dialogId == 10) { // 启动推流
                    // Clearing plusFirstRecord before starting keeps this prompt from being
                    // treated as a first record again.
                    PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                    startRecording();
                } else if (dialogId == 12) {
                    // Cancelling dialog 12 forces H264. The choice is saved, written into the
                    // service encoder config, shown in the info text, and the RTSPS button is made
                    // visible.
                    codec = VideoCodec.H264;
                    VideoCodec.save(codec);
                    EncoderConfig config = service.getEncoderConfig();
                    config.setCodec(codec.getValue());
                    if (service != null) {
                        service.applyEncoderConfig(config);
                    }
                    codecName = codec.getDisplayName();
                    updateInfoText();
                    mRtspSBtnLyt.setVisibility(View.VISIBLE);
                    onPlaybackChanged(true);
                } else if (dialogId == 7) {
                } else {
                    // Other ids go to interaction.onCancel. Id 7 takes no cancel action.
                    MlpStartRequest mlpos = interaction;
                    if (mlpos != null) {
                        mlpos.onCancel(dialogId);
                    }
                }
            }
        });

    }

    @Override
    public void onRangeItem(SourceRecord record, int fps, int bitrate) {
        // record must not be null, since its tag is read here.
        sendMessageWithData(messageHandler, 203, fps, bitrate, record.getTag(), null);
    }

    @Override
    public void onResetText(String mode) {
        sendEmptyMessage(messageHandler, 214);
    }

    /** StringListener.onString: empty, as in DirectedLiveActivity8 and CropDirectedLiveActivity. */
    @Override
    public void onString(String alias) {
    }

    /** ListenerRegistry.notifyStatusCleared (no data): empty, as in DirectedLiveActivity8. */
    @Override
    public void onStatus() {
    }

    /** ResetListener.onReset: empty, as in DL8, crop, D3 and the V88 directors. */
    @Override
    public void onReset() {
    }

    /** DeviceListener.onDeviceAlt: empty, as in DL8 and crop. */
    @Override
    public void onDeviceAlt(String msg) {
    }

    /** ListChangeListener.onRefresh: empty, as in DL8, crop and VirtualStudio. */
    @Override
    public void onRefresh() {
    }

    /** The text goes to message 235 (the audio panel's name line), as DL8, crop and D3 post it. */
    @Override
    public void onNotice(String text) {
        sendMessageWithObj(messageHandler, 235, text);
    }

    /** ModeListener.onModeDetails: empty, as in DirectedLiveActivity3. */
    @Override
    public void onModeDetails(String key1, String version, String data) {
    }

    /** DataListener.onTripleReceived: empty, as in DirectedLiveActivity3. */
    @Override
    public void onTripleReceived(String taskId, String cloudPath, String reportPath) {
    }

    /** VolumeListener.onVolumeTagChanged: empty, as in DirectedLiveActivity3. */
    @Override
    public void onVolumeTagChanged(int volume, String tag) {
    }

    /** UploadListener.onUploadNamed: empty, as in DirectedLiveActivity3. */
    @Override
    public void onUploadNamed(String str, String str2) {
    }

    /** PairListener: both empty, as in D3, DL8, the V88 directors and Meeting. */
    @Override
    public void onPairUpdated(String id, String text) {
    }

    @Override
    public void onFlagChanged(String value, boolean flag) {
    }

    /*
     * The registries V68 registers with (ProfileListenerRegistry, DataRegistry, GiftListenerRegistry,
     * EventDispatcher, FunctionEventDispatcher, ConnectionManager, CircleEventBus, CallbackDispatcher)
     * dispatch these, but neither V68 nor a sibling director holds a handler for them (D3 lacks the
     * same ones): empty, the event is ignored.
     */
    @Override
    public void onModeChanged(device.info.DeviceInfo2 data) {
    }

    @Override
    public void onDataReceived(String keyAiMeeting, app.model2.CouponItem couponItem) {
    }

    @Override
    public void onConfigLoaded(app.feed.model.CommentRecord record) {
    }

    @Override
    public void onConfigChanged(int i, String type, String jsonObj) {
    }

    @Override
    public void onVolumeChanged(int progress) {
    }

    @Override
    public void onRecordList(int i, int i2, long j, long j2, app.model.Channel2.ChannelType channelType, List<app.model.Channel2> list) {
    }

    @Override
    public void onRecordText(int i, int i2, long j, long j2, app.model.Channel2.ChannelType channelType, String str) {
    }

    @Override
    public void onConnected(android.net.NetworkInfo activeNetwork) {
    }

    @Override
    public void onDisconnected(android.net.NetworkInfo activeNetwork) {
    }

    @Override
    public void onErrorObject(app.config2.AppConfig.ErrorInfo errorInfo) {
    }

    @Override
    public void onUploadDone(String str) {
    }

    @Override
    public void onSuccess(app.config2.AppConfig.ErrorInfo errorInfo) {
    }

    @Override
    public void onFailure(String errorMsg) {
    }

    @Override
    public void onProgressChanged(app.feed.model.CommentReplyRecord commentReplyRecord) {
    }

    @Override
    public void onProgressDetail(int i, int i2, int j2, String str2, String str3) {
    }

    @Override
    public void onReport(String mac, String name, String description, String rect, String deviceId) {
    }

    @Override
    public void onImageLoaded(String message) {
    }

    @Override
    public void onBitmapReceived(android.graphics.Bitmap bitmap) {
    }

    /** LiveStateListener.onStateText: D3/VS re-check the virtual-studio guide here; V68 has no guide. */
    @Override
    public void onStateText(String error) {
    }

    public void selectMode(SceneConfig groupItem) {
        switchToMode(groupItem,false);
    }

    /** A mode key does what a tap on that mode in the list does (setupDirectedList's click). */
    private void onModeClick(SceneConfig scene) {
        if (isBlackButtonSelected()) {
            setLiveMode(false);
        } else {
            selectMode(scene);
        }
    }

    public void onBatteryChanged(int electricity, int health) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Health is shown divided by 10 with integer division, and only while not active
                // and above 0: 356 shows "35". Electricity is updated in every case.
                if (!active) {
                    if (health > 0) {
                        setTempText(health / 10 + "");
                    }
                }
                setElectricity(electricity);
            }
        });
    }

    public void switchMode(SceneConfig node, boolean isbatchlevel) {
        if (node == null) {
            return;
        }

        // A scene that is already current is skipped unless isbatchlevel forces it to be applied
        // again. The key compare is null-safe.
        if (!isbatchlevel && AppUtils.equalsNullSafe(node.getCacheKey(), modeManager.getKey())) {
            return;
        }

        SceneConfig oldNode = modeManager.getCurrentScene();

        if (node.isDefaultMode() || node.isCustomOrBuildScene()) {
            HmLogger.logDebug(getClassTag(), "clickDirect:" + node.getCacheKey());
            // Items of an outgoing custom or built scene are removed before the key changes, so
            // they do not carry into the new scene.
            if (oldNode != null && oldNode.isCustomOrBuildScene()) {
                removeSceneItems(oldNode);
            }
            // The key and play mode are set before applyScene, because the scene applied is looked
            // up by that key.
            modeManager.setCurrentKey(node.getCacheKey());
            modeManager.setPlayMode(node.getPlayMode());
            applyScene(modeManager.findScene(node.getCacheKey()), true);
            notifyOverlayEffect(LiveReporter.ReportEvent.swichMode, null);
        } else if (node.isSpecialModeThird()) {
            HmLogger.logDebug(getClassTag(), "clickNullMode");
            if (oldNode != null && oldNode.isCustomOrBuildScene()) {
                removeSceneItems(oldNode);
            }
            // This mode only starts the preview; no scene is applied.
            startPreview();
            modeManager.setCurrentKey(node.getCacheKey());
            modeManager.setPlayMode(node.getPlayMode());
            notifyOverlayEffect(LiveReporter.ReportEvent.swichMode, null);
        } else if (node.isSpecialModeFirst()) {
            // This mode does not switch. It opens SceneAddActivity with the source limit under
            // request 230 and leaves the current key unchanged.
            Intent intent = new Intent(V68DirectedLiveActivity2.this, SceneAddActivity.class);
            intent.putExtra(IntentKey.num.getKey(), defaultFilter);
            startActivityForResult(intent, 230);
        } else {
            showPrompt(3, null);
        }
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> channels) {
        sendMessageWithObj(messageHandler, 238, channels);
    }

    public void toggleLogo(Object obj) {
        updateLogo(obj, 2);
    }

    /**
     * Taps form one run while each comes within 600 ms of the previous one. A longer gap resets
     * the count to 0 before the tap is counted, so a new run starts at 1. With taps 500 ms apart,
     * the 11th tap makes retryCount 11 (> 10) and turns debugInfoEnabled on. Nothing here turns it
     * off again.
     */
    public void countTap() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime6 > 600) {
            retryCount = 0;
        }
        lastClickTime6 = current;
        retryCount += 1;
        if (retryCount > 10) {
            debugInfoEnabled = true;
        }
    }

    public void onNameChanged(String name) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> keys) {
        List<SceneConfig> configs = SceneFactory.toScenes(keys);
        sendMessageWithObj(messageHandler, 181, configs);
    }

    public void updateLogo(Object node, int type) {
        if (node instanceof OverlayItem) {
            OverlayItem item = (OverlayItem) node;
            if (type == 2) {
                // At most 10 overlays can be live at once. Removing one that is already selected
                // is always allowed, even at the limit.
                if (!osAdapter.isSelected(item.getName()) && osAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
                // With no service, neither the adapter selection nor the service changes, so the
                // two stay in step.
                if (service != null) {
                    if (!osAdapter.isSelected(item.getName())) {
                        HmLogger.logDebug(getClassTag(), "add logo = " + item.getName());
                        osAdapter.selectItem(item.getName());
                        service.addOverlay(item);
                        HabitLogger.getInstance().addElementLog(item);
                    } else {
                        HmLogger.logDebug(getClassTag(), "del logo = " + item.getName());
                        osAdapter.deselectItem(item.getName());
                        service.removeOverlay(item.getName());
                    }
                }
            } else if (type == 1) {
                // Type 1 keeps a separate pre-selection, also capped at 10. Type 0 toggles the
                // record for the item.
                if (!osAdapter.isPreSelected(item.getName()) && osAdapter.getPreSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
                if (service != null) {
                    if (!osAdapter.isPreSelected(item.getName())) {
                        HmLogger.logDebug(getClassTag(), "add pre logo = " + item.getName());
                        osAdapter.addPreId(item.getName());
                        service.addPreOverlay(item);
                    } else {
                        HmLogger.logDebug(getClassTag(), "del pre logo = " + item.getName());
                        osAdapter.removePreSelected(item.getName());
                        service.removePreOverlay(item.getName());
                    }
                }
            } else if (type == 0) {
                toggleOsRecord(item);
            }
        } else {
            // Anything that is not an OverlayItem opens the directed dialog instead.
            showDirectedDialog();
        }
    }

    private boolean isHdmiPlugIn;

    private boolean fxDeviceEnable;

    private boolean zoomEnable;

    /**
     * Does nothing for a null holder or when the config hides the ratio; otherwise shows, for
     * example, "1920 x 1080".
     */
    public void showVideoRatio(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isHideVideoRatio()) {
            return;
        }
        holder.ratioText.setText(width + " x " + height);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    /**
     * 按返回键/back键
     */
    @OnClick(R.id.back_btn)
    public void onBack() {
        // While the black button is selected, back only leaves that mode and never exits, unlike
        // the path below.
        if (isBlackButtonSelected()) {
            setLiveMode(false);
        } else {
            // The on-screen back button exits on one tap; the hardware back key needs a second
            // press.
            showPrompt(0, null);
        }
    }

    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {
        // The black button check comes first, so a press that leaves black mode never counts
        // toward the double press.
        if (isBlackButtonSelected()) {
            setLiveMode(false);
        } else {
            // only a second press within 1.5 s leaves
            long currentTime = System.currentTimeMillis();
            // lastActionTime starts at 0, so the first press only records the time; pressing again
            // after more than 1500 ms also only records it.
            if(currentTime - lastActionTime > 1500){
                lastActionTime = currentTime;
            }else {
                showPrompt(0, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being rebuilt after it was torn down; that is
        // only logged, and no state is restored from it.
        if(savedInstanceState!=null){
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the background notification that onStop may have posted.
        PlayNotificationManager.getInstance().removeNotification();
        stopPreviewSession();
    }

    /**
     * HDMI-IN信号恢复
     */
    @Override
    public void onHdmiInSourceRestart(int errorId,int sourceIndex) {
        // Neither errorId nor sourceIndex is passed on; the handler gets only the code.
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled shortcut keys are consumed here and never reach super.
        if (handleKeyShortcut(keyCode, event)){
            HmLogger.logDebug(getClassTag(),"keyDownRC:"+KeyEvent.keyCodeToString(keyCode) + ",action="+event.getAction()
                    +",event="+KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }else  if(KeyUtils.isNumPadKey(keyCode)){
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(),"keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() +",event=" +KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up goes through handleKeyDown; only keys it accepts move focus to the filter surface
        // and are consumed.
        if (handleKeyDown(keyCode,event) ) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(),"keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() +",event=" +KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        // Back in the foreground, the notification posted in onStop is removed.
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
        // The notification is shown only when the whole app has gone to the background, not when
        // another of its own screens covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V68DirectedLiveActivity2.class);
            if (isPush) {
                // Integer division: startTime 3600 is sent as 60, and 119 is sent as 1.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            // Lets actions taken from the notification reach sourceListener while the screen is
            // hidden.
            PlayNotificationManager.getInstance().setListener(playNotificationListener);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // Any touch-down while the black button is selected leaves that mode and is consumed,
            // so the touch does nothing else.
            if (isBlackButtonSelected()) {
                setLiveMode(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onRtmpError(String text) {
        // RTMP errors are dropped unless screen capture is supported and isPlaying is set.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 198,text);
        }
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }


    @Override
    public void onTextIndex(String item,int event) {
        // The event code travels in the first int slot and the item as payload.
        sendMessageWithData(messageHandler, 220,event,0,item, null);
    }

    public void onSubtitleChanged(String text) {
        sendMessageWithObj(messageHandler, 233, text);
    }

    @Override
    public void onUserViewReady(SourceRecord source, View view) {

        Bundle bundle = new Bundle();
        // The source tag goes in the Bundle under the id key, with the view as payload.
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0,view, bundle);
    }

    @Override
    public void onPairText(String ip, String userData) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(),ip);
        sendMessageWithBundle(messageHandler, 229,userData,bundle);
        // The status refresh happens only while service is set; the message is posted either way.
        if(service!=null){
            service.searchDevices();
        }
    }


    /**
     * Without force, picking the scene that is already active does nothing.
     */
    public void switchToMode(SceneConfig groupItem, boolean force) {
        if (groupItem == null) {
            return;
        }
        if(!force && AppUtils.equalsNullSafe(groupItem.getCacheKey(), modeManager.getActiveKey())){
            return;
        }
        SceneConfig oldItem = modeManager.getCurrentScene();
        // Of the scenes that are neither default nor custom/built, only the null mode is handled;
        // any other kind returns with nothing changed.
        if(!groupItem.isDefaultMode() && !groupItem.isCustomOrBuildScene()){
            if(groupItem.isSpecialModeThird()){
                HmLogger.logDebug(getClassTag(),"clickPreNullMode");
                // The items of an outgoing custom or built scene are removed before the mosaic
                // preview starts, so they do not stay on screen.
                if(oldItem!=null && oldItem.isCustomOrBuildScene()){
                    removeSceneItems(oldItem);
                }
                startMosaicPreview();
                modeManager.setActiveKey(groupItem.getCacheKey());
                notifyOverlayEffect(LiveReporter.ReportEvent.swichMode,null);
            }
            return;
        }

        HmLogger.logDebug(getClassTag(),"clickPreMode:"+groupItem.getCacheKey());
        // The active key is set before the scene is applied.
        modeManager.setActiveKey(groupItem.getCacheKey());
        applyScene(modeManager.getReadyScene(groupItem.getCacheKey()), true);
        notifyOverlayEffect(LiveReporter.ReportEvent.swichMode,null);
    }

    public void onStatusText2(String state) {
        sendMessageWithObj(messageHandler, 211, state);
    }

    @Override
    public void onRtmpEvent(RtmpRecord node) {
        // Same rule as onRtmpError: changes are dropped unless capture is supported and isPlaying
        // is set.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 195,node);
        }
    }


    @Override
    public void onValue(String message) {
        sendMessageWithObj(messageHandler, 235, message);
    }


    @OnClick(R.id.direct_btn)
    public void switchDirect() {
        HmLogger.logDebug(getClassTag(), "switchDirect()");
        // A missing current or record scene falls back to a new default scene, so the keys used
        // below are never read from null.
        SceneConfig groupItem = modeManager.getCurrentScene();
        if(groupItem ==null){
            groupItem = SceneFactory.createDefaultScene();
        }
        HmLogger.logDebug(getClassTag(), "readyRecord=" + (groupItem!=null?groupItem.getCacheKey():"null"));
        SceneConfig groupItem2 = modeManager.getRecordScene();
        if(groupItem2 ==null){
            groupItem2 = SceneFactory.createDefaultScene();
        }
        HmLogger.logDebug(getClassTag(), "record=" + (groupItem2!=null?groupItem2.getCacheKey():"null"));
        SceneConfig readyItem = modeManager.getReadyScene(groupItem.getCacheKey());
        SceneConfig modeItem = modeManager.getModeScene(groupItem2.getCacheKey());
        HmLogger.logDebug(getClassTag(), "mode=" + (modeItem!=null?modeItem.getCacheKey():"null"));
        HmLogger.logDebug(getClassTag(), "readyMode=" + (readyItem!=null?readyItem.getCacheKey():"null"));
        // The looked-up scenes are stored back under their keys, even when the lookup gave null.
        modeManager.putModeScene(groupItem2.getCacheKey(),modeItem);
        modeManager.putReadyScene(groupItem.getCacheKey(),readyItem);
        // Both switches are forced so the same-key check in switchToMode cannot skip them.
        switchToMode(groupItem2,true);
        switchMode(groupItem,true);
        syncSourceLists();
    }

    @Override
    public void onTextOnly(String text) {
        sendMessageWithObj(messageHandler, 210, text);
    }

    /**
     * Hands the message to messageHandler as message 233 (DirectedLiveActivity3.onIndexText).
     */
    @Override
    public void onIndexText(int index, int minimum, String value) {
        sendMessageWithObj(messageHandler, 233, value);
    }

    @Override
    public void onIntText(int errorCode, String info) {
        String msg = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, info);
        // In test mode every error uses code 8 and never advances to the next stream.
        if(AppConfig.isTestMode){
            sendMessageWithObj(messageHandler, 8, msg);
        }else {
            sendMessageWithObj(messageHandler, 226,msg );
            // In SIP, 408 is Request Timeout and 481 is Call/Transaction Does Not Exist; only
            // these two move on to the next RTMP stream.
            if (errorCode == 408 || errorCode == 481) {
                playNextRtmp(false);
            }
        }
    }

    @Override
    public void onUsbConnect(int vendorId, int productId, boolean vendorSpecific, USBMonitor.UsbControlBlock ctrlBlock, InputType deviceLabel) {
        // The vendor-specific flag is sent as 1 or 0; the vendor id, product id and control block
        // are not passed on.
        int flag = vendorSpecific?1:0;
        sendMessageWithData(messageHandler, 245,flag,0,deviceLabel,null);
    }

    @Override
    public void onStateMessage(MediaRecord mediaRecord,String text) {
        // Only video-share records are passed on; a null record or any other share type is
        // ignored.
        if(mediaRecord!=null && mediaRecord.getType()== ShareType.VideoShare){
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    @Override
    public void onState(MediaRecord mediaRecord) {
        if(mediaRecord!=null && mediaRecord.getType()== ShareType.VideoShare){
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onFlag(String text, boolean toRemote) {
        // toRemote travels as 1 or 0 in the first int slot.
        sendMessageWithData(messageHandler, 234,toRemote?1:0,0,text,null);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord mediaRecord, int groupIndex, boolean success) {
        // groupIndex goes in the first slot and success as 1 or 0 in the second; mediaRecord must
        // not be null because its id is read here.
        sendMessageWithData(messageHandler, 206, groupIndex, success?1:0,mediaRecord.getAudioSrcRecord().getId(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> list) {
        // A null list posts nothing, while an empty list still posts an empty one.
        if (list == null) {
            return;
        }
        List<DevRecord> records = new ArrayList<>();
        // Each entry is rebuilt through copyFrom on a new DevRecord in a new list, so the posted
        // list is not the caller's list.
        for (DevRecord pairRecord : list) {
            records.add(new DevRecord().copyFrom(pairRecord));
        }
        sendMessageWithObj(messageHandler, 231, records);
    }


    @Override
    public void onTriple(int code, int retry, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DanmuController.getInstance().handleActivityResult(requestCode,resultCode,data);
        // resultCode 255: the item was deleted in the editor
        if (requestCode == 228) {
            // The returned logo reaches the delegate first and is then added as a new record.
            if (resultCode == RESULT_OK && data!=null) {
                WoaoLogoRecord imageRecord = data.getParcelableExtra(IntentKey.data.getKey());
                delegate.updateRecord(imageRecord);
                addOverlay(imageRecord);
            }
        }else if (requestCode == 229) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    WoaoLogoRecord imageRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    delegate.updateRecord(imageRecord);
                    updateOverlay(imageRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 230) {
            stopService();
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && data!=null) {
                TextRecord record = (TextRecord) data.getSerializableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data!=null) {
                TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK && data!=null) {
                VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data!=null) {
                GameRecord gameRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(gameRecord);
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data!=null) {
                PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(pictureRecord);
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data!=null) {
                TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(titleRecord);
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data!=null) {
                SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 250) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TextRecord textRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(textRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 242) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TextGroupRecord textGroupRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(textGroupRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 222) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    VoteRecord voteRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(voteRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 252) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(pictureRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 248) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    GameRecord gameRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    // If the open game dialog shows a game with the same name, it takes the edited
                    // record first.
                    GameDialog gameDialog = this.gameDialog;
                    if(gameDialog!=null && gameDialog.getGameRecord()!=null){
                        if(AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(),gameRecord.getName())){
                            gameDialog.setGameRecord(gameRecord,false);
                            if(gameDialog.isTiming()){
                                // For a running game, the second count is read from the dialog's
                                // record before the reset, so the edited record goes on from the
                                // same time.
                                gameRecord.setSecond(gameDialog.getGameRecord().getSecond());
                                gameDialog.stopGame(false);
                            }
                        }
                    }
                    updateOverlay(gameRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 246) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    AnimatedBitmap ratio = this.titleRecord;
                    // If the displayed title is edited and its background type changes, hide
                    // timers are cancelled and it is dropped from the adapter and this field
                    // before the replace.
                    if(ratio!=null && AppUtils.equalsNullSafe(ratio.getName(),titleRecord.getName())&& this.titleRecord.getBackgroundType()!= titleRecord.getBackgroundType()){
                        if(isHideTimerRunning()){
                            cancelHideTimers();
                            osAdapter.removeFinishedKey(this.titleRecord.getName());
                            this.titleRecord = null;
                        }
                    }
                    updateOverlay(titleRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 244) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    SysTimeRecord sysTimeRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    AnimatedBitmap ratio = this.sysTimeRecord;
                    if(ratio!=null && AppUtils.equalsNullSafe(ratio.getName(),sysTimeRecord.getName())){
                        // The edit is copied into the existing instance, so other holders of that
                        // object see it.
                        this.sysTimeRecord.copyFrom(sysTimeRecord);
                    }
                    updateOverlay(sysTimeRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 239) {
            if (data!=null) {
                if (resultCode == RESULT_OK) {
                    // This result carries the game under the serializable key, not the data key.
                    GameRecord gameRecord = data.getParcelableExtra(IntentKey.serializable.getKey());
                    updateOverlay(gameRecord);
                }
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data!=null) {
                // A missing time extra is taken as 0.
                int time = data.getIntExtra(IntentKey.data.getKey(),0);
                GameDialog dialog = gameDialog;
                if(dialog!=null){
                    dialog.updateSecond(time);
                }
            }
        } else if (requestCode == 237) {
            if(resultCode == RESULT_OK){
                restoreBrightness(true);
            }else {
                enterDimMode(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                // A missing path list shows a param error; the list goes to audioSwitcher when the
                // platform is capable and to player otherwise.
                ArrayList<String> bgmPaths =  data.getStringArrayListExtra(IntentKey.path.getKey());
                if (bgmPaths != null) {
                    if(isPlatformCapable()){
                        audioSwitcher.setBgmPlaylist(bgmPaths);
                    }else {
                        player.onBgmSelected(bgmPaths);
                    }
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK){
                String path = data.getStringExtra(IntentKey.path.getKey());
                if(path!=null){
                    applyBackgroundPath(path);
                }
            }
        } else if (requestCode == 236) {
            if(resultCode == RESULT_OK){
                // With permission and a manager, the method returns once the projection is
                // obtained, whether or not service is set.
                if (null != projectionManager){
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if(service!=null){
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.setMediaProjection(mediaProjection,metrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));
                    }
                    return ;
                }
            }
            // Refusal, or no manager, removes the screen source slot if there is one, so it is not
            // left without a projection.
            int index = findSlotByType(InputType.Screen);
            if(index!=-1){
                removeItem(index);
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        } else if (requestCode == 234) {
            if(resultCode == RESULT_OK){
                if (null != projectionManager){
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if(service!=null){
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.setMediaProjection(mediaProjection,metrics.densityDpi);
                        // After the grant, the push state is toggled; on refusal only a toast is
                        // shown and no slot is removed.
                        togglePushState();
                    }
                    return ;
                }
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        } else if (requestCode == 235) {
            if(resultCode == RESULT_OK){
                String path = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(),-1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // A missing index extra reads as -1 and shows a param error.
                if(index!=-1){
                    // Word_HM paths go to the PPT manager at that index; any other type renames
                    // the source.
                    if(InputType.Word_HM.getValue().equals(type)){
                        RemoteControlManager controller = dialogInterceptor;
                        if(controller!=null && controller.getPptManager()!=null){
                            dialogInterceptor.getPptManager().requestTransform(index,path);
                        }
                    }else {
                        updateSourceAddress(index,path);
                    }
                }else {
                    postErrorToastRes(messageHandler,R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if(resultCode == RESULT_OK){
                ArrayList<String> list=data.getStringArrayListExtra(IntentKey.path.getKey());
                int groupIndex = data.getIntExtra(IntentKey.index.getKey(),-1);
                // A missing state extra counts as true, so the list is applied as channel names;
                // false applies it as push URLs for that group.
                boolean edit = data.getBooleanExtra(IntentKey.state.getKey(),true);
                if(groupIndex!=-1){
                    if(edit){
                        applyChannelNames(list);
                    }else {
                        updateSourcePlaylist(groupIndex, list);
                    }
                }else {
                    postErrorToastRes(messageHandler,R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // This result is compared with TransportSetActivity.resultCode, not RESULT_OK.
            if(resultCode == TransportSetActivity.resultCode){
                String pushUrl = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget activeItem = new StreamTarget();
                activeItem.setUrl(pushUrl);
                // The pushed URL replaces all active targets, leaving exactly one.
                activeItems.clear();
                activeItems.add(activeItem);
                refreshTransportBar();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if(resultCode == RESULT_OK){
                // The returned source id is stored before the sources are refreshed (D3/VS/V20,
                // same request: the picker then binds that source at once).
                extraData = data.getStringExtra(IntentKey.data.getKey());
                service.refreshSources();
            }
        }
    }



    public void onRecordText(RtmpRecord record, String status) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {
        // The list is passed through filterCustomRecords with false before it is posted.
        sendMessageWithObj(messageHandler,228,SourceHelper.filterCustomRecords(list,false));
    }
}
