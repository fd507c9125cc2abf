package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.listener.AccountListener;
import callback.ChangeListener;
import callback.DeviceEventListener;
import callback.DeviceStateListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import callback.LifecycleListener2;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import callback.RtmpStateListener;
import app.listener.SoundEffectListener;
import callback.StreamEventListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleListener;
import app.audio.type.OpenState;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.model.DeviceInfo2;
import live.habit.HabitLogger;
import hardware.DeviceHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import java.util.ArrayList;
import java.util.List;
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
import app.listener.KeyEventListener;
import listener.LayoutSizeListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import listener.ResumeListener;
import app.listener.SizeListener;
import listener.StartListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import model.Effect;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.settings.NetworkInterface2;
import playlist.PlaylistController;
import app.render.GlRenderThread;
import report.HabitEvent;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.stream.EncoderConfig;
import stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

/**
 * 定向直播相关实现
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, MessageListener2,
        MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        StreamEventListener, TextListener2, ResumeListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, StartListener,
        ClearListener, ActionListener, TextOnlyListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, RtmpStateListener, LifecycleListener2, ChangeListener,
        LayoutSizeListener, TripleListener, FinishListener, HdmiListener,
        CaptureSink, KeyEventListener, TextKeysListener, DeviceStateListener, DeviceEventListener,
        DeviceHelper, SurfaceChangeListener {
    private SourceRecord activeSource;
    private SourceRecord extraSourceE;
    private SourceRecord extraSourceF;
    private SourceRecord extraSourceG;
    VideoCodec codec;
    private Effect[] effects;
    private boolean zoomEnabled;
    V68OsAdapter osAdapter;
    private TimerTask pollTask;
    private ScaleGestureDetector scaleDetector;
    RemoteControlManager dialogInterceptor;
    MlpStartRequest actionListener;
    private boolean inTouchBox;
    private float pinchScale;
    private float pinchBaseScale;
    private int boxLeft;
    private int boxRight;
    private int boxTop;
    private int boxBottom;
    private AtmosphereRecyclerAdapter atmosphereAdapter;
    private DamakuAdapter danmakuAdapter;
    private List<Object> damakuItems;
    OutputResolution degreeState;
    private DamakuAdapter giftAdapter;
    private OverlayItem[] sourceArray;
    private List<Object> giftItems;
    @BindView(R.id.filter_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycleview2)
    RecyclerView mGiftListView;

    private long lastClickTime2;
    private long startTime;

    private String streamUrl;
    private boolean customOutput;

    private String formId;
    private String backupUrl;
    private String currentAddress;
    private String codecName = "";
    private List<TransportRecord> mlpItems = new ArrayList<>();

    private long lastClickTime6 = 0;
    private int retryCount = 0;
    private boolean debugInfoEnabled = false;

    private boolean boxTouchReleased = false;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    /**
     * The limit starts from channelCount and may be lowered in initData.
     */
    private int defaultFilter = channelCount;
    boolean autoScrollDanmu = false;
    boolean autoScrollGift = false;
    private String danmuUrl;
    private boolean isCamReady = false;
    private boolean boxEnabled = false;

    private enum PlayState {
        playing, stopped, loading;
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom acts only while zoomEnabled is on, which happens only between an allowed
            // ACTION_DOWN and the next UP or CANCEL, and while isZoomAllowed() is false. The 0.99
            // to 1.01 band is a dead zone: a factor of 1.005 does nothing, and 1.02 is one zoom-in
            // step. Each onScale call gives at most one step, however large the factor is.
            if (zoomEnabled && !isZoomAllowed()) {
                float factor = detector.getScaleFactor();
                if (factor == 1) {
                    return true;
                }
                if ((double) factor > 1.01) {
                    adjustZoom(true);
                } else if ((double) factor < 0.99) {
                    adjustZoom(false);
                }
            }
            // Returning true even when nothing changed tells ScaleGestureDetector the event was
            // handled. The detector then resets its reference span, so small moves inside the dead
            // zone never add up into a step.
            return true;
        }
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy;
    }

    @Override
    public void onBitrateUpdate(int bitrate) {
        sendMessageWithObj(messageHandler, 219, bitrate);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 addr) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyOverlayEffect(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onRtmpRecordsChanged(List<RtmpRecord> records) {
        // Records are forwarded only while screen capture is supported and playing; otherwise the
        // update is dropped.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 199, records);
        }
    }

    @Override
    public void onRtmpIdChanged(RtmpRecord record, String oldId2, String newId2) {
        sendMessageWithObj(messageHandler, 188, newId2);
    }

    private List<SceneConfig> channelList = new ArrayList<>();
    DlnaPresenter dlnaPresenter = new DlnaPresenter();
    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();
    private PlaylistController modeManager;
    private boolean exiting = false;
    private int lastScreenIndex = -1;
    private String pushUrl;
    boolean active = true;
    private List<SourceRecord> sourceRecords = new ArrayList<>();
    boolean isPlaying = false;

    @Override
    public void onChannelStateChanged(int id2, OpenState msg) {
        if (msg == OpenState.OPENED) {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, id2 + ""));
        } else {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, id2 + ""));
        }
        // Channel states are sent only when a service is bound. The opened or closed text is sent
        // either way.
        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getChannelStates());
        }
    }

    @Override
    public void initData(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(128);
        if (intent.hasExtra(IntentKey.path.getKey())) {
            activeItems = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }
        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            danmuUrl = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }
        lastClickTime2 = intent.getLongExtra(IntentKey.time.getKey(), -1);
        // A missing time extra reads as -1, and startTime then falls back to the current clock.
        // Any other value, including 0, is used as given.
        startTime = lastClickTime2 == -1 ? System.currentTimeMillis() : lastClickTime2;
        pushUrl = intent.getStringExtra(IntentKey.name.getKey());
        streamUrl = intent.getStringExtra(IntentKey.url.getKey());
        customOutput = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        formId = intent.getStringExtra(IntentKey.id.getKey());
        backupUrl = intent.getStringExtra(IntentKey.uri.getKey());
        currentAddress = intent.getStringExtra(IntentKey.desc.getKey());

        // The source limit drops to 1 only on low-performance devices at resolution degree3 or
        // degree4. Otherwise it keeps the channelCount starting value. The limit is later passed
        // to SceneAddActivity.
        if (AppConfig.isLowPerformance()) {
            OutputResolution outRes = OutputResolution.getOutResolution();
            if (outRes == OutputResolution.degree3) {
                defaultFilter = 1;
            } else if (outRes == OutputResolution.degree4) {
                defaultFilter = 1;
            }
        }

        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + defaultFilter);
        codec = VideoCodec.getCurrent();
        degreeState = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        HabitLogger.getInstance().addLog(HabitEvent.ReportSubtype.D_V68);
    }

    @Override
    public void onServiceMessage(String msg) {
        sendMessageWithObj(messageHandler, 201, msg);
    }

    @Override
    public void onExitRequested() {
        // Only the first exit request posts message 212. exiting is never cleared in this class,
        // so later requests are ignored.
        if (exiting) {
            return;
        }
        exiting = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onDurationChanged(long duration) {
        sendMessageWithObj(messageHandler, 205, duration);
    }

    @Override
    public void onCaptureAddressChanged(String addr) {
        // Capture addresses follow the same rule: they are dropped unless capture is supported and
        // playing.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 197, addr);
        }
    }

    @Override
    public void onDeviceFound(String channelApiKey, DeviceInfo2 device) {
        Bundle data = new Bundle();
        data.putString(IntentKey.ip.getKey(), channelApiKey);
        sendMessageWithBundle(messageHandler, 230, device, data);
    }

    @Override
    public void onWaitingStateChanged(boolean videoWaiting, boolean audioWaiting) {
        // Both flags travel as 1 for true and 0 for false in the two int arguments.
        sendMessageWithData(messageHandler, 251, videoWaiting ? 1 : 0, audioWaiting ? 1 : 0, null, null);
    }

    @Override
    public void initView() {
        activeSource = new SourceRecord();
        extraSourceE = new SourceRecord();
        extraSourceF = new SourceRecord();
        extraSourceG = new SourceRecord();

        if (service != null) {
            service.refreshSources();
        }
        setupDirectedList();
        // A grid with span 1 lays out as a single vertical list. Child views are recycled when the
        // list is detached.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        damakuItems = new ArrayList<>();
        danmakuAdapter = new DamakuAdapter(this, damakuItems);
        mRecyclerView.setAdapter(danmakuAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置item之间添加删除时候动画效果
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While a finger is on the danmu list autoScrollDanmu is true. A DOWN while the
                // black button is selected leaves live mode and consumes the touch, so the list
                // does not scroll from it.
                if (action == MotionEvent.ACTION_DOWN) {
                    autoScrollDanmu = true;
                    if (isBlackButtonSelected()) {
                        setLiveMode(false);
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    autoScrollDanmu = false;
                }
                return false;
            }
        });

        GridLayoutManager gifManager2 = new GridLayoutManager(this, 1);
        gifManager2.setOrientation(LinearLayoutManager.VERTICAL);
        gifManager2.setRecycleChildrenOnDetach(true);
        mGiftListView.setLayoutManager(gifManager2);
        giftItems = new ArrayList<>();
        giftAdapter = new DamakuAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);
        mGiftListView.setItemAnimator(new DefaultItemAnimator());//设置item之间添加删除时候动画效果
        mGiftListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    autoScrollGift = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    autoScrollGift = false;
                }
                return false;
            }
        });
        initOsList();
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The scale detector sees every event before the switch, so it still follows
                // pinches on touches that return early below.
                scaleDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        if (isBlackButtonSelected()) {
                            setLiveMode(false);
                            return true;
                        }
                        // Returning false on ACTION_DOWN leaves the touch to the view's own
                        // handling. zoomEnabled stays off, so no zoom happens for this gesture.
                        if (!isTouchAllowed()) {
                            return false;
                        }
                        zoomEnabled = true;
                        if (isTouchAllowed() && isCamReady && !AppConfig.isLowPerformance()) {
                            // pinchScale and pinchBaseScale hold the raw x and y of the first
                            // finger, not a scale.
                            pinchScale = motionEvent.getX();
                            pinchBaseScale = motionEvent.getY();
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + pinchScale + ",y=" + pinchBaseScale);
                            // The box test uses strict bounds, so a touch exactly on an edge
                            // counts as outside. inTouchBox is only set true here; a second
                            // pointer, UP or CANCEL clear it.
                            if (pinchScale > boxLeft && pinchScale < boxRight &&
                                    pinchBaseScale > boxTop && pinchBaseScale < boxBottom) {
                                inTouchBox = true;
                            }
                            if (boxEnabled) {
                                boxTouchReleased = true;
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        inTouchBox = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        boolean tag = inTouchBox;
                        inTouchBox = false;
                        boolean touchDisabled = boxTouchReleased;
                        boxTouchReleased = false;
                        zoomEnabled = false;
                        break;
                    }
                }
                // Returning true keeps this layout receiving the rest of the gesture, which the
                // scale detector needs.
                return true;
            }
        });
        showGameDialog();
        showVoteDialog();
        initVolumeControllers();
        initEditor();
        initStreamSettings();
        showRtspsDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        setupAtmosphereList();
        mFilterRecycler.setVisibility(View.VISIBLE);
        findViewById(R.id.tag_filter).setVisibility(View.VISIBLE);
        initFilterView();
        initModePopup();
        initModeDialog();
        startStatusTimer();

        if (SnService.isServiceRunning() || AppConfig.isTestMode()) {
        } else {
            // The temperature text is hidden unless SnService is running or test mode is on.
            mTempTextView.setVisibility(View.GONE);
        }
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // The dialog interceptor gets the first chance. When it returns true, neither the
                // id handling below nor the dismiss runs.
                RemoteControlManager director = dialogInterceptor;
                if (director != null) {
                    if (director.onTimeoutCancelClick(dialog, tag)) {
                        return;
                    }
                }
                int dialogId = getPopupDialog().getDialogId();
                // Exit order: stop the render UI, close the dialog, show the exiting progress,
                // then release everything.
                if (dialogId == 0) { // 返回
                    GlRenderThread.onUiStop();
                    dialog.dismiss();
                    showLoadingProgress(R.string.exiting);
                    releaseAll();
                } else if (dialogId == 1) { // 删叠加
                    // For id 1 the tag must be a String channel key, and for id 6 an OverlayItem.
                    // Any other type throws ClassCastException.
                    int index = findChannelIndex((String) tag);
                    removeItem(index);
                } else if (dialogId == 6) { // 删贴片
                    OverlayItem item = (OverlayItem) tag;
                    deleteOverlay(item.getId());
                } else if (dialogId == 7) {
                    // Id 7 returns before the shared dismiss. In the non-direct branch the dialog
                    // stays open while TransportSetActivity runs with request 232.
                    if (AppConfig.directRecord) {
                        checkRecordState();
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(V68DirectedLiveActivity2.this, TransportSetActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), pushUrl);
                        // activeItems must hold at least one target here, or get(0) throws.
                        intent.putExtra(IntentKey.url.getKey(), activeItems.get(0).getUrl());
                        startActivityForResult(intent, 232);
                    }
                    return;
                } else {
                    // Any id not handled above goes to actionListener, if one is set, and is then
                    // dismissed.
                    MlpStartRequest listener = actionListener;
                    if (listener != null) {
                        listener.onConfirm(dialogId);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                RemoteControlManager inboard = dialogInterceptor;
                if (inboard != null) {
                    if (inboard.onTimeoutHelpClick(dialog, tag)) {
                        return;
                    }
                }
                // On cancel the dialog is dismissed before its id is read and acted on.
                dialog.dismiss();
                int dialogId = getPopupDialog().getDialogId();
                if (dialogId == 10) { // 启动推流
                    // Clearing plusFirstRecord before starting keeps this prompt from being
                    // treated as a first record again.
                    PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                    startRecord();
                } else if (dialogId == 12) {
                    // Cancelling dialog 12 forces H264. The choice is saved, written into the
                    // service encoder config, shown in the info text, and the RTSPS button is made
                    // visible.
                    codec = VideoCodec.H264;
                    VideoCodec.save(codec);
                    EncoderConfig config = service.getEncoderConfig();
                    config.setCodec(codec.getValue());
                    if (service != null) {
                        service.applyEncoderConfig(config);
                    }
                    codecName = codec.getDisplayName();
                    updateInfoText();
                    mRtspSBtnLyt.setVisibility(View.VISIBLE);
                    onPlaybackChanged(true);
                } else if (dialogId == 7) {
                } else {
                    // Other ids go to actionListener.onCancel. Id 7 takes no cancel action.
                    MlpStartRequest mlpos = actionListener;
                    if (mlpos != null) {
                        mlpos.onCancel(dialogId);
                    }
                }
            }
        });

    }

    @Override
    public void onSourceStats(SourceRecord record, int fps, int bitrate) {
        // record must not be null, since its tag is read here.
        sendMessageWithData(messageHandler, 203, fps, bitrate, record.getTag(), null);
    }

    @Override
    public void onModeChanged(String mode) {
        sendEmptyMessage(messageHandler, 214);
    }

    public void selectMode(SceneConfig mode) {
        switchMode(mode, false);
    }

    @Override
    public void onBatteryChanged(int electricity, int health) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Health is shown divided by 10 with integer division, and only while not active
                // and above 0: 356 shows "35". Electricity is updated in every case.
                if (!active) {
                    if (health > 0) {
                        setTempText(health / 10 + "");
                    }
                }
                setElectricity(electricity);
            }
        });
    }

    public void switchMode(SceneConfig node, boolean isbatchlevel) {
        if (node == null) {
            return;
        }

        // A scene that is already current is skipped unless isbatchlevel forces it to be applied
        // again. The key compare is null-safe.
        if (!isbatchlevel && AppUtils.equalsNullSafe(node.getCacheKey(), modeManager.getKey())) {
            return;
        }

        SceneConfig oldNode = modeManager.getCurrentScene();

        if (node.isDefaultMode() || node.isCustomOrBuildScene()) {
            HmLogger.logDebug(getClassTag(), "clickDirect:" + node.getCacheKey());
            // Items of an outgoing custom or built scene are removed before the key changes, so
            // they do not carry into the new scene.
            if (oldNode != null && oldNode.isCustomOrBuildScene()) {
                removeSceneItems(oldNode);
            }
            // The key and play mode are set before applyScene, because the scene applied is looked
            // up by that key.
            modeManager.setCurrentKey(node.getCacheKey());
            modeManager.setPlayMode(node.getPlayMode());
            applyScene(modeManager.findScene(node.getCacheKey()), true);
            notifyOverlayEffect(LiveReporter.ReportEvent.swichMode, null);
        } else if (node.isSpecialModeThird()) {
            HmLogger.logDebug(getClassTag(), "clickNullMode");
            if (oldNode != null && oldNode.isCustomOrBuildScene()) {
                removeSceneItems(oldNode);
            }
            // This mode only starts the preview; no scene is applied.
            startPreview();
            modeManager.setCurrentKey(node.getCacheKey());
            modeManager.setPlayMode(node.getPlayMode());
            notifyOverlayEffect(LiveReporter.ReportEvent.swichMode, null);
        } else if (node.isSpecialModeFirst()) {
            // This mode does not switch. It opens SceneAddActivity with the source limit under
            // request 230 and leaves the current key unchanged.
            Intent intent = new Intent(V68DirectedLiveActivity2.this, SceneAddActivity.class);
            intent.putExtra(IntentKey.num.getKey(), defaultFilter);
            startActivityForResult(intent, 230);
        } else {
            postAction(3, null);
        }
    }

    @Override
    public void onChannelsChanged(List<SourceRecord> channels) {
        sendMessageWithObj(messageHandler, 238, channels);
    }

    public void toggleLogo(Object obj) {
        updateLogo(obj, 2);
    }

    /**
     * Taps form one run while each comes within 600 ms of the previous one. A longer gap resets
     * the count to 0 before the tap is counted, so a new run starts at 1. With taps 500 ms apart,
     * the 11th tap makes retryCount 11 (> 10) and turns debugInfoEnabled on. Nothing here turns it
     * off again.
     */
    public void countTap() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime6 > 600) {
            retryCount = 0;
        }
        lastClickTime6 = current;
        retryCount += 1;
        if (retryCount > 10) {
            debugInfoEnabled = true;
        }
    }

    @Override
    public void onNameChanged(String name) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> keys) {
        List<SceneConfig> configs = SceneFactory.toScenes(keys);
        sendMessageWithObj(messageHandler, 181, configs);
    }

    public void updateLogo(Object node, int type) {
        if (node instanceof OverlayItem) {
            OverlayItem item = (OverlayItem) node;
            if (type == 2) {
                // At most 10 overlays can be live at once. Removing one that is already selected
                // is always allowed, even at the limit.
                if (!osAdapter.isSelected(item.getId()) && osAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
                // With no service, neither the adapter selection nor the service changes, so the
                // two stay in step.
                if (service != null) {
                    if (!osAdapter.isSelected(item.getId())) {
                        HmLogger.logDebug(getClassTag(), "add logo = " + item.getId());
                        osAdapter.selectItem(item.getId());
                        service.addOverlay(item);
                        HabitLogger.getInstance().addElementLog(item);
                    } else {
                        HmLogger.logDebug(getClassTag(), "del logo = " + item.getId());
                        osAdapter.deselectItem(item.getId());
                        service.removeOverlay(item.getId());
                    }
                }
            } else if (type == 1) {
                // Type 1 keeps a separate pre-selection, also capped at 10. Type 0 toggles the
                // record for the item.
                if (!osAdapter.isPreSelected(item.getId()) && osAdapter.getPreSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
                if (service != null) {
                    if (!osAdapter.isPreSelected(item.getId())) {
                        HmLogger.logDebug(getClassTag(), "add pre logo = " + item.getId());
                        osAdapter.addPreId(item.getId());
                        service.addPreOverlay(item);
                    } else {
                        HmLogger.logDebug(getClassTag(), "del pre logo = " + item.getId());
                        osAdapter.removePreSelected(item.getId());
                        service.removePreOverlay(item.getId());
                    }
                }
            } else if (type == 0) {
                toggleOsRecord(item);
            }
        } else {
            // Anything that is not an OverlayItem opens the directed dialog instead.
            showDirectedDialog();
        }
    }

}
