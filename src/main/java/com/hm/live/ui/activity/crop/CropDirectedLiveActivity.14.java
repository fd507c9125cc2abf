package com.hm.live.ui.activity.crop;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.PopupDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseLiveActivity;

import callback.BackgroundCallback;
import callback.BeautyCallback;
import callback.CameraCallback;
import callback.CaptureCallback;
import callback.CommentCallback;
import callback.CropCallback;
import callback.DanmakuCallback;
import callback.FilterCallback;
import callback.GiftCallback;
import callback.LayoutCallback;
import callback.MicCallback;
import callback.MusicCallback;
import callback.PictureCallback;
import callback.PptCallback;
import callback.PreviewCallback;
import callback.SceneCallback;
import callback.ScoreCallback;
import callback.ScreenCallback;
import callback.SkinCallback;
import callback.SubtitleCallback;
import app.listener.TextCallback;
import callback.TimerCallback;
import callback.VolumeCallback;
import callback.WatermarkCallback;

import app.util3.AppUtils;
import app.util3.HmLogger;
import common.LiveStatus;
import common.PrefsUtil;

import app.config2.AppConfig;
import app.config2.PrefKey;

import cropbox.CropBoxDialog;

import danmu.DanmuManager;

import app.device.model.DeviceInfo2;

import entity.Analytics;
import account.ChatMessage;

import app.audio.type.OpenState;
import enums.SourceType;

import event.AudioListener;
import event.ChannelListener;
import event.ChannelProgressListener;
import event.DecoderListener;
import app.listener.DeviceListener;
import event.EncoderListener;
import event.ExitListener;
import event.FlagsListener;
import event.HintListener;
import app.listener.LiveStateListener;
import event.LogoutListener;
import event.MixListener;
import app.listener.NetworkListener;
import event.NoiseListener;
import event.OverlayListener;
import app.listener.PairListener;
import event.PlayModeListener;
import event.PullListener;
import app.event.PushListener;
import event.RecordResultListener;
import event.RecordStateListener;
import event.RtmpStateListener;
import event.SourceListListener;
import event.SourceListener;
import event.StreamStateListener;
import event.TemperatureListener;
import app.dispatch.TimeListener;
import event.TransportListener;
import event.VideoListener;
import event.WarningListener;

import live.habit.HabitLogger;

import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

import modelist.ModeBinder;
import app.modelist.ModeListAdapter;

import network.NetworkState;

import remote.RemoteCallback;

import app.render.GlRenderThread;

import app.config3.DirectorScene;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import system.OsManager;

import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import util.ModeRecordUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;

