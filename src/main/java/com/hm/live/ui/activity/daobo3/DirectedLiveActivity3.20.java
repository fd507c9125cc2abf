package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.SettingsClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.model3.VideoCodec;
import app.model4.TaskState;
import app.scene.SceneConfig;
import plan.PlanScheduler;
import app.manager.HealthSportManager;
import app.dialog.ScoreDialog;
import app.render.AnimatedBitmap;
import app.render.GlRenderThread;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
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

import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.VendorUtils;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.ProgressListener;
import app.listener.DeviceErrorListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.DeviceListListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;

import account.ChatMessage;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefUtils;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, app.listener.TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, DeviceErrorListener, StateListener,
        ItemListener, app.listener.SizeListener2, TripleListener, FinishListener, HdmiListener, CaptureSink,
        KeyEventListener, TextKeysListener, ProgressListener, DeviceHelper, DeviceListListener, app.listener.DeviceCapabilityListener,
        MessageListener, TripleStringCallback, app.listener.Callback {

    private enum PlayState {playing, stopped, loading}
    private ScaleGestureDetector scaleDetector;
    /**
     * dimAlpha holds the Y coordinate of the last ACTION_DOWN, paired with touchX.
     */
    private float touchX, dimAlpha;
    private boolean inZoomRegion;
    Timer refreshTimer;
    ScoreDialog scoreDialog;
    boolean autoRefresh = true;
    private List<SceneConfig> items = new ArrayList<>();
    private int outputFps2 = -1;
    private boolean hwEnabled;
    private String extraInfo = "";
    private List<String> codecNames = new ArrayList<>();
    private boolean pendingZoom = false;
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    private String leftNameText;
    private SurfaceView surfaceView;
    private int focusRight;
    private long lastTickTime;
    private boolean touchActive;
    private int focusLeft;
    private int bottomMargin;
    private int focusBottom;
    private Point touchPoint = new Point();
    boolean scrollLocked = false;
    private long startTime;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    private boolean camAvailable = false;
    @BindView(R.id.hw_btn)
    View mHWBtn;
    private boolean zoomBarShowing = false;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    private Timer loopTimer;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    TimerTask timerTask;
    private SourceRecord currentItem;
    View contentView;
    RemoteControlManager cacheHelper;
    private int focusTop;
    private FusedLocationProviderClient locationClient;
    private SettingsClient settingsClient;
    LocationRequest locationRequest;
    LocationCallback locationCallback;
    HealthSportManager hwButtonHelper;
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> danmuList;
    PlanScheduler captureHelper;
    InteractRoomController interactPanel;
    private SourceRecord currentSource;
    private SourceRecord currentRecord;
    private SourceRecord currentSource2;
    VideoCodec videoCodec;     //视频编码
    MlpStartRequest busyChecker;

    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;
    private TaskState taskState;

    /**
     * Only user drags change the zoom; setProgress calls from code report fromUser false, so they
     * do not feed back into setZoom.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    @Override
    public void initViews() {
        // The sport button and location tracking exist only when hwEnabled is set on a Huawei
        // device; everywhere else the layout is hidden.
        if (hwEnabled && VendorUtils.isHuawei()) {
            hwButtonHelper = HealthSportManager.getInstance(this.service);
            View hwLayout = findViewById(R.id.hw_btn_lyt);
            hwLayout.setVisibility(View.VISIBLE);
            final TextView hwText = (TextView) findViewById(R.id.hw_btn_text);
            mHWBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!checkClickInterval()) {
                        return;
                    }
                    // The selected state marks an active recording; location updates stop before
                    // the sport session ends.
                    if (v.isSelected()) {
                        stopLocationUpdates();
                        hwButtonHelper.stopSport(DirectedLiveActivity3.this);
                        hwText.setText(R.string.hw_text_start);
                    } else {
                        // The prompt shows while this preference is unset or true; answering
                        // prompt 13 with its box ticked stores false.
                        if (PrefUtils.loadBooleanForDefault(PrefKey.hwsportChecked, true)) {
                            showPrompt(13, null);
                        }
                        hwButtonHelper.startRecording(DirectedLiveActivity3.this);
                        startHwRecording();
                        hwText.setText(R.string.hw_text_end);
                    }
                    // The selection flips after the action, so the next click takes the other
                    // branch; clicks rejected by checkClickInterval leave it unchanged.
                    v.setSelected(!v.isSelected());
                }
            });

            locationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(this);
            locationRequest = new LocationRequest();
            // Requests a high-accuracy fix every 1000 ms.
            locationRequest.setInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The callback is built once and reused if initViews runs again.
            if (locationCallback == null) {
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult != null) {
                            List<Location> locations = locationResult.getLocations();
                            if (!locations.isEmpty()) {
                                for (Location location : locations) {
                                    if (hwButtonHelper != null) {
                                        // m/s to km/h
                                        float speedMs = location.getSpeed();
                                        // For example, 5 m/s becomes 18 km/h.
                                        float speed = speedMs * 3.6f;
                                        hwButtonHelper.updateRecord(speed);
                                    }
                                    // The speed is logged even when hwButtonHelper is null; the
                                    // log multiplies in double, so it can differ slightly from the
                                    // value recorded.
                                    HmLogger.logInfo(getClassTag(),
                                            "onLocationResult [ Speed]:" + location.getSpeed() * 3.6 + "Km/Hr");
                                }
                            }
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        if (locationAvailability != null) {
                            boolean flag = locationAvailability.isLocationAvailable();
                            HmLogger.logInfo(getClassTag(), "onLocationAvailability isLocationAvailable:" + flag);
                        }
                    }
                };
            }
        } else {
            findViewById(R.id.hw_btn_lyt).setVisibility(View.GONE);
        }

        // Fresh records are created before initDirectedList runs and before any source callbacks
        // use them.
        currentItem = new SourceRecord();
        currentSource = new SourceRecord();
        currentRecord = new SourceRecord();
        currentSource2 = new SourceRecord();
        // The service may be null here, and then no session is started.
        if (this.service != null) {
            this.service.startSession();
        }
        initDirectedList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        damakuItems = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(this, damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scrollLocked stays true while a finger is on the danmaku list and clears on
                // release or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollLocked = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        scrollLocked = true;
                        // While the black button is selected, a touch only hides the controls and
                        // is consumed, so the list does not scroll.
                        if (isBlackBtnSelected()) {
                            setControlsVisible(false);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        danmuList = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, danmuList);
        mGiftListView.setAdapter(giftAdapter);
        initOverlayControls();

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event before the switch, so pinch zoom keeps
                // working even when ACTION_DOWN returns early.
                scaleDetector.onTouchEvent(event);
                // Masking with 0x00ff keeps only the action and drops the pointer index, so a
                // second finger's ACTION_POINTER_DOWN matches its case below.
                switch (event.getAction() & 0x00ff) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        if (isBlackBtnSelected()) {
                            setControlsVisible(false);
                            return true;
                        }
                        if (isRightDrawerOpen()) {
                            closeRightDrawer(true);
                            // These early returns happen before inZoomRegion or pendingZoom is
                            // set, so the UP handling has nothing from this gesture to clear.
                            return false;
                        }
                        if (!isTouchAllowed()) {
                            return false;
                        }
                        touchActive = true;
                        if (!isTouchAllowed()) {
                            break;
                        }
                        // With no camera, or in demo mode, the touch is tracked but never becomes
                        // a focus tap; touchActive stays true until UP or CANCEL.
                        if (!camAvailable || AppConfig.isDemoMode()) {
                            break;
                        }
                        touchX = event.getX();
                        dimAlpha = event.getY();
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + touchX + ",y=" + dimAlpha);
                        // a tap inside the focus area focuses on release
                        if (touchX > focusLeft && touchX < focusRight && dimAlpha > focusTop && dimAlpha < focusBottom) {
                            inZoomRegion = true;
                        }
                        // If the zoom bar is already up, releasing the touch restarts its delayed
                        // dismissal.
                        if (zoomBarShowing) {
                            pendingZoom = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so an interrupted gesture still clears
                    // inZoomRegion, pendingZoom and touchActive.
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        // Order on release: apply the zoom, schedule the focus dismissal, then
                        // schedule the zoom bar's dismissal only if showZoomBar reports true, and
                        // finally place the focus point.
                        if (inZoomRegion) {
                            applyTouchZoom(touchX, dimAlpha);
                            delayDismissFocus();
                            if (showZoomBar()) {
                                delayDismissZoom();
                            }
                            setFocusPoint(touchX, dimAlpha);
                        }
                        inZoomRegion = false;
                        if (pendingZoom) {
                            delayDismissZoom();
                        }
                        pendingZoom = false;
                        touchActive = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger turns the gesture into a pinch, so releasing it must not
                        // also trigger tap-to-focus.
                        inZoomRegion = false;
                        break;
                    default:
                        break;
                }
                // The listener always consumes the event, even after a break, so the later UP,
                // CANCEL and POINTER_DOWN events keep arriving to reset the flags.
                return true;
            }
        });
        mZoomSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        initGameDialog();
        showVoteDialog();
        initVoteDialog();
        initSettingsDialog2();
        initSettingsPanel();
        initSettingsDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        initRtmpDialog();
        initSkinDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();
        showModeDialog();
        if (!shouldShowSideInfo() && !AppConfig.isLiteVersion()) {
            showGuide();
        }
        startPollTimer();
        if (!SnService.isServiceRunning() && !AppConfig.isTempSensorEnabled()) {
            mTempTextView.setVisibility(View.GONE);
        }
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // cacheHelper gets the first chance at every confirm; if it handles the dialog,
                // nothing below runs.
                if (cacheHelper != null && cacheHelper.onTimeoutCancelClick(dialog, data)) {
                    return;
                }
                // The item id is read before dismissing, and it selects which prompt this confirm
                // belongs to; ids not listed here go to busyChecker.
                int itemId = getPopupDialog().getItemId();
                dialog.dismiss();

                switch (itemId) {
                    case 0: {
                        GlRenderThread.onUiStop();
                        // Prompt 0 is the exit path: UI rendering stops and the loading text shows
                        // before resources are released.
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        return;
                    }
                    case 1: {
                        String sourceName = (String) data;
                        Integer index = findSourceIndex(sourceName);
                        // -1 means no source matched the name, so no switch happens, but the
                        // interact panel is still told, even with -1.
                        if (index.intValue() != -1) {
                            switchToSource(index);
                        }
                        InteractRoomController panel = interactPanel;
                        if (panel != null) {
                            panel.onSourceSelected(index, sourceName);
                        }
                        return;
                    }
                    case 13: {
                        // The saved value is the inverse of the checkbox, so ticking it saves
                        // false and the prompt check in the sport button's click handler skips
                        // prompt 13 next time.
                        PrefUtils.savePref(PrefKey.hwsportChecked, !getPopupDialog().isChecked());
                        HealthSportManager.openHealthApp();
                        return;
                    }
                    case 15: {
                        setFaceRecSelected(true);
                        if (service != null) {
                            service.setVideoEnabled(true);
                        }
                        return;
                    }
                    case 6: {
                        // For prompt 6 the data must be an OverlayItem, usable as an
                        // AnimatedBitmap; any other type throws ClassCastException here.
                        AnimatedBitmap animatedBitmap = (OverlayItem) data;
                        removeOverlay(animatedBitmap.getName());
                        return;
                    }
                    case 7: {
                        if (AppConfig.useStreamTransport) {
                            stopRecordingSession();
                            dialog.dismiss();
                        } else {
                            Intent i = new Intent(DirectedLiveActivity3.this, TransportSetActivity.class);
                            i.putExtra(IntentKey.name.getKey(), leftNameText);
                            // Requires recordList to hold at least one entry when prompt 7 is
                            // confirmed without stream transport; an empty list throws here.
                            i.putExtra(IntentKey.url.getKey(), recordList.get(0).getUrl());
                            startActivityForResult(i, 232);
                        }
                        return;
                    }
                    case 16: {
                        // With no third-party push address, confirming opens the push address
                        // screen (result 227); otherwise playback resumes.
                        if (AppUtils.isBlank(PrefUtils.loadThirdPartyPushAddr())) {
                            Intent link = new Intent(DirectedLiveActivity3.this, V20PushAddrActivity.class);
                            link.putExtra(IntentKey.fullscreen.getKey(), true);
                            link.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(link, 227);
                        } else {
                            resumePlayback();
                        }
                        return;
                    }
                    default:
                        if (busyChecker != null) {
                            busyChecker.onConfirm(itemId);
                        }
                        break;
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                if (cacheHelper != null && cacheHelper.onTimeoutHelpClick(dialog, data)) {
                    return;
                }
                dialog.dismiss();
                int itemId = getPopupDialog().getItemId();
                switch (itemId) {
                    case 12: {
                        // Cancelling prompt 12 sets H264 as both the field and the global current
                        // codec, then pushes it to the encoder and shows its name.
                        VideoCodec.setCurrent(videoCodec = VideoCodec.H264);
                        EncoderConfig config = service.createEncoderConfig();
                        config.setCodec(videoCodec.getCodecId());
                        if (service != null) {
                            service.applyEncoderConfig(config);
                        }
                        extraInfo = videoCodec.getDisplayName();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        ignoreFlag(true);
                        return;
                    }
                    case 10: {
                        PrefUtils.savePref(PrefKey.plusFirstRecord, false);
                        startRecord();
                        return;
                    }
                    case 13: {
                        PrefUtils.savePref(PrefKey.hwsportChecked, !getPopupDialog().isChecked());
                        return;
                    }
                    // Cancelling prompt 7 only dismisses it and does not reach busyChecker.
                    case 7: {
                        break;
                    }
                    case 16: {
                        // On cancel the check is reversed: the push address screen opens only when
                        // an address is already stored.
                        if (!AppUtils.isBlank(PrefUtils.loadThirdPartyPushAddr())) {
                            Intent link = new Intent(DirectedLiveActivity3.this, V20PushAddrActivity.class);
                            link.putExtra(IntentKey.fullscreen.getKey(), true);
                            link.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(link, 227);
                        }
                        return;
                    }
                    default: {
                        if (busyChecker != null) {
                            busyChecker.onCancel(itemId);
                        }
                    }
                }
            }
        });
        // When configured, the right drawer starts open, and its handle icon is set to match.
        if (AppConfig.rightPanelDefaultOpen) {
            mRightSlidingDrawer.open();
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        }
        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            public void onScrollStarted() {
                if (isBlackBtnSelected()) {
                    setControlsVisible(false);
                }
            }

            public void onScrollEnded() {
            }
        });
        mRightSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
            }
        });

        mRightSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            // Opening the drawer hides the zoom bar and the focus marker.
            public void onDrawerOpened() {
                hideZoomBar();
                dismissFocus();
            }
        });
    }

    @Override
    public void onSourceStatus(SourceRecord item, int status, int subStatus) {
        // The status and subStatus go as the two int arguments of message 203, and the item's tag
        // as its object.
        sendMessageWithData(messageHandler, 203, status, subStatus, item.getTag(), null);
    }

    @Override
    public void onPrompt(String message) {
        // The message text is not passed on; the handler only gets message 214.
        sendEmptyMessage(messageHandler, 214);
    }
}
