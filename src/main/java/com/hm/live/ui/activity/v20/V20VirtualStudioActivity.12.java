package com.hm.live.ui.activity.v20;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import butterknife.OnClick;
import callback.AudioCaptureCallback;
import callback.ConnectionCallback;
import callback.DataCallback;
import app.listener.HeaderCallback;
import callback.IntTextCallback;
import callback.KeyEventCallback;
import callback.LayoutCallback;
import callback.ListChangeCallback;
import callback.MapCallback;
import callback.MarkerCallback;
import app.listener.MessageCallback;
import callback.ModeRecordCallback;
import app.listener.PairCallback;
import callback.SizeCallback;
import callback.SoundEffectCallback;
import callback.StartCallback;
import callback.StateCallback;
import app.listener.StatusCallback;
import app.listener.TextCallback;
import callback.TextKeysCallback;
import app.listener.TripleStringCallback;
import callback.UserViewCallback;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import app.device.model.DevRecord;
import device.DeviceHelper;
import floater.PopSurfaceChecker;
import app.net.task.DeviceType;
import app.manager.VirtualGuideHelper;

import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.config3.DirectorLayout;

import listener.OnActionListener;
import listener.OnCaptureListener;
import listener.OnClearListener;
import listener.OnDeviceListener;
import listener.OnFinishListener;
import listener.OnFlagIndexListener;
import listener.OnFloatListener;
import listener.OnHdmiListener;
import listener.OnIndexedListener;
import listener.OnItemListListener;
import listener.OnItemListener;
import listener.OnMessageListener;
import listener.OnNetCallbackListener;
import listener.OnPairListener;
import listener.OnPlaybackListener;
import listener.OnPreviewListener;
import listener.OnRangeListener;
import listener.OnReadyListener;
import listener.OnRecordsListener;
import listener.OnRectListener;
import listener.OnReportListener;
import listener.OnReserveListener;
import listener.OnSourceListener;
import listener.OnStringListener;
import listener.OnSurfaceListener;
import listener.OnTextOnlyListener;
import listener.OnTimeListener;
import listener.OnUrlListener;
import listener.OnValueListener;

import media.Player;
import app.ui.ModeListAdapterApi;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import filter.FilterType;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import model.PhoneResolution;
import app.model3.PreviewFps;
import model.ProfileMode;
import app.model3.PushDirection;
import model.ThreadMode;
import app.model3.VideoCodec;

import app.scene.SceneConfig;
import source.SourceType;

import app.stream.EncoderConfig;
import stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

