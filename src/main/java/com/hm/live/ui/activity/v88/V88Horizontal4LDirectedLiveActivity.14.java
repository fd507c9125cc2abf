package com.hm.live.ui.activity.v88;

import app.crop.CacheRecorder;
import app.crop.PptManager;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;

import app.config.ResourceCache;
import app.config.ModeAdapter;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.config2.AppConfig;
import app.config2.LiveState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.OverlayItem;
import app.stream.EncoderConfig;
import app.stream.StreamSettings;
import app.stream.SessionInfo;

import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.AddSourceKind;
import app.model3.CameraOption;
import app.model3.ChannelType;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import app.model3.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.DamuState;
import app.model3.ThreadCount;
import app.model3.H264Profile;

import app.event.ActionListener;
import app.listener.AlertListener;
import app.dispatch.AudioCaptureListener;
import log.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import log.DeviceSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.LifecycleListener;
import app.dispatch.ListChangeListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import log.ResizeListener;
import app.listener.SizeListener;
import log.StateListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;

import notification.PlayNotificationManager;

import app.helper.DeviceHelper;

import app.util2.DlnaPresenter;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.listener.AccountListener;
import app.dispatch.CaptureSink;
import app.listener.HeaderCallback;
import app.listener.HostCallback;
import app.listener.ItemListCallback;
import app.listener.LifecycleListener2;
import app.listener.MapListener;
import app.listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PanelListener;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.listener.UpdateListener;

import account.ChatMessage;
import account.KeyValuePair;

import app.logging.LogLevel;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.modelist.ModeStateBinder;

import app.manager.VirtualGuideHelper;

import app.render.GlRenderThread;

import app.net.task.DeviceType;

import app.widget.PanelController;

