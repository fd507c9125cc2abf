package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.audio.type.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.device.model.AudioConfig;
import app.stream.BackgroundItem;
import app.stream.ChannelItem;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamConfig;
import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.Degree;
import app.model3.DisplayMode;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OverlayType;
import app.model3.ParamSetting;
import app.model3.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import app.model3.VideoCodec;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import log.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.listener.DeviceListener;
import app.listener.FlagListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import app.device.DeviceHelper;
import app.util2.DensityUtils;
import app.util2.DlnaPresenter;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.ItemStateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.DataListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;

import account.KeyValuePair;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;

import app.adapter.OnItemActionListener;
import app.crop.PptManager;
import app.crop.PptPlayback;
import app.crop.PptSource;
import app.crop.PptViewer;
import app.net.task.DeviceType;
import app.manager.VirtualGuideHelper;
import app.mode.ModeItem;
import app.scene.SceneFactory;
import app.msg.LogLevel;
import app.device.model.DevRecord;
import app.playlist.PlaylistController;
import app.scene.SceneConfig;
import app.scene.ScreenType;
import app.stats.StatsTracker;
import widget.picker.ListPicker;

/**
 * Directed-live screen for the V68 horizontal layout. It implements the listener interfaces itself
 * so `this` can be handed to helpers such as dlnaPresenter and ListPicker.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, app.dispatch.IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, app.dispatch.ClearListener, TextOnlyListener, app.dispatch.ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, CallbackD, StateListener, ItemStateListener, ItemListener,
        app.listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener,
        TextKeysListener, DataListener, DeviceHelper, SurfaceChangeListener {

    /**
     * Number of overlay boxes created in getIp. It sizes sourceArray and the list given to
     * service.setBoxes.
     */
    private static final int DEFAULT_FILTER_MODE = V68DirectedLiveActivity2.CHANNEL_COUNT;

    private OverlayType[] effects;
    private AudioSettingsPanel player;
    private AudioSwitcher audioSwitcher;
    private Dialog dialog;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.volume_view)
    View mVolumeView;
    @BindView(R.id.os_layout)
    View mOsLayout;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.sd_volume_view)
    View mSCardVolumeView;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.op_view)
    View mOpView;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.atmosphere_recycleView)
    RecyclerView mAtmosphereRecylerView;
    @BindView(R.id.danmu_layout)
    View mDanmuLayout;
    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.filter_at_layout)
    View mFileterAtView;

    /**
     * Passed to the remote control manager as its maximum mode.
     */
    private int defaultFilter = V68DirectedLiveActivity2.CHANNEL_COUNT;

    boolean active = true;

    private OverlayItem[] sourceArray;

    private String danmuUrl;
    private int lastIndex = -1;

    private String currentAddress;
    private boolean filterEnabled;
    private boolean hasAudioSource;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    private List<OverlayItem> sourceList;
    private long startTime;

    private int retryCount = 0;

    private GameDialog gameDialog;
    VoteDialog voteDialog;
    private ListSourceItemDialog sourceDialog;
    V68OsAdapter osAdapter;
    private SourceRecord activeSource, extraSourceE, extraSourceF, extraSourceG;
    private Set<Integer> hiddenIndices = new HashSet<>();

    private boolean debugInfoEnabled = false;
    private Point containerSize = new Point();

    private List<DevRecord> availableDevices = new ArrayList<>();
    private boolean isPush = false;

    private List<ModeItem> modeItems = new ArrayList<>();
    private List<ModeItem> sceneItems = new ArrayList<>();
    List<ModeItem> displayItems = new ArrayList<>();
    private List<ChannelItem> channelItems = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private boolean firstLoad = true;
    private boolean zoomEnabled = false;

    PptViewer pptViewer;
    PptPlayback pptPlayback;
    private PptSource pptSource;
    VirtualGuideHelper displayHelper;
    ListPicker mediaHelper;
    /**
     * Must be non-null before getIp runs with a bound service, because codec.getValue() is called
     * unguarded.
     */
    VideoCodec codec;

    private Dialog sourceListDialog;
    private ListView sourceListView;

    // Sets up the directed-live screen: source pickers, overlays, stream, audio and danmu settings.
    @Override
    public void getIp() {
        dlnaPresenter.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void dismissDialog() {
                dismissSourceDialog();
            }

            @Override
            public boolean hasFreeSlot() {
                // -1 from findFreeSlot means every slot is taken.
                return findFreeSlot() != -1;
            }

            @Override
            public boolean containsSource(String url) {
                return containsSourceId(url);
            }

            @Override
            public void removeSource(String url) {
                // A URL that is not found is ignored.
                int idx = findChannelIndex(url);
                if (idx != -1) {
                    removeItem(idx);
                }
            }

            @Override
            public boolean addSource(SourceRecord record) {
                // If the login check fails, false is returned with no toast from here. The toast
                // below is only for a full set of slots.
                if (LiveUtils.checkLoginForSource(V68DirectedLiveActivity2.this, record)) {
                    int idx = findFreeSlot();
                    if (idx != -1) {
                        assignSource(idx, record);
                        return true;
                    } else {
                        showErrorToastRes(R.string.projection_add_source_fail);
                        return false;
                    }
                }
                return false;
            }
        });
        // Hidden whatever AppConfig.dlnaEnabled says, while the presenter callback below still
        // anchors to mDlnaBtn.
        findViewById(R.id.dlna_btn_lyt).setVisibility(View.GONE);

        if (AppConfig.dlnaEnabled) {
            dlnaPresenter.setCallback(new DlnaPresenter.Callback() {
                @Override
                public View getAnchorView() {
                    return mDlnaBtn;
                }

                @Override
                public Map<Integer, SourceRecord> getSourceMap() {
                    return sourceMap;
                }

                @Override
                public boolean removeCastSources() {
                    // Ids are collected first and removed afterwards, so removeItem never runs
                    // while sourceMap's key set is being iterated. A HashMap iterator fails fast
                    // if the map is changed under it.
                    List<Integer> removeUrlId = new ArrayList<>();
                    for (Integer id : sourceMap.keySet()) {
                        SourceRecord record = sourceMap.get(id);
                        if (SourceHelper.isDlnaUrlTag(record.getTag())) {
                            removeUrlId.add(id);
                        }
                    }

                    // The source dialog is dismissed even when no cast source is found.
                    dismissSourceDialog();

                    // Returns true only if at least one DLNA-tagged source was removed.
                    if (removeUrlId.size() > 0) {
                        for (Integer urlid : removeUrlId) {
                            removeItem(urlid);
                        }
                        return true;
                    } else return false;
                }

                @Override
                public void onSourceSelected() {
                    sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), mDlnaBtn.isSelected());
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Runs after setDeviceSelector and setCallback, so both are set before init.
        dlnaPresenter.init(this, handler);

        initHorizontalPicker();
        // Called once here and again whenever the remote side reports ready.
        releaseHooks();
        dialogInterceptor = new RemoteControlManager(this);
        dialogInterceptor.attach(handler);
        // The remote manager's maximum mode is the overlay box count.
        dialogInterceptor.setMaxMode(defaultFilter);
        dialogInterceptor.setScreenType(ScreenType.V68Horizontal);
        dialogInterceptor.setPlayModeListener(new RemoteControlManager.RemoteSessionListener() {
            @Override
            public void onRemoteReady() {
                releaseHooks();
            }

            @Override
            public void onModeSelected(SceneConfig config) {
                ModeItem item = SceneFactory.createDefaultScene(config);
                onModeClick(item);
            }

            @Override
            public void onStreamTimeout() {
                // Push is turned off on timeout only if it is currently on.
                if (isPush) {
                    setPushState(false);
                }
            }

            @Override
            public void onDialogCancel() {
                StatsTracker.onExit();
                showLoadingProgress(R.string.exiting);
                releaseAll();
            }
        });

        // The PPT callback is set only when the remote manager has a PptManager.
        if (dialogInterceptor.getPptManager() != null) {
            dialogInterceptor.getPptManager().setCallback(new PptManager.PresenterCallback() {
                @Override
                public void onPngsSelected(int pos, SourceRecord record) {
                    assignSource(pos, record);
                }

                @Override
                public void onPptReady(String uuid) {
                    notifyStatus(1, uuid);
                }
            });
        }

        if (!AppConfig.channelEnabled) {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.channel_btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                        return;
                    }

                    // The last saved account must look like a phone number; otherwise only an
                    // error toast is shown.
                    if (AppUtils.isPhoneNumber(PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), ""))) {
                        Intent intent;
                        // RTMP is passed as the type only to ChannelAddrActivity. The list-mode
                        // screen gets just the shared flags below.
                        if (!AppConfig.channelListMode) {
                            intent = new Intent(V68DirectedLiveActivity2.this, ChannelAddrActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
                        } else {
                            intent = new Intent(V68DirectedLiveActivity2.this, InputChannelActivity.class);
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

        mLocalUsbVolume.useAltColors();
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        ((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows one panel and hides all the others. Only the video tab calls
                // resetVideoMargins; every other tab calls adjustVideoMargin. A new panel must be
                // hidden in every branch.
                if (checkedId == R.id.rb_video) {
                    resetVideoMargins();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.VISIBLE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_volume) {
                    mOsLayout.setVisibility(View.GONE);
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                    // Platform-capable devices show mSCardVolumeView driven by audioSwitcher.
                    // Other devices show mVolumeView driven by player. Only the visible one is
                    // refreshed.
                    if (isPlatformCapable()) {
                        mSCardVolumeView.setVisibility(View.VISIBLE);
                        mVolumeView.setVisibility(View.GONE);
                        audioSwitcher.refreshAll();
                    } else {
                        mSCardVolumeView.setVisibility(View.GONE);
                        mVolumeView.setVisibility(View.VISIBLE);
                        player.refreshState();
                    }

                } else if (checkedId == R.id.rb_os) {
                    mOsLayout.setVisibility(View.VISIBLE);
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_other) {
                    adjustVideoMargin();
                    mFileterAtView.setVisibility(View.GONE);
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_filter) {
                    adjustVideoMargin();
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mFileterAtView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_danmu) {
                    adjustVideoMargin();
                    mDirectedRecyclerview.setVisibility(View.GONE);
                    mOsLayout.setVisibility(View.GONE);
                    mOpView.setVisibility(View.GONE);
                    mFileterAtView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mSCardVolumeView.setVisibility(View.GONE);
                    mDanmuLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView spinnerLocation = (TextView) findViewById(R.id.mode_switch_spinner);
        String[] durations = getResources().getStringArray(R.array.ModeSwitch);
        List<String> listDura = Arrays.asList(durations);
        mediaHelper = new ListPicker(this, spinnerLocation, false, listDura, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                // The picker position is used directly as the TransitionType id. The choice is
                // saved even with no service; the live config changes only when both service and
                // config exist.
                StreamConfig.TransitionType tag = StreamConfig.TransitionType.fromId(pos);
                SourceHelper.saveTransitionType(tag);

                if (service != null) {
                    StreamConfig config = service.getStreamConfig();
                    if (config != null) {
                        config.setTransitionType(tag);
                    }
                }
            }
        });
        // The initial selection uses the saved type's id, matching the position-to-id mapping
        // above.
        mediaHelper.selectIndex(SourceHelper.getTransitionType().getId());
        displayHelper = new VirtualGuideHelper();

        showLowSysTips();

        mBlackLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed, and only while the black button is selected.
                // Returning false otherwise lets the touch pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBlackButtonSelected()) {
                        HmLogger.logDebug(getClassTag(), "black layout onTouch");
                        setLiveMode(false);
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });

        if (service != null) {
            LiveState state3 = service.getLiveState();
            // touchSupported becomes true only for an Expired or Opened live state with
            // AppConfig.touchEnabled. Nothing here sets it back to false.
            if (state3 != null && (LiveState.StateCode.Expired == state3.getStatus() ||
                    LiveState.StateCode.Opened == state3.getStatus()) &&
                    AppConfig.touchEnabled) {
                touchSupported = true;
            }
        }

        // A saved level of zero or less is not applied.
        if (app.getSavedLevel() > 0) {
            setElectricity(app.getSavedLevel());
        }

        sourceArray = new OverlayItem[DEFAULT_FILTER_MODE];

        List<OverlayItem> images = new ArrayList<OverlayItem>();

        // Video ports are 1-based: box i2 gets port i2 + 1, so four boxes get ports 1 to 4.
        for (int i2 = 0; i2 < DEFAULT_FILTER_MODE; i2++) {
            if (i2 < DEFAULT_FILTER_MODE) {
                sourceArray[i2] = SourceHelper.newOverlayItem(getApplicationContext());
                sourceArray[i2].setVideoPort(i2 + 1);
                images.add(sourceArray[i2]);
            }
        }

        if (service != null) {
            // The service receives the same OverlayItem objects that sourceArray holds.
            service.setBoxes(images);
        }

        if (AppConfig.pptEnabled) {
            initBmpPicker();
            createPptItem();
        }

        initTextPicker();

        createImageOverlay();

        // The touch button shows only when Camera2 is on, the first target is RTMP, touch is
        // supported and there is exactly one target. That path also sets isStarted. The
        // share-screen button stays hidden in every case.
        if (activeItems == null || activeItems.size() == 0) {
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            if (AppConfig.isCamera2Enabled() && UrlUtils.isRtmpUrl(activeItems.get(0).getUrl())) {
                if (touchSupported && activeItems.size() == 1) {
                    isStarted = true;
                    mTouchBtnLyt.setVisibility(View.VISIBLE);
                }
            }
        }

        PhoneRotation degree2 = PhoneRotation.getDefault();
        // degree2 is also used later for the phone degree sent to the stream config.
        setRequestedOrientation(degree2.getFlag());

        if (service != null) {
            FunctionRecord pemRecord = service.getFunctionRecord(DeviceType.nativeLogo);
            // The logo is always disabled here. The preview is unlocked only when the nativeLogo
            // function record exists and is Opened.
            service.setLogoEnabled(false);
            if (pemRecord != null && pemRecord.getState() == FunctionRecord.FunctionState.Opened) {
                service.setPreviewLocked(false);
            } else {
                service.setPreviewLocked(true);
            }

            service.setDisplayAttached(true);
        }

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        anchorPoint = ScreenUtils.getScreenSize(getApplicationContext());
        HmLogger.logDebug(getClassTag(), "fullscreen =" + anchorPoint);

        configureLayoutParams();
        initSourceViews();

        // The container size is converted from dimension resources to pixels.
        containerSize.x = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v68_container_width);
        containerSize.y = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v68_container_height);

        stopAllPlayback();
        PhoneResolution phoneResolution = PhoneResolution.getInstance();
        LegacyResolution usbOption = LegacyResolution.current();
        ExternalResolution externalOption = ExternalResolution.current();
        EncoderResolution encoderOption = EncoderResolution.current();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getOption().getTextRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbOption.getOption().getTextRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalOption.getOption().getTextRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderOption.getOption().getTextRes()));
        if (service != null) {
            StreamConfig config = service.getStreamConfig();
            // Defaults go in first so that the explicit setters below override them. Moving this
            // call later would undo those settings.
            LiveUtils.applyDefaultSettings(config);
            // When the preference was never saved, RTSP uses TCP.
            config.setRtspUseTcp(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            StreamConfig.TransitionType transitionTag = SourceHelper.getTransitionType();
            config.setTransitionType(transitionTag);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + transitionTag.toString());
            int mirrorAngle = SourceHelper.getMirrorAngle();
            config.setProfileLevel(mirrorAngle);
            PhoneResolution screenRes = PhoneResolution.getScreenResolution();
            config.setDeviceHeight(screenRes.getHeight());
            config.setDeviceWidth(screenRes.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(screenRes.getOption().getTextRes()));
            // The encode size comes from outputResolution, not from phoneResolution, even though
            // the following log line prints phoneResolution's size.
            config.setEncodeWidth(outputResolution.getWidth());
            config.setEncodeHeight(outputResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            config.setOutputHeight(encoderOption.getHeight());
            config.setOutputWidth(encoderOption.getWidth());
            config.setPreviewHeight(externalOption.getHeight());
            config.setPreviewWidth(externalOption.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalOption.getWidth() + ",height=" + externalOption.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderOption.getWidth() + ",height=" + encoderOption.getHeight());

            int usbRate = SourceHelper.getUsbEncoderRate();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbRate);

            boolean autoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            config.setAudioEnabled(autoFocus);
            if (AppConfig.isPhoneDegreeEnabled()) {
                int degreeValue = degree2.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degreeValue);
                config.setRefFrames(degreeValue);
            }

            // Both branches set minBitrate and maxBitrate from the chosen level. They pass the
            // level's width to setSliceCount and its height to setMaxBitrate. autoFocusEnabled
            // selects ResolutionLevel; otherwise the default Degree is used.
            if (autoFocusEnabled) {
                ResolutionLevel level = ResolutionLevel.fromLevel(ResolutionLevel.getSavedLevel());
                minBitrate = level.getMinBitrate();
                maxBitrate = level.getMaxBitrate();
                int mBit = SourceHelper.getPOutBitrate();
                config.setBitrate(mBit);
                config.setSliceCount(level.getWidth());
                config.setMaxBitrate(level.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + mBit + ",width=" + level.getWidth() + ",height=" + level.getHeight());
            } else {
                Degree level2 = Degree.fromDegree(Degree.getDefault());
                minBitrate = level2.getMinBitrate();
                maxBitrate = level2.getMaxBitrate();
                int bitBytes = SourceHelper.getOutBitrateBytes();
                config.setBitrate(bitBytes);
                config.setSliceCount(level2.getWidth());
                config.setMaxBitrate(level2.getHeight());
                HmLogger.logDebug(getClassTag(), "___set outbit=" + bitBytes + ",width=" + level2.getWidth() + ",height=" + level2.getHeight());
            }

            if (AppConfig.isDualOutput()) {
                FecRate fecRate = FecRate.getFecRate();
                config.setFecValue(fecRate.getFecValue());
                // The same FEC value goes to both setFecValue and setFecLevel.
                config.setFecLevel(fecRate.getFecValue());
            }

            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setFrameRate(outFps);
            int prevFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + prevFps);
            config.setFrameRateMin(prevFps);

            setH264Enabled(true);
            boolean vertical = PushDirection.getDefault() == PushDirection.vertical;
            // setInterlaced is true only when the saved push direction is vertical.
            config.setInterlaced(vertical);

            // Codec fallback runs before setCodec below. degree4 or degree3 output with H264
            // becomes H265 unless AppConfig.allow4K2KH264 is set. A right-angle rotation with H265
            // turns H264 off, and when targets exist but none is RTSP it posts status 12.
            if ((outputResolution == Degree.degree4 || outputResolution == Degree.degree3) && codec == VideoCodec.H264) {
                if (!AppConfig.allow4K2KH264) {
                    HmLogger.logWarning(getClassTag(), "4K2K resolution H.264 is converted to H.265");
                    codec = VideoCodec.H265;
                    setH264Enabled(false);
                }
            } else if (SourceHelper.isRotationRightAngle(outputResolution) && codec == VideoCodec.H265) {
                setH264Enabled(false);

                if (activeItems.size() > 0) {
                    boolean hasRtsp = false;
                    for (StreamTarget target : activeItems) {
                        if (UrlUtils.isRtspUrl(target.getUrl())) {
                            hasRtsp = true;
                            break;
                        }
                    }

                    if (!hasRtsp) {
                        notifyStatus(12, null);
                    }
                }
            }

            // codec must hold its final value by here. H265 hides the RTSP server button, and
            // codecName is taken from the same value.
            config.setCodec(codec.getValue());
            if (codec == VideoCodec.H265) {
                mRtspSBtnLyt.setVisibility(View.GONE);
            }

            codecName = codec.getName();

            if (AppConfig.isCamera2Enabled()) {
                PhoneResolution.reload();
                config.setCamera2Width(outputResolution.getWidth());
                config.setCamera2Height(outputResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }

            // 自动码率
            boolean auto = ShowLiveSettings.isAutoBitChecked();
            config.setSubAngleTextureCoords(auto);

            DisplayMode option = DisplayMode.getInstance();
            config.setHardwareEncode(option.getLevel());
            config.setStereoAudio(BitMode.getSelected().getMode());
            config.setBFrames(ParamSetting.getInstance().getValue());

            // Hands the config assembled above to the service in one call.
            service.applyStreamConfig(config);

            // 配置音频参数
            AudioConfig audioConfig = service.getAudioSettings();
            // With no audio config from the service, all audio settings are skipped.
            if (audioConfig != null) {
                AudioBitrate audioBitrate = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioBitrate.getBitrate());
                audioConfig.setBitrate(audioBitrate.getBitrate());
                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getRate());
                audioConfig.setSampleRate(samplingRate.getRate());
                audioConfig.setEnabled(true);
                service.applyAudioSettings(audioConfig);
            }

            service.setFilePauseEnabled(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));

            setTextPicker();
            // Danmu starts only when danmuUrl is set. If the saved danmu check state is not open,
            // startTime is forced to -1L, which selects the unlogged start.
            if (danmuUrl != null) {
                DamuState state = DamuState.fromValue(DamuState.getDamuCheckState());
                boolean valid = state == DamuState.open;
                if (!valid) {
                    startTime = -1L;
                }

                boolean safelog = false;

                // 弹幕数据记日志
                if (startTime != -1L) {
                    File file = FileUtils2.getDlogDir(getApplicationContext());
                    // The log uses startTime as its name, written in decimal, inside the app's
                    // danmu log directory.
                    safelog = service.startDanmuLogged(getApplicationContext(), null, danmuUrl, file.getAbsolutePath(), startTime + "");
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    safelog = service.startDanmu(getApplicationContext(), null, danmuUrl);
                }

                // A failed start of either kind does not stop setup. It only adds a warn-level
                // entry to the danmaku list.
                if (safelog == false) {
                    appendDanmaku(new KeyValuePair(LogLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }

            // 检查USB状态
            if (service != null) {
                // Each USB input is enabled according to the service's current readiness. The HDMI
                // flags are kept for updateHdmiEnabled, which only the zoom branch below calls.
                setSourceEnabled(InputType.USB_Device, service.isUsbDeviceReady());
                setSourceEnabled(InputType.USB_Camera, service.isUsbCameraReady());
                setSourceEnabled(InputType.USB_Camera2, service.isSourceReady(InputType.USB_Camera2));
                setSourceEnabled(InputType.USB_Camera3, service.isSourceReady(InputType.USB_Camera3));
                setSourceEnabled(InputType.USB_Camera4, service.isSourceReady(InputType.USB_Camera4));

                hdmi1Enabled = service.isHdmi1Available();
                hdmi2Enabled = service.isHdmi2Available();

                BackgroundItem item = service.getSelectedItem();
                if (item != null) {
                    applyBackgroundPath(item.getName());
                }
            }
        }

        applyModeChange(false);

        if (AppConfig.hdmiOutEnabled) {
            mHdmiOutBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        if (service != null) {
            int capacityAlarm = ShowLiveSettings.getCapacityAlarmSize();
            service.setCapacityAlarm(capacityAlarm);
        }

        playNextRtmp(false);
        refreshPlayback(false);

        if (filterEnabled || hasAudioSource) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        // With Camera2 and a bound service, the service's current audio source type is restored,
        // and any other type falls back to the phone. Without Camera2 the phone is always
        // selected. Platform-capable devices use audioSwitcher instead of player.
        if (AppConfig.isCamera2Enabled()) {
            if (service != null) {
                if (isPlatformCapable()) {
                    audioSwitcher.selectPhoneAudio();
                } else {
                    AudioConfig.SourceType type = service.getSourceType();
                    if (type == AudioConfig.SourceType.HDMI1) {
                        player.clickLocalHdmi1(true);
                    } else if (type == AudioConfig.SourceType.HDMI2) {
                        player.clickLocalHdmi2(true);
                    } else if (type == AudioConfig.SourceType.USB) {
                        player.clickLocalUsb(true);
                    } else {
                        player.clickLocalPhone(true);
                    }
                }
            }
        } else {
            if (isPlatformCapable()) {
                audioSwitcher.selectPhoneAudio();
            } else {
                player.clickLocalPhone(true);
            }
        }

        // The zoom-allowed branch starts streaming with refresh enabled. The other branch removes
        // the four source records, clears USB and local sources, and releases camera, capture and
        // encoder before the mosaic preview starts.
        if (isZoomAllowed()) {
            setPreviewState(CircleDataBus.loading);
            findViewById(R.id.other_btn_layout).setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);

            mRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isInteractive is cleared before retryPreview, so repeated taps are ignored
                    // until something sets it true again. Taps also do nothing when no service is
                    // bound.
                    if (!isInteractive) {
                        return;
                    }

                    if (service != null) {
                        isInteractive = false;
                        service.retryPreview();
                    }
                }
            });

            adjustZoom(true);
            // runOnUiThread runs the task at once on the UI thread and posts it otherwise. service
            // is checked again inside, since it may change before a posted task runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 启动服务
                    if (service != null)
                        service.startStreaming();
                }
            });

            updateHdmiEnabled(hdmi1Enabled, hdmi2Enabled);
            mAudioLyt.setVisibility(View.VISIBLE);
        } else {
            mAudioLyt.setVisibility(View.GONE);

            if (service != null) {
                service.removeSource(activeSource);
                service.removeSource(extraSourceE);
                service.removeSource(extraSourceF);
                service.removeSource(extraSourceG);

                service.setUsbSources(new ArrayList<>());

                service.setLocalSources(new ArrayList<>());
                service.stopRecording();
                service.releaseCamera();
                service.stopCapture();

                // OS sources are appended without clearing availableDevices, so running this
                // branch twice adds them twice.
                availableDevices.addAll(service.getOsSources());
                stopPreviewSession();
                service.releaseEncoder();
            }
            startMosaicPreview();
            startPreview();
        }

        // Called on both branches, after streaming or the preview has been started.
        stopService();

        // isStarted is set only on the single-RTMP-target touch path above.
        if (isStarted) {
            setTouchControl(false);
        }

        if (!AppConfig.atmosphereEnabled) {
            findViewById(R.id.tag_atmosphere).setVisibility(View.GONE);
            mAtmosphereRecylerView.setVisibility(View.GONE);
        }

        // Simple mode hides the RTSP and record buttons even if earlier steps showed them.
        if (AppConfig.isSimpleMode()) {
            mRtspSBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.GONE);
        }

        initShareState();
    }

    boolean isStarted;
    private long lastClickTime2, lastClickTime6;

    boolean inTouchBox;
    private int lastTouchY;
    private int boxTop, boxLeft, boxRight;
    private boolean boxTouchReleased = false;
    private Point anchorPoint = new Point();

    private boolean touchSupported;
    private float pinchScale, pinchBaseScale;
    private ScaleGestureDetector scaleDetector;
    private boolean touchState = false;

    private PlaylistController modeManager;
    /**
     * Must be non-null before getIp runs with a bound service. It sets the encode size, the
     * Camera2 size and the codec fallback check.
     */
    Degree outputResolution;

    private int lastSoundIndex = -1;
    private int lastBitrate1 = -1, bitrate2 = -1;

    private String codecName = "";
    /**
     * Set in getIp from whichever resolution level the bitrate branch chose.
     */
    private int minBitrate = 0, maxBitrate = 0;

    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private boolean autoFocusEnabled;

    RemoteControlManager dialogInterceptor;

    /**
     * Keys are the same integers that assignSource receives and that removeItem is called with.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Point screenSize = new Point();
    private int gridColumns = 0;
    private Timer refreshTimer, clockTimer;
    boolean isInteractive;
    private TimerTask refreshTask, hideTask;

    private int columnCount = 0;
    private List<Integer> idList = new ArrayList<>();

    Timer heartbeatTimer;
    TimerTask heartbeatTask;
    private String addr;
    private List<SourceRecord> giftItems2 = new ArrayList<>();
}
