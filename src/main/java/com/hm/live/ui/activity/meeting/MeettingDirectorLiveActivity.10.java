package com.hm.live.ui.activity.meeting;

import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;

import app.listener.AccountListener;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.listener.CallbackD;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import callbacks.PreviewListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener2;
import callbacks.SceneListener;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import callbacks.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.v88.ModePickDialog3;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.audio.type.InputType;
import app.audio.type.OpenState;

import function.FunctionType;

import helpers.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import layout.LayoutItem;
import layout.MeetingLayout;

import app.dispatch.CaptureSink;
import listeners.ChannelListener;
import app.dispatch.ClearListener;
import app.dispatch.FileListener;
import app.dispatch.FlagIndexListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.dispatch.MessageListener;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.ResetListener;
import app.listener.RtmpListener;
import listeners.StateListener;
import app.dispatch.TextListener;
import app.listener.TextListener2;

import media.MediaHelper;

import mode.ModeAdapter;

import registry.SourceRegistry;

import app.util3.LiveReporter;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import settings.AudioInputSetting;
import app.model3.AudioSamplingRate;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.OutputResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import settings.ResolutionSetting;
import settings.ScreenResolution;
import settings.UsbResolution;

import sources.SourceManager;
import sources.SourceSelector;

import state.ServerState;

import store.ServerStateStore;

