/*
 * Drives a ten-slot live-directing screen. Source tiles on the left feed a mixing service (the
 * inherited service field), the scene chosen for air sets the layout shown in the preview on the
 * right, and the activity starts and stops pushing, recording, the RTMP and RTSP-S/SIP servers and
 * HDMI output. Listener callbacks mostly turn their arguments into numbered messages for
 * messageHandler, which does the view work on the thread that owns it. Slot state lives in three
 * maps: sourceMap (slot to source), holderMap (slot to tile view) and countById (slot to mixer
 * position). assignDevice and removeSource keep those maps and the service in step, and applyScene
 * or applyMosaicLayout rebuild the live layout whenever a slot on air changes. initViews builds
 * the tiles, scene lists and dialogs, getIp adds the helpers and the reporter, and onFinish
 * releases the service resources and unregisters from every dispatcher.
 */
package com.hm.live.ui.activity.daobo8;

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
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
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

import app.audio.type.InputType;

import app.base2.BaseCompatActivity;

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

import app.model3.LiveConfig;
import app.model3.OutputResolution;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.dispatch.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.StringListener;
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
import app.dispatch.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.dispatch.RangeListener;
import app.dispatch.ListChangeListener;
import app.dispatch.IndexedListener;
import app.dispatch.NoticeListener;
import app.dispatch.ItemListener;
import app.dispatch.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;

import notification.PlayNotificationManager;

import device.DeviceHelper;
import app.camera.ScreenCapture;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.TextKeyListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.StateListener;

import account.ChatMessage;

import app.crop.VideoSettingsDialog;
import app.config3.DirectorScene;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.device.model.DevRecord;
import app.config2.AppConfig;
import static app.settings.AppConfig.enabled;
import flow.FlowItem;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import java.io.File;
import app.listener.MicListener;
import app.audio.type.SourceType;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.RtspType;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.camera.model.StreamRecordSettings;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import android.view.KeyEvent;
import android.view.WindowManager;
import app.stream2.CameraHelper;
import app.crop.CacheRecorder;
import app.net.task.DeviceType;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import app.manager.VirtualGuideHelper;
import app.audio.type.MosaicType;
import app.util2.DlnaPresenter;
import app.util2.SourceHelper;
import app.util3.DeviceChecks;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import app.camera.ImageSlidePlayer;
import com.hm.live.ui.activity.ShowLiveSettings;
import app.config2.PrefKey;
import static app.media.PrefsStore.readBoolean;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import app.crop.PicsDialog;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.util3.WifiHelper;
import app.listener.PlayerListener;
import app.stream.OverlayItem;
import app.stream.StreamSession;
import app.audio.type.OpenState;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.androidadvance.topsnackbar.c_2;
import com.androidadvance.topsnackbar.d_2;
import com.hm.live.service.SnService;
import app.crop.PptSettingsDialog;
import app.live.model.FeatureType;
import filter.FilterType;
import app.util2.VipHelper;
import app.render.GlRenderThread;
import com.sn.stream.model.CustomBoxRecord;
import app.model3.ListUtils;
import app.model3.AddSourceKind;
import org.json.JSONException;
import app.util2.FileUtils2;
import app.scene.SceneFactory;
import app.danmu.DanmuMessageHelper;
import android.annotation.TargetApi;
import android.view.Gravity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.model3.CustomModeStore;
import app.util2.UrlUtils;
import app.util2.ScreenUtils;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.MlpStartRequest;
import app.camera.UvcCameraController;
import app.config3.DirectorLayout;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import android.graphics.drawable.AnimationDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.Iterator;
import app.model3.FrameRate;
import app.util2.NetworkUtils;
import app.util2.FrescoUtils;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.GridView;
import app.device.model.DeviceInfo2;
import account.KeyValuePair;
import static app.util2.DeviceInfo2.getCpuTemperature;
import app.util2.RemoteControlManager;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import app.camera.util.DeviceSourceManager;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import app.audio.type.MirrorMode;
import java.util.Arrays;
import app.stream.EncoderConfig;
import app.model3.RoomType;
import app.danmu.DanmuController;
import app.util2.KeyUtils;
import app.manager.IntentHelper;
import app.callback.DeleteCallback;
import app.report2.ReportThirdPushStreamTask;
import android.content.DialogInterface;
import android.widget.AdapterView;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.DialogRtmpCode;
import account.ControlState;
import android.os.Bundle;
import butterknife.OnClick;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogRtspSCode;
import app.config2.DeviceCommand;
import app.model3.VideoCodec;
import app.dispatch.ListenerRegistry;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.ConnectionManager;
import app.listener.CallbackDispatcher;
import app.listener.ShareRegistry;
import app.listener.DataRegistry;
import app.dispatch.EventDispatcher;
import app.listener.MessageHub;
import app.listener.SecondaryListenerHub;
import device.ErrorHandler;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.dispatch.MessageListener;
import app.listener.PairListener;
import app.listener.StartListener;
import app.listener.ReportListener;
import app.settings.NetworkInterface2;
import com.serenegiant.usb.USBMonitor;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.manager.ActivityStack;
import app.errors.SipErrorMessages;

/**
 * Implements each listener interface that the singleton dispatchers call. registerListeners adds
 * this activity to every dispatcher and onFinish removes it from the same set, so a new dispatcher
 * must be added to both lists. Most callbacks touch no views: they pack their arguments into a
 * numbered message for messageHandler. A few (onItem, onNetworkChanged, onSizeChanged) post a
 * Runnable instead.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StateListener,
        ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, MicListener,
        PlayerListener, app.listener.PairListener,
        StartListener, app.listener.RecordTextListener {
    /**
     *华丽丽的定义录屏状态
     */
    private static enum PlayState {
        /**
         * Preview state held in playState. playState starts null, so the first setPreviewState
         * call always runs. loading shows mLoadingView; playing and stopped both hide it.
         */
        playing,stopped,loading
    }

    /**
     * Pinch gesture on the preview capture area: spreading two fingers enters the full-container
     * view and pinching them together leaves it.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // scaleEnabled is true only between an ACTION_DOWN and its ACTION_UP or ACTION_CANCEL
            // on the capture area while the preview is playing, so pinches at any other time do
            // nothing. In degree mode the gesture never changes the layout.
            if (!DirectedLiveActivity8.this.scaleEnabled || DirectedLiveActivity8.this.isDegreeModeEnabled()) {
                return true;
            }
            float scaleFactor = detector.getScaleFactor();
            // Every branch returns true, which tells ScaleGestureDetector the event was consumed,
            // so the next factor is measured from this move instead of accumulating. Factors
            // between 0.99 and 1.01 fall in a dead band: finger jitter of 1.005 changes nothing,
            // 1.02 enters and 0.98 leaves. setFullContainer ignores a request for the state
            // already shown, so repeated moves in one direction are harmless.
            if (scaleFactor != 1.0f) {
                if (scaleFactor > 1.01d) {
                    DirectedLiveActivity8.this.setFullContainer(true);
                    return true;
                } else if (scaleFactor < 0.99d) {
                    DirectedLiveActivity8.this.setFullContainer(false);
                    return true;
                } else {
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Text set by message 249 (setState) while live; resetStats sets it back to null whenever the
     * push is off.
     */
    private String currentSource;
    private LiveAudioDialog funcPanel;
    private AtmospherePopAdapter atmospherePopAdapter;
    /**
     * Window brightness saved by enterBlackScreen before it dims the window to 0.05. restoreScreen
     * writes it back, and openShowLock passes it to the lock activity.
     */
    private float savedBrightness;
    private DamakuAdapter damakuAdapter;
    /**
     * Gift rows shown by giftAdapter in mGiftListView. addMessage updates a row with the same gift
     * name in place and keeps at most columnCount rows.
     */
    private List<ChatMessage> danmuList;
    /**
     * Elapsed-time ticker. startTimer schedules refreshTask on refreshTimer every second, and
     * isTimerRunning treats both fields being non-null as running. resetStats cancels both and
     * sets them to null.
     */
    private Timer refreshTimer;
    /**
     * Ten empty placeholder records created in initViews. When a scene names a position that has
     * no source, the placeholder's tag is sent instead, so the mixer layout keeps all its cells.
     */
    private SourceRecord[] deviceSlots;
    private TimerTask refreshTask;
    private GiftAdapter giftAdapter;
    /**
     * Time extra from the launching intent, or -1 when the extra is absent. In that case
     * onNewIntent2 uses the current time for lastActionTime.
     */
    private long lastSwitchTime;
    private List<ChatMessage> chatMessages;
    private String currentSourceId;
    /**
     * The PPT source record built by initPptDocument. stopPpt renames it back to the PPT type
     * label, updateDeviceName gives it the picked file's name, and message 238 lists it among the
     * selectable sources.
     */
    private SourceRecord currentItem;
    private String danmuAddress;
    /**
     * The image-slide source record built by initImageDocument. Image picker results (request 233)
     * replace its file list, and message 238 lists it among the selectable sources.
     */
    private SourceRecord extraSourceItem;
    private String liveName;
    private ListSourceItemDialog listSourceItemDialog;
    private long lastActionTime;
    /**
     * Seconds counted by refreshTask. The timer thread posts the current value as message 1 and
     * then increments it, so the first tick shows 0. onStop divides it by 60 to get the minutes
     * shown in the notification.
     */
    private long elapsedTime;
    boolean cameraReady;
    private String playUrl;
    boolean micMuted;
    private String errorMessage;
    boolean fullscreenMode;
    /**
     * Mode extra from the launching intent. When true, the bitrate seek bar saves under
     * recordOutBitrate; when false, under outBitrate.
     */
    private boolean hdmiConnected;
    /**
     * Second HDMI flag from message 182 (arg2). While it is false, updateHdmiEnabled and
     * bindSourceView show the HDMI placeholder image on the second HDMI camera tile.
     */
    private boolean cameraHdmiOff;
    private boolean portraitLocked;
    /**
     * Remote control manager created in getIp. It sees every message before the switch in
     * messageHandler. It can also take over popup confirm and cancel clicks and tile settings
     * clicks, and it adds its PPT source to the picker list in message 238.
     */
    RemoteControlManager effectController;
    private boolean exposureLocked;
    /**
     * Set once startPendingRecord finds an MLP URL among activeChannels. While true, starting a
     * push first waits for rtmpAddrReady, startPush shows the loading view, and the stopped play
     * button reads show_touch_on.
     */
    private boolean danmuEnabled;
    private String currentTag;
    private String checkUrl;
    private boolean previewing;
    /**
     * Whether the filter bar may be shown. initFilterBar clears it at 30 fps in the degree0,
     * degree3 and degree4 resolutions unless filters are always shown. Leaving fullscreen or
     * closing the board shows the bar again only when this is set.
     */
    boolean active;
    LiveConfig liveConfig;
    private Dialog filterDialog;
    OutputResolution outputResolution;
    private Dialog atmosphereDialog;
    /**
     * Gates both service.setTransportEnabled in setTransportState2 and the liveInfo status lines
     * in the transport text and in the reporter's push detail.
     */
    private boolean hasOverlay;
    private ListView sourceListView;
    private boolean connecting;
    private SurfaceView surfaceView;
    View beautyItemView;
    MagicFilterRecyclerAdapter magicFilterAdapter;
    boolean inPlay;
    private boolean scaleEnabled;
    boolean mReadyInfoFlag;
    ScreenCapture screenCapture;
    DanmuDialog danmuDialog;
    /**
     * ButterKnife fills these fields from the layout's ids. The selected state or tag of many of
     * these buttons doubles as app state: record, black, fullscreen, danmu, RTSP-S, RTMP and HDMI
     * are read back through isRecordSelected, isBlackSelected and similar, and the play,
     * share-screen and touch tags mark the push mode.
     */
    @BindView(R.id.atmosphere_btn)            public View mAtmosphereBtn;
    @BindView(R.id.atmosphere_btn_text)       public View mAtmosphereBtnText;
    @BindView(R.id.atmosphere_btn_lyt)        public View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)             public View mAudioLyt;
    @BindView(R.id.bad_network_layout)        public View mBadNetLayout;
    @BindView(R.id.bad_network_tip)           public TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)      public ImageView mBadNetTipIcon;
    @BindView(R.id.bg_btn)                    public ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt)                public View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)               public TextView mBgBtnText;
    @BindView(R.id.bg_del_btn)                public ImageView mBgDelBtn;
    @BindView(R.id.text_bit)                  public TextView mBitText;
    @BindView(R.id.black_btn)                 public ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt)             public View mBlackBtnLyt;
    @BindView(R.id.black_btn_text)            public TextView mBlackBtnText;
    @BindView(R.id.black_layout)              public View mBlackLayout;
    @BindView(R.id.board_btn)                 public View mBoardBtn;
    @BindView(R.id.touchboard)                public TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)             public View mBoardLyt;
    @BindView(R.id.btn_cache_recorder)        public View mCacheRecorderBtn;
    @BindView(R.id.code_btn)                  public View mCodeBtn;
    @BindView(R.id.container)                 public FrameLayout mContainer;
    @BindView(R.id.container_layout)          public FrameLayout mContainerLayout;
    @BindView(R.id.control_layout)            public View mControlLayout;
    @BindView(R.id.danmu_btn)                 public ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_lyt)             public View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text)            public TextView mDanmuBtnText;
    @BindView(R.id.danmu_content)             public TextView mDanmuContent;
    @BindView(R.id.danmu_status)              public TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)        public TextView mDelayPublishText;
    @BindView(R.id.btn_change_os_mode)        public TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView)          public RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)                  public View mDlnaBtn;
    @BindView(R.id.text_electricity)          public TextView mElecText;
    @BindView(R.id.btn_exit)                  public View mExitBtn;
    @BindView(R.id.filter_pop_layout)         public View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)   public RecyclerView mFilterRecycler;
    @BindView(R.id.filter_surface_container)  public RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn)            public ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_lyt)        public View mFullscreenBtnLyt;
    @BindView(R.id.fullscreen_btn_text)       public TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)              public ListView mGiftListView;
    @BindView(R.id.hdmiout_btn)               public ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_lyt)           public View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn_text)          public TextView mHdmiOutBtnText;
    @BindView(R.id.holder_container_layout)   public LinearLayout mHolderCLayout;
    @BindView(R.id.holder_layout)             public ViewGroup mHolderLayout;
    @BindView(R.id.text_info)                 public TextView mInfoText;
    @BindView(R.id.left_info_layout)          public View mLeftInfoLayout;
    @BindView(R.id.text_name)                 public TextView mLeftNameTextView;
    @BindView(R.id.loadding_layout)           public View mLoadingView;
    @BindView(R.id.local_icon)                public ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)          public HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)              public HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)       public View mLocalVolumeLayout;
    @BindView(R.id.filter_pop_more)           public View mMoreFilterView;
    @BindView(R.id.os_recycleView)            public RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout)             public LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)  public FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)                  public ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)              public View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)             public TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)         public ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)                public ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt)            public View mRecordBtnLyt;
    @BindView(R.id.record_btn_text)           public TextView mRecordBtnText;
    @BindView(R.id.recycleview)               public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_btn_lyt)           public View mRefreshLayout;
    @BindView(R.id.rtmp_btn)                  public ImageView mRtmpBtn;
    @BindView(R.id.rtmp_btn_lyt)              public View mRtmpBtnLyt;
    @BindView(R.id.rtmp_tag)                  public TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)                 public ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_lyt)             public View mRtspSBtnLyt;
    @BindView(R.id.rtsps_btn_text)            public TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag)                 public TextView mRtspsTag;
    @BindView(R.id.settings_btn)              public ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_lyt)          public View mSettingsBtnLyt;
    @BindView(R.id.settings_btn_text)         public TextView mSettingsBtnText;
    @BindView(R.id.share_screen_btn)          public ImageView mShareScreenBtn;
    @BindView(R.id.share_screen_btn_lyt)      public View mShareScreenBtnLyt;
    @BindView(R.id.share_screen_btn_text)     public TextView mShareScreenBtnText;
    @BindView(R.id.skin_btn)                  public ImageView mSkinBtn;
    @BindView(R.id.skin_btn_lyt)              public View mSkinBtnLyt;
    @BindView(R.id.skin_btn_text)             public TextView mSkinBtnText;
    @BindView(R.id.text_temp)                 public TextView mTempTextView;
    @BindView(R.id.text_time)                 public TextView mTimeText;
    @BindView(R.id.top_view_divide)           public View mTopDivideView;
    @BindView(R.id.top_view)                  public View mTopView;
    @BindView(R.id.touch_btn)                 public ImageView mTouchBtn;
    @BindView(R.id.touch_btn_lyt)             public View mTouchBtnLyt;
    @BindView(R.id.touch_btn_text)            public TextView mTouchBtnText;
    @BindView(R.id.transport_btn)             public ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)         public View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)        public TextView mTransportBtnText;
    @BindView(R.id.text_transport)            public TextView mTransportText;
    VipHolder vipHolder;
    int frameIndex;
    int retryTimes;
    int controlHeight;
    private ModePickDialog2 modePickDialog;
    private SourceRecord[] sourceSlots;
    int holderHeight;
    Timer timer;
    TimerTask backgroundTask;
    /**
     * Compared by isPlaying and isLoading; it is null until the first setPreviewState call.
     */
    private PlayState playState;
    /**
     * Holds the live scene and the staged (ready) scene. Tile taps, scene-list clicks and keypad
     * keys stage a scene, and switchSwitch puts the staged one on air through onModeClicked.
     */
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    private VideoSettingsDialog videoSettingsDialog;
    private Dialog rtmpDialog;
    private boolean hdmiEnabled;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private ScaleGestureDetector scaleDetector;
    private boolean danmuShowing;
    private Dialog confirmDialog;
    /**
     * Stays true while getCpuTemperature returns text. When the reading comes back blank, the
     * temperature task cancels itself and sets this false; onSizeChanged then shows the battery
     * temperature, and the reporter labels the reading Battery instead of CPU.
     */
    boolean autoRotate = true;
    /**
     * Scenes shown in mDirectedRecyclerview through listAdapter. Custom scenes from message 181
     * and from the mode-pick dialog are inserted at index 3, after the first three default
     * entries.
     */
    private List<DirectorScene> channelItems = new ArrayList<>();
    /**
     * Default modes from CustomModeStore. Tapping tile i stages entry i, and keypad keys 1 to 6
     * stage entries 0 to 5, so the list needs at least six entries for those keys.
     */
    private List<DirectorScene> backupRecordList = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean hasStarted = false;
    /**
     * Main push stats from updateStats: bitIndex holds the input bitrate, fpsIndex the input fps,
     * lastBrightness the output bitrate and heightIndex the output fps; -1 means not known yet.
     * updateStats2 fills inputBitrate2, codecIndex, audioIndex and lastCameraIndex the same way
     * for the second target, and resetStats sets all eight back to -1.
     */
    private int bitIndex = -1;
    private int fpsIndex = -1;
    private int lastBrightness = -1;
    private int heightIndex = -1;
    private int inputBitrateIndex = -1;
    private int codecIndex = -1;
    private int audioIndex = -1;
    private int lastCameraIndex = -1;
    private int selectedIndex = -1;
    /**
     * Encoder name printed in the info line. Confirming the H.265 prompt (type 12) replaces it
     * with the H.264 display name.
     */
    private String currentEncoderName = "";
    private int focusIndex = -1;
    /**
     * Per-target transport records from messages 223 and 247, printed in the transport text and
     * reported as the push detail while live.
     */
    private List<TransportRecord> atmosphereList = new ArrayList<>();
    private List<SessionInfo> channelList = new ArrayList<>();
    /**
     * Labels backing the RTMP dialog's list. loadRtmpSources appends one per named channel,
     * followed by the pull-channel entry and then the stop entry, and showRtmpCodeDialog
     * identifies those two by their positions from the end.
     */
    private List<String> rtmpCodeNames = new ArrayList<>();
    private List<SourceRecord> sourceItems = new ArrayList<>();
    /**
     * Offset of the bitrate seek bar: a progress step p stands for p * 100 + activeCount, and
     * frameHeight is the top of the range.
     */
    private int activeCount = 0;
    private int frameHeight = 0;
    private boolean firstPlay = true;
    /**
     * Slot index 0 to 9 to the source in that tile. A missing key means an empty slot (hasSource).
     * Lookups by tag iterate it in HashMap order and stop at the first match.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    /**
     * Slot index to tile view holder, filled once in initSourceHolders. Code that calls
     * getViewHolder(i).something assumes i is in 0 to 9.
     */
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    /**
     * Slot index to mixer position. initSourceHolders maps each i to i, so getMappedPosition and
     * findKeyForValue return their argument for 0 to 9 and -1 otherwise. Service calls add 1 to
     * the position (mixer positions 1 to 10).
     */
    private Map<Integer, Integer> countById = new HashMap<>();
    /**
     * Slots marked as part of the live scene by markSelected. refreshHolders clears every mark
     * before a scene is rebuilt.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    /**
     * Tile box size set in initSourceHolders. updateHolderSize fits each source's surface inside
     * it.
     */
    private Point containerPoint = new Point();
    /**
     * Items of the atmosphere popup: sound effects from message 222, plus an "ADD" entry when
     * adding is enabled.
     */
    private List<Object> modeList = new ArrayList<>();
    /**
     * Maximum number of gift rows addMessage keeps.
     */
    private int columnCount = 5;
    /**
     * Notification buttons post 217 and 218 rather than acting directly, so record and play run
     * the same click code on the handler's thread and the notification state is refreshed
     * afterwards.
     */
    private PlayNotificationManager.PlayNotificationListener statusListener = new PlayNotificationManager.PlayNotificationListener() {

        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };
    private ArrayList<StreamTarget> streamTargets = new ArrayList<>();
    /**
     * Number of usable slots. Slot searches skip indexes at or above it, and a value of 1 limits
     * the source picker to HDMI-1 cameras.
     */
    private int maxSources = 10;
    private Map<InputType, Boolean> inputStates = new HashMap<>();
    private Point dragStartPoint = new Point();
    private Point dragLastPoint = new Point();
    private Point dragEndPoint = new Point();
    boolean pendingSwitch = false;
    private boolean camStateReady = false;
    private boolean dirty = false;
    /**
     * Whether a push is on. setPushing flips it, and resetTouchState restores it from
     * portraitLocked after a phone call. Stats clearing, bad-network tips and the transport text
     * all key off it.
     */
    private boolean isLive = false;
    private long lastClickTime = 0L;

    private String channelId;


    private float currentBrightness;

    private String channelUrl;

    private ListSourceItemDialog sourceDialog;

    /**
     * Server-address handshake for MLP targets. A reply (225) updates targetsRtspOn while
     * rtspAddrRequesting is set, and otherwise updates targetsRtmpOn and sets rtmpAddrReady. An
     * error reply (224) clears whichever request was pending.
     */
    boolean rtspAddrRequesting;

    boolean rtspAddrReady;

    boolean rtspPushReady;

    private boolean pushing;

    private boolean rtmpAddrRequesting;

    private boolean rtmpAddrReady;

    /**
     * Latest task state from message 202.
     */
    private TaskState taskState;

    private String pendingAlias;

    private Dialog loadingDialog;

    boolean mute;



    private ModePickDialog2 modeDialog;

    ModeStateBinder<Line6ViewHolder> holderPresenter;




    private Dialog tipDialog;

    /**
     * Phone state from messages 2, 3 and 4: 2 after off-hook, 1 while ringing, 0 when idle. Only
     * an idle that follows off-hook restores the push flag.
     */
    private int callState;

    List<CustomPlayModeRecord> selectedModes = new ArrayList<>();

    private boolean liveStarted = false;

    private int pendingSourceIndex = -1;

    private int mainSourceIndex = -1;

    private int previewSourceIndex = -1;

    private int audioSourceIndex = -1;

    private List<SessionInfo> planQueries = new ArrayList<>();

    private Set<Integer> transportStates = new HashSet<>();

    /**
     * Single push target built from the address in message 193 before startRtmpPush.
     */
    private ArrayList<StreamTarget> targetsRtmpOn = new ArrayList<>();

    private Point channelSize = new Point();

    boolean streamInit = false;

    private boolean streamReadyFlag = false;

    private boolean live = false;

    private long lastStreamClickTime = 0L;

    /**
     * Source list behind the picker, rebuilt by message 238: the received records, with the PPT,
     * image and remote-control items inserted at LiveConfig.getExtraSourceIndex().
     */
    private List<SourceRecord> hbdpBexItems = new ArrayList<>();

    /**
     * Boxes from the last onItemListReady reply. Message 231 compares each new reply with it by
     * device id to announce only newly found boxes.
     */
    private List<DevRecord> rtspOutputs = new ArrayList<>();

    /**
     * Single target built from the address in message 191. A 225 reply sets its host while
     * rtspAddrRequesting is set.
     */
    ArrayList<StreamTarget> targetsRtspOn = new ArrayList<>();

    /**
     * Counters for message 197. startRecordList sets the total to the number of records to delete
     * and the ready count to 0; recording starts when the ready count reaches the total.
     */
    int totalRtmpOn = 0;

    int readyRtmpOn = 0;

    boolean streaming = false;


/**
 * Kind of push error passed to showPushError, which shows only the message and the color.
 */
