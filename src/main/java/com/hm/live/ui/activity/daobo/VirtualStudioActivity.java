package com.hm.live.ui.activity.daobo;

import app.dispatch.ListenerRegistry;
import app.event.EventDispatcher;
import app.listener.EventDispatcher2;
import app.listener.ConnectionManager;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.ListenerRegistry2;
import app.listener.MessageHub;
import app.listener.CallbackRegistry;
import app.listener.ShareRegistry;
import app.listener.DataRegistry;
import app.listener.ConferenceListenerRegistry;
import app.listener.ListenerHub2;
import app.listener.CallbackHub;
import app.listener.ProfileListenerRegistry;
import app.listener.SecondaryListenerHub;
import android.graphics.Color;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import app.device.model.DevRecord;
import butterknife.BindView;
import app.camera.model.StreamRecordSettings;
import account.ChatMessage;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.config2.AppConfig;
import device.DeviceHelper;
import app.dispatch.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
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
import app.dispatch.RangeListener;
import app.dispatch.RectListener;
import app.dispatch.SizeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import floater.PopSurfaceChecker;
import flow.FlowItem;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.listener.Callback;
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
import app.listener.SoundEffectListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.audio.type.InputType;
import app.model3.IntentKey;
import app.model3.RtspType;
import app.model3.LiveConfig;
import app.model3.BoxStreamType;
import notification.PlayNotificationManager;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.widgets.func.GameDialog;
import com.sn.stream.model.CustomBoxRecord;
import java.util.HashMap;
import app.stream.OverlayItem;
import app.stream.StreamSession;
import app.stream.SessionInfo;
import app.config2.PrefKey;
import app.util2.LiveUtils;
import app.util2.DeviceInfo2;
import app.util2.DlnaPresenter;
import app.util3.DeviceChecks;
import app.net.task.DeviceType;
import app.audio.type.SourceType;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.ui.SceneAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.mode.VipHolder;
import static app.net.task.SourceType.VirtualGuide;
import static app.audio.type.DeviceType.LocalRtmpService;
import static app.audio.type.DeviceType.SoundEffect;
import static app.model3.OverlayItem.getVisibleItems;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.title;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.textGroup;
import static app.model3.OverlayItem.vote;
import static app.model3.OverlayItem.woao;
import static app.media.FileUtils2.getAvailableSizeKb;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config2.LiveState;
import app.config3.DirectorLayout;
import app.danmu.DanmuMessageHelper;
import app.live.model.FeatureType;
import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import app.util2.VipHelper;
import app.util3.LiveReporter;
import app.util3.StringUtils;
import app.util3.TimerHelper;
import account.ReportEvent;
import filter.FilterType;
import live.habit.HabitLogger;
import app.listener.ChatListener;
import app.listener.RtmpListener;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.config3.DirectorScene;
import player.Player;
import valvivik.WoaoScoreDialog;
import app.stream.TransportRecord;
import app.util2.ViewAnimUtils;
import com.hm.live.ui.activity.remotecontrol.RemoteCommand;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import android.view.WindowManager;
import app.camera.UvcCameraController;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import app.stream.EncoderConfig;
import app.stream.VideoFilterRecord;
import app.report2.ReportActionTask;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.GridView;
import account.ControlState;
import app.manager.VirtualGuideHelper;
import app.render.GlRenderThread;
import app.util2.KeyUtils;
import app.util2.UrlUtils;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import app.listener.PlaceholderListener;
import app.listener.PlayerListener;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import app.audio.type.MirrorMode;
import app.danmu.DanmuController;
import app.doodle.BitmapUtils;
import app.model3.ListUtils;
import app.model3.RoomType;
import app.scene.SceneFactory;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import app.listener.StartListener;
import android.widget.AdapterView;
import android.widget.SeekBar;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import java.util.Arrays;
import app.model3.AddSourceKind;
import app.camera.util.DeviceSourceManager;
import app.listener.GiftListener;
import android.content.DialogInterface;
import app.callback.DeleteCallback;
import app.manager.IntentHelper;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import app.listener.LiveStateListener;
import app.listener.NetworkStateListener;
import app.model3.HotKey;
import app.model3.NumpadKey;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import app.model3.ModeRepository;
import app.util2.NetworkUtils;
import app.listener.ServiceCallback;
import app.util3.WifiHelper;
import app.stream2.CameraHelper;
import app.base.LiveManager;
import android.os.Bundle;
import butterknife.OnClick;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import app.report2.ReportThirdPushStreamTask;
import app.listener.ChannelListener;
import android.view.ScaleGestureDetector;
import account.KeyValuePair;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.widgets.board.TouchBoard;
import app.crop.PptManager;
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
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.CameraResolution;
import model.ThreadSetting;
import app.model3.VideoCodec;
import app.model3.H264Profile;
import app.stream.SelectableItem;
import app.stream.StreamSettings;
import app.util2.DensityUtils;
import app.util2.FileUtils2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.settings.NetworkInterface2;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import com.hm.live.greendao.PngsInfo;
import com.serenegiant.usb.USBMonitor;
import app.errors.SipErrorMessages;
import app.manager.ActivityStack;