import app.device.model.AudioConfig;
import app.stream.SourceRecord;
import stream.StreamChannel;
import app.stream.StreamSettings;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import util.MeetingLayoutHelper;
import app.util2.ScreenUtils;
import util.SettingsHelper;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Meeting director screen. It holds the source slots, the layout helper, the streaming channels
 * and the optional touch board, DLNA, interact and remote-control parts. It is also the listener
 * for the service events it implements.
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, SizeListener, FlagListener, RectListener, ReservedListener, DeviceHelper, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, UserViewListener, SoundEffectListener, AccountListener, ReportListener2, RtmpListener2, CallbackD, ListChangeListener, ItemListener, StateListener, TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, FlagIndexListener, TextListener, IndexedListener, MessageListener, TextKeyTypeListener, RtmpListener, NoticeListener, TimeListener, RangeListener, SurfaceListener, PreviewListener, ChannelListener, SceneListener {

    private String title;
    private LiveAudioDialog audioDialog;
    private SourceManager sourceManager;
    ModePickDialog3 modePickDialog;
    private ScaleGestureDetector scaleDetector;
    private SourceListItemDialog sourceListDialog;
    private long startTime;
    private float pinchScale;
    private Timer elapsedTimer;
    private TimerTask elapsedRefreshTask;
    private long elapsedTime;
    private int pendingIndex;
    private int pendingMode;
    private long lastClickTime;
    private String pushUrl;
    ResolutionSetting resolutionSetting;
    OutputResolution outputResolution;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private SurfaceView previewSurface;
    private boolean zoomEnabled;
    MeetingInteractPresenter conferenceController;
    private MediaHelper mediaHelper;
    MeetingLayoutHelper layoutHelper;
    @BindView(com.hm.live.R.id.board_btn)
    View mBoardBtn;
    @BindView(com.hm.live.R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(com.hm.live.R.id.board_btn_lyt)
    View mBoardLyt;
    @BindView(com.hm.live.R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(com.hm.live.R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(com.hm.live.R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.logo_btn)
    View mLogoBtn;
    @BindView(com.hm.live.R.id.text_name)
    TextView mNameTextView;
    @BindView(com.hm.live.R.id.play_btn)
    TextView mPlayBtn;
    SourceRegistry sourceRegistry;
    Timer refreshTimer;
    boolean refreshing;
    TimerTask refreshTask;
    private SourceRecord primarySource;
    private boolean sourcesLoaded;
    private SourceRecord secondarySource;
    private int currentMode;
    MeetingVideoModeDialog videoModeDialog;
    private int selectedChannel;
    private StreamChannel[] channels;
    ModeAdapter modeAdapter;
    private int channelIndex;
    boolean firstStart = true;
    /**
     * The index fields start at -1 until an index is chosen.
     */
    private int selectedIndex = -1;
    private List<LayoutItem> layoutItems = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private boolean closing = false;
    String statusText = "";
    private int playingIndex = -1;
    private int focusIndex = -1;
    private int layoutIndex = -1;
    private int hdmiIndex = -1;
    private int usbIndex = -1;
    private String resolutionName = "";
    private int bitrateMin = 0;
    private int bitrateMax = 0;
    private boolean showTips = true;
    private MediaProjectionManager projectionManager = null;
    private Point containerSize = new Point();
    private Point screenSize = new Point();
    private boolean fullscreen = false;
    MeetingLayout layoutMode = MeetingLayout.Meeting4Line;
    private Map<InputType, Boolean> currentDevices = new HashMap<>();
    private Point boardSize = new Point();
    private Point fullscreenSize = new Point();
    int initialSourceCount = 6;
    /**
     * With initialSourceCount at 6 this gives 10 - 6 = 4 channels. It is computed once when the
     * field is initialized, so changing initialSourceCount afterwards does not change it.
     */
    int channelCount = 10 - initialSourceCount; // 通道个数
    DlnaPresenter displayController = new DlnaPresenter();
    private boolean paused = false;
    private boolean badNetTipsEnabled = false;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Pinch gesture handler. Spreading switches to fullscreen and pinching leaves it, but only
     * while zoomEnabled is set.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled) {
                float scale = detector.getScaleFactor();

                // 只有明显的缩放才切换全屏状态
                if (scale != 1.0f) {
                    // Factors between 0.99 and 1.01 are a dead band. A factor of 1.005, for
                    // example, changes nothing.
                    if (scale > 1.01) {
                        setFullScreen(true);
                    } else if (scale < 0.99) {
                        setFullScreen(false);
                    }
                }
            }

            // This returns true even when zoom is off, so the detector never builds up movement
            // across events. Each event's factor must cross the 1% band on its own.
            return true;
        }
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        displayController.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131298292)
    public void clickDirectedNextBtn(View view) {
        showOsLayout(!mLogoBtn.isSelected());
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        // HDMI out is toggled only while the service is connected. Otherwise the selection is left
        // as it is.
        if (checkServiceConnected()) {
            setHdmiOutSelected(!isHdmiOutSelected());
        }
    }

    @OnClick(2131298574)
    public void clickPlay() {
        // Play does nothing unless the login check passes.
        if (!LiveUtils.checkLoginUnlessSkipped(this, false))
            return;

        // Without bad-network tips the push goes through handleAction 23 with the push address.
        // With them, pushing starts directly.
        if (!badNetTipsEnabled) {
            handleAction(23, getThrPushAddr());
        } else {
            startPushing();
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showSettings();
    }

    @OnClick(2131299791)
    public void clickVolumeLockBtn() {
        audioDialog.toggleVolumeLock();
    }

    @OnClick(2131298341)
    public void clickmode() {
        DialogHelper.showDialogSafely(videoModeDialog);
    }

    @Override
    public void init() {
        initStatsOverlay();
        if (AppConfig.hasTouchBoard) {
            mBoardLayout.setLocal(true);
            mBoardLyt.setVisibility(View.VISIBLE);
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.setiTouchBoradLayout(new TouchBoardLayout.Callback() {
                @Override
                public void onClose() {
                    // board() runs only while the board button is selected. Closing the board
                    // panel when the button is off does nothing.
                    if (MeettingDirectorLiveActivity.this.mBoardBtn.isSelected()) {
                        MeettingDirectorLiveActivity.this.board();
                    }
                }

                @Override
                public void onFullscreen() {
                    MeettingDirectorLiveActivity.this.clickContainerFullscreenBtn();
                }
            });
            mBoardLayout.setiTouchBoard(new TouchBoard.TouchListener() {
                @Override
                public void onTouchStart() {}

                @Override
                public void onTouchMove() {}

                @Override
                public void onTouchEnd() {}
            });
        } else {
            mBoardLyt.setVisibility(View.GONE);
            mBoardLayout.setVisibility(View.GONE);
        }
        mPlayBtn.setVisibility(View.GONE);
        displayController.setSourceCallback(new DlnaPresenter.SourceCallback() {
            @Override
            public void onPrepare() {
                MeettingDirectorLiveActivity.this.dismissDialog();
                // The flag is set before initSource, so a repeated onPrepare never initializes the
                // local stream twice.
                if (!MeettingDirectorLiveActivity.this.getLayoutConfig().isLocalStreamInit()) {
                    MeettingDirectorLiveActivity.this.getLayoutConfig().setLocalStreamInit(true);
                    MeettingDirectorLiveActivity.this.initSource();
                }
            }

            @Override
            public boolean hasEmptySlot() {
                // findEmptySlot returns -1 when every slot is taken.
                return MeettingDirectorLiveActivity.this.findEmptySlot() != -1;
            }

            @Override
            public boolean containsSource(String address) {
                return MeettingDirectorLiveActivity.this.sourceRegistry.contains(address);
            }

            @Override
            public void onRemoveSource(String address) {
                int index = MeettingDirectorLiveActivity.this.sourceRegistry.indexOf(address);
                // An address that is not registered gives -1, and nothing is removed.
                if (index != -1) {
                    MeettingDirectorLiveActivity.this.removeSource(index);
                }
            }

            @Override
            public boolean onAddSource(SourceRecord record) {
                // The record must pass checkSource before a slot is looked up. A rejected record
                // never takes a slot.
                if (!LiveUtils.checkSource(MeettingDirectorLiveActivity.this, record)) {
                    return false;
                }
                int slot = MeettingDirectorLiveActivity.this.findEmptySlot();
                if (slot != -1) {
                    MeettingDirectorLiveActivity.this.setSourceAt(slot, record);
                    return true;
                }
                // If every slot is full, the user is told and the add reports failure.
                MeettingDirectorLiveActivity.this.showToast(com.hm.live.R.string.projection_add_source_fail);
                return false;
            }
        });
        // The DLNA button row stays hidden whatever AppConfig.hasDlna says. Only the callbacks
        // depend on it.
        findViewById(com.hm.live.R.id.dlna_btn_lyt).setVisibility(View.GONE);
        if (AppConfig.hasDlna) {
            displayController.setDeviceCallback(new DlnaPresenter.DeviceCallback() {
                @Override
                public View getButton() {
                    return MeettingDirectorLiveActivity.this.mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSources() {
                    return MeettingDirectorLiveActivity.this.sourceRegistry.sources;
                }

                @Override
                public boolean removeDlnaSources() {
                    // Matching keys are gathered first and removed in a second pass, so the
                    // sources map is never changed during its own iteration.
                    List<Integer> list = new ArrayList<>();
                    for (Integer key : MeettingDirectorLiveActivity.this.sourceRegistry.sources.keySet()) {
                        if (SettingsHelper.isDlnaAddress(MeettingDirectorLiveActivity.this.sourceRegistry.sources.get(key).getAddress())) {
                            list.add(key);
                        }
                    }
                    // The dialog is dismissed whether or not any DLNA source was found.
                    MeettingDirectorLiveActivity.this.dismissDialog();
                    if (list.size() > 0) {
                        for (Integer key : list) {
                            MeettingDirectorLiveActivity.this.removeSource(key);
                        }
                        // Returns true only when at least one DLNA-address source was removed.
                        return true;
                    }
                    return false;
                }

                @Override
                public void onStateChanged() {
                    MeettingDirectorLiveActivity.this.sourceListDialog.setItemSelected(AddSourceKind.dlna.toString(),
                            MeettingDirectorLiveActivity.this.mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {}
            });
        }
        displayController.attach(this, uiHandler);
        refreshLayout();
        (this.layoutHelper = new MeetingLayoutHelper(this)).setHandler(uiHandler);
        this.layoutHelper.setSourceCount(this.initialSourceCount);
        this.layoutHelper.setLayout(layoutMode);
        this.layoutHelper.setCallback(new MeetingLayoutHelper.Callback() {
            @Override
            public void onRefresh() {
                MeettingDirectorLiveActivity.this.refreshLayout();
            }

            @Override
            public void onLayoutSelected(LayoutItem item) {
                MeettingDirectorLiveActivity.this.applyLayout(item, false);
            }

            @Override
            public void onStopPush() {
                // Pushing is stopped from here only when badNetTipsEnabled is set. Otherwise this
                // request is ignored.
                if (MeettingDirectorLiveActivity.this.badNetTipsEnabled) {
                    MeettingDirectorLiveActivity.this.setPushing(false);
                }
            }

            @Override
            public void onExit() {
                // Both exit paths report the exit first, then show progress, then tear down
                // through exitLive.
                LiveReporter.onExit();
                MeettingDirectorLiveActivity.this.showLoadingProgress(com.hm.live.R.string.exiting);
                MeettingDirectorLiveActivity.this.exitLive();
            }
        });
        if (this.layoutHelper.getSourceSelector() != null) {
            this.layoutHelper.getSourceSelector().setListener(new SourceSelector.Listener() {
                @Override
                public void onSourceSelected(int index, SourceRecord record) {
                    MeettingDirectorLiveActivity.this.setSourceAt(index, record);
                }

                @Override
                public void onCommand(String text) {
                    MeettingDirectorLiveActivity.this.handleAction(1, text);
                }
            });
        }
        if (AppConfig.hasInteract) {
            (conferenceController = new MeetingInteractPresenter(this, false)).setChannelCount(channelCount);
            conferenceController.setHandler(uiHandler);
            conferenceController.setNameView(mNameTextView);
            conferenceController.setCallback(new MeetingInteractPresenter.Callback() {
                @Override
                public void onMessage(String text) {}

                @Override
                public void onReplaceSource(int index, SourceRecord record) {
                    MeettingDirectorLiveActivity.this.replaceSource(index, record);
                }

                @Override
                public void onRemoveSource(int index) {
                    MeettingDirectorLiveActivity.this.removeSource(index);
                }

                @Override
                public boolean isChannelUsed(int index) {
                    return MeettingDirectorLiveActivity.this.sourceRegistry.isUsed(index);
                }

                @Override
                public com.hm.live.ui.activity.interact.InteractHelper.ChannelInfo getChannelInfo(int index) {
                    return MeettingDirectorLiveActivity.this.sourceRegistry.getChannelInfo(index);
                }

                @Override
                public void exit() {
                    LiveReporter.onExit();
                    MeettingDirectorLiveActivity.this.showLoadingProgress(com.hm.live.R.string.exiting);
                    MeettingDirectorLiveActivity.this.exitLive();
                }

                @Override
                public SourceRecord getSource(int index) {
                    return MeettingDirectorLiveActivity.this.sourceRegistry.getSource(index);
                }

                @Override
                public void onReleaseChannel(int index) {
                    // The channel is released before its entry is removed from the registry. The
                    // presenter hands over only the index.
                    MeettingDirectorLiveActivity.this.sourceRegistry.release(index);
                    MeettingDirectorLiveActivity.this.sourceRegistry.remove(index);
                }

                @Override
                public int indexOf(String address) {
                    return MeettingDirectorLiveActivity.this.sourceRegistry.indexOf(address);
                }
            });
        }
        mLocalVolume.setHasNoColor(true);
        mLocalUsbVolume.init();
        mLocalUsbVolume.setHasNoColor(true);
        mContainerFullscreenBtn.setAlpha(0.5F);
        mPlayBtn.setAlpha(0.6F);
        mElecText.setVisibility(View.GONE);
        // The array is sized from channelCount, which is also passed to conferenceController. Both
        // must agree, or channel indexes from the presenter can run past the array.
        channels = new StreamChannel[channelCount];
        List<StreamChannel> channelList = new ArrayList<>();
        for (int i = 0; i < channelCount; i++) {
            channels[i] = SettingsHelper.createChannel(getApplicationContext());
            // Channel indexes are 1-based: channels[0] gets 1, and with four channels channels[3]
            // gets 4.
            channels[i].setChannelIndex(i + 1);
            channelList.add(channels[i]);
        }
        // The channels are created even without a service. They are handed over only when
        // snService is already bound.
        if (snService != null) {
            snService.setChannels(channelList);
        }
        if (AppConfig.hasRemoteControl) {
            initRemoteControl();
            initRemoteReceiver();
        }
        initVolumeControls();
        initPushState();
        PhoneRotation rotation = PhoneRotation.current();
        setRequestedOrientation(rotation.getOrientation());
        if (snService != null) {
            FunctionRecord record = snService.getFunction(FunctionType.nativeLogo);
            // The screen logo is always turned off here. The default logo is shown only when the
            // nativeLogo function is missing or not Opened.
            snService.setScreenLogoEnabled(false);
            if (record != null && record.getState() == FunctionRecord.State.Opened) {
                snService.setDefaultLogoEnabled(false);
            } else {
                snService.setDefaultLogoEnabled(true);
            }
            // The logo is marked ready only after both logo flags are set.
            snService.setLogoReady(true);
        }
        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        fullscreenSize = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.d(getClassTag(), "fullscreen =" + fullscreenSize);
        initContainerSize();
        startTimer();
        ScreenResolution resolution = ScreenResolution.current();
        UsbResolution usbResolution = UsbResolution.current();
        ExternalResolution externalResolution = ExternalResolution.current();
        EncoderResolution encoderResolution = EncoderResolution.current();
        HmLogger.d(getClassTag(), "___get resolution=" + getString(resolution.getOption().getNameRes()));
        HmLogger.d(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.d(getClassTag(), "___get External resolution=" + getString(externalResolution.getOption().getNameRes()));
        HmLogger.d(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getNameRes()));
        if (snService != null) {
            StreamSettings streamSettings = snService.getStreamSettings();
            LiveUtils.prepareSettings(streamSettings);
            StreamSettings.Transition transition = SettingsHelper.getTransition();
            streamSettings.setTransition(transition);
            HmLogger.d(getClassTag(), "_setTransition = " + transition.toString());
            ScreenResolution screenResolution = ScreenResolution.forScreen();
            streamSettings.setScreenHeight(screenResolution.getHeight());
            streamSettings.setScreenWidth(screenResolution.getWidth());
            HmLogger.d(getClassTag(), "_setScreenResolution = " + getString(screenResolution.getOption().getNameRes()));
            streamSettings.setWidth(outputResolution.getWidth());
            streamSettings.setHeight(outputResolution.getHeight());
            HmLogger.d(getClassTag(), "___set resulotion width=" + resolution.getWidth() + ",height=" + resolution.getHeight());
            streamSettings.setUsbEncoderHeight(encoderResolution.getHeight());
            streamSettings.setUsbEncoderWidth(encoderResolution.getWidth());
            streamSettings.setExternalHeight(externalResolution.getHeight());
            streamSettings.setExternalWidth(externalResolution.getWidth());
            HmLogger.d(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.d(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());
            int usbEncoderInRate = SettingsHelper.getUsbEncoderInRate();
            HmLogger.d(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInRate);
            boolean autoFocus = SettingsHelper.isAutoFocus();
            HmLogger.d(getClassTag(), "___set phone auto focus =" + autoFocus);
            streamSettings.setAutoFocus(autoFocus);
            if (AppConfig.isRotationSupported()) {
                int degree = rotation.getDegree();
                HmLogger.d(getClassTag(), "___set phone degree =" + degree);
                streamSettings.setPhoneDegree(degree);
            }
            // The bitrate bounds come from the saved output resolution. The output bitrate itself
            // is read separately and is not clamped here.
            OutputResolution output = OutputResolution.of(OutputResolution.savedValue());
            bitrateMin = output.getMinBitrate();
            bitrateMax = output.getMaxBitrate();
            int outBitrate = SettingsHelper.getOutBitrate();
            streamSettings.setOutBitrate(outBitrate);
            streamSettings.setOutWidth(output.getWidth());
            streamSettings.setOutHeight(output.getHeight());
            HmLogger.d(getClassTag(), "___set outbit=" + outBitrate + ",width=" + output.getWidth() + ",height=" + output.getHeight());
            if (AppConfig.hasAudioInputConfig()) {
                AudioInputSetting audioInput = AudioInputSetting.current();
                streamSettings.setAudioChannel(audioInput.getValue());
                streamSettings.setAudioInputChannel(audioInput.getValue());
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.d(getClassTag(), "___set outFps = " + outFps);
            streamSettings.setOutFps(outFps);
            int previewFps = PreviewFps.current().getValue();
            HmLogger.d(getClassTag(), "___set previewFps = " + previewFps);
            streamSettings.setPreviewFps(previewFps);
            // The stream is vertical only when the push direction is vertical. Every other
            // direction gives horizontal.
            streamSettings.setVertical(PushDirection.current() == PushDirection.vertical);
            resolutionName = getString(resolutionSetting.getOption().getNameRes());
            if (AppConfig.isMultiInputDevice()) {
                ScreenResolution.refresh();
                streamSettings.setCamera2Width(outputResolution.getWidth());
                streamSettings.setCamera2Height(outputResolution.getHeight());
                HmLogger.d(getClassTag(), "___set resulotion Camera2Width=" + resolution.getWidth() + ",Camera2Height=" + resolution.getHeight());
            }
            // Every setting above must be set before this call. Changes made to streamSettings
            // later are not applied by this method.
            snService.applyStreamSettings(streamSettings);
            AudioConfig audioConfig = snService.getAudioConfig();
            // Audio output and sampling rate are applied only when the service returns an audio
            // config. The config is always enabled when it is applied.
            if (audioConfig != null) {
                AudioBitrate audioBitrate = AudioBitrate.current();
                HmLogger.d(getClassTag(), "___set audioOut =" + audioBitrate.getValue());
                audioConfig.setAudioOut(audioBitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.current();
                HmLogger.d(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                audioConfig.setSamplingRate(samplingRate.getValue());
                audioConfig.setEnabled(true);
                snService.applyAudioConfig(audioConfig);
            }
            snService.setFilePauseCheck(PrefsStore.get(PrefKey.filePauseCheck));
            refreshInputDevices();
            if (snService != null) {
                updateUsbSourceEnabled(InputType.USB_Device, snService.isUsbDeviceConnected());
                updateUsbSourceEnabled(InputType.USB_Camera, snService.isUsbCameraConnected());
                hdmi1Enabled = snService.isHdmi1Enabled();
                hdmi2Enabled = snService.isHdmi2Enabled();
                HmLogger.d(getClassTag(), "isHdmi1Enabled = " + hdmi1Enabled + " ,isHdmi2Enabled = " + hdmi2Enabled);
            }
        }
        if (snService != null) {
            snService.setBufferSetting(ShowLiveSettings.getBufferSetting());
        }
        // On multi-input devices the dialog mirrors the service's audio source. Any source other
        // than HDMI1, USB or HDMI2 falls back to local.
        if (AppConfig.isMultiInputDevice()) {
            if (snService != null) {
                AudioConfig.Source source = snService.getAudioSource();
                if (source == AudioConfig.Source.HDMI1) {
                    audioDialog.selectHdmi1(true);
                } else if (source == AudioConfig.Source.USB) {
                    audioDialog.selectUsb(true);
                } else if (source == AudioConfig.Source.HDMI2) {
                    audioDialog.selectHdmi2(true);
                } else {
                    audioDialog.selectLocal(true);
                }
            }
        } else {
            // Devices without multiple inputs always select the phone microphone.
            audioDialog.selectPhone(true);
        }
        if (snService != null) {
            snService.setPrimarySource(primarySource);
            snService.setSecondarySource(secondarySource);
            // The pending list is emptied before sources and devices are loaded from the service.
            snService.setPendingSources(new ArrayList<>());
            if (snService != null) {
                snService.loadSources();
                snService.loadDevices();
            }
            startStatusTimer();
            startPreviewTimer();
            // The exiting flag is cleared only after loading and both timers have started.
            snService.setExiting(false);
        }
        refreshViews();
        // The stored server state is applied once here, so the views match it before any change
        // notification arrives.
        applyServerState(ServerStateStore.get());
    }

    @Override
    public void onStateCode(int code) {
        sendMessageWithObj(uiHandler, 219, code);
    }

    @Override
    public void onServerStateChanged(ServerState state) {
        // The new state is applied on uiHandler's thread, not the caller's thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                MeettingDirectorLiveActivity.this.applyServerState(state);
            }
        });
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> recordList) {
    }

    @Override
    public void onRtmpStatus(RtmpRecord record, String status, String desc) {
        sendMessageWithObj(uiHandler, 188, desc);
    }

    @Override
    public void onRtmpChannelState(int channel, OpenState state) {
        if (state == OpenState.OPENED) {
            // The channel number goes into the message as text. The opened or closed wording
            // depends only on whether the state is OPENED.
            sendMessageWithObj(uiHandler, 8, getString(com.hm.live.R.string.rtmp_channel_state_opened, "" + channel));
        } else {
            sendMessageWithObj(uiHandler, 8, getString(com.hm.live.R.string.rtmp_channel_state_closed, "" + channel));
        }
        if (snService != null) {
            // The overall RTMP status is posted only while the service is bound.
            sendMessageWithObj(uiHandler, 200, snService.getRtmpStatus());
        }
    }
}
