package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.listener.AccountListener;
import callback.ChatListener;
import app.listener.ConferenceListener;
import app.listener.DeviceCapabilityListener;
import callback.DeviceInfoListener;
import callback.DirectorListener;
import app.listener.HeaderCallback;
import callback.ItemCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.KeyValueListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.PairCallback;
import app.listener.PairListener;
import callback.PlanListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import callback.SceneListener;
import app.listener.SoundEffectListener;
import callback.StateCallback;
import callback.SurfaceCallback;
import callback.TextChangeListener;
import app.listener.TextKeysListener;
import account.ChatMessage;
import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.config2.AppConfig;
import config.LicenseInfo;
import app.config2.PrefKey;
import danmaku.DanmakuManager;
import app.listener.DeviceListListener;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import comment.GiftManager;
import app.util2.DensityUtils;
import app.util2.DlnaPresenter;
import helper.FileUtils;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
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
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StateListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.listener.TripleStringCallback;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import listener.VideoSettingsListener;
import app.dispatch.VideoViewListener;
import message.MessageLevel;
import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import model.EncodeProfile;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import model.IntentKey;
import model.KeyFrameInterval;
import model.OptionItem;
import app.model3.OutputResolution;
import model.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.UsbResolution;
import app.model3.VideoCodec;
import plan.PlanManager;
import ppt.PptLoader;
import app.crop.PptManager;
import ppt.PptViewer;
import projection.ProjectionHelper;
import app.render.GlRenderThread;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import stats.StatsReporter;
import stream.AudioSettings;
import app.feed.model.MediaRecord;
import stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.net.task.DeviceType;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * Directed-live screen that hosts the source slots and the push, record and overlay controls, and
 * serves as listener for the service's many callbacks.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        VideoSettingsListener, FlagListener, RectListener, PlanListener, ChatListener, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, SurfaceCallback, TextChangeListener, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairCallback, ModeRecordListener, IntTextListener,
        PairListener, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpStateListener, ConferenceListener, SceneListener,
        DirectorListener, StateListener, ItemCallback, TripleListener, FinishListener, HdmiListener, CaptureSink,
        KeyEventListener, TextKeysListener, DeviceInfoListener, DeviceListListener, DeviceCapabilityListener,
        MessageListener, TripleStringCallback, KeyValueListener, StateCallback {
    /**
     * This caps the number of source slots. The logo overlay array is sized to it.
     */
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.left_view)
    LinearLayout mLeftView;
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;

    /**
     * 黑屏蒙版
     */
    @BindView(R.id.black_layout)
    View mBlackLayout;
    /**
     * 白板触摸
     */
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    /**
     * 白板
     */
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;

    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.left_name_layout)
    View mLeftNameLayout;
    @BindView(R.id.left_name_text)
    TextView mLeftNameTextView;
    @BindView(R.id.left_name_code)
    View mLeftNameCode;

    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    ImageView vipImage;
    TextView vipText;
    private SurfaceView surfaceView;
    private boolean containerMeasured;
    private ScaleGestureDetector scaleDetector;
    boolean controlsShown = true;
    private int leftMargin;
    private int bottomMargin;
    private int rightMargin;

    VoteDialog voteDialog;
    boolean touching = false;
    private List<SceneConfig> scenes = new ArrayList<>();
    private List<SceneConfig> selectedScenes = new ArrayList<>();

    Timer scrollTimer;
    TimerTask scrollTask;

    boolean touchAvailable;

    private TimerTask elapsedTask;
    private long startTime;
    private long lastTickTime;
    private GiftManager giftManager;
    private Animation animation;
    MagicFilterRecyclerAdapter filterAdapter;
    private GameDialog gameDialog;
    private Dialog confirmDialog;
    private Dialog tipDialog;
    private LiveAudioDialog funcPanel;
    private ListSourceItemDialog sourceDialog;
    RemoteControlManager cacheHelper;
    private Timer pollTimer;
    private Timer uiTimer;
    StatsReporter statsReporter;
    private List<OverlayItem> overlays;
    private String pendingAddr;
    private String danmuUrl;
    private String leftNameText;
    private String leftNameCode;
    private OptionItem[] optionArray;

    RecyclerView.ItemDecoration itemDecoration;
    private PptLoader pptLoader;
    DirectedOsAdapter3 osAdapter;
    DanmakuManager danmakuManager;
    private Dialog promptDialog;
    private boolean canTransport;
    private boolean canTransportAlt;
    private boolean touchLocked;
    private float lastTouchX;
    private OverlayItem[] cachedLogos;
    private float lastTouchY;
    private boolean isRecordingMode;
    private int touchStartX;
    private String channelName;
    private int touchStartY;
    private SourceRecord firstSource;
    private SourceRecord secondSource;
    private boolean hasTrial;
    private SourceRecord thirdSource;
    private SourceRecord fourthSource;
    VideoCodec videoCodec;
    OutputResolution pushResolution;
    InteractRoomController interactPanel;
    boolean deviceReady;
    private boolean hasAudioInput;
    private boolean hasAudioOutput;
    private int selectedIndex;
    private PlanManager planManager;
    PptViewer pptViewer;
    boolean pptReady;
    ProjectionHelper projectionHelper;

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
            public void onDismiss() {
                hideSourceItemDialog();
            }

            @Override
            public boolean hasFreeSlot() {
                // findFirstFreeSlot returns -1 when all slots are occupied.
                return findFirstFreeSlot() != -1;
            }

            @Override
            public boolean containsSource(String id) {
                return hasItemWithId(id);
            }

            @Override
            public void removeSource(String id) {
                // Unknown ids are ignored. Removal happens only when a slot holds the id.
                int index = findSlotById(id);
                if (index != -1) {
                    removeItem(index);
                }
            }

            @Override
            public boolean addSource(SourceRecord source) {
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
                public View getButton() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return itemMap;
                }

                @Override
                public boolean clearSources() {
                    // Indices are collected in a first pass and removed in a second, so the
                    // key-set iterator has finished before any slot is removed. Every entry's
                    // source must be non-null, because its tag is read with no check.
                    List<Integer> indices = new ArrayList();
                    Iterator iterator = itemMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        int count = (Integer) iterator.next();
                        SourceRecord source = (SourceRecord) itemMap.get((int) count);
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
                public void refreshDialog() {
                    sourceDialog.setKindSelected(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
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
        cacheHelper.setMaxMode(fullscreenAnchor);
        cacheHelper.setScreenType(DirectorLayout.Horizontal);
        cacheHelper.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                refreshControls();
            }

            @Override
            public void onModeSelected(DirectorScene scene) {
                SceneConfig defaultMode = SceneFactory.createDefaultScene(scene);
                DirectedLiveActivity3.this.onModeSelected(defaultMode);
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
                releaseResources();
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
            interactPanel.setHandler(messageHandler);
            interactPanel.setPositionManager(new InteractRoomController.PositionManager() {
                @Override
                public void onMessage(String text) {
                }

                @Override
                public boolean addSource(int index, SourceRecord source) {
                    assignSourceToSlot(index, source);
                    // A slot is assigned directly at the given index and always reports success,
                    // with no free-slot or login check.
                    return true;
                }

                @Override
                public void removeSource(int index) {
                    removeItem(index);
                }

                @Override
                public boolean isOccupied(int index) {
                    return hasSource(index);
                }

                @Override
                public InteractRoomController.PositionView getPositionView(int index) {
                    return getViewHolder(index);
                }

                @Override
                public SourceRecord getSource(int index) {
                    return getSourceAt(index);
                }

                @Override
                public void resetPosition(int index) {
                    resetViewHolder(index);
                }

                @Override
                public int findPosition(String id) {
                    return findSlotById(id);
                }

                @Override
                public int findKey(int index) {
                    return findKeyByValue(index);
                }

                @Override
                public int locatePosition(int index) {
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
                public void onClose() {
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
                public void onTouchStart() {

                }

                @Override
                public void onTouchEnd() {

                }

                @Override
                public void onStroke() {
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

        projectionHelper = new ProjectionHelper();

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
            LicenseInfo licenseInfo = this.service.getLicenseInfo();
            boolean jFlag = false;
            if (licenseInfo != null) {
                if (LicenseInfo.Status.Expired == licenseInfo.getStatus() || LicenseInfo.Status.Opened == licenseInfo.getStatus()) {
                    jFlag = true;
                }
            }
            if (jFlag && AppConfig.freeTrialEnabled) {
                hasTrial = true;
            }
        }
        // Battery level is applied only when positive, so 0 or negative values leave the indicator
        // unchanged.
        if (app.getElectricity() > 0) {
            setElectricity(app.getElectricity());
        }
        mCodeBtn.setAlpha(.5f);
        // There is one text-ad overlay per slot, with ids starting at 1. For example, four slots
        // get ids 1 to 4. The whole list is handed to the service at once.
        cachedLogos = new OverlayItem[MAX_VIEW_COUNT];
        List<OverlayItem> logWatermarks = new ArrayList();

        for (int i = 0; i < MAX_VIEW_COUNT; ++i) {
            if (i < MAX_VIEW_COUNT) {
                cachedLogos[i] = SourceHelper.createTextAdRecord(this.getApplicationContext());
                cachedLogos[i].setId(i + 1);
                logWatermarks.add(cachedLogos[i]);
            }
        }
        if (this.service != null) {
            this.service.setLogoOverlays(logWatermarks);
        }

        if (AppConfig.directedEnabled) {
            initTextPlans();
            checkVirtualGuide();
        }
        initAudioList();
        startVirtualGuide();
        // This needs hasTrial, which is set from the license above, so the license check must run
        // first. The touch button appears only with multi-source on, exactly one record, that
        // record a mirror URL, and an active trial.
        if (recordList == null || recordList.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            // get(0) cannot fail here, because this branch runs only when recordList is non-empty.
            if (AppConfig.multiSourceEnabled() && UrlUtils.isMirrorUrl(recordList.get(0).getUrl()) && hasTrial && recordList.size() == 1) {
                touchAvailable = true;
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
            FunctionRecord logoRecord = this.service.getFunctionRecord(DeviceType.nativeLogo);
            this.service.setCustomLogoEnabled(false);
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

        // The fullscreen state is read before calculateLayout, which runs with it.
        isFullscreen = ScreenUtils.isFullscreen(this.getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + this.isFullscreen);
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
                    giftCount = (containerPoint.y - DensityUtils.dp2px(getApplicationContext(), 60.0F)) / DensityUtils.dp2px(getApplicationContext(), 55.0F);
                    if (giftCount <= 0) {
                        giftCount = 1;
                    }
                    HmLogger.logDebug(getClassTag(), "giftCount=" + giftCount);
                    HmLogger.logDebug(getClassTag(), "leftMargin=" + leftMargin + ",bottomMargin=" + bottomMargin + ",rightMargin=" + rightMargin);
                    // The focus region is recomputed only if a surface already exists. It then
                    // uses the container size just measured.
                    if (surfaceView != null) {
                        HmLogger.logDebug(getClassTag(), "update size after______________");
                        updateFocusRegion();
                    }
                }
                return true;
            }
        });
        resetView();
        /**phone的分辨率*/
        PhoneResolution phoneResolution = PhoneResolution.getCurrent();
        /**usb的分辨率*/
        UsbResolution usbResolution = UsbResolution.getCurrent();
        ExternalResolution externalResolution = ExternalResolution.getCurrent();
        EncoderResolution encoderResolution = EncoderResolution.getCurrent();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getLevel().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getLevel().getNameRes()));

        if (this.service != null) {
            StreamSettings streamSettings = this.service.getStreamSettings();
            // Defaults are applied first. Every setter below then overrides them, and nothing
            // reaches the service until applyStreamSettings.
            LiveUtils.applyStreamDefaults(streamSettings);
            // RTSP runs over TCP unless the preference was explicitly saved as false.
            streamSettings.setRtspUseTcp(PrefsStore.loadBoolean(PrefKey.rtspUseTcp, true));
            if (AppConfig.isSimpleMode()) {
                streamSettings.setSimpleMode(true);
            }
            StreamSettings.Transition transition = SourceHelper.getTransition();
            streamSettings.setTransition(transition);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transition.toString());
            streamSettings.setTransitionDuration(SourceHelper.getTransitionDuration());
            PhoneResolution screenResolution = PhoneResolution.getScreen();
            streamSettings.setScreenHeight(screenResolution.getHeight());
            streamSettings.setScreenWidth(screenResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(screenResolution.getLevel().getNameRes()));

            streamSettings.setOutputWidth(pushResolution.getWidth());
            streamSettings.setOutputHeight(pushResolution.getHeight());

            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            streamSettings.setUsbEncoderHeight(encoderResolution.getHeight());
            streamSettings.setUsbEncoderWidth(encoderResolution.getWidth());
            streamSettings.setExternalHeight(externalResolution.getHeight());
            streamSettings.setExternalWidth(externalResolution.getWidth());

            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            //usb encoder
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());
            int inRate = SourceHelper.getUsbEncoderInRate();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inRate);

            boolean auto = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + auto);
            streamSettings.setAutoFocus(auto);

            if (AppConfig.isPhoneRotationEnabled()) {
                int phoneDegree = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + phoneDegree);
                streamSettings.setPhoneDegree(phoneDegree);
            }
            //录屏
            if (this.isRecordingMode) {
                ResolutionLevel resolutionLevel = ResolutionLevel.fromValue(ResolutionLevel.getSavedValue());
                minBitrate = resolutionLevel.getMinBitrate();
                maxBitrate = resolutionLevel.getMaxBitrate();

                int pphWidth = resolutionLevel.getWidth();
                int pphHeight = resolutionLevel.getHeight();
                int outBit = SourceHelper.getRecordBitrate();
                streamSettings.setOutBitrate(outBit);
                streamSettings.setEncodeWidth(pphWidth);
                streamSettings.setEncodeHeight(pphHeight);

                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + pphWidth + ",height=" + pphHeight);

            } else {
                //rtmp
                OutputResolution outputResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
                minBitrate = outputResolution.getMinBitrate();
                maxBitrate = outputResolution.getMaxBitrate();
                int bit = SourceHelper.getOutBitrate();
                streamSettings.setOutBitrate(bit);
                streamSettings.setEncodeWidth(outputResolution.getWidth());
                streamSettings.setEncodeHeight(outputResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + bit + ",width=" + outputResolution.getWidth() + ",height=" + outputResolution.getHeight());


            }
            if (AppConfig.isFecEnabled()) {
                FecRate fecRate = FecRate.getCurrent();
                // The same FEC rate is used for sending and receiving.
                streamSettings.setFecSendRate(fecRate.getValue());
                streamSettings.setFecRecvRate(fecRate.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            streamSettings.setOutFps(outFps);
            int previewFps = PreviewFps.getCurrent().getValue();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            streamSettings.setPreviewFps(previewFps);
            // The background image is enabled by default. The 4K and high-resolution H.265
            // branches below may turn it off again.
            setBackgroundImage(true);
            boolean vFlag = PushDirection.getCurrent() == PushDirection.vertical;
            streamSettings.setVertical(vFlag);
            // 4K output with H.264 is switched to H.265 unless 4K H.264 is allowed
            if ((pushResolution == OutputResolution.degree4 || pushResolution == OutputResolution.degree3)
                    && videoCodec == VideoCodec.H264) {
                if (!AppConfig.allow4kH264) {
                    HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                    videoCodec = VideoCodec.H265;
                    setBackgroundImage(false);
                }
            } else if (SourceHelper.isHighResolution(pushResolution) && videoCodec == VideoCodec.H265) {
                setBackgroundImage(false);
                if (recordList.size() > 0) {
                    boolean found = false;
                    for (MediaRecord record : recordList) {
                        if (UrlUtils.supportsH265(record.getUrl())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        showPrompt(12, null);
                    }
                }
            }
            // This takes effect after any 4K switch above. codecId follows the same final codec.
            streamSettings.setVideoCodec(videoCodec.getValue());
            codecId = videoCodec.getId();

            if (AppConfig.multiSourceEnabled()) {
                PhoneResolution.reload();
                streamSettings.setCamera2Width(pushResolution.getWidth());
                streamSettings.setCamera2Height(pushResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }
            streamSettings.setAutoBitrate(ShowLiveSettings.isAutoBitChecked());
            streamSettings.setEncodeProfile(EncodeProfile.getCurrent().getValue());
            streamSettings.setBitMode(BitMode.getCurrent().getValue());
            streamSettings.setKeyFrameInterval(KeyFrameInterval.getCurrent().getValue());

            // The settings are pushed to the service only after all fields, including the final
            // codec, are set.
            this.service.applyStreamSettings(streamSettings);

            AudioSettings audioSettings = this.service.getAudioSettings();
            if (audioSettings != null) {
                AudioBitrate audioBitrate = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                audioSettings.setBitrate(audioBitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioSettings.setSamplingRate(samplingRate.getValue());
                audioSettings.setEnabled(true);
                this.service.applyAudioSettings(audioSettings);
            }
            this.service.setFilePauseCheck(PrefsStore.getBoolean(PrefKey.filePauseCheck));

            setSourceFlags();
            if (danmuUrl != null) {
                DamuState damuState = DamuState.fromValue(DamuState.getDamuCheckState());
                // -1 marks "no log". Any earlier lastTickTime is discarded when the danmu check
                // state is not open, and the non-logging open is used.
                if (damuState != DamuState.open) {
                    lastTickTime = -1;
                }

                boolean opened = false;
                if (lastTickTime != -1) {
                    File folder = FileUtils.getLogDir(this.getApplicationContext());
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
                    ChatMessage msg = new ChatMessage(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu));
                    addDanmaku(msg);
                }
            }

            if (this.service != null) {
                updateEnabledState(InputType.USB_Device, this.service.isUsbDeviceConnected());
                updateEnabledState(InputType.USB_Camera, this.service.isUsbCameraConnected());
                updateEnabledState(InputType.USB_Camera2, this.service.isInputConnected(InputType.USB_Camera2));
                updateEnabledState(InputType.USB_Camera3, this.service.isInputConnected(InputType.USB_Camera3));
                updateEnabledState(InputType.USB_Camera4, this.service.isInputConnected(InputType.USB_Camera4));
                hasAudioInput = this.service.hasAudioInput();
                hasAudioOutput = this.service.hasAudioOutput();

                SelectableItem defaultItem = this.service.getSelectedItem();
                if (defaultItem != null) {
                    selectDefaultItem(defaultItem.getId());
                }
            }
            applyCurrentLayout(this.service.getLayout());
        }
        refreshWithFlag(false);
        //HDMI OUT
        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }
        if (this.service != null) {
            this.service.setOutputMode(ShowLiveSettings.getOutputMode());
        }
        updatePushState(false);
        updatePlayButton(false);

        // The transport button shows if either transport flag is set.
        if (canTransport || canTransportAlt) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        if (AppConfig.multiSourceEnabled()) {
            if (this.service != null) {
                AudioSettings.InputSource inputSource = this.service.getAudioInput();
                // HDMI1 and HDMI2 select their own inputs. USB selects the phone mic when the USB
                // mic option is on, and the USB input otherwise. Any other source, including null,
                // falls back to the phone mic.
                if (inputSource == AudioSettings.InputSource.HDMI1) {
                    funcPanel.selectHdmi1(true);
                } else if (inputSource == AudioSettings.InputSource.HDMI2) {
                    funcPanel.selectHdmi2(true);
                } else if (inputSource == AudioSettings.InputSource.USB) {
                    if (AppConfig.isUsbMicEnabled()) {
                        funcPanel.selectPhoneMic(true);
                    } else {
                        funcPanel.selectUsbInput(true);
                    }
                } else {
                    funcPanel.selectPhoneMic(true);
                }
            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        } else {
            // The phone mic is the default when the preference was never saved.
            if (PrefsStore.loadBoolean(PrefKey.phoneMicChecked, true)) {
                funcPanel.selectPhoneMic(true);
            } else {
                funcPanel.selectExternalMic(true);
            }
            mFullscreenBtnLyt.setVisibility(View.VISIBLE);
        }
        if (isNetworkSource()) {
            setPreviewState(ViewState.loading);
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
                        service.reconnect();
                    }

                }
            });
            setFullContainer(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (service != null) {
                        service.startNetworkPlay();
                    }
                }
            });
            updateHdmiEnabledState(hasAudioInput, hasAudioOutput);
            mAudioLyt.setVisibility(View.VISIBLE);
        } else {
            mAudioLyt.setVisibility(View.GONE);
            // For a local setup, the four network sources are removed and the source list, players
            // and audio mixer are reset before saved interactions are loaded and started.
            if (this.service != null) {
                this.service.removeSource(firstSource);
                this.service.removeSource(secondSource);
                this.service.removeSource(thirdSource);
                this.service.removeSource(fourthSource);
                this.service.setSources(new ArrayList<>());
                this.service.resetSources();
                this.service.resetPlayers();
                this.service.resetAudioMixer();
                interactionList.addAll(this.service.getInteractions());
                showInteractions();
                this.service.startInteraction();
            }
            applyBorderCheck();
        }
        if (touchAvailable) {
            setCaptureHelper(false);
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
            initSimpleMode();
            updateSimpleModeButtons();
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
}
