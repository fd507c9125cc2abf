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
import com.hm.live.ui.widgets.func.AudioInputController;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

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
import account.KeyValuePair;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.crop.PicsDialog;
import app.crop.PptManager;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.device.model.DevRecord;
import app.net.task.DeviceType;
import app.util2.DlnaPresenter;
import helper.FileUtils2;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.audio.type.InputType;
import layout.LayoutCalculator;
import logging.LogLevel;
import app.manager.VirtualGuideHelper;
import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import model.IntentKey;
import app.model3.LegacyResolution;
import com.volcengine.zeus.wrapper.MediaTypes;
import app.model3.OutputResolution;
import model.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSettings;
import app.model3.VideoCodec;
import modes.ModeAdapter;
import recycler.HolderAdapter;
import report.ReportHelper;
import app.config3.DirectorScene;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import dialog.DialogDismissListener;

import listener.AddSourceListener;
import listener.ButtonsVisibilityManager;
import listener.ChannelListener;
import listener.DamuStateListener;
import listener.DlnaSlotListener;
import listener.ExportCompleteListener;
import app.dispatch.FinishListener;
import listener.FpsListener;
import listener.FrameUpdateListener;
import listener.ItemListener;
import listener.MediaProjectionListener;
import listener.ModeChangeListener;
import listener.NetworkStateListener;
import listener.OptionSelectionListener;
import listener.PathChangedListener;
import listener.PlayStateChecker;
import listener.PortraitUiListener;
import listener.PreviewListener;
import listener.RecordStateListener;
import app.listener.ResetListener;
import app.listener.SettingsListener;
import listener.ShareScreenListener;
import listener.SlotRemoveListener;
import listener.SourceListener;
import listener.SystemAudioListener;
import listener.UsbCamera2Callback;
import listener.VipListener;
import listener.WindowCloseListener;
import listener.WindowRemover;
import listener.WindowUserInfoListener;

import callback.AddListener;
import callback.AudioLevelListener;
import callback.AutoStartListener;
import callback.BackPressHandler;
import callback.BitRateListener;
import callback.CameraStateCallback;
import callback.ConcurrentStreamCallback;
import callback.DanmuConnectCallback;
import callback.HdmiInCallback;
import callback.InteractListener;
import callback.LayoutChangeListener;
import callback.PlayInfoReporter;
import callback.PlayStateListener;
import callback.ProjectionStateListener;
import callback.ResolutionChangeListener;
import callback.ResultHandler;
import callback.SourceErrorListener;
import callback.StreamConflictListener;
import callback.SystemTipListener;
import app.dispatch.TimeListener;
import callback.ViewBinder;
import app.listener.VolumeListener;
import callback.WifiStateListener;
import callback.WindowListener;

