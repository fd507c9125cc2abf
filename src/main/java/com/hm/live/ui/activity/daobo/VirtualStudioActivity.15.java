package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import account.KeyValuePair;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import callback.Callback;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import callback.LiveStateCallback;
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
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import callback.StateListener;
import callback.StudioEventCallback;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.crop.PptManager;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import danmu.MessageLevel;
import device.DeviceHelper;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import effect.EffectController;
import app.manager.VirtualGuideHelper;
import app.audio.type.InputType;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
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
import app.dispatch.MessageListener;
import log.PlayerActivities;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.ui.SceneAdapter;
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
import model.ModeOption;
import app.model3.OutputResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import model.ScreenResolution;
import model.ThreadCount;
import app.model3.VideoCodec;
import model.VideoProfile;
import player.Player;
import app.render.GlRenderThread;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.model4.TaskState;
import app.stream.EncoderConfig;
import stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import stream.StreamEntry;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.net.task.DeviceType;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util2.DensityUtils;
import app.util2.DlnaPresenter;
import util.FileUtils2;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Director screen for the virtual studio. It implements the many listener interfaces so the
 * service, controllers and dialogs can call back into it, and initView wires the views and pushes
 * the saved settings into the service.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements
        VideoViewListener,
        HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, PlayerActivities, LiveStateCallback, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, StudioEventCallback, TripleStringCallback, MessageListener, Callback {

    /**
     * Log duration handed to the danmu log as a string; -1 means open danmu without writing a log
     * file.
     */
    private long extraTime;
    private List<OverlayItem> overlayItems;
    private boolean audioAllowed;
    EffectController effectController;
    private boolean bgmEnabled;
    private Dialog promptDialog;
    private ModeOption[] modeOptions;
    private String pendingPath;
    private boolean isLiveVip;
    DanmuDialog danmuDialog;
    private String lastTitle;
    private float savedBrightness;
    private String leftNameCode;
    private Timer liveTimer;
    private boolean dragging;
    private float dragStartX;
    private boolean hdmi1Enabled;
    private long lastClickTime;
    private float dragStartY;
    private SurfaceView previewSurface;
    private LiveAudioDialog funcPanel;
    private int focusMaxY;
    private boolean containerMeasured;
    private Timer refreshTimer;
    private SourceRecord currentConfig;
    private SourceRecord currentItem;
    private SourceRecord draftItemThree;
    private Timer heartbeatTimer;
    private int leftOffset;
    private int bottomOffset;
    VideoFilterDialog videoFilterDialog;
    VirtualGuideHelper floatingWindow;
    XiangXinVideoFilterDialog xiangXinFilterDialog;
    private VideoSettingsDialog audioMixer;
    RemoteControlManager contentChecker;
    ImageView remoteIcon;
    TextView remoteText;
    private ScaleGestureDetector scaleDetector;
    private int playMode;

    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;
    @BindView(R.id.left_name_layout)
    View mLeftNameLayout;
    @BindView(R.id.left_name_text)
    TextView mLeftNameTextView;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    private SceneAdapter audioController;
    PptSettingsDialog pptSettings;
    Timer timer;
    TimerTask timerTask;
    PicsAdapter picsAdapter;
    private OverlayItem[] adLayers;
    MagicFilterRecyclerAdapter filterAdapter2;
    boolean filterVisible;
    private GameDialog gameDialog;
    private Animation animation;
    VoteDialog voteDialog;
    boolean canSendMessages;
    private ListSourceItemDialog sourceDialog;
    private TaskState taskState;
    private Dialog exitDialog;
    private String pushUrl;
    boolean pendingExit;
    boolean firstShow = true;

    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> allModes = new ArrayList<>();
    private List<SceneConfig> fetchedScenes = new ArrayList<>();
    private Player effectConfig = new Player();
    private int selectedIndex = -1;
    private int selectedModeIndex = -1;
    private int selectedSceneIndex = -1;
    private int selectedFilterIndex = -1;
    private int selectedPicIndex = -1;
    private int selectedGiftIndex = -1;
    private String fpsText = "";
    private int selectedLayerIndex = -1;
    private List<SessionInfo> rtmpAddresses = new ArrayList<>();
    List<String> imagePaths = new ArrayList<>();
    private long lastUpdateTime = 0L;
    private int retryCount = 0;
    private List<StreamEntry> streamEntries = new ArrayList<>();
    private List<String> audioNames = new ArrayList<>();
    private List<SourceRecord> cameraList2 = new ArrayList<>();
    private int bitrateMin = 0;
    private int bitrateMax = 0;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<>();

    @Override
    public void initView() {

        remoteText = (TextView) mRemoteLayout.findViewById(R.id.vip_text);
        remoteIcon = (ImageView) mRemoteLayout.findViewById(R.id.vip_image);

        dlnaController.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void closeDialog() {
                closeSourceDialog();
            }

            @Override
            public boolean hasEmptySlot() {
                return findEmptySlot() != -1;
            }

            @Override
            public boolean isSourceAdded(String url) {
                return containsSource(url);
            }

            @Override
            public void removeSource(String url) {
                // -1 means no source with this name is in a slot, so nothing is removed.
                int index = findIndexByName(url);
                if (index != -1) {
                    removeSourceAt(index);
                }
            }

            @Override
            public boolean addSource(SourceRecord device) {
                // The login check comes first; a refused device is never placed in a slot.
                if (!LiveUtils.checkLoginForSource(VirtualStudioActivity.this, device)) {
                    return false;
                }

                // Takes the first empty slot. -1 means every slot is taken, so the add fails with
                // a toast.
                int index = findEmptySlot();
                if (index != -1) {
                    setSourceAt(index, device);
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
                @Override
                public View getDlnaButton() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return sourceMap;
                }

                @Override
                public boolean removeDlnaSources() {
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
                    closeSourceDialog();

                    // Returns true only if at least one DLNA source was removed.
                    if (dlnaIds.size() > 0) {
                        for (Integer id : dlnaIds) {
                            removeSourceAt(id);
                        }
                        return true;
                    }

                    return false;
                }

                @Override
                public void updateChecked() {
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
            @Override
            public void onRemoteChanged() {
                updateRemoteVisibility();
            }

            @Override
            public void onSceneChosen(DirectorScene playerMode) {
                SceneConfig selectedConfig = SceneFactory.createDefaultScene(playerMode);
                onSceneSelected(selectedConfig);
            }

            // Pushing is stopped only if live has started. A stop request while idle is ignored.
            @Override
            public void onStopPush() {

                if (liveStarted) {
                    setPushing(false);
                }
            }

            // The GL thread is told the UI is stopping before the progress dialog shows and the
            // other dialogs are released.
            @Override
            public void onExit() {

                GlRenderThread.onUiStop();

                showLoadingProgress(R.string.exiting);

                releaseDialogs();

            }
        });

        // The PPT manager may be absent. Its callbacks are then never registered, and PPT sources
        // do not reach the slots this way.
        if (contentChecker.getPptManager() != null) {
            contentChecker.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onSourceReady(int type, SourceRecord item) {

                    // The type reported by the PPT manager is used directly as the slot index.
                    setSourceAt(type, item);
                }

                @Override
                public void onError(String err) {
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

        // The board needs both the config switch and touchBoardEnabled. Its button is shown, but
        // the board itself stays hidden until it is opened.
        if (AppConfig.boardEnabled && touchBoardEnabled) {
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.LayoutListener() {
                @Override
                public void onCloseBoard() {
                    // clickBoard runs only while the board button is selected, so a close request
                    // when the board is already closed does nothing.
                    if (mBoardBtn.isSelected()) {
                        clickBoard();
                    }
                }

                @Override
                public void onFullscreen() {
                    clickFullscreenBtn();
                }
            });

            mBoardLayout.setiTouchBoard(new TouchBoard.TouchListener() {
                @Override
                public void onDrawStart() {

                }

                @Override
                public void onDrawEnd() {

                }

                @Override
                public void onOpenMenu() {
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

                    if (isBlackScreenShown()) {
                        HmLogger.logDebug(getLogTag(), "black layout onTouch");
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
        if (app.getElectricity() > 0) {
            setElectricity(app.getElectricity());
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
            initPushAddrDialog();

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
            service.setBackgroundMode(false);

            // The logo is shown only when the vssLogo function is missing or not in the Opened
            // state.
            FunctionRecord tvLogo = service.getFunctionRecord(DeviceType.vssLogo);
            if (tvLogo != null && tvLogo.getState() == FunctionRecord.FunctionState.Opened) {
                service.setShowLogo(false);
            } else {
                service.setShowLogo(true);
            }

            service.setStudioMode(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        boardEnd = ScreenUtils.getScreenSize(getApplicationContext());

        HmLogger.logDebug(getLogTag(), "fullscreen =" + boardEnd);

        // onPreDraw fires before every frame. The containerMeasured flag limits the measuring to
        // the first pass, when the container has its real size. Returning true lets drawing go on.
        mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!containerMeasured) {
                    screenSize.x = mContainerLayout.getMeasuredWidth();
                    screenSize.y = mContainerLayout.getMeasuredHeight();

                    containerMeasured = true;

                    HmLogger.logDebug(getLogTag(), "get show container =" + screenSize);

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

                    HmLogger.logDebug(getLogTag(), "giftCount=" + giftCount);

                    HmLogger.logDebug(getLogTag(), "leftmargin=" + leftOffset + ",bottomMargin=" + bottomOffset);
                    // If the preview surface already exists, its layout was computed before the
                    // container size was known. It is redone here with the measured size.
                    if (previewSurface != null) {
                        HmLogger.logDebug(getLogTag(), "update size after______________");
                        updatePreviewLayout();
                    }

                }

                return true;
            }
        });

        resetLayoutState();

        ScreenResolution mainResolution = ScreenResolution.getSaved();
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbEncoderResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getLogTag(), "___get resolution=" + getString(mainResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getLogTag(), "___get USB resolution=" + getString(usbResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getLogTag(), "___get External resolution=" + getString(externalResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getLogTag(), "___get USBEncoder resolution=" + getString(usbEncoderResolution.getLevel().getNameRes()));

        if (service != null) {

            OutputResolution outResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

            EncoderConfig settings = service.getEncoderConfig();

            // Defaults are applied first. Each setter below runs after this call, so the saved
            // choices win for any field both of them set.
            LiveUtils.applyDefaultSettings(settings);
            // RTSP uses TCP unless the preference has been explicitly turned off.
            settings.setRtspUseTcp(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            if (AppConfig.isProjectionDevice()) {
                settings.setLowLatency(true);
            }

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            settings.setTransitionType(transitionType);

            HmLogger.logDebug(getLogTag(), "_setTransition = " + transitionType.toString());

            ScreenResolution resolution = ScreenResolution.getScreenSaved();

            settings.setCropHeight(resolution.getHeight());
            settings.setCropWidth(resolution.getWidth());

            HmLogger.logDebug(getLogTag(), "_setScreenResolution = " + getString(resolution.getLevel().getNameRes()));

            settings.setInputWidth(outResolution.getWidth());
            settings.setInputHeight(outResolution.getHeight());
            HmLogger.logDebug(getLogTag(), "___set resulotion width=" + mainResolution.getWidth() + ",height=" + mainResolution.getHeight());

            settings.setOutputHeight(usbEncoderResolution.getHeight());
            settings.setOutputWidth(usbEncoderResolution.getWidth());

            settings.setPreviewHeight(externalResolution.getHeight());
            settings.setPreviewWidth(externalResolution.getWidth());

            HmLogger.logDebug(getLogTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.logDebug(getLogTag(), "___set usbencoder resulotion width=" + usbEncoderResolution.getWidth() + ",height=" + usbEncoderResolution.getHeight());

            int usbEncoderInFps = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getLogTag(), "___set usbEncoder in rate =" + usbEncoderInFps);

            boolean cameraAutofocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getLogTag(), "___set phone auto focus =" + cameraAutofocus);

            settings.setAudioEnabled(cameraAutofocus);

            if (AppConfig.supportsPhoneDegree()) {
                int accordDegree = phoneDegree.getDegrees();
                HmLogger.logDebug(getLogTag(), "___set phone degree =" + accordDegree);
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

            HmLogger.logDebug(getLogTag(), "___set outbit=" + outbit +
                    ",width=" + outResolution.getWidth() +
                    ",height=" + outResolution.getHeight());

            if (AppConfig.isFecEnabled()) {
                FecRate fec = FecRate.getFecRate();

                settings.setAudioBitrate(fec.getValue());
                settings.setSliceCount(fec.getValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getLogTag(), "___set outFps = " + outFps);
            settings.setFrameRateMin(outFps);

            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getLogTag(), "___set previewFps = " + previewFps);
            settings.setFrameRate(previewFps);

            onScreenModeChanged(true);

            // Two-pass is on only when the default push direction is vertical.
            settings.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);

            VideoCodec codec = VideoCodec.getSaved();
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
            fpsText = VideoCodec.getSaved().getName();

            if (AppConfig.isBoxDevice()) {
                ScreenResolution.getCamera2();

                settings.setDisplayWidth(outResolution.getWidth());
                settings.setDisplayHeight(outResolution.getHeight());
                HmLogger.logDebug(getLogTag(), "___set resulotion Camera2Width=" + mainResolution.getWidth() + ",Camera2Height=" + mainResolution.getHeight());
            }

            settings.setHardwareEncode(ShowLiveSettings.isHardwareEncode());

            settings.setProfile(VideoProfile.getSaved().getValue());

            settings.setRateControl(BitMode.getSaved().getValue());

            settings.setThreadCount(ThreadCount.getSaved().getValue());

            // The settings are written back only after every field has been set.
            service.setEncoderConfig(settings);

            StreamSettings audioSettings = service.getAudioSettings();

            // Without audio settings, the saved audio bitrate and sample rate are not applied.
            if (audioSettings != null) {
                AudioBitrate audioOut = AudioBitrate.getSaved();
                HmLogger.logDebug(getLogTag(), "___set audioOut =" + audioOut.getValue());
                audioSettings.setBitrate(audioOut.getValue());

                AudioSamplingRate samplingRate = AudioSamplingRate.getSaved();
                HmLogger.logDebug(getLogTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioSettings.setSampleRate(samplingRate.getValue());

                audioSettings.setEnabled(true);

                service.setAudioSettings(audioSettings);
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
                    HmLogger.logWarning(getLogTag(), "not save log");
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

            setSkinButtonSelected(service.isSkinSelected());
        }

        // The three source records are registered before the sources, encoder and audio are
        // prepared, in that order.
        if (service != null) {
            service.addSource(currentConfig);
            service.addSource(currentItem);
            service.addSource(draftItemThree);
            service.setLayers(new ArrayList<>());
            service.prepareSources();
            service.prepareEncoder();
            service.prepareAudio();

            // The service targets are appended to hostTargets; the list is not cleared first.
            hostTargets.addAll(service.getTargets());

            stopSnService();

            requestSourceSwitch(false);

            setPlayState(false);
            // The transport button appears if either audio or background music is allowed.
            if (audioAllowed || bgmEnabled) {

                mTransportBtnLyt.setVisibility(View.VISIBLE);
                updateTransport(false);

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
                    funcPanel.setHdmi1Checked(true);
                } else if (checkedInputSource == StreamSettings.InputSource.HDMI2) {
                    funcPanel.setHdmi2Checked(true);
                } else if (checkedInputSource == StreamSettings.InputSource.USB) {

                    if (AppConfig.usbUsesPhoneMic()) {
                        funcPanel.setPhoneMicChecked(true);
                    } else {
                        funcPanel.setUsbMicChecked(true);
                    }

                } else {
                    funcPanel.setPhoneMicChecked(true);
                }
            }

            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            // On other devices the phone mic is checked unless the preference was saved as false.
            if (PrefsStore.loadBooleanForDefault(PrefKey.phoneMicChecked, true)) {
                funcPanel.setPhoneMicChecked(true);
            } else {
                funcPanel.setOtherMicChecked(true);
            }

            mFullscreenBtnLyt.setVisibility(View.GONE);
        }

        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.refreshLayers();

            service.applyLiveSetting(ShowLiveSettings.getLiveOption());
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
}
