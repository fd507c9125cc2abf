package com.hm.live.ui.activity.daobo3;

import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.StreamSession;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import app.config2.AppConfig;
import app.scene.SceneConfig;
import app.manager.ActivityStack;
import app.manager.VirtualGuideHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.MlpStartRequest;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.report2.ReportThirdPushStreamTask;
import plan.PlanScheduler;
import channel.ChannelManager;
import player.Player;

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
import log.TitleListener;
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

import device.DeviceHelper;
import app.listener.MapListener;
import app.listener.Callback;
import listener.LiveCallback;
import app.listener.ReservedListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.RtmpListener;
import app.listener.ItemListCallback;
import app.listener.RtmpListener2;
import app.listener.ReportListener2;
import app.listener.ModeRecordListener;
import app.listener.TextKeysListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.DeviceListListener;
import app.listener.DeviceCapabilityListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.PlaceholderListener3;
import app.listener.MessageListener2;
import app.listener.KeyEventListener;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.TripleStringCallback;
import listener.SeekListener;
import listener.ViewListener;

import account.ControlState;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, CallbackD, ViewListener,
        StateListener, ItemListener, LiveCallback,
        TripleListener, TitleListener, HdmiListener,
        CaptureSink, KeyEventListener, TextKeysListener,
        SeekListener, DeviceHelper, DeviceListListener,
        DeviceCapabilityListener, MessageListener,
        TripleStringCallback, Callback {

    /**
     * Upper bound for source slots. sourceLimit starts at this value and may not exceed it.
     */
    private static final int MAX_SLOTS = LiveConfig.streamCount;
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;

    DlnaPresenter cacheHolder = new DlnaPresenter();
    private String formId;
    private String pendingSessionId;//推流ID

    private PlayState playState;
    private DamakuAdapter damakuAdapter;//danmaku list adapter
    private SurfaceView surfaceView;
    private Player mediaHolder = new Player();
    private int inputBitrate = -1, inputFps = -1;
    private int bitrate1 = -1, bitrateIndex = -1;
    private int inputBitrate2 = -1, inputFps2 = -1, bitrate2 = -1, outputFps2 = -1;

    VirtualGuideHelper popupController;

    private CacheRecorder cacheManager;
    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog chatPanel;
    InteractRoomController interactPanel;
    private ChannelManager audienceHolder;

    private Map<Integer, SourceRecord> itemMap = new HashMap<>();//视频源
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap();//统一管理view的holder
    private Map<Integer, Integer> indexMap = new HashMap<>();//当前界面上view的顺序
    private ArrayList<StreamTarget> recordList = new ArrayList<>();//推流地址
    ArrayList<StreamTarget> activeFilters = new ArrayList<>();
    private boolean canTransport;
    private float lockValue;//锁亮度值
    private Dialog progressDialog;

    private int sourceLimit = MAX_SLOTS;//支持源数量 最多为默认值 MAX_SLOTS
    private boolean camAvailable = false;//true-单摄像头情况
    private boolean isPush = false;//true-已经开始推流

    boolean touchEnabled;
    private boolean mlpReady;

    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.recycleview2)
    ListView mGiftListView;//中间区域
    @BindView(com.hm.live.R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;//右侧抽屉
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;//弹幕显示
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;//预览
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;//滤镜view
    @BindView(com.hm.live.R.id.black_layout)
    View mBlackLayout;//锁屏

    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLyt;

    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(com.hm.live.R.id.danmu_btn)
    ImageView mDanmuBtn;

    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;//交互
    @BindView(com.hm.live.R.id.touch_btn_lyt)
    View mTouchBtnLyt;

    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;//分享
    @BindView(com.hm.live.R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;

    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    PlanScheduler captureHelper;
    LiveReporter streamController;
    MlpStartRequest busyChecker;//引擎是否正忙

    boolean configDone;
    boolean configDoneExtra;//交互相关是否完成配置

    /**
     * Returns 0 when there is no service or zoom control. getCurrentZoom below does the same.
     */
    private int getMaxZoom() {
        int result = 0;
        if (service != null && service.getZoomControl() != null) {
            result = service.getZoomControl().getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + result);
        }
        return result;
    }

    private int getCurrentZoom() {
        int result = 0;
        if (service != null && service.getZoomControl() != null) {
            result = service.getZoomControl().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + result);
        }
        return result;
    }

    private void resetButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    // marks the share screen button as the trigger and flips the push state
    private void toggleShareScreenPush() {
        // Tags are cleared first so that only the share screen button is marked as the trigger.
        resetButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        togglePush(!isPush);
    }

    /**
     * Returns at once when the state is unchanged. Starting must pass every gate first, and any
     * gate that returns leaves isPush false. With canTransport set, the engine must be ready
     * (otherwise requestMlpStart(true) is called) and not busy. In touch mode there must be at
     * least one source, configDone, then configDoneExtra, and the engine must not be busy.
     * Stopping skips all of these gates.
     */
    private void togglePush(boolean state) {
        if (isPush == state) return;
        if (state) {
            if (canTransport) {
                if (mlpReady) {
                    if (busyChecker != null && busyChecker.isBusy()) {
                        return;
                    }
                } else {
                    requestMlpStart(true);
                    return;
                }
            }
            // The touch-mode gates run in a fixed order: no source prompts to add one, missing
            // config publishes the first playable source, missing extra config starts the touch
            // record. Each step returns, so each call advances at most one stage.
            if (isTouchMode()) {
                if (activeFilters.size() == 0) {
                    promptAddSource(true);
                    return;
                }
                if (!configDone) {
                    publishFirstPlayableSource(true);
                    return;
                }
                if (!configDoneExtra) {
                    startTouchRecord();
                    return;
                }
                if (busyChecker != null && busyChecker.isBusy()) return;
            }
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + state);
        isPush = state;
        // Play mode wins over share screen, and share screen wins over touch. Only the active
        // mode's button stays visible while the state is applied.
        if (isPlayMode()) {
            updatePlayButton(isPush);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            setShareScreenState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchMode()) {
            setTouchState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }

        if (isPush) {
            startPush(true);
            // Starts the record timer only if it isn't already running, so toggling push again
            // does not start a second timer.
            if (!isSampleTimerRunning()) {
                startRecordTimer();
            }
            resetPreviewViews();
            if (recordList != null && recordList.size() > 0) {
                // The session id is the current time in milliseconds as a string. The stop report
                // reuses it as the device id, which pairs start with stop. It is set only when at
                // least one push target exists.
                pendingSessionId = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingSessionId);
                // Only the first push target's URL is reported as the room id.
                controlState.setRoomId(recordList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (formId != null) {
                    controlState.setMessage(formId);
                    service.sendControlWithForm(controlState);
                    report(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.sendControl(controlState);
                }
                if (popupController != null)
                    popupController.start(service, pendingSessionId);
            }
        } else {
            if (isTouchMode()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTip();
            refreshStatus();
            hideDelayPublishText();
            stopPush();
            // Clears the trigger tag set by toggleShareScreenPush and the other buttons.
            resetButtonTags();
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (touchEnabled) mTouchBtnLyt.setVisibility(View.VISIBLE);
            // A stop report is sent only if a start report set pendingSessionId. It is cleared
            // afterwards, so a second stop sends nothing.
            if (pendingSessionId != null && recordList != null && recordList.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingSessionId);
                controlState.setRoomId(recordList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (formId != null) {
                    controlState.setMessage(formId);
                    service.sendControlWithForm(controlState);
                    report(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                } else {
                    service.sendControl(controlState);
                }
                if (popupController != null)
                    popupController.stop();
            }
            pendingSessionId = null;
        }
    }

    /**
     * index is an on-screen position and is turned into a view id before lookup. Does nothing if
     * that position has no source.
     */
    private void showAttachChat(final int index, final VideoSettingsDialog.ControlAction action) {
        final SourceRecord source = getSourceAt(findKeyByValue(index));
        if (source == null) return;
        if (chatPanel.isShowingDevice(source.getTag())) {//设备已经显示，可以直接执行调节
            // Cancels any queued message 16 before adjusting. In the foreground delayDismissHint
            // follows; in the background the panel is dismissed right away.
            messageHandler.removeMessages(16);
            switch (action) {
                case sub:
                    chatPanel.decreaseVolume();
                    break;
                case add:
                    chatPanel.increaseVolume();
                    break;
                case mute:
                    chatPanel.toggleMute();
                    break;
            }
            if (ActivityStack.isAppInForeground(getApplicationContext())) {
                delayDismissHint();
            } else {
                DialogHelper.dismissDialogSafely(chatPanel);
            }
        } else {//设备还没显示，先显示对话框
            chatPanel.showSettingsWithAction(source, getViewHolder(findKeyByValue(index)).point, action);
        }
    }

    /**
     * Swaps two views on screen. indexMap maps a view id to its on-screen position. Returns at
     * once when both positions are equal.
     */
    private void swapViews(int fromId, int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }
        //获取 转移
        int toId = findKeyByValue(toIndex);
        setItemMargin(toIndex, getViewHolder(fromId).rootView);
        indexMap.put(fromId, toIndex);
        //获取 转移
        setItemMargin(fromIndex, getViewHolder(toId).rootView);
        indexMap.put(toId, fromIndex);
        HmLogger.logDebug(getClassTag(), fromId + "->" + toIndex + "," + toId + "->" + fromIndex);
        refreshIndexLabels();//更新view索引

        if (service != null) {
            SourceRecord info = getSourceAt(fromId);
            if (info != null) {
                // Source names use 1-based positions, so position 0 goes to name slot 1. An empty
                // slot gets a null name.
                service.setSourceName(toIndex + 1, info.getTag());
            } else {
                service.setSourceName(toIndex + 1, null);
            }
            SourceRecord info2 = getSourceAt(toId);
            if (info2 != null) {
                service.setSourceName(fromIndex + 1, info2.getTag());
            } else {
                service.setSourceName(fromIndex + 1, null);
            }
        }

        // The play mode is applied again only when either swapped view is a volume index. The
        // volume lock state is refreshed in every case.
        boolean changeVol1 = isVolumeIndex(fromId);
        boolean changeVol2 = isVolumeIndex(toId);
        if (changeVol1 || changeVol2) {
            applyPlayMode(audienceHolder.getCurrentScene(), true);//更新音量
        }
        updateVolumeLockState();
    }

    /**
     * Goes through view ids 0 to MAX_VIEW_COUNT-1 and collects the on-screen positions of those
     * that are volume indices.
     */
    private void collectVolumeIndices() {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            if (isVolumeIndex(i)) {
                set.add(findPositionById(i));
            }
        }
        setVolumeLockIndices(set);
    }

    private boolean isDanmuOn() {
        return mDanmuBtn.isSelected();
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    /**
     * Moves the preview to loading unless it is already loading or stopping.
     */
    private void onSourcesUpdated(List<SourceRecord> sources) {
        refreshVolumeIndicators();
        if (!isPreviewLoading() && !isPreviewStopping()) {
            setPreviewState(PlayState.loading);
        }

        // camAvailable is true only for exactly one non-null source whose input is the camera.
        // Zero sources, two sources, or one non-camera source give false.
        if (sources != null && sources.size() == 1 && sources.get(0) != null && sources.get(0).getVideoSource() == InputType.Camera) {
            camAvailable = true;
        } else {
            camAvailable = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camAvailable);
        updateCamState();//刷新摄像头状态
        refreshCurrentSource();
        funcPanel.refreshVolumeLock();
    }

    /**
     * Removes every preview view. surfaceView is nulled because its container was just emptied.
     * Each holder's image is made visible again.
     */
    private void clearViews() {
        mContainer.removeAllViews();
        surfaceView = null;
        for (Integer key : viewHolders.keySet()) {
            DirectedLiveViewHolder3 holder = viewHolders.get(key);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isReset, the display output is also disabled through the service. The window brightness
     * is set back to lockValue.
     */
    private void restoreBrightness(boolean isReset) {
        if (service != null && isReset)
            service.setDisplayEnabled(false);
        mBlackLayout.setVisibility(View.GONE);
        setBlackScreen(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = lockValue;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void showTipDialog() {
        if (cacheManager != null) {
            prepareCacheDialog();
            cacheManager.show();
        }
    }

    private void removeSource(String tag) {
        if (mediaHolder != null && mediaHolder.hasItem(tag))
            mediaHolder.removeItem(tag);
    }

    private boolean isHdmiOut() {
        return mHdmiOutBtn.isSelected();
    }

    private void report(LiveReporter.ReportEvent event, String message) {
        if (streamController != null) {
            streamController.report(event, message);
        }
    }

    /**
     * Acts only while pushing. Shows the text tip and hides the icon tip, the reverse of
     * showBadNetTip. Both then send message 242.
     */
    private void showPushError(BadTipType errorType, String errorMsg, int bgColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        if (isPush) {
            mBadNetTip.setText(errorMsg);
            report(LiveReporter.ReportEvent.pushError, errorMsg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(bgColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private boolean isControlKey(KeyEvent e) {
        return KeyUtils.isControlEvent(e);
    }

    /**
     * Session ids are matched against source tags; if ids repeat, the last session wins. Returns
     * before refreshing interactPanel if there is no session list.
     */
    private void refreshVolumeIndicators() {
        if (service != null) {
            List<StreamSession> sessions = service.getStreamSessions();
            if (sessions == null) return;
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession state : sessions) {
                map.put(state.getId(), state);
            }
            List<Integer> volumeSources = new ArrayList<>();
            // When locked, the check uses isFuncEnabled on the on-screen position i. When
            // unlocked, it uses isVolumeIndex on the view id.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < MAX_SLOTS; i++) {
                    int viewId = findKeyByValue(i);
                    DirectedLiveViewHolder3 holder = ensureViewHolder(viewId);
                    if (isFuncEnabled(i) && hasSource(viewId)) {
                        SourceRecord source = getSourceAt(viewId);
                        if (isSupportedSource(source.getVideoSource())) {
                            StreamSession state = map.get(source.getTag());
                            // An indicator is shown only for a level above 0 on a session that
                            // isn't paused. Its value is reset to 0. This loop never hides an
                            // indicator.
                            if (state != null && state.getLevel() > 0 && !state.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + viewId + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < MAX_SLOTS; i++) {
                    int viewId = findKeyByValue(i);
                    DirectedLiveViewHolder3 holder = ensureViewHolder(viewId);
                    if (hasSource(viewId) && isVolumeIndex(viewId)) {
                        SourceRecord source = getSourceAt(viewId);
                        if (isSupportedSource(source.getVideoSource())) {
                            StreamSession state = map.get(source.getTag());
                            if (state != null && state.getLevel() > 0 && !state.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + viewId + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
        if (interactPanel != null) {
            interactPanel.refreshStreamStates();
        }
    }


    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags set the zoom. Progress set from code does not feed back into
            // setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the vertical zoom bar shows the zoom UI on touch and schedules its dismissal on
            // release.
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * Returns null when the scene is neither the default mode nor a custom scene.
     */
    private CustomPlayModeRecord resolveRecord(SceneConfig config) {
        CustomPlayModeRecord record = null;
        if (config.isDefaultMode()) {
            record = audienceHolder.buildRecord(config.getModeConfig().getModeId());
        } else if (config.isCustomScene()) {
            record = config.getCustomPlayModeRecord();
        }
        return record;
    }

    //是否支持此功能
    private boolean isFeatureEnabled() {
        return DeviceChecks.checkReady() && AppConfig.streamEnabled;
    }

    /**
     * The scan is paused only when a service exists.
     */
    private void releaseResources2() {
        if (service != null) {
            service.releaseStreams();
            cacheHolder.pauseScan();
        }
    }

    private boolean isRightDrawerOpen() {
        return mRightSlidingDrawer.isOpened();
    }

    private boolean isPreviewLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Checks sourceLimit positions in multi-view, otherwise 3. The arrays are indexed by on-screen
     * position, and an entry is null where the slot had no child or its child is not a
     * SurfaceView. The container is emptied either way. The record is stored even for an empty
     * slot. The keys "views", "points" and "records" are what callers read.
     */
    private Map<String, Object> detachSurfaces() {
        Map<String, Object> states = new HashMap<>();
        int len;
        if (AppConfig.isMultiView()) {
            len = sourceLimit;
        } else {
            len = 3;
        }
        SurfaceView[] videoSurfaces = new SurfaceView[len];
        Point[] originalBounds = new Point[len];
        SourceRecord[] sources = new SourceRecord[len];
        for (int i = 0; i < len; i++) {
            int viewId = findKeyByValue(i);
            DirectedLiveViewHolder3 holder = getViewHolder(viewId);
            sources[i] = itemMap.get(viewId);
            if (holder.container.getChildCount() > 0) {//有view
                originalBounds[i] = holder.point;
                View videoView = holder.container.getChildAt(0);
                if (videoView instanceof SurfaceView) {
                    HmLogger.logDebug(getClassTag(), "removeSurface:" + i);
                    videoSurfaces[i] = (SurfaceView) videoView;
                }
                holder.container.removeAllViews();
            }
        }
        states.put("views", videoSurfaces);
        states.put("points", originalBounds);
        states.put("records", sources);
        return states;
    }

    /**
     * An fps of -1 or below keeps the previous value, while the bitrates are always overwritten.
     * For example, (800, -1, 1200, 25) keeps inputFps and stores 25 in bitrateIndex.
     */
    private void updateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        bitrate1 = outputBitrate;
        if (outputFps > -1) {
            bitrateIndex = outputFps;
        }
        updateInfoText();
    }

    /**
     * Does nothing when the state is unchanged, so the loading UI is not shown twice. Moving to
     * playing also stops mediaHolder.
     */
    private void setPreviewState(PlayState playState) {
        if (this.playState == playState) return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + playState);
        this.playState = playState;
        dismissFocus();
        hideZoomBar();
        switch (playState) {
            case loading:
                showLoading4();
                break;
            case playing:
                if (mediaHolder != null) {
                    mediaHolder.stop();
                }
                dismissLoading4();
                break;
            case stopped:
                dismissLoading4();
                break;
        }
    }

    private enum PlayState {playing, stopped, loading}

    private void showPanels() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void updateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            inputFps2 = inputFps;
        }
        bitrate2 = outputBitrate;
        if (outputFps > -1) {
            outputFps2 = outputFps;
        }
        updateInfoText();
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Removes one oldest item per call once the count goes above 50. At 51 items it drops back to
     * 50. If several items arrive between calls, the count stays above 50.
     */
    private void trimAdapter() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private void showBadNetTip(int iconRes, int iconColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        if (isPush) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(iconRes);
            mBadNetTipIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private boolean isKeyDown(KeyEvent e) {
        return e.getAction() == KeyEvent.ACTION_DOWN;
    }
}
