/*
 * Runs a live screen for one video source: it shows that source's preview in a 1x1 mosaic, pushes
 * it to stream targets, records it to a file and draws picture and text overlays. Engine callbacks
 * arrive through the listener interfaces registered in registerListeners. Each one is turned into
 * a uiHandler message with a numeric what code, and handleMessage then changes views and state on
 * the handler's thread. initIntent reads the targets and the source, init builds the dialogs, and
 * initViews writes the encoder and audio settings into the service and starts the preview. A push
 * always goes through setPushing. That method may start an address lookup or a live check first
 * and return, and it is called again when the reply message arrives. onRelease undoes the
 * registrations, stops the engine work and saves which overlays are selected.
 */
package com.hm.live.ui.activity.daobo1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base2.BaseCompatActivity;

import app.device.model.DevRecord;

import app.callback.DeleteCallback;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import app.config2.LiveState;
import app.config2.AppConfig;
import app.config2.PrefKey;

import account.ControlState;

import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;

import app.listener.CallbackRegistry;
import app.dispatch.CaptureSink;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.dispatch.FlagIndexListener;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.dispatch.IndexedListener;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.dispatch.ListChangeListener;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageHub;
import app.listener.ModeRecordListener;
import app.dispatch.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener2;
import app.listener.SecondaryListenerHub;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;


import static app.util2.DeviceInfo2.getCpuTemperature;
import static app.net.task.DeviceType.nativeLogo;
import static app.model3.OverlayItem.getLogoAndTextItems;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.text;
import static app.media.FileUtils2.getAvailableSizeKb;
import static app.util2.FileUtils2.toSdcardPath;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.ViewAnimUtils;

import app.manager.ActivityStack;
import app.util2.UrlUtils;
import app.manager.HealthSportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.config3.DirectorLayout;

import app.dispatch.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import app.dispatch.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagListener;
import app.dispatch.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import app.dispatch.ListenerRegistry;
import app.listener.MapListener;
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

import app.stream.StreamSettings;
import app.stream.SelectableItem;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import notification.PlayNotificationManager;

import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import model.ThreadSetting;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.H264Profile;
import app.model3.OutputResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.LegacyResolution;
import app.model3.VideoCodec;

import app.model4.TaskState;
import app.listener.ReportListener2;

import plus.PlusService;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.render.GlRenderThread;

import account.PushReport;
import app.report2.ReportThirdPushStreamTask;

import flow.FlowItem;
import app.listener.CallbackD;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import app.errors.SipErrorMessages;


import app.camera.model.StreamRecord;
import app.camera.model.StreamRecordSettings;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;
import app.dispatch.RangeListener;
import account.ChatMessage;
import app.stream.SessionInfo;
import app.device.model.DeviceInfo2;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * 导播直播 单摄
 */
