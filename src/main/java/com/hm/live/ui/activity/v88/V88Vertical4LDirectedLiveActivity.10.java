package com.hm.live.ui.activity.v88;

import app.crop.VideoSettingsDialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.widgets.board.TouchBoardLayout;

import app.config.PlayerWrapper;
import app.config.PushTargetManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;

import app.model3.RtspType;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import app.dispatch.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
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
import app.listener.LiveStateListener;

import qb.DeviceHelper;

import app.util2.DeviceInfo2;
import app.util2.KeyUtils;
import app.util2.LayoutSizing;

import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.event.StreamListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.ForwardCallback;

import live.habit.PushRecordStore;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

/**
 * Activity with one preview container plus up to four source slots keyed by index. It also handles
 * push targets, HDMI out, recording with a once-a-second elapsed timer, and a once-a-minute info
 * refresh.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, LiveStateListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, ForwardCallback,
        StreamListener, StateListener, ItemListener, app.listener.SizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {
    private VideoSettingsDialog pendingSourceDialog;
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    private PlayState playState;
    private long recordSeconds;
    private String liveState;
    private boolean canShowPlayModes;
    private boolean hasPlayModes;
    private boolean touchMode;
    private boolean canTransport;
    private SourceRecord currentRecorder;
    LiveStatusDialog liveStatusDialog;
    private Dialog confirmDialog;
    private String kuaishouStreamName;
    LiveReporter callback;
    @BindView(com.hm.live.R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(com.hm.live.R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(com.hm.live.R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(com.hm.live.R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.code_btn)
    View mCodeBtn;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.control_layout)
    View mControlLayout;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(com.hm.live.R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(com.hm.live.R.id.recycleview2)
    ListView mGiftListView;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.loadding_layout)
    View mLoadingView;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(com.hm.live.R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(com.hm.live.R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(com.hm.live.R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(com.hm.live.R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(com.hm.live.R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(com.hm.live.R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    private SurfaceView previewSurface;
    Timer infoTimer;
    TimerTask infoTimerTask;
    /**
     * Set true again on each refresh that finds info, and false once info comes back empty.
     */
    boolean infoShown = true;
    /**
     * Here -1 means no reading yet. resetRecordStatus puts these fields back to -1.
     */
    private int inputBitrate = -1;
    private int lastBitrate = -1;
    private int bitrate1 = -1;
    private int bitrate0 = -1;
    private int lastFps = -1;
    private int inputFps2 = -1;
    private int inputFps3 = -1;
    private int outputFps2 = -1;
    /**
     * -1 means no slot is selected.
     */
    private int currentIndex = -1;
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Set<Integer> filterIndexes = new HashSet<>();
    private Point downPoint = new Point();
    /**
     * Caps how many of the four slots findFreeSlot will consider.
     */
    private int frameCount = 4;
    private Point screenSize = new Point();
    private Point previewSize = new Point();
    private Point screenSize2 = new Point();
    private boolean layoutPending = false;
    private boolean keepLiveStatus = false;
    private List<CustomPlayModeRecord> customRecords = new ArrayList<>();
    boolean initialized = false;

    /**
     * Play state. isPlaying and isLoading read it.
     */
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    // First of the four slots that is within the frame count and neither reserved, filled nor selected.
    private int findFreeSlot() {
        for (int i = 0; i < 4; i++) {
            if (i < frameCount && !isSlotReserved(i) && !hasVideoFilter(i) && !isCurrentIndex(i)) {
                return i;
            }
        }
        return -1;
    }

    private void removePushTarget(String targetKey) {
        // The target is looked up before its entry is removed from the manager below.
        StreamTarget target = PushTargetManager.getInstance().getTarget(targetKey);
        SnService service = this.service;
        if (service != null) {
            service.removePushTarget(target);
        }
        if (liveStatusDialog != null) {
            PushRecordStore.getInstance().save(liveStatusDialog.getSelectedTarget(), false);
        }
        PushTargetManager.getInstance().removeTarget(targetKey);
        refreshPushTargets();
    }

    private void checkCurrentSource() {
        SourceRecord record = currentRecorder;
        if (record != null) {
            isSlotReserved(getIndexByTag(record.getTag()));
        }
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isControlKey(KeyEvent event) {
        return KeyUtils.isControlKey(event);
    }

    private void refreshSelectedSlot() {
        // Every holder is deselected first. Then only the current slot is reselected, and only if
        // it is filled and its source is ready. getSource is reached only after hasVideoFilter
        // passes.
        for (Integer index : viewHolders.keySet()) {
            clearSelectedIndex(index);
        }
        if (hasVideoFilter(currentIndex) && isItemReady(getSource(currentIndex).getTag())) {
            selectSlot(currentIndex);
        }
    }

    private void setPushTargets(List<StreamTarget> list) {
        SnService service = this.service;
        if (service != null) {
            service.setPushTargets(list);
        }
        // Targets are saved and the UI refreshed even when there is no service to apply them to.
        PushRecordStore.getInstance().saveAll(list, false);
        updatePushTargetsState(true);
        refreshPushTargets();
    }

    private void updatePlayButton(boolean playing) {
        mPlayBtn.setSelected(playing);
        if (playing) {
            // In director mode, the refresh and audio controls are hidden while playing and shown
            // again when stopped.
            if (isDirectorMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (isDirectorMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            // When stopped, the play label depends on touchMode.
            if (touchMode) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isPlayButtonOn() {
        // A missing tag reads as off. A tag that is not a Boolean makes the cast throw.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void setBackgroundImage(String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        SnService service = this.service;
        if (service != null) {
            service.setBackground(path, true);
        }
        // The background key is stored on the player wrapper even without a service.
        getPlayerWrapper().setBgKey(path);
    }

    private void startRecord() {
        fi();
        String path = service.createRecordPath();
        if (isDirectorMode()) {
            service.startDirectorRecord(path, ShowLiveSettings.getRecordFormat());
        } else {
            service.startRecord(path, ShowLiveSettings.getRecordFormat());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean recording) {
        mRecordBtn.setSelected(recording);
        if (recording) {
            // Only starts the timer when it is not already running, so repeated calls do not
            // restart the seconds count.
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(com.hm.live.R.string.push_state_stop_record);
            if (isDirectorMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            // The record button is deselected above before this call, so isRecording() is already
            // false when resetRecordStatus checks it. Reordering would leave the timer running
            // after recording stops.
            stopRecordTimer();
            mRecordBtnText.setText(com.hm.live.R.string.push_state_record);
            if (isDirectorMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTouchButtonOn() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void updatePlayback(boolean isPlay) {
        applyPlayback(isPlay, false);
    }

    private void startRecordAnim() {
        // The image's drawable must be an AnimationDrawable or null, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            // Any exception from start is swallowed, and the animation is set back to its first
            // frame either way.
            try {
                drawable.start();
            } catch (Exception e) {}
            drawable.selectDrawable(0);
        }
    }

    private void updateRtmpButton(boolean on) {
        mRtmpBtn.setSelected(on);
        mRtmpTag.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            startRtmpIndicator();
        } else {
            hideRtmpIndicator();
        }
    }

    private void hideRtmpIndicator() {
        stopRtmpIndicator();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void applyPlayback(boolean isPlay, boolean stopFully) {
        // No-op when playback already matches the request. For turning off, stopFully picks
        // stopPlay over closePlay.
        if (isPlaybackOn() == isPlay) {
            return;
        }
        if (isPlay) {
            startPlay(true);
        } else if (stopFully) {
            stopPlay(true);
        } else {
            closePlay();
        }
    }

    private void checkServiceError() {
        SnService service = this.service;
        if (service != null) {
            int code = service.getErrorCode();
            // The progress indicator is dismissed before the error is shown, for any code that is
            // not a success.
            if (!DeviceChecks.isSuccess(code)) {
                dismissProgress();
                showError(code);
            }
        }
    }

    private void updateRtspButton(boolean on) {
        mRtspSBtn.setSelected(on);
        mCodeBtn.setVisibility(on ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(!on ? View.GONE : View.VISIBLE);
        if (!on) {
            hideRtspIndicator();
        }
        // The button tag must be an RtspType or null. When it is null, the label keeps its
        // previous text.
        RtspType tag = (RtspType) mRtspSBtn.getTag();
        if (tag != null) {
            mRtspsTag.setText(tag.getName());
        }
    }

    private void hideRtspIndicator() {
        stopRtspIndicator();
    }

    private boolean isSlotReserved(int index) {
        boolean contains = filterIndexes.contains(index);
        // A slot is reserved if its index is in filterIndexes, or if its type is locked and it
        // already has a video filter.
        return !contains ? isLockedType(getSlotType(index)) && hasVideoFilter(index) : contains;
    }

    private void resetLayout(boolean enabled) {
        // The pending flag is cleared before the layout is applied.
        layoutPending = false;
        applyLayout(enabled);
    }

    private void startRtmpTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
        if (background != null) {
            try {
                background.start();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    private void updateSkinButton(boolean on) {
        mSkinBtn.setSelected(on);
        mSkinBtnText.setSelected(on);
    }

    private void dismissDialog() {
        Dialog dialog = confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void setPlayModes(List<CustomPlayModeRecord> list) {
        // The flag is set and the list is copied in even when the modes cannot be shown yet. They
        // are shown at once only if canShowPlayModes is already true.
        hasPlayModes = true;
        customRecords.clear();
        customRecords.addAll(list);
        if (canShowPlayModes) {
            showPlayModes();
        }
    }

    private void startRtspTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtspsTag.getBackground();
        if (background != null) {
            try {
                background.start();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    // Attaches the view to the slot whose source has the same tag.
    private void attachSurfaceForSource(SourceRecord source, SurfaceView view, int width, int height) {
        // Only the first slot whose source tag matches gets the view. If none matches, the view is
        // not attached. source must not be null.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord record = sourceByIndex.get(index);
            if (record != null && AppUtils.equalsText(source.getTag(), record.getTag())) {
                attachSurfaceView(index, source, view, width, height);
                break;
            }
        }
    }

    private void dismissSettingsDialog() {
        VideoSettingsDialog dialog = pendingSourceDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isShareScreenOn() {
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void switchDanmuHidden(boolean hidden) {
        // Does nothing when the hidden state already matches.
        if (hidden == isDanmuHidden()) {
            return;
        }
        setDanmuHiddenFlag(hidden);
        if (hidden) {
            hideDanmuViews();
        } else {
            showDanmuViews();
        }
    }

    // Refreshes the info text right away and then once a minute.
    private void startInfoTimer() {
        // The stop call cancels and clears both the timer and the task, so the null checks below
        // always build new ones. A cancelled java.util.Timer cannot be scheduled again, so the old
        // objects must not be reused.
        stopInfoTimer();
        if (infoTimer == null) {
            infoTimer = new Timer();
        }
        if (infoTimerTask == null) {
            infoTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer task runs off the UI thread, so the info read and view update are
                    // posted to uiHandler.
                    V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String info = DeviceInfo2.readInfo();
                            if (!AppUtils.isEmpty(info)) {
                                V88Vertical4LDirectedLiveActivity.this.showInfo(info);
                                V88Vertical4LDirectedLiveActivity.this.infoShown = true;
                            } else {
                                V88Vertical4LDirectedLiveActivity.this.stopInfoTimer();
                                V88Vertical4LDirectedLiveActivity.this.infoShown = false;
                            }
                        }
                    });
                }
            };
        }
        Timer timer = infoTimer;
        if (timer != null) {
            TimerTask task = infoTimerTask;
            if (task != null) {
                // The first run has no delay and then repeats every 60000 ms, i.e. once a minute.
                timer.schedule(task, 0L, 60000L);
            }
        }
    }

    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        liveState = state;
        refreshStatusText();
    }

    private void stopInfoTimer() {
        Timer timer = infoTimer;
        if (timer != null) {
            timer.cancel();
            infoTimer = null;
        }
        TimerTask task = infoTimerTask;
        if (task != null) {
            task.cancel();
            infoTimerTask = null;
        }
    }

    private boolean isRecordTimerRunning() {
        // The timer counts as running only when both the Timer and its task exist.
        return recordTimer != null && recordTimerTask != null;
    }

    private void reserved(boolean enabled) {}

    private void startRecordTimer() {
        stopRecordTimer();
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    V88Vertical4LDirectedLiveActivity activity = V88Vertical4LDirectedLiveActivity.this;
                    // This runs on the Timer thread and hands the count to the UI handler as
                    // message 1. The post-increment sends the value before adding one, so the tick
                    // at 1 s carries 0 and the tick at 2 s carries 1.
                    activity.sendMessageWithObj(activity.uiHandler, 1, V88Vertical4LDirectedLiveActivity.this.recordSeconds++);
                }
            };
        }
        Timer timer = recordTimer;
        if (timer != null) {
            TimerTask task = recordTimerTask;
            if (task != null) {
                // The first tick comes after 1 s and then once every second.
                timer.schedule(task, 1000L, 1000L);
            }
        }
    }

    private void updateViewSize() {
        if (previewSurface != null) {
            Point containerPoint;
            if (isFullscreenSelected()) {
                containerPoint = this.screenSize2;
            } else {
                containerPoint = screenSize;
            }
            // Fullscreen sizes against screenSize2, otherwise against screenSize. The same size
            // goes to the container and to the surface buffer, so the two match. Nothing happens
            // before previewSurface is set.
            Point point = LayoutSizing.calcSize(previewSize, containerPoint, isFullscreenSelected());
            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;
            HmLogger.logDebug(getClassTag(), "update size=" + point + ",viewPoint" + previewSize + ",containerPoint" + containerPoint);
            previewSurface.getHolder().setFixedSize(point.x, point.y);
        }
    }

    private void stopRecordTimer() {
        resetRecordStatus(false);
    }

    private boolean isTransportDisabled() {
        // Transport counts as disabled when its layout is hidden or its button is selected, which
        // matches the inversion in updateTransportButton.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private void reportEvent(int event) {
        LiveReporter callback = this.callback;
        if (callback != null) {
            callback.reportEvent(event);
        }
    }

    private void updateHolderSize(V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.point = point;
        // holder.point keeps the raw source size, while the container gets that size fitted into
        // downPoint.
        Point size = LayoutSizing.fitSize(point, downPoint);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + point + ",containerPoint" + downPoint);
        // Only a SurfaceView in the first child position gets the fitted buffer size.
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
            }
        }
    }

    private void resetRecordStatus(boolean force) {
        // This reads as (!keepLiveStatus && !isRecording()) || force. The record timer and the
        // elapsed-time text survive while recording or while live status is kept, unless force is
        // set.
        if (!keepLiveStatus && !isRecording() || force) {
            Timer timer = recordTimer;
            if (timer != null) {
                timer.cancel();
                recordTimer = null;
            }
            TimerTask task = recordTimerTask;
            if (task != null) {
                task.cancel();
                recordTimerTask = null;
            }
            recordSeconds = 0L;
            mTimeText.setText(null);
        }
        // The bitrate and fps fields go back to -1, meaning no value yet, only when live status is
        // not kept. The status text is refreshed in either case.
        if (!keepLiveStatus) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            lastBitrate = -1;
            bitrate1 = -1;
            bitrate0 = -1;
            lastFps = -1;
            inputFps2 = -1;
            inputFps3 = -1;
            outputFps2 = -1;
            liveState = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);
            showFirstNetInfo(null);
            showSecondNetInfo(null);
        }
        refreshStatusText();
    }

    private boolean isCurrentIndex(int index) {
        return currentIndex == index;
    }

    private void switchHdmiOut(boolean on) {
        SnService service = this.service;
        if (service != null) {
            if (on) {
                // If HDMI out fails to start, a toast is shown and the button state is left as it
                // was. With no service nothing changes, not even the button.
                if (!service.startHdmiOut(this)) {
                    showToast(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiButton(on);
        }
    }

    private void stopKuaishouStream() {
        String streamName = kuaishouStreamName;
        // The name is cleared only after a stop was sent. With no service the name is kept, so a
        // later call can still stop that stream. The log line reads the field before it is
        // cleared.
        if (streamName != null) {
            SnService service = this.service;
            if (service != null) {
                service.stopKuaishou(streamName);
                report(LiveReporter.ReportType.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);
                kuaishouStreamName = null;
            }
        }
    }

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, screenSize2, screenSize, isFullscreenSelected());
    }

    private void showControlViews() {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // The cache recorder button is shown only when it carries a tag.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateHdmiButton(boolean on) {
        mHdmiOutBtn.setSelected(on);
        if (on) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    private void clearPushTargets() {
        SnService service = this.service;
        if (service != null) {
            service.stopAllPush();
            this.service.clearPushTargets();
        }
        // The push-target state and list are updated even when there is no service.
        updatePushTargetsState(false);
        refreshPushTargets();
    }

    private void updateTransportButton(boolean on) {
        SnService service = this.service;
        if (service != null && canTransport) {
            // The flag is inverted: a selected button turns transport off. The service is only
            // told when transport is allowed at all, but the button state changes either way.
            service.setTransportEnabled(!on);
        }
        mTransportBtn.setSelected(on);
        mTransportBtnText.setSelected(on);
    }
}