/**
 * This is the directed live screen. It places sources in numbered slots, with slotCount and
 * columnCount both starting at 4.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements
    LifecycleListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
    MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PanelListener,
    TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
    IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
    ActionListener, DeviceSink, AlertListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
    FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
    NoticeListener, RtmpListener, AccountListener, RtmpListener2, HostCallback, UpdateListener, StateListener,
    LifecycleListener2, ChangeListener, ResizeListener, TripleListener, FinishListener, DeviceHelper, CaptureSink,
    TextKeyTypeListener {

    private SourceRecord currentSource;
    InteractRoomController interactPanel;
    private String sourceUrl;
    private LiveAudioDialog funcPanel;
    private float lastScale;
    private CacheRecorder cacheRecorder;
    private Timer statusTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private TimerTask statusTask;
    private ScaleGestureDetector scaleDetector;
    private long lastTouchTime;
    private Dialog popupDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    private List<ChatMessage> chatMessages;
    private String danmuChannel;
    private long logRecordId;
    private long logStartTime;
    private String lastPlayUrl;
    private String leftNameCode;
    private OverlayItem[] tagOverlays;
    private boolean transportOut;
    private boolean transportIn;
    private boolean previewPaused;
    private boolean audioMuted;
    private boolean useLevelResolution;
    private SourceListItemDialog sourceListDialog;
    private PanelController panelController;
    PptSettingsDialog pptSettingsDialog;
    private boolean needsRestart;
    boolean screenShared;
    boolean dialogPending;
    CameraOption dataManager;
    OutputResolution outputResolution;
    private ListView sourceListView;
    DirectorLayout modeConfig;
    boolean switchOn;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    private boolean hasUsbDevice;
    private boolean hasPendingAction;
    private ModePickDialog3 modePickDialog;
    Timer refreshTimer;
    private VideoSettingsDialog videoSettingsDialog;
    TimerTask refreshTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    String pushUrl;
    boolean pipEnabled;
    ModeStateBinder<V88ViewHolder> viewBinder;
    VirtualGuideHelper danmuSender;
    PlayNotificationManager notificationManager;
    RemoteControlManager filterChecker;
    private ModeAdapter modeAdapter;
    MlpStartRequest mlpStartRequest;

    private Point screenSize = new Point();
    private List<DirectorScene> sourceList = new ArrayList();
    private List<DirectorScene> defaultModes = new ArrayList();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList();
    private boolean isFullscreen = false;
    private int currentIndex = -1;
    private int audioBitrate = -1;
    private int focusedIndex = -1;
    private int pendingIndex = -1;
    private String extraInfo = "";
    private int currentIndex2 = -1;
    ResourceCache resourceCache = new ResourceCache();
    private List<SessionInfo> rtmpChannels = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<SourceRecord> sourceList2 = new ArrayList<>();
    private int bitrateBottom = 0;
    private int bitrateTop = 0;
    private boolean showControls = true;
    private int slotCount = 4;
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer, Integer> slotIndexMap = new HashMap<>();
    private Set<Integer> enabledIndices = new HashSet<>();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int columnCount = 4;
    private Point touchPoint = new Point();
    private Point containerSize = new Point();
    private boolean isPushing = false;
    private List<CustomPlayModeRecord> pendingCustomModes = new ArrayList<>();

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
            // UVC output hides the play and record buttons and stops any running UVC output.
            mPlayBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
            if (null != service) {
                service.stopUvcOutput();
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
            showBatteryLevel(app.getBatteryLevel());
        }
        mElecText.setVisibility(View.VISIBLE);

        streamController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {

            @Override
            public void onRefresh() {
                // The initialised flag is set before initSources runs, so later refreshes never
                // run source setup a second time.
                dismissSourceDialog();
                if (!getRecorderHelper().isInitialized()) {
                    getRecorderHelper().setInitialized(true);
                    //初始化媒体资源
                    initSources();
                }
            }

            @Override
            public boolean hasFreeSlot() {
                // A free slot alone is not enough: canAddSource(false) must also pass. addSource
                // passes true to the same check.
                if (canAddSource(false) && findFreeSlot2() != -1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean containsUrl(String playUrl) {
                return containsSourceUrl(playUrl);
            }

            @Override
            public void removeBySource(String source) {
                final int index = indexOfSource(source);
                if (index != -1) {
                    removeItem(index);
                }
            }

            @Override
            public boolean addSource(SourceRecord record) {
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
            streamController.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSourceMap() {
                    return slotItems;
                }

                // Matching slots are collected first and removed only after the loop, so slotItems
                // is not changed while its key set is being iterated. The source dialog is
                // dismissed whether or not anything matched, and true is returned only if at least
                // one slot was removed.
                @Override
                public boolean removeCameraSources() {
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
                public void updateDlnaCheck() {
                    sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // The device selector and, when DLNA is enabled, the callback are both registered before
        // init runs.
        streamController.init(this, fullscreenAnchor);
        setupCacheRecorder();
        requestDanmu();

        filterChecker = new RemoteControlManager(this);
        filterChecker.attach(fullscreenAnchor);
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
                releaseResources();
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
            interactPanel.setHandler(fullscreenAnchor);

            // A three-split layout exposes three interaction positions; every other layout exposes
            // four.
            interactPanel.setPositionCount(modeConfig.isThreeSplit() ? 3 : 4);
            interactPanel.setPositionManager(new InteractRoomController.PositionManager() {

                @Override
                public void onPositionUpdated(String positionUpdated) {

                }

                @Override
                public boolean onSourceBound(int index, SourceRecord record) {
                    // Binding is refused, returning false, when checkSourceLimit fails, so the
                    // controller learns the slot stayed empty.
                    if (!checkSourceLimit(false, false)) {
                        return false;
                    }
                    bindSource(index, record);
                    return true;
                }

                @Override
                public void onPositionCleared(int slot) {
                    removeItem(slot);
                }

                @Override
                public boolean hasHolder(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.hasHolderAt(slot);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getPositionView(slot);
                }

                @Override
                public SourceRecord getSourceAt(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getSourceAt(slot);
                }

                @Override
                public void resetViewHolder(int slot) {
                    V88Horizontal4LDirectedLiveActivity.this.resetViewHolder(slot);
                }

                @Override
                public int indexOfSource(String playUrl) {
                    return V88Horizontal4LDirectedLiveActivity.this.indexOfSource(playUrl);
                }

                @Override
                public int getIndexSlot(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.getIndexSlot(slot);
                }

                @Override
                public int findIndexBySlot(int slot) {
                    return V88Horizontal4LDirectedLiveActivity.this.findIndexBySlot(slot);
                }
            });
        }
        mLocalUsbVolume.useAltColors();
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
            // The logo is hidden in every case. Its active flag is the inverse of the nativeLogo
            // function state: false only when that record exists and is Opened, and true when it
            // is missing or in any other state.
            service.setNativeLogoVisible(false);
            if (null != logo && logo.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogoActive(false);
            } else {
                service.setNativeLogoActive(true);
            }
            service.setSyncFlag(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener());
        // containerSize is read before updateLayoutSizes, initViewHolders and resetViews run, in
        // that order.
        containerSize = ScreenUtils.getScreenSize(getApplicationContext());

        HmLogger.logDebug(getClassTag(), "fullscreen =" + containerSize);

        updateLayoutSizes();
        initViewHolders();
        resetViews();

        PhoneResolution mPhoneResolution = PhoneResolution.getCurrent();///手机编码和参数设置
        LegacyResolution mLegacyResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution;
        externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(mPhoneResolution.getLabel().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get USB resolution=" + getString(mLegacyResolution.getOption().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get External resolution=" + getString(externalResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getClassTag(),
            "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getStringRes()));
        if (null != service) {
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.prepareEncoderConfig(encoderConfig);
            // The rtspUseTcp preference, defaulting to true, is the value passed to setDeblock.
            boolean rtspUseTcp = PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true);
            encoderConfig.setDeblock(rtspUseTcp);
            final EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            encoderConfig.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());
            PhoneResolution pendingScreen = PhoneResolution.getPending();
            encoderConfig.setCropHeight(pendingScreen.getHeight());
            encoderConfig.setCropWidth(pendingScreen.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(pendingScreen.getLabel().getStringRes()));
            // Width and height are crossed over here. A resolution reporting width 1920 and height
            // 1080 gives input width 1080 and input height 1920. Output, preview, HDMI Camera2 and
            // the non-level display size are crossed the same way, while the crop size above is
            // copied straight across.
            encoderConfig.setInputWidth(outputResolution.getHeight());
            encoderConfig.setInputHeight(outputResolution.getWidth());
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
            int SourceRate1 = SourceHelper.getUsbEncoderRate();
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
                ResolutionLevel level = ResolutionLevel.findByLevel(ResolutionLevel.getCurrentLevel());
                bitrateBottom = level.getWidth();
                bitrateTop = level.getHeight();
                int usbOut = SourceHelper.getEncodeBitrate();
                encoderConfig.setBitrate(usbOut);
                encoderConfig.setDisplayWidth(level.getOutWidth());
                encoderConfig.setDisplayHeight(level.getOutHeight());
                HmLogger.logDebug(getClassTag(),
                    "___set outbit=" + usbOut + ",width=" + level.getOutWidth() + ",height=" + level
                        .getOutHeight());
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
                // applied only when FEC is enabled, so otherwise whatever prepareEncoderConfig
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
            extraInfo = dataManager.getExtra();
            if (AppConfig.isHdmiEnabled()) {
                // The phone resolution is refreshed before the Camera2 size is set, but the log
                // line below prints mPhoneResolution, which was read before the refresh.
                PhoneResolution.refresh();
                encoderConfig.setCamera2Width(outputResolution.getHeight());
                encoderConfig.setCamera2Height(outputResolution.getWidth());
                HmLogger.logDebug(getClassTag(),
                    "___set resulotion Camera2Width=" + mPhoneResolution.getWidth() + ",Camera2Height=" + mPhoneResolution.getHeight());
            }
            encoderConfig.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            encoderConfig.setProfile(H264Profile.getSelected().getMode());
            encoderConfig.setRateControl(BitMode.getSelected().getMode());
            encoderConfig.setThreadCount(ThreadCount.getSelected().getStringRes());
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
            service.setFileNoPlaySeek(filePause);
            startFirstSource();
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
                        .startRecordingWithLog(getApplicationContext(), null, danmuChannel,
                            f.getAbsolutePath(), "" + logRecordId);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    started = service.startRecordingWithoutLog(getApplicationContext(), null, danmuChannel);
                }
                // A failed start does not stop setup. It only adds a warn-level message to the
                // message list.
                if (!started) {
                    KeyValuePair pair = new KeyValuePair(LogLevel.warn.getValue(), getString(R.string.error_open_danmu));
                    appendMessage(pair);
                }
            }
            if (null != service) {
                // The three USB inputs are refreshed from the service's current readiness before
                // the HDMI state is updated in the switch path.
                updateSourceEnabledState(InputType.USB_Device, service.isUsbDeviceReady());
                updateSourceEnabledState(InputType.USB_Camera, service.isUsbCameraReady());
                updateSourceEnabledState(InputType.USB_Camera2, service.getInputState(InputType.USB_Camera2));
                hasUsbDevice = service.hasUsbDevice();
                hasPendingAction = service.getPendingState();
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
        }
        updateLiveButton(false);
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
                        service.retryConnection();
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
                        service.resumeStream();
                    }
                }
            });
            updateHdmiEnabledState(hasUsbDevice, hasPendingAction);
        } else {
            // In the non-switch path the preview is restarted before the encoder is reset and
            // released. The box records are copied before stopSnService runs.
            if (null != service) {
                service.setCurrentSource(currentSource);
                service.setSourceList(new ArrayList<>());
                service.stopPreview();
                service.startPreview();
                service.resetEncoder();
                service.setHdmiEnabled(false);
                boxRecords.addAll(service.getBoxRecords());
                stopSnService();
                service.releaseEncoder();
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
}