/**
 * Portrait directed-live screen. It implements the service, dialog and controller callback
 * interfaces itself, so they all report back into this one activity. initLayout wires them up and
 * pushes the starting encoder and stream settings to snService.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements AddSourceListener, ViewBinder,
        SourceListener, MediaProjectionListener, OptionSelectionListener, SystemTipListener, WindowListener,
        ResultHandler, PlayStateListener, SystemAudioListener, PortraitUiListener, PlayInfoReporter, BitRateListener,
        AddListener, FrameUpdateListener, SettingsListener, ButtonsVisibilityManager, ProjectionStateListener,
        CameraStateCallback, HdmiInCallback, NetworkStateListener, WifiStateListener, VolumeListener,
        DanmuConnectCallback, ChannelListener, SlotRemoveListener, WindowCloseListener, PathChangedListener,
        ExportCompleteListener, WindowRemover, ItemListener, UsbCamera2Callback, PlayStateChecker, DlnaSlotListener,
        FpsListener, WindowUserInfoListener, TimeListener, VipListener, ShareScreenListener, DamuStateListener,
        InteractListener, AudioLevelListener, AutoStartListener, ResolutionChangeListener, ConcurrentStreamCallback,
        StreamConflictListener, FinishListener, BackPressHandler, ModeChangeListener, ResetListener,
        RecordStateListener, PreviewListener, DialogDismissListener, LayoutChangeListener, SourceErrorListener {
    private String titleText;
    private AudioInputController audioController;
    private VideoSettingsDialog videoSettingsDialog;
    private float lastScale;
    private MagicFilterPopAdapter magicFilterAdapter;
    private Timer refreshTimer;
    private ScaleGestureDetector scaleDetector;
    private TimerTask refreshTask;
    private Dialog popDialog;
    private long lastClickTime;
    private String currentUrl;
    private AtmospherePopAdapter atmosphereAdapter;
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private boolean layoutReady;
    private String dataUrl;
    private long logSavedId;
    private String leftName;
    private String leftCode;
    private OverlayItem[] cacheLogos;
    private boolean bitrateAuto;
    private boolean allowAutoSwitch;
    private boolean audioOnly;
    private boolean previewMuted;
    private boolean usbEncoderEnabled;
    private SourceListItemDialog sourceListDialog;
    private String deviceName;
    private boolean accountExpired;
    boolean boardShown;
    PicsDialog picsDialog;
    PptSettingsDialog pptSettingsDialog;
    VideoCodec videoCodec;
    boolean dlnaShown;
    boolean hasPendingRecord;
    OutputResolution displayMode;
    LiveStatusDialog liveStatusDialog;
    boolean switchEnabled;
    private boolean directed;
    private boolean fullscreen;
    private SurfaceView previewSurface;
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
    View contentView;
    private VerticalModePickDialog3 modePickDialog;
    Timer timer;
    TimerTask timerTask;
    boolean isInPlay;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    VirtualGuideHelper deviceState;
    String modeName;
    RemoteControlManager videoPlayer;
    HolderAdapter<V88ViewHolder> holderAdapter;
    ModeAdapter modeAdapter;
    InteractRoomController interactController;
    private LayoutCalculator layoutCalculator;
    private SourceRecord activeSource;
    int selectedIndex;
    private List<DirectorScene> scenes = new ArrayList<>();
    private List<DirectorScene> customScenes = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private boolean initialized = false;
    /**
     * These four slot indexes start at -1, the value the slot lookups here use for "no slot".
     */
    private int dragIndex = -1;
    private int targetIndex = -1;
    private int focusIndex = -1;
    private int swapIndex = -1;
    private String cameraId = "";
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private List<StreamTarget> streamTargets = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    private int bitrateLow = 0;
    private int bitrateTop = 0;
    private boolean firstShow = true;
    /**
     * Keyed by slot index. hasDlnaDevices passes these keys straight to removeItem.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Set<Integer> busySlots = new HashSet<>();
    private Point touchPoint = new Point();
    private List<Object> popItems = new ArrayList<>();
    /**
     * pageSize is also handed to videoPlayer.setMaxMode, so changing it changes the mode limit
     * there too.
     */
    private int columnCount = 5;
    private int pageSize = 10;
    private Point screenSize = new Point();
    boolean dragging = false;
    private boolean isPush = false;
    private List<DevRecord> deviceList = new ArrayList<>();
    DlnaPresenter cameraRegistry = new DlnaPresenter();

    /**
     * loading is the state set while the screen-recording layout waits for the live stream to
     * start.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    @Override
    public void initLayout() {
        // switchEnabled has to be set before initLayout runs; it is only read here.
        findViewById(R.id.switch_btn).setVisibility(switchEnabled?View.VISIBLE:View.GONE);
        if(isDegree4Mode2()){
            sendMessage(23,null);
        }
        // An empty click listener still makes the loading overlay clickable, so it swallows taps
        // meant for controls underneath while it is shown.
        mStartLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // An electricity reading of zero or below is not pushed, but the text view is shown either
        // way.
        if(AppController.getElectricity()>0){
            updateElectricity(AppController.getElectricity());
        }
        mElecText.setVisibility(View.VISIBLE);

        cameraRegistry.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void onOpen() {
                hideSourceList();
                // initSources runs only while the config reports not configured, and the flag is
                // set before the call.
                if (!createStreamConfig().isConfigured()) {
                    createStreamConfig().setConfigured(true);
                    initSources();
                }
            }

            @Override
            public boolean canAddSource() {
                // A new device needs both the general check and a free slot. findEmptyIndex
                // returns -1 when every slot is taken.
                if(!V88VerticalDirectedLiveActivity.this.canAddSource(false)){
                    return false;
                }
                if (findEmptyIndex() != -1) {
                    return true;
                }
                return false;
            }


            @Override
            public boolean hasDeviceNamed(String name) {
                return V88VerticalDirectedLiveActivity.this.hasDeviceNamed(name);
            }

            @Override
            public void removeDevice(String  name) {
                int index1 = findSlotByName(name);
                if (index1 != -1) {
                    removeItem(index1);
                }
            }


            @Override
            public boolean addDevice(SourceRecord item) {
                // The order is login check, then free slot, then canAddSource(true). The last
                // check is reached only when a slot exists; a full grid shows a toast and rejects
                // the device.
                if(!LiveUtils.checkLoginForSource(V88VerticalDirectedLiveActivity.this,item)){
                    return false;
                }
                int index1 = findEmptyIndex();
                if (index1 != -1) {
                    if(!V88VerticalDirectedLiveActivity.this.canAddSource(true)){
                        return false;
                    }
                    bindItemToSlot(index1, item);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }

        });

        // The DLNA button layout is always hidden here. The callback below is registered only when
        // DLNA is enabled, but the selector and init always run.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.dlnaEnabled) {
            cameraRegistry.setCallback(new DlnaPresenter.Callback() {


                @Override
                public View getDlnaButton() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getDeviceMap() {
                    return itemMap;
                }

                @Override
                public boolean hasDlnaDevices() {
                    // Keys are gathered first and removed after the loop, so removeItem never runs
                    // while itemMap's key set is being iterated.
                    List<Integer> dlnaIndexs = new ArrayList<>();
                    for(Integer key:itemMap.keySet()){
                        if(SourceHelper.isDlnaUrlTag(itemMap.get(key).getTag())){
                            dlnaIndexs.add(key);
                        }
                    }
                    hideSourceList();

                    // Returns true only when at least one DLNA source was removed. The source list
                    // is hidden in both cases.
                    if(dlnaIndexs.size()>0){
                        for(Integer i:dlnaIndexs){
                            removeItem(i);
                        }
                        return true;

                    }
                    return false;
                }

                @Override
                public void onDlnaSelected() {
                    // Copies the DLNA button's selected state onto the dlna entry of the source
                    // list. sourceListDialog must exist by the time this fires.
                    V88VerticalDirectedLiveActivity.this.sourceListDialog.setChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The selector and the optional callback are both set before init, so they are in place
        // from the start.
        cameraRegistry.init(this, uiHandler);
        setupRecordHelper();
        fetchDanmaku();
        videoPlayer = new RemoteControlManager(this);
        videoPlayer.attach(uiHandler);

        videoPlayer.setMaxMode(pageSize);


        videoPlayer.setScreenType(getPreviewType());
        videoPlayer.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                fetchDanmaku();
            }

            @Override
            public void onModeSelected(DirectorScene mode) {
               selectMode(mode);
            }

            @Override
            public void onStreamTimeout() {
                // A timeout stops pushing only if a push is in progress. Otherwise it is ignored.
                if (isPush) {
                    setPushing(false);
                }
            }

            @Override
            public void onDialogCancel() {
                // Cancelling this dialog exits: report the exit, show the exiting progress, then
                // release resources.
                ReportHelper.onExit();
                showLoadingProgress(R.string.exiting);
                releaseResources();
            }
        });
        // Not every RemoteControlManager has a PPT manager. Without one, PNG and PPT results have
        // no receiver.
        if (videoPlayer.getPptManager() != null) {
            videoPlayer.getPptManager().setCallback(new PptManager.PresenterCallback() {

                @Override
                public void onPngsSelected(int viewIndex, SourceRecord item) {
                    bindItemToSlot(viewIndex, item);
                }

                @Override
                public void onPptReady(String path) {
                    sendMessage(1, path);
                }
            });

        }
        // The channel entry appears only when channels are enabled and the app is neither
        // projection-only nor in teaching mode.
        if (AppConfig.channelEnabled && !AppConfig.isProjectionOnly() && !AppConfig.isTeachingMode()) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                        return;
                    }
                    // Channel setup is open only when the last saved account is a phone number.
                    // Any other account gets a prompt toast instead.
                    if (AppUtils.isPhoneNumber(PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), ""))) {

                        Intent intent;
                        // Only the address screen receives the RTMP channel type. The input screen
                        // gets just the shared extras below.
                        if (!AppConfig.inputChannelMode) {
                            intent = new Intent(V88VerticalDirectedLiveActivity.this, ChannelAddrActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                        } else {
                            intent = new Intent(V88VerticalDirectedLiveActivity.this, InputChannelActivity.class);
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
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        }

        if (AppConfig.interactEnabled) {
            interactController = new InteractRoomController(this, true, false);

            interactController.setWindowHelper(getPreviewType());
            interactController.setHandler(uiHandler);
            // The interactive room manages 9 positions, one fewer than the 10 overlay ports
            // created below.
            interactController.setPositionCount(9);


            interactController.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void onStringChanged(String str) {


                }

                @Override
                public boolean tryBindSource(int index, SourceRecord item) {
                    // Interactive binds go through checkSourceCount(false, false), not
                    // canAddSource. A failed check returns false and binds nothing.
                    if(!checkSourceCount(false,false)){
                        return false;
                    }
                    bindItemToSlot(index, item);
                    return true;
                }

                @Override
                public void removeItemAt(int playViewIndex) {
                     removeItem(playViewIndex);
                }

                @Override
                public boolean hasViewFor(int index1) {
                    return V88VerticalDirectedLiveActivity.this.hasViewFor(index1);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int index1) {
                    return getViewHolder(index1);
                }


                @Override
                public SourceRecord getItemAt(int index) {
                    return V88VerticalDirectedLiveActivity.this.getItemAt(index);
                }


                @Override
                public void resetSourceView(int index1) {
                    V88VerticalDirectedLiveActivity.this.resetSourceView(index1);
                }

                @Override
                public int findSlotByName(String name) {
                    return V88VerticalDirectedLiveActivity.this.findSlotByName(name);
                }

                @Override
                public int findIndexOfValue(int value) {
                    return V88VerticalDirectedLiveActivity.this.findIndexOfValue(value);
                }

                @Override
                public int mapIndex(int index) {
                    return V88VerticalDirectedLiveActivity.this.mapIndex(index);
                }


            });

        }
        mLocalUsbVolume.applyUsbStyle();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);


        // With the board enabled, only its button layout shows at first. The board itself stays
        // hidden until toggled.
        if (AppConfig.boardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onExit() {
                    // clickBoard is called only while the board button is selected, so an exit
                    // with the board already off does nothing.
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

        deviceState = new VirtualGuideHelper();
        showLowSystemTip();
        showVerticalModePicker();
        // Only ACTION_DOWN during a black screen is consumed, and it restores play. Returning true
        // keeps the rest of that gesture here. Every other touch falls through to the views
        // beneath.
        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isBlackScreen()) {
                    HmLogger.logDebug(getClassTag(), "black layout onTouch");
                    updatePlayState(false);
                    return true;
                } else {
                    return false;
                }
            }
        });


        if (snService != null) {
            LiveState state = snService.getLiveState();
            if (state != null) {
                // accountExpired is set only when auto start is enabled and the live state is
                // Expired or Opened. A missing service or state leaves it unchanged.
                if ((LiveState.StateCode.Expired == (state.getStatus()) || LiveState.StateCode.Opened == (state.getStatus()))) {
                    if (AppConfig.autoStartEnabled) {
                        accountExpired=true;
                    }
                }
            }
        }
        mCodeBtn.setAlpha(0.5f);
        // one cached overlay per video port, ports numbered from 1
        cacheLogos = new OverlayItem[10];
        // cacheLogos[0] gets port 1 and cacheLogos[9] gets port 10.
        for (int i = 0; i < 10; i++) {
            cacheLogos[i] = SourceHelper.createCacheTagRecord(getApplicationContext());
            cacheLogos[i].setVideoPort(i+1);
        }
        List<OverlayItem> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(cacheLogos[i]);
        }
        // The overlays are always built but are handed over only when the service is bound.
        if(snService != null) {
            snService.setOverlays(list);
        }
        if(AppConfig.sourceSlotsEnabled){
            showInputDialog();
            createPptItem();
        }
        showImagePicker();
        createImageItem();
        // The flag is cleared here. The check near the end of this method then runs only if a call
        // made in between sets it again.
        hasPendingRecord=false;

        mTouchBtnLyt.setVisibility(View.GONE);
        mShareScreenBtnLyt.setVisibility(View.GONE);
        // The name row is hidden only when both name and code are empty. The code view follows
        // leftCode alone, so a code with no name still shows an empty name view.
        if (AppUtils.isEmpty(leftName) && AppUtils.isEmpty(leftCode)) {
            mLeftNameTextView.setVisibility(View.GONE);
            mLeftNameCode.setVisibility(View.GONE);
        } else {
            mLeftNameTextView.setText(leftName);
            mLeftNameTextView.setVisibility(View.VISIBLE);
            if (!AppUtils.isEmpty(leftCode)) {
                mLeftNameCode.setVisibility(View.VISIBLE);
            } else {
                mLeftNameCode.setVisibility(View.GONE);
            }
        }
        PhoneRotation rotation = PhoneRotation.getDefault();
        int mode = rotation.getFlag();
        setRequestedOrientation(mode);
        if(snService!=null){
            FunctionRecord function = snService.getFunction(DeviceType.nativeLogo);
            // The native logo is always turned off here. The function flag is the inverse of
            // whether the nativeLogo function is Opened, so a missing function counts as not
            // opened.
            snService.setNativeLogoEnabled(false);
            if(function != null&&function.getState()== FunctionRecord.FunctionState.Opened){
                snService.setFunctionEnabled(false);
            }else{
                snService.setFunctionEnabled(true);
            }
            snService.setLogoFlag(true);
        }
        scaleDetector=new ScaleGestureDetector(this,new PinchZoomListener());

        // screenSize is replaced before updateLayoutSizes and initSourceHolders run.
        screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(),"fullscreen ="+screenSize);
        updateLayoutSizes();
        initSourceHolders();
        resetState();
        PhoneResolution pResolution = PhoneResolution.getInstance();
        LegacyResolution uResolution = LegacyResolution.loadSaved();
        ExternalResolution eResolution =  ExternalResolution.getExternalResolution();
        EncoderResolution uEncoder = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(),"___get resolution="+getString(pResolution.getResolution().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get USB resolution="+getString(uResolution.getOption().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get External resolution="+getString(eResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getClassTag(),"___get USBEncoder resolution="+getString(uEncoder.getOption().getStringRes()));

        // Every encoder and stream setting below is applied only with a bound service. Without
        // one, this whole block is skipped.
        if (snService != null) {

            EncoderConfig mStreamConfig = snService.getEncoderConfig();

            LiveUtils.prepareBitrate(mStreamConfig);

            // When the preference was never saved, the default is true.
            boolean interlaced = PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true);
            mStreamConfig.setInterlaced(interlaced);

            EncoderConfig.TransitionType transitionType=SourceHelper.getTransitionType();
            mStreamConfig.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(),"_setTransition = "+transitionType.toString());
            PhoneResolution mScreenResolution= PhoneResolution.getScreen();
            mStreamConfig.setCropHeight(mScreenResolution.getWidth());
            mStreamConfig.setCropWidth(mScreenResolution.getHeight());
            HmLogger.logDebug(getClassTag(),"_setScreenResolution = "+getString(mScreenResolution.getResolution().getStringRes()));
            mStreamConfig.setInputWidth(displayMode.getWidth());
            mStreamConfig.setInputHeight(displayMode.getHeight());

            HmLogger.logDebug(getClassTag(),"___set resulotion width="+pResolution.getWidth()+",height="+pResolution.getHeight());
            mStreamConfig.setOutputHeight(uEncoder.getMidBitrate());
            mStreamConfig.setOutputWidth(uEncoder.getHighBitrate());
            mStreamConfig.setPreviewHeight(eResolution.getDefaultBitrate());
            mStreamConfig.setPreviewWidth(eResolution.getMaxBitrate());
            HmLogger.logDebug(getClassTag(),"___set external resulotion width="+eResolution.getMaxBitrate()+",height="+eResolution.getDefaultBitrate());
            HmLogger.logDebug(getClassTag(),"___set usbencoder resulotion width="+uEncoder.getHighBitrate()+",height="+uEncoder.getMidBitrate());
            int usbRate = SourceHelper.getUsbEncoderInRate();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbRate);

            boolean isPhoneAutoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + isPhoneAutoFocus);
            mStreamConfig.setAudioEnabled(isPhoneAutoFocus);

            if(AppConfig.isProjectionOnly()){
                int phoneDegree = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + phoneDegree);
                mStreamConfig.setRefFrames(phoneDegree);
            }

            // These are the only assignments of bitrateLow and bitrateTop, so both stay 0 without
            // a service. The USB-encoder branch takes its bounds and size from ResolutionLevel and
            // its bitrate from getOutBitrateKb. The other branch uses OutputResolution and
            // getOutBitrateBytes.
            if (usbEncoderEnabled) {
                ResolutionLevel resolutionLevel=ResolutionLevel.fromCode(ResolutionLevel.loadSaved());
                bitrateLow =resolutionLevel.getLowBitrate();
                bitrateTop =resolutionLevel.getTopBitrate();
                int bitrateNumber = SourceHelper.getOutBitrateKb();
                mStreamConfig.setBitrate(bitrateNumber);
                mStreamConfig.setEncodeWidth(resolutionLevel.getHeight());
                mStreamConfig.setEncodeHeight(resolutionLevel.getWidth());

                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrateNumber+",width="+resolutionLevel.getWidth()+",height="+resolutionLevel.getHeight());

            } else {
                OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
                bitrateLow =resolution.getMinBitrate();
                bitrateTop =resolution.getMaxBitrate();
                int bitrateNumber = SourceHelper.getOutBitrateBytes();
                mStreamConfig.setBitrate(bitrateNumber);
                mStreamConfig.setEncodeWidth(resolution.getWidth());
                mStreamConfig.setEncodeHeight(resolution.getHeight());

                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrateNumber+",width="+resolution.getHeight()+",height="+resolution.getWidth());

            }
            // FEC values are written only when FEC is enabled. Otherwise the config keeps whatever
            // LiveUtils.prepareBitrate left there.
            if (AppConfig.isFecEnabled()) {
                FecRate rate = FecRate.getFecRate();
                mStreamConfig.setAudioBitrate(rate.getFecValue());
                mStreamConfig.setSliceCount(rate.getFecValue());
            }
            int outFps=ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            mStreamConfig.setMaxBitrate(outFps);

            int previewFps= PreviewFps.getPreviewFps().getFps();

            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            mStreamConfig.setFrameRate(previewFps);

            // onPlayingChanged(true) runs before the config reaches the service, not after.
            onPlayingChanged(true);
            mStreamConfig.setTwoPass(PushDirection.getDefault()== PushDirection.vertical);
            cameraId = videoCodec.getCodecName();
            if (AppConfig.isCamera2Enabled()) {
                PhoneResolution.reset();
                mStreamConfig.setDisplayHeight(displayMode.getWidth());
                mStreamConfig.setDisplayWidth(displayMode.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width="+pResolution.getWidth()+",Camera2Height="+pResolution.getHeight());

            }
            boolean enable2 = ShowLiveSettings.isAutoBitChecked();
            mStreamConfig.setHardwareEncode(enable2);
            mStreamConfig.setProfile(MediaTypes.getInstance().getProfile());
            mStreamConfig.setRateControl(BitMode.getSelected().getMode());
                mStreamConfig.setThreadCount(ThreadSettings.getInstance().getThreadCount());

            // The config is sent once, after every setter above. Audio settings follow separately
            // and only when the service returns a StreamSettings object.
            snService.setStreamConfig(mStreamConfig);
            StreamSettings streamSettings = snService.getStreamSettings();
            if (streamSettings != null) {

                AudioBitrate bitrate = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + bitrate.getBitrate());
                streamSettings.setBitrate(bitrate.getBitrate());
                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getRate());
                streamSettings.setSampleRate(samplingRate.getRate());

                streamSettings.setEnabled(true);
                snService.applyStreamSettings(streamSettings);
            }
                this.snService.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            showVideoFilter();



                // With no data URL, no recording starts at all. A state other than open forces
                // logSavedId to -1. The logged variant therefore runs only when the state is open
                // and an id was set beforehand.
                if (dataUrl != null) {
                    DamuState state = DamuState.fromValue(DamuState.getCheckState());

                    if (state != DamuState.open) {
                        logSavedId = -1;
                    }
                    boolean isOpen = false;
                    if (logSavedId != -1) {
                        File hmDir = FileUtils2.getDlogDir(getApplicationContext());
                        isOpen = this.snService.startRecordWithLog(getApplicationContext(), null, dataUrl, hmDir.getAbsolutePath(), "" + logSavedId);
                    } else {
                        HmLogger.logWarning(getClassTag(), "not save log");
                        isOpen = this.snService.startRecord(getApplicationContext(), null, dataUrl);
                    }
                    // A failed start does not stop setup. It only appends a warning line to the
                    // message list.
                    if (!isOpen) {
                        appendMessage(new KeyValuePair(LogLevel.warn.getValue(), this.getString(R.string.error_open_danmu)));
                    }
                }
            if(snService != null) {
                updateEnabledState(InputType.USB_Device, this.snService.getUsbDeviceState());
                updateEnabledState(InputType.USB_Camera, this.snService.getUsbCameraState());
                InputType inputType = InputType.USB_Camera2;
                updateEnabledState(inputType, this.snService.getCameraState(inputType));

                // directed and fullscreen are read here and later passed to
                // updateHdmiEnabledState. Without a service they keep their earlier values.
                directed=snService.isDirectedMode();
                fullscreen=snService.isFullscreenMode();
            }


            setSkinState(snService.getOutputFlag());
        }
        applyViewVisibility(false);
        if(AppConfig.isCamera2Enabled()){
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        }else{
            mHdmiOutBtnLyt.setVisibility(View.GONE);

        }
        if (snService != null) {
            snService.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }
        startPendingUpload(false);

        setPlayButtonState(false);
        // The transport buttons show if either automatic bitrate or automatic switching is on.
        if (bitrateAuto || allowAutoSwitch) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);

        }
        // audioController must already be set here, because both branches call it. With camera2,
        // the selection follows the service's input source: HDMI1 and HDMI2 map directly; USB
        // picks the phone in USB device mode and USB otherwise; any other source falls back to the
        // phone. Without camera2, nothing is selected.
        if (AppConfig.isCamera2Enabled()) {
            if (snService != null) {
                StreamSettings.InputSource source = snService.getInputSource();
                if (source == StreamSettings.InputSource.HDMI1) {
                    audioController.selectHdmi1(true);
                } else if (source == StreamSettings.InputSource.HDMI2) {
                    audioController.selectHdmi2(true);
                } else if (source == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbDeviceMode()) {
                        audioController.selectPhone(true);
                    } else {
                        audioController.selectUsb(true);
                    }
                } else {
                    audioController.selectPhone(true);
                }

            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            audioController.selectNone(true);
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);

        }

        // In the screen-recording layout, the preview starts as loading and the other buttons give
        // way to a refresh button.
        if(isScreenRecordingAllowed()){
            setPreviewState(PlayState.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh acts only while in play and clears isInPlay before restarting.
                    // Further taps are therefore ignored until isInPlay is set true again.
                    if(!isInPlay){
                        return;
                    }
                    if (snService != null) {
                        isInPlay=false;
                        snService.restartStream();
                    }
                }
            });
            setFullContainer(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(snService != null) {
                        snService.startLiveStream();

                    }
                }
            });

            // Uses the directed and fullscreen values read from the service above.
            updateHdmiEnabledState(directed,fullscreen);

        }else{

            // The order here is: hand over the active source, empty the source list, clear the
            // sources, reset then release the encoder, turn recording mode off, and copy the
            // service's current sources into deviceList. The service is then stopped and encoding
            // restarted. deviceList receives whatever getSources returns after the clear.
            if(snService != null) {
                snService.setActiveSource(activeSource);
                snService.setSourceList(new ArrayList<>());
                snService.clearSources();

                snService.resetEncoder();
                snService.releaseEncoder();
                snService.setRecordingMode(false);
                deviceList.addAll(snService.getSources());

                stopSnServiceAndClear();
                snService.startEncode();
            }

        }
        if(hasPendingRecord){
            checkCameraState(false);
        }
        if(!AppConfig.atmosphereEnabled){
            mAtmosphereLyt.setVisibility(View.GONE);
        }
        // The stats reporter is started last, once every other step above has run.
        initStatsReporter();
    }


}