public class SingleDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextListener2, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, ListCallback, MapListener, ReadyListener, ActionListener,
        ClearListener, TextOnlyListener, ResetListener, KeyEventListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener2, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, TextKeysListener, ReportListener2, CallbackD, app.listener.RecordTextListener {

    /**
     * The engine's record status events (ListenerRegistry), in an object of their own.
     */
    private final StatusListener recordStatusListener = new StatusListener() {
        @Override
        public void onRecordCapacityLow() {
            // Posts message 204, so the capacity prompt (type 5) is built on the handler's thread
            // rather than on the engine's thread.
            onCapacityInsufficient();
        }

        @Override
        public void onStatus(boolean code, String message) {
            // Goes through onRecordStateChanged as MSG_SHOW_RECORD_ANIM with arg1 set to 1 for
            // true. A false status that carries a message also stops the recording state.
            onRecordStateChanged(code, message);
        }
    };


    /**
     * These are what codes for uiHandler. handleMessage also switches on bare numbers that
     * callbacks post directly (for example 188 to 191 and 201 to 255), so a new constant must not
     * reuse any value that already has a case.
     */
    private static final int MSG_UPDATE_VIEW_SIZE = 250;
    private static final int MSG_HANDLE_RECORD = 217;
    private static final int MSG_HANDLE_PLAY = 218;
    private static final int MSG_UPDATE_MIXFPS = 219;

    private static final int MSG_LIVE_ERROR = 220;
    private static final int MSG_LIVE_RECONNECTED = 221;
    private static final int MSG_LIVE_TIMEOUT = 233;
    private static final int MSG_AUDIO_NAME = 235;
    private static final int MSG_SHOW_RECORD_ANIM = 236;
    private static final int MSG_ADD_PLAY_SURFACE = 237;
    private static final int MSG_BAD_DISMISS = 242;
    private static final int MSG_LOST_NET = 244;
    private static final int MSG_NEW_LIVE_EVENT = 210;
    private static final int MSG_GET_PLUS_SETTINGS = 214;
    private static final int MSG_REFRESH_PLUS_SETTINGS = 215;
    private static final int MSG_STREAM_RECORDS = 216;
    private static final int MSG_CHECK_START = 195;
    private static final int MSG_INCREASE_CAPTURESIZE_SUCCESS = 197;
    private static final int MSG_START_TRANSPORT_AFTER_CAPTURE = 193;
    private static final int MSG_SET_BITRATE = 246;
    private static final int MSG_EXIT = 184;
    private static final int MSG_PUSH_FAIL = 185;
    private static final int MSG_RESHARE_FAIL = 186;
    private static final int MSG_RESHARE_SUCCESS = 187;
    /**
     * Appended after the battery level in setElecText, so a level of 80 shows as the label
     * followed by "80%".
     */
    private static final String TAG_ELECTRIC = "%";

    /**
     * Bound by ButterKnife from the layout given by getLayoutId. Only the views listed here are
     * bound; the hardware-sport layout and its text are looked up with findViewById in init.
     */
    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.btn_exit)
    View mExitBtn;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.volume_lock_btn_lyt)
    View mVolumeLockLyt;
    @BindView(R.id.volume_lock_btn)
    ImageView mVolumeLockBtn;
    @BindView(R.id.volume_lock_btn_text)
    TextView mVolumeLockBtnText;
    @BindView(R.id.settings_btn_lyt)
    View mSettingsBtnLyt;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.settings_btn_text)
    TextView mSettingsBtnText;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.guide_view)
    ImageView mGuideView;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.help_image)
    ImageView mHelpImageView;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.hw_btn)
    View mHWBtn;
    /**
     * Created in init only when hwBtnEnabled holds, and released and set to null again in
     * onRelease.
     */
    HealthSportManager healthManager;
    boolean playing;
    /**
     * True while the CPU temperature polling shows a value. onDeviceStatus writes the
     * device-reported temperature only when this is false.
     */
    boolean tempVisible = true;
    /**
     * Timer that runs tempTimerTask. stopTempTimer cancels it and sets it to null, and
     * startTempTimer always makes a new one.
     */
    Timer uiTimer;
    TimerTask tempTimerTask;
    /**
     * Output resolution from the saved setting. It gives the encoder input and display size, and
     * the degree3 or degree4 values force H.264 to H.265 in initViews.
     */
    OutputResolution degree;
    /**
     * Codec for this session. Only the prompt-12 cancel path saves it to preferences; the forced
     * switch to H.265 in initViews does not.
     */
    VideoCodec codeType;
    /**
     * The single source from the intent's data extra. initViews adds it to the service, and
     * initSources builds the mosaic from its tag.
     */
    SourceRecord sourceRecord;
    /**
     * Stays null until the first setPreviewState call, so the preview is treated as neither
     * loading nor playing before then.
     */
    private PreviewState previewState;
    /**
     * Latched by onReady, so message 212 is posted at most once.
     */
    private boolean hostReady = false;
    /**
     * The bitrate and fps fields use -1 for "no report yet"; refreshInfoText leaves a value out
     * while it is -1. The first four describe target index 0 and the "second" four describe any
     * other target.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int secondInputBitrate = -1;
    private int secondInputFps = -1;
    private int secondOutputBitrate = -1;
    private int secondOutputFps = -1;
    /**
     * Mixer fps from onRectIndex. It is shown only on hardware devices with a bound service.
     */
    private int mixFps = -1;
    /**
     * Codec name placed at the end of the info line; it is updated whenever codeType changes.
     */
    private String modeText = "";
    /**
     * Set from MSG_SET_BITRATE. refreshInfoText runs afterwards but does not read this value.
     */
    private int encodeLevel = -1;
    private Dialog osDialog;
    /**
     * Filled by createOsDialog. Its order matches the rows of the overlay-type list, so a row
     * position indexes straight into it.
     */
    private app.model3.OverlayItem overlayTypes[];
    /**
     * Per-transport status lines. They are replaced as a whole by message 223 and appended to the
     * info text while pushing.
     */
    private List<TransportRecord> transportRecords = new ArrayList<>();
    /**
     * Seconds of push or recording. The timer thread posts the value and then increments it, so
     * the first tick shows 0. resetTimer sets it back to 0.
     */
    private long recordSeconds;
    private String stateText;
    /**
     * Latest plugin task state from message 202. It is appended to the info text only when
     * transportAvailable holds.
     */
    private TaskState pluginState;
    /**
     * Session id made from System.currentTimeMillis when a push starts. It is the device id of the
     * start and stop control reports, and null means no stop report is still owed.
     */
    private String recordSessionId;
    private long intentTime;
    private LiveAudioDialog audioDialog;
    /**
     * Notification buttons post to uiHandler instead of calling clickRecord or clickPlay directly.
     * This way they run on the handler's thread and also refresh the notification afterwards.
     */
    private PlayNotificationManager.PlayNotificationListener notificationListener = new PlayNotificationManager.PlayNotificationListener() {

        @Override
        public void onRecordClick() {
            sendEmptyMessage(uiHandler, MSG_HANDLE_RECORD);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(uiHandler, MSG_HANDLE_PLAY);
        }
    };
    /**
     * Push targets from the intent's path extra. Index 0 supplies the URL for control reports,
     * touch push and RTMP recording, and it picks the first set of bitrate fields.
     */
    private ArrayList<StreamTarget> captureSources = new ArrayList<>();
    /**
     * While false, setTransportState does not touch the service. The transport button is then
     * shown only if localPending holds.
     */
    private boolean transportAvailable;
    /**
     * Source size from engine messages. updateSurfaceSize fits it into containerSize, which is the
     * screen size taken in initViews.
     */
    private Point viewSize = new Point();
    private Point containerSize = new Point();
    private boolean enabledFlag = true;
    private TimerTask recordTask;
    private Timer elapsedTimer;
    private MediaProjectionManager projectionManager = null;
    /**
     * Backing list of osAdapter. initOsList passes the same object to the adapter, and message 239
     * refills it in place.
     */
    private List<OverlayItem> overlays;
    private DirectedOsAdapter3 osAdapter;
    /**
     * True only for a Plus build with a VIP state and exactly one RTMP target. It shows the touch
     * button and lets the touch callbacks post their messages.
     */
    private boolean touchAvailable;
    /**
     * Kbps range of the selected output resolution. The bitrate slider counts steps of 100 kbps
     * above bitrateOffset.
     */
    private int bitrateOffset = 0;
    private int bitrateMax = 0;
    /**
     * Time of the last back press that armed the exit prompt; see onBackPressed.
     */
    private long lastBackTime = 0L;
    private boolean vipMode;
    private boolean hwBtnEnabled;
    /**
     * The surface now inside mContainer, or null. updateSurfaceSize does nothing while it is null.
     */
    private SurfaceView playSurface;
    /**
     * Set by the phone messages to 1 when ringing, 2 when off hook and 0 when idle. Only an idle
     * message that follows state 2 resumes the preview and push.
     */
    private int phoneState;

    /**
     * Whether a push was running when the call went off hook. resumeAfterCall replays this state.
     */
    private boolean pushBeforeCall;

    private boolean phoneOffhook;
    /**
     * True only when onCamList got exactly one non-null Camera source. updateCamState reads camera
     * zoom support only in that case.
     */
    private boolean singleCam = false;
    /**
     * Changed only by setPushing and by resumeAfterCall. Many callbacks drop their reports while
     * it is false.
     */
    private boolean isPushing = false;
    private boolean zoomEnabled = false;
    /**
     * touchAddrPending is set while a server address lookup for a transport MLP URL is
     * outstanding. touchAddrReady is set once that reply has filled in the host.
     */
    boolean touchAddrPending;
    boolean touchAddrReady;
    /**
     * Set by message 189 when the touch RTMP record reports success. setPushing(false) clears it
     * together with touchAddrReady.
     */
    boolean touchPushStarted;
    /**
     * Every engine callback posts here. handleMessage therefore runs all view changes and state
     * flips on the Looper this handler was created on, in the order they were posted.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timer tick carrying recordSeconds. It is shown only while pushing or recording.
                // The notification is updated in whole minutes, so 120 seconds updates it to 2.
                case 1:
                    if (isRecordSelected() || isPushing) {
                        long second = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(second));
                        if (second % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateRunningTime(second / 60L);
                        }
                    }
                    break;
                // Call went off hook: the push and preview are stopped and pushBeforeCall is kept
                // for resumeAfterCall.
                case 2:
                    HmLogger.warn(getClassTag(), "phone offhook...");
                    onPhoneOffhook();
                    phoneState = 2;
                    break;
                // Resuming from an idle call that follows ringing alone would restart the preview
                // for no reason, so the idle message only resumes when the previous state was 2.
                case 3:
                    HmLogger.warn(getClassTag(), "phone idel...");
                    if (phoneState == 2) {
                        resumeAfterCall();
                    }
                    phoneState = 0;
                    break;
                // A ringing phone only warns while the preview plays; nothing is stopped until the
                // call goes off hook.
                case 4:
                    HmLogger.warn(getClassTag(), "phone ring...");
                    if (isPreviewPlaying()) {
                        showToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = 1;
                    break;
                // Posted with a 3 second delay by dismissSettingsDelayed to close the video
                // settings dialog.
                case 16:
                    dismissSettings();
                    break;
                // Closes the audio dialog. It is a plain what code with no sender in this class.
                case 17:
                    DialogHelper.dismiss(audioDialog);
                    break;
                // The loading view is kept unless an MLP capture is in use or the touch button
                // started the push.
                case 201:
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    break;
                // Plugin task state from onReportLoaded. It is kept for refreshInfoText, which
                // shows it only while pushing with transport visible.
                case 202:
                    pluginState = (TaskState) msg.obj;
                    refreshInfoText();
                    break;
                // Clears the bad-network icon and text.
                case 243:
                    dismissBadNet();
                    break;
                // Lost network: the worst quality's icon and color are shown. showBadNetIcon
                // ignores this unless a push is running.
                case MSG_LOST_NET: {
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    showBadNetIcon(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                // Generic error toast. onAction, onIndexed and the debug branch of onIntText post
                // here. A null or non-String object is ignored.
                case 8: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                    break;
                }
                // HDMI input restart reported by onHdmiInSourceRestart; only the loading view is
                // hidden.
                case 183:
                    dismissLoading();
                    break;
                // onFinish posts this to close the screen once the engine is done.
                case MSG_EXIT:
                    dismissLoading();
                    finish();
                    break;
                // Push failure from onIndexText. The push flag, the recording file and the record
                // button are reset together, so nothing is left running.
                case MSG_PUSH_FAIL:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    service.stopRecordFile();
                    setRecordState(false);
                    break;
                // Share replies toast only while the loading view is up, so a late reply after the
                // user moved on stays silent.
                case MSG_RESHARE_FAIL:
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                    break;
                case MSG_RESHARE_SUCCESS:
                    if (isLoadingShowing()) {
                        showToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                // Touch push failed. The error shows only while isLoadingShowing() holds, but the
                // press tags are always cleared, so the next reply isn't routed to the touch path.
                case 188:
                    if (isTouchTagged2()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearPressTags();
                    }
                    break;
                // Touch RTMP record started (onRecordText). With touchPushStarted set, the next
                // setPushing(true) passes every touch step and finally sets isPushing.
                case 189:
                    if (isTouchTagged2()) {
                        touchPushStarted = true;
                        dismissLoading();
                        setPushing(true);
                    }
                    break;
                // Touch address or record failure from onTextReceived. It only counts while the
                // touch button started the push.
                case 190:
                    if (isTouchTagged2()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearPressTags();
                    }
                    break;
                // Reply from onObjectReceived with an RTMP address. It replaces transportSources
                // with that single target and asks for its server address, but only if the URL is
                // an MLP URL.
                case 191: {
                    String address = ((FlowItem) msg.obj).getRtmpAddr();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(address);
                    transportSources.clear();
                    transportSources.add(target);
                    startTransportPush();
                    break;
                }
                // Start failure: pendingStart is cleared and the transport prompt (type 7) is
                // shown after the error toast.
                case 192:
                case 194:
                    pendingStart = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPromptDialog(7, null);
                    break;
                // Replaces captureSources with the reply's single address. onTransportPush then
                // requests its MLP server address and refreshes the transport button.
                case MSG_START_TRANSPORT_AFTER_CAPTURE: {
                    dismissLoading();
                    String address = ((FlowItem) msg.obj).getRtmpAddr();
                    StreamTarget responseTarget = new StreamTarget();
                    responseTarget.setUrl(address);
                    captureSources.clear();
                    captureSources.add(responseTarget);
                    onTransportPush();
                    break;
                }
                // Asks the service to start live again; a failure hides the loading view and shows
                // the failure.
                case MSG_CHECK_START:
                    checkStartRetry();
                    break;
                // Same as 192 and 194, except the toast and prompt appear only while the loading
                // view is up.
                case 196:
                    pendingStart = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPromptDialog(7, null);
                    }
                    break;
                // Counts success replies with a pre-increment. With expectedCount 2, the first
                // reply makes receivedCount 1 and the second makes it 2, and only then is the RTMP
                // record started. expectedCount must be set before the replies arrive.
                case MSG_INCREASE_CAPTURESIZE_SUCCESS:
                    if (++receivedCount == expectedCount) {
                        startRtmpRecord();
                    }
                    break;
                // Start failure that shows the transport prompt before the error toast.
                case 198:
                    pendingStart = false;
                    dismissLoading();
                    showPromptDialog(7, null);
                    showErrorToast((String) msg.obj);
                    break;
                // Live notice from onTextOnly, shown as a timed toast.
                case MSG_NEW_LIVE_EVENT:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;
                // Host-ready signal from onReady. The loading view stays while a capture address
                // lookup is still pending, because message 225 hides it then.
                case 212:
                    if (!pushPending) {
                        dismissLoading();
                    }
                    break;
                // Reads the RTSP source settings and posts them as MSG_REFRESH_PLUS_SETTINGS. The
                // service is checked because a Plus settings change can come in while it is
                // unbound.
                case MSG_GET_PLUS_SETTINGS:
                    if (service != null) {
                        Map<String, StreamRecordSettings> settings = service.getRtspSources();
                        sendMessageWithObj(uiHandler, MSG_REFRESH_PLUS_SETTINGS, settings);
                    }
                    break;
                // Overlay list from onRecordsLoaded. The list is refilled in place so osAdapter
                // keeps pointing at the same list.
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        overlays.clear();
                        overlays.addAll(list);
                        osAdapter.setItems(overlays);
                        // The tag marks that the saved selection was already restored. Later
                        // reloads then do not show overlays the user has turned off since.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            Set<String> hasAdds = PrefsStore.loadSet();
                            if (hasAdds != null) {
                                // For each saved name, the inner break stops at the first overlay
                                // with that name. Saved names with no match are dropped, and with
                                // no service nothing is selected or shown.
                                for (String aid : hasAdds) {
                                    for (OverlayItem mode : (List<OverlayItem>) list) {
                                        if (AppUtils.isEqual(aid, mode.getName())) {
                                            if (service != null) {
                                                osAdapter.selectItem(aid);
                                                service.showOverlay(mode);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        HmLogger.debug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                // Bitrate level posted by a callback; a null object is ignored.
                case MSG_SET_BITRATE:
                    if (msg.obj != null) {
                        setBitrateLevel((Integer) msg.obj);
                    }
                    break;
                // Play failure: the push flag is cleared and the preview is stopped, with its
                // stopped hook running because finishing is false.
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    stopPreview(false);
                    break;
                // Preview surface from onSurfaceCreated, with the width in arg1 and the height in
                // arg2.
                case 255: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView surfaceView = (SurfaceView) obj;
                        // A view with a parent cannot be added to mContainer (addView throws
                        // IllegalStateException), so this is turned into the play failure message
                        // 254.
                        if (surfaceView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                            break;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        onPlayStarted(surfaceView);
                    }
                    break;
                }
                // Capacity too low (type 5 prompt), posted by onCapacityInsufficient.
                case 204:
                    showPromptDialog(5, null);
                    break;
                // Capacity alarm from onTime. The prompt text includes the size it reports, and
                // any object that is not a Long is ignored.
                case 205:
                    if (msg.obj != null && msg.obj instanceof Long) {
                        showPrompt(4, null, String.format(getString(R.string.show_capacity_alarm_prompt),
                                "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                case 206: {
                    String sourceId = (String) msg.obj;
                    break;
                }
                // Filter surfaces: onItemSurfaceChange sends flag true and the surface is added at
                // 10 by 10 pixels into mFilterSurfaceLyt; onItemSurface sends false and it is
                // removed.
                case 207: {
                    msg.getData().getString(IntentKey.id.key());
                    boolean preview1 = msg.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView surface1 = (SurfaceView) msg.obj;
                    if (preview1) {
                        mFilterSurfaceLyt.addView(surface1, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surface1);
                    }
                    break;
                }
                // Notification buttons. After the click, the notification gets the new push and
                // record state.
                case MSG_HANDLE_RECORD:
                    clickRecord();
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;
                case MSG_HANDLE_PLAY:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;
                // Mixer fps from onRectIndex; updateMixFps redraws only when the value changes.
                case MSG_UPDATE_MIXFPS:
                    updateMixFps((Integer) msg.obj);
                    break;
                // Network quality index from onTextIndex, mapped through NetworkQuality.fromIndex
                // to an icon and color.
                case MSG_LIVE_ERROR: {
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    int id = (Integer) msg.obj;
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(id)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(id)));
                    break;
                }
                // A reconnect only hides the loading view; the bad-network tip stays until it is
                // dismissed elsewhere.
                case MSG_LIVE_RECONNECTED:
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    break;
                // Transport records from onListItems, which posts them only while pushing.
                case 223:
                    if (msg.obj != null) {
                        updateTransportRecords((List) msg.obj);
                    }
                    break;
                // Address lookup failure. A pending touch lookup takes precedence and returns at
                // once, so pushPending is left as it was for the capture lookup.
                case 224:
                    if (touchAddrPending) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        touchAddrPending = false;
                        clearPressTags();
                        return;
                    }
                    // The error shows only if this screen is still waiting with the loading view
                    // up; the flag is cleared either way.
                    if (isLoadingShowing() && pushPending) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    pushPending = false;
                    break;
                // Server address reply from onPairChanged. The bundle holds the requested URL and
                // the object holds the resolved address.
                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String address = (String) msg.obj;
                    HmLogger.debug(getClassTag(), "get mlp server addr:" + address);
                    // Touch lookup: the host is set on the matching transport target. If the touch
                    // record has already started, the push state flips now; otherwise the touch
                    // RTMP record is started and its 189 reply flips it.
                    if (touchAddrPending) {
                        for (StreamTarget target : transportSources) {
                            if (AppUtils.isEqual(target.getUrl(), url)) {
                                target.setHost(address);
                                break;
                            }
                        }
                        touchAddrReady = true;
                        touchAddrPending = false;
                        if (isTouchTagged2()) {
                            if (touchPushStarted) {
                                dismissLoading();
                                setPushing(true);
                            } else {
                                startTouchPush();
                            }
                        }
                        break;
                    }
                    // Capture lookup: the host is set on the matching capture target and urlReady
                    // is set. That lets setPushing(true) go past its address check.
                    for (StreamTarget target : captureSources) {
                        if (AppUtils.isEqual(target.getUrl(), url)) {
                            target.setHost(address);
                            break;
                        }
                    }
                    // Only a lookup started by the play button (loading up and pushPending) goes
                    // on to push. The reply to the silent lookup in initViews only marks the URL
                    // ready.
                    urlReady = true;
                    if (isLoadingShowing() && pushPending) {
                        dismissLoading();
                        clearPressTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        setPushing(true);
                    }
                    pushPending = false;
                    break;
                }
                // Error from onIntText outside debug mode: the push flag is cleared first, then
                // the error is shown.
                case 226:
                    dismissLoading();
                    String error = (String) msg.obj;
                    setPushing(false);
                    showErrorToast(error);
                    break;
                // Source surface error from onSurfaceError, shown as a timed toast.
                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String errorMsg2 = (String) obj;
                        BaseBundle data = msg.getData();
                        if (data != null && data.containsKey(IntentKey.id.key())) {
                            showErrorToastTimed(errorMsg2, 1);
                        } else {
                            showErrorToastTimed(errorMsg2, 1);
                        }
                    }
                    break;
                }
                // Push timeout text from onTriple, shown in red as the push-error tip while
                // pushing.
                case MSG_LIVE_TIMEOUT: {
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    String option = (String) msg.obj;
                    showBadNetText(BadNetType.pushError, option, Color.RED);
                    break;
                }
                // onFlag result for a device path. When the settings dialog shows that device, its
                // play button is selected only while the playback is not finished (arg1 0).
                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        // arg1 is 1 when onFlag reported finished.
                        boolean state = msg.arg1 == 1;
                        if (settingsDialog != null && settingsDialog.isShowingDevice(path)) {
                            settingsDialog.playBtn.setSelected(!state);
                        }
                    }
                    break;
                }
                // Background music name from onValue. It is shown only while the audio dialog is
                // open.
                case MSG_AUDIO_NAME:
                    if (audioDialog != null && audioDialog.isShowing()) {
                        audioDialog.setBgmName((String) msg.obj);
                    }
                    break;
                // Record status: arg1 1 starts the recording animation.
                case MSG_SHOW_RECORD_ANIM: {
                    if (msg.arg1 == 1) {
                        showRecordingAnim();
                        break;
                    }
                    // A stop with an error text also clears the record button and timer. A stop
                    // without text only hides the animation.
                    stopRecordAnim();
                    Object errorMsg = msg.obj;
                    if (errorMsg != null) {
                        showErrorToastTimed((String) errorMsg, 1);
                        setRecordState(false);
                    }
                    break;
                }
                // Surface change from onSurfaceChanged. Only a surface without a parent is passed
                // on, together with the source from the bundle and the size from arg1 and arg2.
                case MSG_ADD_PLAY_SURFACE: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView preView = (SurfaceView) obj;
                        if (preView.getParent() == null) {
                            SourceRecord source = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            int width = msg.arg1;
                            int height = msg.arg2;
                            onSurfaceSetup(source, preView, width, height);
                        }
                    }
                    break;
                }
                // Bitrate report from onRect. The URL selects the first or second set of fields.
                case 248: {
                    BaseBundle data = msg.getData();
                    String url = (String) msg.obj;
                    // indexOfSource also returns 0 for an unknown URL, so such a report updates
                    // the first set.
                    if (indexOfSource(url) == 0) {
                        updateBitrateInfo(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else {
                        updateSecondBitrateInfo(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (localPending || isTouchTagged2()) {
                        dismissLoading();
                    }
                    break;
                }
                // Push state text is kept only while pushing.
                case 249:
                    if (isPushing) {
                        updatePushState((String) msg.obj);
                    }
                    break;
                // Engine view size. It is ignored while the preview plays, so the size from the
                // surface message 255 is not overwritten.
                case MSG_UPDATE_VIEW_SIZE:
                    if (msg.obj != null) {
                        if (isPreviewPlaying()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        updateSurfaceSize();
                    }
                    break;
                case 251:
                    isPreviewPlaying();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Touch push targets. Message 191 sets them, and startPush sends them when the touch button is
     * tagged.
     */
    ArrayList<StreamTarget> transportSources = new ArrayList<>();
    /**
     * expectedCount and receivedCount feed the MSG_INCREASE_CAPTURESIZE_SUCCESS count;
     * receivedCount is never reset in this class.
     */
    int expectedCount = 0;
    int receivedCount = 0;
    /**
     * Cleared by the start failure messages.
     */
    boolean pendingStart = false;
    /**
     * Created in init. Message 234 updates its play button, and release dismisses it.
     */
    private VideoSettingsDialog settingsDialog;
    private boolean transportUsed;
    /**
     * Set once a capture MLP address reply arrives. setPushing(true) with localPending waits for
     * it.
     */
    private boolean urlReady;
    /**
     * True from a capture address request until its reply (225) or failure (224). Message 212
     * keeps the loading view up while it holds.
     */
    private boolean pushPending;

    /**
     * Set by startCapture when any capture target has an MLP URL. It changes the play button
     * label, when loading is hidden, the login check and which transport lines appear.
     */
    private boolean localPending;

    /**
     * Only play and record follow the preview state; the other buttons stay usable.
     */
    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
    }

    /**
     * Bitrate, transition, border and mirror settings panel, created once in initCacheRecorder.
     */
    private CacheRecorder cacheRecorder;

    /**
     * Releases the engine work, reports a stop for an open session, and then undoes
     * registerListeners.
     */
    @Override
    public void onRelease() {
        HealthSportManager manager = this.healthManager;
        if (manager != null) {
            manager.release(this);
            this.healthManager = null;
        }
        // release stops the push and preview before the stop report. The report then describes a
        // session that has already ended.
        release();
        // The stop report is sent only for a session whose start was reported. Clearing the id
        // keeps a second release from reporting again.
        if (service != null && recordSessionId != null) {
            if (captureSources != null && captureSources.size() > 0) {
                ControlState req = new ControlState();
                req.setDeviceId(recordSessionId);
                req.setRoomId(captureSources.get(0).getUrl());
                req.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.reportControl(req);
                recordSessionId = null;
            }
        }
        if (audioDialog != null) {
            audioDialog.unregisterFromBus();
        }
        // These calls must mirror registerListeners one for one, including the separate
        // recordStatusListener object. Otherwise a hub keeps a reference to the finished activity.
        EventDispatcher3.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(recordStatusListener);
        EventDispatcher2.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        // Clearing the queue after every hub is unregistered means no callback can post a message
        // after this point.
        uiHandler.removeCallbacksAndMessages(null);
        clearContainer();
        // Saved so that the first overlay load of the next session (message 239) selects and shows
        // the same overlays again.
        PrefsStore.saveSet(osAdapter.getSelectedKeys());
        LiveUtils.showRecordPopMenu();
    }

    /**
     * Each hub receives this activity for the interfaces it dispatches. recordStatusListener is a
     * separate object and needs its own registration.
     */
    @Override
    public void registerListeners() {
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().register(recordStatusListener);
        EventDispatcher2.getInstance().register(this);
        FunctionEventDispatcher.getInstance().register(this);
        ListenerHub.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
    }

    /**
     * Runs before the views are set up. It makes the window full screen and keeps it on, and it
     * reads the targets and the source.
     */
    @Override
    public void initIntent(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentKey path = IntentKey.path;
        // captureSources keeps its empty list when the extra is missing, so later size checks see
        // zero targets rather than null.
        if (intent.hasExtra(path.key())) {
            captureSources = (ArrayList) intent.getSerializableExtra(path.key());
        }
        intentTime = intent.getLongExtra(IntentKey.time.key(), -1L);
        // The same saved output resolution is read again in initViews for the bitrate range and
        // encode size.
        degree = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        hwBtnEnabled = false;
        codeType = VideoCodec.getCurrent();
        // initSources reads this source's tag, so the data extra must be present.
        sourceRecord = (SourceRecord) intent.getSerializableExtra(IntentKey.data.key());
    }

    /**
     * A saved state is only logged; nothing is restored from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HmLogger.warn(getClassTag(), "#################recovery exception");
        }

    }

    /**
     * The GL render is resumed before super.onResume. The background notification is removed
     * because the screen is in front again.
     */
    @Override
    protected void onResume() {
        GlRenderThread.onResumeRender();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
        // hwBtnEnabled is tested first, so healthManager is not read while it is still null.
        if (hwBtnEnabled && mHWBtn.isSelected() && !healthManager.isRunning()) {
            healthManager.checkDataAuth(this);
        }
    }

    /**
     * Pausing the render first keeps GL work from running while the screen is hidden.
     */
    @Override
    protected void onStop() {
        GlRenderThread.onPauseRender();
        HmLogger.debug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // Only when the whole app goes to the background does the notification with push and
        // record controls appear; its buttons come back through notificationListener.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPushing, mRecordBtn.isSelected(), SingleDirectedLiveActivity.class);
            if (isPushing) {
                PlayNotificationManager.getInstance().updateRunningTime(recordSeconds / 60L);
            }
            PlayNotificationManager.getInstance().setListener(notificationListener);
        }
    }

    /**
     * The notification is removed after super.onDestroy so none is left once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        HmLogger.warn(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    /**
     * Hides the loading view through message 183; the sizes passed in are not used.
     */
    @Override
    public void onHdmiInSourceRestart(int hw, int sh) {
        sendEmptyMessage(uiHandler, 183);
    }

    /**
     * Runs from super.init after the dialogs exist. It writes every encoder and audio setting into
     * the service before the first preview starts.
     */
    @Override
    public void initViews() {
        // Shows a top snackbar warning, but only on low-performance devices.
        checkLowSysTips();
        if (service != null) {
            // The account's live state (VS/DL3 read the same service.getLiveState() for VIP).
            LiveState userInfo = service.getLiveState();
            if (userInfo != null && (LiveState.StateCode.Expired == userInfo.getStatus()
                    || LiveState.StateCode.Opened == userInfo.getStatus()) && AppConfig.touchEnabled) {
                vipMode = true;
            }
        }

        //设置电量
        if (app.getBatteryLevel() > 0) {
            // A battery level of 0 or below is not shown until onDeviceStatus reports one.
            setElecText(app.getBatteryLevel());
        }
        // Without targets there is nothing to push, so both push buttons are hidden.
        if (captureSources == null || captureSources.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            // The touch button needs a Plus build, a first target with an RTMP URL, the VIP state
            // and exactly one target.
            if (AppConfig.isPlus() && UrlUtils.isRtmpUrl(captureSources.get(0).getUrl()) && vipMode
                    && captureSources.size() == 1) {
                touchAvailable = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        }
        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getOrientation());
        // The native logo is drawn by the engine only when the nativeLogo function is not in the
        // Opened state.
        if (service != null) {
            FunctionRecord settings = service.getFunction(nativeLogo);
            // Logo display is turned off first; the selected overlays are shown one by one later
            // through showOverlay.
            service.setShowLogo(false);
            if (settings != null && settings.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoEnabled(false);
            } else {
                service.setNativeLogoEnabled(true);
            }
            service.setLogoReady(true);
        }

        // The full screen size is the bound that updateSurfaceSize fits the preview into.
        containerSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.debug(getClassTag(), "fullscreen =" + containerSize);

        resetUi();

        // These saved resolutions are loaded once here. Each one sets a different pair of encoder
        // sizes below.
        CameraResolution phoneResolution = CameraResolution.loadResolution();
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbEncoderResolution = EncoderResolution.loadSaved();
        HmLogger.debug(getClassTag(), "___get resolution=" + getString(phoneResolution.getResolution().getNameRes()));
        HmLogger.debug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.debug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.debug(getClassTag(), "___get USBEncoder resolution=" + getString(usbEncoderResolution.getOption().getNameRes()));
        if (service != null) {
            // All setters change the service's config object, and applyEncoderConfig below sends
            // it back. A setter added after that call would not take effect until the config is
            // applied again.
            EncoderConfig config = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);
            config.setInterlaced(PrefsStore.getBoolean(PrefKey.rtspUseTcp, true));
            EncoderConfig.TransitionType transition = SourceHelper.getTransitionType();
            config.setTransitionType(transition);
            HmLogger.debug(getClassTag(), "_setTransition = " + transition.toString());
            config.setProfileLevel(MirrorMode.Default);
            // The capture resolution sets the crop size, while degree sets the input size.
            CameraResolution screenResolution = CameraResolution.loadCaptureResolution();
            config.setCropHeight(screenResolution.getHeight());
            config.setCropWidth(screenResolution.getWidth());
            HmLogger.debug(getClassTag(), "_setScreenResolution = " + getString(screenResolution.getResolution().getNameRes()));
            config.setInputWidth(degree.getWidth());
            config.setInputHeight(degree.getHeight());
            HmLogger.debug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());

            config.setOutputHeight(usbEncoderResolution.getHeight());
            config.setOutputWidth(usbEncoderResolution.getWidth());
            config.setPreviewHeight(externalResolution.getHeight());
            config.setPreviewWidth(externalResolution.getWidth());
            HmLogger.debug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.debug(getClassTag(), "___set usbencoder resulotion width=" + usbEncoderResolution.getWidth() + ",height=" + usbEncoderResolution.getHeight());
            // The rotation offset is only logged here.
            int inIndex = SourceHelper.getRotationOffset();
            HmLogger.debug(getClassTag(), "___set usbEncoder in rate =" + inIndex);
            boolean isPhoneAutoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.debug(getClassTag(), "___set phone auto focus =" + isPhoneAutoFocus);
            config.setAudioEnabled(isPhoneAutoFocus);
            // The phone rotation degree goes into the ref-frames setting only on builds that
            // support rotation.
            if (AppConfig.supportsRotation()) {
                int degree3 = rotation.getDegree();
                HmLogger.debug(getClassTag(), "___set phone degree =" + degree3);
                config.setRefFrames(degree3);
            }

            // The slider range comes from the selected output resolution, while the starting
            // bitrate comes from the saved output bitrate, converted with toByteRate.
            OutputResolution selectedItem = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            bitrateOffset = selectedItem.getMinBitrate();
            bitrateMax = selectedItem.getMaxBitrate();
            int inbit = SourceHelper.getOutBitrate();
            config.setBitrate(SourceHelper.toByteRate(inbit));
            config.setEncodeWidth(selectedItem.getWidth());
            config.setEncodeHeight(selectedItem.getHeight());
            HmLogger.debug(getClassTag(), "___set outbit=" + inbit + ",width=" + selectedItem.getWidth() + ",height=" + selectedItem.getHeight());
            // With FEC support, the FEC rate's value fills both the audio bitrate and the slice
            // count.
            if (AppConfig.supportsFec()) {
                FecRate rate = FecRate.getCurrent();
                config.setAudioBitrate(rate.getValue());
                config.setSliceCount(rate.getValue());
            }
            // The saved output fps becomes the minimum frame rate and the preview fps becomes the
            // output fps.
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.debug(getClassTag(), "___set outFps = " + outFps);
            config.setFrameRateMin(outFps);
            int prviewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.debug(getClassTag(), "___set previewFps = " + prviewFps);
            config.setOutputFps(prviewFps);
            // Two-pass is enabled only for a vertical push direction.
            config.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
            // For the degree3 and degree4 output resolutions, H.264 is switched to H.265 for this
            // session only; nothing is saved.
            if ((degree == OutputResolution.degree4 || degree == OutputResolution.degree3)
                    && codeType == VideoCodec.H264) {
                HmLogger.logInfo(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                codeType = VideoCodec.H265;
            } else if (SourceHelper.isRotationRightAngle(degree)) {
                if (codeType == VideoCodec.H265) {
                    boolean isMediaCodec = false;
                    for (StreamTarget item : captureSources) {
                        if (UrlUtils.isRtspUrl(item.getUrl())) {
                            isMediaCodec = true;
                            break;
                        }
                    }
                    // The prompt's negative button leads to onCancel case 12, which saves H.264
                    // and applies it.
                    if (!isMediaCodec)
                        showPromptDialog(12, null);
                }
            }
            config.setCodec(codeType.getValue());
            VideoCodec c = VideoCodec.H264;

            // The codec name is fixed here after any switch, so the info text matches the codec
            // that is applied.
            modeText = codeType.getName();
            // Plus builds also set the display size from the output resolution.
            if (AppConfig.isPlus()) {
                CameraResolution.load();
                config.setDisplayWidth(degree.getWidth());
                config.setDisplayHeight(degree.getHeight());
                HmLogger.debug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }
            // The same four-setter tail as VS/DL3/V20 (hardware encode, profile, rate control, threads).
            config.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            config.setProfile(H264Profile.load().getProfile());
            config.setRateControl(BitMode.getSelected().getMode());
            config.setThreadCount(ThreadSetting.getCurrent().getValue());
            // Sends the whole config in one call, after every setter above has run.
            service.applyEncoderConfig(config);
            // Audio bitrate and sampling rate come from saved choices, and audio is always
            // enabled.
            StreamSettings streamSettings = service.getAudioSettings();
            if (streamSettings != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.debug(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                streamSettings.setBitrate(audioBitrate.getValue());
                AudioSamplingRate audioSamplingRate = AudioSamplingRate.getSelected();
                HmLogger.debug(getClassTag(), "___set AudioSamplingRate =" + audioSamplingRate.getValue());
                streamSettings.setSampleRate(audioSamplingRate.getValue());
                streamSettings.setEnabled(true);
                service.applyAudioSettings(streamSettings);
            }
            // The border flag is sent here and again whenever the settings panel toggles it.
            service.setFilePauseCheck(PrefsStore.getBoolean(PrefKey.filePauseCheck));
            applyBorderCheck();
            if (service != null) {
                SelectableItem radio = service.getBackground();
                if (radio != null) {
                    setBgImage(radio.getName());
                }
            }
        }
        // Starts with transport not hidden, which means enabled in the service when transport is
        // available.
        updateTransport(false);

        if (AppConfig.isPlus()) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }
        // Silent MLP address lookup for the capture target. Its reply marks the URL ready without
        // pushing because no loading view is up.
        startCapture(false);
        setPlayButtonState(false);
        // The transport button is needed only for MLP captures or when transport is available.
        if (!localPending && !transportAvailable) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        }
        // Restores the audio source selection in the audio dialog from the service's last input
        // source. Non-Plus builds always select the phone.
        if (AppConfig.isPlus()) {
            if (service != null) {
                StreamSettings.InputSource lastSource = service.getAudioSource();
                if (lastSource == StreamSettings.InputSource.HDMI1) {
                    audioDialog.selectHdmi1(true);
                } else if (lastSource == StreamSettings.InputSource.HDMI2) {
                    audioDialog.selectHdmi2(true);
                } else if (lastSource == StreamSettings.InputSource.USB) {
                    // A USB last source selects phone when AppConfig.hasUsbAudio() holds, and USB
                    // otherwise.
                    if (AppConfig.hasUsbAudio()) {
                        audioDialog.selectPhone(true);
                    } else {
                        audioDialog.selectUsb(true);
                    }
                } else {
                    audioDialog.selectPhone(true);
                }
            }
        } else {
            audioDialog.selectPhone(true);
        }
        // The audio button row is always hidden on this screen.
        mAudioLyt.setVisibility(View.GONE);
        if (service != null) {
            // The single source is added at index -1. The overlay list starts empty until
            // loadOverlays answers through onRecordsLoaded and message 239.
            service.addSource(-1, sourceRecord);
            service.setOverlays(new ArrayList<>());
            service.loadOverlays();
        }
        // Starts the preview with the 1x1 mosaic. Preview surfaces then arrive through
        // onSurfaceCreated.
        initSources();
        // Starts live in the background without a loading view, so a touch push has less left to
        // do later.
        if (touchAvailable) {
            startSourceCheck(false);
        }
    }

    /**
     * Repeated states are ignored. Loading shows the loading view; playing and stopped both hide
     * it.
     */
    private void setPreviewState(final SingleDirectedLiveActivity.PreviewState state) {
        if (previewState == state)
            return;
        HmLogger.debug(getClassTag(), "toggled preview state=" + state);
        previewState = state;
        switch (state) {
            case loading:
                showLoadingView();
                break;
            case playing:
                dismissLoadingView();
                break;
            case stopped:
                dismissLoadingView();
                break;
            default:
                break;
        }
    }

    /**
     * A tag on the play or touch button records which button started the current push. Every new
     * press clears both tags first.
     */
    private void clearPressTags() {
        mPlayBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Turning a push on may first need an async step. When one is missing, this starts it and
     * returns, and the step's reply message calls setPushing(true) again. Touch example: no
     * transport targets leads to startSourceCheck, then 191 fills the targets and requests the
     * address, then 225 starts the touch record, then 189 calls back here with every step done.
     * Turning off always goes through.
     */
    private void setPushing(boolean pushing) {
        if (isPushing == pushing)
            return;
        if (pushing) {
            // An MLP capture needs its server address first. startCapture(true) shows loading, and
            // message 225 re-enters here once urlReady holds.
            if (localPending && !urlReady) {
                startCapture(true);
                return;
            }
            // The touch steps run in order: live started (targets present), address resolved,
            // touch record started.
            if (isTouchTagged2()) {
                if (transportSources.size() == 0) {
                    startSourceCheck(true);
                    return;
                }
                if (!touchAddrReady) {
                    startTransportSource(true);
                    return;
                }
                if (!touchPushStarted) {
                    startTouchPush();
                    return;
                }
            }
        }
        HmLogger.debug(getClassTag(), "toggled push state .isPush=" + pushing);
        isPushing = pushing;
        // Only the button that started the push changes its label, and the other button is hidden
        // while the push runs.
        if (isPlayTagged()) {
            setPlayButtonState(pushing);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchTagged2()) {
            setTouchState(pushing);
            mPlayBtnLyt.setVisibility(View.GONE);
        }
        if (pushing) {
            // startPush sends the targets of the tagged button. The timer is started only if it is
            // not already counting for a recording.
            startPush(true);
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            refreshDelayText();
            // A start report is sent with a new session id. The matching stop report below uses
            // the same id.
            if (captureSources != null && captureSources.size() > 0) {
                recordSessionId = "" + System.currentTimeMillis();
                ControlState control = new ControlState();
                control.setDeviceId(recordSessionId);
                control.setRoomId(captureSources.get(0).getUrl());
                control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.reportControl(control);
            }
        } else {
            // Stopping resets the timer (unless recording), the bad-network tip, the delay text
            // and the service push. It then clears the tags and touch steps so the next press
            // starts from the beginning.
            if (isTouchTagged2()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNet();
            resetTimeState();
            hideDelayPublish();
            stopPush();
            // With the tags cleared, isPlayTagged and isTouchTagged2 are both false until the next
            // press.
            clearPressTags();
            touchAddrReady = false;
            touchPushStarted = false;
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (touchAvailable) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop report is sent only if a start report was sent for this session.
            if (recordSessionId != null) {
                if (captureSources != null && captureSources.size() > 0) {
                    ControlState control = new ControlState();
                    control.setDeviceId(recordSessionId);
                    control.setRoomId(captureSources.get(0).getUrl());
                    control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    service.reportControl(control);
                }
            }
            recordSessionId = null;
        }
    }

    /**
     * Click toggles an overlay and long press edits it. Text overlays use request 250 and pictures
     * use 252, and onActivityResult handles both.
     */
    private void initOsList() {
        // overlays and the adapter's items are the same list object, so refilling overlays updates
        // the adapter's data.
        ArrayList items = (ArrayList) (overlays = new ArrayList<>());
        osAdapter = new DirectedOsAdapter3(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(manager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                toggleLogo(item);
            }
        });
        // Edit screens get the item and source 1. A result of 255 from them means delete (see
        // onActivityResult).
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.key(), 1);
                    startActivityForResult(intent, 250);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.key(), 1);
                    startActivityForResult(intent, 252);
                }
            }
        });
    }

    /**
     * Stores the level and redraws the info line.
     */
    private void setBitrateLevel(int bitrateLevel) {
        encodeLevel = bitrateLevel;
        refreshInfoText();
    }

    /**
     * Only the first MLP target is looked up. Its reply comes back as message 225 through
     * onPairChanged.
     */
    private void startCapture(boolean prompt) {
        if (captureSources == null) {
            return;
        }
        for (StreamTarget item : captureSources) {
            if (item != null) {
                if (UrlUtils.isMlpUrl(item.getUrl())) {
                    localPending = true;
                    if (service != null) {
                        service.requestServerAddress(item.getUrl());
                        // pushPending is set only when a request was actually sent. Without a
                        // service, localPending is set but nothing waits for a reply.
                        pushPending = true;
                        if (prompt) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    // The break keeps later MLP targets from starting a second lookup.
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as startCapture, but for the transport targets and the touch flags; the reply is
     * matched in message 225 by touchAddrPending.
     */
    private void startTransportSource(boolean prompt) {
        if (captureSources == null) {
            return;
        }
        for (StreamTarget item : transportSources) {
            if (item != null) {
                if (UrlUtils.isMlpUrl(item.getUrl())) {
                    if (service != null) {
                        service.requestServerAddress(item.getUrl());
                        touchAddrPending = true;
                        if (prompt) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Used by message 191, which must not show a second loading view.
     */
    private void startTransportPush() {
        startTransportSource(false);
    }

    /**
     * Starts an RTMP record to the first capture URL under the touch name. Success shows loading
     * until 189 or 188 arrives, and a submit failure clears the press tags at once.
     */
    private void startTouchPush() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setUrl(captureSources.get(0).getUrl());
            record.setName(getString(R.string.show_touch_on));
            int push = service.startRtmpRecord(record, null);
            if (DeviceChecks.isSuccess(push)) {
                showLoading();
            } else {
                showSubmitFailure(push);
                clearPressTags();
            }
        }

    }

    /**
     * Re-runs the capture lookup for the new targets. The transport state is refreshed only when
     * the transport button is visible.
     */
    private void onTransportPush() {
        startCapture(false);
        if (!localPending && !transportAvailable) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            updateTransport(false);
        }
    }

    /**
     * Builds the dialogs before super.init, because initViews (called from it) uses the audio
     * dialog.
     */
    @Override
    public void init() {
        if (hwBtnEnabled) {
            healthManager = HealthSportManager.getInstance(service);
            findViewById(R.id.hw_btn_lyt).setVisibility(View.VISIBLE);
            final TextView hwBtnText = (TextView) findViewById(R.id.hw_btn_text);
            mHWBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        healthManager.stopSport(SingleDirectedLiveActivity.this);
                        hwBtnText.setText(R.string.hw_text_start);
                    } else {
                        healthManager.startRecording(SingleDirectedLiveActivity.this);
                        hwBtnText.setText(R.string.hw_text_end);
                    }
                    view.setSelected(!view.isSelected());
                }
            });
        } else {
            findViewById(R.id.hw_btn_lyt).setVisibility(View.GONE);
        }
        // Clears the service's state from any earlier session before anything is started.
        if (service != null)
            service.resetState();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        initAudioDialog();
        initSettingsDialog();
        initCacheRecorder();
        // CPU temperature is polled only on hardware devices. Elsewhere the label is hidden and
        // onDeviceStatus may fill it.
        if (AppConfig.isHardwareDevice()) {
            startTempTimer();
        } else {
            mTempTextView.setVisibility(View.GONE);
            tempVisible = false;
        }
        // One callback serves every prompt type; both handlers read getPopupDialog().getType() to
        // know which prompt was answered.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // Confirming the exit prompt pauses rendering and shows the exiting text before
                // release stops the push and preview.
                if (getPopupDialog().getType() == 0) {  //退出导播确认
                    GlRenderThread.onPauseRender();
                    dialog.dismiss();
                    showLoadingProgress(R.string.exiting);
                    release();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    // The negative button of prompt 12 saves H.264 as the codec, applies it and
                    // updates the info text.
                    case 12:
                        VideoCodec.save(codeType = VideoCodec.H264);
                        EncoderConfig config = service.getEncoderConfig();
                        config.setCodec(codeType.getValue());
                        if (service != null) {
                            service.applyEncoderConfig(config);
                        }
                        modeText = codeType.getName();
                        refreshInfoText();
                        break;
                    // The negative button of the first-record tip (type 10) switches the tip off
                    // for good and starts the recording that was held back.
                    case 10:
                        PrefsStore.putBoolean(PrefKey.plusFirstRecord, false);
                        startRecord();
                        break;
                    default:
                        break;
                }
            }
        });
        // The overlay list must exist before initViews, whose later overlay replies fill it.
        initOsList();
        // initViews (BaseActivity.init) needs the dialogs made above.
        super.init();
    }

    /**
     * Resizes both the container and the surface's buffer to the size fitSize gives for viewSize
     * inside containerSize.
     */
    private void updateSurfaceSize() {
        if (playSurface != null) {
            Point containerSize = this.containerSize;
            // With no surface this method does nothing, so a size message before playback only
            // updates viewSize.
            Point p = LayoutSizing.fitSize(viewSize, containerSize);
            mContainer.getLayoutParams().width = p.x;
            mContainer.getLayoutParams().height = p.y;
            HmLogger.debug(getClassTag(), "update size=" + p + ",viewPoint" + viewSize + ",containerPoint" + containerSize);
            playSurface.getHolder().setFixedSize(p.x, p.y);
        }
    }

    /**
     * Any older surface is removed first, so the container holds one preview at a time.
     */
    private void showPlaySurface(SurfaceView surface) {
        mContainer.removeAllViews();
        playSurface = surface;
        mContainer.addView(surface);
    }

    /**
     * The surface is added before it is sized, because updateSurfaceSize only works once
     * playSurface is set.
     */
    private void onPlayStarted(SurfaceView surface) {
        playing = true;
        HmLogger.debug(getClassTag(), "inPlay ....");
        showPlaySurface(surface);
        setPreviewState(PreviewState.playing);
        updateSurfaceSize();
        setPreviewPlaying(true);
        updateCamState();
    }

    private void showLoadingView() {
        HmLogger.debug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingView() {
        HmLogger.debug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Brings the timer, preview, loading and bad-network views and the audio dialog to their idle
     * state. It runs in initViews after the audio dialog exists.
     */
    private void resetUi() {
        resetTimeState();
        onPreviewStopped();
        dismissLoadingView();
        dismissBadNet();
        audioDialog.resetSourceFlags();
        audioDialog.refreshState();
    }

    private void resetTimeState() {
        resetTimer(false);
    }

    /**
     * A null tag means the button did not start the current push.
     */
    private boolean isPlayTagged() {
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private boolean isTouchTagged2() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    /**
     * True only when both the timer and its task exist; resetTimer sets both to null together.
     */
    private boolean isRecordTimerRunning() {
        return elapsedTimer != null && recordTask != null;
    }

    private void stopRecordAnim() {
        stopRecordAnimDrawable();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Animation errors are ignored. Going back to frame 0 makes the next showing start from the
     * first frame.
     */
    private void stopRecordAnimDrawable() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception ex) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void startRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception ex) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * resetTimeState does not cancel anything while a push or recording is active. Callers set
     * those states before calling, so an elapsed count keeps running.
     */
    private void startRecordTimer() {
        resetTimeState();
        if (elapsedTimer == null) {
            elapsedTimer = new Timer();
        }
        if (recordTask == null) {
            recordTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts the count for message 1 to show.
                    sendMessageWithObj(uiHandler, 1, recordSeconds++);
                }
            };
        }
        // A TimerTask can be scheduled once only, which is why resetTimer sets both the task and
        // the timer to null before a new start.
        if (elapsedTimer != null && recordTask != null) {
            elapsedTimer.schedule(recordTask, 1000L, 1000L);
        }
    }

    /**
     * Polls the CPU temperature at once and then every 60000 ms. The reading runs on the handler's
     * thread through post.
     */
    private void startTempTimer() {
        // Cancelling first means each start gets a fresh Timer and task; a cancelled Timer cannot
        // schedule again.
        stopTempTimer();
        if (uiTimer == null) {
            uiTimer = new Timer();
        }
        if (tempTimerTask == null) {
            tempTimerTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty reading stops polling and sets tempVisible to false.
                            // onDeviceStatus can then show the device's own temperature.
                            String temp = getCpuTemperature();
                            if (!AppUtils.isEmpty(temp)) {
                                mTempTextView.setText(temp + "\u2103");
                                tempVisible = true;
                            } else {
                                stopTempTimer();
                                tempVisible = false;
                            }
                        }
                    });
                }
            };
        }
        if (uiTimer != null && tempTimerTask != null) {
            uiTimer.schedule(tempTimerTask, 0L, 60000L);
        }
    }

    /**
     * Cancels both the timer and the task and sets them to null, so a later start builds new ones.
     */
    private void stopTempTimer() {
        if (uiTimer != null) {
            uiTimer.cancel();
            uiTimer = null;
        }
        if (tempTimerTask != null) {
            tempTimerTask.cancel();
            tempTimerTask = null;
        }
    }

    /**
     * The view is made visible before the drawable starts, so the first frame is on screen.
     */
    private void showRecordingAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void dismissOsDialog() {
        if (osDialog != null) {
            osDialog.dismiss();
        }
    }

    private void dismissSettings() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    /**
     * A displayed overlay is hidden only if the adapter actually removed it. The service entry is
     * removed in every case.
     */
    private void removeOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.debug(getClassTag(), "del overlay=" + id);
        // Only a selected overlay is drawn by the engine, so only then is there something to hide.
        if (osAdapter.isSelected(id)) {
            if (osAdapter.removeItem(id)) {
                if (service != null) {
                    service.hideOverlay(id);
                }
            }
        } else {
            osAdapter.removeItem(id);
        }
        // Removes the stored overlay even when the adapter had no such item.
        if (service != null) {
            service.removeOverlay(id);
        }
    }

    /**
     * A new overlay is stored and given to the engine but not shown. It appears only when the user
     * selects it.
     */
    private void addOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.debug(getClassTag(), "add overlay=" + item.getName());
        overlays.add(item);
        osAdapter.setItems(overlays);
        if (service != null) {
            service.saveOverlay(item);
            List<OverlayItem> overs = new ArrayList<>();
            // addOverlays takes a list, so the single item is wrapped.
            overs.add(item);
            service.addOverlays(overs);
        }
    }

    /**
     * A selected overlay is shown again so the engine draws the edited content. The edit is saved
     * either way.
     */
    private void updateOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.debug(getClassTag(), "update overlay=" + item.getName());
        if (osAdapter.updateItem(item)) {
            syncOverlayAdd(item);
        }
        if (service != null) {
            service.saveOverlay(item);
        }
    }

    /**
     * OverlayItem rows toggle display. Any other row opens the dialog for adding a logo or text.
     */
    private void toggleLogo(Object item) {
        if (item instanceof OverlayItem) {
            OverlayItem backOs = (OverlayItem) item;
            if (!osAdapter.isSelected(backOs.getName())) {
                // At most 10 overlays can be shown at once. Deselecting is always allowed because
                // this check runs only for unselected items.
                final int maxAddCount = 10;
                if (osAdapter.getSelectedCount() >= maxAddCount) {
                    showToastRes(R.string.os_max_length_toast);
                    return;
                }
            }
            if (service != null) {
                if (!osAdapter.isSelected(backOs.getName())) {  //显示
                    HmLogger.debug(getClassTag(), "add logo = " + backOs.getName());
                    osAdapter.selectItem(backOs.getName());
                    service.showOverlay(backOs);
                } else {
                    HmLogger.debug(getClassTag(), "del logo = " + backOs.getName());
                    osAdapter.deselectItem(backOs.getName());
                    if (service != null) {
                        service.hideOverlay(backOs.getName());
                    }
                }
            }
        } else {
            showOsDialog();
        }

    }

    /**
     * Asks the service to start live. With prompt, success shows loading and failure is posted;
     * without prompt, a failure is silent.
     */
    private void startSourceCheck(boolean prompt) {
        if (service != null) {
            int val = service.startLive();
            if (DeviceChecks.isSuccess(val)) {
                if (prompt) {
                    showLoading();
                }
            } else if (prompt) {
                postSubmitFailure(uiHandler, val);
            }
        }
    }

    /**
     * Retry of startLive. On success the loading view stays until a reply message hides it.
     */
    private void checkStartRetry() {
        if (service != null) {
            int code = service.startLive();
            if (!DeviceChecks.isSuccess(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    /**
     * Finds the position of a target by URL, used to pick between the first and second bitrate
     * fields.
     */
    private int indexOfSource(String source) {
        int index = 0;
        for (StreamTarget info : captureSources) {
            if (AppUtils.isEqual(info.getUrl(), source)) {
                return index;
            }
            index++;
        }
        // An unknown URL maps to 0, the first set of fields.
        return 0;
    }

    /**
     * Shows loading only when the preview is neither loading nor playing, so a running preview is
     * not covered again.
     */
    private void onCamList(List<SourceRecord> list) {
        if (!isPreviewLoading() && !isPreviewPlaying()) {
            setPreviewState(PreviewState.loading);
        }
        // initSources passes null, which sets singleCam to false and turns zoom support off.
        if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() == InputType.Camera) {
            singleCam = true;
        } else {
            singleCam = false;
        }
        HmLogger.debug(getClassTag(), "mIsSingleCam=" + singleCam);
        updateCamState();
        audioDialog.refreshState();
    }

    private void onSurfaceSetup(SourceRecord source, SurfaceView playSurface, int width, int height) {
    }

    /**
     * Stores the engine's source size, which drives the info text and updateSurfaceSize.
     */
    private void updateViewSize(int width, int height) {
        Point viewSize = this.viewSize;
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.debug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    private boolean isPreviewLoading() {
        return previewState == PreviewState.loading;
    }

    private boolean isPreviewPlaying() {
        return previewState == PreviewState.playing;
    }

    /**
     * Zoom is reset here; updateCamState sets it again for a single camera.
     */
    private void setPreviewPlaying(boolean playing) {
        zoomEnabled = false;
        setControlsEnabled(playing);
    }

    /**
     * Does nothing unless the preview is playing or loading. finishing true skips
     * onPreviewStopped, as onPhoneOffhook does.
     */
    private void stopPreview(boolean finishing) {
        if (!isPreviewPlaying() && !isPreviewLoading()) {
            return;
        }
        HmLogger.debug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopPreview();
        }
        clearContainer();
        setPreviewState(SingleDirectedLiveActivity.PreviewState.stopped);
        onPreviewEnd();
        setPreviewPlaying(false);
        // The stopped hook is skipped when the preview is only paused for a call.
        if (!finishing) {
            onPreviewStopped();
        }
    }

    private void onPreviewStopped() {
    }

    private void onPreviewEnd() {
    }

    /**
     * Also drops playSurface, so updateSurfaceSize stops resizing a surface that is gone.
     */
    private void clearContainer() {
        mContainer.removeAllViews();
        playSurface = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_directed_live;
    }

    /**
     * push true always cancels the timer. Otherwise it is cancelled only when neither a push nor a
     * recording needs it. The statistics are cleared whenever no push runs.
     */
    private void resetTimer(boolean push) {
        // Java reads this as (!isPushing && !isRecordSelected()) || push, so release can force the
        // reset.
        if (!isPushing && !isRecordSelected() || push) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
                elapsedTimer = null;
            }
            if (recordTask != null) {
                recordTask.cancel();
                recordTask = null;
            }
            recordSeconds = 0L;
            mTimeText.setText(null);
        }
        // A recording on its own keeps the timer but still clears the push statistics.
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = inputFps = outputBitrate = outputFps = secondInputBitrate = secondInputFps = secondOutputBitrate = secondOutputFps = -1;
            stateText = null;
        }
        refreshInfoText();
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    /**
     * Stops Plus work, forces the timer reset, and stops the push, transport and preview in the
     * service. It runs from the exit confirmation and from onRelease.
     */
    private void release() {
        if (AppConfig.isPlus()) {
            PlusService.stop();
        }
        resetTimer(true);
        stopPush();
        if (service != null) {
            service.setTransportEnabled(false);
            service.stopPreview();
        }
        stopTempTimer();
        DialogHelper.dismissDialogSafely(settingsDialog);
    }

    /**
     * Which targets go out depends on the press tag: play sends captureSources and touch sends
     * transportSources. With neither tag nothing is pushed.
     */
    private void startPush(boolean prompt) {
        HmLogger.debug(getClassTag(), "start push....flag=" + prompt);
        if (prompt && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            // MLP captures keep a loading view until a stats or error message hides it.
            if (localPending) {
                showLoading();
            }
            // The touch path also reveals the transport button, which setPushing(false) hides
            // again.
            if (isPlayTagged()) {
                service.startPush(captureSources);
            } else if (isTouchTagged2()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                service.startPush(transportSources);
            }
        } else {
            showToastRes(R.string.param_error);
        }
    }

    /**
     * Stops both the push and the live session, then redraws the info line.
     */
    private void stopPush() {
        HmLogger.debug(getClassTag(), "stop push....");
        if (service != null) {
            service.stopPush();
            service.stopLive();
        }
        refreshInfoText();
    }

    /**
     * The play button toggles the push, and with it the tag that says the play path owns the push.
     */
    @OnClick(R.id.play_btn)
    public void clickPlay() {
        // checkLoginUnlessSkipped gets localPending, so MLP captures can change whether a login is
        // needed.
        if (!LiveUtils.checkLoginUnlessSkipped(this, localPending))
            return;
        // checkClickInterval drops rapid repeated taps before any state changes.
        if (checkClickInterval()) {
            clearPressTags();
            mPlayBtn.setTag(Boolean.TRUE);
            setPushing(!isPushing);
        }
    }


    /**
     * Starts or stops the file recording, depending on the record button's selected state.
     */
    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (service != null) {
            if (!isRecordSelected()) {
                // On Plus builds the first recording waits for the save-path tip (type 10). Its
                // negative button calls startRecord.
                if (AppConfig.isPlus() && PrefsStore.getBoolean(PrefKey.plusFirstRecord, true)) {
                    showPromptDialog(10, null);
                    return;
                }
                startRecord();
            } else {
                service.stopRecord();
                setRecordState(false);
            }
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showSettingsDialog();
    }

    /**
     * Toggles HDMI output; setHdmiOut changes the button only when the service call succeeds.
     */
    @OnClick(R.id.hdmiout_btn)
    public void clickHdmiOut() {
        if (checkClickInterval()) {
            setHdmiOut(!isHdmiSelected());
        }
    }

    @OnClick(R.id.volume_lock_btn)
    public void clickVolumeLockBtn() {
        audioDialog.refreshState();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        audioDialog.refreshState();
    }

    @OnClick(R.id.btn_exit)
    public void onBack() {
        showPromptDialog(0, null);
    }

    /**
     * The guide is disabled at once so a second tap cannot start another fade. Its bitmap is
     * released when the animation ends.
     */
    @OnClick(R.id.guide_view)
    public void clickGuideView() {
        mGuideView.setEnabled(false);
        ViewAnimUtils.fadeOutWithListener(this, mGuideView, android.R.anim.slide_out_right, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGuideView.setImageBitmap(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * isTransportHidden counts a hidden button as hidden too, so pressing toggles from the state
     * the user sees.
     */
    @OnClick(R.id.transport_btn)
    public void clickTransportBtn() {
        updateTransport(!isTransportHidden());
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.key(), true);
        startActivityForResult(intent, 240);
    }

    /**
     * Removes the background in the service and hides the delete button; the path kept in mBgBtn's
     * tag stays.
     */
    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        final long time = System.currentTimeMillis();
        // a second press within 1.5 seconds asks for confirmation to leave
        if (time - lastBackTime > 1500L) {
            lastBackTime = time;
            return;
        }
        showPromptDialog(0, null);
    }

    /**
     * Same as clickPlay but tags the touch button, so setPushing runs the touch steps. No login
     * check is made here.
     */
    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (checkClickInterval()) {
            clearPressTags();
            mTouchBtn.setTag(Boolean.TRUE);
            setPushing(!isPushing);
        }
    }

    /**
     * Request codes: 250 and 252 edit text and picture overlays, 251 and 253 add them, 241 returns
     * a background music list, and 240 returns a background image path. Result 255 from an edit
     * means delete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 252) {
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((PictureRecord) intent.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(intent.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && intent != null) {
                addOverlay((PictureRecord) intent.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && intent != null) {
                addOverlay((TextRecord) intent.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 250) {
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextRecord) intent.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(intent.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = intent.getStringArrayListExtra(IntentKey.path.key());
                if (paths != null) {
                    audioDialog.setBgmPlaylist(paths);
                } else {
                    showToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240 && resultCode == RESULT_OK) {
            // The picked image path becomes the background and shows the delete button.
            String path = intent.getStringExtra(IntentKey.path.key());
            if (path != null) {
                setBgImage(path);
            }
        }
    }

    /**
     * Starts an unnamed RTMP record to the first capture URL once every expected capture-size
     * reply has arrived. A failure hides loading and shows the code.
     */
    private void startRtmpRecord() {
        RtmpRecord record = new RtmpRecord();
        record.setUrl(captureSources.get(0).getUrl());
        record.setName("");
        if (service != null) {
            int code = service.startRtmpRecord(record, null);
            if (!DeviceChecks.isSuccess(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    private void updateTransport(boolean checked) {
        setTransportState(checked);
        refreshInfoText();
    }

    /**
     * A selected transport button means transport is hidden, so the service flag is its inverse.
     * The service is changed only when transport is available.
     */
    private void setTransportState(boolean checked) {
        if (service != null && transportAvailable) {
            service.setTransportEnabled(!checked);
        }
        mTransportBtn.setSelected(checked);
        mTransportBtnText.setSelected(checked);
    }

    /**
     * True when the transport button is not visible or is selected. refreshInfoText then leaves
     * out the transport lines.
     */
    private boolean isTransportHidden() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Turning HDMI output on can fail. The button state then stays off and a toast explains it.
     */
    private void setHdmiOut(boolean selected) {
        if (service != null) {
            if (selected) {
                if (!service.startHdmiOut(this)) {
                    showToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            setHdmiState(selected);
        }
    }

    private boolean isHdmiSelected() {
        return mHdmiOutBtn.isSelected();
    }

    private void setHdmiState(boolean selected) {
        mHdmiOutBtn.setSelected(selected);
        if (selected) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * Sets the play button's selected state and label.
     */
    private void setPlayButtonState(boolean pushing) {
        mPlayBtn.setSelected(pushing);
        if (pushing) {
            mPlayBtnText.setText(R.string.show_play_off);
        } else if (localPending) {
            mPlayBtnText.setText(R.string.show_touch_on);
        } else {
            mPlayBtnText.setText(R.string.show_play_on);
        }
    }

    /**
     * Sets the touch button's selected state and label; the idle label is always the touch-on
     * text.
     */
    private void setTouchState(boolean pushing) {
        mTouchBtn.setSelected(pushing);
        if (pushing) {
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    /**
     * Reads the camera's capabilities only for a single-camera preview. Only zoom support is kept;
     * flash and switch support are just logged. Errors are ignored.
     */
    private void updateCamState() {
        zoomEnabled = false;
        HmLogger.debug(getClassTag(), "updateCamState_____");
        if (singleCam) {
            // The camera controller may be missing, and then zoom stays off.
            if (service != null && service.getCameraController() != null) {
                try {
                    boolean flashlightEnabled = service.getCameraController().isFlashlightSupported();
                    boolean toggledCamEnabled = service.getCameraController().isSwitchSupported();
                    zoomEnabled = service.getCameraController().isZoomSupported();
                    HmLogger.debug(getClassTag(), "update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled=" + toggledCamEnabled);
                } catch (Exception ex) {
                }
            }
        } else {
            zoomEnabled = false;
            HmLogger.debug(getClassTag(), "update cam state false");
        }

    }

    /**
     * The dialog is created on first use and kept for later calls.
     */
    public void showOsDialog() {
        if (osDialog == null) {
            createOsDialog();
        }
        if (osDialog != null) {
            osDialog.show();
        }
    }

    /**
     * Lists the logo and text overlay types. A tapped row opens the matching add screen: 253 for a
     * picture and 251 for text.
     */
    private void createOsDialog() {
        if (osDialog == null) {
            osDialog = new Dialog(this, R.style.DefaultDialogStyle);

            View view = LayoutInflater.from(this).inflate(
                    R.layout.view_show_live_os_dialog, null);
            ListView listView = (ListView) view
                    .findViewById(R.id.audioListView);
            List<String> brightList = new ArrayList<>();
            // Stored in a field because the click listener indexes into it by row position.
            overlayTypes = getLogoAndTextItems();
            for (final app.model3.OverlayItem item : overlayTypes) {
                brightList.add(getString(item.getTextRes()));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.item_show_overlay_style,
                    R.id.item_text, brightList);
            listView.setAdapter(adapter);
            osDialog.setCanceledOnTouchOutside(true);
            osDialog.setContentView(view);
            osDialog.setCancelable(true);
            osDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(osDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dismissOsDialog();
                    // Rows past the array's end are ignored after the dialog closes.
                    if (position >= overlayTypes.length) {
                        return;
                    }
                    app.model3.OverlayItem type = overlayTypes[position];
                    if (type == logo) {
                        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.key(), false);
                        intent.putExtra(IntentKey.source.key(), 1);
                        startActivityForResult(intent, 253);
                    } else if (type == text) {
                        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.key(), false);
                        intent.putExtra(IntentKey.source.key(), 1);
                        startActivityForResult(intent, 251);
                    }
                }
            });
        }
    }

    /**
     * Starts the preview again and, if a push ran at offhook, the push through setPushing, whose
     * touch steps start again as after a stop.
     */
    private void resumeAfterCall() {
        phoneOffhook = false;
        // isPushing is set to false so the following setPushing(pushBeforeCall) is not skipped by
        // its early return for an unchanged state.
        isPushing = false;
        touchAddrReady = false;
        touchPushStarted = false;
        initSources();
        setPushing(pushBeforeCall);
    }

    /**
     * Stops the push and preview for a phone call and remembers whether a push was running.
     */
    private void onPhoneOffhook() {
        phoneOffhook = true;
        // The assignment stores the push state and tests it in one step.
        if (pushBeforeCall = isPushing) {
            stopPush();
        }
        // finishing true keeps the stopped hook from running; resumeAfterCall restarts the
        // preview.
        stopPreview(true);
    }

    /**
     * Starts the preview as a 1x1 mosaic of the intent source's tag, then resets the camera state
     * as if no cameras were listed.
     */
    private void initSources() {
        if (service != null) {
            ArrayList<String> leftMics = new ArrayList<>();
            leftMics.add(sourceRecord.getTag());
            // The list holds one tag, matching the one slot of mosaic1x1.
            service.setMosaic(MosaicType.mosaic1x1, leftMics);
            service.startPreview();
        }
        // A null list makes onCamList show loading and set singleCam to false.
        onCamList(null);
    }

    /**
     * Records into the service's record path with the saved file size, then selects the record
     * button and starts the timer.
     */
    private void startRecord() {
        String path = service.getRecordPath();
        service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        setRecordState(true);
    }

    /**
     * The record button's selected state doubles as the recording flag, and timer and notification
     * code read it.
     */
    private void setRecordState(boolean recording) {
        mRecordBtn.setSelected(recording);
        if (recording) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            resetTimeState();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * Puts the slider into steps of 100 kbps above bitrateOffset. With offset 1000, max 8000 and a
     * saved 4000, the maximum is 70 and the progress is 30. Integer division rounds both down.
     */
    private void updateBitrateDialog() {
        int bitrateMin = SourceHelper.getOutBitrate();
        CacheRecorder recorder = cacheRecorder;
        CacheRecorder.SettingItem bitrate = CacheRecorder.SettingItem.bitrate;
        // Read from the field that was just cached in a local.
        recorder.setMaxProgress(bitrate, (bitrateMax - bitrateOffset) / 100);
        cacheRecorder.setProgress(bitrate, (bitrateMin - bitrateOffset) / 100);
        cacheRecorder.setBitrateText(bitrateMin);
    }

    private void showSettingsDialog() {
        if (cacheRecorder != null) {
            updateBitrateDialog();
            cacheRecorder.show();
        }
    }

    /**
     * Shows the icon tip only while pushing, and hides any text tip. MULTIPLY tints the icon with
     * the quality color.
     */
    private void showBadNetIcon(int icon, int color) {
        HmLogger.debug(getClassTag(), "show bad tips,isPush=" + isPushing);
        if (isPushing) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(icon);
            // MULTIPLY keeps the icon's shape and tints it.
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, MSG_BAD_DISMISS);
        }
    }

    /**
     * Shows the text tip only while pushing, and hides any icon tip. The whole tip background
     * takes the given color.
     */
    private void showBadNetText(BadNetType type, String text, int color) {
        HmLogger.debug(getClassTag(), "show bad tips,isPush=" + isPushing);
        if (isPushing) {
            mBadNetTip.setText(text);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, MSG_BAD_DISMISS);
        }
    }

    /**
     * Removes any queued message 243 so a late one cannot act after the tip is gone, then hides
     * both tips.
     */
    private void dismissBadNet() {
        uiHandler.removeMessages(243);
        HmLogger.debug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * The encoder's rotation value is shown as a delay in seconds after a push starts. A value of
     * 5 shows the label plus "5s", and 0 or less hides the line.
     */
    private void refreshDelayText() {
        if (!isPlayTagged() && !isTouchTagged2()) {
            mDelayPublishText.setVisibility(View.GONE);
        } else if (service != null) {
            // With no service and a tagged button, the line keeps its current visibility.
            if (service.getEncoderConfig().getRotation() <= 0) {
                mDelayPublishText.setVisibility(View.GONE);
            } else {
                mDelayPublishText.setVisibility(View.VISIBLE);
                setDelayText(service.getEncoderConfig().getRotation());
            }
        }
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void setDelayText(int seconds) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + seconds + "s");
    }

    /**
     * Package visible because onDeviceStatus updates it from a posted Runnable.
     */
    void setElecText(int elec) {
        mElecText.setText(getString(R.string.text_electricity) + elec + TAG_ELECTRIC);
    }

    /**
     * Needs a bound service; the callers run only after the service is available.
     */
    private void applyBorderCheck() {
        service.setBorderEnabled(PrefsStore.getBoolean(PrefKey.setBoarderCheck, false));
    }

    /**
     * Shows a top snackbar tip, half the screen wide, only on low-performance devices.
     */
    private void checkLowSysTips() {
        if (AppConfig.isLowPerformance()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(-65536).v(-256)
                            .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
        }
    }

    /**
     * The path is stored in the button's tag, and the delete button appears whenever a background
     * is set.
     */
    private void setBgImage(String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackground(path, true);
        }
    }

    /**
     * Replaces the records. A null list leaves the list empty.
     */
    private void updateTransportRecords(List<TransportRecord> list) {
        transportRecords.clear();
        if (list != null) {
            transportRecords.addAll(list);
        }
        refreshInfoText();
    }

    /**
     * Redraws only when the mixer fps actually changes.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.debug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            refreshInfoText();
        }
    }

    private void updatePushState(String state) {
        HmLogger.debug(getClassTag(), "update state=" + state);
        stateText = state;
        refreshInfoText();
    }

    /**
     * A bitrate of -1 is stored as is, but an fps of -1 keeps the last known fps. So a report
     * without fps does not clear the shown frame rate.
     */
    private void updateBitrateInfo(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.debug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        // Bitrates overwrite every time; only the fps values keep the last known value.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        refreshInfoText();
    }

    /**
     * Same rules as updateBitrateInfo, for every target after index 0.
     */
    private void updateSecondBitrateInfo(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.debug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        secondInputBitrate = inputBitrate;
        if (inputFps > -1) {
            secondInputFps = inputFps;
        }
        secondOutputBitrate = outputBitrate;
        if (outputFps > -1) {
            secondOutputFps = outputFps;
        }
        refreshInfoText();
    }

    /**
     * Builds the info line: the size ("1920 * 1080" when known), then the mixer fps, then the
     * codec name, on a highlight background. Transport lines and plugin status are appended while
     * pushing with transport shown. The bitrate label is drawn only while pushing.
     */
    private void refreshInfoText() {
        StringBuffer buffer = new StringBuffer();
        Point viewSize = this.viewSize;
        // A zero width or height means no size report yet, so the size is left out.
        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(this.viewSize.x + " * " + this.viewSize.y);
            buffer.append("  ");
        }
        // The mixer fps appears only on hardware devices with a service and a reported value.
        if (mixFps != -1 && service != null && AppConfig.isHardwareDevice()) {
            buffer.append(mixFps);
            buffer.append("  ");
        }
        buffer.append(modeText);
        int color = getResources().getColor(R.color.damu_gift_back_color);
        int length = buffer.length();
        String bitText = "";
        if (length > 0) {
            // The trailing spaces widen the highlight past the last word.
            SpannableString string = new SpannableString(buffer.toString() + "  ");
            string.setSpan(new BackgroundColorSpan(color), 0, string.length(), 33);
            mInfoText.setText(string);
        } else {
            mInfoText.setText("");
        }
        // Transport details appear only while pushing and only when the transport button is
        // visible and not selected.
        if (!isTransportHidden() && isPushing) {
            if ((localPending || isTouchTagged2()) && transportRecords.size() > 0) {
                AppUtils.appendInfoList(this, mInfoText, transportRecords);
            }
            if (transportAvailable) {
                TaskState state = pluginState;
                if (state != null) {
                    AppUtils.appendStatus(this, mInfoText, state);
                }
            }
        }
        if (isPushing) {
            int firstPad;
            int secondPad;
            // With one target only the first output bitrate is shown. For example, 850 gives a pad
            // of 5 - 3 = 2, so the first two characters are drawn transparent and the digits line
            // up with 5-digit values.
            if (captureSources.size() <= 1) {
                int bitrate = outputBitrate;
                if (bitrate <= -1) {
                    secondPad = 0;
                    firstPad = 0;
                } else {
                    bitText = SourceHelper.formatBitrate(bitrate, 5);
                    // The pad counts the digits that are missing from 5, so a 5-digit value has no
                    // pad.
                    firstPad = 5 - ("" + outputBitrate).length();
                    secondPad = 0;
                }
            } else {
                // With two or more targets, both bitrates share the label, and the first is
                // followed by a space.
                if (outputBitrate > -1) {
                    bitText = SourceHelper.formatBitrate(outputBitrate, 5) + " ";
                    firstPad = 5 - ("" + outputBitrate).length();
                } else {
                    bitText = "";
                    firstPad = 0;
                }
                if (secondOutputBitrate > -1) {
                    bitText = bitText + SourceHelper.formatBitrate(secondOutputBitrate, 5);
                    secondPad = 5 - ("" + secondOutputBitrate).length();
                } else {
                    secondPad = 0;
                }
            }
            if (!AppUtils.isEmpty(bitText)) {
                // leading padding characters are made transparent so the numbers stay aligned
                SpannableString string = new SpannableString(bitText);
                if (firstPad > 0) {
                    string.setSpan(new ForegroundColorSpan(0), 0, firstPad, 33);
                }
                // The second value's pad starts at index 10 when a first value is present, and at
                // 0 when it stands alone.
                if (secondPad > 0) {
                    if (outputBitrate > -1) {
                        string.setSpan(new ForegroundColorSpan(0), 10, secondPad + 10, 33);
                    } else {
                        string.setSpan(new ForegroundColorSpan(0), 0, secondPad, 33);
                    }
                }
                mBitText.setText(string);
            } else {
                mBitText.setText(null);
            }
        }
    }

    /**
     * The audio dialog is built before initViews selects its source. A change to the music list
     * opens the picker with request 241, and the result goes to setBgmPlaylist.
     */
    private void initAudioDialog() {
        (audioDialog = new LiveAudioDialog(this, false, 1)).setService(service);
        audioDialog.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean muted) {
            }

            @Override
            public boolean isVolumeLockedAt(int position) {
                return false;
            }

            // The picker gets the current paths, so it can start from the existing playlist.
            @Override
            public void onBgmListChanged(ArrayList<String> paths) {
                Intent intent = new Intent(SingleDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.key(), paths);
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The settings dialog works in the single-source layout. Deleting a device asks for
     * confirmation with prompt type 1 and passes the path as the prompt's data.
     */
    private void initSettingsDialog() {
        (settingsDialog = new VideoSettingsDialog(this)).setMode(DirectorLayout.Single);
        settingsDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String path) {
                showPromptDialog(1, path);
                dismissSettings();
            }
        });
        settingsDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onAspectChanged(String path) {
            }

            @Override
            public void onRefreshStarted(String text) {
                showLoadingText(text);
            }

            @Override
            public void onCropBoxChanged(String path) {
            }

            @Override
            public void onVolumeChanged() {
            }

            @Override
            public void onRotateRequested(String path) {
            }

            // When the settings become visible, a close is queued for 3 seconds later.
            @Override
            public void onSettingsVisible() {
                dismissSettingsDelayed();
            }

            @Override
            public void onSettingsUpdated() {
                DialogHelper.showDialogSafely(settingsDialog);
            }
        });
    }

    /**
     * Message 16 closes the settings dialog after 3000 ms.
     */
    private void dismissSettingsDelayed() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * Built once and kept. Its listener saves each changed setting and, when a service is bound,
     * applies it to the encoder config.
     */
    private void initCacheRecorder() {
        // The null check keeps a second call from replacing the panel and its listener.
        if (cacheRecorder == null) {
            (cacheRecorder = new CacheRecorder(this)).setSnService(service);
            cacheRecorder.setScreenMode(DirectorLayout.Single);
            cacheRecorder.setSourceModeBorder(PrefsStore.getBoolean(PrefKey.setBoarderCheck, false));
            cacheRecorder.setModeSwitch(SourceHelper.getTransitionType());
            cacheRecorder.setCacheRecorderLogoChecked(PrefsStore.getBoolean(PrefKey.setCahceRecorderLogoCheck, true));
            cacheRecorder.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int position) {
                    EncoderConfig.TransitionType option = EncoderConfig.TransitionType.fromId(position);
                    SourceHelper.saveTransitionType(option);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(option);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.putBoolean(PrefKey.setBoarderCheck, checked);
                    applyBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean visible) {

                }

                @Override
                public void onMirrorAngleChanged(int position) {
                    MirrorMode view = MirrorMode.fromValue(position);
                    SourceHelper.saveMirrorAngle(view);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(view);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean fallSelected) {

                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                // While dragging, the label shows percent * 100 + bitrateOffset. With offset 1000
                // and a position of 25 it shows 3500 kbps; nothing is saved until the drag stops.
                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int percent, boolean fromUser) {
                    if (fromUser && service != null && item == CacheRecorder.SettingItem.bitrate) {
                        int kbps = percent * 100 + bitrateOffset;
                        cacheRecorder.setBitrateText(kbps);
                    }
                }

                // When the drag ends, the same kbps value is saved as the output bitrate and sent
                // to the service after toByteRate conversion.
                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    CacheRecorder.SettingItem bitrate = CacheRecorder.SettingItem.bitrate;
                    if (item == bitrate) {
                        int cur = cacheRecorder.getProgress(bitrate) * 100 + bitrateOffset;
                        HmLogger.debug(getClassTag(), "update rate=" + cur);
                        cacheRecorder.setBitrateText(cur);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, cur);
                        HmLogger.debug(getClassTag(), "save rate=" + cur);
                        service.setOutBitrate(SourceHelper.toByteRate(cur));
                    }
                }
            });
            cacheRecorder.setMirrorAngle(SourceHelper.getMirrorAngle());
        }
    }

    /**
     * Shows the overlay again only if it is selected, so the engine draws the edited version.
     */
    private void syncOverlayAdd(OverlayItem item) {
        if (osAdapter.isSelected(item.getName())) {
            if (service != null) {
                service.showOverlay(item);
            }
        }
    }

    /**
     * Shows a prompt whose data is passed through, with the default message for its type.
     */
    private void showPromptDialog(int type, Object data) {
        showPrompt(type, data, null);
    }

    /**
     * Sets the popup's type, texts and data, then shows it. The type is read back in the popup
     * callback to decide what confirm or cancel does. Types with no case here are not shown.
     */
    private void showPrompt(int type, Object data, String message) {
        getPopupDialog().setType(type);
        // Type 0 is the exit confirmation, 1 deletes a source, 4 and 5 are capacity prompts, 7 is
        // the transport prompt, 10 is the first-record tip and 12 is the H.265 prompt.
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
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord source = (SourceRecord) data;
                getPopupDialog().setData(data);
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
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 4: {
                // Capacity prompts cannot be cancelled and have only the negative button. A
                // message passed in replaces the default text, which uses the saved alarm size.
                getPopupDialog().setCancelable(false);
                String text = message == null
                        ? getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize())
                        : message;
                getPopupDialog().setMessage(text);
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
                getPopupDialog().setMessage(R.string.propmt_transport_push);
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
            // Creates the record folder when it is missing, so the free space can be measured. If
            // it still does not exist, 0 is shown as the free space.
            case 10: {
                if (service != null) {
                    String path = service.getRecordPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The folder is checked again after mkdirs; if creation failed, the free space
                    // is 0 rather than a read from a missing path.
                    long freeSpace = new File(path).exists() ? getAvailableSizeKb(path) : 0L;
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            toSdcardPath(path), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            }
            // Prompt 12's positive button only closes it; its negative button, handled in
            // onCancel, switches to H.264.
            case 12:
                getPopupDialog().setMessage(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(R.string.i_known);
                getPopupDialog().setNegativeText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Transport records are passed on only while pushing; later ones are dropped.
     */
    @Override
    public void onListItems(List<TransportRecord> records) {
        if (isPushing) {
            sendMessageWithObj(uiHandler, 223, records);
        }
    }

    public void onCapacityInsufficient() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendMessageWithObj(uiHandler, 222, list);
    }

    @Override
    public void onClearText(String error) {

    }

    /**
     * arg1 carries the recording flag and obj carries the optional error text.
     */
    public void onRecordStateChanged(boolean recording, String text) {
        sendMessageWithData(uiHandler, MSG_SHOW_RECORD_ANIM, recording ? 1 : 0, 0, text, null);
    }

    // EventDispatcher3's CallbackD pair (touch/MLP address failure and reply): VS posts the same
    // 190/191 from onTextReceived/onObjectReceived.
    @Override
    public void onTextReceived(String error) {
        // Touch-related errors are passed on only when the touch button is offered on this screen.
        if (touchAvailable) {
            sendMessageWithObj(uiHandler, 190, error);
        }
    }

    /**
     * The filtered list is given to the service first, then posted for the adapter and the
     * one-time restore of saved selections.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> list) {
        List<OverlayItem> filtered = SourceHelper.filterSourceRecords(list, false);
        if (service != null) {
            service.setOverlays(filtered);
        }
        sendMessageWithObj(uiHandler, 239, filtered);
    }

    @Override
    public void onItem(SourceRecord source) {
        // The work runs on the UI thread because it changes the surface's visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (source == null && playSurface != null) {
                    playSurface.setVisibility(View.INVISIBLE);
                    playSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only the extra text is shown; the error and live codes are not used.
     */
    @Override
    public void onTriple(int err, int live, String extra) {
        sendMessageWithObj(uiHandler, MSG_LIVE_TIMEOUT, extra);
    }

    // SecondaryListenerHub's task-state report (VS/DL3 onReportLoaded, message 202 as here).
    @Override
    public void onReportLoaded(TaskState state) {
        sendMessageWithObj(uiHandler, 202, state);
    }

    /**
     * Width and height travel in arg1 and arg2, and the surface is the message object.
     */
    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView surface, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, surface, null);
    }

    /**
     * Each record is copied before posting, so the handler works on objects the engine cannot
     * change afterwards.
     */
    @Override
    public void onList(List<StreamRecord> records) {
        List list = new ArrayList<>();
        for (StreamRecord r : records) {
            list.add(new StreamRecord().copyFrom(r));
        }
        sendMessageWithObj(uiHandler, MSG_STREAM_RECORDS, list);
    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String exist) {

    }

    public void onCallRinging(String id) {
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onTextPair(String id, int channel, String mac) {

    }

    /**
     * The source travels in the bundle because the surface already fills the message object.
     */
    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView surface, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.key(), source);
        sendMessageWithData(uiHandler, MSG_ADD_PLAY_SURFACE, width, height, surface, bundle);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPairText(String path, String err) {

    }

    /**
     * The call state is passed on as message 2, which stops the push and preview.
     */
    public void onCallOffhook(String id) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onListChange(ArrayList<SessionInfo> list, SessionInfo current) {
        sendMessageWithObj(uiHandler, 200, list);
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSize(int width, int height, String hardware, boolean skip) {
        if (AppConfig.isPlus()) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    @Override
    public void onTextChanged(String error) {

    }

    /**
     * Flag false tells message 207 to remove this filter surface.
     */
    @Override
    public void onItemSurface(SourceRecord source, SurfaceView surface) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), source.getTag());
        bundle.putBoolean(IntentKey.flag.key(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, surface, bundle);
    }

    /**
     * Flag true tells message 207 to add this filter surface.
     */
    @Override
    public void onItemSurfaceChange(SourceRecord source, SurfaceView surface) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), source.getTag());
        bundle.putBoolean(IntentKey.flag.key(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, surface, bundle);
    }

    @Override
    public void onTextOnly(String message) {
        sendMessageWithObj(uiHandler, MSG_NEW_LIVE_EVENT, message);
    }

    @Override
    public void onAction(String error) {
        sendMessageWithObj(uiHandler, 8, error);
    }

    /**
     * The RTMP address reply is passed on only when touch push is offered.
     */
    @Override
    public void onObjectReceived(FlowItem response) {
        if (touchAvailable) {
            sendMessageWithObj(uiHandler, 191, response);
        }
    }

    @Override
    public void onDualFlags(boolean checked, boolean prompt) {
        sendMessageWithData(uiHandler, 182, checked ? 1 : 0, prompt ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord source, String error) {
        Bundle bundle = new Bundle();
        if (source != null) {
            bundle.putString(IntentKey.id.key(), source.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, error, bundle);
    }

    public void onCallIdle(String id) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onDeviceText(String info) {
        sendMessageWithObj(uiHandler, 213, info);
    }

    @Override
    public void onError(String message) {
        sendMessageWithObj(uiHandler, 241, message);
    }

    public void onOrientationInfo(String address, String orientation) {

    }

    /**
     * Statistics are passed on only while pushing, so nothing lands on the label after a stop.
     */
    @Override
    public void onRect(String url, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (isPushing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, url, bundle);
        }
    }

    @Override
    public void onFloat(String id, float progress, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.key(), progress);
        sendMessageWithData(uiHandler, 227, state, 0, id, bundle);
    }

    /**
     * Only a null id with a non-null message is passed on.
     */
    @Override
    public void onHeader(String id, ChatMessage message) {
        if (AppUtils.isEqual(id, null)) {
            if (message == null) {
                return;
            }
            HmLogger.debug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(uiHandler, 252, message);
        }
    }

    /**
     * The requested URL travels in the bundle so message 225 can find the target whose host to
     * set.
     */
    @Override
    public void onPairChanged(String url, String address) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.key(), url);
        sendMessageWithBundle(uiHandler, 225, address, bundle);
    }

    /**
     * Mixer fps goes to MSG_UPDATE_MIXFPS, which ignores repeats.
     */
    @Override
    public void onRectIndex(int fps) {
        sendMessageWithObj(uiHandler, MSG_UPDATE_MIXFPS, fps);
    }

    public void onRtmpRecords(List<RtmpRecord> list) {

    }

    /**
     * Touch record failure; message 188 clears the press tags.
     */
    public void onRecordPair(RtmpRecord record, String id, String error) {
        sendMessageWithObj(uiHandler, 188, error);
    }

    /**
     * Toasts that the channel opened or closed, then posts the service's RTMP sources.
     */
    @Override
    public void onIndexed(int channel, OpenState state) {
        if (state == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_opened, "" + channel));
        } else {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_closed, "" + channel));
        }
        if (service != null) {
            sendMessageWithObj(uiHandler, 200, service.getRtmpSources());
        }
    }

    @Override
    public void onResetText(String id) {

    }

    /**
     * Only the first ready signal is passed on.
     */
    @Override
    public void onReady() {
        if (hostReady) {
            return;
        }
        hostReady = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    /**
     * The size reported is shown in the capacity alarm prompt.
     */
    @Override
    public void onTime(long size) {
        sendMessageWithObj(uiHandler, 205, size);
    }

    @Override
    public void onNotice(String id) {

    }

    @Override
    public void onPairObject(String address, DeviceInfo2 box) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), address);
        sendMessageWithBundle(uiHandler, 230, box, bundle);
    }

    /**
     * Both flags travel as 0 or 1 in arg1 and arg2.
     */
    @Override
    public void onFlags(boolean played, boolean online) {
        sendMessageWithData(uiHandler, 251, played ? 1 : 0, online ? 1 : 0, null, null);
    }

    @Override
    public void onRangeItem(SourceRecord source, int width, int height) {
        sendMessageWithData(uiHandler, 203, width, height, source.getTag(), null);
    }

    public void onPlusSettingsChanged(String name) {
        sendEmptyMessage(uiHandler, MSG_GET_PLUS_SETTINGS);
    }

    /**
     * Runs on the handler's thread. The temperature is an integer divided by 10 and is shown only
     * when the CPU reading is unavailable, so 456 shows 45℃.
     */
    public void onDeviceStatus(int battery, int temperature) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A temperature of 0 or below is not shown.
                if (!tempVisible && temperature > 0) {
                    mTempTextView.setText(temperature / 10 + "\u2103");
                }
                setElecText(battery);
            }
        });
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        sendMessageWithObj(uiHandler, 238, list);
    }

    public void onPlusSettingsUpdated(String resp) {
        sendEmptyMessage(uiHandler, MSG_GET_PLUS_SETTINGS);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> textKeys) {
        List<SceneConfig> records = SceneFactory.toScenes(textKeys);
        sendMessageWithObj(uiHandler, 181, records);
    }

    /**
     * Touch record success; message 189 marks touchPushStarted and retries setPushing(true).
     */
    public void onRecordText(RtmpRecord record, String id) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(list, false));
    }

    @Override
    public void onString(String id) {

    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> settings) {
        sendMessageWithObj(uiHandler, MSG_REFRESH_PLUS_SETTINGS, settings);
    }

    /**
     * Only the error index is passed on; the text is not used.
     */
    @Override
    public void onTextIndex(String inner, int err) {
        sendMessageWithObj(uiHandler, MSG_LIVE_ERROR, err);
    }

    @Override
    public void onDeviceAlt(String mac) {

    }

    @Override
    public void onUserViewReady(SourceRecord source, View surface) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), source.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, surface, bundle);
    }

    public void onBoxConnected(String url, String callee) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), url);
        sendMessageWithBundle(uiHandler, 229, callee, bundle);
        if (service != null) {
            service.searchDevices();
        }
    }

    public void onDanmakuEvent(String error) {
        sendMessageWithObj(uiHandler, 211, error);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {

    }

    @Override
    public void onValue(String name) {
        sendMessageWithObj(uiHandler, MSG_AUDIO_NAME, name);
    }

    /**
     * The code and text become a readable message. Debug builds only toast it. Otherwise the push
     * is stopped (226), and codes 408 and 481 also start a new MLP address lookup.
     */
    @Override
    public void onIntText(int code, String message) {
        String msg = SipErrorMessages.getErrorMessage(getApplicationContext(), code, message);
        if (AppConfig.debugMode) {
            sendMessageWithObj(uiHandler, 8, msg);
        } else {
            sendMessageWithObj(uiHandler, 226, msg);
            // The new lookup is silent and only marks the capture URL ready again.
            if (code == 408 || code == 481) {
                startCapture(false);
            }
        }
    }

    @Override
    public void onUsbConnect(int action, int create, boolean video, USBMonitor.UsbControlBlock block, InputType deviceType) {
        sendMessageWithData(uiHandler, 245, video ? 1 : 0, 0, deviceType, null);
    }

    /**
     * Only video-share failures are passed on, and message MSG_RESHARE_FAIL shows them only while
     * loading is up.
     */
    @Override
    public void onStateMessage(MediaRecord record, String error) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(uiHandler, MSG_RESHARE_FAIL, error);
        }
    }

    /**
     * Only video-share successes are passed on.
     */
    @Override
    public void onState(MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, MSG_RESHARE_SUCCESS);
        }
    }

    /**
     * arg1 is 1 for finished; the path is the message object that message 234 matches in the
     * settings dialog.
     */
    @Override
    public void onFlag(String path, boolean finished) {
        sendMessageWithData(uiHandler, 234, finished ? 1 : 0, 0, path, null);
    }

    /**
     * The engine says it is done; MSG_EXIT hides loading and finishes the screen.
     */
    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, MSG_EXIT);
    }

    @Override
    public void onFlagIndex(SourceRecord source, int plugin, boolean success) {
        sendMessageWithData(uiHandler, 206, plugin, success ? 1 : 0, source.getAudioSrcRecord().getId(), null);
    }

    /**
     * A null list is dropped. Each record is copied before posting.
     */
    @Override
    public void onItemListReady(List<DevRecord> records) {
        if (records == null) {
            return;
        }
        List list = new ArrayList<>();
        for (DevRecord r : records) {
            list.add(new DevRecord().copyFrom(r));
        }
        sendMessageWithObj(uiHandler, 231, list);
    }

    /**
     * Push failure with its message; the codes are not used.
     */
    @Override
    public void onIndexText(int id, int capture, String errorMessage) {
        sendMessageWithObj(uiHandler, MSG_PUSH_FAIL, errorMessage);
    }

    @Override
    public void onInfo(String text) {
        // TextListener's "push address in use" notice (RtmpPublisher); this screen shows nothing for it.
    }

    /**
     * States of the preview area, switched only through setPreviewState.
     */
    private enum PreviewState {
        playing, stopped, loading
    }

    /**
     * Kinds of bad-network tip; only pushError is used by showBadNetText in this class.
     */
    public enum BadNetType {
        netError, pushError, netState, addrAccupy
    }
}
