package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FunctionPanel;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.base2.BaseCompatActivity;

import app.modelist.ModeStateBinder;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import crop.CropController;
import crop.CropHelper;
import app.crop.PptManager;
import app.crop.VideoSettingsDialog;

import account.KeyValuePair;

import app.device.model.DevRecord;

import layout.LayoutBinder;

import app.model3.ActionCode;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import log.DeviceHelper;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import log.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.dispatch.CaptureSink;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import listener.PlayerCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.listener.TripleListener;

import app.manager.VirtualGuideHelper;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import model.CodecType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.H264Profile;
import model.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import model.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSetting;

import notice.NoticeLevel;

import app.render.GlRenderThread;

import resource.ResourceLoader;

import app.config3.DirectorScene;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.TransportRecord;

import app.net.task.DeviceType;

import app.util2.DlnaPresenter;
import util.FileUtils2;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

/**
 * 88项目
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, CallbackD, PlayerCallback, StateListener,
        ItemListener, TripleListener, FinishListener, HdmiListener, ActionCode, DeviceHelper,
        helper.NoticeListener, TextKeyTypeListener, CaptureSink {
    /**
     * Preview states passed to setPreviewState; loading is used while the switchable-source
     * preview starts.
     */
    private enum PlayState {playing, stopped, loading}

    private List<DirectorScene> sourceItems = new ArrayList<DirectorScene>();
    private List<DirectorScene> activeSources = new ArrayList<DirectorScene>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<CustomPlayModeRecord>();

    private boolean exitRequested = false;

    private int bitrate1 = -1;

    private int lastPosition = -1;
    private int dlnaIndex = -1;
    private int pendingSlot = -1;
    private String currentUrl = "";
    private List<TransportRecord> pushTargets = new ArrayList<TransportRecord>();

    private List<SessionInfo> channelList = new ArrayList<SessionInfo>();

    private List<String> nameList = new ArrayList<String>();

    private List<SourceRecord> sourceList = new ArrayList<SourceRecord>();

    boolean isStreaming;

    private int bitrateBase = 0;

    private int bitrateCurrent = 0;

    private boolean autoPlay = true;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private boolean transportEnabled;
    private boolean showOverlayInfo;

    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<Integer, SourceRecord>();

    private MediaProjectionManager projectionManager = null;

    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<Integer, V88ViewHolder>();

    private Set<Integer> filterCheckedIndexes = new HashSet<>();
    private Point holderContainerSize = new Point();

    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;

    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;

    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;

    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;

    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.code_btn)
    View mCodeBtn;

    View beautyItemView;

    @BindView(R.id.start_loadding_layout)
    View mStartLoading;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.dlna_btn)
    View mDlnaBtn;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;

    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;

    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;

    private ModePickDialog3 modePickDialog;

    @BindView(R.id.black_layout)
    View mBlackLayout;

    @BindView(R.id.text_electricity)
    TextView mElecText;

    @BindView(R.id.left_name_code)
    View mLeftNameCode;

    @BindView(R.id.text_name)
    TextView mLeftNameTextView;

    Timer refreshTimer2;
    TimerTask refreshTask;

    XiangXinVideoFilterDialog videoFilterDialog;

    String currentPath;

    ModeStateBinder<V88ViewHolder> adapter;
    LayoutBinder layoutBinder;
    InteractRoomController interactController;
    int cnt = 0;
    boolean isLocked;

    boolean fullscreenEnabled = false;
    private boolean hasDisplayedPpt;

    private int maxDanmuCount = 5;

    private int maxItems = 10;

    private Point screenSize2 = new Point();

    private String channelId;
    private FunctionPanel funcPanel;
    private VideoSettingsDialog videoSettingsDialog;
    private float lastScale;
    private MagicFilterPopAdapter magicFilterAdapter;
    private Timer refreshTimer;
    private ScaleGestureDetector scaleDetector;
    private TimerTask netCheckTask;
    private Dialog loadingDialog;
    private long startTime;
    private String pushUrl;
    private AtmospherePopAdapter atmosphereAdapter;
    private DamakuAdapter damakuAdapter;
    private List<Object> giftItems;
    private GiftAdapter giftAdapter;
    private String danmuAddress;
    private long intentTime;
    private String lastTitle;
    private OverlayItem[] cacheRecorders;
    private String currentTitle;
    private boolean previewPaused;
    private boolean audioMuted;
    private SourceListItemDialog sourceListDialog;
    private boolean highBitrateMode;
    private String roomName;
    private boolean accountExpired;
    CropController cropController;
    CropHelper cropHelper;
    CodecType codecType;
    OutputResolution degree;
    LiveStatusDialog liveStatusDialog;
    boolean isConnected;
    private SurfaceView previewSurface;
    boolean isAudioOnly;
    DanmuDialog danmuDialog;
    VirtualGuideHelper effectManager;
    RemoteControlManager filterManager;
    private ResourceLoader resourceLoader;
    private SourceRecord currentSource2;
    int selectedSlot;
    private List<Object> danmuItems = new ArrayList<>();
    private boolean directing = false;
    private List<DevRecord> addedSources = new ArrayList<>();
    /**
     * Created with the field, so it exists before the selector and callback are set on it.
     */
    DlnaPresenter dlnaController = new DlnaPresenter();

    /**
     * Wires up controllers, panels, listeners and the encoder and stream settings. Every service
     * step is skipped when the service is null.
     */
    @Override
    public void getIp() {
        findViewById(R.id.switch_btn).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (isFourKMode()) {
            sendStatus(23, null);
        }
        // An empty click listener makes the loading layout clickable, so taps on it are consumed
        // and do not reach the views beneath.
        mStartLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        // The level text is updated only for a positive battery level, but the view is shown
        // either way.
        if (app.getBatteryLevel() > 0) {
            updateElectricity(app.getBatteryLevel());
        }
        mElecText.setVisibility(View.VISIBLE);
        dlnaController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void onPrepared() {
                resetHolders();
                // The initialized flag is set before initSource, so later onPrepared calls still
                // reset the holders but never initialize the sources again.
                if (!getLiveConfig().isInitialized()) {
                    getLiveConfig().setInitialized(true);
                    initSource();
                }
            }

            @Override
            public boolean canSelect() {
                // Selection needs both the source-limit check, with false as its argument here,
                // and a free slot. findAvailableSlot returns -1 when no slot is free.
                if (!canAddSource(false)) {
                    return false;
                }
                int nextFreeIndex = findAvailableSlot();
                if (nextFreeIndex != -1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean hasSource(String uri) {
                return hasSourceWithId(uri);
            }

            @Override
            public void onRemove(String uri) {
                int index = findSourceIndex(uri);
                if (index != -1) {
                    removeItem(index);
                }
            }

            @Override
            public boolean onAdd(SourceRecord item) {
                // The login check comes first, then a free slot, then canAddSource(true). The "add
                // failed" toast appears only when no slot is free. A failed login or source-limit
                // check returns false without that toast.
                if (!LiveUtils.checkLoginForSource(V88HorizontalDirectedLiveActivity.this, item)) {
                    return false;
                }
                int nextFreeIndex = findAvailableSlot();
                if (nextFreeIndex != -1) {
                    if (canAddSource(true)) {
                        attachSource(nextFreeIndex, item);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });

        // The DLNA button row is hidden in every mode, including directed mode, where the callback
        // is still registered.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.directedMode) {
            dlnaController.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchor() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getDevices() {
                    return dlnaDevices;
                }

                @Override
                public boolean onConfirm() {
                    // Matching keys are gathered into a separate list first, so removeItem only
                    // runs after the loop over dlnaDevices.keySet() has finished. resetHolders
                    // runs whether or not any DLNA entry exists. The result is true only when at
                    // least one entry was removed.
                    List<Integer> dlnaKeyList = new ArrayList<Integer>();
                    for (int key : dlnaDevices.keySet()) {
                        SourceRecord deviceInfo = dlnaDevices.get(key);
                        if (SourceHelper.isDlnaUrlTag(deviceInfo.getUri())) {
                            dlnaKeyList.add(key);
                        }
                    }
                    resetHolders();
                    if (dlnaKeyList.size() > 0) {
                        for (int key: dlnaKeyList) {
                            removeItem(key);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onOpen() {
                    // Copies the DLNA button's selected state into the dlna entry of the source
                    // list dialog.
                    sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // init runs after the device selector and, in directed mode, the callback have been set.
        dlnaController.init(this, messageHandler);
        initRtmpRecordListener();

        requestDanmaku();

        filterManager = new RemoteControlManager(this);
        filterManager.attach(messageHandler);
        // The remote manager receives maxItems, which starts at 10.
        filterManager.setMaxMode(maxItems);
        filterManager.setScreenType(getLayoutType());
        filterManager.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                requestDanmaku();
            }

            @Override
            public void onModeSelected(DirectorScene record) {
                selectMode(record);
            }

            @Override
            public void onStreamTimeout() {
                // A stream timeout turns pushing off only while directing; otherwise it is
                // ignored.
                if (directing) {
                    setPushing(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // Order matters here: rendering is stopped on the UI side first, then the exiting
                // progress is shown, then resources are released.
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                releaseResources();
            }
        });
        // PPT callbacks are registered only when the manager provides a PPT manager.
        if (filterManager.getPptManager() != null) {
            filterManager.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int position, SourceRecord presenterImage) {
                    attachSource(position, presenterImage);
                }

                @Override
                public void onPptReady(String tag) {
                    sendStatus(1, tag);
                }
            });
        }

        if (AppConfig.channelEnabled) {
            // The channel button is hidden when channels are supported or the build is overseas,
            // and shown with its handler otherwise. With channels disabled it is always hidden.
            if (AppConfig.isChannelSupported() || AppConfig.isOverseas()) {
                findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
            } else {
                findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
                findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                            return;
                        }
                        // Channel setup needs a saved last account that AppUtils treats as a phone
                        // number; any other account only gets the prompt toast.
                        String account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
                        if (AppUtils.isPhoneNumber(account)) {
                            Intent intent;
                            // Only ChannelAddrActivity receives the RTMP channel type. Both
                            // targets get fullscreen true, flag true and direction false.
                            if (!AppConfig.inputChannelMode) {
                                intent = new Intent(V88HorizontalDirectedLiveActivity.this, ChannelAddrActivity.class);
                                intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                            } else {
                                intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputChannelActivity.class);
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
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        }

        if (AppConfig.interactEnabled) {
            interactController = new InteractRoomController(this, false);
            interactController.setScreenType(getLayoutType());
            interactController.setHandler(messageHandler);
            // The interact room is capped at nine, independent of maxItems and the ten cache
            // recorders.
            interactController.setMaxCount(9);
            interactController.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void onStringChanged(String text) {

                }

                @Override
                public boolean onPositionSelected(int position, SourceRecord item) {
                    // Returning false tells the interact controller that the position was not
                    // taken, and nothing is attached.
                    if (!checkSourceLimit(false, false)) {
                        return false;
                    }
                    attachSource(position, item);
                    return true;
                }

                @Override
                public void onPositionRemoved(int position) {
                    removeItem(position);
                }

                @Override
                public boolean hasPosition(int position) {
                    return hasHolder(position);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int position) {
                    return V88HorizontalDirectedLiveActivity.this.getPositionView(position);
                }

                @Override
                public SourceRecord getSourceAt(int position) {
                    return V88HorizontalDirectedLiveActivity.this.getSourceAt(position);
                }

                @Override
                public void resetPosition(int position) {
                    resetViewHolder(position);
                }

                @Override
                public int findSourceIndex(String tag) {
                    return V88HorizontalDirectedLiveActivity.this.findSourceIndex(tag);
                }

                @Override
                public int findSlot(int position) {
                    return findSlotByIndex(position);
                }

                @Override
                public int getIndex(int slot) {
                    return getIndexForSlot(slot);
                }
            });
        }
        mLocalUsbVolume.useAltColors();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        // Even with the board enabled, the board layout starts hidden and only its button row is
        // shown. onExit toggles the board only while the board button is selected.
        if(AppConfig.boardEnabled) {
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

                }
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }

        effectManager = new VirtualGuideHelper();
        showLowSystemTip();
        showModePickDialog();

        // Only ACTION_DOWN is considered, and only while black is selected. Returning true
        // consumes that down event and leaves the playing state off. Every other case returns
        // false, so the touch is not consumed.
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (!isBlackSelected()) {
                    return false;
                }
                HmLogger.logDebug(getClassTag(), "black layout onTouch");
                setPlayingState(false);
                return true;
            }
        });

        // accountExpired is set only when auto start is enabled and the live state is Expired or
        // Opened. A missing service or state leaves it unchanged.
        if (service != null) {
            LiveState state = service.getLiveState();
            if (state != null) {
                if (LiveState.StateCode.Expired == state.getStatus() ||
                        LiveState.StateCode.Opened == state.getStatus()) {
                    if (AppConfig.autoStartEnabled) {
                        accountExpired = true;
                    }
                }
            }
        }

        // Draws the code button at half opacity.
        mCodeBtn.setAlpha(0.5F);


        // The array holds a fixed ten recorders. This does not follow maxItems, which merely also
        // starts at 10. The last recorder, cacheRecorders[9], gets video port 10.
        cacheRecorders = new OverlayItem[10];
        // video ports are numbered from 1
        for (int i = 0; i < cacheRecorders.length; i++) {
            cacheRecorders[i] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
            cacheRecorders[i].setVideoPort(i + 1);
        }
        // The list holds the same recorder objects in array order. It reaches the service only
        // when a service exists.
        List<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
        for (int i = 0; i < cacheRecorders.length; i++) {
            overlayItemList.add(cacheRecorders[i]);
        }
        if (service != null) {
            service.setTagList(overlayItemList);
        }

        if (AppConfig.volumeEnabled) {
            initVolumeViews();
            initVolumeListener();
        }
        initDanmuPanel();
        initGiftPanel();


        isStreaming = false;

        mTouchBtnLyt.setVisibility(View.GONE);
        mShareScreenBtnLyt.setVisibility(View.GONE);

        // Both title views are hidden only when both titles are blank. Otherwise lastTitle is
        // shown, and the name code is visible only when currentTitle is not blank.
        if (AppUtils.isBlank(lastTitle) && AppUtils.isBlank(currentTitle)) {
            mLeftNameTextView.setVisibility(View.GONE);
            mLeftNameCode.setVisibility(View.GONE);
        } else {
            mLeftNameTextView.setText(lastTitle);
            mLeftNameTextView.setVisibility(View.VISIBLE);
            if (!AppUtils.isBlank(currentTitle)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }
        // The same rotation later supplies the reference frame count when channels are supported.
        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getFlag());
        if (service != null) {
            FunctionRecord func = service.getFunctionRecord(DeviceType.nativeLogo);
            // The watermark is always turned off. The default logo is enabled unless the native
            // logo function exists and is Opened, so a null record counts as not opened. The logo
            // is marked ready only after that choice.
            service.setWatermarkEnabled(false);
            if (func != null && func.getState() == FunctionRecord.FunctionState.Opened) {
                service.setDefaultLogoEnabled(false);
            } else {
                service.setDefaultLogoEnabled(true);
            }
            service.setLogoReady(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        screenSize2 = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + screenSize2);
        initGestures();
        initFilterPanel();

        initPreviewLayout();

        PhoneResolution phoneOption = PhoneResolution.getCurrent();
        LegacyResolution usbOption = LegacyResolution.getCurrent();
        ExternalResolution hdmiOption = ExternalResolution.getCurrent();
        EncoderResolution usbEncoderOption = EncoderResolution.getCurrent();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneOption.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbOption.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(hdmiOption.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbEncoderOption.getResolution().getNameRes()));

        if (service != null) {
            EncoderConfig encoder = service.getEncoderConfig();
            LiveUtils.initEncoderConfig(encoder);
            encoder.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            EncoderConfig.Transition type = SourceHelper.getTransitionType();
            encoder.setTransition(type);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + type.toString());

            PhoneResolution crop = PhoneResolution.getScreenCurrent();
            encoder.setCropHeight(crop.getHeight());
            encoder.setCropWidth(crop.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(crop.getResolution().getNameRes()));

            encoder.setInputWidth(degree.getWidth());
            encoder.setInputHeight(degree.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneOption.getWidth() + ",height=" + phoneOption.getHeight());

            encoder.setOutputHeight(usbEncoderOption.getHeight());
            encoder.setOutputWidth(usbEncoderOption.getWidth());

            encoder.setPreviewHeight(hdmiOption.getHeight());
            encoder.setPreviewWidth(hdmiOption.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + hdmiOption.getWidth() + ",height=" + hdmiOption.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbEncoderOption.getWidth() + ",height=" + usbEncoderOption.getHeight());

            int usbEncoderInfps = SourceHelper.getUsbEncoderInFps();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInfps);

            boolean autoFous = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFous);

            encoder.setAudioEnabled(autoFous);

            if (AppConfig.isChannelSupported()) {
                int ref = rotation.getDegree();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + ref);
                encoder.setRefFrames(ref);
            }

            // Each branch sets bitrateBase, bitrateCurrent and the display size from its own
            // table, ResolutionLevel when highBitrateMode is set and OutputResolution otherwise.
            // The encoder bitrate comes from the matching SourceHelper getter, not from the table.
            if (highBitrateMode) {
                ResolutionLevel level = ResolutionLevel.of(ResolutionLevel.getSaved());
                bitrateBase = level.getBaseBitrate();
                bitrateCurrent = level.getDefaultBitrate();
                int outBit = SourceHelper.getHighOutBitrate();
                encoder.setBitrate(outBit);
                encoder.setDisplayWidth(level.getWidth());
                encoder.setDisplayHeight(level.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + level.getWidth() + ",height=" + level.getHeight());
            } else {
                OutputResolution res = OutputResolution.of(OutputResolution.getSaved());
                bitrateBase = res.getBaseBitrate();
                bitrateCurrent = res.getDefaultBitrate();
                int outBit = SourceHelper.getOutBitrate();
                encoder.setBitrate(outBit);
                encoder.setDisplayWidth(res.getWidth());
                encoder.setDisplayHeight(res.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + res.getWidth() + ",height=" + res.getHeight());
            }

            if (AppConfig.isFecEnabled()) {
                FecRate fec = FecRate.getCurrent();
                encoder.setAudioBitrate(fec.getValue());
                encoder.setSliceCount(fec.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            encoder.setFrameRateMin(outFps);
            int outPreviewFps = PreviewFps.getCurrent().getValue();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + outPreviewFps);
            encoder.setFrameRate(outPreviewFps);
            setTimeHidden(true);
            // Two-pass encoding is on only when the push direction is vertical.
            encoder.setTwoPass(PushDirection.getCurrent() == PushDirection.vertical);

            currentUrl = codecType.getValue();

            if (AppConfig.isHdmiDevice()) {
                PhoneResolution.getCamera2Current();
                encoder.setCamera2Width(degree.getWidth());
                encoder.setCamera2Height(degree.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneOption.getWidth() + ",Camera2Height=" + phoneOption.getHeight());
            }
            encoder.setHardwareEncode(ShowLiveSettings.isHardwareEncode());
            encoder.setProfile(H264Profile.getCurrent().getValue());
            encoder.setRateControl(BitMode.getCurrent().getValue());
            encoder.setThreadCount(ThreadSetting.getCurrent().getValue());
            // Every encoder field above is set before the config is handed back to the service.
            this.service.setEncoderConfig(encoder);

            StreamSettings param = service.getStreamSettings();
            // Without stream settings the audio bitrate and sampling rate are left untouched.
            if (param != null) {
                AudioBitrate hz = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + hz.getValue());
                param.setBitrate(hz.getValue());
                AudioSamplingRate samp = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samp.getValue());
                param.setSampleRate(samp.getValue());
                param.setEnabled(true);
                service.setStreamSettings(param);
            }

            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            applyBoarderSetting();

            // Unless the damu check state is open, intentTime is forced to -1, and -1 selects the
            // plain open without a log. Otherwise the log goes to the dlog directory with
            // intentTime, as a decimal string, as its name argument. A failed open only raises a
            // warning notice; setup carries on.
            if (danmuAddress != null) {
                DamuState cmtState = DamuState.fromValue(DamuState.getDamuCheckState());
                if (cmtState != DamuState.open) {
                    intentTime = -1;
                }
                boolean ok;
                if (intentTime != -1) {
                    File dlogDirectory = FileUtils2.getDlogDir(getApplicationContext());
                    ok = service.openDanmuWithLog(getApplicationContext(), null, danmuAddress, dlogDirectory.getAbsolutePath(), intentTime + "");
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    ok = service.openDanmu(getApplicationContext(), null, danmuAddress);
                }
                if (!ok) {
                    showNotice(new KeyValuePair(NoticeLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }

            if (service != null) {
                setDeviceEnabled(InputType.USB_Device, service.hasUsbDevice());
                setDeviceEnabled(InputType.USB_Camera, service.hasUsbCamera());
                setDeviceEnabled(InputType.USB_Camera2, service.hasDevice(InputType.USB_Camera2));
                hdmi1Enabled = service.isHdmi1Enabled();
                hdmi2Enabled = service.isHdmi2Enabled();
            }

            setSkinSelected(service.getSkinState());
        }

        refreshViews(false);

        if (AppConfig.isHdmiDevice()) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.setSyncOffset(ShowLiveSettings.getSyncOffset());
        }

        playNextDownload(false);

        updatePlayButton(false);

        if (transportEnabled || showOverlayInfo) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        // On HDMI devices the panel mirrors the service's capture source. USB maps to phone when
        // usbAsPhone is set, and any other value maps to phone. Other devices select nothing. The
        // fullscreen button is shown in both cases.
        if (AppConfig.isHdmiDevice()) {
            if (service != null) {
                StreamSettings.CaptureSource caType = service.getCaptureSource();
                if (caType == StreamSettings.CaptureSource.HDMI1) {
                    funcPanel.selectHdmi1(true);
                } else if (caType == StreamSettings.CaptureSource.HDMI2) {
                    funcPanel.selectHdmi2(true);
                } else if (caType == StreamSettings.CaptureSource.USB) {
                    if (AppConfig.usbAsPhone()) {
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

        // In the switchable-source layout the preview starts in the loading state and the refresh
        // button takes the place of the other buttons.
        if (canSwitchSource()) {
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh acts only while isAudioOnly is set. Clearing the flag before
                    // refreshSources makes repeated taps do nothing until the flag is set again.
                    // Nothing happens without a service.
                    if (!isAudioOnly) {
                        return;
                    }
                    if (service != null) {
                        isAudioOnly = false;
                        service.refreshSources();
                    }
                }
            });
            setFullContainer(true);
            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise. The service is checked again inside the action.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (service != null) {
                        service.startPreview();
                    }
                }
            });
            updateHdmiEnabled(hdmi1Enabled, hdmi2Enabled);
        } else {
            if (service != null) {
                // The service's current source, source list, inputs, overlays and mixer are reset,
                // and source switching is turned off. Its device records are copied into
                // addedSources before capture and sources are stopped.
                service.setCurrentSource(currentSource2);
                service.setSourceList(new ArrayList<>());
                service.clearInputs();
                service.clearOverlays();
                service.resetMixer();
                service.setSourceSwitch(false);
                addedSources.addAll(service.getDevRecords());
                stopCapture();
                service.stopSources();
            }
        }

        if (isStreaming) {
            checkUsbState(false);
        }

        // This only hides the atmosphere row when the feature is off; nothing here makes it
        // visible.
        if (!AppConfig.atmosphereEnabled) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        initReportManager();
    }

}