public class V20VirtualStudioActivity extends BaseCompatActivity implements OnPreviewListener, HeaderCallback,
        OnSourceListener, OnRectListener, OnReserveListener, MessageCallback, MarkerCallback, AudioCaptureCallback,
        OnStringListener, OnRecordsListener, LayoutCallback, TextCallback, StatusCallback, OnValueListener,
        OnFloatListener, OnItemListListener, PairCallback, ModeRecordCallback, IntTextCallback, OnPairListener,
        SoundEffectCallback, MapCallback, StartCallback, OnClearListener, OnTextOnlyListener, OnActionListener,
        OnReadyListener, OnDeviceListener, OnUrlListener, OnPlaybackListener, UserViewCallback, OnSurfaceListener,
        OnTimeListener, OnFlagIndexListener, OnRangeListener, OnReportListener, ListChangeCallback, OnIndexedListener,
        OnNetCallbackListener, StateCallback, SizeCallback, OnFinishListener, OnHdmiListener, OnCaptureListener,
        KeyEventCallback, TextKeysCallback, DataCallback, DeviceHelper, OnItemListener, ConnectionCallback,
        TripleStringCallback, OnMessageListener {

    private List<OverlayItem> overlays;
    private FilterType[] filterTypes;
    VideoFilterDialog videoFilterDialog;
    private String pushUrl;
    private VideoSettingsDialog videoSettingsDialog;
    String currentBgPath;
    private Timer monitorTimer;
    private TimerTask refreshTask;
    private long elapsedSeconds;
    private long lastUpdateTime;
    private LiveAudioDialog liveAudioDialog;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private TimerTask pollTask;
    private boolean isMuted;
    private boolean isPreviewing;
    private Timer hideTimer;
    private boolean isExpiredNotified;
    private TimerTask hideTask;
    private String lastTag;
    private TitleRecord titleRecord;
    OutputResolution outputResolution;
    boolean isVertical;
    DirectorLayout directorLayout;
    private boolean hasExtra;
    private boolean isClipEnabled;
    private SurfaceView surfaceView;
    VirtualGuideHelper guideHelper;
    InteractRoomController interactController;
    PptSettingsDialog pptSettingsDialog;
    private int bottomMargin;
    boolean isDualMode;

    @BindView(R.id.bg_btn)
    ImageView mBgBtn;

    @BindView(R.id.dlna_btn_lyt)
    View mDlnaBtn;

    @BindView(R.id.left_ctrl_layout)
    View mLeftCtrlLayout;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;

    @BindView(R.id.right_ctrl_layout)
    View mRightCtrlLayout;

    @BindView(R.id.btn_up)
    View mUpBtn;

    PanelType bottomType;
    Timer cacheTimer;
    TimerTask delayTimerTask;
    private OverlayItem[] directedItems;
    PopBgAdapter bgAdapter;
    private ModeListAdapterApi modeAdapter;
    private ListSourceItemDialog sourceDialog;
    private SourceRecord defaultBg;
    private SourceRecord externalSource;
    DirectedOsAdapter3 osAdapter;
    private SourceRecord bgSource;
    boolean helpConfirmed;
    boolean autoStart = true;
    private List<SceneConfig> localScenes = new ArrayList<>();
    private List<SceneConfig> availableScenes = new ArrayList<>();
    private Player player = new Player();
    private int inputFps = -1;
    private int focusedIndex = -1;
    private String codecName = "";
    private int activeSourceIndex = -1;
    private boolean recording = false;
    private int baseBitrate = 0;
    private int lastBitrate = 0;
    private boolean autoRetry = true;
    List<Object> bgList = new ArrayList<>();
    /**
     * Keyed by slot index. removeSource drops the entry for a slot, and the DLNA callback hands
     * this map out directly.
     */
    private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
    private Set<Integer> activeIds = new HashSet<>();
    private Point containerSize = new Point();
    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();
    private Map<SourceType, Boolean> deviceStates = new HashMap<>();
    private Point screenSize = new Point();
    private long lastClickTime = 0L;
    private List<DevRecord> devRecords = new ArrayList<>();
    private Set<Integer> activeIndexes = new HashSet<>();
    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    /**
     * GONE is used only when the control layouts are hidden, while None leaves them visible with
     * no bottom panel.
     */
    private enum PanelType {
        GONE,
        None,
        Video,
        Mode,
        Bg,
        Overlay
    }

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * Does nothing without a bound service. Each click toggles between starting and stopping a
     * recording.
     */
    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (service != null) {
            if (!isRecording()) {
                if (AppConfig.isPlus()) {
                    // On Plus builds, while the first-record preference is still true (the
                    // default), prompt 10 is shown and no recording starts.
                    if (PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                        showPrompt(10, null);
                        return;
                    }
                }
                prepareRecord();
                sendToPlayer(LiveReporter.ReportEvent.record, null);
            } else {
                service.stopRecord();
                setRecording(false);
                sendToPlayer(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        openSettingsPanel();
    }

    /**
     * The selected state of the up button means the side controls are hidden. PanelType.GONE marks
     * that state, and None means the controls are visible with no panel open.
     */
    @OnClick(R.id.btn_up)
    public void clickUp() {
        boolean otherLayout = !mUpBtn.isSelected();
        mUpBtn.setSelected(otherLayout);
        if (otherLayout) {
            mLeftCtrlLayout.setVisibility(View.GONE);
            mRightCtrlLayout.setVisibility(View.GONE);
            setBottomType(PanelType.GONE);
        } else {
            setBottomType(PanelType.None);
            mLeftCtrlLayout.setVisibility(View.VISIBLE);
            mRightCtrlLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.video_setting_btn)
    public void clickVideoBtn() {
        setBottomType(PanelType.Video);
    }

    /**
     * liveAudioDialog, sourceDialog, modeAdapter and videoSettingsDialog are used here or in the
     * callbacks registered here, so they must exist before this runs.
     */
    @Override
    public void initData() {
        // The interact room controller exists only when interaction is enabled and the layout does
        // not need the virtual studio. Otherwise interactController stays null.
        if (AppConfig.interactEnabled) {
            if (!directorLayout.needsVirtualStudio()) {
                interactController = new InteractRoomController(this, directorLayout.isVerticalLayout());
                interactController.setHandler(uiHandler);
                interactController.setPositionManager(new InteractRoomController.PositionManager() {
                    @Override
                    public void onSourceChanged(String tag) {
                        // Only changes on a slot that belongs to the active layout are considered.
                        // Without a selected scene, mode config or position list, nothing happens.
                        if (isActiveIndex(findSlot(tag))) {
                            SceneConfig config = modeAdapter.getSelectedItem();
                            // Positions are added one by one, and add() returning false marks a
                            // repeat. For positions [0, 1, 1], the scene is reapplied on the
                            // second 1.
                            Set<Integer> newLayouts = new HashSet<>();
                            if (config == null || config.getModeConfig() == null ||
                                    config.getModeConfig().getPositions() == null) {
                                return;
                            }
                            // the scene is reapplied only when a position appears twice
                            for (Integer pos : config.getModeConfig().getPositions()) {
                                if (!newLayouts.add(pos)) {
                                    applyScene(config, true);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean addSource(int slotIdx, SourceRecord record) {
                        selectSource(slotIdx, record);
                        return true;
                    }

                    @Override
                    public void deleteSource(int slotIdx) {
                        removeSource(slotIdx);
                    }

                    @Override
                    public boolean isEditable(int slotIdx) {
                        return isEditableSlot(slotIdx);
                    }

                    @Override
                    public InteractRoomController.PositionView getPositionView(int slotIdx) {
                        return getViewHolder(slotIdx);
                    }

                    @Override
                    public SourceRecord getSource(int row) {
                        return getSourceItem(row);
                    }

                    @Override
                    public void releasePosition(int slotIdx) {
                        releaseSlot(slotIdx);
                    }

                    @Override
                    public int findSlot(String tag) {
                        return findSourceSlot(tag);
                    }

                    @Override
                    public int toViewIndex(int i) {
                        return i;
                    }

                    @Override
                    public int toSourceIndex(int i) {
                        return i;
                    }
                });
            }
        }

        // The device selector is registered even when DLNA is disabled, and the DLNA button layout
        // is always hidden below. Only the callback depends on AppConfig.dlnaEnabled.
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void onRefresh() {
                refreshSourceDialog();
            }

            @Override
            public boolean hasFreeSlot() {
                return findFreeSlot() != -1;
            }

            @Override
            public boolean hasSource(String url) {
                return containsSource(url);
            }

            @Override
            public void removeByUrl(String url) {
                int slot = findSourceSlot(url);
                if (slot != -1) {
                    removeSource(slot);
                }
            }

            @Override
            public boolean addSource(SourceRecord item) {
                // findFreeSlot returns -1 when every slot is taken. The user then gets a toast and
                // the caller gets false.
                int slot = findFreeSlot();
                if (slot != -1) {
                    selectSource(slot, item);
                    return true;
                } else {
                    showErrorToastRes(R.string.projection_add_source_fail);
                    return false;
                }
            }
        });
        findViewById(R.id.dlna_btn_lyt_layout).setVisibility(View.GONE);

        if (AppConfig.dlnaEnabled) {
            dlnaPresenter.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getDlnaButton() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSourceMap() {
                    return itemsBySlot;
                }

                @Override
                public boolean removeDlnaSources() {
                    // Collect the keys first and remove afterwards. removeSource deletes from
                    // itemsBySlot, so removing while iterating its keySet would throw
                    // ConcurrentModificationException.
                    List<Integer> needDropIdn = new ArrayList<Integer>();
                    for (Integer idn : itemsBySlot.keySet()) {
                        String tag = itemsBySlot.get(idn).getTag();
                        if (SourceHelper.isDlnaUrlTag(tag)) {
                            needDropIdn.add(idn);
                        }
                    }

                    // The source dialog is refreshed before any DLNA slot is removed. It is
                    // refreshed even when nothing matches. The return value tells the caller
                    // whether at least one slot was dropped.
                    refreshSourceDialog();
                    if (needDropIdn.size() > 0) {
                        for (Integer integer : needDropIdn) {
                            removeSource(integer);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onDlnaChecked() {
                    sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dlnaPresenter.init(this, uiHandler);
        mLocalUsbVolume.useAltColors();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);
        guideHelper = new VirtualGuideHelper();

        if (service != null) {
            LiveState liveState = service.getLiveState();
            // The expired notice is marked as already given for both the Expired and the Opened
            // states, and only when the expiry check is enabled.
            if (liveState != null && (LiveState.StateCode.Expired == liveState.getStatus() || LiveState.StateCode.Opened == liveState.getStatus())) {
                if (AppConfig.expiredCheckEnabled) {
                    isExpiredNotified = true;
                }
            }
        }
        // Index 0 is not replayed through onIndexSelected. Only a positive selected index is
        // restored.
        if (sourceManager.getSelectedIndex() > 0) {
            onIndexSelected(sourceManager.getSelectedIndex());
        }

        // One placeholder overlay per slot. The service receives the same items that directedItems
        // holds.
        int slotCount = getSlotCount();
        directedItems = new OverlayItem[slotCount];
        List<OverlayItem> initItem = new ArrayList<>();
        for (int srcIndex = 0; srcIndex < slotCount; srcIndex++) {
            if (srcIndex < slotCount) {
                directedItems[srcIndex] = SourceHelper.createCacheTagRecordPlain(getApplicationContext());
                // Video ports are 1-based while slots are 0-based, so slot 0 feeds port 1 and slot
                // 3 feeds port 4. removeSource uses the same index + 1 mapping.
                directedItems[srcIndex].setVideoPort(srcIndex + 1);
                initItem.add(directedItems[srcIndex]);
            }
        }

        if (service != null) {
            service.setOverlayItems(initItem);
        }

        // The text input dialog and the PPT overlay are set up only in landscape.
        if (AppConfig.textOverlayEnabled && !isVertical) {
            initTextInputDialog();
            addPptOverlay();
        }

        initSourceMenu();
        addImageOverlay();
        if (service != null) {
            service.setVirtualBgEnabled(false);
            // The logo is hidden only when the vssLogo function is opened. A missing record or any
            // other state shows it.
            FunctionRecord functionRecord = service.getFunctionRecord(DeviceType.vssLogo);
            if (functionRecord != null && functionRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setShowLogo(false);
            } else {
                service.setShowLogo(true);
            }
            service.setVirtualStudio(true);
        }
        resetSession();

        PhoneResolution resolutionDefault = PhoneResolution.loadSaved();
        LegacyResolution resolutionUsb = LegacyResolution.loadSaved();
        ExternalResolution resolutionExtenal = ExternalResolution.getExternalResolution();
        EncoderResolution resolutionUsbEncoder = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + this.getString(resolutionDefault.getOption().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + this.getString(resolutionUsb.getOption().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + this.getString(resolutionExtenal.getSettingValue().getLabelRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + this.getString(resolutionUsbEncoder.getOption().getLabelRes()));

        if (service != null) {
            OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            EncoderConfig settings = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(settings);
            settings.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            if (AppConfig.isVirtualGuide()) {
                settings.setLowLatency(true);
            }

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
            settings.setTransitionType(transitionType);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionType.toString());

            // In portrait, width and height are swapped for every size set here. A 1920x1080
            // screen resolution gives a crop of width 1080 and height 1920.
            PhoneResolution baseResolution = PhoneResolution.getScreenResolution();
            settings.setCropHeight((isVertical) ? baseResolution.getWidth() : baseResolution.getHeight());
            settings.setCropWidth(isVertical ? baseResolution.getHeight() : baseResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + this.getString(baseResolution.getOption().getLabelRes()));

            // Input and display sizes come from the output resolution, output size from the USB
            // encoder resolution, and preview size from the external resolution.
            settings.setInputWidth((isVertical) ? resolution.getHeight() : resolution.getWidth());
            settings.setInputHeight((isVertical) ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + resolutionDefault.getWidth() + ",height=" + resolutionDefault.getHeight());

            settings.setOutputHeight((isVertical) ? resolutionUsbEncoder.getWidth() : resolutionUsbEncoder.getHeight());
            settings.setOutputWidth((isVertical) ? resolutionUsbEncoder.getHeight() : resolutionUsbEncoder.getWidth());

            settings.setPreviewHeight((isVertical) ? resolutionExtenal.getWidth() : resolutionExtenal.getHeight());
            settings.setPreviewWidth((isVertical) ? resolutionExtenal.getHeight() : resolutionExtenal.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + resolutionExtenal.getWidth() + ",height=" + resolutionExtenal.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + resolutionUsbEncoder.getWidth() + ",height=" + resolutionUsbEncoder.getHeight());

            int usbEncoderRate = SourceHelper.getUsbEncoderRate();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate);
            boolean autoFocus = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            settings.setAutoFocus(autoFocus);

            // The resolution's min and max bitrates are kept as bounds. The bitrate actually sent
            // to the encoder comes from SourceHelper.
            baseBitrate = resolution.getMinBitrate();
            lastBitrate = resolution.getMaxBitrate();
            int bitrate = SourceHelper.getOutBitrateBytes();

            settings.setBitrate(bitrate);
            settings.setDisplayWidth(isVertical ? resolution.getHeight() : resolution.getWidth());
            settings.setDisplayHeight(isVertical ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set outbit=" + bitrate + ",width=" + resolution.getWidth() + ",height=" + resolution.getHeight());

            if (AppConfig.isFecSupported()) {
                FecRate fecRate = FecRate.getFecRate();
                settings.setAudioBitrate(fecRate.getFecValue());
                settings.setSliceCount(fecRate.getFecValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            settings.setFrameRateMin(outFps);

            int previewFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + previewFps);
            settings.setFrameRate(previewFps);

            // The background state is enabled here. It is turned off again only for a right-angle
            // rotation encoded as H265.
            applyBgState(true);

            // Two-pass is set only when the default push direction is vertical.
            settings.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);

            VideoCodec videoCodec = VideoCodec.getCurrent();
            if (SourceHelper.isRotationRightAngle(resolution)) {
                if (videoCodec == VideoCodec.H265) {
                    applyBgState(false);
                    // The prompt appears only when no camera source has an RTSP URL, so it also
                    // shows when the camera list is empty.
                    boolean hasRtspSource = false;
                    for (StreamTarget source : cameraSources) {
                        if (UrlUtils.isRtspUrl(source.getUrl())) {
                            hasRtspSource = true;
                            break;
                        }
                    }
                    if (!hasRtspSource) {
                        showPrompt(12, null);
                    }
                }
            }

            settings.setCodec(videoCodec.getCodecValue());
            codecName = VideoCodec.getCurrent().getCodecName();
            if (AppConfig.isPlus()) {
                PhoneResolution.getCamera2Resolution();
                settings.setCamera2Width(resolution.getWidth());
                settings.setCamera2Height(resolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + resolutionDefault.getWidth() + ",Camera2Height=" + resolutionDefault.getHeight());
            }

            settings.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());
            settings.setProfile(ProfileMode.getCurrent().getValue());

            settings.setRateControl(BitMode.getCurrent().getValue());
            settings.setThreadCount(ThreadMode.getCurrent().getValue());

            service.setEncoderConfig(settings);
            StreamSettings streamSettings = service.getStreamSettings();
            if (streamSettings != null) {
                AudioBitrate audioOut = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getValue());
                streamSettings.setBitrate(audioOut.getValue());

                AudioSamplingRate sampleRate = AudioSamplingRate.getCurrent();

                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + sampleRate.getValue());
                streamSettings.setSampleRate(sampleRate.getValue());

                streamSettings.setEnabled(true);
                service.setStreamSettings(streamSettings);
            }

            boolean filePause = PrefsStore.loadBooleanFor(PrefKey.filePauseCheck);
            service.setFilePauseCheck(filePause);
            syncBorderCheckSetting();

            if (service != null) {
                updateEnabledState(SourceType.USB_Device, service.isUsbDeviceConnected());
                updateEnabledState(SourceType.USB_Camera, service.isUsbCameraConnected());
                // Cameras 2 to 4 are queried through the generic isDeviceConnected, while the
                // first USB camera and the USB device have their own checks.
                SourceType c = SourceType.USB_Camera2;
                updateEnabledState(c, service.isDeviceConnected(c));
                c = SourceType.USB_Camera3;
                updateEnabledState(c, service.isDeviceConnected(c));
                c = SourceType.USB_Camera4;
                updateEnabledState(c, service.isDeviceConnected(c));
                SelectableItem selectableItem = service.getVirtualBackground();
                if (selectableItem != null) {
                    setBackgroundTag(selectableItem.getName());
                }
            }
        }

        // The order matters: the three base source records are registered, then pending sources,
        // overlays, sources and layout are reset. Device records are copied before stopService,
        // and pending sources are started only after that.
        if (service != null) {
            service.addSourceRecord(defaultBg);
            service.addSourceRecord(externalSource);
            service.addSourceRecord(bgSource);
            service.setPendingSources(new ArrayList<>());
            service.resetOverlays();
            service.resetSources();
            service.resetLayout();

            devRecords.addAll(service.getDevRecords());
            stopService();
            startPendingSource(false);

            setPlayButtonSelected(false);
        }

        // Plus builds follow the service's input source. USB maps to the phone entry when
        // AppConfig.isUsbPhone. Any other source, and every non-Plus build, selects the phone.
        if (AppConfig.isPlus()) {
            if (service != null) {
                StreamSettings.InputSource source = service.getInputSource();
                if (source == StreamSettings.InputSource.HDMI1) {
                    liveAudioDialog.selectHdmi1(true);
                } else if (source == StreamSettings.InputSource.HDMI2) {
                    liveAudioDialog.selectHdmi2(true);
                } else if (source == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbPhone()) {
                        liveAudioDialog.selectPhone(true);
                    } else {
                        liveAudioDialog.selectUsb(true);
                    }
                } else {
                    liveAudioDialog.selectPhone(true);
                }
            }
        } else {
            liveAudioDialog.selectPhone(true);
        }

        // Video is the panel shown when the screen opens.
        setBottomType(PanelType.Video);
        if (service != null) {
            service.setCapacityAlarmSize(ShowLiveSettings.getCapacityAlarmSize());
        }

        applyMosaic();

        // The virtual guide mode hides the play, record and beauty buttons and drives its state
        // from a timer instead.
        if (AppConfig.isVirtualGuide()) {
            findViewById(R.id.play_btn_lyt_layout).setVisibility(View.GONE);
            findViewById(R.id.record_btn_lyt_layout).setVisibility(View.GONE);
            findViewById(R.id.beauty_btn_lyt_layout).setVisibility(View.GONE);
            checkVirtualGuideState();
            startGuideTimer();
        }

        createStatusReporter();
    }

    @Override
    public void onStatusChanged(final int code) {
        // The status code is posted to uiHandler as message 219, so it is handled on the handler's
        // thread and not on the caller's.
        sendMessageWithObj(uiHandler, 219, code);
    }

    /**
     * Clears the button tag, the adapter selection and the service background, in that order. The
     * service call is skipped when no service is bound.
     */
    public void delBg() {
        mBgBtn.setTag(null);
        bgAdapter.setSelectedItem(null);
        SnService service = this.service;
        if (service != null) {
            service.setBackgroundImage(null, true);
        }
    }

    public void removeSource(int index) {
        // -1 is the "not found" / "no free slot" result of findSourceSlot and findFreeSlot, so
        // passing it through is a no-op.
        if (index == -1) {
            return;
        }
        if (isVideoFilterSlot(index)) {
            stopVideoFilter(index, true);
        }
        // The record is read before the slot is released and dropped from itemsBySlot, so the
        // type-specific hooks below still know what kind of source was removed.
        SourceRecord record = getSourceItem(index);
        if (record != null) {
            SnService service = this.service;
            if (service != null) {
                // The port number is the slot index plus one, matching the setVideoPort numbering
                // in initData. Slot 2 clears port 3.
                int port = index + 1;
                service.setPortView(port, null);
                this.service.setPortTag(port, record.getTag());
                videoSettingsDialog.setCropId(record.getTag());
            }
        }
        // releaseSlot runs before the map entry is removed and before the scene is reapplied. The
        // relayout then sees the slot already empty.
        releaseSlot(index);
        itemsBySlot.remove(Integer.valueOf(index));
        // Only a slot that belongs to the active layout forces the selected scene to be applied
        // again. Other slots are dropped without a relayout.
        if (isActiveIndex(index)) {
            applyScene(modeAdapter.getSelectedItem(), true);
        }
        if (record != null) {
            if (record.getVideoSource() == SourceType.Word) {
                onWordSourceRemoved();
            } else if (record.getVideoSource() == SourceType.Image) {
                onImageSourceRemoved();
            } else if (record.getVideoSource() == SourceType.DLNA) {
                dlnaPresenter.onDlnaSourceRemoved();
            }
        }
        if (PopSurfaceChecker.isShowing()) {
            PopSurfaceView2.getInstance(sourceManager).removeSource(index);
        }
    }
}
