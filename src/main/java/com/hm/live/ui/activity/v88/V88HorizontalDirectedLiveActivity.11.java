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

import app.base2.BaseCompatActivity;

import butterknife.BindView;

import app.listener.AccountListener;
import callback.DirectorCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MediaListener;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import callback.NoticeCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import callback.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;

import com.hm.live.ui.widgets.func.DeviceStateListener;

import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import listener.ConnectListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.audio.type.InputType;
import media.SourceType;

import app.model3.PlatformType;

import app.camera.ImageSlidePlayer;

import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import track.UiTracker;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;

/**
 * Horizontal directed-live screen. It implements the listener and callback interfaces itself, so
 * one instance receives all these events. Most methods change view state, so they are meant to run
 * on the UI thread; timer work is posted back through messageHandler.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, ConnectListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, DirectorCallback, MediaListener, StateListener, ItemListener, ResizeListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceStateListener, NoticeCallback,
        TextKeyTypeListener {

    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog fileDialog;
    private Timer refreshTimer;
    private TimerTask netCheckTask;
    private long startTime;
    private String currentAccount;
    private boolean hasScenes;
    private boolean hasPlayModes;
    private boolean showOverlayInfo;
    private SourceRecord currentStream;
    PicsDialog imageDialog;
    LiveStatusDialog statusDialog;
    LiveReporter networkMonitor;
    private String currentPlayUrl;
    private SurfaceView previewSurface;
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    boolean filterVisible;
    Timer refreshTimer2;
    TimerTask refreshTask;
    int rotationAngle;
    boolean isFirstLaunch = true;
    /**
     * -1 marks "no value yet" for these counters and indexes; resetLiveInfo puts them all back to
     * -1 when not directing.
     */
    private int inputBitrate = -1;
    private int bitrate1 = -1;
    private int bitrateBackup = -1;
    private int bitrate = -1;
    private int lastPosition = -1;
    private int dlnaIndex = -1;
    private int pendingIndex = -1;
    private int switchedSource = -1;
    private List<TransportRecord> remoteStreams = new ArrayList<>();
    private Map<Integer, SourceRecord> streamsMap = new HashMap<>();
    private Point holderSize = new Point();
    private Point orientationScreenSize = new Point();
    private Point previewSize = new Point();
    private Point screenSize = new Point();
    boolean close = false;
    private boolean directing = false;
    private List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private List<DirectorScene> playModes = new ArrayList<>();
    private List<SourceRecord> cacheRecordStreams = new ArrayList<>();
    private Set<String> cacheRecordIds = new HashSet<>();

    /**
     * State of the local preview; stopPreview sets it to stopped.
     */
    private enum PlayState
    {
        playing, stopped, loading
    }

    private void setSkinSelected(boolean flag)
    {
        mSkinBtn.setSelected(flag);
        mSkinBtnText.setSelected(flag);
    }

    private void dismissProgressDialog() {
        if (fileDialog != null) {
            fileDialog.dismiss();
        }
    }

    private boolean isRecordingActive() {
        return mRecordBtn.isSelected();
    }

    /**
     * Play-mode views need both the mode records and the scenes. Whichever of this or setPlayModes
     * arrives second builds the views, so arrival order does not matter.
     */
    private void setPlayModeRecords2(List<CustomPlayModeRecord> list)
    {
        hasPlayModes = true;
        playModeRecords.clear();

        playModeRecords.addAll(list);

        if (hasScenes) {
            addPlayModesViews();
        }
    }

    private void startRtspsTagAnimation() {
        // The cast runs outside the try, so the rtsps tag background has to be an
        // AnimationDrawable or be null.
        AnimationDrawable animDrawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (animDrawable != null) {
            try {
                animDrawable.start();

            } catch (Exception e) {

            }
            // Runs whether or not start() threw, so the tag always shows the first frame
            // afterwards.
            animDrawable.selectDrawable(0);
        }
    }

    private void bindStreamToMatchingSlot(SourceRecord stream, SurfaceView surface, int width, int height) {
        // Only the first slot whose source has the same tag gets the surface. HashMap order is
        // unspecified, so if two slots share a tag, which one wins is not defined.
        for (Integer slotIndex : streamsMap.keySet()) {
            SourceRecord value = streamsMap.get(slotIndex);
            if (value != null && AppUtils.equalsNullSafe(stream.getTag(), value.getTag())) {
                addViewHolderSurface(slotIndex, stream, surface, width, height);
                break;
            }
        }
    }

    private void stopStatusTimer()
    {
        // A cancelled Timer or TimerTask cannot be scheduled again. Nulling both lets
        // startStatusPolling build fresh ones.
        if (refreshTimer2 != null) {
            refreshTimer2.cancel();
            refreshTimer2 = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private boolean isShareScreenOn() {
        // The tag must hold a Boolean; no tag means screen sharing is off.
        return mShareScreenBtn.getTag() != null && (boolean) mShareScreenBtn.getTag();
    }

    private void setPlayingState2(boolean playing)
    {
        boolean lastStatus = isDanmuSelected();
        // Nothing happens when the state is unchanged, so the preview and danmu views are not
        // toggled twice.
        if (playing == lastStatus) {
            return;
        }
        setDanmuSelected(playing);
        if (playing) {
            hideDanmuViews();
        } else {
            showPreviewViews();
        }
    }

    private void startStatusPolling()
    {
        // Stopping first means the null checks below always see null, and each call schedules a
        // brand-new timer and task.
        stopStatusTimer();
        if (refreshTimer2 == null) {

            refreshTimer2 = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // The timer thread is a background thread, so the temperature read and the
                    // view update are posted to messageHandler.
                    messageHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String temperature = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                showTemperature(temperature);
                                isFirstLaunch = true;
                            } else {
                                // A blank reading ends polling for good, until startStatusPolling
                                // is called again.
                                stopStatusTimer();
                                isFirstLaunch = false;
                            }
                        }
                    });
                }
            };
        }
        if (refreshTimer2 != null && refreshTask != null) {
            // First read runs at once, then every 60,000 ms (one minute).
            refreshTimer2.schedule(refreshTask, 0, 1000 * 60);
        }
    }

    private void updateLiveState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        currentAccount = state;

        updateInfoText();
    }

    private void clearLiveInfo()
    {
        resetLiveInfo(false);
    }

    private boolean isTimeTimerRunning()
    {
        // Counts as running only while both the timer and its task exist.
        return refreshTimer != null && netCheckTask != null;
    }

    private void setTimeHidden(boolean hide)
    {
    }

    private void startTimeTimer()
    {
        // Through resetLiveInfo(false), this cancels the old timer and zeroes startTime only when
        // neither directing nor recording.
        clearLiveInfo();
        if (refreshTimer == null) {

            refreshTimer = new Timer();


        }
        if (netCheckTask == null) {
            netCheckTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Sends what=1 with startTime before it is incremented. After a reset the
                    // ticks at 1 s, 2 s, 3 s carry 0, 1, 2.
                    sendMessageWithObj(messageHandler, 1, startTime++);
                }
            };


        }


        if (refreshTimer != null && netCheckTask != null) {
            // The first tick comes after 1000 ms, then one every 1000 ms.
            refreshTimer.schedule(netCheckTask, 1000, 1000);
        }
    }


    private void updateContainerSize()
    {
        if (previewSurface != null) {
            // In fullscreen the preview is fitted to the whole screen; otherwise it is fitted to
            // the size for the current orientation.
            Point point = isFullscreenSelected() ? screenSize : orientationScreenSize;
            Point point1 = LayoutSizing.calcSize(previewSize, point, isFullscreenSelected());
            mContainer.getLayoutParams().width = point1.x;
            mContainer.getLayoutParams().height = point1.y;
            HmLogger.logDebug(getClassTag(), "update size=" + point1 + ",viewPoint" + previewSize + ",containerPoint" + point);
            // Keeps the surface buffer the same size as the container's layout size.
            previewSurface.getHolder().setFixedSize(point1.x, point1.y);
        }
    }

    private void resetLiveInfo(boolean force)
    {
        // Reads as (!directing && !recording) || force. The elapsed-time timer survives while
        // directing or recording unless force is set.
        if (!directing && !isRecordingActive() || force) {
            if (refreshTimer != null) {

                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (netCheckTask != null) {
                netCheckTask.cancel();
                netCheckTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }
        // Info, bitrate and bad-network state are kept while directing, even when force is set.
        if (!directing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            bitrate1 = -1;
            bitrateBackup = -1;
            bitrate = -1;
            lastPosition = -1;
            dlnaIndex = -1;
            pendingIndex = -1;
            switchedSource = -1;
            currentAccount = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);

            reportEvent(null);

            reportState(null);
        }
        updateInfoText();
    }

    private boolean isTransportCollapsed()
    {
        // Collapsed when the transport button row is not visible, or when the button is selected.
        return !(mTransportBtnLyt.getVisibility() == View.VISIBLE) || mTransportBtn.isSelected();
    }

    private void setPlayerMode(int mode)
    {
        if (networkMonitor != null) {
            networkMonitor.setBatteryLevel(mode);
        }
    }


    private void updateHolderSize(V88ViewHolder holder, int width, int height)
    {
        // A missing holder is ignored.
        if (holder == null) {
            return;
        }

        Point viewPoint = new Point();
        viewPoint.x = width;
        viewPoint.y = height;
        // Stores the source's own size; the layout gets the size fitted into holderSize.
        holder.size = viewPoint;

        Point containerPoint = holderSize;
        Point point = LayoutSizing.fitSize(viewPoint, containerPoint);
        holder.container.getLayoutParams().width = point.x;
        holder.container.getLayoutParams().height = point.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + point + ",viewPoint" + viewPoint + ",containerPoint" + containerPoint);
        // Only a SurfaceView in the first child slot has its buffer resized to match.
        if (holder.container.getChildCount() > 0) {
            final View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;
                surfaceView.getHolder().setFixedSize(point.x, point.y);

            }
        }

    }

    private void setTopControlsVisible()
    {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // The cache-recorder button has a tag only when it may be shown, so it stays hidden
        // without one.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    // slot 9 is the last of the ten source slots
    private boolean isLastSlot(int index)
    {
        return 9 == index;
    }


    private void setHdmiOutEnabled(boolean enabled)
    {
        SnService service = this.service;
        if (service != null) {
            if (enabled) {
                // If starting fails, a toast is shown and the button keeps its old state. Stopping
                // always updates the button.
                if (!service.startHdmiOut(this)) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }

            updateHdmiOutButton(enabled);
        }
    }


    private void stopKuaishouStream()
    {
        // Without a service the name is kept, so a later call can still stop that stream.
        if (currentPlayUrl != null && service != null) {
            service.stopStreamByName(currentPlayUrl);
            reportStatus(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + currentPlayUrl);
            currentPlayUrl = null;
        }
    }

    private void updateBoardLayout()
    {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, screenSize, orientationScreenSize, isFullscreenSelected());
    }

    private void setFullContainer(boolean full)
    {
        // Tracking and relayout happen only when the fullscreen state actually changes.
        if (full == isFullscreenSelected()) return;

        UiTracker.onLayoutChanged();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + full);

        // Has to come before updateContainerSize and updateBoardLayout, because both read
        // isFullscreenSelected().
        updateFullscreenState(full);

        if (full) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // A top margin of screenSize.y - 1 pushes the holder list to the bottom edge of the
            // screen, so it does not cover the fullscreen preview.
            params.setMargins(0, screenSize.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = screenSize.x;
            params.height = screenSize.y;
            mOutsideLayout.setLayoutParams(params);

            updateContainerSize();

            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.MarginLayoutParams params = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // rotationAngle is used as the top margin for both the holder list and the outer
            // container.
            params.setMargins(0, rotationAngle, 0, 0);
            mHolderLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            params.setMargins(0, rotationAngle, 0, 0);
            params.width = orientationScreenSize.x;
            params.height = orientationScreenSize.y;
            mOutsideLayout.setLayoutParams(params);

            updateContainerSize();

            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel comes back only if it was open and douyin is not selected in the
            // status dialog.
            if (filterVisible && (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin))) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }

        updateBoardLayout();
    }

    private void updateHdmiOutButton(boolean enabled)
    {
        mHdmiOutBtn.setSelected(enabled);
        // The label names the action the next tap performs: "off" while output is on.
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }


    private void stopLive()
    {
        if (service != null) {
            // Streaming is stopped before the stream is released.
            service.stopStreaming();
            service.releaseStream();
        }
        setPushing(false);
        updateBadNetTips();
    }

    private void setTransportSelected(boolean selected)
    {
        // Mutes audio when the button is deselected, but only if showOverlayInfo is set and the
        // service exists. The button state updates either way.
        if (service != null && showOverlayInfo) {
            service.setAudioMuted(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    private ArrayList<String> collectActiveStreamUrls()
    {
        ArrayList<String> playingCameras = new ArrayList<>();
        // funcPanel has to be set before this is called.
        boolean locked = funcPanel.isVolumeLocked();
        if (!locked) {
            // Scans all ten source slots, 0 to 9, and collects the tags of non-camera sources.
            for (int i = 0; i < 10; i++) {
                if (hasHolder(i) && isSlotUnavailable(i)) {

                    SourceRecord dlaStream = getSourceAt(i);
                    if (isNonCameraSource(dlaStream.getVideoSource())) {
                        // In unlocked mode, slot 9 counts only if its video filter has started.
                        if (i == 9) {
                            if (isStreamLive(dlaStream.getTag())) {
                                playingCameras.add(dlaStream.getTag());
                            }
                        } else {
                            playingCameras.add(dlaStream.getTag());
                        }
                    }
                }
            }

        } else {
            // In locked mode, a slot counts only if its source volume is locked and it has a
            // holder.
            for (int i = 0; i < 10; i++) {
                if (isSlotEnabled(i) && (hasHolder(i))) {
                    SourceRecord dlaStream = getSourceAt(i);


                    if (isNonCameraSource(dlaStream.getVideoSource())) {
                        playingCameras.add(dlaStream.getTag());
                    }
                }
            }
        }
        return playingCameras;
    }

    private boolean isStreamLive(String tag)
    {
        // Without a service or a matching filter, the stream is treated as not live.
        if (service != null) {
            VideoFilterRecord filterRecord = service.findVideoFilter(tag);
            if (filterRecord != null) {
                return filterRecord.isStart();
            } else {

                return false;
            }
        }

        return false;
    }

    private void setPlayModes(List<DirectorScene> records)
    {
        hasScenes = true;
        playModes.clear();
        playModes.addAll(records);
        if (hasPlayModes) {
            addPlayModesViews();
        }
    }

    private void stopPreview(boolean wait)
    {
        // Does nothing unless the preview is playing or loading.
        if (isPlaying() || isLoading()) {
            HmLogger.logDebug(getClassTag(), "stop preview....");
            if (service != null) {

                if (canSwitchSource()) {
                    service.stopPreviewFull();
                } else {
                    service.stopPreviewSimple();
                }
            }

            clearPreviews();
            setPreviewState(PlayState.stopped);
            refreshPreviewViews();

            restartLive(false);

            // With wait set, the stream state is kept for a caller that starts another preview
            // straight away.
            if (!wait) {
                clearStreamState();
            }
        }
    }

    private void setRemoteStreams(List<TransportRecord> list)
    {
        remoteStreams.clear();
        // Null empties the list.
        if (list != null) {
            remoteStreams.addAll(list);
        }
        updateInfoText();
    }

    private void addCacheRecorderStream(String path)
    {
        SourceRecord stream = new SourceRecord();
        stream.setDevType(SourceType.Mp4);
        stream.addFilePath(path);
        File file = new File(path);
        // For path "/x/clip.mp4" the name is "[" + the cache_recorder_tag string + "]clip.mp4".
        String name = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
        stream.setName2(name);
        stream.setVideoSource(InputType.File);
        cacheRecordStreams.add(stream);
        // The tag is recorded so cache-recorder sources can be recognised later.
        cacheRecordIds.add(stream.getTag());
        int index = findAvailableSlot();
        if (index != -1) {
            bindSource(index, stream);
        } else {
            // With no open slot, a free slot's current item is removed to make room. If neither
            // exists, the stream is kept in the list but not bound.
            index = findFreeSlot();
            if (index != -1) {
                removeItem(index);
                bindSource(index, stream);
            }
        }
    }

    private ConfigRecord getLiveConfig()
    {
        return ConfigRecordFactory.create(getLayoutType());
    }

    private boolean isSlotEnabled(int index)
    {
        // False while funcPanel is not yet created.
        return funcPanel != null && funcPanel.isSourceVolumeLocked(index);
    }

    private void startStreamOnSlot(int index, ArrayList<String> picList)
    {
        currentStream.setFilePathList(picList);
        if (service != null) {
            service.registerSource(currentStream);
        }
        if (imageDialog != null) {
            imageDialog.setSourceIdValue(currentStream.getTag());
            imageDialog.setSourceNameText(currentStream.getName2());
            imageDialog.setPics(picList);
            // picList must not be empty while imageDialog exists, or get(0) throws.
            imageDialog.setCurrentPic(picList.get(0));
        }
        bindSource(index, currentStream);
        if (service != null) {
            ImageSlidePlayer.ImageListController imageListController = service.findImagePlayer(currentStream.getTag());
            if (imageListController != null) {
                imageListController.setImages(picList);
                // Starts the player at the first image, matching the picture shown in the dialog.
                imageListController.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageDialog);
    }

    private void stopAndResetStatus()
    {
        setLive(true);
        if (statusDialog != null) {
            statusDialog.clearChecked();
        }
        updateBadNetTips();
    }

    private void hideTopControls()
    {
        // The controls are hidden only when a preview surface exists.
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
        }
    }
}
