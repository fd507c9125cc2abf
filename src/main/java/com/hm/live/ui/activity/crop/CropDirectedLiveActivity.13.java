package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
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
import com.hm.live.ui.activity.conference.ModePickDialog;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.SubSourceBoxRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.base2.BaseCompatActivity;

import app.listener.AccountCallback;
import callback.CaptureCallback;
import callback.ControlCallback;
import callback.DecoderCallback;
import callback.DownloadCallback;
import callback.EncoderCallback;
import app.listener.ErrorCallback;
import callback.LayoutCallback;
import callback.LiveCallback;
import callback.LoginCallback;
import app.listener.MessageCallback;
import callback.MixerCallback;
import callback.ModeCallback;
import callback.NoticeCallback;
import callback.PlayerCallback;
import callback.ReportCallback;
import app.listener.RtmpCallback;
import callback.RtspCallback;
import callback.StateCallback;
import callback.SwitchCallback;
import callback.SyncCallback;
import callback.TimerCallback;
import callback.TouchCallback;
import callback.UploadCallback;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import control.LiveController;

import device.DeviceRecord;

import function.FunctionType;

import app.manager.VirtualGuideHelper;

import app.audio.type.InputType;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import listener.AtmosphereListener;
import listener.AudioListener;
import listener.BatteryListener;
import listener.BoardListener;
import listener.CameraListener;
import listener.ChannelListener;
import listener.ConnectionListener;
import listener.DanmuListener;
import app.listener.DeviceListener;
import listener.FilterListener;
import listener.GiftListener;
import app.dispatch.HdmiListener;
import listener.LogoListener;
import app.listener.NetworkListener;
import listener.OverlayListener;
import listener.PlayModeListener;
import listener.PreviewListener;
import listener.ProjectionListener;
import app.event.PushListener;
import app.listener.RecordListener;
import listener.ResolutionListener;
import listener.SceneListener;
import listener.SourceListener;
import listener.StorageListener;
import listener.StreamStateListener;
import listener.SubtitleListener;
import listener.TransportListener;
import listener.UsbListener;
import listener.VipListener;
import app.listener.VolumeListener;

import account.ChatMessage;
import message.NoticeMessage;

import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;

import notice.NoticeLevel;

import app.callback.OverlayController;

import cropbox.CropBoxDialog;
import app.crop.PicsDialog;
import app.crop.PptManager;
import app.crop.PptSettingsDialog;

import app.crop.CacheRecorder;

import remote.RemoteKeyListener;

import app.render.GlRenderThread;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import settings.EncodeProfile;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import settings.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import settings.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import settings.ThreadPolicy;
import app.model3.VideoCodec;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;

import app.util2.DlnaPresenter;
import util.FileHelper;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