public enum ErrorKind {
    netError,
    pushError,
    netState,
    addrAccupy,
}

    /**
     * Created when the activity object is built, on the thread that constructs activities, and the
     * no-argument Handler binds to that thread's looper. Every case below therefore runs on that
     * thread and may touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // effectController and channelHolder see every message, including ones the switch below
            // ignores, before the activity handles it.
            if (effectController != null) {
                effectController.handleMessage(msg);
            }
            if (channelHolder != null) {
                channelHolder.handleMessage(msg);
            }
            switch (msg.what) {
                // Tick from startTimer carrying elapsedTime seconds. It is shown only while
                // recording or live. On every whole minute the notification gets the minute count,
                // e.g. 180 seconds gives 3.
                case 1:
                    if (isRecordSelected() || live) {
                        long tmpTime = (long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(tmpTime));
                        if (tmpTime % 60 == 0) {
                            PlayNotificationManager.getInstance().updateRunningTime(tmpTime / 60);
                        }
                    }
                    break;
                // onInfo posts this. suspendPlayback remembers in portraitLocked whether a push
                // was on, stops it, and stops the preview without finishing the activity.
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    suspendPlayback();
                    callState = 2;
                    break;
                // onError posts this. The push flag is restored only when the call had been
                // answered (state 2); a ring that ends without pickup leaves everything as it was.
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    if (callState == 2) {
                        resetTouchState();
                    }
                    callState = 0;
                    break;
                // onWarning posts this. It only warns while the preview plays; nothing is stopped
                // until off-hook.
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;
                // Generic toast, posted by onAction, onIndexed and, in debug builds, onIntText.
                // Non-string objects are ignored.
                case 8:
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                // Posted 5 s after showDanmu to hide the single danmu line. showDanmu removes any
                // pending copy first.
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                // Posted 3 s after postDelayedTipHide to close the per-source settings dialog.
                // Volume keys remove and re-post it, so the dialog stays open while they are
                // pressed.
                case 16:
                    dismissPopupMenu();
                    break;
                case 17:
                    DialogHelper.dismissDialogSafely(funcPanel);
                    break;
                // Custom scenes from onTextKeys, grouped and capped at 10, replace the list after
                // the defaults. addAll(3, ...) places them after the first three defaults and
                // needs at least three default scenes, or it throws IndexOutOfBoundsException.
                case 181: {
                    List scenes = (List) msg.obj;
                    channelItems.clear();
                    channelItems.addAll(ListUtils.getDefaultScenes());
                    channelItems.addAll(3, scenes);
                    listAdapter.notifyDataSetChanged();
                    break;
                }
                // onDualFlags posts the two HDMI input flags as arg1 and arg2 (1 means true).
                case 182: {
                    boolean recordStart = msg.arg1 == 1;
                    boolean isCloseBox = msg.arg2 == 1;
                    updateHdmiEnabled(recordStart, isCloseBox);
                    break;
                }
                case 183:
                    dismissLoading();
                    break;
                // onStreamStopped posts this, and stopPreview(false) calls that, so stopping the
                // preview outside a phone call closes the activity.
                case 184:
                    dismissLoading();
                    finish();
                    break;
                // onTriple posts this. A service failure ends both the push and the recording and
                // puts the play button back to off.
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    updatePlayState(false);
                    service.stopPush();
                    updateRecordState(false);
                    break;
                // onStateMessage posts this for video shares. The error is shown only if a share
                // request is still showing the loading view.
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
                // onRecordPair posts this. It only matters in touch mode, where it reports the
                // error, if still loading, and clears the mode tags so the next press starts
                // fresh.
                case 188:
                    if (isTouchOn()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearViewTags();
                    }
                    break;
                // onRecordText posts this. In touch mode it marks the touch push as ready, which
                // lets a later server-address reply (225) go straight to the playing state.
                case 189:
                    if (isTouchOn()) {
                        rtspPushReady = true;
                        dismissLoading();
                        updatePlayState(true);
                    }
                    break;
                // onTextReceived posts this while hasPending. In touch mode it reports the failure
                // and clears the mode tags.
                case 190:
                    if (isTouchOn()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearViewTags();
                    }
                    break;
                // onObjectReceived posts this in directorMode. The target list is replaced by the
                // single address, then startPendingRecord(false) asks for the server address of
                // the first MLP target in activeChannels without showing progress.
                case 191: {
                    String url = ((FlowItem) msg.obj).getRtmpAddr();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    targetsRtspOn.clear();
                    targetsRtspOn.add(target);
                    startPendingRecord(false);
                    break;
                }
                // A login failure (196), an RTMP change error (194) or this error all end the
                // streaming attempt and reopen transport prompt 7, so the user can retry or change
                // the target.
                case 192:
                    streaming = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                // onObjectReceived posts this while hasPending. The address becomes the only RTMP
                // target and startRtmpPush registers it with the service.
                case 193: {
                    dismissLoading();
                    String url = ((FlowItem) msg.obj).getRtmpAddr();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    targetsRtmpOn.clear();
                    targetsRtmpOn.add(target);
                    startRtmpPush();
                    break;
                }
                case 194:
                    streaming = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                // onRtmpEvent posts this while hasPending. It asks the service to start live again
                // and reports failure codes.
                case 195:
                    checkResolution();
                    break;
                // onLoginResult posts this while hasPending. The error appears only when a loading
                // view is still up, i.e. the user is still waiting.
                case 196:
                    streaming = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPrompt(7, null);
                    }
                    break;
                // onLogout posts this while hasPending, once for each record deleted by
                // startRecordList. Recording starts only when the count reaches the total: with
                // three records, the third message calls startRecord.
                case 197:
                    if (++readyRtmpOn == totalRtmpOn) {
                        startRecord();
                    }
                    break;
                // onRtmpError posts this while hasPending, with the failed URL as text.
                case 198:
                    streaming = false;
                    dismissLoading();
                    showPrompt(7, null);
                    showErrorToast((String) msg.obj);
                    break;
                // onRtmpsLoaded posts the existing RTMP records while hasPending; startRecordList
                // deletes them before recording.
                case 199:
                    startRecordList((List) msg.obj);
                    break;
                // onListChange and onIndexed post the RTMP server's channel list, which refills
                // the RTMP dialog.
                case 200:
                    loadRtmpSources((ArrayList) msg.obj);
                    break;
                // Ends the loading view only while a push or a touch push is in progress, so stray
                // messages do not close unrelated loading.
                case 201:
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    break;
                // onReportLoaded posts this. The info line is rebuilt so it shows the new state.
                case 202:
                    taskState = (TaskState) msg.obj;
                    updateInfoText();
                    break;
                // onRangeItem posts a source's size: arg1 is the width, arg2 the height and obj
                // the source tag. The tile is refitted, and on HDMI models the first HDMI input's
                // resolution is announced.
                case 203: {
                    String alias = (String) msg.obj;
                    Line6ViewHolder holder = findHolderByName(alias);
                    updateHolderSize(holder, msg.arg1, msg.arg2);
                    showLine6Resolution(alias, holder, msg.arg1, msg.arg2);
                    break;
                }
                case 204:
                    showPrompt(5, null);
                    break;
                // onTime posts the free-capacity figure as a Long. It is put into the capacity
                // alarm text of prompt 4, which cannot be cancelled.
                case 205:
                    if (msg.obj != null && msg.obj instanceof Long) {
                        showPromptDialog(4, null,
                                String.format(getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                // onFlagIndex posts a source's level: arg1 is the volume 0 to 100, arg2 is 1 when
                // the bar should play, and obj is the audio session id.
                case 206: {
                    int state = msg.arg1;
                    String alias = (String) msg.obj;
                    setVolume(alias, state, msg.arg2 == 1);
                    break;
                }
                // onItemSurface posts flag true to add the source surface as a 10 x 10 px child of
                // mFilterSurfaceLyt; onItemSurfaceChange posts false to remove it.
                case 207: {
                    msg.getData().getString(IntentKey.id.key());
                    boolean attach = msg.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView surface = (SurfaceView) msg.obj;
                    if (attach) {
                        mFilterSurfaceLyt.addView(surface, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surface);
                    }
                    break;
                }
                // onUserViewReady posts this. The view is shown as the PPT preview together with
                // the PPT item's name.
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.key());
                    View v = (View) msg.obj;
                    addOverlayView(id, v);
                    break;
                }
                // Posted with a string of addresses; the loop reads the ten slots.
                case 209: {
                    String ips = (String) msg.obj;
                    for (int i = 0; i < 10; i++) {
                        getItem(i);
                    }
                    break;
                }
                // onTextOnly posts this; showErrorToastTimed shows the text with duration 1.
                case 210:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;
                // onStatusText posts the path of a finished cache-recorder clip. The clip becomes
                // a file source (addCacheRecorder) and its name is toasted.
                case 211:
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        File file = new File(path);
                        addCacheRecorder(path);
                        showErrorToast(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                // onSessionStart posts this only once per activity. The loading view is left alone
                // while an RTMP address request is still pending.
                case 212:
                    if (!rtmpAddrRequesting) {
                        dismissLoading();
                    }
                    break;
                case 213:
                    if (msg.obj != null) {
                        String text = (String) msg.obj;
                    }
                    break;
                // onClearText and onResetText post this. The RTSP source map is read here and
                // passed on as 215, so the check below runs after the current message.
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> recordSettings = service.getRtspSources();
                        sendMessageWithObj(messageHandler, 215, recordSettings);
                    }
                    break;
                // onMapLoaded also posts this map. It decides whether the open RTSP-S or SIP
                // address is being pulled by anyone: if so, the tag animation runs (hideRtspsTag);
                // otherwise it stops (refreshTransport). With no type in the button tag, or no
                // address for it, the animation stops and the method returns.
                case 215:
                    if (msg.obj != null) {
                        Map<String, StreamRecordSettings> streamSettings = (Map<String, StreamRecordSettings>) msg.obj;
                        String currentAddress;
                        RtspType type = (RtspType) mRtspSBtn.getTag();
                        if (type != null) {
                            switch (type) {
                                case RtspS:
                                    currentAddress = service.getRtspsAddress();
                                    break;
                                case Sip:
                                    currentAddress = service.getSipAddress();
                                    break;
                                default:
                                    currentAddress = null;
                                    break;
                            }
                            if (currentAddress == null) {
                                refreshTransport();
                                return;
                            }
                            // Each stream is compared with both the bare address and the service's
                            // second form of it, so either form counts as a match.
                            String fullAddress = service.getSecondUrl(currentAddress);
                            boolean found = false;
                            // A match only ends the inner loop; the outer loop keeps scanning, but
                            // found stays true.
                            for (String addressKey : streamSettings.keySet()) {
                                StreamRecordSettings settings = streamSettings.get(addressKey);
                                if (settings != null) {
                                    for (String stream : settings.getValueSet()) {
                                        if (AppUtils.isSame(currentAddress, stream) || AppUtils.isSame(fullAddress, stream)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (found) {
                                hideRtspsTag();
                            } else {
                                refreshTransport();
                            }
                        } else {
                            refreshTransport();
                            return;
                        }
                    }
                    break;
                // Posted by the notification's record button. After the click, the notification
                // shows the new push and record states.
                case 217:
                    clickRecord();
                    PlayNotificationManager.getInstance().refreshPlayState(live, mRecordBtn.isSelected());
                    break;
                // Posted by the notification's play button, with the same refresh as 217.
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(live, mRecordBtn.isSelected());
                    break;
                // onRectIndex posts this; the index is stored in focusIndex and the info line is
                // redrawn.
                case 219: {
                    int index = (Integer) msg.obj;
                    setFocusIndex(index);
                    break;
                }
                // onTextIndex posts a network quality index in arg1 and the target URL in obj. A
                // URL at index 1 of activeChannels is reported as the secondary stream; any other
                // URL, including an unknown one (indexOfFile returns 0), is reported as the
                // primary stream. Both kinds update the bad-network icon.
                case 220: {
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    int quality = msg.arg1;
                    String alias = (String) msg.obj;
                    if (indexOfFile(alias) == 1) {
                        reportRtspState(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        reportRtmpState(SourceHelper.NetworkQuality.fromIndex(quality));
                    }
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
                    break;
                }
                case 221:
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    break;
                // onSoundEffects posts the effect list. The popup's items are rebuilt and the
                // "ADD" entry is appended last when adding is allowed.
                case 222:
                    if (msg.obj != null) {
                        List atmospheres = (List) msg.obj;
                        modeList.clear();
                        modeList.addAll(atmospheres);
                        // the trailing "ADD" entry opens the add-atmosphere action
                        if (AppConfig.canAddAtmosphere) {
                            modeList.add("ADD");
                        }
                        atmospherePopAdapter.setItems(modeList);
                    }
                    break;
                // onListItems posts this only while live. Transport records replace atmosphereList
                // and the transport text is redrawn.
                case 223:
                    if (msg.obj != null) {
                        setAtmosphereList((List) msg.obj);
                    }
                    break;
                // Error for a server-address request. The RTSP request is checked first and
                // returns early, so one error never clears both; the RTSP branch also clears the
                // mode tags, ending that push attempt.
                case 224:
                    if (rtspAddrRequesting) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        rtspAddrRequesting = false;
                        clearViewTags();
                        return;
                    }
                    if (isLoadingShowing() && rtmpAddrRequesting) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    rtmpAddrRequesting = false;
                    break;
                // onPairChanged posts the resolved server address in obj and the requested URL in
                // the bundle. The address becomes the host of the matching target. Which list is
                // searched depends on rtspAddrRequesting.
                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddr = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
                    if (rtspAddrRequesting) {
                        for (StreamTarget target : targetsRtspOn) {
                            if (AppUtils.isSame(target.getUrl(), url)) {
                                target.setHost(serverAddr);
                                break;
                            }
                        }
                        rtspAddrReady = true;
                        rtspAddrRequesting = false;
                        // In touch mode the push continues: if the service already said it was
                        // ready (189) the button turns on, otherwise startRtmpPush registers the
                        // push.
                        if (isTouchOn()) {
                            if (rtspPushReady) {
                                dismissLoading();
                                updatePlayState(true);
                            } else {
                                startRtmpPush();
                            }
                        }
                        break;
                    }
                    for (StreamTarget target : targetsRtmpOn) {
                        if (AppUtils.isSame(target.getUrl(), url)) {
                            target.setHost(serverAddr);
                            break;
                        }
                    }
                    rtmpAddrReady = true;
                    // For the RTMP path the play mode is taken over only if the user is still
                    // waiting on the loading view: the tags are cleared, play is tagged and the
                    // button shows playing.
                    if (isLoadingShowing() && rtmpAddrRequesting) {
                        dismissLoading();
                        clearViewTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        updatePlayState(true);
                    }
                    rtmpAddrRequesting = false;
                    break;
                }
                // onIntText posts the text of a SIP error outside debug builds. The play button
                // goes back to off.
                case 226: {
                    dismissLoading();
                    String error = (String) msg.obj;
                    updatePlayState(false);
                    showErrorToast(error);
                    break;
                }
                // onFloat posts a file source's playback progress: obj is the tag, the bundle
                // holds the float, arg1 the extra value.
                case 227:
                    updateFileProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;
                // onModeRecords posts the filtered custom mode records, which are given to
                // listAdapter so custom scenes can find their boxes.
                case 228:
                    if (msg.obj != null) {
                        playModeRecords.clear();
                        playModeRecords.addAll((List) msg.obj);
                        listAdapter.addRecords(playModeRecords);
                        listAdapter.notifyDataSetChanged();
                    }
                    break;
                // onPairText posts a box's reply with its IP in the bundle. It only applies when
                // the loading dialog's data is a DevRecord with the same display IP, so replies
                // for other or earlier boxes are ignored. The box then becomes an RTSP source in
                // the slot saved on that dialog.
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        Object pending = getLoadingDialog().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.isSame(ip, box.getDisplayIp())) {
                                dismissLoading();
                                int position = getLoadingDialog().getIndex();
                                SourceRecord record = new SourceRecord();
                                record.setDevType(SourceType.CodecBex);
                                record.setName2(box.getDevName());
                                record.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    record.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    record.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                record.setTag(SourceHelper.toHbdpTag(box));
                                // The box fit is looked up by the tag (SnService.getSourceConfig), so the tag is set first.
                                record.setAspectRatioType(service.getSourceConfig(record.getTag()));
                                assignDevice(position, record);
                            }
                        }
                    }
                    break;
                // onPairObject posts the same kind of box reply, but the URLs come from the
                // DeviceInfo2 in obj instead of being built from the IP.
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        DeviceInfo2 address = (DeviceInfo2) msg.obj;
                        Object pending = getLoadingDialog().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.isSame(ip, box.getDisplayIp())) {
                                dismissLoading();
                                int position = getLoadingDialog().getIndex();
                                SourceRecord record = new SourceRecord();
                                record.setDevType(SourceType.CodecBex);
                                record.setName2(box.getDevName());
                                record.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    record.setUrl(address.getRtspUrl());
                                } else {
                                    record.setUrl(address.getStreamUrl());
                                }
                                record.setTag(SourceHelper.toHbdpTag(box));
                                record.setAspectRatioType(service.getSourceConfig(record.getTag()));
                                assignDevice(position, record);
                            }
                        }
                    }
                    break;
                // onItemListReady posts copies of the found boxes. found stays true only for boxes
                // whose id is not already in rtspOutputs, so the toast names newly found boxes
                // only.
                case 231:
                    if (msg.obj != null) {
                        List<DevRecord> tmpBoxes = (List<DevRecord>) msg.obj;
                        for (DevRecord remoteBox : tmpBoxes) {
                            boolean found = true;
                            for (DevRecord localBox : rtspOutputs) {
                                if (localBox.getDevId().equals(remoteBox.getDevId())) {
                                    found = false;
                                    break;
                                }
                            }
                            if (found) {
                                showErrorToast(getString(R.string.hbdp_find_box) + remoteBox.getDevName());
                            }
                        }

                        // The stored list is replaced after the comparison, so the next reply is
                        // compared with this one. An open source picker is rebuilt so the new
                        // boxes appear in it.
                        rtspOutputs.clear();
                        rtspOutputs.addAll(tmpBoxes);
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            showSourcePicker((Integer) sourceDialog.getTag(), false);
                        }
                    }
                    break;
                // onSurfaceError posts a source error. When the bundle's id maps to a slot, the
                // toast names the slot 1-based, e.g. slot 2 reads as source 3; otherwise only the
                // message is shown.
                case 232:
                    if (msg.obj != null) {
                        String errMsg = (String) msg.obj;
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.key())) {
                                int index = indexOfSource(data.getString(id.key()));
                                if (index != -1) {
                                    showErrorToastTimed(getString(R.string.toast_source_num_error,
                                            "" + (index + 1), errMsg), 1);
                                    break;
                                }
                                showErrorToastTimed(errMsg, 1);
                                break;
                            }
                        }
                        showErrorToastTimed(errMsg, 1);
                    }
                    break;
                // onIndexText posts a push error. It ends any waiting loading view and shows the
                // red bar through showPushError, which does nothing when no push is on.
                case 233:
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    showPushError(ErrorKind.pushError, (String) msg.obj, -65536);
                    break;
                // onFlag posts this: arg1 is 1 when the audio was removed. Only a settings dialog
                // showing that device updates its play button, which shows the opposite of arg1.
                case 234:
                    if (msg.obj != null) {
                        String alias = (String) msg.obj;
                        boolean enabled = msg.arg1 == 1;
                        if (audioSource != null && audioSource.isShowingDevice(alias)) {
                            audioSource.playBtn.setSelected(!enabled);
                        }
                    }
                    break;
                // onValue and onNotice post a name, shown only if the audio panel is open.
                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.setBgmName((String) msg.obj);
                    }
                    break;
                // onStatus posts arg1 1 when recording began, which starts the animation.
                // Otherwise the animation stops, and an attached error ends the record state.
                case 236:
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hideRecordAnim();
                    if (msg.obj != null) {
                        showErrorToastTimed((String) msg.obj, 1);
                        updateRecordState(false);
                    }
                    break;
                // onSurfaceChanged posts a source surface with its width and height. It is bound
                // only while it has no parent, because a view can have only one parent and addView
                // would throw IllegalStateException.
                case 237:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            bindMatchingHolder(record, view, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                // onItemsLoaded2 posts the source records. The picker's list is rebuilt from them
                // before showSourceDialog creates or reuses the dialog.
                case 238:
                    if (msg.obj != null) {
                        hbdpBexItems.clear();
                        for (SourceRecord record : (List<SourceRecord>) msg.obj) {
                            hbdpBexItems.add(record);
                        }
                        List<SourceRecord> customItems = new ArrayList<>();
                        if (effectController != null) {
                            effectController.addPptSource(customItems);
                        }
                        if (currentItem != null) {
                            customItems.add(currentItem);
                        }
                        if (extraSourceItem != null) {
                            customItems.add(extraSourceItem);
                        }
                        // The extra items go in at LiveConfig.getExtraSourceIndex(), so they
                        // appear at that position among the received records. When none exist, the
                        // list stays as received.
                        if (customItems.size() > 0) {
                            hbdpBexItems.addAll(LiveConfig.getExtraSourceIndex(), customItems);
                        }
                        // showSourceDialog creates the dialog only once. If it is on screen,
                        // enableItem rebuilds its items for the slot kept in its tag and, passing
                        // true, stops the local stream and DLNA scans.
                        showSourceDialog();
                        if (sourceDialog.isShowing()) {
                            enableItem((Integer) sourceDialog.getTag());
                        }
                    }
                    break;
                // onRecordsLoaded posts the filtered overlay records. The overlay controller shows
                // them and restores their logos.
                case 239:
                    if (msg.obj != null) {
                        List layers = (List) msg.obj;
                        channelHolder.setOverlays(layers);
                        channelHolder.restoreLogos(layers);
                    }
                    break;
                // The bundle's commentId names the danmaku entry that sendDanmaku removes from the
                // chat list.
                case 240: {
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        sendDanmaku(commentId, openId);
                    }
                    break;
                }
                // onNoticeReceived posts notice text, shown as a toast.
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                // Hides the bad-network tip and icon.
                case 243:
                    hideBadNetTip();
                    break;
                // Forces the worst network quality for the primary stream and shows its icon. The
                // loading view is ended as with 220.
                case 244: {
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    reportRtmpState(worse);
                    showBadNetIcon(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                // onUsbConnect posts this: arg1 is 1 for a master connection and obj is the input
                // type. The tile of the first slot with that type swaps between its icon and the
                // no-signal image.
                case 245:
                    if (msg.obj != null) {
                        boolean enable = msg.arg1 == 1;
                        InputType inputType = (InputType) msg.obj;
                        updateTypeEnabled(inputType, enable);
                    }
                    break;
                // Posted with the mixer fps; updateMixFps redraws the info line only when the
                // value changes.
                case 246:
                    if (msg.obj != null) {
                        updateMixFps((Integer) msg.obj);
                    }
                    break;
                case 247:
                    if (msg.obj != null) {
                        setAtmosphereList((List) msg.obj);
                    }
                    break;
                // onRect posts encoder stats only while live. Stats for the URL at index 0 of
                // activeChannels, or for an unknown URL, go to updateStats, and other targets go
                // to updateStats2. A missing key reads as -1.
                case 248: {
                    BaseBundle data = msg.getData();
                    String alias = (String) msg.obj;
                    if (indexOfFile(alias) == 0) {
                        updateStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else {
                        updateStats2(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (pushing || isTouchOn()) {
                        dismissLoading();
                    }
                    break;
                }
                // Stored and shown only while a push is on.
                case 249:
                    if (live) {
                        setState((String) msg.obj);
                    }
                    break;
                // Posted with the mix output size. While the preview plays the change is dropped
                // by return, so the surface keeps its size until the next preview start.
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
                // onHeader posts chat traffic, which is routed by type: chat lines to the list,
                // gifts to the gift rows, entries to the flashing danmu line, status to its own
                // text.
                case 252:
                    if (msg.obj != null) {
                        ChatMessage chatMessage = (ChatMessage) msg.obj;
                        if (chatMessage.getType() == ChatMessage.MessageType.chat) {
                            appendItem(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.MessageType.gift) {
                            addMessage(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.MessageType.enter) {
                            showDanmu(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.MessageType.status) {
                            showDanmuStatus(chatMessage);
                        }
                    }
                    break;
                // A key-value pair goes into the chat list like a chat line.
                case 253:
                    if (msg.obj != null) {
                        appendItem((KeyValuePair) msg.obj);
                    }
                    break;
                // Preview start failure, also posted by 255. The play button goes off and the
                // preview stops with change false, which ends in message 184 and finish() when a
                // preview was playing or loading.
                case 254:
                    showErrorToast((String) msg.obj);
                    updatePlayState(false);
                    stopPreview(false);
                    break;
                // onSurfaceCreated posts the mixed preview surface with its size. A surface that
                // still has a parent cannot be added again, so it is treated as a failed start.
                case 255:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(messageHandler, 254, getString(R.string.fail_play));
                        } else {
                            updateViewSize(msg.arg1, msg.arg2);
                            startPreview(view);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * DLNA presenter. It adds its devices to the picker, can take over picker clicks and is
     * released in onFinish.
     */
    DlnaPresenter dlnaHelper = new DlnaPresenter();

    /**
     * Push targets used in touch mode. startPush, uploadFile and the reporter use this list
     * instead of activeChannels whenever the touch tag is set.
     */
    ArrayList<StreamTarget> pendingItems2 = new ArrayList<>();

    int expectedCount = 0;

    int completedCount = 0;

    /**
     * Set when toggleRecording's startLive succeeds. The login, RTMP and logout callbacks are
     * ignored unless it is set and isFeatureAvailable holds.
     */
    boolean hasPending = false;

    private boolean recordBitrateMode;

    /**
     * PPT picker result (request 235): the file is added to the PPT record, which takes the file
     * name without extension. The service gets the updated record before assignDevice, which
     * returns early when the slot already holds a record with the same tag, so an on-screen PPT is
     * updated in place.
     */
    private void updateDeviceName(int index, String url) {
        if (currentItem != null) {
            currentItem.addFilePath(url);
            currentItem.setName2(AppUtils.getFileNameWithoutExtension(url));
            if (service != null) {
                service.updateSource(currentItem);
            }
            assignDevice(index, currentItem);
        }
    }

    /**
     * Overlay controller built in setupModeLists. It sees every message first, takes activity
     * results before this class, and carries the game score dialog driven by keypad 7, 8, 9 and +.
     */
    OverlayController channelHolder;

    private List<SourceRecord> deviceSources = new ArrayList<>();

    private List<DevRecord> boxList = new ArrayList<>();

    private List<SourceRecord> cacheRecorderItems = new ArrayList<>();

    /**
     * Settings dialog with the bitrate seek bar and the border, logo, transition, mirror and
     * cache-recorder options, created once in initSettings.
     */
    private CacheRecorder cameraConfig;

    VirtualGuideHelper cameraSource;

    /**
     * Tags of cache-recorder clips. A slot holding one counts as free in findFreeSourceSlot, and
     * only such slots get the cache logo overlay.
     */
    private Set<String> usedNames = new HashSet<>();

    /**
     * Mixer positions that currently carry the cache logo overlay. addCacheLogo and
     * removeCacheLogo keep this set in step with the service.
     */
    private Set<Integer> cacheLogoIndices = new HashSet<>();

    /**
     * Per-source settings dialog (volume, crop, delete). It is created in showKeyboardDialog,
     * which initViews runs before any slot can be removed, because removeSource calls it without a
     * null check.
     */
    private VideoSettingsDialog audioSource;

    /**
     * Adapter over channelItems and the custom mode records. It looks up custom boxes and the
     * scene keys used for reporting.
     */
    private ModeListAdapter listAdapter;

    boolean stateFlag = false;

    private boolean mIsSingleCam = false;

    private boolean modeFlag = false;

    private void emptyHook() {

    }

    /**
     * Clears old RTMP records before recording: each deletion's completion arrives as message 197,
     * and the last one starts recording. With an empty list recording starts at once. The counters
     * are reset before the deletes, so replies from an earlier run do not count.
     */
    private void startRecordList(List<RtmpRecord> areas) {
        if (service != null) {
            int size = areas.size();
            expectedCount = size;
            completedCount = 0;
            totalRtmpOn = size;
            readyRtmpOn = 0;
            if (size > 0) {
                for (RtmpRecord area : areas) {
                    int ret = service.deleteRtmpRecord(area.getUrl());
                    // The loop stops at the first failed delete and shows the failure. Deletes
                    // already sent are not undone, and the 197 count keeps running toward the old
                    // total.
                    if (!DeviceChecks.isNotSpecialState(ret)) {
                        dismissLoading();
                        showSubmitFailure(ret);
                        return;
                    }
                }
            } else {
                startRecord();
            }
        }
    }

    /**
     * Whether the audio panel marks this mixer position as volume-locked. It is false until
     * funcPanel exists.
     */
    private boolean isModeEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * A slot counts as on air if the live scene marked it, or if its mixer position is
     * volume-locked and it holds a source. Locked audio therefore counts as on air even when its
     * picture is not in the layout.
     */
    private boolean isSelectedIndex(int index) {
        if (selectedIds.contains(
                index)) {
            return true;
        }
        int mappedPosition = getMappedPosition(index);
        return isModeEnabled(mappedPosition) && hasSource(index);
    }

    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();

    /**
     * Layout for the unset scene. Only the placeholder tag of slot 0 goes to the 1x1 mosaic, so no
     * source picture is on air; with volume lock on, the locked non-camera sources still feed the
     * audio mix.
     */
    private void applyMosaicLayout() {
        refreshHolders();
        if (service != null) {
            ArrayList<String> mainIds = new ArrayList<>();
            mainIds.add(deviceSlots[0].getTag());
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> activeIds = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isModeEnabled(i)) {
                        int key = findKeyForValue(i);

                        if (hasSource(key)) {
                            SourceRecord item = getItem(key);
                            if (canSelectType(item.getVideoSource())) {
                                activeIds.add(item.getTag());
                            }
                        }
                    }
                }
                service.applyModeConfig(MosaicType.mosaic1x1, mainIds, activeIds, false);
            } else {
                service.applyMosaic(MosaicType.mosaic1x1, mainIds);
            }
            service.commitMosaic();
        }
        // A null list clears the single-camera flag, and a null set removes every cache-recorder
        // logo, since no slot is shown.
        applyDeviceList(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * Same-state calls return at once, so repeated loading requests do not flash the view.
     */
    private void setPreviewState(PlayState state) {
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
                dismissLoading5();
                break;
            case stopped:
                dismissLoading5();
                break;
            default:
                break;
        }
    }

    private void postDelayedTipHide() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    /**
     * Runs after every scene change. It shows volume bars for audible on-air sources, starts the
     * loading view if the preview is neither playing nor loading, and records whether the scene is
     * a single built-in camera.
     */
    private void applyDeviceList(List<SourceRecord> list) {
        refreshVolumeIndicators();
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() ==
                InputType.Camera) {
            mIsSingleCam = true;
        } else {
            mIsSingleCam = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + mIsSingleCam);

        updateCamState();
        reselectHighlighted();

        funcPanel.refreshVolumeLock();
    }

    /**
     * Tears down the live session, used when exiting: danmu, guide, dialogs, overlays, stats and
     * push first, then the RTSP and transport servers and the preview, and finally the temperature
     * timer.
     */
    private void releaseLiveResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }

        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource = null;
        }

        if (AppConfig.isHdmiDevice()) {
            CameraHelper.prepareCamera();
        }

        if (audioSource != null) {
            audioSource.cropReset();
        }
        DialogHelper.dismissDialog(audioSource);

        channelHolder.release();
        resetStats(true);
        stopPush();
        if(service != null) {
            // The RTSP server is stopped only when its button shows it running.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspServer();
            }
            service.setTransportEnabled(false);
            service.stopPreview();
            if (danmuAddress != null) {
                service.closeDanmu(null, danmuAddress);
            }
        }
        cancelTimer();

        DialogHelper.dismissDialog(audioSource);
    }


    /**
     * Share-screen mode is kept in the button's tag (set by toggleShareScreen), not in its
     * selected state, which setPushing uses for on/off.
     */
    private boolean isShareScreenSelected() {
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    /**
     * Play, record and RTSP-S controls are enabled only while the preview plays (applyPushState).
     */
    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * sync true also tells the service to leave black screen. The lock activity's result path
     * passes true, and setRecording(false) leads to the lock activity instead of calling this
     * directly.
     */
    private void restoreScreen(boolean sync) {
        if (service != null && sync) {
            service.setBlackScreen(false);
        }
        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonState(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = savedBrightness;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }

    /**
     * Removes any queued 243 first, so a delayed hide cannot race a newly shown tip.
     */
    private void hideBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isLive);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isTimerRunning() {
        return refreshTimer != null && refreshTask != null;
    }

    /**
     * Marks the slot as on air. getViewHolder must return a holder, so index must be 0 to 9.
     */
    private void markSelected(int index) {
        selectedIds.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    // Shows the volume bar on every active source that currently carries unmuted audio.
    private void refreshVolumeIndicators() {
        if (service != null) {
            List<StreamSession> list = service.getStreamSessions();
            if (list == null) {
                return;
            }
            Map map = new HashMap<>();
            for (StreamSession info : list) {
                map.put(info.getId(), info);
            }
            new ArrayList<>();
            // With volume lock on, a position counts only when it is locked; otherwise any on-air
            // slot counts. Cameras are skipped through canSelectType.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < 10; i++) {
                    int key = findKeyForValue(i);
                    Line6ViewHolder holder = getViewHolder(key);
                    if (isModeEnabled(i) && hasSource(key)) {
                        SourceRecord item = getItem(key);
                        if (canSelectType(item.getVideoSource())) {
                            StreamSession info = (StreamSession) map.get(item.getTag());
                            // The bar is shown and reset only for sessions with a level above 0
                            // that are not paused; bars already visible stay as they are.
                            if (info != null && info.getLevel() > 0 && !info.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + key + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    int key = findKeyForValue(i);
                    Line6ViewHolder holder = getViewHolder(key);
                    if (hasSource(key) && isSelectedIndex(key)) {
                        SourceRecord item = getItem(key);
                        if (canSelectType(item.getVideoSource())) {
                            StreamSession info = (StreamSession) map.get(item.getTag());
                            if (info != null && info.getLevel() > 0 && !info.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + key + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts a source into a tile and into the mixer. It checks function permission for USB inputs,
     * replaces whatever the slot held, requests screen capture or shows the AirPlay tip when
     * needed, and reapplies the live scene if the slot is on air. A null record does nothing.
     */
    private void assignDevice(int position, SourceRecord record) {
        if (record == null) {
            return;
        }
        DeviceType type;
        DeviceType deviceType;
        // USB cameras and USB devices need an opened or trial function. Other types skip the
        // check; a built-in camera on an HDMI device outside degree mode only shows a snackbar.
        if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (record.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else {
            type = null;
            if (record.getVideoSource() == InputType.Camera) {
                if (AppConfig.isHdmiDevice() && !isDegreeModeEnabled()) {
                    showHdmiSnackbar();
                }
            }
        }
        deviceType = type;
        if (deviceType != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord queriedServicePermission = service.getFunctionRecord(deviceType);
            // A missing state means the function list has not arrived yet: it is requested, and
            // the user must pick the source again.
            if (queriedServicePermission == null || queriedServicePermission.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + queriedServicePermission.toString());
            if (queriedServicePermission.getState() != FunctionRecord.FunctionState.Opened &&
                    queriedServicePermission.getState() != FunctionRecord.FunctionState.Trial) {
                showPrompt(2, record);
                return;
            }
        }
        // If the slot already holds a source with the same tag (null-safe), nothing changes. A
        // different source is first removed from the service at position + 1, since mixer slots
        // are 1-based.
        if (hasSource(position)) {
            SourceRecord item = getItem(position);
            if (AppUtils.equalsNullSafe(item.getTag(), record.getTag())) {
                return;
            }
            if (service != null) {
                service.removeSource(position + 1, item.getTag());
            }
        }
        // A screen source needs the projection permission unless share screen already holds it;
        // the answer comes back as request 236, which removes the source on refusal.
        if (record.getVideoSource() == InputType.Screen) {
            if (!isShareScreenSelected()) {
                requestProjection(236);
            }
        } else if (record.getVideoSource() == InputType.AirPlay) {
            showPrompt(9, null);
        }

        // The tag and record go to the mapped mixer position plus one, e.g. slot 0 becomes mixer
        // position 1.
        if (service != null) {
            int mixerIndex = getMappedPosition(position);
            service.bindSourceTag(mixerIndex + 1, record.getTag());
            service.setSource(mixerIndex + 1, record);
        }
        // sourceMap is updated only after the service call. The on-air check then sees the new
        // source, so a locked position starts sounding at once.
        sourceMap.put(position, record);
        bindSourceView(position, record);
        if (isSelectedIndex(position)) {
            applyScene(holderAdapter.getLiveItem(), true);
        }
    }

    /**
     * Stats of the second push target. Fps values overwrite only when above -1, while bitrates
     * always do, so a -1 bitrate blanks that part of the bit line.
     */
    private void updateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps +
                ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            this.codecIndex = inputFps;
        }
        this.audioIndex = outputBitrate;
        if (outputFps > -1) {
            this.lastCameraIndex = outputFps;
        }
        updateInfoText();
    }

    /**
     * Hides only mLoadingView, the preview's loading overlay.
     */
    private void dismissLoading5() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void hideViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * True when the transport button is hidden or selected. clickTransportBtn passes the negation
     * to setTransportState, which flips the selected state, and updateInfoText prints transport
     * details only when this is false.
     */
    private boolean isTransportCollapsed() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || this.mTransportBtn.isSelected();
    }

    /**
     * Registers a record for the first push target under liveName, or an empty path when liveName
     * is null. activeChannels must be non-empty or get(0) throws.
     */
    private void startRecord() {
        RtmpRecord i = new RtmpRecord();
        i.setName(this.activeChannels.get(0).getUrl());
        if (this.liveName == null) {
            i.setPath("");
        } else {
            i.setPath(this.liveName);
        }
        if (this.service != null) {
            int ret = this.service.addRtmpRecord(i);
            if (!DeviceChecks.isNotSpecialState(ret)) {
                dismissLoading();
                showSubmitFailure(ret);
            }
        }
    }

    /**
     * Stats of the main push target. Fps values overwrite only when above -1, and bitrates always
     * do.
     */
    private void updateStats(int bitratein, int fpsin, int bitrate, int fps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + bitratein + ",inputFps=" + fpsin +
                ",outputBitrate=" + bitrate + ",outputFps=" + fps);
        bitIndex = bitratein;
        if (fpsin > -1) {
            fpsIndex = fpsin;
        }
        lastBrightness = bitrate;
        if (fps > -1) {
            heightIndex = fps;
        }
        updateInfoText();
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private int inputBitrate2 = -1;

    /**
     * Keypad control called from onKeyUp. While the black screen is up, any key only leaves it.
     * Otherwise scene keys either stage and switch a scene or, for a template, open the save
     * dialog; number-pad keys drive defaults, scores and overlays.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (isBlackSelected()) {
            setRecording(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                if (!checkClickInterval()) {
                    return true;
                }
                // KEYCODE_0, NUMPAD_ENTER, DEL, NUMPAD_0 and NUMPAD_DOT pick listAdapter items 3,
                // 1, 0, 4 and 2. Each needs isHandledKey, and only KEYCODE_0 is also rate-limited
                // by checkClickInterval.
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(3);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            // Navigation and editing keys are consumed with no action, so they cannot move focus
            // around the director screen.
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
                    DirectorScene item = listAdapter.getItem(1);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(0);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(4);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_1:
                // NUMPAD_1 to NUMPAD_6 stage default modes 0 to 5 and switch at once; there is no
                // template check because these come from backupRecordList.
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(0));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(1));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(2));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(3));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(4));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(5));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                // NUMPAD_7, 8, 9 and + adjust the game score: 7 lowers home, 8 lowers away, 9
                // raises away, + raises home. bindGameRecord runs first so the dialog works on the
                // current record.
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.decreaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.decreaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.increaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                // /, * and - select overlay items 0, 1 and 2.
                if (isHandledKey(event)) {
                    channelHolder.selectItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isHandledKey(event)) {
                    channelHolder.selectItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isHandledKey(event)) {
                    channelHolder.selectItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.increaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(2);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the settings dialog's seek bar from the stored bitrate, in steps of 100. With
     * activeCount 0 and a bitrate of 2550, progress is 25 and the text shows 2550; the seek
     * listener maps progress 25 back to 2500, since integer division drops the remainder.
     */
    private void updateBitrateMonitor() {
        int cameraBitrate;

        if (recordBitrateMode) {
            cameraBitrate = SourceHelper.getRecordBitrate();
        } else {
            cameraBitrate = SourceHelper.getOutBitrate();
        }

        cameraConfig.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (frameHeight - activeCount) / 100);
        cameraConfig.setProgress(CacheRecorder.SettingItem.bitrate,
                (cameraBitrate - activeCount) / 100);
        cameraConfig.setBitrateText(cameraBitrate);
    }

    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    PicsDialog imagePopup;

    private boolean bitrateAuto;

    private Map<InputType, Boolean> cameraEnabled = new HashMap<>();

    private Point screenSize = new Point();

    boolean activeFlag = false;

    LiveReporter statusReporter;

    private OverlayItem[] cacheLogos;

    private ListView listView;

    private Dialog hintDialog;

    /**
     * Primary stream quality for the reporter; null clears it (resetStats).
     */
    private void reportRtmpState(SourceHelper.NetworkQuality quality) {
        if (statusReporter != null) {
            statusReporter.setPrimaryStream(quality);
        }
    }

    private void setBlackButtonState(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void restoreDisplayState() {
        stopRtmpTagAnimation();
    }

    /**
     * Needs a network address first, or only a long toast is shown. On success the button and tag
     * change, the server starts, the connection dialog opens and the reporter is told.
     */
    private void startRtmpServer() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
            return;
        }
        if (service != null) {
            updateRtmpState(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
            DialogHelper.showDialogSafely(rtmpDialog);
            sendRecorderCommand(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * Secondary stream quality for the reporter; null clears it.
     */
    private void reportRtspState(SourceHelper.NetworkQuality quality) {
        if (statusReporter != null) {
            statusReporter.setSecondaryStream(quality);
        }
    }

    /**
     * Keys F4 to F12 mute, raise or lower the volume of the first three audio channels.
     */
    private boolean handleKeyCode(int keyCode, KeyEvent event) {
        // false lets callers keep handling the key: the settings dialog's key listener then closes
        // itself and hands the key to onKeyDown.
        if (!AppConfig.isFeatureEnabled()) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                // Only ACTION_DOWN acts, but both actions are consumed, so the key up does not
                // reach other handlers. Channel numbers are mixer positions, resolved to slots by
                // handleVolumeAction.
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;

            case KeyEvent.KEYCODE_F7:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
        }

        return false;
    }

    /**
     * The button's tag records that the cache recorder runs, so setFullContainer shows the button
     * again after fullscreen only when the tag is set.
     */
    private void setCacheRecorder(boolean active) {
        if (service != null) {
            if (active) {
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

    private void refreshTransport() {
        stopRtspTagAnimation();
    }

    /**
     * Opens the chosen server. The type goes into the button tag before setRtspsState flips the
     * state, because that method reads the tag for the label text.
     */
    private void toggleRtspServer(RtspType type) {
        if (service == null || type == null) {
            return;
        }
        mRtspSBtn.setTag(type);
        setRtspsState(!mRtspSBtn.isSelected());
        sendRecorderCommand(LiveReporter.ReportEvent.rtspServiceOpen, null);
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

    private void updateTemperature(String temperature) {
        mTempTextView.setText(temperature + "℃");

        if (statusReporter != null) {
            statusReporter.setTemperature(temperature);
        }
    }

    /**
     * Each cache-recorder logo appears only on positions that are on air and hold a cache-recorder
     * clip, and is removed everywhere else. playingIndices holds mixer positions while names come
     * from slot i, which match because countById maps i to i.
     */
    private void updateCacheRecorderLogos(Set<Integer> playingIndices) {
        // A null set, a missing logo array or dialog, or an unchecked logo option removes every
        // logo instead.
        if (playingIndices == null || cacheLogos == null || cameraConfig == null || !cameraConfig.isCacheRecorderLogoChecked()) {
            removeAllCacheLogos();
            return;
        }

        for (int i = 0; i < 10; i++) {
            final String name = getSourceName(i);
            final boolean isCacheRecorderTag = name != null && usedNames.contains(name);
            final boolean hasCacheRecoderLogo = cacheLogoIndices.contains(i);
            final boolean isPlaying = playingIndices.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);

            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeCacheLogo(i);
                }
            } else if (isCacheRecorderTag) {
                if (!hasCacheRecoderLogo) {
                    addCacheLogo(i);
                }
            } else if (hasCacheRecoderLogo) {
                removeCacheLogo(i);
            }
        }
    }

    private void dismissHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Rebuilds an open picker for its slot without stopping the scans.
     */
    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            final int index = (Integer) sourceDialog.getTag();
            showSourcePicker(index, false);
        }
    }

    /**
     * Registers a touch push to the first active target with the touch label as path. A success
     * waits on the loading view; a failure clears the mode tags, so the next press starts again.
     */
    private void startRtmpPush() {
        if (service != null) {
            RtmpRecord rtmpRecord = new RtmpRecord();
            rtmpRecord.setName(activeChannels.get(0).getUrl());
            rtmpRecord.setPath(getString(R.string.show_touch_on));
            int code = service.startRtmpRecord(rtmpRecord, null);
            if (DeviceChecks.isNotSpecialState(code)) {
                showLoading();
            } else {
                showSubmitFailure(code);
                clearViewTags();
            }
        }
    }

    /**
     * The choice is saved first. Turning it on recomputes the logos from the slots currently on
     * air.
     */
    private void setCacheRecorderEnabled(boolean checked) {
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, checked);
        if (checked) {
            collectActiveIndices();
        } else {
            removeAllCacheLogos();
        }
    }

    private void dismissPopupMenu() {
        if (audioSource != null) {
            audioSource.dismiss();
        }
    }

    /**
     * After the transport target changes (request 232), the MLP address is requested first,
     * because startPendingRecord is what sets danmuEnabled, which this method reads. The transport
     * button is shown, deselected, for MLP targets or when hasOverlay is set.
     */
    private void updateTransportVisibility() {
        startPendingRecord(false);
        if (danmuEnabled || hasOverlay) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            setTransportState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    private void setTransportState(boolean isPushing) {
        setTransportState2(isPushing);
        updateInfoText();
    }

    /**
     * dirty ends true only when camStateReady is set and the camera supports zoom. Any exception
     * from the camera queries leaves it false.
     */
    private void updateCamState() {
        dirty = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");

        if (camStateReady) {
            if (service != null && service.getCamera() != null) {
                try {
                    boolean camSwitch = this.service.getCamera().isFlashlightSupported();
                    boolean whiteSwitch = this.service.getCamera().isSwitchSupported();
                    boolean supportZoom = this.service.getCamera().isZoomSupported();
                    dirty = supportZoom;
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + supportZoom + ",flashlightEnabled=" + camSwitch + ",toggledCamEnabled=" + whiteSwitch);
                } catch (Exception pkEx) {
                }
            }
        } else {
            dirty = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }

    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (backgroundTask != null) {
            backgroundTask.cancel();
            backgroundTask = null;
        }
    }

    /**
     * Refreshes every tile's mute button from the service's sessions. service must be non-null.
     * Conference tiles keep their state; selectable types show the button only when a session with
     * their tag exists, storing its paused flag and its level, which the mute click reads back.
     */
    private void updateMuteButtons() {
        final List<StreamSession> sessions = service.getStreamSessions();

        for (int i = 0; i < 10; i++) {
            final Line6ViewHolder holder = getViewHolder(i);
            if (!hasSource(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
            } else {
                final SourceRecord item = getItem(i);
                if (item.getVideoSource() == InputType.Conference) {
                    // conference sources keep their mute button as it is
                } else if (LiveUtils.isSelectableType(item.getVideoSource())) {
                    holder.mute.setVisibility(View.INVISIBLE);
                    for (StreamSession session : sessions) {
                        if (session != null) {
                            if (AppUtils.equalsNullSafe(session.getId(), item.getTag())) {
                                holder.mute.setSelected(session.isPaused());
                                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                                holder.mute.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                } else {
                    holder.mute.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showConfirmDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    /**
     * Fills a tile with the source's name, icon and controls; indexes outside 0 to 9 are ignored.
     * USB inputs without a signal, and HDMI cameras whose flag is off, get a placeholder image
     * over the icon.
     */
    private void bindSourceView(int i, SourceRecord source) {
        if (i >= 10 || i < 0) {
            return;
        }
        Line6ViewHolder holder = getViewHolder(i);
        holder.name.setText(source.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(this.getApplicationContext(), holder.image, source.getDevType(), source.getName2());

        if (source.getVideoSource() == InputType.USB_Device) {
            Boolean enabled = cameraEnabled.get(source.getVideoSource());
            if (enabled == null || !enabled) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            Boolean enabled = cameraEnabled.get(source.getVideoSource());
            if (enabled == null || !enabled) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isFeatureEnabled()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                // bitrateAuto holds the first HDMI flag from message 182, so the first HDMI camera
                // shows the placeholder while that input is off.
                if (!bitrateAuto) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2()) && !cameraHdmiOff) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    private void setDanmuState(boolean isSelected) {
        mDanmuBtn.setSelected(isSelected);
        mDanmuBtnText.setSelected(isSelected);
    }

    private void resetLiveInfo() {
        resetStats(false);
    }

    /**
     * Editing the image list of an existing image source. The slide player keeps its current
     * picture, or starts at the first one when none is selected. An empty list throws at get(0),
     * so the picker must return at least one path.
     */
    private void updateSourceList(ArrayList<String> nameList) {
        extraSourceItem.setFilePathList(nameList);
        if (service != null) {
            service.updateSource(extraSourceItem);
        }
        if (imagePopup != null) {
            imagePopup.setPics(nameList);
            int indexOfPlayingPic = imagePopup.getSelectedIndex();
            if (indexOfPlayingPic == -1) {
                imagePopup.setCurrentPic(nameList.get(0));
                indexOfPlayingPic = 0;
            }
            if (service != null) {
                final ImageSlidePlayer.ImageListController listControl = service.getImageController(extraSourceItem.getTag());
                if (listControl != null) {
                    listControl.setImages(nameList);
                    listControl.setIndex(indexOfPlayingPic);
                }
            }
        }
    }

    /**
     * Share screen becomes the push mode and the push toggles. clickShareScreen and the projection
     * result (234) both land here.
     */
    private void toggleShareScreen() {
        clearViewTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!isLive);
    }

    private void updateDelayText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    /**
     * The clock is cleared only when neither push nor recording runs, unless isForce is set. The
     * live stats and reporter qualities are cleared whenever the push is off, so stopping a push
     * while recording keeps the clock running.
     */
    private void resetStats(boolean isForce) {
        if ((!isLive && !isRecordSelected()) || isForce) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            elapsedTime = 0;
            mTimeText.setText(null);
        }
        if (!isLive) {
            mInfoText.setText(null);
            mBitText.setText(null);
            bitIndex = -1;
            fpsIndex = -1;
            lastBrightness = -1;
            heightIndex = -1;
            inputBitrate2 = -1;
            codecIndex = -1;
            audioIndex = -1;
            lastCameraIndex = -1;
            currentSource = null;
            reportRtmpState(null);
            reportRtspState(null);
        }
        updateInfoText();
    }

    private void setBorderEnabled() {
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    /**
     * Rebuilds the RTMP dialog list. Channels without names are skipped, and labels use the
     * 1-based list position, e.g. the third channel reads as source 3 even if earlier ones were
     * skipped. channelList and rtmpCodeNames are appended together, so dialog position p maps to
     * channelList.get(p).
     */
    private void loadRtmpSources(List<SessionInfo> list) {
        rtmpCodeNames.clear();
        channelList.clear();
        sourceItems.clear();

        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {

                if (list.get(i).getNames() != null && list.get(i).getNames().size() > 0) {
                    String text = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    final SourceRecord item = new SourceRecord();
                    item.setVideoSource(InputType.LocalRtmpService);
                    item.setTag(SourceHelper.toRtmpServerTag(list.get(i).getNames()));
                    item.setAudioSrcRecord(new StreamSession(LocalRtmpService, item.getTag()));
                    item.setUrl((String) list.get(i).getNames().get(0));
                    item.setDevType(SourceType.Rtmp);
                    item.setName2(text);
                    final SessionInfo channel = list.get(i);
                    if (channel != null && channel.getState() == OpenState.OPENED) {
                        text += getString(R.string.rtmp_channel_push_ing);
                    }
                    rtmpCodeNames.add(text);

                    sourceItems.add(item);

                    channelList.add(channel);
                }
            }
            // The two action entries are added only for a non-null list, so stopRtmpService's null
            // call leaves the dialog empty.
            rtmpCodeNames.add(getString(R.string.rtmp_pull_channel));
            rtmpCodeNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter<String>) listView.getAdapter()).notifyDataSetChanged();
    }

/**
 * Top offset restored to the preview in windowed mode; the tiles go below it plus controlHeight.
 */
int bitrateLevel;

private TaskState liveInfo;

/**
 * PPT settings dialog created by showTextInputDialog; initPptDocument reads its size for the PPT
 * record.
 */
PptSettingsDialog mediaController;

/**
 * Mixer fps from message 246, -1 until known; it is printed only while the service runs.
 */
private int mixFps = -1;

/**
 * Windowed size of the preview area. Leaving fullscreen restores it, and snackbars use its width.
 */
private Point touchPoint = new Point();

/**
 * Mix output size from messages 250 and 255. The info line prints it as W * H, and the surface and
 * board are scaled from it.
 */
private Point viewSize = new Point();

boolean flagged = false;

/**
 * Switches between the windowed director layout and a full-screen preview. A request for the state
 * already shown returns at once, so pinch repeats are free.
 */
private void setFullContainer(boolean fullContainer) {
    if (fullContainer == isFullscreenSelected()) {
        return;
    }
    GlRenderThread.onUiStop();
    HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);
    setFullscreenButton(fullContainer);
    if (fullContainer) {
        enterImmersiveMode();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        // In fullscreen the tile pane is moved to screenSize.y - 1, just below the visible area,
        // rather than hidden, and the preview takes the full screen size.
        layoutParams.setMargins(0, screenSize.y - 1, 0, 0);
        mHolderLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams outsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        outsideParams.setMargins(0, 0, 0, 0);
        outsideParams.width = screenSize.x;
        outsideParams.height = screenSize.y;
        mOutsideLayout.setLayoutParams(outsideParams);
        updateSurfaceSize();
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
        // The windowed layout puts the tiles at bitrateLevel + controlHeight and the preview at
        // bitrateLevel, with the touchPoint size. The cache and filter bars come back only if
        // their flags allow.
        layoutParams.setMargins(0, bitrateLevel + controlHeight, 0, 0);
        mHolderLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams outsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        outsideParams.setMargins(0, bitrateLevel, 0, 0);
        outsideParams.width = touchPoint.x;
        outsideParams.height = touchPoint.y;
        mOutsideLayout.setLayoutParams(outsideParams);
        updateSurfaceSize();
        mLeftInfoLayout.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mTopDivideView.setVisibility(View.VISIBLE);//显示分割线
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        if (active) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }
    }
    // The board is resized last, after both layout params and the fullscreen state are set.
    updateTouchBoard();

}

/**
 * Asks for the first MLP server address among the touch targets without showing progress.
 */
private void hideTips() {
    uploadFile(false);
}


/**
 * The seek bar is refreshed from the saved bitrate each time, so changes made elsewhere show when
 * the dialog opens.
 */
private void showTipDialog() {
    if (cameraConfig != null) {
        updateBitrateMonitor();
        cameraConfig.show();
    }
}

/**
 * The level goes to the reporter first, then the label shows it with a percent sign.
 */
private void updateElectricity(int electricity) {
    notifyStatus(electricity);
    String text = getString(R.string.text_electricity) + electricity + "%";
    mElecText.setText(text);
}


private SourceRecord getItem(int position) {
    return sourceMap.get(position);
}

private void requestDanmu() {
    VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
}

/**
 * Only while a push is on: the text tip is hidden and the icon shows the quality image tinted with
 * MULTIPLY.
 */
private void showBadNetIcon(int imgid, int color) {
    HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isLive);
    if (isLive) {
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setImageResource(imgid);
        mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mBadNetTipIcon.setVisibility(View.VISIBLE);
        sendEmptyMessage(messageHandler, 242);
    }
}

/**
 * Remembers the signal state per input type for bindSourceView. Only the first slot holding that
 * type is redrawn: with a signal the type icon is set and hidden, without one the placeholder is
 * shown.
 */
private void updateTypeEnabled(InputType enabledType, boolean enabled) {
    HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + enabledType);
    cameraEnabled.put(enabledType, enabled);
    int index = indexOfSourceType(enabledType);
    if (index != -1) {
        Line6ViewHolder holder = getViewHolder(index);
        if (enabled) {
            if (enabledType == InputType.USB_Device) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
            } else if (DeviceChecks.isUsbCamera(enabledType)) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
            }
            holder.image.setVisibility(View.GONE);
        } else {
            if (enabledType == InputType.USB_Device) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            } else if (DeviceChecks.isUsbCamera(enabledType)) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
            holder.image.setVisibility(View.VISIBLE);
        }
    }
}

/**
 * First slot whose source tag equals tag (null-safe), in HashMap order, or -1. Callers pass -1 on
 * to getViewHolder, which returns null for it.
 */
private int indexOfSource(String tag) {
    Set<Integer> integers = sourceMap.keySet();
    for (Integer integer : integers) {
        SourceRecord record = sourceMap.get(integer);
        if (AppUtils.equalsNullSafe(record.getTag(), tag)) {
            return integer;
        }
    }
    return -1;
}

/**
 * Lock buttons show on every tile only while the panel's volume lock is on, selected per mixer
 * position; without the panel they are hidden.
 */
private void updateVolumeLocks() {
    for (int index = 0; index < 10; index++) {
        Line6ViewHolder holder = getViewHolder(index);
        if (funcPanel != null) {
            holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
            holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(index));
        } else {
            holder.volumeLockBtn.setVisibility(View.INVISIBLE);
        }
    }
}

/**
 * Only while live: the message goes to the reporter, and the text tip replaces the icon on the
 * given background color.
 */
private void showPushError(ErrorKind kind, String msg, int color) {
    HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isLive);
    if (isLive) {
        mBadNetTip.setText(msg);
        sendRecorderCommand(LiveReporter.ReportEvent.pushError, msg);
        mBadNetTipIcon.setVisibility(View.GONE);
        mBadNetTip.setBackgroundColor(color);
        mBadNetTip.setVisibility(View.VISIBLE);
        sendEmptyMessage(messageHandler, 242);
    }
}

/**
 * The float progress is cut to int for the tile bar, e.g. 42.9 shows 42. An unknown tag gives a
 * null holder, so the settings dialog is not updated either.
 */
private void updateFileProgress(String item, float reset, int power) {
    int index = indexOfSource(item);
    Line6ViewHolder holder = getViewHolder(index);
    if (holder != null) {
        holder.fileProgress.setVisibility(View.VISIBLE);
        holder.fileProgress.setProgress((int) reset);
        if (audioSource != null) {
            audioSource.updateProgress(item, reset, power);
        }
    }
}

/**
 * Returns the source's tag, which serves as its identity everywhere in this class.
 */
private String getSourceName(int index) {
    SourceRecord item = sourceMap.get(index);
    if (item != null) {
        return item.getTag();
    }
    return null;
}

/**
 * Indexes are copied first because removeCacheLogo removes from the set being iterated, which
 * would throw ConcurrentModificationException.
 */
private void removeAllCacheLogos() {
    List<Integer> buffer = new ArrayList<>();
    for (Integer index : cacheLogoIndices) {
        buffer.add(index.intValue());
    }

    for (Integer index : buffer) {
        removeCacheLogo(index);
    }
}

private void showListViews() {
    mRecyclerView.setVisibility(View.VISIBLE);
    mGiftListView.setVisibility(View.VISIBLE);
    mDanmuStatusText.setVisibility(View.VISIBLE);
}

/**
 * The board reads isFullscreenSelected after the button is updated, so it sees the new state.
 */
private void setFullscreenButton(boolean selectd) {
    mFullscreenBtn.setSelected(selectd);
    mFullscreenBtnText.setSelected(selectd);
    if (mBoardLayout != null) {
        mBoardLayout.setFullScreen(isFullscreenSelected());
    }
}


/**
 * Position of the push target with this URL; an unknown URL also yields 0, so it counts as the
 * main target.
 */
private int indexOfFile(String filePath) {
    int index = 0;
    for (StreamTarget activeChannel : activeChannels) {
        if (AppUtils.equalsNullSafe(activeChannel.getUrl(), filePath)) {
            return index;
        }
        index++;
    }
    return 0;
}

/**
 * Positions beyond cacheLogos are ignored. The overlay is removed by name and the position is
 * dropped from cacheLogoIndices.
 */
private void removeCacheLogo(int index) {
    if (service != null) {
        if (index < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeOverlay(cacheLogos[index].getName());
            cacheLogoIndices.remove(index);
        }
    }
}

/**
 * The publish delay is read from the encoder config's rotation value and shown, e.g. 5 gives the
 * label followed by 5s. 0 or less hides it, as does having neither play nor touch mode.
 */
private void updateDelayText() {
    if (isPlayButtonOn() || isTouchOn()) {
        if (service != null) {
            int delay = service.getEncoderConfig().getRotation();
            if (delay <= 0) {
                mDelayPublishText.setVisibility(View.GONE);
            } else {
                mDelayPublishText.setVisibility(View.VISIBLE);
                updateDelayText(service.getEncoderConfig().getRotation());
            }
        }
    } else {
        mDelayPublishText.setVisibility(View.GONE);
    }
}

/**
 * Stores both HDMI flags on HDMI-capable builds. Outside degree mode, each HDMI camera tile shows
 * its icon while the flag is true and the HDMI placeholder while it is false.
 */
private void updateHdmiEnabled(boolean enabledHdmi1, boolean enabledHdmi2) {
    if (AppConfig.supportsHdmi()) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + enabledHdmi1 + ",hdmi2Enabled=" + enabledHdmi2);
        bitrateAuto = enabledHdmi1;
        cameraHdmiOff = enabledHdmi2;
        if (isDegreeModeEnabled()) {
            if (bitrateAuto) {
                releaseOverlays();
            } else {
                noop();
            }
        } else {
            int index = findHdmi1Index();
            if (index != -1) {
                Line6ViewHolder holder = getViewHolder(index);
                if (bitrateAuto) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
            index = findHdmi2Index();
            if (index != -1) {
                Line6ViewHolder holder = getViewHolder(index);
                if (cameraHdmiOff) {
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

private Line6ViewHolder getViewHolder(int index) {
    return holderMap.get(index);
}


/**
 * Removes every local RTMP source. Each pass removes one slot from sourceMap, so the lookup
 * eventually returns -1 and the loop ends.
 */
private void removeLocalRtmpItems() {
    int index;
    do {
        index = indexOfSourceType(InputType.LocalRtmpService);
        if (index != -1) {
            removeSource(index);
        }
    } while (index != -1);
}

private void noop() {
}

/**
 * 更新索引
 */
private void updateIndexLabels() {
    // Shows each tile's 1-based mixer position, e.g. slot 0 mapped to 0 reads 1.
    Set<Integer> indices = countById.keySet();
    for (Integer index : indices) {
        int key = getMappedPosition(index);
        Line6ViewHolder holder4 = getViewHolder(index);
        holder4.index.setVisibility(View.VISIBLE);
        holder4.index.setText("" + (key + 1));
    }
}

/**
 * Tile of the first slot whose tag matches, or null.
 */
private Line6ViewHolder findHolderByName(String name) {
    Set<Integer> indices = sourceMap.keySet();
    for (Integer index : indices) {
        SourceRecord record = sourceMap.get(index);
        if (record != null && AppUtils.equalsNullSafe(name, record.getTag())) {
            return getViewHolder(index);
        }
    }
    return null;
}


/**
 * Sets the tile's volume bar to -1 and returns the tile.
 */
private Line6ViewHolder resetVolume(int index) {
    Line6ViewHolder holder4 = getViewHolder(index);
    holder4.volumeView.setCurrent(-1);
    return holder4;
}

private void showHdmiSnackbar() {
    d_2.a(mOutsideLayout,
            new c_2().r(Color.WHITE).v(Color.BLACK).u(getString(R.string.tsnackbar_hdmi_msg)).t(touchPoint.x).w(0));
}

/**
 * Rebuilds the info line (output size, mixer fps, encoder and the active filter) and, while live,
 * the transport details and the padded bitrate line.
 */
private void updateInfoText() {
    StringBuffer buffer = new StringBuffer();
    if (viewSize.x != 0 && viewSize.y != 0) {
        buffer.append(viewSize.x + " * " + viewSize.y);
        buffer.append("  ");
    }
    if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
        buffer.append(mixFps);
        buffer.append("  ");
    }
    buffer.append(currentEncoderName);
    if (magicFilterAdapter != null) {
        FilterType filterType = magicFilterAdapter.getSelected();
        if (filterType != null && filterType != FilterType.NONE) {
            buffer.append("  ");
            buffer.append("\n");
            buffer.append(getString(R.string.filter_info_text, getString(filterType.getActionResId())));
        }
    }

    getResources().getColor(R.color.damu_gift_back_color);

    if (buffer.length() > 0) {
        mInfoText.setText(buffer.toString());
    } else {
        mInfoText.setText("");
    }

    mTransportText.setText("");
    // Transport details appear only when the transport button is visible and not selected, and
    // only while live.
    if (!isTransportCollapsed()) {
        if (isLive) {
            if ((danmuEnabled || isTouchOn()) && atmosphereList.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, atmosphereList, false);
            }
            if (hasOverlay && liveInfo != null) {
                AppUtils.appendStatus(this, mTransportText, liveInfo);
            }
        }
    }

    if (isLive) {
        String bitinfo = "";
        int padLength;
        int secondPadLength;
        // With one target the bit line holds the main output bitrate. With two or more it holds
        // the main and second output bitrates, each padded to five characters.
        if (activeChannels.size() <= 1) {
            if (lastBrightness > -1) {
                bitinfo = SourceHelper.formatPaddedKbps(lastBrightness, 5);
                // Pad length counts the digits the value is short of five, e.g. 850 gives 2; that
                // many leading characters are drawn transparent so the numbers stay right-aligned.
                padLength = 5 - ("" + lastBrightness).length();
            } else {
                padLength = 0;
            }
            secondPadLength = 0;
        } else {
            if (lastBrightness > -1) {
                bitinfo = SourceHelper.formatPaddedKbps(lastBrightness, 5) + " ";
                padLength = 5 - ("" + lastBrightness).length();
            } else {
                bitinfo = "";
                padLength = 0;
            }
            if (audioIndex > -1) {
                bitinfo = bitinfo + SourceHelper.formatPaddedKbps(audioIndex, 5);
                secondPadLength = 5 - ("" + audioIndex).length();
            } else {
                secondPadLength = 0;
            }
        }

        if (AppUtils.isBlank(bitinfo)) {
            mBitText.setText(null);
        } else {
            // the padding in front of each value is drawn transparent
            Spannable value = new SpannableString(bitinfo);
            if (padLength > 0) {
                value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, padLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (secondPadLength > 0) {
                if (lastBrightness > -1) {
                    // The second value's padding starts at character 10, just after the first
                    // value and its trailing space. With 850 and 1200 kbps, the
                    // first span covers 0..2 (5 - 3 digits) and this one covers 10..11 (5 - 4
                    // digits).
                    value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, secondPadLength + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, secondPadLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mBitText.setText(value);
        }
    }

}

/**
 * Adds a finished cache-recorder clip as a file source. An empty slot that is not on air is
 * preferred. Otherwise a slot that is not on air and holds an older clip is replaced; if there is
 * neither, the clip is only kept for the picker.
 */
private void addCacheRecorder(String filePath) {
    SourceRecord item = new SourceRecord();
    item.setDevType(SourceType.Mp4);
    item.addFilePath(filePath);
    File file = new File(filePath);
    String name = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
    item.setName2(name);
    item.setVideoSource(InputType.File);
    cacheRecorderItems.add(item);
    usedNames.add(item.getTag());
    int freeIndex = findAvailableSlot();
    if (freeIndex != -1) {
        assignDevice(freeIndex, item);
    } else {
        int readIndex = findFreeSourceSlot();
        if (readIndex != -1) {
            removeSource(readIndex);
            assignDevice(readIndex, item);
        }
    }
}

/**
 * First slot holding the first HDMI camera, or -1.
 */
private int findHdmi1Index() {
    for (Integer index : sourceMap.keySet()) {
        SourceRecord item = sourceMap.get(index);
        if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
            return index;
        }
    }
    return -1;
}



// Restores the PPT item's name and clears the PPT preview
private void stopPpt() {
    // PPT item renamed to its type label so the picker and tile stop showing the old file name.
    if (currentItem != null) {
        currentItem.setName2(getString(SourceType.PPT.getDevType()));
    }
    if (mediaController != null) {
        mediaController.clearPreview();
    }
    reselectHighlighted();
}

/**
 * Opens the picker for the slot and stops the local stream and DLNA scans while it is open.
 */
private void enableItem(int index) {
    showSourcePicker(index, true);
}


/**
 * Redraws only on a change, since this may be posted often.
 */
private void updateMixFps(int mixFps) {
    if (this.mixFps != mixFps) {
        HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
        this.mixFps = mixFps;
        updateInfoText();
    }
}


/**
 * Adds the logo overlay for a mixer position and records it. Positions beyond cacheLogos are
 * ignored.
 */
private void addCacheLogo(int pos) {
    if (service != null) {
        if (pos < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + pos);
            service.addOverlay(cacheLogos[pos]);
            cacheLogoIndices.add(pos);
        }
    }
}


/**
 * First slot holding the second HDMI camera, or -1.
 */
private int findHdmi2Index() {
    for (Integer index : sourceMap.keySet()) {
        SourceRecord item = sourceMap.get(index);
        if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
            return index;
        }
    }
    return -1;
}

    /**
     * Tag of a source to assign without listing it. When the picker meets that device among
     * deviceSources, it assigns it to the slot, closes and returns.
     */
    private String extraData;

    // true once the user has scrolled the chat list by hand
    boolean manualScrolled = false;

    /**
     * Image source removed: the picture dialog forgets its pictures, source id and name.
     */
    private void releasePreview() {
        if (imagePopup != null) {
            imagePopup.clearPics();
            imagePopup.setSourceIdValue(null);
            imagePopup.setSourceNameText(null);
        }
    }

    /**
     * Builds and shows the picker for a slot. Sources already in any slot are left out; the order
     * is DLNA devices, boxes, RTMP server sources, devices, cache clips, then the add-source
     * actions. With nothing to offer it shows a toast instead.
     */
    private void showSourcePicker(int index, boolean isDouble) {
        if (sourceDialog == null) return;
        sourceDialog.setTag(index);
        List<Object> keyList = new ArrayList<>();
        if (maxSources == 1) {//单格模式下 只允许使用摄像头
            for (SourceRecord it : deviceSources) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), it.getVideoSource(), it.getName2())) {
                    keyList.add(it);
                }
            }
        } else {
            // Box entries are compared by their HBDP tag, so a box already in a slot is not
            // offered twice.
            dlnaHelper.addDevices(keyList);
            for (DevRecord box : boxList) {
                if (!containsSourceName(SourceHelper.toHbdpTag(box))) {
                    keyList.add(box);
                }
            }
            for (SourceRecord item : sourceItems) {
                if (!containsSourceName(item.getTag())) {
                    keyList.add(item);
                }
            }
            for (SourceRecord it : deviceSources) {
                if (!containsSourceName(it.getTag())) {
                    // a pending source tag is assigned directly instead of being listed
                    if (extraData != null) {
                        if (AppUtils.equalsNullSafe(it.getTag(), extraData)) {
                            extraData = null;
                            assignDevice(index, it);
                            sourceDialog.dismiss();
                            return;
                        }
                    }
                    keyList.add(it);
                }
            }
            for (SourceRecord it : cacheRecorderItems) {
                if (!containsSourceName(it.getTag())) {
                    keyList.add(it);
                }
            }

            for (AddSourceKind kind : AddSourceKind.availableTypes) {
                keyList.add(kind);
            }

            if (isDouble) {
                stopRecordingService();
            }
        }
        // The pending tag is cleared on every path, so it only works for the picker opened right
        // after it was set.
        extraData = null;
        if (keyList.size() == 0) {
            showErrorToastRes(R.string.toast_no_more_source);
            return;
        }

        sourceDialog.setItems(keyList);
        sourceDialog.show();
    }

    /**
     * Puts a scene on air. It collects the tags of the sources in the scene's positions
     * (placeholder tags for empty ones), marks those tiles, updates the cache logos, sends custom
     * box geometry if any, and applies the mode with or without the volume-locked audio list. A
     * null scene falls back to SceneFactory.createStateH().
     */
    private void applyScene(DirectorScene scene, boolean isDouble) {
        if (scene == null) {
            scene = SceneFactory.createStateH();
        }
        Set<Integer> selectedKeys = new HashSet<>();
        ArrayList<String> liveDeviceNames = new ArrayList<>();
        List<SourceRecord> selectedDevices = new ArrayList<>();

        refreshHolders();

        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        // Custom box geometry is used only when every box has a source; a box with index -1 sends
        // the scene down the plain-list path.
        if (ListUtils.isCustomMode(scene.getMode())
                && !hasUnsetRecordEntry(scene)) {
            CustomPlayModeRecord customMode = listAdapter.findRecord(scene.getIndex());
            if (customMode != null && customMode.getBoxes() != null) {
                List<CustomBoxRecord> list = new ArrayList<>();
                // One-element array used as a mutable counter that walks the scene list as boxes
                // are copied.
                int[] index0;
                // mosaicCustom and mosaicCrossCustom take every source from the boxes. Other
                // custom modes first add scene entry 0 as a background box, so box k gets entry k
                // + 1: list [2, 5, 7] with two boxes gives 2 as background, then 5 and 7.
                if (scene.getMode() == MosaicType.mosaicCustom || scene.getMode() == MosaicType.mosaicCrossCustom) {
                    index0 = new int[]{0};
                } else {
                    index0 = new int[]{1};
                    CustomBoxRecord bo1 = new CustomBoxRecord();
                    bo1.setSourceIndex((Integer) scene.getList().get(0));
                    list.add(bo1);
                }
                for (CustomBoxRecord aBoxes : customMode.getBoxes()) {
                    CustomBoxRecord bo = new CustomBoxRecord();
                    try {
                        bo.parseJson(aBoxes.toJsonString());
                        bo.setSourceIndex((Integer) scene.getList().get(index0[0]));
                        list.add(bo);
                        boxes.add(bo);
                        index0[0]++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord it : list) {
                    int index = it.getSourceIndex();
                    int position = findKeyForValue(index);
                    if (hasSource(position)) {
                        SourceRecord device = getItem(position);
                        selectedDevices.add(device);
                        liveDeviceNames.add(device.getTag());
                        selectedKeys.add(index);
                    } else if (index < deviceSlots.length) {
                        liveDeviceNames.add(deviceSlots[index].getTag());
                    }
                    markSelected(position);
                }
            }
        } else {
            for (Integer index : scene.getList()) {
                int position = findKeyForValue(index);
                if (hasSource(position)) {
                    SourceRecord device = getItem(position);
                    selectedDevices.add(device);
                    liveDeviceNames.add(device.getTag());
                    selectedKeys.add(index);
                } else {
                    if (index < deviceSlots.length) {
                        liveDeviceNames.add(deviceSlots[index].getTag());
                    }
                }
                markSelected(position);
            }
        }

        updateCacheRecorderLogos(selectedKeys);

        if (service != null) {
            // The copied boxes are sent only when the custom record still exists; otherwise a
            // warning is logged and the mode goes out without geometry.
            if (ListUtils.isCustomMode(scene.getMode())) {
                CustomPlayModeRecord customRecord = listAdapter.findRecord(scene.getIndex());
                if (customRecord != null) {
                    service.setCustomBoxes(scene.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            // With volume lock on, the audio list holds the locked, non-camera sources, so they
            // stay audible whether or not they are in the picture.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> audioDeviceNames = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isModeEnabled(i)) {
                        int position = findKeyForValue(i);
                        if (hasSource(position)) {
                            SourceRecord device = getItem(position);
                            if (canSelectType(device.getVideoSource())) {
                                audioDeviceNames.add(device.getTag());
                            }
                        }
                    }
                }
                service.applyModeWithSelection(scene.getMode(), liveDeviceNames, audioDeviceNames, isDouble);
            } else {
                service.applyMode(scene.getMode(), liveDeviceNames, isDouble);
            }

            service.commitMosaic();
        }
        // The picked devices decide the single-camera flag, then the volume bars and audio panel
        // refresh.
        applyDeviceList(selectedDevices);
    }

    private void appendItem(Object item) {
        damakuAdapter.addItem(item);

        //如果未手动滑动聊天栏，直接滚动到最后
        if (!manualScrolled) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        // At most one entry is dropped per add, so the list stays near 50 entries once it reaches
        // that size.
        trimDamakuCache();
    }

    /**
     * A custom box with source index -1 has not been assigned, so the custom layout cannot be
     * built yet.
     */
    private boolean hasUnsetRecordEntry(DirectorScene scene) {
        if (ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord customMode = listAdapter.findRecord(scene.getIndex());
            if (customMode != null && customMode.getBoxes() != null) {
                for (CustomBoxRecord aBoxes : customMode.getBoxes()) {
                    if (aBoxes.getSourceIndex() == -1)
                        return true;
                }
            }
        }

        return false;
    }

    private void deselectIndex(int index) {
        selectedIds.remove(index);
        // getViewHolder must return a holder for this index, or this throws.
        getViewHolder(index).index.setSelected(false);
    }

    public void showLoading() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Re-checks the PPT source's slot after PPT changes.
     */
    private void reselectHighlighted() {
        if (currentItem != null) {
            int index = indexOfSource(currentItem.getTag());
            isSelectedIndex(index);
        }
    }

    /**
     * Replaces the chat list and scrolls to its end, whatever the user had scrolled.
     */
    private void appendMessages(List<ChatMessage> list) {
        damakuAdapter.setItems(list, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDamakuCache();
    }

    /**
     * First slot whose source has this input type, or -1.
     */
    private int indexOfSourceType(InputType type) {
        for (Integer key : sourceMap.keySet()) {
            SourceRecord it = sourceMap.get(key);
            if (it.getVideoSource() == type) {
                return key;
            }
        }
        return -1;
    }

    private void releaseRecorder() {
        if (statusReporter != null) {
            statusReporter.finish();
            statusReporter = null;
        }
    }

    /**
     * The popup's selection is set from the service's current filter before showing, so it matches
     * the live output.
     */
    private void showStatusDialog() {
        if (filterDialog != null) {
            if (service != null) {
                //恢复滤镜选中
                FilterType filterType = service.getFilterType(null);
                magicFilterPopAdapter.setSelected(filterType);

                //吊起显示
                filterDialog.show();
            }
        }
    }

    /**
     * Button selection tracks the push. In degree mode the refresh and audio buttons are hidden
     * while pushing. The off label depends on danmuEnabled.
     */
    private void updatePlayState(boolean isRunning) {
        mPlayBtn.setSelected(isRunning);
        //更新后按钮数据
        if (isRunning) {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (danmuEnabled) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    /**
     * The flashing line is used only while the danmu button is not selected. A new message cancels
     * the pending hide, so each one stays 5 s.
     */
    private void showDanmu(ChatMessage body) {
        if (!isDanmuSelected()) {
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, body);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000);
        }
    }

    private boolean hasSource(int index) {
        return getItem(index) != null;
    }

    /**
     * Clears a slot: the service drops the tag and source at the mapped position plus one, the
     * tile and map entry are cleared, then the live scene is reapplied if the slot was marked on
     * air. Type-specific cleanup runs last. -1 is ignored.
     */
    private void removeSource(int index) {
        if (index == -1)
            return;

        SourceRecord item = getItem(index);
        if (item != null && service != null) {
            int position = getMappedPosition(index);
            service.setSourceTag(position + 1, null);
            service.removeSourceSlot(position + 1, item.getTag());
            // audioSource must exist here; it is told the removed tag.
            audioSource.setCropId(item.getTag());
        }

        resetHolder(index);
        sourceMap.remove(index);

        // sourceMap no longer has the slot, so only a mark from the live scene can make this true.
        if (isSelectedIndex(index)) {
            applyScene(holderAdapter.getLiveItem(), true);
        }

        if (item != null) {
            if (item.getVideoSource() == InputType.Word) {
                stopPpt();
            } else if (item.getVideoSource() == InputType.Image) {
                releasePreview();
            } else if (item.getVideoSource() == InputType.DLNA) {
                dlnaHelper.onReleased();
            }

            if (effectController != null) {
                effectController.onWordReleased(item);
            }
        }
    }

    /**
     * Only templates open the save dialog, pre-filled with the template and the custom records.
     */
    private void saveModeRecord(DirectorScene scene) {
        if (scene.isTemplate()) {
            showModePickDialog();
            modePickDialog.open(scene, playModeRecords);
        }
    }

    /**
     * Starting a recording starts the clock if no push already runs it. Stopping calls
     * resetLiveInfo, which keeps the clock while a push is still on.
     */
    private void updateRecordState(boolean isRunning) {
        mRecordBtn.setSelected(isRunning);
        if (isRunning) {
            if (!isTimerRunning()) {
                startTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            resetLiveInfo();
            mRecordBtnText.setText(R.string.push_state_record);
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDanmuStatus(ChatMessage body) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, body);
    }

    /**
     * Whether any slot already holds a source with this tag, so the picker can leave it out.
     */
    private boolean containsSourceName(String tag) {
        for (Integer key : sourceMap.keySet()) {
            SourceRecord it = sourceMap.get(key);
            if (AppUtils.equalsNullSafe(it.getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the preview container and every tile's surface area; tiles show their images again.
     */
    private void clearHolders() {
        mContainer.removeAllViews();
        surfaceView = null;
        for (Integer index : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void showPrompt(int type, Object value) {
        showPromptDialog(type, value, null);
    }

    /**
     * The tag is shown and animated while the RTMP server runs, and its animation stopped when it
     * does not.
     */
    private void updateRtmpState(boolean value) {
        mRtmpBtn.setSelected(value);
        mRtmpTag.setVisibility(value ? View.VISIBLE : View.GONE);
        if (value) {
            hideRtmpTag();
        } else {
            restoreDisplayState();
        }
    }

    /**
     * Gift messages with the same gift name update the existing row.
     */
    private void addMessage(ChatMessage body) {
        for (ChatMessage message : danmuList) {
            if (AppUtils.equalsNullSafe(message.getGiftName(), body.getGiftName())) {
                message.copyFrom(body);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // When the list is full, the first finished entry is replaced. If none has finished, the
        // new gift is dropped.
        if (giftAdapter.getCount() >= columnCount) {
            // replace the first finished entry, if any
            for (ChatMessage it : danmuList) {
                if (it.isReady()) {
                    danmuList.remove(it);
                    danmuList.add(body);
                    giftAdapter.setItems(danmuList);
                    return;
                }
            }
        } else {
            danmuList.add(body);
            giftAdapter.setItems(danmuList);
        }
    }

    /**
     * Built-in and USB cameras are left out of the audio lists.
     */
    private boolean canSelectType(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    private void sendRecorderCommand(LiveReporter.ReportEvent event, String path) {
        if (statusReporter != null) {
            statusReporter.reportEventMessage(event, path);
        }
    }

    /**
     * The type is stored on the popup, and the confirm and cancel listeners set in initViews
     * switch on it. 0 asks to exit, 1 to delete a source (data is its tag), 2 reports a missing
     * USB permission, 4 and 5 show capacity alarms that cannot be cancelled, 7 offers transport
     * setup, 10 shows the record path and free space, 12 offers leaving H.265, and 13 deletes a
     * custom mode.
     */
    private void showPromptDialog(int type, Object data, String message) {
        getPopupDialog().setType(type);

        switch (type) {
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
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 2:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord it = (SourceRecord) data;
                getPopupDialog().setData(data);
                if (it.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, it.getName2(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(it.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, it.getName2(), getString(R.string.live_source_usbcam)));
                }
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
                getPopupDialog().setCancelable(false);
                if (message == null)
                    message = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());

                getPopupDialog().setMessage(message);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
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
                getPopupDialog().setMessage(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 8:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 9:
                // service must be non-null to read the AirPlay name.
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10:
                if (service == null) return;
                // The record folder is created so its free space can be measured; if it still does
                // not exist, 0 is shown.
                String path = service.getRecordPath();
                File parent = new File(path);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                long validSize = 0;
                if (new File(path).exists())
                    validSize = FileUtils2.getAvailableSize(path);
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), FileUtils2.toSdcardPath(path), AppUtils.formatSize(validSize)));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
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
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            default:
                break;
        }
    }


    /**
     * Output resolution read from settings in onNewIntent2. degree4 turns on degree mode, and
     * degree0, degree3 and degree4 limit the filter bar at 30 fps.
     */
    OutputResolution beautyLevel;

    private boolean cameraHdmiReady;

    private boolean camera2HdmiReady;


    boolean previewPlaying;

    /**
     * MLP start helper built in setupModeSwitcher. When it reports busy, starting a push waits,
     * and it handles popup types this class does not.
     */
    MlpStartRequest displayOverlay;

    int topHeight;

    int holderWidth;

    private int lastSelectedIndex = -1;

    private int pendingIndex = -1;

    /**
     * Scene rows that fit beside the preview, computed in layoutViews, never below 1.
     */
    private int visibleItemCount = 5;

    private Map<InputType, Boolean> inputSignalMap = new HashMap<>();

    private Point previewSize = new Point();

    boolean layoutReady = false;

    /**
     * The code button and tag follow the RTSP-S state, and the tag's text comes from the type
     * stored in the button's tag.
     */
    private void setRtspsState(boolean selected) {
        mRtspSBtn.setSelected(selected);
        mCodeBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (!selected) {
            refreshTransport();
        }
        RtspType record = (RtspType) mRtspSBtn.getTag();
        if (record != null) {
            mRtspsTag.setText(record.getTagTextRes());
        }
    }

    /**
     * Shows a PPT preview view in the PPT dialog, named after the PPT source.
     */
    private void addOverlayView(String flag, View addView) {
        if (mediaController != null) {
            mediaController.addPreview(flag, addView);
            reselectHighlighted();
            if (currentItem != null) {
                mediaController.setSourceName(currentItem.getName2());
            }
            DialogHelper.showDialogSafely(mediaController);
        }
    }

    private void initExtraViews() {}

    /**
     * Stops the service's local stream scan and pauses DLNA scanning; the picker and onDestroy
     * call it.
     */
    private void stopRecordingService() {
        if (service != null) {
            service.stopLocalStreamScan();
            dlnaHelper.pauseScan();
        }
    }

    /**
     * In degree0 with second recording enabled, prompt 14 explains it before recording starts.
     */
    private void handleSecondRecord() {
        if (beautyLevel == OutputResolution.degree0) {
            if (readBoolean(isSecondRecord)) {
                showPrompt(14, null);
            }
        }
    }

    private void setShareScreenSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    /**
     * Only one preview surface is kept; any earlier view is removed before the new one is added.
     */
    private void setPreviewSurface(SurfaceView surfaceView) {
        mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(surfaceView);
    }

    /**
     * Preview start: the surface goes in, the state becomes playing, the controls are enabled and
     * the mute buttons refresh. Outside degree mode, the saved cache-recorder option is applied
     * once, on the first start.
     */
    private void startPreview(SurfaceView view) {
        previewPlaying = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setPreviewSurface(view);
        setPreviewState(PlayState.playing);
        updateSurfaceSize();
        applyPushState(true);
        updateMuteButtons();
        // only applied on the first playback
        if (firstPlay && !isDegreeModeEnabled()) {
            firstPlay = false;
            cameraConfig.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Only the first MLP target in activeChannels is used; its server address comes back as 225.
     * The progress dialog appears only when showPolling is true.
     */
    private void startPendingRecord(boolean showPolling) {
        if (activeChannels != null) {
            for (StreamTarget record : activeChannels) {
                if (record != null && UrlUtils.isMlpUrl(record.getUrl())) {
                    danmuEnabled = true;
                    if (service != null) {
                        service.requestServerAddress(record.getUrl());
                        connecting = true;
                        if (showPolling) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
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

    /**
     * Places a source's surface in its tile at the fitted size, then redraws the no-signal and
     * HDMI placeholders. The mute buttons are refreshed because a new surface can come with a new
     * session.
     */
    private void bindHolderSurface(int index, SourceRecord item, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
        Line6ViewHolder holder = getViewHolder(index);
        holder.container.removeAllViews();
        holder.image.setVisibility(View.GONE);
        holder.container.addView(view);
        updateHolderSize(holder, width, height);
        if (item.getVideoSource() == InputType.File) {
            SnService service = this.service;
            if (service != null) {
                // For a file source in a tile that is not on air, the paused state is set to the
                // opposite of what the service reports.
                boolean mute = !service.isFilePaused(item.getTag());
                if (!isSelectedIndex(index)) {
                    this.service.setFilePaused(item.getTag(), mute);
                }
            }
        } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
            // USB cameras take the saved autofocus choice; service must be non-null here.
            UvcCameraController.ParamSettings session = this.service.getParamSettings(item.getTag());
            if (session != null) {
                session.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            Boolean signal = inputSignalMap.get(item.getVideoSource());
            if (signal == null || !signal) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (item.getVideoSource() == InputType.USB_Device) {
            Boolean signal = inputSignalMap.get(item.getVideoSource());
            if (signal == null || !signal) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                if (!cameraHdmiReady) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())
                    && !this.camera2HdmiReady) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        updateMuteButtons();
    }

    private void initExtraListeners() {}

    /**
     * Starts the live task. Success sets hasPending, so the login and RTMP callbacks that follow
     * are processed; failure posts the code and reopens transport prompt 7.
     */
    private void toggleRecording() {
        if (service != null) {
            int statusCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(statusCode)) {
                showLoading();
                hasPending = true;
            } else {
                postSubmitFailure(messageHandler, statusCode);
                showPrompt(7, null);
            }
        }
    }

    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnimation();
        }
    }

    /**
     * The first slot whose tag equals the record's tag gets the surface; if none matches, it is
     * dropped.
     */
    private void bindMatchingHolder(SourceRecord item, SurfaceView view, int width, int height) {
        for (Integer key : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(key);
            if (record != null && AppUtils.equalsNullSafe(item.getTag(), record.getTag())) {
                bindHolderSurface(key, item, view, width, height);
                return;
            }
        }
    }

    /**
     * releaseSurface also tells the service to black the output. The window dims to 0.05 after its
     * brightness is saved, so restoreScreen can bring it back.
     */
    private void enterBlackScreen(boolean releaseSurface) {
        if (service != null && releaseSurface) {
            service.setScreenBlack(true);
        }
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonState(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        savedBrightness = lp.screenBrightness;
        lp.screenBrightness = 0.05f;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
    }

    /**
     * Builds the scene lists and the overlay controller. holderMap must already hold the tiles
     * because it is handed to the scene binder, and the default modes are what tiles and keypad
     * keys stage.
     */
    private void setupModeLists() {
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getCustomPlayModes());
        channelHolder = new OverlayController(this, service, mOSRecycleView);
        channelHolder.setSource(10);
        channelHolder.setHandler(messageHandler);
        channelHolder.init(R.layout.item_live6_overlays, false);
        backupRecordList.addAll(CustomModeStore.getDefaultModes());

        holderAdapter = new ModeStateBinder<>();
        channelItems.clear();
        channelItems.addAll(CustomModeStore.getDirectorScenes());
        listAdapter = new ModeListAdapter(this, channelItems);
        listAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        listAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) {
                    saveModeRecord(record);
                } else {
                    holderAdapter.setReadyMode(record);
                }
            }
        });
        listAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                // A long press on a template opens the save dialog. The fixed 1p6 and 1p8 modes
                // cannot be deleted; any other scene asks for deletion with prompt 13.
                if (record.isTemplate()) {
                    saveModeRecord(record);
                } else if (record.getMode() != MosaicType.mosaic1p8_17
                        && record.getMode() != MosaicType.mosaic1p6
                        && record.getMode() != MosaicType.mosaic1p6A
                        && record.getMode() != MosaicType.mosaic1p8A
                        && record.getMode() != MosaicType.mosaic1p8) {
                    showPrompt(13, record);
                }
            }
        });
        holderAdapter.setHolders(holderMap);
        holderAdapter.setModeSource(listAdapter);
        holderAdapter.setItems(backupRecordList);
    }

    /**
     * The capture permission result comes back through onActivityResult under the given request
     * code, 236 for a screen source and 234 for share screen. Failing to launch shows a toast.
     */
    @TargetApi(21)
    private void requestProjection(int request) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), request);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void hideRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void setState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        this.currentSource = state;
        updateInfoText();
    }

    /**
     * Sizes the four panes from screenSize. With a 1920 x 1080 screen the preview is 1056 px wide,
     * the tile pane 864 px wide and the tiles get 1080 minus the top and control heights. Existing
     * params keep their margins and only change size; new ones get the default margins.
     */
    private void layoutViews() {
        this.topHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_top_height);
        controlHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_control_height);
        // the preview takes 55% of the screen width
        previewSize.x = (int) (screenSize.x * 0.55F);
        previewSize.y = (int) SourceHelper.scaleWidthPx(previewSize.x);
        int osModeWidth = previewSize.x;
        holderWidth = screenSize.x - osModeWidth;
        holderHeight = screenSize.y - topHeight - controlHeight;
        int osModeHeight = screenSize.y - topHeight - previewSize.y;
        FrameLayout.LayoutParams lpL = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        if (lpL == null) {
            lpL = new FrameLayout.LayoutParams(previewSize.x, previewSize.y);
            lpL.setMargins(0, topHeight, 0, 0);
            lpL.gravity = Gravity.RIGHT;
        } else {
            lpL.width = previewSize.x;
            lpL.height = previewSize.y;
        }
        mOutsideLayout.setLayoutParams(lpL);
        FrameLayout.LayoutParams lpT = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (lpT == null) {
            lpT = new FrameLayout.LayoutParams(holderWidth, holderHeight);
            lpT.setMargins(0, topHeight + controlHeight, 0, 0);
        } else {
            lpT.width = holderWidth;
            lpT.height = holderHeight;
        }
        mHolderLayout.setLayoutParams(lpT);
        FrameLayout.LayoutParams lpI = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (lpI == null) {
            lpI = new FrameLayout.LayoutParams(holderWidth, controlHeight);
            lpI.setMargins(0, topHeight, 0, 0);
        } else {
            lpI.width = holderWidth;
            lpI.height = controlHeight;
        }
        mControlLayout.setLayoutParams(lpI);
        FrameLayout.LayoutParams lpM = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (lpM == null) {
            lpM = new FrameLayout.LayoutParams(osModeWidth, osModeHeight);
            lpM.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            lpM.width = osModeWidth;
            lpM.height = osModeHeight;
        }
        mOsModeLayout.setLayoutParams(lpM);
        // Rows of about 55 dp fit below 60 dp of the preview height; integer division rounds down,
        // and fewer than one becomes one.
        visibleItemCount = (previewSize.y - DensityUtils.dp2px(getApplicationContext(), 60.0F))
                / DensityUtils.dp2px(getApplicationContext(), 55.0F);
        if (visibleItemCount <= 0) {
            visibleItemCount = 1;
        }
        if (surfaceView != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateSurfaceSize();
        }
    }

    /**
     * The helper's OK button and its record-load reply both toggle the push. Its callbacks are
     * posted to messageHandler because they may not run on the handler's thread.
     */
    private void setupModeSwitcher() {
        displayOverlay = new MlpStartRequest(this, DirectorLayout.Horizontal, 10);
        displayOverlay.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                setPushing(!isLive);
            }
        });
        displayOverlay.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> selection) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            setPushing(!isLive);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(String s) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearViewTags();
                            showErrorToast(s);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as toggleRecording but without setting hasPending. The loading view and the failure
     * message appear only when showLoading is true.
     */
    private void checkRecordStatus(boolean showLoading) {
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

    private void showLowSysTips() {
        if (DeviceChecks.isOldFirmware()) {
            String lowSysTips = getString(R.string.low_sys_tips);
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new c_2()
                    .r(Color.RED)
                    .v(Color.YELLOW)
                    .u(lowSysTips)
                    .t(ScreenUtils.getScreenWidth(this) / 2)
                    .w(0)
            );
        }
    }

    /**
     * Scales the preview container and the surface buffer to fit the mix size inside either the
     * full screen or previewSize. Without a surface there is nothing to size.
     */
    private void updateSurfaceSize() {
        if (surfaceView != null) {
            Point containerPoint;
            Point viewPoint = viewSize;
            if (isFullscreenSelected()) {
                containerPoint = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                containerPoint = previewSize;
            }
            Point resultPoint = LayoutSizing.calcSize(viewPoint, containerPoint, isFullscreenSelected());
            mContainer.getLayoutParams().width = resultPoint.x;
            mContainer.getLayoutParams().height = resultPoint.y;
            HmLogger.logDebug(getClassTag(), "update size=" + resultPoint + ",viewPoint" + viewPoint + ",containerPoint" + containerPoint);
            surfaceView.getHolder().setFixedSize(resultPoint.x, resultPoint.y);
        }
    }

    /**
     * Collects the mixer positions of on-air slots and redraws the cache logos for them.
     */
    private void collectActiveIndices() {
        Set<Integer> mosaicIndexes = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            if (isSelectedIndex(i)) {
                mosaicIndexes.add(getMappedPosition(i));
            }
        }
        updateCacheRecorderLogos(mosaicIndexes);
    }


    /**
     * Sets up the filter bar: a separate beauty item plus a list of the other filters. Choosing
     * either deselects the other, picking the selected one again does nothing, and NONE is
     * selected at start.
     */
    private void initFilterBar() {
        active = true;
        if (!AppConfig.alwaysShowFilters) {
            OutputResolution resolution = beautyLevel;
            if (resolution == OutputResolution.degree0
                    || resolution == OutputResolution.degree3
                    || resolution == OutputResolution.degree4) {
                FrameRate fps = FrameRate.getSavedFps();
                if (fps == FrameRate.fps30) {
                    mFilterLayout.setVisibility(View.GONE);
                    active = false;
                }
            }
        }
        mMoreFilterView.setAlpha(0.7f);

        View layout = findViewById(R.id.filter_pop1);
        FilterType defaultFilter = FilterType.NONE;
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.item_image);
        TextView nameTextView = (TextView) layout.findViewById(R.id.item_text);
        imageView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        beautyItemView = nameTextView;
        nameTextView.setOnClickListener((View v) -> {
            FilterType fType = FilterType.BEAUTY;
            if (fType == magicFilterAdapter.getSelected()) {
                return;
            }
            magicFilterAdapter.setSelected(fType);
            if (service != null) {
                service.setMagicFilter(null, fType);
            }
            beautyItemView.setSelected(true);
            updateInfoText();
        });
        layout.setAlpha(0.7f);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(manager);
        List<FilterType> filterTypes = new ArrayList<>();
        for (FilterType mType : FilterType.values()) {
            if (mType != FilterType.BEAUTY) {
                filterTypes.add(mType);
            }
        }
        magicFilterAdapter = new MagicFilterRecyclerAdapter(this, filterTypes);
        magicFilterAdapter.setOnItemClickListener((OnItemActionListener) (mView, mPosition, mItem) -> {
            FilterType mType = (FilterType) mItem;
            if (mType == magicFilterAdapter.getSelected()) {
                return;
            }
            magicFilterAdapter.setSelected(mType);
            if (service != null) {
                service.setMagicFilter(null, mType);
            }
            beautyItemView.setSelected(false);
            updateInfoText();
        });
        mFilterRecycler.setAdapter(magicFilterAdapter);
        magicFilterAdapter.setSelected(FilterType.NONE);
    }

    /**
     * Asks for the first MLP server address among the touch targets; the reply arrives as 225.
     * Returns after the first MLP URL whether or not service exists.
     */
    private void uploadFile(boolean flag) {
        if (activeChannels == null) {
            return;
        }
        // only the first MLP target is handled
        for (StreamTarget item : pendingItems2) {
            if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                if (service != null) {
                    service.requestServerAddress(item.getUrl());
                    fullscreenMode = true;
                    if (flag)
                        showLoadingProgress(R.string.processing);
                }
                return;
            }
        }
    }

    /**
     * Starts pushing for the mode in the button tags: play and share screen use activeChannels,
     * touch uses pendingItems2. On a mobile network a warning comes first. The reporter is told
     * even if no mode tag is set.
     */
    private void startPush(boolean flag) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + flag);
        if (flag && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            if (danmuEnabled)
                showLoading();
            if (isPlayButtonOn()) {
                if (isDegreeModeEnabled()) {
                    service.startPush(activeChannels);
                } else {
                    service.startPush(activeChannels);
                }
            } else if (isShareScreenSelected()) {
                service.startScreenSharePush(activeChannels);
            } else if (isTouchOn()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                if (isDegreeModeEnabled()) {
                    service.startPush(pendingItems2);
                } else {
                    service.startPush(pendingItems2);
                }
            }
            sendRecorderCommand(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }


    /**
     * Fits a source of size w x h into the tile box (containerPoint), stores the source size on
     * the holder for the settings dialog, and sets the surface buffer to the fitted size. A null
     * holder is ignored.
     */
    private void updateHolderSize(Line6ViewHolder holder, int w, int h) {
        if (holder == null) {
            return;
        }
        Point viewPoint = new Point();
        viewPoint.x = w;
        viewPoint.y = h;
        holder.point = viewPoint;
        Point displayPoint = LayoutSizing.fitSize(viewPoint, containerPoint);
        holder.container.getLayoutParams().width = displayPoint.x;
        holder.container.getLayoutParams().height = displayPoint.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + displayPoint+",viewPoint"+viewPoint+",containerPoint"+containerPoint);
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(displayPoint.x, displayPoint.y);
            }
        }
    }


    private void trimDamakuCache() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }


    /**
     * Creates the image source record named after its type; file paths are added later by the
     * picker.
     */
    private void initImageDocument() {
        extraSourceItem = new SourceRecord();
        SourceType type = SourceType.Image;
        extraSourceItem.setName2(getString(type.getDevType()));
        extraSourceItem.setVideoSource(InputType.Image);
        extraSourceItem.setDevType(type);
    }


    /**
     * Returns a tile to its empty look with the add button and no volume bar. A missing holder is
     * ignored.
     */
    private void resetHolder(int index) {
        Line6ViewHolder holder = getViewHolder(index);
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
    }

    /**
     * Starts recording to the service's record path with the configured file size, after the
     * second-record prompt check.
     */
    private void startStream() {
        handleSecondRecord();
        String path = service.getRecordPath();
        if (isDegreeModeEnabled()) {
            service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordState(true);
    }

    private void updateTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, screenSize, touchPoint, isFullscreenSelected());
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }


    /**
     * Creates the PPT source record at the PPT dialog's size; mediaController must already exist.
     */
    private void initPptDocument() {
        currentItem = new SourceRecord();
        SourceType type = SourceType.PPT;
        currentItem.setName2(getString(type.getDevType()));
        currentItem.setVideoSource(InputType.Word);
        currentItem.setDevType(type);
        currentItem.setWidth(mediaController.getWidth());
        currentItem.setHeight(mediaController.getHeight());
    }

    /**
     * After a call ends, the push flag returns to what suspendPlayback saved.
     */
    private void resetTouchState() {
        exposureLocked = false;
        isLive = portraitLocked;
    }


    /**
     * The frame reset runs after start so the animation begins from its first frame; a failing
     * start is ignored.
     */
    private void startRecordAnim() {
        AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    /**
     * Touch button label and selection follow the touch push; degree mode hides the refresh and
     * audio buttons while it runs.
     */
    private void updateTouchButton(boolean flag) {//触摸播放
        mTouchBtn.setSelected(flag);
        if (flag) {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    /**
     * Clears the three push-mode tags. Callers then set one tag TRUE, so at most one mode is
     * marked when setPushing runs.
     */
    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }


    /**
     * The reporter calls these methods to read live state as it needs it, so they return current
     * fields rather than copies.
     */
    private void initStatsReporter() {//实例化上报类

        statusReporter = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            @Override

            public String getPushDetail() {
                // Push detail is reported only while live in MLP or touch mode: the transport
                // records, with the error summary appended after a semicolon when hasOverlay is
                // set.
                if (isLive && (danmuEnabled || isTouchOn())) {
                    String status = LiveReporter.formatNetworkStats(atmosphereList);
                    if (hasOverlay && liveInfo != null) {
                        String errormsg = LiveReporter.formatErrorMessage(liveInfo);
                        status += ";" + errormsg;
                    }
                    return status;
                } else {
                    return null;
                }
            }

            @Override

            public boolean isRecording() {
                return isRecordSelected();
            }

            @Override

            public String getPlayMode() {
                return "";
            }

            @Override

            public String getMlpLinks() {
                if (listAdapter != null) {
                    return LiveReporter.formatStatusWith(listAdapter.getKey(), listAdapter.getReadyKey());
                } else {
                    return null;
                }
            }

            @Override

            public List<StreamTarget> getPushTargets() {
                return isTouchOn() ? pendingItems2 : activeChannels;
            }

            @Override

            public String getTemperatureInfo() {
                return "[" + (autoRotate ? "CPU" : "Battery") + "]";
            }

            @Override

            public Point getSourceSize(int index) {
                Line6ViewHolder holder = getViewHolder(index);
                return holder != null ? holder.point : null;
            }

            @Override

            public LiveReporter.InteractionMode getInteractionMode() {
                if (isPlayButtonOn()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenSelected()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchOn()) {
                    return LiveReporter.InteractionMode.touch;
                } else {
                    return LiveReporter.InteractionMode.none;
                }
            }

            @Override

            public Map<Integer, Integer> getSessionSourceMap() {
                return countById;
            }

            @Override

            public String getLiveName() {
                return liveName != null ? liveName : "";
            }

            @Override

            public boolean isRtmpServiceOpen() {
                if (mRtmpBtn != null) {
                    return mRtmpBtn.isSelected();
                } else {
                    return false;
                }
            }

            @Override

            public boolean isPushing() {
                return isLive;
            }

            @Override

            public boolean isRtspServiceOpen() {
                if (mRtspSBtn != null) {
                    return mRtspSBtn.isSelected();
                } else {
                    return false;
                }
            }

            @Override

            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }
        });
    }



    /**
     * Returns the first slot whose mixer position equals value, or -1. With the identity map in
     * initSourceHolders, 0 to 9 return themselves.
     */
    private int findKeyForValue(int value) {
        Iterator keyIterator = countById.keySet().iterator();
        int key;
        do {
            if (!keyIterator.hasNext()) {
                return -1;
            }
            key = (Integer) keyIterator.next();
        } while (countById.get(key) != value);

        return key;
    }

    /**
     * Starts the live task again after an RTMP event; only a failure is shown.
     */
    private void checkResolution() {
        if (service != null) {
            int code = service.startLive();
            if (!DeviceChecks.isNotSpecialState(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    /**
     * The service's transport is switched only when hasOverlay is set, but the button follows
     * enabled in every case.
     */
    private void setTransportState2(boolean enabled) {
        if (service != null) {
            if (hasOverlay) {
                service.setTransportEnabled(enabled);
            }
        }
        mTransportBtn.setSelected(enabled);
        mTransportBtnText.setSelected(enabled);
    }


    //切换模式
    private void onModeClicked(DirectorScene mode) {
        if (mode == null) {
            return;
        }
        DirectorScene mLiveItem = holderAdapter.getLiveItem();
        if (mLiveItem != null) {
            if (AppUtils.equalsNullSafe(mode.getKey(), mLiveItem.getKey())) {
                return;
            }
        }
        if (mode.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + mode.getMode());
            holderAdapter.setLiveMode(mode);
            applyScene(mode, true);
            sendRecorderCommand(LiveReporter.ReportEvent.swichMode, null);
        } else if (mode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            applyMosaicLayout();
            holderAdapter.setLiveMode(mode);
            sendRecorderCommand(LiveReporter.ReportEvent.swichMode, null);
        } else {
            showPrompt(3, null);
        }
    }


    public static final int GET_SOUND_EFFECT = 6;

    /**
     * Temperature poll period in milliseconds: 60000 is one minute.
     */
    private static final int TEMPERATURE_REFRESH_INTERVAL = 60000;

    private String currentSource2;

    private void initSourceHolders() {
        containerPoint.x = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.line6_source_width);
        containerPoint.y = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.line6_source_height);

        boolean isSmall = false;
        // When half of holderWidth is no wider than the dimension width, each source tile is shrunk
        // to fit two per row with 10dp between them. For example, with holderWidth 700 and 10dp at
        // 30px, the width becomes (700 - 30) / 2 = 335, and the height is derived from that width.
        if (holderWidth / 2 <= containerPoint.x) {
            isSmall = true;
            containerPoint.x = (holderWidth - DensityUtils.dp2px(getApplicationContext(), 10.0F)) / 2;
            containerPoint.y = (int) SourceHelper.scaleWidthPx(containerPoint.x);
        }
        // Slot i uses view source_holder{i} with viewType i, and countById maps i to i. The holder
        // is put into holderMap before deselectIndex because deselectIndex reads it back.
        View plan = findViewById(R.id.source_holder0);
        Line6ViewHolder holder = new Line6ViewHolder(plan);
        holder.viewType = 0;
        holderMap.put(0, holder);
        countById.put(0, 0);
        deselectIndex(0);
        resetHolder(0);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder1);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 1;
        holderMap.put(1, holder);
        countById.put(1, 1);
        deselectIndex(1);
        resetHolder(1);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder2);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 2;
        holderMap.put(2, holder);
        countById.put(2, 2);
        deselectIndex(2);
        resetHolder(2);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder3);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 3;
        holderMap.put(3, holder);
        countById.put(3, 3);
        deselectIndex(3);
        resetHolder(3);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder4);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 4;
        holderMap.put(4, holder);
        countById.put(4, 4);
        deselectIndex(4);
        resetHolder(4);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder5);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 5;
        holderMap.put(5, holder);
        countById.put(5, 5);
        deselectIndex(5);
        resetHolder(5);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder6);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 6;
        holderMap.put(6, holder);
        countById.put(6, 6);
        deselectIndex(6);
        resetHolder(6);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder7);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 7;
        holderMap.put(7, holder);
        countById.put(7, 7);
        deselectIndex(7);
        resetHolder(7);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder8);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 8;
        holderMap.put(8, holder);
        countById.put(8, 8);
        deselectIndex(8);
        resetHolder(8);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder9);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 9;
        holderMap.put(9, holder);
        countById.put(9, 9);
        deselectIndex(9);
        resetHolder(9);
        updateIndexLabels();

        // Wires each tile. A tap stages default mode viewType, add opens the picker, settings
        // opens the PPT, image or source dialog, mute flips the session's mute, and the lock
        // button toggles the volume lock and reapplies the layout.
        Set<Integer> ids = holderMap.keySet();
        for (Integer id : ids) {
            final Line6ViewHolder holder2 = holderMap.get(id);
            if (isSmall) {
                holder2.setItemWidth(containerPoint.x);
            }

            holder2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles beyond the default mode count stage nothing.
                    if (holder2.viewType < backupRecordList.size()) {
                        DirectorScene item = backupRecordList.get(holder2.viewType);
                        holderAdapter.setReadyMode(item);
                    }
                }
            });
            holder2.add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    enableItem(holder2.viewType);
                }
            });
            holder2.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord y = getItem(holder2.viewType);
                    if (y == null) {
                        return;
                    }
                    if (effectController != null) {
                        // The remote control manager may take the settings click first; a true
                        // result skips the normal dialogs.
                        if (effectController.handleWordKeyEvent(y)) {
                            return;
                        }
                    }
                    if (y.getVideoSource() == InputType.Word) {
                        mediaController.setSourceName(y.getName2());
                        DialogHelper.showDialogSafely(mediaController);

                    } else if (y.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imagePopup);
                    } else {
                        if (audioSource != null) {
                            audioSource.showSettings(y, holder2.point);
                        }
                    }
                }
            });

            holder2.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getItem(holder2.viewType);
                    if (item == null) {
                        return;
                    }
                    String url = item.getTag();
                    if (url == null) {
                        return;
                    }
                    holder2.mute.setSelected(!holder2.mute.isSelected());
                    // The mute call needs the session level stored in the tag by
                    // updateMuteButtons; without it only the button's look changes.
                    if (holder2.mute.getTag() != null && holder2.mute.getTag() instanceof Integer) {
                        service.setSourceMute(url, holder2.mute.isSelected(), (Integer) holder2.mute.getTag());
                    }
                }
            });
            holder2.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int holderType = holder2.viewType;
                    boolean showLock = !v.isSelected();

                    holder2.volumeLockBtn.setSelected(showLock);
                    // The lock is stored by mixer position. The layout is rebuilt at once so the
                    // audio mix follows the lock.
                    int type = DirectedLiveActivity8.this.findKeyForValue(holderType);
                    funcPanel.setVolumeLockState(type, showLock);

                    DirectorScene cur = holderAdapter.getLiveItem();
                    if (cur == null || cur.getIndex() == DirectorScene.UNSET_MODE) {
                        applyMosaicLayout();
                    } else {
                        applyScene(cur, false);
                    }
                }
            });
        }
    }


    boolean showIp = false;

    /**
     * Mixer position of a slot, or -1 for an unknown slot.
     */
    private int getMappedPosition(int viewId) {
        Integer val = countById.get(viewId);
        if (val == null) {
            return -1;
        }
        return val;
    }

    /**
     * Restarts the temperature poll: it runs at once and then every minute. The task posts to
     * messageHandler, and a blank reading cancels the timer and switches to battery temperature.
     */
    private void startSourceTimer() {
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (backgroundTask == null) {
            backgroundTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String temperature = getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                updateTemperature(temperature);
                                autoRotate = true;
                            } else {
                                cancelTimer();
                                autoRotate = false;
                            }
                        }
                    });
                }
            };
        }
        if (timer != null && backgroundTask != null) {
            timer.schedule(backgroundTask, 0, TEMPERATURE_REFRESH_INTERVAL);
        }

    }

    private void startRtmpTagAnimation() {
        AnimationDrawable anim = (AnimationDrawable) mRtmpTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {
            }
            anim.selectDrawable(0);
        }
    }

    private void startRtspsTagAnimation() {
        AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {
            }
            anim.selectDrawable(0);
        }
    }

    /**
     * A null list simply empties the records before the redraw.
     */
    private void setAtmosphereList(List<TransportRecord> items) {
        atmosphereList.clear();
        if (items != null) {
            atmosphereList.addAll(items);
        }
        updateInfoText();
    }

    private void setFocusIndex(int i) {
        focusIndex = i;
        updateInfoText();
    }

    /**
     * Creates the audio panel. Its callback shows the local and USB level bars, reports locks by
     * slot, opens the BGM picker (request 241) and reapplies the layout when a lock is confirmed.
     */
    private void initLocalVolumePanel() {
        boolean isDegree = isDegreeModeEnabled();
        funcPanel = new LiveAudioDialog(this, isDegree, maxSources);
        funcPanel.setService(service);
        funcPanel.hideRightView();
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean enabled) {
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
            public boolean isVolumeLockedAt(int index) {
                // The panel asks by mixer position; the answer is whether the matching slot is on
                // air.
                return isSelectedIndex(findKeyForValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> newList) {
                Intent intent = new Intent(DirectedLiveActivity8.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), newList);
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene cur = holderAdapter.getLiveItem();
                if (cur == null || cur.getIndex() == DirectorScene.UNSET_MODE) {
                    applyMosaicLayout();
                } else {
                    applyScene(cur, false);
                }
                updateVolumeLocks();
            }
        });
    }

    /**
     * Degree mode needs the degree4 output, device support and no configuration that turns it off.
     */
    private boolean isDegreeModeEnabled() {
        return !AppConfig.degreeModeDisabled && beautyLevel == OutputResolution.degree4 && AppConfig.isDegreeModeSupported();
    }

    /**
     * First slot below maxSources that is not on air and is either empty or holding a cache clip,
     * or -1.
     */
    private int findFreeSourceSlot() {
        for (int i = 0; i < 10; i++) {
            if (i < maxSources) {
                if (!isSelectedIndex(i)) {
                    String name = getSourceName(i);
                    if (name == null || usedNames.contains(name)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * First empty slot below maxSources that is not on air, or -1.
     */
    private int findAvailableSlot() {
        for (int i = 0; i < 10; i++) {
            if (i < maxSources) {
                if (!isSelectedIndex(i)) {
                    if (!hasSource(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Leaving the black screen goes through the lock activity. Brightness is restored before
     * launch so that screen is visible, and its result (237) either restores or blacks out again.
     */
    private void openShowLock() {
        if (!checkClickInterval()) {
            return;
        }
        restoreScreen(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);
    }

    /**
     * Builds the atmosphere popup. The "ADD" entry is appended once here, and message 222 rebuilds
     * the list later. Clicking an effect plays it; clicking anything else, after a login check,
     * opens the atmosphere picker.
     */
    private void showAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = view.findViewById(R.id.gridView);
        if (AppConfig.atmosphereAddEnabled) {
            modeList.add("ADD");
        }
        atmospherePopAdapter = new AtmospherePopAdapter(this, modeList);
        gridView.setAdapter(atmospherePopAdapter);
        atmospherePopAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo atmosphereItem = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playSound(SoundEffect, atmosphereItem.getLocalPath(), GET_SOUND_EFFECT);
                    }
                } else {
                    if (!LiveUtils.requireLogin(DirectedLiveActivity8.this)) {
                        return;
                    }
                    Intent intent = new Intent(DirectedLiveActivity8.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window window = atmosphereDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(window, 380);
    }

    MagicFilterRecyclerAdapter filterRecyclerAdapter;

    boolean initFlag = false;

    /**
     * Builds the settings dialog once, loads its saved options and wires its listener; the danmu
     * controls are set up only when danmu is enabled.
     */
    private void initSettings(){
        if(cameraConfig == null){
            cameraConfig = new CacheRecorder(this);
            cameraConfig.setSnService(service);
            cameraConfig.setScreenMode(DirectorLayout.Line8);
            cameraConfig.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
            cameraConfig.setModeSwitch(SourceHelper.getTransitionType());
            cameraConfig.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(
                    PrefKey.setCahceRecorderLogoCheck, true));
            cameraConfig.setSettingListener(new CacheRecorder.RecordSettingListener() {

                @Override
                public void onSeekStart(CacheRecorder.SettingItem settingItem) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem settingItem, int progress, boolean fromUser)
                {
                    // While dragging, the text shows progress * 100 + activeCount, e.g. progress
                    // 30 with activeCount 0 shows 3000; nothing is saved until the drag stops.
                    if(fromUser && service != null && settingItem == CacheRecorder.SettingItem.bitrate){
                        // each seek bar step is 100
                        int current = progress * 100 + DirectedLiveActivity8.this.activeCount;
                        cameraConfig.setBitrateText(current);
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem settingItem) {
                    CacheRecorder.SettingItem bitrate = CacheRecorder.SettingItem.bitrate;
                    if(settingItem == bitrate){
                        // On release the bitrate is saved under the key chosen by hdmiConnected
                        // and sent to the service converted to a byte rate.
                        int current = cameraConfig.getProgress(bitrate) * 100 + DirectedLiveActivity8.this.activeCount;
                        HmLogger.logDebug(getClassTag(),"update rate="+current);
                        cameraConfig.setBitrateText(current);
                        if(DirectedLiveActivity8.this.hdmiConnected){
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, current);
                        }else{
                            PrefsStore.saveIntFor(PrefKey.outBitrate, current);
                        }
                        HmLogger.logDebug(getClassTag(),"save rate="+current);
                        service.setOutBitrate(SourceHelper.toByteRate(current));
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    setBorderEnabled();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    setCacheRecorderEnabled(checked);
                }

                @Override
                public void onModeSwitched(int mode) {
                    EncoderConfig.TransitionType transition = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(transition);
                    if(service != null){
                        EncoderConfig liveConfig = service.getEncoderConfig();
                        if(liveConfig != null){
                            liveConfig.setTransitionType(transition);
                        }
                    }
                }

                @Override
                public void onMirrorAngleChanged(int mode) {
                    MirrorMode mirrorMode = MirrorMode.fromValue(mode);
                    SourceHelper.saveMirrorAngle(mirrorMode);
                    if(service != null){
                        EncoderConfig liveConfig = service.getEncoderConfig();
                        if(liveConfig != null){
                            liveConfig.setProfileLevel(mirrorMode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    setCacheRecorder(checked);
                }
            });

            cameraConfig.setMirrorAngle(SourceHelper.getMirrorAngle());

            mDanmuBtnLyt.setVisibility(View.GONE);

            hideViews();

            if(AppConfig.danmuEnabled){//功能开启
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                updatePushState(true);
                // Width adjustment waits 500 ms, so the layout is measured before the danmu views
                // are sized.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(touchPoint, mRecyclerView, mGiftListView,mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if(getIntent().hasExtra(IntentKey.pushRoomType.getKey())){
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }
        }
    }

    private boolean isBlackSelected(){
        return mBlackBtn.isSelected();
    }

    private void refreshHolders(){
        for(Integer i:holderMap.keySet()){
            deselectIndex(i);
        }
    }

    /**
     * resetLiveInfo runs first, which clears the clock only when no push or recording is on. The
     * first tick comes after one second and then every second.
     */
    private void startTimer(){
        resetLiveInfo();
        if(refreshTimer ==  null){
            refreshTimer = new Timer();
        }
        if(refreshTask == null){
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(messageHandler, 1, elapsedTime++);
                }
            };
        }
        if(refreshTimer != null && refreshTask != null){
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }
    }

    /**
     * Stores the mix output size in place and redraws the info line.
     */
    private void updateViewSize(int width, int height){
        Point size = this.viewSize;
        size.x = width;
        size.y = height;
        HmLogger.logDebug(getClassTag(),"update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    /**
     * Created once. Closing danmu selects the button and hides and empties the lists; opening it
     * deselects the button and shows them.
     */
    private void initDanmuDialog(){
        if(danmuDialog == null){
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean open,String channelName) {
                    if(!open){//关闭
                        updatePushState(true);
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    }else{//开启
                        updatePushState(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean visible) {
                }
            });
        }
    }

    private boolean isFullscreenSelected(){
        return mFullscreenBtn.isSelected();
    }

    /**
     * The path is kept in the button's tag and the delete button appears; the service draws the
     * image.
     */
    private void setBackground(String path){
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if(this.service != null){
            this.service.setBackgroundImage(path, true);
        }
    }

    /**
     * Only acts while playing or loading. change true (a phone call) keeps the activity; false
     * also calls onStreamStopped, which posts 184 and finishes.
     */
    private void stopPreview(boolean change){
        if(isPlaying() || isLoading()){
            HmLogger.logDebug(getClassTag(),"stop preview....");
            if(this.service != null){
                if(isDegreeModeEnabled()){
                    this.service.stopPreview();
                }else{
                    this.service.stopPreview();
                }
            }
            clearHolders();
            setPreviewState(PlayState.stopped);
            noop();
            applyPushState(false);
            if(!change){
                onStreamStopped();
            }
        }
    }

    /**
     * Turns a 0 to 100 volume into a bar fraction, e.g. 45 becomes 0.45. The local microphone and
     * USB audio use the bottom bars; other sources use their tile's bar, which only moves while
     * the slot is on air and the bar is visible.
     */
    private void setVolume(String ip, int volume, boolean visible){
        float x = Float.valueOf(volume);
        float f = x / 100;
        if(DeviceChecks.isSpecialDevice(ip)){
            // If any positions are locked but none of them is on air, the local bar shows 0.
            List<Integer> lockList = this.funcPanel.getVolumeLockIndexes();
            if(lockList != null && lockList.size() > 0){
                boolean foundSelected = false;
                for(Integer i:lockList){
                    if(isSelectedIndex(findKeyForValue(i))
                            || isModeEnabled(i)){
                        foundSelected = true;
                        break;
                    }
                }
                if(!foundSelected){
                    f = 0.0f;
                }
            }
            if(DeviceChecks.isUsbAudio(ip)) {
                HorizontalVolumeView localVolume = mLocalUsbVolume;
                localVolume.setPlay(visible);
                localVolume.setPer(f);
            }else{
                HorizontalVolumeView localVolume = mLocalVolume;
                localVolume.setPlay(visible);
                localVolume.setPer(f);
            }
        }else{
            int index = indexOfSource(ip);
            Line6ViewHolder  item = getViewHolder(index);
            if(item != null){
                if(isSelectedIndex(index) && item.volumeView.getVisibility() == View.VISIBLE){
                    item.volumeView.setPer(f);
                }else{
                    item.volumeView.setCurrent(0);
                }
            }
        }

    }

    /**
     * Builds the picker once. A click is resolved by the kind of item, always using the slot
     * stored in the dialog's tag.
     */
    private void showSourceDialog(){
        if(sourceDialog == null){
            List list = new ArrayList<>();
            list.addAll(this.boxList);
            list.addAll(this.deviceSources);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int i, Object obj) {
                    final Integer index = (Integer) DirectedLiveActivity8.this.sourceDialog.getTag();
                    if (!LiveUtils.checkLoginForSource(DirectedLiveActivity8.this, obj)) {
                        return;
                    }

                    final Object selectObj = obj;

                    if(selectObj instanceof SourceRecord){
                        SourceRecord item = (SourceRecord) selectObj;
                        if (!VipHelper.checkPrivilege(DirectedLiveActivity8.this,
                                item, dlnaHelper)) {
                            DialogHelper.dismissDialogSafely(DirectedLiveActivity8.this.sourceDialog);
                            return;
                        }

                        // PPT sources pick their file first (request 235), and image sources their
                        // pictures (request 233); the slot index travels in the intent.
                        if(item.getVideoSource() == InputType.Word || item.getVideoSource() == InputType.Word_HM){
                            Intent intent = new Intent(DirectedLiveActivity8.this,PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(),index);
                            intent.putExtra(IntentKey.type.getKey(), item.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        }else if(item.getVideoSource() == InputType.Image){
                            Intent intent = new Intent(DirectedLiveActivity8.this,BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(),index);
                            startActivityForResult(intent, 233);
                        }else{
                            assignDevice(index, item);
                        }
                    }else if(selectObj instanceof DevRecord){
                        DevRecord item = (DevRecord) selectObj;
                        // For a box, the slot and box are kept on the loading dialog and the box's
                        // status is queried by IP; replies 229 and 230 finish the assignment.
                        getLoadingDialog().setIndex(index);
                        getLoadingDialog().setDevice(item);
                        if (DirectedLiveActivity8.this.service != null) {
                            DirectedLiveActivity8.this.service.queryStatus(item.getDisplayIp());
                        }
                        showLoadingProgress(com.hm.live.R.string.processing);
                    }else{
                        if(DeviceSourceManager.isKnownSource(selectObj)){
                            dismissLoading();
                            if (DirectedLiveActivity8.this.dlnaHelper.interceptConnect(index, selectObj)) {
                                SourceRecord source = SourceHelper.createSourceItem(selectObj);
                                assignDevice(index, source);
                            }
                        }else if(selectObj instanceof AddSourceKind){
                            AddSourceKind item = (AddSourceKind) selectObj;
                            // Add-source actions open their screens under request 231 and return
                            // without closing the picker.
                            if(AddSourceKind.record == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddRecordActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.recordscreen == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,RecordScreenPickActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.rtmp == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddRtmpActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.video == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddVideoActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.dlna == item){
                                clickDLNA();
                            }
                        }
                    }
                    DialogHelper.dismissDialogSafely(DirectedLiveActivity8.this.sourceDialog);
                }
            });
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
        }
    }

    private boolean isDanmuSelected(){
        return mDanmuBtn.isSelected();
    }

    /**
     * Turning the black screen off goes through the lock activity, since updateMode gets
     * hasOverlay false.
     */
    private void setRecording(boolean record) {
        updateMode(record, false);
    }

    /**
     * Stops the push, tells the reporter and redraws the info line.
     */
    private void stopPush(){
        HmLogger.logDebug(getClassTag(),"stop push....");
        if(this.service != null){
            if(isDegreeModeEnabled()){
                this.service.stopPush();
            }else{
                this.service.stopPush();
            }
        }
        sendRecorderCommand(LiveReporter.ReportEvent.endPush, null);
        updateInfoText();
    }

    /**
     * index is a mixer position. If the settings dialog already shows that source, the action
     * applies and the 3 s auto-hide restarts. Otherwise the dialog opens for the source with the
     * action.
     */
    private void handleVolumeAction(int index, VideoSettingsDialog.ControlAction action){
        SourceRecord item = getItem(findKeyForValue(index));
        if(item == null){
            return;
        }
        if(audioSource.isShowingDevice(item.getTag())){
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    audioSource.increaseVolume();
                    break;
                case sub:
                    audioSource.decreaseVolume();
                    break;
                case mute:
                    audioSource.toggleMute();
                    break;
                default:
                    break;
            }
            postDelayedTipHide();
        }else{
            audioSource.showSettingsWithAction(item, getViewHolder(findKeyForValue(index)).point, action);
        }
    }

    /**
     * Builds the filter popup over every filter type; picking the selected one again does nothing.
     */
    private void showFilterDialog(){
        filterDialog = new Dialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(com.hm.live.R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(com.hm.live.R.id.gridView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(layoutManager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this,
                Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object value) {
                FilterType item = (FilterType) value;
                if(item == magicFilterPopAdapter.getSelected()){
                    return;
                }
                magicFilterPopAdapter.setSelected(item);
                if(service != null){
                    service.setMagicFilter(null, item);
                }
            }
        });
        filterDialog.setContentView(view);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(filterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private boolean isHdmiSelected(){
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Does nothing when the black screen is already in the wanted state.
     */
    private void updateMode(boolean on, boolean hasOverlay){
        if(isBlackSelected() == on){
            return;
        }
        if(on){
            enterBlackScreen(true);
        }else{
            if(hasOverlay){
                restoreScreen(true);
            }else{
                openShowLock();
            }
        }
    }

    private void stopRecordAnim() {
        AnimationDrawable animation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

	boolean isOpenAuto = false;

	private long timestamp;

	private boolean suspended;

	boolean directorMode;

	VirtualGuideHelper virtualGuideHelper;


	List<CustomPlayModeRecord> customModes = new ArrayList<>();

	private int currentIndex = -1;

	private List<TransportRecord> transportRecords = new ArrayList<>();

	/**
	 * Builds the save-mode dialog once. A scene whose key already exists is refused with a toast;
	 * otherwise it is saved as type 3, inserted at list index 3 and staged.
	 */
	private void showModePickDialog() {
		if (modePickDialog == null) {
			modePickDialog = new ModePickDialog2(this);
			modePickDialog.setItemCount(10);
			modePickDialog.setListener(new ModePickDialog2.CaptureBase() {
				@Override
				public void onConfirm(DirectorScene sender, DirectorScene mode, boolean recordAudio, CustomPlayModeRecord record) {
					DialogHelper.dismissDialogSafely(modePickDialog);
					for (DirectorScene item : channelItems) {
						if (item.toKey().equals(mode.toKey())) {
							showErrorToastRes(R.string.conference_mode_has_add);
							return;
						}
					}
					if (service != null) {
						try {
							mode.setType(3);
							TextKey textKey = new TextKey();
							textKey.setKey(mode.toKey());
							textKey.setValue(mode.toJson());
							service.sendTextKey(recordAudio, textKey);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					channelItems.add(3, mode);
					listAdapter.notifyItemInserted(3);
					holderAdapter.setReadyMode(mode);
				}
			});
		}

	}

	/**
	 * Device ready and the imported enabled setting both must hold before the push callbacks are
	 * processed.
	 */
	private boolean isFeatureAvailable() {
		return DeviceChecks.checkReady() && enabled;
	}

	/**
	 * Controls follow the preview state, and the camera capability flag is cleared.
	 */
	private void applyPushState(boolean isPush) {
		dirty = false;
		setControlsEnabled(isPush);
	}

    /**
	 * 停止RTMP
	 */
	private void stopRtmpService() {
		// Only with a service: the button tag is cleared, the server stops and the dialog list
		// empties.
		if (service != null){
			mRtmpBtn.setTag(null);
			updateRtmpState(false);
			service.stopRtmpServer();
			loadRtmpSources(null);
			sendRecorderCommand(LiveReporter.ReportEvent.rtmpServiceClose, null);
		}
	}

	/**
	 * Creates the PPT dialog once; its delete action asks for confirmation with prompt 1.
	 */
	private void showTextInputDialog() {
		if (mediaController == null) {
			mediaController = new PptSettingsDialog(this);
			mediaController.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String token) {
					showPrompt(1, token);
					DialogHelper.dismissDialogSafely(mediaController);
				}
			});
		}
	}

	private boolean isKeyDown(KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_DOWN;
	}

	/**
	 * Selected here means the danmu lists are hidden.
	 */
	private  void updatePushState(boolean isPush){

		// 已经是了当前状态，就不需要重新赋值了
		if (isPush == isDanmuSelected()){
			return;
		}

		setDanmuState(isPush);

		if(isPush){
			hideViews();
		}else{
			showListViews();
		}
	}

	private void stopRtmpTagAnimation() {

		final AnimationDrawable mAnimationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
		if (mAnimationDrawable != null) {
			try {
				mAnimationDrawable.stop();
			} catch (Exception e) {
			}
			mAnimationDrawable.selectDrawable(0);
		}
	}

	/**
	 * Creates the image dialog once. A picture click moves the slide player to that picture, and
	 * edit reopens the picker (request 233) with the current list.
	 */
	private void showRtmpListDialog() {

		if (imagePopup == null) {
			imagePopup = new PicsDialog(this);
			imagePopup.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String token) {
					showPrompt(1, token);
					DialogHelper.dismissDialogSafely(imagePopup);
				}
			});
			imagePopup.setPicListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object obj) {
					ImageSlidePlayer.ImageListController localpicsource = service.getImageController(imagePopup.getSourceId());
					if (localpicsource != null){
						localpicsource.setIndex(position);
					}
					imagePopup.setCurrentPic((String)obj);
				}
			});
			imagePopup.setEditClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DirectedLiveActivity8.this, BmpMoreImagePickActivity.class);
					intent.putExtra(IntentKey.index.key(), indexOfSource(extraSourceItem.getTag()));
					intent.putExtra(IntentKey.state.key(), true);
					intent.putExtra(IntentKey.path.key(), extraSourceItem.getFilePathList());
					startActivityForResult(intent, 233);
				}
			});
		}
	}

	private boolean isLoading(){
		return playState == PlayState.loading;
	}

	private void clearFlag(boolean enabled) {
	}

	/**
	 * 停止RTSP、SIP
	 */
	private void startRtspOrSip(RtspType rtspType) {
		// The button tag is cleared before the state flips, so the tag label is not updated from
		// it.
		if (service == null || rtspType == null) {
			return;
		}
		mRtspSBtn.setTag(null);
		setRtspsState(!mRtspSBtn.isSelected());
		sendRecorderCommand(LiveReporter.ReportEvent.rtspServiceClose,null);
		switch(rtspType){
			case RtspS:
				service.stopRtspServer();
				break;
			case Sip:
				service.stopSipServer();
				break;
		}
	}

    /**
	 * 弹出显示连接码的对话框
	 */
	private void showRtmpCodeDialog() {
		// Built once, before loadRtmpSources fills its list. The last entry stops the server and
		// removes the local RTMP sources, the one before it shows the pull address, and other
		// positions open the channel's codes.
		if (rtmpDialog == null) {
			rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			listView = (ListView) dialogView.findViewById(R.id.audioListView);
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, rtmpCodeNames));
			rtmpDialog.setCanceledOnTouchOutside(true);
			rtmpDialog.setContentView(dialogView);
			rtmpDialog.setCancelable(true);
			DialogHelper.centerDialog(rtmpDialog);
			ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == listView.getAdapter().getCount() - 1) {
						// 断开RTMP服务
						stopRtmpService();
						DialogHelper.dismissDialogSafely(rtmpDialog);
						removeLocalRtmpItems();
					} else if (position == listView.getAdapter().getCount() - 2) {
						if (service != null) {
							SessionInfo input = service.getLocalSession();
							Intent intent = new Intent(DirectedLiveActivity8.this, DialogRtmpCode.class);
							intent.putStringArrayListExtra(IntentKey.list.key(), input.getNames());
							intent.putExtra(IntentKey.type.key(), 1);
							startActivity(intent);
						}
					} else if (position < channelList.size()) {
						SessionInfo input = channelList.get(position);
						// 显示RTMP详情
						Intent intent = new Intent(DirectedLiveActivity8.this, DialogRtmpCode.class);
						intent.putStringArrayListExtra(IntentKey.list.key(), input.getNames());
						intent.putExtra(IntentKey.type.key(), 0);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 判断当前按钮或键盘输入是否是需要处理的按键
	 */
	private boolean isHandledKey(KeyEvent event){
		return KeyUtils.isControlKey(event);
	}

	private void notifyStatus(int batteryLevel){
		if (statusReporter != null){
			statusReporter.setBatteryLevel(batteryLevel);
		}
	}

	private void stopRtspTagAnimation() {
		final AnimationDrawable mRtspsAnimation = (AnimationDrawable) mRtspsTag.getBackground();
		if (mRtspsAnimation != null) {
			try {
				mRtspsAnimation.stop();
			} catch (Exception e) {
			}
			mRtspsAnimation.selectDrawable(0);
		}
	}

	/**
	 * 弹出选择RTSP、SIP服务的对话框
	 */
	private void showProtocolDialog() {
		if (hintDialog == null) {
			hintDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			ListView listView = (ListView) dialogView.findViewById(R.id.audioListView);

			List<String> rtspsStrings = new ArrayList<String>();
			RtspType[] rtspstypes = RtspType.values();
			for (RtspType type : rtspstypes){
				rtspsStrings.add(getString(type.getModeTextRes()));
			}

			if (AppConfig.isUsbNetworkEnabled() == false) {
				rtspsStrings.add(getString(R.string.rtsps_usb_net_open_tips));
			}

			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, rtspsStrings));
			hintDialog.setCanceledOnTouchOutside(true);
			hintDialog.setContentView(dialogView);
			hintDialog.setCancelable(true);
			hintDialog.getWindow().setGravity(Gravity.CENTER);
			ScreenUtils.setDefaultDialogSize(hintDialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					RtspType rtspType= RtspType.fromCode(position);

					if (rtspType != null) {
						dismissHintDialog();
						toggleRtspServer(rtspType);
					} else {
						// 额外的USB网络提示项
						IntentHelper.openTetheringSettings(getApplicationContext());
					}
				}
			});
		}
	}

	private boolean isPlayButtonOn() {
		return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
	}

	/**
	 * The HDMI button changes only after the service confirms; a failed start shows a toast and
	 * leaves it off.
	 */
	private void setHdmiOut(boolean open) {
		if (service != null) {
			if (open) {
				if (!service.startHdmiOut(this)){
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else {
				service.stopHdmiOut();
			}
			updateHdmiButton(open);
		}
	}

	/**
	 * Used when the phone goes off-hook. The push state is saved in portraitLocked before
	 * stopping, and the preview stops without finishing the activity.
	 */
	private void suspendPlayback() {
		suspended = true;

		portraitLocked = isLive;

		if (portraitLocked) {
			stopPush();
		}

		stopPreview(true);
	}

	/**
	 * Builds the per-source settings dialog and its key handling. While it is open, volume keys
	 * act in it; other keys close it and go to the activity.
	 */
	private void showKeyboardDialog() {
		audioSource = new VideoSettingsDialog(this);
		audioSource.setMode(DirectorLayout.Line8);
		audioSource.setCamInfoProvider(dlnaHelper);
		audioSource.setDeleteListener(new DeleteCallback() {
			@Override
			public void onDelete(String token) {
				showPrompt(1, token);
				dismissPopupMenu();
			}
		});

		audioSource.setCallback(new VideoSettingsDialog.SettingsCallback() {
			@Override
			public void onRefreshStarted(String token) {
				showLoadingText(token);
			}

			@Override
			public void onRotateRequested(String back) {
			}

			@Override
			public void onAspectChanged(String token) {
				if (isSelectedIndex(indexOfSource(token))) {
					applyScene(listAdapter.getSettings(), true);
				}
			}

			@Override
			public void onVolumeChanged() {
				refreshVolumeIndicators();
				updateMuteButtons();
			}

			@Override
			public void onCropBoxChanged(String token) {
			}

			@Override
			public void onSettingsVisible() {
				postDelayedTipHide();
			}

			@Override
			public void onSettingsUpdated() {
				DialogHelper.showDialogSafely(audioSource);
			}
		});

		audioSource.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());

				// Non-down events are consumed, so each key acts once.
				if (event.getAction() != KeyEvent.ACTION_DOWN){
					return true;
				}

				if (handleKeyCode(keyCode, event) == false) {
					dialog.dismiss();

					DirectedLiveActivity8.this.onKeyDown(keyCode, event);
				}

				return true;
			}
		});
	}

	private boolean isTouchOn() {
		return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
	}

    private void updateHdmiButton(boolean isOpen) {
		mHdmiOutBtn.setSelected(isOpen);
		if (isOpen){
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
		}else {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
		}
	}

	/**
	 * Resets stats, hides the danmu and bad-network views and the loading overlay, and puts the
	 * audio panel's BGM area back to its add state.
	 */
	private void resetControls() {
		resetLiveInfo();
		emptyHook();
		hideViews();

		mDanmuBtnLyt.setTag(null);

		dismissLoading5();
		hideBadNetTip();
		funcPanel.showBgmAdd();
		funcPanel.hideBgmLayout();
	}

	private void sendDanmaku(String danmuId, String danmu){
		damakuAdapter.removeItemById(danmuId);
	}

	private boolean isPlaying(){
		return playState == PlayState.playing;
	}

	/**
	 * New image source for a slot: the list is set before assignDevice, so the service starts with
	 * the right pictures, and the player starts at the first one. An empty list throws at get(0).
	 */
	private void applyPlaySource(int index, ArrayList<String> items) {
		extraSourceItem.setFilePathList(items);
		if (service != null) {
			service.updateSource(extraSourceItem);
		}

		if (imagePopup != null) {
			imagePopup.setSourceIdValue(extraSourceItem.getTag());
			imagePopup.setSourceNameText(extraSourceItem.getName2());
			imagePopup.setPics(items);
			// 进来默认选中第一个
			imagePopup.setCurrentPic(items.get(0));
		}

		assignDevice(index, extraSourceItem);

		if (service != null) {
			ImageSlidePlayer.ImageListController pyz = service.getImageController(extraSourceItem.getTag());
			if (pyz != null){
				pyz.setImages(items);
				pyz.setIndex(0);
			}
		}

		DialogHelper.showDialogSafely(imagePopup);
	}

	/**
	 * Toggles the push for the mode whose tag is set. Starting may first need an MLP server
	 * address, or in touch mode a chain of steps (recording, upload, RTMP push), each of which
	 * calls back here later. Only after those checks does isLive change, the other mode buttons
	 * hide, and the start or stop is reported with the target.
	 */
	private void setPushing(boolean isPush){
		if(isLive == isPush){
			return;
		}
		if (isPush) {
            if (danmuEnabled){
				if (!rtmpAddrReady){
					startPendingRecord(true);
					return;
				}else if (displayOverlay != null && displayOverlay.isBusy()){
					return;
				}
			}
			// Touch push steps, in order: no touch targets starts recording; otherwise it uploads
			// unless micMuted, registers the RTMP push unless cameraReady, and waits while the MLP
			// helper is busy.
			if (isTouchOn()){
				if (pendingItems2.size() == 0){
					checkRecordStatus(true);return;
				}else if (!micMuted){
					uploadFile(true);return;
				}else if (!cameraReady){
					startRtmpPush();return;
				}else if (displayOverlay != null && displayOverlay.isBusy()){
					return;
				}
			}
		}

		HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isPush);
		isLive = isPush;

		if (isPlayButtonOn()){
			updatePlayState(isPush);

			mShareScreenBtnLyt.setVisibility(View.GONE);
			mTouchBtnLyt.setVisibility(View.GONE);
		}else if(isShareScreenSelected()){
			setShareScreenSelected(isPush);

			mPlayBtnLyt.setVisibility(View.GONE);
			mTouchBtnLyt.setVisibility(View.GONE);
		}else if (isTouchOn()){
			updateTouchButton(isPush);

			mPlayBtnLyt.setVisibility(View.GONE);
			mShareScreenBtnLyt.setVisibility(View.GONE);
		}

		if (isPush) {
			startPush(true);

			if (!isTimerRunning()){
				startTimer();
			}

			updateDelayText();

			// The current time serves as the session id sent with the start and stop reports; a
			// form id from the intent switches the report to the form variant.
			currentSourceId = "" + System.currentTimeMillis();

			if (activeChannels != null && activeChannels.size() > 0){
				currentSourceId = "" + System.currentTimeMillis();

				ControlState notifyInfoEntity = new ControlState();
				notifyInfoEntity.setDeviceId(currentSourceId);
				notifyInfoEntity.setRoomId(activeChannels.get(0).getUrl());
				notifyInfoEntity.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);

				if (currentSource2 != null){
					notifyInfoEntity.setMessage(currentSource2);
					service.reportPushStateWithForm(notifyInfoEntity);

					sendRecorderCommand(LiveReporter.ReportEvent.report, "start formId=" + currentSource2);
				}else{
					service.reportPushState(notifyInfoEntity);
				}

				if (virtualGuideHelper != null){
					virtualGuideHelper.start(service, currentSourceId);
				}
			}
		} else {
			// Stopping clears the mode tags and shows the play button again, and the touch button
			// too in directorMode.
			if (isTouchOn()){
				mTransportBtnLyt.setVisibility(View.GONE);
			}

			hideBadNetTip();
			resetLiveInfo();

			hideDelayPublish();
			stopPush();
			clearViewTags();

			mPlayBtnLyt.setVisibility(View.VISIBLE);
			if (directorMode){
				mTouchBtnLyt.setVisibility(View.VISIBLE);
			}

			// A stop report is sent only if a start set the session id; the id is then cleared.
			if (currentSourceId != null && activeChannels != null && activeChannels.size() > 0){
				ControlState notifyInfoEntity = new ControlState();
				notifyInfoEntity.setDeviceId(currentSourceId);
				notifyInfoEntity.setRoomId(activeChannels.get(0).getUrl());
				notifyInfoEntity.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);

				if (currentSource2 != null){
					notifyInfoEntity.setMessage(currentSource2);
					service.reportPushStateWithForm(notifyInfoEntity);

					sendRecorderCommand(LiveReporter.ReportEvent.report, "stop formId=" + currentSource2);
				}else{
					service.reportPushState(notifyInfoEntity);
				}

				if (virtualGuideHelper != null){
					virtualGuideHelper.stop();
				}
			}

			currentSourceId = null;
		}
    }

    /**
     * Transport records are only wanted while live.
     */
    @Override
    public void onListItems(List<TransportRecord> records) {
        if (isLive) {
            sendMessageWithObj(messageHandler, 223, records);
        }
    }

    VideoCodec videoCodec;

    @Override
    public int getLayoutId() {
        return R.layout.activity_line8_director;
    }

    /**
     * Releases everything in onFinish: helpers first, then the live resources, a final stop report
     * when a form id was used, the reporter, and every dispatcher registration. Queued messages
     * are dropped last, so nothing runs on released views.
     */
    @Override
    public void onFinish() {

        dlnaHelper.release();
        if (displayOverlay != null) {
            displayOverlay.release();
        }
        mBoardLayout.cancelDelay();
        if (effectController != null) {
            effectController.release();
        }
        releaseLiveResources();
        if (service != null) {
            if (currentSourceId != null && currentSource2 != null &&
                    activeChannels != null && activeChannels.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentSourceId);
                controlState.setRoomId(activeChannels.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                controlState.setMessage(currentSource2);
                service.reportPushState(controlState);
                currentSourceId = null;
            }
        }
        releaseRecorder();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().removeListener(this);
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
        ConnectionManager.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        ShareRegistry.getInstance().unregister(this);
        DataRegistry.getInstance().unregister(this);
        EventDispatcher.getInstance().removeListener(this);
        // Pending and delayed messages are removed, so no queued case reaches views after
        // finishing.
        messageHandler.removeCallbacksAndMessages(null);
        clearHolders();
        // The record float window (hidden while directing) comes back once everything is released.
        LiveUtils.showRecordPopMenu();
    }

    /**
     * Registers with the same dispatchers onFinish leaves.
     */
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
        ErrorHandler.getInstance().addListener(this);
        ConnectionManager.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        ShareRegistry.getInstance().register(this);
        DataRegistry.getInstance().register(this);
        EventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onLoginResult(String bizScene, String msg) {
        if (isFeatureAvailable()) {
            if (hasPending) {
                sendMessageWithObj(messageHandler, 196, msg);
            }
        }
    }

    @Override
    public void onIndexText(int from, int to, String content) {
        sendMessageWithObj(messageHandler, 233, content);
    }

    @Override
    public void onObjectReceived(FlowItem item) {

        if (isFeatureAvailable()) {
            if (hasPending) {
                sendMessageWithObj(messageHandler, 193, item);
            }
        }
        if (directorMode) {
            sendMessageWithObj(messageHandler, 191, item);
        }
    }

    @Override
    public void onDualFlags(boolean active, boolean connected) {

        sendMessageWithData(messageHandler, 182, active ? 1 : 0, connected ? 1 : 0, null, null);
    }

    @Override
    public void onFloat(String item, float when, int id) {

        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.key(), when);
        sendMessageWithData(messageHandler, 227, id, 0, item, bundle);
    }

    @Override
    public void onRect(String item, int count, int count2, int count3, int count4) {

        if (isLive) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", count);
            bundle.putInt("inputFps", count2);
            bundle.putInt("outputBitrate", count3);
            bundle.putInt("outputFps", count4);
            sendMessageWithBundle(messageHandler, 248, item, bundle);
        }
    }

    /**
     * Only chat messages whose first argument is null are shown.
     */
    @Override
    public void onHeader(String inside, ChatMessage model) {

        if (AppUtils.equalsNullSafe(inside, null)) {
            if (model == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + model.toString());
            sendMessageWithObj(messageHandler, 252, model);
        }
    }

    @Override
    public void onInfo(String info) {
        sendEmptyMessage(messageHandler, 2);
    }

    @Override
    public void onWarning(String info) {
        sendEmptyMessage(messageHandler, 4);
    }

    @Override
    public void onError(String info) {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onTextPair(String inside, int x, String y) {

    }

    /**
     * After a ready check, the start command goes to the device tag from the intent, if one was
     * given.
     */
    public void onStringChanged(String item) {

        if (!DeviceChecks.isReady()) {
            return;
        }

        if (service != null) {
            if (currentTag != null) {
                service.sendDeviceCommand(DeviceCommand.start, currentTag);
            }
        }
    }

    @Override
    public void onTextOnly(String item) {

        sendMessageWithObj(messageHandler, 210, item);
    }

    @Override
    public void onAction(String item) {

        sendMessageWithObj(messageHandler, 8, item);
    }

    @Override
    public void onReady() {
    }

    public void onIdle() {
    }

    public void onCleared() {
    }

    public void onRefreshRequested() {
        sendMessageWithObj(messageHandler, 204, null);
    }

    public void onNoticeReceived(String notice) {
        sendMessageWithObj(messageHandler, 241, notice);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> soundEffects) {

        sendMessageWithObj(messageHandler, 222, soundEffects);
    }

    @Override
    public void onPairUpdated(String content, String imagePath) {


    }

    @Override
    public void onListChange(final ArrayList<SessionInfo> sources, SessionInfo active) {
        sendMessageWithObj(messageHandler, 200, sources);
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onDeviceText(String detail) {

        sendMessageWithObj(messageHandler, 213, detail);
    }

    @Override
    public void onSurfaceCreated(MosaicType index, final SurfaceView view, int w, int h) {
        sendMessageWithData(messageHandler, 255, w, h, view, null);
    }

    public void onStatus(boolean status, String info) {

        sendMessageWithData(messageHandler, 236, status ? 1 : 0, 0, info, null);
    }

    @Override
    public void onReportLoaded(TaskState state) {

        sendMessageWithObj(messageHandler, 202, state);
    }

    @Override
    public void onTextReceived(String text) {

        if (isFeatureAvailable()) {
            if (hasPending) {
                sendMessageWithObj(messageHandler, 190, text);
            }
        }
    }

    /**
     * Records are filtered before both the service and the handler see them.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {

        records = SourceHelper.filterSourceRecords(records, false);
        if (service != null) {
            service.updateOverlayItems(records);
        }
        sendMessageWithObj(messageHandler, 239, records);
    }

    /**
     * A source's surface, or the preview surface when record is null, is hidden and shown again so
     * it redraws.
     */
    @Override
    public void onItem(final SourceRecord record) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //切换可见性以刷新SurfaceView
                if (record != null) {
                    for (int id : sourceMap.keySet()) {
                        SourceRecord sourceRecord = sourceMap.get(id);
                        if (sourceRecord != null) {
                            if (AppUtils.equalsNullSafe(record.getTag(), sourceRecord.getTag())) {
                                Line6ViewHolder holder = getViewHolder(id);
                                if (holder.container.getChildCount() > 0) {
                                    View view = holder.container.getChildAt(0);
                                    if (view instanceof SurfaceView) {
                                        view.setVisibility(View.INVISIBLE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else if (surfaceView != null) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemSurfaceChange(SourceRecord record, SurfaceView view) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), record.getTag());
        bundle.putBoolean(IntentKey.flag.key(), false);
        sendMessageWithData(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onItemSurface(SourceRecord record, SurfaceView view) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), record.getTag());
        bundle.putBoolean(IntentKey.flag.key(), true);
        sendMessageWithData(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onSurfaceError(SourceRecord record, String message) {

        Bundle bundle = new Bundle();
        if (record != null) {
            bundle.putString(IntentKey.id.key(), record.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, message, bundle);
    }

    @Override
    public void onPairChanged(String roomId, String message) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.key(), roomId);
        sendMessageWithBundle(messageHandler, 225, message, bundle);
    }

    @Override
    public void onSurfaceChanged(SourceRecord record, SurfaceView holder, int width, int height) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.key(), record);
        sendMessageWithData(messageHandler, 237, width, height, holder, bundle);
    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String info) {

        if (isFeatureAvailable()) {
            if (hasPending) {
                sendMessageWithObj(messageHandler, 194, info);
            }
        }
    }

    /**
     * On the Plus edition a bundle with the size is built.
     */
    @Override
    public void onSize(int width, int height, String tag, boolean isOut) {

        if (AppConfig.isPlusEdition()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    /**
     * 点击设置
     */
    @OnClick(2131299157)
    public void clickSettingsBtn() {

        showTipDialog();
    }

    /**
     * Play button: a black screen only wakes up. Otherwise, after the login check and the
     * click-interval check, play becomes the only tagged mode and the push toggles.
     */
    @OnClick(2131298574)
    public void clickPlay() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.checkLoginUnlessSkipped(this, danmuEnabled)) {
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        clearViewTags();
        mPlayBtn.setTag(Boolean.TRUE);
        setPushing(!isLive);
    }

    /**
     * Touch button: same flow as play, but it always needs a login.
     */
    @OnClick(2131299622)
    public void clickTouch() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.requireLogin(DirectedLiveActivity8.this)) {
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        clearViewTags();
        mTouchBtn.setTag(Boolean.TRUE);
        setPushing(!isLive);
    }

    /**
     * With the RTMP server on, the channel list is refreshed and shown; otherwise the server
     * starts.
     */
    @OnClick(2131298956)
    public void clickRtmp() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                loadRtmpSources(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    /**
     * Selected means a server runs, so the click stops the type stored in the tag; otherwise
     * RTSP-S starts.
     */
    @OnClick(2131298971)
    public void clickRtspS() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (mRtspSBtn.isSelected()) {
            startRtspOrSip((RtspType) mRtspSBtn.getTag());
        } else {
            toggleRtspServer(RtspType.RtspS);
        }
    }

    /**
     * 这里其实就是上下切换
     */
    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {

        // Swaps the scene list for the overlay list and back; the overlay side refreshes its game
        // dialog and title.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            channelHolder.refreshGameDialog();
            channelHolder.refreshTitle();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {

        showConfirmDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {

        funcPanel.refreshState();
    }

    @OnClick(2131297104)
    public void clickDLNA() {

        dlnaHelper.toggleDlna(mDlnaBtn);
    }

    /**
     * The background picker returns under request 240.
     */
    @OnClick(2131296522)
    public void clickBgBtn() {

        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.key(), true);
        startActivityForResult(intent, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        // Clears the background and hides the delete button.
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackSelected()) {
            setRecording(false);
        } else {
            setRecording(true);
        }
    }

    /**
     * 这里填写识别码
     */
    @OnClick(2131296879)
    public void clickCodeBtn() {

        // Opens the code screen for the server type stored in the button tag, and only when one is
        // set.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.key(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    /**
     * Rate-limited toggle of the service's cache recorder.
     */
    @OnClick(2131296644)
    public void clickCacheRecorder() {

        if (!checkClickInterval()) {
            return;
        }

        if (service != null) {
            service.toggleCacheRecorder();
        }
    }

    /**
     * Starts or stops recording. On the Plus edition the first start shows the record path (prompt
     * 10), and its cancel button saves the flag and starts recording.
     */
    @OnClick(2131298846)
    public void clickRecord() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (service != null) {
            if (!isRecordSelected()) {
                if (AppConfig.isPlusEdition()) {
                    boolean firstShow = PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true);
                    if (firstShow) {
                        showPrompt(10, null);
                        return;
                    }
                }
                startStream();
                sendRecorderCommand(LiveReporter.ReportEvent.record, null);
            } else {
                if (isDegreeModeEnabled()) {
                    service.stopRecord();
                } else {
                    service.stopRecord();
                }
                updateRecordState(false);
                sendRecorderCommand(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(2131296576)
    public void clickBoard() {

        // Opening the board hides the filter bar and sizes the board. Closing it saves and clears
        // the board and shows the filter bar again when windowed and allowed.
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            if (!isFullscreenSelected()) {
                if (active) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 点击弹幕
     *
     * 弹幕要权限
     */
    @OnClick(2131296957)
    public void clickDanmuBtn() {

        // Danmu needs a login and the DanmuGet privilege before the dialog opens.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }

        if (!VipHelper.checkVipFunc(DirectedLiveActivity8.this, FeatureType.DanmuGet)) {
            return;
        }

        DialogHelper.showDialogSafely(danmuDialog);
    }

    /**
     * top的下边的这个全屏
     */
    @OnClick(2131297327)
    public void clickFullscreenBtn() {

        // Toggles fullscreen and shows the exit hint when entering, if hints are enabled.
        setFullContainer(!isFullscreenSelected());
        if (AppConfig.isFullscreenTipEnabled()) {
            if (isFullscreenSelected()) {
                com.androidadvance.topsnackbar.d_2
                        .b(mOutsideLayout, screenSize.x, getString(R.string.toast_full_screen_outfull));
            }
        }
    }

    @OnClick(2131299167)
    public void clickShareScreen() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }

        // While live this toggles the share push. Otherwise it needs screen capture, either from a
        // screen source in a slot or from a new permission (request 234).
        if (checkClickInterval()) {
            if (isLive) {
                toggleShareScreen();
            } else {
                if (indexOfSourceType(InputType.Screen) != -1) {
                    toggleShareScreen();
                } else {
                    requestProjection(234);
                }
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        showStatusDialog();
    }

    /**
     * HDMI输出
     */
    @OnClick(2131297420)
    public void clickHdmiOut() {

        // Wakes a black screen first, then toggles HDMI out, rate-limited.
        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!checkClickInterval()) {
            return;
        }
        setHdmiOut(!isHdmiSelected());
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {

        // Shows or hides the filter list with the button.
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        setTransportState(!isTransportCollapsed());
    }

	private List<Object> pendingItems;

	VideoCodec encoderConfig;

	View rootView;


	int modeIndex;

	boolean listTouched = false;

	private Set<String> handledTags = new HashSet<>();

	@Override
	public void onRectIndex(int count) {
		int msgId = 219;
		sendMessageWithObj(messageHandler, msgId, count);
	}

	/**
	 * The reporter is told of network changes on the handler's thread.
	 */
	@Override
	public void onNetworkChanged(NetworkInterface2 networkInterface2) {
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				sendRecorderCommand(LiveReporter.ReportEvent.networkChange, null);
			}
		});
	}

	/**
	 * Only with a feature-ready device and a pending live start are old records handed on for
	 * deletion.
	 */
	@Override
	public void onRtmpsLoaded(List<RtmpRecord> records) {
		if (!isFeatureAvailable()) {
			return;
		}
		if (!hasPending) {
			return;
		}
		sendMessageWithObj(messageHandler, 199, records);
	}

	public void onRecordPair(RtmpRecord rtmpRecord, String userId, String displayName) {
		sendMessageWithObj(messageHandler, 188, displayName);
	}

	/**
	 * Toasts the channel state with its id, then refreshes the RTMP list.
	 */
	@Override
	public void onIndexed(int id, OpenState state) {
		if (OpenState.OPENED == state) {
			sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, id + ""));
		} else {
			sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, id + ""));
		}
		if (null != service) {
			sendMessageWithObj(messageHandler, 200, service.getRtmpSources());
		}
	}

	/**
	 * Reads the launch extras and sets the full-screen, keep-on and hidden record menu window
	 * state. A path extra replaces activeChannels, so push targets can change with a new intent.
	 */
	@Override
	public void onNewIntent2(Intent intent) {
		ScreenUtils.setFullScreenFlags(getWindow());
		LiveUtils.hideRecordPopMenu();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (intent.hasExtra(IntentKey.path.getKey())) {
			activeChannels = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
		}
		if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
			danmuAddress = intent.getStringExtra(IntentKey.roomAddr.getKey());
		}

		lastSwitchTime = intent.getLongExtra(IntentKey.time.getKey(), -1L);
		lastActionTime = lastSwitchTime == -1 ? System.currentTimeMillis() : lastSwitchTime;

		liveName = intent.getStringExtra(IntentKey.name.getKey());
		errorMessage = intent.getStringExtra(IntentKey.url.getKey());
		hdmiConnected = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
		currentSource2 = intent.getStringExtra(IntentKey.id.getKey());
		currentTag = intent.getStringExtra(IntentKey.uri.getKey());

		HmLogger.logDebug(getClassTag(), "limitSourceNum=" + maxSources);
		encoderConfig = VideoCodec.getCurrent();
		beautyLevel = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
	}

	/**
	 * Runs once per activity.
	 */
	public void onSessionStart() {
		if (hasStarted) {
			return;
		}
		hasStarted = true;
		sendMessageWithObj(messageHandler, 212, null);
	}

	@Override
	public void onTime(long time) {
		sendMessageWithObj(messageHandler, 205, time);
	}

	@Override
	public void onLogout(String logoutMessage) {
		if (!isFeatureAvailable()) {
			return;
		}
		if (!hasPending) {
			return;
		}
		sendMessageWithObj(messageHandler, 197, logoutMessage);
	}

	/**
	 * The IP travels in the bundle so message 230 can match it with the pending box.
	 */
	@Override
	public void onPairObject(String clientIp, DeviceInfo2 pairDevice) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.ip.getKey(), clientIp);
		sendMessageWithBundle(messageHandler, 230, pairDevice, bundle);
	}

	@Override
	public void onFlags(boolean isActive, boolean isPaused) {
		sendMessageWithData(messageHandler, 251, isActive ? 1 : 0, isPaused ? 1 : 0, null, null);
	}

	/**
	 * The start-up block that BaseActivity runs after the views and listeners (getIp), in the order
	 * CropDirectedLiveActivity and the V88 directors run theirs: the DLNA presenter, the danmu
	 * request, the remote control, the guide, the mode switcher, the pinch zoom, the layout sizes
	 * and, last, the play-log reporter.
	 */
	@Override
	public void getIp() {
		dlnaHelper.init(this, messageHandler);
		requestDanmu();
		effectController = new RemoteControlManager(this);
		effectController.attach(messageHandler);
		effectController.setMaxMode(maxSources);
		effectController.setScreenType(DirectorLayout.Line8);
		virtualGuideHelper = new VirtualGuideHelper();
		showLowSysTips();
		setupModeSwitcher();
		// The capture area's touch listener from initViews uses scaleDetector, so it must exist
		// before the first touch.
		scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
		// Screen size and layout are refreshed here, since initViews may have measured before the
		// window settled.
		screenSize = ScreenUtils.getScreenSize(getApplicationContext());
		layoutViews();
		initStatsReporter();
	}

	@Override
	public void initViews() {
		// Placeholders are created before anything can apply a scene.
		deviceSlots = new SourceRecord[10];
		for (int i = 0; i < 10; i++) {
			deviceSlots[i] = new SourceRecord();
		}

		if (null != service) {
			service.clearSources();
		}
		// The source holders first (setupModeLists hands holderMap to the mode binder), then the mode
		// lists and the overlay controller, as V88HorizontalDirectedLiveActivity calls initDirectedList
		// (the same body as setupModeLists) right after clearSources. The pane sizes come before the
		// holders, whose tiles are fitted to holderWidth (getIp sizes them again).
		screenSize = ScreenUtils.getScreenSize(getApplicationContext());
		layoutViews();
		initSourceHolders();
		setupModeLists();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mRecyclerView.setLayoutManager(layoutManager);
		// Chat list backing store; damakuAdapter receives this list as an ArrayList of objects.
		pendingItems = new ArrayList<>();
		damakuAdapter = new DamakuAdapter(this, (ArrayList<Object>) pendingItems);
		mRecyclerView.setAdapter(damakuAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//recyclerView被触摸
						listTouched = true;
						if (!isBlackSelected()) {
							break;
						}
						setRecording(false);
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						//recyclerView触摸终止
						listTouched = false;
						break;
					default:
						break;
				}
				return false;
			}
		});

		danmuList = new ArrayList<>();
		giftAdapter = new GiftAdapter(this, danmuList);
		mGiftListView.setAdapter(giftAdapter);

		//Event listener for the zoomable video area
		View captureArea = findViewById(R.id.onTouchLyt);
		// Capture area: every event goes to the pinch detector, and zoom is allowed only between
		// down and up while playing. A black screen wakes on touch, and touches when not playing
		// are not consumed.
		captureArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				scaleDetector.onTouchEvent(event);

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						//Touch down code
						HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
						if (isBlackSelected()) {
							setRecording(false);
							return true;
						} else if (!isPlaying()) {

							return false;
						}
						scaleEnabled = true;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						//Secondary touch code
						HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						//Touch up code
						HmLogger.logVerbose(getClassTag(), "ACTION_UP");
						scaleEnabled = false;
						break;
				}
				return true;
			}
		});

		// The audio panel comes before the settings dialogs because they read its lock state.
		initLocalVolumePanel();
		initImageDocument();
		showKeyboardDialog();

		initSettings();
		showProtocolDialog();
		mRtmpBtnLyt.setVisibility(View.VISIBLE);
		showRtmpCodeDialog();
		showAtmosphereDialog();

		mSkinBtnLyt.setVisibility(View.GONE);
		mFilterLayout.setVisibility(View.VISIBLE);
		initFilterBar();
		showFilterDialog();

		// The temperature poll starts here and runs until released or until no reading is
		// available.
		startSourceTimer();

		if (!SnService.isServiceRunning() && !AppConfig.isOwnApp()) {
			mTempTextView.setVisibility(View.GONE);
		}

		// Confirm and cancel for every popup type; the remote control manager may claim a click
		// first.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object o) {
				if (null != effectController && effectController.onTimeoutCancelClick(dialog, o)) {
					return;
				}
				int style = getPopupDialog().getType();
				switch (style) {
					// Exit confirmed: rendering stops, progress shows and live resources are
					// released.
					case 0: {
						GlRenderThread.onUiStop();
						dialog.dismiss();
						showLoadingProgress(R.string.exiting);

						releaseLiveResources();
						break;
					}
					// Delete confirmed: the data is the source tag, resolved to its slot; an
					// unknown tag gives -1, which removeSource ignores.
					case 1: {
						String sourceId = (String) o;

						Integer index = indexOfSource(sourceId);
						removeSource(index);
						break;
					}
					case 6: {
						OverlayItem itemPlaceholder = (OverlayItem) o;
						break;
					}
					// Transport prompt: either restarts live directly or opens the transport
					// screen (request 232) for the first target. Both return without the dismiss
					// at the end.
					case 7: {
						if (AppConfig.skipTransportSetting) {
							toggleRecording();

							dialog.dismiss();
						} else {
							Intent intent = new Intent(DirectedLiveActivity8.this, TransportSetActivity.class);
							intent.putExtra(IntentKey.name.getKey(), liveName);

							intent.putExtra(IntentKey.url.getKey(), activeChannels.get(0).getUrl());
							startActivityForResult(intent, 232);
						}
						return;
					}
					// Custom mode deleted: removed from the service and the list. If it was live,
					// the first scene goes live.
					case 13: {
						DirectorScene customObj = (DirectorScene) o;
						if (null != service) {
							service.removeMode(false, customObj.toKey());
						}
						Iterator<DirectorScene> iter = channelItems.iterator();
						int index = 0;
						while (iter.hasNext()) {
							DirectorScene viewHolder = iter.next();
							if (!viewHolder.isTemplate() && viewHolder.toKey().equals(customObj.toKey())) {
								channelItems.remove(index);
								listAdapter.notifyItemRemoved(index);
								break;
							}
							++index;
						}
						if (customObj.toKey().equals(listAdapter.getKey())) {
							onModeClicked(listAdapter.getItem(0));
						}
						break;
					}
					// Other types go to the MLP helper.
					default: {
						if (null != displayOverlay) {
							displayOverlay.onConfirm(style);
						}
						break;
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog, Object obj) {
				if (null != effectController && effectController.onTimeoutHelpClick(dialog, obj)) {
					return;
				}
				dialog.dismiss();
				int style = getPopupDialog().getType();
				switch (style) {
					case 7: {
						break;
					}
					// The Plus record tip's cancel button saves that it was seen and starts
					// recording.
					case 10: {
						PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
						startStream();

						break;
					}
					// Switches the encoder to H.264, saves it and redraws, then shows the RTSP-S
					// button.
					case 12: {
						encoderConfig = VideoCodec.H264;
						VideoCodec.setCurrent(encoderConfig);
						EncoderConfig videoInfo = service.getEncoderConfig();
						videoInfo.setCodec(encoderConfig.getCodec());
						if (null != service) {
							service.setEncoderConfig(videoInfo);
						}
						currentEncoderName = encoderConfig.getDisplayName();
						updateInfoText();
						mRtspSBtnLyt.setVisibility(View.VISIBLE);
						clearFlag(true);
						break;
					}
					default: {
						if (null != displayOverlay) {
							displayOverlay.onCancel(style);
						}
						break;
					}
				}
			}
		});

	}

	/**
	 * Source tag and size posted for message 203.
	 */
	@Override
	public void onRangeItem(SourceRecord sourceObj, int sourceIndex, int appState1) {
		sendMessageWithData(messageHandler, 203, sourceIndex, appState1, sourceObj.getTag(), null);
	}

    @Override
    public void onStatusText(final String txt) {
        sendMessageWithObj(messageHandler, 211, txt);
    }

	/**
	 * Battery temperature arrives in tenths, e.g. 352 shows 35, and only when no CPU reading is
	 * available; the battery level always updates.
	 */
	public void onSizeChanged(int batteryLevel, int temperature) {
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!autoRotate && temperature > 0) {
					updateTemperature("" + temperature / 10);
				}
				updateElectricity(batteryLevel);
			}
		});
	}

	@Override
	public void onItemsLoaded2(List<SourceRecord> newList) {
		sendMessageWithObj(messageHandler, 238, newList);
	}

	@Override
	public void onClearText(String noticeText) {
		sendEmptyMessage(messageHandler, 214);
	}

	public void onRecordText(RtmpRecord rtmpRecord, String userId) {
		sendEmptyMessage(messageHandler, 189);
	}

	@Override
	public void onModeRecords(List<CustomPlayModeRecord> customs) {
		sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(customs, false));
	}

	/**
	 * Only on HDMI models, and only for the first HDMI input's tag, a snackbar shows the
	 * resolution.
	 */
	public void showLine6Resolution(String sourceId, Line6ViewHolder viewHolder, int mWidth, int mHeight) {
		if (null == viewHolder) {
			return;
		}

		if (AppConfig.isHdmiModel() && "SUB_HDMI_TAG_1".equals(sourceId)) {
			String format = getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), mWidth + " x " + mHeight);
			d_2.f(mOutsideLayout, touchPoint.x, format);
		}
	}

	/**
	 * The overlay controller handles its own requests first; the danmu controller sees every
	 * result; the rest switch on request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (channelHolder.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Lock screen result: OK restores the screen; anything else blacks it out again
			// without telling the service.
			case 237: {
				if (RESULT_OK == resultCode) {
					restoreScreen(true);
				} else {
					enterBlackScreen(false);
				}
				break;
			}
			case 241: {
				if (RESULT_OK == resultCode) {
					ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
					if (null != pathList) {
						funcPanel.setBgmPlaylist(pathList);
					} else {
						showErrorToastRes(R.string.param_error);
					}
				}
				break;
			}
			case 240: {
				if (RESULT_OK == resultCode) {
					String path = data.getStringExtra(IntentKey.path.getKey());
					if (null != path) {
						setBackground(path);
					}
				}
				break;
			}
			// Screen source capture result: granted starts capture; refused removes the screen
			// source again.
			case 236: {
				if (RESULT_OK == resultCode && projectionManager != null) {
					MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
					if (null != service) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						service.startScreenCapture(mediaProjection, metrics.densityDpi);
						showErrorToast(getString(R.string.screen_record_tip));
					}
				} else {
					int index = indexOfSourceType(InputType.Screen);
					if (index != -1) {
						removeSource(index);
					}
					showErrorToast(getString(R.string.screen_record_not_permission));
				}
				break;
			}
			// Share-screen capture result: granted starts capture and toggles the share push.
			case 234: {
				if (RESULT_OK == resultCode && projectionManager != null) {
					MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
					if (null != service) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						service.startScreenCapture(mediaProjection, metrics.densityDpi);
						toggleShareScreen();
					}
				} else {
					showErrorToast(getString(R.string.screen_record_not_permission));
				}
				break;
			}
			// PPT picked: HM documents go to the remote control's PPT manager for conversion;
			// others become the PPT source in the slot.
			case 235: {
				if (RESULT_OK == resultCode) {
					String tag = data.getStringExtra(IntentKey.path.getKey());
					int type = data.getIntExtra(IntentKey.index.getKey(), -1);
					String token = data.getStringExtra(IntentKey.type.getKey());
					if (-1 != type) {
						if (InputType.Word_HM.getValue().equals(token)) {
							if (effectController != null && null != effectController.getPptManager()) {
								effectController.getPptManager().requestTransform(type, tag);
							}
						} else {
							updateDeviceName(type, tag);
						}
					} else {
						postErrorToastRes(messageHandler, R.string.param_error);
					}
				}
				break;
			}
			// Pictures picked: state true (the default) edits the existing image list; false
			// assigns a new image source to the slot.
			case 233: {
				if (RESULT_OK == resultCode) {
					ArrayList<String> data2 = data.getStringArrayListExtra(IntentKey.path.getKey());
					int type = data.getIntExtra(IntentKey.index.getKey(), -1);
					boolean addToMode = data.getBooleanExtra(IntentKey.state.getKey(), true);
					if (-1 != type) {
						if (addToMode) {
							updateSourceList(data2);
						} else {
							applyPlaySource(type, data2);
						}
					} else {
						postErrorToastRes(messageHandler, R.string.param_error);
					}
				}
				break;
			}
			// New transport target: it replaces activeChannels and the address check starts.
			case 232: {
				if (TransportSetActivity.resultCode == resultCode) {
					String focusUrl = data.getStringExtra(IntentKey.url.getKey());
					StreamTarget ch = new StreamTarget();
					ch.setUrl(focusUrl);
					activeChannels.clear();
					activeChannels.add(ch);
					updateTransportVisibility();
					dismissPopup();
				}
				break;
			}
			// A source was added elsewhere; the service refreshes its list and playUrl keeps the
			// returned data.
			case 231: {
				if (RESULT_OK == resultCode) {
					playUrl = data.getStringExtra(IntentKey.data.getKey());
					service.refreshSources();
					break;
				}
				break;
			}
		}
	}

	@OnClick({R.id.back_btn})
	public void onBack() {
		// Back button on screen: exit confirmation.
		showPrompt(0, null);
	}

    private long startTime=0;

    @Override
    public void onBackPressed() {
        // A second press within 1.5 s of the first opens the exit prompt; a single press only
        // records the time.
        if(isBlackSelected()){
            setRecording(false);
            return;
        }
        long now=System.currentTimeMillis();
        if((now-startTime)>1500){
            startTime=now;
        }else {
            showPrompt(0,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the system recreated the activity; it is only logged.
        if(savedInstanceState!=null){
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        // Scans are stopped on destroy too, in case the picker left them paused.
        stopRecordingService();
    }

    @Override
    public void onHdmiInSourceRestart(int index, int message) {
        sendEmptyMessage(messageHandler,183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Number-pad keys are consumed on down so only the up in onKeyUp acts.
        if(KeyUtils.isNumPadKey(keyCode)){
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled keys also refocus the filter layout so later keys keep reaching the activity.
        if(handleKeyEvent(keyCode,event)){
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),"keyDownNumPad:"+KeyEvent.keyCodeToString(keyCode)+",action="+event.getAction()+",event="+KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }else{
            return super.onKeyUp(keyCode,event);
        }
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> recordMap) {
        sendMessageWithObj(messageHandler,215,recordMap);
    }

    @Override
    public void onResume() {
        // Rendering resumes before the activity resumes, and any background notification is
        // removed.
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    protected void onStop() {
        // Rendering stops first. If the whole app went to the background, a notification with push
        // and record state and running minutes appears, and its buttons act through
        // statusListener.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"OnStop.... isFinishing = "+isFinishing());
        super.onStop();
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isLive, mRecordBtn.isSelected(),DirectedLiveActivity8.class);
            if(isLive){
                PlayNotificationManager.getInstance().updateRunningTime(elapsedTime/60);
            }
            PlayNotificationManager.getInstance().setListener(statusListener);
        }
    }

    /**
     * 监听器回调方法
     */
    @Override
    public void onState(MediaRecord md) {
        // Only video shares report success (message 187).
        if (md != null && md.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    /**
     * handleKeyEvent also calls this after staging a scene, so one keypad press stages and
     * switches.
     */
    @OnClick(R.id.switch_cam_btn)
    public void switchSwitch() {
        DirectorScene mode=holderAdapter.getReadyItem();
        // The staged (ready) scene goes live; with none staged, the click does nothing.
        if(mode!=null){
            HmLogger.logDebug(getClassTag(),"switchSwitch");
            onModeClicked(mode);
        }
    }

    @Override
    public void onFlag(String alias,boolean remove) {
        // arg1 is 1 when the source's audio was removed.
        sendMessageWithData(messageHandler, 234, remove ? 1 : 0, 0, alias, null);
    }


    public void onInfoMessage(String message) {
        // now, do nothing.
    }



    @Override
    public void onIntText(int id, final String arg) {
        // The text comes from SipErrorMessages. Debug builds only toast it; otherwise the play
        // button resets, and for ids 408 and 481 the server address is requested again.
        final String msg = SipErrorMessages.getErrorMessage(getApplicationContext(), id, arg);
        if (AppConfig.isDebug) {
            sendMessageWithObj(messageHandler, 8, msg);
        } else {
            sendMessageWithObj(messageHandler, 226, msg);
            if (id == 408 || id == 481) {
                startPendingRecord(false);

            }
        }

    }

    public void onStreamStopped() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onUserViewReady(SourceRecord record, View v) {
        Bundle bdl=new Bundle();
        bdl.putString(IntentKey.id.getKey(),record.getTag());
        sendMessageWithData(messageHandler, 208,0,0,v,bdl);
    }

    @Override
    public void onStateMessage(MediaRecord record, String msg) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, msg);
        }
    }

    @Override
    public void onTriple(int id, int type, final String arg) {
        sendMessageWithObj(messageHandler, 185, arg);
    }



    @Override
    public void onFlagIndex(
            final SourceRecord device, final int index, final boolean state) {
        // Posted by audio session id, which setVolume matches against slot tags or the local
        // devices.
        sendMessageWithData(messageHandler, 206, index, state?1:0, device.getAudioSrcRecord().getId(), null);
    }



    @Override
    public void onItemListReady(List<DevRecord> list) {
        if (list == null) {
            return;
        }
        // Copies are posted so later changes to the caller's records do not reach the handler.
        final List devList = new ArrayList<>();
        for (DevRecord d : list) {
            devList.add(new DevRecord().copyFrom(d));
        }
        sendMessageWithObj(messageHandler, 231, devList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(),"#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRtmpError(String url) {
        if(isFeatureAvailable()){
            if(hasPending){
                sendMessageWithObj(messageHandler,198,url);
            }
        }

    }

    @Override
    public void onTextIndex(String reason,int code) {
        sendMessageWithData(messageHandler,220,code,0,reason,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on the activity wakes a black screen first.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            HmLogger.logVerbose(getClassTag(),"ACTION_DOWN");
            if(isBlackSelected()){
                setRecording(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onUsbConnect(int event, int status, boolean master, USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // arg1 is 1 for a master connection, used as the enabled flag in message 245.
        sendMessageWithData(messageHandler, 245, master?1:0,0,type,null);
    }

    @Override
    public void onTextKeys(boolean refresh,final List<TextKey> list) {
        // Scenes that fail to parse are skipped. On a non-refresh call they are grouped by three
        // and capped at 10 before message 181.
        List<DirectorScene> scenes=new ArrayList<>();
        for(TextKey v:list){
            try {
                DirectorScene socialScene=new DirectorScene();
                socialScene.fromJson(v.getValue());
                scenes.add(socialScene);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!refresh){
            scenes=ListUtils.truncate(ListUtils.group(scenes,3),10);
            sendMessageWithObj(messageHandler, 181, scenes);
        }

    }

    @Override
    public void onPairText(String ip, String v) {
        Bundle bdl=new Bundle();
        bdl.putString(IntentKey.ip.getKey(),ip);
        // The box reply is posted, then a Wi-Fi scan starts so the box list stays current.
        sendMessageWithBundle(messageHandler,229,v,bdl);
        SnService service=this.service;
        if(service!=null){
            service.startWifiScan();
        }
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        // Handled only with a feature-ready device and a pending live start.
        if(isFeatureAvailable()){
            if(hasPending){
                sendMessageWithObj(messageHandler,195,record);
            }
        }
    }

    @Override
    public void onValue(String v) {
        sendMessageWithObj(messageHandler,235,v);
    }

    /** ListenerRegistry.notifyPath (user-facing capture errors); empty, as in the sibling directors. */
    @Override
    public void onString(String alias) {
    }

    /** ListenerRegistry.notifyStatusCleared (no data); no sibling director acts on it. */
    @Override
    public void onStatus() {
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

    /**
     * The HDMI-1 signal arrived in the 4K (degree) layout. The layout has no per-slot placeholder to
     * hide; empty, as V88HorizontalDirectedLiveActivity's onStartupPlaceholder at the same place.
     */
    private void releaseOverlays() {
    }

    /** PairListener's flag callback; empty, as in MeettingDirectorLiveActivity. */
    @Override
    public void onFlagChanged(String value, boolean flag) {
    }
}