public class VirtualStudioActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, RecordsListener, PlaceholderListener3, TextListener2, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ClearListener, TextOnlyListener, ActionListener, SizeListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, TripleStringCallback, MessageListener, ChatListener, PlaceholderListener, PlayerListener, StartListener, GiftListener, LiveStateListener, NetworkStateListener, ServiceCallback, ChannelListener, app.listener.RecordTextListener {
    boolean mlpInfoReady;
    boolean mlpConfirmed;
    DirectedOsAdapter osAdapter;
    private boolean audioAllowed;
    private boolean playPending;
    private boolean isPaused;
    DanmuDialog danmuDialog;
    private Timer pollTimer;
    private TimerTask pollTask;
    private LiveAudioDialog funcPanel;
    private Timer clockTimer;
    private SourceRecord selectedSource;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    RemoteControlManager contentChecker;
    /**
     * Set elsewhere and cleared by message 203 once the matching tag's size arrives or the pop
     * surface takes the update.
     */
    String pendingSourceTag;
    private int focusMinY;
    /**
     * Holds the last TelephonyManager call state, written by messages 2, 3 and 4.
     */
    private int batteryLevel;
    @BindView(com.hm.live.R.id.danmu_content)
    public TextView mDanmuContent;
    @BindView(com.hm.live.R.id.filter_surface_container)
    public RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.os_recyclerview)
    public RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.play_btn)
    public ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.record_btn)
    public ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.rtsps_btn)
    public ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.text_time)
    public TextView mTimeText;
    // Bound by VirtualStudioActivity_ViewBinding; the screen code does not read them.
    @BindView(com.hm.live.R.id.share_screen_btn_text)
    public TextView mShareScreenBtnText;
    @BindView(com.hm.live.R.id.settings_btn_text)
    public TextView mSettingsBtnText;
    @BindView(com.hm.live.R.id.settings_btn_lyt)
    public View mSettingsBtnLyt;
    @BindView(com.hm.live.R.id.settings_btn)
    public ImageView mSettingsBtn;
    @BindView(com.hm.live.R.id.local_volume_layout)
    public View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.btn_change_os_mode)
    public View mDirectedBtn;
    @BindView(com.hm.live.R.id.black_btn_lyt)
    public View mBlackBtnLyt;
    @BindView(com.hm.live.R.id.bg_btn_text)
    public TextView mBgBtnText;
    @BindView(com.hm.live.R.id.bg_btn_lyt)
    public View mBgBtnLyt;
    @BindView(com.hm.live.R.id.atmosphere_btn_text)
    public View mAtmosphereBtnText;
    @BindView(com.hm.live.R.id.atmosphere_btn)
    public View mAtmosphereBtn;
    private TaskState overlayInfo;
    Timer recordTimer;
    TimerTask recordTask;
    private AtmospherePopAdapter atmosphereAdapter;
    PicsAdapter picsAdapter;
    private OverlayItem[] adLayers;
    View beautyButton;
    MagicFilterPopAdapter filterAdapter;
    boolean filterVisible;
    private SourceRecord firstExtraSource;
    private Animation animation;
    private SourceRecord secondExtraSource;
    VoteDialog voteDialog;
    private ListSourceItemDialog sourceDialog;
    private SceneAdapter audioController;
    boolean mlpQuerying;
    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> fetchedScenes = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Received scenes replace fetchedScenes wholesale. The custom-scene match below searches
     * modeList, not the list just received.
     */
    private int selectedSlot = -1;
    private int selectedScene = -1;
    private int selectedFilter = -1;
    private int selectedEffect = -1;
    private int selectedTone = -1;
    private long goliveTime = 0L;
    private Set<Integer> selectedIds = new HashSet<>();
    private boolean isMute = false;
    /**
     * mlpConfirmed is set here and read by message 225 to skip the RTMP record step.
     */
    private List<Object> atmosphereItems = new ArrayList<>();
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    /**
     * aggregateSources is reset to a single target holding the returned URL.
     */
    private Point boardEnd = new Point();
    private boolean liveStarted = false;
    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();
    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();

    private enum ErrorKind {
        /* 网络断开 */
        netError,
        /* 推流失败 */
        pushError,
        /* 网络状态不好 */
        netState,
        /* 地址被占用 */
        addrAccupy,
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every case below runs on that thread. That thread must be the UI thread, because the cases
     * touch views directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The content checker sees every message first, including codes the switch ignores and
            // cases that later return early.
            RemoteControlManager checker = contentChecker;
            if (checker != null) {
                checker.handleMessage(msg);
            }

            switch (msg.what) {
                // This case is reached from message 214 with the service's stream settings. A
                // missing RtspType tag on the button, or no IP for that type, resets the preview.
                // Posted 3 s after a volume action on the settings dialog (postDelayedTick) and removed
                // before the next one: hides that dialog, as case 16 does in V20 and the V88 screens.
                case 16:
                    dismissSettingsDialog();
                    break;
                case 17:
                    DialogHelper.dismiss(funcPanel);
                    // Effect index 1 reports the network level to the end listener and every other
                    // index to the start listener. The icon is updated in both cases.
                    break;
                case 159:
                    // The "ADD" string is appended after the records, so the adapter receives a
                    // mixed list of records and one string.
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                // During an mlp query, a failure clears the flag and restores the start state.
                // Otherwise the error is shown only if a play is pending and loading is visible.
                // playPending is cleared on both paths.
                case 1: {
                    // mlpQuerying picks the path. While it is set, the host goes to the matching
                    // aggregateSources entry and the start flow continues. Otherwise the host goes
                    // to cameraList and the pending play completes.
                    if (!isRecordSelected() && !liveStarted) {
                        break;
                    }
                    long time = (Long) msg.obj;
                    // The reply is applied only if the pending selection is still a DevRecord with
                    // the same IP. Replies for a box the user has since moved away from are
                    // ignored.
                    mTimeText.setText(AppUtils.formatDuration(time));
                    // Same flow as message 229, but the URLs come from the BoxAddress in msg.obj
                    // instead of being built from the IP.
                    if (time % 60L == 0L) {
                        // New boxes are detected by serial number against the previous boxList, so
                        // this must run before boxList is replaced. A box whose getSn() is null in
                        // the old list would throw.
                        PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                    }
                    break;
                }
                case 2:
                    // arg1 == 1 means success. Otherwise the link is finished, and the link state
                    // is cleared only when an error text came with the message.
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // Only a surface without a parent is attached; one already in a view tree is
                    // ignored.
                    lockFocusAndStop();
                    // The extras are inserted at index SourceSlots.fixedCount(), between the fixed
                    // slots and the rest of the received list. For example, with a fixed count of
                    // 3 and 5 received sources, the extras take indexes 3 onward and the last two
                    // received entries move behind them. ArrayList.addAll(index, ...) throws if
                    // the received list is shorter than the fixed count.
                    batteryLevel = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // The focus state is reset only when the call was answered (OFFHOOK). A call
                    // that rang and went idle without being answered does not reset it.
                    if (batteryLevel == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetFocusState();
                    }
                    batteryLevel = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case 4:
                    // Stats go to the first, second or third display by effect index. Missing
                    // bundle keys read as -1, and other indexes update nothing but still dismiss
                    // loading.
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    // A ringing call only warns while playing; the live is paused only at OFFHOOK
                    // (message 2).
                    if (isPlaying()) {
                        // Size changes are ignored while playing.
                        showErrorToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    // Message types other than chat, gift, enter and status are dropped.
                    batteryLevel = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case 5:
                    // A surface that already has a parent is not attached. Message 254 is posted
                    // instead, which stops both pushing and recording.
                    dismissZoomBar();
                    break;
                case 6:
                    // The record is re-added as a new copy, and only while it is still selected in
                    // osAdapter. osAdapter itself is not null-checked.
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getName())) {
                            SysTimeRecord newTime = new SysTimeRecord();
                            newTime.copyFrom(sysTimeRecord);
                            service.addRecord(newTime);
                        }
                    }
                    break;
                case 7:
                    dismissSettingsDialog();
                    break;
                case 8: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                    break;
                }
                case 9:
                    // Same rule as message 6, applied to the title record.
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getName())) {
                            TitleRecord newTitle = new TitleRecord();
                            newTitle.copyFrom(titleRecord);
                            service.addRecord(newTitle);
                        }
                    }
                    break;
                case 181: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List themes = (List) obj;
                        // audioController is dereferenced without a check and must exist before
                        // scene lists arrive.
                        SceneConfig selectedMode = audioController.getSelectedItem();
                        HmLogger.logDebug(getClassTag(), "GET_SCENES_LIST:size=" + themes.size());
                        fetchedScenes.clear();
                        fetchedScenes.addAll(themes);
                        refreshBoxList();
                        if (selectedMode != null && selectedMode.isCustomScene()) {
                            // a scene with the same key (even one whose config failed to parse) counts as handled
                            boolean handled = false;
                            for (SceneConfig mode : modeList) {
                                if (!AppUtils.equalsNullSafe(mode.getCacheKey(), selectedMode.getCacheKey())) {
                                    continue;
                                }
                                // A JSONException marks the scene handled but does not leave the
                                // loop, so a later mode with the same cache key can still be
                                // applied.
                                try {
                                    if (!AppUtils.equalsNullSafe(selectedMode.toJsonString(), mode.toJsonString())) {
                                        // The effect config is reapplied only when the two JSON
                                        // forms differ; identical configs are left alone.
                                        applyEffectConfig(mode, selectedMode);
                                    }
                                    handled = true;
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handled = true;
                                }
                            }
                            // With no cache-key match, the first mode flagged isSpecialModeThird
                            // is applied instead. If none is flagged, nothing changes.
                            if (!handled) {
                                for (SceneConfig mode : modeList) {
                                    if (mode.isSpecialModeThird()) {
                                        applyEffectConfig(mode, selectedMode);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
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
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
                    if (isTouchToggled()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearViewTags();
                    }
                    break;
                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isTouchToggled()) {
                        mlpConfirmed = true;
                        dismissLoading();
                        setPushing(true);
                    }
                    break;
                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isTouchToggled()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearViewTags();
                    }
                    break;
                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    String url = ((FlowItem) msg.obj).getMlpAddr();
                    StreamTarget streamAction = new StreamTarget();
                    streamAction.setUrl(url);
                    aggregateSources.clear();
                    aggregateSources.add(streamAction);
                    resetPanelsNow();
                    break;
                }
                case 200: {
                    ArrayList servers = (ArrayList) msg.obj;
                    setRtmpChannels(servers);
                    break;
                }
                case 201:
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                case 202:
                    overlayInfo = (TaskState) msg.obj;
                    refreshInfoText();
                    break;
                case 203: {
                    String tag = (String) msg.obj;
                    DirectedLiveViewHolder updated = findHolderByKey(tag);
                    updateHolderSize(updated, msg.arg1, msg.arg2);
                    showRatio(updated, msg.arg1, msg.arg2);
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(tag, msg.arg1, msg.arg2);
                        pendingSourceTag = null;
                        break;
                    }
                    // A matching pending tag is always cleared. The slot is refreshed only for
                    // index 2 and only while that source is online.
                    if (AppUtils.equalsNullSafe(pendingSourceTag, tag)) {
                        pendingSourceTag = null;
                        int index = findIndexByName(tag);
                        if (index == 2 && isSourceOnline(tag)) {
                            refreshSlot(index);
                        }
                    }
                    break;
                }
                case 204: {
                    int audioType = msg.arg1;
                    String id = (String) msg.obj;
                    updateVolumeDisplay(id, audioType, msg.arg2 == 1);
                    break;
                }
                case 205:
                    showPrompt(5, null);
                    break;
                case 206: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof Long) {
                        buildPrompt(4, null,
                                String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    boolean add = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView surface = (SurfaceView) msg.obj;
                    // The flag defaults to false, so a message without it removes the surface.
                    // Added surfaces get fixed 10 by 10 pixel layout params.
                    if (add) {
                        mFilterSurfaceLyt.addView(surface, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(surface);
                    break;
                }
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.getKey());
                    View view = (View) msg.obj;
                    applyPptAction(id, view);
                    break;
                }
                case 209: {
                    boolean standard = msg.arg1 == 1;
                    String resolution = (String) msg.obj;
                    // show the HDMI tip on the first camera source
                    for (int index = 0; index < 3; index++) {
                        SourceRecord record = getItemAt(index);
                        if (record == null || record.getVideoSource() != InputType.Camera) {
                            continue;
                        }
                        DirectedLiveViewHolder holder = getViewHolder(index);
                        // getHolderAt must return a holder for any slot index that holds a camera
                        // source.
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
                        String outFile = (String) obj;
                        File outputFile = new File(outFile);
                        addRecordedFile(outFile);
                        showErrorToast(getString(com.hm.live.R.string.cache_recorder_toast, outputFile.getName()));
                    }
                    break;
                }
                case 212:
                    if (!playPending) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String id = (String) obj;
                        if (osAdapter.isSelected(id)) {
                            OverlayItem item = osAdapter.findRecord(id);
                            if (item != null) {
                                addOrRemoveLogo(item);
                            }
                        }
                    }
                    break;
                }
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> allSettings = service.getRtspSources();
                        sendMessageWithObj(messageHandler, 215, allSettings);
                    }
                    break;
                case 215: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        Map settingsMap = (Map) obj;
                        RtspType rtsps = (RtspType) mRtspSBtn.getTag();
                        if (rtsps == null) {
                            resetPreview();
                            return;
                        }
                        String rtspIP = null;
                        switch (rtsps) {
                            case RtspS:
                                rtspIP = service.getRtspUrl();
                                break;
                            case Sip:
                                rtspIP = service.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (rtspIP == null) {
                            resetPreview();
                            return;
                        }
                        String aliasName = service.getSecondUrl(rtspIP);
                        boolean longPush = false;
                        // The RTSP mark is kept (dismissRtspsTag) only if some settings value
                        // equals the IP or its alias. The break leaves only the inner loop; outer
                        // keys are still scanned.
                        for (String key : (Set<String>) settingsMap.keySet()) {
                            StreamRecordSettings settings = (StreamRecordSettings) settingsMap.get(key);
                            if (settings != null) {
                                for (String record : settings.getValueSet()) {
                                    if (AppUtils.equalsNullSafe(rtspIP, record)
                                            || AppUtils.equalsNullSafe(aliasName, record)) {
                                        longPush = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (longPush) {
                            dismissRtspsTag();
                        } else {
                            resetPreview();
                        }
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    PlayNotificationManager.getInstance().refreshPlayState(liveStarted, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(liveStarted, mRecordBtn.isSelected());
                    break;
                case 219: {
                    int fps = (Integer) msg.obj;
                    updateMixFps(fps);
                    break;
                }
                case 220: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    int networkLevel = msg.arg1;
                    String tagId = (String) msg.obj;
                    if (findEffectIndex(tagId) == 1) {
                        notifyListenerEnd(SourceHelper.NetworkQuality.fromIndex(networkLevel));
                    } else {
                        notifyListenerStart(SourceHelper.NetworkQuality.fromIndex(networkLevel));
                    }
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(networkLevel)),
                            SourceHelper.getNetworkColor(getApplicationContext(),
                                    SourceHelper.NetworkQuality.fromIndex(networkLevel)));
                    break;
                }
                case 221:
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                case 222: {
                    Object res = msg.obj;
                    if (res != null) {
                        List osRecordList = (List) res;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(osRecordList);
                        if (AppConfig.addItemEnabled) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setItems(atmosphereItems);
                    }
                    break;
                }
                case 223: {
                    Object sources = msg.obj;
                    if (sources != null) {
                        setDanmuList((List) sources);
                    }
                    break;
                }
                case 224:
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (mlpQuerying) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        mlpQuerying = false;
                        clearViewTags();
                        // The switch is the last statement of handleMessage, so this return
                        // behaves the same as break.
                        return;
                    }
                    if (isLoadingShowing() && playPending) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    playPending = false;
                    break;
                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String act = msg.getData().getString(IntentKey.url.getKey());
                    String host = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + host);
                    if (mlpQuerying) {
                        for (StreamTarget streamAction : aggregateSources) {
                            if (AppUtils.equalsNullSafe(streamAction.getUrl(), act)) {
                                streamAction.setHost(host);
                                break;
                            }
                        }
                        mlpInfoReady = true;
                        mlpQuerying = false;
                        if (isTouchToggled()) {
                            // If the RTMP setting was already confirmed (message 189), pushing
                            // starts at once; otherwise startRtmpRecord is called.
                            if (mlpConfirmed) {
                                dismissLoading();
                                setPushing(true);
                            } else {
                                startRtmpRecord();
                            }
                        }
                        break;
                    }
                    for (StreamTarget streamAction : cameraList) {
                        if (AppUtils.equalsNullSafe(streamAction.getUrl(), act)) {
                            streamAction.setHost(host);
                            break;
                        }
                    }
                    // isPaused is set whenever the reply arrives outside an mlp query, even if no
                    // play is pending.
                    isPaused = true;
                    if (isLoadingShowing() && playPending) {
                        dismissLoading();
                        clearViewTags();
                        // The play button tag is set to TRUE before setPushing is called.
                        mPlayBtn.setTag(Boolean.TRUE);
                        setPushing(true);
                    }
                    // playPending is cleared on every non-query reply, so a late reply cannot
                    // reopen a finished play attempt.
                    playPending = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String error = (String) msg.obj;
                    setPushing(false);
                    showErrorToast(error);
                    break;
                }
                case 227:
                    updateFileProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List efforts = (List) obj;
                        buildModeList(efforts);
                        audioController.addRecords(efforts);
                        refreshBoxList();
                        triggerSnAction();
                    }
                    break;
                }
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object pending = getLoadingDialog().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.equalsNullSafe(ip, box.getDisplayIp())) {
                                dismissLoading();
                                int position = getLoadingDialog().getIndex();
                                SourceRecord record = new SourceRecord();
                                record.setDevType(SourceType.CodecBex);
                                record.setName2(box.getDevName());
                                record.setVideoSource(InputType.Rtsp);
                                // The RTSP URL form is used only when the current stream mode is
                                // rtsp.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    record.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    record.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                record.setTag(SourceHelper.toHbdpTag(box));
                                // The box's saved fit (looked up by the tag just set) goes with the
                                // source, as DL3/V20/V88 do at this step.
                                record.setAspectRatioType(service.getSourceConfig(record.getTag()));
                                bindSourceToSlot(position, record);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        app.device.model.DeviceInfo2 address = (app.device.model.DeviceInfo2) msg.obj;
                        Object pending = getLoadingDialog().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.equalsNullSafe(ip, box.getDisplayIp())) {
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
                                bindSourceToSlot(position, record);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List boxes = (List) obj;
                        // announce boxes that were not in the previous list
                        for (DevRecord found : (List<DevRecord>) boxes) {
                            boolean known = false;
                            for (DevRecord box : boxList) {
                                if (box.getDevId().equals(found.getDevId())) {
                                    known = true;
                                    break;
                                }
                            }
                            if (!known) {
                                showErrorToast(getString(com.hm.live.R.string.hbdp_find_box) + found.getDevName());
                            }
                        }
                        boxList.clear();
                        boxList.addAll(boxes);
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            // The open source dialog is refreshed for the slot it was opened with.
                            refreshSourceDialog();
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
                            IntentKey idKey = IntentKey.id;
                            if (data.containsKey(idKey.getKey())) {
                                int index = findIndexByName(data.getString(idKey.getKey()));
                                if (index != -1) {
                                    showErrorToastTimed(getString(com.hm.live.R.string.toast_source_num_error,
                                            "" + (index + 1), error), 1);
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
                case 233: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    String tagId = (String) msg.obj;
                    showBadNetTip(ErrorKind.pushError, tagId, Color.RED);
                    break;
                }
                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String id = (String) obj;
                        boolean enabled = msg.arg1 == 1;
                        if (videoSettingsDialog != null && videoSettingsDialog.isShowingDevice(id)) {
                            videoSettingsDialog.playBtn.setSelected(!enabled);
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
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    stopRecordAnim();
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
                        SurfaceView view = (SurfaceView) obj;
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            int width = msg.arg1;
                            int height = msg.arg2;
                            focusMatchingPanel(record, view, width, height);
                        }
                    }
                    break;
                }
                case 238:
                    if (msg.obj != null) {
                        sourceList.clear();
                        List received = (List) msg.obj;
                        sourceList.addAll(received);
                        List extras = new ArrayList<>();
                        RemoteControlManager manager = contentChecker;
                        if (manager != null) {
                            manager.addPptSource(extras);
                        }
                        if (currentProject != null) {
                            extras.add(currentProject);
                        }
                        if (currentSource != null) {
                            extras.add(currentSource);
                        }
                        if (extras.size() > 0) {
                            // Extras keep their order: those collected by the content checker
                            // first, then the document (currentProject), then the picture
                            // (currentSource).
                            sourceList.addAll(LiveConfig.getExtraSourceIndex(), extras);
                        }
                        // The picker is built here on first use (DL3 showAddMenu / V20 showSourcePicker at the
                        // same step); it builds only once.
                        initSourceDialog();
                        // sourceDialog is dereferenced without a null check here, so it must be
                        // created before this message arrives.
                        if (sourceDialog.isShowing()) {
                            refreshSourceDialog();
                        }
                    }
                    break;
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List items = (List) obj;
                        VirtualStudioActivity.this.items.clear();
                        VirtualStudioActivity.this.items.addAll(items);
                        osAdapter.setRecords(VirtualStudioActivity.this.items);
                        // The recycler view tag marks the first delivery. Default layers and saved
                        // selections are applied only once, and later deliveries just refresh the
                        // adapter.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            if (!isVirtualGuideOpened() && service != null) {
                                // add the default watermark first
                                OverlayItem watermarkRecord = SourceHelper.createWatermarkRecordSmall(getApplicationContext());
                                service.addRecord(watermarkRecord);
                                List layers = service.getAdOverlays();
                                if (layers != null && layers.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + layers.size());
                                    // Ad records are built from the service's layers and added
                                    // after the watermark, so they come later in the service's
                                    // order.
                                    for (Iterator iterator = SourceHelper.buildAdRecords(getApplicationContext(),
                                            layers, false).iterator(); iterator.hasNext();) {
                                        OverlayItem adRecord = (OverlayItem) iterator.next();
                                        service.addRecord(adRecord);
                                    }
                                }
                            }
                            // Saved ids are matched against the received items. Each match is
                            // selected in the adapter and re-added to the service. Ids with no
                            // matching item are skipped, and nothing is restored while service is
                            // null.
                            Set<String> ids = PrefsStore.loadSet();
                            if (ids != null) {
                                for (String savedId : ids) {
                                    for (OverlayItem record : (List<OverlayItem>) items) {
                                        if (AppUtils.equalsNullSafe(savedId, record.getName())) {
                                            if (service != null) {
                                                osAdapter.selectItem(savedId);
                                                service.addRecord(record);
                                                // A restored time record also starts the check
                                                // timer; its break leaves only the inner item loop.
                                                if (record instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) record;
                                                    startCheckTimer();
                                                    break;
                                                }
                                                if (record instanceof TextGroupRecord) {
                                                    handleTextRecord((TextGroupRecord) record);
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
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        addDanmakuText(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    // Hides the bad-network tip (SingleLive's dismissBadTips for the same message).
                    dismissBadNetTip();
                    break;
                case 244: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    notifyListenerStart(worse);
                    showBadNetIcon(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object sourceType = msg.obj;
                    if (sourceType != null) {
                        boolean enabled = msg.arg1 == 1;
                        InputType type = (InputType) sourceType;
                        updateEnabledState(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object param = msg.obj;
                    if (param != null) {
                        setActiveIndex3((Integer) param);
                    }
                    break;
                }
                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List chats = (List) obj;
                        updateDanmu(chats);
                    }
                    break;
                }
                case 248: {
                    BaseBundle bundle = msg.getData();
                    String id = (String) msg.obj;
                    int index = findEffectIndex(id);
                    if (index == 0) {
                        updateStreamStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    } else if (index == 1) {
                        updateSecondStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    } else if (index == 2) {
                        updateThirdStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    }
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (liveStarted) {
                        updateLiveState((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        updatePreviewLayout();
                    }
                    break;
                case 251:
                    if (isPlaying()) {
                        setPushing(msg.arg1 == 1);
                        setRecordState(msg.arg2 == 1);
                    }
                    break;
                case 252: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ChatMessage dm = (ChatMessage) obj;
                        if (dm.getType() == ChatMessage.MessageType.chat) {
                            showDanmu(dm);
                        } else if (dm.getType() == ChatMessage.MessageType.gift) {
                            addOrUpdateGift(dm);
                        } else if (dm.getType() == ChatMessage.MessageType.enter) {
                            showDanmu(dm);
                        } else if (dm.getType() == ChatMessage.MessageType.status) {
                            showDanmuStatus(dm);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        KeyValuePair item = (KeyValuePair) obj;
                        addDamakuItem(item);
                    }
                    break;
                }
                // Any error on this path turns off both pushing and recording together.
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    setRecordState(false);
                    break;
                case 255: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(messageHandler, 254, getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The preview is resized before the view is attached.
                            setViewSize(msg.arg1, msg.arg2);
                            setPreviewSurface(view);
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
     * Preview playback state passed to setPreviewState.
     */
    private enum PlayState {
        playing,
        stopped,
        loading,
    }

    // whether the CPU temperature could be read on the last poll
    boolean enabled = true;

    private CacheRecorder bitrateController;

    private long recordElapsed;

    private int inputFps = -1;

    private Point screenSize = new Point();

    @BindView(R.id.record_btn_text)
    public TextView mRecordBtnText;

    @BindView(R.id.play_btn_text)
    public TextView mPlayBtnText;

    @BindView(R.id.rtmp_btn)
    public ImageView mRtmpBtn;

    @BindView(R.id.rtsps_btn_text)
    public TextView mRtspSBtnText;

    @BindView(R.id.code_btn)
    public View mCodeBtn;

    @BindView(R.id.share_screen_btn)
    public ImageView mShareScreenBtn;

    @BindView(R.id.text_delay_publish)
    public TextView mDelayPublishText;

    @BindView(R.id.focus_img)
    public View mFocusView;

    @BindView(R.id.container_outside_layout)
    public FrameLayout mOutsideLayout;

    @BindView(R.id.dos_layout)
    public View mDOSLayout;

    @BindView(R.id.recycleview)
    public RecyclerView mRecyclerView;

    @BindView(R.id.recycleview2)
    public ListView mGiftListView;

    @BindView(R.id.loadding_layout)
    public View mLoadingView;

    @BindView(R.id.danmu_status)
    public TextView mDanmuStatusText;

    @BindView(R.id.bg_recyclerview_layout)
    public View mBgRecyclerLayout;

    @BindView(R.id.rtmp_tag)
    public TextView mRtmpTag;

    @BindView(R.id.rtsps_tag)
    public TextView mRtspsTag;

    private int currentIndex = 0;

    private ListView audioListView;

    private List<SessionInfo> rtmpAddresses = new ArrayList<>();

    private List<String> audioNames = new ArrayList<>();

    private List<SourceRecord> allItems = new ArrayList<>();

    private boolean firstPlay = true;

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();

    private List<SourceRecord> extraItems = new ArrayList<>();

    private Set<String> sourceIds = new HashSet<>();

    private Set<Integer> activeIds = new HashSet<>();

    PicsDialog channelSelector;

    private SourceRecord currentSource;

    private SourceRecord currentItem;

    private SourceRecord currentProject;

    private SourceRecord fileSource;

    private int lastIndex2 = -1;

    View overlayView;

    MagicFilterRecyclerAdapter filterAdapter2;

    Timer heartbeatTimer2;

    TimerTask pollTask2;

    private int focusedIndex = -1;

    private DamakuAdapter damakuAdapter;

    private GameDialog gameDialog;


    private TimerTask checkTimerTask;

    private Timer checkTimer;

    DlnaPresenter dlnaController = new DlnaPresenter();

    private void hideContentViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * Linear scan by tag with null-safe equality. Map values must be non-null, since getTag is
     * called directly.
     */
    private boolean containsSource(String tag) {
        for (int key : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(Integer.valueOf(key)).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the three preview slots. The button shows only when a non-null session has the same
     * id as the slot's source tag. Its selected state mirrors isPaused, and its tag holds the
     * session level as an Integer.
     */
    private void updateMuteButtons() {
        List<StreamSession> sessions = service.getSessions();
        for (int i = 0; i < 3; ++i) {
            DirectedLiveViewHolder holder = getViewHolder(i);
            if (!hasItemAt(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }

            SourceRecord source = getItemAt(i);
            // conference sources keep their current mute button state
            if (source.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (!LiveUtils.isSelectableType(source.getVideoSource())) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }

            boolean success = false;
            for (StreamSession session : sessions) {
                if (session == null || !AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                    continue;
                }
                holder.mute.setSelected(session.isPaused());
                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                success = true;
                break;
            }
            holder.mute.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The background must be an AnimationDrawable or null, since the cast sits outside the try.
     * Errors from start are swallowed and the first frame is still selected.
     */
    private void startRtmpAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * Returns the tags in box order and reports only the slot-held sources to onSourceListChanged.
     * A null config clears that list and returns no names.
     */
    private ArrayList<String> buildSourceNames(SceneConfig config) {
        ArrayList<String> names = new ArrayList<>();
        final List<SourceRecord> activeOuts = new ArrayList<>();

        refreshSlots();
        if (config == null) {
            onSourceListChanged(activeOuts);
            return names;
        }

        if (ListUtils.isCustomMode(config.getPlayMode()) || config.getModeConfig() == null) {
            CustomPlayModeRecord modeRecord = null;
            if (config.isDefaultMode()) {
                modeRecord = audioController.findRecord(config.getModeConfig().getIndex());
            } else if (config.getCustomPlayModeRecord() != null) {
                modeRecord = config.getCustomPlayModeRecord();
            }

            if (modeRecord != null && modeRecord.getBoxes() != null) {
                // For custom layouts other than mosaicCustom and mosaicCrossCustom, a box for
                // source 0 is put in front, so the main source always comes first.
                List<CustomBoxRecord> customBoxes = new ArrayList<>();
                if (config.getPlayMode() != MosaicType.mosaicCustom && config.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord defBox = new CustomBoxRecord();
                    defBox.setSourceIndex(0);
                    customBoxes.add(defBox);
                }
                customBoxes.addAll(modeRecord.getBoxes());
                int sourceIndex;
                for (CustomBoxRecord custom : customBoxes) {
                    sourceIndex = custom.getSourceIndex();
                    if (hasItemAt(sourceIndex)) {
                        SourceRecord asSource = getItemAt(sourceIndex);
                        activeOuts.add(asSource);
                        names.add(asSource.getTag());
                    } else if (sourceIndex == 0) {
                        names.add(currentSource.getTag());
                    } else if (sourceIndex == 1) {
                        names.add(currentItem.getTag());
                    } else if (sourceIndex == 2) {
                        names.add(currentItem2.getTag());
                    }
                    selectIndex(sourceIndex);
                }
            }
        } else {
            for (int index : config.getModeConfig().getSourceIndexes()) {
                if (hasItemAt(index)) {
                    SourceRecord asSource = getItemAt(index);
                    activeOuts.add(asSource);
                    names.add(asSource.getTag());
                } else {
                    // Same fallback as the custom branch. Unknown indexes add no name.
                    switch (index) {
                        case 0:
                            names.add(currentSource.getTag());
                            break;
                        case 1:
                            names.add(currentItem.getTag());
                            break;
                        case 2:
                            names.add(currentItem2.getTag());
                            break;
                    }
                }
                selectIndex(index);
            }
        }
        onSourceListChanged(activeOuts);
        return names;
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    /**
     * Everything except the built-in camera and USB cameras counts as a network source, file
     * sources included.
     */
    private boolean isNetworkSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * Saves the picture source (currentSource) before touching the UI. An existing selection index
     * is kept and pushed to the running image player with the same list. With no selection the
     * first picture is chosen, so names must not be empty here.
     */
    private void applyChannelNames(ArrayList<String> names) {
        currentSource.setFilePathList(names);
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (channelSelector != null) {
            channelSelector.setPics(names);
            int current = channelSelector.getSelectedIndex();
            if (current == -1) {
                channelSelector.setCurrentPic(names.get(0));
                current = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.findImagePlayer(currentSource.getTag());
                if (controller != null) {
                    controller.setImages(names);
                    controller.setIndex(current);
                }
            }
        }
    }

    /**
     * Unlike applyChannelNames, this always restarts at the first picture. names must not be empty
     * while channelSelector is set, and the dialog is shown last.
     */
    private void updateSourceAt(int index, ArrayList<String> names) {
        currentSource.setFilePathList(names);
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (channelSelector != null) {
            channelSelector.setSourceIdValue(currentSource.getTag());
            channelSelector.setSourceNameText(currentSource.getName2());
            channelSelector.setPics(names);
            channelSelector.setCurrentPic(names.get(0));
        }
        bindSourceToSlot(index, currentSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController controller = service.findImagePlayer(currentSource.getTag());
            if (controller != null) {
                controller.setImages(names);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(channelSelector);
    }

    /**
     * Same rule as startRtmpAnimation: the background must be an AnimationDrawable or null.
     */
    private void startRtspsAnimation() {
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
     * The timer is started only when not already polling, because startRecordTimer first stops and
     * reschedules it. Stopping does not reset recordElapsed here.
     */
    private void setRecordState(boolean value) {
        mRecordBtn.setSelected(value);
        if (value) {
            if (!isPollActive()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            stopRecordTimer();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * Drops any queued message 5 so it cannot act after the focus view is hidden.
     */
    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        messageHandler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
    }

    private void showBgRecycler() {
        mBgRecyclerLayout.setVisibility(View.VISIBLE);
        mDOSLayout.setVisibility(View.GONE);
    }

    /**
     * Always leaves exactly one target. The user name and password are set only when the thrCheck
     * preference is on.
     */
    private void initThirdStreams() {
        if (cameraList == null) {
            cameraList = new ArrayList<>();
        } else {
            cameraList.clear();
        }

        String urlAddr = PrefsStore.loadThirdPartyPushAddr();
        StreamTarget target = new StreamTarget();
        target.setUrl(urlAddr);

        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            target.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            target.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }
        cameraList.add(target);
    }

    /**
     * The main source tag always comes first. When volume is locked, every slot with its effect
     * enabled that holds a network source is added as a secondary source. Otherwise only slot 2 is
     * considered. setMosaic is used when there are no secondary sources.
     */
    private void pushLayoutToPusher() {
        refreshSlots();
        if (service != null) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(currentSource.getTag());
            // funcPanel must be set whenever service is non-null.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> otherTags = new ArrayList<>();
                for (int i = 0; i < 3; ++i) {
                    if (!isEffectEnabled(i) || !hasItemAt(i)) {
                        continue;
                    }

                    SourceRecord itemSource = getItemAt(i);
                    if (isNetworkSource(itemSource.getVideoSource())) {
                        otherTags.add(itemSource.getTag());
                    }
                }
                service.applyModeConfig(MosaicType.mosaic1x1, tags, otherTags, false);
            } else {
                if (hasItemAt(2)) {
                    ArrayList<String> sources = new ArrayList<>();
                    SourceRecord draft = getItemAt(2);
                    if (isNetworkSource(draft.getVideoSource())) {
                        sources.add(draft.getTag());
                    }
                    if (sources.size() == 0) {
                        service.setMosaic(MosaicType.mosaic1x1, tags);
                    } else {
                        service.applyModeConfig(MosaicType.mosaic1x1, tags, sources, false);
                    }
                } else {
                    service.setMosaic(MosaicType.mosaic1x1, tags);
                }
            }
            service.commitMosaic();
        }
        // Runs even when service is null, so the views still refresh.
        onSourceListChanged(null);
        updateVolumeViews();
    }

    /**
     * A java.util.TimerTask can be scheduled only once, so the task must be null again after
     * stopCheckTimer or schedule throws IllegalStateException. The timer fires at once and then
     * every 60 000 ms, and only posts message 6, so the work runs on the handler's thread rather
     * than the Timer thread.
     */
    private void startCheckTimer() {
        cancelCheckTimer();
        if (checkTimer == null) {
            checkTimer = new Timer();
        }
        if (checkTimerTask == null) {
            checkTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }
        if (checkTimer != null && checkTimerTask != null) {
            checkTimer.schedule(checkTimerTask, 0, 60 * 1000);
        }
    }

    private void setRtmpState(boolean pressed) {
        mRtmpBtn.setSelected(pressed);
        mRtmpTag.setVisibility(pressed ? View.VISIBLE : View.GONE);
        if (pressed) {
            dismissRtmpTag();
        } else {
            resetSceneView();
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    /**
     * A null surface is ignored. The cache recorder preference is applied only on the first play
     * of this activity instance.
     */
    private void onPlaying(SurfaceView sv) {
        if (sv == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setPreviewSurface(sv);
        setPreviewState(PlayState.playing);
        updatePreviewLayout();
        resetState(true);
        updateCamState();
        if (firstPlay) {
            firstPlay = false;
            bitrateController.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
        // The watermark tip shows 1500 ms later, and only for index 0 or below when the logo
        // function is not Opened. It also shows when there is no service.
        if (currentIndex <= 0) {
            boolean needTip = true;
            if (service != null) {
                FunctionRecord record = service.getFunctionRecord(DeviceType.vssLogo);
                if (record != null) {
                    if (record.getState() == FunctionRecord.FunctionState.Opened) {
                        needTip = false;
                    }
                }
            }
            if (needTip) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWatermarkTip();
                    }
                }, 1500);
            }
        }
    }

    private void refreshBoxList() {
        modeList.clear();
        modeList.addAll(combineResults());
        audioController.notifyDataSetChanged();
        logStats();
    }

    /**
     * Appends the path rather than replacing earlier ones. The name drops the extension, so
     * "/sdcard/v/clip.mp4" becomes "clip". Nothing happens when currentProject (the document) is null.
     */
    private void renameSource(int index, String newName) {
        if (currentProject != null) {
            currentProject.addFilePath(newName);
            currentProject.setName2(AppUtils.getFileNameWithoutExtension(newName));
            if (service != null) {
                service.updateSource(currentProject);
            }
            bindSourceToSlot(index, currentProject);
        }
    }

    /**
     * Polls the CPU temperature at once and then every 60 s. The read and the text update are
     * posted to messageHandler, not run on the Timer thread. A blank reading stops the polling and
     * clears enabled, so it stays stopped until startPullTimer is called again.
     */
    private void startPullTimer() {
        cancelHeartbeat();
        if (heartbeatTimer2 == null) {
            heartbeatTimer2 = new Timer();
        }
        if (pollTask2 == null) {
            pollTask2 = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String temp = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(temp)) {
                                setTempText(temp);
                                enabled = true;
                            } else {
                                cancelHeartbeat();
                                enabled = false;
                            }
                        }
                    });
                }
            };
        }
        if (heartbeatTimer2 != null && pollTask2 != null) {
            heartbeatTimer2.schedule(pollTask2, 0, 60 * 1000);
        }
    }

    /**
     * The button tag must be an RtspType or null. The label is updated even when hiding.
     */
    private void setRtspsState(boolean pressed) {
        mRtspSBtn.setSelected(pressed);
        mCodeBtn.setVisibility(pressed ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(pressed ? View.VISIBLE : View.GONE);
        if (!pressed) {
            resetPreview();
        }
        RtspType type = (RtspType) mRtspSBtn.getTag();
        if (type != null) {
            mRtspsTag.setText(type.getTagTextRes());
        }
    }

    /**
     * The display name keeps the extension, for example "[tag]clip.mp4". The record is always
     * added to sourceList and sourceIds, whether or not a slot takes it.
     */
    private void addRecordedFile(final String path) {
        final SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(path);
        File file = new File(path);
        record.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        record.setVideoSource(InputType.File);
        sourceList.add(record);
        sourceIds.add(record.getTag());

        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new
                    com.androidadvance.topsnackbar.c_2().r(Color.WHITE).v(Color.BLACK)
                    .u(getString(R.string.cache_recorder_tag_share_text))
                    .q(getString(R.string.share_vhub_circle)).p(this.getResources().getColor(R.color.default_color))
                    .t(screenSize.x).s(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a logged-in user. A special return code shows the failure
                    // instead of the saving progress.
                    if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                        return;
                    }
                    if (service != null) {
                        MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                        videoShare.setLocalFilePath(path);
                        MediaRecord waitForShare1 = new MediaRecord();
                        waitForShare1.setType(ShareType.VideoShare);
                        waitForShare1.setVideoShareInfo(videoShare);

                        int ret = service.shareMedia(waitForShare1);
                        if (DeviceChecks.isNotSpecialState(ret)) {
                            showLoadingProgress(R.string.saving);
                        } else {
                            showSubmitFailure(ret);
                        }
                    }
                }
            }));
        }
        // Placement uses the first empty slot, otherwise replaces a free slot. When neither exists
        // the record is listed but not shown in any slot.
        int emptyIndex = findEmptySlot();
        if (emptyIndex != -1) {
            bindSourceToSlot(emptyIndex, record);
        } else {
            int freeIndex = findReusableSlot();
            if (freeIndex != -1) {
                removeSourceAt(freeIndex);
                bindSourceToSlot(freeIndex, record);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void resetPlayState() {
        setFlashlightSelected(false);
    }

    /**
     * Rebuilds three lists. allItems and rtmpAddresses stay aligned one to one, but audioNames
     * gets one or two extra action rows at the end (pull channel, stop). Positions past
     * allItems.size() are therefore actions, not channels.
     */
    private void setRtmpChannels(List<SessionInfo> labels) {
        audioNames.clear();
        rtmpAddresses.clear();
        allItems.clear();
        if (labels != null) {
            int addrCount = labels.size();

            for (int i = 0; i < addrCount; ++i) {
                // Entries with no names are skipped, but numbering uses the original position.
                // With entries 0 and 2 valid, the channels read 1 and 3.
                if (labels.get(i).getNames() == null || labels.get(i).getNames().size() <= 0) {
                    continue;
                }

                String channelName = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                SourceRecord record = new SourceRecord();
                record.setVideoSource(InputType.LocalRtmpService);
                record.setTag(SourceHelper.toRtmpServerTag(labels.get(i).getNames()));
                record.setAudioSrcRecord(new StreamSession(LocalRtmpService, record.getTag()));
                record.setUrl((String) labels.get(i).getNames().get(0));
                record.setDevType(SourceType.Rtmp);
                record.setName2(channelName);
                SessionInfo sessionInfo = labels.get(i);
                if (sessionInfo != null) {
                    // The push-in-progress suffix goes on the list label only; the record keeps
                    // the plain channel name.
                    if (sessionInfo.getState() == OpenState.OPENED) {
                        channelName += getString(R.string.rtmp_channel_push_ing);
                    }
                }
                audioNames.add(channelName);
                allItems.add(record);
                rtmpAddresses.add(sessionInfo);
            }
            // A null list still clears everything and refreshes the adapter, which then shows no
            // rows. The adapter must be an ArrayAdapter or the cast throws.
            if (!AppConfig.isRtmpPullEnabled()) {
                audioNames.add(getString(R.string.rtmp_pull_channel));
            }
            audioNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) audioListView.getAdapter()).notifyDataSetChanged();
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
     * Restarts the record tick: the first tick comes after 1000 ms and then one every 1000 ms.
     * recordElapsed is post-incremented on the Timer thread, so each message carries the value
     * before the increment: 0, 1, 2 and so on. It is not reset here.
     */
    /** Cancels and drops the record tick that startRecordTimer schedules (pollTimer, pollTask). */
    private void stopRecordTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private void startRecordTimer() {
        stopRecordTimer();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        // As with the check timer, a task that is still non-null here must never have been
        // scheduled, or schedule throws.
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(messageHandler, 1, recordElapsed++);
                }
            };
        }
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 1000, 1000);
        }
    }

    private void setShareSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    private void addDamakuItem(Object obj) {
        damakuAdapter.addItem(obj);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDamaku();
    }

    private Set<Integer> hiddenIndexes = new HashSet<>();

    private SurfaceView previewSurface;

    private int focusOffsetY;

    private long liveId;

    TimerHelper heartbeatTimer;

    private String liveState;

    @BindView(R.id.filter_pop_layout)
    public View mFilterLayout;

    @BindView(R.id.filter_pop_more)
    public View mMoreFilterView;

    @BindView(R.id.remote_btn_lyt)
    public View mRemoteLayout;

    @BindView(R.id.record_anim_image)
    public ImageView mRecordAnimImageView;

    @BindView(R.id.guide_view)
    protected ImageView mGuideView;

    @BindView(R.id.directed_recyclerview)
    public RecyclerView mDirectedRecyclerview;

    @BindView(R.id.container)
    public FrameLayout mContainer;

    @BindView(R.id.skin_btn)
    public ImageView mSkinBtn;

    @BindView(R.id.skin_btn_text)
    public TextView mSkinBtnText;

    @BindView(R.id.filter_pop_recyclerview)
    public RecyclerView mFilterRecycler;

    private boolean autoPlay = false;

    /**
     * Maximum number of gifts shown at once; addOrUpdateGift drops the oldest gift beyond this.
     */
    private int giftCount = 5;

    /**
     * Stream description needed to stop the stream; it is null when no stream is running.
     */
    private String description;    //流的描述 用于停止推流

    private Point boardStart = new Point();

    private boolean focusOnDrag = false;

    private int focusOffsetX; //点击聚焦的横轴偏移量

    MlpStartRequest listener;

    private Timer refreshTimer, timer;

    private TimerTask titleTask;

    VipHolder vipHolder;

    ImageView remoteIcon;

    TextView remoteText;

    TimerTask timerTask;

    private GiftAdapter giftAdapter;

    private List<ChatMessage> giftList;

    boolean canSendMessages;

    private Dialog dialog,confirmDialog;

    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initDirectedList() {
        audioController = new SceneAdapter(this, modeList);
        mDirectedRecyclerview.setAdapter(audioController);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        audioController.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // While scenes are being edited, a tap ends editing instead of switching scenes.
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                SceneConfig config = (SceneConfig) object;
                switchScene(config);
            }
        });
        audioController.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                SceneConfig config = (SceneConfig) object;
                // Only custom scenes can be edited. The editor opens with request code 230. If
                // serialising the scene to JSON fails, nothing opens.
                if(config.isCustomScene()){
                    try {
                        Intent intent = new Intent(VirtualStudioActivity.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), config.toJsonString());
                        intent.putExtra(IntentKey.num.getKey(), 2);
                        VirtualStudioActivity.this.startActivityForResult(intent, 230);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void resetPanelsNow() {
        requestTouchMlp(false);
    }

    private void selectIndex(int index) {
        hiddenIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * Builds the overlay list (osAdapter over items) and its listeners. initViews called this
     * but no body existed, and nothing else creates osAdapter or items; written from
     * DirectedLiveActivity3's initOverlayControls with this screen's members. A tap toggles the
     * overlay (the adapter's "ADD" row opens the overlay-type dialog, see addOrRemoveLogo), a long
     * press opens the overlay's editor with its edit request code (the pairs onActivityResult
     * lists), the game/vote button opens that dialog and the title buttons run the title clock.
     * While the black screen is on, every action only closes it. The basketball score dialog
     * (the overlay-type dialog's woao entry) is made here too, as DirectedLiveActivity3 makes it.
     */
    private void initGiftPanel() {
        woaoHelper = new WoaoScoreDialog(this);
        woaoHelper.setService(service);
        woaoHelper.setHandler(messageHandler);
        woaoHelper.setRequestCode(229);
        woaoHelper.setCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String code) {
                return osAdapter.findRecord(code) != null;
            }

            @Override
            public void onRecordReady(OverlayItem record) {
                updateOverlay(record);
            }
        });
        items = new ArrayList<>();
        osAdapter = new DirectedOsAdapter(this, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                addOrRemoveLogo(item);
            }
        });
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                openOverlayEditor(item);
            }
        });
        osAdapter.setGameActionListener(new DirectedOsAdapter.GameActionListener() {
            @Override
            public void onAction(View view, int position, OverlayItem record) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                // Clicks rejected by checkClickInterval are dropped.
                if (!checkClickInterval()) {
                    return;
                }
                if (record instanceof GameRecord) {
                    showGameDialog((GameRecord) record);
                } else if (record instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) record);
                }
            }
        });
        osAdapter.setTitleActionListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View v, int i, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                // The clock runs on a copy, not on the list item itself.
                osAdapter.markTitleEnded(item.getName());
                TitleRecord temp = new TitleRecord();
                temp.copyFrom(item);
                startTitleTimer(temp);
            }

            @Override
            public void onEndClick(View v, int i, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                osAdapter.unmarkTitleEnded(item.getName());
                cancelTitleTimer();
                releaseTitleRecord();
            }

            @Override
            public void onClearClick(View v, int i, TitleRecord item) {
                if (isBlackBtnSelected()) {
                    applyState(false);
                    return;
                }
                // A title already at 0 is left alone; otherwise it is zeroed, redrawn and sent
                // again.
                if (item.getDurationSeconds() == 0) {
                    return;
                }
                item.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                dispatchRecord(item);
            }
        });
    }

    /**
     * Opens the editor of an existing overlay with its edit request code (text 250, text group 242,
     * vote 222, game 248, picture 252, title 246, system time 244, logo 229); other items are
     * ignored. As in DirectedLiveActivity3, the record goes in the data extra.
     */
    private void openOverlayEditor(Object item) {
        Class<?> editor;
        int requestCode;
        if (item instanceof TextGroupRecord) {
            editor = OSTextGroupActivity.class;
            requestCode = 242;
        } else if (item instanceof TextRecord) {
            editor = OSTextActivity.class;
            requestCode = 250;
        } else if (item instanceof GameRecord) {
            editor = OSGameActivity.class;
            requestCode = 248;
        } else if (item instanceof PictureRecord) {
            editor = OSPicActivity.class;
            requestCode = 252;
        } else if (item instanceof TitleRecord) {
            editor = OSTitleActivity.class;
            requestCode = 246;
        } else if (item instanceof SysTimeRecord) {
            editor = OSSysTimeActivity.class;
            requestCode = 244;
        } else if (item instanceof VoteRecord) {
            editor = OSVoteActivity.class;
            requestCode = 222;
        } else if (item instanceof WoaoLogoRecord) {
            editor = WOAOOSActivity.class;
            requestCode = 229;
        } else {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), editor);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Restarts the per-second title clock for the given title. A null title leaves any running
     * clock untouched.
     */
    private void startTitleTimer(TitleRecord title) {
        if (title == null)
            return;
        // The old schedule has to be cancelled first, or two tasks would each add a second per
        // tick.
        cancelTitleTimer();
        HmLogger.logDebug(getClassTag(),"start title timer id=" + title.getName());
        titleRecord = title;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        // A java.util.TimerTask can be scheduled only once. Reusing titleTask therefore relies on
        // it being null again after cancelTitleTimer.
        if (titleTask == null) {
            titleTask = new TimerTask() {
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
        // Runs with no initial delay and then every 1000 ms. Each tick adds one second to the
        // title's duration and posts message 9.
        if (refreshTimer != null && titleTask != null)
            refreshTimer.schedule(titleTask, 0, 1000);
    }

    private void setSkinButtonSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    private void updateDanmu(List<ChatMessage> messages) {
        damakuAdapter.setItems(messages, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDamaku();
    }

    private void stopRecordAnim() {
        stopRecordAnim2();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Pressing the push prompt, or a successful RTMP address load, toggles pushing based on
     * liveStarted.
     */
    private void initOrientationHelper() {
        listener = new MlpStartRequest(this, DirectorLayout.Horizontal, 2);
        listener.setPromptListener(new MlpStartRequest.PromptOkListener() {
            public void onPromptOk() {
                setPushing(!liveStarted);
            }
        });
        listener.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                // Both results are posted to messageHandler so that dialog and toast work runs on
                // its thread. If messageHandler is null, the result is dropped and the loading
                // dialog stays.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            setPushing(!liveStarted);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearViewTags();
                            showErrorToast(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies only when features are limited and the service is bound. A missing or unknown
     * VirtualGuide state closes the screen with a toast. If the service is null, nothing is
     * checked.
     */
    private void checkVirtualGuide(){
        if(AppConfig.isFeatureLimited()){
            if(service != null){
                LiveState state = service.getFunctionState(VirtualGuide);
                if(state == null || state.getStatus() == LiveState.StateCode.Unknow){
                    Toast.makeText(getApplicationContext(),R.string.function_state_unknown,Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Reports the start once, then reports the stop every 10 minutes (10*60*1000 = 600000 ms).
     * The first stop report comes only after 10 minutes. Without a bound service, neither report
     * happens.
     */
    private void startHeartbeat() {
        if (service != null) {
            service.reportAction(liveId + "", VirtualGuide, ReportActionTask.ActionState.start);
            heartbeatTimer = new TimerHelper();
            heartbeatTimer.scheduleRepeating(10 * 60 * 1000, 10 * 60 * 1000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    // Each tick reports the guide stop (V20's startGuideTimer calls stopVirtualGuide,
                    // the same report, here).
                    stopVirtualGuideReport();
                }
            });
        }
    }

    /**
     * Focuses the first panel whose source has the same tag. HashMap iteration has no fixed order,
     * so if two panels share a tag, either one may get focus. Null tags match each other.
     */
    private void focusMatchingPanel(SourceRecord record, SurfaceView panelSurface, int x, int y) {
        for (Integer integer : sourceMap.keySet()) {
            SourceRecord current = sourceMap.get(integer);
            if (current != null) {
                if (StringUtils.equalsNullSafe(record.getTag(), current.getTag())) {
                    addSurfaceToHolder(integer, record, panelSurface, x, y);
                    return;
                }
            }
        }
    }

    /**
     * Shows the newest danmu for 5 seconds unless danmu is blocked.
     */
    private void showDanmu(ChatMessage message) {
        if (isDanmuSelected()) {
            return;
        }
        // Removing the pending 159 first restarts the 5-second window. Without this, the 159
        // queued for an earlier message would fire early on this one.
        messageHandler.removeMessages(159);
        DanmuMessageHelper.showDanmuText(mDanmuContent, message);
        mDanmuContent.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(159, 5000);
    }

    private void resetSceneView() {
        stopRtmpTagAnim();
    }

    /**
     * Builds the beauty button and the filter strip. Unless filterAlwaysOn is set, the filter
     * panel is hidden for output resolutions degree0, degree3 and degree4 at 30 fps.
     */
    private void initFilterViews() {
        filterVisible = true;
        if (!AppConfig.filterAlwaysOn) {
            OutputResolution resolution = OutputResolution.getOutResolution();
            if ((resolution == OutputResolution.degree0 || resolution == OutputResolution.degree3 ||
                    resolution == OutputResolution.degree4) &&
                    FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterLayout.setVisibility(View.GONE);
                filterVisible = false;
            }
        }

        mMoreFilterView.setAlpha(0.7f);
        View imageFilter = findViewById(R.id.filter_pop1);
        FilterType filterType = FilterType.NONE;
        SimpleDraweeView itemImage = (SimpleDraweeView) imageFilter.findViewById(R.id.item_image);
        TextView itemText = (TextView) imageFilter.findViewById(R.id.item_text);
        itemImage.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));

        beautyButton = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterType modetFilter = FilterType.BEAUTY;
                if (modetFilter == filterAdapter2.getSelected()) {
                    return;
                }
                filterAdapter2.setSelected(modetFilter);
                if (service != null) {
                    service.setFilter(null, modetFilter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                // The beauty button and the list share one selection. This click marks the button,
                // and a list click unmarks it.
                beautyButton.setSelected(true);
                refreshInfoText();
            }
        });

        imageFilter.setAlpha(0.7f);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(layoutManager);

        List<FilterType> mFilterList = new ArrayList<>();
        FilterType[] filterTypes = FilterType.values();

        // BEAUTY is left out because it has its own button above. SKINWHITEN is also left out when
        // features are limited.
        for (FilterType t : filterTypes) {
            if (( AppConfig.isFeatureLimited() && t == FilterType.SKINWHITEN)) {
                continue;
            }
            if (t != FilterType.BEAUTY) {
                mFilterList.add(t);
            }
        }

        filterAdapter2 = new MagicFilterRecyclerAdapter(this, mFilterList);
        filterAdapter2.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                FilterType modetFilter = (FilterType) object;
                if (modetFilter == filterAdapter2.getSelected()) {
                    return;
                }
                filterAdapter2.setSelected(modetFilter);
                if (service != null) {
                    service.setFilter(null, modetFilter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                beautyButton.setSelected(false);
                refreshInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter2);
        // Starts with no filter, so neither the list nor the beauty button is selected at first.
        filterAdapter2.setSelected(FilterType.NONE);
    }

    private void updateRemoteVisibility() {
        VipHelper.setPrivilegeBadge(mRemoteLayout, remoteText, remoteIcon, FeatureType.RemoteControl);
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
        if (bitrateController!= null) {
            bitrateController.playPngsTransition();
        }
    }

    /**
     * Turns view coordinates into preview coordinates by removing the focus offsets. The float is
     * truncated to int before the offset is subtracted.
     */
    private void setCameraFocus(float x, float y) {
        HmLogger.logDebug(getClassTag(),"set focus:x="+(x-focusOffsetX)+",y="+(y-focusOffsetY));
        if (service != null && service.getCamera() != null) {
            service.getCamera().focusAt((int) x - focusOffsetX, (int) y - focusOffsetY);
        }
    }

    private void updateLiveState(String state){
        HmLogger.logDebug(getClassTag(),"update state="+state);
        liveState = state;
        refreshInfoText();
    }

    private void showDanmuStatus(ChatMessage message) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, message);
    }

    // Stops the RTSPS tag blink (DirectedLiveActivity3's stopRtspsBlink at the same spots).
    private void resetPreview() {
        stopRtspsTagAnimation();
    }

    private void showGuide(){
        mGuideView.setVisibility(View.VISIBLE);
        LiveUtils.setImageResourceSafely(mGuideView,R.drawable.show_play_guide2);
    }

    /**
     * Covers the three panels 0 to 2. Lock buttons are shown only while volume locking is enabled,
     * and each one reflects that panel's own lock.
     */
    private void updateVolumeLocks() {
        for (int panelId = 0; panelId < 3; panelId++) {
            DirectedLiveViewHolder holder = getViewHolder(panelId);
            holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.GONE);
            if (panelId == 0) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            } else if (panelId == 1) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            } else if (panelId == 2) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            }
        }
    }

    private void doNothing() {

    }

    /**
     * Clears description after stopping so that a second call does not stop the stream again. If
     * the service is null, description is kept for a later call.
     */
    private void stopKuaishouStream() {
        if (description != null && service != null) {
            service.stopLiveStream(description);
            reportEventMessage(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + description);
            description = null;
        }
    }

    /**
     * Fits the preview into the container and records the area that accepts tap-to-focus. Does
     * nothing until previewSurface is set. When full screen, the size comes from the screen for
     * the current orientation; otherwise it comes from screenSize.
     */
    private void updatePreviewLayout() {
        if (previewSurface != null) {
            Point size;
            if (isFullscreenSelected()) {
                size = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                size = screenSize;
            }
            Point coordination = LayoutSizing.calcSize(boardStart, size, isFullscreenSelected());

            // The preview is centred, so focusDistX and focusDistY are the empty margins on each
            // side. The focus bounds are the middle third of the preview, shifted by that margin.
            // Example: size.x=1920 and coordination.x=1440 give focusDistX=240,
            // focusMinX=240+480=720 and focusMaxX=240+960=1200.
            focusDistX = (size.x - coordination.x) / 2;
            focusDistY = (size.y - coordination.y) / 2;
            // The multiplication happens before the integer division, so 1000*2/3 gives 666 rather
            // than 0*... i.e. 1*2/3 rounding; reordering the operands changes the result.
            focusMaxX = focusDistX + coordination.x * 2/3;
            focusMinX = focusDistX + coordination.x/3;
            focusMaxY = focusDistY + coordination.y * 2/3;
            focusMinY = focusDistY + coordination.y/3;
            HmLogger.logDebug(getClassTag(),"update focus xdis="+focusDistX+",ydis="+focusDistY);
            HmLogger.logDebug(getClassTag(),"update focus x=("+focusMinX+","+focusMaxX+"),y=("+focusMinY+","+focusMaxY+")");
            mContainer.getLayoutParams().width = coordination.x;
            mContainer.getLayoutParams().height = coordination.y;
            HmLogger.logDebug(getClassTag(), "update size=" + coordination + ",viewPoint" + boardStart + ",containerPoint" + size);
            previewSurface.getHolder().setFixedSize(coordination.x, coordination.y);
            // VISIBLE alone on a view that is already visible is no change. Hiding and then
            // showing forces a real visibility change after the new fixed size is set, so both
            // calls are needed, in this order.
            previewSurface.setVisibility(View.INVISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps one entry per gift name. A known name is updated in place and keeps its position. A
     * new name is appended. Once the adapter holds giftCount entries, the oldest entry (index 0)
     * is dropped first. Names are compared null-safely, so two gifts with no name count as the
     * same gift.
     */
    private void addOrUpdateGift(ChatMessage message) {
        for (ChatMessage e : giftList) {
            if (StringUtils.equalsNullSafe(e.getGiftName(), message.getGiftName())) {
                e.copyFrom(message);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The cap is checked against the adapter's count rather than giftList.size(). The two only
        // agree while the adapter shows giftList.
        if (giftAdapter.getCount() < giftCount) {
            giftList.add(message);
            giftAdapter.setItems(giftList);
        } else {
            giftList.remove(0);
            giftList.add(message);
            giftAdapter.setItems(giftList);
        }
    }

    private void dismissConfirmDialog(){
        if(confirmDialog != null){
            confirmDialog.dismiss();
        }
    }

    LiveReporter infoReporter;

    private List<OverlayItem> items;

    WoaoScoreDialog woaoHelper;

    private app.model3.OverlayItem[] mediaSlots;

    private boolean dragging;

    private float dragStartX;

    private float dragStartY;

    private VideoSettingsDialog audioMixer;

    private int activeIndex2;

    @BindView(R.id.source_layout)
    protected LinearLayout mLeftLayout;

    @BindView(R.id.fullscreen_bg_layout)
    public View mScreenBgLayout;

    @BindView(R.id.text_temp)
    public TextView mTempTextView;

    PptSettingsDialog pptPresenter;

    private OverlayItem[] overlays;

    boolean notifyRemoved;

    private List<SceneConfig> allModes = new ArrayList<>();

    private Player effectConfig = new Player();

    private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<>();

    private Point containerSize = new Point();

    private boolean containerMeasured2 = false;

    /**
     * Builds the three source slots, positions 0 to 2. Each holder is keyed by position in
     * holderMap, and every click or touch handler reads the record for its own position at event
     * time.
     */
    private void setupLeftHolders() {
        // The saved output resolution is looked up first, as DirectedLiveActivity3's buildSourceViews
        // does (the lookup has no side effect).
        OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        // Existing slot views are removed first so that a rebuild does not stack duplicates.
        // holderMap entries are replaced by key.
        mLeftLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            View v = inflater.inflate(R.layout.item_directed_live_left, null);
            final DirectedLiveViewHolder holder = new DirectedLiveViewHolder(v);
            if (i == 0) {
                final FrameLayout container = holder.container;
                // The first holder's container is measured once, on its first pre-draw pass, and
                // that size becomes containerSize for every slot. Until it runs, containerSize is
                // 0×0, so updateHolderSize calls made before then fit against a zero box. The
                // listener stays attached after it fires, and the containerMeasured2 flag keeps
                // later passes from overwriting the size.
                container.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (!containerMeasured2) {
                                    containerSize.x = container.getMeasuredWidth();
                                    containerSize.y = container.getMeasuredHeight();
                                    containerMeasured2 = true;
                                    HmLogger.logDebug(getClassTag(), "get holder container =" + containerSize);
                                }
                                // Returning true lets the pending draw go ahead. False would
                                // cancel every frame of this view while the listener stays
                                // attached.
                                return true;
                            }
                        });
            }
            final int position = i;
            holder.position = position;
            holderMap.put(position, holder);
            mLeftLayout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            resetSlot(position);
            // The label is one-based, so position 0 shows "1".
            holder.index.setText("" + (position + 1));
            if (position == 1) {
                v.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                v.setVisibility(View.VISIBLE);
            }
            deselectIndex(position);
            holder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches no
                    // matter which finger went down.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                            // While a panel is open, a touch only closes it and is consumed, so no
                            // focus tap starts.
                            if (isBlackBtnSelected()) {
                                applyState(false);
                                return true;
                            }
                            final SourceRecord record = getItemAt(position);
                            // An empty slot still consumes the touch but never arms a focus tap.
                            if (record == null) {
                                return true;
                            }
                            if (record.getVideoSource() == InputType.Camera) {
                                // tap-to-focus only applies to camera sources
                                if (!AppConfig.isFocusLocked()) {
                                    // The DOWN coordinates are kept because focus is applied at
                                    // the point where the finger went down, not where it was
                                    // lifted.
                                    dragStartX = event.getX();
                                    dragStartY = event.getY();
                                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + dragStartX + ",y=" + dragStartY);
                                    dragging = true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                            // A second finger cancels the pending focus tap, so a multi-touch
                            // gesture never refocuses.
                            dragging = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                            if (dragging) {
                                setCameraFocus(dragStartX, dragStartY);
                            }
                            // Cleared on every UP or CANCEL, so each focus needs a fresh DOWN.
                            dragging = false;
                            break;
                        default:
                            break;
                    }
                    // Every event is consumed, so the container never passes touches on to its
                    // parent or children.
                    return true;
                }
            });
            holder.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    showVideoFilterDialog(record, service.getVideoFilter(record.getTag()));
                }
            });
            holder.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check's selected state mirrors whether the filter is running, so a click
                    // toggles it.
                    if (v.isSelected()) {
                        stopVideoFilter(position, true);
                    } else {
                        startVideoFilter(position, true);
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSourceListAt(position);
                }
            });
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    // The interceptor can veto opening settings for this record.
                    if (contentChecker != null && contentChecker.handleWordKeyEvent(record)) return;
                    // Word sources open the PPT settings and Image sources open the picture
                    // dialog. All other sources go to the settings dialog along with the slot's
                    // video size, which stays null until updateHolderSize has run for this slot.
                    if (record.getVideoSource() == InputType.Word) {
                        pptPresenter.setSourceName(record.getName2());
                        DialogHelper.showDialogSafely(pptPresenter);
                    } else
                        if (record.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(channelSelector);
                        } else {
                            if (audioMixer != null) {
                                audioMixer.showSettingsWithFlag(record, holder.point, holder.position);
                            }
                        }
                }
            });
            holder.changeBtn.setVisibility(View.GONE);
            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(holder.position);
                    if (record == null) return;
                    String tag = record.getTag();
                    if (tag == null) return;
                    // The button state flips before the service call, and the service receives the
                    // new state. The service is only told when the button carries an Integer tag.
                    // Without one, only the UI changes.
                    holder.mute.setSelected(!holder.mute.isSelected());
                    if (holder.mute.getTag() != null && holder.mute.getTag() instanceof Integer) {
                        service.setSourceMute(tag, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                    }
                }
            });
            holder.refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    if (service != null)
                        service.refreshSource(record.getTag());
                }
            });
            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !v.isSelected();
                    holder.volumeLockBtn.setSelected(selected);
                    funcPanel.setVolumeLockState(position, selected);
                    SceneConfig item = audioController.getSelectedItem();
                    // With no scene selected, or a scene whose mode is DirectorScene.UNSET_MODE,
                    // the raw layout is pushed directly. Otherwise the selected scene's effect is
                    // applied again so that it picks up the new lock state.
                    if (item == null || (item.getModeConfig() != null && item.getModeConfig().getIndex() == DirectorScene.UNSET_MODE)) {
                        pushLayoutToPusher();
                        return;
                    } else {
                        applyEffectAndRefresh(audioController.getSelectedItem(), false);
                    }
                }
            });
        }
    }

    private void stopLocalRtmpItems() {
        int position;
        // Repeats until no slot holds a LocalRtmpService source. removeSourceAt must clear the
        // slot so that findIndexByDevice eventually returns -1, or this never ends.
        while ((position = findIndexByDevice(InputType.LocalRtmpService)) != -1) {
            removeSourceAt(position);
        }
    }

    private void notifyListenerStart(SourceHelper.NetworkQuality image) {
        if (infoReporter != null) infoReporter.setPrimaryStream(image);
    }

    /**
     * This does nothing unless the preview is playing or loading. When freeze is true, the state
     * is reset but finishPreview is skipped.
     */
    private void stopPreview(boolean freeze) {
        if (!isPlaying() && !isPreviewLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) service.stopPreview();
        clearPreviewViews();
        setPreviewState(PlayState.stopped);
        resetPlayState();
        resetState(false);
        if (!freeze) {
            emptyHook();
        }
    }

    private void updateHolderSize(DirectedLiveViewHolder holder, int normalizedWidth, int normalizedHeight) {
        if (holder == null) return;
        Point videoSize = new Point();
        videoSize.x = normalizedWidth;
        videoSize.y = normalizedHeight;
        holder.point = videoSize;
        // Both layout params take the fitted size of the normalized video size inside the measured
        // container. holder.point keeps the unfitted size, which the settings dialog later
        // receives.
        Point size = LayoutSizing.fitSize(videoSize, containerSize);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + videoSize + ",containerPoint" + containerSize);
        if (holder.container.getChildCount() > 0) {
            View view = holder.container.getChildAt(0);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().setFixedSize(size.x, size.y);
                // Hiding and re-showing the SurfaceView makes it lay out again at the fixed size
                // just set. Changing only the layout params does not request a new layout here.
                view.setVisibility(View.INVISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    // Numpad LocalVolumeAdd: the twin of decreaseVolume (LiveAudioDialog has no resetVolumes).
    private void increaseVolume() {
        funcPanel.increaseLocalVolume();
    }

    private void hideScreenBg() {
        mScreenBgLayout.setVisibility(View.GONE);
    }

    private void createImageItem() {
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void notifyListenerEnd(SourceHelper.NetworkQuality event) {
        if (infoReporter != null) infoReporter.setSecondaryStream(event);
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            service.stopPush();
            service.stopLive();
        }
        // The end-of-push report and the info refresh run even when no service is bound.
        reportEventMessage(LiveReporter.ReportEvent.endPush, null);
        refreshInfoText();
    }

    private void updateLogo(OverlayItem item) {
        // Only overlays currently selected in the adapter are sent to the service. Unselected ones
        // update in the list only.
        if (osAdapter.isSelected(item.getName())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getName());
            service.updateOverlayItem(item);
        }
    }

    private void addOverlay(OverlayItem item) {
        if (item == null) return;
        HmLogger.logDebug(getClassTag(), "add overlay=" + item.getName());
        items.add(item);
        osAdapter.setRecords(items);
        if (service != null) {
            // WoaoLogoRecord items are shown but never stored through service.saveOverlay.
            // Every other overlay type is stored first and then shown.
            if (!(item instanceof WoaoLogoRecord))
                service.saveOverlay(item);
            List<OverlayItem> overlays = new ArrayList<>();
            overlays.add(item);
            service.addOverlayItems(overlays);
        }
        logStats();
    }

    private void dismissSettingsDialog() {
        if (audioMixer != null) {
            audioMixer.dismiss();
        }
    }

    @Override
    protected void initViews() {

        // Each init starts with fresh, empty source records.
        currentConfig = new SourceRecord();
        currentItem = new SourceRecord();
        currentItem2 = new SourceRecord();
        // With no service yet, the preview is not started.
        if (service != null) {
            service.startPreview();
        }
        // The scene list (DirectedLiveActivity3 calls initDirectedList at this step; the scale
        // detector these calls were named after is created in getIp).
        initDirectedList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mixedList = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(VirtualStudioActivity.this, mixedList);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Every event is consumed, so the list never gets touches for its own scrolling. A DOWN
        // while a panel is shown only closes the panel; any other event toggles the right drawer.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isBlackBtnSelected()) {
                    applyState(false);
                    return true;
                }

                toggleRightDrawer(true);
                return true;
            }
        });

        giftList = new ArrayList<>();
        giftAdapter = new GiftAdapter(VirtualStudioActivity.this, giftList);
        mGiftListView.setAdapter(giftAdapter);

        initGiftPanel();

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scale detector is fed before the switch so it also sees the events the cases
                // below return early on.
                scaleDetector.onTouchEvent(event);

                // Masking drops the pointer index, so a second finger arrives as
                // ACTION_POINTER_DOWN instead of an unknown action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        // These checks run in priority order. Closing a shown panel wins over the
                        // overlay check, which wins over the playback check.
                        if (isBlackBtnSelected()) {
                            applyState(false);
                            return true;
                        }
                        if (mRightSlidingDrawer.isOpened()) {
                            toggleRightDrawer(true);
                            return false;
                        }

                        // Returning false on DOWN tells the view system not to send the rest of
                        // this gesture here, so touchActive stays false.
                        if (!isPlaying()) {
                            return false;
                        }

                        touchActive = true;

                        // Without a ready camera, or with touch locked, the gesture is consumed
                        // but no focus point is recorded.
                        if (!isPlaying() || !camReady)
                            return true;

                        if (AppConfig.isTouchLocked()) {
                            return true;
                        }

                        touchDownX = event.getX();
                        touchDownY = event.getY();

                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + touchDownX + ",y=" + touchDownY);
                        // a tap inside the focus area starts a focus gesture
                        if (touchDownX > focusMinX && touchDownX < focusMaxX && touchDownY > focusMinY && touchDownY < focusMaxY) {

                            dragging2 = true;
                        }

                        if (focusOnDrag) {
                            autoPlay = true;
                        }

                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger means a pinch, so the pending tap-to-focus is dropped.
                        dragging2 = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");

                        // Focus is applied on release but at the DOWN coordinates, not at the
                        // release point.
                        if (dragging2) {
                            showFocusAt(touchDownX, touchDownY);
                            scheduleFocusDismiss();
                            if (showZoomBar()) {
                                delayDismissZoom();
                            }
                            setFocus(touchDownX, touchDownY);
                        }
                        dragging2 = false;
                        // autoPlay was set on DOWN only when focusOnDrag is on. It makes the zoom
                        // bar hide after every such gesture, even when no focus was set.
                        if (autoPlay)
                            delayDismissZoom();

                        autoPlay = false;

                        touchActive = false;
                        break;
                }
                return true;
            }
        });

        mZoomSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

        initGameDialog();
        showVoteDialog();

        initVideoFilterDialog();

        if (AppConfig.rightPanelEnabled) {
            mRightSlidingDrawer.open();
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        }

        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {

                // Starting to drag the drawer closes any shown panel first.
                if (isBlackBtnSelected()) {
                    applyState(false);
                }
            }

            @Override
            public void onScrollEnded() {
            }

        });
        mRightSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
            }
        });
        mRightSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // An open drawer would cover the zoom bar and focus marker, so both are hidden.
                dismissZoomBar();
                dismissFocus();
            }
        });

        initVolumeDialog();

        initSourcePicker();

        initSettingsPanel();

        initPlayModeDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);

        initRtmpCodeDialog();

        createAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);

        mFilterLayout.setVisibility(View.VISIBLE);

        initFilterViews();

        initFilterDialog();

        if (!AppConfig.isGuideDone()) {
            showGuide();
        }

        startPullTimer();

        // The temperature text stays visible when either the service is running or temp text is
        // enabled.
        if (!SnService.isServiceRunning() && !AppConfig.isTempTextEnabled()) {
            mTempTextView.setVisibility(View.GONE);
        }

        // The neutral button only closes the dialog. No action code is read.
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog d, Object o) {
                d.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog d, Object o) {

                // contentChecker gets the first chance at the click. When it returns true, the
                // dialog stays open and the action switch is skipped.
                if (contentChecker != null && contentChecker.onTimeoutCancelClick(d, o)) {
                    return;
                }

                d.dismiss();

                // The action code stored on the popup tells which prompt was confirmed. Each case
                // below handles one prompt kind.
                int action = getPopupDialog().getType();
                switch (action) {
                    case 0: {

                        // Rendering is stopped before the loading indicator is shown and the
                        // dialogs are released.
                        GlRenderThread.onUiStop();
                        d.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseDialogs();
                    }
                    break;

                    case 16:// 弹出三方推流
                        // With no stored third-party push address, the address screen opens with
                        // request code 227. Otherwise pushing starts right away.
                        if (AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent intent = new Intent(VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 227);
                        } else {
                            startPlay();
                        }
                        break;

                    case 1://直播画面 移除视频源
                        // For this action the popup object is the name of the source to remove.
                        String name2 = (String) o;
                        int index2 = findIndexByName(name2);
                        removeSourceAt(index2);
                        break;

                    case 2:
                        break;

                    case 12: {
                        // Confirming switches output to H264. The codec label then becomes the
                        // info text before the screen mode refresh.
                        VideoCodec codec = VideoCodec.H264;
                        VideoCodec.setCurrent(codec);
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        encoderConfig.setCodec(codec.getCodec());
                        if (service != null) {
                            service.applyEncoderConfig(encoderConfig);
                        }
                        fpsText = codec.getDisplayName();
                        refreshInfoText();
                        onScreenModeChanged(true);
                    }
                    break;
                    case 15:
                        // Confirming this prompt selects face recognition and turns it on in the
                        // service when it exists (as clickFaceRec does).
                        setFaceRecSelected(true);
                        if (service != null)
                            service.setFaceRecognition(true);
                        break;

                    default:
                        // Codes not handled here go to listener, if one is set.
                        if (listener != null) {
                            listener.onConfirm(action);
                        }
                        break;
                }

            }

            @Override
            public void onCancel(Dialog d, Object o) {

                if (contentChecker != null && contentChecker.onTimeoutHelpClick(d, o)) {
                    return;
                }

                d.dismiss();

                int action = getPopupDialog().getType();
                switch (action) {
                    case 10:
                        // The first-record flag is cleared before recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecord();
                        break;

                    case 16:// 弹出三方推流
                        // On cancel the address screen opens only when an address is already
                        // stored. With none stored, cancel does nothing more.
                        if (!AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent intent = new Intent(VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 227);
                        }
                        break;

                    default:
                        if (listener != null) {
                            listener.onCancel(action);
                        }
                        break;
                }

            }
        });
    }

    private DirectedLiveViewHolder prepareHolder(int position) {
        DirectedLiveViewHolder holder = getViewHolder(position);
        // The level meter is reset to zero before the holder is handed back.
        holder.volumeView.setCurrent(0);
        return holder;
    }

    private void setTempText(String t) {
        // The temperature is shown with the degree Celsius sign appended. The reporter receives
        // the bare value.
        mTempTextView.setText(t + "\u2103");
        if (infoReporter != null) {
            infoReporter.setTemperature(t);
        }
    }

    private boolean bgmEnabled;

    @BindView(R.id.touchboard)
    public TouchBoardLayout mBoardLayout;

    @BindView(R.id.transport_btn)
    public ImageView mTransportBtn;

    @BindView(R.id.transport_btn_text)
    public TextView mTransportBtnText;

    @BindView(R.id.toggled_cam_btn)
    public ImageView mToggledCamBtn;

    @BindView(R.id.toggled_cam_btn_text)
    public TextView mToggledCamBtnText;

    @BindView(R.id.touch_btn)
    public ImageView mTouchBtn;

    @BindView(R.id.touch_btn_text)
    public TextView mTouchBtnText;

    private int activeIndex3 = -1;

    @BindView(R.id.watermark_tip)
    public View mWatermarkTip;

    private List<TransportRecord> danmuList = new ArrayList<>();

    private Dialog filterDialog;

    List<String> activeOverlays = new ArrayList<>();

    @BindView(R.id.zoom_seekbar_lyt)
    public View mZoomSeekBarLyt;

    private boolean pptMode = false;

    boolean remoteModeChanged;

    private String lastTitle;

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void stopRecordAnim2() {
        // The drawable is stopped and then set back to frame 0, so the idle image always shows the
        // first frame. A failing stop() is swallowed so the frame reset still runs.
        AnimationDrawable recordAnimDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (recordAnimDrawable != null) {
            try {
                recordAnimDrawable.stop();
            } catch (Exception e) {
            }
            recordAnimDrawable.selectDrawable(0);
        }

    }

    private void updateTouchBoard() {
        // Board size is derived from the start and end points, the screen size and whether the
        // container is full.
        LayoutSizing.updateBoardSize(mBoardLayout, boardStart, boardEnd, screenSize, isFullscreenSelected());
    }

    private void applyPptAction(String s2, View finalV) {
        if(pptPresenter !=null){
            // The preview is added and the source refreshed before the name is read from
            // currentProject. The dialog is shown only when pptPresenter exists.
            pptPresenter.addPreview(s2,finalV);
            checkProjectSlot();
            if(currentProject!=null){
                pptPresenter.setSourceName(currentProject.getName2());
            }
            DialogHelper.showDialogSafely(pptPresenter);

        }
    }

    private void dismissVoteDialog() {
        if(voteDialog!=null){
            // Dismissal is skipped when no vote dialog was created.
            voteDialog.dismiss();
        }
    }

    private void createPptProject() {
        currentProject=new SourceRecord();
        // The PPT source is named after the string for the PPT device type. Its size comes from
        // pptPresenter, which must not be null here.
        currentProject.setName2(getString(SourceType.PPT.getDevType()));
        currentProject.setVideoSource(InputType.Word);
        currentProject.setDevType(SourceType.PPT);
        currentProject.setWidth(pptPresenter.getWidth());
        currentProject.setHeight(pptPresenter.getHeight());
    }

    private void resetPptTitle() {
        if(currentProject!=null){
            currentProject.setName2(getString(SourceType.PPT.getDevType()));
        }
        // pptPresenter is dereferenced without a check, so callers must have created it. The title
        // is reset only when a project exists, but the preview is cleared and the source refreshed
        // either way.
        pptPresenter.clearPreview();
        checkProjectSlot();

    }

    private void stopRtmp() {
        if (service != null) {
            // UI state is cleared first, then the push is stopped, channels are dropped and the
            // close is reported. With no service none of this runs, and the button keeps its
            // state.
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopPush();
            setRtmpChannels(null);
            reportEventMessage(LiveReporter.ReportEvent.rtmpServiceClose,null);

        }
    }

    private void startRtmpRecord() {
        if (service != null) {
            RtmpRecord rtmpRecord = new RtmpRecord();
            // The first camera target supplies the record name, so cameraList must hold at least
            // one entry. get(0) throws IndexOutOfBoundsException when the list is empty.
            rtmpRecord.setName(cameraList.get(0).getUrl());
            rtmpRecord.setPath(getString(R.string.show_touch_on));
            HmLogger.logDebug(getClassTag(), "setToMlp");
            int to = service.startRtmpRecord(rtmpRecord, null);
            // The code returned by pushRecord decides the outcome. On failure the code is shown to
            // the user and the RTMP state is reset, so the button does not stay in a pushing
            // state.
            if (DeviceChecks.isNotSpecialState(to)) {
                showLoading();
            } else {
                showSubmitFailure(to);
                // V20's clearPlayBtnTag at the same spot.
                mPlayBtn.setTag(null);
            }

        }
    }

    private void setTouchState(boolean touchEnabled) {
        mTouchBtn.setSelected(touchEnabled);
        if (!touchEnabled) {
            mTouchBtnText.setText(R.string.show_touch_on);
        } else {
            mTouchBtnText.setText(R.string.show_play_off);
        }
    }

    private void setPreviewSurface(SurfaceView surface) {
        // Removing everything first leaves the container holding exactly one preview. It also
        // detaches the surface if it was already there, because adding a view that still has a
        // parent throws.
        mContainer.removeAllViews();
        previewSurface = surface;
        mContainer.addView(previewSurface);
    }

    private void releaseShare() {
        if (channelSelector != null) {
            // The selector's pictures, source id and source name are cleared. Without a selector
            // this does nothing.
            channelSelector.clearPics();
            channelSelector.setSourceIdValue(null);
            channelSelector.setSourceNameText(null);
        }
    }

    private void setToggledCamEnabled(boolean status) {
        mToggledCamBtn.setEnabled(status);
        // The button and its label are always enabled or disabled together.
        mToggledCamBtnText.setEnabled(status);

    }

    private void stopRtmpTagAnim() {

        // Same reset as the record animation: stop the background animation and show frame 0. Any
        // exception from stop() is ignored so the reset still happens.
        AnimationDrawable animationDrawable = (AnimationDrawable)mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void dismissZoomBar() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        // Any queued message 7 on messageHandler is cancelled before the bar is hidden, so it
        // cannot fire after dismissal.
        messageHandler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    private void createInfoReporter() {
        // The reporter keeps its creation time. Every ReportSource method reads the activity's
        // fields at the moment it is called, so reports follow live state rather than a snapshot.
        infoReporter = new LiveReporter(System.currentTimeMillis(),new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            public String getPushDetail() {

                // Text is produced only after live has started and either audio is allowed or
                // touch is toggled; otherwise this returns null. When bgmEnabled is set and
                // overlayInfo exists, the error message is appended after a semicolon, as
                // "stats;error". Otherwise only the stats are returned.
                if (liveStarted && (audioAllowed || isTouchToggled())) {
                    StringBuilder builder = new StringBuilder();

                    String push =  LiveReporter.formatNetworkStats(danmuList);
                    if (!bgmEnabled||overlayInfo == null) {
                        return push;
                    }
                    builder.append(push);
                    String state=LiveReporter.formatErrorMessage(overlayInfo);
                    builder.append(";").append(state);
                    return builder.toString();
                }
                return null;
            }

            public boolean isRecording() {
                return VirtualStudioActivity.this.isRecordSelected();
            }

            public String getMlpLinks()     {
                // This source always reports an empty IP.
                return "";
            }

            public String getPlayMode() {
                if (VirtualStudioActivity.this.audioController != null) {
                    return LiveReporter.formatStatus(VirtualStudioActivity.this.audioController.getKey());
                }
                return null;
            }

            public List<StreamTarget> getPushTargets() {
                // While touch is toggled the aggregate list is reported, otherwise the camera
                // list. The field lists themselves are returned.
                if(VirtualStudioActivity.this.isTouchToggled()) {
                    return aggregateSources;
                }
                return cameraList;
            }

            public String getTemperatureInfo() {
                // Yields "[CPU]" when enabled is true and "[Battery]" otherwise.
                return "["+(enabled ? "CPU" : "Battery")+"]";
            }

            // Returns null when no view holder exists for the index.
            public Point getSourceSize(int index) {
                DirectedLiveViewHolder viewHolder = getViewHolder(index);
                if(viewHolder!=null) {
                    return viewHolder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Checks run in priority order: play, then share screen, then touch. Only when
                // none is active is the mode none.
                if(VirtualStudioActivity.this.isPlayToggled()){
                    return LiveReporter.InteractionMode.play;
                }else if(VirtualStudioActivity.this.isShareScreenOn()){
                    return LiveReporter.InteractionMode.shareScreen;
                }else if(VirtualStudioActivity.this.isTouchToggled()){
                    return LiveReporter.InteractionMode.touch;
                } else {
                    return LiveReporter.InteractionMode.none;

                }

            }

            public Map<Integer, Integer> getSessionSourceMap() {
                return null;
            }

            public String getLiveName() {
               // Never returns null; a missing title becomes "".
               return lastTitle!=null?lastTitle:"";
            }

            public boolean isRtmpServiceOpen() {
                // Returns false when the button view is not bound.
                View mRtmpBtn=VirtualStudioActivity.this.mRtmpBtn;
                if(mRtmpBtn!=null) {
                    return mRtmpBtn.isSelected() ;
                }
                return false;
            }

            public boolean isPushing() {
                return liveStarted;
            }

            public boolean isRtspServiceOpen() {

                View mRtspSBtn=VirtualStudioActivity.this.mRtspSBtn;
                if(mRtspSBtn!=null) {
                    return mRtspSBtn.isSelected() ;
                }
                return false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.virtual;
            }


        });
    }

    private void deselectIndex(int index) {
        // The index leaves hiddenIndexes and its view loses the selected state. getViewHolder must
        // return a holder for this index, since it is dereferenced directly.
        hiddenIndexes.remove(index);
        DirectedLiveViewHolder viewHolder = getViewHolder(index);
        viewHolder.index.setSelected(false);
    }

    private void setupRemoteControl() {

        // With remote control disabled, the layout is hidden and no click or command listener is
        // registered.
        if(!AppConfig.remoteEnabled) {
            findViewById(R.id.remote_btn_lyt).setVisibility(View.GONE);
            return;
        }else{
            mRemoteLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.remote_btn).setOnClickListener(view -> {
                contentChecker.openRemoteControl(this);
                toggleRightDrawer(true);
            });
            contentChecker.setCommandListener(new RemoteControlManager.RemoteCommandListener() {
                @Override
                public void onRemoteCommand(String id,final RemoteCommand command) {
                    // Each command runs as a task on messageHandler, in the order the commands
                    // arrived. A return inside run() ends only that one command.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (command.getType()) {
                                case modeKey:
                                    SceneConfig item1 = audioController.findItemByName(command.getValueString());
                                    if(item1!=null){
                                        switchScene(item1);

                                    }
                                    break;
                                case getCapacity:
                                    // Capacity cannot be answered until items and audioController
                                    // both exist. Until then the request gets no reply.
                                    if(items==null||audioController==null){
                                        return;
                                    }
                                    contentChecker.sendRemoteItemsWithInfo(id,command.getRequestId(),
                                            items.size(), audioController.getRecords(),audioController
                                        .getItems());

                                    break;
                                case live:
                                    // A change state acts as a toggle. Other states are ignored
                                    // for live, record and full screen.
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        clickPlay();
                                    }
                                    break;
                                case record:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        clickRecord();
                                    }
                                    break;
                                case fullScreen:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        setFullContainer(!isFullscreenSelected());
                                        toggleRightDrawer(true);
                                    }
                                    break;
                                case beauty:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        // Beauty toggles only while the filter panel is visible
                                        // and its button exists. The button, the adapter and the
                                        // service filter are switched together. Without a service
                                        // only the UI changes.
                                        if (filterVisible&&beautyButton != null) {
                                            if (beautyButton.isSelected()) {
                                                beautyButton.setSelected(false);
                                                filterAdapter2 .setSelected(FilterType.NONE);
                                                if (service != null) {
                                                    service.applyFilter(null, FilterType.NONE);
                                                }
                                            } else {
                                                beautyButton.setSelected(true);
                                                filterAdapter2 .setSelected(FilterType.BEAUTY);
                                                if (service != null) {
                                                    service.applyFilter(null, FilterType.BEAUTY);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case logoIndex:{
                                    int value = command.getValue();
                                    // Only indexes from 0 to count-1 are applied. With 3 items, a
                                    // value of 3 or -1 is ignored and no reply is sent.
                                    if(value>=0&&value<osAdapter.getItemCount()){
                                        selectAdapterItem(value);
                                    }
                                    break;
                                }case modeIndex:{
                                    int value = command.getValue();
                                    // Same bounds rule as logoIndex, applied to the scene list.
                                    if(value>=0&&value<audioController.getItemCount()){
                                        switchScene(audioController.getItem(value));
                                    }
                                    break;
                                }
                                case audioVolumeSize:{
                                    RemoteCommand.CommandState state = command.getState();
                                    // A last state lowers the local volume and a next state raises
                                    // it. After the step, the remote is told when the minimum or
                                    // maximum is reached.
                                    if(state== RemoteCommand.CommandState.last){
                                        if(funcPanel!=null){
                                            funcPanel.decreaseLocalVolume();
                                            if(funcPanel.isLocalAtMin()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            funcPanel.increaseLocalVolume();
                                            if(funcPanel.isLocalAtMax()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_max));
                                            }

                                        }
                                    }
                                    break;
                                }case bgmVolumeSize:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.last){
                                        if(funcPanel!=null){
                                            // BGM volume, pause, resume and play commands all
                                            // require active BGM. Otherwise the remote gets the
                                            // bgm-closed message and nothing changes.
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.decreaseBgmVolume();
                                            if(funcPanel.isBgmAtMin()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                                return;
                                            }
                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.increaseBgmVolume();
                                            if(funcPanel.isBgmAtMax()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_max));
                                                return;
                                            }

                                        }
                                    }
                                    break;
                                }case bgmUD:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.last){

                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.pauseBgm();

                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.resumeBgm();

                                        }
                                    }
                                    break;
                                }case bgmPlay:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.change){
                                        if(funcPanel!=null){

                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.playBgm();

                                        }
                                    }
                                    break;
                                }case playBack:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.change){
                                        if(bitrateController!=null){
                                            // Each change flips the cache recorder's checked flag.
                                            bitrateController.setCacheRecorderChecked(!bitrateController.isCacheRecorderChecked());
                                        }
                                    }
                                    break;
                                }

                                case playBackDo:

                                    // Playback runs only when the recorder exists and is checked.
                                    // Otherwise the remote is told playback is closed.
                                    if(bitrateController==null||!bitrateController.isCacheRecorderChecked()){
                                        contentChecker.sendRemoteMessage(id, command.getRequestId(),command.getType(), getString(R.string.remote_toast_playback_close));
                                        return;
                                    }
                                    clickCacheRecorder();
                                    break;

                            }
                        }
                    });

                }
            });
        }

    }

    private void hideWatermarkTip(){
        ViewAnimUtils.fadeOut(this, mWatermarkTip, R.anim.slide_right_out);
    }

    private void setTransportState(boolean transport) {

        if(service!=null){
            // The service's output switch is set only when BGM is enabled; transport true means not
            // paused (output on). The button and its text change state in every case.
            if(bgmEnabled) {
                service.setTransportEnabled(transport);
            }
        }

        mTransportBtn.setSelected(transport);
        mTransportBtnText.setSelected(transport);
    }

    private void handleTextRecord(final TextGroupRecord readyTextRecord) {
        if(readyTextRecord==null){
            return ;
        }


        if(effectConfig !=null) {
            // While playing, text groups are shown at once. Otherwise they are queued with
            // addTextGroup. A group that is not valid is taken out of the player.
            if (Player.isValidTextGroup(readyTextRecord)) {
                if (isPlaying()) {
                    effectConfig.showTextGroup(readyTextRecord);
                } else {
                    effectConfig.addTextGroup(readyTextRecord);
                }
            } else {
                effectConfig.removeText(readyTextRecord.getName());
            }
        }
    }

    private void setTransportStateAndRefresh(boolean transport) {
        // The refresh runs after the new transport state is set, so it reads the updated button
        // state.
        setTransportState(transport);
        refreshInfoText();
    }


    private int bottomOffset;

    private int leftOffset;

    private float savedBrightness;

    private boolean hdmi1Enabled;

    private boolean hdmi2Enabled;

    /**
     * A missing entry is treated the same as false.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();

    /**
     * -1 marks an index or rate not known yet.
     */
    private int activeIndex = -1;

    private int lastIndex = -1;

    private Set<Integer> videoFilterIndexes = new HashSet<>();

    private int inputBitrate = -1;

    private int mixFps2 = -1;

    private int bitrate2 = -1;

    private int outputFps2 = -1;

    private int thirdInputBitrate = -1;

    private int mixFps3 = -1;

    private int outputFps3 = -1;

    private boolean wasFocusLocked;

    private boolean focusLocked;

    @BindView(R.id.bad_network_layout)
    protected View mBadNetLayout;

    @BindView(R.id.text_bit)
    public TextView mBitText;

    @BindView(R.id.black_btn)
    public ImageView mBlackBtn;

    @BindView(R.id.black_layout)
    public View mBlackLayout;

    @BindView(R.id.bottom_view)
    public LinearLayout mBottomView;

    @BindView(R.id.btn_cache_recorder)
    public View mCacheRecorderBtn;

    @BindView(R.id.container_layout)
    public FrameLayout mContainerLayout;

    @BindView(R.id.danmu_btn)
    public ImageView mDanmuBtn;

    @BindView(R.id.fullscreen_btn)
    public ImageView mFullscreenBtn;

    @BindView(R.id.text_info)
    protected TextView mInfoText;

    @BindView(R.id.left_info_layout)
    public View mLeftInfoLayout;

    @BindView(R.id.local_usb_volume)
    public VolumeView mLocalUsbVolume;

    @BindView(R.id.local_volume)
    public VolumeView mLocalVolume;

    @BindView(R.id.text_online)
    public TextView mOnlineText;

    @BindView(R.id.right_info_layout)
    public View mRightInfoLayout;

    @BindView(R.id.rightPanelHandle)
    protected ImageView mRightPanelHanlde;

    @BindView(R.id.rightPannel)
    protected MultiDirectionSlidingDrawer mRightSlidingDrawer;

    /**
     * The given list is copied, and null clears the list.
     */
    private void setDanmuList(List<TransportRecord> danmuList) {
        this.danmuList.clear();
        if (danmuList != null) {
            this.danmuList.addAll(danmuList);
        }
        refreshInfoText();
    }

    private void addSurfaceToHolder(int index, SourceRecord record, SurfaceView surfaceView, int sourceWidth, int sourceHeight) {
        addViewHolderSurface(index, record, surfaceView, sourceWidth, sourceHeight, false);
    }

    /**
     * Both the Timer and the TimerTask are cancelled and nulled. A cancelled Timer cannot schedule
     * again, so a later start must create new ones.
     */
    private void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        if (checkTimerTask != null) {
            checkTimerTask.cancel();
            checkTimerTask = null;
        }
    }

    private void openMediaPicker() {
        Intent intent = new Intent(this, BmpMoreImagePickActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        // The paths are copied into an ArrayList because putStringArrayListExtra takes only an
        // ArrayList. The extra is then a snapshot of activeOverlays at launch.
        paths.addAll(activeOverlays);
        intent.putExtra(IntentKey.fullscreen.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putStringArrayListExtra(IntentKey.path.getKey(), paths);
        // Request code 0xF0 marks this picker's result.
        startActivityForResult(intent, 0xF0);

        toggleRightDrawer(true);
    }

    private void releaseInfoReporter() {
        if (infoReporter != null) {
            infoReporter.finish();
            infoReporter = null;
        }
    }

    private void stopRtspsTagAnimation() {
        // The tag's background must be an AnimationDrawable or null. Errors from stop are ignored,
        // and the first frame is always selected afterwards.
        AnimationDrawable d = (AnimationDrawable) mRtspsTag.getBackground();
        if (d != null) {
            try {
                d.stop();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }

    private void resizePreviewSurface() {
        if (previewSurface != null) {
            // Hides the controls around the preview; restoreMainLayout shows them again.
            mContainerLayout.setBackgroundColor(Color.GRAY);
            mRightPanelHanlde.setImageBitmap(null);
            mBottomView.setVisibility(View.GONE);
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);

            // The source size in boardStart is fitted into the board minus the touch zone on the
            // right and bottomOffset at the bottom.
            int containerWidth = boardEnd.x - getTouchZoneWidth();
            int containerHeight = boardEnd.y - bottomOffset;
            Point curViewSize = new Point(containerWidth, containerHeight);
            Point point = LayoutSizing.fitSize(boardStart, curViewSize);

            // The left margin puts the preview's right edge on the board's right edge. For
            // example, a board 1920 wide and a fitted width of 1600 give a margin of 320.
            int containerLeft = boardEnd.x - point.x;

            // The cast assumes mOutsideLayout sits in a FrameLayout; any other parent throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams p = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            p.setMargins(containerLeft, 0, 0, bottomOffset);
            mOutsideLayout.setLayoutParams(p);

            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;

            // The surface buffer is pinned to the fitted size so it matches the container set
            // above.
            previewSurface.getHolder().setFixedSize(point.x, point.y);
            // hiding and showing again makes the surface pick up the new size
            previewSurface.setVisibility(View.INVISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
        }
    }

    private void addViewHolderSurface(int index, SourceRecord record, SurfaceView holderView, int width, int height, boolean force) {
        // When not forced and the pop surface can be shown, the surface goes to PopSurfaceView2
        // and nothing below runs: no slot update, no ratio, no mute-button refresh. Passing force
        // skips this and always uses the slot.
        if (!force && PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).addSurface(index, record, holderView, width, height);
        } else {
            HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
            DirectedLiveViewHolder holder = getViewHolder(index);
            // A missing holder drops the surface silently.
            if (holder == null) {
                return;
            }
            // The container is cleared first so the surface is its only child; collectSurfaceViews
            // reads child 0.
            holder.container.removeAllViews();
            holder.image.setVisibility(View.GONE);
            holder.container.addView(holderView);
            updateHolderSize(holder, width, height);

            if (record.getVideoSource() == InputType.File) {
                if (service != null && !force) {
                    boolean play = !service.isFilePaused(record.getTag());
                    // A file source's play state is pushed to the service only when its slot is
                    // hidden and it is not slot 2. The state comes from the service's own paused
                    // flag, so this re-applies it rather than changing it.
                    if (!isSlotVisible(index) && index != 2) {
                        service.setFilePaused(record.getTag(), !play);
                    }
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                UvcCameraController.ParamSettings settings = service.getCameraParams(record.getTag());
                if (settings != null) {
                    settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
                }
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (record.getVideoSource() == InputType.USB_Device) {
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
                boolean cameraN8Type = LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2());
                if (cameraN8Type) {
                    if (hdmi1Enabled == false) {
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else {
                    boolean camera2N8Type = LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2());
                    if (camera2N8Type) {
                        if (hdmi2Enabled == false) {
                            holder.image.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            // HDMI-box camera sources never get the ratio label.
            if (!AppConfig.isHdmiBox() || record.getVideoSource() != InputType.Camera) {
                showRatio(holder, width, height);
            }

            // Slot 2 is the only slot that shows the video filter layout (see bindSourceHolder),
            // so only it gets a default filter.
            if (index == 2) {
                if (service != null) {
                    VideoFilterRecord videoFilterRecord = service.getVideoFilter(record.getTag());
                    // A default filter is created only when the service has none for this tag, so
                    // an existing filter is never overwritten here.
                    if (videoFilterRecord == null) {
                        // scale the default filter to the source's aspect ratio, relative to 1280x720
                        videoFilterRecord = new VideoFilterRecord();
                        float aspectRatio = Float.valueOf(width) / Float.valueOf(height);
                        // Scales the default filter by 1280/720 divided by the source's aspect
                        // ratio. A 1920x1080 source (ratio 1.78) keeps the default scale; a
                        // 640x480 source (ratio 1.33) gets 1.33 times it. A height of 0 makes the
                        // ratio infinite and the scale 0.
                        float scale = videoFilterRecord.getDstHeightPer() * 1280f / aspectRatio / 720f;
                        videoFilterRecord.setDstHeightPer(scale);
                        HmLogger.logDebug(getClassTag(), "reset videoFilter = " + scale);
                        service.setVideoFilter(record.getTag(), videoFilterRecord);
                    }
                }
            }

            updateMuteButtons();
        }
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer2 != null) {
            heartbeatTimer2.cancel();
            heartbeatTimer2 = null;
        }

        if (pollTask2 != null) {
            pollTask2.cancel();
            pollTask2 = null;
        }
    }

    private void openLockDialog() {
        if (!checkClickInterval()) {
            return;
        }

        // Brightness is restored before savedBrightness is read and passed to the lock dialog.
        restoreBrightness(false);

        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);
    }

    private void releaseTitleRecord() {
        if (titleRecord != null) {
            osAdapter.unmarkTitleEnded(titleRecord.getTitle());
            osAdapter.updateRecord(titleRecord);
            titleRecord = null;
        }
    }

    private void setActiveIndex3(int activeIndex3) {
        this.activeIndex3 = activeIndex3;
        refreshInfoText();
    }

    private void enterBlackScreen(boolean shouldSync) {
        // With shouldSync false, only the local overlay, button and brightness change; the service
        // is not told.
        if (service != null && shouldSync) {
            service.setBlackScreen(true);
        }
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackBtnSelected(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The current brightness is saved before dimming so it can be restored later. A second
        // call while already black would save the dimmed 0.05 instead.
        savedBrightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = 0.05f;
        getWindow().setAttributes(layoutParams);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private void resetLiveInfo() {
        resetLiveState(false);
    }

    private boolean isBlackBtnSelected() {
        return mBlackBtn.isSelected();
    }

    /**
     * Detaches the surfaces from slots 0 to 2 and returns them under "views", "points" and
     * "records". Each array has length 3, with null for an empty slot. A holder must exist for
     * every index, and its children are removed even when the first one is not a SurfaceView.
     */
    private Map<String, Object> collectSurfaceViews() {
        Map<String, Object> map = new HashMap<>();
        SurfaceView[] surfaceViews = new SurfaceView[3];
        Point[] points = new Point[3];
        SourceRecord[] sourceRecords = new SourceRecord[3];
        for (int i = 0; i < sourceRecords.length; i++) {
            sourceRecords[i] = sourceMap.get(i);
            DirectedLiveViewHolder holder = getViewHolder(i);
            if (holder.container.getChildCount() > 0) {
                points[i] = holder.point;
                View view = holder.container.getChildAt(0);
                if (view instanceof SurfaceView) {
                    HmLogger.logDebug(getClassTag(), "removeSurface:" + i);
                    surfaceViews[i] = (SurfaceView) view;
                }
                holder.container.removeAllViews();
            }
        }
        map.put("views", surfaceViews);
        map.put("points", points);
        map.put("records", sourceRecords);
        return map;
    }

    private void setVideoFilterChecked(int index, boolean checked) {
        // The index is added even when checked is false. The set ignores duplicates. (A
        // MattingStarter.start() on check was dropped: no file holds that class, and V20's same
        // method has no such step.)
        videoFilterIndexes.add(index);
        DirectedLiveViewHolder holder = getViewHolder(index);
        holder.videoFilterCheck.setSelected(checked);
    }

    private void stopVirtualGuideReport() {
        if (service != null) {
            service.reportAction(liveId + "", VirtualGuide, ReportActionTask.ActionState.stop);
        }
    }

    private void trimDamaku() {
        // This removes at most one item per call, so the list stays at 50 only if it is called
        // after every single add.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private void resetLiveState(boolean shouldClear) {
        // The elapsed-time timer survives while live or recording, unless shouldClear forces it
        // off.
        if ((!liveStarted && !isRecordSelected()) || shouldClear) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }

            recordElapsed = 0;
            mTimeText.setText(null);
        }

        // The counters and indexes go back to -1, meaning no value yet, only once live has
        // stopped.
        if (!liveStarted) {
            mInfoText.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);
            inputBitrate = -1;
            inputFps = -1;
            activeIndex = -1;
            focusedIndex = -1;
            lastIndex = -1;
            mixFps2 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            thirdInputBitrate = -1;
            mixFps3 = -1;
            lastIndex2 = -1;
            outputFps3 = -1;
            liveState = null;
            notifyListenerStart(null);
            notifyListenerEnd(null);
        }

        refreshInfoText();
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        previewSurface = null;
        for (int index : holderMap.keySet()) {
            DirectedLiveViewHolder holder = holderMap.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void setViewSize(int width, int height) {
        // boardStart holds the source view size that resizePreviewSurface fits onto the board.
        boardStart.x = width;
        boardStart.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    private void closeRtspOrSip(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            // The RTSP button state is flipped and the close is reported before the server stops.
            // Types other than RtspS and Sip get only the UI change and the report.
            setRtspsState(!mRtspSBtn.isSelected());
            reportEventMessage(LiveReporter.ReportEvent.rtspServiceClose, null);

            switch (type) {
                case RtspS:
                    service.stopRtsp();
                    break;
                case Sip:
                    service.stopSip();
                    break;
                default:
                    break;
            }
        }
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void cancelTitleTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (titleTask != null) {
            titleTask.cancel();
            titleTask = null;
        }
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    private void removeEffectIfPresent(String assetName) {
        if (effectConfig != null && effectConfig.hasText(assetName)) {
            effectConfig.removeText(assetName);
        }
    }

    private void setVideoFilterOn(int index, boolean applyEffect) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + applyEffect);

        setVideoFilterChecked(index, true);
        selectIndex(index);

        if (applyEffect) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            applyEffectAndRefresh(audioController.getSelectedItem(), true);
        }
    }

    private void lockFocusAndStop() {
        focusLocked = true;
        // The assignment inside the condition records whether a live push was running, and the
        // push is stopped only in that case. The preview is stopped either way.
        if (wasFocusLocked = liveStarted) {
            stopPush();
        }
        stopPreview(true);
    }

    private void updateVolumeDisplay(String deviceName, int volume, boolean enabled) {
        // Volume 0 to 100 maps to 0.0 to 1.0, so 75 gives 0.75.
        float targetVolume = Float.valueOf(volume) / 100;
        // 声音控制
        if (DeviceChecks.isSpecialDevice(deviceName)) {
            List<Integer> indexList = funcPanel.getVolumeLockIndexes();
            // For the special device, the volume is forced to 0 when none of the lock indexes is
            // visible or has an effect on. A null or empty list leaves it unchanged.
            if (indexList != null && indexList.size() > 0) {
                boolean hasVolume = false;
                for (int index : indexList) {
                    if (isSlotVisible(index) || isEffectEnabled(index)) {
                        hasVolume = true;
                        break;
                    }
                }
                if (!hasVolume) {
                    targetVolume = 0;
                }
            }

            if (DeviceChecks.isUsbAudio(deviceName)) {
                mLocalUsbVolume.setPlay(enabled);
                mLocalUsbVolume.setPer(targetVolume);
            } else {
                mLocalVolume.setPlay(enabled);
                mLocalVolume.setPer(targetVolume);
            }
        } else {
            int targetIndex = findIndexByName(deviceName);
            DirectedLiveViewHolder holder = getViewHolder(targetIndex);
            if (holder != null) {
                // A slot's meter shows the level only while the slot and its meter are visible;
                // otherwise it is reset to 0.
                if (isSlotVisible(targetIndex) && holder.volumeView.getVisibility() == View.VISIBLE) {
                    holder.volumeView.setPer(targetVolume);
                } else {
                    holder.volumeView.setCurrent(0);
                }
            }
        }
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private void restoreMainLayout() {
        mContainerLayout.setBackgroundColor(Color.BLACK);
        if (AppConfig.useRightPanelHandle) {
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        } else {
            mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
        }

        ViewGroup.MarginLayoutParams pp = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        pp.setMargins(leftOffset, 0, 0, bottomOffset);
        mOutsideLayout.setLayoutParams(pp);

        mBottomView.setVisibility(View.VISIBLE);
        mLeftInfoLayout.setVisibility(View.VISIBLE);
        mRightInfoLayout.setVisibility(View.VISIBLE);
        mBadNetLayout.setVisibility(View.VISIBLE);
        // The cache button and the filter layout come back only if they were active before.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        if (filterVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }
        updatePreviewLayout();
    }

    private boolean isRightDrawerOpen() {
        return mRightSlidingDrawer.isOpened();
    }

    private void reportEventMessage(LiveReporter.ReportEvent event, String detail) {
        if (infoReporter != null) {
            infoReporter.reportEventMessage(event, detail);
        }
    }

    private void bindSourceHolder(int index, SourceRecord record) {
        // Only slots 0 to 2 exist; any other index is ignored.
        if (index < 3 && index >= 0) {
            DirectedLiveViewHolder holder = getViewHolder(index);
            holder.name.setText(record.getName2());
            holder.setOpLayoutVisible(true);

            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, record.getDevType(), record.getName2());
            if (record.getVideoSource() == InputType.USB_Device) {
                // USB连接状态
                Boolean enabled = enabledStates.get(record.getVideoSource());
                // A source with no entry in enabledStates counts as disabled and shows the USB
                // placeholder.
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                // USBCAM连接状态
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
                // HDMI视频输入源
                boolean hdmi1Type = LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2());
                if (hdmi1Type) {
                    if (hdmi1Enabled == false) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else {
                    boolean hdmi2Type = LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2());
                    if (hdmi2Type) {
                        if (hdmi2Enabled == false) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        }
                    }
                }
            }

            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
            if (index == 2) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
            }

            // The refresh button is offered only for camera sources on an HDMI box.
            if (AppConfig.isHdmiBox() && record.getVideoSource() == InputType.Camera) {
                holder.refreshBtn.setVisibility(View.VISIBLE);
            } else {
                holder.refreshBtn.setVisibility(View.GONE);
            }
        }
    }

    private void decreaseVolume() {
        funcPanel.decreaseLocalVolume();
    }

    private void refreshZoomIfFocused() {
        // The zoom bar follows the current zoom only while focusOnDrag is set.
        if (focusOnDrag) {
            int zoom = getCurrentZoom();
            setZoomProgress(zoom);
        }
    }

    @BindView(R.id.left_view)
    protected LinearLayout mLeftView;

    @BindView(R.id.bad_network_tip)
    public TextView mBadNetTip;

    @BindView(R.id.bad_network_tip_icon)
    public ImageView mBadNetTipIcon;

    @BindView(R.id.hdmiout_btn)
    public ImageView mHdmiOutBtn;

    @BindView(R.id.share_screen_btn_lyt)
    public View mShareScreenBtnLyt;

    @BindView(R.id.touch_btn_lyt)
    public View mTouchBtnLyt;

    @BindView(R.id.toggled_cam_btn_lyt)
    public View mToggledCamBtnLyt;

    @BindView(R.id.play_btn_lyt)
    public View mPlayBtnLyt;

    @BindView(R.id.transport_btn_lyt)
    public View mTransportBtnLyt;

    @BindView(R.id.flashlight_btn_lyt)
    public View mFlashlightBtnLyt;

    @BindView(R.id.flashlight_btn)
    public ImageView mFlashlightBtn;

    @BindView(R.id.danmu_btn_lyt)
    public View mDanmuBtnLyt;

    @BindView(R.id.vseekBar)
    public VerticalSeekBar mZoomSeekBar;

    private Timer uiTimer;

    private boolean mlpConnecting;


    private String pendingStreamKey;

    private Dialog atmosphereDialog;

    VirtualGuideHelper floatingWindow;

    private PlayState playState;

    private MediaProjectionManager projectionManager = null;

    private boolean camReady = false;

    /**
     * 全屏预览
     */
    private void setFullContainer(boolean isFullContainer) {
        // Returns early when the state is unchanged, so the margins and visibility below are
        // applied only on a real switch.
        if (isFullContainer == isFullscreenSelected()) {
            return;
        }
        // The render thread's UI stop is called before the layout params change.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFullContainer);
        // STEP 1: 全屏模式充满屏幕
        setFullscreenState(isFullContainer);
        // STEP 2: 切换布局样式并重置控件可视化
        if (isFullContainer) {
            enterImmersiveMode();
            if (AppConfig.isFullscreenLayout()) {
                mRightPanelHanlde.setImageBitmap(null);
            }
            updateScreenBg();

            // 隐藏控件
            mBottomView.setVisibility(View.GONE);

            mOutsideLayout.setTag(true);

            FrameLayout.LayoutParams leftLayoutParams =
                    ((FrameLayout.LayoutParams) mLeftView.getLayoutParams());
            // Moves the left panel out of view but keeps 1 pixel on screen. For example, a
            // leftOffset of 120 gives a left margin of -119.
            leftLayoutParams.setMargins(-leftOffset + 1, 0, 0, 0);
            FrameLayout.LayoutParams outsideLayoutParams =
                    (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            outsideLayoutParams.setMargins(0, 0, 0, 0);
            // Runs after the margins are set, so it works with the new layout params.
            updatePreviewLayout();
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();
            if (AppConfig.isFullscreenLayout()) {
                if (AppConfig.rightPanelPulled) {
                    mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
                } else {
                    mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
                }
            }
            hideScreenBg();
            // 显示控件
            mBottomView.setVisibility(View.VISIBLE);

            mOutsideLayout.setTag(false);

            FrameLayout.LayoutParams leftLayoutParams =
                    ((FrameLayout.LayoutParams) mLeftView.getLayoutParams());
            leftLayoutParams.setMargins(0, 0, 0, 0);
            FrameLayout.LayoutParams outsideLayoutParams =
                    (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            // Restores room for the left panel and the bottom bar around the preview.
            outsideLayoutParams.setMargins(leftOffset, 0, 0, bottomOffset);
            updatePreviewLayout();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mRightInfoLayout.setVisibility(View.VISIBLE);
            mBadNetLayout.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag was set; a null tag keeps it
            // hidden.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter layout comes back only if it was open before.
            if (filterVisible) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        updateTouchBoard();
    }

    /**
     * @return whether flash light is turned on or turned off
     */
    private boolean isFlashlightOn() {
        return mFlashlightBtn.isSelected();
    }

    /**
     * stop service
     */
    private void stopSnService() {
        // The service's local-stream scan and the DLNA scan are paused only when a service exists.
        if (service != null) {
            service.stopLocalStreamScan();
            dlnaController.pauseScan();
        }
    }

    /**
     * start sharing screen
     */
    private void startShareScreen() {
        // Unlike startPlay, this has no click interval check.
        clearViewTags();
        mShareScreenBtn.setTag(true);
        setPushing(!liveStarted);
    }

    /**
     * start playing
     */
    private void startPlay() {
        // Clicks that come too close together are ignored. Third-party streams are set up only
        // when the call starts a push.
        if (checkClickInterval()) {
            clearViewTags();
            mPlayBtn.setTag(true);
            if (!liveStarted) {
                if (AppConfig.thirdStreamEnabled) {
                    initThirdStreams();
                }
            }
            // This toggles the push: it starts when idle and stops when live.
            setPushing(!liveStarted);
        }
    }

    /**
     * set zoom seekbar progress.
     *
     * @param val which number need to set.
     */
    private void setZoomProgress(int val) {
        mZoomSeekBar.setProgress(val);
    }

    private void applyResultChange(SceneConfig curr, SceneConfig last) {
        pushLayoutToPusher();
        audioController.setSelectedKey(curr.getCacheKey());
        audioController.setCallback(curr.getPlayMode());

        // The previous scene's background is deleted only if that scene was valid. Its overlays
        // are removed by name, and null items are skipped.
        if (last != null && last.isValidScene()) {
            clickBgDelBtn();
        }
        if (last != null && last.getLogoList() != null) {
            List<OverlayItem> lastLogoList = last.getLogoList();
            if (lastLogoList != null) {
                for (OverlayItem item : lastLogoList) {
                    if (service != null && item != null) {
                        service.removeOverlay(item.getName());
                    }
                }
            }
        }

    }

    /**
     * @return a list consisted of connected camera.
     */
    private ArrayList<String> getAvailableSourceNames() {
        // Only slots 0 to 2 are checked, and only network sources are listed. If none match, the
        // list is empty. funcPanel must already exist.
        ArrayList<String> connectedCamList = new ArrayList<>();
        if (funcPanel.isVolumeLocked()) {
            for (int i = 0; i < 3; i++) {
                if (isEffectEnabled(i) && hasItemAt(i)) {
                    SourceRecord mixer = getItemAt(i);
                    if (isNetworkSource(mixer.getVideoSource())) {
                        connectedCamList.add(mixer.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if (hasItemAt(i) && isSlotVisible(i)) {
                    SourceRecord mixer = getItemAt(i);
                    if (isNetworkSource(mixer.getVideoSource())) {
                        // When the volume is not locked, slot 2 is listed only if its source is
                        // also online. Slots 0 and 1 only need to be visible.
                        if (i == 2) {
                            if (isSourceOnline(mixer.getTag())) {
                                connectedCamList.add(mixer.getTag());
                            }
                        } else {
                            connectedCamList.add(mixer.getTag());
                        }
                    }
                }
            }
        }
        return connectedCamList;
    }

    /**
     * the state of "hdmi out"
     *
     * @return whether hdmi is turned on or turned off
     */
    private boolean isHdmiOn() {
        return mHdmiOutBtn.isSelected();
    }

    private void requestSourceSwitch(boolean needProgress) {
        if (cameraList == null) {
            return;
        }

        // Only the first mlp url is connected, because the loop breaks there even when service is
        // null. audioAllowed is set in either case, but mlpConnecting is set only when a
        // connection was requested.
        for (StreamTarget c : cameraList) {
            if (c != null && UrlUtils.isMlpUrl(c.getUrl())) {// only
                // initialize
                // mlp tracker
                // when there
                // is a mlp
                // player.
                audioAllowed = true;
                if (service != null) {
                    service.requestServerAddress(c.getUrl());
                    mlpConnecting = true;
                    if (needProgress) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
        }
    }

    /**
     * show the dialog of atmosphere
     */
    private void showAtmosphereDialog() {

        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }

    }

    /**
     * reset the relative displaying and states
     */
    private void resetState() {
        // Puts the session UI back to idle: the game, the online text, the flash and camera
        // buttons, the focus, the zoom, loading and the bad network tip are all cleared.
        resetLiveInfo();
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        doNothing();

        mOnlineText.setVisibility(View.GONE);

        mFlashlightBtnLyt.setVisibility(View.GONE);
        mToggledCamBtnLyt.setVisibility(View.GONE);
        dismissFocus();
        hideContentViews();
        mDanmuBtnLyt.setTag(null);
        dismissZoomBar();
        hideLoading();
        dismissBadNetTip();
        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    /**
     * apply a volume action to a device's audio, like the media's audio.
     *
     * @param curr   current device's index
     * @param action the volume action
     */
    private void adjustAudio(int curr, VideoSettingsDialog.ControlAction action) {
        SourceRecord mixer = getItemAt(curr);
        // Does nothing for a slot without a source.
        if (mixer == null) {
            return;
        }

        // When the settings already show this device, pending messages with what 16 are removed
        // before the volume changes. Otherwise the dialog opens at this slot's point with the
        // action passed in.
        if (audioMixer.isShowingDevice(mixer.getTag())) {
            messageHandler.removeMessages(16);
            switch (action) {
                case sub:
                    audioMixer.decreaseVolume();
                    break;
                case add:
                    audioMixer.increaseVolume();
                    break;
                case mute:
                    audioMixer.toggleMute();
                    break;
                default:
                    break;
            }
            postDelayedTick();
        } else {
            audioMixer.showSettingsWithAction(mixer, getViewHolder(curr).point, action);
        }
    }

    private boolean isActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void triggerSnAction() {
        if (service != null) {
            service.loadSceneModes();
        }
    }

    /**
     * show some property settings
     */
    private void showSettingsDialog() {
        if (bitrateController != null) {
            updateBitrate();
            bitrateController.show();
        }
    }

    /**
     * set push or not
     *
     * @param isPush true is push and false is not.
     */
    private void setPushing(boolean isPush) {
        // Asking for the state already in effect does nothing. When starting, liveStarted is set
        // only after every check below lets the call through. A check that returns early leaves
        // the push off, and the push has to be requested again.
        if (liveStarted == isPush) {
            return;
        }
        if (isPush) {
            // While audioAllowed is set and playPending is not, the call only asks for the mlp
            // connection and returns without pushing. Once playPending is set, a busy listener
            // still blocks the start.
            if (audioAllowed) { // 启动推流需要等待mlp连接后
                if (!playPending) {
                    requestSourceSwitch(true);
                    return;
                } else {
                    if (listener != null) {
                        if (listener.isBusy()) {
                            return;
                        }
                    }
                }
            }
            // Touch mode checks in order: an empty aggregateSources list sends a start-live
            // request, missing mlp info sends the mlp query, and unconfirmed mlp starts the rtmp
            // record. Each of these returns, so only the last pass reaches the push.
            if (isTouchToggled()) { // 若启动触屏，前置检查mlp
                if(aggregateSources.size() == 0) { // check the size of the list of cameras before starting the mlp check
                    requestStartLive(true);
                    return;
                }else{
                    if (!mlpInfoReady) { // check mlp begin
                        requestTouchMlp(true);
                        return;
                    }
                    if (!mlpConfirmed) { // mlp is ok,we go to rtmpReord.
                        startRtmpRecord();
                        return;
                    }
                }
                if (listener != null) {
                    if (listener.isBusy()) {
                        return;
                    }
                }
            }
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isPush);
        // This is set before the buttons change so that later reads of liveStarted see the new
        // state. The button mode is chosen in the order play, share screen, touch, and only the
        // first that is on is used.
        liveStarted = isPush;
        if (isPlayToggled()) {
            updatePlayButton(isPush);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            setShareSelected(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchToggled()) {
            setTouchState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }

        if (isPush) {
            startPush(true);
            // 启动录制计时器
            if (!isPollActive()) {
                startRecordTimer();
            }
            updateDelayText();
            if (cameraList != null && cameraList.size() > 0) {
                // The current time in milliseconds becomes the device id for this session. The
                // same key is sent again with the stop state, so the start and stop messages can
                // be matched.
                pendingStreamKey = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingStreamKey);
                // The room id is always the url of the first entry in cameraList. A start message
                // is sent only when that list is not empty.
                controlState.setRoomId(cameraList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.sendControlState(controlState);
                if (floatingWindow != null) {
                    floatingWindow.start(this.service,this.pendingStreamKey);
                }
            }
        } else {
            if (isTouchToggled()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTip();
            resetLiveInfo();
            hideDelayPublishText();
            stopPush();
            clearViewTags();
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (canSendMessages) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop message is sent only when a start message set pendingStreamKey earlier.
            // Clearing the key afterwards stops a second stop call from sending it again.
            if (pendingStreamKey != null) {
                if (cameraList != null && cameraList.size() > 0) {
                    ControlState controlState = new ControlState();
                    controlState.setDeviceId(pendingStreamKey);
                    controlState.setRoomId(cameraList.get(0).getUrl());
                    controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    service.sendControlState(controlState);
                    if (floatingWindow != null) {
                        floatingWindow.stop();
                    }
                }
                pendingStreamKey = null;
            }
        }
    }

    /**
     * @return the current value of zoom seek bar.
     */
    private int getCurrentZoom() {
        int currentZoom;
        // Returns 0 when there is no service or no zoom info.
        if (service == null || service.getZoomInfo() == null) {
            currentZoom = 0;
        } else {
            currentZoom = service.getZoomInfo().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + currentZoom);
        }
        return currentZoom;
    }

    /**
     * @return whether preview page in the condition of loading.
     */
    private boolean isPreviewLoading() {
        return (playState == PlayState.loading);
    }

    /**
     * @param requestCode the requested operation.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            projectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * @param resId   the id of resource icon which need to display.
     * @param bkColor the background color of bad tips.
     */
    private void showBadNetIcon(int resId, int bkColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + liveStarted);
        // Shown only while pushing. The icon and the text tip are exclusive: the text is hidden
        // here.
        if (liveStarted) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(resId);
            mBadNetTipIcon.setColorFilter(bkColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * @param playState set state of preview page
     */
    private void setPreviewState(PlayState playState) {
        // Setting the same state again skips the focus and zoom dismissal. Any real change closes
        // both.
        if (this.playState == playState) {
            return;
        }

        HmLogger.logDebug(getClassTag(), "toggled preview state" + "=" + playState);
        this.playState = playState;
        dismissFocus();
        dismissZoomBar();
        switch (playState) {
            case playing:
                // Entering the playing state also starts effectConfig playback.
                if (effectConfig != null) {
                    effectConfig.resume();
                }
                hideLoading();
                break;
            case loading:
                showLoadingView();
                break;
            case stopped:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * @param open true is open.
     */
    private void toggleRightDrawer(boolean open) {
        if (mRightSlidingDrawer.isOpened()) {
            if (open) {
                mRightSlidingDrawer.open();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    /**
     * @return max value of zoom in graphics surface.
     */
    private int getMaxZoom() {
        int maxZoom;
        // Returns 0 when there is no service or no zoom info, so the seek bar range can be 0.
        if (service == null || service.getZoomInfo() == null) {
            maxZoom = 0;
        } else {
            maxZoom = service.getZoomInfo().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + maxZoom);
        }
        return maxZoom;
    }

    /**
     * @param event key event
     * @return be true when the event is volume key.
     */
    private boolean isVolumeKey(KeyEvent event) {
        return KeyUtils.isVolumeKeyEvent(event);
    }

    private void requestStartLive(boolean needProgress) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "requestStartLive:" + needProgress);
            // If the error code is a special state, a failure is posted instead of the loading
            // view. Both happen only when needProgress is set. Without a service nothing happens.
            int errcode = service.startLive();
            if (DeviceChecks.isNotSpecialState(errcode)) {
                if (needProgress) {
                    showLoading();
                }
            } else {
                if (needProgress) {
                    postSubmitFailure(messageHandler, errcode);
                }
            }
        }
    }

    /**
     * @param kind    the kind of bad tips.
     * @param content char sequence of tips.
     * @param bkColor the background color of bad tips.
     */
    private void showBadNetTip(ErrorKind kind, String content, int bkColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + liveStarted);

        // Shown only while pushing. The tip text is also reported as a push error, and the icon is
        // hidden so only the text shows.
        if (liveStarted) {
            mBadNetTip.setText(content);
            reportEventMessage(LiveReporter.ReportEvent.pushError, content);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(bkColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * @param remotes list of remotes.
     */
    private void onSourceListChanged(List<SourceRecord> remotes) {
        // Moves to loading unless the preview is already loading or playing.
        if (!isPreviewLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        // camReady is true only for exactly one non-null remote whose input is the camera. A null
        // or empty list, or more than one remote, makes it false.
        if (remotes != null && remotes.size() == 1 && remotes.get(0) != null
                && remotes.get(0).getVideoSource() == InputType.Camera) {
            camReady = true;
        } else {
            camReady = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camReady);
        updateCamState();
        funcPanel.refreshVolumeLock();
    }

    /**
     * combine allmodes and fetchedscenes into one list
     *
     * @return the list of all mode items
     */
    private List<SceneConfig> combineResults() {
        List<SceneConfig> r = new ArrayList<>();
        // Scenes are inserted at index 4, after the first four modes. Example: 6 modes and 2 scenes
        // give modes 0 to 3, then the 2 scenes, then modes 4 and 5. Scenes that another screen's
        // load delivered before this screen's modes go at the end (the modes' arrival recombines).
        r.addAll(allModes);
        // 列表切割
        r.addAll(Math.min(4, r.size()), fetchedScenes);
        HmLogger.logDebug(getClassTag(), "combineResults: normal=" + allModes.size() + ",scenes="
                + fetchedScenes.size());
        return r;
    }

    /**
     * @return the state of playing button will be true mean pushing or false mean finish pushing.
     */
    private boolean isPlayToggled() {
        // A null tag counts as off.
        return (mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag());
    }

    /**
     * request the mlp connection of the first mlp source for touch live
     */
    private void requestTouchMlp(boolean showProgress) {
        if (cameraList == null) {
            return;
        }

        // Only the first mlp url in aggregateSources is queried, and mlpQuerying is set only when
        // service exists.
        for (StreamTarget stream : aggregateSources) {
            if (stream != null && UrlUtils.isMlpUrl(stream.getUrl())) {
                if (service != null) {
                    HmLogger.logDebug(getClassTag(), "requestTouchMLP");
                    service.requestServerAddress(stream.getUrl());
                    mlpQuerying = true;
                    if (showProgress) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
        }
    }

    /**
     * hide the background list and display the dos layout
     */
    private void showDosLayout() {
        mBgRecyclerLayout.setVisibility(View.GONE);
        mDOSLayout.setVisibility(View.VISIBLE);
    }

    /**
     * hide the black layout and restore the brightness
     */
    private void restoreBrightness(boolean enableSleep) {
        // The service leaves black screen only when enableSleep is set and a service exists (the
        // undo of enterBlackScreen(true)). The
        // black layout is hidden in every case.
        if (service != null && enableSleep) {
            service.setBlackScreen(false);
        }
        mBlackLayout.setVisibility(View.GONE);

        setBlackBtnSelected(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window brightness goes back to the value saved in savedBrightness.
        params.screenBrightness = savedBrightness; // 恢复亮度
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + params.screenBrightness);
    }

    /**
     * prepare dialogue of atmosphere
     */
    private void createAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView mGridView = (GridView) mView.findViewById(R.id.gridView);
        // When enabled, a string "ADD" entry is added after any sound effect items.
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        mGridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Sound effect items play directly. Any other item, such as "ADD", opens the
                // picker, but only after the login check passes.
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo i = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playSound(SoundEffect, i.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(VirtualStudioActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(mView);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
    }

    /**
     * @return whether the state of touch button is toggled.
     */
    private boolean isTouchToggled() {
        // A null tag counts as off.
        return (mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag());
    }

    @BindView(R.id.screen_bg_recyclerview)
    public RecyclerView mScreenBgRecyclerView;

    @BindView(R.id.bg_recyclerview)
    public RecyclerView mBgRecyclerView;


    @BindView(R.id.local_icon)
    public ImageView mLocalIcon;

    private boolean guideFinished = false;

    XiangXinVideoFilterDialog xiangXinFilterDialog;

    private OverlayItem[] overlayItems;

    private boolean debugEnabled = false;

    /**
     * Offset added to the bitrate bar's progress before scaling.
     */
    private int bitrateMin = 0;

    private int cameraIndex;

    private int previousSlot;

    private String pendingPath;


    private void updateStreamStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        // The log names the third and fourth values outputBitrate and outputFps, but they are
        // stored in activeIndex and focusedIndex.
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        this.inputBitrate = inputBitrate;
        // A value of -1 keeps the previous fps. The first and third values are always overwritten,
        // even with -1.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.activeIndex = activeIndex;
        if (focusedIndex > -1) {
            this.focusedIndex = focusedIndex;
        }

        refreshInfoText();
    }

    private void updateSecondStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        // The first value goes to lastIndex and the third to bitrate2. As in updateStreamStats, a
        // -1 in the second or fourth value keeps the last one seen.
        this.lastIndex = inputBitrate;
        if (inputFps > -1) {
            this.mixFps2 = inputFps;
        }
        this.bitrate2 = activeIndex;
        if (focusedIndex > -1) {
            this.outputFps2 = focusedIndex;
        }

        refreshInfoText();
    }

    private void updateThirdStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate3=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        // Same rule as the other stats setters: thirdInputBitrate and lastIndex2 are always
        // replaced, and the fps fields only when the value is above -1.
        this.thirdInputBitrate = inputBitrate;
        if (inputFps > -1) {
            this.mixFps3 = inputFps;
        }
        this.lastIndex2 = activeIndex;
        if (focusedIndex > -1) {
            this.outputFps3 = focusedIndex;
        }

        refreshInfoText();
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    // Shows the volume meter of every network source slot that currently has sound.
    private void updateVolumeViews() {
        List<StreamSession> list;
        if (service != null && (list = service.getStreamSessions()) != null) {
            // Sessions are keyed by id and looked up below by each source's tag. If two sessions
            // share an id, the later one in the list wins.
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession session : list) {
                map.put(session.getId(), session);
            }
            List<Integer> removeIndexes = new ArrayList<>();
            // With the volume lock on, a slot needs an enabled effect and a source. Otherwise
            // isSlotVisible decides, which also accepts any index in hiddenIndexes that has a
            // source.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < 3; i++) {
                    final DirectedLiveViewHolder holder = prepareHolder(i);
                    if (isEffectEnabled(i) && hasItemAt(i)) {
                        SourceRecord source = getItemAt(i);
                        if (isNetworkSource(source.getVideoSource())) {
                            StreamSession session = map.get(source.getTag());
                            // A meter is only ever made visible here, never hidden. A slot that
                            // loses its sound keeps whatever visibility it had.
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                 }
            } else {
                for (int i = 0; i < 3; i++) {
                    final DirectedLiveViewHolder holder = prepareHolder(i);
                    if (hasItemAt(i) && isSlotVisible(i)) {
                        final SourceRecord source = getItemAt(i);
                        if (isNetworkSource(source.getVideoSource())) {
                            StreamSession session = map.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateDelayText(){
        // The delay text shows only when play or touch is toggled and the encoder rotation is
        // above 0. If the service is null, its visibility is left unchanged.
        if ((isPlayToggled() || isTouchToggled())) {
            if (service != null) {
                if (service.getEncoderConfig().getRotation() > 0) {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    setDelayPublishText(service.getEncoderConfig().getRotation());
                } else {
                    mDelayPublishText.setVisibility(View.GONE);
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    private void initVolumeDialog() {
        funcPanel = new LiveAudioDialog(this, false, 3);
        funcPanel.setService(service);
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean by) {
                // The icon is cleared first, so it ends up selected only if the local or the USB
                // source is enabled.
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
                return isSlotVisible(index);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> pathList) {
                Intent intent = new Intent(VirtualStudioActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), pathList);
                // Request code 241 identifies the BGM pick result.
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                SceneConfig mode = audioController.getSelectedItem();
                // A scene with no mode config counts as a normal scene and is reapplied. Only a
                // null scene or one whose index is UNSET_MODE falls back to pushing the current
                // layout.
                if (mode != null && (mode.getModeConfig() == null || mode.getModeConfig().getIndex() != DirectorScene.UNSET_MODE)) {
                    applyEffectAndRefresh(audioController.getSelectedItem(), false);
                } else {
                    pushLayoutToPusher();
                }
                updateVolumeLocks();
            }
        });
    }

    // A slot in hiddenIndexes always counts; any other needs an enabled effect and a source.
    private boolean isSlotVisible(int index) {
        boolean hidden = hiddenIndexes.contains(index);
        return !hidden ? isEffectEnabled(index) && hasItemAt(index) : hidden;
    }

    private void showRecycleViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void initSettingsPanel() {
        // Everything below runs only on the first call. Later calls reuse the existing panel and
        // listeners.
        if (bitrateController == null) {
            bitrateController = new CacheRecorder(this);
            bitrateController.setSnService(service);
            bitrateController.setScreenMode(DirectorLayout.Virtual);
            bitrateController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateController.setModeSwitch(SourceHelper.getTransitionType());
            bitrateController.setCacheRecorderLayoutVisibility(View.GONE);

            bitrateController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onMirrorAngleChanged(int mirrorAngle) {
                    MirrorMode mode = MirrorMode.fromValue(mirrorAngle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    saveBoarderSetting();
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {

                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // The bar moves in steps of 100 above bitrateMin, so progress 15 with
                            // bitrateMin 500 gives a rate of 2000. While dragging only the label
                            // changes; nothing is saved or sent.
                            int rate = progress * 100 + bitrateMin;
                            bitrateController.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onModeSwitched(int mode) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {

                }


                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The rate is recomputed from the bar's final position with the same
                        // formula, so the saved value matches the last label shown. It is stored
                        // under outBitrate and then sent to the service as a byte rate.
                        int rate = bitrateController.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateMin;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        bitrateController.setBitrateText(rate);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setByteRate(SourceHelper.toByteRate(rate));
                    }
                }

            });
            bitrateController.setMirrorAngle(SourceHelper.getMirrorAngle());
            // The danmu buttons are hidden unconditionally, then shown again only when danmu is
            // enabled in the app config.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideContentViews();
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setOverlayActive(true);
                // The width adjustment is posted with a 500 ms delay, so it runs after this method
                // has returned.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // RoomType.valueOf throws if the extra does not exactly match a constant name,
                    // and it also throws on a null string.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }


            if (AppConfig.pngsEnabled) {
                bitrateController.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean checked) {
                        // Only turning the option on requires login and VIP access. Turning it off
                        // is always saved.
                        if (checked) {
                            if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                                return;
                            }
                            // Without VIP access the settings panel is dismissed and the choice is
                            // not saved.
                            if (!VipHelper.checkVipFunc(VirtualStudioActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateController);
                                return;
                            }
                        }

                        bitrateController.savePngs(bitrateController.getPngsItem(), checked);
                    }

                    @Override
                    public void onPreview(boolean title) {
                        // The panel is dismissed before the checks, so it closes even when login
                        // or VIP access fails.
                        DialogHelper.dismissDialogSafely(bitrateController);
                        if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(VirtualStudioActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(VirtualStudioActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), title);
                        // Request code 226 identifies the PNG pick result.
                        startActivityForResult(intent, 226);
                    }

                });
                // At startup the option is pushed only for VIP users. For everyone else it is
                // saved as off.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateController.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateController.pushPngs();
                } else {
                    bitrateController.savePngs(bitrateController.getPngsItem(), false);
                }
            }
        }
    }


    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    // Places the focus marker centred on the touch point, kept inside the screen.
    private void showFocusAt(float x, float y) {

        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
        // Pending messages with what 5 are dropped so that an earlier queued action cannot act on
        // the newly placed marker.
        messageHandler.removeMessages(5);
        // The marker is hidden and its animation cleared before showing it again, so every touch
        // restarts the scale-in from the beginning.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);
        int width = mFocusView.getMeasuredWidth();
        int height = mFocusView.getMeasuredHeight();
        // The marker is clamped to the screen. With a 100 px wide marker on a 1080 px screen, a
        // touch at x=1050 gives 1000, which is clamped to 980.
        int showX = (int) (x - width / 2);
        if (showX < 0) {
            showX = 0;
        }
        if (showX + width > screenSize.x) {
            showX = screenSize.x - width;
        }
        int showY = (int) (y - height / 2);
        if (showY < 0) {
            showY = 0;
        }
        if (showY + height > screenSize.y) {
            showY = screenSize.y - height;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + showX + ",y=" + y);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        lp.setMargins(showX, showY, 0, 0);
        // The animation is loaded once and reused for every later touch.
        if (animation == null)
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.focus_scale_in);
        mFocusView.startAnimation(animation);
    }


    private void refreshSlot(int index) {
        // An empty slot is left untouched.
        final SourceRecord source = getItemAt(index);
        if (source == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filterRecord = new VideoFilterRecord();
            // While the filter dialog exists, the service's current record is reset to defaults
            // and the dialog's filter for this source is removed. Otherwise a fresh record is
            // passed to loadFilter and the filter is refreshed.
            if (xiangXinFilterDialog != null) {
                filterRecord = service.getVideoFilter(source.getTag());
                BitmapUtils.applyDefaults(filterRecord);
                xiangXinFilterDialog.removeFilter(source.getTag());
            }else {
                service.setVideoFilter(source.getTag(), filterRecord);
                service.refreshFilter(source.getTag());
            }
            setVideoFilterOn(index, true);
            // A zero width or height ratio opens the filter view for this source. It waits 200 ms
            // when the dialog exists and is posted with no delay otherwise.
            if (filterRecord.getDstWidthPer() == 0.0F || filterRecord.getDstHeightPer() == 0.0F) {
                final VideoFilterRecord record = filterRecord;
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideoFilterDialog(source, record);
                    }
                }, xiangXinFilterDialog != null ? 200L : 0L);
            }
        }
    }


    private void resetSlot(int index) {
        // Returns the slot to its empty state, with the add button shown and any attached views
        // removed.
        DirectedLiveViewHolder holder = getViewHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.hdmiTipLayout.setVisibility(View.GONE);
        holder.setOpLayoutVisible(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the meter's space in the layout. A current value of -1
        // marks the meter as empty, distinct from the 0 set when a slot has sound.
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
        holder.ratioText.setVisibility(View.GONE);
        holder.refreshBtn.setVisibility(View.GONE);
        holder.videoFilterLayout.setVisibility(View.GONE);
        // Only slot 2 shows the add tag when empty.
        if (index == 2) {
            holder.addTag.setVisibility(View.VISIBLE);
        } else {
            holder.addTag.setVisibility(View.GONE);
        }
    }

    private void resetFocusState() {
        focusLocked = false;
        // liveStarted is restored to the value saved in wasFocusLocked.
        liveStarted = wasFocusLocked;
    }

    private void showGameDialog(GameRecord gameRecord) {
        // Nothing happens when the game dialog has not been created.
        if (gameDialog != null) {
            gameDialog.setGameRecord(gameRecord);
            // The zoom bar's range and position are filled in only when focusOnDrag is on.
            // Otherwise the zoom bar is hidden.
            if (focusOnDrag) {
                gameDialog.hideZoomSeekBar();
                gameDialog.setSeekBarMax(getMaxZoom());
                gameDialog.setSeekBarProgress(getCurrentZoom());
            } else {
                gameDialog.hideZoomSeekBar();
            }
            gameDialog.show();
        }
    }

    private List<SceneConfig> buildModeList(List<CustomPlayModeRecord> customModes) {
        List<SceneConfig> result = new ArrayList<>();

        SceneConfig p1 = SceneFactory.createCustomScene1(this);
        SceneConfig p2 = SceneFactory.createCustomScene2(this);
        SceneConfig p3 = SceneFactory.createCustomScene3(this);
        SceneConfig p4 = SceneFactory.createCustomScene4(this);
        result.add(p1);
        result.add(p2);
        result.add(p3);
        result.add(p4);

        // Only the four custom scenes are registered with the service, because the list is passed
        // on before any user or special scenes are added.
        if (service != null) {
            List<Integer> codeList = new ArrayList<>();
            List<OverlayItem> textList = new ArrayList<>();
            for (SceneConfig mode : result) {
                codeList.add(mode.getBuiltInScene().getBackgroundRes());
                textList.addAll(mode.getLogoList());
            }
            service.setSceneIds(codeList, null);
            service.setOverlays(textList);
        }

        for (DirectorScene mosaicRecord : ListUtils.toDirectorScenes(customModes)) {
            // Null, reserved and hidden scenes are skipped, and so is any scene in mosaic1p1C
            // mode.
            if (mosaicRecord != null && !ListUtils.isReservedScene(mosaicRecord) && !ListUtils.isHiddenScene(mosaicRecord)) {
                if (mosaicRecord.getMode() == MosaicType.mosaic1p1C) {
                    continue;
                }
                SceneConfig layoutMode = SceneFactory.createDefaultScene(mosaicRecord);
                result.add(layoutMode);
            }
        }

        DirectorScene mosaicRecord = new DirectorScene();
        mosaicRecord.setIndex(DirectorScene.UNSET_MODE);
        // The three special scenes always come last, after the user scenes.
        SceneConfig sceneH = SceneFactory.createSpecialSceneH();
        result.add(sceneH);
        SceneConfig sceneI = SceneFactory.createSpecialSceneI();
        result.add(sceneI);
        SceneConfig sceneF = SceneFactory.createSpecialSceneG();
        result.add(sceneF);
        // allModes is replaced with the same scenes, while the caller gets a separate list object.
        allModes.clear();
        allModes.addAll(result);
        return result;
    }



    private void initPicsAdapters() {
        // One adapter backs both background lists, so they always show the same paths.
        picsAdapter  = new PicsAdapter(this,activeOverlays);
        picsAdapter .setLandscape(false);
        picsAdapter.setReversed(false);
        // A one-span horizontal grid lays the items out in a single scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mScreenBgRecyclerView.setLayoutManager(layoutManager);
        mScreenBgRecyclerView.setAdapter(picsAdapter);
        picsAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                // Item data is cast straight to a path string.
                String path = (String) data;
                applyBackground(path);
            }
        });
        LinearLayoutManager layoutManager0 = new GridLayoutManager(this, 1);
        layoutManager0.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager0.setRecycleChildrenOnDetach(true);
        mBgRecyclerView.setLayoutManager(layoutManager0);
        mBgRecyclerView.setAdapter(picsAdapter);

    }

    private void noopHook() {

    }

	@BindView(R.id.black_btn_text)
	public TextView mBlackBtnText;

	@BindView(R.id.danmu_btn_text)
	public TextView mDanmuBtnText;

	@BindView(R.id.bg_btn)
	public ImageView mBgBtn;

	private Timer statusTimer;

	private boolean pushStarted = false;

	private int bitrateMax = 0;


    // seekbar的手势处理
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user set the zoom, so progress set in code does not call setZoom
            // again.
            if (fromUser) {
                setZoom(progress);
            }
        }

        // 按下
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A press on any other seek bar sharing this listener shows nothing here.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        // 松开
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                // 延时消失
                delayDismissZoom();
            }
        }
    }

	private void initDanmuDialog() {
		// The danmu dialog and VIP holder are created once and reused on later calls.
		if (danmuDialog == null) {
			vipHolder = new VipHolder(mDanmuBtnLyt);
			danmuDialog = new DanmuDialog(this);
			danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
				public void onDanmuChanged(boolean z, String str) {
					// On disconnect, the overlay is reactivated and the danmu list, gift list and
					// status text are cleared. On connect, the overlay is deactivated.
					if (!z) {
						VirtualStudioActivity.this.setOverlayActive(true);
						VirtualStudioActivity.this.damakuAdapter.clearItems();
						VirtualStudioActivity.this.giftList.clear();
						VirtualStudioActivity.this.giftAdapter.setItems(VirtualStudioActivity.this.giftList);
						VirtualStudioActivity.this.mDanmuStatusText.setText(null);
						return;
					}
					VirtualStudioActivity.this.setOverlayActive(false);
				}

				public void onInfoSaveChanged(boolean z) {
				}
			});
		}
	}

	private boolean isShareScreenOn() {
		// A missing tag counts as off.
		return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
	}

	// first slot (except slot 2) that is hidden and has no tag or a known source tag
	private int findReusableSlot() {
		for (int i = 0; i < 3; i++) {
			if (!isSlotVisible(i) && i != 2) {
				String tag = getItemAt(i) != null ? getItemAt(i).getTag() : null;
				if (tag == null || sourceIds.contains(tag)) {
					return i;
				}
			}
		}
		return -1;
	}

	private void updateBitrate() {
		int target = SourceHelper.getOutBitrate();
		CacheRecorder cacheRecorder = this.bitrateController;
		CacheRecorder.SettingItem settingItem = CacheRecorder.SettingItem.bitrate;
		// Both bitrate values are scaled to the seek bar in steps of 100 with integer division.
		// For example, min 500 and max 2500 give a max progress of 20. A target of 1270 gives a
		// progress of 7, because the remainder is dropped.
		cacheRecorder.setMaxProgress(settingItem, (this.bitrateMax - this.bitrateMin) / 100);
		this.bitrateController.setProgress(settingItem, (target - this.bitrateMin) / 100);
		this.bitrateController.setBitrateText(target);
	}

	private void showHdmiSnackbar() {
		com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout,
				new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
				.u(getString(R.string.tsnackbar_hdmi_msg)).t(this.screenSize.x).w(0));
	}

	private void initGameDialog() {
		gameDialog = new GameDialog(this);
		this.gameDialog.setOnSeekBarChangeListener(new ProgressSeekListener());
		this.gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
			@Override
			public void onTimeEdit(GameRecord record) {
				Intent intent = new Intent(VirtualStudioActivity.this, ShowGameTimeMenu.class);
				// Request code 238 identifies the game-time editor result.
				VirtualStudioActivity.this.startActivityForResult(intent, 238);
			}

			@Override
			public void onSave(GameRecord gameRecord) {
				VirtualStudioActivity.this.updateOverlay(gameRecord);
			}

			@Override
			public void onUpdate(GameRecord gameRecord) {
				VirtualStudioActivity.this.updateLogo(gameRecord);
			}
		});
	}

	private boolean isDosLayoutVisible() {
		return mDOSLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Stricter than findReusableSlot: the slot must hold no source at all. Slot 2 is still
	 * excluded, and -1 means no free slot.
	 */
	private int findEmptySlot() {
		for (int i = 0; i < 3; i++) {
			if (!isSlotVisible(i) && !hasItemAt(i) && i != 2) {
				return i;
			}
		}
		return -1;
	}

	private void showSourceListAt(int i) {
		// Builds the picker on first use (nothing else called initSourceDialog; it does nothing once
		// the dialog exists), then fills and shows it for slot i.
		initSourceDialog();
		showSourceDialog(i, true);
	}

	private void setBlackBtnSelected(boolean z) {
		mBlackBtn.setSelected(z);
		mBlackBtnText.setSelected(z);
	}

	private void initSourceDialog() {
		if (sourceDialog == null) {
			List arrayList = new ArrayList();
			arrayList.addAll(this.boxList);
			arrayList.addAll(this.sourceList);
			sourceDialog = DialogHelper.createSourceListDialog(this, false, arrayList, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int i, Object obj) {
					// The dialog tag holds the target slot index. showSourceDialog sets it before
					// showing, so a click before that would unbox null.
					Integer num = (Integer) sourceDialog.getTag();
					boolean B = LiveUtils.checkLoginForSource(VirtualStudioActivity.this, obj);
					if (B) {
						if (obj instanceof SourceRecord) {
							SourceRecord source =  (SourceRecord) obj;
							// A failed permission check closes the picker without placing
							// anything.
							if (!VipHelper.checkPrivilege(VirtualStudioActivity.this, source, VirtualStudioActivity.this.dlnaController)) {
								DialogHelper.dismissDialog(VirtualStudioActivity.this.sourceDialog);
								return;
							} else if (source.getVideoSource() == InputType.Word
									|| source.getVideoSource() == InputType.Word_HM) {
								// Word and Image sources are not placed directly. The slot index
								// is passed to a picker activity, and the dialog is still
								// dismissed below.
								Intent intent = new Intent(VirtualStudioActivity.this, PPTPickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), num);
								intent.putExtra(IntentKey.type.getKey(), source.getVideoSource().getValue());
								VirtualStudioActivity.this.startActivityForResult(intent, 235);
							} else if (source.getVideoSource() == InputType.Image) {
								Intent intent = new Intent(VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), num);
								VirtualStudioActivity.this.startActivityForResult(intent, 233);
							} else {
								bindSourceToSlot(num, source);
							}
						} else if (obj instanceof DevRecord) {
							DevRecord device =  (DevRecord) obj;
							// The loading dialog gets the slot and device before the box
							// connection starts. The connection is only attempted when the service
							// is bound, but the progress view is shown either way.
							VirtualStudioActivity.this.getLoadingDialog().setIndex(num);
							VirtualStudioActivity.this.getLoadingDialog().setDevice(device);
							if (VirtualStudioActivity.this.service != null) {
								// Codec status request; the reply comes back through onPairObject as
								// message 230 (the siblings' queryStatus/connectDevice here).
								VirtualStudioActivity.this.service.queryStatus(device.getDisplayIp());
							}
							showLoadingProgress(R.string.processing);
						} else if (DeviceSourceManager.isKnownSource(obj)) {
							VirtualStudioActivity.this.dismissLoading();
							// A device source is placed only if the DLNA controller accepts the
							// binding for this slot.
							boolean L = dlnaController.interceptConnect(num, obj);
							if (L) {
								SourceRecord S0 = SourceHelper.createSourceItem(obj);
								bindSourceToSlot(num, S0);
							}
						} else if (obj instanceof AddSourceKind) {
							AddSourceKind record = (AddSourceKind)obj;
							if (AddSourceKind.record == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, InputAddRecordActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								// The record, recordscreen, rtmp and video kinds return before the
								// dismiss below, so the picker stays open while the add activity
								// runs. The dlna kind falls through and closes it.
								return;
							} else if (AddSourceKind.recordscreen == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, RecordScreenPickActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.rtmp == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, InputAddRtmpActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.video == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, InputAddVideoActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.dlna == record) {
								VirtualStudioActivity.this.clickDLNA();
							}
						}
						// Reached by every accepted branch except a failed permission check and
						// the four add kinds that return early. If canUseSource is false, nothing
						// happens and the dialog stays open.
						DialogHelper.dismissDialog(VirtualStudioActivity.this.sourceDialog);
					}
				}
			});
			// The DLNA entry starts unchecked when the dialog is first created.
			this.sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
		}
	}

	private boolean isCheckTimerActive() {
		return statusTimer != null;
	}

	private void logStats() {
		if (AppConfig.statsEnabled) {
			if (this.items != null && this.audioController != null) {
				this.contentChecker.sendRemoteStateWithItems(this.items.size(), this.audioController.getRecords(),
						this.audioController.getItems());
			}
		}
	}

	/**
	 * Builds the picker for slot i from DLNA devices, boxes, allItems, sourceList and extraItems,
	 * then the add-source kinds. Any source whose tag is already placed is skipped, so a source
	 * cannot sit in two slots.
	 */
	private void showSourceDialog(int i, boolean z) {
		CustomizeListItemDialog sourceDialog = this.sourceDialog;
		if (sourceDialog != null) {
			sourceDialog.setTag(i);
			List<Object> arrayList = new ArrayList<>();
			dlnaController.addDevices(arrayList);

			for (DevRecord next : this.boxList) {
				if (!containsSource(SourceHelper.toHbdpTag(next))) {
					arrayList.add(next);
				}
			}
			for (SourceRecord next2 : this.allItems) {
				if (!containsSource(next2.getTag())) {
					arrayList.add(next2);
				}
			}
			// A pending path takes a shortcut. If a free sourceList entry matches it, that entry
			// goes straight into slot i and the dialog closes without being shown. This return
			// also skips stopSnService.
			for (SourceRecord next3 : this.sourceList) {
				if (!containsSource(next3.getTag())) {
					if (pendingPath != null && AppUtils.isSame(next3.getTag(), pendingPath)) {
						pendingPath = null;
						bindSourceToSlot(i, next3);
						this.sourceDialog.dismiss();

						return;
					}
					arrayList.add(next3);
				}
			}
			for (SourceRecord next4 : this.extraItems) {
				if (!containsSource(next4.getTag())) {
					arrayList.add(next4);
				}
			}
			AddSourceKind[] kinds = AddSourceKind.availableTypes;
			for (AddSourceKind add : kinds) {
				arrayList.add(add);
			}
			// When z is true, the scans are stopped before the picker appears. showSourceListAt
			// always passes true.
			if (z) {
				stopSnService();
			}
			// pendingPath is used once. It is cleared whether or not a match was found.
			pendingPath = null;
			// This branch is only taken when availableTypes is empty, since the add-source kinds are
			// always appended.
			if (arrayList.size() == 0) {
				showErrorToastRes(R.string.toast_no_more_source);
			} else {
				this.sourceDialog.setItems(arrayList);
				this.sourceDialog.show();
			}
		}
	}

	private void updateCamState() {
		// Zoom starts disabled so that an exception while probing the camera leaves it off. It is
		// enabled only when the camera reports zoom support and a positive max zoom.
		this.focusOnDrag = false;
		HmLogger.logDebug(getClassTag(), "updateCamState_____");
		if (this.camReady) {
			SnService snService = this.service;
			if (snService != null && snService.getCamera() != null) {
				try {
					boolean g = this.service.getCamera().isFlashlightSupported();
					setFlashlightEnabled(g);
					boolean p = this.service.getCamera().isSwitchSupported();
					setToggledCamEnabled(p);
					this.focusOnDrag = this.service.getCamera().isZoomSupported();
					HmLogger.logDebug(getClassTag(),
							"update cam state zoomEnabled=" + this.focusOnDrag + ",flashlightEnabled=" + g
							+ ",toggledCamEnabled=" + p);
				} catch (Exception e) {
					e.fillInStackTrace();
				}
				if (this.focusOnDrag) {
					int maxZoom = getMaxZoom();
					int currentZoom = getCurrentZoom();
					HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + maxZoom + ",zoom = " + currentZoom);
					// A non-positive max zoom means no usable range. The seek bar is only rescaled
					// when zoom is enabled.
					if (maxZoom <= 0) {
						this.focusOnDrag = false;
					} else {
						mZoomSeekBar.setMax(maxZoom);
						setZoomProgress(currentZoom);
					}
				}
			}
		} else {
			setToggledCamEnabled(false);
			setFlashlightEnabled(false);
			this.focusOnDrag = false;
			HmLogger.logDebug(getClassTag(), "update cam state false");
		}
	}

	private void initFilterDialog() {
		filterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
		RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.gridView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		MagicFilterPopAdapter magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values
				()));
		this.filterAdapter = magicFilterPopAdapter;
		recyclerView.setAdapter(magicFilterPopAdapter);
		this.filterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int i, Object obj) {
				FilterType filterType = (FilterType) obj;
				// Tapping the already selected filter does nothing. A new filter is sent to the
				// service only when a tagged target exists and the service is bound.
				if (filterType != VirtualStudioActivity.this.filterAdapter.getSelected()) {
					VirtualStudioActivity.this.filterAdapter.setSelected(filterType);
					String selectedTag = VirtualStudioActivity.this.filterAdapter.getSelectedTag();
					if (VirtualStudioActivity.this.service != null && selectedTag != null) {
						VirtualStudioActivity.this.service.setFilter(selectedTag, filterType);
					}
				}
			}
		});
		this.filterDialog.setContentView(inflate);
		this.filterDialog.setCanceledOnTouchOutside(true);
		this.filterDialog.setCancelable(true);
		DialogHelper.setDialogGravity(this.filterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	private SourceRecord getItemAt(int i) {
		return sourceMap.get(i);
	}

	private boolean isPollActive() {
		// Polling counts as active only when both the timer and the task are set.
		return pollTimer != null && pollTask != null;
	}

	private void refreshSlots() {
		// Every holder is deselected first. Then only slot 2 is reselected, and only when it has a
		// source whose tag is online.
		for (Integer intValue : holderMap.keySet()) {
			deselectIndex(intValue);
		}

		if (hasItemAt(2) && isSourceOnline(getItemAt(2).getTag())) {
				selectIndex(2);
		}
	}

	private void showLoadingView() {
		HmLogger.logDebug(getClassTag(), "show loading");
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void setDanmuBtnSelected(boolean z) {
		mDanmuBtn.setSelected(z);
		mDanmuBtnText.setSelected(z);
	}

	private void initOsDialog() {
		// Built once. The list labels follow the order of app.model3.OverlayItem.getVisibleItems(), which the
		// click handler indexes into.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.DefaultDialogStyle);
			View inflate = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
			ListView listView = (ListView) inflate.findViewById(R.id.audioListView);
			ArrayList arrayList = new ArrayList();
			mediaSlots = getVisibleItems();
			for (app.model3.OverlayItem item : mediaSlots) {
				arrayList.add(getString(item.getTextRes()));
			}
			listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style, R.id
					.item_text, arrayList));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(inflate);
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(Gravity.CENTER);
			ScreenUtils.setDefaultDialogSize(this.dialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
					dismissLoadingDialog();
					// Guards against positions beyond the overlay types captured when the list was
					// built. Each type opens its editor with its own request code. The woao type
					// shows its dialog instead.
					if (i < mediaSlots.length) {
						app.model3.OverlayItem listingStyle = mediaSlots[i];
						if (listingStyle == logo) {
							Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
							startActivityForResult(intent, 253);
						} else if (listingStyle == text) {
							Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
							startActivityForResult(intent, 251);
						} else if (listingStyle == score) {
							Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
							startActivityForResult(intent, 249);
						} else if (listingStyle == title) {
							Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
							startActivityForResult(intent, 247);
						} else if (listingStyle == time) {
							Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
							startActivityForResult(intent, 245);
						} else if (listingStyle == textGroup) {
							Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
							startActivityForResult(intent, 243);
						} else if (listingStyle == vote) {
							Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
							startActivityForResult(intent, 223);
						} else if (listingStyle == woao) {
							woaoHelper.show();
						}
					}
				}
			});
		}
	}

	private int findIndexByName(String str) {
		// Returns the first key whose source tag matches. HashMap order is unspecified, so with
		// duplicate tags the choice is arbitrary. Returns -1 when there is no match.
		for (Integer intValue : this.sourceMap.keySet()) {
			if (AppUtils.isSame(this.sourceMap.get(intValue).getTag(), str)) {
				return intValue;
			}
		}
		return -1;
	}

	/**
	 * Idle means the transport controls are not visible at all, or the transport button is
	 * selected (as DirectedLiveActivity3 decides it).
	 */
	private boolean isTransportIdle() {
		return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
	}

	private boolean isRefreshActive() {
		return refreshTimer != null;
	}

	private void setSlotTag(int i) {
		// The background index is kept on the button as its string form. The service is updated
		// only when bound.
		mBgBtn.setTag("" + i);
		SnService snService = service;
		if (snService != null) {
			snService.setBackgroundResId(i, true);
		}
	}

	private void showFilterDialog() {
		// The filter dialog needs both initFilterDialog and a bound service. The current filter is
		// preselected before showing.
		if (this.filterDialog != null) {
			SnService snService = this.service;
			if (snService != null) {
				this.filterAdapter.setSelected(snService.getFilterType(null));
				this.filterDialog.show();
			}
		}
	}


    /**
     * Request code for the BmpMoreImagePickActivity launched from the image picker's edit button;
     * the result comes back under this code.
     */
    private static final int ROTATE_PREVIEW_REQUEST_CODE = 233;

    /**
     * Request codes handed to the prompt dialog through buildPrompt. buildPrompt also handles the
     * literal 10, so a new code must not reuse 10 or any value already listed here.
     */
    private static final int REORDER_LIST = 0;

    private static final int REMOVE_SOURCE = 1;

    private static final int NO_PERMISSION = 2;

    private static final int REPEATED_MODE = 3;

    private static final int CAPACITY_WARN = 4;

    private static final int CAPACITY_INSUFFICIENT = 5;

    private static final int ALL_FILES_PERMISSION = 6;

    private static final int H265_1080_720_DIRECTOR_TIP = 12;

    private static final int NO_ALONE_RECORD_PERMISSION = 14;

    private static final int FACE_REC_PAINT_MSG_TIP = 15;

    private static final int THIRD_PARTY_PUSH_INPUT_TIP = 16;

    @BindView(R.id.text_electricity)
    public TextView mElecText;

    @BindView(R.id.face_rec_btn)
    public View mFaceRecBtn;

    private Dialog rtmpDialog;

    VideoFilterDialog videoFilterDialog;

    private enum PushEvent {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * Appends the delay in seconds to the label, e.g. a delay of 5 shows the label followed by
     * "5s".
     */
    private void setDelayPublishText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    /**
     * Created once and reused. Deleting from it asks for confirmation with REMOVE_SOURCE, passing
     * the source name, and closes this dialog.
     */
    private void initPptSettingsDialog() {
        if (pptPresenter == null) {
            pptPresenter = new PptSettingsDialog(this);
            pptPresenter.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onDelete(String name) {
                    showPrompt(REMOVE_SOURCE, name);
                    DialogHelper.dismissDialogSafely(pptPresenter);
                }
            });
        }
    }

    /**
     * Counts as enabled whenever the transport button layout is not visible. Only when the control
     * is shown does the button's selected state decide.
     */
    private boolean isTransportEnabled() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Built lazily. It is shown only if initialisation actually produced a dialog.
     */
    private void showMainDialog() {
        if (dialog == null) {
            initOsDialog();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Uses false when the preference was never stored.
     */
    private void saveBoarderSetting() {
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    /**
     * Created once and reused. Delete, edit and picture-click handlers are attached only on that
     * first creation.
     */
    private void initImagePicker() {
        if (channelSelector == null) {
            channelSelector = new PicsDialog(this);
            channelSelector.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onDelete(String name) {
                    showPrompt(REMOVE_SOURCE, name);
                    DialogHelper.dismissDialogSafely(channelSelector);
                }
            });

            channelSelector.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs currentSource to be set before the edit button is clicked. Its tag is
                    // resolved to a tile index for the picker.
                    Intent intent = new Intent(VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), findIndexByName(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getFilePathList());
                    startActivityForResult(intent, ROTATE_PREVIEW_REQUEST_CODE);
                }
            });
            channelSelector.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // A missing controller is skipped, but the clicked picture is still marked as
                    // current in the dialog.
                    ImageSlidePlayer.ImageListController controller = service.findImageController(channelSelector.getSourceId());
                    if (controller != null) {
                        controller.setIndex(position);
                    }
                    channelSelector.setCurrentPic((String) object);
                }
            });
        }
    }


    /**
     * Returns null when no source is registered at that index.
     */
    private String getSourceName(int index) {
        SourceRecord source = sourceMap.get(index);
        if (source != null) {
            return source.getTag();
        }
        return null;
    }

    /**
     * Replaces the overlay paths in place, so the adapter keeps the same list instance.
     */
    private void updateSourceList(ArrayList<String> x) {
        int oldSize = activeOverlays.size();
        activeOverlays.clear();
        activeOverlays.addAll(x);
        picsAdapter.setPaths(activeOverlays);
        // The first image is applied as background only when the list goes from empty to
        // non-empty. Later updates leave the background alone.
        if (oldSize == 0 && x.size() > 0) {
            applyBackground(x.get(0));
            // In fullscreen the screen background list is refreshed, otherwise the normal one is
            // shown (updateScreenBg itself only acts in fullscreen).
            if (isFullscreenSelected()) {
                updateScreenBg();
            } else {
                showBgRecycler();
            }
        }
    }

    /**
     * Shows a prompt with no extra text, so CAPACITY_WARN falls back to its default message.
     */
    private void showPrompt(int what, Object message) {
        buildPrompt(what, message, null);
    }

    /**
     * The same percentage is also passed to sendVolume before the label is updated.
     */
    private void setElectricity(int realrate) {
        sendVolume(realrate);
        mElecText.setText(getString(R.string.text_electricity) + realrate + "%");
    }

    /**
     * Built once, over audioNames. Later changes to audioNames reach this list through the shared
     * adapter list.
     */
    private void initRtmpCodeDialog() {
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            audioListView = (ListView) view.findViewById(R.id.audioListView);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                    (this, R.layout.item_show_overlay_style, R.id.item_text, audioNames);
            audioListView.setAdapter(arrayAdapter);
            rtmpDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            rtmpDialog.setContentView(view);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item order is addresses, then "view multiple addresses", then "close live".
                    // Addresses before the last two rows map directly to indices in rtmpAddresses,
                    // so both lists must stay in the same order.
                    if (position == audioListView.getAdapter().getCount() - 1) {// 最后一个关闭直播
                        stopRtmp();
                        DialogHelper.dismissDialogSafely(rtmpDialog);
                        stopLocalRtmpItems();
                    } else if (position == audioListView.getAdapter().getCount() - 2) {//查看多地址
                        // Premium users reuse the row position as an address index, and the size
                        // check skips it when no address matches. Everyone else gets the service
                        // session's names with type 1.
                        if (AppConfig.isPremiumUser()) {
                            if (position < rtmpAddresses.size()) {
                                SessionInfo server = rtmpAddresses.get(position);
                                Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(intent);
                            }
                        } else if (service != null) {
                            SessionInfo server = service.getCurrentSession();
                            Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < rtmpAddresses.size()) {
                        SessionInfo server = rtmpAddresses.get(position);
                        Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Returns the index of the first camera whose URL matches, compared null-safely. It also
     * returns 0 when the list is null or nothing matches, so a result of 0 cannot tell "first
     * entry" apart from "not found".
     */
    private int findEffectIndex(String x) {
        if (cameraList != null) {
            int index = 0;
            for (StreamTarget source : cameraList) {
                if (AppUtils.equalsNullSafe(source.getUrl(), x)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Non-premium users always count as opened. Premium users need a bound service that reports
     * the VirtualGuide state as Opened.
     */
    private boolean isVirtualGuideOpened() {
        if (AppConfig.isPremiumUser()) {
            if (service != null) {
                LiveState state = service.getFunctionState(VirtualGuide);
                if (state != null && state.getStatus() == LiveState.StateCode.Opened) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Turning the state off here always goes through clearState, never restoreBrightness.
     */
    private void applyState(boolean val) {
        switchState(val, false);
    }

    /**
     * Every prompt starts by storing the request code, becoming non-cancelable and hiding the
     * third button. Only THIRD_PARTY_PUSH_INPUT_TIP with a saved address shows that button again.
     */
    private void buildPrompt(final int result, Object message, String extra) {
        getPopupDialog().setType(result);
        getPopupDialog().setCancelable(false);
        getPopupDialog().setTipVisibility(View.GONE);
        switch (result) {
            case REORDER_LIST:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(message);
                showPopup();
                break;
            case REMOVE_SOURCE:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(message);
                showPopup();
                break;
            case NO_PERMISSION:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                // The message here must be a SourceRecord. A text is set only for a USB device or
                // a USB camera, so other input types get no message from this case.
                SourceRecord source = (SourceRecord) message;
                getPopupDialog().setData(message);
                if (source.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(), getString(R.string.coding_device)));
                } else {
                    if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(), getString(R.string.live_source_usbcam)));
                    }
                }
                showPopup();
                break;
            case REPEATED_MODE:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(message);
                showPopup();
                break;
            case CAPACITY_WARN:
                getPopupDialog().setCancelable(false);
                // When no text is passed in, the configured capacity alarm size is inserted into
                // the default warning.
                if (extra == null) {
                    extra = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(extra);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case CAPACITY_INSUFFICIENT:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case ALL_FILES_PERMISSION:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            // Creates the record directory if it is missing, then reads its free space in KB. The
            // size stays 0 if the directory still does not exist. Nothing is shown when the
            // service is not bound.
            case 10:
                if (service != null) {
                    String realPath = service.getRecordPath();
                    File destFile = new File(realPath);
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    long size = 0;
                    File file = new File(realPath);
                    if (file.exists()) {
                        size = getAvailableSizeKb(realPath);
                    }
                    getPopupDialog().setCancelable(false);
                    // The path is converted for display only; the space was already measured on
                    // the real path.
                    realPath = FileUtils2.toSdcardPath(realPath);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), realPath,
                            AppUtils.formatSize(size)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    showPopup();
                }
                break;
            case H265_1080_720_DIRECTOR_TIP:
                getPopupDialog().setTitle(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case NO_ALONE_RECORD_PERMISSION:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case FACE_REC_PAINT_MSG_TIP:
                getPopupDialog().setMessage(getString(R.string.prompt_face_rec_msg));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                showPopup();
                break;
            case THIRD_PARTY_PUSH_INPUT_TIP:
                // With no saved push address the prompt offers "setting". With one, it shows the
                // address and offers edit, ok and a third "no" button.
                String ret = PrefsStore.loadThirdPartyPushAddr();
                if (AppUtils.isBlank(ret)) {
                    getPopupDialog().setTitle(R.string.propmt_no_push_addr_msg);
                    getPopupDialog().setNegativeText(R.string.cancel);
                    getPopupDialog().setPositiveText(R.string.setting);
                    getPopupDialog().setNegativeVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPopupDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, ret));
                    getPopupDialog().setNegativeText(R.string.edit);
                    getPopupDialog().setPositiveText(R.string.ok);
                    getPopupDialog().setNeutralVisibility(View.VISIBLE);
                    getPopupDialog().setNeutralText(R.string.no);

                    getPopupDialog().setNegativeVisibility(View.VISIBLE);
                    showPopup();
                }
                break;
        }
    }

    /**
     * The state is always recorded, even when no tile currently shows this device (index -1).
     */
    private void updateEnabledState(InputType target, boolean enable) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState" + " enabled=" + enable + ",type=" + target);
        enabledStates.put(target, enable);

        int idx = findIndexByDevice(target);
        if (idx != -1) {
            DirectedLiveViewHolder holder = getViewHolder(idx);
            // Only a USB device or a USB camera changes the icon. An enabled device hides the
            // overlay image; a disabled one shows the USB camera placeholder.
            if (enable) {
                if (target == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else {
                    if (DeviceChecks.isUsbCamera(target)) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                    }
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (target == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    if (DeviceChecks.isUsbCamera(target)) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    }
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows follow RtspType.values() order, and fromIndex maps the clicked row back. When USB
     * networking is off, an extra last row is appended; any row fromIndex does not map opens the
     * tethering settings instead.
     */
    private void initPlayModeDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.audioListView);

            List<String> contents = new ArrayList<>();
            for (RtspType type : RtspType.values()) {
                contents.add(getString(type.getModeTextRes()));
            }
            if (!AppConfig.isUsbNetOpen()) {
                contents.add(getString(R.string.rtsps_usb_net_open_tips));
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                    (this, R.layout.item_show_overlay_style, R.id.item_text, contents);

            listView.setAdapter(arrayAdapter);
            confirmDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            confirmDialog.setContentView(view);
            confirmDialog.setCancelable(true);
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RtspType rtspType = RtspType.fromCode(position);
                    if (rtspType != null) {
                        dismissConfirmDialog();
                        toggleRtspServer(rtspType);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the state already matches. Turning off with cmp set restores brightness;
     * without it, the state is cleared.
     */
    private void switchState(boolean val, boolean cmp) {
        boolean unchanged = isBlackBtnSelected() == val;
        if (unchanged) {
            return;
        }
        if (val) {
            enterBlackScreen(true);
        } else if (cmp) {
            restoreBrightness(true);
        } else {
            openLockDialog();
        }
    }

    private void emptyHook() {

    }

    private void setFaceRecSelected(boolean val) {
        mFaceRecBtn.setSelected(val);
    }

    /**
     * Each call creates a new dialog of the kind chosen by AppConfig.useXiangXinFilter. Only the
     * XiangXin variant calls restoreMainLayout on dismiss.
     */
    private void initVideoFilterDialog() {
        if (AppConfig.useXiangXinFilter) {
            xiangXinFilterDialog = new XiangXinVideoFilterDialog(this);
            DialogHelper.fillWindow(xiangXinFilterDialog.getWindow());
            xiangXinFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If slot 2 is hidden while item 2 is still selected, slot 2 is set back on
                    // after the dialog closes.
                    if (!isSlotVisible(2)) {
                        if (isItemSelectedAt(2)) {
                            setVideoFilterOn(2, true);
                        }
                    }
                    restoreMainLayout();
                }
            });

        } else {
            videoFilterDialog = new VideoFilterDialog(this);
            DialogHelper.fillWindow(videoFilterDialog.getWindow());
            videoFilterDialog.setDismissListener(new VideoFilterDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    if (!isSlotVisible(2)) {
                        if (isItemSelectedAt(2)) {
                            setVideoFilterOn(2, true);
                        }
                    }
                }
            });
        }

    }

    /**
     * False when the service is not bound or it has no filter record for the id.
     */
    private boolean isSourceOnline(String sourceId) {
        if (null != service) {
            VideoFilterRecord appSource = service.getFilterRecord(sourceId);
            if (null != appSource) {
                return appSource.isStart();
            }
        }
        return false;
    }

    /**
     * The toggled camera is always disabled and drag focus always cleared, whatever the flag. Only
     * the flashlight and the controls follow it.
     */
    private void resetState(boolean flag) {
        setFlashlightEnabled(flag);
        setToggledCamEnabled(false);
        focusOnDrag = false;
        setControlsEnabled(flag);
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    /**
     * The bar gets the value truncated to int, e.g. 42.7 becomes 42, while the settings dialog
     * receives the unrounded value. Nothing is updated when no tile matches the tag.
     */
    private void updateFileProgress(String tag, float val, int state) {
        int idx = findIndexByName(tag);
        DirectedLiveViewHolder holder = getViewHolder(idx);
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) val);
            if (audioMixer != null) {
                audioMixer.updateProgress(tag, val, state);
            }
        }
    }

    /**
     * Deleting a source from this dialog asks for confirmation with REMOVE_SOURCE and closes the
     * dialog.
     */
    private void initSourcePicker() {
        audioMixer = new VideoSettingsDialog(this);
        audioMixer.setMode(DirectorLayout.Virtual);

        audioMixer.setCamInfoProvider(dlnaController);

        audioMixer.setDeleteListener(new DeleteCallback() {

            @Override
            public void onDelete(String name) {
                showPrompt(REMOVE_SOURCE, name);
                dismissSettingsDialog();
            }
        });
        audioMixer.setCallback(new VideoSettingsDialog.SettingsCallback() {
            public void onCropBoxChanged(String sceneName) {
            }

            public void onRefreshStarted(String sceneName) {
                showLoadingText(sceneName);
            }

            // The selected scene is reapplied only when the chosen source's tile is visible.
            public void onAspectChanged(String sceneName) {
                int index = findIndexByName(sceneName);
                if (isSlotVisible(index)) {
                    SceneConfig controAdapterItem = audioController.getSelectedItem();
                    applyEffectAndRefresh(controAdapterItem, true);
                }
            }

            @Override
            public void onVolumeChanged() {
                updateVolumeViews();
                updateMuteButtons();
            }

            public void onRotateRequested(String tag) {
                pendingSourceTag = tag;
            }

            // The dialog never shows itself: this callback, fired on every showSettings*, shows it;
            // onSettingsVisible (after a volume action) queues the delayed hide (message 16), as
            // in DirectedLiveActivity3.
            public void onSettingsUpdated() {
                DialogHelper.showDialogSafely(audioMixer);
            }

            public void onSettingsVisible() {
                postDelayedTick();
            }
        });
        // Consumes every key event, including ACTION_UP. On key-down, keys not handled as volume
        // keys close the dialog and are passed on to the activity's onKeyDown.
        audioMixer.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
     * Null when no holder is stored for the position, including -1.
     */
    private DirectedLiveViewHolder getViewHolder(int position) {
        return holderMap.get(position);
    }

    /**
     * False until funcPanel has been created.
     */
    private boolean isEffectEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    @BindView(com.hm.live.R.id.flashlight_btn_text) public TextView mFlashlightBtnText;

    @BindView(com.hm.live.R.id.fullscreen_btn_text) public TextView mFullscreenBtnText;

    /**
     * Does nothing unless the service and config both exist and the play mode is a custom one. A
     * default mode looks up its record by mode id in audioController; any other mode uses the
     * record carried in the config.
     */
    private void applyCustomMode(SceneConfig modeConfig) {
        if (service != null && modeConfig != null) {
            if (ListUtils.isCustomPlayMode(modeConfig.getPlayMode())) {
                CustomPlayModeRecord record;

                if (modeConfig.isDefaultMode()) {
                    record = audioController.findRecord(modeConfig.getModeConfig().getIndex());
                } else {
                    record = modeConfig.getCustomPlayModeRecord();
                }
                // A missing record is only logged, and the service keeps its current play mode.
                if (record != null) {
                    service.applyPlayMode(modeConfig.getPlayMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
        }

    }

    private void dismissRtmpTag() {
        // The animation starts only while the tag is visible, so calls on an already hidden tag do
        // nothing.
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpAnimation();

        }

    }

    private void setFlashlightSelected(boolean selected) {
        // Icon and label always take the same selected state.
        mFlashlightBtn.setSelected(selected);
        mFlashlightBtnText.setSelected(selected);
    }


    private void showVoteDialog() {
        // Builds a new dialog on every call, replacing any dialog already held in voteDialog.
        // Every record change is forwarded to updateOverlay.
        voteDialog = new VoteDialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                updateOverlay(record);
            }
        });
    }


    /**
     * Linear scan over sourceMap, returning the holder of the first source whose tag matches key.
     * HashMap order is unspecified, so if two sources share a tag, either may be returned. Returns
     * null when nothing matches.
     */
    private DirectedLiveViewHolder findHolderByKey(String key) {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord sourceRecord = sourceMap.get(index);
            if (sourceRecord != null) {
                if (AppUtils.equalsNullSafe(key, sourceRecord.getTag())) {
                    return getViewHolder(index);
                }
            }
        }
        return null;

    }


    private void onNumPadKey(final HotKey type) {
        HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + type.toString());
        // Every scoreboard case calls bindGameRecord() before changing the dialog, so each change
        // is made with the game record bound. Keep that order in new cases.
        switch (type) {
            case LocalVolumeSub:
                decreaseVolume();
                break;
            case LocalVolumeAdd:
                increaseVolume();
                break;
            case GameTiming:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.toggleGame();
                }
                break;
            case OS4:
                // OS4..OS7 select adapter items 3..6, so the item index is the OS number minus
                // one. Items 0..2 are reached through the slash, multiply and minus keys in
                // handleKeyDown.
                selectAdapterItem(3);
                break;
            case OS5:
                selectAdapterItem(4);
                break;
            case OS6:
                selectAdapterItem(5);
                break;
            case OS7:
                selectAdapterItem(6);
                break;

            case LockScreen:
                if (isBlackBtnSelected()) {
                    switchState(false, true);
                } else {
                    switchState(true, true);
                }
                break;
            case Replays:
                if (bitrateController != null && bitrateController.isCacheRecorderChecked()) {
                    clickCacheRecorder();
                }
                break;
            case VolumeLock:
                funcPanel.refreshState();
                break;


            case Bgm:
                funcPanel.openBgmPicker();
                break;
            case changeBall:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.switchTeams();
                }
                break;


            case timeValSub:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decreaseTimeVal();
                }
                break;

            case timeValAdd:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseTimeVal();
                }
                break;

            case HomeAdd2Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseHomeVal2();
                }
                break;
            case HomeAdd3Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseHomeVal3();
                }
                break;
            case AwayAdd2Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseAwayVal2();
                }
                break;
            case AwayAdd3Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseAwayVal3();
                }
                break;
            case Mute1:
                adjustAudio(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                adjustAudio(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                adjustAudio(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case FullScreen:
                clickFullscreenBtn();
                break;
            case Background:
                clickBgBtn();
                break;
            case Mode7:
                switchScene(audioController.getItem(6));
                break;
            case Mode8:
                switchScene(audioController.getItem(7));
                break;
            case Mode9:
                switchScene(audioController.getItem(8));
                break;
            case Mode10:
                switchScene(audioController.getItem(9));
                break;
            default:
                break;
        }
    }


    private void setOverlayActive(boolean active) {
        // Returns early when the state would not change, so the hide and show of views never runs
        // twice in a row.
        if (active == isDanmuSelected()) {
            return;
        }
        setDanmuBtnSelected(active);

        if (active) {
            hideContentViews();
        } else {
            showRecycleViews();
        }

    }



    private void dismissRtspsTag() {
        // The animation starts only while the tag is visible, so calls on an already hidden tag do
        // nothing.
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsAnimation();
        }

    }



    private void dispatchRecord(OverlayItem box) {
        // Boxes that are not selected in osAdapter are ignored. Text group records get local
        // handling even when the service is not connected.
        if (osAdapter.isSelected(box.getName())) {
            if (service != null) {
                service.addOverlayItem(box);
            }
            if (box instanceof TextGroupRecord) {
                TextGroupRecord record = (TextGroupRecord) box;
                handleTextRecord(record);

            }
        }
    }


    private void addDanmakuText(String text, String type) {

        damakuAdapter.removeItemById(text);
    }


    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the screen is locked, any key only unlocks it and is consumed. The key's own
        // action does not run until it is pressed again.
        if (isBlackBtnSelected()) {
            applyState(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // The top-row 0 key also needs the screen to be in the foreground. The numpad 0
                // below only needs isVolumeKey.
                if (isVolumeKey(event) && ActivityStack.isAppInForeground(getApplicationContext())) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                // Each listed key returns true even when its guard fails. The key is consumed
                // either way, so it never falls through to default handling.
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isVolumeKey(event)) {
                    // Numpad 1..6 select scene items 0..5, so the item index is the key number
                    // minus one. Mode7..Mode10 in onNumPadKey continue the same pattern with items
                    // 6..9.
                    switchScene(audioController.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isVolumeKey(event)) {
                    switchScene(audioController.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isVolumeKey(event)) {
                    switchScene(audioController.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isVolumeKey(event)) {
                    switchScene(audioController.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isVolumeKey(event)) {
                    switchScene(audioController.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isVolumeKey(event)) {
                    switchScene(audioController.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decreaseHomeVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseAwayVal();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                return true;
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                // && binds tighter than ||. On a hardware device that is not a compact model these
                // keys act without the isVolumeKey check; elsewhere isVolumeKey must pass.
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                // The parentheses make the gameDialog null check apply to both branches of the ||,
                // so the hardware path cannot reach a null dialog.
                if ((AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.increaseHomeVal();
                }
                return true;
            // These navigation and editing keys are swallowed with no action, so focus movement
            // and text editing never start from them on this screen.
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


        }
        // Only keys not listed above reach here and go on to default handling.
        return false;

    }



    private void onScreenModeChanged(boolean isNormal) {

    }

    private void updateScreenBg() {
        // Outside fullscreen the background view is left as it is. In fullscreen it is shown only
        // while at least one overlay is active.
        if (isFullscreenSelected()) {
            if (activeOverlays.size() > 0) {
                mScreenBgLayout.setVisibility(View.VISIBLE);
            } else {
                mScreenBgLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setFullscreenState(boolean isFullscreen) {
        mFullscreenBtn.setSelected(isFullscreen);
        mFullscreenBtnText.setSelected(isFullscreen);
        // The board follows isFullscreenSelected() rather than the argument. The mode must already be
        // switched before this call if the button and the board are to agree.
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreenSelected());

        }
    }

    /**
     * A null name is ignored. Any other name is removed from the adapter, hidden and deleted on
     * the service, and any local record that holds it is released.
     */
    private void removeOverlay(String name) {
        if (name == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + name);
        // A selected overlay is hidden on the service only when the adapter actually held and
        // removed it. An unselected one is just dropped from the adapter.
        if (osAdapter.isSelected(name)) {
            if (osAdapter.removeRecord(name)) {
                if (service != null) {
                    service.hideOverlay(name);
                }
            }
        } else {
            osAdapter.removeRecord(name);
        }

        // The service delete runs whether or not the adapter knew the name, so a stale overlay on
        // the service side is still removed.
        if (service != null) {
            service.deleteOverlay(name);
        }
        // Only the first matching record in this else-if chain is cleared. The game timer is reset
        // before the record is detached, so the timer never keeps running for a deleted overlay.
        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(name, gameDialog.getGameRecord().getName())) {

            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }


            gameDialog.setGameRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(name, sysTimeRecord.getName())) {
            // The check timer is stopped before sysTimeRecord is cleared, so the timer never runs
            // against a null record.
            if (isCheckTimerActive()) {
                cancelCheckTimer();
            }

            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(name, titleRecord.getName())) {
            // The title's ended mark is removed from the adapter only when a refresh was active.
            // The name is read before titleRecord is set to null.
            if (isRefreshActive()) {
                cancelTitleTimer();
                osAdapter.unmarkTitleEnded(titleRecord.getName());
            }

            titleRecord = null;

        } else if (woaoHelper != null && AppUtils.equalsNullSafe("WOAO_ID", name)) {
            woaoHelper.cancelTimer();
            woaoHelper.resetRecord();
        }
        logStats();

    }

    private boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        // Returns false on other devices so the caller can try its own handling. The hardware
        // shortcuts below never apply there.
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }
        if (isBlackBtnSelected()) {
            applyState(false);
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    // Actions run only on key-down. The matching key-up still returns true, so
                    // neither half of the press reaches other handlers.
                    if (isActionDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isActionDown(event)) {
                        funcPanel.openBgmPicker();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleGame();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal();
                    }
                    return true;
                case KeyEvent.KEYCODE_F2:
                    if (isActionDown(event)) {
                        clickPlay();
                    }
                    return true;
                case KeyEvent.KEYCODE_F3:
                    if (isActionDown(event)) {
                        if (isBlackBtnSelected()) {
                            switchState(false, true);
                        } else {
                            switchState(true, true);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_1:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(0));
                    }
                    return true;
                case KeyEvent.KEYCODE_2:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(1));
                    }
                    return true;
                case KeyEvent.KEYCODE_3:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(2));
                    }
                    return true;
                case KeyEvent.KEYCODE_4:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(3));
                    }
                    return true;
                case KeyEvent.KEYCODE_5:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(4));
                    }
                    return true;
                case KeyEvent.KEYCODE_6:
                    if (isActionDown(event)) {
                        switchScene(audioController.getItem(5));
                    }
                    return true;
                case KeyEvent.KEYCODE_A:
                    if (isActionDown(event)) {
                        selectAdapterItem(0);
                    }
                    return true;
                case KeyEvent.KEYCODE_B:
                    if (isActionDown(event)) {
                        selectAdapterItem(1);
                    }
                    return true;
                case KeyEvent.KEYCODE_C:
                    if (isActionDown(event)) {
                        selectAdapterItem(2);
                    }
                    return true;
                case KeyEvent.KEYCODE_D:
                    if (isActionDown(event)) {
                        selectAdapterItem(3);
                    }
                    return true;
                case KeyEvent.KEYCODE_E:
                    if (isActionDown(event)) {
                        selectAdapterItem(4);
                    }
                    return true;
                case KeyEvent.KEYCODE_F:
                    if (isActionDown(event)) {
                        selectAdapterItem(5);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (isActionDown(event)) {
                        clickRecord();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (isActionDown(event)) {
                        funcPanel.refreshState();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_RED:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal2();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal3();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal2();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal3();
                    }
                    return true;
                default:
                    // Unmatched key codes get one more try as F4..F12 audio controls. Anything
                    // else falls out of the switch and returns false.
                    if (handleVolumeKey(keyCode, event)) {
                        return true;
                    }
                    break;
            }
        } else {
            // Keys without a key code are told apart by their hardware scan code
            int scanCode = event.getScanCode();
            // Each scan code here triggers the same action as one of the key codes above. 183
            // matches MEDIA_PREVIOUS, 184 MEDIA_NEXT, 185 MEDIA_PLAY, 186 MEDIA_PAUSE, 187
            // MEDIA_STOP, 188 MEDIA_EJECT and 189 MEDIA_RECORD, and 398..401 match
            // PROG_RED..PROG_BLUE. Change both tables together to keep the pairs.
            switch (scanCode) {
                case 183:
                    if (isActionDown(event)) {
                        funcPanel.refreshState();
                    }
                    return true;
                case 184:
                    if (isActionDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 185:
                    if (isActionDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isActionDown(event)) {
                        funcPanel.openBgmPicker();
                    }
                    return true;
                case 187:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal();
                    }
                    return true;
                case 188:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleGame();
                    }
                    return true;
                case 189:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal();
                    }
                    return true;
                case 398:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal2();
                    }
                    return true;
                case 399:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseHomeVal3();
                    }
                    return true;
                case 400:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal2();
                    }
                    return true;
                case 401:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.increaseAwayVal3();
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the batteryLevel field. Only the reporter receives the value, and the
     * field is left unchanged. Nothing is sent while infoReporter is null.
     */
    private void sendVolume(int batteryLevel) {
        if (infoReporter != null) {
            infoReporter.setBatteryLevel(batteryLevel);
        }
    }


    private void showLowSysTips() {
        // The tip appears only when DeviceChecks reports old firmware and is attached to
        // mOutsideLayout.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.c_2 tipsBarConfiguration = new com.androidadvance.topsnackbar.c_2()
                    .r(Color.RED).v(Color.YELLOW)
                    .u(getString(com.hm.live.R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0);
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, tipsBarConfiguration);
        }
    }

    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        // Non-hardware devices ignore HDMI state entirely. The flags are stored before the holder
        // lookups, so they are kept even when no source slot is found.
        if (AppConfig.isHardwareDevice()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hdmi1Enabled = hdmi1Enabled;
            this.hdmi2Enabled = hdmi2Enabled;
            int firstIndex = findReachableSourceIndex();
            // -1 means no matching source, so that slot's image is not touched. HDMI 1 status goes
            // to the first reachable source and HDMI 2 status to the first valid one.
            if (firstIndex != -1) {
                DirectedLiveViewHolder firstHolder = getViewHolder(firstIndex);
            // When enabled, the camera icon is set first and the image is then hidden. When
            // disabled, the image shows the HDMI placeholder background.
            if (this.hdmi1Enabled) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), firstHolder.image, SourceType.Camera, null);
                firstHolder.image.setVisibility(View.GONE);
            } else {
                firstHolder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(firstHolder.image, com.hm.live.R.drawable.show_hdmi_bg);
            }
            }
            int secondIndex = findValidSourceIndex();
            if (secondIndex != -1) {
                DirectedLiveViewHolder secondHolder = getViewHolder(secondIndex);
            if (this.hdmi2Enabled) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), secondHolder.image, SourceType.Camera, null);
                secondHolder.image.setVisibility(View.GONE);
            } else {
                secondHolder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(secondHolder.image, com.hm.live.R.drawable.show_hdmi_bg);
            }
            }
        }
    }

    private void scheduleFocusDismiss() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        // The pending message 5 is removed before posting, so repeated calls restart the 2000 ms
        // delay instead of queuing several dismissals. Focus is dismissed 2 s after the last call.
        messageHandler.removeMessages(5);
        sendDelayedMessage(messageHandler, 5, 2000L);
    }

    private int getTouchZoneWidth() {
        // One third of the screen width, with integer division. For example, 1920 gives 640 and
        // 1000 gives 333. Returns 0 while screenSize is still the initial empty Point.
        return screenSize.x / 3;
    }

    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // Checked again here because this method can be called on its own, not only from
        // handleKeyShortcut.
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }

        // F4..F12 cover three audio channels in groups of three: mute, add, sub. For example, F7
        // mutes channel 1 and F12 lowers channel 2.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                if (isActionDown(event)) {
                    adjustAudio(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if (isActionDown(event)) {
                    adjustAudio(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if (isActionDown(event)) {
                    adjustAudio(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F7:
                if (isActionDown(event)) {
                    adjustAudio(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if (isActionDown(event)) {
                    adjustAudio(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if (isActionDown(event)) {
                    adjustAudio(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if (isActionDown(event)) {
                    adjustAudio(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if (isActionDown(event)) {
                    adjustAudio(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if (isActionDown(event)) {
                    adjustAudio(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void setFlashlightEnabled(boolean enabled) {
        // Icon and label are always enabled or disabled together.
        mFlashlightBtn.setEnabled(enabled);
        mFlashlightBtnText.setEnabled(enabled);
    }

	private int mixFps = -1;

	private String fpsText = "";

	private String pushUrl; //直播地址。

	private Dialog waitDialog;

	private int focusDistX;

	private int focusDistY;

	private SourceRecord currentConfig;

	private void showVideoFilterDialog(SourceRecord record, VideoFilterRecord filterRecord)
	{
		// videoFilterDialog takes precedence. Both dialogs are anchored at the location of live
		// view holder 2.
		if (videoFilterDialog != null)
		{
			videoFilterDialog.setSnService(service);
			Point location = getViewHolder(2).point;
			videoFilterDialog.setVideoSize(location.x, location.y);
			videoFilterDialog.setFilterItem(record);
			videoFilterDialog.setWidth(leftOffset, bottomOffset);
			// Hides the controls and fits the preview beside the dialog; restoreMainLayout undoes it.
			resizePreviewSurface();
			videoFilterDialog.show();
		} else if (xiangXinFilterDialog != null)
		{
			resizePreviewSurface();
			xiangXinFilterDialog.setSnService(service);
			Point location = getViewHolder(2).point;
			xiangXinFilterDialog.setSourceSize(location.x, location.y);
			xiangXinFilterDialog.setSourceItem(record);
			xiangXinFilterDialog.setSettings(filterRecord);
			xiangXinFilterDialog.setSize(leftOffset, bottomOffset);
			xiangXinFilterDialog.show();
		}
	}

	private void refreshInfoText()
	{
		StringBuffer sb = new StringBuffer();

		if (debugEnabled)
		{
			if (inputFps > -1)
			{
				sb.append("mixFps1:").append(inputFps).append("\n");
			}

			if (focusedIndex > 0)
			{
				sb.append("outputFps1:").append(focusedIndex).append("\n");
			}

			if (mixFps2 > -1)
			{
				sb.append("mixFps2:").append(mixFps2).append("\n");
			}
			if (outputFps2 > 0)
			{
				sb.append("outputFps2:").append(outputFps2).append("\n");
			}

			if (mixFps3 > -1)
			{
				sb.append("mixFps3:").append(mixFps3).append("\n");
			}
			if (outputFps3 > 0)
			{
				sb.append("outputFps3:").append(outputFps3).append("\n");
			}

			if (liveState != null)
			{
				sb.append("state:" + liveState + "\n");
			}
		}

		// The board size is shown only when both coordinates are nonzero.
		if (boardStart.x != 0 && boardStart.y != 0 && !AppConfig.isSimpleUi())
		{
			sb.append(boardStart.x + " * " + boardStart.y).append("  ");
		}
		if (mixFps != -1 && service != null && !AppConfig.isSimpleUi() && SnService.isServiceRunning())
		{
			sb.append(mixFps).append("  ");
		}
		if (!AppConfig.isSimpleUi())
		{
			sb.append(fpsText);
		}
		if(filterAdapter2 != null){
			FilterType checked = filterAdapter2.getSelected();
			if (checked != null && checked != FilterType.NONE)
			{
				sb.append("  ").append("\n");
				sb.append(getString(R.string.filter_info_text, getString(checked.getActionResId())));
			}
		}

		int color = getResources().getColor(R.color.damu_gift_back_color);

		mOnlineText.setVisibility(View.GONE);
		if (sb.length() > 0)
		{
			// Two trailing spaces are added, so the background span extends slightly past the last
			// character.
			String info = sb.toString() + "  ";
			SpannableString ss = new SpannableString(info);
			BackgroundColorSpan span = new BackgroundColorSpan(color);
			ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText.setText(ss);
		} else
		{
			mInfoText.setText("");
		}

		// Extra lines are appended only while live has started and transport is not idle.
		if (!isTransportIdle() && liveStarted)
		{
			if (audioAllowed || isTouchToggled())
			{
				if (danmuList != null && danmuList.size() > 0)
				{
					AppUtils.appendInfoList(this, mInfoText, danmuList);
				}
			}
			if (bgmEnabled && overlayInfo != null)
			{
				AppUtils.appendStatus(this, mInfoText, overlayInfo);
			}
		}
		if (liveStarted)
		{
			String ss = "";

			int empty_count = 0;
			int true_length;
			int empty_count2 = 0;

			if (cameraList.size() <= 1)
			{
				if (activeIndex > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(activeIndex, insert_index);
					true_length = ("" + activeIndex).length();
					if (true_length < insert_index)
					{
						empty_count = insert_index - true_length;
					}
				}
			} else
			{
				if (activeIndex > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(activeIndex, insert_index) + " ";
					true_length = ("" + activeIndex).length();
					if (true_length < insert_index)
					{
						empty_count = insert_index - true_length;
					}
				}
				if (bitrate2 > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(bitrate2, insert_index);
					int true_length2 = ("" + bitrate2).length();
					if (true_length2 < insert_index)
					{
						empty_count2 = insert_index - true_length2;
					}
				}
				if (lastIndex2 > -1)
				{
					int insert_index = 5;
					// A space is prepended to the whole string. empty_count2 is overwritten here
					// with no lower bound; with 5 or more digits it is zero or negative, and the
					// check below then skips its span.
					ss = " " + ss + SourceHelper.formatPaddedKbps(lastIndex2, insert_index);
					empty_count2 = insert_index - ("" + lastIndex2).length();
				}
			}

			if (!AppUtils.isBlank(ss))
			{
				SpannableString span = new SpannableString(ss);
				if (empty_count > 0)
				{
					// Color 0 is fully transparent, so the leading pad characters take up space
					// but are not drawn. This keeps the digits right-aligned, e.g. activeIndex 820
					// has 3 digits, so empty_count = 5 - 3 = 2 and the first two characters are
					// hidden.
					span.setSpan(new ForegroundColorSpan(0), 0, empty_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (empty_count2 > 0)
				{
					if (empty_count > 0)
					{
						// The second field's padding is hidden starting at a fixed offset of 10,
						// so this relies on the text before it being exactly 10 characters long
						// when both counts are set.
						span.setSpan(new ForegroundColorSpan(0), 10, empty_count2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else
					{
						span.setSpan(new ForegroundColorSpan(0), 0, empty_count2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(span);
			} else
			{
				mBitText.setText(null);
			}
		}
	}

	private void postDelayedTick()
	{
		// Posts message 16 once after 3000 ms; repeated calls can queue more than one.
		messageHandler.sendEmptyMessageDelayed(16, 3000L);
	}

	private void setZoom(int value)
	{
		HmLogger.logDebug(getClassTag(), "set zoom =" + value);
		if (service != null && service.getCameraControl() != null)
		{
			service.getCameraControl().setZoom(value);
		}
	}

	private int findReachableSourceIndex()
	{
		// HashMap iteration order is unspecified, so when several sources match, which key is
		// returned is not defined. Returns -1 when none match.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), r.getVideoSource(), r.getName2()))
			{
				return in;
			}
		}
		return -1;
	}

	private void selectAdapterItem(int position)
	{
		Object pos = osAdapter.getItem(position);
		// The instanceof check also rules out null.
		if (pos != null && pos instanceof OverlayItem)
		{
			addOrRemoveLogo(pos);
			if (PopSurfaceChecker.canShowPopSurface())
			{
				PopSurfaceView2.getInstance(app).notifyLogoChanged();
			}
		}
	}

	private void setFlashEnabled(boolean flag)
	{
		// No-op when the requested state already matches. The button state changes only when a
		// camera controller exists, so it stays in step with the hardware.
		if (flag == isFlashlightOn())
		{
			return;
		}

		if (service != null && service.getCameraControl() != null)
		{
			setFlashlightSelected(flag);
			service.getCameraControl().setFlashlight(flag);
		}
	}

	private void showVoteDialog(VoteRecord rec)
	{
		if (voteDialog != null)
		{
			voteDialog.setRecord(rec);
			voteDialog.show();
		}
	}

	private void updateMixFps(int fps)
	{
		// Refreshes only on a change, which avoids rebuilding the info text for repeated values.
		if (mixFps != fps)
		{
			HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
			mixFps = fps;
			refreshInfoText();
		}
	}

	private void delayDismissZoom()
	{
		HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
		// Removing the pending message first keeps only one dismiss queued, so each call restarts
		// the 3000 ms delay.
		messageHandler.removeMessages(7);
		sendDelayedMessage(messageHandler, 7, 3000);
	}

	private void zoomByStep(boolean enlarge)
	{
		HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + enlarge);
		if (service != null && service.getCameraControl() != null)
		{
			int zoom = getCurrentZoom();
			int max_zoom = getMaxZoom();
			HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + max_zoom);
			if (enlarge)
			{
				zoom += 1;
			} else
			{
				zoom -= 1;
			}

			// Zoom moves one step at a time, and out-of-range steps are ignored, e.g. at max_zoom
			// 10, enlarging to 11 does nothing.
			if (zoom >= 0 && zoom <= max_zoom)
			{
				setZoom(zoom);
				setZoomProgress(zoom);
			}
		}
	}

	private void setFocus(float x, float y)
	{
		HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusDistX) + ",y=" + (y - focusDistY));
		if (service != null && service.getCameraControl() != null)
		{
			// Touch coordinates are shifted by the preview offset after truncating to int, e.g. x
			// 250.7 with focusDistX 50 gives 200.
			service.getCameraControl().focusAt((int) x - focusDistX, (int) y - focusDistY);
		}
	}

	private void showWatermarkTip()
	{
		// The tip fades in only on the first call; the counter keeps increasing after that.
		if (currentIndex <= 0)
		{
			ViewAnimUtils.fadeIn(this, mWatermarkTip, R.anim.slide_right_in);
		}

		currentIndex = currentIndex + 1;
	}

	private void applyEffectConfig(SceneConfig oldConfig, SceneConfig newConfig)
	{
		// A null config falls back to a single-source 1x1 mosaic with an unset director mode.
		if (oldConfig == null)
		{
			oldConfig = new SceneConfig();
			final MosaicType mosaic = MosaicType.mosaic1x1;
			oldConfig.setPlayMode(mosaic);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic);
			mode.setIndex(DirectorScene.UNSET_MODE);
			oldConfig.setModeConfig(mode);
		}

		if (newConfig != null)
		{

			// The scene ends up on oldConfig: newConfig's layout is applied first (if not locked),
			// then newConfig's overlays are removed, and oldConfig's background and overlays are
			// put back before its layout is switched or reloaded.
			// (Scene-type tests as in V20's applySceneChange, where oldConfig here is its newScene.)
			// Leaving a custom/built scene for a default mode stops the virtual slot's filter.
			if (oldConfig.isDefaultMode() && newConfig.isCustomOrBuildScene())
			{
				if (isItemSelectedAt(2))
				{
					stopVideoFilter(2, false);
				}

			} else if (newConfig.isDefaultMode() && oldConfig.isCustomOrBuildScene())
			{
			}

		}

		ArrayList<String> sourceNames = buildSourceNames(oldConfig);
		ArrayList<String> lst = getAvailableSourceNames();
		if (this.service != null)
		{
			ArrayList<String> position = new ArrayList<String>();
			// currentConfig must be non-null whenever service is set, because its name is read
			// unconditionally here.
			position.add(currentConfig.getName2());
			if (newConfig != null && !LiveManager.isFlagF())
			{
				EncoderConfig cfg = this.service.getEncoderConfig();
				// The transition is set to None before the switch, and the changed config is
				// written back to the service. It is not restored afterwards, so later switches
				// also use None.
				cfg.setTransitionType(EncoderConfig.TransitionType.None);
				this.service.setEncoderConfig(cfg);

				this.service.switchScene(newConfig.getPlayMode(), position, lst, true);
			}
		}

		// When newConfig has a background and oldConfig does not, the background is cleared so
		// oldConfig does not inherit it.
		if (newConfig != null && newConfig.isValidScene() && !oldConfig.isValidScene())
		{
			clickBgDelBtn();
		}

		if (newConfig != null && newConfig.getLogoList() != null && newConfig.getLogoList().size() > 0)
		{
			Iterator<OverlayItem> lstItems = newConfig.getLogoList().iterator();
			while (lstItems.hasNext())
			{
				OverlayItem rx = lstItems.next();
				if (this.service != null && rx != null)
				{
					this.service.removeOverlay(rx.getName());
				}
			}
		}
		if (oldConfig.isValidScene())
		{
			if (!oldConfig.isCustomScene())
			{
				setSlotTag(oldConfig.getBuiltInScene().getBackgroundRes());
			} else
			{
				if (oldConfig.getBgPath() != null)
				{
					applyBackground(oldConfig.getBgPath());
				} else
				{
					// A background id of 0 means none, so no resource is applied.
					if (oldConfig.getBgRes() != 0)
					{
						setSlotTag(ModeRepository.fromCode(oldConfig.getBgRes()).getDrawableRes());
					}
				}
			}

		}
		if (oldConfig.getLogoList() != null && oldConfig.getLogoList().size() > 0)
		{
			Iterator<OverlayItem> addedItems = oldConfig.getLogoList().iterator();
			while (addedItems.hasNext())
			{
				OverlayItem rx = addedItems.next();
				if (this.service != null && rx != null)
				{
					this.service.addOverlay(rx);
				}
			}
		}
		if (this.service != null)
		{
			applyCustomMode(oldConfig);
			// If any of the scene's source names is already in sourceMap, the scene is reloaded;
			// otherwise it is switched.
			if (LiveUtils.containsAnySourceName(sourceNames, this.sourceMap))
			{
				this.service.switchScene(oldConfig.getPlayMode(), sourceNames, lst, true);
			} else
			{
				this.service.switchScene(oldConfig.getPlayMode(), sourceNames, lst, true);
			}
			this.service.commitMosaic();
		}
		updateVolumeViews();
	}

	private void releaseDialogs()
	{
		if (danmuDialog != null)
		{
			danmuDialog.releaseDanmu();
			DialogHelper.dismissDialog(danmuDialog);
		}

		if (floatingWindow != null)
		{
			floatingWindow.stop();
			// Cleared so that a second call does not release the window again. The dialogs above
			// are dismissed but keep their references.
			floatingWindow = null;
		}

		if (gameDialog != null)
		{
			gameDialog.stopGame(false);
		}

		if (videoFilterDialog != null)
		{
			videoFilterDialog.unregister();
			DialogHelper.dismissDialog(videoFilterDialog);
		}

		if (xiangXinFilterDialog != null)
		{
			xiangXinFilterDialog.release();
			DialogHelper.dismissDialog(xiangXinFilterDialog);
		}

		if (AppConfig.shouldResetCamera())
		{
			CameraHelper.prepareCamera();
		}

		// The live state, timers, the Kuaishou stream and the push stop while the service is still
		// bound.
		resetLiveState(true);
		stopRecordTimer();
		stopKuaishouStream();

		stopPush();
		effectConfig.release();

		if (service != null)
		{
			// The RTSP server is stopped only when its button shows it as running.
			if (mRtspSBtn.isSelected())
			{
				service.stopRtsp();
			}

			service.setTransportEnabled(false);
			service.stopStreaming();
			service.stopPreview();

			// pushUrl is the danmu room address openDanmu used; that connection is closed only if
			// one was set (SingleLive closeDanmu, DL8 disconnectDanmu at the same spot).
			if (pushUrl != null)
			{
				service.closeDanmu(null, pushUrl);
			}
		}

		// The temperature polling stops last (V20's same release ends with stopStreamStatusPolling,
		// its copy of startPullTimer's poll).
		cancelHeartbeat();

	}

	private int findValidSourceIndex()
	{
		// Same rules as findReachableSourceIndex: the first match in unspecified map order is
		// returned, or -1 when none match.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(), r.getVideoSource(), r.getName2()))
			{
				return in;
			}
		}
		return -1;
	}

	private void bindGameRecord()
	{
		// Runs only when the dialog has no record yet; the first selected GameRecord in items
		// wins. items must be non-null.
		if (gameDialog.getGameRecord() == null)
		{
			for (OverlayItem item : items)
			{
				if (osAdapter.isSelected(item.getName()))
				{
					if (item instanceof GameRecord)
					{
						gameDialog.setGameRecord((GameRecord) item, true);
						HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
						break;
					}
				}
			}
		}
	}

	private boolean showZoomBar()
	{
		// Any pending auto-dismiss is cancelled while the bar is shown. Returns true only when
		// focusOnDrag is set; the bar is refreshed only on the transition to visible.
		messageHandler.removeMessages(7);
		if (focusOnDrag)
		{
			HmLogger.logDebug(getClassTag(), "show zoom");

			if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE)
			{
				mZoomSeekBarLyt.setVisibility(View.VISIBLE);

				refreshZoomIfFocused();
			}
			return true;
		}
		return false;
	}

	private void applyEffectAndRefresh(SceneConfig cfg, boolean updateHat)
	{
		// Same fallback as applyEffectConfig: a null config becomes a 1x1 mosaic with an unset
		// mode.
		if (cfg == null)
		{
			cfg = new SceneConfig();
			final MosaicType mosaic = MosaicType.mosaic1x1;
			cfg.setPlayMode(mosaic);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic);
			mode.setIndex(DirectorScene.UNSET_MODE);
			cfg.setModeConfig(mode);
		}

		ArrayList<String> sourceNames = buildSourceNames(cfg);

		if (service != null)
		{
			applyCustomMode(cfg);
			service.switchScene(cfg.getPlayMode(), sourceNames, getAvailableSourceNames(), updateHat);
			service.commitMosaic();
		}
		updateVolumeViews();
	}

	private void dismissWaitDialog()
	{
		if (waitDialog != null)
		{
			waitDialog.dismiss();
		}
	}

	private int findIndexByNameSkipped()
	{
		// Always returns -1.
		return -1;
	}

	private void startRtmpServer()
	{
		// Without a network address nothing starts and the RTMP state is left unchanged.
		if (!WifiHelper.hasNetworkAddress(getApplicationContext()))
		{
			showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
			return;
		}
		if (service != null)
		{
			setRtmpState(true);
			service.startRtmpService();
			showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
			DialogHelper.showDialogSafely(rtmpDialog);
			reportEventMessage(LiveReporter.ReportEvent.rtmpServiceOpen, null);
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
		}
	}

	private void animateGuideView(View v, int index, boolean isPush)
	{
		switch (index)
		{
			case 0:
				// The view is disabled so it cannot be tapped again during the exit animation.
				// Only index 1 shows the loading progress, and only if the guide has not finished.
				v.setEnabled(false);
				ViewAnimUtils.fadeOutWithListener(this, v, R.anim.layout_slide_left_out, new Animation.AnimationListener()
				{
					@Override public void onAnimationStart(Animation animation)
					{

					}

					@Override public void onAnimationEnd(Animation animation)
					{
						mGuideView.setImageBitmap(null);
					}

					@Override public void onAnimationRepeat(Animation animation)
					{

					}
				});
				if (isPush)
				{
					noopHook();
				}
				break;
			case 1:
				v.setEnabled(false);
				ViewAnimUtils.fadeOutWithListener(this, v, android.R.anim.slide_out_right, new Animation.AnimationListener()
				{
					@Override public void onAnimationStart(Animation animation)
					{

					}

					@Override public void onAnimationEnd(Animation animation)
					{
						mGuideView.setImageBitmap(null);
						if (!guideFinished)
						{
							showLoadingProgress(R.string.dialog_init);
						}
					}

					@Override public void onAnimationRepeat(Animation animation)
					{

					}
				});
				if (isPush)
				{
					noopHook();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 开始推流
     */
	private void startPush(boolean switchNetwork)
	{
		HmLogger.logDebug(getClassTag(), "start push....flag=" + switchNetwork);
		// The mobile-network warning shows only when switchNetwork is set. Duration 1 equals
		// Toast.LENGTH_LONG.
		if(switchNetwork && NetworkUtils.isMobileConnected(getApplicationContext())){
			showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
		}
		if (service != null)
		{
			if (audioAllowed)
			{
				showLoading();
			}

			// Modes are checked in this priority: play, then screen share, then touch. Only the
			// touch mode pushes aggregateSources instead of cameraList and shows the transport
			// buttons.
			if (isPlayToggled())
			{
				service.startPushing(cameraList);
				HabitLogger.getInstance().addPageList(cameraList, audioAllowed);
			} else if (isShareScreenOn())
			{
				service.startScreenSharePush(cameraList);
				HabitLogger.getInstance().addPageList(cameraList, audioAllowed);
			} else if (isTouchToggled())
			{
				showLoading();
				mTransportBtnLyt.setVisibility(View.VISIBLE);
				service.startPushing(aggregateSources);
				HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
			}
			// 推流开始
			reportEventMessage(LiveReporter.ReportEvent.startPush, null);
		} else
		{
			showErrorToastRes(R.string.param_error);
		}
	}

	private void updateOverlay(OverlayItem rec)
	{
		if (rec == null)
		{
			return;
		}
		HmLogger.logDebug(getClassTag(), "update overlay=" + rec.getName());
		// A record the adapter does not know is added only if it is a WoaoLogoRecord.
		// WoaoLogoRecord updates are never forwarded to the service.
		if (osAdapter.updateRecord(rec))
		{
			dispatchRecord(rec);
		} else if (rec instanceof WoaoLogoRecord)
		{
			addOverlay(rec);
			addOrRemoveLogo(rec);
		}

		if (service != null)
		{
			if (!(rec instanceof WoaoLogoRecord))
			{
				service.updateOverlay(rec);
			}
		}
	}

	private void dismissLoadingDialog2()
	{
		if (atmosphereDialog != null)
		{
			atmosphereDialog.dismiss();
		}
	}

	private int findIndexByDevice(InputType device)
	{
		// Compares input types by identity and returns the first matching key in map order, or -1.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (r.getVideoSource() == device)
			{
				return in;
			}
		}
		return -1;
	}

	/**
	 * 启动rtsp服务
	 */
	private void toggleRtspServer(RtspType rtspType)
	{
		if (service != null && rtspType != null)
		{
			// The RTSP type is kept in the button's tag, and the selection flips on each call.
			mRtspSBtn.setTag(rtspType);
			setRtspsState(!mRtspSBtn.isSelected());
			reportEventMessage(LiveReporter.ReportEvent.rtspServiceOpen, null);
			switch (rtspType)
			{
				case RtspS:
					service.startRtspsService();
					showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
					break;
				case Sip:
					service.startSip();
					showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
					break;
				default:
					break;
			}
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
		}
	}

	/**
	 * 切换至高清输出模式
	 */
	private void toggleHdmiOut(boolean open)
	{
		if (service != null)
		{
			if (open)
			{
				boolean success = service.startHdmiOut(this);
				// On a failed start the HDMI state is not updated.
				if (!success)
				{
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else
				service.stopHdmiOut();


			updateHdmiOutButton(open);
		}
	}

	/**
	 * The step before a recording starts. V20 (the same screen) runs an empty releaseStudio() here;
	 * DL3 shows its record-alone prompt (14), which this screen does not have.
	 */
	private void prepareRecording() {
	}

	private void startRecord()
	{
		// Assumes service is non-null. Preparation runs before the record path is read, and the
		// state is marked only after recording starts.
		prepareRecording();
		String dstPath = service.getRecordPath();
		service.startRecording(dstPath, ShowLiveSettings.getRecordFileSize());
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
		setRecordState(true);
	}

    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    public TextView mHdmiOutBtnText;

    private void checkProjectSlot() {
        if (this.currentProject != null) {
            String tag = currentProject.getTag();
            isSlotVisible(findIndexByName(tag));
        }
    }

    private boolean hasItemAt(int num) {
        SourceRecord record = getItemAt(num);
        return (record != null);
    }

    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + liveStarted);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * The dialog's tag holds the slot index as an Integer; the dialog is shown again for the same
     * index only while it is showing.
     */
    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            Integer index = (Integer) sourceDialog.getTag();
            showSourceDialog(index, false);
        }
    }

    /**
     * A selected button shows the off string and an unselected one the on string, so the label
     * always names the opposite of the selection.
     */
    private void updateHdmiOutButton(boolean on) {
        mHdmiOutBtn.setSelected(on);
        if (on) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    //开始录制动画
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

    /**
     * When not selected, the label depends on audioAllowed; when selected, it is always the off
     * text.
     */
    private void updatePlayButton(boolean isSelected) {
        mPlayBtn.setSelected(isSelected);
        if (isSelected) {
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (audioAllowed) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }


    public void setFunctionDialogPosition(int position) {
        if (funcPanel != null) {
            funcPanel.setLocalVolume(position);
        }
    }


    /**
     * Transport updates are dropped unless the live session has started.
     */
    @Override
    public void onListItems(List<TransportRecord> list) {
        if (this.liveStarted) {
            sendMessageWithObj(messageHandler, 223, list);
        }
    }


    public void onServiceReady() {
        sendMessageWithObj(messageHandler, 205, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> effectList) {
        sendMessageWithObj(messageHandler, 222, effectList);
    }

    @Override
    public void onTextChanged(String text) {

    }


    /**
     * The boolean is packed as 1 or 0 in the first int argument.
     */
    public void onStatus(boolean on, String s1) {
        sendMessageWithData(messageHandler, 236, on ? 1 : 0, 0, s1, null);
    }

    /**
     * Posted to the handler so the guide check runs after the current callback returns.
     */
    @Override
    public void onStateText(String s) {
        if (AppConfig.isGuideEnabled()) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
        }
    }

    /**
     * Dropped while canSendMessages is false.
     */
    @Override
    public void onTextReceived(String s) {
        if (canSendMessages) {
            sendMessageWithObj(messageHandler, 190, s);
        }
    }


    /**
     * The filtered list, not the raw one, reaches both the service and the handler; the handler
     * gets it even when service is null.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> itemList) {
        itemList = SourceHelper.filterSourceRecords(itemList, false);
        if (service != null) {
            service.setOverlays(itemList);
        }
        sendMessageWithObj(messageHandler, 239, itemList);
    }

    @Override
    public void onItem(final SourceRecord record) {
        // Runs on the UI thread because it touches views. A null record means the main preview
        // surface. Otherwise only the first slot whose tag matches is refreshed, and only when its
        // first child is a SurfaceView; the return ends the search, so a tag bound to two slots
        // refreshes one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (record != null) {
                    Set<Integer> indexs = sourceMap.keySet();
                    for (Integer index : indexs) {
                        SourceRecord item = sourceMap.get(index);
                        if (item != null) {
                            if (AppUtils.equalsNullSafe(record.getTag(), item.getTag())) {
                                DirectedLiveViewHolder viewHolder = getViewHolder(index);
                                int childCount = viewHolder.container.getChildCount();
                                if (childCount > 0) {
                                    View childView = viewHolder.container.getChildAt(0);
                                    if (childView instanceof SurfaceView) {
                                        // Toggling visibility off and straight back on is how the
                                        // surface is made to refresh.
                                        childView.setVisibility(View.INVISIBLE);
                                        childView.setVisibility(View.VISIBLE);
                                    }
                                }
                                return;
                            }
                        }
                    }
                } else {
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onIndexText(int type, int total, String severalTimes) {
        sendMessageWithObj(messageHandler, 233, severalTimes);
    }

    @Override
    public void onReportLoaded(TaskState taskState) {
        sendMessageWithObj(messageHandler, 202, taskState);
    }


    /**
     * Positions here are zero-based, while every service call passes position + 1. Only USB
     * cameras and USB devices are gated by their function state; a missing function or state
     * triggers a new request and aborts the bind, and only Opened or Trial lets the bind continue.
     * Re-binding a source whose tag already fills the slot is a no-op.
     */
    public void bindSourceToSlot(int position, final SourceRecord record) {
        if (record != null) {
            DeviceType deviceType = null;
            if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                deviceType = DeviceType.usbCamera;
            } else if (record.getVideoSource() == InputType.USB_Device) {
                deviceType = DeviceType.usbdevice;
            } else if (record.getVideoSource() == InputType.Camera) {
                if (AppConfig.isDebugMode()) {
                    showHdmiSnackbar();
                }
            }
            if (deviceType != null) {
                if (service == null) {
                    showErrorToastRes(com.hm.live.R.string.param_error);
                    return;
                }
                FunctionRecord function = service.getFunctionRecord(deviceType);
                if (function == null || function.getState() == null) {
                    service.requestFunctions();
                    showErrorToastRes(com.hm.live.R.string.toast_msg_function_in_request);
                    return;
                }
                HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + function.toString());
                if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                    showPrompt(2, record);
                    return;
                }
            }

            if (hasItemAt(position)) {
                SourceRecord current = getItemAt(position);
                if (AppUtils.equalsNullSafe(current.getTag(), record.getTag())) {
                    return;
                }
                // The old source is stopped before the new one is bound so the service never holds
                // two sources for the same slot number.
                if (service != null) {
                    service.removeSource(position + 1, current.getTag());
                }
            }
            if (record.getVideoSource() == InputType.Screen) {
                // 启动投屏功能
                if (!isShareScreenOn()) {
                    requestScreenCapture(236);
                }
            } else if (record.getVideoSource() == InputType.AirPlay) {
                showPrompt(6, null);
            }
            if (service != null) {
                service.bindSource(position + 1, record);
            }
            HabitLogger.getInstance().addSource(record);
            // sourceMap must be updated before applySource and isSlotVisible run, since later
            // lookups by position read it through getItemAt.
            sourceMap.put(position, record);
            bindSourceHolder(position, record);
            if (isSlotVisible(position)) {
                applyEffectAndRefresh(audioController.getSelectedItem(), true);
            }
        }
    }


    /**
     * A missing filter record is replaced by a default one and stored before the filter starts.
     * The filter dialog opens when saturation or hue is 0. With no service, neither the filter nor
     * the filter UI changes.
     */
    public void startVideoFilter(int index, boolean isUpdateMode) {
        final SourceRecord record = getItemAt(index);
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord filterRecord = service.getVideoFilter(record.getTag());
            if (filterRecord == null) {
                filterRecord = new VideoFilterRecord();
            }
            service.setVideoFilter(record.getTag(), filterRecord);
            service.enableVideoFilter(record.getTag());
            setVideoFilterOn(index, isUpdateMode);
            if (filterRecord.getSimilarity() == 0 || filterRecord.getBlend() == 0) {
                showVideoFilterDialog(record, filterRecord);
            }
        }
    }


    /**
     * The mosaic type is dropped; only the size and the preview view reach the handler.
     */
    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView preview, int targetWidth, int targetHeight) {
        sendMessageWithData(messageHandler, 255, targetWidth, targetHeight, preview, null);
    }

    public void onPushFailed(String errorMsg) {
        sendEmptyMessage(messageHandler, 4);
    }

    /**
     * The reference is taken before the container is cleared so the caller still gets the view;
     * every child is removed, not just the preview.
     */
    public SurfaceView detachPreviewSurface() {
        SurfaceView surfaceView = previewSurface;
        mContainer.removeAllViews();
        return surfaceView;
    }

    /**
     * Only the tag is forwarded, and only while debugEnabled is set.
     */
    @Override
    public void onTextPair(String error, int width, String tag) {
        if (debugEnabled) {
            sendMessageWithObj(messageHandler, 249, tag);
        }
    }

    /**
     * The record travels serialized in the bundle; width and height go in the two int arguments
     * and the preview view as the object.
     */
    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView preview, int targetWidth, int targetHeight) {
        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.getKey(), sourceRecord);
        sendMessageWithData(messageHandler, 237, targetWidth, targetHeight, preview, data);
    }


    @Override
    public void onClear() {

    }

    public void onValueChanged(String temp, String value) {

    }

    @Override
    public void onInfo(String info) {
        sendEmptyMessage(messageHandler, 2);
    }


    public void setUsbChecked(boolean on) {
        if (funcPanel != null) {
            funcPanel.setUsbChecked(on);
        }
    }

    public void removeSourceAt(int position) {
        if (position == -1) {
            return;
        }
        // Slot 2 stops its video filter first: stopVideoFilter looks the record up with getItemAt
        // and returns early once the slot is empty, so moving this below resetSlot or
        // sourceMap.remove would skip the filter stop.
        if (position == 2) {
            stopVideoFilter(position, true);
        }
        final SourceRecord record = getItemAt(position);
        if (record != null) {
            if (service != null) {
                service.setSourceTag(position + 1, null);
                service.removeSource(position + 1, record.getTag());
                audioMixer.setCropId(record.getTag());
            }
        }
        // The slot is reset and unmapped even when it held no record; the type-specific cleanup
        // below only runs when a record was present.
        resetSlot(position);
        sourceMap.remove(position);
        if (isSlotVisible(position)) {
            applyEffectAndRefresh(audioController.getSelectedItem(), true);
        }
        if (record != null) {
            if (record.getVideoSource() == InputType.Word) {
                resetPptTitle();
            } else if (record.getVideoSource() == InputType.Image) {
                releaseShare();
            } else if (record.getVideoSource() == InputType.DLNA) {
                dlnaController.onReleased();
            }
            if (contentChecker != null) {
                contentChecker.onWordReleased(record);
            }
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2 surfaceView2 = PopSurfaceView2.getInstance(app);
            surfaceView2.removeSurface(position);
        }
    }


    public void setUsbVolume(int progress) {
        if (funcPanel != null) {
            funcPanel.setUsbVolume(progress);
        }
    }


    @Override
    public void onListChange(ArrayList<SessionInfo> list, SessionInfo sessionInfo) {
        sendMessageWithObj(messageHandler, 200, list);
    }


    public void onRefreshStarted() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Hidden in debug mode; otherwise shows the size as, for example, "1280 x 720".
     */
    public void showRatio(DirectedLiveViewHolder viewHolder, int w, int h) {
        if (viewHolder == null) {
            return;
        }
        if (AppConfig.isDebugMode()) {
            return;
        }
        viewHolder.ratioText.setText(w + " x " + h);
        viewHolder.ratioText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSize(int targetWidth, int targetHeight, String ready, boolean home) {
        if (AppConfig.isDebugMode()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", targetWidth);
            bundle.putInt("height", targetHeight);
        }
    }

    /**
     * Reads service without a null check, so isUpdateMode true requires a bound service. The
     * encoder config is read, changed and written back whole so only the transition is reset.
     */
    public void setVideoFilterUIOff(int position, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + position + ",isUpdateMode=" + isUpdateMode);
        setVideoFilterChecked(position, false);
        deselectIndex(position);
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            applyEffectAndRefresh(audioController.getSelectedItem(), true);
        }
    }

    /**
     * The filter UI is turned off only when the service is present, keeping the UI in step with
     * the service state.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        final SourceRecord record = getItemAt(index);
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            service.stopVideoFilter(record.getTag());
            setVideoFilterUIOff(index, isUpdateMode);
        }
    }

    /**
     * sourceRecord must not be null. Hidden and shown share message 207 and differ only in the
     * flag, false here and true in onSurfaceShown; the tag goes under the id key.
     */
    @Override
    public void onItemSurface(SourceRecord sourceRecord, SurfaceView recorder) {

        Bundle bundle = new Bundle();
        String key = IntentKey.id.getKey();
        bundle.putString(key, sourceRecord.getTag());

        key = IntentKey.flag.getKey();
        bundle.putBoolean(key, false);
        sendMessageWithData(messageHandler, 207, 0, 0, recorder, bundle);
    }

    @Override
    public void onItemSurfaceChange(SourceRecord sourceRecord, SurfaceView stop) {
        Bundle bundle = new Bundle();
        String key = IntentKey.id.getKey();
        bundle.putString(key, sourceRecord.getTag());

        key = IntentKey.flag.getKey();
        bundle.putBoolean(key, true);
        sendMessageWithData(messageHandler, 207, 0, 0, stop, bundle);
    }


    /**
     * A null scene or a scene whose cache key already matches the controller's key changes
     * nothing. Only the play-mode branch moves the selected key; the other branches apply a result
     * change, open SceneAddActivity with request code 230, or show a prompt. The pop surface is
     * notified in every branch, including the prompt ones.
     */
    public void switchScene(SceneConfig scene) {
        if (scene == null) {
            return;
        }
        if (AppUtils.equalsNullSafe(scene.getCacheKey(), audioController.getKey())) {
            return;
        }
        if (scene.getPlayMode() != null) {
            // The selection is read before setSelectedKey so applyEffectConfig receives the
            // previously selected scene.
            SceneConfig selectedItem = audioController.getSelectedItem();
            audioController.setSelectedKey(scene.getCacheKey());
            audioController.setCallback(scene.getPlayMode());
            applyEffectConfig(scene, selectedItem);
            reportEventMessage(LiveReporter.ReportEvent.swichMode, null);
        } else if (scene.isSpecialModeThird()) {
            SceneConfig selectedItem = audioController.getSelectedItem();
            applyResultChange(scene, selectedItem);
            reportEventMessage(LiveReporter.ReportEvent.swichMode, null);
        } else {
            if (scene.isSpecialModeFirst()) {
                Intent intent = new Intent(this, SceneAddActivity.class);
                intent.putExtra(IntentKey.num.getKey(), 2);
                startActivityForResult(intent, 230);
            } else {
                showPrompt(3, null);
            }
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2 surfaceView2 = PopSurfaceView2.getInstance(app);
            surfaceView2.notifyModeChanged();
        }
    }


    @Override
    public void onWarning(String error) {
        sendMessageWithObj(messageHandler, 210, error);
    }


    @Override
    public void onAction(String result) {
        sendMessageWithObj(messageHandler, 8, result);
    }


    /**
     * Dropped while canSendMessages is false.
     */
    @Override
    public void onObjectReceived(FlowItem flowItem) {
        if (canSendMessages) {
            sendMessageWithObj(messageHandler, 191, flowItem);
        }
    }


    /**
     * Both flags are packed as 1 or 0, canSwitchBack first and hui second.
     */
    @Override
    public void onDualFlags(boolean canSwitchBack, boolean hui) {
        sendMessageWithData(messageHandler, 182, canSwitchBack ? 1 : 0, hui ? 1 : 0, null, null);
    }


    /**
     * Only OverlayItem entities are toggled; anything else opens the main dialog. The cap of 10 is
     * checked only when adding, so deselecting always works. If service is null, nothing is added
     * or removed.
     */
    public void addOrRemoveLogo(Object entity) {
        if (entity instanceof OverlayItem) {
            OverlayItem record = (OverlayItem) entity;
            // 添加上限制
            if (!osAdapter.isSelected(record.getName())) {
                if (osAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(com.hm.live.R.string.os_max_length_toast);
                    return;
                }
            }
            if (service != null) {
                // 添加或移除操作
                if (!osAdapter.isSelected(record.getName())) {
                    // 添加Os
                    if (SourceHelper.isSpecialRecord(record)) {
                        for (OverlayItem os : items) {
                            if (os.getLogoType() == record.getLogoType()) {
                                if (osAdapter.isSelected(os.getName())) {
                                    // 取消选中时,游戏处理,系统时间处理等
                                    if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(os.getName(), gameDialog.getGameRecord().getName())) {
                                        if (gameDialog.isTiming()) {
                                            gameDialog.stopGame(true);
                                        }
                                        gameDialog.setGameRecord(null);
                                    } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(os.getName(), sysTimeRecord.getName())) {
                                        if (isCheckTimerActive()) {
                                            cancelCheckTimer();
                                        }
                                        sysTimeRecord = null;
                                    } else if (titleRecord != null && AppUtils.equalsNullSafe(os.getName(), titleRecord.getName())) {
                                        if (isRefreshActive()) {
                                            osAdapter.unmarkTitleEnded(titleRecord.getName());
                                            cancelTitleTimer();
                                        }
                                        titleRecord = null;
                                    }
                                    HmLogger.logDebug(getClassTag(), "del logo = " + os.getName());
                                    osAdapter.deselectItem(os.getName());
                                    if (service != null) {
                                        service.removeRecord(os.getName());
                                    }
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(getClassTag(), "add logo = " + record.getName());
                    // The timer is started before sysTimeRecord is set; the removal path clears
                    // sysTimeRecord only after stopping the timer.
                    if (entity instanceof SysTimeRecord) {
                        startCheckTimer();
                        sysTimeRecord = (SysTimeRecord) entity;
                    } else if (entity instanceof TextGroupRecord) {
                        handleTextRecord((TextGroupRecord) entity);
                    } else if (entity instanceof WoaoLogoRecord) {
                        woaoHelper.startTimer();
                    }
                    osAdapter.selectItem(record.getName());
                    service.addRecord(record);
                    HabitLogger.getInstance().addElementLog(record);
                } else {
                    // 取消选中时,游戏处理,系统时间处理等
                    if (entity instanceof GameRecord) {
                        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record.getName(), gameDialog.getGameRecord().getName())) {
                            if (gameDialog.isTiming()) {
                                gameDialog.stopGame(true);
                            }
                            gameDialog.setGameRecord(null);
                        }
                    } else if (entity instanceof SysTimeRecord) {
                        if (isCheckTimerActive()) {
                            cancelCheckTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end sys timer = " + record.getName());
                        sysTimeRecord = null;
                    } else if (entity instanceof TitleRecord) {
                        if (isRefreshActive()) {
                            osAdapter.unmarkTitleEnded(record.getName());
                            cancelTitleTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end title timer = " + record.getName());
                        titleRecord = null;
                    } else if (entity instanceof TextGroupRecord) {
                        removeEffectIfPresent(record.getName());
                    } else if (entity instanceof WoaoLogoRecord) {
                        woaoHelper.cancelTimer();
                    }
                    HmLogger.logDebug(getClassTag(), "del logo = " + record.getName());
                    osAdapter.deselectItem(record.getName());
                    if (service != null) {
                        service.removeRecord(record.getName());
                    }
                }
            }
        } else {
            showMainDialog();
        }
    }


    /**
     * Returns a String tag as is, "Int" for a tag of any other type, and null when no tag is set.
     */
    public String getBgBtnTagType() {
        if (mBgBtn.getTag() != null) {
            if (mBgBtn.getTag() instanceof String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        }
        return null;
    }

    /**
     * The tag is added only for a non-null record, so the handler must accept a bundle without an
     * id.
     */
    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String error) {
        Bundle bundle = new Bundle();
        if (sourceRecord != null) {
            bundle.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, error, bundle);
    }


    @Override
    public void onError(String message) {
        sendEmptyMessage(messageHandler, 3);
    }


    @Override
    public void onTextOnly(String error) {
        sendMessageWithObj(messageHandler, 213, error);
    }

    @Override
    public void onMessage(String s) {
        sendMessageWithObj(messageHandler, 241, s);
    }


    public void selectAudioSource(LiveAudioDialog.AudioSource source) {
        if (funcPanel != null) {
            funcPanel.selectSource(source);
        }
    }

    /** The audio input chosen in the audio panel (PopSurfaceView2 reads it; DirectedLiveActivity3 has the same). */
    public LiveAudioDialog.AudioSource getFunctionMode() {
        if (funcPanel != null) {
            return funcPanel.getSelectedSource();
        }
        // Reports none when the audio panel has not been created.
        return LiveAudioDialog.AudioSource.none;
    }

    /** The mirror switch of the settings panel, set from the floating window (as DirectedLiveActivity3 does). */
    public void setControllerEnabled(boolean change) {
        if (bitrateController != null) {
            bitrateController.updateMirrorAngle(change);
        }
    }

    private boolean skipLoginCheck;



    private CacheRecorder cacheRecorder;

    private Dialog loadingDialog;

    private String qrCodeUrl;

    String activeCameraId;

    private SurfaceView surfaceView;

    // 混音弹窗

    private SourceRecord sourceRecord;

    private VideoSettingsDialog videoSettingsDialog;



    private Dialog noticeDialog;

    @BindView(R.id.bg_del_btn)
    public ImageView mBgDelBtn; // 撤销所有背景按钮

    @BindView(R.id.board_btn)
    public View mBoardBtn;

    @BindView(R.id.dlna_btn)
    public View mDlnaBtn;

    @BindView(R.id.screen_bg_up_btn)
    public View mScreenBgBtn;    //切换背景墙pop按钮

    @BindView(R.id.screen_bg_edit_btn)
    public View mScreenEditBtn;

    boolean filterAvailable;

    private SourceRecord selectedRecord;

    private ListSourceItemDialog listSourceItemDialog;


    private String thirdPushDeviceId;

    /**
     * This tears down everything the activity holds: presenters, the floating window, the
     * third-party push report, streams, the surface, hub listeners, handler messages, sound
     * players and dialogs.
     */
    @Override
    public void releaseResources() {
        dlnaController.release();
        if (woaoHelper != null) {
            woaoHelper.release();
        }
        if (listener != null) {
            listener.release();
        }
        mBoardLayout.cancelDelay();
        if (contentChecker != null) {
            contentChecker.release();
        }
        // Stopping, resuming and destroying happen only when the pop surface feature is on. A
        // failure in destroy is caught and printed, so the rest of the release still runs.
        if (AppConfig.isPopSurfaceEnabled()) {
            // The virtual-guide heartbeat timer stops and the guide stop is reported
            // (DirectedLiveActivity3's channelHandler.cancel / stopVirtualGuide at the same spot).
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            stopVirtualGuideReport();
            try {
                PopSurfaceView2.getInstance(this.app).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        releaseDialogs();
        if (service != null && thirdPushDeviceId != null) {
            ControlState dev = new ControlState();
            dev.setDeviceId(thirdPushDeviceId);
            // This assumes cameraList holds at least one target whenever thirdPushDeviceId is set,
            // because the first target's URL is sent as the room id of the stop report.
            dev.setRoomId(cameraList.get(0).getUrl());
            dev.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            service.sendControlState(dev);
            // Clearing the id means a second call to releaseResources sends no second stop report.
            thirdPushDeviceId = null;
        }
        releaseInfoReporter();
        detachPreviewSurface();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
        //取消注册
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        EventDispatcher2.getInstance().unregister(this);
        ConnectionManager.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        EventDispatcher3.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        ShareRegistry.getInstance().unregister(this);
        DataRegistry.getInstance().unregister(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        CallbackHub.getInstance().removeListener(this);
        ProfileListenerRegistry.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);

        // This drops every pending message and posted runnable. Work queued by the listener
        // callbacks will then not touch views after release.
        messageHandler.removeCallbacksAndMessages(null);

        // Preview views are cleared after the handler is emptied (DirectedLiveActivity3's
        // clearViews at the same spot).
        clearPreviewViews();
        osAdapter.clearImageCache();
        // The adapter's selected ids are written to PrefsStore so the selection outlasts this
        // activity.
        PrefsStore.saveSet(osAdapter.getSelectedIds());

        // Each dialog is dismissed before its field is set to null. The activity then keeps no
        // reference to a dialog that is still showing.
        dismissLoadingDialog();
        loadingDialog = null;
        dismissGameDialog();
        gameDialog = null;
        dismissVoteDialog();
        voteDialog = null;
        dismissLoadingDialog2();
        cacheRecorder = null;
        DialogHelper.dismissDialog(listSourceItemDialog);
        // The settings dialog is released before it is dismissed and its reference is nulled.
        if (videoSettingsDialog != null) {
            DialogHelper.dismissDialogSafely(videoSettingsDialog);
        }
        DialogHelper.dismissDialog(videoSettingsDialog);
        dismissSettingsDialog();
        videoSettingsDialog = null;
        funcPanel = null;
        dismissConfirmDialog();
        confirmDialog = null;
        dismissWaitDialog();
        waitDialog = null;
        DialogHelper.dismissDialog(noticeDialog);
        DialogHelper.dismissDialog(rtmpDialog);
        // The record float menu hidden while this screen ran comes back (the siblings do the same here).
        LiveUtils.showRecordPopMenu();
    }

    @Override
    public void onTriple(String cameraId, String type, String status) {
        // Events from any camera other than activeCameraId are ignored.
        if (AppUtils.equalsNullSafe(cameraId, activeCameraId)) {
            // The view update is posted to messageHandler rather than done inside the listener
            // callback.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize.x, status);
                }
            });
        }
    }

    public Map<String, CustomPlayModeRecord> getPlayModeRecords() {
        return audioController.getRecords();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live;
    }


    @Override
    public void onRect(String cameraId, int inputBitrate, int inputFps,
                                  int outputBitrate, int outputFps) {
        // Stream statistics are forwarded only while live or in debug mode. Otherwise they are
        // dropped.
        if (liveStarted || debugEnabled) {
            Bundle b = new Bundle();
            b.putInt("inputBitrate", inputBitrate);
            b.putInt("inputFps", inputFps);
            b.putInt("outputBitrate", outputBitrate);
            b.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, cameraId, b);
        }
    }


    public void onPopSurfaceRequested() {
        // Nothing is posted once the activity is finishing or when there is no handler.
        if (messageHandler != null && !(isFinishedFlag())) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The floating window opens only when all of these hold: the activity is not
                    // resumed, the feature is enabled, the preference is on (true when never
                    // saved), and no window exists yet. The last check stops a second window from
                    // being started.
                    if (!isResumed() && AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true) && !PopSurfaceView2.getInstance(VirtualStudioActivity.this.app).isCreated()) {
                        // The keys "views", "records" and "points" must match what
                        // buildPopSurfaceArgs puts in, with array values of exactly these types. A
                        // wrong type fails at the cast.
                        Map map = collectSurfaceViews();
                        PopSurfaceView2.getInstance(VirtualStudioActivity.this.app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"),
                                (Point[]) map.get("points"), VerticalDirectedLiveActivity.class, true, DirectorLayout.Vertical);
                    }
                }
            });
        }
    }

    @Override
    public void onFloat(String cameraId, float value, int action) {
        Bundle b = new Bundle();
        b.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, 227, action, 0, cameraId, b);
    }


    @Override
    public void onHeader(String cameraId, ChatMessage msg) {
        // Only messages whose cameraId equals null are handled here. A null message is dropped
        // before logging.
        if (AppUtils.equalsNullSafe(cameraId, null)) {
            if (msg == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama" + "=" + msg.toString());

            sendMessageWithObj(messageHandler, 252, msg);
        }
    }

    // The scale drops to 0 when none of the locked slots is visible or has its effect enabled
    public float getScaleForLevel(int level) {
        // The float conversion keeps the fraction: level 50 gives 0.5 and level 150 gives 1.5.
        // Integer division would give 0 and 1.
        float scale = Float.valueOf(level) / 100;
        // funcPanel is read here without a null check, so this must only run after the dialog
        // has been created. getFilterPosition, by contrast, falls back to 0.
        List<Integer> devIndexs = funcPanel.getVolumeLockIndexes();
        // A null or empty lock list leaves the scale at level / 100. The scale drops to zero only
        // when there are locked slots.
        if (devIndexs != null && devIndexs.size() > 0) {
            boolean e = false;
            for (Integer index : devIndexs) {
                if (isSlotVisible(index) || isEffectEnabled(index)) {
                    e = true;
                    break;
                }
            }
            if (!e) {
                scale = 0;
            }
        }
        return scale;
    }


    @Override
    public void registerListeners() {
        ListenerRegistry.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        EventDispatcher2.getInstance().register(this);
        ConnectionManager.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub.getInstance().register(this);
        FunctionEventDispatcher.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
        ShareRegistry.getInstance().register(this);
        DataRegistry.getInstance().register(this);
        ConferenceListenerRegistry.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        CallbackHub.getInstance().addListener(this);
        ProfileListenerRegistry.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
    }


    @Override
    public void onStateChanged(ArrayList<LiveState> currDevInfo) {
        // The guide is rechecked on device list changes only when the pop surface feature is
        // enabled.
        if (AppConfig.isPopSurfaceEnabled())
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
    }

    @Override
    public void onPairChanged(String cameraId, String statusStr) {
        Bundle b = new Bundle();
        b.putString(IntentKey.url.getKey(), cameraId);
        // The camera id travels in the bundle under the url key, and the status string is the
        // message object.
        sendMessageWithBundle(messageHandler, 225, statusStr, b);
    }

    public int getFilterPosition() {
        // Returns 0 when the audio dialog does not exist.
        return funcPanel != null ? funcPanel.getLocalVolume() : 0;
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        // the downloaded sound effects come back through onSoundEffects (nothing else asks for them)
        if (service != null) {
            service.loadLocalSoundEffects();
        }
        showAtmosphereDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(2131296523)
    public void clickBg2() {
        if (isDosLayoutVisible()) {
            showBgRecycler();
        } else {
            showDosLayout();
        }
    }

    @OnClick(2131296522)
    public void clickBgBtn() {
        openMediaPicker();
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        if (service != null) {
            // The hide button is hidden only after the service has cleared the backgrounds.
            // Without a service the click does nothing.
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackBtnSelected()) {
            applyState(false);
        } else {
            applyState(true);
        }
        toggleRightDrawer(true);
    }

    @OnClick(2131296576)
    public void clickBoard() {
        // Opening the board hides the filter layout.
        boolean d = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(d);
        if (d) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
            toggleRightDrawer(true);

            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The board is saved before it is cleared, so the drawing is recorded first.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter layout returns only outside fullscreen and only when filterAvailable is
            // set.
            if (!isFullscreenSelected()) {
                if (filterAvailable) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // A click rejected by checkClickInterval does nothing, including logging.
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
        // The tag holds the RtspType of the running server. With no tag there is no code to show,
        // so the click does nothing.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(VirtualStudioActivity.this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaController.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is required first, then the VIP check for DanmuGet. Either one failing leaves the
        // dialog closed.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View btnView) {
        // The selected state switches between the directed list and the os list. Switching to the
        // os list also pushes the running game's record and the title record into the overlays.
        if (!btnView.isSelected()) {
            btnView.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            if (gameDialog != null && gameDialog.isTiming()) {
                updateOverlay(gameDialog.getGameRecord());
            }
            if (titleRecord != null && isRefreshActive()) {
                osAdapter.updateRecord(titleRecord);
            }
        } else {
            btnView.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
        showDosLayout();
    }

    @OnClick(2131297272)
    public void clickFaceRec() {
        boolean newState = !mFaceRecBtn.isSelected();
        // Turning face recognition on only shows prompt 15 and changes neither the button nor the
        // service here. Turning it off applies at once.
        if (newState) {
            showPrompt(15, null);
        } else {
            setFaceRecSelected(newState);
            if (service != null) {
                service.setFaceRecognition(newState);
            }
        }

    }

    @OnClick(2131297306)
    public void clickFlashLight() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        boolean nextState = !isFlashlightOn();
        setFlashEnabled(nextState);
    }

    @OnClick(2131297327)
    public void clickFullscreenBtn() {
        // The hint shows only when the click enters fullscreen, and only if the hint setting is
        // enabled.
        boolean s = !isFullscreenSelected();
        setFullContainer(s);
        if (AppConfig.isFullscreenHintEnabled()) {
            if (isFullscreenSelected()) {
                com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, boardEnd.x, getString(R.string.toast_full_screen_outfull));
            }

        }

    }

    /// 点击切换引导视图显示
    @OnClick(2131297400)
    public void clickGuideView() {
        animateGuideView(mGuideView, 1, true);
    }

    @OnClick(2131298918)
    public void clickHandle() {
        if (isRightDrawerOpen()) {
            toggleRightDrawer(true);
        } else {
            mRightSlidingDrawer.open();
        }
    }

    /// 点击hdmi输出
    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        // The HDMI state flips only when checkClickInterval accepts the click.
        if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOn());
        }
    }

    @OnClick(2131298223)
    public void clickLeftNameCode() {
        Intent intent = new Intent(VirtualStudioActivity.this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), qrCodeUrl);
        startActivity(intent);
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

    /// 开始播放
    @OnClick(2131298574)
    public void clickPlay() {
        // In this and the other buttons that call applyState(false) first, a click while black
        // mode is on only leaves black mode. The button's own action needs a second click.
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        // Login is checked unless skipLoginCheck is set.
        if (!LiveUtils.checkLoginUnlessSkipped(this, skipLoginCheck)) {
            return;
        }
        // With the play prompt enabled and no live session yet, prompt 16 is shown instead of
        // starting. Once live, startPlay runs directly.
        if (AppConfig.playPromptEnabled) {
            if (!liveStarted) {
                showPrompt(16, null);
                return;
            }
        }
        startPlay();
    }

    /// 点击录制
    @OnClick(2131298846)
    public void clickRecord() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        if (service == null) {
            return;
        }
        if (!isRecordSelected()) {
            // The first-record prompt appears while the plusFirstRecord preference is true (the
            // default when unset). Recording does not start on that click.
            if (AppConfig.isFirstRecordPrompt()) {
                if (PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                    return;
                }
            }
            startRecord();
            reportEventMessage(LiveReporter.ReportEvent.record, null);
        } else {
            // Stopping calls the service directly and resets the button state at once.
            service.stopRecording();
            setRecordState(false);
            reportEventMessage(LiveReporter.ReportEvent.stopRecord, null);
        }

    }

    /// 点击开始/结束RTMP
    @OnClick(2131298956)
    public void clickRtmp() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        // A selected button means the RTMP server is running. The click then refreshes the channel
        // list from the service and shows the dialog. When unselected, the click starts the
        // server.
        boolean s = mRtmpBtn.isSelected();
        if (s) {
            if (service != null) {
                setRtmpChannels(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else
            startRtmpServer();
    }

    /// 点击开始/结束RTSP
    @OnClick(2131298971)
    public void clickRtspS() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        // Stopping uses the RtspType stored in the button tag, while starting always uses RtspS.
        if (mRtspSBtn.isSelected()) {
            closeRtspOrSip((RtspType) mRtspSBtn.getTag());
        } else
            toggleRtspServer(RtspType.RtspS);
    }

    @OnClick(2131299031)
    public void clickScreenBgEdit() {
        openMediaPicker();
    }

    @OnClick(2131299033)
    public void clickScreenBgUp() {
        // A selected button means the background list and its edit button are hidden.
        boolean d = !mScreenBgBtn.isSelected();
        mScreenBgBtn.setSelected(d);
        if (d) {
            mScreenBgRecyclerView.setVisibility(View.GONE);
            mScreenEditBtn.setVisibility(View.GONE);
        } else {
            mScreenBgRecyclerView.setVisibility(View.VISIBLE);
            mScreenEditBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showSettingsDialog();
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }
        if (checkClickInterval()) {
            // While live, or when a screen input is already present, sharing starts directly.
            // Otherwise screen capture is requested with request code 234.
            if (liveStarted) {
                startShareScreen();
            } else {
                if (findIndexByDevice(InputType.Screen) != -1) {
                    startShareScreen();
                } else {
                    requestScreenCapture(234);
                }
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        showFilterDialog();
    }

    @OnClick(2131299596)
    public void clickToggledCam() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        SnService service = this.service;
        if (service != null) {
            // Switches front/back camera (PLive/PhoneLive/VCLive clickToggledCam), then drops the old
            // camera's focus ring.
            if (service.getCamera() != null) {
                this.service.getCamera().switchCamera();
            }
            updateCamState();
            stopRecordAnim();
            dismissFocus();
        }
    }

    @OnClick(2131299622)
    public void clickTouch() {
        if (isBlackBtnSelected()) {
            applyState(false);
            return;
        }
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (checkClickInterval()) {
            clearViewTags();
            mTouchBtn.setTag(true);
            // The flag passed is the inverse of liveStarted.
            setPushing(!liveStarted);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        setTransportStateAndRefresh(!isTransportIdle());
    }

    @OnClick(2131299811)
    public void clickVolumeLockBtn() {
        funcPanel.refreshState();
    }

    @OnClick(2131296756)
    public void clickWatermarkBtn() {
        hideWatermarkTip();
    }


    /**
     * Log duration handed to the danmu log as a string; -1 means open danmu without writing a log
     * file.
     */
    private long extraTime;


    private Dialog promptDialog;


    private boolean isLiveVip;

    private String leftNameCode;

    private Timer liveTimer;

    private long lastClickTime;

    private int focusMaxY;

    private boolean containerMeasured;

    private ScaleGestureDetector scaleDetector;

    private int playMode;

    @BindView(R.id.atmosphere_btn_lyt)
    public View mAtmosphereLyt;

    @BindView(R.id.audio_btn_lyt)
    public View mAudioLyt;

    @BindView(R.id.board_btn_lyt)
    public View mBoardLyt;

    @BindView(R.id.fullscreen_btn_lyt)
    public View mFullscreenBtnLyt;

    @BindView(R.id.hdmiout_btn_lyt)
    public View mHdmiOutBtnLyt;

    @BindView(R.id.left_name_code)
    public View mLeftNameCode;

    @BindView(R.id.left_name_layout)
    public View mLeftNameLayout;

    @BindView(R.id.left_name_text)
    public TextView mLeftNameTextView;

    @BindView(R.id.record_btn_lyt)
    public View mRecordBtnLyt;

    @BindView(R.id.rtsps_btn_lyt)
    public View mRtspSBtnLyt;

    PptSettingsDialog pptSettings;

    private TaskState taskState;

    private Dialog exitDialog;

    boolean pendingExit;

    boolean firstShow = true;

    private int selectedIndex = -1;

    private int selectedModeIndex = -1;

    private int selectedSceneIndex = -1;

    private int selectedFilterIndex = -1;

    private int selectedPicIndex = -1;

    private int selectedGiftIndex = -1;

    private int selectedLayerIndex = -1;

    List<String> imagePaths = new ArrayList<>();

    private long lastUpdateTime = 0L;

    private int retryCount = 0;


    private List<SourceRecord> cameraList2 = new ArrayList<>();

    @Override
    public void getIp() {

        remoteText = (TextView) mRemoteLayout.findViewById(R.id.vip_text);
        remoteIcon = (ImageView) mRemoteLayout.findViewById(R.id.vip_image);

        dlnaController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            public void refresh() {
                DialogHelper.dismissDialogSafely(sourceDialog);
            }

            public boolean isAvailable() {
                return findEmptySlot() != -1;
            }

            public boolean contains(String url) {
                return containsSource(url);
            }

            public void remove(String url) {
                // -1 means no source with this name is in a slot, so nothing is removed.
                int index = findIndexByName(url);
                if (index != -1) {
                    removeSourceAt(index);
                }
            }

            public boolean select(SourceRecord device) {
                // The login check comes first; a refused device is never placed in a slot.
                if (!LiveUtils.checkLoginForSource(VirtualStudioActivity.this, device)) {
                    return false;
                }

                // Takes the first empty slot. -1 means every slot is taken, so the add fails with
                // a toast.
                int index = findEmptySlot();
                if (index != -1) {
                    bindSourceToSlot(index, device);
                    return true;
                }

                showErrorToastRes(R.string.projection_add_source_fail);
                return false;
            }
        });
        // The DLNA button row is hidden in every case. The callback below is registered only when
        // DLNA is enabled in the config.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);

        if (AppConfig.dlnaEnabled) {
            dlnaController.setCallback(new DlnaPresenter.Callback() {
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return sourceMap;
                }

                public boolean stopCast() {
                    // Matching ids are collected first and removed afterwards, so sourceMap is not
                    // changed while its key set is being iterated. Changing a HashMap during that
                    // iteration would throw ConcurrentModificationException.
                    List<Integer> dlnaIds = new ArrayList<>();
                    for (Integer id : sourceMap.keySet()) {
                        SourceRecord item = sourceMap.get(id);
                        String url = item.getUrl();
                        if (SourceHelper.isDlnaUrlTag(url)) {
                            dlnaIds.add(id);
                        }
                    }

                    // The source dialog is closed whether or not any DLNA source was found.
                    DialogHelper.dismissDialogSafely(sourceDialog);

                    // Returns true only if at least one DLNA source was removed.
                    if (dlnaIds.size() > 0) {
                        for (Integer id : dlnaIds) {
                            removeSourceAt(id);
                        }
                        return true;
                    }

                    return false;
                }

                public void onDlnaToggled() {
                    sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {

                }
            });
        }

        dlnaController.init(this, messageHandler);

        initOrientationHelper();

        findViewById(R.id.face_rec_btn_lyt).setVisibility(AppConfig.faceRecEnabled ? View.VISIBLE : View.GONE);

        updateRemoteVisibility();

        contentChecker = new RemoteControlManager(this);
        contentChecker.attach(messageHandler);
        //导播支持 2个
        contentChecker.setMaxMode(2);
        contentChecker.setScreenType(DirectorLayout.Virtual);
        contentChecker.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            public void onRemoteReady() {
                updateRemoteVisibility();
            }

            public void onModeSelected(DirectorScene playerMode) {
                SceneConfig selectedConfig = SceneFactory.createDefaultScene(playerMode);
                switchScene(selectedConfig);
            }

            // Pushing is stopped only if live has started. A stop request while idle is ignored.
            public void onStreamTimeout() {

                if (liveStarted) {
                    setPushing(false);
                }
            }

            // The GL thread is told the UI is stopping before the progress dialog shows and the
            // other dialogs are released.
            public void onDialogCancel() {

                GlRenderThread.onUiStop();

                showLoadingProgress(R.string.exiting);

                releaseDialogs();

            }
        });

        // The PPT manager may be absent. Its callbacks are then never registered, and PPT sources
        // do not reach the slots this way.
        if (contentChecker.getPptManager() != null) {
            contentChecker.getPptManager().setCallback(new PptManager.PresenterCallback() {
                public void onPngsSelected(int type, SourceRecord item) {

                    // The type reported by the PPT manager is used directly as the slot index.
                    bindSourceToSlot(type, item);
                }

                public void onPptReady(String err) {
                    showPrompt(1, err);
                }
            });
        }

        setupRemoteControl();

        if (!AppConfig.channelEnabled) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!LiveUtils.requireLogin(VirtualStudioActivity.this))
                        return;

                    // The channel screens open only when the stored last account is a phone
                    // number. Any other account gets the prompt toast.
                    String aooi_account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                    if (AppUtils.isPhoneNumber(aooi_account)) {
                        Intent intent;

                        // The RTMP channel type is passed only to the address screen; the input
                        // screen gets just the three flags below.
                        if (!AppConfig.useInputChannel) {
                            intent = new Intent(VirtualStudioActivity.this, ChannelAddrActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                        } else {
                            intent = new Intent(VirtualStudioActivity.this, InputChannelActivity.class);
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

        initPicsAdapters();

        mAudioLyt.setVisibility(View.GONE);

        mLocalUsbVolume.reset();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        // The board needs the config switch (as in DirectedLiveActivity3; the extra touchBoardEnabled
        // flag was declared nowhere). Its button is shown, but the board itself stays hidden until
        // it is opened.
        if (AppConfig.boardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                public void onExit() {
                    // clickBoard runs only while the board button is selected, so a close request
                    // when the board is already closed does nothing.
                    if (mBoardBtn.isSelected()) {
                        clickBoard();
                    }
                }

                public void onFullScreen() {
                    clickFullscreenBtn();
                }
            });

            mBoardLayout.setiTouchBoard(new TouchBoard.TouchListener() {
                public void onTouchDown() {

                }

                public void onTouchUp() {

                }

                public void onTouchMove() {
                    toggleRightDrawer(true);
                }
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }

        floatingWindow = new VirtualGuideHelper();

        showLowSysTips();

        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The down event is consumed only while the black screen is shown, and it clears
                // that state. Otherwise false is returned, so the touch reaches the views
                // underneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (isBlackBtnSelected()) {
                        HmLogger.logDebug(getClassTag(), "black layout onTouch");
                        applyState(false);
                        return true;
                    }

                }
                return false;
            }
        });

        // The name row hides only when both title and code are blank. A blank title with a code
        // still shows the row, with the code marker.
        if (AppUtils.isBlank(lastTitle) && AppUtils.isBlank(leftNameCode)) {
            mLeftNameLayout.setVisibility(View.GONE);
        } else {
            mLeftNameLayout.setVisibility(View.VISIBLE);
            mLeftNameTextView.setText(lastTitle);

            if (!AppUtils.isBlank(leftNameCode)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }
        if (service != null) {
            LiveState userLiveState = service.getLiveState();
            // Both Opened and Expired live states count as VIP, and only when the config requires
            // VIP.
            if (userLiveState != null
                    && (LiveState.StateCode.Expired == userLiveState.getStatus()
                    || LiveState.StateCode.Opened == userLiveState.getStatus())) {
                if (AppConfig.vipRequired) {
                    isLiveVip = true;
                }

            }

        }

        // Zero or a negative battery value is not shown.
        if (app.getBatteryLevel() > 0) {
            setElectricity(app.getBatteryLevel());
        }

        // Exactly two overlay items are cached. Ports are 1-based: index 0 gets port 1 and index 1
        // gets port 2.
        adLayers = new OverlayItem[2];
        List<OverlayItem> layers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i < 2) {
                adLayers[i] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
                adLayers[i].setVideoPort(i + 1);

                layers.add(adLayers[i]);
            }
        }

        if (service != null) {
            service.setOverlayItems(layers);
        }

        if (AppConfig.pptEnabled) {
            initPptSettingsDialog();

            createPptProject();
        }

        initImagePicker();

        createImageItem();

        // An empty or null camera list hides the play, share and touch buttons.
        if (cameraList != null && cameraList.size() != 0) {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);

            // Touch control and message sending need all of these: a box device, an RTMP first
            // camera URL, VIP status and exactly one camera. canSendMessages later decides whether
            // live is requested at the end of initView.
            if (AppConfig.isBoxDevice() && UrlUtils.isRtmpUrl(cameraList.get(0).getUrl())) {
                if (isLiveVip) {
                    if (cameraList.size() == 1) {
                        canSendMessages = true;
                        mTouchBtnLyt.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        }

        PhoneRotation phoneDegree = PhoneRotation.getDefault();

        setRequestedOrientation(phoneDegree.getFlag());

        if (service != null) {
            service.setShowLogo(false);

            // The logo is shown only when the vssLogo function is missing or not in the Opened
            // state.
            FunctionRecord tvLogo = service.getFunctionRecord(DeviceType.vssLogo);
            if (tvLogo != null && tvLogo.getState() == FunctionRecord.FunctionState.Opened) {
                service.setShowLogo(false);
            } else {
                service.setShowLogo(true);
            }

            service.setLogoReady(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        boardEnd = ScreenUtils.getScreenSize(getApplicationContext());

        HmLogger.logDebug(getClassTag(), "fullscreen =" + boardEnd);
        // The three source slots are built here; nothing called setupLeftHolders, and
        // DirectedLiveActivity3 builds its slots (buildSourceViews) at this step.
        setupLeftHolders();

        // onPreDraw fires before every frame. The containerMeasured flag limits the measuring to
        // the first pass, when the container has its real size. Returning true lets drawing go on.
        mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!containerMeasured) {
                    screenSize.x = mContainerLayout.getMeasuredWidth();
                    screenSize.y = mContainerLayout.getMeasuredHeight();

                    containerMeasured = true;

                    HmLogger.logDebug(getClassTag(), "get show container =" + screenSize);

                    // The outer layout margins are read once, alongside the measured container
                    // size.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
                    leftOffset = layoutParams.leftMargin;
                    bottomOffset = layoutParams.bottomMargin;

                    // 可显示的礼物条数
                    giftCount = (screenSize.y - DensityUtils.dp2px(getApplicationContext(), 60.0f)) / DensityUtils.dp2px(getApplicationContext(), 55.0f);

                    // The result is clamped to at least one row. For example, a 720 px container
                    // at density 2: (720 − 120) / 110 = 5 rows, using integer division. A
                    // container shorter than 115 dp gives 0 or less, so it becomes 1.
                    if (giftCount <= 0) {
                        giftCount = 1;
                    }

                    HmLogger.logDebug(getClassTag(), "giftCount=" + giftCount);

                    HmLogger.logDebug(getClassTag(), "leftmargin=" + leftOffset + ",bottomMargin=" + bottomOffset);
                    // If the preview surface already exists, its layout was computed before the
                    // container size was known. It is redone here with the measured size.
                    if (previewSurface != null) {
                        HmLogger.logDebug(getClassTag(), "update size after______________");
                        updatePreviewLayout();
                    }

                }

                return true;
            }
        });

        resetState();

        CameraResolution mainResolution = CameraResolution.loadResolution();
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbEncoderResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(mainResolution.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbEncoderResolution.getOption().getNameRes()));

        if (service != null) {

            OutputResolution outResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

            EncoderConfig settings = service.getEncoderConfig();

            // Defaults are applied first. Each setter below runs after this call, so the saved
            // choices win for any field both of them set.
            LiveUtils.applyDefaultSettings(settings);
            // RTSP uses TCP unless the preference has been explicitly turned off.
            settings.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            if (AppConfig.isProjectionDevice()) {
                settings.setLowLatency(true);
            }

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            settings.setTransitionType(transitionType);

            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());

            CameraResolution resolution = CameraResolution.loadCaptureResolution();

            settings.setCropHeight(resolution.getHeight());
            settings.setCropWidth(resolution.getWidth());

            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(resolution.getResolution().getNameRes()));

            settings.setInputWidth(outResolution.getWidth());
            settings.setInputHeight(outResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + mainResolution.getWidth() + ",height=" + mainResolution.getHeight());

            settings.setOutputHeight(usbEncoderResolution.getHeight());
            settings.setOutputWidth(usbEncoderResolution.getWidth());

            settings.setPreviewHeight(externalResolution.getHeight());
            settings.setPreviewWidth(externalResolution.getWidth());

            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbEncoderResolution.getWidth() + ",height=" + usbEncoderResolution.getHeight());

            int usbEncoderInFps = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInFps);

            boolean cameraAutofocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + cameraAutofocus);

            settings.setAudioEnabled(cameraAutofocus);

            if (AppConfig.supportsPhoneDegree()) {
                int accordDegree = phoneDegree.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + accordDegree);
                settings.setRefFrames(accordDegree);
            }

            // The allowed bitrate range comes from the output resolution, not from the saved
            // bitrate.
            bitrateMin = outResolution.getMinBitrate();
            bitrateMax = outResolution.getMaxBitrate();

            int outbit = SourceHelper.getOutBitrateBytes();

            settings.setBitrate(outbit);
            settings.setEncodeWidth(outResolution.getWidth());
            settings.setEncodeHeight(outResolution.getHeight());

            HmLogger.logDebug(getClassTag(), "___set outbit=" + outbit +
                    ",width=" + outResolution.getWidth() +
                    ",height=" + outResolution.getHeight());

            if (AppConfig.isFecEnabled()) {
                FecRate fec = FecRate.getFecRate();

                settings.setAudioBitrate(fec.getValue());
                settings.setSliceCount(fec.getValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            settings.setFrameRateMin(outFps);

            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            settings.setFrameRate(previewFps);

            onScreenModeChanged(true);

            // Two-pass is on only when the default push direction is vertical.
            settings.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);

            VideoCodec codec = VideoCodec.getCurrent();
            // With H265 at a right-angle rotation, the screen-mode call made above is reversed.
            // Prompt 12 is shown only if none of the camera targets is an RTSP URL.
            if ((SourceHelper.isRotationRightAngle(outResolution)) && codec == VideoCodec.H265) {
                onScreenModeChanged(false);

                boolean hasRtsp = false;
                // 没有 rtsp 地址时 弹出提示
                for (StreamTarget targetServer : cameraList) {
                    if (UrlUtils.isRtspUrl(targetServer.getUrl())) {
                        hasRtsp = true;
                        break;
                    }
                }

                if (!hasRtsp) {
                    showPrompt(12, null);
                }
            }

            settings.setCodec(codec.getValue());
            // fpsText holds the name of the saved codec.
            fpsText = VideoCodec.getCurrent().getName();

            if (AppConfig.isBoxDevice()) {
                CameraResolution.load();

                settings.setDisplayWidth(outResolution.getWidth());
                settings.setDisplayHeight(outResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + mainResolution.getWidth() + ",Camera2Height=" + mainResolution.getHeight());
            }

            settings.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());

            settings.setProfile(H264Profile.load().getProfile());

            settings.setRateControl(BitMode.getSelected().getMode());

            settings.setThreadCount(ThreadSetting.getCurrent().getValue());

            // The settings are written back only after every field has been set.
            service.setEncoderConfig(settings);

            StreamSettings audioSettings = service.getAudioSettings();

            // Without audio settings, the saved audio bitrate and sample rate are not applied.
            if (audioSettings != null) {
                AudioBitrate audioOut = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getValue());
                audioSettings.setBitrate(audioOut.getValue());

                AudioSamplingRate samplingRate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioSettings.setSampleRate(samplingRate.getValue());

                audioSettings.setEnabled(true);

                service.setStreamSettings(audioSettings);
            }

            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            saveBoarderSetting();

            // Danmu opens only when there is a push URL. When the danmu check state is anything
            // other than open, extraTime is forced to -1 and no log is written.
            if (pushUrl != null) {

                if (DamuState.fromValue(DamuState.getDamuCheckState()) != DamuState.open) {
                    extraTime = -1L;
                }
                boolean successOpend;
                if (extraTime != -1L) {
                    File file = FileUtils2.getDlogDir(getApplicationContext());
                    successOpend = service.openDanmuWithLog(getApplicationContext(), null, pushUrl, file.getAbsolutePath(), "" + extraTime);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    successOpend = service.openDanmu(getApplicationContext(), null, pushUrl);
                }

                // A failed open does not stop setup; it only adds a warning line to the danmu
                // list.
                if (!successOpend) {
                    addDamakuItem(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }

            if (service != null) {
                updateEnabledState(InputType.USB_Device, service.isUsbDeviceEnabled());
                updateEnabledState(InputType.USB_Camera, service.isUsbCameraEnabled());
                updateEnabledState(InputType.USB_Camera2, service.isInputEnabled(InputType.USB_Camera2));
                updateEnabledState(InputType.USB_Camera3, service.isInputEnabled(InputType.USB_Camera3));
                updateEnabledState(InputType.USB_Camera4, service.isInputEnabled(InputType.USB_Camera4));

                SelectableItem background = service.getBackground();
                if (background != null) {
                    applyBackground(background.getName());
                }
            }

            setSkinButtonSelected(service.isSkinEnabled());
        }

        // The three stand-by records go to the mix engine without a slot (they are not stored
        // inputs: storing these fresh records would add three blank rows at each opening), the stored
        // list is republished for the add menu (message 238), then the mix sources, preview overlays
        // and audio sessions are emptied, in that order.
        if (service != null) {
            service.addSource(-1, currentConfig);
            service.addSource(-1, currentItem);
            service.addSource(-1, currentItem2);
            service.refreshSources();
            service.setOverlays(new ArrayList<>());
            service.clearSources();
            service.applyPreOverlays(new ArrayList<>());
            service.setAudioList(new ArrayList<>());

            // The service's known devices are appended to boxList (the list message 231 compares new
            // boxes with; V20 copies getDevRecords at the same spot); the list is not cleared first.
            boxList.addAll(service.getDevRecords());

            stopSnService();

            requestSourceSwitch(false);

            updatePlayButton(false);
            // The transport button appears if either audio or background music is allowed.
            if (audioAllowed || bgmEnabled) {

                mTransportBtnLyt.setVisibility(View.VISIBLE);
                setTransportStateAndRefresh(false);

            } else {
                mTransportBtnLyt.setVisibility(View.GONE);
            }

        }

        if (AppConfig.isBoxDevice()) {
            if (service != null) {

                // On box devices the checked mic follows the service input source. USB maps to the
                // phone or the USB mic depending on the config, and any other source falls back to
                // the phone mic.
                StreamSettings.InputSource checkedInputSource = service.getInputSource();
                if (checkedInputSource == StreamSettings.InputSource.HDMI1) {
                    funcPanel.selectHdmi1(true);
                } else if (checkedInputSource == StreamSettings.InputSource.HDMI2) {
                    funcPanel.selectHdmi2(true);
                } else if (checkedInputSource == StreamSettings.InputSource.USB) {

                    if (AppConfig.usbUsesPhoneMic()) {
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
            // On other devices the phone mic is checked unless the preference was saved as false.
            if (PrefsStore.loadBooleanForDefault(PrefKey.phoneMicChecked, true)) {
                funcPanel.selectPhone(true);
            } else {
                funcPanel.selectUsb(true);
            }

            mFullscreenBtnLyt.setVisibility(View.GONE);
        }

        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.refreshPlayMode();

            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }

        pushLayoutToPusher();

        // Live starts at once only in the single RTMP camera VIP case on a box device, set up
        // earlier.
        if (canSendMessages) {
            requestStartLive(false);
        }

        if (!AppConfig.atmosphereEnabled) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }

        // Projection devices hide the RTSP, record and atmosphere buttons. Record and play are
        // shown again afterwards only when recording on projection is enabled, so those lines must
        // stay after the hiding.
        if (AppConfig.isProjectionDevice()) {

            mRtspSBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
            mAtmosphereLyt.setVisibility(View.GONE);

            checkVirtualGuide();

            startHeartbeat();

            if (AppConfig.recordOnProjection) {
                mRecordBtnLyt.setVisibility(View.VISIBLE);
                mPlayBtnLyt.setVisibility(View.VISIBLE);
            }

        }
        // The info reporter is created last, after all the setup above has run.
        createInfoReporter();
    }

    String activeCode;

    private SourceRecord currentItem2;

    private boolean touchActive;

    TextView mFPSText;

    private boolean dragging2;

    private float touchDownX;

    private float touchDownY;

    private int focusMinX;

    private int focusMaxX;

    @BindView(R.id.bg_btn2)
    public View mBgBtn2;

    @BindView(R.id.rtmp_btn_lyt)
    public View mRtmpBtnLyt;

    @BindView(R.id.skin_btn_lyt)
    public View mSkinBtnLyt;

    private List<Object> mixedList;

    @Override
    public void onRectIndex(int code) {

        sendMessageWithObj(messageHandler, 219, code);
    }

    public Set<String> getSelectedTags() {
        return osAdapter.getSelectedIds();
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 networkInterface) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                reportEventMessage(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @OnClick(R.id.bg_btn)
    public void editBg() {
        // The background list's edit button opens the picker, like the screen list's
        // clickScreenBgEdit and clickBgBtn.
        openMediaPicker();
    }

    public void onRecordPair(RtmpRecord record, String tag, String code) {

        sendMessageWithObj(messageHandler, 188, code);
    }

    @Override
    public void onIndexed(int index, OpenState openState) {

        if (openState == OpenState.OPENED) {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, "" + index));
        } else {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, "" + index));
        }

        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getStatus());
        }
    }

    public List<SceneConfig> getSecondaryList() {

        return allModes;
    }

    @Override
    public void onNewIntent2(Intent intent) {

        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When the intent has no such extra, cameraList becomes null and the empty list from the
        // field initialiser is lost.
        cameraList = (ArrayList) intent.getSerializableExtra(IntentKey.path.getKey());

        IntentKey key = IntentKey.roomAddr;
        // Without a room address extra, pushUrl keeps its earlier value.
        if (intent.hasExtra(key.getKey())) {
            pushUrl = intent.getStringExtra(key.getKey());
        }

        // -1 marks a missing time extra. In that case liveId falls back to the current time in
        // milliseconds, otherwise it equals the supplied time.
        long extraTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        this.extraTime = extraTime;
        this.liveId = extraTime == -1 ? System.currentTimeMillis() : extraTime;
        this.lastTitle = intent.getStringExtra(IntentKey.name.getKey());
        this.leftNameCode = intent.getStringExtra(IntentKey.url.getKey());
        playMode = OutputResolution.getOutResolutionValue();
        this.description = intent.getStringExtra(IntentKey.desc.getKey());
        this.activeCode = intent.getStringExtra(IntentKey.streamId.getKey());

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_HorizontalVir);
    }

    public List<OverlayItem> getItems() {
        return items;
    }

    @Override
    public void onClearText(String text) {
    }

    public void onCloseRequest() {

        // This guard makes sure message 212 is sent at most once for each activity instance.
        if (guideFinished)
            return;

        guideFinished = true;

        sendMessageWithObj(messageHandler, 212, null);
    }

    public SceneConfig getCurrentItem() {
        return audioController.getSelectedItem();
    }

    @Override
    public void onTime(long duration) {

        sendMessageWithObj(messageHandler, 206, duration);
    }

    @Override
    public void onPairObject(String hdmi, app.device.model.DeviceInfo2 person) {

        Bundle bundle = new Bundle();
        // The hdmi string is stored under the ip key and sent together with the device info.
        bundle.putString(IntentKey.ip.getKey(), hdmi);
        sendMessageWithBundle(messageHandler, 230, person, bundle);
    }

    @Override
    public void onFlags(boolean leftOn, boolean rightOn) {

        // The two booleans travel as 1 or 0 in the message's two int slots.
        sendMessageWithData(messageHandler, 251, leftOn ? 1 : 0, rightOn ? 1 : 0, null, null);
    }

    @Override
    public void onRangeItem(SourceRecord record, int x, int y) {

        // The position goes as the two int arguments, with the record's tag alongside.
        sendMessageWithData(messageHandler, 203, x, y, record.getTag(), null);
    }

    public void onSourceDeleted(String tag) {

        sendEmptyMessage(messageHandler, 214);
    }

    /**
     * Builds a new list in this order: DLNA devices, allItems, device sources from sourceList,
     * then extraItems. Any record whose tag is already shown is left out.
     */
    public List<Object> buildMixedList() {
        List<Object> items = new ArrayList<>();
        dlnaController.addDevicesFiltered(items, false);
        for (SourceRecord item : allItems) {
            if (!containsSource(item.getTag()))
                items.add(item);
        }
        for (SourceRecord item : sourceList) {
            if (!containsSource(item.getTag()) && LiveUtils.isDeviceSource(item))
                items.add(item);
        }
        for (SourceRecord item : extraItems) {
            if (!containsSource(item.getTag()))
                items.add(item);
        }

        return items;
    }

    public void applyBackground(String path) {

        mBgDelBtn.setVisibility(View.VISIBLE);
        picsAdapter.setSelectedPath(path);
        mBgBtn.setTag(path);

        // The second background button is shown only while at least one overlay is active.
        if (activeOverlays.size() == 0) {
            mBgBtn2.setVisibility(View.GONE);
        } else {
            mBgBtn2.setVisibility(View.VISIBLE);
        }

        if (service != null) {
            service.setBackgroundPath(path, true);
        }

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    public void onLevel(int left, int right) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {

                // The right level is shown divided by ten with integer division, e.g. 257 shows
                // "25". It is shown only while enabled is false and the level is above zero.
                if (!enabled && right > 0) {
                    setTempText("" + right / 10);
                }

                setElectricity(left);
            }
        });
    }

    public boolean isFuncPanelShowing() {
        return funcPanel.isUsbChecked();
    }

    public void onStreamUrl(String url) {

        // Non-HTTP URLs are ignored, and so is any URL while no stream code is active.
        if (!UrlUtils.isHttpAnyUrl(url) || AppUtils.isBlank(activeCode)) {
            return;
        }

        if (service != null)
            service.setStreamUrl(activeCode, url);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {

        sendMessageWithObj(messageHandler, 238, items);
    }

    public void onNameChanged(String tag) {

        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> items) {

        // Text keys become scene configs here, before they are passed to the handler.
        List<SceneConfig> list = SceneFactory.toScenes(items);

        sendMessageWithObj(messageHandler, 181, list);
    }

    public int getFuncPanelValue() {
        // Returns 0 until the function panel has been created.
        return funcPanel != null ? funcPanel.getUsbVolume() : 0;
    }

    public boolean isItemSelectedAt(int index) {

        SourceRecord item = getItemAt(index);
        // An index with no item counts as not selected.
        if (item != null)
            return isSourceOnline(item.getTag());
        return false;
    }

    public void onRecordText(RtmpRecord record, String tag) {

        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {

        sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(list, false));
    }

    public int getVolumeVisibility() {
        return mLocalUsbVolume.getVisibility();
    }

    private long lastTapTime = 0L;

    private int tapCount = 0;

    private SourceRecord directedSelected;

    /**
     * Notification buttons never act directly: record posts 217 and play posts 218 to
     * messageHandler.
     */
    private PlayNotificationManager.PlayNotificationListener recordListener = new PlayNotificationManager.PlayNotificationListener() {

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
     * Starting at 0 means the first back press always only arms the timer.
     */
    private long lastBackTime = 0L;

    private Set<Integer> selectedIndexes = new HashSet<>();

    /**
     * Overlay editors come in add/edit request-code pairs: text 251/250, text group 243/242, vote
     * 223/222, game 249/248, picture 253/252, title 247/246, system time 245/244, logo 228/229. An
     * edit returning result code 255 means delete, and the overlay id is in the id extra.
     * DanmuController sees every result first, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PngsInfo pngsInfo = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getValue());
                    boolean output = data.getBooleanExtra(IntentKey.flag.getValue(), false);
                    if (pngsInfo != null && bitrateController != null) {
                        bitrateController.savePngsInfo(pngsInfo, output);
                        bitrateController.show();
                    }
                }
            }
        } else if (requestCode == 227) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean liveStart = data.getBooleanExtra(IntentKey.flag.getValue(), false);
                    if (liveStart) {
                        startPlay();
                    }
                }
            }
        } else if (requestCode == 228) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    woaoHelper.updateRecord(record);
                    addOverlay(record);
                }
            }
        } else if (requestCode == 229) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    woaoHelper.updateRecord(record);
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 230) {
            triggerSnAction();
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    // Here data is checked before resultCode, so a delete (255) is only applied
                    // when the result carries an Intent with the id.
                    addOverlay(record);
                }
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(pictureRecord);
                }
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(titleRecord);
                }
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 222) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    PictureRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    // The running dialog is only touched when the edited game has the same name as
                    // the dialog's record. Any other game edit only updates its overlay, and a
                    // timer for a different game is left alone.
                    if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), record.getName())) {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isTiming()) {
                            // 如果计时器在运行，需要保持时间的同步
                            record.setSecond(gameDialog.getGameRecord().getSecond());
                            gameDialog.stopGame(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    OverlayItem overlay = titleRecord;
                    if (overlay != null && AppUtils.equalsNullSafe(overlay.getName(), record.getName())) {
                        // When an edited title overlay changes background type while a refresh is
                        // active, the old title state is cleared and the reference dropped, so the
                        // following updateOverlay starts from the new record instead of the old
                        // one. The title must be unmarked in the adapter before titleRecord is
                        // nulled, because the name is read from it.
                        if (titleRecord.getBackgroundType() != record.getBackgroundType()) {
                            if (isRefreshActive()) {
                                cancelTitleTimer();

                                osAdapter.unmarkTitleEnded(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    OverlayItem overlay = sysTimeRecord;
                    if (overlay != null && AppUtils.equalsNullSafe(overlay.getName(), record.getName())) {
                        // The existing sysTimeRecord instance is updated in place with copyFrom
                        // rather than replaced, so other holders of that object see the new
                        // settings.
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 239) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // This result carries its GameRecord under the serializable key, unlike the
                    // other overlay results, which use the data key.
                    GameRecord game = data.getParcelableExtra(IntentKey.serializable.getValue());
                    updateOverlay(game);
                }
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing value arrives as 0 and is still sent to the game dialog.
                int newValue = data.getIntExtra(IntentKey.data.getValue(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(newValue);
                }
            }
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                restoreBrightness(true);
            } else {
                enterBlackScreen(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedItems = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (selectedItems != null) {
                    funcPanel.setBgmPlaylist(selectedItems);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedItems = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (selectedItems != null) {
                    updateSourceList(selectedItems);
                }
            }
        } else if (requestCode == 236) {
            // If screen-capture permission is refused, or there is no projection manager, the
            // Screen source already in the list is removed so no dead capture slot stays. A -1
            // index means no Screen source exists.
            if (resultCode != RESULT_OK || projectionManager == null) {
                int videoIndex = findIndexByDevice(InputType.Screen);
                if (videoIndex != -1) {
                    removeSourceAt(videoIndex);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            } else {
                // Capture is sized with the default display's densityDpi. If service is null, the
                // granted projection is not used and no tip is shown.
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenRecord(projection, metrics.densityDpi);

                    showErrorToast(getString(R.string.screen_record_tip));
                }
            }
        } else if (requestCode == 234) {
            // Unlike 236, a refusal here removes no source. Screen sharing starts only after
            // screen recording was started on the service.
            if (resultCode != RESULT_OK || projectionManager == null) {
                showErrorToast(getString(R.string.screen_record_not_permission));
            } else {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenRecord(projection, metrics.densityDpi);

                    startShareScreen();
                }
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String newTitle = data.getStringExtra(IntentKey.path.getValue());
                int currentIndex = data.getIntExtra(IntentKey.index.getValue(), -1);
                String deviceId = data.getStringExtra(IntentKey.type.getValue());
                // A -1 index means the index extra was missing and is shown as a parameter error.
                // Sources whose type is Word_HM are renamed through the PPT manager, and all
                // others through renameSource.
                if (currentIndex != -1) {
                    if (InputType.Word_HM.getValue().equals(deviceId)) {
                        RemoteControlManager manager = contentChecker;
                        if (manager != null && manager.getPptManager() != null) {
                            contentChecker.getPptManager().requestTransform(currentIndex, newTitle);
                        }
                    } else {
                        renameSource(currentIndex, newTitle);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> channels = data.getStringArrayListExtra(IntentKey.path.getValue());
                int currentIndex = data.getIntExtra(IntentKey.index.getValue(), -1);
                // A missing state extra counts as overwrite, so all channel names get replaced.
                // The index must still be present (not -1) even though the overwrite path does not
                // use it.
                boolean overwrite = data.getBooleanExtra(IntentKey.state.getValue(), true);
                if (currentIndex != -1) {
                    if (overwrite) {
                        applyChannelNames(channels);
                    } else {
                        updateSourceAt(currentIndex, channels);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                pendingPath = data.getStringExtra(IntentKey.data.getValue());
                // The service publishes its source list again (DataStore), so the picker can bind the new source.
                service.loadSources();
            }

        }
    }

    @OnClick(R.id.backBtn)
    public void onBack() {
        if (isBlackBtnSelected()) {
            applyState(false);
        } else {
            showPrompt(0, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (isBlackBtnSelected()) {
            applyState(false);
        } else if (isRightDrawerOpen()) {
            toggleRightDrawer(true);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackTime > 1500L) {
                lastBackTime = now;
            } else {
                showPrompt(0, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity. It is only logged, and no
        // state is restored from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        // The scans are stopped after the framework's own teardown.
        super.onDestroy();
        stopSnService();
    }

    @Override
    public void onHdmiInSourceRestart(int port, int hahdVersion) {
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys taken by the shortcut handler are consumed. Number-pad keys are consumed as well
        // and clear the typed key input, so neither reaches the default key handling.
        if (handleKeyShortcut(keyCode, event)) {
            HmLogger.logDebug(getClassTag(), "keyDownRC:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        } else if (KeyUtils.isNumPadKey(keyCode)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up handled here also clears the typed key input before being consumed.
        if (handleKeyDown(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();

        // The floating window's surfaces are taken back on return. views and points are parallel
        // arrays indexed by source slot, and slot i is only reattached if it still has a view
        // holder. removeWindow runs whether or not anything was reattached, so the floating window
        // is closed once the activity is back.
        if (PopSurfaceChecker.canShowPopSurface()) {
            Map<String, Object> map = PopSurfaceView2.getInstance(app).detachSurfaces();
            if (guideFinished && mContainer != null && map != null) {
                SurfaceView[] views = (SurfaceView[]) map.get("views");
                Point[] points = (Point[]) map.get("points");
                SurfaceView mainView = (SurfaceView) map.get("mainView");
                if (mainView != null) {
                    setPreviewSurface(mainView);
                    updatePreviewLayout();
                }
                for (int i = 0; i < views.length; i++) {
                    if (views[i] != null && getViewHolder(i) != null) {
                        SourceRecord item = getItemAt(i);
                        addViewHolderSurface(i, item, views[i], points[i].x, points[i].y, true);
                    }
                }
            }
            PopSurfaceView2.getInstance(app).removeWindow();
        }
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
        // The floating window and notification appear only when the whole app has gone to the
        // background, not when another activity of the app covers this one. The pop surface also
        // needs both the app config switch and the user preference, which defaults to on.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            if (AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                Map<String, Object> map = collectSurfaceViews();
                // 如果开启浮动窗口，则显示浮动窗口
                PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"), (Point[]) map.get("points"), VirtualStudioActivity.class, false, DirectorLayout.Virtual);
            }
            PlayNotificationManager.getInstance()
                    .showNotificationSimple(liveStarted, mRecordBtn.isSelected(), VirtualStudioActivity.class);
            if (liveStarted) {
                // recordElapsed / 60 is integer division, so 125 becomes 2 and 59 becomes 0.
                PlayNotificationManager.getInstance().updateRunningTime(recordElapsed / 60L);
            }
            PlayNotificationManager.getInstance().setListener(recordListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down while a change is pending dismisses the change and consumes the touch, so
        // the tap does not reach anything else.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if (isBlackBtnSelected()) {
                applyState(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }

    @Override
    public void onTextIndex(String msg, int type) {
        sendMessageWithData(messageHandler, 220, type, 0, msg, null);
    }

    @Override
    public void onPair(String firstInput, String secondInput) {

    }

    @Override
    public void onUserViewReady(SourceRecord record, View userView) {
        // The record's tag travels in the bundle under the id key, and the view as the message
        // object.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getValue(), record.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0, userView, bundle);
    }

    @Override
    public void onPairText(String ip, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getValue(), ip);
        sendMessageWithBundle(messageHandler, 229, channelName, bundle);
        // The service field is read once into a local, so the null check and the call use the same
        // reference.
        SnService service = this.service;
        if (service != null) {
            service.searchDevices();
        }
    }

    public void onTextSubmitted(String text) {
        sendMessageWithObj(messageHandler, 211, text);
    }

    @Override
    public void onValue(String file) {
        sendMessageWithObj(messageHandler, 235, file);
    }

    public int getLocalVolumeVisibility() {
        return mLocalVolume.getVisibility();
    }

    @Override
    public void onIntText(int code, String msg) {
        String message = SipErrorMessages.getErrorMessage(getApplicationContext(), code, msg);
        // In general error mode every stream error goes to message 8. Otherwise it goes to 226,
        // and only SIP codes 408 (Request Timeout) and 481 (Call/Transaction Does Not Exist) also
        // stop streaming.
        if (AppConfig.generalErrorMode) {
            sendMessageWithObj(messageHandler, 8, message);
        } else {
            sendMessageWithObj(messageHandler, 226, message);
            if (code == 408 || code == 481) {
                requestTouchMlp(false);
            }
        }
    }

    @Override
    public void onUsbConnect(int id, int port, boolean connected, USBMonitor.UsbControlBlock block, InputType type) {
        // Only the connection flag (as 1/0) and the input type are forwarded. id, port and the
        // control block are dropped.
        sendMessageWithData(messageHandler, 245, connected ? 1 : 0, 0, type, null);
    }

    public void onShareStarted(MediaRecord record, String name) {
        // Only video shares are forwarded, and a null record is ignored. onShareStopped filters
        // the same way.
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, name);
        }
    }

    @OnClick(2131296531)
    public void upBg() {
        // The background list's collapse button swaps it back for the DOS layout (clickBg2 toggles
        // between the two).
        showDosLayout();
    }

    public void onShareStopped(MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onFlag(String name, boolean enabled) {
        sendMessageWithData(messageHandler, 234, enabled ? 1 : 0, 0, name, null);
    }

    // More than 10 taps, each within 600 ms of the previous one, enable debug mode
    public void countTap() {
        long now = System.currentTimeMillis();
        // A gap longer than 600 ms restarts counting, so that tap counts as the first of a new
        // run.
        if (now - lastTapTime > 600L) {
            tapCount = 0;
        }
        lastTapTime = now;
        if (++tapCount > 10) {
            debugEnabled = true;
        }
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onFlagIndex(SourceRecord record, int state, boolean enabled) {
        // The message carries state as arg1, enabled as arg2 (1/0) and the source key as its
        // object. The record must have a source.
        sendMessageWithData(messageHandler, 204, state, enabled ? 1 : 0, record.getAudioSrcRecord().getId(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> list) {
        // A null list is ignored, but an empty list is still posted. Each posted entry is a new
        // DevRecord filled by copyFrom, not the caller's object.
        if (list == null) {
            return;
        }
        List<Object> copies = new ArrayList<>();
        for (DevRecord device : list) {
            copies.add(new DevRecord().copyFrom(device));
        }
        sendMessageWithObj(messageHandler, 231, copies);
    }

    // >seekbar的手势处理

    // <播放时，拖动/释放双手变焦事件
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 变焦
            if (isPlaying() && camReady) {
                // scaleFactor的初始值永远是1，只会在1基线上面或者下面波动
                float scaleFactor = detector.getScaleFactor(); // 大于1放大，小于1缩小
                // Besides playing and a ready camera, zoom steps only while autoPlay is set.
                if (VirtualStudioActivity.this.autoPlay && scaleFactor !=1.0F) {
                    // Dead band of half a percent around 1: smaller changes step no zoom but still
                    // show the zoom bar. Each step is one fixed increment, however far past the
                    // threshold the factor is.
                    if (scaleFactor > 1.005) {
                        zoomByStep(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (scaleFactor < 0.995) {
                        zoomByStep(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                    showZoomBar();
                }
            }

            // 流全屏
            if (touchActive) {
                float scaleFactor = detector.getScaleFactor(); // 大于1放大，小于1缩小
                if (scaleFactor != 1.0F) {
                    // This band is one percent, wider than the zoom check, so a change between
                    // 0.5% and 1% steps zoom without toggling full container.
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }

            // Returning true marks the event as handled, so the detector resets its baseline. Each
            // call's scale factor is then the change since the previous event, not since the pinch
            // began, and the small thresholds below rely on this.
            return true;
        }
    }
}
