package com.hm.live.ui.activity.daobo;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ControlState;
import account.HabitEvent;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import app.manager.VirtualGuideHelper;
import app.render.GlRenderThread;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.ui.SceneAdapter;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import app.util2.UrlUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import callback.ControlCallback;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.listener.FlagListener;
import callback.GuideTextListener;
import callback.LayoutListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import callback.PreviewCallback;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.SourceListener;
import app.listener.StateListener;
import callback.StatusListener;
import app.dispatch.SurfaceListener;
import callback.TextChangeListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import app.adapter.OnItemActionListener;
import device.DeviceHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import app.listener.Callback;
import app.dispatch.CaptureSink;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import listener.MessageReceiver;
import app.listener.PairCallback;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import listener.PlayerListener;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import app.listener.StringListener;
import app.listener.TextKeysListener;
import live.habit.HabitLogger;
import player.Player;
import push.ThirdPushStream;

/**
 * Screen for a virtual studio live session: it switches between full-screen preview and the
 * control layout, and starts or stops pushing after the mlp and touch checks have passed.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, GuideTextListener, PreviewCallback, FlagListener,
        RectListener, ReservedListener, MessageReceiver, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener, TextChangeListener,
        StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairCallback, ModeRecordListener, IntTextListener, PairListener, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, PlayerListener,
        LayoutListener, SourceListener, UserViewListener,
        SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener,
        ListChangeListener, IndexedListener, StateListener, SizeListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, DeviceHelper, ControlCallback, TextKeysListener,
        ItemListener, MessageListener, Callback {

    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.left_view)
    LinearLayout mLeftView;
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;

    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(R.id.toggled_cam_btn_lyt)
    View mToggledCamBtnLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.flashlight_btn_lyt)
    View mFlashlightBtnLyt;
    @BindView(R.id.flashlight_btn)
    ImageView mFlashlightBtn;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.bg_recyclerview_layout)
    View mBgRecyclerLayout;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.dos_layout)
    View mDOSLayout;
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    private float savedBrightness;
    boolean mlpInfoReady;
    boolean mlpConfirmed;
    private Timer uiTimer;
    private boolean audioAllowed;
    private boolean mlpConnecting;
    private boolean playPending;
    private CacheRecorder bitrateController;
    private VideoSettingsDialog audioMixer;
    private LiveAudioDialog functionDialog;
    private GameDialog gameDialog;
    boolean filterVisible;
    private int bottomOffset;
    private int leftOffset;
    boolean canSendMessages;
    private SceneAdapter audioController;
    private String pendingStreamKey;
    private Dialog atmosphereDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    boolean enabled = true;
    boolean mlpQuerying;
    VirtualGuideHelper floatingWindow;
    private List<SceneConfig> allModes = new ArrayList<>();
    private List<SceneConfig> fetchedScenes = new ArrayList<>();
    private Player effectConfig = new Player();
    private PlayState playState;
    private MediaProjectionManager projectionManager = null;
    private List<Object> atmosphereItems = new ArrayList<>();
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    private boolean camReady = false;
    private boolean liveStarted = false;
    private List<SourceRecord> sourceList = new ArrayList<>();
    DlnaPresenter dlnaController = new DlnaPresenter();
    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();
    MlpStartRequest listener;

    /**
     * 全屏预览
     */
    private void setFullContainer(boolean isFullContainer) {
        // Returns early when the state is unchanged, so the margins and visibility below are
        // applied only on a real switch.
        if (isFullContainer == isFullContainer()) {
            return;
        }
        // The render thread's UI stop is called before the layout params change.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFullContainer);
        // STEP 1: 全屏模式充满屏幕
        setFullscreenState(isFullContainer);
        // STEP 2: 切换布局样式并重置控件可视化
        if (isFullContainer) {
            enterImmersiveMode();
            if (AppConfig.isFullscreenLayout()) {
                mRightPanelHanlde.setImageBitmap(null);
            }
            updateScreenBg();

            // 隐藏控件
            mBottomView.setVisibility(View.GONE);

            mOutsideLayout.setTag(true);

            FrameLayout.LayoutParams leftLayoutParams =
                    ((FrameLayout.LayoutParams) mLeftView.getLayoutParams());
            // Moves the left panel out of view but keeps 1 pixel on screen. For example, a
            // leftOffset of 120 gives a left margin of -119.
            leftLayoutParams.setMargins(-leftOffset + 1, 0, 0, 0);
            FrameLayout.LayoutParams outsideLayoutParams =
                    (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            outsideLayoutParams.setMargins(0, 0, 0, 0);
            // Runs after the margins are set, so it works with the new layout params.
            updatePreviewLayout();
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();
            if (AppConfig.isFullscreenLayout()) {
                if (AppConfig.rightPanelPulled) {
                    mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
                } else {
                    mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
                }
            }
            hideScreenBg();
            // 显示控件
            mBottomView.setVisibility(View.VISIBLE);

            mOutsideLayout.setTag(false);

            FrameLayout.LayoutParams leftLayoutParams =
                    ((FrameLayout.LayoutParams) mLeftView.getLayoutParams());
            leftLayoutParams.setMargins(0, 0, 0, 0);
            FrameLayout.LayoutParams outsideLayoutParams =
                    (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            // Restores room for the left panel and the bottom bar around the preview.
            outsideLayoutParams.setMargins(leftOffset, 0, 0, bottomOffset);
            updatePreviewLayout();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mRightInfoLayout.setVisibility(View.VISIBLE);
            mBadNetLayout.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag was set; a null tag keeps it
            // hidden.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter layout comes back only if it was open before.
            if (filterVisible) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        updateTouchBoard();
    }

    /**
     * @return whether flash light is turned on or turned off
     */
    private boolean isFlashlightOn() {
        return mFlashlightBtn.isSelected();
    }

    /**
     * stop service
     */
    private void stopSnService() {
        // The DLNA scan is paused only when a service exists.
        if (service != null) {
            service.stopAll();
            dlnaController.pauseScan();
        }
    }

    /**
     * start sharing screen
     */
    private void startShareScreen() {
        // Unlike startPlay, this has no click interval check.
        prepareSourceSwitch();
        mShareScreenBtn.setTag(true);
        setPushing(!liveStarted);
    }

    /**
     * start playing
     */
    private void startPlay() {
        // Clicks that come too close together are ignored. Third-party streams are set up only
        // when the call starts a push.
        if (checkClickInterval()) {
            prepareSourceSwitch();
            mPlayBtn.setTag(true);
            if (!liveStarted) {
                if (AppConfig.thirdStreamEnabled) {
                    initThirdStreams();
                }
            }
            // This toggles the push: it starts when idle and stops when live.
            setPushing(!liveStarted);
        }
    }

    /**
     * set zoom seekbar progress.
     *
     * @param val which number need to set.
     */
    private void setZoomProgress(int val) {
        mZoomSeekBar.setProgress(val);
    }

    private void applyResultChange(SceneConfig curr, SceneConfig last) {
        pushLayoutToPusher();
        audioController.setSelectedKey(curr.getCacheKey());
        audioController.setPlayMode(curr.getPlayMode());

        // The previous scene's background is deleted only if that scene was valid. Its overlays
        // are removed by name, and null items are skipped.
        if (last != null && last.isValidScene()) {
            clickBgDelBtn();
        }
        if (last != null && last.getLogoList() != null) {
            List<OverlayItem> lastLogoList = last.getLogoList();
            if (lastLogoList != null) {
                for (OverlayItem item : lastLogoList) {
                    if (service != null && item != null) {
                        service.removeOverlay(item.getName());
                    }
                }
            }
        }

    }

    /**
     * @return a list consisted of connected camera.
     */
    private ArrayList<String> getAvailableSourceNames() {
        // Only slots 0 to 2 are checked, and only network sources are listed. If none match, the
        // list is empty. functionDialog must already exist.
        ArrayList<String> connectedCamList = new ArrayList<>();
        if (functionDialog.isVolumeLocked()) {
            for (int i = 0; i < 3; i++) {
                if (isEffectEnabled(i) && hasSourceAt(i)) {
                    SourceRecord mixer = getItemAt(i);
                    if (isNetworkSource(mixer.getVideoSource())) {
                        connectedCamList.add(mixer.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if (hasSourceAt(i) && isSlotVisible(i)) {
                    SourceRecord mixer = getItemAt(i);
                    if (isNetworkSource(mixer.getVideoSource())) {
                        // When the volume is not locked, slot 2 is listed only if its source is
                        // also online. Slots 0 and 1 only need to be visible.
                        if (i == 2) {
                            if (isSourceOnline(mixer.getTag())) {
                                connectedCamList.add(mixer.getTag());
                            }
                        } else {
                            connectedCamList.add(mixer.getTag());
                        }
                    }
                }
            }
        }
        return connectedCamList;
    }

    /**
     * the state of "hdmi out"
     *
     * @return whether hdmi is turned on or turned off
     */
    private boolean isHdmiOn() {
        return mHdmiOutBtn.isSelected();
    }

    private void requestSourceSwitch(boolean needProgress) {
        if (cameraList == null) {
            return;
        }

        // Only the first mlp url is connected, because the loop breaks there even when service is
        // null. audioAllowed is set in either case, but mlpConnecting is set only when a
        // connection was requested.
        for (StreamTarget c : cameraList) {
            if (c != null && UrlUtils.isMlpUrl(c.getUrl())) {// only
                // initialize
                // mlp tracker
                // when there
                // is a mlp
                // player.
                audioAllowed = true;
                if (service != null) {
                    service.connectStream(c.getUrl());
                    mlpConnecting = true;
                    if (needProgress) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
        }
    }

    /**
     * show the dialog of atmosphere
     */
    private void showAtmosphereDialog() {

        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }

    }

    /**
     * reset the relative displaying and states
     */
    private void resetState() {
        // Puts the session UI back to idle: the game, the online text, the flash and camera
        // buttons, the focus, the zoom, loading and the bad network tip are all cleared.
        clearPendingState();
        if (gameDialog != null) {
            gameDialog.resetGame(false);
        }
        doNothing();

        mOnlineText.setVisibility(View.GONE);

        mFlashlightBtnLyt.setVisibility(View.GONE);
        mToggledCamBtnLyt.setVisibility(View.GONE);
        dismissFocus();
        hideContentViews();
        mDanmuBtnLyt.setTag(null);
        dismissZoomBar();
        hideLoading();
        hideBadNetTip();
        functionDialog.showBgmAdd();
        functionDialog.hideBgmLayout();
    }

    /**
     * apply a volume action to a device's audio, like the media's audio.
     *
     * @param curr   current device's index
     * @param action the volume action
     */
    private void adjustAudio(int curr, VideoSettingsDialog.ControlAction action) {
        SourceRecord mixer = getItemAt(curr);
        // Does nothing for a slot without a source.
        if (mixer == null) {
            return;
        }

        // When the settings already show this device, pending messages with what 16 are removed
        // before the volume changes. Otherwise the dialog opens at this slot's point with the
        // action passed in.
        if (audioMixer.isShowingDevice(mixer.getTag())) {
            messageHandler.removeMessages(16);
            switch (action) {
                case sub:
                    audioMixer.decreaseVolume();
                    break;
                case add:
                    audioMixer.increaseVolume();
                    break;
                case mute:
                    audioMixer.toggleMute();
                    break;
                default:
                    break;
            }
            postDelayedTick();
        } else {
            audioMixer.showSettingsWithAction(mixer, getViewHolder(curr).point, action);
        }
    }

    private boolean isActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void triggerSnAction() {
        if (service != null) {
            service.triggerAction();
        }
    }

    /**
     * show some property settings
     */
    private void showSettingsDialog() {
        if (bitrateController != null) {
            updateBitrate();
            bitrateController.show();
        }
    }

    /**
     * set push or not
     *
     * @param isPush true is push and false is not.
     */
    private void setPushing(boolean isPush) {
        // Asking for the state already in effect does nothing. When starting, liveStarted is set
        // only after every check below lets the call through. A check that returns early leaves
        // the push off, and the push has to be requested again.
        if (liveStarted == isPush) {
            return;
        }
        if (isPush) {
            // While audioAllowed is set and playPending is not, the call only asks for the mlp
            // connection and returns without pushing. Once playPending is set, a busy listener
            // still blocks the start.
            if (audioAllowed) { // 启动推流需要等待mlp连接后
                if (!playPending) {
                    requestSourceSwitch(true);
                    return;
                } else {
                    if (listener != null) {
                        if (listener.isBusy()) {
                            return;
                        }
                    }
                }
            }
            // Touch mode checks in order: an empty aggregateSources list sends a start-live
            // request, missing mlp info sends the mlp query, and unconfirmed mlp starts the rtmp
            // record. Each of these returns, so only the last pass reaches the push.
            if (isTouchToggled()) { // 若启动触屏，前置检查mlp
                if(aggregateSources.size() == 0) { // check the size of the list of cameras before starting the mlp check
                    requestStartLive(true);
                    return;
                }else{
                    if (!mlpInfoReady) { // check mlp begin
                        requestTouchMlp(true);
                        return;
                    }
                    if (!mlpConfirmed) { // mlp is ok,we go to rtmpReord.
                        startRtmpRecord();
                        return;
                    }
                }
                if (listener != null) {
                    if (listener.isBusy()) {
                        return;
                    }
                }
            }
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isPush);
        // This is set before the buttons change so that later reads of liveStarted see the new
        // state. The button mode is chosen in the order play, share screen, touch, and only the
        // first that is on is used.
        liveStarted = isPush;
        if (isPlayToggled()) {
            setPlayState(isPush);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenOn()) {
            setShareSelected(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchToggled()) {
            setTouchState(isPush);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }

        if (isPush) {
            startPush(true);
            // 启动录制计时器
            if (!isPollActive()) {
                startRecordTimer();
            }
            updateDelayText();
            if (cameraList != null && cameraList.size() > 0) {
                // The current time in milliseconds becomes the device id for this session. The
                // same key is sent again with the stop state, so the start and stop messages can
                // be matched.
                pendingStreamKey = "" + System.currentTimeMillis();
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pendingStreamKey);
                // The room id is always the url of the first entry in cameraList. A start message
                // is sent only when that list is not empty.
                controlState.setRoomId(cameraList.get(0).getUrl());
                controlState.setState(ThirdPushStream.State.start);
                service.sendControlState(controlState);
                if (floatingWindow != null) {
                    floatingWindow.start(this.service,this.pendingStreamKey);
                }
            }
        } else {
            if (isTouchToggled()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            hideBadNetTip();
            clearPendingState();
            hideDelayPublishText();
            stopPush();
            prepareSourceSwitch();
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (canSendMessages) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop message is sent only when a start message set pendingStreamKey earlier.
            // Clearing the key afterwards stops a second stop call from sending it again.
            if (pendingStreamKey != null) {
                if (cameraList != null && cameraList.size() > 0) {
                    ControlState controlState = new ControlState();
                    controlState.setDeviceId(pendingStreamKey);
                    controlState.setRoomId(cameraList.get(0).getUrl());
                    controlState.setState(ThirdPushStream.State.stop);
                    service.sendControlState(controlState);
                    if (floatingWindow != null) {
                        floatingWindow.stop();
                    }
                }
                pendingStreamKey = null;
            }
        }
    }

    /**
     * @return the current value of zoom seek bar.
     */
    private int getCurrentZoom() {
        int currentZoom;
        // Returns 0 when there is no service or no zoom info.
        if (service == null || service.getZoomInfo() == null) {
            currentZoom = 0;
        } else {
            currentZoom = service.getZoomInfo().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + currentZoom);
        }
        return currentZoom;
    }

    /**
     * @return whether preview page in the condition of loading.
     */
    private boolean isPreviewLoading() {
        return (playState == PlayState.loading);
    }

    /**
     * @param requestCode the requested operation.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            projectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * @param resId   the id of resource icon which need to display.
     * @param bkColor the background color of bad tips.
     */
    private void showBadNetIcon(int resId, int bkColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + liveStarted);
        // Shown only while pushing. The icon and the text tip are exclusive: the text is hidden
        // here.
        if (liveStarted) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(resId);
            mBadNetTipIcon.setColorFilter(bkColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * @param playState set state of preview page
     */
    private void setPreviewState(PlayState playState) {
        // Setting the same state again skips the focus and zoom dismissal. Any real change closes
        // both.
        if (this.playState == playState) {
            return;
        }

        HmLogger.logDebug(getClassTag(), "toggled preview state" + "=" + playState);
        this.playState = playState;
        dismissFocus();
        dismissZoomBar();
        switch (playState) {
            case playing:
                // Entering the playing state also starts effectConfig playback.
                if (effectConfig != null) {
                    effectConfig.play();
                }
                hideLoading();
                break;
            case loading:
                showPreviewLoading();
                break;
            case stopped:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * @param open true is open.
     */
    private void toggleRightDrawer(boolean open) {
        if (mRightSlidingDrawer.isOpened()) {
            if (open) {
                mRightSlidingDrawer.open();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    /**
     * @return max value of zoom in graphics surface.
     */
    private int getMaxZoom() {
        int maxZoom;
        // Returns 0 when there is no service or no zoom info, so the seek bar range can be 0.
        if (service == null || service.getZoomInfo() == null) {
            maxZoom = 0;
        } else {
            maxZoom = service.getZoomInfo().getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + maxZoom);
        }
        return maxZoom;
    }

    /**
     * @param event key event
     * @return be true when the event is volume key.
     */
    private boolean isVolumeKey(KeyEvent event) {
        return KeyUtils.isVolumeKeyEvent(event);
    }

    private void requestStartLive(boolean needProgress) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "requestStartLive:" + needProgress);
            // If the error code is a special state, a failure is posted instead of the loading
            // view. Both happen only when needProgress is set. Without a service nothing happens.
            int errcode = service.getErrorCode();
            if (DeviceChecks.isNotSpecialState(errcode)) {
                if (needProgress) {
                    showLoading();
                }
            } else {
                if (needProgress) {
                    postSubmitFailure(messageHandler, errcode);
                }
            }
        }
    }

    /**
     * @param kind    the kind of bad tips.
     * @param content char sequence of tips.
     * @param bkColor the background color of bad tips.
     */
    private void showBadNetTip(ErrorKind kind, String content, int bkColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + liveStarted);

        // Shown only while pushing. The tip text is also reported as a push error, and the icon is
        // hidden so only the text shows.
        if (liveStarted) {
            mBadNetTip.setText(content);
            reportStatus(LiveReporter.ReportEvent.pushError, content);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(bkColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * @param remotes list of remotes.
     */
    private void onSourceListChanged(List<SourceRecord> remotes) {
        // Moves to loading unless the preview is already loading or playing.
        if (!isPreviewLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        // camReady is true only for exactly one non-null remote whose input is the camera. A null
        // or empty list, or more than one remote, makes it false.
        if (remotes != null && remotes.size() == 1 && remotes.get(0) != null
                && remotes.get(0).getVideoSource() == InputType.Camera) {
            camReady = true;
        } else {
            camReady = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camReady);
        updateCamState();
        functionDialog.refreshVolumeLock();
    }

    /**
     * combine allmodes and fetchedscenes into one list
     *
     * @return the list of all mode items
     */
    private List<SceneConfig> combineResults() {
        List<SceneConfig> r = new ArrayList<>();
        // Scenes are inserted at index 4, after the first four modes, so allModes must hold at
        // least 4 items or addAll throws IndexOutOfBoundsException. Example: 6 modes and 2 scenes
        // give modes 0 to 3, then the 2 scenes, then modes 4 and 5.
        r.addAll(allModes);
        // 列表切割
        r.addAll(4, fetchedScenes);
        HmLogger.logDebug(getClassTag(), "combineResults: normal=" + allModes.size() + ",scenes="
                + fetchedScenes.size());
        return r;
    }

    /**
     * @return the state of playing button will be true mean pushing or false mean finish pushing.
     */
    private boolean isPlayToggled() {
        // A null tag counts as off.
        return (mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag());
    }

    /**
     * request the mlp connection of the first mlp source for touch live
     */
    private void requestTouchMlp(boolean showProgress) {
        if (cameraList == null) {
            return;
        }

        // Only the first mlp url in aggregateSources is queried, and mlpQuerying is set only when
        // service exists.
        for (StreamTarget stream : aggregateSources) {
            if (stream != null && UrlUtils.isMlpUrl(stream.getUrl())) {
                if (service != null) {
                    HmLogger.logDebug(getClassTag(), "requestTouchMLP");
                    service.connectStream(stream.getUrl());
                    mlpQuerying = true;
                    if (showProgress) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
        }
    }

    /**
     * hide the background list and display the dos layout
     */
    private void showDosLayout() {
        mBgRecyclerLayout.setVisibility(View.GONE);
        mDOSLayout.setVisibility(View.VISIBLE);
    }

    /**
     * hide the black layout and restore the brightness
     */
    private void restoreBrightness(boolean enableSleep) {
        // The brightness lock is released only when enableSleep is set and a service exists. The
        // black layout is hidden in every case.
        if (service != null && enableSleep) {
            service.setBrightnessLock(false);
        }
        mBlackLayout.setVisibility(View.GONE);

        setBlackBtnSelected(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window brightness goes back to the value saved in savedBrightness.
        params.screenBrightness = savedBrightness; // 恢复亮度
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + params.screenBrightness);
    }

    /**
     * prepare dialogue of atmosphere
     */
    private void createAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView mGridView = (GridView) mView.findViewById(R.id.gridView);
        // When enabled, a string "ADD" entry is added after any sound effect items.
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        mGridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Sound effect items play directly. Any other item, such as "ADD", opens the
                // picker, but only after the login check passes.
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo i = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playSound(DeviceType.SoundEffect, i.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(HabitEvent.Type.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(VirtualStudioActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(mView);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
    }

    /**
     * @return whether the state of touch button is toggled.
     */
    private boolean isTouchToggled() {
        // A null tag counts as off.
        return (mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag());
    }

    /**
     * State of the preview area. loading shows the preview loading view, and playing and stopped
     * hide it.
     */
    private enum PlayState {
        playing, stopped, loading;
    }

    private enum ErrorKind {
        netError, pushError, netState, addrAccupy;
    }
}