public class CropDirectedLiveActivity extends BaseLiveActivity
        implements LiveStateListener, CameraCallback, StreamStateListener, ChannelListener, RtmpStateListener,
        ScreenCallback, DanmakuCallback, GiftCallback, FilterCallback, RecordStateListener, SourceListener,
        BeautyCallback, SkinCallback, MusicCallback, DeviceListener, NetworkListener, ExitListener, MicCallback,
        VolumeCallback, PreviewCallback, WarningListener, CropCallback, SceneCallback, LayoutCallback,
        NoiseListener, TemperatureListener, PlayModeListener, PairListener, FlagsListener, TimeListener,
        HintListener, LogoutListener, TransportListener, SourceListListener, ChannelProgressListener,
        RecordResultListener, SubtitleCallback, PushListener, PullListener, EncoderListener, WatermarkCallback,
        PictureCallback, TextCallback, TimerCallback, ScoreCallback, PptCallback, DecoderListener,
        BackgroundCallback, AudioListener, VideoListener, MixListener, OverlayListener, CaptureCallback,
        CommentCallback, RemoteCallback {

    private ScaleGestureDetector scaleGestureDetector;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    private LiveAudioDialog audioPanel;
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftItems;
    private DamakuAdapter damakuAdapter;
    private boolean autoStart;
    private Dialog rtmpDialog;
    RemoteControlManager cropMenu;
    VideoCodec mediaController2;
    OutputResolution degreeMode;
    private ModeListAdapter boxAdapter;
    ModeBinder<Line6ViewHolder> modeBinder;
    OsManager osManager;
    private String extraData;
    private String roomAddr;
    private long startTime, elapsedTime;
    private String bitrateText;
    private String currentMode;
    private boolean isStreaming;
    private String errorMessage;
    private String currentStatusText;
    /**
     * While true, temperature readings are not displayed.
     */
    boolean firstLoad = true;
    boolean mode2;
    MlpStartRequest gateChecker;
    private List<DirectorScene> sourceItems2 = new ArrayList<>();

    private SurfaceView previewSurface;
    private boolean isScaleEnabled;

    /**
     * Gates room-list and logout messages. While false, those callbacks are discarded.
     */
    boolean dialogShown = false;

    boolean isFullScreen = false;

    String pendingSourceId;
    private boolean exitRequested = false;
    private SourceRecord[] sourceRecords;

    /**
     * -1 means no source slot is selected.
     */
    private int currentSourceIndex = -1;

    private String defaultTag = "";

    private List<String> nameList = new ArrayList<>();

    private int displayMode = 0;

    private boolean cropEnabled;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;

    /**
     * This stays null until set elsewhere. Screen-capture results on requests 236 and 234 need it
     * to obtain a projection.
     */
    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    private int maxSources = 6;
    private Map<SourceType, Boolean> sourceEnabled = new HashMap<>();

    CropBoxDialog cropBoxPicker;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;

    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;

    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    private List<CropBox> cropBoxes = new ArrayList<>();

    @Override
    public void getStrategy() {
        // All six slots get an instance, so slot lookups never meet a null entry.
        sourceRecords = new SourceRecord[6];
        for (int i = 0; i < 6; i++) {
            sourceRecords[i] = new SourceRecord();
        }
        // The service may not be bound yet. The reset is skipped in that case.
        if (service != null) {
            service.resetState();
        }

        initPlayerViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setLayoutManager(layoutManager);

        damakuItems = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(this, (ArrayList) damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFullScreen = true;
                        // A tap on the black screen only restores the preview. The event is
                        // consumed so the list does not also react to it.
                        if (isBlackScreenOn()) {
                            startPreview(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isFullScreen = false;
                        break;
                }
                // Returning false leaves scrolling and item touches to the RecyclerView itself.
                return false;
            }

        });

        giftItems = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector is fed every event before the switch, so it also sees the down
                // events that return early below.
                scaleGestureDetector.onTouchEvent(event);
                // Masking strips the pointer-index bits so that ACTION_POINTER_DOWN and the other
                // actions match for any finger. The RecyclerView listener above compares the raw
                // action, so there a second finger's events match none of its cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isScaleEnabled = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackScreenOn()) {
                            startPreview(false);
                            return true;
                        }

                        // Returning false on the first down means this view gets no further events
                        // for that gesture, so no pinch is tracked while nothing plays.
                        if (!isPlaying()) {
                            return false;
                        }
                        // Pinch scaling is only tracked while something is playing
                        isScaleEnabled = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                }

                // Consuming every other event keeps the rest of the gesture, including later
                // pointers, flowing to this layout and its scale detector.
                return true;
            }
        });

        initVolumePanel();

        initPlayer();

        initSettingsMenu();

        showAudioDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();

        initAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);

        mFilterLayout.setVisibility(View.VISIBLE);

        setupFilterPanel();
        showMagicFilterDialog();
        startStatusPolling();

        // The temperature label stays visible only while the service runs or temperature display
        // is enabled.
        if (SnService.isServiceRunning() || AppConfig.isTemperatureEnabled()) {
        } else {
            mTempTextView.setVisibility(View.GONE);
        }

        setPopupCallback(new PopupDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object param) {
                // The remote-control manager gets the first chance at the confirm. If it handles
                // it, the dialog is left as it is.
                if (cropMenu != null) {
                    if (cropMenu.onTimeoutCancelClick(dialog, param)) {
                        return;
                    }
                }

                // The popup's type, not the button, selects the action. Types without a case here
                // go to gateChecker.
                int errorType = getPopupDialog().getType();
                switch (errorType) {
                    case 0:
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;
                    case 1:
                        Integer switchIndex = findSlotBySourceId((String) param);
                        applySourceSlot(switchIndex);
                        break;
                    case 6:
                        OverlayItem overlayItem = (OverlayItem) param;
                        break;
                    case 7:
                        if (AppConfig.proMode) {
                            checkCapacityAndStart();
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(CropDirectedLiveActivity.this, TransportSetActivity.class);
                            intent.putExtra(IntentKey.name.getKey(), bitrateText);
                            intent.putExtra(IntentKey.url.getKey(), sourceItems.get(0).getUrl());
                            startActivityForResult(intent, 232);
                        }
                        // Type 7 returns before the shared dismiss. In pro mode the dialog is
                        // closed explicitly. Otherwise it stays up while TransportSetActivity is
                        // open, and a result on request 232 closes it.
                        return;
                    case 13:
                        DirectorScene record = (DirectorScene) param;

                        if (service != null)
                            service.stopBoxRecord(false, record.toKey());

                        // index is kept equal to the adapter position so notifyItemRemoved matches
                        // the list. The break right after remove ends the loop before the iterator
                        // can see the changed list. Only the first non-template entry with the
                        // same key is removed.
                        int index = 0;
                        for (DirectorScene item2 : sourceItems2) {
                            if (!item2.isTemplate() && item2.toKey().equals(record.toKey())) {
                                sourceItems2.remove(index);
                                boxAdapter.notifyItemRemoved(index);
                                break;
                            }
                            index++;
                        }

                        // The removed record was the active one, fall back to the first entry
                        if (record.toKey().equals(boxAdapter.getKey())) {
                            onModeClicked(boxAdapter.getItem(0));
                        }
                        break;
                    default:
                        if (gateChecker != null) {
                            gateChecker.onConfirm(errorType);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                if (cropMenu != null) {
                    if (cropMenu.onTimeoutHelpClick(dialog, data)) {
                        return;
                    }
                }
                // Unlike confirm, cancel closes the dialog before acting, so every type below runs
                // with the popup already gone.
                dialog.dismiss();
                int ruleType = getPopupDialog().getType();
                switch (ruleType) {
                    case 7:
                        break;
                    case 10:
                        // The preference is written as false before recording is toggled, so this
                        // prompt path is not taken again.
                        PrefsUtil.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        toggleRecord();
                        break;
                    case 12:
                        // Cancelling popup type 12 forces H264. It is set as the current codec,
                        // written into the encoder config, and then the RTSP source is set up with
                        // its button shown.
                        mediaController2 = VideoCodec.H264;
                        VideoCodec.setCurrent(mediaController2);
                        EncoderConfig config = service.getEncoderConfig();
                        config.setCodec(mediaController2.getValue());
                        if (service != null)
                            service.setEncoderConfig(config);

                        defaultTag = mediaController2.getName();

                        setupRtspSource();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        handlePlayChanged(true);
                        break;
                    default:
                        if (gateChecker != null) {
                            gateChecker.onCancel(ruleType);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onNetworkChange(NetworkState networkState) {
        // Work is posted to messageHandler so the UI update runs on the handler's thread rather
        // than the caller's.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                handleStatusEvent(LiveStatus.Event.networkChange, null);
            }
        });
    }

    @Override
    public void onProgressUpdate(int noiseLevel) {
        sendMessageWithObj(messageHandler, 219, noiseLevel);
    }

    @Override
    public void onItemsLoaded2(final List<SourceRecord> sourceList) {
        sendMessageWithObj(messageHandler, 238, sourceList);
    }

    @Override
    public void onWarning2(final String message) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> rtmpsInfo) {
        // Room lists are forwarded only while the feature is on and the dialog is shown. Otherwise
        // they are dropped, not queued.
        if (isFeatureEnabled() && dialogShown) {
            sendMessageWithObj(messageHandler, 199, rtmpsInfo);
        }
    }
    @Override
    public void onChannelProgress(SourceRecord input, int type, int channelId) {
        // input must not be null, since its tag is read here on the calling thread before handing
        // off.
        sendMessageWithData(messageHandler, 203, type, channelId, input.getTag(), null);
    }
    @Override
    public void onLogout(String message) {
        // Logout messages follow the same rule: they are dropped unless the feature is on and the
        // dialog is shown.
        if (isFeatureEnabled() && dialogShown) {
            sendMessageWithObj(messageHandler, 197, message);
        }
    }
    @Override
    public void onRtmpRecordMessage(final RtmpRecord info, final String status, final String error) {
        sendMessageWithObj(messageHandler, 188, error);
    }

    @Override
    public void onChannelStateChanged(int channelId, OpenState state) {
        if (state == OpenState.OPENED) {
            // Both states post message 8 and differ only in text. The stream path is then re-sent
            // on every change while the service exists.
            sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, "" + channelId));
        } else {
            sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, "" + channelId));
        }
        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getStreamPath());
        }
    }

    @Override
    public void onHintChanged(String hint) {
    }

    // Pinching out enlarges the preview container, pinching in shrinks it
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scaling only applies after a touch-down that happened while playing, which is what
            // sets isScaleEnabled, and never in directed mode.
            if (CropDirectedLiveActivity.this.isScaleEnabled && !CropDirectedLiveActivity.this.isDirectedMode()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor == 1.0f) {
                    return true;
                }
                // The 1.01 and 0.99 limits leave a band around 1.0 where nothing changes. For
                // example, a factor of 1.03 switches to the full container, 0.97 switches back,
                // and 1.005 does nothing. Because onScale always returns true, the detector treats
                // each event as handled and measures the next factor from here. Slow pinches whose
                // steps each stay inside the band therefore never add up to a switch.
                if (((double) scaleFactor) > 1.01d) {
                    CropDirectedLiveActivity.this.setFullContainer(true);
                } else if (((double) scaleFactor) < 0.99d) {
                    CropDirectedLiveActivity.this.setFullContainer(false);
                }
            }
            return true;
        }
    }

    @Override
    public void onRtmpRecordFinished(RtmpRecord info, String error) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onExitRequested() {
        // Only the first exit request posts message 212. Nothing here clears the flag, so further
        // exit callbacks from the service are ignored instead of starting a second shutdown.
        if (this.exitRequested) {
            return;
        }
        this.exitRequested = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onWarning(String msg) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());

        LiveUtils.hideRecordPopMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.getKey())) {
            // Targets are replaced only when the intent carries them. Otherwise the previous list,
            // empty by default, is kept.
            sourceItems = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }

        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            roomAddr = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }

        // Without a time extra the default is -1, and elapsedTime falls back to now. A passed
        // value such as 1000 is used as given.
        startTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        elapsedTime = startTime == -1 ? System.currentTimeMillis() : startTime;

        bitrateText = intent.getStringExtra(IntentKey.name.getKey());
        currentMode = intent.getStringExtra(IntentKey.url.getKey());
        isStreaming = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        errorMessage = intent.getStringExtra(IntentKey.id.getKey());
        currentStatusText = intent.getStringExtra(IntentKey.uri.getKey());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + maxSources);
        mediaController2 = VideoCodec.getCurrent();
        degreeMode = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

        HabitLogger.getInstance().addLog(Analytics.AnalyticsEvent.D_Crop);
    }
    @Override
    public void onTime(long milliseconds) {
        sendMessageWithObj(messageHandler, 205, milliseconds);
    }
    @Override
    public void onPairObject(String name, DeviceInfo2 addressString) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), name);
        sendMessageWithBundle(messageHandler, 230, addressString, bundle);
    }
    @Override
    public void onFlagsChanged(boolean canSkipForward, boolean canSkipBackward) {
        // The two flags travel as message arguments, 1 for true and 0 for false.
        sendMessageWithData(messageHandler, 251, (canSkipForward) ? 1 : 0,
                (canSkipBackward) ? 1 : 0, null, null);
    }

    @Override
    public void onSizeChanged(final int level, final int temperature) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!firstLoad && temperature > 0) {
                    // The reading is divided by 10 in integer arithmetic, so 365 displays as "36".
                    // Readings of zero or below, and any before firstLoad is cleared, are not
                    // shown. The battery level is always updated.
                    showTemperature("" + temperature / 10);
                }
                setElectricity(level);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // osManager has first claim on every result. When it consumes one, DanmuManager and the
        // request codes below never see it.
        if (osManager.onActivityResult(requestCode, resultCode, data)) {
            HmLogger.logDebug(getClassTag(), "osManager onActivityResult");
            return;
        }
        // DanmuManager receives every result osManager leaves, whatever the request code.
        DanmuManager.getInstance().handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 237) {
            if (resultCode == Activity.RESULT_OK) {
                restoreScreen(true);
            } else {
                onScreenFlagChanged(false);
            }

        } else if (requestCode == 241) {

            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> playlist = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (playlist != null) {
                    audioPanel.setBgmPlaylist(playlist);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == Activity.RESULT_OK) {
                String bgSource = data.getStringExtra(IntentKey.path.getKey());
                if (bgSource != null) {
                    setBackgroundImage(bgSource);
                }
            }
        } else if (requestCode == 236) {

            // Only an OK result with a projection manager present takes the success path and
            // returns. Every other case, including OK without a manager, falls through to the
            // fallback below.
            if (resultCode == Activity.RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.startScreenCapture(projection, metrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));

                    }
                    return;
                }
            }

            // Capture permission was refused: fall back to the screen source slot
            int index = indexOfSourceType(SourceType.Screen);
            if (index != -1) {
                applySourceSlot(index);
            }

            showErrorToast(getString(R.string.screen_record_not_permission));

        } else if (requestCode == 234) {

            // Same permission flow as request 236, but success also continues into
            // onShareScreenClick and failure has no slot fallback.
            if (resultCode == Activity.RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.startScreenCapture(projection, metrics.densityDpi);
                        onShareScreenClick();
                    }
                    return;
                }
            }

            showErrorToast(getString(R.string.screen_record_not_permission));

        } else if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                String newName = data.getStringExtra(IntentKey.path.getKey());
                int slotIndex = data.getIntExtra(IntentKey.index.getKey(), -1);
                String sourceTag = data.getStringExtra(IntentKey.type.getKey());

                // getIntExtra defaults to -1, so a result without an index is reported as a
                // parameter error.
                if (slotIndex != -1) {
                    // PPT-type sources are renamed through the PPT manager. All other types are
                    // renamed through renameInput.
                    if (SourceType.Word_HM.getValue().equals(sourceTag)) {
                        if (cropMenu != null && cropMenu.getPptManager() != null) {
                            cropMenu.getPptManager().setSourceName(slotIndex, newName);
                        }
                    } else {
                        renameInput(slotIndex, newName);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> items = data.getStringArrayListExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                // A missing state extra counts as a multi-item result and replaces the whole
                // channel list.
                boolean isMulti = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1) {
                    if (isMulti) {
                        updateChannelList(items);
                    } else {
                        applyNewSource(index, items);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // TransportSetActivity reports success with its own result code, not RESULT_OK. The
            // returned URL replaces all existing targets as the single entry.
            if (resultCode == TransportSetActivity.resultCode) {
                String newRtmp = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget rtmpSource = new StreamTarget();
                rtmpSource.setUrl(newRtmp);
                sourceItems.clear();
                sourceItems.add(rtmpSource);
                updateTransportVisibility();
                dismissPopup();
            }
        } else if (requestCode == 231) {

            if (resultCode == Activity.RESULT_OK) {
                extraData = data.getStringExtra(IntentKey.data.getKey());
                service.reloadSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == Activity.RESULT_OK) {
                refreshTransportState();
            }
        } else if (requestCode == 229) {
            if (resultCode == Activity.RESULT_OK) {
                String transportId = data.getStringExtra(IntentKey.id.getKey());
                CropBox selectedBox = cropBoxPicker.getSelectedBox();
                // A transport id becomes pending only when it matches the box selected in the
                // picker. equalsNullSafe lets a missing id or box id simply not match.
                if (selectedBox != null && AppUtils.equalsNullSafe(transportId, selectedBox.getBoxId())) {
                    pendingSourceId = transportId;
                }
                refreshTransportState();
            } else if (resultCode == 255) {
                refreshTransportState();
                String transportId = data.getStringExtra(IntentKey.id.getKey());
                CropBox selectedBox = cropBoxPicker.getSelectedBox();
                if (selectedBox != null && AppUtils.equalsNullSafe(transportId, selectedBox.getBoxId())) {
                    applyCropBox(cropBoxes.get(0));
                    applyDirectorScene(modeBinder.getLiveItem(), true);
                }
            }
        }
    }



    @OnClick(R.id.exit_btn)
    public void onBack() {
        handleDialogAction(0, null);
    }
    @Override
    public void onModeRecords(List<CustomPlayModeRecord> roomList) {
        sendMessageWithObj(messageHandler, 228, ModeRecordUtils.filterCustomRecords(roomList, false));
    }
}
