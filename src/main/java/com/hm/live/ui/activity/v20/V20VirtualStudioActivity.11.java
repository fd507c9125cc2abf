package com.hm.live.ui.activity.v20;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.net.task.SourceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.TransportRecord;
import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;
import model.IntentKey;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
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
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.KeyUtils;
import app.util2.DeviceInfo2;
import app.listener.MapListener;
import callback.LayoutSizeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import callback.MarkerCallback;
import app.listener.ModeRecordListener;
import callback.SceneListener;
import callback.PreviewListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import callback.StudioListener;
import callback.LiveEventCallback;

import tools.AppLogger;
import app.util3.AppUtils;
import app.util3.TimerHelper;
import app.util3.LiveReporter;

import app.crop.VideoSettingsDialog;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.model4.TaskState;
import app.audio.type.MosaicType;
import app.report2.ReportActionTask;

public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, StudioListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, PreviewListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener,
        RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, StateListener, LayoutSizeListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, LiveEventCallback, DeviceHelper, ItemListener, SceneListener, TripleStringCallback, MessageListener {

    /**
     * Last preview slot; refreshFilters selects it automatically when the layout needs the virtual
     * studio and its source is online.
     */
    private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;


    private Timer hideTimer;
    private TimerTask hideTask;
    private long elapsedSeconds;
    private Timer delayTimer;
    private TimerTask delayTimerTask;

    private TimerTask titleTimerTask;
    private Timer titleTimer;

    private LiveAudioDialog bgItemAdapterHolder;

    @BindView(R.id.mode_btn_lyt)
    View mModeBtnLyt;
    @BindView(R.id.os_btn_lyt)
    View mOsBtnLyt;
    @BindView(R.id.bottom_pop_view)
    FrameLayout mBottomPopView;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.video_btn_lyt)
    View mVideoBtnLyt;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_info1)
    TextView mInfoText1;
    @BindView(R.id.text_info2)
    TextView mInfoText2;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.bg_recyclerview)
    RecyclerView mBgRecyclerView;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    boolean autoStart = true;
    DirectorLayout cameraHolder;

    private SurfaceView surfaceView;

    /**
     * Starts null, so isPlaybackStarted is false until a state is set.
     */
    private PlayState playState; //视频播放状态
    private VideoSettingsDialog audioPanel;
    VoteDialog voteDialog;

    private List<OverlayItem> overlays;

    private TitleRecord titleRecord;
    TimerHelper guideTimer;

    PopBgAdapter bgAdapter;
    DirectedOsAdapter3 osAdapter;

    private int bottomMargin;
    /**
     * The -1 values in this group mean "no value yet"; resetSessionState puts them back to -1 when
     * the filter panel is not shown.
     */
    private int currentIndex = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int activeIndex = -1;
    private int focusedIndex = -1;
    private boolean streamMessagesEnabled = false;
    private String kuaishouStreamName;
    private String currentLiveName;
    private OverlayItem[] directedItems;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * GONE hides the whole bottom pop view, while None keeps it visible with a zero margin and
     * only hides its lists.
     */
    private enum PanelType {
        GONE,
        None,
        Video,
        Mode,
        Bg,
        Overlay
    }

    private enum ErrorType { // 错误类型
        netError, pushError,
        netState, addrAccupy
    }



    private long lastClickTime4;
    boolean isVertical;
    private Set<Integer> activeIndexes = new HashSet<>();

    private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Set<Integer> activeIds = new HashSet<>();
    private boolean isFilterShown = false;
    private long lastEventTime = 0L;

    private void showAudioPanel(int index, VideoSettingsDialog.ControlAction action) {
        SourceRecord item = getSourceItem(index);
        if (item == null) {
            return;
        }

        // If the panel already shows this source's device, the action adjusts it in place. Pending
        // message 0x10 is removed first, then scheduleTick queues it again.
        boolean showingDevice = audioPanel.isShowingDevice(item.getTag());
        if (showingDevice) {
            uiHandler.removeMessages(0x10);
            switch (action) {
                case sub:
                    audioPanel.decreaseVolume();
                    break;
                case add:
                    audioPanel.increaseVolume();
                    break;
                case mute:
                    audioPanel.toggleMute();
                    break;
                default:

                    break;
            }
            scheduleTick();
        } else {
            // Otherwise the panel opens for this source, anchored at the slot holder's point.
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            audioPanel.showForSource(item, holder.point, action);
        }
    }

    private void stopRecordAnimation() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean filterKeyEvent(KeyEvent event) {
        return KeyUtils.isHandledKey(event);
    }

    private void refreshFilters() {
        for (Integer integer : viewHolders.keySet()) {
            refreshSlot(integer);
        }
        // Every slot is refreshed first, then the last preview slot is selected only if it is
        // ready and its source is online.
        if (cameraHolder.needsVirtualStudio() && isSlotReady(PREVIEW_INDEX)) {
            SourceRecord item = getSourceItem(PREVIEW_INDEX);
            if (isItemOnline(item.getTag())) {
                selectSlot(PREVIEW_INDEX);
            }
        }
    }

    TimerTask pollTask;
    Timer monitorTimer;

    /**
     * 每分钟轮询一次状态文本，取不到时停止轮询
     */
    private void startStreamStatusPolling() {
        // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are
        // cancelled and nulled here and created fresh below.
        stopStreamStatusPolling();
        if (monitorTimer == null) {
            monitorTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the text update is posted to
                    // uiHandler.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTemperature = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemperature)) {
                                setTemperatureText(cpuTemperature);
                                autoStart = true;
                            } else {
                                stopStreamStatusPolling();
                                autoStart = false;
                            }
                        }
                    });
                }
            };
        }
        if (monitorTimer != null && pollTask != null) {
            // First run is immediate, then every 60000 ms (one minute).
            monitorTimer.schedule(pollTask, 0, 60000);
        }
    }

    private void dismissAudioPanel() {
        if (audioPanel != null) {
            audioPanel.dismiss();
        }
    }

    private boolean isPlaying() {
        // The tag must be a Boolean; a null tag counts as not playing.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void setBgSelection(int index) {
        // The index is stored as a string, e.g. 3 becomes "3", which getBgSelectionTag returns as
        // is.
        mBgBtn.setTag("" + index);
        bgAdapter.setSelectedItem(null);
        if (service != null) {
            service.setBackgroundIndex(index, true);
        }
    }

    private void startTimeTimer() {
        // The timer is only replaced when resetSessionState actually cancels it, which does not
        // happen while the filter is shown or a recording runs.
        resetSession2();

        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTask == null) {
            hideTask = new TimerTask() {
                @Override
                public void run() {
                    // Post-increment sends the current count and then advances it: the first
                    // message, one second in, carries 0.
                    sendMessageWithObj(uiHandler, 1, elapsedSeconds++);
                }
            };
        }
        if (hideTimer != null && hideTask != null) {
            hideTimer.schedule(hideTask, 1000, 1000);
        }
    }

    private void dismissVoteDialog() {
        Dialog dialog = voteDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isOverlayActive() {
        return false;
    }

    private void startTitleTimer(TitleRecord record) {
        if (record == null) {
            return;
        }
        // Stopped before titleRecord is replaced. The task reads the field on each tick, so it
        // always counts the current record.
        stopTitleTimer();
        AppLogger.logDebug(getClassTag(), "start title timer id=" + record.getId());
        titleRecord = record;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (titleRecord != null) {
                        // Adds one second to the record every 1000 ms, starting immediately, and
                        // asks the UI to redraw through message 9.
                        titleRecord.setElapsedSeconds(titleRecord.getElapsedSeconds() + 1);
                        sendEmptyMessage(uiHandler, 9);
                    }
                }
            };
        }
        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0, 1000);
        }
    }

    private void stopExtraTimer() {
        // Both objects are nulled so the next start builds new ones, because cancelled ones cannot
        // be rescheduled.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (delayTimerTask != null) {
            delayTimerTask.cancel();
            delayTimerTask = null;
        }
    }

    private boolean isPlaybackStarted() {
        return playState == PlayState.playing;
    }

    private void playFirstItem(ArrayList<String> list) {
        // A null or empty list is ignored, and only the first entry is used.
        if (list != null) {
            if (list.size() > 0) {
                String playUrl = list.get(0);
                setBackgroundTag(playUrl);
            }
        }
    }

    private void startGuideTimer() {
        // Nothing is reported or scheduled without a service.
        if (service != null) {
            service.reportSourceAction("" + lastClickTime4, SourceType.VirtualGuide, ReportActionTask.ActionState.start);

            guideTimer = new TimerHelper();
            // The first callback fires after 600000 ms (ten minutes) and then repeats at the same
            // interval, each time stopping the virtual guide.
            guideTimer.scheduleRepeating(600000, 600000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    stopVirtualGuide();
                }
            });
        }
    }

    private void stopStreamStatusPolling() {
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private boolean isActiveIndex(int index) {
        boolean contains = activeIds.contains(index);
        // Membership in activeIds is enough; other slots count only when they are both present and
        // ready.
        return !contains ? isSlotPresent(index) && isSlotReady(index) : contains;
    }

    private void setBottomPopMargin(int margin) {
        // The view is made visible even when the margin is unchanged, so callers can rely on it
        // showing.
        mBottomPopView.setVisibility(View.VISIBLE);

        // Skips the layout pass when the margin has not changed.
        if (this.bottomPopMargin == margin) {
            return;
        }
        AppLogger.logDebug(getClassTag(), "setBottomPopMargin:" + margin);
        this.bottomPopMargin = margin;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mBottomPopView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        mBottomPopView.setLayoutParams(layoutParams);
    }

    int bottomPopMargin = 0;

    /**
     * 重置直播界面的显示
     */
    private void resetSession2() {
        resetSessionState(false);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    PanelType bottomType;

    private void setBottomType(PanelType type) {
        // Choosing the type that is already open toggles the panel to None.
        if (this.bottomType == type) {
            type = PanelType.None;
        }
        this.bottomType = type;

        AppLogger.logDebug(getClassTag(), "setBottomType:" + type);
        // All four buttons are cleared first so at most one stays selected.
        mModeBtnLyt.setSelected(false);
        mOsBtnLyt.setSelected(false);
        mVideoBtnLyt.setSelected(false);
        mBgBtnLyt.setSelected(false);
        switch (type) {
            case Video:
                setBottomPopMargin(bottomMargin);

                mVideoBtnLyt.setSelected(true);
                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);

                showVideoLayout();
                break;
            case Mode:
                setBottomPopMargin(bottomMargin);

                mModeBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.VISIBLE);

                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);
                break;
            case Bg:
                setBottomPopMargin(bottomMargin);

                mBgBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.VISIBLE);
                break;
            case Overlay:
                setBottomPopMargin(bottomMargin);

                mOsBtnLyt.setSelected(true);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.VISIBLE);

                mBgRecyclerView.setVisibility(View.GONE);
                break;
            // Hides the pop view but leaves bottomPopMargin at its last value.
            case GONE:
                mBottomPopView.setVisibility(View.GONE);

                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);
                break;
            default:
                setBottomPopMargin(0);
                hideVideoLayout();

                mDirectedRecyclerview.setVisibility(View.GONE);
                mOsRecyclerView.setVisibility(View.GONE);
                mBgRecyclerView.setVisibility(View.GONE);

                break;
        }
    }

    private void stopKuaishouStream() {
        // The name is only cleared after a stop request went to the service; with no service it is
        // kept, so a later call can stop it.
        if (kuaishouStreamName != null && service != null) {
            service.stopLiveStream(kuaishouStreamName);

            sendToPlayer(LiveReporter.EventType.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);

            kuaishouStreamName = null;
        }
    }

    private void resetSessionState(boolean force) {
        // Parsed as (!isFilterShown && !isRecording()) || force. The elapsed timer and time text
        // survive while the filter is shown or a recording runs, unless forced.
        if (!isFilterShown && !isRecording() || force) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            if (hideTask != null) {
                hideTask.cancel();
                hideTask = null;
            }
            elapsedSeconds = 0;
            mTimeText.setText(null);
        }

        // force has no effect on this block; the stats are kept while the filter is shown.
        if (!isFilterShown) {
            mInfoText1.setText(null);
            mInfoText2.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);

            currentIndex = -1;
            inputFps = -1;
            outputBitrate = -1;
            outputFps = -1;
            inputBitrate2 = -1;
            inputFps2 = -1;
            activeIndex = -1;
            focusedIndex = -1;

            currentLiveName = null;
            forwardStreamEvent(null);
            forwardStreamEventAlt(null);
        }

        // Runs in every case, so the status views always reflect the values above.
        updateStatusViews();
    }

    private boolean isPreviewFrozen() {
        return false;
    }

    private void updatePreviewState(boolean enabled) {
        setControlsEnabled(enabled);
    }

    /**
     * 停止视频的预览
     */
    private void stopPreview(boolean isNeedHook) {
        // No-op unless playback is playing or loading.
        if (isPlaybackStarted() || isPreviewLoading()) {
            AppLogger.logDebug(getClassTag(), "stop preview....");
            if (service != null) {
                service.stopPreview();
            }

            clearPreviewContainers();

            setPlayState(PlayState.stopped);

            // Runs after the state is set to stopped and before the controls are disabled.
            reserveSlot();

            updatePreviewState(false);

            // emptyHook runs only when isNeedHook is false.
            if (!isNeedHook) {
                emptyHook();
            }
        }
    }

    @Override
    public void onTransportsLoaded(List<TransportRecord> list) {
        // Lists that arrive while the filter panel is closed are dropped.
        if (isFilterShown) {
            sendMessageWithObj(uiHandler, 223, list);
        }
    }

    @Override
    public void onServiceStarted() {
        sendMessageWithObj(uiHandler, 205, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendMessageWithObj(uiHandler, 222, list);
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onStatus(boolean isStart, String error) {
        // isStart travels as arg1: 1 for true, 0 for false.
        sendMessageWithData(uiHandler, 236, isStart ? 1 : 0, 0, error, null);
    }

    public String getBgSelectionTag() {
        if (mBgBtn.getTag() != null) {
            // Any non-String tag is reported as the literal "Int".
            if (mBgBtn.getTag() instanceof String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        } else {
            return null;
        }
    }

    public boolean isPanelShowing() {
        return bgItemAdapterHolder.isUsbChecked();
    }

    @Override
    public void onSourceChanged(String tag) {
        if (AppConfig.isGuideEnabled()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuideState();
                }
            });
        }
    }

    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord item = getSourceItem(index);
        if (item == null) {
            return;
        }

        AppLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);

        if (service != null) {
            service.stopVideoFilter(item.getTag());

            resetVideoFilter(index, isUpdateMode);
        }
    }

    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> list) {
        List<OverlayItem> list1 = SourceHelper.filterSourceRecords(list, isVertical);
        if (service != null) {
            service.setOverlays(list1);
        }

        sendMessageWithObj(uiHandler, 239, list1);
    }

    public float getEffectIntensity(int index) {
        // Maps the index to a fraction, e.g. 75 gives 0.75.
        float v = Float.valueOf(index) / 100;

        List<Integer> list = bgItemAdapterHolder.getVolumeLockIndexes();
        // A null or empty lock list leaves the value as it is. Otherwise the value drops to 0
        // unless at least one locked slot is active or present.
        if (list != null && list.size() > 0) {
            boolean hasActive = false;

            for (Integer integer : list) {
                if (isActiveIndex(integer)) {
                    hasActive = true;
                    break;
                } else if (isSlotPresent(integer)) {
                    hasActive = true;
                    break;
                }
            }

            if (!hasActive) {
                v = 0;
            }
        }

        return v;
    }

    public boolean isStreamActive(int index) {
        SourceRecord item = getSourceItem(index);
        if (item != null) {
            return isItemOnline(item.getTag());
        }
        return false;
    }

    public void setPanelSelection(int index) {
        if (bgItemAdapterHolder != null) {
            bgItemAdapterHolder.setLocalVolume(index);
        }
    }

    @Override
    public void onItem(SourceRecord item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    // Only the first slot whose record tag matches (null-safe) is handled.
                    Set<Integer> integers = itemsBySlot.keySet();
                    for (Integer integer : integers) {
                        SourceRecord r = itemsBySlot.get(integer);
                        if (r != null) {
                            if (AppUtils.equalsNullSafe(item.getTag(), r.getTag())) {
                                DirectedLiveViewHolder3 holder = getViewHolder(integer);

                                if (holder.container.getChildCount() > 0) {
                                    View view = holder.container.getChildAt(0);
                                    // Only a SurfaceView in the first child position has its
                                    // visibility switched off and back on.
                                    if (view instanceof SurfaceView) {
                                        view.setVisibility(View.INVISIBLE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else if (surfaceView != null) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStreamError(int what, int extra, String msg) {
        sendMessageWithObj(uiHandler, 233, msg);
    }

    @Override
    public void onReportLoaded(TaskState item) {
        sendMessageWithObj(uiHandler, 202, item);
    }

    public int getPanelIndex() {
        if (bgItemAdapterHolder != null) {
            return bgItemAdapterHolder.getLocalVolume();
        }
        return 0;
    }

    public Set<String> getOsSelectedNames() {
        return osAdapter.getSelectedKeys();
    }

    @Override
    public void onSurfaceCreated(MosaicType decoder, SurfaceView surfaceView, int index, int hash) {
        sendMessageWithData(uiHandler, 255, index, hash, surfaceView, null);
    }

    @Override
    public void onWarning(String error) {
        sendEmptyMessage(uiHandler, 4);
    }

    public List<OverlayItem> getDirectedList() {
        return overlays;
    }

    @Override
    public void onPushMessage(String name, int code, String msg) {
        // Push messages are dropped while streamMessagesEnabled is false.
        if (streamMessagesEnabled) {
            sendMessageWithObj(uiHandler, 249, msg);
        }
    }

    @Override
    public void onSurfaceChanged(SourceRecord item, SurfaceView surfaceView, int hash, int index) {
        Bundle bundle = new Bundle();
        // The record is carried as a Serializable under the IntentKey.parcelable key.
        bundle.putSerializable(IntentKey.parcelable.key(), item);
        // arg1 is hash and arg2 is index, the reverse of onSurfaceCreated's message 255, which
        // sends index first.
        sendMessageWithData(uiHandler, 237, hash, index, surfaceView, bundle);
    }
}