/**
 * Live screen for the Crop director layout. It builds the overlay slots, encoder and audio
 * settings and starts preview, and receives the service, source and device callbacks listed here.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements PreviewListener, LiveCallback,
        SourceListener, PlayModeListener, StreamStateListener, ModeCallback, SwitchCallback, RtmpCallback,
        RtspCallback, SceneListener, RecordListener, EncoderCallback, DecoderCallback, MixerCallback,
        DanmuListener, GiftListener, FilterListener, CaptureCallback, PlayerCallback, MessageCallback,
        AudioListener, ReportCallback, SyncCallback, LayoutCallback, VolumeListener, BoardListener,
        ChannelListener, DeviceListener, ConnectionListener, PushListener, OverlayListener, TransportListener,
        SubtitleListener, ResolutionListener, HdmiListener, UsbListener, TimerCallback, CameraListener,
        LogoListener, AtmosphereListener, UploadCallback, DownloadCallback, AccountCallback, LoginCallback,
        NoticeCallback, ControlCallback, ProjectionListener, ErrorCallback, NetworkListener, StorageListener,
        BatteryListener, VipListener, StateCallback, TouchCallback, RemoteKeyListener {

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.atmosphere_btn_lyt)
    View mAtmosphereLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.text_name)
    TextView mLeftNameTextView;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;

    private Dialog waitDialog;
    private MagicFilterPopAdapter filterPopAdapter;
    LiveController liveController;
    private ScaleGestureDetector scaleGestureDetector;
    String liveAddress;
    private String channelId;
    private LiveAudioDialog audioPanel;
    private float scaleFactor;
    private Timer timer;
    private OverlayItem[] channelSlots;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> chatMessages;
    private String accountName;
    private String pendingSessionId;
    private SourceRecord currentSource;
    private String roomAddr;
    private ListSourceItemDialog sourceDialog;
    private long danmuStartTime;
    private long lastClickTime;
    private String leftName;
    private boolean transportSendEnabled;
    private boolean transportReceiveEnabled;
    private boolean activityPaused;
    private boolean previewStarted;
    private boolean levelResolutionMode;
    private String pendingSourceId;
    private CacheRecorder cacheRecorder;
    private String coverPath;
    PicsDialog picsDialog;
    private boolean remoteTouchAllowed;
    PptSettingsDialog pptSettingsDialog;
    boolean touchControlEnabled;
    VideoCodec videoCodec;
    OutputResolution outputResolution;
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
    private ModePickDialog modePickDialog;
    RemoteControlManager remoteControl;
    Timer refreshTimer;
    DanmuDialog danmuDialog;
    TimerTask refreshTimerTask;
    VipHolder vipHolder;
    int activeCount;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    OverlayController overlayController;
    private SourceRecord[] sourceArray;
    private ModeListAdapter boxAdapter;
    private List<DirectorScene> scenes = new ArrayList<>();
    private List<DirectorScene> selectedScenes = new ArrayList<>();
    List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
    //搜索到的设备列表
    private List<SubSourceBoxRecord> subSourceRecords = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    private boolean exitRequested = false;
    //视频参数
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int slotIndex = -1;
    private int cachedIndex = -1;
    private String codecName = "";
    private int minBitrate = 0;
    private int maxBitrate = 0;
    /**
     * Keys are slot indices: hasDlnaSource passes them straight to removeSourceAt.
     */
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();
    private Point screenSize = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    /**
     * Also passed to the remote control as its mode limit. The overlay setup builds six slots with
     * a literal 6, so both need to change together.
     */
    private int maxSources = 6;
    private Map<InputType, Boolean> sourceTypeFlags = new HashMap<>();
    private Point containerSize = new Point();
    private boolean sceneSwitching = false;
    private List<DeviceRecord> deviceRecords = new ArrayList<>();
    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Wires DLNA, remote control, channel and board controls, the six overlay slots and the full
     * encoder setup, then starts playback and, in directed mode, directing. Most steps need a
     * non-null service and are skipped without one.
     */
    @Override
    public void getIp() {
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refreshSources() {
                refreshSourceDialog();
            }

            // findAvailableSlot returns -1 when every slot is taken.
            @Override
            public boolean hasFreeSlot() {
                int slot = findAvailableSlot();
                return slot != -1;
            }

            @Override
            public boolean hasSource(String sourceId) {
                return containsSource(sourceId);
            }

            @Override
            public void onSourceRemoved(String sourceId) {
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
            @Override
            public boolean onSourceAdded(SourceRecord source) {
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
                @Override
                public View getDlnaButton() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSourceMap() {
                    return sourceById;
                }

                // Slot indices are collected first and removed afterwards, so removeSourceAt never
                // runs while the key set of sourceById is being walked. The dialog is refreshed in
                // both cases. The result is true only if at least one DLNA source was actually
                // removed.
                @Override
                public boolean hasDlnaSource() {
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
        initSourceMenu();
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
                    addSourceByType(1, pptPath);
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
        mLocalUsbVolume.useAltColors();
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
        showModePickDialog();
        // Only ACTION_DOWN while the black screen is on is consumed, and it switches the black
        // screen off. Every other event returns false and passes through.
        mBlackLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isBlackScreenOn()) {
                    HmLogger.logDebug(getClassTag(), "black layout onTouch");
                    setBlackScreen(false);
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
        if (deviceStatus.getBatteryLevel() > 0) {
            setElectricity(deviceStatus.getBatteryLevel());
        }

        mCodeBtn.setAlpha(0.5f);

        // Six overlay slots map to video ports 1..6, e.g. slot 0 -> port 1, slot 5 -> port 6. The
        // service gets them in that order.
        channelSlots = new OverlayItem[6];
        for (int i = 0; i < 6; i++) {
            channelSlots[i] = SourceHelper.createOverlayItem(getApplicationContext());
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
            showSoundPicker();
            createPptSource();
        }
        showImagePicker();
        createImageSource();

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
            FunctionRecord functionRecord = service.getFunctionRecord(FunctionType.nativeLogo);
            service.setCustomLogoVisible(false);
            // The custom logo is always hidden here. The default logo is hidden only when the
            // nativeLogo function is Opened, and logos are enabled in all cases.
            if (functionRecord != null && functionRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setDefaultLogoVisible(false);
            } else {
                service.setDefaultLogoVisible(true);

            }
            service.setLogoEnabled(true);

        }
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        containerSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + containerSize);
        initMainView();
        initSourceHolders();
        resetUi();


        PhoneResolution phoneResolution = PhoneResolution.getSaved();
        LegacyResolution usbCameraResolution = LegacyResolution.getSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbResolution = EncoderResolution.loadSaved();

        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbCameraResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbResolution.getOption().getNameRes()));
        if (service != null) {


            EncoderConfig config = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);
            // RTSP over TCP defaults to true when nothing has been saved.
            config.setRtspUseTcp(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            config.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());
            config.setMirrorAngle(SourceHelper.getMirrorAngle());
            PhoneResolution resolution = PhoneResolution.getScreenResolution();
            config.setScreenHeight(resolution.getHeight());
            config.setScreenWidth(resolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(resolution.getOption().getNameRes()));
            OutputResolution inputResolution = OutputResolution.degree0;
            config.setInputWidth(inputResolution.getWidth());
            config.setInputHeight(inputResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            config.setUsbEncoderHeight(usbResolution.getHeight());
            config.setUsbEncoderWidth(usbResolution.getWidth());
            config.setExternalHeight(externalResolution.getHeight());
            config.setExternalWidth(externalResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbResolution.getWidth() + ",height=" + usbResolution.getHeight());
            int usbEncoderRate = SourceHelper.getUsbEncoderInRate();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate);
            boolean autoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            config.setAutoFocus(autoFocus);
            if (AppConfig.isPhoneDevice()) {
                int degrees = value.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degrees);
                config.setPhoneDegree(degrees);
            }
            // Two bitrate tables exist. Level mode takes size and bounds from ResolutionLevel,
            // otherwise from the saved OutputResolution. minBitrate and maxBitrate are kept from
            // whichever was used, so they always match the chosen output size.
            if (levelResolutionMode) {
                ResolutionLevel mode = ResolutionLevel.fromValue(ResolutionLevel.getSavedValue());
                minBitrate = mode.getMinBitrate();
                maxBitrate = mode.getMaxBitrate();
                int bitRate = SourceHelper.getLevelBitrate();
                config.setBitrate(bitRate);
                config.setOutputWidth(mode.getWidth());
                config.setOutputHeight(mode.getHeight());


                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitRate + ",width=" + mode.getWidth() + ",height=" + mode.getHeight());
            } else {

                OutputResolution savedResolution = OutputResolution.fromValue(OutputResolution.getSavedValue());
                minBitrate = savedResolution.getMinBitrate();
                maxBitrate = savedResolution.getMaxBitrate();
                int outBit = SourceHelper.getOutputBitrate();
                config.setBitrate(outBit);
                config.setOutputWidth(savedResolution.getWidth());
                config.setOutputHeight(savedResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + outBit + ",width=" + savedResolution.getWidth() + ",height=" + savedResolution.getHeight());
            }


            // FEC uses one saved rate for both sending and receiving.
            if (AppConfig.supportFec()) {
                FecRate fecRate = FecRate.getFecRate();
                config.setFecSendRate(fecRate.getFecValue());
                config.setFecRecvRate(fecRate.getFecValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setOutputFps(outFps);
            int fps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + fps);
            config.setPreviewFps(fps);
            // Playback is enabled here before the codec check, which may disable it again.
            handlePlayChanged(true);
            config.setVertical(PushDirection.getDefault() == PushDirection.vertical);
            OutputResolution currentResolution = outputResolution;
            // The codec check runs after handlePlayChanged(true), so either branch below can turn
            // playback back off. Case one: the resolution is anything but degree4 or degree3, or
            // the codec is not H.264. Then only a right-angle rotation with H.265 disables
            // playback and adds source type 12. Case two: degree4 or degree3 with H.264. That pair
            // is switched to H.265 unless allow4kH264 is set.
            if ((currentResolution != OutputResolution.degree4 && currentResolution != OutputResolution.degree3) || videoCodec != VideoCodec.H264) {
                if (SourceHelper.isRotationRightAngle(currentResolution) && videoCodec == VideoCodec.H265) {

                    handlePlayChanged(false);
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
                        addSourceByType(12, null);
                    }

                }
            } else if (!AppConfig.allow4kH264) {
                HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                // videoCodec is overwritten here. Everything after this point (setCodec, the
                // RTSP-S button, codecName) sees the converted codec, not the saved one.
                videoCodec = VideoCodec.H265;
                handlePlayChanged(false);
            }
            // This must stay after the conversion above, or the encoder would be configured with
            // the codec the user picked rather than the one actually allowed.
            config.setCodec(videoCodec.getValue());
            // The RTSP-S button is hidden whenever the final codec is H.265.
            if (videoCodec == VideoCodec.H265) {
                mRtspSBtnLyt.setVisibility(View.GONE);

            }
            codecName = videoCodec.getName();
            if (AppConfig.isHdmiDevice()) {
                PhoneResolution.getCamera2Resolution();
                // The Camera2 size is taken from outputResolution, not from the phone resolution
                // loaded above.
                config.setCamera2Width(outputResolution.getWidth());
                config.setCamera2Height(outputResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());

            }
            config.setAutoBitrate(ShowLiveSettings.isAutoBitChecked());
            config.setProfile(EncodeProfile.getSaved().getValue());
            config.setBitMode(BitMode.getSelected().getMode());
            config.setThreadPolicy(ThreadPolicy.getSaved().getValue());
            // All the config setters above run before this single apply. A new encoder setting
            // belongs above this line.
            service.applyEncoderConfig(config);
            //音频设置
            StreamSettings audio = service.getAudioSettings();
            if (audio != null) {
                AudioBitrate audioBitrate = AudioBitrate.getSaved();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getBitrate());
                audio.setBitrate(audioBitrate.getBitrate());
                AudioSamplingRate audioSamplingRate = AudioSamplingRate.getSaved();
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
                    File logDir = FileHelper.getDlogDir(getApplicationContext());
                    res = service.openDanmuWithLog(getApplicationContext(), null, roomAddr, logDir.getAbsolutePath(), "" + danmuStartTime);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    res = service.openDanmu(getApplicationContext(), null, roomAddr);
                }
                // Failure to open danmu is not fatal. It only adds a warn-level notice and setup
                // continues.
                if (!res) {
                    addNotice(new NoticeMessage(NoticeLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }
            if (service != null) {
                updateInputState(InputType.USB_Device, service.isUsbDeviceConnected());
                updateInputState(InputType.USB_Camera, service.isUsbCameraConnected());
                updateInputState(InputType.USB_Camera2, service.isInputConnected(InputType.USB_Camera2));
                updateInputState(InputType.USB_Camera3, service.isInputConnected(InputType.USB_Camera3));
                updateInputState(InputType.USB_Camera4, service.isInputConnected(InputType.USB_Camera4));
                hdmi1Connected = service.isHdmi1Connected();
                hdmi2Connected = service.isHdmi2Connected();
                SelectableItem selectableItem = service.getBackground();
                if (selectableItem != null) {
                    setBackgroundImage(selectableItem.getName());
                }


            }
            updateOutputMode(service.getOutputMode());
        }

        refreshSlotState(false);

        if (AppConfig.supportHdmiOut) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);

        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            service.setCapacityAlarmSize(ShowLiveSettings.getCapacityAlarmSize());
        }

        // Playback and recording start in their off state.
        startPlayback(false);
        updateRecordState(false);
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
                StreamSettings.InputSource input = service.getAudioInput();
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
                    service.reconnect();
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
                        service.startDirecting();
                    }
                }
            });
            updateHdmiState(hdmi1Connected, hdmi2Connected);

        } else if (service != null) {
            for (SourceRecord source : sourceArray) {
                service.addSource(source);
            }
            service.setSubSources(new ArrayList<>());
            service.resetSources();
            service.resetOverlays();
            service.setMixEnabled(false);
            deviceRecords.addAll(service.getDeviceRecords());
            refreshDeviceList();
            service.sendReady();
        }

        if (touchControlEnabled) {
            applyTouchControl(false);
        }

        if (!AppConfig.supportAtmosphere) {
            mAtmosphereLyt.setVisibility(View.GONE);
        }

        loadAtmosphereItems();
        initBottomBar();
    }

}
