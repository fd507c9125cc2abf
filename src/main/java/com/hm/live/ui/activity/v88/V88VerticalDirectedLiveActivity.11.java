package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.AudioController;

import app.audio.type.InputType;
import media.SourceType;

import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import log.OnAudioLevelListener;
import log.OnBitrateChangedListener;
import log.OnCacheRecordListener;
import log.OnDeviceConnectedListener;
import log.OnDeviceDisconnectedListener;
import log.OnErrorListener;
import log.OnFilterChangedListener;
import log.OnFpsChangedListener;
import log.OnHdmiOutListener;
import log.OnLayoutChangedListener;
import log.OnLogoChangedListener;
import log.OnNetworkStateListener;
import log.OnPlayModeListener;
import log.OnPreviewStartedListener;
import log.OnPreviewStoppedListener;
import log.OnPushStartedListener;
import log.OnPushStoppedListener;
import log.OnRecordStartedListener;
import log.OnRecordStoppedListener;
import log.OnSceneChangedListener;
import log.OnSourceAddedListener;
import log.OnSourceRemovedListener;
import log.OnStatusListener;
import log.OnStreamInfoListener;
import log.OnSurfaceCreatedListener;
import log.OnSurfaceDestroyedListener;
import log.OnTransportChangedListener;
import log.OnVideoSizeListener;
import log.OnWarningListener;
import app.listener.ResetListener;

import callback.LiveCallback;
import app.listener.NoticeListener;
import listener.OnAudioMixListener;
import listener.OnBackgroundSelectListener;
import listener.OnBoardTouchListener;
import listener.OnCacheRecorderListener;
import listener.OnCaptionListener;
import listener.OnChannelSelectListener;
import listener.OnConfirmListener;
import listener.OnDelayChangeListener;
import listener.OnDialogDismissListener;
import listener.OnEffectSelectListener;
import listener.OnFilterSelectListener;
import listener.OnGridItemClickListener;
import listener.OnHolderDragListener;
import listener.OnLogoSelectListener;
import listener.OnMuteListener;
import listener.OnPicsSelectListener;
import listener.OnPlatformSelectListener;
import listener.OnSpeedChangeListener;
import listener.OnSwitchListener;
import listener.OnTextOverlayListener;
import listener.OnTimerListener;
import listener.OnVolumeChangeListener;
import app.listener.SizeListener;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import app.crop.PicsDialog;

import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;

import app.render.GlRenderThread;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.model3.PlatformType;

/**
 * Vertical directed-live screen that previews up to ten source slots (indexes 0 to 9), pushes and
 * records the mixed output, and keeps the on-screen status in step with the service callbacks.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements OnSourceAddedListener, OnChannelSelectListener, OnSourceRemovedListener, OnPreviewStartedListener, OnPreviewStoppedListener, OnVolumeChangeListener, OnDialogDismissListener, OnGridItemClickListener, OnSwitchListener, OnPushStartedListener, OnPushStoppedListener, OnMuteListener, OnSpeedChangeListener, OnFilterSelectListener, OnRecordStartedListener, OnRecordStoppedListener, OnBitrateChangedListener, OnPlatformSelectListener, OnBoardTouchListener, OnHolderDragListener, OnFpsChangedListener, OnLogoSelectListener, OnTextOverlayListener, SizeListener, ResetListener, OnNetworkStateListener, OnAudioLevelListener, OnDeviceConnectedListener, OnDeviceDisconnectedListener, OnLayoutChangedListener, OnSceneChangedListener, OnTransportChangedListener, OnHdmiOutListener, OnSurfaceCreatedListener, OnSurfaceDestroyedListener, OnVideoSizeListener, OnPicsSelectListener, OnErrorListener, OnWarningListener, OnStatusListener, OnCaptionListener, OnTimerListener, OnAudioMixListener, OnDelayChangeListener, OnBackgroundSelectListener, OnEffectSelectListener, OnCacheRecordListener, OnConfirmListener, OnLogoChangedListener, OnFilterChangedListener, OnPlayModeListener, OnStreamInfoListener, LiveCallback, NoticeListener, OnCacheRecorderListener {
    private AudioController audioController;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    /**
     * Seconds counter for the elapsed-time display, bumped once per heartbeat tick and reset to 0
     * in resetLiveInfo.
     */
    private long lastTickTime;
    private String currentUrl;
    /**
     * This and playModesLoaded together gate refreshDirectedList until both lists have arrived.
     */
    private boolean scenesLoaded;
    private boolean playModesLoaded;
    private OverlayItem[] cacheLogos;
    private boolean canSeekForward;
    private SourceRecord currentSource;
    PicsDialog picsDialog;
    LiveStatusDialog liveStatusDialog;
    private String kuaishouStreamName;
    LiveReporter networkMonitor;
    private SurfaceView previewSurface;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(com.hm.live.R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.control_layout)
    View mControlLayout;
    @BindView(com.hm.live.R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(com.hm.live.R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    @BindView(com.hm.live.R.id.top_view_divide)
    View mTopDivideView;
    @BindView(com.hm.live.R.id.top_view)
    View mTopView;
    @BindView(com.hm.live.R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(com.hm.live.R.id.transport_btn_text)
    TextView mTransportBtnText;
    boolean filterEnabled;
    Timer timer;
    TimerTask clockTask;
    int directedPosition;
    int retryCount2;
    /**
     * Cleared by the temperature poll when no temperature can be read.
     */
    boolean initialized = true;
    private int inputBitrate = -1;
    private int bitrateIndex = -1;
    private int bitrateMain = -1;
    private int lastIndex = -1;
    private int selectedSourceIndex = -1;
    private int inputFps2 = -1;
    private int saturationIndex = -1;
    private int brightnessIndex = -1;
    private List<TransportRecord> channelList = new ArrayList<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Point holderPoint = new Point();
    private Point screenSize = new Point();
    private Point lastDrag = new Point();
    private Point screenSize2 = new Point();
    boolean stateFlag = false;
    private boolean isPush = false;
    private List<CustomPlayModeRecord> customRecords = new ArrayList<CustomPlayModeRecord>();
    private List<DirectorScene> frameItems = new ArrayList<DirectorScene>();
    private List<SourceRecord> backupItems = new ArrayList<SourceRecord>();
    private Set<String> cacheRecordKeys = new HashSet<>();
    private Set<Integer> cacheRecorderIndexes = new HashSet<>();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * The record button's selected state is the only record of whether recording is on.
     */
    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    /**
     * Scenes and play modes may arrive in either order, so whichever arrives second triggers the
     * refresh.
     */
    private void setPlayModeRecords(List<CustomPlayModeRecord> list) {
        playModesLoaded = true;
        customRecords.clear();
        customRecords.addAll(list);
        if (scenesLoaded) {
            refreshDirectedList();
        }
    }

    private void startRtspsTagAnimation() {
        // Exceptions from start() are swallowed, and the frame is then reset to the first drawable
        // whatever happened.
        final AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void attachSurfaceToChannel(SourceRecord src, SurfaceView view, int width, int height) {
        // Only the first slot whose record tag equals the source tag gets the surface. Tags are
        // compared null-safely, but src itself must not be null.
        for (Integer index : this.itemMap.keySet()) {
            SourceRecord record = this.itemMap.get(index);
            if (record != null && AppUtils.equalsNullSafe(src.getTag(), record.getTag())) {
                attachSurfaceToHolder(index, src, view, width, height);
                break;
            }
        }
    }

    private void cancelNetworkTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.clockTask != null) {
            this.clockTask.cancel();
            this.clockTask = null;
        }
    }

    private boolean isShareScreenOn() {
        // A missing tag means off, so the tag must only ever hold a Boolean.
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void setDanmakuState(boolean yes) {
        // Returns early when already in the requested state, so the views are not toggled twice.
        if (yes == isDanmakuOn())
            return;

        setDanmuSelected(yes);


        if (yes)
            hideListViews();
        else
            showMainViews();
    }

    // Polls the temperature once a minute until it can no longer be read
    private void startNetworkCheck() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared first and
        // then built fresh.
        cancelNetworkTimer();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.clockTask == null) {
            this.clockTask = new TimerTask() {

                @Override
                public void run() {
                    // The read and the view update are posted to the UI thread instead of running
                    // on the timer thread.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            String temperature = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                setTemperatureText(temperature);
                                initialized = true;
                            } else {
                                // A blank reading stops the polling for good until
                                // startNetworkCheck is called again.
                                cancelNetworkTimer();
                                initialized = false;
                            }
                        }
                    });
                }
            };
        }
        if (this.timer != null && this.clockTask != null) {
            // Runs immediately, then every 60000 ms (1000 * 60).
            this.timer.schedule(this.clockTask, 0, 1000 * 60);
        }
    }

    private void updateState(String url_) {
        HmLogger.logDebug(getClassTag(), "update state="+url_);
        currentUrl = url_;
        updateInfoText();
    }

    private void onPlayingChanged(boolean yes) {
    }

    private void resetState2() {
        resetLiveInfo(false);
    }

    private boolean isTimeTimerRunning() {
        return this.heartbeatTimer != null && this.heartbeatTask != null;
    }

    private void startTimeTimer() {
        // Stops and zeroes the counter unless a push or recording is active, in which case the
        // running timer is kept.
        resetState2();
        if (this.heartbeatTimer == null) {
            this.heartbeatTimer = new Timer();
        }
        if (this.heartbeatTask == null) {
            this.heartbeatTask = new TimerTask() {

                @Override
                public void run() {
                    // The value is read before the increment, so the posted values are 0, 1, 2 and
                    // so on.
                    sendMessageWithObj(uiHandler, 1, V88VerticalDirectedLiveActivity.this.lastTickTime++);
                }
            };
        }
        if (this.heartbeatTimer != null && this.heartbeatTask != null) {
            // First tick after one second, then once per second.
            this.heartbeatTimer.schedule(this.heartbeatTask, 1000, 1000);
        }
    }

    private void updateContainerSize() {
        if (previewSurface != null) {
            // Fullscreen sizes against screenSize2, windowed against screenSize.
            Point size = isFullscreen() ? screenSize2 : screenSize;
            Point size2 = LayoutSizing.calcSize(lastDrag, size, isFullscreen());
            mContainer.getLayoutParams().width = size2.x;
            mContainer.getLayoutParams().height = size2.y;
            HmLogger.logDebug(getClassTag(), "update size="+size2+",viewPoint"+lastDrag+",containerPoint"+size);
            // The surface buffer is fixed to the same size as its container so the two match.
            previewSurface.getHolder().setFixedSize(size2.x, size2.y);
        }
    }

    // The time counter keeps running while pushing or recording unless a reset is forced
    private void resetLiveInfo(boolean reset) {
        // Parsed as (!isPush && !isRecording()) || reset.
        if (!isPush && !isRecording() || reset) {
            if (this.heartbeatTimer != null) {
                this.heartbeatTimer.cancel();
                this.heartbeatTimer = null;
            }
            if (this.heartbeatTask != null) {
                this.heartbeatTask.cancel();
                this.heartbeatTask = null;
            }
            this.lastTickTime = 0;
            this.mTimeText.setText(null);
        }
        // Stream statistics are only cleared when not pushing. They go back to -1, the same value
        // they start with.
        if (!isPush) {
            this.mInfoText.setText(null);
            this.mBitText.setText(null);
            this.inputBitrate = -1;
            this.bitrateIndex = -1;
            this.bitrateMain = -1;
            this.lastIndex = -1;
            this.selectedSourceIndex = -1;
            this.inputFps2 = -1;
            this.saturationIndex = -1;
            this.brightnessIndex = -1;
            this.currentUrl = null;
            this.mBadNetTip.setVisibility(View.GONE);
            this.mBadNetOneLayout.setVisibility(View.GONE);
            this.mBadNetTwoLayout.setVisibility(View.GONE);
            reportStartEvent(null);
            reportStopEvent(null);
        }
        updateInfoText();
    }

    private boolean isTransportHidden() {
        return this.mTransportBtnLyt.getVisibility() != View.VISIBLE || this.mTransportBtn.isSelected();
    }

    private void setPlayerSetting(int level) {
        if (networkMonitor != null) {
            networkMonitor.setBatteryLevel(level);
        }
    }

    private void updateHolderSize(V88ViewHolder info, int width, int height) {
        if (info == null)
            return;
        // The requested size is stored on the holder before fitting it into holderPoint.
        Point vp = new Point();
        vp.x = width;
        vp.y = height;
        info.point = vp;
        Point pos = LayoutSizing.fitSize(info.point, this.holderPoint);
        final ViewGroup view = info.container;
        view.getLayoutParams().width = pos.x;
        view.getLayoutParams().height = pos.y;
        HmLogger.logDebug(getClassTag(), "update holder size="+pos+",viewPoint"+vp+",containerPoint"+this.holderPoint);
        // Only a SurfaceView in the first child slot gets its buffer size fixed.
        if (view.getChildCount() > 0) {
            View child = view.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceView sv = (SurfaceView) child;
                sv.getHolder().setFixedSize(pos.x, pos.y);
            }
        }
    }

    private void showControls() {
        this.mTopDivideView.setVisibility(View.VISIBLE);
        this.mTopView.setVisibility(View.VISIBLE);
        this.mHolderLayout.setVisibility(View.VISIBLE);
        this.mOsModeLayout.setVisibility(View.VISIBLE);
        this.mControlLayout.setVisibility(View.VISIBLE);
        // A non-null tag on the cache recorder button marks it as available. Without the tag it
        // stays hidden.
        if (this.mCacheRecorderBtn.getTag() != null) {
            this.mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastSlot(int index) {
        // Slot 9 is the highest of the ten slots scanned in collectChannelNames.
        return 9 == index;
    }

    private void toggleHdmiOut(boolean yes) {
        if (snService != null) {
            if (yes) {
                boolean result = snService.startHdmiOut(this);
                // On a failed start the button keeps its old state and an error toast is shown.
                if (!result) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                snService.stopHdmiOut();
            }
            updateHdmiOutButton(yes);
        }
    }

    private void stopKuaishouStream() {
        // The name is only cleared when the service is present, so a later call can still stop the
        // stream.
        if (kuaishouStreamName != null) {
            if (snService != null) {
                snService.stopLiveStream(kuaishouStreamName);
                recordStat(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName="+kuaishouStreamName);
                kuaishouStreamName = null;
            }
        }
    }

    private void updateBoardLayout()
    {
        LayoutSizing.updateBoardSize(mBoardLayout,lastDrag, screenSize2,screenSize,isFullscreen());
    }

    private void setFullContainer(boolean full) {
        // No-op when the mode is unchanged.
        if (full == isFullscreen())
            return;
        // The render thread is told the UI is stopping before any layout changes.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + full);
        setFullscreenState(full);
        if (full) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // Puts the holder list just under the full-screen preview. For example, with
            // screenSize2.y = 1920 the top margin is 1919.
            layoutParams.setMargins(0, this.screenSize2.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) this.mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = this.screenSize2.x;
            layoutParams.height = this.screenSize2.y;
            this.mOutsideLayout.setLayoutParams(layoutParams);
            updateContainerSize();
            this.mLeftInfoLayout.setVisibility(View.GONE);
            this.mTopView.setVisibility(View.GONE);
            this.mOsModeLayout.setVisibility(View.GONE);
            this.mControlLayout.setVisibility(View.GONE);
            this.mCacheRecorderBtn.setVisibility(View.GONE);
            this.mTopDivideView.setVisibility(View.GONE);
            this.mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mHolderLayout.getLayoutParams();
            // In windowed mode the preview sits at directedPosition and the holder list starts
            // retryCount2 further down.
            layoutParams.setMargins(0, this.directedPosition + this.retryCount2, 0, 0);
            this.mHolderLayout.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) this.mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, this.directedPosition, 0, 0);
            layoutParams.width = this.screenSize.x;
            layoutParams.height = this.screenSize.y;
            this.mOutsideLayout.setLayoutParams(layoutParams);
            updateContainerSize();
            this.mLeftInfoLayout.setVisibility(View.VISIBLE);
            this.mTopView.setVisibility(View.VISIBLE);
            this.mOsModeLayout.setVisibility(View.VISIBLE);
            this.mControlLayout.setVisibility(View.VISIBLE);
            this.mTopDivideView.setVisibility(View.VISIBLE);
            if (this.mCacheRecorderBtn.getTag() != null) {
                this.mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel is only restored when filters are enabled and Douyin is not
            // selected in the status dialog.
            if (filterEnabled) {
                if (liveStatusDialog == null || !liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                    this.mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after both branches so the touch board follows the new sizes.
        updateBoardLayout();
    }

    private void updateHdmiOutButton(boolean selected) {
        this.mHdmiOutBtn.setSelected(selected);
        // The label names the action the button will perform, so "off" text shows while output is
        // on.
        if (selected) {
            this.mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            this.mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    private void releaseDevices() {
        if (this.snService != null) {
            // Recording is stopped before everything is released.
            this.snService.stopRecording();
            this.snService.releaseAll();
        }
        setPushing(false);
        updateBadNetworkTips();
    }

    private void setTransportSelected(boolean yes) {
        // Selected means transport disabled. The service is only told when seeking forward is
        // possible, but the buttons always update.
        if (snService != null && canSeekForward) {
            snService.setTransportEnabled(!yes);
        }
        this.mTransportBtn.setSelected(yes);
        this.mTransportBtnText.setSelected(yes);
    }

    private ArrayList<String> collectChannelNames() {
        ArrayList<String> list = new ArrayList<String>();
        // With volume locked, the list holds enabled channels. Otherwise it holds slots that pass
        // isIndexDisabled, and slot 9 is added only while its video filter is started.
        if (audioController.isVolumeLocked()) {
            for (int i = 0; i < 10; i++) {
                if (isChannelEnabled(i) && hasViewFor(i)) {
                    SourceRecord item = getItemAt(i);
                    if (isSupportedSource(item.getVideoSource())) {
                        list.add(item.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 10; i++) {
                if (hasViewFor(i) && isIndexDisabled(i)) {
                    SourceRecord item = getItemAt(i);
                    if (isSupportedSource(item.getVideoSource())) {
                        if (i == 9) {
                            if (isOnlineChannel(item.getTag())) {
                                list.add(item.getTag());
                            }
                        } else {
                            list.add(item.getTag());
                        }
                    }
                }
            }
        }
        return list;
    }

    private boolean isOnlineChannel(String id) {
        // Reports offline when there is no service or no filter for the id.
        if (snService != null) {
            VideoFilterRecord record = snService.findVideoFilter(id);
            if (record != null) {
                return record.isStart();
            }
        }
        return false;
    }

    private void setRecordings(List<DirectorScene> list) {
        scenesLoaded = true;
        frameItems.clear();
        frameItems.addAll(list);
        if (playModesLoaded) {
            refreshDirectedList();
        }
    }

    private void stopPreview(boolean updateStub) {
        // Only acts while playing or loading, so repeated calls are harmless.
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (snService != null) {
            // Which stop call is used depends on whether screen recording is allowed.
            if (isScreenRecordingAllowed()) {
                snService.stopRecord();
            } else {
                snService.stopCapture();
            }
        }
        clearViews();
        setPreviewState(PlayState.stopped);
        reservedHook2();
        resetAutoPlay(false);
        // stubHandler runs only when updateStub is false.
        if (!updateStub) {
            stubHandler();
        }
    }

    private void setChannelList(List<TransportRecord> channels) {
        this.channelList.clear();
        // A null list empties the channels.
        if (channels != null) {
            this.channelList.addAll(channels);
        }
        updateInfoText();
    }

    private void addCacheRecorderFile(String srcPath) {
        SourceRecord item = new SourceRecord();
        item.setDevType(SourceType.Mp4);
        item.addFilePath(srcPath);
        File file=new File(srcPath);
        // The display name is the localized cache-recorder tag in brackets followed by the file
        // name, e.g. "[tag]clip.mp4".
        item.setName2("["+getApplicationContext().getString(com.hm.live.R.string.cache_recorder_tag)+"]"+file.getName());
        item.setVideoSource(InputType.File);
        // The item is kept in backupItems and its tag in cacheRecordKeys even when no slot is free
        // for it.
        backupItems.add(item);
        cacheRecordKeys.add(item.getTag());
        // An empty slot is preferred. Otherwise the slot from findFreeIndex is cleared and reused,
        // and if neither exists the item is not shown.
        int emptyIndex = findEmptyIndex();
        if (emptyIndex != -1) {
            bindItemToSlot(emptyIndex, item);
        }
        else{
            int freeIndex=findFreeIndex();
            if(freeIndex!=-1)
            {
                removeItem(freeIndex);
                bindItemToSlot(freeIndex, item);
            }
        }
    }

    private ConfigRecord createStreamConfig() {
        // The config depends on whether 4K mode is on.
        return ConfigRecordFactory.forMode(getPreviewType());
    }

    private boolean isChannelEnabled(int index) {
        // Without an audio controller every channel counts as not enabled.
        if (audioController != null) {
            return audioController.isSourceVolumeLocked(index);
        }
        return false;
    }

    private void assignChannelUrls(int index, ArrayList<String> imageList) {
        this.currentSource.setFilePathList(imageList);
        if (this.snService != null) {
            // The source is added to the service before the slot is bound and before its image
            // controller is looked up by tag.
            this.snService.addSource(currentSource);
        }
        if (picsDialog != null) {
            picsDialog.setSourceIdValue(currentSource.getTag());
            picsDialog.setSourceNameText(currentSource.getName2());
            picsDialog.setPics(imageList);
            // Assumes a non-empty image list whenever the dialog exists.
            picsDialog.setCurrentPic(imageList.get(0));
        }
        bindItemToSlot(index, currentSource);
        if (this.snService != null) {
            ImageSlidePlayer.ImageListController ic = this.snService.getImageController2(currentSource.getTag());
            if (ic != null) {
                // Playback restarts at the first image, matching the picture the dialog shows.
                ic.setImages(imageList);
                ic.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(picsDialog);
    }

    private void restartPreview() {
        stopPush(true);
        // Platform checks and network tips are only reset when releaseAllCheck returns false.
        if (!releaseAllCheck()) {
            if (this.liveStatusDialog != null) {
                this.liveStatusDialog.clearChecked();
            }
            updateBadNetworkTips();
        }
    }

    private void hideControls() {
        // No-op until a preview surface exists. The left info layout is left as it is.
        if (previewSurface == null) return;
        this.mTopDivideView.setVisibility(View.GONE);
        this.mTopView.setVisibility(View.GONE);
        this.mHolderLayout.setVisibility(View.GONE);
        this.mControlLayout.setVisibility(View.GONE);
        this.mOsModeLayout.setVisibility(View.GONE);
        this.mCacheRecorderBtn.setVisibility(View.GONE);
    }

    private void addCacheRecorderLogo(int index) {
        // Indexes at or beyond the logo array length are ignored. Accepted indexes are remembered
        // in cacheRecorderIndexes.
        if (snService != null && index < this.cacheLogos.length) {
            HmLogger.logDebug(this.getClassTag(), "addCacheRecorderLogo:index=" + index);
            snService.addCacheLogo(this.cacheLogos[index]);
            this.cacheRecorderIndexes.add(index);
        }
    }

    private DirectorLayout getPreviewType() {
        // 4K mode selects the V88Vertical4K layout, otherwise V88Vertical.
        return isDegree4Mode()?DirectorLayout.V88Vertical4K: DirectorLayout.V88Vertical;
    }
}
